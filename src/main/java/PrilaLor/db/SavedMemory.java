package PrilaLor.db;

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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class SavedMemory {
	
	static Logger logger = Logger.getLogger(SavedMemory.class);
public String file;
public String title;
public int index; // line index in the joined file
public boolean usedline; // line already used by the join
public SavedMemory(String pFile, String pTitle, int pIndex) {
file = pFile;
title = pTitle;
index = pIndex;
usedline = false;
}

///////////////////////// BASIC PROCEDURES /////////////////////
private static String GetLang(String pCode)
{
String val="";
val = (String)GlobalLangs.langMap.get(pCode);
return val;
}
/////////////////////////// FILES SAVE MEMORY //////////////////////
public static ArrayList FilesSaveMemLoad(Map gConMap)
{
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
String gvUser=(String)gConMap.get("gvUser");
ArrayList savedMemsArr = new ArrayList();
String lAdr=gvMemoryPath, workLine="";
BufferedReader inWorkingFile = null;
boolean dirExists = false, sucCreation=false;
dirExists = (new File(lAdr)).exists();
// if Saved Memory directory not exist -> try to create it
if (!dirExists) {
sucCreation = (new File(lAdr)).mkdir();
if (sucCreation) { dirExists = true; }
}
String titleLine="";
boolean titleBreak=false;
if (dirExists) {
File dir = new File(lAdr);
File file = null;
//List all files in the directory
File[] children = dir.listFiles();
if (children != null) {
// Sort definition (descending by last modified date)
Arrays.sort(children, new Comparator<Object>(){
       public int compare(File f1, File f2)
       { return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());} 
       public int compare(Object o1, Object o2) {
			return compare((File) o1, (File) o2);
		}});
//loop for reading every file
for (int j = 0; j < children.length; j++) {
// Get filename of file or directory
String filename = children[j].getName();
titleLine=""; titleBreak=false;
// check if saved memory belongs to user
if ((filename.indexOf(gvUser + "_") == 0)) {
try { // opens file
inWorkingFile = new BufferedReader(
new InputStreamReader(
new FileInputStream(lAdr + filename) , "UTF-8"));
// reads lines until the end of <TITLE> definition
while (((workLine = inWorkingFile.readLine())!=null)
&& (!titleBreak) ) {
titleLine = titleLine + workLine;
// title is at the beginning of a memory file
if (workLine.indexOf("</TITLE>") >=0) { titleBreak = true; }
} // loop - rows in file
inWorkingFile.close();
} catch (IOException eInFile) {
logger.error(eInFile.getMessage(),eInFile);
}
// parse <TITLE> definition from one line string
if ((titleLine.length() > 7) && (titleLine.indexOf("<TITLE>") >= 0)
&& (titleLine.indexOf("</TITLE>") >= 0)) {
titleLine = titleLine.substring(titleLine.indexOf("<TITLE>") + 7, titleLine.indexOf("</TITLE>"));
// only saved reports ("_Rep" part in filename)
if ((filename.indexOf(gvUser+"_Rep") == 0)) { // saved report
savedMemsArr.add(new SavedMemory(filename, titleLine, 0));
} // saved memory - report
}
} // check if saved memory belongs to user
} // for each file
}
}
return savedMemsArr;
}
/////////////////////// HEADERS SAVED MEMORY LOAD ////////////////////
public static ArrayList MemoryHeaderLoad(Map gConMap, String pMemFileName)
{
String lAdr="";
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
BufferedReader inWorkingFile = null;
ArrayList headerArr = new ArrayList();
String workLine="", memFileName = pMemFileName;
lAdr = gvMemoryPath;
try { inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lAdr + memFileName), "UTF8")); 
workLine = "";
// read from start of line until on occurrence of <LINES> tag 
while (((workLine = inWorkingFile.readLine())!=null) && (!workLine.equals("<LINES>")) ) {
headerArr.add(workLine);
} // loop - rows in file
inWorkingFile.close();
} catch (FileNotFoundException eNoFile) {
} catch (IOException eInFile) {
logger.error(eInFile.getMessage(),eInFile);
}
return headerArr;
}
////////////////////// LINES SAVED MEMORY LOAD /////////////////////
public static ArrayList MemoryLinesLoad(Map gConMap, String pMemFileName)
{
String lAdr="";
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
BufferedReader inWorkingFile = null;
ArrayList linesArr = new ArrayList();
String workLine="", memFileName = pMemFileName;
boolean inLines=false;
lAdr = gvMemoryPath;
try { inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lAdr + memFileName), "UTF8")); 
workLine = "";
// read from start of line to </LINES> tag 
while (((workLine = inWorkingFile.readLine())!=null) && (!workLine.equals("</LINES>")) ) {
if (workLine.indexOf("</LINES>")==0) { inLines=false; }
if (inLines) { linesArr.add(workLine); }
if (workLine.indexOf("<LINES>")==0) { inLines=true; }
} // loop - rows in file
inWorkingFile.close();
} catch (FileNotFoundException eNoFile) {
} catch (IOException eInFile) {
logger.error(eInFile.getMessage(),eInFile);
}
return linesArr;
}
//////////////////// GET LAST MEMORY REPORT NUMBER ///////////////
public static String GetLastMemReportNum(Map gConMap)
{
String retStr = "0000";
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
String gvUser=(String)gConMap.get("gvUser");
boolean dirExists =  (new File(gvMemoryPath)).exists();
boolean sucCreation=false;
if (!dirExists) { sucCreation = (new File(gvMemoryPath)).mkdir(); }
String memFile="", tempStr="";
int repInt=0, maxRepInt=0, lPos=0;
File dirMem = new File(gvMemoryPath);
String[] filesInDirMem = dirMem.list();
for (int m=0; m<filesInDirMem.length; m++) {
memFile=filesInDirMem[m];
if (memFile.indexOf(gvUser+"_Rep") == 0) {
tempStr=memFile.replace(gvUser+"_Rep","0");
tempStr=tempStr.substring(0,tempStr.indexOf(".mem"));
try { repInt=Integer.valueOf(tempStr).intValue(); } catch(Exception eInt) { repInt=0; }
if (maxRepInt < repInt) { maxRepInt=repInt; }
} // report saved memory
} // for each file in Memory dir
maxRepInt++; // increase 
retStr=retStr+String.valueOf(maxRepInt);
lPos = retStr.length();
if (maxRepInt < 10000) { retStr = retStr.substring(lPos-4); }
return retStr;
}
//////////////////// GET FILE TITLE ///////////////
public static String GetMemTitle(Map gConMap,String pFilename)
{
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
BufferedReader inWorkingFile = null;
String workLine="", titleLine="";
boolean titleBreak=false;
try { inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(gvMemoryPath+pFilename), "UTF-8")); 
// reads lines until the end of <TITLE> definition
while (((workLine = inWorkingFile.readLine())!=null) && (!titleBreak) ) {
titleLine = titleLine + workLine;
// title is at the beginning of a memory file
if (workLine.indexOf("</TITLE>") >=0) { titleBreak = true; }
} // loop - rows in file
inWorkingFile.close();
} catch (IOException eInFile) {
logger.error(eInFile.getMessage(),eInFile);
}
// parse <TITLE> definition from string
if ((titleLine.length() > 7) && (titleLine.indexOf("<TITLE>") >= 0)
&& (titleLine.indexOf("</TITLE>") >= 0)) {
titleLine = titleLine.substring(titleLine.indexOf("<TITLE>") + 7, titleLine.indexOf("</TITLE>"));
}
return titleLine;
}
//////////////////// OWN SAVED REPORT CHECK ///////////////
// file is one of the user's saved reports: a plain file name starting "<USER>_Rep", as FilesSaveMemLoad lists them
private static boolean IsOwnMemReport(Map gConMap, String pFilename)
{
return pFilename.indexOf((String)gConMap.get("gvUser")+"_Rep")==0 && new File(pFilename).getName().equals(pFilename);
}
//////////////////////// UPDATE PROCEDURE //////////////////////
public static void UpdateProc(String pFile, Map sParMap, Map gConMap)
{
String gvUrl=(String)gConMap.get("gvUrl");
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
String gvUser=(String)gConMap.get("gvUser");
String gdSysDate=(String)gConMap.get("gdSysDate");
String iName=(String)sParMap.get("I_NAME");
String iDesc=(String)sParMap.get("I_DESC");
String workLine="", savedLine="";
int lPos=0;
boolean inTitle = false;
ArrayList fileMemArr = new ArrayList();
BufferedReader inWorkingFile = null;
String lAdr=gvMemoryPath;
try { inWorkingFile = new BufferedReader(new InputStreamReader(new FileInputStream(lAdr + pFile), "UTF-8")); 
while ((workLine = inWorkingFile.readLine())!=null) { fileMemArr.add(workLine); }
inWorkingFile.close();
} catch (IOException eInFile) {
logger.error(eInFile.getMessage(),eInFile);
} // catch
ArrayList newFileMemArr = new ArrayList();
if (gvUser.length() < 1) { gvUser="-1"; }
for (int i=0; i<fileMemArr.size(); i++) {
workLine=(String)fileMemArr.get(i);
if (inTitle) { // in title of file ... copying new updated title
  if (workLine.indexOf("</TITLE>")==0) {
    inTitle=false;
    newFileMemArr.add("<TITLE>");
    newFileMemArr.add(iDesc); // updating Description
  } 
} else { if (workLine.indexOf("<TITLE>")==0) { inTitle=true; } }
if (!inTitle) { newFileMemArr.add(workLine); // copying not title lines
} 
} // for all lines
workLine="<UPDATE>"+gvUser+":"+gdSysDate+"</UPDATE>";
newFileMemArr.add(workLine);
// save new file from modified lines
try { BufferedWriter outWorkingFile = null;
outWorkingFile = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(lAdr+pFile+".tmp"), "UTF8"));
for (int i=0; i<newFileMemArr.size(); i++) { 
outWorkingFile.write( (String)newFileMemArr.get(i) ); outWorkingFile.newLine();
}
outWorkingFile.flush(); outWorkingFile.close();
} catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(),eOutFile); return; }
// delete old file and rename created tmp file
(new File(lAdr+pFile)).delete();
File oldFile = new File(lAdr+pFile+".tmp");
File newFile = new File(lAdr+pFile);
oldFile.renameTo(newFile);
return;
}
//////////////////////// MAKE JOINED FILE LINES ///////////////
public static void MakeJoinedLines(BufferedWriter outWorkingFile, Map gConMap, String pFirstFile, 
String pSecondFile, String pFirstKeys, String pSecondKeys)
{
String gvLineSeparator=(String)gConMap.get("gvLineSeparator");
ArrayList linesOrigArr = new ArrayList();
ArrayList linesAddArr = new ArrayList();
ArrayList addingFileIndexArr = new ArrayList();
ArrayList addingFileEmptyColumnsArr = new ArrayList();
ArrayList lineArr = new ArrayList();
linesOrigArr = MemoryLinesLoad(gConMap, pFirstFile);
linesAddArr = MemoryLinesLoad(gConMap, pSecondFile);
String workLine="";
boolean inLine=false;
int indexNum=0, headerNum=0;
String joinIndex="", secondJoinIndex="";
int secondIndexNum=0, lPos=0;
boolean wasFound=false;
int headerNumFile2=0;
// parse added file ... saving values of "Join" columns with Line order number
for (int i=0; i<linesAddArr.size(); i++) {
workLine=(String)linesAddArr.get(i);
if (workLine.indexOf("</LN>")==0) {
inLine=false;
addingFileIndexArr.add(new SavedMemory(pSecondFile,joinIndex,indexNum)); // saving joinIndex for added file
} //  end of LN line
if ((inLine) && (workLine.indexOf("<CL>")==0)) { headerNum++;
lPos=workLine.indexOf("</CL>"); if (lPos==-1) { lPos=workLine.length(); }
// column number must be found in pSecondKeys (located ||x||)... other same column numbers united together
if (pSecondKeys.indexOf("||"+String.valueOf(headerNum)+"||")>=0) {
joinIndex=joinIndex+"||"+workLine.substring(4,lPos)+"||";
} // join column
} //  end of CL line
if (workLine.indexOf("<LN>")==0) { 
inLine=true; indexNum=i; headerNum=0; joinIndex=""; // start of a new row
} // start of LN line
} // main "for" cycle
// creating empty row for added file columns
addingFileEmptyColumnsArr.add("<LN>");
for (int i=1; i<=headerNum; i++) {
addingFileEmptyColumnsArr.add("<CL></CL>");
} // create empty cycle
addingFileEmptyColumnsArr.add("</LN>");
headerNumFile2=headerNum; // for later use
try { // LINES OPENING
outWorkingFile.write("<LINES>"); outWorkingFile.newLine();
inLine=false; indexNum=0; headerNum=0; joinIndex="";
lPos=0;
// parse main file ... joining lines of added file by "Join" columns
for (int i=0; i<linesOrigArr.size(); i++) {
workLine=(String)linesOrigArr.get(i);
if (workLine.indexOf("</LN>")==0) {
  inLine=false; wasFound=false;
  // check if joinIndex is found in second file joinIndex lines
  for (int j=0; j<addingFileIndexArr.size(); j++) {
	secondJoinIndex=((SavedMemory)addingFileIndexArr.get(j)).title;
	secondIndexNum=((SavedMemory)addingFileIndexArr.get(j)).index;
	// if is found -> prepare added line to file LN
	if (joinIndex.equals(secondJoinIndex)) { wasFound=true;
	((SavedMemory)addingFileIndexArr.get(j)).usedline=true;
	  // create line -> primary file line with adding file cycle columns (row at a time)
	  outWorkingFile.write("<LN>"+gvLineSeparator);
		  for (int k=0; k<lineArr.size(); k++) { outWorkingFile.write((String)lineArr.get(k)
		  +gvLineSeparator); } // write every line in array
		  for (int k=secondIndexNum+1; k<=secondIndexNum+headerNumFile2; k++) { outWorkingFile.write(
		  (String)linesAddArr.get(k)+gvLineSeparator); } // write every line in array
	  outWorkingFile.write("</LN>"+gvLineSeparator);
	} // found created line
  } // j loop for second joined file
  // if is not found in joinIndex -> create line fitted by empty line from second file
  if (!wasFound) {
	outWorkingFile.write("<LN>"+gvLineSeparator);
	// write all lines from source line array
	for (int k=0; k<lineArr.size(); k++) { outWorkingFile.write((String)lineArr.get(k)
	+gvLineSeparator); }// write every line in array
	  for (int k=1; k<addingFileEmptyColumnsArr.size()-1; k++) {
		outWorkingFile.write((String)addingFileEmptyColumnsArr
		.get(k)+gvLineSeparator);
	  } // write every line start from second in array
	outWorkingFile.write("</LN>"+gvLineSeparator);
  } // was not found line in second file
  lineArr.clear();
} //  end of LN line
if (inLine) { // lines array increasing
lineArr.add(workLine);
if (workLine.indexOf("<CL>")==0) { headerNum++;
lPos=workLine.indexOf("</CL>"); if (lPos==-1) { lPos=workLine.length(); }
// column number must be found in pFirstKeys (located ||x||)... other same column numbers united together
if (pFirstKeys.indexOf("||"+String.valueOf(headerNum)+"||")>=0) {
joinIndex=joinIndex+"||"+workLine.substring(4,lPos)+"||";
} // join column
} //  end of CL line
} // in line adding
if (workLine.indexOf("<LN>")==0) { 
inLine=true; indexNum=i; headerNum=0; joinIndex=""; // start of a new row
} // start of LN line
} // main "for" cycle (primary file lines parsing)
// remaining not used rows in added file (create with empty first line)
addingFileEmptyColumnsArr.clear();
for (int i=1; i<=headerNum; i++) { addingFileEmptyColumnsArr.add("<CL></CL>"); }
for (int j=0; j<addingFileIndexArr.size(); j++) {
  if (!((SavedMemory)addingFileIndexArr.get(j)).usedline) {
	secondIndexNum=((SavedMemory)addingFileIndexArr.get(j)).index;
	// create line -> empty line with adding line file columns
	outWorkingFile.write("<LN>"+gvLineSeparator);
		for (int k=0; k<addingFileEmptyColumnsArr.size(); k++) { outWorkingFile.write(
		(String)addingFileEmptyColumnsArr.get(k)+gvLineSeparator); } // write empty line in array
		for (int k=secondIndexNum+1; k<=secondIndexNum+headerNumFile2; k++) { outWorkingFile.write(
		(String)linesAddArr.get(k)+gvLineSeparator); } // write every line in array
	outWorkingFile.write("</LN>"+gvLineSeparator);
  } // not used line created
} // create from not used (for join) lines
outWorkingFile.write("</LINES>"); outWorkingFile.newLine();
	// end of LINES creating
} catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(),eOutFile); }
return;
}
//////////////////////// CREATE JOINED REPORT ///////////////////
public static String CreateJoinReportProc(HttpServletRequest request, String pOrigFile, Map sParMap, Map gConMap)
{
String gvUrl=(String)gConMap.get("gvUrl");
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
String gvUser=(String)gConMap.get("gvUser");
String gdSysDate=(String)gConMap.get("gdSysDate");
String gvDateFormatLay=(String)gConMap.get("gvDateFormatLay");
String iName=(String)sParMap.get("I_NAME"), iJoinFile=(String)sParMap.get("I_FILE_NUM");
if (!IsOwnMemReport(gConMap, iJoinFile)) { return pOrigFile; } // only the user's own report is joined
String firstFileKeyStr="", secondFileKeyStr="";
long startMilisec=System.currentTimeMillis();
String workLine="", timeCost="";
int headerNumFile2=0;
DateFormat dateTimeFormatter = new SimpleDateFormat(gvDateFormatLay+" HH:mm:ss");
String lAdr=gvMemoryPath;
String memFileName=(String)gConMap.get("gvUser")+"_Rep"+GetLastMemReportNum(gConMap)+".mem";
ArrayList headerOrigArr = new ArrayList();
ArrayList headerAddArr = new ArrayList();
headerOrigArr = MemoryHeaderLoad(gConMap, pOrigFile);
headerAddArr = MemoryHeaderLoad(gConMap, iJoinFile);
ArrayList horiTitles01Arr = new ArrayList();
ArrayList horiTitles02Arr = new ArrayList();
ArrayList horiMulti01Arr = new ArrayList();
ArrayList horiMulti02Arr = new ArrayList();
ArrayList headersArr = new ArrayList();
ArrayList colTypesArr = new ArrayList();
ArrayList finalHeaderArr = new ArrayList();
String sortString="", xSortString="";
boolean horiTitlesBool=false, horiMultiBool=false, headersBool=false, colTypesBool=false;
try { BufferedWriter outWorkingFile = null;
// open new saved memory file
outWorkingFile = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(lAdr+memFileName), "UTF8") );
// saving title of report
outWorkingFile.write("<TITLE>"); outWorkingFile.newLine();
outWorkingFile.write(iName);
outWorkingFile.newLine();
outWorkingFile.write("</TITLE>"); outWorkingFile.newLine();
// saving report user
outWorkingFile.write("<USER>"); outWorkingFile.newLine();
outWorkingFile.write(gvUser);
outWorkingFile.newLine();
outWorkingFile.write("</USER>"); outWorkingFile.newLine();
// time of report start
outWorkingFile.write("<START_TIME>"); outWorkingFile.newLine();
outWorkingFile.write(dateTimeFormatter.format(new Date()));
outWorkingFile.newLine();
outWorkingFile.write("</START_TIME>"); outWorkingFile.newLine();
// source report id (joined report)
outWorkingFile.write("<ORIG_URL>"); outWorkingFile.newLine();
outWorkingFile.write(lAdr+pOrigFile);
outWorkingFile.newLine();
outWorkingFile.write("</ORIG_URL>"); outWorkingFile.newLine();
// saving joined files definition
outWorkingFile.write("<JOIN_FILES>"); outWorkingFile.newLine();
outWorkingFile.write("<FILE01>"+pOrigFile); outWorkingFile.newLine();
outWorkingFile.write("<FILE02>"+iJoinFile); outWorkingFile.newLine();
outWorkingFile.write("</JOIN_FILES>"); outWorkingFile.newLine();
// write join keys to saved memory
outWorkingFile.write("<JOIN_KEYS>"); outWorkingFile.newLine();
// creating selection parameters map
  Map updMap = request.getParameterMap(); String lIndex="";
  int line=0; Iterator paramIt=updMap.keySet().iterator(); String paramKey=null;
  // loop for all parameters
  while (paramIt.hasNext()) {
	paramKey = (String)paramIt.next();
	if (paramKey.length() > 13) {
		if (paramKey.substring(0,13).equals("U_FILE_1_KEYC")) {
		  firstFileKeyStr = firstFileKeyStr + "||" + paramKey.substring(13) + "||";
		} // first file key column
		if (paramKey.substring(0,13).equals("U_FILE_2_KEYC")) {
		  secondFileKeyStr = secondFileKeyStr + "||" + paramKey.substring(13) + "||";
		} // second file key column
     } // key length is > 13
  } // whiles - for all parameters
