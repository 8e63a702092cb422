/*
 * ButterKnife binder for NoticeDetailsActivity. bind finds the required view web_notice_details in
 * source, casts it and stores it in webContent. unbind sets webContent back to null.
 */
package com.example.littlebear.main.home;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.example.littlebear.R;

public class NoticeDetailsActivity$$ViewBinder<T extends NoticeDetailsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_notice_details, "field 'webContent'");
    target.webContent = finder.castView(view, R.id.web_notice_details, "field 'webContent'");
  }

  @Override public void unbind(T target) {
    target.webContent = null;
  }
}
