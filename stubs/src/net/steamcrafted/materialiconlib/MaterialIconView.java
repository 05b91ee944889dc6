/*
 * Stand-in for materialiconlib's MaterialIconView, which no registry here serves: an ImageView
 * whose setColor tints its image. Only what this app calls and its XML use.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setColorFilter(color);
    }
}
