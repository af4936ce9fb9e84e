/*
 * Loads the shake animation once into a static field and starts that same instance on every view
 * passed to setViewShake.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.launcher3.R;

public class AnimationUtil {
  private static Animation shakeAnimation = null;

  public static Animation getShakeAnimation(Context context) {
    if (shakeAnimation == null) {
      shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_xy);
      shakeAnimation.reset();
      // Keeps each view at the animation's end state after it finishes.
      shakeAnimation.setFillAfter(true);
    }
    return shakeAnimation;
  }

  public static void setViewShake(Context context, View view) {
    if (view != null) {
      final Animation animation = getShakeAnimation(context);
      view.startAnimation(animation);
    }
  }
}
