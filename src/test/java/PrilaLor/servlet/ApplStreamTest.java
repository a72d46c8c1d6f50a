/*
 * Drives the ApplStream servlet through the serve and page helpers, passing request parameters as
 * name/value pairs, and checks the HTML written, the session changed and the lines appended to
 * logs/ApplStream.log. The cases cover the login form, a login that connects but is refused by the
 * access check, a login whose connection fails, logout, choosing a page by PTYPE_ID with an
 * unknown id falling back to the start page, and the START and END lines a request leaves.
 */
package PrilaLor.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;
import PrilaLor.db.LogsFuns;

public class ApplStreamTest extends AppTest {

    @Test
    public void startAnswersWithTheLoginForm() throws Exception {
        String page = serve(new Web.Session());
        assertTrue(page, page.contains("NAME=\"LOGIN_USER\""));
        assertTrue(page.contains("NAME=\"LOGIN_PWD\""));
    }

    @Test
    public void loginThroughTheStandInReachesTheGateWhichDenies() throws Exception {
        Web.Session session = new Web.Session();
        // With the password rep0rt the connection succeeds, so the user name is kept in the
        // session, but the page shows the access-file error instead of the panels.
        String page = serve(session, "LOGIN_USER", "reporter", "LOGIN_PWD", "rep0rt");
        assertEquals("reporter", session.attributes.get("LoginUserName"));
        assertTrue(page, page.contains("Access denied. There is a problem with the access file."));
        assertFalse(page.contains("LeftPanel"));
    }

    @Test
    public void loginThatCantConnectShowsTheDriversMessageOnTheForm() throws Exception {
        Web.Session session = new Web.Session();
        // A failed connection leaves the session with no attributes, so no partly logged-in state
        // is left behind, and the login form is shown again under the error.
        String page = serve(session, "LOGIN_USER", "reporter", "LOGIN_PWD", "guess");
        assertTrue(page, page.contains("Wrong user name or password"));
        assertTrue(page.contains("NAME=\"LOGIN_USER\""));
        assertTrue(session.attributes.isEmpty());
    }

    @Test
    public void logoutEndsTheSessionAndShowsTheForm() throws Exception {
        Web.Session session = reporter();
        String page = serve(session, "_logOut", "On");
        assertTrue(session.invalidated);
        assertTrue(page.contains("NAME=\"LOGIN_USER\""));
    }

    @Test
    public void startPageShowsItsMenuAndPanels() {
        String page = page(reporter(), "PTYPE_ID", "10000");
        assertTrue(page, page.contains("User</A> : REPORTER"));
        assertTrue(page.contains("src=\"ApplStream.do?PTYPE_ID=10001&INST=TESTDB"));
        assertTrue(page.contains("src=\"ApplStream.do?PTYPE_ID=10002&INST=TESTDB"));
    }

    @Test
    public void leftPanelListsTheAdministrationTheUserMayUse() throws Exception {
        // The access file holds key:USER lines, and these give REPORTER three keys; the panel must
        // then link pages 10021 and 10023 but not 10030.
        write("conf/modulresp.cfg", "keyUser:REPORTER\ngvApplUsrAdm:REPORTER\ngvApplLogStat:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "10001");
        assertTrue(page, page.contains("PTYPE_ID=10021"));
        assertTrue(page.contains("PTYPE_ID=10023"));
        assertFalse(page.contains("PTYPE_ID=10030"));
    }

    @Test
    public void unknownPageIdFallsToTheStartPage() {
        String page = page(reporter(), "PTYPE_ID", "77777");
        assertTrue(page, page.contains("src=\"ApplStream.do?PTYPE_ID=10001"));
    }

    @Test
    public void aRequestWritesItsStartAndEndLines() throws Exception {
        Web.Session session = reporter();
        serve(session, "PTYPE_ID", "10001");
        String start = null;
        String end = null;
        // All requests share the log, so the start line is found by this session's id at its end,
        // and the end line is the first END line after it.
        for (String line : read("logs/ApplStream.log").split("\n")) {
            if (line.contains("START>User:") && line.endsWith(session.id)) start = line;
            if (start != null && end == null && line.contains("END > User:")) end = line;
        }
        assertNotNull(start);
        // The start line is parsed into a LogsFuns entry, and EndLine is given the list and the
        // end line; the entry is then expected to carry the user, the full request URL and that
        // same end line.
        ArrayList log = new ArrayList();
        log.add(new LogsFuns(start));
        LogsFuns.EndLine(log, end);
        LogsFuns request = (LogsFuns) log.get(0);
        assertEquals("REPORTER", request.user);
        assertEquals("http://localhost:8080/ApplStream/ApplStream.do?PTYPE_ID=10001", request.url);
        assertEquals(end, request.endline);
    }
}
