/*
 * Gives typed access to the views of the activity_gallery layout: a banner ad view, top and bottom
 * linear layouts, a grid view, a text view named loadingBar and a main relative layout. The
 * inflate methods create the tree from R.layout.activity_gallery, and the bind methods wrap a tree
 * that already exists. Both routes go through the data binding library, which creates the concrete
 * binding that passes every view to the constructor once.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActivityGalleryBinding extends android.databinding.ViewDataBinding {

    /**
     * Stores each located view in its final field. localFieldCount goes to the base class as the
     * number of observed local fields.
     */
    protected ActivityGalleryBinding(Object bindingComponent, View root, int localFieldCount
            , com.google.android.gms.ads.AdView bannerContainer
            , android.widget.LinearLayout bottomLayout
            , android.widget.GridView gallList
            , android.widget.TextView loadingBar
            , android.widget.RelativeLayout rlMain
            , android.widget.LinearLayout topLayout
            ) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.bottomLayout = bottomLayout;
        this.gallList = gallList;
        this.loadingBar = loadingBar;
        this.rlMain = rlMain;
        this.topLayout = topLayout;
    }
    @NonNull
    public final com.google.android.gms.ads.AdView bannerContainer;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.widget.GridView gallList;
    @NonNull
    public final android.widget.TextView loadingBar;
    @NonNull
    public final android.widget.RelativeLayout rlMain;
    @NonNull
    public final android.widget.LinearLayout topLayout;

    /**
     * Uses DataBindingUtil's default component. attachToRoot true adds the tree to root, and false
     * only borrows root's layout parameters.
     */
    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.activity_gallery through the library and narrows the base-class result
        // to this layout's type.
        return (ActivityGalleryBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_gallery, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the root view to a container.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityGalleryBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_gallery, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from activity_gallery, with the default component.
     */
    public static ActivityGalleryBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityGalleryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding to build around view, so view must come
        // from activity_gallery for the cast to hold.
        return (ActivityGalleryBinding)bind(bindingComponent, view, com.quadevel.prayertimes.allah.R.layout.activity_gallery);
    }
}
