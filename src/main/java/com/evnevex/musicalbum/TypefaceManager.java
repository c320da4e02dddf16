package com.evnevex.musicalbum;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Node fonts by style name: "默认字体" (the default style) is the system font, any other name the
 * font file assets/fonts/<name>.ttf, loaded once.
 */
public class TypefaceManager {

    private static final String DEFAULT_STYLE = "默认字体";
    private static final TypefaceManager instance = new TypefaceManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static TypefaceManager getInstance() {
        return instance;
    }

    /**
     * A name without a font file gives the system font.
     */
    public synchronized Typeface getTypeface(Context context, String fontStyle) {
        // Null and the default name give the system font without touching the cache.
        if (fontStyle == null || DEFAULT_STYLE.equals(fontStyle)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = typefaces.get(fontStyle);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontStyle + ".ttf");
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            // Failures are cached as well, so a missing font file is looked up only once per name.
            typefaces.put(fontStyle, typeface);
        }
        return typeface;
    }
}