outWorkingFile.write("<FILE01>"+firstFileKeyStr); outWorkingFile.newLine();
outWorkingFile.write("<FILE02>"+secondFileKeyStr); outWorkingFile.newLine();
outWorkingFile.write("</JOIN_KEYS>"); outWorkingFile.newLine();
//////////////// PROCEDURE FOR FETCHING HEADER OPTIONS /////////////
// iteration for first file
for (int i=0; i<headerOrigArr.size(); i++) {
workLine=(String)headerOrigArr.get(i);
if (workLine.indexOf("</HORIZONTAL_TITLES>")==0) { horiTitlesBool=false; }
if (horiTitlesBool) { horiTitles01Arr.add(workLine); }
if (workLine.indexOf("<HORIZONTAL_TITLES>")==0) { horiTitlesBool=true; }
if (workLine.indexOf("</HORIZONTAL_MULTI>")==0) { horiMultiBool=false; }
if (horiMultiBool) { horiMulti01Arr.add(workLine); }
if (workLine.indexOf("<HORIZONTAL_MULTI>")==0) { horiMultiBool=true; }
if (workLine.indexOf("</HEADERS>")==0) { headersBool=false; }
if (headersBool) { headersArr.add(workLine); }
if (workLine.indexOf("<HEADERS>")==0) { headersBool=true; }
if (workLine.indexOf("</COL_TYPES>")==0) { colTypesBool=false; }
if (colTypesBool) { colTypesArr.add(workLine); }
if (workLine.indexOf("<COL_TYPES>")==0) { colTypesBool=true; }
if (workLine.indexOf("<SORT>")==0) { sortString=workLine; }
if (workLine.indexOf("<XSORT>")==0) { xSortString=workLine; }
} // iteration for first file headers
headerNumFile2=headersArr.size(); // header count of first file (second file columns start after it)
// iteration for second file
horiTitlesBool=false; horiMultiBool=false; headersBool=false; colTypesBool=false;
for (int i=0; i<headerAddArr.size(); i++) {
workLine=(String)headerAddArr.get(i);
if (workLine.indexOf("</HORIZONTAL_TITLES>")==0) { horiTitlesBool=false; }
if (horiTitlesBool) { horiTitles02Arr.add(workLine); }
if (workLine.indexOf("<HORIZONTAL_TITLES>")==0) { horiTitlesBool=true; }
if (workLine.indexOf("</HORIZONTAL_MULTI>")==0) { horiMultiBool=false; }
if (horiMultiBool) { horiMulti02Arr.add(workLine); }
if (workLine.indexOf("<HORIZONTAL_MULTI>")==0) { horiMultiBool=true; }
if (workLine.indexOf("</HEADERS>")==0) { headersBool=false; }
if (headersBool) { headersArr.add(workLine); }
if (workLine.indexOf("<HEADERS>")==0) { headersBool=true; }
if (workLine.indexOf("</COL_TYPES>")==0) { colTypesBool=false; }
if (colTypesBool) { colTypesArr.add(workLine); }
if (workLine.indexOf("<COL_TYPES>")==0) { colTypesBool=true; }
} // iteration for second file headers
if ((horiTitles01Arr.size()>0) || (horiTitles02Arr.size()>0)) {
finalHeaderArr.add("<HORIZONTAL_TITLES>");
if (horiTitles01Arr.size()>0) {
for (int i=0; i<horiTitles01Arr.size(); i++) {
finalHeaderArr.add( (String)horiTitles01Arr.get(i) );
}
} else {
for (int i=0; i<horiTitles02Arr.size(); i++) {
finalHeaderArr.add( (String)horiTitles02Arr.get(i) );
}
} // HorizontalTitles from first file, otherwise from second file
finalHeaderArr.add("</HORIZONTAL_TITLES>");
finalHeaderArr.add("<HORIZONTAL_MULTI>");
if (horiMulti01Arr.size()>0) {
for (int i=0; i<horiMulti01Arr.size(); i++) {
finalHeaderArr.add( (String)horiMulti01Arr.get(i) );
}
} else {
for (int i=0; i<horiMulti02Arr.size(); i++) {
finalHeaderArr.add( (String)horiMulti02Arr.get(i) );
}
} // HorizontalMulti from first file, otherwise from second file
finalHeaderArr.add("</HORIZONTAL_MULTI>");
if ((horiTitles01Arr.size()>0) && (horiTitles02Arr.size()>0)) {
finalHeaderArr.add("<HORIZONTAL_TITLES2>");
for (int i=0; i<horiTitles02Arr.size(); i++) {
finalHeaderArr.add( (String)horiTitles02Arr.get(i) );
}
finalHeaderArr.add("</HORIZONTAL_TITLES2>");
finalHeaderArr.add("<HORIZONTAL_MULTI2>");
for (int i=0; i<horiMulti02Arr.size(); i++) {
finalHeaderArr.add( (String)horiMulti02Arr.get(i) );
}
finalHeaderArr.add("</HORIZONTAL_MULTI2>");
} // save two versions of horizontal headers
} // if any horizontal titles
finalHeaderArr.add( "<HEADERS>");
for (int i=0; i<headersArr.size(); i++) { finalHeaderArr.add( (String)headersArr.get(i) ); }
finalHeaderArr.add( "</HEADERS>");
finalHeaderArr.add( "<COL_TYPES>");
for (int i=0; i<colTypesArr.size(); i++) { finalHeaderArr.add( (String)colTypesArr.get(i) ); }
finalHeaderArr.add( "</COL_TYPES>");
for (int i=0; i<finalHeaderArr.size(); i++) {
outWorkingFile.write((String)finalHeaderArr.get(i));
outWorkingFile.newLine();
} // header adding
outWorkingFile.write("<HDCOL_FILE02_BEGIN>"+(headerNumFile2+1)+"</HDCOL_FILE02_BEGIN>"); outWorkingFile.newLine();
//////////////////////////// initial saving screen setup
	for (int k=1; k<=1; k++) {
		 outWorkingFile.write("<REPORT_LAYOUT>");
		 outWorkingFile.newLine();
		 outWorkingFile.write("</REPORT_LAYOUT>");
		 outWorkingFile.newLine();
	} // create saved screen setup for new page
	outWorkingFile.flush();
	////////////////////// writing original sorts to file
	if (sortString.length()>6) { outWorkingFile.write(sortString); outWorkingFile.newLine(); }
	if (xSortString.length()>6) { outWorkingFile.write(xSortString); outWorkingFile.newLine(); }
