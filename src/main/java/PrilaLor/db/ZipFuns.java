/*
 * Packs the files of one directory into a zip archive written next to that directory.
 */
package PrilaLor.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class ZipFuns implements Serializable{
    static Logger logger = Logger.getLogger(ZipFuns.class);


    /**
     * Zips every name listed in pAdr/pTempDir into pAdr/pZipFile, naming each entry by its bare
     * file name. Returns false when the directory is missing, unreadable or empty, or on any
     * IOException, including one from opening a subdirectory as a file.
     */
    public static boolean ZipFunsing(String pAdr, String pTempDir, String pZipFile) {
        boolean retBool = true;
        String lAdr = pAdr;
        String tempDir = pTempDir;

        File dirTemp = new File(lAdr + File.separator + tempDir);
        String[] filesInDirTemp = dirTemp.list();
        if (filesInDirTemp == null || filesInDirTemp.length == 0) {
            retBool = false;
        } else {
            byte[] buf = new byte[1024];

            try {
                String outFilename = lAdr + File.separator + pZipFile;
                ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                FileInputStream inZip;
                for (int k = 0; k < filesInDirTemp.length; k++) {
                    // Add each file of the temp directory as an entry
                    inZip = new FileInputStream(lAdr + File.separator + tempDir + File.separator + filesInDirTemp[k]);
                    outZip.putNextEntry(new ZipEntry(filesInDirTemp[k]));

                    int len;
                    // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the
                    // loop.
                    while ((len = inZip.read(buf)) > 0) {
                        outZip.write(buf, 0, len);
                    }
                    outZip.closeEntry();
                    inZip.close();
                }
                outZip.close();
            } catch (IOException e) {
                retBool = false;
            }
        }
        return retBool;
    }

}
