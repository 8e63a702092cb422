/*
 * Binds AssortmentActivity's pager and search field to their layout ids on ButterKnife bind, and
 * clears both references on unbind.
 */
package com.example.littlebear.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class AssortmentActivity$$ViewBinder<T extends AssortmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myMesPager_assortment, "field 'myViewPager'");
    target.myViewPager = finder.castView(view, R.id.myMesPager_assortment, "field 'myViewPager'");
    // edtSearch is bound as a TextView, and the activity only gives it a click listener, so it
    // acts as a button that opens search rather than as an input.
    view = finder.findRequiredView(source, R.id.edt_assortment_search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_assortment_search, "field 'edtSearch'");
  }

  @Override public void unbind(T target) {
    target.myViewPager = null;
    target.edtSearch = null;
  }
}
