/*
 * Asks the user to confirm deleting a song, reusing the buy dialog layout with its price line
 * hidden. newInstance stores the context, song name, file path and listener. On yes, the path is
 * passed to the listener; the fragment itself touches no file. Both buttons, tapping outside and
 * pausing the fragment all dismiss the dialog.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.picksong;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;

import java.io.File;

public class DeleteSongDialogFragment extends DialogFragment {

  @Bind(R.id.BuyDialogFragment_Price) TextView mPriceTV;
  @Bind(R.id.BuyDialogFragment_Question) TextView mQuestionTV;
  int price;
  File file;
  String songId, filePath;
  Context ctx;
  String songName;
  Boolean recorder;
  DeletedListener callback;

  public static DeleteSongDialogFragment newInstance(Context ctx, String songName, String filePath,
      DeletedListener callback) {
    DeleteSongDialogFragment f = new DeleteSongDialogFragment();
    f.ctx = ctx;
    f.songName = songName;
    f.filePath = filePath;
    f.recorder = false;
    f.callback = callback;
    f.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    return f;
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.dialog_fragment_buy, container, false);
    ButterKnife.bind(this, rootView);

    // requestFeature must run before the dialog's content is set, hence here.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(true);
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
    // GONE rather than INVISIBLE, so the empty price line takes up no space in the layout.
    mPriceTV.setVisibility(View.GONE);
    // Places the song name between the two localized question halves, with one space on each side.
    mQuestionTV.setText(getString(R.string.PSF_DeleteQuestion_1) + " " + songName + " "
        + getString(R.string.PSF_DeleteQuestion_2));
  }

  @OnClick(R.id.BuyDialogFragment_YesButton) public void onYesClick() {
    // The listener runs before dismiss, while the dialog is still attached.
    callback.onSongDeleted(filePath);
    dismiss();
  }

  @OnClick(R.id.BuyDialogFragment_NoButton) public void onNoClick() {
    dismiss();
  }


  public interface DeletedListener {
    void onSongDeleted(String path);
  }
}
