/*
 * Serves requests so that ApplStream.do writes START and END lines to logs/ApplStream.log, then
 * checks the log pages against those lines. loggedRequest() finds the pair for one request: the
 * START line ends with the session id, and the END line carries the same ninth space-split field,
 * the log id that the pages show. The generation test copies such a pair into a dated log and
 * checks the files made from it.
 */
package PrilaLor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;

/** Log statistics, detail, generation and browser (10023, 11107, 11108, 11007) over the lines ApplStream.do logs. */
public class LogsFunsTest extends AppTest {

    /** logs/ keeps only the live ApplStream.log, which log4j holds open. */
    @Before
    public void onlyTheLiveLog() throws Exception {
        write("conf/modulresp.cfg", "LogStat:REPORTER\nAdmin:REPORTER\n");
        for (File file : new File(home, "logs").listFiles()) {
            if (!file.getName().equals("ApplStream.log")) deleteAll(file);
        }
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        // Children go first, since File.delete fails on a folder that is not empty; a plain file's
        // listFiles is null, which ends the recursion.
        for (int i = 0; children != null && i < children.length; i++) deleteAll(children[i]);
        file.delete();
    }

    /** Serves the start page; returns its START and END lines from logs/ApplStream.log. */
    private String[] loggedRequest() throws Exception {
        Web.Session session = reporter();
        serve(session, "PTYPE_ID", "10000");
        String[] lines = new String[2];
        for (String line : read("logs/ApplStream.log").split("\n")) {
            if (line.contains("START>User:") && line.endsWith(session.id)) lines[0] = line;
            // An END line is taken only after the START line is found, and only if it holds the
            // START line's log id, field 8 of its space-split words.
            if (lines[0] != null && line.contains("END > User:") && line.contains(" " + lines[0].split(" ")[8] + " ")) lines[1] = line;
        }
        assertNotNull(lines[1]);
        return lines;
    }

    @Test
    public void statisticsShowTodaysRequestsAndLogins() throws Exception {
        // A form login in a new session, which the Home/Login count below must show, with [1-9]
        // asking for at least one.
        serve(new Web.Session(), "LOGIN_USER", "reporter", "LOGIN_PWD", "rep0rt");
        String logId = loggedRequest()[0].split(" ")[8];
        String page = page(reporter(), "PTYPE_ID", "10023", "S_PERIOD", "ACT", "S_XVALD", "ON", "S_USER", "REPORTER");
        assertTrue(page, page.contains(">" + logId + "</A></TD><TD NOWRAP>REPORTER</TD><TD NOWRAP>OK</TD>"));
        assertTrue(page, Pattern.compile("<TD NOWRAP>Home/Login</TH>\\s*<TD ALIGN=RIGHT NOWRAP>[1-9]").matcher(page).find());
    }

    @Test
    public void logDetailListsTheRequestsOfTheLog() throws Exception {
        String logId = loggedRequest()[0].split(" ")[8];
        String page = page(reporter(), "PTYPE_ID", "11107");
        assertTrue(page, page.contains("<TD NOWRAP>Home</TD><TD NOWRAP><A HREF=\"http://localhost:8080/ApplStream/ApplStream.do?PTYPE_ID=10000\">"
                + logId + "</A></TD><TD NOWRAP>REPORTER</TD><TD NOWRAP>OK</TD>"));
    }

    @Test
    public void generationTurnsADaysLogIntoDetailsStatisticsAndABackupThatTheMonthViewCounts() throws Exception {
        String[] lines = loggedRequest();
        // Field 1 of a log line is its day; replacing it, with the spaces around it, by 2020-01-15
        // makes the pair look logged on that day.
        String day = lines[0].split(" ")[1];
        write("logs/ApplStream.log.2020-01-15", (lines[0] + "\n" + lines[1] + "\n").replace(" " + day + " ", " 2020-01-15 "));
        String page = page(reporter(), "PTYPE_ID", "11108");
        assertTrue(page, page.contains("Done : ApplStream.log.2020-01-15"));
        assertTrue(read("logs/details/AplStrDetail-2020-01-15").startsWith(lines[0].split(" ")[8] + ";2020-01-15;REPORTER;10000;HOME;Home;"));
        // One statistics line per day, user and page, with its count: here 2020-01-15, REPORTER,
        // Home, 1, in the file for month 2020-01.
        assertEquals("2020-01-15;REPORTER;Home;1", read("logs/statistics/ApStrStat-2020-01").trim());
        assertTrue(new File(home, "logs/backup/2020-01-15.zip").exists());
        assertFalse(new File(home, "logs/ApplStream.log.2020-01-15").exists());

        page = page(reporter(), "PTYPE_ID", "10023", "S_PERIOD", "2020-01", "S_XVALD", "ON");
        assertTrue(page, Pattern.compile("<TH>15.01.2020</TH>\\s*<TD ALIGN=RIGHT>1</TD>").matcher(page).find());

        // each request that logged an error is marked ERROR, not only the first one
        String id = lines[0].split(" ")[8];
        String log = (lines[0] + "\n" + day + " ERROR first\n" + lines[1] + "\n").replace(" " + day + " ", " 2020-01-16 ");
        // The log holds the request twice, the second copy with 9 put before its log id and its
        // error text changed, so two requests each logged an error.
        write("logs/ApplStream.log.2020-01-16", log + log.replace(" " + id + " ", " 9" + id + " ").replace("first", "again"));
        page(reporter(), "PTYPE_ID", "11108");
        String details = read("logs/details/AplStrDetail-2020-01-16");
        // Splitting on ;ERROR; gives one more part than there are marks, so two marks leave three
        // parts.
        assertEquals(details, 2, details.split(";ERROR;").length - 1);
    }

    @Test
    public void logBrowserShowsTheLogsFilesButNothingOutsideThem() throws Exception {
        write("logs/details/AplStrDetail-2020-01-15", "1;2020-01-15;REPORTER;10000;HOME;Home;<b>\n");
        String page = page(reporter(), "PTYPE_ID", "11007");
        assertTrue(page, page.contains("&I_DESC=/details\">details</A>"));
        page = page(reporter(), "PTYPE_ID", "11007", "I_ACTION", "FILE", "I_DESC", "/details", "I_NAME", "AplStrDetail-2020-01-15");
        assertTrue(page, page.contains("<TR><TD NOWRAP>1;2020-01-15;REPORTER;10000;HOME;Home;&lt;b&gt;</TD></TR>"));
        // The folder /../conf points above the logs folder, so the page must not show the
        // modulresp.cfg that onlyTheLiveLog wrote.
        page = page(reporter(), "PTYPE_ID", "11007", "I_ACTION", "FILE", "I_DESC", "/../conf", "I_NAME", "modulresp.cfg");
        assertFalse(page, page.contains("LogStat:REPORTER"));
    }
}
