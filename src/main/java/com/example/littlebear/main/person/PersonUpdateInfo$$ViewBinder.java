package com.example.littlebear.main.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;
import com.example.littlebear.utils.circle.CircleImageView;

public class PersonUpdateInfo$$ViewBinder<T extends PersonUpdateInfo> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.relative_head, "field 'RelHead' and method 'onClick'");
        target.RelHead = (RelativeLayout) finder.castView(view, R.id.relative_head, "field 'RelHead'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.relative_birthday, "field 'RelBirthday' and method 'onClick'");
        target.RelBirthday = (RelativeLayout) finder.castView(view, R.id.relative_birthday, "field 'RelBirthday'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.relative_sex, "field 'RelSex' and method 'onClick'");
        target.RelSex = (RelativeLayout) finder.castView(view, R.id.relative_sex, "");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.imgHead = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_head, "field 'imgHead'"), R.id.img_head, "field 'imgHead'");
        target.edtNickName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edt_nick_name, "field 'edtNickName'"), R.id.edt_nick_name, "field 'edtNickName'");
        target.txtBirthday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday'"), R.id.txt_birthday, "field 'txtBirthday'");
        target.txtSex = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_sex, "field 'txtSex'"), R.id.txt_sex, "field 'txtSex'");
        view = (View) finder.findRequiredView(source, R.id.menu_click, "field 'menuClick' and method 'onClick'");
        target.menuClick = (Button) finder.castView(view, R.id.menu_click, "field 'menuClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.txtPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_phone, "field 'txtPhone'"), R.id.txt_phone, "field 'txtPhone'");
    }


    @Override
    public void unbind(T information) {
        information.RelHead = null;
        information.RelBirthday = null;
        information.RelSex = null;

        information.imgHead = null;
        information.edtNickName = null;
        information.txtBirthday = null;
        information.txtSex = null;
        information.menuClick = null;
        information.txtPhone = null;
    }
}
