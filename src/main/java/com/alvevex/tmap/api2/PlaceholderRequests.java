/*
 * Declares an empty class with no members or behaviour.
 */
package com.alvevex.tmap.api2;

public class PlaceholderRequests {
}
