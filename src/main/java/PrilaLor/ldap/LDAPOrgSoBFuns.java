/*
 * Renders an HTML page that lists users fetched from LDAP beside a grid of organization and
 * set-of-books columns, marking which of these each user can access. Access comes from lines
 * returned by OrgSoBFuns.FileOrgSoBLoad, which are parsed into one map of organizations and one of
 * sets of books, both keyed by user. Column headers come from DB-loaded lists of "id:label"
 * strings. A GET form resubmits the search filters. When LDAP returns at most 100 users, the grid
 * becomes a POST form with checkboxes and I_ACTION=YLDAP; otherwise it shows read-only text.
 */
package PrilaLor.ldap;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.OrgSoBFuns;
import PrilaLor.db.SearchForm;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Functions to UsrOrgSoB from LDAP Repository
 */

public class LDAPOrgSoBFuns{

   static Logger logger = Logger.getLogger(LDAPOrgSoBFuns.class);

   /**
    * Turns a label key such as gwLangSearch into display text through the shared
    * GlobalLangs.langMap.
    */
   private static String GetLang(String pCode){
        return (String)GlobalLangs.langMap.get(pCode);
   }

   // escapes values written into HTML attributes and text
   private static String escHtml(String pStr){
        // A null argument goes to String.valueOf(Object) and comes back as the text "null", so
        // absent request parameters are rendered as "null" rather than throwing.
        String s=String.valueOf(pStr);
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped a second time.
        return s.replace("&","&amp;").replace("\"","&quot;").replace("<","&lt;").replace(">","&gt;");
   }
   /**
    *    Page with LDAP users and their organization and set of books access
    *
    **/

   public static void  UsrLDAPOrgDefPage(HttpSession httpSession,Connection con,
                       PrintWriter o,Map sParMap,Map gConMap, Map linkMap)
    {                  
        String  gvUrl   =(String)gConMap.get("gvUrl");        
        String  gnPTypeIdUsrOrgLDAPAdmin=(String)gConMap.get("gnPTypeIdUsrOrgLDAPAdmin");
        String  gvSearchFormBGColor=(String)gConMap.get("gvSearchFormBGColor");
        String iAction =(String)sParMap.get("I_ACTION");
        String sSort =(String)sParMap.get("S_SORT");
        String sDSort =(String)sParMap.get("S_DSORT");
        String inst =(String)sParMap.get("INST");
        String cHelp =(String)sParMap.get("C_HELP");
        String cLang =(String)sParMap.get("C_LANG");
        String sUser=(String)sParMap.get("S_USER");
        String sDesc=(String)sParMap.get("S_DESC");
        String sPage =(String)sParMap.get("S_PAGE");
        // Rows alternate between col1 and col2, and colOver is the hover colour.
        String col1="#F0F0F0"; String col2="#E0E0E0"; String coln=col1;
        String colOver="#D0FFD0";
        // alpha counts the user rows written, and alphatest holds the LDAP result size, which
        // picks editable or read-only mode.
        int alpha=0;
        int alphatest=0;
        // Starts at 2 for the user-name and name columns, and grows with every optional or
        // per-entry column so the footer COLSPAN spans the whole grid.
        int nColumn=2;

        String gvUser =(String)gConMap.get("gvUser");
        ArrayList usrOrgSoBArr=new ArrayList();
        usrOrgSoBArr=OrgSoBFuns.FileOrgSoBLoad(gConMap);

        ArrayList  orgArr =new ArrayList();
        orgArr=OrgSoBFuns.DBOrgLoad(con,gConMap);
        ArrayList  sobArr =new ArrayList();
        sobArr=OrgSoBFuns.DBSoBLoad(con,gConMap);

        String lAllow="N";
        String workLine="";
        String helpStr="";
        String userStr="";
        int lPos =-1;
        String lUser="";String lName="";
        Map orgMap=new HashMap();
        Map sobMap=new HashMap();

// Map with User Access
        for (int i=0; i<usrOrgSoBArr.size(); i++)
        {
           // Each line is split as tag:user:list, e.g. "ORG:USER1:101,102" gives userStr "USER1"
           // and helpStr "101,102". A line without a second colon makes substring(0,-1) throw.
           workLine=(String)usrOrgSoBArr.get(i);
           lPos =workLine.indexOf(":");
           helpStr=workLine.substring(lPos+1);
           lPos =helpStr.indexOf(":");
           userStr=helpStr.substring(0,lPos);
           helpStr=helpStr.substring(lPos+1);
           // The tag only counts when it starts at index 0 or 1, so "ORG" or "SOB" appearing later
           // in a user or list does not match. A repeated user replaces the earlier list.
           if (workLine.indexOf("ORG")>=0 && workLine.indexOf("ORG")<2)
            {
              orgMap.put(userStr,helpStr);
            }
           if (workLine.indexOf("SOB")>=0 && workLine.indexOf("SOB")<2)
            {
              sobMap.put(userStr,helpStr);
            }
       }
// search for user 
        GraphicsPage.searchFormTitleTools(o,sParMap,gConMap,linkMap,"gtLangTitUserOrgAdmin","UsrOrgAdmin");

	o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
        o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"usersearchform\" OnSubmit=\"ShW()\">");
	o.println("<TR class=\"FormStyle\">");

