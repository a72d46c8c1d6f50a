/*
 * Holds a class logger and a helper that looks up text in GlobalLangs.langMap by code.
 */
package PrilaLor.db;

import org.apache.log4j.Logger;

public class ExtBasicPages {

    static Logger logger = Logger.getLogger(ExtBasicPages.class);

    private static String GetLang(String pCode) {
        return (String) GlobalLangs.langMap.get(pCode);
    }

}
