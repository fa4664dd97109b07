/*
 * Builds folder paths on external storage in the form firm/date/ and, below that, one attachment
 * folder per daily work order or work order, named by a prefix with the id appended. Each method
 * concatenates the path and creates the folder only when it does not exist yet.
 */
package com.pelnenex.lumissworkorders.utils;

import android.os.Environment;

import java.io.File;

public class UtilFolderCreator {

    public static final String NAME_OF_FIRM = "Lumiss";
    public static final String NAME_OF_DAILY_WO_ATT_FOLDER = "Dnevni_Prilozi_";
    /**
     * The id is appended with no separator, so this prefix plus 45 gives Stavka_Prilozi_45.
     */
    public static final String NAME_OF_WO_ATT_FOLDER = "Stavka_Prilozi_";

    //npr. Lumiss/070817
    public static void createAppFolder(String nameFirm, String timeStampDMY) {
        File dir = new File(Environment.getExternalStorageDirectory()
                + "/" + nameFirm + "/" + timeStampDMY + "/");
        if (!dir.exists()) {
            // mkdirs also creates any missing parents, so the attachment folder methods do not
            // depend on createAppFolder being called first.
            dir.mkdirs();
        }
    }

    //npr. Lumiss/070817/Dnevni_Prilozi_123
    public static void createDailyAttFolder(String nameFirm, String timeStampDMY, String nameAtt, int daily_wo_id) {
        File dir = new File(Environment.getExternalStorageDirectory()
                + "/" + nameFirm + "/" + timeStampDMY + "/" + nameAtt + daily_wo_id + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Works like createDailyAttFolder with a work order id, e.g. Lumiss/070817/Stavka_Prilozi_45.
     */
    public static void createWOAttFolder(String nameFirm, String timeStampDMY, String nameAtt, int wo_id) {
        File dir = new File(Environment.getExternalStorageDirectory()
                + "/" + nameFirm + "/" + timeStampDMY + "/" + nameAtt + wo_id + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }


}
