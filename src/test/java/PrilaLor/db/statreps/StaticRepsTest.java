package PrilaLor.db.statreps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import PrilaLor.AppTest;
import PrilaLor.Web;
import PrilaLor.db.ParamMaps;

public class StaticRepsTest extends AppTest {

    public static final String SALES = "TESTDB:REPORTER:4:Sales:Sales by customer\n"
            + "1:VARCHAR2:CUSTOMER:VISIBLE:N:N:N:N:CUSTOMER:Customer\n"
            + "2:VARCHAR2:REGION:VISIBLE:N:N:N:N:REGION:Region\n"
            + "3:DATE:SOLD:VISIBLE:N:D:N:N:SOLD:Sold\n"
            + "4:NUMBER:AMOUNT:VISIBLE:N:#0.#####:N:N:AMOUNT:Amount\n"
            + "<SQL>\nselect CUSTOMER, REGION, SOLD, AMOUNT from SALES\n</SQL>\n";

    @Before
    public void rights() throws Exception {
        write("conf/modulresp.cfg", "SRepAdm:REPORTER\nSReps1:REPORTER\nSReps2:REPORTER\n");
    }

    @Test
    public void definedReportIsSavedWithItsColumnsAndJoinsTheMenu() throws Exception {
        Web.Session session = reporter();
        String page = page(session, "PTYPE_ID", "12000", "I_ACTION", "SREP_VARS", "I_INST", "TESTDB", "I_NAME", "Big",
                "I_DESC", "Big sales", "I_SQL_TEXT", "select CUSTOMER, AMOUNT from SALES where AMOUNT > 500");
        assertTrue(page, page.contains("NAME=\"I_VTP_2\" VALUE=\"NUMBER\""));
        assertTrue(page.contains("NAME=\"I_VVS_1\" VALUE=\"VISIBLE\" CHECKED"));
        page(session, "PTYPE_ID", "12000", "I_ACTION", "SREP_SAVE", "I_INST", "TESTDB", "I_NAME", "Big",
                "I_DESC", "Big sales", "I_SQL_TEXT", "select CUSTOMER, AMOUNT from SALES where AMOUNT > 500", "I_VAR_COUNT", "2",
                "I_VCM_1", "CUSTOMER", "I_VTP_1", "VARCHAR2", "I_VVS_1", "VISIBLE", "I_VNM_1", "Customer",
                "I_VCM_2", "AMOUNT", "I_VTP_2", "NUMBER", "I_VNM_2", "Amount");
        String saved = read("reps/StatReps1.sav");
        assertTrue(saved, saved.startsWith("TESTDB:REPORTER:2:Big:Big sales\n"
                + "1:VARCHAR2:CUSTOMER:VISIBLE:N:N:N:N:CUSTOMER:Customer\n"
                + "2:NUMBER:AMOUNT:NONVSBL:N:#0.#####:N:N:AMOUNT:Amount\n"
                + "<SQL>\nselect CUSTOMER, AMOUNT from SALES where AMOUNT > 500\n</SQL>\n<CREATE>REPORTER:"));
        assertTrue(page(session, "PTYPE_ID", "10001").contains("PTYPE_ID=12010"));
    }

    @Test
    public void definitionWithAWrongColumnShowsTheDatabaseMessageAndSavesNothing() {
        String page = page(reporter(), "PTYPE_ID", "12000", "I_ACTION", "SREP_VARS", "I_INST", "TESTDB", "I_NAME", "Bad",
                "I_DESC", "Bad", "I_SQL_TEXT", "select CUSTOMR from SALES");
        assertTrue(page, page.contains("Column \"CUSTOMR\" not found"));
        assertTrue(page.contains("NAME=\"I_ACTION\" VALUE=\"SREP_VARS\""));
        assertFalse(new File(home, "reps/StatReps1.sav").exists());
    }

