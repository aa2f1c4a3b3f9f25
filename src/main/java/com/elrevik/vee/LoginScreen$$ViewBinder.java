/*
 * Binds the view with id popup_container in a LoginScreen to its container field, going through
 * the finder's required lookup and cast, and sets the field back to null on unbind.
 */
package com.elrevik.vee;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class LoginScreen$$ViewBinder<T extends com.elrevik.vee.LoginScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.popup_container, "field 'container'");
    target.container = finder.castView(view, R.id.popup_container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.container = null;
  }
}
