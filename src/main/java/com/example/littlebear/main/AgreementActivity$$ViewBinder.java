/*
 * Connects AgreementActivity's txtAgreement field to the txt_agreement view when ButterKnife binds
 * the activity, and nulls it again on unbind.
 */
package com.example.littlebear.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class AgreementActivity$$ViewBinder<T extends AgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no such id, and puts the quoted text in the
    // error message.
    view = finder.findRequiredView(source, R.id.txt_agreement, "field 'txtAgreement'");
    target.txtAgreement = finder.castView(view, R.id.txt_agreement, "field 'txtAgreement'");
  }

  @Override public void unbind(T target) {
    target.txtAgreement = null;
  }
}