        o.println("<TH>");
        SearchForm.searchFormField(o,"I",sParMap,gConMap,20,
                      "S_USER","gxLangUserName","UsrAdmin","FormStyle","");
        o.println("</TH>");
        o.println("<TH>");
        SearchForm.searchFormField(o,"I",sParMap,gConMap,20,
                      "S_DESC","gwLangName","UsrAdmin","FormStyle","");
        o.println("</TH>");

        o.print("<TH VALIGN=BOTTOM>");
        o.print("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
        o.println("</TH>");
        o.println("<TD WIDTH=90%>");
        o.println("</TD>");
	o.println("</TR>");
	o.println("<TR><TH>");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdUsrOrgLDAPAdmin+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\""+escHtml(sSort)+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\""+escHtml(sDSort)+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+escHtml(inst)+"\">");
        // OLD_INST carries the same value as INST, keeping the current instance alongside the one
        // the form submits.
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\""+escHtml(inst)+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+escHtml(cHelp)+"\">");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+escHtml(cLang)+"\">");

	o.println("</FORM>");
	o.println("</TH></TR>");
        o.println("</TABLE>");
        GraphicsPage.searchFormBottom(o,gConMap);
// show users       
        ArrayList userLDAPArr=LDAPCon.getLDAPUserArr(gConMap, sParMap,String.valueOf(httpSession.getAttribute("LoginUserName")),String.valueOf(httpSession.getAttribute("LoginUserPwd")));
        alphatest=userLDAPArr.size();
        // Sorting is skipped for 20000 or more entries, and the list is then shown in LDAP order.
        if (alphatest<20000)
          {
            userLDAPArr=GlobalFuns.SortStrArray(userLDAPArr);
          }
        o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
        o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
        o.println("<TR>");
        // Up to 100 users get the editable form with an update checkbox column, and nColumn is
        // raised to count it.
        if (alphatest<=100)
          {
            o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"usereditform\" OnSubmit=\"ShW()\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdUsrOrgLDAPAdmin+"\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\""+escHtml(sSort)+"\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DSORT\" VALUE=\""+escHtml(sDSort)+"\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+escHtml(inst)+"\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"OLD_INST\" VALUE=\""+escHtml(inst)+"\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_HELP\" VALUE=\""+escHtml(cHelp)+"\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+escHtml(cLang)+"\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_USER\" VALUE=\""+escHtml(sUser)+"\">");
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_DESC\" VALUE=\""+escHtml(sDesc)+"\">");          
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"YLDAP\">");
            o.println("<TH ROWSPAN=2 class=\"HeaderText\">"+GetLang("gfLangRngDUpd")+"</TH>");
            nColumn++;
          }
        o.println("<TH ROWSPAN=2 NOWRAP class=\"HeaderText\">");
        o.println(GetLang("gxLangUserName"));
        o.println("</TH>");
        o.println("<TH ROWSPAN=2 class=\"HeaderText\">"+GetLang("gwLangName")+"</TH>");
        if (alphatest<=100)
          {
            o.println("<TH ROWSPAN=2 class=\"HeaderText\">"+GetLang("gwLangAll")+"</TH>");
            nColumn++;
          }
        // The group headers span as many columns as there are organizations or sets of books, and
        // the second header row fills those columns.
        o.println ("<TH COLSPAN="+orgArr.size() +" class=\"HeaderText\">"+GetLang("gwLangOrganization")+"</TH>" );
        o.println ("<TH COLSPAN="+sobArr.size() +" class=\"HeaderText\">"+GetLang("gxLangSetOfBooksId")+"</TH>" );
        o.println("</TR>");
        o.println("<TR>");
        for (int i=0; i<orgArr.size(); i++)
        {
         helpStr=(String)orgArr.get(i);
         // Only the label after the first colon is shown; the id before it is used further down
         // for matching.
         helpStr=helpStr.substring(helpStr.indexOf(":")+1);
         o.println("<TH class=\"HeaderText\">"+helpStr+"</TH>");
         nColumn++;
        }
        for (int i=0; i<sobArr.size(); i++)
        {
         helpStr=(String)sobArr.get(i);
         helpStr=helpStr.substring(helpStr.indexOf(":")+1);
         o.println("<TH class=\"HeaderText\">"+helpStr+"</TH>");
         nColumn++;
        }
        o.println("</TR>");
        String lAccess="N";
