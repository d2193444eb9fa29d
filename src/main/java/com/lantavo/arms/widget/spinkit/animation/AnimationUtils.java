/*
 * Starts each Animatable passed in, skipping any that already report running, so calling it again
 * leaves running animations alone; an empty argument list does nothing.
 */
package com.lantavo.arms.widget.spinkit.animation;

import android.graphics.drawable.Animatable;

/**
 * Starts the loading indicators' animations.
 */
public class AnimationUtils {

    public static void start(Animatable... animatables) {
        for (Animatable animatable : animatables) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        }
    }
}
