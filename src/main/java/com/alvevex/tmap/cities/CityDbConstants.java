/*
 * Names two city database files and the cities table with its columns; CURRENT_DB_NAME points at
 * DB_NAME_V2, so switching files only needs this one constant changed.
 */
package com.alvevex.tmap.cities;

public class CityDbConstants {
    public static final String DB_NAME_V1 = "china_cities.db";
    public static final String DB_NAME_V2 = "china_cities_v2.db";

    public static final String CURRENT_DB_NAME = DB_NAME_V2;

    public static final String TABLE_CITIES = "cities";
    public static final String COLUMN_NAME = "c_name";
    public static final String COLUMN_PROVINCE = "c_province";
    public static final String COLUMN_PINYIN = "c_pinyin";
    public static final String COLUMN_CODE = "c_code";
}
