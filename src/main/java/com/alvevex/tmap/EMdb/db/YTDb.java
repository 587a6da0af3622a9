/*
 * Holds the database name and its schema version number as shared constants.
 */
package com.alvevex.tmap.EMdb.db;

public class YTDb {

    public static final String NAME = "AlveVexDb";
    public static final int VERSION = 31;

}