// saving joined lines method
MakeJoinedLines(outWorkingFile, gConMap, pOrigFile, iJoinFile, firstFileKeyStr, secondFileKeyStr);
// time of report finish
outWorkingFile.write("<FINISH_TIME>"); outWorkingFile.newLine();
outWorkingFile.write(dateTimeFormatter.format(new Date()));
outWorkingFile.newLine();
outWorkingFile.write("</FINISH_TIME>"); outWorkingFile.newLine();
/////////////////////////////TIME CALCULATION OF REPORT
long elapsedTime=System.currentTimeMillis()-startMilisec;
int days=0, hours=0;
int minutes=0, seconds=0;
days = (int)(elapsedTime / (24 * 60 * 60 * 1000f));
elapsedTime = (long)(elapsedTime-(days * (24 * 60 * 60 * 1000f)));
hours = (int)(elapsedTime / (60 * 60 * 1000f));
elapsedTime = (long)(elapsedTime-(hours * (60 * 60 * 1000f)));
minutes = (int)(elapsedTime / (60 * 1000f));
elapsedTime = (long)(elapsedTime-(minutes * (60 * 1000f)));
seconds = (int)(elapsedTime / (1000f));
elapsedTime = (long)(elapsedTime-(seconds * (1000f)));
timeCost = String.valueOf(days)+":"+String.valueOf(hours)+":"+String.valueOf(minutes)+":"+String.valueOf(seconds)
+","+String.valueOf(elapsedTime);
//////////////////////// STD RUN TIME COST RECORD
outWorkingFile.write("<COST_TIME>"); outWorkingFile.newLine();
outWorkingFile.write(timeCost);
outWorkingFile.newLine();
outWorkingFile.write("</COST_TIME>"); outWorkingFile.newLine();
// flush final write
outWorkingFile.flush();
outWorkingFile.close();
} catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(),eOutFile); }
return memFileName;
}
//////////////////////// CREATE JOINED BOTTOM REPORT ///////////////////
public static String CreateBottomJoinReportProc(String pOrigFile, Map sParMap, Map gConMap)
{
String gvUrl=(String)gConMap.get("gvUrl");
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
String gvUser=(String)gConMap.get("gvUser");
String gdSysDate=(String)gConMap.get("gdSysDate");
String gvDateFormatLay=(String)gConMap.get("gvDateFormatLay");
String iName=(String)sParMap.get("I_NAME"), iJoinFile=(String)sParMap.get("I_FILE_NUM");
if (!IsOwnMemReport(gConMap, iJoinFile)) { return pOrigFile; } // only the user's own report is joined
long startMilisec=System.currentTimeMillis();
String workLine="", timeCost="";
int headerNumFile2=0;
DateFormat dateTimeFormatter = new SimpleDateFormat(gvDateFormatLay+" HH:mm:ss");
String lAdr=gvMemoryPath;
String memFileName=(String)gConMap.get("gvUser")+"_Rep"+GetLastMemReportNum(gConMap)+".mem";
ArrayList headerOrigArr = new ArrayList();
ArrayList linesOrigArr = new ArrayList();
ArrayList linesAddArr = new ArrayList();
// headers save from original
headerOrigArr = MemoryHeaderLoad(gConMap, pOrigFile);
// linesarray for reading
linesOrigArr = MemoryLinesLoad(gConMap, pOrigFile);
linesAddArr = MemoryLinesLoad(gConMap, iJoinFile);
try { BufferedWriter outWorkingFile = null;
// open new saved memory file
outWorkingFile = new BufferedWriter( new OutputStreamWriter(new FileOutputStream(lAdr+memFileName), "UTF8") );
// saving title of report
outWorkingFile.write("<TITLE>"); outWorkingFile.newLine();
outWorkingFile.write(iName);
outWorkingFile.newLine();
outWorkingFile.write("</TITLE>"); outWorkingFile.newLine();
// saving report user
outWorkingFile.write("<USER>"); outWorkingFile.newLine();
outWorkingFile.write(gvUser);
outWorkingFile.newLine();
outWorkingFile.write("</USER>"); outWorkingFile.newLine();
// time of report start
outWorkingFile.write("<START_TIME>"); outWorkingFile.newLine();
outWorkingFile.write(dateTimeFormatter.format(new Date()));
outWorkingFile.newLine();
outWorkingFile.write("</START_TIME>"); outWorkingFile.newLine();
// source report id (joined report)
outWorkingFile.write("<ORIG_URL>"); outWorkingFile.newLine();
outWorkingFile.write(lAdr+pOrigFile);
outWorkingFile.newLine();
outWorkingFile.write("</ORIG_URL>"); outWorkingFile.newLine();
// saving joined files definition
outWorkingFile.write("<JOIN_FILES>"); outWorkingFile.newLine();
outWorkingFile.write("<FILE01>"+pOrigFile); outWorkingFile.newLine();
outWorkingFile.write("<FILE02>"+iJoinFile); outWorkingFile.newLine();
outWorkingFile.write("</JOIN_FILES>"); outWorkingFile.newLine();
//////////////// PROCEDURE FOR FETCHING HEADER OPTIONS /////////////
// iteration for first file
	boolean headersBool=false;
	for (int i=0; i<headerOrigArr.size(); i++) {
		workLine=(String)headerOrigArr.get(i);
		if (workLine.indexOf("<HEADERS>")==0) { headersBool=true; }
		if (headersBool) { outWorkingFile.write(workLine);
		outWorkingFile.newLine(); }
	} // iteration for first file headers
//////////////////////////// initial saving screen setup
	for (int k=1; k<=1; k++) {
		 outWorkingFile.write("<REPORT_LAYOUT>");
		 outWorkingFile.newLine();
		 outWorkingFile.write("</REPORT_LAYOUT>");
		 outWorkingFile.newLine();
	} // create saved screen setup for new page
	outWorkingFile.flush();
// save bottom lines from both parsed files
outWorkingFile.write("<LINES>"); outWorkingFile.newLine();
for (int i=0; i<linesOrigArr.size(); i++) {
workLine=(String)linesOrigArr.get(i);
outWorkingFile.write(workLine); outWorkingFile.newLine();
} // bottom lines from first file
for (int i=0; i<linesAddArr.size(); i++) {
workLine=(String)linesAddArr.get(i);
outWorkingFile.write(workLine); outWorkingFile.newLine();
} // bottom lines from second file
outWorkingFile.write("</LINES>"); outWorkingFile.newLine();
// time of report finish
outWorkingFile.write("<FINISH_TIME>"); outWorkingFile.newLine();
outWorkingFile.write(dateTimeFormatter.format(new Date()));
outWorkingFile.newLine();
outWorkingFile.write("</FINISH_TIME>"); outWorkingFile.newLine();
/////////////////////////////TIME CALCULATION OF REPORT
long elapsedTime=System.currentTimeMillis()-startMilisec;
int days=0, hours=0;
int minutes=0, seconds=0;
days = (int)(elapsedTime / (24 * 60 * 60 * 1000f));
elapsedTime = (long)(elapsedTime-(days * (24 * 60 * 60 * 1000f)));
hours = (int)(elapsedTime / (60 * 60 * 1000f));
elapsedTime = (long)(elapsedTime-(hours * (60 * 60 * 1000f)));
minutes = (int)(elapsedTime / (60 * 1000f));
elapsedTime = (long)(elapsedTime-(minutes * (60 * 1000f)));
seconds = (int)(elapsedTime / (1000f));
elapsedTime = (long)(elapsedTime-(seconds * (1000f)));
timeCost = String.valueOf(days)+":"+String.valueOf(hours)+":"+String.valueOf(minutes)+":"+String.valueOf(seconds)
+","+String.valueOf(elapsedTime);
//////////////////////// STD RUN TIME COST RECORD
outWorkingFile.write("<COST_TIME>"); outWorkingFile.newLine();
outWorkingFile.write(timeCost);
outWorkingFile.newLine();
outWorkingFile.write("</COST_TIME>"); outWorkingFile.newLine();
// flush final write
outWorkingFile.flush();
outWorkingFile.close();
} catch (Exception eOutFile) { eOutFile.printStackTrace(); logger.error(eOutFile.getMessage(),eOutFile); }
return memFileName;
}
/////////////////// SAVE INSTRUCTION //////////////////////////
public static void SaveInstruction(Map sParMap,Map gConMap)
{
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
String saveInstr=(String)sParMap.get("SAVE_INSTR");
// SAVED MEMORY FILE DELETE ///////////////////
if (saveInstr.substring(0,6).equals("MEMDEL") && IsOwnMemReport(gConMap, saveInstr.substring(6))) {
(new File(gvMemoryPath + File.separator + saveInstr.substring(6))).delete();
}
return;
}
///////////////////////// SELECT BOX SAVED MEMORY /////////////////
public static void SelectBoxSavedMemory(PrintWriter out, Map gConMap)
{
ArrayList savedMemsArr = new ArrayList();
// load of all users saved memories to search screen
savedMemsArr = FilesSaveMemLoad(gConMap);
// saved memory check
if (savedMemsArr.size()>0) {
for (int i=0; i<savedMemsArr.size(); i++) {
out.println("<OPTION VALUE=\""+((SavedMemory)savedMemsArr.get(i)).file
+"\">"+SearchForm.encodeAttrValue(((SavedMemory)savedMemsArr.get(i)).title));
} 
} // if at least one saved memory
return;
}
///////////////////////// LAYOUT SAVED MEMORY /////////////////
public static void LayoutSavedMemory(PrintWriter out, Map gConMap, Map sParMap, Map linkMap, ArrayList showedRowsArr)
{
// gConMap initialization
String gvApplStreamVersion=(String)gConMap.get("gvApplStreamVersion");
String gvUrl=(String)gConMap.get("gvUrl");
String gnPTypeIdSavedMemoryStdRun=(String)gConMap.get("gnPTypeIdSavedMemoryStdRun");
String gnPTypeIdRightPanel=(String)gConMap.get("gnPTypeIdRightPanel");
String gnPTypeIdSavedMemoryAdmin=(String)gConMap.get("gnPTypeIdSavedMemoryAdmin");
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
String gvImgPath=(String)gConMap.get("gvImgPath");
String gvUser=(String)gConMap.get("gvUser");
// sParMap initialization
String fDBFrame=(String)sParMap.get("F_DBFRAME");
String fDBType=(String)sParMap.get("F_DBTYPE");
// linkMap initialization
String aParams=(String)linkMap.get("ALL_PARAMS");
ArrayList savedMemsArr = new ArrayList();
// load of all users saved memories to search screen
savedMemsArr = FilesSaveMemLoad(gConMap);
String imgVerStr = "";
if (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) { imgVerStr="_V6"; }
// saved memory check
if ((savedMemsArr.size()>0) || (gvApplStreamVersion.equals("7"))) {
out.println("<A NAME=\"MYMEM\"></A>"
+"<TABLE "
+" cellSpacing=0 cellPadding=0 BORDER=0"
+" WIDTH=100% VALIGN=top align=center>");
// Header for right panel
out.println("<TR HEIGHT=18>"
+"<TD WIDTH=9 class=submenu_left></TD>");
out.print("<TD NOWRAP CLASS=submenu align=center>"
+"<FONT SIZE=2 COLOR=white face=Arial>");
	if (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
	out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSavedMemoryAdmin+"\" target=\"_top\"><FONT COLOR=WHITE>");
	} // Prilalor ver 6 -> clickable
out.print(GetLang("gtLangSavedMemory"));
	if (gvApplStreamVersion.equals("6") || gvApplStreamVersion.equals("7")) {
	out.print("</FONT></A>");
	} // Prilalor ver 6 -> clickable END
out.println("</TD>");
out.println("<TD WIDTH=9></TD>");
out.println("</TR>");
out.println("</TABLE>");
// top header showed 
showedRowsArr.add("T");
out.println("<TABLE  cellSpacing=0 cellPadding=0 BORDER=0"
	+" WIDTH=100% VALIGN=top align=center>");
	// upload files for version 7
	if (gvApplStreamVersion.equals("7")) {
		out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
		//SELECT/SUBMIT FORM FOR SELECTING CSV FILE
		out.print("<FORM METHOD=\"POST\" ACTION=\"UploadFile.do\" ENCTYPE=\"multipart/form-data\""
		+" NAME=\"UploadForm\" target=\"AttUploadFile\" >");
		//File Choose Dialog
		out.println("<TD COLSPAN=2 NOWRAP>");
		out.print("<INPUT TYPE=\"FILE\" NAME=\"dataFile\" ID=\"fileChooser\" CLASS=title"
		+" style=\"font-size:10px; height:16px; width:200px; border-right: 0px; border-top: 0px;"
		+" border-left: 0px; border-bottom: 0px;\"/>");
	  out.print("<INPUT TYPE=\"HIDDEN\" NAME=\"TypeLoad\" VALUE=\"CSV_SEMI\"/>");
		// upload button
		out.print("<INPUT TYPE=\"BUTTON\" VALUE=\""+GetLang("gwLangUpload")
		+"\" CLASS=title"
		+" style=\"font-size:10px; height:16px; width:200px;\" OnClick=\"open_upload();\"/>");
		out.println("</TD></FORM></TR>");
showedRowsArr.add("L");
	} // upload files for version 7
} // header and table opening
	// Saved memory items parsing
	if (savedMemsArr.size()>0) {
	for (int i=0; i<savedMemsArr.size(); i++) {
	out.println("<TR height=18 CLASS=title OnMouseOver=\"this.className='title_over'\" OnMouseOut=\"this.className='title'\">");
	out.println("<TD NOWRAP>");
	out.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdRightPanel
	+"&SAVE_INSTR=MEMDEL"+((SavedMemory)savedMemsArr.get(i)).file+aParams
	+"#MYMEM\" OnClick=\"return confirm('"+GetLang("gfLangAreYouSure")+"')\">");
	out.println("<IMG SRC=\""+gvImgPath+"/del.gif\" BORDER=0 height=14>");
	out.println("</A></TD>");
	out.println("<TD NOWRAP><IMG SRC=\""+gvImgPath+"/MemRep"+imgVerStr+".png\" BORDER=0 height=14>");
	out.print("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSavedMemoryStdRun
	+"&MEM_FILE="+((SavedMemory)savedMemsArr.get(i)).file);
	  if (fDBFrame.indexOf("IF0")==0) { // TARGET IS INNER FRAME
	  out.print("&F_DBFRAME="+fDBFrame+"&F_DBTYPE="+fDBType+"\">");
      } else { out.print("\" target=_top>"); }
	out.print(SearchForm.encodeAttrValue(((SavedMemory)savedMemsArr.get(i)).title)+"</A>");
	out.println("</TD></TR>");
// one item per row showed
showedRowsArr.add("L");
	} // loop - saved memory files for displaying
	} // if at least one saved memory exits
	// Admin and upload files for new style version 7
	if ((savedMemsArr.size()>0) || (gvApplStreamVersion.equals("7"))) {
	out.println("</TABLE>");
	} // if at least one saved memory or new style version 7
