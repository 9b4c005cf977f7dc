/*
 * Stores the user's cash balance as an int in a private SharedPreferences file behind a lazily
 * created singleton. Reads return Global.DEFAULT_CASH until the first write. addCash reads with
 * getCash and writes back with setCash. cashString shows the balance followed by a drawable icon
 * sized to a TextView's line height.
 */
package com.lorlera.music.piano.classic.mozart.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lorlera.music.piano.classic.mozart.R;
import com.lorlera.music.piano.classic.mozart.globals.Global;

public class Cash {
    // Shared Preferences
    private static final String CASH_PREFERENCES = "com.euvic.babypianobeats.cashprefs";

    private static final String CASH_KEY="cash";

    /**
     * Keeps the Context passed on the first getInstance call for the whole life of the singleton.
     */
    private Context ctx;
    // Shared Preferences
    private SharedPreferences sharedPrefs;

    private static Cash instance;

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static Cash getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new Cash(context);
        }
        return instance;
    }

    private Cash(Context context) {
        ctx=context;
        sharedPrefs = ctx.getSharedPreferences(CASH_PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getCash(){
        return sharedPrefs.getInt(CASH_KEY, Global.DEFAULT_CASH);
    }

    public void setCash(int amount){
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CASH_KEY, amount);
        // commit writes synchronously; its boolean result is ignored here.
        editor.commit();
    }

    /**
     * Has no bounds check: a balance of 50 plus -20 stores 30, and int overflow wraps.
     */
    public void addCash(int amount){
        int cash = getCash();
        cash+=amount;
        setCash(cash);
    }

    public Spannable cashString(@NonNull TextView t) {
        String cash = ""+getCash();
        Drawable note = ctx.getResources().getDrawable(R.drawable.cash_note);
        // The icon is a square whose side is the text line height.
        note.setBounds(0, 0, t.getLineHeight(), t.getLineHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(cash);
        // For a balance of 120 the text is "120  " (length 5). The span covers [3,4), so the icon
        // replaces the first space and the second space stays as a gap.
        builder.append("  ");
        builder.setSpan(new ImageSpan(note, ImageSpan.ALIGN_BASELINE), builder.length() - 2, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
