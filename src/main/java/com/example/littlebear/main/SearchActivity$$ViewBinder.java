/*
 * Connects each view field of a SearchActivity to its layout view by id, and sends clicks on the
 * delete icon and the cancel text to the activity's onClick. bind looks up each view through the
 * Finder, casts it into the target's field, and attaches a click listener where one is needed.
 * unbind clears all six fields so the activity stops holding those views.
 */
package com.example.littlebear.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class SearchActivity$$ViewBinder<T extends com.example.littlebear.main.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string lets a missing id be reported by field name. The single view variable
    // is reused for every lookup, so each listener must be attached right after its own lookup.
    view = finder.findRequiredView(source, R.id.rel_search_history, "field 'relHistory'");
    target.relHistory = finder.castView(view, R.id.rel_search_history, "field 'relHistory'");
    view = finder.findRequiredView(source, R.id.img_search_delete, "field 'SearchDelete' and method 'onClick'");
    target.SearchDelete = finder.castView(view, R.id.img_search_delete, "field 'SearchDelete'");
    // The debouncing listener filters out repeated clicks that arrive in quick succession before
    // calling onClick through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flowlayout_history, "field 'mFlowLayoutHistory'");
    target.mFlowLayoutHistory = finder.castView(view, R.id.flowlayout_history, "field 'mFlowLayoutHistory'");
    view = finder.findRequiredView(source, R.id.flowlayout, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.flowlayout, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.txt_search_cancel, "field 'txtSearch' and method 'onClick'");
    target.txtSearch = finder.castView(view, R.id.txt_search_cancel, "field 'txtSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the click listeners set in bind stay on the views.
    target.relHistory = null;
    target.SearchDelete = null;
    target.mFlowLayoutHistory = null;
    target.mFlowLayout = null;
    target.edtSearch = null;
    target.txtSearch = null;
  }
}
