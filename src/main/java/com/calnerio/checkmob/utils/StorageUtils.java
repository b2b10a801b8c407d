/*
 * File-system helpers for the app's external storage folders. They resolve the backup, client and
 * media directories, falling back to paths under the external storage root when the app-specific
 * directory is unavailable. They also create a .nomedia marker, delete single files, copy the
 * SQLite database into the backup folder and zip a folder tree. Errors are logged or printed and
 * not thrown to callers.
 */
package com.calnerio.checkmob.utils;

import android.os.Environment;

import com.calnerio.checkmob.modules.application.CheckmobApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import logging.Logger;

public class StorageUtils {

    /**
     * createNewFile returns false when the file already exists, so repeated calls only log and
     * never fail.
     */
    public static void createNoMediaFile() {
        try {
            File file = new File(getMediaDir(), ".nomedia");
            if (file.createNewFile()) {
                Logger.debug(".nomedia file created.");
            } else {
                Logger.debug(".nomedia file already exists.");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("Error creating file.");
        }
    }

    /**
     * A null path, a missing file or a directory is logged and skipped without an exception; only
     * regular files are deleted.
     */
    public static void deleteFile(String filePath) {
        if (filePath == null) {
            Logger.error("Path is null.");
            return;
        }

        File file = new File(filePath);
        if (!file.isFile()) {
            Logger.error("%s it's not a file.", filePath);
            return;
        }

        if (!file.delete()) {
            Logger.error("Error deleting file.");
        }
    }

    /**
     * método para fazer backup do banco de dados
     */
    public static void backupDatabase(String filename) {
        // The copy is named "<filename>.db" inside the backup folder; the source is a fixed path
        // under the data directory to the checkmob.db database.
        filename = "/" + filename + ".db";
        String databaseName = "//data//com.calnerio.checkmob//databases//checkmob.db";
        File input = new File(Environment.getDataDirectory(), databaseName);
        File output = new File(new File(getBackupDir()), filename);
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(input).getChannel();
            dst = new FileOutputStream(output).getChannel();
            // Copies the whole database in one channel transfer from offset 0 to its size.
            src.transferTo(0, src.size(), dst);
            src.close();
            dst.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after both success and failure; closing a channel that is already closed has no
            // effect, so these repeated closes are harmless.
            try { if (src != null) src.close(); } catch (IOException ignored) { }
            try { if (dst != null) dst.close(); } catch (IOException ignored) { }
        }
    }

    /**
     * Obtem o caminho para a pasta de arquivos de backup (backup)
     * @return Caminho para a pasta de arquivos de backup
     */
    public static String getBackupDir() {
        // getExternalFilesDir returns null when the storage is unavailable, in which case a
        // "backup" folder under the external storage root is used.
        File backupDir = CheckmobApplication.getAppContext().getExternalFilesDir("backup");
        if (backupDir == null) {
            return Environment.getExternalStorageDirectory() + File.separator + "backup";
        } else {
            return backupDir.getAbsolutePath();
        }
    }

    /**
     * Obtem o caminho para a pasta de arquivos de clientes
     * @return Caminho para a pasta de arquivos de clientes
     */
    public static String getClientsDir() {
        // Same fallback as getBackupDir, with a "clientes" folder.
        File clienteDir = CheckmobApplication.getAppContext().getExternalFilesDir("clientes");
        if (clienteDir == null) {
            return Environment.getExternalStorageDirectory() + File.separator + "clientes";
        } else {
            return clienteDir.getAbsolutePath();
        }
    }

    /**
     * Obtem o caminho para a pasta de mídias
     * @return Caminho para a pasta de mídias
     */
    public static File getMediaDir() {
        // Takes the first external media directory of the app.
        return CheckmobApplication.getAppContext().getExternalMediaDirs()[0];
    }

    /**
     * Cria a partir de uma pasta, um arquivo zip correspondente
     * @param srcFolder Pasta a ter seus arquivos compactados
     * @param outZipFolder Pasta em que sera criado o arquivo zip
     * @return Arquivo com o zip gerado
     */
    public static File zipFolder(File srcFolder, String outZipFolder) {
        // The archive is named after the source folder and written into outZipFolder; any
        // exception is printed and turns the result into null.
        File destZip = new File(outZipFolder, String.format("%s.zip", srcFolder.getName()));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destZip))) {
            // Passes the source path length so that entry names come out relative to the source
            // folder.
            addFilesToZip(zip, srcFolder, srcFolder.getPath().length());
            zip.close();
            return destZip;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void addFilesToZip(ZipOutputStream zip, File directory, int basePathSize) throws IOException {
        // listFiles returns null for a path that is not a readable directory; the resulting
        // NullPointerException is caught in zipFolder, which then returns null.
        for (File file : directory.listFiles()) {
            if (!file.isDirectory()) {
                byte data[] = new byte[2048];
                String unmodifiedFilePath = file.getPath();
                // Skips the base path plus its separator; e.g. source "/a/b" and file
                // "/a/b/c/d.jpg" give the entry "c/d.jpg". Subfolders recurse with the same base
                // length, so their paths are kept, and an empty folder adds no entry.
                String relativePath = unmodifiedFilePath.substring(basePathSize + 1);
                FileInputStream fis = new FileInputStream(unmodifiedFilePath);
                try (BufferedInputStream origin = new BufferedInputStream(fis, 2048)) {

                    ZipEntry entry = new ZipEntry(relativePath);
                    entry.setTime(file.lastModified());
                    zip.putNextEntry(entry);
                    int count;
                    // Copies in 2048-byte chunks until read returns -1, writing only the count
                    // actually read.
                    while ((count = origin.read(data, 0, 2048)) != -1) {
                        zip.write(data, 0, count);
                    }
                    origin.close();
                    zip.closeEntry();
                }
            } else {
                addFilesToZip(zip, file, basePathSize);
            }
        }
    }

    /**
     * Returns 0 for a blank path or a missing or non-regular file. The first division by 1024 is
     * integer division, so whole KB are kept; e.g. 3,500,000 bytes gives 3417 KB, and 3417 /
     * 1024.0 is about 3.34 MB.
     */
    double getFileSizeMb(String posFotoCorrigida) {
        if (StringUtils.isBlank(posFotoCorrigida)) {
            return 0;
        }
        File file = new File(posFotoCorrigida);
        if (!file.exists() || !file.isFile())
            return 0;

        return file.length() / 1024 / 1024D;
    }


}
