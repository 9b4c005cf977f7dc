/*
 * Binds a RateUsDialog to its inflated layout. bind stores the thank-you text view in mInfo and
 * gives the rate, later and never buttons debouncing click listeners that call the matching dialog
 * methods. unbind clears the field again.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.rating;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class RateUsDialog$$ViewBinder<T extends RateUsDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field or method if the id is
        // absent from the layout, so all four views must exist in the dialog layout.
        view = finder.findRequiredView(source, R.id.rate_us_dialog_thank_you, "field 'mInfo'");
        target.mInfo = finder.castView(view, R.id.rate_us_dialog_thank_you, "field 'mInfo'");
        view = finder.findRequiredView(source, R.id.rate_us_dialog_rate_button, "method 'onRateUsButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRateUsButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.rate_us_dialog_later_button, "method 'onLaterButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLaterButtonClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.rate_us_dialog_never_button, "method 'onNeverButtonClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNeverButtonClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field reference is dropped here; the click listeners stay on the views.
        target.mInfo = null;
    }
}
