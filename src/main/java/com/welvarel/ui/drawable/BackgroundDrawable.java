package com.welvarel.ui.drawable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.welvarel.R;

public class BackgroundDrawable extends ColorDrawable {

    public BackgroundDrawable(Context context) {
        super(context.getColor(R.color.onboarding_background));
    }
}
