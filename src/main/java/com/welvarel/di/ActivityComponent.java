package com.welvarel.di;

import app.analytics.AnalyticsManager;

public interface ActivityComponent {
    AnalyticsManager analyticsManager();
}
