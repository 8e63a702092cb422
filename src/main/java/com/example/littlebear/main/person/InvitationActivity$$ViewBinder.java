/*
 * Connects InvitationActivity's seven fields to the views with matching ids in the source. Clicks
 * on four of them (the code area, the menu button, the details text and the copy text) go to the
 * activity's single onClick, each through a debouncing listener that ignores rapid repeat clicks.
 * Every lookup is required, so a layout missing any of these ids fails at bind time. unbind sets
 * all seven fields back to null.
 */
package com.example.littlebear.main.person;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class InvitationActivity$$ViewBinder<T extends com.example.littlebear.main.person.InvitationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lin_code, "field 'mCode' and method 'onClick'");
    target.mCode = finder.castView(view, R.id.lin_code, "field 'mCode'");
    // The listener goes on the same view that was just stored. All four handlers call the same
    // onClick, which tells the views apart by their id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu_click, "field 'btnClick' and method 'onClick'");
    target.btnClick = finder.castView(view, R.id.menu_click, "field 'btnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // These three text fields only display values and get no listener.
    view = finder.findRequiredView(source, R.id.txt_invitecode, "field 'tInvitecode'");
    target.tInvitecode = finder.castView(view, R.id.txt_invitecode, "field 'tInvitecode'");
    view = finder.findRequiredView(source, R.id.txt_all_people, "field 'tPeople'");
    target.tPeople = finder.castView(view, R.id.txt_all_people, "field 'tPeople'");
    view = finder.findRequiredView(source, R.id.txt_all_money, "field 'tMoney'");
    target.tMoney = finder.castView(view, R.id.txt_all_money, "field 'tMoney'");
    view = finder.findRequiredView(source, R.id.txt_invitation_details, "field 'tInvitationDetails' and method 'onClick'");
    target.tInvitationDetails = finder.castView(view, R.id.txt_invitation_details, "field 'tInvitationDetails'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_copy, "field 'txtCopy' and method 'onClick'");
    target.txtCopy = finder.castView(view, R.id.txt_copy, "field 'txtCopy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the field references only; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.mCode = null;
    target.btnClick = null;
    target.tInvitecode = null;
    target.tPeople = null;
    target.tMoney = null;
    target.tInvitationDetails = null;
    target.txtCopy = null;
  }
}