    @Test
    public void administrationUpdatesAndDeletesReports() throws Exception {
        write("reps/StatReps1.sav", SALES);
        write("reps/StatReps2.sav", SALES);
        Web.Session session = reporter();
        String page = page(session, "PTYPE_ID", "12001", "I_ACTION", "SRUPD_VARS", "I_FILE_NUM", "1", "I_INST", "TESTDB",
                "I_NAME", "Regions", "I_DESC", "Sales by region", "I_SQL_TEXT", "select REGION, AMOUNT from SALES");
        assertTrue(page, page.contains("NAME=\"I_VAR_COUNT\" VALUE=\"2\""));
        page(session, "PTYPE_ID", "12001", "I_ACTION", "SRUPD_SAVE", "I_FILE_NUM", "1", "I_VAR_COUNT", "2",
                "I_VCM_1", "REGION", "I_VTP_1", "VARCHAR2", "I_VVS_1", "FILTER", "I_VNM_1", "Region",
                "I_VCM_2", "AMOUNT", "I_VTP_2", "NUMBER", "I_VVS_2", "VISIBLE", "I_VNM_2", "Amount", "I_VFR_2", "#0.00");
        assertTrue(read("reps/StatReps1.sav").startsWith("TESTDB:REPORTER:2:Regions:Sales by region\n"
                + "1:VARCHAR2:REGION:FILTER:N:N:N:N:REGION:Region\n2:NUMBER:AMOUNT:VISIBLE:N:#0.00:N:N:AMOUNT:Amount\n"
                + "<SQL>\nselect REGION, AMOUNT from SALES\n</SQL>\n"));
        page = page(session, "PTYPE_ID", "12001", "I_ACTION", "DEL1");
        assertTrue(read("reps/StatReps1.sav").startsWith("::::TESTDB:REPORTER:2:Regions:"));
        assertTrue(page.contains("End of search -> 1 records found"));
        page(session, "PTYPE_ID", "12001", "I_ACTION", "DEL2");
        assertFalse(new File(home, "reps/StatReps2.sav").exists());
        assertTrue(new File(home, "reps/StatReps2.sav.old").exists());
    }

    @Test
    public void administrationShowsTheLastLinksTitleAsSaved() throws Exception {
        write("save/ApStrLast10REPORTER.sav", "2402:01.01.2026 10.00:GL:a<b \"c\":1000:ApplStream.do?PTYPE_ID=2402\n");
        String page = page(reporter(), "PTYPE_ID", "12001");
        assertTrue(page, page.contains("<TD NOWRAP>a&lt;b &quot;c&quot;&nbsp;</TD>"));
    }

    @Test
    public void menuGroupShowsItsReportsInTheLeftPanel() throws Exception {
        write("reps/StatReps1.sav", SALES);
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12008", "I_ACTION", "MGRP_ADD", "I_NAME", "Desk <1>", "I_DESC", "Sales desk");
        page(session, "PTYPE_ID", "12008", "I_ACTION", "MGRP_EDIT0001", "SAVE_INSTR", "SREP_ADD", "I_TYPE", "1");
        String panel = page(session, "PTYPE_ID", "10001");
        assertTrue(panel, panel.contains("face=Arial>Desk &lt;1&gt;</TD>"));
        assertTrue(panel.indexOf("PTYPE_ID=12010") > panel.indexOf(">Desk &lt;1&gt;<"));
    }

    @Test
    public void menuGroupAddedNoReportStaysEmptyAndCanBeDeleted() throws Exception {
        write("reps/StatReps1.sav", SALES);
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12008", "I_ACTION", "MGRP_ADD", "I_NAME", "Desk", "I_DESC", "Sales desk");
        page(session, "PTYPE_ID", "12008", "I_ACTION", "MGRP_EDIT0001", "SAVE_INSTR", "SREP_ADD", "I_TYPE", "N");
        assertFalse(new File(home, "reps/StatRepsMenuGrpReps.sav").exists());
        assertTrue(page(session, "PTYPE_ID", "12008").contains("&I_ACTION=MGRP_DEL0001\""));
    }

    @Test
    public void menuGroupNamedWithQuotesIsListedAndCheckedWhole() throws Exception {
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12008", "I_ACTION", "MGRP_ADD", "I_NAME", "O'Neil \"North\"", "I_DESC", "a<b");
        String page = page(session, "PTYPE_ID", "12008");
        assertTrue(page, page.contains("(f.I_NAME.value == \"O\\u0027Neil\\u0020\\u0022North\\u0022\")"));
        assertTrue(page.contains("<TD NOWRAP>O'Neil &quot;North&quot;</TD>") && page.contains("<TD NOWRAP>a&lt;b</TD>"));
    }

    @Test
    public void menuGroupShowsTheNamesOfItsReportsAsSaved() throws Exception {
        write("reps/StatReps1.sav", SALES.replace(":Sales:Sales by customer", ":Desk <1>:O'Neil \"big\""));
        write("reps/StatReps2.sav", SALES.replace(":Sales:Sales by customer", ":a<b:c\"d"));
        Web.Session session = reporter();
        page(session, "PTYPE_ID", "12008", "I_ACTION", "MGRP_ADD", "I_NAME", "Desk", "I_DESC", "Sales desk");
        String page = page(session, "PTYPE_ID", "12008", "I_ACTION", "MGRP_EDIT0001", "SAVE_INSTR", "SREP_ADD", "I_TYPE", "1");
        assertTrue(page, page.contains("<TD NOWRAP>Desk &lt;1&gt;</TD>") && page.contains(">O'Neil &quot;big&quot;</TD>")
                && page.contains("<OPTION VALUE=\"2\">a&lt;b - c&quot;d"));
    }

