/*
 * Binds a ComposerFragment to its inflated view. The picture, description and credits-link views
 * go into fields, and six clickable views forward debounced clicks to fragment methods. The
 * toolbar ids are looked up in the fragment's own view, so its layout must contain those toolbar
 * buttons or bind throws. unbind clears only the three fields.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.composer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorlera.music.piano.classic.mozart.R;

public class ComposerFragment$$ViewBinder<T extends com.lorlera.music.piano.classic.mozart.activities.piano.fragments.composer.ComposerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.composer_fragment_picture, "field 'composerImage'");
    target.composerImage = finder.castView(view, R.id.composer_fragment_picture, "field 'composerImage'");
    view = finder.findRequiredView(source, R.id.composer_fragment_description, "field 'composerDescription'");
    target.composerDescription = finder.castView(view, R.id.composer_fragment_description, "field 'composerDescription'");
    // The credits link is both stored in a field and made clickable from the same looked-up view.
    view = finder.findRequiredView(source, R.id.composer_fragment_credits_link, "field 'creditsLink' and method 'onCreditsLinkClicked'");
    target.creditsLink = finder.castView(view, R.id.composer_fragment_credits_link, "field 'creditsLink'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCreditsLinkClicked();
        }
      });
    // Here the toolbar menu button calls backToMenu; it gets only a listener, no field.
    view = finder.findRequiredView(source, R.id.Toolbar_MenuBtn, "method 'backToMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backToMenu();
        }
      });
    // These toolbar buttons call handlers with the same names as in the activity's binder, but the
    // handlers belong to the fragment.
    view = finder.findRequiredView(source, R.id.Toolbar_PickSongBtn, "method 'openPickSongFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openPickSongFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.Toolbar_PickInstrumentBtn, "method 'onPickInstrumentButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPickInstrumentButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.Toolbar_PlaybackBtn, "method 'openPlaybackFragment'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openPlaybackFragment();
        }
      });
    view = finder.findRequiredView(source, R.id.Toolbar_BackgroundMusicBtn, "method 'onBackgroundMusicBtnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackgroundMusicBtnClick();
        }
      });
  }

  /**
   * Only the three field references are dropped; the six listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.composerImage = null;
    target.composerDescription = null;
    target.creditsLink = null;
  }
}
