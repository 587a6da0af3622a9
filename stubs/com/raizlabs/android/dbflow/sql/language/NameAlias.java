// Stand-in for DBFlow 4's NameAlias: the name of a column.
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {
    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /**
     * The column name as given, without quotes.
     */
    public String nameRaw() {
        return name;
    }
}
