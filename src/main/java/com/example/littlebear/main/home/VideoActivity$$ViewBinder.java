/*
 * ButterKnife binder for VideoActivity. bind looks up the required views refresh_view_video and
 * grid_video in source, casts them and stores them in ptrVideo and cusVideo. unbind sets both
 * fields to null.
 */
package com.example.littlebear.main.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.example.littlebear.R;

public class VideoActivity$$ViewBinder<T extends VideoActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_view_video, "field 'ptrVideo'");
    target.ptrVideo = finder.castView(view, R.id.refresh_view_video, "field 'ptrVideo'");
    view = finder.findRequiredView(source, R.id.grid_video, "field 'cusVideo'");
    target.cusVideo = finder.castView(view, R.id.grid_video, "field 'cusVideo'");
  }

  @Override public void unbind(T target) {
    target.ptrVideo = null;
    target.cusVideo = null;
  }
}
