/*
 * Wires the fragment's three view fields and four toolbar click handlers to the inflated layout.
 * bind looks up each view by id in the source view, then either casts it to the field's type or
 * attaches a debouncing click listener that calls one fragment method. unbind nulls only the three
 * fields and leaves the listeners on the views.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class PickBackgroundMusicFragment$$ViewBinder<T extends PickBackgroundMusicFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the layout, so every id here must
        // exist; the quoted text names the member in that error.
        view = finder.findRequiredView(source, R.id.PickBackgroundMusicFragment_CashBalance, "field 'mCashBalanceTV'");
        target.mCashBalanceTV = finder.castView(view, R.id.PickBackgroundMusicFragment_CashBalance, "field 'mCashBalanceTV'");
        view = finder.findRequiredView(source, R.id.PickBackgroundMusicFragment_List, "field 'mSongsList'");
        target.mSongsList = finder.castView(view, R.id.PickBackgroundMusicFragment_List, "field 'mSongsList'");
        view = finder.findRequiredView(source, R.id.Toolbar_BackgroundMusicBtn, "field 'pickBackgroundMusicBtn'");
        target.pickBackgroundMusicBtn = finder.castView(view, R.id.Toolbar_BackgroundMusicBtn, "field 'pickBackgroundMusicBtn'");
        view = finder.findRequiredView(source, R.id.Toolbar_MenuBtn, "method 'backToMenu'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // posted, so a quick double tap calls backToMenu only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backToMenu();
            }
        });
        view = finder.findRequiredView(source, R.id.Toolbar_PickSongBtn, "method 'openPickSongFragment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPickSongFragment();
            }
        });
        view = finder.findRequiredView(source, R.id.Toolbar_PickInstrumentBtn, "method 'onPickInstrumentButtonClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPickInstrumentButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.Toolbar_PlaybackBtn, "method 'openPlaybackFragment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openPlaybackFragment();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Runs through ButterKnife.unbind in onDestroyView; the fields stay null until the next
        // bind.
        target.mCashBalanceTV = null;
        target.mSongsList = null;
        target.pickBackgroundMusicBtn = null;
    }
}
