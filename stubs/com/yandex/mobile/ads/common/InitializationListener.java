// Stand-in for the Yandex mobile ads SDK, which no registry serves: told when initialization completes.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
