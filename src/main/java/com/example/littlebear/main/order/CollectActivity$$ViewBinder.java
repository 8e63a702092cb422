/*
 * Looks up the collect screen's goods grid and its scroll view in the given source by resource id
 * and assigns them to the activity's fields. Binding fails if either view is missing. unbind sets
 * both fields to null so the activity stops holding the views.
 */
package com.example.littlebear.main.order;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class CollectActivity$$ViewBinder<T extends com.example.littlebear.main.order.CollectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_goods_collect, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_goods_collect, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.scroview_activity, "field 'scroviewActivity'");
    target.scroviewActivity = finder.castView(view, R.id.scroview_activity, "field 'scroviewActivity'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.scroviewActivity = null;
  }
}
