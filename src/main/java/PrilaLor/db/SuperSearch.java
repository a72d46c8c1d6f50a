/*
 * Runs one search term across many ERP record types and writes each type's matches as HTML table
 * rows to the response writer. SuperSearch prints a result header, marks it with "T" in
 * showedRowsArr, then calls the statistic-report quick search and the per-type searches in a fixed
 * order. Each search reads the term from sParMap under S_SEARCH, builds an SQL string with one
 * bind per condition, and fills link templates from linkMap by replacing placeholders with row
 * values. Each search appends "L" to showedRowsArr for every row it prints, and for every error
 * row. The term is bound exactly as given, so against columns wrapped in upper(...) only its
 * upper-case letters can match.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDetails;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class SuperSearch {
    /**
     * Shared by every search for error and debug output; the searches are static, so they hold no
     * other state between calls.
     */
    static Logger logger = Logger.getLogger(SuperSearch.class);

    private static String GetLang(String pCode) {
        // Looks up a display label by key in GlobalLangs.langMap and casts it to String; string
        // concatenation prints whatever the map returns, including null as "null".
        return (String) GlobalLangs.langMap.get(pCode);
    }

    // escapes markup in a stored text; '&' stays, as the queries give '&nbsp;' for an empty value
    private static String EscapeHtml(String pStr) {
        // String.valueOf turns a null column into the text "null" instead of throwing, so every
        // caller can pass a raw getString result; for example "a<b>" becomes "a&lt;b&gt;".
        return String.valueOf(pStr).replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A search whose query failed: logged, and shown as an error row instead of an empty result. */
    private static void SearchError(PrintWriter out, ArrayList showedRowsArr, Exception eSrch) {
        // The full stack trace goes to the log, while the page shows only the escaped exception
        // message in a single cell.
        logger.error(eSrch.getMessage(), eSrch);
        out.println("<TR class=\"ErrorStyle\"><TD>" + EscapeHtml(eSrch.getMessage()) + "</TD></TR>");
        // The error row is counted like a result row, so anything that reads showedRowsArr's size
        // sees this section as having output.
        showedRowsArr.add("L");
    }

    // --------------- Items --------------------------------------------------------------
    public static void ItemSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        // gvUrl is the base prefix put in front of every filled-in detail link; the three location
        // values below decide which SQL variant is built.
        String gvUrl = (String) gConMap.get("gvUrl");
        String gnPortalLocation = (String) gConMap.get("gnPortalLocation");
        String gnPortalLocBrano = (String) gConMap.get("gnPortalLocBrano");
        String gnPortalLocMetalex = (String) gConMap.get("gnPortalLocMetalex");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String itemDetail = (String) linkMap.get("ITEM_DETAIL_ORG");  // retezec pro link
        String itemUrl = "";
        String gvItemSeg = (String) gConMap.get("gvItemSeg");
        // lItemSeg is used only in the WHERE clause, while the select list always uses the raw
        // gvItemSeg expression for display.
        String lItemSeg = gvItemSeg;
        // For the Metalex location the item segment is compared in upper case, so the match
        // ignores the case stored in the table but still needs an upper-case term.
        if (gnPortalLocation.equals(gnPortalLocMetalex))
        {
            lItemSeg = "upper(" + gvItemSeg + ")";
        }
        // orgId must be non-null here, because toUpperCase is called on it before any try block.
        String masterOrgId = String.valueOf(GlobalFuns.GetMasterOrgId(con, orgId.toUpperCase()));
        out.println("<TABLE cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            // Column positions matter below: 1 item id, 2 segment, 3 first 20 characters of the
            // description, 4 organization code, 5 organization id.
            String vSql = " select distinct msi.inventory_item_id, " + gvItemSeg + "  ";
            vSql = vSql + " , substr(msi.description,1,20), mp.organization_code, msi.organization_id ";
            vSql = vSql + " from APPS.MTL_SYSTEM_ITEMS msi, APPS.MTL_PARAMETERS mp ";
            // The Brano location adds the organization-unit table, so only items in organizations
            // that are valid today are found; the join conditions are added in the block below.
            if (gnPortalLocation.equals(gnPortalLocBrano)) // hledání v rámci organizace
            {
                vSql = vSql + ", APPS.HR_ALL_ORGANIZATION_UNITS hou ";
            }
            vSql = vSql + " where mp.organization_id = msi.organization_id ";
            if (gnPortalLocation.equals(gnPortalLocBrano)) // hledání v rámci organizace
            {
                // An organization passes when it started on or before today and has no end date or
                // ends on or after today; nvl turns a missing end date into tomorrow, and a
                // missing type into 'A', so it is not excluded as 'MO'.
                vSql = vSql + " and hou.organization_id = mp.organization_id ";
                vSql = vSql + " and hou.date_from <= sysdate ";
                vSql = vSql + " and nvl(hou.date_to,sysdate+1) >= sysdate ";
                vSql = vSql + " and nvl(hou.type,'A') != 'MO' ";
            }
            // An item row is kept when it is not in its master organization, or when the item
            // exists in exactly one organization. Example: an item in master M and child C gives a
            // count of 2, so only the C row appears; an item only in M gives 1, so the M row is
            // kept.
            vSql = vSql + " and ( mp.master_organization_id != msi.organization_id ";
            vSql = vSql + " or 1 = ( select count(*) from APPS.MTL_SYSTEM_ITEMS_B msiint where msiint.inventory_item_id = msi.inventory_item_id )) ";
            // When NoSpecChrs returns the term unchanged, the column is compared with '='; any
            // change it makes switches the comparison to LIKE with the raw term, including any
            // wildcard characters in it.
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                vSql = vSql + " and " + lItemSeg + "  = ?";
            } else {
                vSql = vSql + " and " + lItemSeg + "  like ?";
            }
            // Sorts by the displayed segment, which is the second select column.
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            // The only placeholder is the single '?', so exactly one bind is set.
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                // The link template's "(item_id)" and "(org_id)" placeholders are replaced with
                // columns 1 and 5, so the link opens the item in the organization of that row.
                itemUrl = GlobalFuns.RenameStrAll(itemDetail, "(item_id)", srchRs.getString(1));
                itemUrl = GlobalFuns.RenameStrAll(itemUrl, "(org_id)", srchRs.getString(5));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gwLangItem") + "&nbsp;</TD>");
                // The segment is the link text and the link opens in the top frame; the
                // organization code is printed before the description, so columns 4 and 3 appear
                // in that order.
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + itemUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(4) + "</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                out.println("</TR>");
                // One "L" per printed row, so the list grows by the number of matches.
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            // The close sits in finally so the statement is released on success and on failure; a
            // failing close is only logged, so the remaining searches still run.
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        // The table is closed after both the success path and the error path, so every section
        // leaves a complete table, and the flush sends it before the next query starts.
        out.println("</TABLE>");
        out.flush();

        // zkus i description, pokud mas aspon pet znaku zadanich
        if (GlobalFuns.NoSpecChrs(sSearch).length() > 4) {
            out.println("<TABLE cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            try {
                // Same select list and filters as the segment pass, so the column positions used
                // for rows and links stay identical.
                String vSql = " select distinct msi.inventory_item_id, " + gvItemSeg + "  ";
                vSql = vSql + " , substr(msi.description,1,20), mp.organization_code, msi.organization_id ";
                vSql = vSql + " from APPS.MTL_SYSTEM_ITEMS msi, APPS.MTL_PARAMETERS mp ";
                if (gnPortalLocation.equals(gnPortalLocBrano)) // hledání v rámci organizace
                {
                    vSql = vSql + ", APPS.HR_ALL_ORGANIZATION_UNITS hou ";
                }
                vSql = vSql + " where mp.organization_id = msi.organization_id ";
                if (gnPortalLocation.equals(gnPortalLocBrano)) // hledání v rámci organizace
                {
                    vSql = vSql + " and hou.organization_id = mp.organization_id ";
                    vSql = vSql + " and hou.date_from <= sysdate ";
                    vSql = vSql + " and nvl(hou.date_to,sysdate+1) >= sysdate ";
                    vSql = vSql + " and nvl(hou.type,'A') != 'MO' ";
                }
                vSql = vSql + " and ( mp.master_organization_id != msi.organization_id ";
                vSql = vSql + " or 1 = ( select count(*) from APPS.MTL_SYSTEM_ITEMS_B msiint where msiint.inventory_item_id = msi.inventory_item_id )) ";
                // The '=' or LIKE choice is made from the raw term again, and the description is
                // upper-cased, so the term matches only in upper case.
                if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                    vSql = vSql + " and upper(msi.description)  = ?";
                } else {
                    vSql = vSql + " and upper(msi.description)  like ?";
                }
                vSql = vSql + " order by 2 ";

                // The statement from the first pass was closed in its finally block, so the
                // variable can safely be given a new statement here.
                srchSt = con.prepareStatement(vSql);
                srchSt.setString(1, sSearch);
                ResultSet srchRs = srchSt.executeQuery();
                while (srchRs.next()) {
                    itemUrl = GlobalFuns.RenameStrAll(itemDetail, "(item_id)", srchRs.getString(1));
                    itemUrl = GlobalFuns.RenameStrAll(itemUrl, "(org_id)", srchRs.getString(5));
                    out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                    out.println("<TD NOWRAP>" + GetLang("gwLangItem") + "&nbsp;</TD>");
                    out.println("<TD NOWRAP><A HREF=\"" + gvUrl + itemUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                    out.println("<TD NOWRAP>" + srchRs.getString(4) + "</TD>");
                    out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                    out.println("</TR>");
                    showedRowsArr.add("L");
                }
            } catch (Exception eSrch) {
                SearchError(out, showedRowsArr, eSrch);
            } finally {
                try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
            }
            // The second table is printed only when the description pass ran, so short terms
            // produce a single item table.
            out.println("</TABLE>");
            out.flush();
        }
    }

    // --------------- POs ---------------------------------------------------------
    public static void PoSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        // Only gvUrl and S_SEARCH are used in building the query and the rows.
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String poDetail = (String) linkMap.get("PO_DETAIL_REL");  // retezec pro link
        String poUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            String vSql = " select distinct pha.po_header_id, pha.segment1 ";
            // nvl runs before substr, so a missing comment shows as "&nbsp;" and keeps the cell
            // from collapsing; the text is cut to 20 characters.
            vSql = vSql + " , substr(nvl(pha.comments,'&nbsp;'),1,20) ";
            vSql = vSql + " from APPS.PO_HEADERS_ALL pha ";
            // "1 = 1" lets the search condition always be appended with a leading "and".
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                // The PO number is compared as given, with '=' for a plain term and LIKE
                // otherwise.
                vSql = vSql + " and pha.segment1 = ?";
            } else {
                vSql = vSql + " and pha.segment1 like ?";
            }
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                // Column 1, the header id, fills the template; column 2, the PO number, is shown
                // as the link text.
                poUrl = GlobalFuns.RenameStrAll(poDetail, "(header_id)", srchRs.getString(1));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gxLangPurchaseOrder") + "&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + poUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    // --------------- SOs ---------------------------------------------------------
    public static void SoSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String soDetail = (String) linkMap.get("SO_DETAIL");  // retezec pro link
        String soUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            String vSql = " select distinct oh.header_id, oh.order_number ";
            // A missing customer PO number is shown as "&nbsp;" so the third cell is never empty.
            vSql = vSql + " , nvl(oh.cust_po_number,'&nbsp;') ";
            vSql = vSql + " from APPS.OE_ORDER_HEADERS_ALL oh ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                // The order number is compared with the bound string, with '=' or LIKE chosen the
                // same way as in the other searches.
                vSql = vSql + " and oh.order_number = ?";
            } else {
                vSql = vSql + " and oh.order_number like ?";
            }
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                // The header id from column 1 fills the template; the order number from column 2
                // is the visible link text.
                soUrl = GlobalFuns.RenameStrAll(soDetail, "(header_id)", srchRs.getString(1));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gxLangSalesOrder") + "&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + soUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    // --------------- APs ---------------------------------------------------------
    public static void ApSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String apDetail = (String) linkMap.get("AP_DETAIL");  // retezec pro link
        String apUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            String vSql = " select distinct ainv.invoice_id, ainv.invoice_num ";
            // Here the description has no nvl, so it may come back null; the row code below
            // handles that case.
            vSql = vSql + " , substr(ainv.description,1,20) ";
            vSql = vSql + " from APPS.AP_INVOICES_ALL ainv ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                // The invoice number is compared with the term as given.
                vSql = vSql + " and ainv.invoice_num = ?";
            } else {
                vSql = vSql + " and ainv.invoice_num like ?";
            }
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                apUrl = GlobalFuns.RenameStrAll(apDetail, "(invoice_id)", srchRs.getString(1));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gpLangAP") + "&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + apUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>");
                // A null description leaves an empty cell, where concatenation would have printed
                // the word "null".
                if (srchRs.getString(3) != null) {
                    out.println(srchRs.getString(3));
                }
                out.println("</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();

        // zkus i doc_sequence_value, pokud mas aspon sest znaku zadanich
        if (GlobalFuns.NoSpecChrs(sSearch).length() > 5) {
            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            try {
                // The extra doc_sequence_value column shifts the description to position 4, which
                // the row code below relies on.
                String vSql = " select distinct ainv.invoice_id, ainv.invoice_num, ainv.doc_sequence_value ";
                vSql = vSql + " , substr(ainv.description,1,20) ";
                vSql = vSql + " from APPS.AP_INVOICES_ALL ainv ";
                vSql = vSql + " where 1 = 1 ";
                if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                    // The '=' or LIKE choice is again made from the raw term, so both AP passes
                    // use the same kind of comparison.
                    vSql = vSql + " and ainv.doc_sequence_value = ?";
                } else {
                    vSql = vSql + " and ainv.doc_sequence_value like ?";
                }
                vSql = vSql + " order by 2 ";

                srchSt = con.prepareStatement(vSql);
                srchSt.setString(1, sSearch);
                ResultSet srchRs = srchSt.executeQuery();
                while (srchRs.next()) {
                    // Rows from this pass link to the same invoice detail as the first pass, so an
                    // invoice found by both passes appears in both tables.
                    apUrl = GlobalFuns.RenameStrAll(apDetail, "(invoice_id)", srchRs.getString(1));
                    out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                    out.println("<TD NOWRAP>" + GetLang("gpLangAP") + "&nbsp;</TD>");
                    out.println("<TD NOWRAP><A HREF=\"" + gvUrl + apUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                    out.println("<TD NOWRAP>" + srchRs.getString(3) + "&nbsp;</TD>"); // doc_seq
                    out.println("<TD NOWRAP>" + srchRs.getString(4) + "</TD>");
                    out.println("</TR>");
                    showedRowsArr.add("L");
                }
            } catch (Exception eSrch) {
                SearchError(out, showedRowsArr, eSrch);
            } finally {
                try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
            }
            out.println("</TABLE>");
            out.flush();
        }
    }

    // --------------- ARs ---------------------------------------------------------
    public static void ArSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String arDetail = (String) linkMap.get("AR_DETAIL");  // retezec pro link
        String arUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            String vSql = " select distinct trx.customer_trx_id, trx.trx_number ";
            // A missing purchase order reference shows as "&nbsp;".
            vSql = vSql + " , nvl(trx.purchase_order,'&nbsp;') ";
            vSql = vSql + " from APPS.RA_CUSTOMER_TRX_ALL trx ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                vSql = vSql + " and trx.trx_number = ?";
            } else {
                vSql = vSql + " and trx.trx_number like ?";
            }
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                // The customer transaction id from column 1 fills the "(invoice_id)" placeholder
                // of the template.
                arUrl = GlobalFuns.RenameStrAll(arDetail, "(invoice_id)", srchRs.getString(1));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gpLangAR") + "&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + arUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    // --------------- FAs ---------------------------------------------------------
    public static void FaSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String faDetail = (String) linkMap.get("FA_DETAIL");  // retezec pro link
        String faUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            String vSql = " select distinct fab.asset_id, fab.asset_number ";
            // A missing tag number shows as "&nbsp;", so each asset row has three filled cells.
            vSql = vSql + " , nvl(fab.tag_number,'&nbsp;') ";
            vSql = vSql + " from APPS.FA_ADDITIONS_B fab ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                vSql = vSql + " and fab.asset_number = ?";
            } else {
                vSql = vSql + " and fab.asset_number like ?";
            }
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                // Column 1, the asset id, goes into the link; column 2, the asset number, is the
                // link text.
                faUrl = GlobalFuns.RenameStrAll(faDetail, "(asset_id)", srchRs.getString(1));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gxLangFixedAssets") + "&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + faUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    // --------------- Cash documents ---------------------------------------------------------
    public static void CashSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String cashDetail = (String) linkMap.get("CASH_DETAIL");  // retezec pro link
        String cashUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            // Column 1 is the constant 'CZ', which gives every row the same cash type for the
            // link; the header id is column 2 and the document number column 3. Without distinct,
            // every matching header row is listed.
            String vSql = " select 'CZ' cash_type, xchh.header_id, xchh.cash_document_number ";
            vSql = vSql + " , substr(xchh.description,1,20) ";
            vSql = vSql + " from APPS.XXCASH_CASH_JE_HEADERS_ALL xchh ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                vSql = vSql + " and xchh.cash_document_number = ?";
            } else {
                vSql = vSql + " and xchh.cash_document_number like ?";
            }
            // Sorts by the document number, which is the third column here because of the leading
            // constant.
            vSql = vSql + " order by 3 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                // Both placeholders are filled in turn, so the link carries the header id and the
                // constant cash type.
                cashUrl = GlobalFuns.RenameStrAll(cashDetail, "(header_id)", srchRs.getString(2));
                cashUrl = GlobalFuns.RenameStrAll(cashUrl, "(cash_type)", srchRs.getString(1));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gxLangCashName") + "&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + cashUrl + "\" target=_top>" + srchRs.getString(3) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(4) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    // --------------- Jobs ---------------------------------------------------------
    public static void JobSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String JobDetail = (String) linkMap.get("JOB_DETAIL");  // retezec pro link
        String JobUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            String vSql = " select distinct wen.wip_entity_id, wen.wip_entity_name ";
            // nvl before substr, so a job without a description shows "&nbsp;" and longer text is
            // cut to 20 characters.
            vSql = vSql + " , substr(nvl(wen.description,'&nbsp;'),1,20) ";
            vSql = vSql + " from apps.WIP_ENTITIES wen ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                vSql = vSql + " and wen.wip_entity_name = ?";
            } else {
                vSql = vSql + " and wen.wip_entity_name like ?";
            }
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                // The entity id from column 1 fills "(job_id)"; the job name from column 2 is
                // shown as the link.
                JobUrl = GlobalFuns.RenameStrAll(JobDetail, "(job_id)", srchRs.getString(1));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gwLangJob") + "&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + JobUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    //--------------- Contacts ---------------------------------------------------------
    public static void ContactSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");
        // gnApplVerNum arrives as a string and selects which customer source the query joins.
        String gnApplVerNumStr = (String) gConMap.get("gnApplVerNum"); // string je OK, konvertuji ho na int
        int gnApplVerNum = 0;
        try {
            // A missing or non-numeric value makes Integer.valueOf throw, so the version falls
            // back to 11 and the error is logged only at debug level.
            gnApplVerNum = Integer.valueOf(gnApplVerNumStr);
        } catch (Exception eApplVerNum) {
            gnApplVerNum = 11;
            logger.debug(eApplVerNum.getMessage(), eApplVerNum);
        }

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {

            // Every select column is wrapped in nvl with "&nbsp;", so each of the five cells
            // always gets text; first names are cut to 40 bytes and last names to 50.
            String vSql = " select nvl(substrb(party.person_first_name,1,40),'&nbsp;') first_name , nvl(substrb(party.person_last_name,1,50),'&nbsp;') last_name ";
            // For a contact point of type TLX the telex number is shown in place of the phone
            // number.
            vSql = vSql + " , nvl(decode(phon.contact_point_type,'TLX',phon.telex_number, phon.phone_number),'&nbsp;') phone_num ";
            vSql = vSql + " , nvl(mail.email_address,'&nbsp;'), nvl(cust.customer_name,'&nbsp;') ";
            vSql = vSql + " from apps.HZ_CUST_ACCOUNT_ROLES acct_role , apps.HZ_PARTIES party ";
            vSql = vSql + " , apps.HZ_RELATIONSHIPS rel , apps.HZ_ORG_CONTACTS org_cont , apps.HZ_CUST_ACCOUNTS role_acct , apps.HZ_CONTACT_POINTS phon, apps.HZ_CONTACT_POINTS mail ";
            // Only version 12 exactly uses an inline view over parties and customer accounts that
            // exposes the same customer_id and customer_name columns as RA_CUSTOMERS; any other
            // value, such as 11 or 13, uses RA_CUSTOMERS.
            if (gnApplVerNum == 12) {
                vSql = vSql + " , ( select distinct CUST_ACCT.CUST_ACCOUNT_ID customer_id, substrb(PARTY.PARTY_NAME,1,50) customer_name , cust_acct.account_number customer_number, DECODE(PARTY.PARTY_TYPE, 'ORGANIZATION', PARTY.ORGANIZATION_NAME_PHONETIC, NULL) CUSTOMER_NAME_PHONETIC FROM apps.HZ_PARTIES PARTY, apps.HZ_CUST_ACCOUNTS CUST_ACCT where CUST_ACCT.PARTY_ID = PARTY.PARTY_ID) cust ";
            } else {
                vSql = vSql + " , apps.RA_CUSTOMERS cust ";
            }
            // A contact is a CONTACT account role whose relationship links an active person party
            // to the party of the same customer account.
            vSql = vSql + " where acct_role.party_id = rel.party_id ";
            vSql = vSql + " and acct_role.role_type = 'CONTACT' ";
            vSql = vSql + " and party.status = 'A' ";
            vSql = vSql + " and org_cont.party_relationship_id = rel.relationship_id ";
            vSql = vSql + " and rel.subject_id = party.party_id ";
            vSql = vSql + " and acct_role.cust_account_id = role_acct.cust_account_id ";
            vSql = vSql + " and role_acct.party_id = rel.object_id ";
            // The (+) marks make the phone and mail rows optional outer joins, so contacts without
            // them are still found. The phone must be the primary one and must not be an email
            // point; the mail must be an email point. When phone_line_type is null,
            // contact_point_type decides the type.
            vSql = vSql + " and acct_role.party_id = phon.owner_table_id (+) ";
            vSql = vSql + " and nvl(phon.primary_flag(+),'N') = 'Y' ";
            vSql = vSql + " and nvl(phon.phone_line_type(+),phon.contact_point_type(+)) != 'EMAIL' ";
            vSql = vSql + " and acct_role.party_id = mail.owner_table_id (+) ";
            vSql = vSql + " and nvl(mail.phone_line_type(+),mail.contact_point_type(+)) = 'EMAIL' ";
            // The customer name is also outer joined, so a contact with no matching customer row
            // shows "&nbsp;" for it.
            vSql = vSql + " and acct_role.cust_account_id = cust.customer_id (+) ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                // Matches on the upper-cased last name, so only the upper-case form of the term
                // can match.
                vSql = vSql + " and upper(party.person_last_name) = ?";
            } else {
                vSql = vSql + " and upper(party.person_last_name) like ?";
            }
            // Sorts by last name, the second select column.
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {

                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                // Contact rows have no type label and no link; the five cells are first name, last
                // name, phone, mail and customer. The "&nbsp;" defaults survive escaping because
                // '&' is left as it is.
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(1)) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(2)) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(3)) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(4)) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(5)) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    //--------------- Customers ---------------------------------------------------------
    public static void CustomerSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");
        // Same version parsing as in the contact search, with the same fallback to 11 on a null or
        // non-numeric value.
        String gnApplVerNumStr = (String) gConMap.get("gnApplVerNum"); // string je OK, konvertuji ho na int
        int gnApplVerNum = 0;
        try {
            gnApplVerNum = Integer.valueOf(gnApplVerNumStr);
        } catch (Exception eApplVerNum) {
            gnApplVerNum = 11;
            logger.debug(eApplVerNum.getMessage(), eApplVerNum);
        }

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {

            // The five select columns come from two sources: four from the contact view and the
            // customer name from cust.
            String vSql = " select nvl(contact.first_name,'&nbsp;') , nvl(contact.last_name,'&nbsp;') ";
            vSql = vSql + " , nvl(contact.phone_num,'&nbsp;'), nvl(contact.mail,'&nbsp;'), nvl(cust.customer_name,'&nbsp;') ";
            // The customer source is chosen by version as in the contact search, but here it is
            // the driving table of the query.
            if (gnApplVerNum == 12) {
                vSql = vSql + " from ( select distinct CUST_ACCT.CUST_ACCOUNT_ID customer_id, substrb(PARTY.PARTY_NAME,1,50) customer_name , cust_acct.account_number customer_number, DECODE(PARTY.PARTY_TYPE, 'ORGANIZATION', PARTY.ORGANIZATION_NAME_PHONETIC, NULL) CUSTOMER_NAME_PHONETIC FROM apps.HZ_PARTIES PARTY, apps.HZ_CUST_ACCOUNTS CUST_ACCT where CUST_ACCT.PARTY_ID = PARTY.PARTY_ID) cust ";
            } else {
                vSql = vSql + " from apps.RA_CUSTOMERS cust ";
            }
            // The inline contact view uses the same joins as the contact search, keyed by the
            // customer account id so that it can be joined to customers below.
            vSql = vSql + " , ( select acct_role.cust_account_id customer_id ";
            vSql = vSql + " , substrb(party.person_first_name,1,40) first_name , substrb(party.person_last_name,1,50) last_name ";
            vSql = vSql + " , decode(phon.contact_point_type,'TLX',phon.telex_number, phon.phone_number) phone_num ";
            vSql = vSql + " , mail.email_address mail ";
            vSql = vSql + " from apps.HZ_CUST_ACCOUNT_ROLES acct_role , apps.HZ_PARTIES party , apps.HZ_RELATIONSHIPS rel ";
            vSql = vSql + " , apps.HZ_ORG_CONTACTS org_cont , apps.HZ_CUST_ACCOUNTS role_acct , apps.HZ_CONTACT_POINTS phon, apps.HZ_CONTACT_POINTS mail ";
            vSql = vSql + " where acct_role.party_id = rel.party_id ";
            vSql = vSql + " and acct_role.role_type = 'CONTACT' ";
            vSql = vSql + " and party.status = 'A' ";
            vSql = vSql + " and org_cont.party_relationship_id = rel.relationship_id ";
            vSql = vSql + " and rel.subject_id = party.party_id ";
            vSql = vSql + " and acct_role.cust_account_id = role_acct.cust_account_id ";
            vSql = vSql + " and role_acct.party_id = rel.object_id ";
            vSql = vSql + " and acct_role.party_id = phon.owner_table_id (+) ";
            vSql = vSql + " and nvl(phon.primary_flag(+),'N') = 'Y' ";
            vSql = vSql + " and nvl(phon.phone_line_type(+),phon.contact_point_type(+)) != 'EMAIL' ";
            vSql = vSql + " and acct_role.party_id = mail.owner_table_id (+) ";
            vSql = vSql + " and nvl(mail.phone_line_type(+),mail.contact_point_type(+)) = 'EMAIL' ) contact ";
            // The outer join keeps customers that have no contacts, which then show "&nbsp;" in
            // the contact cells; a customer with several contacts gives one row per contact.
            vSql = vSql + " where cust.customer_id = contact.customer_id (+) ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                // Matches on the upper-cased customer name.
                vSql = vSql + " and upper(cust.customer_name) = ?";
            } else {
                vSql = vSql + " and upper(cust.customer_name) like ?";
            }
            // Sorts by the customer name, the fifth select column.
            vSql = vSql + " order by 5 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {

                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gwLangCustomer") + "&nbsp;</TD>");
                // The customer name is printed first after the label, although it is the fifth
                // column of the query, followed by first name, last name, phone and mail.
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(5)) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(1)) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(2)) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(3)) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + EscapeHtml(srchRs.getString(4)) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    //--------------- Vendors ---------------------------------------------------------
    public static void VendorSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            // Vendors are shown without a link, so no link template is read; the columns are name,
            // alternate name and VAT number.
            String vSql = " select pvn.vendor_name, pvn.vendor_name_alt, pvn.vat_registration_num ";
            vSql = vSql + " from apps.PO_VENDORS pvn ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                // Matches on the upper-cased vendor name.
                vSql = vSql + " and upper(pvn.vendor_name) = ?";
            } else {
                vSql = vSql + " and upper(pvn.vendor_name) like ?";
            }
            vSql = vSql + " order by 1 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {

                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gwLangVendor") + "&nbsp;</TD>");
                // The values are printed as they come from the result set, without nvl in the
                // query and without escaping.
                out.println("<TD NOWRAP>" + srchRs.getString(1) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(2) + "&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    //--------------- AAQCs ---------------------------------------------------------
    public static void AQCSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String aaqcDetail = (String) linkMap.get("AAQC_DIST_DEBT");  // retezec pro link
        String aaqcUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            // Column 2, the distributor number, is used both as the link parameter and as the link
            // text, and the sort is on it.
            String vSql = " select distinct apdmv.part_iid , apdmv.part_distributor_no zisk_no , apdmv.part_full_name ";
            vSql = vSql + " , apdmv.phone ";
            vSql = vSql + " from XXAQC.XXAQC_PART_DISTRIBUTORS_MV apdmv  ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                // Matches on the upper-cased full name of the part distributor.
                vSql = vSql + " and upper(apdmv.part_full_name) = ?";
            } else {
                vSql = vSql + " and upper(apdmv.part_full_name) like ?";
            }
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                aaqcUrl = GlobalFuns.RenameStrAll(aaqcDetail, "(part_dist_no)", srchRs.getString(2));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                // The type label is the fixed text "AAQC" and does not come from the language map.
                out.println("<TD NOWRAP>AAQC&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + aaqcUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(3) + "</TD>");
                out.println("<TD NOWRAP>" + srchRs.getString(4) + "</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    // --------------- Delivery Documents ---------------------------------------------------------
    public static void DeliverySearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // --------------- lokalni promenne
        String deliveryDetail = (String) linkMap.get("DELIVERY_DETAIL");  // retezec pro link
        String deliUrl = "";

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        PreparedStatement srchSt = null;
        try {
            // Only the id and the name are selected, so each delivery row has two cells: the label
            // and the linked name.
            String vSql = " select distinct wnd.delivery_id, wnd.name ";
            vSql = vSql + " from apps.WSH_NEW_DELIVERIES wnd ";
            vSql = vSql + " where 1 = 1 ";
            if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) {
                // The delivery name is compared with the term as given.
                vSql = vSql + " and wnd.name = ?";
            } else {
                vSql = vSql + " and wnd.name like ?";
            }
            vSql = vSql + " order by 2 ";

            srchSt = con.prepareStatement(vSql);
            srchSt.setString(1, sSearch);
            ResultSet srchRs = srchSt.executeQuery();
            while (srchRs.next()) {
                deliUrl = GlobalFuns.RenameStrAll(deliveryDetail, "(delivery_id)", srchRs.getString(1));
                out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                out.println("<TD NOWRAP>" + GetLang("gwLangDelivery") + "&nbsp;</TD>");
                out.println("<TD NOWRAP><A HREF=\"" + gvUrl + deliUrl + "\" target=_top>" + srchRs.getString(2) + "</A>&nbsp;</TD>");
                out.println("</TR>");
                showedRowsArr.add("L");
            }
        } catch (Exception eSrch) {
            SearchError(out, showedRowsArr, eSrch);
        } finally {
            try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
        }
        out.println("</TABLE>");
        out.flush();
    }

    // --------------- vyhledati v detailech statistickych reportu ------------------------------
    public static void SRepsDetSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr, ArrayList detailArr, ArrayList columnsArr, int pageIdx) {
        // Searches one statistic report detail: takes the base SQL from detailArr, adds a
        // condition for each visible column that counts, and prints the rows under the report's
        // name.
        String gvUrl = (String) gConMap.get("gvUrl");
        String orgId = (String) sParMap.get("ORG_ID");
        String sSearch = (String) sParMap.get("S_SEARCH");

        // vezmi z detailu nastaveni, jak a kde hledat
        String vSql = StatRepsDetails.GetDetQuickSearchSqlFromArr(detailArr);

        // podminky vkladane do where
        String columnSql = ""; // presne vyhledavani, LIKE nebo ' OR ' spojeni
        int numVisible = 0;
        int numBinds = 0; // pocet vazanych parametru s hledanym textem
        String vVisibl = "";
        String vColSql = "";
        // vFormat has the form "params:layout", giving the number of link parameters and the
        // number of displayed columns.
        String vFormat = StatRepsDetails.GetDetQuickSearchParamsFromArr(detailArr);
        String columnsForLayout = "0";
        String columnsForParams = "0";
        int columnsForLayoutInt = 0;
        int columnsForParamsInt = 0;
        String potencialSort = "";
        int pTypeId = 0;

        pTypeId = DescribePages.StatRepDetsPTypeId(String.valueOf(pageIdx));
        String workLine = ""; // slouzi pri iteraci pres jeden radek columnsArr
        String pageName = ""; // nazev puvodniho layoutu, bude na prvni pozici vysledku
        int lPos = 0; // pomucka pro zjisteni jmena layoutu

        try {
            // The part after the first ':' is the layout column count; for example "2:4" gives 4.
            // With no ':' indexOf returns -1 and the whole string is used, so "3" gives 3. A value
            // that does not parse gives 0.
            columnsForLayout = vFormat.substring(vFormat.indexOf(":") + 1);
            columnsForLayoutInt = Integer.valueOf(columnsForLayout);
        } catch (Exception eLayoutCols) {
            columnsForLayout = "0";
            columnsForLayoutInt = 0;
        }
        try {
            // The part before ':' is the link parameter count; "2:4" gives 2. With no ':'
            // substring(0, -1) throws, so the count becomes 0 and no links are printed.
            columnsForParams = vFormat.substring(0, vFormat.indexOf(":"));
            columnsForParamsInt = Integer.valueOf(columnsForParams);
        } catch (Exception eLayoutCols) {
            columnsForParams = "0";
            columnsForParamsInt = 0;
        }

        try {
            // The name is taken from between the first and second ':' of detailArr's first entry;
            // for example "x:Sales:y" gives "Sales". With no second ':' the substring throws and
            // the name becomes "?".
            pageName = ((String) detailArr.get(0)); // jmeno layoutu je druhy clen retezce oddeleneho dvojteckou
            lPos = pageName.indexOf(":");
            pageName = pageName.substring(lPos + 1, pageName.indexOf(":", lPos + 1));
        } catch (Exception eLayoutName) {
            pageName = "?";
        }

        // pro kazdy viditelny sloupec pridat podminku do where
        for (int i = 0; i < columnsArr.size(); i++)
        {
            workLine = (String) columnsArr.get(i);

            vVisibl = StatRepsDetails.GetVarVisiblFromLine(workLine); // je sloupec viditelny?
            vColSql = StatRepsDetails.GetVarColSqlFromLine(workLine); // pokud ano, jak vypada sloupec?
            // viditelny parametr (VISIBLE...PAR) se bere jako VISIBLE
            if (vVisibl.indexOf("PAR") > 0) vVisibl = vVisibl.substring(0, vVisibl.indexOf("PAR"));


            // Because of short-circuit evaluation, numVisible counts visible columns only, and
            // only the first columnsForLayoutInt of them get a condition. Example: a layout count
            // of 2 with 3 visible columns gives two conditions joined by OR, and numBinds is 2.
            if (vVisibl.equals("VISIBLE") && ++numVisible <= columnsForLayoutInt) {
                if (numVisible > 1) {
                    columnSql = columnSql + " OR ";
                    // potencialSort ends up naming the last column that got a condition after the
                    // first; with a layout count of 1 it stays empty.
                    potencialSort = " ORDER BY " + vColSql;
                }
                // The '=' or LIKE choice follows the same NoSpecChrs test as the other searches,
                // and every column is upper-cased.
                if (sSearch.equals(GlobalFuns.NoSpecChrs(sSearch))) // bez zastupnych znaku hledej presne, jinak LIKE
                {
                    columnSql = columnSql + " UPPER(" + vColSql + ") = ?";
                } else {
                    columnSql = columnSql + " UPPER(" + vColSql + ") like ?";
                }
                // numBinds must equal the number of '?' marks added, because the bind loop below
                // sets exactly that many.
                numBinds++;
            }
        }
        // The parentheses keep the OR-joined conditions together when they are joined to the
        // report's own WHERE conditions with AND, so the base SQL needs a WHERE clause.
        columnSql = " AND ( " + columnSql + " ) "; // vklada se pred GROUP BY, HAVING nebo ORDER BY, jinak na konec

        // The search is done on an upper-cased copy so keyword case does not matter; the position
        // is then used to cut the original SQL. A result of 0 is treated as not found, and the
        // next keyword is tried in the order GROUP BY, HAVING, ORDER BY.
        int lInsConditPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " GROUP BY ");
        if (lInsConditPos == 0) lInsConditPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " HAVING ");
        if (lInsConditPos == 0) lInsConditPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " ORDER BY ");

        // SQL of 10 characters or fewer is treated as no quick search for this report, and nothing
        // is printed, not even an empty table.
        if (vSql.length() > 10) {
            if (lInsConditPos > 0) {
                // Example: "... WHERE a=1 ORDER BY 2" becomes "... WHERE a=1 AND ( UPPER(c1) = ?
                // OR UPPER(c2) = ? ) ORDER BY 2".
                vSql = vSql.substring(0, lInsConditPos) + columnSql + vSql.substring(lInsConditPos); // spoj zacatek, podminky a konec s GROUP BY, HAVING nebo ORDER BY
            } else {
                vSql = vSql + columnSql; // pripoj podminky na konec
            }

            // After the insertion, the fallback sort is appended only when the SQL still has no
            // ORDER BY.
            lInsConditPos = GlobalFuns.IndexOfSqlStr(vSql.toUpperCase(), " ORDER BY ");
            if (lInsConditPos < 1) {
                vSql = vSql + potencialSort;
            }

            out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
            PreparedStatement srchSt = null;
            try {
                srchSt = con.prepareStatement(vSql);
                // Every condition compares a different column with the same term, so the term is
                // bound once for each of them.
                for (int k = 1; k <= numBinds; k++) {
                    srchSt.setString(k, sSearch);
                }
                ResultSet srchRs = srchSt.executeQuery();

                while (srchRs.next()) {
                    out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
                    // The first cell names the report layout, so rows from different reports can
                    // be told apart.
                    out.println("<TD NOWRAP>" + pageName + "&nbsp;</TD>"); // nazev layoutu

                    // The result columns are read by name as COL1 to COLn, so the report SQL must
                    // alias them that way.
                    for (int i = 1; i <= columnsForLayoutInt; i++)
                    {
                        out.print("<TD NOWRAP>");

                        // Only the first column becomes a link, and only when there are link
                        // parameters; it carries PTYPE_ID and PARAM1 to PARAMn from the columns
                        // PAR1 to PARn, converted by ConvToURL. With 2 parameters the link is
                        // gvUrl?PTYPE_ID=t&PARAM1=..&PARAM2=...
                        if (i == 1 && columnsForParamsInt > 0) {
                            out.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + pTypeId);

                            for (int j = 1; j <= columnsForParamsInt; j++) {
                                out.print("&PARAM" + j + "=" + GlobalFuns.ConvToURL(gConMap, srchRs.getString("PAR" + j)));
                            }

                            out.print("\" target=_top>");
                        }

                        out.print(srchRs.getString("COL" + i)); // sloupce se jmenuji COL1..COLn
                        if (i == 1 && columnsForParamsInt > 0) {
                            out.print("</A>");
                        }
                        out.println("&nbsp;</TD>");
                    }
                    out.println("</TR>");
                    showedRowsArr.add("L");

                }
            } catch (Exception eSrch) {
                // Here a failed query prints its stack trace to standard error only; unlike
                // SearchError, it adds no error row and no "L".
                eSrch.printStackTrace();
            } finally {
                try { if (srchSt != null) srchSt.close(); } catch (Exception eClose) { logger.error(eClose.getMessage(), eClose); }
            }
            out.println("</TABLE>");
            out.flush();
        }
    }


    // --------------- zacatek globalniho vyhledavani ------------------------------------------
    public static void SuperSearch(Connection con, PrintWriter out, Map sParMap, Map gConMap, Map linkMap, ArrayList showedRowsArr) {
        // The AAQC search runs only when the portal location equals the configured AEGON value.
        String gnPortalLocation = (String) gConMap.get("gnPortalLocation");
        String gnPortalLocAEGON = (String) gConMap.get("gnPortalLocAEGON");

        out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0 WIDTH=100% VALIGN=top align=center>");
        // Prints the result header bar with the localized title before any search results.
        out.println("<TR HEIGHT=18><TD WIDTH=9 class=submenu_left></TD>");
        out.println("<TD CLASS=submenu align=center><FONT SIZE=2 COLOR=white face=Arial>" + GetLang("gwLangResult") + "</TD>");
        out.println("<TD WIDTH=9></TD>");
        out.println("</TR>");
        out.println("</TABLE>");
        out.flush();
        // "T" marks the header, so showedRowsArr holds one "T" followed by one "L" for each result
        // or error row.
        showedRowsArr.add("T");

        // Statistic report results come first; the type searches follow in this fixed order, and
        // each writes its own table, so the page order matches the call order.
        StatRepsDetails.SRepQuickSearchLoad(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        if (gnPortalLocation.equals(gnPortalLocAEGON))
        {
            AQCSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        }
        // Query failures are caught inside each search, so a failing section prints an error row
        // or a stack trace and the later searches still run.
        ContactSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        CustomerSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        VendorSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        ItemSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        FaSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        CashSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        ApSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        ArSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        PoSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        SoSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        JobSearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
        DeliverySearch(con, out, sParMap, gConMap, linkMap, showedRowsArr);
    }
}
