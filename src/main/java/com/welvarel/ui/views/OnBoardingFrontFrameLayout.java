/*
 * Frame layout that sets a new BackgroundDrawable as its background; its only constructor is the
 * one used for XML inflation.
 */
package com.welvarel.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.welvarel.ui.drawable.BackgroundDrawable;

public class OnBoardingFrontFrameLayout extends FrameLayout {

	public OnBoardingFrontFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		BackgroundDrawable backgroundDrawable = new BackgroundDrawable(context);
		setBackground(backgroundDrawable);
	}
}
