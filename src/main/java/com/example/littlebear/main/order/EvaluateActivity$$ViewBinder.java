/*
 * Finds the review list view in the given source by its resource id and assigns it to the
 * activity's listEvatuate field. Binding fails if the view is absent. unbind clears the field.
 */
package com.example.littlebear.main.order;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class EvaluateActivity$$ViewBinder<T extends com.example.littlebear.main.order.EvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_evaluate, "field 'listEvatuate'");
    target.listEvatuate = finder.castView(view, R.id.list_evaluate, "field 'listEvatuate'");
  }

  @Override public void unbind(T target) {
    target.listEvatuate = null;
  }
}
