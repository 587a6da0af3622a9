// SKELETON
package com.ximalaya.ting.android.opensdk.model.album;

public class SubscribeAlbumList {
}
