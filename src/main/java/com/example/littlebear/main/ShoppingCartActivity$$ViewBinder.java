/*
 * Binds the four view fields of the shopping-cart screen by resource id from the given source.
 * findRequiredView fails if an id is absent, and castView converts each view to its field's type.
 * unbind clears the same four fields.
 */
package com.example.littlebear.main;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class ShoppingCartActivity$$ViewBinder<T extends ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.menuTitle = finder.castView(finder.findRequiredView(source, R.id.menu_shop_title, "field 'menuTitle'"), R.id.menu_shop_title, "field 'menuTitle'");
    target.webShop = finder.castView(finder.findRequiredView(source, R.id.web_shop, "field 'webShop'"), R.id.web_shop, "field 'webShop'");
    target.menuBack = finder.castView(finder.findRequiredView(source, R.id.menu_back, "field 'menuBack'"), R.id.menu_back, "field 'menuBack'");
    target.linTip = finder.castView(finder.findRequiredView(source, R.id.lin_tip_shop, "field 'linTip'"), R.id.lin_tip_shop, "field 'linTip'");
  }

  /**
   * Nulling the fields drops the target's references to the views, so the fields must not be used
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.menuTitle = null;
    target.webShop = null;
    target.menuBack = null;
    target.linTip = null;
  }
}
