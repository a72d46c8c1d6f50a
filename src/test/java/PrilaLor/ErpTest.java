/*
 * Tests the licence-gated ERP pages and servlets against the test database. JUnit makes a new
 * instance per test, so the field initialisers snapshot four static maps before each test, and
 * undoLicence restores them afterwards. A test typically grants REPORTER a right in
 * conf/modulresp.cfg, calls licence to fill the licence maps and the application database config,
 * and then renders a page through page() or a servlet's doPost. The assertions match HTML
 * fragments, and cells() pulls the right-aligned numbers out in page order.
 */
package PrilaLor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.servlet.ServletException;

import org.junit.After;
import org.junit.Test;

import PrilaLor.crypt.SQLStrDesEncrypter;
import PrilaLor.db.DatabaseCon;
import PrilaLor.db.LicenceVars;
import PrilaLor.db.ParamMaps;
import PrilaLor.db.SortMaps;
import PrilaLor.db.SuperSearch;
import PrilaLor.servlet.AttachDownLoad;
import PrilaLor.servlet.RunConcRequest;

/**
 * The ERP pages and servlets, which are on only under a licence: each test sets the licence
 * maps here as a licence for the location Kolej would (its database TESTDB of the stand-in, the
 * modules), and the maps it touches are put back afterwards. The ERP tables are made by
 * src/test/resources/oracle-init.sql.
 */
public class ErpTest extends AppTest {

    /**
     * Shallow copies: the entries are shared with the live maps, and only the set of keys is kept.
     */
    private final Map licenceSet = new HashMap(LicenceVars.licenceSetMap);
    private final Map licenceModul = new HashMap(LicenceVars.licenceModulMap);
    private final Map connections = new HashMap(DatabaseCon.connectionMap);
    private final Map sorts = new HashMap(SortMaps.sortMap);

    @After
    public void undoLicence() {
        // Restores each map in place with clear and putAll rather than replacing it, so code
        // holding these static map objects sees the restored contents.
        Map[][] pairs = {{LicenceVars.licenceSetMap, licenceSet}, {LicenceVars.licenceModulMap, licenceModul},
                {DatabaseCon.connectionMap, connections}, {SortMaps.sortMap, sorts}};
        for (Map[] pair : pairs) {
            pair[0].clear();
            pair[0].putAll(pair[1]);
        }
    }

    private void licence(String service, String... modules) throws Exception {
        String[] lines = {"TYPE:Live", "LOCATION:Kolej", "SERVER:localhost", "PORT:1521", "SERVICE:" + service};
        for (String line : lines) {
            String[] kv = line.split(":");
            // Only all-digit values become a number: PORT:1521 gives 1521, while TYPE:Live and the
            // other entries get -1.
            int num = kv[1].matches("\\d+") ? Integer.parseInt(kv[1]) : -1;
            LicenceVars.licenceSetMap.put(kv[0], new LicenceVars(kv[0], kv[1], null, null, num));
        }
        for (String module : modules) {
            // Each module is keyed by its own name, with type MODUL and number 0.
            LicenceVars.licenceModulMap.put(module, new LicenceVars("MODUL", module, null, null, 0));
        }
        // The password is stored encrypted by the same encrypter class, and it matches the login
        // that reporter() puts in the session.
        write("conf/ApplStreamDb.cfg", "DBUSER:REPORTER\nDBPASS:" + new SQLStrDesEncrypter().encrypt("rep0rt") + "\n");
    }

    private static List<String> cells(String page) {
        List<String> cells = new ArrayList<String>();
        // [^<]* matches only cells whose text has no tags, so cells that wrap a link or other
        // markup are left out.
        Matcher m = Pattern.compile("<TD ALIGN=RIGHT NOWRAP>([^<]*)</TD>").matcher(page);
        while (m.find()) cells.add(m.group(1));
        return cells;
    }

