/*
 * Drives the help, help-editing, calendar, palette, version-info and graph pages as the REPORTER
 * user. Each test writes rights and data files under the test home, requests pages, and checks
 * fragments of the returned HTML or of files read back. The help tests follow one order: write
 * help sources, render them, save an edit through page 11111, then render again and expect the
 * edit to win.
 */
package PrilaLor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import PrilaLor.AppTest;

/** Help, help editing, calendar, palette, version info and graphs (pages 11100-11112, 10040). */
public class ToolPagesTest extends AppTest {

    /**
     * Folder under the test home that holds the help sources; saved edits are read back from help/
     * instead.
     */
    private static final String HELP = "webapps/ApplStream/Help/";

    /**
     * Puts PTYPE_ID=11101 in front of the given pairs, so help("HELP_PAGE", "SReps1") sends the
     * four values PTYPE_ID, 11101, HELP_PAGE, SReps1.
     */
    private static String help(String... nameValues) {
        String[] request = new String[nameValues.length + 2];
        request[0] = "PTYPE_ID";
        request[1] = "11101";
        System.arraycopy(nameValues, 0, request, 2, nameValues.length);
        return page(reporter(), request);
    }

    @Test
    public void helpShowsItsTextUntilAnEditedOneReplacesIt() throws Exception {
        // Gives REPORTER the HelpEdit entry; the test then expects the open_edit_help link on the
        // rendered help.
        write("conf/modulresp.cfg", "HelpEdit:REPORTER\n");
        // The <$ITEM> placeholder is filled from the ITEM section of the language file, with its
        // line break turned into <BR>. <PB>FG-100</PB> becomes a bold pass_back link.
        write(HELP + "HelpEN.hlp", "<SReps1_S_ITEM>\nThe item: <$ITEM>, e.g. <PB>FG-100</PB>\n</SReps1_S_ITEM>\n");
        write(HELP + "langHelpEN.lng", "<ITEM>\nan article\nwe sell\n</ITEM>\n");
        String page = help("HELP_PAGE", "SReps1", "HELP_VARIABLE", "S_ITEM", "HELP_TITLE", "gwLangItem");
        assertTrue(page, page.contains("<TR><TD>The item: an article<BR>we sell, e.g. <A HREF=\"javascript:pass_back('FG-100') \"><B>FG-100</B></A></TD></TR>"));
        assertTrue(page.contains("open_edit_help('ApplStream.do?PTYPE_ID=11111&HELP_VARIABLE=S_ITEM&HELP_PAGE=SReps1"));
        // I_LINK is empty, so the saved file holds only the text and no redirect line.
        page = page(reporter(), "PTYPE_ID", "11111", "I_ACTION", "EDIT_HELP_SAVE", "HELP_PAGE", "SReps1", "HELP_VARIABLE", "S_ITEM",
                "I_DESC", "Items are FG-100 to FG-300.", "I_LINK", "");
        assertEquals("Items are FG-100 to FG-300.", read("help/HelpSReps1_S_ITEM_EN.hlp"));
        assertTrue(page, page.contains("<TEXTAREA NAME=\"I_DESC\" COLS=150 ROWS=32 CLASS=\"vstup\">\nItems are FG-100 to FG-300.\n</TEXTAREA>"));
        page = help("HELP_PAGE", "SReps1", "HELP_VARIABLE", "S_ITEM", "HELP_TITLE", "gwLangItem");
        // After the save, the per-variable file wins over the section in HelpEN.hlp, so the
        // earlier substituted text must be gone.
        assertTrue(page, page.contains("<TR><TD>Items are FG-100 to FG-300.</TD></TR>") && !page.contains("an article"));
    }

    @Test
    public void helpTakesThePagesFileThenTheLanguageFileThenThePagesGlobalSection() throws Exception {
        // S_ITEM is found in the page's own file, so the same section in HelpEN.hlp is ignored.
        // S_DESC exists only in HelpEN.hlp. S_SORT exists in neither and falls back to
        // SReps1_GLOBAL.
        write(HELP + "HelpSReps1_EN.hlp", "<SReps1_S_ITEM>\nFrom the page's file\n</SReps1_S_ITEM>\n");
        write(HELP + "HelpEN.hlp", "<SReps1_S_ITEM>\nNot this\n</SReps1_S_ITEM>\n<SReps1_S_DESC>\nFrom the language file\n</SReps1_S_DESC>\n"
                + "<SReps1_GLOBAL>\nAbout the report\n</SReps1_GLOBAL>\n");
        String page = help("HELP_PAGE", "SReps1", "HELP_VARIABLE", "S_ITEM");
        assertTrue(page, page.contains("<TR><TD>From the page's file</TD></TR>") && !page.contains("Not this"));
        assertTrue(help("HELP_PAGE", "SReps1", "HELP_VARIABLE", "S_DESC").contains("<TR><TD>From the language file</TD></TR>"));
        assertTrue(help("HELP_PAGE", "SReps1", "HELP_VARIABLE", "S_SORT").contains("<TR><TD>About the report</TD></TR>"));
    }

    @Test
    public void anEditedTitleHelpOpensItsRedirectFile() throws Exception {
        page(reporter(), "PTYPE_ID", "11111", "I_ACTION", "EDIT_HELP_SAVE", "HELP_PAGE", "SavMem", "HELP_VARIABLE", "GLOBAL",
                "I_DESC", "See the manual.", "I_LINK", "/manual.htm");
        // A non-empty I_LINK puts a <REDIR_URL> line before the text. Line separators are
        // normalised so the comparison works on any platform.
        assertEquals("<REDIR_URL>/manual.htm</REDIR_URL>\nSee the manual.", read("help/HelpSavMem_GLOBAL_EN.hlp").replace(System.lineSeparator(), "\n"));
        String page = help("HELP_PAGE", "SavMem", "HELP_VARIABLE", "GLOBAL", "HELP_TITLE", "gtLangSavedMemory");
        assertTrue(page, page.contains("usrhelp=window.open('/manual.htm','RedirHelp');"));
    }

