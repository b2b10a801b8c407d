/*
 * Names the two backup files, each constant returning its base name through getFileName.
 */
package app.model2;

public enum BackupFile {

    BACKUP_DATABASENOVO("databaseNovo_bkp"),
    BACKUP_CHECKMOB("checkmob_bkp");

    private final String fileName;

    BackupFile(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

}
