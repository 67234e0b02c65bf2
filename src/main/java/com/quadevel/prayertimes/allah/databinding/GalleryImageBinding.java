/*
 * Binding for the gallery_image layout, whose only view is the ImageView galImg. Its factories
 * inflate that layout or bind an existing root, all through the data binding library with
 * R.layout.gallery_image.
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

import com.quadevel.prayertimes.allah.R;

public abstract class GalleryImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView galImg;

  /**
   * Stores the single image view; _localFieldCount tells the library how many observable slots to
   * track.
   */
  protected GalleryImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView galImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galImg = galImg;
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component before delegating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.gallery_image; root gives layout parameters and, if attachToRoot is true,
    // receives the image view.
    return ViewDataBinding.<GalleryImageBinding>inflateInternal(inflater, R.layout.gallery_image, root, attachToRoot, component);
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the image view is returned unattached and without parent-based layout
    // parameters.
    return ViewDataBinding.<GalleryImageBinding>inflateInternal(inflater, R.layout.gallery_image, null, false, component);
  }

  public static GalleryImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GalleryImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the library's base type. The view should be the ImageView root of a
    // gallery_image layout.
    return (GalleryImageBinding)bind(component, view, R.layout.gallery_image);
  }
}