    @Test
    public void aRedirectFileWithQuotesOpensAndEditsAsTyped() throws Exception {
        page(reporter(), "PTYPE_ID", "11111", "I_ACTION", "EDIT_HELP_SAVE", "HELP_PAGE", "SavMem", "HELP_VARIABLE", "GLOBAL",
                "I_DESC", "See the manual.", "I_LINK", "/help/O'Neil \"XL\".htm");
        String page = help("HELP_PAGE", "SavMem", "HELP_VARIABLE", "GLOBAL", "HELP_TITLE", "gtLangSavedMemory");
        // Inside the JavaScript string the quotes become \x27 and \x22, so the literal is not cut
        // short.
        assertTrue(page, page.contains("usrhelp=window.open('/help/O\\x27Neil \\x22XL\\x22.htm','RedirHelp');"));
        page = page(reporter(), "PTYPE_ID", "11111", "HELP_PAGE", "SavMem", "HELP_VARIABLE", "GLOBAL");
        // The edit form shows the same link in an HTML attribute as &#39; and &quot;.
        assertTrue(page, page.contains("NAME=\"I_LINK\" SIZE=110 VALUE=\"/help/O&#39;Neil &quot;XL&quot;.htm\""));
    }

    @Test
    public void calendarPaletteAndVersionInfo() throws Exception {
        String page = page(reporter(), "PTYPE_ID", "11100", "CAL_VARIABLE", "S_DATEF", "CAL_DATE", "15.01.2026");
        assertTrue(page, page.contains("opener.document.forms[\"searchform\"].elements[\"S_DATEF\"].value = val"));
        // The month grid runs from Monday 29.12.2025 to 08.02.2026: 3 + 31 + 8 = 42 days, six full
        // weeks.
        assertTrue(page.contains("<TH COLSPAN=8>January 2026</TH>") && page.contains("pass_back('29.12.2025')") && page.contains("pass_back('08.02.2026')"));
        assertTrue(page.contains("CAL_DATE=01.12.2025\"") && page.contains("CAL_DATE=01.02.2026\""));
        page = page(reporter(), "PTYPE_ID", "11112");
        assertTrue(page, page.contains("<TD BGCOLOR=#220000><A HREF=\"javascript:pass_back('#220000') \">"));
        write("conf/modulresp.cfg", "Admin:REPORTER\n");
        page = page(reporter(), "PTYPE_ID", "11109", "S_PAGE", "usrsetting");
        assertTrue(page, page.contains("User Default Page real redirect") && !page.contains("NOWRAP>GLExtSegmAdm<"));
    }

    @Test
    public void graphsDrawTheShippedSalesFileFilteredByItem() throws Exception {
        write("conf/modulresp.cfg", "All:REPORTER\n");
        // Copies the shipped sales file into the test home's work folder, decoded as UTF-8.
        write("work/FG-Sales.csv", new String(Files.readAllBytes(new File("run/work/FG-Sales.csv").toPath()), "UTF-8"));
        String page = page(reporter(), "PTYPE_ID", "10040");
        assertTrue(page, page.contains("<param name=chart value=\"line\">") && page.contains("<param name=seriesCount value=3>"));
        assertTrue(page.contains("<param name=sampleValues_0 value=\"120.0,135.0,150.0,160.0,155.0,170.0\">"));
        assertTrue(page.contains("<PARAM name=sampleLabels value=\"\nJan,Feb,Mar,Apr,May,Jun\">"));
        assertTrue(page.contains("<param name=legendLabels value=\"FG-100,FG-200,FG-300\">"));
        // "fg-2" is lower case and partial, yet it still matches FG-200. S_GRAPH_TYPE 2 gives a
        // bar chart, and only series 0 remains.
        page = page(reporter(), "PTYPE_ID", "10040", "S_ITEM", "fg-2", "S_GRAPH_TYPE", "2");
        assertTrue(page, page.contains("<param name=chart value=\"bar\">") && page.contains("<param name=legendLabels value=\"FG-200\">"));
        assertTrue(page.contains("<param name=sampleValues_0 value=\"80.0,95.0,70.0,90.0,100.0,110.0\">"));
        assertFalse(page.contains("sampleValues_1"));
    }

    @Test
    public void graphsReadTheNamedFileOnlyFromTheWorkFolder() throws Exception {
        write("conf/modulresp.cfg", "All:REPORTER\n");
        write("work/FG-Sales.csv", new String(Files.readAllBytes(new File("run/work/FG-Sales.csv").toPath()), "UTF-8"));
        // Each file has its own item, so the legend shows which file was drawn.
        write("work/Mine.csv", "Item;Jan;Feb\nFG-900;7;8\n");
        write("reps/Other.csv", "Item;Jan;Feb\nFG-800;5;6\n");
        String page = page(reporter(), "PTYPE_ID", "10040", "S_FILE", new File(home, "work/Mine.csv").getPath());
        assertTrue(page, page.contains("<param name=legendLabels value=\"FG-900\">") && page.contains("value=\"7.0,8.0\">"));
        // A file outside the work folder is not read; the page falls back to FG-Sales, so FG-800
        // never shows.
        page = page(reporter(), "PTYPE_ID", "10040", "S_FILE", new File(home, "reps/Other.csv").getPath());
        assertTrue(page, page.contains("<param name=legendLabels value=\"FG-100,FG-200,FG-300\">") && !page.contains("FG-800"));
    }
}
