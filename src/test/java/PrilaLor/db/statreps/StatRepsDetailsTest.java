package PrilaLor.db.statreps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;

/** Report details: definition (12007), tabs (12009), extra links (11996), test fragment (11999), detail page. */
public class StatRepsDetailsTest extends AppTest {

    @Test
    public void detailOfARowShowsItsFieldsAndTabs() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\nSRepDets1:REPORTER\n");
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_ADD", "I_NAME", "Area", "I_DESC", "Area card", "I_INST", "TESTDB",
                "I_SQL_TEXT", "select CODE, MANAGER from REGIONS");
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_DET_COLUMNS", "I_VAR_COUNT", "2",
                "I_VCM_1", "CODE", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Area", "I_VPR_1", "ON",
                "I_VCM_2", "MANAGER", "I_VTP_2", "VARCHAR2", "I_VVS_2", "ON", "I_VNM_2", "Head", "I_TYPE", "2:2-4");
        assertTrue(read("reps/StatRepsDetail1.sav").contains("<COLUMNS>\n1:VARCHAR2:CODE:VISIBLEPAR:N:N:N:CODE:Area\n"
                + "2:VARCHAR2:MANAGER:VISIBLE:N:N:N:MANAGER:Head\n</COLUMNS>\n<VIEWSTYLE>2:2-4</VIEWSTYLE>"));
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_ADDDTAB", "I_NAME", "Deals",
                "I_DESC", "No deals", "I_SQL_TEXT", "select CUSTOMER, SOLD from SALES where REGION = '&PAR1'");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_CLMDTABDETTAB0001", "I_VAR_COUNT", "2",
                "I_VCM_1", "CUSTOMER", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Buyer",
                "I_VCM_2", "SOLD", "I_VTP_2", "DATE", "I_VVS_2", "ON", "I_VNM_2", "Date");
        page(session, "PTYPE_ID", "11996", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_ADDDXLINK", "I_NAME", "Map",
                "I_DESC", "http://maps.example.org/?a=&PAR1");
        assertTrue(read("reps/StatRepsDetailXLinks1.sav").startsWith("<HYP0001>http<HT$%3A$HT>//maps.example.org/?a=&PAR1:Map\n"));

        String fragment = page(session, "PTYPE_ID", "11999", "S_PAGE", "1");
        assertTrue(fragment, fragment.startsWith("<TABLE") && fragment.contains("Head : <FONT COLOR=BLACK SIZE=+1>\nNora North&nbsp;"));
        assertFalse(fragment.contains("<html>"));
        String detail = page(session, "PTYPE_ID", "12015", "PARAM1", "SOUTH");
        assertTrue(detail, detail.contains("Area : <FONT COLOR=BLACK SIZE=+1>\nSOUTH&nbsp;")
                && detail.contains("Head : <FONT COLOR=BLACK SIZE=+1>\nSam South&nbsp;"));
        assertTrue(detail.contains("class=\"HeaderText\">Deals</TH>")
                && detail.contains("<TD NOWRAP>Beta Corp</TD><TD NOWRAP>20.02.2026</TD></TR>"));
        assertTrue(page(session, "PTYPE_ID", "12015", "PARAM1", "WEST").contains("<TR><TD COLSPAN=6 ALIGN=CENTER>\nNo deals"));

        // after a delete the form adds a new link
        String links = page(session, "PTYPE_ID", "11996", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_DELDXLINKHYP0001");
        assertTrue(links, links.contains("NAME=\"SAVE_INSTR\" VALUE=\"SR_ADDDXLINK\">"));
    }

    @Test
    public void eachTabKeepsTheHyperlinksOfItsOwnColumns() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\nSRepDets1:REPORTER\n");
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_ADD", "I_NAME", "Area", "I_DESC", "Area card", "I_INST", "TESTDB",
                "I_SQL_TEXT", "select CODE, MANAGER from REGIONS");
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_DET_COLUMNS", "I_VAR_COUNT", "1",
                "I_VCM_1", "CODE", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Area", "I_VPR_1", "ON", "I_TYPE", "2:2-4");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_ADDDTAB", "I_NAME", "Deals",
                "I_DESC", "No deals", "I_SQL_TEXT", "select CUSTOMER from SALES where REGION = '&PAR1'");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_CLMDTABDETTAB0001", "I_VAR_COUNT", "1",
                "I_VCM_1", "CUSTOMER", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Buyer");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_ADDDTAB", "I_NAME", "Heads",
                "I_DESC", "No head", "I_SQL_TEXT", "select MANAGER from REGIONS where CODE = '&PAR1'");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_CLMDTABDETTAB0002", "I_VAR_COUNT", "1",
                "I_VCM_1", "MANAGER", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Head");
        write("reps/StatRepsDetailTabs1.sav", read("reps/StatRepsDetailTabs1.sav")
                .replace("N:N:N:CUSTOMER", "N:N:?PTYPE_ID=12012:CUSTOMER").replace("N:N:N:MANAGER", "N:N:?PTYPE_ID=12013:MANAGER"));
        String detail = page(session, "PTYPE_ID", "12015", "PARAM1", "SOUTH");
        assertTrue(detail, detail.contains("<A HREF=\"ApplStream.do?PTYPE_ID=12012\" OnClick=\"ShW()\">Beta Corp</A>")
                && detail.contains("<A HREF=\"ApplStream.do?PTYPE_ID=12013\" OnClick=\"ShW()\">Sam South</A>"));
    }

    @Test
    public void detailNameDescriptionAndFilterShowAsTyped() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\nSRepDets1:REPORTER\n");
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_ADD", "I_NAME", "Desk <1>", "I_DESC", "O'Neil \"big\"", "I_INST", "TESTDB",
                "I_SQL_TEXT", "select CODE from REGIONS where CODE <> '&lt;'");
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_DET_COLUMNS", "I_VAR_COUNT", "1",
                "I_VCM_1", "CODE", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Size \"XL\"", "I_TYPE", "2:2-4");
        String page = page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_EDIT1");
        assertTrue(page, page.contains("NAME=\"I_NAME\"  CLASS=\"vstup\" VALUE=\"Desk &lt;1&gt;\"")
                && page.contains("&#39;&amp;lt;&#39;\n</TEXTAREA>") && page.contains(">Desk &lt;1&gt;</A>")
                && page.contains("<TD NOWRAP>O&#39;Neil &quot;big&quot;</TD>")
                && page.contains("NAME=\"I_VNM_1\" SIZE=20 VALUE=\"Size &quot;XL&quot;\">"));
        page = page(session, "PTYPE_ID", "12007", "INST", "\"", "S_NAME", "x\"y", "S_DESC", "a<b");
        assertTrue(page, page.contains("NAME=\"S_NAME\" VALUE=\"X&quot;Y\">") && page.contains("NAME=\"S_DESC\" VALUE=\"A&lt;B\">")
                && page.contains("(f.I_NAME.value == \"O\\u0027Neil\\u0020\\u0022big\\u0022\")")
                && page.contains("&INST=&quot;\">") && !page.contains("NAME=\"INST\" VALUE=\"\"\""));
        page = page(session, "PTYPE_ID", "12015", "PARAM1", "SOUTH");
        assertTrue(page, page.contains("class=\"HeaderText\">Desk &lt;1&gt;</TH>"));
    }

    @Test
    public void secondDetailShowsItsOwnNameAndItsPagesCloseTheirQueries() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\nSRepDets2:REPORTER\n");
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_ADD", "I_NAME", "Area", "I_DESC", "Area card", "I_INST", "TESTDB",
                "I_SQL_TEXT", "select CODE from REGIONS");
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_ADD", "I_NAME", "Head", "I_DESC", "Head card", "I_INST", "TESTDB",
                "I_SQL_TEXT", "select CODE, MANAGER from REGIONS");
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_EDIT2", "SAVE_INSTR", "SR_DET_COLUMNS", "I_VAR_COUNT", "2",
                "I_VCM_1", "CODE", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Area", "I_VPR_1", "ON",
                "I_VCM_2", "MANAGER", "I_VTP_2", "VARCHAR2", "I_VVS_2", "ON", "I_VNM_2", "Head", "I_TYPE", "2:2-4");
        String page = page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_EDIT2");
        assertTrue(page, page.contains("NAME=\"I_VNM_2\" SIZE=20 VALUE=\"Head\">"));
        assertEquals(0, leftOpen);
        page = page(session, "PTYPE_ID", "12025", "PARAM1", "SOUTH");
        assertTrue(page, page.contains("class=\"HeaderText\">Head</TH>") && page.contains("Sam South&nbsp;"));
        assertEquals(0, leftOpen);
    }

    @Test
    public void tabOfARowWhoseValueHasAQuoteShowsItsRows() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\nSRepDets1:REPORTER\n");
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_ADD", "I_NAME", "Area", "I_DESC", "Area card", "I_INST", "TESTDB",
                "I_SQL_TEXT", "select CODE, CONCAT(MANAGER, CHAR(39)) DESK from REGIONS");
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_DET_COLUMNS", "I_VAR_COUNT", "2",
                "I_VCM_1", "CODE", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Area", "I_VPR_1", "ON",
                "I_VCM_2", "DESK", "I_VTP_2", "VARCHAR2", "I_VVS_2", "ON", "I_VNM_2", "Desk", "I_VPR_2", "ON", "I_TYPE", "2:2-4");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_ADDDTAB", "I_NAME", "Deals",
                "I_DESC", "No deals", "I_SQL_TEXT", "select CUSTOMER, '&PAR2' DESK from SALES where REGION = '&PAR1'");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_CLMDTABDETTAB0001", "I_VAR_COUNT", "2",
                "I_VCM_1", "CUSTOMER", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Buyer",
                "I_VCM_2", "DESK", "I_VTP_2", "VARCHAR2", "I_VVS_2", "ON", "I_VNM_2", "Desk");
        String detail = page(session, "PTYPE_ID", "12015", "PARAM1", "SOUTH");
        assertTrue(detail, detail.contains("<TD NOWRAP>Beta Corp</TD>"));
    }

    @Test
    public void tabColumnWithoutSumStaysVisibleAndKeepsItsSetting() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\nSRepDets1:REPORTER\n");
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_ADD", "I_NAME", "Area", "I_DESC", "Area card", "I_INST", "TESTDB",
                "I_SQL_TEXT", "select CODE from REGIONS");
        page(session, "PTYPE_ID", "12007", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_DET_COLUMNS", "I_VAR_COUNT", "1",
                "I_VCM_1", "CODE", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Area", "I_VPR_1", "ON", "I_TYPE", "2:2-4");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_ADDDTAB", "I_NAME", "Deals",
                "I_DESC", "No deals", "I_SQL_TEXT", "select CUSTOMER, AMOUNT from SALES where REGION = '&PAR1'");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_CLMDTABDETTAB0001", "I_VAR_COUNT", "2",
                "I_VCM_1", "CUSTOMER", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Buyer",
                "I_VCM_2", "AMOUNT", "I_VTP_2", "NUMBER", "I_VVS_2", "ON", "I_VNM_2", "Costs");
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_CLMDFCHTABDETTAB0001:2", "I_FLEX", "",
                "I_LINK", "", "I_CODE", "#0.00", "I_NAME", "N", "I_DESC", "N", "I_TYPE", "N", "I_VAR_COUNT", "0");
        assertTrue(read("reps/StatRepsDetailTabs1.sav").contains("\n2:NUMBER:AMOUNT:VISIBLENOSUMNOISUM:#0.00:N:N:AMOUNT:Costs\n"));

        String detail = page(session, "PTYPE_ID", "12015", "PARAM1", "NORTH");
        assertTrue(detail, detail.contains("class=\"HeaderText\">Costs</TH>") && detail.contains("<TD ALIGN=RIGHT NOWRAP>1200.50</TD>")
                && !detail.contains("1655.75"));
        assertEquals(0, leftOpen);
        String columns = page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_EDITDTABDETTAB0001");
        assertTrue(columns, columns.contains("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_VVS_2\" VALUE=\"ON\" CHECKED>"));
        assertEquals(0, leftOpen);
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_CLMDTABDETTAB0001", "I_VAR_COUNT", "2",
                "I_VCM_1", "CUSTOMER", "I_VTP_1", "VARCHAR2", "I_VVS_1", "ON", "I_VNM_1", "Buyer",
                "I_VCM_2", "AMOUNT", "I_VTP_2", "NUMBER", "I_VVS_2", "ON", "I_VNM_2", "Costs", "I_VFR_2", "#0.00");
        assertTrue(read("reps/StatRepsDetailTabs1.sav").contains("\n2:NUMBER:AMOUNT:VISIBLENOSUMNOISUM:#0.00:N:N:AMOUNT:Costs\n"));
    }

    @Test
    public void tabTitleAndSqlShowAsTyped() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\n");
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_ADDDTAB", "I_NAME", "a<b \"c\"",
                "I_DESC", "Deals", "I_SQL_TEXT", "select CUSTOMER from SALES where AMOUNT < 500");
        String page = page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1");
        assertTrue(page, page.contains("<TD NOWRAP>a&lt;b &quot;c&quot;</TD>")
                && page.contains("(f.I_NAME.value == \"a\\x3Cb \\\"c\\\"\")"));
        page = page(session, "PTYPE_ID", "12009", "I_ACTION", "SR_DETS_EDIT1", "SAVE_INSTR", "SR_EDITDTABDETTAB0001");
        assertTrue(page, page.contains("NAME=\"I_NAME\"  CLASS=\"vstup\" VALUE=\"a&lt;b &quot;c&quot;\"")
                && page.contains(">select CUSTOMER from SALES where AMOUNT &lt; 500\n</TEXTAREA>"));
    }
}
