// Stand-in for DBFlow 4's Migration: a change run when the database is upgraded past the version
// it is registered for (DatabaseDefinition.addMigration).
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {
    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
