/*
 * Binds the ListView with id list_invitation into InvitationDetailsActivity.listInvitation,
 * failing if the layout lacks it, and clears the field again on unbind.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;

import com.example.littlebear.R;

public class InvitationDetailsActivity$$ViewBinder<T extends InvitationDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_invitation, "field 'listInvitation'");
    target.listInvitation = finder.castView(view, R.id.list_invitation, "field 'listInvitation'");
  }

  @Override
  public void unbind(T target) {
    target.listInvitation = null;
  }
}
