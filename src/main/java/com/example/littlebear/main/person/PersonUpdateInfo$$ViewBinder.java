/*
 * Wires the profile-editing activity's bound fields to the views of its inflated layout, and
 * clears them again. bind looks up each required view by id and casts it into the matching field
 * of the target. The three rows and the save button also get a click listener that forwards to the
 * target's single onClick, which branches on the view id. bind must run after the layout is set,
 * as ButterKnife.bind in onCreate does, because an absent required view makes the lookup fail.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class PersonUpdateInfo$$ViewBinder<T extends PersonUpdateInfo> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a click listener, so the listener lands
        // on the same instance that was just stored.
        View view;
        view = finder.findRequiredView(source, R.id.relative_head, "field 'RelHead' and method 'onClick'");
        target.RelHead = finder.castView(view, R.id.relative_head, "field 'RelHead'");
        // The debouncing listener drops a tap that arrives before the previous one has been
        // handled, so a quick double tap on a row opens its dialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.relative_birthday, "field 'RelBirthday' and method 'onClick'");
        target.RelBirthday = finder.castView(view, R.id.relative_birthday, "field 'RelBirthday'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.relative_sex, "field 'RelSex' and method 'onClick'");
        target.RelSex = finder.castView(view, R.id.relative_sex, "");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // These views, and the phone text below, are only stored; clicks on them are not routed to
        // onClick.
        target.imgHead = finder.castView(finder.findRequiredView(source, R.id.img_head, "field 'imgHead'"), R.id.img_head, "field 'imgHead'");
        target.edtNickName = finder.castView(finder.findRequiredView(source, R.id.edt_nick_name, "field 'edtNickName'"), R.id.edt_nick_name, "field 'edtNickName'");
        target.txtBirthday = finder.castView(finder.findRequiredView(source, R.id.txt_birthday, "field 'txtBirthday'"), R.id.txt_birthday, "field 'txtBirthday'");
        target.txtSex = finder.castView(finder.findRequiredView(source, R.id.txt_sex, "field 'txtSex'"), R.id.txt_sex, "field 'txtSex'");
        view = finder.findRequiredView(source, R.id.menu_click, "field 'menuClick' and method 'onClick'");
        target.menuClick = finder.castView(view, R.id.menu_click, "field 'menuClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.txtPhone = finder.castView(finder.findRequiredView(source, R.id.txt_phone, "field 'txtPhone'"), R.id.txt_phone, "field 'txtPhone'");
    }


    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay on the views.
        target.RelHead = null;
        target.RelBirthday = null;
        target.RelSex = null;

        target.imgHead = null;
        target.edtNickName = null;
        target.txtBirthday = null;
        target.txtSex = null;
        target.menuClick = null;
        target.txtPhone = null;
    }
}
