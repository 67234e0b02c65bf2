/*
 * Typed holder for the activity_duas layout: a list view, a banner ad view, and the included tool
 * bar as a ToolBarBinding. The inflate methods build the tree from R.layout.activity_duas, and the
 * bind methods wrap an existing one. Either way, the concrete subclass passes each part to the
 * constructor once, and the final fields do not change after that.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActivityDuasBinding extends android.databinding.ViewDataBinding {

    protected ActivityDuasBinding(Object bindingComponent, View root, int localFieldCount
            , com.google.android.gms.ads.AdView bannerContainer
            , android.widget.ListView listView
            , com.quadevel.prayertimes.allah.databinding.ToolBarBinding toolbar
            ) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.listView = listView;
        this.toolbar = toolbar;
        // Marks this binding as the container of the included tool bar binding as soon as it is
        // stored.
        setContainedBinding(this.toolbar);
    }
    @NonNull
    public final com.google.android.gms.ads.AdView bannerContainer;
    @NonNull
    public final android.widget.ListView listView;
    @NonNull
    public final com.quadevel.prayertimes.allah.databinding.ToolBarBinding toolbar;

    /**
     * Uses the default component. With attachToRoot false, root only lends layout parameters.
     */
    @NonNull
    public static ActivityDuasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDuasBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.activity_duas through the library and narrows the result to this
        // layout's type.
        return (ActivityDuasBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_duas, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDuasBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller attaches the returned root view.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDuasBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityDuasBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_duas, null, false, bindingComponent);
    }
    /**
     * Wraps an existing activity_duas view tree instead of inflating a new one.
     */
    public static ActivityDuasBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDuasBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects the binding the library creates, so view must come from
        // activity_duas.
        return (ActivityDuasBinding)bind(bindingComponent, view, com.quadevel.prayertimes.allah.R.layout.activity_duas);
    }
}
