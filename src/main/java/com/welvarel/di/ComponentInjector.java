package com.welvarel.di;

public interface ComponentInjector<T> {
    void inject(T target);
}
