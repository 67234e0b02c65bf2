/*
 * Gives code typed access to the six buttons of the activity_kalma layout. The static inflate
 * methods inflate that layout through ViewDataBinding.inflateInternal, and the bind methods wrap a
 * view tree that was already inflated from it. Both return the binding the data-binding runtime
 * built for the layout, cast to this type. The subclass fills the button fields once in the
 * constructor, and they do not change after that.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Typed handle over activity_kalma: one button per kalma, six in all.
 */
public abstract class ActivityKalmaBinding extends android.databinding.ViewDataBinding {

    /**
     * Parameters run alphabetically by name, not by kalma number, so a subclass must pass each
     * button into its matching slot.
     */
    protected ActivityKalmaBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.Button btnKalmafive
            , android.widget.Button btnKalmafour
            , android.widget.Button btnKalmaone
            , android.widget.Button btnKalmasix
            , android.widget.Button btnKalmathree
            , android.widget.Button btnKalmatwo
            ) {
        super(bindingComponent, root, localFieldCount);
        this.btnKalmafive = btnKalmafive;
        this.btnKalmafour = btnKalmafour;
        this.btnKalmaone = btnKalmaone;
        this.btnKalmasix = btnKalmasix;
        this.btnKalmathree = btnKalmathree;
        this.btnKalmatwo = btnKalmatwo;
    }
    @NonNull
    public final android.widget.Button btnKalmafive;
    @NonNull
    public final android.widget.Button btnKalmafour;
    @NonNull
    public final android.widget.Button btnKalmaone;
    @NonNull
    public final android.widget.Button btnKalmasix;
    @NonNull
    public final android.widget.Button btnKalmathree;
    @NonNull
    public final android.widget.Button btnKalmatwo;

    /**
     * Uses the default binding component. With attachToRoot true the inflated views are added to
     * root; otherwise root only supplies layout parameters, as with LayoutInflater.
     */
    @NonNull
    public static ActivityKalmaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityKalmaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on the layout id being activity_kalma, whose concrete binding
        // ActivityKalmaBindingImpl extends this class.
        return (ActivityKalmaBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_kalma, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityKalmaBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // root in a hierarchy itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityKalmaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityKalmaBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_kalma, null, false, bindingComponent);
    }
    /**
     * Wraps a view that is already inflated. The view must be the root of activity_kalma.
     */
    public static ActivityKalmaBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityKalmaBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Passes the activity_kalma layout id so the runtime can pick the binding class for this
        // layout.
        return (ActivityKalmaBinding)bind(bindingComponent, view, com.quadevel.prayertimes.allah.R.layout.activity_kalma);
    }
}
