/*
 * Connects the buy dialog's layout to its fragment. bind finds the price text view and the yes and
 * no buttons in the source view, stores them in the fragment's fields, and gives the buttons click
 * listeners that call onYesClick and onNoClick. unbind clears the three fields.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.views.InfoTextView;

public class BuyInstrumentDialogFragment$$ViewBinder<T extends BuyInstrumentDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the field if the layout lacks this id, so a
    // renamed id fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.BuyDialogFragment_Price, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.BuyDialogFragment_Price, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.BuyDialogFragment_YesButton, "field 'mYesButton' and method 'onYesClick'");
    target.mYesButton = finder.castView(view, R.id.BuyDialogFragment_YesButton, "field 'mYesButton'");
    // The debouncing listener drops a click that comes before the next frame re-enables clicks, so
    // a quick double tap normally calls onYesClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.BuyDialogFragment_NoButton, "field 'mNoButton' and method 'onNoClick'");
    target.mNoButton = finder.castView(view, R.id.BuyDialogFragment_NoButton, "field 'mNoButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onNoClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still reference the
   * target.
   */
  @Override public void unbind(T target) {
    target.mPriceTV = null;
    target.mYesButton = null;
    target.mNoButton = null;
  }
}
