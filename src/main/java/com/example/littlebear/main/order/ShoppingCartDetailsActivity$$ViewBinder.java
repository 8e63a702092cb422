/*
 * Binds the cart screen's title text, WebView, back button and sign-in tip layout by id, casting
 * each to its field type. Every view is required, so a layout missing one fails during bind, and
 * unbind sets all four fields to null.
 */
package com.example.littlebear.main.order;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class ShoppingCartDetailsActivity$$ViewBinder<T extends ShoppingCartDetailsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The title is found under menu_shop_title, not the menu_title id that the other screens pass
    // to setTitleText.
    view = finder.findRequiredView(source, R.id.menu_shop_title, "field 'menuTitle'");
    target.menuTitle = finder.<TextView>castView(view, R.id.menu_shop_title, "field 'menuTitle'");
    view = finder.findRequiredView(source, R.id.web_shop, "field 'webShop'");
    target.webShop = finder.<WebView>castView(view, R.id.web_shop, "field 'webShop'");
    view = finder.findRequiredView(source, R.id.menu_back, "field 'menuBack'");
    target.menuBack = finder.<Button>castView(view, R.id.menu_back, "field 'menuBack'");
    view = finder.findRequiredView(source, R.id.lin_tip_shop, "field 'linTip'");
    target.linTip = finder.<LinearLayout>castView(view, R.id.lin_tip_shop, "field 'linTip'");
  }

  @Override
  public void unbind(T target) {
    target.menuTitle = null;
    target.webShop = null;
    target.menuBack = null;
    target.linTip = null;
  }
}
