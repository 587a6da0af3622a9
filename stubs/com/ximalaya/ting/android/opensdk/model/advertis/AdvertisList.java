// Stand-in for the Ximalaya open SDK's AdvertisList (only passed to IXmAdsStatusListener).
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
