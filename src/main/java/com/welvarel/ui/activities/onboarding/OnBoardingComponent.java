package com.welvarel.ui.activities.onboarding;

import com.welvarel.di.ActivityComponent;
import com.welvarel.di.ComponentInjector;

import dagger.Component;

@Component(dependencies = ActivityComponent.class, modules = OnBoardingModule.class)
public interface OnBoardingComponent extends ComponentInjector<OnBoardingActivity> {
}
