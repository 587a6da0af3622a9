// Stand-in for the Ximalaya open SDK's Advertis (an audio ad; only passed to IXmAdsStatusListener).
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
}
