/*
 * Looks up the required txt_pass view in the source during bind, casts it into WelcomeActivity's
 * txtPass field, and clears that field again in unbind.
 */
package com.example.littlebear.main;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class WelcomeActivity$$ViewBinder<T extends com.example.littlebear.main.WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_pass, "field 'txtPass'");
    target.txtPass = finder.castView(view, R.id.txt_pass, "field 'txtPass'");
  }

  @Override
  public void unbind(T target) {
    target.txtPass = null;
  }
}
