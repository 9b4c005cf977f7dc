/*
 * Lazily created singleton over a private SharedPreferences file that holds session values: a
 * session status, whether the rating and ad were shown, whether to show the rating, the chosen
 * instrument program, and two timestamps. Each getter reads one key with a fixed default, and each
 * setter commits one key synchronously, so a write is on disk before the setter returns.
 */
package com.lorlera.music.piano.classic.mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    // Shared Preferences
    private static final String SESSION_PREFERENCES = "com.euvic.instrument_piano.session_preferences";

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread.
     */
    private static final String KEY_Program="program";
    private static final String KEY_RatingWasShown="rating";
    private static final String KEY_AdWasShown="addWasShown";
    private static final String KEY_SessionStatus="sessionstatus";
    private static final String KEY_ShowRating="showRating";
    private static final String KEY_LastBackgroundsIndexingDate="lastbackgroundsindexingdate";
    private static final String KEY_LastFileChangeDate="lastfilechangedate";


    /**
     * Holds the Context from the first getInstance call; it is used once to open the preferences
     * file.
     */
    private Context ctx;
    // Shared Preferences
    private SharedPreferences sharedPrefs;

    private static Session instance;

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static Session getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new Session(context);
        }
        return instance;
    }

    private Session(Context context) {
        ctx=context;
        sharedPrefs = ctx.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns false until setSessionStatus has been committed.
     */
    public boolean getSessionStatus(){
        return sharedPrefs.getBoolean(KEY_SessionStatus, false);
    }

    public void setSessionStatus(boolean status){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(KEY_SessionStatus, status);
        // commit's boolean result is discarded, so a failed write goes unnoticed by callers.
        editor.commit();
    }

    /**
     * Returns false until setRatingWasShown(true) has been stored.
     */
    public boolean getRatingWasShown(){
        return sharedPrefs.getBoolean(KEY_RatingWasShown, false);
    }

    public void setRatingWasShown(boolean rating){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(KEY_RatingWasShown, rating);
        editor.commit();
    }

    /**
     * Returns false when never written.
     */
    public boolean getAdWasShown(){
        return sharedPrefs.getBoolean(KEY_AdWasShown, false);
    }

    public void setAdWasShown(boolean ad){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(KEY_AdWasShown, ad);
        editor.commit();
    }

    /**
     * Unlike the other flags this one defaults to true, so it reads true until
     * setShowRating(false) is committed.
     */
    public boolean getShowRating(){
        return sharedPrefs.getBoolean(KEY_ShowRating, true);
    }

    public void setShowRating(boolean showRating){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(KEY_ShowRating, showRating);
        editor.commit();
    }

    /**
     * Returns program 0 when none has been stored.
     */
    public int getInstrumentProgram(){
        return sharedPrefs.getInt(KEY_Program, 0);
    }

    public void setInstrumentProgram(int program){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(KEY_Program, program);
        editor.commit();
    }

    /**
     * Returns 0 when no timestamp has been stored.
     */
    public long getLastBackgroundsIndexingDate(){
        return sharedPrefs.getLong(KEY_LastBackgroundsIndexingDate, 0);
    }

    /**
     * Stores the given long unchanged, with no conversion.
     */
    public void setLastBackgroundsIndexingDate(long timemillis){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(KEY_LastBackgroundsIndexingDate, timemillis);
        editor.commit();
    }

    /**
     * Returns 0 when never set.
     */
    public long getLastFileChangeDate(){
        return sharedPrefs.getLong(KEY_LastFileChangeDate, 0);
    }

    public void setLastFileChangeDate(long timemillis){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(KEY_LastFileChangeDate, timemillis);
        editor.commit();
    }
}
