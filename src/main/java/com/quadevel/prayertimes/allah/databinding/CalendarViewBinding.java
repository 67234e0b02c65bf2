/*
 * Typed holder for the views of the calendar_view layout. Each view with an id is exposed as a
 * final field, and static factories either inflate the layout or wrap a view that is already
 * inflated. Every factory ends in the data binding library's inflateInternal or bind with
 * R.layout.calendar_view. The library builds the concrete binding for that layout and returns it
 * as this abstract type, so callers only ever see these fields.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.antonyt.infiniteviewpager.InfiniteViewPager;
import com.quadevel.prayertimes.allah.R;

public abstract class CalendarViewBinding extends ViewDataBinding {
  @NonNull
  public final Button calendarLeftArrow;

  @NonNull
  public final TextView calendarMonthYearTextview;

  @NonNull
  public final Button calendarRightArrow;

  @NonNull
  public final LinearLayout calendarTitleView;

  @NonNull
  public final InfiniteViewPager monthsInfinitePager;

  @NonNull
  public final GridView weekdayGridview;

  /**
   * Each field is assigned once here and never reassigned. _localFieldCount is the number of
   * observable slots the library tracks for this binding.
   */
  protected CalendarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button calendarLeftArrow, TextView calendarMonthYearTextview, Button calendarRightArrow,
      LinearLayout calendarTitleView, InfiniteViewPager monthsInfinitePager,
      GridView weekdayGridview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.calendarLeftArrow = calendarLeftArrow;
    this.calendarMonthYearTextview = calendarMonthYearTextview;
    this.calendarRightArrow = calendarRightArrow;
    this.calendarTitleView = calendarTitleView;
    this.monthsInfinitePager = monthsInfinitePager;
    this.weekdayGridview = weekdayGridview;
  }

  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers who need none never touch the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.calendar_view. When attachToRoot is false, root only supplies layout
    // parameters and the inflated view is not added to it.
    return ViewDataBinding.<CalendarViewBinding>inflateInternal(inflater, R.layout.calendar_view, root, attachToRoot, component);
  }

  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout_ attributes are not resolved against any
    // container, and the view stays unattached.
    return ViewDataBinding.<CalendarViewBinding>inflateInternal(inflater, R.layout.calendar_view, null, false, component);
  }

  public static CalendarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalendarViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the base type. The view is expected to
    // be the root of an inflated calendar_view layout.
    return (CalendarViewBinding)bind(component, view, R.layout.calendar_view);
  }
}
