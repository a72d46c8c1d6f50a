/*
 * Stores, reads and administers report definitions kept as text files named StatReps<n>.sav in the
 * gvRepsPath directory, and prints the HTML pages that create, list, edit and delete them. Each
 * file starts with a header line instance:user:variable count:title:description. After it come one
 * colon-separated line per result column, an <SQL> block, and <CREATE>, <UPDATE> or <DELETE> stamp
 * lines. The reader methods reopen the file on every call and split lines at colons. CreateProc,
 * UpdateProc, SaveProc and DeleteProc each write a whole file from lines loaded beforehand. The
 * page methods run a copy of the report query that can return no rows, read the column list from
 * JDBC metadata, and post the chosen settings back through numbered parameters such as I_VCM_1.
 */
package PrilaLor.db.statreps;

import PrilaLor.db.DatabaseCon;
import PrilaLor.db.DescribePages;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GraphicsPage;
import PrilaLor.db.LastTenLinks;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class StaticReps {
  // Logování
  static Logger logger = Logger.getLogger(StaticReps.class);

	// Vraci text v aktualnim jazyce podle textoveho kodu
	private static String GetLang(String pCode) {
		// Returns the langMap entry for pCode cast to String; every label and message on the pages
		// below is fetched through here.
		return (String) GlobalLangs.langMap.get(pCode);
	}

	// Vraci n-ty argument (1-10) z radku jedne promenne, argumenty jsou oddeleny dvojteckou
	public static String GetVarArgsFromLine(String pLine, int pArg) {
		boolean inDNA = false;
		boolean inColumns = false;
		String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String lFifth = "";
		String lSixth = "";
		String lSeventh = "";
		String lEighth = "";
		String lNinth = "";
		String lTenth = "";
		String workLine = pLine;
		String retStr = "";

		int lPos = 0;

		// Each step takes the text between the current colon and the next one, then moves lPos to
		// that next colon. The tenth field takes the whole remainder, so it may itself contain
		// colons. Example: "3:NUMBER:AMT:VISIBLE:N:#0.##:N:N:SUM(A):Total: net" gives field 2
		// NUMBER, field 6 #0.##, field 9 SUM(A) and field 10 "Total: net".
		try {
			lPos = workLine.indexOf(":");
			lFirst = workLine.substring(0, lPos);
      
			// When no colon follows, indexOf returns -1 and substring throws; the empty catch
			// keeps the fields parsed so far and leaves the rest empty. Example: "1:DATE" yields
			// field 1 "1" and empty fields 2 to 10, because DATE has no closing colon. A line
			// without any colon leaves all ten fields empty.
			lSecond = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      lPos = workLine.indexOf(":",lPos+1);
      
			lThird = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      lPos = workLine.indexOf(":", lPos+1);
      
			lFourth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      lPos = workLine.indexOf(":", lPos+1);
      
			lFifth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      lPos = workLine.indexOf(":", lPos+1);
      
			lSixth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      lPos = workLine.indexOf(":", lPos+1);
      
			lSeventh = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      lPos = workLine.indexOf(":", lPos+1);
      
			lEighth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      lPos = workLine.indexOf(":", lPos+1);
      
			lNinth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
      lPos = workLine.indexOf(":", lPos+1);
      
			lTenth = workLine.substring(lPos+1);
		} catch (Exception eWorkLine) {
		}
		// A pArg outside 1 to 10 matches none of the branches and returns the empty string.
		if (pArg == 1) {
			retStr = lFirst;
		}
		if (pArg == 2) {
			retStr = lSecond;
		}
		if (pArg == 3) {
			retStr = lThird;
		}
		if (pArg == 4) {
			retStr = lFourth;
		}                                                         
		if (pArg == 5) {                                          
			retStr = lFifth;                                        
		}                                                         
		if (pArg == 6) {                                          
			retStr = lSixth;                                        
		}                                                         
		if (pArg == 7) {                                          
			retStr = lSeventh;                                      
		}                                                         
		if (pArg == 8) {                                          
			retStr = lEighth;                                       
		}                                                         
		if (pArg == 9) {                                          
			retStr = lNinth;                                        
		}                                                         
		if (pArg == 10) {                                         
			retStr = lTenth;                                        
		}                                                         
		return retStr;
	}

	// Vraci typ sloupce v DB z radku jedne promenne
	public static String GetVarTypeFromLine(String pLine) {
		// These wrappers follow the field order that SaveProc writes: 2 type, 3 code, 4
		// visibility, 5 select box, 6 format, 7 color, 8 link, 9 column expression, 10 label.
		return GetVarArgsFromLine(pLine, 2);
	}

	// Vraci sloupec v DB z radku jedne promenne
	public static String GetVarColFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 3);
	}

	// Vraci viditelnost prom.sloupce v DB z radku jedne promenne
	public static String GetVarVisiblFromLine(String pLine) {
		// The visibility field may carry NOSUM or NOISUM appended, as in VISIBLENOSUM, which is
		// why SaveProc tests the value with indexOf rather than equals.
		return GetVarArgsFromLine(pLine, 4);
	}

	// Vraci promennou selectboxu prom.sloupce z radku jedne promenne
	public static String GetVarVariableFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 5);
	}

	// Vraci format prom.sloupce v DB z radku jedne promenne
	public static String GetVarFormatFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 6);
	}

	// Vraci barvu prom.sloupce v DB z radku jedne promenne
	public static String GetVarColorFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 7);
	}

	// Vraci link prom.sloupce v DB z radku jedne promenne
	public static String GetVarLinkFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 8);
	}

	// Vraci sql sloupce v DB z radku jedne promenne
	public static String GetVarSQLFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 9);
	}

	// Vraci jmeno sloupce v DB z radku jedne promenne
	public static String GetVarLabelFromLine(String pLine) {
		return GetVarArgsFromLine(pLine, 10);
	}
	
  // Vraci sql statickeho reportu
  public static String GetSRepSQL(Map gConMap, int sRepId) {
    // Reads the report file afresh on each call and returns only the text of its SQL block.
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
    String gvLineSeparator = (String)gConMap.get("gvLineSeparator");

    String workLine = "";
    boolean sqlOn = false;
    String retStr = "";
    
    // ukladaci soubor
    BufferedReader inWorkingFile = null;

    try {
      // The file is decoded as UTF-8.
      inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatReps"+ sRepId + ".sav"),"UTF8"));	
      while ((workLine = inWorkingFile.readLine()) != null) {
        // The end marker is tested before appending and the start marker after it, so neither
        // marker line enters the result. Only lines exactly equal to <SQL> and </SQL> count as
        // markers. Each SQL line gets gvLineSeparator appended: with \r\n, two lines come back as
        // "SELECT A\r\nFROM T\r\n".
        if (workLine.equals("</SQL>")) {
          sqlOn = false;
        }
        if (sqlOn) {
          retStr = retStr + workLine + gvLineSeparator;
        }
        if (workLine.equals("<SQL>")) {
          sqlOn = true;
        }
      }
      inWorkingFile.close();

     	// A missing file returns the empty string without logging. Other read errors are logged,
     	// and the text gathered so far is returned.
     	return retStr;
    }
		catch (FileNotFoundException eNoFile) {
    }
		catch (IOException eInFile) {
    	logger.error(eInFile.getMessage(), eInFile);
    }
  	return retStr;
  }

	// Vraci hodnotu Id argumentu statickeho reportu na zaklade jmena pole
	public static int GetSRepArgID(Map gConMap, int sRepId, String pArg) {
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");

		String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String lFifth = "";
		String lSixth = "";
    String workLine = "";
    // "Z" marks not found. The loop condition stops reading at the first line whose third field
    // equals pArg. If no line matches, Integer.valueOf("Z") fails below and the method returns 0.
    String retStr = "Z";
    int retInt = 0;

    int lPos = 0;

    // ukladaci soubor
    BufferedReader inWorkingFile = null;

    try {
      inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatReps"+ sRepId + ".sav"),"UTF8"));	
      // The third field of a variable line is the column code that SaveProc wrote, so this maps a
      // result column name to the position number in the line's first field. Example: with the
      // line "4:NUMBER:AMT:VISIBLE:N:#0.##:N:N:AMT:Amount", a pArg of AMT returns 4.
      while ((workLine = inWorkingFile.readLine()) != null && retStr.equals("Z")) {
        // A line with too few colons throws inside this try and keeps the previous line's values
        // in the unparsed fields. Those values were already compared without a match, because a
        // match would have ended the loop, so they cannot produce a new match.
        try {
          lPos = workLine.indexOf(":");
          lFirst = workLine.substring(0, lPos);
          lSecond = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":",lPos+1);
          lThird = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));   
          lPos = workLine.indexOf(":", lPos+1); 
          lFourth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":", lPos+1);
          lFifth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":", lPos+1);
          lSixth = workLine.substring(lPos+1);
        } catch (Exception eWorkLine) {
        }
        if (pArg.equals(lThird)) {
          retStr = lFirst;
        }
      }
      inWorkingFile.close();
    }
		catch (FileNotFoundException eNoFile) {
    }
		catch (IOException eInFile) {
    	logger.error(eInFile.getMessage(), eInFile);
    }
    try {
    	// The result is 0 for no match, for a first field that is not a number, and for a missing
    	// file. StatRepsAdmPage treats colPos 0 as a column with no saved settings.
    	retInt = Integer.valueOf(retStr).intValue();
    } catch (Exception eInt) {
    	retInt = 0;
    }
		return retInt;
	}

	// Vraci argumenty promenne statickeho reportu
	public static String GetSRepVarArgs(Map gConMap, int sRepId, int pVarPos, int pArg) {
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");

    String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String lFifth = "";
		String lSixth = "";
		String lSeventh = "";
		String lEighth = "";
		String lNinth = "";
		String lTenth = "";
    String workLine = "";
    String retStr = "";

    int lPos = 0;

    // ukladaci soubor
    BufferedReader inWorkingFile = null;

    try {
      inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatReps"+ sRepId + ".sav"),"UTF8"));	
      // Every line is scanned, and the last line whose first field equals pVarPos as text decides
      // the result. The header line's first field is the instance name, so the header matches only
      // if that name is the same number.
      while ((workLine = inWorkingFile.readLine()) != null) {
        // A line with no colon, such as <SQL>, throws at the first substring, so all ten fields
        // keep the previous line's values. A match on such a line just repeats the same result.
        try {
          lPos = workLine.indexOf(":");
          lFirst = workLine.substring(0, lPos);
          lSecond = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":",lPos+1);
          lThird = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));     
          lPos = workLine.indexOf(":", lPos+1);
          lFourth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":", lPos+1);
          lFifth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":", lPos+1);
          lSixth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":", lPos+1);
          lSeventh = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":", lPos+1);
          lEighth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":", lPos+1);
          lNinth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
          lPos = workLine.indexOf(":", lPos+1);
          lTenth = workLine.substring(lPos+1);
        } catch (Exception eWorkLine) {
        }
        // Example: GetSRepVarArgs(map, 7, 2, 6) returns the format field of the line starting "2:"
        // in StatReps7.sav. It returns "" when no such line exists, when the file is missing, or
        // when pArg is outside 1 to 10.
        if  (lFirst.equals(String.valueOf(pVarPos))) {
          if (pArg == 1) {
            retStr = lFirst;
          }
          if (pArg == 2) {
            retStr = lSecond;
          }
          if (pArg == 3) {
            retStr = lThird;
          } 
          if (pArg == 4) {
            retStr = lFourth;
          }                                                         
          if (pArg == 5) {                                          
            retStr = lFifth;                                        
          }                                                         
          if (pArg == 6) {                                          
            retStr = lSixth;                                        
          }                                                         
          if (pArg == 7) {                                          
            retStr = lSeventh;                                      
          }                                                         
          if (pArg == 8) {                                          
            retStr = lEighth;                                       
          }                                                         
          if (pArg == 9) {                                          
            retStr = lNinth;                                        
          }                                                         
          if (pArg == 10) {                                         
            retStr = lTenth;                                        
          }    
        }
      }
      inWorkingFile.close();

     	return retStr;
    }
		catch (FileNotFoundException eNoFile) {
    }
		catch (IOException eInFile) {
    	logger.error(eInFile.getMessage(), eInFile);
    }
  	return retStr;
	}

	// Vraci typ promenne statickeho reportu podle jeji pozice v hlavicce
	public static String GetSRepVarType(Map gConMap, int sRepId, int pVarPos) {
		// pVarPos in these wrappers is the number in a variable line's first field, which SaveProc
		// assigns from 1 in result column order.
		return GetSRepVarArgs(gConMap, sRepId, pVarPos, 2);
	}

	// Vraci jmeno sloupce promenne statickeho reportu podle jeji pozice v hlavicce
	public static String GetSRepVarColumn(Map gConMap, int sRepId, int pVarPos) {
		return GetSRepVarArgs(gConMap, sRepId, pVarPos, 3);
	}

	// Vraci viditelnost promenne
	public static String GetSRepVarVisibl(Map gConMap, int sRepId, int pVarPos) {
		return GetSRepVarArgs(gConMap, sRepId, pVarPos, 4);
	}
 
	// Vraci nazev promenne selectboxu ve formulari
	public static String GetSRepVarSearchVar(Map gConMap, int sRepId, int pVarPos) {
		return GetSRepVarArgs(gConMap, sRepId, pVarPos, 5);
	}
 
	// Vraci format promenne
	public static String GetSRepVarFormat(Map gConMap, int sRepId, int pVarPos) {
		return GetSRepVarArgs(gConMap, sRepId, pVarPos, 6);
	}

	// Vraci barvu bunky promenne
	public static String GetSRepVarColor(Map gConMap, int sRepId, int pVarPos) {
		return GetSRepVarArgs(gConMap, sRepId, pVarPos, 7);
	}
 
	// Vraci link promenne
	public static String GetSRepVarLink(Map gConMap, int sRepId, int pVarPos) {
		return GetSRepVarArgs(gConMap, sRepId, pVarPos, 8);
	}
 
	// Vraci sql promenne statickeho reportu
	public static String GetSRepVarSQL(Map gConMap, int sRepId, int pVarPos) {
	  // SaveProc writes the token <HT$%3A$HT> in place of colons in the column expression so that
	  // the line still splits into ten fields; this call hands the token and a colon to
	  // GlobalFuns.RenameStrAll to put the colons back.
	  String helpParam = GetSRepVarArgs(gConMap, sRepId, pVarPos, 9);
    helpParam = GlobalFuns.RenameStrAll(helpParam, "<HT$%3A$HT>", ":");

    return helpParam;
	}

	// Vraci label promenne
	public static String GetSRepVarLabel(Map gConMap, int sRepId, int pVarPos) {
		return GetSRepVarArgs(gConMap, sRepId, pVarPos, 10);
	}
 
  // Vraci jednotlive argumenty statickeho reportu
	public static String GetSRepArgs(Map gConMap, int sRepId, int pArg) {
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");

    String lFirst = "";
		String lSecond = "";
		String lThird = "";
		String lFourth = "";
		String lFifth = "";
    String workLine = "";
    String retStr = "";

    int lPos = 0;
    
    // ukladaci soubor
    BufferedReader inWorkingFile = null;

    try {
      inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatReps"+ sRepId + ".sav"),"UTF8"));	
      // Only the first line is read: the header instance:user:variable count:title:description.
      // The description takes the remainder, colons included.
      workLine = inWorkingFile.readLine();      
      try {
        // An empty file makes readLine return null, and the indexOf call then throws; the inner
        // catch turns that into five empty fields. A header rewritten by DeleteProc starts with
        // "::::", so fields 1 to 4 come back empty and field 5 holds the whole old header.
        // StatRepsAdmPage hides reports whose title and instance are both empty.
        lPos = workLine.indexOf(":");
        lFirst = workLine.substring(0, lPos);
        lSecond = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));     
        lPos = workLine.indexOf(":", lPos+1);
        lThird = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
        lPos = workLine.indexOf(":", lPos+1);
        lFourth = workLine.substring(lPos+1, workLine.indexOf(":",lPos+1));
        lPos = workLine.indexOf(":", lPos+1);
        lFifth = workLine.substring(lPos+1);
      } catch (Exception eWorkLine) {
      }
      inWorkingFile.close();
    }
		catch (FileNotFoundException eNoFile) {
    }
		catch (IOException eInFile) {
    	logger.error(eInFile.getMessage(), eInFile);
    }
		// pArg 1 gives the instance, 2 the user, 3 the variable count, 4 the title and 5 the
		// description; any other value gives the empty string.
		if (pArg == 1) {
			retStr = lFirst;
		}
		if (pArg == 2) {
			retStr = lSecond;
		}
		if (pArg == 3) {
			retStr = lThird;
		}
		if (pArg == 4) {
			retStr = lFourth;
		}
		if (pArg == 5) {
			retStr = lFifth;
		}
  	return retStr;
	}

	// Vraci instanci statickeho reportu
	public static String GetSRepInstan(Map gConMap, int sRepId) {
		return GetSRepArgs(gConMap, sRepId, 1);
	}

	// Vraci pocet promennych statickeho reportu
	public static String GetSRepVarCnt(Map gConMap, int sRepId) {
		return GetSRepArgs(gConMap, sRepId, 3);
	}

	// Vraci nazev Statickeho reportu
	public static String GetSRepTitle(Map gConMap, int sRepId) {
		return GetSRepArgs(gConMap, sRepId, 4);
	}

	// Vraci popis Statickeho reportu
	public static String GetSRepDescr(Map gConMap, int sRepId) {
		return GetSRepArgs(gConMap, sRepId, 5);
	}

	// Nacita obsah celeho Statickeho reportu do pole 
	public static ArrayList FileSRepsLoad (int sRepId, Map gConMap) {
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");

	  String workLine = "";
 	
  	// ukladaci soubor
  	BufferedReader inWorkingFile = null;

 		// Returns the file's lines in order, without line separators. A missing file gives an
 		// empty list. Callers take this copy before renaming or deleting a report file and then
 		// pass it to a writer method.
 		ArrayList retArr = new ArrayList();

  	try {
    	inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatReps"+ sRepId + ".sav"),"UTF8"));	
      while ((workLine = inWorkingFile.readLine()) != null) {
        retArr.add(workLine);
      }
			inWorkingFile.close();

     	return retArr;
    }
		catch (FileNotFoundException eNoFile) {
    }
		catch (IOException eInFile) {
    	logger.error(eInFile.getMessage(), eInFile);
    }
	  return retArr;
	}

	// Nacita jen hlavicku jednotlivych Statickych reportu do pole
	public static ArrayList FileSRepsHeaderLoad (Map gConMap) {
    String gvRepsPath = (String)gConMap.get("gvRepsPath");

    int numFile = 0;
  	boolean lExists = true;

	  int lPos = 0;

	  String workLine = "";

    // ukladaci soubor
    BufferedReader inWorkingFile = null;

    ArrayList retArr = new ArrayList();

		// Walks numbers from 1 and stops after the first missing file or at 100, so only a
		// contiguous run of reports is collected. The missing number is still opened; the
		// FileNotFoundException is swallowed and the loop ends.
		while (numFile < 100 && lExists) {
    	numFile++;
	   	lExists = new File(gvRepsPath + "StatReps" + String.valueOf(numFile) + ".sav" ).exists();
			try {
    		inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvRepsPath + "StatReps"+ String.valueOf(numFile) + ".sav"),"UTF8"));	
        workLine = inWorkingFile.readLine(); 
        // Skipping three colons drops instance, user and count. Example: header
        // "ORCL:u:3:Sales:Monthly" in file 2 is stored as "2:Sales:Monthly".
        lPos = workLine.indexOf(":");
        lPos = workLine.indexOf(":", lPos+1);
        lPos = workLine.indexOf(":", lPos+1);
        retArr.add(numFile + ":" + workLine.substring(lPos+1));
			  inWorkingFile.close();
	    }
			catch (FileNotFoundException eNoFile) {
  	  }
	  	catch (IOException eInFile) {
    		logger.error(eInFile.getMessage(), eInFile);
    	}
		}
	  return retArr;
	}

  // Ulozeni do existujiciho statreps
  public static void SaveProc(Map sParMap, Map gConMap, ArrayList sRepsArr) {
    // Rebuilds a whole report file from the old lines in sRepsArr and the submitted column
    // settings. It opens the file in append mode, so the caller must first delete or rename the
    // old file, or the new content lands after the old. Output order: header with the new count,
    // one line per column, the old <SQL> block, the old <CREATE> lines and one new <UPDATE> stamp.
    String gvUrl = (String)gConMap.get("gvUrl");                                 
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvUser = (String)gConMap.get("gvUser");                               
    String gdSysDate = (String)gConMap.get("gdSysDate");    
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
    String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
    
    String iAction = (String)sParMap.get("I_ACTION");
    String iFileNum = (String)sParMap.get("I_FILE_NUM");
    String iInst = (String)sParMap.get("I_INST");
    String iName = (String)sParMap.get("I_NAME");
    String iDesc = (String)sParMap.get("I_DESC");
    String iSQLText = (String)sParMap.get("I_SQL_TEXT");
    String iVarCount = (String)sParMap.get("I_VAR_COUNT");

    String iVarColumn = (String)sParMap.get("I_VCM_1");
    String iVarCode = (String)sParMap.get("I_VCD_1");
    String iVarType = (String)sParMap.get("I_VTP_1");
    String iVarVisible = (String)sParMap.get("I_VVS_1");
    String iVarName = (String)sParMap.get("I_VNM_1");
    String iVarFormat = (String)sParMap.get("I_VFR_1");
    String iVarSelBox = (String)sParMap.get("I_VPR_1");
    
    String savedLine = "";
    String workLine = "";
    String originalLine = "";
    String tempLine = "";
    
    if (iVarCode.length() <= 0) {
      iVarCode = iVarColumn;
    }
    
    int iVarCountInt = 0;
    try {
      iVarCountInt = Integer.valueOf(iVarCount).intValue();
    } catch (Exception eInt) {
      iVarCountInt = 0;
    }    

		// sRepsArr must start with a header holding at least three colons. An empty list leaves
		// workLine empty, and the substring below then throws outside any catch.
		try {
      workLine = (String)sRepsArr.get(0);
    } catch (Exception eFirstRow) {
      iVarCode = "0";
    }
    
    int lPos = 0;
    boolean inSQL = false;
    
    // Replaces only the third header field with I_VAR_COUNT. Example: "ORCL:u:3:Sales:Monthly"
    // with a count of 5 becomes "ORCL:u:5:Sales:Monthly".
    lPos = workLine.indexOf(":");
    lPos = workLine.indexOf(":", lPos+1);
    savedLine = workLine.substring(0, lPos);

    lPos = workLine.indexOf(":", lPos+1);
    workLine = savedLine + ":" + iVarCount + workLine.substring(lPos);
    savedLine = "";
    
    try {
			BufferedWriter outWorkingFile = null;
			// The true argument to FileOutputStream opens the file for appending.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatReps" + iFileNum + ".sav", true), "UTF8"));
      outWorkingFile.write(workLine);
      outWorkingFile.newLine();
      for (int i=1; i<=iVarCountInt; i++) {
        // The loop runs I_VAR_COUNT times and reads the settings of column i from the parameters
        // suffixed with i. When I_VCD_i is empty, the column expression itself serves as the code.
        iVarColumn = (String)sParMap.get("I_VCM_"+i);
        iVarCode = (String)sParMap.get("I_VCD_"+i);
        if (iVarCode.length() <= 0) {
        	iVarCode = iVarColumn;
				}
        // on=VISIBLE, off=NONVSBL, filter=FILTER, only=VISIBLEONLY,  
        iVarType = (String)sParMap.get("I_VTP_"+i);
        iVarVisible = (String)sParMap.get("I_VVS_"+i);
        iVarName = (String)sParMap.get("I_VNM_"+i);
        iVarFormat = (String)sParMap.get("I_VFR_"+i);
        iVarSelBox = (String)sParMap.get("I_VPR_"+i);
        // A missing select box or format becomes N, the marker this file uses for "none". An empty
        // format is treated the same way.
        if (iVarSelBox == null) {
        	iVarSelBox = "N";
				}          
        if (iVarFormat == null) {
          iVarFormat = "N";
        }
	      if (iVarFormat.length() < 1) {
	        iVarFormat = "N";
				}
        // najde stary a ponecha pokud byl  -----------------------
        savedLine = i+":"+iVarType +":"+iVarCode+":";
        originalLine = "";
        try {
        	for (int j=0; j<sRepsArr.size(); j++) {
	        	tempLine = (String)sRepsArr.get(j);
	  	      if (tempLine.indexOf(savedLine.substring(savedLine.indexOf(":"))) > 0) {
	  	      	originalLine = tempLine;
						}
      		}
      	} catch (Exception eOrigLine) {
      		originalLine = "";
				}
        if (originalLine == null) {
          originalLine = "";
				}
        // najde stary a ponecha pokud byl  -----------------------
        
        tempLine = "N";
        // An old line longer than 10 characters counts as found. From its visibility only the
        // NOSUM and NOISUM flags are carried over.
        if (originalLine.length() > 10) {
        	tempLine = GetVarVisiblFromLine(originalLine); // vs nosum isum
				}
        // VISIBLEONLY is tested inside the VISIBLE branch because it contains the word VISIBLE.
        // Any value containing neither VISIBLE nor FILTER is stored as NONVSBL.
        if (iVarVisible.indexOf("VISIBLE") >= 0) {
          if (iVarVisible.indexOf("VISIBLEONLY") >= 0) {
            savedLine = savedLine + "VISIBLEONLY";
          } else {
            savedLine = savedLine + "VISIBLE";
					}
        } else if (iVarVisible.indexOf("FILTER") >= 0) {
          savedLine = savedLine + "FILTER";
        } else {
          savedLine = savedLine + "NONVSBL";
				}
        
      	// The flags are appended straight after the visibility word. Example: an old VISIBLENOSUM
      	// with FILTER now chosen becomes FILTERNOSUM.
      	if (tempLine.indexOf("NOSUM") >= 0) {
        	savedLine = savedLine + "NOSUM";
				}
        if (tempLine.indexOf("NOISUM") >= 0) {
          savedLine = savedLine + "NOISUM";
				}

        tempLine = "N";
        // Select box names shorter than three characters, the empty string included, are stored as
        // N.
        if (iVarSelBox.length() < 3) {
          iVarSelBox = "N";
        }
        savedLine = savedLine + ":" + iVarSelBox;
        
        tempLine = "N";
        // An unset format takes the old line's format when there is one. Without an old line,
        // NUMBER gets #0.#####, DATE gets D and other types get N. A submitted format is written
        // as given and replaces the old one.
        if (iVarFormat.equals("N")) {
          if (iVarType.equals("NUMBER")) {
            tempLine = "#0.#####";
          } else if (iVarType.equals("DATE")) {
            tempLine = "D";
					}
        	if (originalLine.length() > 10) {
        		tempLine = GetVarFormatFromLine(originalLine); // format
					}  
        } else {
          tempLine = iVarFormat;
				}
        savedLine = savedLine + ":" + tempLine;
        
        // The form has no color or link fields, so color and link come only from the old line; a
        // new column gets N for both.
        tempLine = "N";
        if (originalLine.length() > 10) {
        	tempLine = GetVarColorFromLine(originalLine); // color
				}    
        savedLine = savedLine + ":" + tempLine;
        
        tempLine = "N";
        if (originalLine.length() > 10) {
        	tempLine = GetVarLinkFromLine(originalLine); // link
				}    
        savedLine = savedLine + ":" + tempLine;
        
        // Colons in the column expression are swapped for the token that GetSRepVarSQL turns back,
        // so this ninth field cannot shift the split. The label is written last because the tenth
        // field takes the rest of the line, colons included.
        if (iVarColumn.indexOf(":") > 0) {
        	iVarColumn = GlobalFuns.RenameStrAll(iVarColumn, ":", "<HT$%3A$HT>");
				}
        savedLine = savedLine + ":" + iVarColumn +":" + iVarName;        
        outWorkingFile.write(savedLine);
        outWorkingFile.newLine();
      }
      
      // Copies the old SQL block together with its markers. inSQL is set before writing and
      // cleared after it, so both the <SQL> and </SQL> lines are written. Old column lines and old
      // <UPDATE> stamps are not copied.
      inSQL = false;

      for (int i=0; i<sRepsArr.size(); i++) {
        workLine = (String)sRepsArr.get(i);
        if(workLine.indexOf("<SQL>") > -1) { inSQL = true; }
      	if (inSQL) {
          outWorkingFile.write(workLine);
          outWorkingFile.newLine();
        }
        if(workLine.indexOf("</SQL>") > -1) {inSQL = false; }
      }
      
      // Keeps every old creation stamp; a single fresh update stamp with gvUser and gdSysDate then
      // closes the file.
      for (int i=0; i<sRepsArr.size(); i++) {
        workLine = (String)sRepsArr.get(i);
      	if (workLine.indexOf("<CREATE>") > -1) {
          outWorkingFile.write(workLine);
          outWorkingFile.newLine();
        }
      }

      // konec souboru
      outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");
      outWorkingFile.newLine();
			outWorkingFile.flush();
			outWorkingFile.close();
		}
		catch (Exception eOutFile) {
    	// Errors are printed and logged but not passed on, so the caller cannot tell whether the
    	// file was rewritten. After a failure the report file may be partly written or missing.
    	eOutFile.printStackTrace();
    	logger.error(eOutFile.getMessage(), eOutFile);
    }
  }

  // Update sql pro existujici statreps
  public static void UpdateProc(Map sParMap, Map gConMap, ArrayList sRepsArr) {
    // Rewrites a report with new SQL text while keeping its column lines. Like SaveProc it
    // appends, so StatRepsAdmPage renames the old file to .sav.old before calling it.
    String gvUrl = (String)gConMap.get("gvUrl");                                 
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvUser = (String)gConMap.get("gvUser");                               
    String gdSysDate = (String)gConMap.get("gdSysDate");    
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
    String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
    
    String iAction = (String)sParMap.get("I_ACTION");
    String iFileNum = (String)sParMap.get("I_FILE_NUM");
    String iInst = (String)sParMap.get("I_INST");
    String iName = (String)sParMap.get("I_NAME");
    String iDesc = (String)sParMap.get("I_DESC");
    String iSQLText = (String)sParMap.get("I_SQL_TEXT");
    String iVarCount = (String)sParMap.get("I_VAR_COUNT");

    String savedLine = "";
    String workLine = "";
    
    int updIndex = 0;
	    
    int iVarCountInt = 0;
    try {
      iVarCountInt = Integer.valueOf(iVarCount).intValue();
    } catch (Exception eInt) {
      iVarCountInt = 0;
    }    
    boolean writeParams = true;
    int lPos = 0;
    
    try {
			BufferedWriter outWorkingFile = null;
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatReps" + iFileNum + ".sav", true), "UTF8"));

      // The variable count comes from the old header's third field and replaces I_VAR_COUNT,
      // because the kept column lines still belong to the old query. If the header cannot be
      // split, the count becomes 0.
      try {
        workLine = (String)sRepsArr.get(0);
        lPos = workLine.indexOf(":");
        lPos = workLine.indexOf(":", lPos+1);
        iVarCount = workLine.substring(lPos+1, workLine.indexOf(":", lPos+1));
      } catch (Exception eFirstRow) {
        iVarCount = "0";
      }
      
      // prvni radek souboru
      outWorkingFile.write(iInst + ":" + gvUser +":" + iVarCount + ":" + iName + ":" + iDesc);
      outWorkingFile.newLine();
      
      // The new header, written above, carries the current gvUser in its second field. This loop
      // copies the lines after the header up to the first one containing <SQL>, which keeps the
      // column lines. The old SQL block and everything after it are dropped, and the creation
      // stamps are copied again further down.
      writeParams = true;
      for (int i=1; i<sRepsArr.size(); i++) {
        workLine = (String)sRepsArr.get(i);
      	if (workLine.indexOf("<SQL>") > -1) {
          writeParams = false;
        }
      	if (writeParams) {
          outWorkingFile.write(workLine);
          outWorkingFile.newLine();
        }
      }
      
      outWorkingFile.write("<SQL>");
      outWorkingFile.newLine();
      // Each replaceAll halves runs of line breaks once rather than collapsing them: "\n\n\n"
      // becomes "\n\n". gvLineSeparator is used here as a regular expression.
      iSQLText = iSQLText.replaceAll("\r\n\r\n", "\r\n");
      iSQLText = iSQLText.replaceAll(gvLineSeparator + gvLineSeparator, gvLineSeparator);
      iSQLText = iSQLText.replaceAll("\n\n", "\n");
      iSQLText = iSQLText.replaceAll("\r\r", "\r");
      // Strips trailing line breaks two characters at a time while they equal gvLineSeparator.
      // Example with \r\n: "SELECT 1 FROM T\r\n\r\n" first becomes "SELECT 1 FROM T\r\n", and this
      // loop leaves "SELECT 1 FROM T". A one-character separator never equals a two-character
      // ending, so nothing is stripped then.
      if (iSQLText.length() > 2) {
        while (iSQLText.substring(iSQLText.length()-2, iSQLText.length()).equals(gvLineSeparator)) {
          iSQLText = iSQLText.substring(0, iSQLText.length()-2);
        }
      }
      // The newLine after the text puts </SQL> on its own line, where GetSRepSQL looks for an
      // exact match.
      outWorkingFile.write(iSQLText);
      outWorkingFile.newLine();
      outWorkingFile.write("</SQL>");
      outWorkingFile.newLine();

      // Keeps the original creation stamps, so a report records its creator across updates.
      for (int i=0; i<sRepsArr.size(); i++) {
        workLine = (String)sRepsArr.get(i);
      	if (workLine.indexOf("<CREATE>") > -1) {
          outWorkingFile.write(workLine);
          outWorkingFile.newLine();
        }
      }

      // konec souboru
      outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");
      outWorkingFile.newLine();
			outWorkingFile.flush();
			outWorkingFile.close();
		}
		catch (Exception eOutFile) {
    	eOutFile.printStackTrace();
    	logger.error(eOutFile.getMessage(), eOutFile);
    }
  }

  // Vytvoreni noveho souboru Statickeho reportu
  public static int CreateProc(Map sParMap, Map gConMap) {
    // Writes a new report file under the number FindFreeStatFile gives and returns that number,
    // also when writing fails. The file holds the header with I_VAR_COUNT as given, the SQL block,
    // and creation and update stamps. It has no column lines; SaveProc adds them afterwards.
    String gvUrl = (String)gConMap.get("gvUrl");                                 
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvUser = (String)gConMap.get("gvUser");                               
    String gdSysDate = (String)gConMap.get("gdSysDate");    
    String gvFileCharSetEncoding = (String)gConMap.get("gvFileCharSetEncoding");
    String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
    
    String iAction = (String)sParMap.get("I_ACTION");
    String iFileNum = (String)sParMap.get("I_FILE_NUM");
    String iInst = (String)sParMap.get("I_INST");
    String iName = (String)sParMap.get("I_NAME");
    String iDesc = (String)sParMap.get("I_DESC");
    String iSQLText = (String)sParMap.get("I_SQL_TEXT");
    String iVarCount = (String)sParMap.get("I_VAR_COUNT");

    String savedLine = "";
    
    int lastFileNum = 0;
    lastFileNum = FindFreeStatFile(gConMap);
    iFileNum = String.valueOf(lastFileNum);
    
    int iVarCountInt = 0;
    try {
      iVarCountInt = Integer.valueOf(iVarCount).intValue();
    } catch (Exception eInt) {
      iVarCountInt = 0;
    }    

    try {
			BufferedWriter outWorkingFile = null;
			// Opened without the append flag, so the file is written from the start.
			outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatReps" + iFileNum + ".sav"), "UTF8"));
      
      // prvni radek souboru
      outWorkingFile.write(iInst + ":" + gvUser +":" + iVarCount + ":" + iName + ":" + iDesc);
      outWorkingFile.newLine();
      
      outWorkingFile.write("<SQL>");
      outWorkingFile.newLine();
      // Line breaks are collapsed as in UpdateProc, but trailing separators are not stripped here.
      iSQLText = iSQLText.replaceAll("\r\n\r\n", "\r\n");
      iSQLText = iSQLText.replaceAll(gvLineSeparator + gvLineSeparator, gvLineSeparator);
      iSQLText = iSQLText.replaceAll("\n\n", "\n");
      iSQLText = iSQLText.replaceAll("\r\r", "\r");
      outWorkingFile.write(iSQLText);
      outWorkingFile.newLine();
      outWorkingFile.write("</SQL>");
      outWorkingFile.newLine();

      // konec souboru
      outWorkingFile.write("<CREATE>" + gvUser + ":" + gdSysDate + "</CREATE>");
      outWorkingFile.newLine();
      outWorkingFile.write("<UPDATE>" + gvUser + ":" + gdSysDate + "</UPDATE>");
      outWorkingFile.newLine();
			outWorkingFile.flush();
			outWorkingFile.close();
		}
		catch (Exception eOutFile) {
    	eOutFile.printStackTrace();
    	logger.error(eOutFile.getMessage(), eOutFile);
    }
       
  	return lastFileNum;
  }

  // Mazani existujiciho stat.reportu
  public static void DeleteProc(Map sParMap, Map gConMap, ArrayList sRepsArr, int delIndex) {
    // Marks report delIndex as deleted by rewriting its file from the saved lines with "::::" in
    // front of the header; instance, user, count and title then read back empty. A <DELETE> stamp
    // follows the copied lines. The file stays in place, so the listing loops, which stop at the
    // first missing number, still reach the reports after it.
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvUser = (String)gConMap.get("gvUser");                               
    String gdSysDate = (String)gConMap.get("gdSysDate");    

    String workLine = "";

    try {
			BufferedWriter outWorkingFile = null;

    	// Opened without append, so sRepsArr must be loaded before this call. StatRepsAdmPage
    	// loads the lines and renames the file to .sav.old first.
    	outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(gvRepsPath + "StatReps"+ delIndex + ".sav"), "UTF8"));	
      for (int i=0; i<sRepsArr.size(); i++) {
        workLine = (String)sRepsArr.get(i);
        if (i == 0) {
          workLine = "::::" + workLine;
        }
        outWorkingFile.write(workLine);
        outWorkingFile.newLine();
      }
      
      // konec souboru
      outWorkingFile.write("<DELETE>" + gvUser + ":" + gdSysDate + "</DELETE>");
      outWorkingFile.newLine();
			outWorkingFile.flush();
			outWorkingFile.close();
		}
		catch (Exception eOutFile) {
    	eOutFile.printStackTrace();
    	logger.error(eOutFile.getMessage(), eOutFile);
    }
  }

	// Hleda 1.volny soubor statreps
	public static int FindFreeStatFile(Map gConMap) {
    String gvRepsPath = (String)gConMap.get("gvRepsPath");

    int numFile = 0;
  	boolean lExists = true;

		// Returns the first number from 1 whose StatReps file does not exist, or 100 when the loop
		// reaches its cap. Example: with files 1, 2 and 4, it returns 3. Deleted reports keep
		// their files, so their numbers are not handed out again.
		while (numFile < 100 && lExists) {
    	numFile++;
	   	lExists = new File(gvRepsPath + "StatReps" + String.valueOf(numFile) + ".sav" ).exists();
		}
    return numFile;
	}

	// Vypis ulozenych statickych reportu
	public static void SavedSReps(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) {
    // Prints a table of saved reports, one row per file. Each title links to the page type id that
    // DescribePages.StatRepsPTypeId gives for the report number.
    String gvUrl = (String)gConMap.get("gvUrl");
    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvImgPath = (String)gConMap.get("gvImgPath");
    String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
        
    String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");

    // A missing or non-numeric gnMaxSRepsLastFile gives 0, and the table then holds only the
    // closing count row.
    String gnMaxSRepsLastFile = (String)gConMap.get("gnMaxSRepsLastFile");
    int gnMaxSRepsInt = 0;
    try {
    	gnMaxSRepsInt = Integer.valueOf(gnMaxSRepsLastFile).intValue();
    } catch (Exception eInt) {
    	gnMaxSRepsInt = 0;
    }
    
    String col1 = "#F0F0F0";
    String col2 = "#E0E0E0";
    String coln = col1;
    String colOver = "#D0FFD0"; 
    
    int numFile = 0;
  	boolean lExists = true;

    String lParam = "";
    String lTitle = "";
    String lDescr = "";
    String lInst = "";
    int nSearch = 0;
    
		o.println("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
    o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

    lTitle = "";
    lDescr = "";
    lInst = "";

		// The loop ends at the gnMaxSRepsLastFile limit or at the first missing file. Rows are not
		// filtered, so a report marked by DeleteProc shows an empty title and its old header as
		// the description.
		while (numFile < gnMaxSRepsInt && lExists) {
    	numFile++;
	   	lExists = new File(gvRepsPath + "StatReps" + String.valueOf(numFile) + ".sav" ).exists();
      if (lExists) {
        o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");

  	  	lTitle = GetSRepTitle(gConMap, numFile);
    		lDescr = GetSRepDescr(gConMap, numFile);

        o.println("<TD NOWRAP>");
        // vytvoreni reportu
        o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + DescribePages.StatRepsPTypeId(String.valueOf(numFile)) + "\">");
        o.println(lTitle);
        o.print("</A>");
        o.println("</TD>");
        o.println("<TD NOWRAP>");
        o.println(lDescr);
        o.println("</TD>");
        o.println("</TR>");
        // coln only ever holds the col1 or col2 reference, so the == comparison is enough to
        // alternate the row colors.
        if (coln == col1) {
          coln = col2;
        } else {
          coln = col1;
        }
        nSearch++;
      }
  	}

		o.println("<TR class=\"FormStyle\">");
		o.println("<TH COLSPAN=9>" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
		o.println("</TR>");
		o.println("</TABLE></TD></TR></TABLE>");
	}

	// Slouzi k definici statickeho reportu
	public static void StatRepsDefPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) {
    // Three-step form for a new report, chosen by I_ACTION. An empty action shows the input form,
    // SREP_VARS lists the query's columns, and SREP_SAVE writes the file. Each step posts back to
    // gvUrl with PTYPE_ID gnPTypeIdSRepDef and carries the earlier inputs in hidden fields.
    String gvUrl = (String)gConMap.get("gvUrl");
    String gnPTypeIdSRepDef = (String)gConMap.get("gnPTypeIdSRepDef");
    String gvImgPath = (String)gConMap.get("gvImgPath");
		String gnPTypeIdStart = (String)gConMap.get("gnPTypeIdStart");
		String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
		
    String iAction = (String)sParMap.get("I_ACTION");
    String iFileNum = (String)sParMap.get("I_FILE_NUM");
    String iInst = (String)sParMap.get("I_INST");
    String iName = (String)sParMap.get("I_NAME");
    String iDesc = (String)sParMap.get("I_DESC");
    String iSQLText = (String)sParMap.get("I_SQL_TEXT");
    String inst = (String)sParMap.get("INST");
                                                           
    String lBeginStr = "SELECT";
    // The test query is built on every call, so I_SQL_TEXT must be present even for the first
    // step. The text is upper-cased, the &ORG_ID and &SOB_ID placeholders become 0, and " AS " is
    // removed so that an alias follows its expression after a single space.
    String lSQLText = GlobalFuns.DeBlankChar(iSQLText.toUpperCase(), gvLineSeparator);
    lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&ORG_ID", "0");
    lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&SOB_ID", "0");
    lSQLText = lSQLText.replaceAll(" AS ", " ");

    // IndexOfSqlStr results are compared with 0 to mean not found. The condition 2 = 1 goes before
    // GROUP BY, otherwise before ORDER BY, otherwise at the end, joined by WHERE or AND as needed.
    // Example: with ORDER BY found at its leading space, "SELECT A FROM T ORDER BY A" becomes
    // "SELECT A FROM T WHERE 2 = 1  ORDER BY A", which returns no rows but full column metadata.
    int lWherePos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " WHERE "); /* pokud vicekrat!? */
    int lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " GROUP BY ");
    if (lInsConditPos == 0) { lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " ORDER BY "); }

    if (lInsConditPos == 0) {
      if (lWherePos == 0) {
        lSQLText = lSQLText + " WHERE 2 = 1 ";
      }  else {
        lSQLText = lSQLText + " AND 2 = 1 ";
      }
    } else {
      if (lWherePos == 0) {
        lSQLText = lSQLText.substring(0,lInsConditPos) + " WHERE 2 = 1 " + lSQLText.substring(lInsConditPos);       
      } else {
        lSQLText = lSQLText.substring(0,lInsConditPos) + " AND 2 = 1 " + lSQLText.substring(lInsConditPos);       
      }
    }
    
    String lColumn = "";

    String lErrorMessage = "";

    int fPos = 0;
    int sPos = 0;
    int tPos = 0;
    int pPos = 0;
    int bPos = 0;
    int fromPos = 0;
	
		GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitSRepDef", "SRepDef");

		// krok 1
		if (iAction.length() <= 0) {
      // Step one offers every key of connectMap as an instance. It posts the instance, name,
      // description and SQL with I_ACTION SREP_VARS.
      o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl +"\" name=\"statRepsDefForm\">");
      o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\"");
		  o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDef + "\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SREP_VARS\">");
      o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangInstance") + "</TH>");
      o.println("<TH>" + GetLang("gxLangPageName") + "</TH>");
      o.println("<TH>" + GetLang("gxLangPageDescription") + "</TH>");
      o.println("</TR>");
      
			o.println("<TR BGCOLOR=#E0E0FF>");
      o.println("<TD>");
      Iterator itinst = connectMap.keySet().iterator();
      String instKey = "";
      o.println("<SELECT NAME=\"I_INST\" SIZE=1 CLASS=\"vstup\">");
      while (itinst.hasNext()) {
        instKey = (String)itinst.next();
        o.println("<OPTION VALUE=\"" + instKey + "\">" + instKey);
      }    
      o.println("</SELECT>");
      o.println("</TD>");
      o.println("<TD>");
      o.println("<INPUT TYPE=\"TEXT\" SIZE=38 NAME=\"I_NAME\"  CLASS=\"vstup\">");
			o.println("</TD>");
      o.println("<TD>");
      o.println("<INPUT TYPE=\"TEXT\" SIZE=130 NAME=\"I_DESC\"  CLASS=\"vstup\">");
			o.println("</TD>");
			o.println("</TR>");
			o.println("<TR class=\"FormStyle\"><TH COLSPAN=3>" + GetLang("gwLangQuery") + "</TH>");
			o.println("</TR>");
			o.println("<TR BGCOLOR=#E0E0FF><TD COLSPAN=3>");
			o.println("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=194 ROWS=32 CLASS=\"vstup\">");
			o.println("</TEXTAREA>");
			o.println("</TD></TR>");
			o.println("<TR class=\"FormStyle\"><TH COLSPAN=3>");
			o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangInsert") + "\">");
			o.println("</TH></TR>");
			o.println("</FORM>");
			o.println("</TABLE></TD></TR></TABLE>");
		}

		// Krok 2
		if (iAction.equals("SREP_VARS")) {
      // Step two repeats the posted values in hidden fields and in a title row, then adds one row
      // per result column of the test query.
      o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\">");
		  o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
      o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl +"\" name=\"statRepsDefForm\">");
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepDef + "\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
	    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_FILE_NUM\" VALUE=\"" + iFileNum + "\">");
	    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_INST\" VALUE=\"" + iInst + "\">");
	    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_NAME\" VALUE=\"" + iName + "\">");
	    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_DESC\" VALUE=\"" + iDesc + "\">"); // vytahnout soupis promennych z daneho SQL dle iSQLText 
      o.println("<TR class=\"FormStyle\">");
			o.println("<TH NOWRAP>" + GetLang("gwLangReport") + " #" + iFileNum + " " + GetLang("gwLangInstance") + " : " + iInst + "</TH>");
			o.println("<TH NOWRAP COLSPAN=2>" + GetLang("gwLangPage") + " : " + iName + "</TH>");
			o.println("<TH NOWRAP>" + iDesc + "</TH>");
			o.println("</TR>");

    lErrorMessage = "";

    // Only the metadata of the test query is used. I_VAR_COUNT carries its column count, which
    // SaveProc later loops over.
    try {
      Statement sRepSt = con.createStatement();
      ResultSet sRepRs = sRepSt.executeQuery(lSQLText);      
      ResultSetMetaData sRepRsmd = sRepRs.getMetaData();
      int numColumns = sRepRsmd.getColumnCount();
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VAR_COUNT\" VALUE=\"" + numColumns + "\">");
			// A space before each comma lets a name written just before a comma match the " NAME "
			// search below.
			lSQLText = lSQLText.replaceAll(",", " ,");
      for (int i=1; i<numColumns+1; i++) {
      	// nasledujici if tu neni korektne z hlediska analyzy sql, ale je ve 100% behu
        fromPos = GlobalFuns.IndexOfSqlStr(lSQLText, " FROM ");
        // Recovers each column's select-list expression as the text between the previous separator
        // and the column name; SELECT is the first separator, a comma the later ones. Example:
        // after column A the remaining text is " A ,SUM(B) TOTAL FROM T ...". For TOTAL, fPos
        // lands just after the comma and sPos on the space before TOTAL, so the expression is
        // "SUM(B)", as long as tPos does not point further.
        fPos = lSQLText.indexOf(lBeginStr) + lBeginStr.length();
        sPos = lSQLText.indexOf(" " + sRepRsmd.getColumnName(i) + " ");
        // When the name is not surrounded by spaces, its double-quoted form is tried.
        if (sPos == -1) {  sPos = lSQLText.indexOf("\"" + sRepRsmd.getColumnName(i) + "\""); }                   
        tPos = GlobalFuns.IndexOfSqlStr(lSQLText, " " + sRepRsmd.getColumnName(i) + " ");
          pPos = lSQLText.indexOf("." + sRepRsmd.getColumnName(i));
          bPos = lSQLText.indexOf("(");
        // The later of the two found positions is used.
        if (tPos > sPos) { sPos = tPos; }                   
          // When sPos lies one character after a "." plus name match and the name still ends
          // before FROM, sPos moves past the name, so the qualified name stays in the expression.
          if (pPos+1 == sPos && fPos+sRepRsmd.getColumnName(i).length() <= fromPos) {
          sPos += sRepRsmd.getColumnName(i).length();
          }
          // A match after the first "(" but before the first ")" was found inside a function call,
          // so the name is searched again after that ")".
          if(sPos > bPos) {
            bPos = lSQLText.indexOf(")");
            if (sPos < bPos) {
              sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i),bPos);
            }
          }
          // A bad range, such as sPos -1 when the name was not found, gives an empty expression
          // and resets sPos to 0.
          try {
            lColumn = lSQLText.substring(fPos, sPos);
          } catch (Exception eStrPos) {
            lColumn = "";
            sPos = 0;
          }
	  		// An expression with fewer than two non-blank characters is replaced by the bare
	  		// column name; this is the case for a plain column such as A.
	  		if (GlobalFuns.RenameStrAll(lColumn, " ", "").length() < 2) {
      	  lColumn = sRepRsmd.getColumnName(i);
				}
				// DISTINCT is removed only from the first column, where it directly follows
				// SELECT.
				if (i == 1) {
				  lColumn = lColumn.replaceAll(" DISTINCT ", "");
				}
  			// After a match, later columns start from a comma, and the text is cut at sPos so that
  			// the next search begins past this column. With sPos 0 the text stays whole, and
  			// SELECT remains the start marker.
  			if (sPos > 0) {
      	  lBeginStr = ",";
				}
          
        lSQLText = lSQLText.substring(sPos);
        o.println("<TR class=\"FormStyle\">");
        // I_VCM carries the expression, and I_VCD carries the result name only when it differs
        // from the expression. I_VTP holds the JDBC type name, I_VVS is a checkbox that starts
        // checked, and I_VNM is an editable label that starts as the column name.
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCM_" + i + "\" VALUE=\"" + lColumn + "\">");
        o.println("<TH NOWRAP>" + sRepRsmd.getColumnName(i) + "</TH>");
				if(!lColumn.equals(sRepRsmd.getColumnName(i))) {
            o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCD_" + i + "\" VALUE=\"" + sRepRsmd.getColumnName(i) + "\">");
				}
				o.println("<TH NOWRAP>" + sRepRsmd.getColumnTypeName(i) + "</TH>");
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VTP_" + i + "\" VALUE=\"" + sRepRsmd.getColumnTypeName(i) + "\">");
        o.println("<TH NOWRAP>");
        o.println("<INPUT TYPE=\"CHECKBOX\" NAME=\"I_VVS_" + i + "\" VALUE=\"VISIBLE\" CHECKED>");
        o.println("</TH>");
        o.println("<TH NOWRAP>");
        o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VNM_" + i + "\" SIZE=60 VALUE=\"" + sRepRsmd.getColumnName(i) + "\">");
        o.println("</TH>");
        o.println("</TR>");
      }
    }
	    catch (Exception e) { logger.error(e.getMessage(), e);
      lErrorMessage = e.getMessage();
    }
          
    // If the test query failed, the SQL is shown again for correction and the form repeats step
    // two. Otherwise the form moves on to SREP_SAVE and carries the SQL in a hidden field.
    if (lErrorMessage.length() > 0) {
      o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>");
      o.println(lErrorMessage);
      o.println("</TH></TR>");
      o.println("<TR BGCOLOR=#E0E0FF><TD COLSPAN=4>");
      o.println("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=194 ROWS=32 CLASS=\"vstup\">" + iSQLText); 
			o.println("</TEXTAREA>");
			o.println("</TD></TR>");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SREP_VARS\">");
      o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>");
      o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangInsert") + "\">");
      o.println("</TH></TR>");
		} else {
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SREP_SAVE\">");
	    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_SQL_TEXT\" VALUE=\"" + iSQLText + "\">");
      o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>");
      o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangInsert") + "\">");
      o.println("</TH></TR>");
    }
  
	o.println("</FORM>");
	o.println("</TABLE></TD></TR></TABLE>");
	}

	// Krok 3
		if (iAction.equals("SREP_SAVE")) {
			// novy soubor s hlavickou a SQL, pak doplneni sloupcu jako pri update
			int lFileNum = CreateProc(sParMap, gConMap);
			// The number from CreateProc is put into sParMap so that SaveProc writes to the same
			// file. The file is then loaded as the old content for SaveProc.
			sParMap.put("I_FILE_NUM", String.valueOf(lFileNum));
			ArrayList sRepsArr = FileSRepsLoad(lFileNum, gConMap);
			// Deleted before SaveProc because SaveProc appends; without this step, the rebuilt
			// file would follow the content CreateProc wrote. SaveProc then places the column
			// lines between the header and the SQL block.
			new File((String)gConMap.get("gvRepsPath") + "StatReps" + lFileNum + ".sav").delete();
			SaveProc(sParMap, gConMap, sRepsArr);
	    o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH=\"100%\">");
		  o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
			o.println("<TR class=\"FormStyle\"><TH COLSPAN=4>" + GetLang("gwLangSaved") + "</TH></TR>");
			o.println("<TR class=\"FormStyle\"><TH NOWRAP COLSPAN=4>");
			o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdStart + "\" ");
      o.println("OnMouseOut=\"window.status='';return true;\" OnMouseOver=\"window.status='" + GetLang("gpLangHome") + "';return true;\">");
			o.print("<IMG ALT=\"" + GetLang("gpLangHome") + "\" SRC=\"" + gvImgPath + "/home.gif\" border=0>");
			o.println("</A>&nbsp;" + GetLang("gpLangHome") + "</TH></TR>");
	    o.println("</TABLE></TD></TR></TABLE>");
		}
	}

	// Administrace statickych reportu
	public static void StatRepsAdmPage(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap, Map connectMap) {
    // Carries out the action in I_ACTION on the report files first. Then it prints the search form
    // with tool links, the top form for a new or chosen report, the filtered report list and, for
    // a chosen report, its column settings form. updIndex holds the chosen report number and
    // switches edit mode throughout the output.
    String gvUrl = (String)gConMap.get("gvUrl");
    String gnPTypeIdSRepDef = (String)gConMap.get("gnPTypeIdSRepDef");
    String gnPTypeIdSRepAdm = (String)gConMap.get("gnPTypeIdSRepAdm");
    String gnPTypeIdSRepGenDef = (String)gConMap.get("gnPTypeIdSRepGenDef");
    String gnPTypeIdSRepDynFld = (String)gConMap.get("gnPTypeIdSRepDynFld");
    String gnPTypeIdSRepConditions = (String)gConMap.get("gnPTypeIdSRepConditions");
    String gnPTypeIdSRepFrmColHyp = (String)gConMap.get("gnPTypeIdSRepFrmColHyp");
    String gnPTypeIdSRepColHyp = (String)gConMap.get("gnPTypeIdSRepColHyp");
    String gnPTypeIdSRepDetails = (String)gConMap.get("gnPTypeIdSRepDetails");
    String gnPTypeIdSRepMenuGrps = (String)gConMap.get("gnPTypeIdSRepMenuGrps");

    String gvRepsPath = (String)gConMap.get("gvRepsPath");
    String gvImgPath = (String)gConMap.get("gvImgPath");
    String gvLineSeparator = (String)gConMap.get("gvLineSeparator");
        
    String gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");

    String iAction = (String)sParMap.get("I_ACTION");
    String iFileNum = (String)sParMap.get("I_FILE_NUM");
    String iInst = (String)sParMap.get("I_INST");
    String iName = (String)sParMap.get("I_NAME");
    String iDesc = (String)sParMap.get("I_DESC");
    String iSQLText = (String)sParMap.get("I_SQL_TEXT");
    String inst = (String)sParMap.get("INST");
    String sInst = (String)sParMap.get("S_INST");
    String sPage = (String)sParMap.get("S_PAGE");
	  String sDesc = (String)sParMap.get("S_DESC");
    String sSort = (String)sParMap.get("S_SORT");
  	String cLang = (String)sParMap.get("C_LANG");
  	String cFixCols = (String)sParMap.get("C_FIXCOLS");

		String sDebug = (String)sParMap.get("S_DEBUG");

		// gnMaxSRep limits how many non-deleted reports are listed and, compared as text with
		// gnMaxSRepsRealCount, decides whether insert controls appear. gnMaxSRepsLastFile bounds
		// the file scan; a missing or non-numeric value gives 0.
		String gnMaxSRep = (String)gConMap.get("gnMaxSRep");
    int gnMaxSRepInt = 0;
    try {
    	gnMaxSRepInt = Integer.valueOf(gnMaxSRep).intValue();
    } catch (Exception eInt) {
    	gnMaxSRepInt = 0;
    }         
		String gnMaxSRepsLastFile = (String)gConMap.get("gnMaxSRepsLastFile");
		String gnMaxSRepsRealCount = (String)gConMap.get("gnMaxSRepsRealCount");
    int gnMaxSRepsInt = 0;
    try {
    	gnMaxSRepsInt = Integer.valueOf(gnMaxSRepsLastFile).intValue();
    } catch (Exception eInt) {
    	gnMaxSRepsInt = 0;
    }        

    int numFile = 0;
  	boolean lExists = true;
  	boolean lDelete = true;
  	boolean lRename = true;

  	int lastFileNum = 0;

  	String lSql = "";
  	String lParam = "";
  	String lTitle = "";
  	String lDescr = "";
  	String lInst = "";
  	String lActSub = "";

  	int delIndex = 0;
  	int updIndex = 0;

    String col1 = "#F0F0F0";
    String col2 = "#E0E0E0";
    String coln = col1;
    String colOver = "#D0FFD0"; 

		ArrayList selArr = new ArrayList();
		ArrayList selectPrepArr = new ArrayList();
	  // Select box definitions come from StatRepsColHyp. When there are none, the select box
	  // column is left out of the settings form.
	  selArr = StatRepsColHyp.FileSelLoad(gConMap);
		selectPrepArr = StatRepsColHyp.SelectPreparation(selArr);

		File oldFile = null;
		File newFile = null;

    // The reports directory is created when absent; mkdir creates only the last level of the path.
    boolean dirExists = new File(gvRepsPath).exists(); 
    if (dirExists == false) { // create dirs
      new File(gvRepsPath).mkdir();
    }
		                                                           
    String lBeginStr = "SELECT";
    // I_SQL_TEXT must be present because it is upper-cased here on every request. The settings
    // form later rebuilds this text from the saved SQL.
    String lSQLText = GlobalFuns.DeBlankChar(iSQLText.toUpperCase(), gvLineSeparator);
    lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&ORG_ID", "0");
    lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&SOB_ID", "0");
    lSQLText = lSQLText.replaceAll(" AS ", " ");

    String lColumn = "";

    String lErrorMessage = "";

    int fPos = 0;
    int sPos = 0;
    int tPos = 0;
    int pPos = 0;
    int bPos = 0;
    int fromPos = 0;
    int colPos = 0;
    
		String vLabel = "";
		String vVisibl = "";
		String vType = "";
		String vFormat = "";
		String vSelBox = "";

    int iReal = 0;

		int lPrintOut = 0;
		
    ArrayList sRepsArr = new ArrayList();

    // new
    if (iAction.length() > 0) {
			// treba novy
      if(iAction.equals("SREP_VARS")) {
	    	// A new report is written from the posted header and SQL, and its number becomes
	    	// updIndex, so the page opens straight into editing its columns.
	    	updIndex = CreateProc(sParMap, gConMap);
      }
			// update
			if(iAction.equals("SRUPD_VARS")) {
    	  try {
      	  // A non-numeric I_FILE_NUM gives 0, and nothing is written.
      	  updIndex = Integer.valueOf(iFileNum).intValue();
    	  } catch (Exception eInt) {
      	  updIndex = 0;
    	  }
			  if (updIndex > 0) {
	  	    sRepsArr = FileSRepsLoad(updIndex, gConMap);
          // Order matters: the old lines are loaded first, the previous .sav.old backup is
          // deleted, and the file is renamed to .sav.old. Only then does UpdateProc append a fresh
          // .sav. If the rename fails, nothing is written and the report stays as it was.
          lDelete = new File(gvRepsPath + "StatReps" + String.valueOf(updIndex) + ".sav.old").delete();
          oldFile = new File(gvRepsPath + "StatReps" + String.valueOf(updIndex) + ".sav");
          newFile = new File(gvRepsPath + "StatReps" + String.valueOf(updIndex) + ".sav.old");
          lRename = oldFile.renameTo(newFile);
          if (lRename == false) {
           	logger.error("Problems with file renaming"); // velmi necekane
          } else { // uloz dotaz pro update
		        UpdateProc(sParMap, gConMap, sRepsArr);
					}
        }
      }
			// ulozit value
			if(iAction.equals("SRUPD_SAVE")) {
    	  try {
      	  // Same sequence as SRUPD_VARS, but SaveProc rebuilds the column lines from the posted
      	  // settings form.
      	  updIndex = Integer.valueOf(iFileNum).intValue();
    	  } catch (Exception eInt) {
      	  updIndex = 0;
    	  }
			  if (updIndex > 0) {
	  	    sRepsArr = FileSRepsLoad(updIndex, gConMap);
          // The backup is removed first so that the rename to .sav.old can take its name.
          lDelete = new File(gvRepsPath + "StatReps" + String.valueOf(updIndex) + ".sav.old").delete();
          oldFile = new File(gvRepsPath + "StatReps" + String.valueOf(updIndex) + ".sav");
          newFile = new File(gvRepsPath + "StatReps" + String.valueOf(updIndex) + ".sav.old");
          lRename = oldFile.renameTo(newFile);
          if (lRename == false) {
           	logger.error("Problems with file renaming"); // velmi necekane
          } else { // uloz dotaz pro update
		        SaveProc(sParMap, gConMap, sRepsArr);
					}
        }
      }

			try { 
   	 		// Actions such as DEL7 or UPD7 are told apart by their first three characters. An
   	 		// action shorter than three characters makes substring throw and is used whole.
   	 		lActSub = iAction.substring(0,3);
   	  } catch (Exception e) {
        lActSub = iAction;
			}

			// del
			if (lActSub.equals("DEL")) {
	      try {
	        // DEL7 gives delIndex 7. A non-numeric tail gives 0, and nothing happens.
	        delIndex = Integer.valueOf(iAction.substring(3)).intValue();
	      } catch (Exception eInt) {
	        delIndex = 0;
	      }
				if (delIndex > 0) {
        	sRepsArr = FileSRepsLoad(delIndex, gConMap);
        	lastFileNum = FindFreeStatFile(gConMap);
        	// If the report is the last of the contiguous run, its number plus one equals the
        	// first free number. Its StatReps, StatRepsGen, StatRepsDynFld and StatRepsCondits
        	// files are then renamed to .old, which frees the number for the next new report.
        	// Example: with files 1 to 5, deleting 5 frees number 5, while deleting 3 takes the
        	// other branch.
        	if ((delIndex+1) == lastFileNum) { // maze se posledni report - prejmenuji se vsechny jeho soubory
						// stat reps
          	oldFile = new File(gvRepsPath + "StatReps" + String.valueOf(delIndex) + ".sav");
          	newFile = new File(gvRepsPath + "StatReps" + String.valueOf(delIndex) + ".sav.old");
	          if (newFile.exists()) { lDelete = newFile.delete(); }
          	lRename = oldFile.renameTo(newFile);
          	if (lRename == false) {
           		logger.error("Problems with file renaming");
          	}
						// stat reps gen
          	try {
	          	oldFile = new File(gvRepsPath + "StatRepsGen" + String.valueOf(delIndex) + ".sav");
  	        	newFile = new File(gvRepsPath + "StatRepsGen" + String.valueOf(delIndex) + ".sav.old");
          	  if (newFile.exists()) { lDelete = newFile.delete(); }
          		lRename = oldFile.renameTo(newFile);
  	    		} catch (Exception eRename) {
      		  }
						// stat reps dynfld
          	try {
	          	oldFile = new File(gvRepsPath + "StatRepsDynFld" + String.valueOf(delIndex) + ".sav");
  	        	newFile = new File(gvRepsPath + "StatRepsDynFld" + String.valueOf(delIndex) + ".sav.old");
          	  if (newFile.exists()) { lDelete = newFile.delete(); }
          		lRename = oldFile.renameTo(newFile);
  	    		} catch (Exception eRename) {
      		  }
						// stat reps condits
          	try {
	          	oldFile = new File(gvRepsPath + "StatRepsCondits" + String.valueOf(delIndex) + ".sav");
  	        	newFile = new File(gvRepsPath + "StatRepsCondits" + String.valueOf(delIndex) + ".sav.old");
          	  if (newFile.exists()) { lDelete = newFile.delete(); }
          		lRename = oldFile.renameTo(newFile);
  	    		} catch (Exception eRename) {
      		  }
        	} else {
          	// For any other report, the file moves to .sav.old and DeleteProc writes a marked copy
          	// in its place. This keeps the numbering without gaps, so the reports after it stay
          	// listed.
          	oldFile = new File(gvRepsPath + "StatReps" + String.valueOf(delIndex) + ".sav");
          	newFile = new File(gvRepsPath + "StatReps" + String.valueOf(delIndex) + ".sav.old");
	          if (newFile.exists()) { lDelete = newFile.delete(); }
          	lRename = oldFile.renameTo(newFile);
          	if (lRename == false) {
           		logger.error("Problems with file renaming");
          	}
						// uloz dotaz jako smazany
		        DeleteProc(sParMap, gConMap, sRepsArr, delIndex);
          }
        }
      }
			// upd
			if (lActSub.equals("UPD")) {
	      try {
	        // UPD<n> only chooses report n for editing; nothing is written.
	        updIndex = Integer.valueOf(iAction.substring(3)).intValue();
	      } catch (Exception eInt) {
	        updIndex = 0;
	      }
      }
    }

	  // Client-side check behind the insert and update buttons. It rejects one fixed name literal,
	  // an empty name and an empty description, and submits the form only when all three checks
	  // pass.
	  o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
		o.println(" function control_pagesave_params(f) { ");
			o.println(" if ( (f.I_NAME.value == \"01234567890123456789\")  ");
			o.println(" ) { alert(f.I_NAME.value + \"" + GetLang("gfLangAlreadyExists") + "\"); return; } ");
			o.println(" if (f.I_NAME.value == \"\") { ");
			o.println(" alert(\"" + GetLang("gwLangName") + GetLang("gfLangMustBeFilled") + "\"); return; } ");
			o.println(" if (f.I_DESC.value == \"\") { ");
			o.println(" alert(\"" + GetLang("gwLangDesc") + GetLang("gfLangMustBeFilled") + "\"); return; } ");
      o.println(" f.submit() } ");
		o.println(" --></SCRIPT>");
				                  
		GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangTitSRepAdm", "SRepAdm");

    o.println("<FORM METHOD=\"GET\" ACTION=\"" + gvUrl +"\" name=\"searchStatRepsForm\">");
	  o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR=" + gvSearchFormBGColor + ">");
		o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepAdm + "\">");
  	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_SORT\" VALUE=\"" + sSort + "\">");
  	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\"" + cLang + "\">");
  	o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_FIXCOLS\" VALUE=\"" + cFixCols + "\">");
  	o.println("<TR class=\"FormStyle\"><TH>" + GetLang("gwLangPage") + "</TH><TH>" + GetLang("gxLangPageDescription") + "</TH>");
    o.println("<TH>" + GetLang("gwLangInstance") + "</TH>");
		o.println("<TH ALIGN=LEFT NOWRAP>");
		o.println("</TH>");
		o.println("<TH ROWSPAN=4 ALIGN=RIGHT WIDTH=90%>");
		LastTenLinks.Clearing(gConMap);
		LastTenLinks.LayoutLast4(o, gConMap);
		o.println("</TH>");
 	  o.println("</TR>");
		o.println("<TR class=\"FormStyle\">");
		o.println("<TD>");
		o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_PAGE\" VALUE=\"" + sPage + "\">");
		o.println("</TD>");
		o.println("<TD>");
		o.println("<INPUT TYPE=\"TEXT\" SIZE=20 MAXLENGTH=24 NAME=\"S_DESC\" VALUE=\"" + sDesc + "\">");
		o.println("</TD>");
		o.println("<TD>");
		DatabaseCon.SelOptInstances(o, sInst);
		o.println("</TD>");
	  o.println("<TH ALIGN=LEFT NOWRAP>");
	  o.println("</TH>");
		o.println("</TR>");
	  o.println("<TR class=\"FormStyle\">");
		o.println("<TH VALIGN=BOTTOM ALIGN=LEFT>");
    // vytvoreni reportu
    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&INST=" + inst + "\">");
    // The administration icon gets a grey border when no report is chosen and none when one is.
    // With a report chosen, the next cell shows the same icon with a border and links to that
    // report's other settings pages.
    if (updIndex > 0) {
    	o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepAdm") + "\" SRC=\"" + gvImgPath + "/SReps_adm.gif\" border=0>");
		} else {
    	o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepAdm") + "\" SRC=\"" + gvImgPath + "/SReps_adm.gif\" border=1 style=\"border-color:#AAAAAA\">");
		}
    o.println("</A>");

    // report detaily
    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDetails + "&INST=" + inst + "\">");
  	o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDetails") + "\" SRC=\"" + gvImgPath + "/SReps_detail.gif\" border=0>");
    o.println("</A>");

    // menu grupy
    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepMenuGrps + "&INST=" + inst + "\">");
  	o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepMenuGroups") + "\" SRC=\"" + gvImgPath + "/SReps_group.gif\" border=0>");
    o.println("</A>");

    // barvy
    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "\">");
  	o.print("<IMG ALT=\"" + GetLang("gwLangColors") + "\" SRC=\"" + gvImgPath + "/SReps_color.gif\" border=0>");
    o.println("</A>");

		// definice zakladnich hyper linku
    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=1\">");
  	o.print("<IMG ALT=\"" + GetLang("gsLangHyperlinks") + "\" SRC=\"" + gvImgPath + "/SReps_link.gif\" border=0>");
    o.println("</A>");

		// definice select boxu
    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepColHyp + "&INST=" + inst + "&LTYPE_ID=2\">");
  	o.print("<IMG ALT=\"" + GetLang("gfLangSelectBoxes") + "\" SRC=\"" + gvImgPath + "/SReps_combo_b_20.gif\" border=0>");
    o.println("</A>");
    o.println("</TH>");

		o.println("<TH VALIGN=BOTTOM ALIGN=LEFT NOWRAP>");
		if (updIndex > 0) {
	    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&I_ACTION=UPD" + updIndex + "&INST=" + inst + "\">");
    	o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepAdm") + "\" SRC=\"" + gvImgPath + "/SReps_adm.gif\" border=1 style=\"border-color:#AAAAAA\">");
	    o.println("</A>");

	    // zakladni parametry
	    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepGenDef + "&I_ACTION=DNA" + updIndex + "&INST=" + inst + "\">");
  		o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepGenDef") + "\" SRC=\"" + gvImgPath + "/SReps_dna_b_20.gif\" border=0>");
	    o.println("</A>");

	    // dynamicka polozka
	    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDynFld + "&I_ACTION=DNAF" + updIndex + "&INST=" + inst + "\">");
  		o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepDynFld") + "\" SRC=\"" + gvImgPath + "/SReps_fields_b_20.gif\" border=0>");
	    o.println("</A>");

	    // podminka
	    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepConditions + "&I_ACTION=DNAF" + updIndex + "&INST=" + inst + "\">");
  		o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepConditions") + "\" SRC=\"" + gvImgPath + "/SReps_condit_b_20.gif\" border=0>");
	    o.println("</A>");

	    // barva hyper linky
	    o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepFrmColHyp + "&I_ACTION=DNAF" + updIndex + "&INST=" + inst + "\">");
  		o.print("<IMG ALT=\"" + GetLang("gtLangTitSRepFormatColorHyper") + "\" SRC=\"" + gvImgPath + "/SReps_fbh_b_20.gif\" border=0>");
	    o.println("</A>");
		}
		o.println("</TH>");
	  o.println("<TH NOWRAP>");
	  o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangSearch") + "\">");
	  o.println("</TH>");
	  o.println("<TH ALIGN=LEFT NOWRAP>");
		o.println("</TH>");

    o.println("</TR>");

  	o.println("</FORM>");
	  o.println("</TABLE>"); // layout
    GraphicsPage.searchFormBottom(o, gConMap);
		int nSearch = 0;

    o.println("<BR><TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=\"100%\"><TR><TD VALIGN=TOP>");
    o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");

		o.println("<TR class=\"FormStyle\">");
		o.println("<TH COLSPAN=6></TH>");
		o.println("<TH>#</TH>");
		o.println("<TH>" + GetLang("gwLangPage") + "</TH>");
		o.println("<TH>" + GetLang("gxLangPageDescription") + "</TH>");
		o.println("<TH>" + GetLang("gwLangInstance") + "</TH>");
		o.println("<TH>" + GetLang("gwLangParameters") + "</TH>");
		o.println("</TR>");
		o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl +"\" name=\"statRepsDefForm\">");

    lTitle = "";
    lDescr = "";
    lSql = "";
    lInst = "";

    // The top form posts SRUPD_VARS with the chosen number, prefilled with the title, description,
    // SQL and instance read from the file. For a new report it posts SREP_VARS.
    if (updIndex > 0) {
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepAdm + "\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
	    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SRUPD_VARS\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_FILE_NUM\" VALUE=\"" + updIndex + "\">");
			
  	  lTitle = GetSRepTitle(gConMap, updIndex);
    	lDescr = GetSRepDescr(gConMap, updIndex);
    	lSql = GetSRepSQL(gConMap, updIndex);
    	lInst = GetSRepInstan(gConMap, updIndex);
		} else {
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepAdm + "\">");
	    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SREP_VARS\">");
		}

		o.println("<TR BGCOLOR=#E0E0FF>");
	  o.println("<TH COLSPAN=7>");
    // In new mode, the insert button appears only while gnMaxSRep and gnMaxSRepsRealCount differ
    // as text. When they are equal, the name and description fields are disabled and the SQL area
    // is left out.
    if (updIndex > 0) {
			o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;" + GetLang("gwLangUpdate") + "&nbsp;\" onClick=\"control_pagesave_params(this.form)\" CLASS=\"vstup\"/>");
    } else {
		// kod pro vkladani
			if (!gnMaxSRep.equals(gnMaxSRepsRealCount)) { 
      	o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;&nbsp;" + GetLang("gwLangInsert") + "&nbsp;&nbsp;\" onClick=\"control_pagesave_params(this.form)\" CLASS=\"vstup\">");
			}
		}
		o.println("</TH>");

    o.println("<TD ALIGN=CENTER ID=\"_HFLD1\">");
		o.print("<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"I_NAME\" ID=\"_FLD1\" CLASS=\"vstup\" VALUE=\"" + lTitle + "\"");
		if (gnMaxSRep.equals(gnMaxSRepsRealCount) && (updIndex == 0)) { o.print(" DISABLED");	}
		o.println(">");
		o.println("</TD>");
    o.println("<TD ALIGN=CENTER ID=\"_HFLD2\">");
		o.print("<INPUT TYPE=\"TEXT\" SIZE=20 NAME=\"I_DESC\" ID=\"_FLD2\" CLASS=\"vstup\" VALUE=\"" + lDescr + "\"");
		if (gnMaxSRep.equals(gnMaxSRepsRealCount) && (updIndex == 0)) { o.print(" DISABLED");	}
		o.println(">");
		o.println("</TD>");
    o.println("<TD ALIGN=CENTER>");

    Iterator itinst = connectMap.keySet().iterator();
    String instKey = "";
    o.println("<SELECT NAME=\"I_INST\" SIZE=1 CLASS=\"vstup\">");
    while (itinst.hasNext()) {
    	instKey = (String)itinst.next();
      o.print("<OPTION VALUE=\"" + instKey + "\"");
      if (instKey.equals(lInst)) {
      	o.print(" SELECTED");
      }
      o.println(">" + instKey);
    }
    o.println("</SELECT>");
		o.println("</TD>"); 
		o.print("<TD>");
		// With updIndex 0 this reads StatReps0.sav. Numbering starts at 1, so that file is
		// normally absent and the cell stays empty.
		o.print(GetSRepVarCnt(gConMap, updIndex));
  	o.println("</TD>");

		o.println("</TR>");

		if (!gnMaxSRep.equals(gnMaxSRepsRealCount) || (updIndex > 0)) {
	  	o.println("<TR BGCOLOR=#E0E0FF><TD COLSPAN=11>");
	  	o.print("<TEXTAREA NAME=\"I_SQL_TEXT\" COLS=10 ROWS=2 CLASS=\"vstup\" OnFocus=\"this.rows=30\" OnBlur=\"this.rows=2\" style=\"width:100%\">");
	  	o.print(lSql);
	  	o.print("</TEXTAREA>");
	  	o.println("</TD></TR>");
		}

  	o.println("</FORM>");

    // seznam statickych reportu
		iReal = 0;
		// Scans numbers from 1 until gnMaxSRepsLastFile or the first missing file. Each found file
		// is read four times through the header getters.
		while (numFile < gnMaxSRepsInt && lExists) {
    	numFile++;
	   	lExists = new File(gvRepsPath + "StatReps" + String.valueOf(numFile) + ".sav" ).exists();
      if (lExists) {
  	  	lParam = GetSRepVarCnt(gConMap, numFile);
  	  	lTitle = GetSRepTitle(gConMap, numFile);
    		lDescr = GetSRepDescr(gConMap, numFile);
    	  lInst = GetSRepInstan(gConMap, numFile);

				lPrintOut = 1;
        iReal++;

				// A report with an empty title and an empty instance, as DeleteProc leaves it, is
				// neither shown nor counted in iReal.
				if (lTitle.equals("") && lInst.equals("")) {
					lPrintOut = 0;
					iReal--;
				}
				// Once more than gnMaxSRep live reports have been counted, the rest are still
				// scanned but not shown.
				if (iReal > gnMaxSRepInt) {
          lPrintOut = 0;
    		}

    		// filtry
    		if (sPage.length() > 0 && !sPage.equals("%") && !GlobalFuns.NonSqlStrSelect(lTitle, sPage)) {
    			lPrintOut = 0;
    		}
    		if (sDesc.length() > 0 && !sDesc.equals("%") && !GlobalFuns.NonSqlStrSelect(lDescr, sDesc)) {
    			lPrintOut = 0;
    		}

        if (lPrintOut == 1) {
      		o.println("<TR BGCOLOR=" + coln + " OnMouseOver=\"this.style.backgroundColor='" + colOver + "'\" OnMouseOut=\"this.style.backgroundColor='" + coln + "'\">");
    		  o.println("<TD NOWRAP>");
    		  // Each row puts the report number behind DEL, UPD, DNA or DNAF in its action links;
    		  // the delete link asks for confirmation first.
    		  o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&I_ACTION=DEL" + numFile + "\" OnClick=\"return confirm('" + GetLang("gfLangAreYouSure") + "')\">");
  		  	o.println("<IMG ALT=\"" + GetLang("gwLangDelete") + "\" SRC=\"" + gvImgPath + "/del.gif\" HEIGHT=14 border=0>");
    		  o.println("</A>");
    		  o.println("</TD>");
    
     		  o.println("<TD NOWRAP>");
    		  o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepAdm + "&I_ACTION=UPD" + numFile + "&INST=" + lInst + "\">");
  		  	o.println("<IMG ALT=\"" + GetLang("gwLangUpdate") + "\" SRC=\"" + gvImgPath + "/edit.gif\" HEIGHT=14 border=0>"); 
    		  o.println("</A>");
    		  o.println("</TD>");

     		  o.println("<TD NOWRAP>");
    		  o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepGenDef + "&I_ACTION=DNA" + numFile + "&INST=" + lInst + "\">");
  		  	o.println("<IMG ALT=\"" + GetLang("gtLangTitSRepGenDef") + "\" SRC=\"" + gvImgPath + "/SReps_dna_transp_14.gif\" HEIGHT=14 border=0>"); 
    		  o.println("</A>");
    		  o.println("</TD>");

     		  o.println("<TD NOWRAP>");
    		  o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepDynFld + "&I_ACTION=DNAF" + numFile + "&INST=" + lInst + "\">");
  		  	o.println("<IMG ALT=\"" + GetLang("gtLangTitSRepDynFld") + "\" SRC=\"" + gvImgPath + "/SReps_fields_transp_14.gif\" HEIGHT=14 border=0>"); 
    		  o.println("</A>");
    		  o.println("</TD>");

     		  o.println("<TD NOWRAP>");
    		  o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepConditions + "&I_ACTION=DNAF" + numFile + "&INST=" + lInst + "\">");
  		  	o.println("<IMG ALT=\"" + GetLang("gtLangTitSRepConditions") + "\" SRC=\"" + gvImgPath + "/SReps_condit_transp_14.gif\" HEIGHT=14 border=0>"); 
    		  o.println("</A>");
    		  o.println("</TD>");

     		  o.println("<TD NOWRAP>");
    		  o.println("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + gnPTypeIdSRepFrmColHyp + "&I_ACTION=DNAF" + numFile + "&INST=" + lInst + "\">");
  		  	o.println("<IMG ALT=\"" + GetLang("gtLangTitSRepFormatColorHyper") + "\" SRC=\"" + gvImgPath + "/SReps_fbh_transp_14.gif\" HEIGHT=14 border=0>"); 
    		  o.println("</A>");
    		  o.println("</TD>");

		      o.println("<TD NOWRAP>");
    	  	o.println(numFile);
    		  o.println("</TD>");
    
  	   	  o.println("<TD NOWRAP>");
    	  	o.print("<A HREF=\"" + gvUrl + "?PTYPE_ID=" + DescribePages.StatRepsPTypeId(String.valueOf(numFile)) + "&INST=" + lInst + "\">");
    	  	o.println(lTitle);
    	  	o.print("</A>");
    		  o.println("</TD>");
    
  	  	  o.println("<TD NOWRAP>");
    	  	o.println(lDescr);
    		  o.println("</TD>");
    
  	  	  o.println("<TD NOWRAP>");
    	  	o.println(lInst);
    		  o.println("</TD>");
    
  	  	  o.println("<TD NOWRAP>");
    	  	o.println(lParam);
    	  	o.println("</TD>");
    		  o.println("</TR>");
    		  if (coln == col1) {
      			coln = col2;
    		  } else {
      			coln = col1;
    		  }
 		      // nSearch counts only the rows actually shown, for the closing row.
 		      nSearch++;   // pro pocitadlo
 		    }
      }
  	}

	  o.println("<TR class=\"FormStyle\">");
		o.println("<TH COLSPAN=11>" + GetLang("gxLangEndOfSearch") + " -> " + nSearch + " " + GetLang("gxLangRecFound") + "</TH>");
	  o.println("</TR>");
	  o.println("</TABLE></TD></TR></TABLE>");

		o.println("</TD><TD>&nbsp;</TD><TD WIDTH=70% VALIGN=TOP ALIGN=LEFT>");
		if (updIndex > 0) {

      o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0>");
		  o.println("<TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
      o.println("<FORM METHOD=\"POST\" ACTION=\"" + gvUrl +"\" name=\"statRepsVarDefForm\">");
			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\"" + gnPTypeIdSRepAdm + "\">");
      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\"" + inst + "\">");
	    o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_FILE_NUM\" VALUE=\"" + updIndex + "\">");
      o.println("<TR class=\"FormStyle\">");
			o.println("<TH NOWRAP>" + GetLang("gwLangColumn") + "</TH>");
			o.println("<TH NOWRAP>" + GetLang("gwLangType") + "</TH>");
			o.println("<TH NOWRAP>" + GetLang("glLangVisibilityAbr") + "</TH>");
			o.println("<TH NOWRAP>" + GetLang("gwLangTitle") + "</TH>");
			o.println("<TH NOWRAP>" + GetLang("gwLangFormat") + "</TH>");
			if (selectPrepArr.size() > 0) { o.println("<TH NOWRAP>" + GetLang("gfLangSelectBoxes") + "</TH>"); }
			o.println("</TR>");

			// The settings form reads the SQL saved in the file, not the request. For the test
			// query, every " WHERE " gets "2 = 1 AND" added, those in subqueries included.
			iSQLText = GetSRepSQL(gConMap, updIndex);
			lSQLText = GlobalFuns.DeBlankChar(iSQLText.toUpperCase(), gvLineSeparator);
      lSQLText = lSQLText.replaceAll(" WHERE ", " WHERE 2 = 1 AND ");
      lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&ORG_ID", "0");
      lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&SOB_ID", "0");
      lSQLText = lSQLText.replaceAll(" AS ", " ");
      
      // As in StatRepsDefPage, 2 = 1 is also added before GROUP BY, then HAVING, then ORDER BY, or
      // at the end. Because a WHERE was already rewritten when present, it is joined with AND in
      // that case.
      int lWherePos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " WHERE "); /* pokud vicekrat!? */
    	int lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " GROUP BY ");
      if (lInsConditPos == 0) { lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " HAVING "); }
      if (lInsConditPos == 0) { lInsConditPos = GlobalFuns.IndexOfSqlStr(lSQLText.toUpperCase(), " ORDER BY "); }
                             
      if (lInsConditPos == 0) {
        if (lWherePos == 0) {
    	    lSQLText = lSQLText + " WHERE 2 = 1 ";
        }  else {
    	    lSQLText = lSQLText + " AND 2 = 1 ";
        }
      } else {
        if (lWherePos == 0) {
          lSQLText = lSQLText.substring(0,lInsConditPos) + " WHERE 2 = 1 " + lSQLText.substring(lInsConditPos);       
        } else {
          lSQLText = lSQLText.substring(0,lInsConditPos) + " AND 2 = 1 " + lSQLText.substring(lInsConditPos);       
        }
      }

    	lErrorMessage = "";

			lSQLText = GlobalFuns.MakeSqlGroupBy(lSQLText);
    	try {
    		Statement sRepSt = con.createStatement();
    		ResultSet sRepRs = sRepSt.executeQuery(lSQLText);      
    		ResultSetMetaData sRepRsmd = sRepRs.getMetaData();
    		int numColumns = sRepRsmd.getColumnCount();
	      o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VAR_COUNT\" VALUE=\"" + numColumns + "\">");

      	// After the test query runs, the expression search starts again from the unmodified saved
      	// SQL, so the added conditions cannot shift the positions.
      	lBeginStr = "SELECT";
      	lSQLText = GlobalFuns.DeBlankChar(iSQLText.toUpperCase(), gvLineSeparator);
		    lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&ORG_ID", "0");
		    lSQLText = GlobalFuns.RenameStrAll(lSQLText, "&SOB_ID", "0");
				lSQLText = lSQLText.replaceAll(" AS ", " ");
				lSQLText = lSQLText.replaceAll(",", " ,");
    		for (int i=1; i<numColumns+1; i++) {
      	  // nasledujici if tu neni korektne z hlediska analyzy sql, ale je ve 100% behu
      	  fromPos = GlobalFuns.IndexOfSqlStr(lSQLText, " FROM ");
      	  fPos = lSQLText.indexOf(lBeginStr) + lBeginStr.length();
      	  sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i) + " ");
        	if (sPos == -1) {  sPos = lSQLText.indexOf("\"" + sRepRsmd.getColumnName(i) + "\""); }                   
                 
      	  tPos = GlobalFuns.IndexOfSqlStr(lSQLText, " " + sRepRsmd.getColumnName(i) + " ");
        	pPos = lSQLText.indexOf("." + sRepRsmd.getColumnName(i));
        	bPos = lSQLText.indexOf("(");

        	if (tPos > sPos) { sPos = tPos; }                   
        	if (pPos+1 == sPos && fPos+sRepRsmd.getColumnName(i).length() <= fromPos) {
          	sPos += sRepRsmd.getColumnName(i).length();
        	}
	  			if(sPos > bPos) {
    	  		bPos = lSQLText.indexOf(")");
     	 			if (sPos < bPos) {
       				sPos = lSQLText.indexOf(sRepRsmd.getColumnName(i),bPos);
     	 			}
	  			}
        	try {
          	lColumn = lSQLText.substring(fPos, sPos);
        	} catch (Exception eStrPos) {
          	lColumn = "";
          	sPos = 0;
        	}
	  			if (GlobalFuns.RenameStrAll(lColumn, " ", "").length() < 2) {
      	  	lColumn = sRepRsmd.getColumnName(i);
	  			}
						if (i == 1) {
		    	  	lColumn = lColumn.replaceAll(" DISTINCT ", "");
						}
  					if (sPos > 0) {
	      	  	lBeginStr = ",";
	  			}
          	lSQLText = lSQLText.substring(sPos);

              o.println("<TR class=\"FormStyle\">");
              o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCM_" + i + "\" VALUE=\"" + lColumn +"\">");
              o.println("<TH NOWRAP>" + sRepRsmd.getColumnName(i) +"</TH>");
							if (!lColumn.equals(sRepRsmd.getColumnName(i))) {
	      	  			o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VCD_" + i + "\" VALUE=\"" + sRepRsmd.getColumnName(i) + "\">");
							}
							o.println("<TH NOWRAP>" + sRepRsmd.getColumnTypeName(i) +"</TH>");
							vType = sRepRsmd.getColumnTypeName(i);
              o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_VTP_" + i + "\" VALUE=\"" + vType + "\">");

		  				// colPos is the position number of the saved line whose code equals this
		  				// result column, or 0. When found, the label and visibility come from that
		  				// line. Otherwise the label is derived from the column name, and
		  				// visibility defaults to VISIBLE.
		  				colPos = GetSRepArgID(gConMap, updIndex, sRepRsmd.getColumnName(i));
		  				vLabel = sRepRsmd.getColumnName(i);
	          	vLabel = GlobalFuns.LabelFromSQLString(vLabel);
		  				vVisibl = "VISIBLE";
		  				if (colPos > 0) {
			  				vLabel = GetSRepVarLabel(gConMap, updIndex, colPos);
			  				vVisibl = GetSRepVarVisibl(gConMap, updIndex, colPos);
		  				}  

                o.println("<TH NOWRAP>"); // VISIBLE>DLE templatu
                o.println("<SELECT NAME=\"I_VVS_" + i + "\" SIZE=1>");
                o.print("<OPTION VALUE=\"VISIBLE\"");
								// A saved visibility may carry NOSUM or NOISUM, so the options are
								// marked by substring rather than by equality.
								if (vVisibl.indexOf("VISIBLE") >= 0) { o.print(" SELECTED"); }
								o.println(">" + GetLang("gwLangYes"));
                o.print("<OPTION VALUE=\"NONVSBL\"");
								if (vVisibl.indexOf("NONVSBL") >= 0) { o.print(" SELECTED"); }
								o.println(">" + GetLang("gwLangNo"));
                o.print("<OPTION VALUE=\"FILTER\"");    
								if (vVisibl.indexOf("FILTER") >= 0) { o.print(" SELECTED"); }
								o.println(">" + GetLang("gwLangFilter"));
                o.print("<OPTION VALUE=\"VISIBLEONLY\"");    
								if (vVisibl.indexOf("VISIBLEONLY") >= 0) { o.print(" SELECTED"); }
								o.println(">" + GetLang("gsLangShowOnly"));
                o.println("</SELECT>");
                o.println("</TH>");
                o.println("<TH NOWRAP>");
                o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VNM_" + i + "\" SIZE=20 VALUE=\"" + vLabel + "\">");
                o.println("</TH>");
                o.println("<TH NOWRAP>");

								// With colPos 0 no saved line normally matches, and the format
								// comes back empty. Format input appears only for visible DATE and
								// NUMBER columns: DATE offers D or DT and shows N as D, while
								// NUMBER shows #0.##### when unset. Other columns post no I_VFR
								// value, and SaveProc then keeps the old format or the type
								// default.
								vFormat = GetSRepVarFormat(gConMap, updIndex, colPos);
								if (vFormat == null) { vFormat = "N"; }																			                        

								if (vVisibl.indexOf("VISIBLE") >= 0) {
		 							if (vType.equals("DATE")) {
		 							  if (vFormat.equals("N")) { vFormat = "D"; }
		 					      o.println("<SELECT NAME=\"I_VFR_" + i + "\" SIZE=1 style=\"width:8em\">");
		 					      o.print("<OPTION VALUE=\"D\"");
									  if (vFormat.equals("D"))  { o.print(" SELECTED"); }
									  o.println(">" + GetLang("gwLangDate"));
		 					      o.print("<OPTION VALUE=\"DT\"");
									  if (vFormat.equals("DT")) { o.print(" SELECTED"); }
									  o.println(">" + GetLang("gwLangDate") + " + " + GetLang("gwLangTime"));
		 					      o.println("</SELECT>");
		 							} else if (vType.equals("NUMBER")) {
		 							  if (vFormat.equals("N") || vFormat.equals("")) { vFormat = "#0.#####"; }
		 							  o.println("<INPUT TYPE=\"TEXT\" NAME=\"I_VFR_" + i + "\" SIZE=12 VALUE=\"" + vFormat + "\">");
		 							}
								}
                o.println("</TH>");

		            if (selectPrepArr.size() > 0) {
	                o.println("<TH NOWRAP>");

		  							// A select box can be chosen only for visible or filter
		  							// columns. N means none, and the remaining options come from
		  							// StatRepsColHyp.MakeSelBoxOption with the saved choice passed
		  							// in.
		  							if (vVisibl.indexOf("VISIBLE") >= 0 || vVisibl.indexOf("FILTER") >= 0) {
		  							  vSelBox = GetSRepVarSearchVar(gConMap, updIndex, colPos);

	                  o.println("<SELECT NAME=\"I_VPR_" + i + "\" SIZE=1 style=\"width:8em\">");
	                  o.print("<OPTION VALUE=\"N\"");
										if (vSelBox.equals("N")) { o.print(" SELECTED"); }
										o.println(">" + GetLang("gsLangNone"));

									  StatRepsColHyp.MakeSelBoxOption(o, selectPrepArr, vSelBox);
	                  o.println("</SELECT>");
									}							

					      	o.println("</TH>");
							}
              o.println("</TR>");
          
		  			}
      } catch (Exception e) { logger.error(e.getMessage(), e);
        lErrorMessage = e.getMessage();
      }
			
			// Five columns, plus one when select boxes exist; the message and button rows span
			// them all.
			int lColSpan = 5;
			if (selectPrepArr.size() > 0) { lColSpan++; }
			
      if (lErrorMessage.length() > 0) {
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=" + String.valueOf(lColSpan) + " BGCOLOR=RED>&nbsp;&nbsp;&nbsp;&nbsp;");
        o.println(lErrorMessage);
        o.println("&nbsp;&nbsp;&nbsp;&nbsp;</TH></TR>");
				// With S_DEBUG equal to 1 the text in lSQLText is shown as well; when the query
				// itself failed, this is the test query that was run.
				if (sDebug.equals("1")) {
          o.println("<TR class=\"FormStyle\"><TH COLSPAN=" + String.valueOf(lColSpan) + " BGCOLOR=RED>&nbsp;&nbsp;&nbsp;&nbsp;");
          o.println(lSQLText);
          o.println("&nbsp;&nbsp;&nbsp;&nbsp;</TH></TR>");
				}
      } else {
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"SRUPD_SAVE\">");
        // On success the form posts SRUPD_SAVE with the saved SQL, passed through
        // GlobalFuns.ConvToURL, in a hidden field. SaveProc then rebuilds the column lines from
        // it.
        o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_SQL_TEXT\" VALUE=\"" + GlobalFuns.ConvToURL(gConMap, iSQLText) + "\">");
        o.println("<TR class=\"FormStyle\"><TH COLSPAN=" + String.valueOf(lColSpan) + ">");
        o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gwLangUpdate") + "\" CLASS=\"vstup\">");
        o.println("</TH></TR>");
      }
    
  	o.println("</FORM>");
	  o.println("</TABLE></TD></TR></TABLE>");
	}

	o.println("</TD></TR></TABLE>");
	
	o.println("<SCRIPT LANGUAGE=\"JavaScript\">EditFieldsAdjust(2);</SCRIPT>");
	}
}
