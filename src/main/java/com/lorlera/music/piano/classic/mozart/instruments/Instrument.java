/*
 * Holds an instrument's name, key and price, and builds a price label for a TextView: the price
 * digits followed by a cash-note icon scaled to the view's line height.
 */
package com.lorlera.music.piano.classic.mozart.instruments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.lorlera.music.piano.classic.mozart.R;

public class Instrument {
    public String name;
    public int key;

    public int price;

    public Instrument(String name, int key, int price) {
        this.name = name;
        this.key = key;
        this.price = price;
    }


    /*
        Returns a String price like this:
            "12 [icon]"
     */
    public Spannable getPriceString(@NonNull  Context c, @NonNull TextView tg) {
        Drawable priceIcon = c.getResources().getDrawable(R.drawable.cash_note);

        // A square as tall as one text line keeps the icon level with the digits.
        priceIcon.setBounds(0, 0, tg.getLineHeight(), tg.getLineHeight());

        SpannableStringBuilder fs = new SpannableStringBuilder();

        fs.append(String.valueOf(price));
        fs.append("  ");

        // The span covers the first of the two appended spaces, so that character shows the icon:
        // price 12 gives "12  " of length 4 and a span of [2, 3).
        fs.setSpan(
                new ImageSpan(priceIcon, ImageSpan.ALIGN_BASELINE), fs.length() - 2, fs.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 12 [icon]

        return fs;
    }

}
