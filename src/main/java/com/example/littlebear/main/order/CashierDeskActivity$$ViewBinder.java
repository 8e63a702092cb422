/*
 * Wires up the cashier screen. bind finds ten required views in the source and casts each into the
 * matching activity field. It also routes clicks on the pay button to the activity's onClick
 * through a listener that drops rapid repeat taps. unbind nulls every field again. A missing id or
 * a view of the wrong type makes bind fail before the activity's own setup runs.
 */
package com.example.littlebear.main.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class CashierDeskActivity$$ViewBinder<T extends CashierDeskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_cashier_time, "field 'cashierTime'");
    target.cashierTime = finder.castView(view, R.id.txt_cashier_time, "field 'cashierTime'");
    view = finder.findRequiredView(source, R.id.txt_cashier_number, "field 'cashierNumber'");
    target.cashierNumber = finder.castView(view, R.id.txt_cashier_number, "field 'cashierNumber'");
    view = finder.findRequiredView(source, R.id.txt_cashier_info, "field 'cashierInfo'");
    target.cashierInfo = finder.castView(view, R.id.txt_cashier_info, "field 'cashierInfo'");
    view = finder.findRequiredView(source, R.id.txt_cashier_pyment, "field 'cashierPayment'");
    target.cashierPayment = finder.castView(view, R.id.txt_cashier_pyment, "field 'cashierPayment'");
    view = finder.findRequiredView(source, R.id.txt_cashier_phone_number, "field 'cashierPhone'");
    target.cashierPhone = finder.castView(view, R.id.txt_cashier_phone_number, "field 'cashierPhone'");
    view = finder.findRequiredView(source, R.id.check_cashier, "field 'cashierAlipay'");
    target.cashierAlipay = finder.castView(view, R.id.check_cashier, "field 'cashierAlipay'");
    view = finder.findRequiredView(source, R.id.txt_cashier_all_payment, "field 'cashierAllPayment'");
    target.cashierAllPayment = finder.castView(view, R.id.txt_cashier_all_payment, "field 'cashierAllPayment'");
    // One lookup serves both the field and the click handler, so the label names both.
    view = finder.findRequiredView(source, R.id.btn_cashier_pay, "field 'cashierPay' and method 'onClick'");
    target.cashierPay = finder.castView(view, R.id.btn_cashier_pay, "field 'cashierPay'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // dispatched, so one press calls onClick once; the clicked view is passed on so onClick can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_cashier_time_left, "field 'cashierTimeLeft'");
    target.cashierTimeLeft = finder.castView(view, R.id.txt_cashier_time_left, "field 'cashierTimeLeft'");
    view = finder.findRequiredView(source, R.id.txt_cashier_time_right, "field 'cashierTimeRight'");
    target.cashierTimeRight = finder.castView(view, R.id.txt_cashier_time_right, "field 'cashierTimeRight'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.cashierTime = null;
    target.cashierNumber = null;
    target.cashierInfo = null;
    target.cashierPayment = null;
    target.cashierPhone = null;
    target.cashierAlipay = null;
    target.cashierAllPayment = null;
    target.cashierPay = null;
    target.cashierTimeLeft = null;
    target.cashierTimeRight = null;
  }
}
