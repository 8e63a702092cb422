/*
 * Connects IdentifyCardListActivity's list and add button to the views with matching ids in the
 * given source, and forwards add-button clicks to the activity's onClick through a debouncing
 * listener. unbind clears both fields so the activity no longer holds those views.
 */
package com.example.littlebear.main.person;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class IdentifyCardListActivity$$ViewBinder<T extends com.example.littlebear.main.person.IdentifyCardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_identify, "field 'listIdentify'");
    target.listIdentify = finder.castView(view, R.id.list_identify, "field 'listIdentify'");
    // findRequiredView fails at bind time if the layout lacks this id. The click listener goes on
    // the same view that is stored in btnAddIdentify.
    view = finder.findRequiredView(source, R.id.btn_add_identify, "field 'btnAddIdentify' and method 'onClick'");
    target.btnAddIdentify = finder.castView(view, R.id.btn_add_identify, "field 'btnAddIdentify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.listIdentify = null;
    target.btnAddIdentify = null;
  }
}
