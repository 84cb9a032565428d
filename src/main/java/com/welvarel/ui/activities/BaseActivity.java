package com.welvarel.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import com.welvarel.OwlrApplication;
import com.welvarel.di.ActivityComponent;
import com.welvarel.di.ComponentInjector;

public abstract class BaseActivity extends Activity {

    public abstract ComponentInjector createComponent(ActivityComponent component);

    protected abstract int getLayoutId();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ActivityComponent component = ((OwlrApplication) getApplication())::getAnalyticsManager;
        createComponent(component).inject(this);
    }
}
