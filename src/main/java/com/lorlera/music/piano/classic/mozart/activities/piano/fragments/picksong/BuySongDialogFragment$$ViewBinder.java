/*
 * Connects a BuySongDialogFragment to its inflated layout. It finds the price and question text
 * views by id and stores them in the fragment's fields, and it routes taps on the yes and no
 * buttons to onYesClick and onNoClick. unbind clears only the two view fields; the click listeners
 * stay on the views.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class BuySongDialogFragment$$ViewBinder<T extends BuySongDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // member in that error.
    view = finder.findRequiredView(source, R.id.BuyDialogFragment_Price, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.BuyDialogFragment_Price, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.BuyDialogFragment_Question, "field 'mQuestionTv'");
    target.mQuestionTv = finder.castView(view, R.id.BuyDialogFragment_Question, "field 'mQuestionTv'");
    view = finder.findRequiredView(source, R.id.BuyDialogFragment_YesButton, "method 'onYesClick'");
    // DebouncingOnClickListener ignores taps that follow each other too closely, so a fast double
    // tap calls onYesClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.BuyDialogFragment_NoButton, "method 'onNoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPriceTV = null;
    target.mQuestionTv = null;
  }
}
