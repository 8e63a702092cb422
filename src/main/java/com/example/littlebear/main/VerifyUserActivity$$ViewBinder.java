/*
 * Connects the views of a VerifyUserActivity layout to its fields and click handler through
 * ButterKnife. bind looks up each required view by id in the source, casts it to the field's type
 * and stores it on the target. The code-request text and the verify button both send their clicks
 * to target.onClick through a debouncing listener. unbind clears the same six fields, and bind
 * must run before the activity reads any of them.
 */
package com.example.littlebear.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class VerifyUserActivity$$ViewBinder<T extends com.example.littlebear.main.VerifyUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is absent from the layout; the quoted
    // description only serves to name the field in that error.
    view = finder.findRequiredView(source, R.id.edit_verify_phone, "field 'edtVerifyPhone'");
    target.edtVerifyPhone = finder.castView(view, R.id.edit_verify_phone, "field 'edtVerifyPhone'");
    view = finder.findRequiredView(source, R.id.edit_verify_code, "field 'edtVerifyCode'");
    target.edtVerifyCode = finder.castView(view, R.id.edit_verify_code, "field 'edtVerifyCode'");
    view = finder.findRequiredView(source, R.id.edit_verify_pwd, "field 'edtVerifyPwd'");
    target.edtVerifyPwd = finder.castView(view, R.id.edit_verify_pwd, "field 'edtVerifyPwd'");
    view = finder.findRequiredView(source, R.id.edit_verify_confirm_pwd, "field 'edtVerifyConfirmPwd'");
    target.edtVerifyConfirmPwd = finder.castView(view, R.id.edit_verify_confirm_pwd, "field 'edtVerifyConfirmPwd'");
    view = finder.findRequiredView(source, R.id.txt_verify_code, "field 'txtVerifyCode' and method 'onClick'");
    target.txtVerifyCode = finder.castView(view, R.id.txt_verify_code, "field 'txtVerifyCode'");
    // The view just found for txt_verify_code is reused here, so the listener lands on the same
    // view that was cast into txtVerifyCode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'onClick'");
    target.btnVerify = finder.castView(view, R.id.btn_verify, "field 'btnVerify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.edtVerifyPhone = null;
    target.edtVerifyCode = null;
    target.edtVerifyPwd = null;
    target.edtVerifyConfirmPwd = null;
    target.txtVerifyCode = null;
    target.btnVerify = null;
  }
}