    @Test
    public void licensedModulesAreInTheMenuAndRenderTheirForms() throws Exception {
        write("conf/modulresp.cfg", "All:REPORTER\n");
        // Checked before licence is called, so the test shows the menu link to page 10 appears
        // only once the licence is set.
        assertFalse(page(reporter(), "PTYPE_ID", "10001").contains("PTYPE_ID=10&"));
        licence("TESTDB", "BOM", "Trial");
        String menu = page(reporter(), "PTYPE_ID", "10001");
        assertTrue(menu, menu.contains("PTYPE_ID=10&") && menu.contains("PTYPE_ID=1000&"));
        String bom = page(reporter(), "PTYPE_ID", "10");
        assertTrue(bom, bom.contains("Bill of materials") && bom.contains("NAME=\"PTYPE_ID\" VALUE=\"12\""));
        assertTrue(bom.contains("NAME=\"C_XLS\"") && bom.contains("NAME=\"S_HYPER\" VALUE=\"1\""));
        String trial = page(reporter(), "PTYPE_ID", "1000");
        assertTrue(trial, trial.contains("Trial explosion") && trial.contains("ALT=\"Excel\""));
        assertTrue(trial.contains("<TR><TD BGCOLOR=#FFCCAA COLSPAN=2></TD></TR>\n</TABLE>"));
    }

    @Test
    public void glRentabilityShowsCostsAndRevenuesByMonth() throws Exception {
        write("conf/modulresp.cfg", "GL:REPORTER\n");
        licence("TESTDB", "GLRentbl");
        String page = page(reporter(), "PTYPE_ID", "2402", "S_DATEF", "01.01.2026", "S_DATET", "01.02.2026");
        assertTrue(page, page.contains("January 2026") && page.contains("February 2026") && page.contains("(5/6)*"));
        // The six right-aligned cells, in page order.
        assertEquals("[400.00, 1,000.00, 600.00, 650.00, 0.00, -650.00]", cells(page).toString());
        assertTrue(page.contains("<OPTION VALUE=\"01.02.2026\"SELECTED>FEB-26") && page.contains("<OPTION VALUE=\"1\"SELECTED>EUR - Main ledger"));
    }

    @Test
    public void glRentabilityActivityCountsOnlyThePeriodsMovements() throws Exception {
        write("conf/modulresp.cfg", "GL:REPORTER\n");
        licence("TESTDB", "GLRentbl");
        String page = page(reporter(), "PTYPE_ID", "2402", "S_DATEF", "01.01.2026", "S_DATET", "01.02.2026",
                "S_XACTIVITY", "ON");
        // Compared with the previous test, only the fourth and sixth cells change: 650.00 becomes
        // 250.00 and -650.00 becomes -250.00, while the first three stay the same.
        assertEquals("[400.00, 1,000.00, 600.00, 250.00, 0.00, -250.00]", cells(page).toString());
    }

    @Test
    public void aaqcCalendarListsItsInstalmentsAndTheExportWritesItsSheet() throws Exception {
        write("conf/modulresp.cfg", "AAQC:REPORTER\n");
        licence("TESTDB", "AAQC");
        Web.Session session = reporter();
        String page = page(session, "PTYPE_ID", "2003", "DEBT_ID", "11", "DEBT_VER_ID", "21");
        assertTrue(page, page.contains("Agreed by phone") && page.contains("<TD NOWRAP>15.05.2026</TD>"));
        assertTrue(page.contains(">1,250.50</TD>") && page.contains("End of search -> 2 records found"));
        assertTrue(page.contains("2,750.50"));

        // Reuses the same session, so the export writes its XML under that session's id and
        // answers with a redirect to the generator.
        page = page(session, "PTYPE_ID", "2004");
        assertTrue(page, page.contains("location.replace(\"xlsgenerator.do\")"));
        String xml = read("webapps/ApplStream/xmlprocessing/source/" + session.id + ".xml");
        assertTrue(xml, xml.contains("<ColumnName>Incident</ColumnName>") && xml.contains("<ColumnName>Kal. Description</ColumnName>"));
    }

