/*
 * Hosts the onboarding screen: a Dagger component built from the activity component plus an
 * OnBoardingModule holding this activity supplies the injected controller and analytics manager.
 * On create it makes the status bar translucent, records the onboarding start on a fresh launch
 * only, binds the controller to the window's decor view and tints the status bar. On destroy it
 * unbinds the controller.
 */
package com.welvarel.ui.activities.onboarding;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.welvarel.R;
import com.welvarel.di.ActivityComponent;
import com.welvarel.di.ComponentInjector;
import app.analytics.AnalyticsManager;
import com.welvarel.ui.activities.BaseActivity;

import javax.inject.Inject;

public final class OnBoardingActivity extends BaseActivity {
    @Inject
    public OnBoardingController controller;
    @Inject
    public AnalyticsManager analyticsManager;
    private final int layoutId = R.layout.onboarding_activity;

    @Override
    public ComponentInjector createComponent(ActivityComponent component) {
        return buildOnBoardingComponent(component);
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A translucent status bar lets content draw beneath it; setupStatusBar later tints that
        // area.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        );
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh launch rather than a recreation such as rotation, so the
        // start event is not counted twice.
        if (savedInstanceState == null) {
            analyticsManager.trackOnBoardingStarted();
        }

        controller.bind(getWindow().getDecorView());
        setupStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Pairs with bind in onCreate and runs before super.onDestroy tears the activity down.
        controller.unbind();
        super.onDestroy();
    }

    protected OnBoardingComponent buildOnBoardingComponent(ActivityComponent component) {
        return DaggerOnBoardingComponent.builder()
                .activityComponent(component)
                .onBoardingModule(new OnBoardingModule(this))
                .build();
    }

    private void setupStatusBar() {
        SystemBarTintManager barTinter = new SystemBarTintManager(this);
        barTinter.setStatusBarTintEnabled(true);
        // A null theme resolves the color without theme attributes.
        barTinter.setStatusBarTintColor(ResourcesCompat.getColor(getResources(), R.color.onboarding_status_bar_color, null));
    }
}
