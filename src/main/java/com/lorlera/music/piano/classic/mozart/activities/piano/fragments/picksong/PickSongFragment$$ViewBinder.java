/*
 * Connects the fragment's layout to its fields and click handlers. bind looks up each view by id
 * inside the given source through the finder, casts it to the field's type and stores it on the
 * target. Views that trigger an action also get a click listener that calls the matching method on
 * the target. Four toolbar buttons only get a listener and are never stored. unbind later clears
 * the stored fields so the target no longer holds its views.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class PickSongFragment$$ViewBinder<T extends PickSongFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field. The quoted strings only describe the field and method being
   * bound, for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same id is passed again to castView so that a view of the wrong type can be reported
    // against that id.
    view = finder.findRequiredView(source, R.id.PickSongFragment_List, "field 'mSongsList'");
    target.mSongsList = finder.castView(view, R.id.PickSongFragment_List, "field 'mSongsList'");
    view = finder.findRequiredView(source, R.id.PickSongFragment_CashBalance, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.PickSongFragment_CashBalance, "field 'mCashBalanceTV'");
    // The buttons that both fill a field and trigger a method keep the returned view in the local
    // variable so the listener can be attached before it is reassigned.
    view = finder.findRequiredView(source, R.id.PickSongFragment_VeryEasyBtn, "field 'veryEasyLabel' and method 'onVeryEasyBtnClick'");
    target.veryEasyLabel = finder.castView(view, R.id.PickSongFragment_VeryEasyBtn, "field 'veryEasyLabel'");
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a double
    // tap starts the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVeryEasyBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.PickSongFragment_EasyBtn, "field 'easyLabel' and method 'onEasyBtnClick'");
    target.easyLabel = finder.castView(view, R.id.PickSongFragment_EasyBtn, "field 'easyLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEasyBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.PickSongFragment_NormalBtn, "field 'normalLabel' and method 'onNormalBtnClick'");
    target.normalLabel = finder.castView(view, R.id.PickSongFragment_NormalBtn, "field 'normalLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNormalBtnClick();
      }
    });
    // The Pro button fills the proLabel field but calls onHardBtnClick.
    view = finder.findRequiredView(source, R.id.PickSongFragment_ProBtn, "field 'proLabel' and method 'onHardBtnClick'");
    target.proLabel = finder.castView(view, R.id.PickSongFragment_ProBtn, "field 'proLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHardBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.PickSongFragment_DownloadsBtn, "field 'downloadsLabel' and method 'onDownloadsClick'");
    target.downloadsLabel = finder.castView(view, R.id.PickSongFragment_DownloadsBtn, "field 'downloadsLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDownloadsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.PickSongFragment_RecordsBtn, "field 'mySongsLabel' and method 'onRecordsClick'");
    target.mySongsLabel = finder.castView(view, R.id.PickSongFragment_RecordsBtn, "field 'mySongsLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRecordsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.PickSongFragment_FavouritesBtn, "field 'favouritesLabel' and method 'onFavoritesClick'");
    target.favouritesLabel = finder.castView(view, R.id.PickSongFragment_FavouritesBtn, "field 'favouritesLabel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFavoritesClick();
      }
    });
    // The corner colour view and the toolbar pick-song button are stored without any click
    // handling.
    view = finder.findRequiredView(source, R.id.PickSongFragment_BackgroundCornerColor, "field 'cornerColorer'");
    target.cornerColorer = finder.castView(view, R.id.PickSongFragment_BackgroundCornerColor, "field 'cornerColorer'");
    view = finder.findRequiredView(source, R.id.Toolbar_PickSongBtn, "field 'pickSongBtn'");
    target.pickSongBtn = finder.castView(view, R.id.Toolbar_PickSongBtn, "field 'pickSongBtn'");
    // The menu, pick-instrument, playback and background-music toolbar buttons keep only their
    // listener. No field refers to them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.Toolbar_MenuBtn, "method 'backToMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backToMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.Toolbar_PickInstrumentBtn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPickInstrumentButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.Toolbar_PlaybackBtn, "method 'openPlaybackFragment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openPlaybackFragment();
      }
    });
    view = finder.findRequiredView(source, R.id.Toolbar_BackgroundMusicBtn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackgroundMusicBtnClick();
      }
    });
  }

  /**
   * Nulls the eleven fields filled by bind. The listeners stay attached to the views and still
   * refer to the target.
   */
  @Override public void unbind(T target) {
    target.mSongsList = null;
    target.mCashBalanceTV = null;
    target.veryEasyLabel = null;
    target.easyLabel = null;
    target.normalLabel = null;
    target.proLabel = null;
    target.downloadsLabel = null;
    target.mySongsLabel = null;
    target.favouritesLabel = null;
    target.cornerColorer = null;
    target.pickSongBtn = null;
  }
}
