/*
 * Binds the splash layout's popup_container view into SplashScreen's public container field when
 * ButterKnife.bind runs for that activity, and sets the field back to null on unbind.
 */
package com.elrevik.vee;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class SplashScreen$$ViewBinder<T extends SplashScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.popup_container, "field 'container'");
    target.container = (LinearLayout) finder.castView(view, R.id.popup_container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.container = null;
  }
}
