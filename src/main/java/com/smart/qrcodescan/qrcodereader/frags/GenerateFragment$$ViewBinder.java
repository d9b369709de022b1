/*
 * ButterKnife binder for GenerateFragment. It calls the base binder first, which fills toolbar and
 * tvTitle, and then binds the text field and the generate button. Both of these lookups are
 * required, so a layout lacking either view fails during bind. unbind clears the fields in the
 * same order.
 */
package com.smart.qrcodescan.qrcodereader.frags;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.smart.qrcodescan.qrcodereader.R;

public class GenerateFragment$$ViewBinder<T extends GenerateFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.etTextToGenerate, "field 'etTextToGenerate'");
    target.etTextToGenerate = finder.castView(view, R.id.etTextToGenerate, "field 'etTextToGenerate'");
    view = finder.findRequiredView(source, R.id.tvGenerate, "field 'tvGenerate'");
    target.tvGenerate = finder.castView(view, R.id.tvGenerate, "field 'tvGenerate'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.etTextToGenerate = null;
    target.tvGenerate = null;
  }
}
