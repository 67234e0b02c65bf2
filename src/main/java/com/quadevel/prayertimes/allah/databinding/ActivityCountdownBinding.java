/*
 * Gives typed access to the views of the activity_countdown layout. These are a banner ad view, a
 * toolbar, a countdown row, text views for days, hours, minutes and seconds with their labels, and
 * title and heading texts. The static inflate methods build a new view tree from
 * R.layout.activity_countdown and return its binding. The bind methods wrap a view tree that
 * already exists. Both routes go through the data binding library with the same layout id, and the
 * concrete subclass fills every public field once, through the constructor.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ActivityCountdownBinding extends android.databinding.ViewDataBinding {

    /**
     * Stores each view the subclass has already located in the matching final field.
     * localFieldCount goes to the base class as the number of observed local fields, and
     * ActivityCountdownBindingImpl passes zero.
     */
    protected ActivityCountdownBinding(Object bindingComponent, View root, int localFieldCount
            , com.google.android.gms.ads.AdView bannerContainer
            , android.widget.LinearLayout lyCountdown
            , android.support.v7.widget.Toolbar toolbar
            , android.widget.TextView tvComingSoon
            , android.widget.TextView tvDays
            , android.widget.TextView tvHours
            , android.widget.TextView tvLblDays
            , android.widget.TextView tvLblHours
            , android.widget.TextView tvLblMinutes
            , android.widget.TextView tvLblSeconds
            , android.widget.TextView tvMinutes
            , android.widget.TextView tvRamadanKareem
            , android.widget.TextView tvSeconds
            , android.widget.TextView tvTitle
            ) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContainer = bannerContainer;
        this.lyCountdown = lyCountdown;
        this.toolbar = toolbar;
        this.tvComingSoon = tvComingSoon;
        this.tvDays = tvDays;
        this.tvHours = tvHours;
        this.tvLblDays = tvLblDays;
        this.tvLblHours = tvLblHours;
        this.tvLblMinutes = tvLblMinutes;
        this.tvLblSeconds = tvLblSeconds;
        this.tvMinutes = tvMinutes;
        this.tvRamadanKareem = tvRamadanKareem;
        this.tvSeconds = tvSeconds;
        this.tvTitle = tvTitle;
    }
    @NonNull
    public final com.google.android.gms.ads.AdView bannerContainer;
    @NonNull
    public final android.widget.LinearLayout lyCountdown;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView tvComingSoon;
    @NonNull
    public final android.widget.TextView tvDays;
    @NonNull
    public final android.widget.TextView tvHours;
    @NonNull
    public final android.widget.TextView tvLblDays;
    @NonNull
    public final android.widget.TextView tvLblHours;
    @NonNull
    public final android.widget.TextView tvLblMinutes;
    @NonNull
    public final android.widget.TextView tvLblSeconds;
    @NonNull
    public final android.widget.TextView tvMinutes;
    @NonNull
    public final android.widget.TextView tvRamadanKareem;
    @NonNull
    public final android.widget.TextView tvSeconds;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Uses the default binding component held by DataBindingUtil. With attachToRoot true the
     * inflated tree is added to root. With false, root only supplies layout parameters, and root
     * may be null.
     */
    @NonNull
    public static ActivityCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates R.layout.activity_countdown and returns the base-class binding
        // the library creates for it, which this cast narrows to the layout's type.
        return (ActivityCountdownBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_countdown, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCountdownBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must add the returned binding's root view to a
        // container itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCountdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityCountdownBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, com.quadevel.prayertimes.allah.R.layout.activity_countdown, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from activity_countdown instead of inflating a new one, again
     * with the default component.
     */
    public static ActivityCountdownBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityCountdownBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The layout id tells the library which binding to create around view, so view must come
        // from activity_countdown for this cast to hold.
        return (ActivityCountdownBinding)bind(bindingComponent, view, com.quadevel.prayertimes.allah.R.layout.activity_countdown);
    }
}
