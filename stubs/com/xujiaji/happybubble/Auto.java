// Stand-in for HappyBubble's Auto (HappyBubble is not on Maven Central): how a BubbleDialog picks
// its side by itself. UP_AND_DOWN: below the clicked view, or above it when it does not fit below.
package com.xujiaji.happybubble;

public enum Auto {
    UP_AND_DOWN
}
