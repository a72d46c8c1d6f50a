/*
 * Maps each application code to a single search field name, such as "GL" to "S_SOURCE". The table
 * lives in a static map. RunPercMap loads the built-in pairs, RunPercFldFill adds or replaces
 * single pairs, and RunPercFld reads them back.
 */
package PrilaLor.db;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SearchFldRunMap implements Serializable {

  static Logger logger = Logger.getLogger(SearchFldRunMap.class);

  /**
   * The field shares its name with the loader method below, which Java allows because fields and
   * methods have separate namespaces.
   */
  private static Map RunPercMap = new HashMap();

  public SearchFldRunMap (String pCode, int pNumber, String pTitle) {

  }

  public static void RunPercMap () {

    RunPercMap.put("BOM","S_ITEM");
    RunPercMap.put("INV","S_ITEM");
    RunPercMap.put("ECO","S_ECOS");
    RunPercMap.put("WIP","S_JOB");
    RunPercMap.put("SO","S_ORDNO");
    RunPercMap.put("PO","S_ORDNO");
    RunPercMap.put("REQ","S_REQUISITION");
    RunPercMap.put("BDG","S_BUDGET_ITEM");
    RunPercMap.put("AP","S_INVOICE");
    RunPercMap.put("APAttach","S_ATTACHMENT");
    RunPercMap.put("AR","S_INVOICE");
    RunPercMap.put("ARAttach","S_ATTACHMENT");
    RunPercMap.put("GL","S_SOURCE");
    RunPercMap.put("PRJ","S_CODE");
    RunPercMap.put("CASH","S_CASH_NUM");
    RunPercMap.put("FA","S_ASSET_NUM");
    RunPercMap.put("AAQC","S_PART_DIST_NO");
    RunPercMap.put("ASM","S_ASSET_NUM");
    RunPercMap.put("APS","S_ITEM");
    RunPercMap.put("MRP","S_ITEM");
    RunPercMap.put("TrxHor","S_ITEM");
    RunPercMap.put("GLHor","S_ACCOUNT");
    RunPercMap.put("MRPHor","S_ITEM");

  }

  /**
   * Replaces any existing entry for pAppl, so a call made after RunPercMap overrides the built-in
   * value.
   */
  public static void RunPercFldFill (String pAppl, String pCode) {

    RunPercMap.put(pAppl,pCode);

  }

  public static String RunPercFld (String pCode) {

    String lRet = "";

    try {

      // An unknown code makes get return null rather than throw, so the caller receives null and
      // not the empty string.
      lRet = (String) RunPercMap.get(pCode);

    } catch (Exception eRet) {
      lRet = "";
    }

    return(lRet);

  }

}
