/*
 * Generated ButterKnife binder for RechargeActivity: bind looks up four required views by id,
 * casts each into its field, and routes clicks on the two buttons to the activity's onClick;
 * unbind nulls all four fields. A missing id makes findRequiredView fail during bind, so the
 * layout must contain all of them.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_recharge, "field 'mRecharge'");
    target.mRecharge = finder.castView(view, R.id.grid_recharge, "field 'mRecharge'");
    view = finder.findRequiredView(source, R.id.txt_balance, "field 'tBalance'");
    target.tBalance = finder.castView(view, R.id.txt_balance, "field 'tBalance'");
    view = finder.findRequiredView(source, R.id.menu_click, "field 'mClick' and method 'onClick'");
    target.mClick = finder.castView(view, R.id.menu_click, "field 'mClick'");
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_recharge_type, "field 'btnRecharge' and method 'onClick'");
    target.btnRecharge = finder.castView(view, R.id.btn_recharge_type, "field 'btnRecharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecharge = null;
    target.tBalance = null;
    target.mClick = null;
    target.btnRecharge = null;
  }
}
