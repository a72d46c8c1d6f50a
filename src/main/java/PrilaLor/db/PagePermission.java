/*
 * Defines page permission rules and applies them to the current page. PagePermissionDef rebuilds
 * the rule list on every call, choosing rules by comparing the portal location with three location
 * ids from gConMap. MakePermissionSql uses the SQL-type rules to build an SQL condition fragment
 * from the user's permissions. AccessPermission uses the LOG-type rules to answer whether the user
 * holds a named permission on a page. Both read the current page type from sParMap under PTYPE_ID
 * and ask ResponsibilityFuns.UserPagePermission for the user's right to each rule's code.
 */
package PrilaLor.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class PagePermission implements Serializable
{
    static Logger logger = Logger.getLogger(PagePermission.class);

  /**
   * Permission code passed to ResponsibilityFuns.UserPagePermission; AccessPermission also matches
   * it against the requested code.
   */
  public String code;
  public String title;
  public String permtype; //LOG,SQL
  public String ptypeid; //PTYPE_ID
  /**
   * For SQL rules, ysql and nsql are the fragments appended when the user has or lacks the
   * permission, with N standing for none. LOG rules instead store two more page type ids here,
   * which AccessPermission accepts alongside ptypeid.
   */
  public String ysql;
  public String nsql;
  /**
   * N in gen01 or condition01 means no condition; any other text is evaluated through GlobalFuns
   * before the rule applies.
   */
  public String gen01; //generic condition
  public String condition01; //generic condition

  public PagePermission(String pCode, String pTitle, String pPermType,
                        String pTypeId,
                        String pYesSql, String pNoSql,
                        String pGen01, String pCondit01) {
    code = pCode;
    title = pTitle;
    permtype =  pPermType;
    ptypeid = pTypeId;
    ysql = pYesSql;
    nsql = pNoSql;
    gen01 =  pGen01;
    condition01 = pCondit01;
  }

  private static String GetLang(String pCode) {
    return ((String)GlobalLangs.langMap.get(pCode) );
  }

  /**
   * gnPortalLocation must be present in gConMap, since equals is called on it. A location that
   * matches none of the three ids yields an empty list, so MakePermissionSql returns an empty
   * string and AccessPermission returns false.
   */
  public static ArrayList PagePermissionDef(Map gConMap) {

    String gnPortalLocation = (String)gConMap.get("gnPortalLocation");
    String gnPortalLocAEGON = (String)gConMap.get("gnPortalLocAEGON");
    String gnPortalLocKomterm = (String)gConMap.get("gnPortalLocKomterm");
    String gnPortalLocBVK = (String)gConMap.get("gnPortalLocBVK");

    ArrayList pagePermArr = new ArrayList();

    if (gnPortalLocation.equals(gnPortalLocKomterm)) {
      pagePermArr.add(new PagePermission("PRJBurden", GetLang("gtLangPermProjectBurden"), "SQL",
                                           (String)gConMap.get("gnPTypeIdPRJStdRun"), "N",
                                      " and substr(ppa.segment1,1,2) != 'GC' ", "N", "N") );

      // The two PRJExpen6 rules share a code and a page type but differ in their gen01 condition
      // and in the table alias of their fragment, so either, both or neither may add its
      // restriction.
      pagePermArr.add(new PagePermission("PRJExpen6", GetLang("gtLangPermProjectExpens"), "SQL",
                                           (String)gConMap.get("gnPTypeIdPRJStdRun"), "N",
                                         " and substr(pei.expenditure_type(+),1,1) = '5' ", "N","$glExpen=1"));
      pagePermArr.add(new PagePermission("PRJExpen6", GetLang("gtLangPermProjectExpens"), "SQL",
                                           (String)gConMap.get("gnPTypeIdPRJStdRun"), "N",
                                         " and substr(exp_type.expenditure_type(+),1,1) = '5' ", "N","$glExpTypeOnlyPlan=1"));
      // Budget rules carry the standard, parent and run page type ids in ptypeid, ysql and nsql,
      // so one code covers all three budget pages.
      pagePermArr.add(new PagePermission("BDGEditAl", GetLang("gtLangPermBudgetsEdit"), "LOG",
                                         (String)gConMap.get("gnPTypeIdBDGStd"),
                                         (String)gConMap.get("gnPTypeIdBDGStdPar"),
                                         (String)gConMap.get("gnPTypeIdBDGStdRun"),"N","N") );

      pagePermArr.add(new PagePermission("BDGApprov", GetLang("gtLangPermBudgetsApprovement"), "LOG",
                                         (String)gConMap.get("gnPTypeIdBDGStd"),
                                         (String)gConMap.get("gnPTypeIdBDGStdPar"),
                                         (String)gConMap.get("gnPTypeIdBDGStdRun"),"N","N") );
    }

    if (gnPortalLocation.equals(gnPortalLocAEGON)) {
      pagePermArr.add(new PagePermission("BDGEditAl", GetLang("gtLangPermBudgetsEdit"), "LOG",
                                         (String)gConMap.get("gnPTypeIdBDGStd"),
                                         (String)gConMap.get("gnPTypeIdBDGStdPar"),
                                         (String)gConMap.get("gnPTypeIdBDGStdRun"),"N","N") );

      pagePermArr.add(new PagePermission("BDGApprov", GetLang("gtLangPermBudgetsApprovement"), "LOG",
                                         (String)gConMap.get("gnPTypeIdBDGStd"),
                                         (String)gConMap.get("gnPTypeIdBDGStdPar"),
                                         (String)gConMap.get("gnPTypeIdBDGStdRun"),"N","N") );

    }

    if (gnPortalLocation.equals(gnPortalLocBVK)) {
      pagePermArr.add(new PagePermission("BDGEditAl", GetLang("gtLangPermBudgetsEdit"), "LOG",
                                         (String)gConMap.get("gnPTypeIdBDGStd"),
                                         (String)gConMap.get("gnPTypeIdBDGStdPar"),
                                         (String)gConMap.get("gnPTypeIdBDGStdRun"),"N","N") );

      pagePermArr.add(new PagePermission("BDGApprov", GetLang("gtLangPermBudgetsApprovement"), "LOG",
                                         (String)gConMap.get("gnPTypeIdBDGStd"),
                                         (String)gConMap.get("gnPTypeIdBDGStdPar"),
                                         (String)gConMap.get("gnPTypeIdBDGStdRun"),"N","N") );

    }

    return pagePermArr;
  }

  /**
   * Returns the applicable fragments joined in rule order, each starting with and, or an empty
   * string when no rule applies.
   */
  public static String MakePermissionSql(Map gConMap, Map sParMap) {

    String pTypeId = (String)sParMap.get("PTYPE_ID");

    String rSql = "";
    String lCode = "";
    String lType = "";
    String lPTypeId = "";
    String ySql = "";
    String nSql = "";
    String lGen1 = "";
    String lCond1 = "";
    boolean lPerm = false;
    boolean lWork = true;

    ArrayList pagePermArr = PagePermissionDef(gConMap);

    for (int i = 0; i < pagePermArr.size(); i++) {

      lCode = ( (PagePermission) pagePermArr.get(i)).code;
      lType = ( (PagePermission) pagePermArr.get(i)).permtype;
      lPTypeId = ( (PagePermission) pagePermArr.get(i)).ptypeid;
      ySql = ( (PagePermission) pagePermArr.get(i)).ysql;
      nSql =  ( (PagePermission) pagePermArr.get(i)).nsql;
      lGen1 = ( (PagePermission) pagePermArr.get(i)).gen01;
      lCond1 = ( (PagePermission) pagePermArr.get(i)).condition01;

      if (lType.equals("SQL")) {
        // N placeholders become empty strings so that a missing fragment adds nothing. For
        // PRJBurden, a user with the permission adds nothing, while a user without it adds the
        // segment1 restriction.
        if (ySql.equals("N")) ySql = "";
        if (nSql.equals("N")) nSql = "";


        // The user's permission is fetched for every SQL rule, before the page type is compared.
        lPerm = ResponsibilityFuns.UserPagePermission(lCode, gConMap);
        lWork = true;
        // condition01 is evaluated only when gen01 is N or GenTrue passed; if either check fails,
        // the rule is skipped.
        if (!lGen1.equals("N")) {
         lWork = GlobalFuns.GenTrue(lGen1, "N", sParMap, gConMap);
        }
        if (!lCond1.equals("N") && lWork) {
          lWork = GlobalFuns.ConditionTrue(lCond1, gConMap);
        }

        // pTypeId must not be null here, since equals is called on it.
        if (lWork && pTypeId.equals(lPTypeId) ) {
          if (lPerm) {
            rSql = rSql + ySql;
          }
          else {
            rSql = rSql + nSql;
          }
        }
      }
    }

    return rSql;
  }

  /**
   * Returns the permission for the last LOG rule whose code equals pCode and whose standard,
   * parent or run page type equals PTYPE_ID, or false if none matches. Each location list holds
   * each LOG code once, so at most one rule matches. Example: pCode BDGApprov on the budget parent
   * page returns UserPagePermission for BDGApprov.
   */
  public static boolean AccessPermission(Map gConMap, Map sParMap, String pCode) {
    String pTypeId = (String)sParMap.get("PTYPE_ID");
    String lCode = "";
    String lType = "";
    String lPTypeId = "";
    String lPTypeIdPar = "";
    String lPtypeIdRun = "";
    boolean lPerm = false;
    boolean lWork = true;

    ArrayList pagePermArr = PagePermissionDef(gConMap);

    for (int i = 0; i < pagePermArr.size(); i++) {
      // lWork is reset for each rule so that a failed match does not carry over; lPerm is not
      // reset, so it keeps the result of the last match.
      lWork = true;
      lCode = ( (PagePermission) pagePermArr.get(i)).code;
      lType = ( (PagePermission) pagePermArr.get(i)).permtype;
      lPTypeId = ( (PagePermission) pagePermArr.get(i)).ptypeid;
      // For LOG rules, ysql and nsql hold the parent and run page type ids, not SQL.
      lPTypeIdPar = ( (PagePermission) pagePermArr.get(i)).ysql;
      lPtypeIdRun = ( (PagePermission) pagePermArr.get(i)).nsql;

      if (lType.equals("LOG")) {
        if (!pTypeId.equals(lPTypeId) &&
            !pTypeId.equals(lPTypeIdPar) &&
            !pTypeId.equals(lPtypeIdRun) ) {
          lWork = false;
        }
        if (!pCode.equals(lCode) ) {
          lWork = false;
        }

        if (lWork) {
         lPerm = ResponsibilityFuns.UserPagePermission(lCode, gConMap);
        }
      }
    }
    return lPerm;
  }

}
