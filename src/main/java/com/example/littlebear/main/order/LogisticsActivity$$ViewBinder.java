/*
 * Binds the logistics notice screen: it finds the prompt text and both buttons by id and casts
 * each to its field type. Clicks on either button go to the activity's single onClick, and unbind
 * sets all three fields to null.
 */
package com.example.littlebear.main.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class LogisticsActivity$$ViewBinder<T extends LogisticsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_logistics_prompt, "field 'logisticsPrompt'");
    target.logisticsPrompt = finder.<TextView>castView(view, R.id.txt_logistics_prompt, "field 'logisticsPrompt'");
    view = finder.findRequiredView(source, R.id.btn_logistics_manager, "field 'logisticsManager' and method 'onClick'");
    target.logisticsManager = finder.<Button>castView(view, R.id.btn_logistics_manager, "field 'logisticsManager'");
    // DebouncingOnClickListener drops a further click that arrives before the main thread has
    // moved on, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logistics_shoppping, "field 'logisticsShoppping' and method 'onClick'");
    target.logisticsShoppping = finder.<Button>castView(view, R.id.btn_logistics_shoppping, "field 'logisticsShoppping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so the activity must not use them beyond that point.
    target.logisticsPrompt = null;
    target.logisticsManager = null;
    target.logisticsShoppping = null;
  }
}