    @Test
    public void runShowsTheRowsFilteredAndSortedAsTheFormAsks() throws Exception {
        write("reps/StatReps1.sav", SALES);
        String page = page(reporter(), "PTYPE_ID", "12012", "S_VARIABLE_02", "north", "S_SORT", "4", "S_DSORT", "ON");
        assertTrue(page, page.contains("<TD NOWRAP>Alpha Ltd</TD><TD NOWRAP>NORTH</TD><TD NOWRAP>15.01.2026</TD><TD ALIGN=RIGHT NOWRAP>1200.5</TD></TR>\n"
                + "<TR BGCOLOR=#E0E0E0 OnMouseOver=\"this.style.backgroundColor='#D0FFD0'\" OnMouseOut=\"this.style.backgroundColor='#E0E0E0'\"><TD NOWRAP>Gamma Inc</TD>"));
        assertTrue(page.contains("End of search -> 2 records found"));
        assertFalse(page.contains("Beta Corp"));
    }

    @Test
    public void runWhoseFilterMatchesNothingSaysSo() throws Exception {
        write("reps/StatReps1.sav", SALES);
        String page = page(reporter(), "PTYPE_ID", "12012", "S_VARIABLE_01", "Nobody");
        assertTrue(page, page.contains("End of search -> 0 records found"));
        page = page(reporter(), "PTYPE_ID", "12012", "S_VARIABLE_01", "Nobody <1>", "S_DEBUG", "1");
        assertTrue(page, page.contains("End of search -> 0 records found") && page.contains("= 'NOBODY &lt;1&gt;' <BR>") && !page.contains("'NOBODY <1>'"));
    }

    @Test
    public void variableWithAQuoteInTheReportSqlSelectsRows() throws Exception {
        write("reps/StatReps1.sav", SALES.replace(":4:Sales:", ":5:Notes:").replace("<SQL>\nselect CUSTOMER, REGION, SOLD, AMOUNT from SALES",
                "5:VARCHAR2:NOTE:VISIBLE:N:N:N:N:'':Note\n<SQL>\nselect CUSTOMER, REGION, SOLD, AMOUNT, '&NOTE' NOTE from SALES"));
        String page = page(reporter(), "PTYPE_ID", "12012", "S_VARIABLE_05", "O'Neil");
        assertTrue(page, page.contains("<TD NOWRAP>O&#39;NEIL</TD>") && page.contains("End of search -> 3 records found"));
    }

    @Test
    public void dynamicFieldWithAQuoteInAJoinSelectsRows() throws Exception {
        write("reps/StatReps1.sav", SALES);
        write("reps/StatRepsDynFld1.sav", "<DYNFLD0001>V_HEAD:1:N:Head:Head\n<GENOMS>\nDNA0001\n</GENOMS>\n</DYNFLD0001>\n");
        write("reps/StatRepsGen1.sav", "<DNA0001>Regions:Regions\n<TABLES>\n, REGIONS R\n</TABLES>\n<JOINS>\n"
                + "and R.CODE = SALES.REGION and R.MANAGER <> '&V_HEAD'\n</JOINS>\n</DNA0001>\n");
        String page = page(reporter(), "PTYPE_ID", "12012", "V_HEAD", "O'Neil");
        assertTrue(page, page.contains("End of search -> 3 records found"));
    }

    @Test
    public void hiddenDynamicFieldWithAQuoteInTheReportSqlSelectsRows() throws Exception {
        write("reps/StatReps1.sav", SALES.replace("from SALES", "from SALES where CUSTOMER <> '&V_HEAD'"));
        write("reps/StatRepsDynFld1.sav", "<DYNFLD0001>V_HEAD:H:N:Head:Head\n</DYNFLD0001>\n");
        String page = page(reporter(), "PTYPE_ID", "12012", "V_HEAD", "O'Neil");
        assertTrue(page, page.contains("End of search -> 3 records found"));
    }

    @Test
    public void columnCountAddsParametersOnlyForThePostedColumns() {
        page(reporter(), "PTYPE_ID", "12000", "I_VAR_COUNT", "1000", "I_VCM_1", "CUSTOMER");
        assertTrue(ParamMaps.paramMap.containsKey("I_VCM_1"));
        assertFalse(ParamMaps.paramMap.containsKey("I_VCM_1000"));
    }
}
