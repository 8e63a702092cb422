/*
 * Generated ButterKnife binder for QuestionActivity: bind finds the required list view by id,
 * casts it and stores it in pullLoadMoreRecyclerView, and unbind clears that field so the activity
 * no longer holds the view.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class QuestionActivity$$ViewBinder<T extends com.example.littlebear.main.person.QuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLoadMoreRecyclerViewQuestion, "field 'pullLoadMoreRecyclerView'");
    target.pullLoadMoreRecyclerView = finder.castView(view, R.id.pullLoadMoreRecyclerViewQuestion, "field 'pullLoadMoreRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.pullLoadMoreRecyclerView = null;
  }
}
