package com.welvarel.ui.activities.onboarding;

import dagger.Module;
import dagger.Provides;

@Module
public class OnBoardingModule {
    private final OnBoardingActivity activity;

    public OnBoardingModule(OnBoardingActivity activity) {
        this.activity = activity;
    }

    @Provides
    OnBoardingController provideController() {
        return new OnBoardingController(activity);
    }
}
