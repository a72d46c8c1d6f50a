package PrilaLor.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;
import PrilaLor.db.DatabaseCon;

public class ConfigureTest extends AppTest {

    private String post(String password) throws Exception {
        StringWriter body = new StringWriter();
        new Configure().doPost(Web.request(new Web.Session(), "INS_URL", "ON", "I_SERVER", "localhost", "I_PORT", "1521",
                "I_SERVICE", "TESTDB", "I_DBUSER", "reporter", "I_DBPASS", password), Web.response(body));
        return body.toString();
    }

    @Test
    public void savesTheConnectionThatLogsIn() throws Exception {
        String page = post("rep0rt");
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

    @Test
    public void reportColumnsHaveOraclesTypeNames() throws Exception {
        try (Connection con = DatabaseCon.getConnection(
                new DatabaseCon("reporter", "rep0rt", "jdbc:oracle:thin:@", "localhost", "1521", "TESTDB", 1))) {
            ResultSet rs = con.createStatement().executeQuery(
                    "select region, count(*) cnt, sum(amount) total, max(sold) last_sold from SALES where 2 = 1 group by region");
            ResultSetMetaData md = rs.getMetaData();
            assertEquals("VARCHAR2", md.getColumnTypeName(1));
            assertEquals("NUMBER", md.getColumnTypeName(2));
            assertEquals("NUMBER", md.getColumnTypeName(3));
            assertEquals("DATE", md.getColumnTypeName(4));
        }
    }
}
