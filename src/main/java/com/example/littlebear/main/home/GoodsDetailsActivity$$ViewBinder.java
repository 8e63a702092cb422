/*
 * Binds the detail screen's views to the activity's fields and routes its button taps. bind looks
 * up each required view by id in source through the Finder and casts it into the matching field on
 * target; a view that is absent makes the lookup fail, and the description string names the field
 * for that error. The four buttons all forward to the single target.onClick, which tells them
 * apart by view id. unbind clears the same six fields so the activity no longer holds the views.
 */
package com.example.littlebear.main.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class GoodsDetailsActivity$$ViewBinder<T extends GoodsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_goods, "field 'webGoods'");
    target.webGoods = finder.castView(view, R.id.web_goods, "field 'webGoods'");
    view = finder.findRequiredView(source, R.id.btn_details_collect, "field 'btnCollect' and method 'onClick'");
    target.btnCollect = finder.castView(view, R.id.btn_details_collect, "field 'btnCollect'");
    // The debouncing listener drops a tap that arrives while an earlier tap is still being
    // dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_details_shopping, "field 'btnShopping' and method 'onClick'");
    target.btnShopping = finder.castView(view, R.id.btn_details_shopping, "field 'btnShopping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_details_add_shop, "field 'btnAddShop' and method 'onClick'");
    target.btnAddShop = finder.castView(view, R.id.btn_details_add_shop, "field 'btnAddShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_details_now_buy, "field 'btnNowBuy' and method 'onClick'");
    target.btnNowBuy = finder.castView(view, R.id.btn_details_now_buy, "field 'btnNowBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ShopNumber only gets a field; it takes no click listener.
    view = finder.findRequiredView(source, R.id.shop_number, "field 'ShopNumber'");
    target.ShopNumber = finder.castView(view, R.id.shop_number, "field 'ShopNumber'");
  }

  /**
   * Nulls exactly the fields that bind set; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.webGoods = null;
    target.btnCollect = null;
    target.btnShopping = null;
    target.btnAddShop = null;
    target.btnNowBuy = null;
    target.ShopNumber = null;
  }
}
