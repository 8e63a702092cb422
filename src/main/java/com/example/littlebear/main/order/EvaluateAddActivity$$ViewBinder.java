/*
 * Finds the review list and the title-bar button in the given source by resource id and assigns
 * them to the activity's listEvaluate and btnClick fields. Binding fails if either view is
 * missing. unbind sets both fields back to null.
 */
package com.example.littlebear.main.order;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class EvaluateAddActivity$$ViewBinder<T extends com.example.littlebear.main.order.EvaluateAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_evaluate_add, "field 'listEvaluate'");
    target.listEvaluate = finder.castView(view, R.id.list_evaluate_add, "field 'listEvaluate'");
    view = finder.findRequiredView(source, R.id.menu_click, "field 'btnClick'");
    target.btnClick = finder.castView(view, R.id.menu_click, "field 'btnClick'");
  }

  @Override public void unbind(T target) {
    target.listEvaluate = null;
    target.btnClick = null;
  }
}
