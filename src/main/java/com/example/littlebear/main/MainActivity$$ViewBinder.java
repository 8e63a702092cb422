/*
 * Binds the main screen's tab radio group from the layout to mTabButtonGroup, failing if the ID is
 * missing, and clears that field on unbind.
 */
package com.example.littlebear.main;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.main_radiogroup, "field 'mTabButtonGroup'");
        target.mTabButtonGroup = finder.castView(view, R.id.main_radiogroup, "field 'mTabButtonGroup'");
    }

    @Override
    public void unbind(T target) {
        target.mTabButtonGroup = null;
    }
}
