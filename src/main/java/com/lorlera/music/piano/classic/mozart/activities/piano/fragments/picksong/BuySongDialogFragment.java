/*
 * Shows a confirmation dialog for buying a song with in-app cash. onCreateView binds the views,
 * splits the "id_price" data string into songId and price, and fills the text. On yes, the price
 * is taken from Cash, the id is recorded in SongsOwned and the listener is told. If the balance is
 * short, a toast is shown instead. Every button path ends in dismiss, and pausing the fragment
 * closes the dialog too.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.preferences.Cash;
import com.lorlera.music.piano.classic.mozart.preferences.SongsOwned;

public class BuySongDialogFragment extends DialogFragment {

  @Bind(R.id.BuyDialogFragment_Price) TextView mPriceTV;
  @Bind(R.id.BuyDialogFragment_Question) TextView mQuestionTv;
  int price;
  String songId;
  Context ctx;
  String songName, songData;
  BoughtListener callback;

  public static BuySongDialogFragment newInstance(Context ctx, String songName,
      String songData, BoughtListener cb) {
    BuySongDialogFragment f = new BuySongDialogFragment();
    f.ctx = ctx;
    f.songName = songName;
    f.songData = songData;
    f.callback = cb;
    f.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    return f;
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View rootView = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
    ButterKnife.bind(this, rootView);

    // requestFeature has to run before the dialog's content is set, which is why it sits here in
    // onCreateView.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(true);

    // Parse the song data ("id_price") to extract the id and the price
    String[] songDatas = this.songData.split("_");
    // For example, "s7_150" gives songId "s7" and price 150. Parts after a second underscore are
    // ignored. A string with no underscore throws ArrayIndexOutOfBoundsException, and a
    // non-numeric price throws NumberFormatException.
    price = Integer.valueOf(songDatas[1]);
    songId = songDatas[0];

    // Fill text views
    mQuestionTv.setText(getResources().getString(R.string.LSA_Question));
    fillTV();
    return rootView;
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onPause() {
    super.onPause();
    dismiss();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  private void fillTV() {
    Drawable vectorIcon = ctx.getResources().getDrawable(R.drawable.cash_note);
    // Sizes the icon as a square as tall as one line of the price text.
    vectorIcon.setBounds(0, 0, mPriceTV.getLineHeight(), mPriceTV.getLineHeight());

    SpannableStringBuilder textWithIcon = new SpannableStringBuilder();
    textWithIcon.append(String.valueOf(price));
    textWithIcon.append("  ");
    // For price 150 the text is "150  " (length 5), so the span covers index 3 only. The first
    // trailing space is drawn as the cash icon, and the second keeps a gap after it.
    textWithIcon.setSpan(new ImageSpan(vectorIcon, ImageSpan.ALIGN_BASELINE),
        textWithIcon.length() - 2, textWithIcon.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    mPriceTV.setText(textWithIcon);
  }

  @OnClick(R.id.BuyDialogFragment_YesButton) public void onYesClick() {
    // A balance exactly equal to the price is enough and leaves zero.
    if (Cash.getInstance(ctx).getCash() >= price) {
      Cash.getInstance(ctx).addCash(-price);
      new SongsOwned(ctx).addSong(songId);
      callback.onSongBought();
      dismiss();
    } else {
      Toast.makeText(ctx, R.string.LSA_NoFunds, Toast.LENGTH_LONG).show();
      dismiss();
    }
  }

  @OnClick(R.id.BuyDialogFragment_NoButton) public void onNoClick() {
    dismiss();
  }

  public interface BoughtListener {
    void onSongBought();
  }
}
