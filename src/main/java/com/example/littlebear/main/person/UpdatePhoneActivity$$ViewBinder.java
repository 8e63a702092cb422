/*
 * Connects UpdatePhoneActivity's view fields to its inflated layout and routes clicks on four of
 * those views to its onClick. bind looks up each view by resource ID in source, casts it to the
 * field's declared type and stores it on target; unbind sets every field back to null. The
 * activity calls ButterKnife.bind right after setContentView, so every ID must exist in that
 * layout by then. The fields set here match the activity's @Bind annotations, and both lists must
 * change together when a view is added or removed.
 */
package com.example.littlebear.main.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class UpdatePhoneActivity$$ViewBinder<T extends UpdatePhoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView passes a description naming the field and, where present, the method.
   * ButterKnife uses that description in the error it raises when the ID is absent, so a missing
   * view fails here at bind time rather than showing up later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_phone, "field 'Phone'");
    target.Phone = finder.castView(view, R.id.lin_phone, "field 'Phone'");
    view = finder.findRequiredView(source, R.id.lin_finish, "field 'Finish'");
    target.Finish = finder.castView(view, R.id.lin_finish, "field 'Finish'");
    view = finder.findRequiredView(source, R.id.txt_phone_n, "field 'txtPhoneN'");
    target.txtPhoneN = finder.castView(view, R.id.txt_phone_n, "field 'txtPhoneN'");
    view = finder.findRequiredView(source, R.id.txt_complete_n, "field 'txtCompleteN'");
    target.txtCompleteN = finder.castView(view, R.id.txt_complete_n, "field 'txtCompleteN'");
    view = finder.findRequiredView(source, R.id.txt_verifid_phone, "field 'txtVerifidPhone'");
    target.txtVerifidPhone = finder.castView(view, R.id.txt_verifid_phone, "field 'txtVerifidPhone'");
    view = finder.findRequiredView(source, R.id.edt_update_phone, "field 'edtUpdatePhone'");
    target.edtUpdatePhone = finder.castView(view, R.id.edt_update_phone, "field 'edtUpdatePhone'");
    view = finder.findRequiredView(source, R.id.edt_update_code, "field 'edtUpdateCode'");
    target.edtUpdateCode = finder.castView(view, R.id.edt_update_code, "field 'edtUpdateCode'");
    // txt_phone both fills a field and gets a click listener. The listener is attached to the
    // found view itself, so the field and the clickable view are the same object.
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'txtPhone' and method 'onClick'");
    target.txtPhone = finder.castView(view, R.id.txt_phone, "field 'txtPhone'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // reaches onClick once. onClick then switches on the view ID to pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_showCode, "field 'iv_showCode' and method 'onClick'");
    target.iv_showCode = finder.castView(view, R.id.iv_showCode, "field 'iv_showCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_update_new_phone, "field 'edtUpdateNewPhone'");
    target.edtUpdateNewPhone = finder.castView(view, R.id.edt_update_new_phone, "field 'edtUpdateNewPhone'");
    view = finder.findRequiredView(source, R.id.edt_update_new_code, "field 'edtUpdateNewCode'");
    target.edtUpdateNewCode = finder.castView(view, R.id.edt_update_new_code, "field 'edtUpdateNewCode'");
    // get_new_code is stored as GetCode even though its ID differs from the field name. The
    // description strings carry the field name, so errors point at GetCode.
    view = finder.findRequiredView(source, R.id.get_new_code, "field 'GetCode' and method 'onClick'");
    target.GetCode = finder.castView(view, R.id.get_new_code, "field 'GetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_now_verifid_phone, "field 'txtNowVerifidPhone'");
    target.txtNowVerifidPhone = finder.castView(view, R.id.txt_now_verifid_phone, "field 'txtNowVerifidPhone'");
    view = finder.findRequiredView(source, R.id.lin_update_verify_phone, "field 'VerifyPhone'");
    target.VerifyPhone = finder.castView(view, R.id.lin_update_verify_phone, "field 'VerifyPhone'");
    view = finder.findRequiredView(source, R.id.lin_update_verify_new_phone, "field 'VerifyNewPhone'");
    target.VerifyNewPhone = finder.castView(view, R.id.lin_update_verify_new_phone, "field 'VerifyNewPhone'");
    view = finder.findRequiredView(source, R.id.lin_update_verify_new_finish, "field 'VerifyNewFinish'");
    target.VerifyNewFinish = finder.castView(view, R.id.lin_update_verify_new_finish, "field 'VerifyNewFinish'");
    // btn_submit is the last clickable view. With txt_phone, iv_showCode and get_new_code it makes
    // up the four IDs listed in the activity's @OnClick, and every listener forwards to the same
    // onClick.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears each field bound above, one for one, so the activity holds no views from this layout
   * after unbinding. The click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.Phone = null;
    target.Finish = null;
    target.txtPhoneN = null;
    target.txtCompleteN = null;
    target.txtVerifidPhone = null;
    target.edtUpdatePhone = null;
    target.edtUpdateCode = null;
    target.txtPhone = null;
    target.iv_showCode = null;
    target.edtUpdateNewPhone = null;
    target.edtUpdateNewCode = null;
    target.GetCode = null;
    target.txtNowVerifidPhone = null;
    target.VerifyPhone = null;
    target.VerifyNewPhone = null;
    target.VerifyNewFinish = null;
    target.btnSubmit = null;
  }
}
