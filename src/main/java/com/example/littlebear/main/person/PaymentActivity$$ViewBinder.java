/*
 * Binds the PaymentActivity views. The send-code text and the submit button each get a field and a
 * click listener that forwards to the activity's onClick. The verification code field and the two
 * password fields are bound as fields only. A required view that is missing from the layout throws
 * an error naming the field, and unbind nulls all five fields.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class PaymentActivity$$ViewBinder<T extends PaymentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_post_payment_phone, "field 'txtPostPhone' and method 'onClick'");
    target.txtPostPhone = finder.castView(view, R.id.txt_post_payment_phone, "field 'txtPostPhone'");
    // The debouncing listener ignores clicks that follow an accepted one before the main thread
    // has moved on, so a quick double tap sends one verification code request instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtAccount = finder.castView((View) finder.findRequiredView(source, R.id.edt_payment_account, "field 'edtAccount'"), R.id.edt_payment_account, "field 'edtAccount'");
    target.edtPwd = finder.castView((View) finder.findRequiredView(source, R.id.edt_payment_pwd, "field 'edtPwd'"), R.id.edt_payment_pwd, "field 'edtPwd'");
    target.edtConfirmPwd = finder.castView((View) finder.findRequiredView(source, R.id.edt_forget_payment_pwd, "field 'edtConfirmPwd'"), R.id.edt_forget_payment_pwd, "field 'edtConfirmPwd'");
    view = finder.findRequiredView(source, R.id.btn_payment_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_payment_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.txtPostPhone = null;
    target.edtAccount = null;
    target.edtPwd = null;
    target.edtConfirmPwd = null;
    target.btnSubmit = null;
  }
}
