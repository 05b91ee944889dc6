/*
 * Builds a round, tappable button with a label under it. The two public constructors differ only
 * in how the image reaches the R.id.circle view: a URL loaded through Glide, or a drawable set
 * directly. Both first run the private constructor, which inflates the layout, colors the label
 * and the disc, and hands taps to the delegate.
 */
package com.norvario.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norvario.core.R;
import com.norvario.core.transactions.Delegate;

/**
 * A round button with its label under it. The image is a URL or a drawable; filled puts it on a
 * disc of circleHex, else it stands alone.
 */
public class CircleView extends FrameLayout {

    public CircleView(Context context, String title, String textHex, String circleHex, String imageURL, Delegate onClick, boolean filled) {
        // The private constructor has to run first, so that the inflated layout already holds
        // R.id.circle when the image is set.
        this(context, title, textHex, circleHex, onClick, filled);
        Glide.with(context).load(imageURL).into((ImageView) findViewById(R.id.circle));
    }

    public CircleView(Context context, String title, String textHex, String circleHex, Drawable image, Delegate onClick, boolean filled) {
        this(context, title, textHex, circleHex, onClick, filled);
        ((ImageView) findViewById(R.id.circle)).setImageDrawable(image);
    }

    private CircleView(Context context, String title, String textHex, String circleHex, final Delegate onClick, boolean filled) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.circle_view, this, true);
        TextView text = findViewById(R.id.circle_text);
        text.setText(title);
        // Color.parseColor throws IllegalArgumentException on a malformed hex string, so every
        // color string has to be a valid color such as "#RRGGBB".
        text.setTextColor(Color.parseColor(textHex));
        ImageView circle = findViewById(R.id.circle);
        if (filled) {
            // mutate gives this view its own copy of the background drawable, so the tint does not
            // reach other views built from the same resource; SRC_ATOP colors only the pixels the
            // disc already paints.
            circle.getBackground().mutate().setColorFilter(Color.parseColor(circleHex), PorterDuff.Mode.SRC_ATOP);
        } else {
            circle.setBackground(null);
        }
        // The listener sits on the whole frame, so a tap on the label runs onClick too.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.execute();
            }
        });
    }
}
