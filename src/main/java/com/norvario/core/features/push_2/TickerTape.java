/*
 * Adapts the push version 3 ticker to version 2.1. A message counts as active only within
 * tapeHours of its send time, and an active message also gets a background image over the active
 * colour. The settings arrive as strings and are parsed each time they are used. activeHex is kept
 * here as well as in the parent because the parent's copy is private.
 */
package com.norvario.core.features.push_2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Date;

/**
 * The ticker line of push version 2.1: a message is active for tapeHours after it was sent, and
 * shows over the background image at bgImageAlpha (0 to 1).
 */
public class TickerTape extends com.norvario.core.features.push_3.TickerTape {

    private final String activeHex, bgImageURL, bgImageAlpha, tapeHours;

    public TickerTape(Context context, String defaultText, String activeTextHex, String activeHex, String defaultTextHex, String defaultHex, String bgImageURL, String bgImageAlpha, String tapeHours) {
        super(context, defaultText, activeTextHex, activeHex, defaultTextHex, defaultHex);
        this.activeHex = activeHex;
        this.bgImageURL = bgImageURL;
        this.bgImageAlpha = bgImageAlpha;
        this.tapeHours = tapeHours;
    }

    @Override
    protected boolean isActive(Date sent) {
        // tapeHours may be fractional: "1.5" gives 1.5 × 3,600,000 = 5,400,000 ms, so a message
        // sent 90 or more minutes ago shows the default text instead.
        return System.currentTimeMillis() - sent.getTime() < Float.valueOf(tapeHours) * 3600000L;
    }

    @Override
    protected void showActive(String message) {
        // The parent sets the text and active colours first, so they show while the image loads,
        // or alone when there is no image URL.
        super.showActive(message);
        if (bgImageURL == null || bgImageURL.isEmpty()) {
            return;
        }
        Glide.with(getContext()).load(bgImageURL).into(new CustomViewTarget<TextView, Drawable>(this) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Turns the 0 to 1 fraction into Drawable's 0 to 255 alpha: "0.4" gives (int)(0.4
                // × 255) = 102.
                resource.setAlpha((int) (Float.valueOf(bgImageAlpha) * 255));
                // LayerDrawable draws later layers on top, so the active colour fills the back and
                // shows through the faded image.
                view.setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(Color.parseColor(activeHex)), resource}));
            }

            // On failure, the plain active colour set by the parent stays as the background.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
