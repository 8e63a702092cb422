/*
 * Connects ContactActivity to its layout. bind looks up the two contact rows by id, stores them in
 * the activity's fields, and sends clicks on both rows to the activity's single onClick, which
 * tells them apart by view id. unbind clears the same two fields.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class ContactActivity$$ViewBinder<T extends ContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the inflated
    // layout, so both rows must exist in activity_contact.
    view = finder.findRequiredView(source, R.id.rel_wechat, "field 'relWechat' and method 'onClick'");
    target.relWechat = finder.castView(view, R.id.rel_wechat, "field 'relWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_email, "field 'relEmail' and method 'onClick'");
    target.relEmail = finder.castView(view, R.id.rel_email, "field 'relEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to the rows.
   */
  @Override public void unbind(T target) {
    target.relWechat = null;
    target.relEmail = null;
  }
}
