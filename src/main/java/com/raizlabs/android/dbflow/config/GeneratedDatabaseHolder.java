package com.raizlabs.android.dbflow.config;

/**
 * What DBFlow's annotation processor generates for the app, written out by hand: FlowManager.init
 * loads this class by name. It creates the app's one database, YTDb (the Boolean
 * converter that EMMessageDbBean_Table reads is the holder's default).
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new YTDb_Database(this);
  }
}
