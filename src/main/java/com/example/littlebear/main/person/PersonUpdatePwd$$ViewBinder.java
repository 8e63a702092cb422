/*
 * Wires the password screen's three input fields and its save button to the matching fields of the
 * target. Only the button gets a click listener, which forwards to the target's onClick; unbind
 * nulls all four fields.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class PersonUpdatePwd$$ViewBinder<T extends PersonUpdatePwd> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.NowPwd = finder.castView(finder.findRequiredView(source, R.id.update_now_pwd, "field 'NowPwd'"), R.id.update_now_pwd, "field 'NowPwd'");
        target.NewPwd = finder.castView(finder.findRequiredView(source, R.id.update_new_pwd, "field 'NewPwd'"), R.id.update_new_pwd, "field 'NewPwd'");
        target.ConfirmNewPwd = finder.castView(finder.findRequiredView(source, R.id.update_confirm_now_pwd, "field 'ConfirmNewPwd'"), R.id.update_confirm_now_pwd, "field 'ConfirmNewPwd'");
        // The debouncing listener drops a tap that arrives before the previous one has been
        // handled, so a quick double press runs the check once.
        View view = finder.findRequiredView(source, R.id.menu_click, "field 'menuClick' and method 'onClick'");
        target.menuClick = finder.castView(view, R.id.menu_click, "field 'menuClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.NowPwd = null;
        target.NewPwd = null;
        target.ConfirmNewPwd = null;
        target.menuClick = null;
    }
}