    @Test
    public void aaqcCalendarShowsTheSearchedSymbolsBack() throws Exception {
        write("conf/modulresp.cfg", "AAQC:REPORTER\n");
        licence("TESTDB", "AAQC");
        String page = page(reporter(), "PTYPE_ID", "2003", "DEBT_ID", "11", "DEBT_VER_ID", "21", "S_VS", "O'Neil", "S_SS", "a<b \"c\"");
        // Checks that the echoed values are HTML-escaped: ' becomes &#39;, < becomes &lt; and "
        // becomes &quot;. The value sits between newlines inside the attribute.
        assertTrue(page, page.contains("NAME=\"S_VS\"  VALUE=\"\nO&#39;Neil\n\"/>") && page.contains("NAME=\"S_SS\"  VALUE=\"\na&lt;b &quot;c&quot;\n\"/>"));
    }

    @Test
    public void aaqcCalendarClosesItsStatements() throws Exception {
        write("conf/modulresp.cfg", "AAQC:REPORTER\n");
        licence("TESTDB", "AAQC");
        page(reporter(), "PTYPE_ID", "2003", "DEBT_ID", "11", "DEBT_VER_ID", "21");
        // leftOpen comes from the counting proxy that page() wrapped around its connection; 0
        // means every statement was closed before the connection was.
        assertEquals(0, leftOpen);
    }

    @Test
    public void attachmentsAreZippedAndLinkedForDownload() throws Exception {
        licence("TESTDB");
        // Emptied so the servlet builds these maps again itself; undoLicence puts them back
        // afterwards.
        SortMaps.sortMap.clear();
        DatabaseCon.connectionMap.clear();
        Web.Session session = reporter();
        StringWriter body = new StringWriter();
        new AttachDownLoad().doPost(Web.request(session, "INST", "TESTDB", "I_AP5001SEQ10CHK", "ON"), Web.response(body));
        String page = body.toString();
        assertTrue(page, page.contains("File : scan.pdf Seq: 10 Invoice : INV-77 IntNo: 2026001</FONT> <FONT SIZE=-1 COLOR=GREEN>O.K."));
        // The archive is named after the user, followed by ten digits.
        Matcher link = Pattern.compile("HREF=\"/ApplStream/download/(REPORTER_\\d{10}\\.zip)\"").matcher(page);
        assertTrue(link.find());
        try (ZipFile zip = new ZipFile(new File(home, "webapps/ApplStream/download/" + link.group(1)))) {
            // Inside the zip, the entry name joins the invoice number, the sequence and the file
            // name, which here gives INV-77_10_scan.pdf.
            assertEquals("%PDF-1.4", new String(read(zip, "INV-77_10_scan.pdf"), "UTF-8"));
        }
        // The per-session work directory has to be gone once the zip is made.
        assertFalse(new File(home, "work/" + session.id).exists());
    }

    private static byte[] read(ZipFile zip, String entry) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        java.io.InputStream in = zip.getInputStream(zip.getEntry(entry));
        // Copies one byte at a time until read returns -1 at end of entry.
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void noAttachmentFoundGivesNoDownloadLink() throws Exception {
        licence("TESTDB");
        StringWriter body = new StringWriter();
        new AttachDownLoad().doPost(Web.request(reporter(), "INST", "TESTDB", "I_AP5001SEQ99CHK", "ON"), Web.response(body));
        assertFalse(body.toString(), body.toString().contains("HREF"));
        // With nothing to zip, the download directory is not even created.
        assertFalse(new File(home, "webapps/ApplStream/download").exists());
    }

    @Test
    public void concurrentRequestsPlsqlGoesToItsInstanceWhichRefusesIt() throws Exception {
        licence("EUPG");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StringWriter body = new StringWriter();
        // Captures System.err, because the failure is logged there. The finally block puts the
        // original stream back so later tests keep their error output.
        System.setErr(new PrintStream(log, true, "UTF-8"));
        String refused = "";
        try {
            new RunConcRequest().doPost(Web.request(reporter(), "INST", "TESTDB"), Web.response(body));
        } catch (ServletException e) {
            // Stays "" if doPost does not throw, in which case the assertion below fails.
            refused = String.valueOf(e.getCause());
        } finally {
            System.setErr(err);
        }
        assertEquals("", body.toString());
        assertTrue(refused, refused.contains("SQLSyntaxErrorException"));
        String logged = log.toString("UTF-8");
        assertTrue(logged, logged.contains("SQLSyntaxErrorException") && logged.contains("apps.fnd_request.submit_request('INV','INCOIN'"));
    }

