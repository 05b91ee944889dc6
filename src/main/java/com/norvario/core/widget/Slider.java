/*
 * Cycles an ImageView through image URLs from a JSON array feed. FeedParser downloads link, and
 * the reader turns the body into a vector of strings. When the vector arrives, the first image
 * shows. If there are at least two images and delay is positive, the next runnable starts a loop
 * that moves on one image and posts itself again. Detaching from the window removes the pending
 * runnable, which ends the loop.
 */
package com.norvario.core.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvario.core.base.CoordinatorActivity;
import com.norvario.core.error.OCVLog;
import com.norvario.core.parsers.FeedParser;
import com.norvario.core.transactions.ReturnDelegate;

import java.util.Vector;

/**
 * Shows the images of the feed at link (a JSON array of image URLs) one after another, each for
 * delay milliseconds.
 */
public class Slider extends ImageView {

    final Vector<String> images = new Vector<>();
    int index = 0;
    private final int delay;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Advances one image, then posts itself again, so it fires every delay milliseconds
            // until it is removed.
            show(index + 1);
            postDelayed(this, delay);
        }
    };

    public Slider(CoordinatorActivity act, String link, int delay) {
        super(act);
        this.delay = delay;
        setScaleType(ScaleType.CENTER_CROP);
        FeedParser.parse(new ReturnDelegate<Vector<String>>() {
            @Override
            public void receive(Vector<String> obj) {
                images.addAll(obj);
                if (images.size() > 0) {
                    show(0);
                }
                // A single image needs no loop, and a delay of zero or less would post again
                // without pause, so the loop starts only with two or more images and a positive
                // delay.
                if (images.size() > 1 && Slider.this.delay > 0) {
                    postDelayed(next, Slider.this.delay);
                }
            }

            @Override
            public void error(String error) {
                OCVLog.e("OCV - Slider", "Slider feed not loaded: " + error);
            }
        }, link, null, new FeedParser.Reader<Vector<String>>() {
            @Override
            public Vector<String> read(String body) {
                return new Gson().fromJson(body, new TypeToken<Vector<String>>() {}.getType());
            }
        });
    }

    private void show(int i) {
        // The modulo wraps the index: with 3 images, show(3) sets index 0. It needs at least one
        // image, and both callers reach it only in that case.
        index = i % images.size();
        Glide.with(getContext()).load(images.get(index)).into(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the runnable would go on loading images into a view that is no longer on
        // screen.
        removeCallbacks(next);
    }
}
