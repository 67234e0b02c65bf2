/*
 * Typed access to the ten id-bearing views of fragment_calendar: a note editor and label, a
 * rewards grid with its empty-state text, a loading block with a progress bar, and the containers
 * around them. Static factories inflate the layout or bind an existing root, and every path passes
 * R.layout.fragment_calendar to the data binding library. The library returns the concrete binding
 * for that layout, which fills these fields.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;

public abstract class FragmentCalendarBinding extends ViewDataBinding {
  @NonNull
  public final EditText etTxtNote;

  @NonNull
  public final GridView gvRewards;

  @NonNull
  public final LinearLayout lyCalendar;

  @NonNull
  public final LinearLayout lyLoading;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout rlFeedMain;

  @NonNull
  public final TextView tvEmptyRewards;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvSelectedDate;

  @NonNull
  public final TextView tvTxtNote;

  /**
   * Views are stored in the order the parameters list them. Subclasses must pass each one with the
   * type declared here.
   */
  protected FragmentCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etTxtNote, GridView gvRewards, LinearLayout lyCalendar, LinearLayout lyLoading,
      ProgressBar pbLoading, RelativeLayout rlFeedMain, TextView tvEmptyRewards,
      TextView tvLoading, TextView tvSelectedDate, TextView tvTxtNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etTxtNote = etTxtNote;
    this.gvRewards = gvRewards;
    this.lyCalendar = lyCalendar;
    this.lyLoading = lyLoading;
    this.pbLoading = pbLoading;
    this.rlFeedMain = rlFeedMain;
    this.tvEmptyRewards = tvEmptyRewards;
    this.tvLoading = tvLoading;
    this.tvSelectedDate = tvSelectedDate;
    this.tvTxtNote = tvTxtNote;
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Chooses the default binding component so the caller does not have to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_calendar. If attachToRoot is true, the inflated tree is added to
    // root, so root must then be non-null.
    return ViewDataBinding.<FragmentCalendarBinding>inflateInternal(inflater, R.layout.fragment_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent. The root's layout_ attributes are not resolved until the caller
    // adds the view to a container.
    return ViewDataBinding.<FragmentCalendarBinding>inflateInternal(inflater, R.layout.fragment_calendar, null, false, component);
  }

  public static FragmentCalendarBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from fragment_calendar, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCalendarBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind returns the base binding type, hence the cast. It relies on the view
    // being the root of a fragment_calendar layout.
    return (FragmentCalendarBinding)bind(component, view, R.layout.fragment_calendar);
  }
}
