/*
 * Posts the Configure form's connection fields and checks two outcomes: a password that connects
 * is saved to conf/TestDb.cfg as KEY:value lines and echoed on the page, while one that fails
 * leaves no file and shows the error.
 */
package PrilaLor.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;

public class ConfigureTest extends AppTest {

    /**
     * Builds an INS_URL=ON submission for reporter at localhost:1521, service TESTDB, with the
     * given password, and returns the page written.
     */
    private String post(String password) throws Exception {
        StringWriter body = new StringWriter();
        new Configure().doPost(Web.request(new Web.Session(), "INS_URL", "ON", "I_SERVER", "localhost", "I_PORT", "1521",
                "I_SERVICE", "TESTDB", "I_DBUSER", "reporter", "I_DBPASS", password), Web.response(body));
        return body.toString();
    }

    @Test
    public void savesTheConnectionThatLogsIn() throws Exception {
        String page = post("rep0rt");
        // Line separators are normalised, so the exact comparison holds on any platform.
        assertEquals("DBUSER:reporter\nDBPASS:rep0rt\nDBHOST:localhost\nDBPORT:1521\nDBSERV:TESTDB\n",
                read("conf/TestDb.cfg").replace(System.lineSeparator(), "\n"));
        assertTrue(page.contains("VALUE=\"reporter\""));
    }

    @Test
    public void wrongPasswordPrintsTheDriversErrorAndSavesNothing() throws Exception {
        String page = post("guess");
        assertTrue(page, page.contains("Wrong user name or password"));
        assertFalse(new File(home, "conf/TestDb.cfg").exists());
    }
}
