// SKELETON
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
