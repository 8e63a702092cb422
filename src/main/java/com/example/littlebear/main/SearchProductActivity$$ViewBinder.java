/*
 * Wires the search screen's views into SearchProductActivity's fields. It also sends clicks on the
 * cancel text and the four ranking tabs to the activity's single onClick. bind looks up each view
 * by id, casts it to the field's type and assigns it. unbind nulls the same eight fields, so the
 * activity keeps no view references after unbinding.
 */
package com.example.littlebear.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;
import com.example.littlebear.utils.ClearEditText;
import com.example.littlebear.widget.xgridview.CustomGridview;
import com.example.littlebear.widget.xgridview.CustomScrollView;

public class SearchProductActivity$$ViewBinder<T extends SearchProductActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails on an id the layout lacks, and its message names the field, so a
   * missing view stops bind rather than leaving a null field. The view variable is reused for each
   * lookup, so each listener goes on the view that was just found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_search_product, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_search_product, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.txt_search_cancel_product, "field 'txtSearch' and method 'onClick'");
    target.txtSearch = finder.castView(view, R.id.txt_search_cancel_product, "field 'txtSearch'");
    // Each clickable view gets its own debouncing listener, which drops rapid repeat clicks. All
    // of them forward to the one onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_sales, "field 'rankingSales' and method 'onClick'");
    target.rankingSales = finder.castView(view, R.id.ranking_sales, "field 'rankingSales'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_price, "field 'rankingPrice' and method 'onClick'");
    target.rankingPrice = finder.castView(view, R.id.ranking_price, "field 'rankingPrice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_area, "field 'rankingArea' and method 'onClick'");
    target.rankingArea = finder.castView(view, R.id.ranking_area, "field 'rankingArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ranking_place, "field 'rankingPlace' and method 'onClick'");
    target.rankingPlace = finder.castView(view, R.id.ranking_place, "field 'rankingPlace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The grid and the scroll container are only bound as fields here; their item, refresh and
    // load listeners are attached in the activity's initData.
    view = finder.findRequiredView(source, R.id.grid_search_product, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid_search_product, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.refresh_search_view, "field 'ptr'");
    target.ptr = finder.castView(view, R.id.refresh_search_view, "field 'ptr'");
  }

  /**
   * Clears exactly the eight fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.edtSearch = null;
    target.txtSearch = null;
    target.rankingSales = null;
    target.rankingPrice = null;
    target.rankingArea = null;
    target.rankingPlace = null;
    target.gridView = null;
    target.ptr = null;
  }
}
