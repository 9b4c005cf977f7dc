/*
 * Distinct integer codes 1001 to 1008 naming screens; ComposerFragment passes them to
 * PianoActivity.switchFragment to request one.
 */
package com.lorlera.music.piano.classic.mozart.activities.piano.fragments;

public interface FragmentsIds {
    int FRAG_PLAYBACK_PLAYER = 1001;
    int FRAG_PICK_INSTRUMENT = 1002;
    int FRAG_PICK_SONG = 1003;
    int FRAG_PICK_BACKGROUND_MUSIC = 1004;
    int FRAG_CREDITS = 1005;
    int FRAG_COMMERCIAL = 1006;
    int FRAG_RATE_US = 1007;
    int FRAG_COMPOSER = 1008;
}
