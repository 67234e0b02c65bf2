/*
 * Exposes the nine views of the reward action alert layout as final fields. For each of the happy
 * and sad choices there is a CardView, an ImageView and a TextView. There is also a LinearLayout
 * named for the cards, plus text views for the app name and the reward name. Static inflate and
 * bind overloads produce an instance for R.layout.alert_reward_action. Those without a component
 * argument add DataBindingUtil's default component and forward to the overload that takes one.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;

public abstract class AlertRewardActionBinding extends ViewDataBinding {
    @NonNull
    public final CardView cvHappy;
    @NonNull
    public final CardView cvSad;
    @NonNull
    public final ImageView ivHappy;
    @NonNull
    public final ImageView ivSad;
    @NonNull
    public final LinearLayout lyCardview;
    @NonNull
    public final TextView tvAppName;
    @NonNull
    public final TextView tvHappy;
    @NonNull
    public final TextView tvRewardName;
    @NonNull
    public final TextView tvSad;

    /**
     * Only a subclass calls this, after finding the nine views in the inflated tree.
     * localFieldCount is passed straight on to ViewDataBinding.
     */
    protected AlertRewardActionBinding(Object bindingComponent, View root, int localFieldCount, CardView cvHappy, CardView cvSad, ImageView ivHappy, ImageView ivSad, LinearLayout lyCardview, TextView tvAppName, TextView tvHappy, TextView tvRewardName, TextView tvSad) {
        super(bindingComponent, root, localFieldCount);
        this.cvHappy = cvHappy;
        this.cvSad = cvSad;
        this.ivHappy = ivHappy;
        this.ivSad = ivSad;
        this.lyCardview = lyCardview;
        this.tvAppName = tvAppName;
        this.tvHappy = tvHappy;
        this.tvRewardName = tvRewardName;
        this.tvSad = tvSad;
    }

    @NonNull
    public static AlertRewardActionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent false, viewGroup only supplies layout parameters and the returned
        // root is not added to it.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AlertRewardActionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (AlertRewardActionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.alert_reward_action, viewGroup, attachToParent, component);
    }

    @NonNull
    public static AlertRewardActionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AlertRewardActionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view.
        return (AlertRewardActionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.alert_reward_action, null, false, component);
    }

    public static AlertRewardActionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AlertRewardActionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes ViewDataBinding returns the binding class registered for
        // alert_reward_action, the layout id passed here.
        return (AlertRewardActionBinding) ViewDataBinding.bind(component, view, R.layout.alert_reward_action);
    }
}
