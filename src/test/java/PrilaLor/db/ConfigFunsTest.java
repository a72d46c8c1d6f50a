/*
 * Drives the SQL form, system settings and character-set conversion pages, then checks the
 * returned HTML or the files left under home. Each test first writes conf/modulresp.cfg with the
 * one line pairing the page's key with REPORTER.
 */
package PrilaLor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Pattern;

import org.junit.Test;

import PrilaLor.AppTest;

/** The configuration tools: SQL form (11010, 11002), system settings (11001), character-set conversion (11009). */
public class ConfigFunsTest extends AppTest {

    @Test
    public void sqlFormRunsThePostedSqlOnTheChosenInstance() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "11010", "INST", "TESTDB",
                "S_SQL_TEXT", "select * from sales where region = 'NORTH' order by id");
        assertTrue(page, page.contains("<OPTION VALUE=\"TESTDB\" SELECTED>TESTDB"));
        // Alpha Ltd must come before Gamma Inc, as the posted order by id asks; [^#]* lets the
        // match run past the rest of the first row.
        assertTrue(page, Pattern.compile("<TD NOWRAP>1</TD>\\s*<TD NOWRAP>1</TD>\\s*<TD NOWRAP>Alpha Ltd</TD>\\s*<TD NOWRAP>NORTH</TD>"
                + "[^#]*<TD NOWRAP>2</TD>\\s*<TD NOWRAP>3</TD>\\s*<TD NOWRAP>Gamma Inc</TD>").matcher(page).find());
    }

    @Test
    public void sqlFormShowsTheDatabasesError() throws Exception {
        write("conf/modulresp.cfg", "Admin:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "11002", "INST", "TESTDB", "S_SQL_TEXT", "select nosuchcol from sales");
        // The database's message reaches the page HTML-escaped, with its quotes as &quot;, in an
        // ErrorStyle row.
        assertTrue(page, page.contains("<TR class=\"ErrorStyle\"><TH>Column &quot;NOSUCHCOL&quot; not found"));
    }

    @Test
    public void systemSettingsShowTheRunAndMakeTheMissingFolders() throws Exception {
        write("conf/modulresp.cfg", "Config:REPORTER\n");
        String page = page(reporter(), "PTYPE_ID", "11001");
        assertTrue(page, page.contains("catalina.home : " + home.getPath() + "<BR>"));
        assertTrue(page.contains("Directory save exists.<BR>"));
        // The extpages folder is not there before this page runs; the page creates it, as the next
        // assertion checks on disk.
        assertTrue(page.contains("Directory extpages was successfuly created!<BR>"));
        assertTrue(new File(home, "extpages").isDirectory());
    }

    @Test
    public void charSetConversionRewritesSavedLinksInUtf8AndKeepsTheOriginal() throws Exception {
        write("conf/modulresp.cfg", "Config:REPORTER\n");
        // Written as windows-1250 bytes, with the URL escape %E8 standing for the windows-1250
        // byte of č.
        Files.write(new File(home, "save/ApStrUREPORTER.sav").toPath(),
                "North:Z\u00e1k\u010d:PRIVATE:ApplStream.do?PTYPE_ID=12012&S_REGION=%E8ERN\u00c1\n".getBytes("windows-1250"));
        page(reporter(), "PTYPE_ID", "11009");
        // After conversion the file reads as UTF-8, the escape becomes č's UTF-8 bytes %C4%8D, and
        // the bare Á is escaped as %C3%81.
        assertEquals("North:Z\u00e1k\u010d:PRIVATE:ApplStream.do?PTYPE_ID=12012&S_REGION=%C4%8DERN%C3%81",
                read("save/ApStrUREPORTER.sav").trim());
        // The unconverted file is kept beside it with .org added.
        assertTrue(new File(home, "save/ApStrUREPORTER.sav.org").exists());
    }
}
