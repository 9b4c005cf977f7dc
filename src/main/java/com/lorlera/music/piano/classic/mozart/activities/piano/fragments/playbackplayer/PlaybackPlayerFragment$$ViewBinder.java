/*
 * Wires the playback fragment's views and toolbar clicks. bind looks up three required views by id
 * in the source, casts them into the fragment's fields, and attaches click listeners to four
 * toolbar buttons; each listener calls a fragment method with no arguments. unbind clears only the
 * three view fields. If an id is missing or a cast fails, findRequiredView or castView reports it
 * using the quoted description.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.playbackplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class PlaybackPlayerFragment$$ViewBinder<T extends PlaybackPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target member, so a lookup or cast failure can say which
    // field it was meant for.
    view = finder.findRequiredView(source, R.id.PlaybackPlayerFragment_TracksList, "field 'mTracksList'");
    target.mTracksList = finder.castView(view, R.id.PlaybackPlayerFragment_TracksList, "field 'mTracksList'");
    view = finder.findRequiredView(source, R.id.PlaybackPlayerFragment_CashBalance, "field 'mCashBalanceTV'");
    target.mCashBalanceTV = finder.castView(view, R.id.PlaybackPlayerFragment_CashBalance, "field 'mCashBalanceTV'");
    view = finder.findRequiredView(source, R.id.Toolbar_PlaybackBtn, "field 'playbackButton'");
    target.playbackButton = finder.castView(view, R.id.Toolbar_PlaybackBtn, "field 'playbackButton'");
    view = finder.findRequiredView(source, R.id.Toolbar_MenuBtn, "method 'backToMenu'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls backToMenu once.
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
    view = finder.findRequiredView(source, R.id.Toolbar_PickInstrumentBtn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPickInstrumentButtonClick();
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
   * Only the field bindings are reversed here; the four click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.mTracksList = null;
    target.mCashBalanceTV = null;
    target.playbackButton = null;
  }
}
