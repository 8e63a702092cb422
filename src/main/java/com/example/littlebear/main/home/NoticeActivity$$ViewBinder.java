/*
 * ButterKnife binder for NoticeActivity. bind looks up the required view
 * pullLoadMoreRecyclerViewNotice in source, casts it and stores it in the target's
 * pullLoadMoreRecyclerView field. unbind sets that field back to null.
 */
package com.example.littlebear.main.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.example.littlebear.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLoadMoreRecyclerViewNotice, "field 'pullLoadMoreRecyclerView'");
    target.pullLoadMoreRecyclerView = finder.castView(view, R.id.pullLoadMoreRecyclerViewNotice, "field 'pullLoadMoreRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.pullLoadMoreRecyclerView = null;
  }
}
