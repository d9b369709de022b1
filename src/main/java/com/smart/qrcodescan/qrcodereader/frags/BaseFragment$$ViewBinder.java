/*
 * ButterKnife binder that fills BaseFragment's toolbar and title fields from the inflated view.
 * Both lookups are optional, so a layout without them leaves the fields null. unbind clears both
 * fields.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.smart.qrcodescan.qrcodereader.R;

public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findOptionalView(source, R.id.toolbar_tv_title, null);
    target.tvTitle = finder.castView(view, R.id.toolbar_tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
  }
}
