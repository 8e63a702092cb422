package com.example.littlebear.main.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class PersonUpdatePwd$$ViewBinder<T extends PersonUpdatePwd> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.NowPwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.update_now_pwd, "field 'NowPwd'"), R.id.update_now_pwd, "field 'NowPwd'");
        target.NewPwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.update_new_pwd, "field 'NewPwd'"), R.id.update_new_pwd, "field 'NewPwd'");
        target.ConfirmNewPwd = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.update_confirm_now_pwd, "field 'ConfirmNewPwd'"), R.id.update_confirm_now_pwd, "field 'ConfirmNewPwd'");
        View view = (View) finder.findRequiredView(source, R.id.menu_click, "field 'menuClick' and method 'onClick'");
        target.menuClick = (Button) finder.castView(view, R.id.menu_click, "field 'menuClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T paramT) {
        paramT.NowPwd = null;
        paramT.NewPwd = null;
        paramT.ConfirmNewPwd = null;
        paramT.menuClick = null;
    }
}
