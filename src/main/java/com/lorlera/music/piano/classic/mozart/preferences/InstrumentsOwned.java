/*
 * Keeps the set of owned instrument tags as one semicolon-terminated string in a private
 * SharedPreferences file behind a lazily created singleton. getInstruments splits and parses that
 * string. addInstrument reads the list, appends a tag only if it is absent, and rewrites the whole
 * string, so each call costs a full read and a commit.
 */
package com.lorlera.music.piano.classic.mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class InstrumentsOwned {
    // Shared Preferences
    private static final String INST_OWN_PREFERENCES = "com.euvic.babypianobeats.userinstruments";
    private static final String INST_OWN_KEY="INSTRUMENTS";

    private Context ctx;
    // Shared Preferences
    private SharedPreferences sharedPrefs;
    private static InstrumentsOwned instance;

    public static InstrumentsOwned getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new InstrumentsOwned(context);
        }
        return instance;
    }

    /**
     * The Context from the first getInstance call is kept; it opens the preferences file once.
     */
    private InstrumentsOwned(Context context) {
        ctx=context;
        sharedPrefs = ctx.getSharedPreferences(INST_OWN_PREFERENCES, Context.MODE_PRIVATE);
    }

    public ArrayList<Integer> getInstruments(){
        ArrayList<Integer> res = new ArrayList<>();
        // With nothing stored, "" splits to [""], which is skipped, so the list is empty. "3;7;"
        // yields [3,7] because split drops trailing empties. A non-numeric piece throws
        // NumberFormatException.
        for(String program : sharedPrefs.getString(INST_OWN_KEY,"").split(";")){
            if(!program.isEmpty()) res.add(Integer.valueOf(program));
        }
        return res;
    }

    /**
     * Each tag is read and committed on its own, so n tags cause n writes.
     */
    public void addMultipleInstruments(int[] tags){
        for(int s : tags){
            addInstrument(s);
        }
    }

    public void addInstrument(int instrumentTag){
        ArrayList<Integer> instruments=getInstruments();
        if(instruments==null){
            instruments=new ArrayList<>();
        }
        // The int is boxed and matched with equals, so a tag already present is not added twice,
        // though the string is still rewritten.
        if(!instruments.contains(instrumentTag)) {
            instruments.add(instrumentTag);
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(INST_OWN_KEY, arrayListToSemicolonSeparatedString(instruments));
        editor.commit();
    }

    /**
     * Every value, including the last, is followed by ';': [3,7] gives "3;7;" and an empty list
     * gives "".
     */
    private String arrayListToSemicolonSeparatedString(ArrayList<Integer> input){
        String output="";
        for(int i=0 ; i<input.size() ; i++){
            output+=String.valueOf(input.get(i))+";";
        }
        return output;
    }
}