return;
}
///////////////////////// SAVED MEMORY /////////////////
public static void SavedMemory(PrintWriter o, Map sParMap, Map gConMap, ArrayList savedMemsArr, String pFile)
{
// gConMap initialization
String gvUrl=(String)gConMap.get("gvUrl");
String gnPTypeIdSavedMemoryAdmin=(String)gConMap.get("gnPTypeIdSavedMemoryAdmin");
String gvImgPath=(String)gConMap.get("gvImgPath");
// sParMap initialization
String iAction=(String)sParMap.get("I_ACTION");
String saveInstr=(String)sParMap.get("SAVE_INSTR");
String inst=(String)sParMap.get("INST");
String lCode="", lName="", lDesc="";
String col1="#F0F0F0", col2="#E0E0E0", coln=col1, colOver = "#D0FFD0";
int nSearch=0;
String workLine="";
int lPos=0;
  o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--"); 
  o.println(" function control_memsave_params(f) { ");
  o.println(" if (f.I_DESC.value == \"\")"
   +" { alert(\""+GetLang("gwLangDesc")+GetLang("gfLangMustBeFilled")+"\"); return; } ");
  o.println(" f.submit() } ");
  o.println(" --></SCRIPT>");
  // update form for the description of a saved memory
o.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"\" name=\"saveSaveMemForm\">");
o.println("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSavedMemoryAdmin+"\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+SearchForm.encodeAttrValue(inst)+"\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\""+SearchForm.encodeAttrValue(iAction)+"\">");
if (pFile.length() > 3) {
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"SAVE_INSTR\" VALUE=\"UPD"+SearchForm.encodeAttrValue(pFile)+"\">");
}
// INPUT ROW WITH EMPTY COLUMN AND UPDATE BUTTON
o.println("<TR class=\"FormStyle\">");
o.println("<TH COLSPAN=2></TH>");
o.println("<TH>"+GetLang("gwLangDesc")+"</TH>");
o.println("</TR>");
	// Update button -> update procedure
	o.println("<TR BGCOLOR=#E0E0FF>");
				o.println("<TH COLSPAN=2>");
				if (pFile.length() > 3) {
				o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")
				+"&nbsp;\" onClick=\"control_memsave_params(this.form)\" CLASS=\"vstup\"/>");
				} else { o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gwLangUpdate")
				+"&nbsp;\" CLASS=\"vstup\" DISABLED/>"); }
				o.println("</TH>");
			// description of the edited file
			for (int i=0; i<savedMemsArr.size(); i++) {
			if (pFile.equals(((SavedMemory)savedMemsArr.get(i)).file)) {
			lDesc=((SavedMemory)savedMemsArr.get(i)).title;
			}
			}
			o.println("<TD ID=\"_HFLD1\">");
			o.println("<INPUT TYPE=\"TEXT\" SIZE="+100+" NAME=\"I_DESC\" ID=\"_FLD1\" VALUE=\""+SearchForm.encodeAttrValue(lDesc)+"\" CLASS=\"vstup\"");
			if (pFile.length() <= 3) { o.print(" DISABLED"); }
			o.println("/>");
			o.println("</TD>");
		o.println("</TR>");
