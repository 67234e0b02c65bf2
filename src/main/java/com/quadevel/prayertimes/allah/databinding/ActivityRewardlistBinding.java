/*
 * Exposes the views of the reward list layout as final fields: an ad banner, a done icon, a list,
 * a toolbar and a title text. Static entry points produce an instance either by inflating
 * R.layout.activity_rewardlist or by binding a view already inflated from it. Each inflate or bind
 * overload without a component argument adds DataBindingUtil's default component and forwards to
 * the overload that takes one, which calls into ViewDataBinding to build the concrete instance.
 * The fields are set once in the constructor and never change.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.R;

public abstract class ActivityRewardlistBinding extends ViewDataBinding {
    @NonNull
    public final AdView bannerContainer;
    @NonNull
    public final ImageView ivDone;
    @NonNull
    public final ListView lvRewards;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvTitle;

    /**
     * Only a subclass calls this, after finding the views in the inflated tree. localFieldCount is
     * the number of observable objects the binding tracks, and it is passed straight on to
     * ViewDataBinding.
     */
    protected ActivityRewardlistBinding(Object bindingComponent, View root, int localFieldCount, AdView bannerContainer, ImageView ivDone, ListView lvRewards, Toolbar toolbar, TextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.ivDone = ivDone;
        this.lvRewards = lvRewards;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivityRewardlistBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent false, viewGroup only supplies layout parameters and the returned
        // root is not added to it.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRewardlistBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (ActivityRewardlistBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_rewardlist, viewGroup, attachToParent, component);
    }

    @NonNull
    public static ActivityRewardlistBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRewardlistBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller decides where the returned
        // root view goes.
        return (ActivityRewardlistBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_rewardlist, null, false, component);
    }

    public static ActivityRewardlistBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRewardlistBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes ViewDataBinding returns the binding class registered for
        // activity_rewardlist, the layout id passed here.
        return (ActivityRewardlistBinding) ViewDataBinding.bind(component, view, R.layout.activity_rewardlist);
    }
}
