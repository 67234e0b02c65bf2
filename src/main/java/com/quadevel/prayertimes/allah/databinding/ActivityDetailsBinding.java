/*
 * Exposes the views of the activity_details layout. These are previous and next slider images, a
 * content row with a day text, an image and a translation text, and a banner ad view. The included
 * tool bar comes as its own ToolBarBinding rather than a view. Callers get an instance from the
 * inflate methods, which build the tree from R.layout.activity_details, or from bind, which wraps
 * a tree that already exists. The concrete subclass supplies every field once, through the
 * constructor.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActivityDetailsBinding extends android.databinding.ViewDataBinding {

    /**
     * localFieldCount is passed up so the base class can observe the nested tool bar binding; the
     * subclass passes 1 for it.
     */
    protected ActivityDetailsBinding(Object bindingComponent, View root, int localFieldCount
            , com.google.android.gms.ads.AdView bannerContainer
            , android.widget.ImageView imgDuas
            , android.widget.ImageView imgSliderNext
            , android.widget.ImageView imgSliderPrevious
            , android.widget.LinearLayout lytContent
            , com.quadevel.prayertimes.allah.databinding.ToolBarBinding toolbar
            , android.widget.TextView txtDay
            , android.widget.TextView txtTranslation
            ) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.imgDuas = imgDuas;
        this.imgSliderNext = imgSliderNext;
        this.imgSliderPrevious = imgSliderPrevious;
        this.lytContent = lytContent;
        this.toolbar = toolbar;
        // Marks this binding as the container of the tool bar binding right after storing it, so
        // the two are linked before any rebind can run.
        setContainedBinding(this.toolbar);
        this.txtDay = txtDay;
        this.txtTranslation = txtTranslation;
    }
    @NonNull
    public final com.google.android.gms.ads.AdView bannerContainer;
    @NonNull
    public final android.widget.ImageView imgDuas;
    @NonNull
    public final android.widget.ImageView imgSliderNext;
    @NonNull
    public final android.widget.ImageView imgSliderPrevious;
    @NonNull
    public final android.widget.LinearLayout lytContent;
    /**
     * Holds the binding of the included tool_bar layout rather than a view.
     */
    @NonNull
    public final com.quadevel.prayertimes.allah.databinding.ToolBarBinding toolbar;
    @NonNull
    public final android.widget.TextView txtDay;
    @NonNull
    public final android.widget.TextView txtTranslation;

    /**
     * Uses the default binding component. attachToRoot decides whether the new tree is added to
     * root or only takes layout parameters from it.
     */
    @NonNull
    public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.activity_details through the library and narrows the base-class result
        // to this layout's type.
        return (ActivityDetailsBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller attaches the root view itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityDetailsBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_details, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from activity_details, with the default component.
     */
    public static ActivityDetailsBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityDetailsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id selects which binding the library builds around view, so view must come
        // from activity_details for the cast to hold.
        return (ActivityDetailsBinding)bind(bindingComponent, view, com.quadevel.prayertimes.allah.R.layout.activity_details);
    }
}
