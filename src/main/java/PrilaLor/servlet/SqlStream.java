package PrilaLor.servlet;

import PrilaLor.db.DatabaseConFuns;

import java.util.Map;

/**
 * Settings of the SqlStream location, read from its settings file
 * (gvConfigPath + gvSqlStreamDbFile, KEYNAM:value lines).
 */
public class SqlStream {

    /** The DATFRM date format, "" where it is not set. */
    public static String GetDateType(Map gConMap) {
        return GetParam(gConMap, "DATFRM");
    }

    /** The USRTYP user type ("1": users are the database's own), "" where it is not set. */
    public static String GetUserType(Map gConMap) {
        return GetParam(gConMap, "USRTYP");
    }

    /**
     * Calls ReadDbParams on every lookup, so each getter reads the settings file again. A key that
     * is missing from the file gives "" and never null.
     */
    private static String GetParam(Map gConMap, String pKey) {
        Map readMap = DatabaseConFuns.ReadDbParams((String) gConMap.get("gvConfigPath") + (String) gConMap.get("gvSqlStreamDbFile"));
        String value = (String) readMap.get(pKey);
        return value == null ? "" : value;
    }
}
