/*
 * Offers float setters that map one animation fraction onto view transforms, so a property
 * animator can drive them each frame. The accordion pair scales horizontally about the right or
 * left edge. The glide pair slides the view sideways by a share of its width while turning it
 * about the Y axis.
 */
package com.lanberia.app.exchangerate.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintAnimationLayout extends ConstraintLayout {
    public ConstraintAnimationLayout(Context context) {
        super(context);
    }

    public ConstraintAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintAnimationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAccordionPivotWidth(float fraction) {
        setScaleX(fraction);
        setPivotX(getWidth());
    }

    public void setAccordionPivotZero(float fraction) {
        setScaleX(fraction);
        setPivotX(0f);
    }

    public void setGlide(float fraction) {
        setTranslationX(getWidth() * fraction);
        // At fraction 1 the view is shifted one full width and turned 90 degrees, edge-on.
        setRotationY(fraction * 90f);
        setPivotX(0f);
    }

    public void setGlideBack(float fraction) {
        setTranslationX(getWidth() * fraction);
        setRotationY(fraction * 90f);
        setPivotX(0f);
        setPivotY(getHeight() / 2);
    }
}