    @Test
    public void organisationsAndSetsOfBooksAreLoadedAndGrantedAndTheSuperSearchFindsInvoices() throws Exception {
        write("conf/modulresp.cfg", "UsrOrgAdm:REPORTER\n");
        licence("TESTDB");
        String page = page(reporter(), "PTYPE_ID", "10025");
        assertTrue(page, page.contains(">M1</TH>") && page.contains(">M2</TH>") && page.contains(">EUR - Main ledger</TH>"));
        page(reporter(), "PTYPE_ID", "10025", "I_ACTION", "Y", "I_UPD_CLERK", "ON", "I_ORG_CLERK_207", "ON", "I_SOB_CLERK_1", "ON");
        String saved = read("conf/userorgsob.cfg");
        assertTrue(saved, saved.contains("ORG:CLERK:207") && saved.contains("SOB:CLERK:All"));

        // The super search finds the invoice by its number 2026001 and links its name to detail
        // page 605.
        page = page(reporter(), "PTYPE_ID", "10002", "S_SEARCH", "2026001");
        assertTrue(page, page.contains("PTYPE_ID=605&INVOICE_ID=5001\" target=_top>INV-77</A>&nbsp;</TD>\n<TD NOWRAP>2026001"));
    }

    @Test
    public void superSearchShowsTheSearchesThatFail() throws Exception {
        // No licence here. Searches against objects the test database lacks show up as error rows
        // in the page instead of stopping it.
        String page = page(reporter(), "PTYPE_ID", "10002", "S_SEARCH", "2026001");
        assertTrue(page, page.contains("<TR class=\"ErrorStyle\"><TD>Table \"MTL_SYSTEM_ITEMS\" not found"));
        assertTrue(page.contains("<TR class=\"ErrorStyle\"><TD>Function \"SUBSTRB\" not found; SQL statement:\n select nvl(substrb(party.person_first_name"));
    }

    @Test
    public void superSearchClosesItsStatements() throws Exception {
        // Builds by hand the entries this test supplies, so that ApSearch can be called directly
        // without the controller.
        Map sParMap = new HashMap();
        sParMap.put("ORG_ID", "");
        sParMap.put("S_SEARCH", "2026001");
        Map gConMap = new HashMap();
        gConMap.put("gvUrl", "ApplStream.do");
        Map linkMap = new HashMap();
        linkMap.put("AP_DETAIL", "?PTYPE_ID=605&INVOICE_ID=(invoice_id)");
        StringWriter body = new StringWriter();
        Connection con = counting(DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:TESTDB", "REPORTER", "rep0rt"));
        SuperSearch.ApSearch(con, new PrintWriter(body), sParMap, gConMap, linkMap, new ArrayList());
        // Closing the proxy is what sets leftOpen.
        con.close();
        assertTrue(body.toString(), body.toString().contains("INVOICE_ID=5001\" target=_top>INV-77</A>&nbsp;</TD>\n<TD NOWRAP>2026001"));
        assertEquals(0, leftOpen);
    }

    @Test
    public void trialEntitiesAreTheOnesTheRequestCarries() {
        // N_ENTREPLY says 1000, but the request carries only entity 5. The asserts check that the
        // parameter map holds the keys that actually came with the request, not a key built from
        // the N_ENTREPLY value.
        page(reporter(), "PTYPE_ID", "1000", "N_ENTREPLY", "1000", "S_ENTITY_5", "ABC", "S_ENT_QTY_5", "2");
        assertTrue(ParamMaps.paramMap.containsKey("S_ENTITY_5") && ParamMaps.paramMap.containsKey("S_ENT_QTY_5"));
        assertFalse(ParamMaps.paramMap.containsKey("S_ENTITY_1000"));
    }
}
