/*
 * Builds one shared table of filter entries, grouped by application code, and writes an
 * application's entries out as HTML. Each entry holds a code, a position, a title and the names of
 * a normal and a hover image. FilterArr must run first to fill the shared list. FilterOptGroup and
 * FilterPicGroup only read that list, so on an empty list they write no entries. Both writers pick
 * the rows whose appl matches and write a row only when its pos is higher than the last one
 * written. Titles are looked up in GlobalLangs.langMap when the table is built, not when it is
 * written.
 */
package PrilaLor.db;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class FilterVars implements Serializable {

  static Logger logger = Logger.getLogger(FilterVars.class);

  /**
   * One list shared by every caller; FilterArr clears and refills this same object, so a reference
   * returned earlier sees the rebuilt rows.
   */
  public static ArrayList filterArr         = new ArrayList();

  /**
   * Groups rows; the writers compare it with their pAppl argument through equals, which is
   * case-sensitive.
   */
  public String appl;
  public String code;
  /**
   * Order within an application; a row whose pos is not above the highest pos already written for
   * that appl is skipped, so a duplicate or lower pos never reaches the output.
   */
  public int    pos;
  public String title;
  /**
   * Image file names are joined to gvImgPath in FilterPicGroup; picture is the image shown
   * normally and pictureOn the one shown on hover.
   */
  public String picture;
  public String pictureOn;

  public FilterVars(
         String pAppl
       , String pCode
       , int pPos
       , String pTitle
       , String pPicture
       , String pPictureOn
   )
  {
     appl = pAppl;
     code = pCode;
     pos = pPos;
     title = pTitle;
     picture = pPicture;
     pictureOn = pPictureOn;
  }

  /**
   * A key missing from langMap yields null, and string concatenation in the writers then prints it
   * as "null".
   */
  private static String GetLang(String pCode)
  {
    return (String)GlobalLangs.langMap.get(pCode);
  }

  /**
   * Clears the list and refills it on every call, so repeated calls never duplicate rows; titles
   * reflect langMap at the time of the call.
   */
  public static ArrayList FilterArr()
  {
    if ( filterArr.size() !=0 ) filterArr.clear();

    // Every application starts with an F_DFLT row at position 1; any further rows take positions 2
    // and up in the order added, which the writers depend on.
    filterArr.add(new FilterVars("BOM","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.gif","f_dlft_on.gif"));
    filterArr.add(new FilterVars("BOM","F_STND",2,GetLang("gsLangFilterStandard"),"f_stnd.gif","f_stnd_on.gif"));
    filterArr.add(new FilterVars("BOM","F_TECH",3,GetLang("gsLangFilterConstruction"),"f_tech.gif","f_tech_on.gif"));

    filterArr.add(new FilterVars("INV","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.gif","f_dlft_on.gif"));
    filterArr.add(new FilterVars("INV","F_ONHD",2,GetLang("gsLangFilterOnHands"),"f_onhd.gif","f_onhd_on.gif"));
    filterArr.add(new FilterVars("INV","F_TRXS",3,GetLang("gsLangFilterTransactions"),"f_trxs.gif","f_trxs_on.gif"));
    filterArr.add(new FilterVars("INV","F_PHINV",4,GetLang("gsLangFilterPhysInv"),"f_phinv.gif","f_phinv_on.gif"));

    filterArr.add(new FilterVars("ECO","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("WIP","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("SO","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("PO","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.gif","f_dlft_on.gif"));
    filterArr.add(new FilterVars("PO","F_POORDN",2,GetLang("gsLangFilterOrderNumbers"),"f_PO.gif","f_PO_on.gif"));
    filterArr.add(new FilterVars("PO","F_POSHIP",3,GetLang("gsLangFilterShipment"),"f_PO_shipment.gif","f_PO_shipment_on.gif"));
    filterArr.add(new FilterVars("PO","F_RCPT",4,GetLang("gsLangFilterTransactions"),"f_trxs.gif","f_trxs_on.gif"));
    filterArr.add(new FilterVars("PO","F_POINVC",5,GetLang("gsLangFilterInvoices"),"f_PO_invc.gif","f_PO_invc_on.gif"));

    filterArr.add(new FilterVars("AP","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("AR","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("GL","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("BalGL","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("APS","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("PRJ","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.gif","f_dlft_on.gif"));
    filterArr.add(new FilterVars("PRJ","F_PROJ",2,GetLang("gsLangFilterProject"),"f_proj.gif","f_proj_on.gif"));
    filterArr.add(new FilterVars("PRJ","F_TASK",3,GetLang("gsLangFilterTask"),"f_task.gif","f_task_on.gif"));
    filterArr.add(new FilterVars("PRJ","F_TEXP",4,GetLang("gsLangFilterExpenditures"),"f_texp.gif","f_texp_on.gif"));
    filterArr.add(new FilterVars("PRJ","F_TACC",5,GetLang("gsLangFilterAccounting"),"f_tacc.gif","f_tacc_on.gif"));

    filterArr.add(new FilterVars("REQ","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("BDG","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("FA","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("CASH","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("AAQC","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("AAQC","F_SBOS",2,GetLang("gfLangPartDistributor"),"f_detail.png","f_detail_on.png"));
    filterArr.add(new FilterVars("AAQC","F_BLNC",3,GetLang("gfLangCutCloseDate"),"f_balance.png","f_balance_on.png"));
    filterArr.add(new FilterVars("AAQC","F_DEBT",4,GetLang("gwLangDebt"),"f_debt.png","f_debt_on.png"));
    filterArr.add(new FilterVars("AAQC","F_TRMS",5,GetLang("gwLangClaim"),"f_alert.png","f_alert_on.png"));

    filterArr.add(new FilterVars("ASM","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("POHor","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("TrxHor","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("GLHor","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("MRPHor","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));

    filterArr.add(new FilterVars("SReps01","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("SReps02","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("SReps03","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("SReps04","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("SReps05","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("SReps06","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("SReps07","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("SReps08","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    filterArr.add(new FilterVars("SReps09","F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    // The bound 99 is exclusive, so this adds SReps10 through SReps98; with the nine zero-padded
    // lines above, that gives one F_DFLT row each for SReps01 to SReps98.
    for (int i=10; i<99; i++)
    {
      filterArr.add(new FilterVars("SReps"+String.valueOf(i),"F_DFLT",1,GetLang("gsLangFilterClear"),"f_dlft.png","f_dlft_on.png"));
    }

    return filterArr;
  }

  /**
   * Writes an OPTGROUP of OPTION tags whose value is code plus ":ON" and whose text is the title,
   * and returns 1. For "BOM" it writes F_DFLT:ON, F_STND:ON and F_TECH:ON. A null pAppl throws
   * NullPointerException at equals.
   */
  public static int FilterOptGroup(PrintWriter o, String pAppl)
  {
    int  ret = 1;
    int  pos = 0;

    o.println("<OPTGROUP LABEL=\""+GetLang("gsLangFilters")+"\">");
    for (int i=0; i<filterArr.size(); i++)
    {
      // pos holds the highest position written so far. Because positions rise within each appl's
      // block, each row of that block passes this check in list order.
      if ( pAppl.equals(((FilterVars)filterArr.get(i)).appl) && (((FilterVars)filterArr.get(i)).pos)>pos)
      {
        pos = ((FilterVars)filterArr.get(i)).pos;
        o.println("<OPTION VALUE=\""+((FilterVars)filterArr.get(i)).code+":ON\">"+((FilterVars)filterArr.get(i)).title);
      }
    }
    o.println("</OPTGROUP>");

    return ret;
  }

  /**
   * Writes one linked image per matching row, choosing rows with the same pos rule as
   * FilterOptGroup, and returns 1. Each link targets gvUrl with PTYPE_ID, then code=ON, then the
   * ALL_PARAMS text.
   */
  public static int FilterPicGroup(PrintWriter out, Map sParMap, Map gConMap, Map linkMap, String pAppl)
  {
    int  ret = 1;
    int  pos = 0;
    String gvUrl                  = (String)gConMap.get("gvUrl");
    String gvImgPath              = (String)gConMap.get("gvImgPath");
    String pTypeId                = (String)sParMap.get("PTYPE_ID");
    String aParams                = (String)linkMap.get("ALL_PARAMS");

    // An empty ALL_PARAMS becomes "NEW", appended right after "=ON", so the link ends in e.g.
    // "&F_DFLT=ONNEW". A missing ALL_PARAMS entry throws NullPointerException here.
    if(aParams.length()<1)  aParams = "NEW";
    for (int i=0; i<filterArr.size(); i++)
    {
      if ( pAppl.equals(((FilterVars)filterArr.get(i)).appl) && (((FilterVars)filterArr.get(i)).pos)>pos)
      {
        pos = ((FilterVars)filterArr.get(i)).pos;

        // The link's mouse handlers swap the image addressed as document.<code>, which works
        // because the IMG below is NAMEd with the same code.
        out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+pTypeId+"&"+((FilterVars)filterArr.get(i)).code+"=ON"+aParams+"\" ");

        out.println("OnMouseOut=\"window.status='';document."+((FilterVars)filterArr.get(i)).code+".src='"+gvImgPath+"/"+((FilterVars)filterArr.get(i)).picture+"';return true;\" ");
        // Hover shows the title in the status bar and switches to pictureOn; mouse-out restores
        // picture and clears the status.
        out.println("OnMouseOver=\"window.status='"+((FilterVars)filterArr.get(i)).title+"';document."+((FilterVars)filterArr.get(i)).code+".src='"+gvImgPath+"/"+((FilterVars)filterArr.get(i)).pictureOn+"';return true;\">");

        out.print("<IMG ALT=\""+((FilterVars)filterArr.get(i)).title+"\" ");
        out.print("SRC=\""+gvImgPath+"/"+((FilterVars)filterArr.get(i)).picture+"\" NAME=\""+((FilterVars)filterArr.get(i)).code+"\" border=1 STYLE=\"border-color:black\">");

        out.println("</A>");
      }
    }

    return ret;
  }
}