o.println("</FORM>");
// SAVED REPORTS ITEMS PARSING
for (int i=0; i < savedMemsArr.size(); i++) {
lCode = ((SavedMemory)savedMemsArr.get(i)).file;
lDesc = ((SavedMemory)savedMemsArr.get(i)).title;
o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver
	+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">");
// DELETE LINK
o.println("<TD NOWRAP>");
			o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSavedMemoryAdmin
			+"&I_ACTION="+SearchForm.encodeAttrValue(iAction)+"&SAVE_INSTR=DEL"+lCode+"\" OnClick=\"return confirm('"+GetLang("gfLangAreYouSure")+"')\">");
o.println("<IMG ALT=\""+GetLang("gwLangDelete")+"\" SRC=\""+gvImgPath+"/del.gif\" HEIGHT=14 border=0>");
o.println("</A>");
o.println("</TD>");
// EDIT LINK (LOAD TO SAVED REPORT FORM UPDATE PROC)
o.println("<TD NOWRAP>");
			o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdSavedMemoryAdmin
			+"&I_ACTION="+SearchForm.encodeAttrValue(iAction)+"&SAVE_INSTR=EDIT"+lCode+"\">");
		o.println("<IMG ALT=\""+GetLang("gwLangEdit")+"\" SRC=\""+gvImgPath+"/edit.gif\" HEIGHT=14 border=0>");
