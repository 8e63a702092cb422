/*
 * Attaches the order-detail screen's views to a FirmDetailsOrderActivity instance and detaches
 * them again. bind finds each view by id under the given source through the Finder, casts it to
 * the field's type and stores it on the target. Five buttons also get a click listener that
 * forwards to the target's single onClick. unbind nulls the same fields, so bind must run before
 * any of them is read; the activity reaches it through ButterKnife.bind(this) in onCreate, after
 * setContentView.
 */
package com.example.littlebear.main.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class FirmDetailsOrderActivity$$ViewBinder<T extends com.example.littlebear.main.order.FirmDetailsOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws, with the quoted description naming the field, when the id is absent
   * from the source layout. A layout missing any of these ids therefore fails at bind time rather
   * than leaving a null field. castView reuses the same description if the found view is not of
   * the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtFirmState = finder.castView(finder.findRequiredView(source, R.id.txt_firm_state, "field 'txtFirmState'"), R.id.txt_firm_state, "field 'txtFirmState'");
    target.txtFirmCode = finder.castView(finder.findRequiredView(source, R.id.txt_firm_code, "field 'txtFirmCode'"), R.id.txt_firm_code, "field 'txtFirmCode'");
    target.txtFirmStateDetails = finder.castView(finder.findRequiredView(source, R.id.txt_firm_state_details, "field 'txtFirmStateDetails'"), R.id.txt_firm_state_details, "field 'txtFirmStateDetails'");
    target.txtName = finder.castView(finder.findRequiredView(source, R.id.txt_order_name_details, "field 'txtName'"), R.id.txt_order_name_details, "field 'txtName'");
    target.txtPhone = finder.castView(finder.findRequiredView(source, R.id.txt_order_phone_details, "field 'txtPhone'"), R.id.txt_order_phone_details, "field 'txtPhone'");
    target.txtAddress = finder.castView(finder.findRequiredView(source, R.id.txt_order_address_details, "field 'txtAddress'"), R.id.txt_order_address_details, "field 'txtAddress'");
    target.txtIdCard = finder.castView(finder.findRequiredView(source, R.id.txt_order_idcard_details, "field 'txtIdCard'"), R.id.txt_order_idcard_details, "field 'txtIdCard'");
    target.relIdCard = finder.castView(finder.findRequiredView(source, R.id.rel_order_idcard_details, "field 'relIdCard'"), R.id.rel_order_idcard_details, "field 'relIdCard'");
    target.listFirm = finder.castView(finder.findRequiredView(source, R.id.list_firm_order_details, "field 'listFirm'"), R.id.list_firm_order_details, "field 'listFirm'");
    target.txtTotalCommodity = finder.castView(finder.findRequiredView(source, R.id.txt_total_commodity_details, "field 'txtTotalCommodity'"), R.id.txt_total_commodity_details, "field 'txtTotalCommodity'");
    target.txtFreight = finder.castView(finder.findRequiredView(source, R.id.txt_freight_details, "field 'txtFreight'"), R.id.txt_freight_details, "field 'txtFreight'");
    target.FirmTital = finder.castView(finder.findRequiredView(source, R.id.txt_frim_details_tital, "field 'FirmTital'"), R.id.txt_frim_details_tital, "field 'FirmTital'");
    target.FirmTime = finder.castView(finder.findRequiredView(source, R.id.txt_frim_details_time, "field 'FirmTime'"), R.id.txt_frim_details_time, "field 'FirmTime'");
    target.txtRemark = finder.castView(finder.findRequiredView(source, R.id.txt_remarks_content, "field 'txtRemark'"), R.id.txt_remarks_content, "field 'txtRemark'");
    target.txtBalance = finder.castView(finder.findRequiredView(source, R.id.txt_freight_balance, "field 'txtBalance'"), R.id.txt_freight_balance, "field 'txtBalance'");
    target.firmBottom = finder.castView(finder.findRequiredView(source, R.id.firm_bottom, "field 'firmBottom'"), R.id.firm_bottom, "field 'firmBottom'");
    // Each button is looked up once into this local so the same view both fills the field and
    // receives the listener. Its description names the field and 'onClick', so a missing-view
    // error points at both.
    View view;
    view = finder.findRequiredView(source, R.id.btn_logistics_details, "field 'btnLogistics' and method 'onClick'");
    target.btnLogistics = finder.castView(view, R.id.btn_logistics_details, "field 'btnLogistics'");
    // The debouncing listener filters repeated taps in quick succession and then passes the tapped
    // view to target.onClick. That method switches on the view's id to decide what the tap means.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the logistics button. All five buttons share one onClick, so the view id is
    // the only thing that tells them apart there.
    view = finder.findRequiredView(source, R.id.btn_now_pay_details, "field 'btnNowPay' and method 'onClick'");
    target.btnNowPay = finder.castView(view, R.id.btn_now_pay_details, "field 'btnNowPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel_order_details, "field 'btnCancelOrder' and method 'onClick'");
    target.btnCancelOrder = finder.castView(view, R.id.btn_cancel_order_details, "field 'btnCancelOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_evaluate_order_details, "field 'btnEvaluate' and method 'onClick'");
    target.btnEvaluate = finder.castView(view, R.id.btn_evaluate_order_details, "field 'btnEvaluate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_make_order_details, "field 'btnMakeOrder' and method 'onClick'");
    target.btnMakeOrder = finder.castView(view, R.id.btn_make_order_details, "field 'btnMakeOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all twenty-one fields that bind set, including the five buttons. The click listeners
   * remain attached to the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.txtFirmState = null;
    target.txtFirmCode = null;
    target.txtFirmStateDetails = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtAddress = null;
    target.txtIdCard = null;
    target.relIdCard = null;
    target.listFirm = null;
    target.txtTotalCommodity = null;
    target.txtFreight = null;
    target.FirmTital = null;
    target.FirmTime = null;
    target.txtRemark = null;
    target.txtBalance = null;
    target.firmBottom = null;
    target.btnLogistics = null;
    target.btnNowPay = null;
    target.btnCancelOrder = null;
    target.btnEvaluate = null;
    target.btnMakeOrder = null;
  }
}
