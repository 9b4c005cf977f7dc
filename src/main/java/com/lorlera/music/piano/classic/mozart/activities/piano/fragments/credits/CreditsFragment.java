/*
 * Shows the app's credits as a scrolling list and hosts a toolbar that jumps to other screens.
 * onCreateView binds the views and starts loadCredits. loadCredits shows a blocking progress
 * dialog and reads the files under the asset folder named by Global.CREDITS_ROOT on a background
 * thread into title and text pairs. Back on the main thread, it hands those pairs to a
 * CreditsAdapter and dismisses the dialog. Toolbar clicks ask the hosting PianoActivity to switch
 * fragments by id, or go back for the menu button.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.credits;

import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_BACKGROUND_MUSIC;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_INSTRUMENT;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PICK_SONG;
import static com.lorlera.music.piano.classic.mozart.activities.piano.fragments.FragmentsIds.FRAG_PLAYBACK_PLAYER;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.PianoApplication;
import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.activities.piano.PianoActivity;
import com.lorlera.music.piano.classic.mozart.globals.Global;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CreditsFragment extends Fragment {

    private CreditsAdapter adapter;
    @Bind(R.id.CreditsFragment_CreditsRV)
    RecyclerView mCreditsList;
    private Context ctx;
    private ProgressDialog progressDialog;

    /**
     * Filled by the background task and read in onPostExecute. Each pair holds a file name without
     * its extension and that file's text.
     */
    private ArrayList<Pair<String, SpannableStringBuilder>> list;

    public CreditsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached here because loadCredits and its task use ctx rather than calling getActivity
        // again.
        ctx = getActivity();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_credits, container, false);
        // Binding must come before loadCredits, which uses mCreditsList straight away.
        ButterKnife.bind(this, v);

        loadCredits();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        PianoApplication.getInstance().trackScreenView("Credits Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Handles the menu button by passing it to the activity's back handling rather than switching
     * to a named fragment.
     */
    @OnClick(R.id.Toolbar_MenuBtn)
    public void backToMenu() {
        Log.i("CREDITS FRAGMENT", "MENU BTN PRESSED");
        getActivity().onBackPressed();
    }

    /**
     * Each toolbar handler below casts the host to PianoActivity, so these buttons work only
     * inside that activity. Each one passes a FragmentsIds constant to switchFragment.
     */
    @OnClick(R.id.Toolbar_PickSongBtn)
    public void openPickSongFragment() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_SONG);
    }

    @OnClick(R.id.Toolbar_PickInstrumentBtn)
    public void onPickInstrumentButtonClick() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_INSTRUMENT);
    }

    @OnClick(R.id.Toolbar_PlaybackBtn)
    public void openPlaybackFragment() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PLAYBACK_PLAYER);
    }

    @OnClick(R.id.Toolbar_BackgroundMusicBtn)
    public void onBackgroundMusicBtnClick() {
        ((PianoActivity) getActivity()).switchFragment(FRAG_PICK_BACKGROUND_MUSIC);
    }

    private void loadCredits() {
        // The layout is vertical and not reversed, so entries appear top to bottom in the order
        // the list was filled.
        mCreditsList.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                progressDialog = new ProgressDialog(ctx, R.style.ThemeProgressDialog);
                // The dialog is not cancelable, so the user waits until onPostExecute dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // A fresh list is built on each run. If listing or reading throws, the entries
                // added before the failure stay and are still shown.
                list = new ArrayList<Pair<String, SpannableStringBuilder>>();

                BufferedReader reader = null;
                try {
                    String[] files = ctx.getAssets().list(Global.CREDITS_ROOT);
                    for (String filename : files) {
                        // Strips the last extension to make the title; for example, about.txt
                        // becomes about and a.b.txt becomes a.b.
                        String fname = filename.substring(0, filename.lastIndexOf("."));
                        reader = new BufferedReader(
                                new InputStreamReader(ctx.getAssets().open(Global.CREDITS_ROOT + File.separator + filename)));
                        SpannableStringBuilder line_ssb = new SpannableStringBuilder();
                        String line = "";
                        while ((line = reader.readLine()) != null) {

                            // Only lines containing http are parsed as HTML, so their anchors
                            // become link spans. Other lines stay plain text, and any markup in
                            // them is shown literally.
                            if (line.contains("http")) {
                                line_ssb.append(Html.fromHtml(line));
                            } else {
                                line_ssb.append(line);
                            }

                            // readLine drops line breaks, so one is added back after every line,
                            // including the last.
                            line_ssb.append("\n");
                        }
                        list.add(new Pair<String, SpannableStringBuilder>(fname, line_ssb));
                        reader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        reader.close();
                    } catch (Exception ex) {
                        e.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // If the view was destroyed while loading, unbind has already nulled this field,
                // so setting up the list is skipped.
                if (mCreditsList == null)
                    return;
                adapter = new CreditsAdapter(ctx, list);
                mCreditsList.setAdapter(adapter);
                // The activity's buttonClicked flag is reset only after the list is shown.
                progressDialog.dismiss();
                ((PianoActivity) getActivity()).buttonClicked = false;
            }
        }.execute();
    }
}