o.println("</A>");
o.println("</TD>");
// DESCRIPTION
		o.println("<TD NOWRAP>"+SearchForm.encodeAttrValue(lDesc)+"</TD>");
o.println("</TR>");
if (coln == col1) { coln = col2; } else { coln = col1; }
nSearch++;
} // cycle of lines
// search end row
o.println("<TR class=\"FormStyle\">");
o.println("<TH COLSPAN=3>"+GetLang("gxLangEndOfSearch")+" -> "+nSearch+" "+GetLang("gxLangRecFound")+"</TH>");
o.println("</TR>");
o.println("</TABLE></TD></TR></TABLE>");
return;
}
//////////////// SAVED MEMORY ADMIN PAGE //////////////////
	public static void SavedMemoryAdminPage(PrintWriter o, Map sParMap, Map gConMap, Map linkMap)
	{
	String gvUrl=(String)gConMap.get("gvUrl");
	String gnPTypeIdSavedMemoryAdmin=(String)gConMap.get("gnPTypeIdSavedMemoryAdmin");
	String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
	String gvSearchFormBGColor=(String)gConMap.get("gvSearchFormBGColor");
	String gvUser=(String)gConMap.get("gvUser");
	String cLang=(String)sParMap.get("C_LANG");
	String saveInstr=(String)sParMap.get("SAVE_INSTR");
	ArrayList savedMemsArr = new ArrayList();
	String lFile="";
	boolean lDelete=false;
	// load of all users saved memories to search screen
	savedMemsArr = FilesSaveMemLoad(gConMap);
	// SAVE INSTRUCTION PART ///////////
	if (saveInstr.length() > 3) {
	if (saveInstr.indexOf("UPD")==0) {
		lFile=saveInstr.substring(3);
		if (lFile.length() > 3 && IsOwnMemReport(gConMap, lFile)) {
		UpdateProc(lFile, sParMap, gConMap);
		}
		savedMemsArr = FilesSaveMemLoad(gConMap);
	} // FILE UPDATE /////////////////////////////////
	if (saveInstr.indexOf("DEL")==0) {
		lFile=saveInstr.substring(3);
		if (lFile.length() > 3 && IsOwnMemReport(gConMap, lFile)) {
		lDelete=(new File( gvMemoryPath + lFile)).delete();
		}
		// Loading of all users saved memories to search screen
		savedMemsArr = FilesSaveMemLoad(gConMap);
		lFile="";
	} // FILE DELETE /////////////////////////////////
	if (saveInstr.indexOf("EDIT")==0) { lFile=saveInstr.substring(4); }
	} // SAVE INSTRUCTION PART ////////////////////////
		GraphicsPage.searchFormTitleTools(o, sParMap, gConMap, linkMap, "gtLangSavedMemory", "SaveMemAdm");
o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"searchSaveMemForm\">");
o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSavedMemoryAdmin+"\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+SearchForm.encodeAttrValue(cLang)+"\">");
// SEARCH FORM
o.println("<TR class=\"FormStyle\">");
o.println("<TH NOWRAP ALIGN=LEFT>");
o.println("<TH>");
o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\""+GetLang("gwLangSearch")+"\">");
o.println("</TH>");
o.println("</TR>");
o.println("</FORM>");
o.println("</TABLE>");
GraphicsPage.searchFormBottom(o, gConMap);
/////////////////////////// SAVED MEMORY TABLE SHOW //////////////
	SavedMemory(o, sParMap, gConMap, savedMemsArr, lFile);
