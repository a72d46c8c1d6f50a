/*
 * Builds, for static report pages, two maps keyed by the same cursor column names: one maps each
 * column to its position and the other to a type letter. CursorPosAll and CursorTypeAll call the
 * SReps builders only when DescribePages.StatRepsIs accepts the page type id; otherwise they
 * return null. Each builder first adds "variableNN" keys for the report's counted variables. It
 * then loads dynamic field groups through StatRepsDynFld and adds "<code>varNN" keys for each
 * group whose controlling parameter in sParMap is non-empty. Both builders walk the same inputs in
 * the same order with the same key rules, so a key found in one map is found in the other.
 */
package PrilaLor.db;

import PrilaLor.db.statreps.StatRepsDynFld;
import PrilaLor.db.statreps.StaticReps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GlobalCurrs
{

  static Logger logger = Logger.getLogger(GlobalCurrs.class);

  /**
   * Returns null for page types that are not static reports, so callers must check for null before
   * reading the map.
   */
  public static Map CursorPosAll(String pageTypeId, Map gConMap, Map sParMap)
  {
    String gnPTypeIdBOMStd        = (String)gConMap.get("gnPTypeIdBOMStd");
    String gnPTypeIdBOMTech       = (String)gConMap.get("gnPTypeIdBOMTech");
    String gnPTypeIdInvStd        = (String)gConMap.get("gnPTypeIdInvStd");
    String gnPTypeIdECOStd        = (String)gConMap.get("gnPTypeIdECOStd");
    String gnPTypeIdWIPStd        = (String)gConMap.get("gnPTypeIdWIPStd");
    String gnPTypeIdSOStd         = (String)gConMap.get("gnPTypeIdSOStd");
    String gnPTypeIdPOStd         = (String)gConMap.get("gnPTypeIdPOStd");
    String gnPTypeIdAPStd         = (String)gConMap.get("gnPTypeIdAPStd");
    String gnPTypeIdAPAttachStd   = (String)gConMap.get("gnPTypeIdAPAttachStd");
    String gnPTypeIdARStd         = (String)gConMap.get("gnPTypeIdARStd");
    String gnPTypeIdARAttachStd   = (String)gConMap.get("gnPTypeIdARAttachStd");
    String gnPTypeIdGLStd         = (String)gConMap.get("gnPTypeIdGLStd");
    String gnPTypeIdAPSStd        = (String)gConMap.get("gnPTypeIdAPSStd");
    String gnPTypeIdPRJStd        = (String)gConMap.get("gnPTypeIdPRJStd");
    String gnPTypeIdREQStd        = (String)gConMap.get("gnPTypeIdREQStd");
    String gnPTypeIdBDGStd        = (String)gConMap.get("gnPTypeIdBDGStd");
    String gnPTypeIdBalGLStd      = (String)gConMap.get("gnPTypeIdBalGLStd");
    String gnPTypeIdFAStd         = (String)gConMap.get("gnPTypeIdFAStd");
    String gnPTypeIdCashStd       = (String)gConMap.get("gnPTypeIdCashStd");
    String gnPTypeIdAAQCStd       = (String)gConMap.get("gnPTypeIdAAQCStd");
    String gnPTypeIdASMStd        = (String)gConMap.get("gnPTypeIdASMStd");
    String gnPTypeIdMRPStd        = (String)gConMap.get("gnPTypeIdMRPStd");
    String gnPTypeIdTrialStd      = (String)gConMap.get("gnPTypeIdTrialStd");
    String gnPTypeIdPOHorStd      = (String)gConMap.get("gnPTypeIdPOHorStd");
    String gnPTypeIdTrxHorStd     = (String)gConMap.get("gnPTypeIdTrxHorStd");
    String gnPTypeIdGLHorStd      = (String)gConMap.get("gnPTypeIdGLHorStd");
    String gnPTypeIdMRPHorStd     = (String)gConMap.get("gnPTypeIdMRPHorStd");

    Map    cursorPosMap = null;

    if ( DescribePages.StatRepsIs(pageTypeId) ) cursorPosMap = CursorPosSReps( pageTypeId, gConMap, sParMap);

    return cursorPosMap;
  }

  /**
   * Returns null under the same condition as CursorPosAll, so the two maps are present or absent
   * together.
   */
  public static Map CursorTypeAll(String pageTypeId, Map gConMap, Map sParMap)
  {
    String gnPTypeIdBOMStd        = (String)gConMap.get("gnPTypeIdBOMStd");
    String gnPTypeIdBOMTech       = (String)gConMap.get("gnPTypeIdBOMTech");
    String gnPTypeIdInvStd        = (String)gConMap.get("gnPTypeIdInvStd");
    String gnPTypeIdECOStd        = (String)gConMap.get("gnPTypeIdECOStd");
    String gnPTypeIdWIPStd        = (String)gConMap.get("gnPTypeIdWIPStd");
    String gnPTypeIdSOStd         = (String)gConMap.get("gnPTypeIdSOStd");
    String gnPTypeIdPOStd         = (String)gConMap.get("gnPTypeIdPOStd");
    String gnPTypeIdAPStd         = (String)gConMap.get("gnPTypeIdAPStd");
    String gnPTypeIdAPAttachStd   = (String)gConMap.get("gnPTypeIdAPAttachStd");
    String gnPTypeIdARStd         = (String)gConMap.get("gnPTypeIdARStd");
    String gnPTypeIdARAttachStd   = (String)gConMap.get("gnPTypeIdARAttachStd");
    String gnPTypeIdGLStd         = (String)gConMap.get("gnPTypeIdGLStd");
    String gnPTypeIdAPSStd        = (String)gConMap.get("gnPTypeIdAPSStd");
    String gnPTypeIdPRJStd        = (String)gConMap.get("gnPTypeIdPRJStd");
    String gnPTypeIdREQStd        = (String)gConMap.get("gnPTypeIdREQStd");
    String gnPTypeIdBDGStd        = (String)gConMap.get("gnPTypeIdBDGStd");
    String gnPTypeIdBalGLStd      = (String)gConMap.get("gnPTypeIdBalGLStd");
    String gnPTypeIdFAStd         = (String)gConMap.get("gnPTypeIdFAStd");
    String gnPTypeIdCashStd       = (String)gConMap.get("gnPTypeIdCashStd");
    String gnPTypeIdAAQCStd       = (String)gConMap.get("gnPTypeIdAAQCStd");
    String gnPTypeIdASMStd        = (String)gConMap.get("gnPTypeIdASMStd");
    String gnPTypeIdMRPStd        = (String)gConMap.get("gnPTypeIdMRPStd");
    String gnPTypeIdTrialStd      = (String)gConMap.get("gnPTypeIdTrialStd");
    String gnPTypeIdPOHorStd      = (String)gConMap.get("gnPTypeIdPOHorStd");
    String gnPTypeIdTrxHorStd     = (String)gConMap.get("gnPTypeIdTrxHorStd");
    String gnPTypeIdGLHorStd      = (String)gConMap.get("gnPTypeIdGLHorStd");
    String gnPTypeIdMRPHorStd     = (String)gConMap.get("gnPTypeIdMRPHorStd");

    Map    cursorTypMap = null;

    if ( DescribePages.StatRepsIs(pageTypeId) ) cursorTypMap = CursorTypeSReps( pageTypeId, gConMap, sParMap);

    return cursorTypMap;
  }

  /**
   * Numbers fixed variables first and dynamic columns after them with one running counter,
   * globalI. Example: a count of "3" and one set group with code "ABC" and two columns gives
   * variable01→1, variable02→2, variable03→3, abcvar01→4, abcvar02→5.
   */
  public static Map CursorPosSReps( String pageTypeId, Map gConMap, Map sParMap)
  {
    Map    cursorPosMap = new HashMap();
    int    sRepId = 0;
    String iStr = "";
    int    globalI = 0;

    sRepId = DescribePages.StatRepsId(pageTypeId);

    String SRepsValCnt     = StaticReps.GetSRepVarCnt(gConMap, sRepId);
    int    SRepsValCntInt  = 0;
    // A count that is null or not numeric fails here and becomes 0, which skips the fixed
    // variables but still lets the dynamic columns be added, numbered from 1.
    try { SRepsValCntInt =  Integer.valueOf(SRepsValCnt); }
    catch (Exception eInt)
    {
      SRepsValCntInt = 0;
    }

    if (sRepId>0 && SRepsValCntInt>0 )
    {
      for (int i=1; i<=SRepsValCntInt; i++ )
      {
        globalI++;
        iStr = String.valueOf(i);
        // Pads to two digits: 7 becomes "07" and 12 stays "12".
        if (i<10) iStr = "0"+iStr;

        cursorPosMap.put("variable"+iStr, String.valueOf(i) );
      }
    }

    if (sRepId>0)
    {
      String   workLine = "";
      int      lPos     = 0;
      String   lCode    = "";
      String   varVariabl = "";
      ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
      ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);

      for(int i=0; i<genomFieldsArr.size(); i++)
      {
        workLine  = (String)genomFieldsArr.get(i);
        // Each prepared line must contain ':'; without it indexOf returns -1 and substring throws.
        // The group code is the text before the first colon.
        lPos      = workLine.indexOf(":");
        lCode     = workLine.substring(0, lPos);

        varVariabl = StatRepsDynFld.GetGenVari(lCode, genomFieldsArr);

        // The group's controlling parameter must be present in sParMap; a missing key gives null
        // and length() throws. A group whose parameter is empty adds no keys and does not advance
        // globalI.
        if( (((String)sParMap.get(varVariabl)).length()) >0 )
        {
          ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);
          for (int j=0; j<dynColsArr.size(); j++ )
          {
            globalI++;
            iStr = String.valueOf(j+1);
            // The suffix counts columns from 1 within each group, for example j=0 gives "01".
            // globalI, by contrast, keeps rising across groups.
            if (j<10) iStr = "0"+iStr;

            cursorPosMap.put(lCode.toLowerCase()+"var"+iStr, String.valueOf(globalI) );
          }
        }
      }
      // When sRepId is not positive, neither block runs and the map returned is empty.
      return cursorPosMap;
    }
    else
    {
      return cursorPosMap;
    }
  }

  /**
   * Gives each key a type letter: "D" for DATE, "DT" for DATE with format "DT", "F" for NUMBER,
   * and "S" for anything else. A variable typed DATE with format DT maps to "DT".
   */
  public static Map CursorTypeSReps( String pageTypeId, Map gConMap, Map sParMap)
  {
    Map    cursorTypeMap = new HashMap();
    int    sRepId = 0;
    String iStr = "";
    String varType      = "";
    String mapType      = "";
    String varFormat    = "";
    String columLine    = "";

    sRepId = DescribePages.StatRepsId(pageTypeId);

    String SRepsValCnt     = StaticReps.GetSRepVarCnt(gConMap, sRepId);
    int    SRepsValCntInt  = 0;
    // A count that does not parse becomes 0, as in CursorPosSReps, which keeps the fixed
    // "variableNN" keys of both maps identical.
    try { SRepsValCntInt =  Integer.valueOf(SRepsValCnt); }
    catch (Exception eInt)
    {
      SRepsValCntInt = 0;
    }

    if (sRepId>0 && SRepsValCntInt>0 )
    {
      for (int i=1; i<=SRepsValCntInt; i++ )
      {
        iStr = String.valueOf(i);
        if (i<10) iStr = "0"+iStr;

        varType   = StaticReps.GetSRepVarType(gConMap, sRepId, i);
        varFormat = StaticReps.GetSRepVarFormat(gConMap, sRepId,i);

        // The later tests override the earlier ones: DATE first sets "D" and then DATE with DT
        // replaces it with "DT". A null type or format makes equals throw.
        mapType = "S";
        if (varType.equals("DATE") )                         mapType = "D";
        if (varType.equals("DATE") && varFormat.equals("DT")) mapType = "DT";
        if (varType.equals("NUMBER") )                       mapType = "F";


        cursorTypeMap.put("variable"+iStr, mapType);
      }
    }

    if (sRepId>0)
    {
      String   workLine = "";
      int      lPos     = 0;
      String   lCode    = "";
      String   varVariabl = "";
      ArrayList genFldsArr = StatRepsDynFld.FileDynFldLoad(sRepId, gConMap);
      ArrayList genomFieldsArr = StatRepsDynFld.DynFldPreparation(genFldsArr);

      for(int i=0; i<genomFieldsArr.size(); i++)
      {
        workLine  = (String)genomFieldsArr.get(i);
        lPos      = workLine.indexOf(":");
        lCode     = workLine.substring(0, lPos);

        varVariabl = StatRepsDynFld.GetGenVari(lCode, genomFieldsArr);

        if( (((String)sParMap.get(varVariabl)).length()) >0 )
        {
          ArrayList dynColsArr = StatRepsDynFld.GetDynColArr(lCode, genFldsArr);
          for (int j=0; j<dynColsArr.size(); j++ )
          {
            iStr = String.valueOf(j+1);
            if (j<10) iStr = "0"+iStr;

            columLine = (String)dynColsArr.get(j);
            // Types for dynamic columns come from each column's own line rather than from
            // StaticReps, and they are mapped to letters by the same rules as the fixed variables.
            varType   = StatRepsDynFld.GetVarTypeFromLine(columLine);
            varFormat = StatRepsDynFld.GetVarFormatFromLine(columLine);

            mapType = "S";
            if (varType.equals("DATE") )                         mapType = "D";
            if (varType.equals("DATE") && varFormat.equals("DT")) mapType = "DT";
            if (varType.equals("NUMBER") )                       mapType = "F";

            // Built from the same code, index and lowercasing as CursorPosSReps, so each dynamic
            // key here has a matching position entry.
            cursorTypeMap.put(lCode.toLowerCase()+"var"+iStr, mapType);
          }
        }
      }
      return cursorTypeMap;
    }
    else
    {
      return cursorTypeMap;
    }
  }


}
