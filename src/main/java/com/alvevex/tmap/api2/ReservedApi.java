/*
 * Declares an empty public class with no fields or methods.
 */
package com.alvevex.tmap.api2;

public class ReservedApi {
}