return;
	}
///////////////// SAVED MEMORY JOIN KEY PAGE ///////////////////////
public static void SavedMemoryJoinKeyPage(PrintWriter o, Map sParMap, Map gConMap)
{
String gvUrl=(String)gConMap.get("gvUrl");
String gnPTypeIdSavedMemoryStdRun=(String)gConMap.get("gnPTypeIdSavedMemoryStdRun");
String gvMemoryPath=(String)gConMap.get("gvMemoryPath");
String gvSearchFormBGColor=(String)gConMap.get("gvSearchFormBGColor");
String gvUser=(String)gConMap.get("gvUser");
String inst=(String)sParMap.get("INST");
String cLang=(String)sParMap.get("C_LANG");
String memFileName=(String)sParMap.get("I_LINK");
String iName=(String)sParMap.get("I_NAME"), iFile=(String)sParMap.get("I_FILE_NUM");
if (!IsOwnMemReport(gConMap, iFile)) { iFile=""; } // only the user's own report is joined
String workLine="";
int headColumn=0, lPos=0;
boolean sameStructures=true;
ArrayList headerOrigArr = new ArrayList();
ArrayList headerAddArr = new ArrayList();
ArrayList colTypesOrigArr = new ArrayList();
ArrayList colTypesAddArr = new ArrayList();
headerOrigArr = MemoryHeaderLoad(gConMap, memFileName);
headerAddArr = MemoryHeaderLoad(gConMap, iFile);
for (int i=0; i<headerOrigArr.size(); i++) {
workLine=(String)headerOrigArr.get(i);
if (workLine.indexOf("<COLTYPE>")==0) {
lPos=workLine.indexOf("<COLFRMT>");
if (lPos>0) { workLine=workLine.substring(0, lPos); } // cut of format from coltype
colTypesOrigArr.add(workLine);
} // COLTYPE definition
} // iterator to mainHeader
for (int i=0; i<headerAddArr.size(); i++) {
workLine=(String)headerAddArr.get(i);
if (workLine.indexOf("<COLTYPE>")==0) {
lPos=workLine.indexOf("<COLFRMT>");
if (lPos>0) { workLine=workLine.substring(0, lPos); } // cut of format from coltype
colTypesAddArr.add(workLine);
} // COLTYPE definition
} // iterator to secondary file

// JOIN KEY SCRIPTING
o.println("<SCRIPT LANGUAGE=\"JavaScript\"><!--");
o.println(" function control_memkeyjoin_params(f) { ");
o.println(" f.submit() ");
o.println(" } ");
o.println(" --></SCRIPT>");
o.println("<TABLE BORDER=0 WIDTH=\"100%\" BGCOLOR="+gvSearchFormBGColor+">");
  o.println("<FORM METHOD=\"GET\" ACTION=\""+gvUrl+"\" name=\"JoinKeyMode\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"PTYPE_ID\" VALUE=\""+gnPTypeIdSavedMemoryStdRun+"\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"INST\" VALUE=\""+SearchForm.encodeAttrValue(inst)+"\">");
  o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"C_LANG\" VALUE=\""+SearchForm.encodeAttrValue(cLang)+"\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"MEM_FILE\" VALUE=\""+SearchForm.encodeAttrValue(memFileName)+"\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_LINK\" VALUE=\""+SearchForm.encodeAttrValue(memFileName)+"\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_NAME\" VALUE=\""+SearchForm.encodeAttrValue(iName)+"\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_FILE_NUM\" VALUE=\""+SearchForm.encodeAttrValue(iFile)+"\">");
