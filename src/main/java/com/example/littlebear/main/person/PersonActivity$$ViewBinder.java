/*
 * Connects PersonActivity's view fields to views in its layout and sends their clicks to its
 * onClick method. ButterKnife.bind calls bind with a Finder and a source object. Each step looks a
 * view up by resource id and casts it into a field on the target. For clickable ids, it also
 * attaches a debouncing listener that forwards the click to target.onClick. unbind sets each of
 * the same 26 fields back to null. The fields are assigned directly, so in PersonActivity they
 * must stay non-private and keep these exact names and compatible types.
 */
package com.example.littlebear.main.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

/**
 * Any PersonActivity or subclass can be bound, because only fields and the onClick method declared
 * in PersonActivity are touched.
 */
public class PersonActivity$$ViewBinder<T extends PersonActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for each id; for an activity bind, that is the
   * activity itself. Lookups run in the written order. The first id missing from the layout throws
   * and stops binding, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every view that needs both a field assignment and a click listener.
    View view;
    // The quoted description is used only to build the exception message when the id is absent
    // from the layout.
    view = finder.findRequiredView(source, R.id.img_setting, "field 'imgSetting' and method 'onClick'");
    // castView checks the view against the field's declared type. A layout that puts a view of
    // another class at this id fails here with a clear message, rather than later with a
    // ClassCastException.
    target.imgSetting = finder.castView(view, R.id.img_setting, "field 'imgSetting'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // fast double tap does not open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener in this method calls the same target.onClick, and that method tells the
        // views apart by their id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.head_rela, "field 'Head' and method 'onClick'");
    target.Head = finder.castView(view, R.id.head_rela, "field 'Head'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are display-only views. Each is looked up and cast in a single expression, and no
    // listener is attached.
    target.txtLoginEdit = finder.castView(finder.findRequiredView(source, R.id.txt_login_user, "field 'txtLoginEdit'"), R.id.txt_login_user, "field 'txtLoginEdit'");
    target.txtPersonLogin = finder.castView(finder.findRequiredView(source, R.id.txt_person_login, "field 'txtPersonLogin'"), R.id.txt_person_login, "field 'txtPersonLogin'");
    target.txtPersonRegister = finder.castView(finder.findRequiredView(source, R.id.txt_person_register, "field 'txtPersonRegister'"), R.id.txt_person_register, "field 'txtPersonRegister'");
    // The logged-out banner is clickable as well as stored in a field, so PersonActivity can both
    // toggle its visibility and route its taps.
    view = finder.findRequiredView(source, R.id.lin_no_login, "field 'LinNoLogin' and method 'onClick'");
    target.LinNoLogin = finder.castView(view, R.id.lin_no_login, "field 'LinNoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_order, "field 'relOrder' and method 'onClick'");
    target.relOrder = finder.castView(view, R.id.rel_order, "field 'relOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_payment, "field 'linPayment' and method 'onClick'");
    target.linPayment = finder.castView(view, R.id.lin_payment, "field 'linPayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_delivery, "field 'linDelivery' and method 'onClick'");
    target.linDelivery = finder.castView(view, R.id.lin_delivery, "field 'linDelivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_evaluation, "field 'linEvaluation' and method 'onClick'");
    target.linEvaluation = finder.castView(view, R.id.lin_evaluation, "field 'linEvaluation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_collection, "field 'linCollection' and method 'onClick'");
    target.linCollection = finder.castView(view, R.id.lin_collection, "field 'linCollection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These are the four badge text views whose visibility and text PersonActivity sets from the
    // order count response.
    target.txtPayment = finder.castView(finder.findRequiredView(source, R.id.shop_number_payment, "field 'txtPayment'"), R.id.shop_number_payment, "field 'txtPayment'");
    target.txtDelivery = finder.castView(finder.findRequiredView(source, R.id.shop_number_delivery, "field 'txtDelivery'"), R.id.shop_number_delivery, "field 'txtDelivery'");
    target.txtCollection = finder.castView(finder.findRequiredView(source, R.id.shop_number_collection, "field 'txtCollection'"), R.id.shop_number_collection, "field 'txtCollection'");
    target.txtEvaluation = finder.castView(finder.findRequiredView(source, R.id.shop_number_evaluation, "field 'txtEvaluation'"), R.id.shop_number_evaluation, "field 'txtEvaluation'");
    // From here to the end, each entry row follows the same pattern: a required lookup, a cast
    // into the field, and a debouncing listener to onClick.
    view = finder.findRequiredView(source, R.id.person_info, "field 'personInfo' and method 'onClick'");
    target.personInfo = finder.castView(view, R.id.person_info, "field 'personInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_commit, "field 'personCommit' and method 'onClick'");
    target.personCommit = finder.castView(view, R.id.person_commit, "field 'personCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_collect, "field 'personCollect' and method 'onClick'");
    target.personCollect = finder.castView(view, R.id.person_collect, "field 'personCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.person_safe, "field 'personSafe' and method 'onClick'");
    target.personSafe = finder.castView(view, R.id.person_safe, "field 'personSafe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_address, "field 'relAddress' and method 'onClick'");
    target.relAddress = finder.castView(view, R.id.rel_address, "field 'relAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_card, "field 'relCard' and method 'onClick'");
    target.relCard = finder.castView(view, R.id.rel_card, "field 'relCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_contact, "field 'relContact' and method 'onClick'");
    target.relContact = finder.castView(view, R.id.rel_contact, "field 'relContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_question, "field 'relQuestion' and method 'onClick'");
    target.relQuestion = finder.castView(view, R.id.rel_question, "field 'relQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id is rel_recharge while the field is relCharge. Each name must stay in step with
    // its own side: the layout for the id, the activity for the field.
    view = finder.findRequiredView(source, R.id.rel_recharge, "field 'relCharge' and method 'onClick'");
    target.relCharge = finder.castView(view, R.id.rel_recharge, "field 'relCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_rebate, "field 'relRebate' and method 'onClick'");
    target.relRebate = finder.castView(view, R.id.rel_rebate, "field 'relRebate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rel_invitation, "field 'relInvitation' and method 'onClick'");
    target.relInvitation = finder.castView(view, R.id.rel_invitation, "field 'relInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's references to the bound views, so the view tree is no longer held
   * through these fields. Every field assigned in bind is listed here.
   */
  @Override public void unbind(T target) {
    target.imgSetting = null;
    target.Head = null;
    target.txtLoginEdit = null;
    target.txtPersonLogin = null;
    target.txtPersonRegister = null;
    target.LinNoLogin = null;
    target.relOrder = null;
    target.linPayment = null;
    target.linDelivery = null;
    target.linEvaluation = null;
    target.linCollection = null;
    target.txtPayment = null;
    target.txtDelivery = null;
    target.txtCollection = null;
    target.txtEvaluation = null;
    target.personInfo = null;
    target.personCommit = null;
    target.personCollect = null;
    target.personSafe = null;
    target.relAddress = null;
    target.relCard = null;
    target.relContact = null;
    target.relQuestion = null;
    target.relCharge = null;
    target.relRebate = null;
    target.relInvitation = null;
  }
}
