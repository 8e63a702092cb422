/*
 * Connects ForgetPwdWithPhoneActivity to its layout. bind looks up the phone and captcha inputs,
 * the submit button and the captcha image by id, and wires the button and the image to the
 * activity's shared onClick. unbind clears those four fields.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class ForgetPwdWithPhoneActivity$$ViewBinder<T extends ForgetPwdWithPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two inputs get fields only; their text is read when submit is tapped.
    view = finder.findRequiredView(source, R.id.edt_with_account, "field 'edtAccount'");
    target.edtAccount = finder.castView(view, R.id.edt_with_account, "field 'edtAccount'");
    view = finder.findRequiredView(source, R.id.edt_with_code, "field 'edtCode'");
    target.edtCode = finder.castView(view, R.id.edt_with_code, "field 'edtCode'");
    // Submit forwards to onClick, which runs checkInput before any server call.
    view = finder.findRequiredView(source, R.id.btn_with_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_with_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Tapping the captcha image reaches onClick, which draws a fresh captcha and replaces
    // captchaCode.
    view = finder.findRequiredView(source, R.id.iv_forget_showCode, "field 'iv_showCode' and method 'onClick'");
    target.iv_showCode = finder.castView(view, R.id.iv_forget_showCode, "field 'iv_showCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtAccount = null;
    target.edtCode = null;
    target.btnSubmit = null;
    target.iv_showCode = null;
  }
}
