/*
 * Wires the order-confirmation activity's view fields to the views of its inflated layout and
 * attaches its click handling. bind looks up each id through the supplied Finder, casts the view
 * into the matching field of the target, and for the address row, the id-card row and the pay
 * button installs a debouncing listener that forwards to target.onClick. unbind nulls the same
 * fields afterwards. bind has to run after the activity's layout is set, because findRequiredView
 * fails when an id is absent from the view tree.
 */
package com.example.littlebear.main.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class FirmOrderActivty$$ViewBinder<T extends FirmOrderActivty> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description strings passed to findRequiredView and castView only name the field and
   * method in the error raised when a view is missing or has the wrong type; they play no part in
   * a successful binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rel_order_address, "field 'relAddress' and method 'onClick'");
    target.relAddress = finder.castView(view, R.id.rel_order_address, "field 'relAddress'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a rapid
    // double tap on the address row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_order_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txt_order_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_order_phone, "field 'txtPhone'");
    target.txtPhone = finder.castView(view, R.id.txt_order_phone, "field 'txtPhone'");
    view = finder.findRequiredView(source, R.id.txt_order_address, "field 'txtAddress'");
    target.txtAddress = finder.castView(view, R.id.txt_order_address, "field 'txtAddress'");
    view = finder.findRequiredView(source, R.id.lin_firm_address_s, "field 'FirmAddressS'");
    target.FirmAddressS = finder.castView(view, R.id.lin_firm_address_s, "field 'FirmAddressS'");
    view = finder.findRequiredView(source, R.id.lin_firm_address_n, "field 'FirmAddressN'");
    target.FirmAddressN = finder.castView(view, R.id.lin_firm_address_n, "field 'FirmAddressN'");
    view = finder.findRequiredView(source, R.id.rel_order_idcard, "field 'relIdCard' and method 'onClick'");
    target.relIdCard = finder.castView(view, R.id.rel_order_idcard, "field 'relIdCard'");
    // Same forwarding as the address row: onClick tells the three clickable views apart by view
    // id, so the same listener type is reused for each of them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_order_idcard, "field 'txtIdCard'");
    target.txtIdCard = finder.castView(view, R.id.txt_order_idcard, "field 'txtIdCard'");
    view = finder.findRequiredView(source, R.id.edit_remarks, "field 'edtRemarks'");
    target.edtRemarks = finder.castView(view, R.id.edit_remarks, "field 'edtRemarks'");
    view = finder.findRequiredView(source, R.id.txt_balance, "field 'txtBalance'");
    target.txtBalance = finder.castView(view, R.id.txt_balance, "field 'txtBalance'");
    view = finder.findRequiredView(source, R.id.check_balance, "field 'checkBalance'");
    target.checkBalance = finder.castView(view, R.id.check_balance, "field 'checkBalance'");
    view = finder.findRequiredView(source, R.id.txt_total_balance, "field 'txtTotalBalance'");
    target.txtTotalBalance = finder.castView(view, R.id.txt_total_balance, "field 'txtTotalBalance'");
    view = finder.findRequiredView(source, R.id.txt_total_surplus, "field 'txtTotalSurplus'");
    target.txtTotalSurplus = finder.castView(view, R.id.txt_total_surplus, "field 'txtTotalSurplus'");
    view = finder.findRequiredView(source, R.id.list_firm_order, "field 'listFirm'");
    target.listFirm = finder.castView(view, R.id.list_firm_order, "field 'listFirm'");
    view = finder.findRequiredView(source, R.id.txt_total_commodity, "field 'txtTotalCommodity'");
    target.txtTotalCommodity = finder.castView(view, R.id.txt_total_commodity, "field 'txtTotalCommodity'");
    view = finder.findRequiredView(source, R.id.txt_freight, "field 'txtFreight'");
    target.txtFreight = finder.castView(view, R.id.txt_freight, "field 'txtFreight'");
    view = finder.findRequiredView(source, R.id.txt_total, "field 'txtTotal'");
    target.txtTotal = finder.castView(view, R.id.txt_total, "field 'txtTotal'");
    // The pay button is the third and last view routed to onClick; debouncing matters most here,
    // since each accepted tap can start an order submission.
    view = finder.findRequiredView(source, R.id.btn_balance, "field 'btnBalance' and method 'onClick'");
    target.btnBalance = finder.castView(view, R.id.btn_balance, "field 'btnBalance'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sro_firm, "field 'scroFirm'");
    target.scroFirm = finder.castView(view, R.id.sro_firm, "field 'scroFirm'");
  }

  /**
   * Clears every reference that bind set, in the same order, so the activity stops holding the
   * views; the click listeners stay attached to the views themselves and are not removed here.
   */
  @Override public void unbind(T target) {
    target.relAddress = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtAddress = null;
    target.FirmAddressS = null;
    target.FirmAddressN = null;
    target.relIdCard = null;
    target.txtIdCard = null;
    target.edtRemarks = null;
    target.txtBalance = null;
    target.checkBalance = null;
    target.txtTotalBalance = null;
    target.txtTotalSurplus = null;
    target.listFirm = null;
    target.txtTotalCommodity = null;
    target.txtFreight = null;
    target.txtTotal = null;
    target.btnBalance = null;
    target.scroFirm = null;
  }
}
