/*
 * Binds one instrument tile's views. bind finds the square button, the blockade overlay, the name
 * text and the check overlay by id in the tile view and stores them on the holder. It throws if
 * any is missing or has the wrong type, and unbind clears all four. No click listeners are set
 * here, because the adapter attaches them on every bind.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

public class PickInstrumentsAdapter$ViewHolder$$ViewBinder<T extends PickInstrumentsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.InstrumentPickEntry_Button, "field 'mSqrBtn'");
    target.mSqrBtn = finder.castView(view, R.id.InstrumentPickEntry_Button, "field 'mSqrBtn'");
    // castView checks the found view against the field's RelativeLayout type.
    view = finder.findRequiredView(source, R.id.InstrumentPickEntry_Blockade, "field 'mSqrBlockade'");
    target.mSqrBlockade = finder.castView(view, R.id.InstrumentPickEntry_Blockade, "field 'mSqrBlockade'");
    view = finder.findRequiredView(source, R.id.InstrumentPickEntry_Name, "field 'mInstrumentName'");
    target.mInstrumentName = finder.castView(view, R.id.InstrumentPickEntry_Name, "field 'mInstrumentName'");
    view = finder.findRequiredView(source, R.id.InstrumentPickEntry_CheckRl, "field 'mCheck'");
    target.mCheck = finder.castView(view, R.id.InstrumentPickEntry_CheckRl, "field 'mCheck'");
  }

  @Override public void unbind(T target) {
    target.mSqrBtn = null;
    target.mSqrBlockade = null;
    target.mInstrumentName = null;
    target.mCheck = null;
  }
}
