package com.quadevel.prayertimes.allah.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Typed handle over activity_ramadan_greetings: the greeting image and an included toolbar
 * binding.
 */
public abstract class ActivityElroVikBinding extends android.databinding.ViewDataBinding {

    protected ActivityElroVikBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.ImageView greetLayout
            , com.quadevel.prayertimes.allah.databinding.ToolBarBinding lyToolbar
            ) {
        super(bindingComponent, root, localFieldCount);
        this.greetLayout = greetLayout;
        this.lyToolbar = lyToolbar;
        setContainedBinding(this.lyToolbar);
    }
    @NonNull
    public final android.widget.ImageView greetLayout;
    @NonNull
    public final com.quadevel.prayertimes.allah.databinding.ToolBarBinding lyToolbar;

    @NonNull
    public static ActivityElroVikBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityElroVikBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityElroVikBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_ramadan_greetings, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityElroVikBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityElroVikBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityElroVikBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_ramadan_greetings, null, false, bindingComponent);
    }
    /**
     * Wraps a view that is already inflated. The view must be the root of
     * activity_ramadan_greetings.
     */
    public static ActivityElroVikBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityElroVikBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityElroVikBinding)bind(bindingComponent, view, com.quadevel.prayertimes.allah.R.layout.activity_ramadan_greetings);
    }
}
