/*
 * Writes client-side JavaScript that checks that form fields hold numbers. NumFieldsScr picks a
 * fixed list of field names from the page type id and pairs each with a display title. For pages
 * that are static reports it also adds each visible report variable of type NUMBER. It then prints
 * one check per field to out. The generated checks run in list order, and the first non-numeric
 * field stops the check with an alert.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StaticReps;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class NumberFields implements Serializable
{
    static Logger logger = Logger.getLogger(NumberFields.class);

  /**
   * Returns the localized text stored under pCode in GlobalLangs.langMap; here it builds the parts
   * of the alert message.
   */
  private static String GetLang(String pCode) {
    return ((String)GlobalLangs.langMap.get(pCode) );
  }

  /**
   * pageTypeId is matched by string equality against page type ids read from glConMap. out
   * receives bare script lines, so the caller must write them inside a script function where f
   * refers to the form and IsNumeric is defined.
   */
  public static void NumFieldsScr(PrintWriter out, String pageTypeId,
                                  Map glConMap ) {

    String gnPTypeIdBOMStd = (String)glConMap.get("gnPTypeIdBOMStd");
    String gnPTypeIdBOMTech = (String)glConMap.get("gnPTypeIdBOMTech");
    String gnPTypeIdInvStd = (String)glConMap.get("gnPTypeIdInvStd");
    String gnPTypeIdECOStd = (String)glConMap.get("gnPTypeIdECOStd");
    String gnPTypeIdWIPStd = (String)glConMap.get("gnPTypeIdWIPStd");
    String gnPTypeIdSOStd = (String)glConMap.get("gnPTypeIdSOStd");
    String gnPTypeIdPOStd = (String)glConMap.get("gnPTypeIdPOStd");
    String gnPTypeIdAPStd = (String)glConMap.get("gnPTypeIdAPStd");
    String gnPTypeIdARStd = (String)glConMap.get("gnPTypeIdARStd");
    String gnPTypeIdGLStd = (String)glConMap.get("gnPTypeIdGLStd");
    String gnPTypeIdAPSStd = (String)glConMap.get("gnPTypeIdAPSStd");
    String gnPTypeIdPRJStd = (String)glConMap.get("gnPTypeIdPRJStd");
    String gnPTypeIdREQStd = (String)glConMap.get("gnPTypeIdREQStd");
    String gnPTypeIdBDGStd = (String)glConMap.get("gnPTypeIdBDGStd");
    String gnPTypeIdBalGLStd = (String)glConMap.get("gnPTypeIdBalGLStd");
    String gnPTypeIdTrialStd = (String)glConMap.get("gnPTypeIdTrialStd");
    String gnPTypeIdPOHorStd = (String)glConMap.get("gnPTypeIdPOHorStd");
    String gnPTypeIdTrxHorStd = (String)glConMap.get("gnPTypeIdTrxHorStd");

    // numFieldsArr holds form field names and numFieldsTitArr holds their titles at the same
    // index. The two lists must end up the same length and in the same order, because the alert
    // reads a field's title by that field's index.
    ArrayList numFieldsArr = new ArrayList();
    ArrayList numFieldsTitArr = new ArrayList();
    String lField = "";

    String iStr = "";
    String varType = "";
    String varLabel = "";
    String varVisibl = "";

    if (numFieldsArr.size() == 0) {
      if (pageTypeId.equals(gnPTypeIdAPStd)) {
        numFieldsArr.add("S_AMOUNT"); //ID
        numFieldsArr.add("S_BASE_AMOUNT"); //ID
        numFieldsArr.add("S_BASE_AMOUNT_PAID"); //ID
        numFieldsArr.add("S_BASE_AMOUNT_REM"); //ID
        numFieldsArr.add("S_ACC_PAYED"); //ID
        numFieldsArr.add("S_DELAY"); //ID
        numFieldsArr.add("S_DUE_DAYS"); //ID
      }

      if (pageTypeId.equals(gnPTypeIdARStd)) {
        numFieldsArr.add("S_AMOUNT"); //ID
        numFieldsArr.add("S_BASE_AMOUNT"); //ID
        numFieldsArr.add("S_BASE_AMOUNT_PAID"); //ID
        numFieldsArr.add("S_BASE_AMOUNT_REM"); //ID
        numFieldsArr.add("S_DUE_DAYS"); //ID
      }

      if (pageTypeId.equals(gnPTypeIdInvStd)) {
        numFieldsArr.add("S_ONHAND"); //ID
        numFieldsArr.add("S_PRICS"); //ID
      }

      if (pageTypeId.equals(gnPTypeIdBalGLStd)) {
        numFieldsArr.add("S_PER_ACT"); //ID
      }


      // Titles for the fixed fields come from ParamMaps.paramMap, keyed by field name. This runs
      // before report variables are appended; their titles are added alongside them instead.
      for (int i = 0; i < numFieldsArr.size(); i++) {
        lField = (String)numFieldsArr.get(i);
        numFieldsTitArr.add( ( (ParamMaps) ParamMaps.paramMap.get(lField)).title);
      }

      if (DescribePages.StatRepsIs(pageTypeId)) {
        int sRepId = 0;
        sRepId = DescribePages.StatRepsId(pageTypeId);
        String SRepsValCnt = StaticReps.GetSRepVarCnt(glConMap, sRepId);
        int SRepsValCntInt = 0;
        // A count that cannot be parsed as an integer is treated as zero, so no report variables
        // are added.
        try {
          SRepsValCntInt = java.lang.Integer.valueOf(SRepsValCnt).intValue();
        }
        catch (Exception eInt) {
          SRepsValCntInt = 0;
        }
        if (sRepId > 0 && SRepsValCntInt > 0) {
          for (int i = 1; i <= SRepsValCntInt; i++) {
            // Variable numbers run from 1 to the count and are padded to two digits: i = 7 gives
            // S_VARIABLE_07 and i = 12 gives S_VARIABLE_12. From 100 up, no padding is added.
            iStr = String.valueOf(i);
            if (i < 10) {
              iStr = "0" + iStr;
            }
            varType = StaticReps.GetSRepVarType(glConMap, sRepId, i);
            varLabel = StaticReps.GetSRepVarLabel(glConMap, sRepId, i);
            varVisibl = StaticReps.GetSRepVarVisibl(glConMap, sRepId, i);
            // A visibility value that contains FILTER or VISIBLE anywhere is normalised to
            // VISIBLE; any other value leaves the variable out.
            if (varVisibl.indexOf("FILTER") >= 0) {
              varVisibl = "VISIBLE";
            }
            if (varVisibl.indexOf("VISIBLE") >= 0) {
              varVisibl = "VISIBLE";
            }
            if (varVisibl.equals("VISIBLE")) {
              // Only NUMBER variables get a check, and each is titled with the report's own label
              // for it.
              if (varType.equals("NUMBER")) {
                numFieldsArr.add("S_VARIABLE_" + iStr);
                numFieldsTitArr.add(varLabel);
              }
            }
          }
        }
      }

    }

    // For each field, the emitted script skips fields that are absent from the form. For a
    // non-numeric value it shows the localized message, blurs the field, selects its text and
    // returns false, so the fields after it are not checked.
    for (int i = 0; i < numFieldsArr.size(); i++) {
      lField = (String)numFieldsArr.get(i);
      out.println("objNum = f." + lField + "; ");
      out.println(
          "if (objNum != null && objNum != undefined) { ");

      out.println(
          "  if (!IsNumeric(f." + lField + ".value)) { ");
      // The message is the gwLangField text, a space, the field title, then the
      // gfLangMustBeNumerical text with no separator in between.
      out.println(
          "    alert(\"" + GetLang("gwLangField") + " " + numFieldsTitArr.get(i) + GetLang("gfLangMustBeNumerical") + "\"); ");
      out.println("    f." + lField + ".blur(); ");
      out.println("    f." + lField + ".select(); ");

      out.println("    return false; ");
      out.println("  } ");

      out.println("} ");
    }
  }
}
