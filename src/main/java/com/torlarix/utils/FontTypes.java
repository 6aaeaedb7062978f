package com.torlarix.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Applies the app's font, loaded once from assets/fonts/Montserrat-Regular.otf, to text views.
 */
public class FontTypes {
    private static Typeface regular;
    private static Typeface bold;
    private final Context context;

    public FontTypes(Context context) {
        this.context = context;
    }

    /**
     * Sets the regular font on every TextView among the views; null and other views are skipped.
     */
    public void setTypeface(View... views) {
        apply(getRegular(), views);
    }

    /**
     * Sets the bold form of the font on every TextView among the views.
     */
    public void setBoldTypeface(View... views) {
        if (bold == null) {
            bold = Typeface.create(getRegular(), Typeface.BOLD);
        }
        apply(bold, views);
    }

    private Typeface getRegular() {
        if (regular == null) {
            regular = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.otf");
        }
        return regular;
    }

    private static void apply(Typeface typeface, View... views) {
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }
}
