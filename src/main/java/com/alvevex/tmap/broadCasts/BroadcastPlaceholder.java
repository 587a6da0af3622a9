/*
 * An empty class with no fields or methods in the broadcast receiver package.
 */
package com.alvevex.tmap.broadCasts;

public class BroadcastPlaceholder {
}
