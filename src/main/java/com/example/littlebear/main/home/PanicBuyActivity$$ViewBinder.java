/*
 * ButterKnife binder for PanicBuyActivity. bind looks up the required views grid_panic,
 * refresh_view_panic and img_panic in source, casts each and stores them in gridView, ptr and
 * imgPanic. unbind sets all three fields to null.
 */
package com.example.littlebear.main.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.example.littlebear.R;

public class PanicBuyActivity$$ViewBinder<T extends PanicBuyActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_panic, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_panic, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.refresh_view_panic, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.refresh_view_panic, "field 'ptr'");
    view = finder.findRequiredView(source, R.id.img_panic, "field 'imgPanic'");
    target.imgPanic = finder.castView(view, R.id.img_panic, "field 'imgPanic'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.ptr = null;
    target.imgPanic = null;
  }
}
