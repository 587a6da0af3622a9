package com.alvevex.tmap.cities;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alvevex.tmap.bean.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cities table of the bundled city database (asset CityDbConstants.CURRENT_DB_NAME),
 * copied once into the app's database folder. Without the asset every list is empty.
 */
public class CityManager {
    private final File dbFile;

    public CityManager(Context context) {
        dbFile = context.getDatabasePath(CityDbConstants.CURRENT_DB_NAME);
        if (!dbFile.exists()) {
            dbFile.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(CityDbConstants.CURRENT_DB_NAME);
                 OutputStream out = new FileOutputStream(dbFile)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                dbFile.delete();
            }
        }
    }

    public List<City> getAllCities() {
        return query("SELECT * FROM " + CityDbConstants.TABLE_CITIES, null);
    }

    /**
     * Cities whose name or pinyin contains the keyword.
     */
    public List<City> searchCities(String keyword) {
        String like = "%" + keyword + "%";
        return query("SELECT * FROM " + CityDbConstants.TABLE_CITIES + " WHERE " + CityDbConstants.COLUMN_NAME
                + " LIKE ? OR " + CityDbConstants.COLUMN_PINYIN + " LIKE ?", new String[]{like, like});
    }

    private List<City> query(String sql, String[] args) {
        List<City> cities = new ArrayList<>();
        if (!dbFile.exists()) {
            return cities;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                cities.add(new City(cursor.getString(cursor.getColumnIndexOrThrow(CityDbConstants.COLUMN_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(CityDbConstants.COLUMN_CODE))));
            }
        } finally {
            db.close();
        }
        return cities;
    }
}
