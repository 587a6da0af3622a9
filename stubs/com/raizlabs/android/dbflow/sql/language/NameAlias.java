package com.raizlabs.android.dbflow.sql.language;

/**
 * Stand-in for DBFlow 4's NameAlias: the name of a column.
 */
public class NameAlias {
    private final String name;

    public NameAlias(String name) {
        this.name = name;
    }

    /**
     * The column name in backticks.
     */
    public String name() {
        return name;
    }
}
