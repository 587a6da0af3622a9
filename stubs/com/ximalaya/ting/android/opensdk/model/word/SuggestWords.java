// SKELETON
package com.ximalaya.ting.android.opensdk.model.word;

public class SuggestWords {
}
