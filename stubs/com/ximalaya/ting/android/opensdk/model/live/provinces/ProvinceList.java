// SKELETON
package com.ximalaya.ting.android.opensdk.model.live.provinces;

public class ProvinceList {
}
