/*
 * Connects the evaluation list widget to its activity field: bind finds the required view by id
 * and casts it to XListView, and unbind clears the field so the activity no longer holds the view.
 */
package com.example.littlebear.main.order;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.widget.xlistview.XListView;

public class EvaluateInfoActivity$$ViewBinder<T extends EvaluateInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_evaluate, "field 'listEvatuate'");
    target.listEvatuate = finder.<XListView>castView(view, R.id.list_evaluate, "field 'listEvatuate'");
  }

  @Override
  public void unbind(T target) {
    target.listEvatuate = null;
  }
}
