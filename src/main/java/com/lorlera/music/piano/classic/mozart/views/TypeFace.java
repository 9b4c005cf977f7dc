/*
 * Caches typefaces loaded from assets by path, so each font file is loaded once per process. The
 * check and the load happen under one lock, so two concurrent first calls for a path do not both
 * load it.
 */
package com.lorlera.music.piano.classic.mozart.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypeFace {
    // Fonts loaded from assets, by asset path
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface get(Context c, String assetPath) {
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                cache.put(assetPath, Typeface.createFromAsset(c.getAssets(), assetPath));
            }
            return cache.get(assetPath);
        }
    }
}