o.println("<INPUT TYPE=\"HIDDEN\" NAME=\"I_ACTION\" VALUE=\"ATTACHMEMFILE\">");
	// COMPARING TYPES (MUST BE SAME)
	if (colTypesOrigArr.size() == colTypesAddArr.size()) {
	sameStructures=true;
	for (int i=0; i<colTypesOrigArr.size(); i++) {
	if (!((String)colTypesOrigArr.get(i)).equals( (String)colTypesAddArr.get(i) ) ) {
	sameStructures = false; // Other types are different
	}
	} // loop for different types
	// add button to append second file lines at the bottom
	if (sameStructures) {
		o.println("<TR class=\"FormStyle\">"
		+"<TH COLSPAN=2 NOWRAP>");
		o.println("<INPUT TYPE=\"BUTTON\" VALUE=\"&nbsp;"+GetLang("gtLangDirectJoinFileOnBottom")
		+"&nbsp;\" onClick=\"this.form.I_ACTION.value='BOTTOMJOINFILE';"
		+"this.form.submit();\"/>");
		o.println("</TH></TR>");
	} // if same structure in headers (Coltypes)
	} // if same counts
o.println("<TR class=\"FormStyle\">"
+"<TH COLSPAN=2 NOWRAP>"+GetLang("gtLangMarkKeyForFileJoin")+"</TH></TR>");
o.println("<TR class=\"FormStyle\">"
+"<TH ALIGN=LEFT VALIGN=TOP>");
// iteration to headers
o.println("<TABLE BORDER=1 WIDTH=\"50%\" BGCOLOR="+gvSearchFormBGColor
+" style=\"border-collapse:collapse;\">");
headColumn=0;
for (int i=0; i<headerOrigArr.size(); i++) {
workLine=(String)headerOrigArr.get(i);
if (workLine.indexOf("<HDRC>")==0) {
headColumn++;
workLine=GlobalFuns.RenameStrAll(workLine,"</HDRC><HORIZON>","&nbsp;-&nbsp;");
workLine=GlobalFuns.RenameStrAll(workLine,"<HDRC>",
"<TR class=\"FormStyle\"><TH><INPUT TYPE=\"CHECKBOX\" NAME=\"U_FILE_1_KEYC"
+headColumn+"\" VALUE=\"ON\"></TH><TH>");
workLine=GlobalFuns.RenameStrAll(workLine,"</HORIZON>","</TH></TR>");
workLine=GlobalFuns.RenameStrAll(workLine,"</HDRC>","</TH></TR>");
o.println(workLine);
}
} // iteration to headers
o.println("</TABLE>");
o.println("</TH><TH ALIGN=LEFT VALIGN=TOP>");
// iteration to headers
o.println("<TABLE BORDER=1 WIDTH=\"50%\" BGCOLOR="+gvSearchFormBGColor
+" style=\"border-collapse:collapse;\">");
headColumn=0;
for (int i=0; i<headerAddArr.size(); i++) {
workLine=(String)headerAddArr.get(i);
if (workLine.indexOf("<HDRC>")==0) {
headColumn++;
workLine=GlobalFuns.RenameStrAll(workLine,"</HDRC><HORIZON>","&nbsp;-&nbsp;");
workLine=GlobalFuns.RenameStrAll(workLine,"<HDRC>",
"<TR class=\"FormStyle\"><TH><INPUT TYPE=\"CHECKBOX\" NAME="
+"\"U_FILE_2_KEYC"+headColumn+"\" VALUE=\"ON\"></TH><TH>");
workLine=GlobalFuns.RenameStrAll(workLine,"</HORIZON>","</TH></TR>");
workLine=GlobalFuns.RenameStrAll(workLine,"</HDRC>","</TH></TR>");
o.println(workLine);
}
} // iteration to headers
o.println("</TABLE>");
o.println("</TH></TR>");
// select button for joining file
o.println("<TR class=\"FormStyle\">"
+"<TH COLSPAN=2 NOWRAP>");
	o.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;"+GetLang("gwLangJoin")
	+"&nbsp;\"/>");
o.println("</TH></TR>");
o.println("</FORM>");
o.println("</TABLE>");
return;
}
}
