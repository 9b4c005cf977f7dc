/*
 * Constant string keys for bundle extras and shared-preference entries, so every place that stores
 * or reads a value uses the same name.
 */
package com.lorlera.music.piano.classic.mozart.globals;

public interface BundlesKeys {
    String CORRECTNESS = "correctness";
    String SHARED_PREFERENCES_FAVOURITES = "favourites";
    String SHARED_PREFERENCES_SIZE = "size";
    String SONG_DIFFICULTY = "song_difficulty";
    String SONG_FILE_NAME = "song_file_name";
    String CASH_FOR_PLAY = "cash_for_play";
}
