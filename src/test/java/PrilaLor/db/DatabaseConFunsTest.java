/*
 * Checks the DB connection administration page, page 10030, for the REPORTER user once
 * conf/modulresp.cfg grants it DbConAdm. A saved connection must keep the user in
 * conf/ApplStreamDb.cfg but not the password as typed. The form must show that password again, and
 * must stop showing it once secure/SQLStr.key is deleted. An empty password must bring the prompt
 * and leave no file behind.
 */
package PrilaLor.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import PrilaLor.AppTest;

public class DatabaseConFunsTest extends AppTest {

    @Test
    public void savedPasswordIsEncryptedAndReadBackClear() throws Exception {
        write("conf/modulresp.cfg", "DbConAdm:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "10030", "INS_URL", "ON", "I_SERVER", "localhost", "I_PORT", "1521",
                "I_SERVICE", "TESTDB", "I_DBUSER", "clerk", "I_DBPASS", "cl3rk");
        assertTrue(page, page.contains("DB connection is successful."));
        String saved = read("conf/ApplStreamDb.cfg");
        assertTrue(saved, saved.contains("DBUSER:clerk"));
        assertFalse(saved.contains("cl3rk"));

        page = page(reporter(), "PTYPE_ID", "10030");
        // The form is filled from the saved file, so the password here has been turned back from
        // its stored form into the one that was typed.
        assertTrue(page, page.contains("NAME=\"I_DBPASS\" VALUE=\"cl3rk\""));

        // Without this installation's key the program can't read the saved password back
        assertTrue(new File(home, "secure/SQLStr.key").delete());
        page = page(reporter(), "PTYPE_ID", "10030");
        assertFalse(page, page.contains("cl3rk"));
    }

    @Test
    public void emptyUserOrPasswordGivesTheMessageAndSavesNothing() throws Exception {
        write("conf/modulresp.cfg", "DbConAdm:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "10030", "INS_URL", "ON", "I_SERVER", "localhost", "I_PORT", "1521",
                "I_SERVICE", "TESTDB", "I_DBUSER", "clerk", "I_DBPASS", "");
        assertTrue(page, page.contains("Please insert DB user and DB password"));
        assertFalse(page.contains("DB connection is successful."));
        assertFalse(new File(home, "conf/ApplStreamDb.cfg").exists());
    }
}
