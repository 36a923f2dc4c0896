/*
 * Lazily builds one shared instance that loads three typefaces from the app assets in its field
 * initializers. The first getInstance call does the asset reads, and it needs App.getInstance() to
 * be ready.
 */
package com.pelraria.common.notify;

import android.graphics.Typeface;

import com.pelraria.business.App;

public class FontManager {
    private static FontManager instance;
    /**
     * createFromAsset throws if the font cannot be read, which makes construction, and so
     * getInstance, fail.
     */
    private Typeface bahnschrift = Typeface.createFromAsset(App.getInstance().getAssets(), "BAHNSCHRIFT.TTF");
    private Typeface bebasRegular = Typeface.createFromAsset(App.getInstance().getAssets(), "BebasNeue_Regular.otf");
    private Typeface bebasBold = Typeface.createFromAsset(App.getInstance().getAssets(), "BebasNeue_Bold.otf");

    private FontManager() {
    }

    public static FontManager getInstance() {
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }

    public Typeface getBahnschrift() {
        return bahnschrift;
    }

    public Typeface getBebasBold() {
        return bebasBold;
    }
}
