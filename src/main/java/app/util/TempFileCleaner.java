/*
 * Deletes the cached airport file for the current city code only. Files for other city codes stay,
 * and a failed delete is ignored.
 */
package app.util;

import java.io.File;

import app.data.AlbumStorage;

public class TempFileCleaner {

    public static void deleteTempFile() {
        String cacheFilePath = AlbumStorage.getFilePath(AlbumStorage.cacheDir, "airport_" + AirportStore.getCityCode() + ".tmp");

        File cacheFile = new File(cacheFilePath);

        if (cacheFile.exists()) {
            cacheFile.delete();
        }

    }

}
