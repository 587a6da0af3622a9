// SKELETON
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {
}
