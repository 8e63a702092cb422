/*
 * Connects an InvitationAddActivity to its layout: bind looks up each required view by id, casts
 * it into the matching activity field, and routes clicks on the scan button and the submit button
 * to the activity's single onClick, which tells them apart by view id. unbind nulls the same four
 * fields so the activity stops holding the views.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class InvitationAddActivity$$ViewBinder<T extends InvitationAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // both buttons and both text views must exist.
    view = finder.findRequiredView(source, R.id.menu_click, "field 'btnClick' and method 'onClick'");
    target.btnClick = finder.castView(view, R.id.menu_click, "field 'btnClick'");
    // The debouncing listener ignores clicks that follow an accepted one before the main thread
    // has moved on, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tInvitecode = finder.castView((View) finder.findRequiredView(source, R.id.edt_invitation, "field 'tInvitecode'"), R.id.edt_invitation, "field 'tInvitecode'");
    view = finder.findRequiredView(source, R.id.btn_invitation, "field 'bInvitation' and method 'onClick'");
    target.bInvitation = finder.castView(view, R.id.btn_invitation, "field 'bInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tNode = finder.castView((View) finder.findRequiredView(source, R.id.txt_invitation_node, "field 'tNode'"), R.id.txt_invitation_node, "field 'tNode'");
  }

  @Override
  public void unbind(T target) {
    target.btnClick = null;
    target.tInvitecode = null;
    target.bInvitation = null;
    target.tNode = null;
  }
}
