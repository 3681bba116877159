// Stand-in for the Yandex mobile ads SDK, which no registry serves: impression data of a shown ad.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
