package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;

/**
 * What DBFlow's annotation processor generates for the app, written out by hand: FlowManager.init
 * loads this class by name. It holds the Boolean converter that EMMessageDbBean_Table reads and
 * the app's one database, YTDb.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    typeConverters.put(Boolean.class, new BooleanConverter());
    new YTDb_Database(this);
  }
}
