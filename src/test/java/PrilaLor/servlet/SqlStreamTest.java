package PrilaLor.servlet;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import PrilaLor.AppTest;

public class SqlStreamTest extends AppTest {

    private Map paths() {
        Map gConMap = new HashMap();
        gConMap.put("gvConfigPath", home.getPath() + "/conf/");
        gConMap.put("gvSqlStreamDbFile", "SqlStreamDb.cfg");
        return gConMap;
    }

    @Test
    public void userTypeIsTheSettingsFilesUsrtyp() throws Exception {
        assertEquals("1", SqlStream.GetUserType(paths()));
        write("conf/SqlStreamDb.cfg", "DBHOST:localhost\nDBPORT:1521\nDBSERV:TESTDB\nDATFRM:YYYY-MM-DD\n");
        assertEquals("", SqlStream.GetUserType(paths()));
        assertEquals("YYYY-MM-DD", SqlStream.GetDateType(paths()));
    }
}
