/*
 * Connects LoginActivity's two input fields, login button, forgot-password text, three third-party
 * login rows and register text to their layout ids. Clicks on the six clickable views are routed
 * to the activity's single onClick, which tells them apart by id. unbind nulls all eight fields
 * but leaves the click listeners on the views.
 */
package com.example.littlebear.main;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.littlebear.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup uses findRequiredView, so a layout missing any of these ids makes binding
    // throw, with the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.edt_username, "field 'UserName'");
    target.UserName = finder.castView(view, R.id.edt_username, "field 'UserName'");
    view = finder.findRequiredView(source, R.id.edt_password, "field 'PassWord'");
    target.PassWord = finder.castView(view, R.id.edt_password, "field 'PassWord'");
    // The description names both the field and the method because this view gets a click listener
    // as well as a field assignment.
    view = finder.findRequiredView(source, R.id.login_menu, "field 'LoginMenu' and method 'onClick'");
    target.LoginMenu = finder.castView(view, R.id.login_menu, "field 'LoginMenu'");
    // DebouncingOnClickListener shares one enabled flag among all its instances and re-enables it
    // on the next main-thread post. A quick double tap, even across two of these views, therefore
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_forget_pwd, "field 'txtForgetPwd' and method 'onClick'");
    target.txtForgetPwd = finder.castView(view, R.id.txt_forget_pwd, "field 'txtForgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_wechat, "field 'LoginWechat' and method 'onClick'");
    target.LoginWechat = finder.castView(view, R.id.login_wechat, "field 'LoginWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_QQ, "field 'LoginQQ' and method 'onClick'");
    target.LoginQQ = finder.castView(view, R.id.login_QQ, "field 'LoginQQ'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_sina, "field 'LoginSina' and method 'onClick'");
    target.LoginSina = finder.castView(view, R.id.login_sina, "field 'LoginSina'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_register, "field 'LoginRegister' and method 'onClick'");
    target.LoginRegister = finder.castView(view, R.id.login_register, "field 'LoginRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.UserName = null;
    target.PassWord = null;
    target.LoginMenu = null;
    target.txtForgetPwd = null;
    target.LoginWechat = null;
    target.LoginQQ = null;
    target.LoginSina = null;
    target.LoginRegister = null;
  }
}
