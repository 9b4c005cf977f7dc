/*
 * Binds a category row's views. bind finds the nested instrument list and the category name text
 * by id in the row view and stores them on the holder. It throws if either is missing or of the
 * wrong type, and unbind nulls both fields.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickinstrument;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlera.music.piano.classic.mozart.R;

public class PickCategoryAdapter$ViewHolder$$ViewBinder<T extends PickCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.EntryPickCategory_InstrumentsRV, "field 'categoryRv'");
    target.categoryRv = finder.castView(view, R.id.EntryPickCategory_InstrumentsRV, "field 'categoryRv'");
    view = finder.findRequiredView(source, R.id.EntryPickCategory_CategoryNameTV, "field 'categoryNameTv'");
    target.categoryNameTv = finder.castView(view, R.id.EntryPickCategory_CategoryNameTV, "field 'categoryNameTv'");
  }

  @Override public void unbind(T target) {
    target.categoryRv = null;
    target.categoryNameTv = null;
  }
}
