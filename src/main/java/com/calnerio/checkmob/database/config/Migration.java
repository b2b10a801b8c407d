/*
 * Value type for one schema upgrade step: a database version number, an app version label and the
 * SQL statements to run. The constructor sets all three, and package-private getters read them.
 */
package com.calnerio.checkmob.database.config;

import java.io.Serializable;
import java.util.List;

class Migration implements Serializable {

    private int databaseVersion;
    private String appVersion;
    private List<String> queries;

    Migration(int databaseVersion, String appVersion, List<String> queries) {
        this.databaseVersion = databaseVersion;
        this.appVersion = appVersion;
        this.queries = queries;
    }

    String getAppVersion() {
        return this.appVersion;
    }

    int getDatabaseVersion() {
        return this.databaseVersion;
    }

    List<String> getQueries() {
        return this.queries;
    }

}
