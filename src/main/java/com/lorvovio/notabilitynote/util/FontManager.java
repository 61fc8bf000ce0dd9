/*
 * Applies fonts from the app's assets to TextViews through one shared instance, loading each font
 * file with Typeface.createFromAsset on first use and reusing the cached Typeface for every later
 * TextView given the same path.
 */
package com.lorvovio.notabilitynote.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    private static final FontManager instance = new FontManager();

    // Typefaces loaded from assets, kept by path so each font file is read only once.
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static FontManager getInstance() {
        return instance;
    }

    public void setTextViewFontTypeWithAssets(AssetManager assets, TextView textView, String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, path);
            typefaces.put(path, typeface);
        }
        textView.setTypeface(typeface);
    }
}
