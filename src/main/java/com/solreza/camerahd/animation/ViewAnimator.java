/*
 * Static helpers that switch a view's visibility and, when asked to, play an alpha animation
 * across the change.
 */
package com.solreza.camerahd.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows and hides a panel. The visibility changes at once; the int is the length of a fade
 * over it in tenths of a second (0: no fade).
 */
public final class ViewAnimator {

    // Back in its place first, where a slide may have left it moved down.
    public static void show(View view, int fadeTenths) {
        // Without this, a view left moved down would reappear in that position.
        view.setTranslationY(0f);
        view.setVisibility(View.VISIBLE);
        fade(view, 0f, 1f, fadeTenths);
    }

    public static void hide(View view, int fadeTenths) {
        view.setVisibility(View.INVISIBLE);
        fade(view, 1f, 0f, fadeTenths);
    }

    // A running view animation is still drawn after INVISIBLE, so a fade-out shows too.
    private static void fade(View view, float from, float to, int tenths) {
        // Cancels any earlier fade so that two fades never overlap on the same view.
        view.clearAnimation();
        // Zero or a negative length skips the animation, leaving only the visibility change.
        if (tenths > 0) {
            AlphaAnimation fade = new AlphaAnimation(from, to);
            // E.g. 3 tenths gives 300 ms.
            fade.setDuration(tenths * 100L);
            view.startAnimation(fade);
        }
    }

}
