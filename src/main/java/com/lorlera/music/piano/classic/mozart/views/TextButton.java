/*
 * Button whose only constructor, the one layout inflation uses, applies the typeface that
 * TypeFace.get returns for Global.TITLE_FONT; the setTypeface override just forwards to Button, so
 * later calls still replace it.
 */
package com.lorlera.music.piano.classic.mozart.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.lorlera.music.piano.classic.mozart.globals.Global;

public class TextButton extends Button {

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTypeface(TypeFace.get(getContext(),
                Global.TITLE_FONT));
    }

}
