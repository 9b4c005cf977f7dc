/*
 * Runs a dialog that lists the tracks of a MIDI file and lets the user toggle tracks off before
 * confirming. newInstance stores the context, callback and file path. onCreateView opens the file
 * with MidiEditor and, if that works, fills the list with one row per track. Row taps arrive
 * through onTrackDeleted, which toggles the track id in disabledTracks and dims or restores the
 * row. The done button passes the path and that list to the callback.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments.pickbackgroundmusic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.utils.midiprocessor.MidiEditor;

import java.util.ArrayList;

public class EditBackgroundMusicDialogFragment extends DialogFragment implements EditBackgroundMusicListAdapter.ElementListener {

    private MidiEditor mME;

    private EditSongListener callback;

    @Bind(R.id.EditBackgroundMusicDialogFragment_TracksRV)
    RecyclerView mRV;

    private Context ctx;
    private String originalFilePath;

    private ArrayList<Pair<String, Integer>> tracks;

    /**
     * Holds the track ids the user has toggled off. It starts empty, and onClickTrack adds an id
     * only when it is not already present, so each id appears at most once.
     */
    private ArrayList<Integer> disabledTracks;

    private boolean isScrollable = true;

    public static EditBackgroundMusicDialogFragment newInstance(Context ctx, EditSongListener callback, String originalFilePath) {
        EditBackgroundMusicDialogFragment d = new EditBackgroundMusicDialogFragment();
        d.ctx = ctx;
        d.callback = callback;
        d.originalFilePath = originalFilePath;
        d.disabledTracks = new ArrayList<Integer>();
        // Uses the no-frame style, and onCreateView removes the title feature, so only the
        // inflated layout shows.
        d.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        return d;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_edit_background_music, container, false);
        ButterKnife.bind(this, view);

        // Window features must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        prepareME();
        // If MidiEditor could not open the file, mME stays null and the list gets no adapter, so
        // it shows no rows.
        if (mME != null)
            fillRV();

        LinearLayoutManager layoutManager  = new LinearLayoutManager(getContext());
        mRV.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the dialog, so leaving the screen drops any toggles not confirmed with
        // done.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    private void prepareME(){
        try{
            mME = new MidiEditor(ctx, originalFilePath);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fillRV(){
        mRV.setLayoutManager(new LinearLayoutManager(ctx));
        ArrayList<Pair<Integer, Integer>> programs = mME.getTracksProgramsAndPosition();

        final String[] names = ctx.getResources().getStringArray(R.array.GENERAL_MIDI_NAMES);
        tracks = new ArrayList<Pair<String, Integer>>();
        for(Pair<Integer, Integer> p : programs){
            // Each pair's first value indexes the General MIDI name array, and its second is the
            // id the row reports. For example, a pair (0, 3) gives a row labelled names[0] that
            // reports id 3.
            tracks.add(new Pair<String, Integer>(names[p.first], p.second));
        }

        EditBackgroundMusicListAdapter adapter = new EditBackgroundMusicListAdapter(EditBackgroundMusicDialogFragment.this, tracks);
        mRV.setAdapter(adapter);
    }

    @Override
    public void onTrackDeleted(int trackId, View v) {
        onClickTrack(trackId,v);
    }

    private void onClickTrack(int trackId, View v){
        if(disabledTracks.contains(trackId)){
            // Integer.valueOf makes remove take an object, so it removes the id itself rather than
            // the element at index trackId.
            disabledTracks.remove(Integer.valueOf(trackId));
            v.setAlpha(1.0f);
        }else{
            disabledTracks.add(trackId);
            v.setAlpha(0.3f);
        }
    }

    @OnClick(R.id.EditBackgroundMusicDialogFragment_DoneButton)
    public void onDoneButtonClick(){
        callback.onEditCompleted(originalFilePath, disabledTracks);
        dismiss();
    }

    public interface EditSongListener {
        void onEditCompleted(String originalFilePath, ArrayList<Integer> disabledChannels);
    }
}
