/*
 * Exposes the tool_bar layout's root Toolbar as a typed field. The static inflate methods inflate
 * the layout through ViewDataBinding.inflateInternal, optionally into a parent. The bind methods
 * wrap a tool_bar tree that is already inflated. Each returns the runtime's binding cast to this
 * type, and the subclass constructor sets the Toolbar field once.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Typed handle over tool_bar, the toolbar that other screens include. Its only view is the
 * Toolbar at the root.
 */
public abstract class ToolBarBinding extends android.databinding.ViewDataBinding {

    /**
     * localFieldCount is passed through to ViewDataBinding; the subclass casts the Toolbar before
     * passing it in.
     */
    protected ToolBarBinding(Object bindingComponent, View root, int localFieldCount
            , android.support.v7.widget.Toolbar toolbar
            ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    @NonNull
    public static ToolBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. With attachToRoot true the Toolbar is added to root;
        // otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ToolBarBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.tool_bar, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ToolBarBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller must place the returned root itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ToolBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ToolBarBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.tool_bar, null, false, bindingComponent);
    }
    /**
     * Wraps a view that is already inflated. The view must be the root of tool_bar.
     */
    public static ToolBarBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ToolBarBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the tool_bar layout id so the runtime resolves the binding class for this layout.
        return (ToolBarBinding)bind(bindingComponent, view, com.quadevel.prayertimes.allah.R.layout.tool_bar);
    }
}
