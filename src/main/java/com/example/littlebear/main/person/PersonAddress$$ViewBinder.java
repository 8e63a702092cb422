/*
 * Connects PersonAddress to its layout. bind looks up the address list and the add button by id,
 * casts each into the activity's fields, and sends clicks on the add button through a debouncing
 * listener to the activity's onClick. unbind sets both fields back to null so the activity no
 * longer holds the views.
 */
package com.example.littlebear.main.person;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class PersonAddress$$ViewBinder<T extends PersonAddress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_address, "field 'listAddress'");
    target.listAddress = finder.castView(view, R.id.list_address, "field 'listAddress'");
    view = finder.findRequiredView(source, R.id.add_adderss, "field 'btnAddress' and method 'onClick'");
    target.btnAddress = finder.castView(view, R.id.add_adderss, "field 'btnAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listAddress = null;
    target.btnAddress = null;
  }
}
