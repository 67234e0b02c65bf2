/*
 * Exposes the views of the rewards layout as final fields: an ad banner, a content RelativeLayout,
 * a progress bar, and lyToolbar. lyToolbar is itself a binding for an included toolbar layout
 * rather than a plain view. Static inflate and bind overloads build an instance for
 * R.layout.activity_rewards. Those without a component argument add DataBindingUtil's default
 * component and forward to the overload that takes one. The constructor registers the toolbar
 * binding as contained in this one.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.R;

public abstract class ActivityRewardsBinding extends ViewDataBinding {
    @NonNull
    public final AdView bannerContainer;
    @NonNull
    public final RelativeLayout contentHome;
    @NonNull
    public final ToolBarBinding lyToolbar;
    @NonNull
    public final ProgressBar pbLoading;

    protected ActivityRewardsBinding(Object bindingComponent, View root, int localFieldCount, AdView bannerContainer, RelativeLayout contentHome, ToolBarBinding lyToolbar, ProgressBar pbLoading) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.contentHome = contentHome;
        this.lyToolbar = lyToolbar;
        // Must follow the assignment above because it reads the field just set. Once registered, a
        // rebind the toolbar binding requests is handled through this binding.
        setContainedBinding(this.lyToolbar);
        this.pbLoading = pbLoading;
    }

    @NonNull
    public static ActivityRewardsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With attachToParent false, viewGroup only supplies layout parameters and the returned
        // root is not added to it.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRewardsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object component) {
        return (ActivityRewardsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_rewards, viewGroup, attachToParent, component);
    }

    @NonNull
    public static ActivityRewardsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityRewardsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller adds the returned root view
        // where it wants.
        return (ActivityRewardsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_rewards, null, false, component);
    }

    public static ActivityRewardsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityRewardsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes ViewDataBinding returns the binding class registered for
        // activity_rewards, the layout id passed here.
        return (ActivityRewardsBinding) ViewDataBinding.bind(component, view, R.layout.activity_rewards);
    }
}
