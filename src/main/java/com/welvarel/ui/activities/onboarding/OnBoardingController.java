package com.welvarel.ui.activities.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welvarel.R;
import com.welvarel.controller.ui.activities.CameraListActivity;

public class OnBoardingController implements View.OnClickListener {
    private final Activity activity;
    private View startButton;

    public OnBoardingController(Activity activity) {
        this.activity = activity;
    }

    public void bind(View root) {
        startButton = root.findViewById(R.id.onboarding_start_button);
        startButton.setOnClickListener(this);
    }

    public void unbind() {
        startButton.setOnClickListener(null);
        startButton = null;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, CameraListActivity.class));
        activity.finish();
    }
}
