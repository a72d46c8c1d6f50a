/*
 * Keeps a shared, class-wide table that says which search fields are switched on for each
 * application code. ActiveFldMap loads the table and ActiveFld answers lookups against it. Because
 * the table starts empty, every ActiveFld call returns false until ActiveFldMap has run at least
 * once. Instances carry no state of their own.
 */
package PrilaLor.db;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SearchFldActMap implements Serializable {

  static Logger logger = Logger.getLogger(SearchFldActMap.class);

  /**
   * Keys join an application code and a field name with a colon, such as "GL:S_BATCH". Every value
   * stored here is "Y". The map is public and static, so any caller can read or change it.
   */
  public static Map ActiveMap = new HashMap();

  /**
   * The arguments are ignored; all data lives in the static map.
   */
  public SearchFldActMap (String pCode, int pNumber, String pTitle) {

  }

  /**
   * Only adds entries, each with the value "Y". Running it again rewrites the same values, so
   * repeat calls leave the map unchanged.
   */
  public static void ActiveFldMap () {

    ActiveMap.put("BOM:S_ITEM","Y");
    ActiveMap.put("BOM:S_DESC","Y");

    ActiveMap.put("BOM:S_STAT","Y");


    ActiveMap.put("INV:S_ITEM","Y");
    ActiveMap.put("INV:S_DESC","Y");


    ActiveMap.put("ECO:S_ECOS","Y");
    ActiveMap.put("ECO:S_DESC","Y");
    ActiveMap.put("ECO:S_ECO_STAT","Y");


    ActiveMap.put("WIP:S_JOB","Y");


    ActiveMap.put("SO:S_ORDNO","Y");
    ActiveMap.put("SO:S_CUSTPO","Y");
    ActiveMap.put("SO:S_ITEM","Y");


    ActiveMap.put("PO:S_ORDNO","Y");


    ActiveMap.put("REQ:S_REQUISITION","Y");
    ActiveMap.put("REQ:S_DESC","Y");
    ActiveMap.put("REQ:S_ITEM","Y");


    ActiveMap.put("AP:S_INVOICE","Y");
    ActiveMap.put("AP:S_VOUCHER","Y");
    ActiveMap.put("AP:S_DESC","Y");
    ActiveMap.put("AP:S_AMOUNT","Y");


    ActiveMap.put("APAttach:S_ATTACHMENT","Y");
    ActiveMap.put("APAttach:S_INVOICE","Y");
    ActiveMap.put("APAttach:S_VOUCHER","Y");
    ActiveMap.put("APAttach:S_DESC","Y");
    ActiveMap.put("APAttach:S_AMOUNT","Y");


    ActiveMap.put("AR:S_INVOICE","Y");
    ActiveMap.put("AR:S_CUSTPO","Y");
    ActiveMap.put("AR:S_AMOUNT","Y");


    ActiveMap.put("ARAttach:S_ATTACHMENT","Y");
    ActiveMap.put("ARAttach:S_INVOICE","Y");
    ActiveMap.put("ARAttach:S_CUSTPO","Y");
    ActiveMap.put("ARAttach:S_AMOUNT","Y");

    ActiveMap.put("GL:S_SOURCE","Y");
    ActiveMap.put("GL:S_CATEGORY","Y");
    ActiveMap.put("GL:S_BATCH","Y");
    ActiveMap.put("GL:S_HEADER","Y");
    ActiveMap.put("GL:S_ACC_BUDGET","Y");
    ActiveMap.put("GL:S_INTER_NUM","Y");
    

    ActiveMap.put("GLHor:S_ACCOUNT","Y");
    ActiveMap.put("GLHor:S_DESC","Y");
    ActiveMap.put("GLHor:S_ACC_STR","Y");


    ActiveMap.put("PRJ:S_CODE","Y");
    ActiveMap.put("PRJ:S_PROJECT","Y");


    // Keys are case-sensitive, so a lookup with code "CASH" does not match these "Cash" entries.
    ActiveMap.put("Cash:S_CASH_NUM","Y");
    ActiveMap.put("Cash:S_DESC","Y");
    ActiveMap.put("Cash:S_EMPLOYEE","Y");
    ActiveMap.put("Cash:S_CUSTOM","Y");

    ActiveMap.put("BalGL:S_ACCOUNT","Y");
    ActiveMap.put("BalGL:S_DESC","Y");
    ActiveMap.put("BalGL:S_ACC_STR","Y");
    

    ActiveMap.put("FA:S_ASSET_NUM","Y");
    ActiveMap.put("FA:S_TAG_NUM","Y");
    ActiveMap.put("FA:S_SER_NUM","Y");
    ActiveMap.put("FA:S_DESC","Y");
    

    ActiveMap.put("AAQC:S_PART_DIST_NO","Y");
    ActiveMap.put("AAQC:S_PART_DIST_NAME","Y");
    

    ActiveMap.put("ASM:S_ASSET_GRP","Y");
    ActiveMap.put("ASM:S_ASSET_NUM","Y");
    ActiveMap.put("ASM:S_DESC","Y");
    ActiveMap.put("ASM:S_PROJECT_NUM","Y");
    

    ActiveMap.put("APS:S_ITEM","Y");
    ActiveMap.put("APS:S_TYPE","Y");
    ActiveMap.put("APS:S_ORDER","Y");
    ActiveMap.put("APS:S_ACTION","Y");
    

    ActiveMap.put("TrxHor:S_ITEM","Y");
    ActiveMap.put("TrxHor:S_DESC","Y");

  }

  /**
   * Example: ActiveFld("AP", "S_AMOUNT") builds the key "AP:S_AMOUNT", finds "Y" and returns true.
   */
  public static boolean ActiveFld (String pCode, String pField) {

    int sRepId = 0;
    String lRet = "";

    try {

      lRet = (String) ActiveMap.get(pCode + ":" + pField);
      // For a key that was never loaded, such as "WIP:S_DESC", get returns null. The equals call
      // then throws NullPointerException, which the catch absorbs, and the method returns false.
      if (lRet.equals("Y")) {
        return(true);
      }

    } catch (Exception eRet) {
      lRet = "N";
    }

    return(false);

  }

}
