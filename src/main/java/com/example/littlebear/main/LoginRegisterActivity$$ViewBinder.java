/*
 * Connects the registration screen's layout views to the activity's fields and sends clicks on
 * four of them to the activity's single onClick method. bind looks up each view by resource ID,
 * casts it to the field's type and stores it in the target. unbind clears those same nine fields.
 * bind must run after the activity's content view is set, because every lookup searches that
 * layout.
 */
package com.example.littlebear.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class LoginRegisterActivity$$ViewBinder<T extends LoginRegisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the ID is absent from
        // the layout, so a renamed or removed view breaks binding at startup rather than later.
        view = finder.findRequiredView(source, R.id.edt_register_phone, "field 'RegisterPhone'");
        target.RegisterPhone = finder.castView(view, R.id.edt_register_phone, "field 'RegisterPhone'");
        view = finder.findRequiredView(source, R.id.edt_register_code, "field 'RegisterCode'");
        target.RegisterCode = finder.castView(view, R.id.edt_register_code, "field 'RegisterCode'");
        view = finder.findRequiredView(source, R.id.edt_register_pwd, "field 'RegisterPwd'");
        target.RegisterPwd = finder.castView(view, R.id.edt_register_pwd, "field 'RegisterPwd'");
        view = finder.findRequiredView(source, R.id.edt_register_confirm_pwd, "field 'RegisterConfirmPwd'");
        target.RegisterConfirmPwd = finder.castView(view, R.id.edt_register_confirm_pwd, "field 'RegisterConfirmPwd'");
        view = finder.findRequiredView(source, R.id.btn_register_code, "field 'btnRegisterCode' and method 'onClick'");
        target.btnRegisterCode = finder.castView(view, R.id.btn_register_code, "field 'btnRegisterCode'");
        // The debouncing listener drops clicks that arrive in quick succession before passing the
        // view on; onClick then branches on the view's ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
        target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.register_now, "field 'RegisterNow' and method 'onClick'");
        target.RegisterNow = finder.castView(view, R.id.register_now, "field 'RegisterNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_post_agreement, "field 'txtAgreement' and method 'onClick'");
        target.txtAgreement = finder.castView(view, R.id.txt_post_agreement, "field 'txtAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The checkbox is bound but gets no listener; only the code button, register button,
        // register-now text and agreement text are wired to onClick.
        view = finder.findRequiredView(source, R.id.checkBox_register, "field 'checkRegister'");
        target.checkRegister = finder.castView(view, R.id.checkBox_register, "field 'checkRegister'");
    }

    /**
     * Nulls every field set in bind so the activity no longer references the views once unbound.
     */
    @Override
    public void unbind(T target) {
        target.RegisterPhone = null;
        target.RegisterCode = null;
        target.RegisterPwd = null;
        target.RegisterConfirmPwd = null;
        target.btnRegisterCode = null;
        target.btnRegister = null;
        target.RegisterNow = null;
        target.txtAgreement = null;
        target.checkRegister = null;
    }
}
