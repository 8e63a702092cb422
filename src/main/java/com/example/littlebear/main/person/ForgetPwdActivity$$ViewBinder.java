/*
 * Connects ForgetPwdActivity to its layout. bind fetches the six reset-form views by id into the
 * activity's fields. It attaches click handling only to the send-code text and the submit button,
 * and both forward to the activity's onClick. unbind nulls every field it set, so the activity no
 * longer holds view references.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The phone label only displays the number, so it gets a field but no listener.
    view = finder.findRequiredView(source, R.id.txt_forget_phone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txt_forget_phone, "field 'txtPhone'");
    // Clicks here start the countdown and the code request in ForgetPwdActivity.onClick. The
    // debouncing listener ignores repeated taps that arrive in quick succession.
    view = finder.findRequiredView(source, R.id.txt_post_forget_phone, "field 'txtPostPhone' and method 'onClick'");
    target.txtPostPhone = finder.castView(view, R.id.txt_post_forget_phone, "field 'txtPostPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_forget_account, "field 'edtAccount'");
    target.edtAccount = finder.castView(view, R.id.edt_forget_account, "field 'edtAccount'");
    view = finder.findRequiredView(source, R.id.edt_forget_pwd, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, R.id.edt_forget_pwd, "field 'edtPwd'");
    view = finder.findRequiredView(source, R.id.edt_forget_confirm_pwd, "field 'edtConfirmPwd'");
    target.edtConfirmPwd = finder.castView(view, R.id.edt_forget_confirm_pwd, "field 'edtConfirmPwd'");
    // Submit shares the same onClick, which runs validateForm before any request is sent.
    view = finder.findRequiredView(source, R.id.btn_forget_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_forget_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtPhone = null;
    target.txtPostPhone = null;
    target.edtAccount = null;
    target.edtPwd = null;
    target.edtConfirmPwd = null;
    target.btnSubmit = null;
  }
}
