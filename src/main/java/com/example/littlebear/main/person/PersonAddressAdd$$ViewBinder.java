/*
 * Connects PersonAddressAdd to its layout. bind finds five input views and the title-bar button by
 * id and casts each into the activity's matching field. The region text view and the button also
 * get a debouncing listener that forwards clicks to the activity's onClick, which tells them apart
 * by view id. unbind sets all six fields back to null.
 */
package com.example.littlebear.main.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class PersonAddressAdd$$ViewBinder<T extends PersonAddressAdd> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_address_name, "field 'addressName'");
    target.addressName = finder.castView(view, R.id.edt_address_name, "field 'addressName'");
    view = finder.findRequiredView(source, R.id.edt_address_phone, "field 'addressPhone'");
    target.addressPhone = finder.castView(view, R.id.edt_address_phone, "field 'addressPhone'");
    // The region field is bound both as a field and as a click source, because tapping it is how
    // onClick opens the address picker.
    view = finder.findRequiredView(source, R.id.edt_address_place, "field 'addressPlace' and method 'onClick'");
    target.addressPlace = finder.castView(view, R.id.edt_address_place, "field 'addressPlace'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_address_details, "field 'addressDetails'");
    target.addressDetails = finder.castView(view, R.id.edt_address_details, "field 'addressDetails'");
    view = finder.findRequiredView(source, R.id.edt_address_post, "field 'addressPost'");
    target.addressPost = finder.castView(view, R.id.edt_address_post, "field 'addressPost'");
    // The title-bar button acts as the save button, and its clicks reach onClick with the
    // menu_click id.
    view = finder.findRequiredView(source, R.id.menu_click, "field 'btnClick' and method 'onClick'");
    target.btnClick = finder.castView(view, R.id.menu_click, "field 'btnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.addressName = null;
    target.addressPhone = null;
    target.addressPlace = null;
    target.addressDetails = null;
    target.addressPost = null;
    target.btnClick = null;
  }
}
