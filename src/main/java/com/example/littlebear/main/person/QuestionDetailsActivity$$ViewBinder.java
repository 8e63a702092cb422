/*
 * Generated ButterKnife binder that fills QuestionDetailsActivity.webContent from the required web
 * view id on bind and sets it back to null on unbind; findRequiredView fails if the layout lacks
 * that id.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class QuestionDetailsActivity$$ViewBinder<T extends com.example.littlebear.main.person.QuestionDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_notice_details, "field 'webContent'");
    target.webContent = finder.castView(view, R.id.web_notice_details, "field 'webContent'");
  }

  @Override
  public void unbind(T target) {
    target.webContent = null;
  }
}