// LDAP users with access from file and DB columns
	for (int m=0;m<userLDAPArr.size();m++)
	{
	 workLine=(String)userLDAPArr.get(m);
         // An entry without a colon makes substring throw. The user is upper-cased before the map
         // lookups, so file entries only match when their user key is stored in upper case.
         lUser=workLine.substring(0,workLine.indexOf(":"));
         lName=workLine.substring(workLine.indexOf(":")+1);
         lUser=lUser.toUpperCase();
         o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
                        
         if (alphatest<=100)
           {
             o.println("<TD NOWRAP>");
             // Checkbox names carry the user, e.g. I_UPD_USER1 and I_ALL_USER1, so the POST
             // handler can tell rows apart.
             o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_UPD_"+escHtml(lUser)+"\" VALUE=\"ON\">");
             o.println("</TD>");
           }
         o.println("<TD NOWRAP>"+escHtml(lUser)+"</TD>");
         o.println("<TD NOWRAP>");
         if (lName!=null) o.println(escHtml(lName));
         o.println("</TD>");
         if (alphatest<=100)
           {
             o.println("<TD NOWRAP>");
             o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_ALL_"+escHtml(lUser)+"\" VALUE=\"ON\">");
             o.println("</TD>");
           }
        // The list is wrapped in commas so that indexOf matches whole ids: ",101,102," contains
        // ",101," but not ",10,". A user missing from the map yields ",null,", which matches no
        // id.
        workLine=","+(String)orgMap.get(lUser)+",";
        for (int i=0; i<orgArr.size(); i++)
         {
          o.println("<TD ALIGN=CENTER NOWRAP>");
          helpStr=(String)orgArr.get(i);
          helpStr=helpStr.substring(0,helpStr.indexOf(":"));
          lAccess="";
          // An exact "All" entry grants every column. The length check below only tests membership
          // when access is not already set.
          if (workLine.equals(",All,")) lAccess="gwLangYes";
          if (lAccess.length()<2 && workLine.indexOf(","+helpStr+",")>=0) lAccess="gwLangYes";
          if (alphatest<=100)
           {
            // The checkbox name joins user and org id, e.g. I_ORG_USER1_101, and it is pre-checked
            // when access was found.
            o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_ORG_"+escHtml(lUser)+"_"+helpStr );
            o.print("\" VALUE=\"ON\"");
            if (lAccess.length()>1) o.print(" CHECKED");
            o.println(">");
           }
          else
           {
            // Read-only mode prints the localized yes text for granted access and leaves the cell
            // blank otherwise.
            if (lAccess.length()>1) o.println(GetLang(lAccess));
           }
          o.println("</TD>");
         }
        // Set-of-books columns repeat the organization logic against sobMap, with the id taken
        // before the first colon of each sobArr entry.
        workLine=","+(String)sobMap.get(lUser)+",";
        for (int i=0; i<sobArr.size(); i++)
         {
          o.println("<TD ALIGN=CENTER NOWRAP>");
          helpStr=(String)sobArr.get(i);
          helpStr=helpStr.substring(0,helpStr.indexOf(":"));
          lAccess="";
          if (workLine.equals(",All,")) lAccess="gwLangYes";
          if (lAccess.length()<2 && workLine.indexOf(","+helpStr+",")>=0) lAccess="gwLangYes";
          if (alphatest<=100)
           {
            o.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_SOB_"+escHtml(lUser)+"_"+helpStr );
            o.print("\" VALUE=\"ON\"");
            if (lAccess.length()>1) o.print(" CHECKED");
            o.println(">");
           }
          else
           {
            if (lAccess.length()>1) o.println(GetLang(lAccess));
           }
          o.println("</TD>");
         }
         o.println("</TR>");
	// Comparing references works here because coln is only ever assigned the col1 or col2
	// reference.
	if ( coln == col1) coln = col2;
        else  coln = col1;
        alpha++;
	}
	o.println("<TR>");
	// For example, with 3 organizations, 2 sets of books and editable mode, nColumn is 2+2+3+2=9.
	o.println("<TH class=\"HeaderText\" COLSPAN="+nColumn+">");
	o.println(" "+GetLang("gxLangEndOfSearch")+" -> "+alpha+" "+GetLang("gxLangRecFound")+"</TH>");
	o.println("</TR>");
	// The FORM is closed only in editable mode, matching where it was opened before the header
	// cells.
	if (alphatest<=100)
          {
            o.println("<TR>");
            o.println("<TH class=\"HeaderText\" COLSPAN="+nColumn+">");
	    o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSave")+"\">");
	    o.println("</TH>");
	    o.println("</FORM>");
	    o.println("</TR>");
          }
	o.println("</TABLE></TD></TR></TABLE>");

   }

}
