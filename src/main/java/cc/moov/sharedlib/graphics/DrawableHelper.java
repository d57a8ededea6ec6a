/*
 * Loads each listed drawable resource and sets a SRC_IN colour filter in the MoovMain colour. Its
 * opaque pixels take that colour and transparent ones stay clear. An empty array does nothing.
 */
package cc.moov.sharedlib.graphics;

import android.content.res.Resources;
import android.graphics.PorterDuff;

import cc.moov.sharedlib.R;
import cc.moov.sharedlib.common.ApplicationContextReference;

/**
 * Tints drawables in the app's main colour, wherever they are shown.
 */
public class DrawableHelper {

    public static void tintDrawables(int[] drawableIds) {
        Resources resources = ApplicationContextReference.getContext().getResources();
        for (int id : drawableIds) {
            resources.getDrawable(id).setColorFilter(resources.getColor(R.color.MoovMain), PorterDuff.Mode.SRC_IN);
        }
    }
}
