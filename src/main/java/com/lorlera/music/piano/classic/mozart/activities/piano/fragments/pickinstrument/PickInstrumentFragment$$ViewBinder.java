/*
 * Connects the instrument picker screen to its layout. bind stores the cash balance text, the
 * category list and the pick-instrument toolbar button on the fragment. It hooks four other
 * toolbar buttons to the fragment's navigation methods through debouncing click listeners. Those
 * four are only click sources and get no fields, so unbind nulls just the three stored views.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class PickInstrumentFragment$$ViewBinder<T extends PickInstrumentFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.PickInstrumentFragment_CashBalance, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.PickInstrumentFragment_CashBalance, "field 'mCashBalanceTV'");
    // Category rows use this same id for their nested lists. The fragment binds before it sets an
    // adapter, so no rows exist yet and only the fragment's own list can match.
    view = finder.findRequiredView(source, R.id.EntryPickCategory_InstrumentsRV, "field 'mInstrumentsRV'");
    target.mInstrumentsRV = finder.castView(view, R.id.EntryPickCategory_InstrumentsRV, "field 'mInstrumentsRV'");
    view = finder.findRequiredView(source, R.id.Toolbar_PickInstrumentBtn, "field 'pickInstrumentButton'");
    target.pickInstrumentButton = finder.castView(view, R.id.Toolbar_PickInstrumentBtn, "field 'pickInstrumentButton'");
    // The view is still required: a layout without this button fails binding even though no field
    // keeps it.
    view = finder.findRequiredView(source, R.id.Toolbar_MenuBtn, "method 'backToMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.Toolbar_PickSongBtn, "method 'openPickSongFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openPickSongFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.Toolbar_PlaybackBtn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openPlaybackFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.Toolbar_BackgroundMusicBtn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackgroundMusicBtnClick();
      }
    });
  }

  /**
   * The toolbar click listeners are left in place; only the stored references are cleared.
   */
  @Override public void unbind(T target) {
    target.mCashBalanceTV = null;
    target.mInstrumentsRV = null;
    target.pickInstrumentButton = null;
  }
}
