/*
 * Typed holder for the kalma_detail layout: an ad banner, a title, a main image, play and
 * previous/next slider images, a content block, and the included toolbar. Unlike the plain view
 * fields, the toolbar is itself a ToolBarBinding and is registered as a child binding. All
 * factories pass R.layout.kalma_detail to the data binding library, which returns the concrete
 * binding for that layout.
 */
package com.quadevel.prayertimes.allah.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.quadevel.prayertimes.allah.R;

public abstract class KalmaDetailBinding extends ViewDataBinding {
  @NonNull
  public final AdView bannerContainer;

  @NonNull
  public final ImageView imgKalma;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgSliderNext;

  @NonNull
  public final ImageView imgSliderPrevious;

  @NonNull
  public final LinearLayout lytContent;

  /**
   * Binding of the included tool_bar layout rather than a plain view, so its own views are reached
   * through it.
   */
  @NonNull
  public final ToolBarBinding toolbar;

  @NonNull
  public final TextView txtKalmatitle;

  protected KalmaDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdView bannerContainer, ImageView imgKalma, ImageView imgPlay, ImageView imgSliderNext,
      ImageView imgSliderPrevious, LinearLayout lytContent, ToolBarBinding toolbar,
      TextView txtKalmatitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerContainer = bannerContainer;
    this.imgKalma = imgKalma;
    this.imgPlay = imgPlay;
    this.imgSliderNext = imgSliderNext;
    this.imgSliderPrevious = imgSliderPrevious;
    this.lytContent = lytContent;
    this.toolbar = toolbar;
    // Makes this binding the toolbar's container, so rebind requests from the toolbar are
    // forwarded here instead of being scheduled on their own.
    setContainedBinding(this.toolbar);
    this.txtKalmatitle = txtKalmatitle;
  }

  @NonNull
  public static KalmaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KalmaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.kalma_detail, including the nested toolbar layout. attachToRoot decides
    // whether the tree is added to root.
    return ViewDataBinding.<KalmaDetailBinding>inflateInternal(inflater, R.layout.kalma_detail, root, attachToRoot, component);
  }

  @NonNull
  public static KalmaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KalmaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the tree unattached; the root's layout_ attributes wait for a real parent.
    return ViewDataBinding.<KalmaDetailBinding>inflateInternal(inflater, R.layout.kalma_detail, null, false, component);
  }

  public static KalmaDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KalmaDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library result. The view should be the root of a kalma_detail layout.
    return (KalmaDetailBinding)bind(component, view, R.layout.kalma_detail);
  }
}
