/*
 * Builds one HTML page fragment: a graph settings form and one chart applet tag, both drawn from a
 * saved report file (a "memory" file) under the configured memory path. The static method
 * GraphMemory works in a fixed order. It reads the whole file and collects its header, column-type
 * and horizontal-title sections into SearchMemory column entries. It then prints the form, and
 * while doing so picks a default column for any axis still set to "-1". Next it scans the data
 * rows into GraphMemory instances, either one per row or one per matching cell in horizontal
 * reports, and merges, groups or buckets them as the chosen chart needs before printing the applet
 * parameters. Each GraphMemory instance is a small value holder whose constructor turns the raw
 * value and date text into a number and a Date.
 */
package PrilaLor.db.dna;

import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.SearchForm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each instance is one chart point: a label, the raw date and value text, the parsed Date and
 * double, and an optional link fragment. The static GraphMemory method creates these points and
 * then merges and groups them.
 */
public class GraphMemory
{
  /**
   * Log4j logger for this class; it records date parse failures and any exception raised while
   * reading the memory file.
   */
  static Logger logger = Logger.getLogger(GraphMemory.class);


  /**
   * The point's label; series and samples are matched on it with equals, so two rows form one
   * series only when their labels are exactly the same.
   */
  public String namestring;
  /**
   * The raw date text as given. Horizontal reports put a column's horizontal title here, and their
   * charts match samples against it by exact string compare rather than through dateresult.
   */
  public String datestring;
  public String valuestring;
  /**
   * The parsed date, or null when the text was null, 3 characters or shorter, or matched neither
   * pattern; dated charts skip null dates when they collect sample dates.
   */
  public Date   dateresult;
  /**
   * The numeric value after parsing and after any sign inversion. The merge step adds the values
   * of later rows with the same label into this field.
   */
  public double valueresult;
  /**
   * The "<A HREF=...>" opening tag captured from the row, or empty; it is set to "" once another
   * row is merged into this entry.
   */
  public String linkstring;

  /**
   * Parses pValueStr and pDateStr at once, so later code reads only valueresult and dateresult.
   * pHoriRep=true turns off date-error logging, and pInvert "ON" flips the sign. pInvert must not
   * be null because equals is called on it.
   */
  public GraphMemory(String pNameStr, String pDateStr, String pValueStr, boolean pHoriRep, String pInvert, String pLinkString)
  {
    namestring=pNameStr;
    datestring=pDateStr;
    valuestring=pValueStr;
    linkstring=pLinkString;
    
    // A null or empty value text leaves the value at 0, and the point is still built.
    double curDouble=0;
    if ((pValueStr != null) && !(pValueStr.equals("")))
    {
      try
      {
        // Commas are turned into dots first, so "12,5" parses as 12.5. A text such as "1,234.5"
        // becomes "1.234.5", which fails here and fails again untouched below, so it ends up as 0.
        curDouble=Double.valueOf(pValueStr.replaceAll(",","."));
      }
      catch (Exception eDouble)
      {
        try
        {
          curDouble=Double.valueOf(pValueStr);
        }
        catch (Exception eSecondDouble)
        {
          // A value that cannot be parsed either way becomes 0 without any log entry. Such a row
          // still counts in sums and in the merge by label.
          curDouble=0;
        }
      }
    }
    // The sign flip comes after parsing and before storing, so every later sum, min and max
    // already sees the inverted value.
    if (pInvert.equals("ON")) curDouble=curDouble*-1;
    valueresult=curDouble;

    // The first pattern has no fractional seconds. SimpleDateFormat.parse accepts a text whose
    // start matches the pattern, so any extra text after the seconds is ignored.
    DateFormat dateFormatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date curDate=null;
    if (pDateStr != null)
    {
      // Texts of 3 characters or fewer are not parsed at all. Empty and very short date cells
      // therefore give a null date without a log entry.
      if (pDateStr.length() > 3)
      {
        try
        {
          curDate=dateFormatter.parse(pDateStr);
        }
        catch (Exception eDate)
        {
          // Second try with a fractional-second field, for date texts that carry something after
          // the seconds that the first pattern could not take.
          dateFormatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
          try
          {
            curDate=dateFormatter.parse(pDateStr);
          }
          catch (Exception eDateMiliSecs)
          {
            // Only non-horizontal callers log the failure. Horizontal reports pass column titles
            // as dates, and these are not expected to parse.
            if (pHoriRep == false)
            {
              logger.error("Date problem parse " + pDateStr);
            }
          }
        }
      }
    }
    dateresult=curDate;
    
  }


  /**
   * Looks up a display text in the shared language map by key. A missing key returns null, and the
   * string concatenations in the form then print it as "null".
   */
  private static String GetLang(String pCode)
  {
    return (String)GlobalLangs.langMap.get(pCode);
  }


  /**
   * Compares canonical paths, which resolve "." and ".." and symbolic links, so "../x" inside the
   * name cannot leave the base folder. The separator is appended so that a base of /data/mem does
   * not accept /data/memo/file by plain prefix.
   */
  private static boolean isInsideDir(File baseDir, File file) throws IOException
  {
    String basePath=baseDir.getCanonicalPath();
    String filePath=file.getCanonicalPath();
    if (!basePath.endsWith(File.separator)) basePath=basePath+File.separator;
    return filePath.startsWith(basePath);
  }


  /**
   * Turns the five HTML-special characters into entities. "&" is replaced first so that the
   * ampersands of the entities added after it are not escaped again. A null input returns null.
   */
  private static String escHtml(String pText)
  {
    if (pText == null) return null;
    return pText.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
  }



  /**
   * Writes the form and chart into out. sParMap supplies the request settings, gConMap the global
   * constants, linkMap the ALL_PARAMS query string, and memFileName the file relative to
   * gvMemoryPath. Most settings, such as S_GRAPH_TYPE, the GR_ axis fields, GR_GRAPH_STYLE, the
   * checkbox fields and F_DBFRAME, are used with equals or indexOf without null checks, so they
   * must be present. The only return statement yields 1.
   */
  public static int GraphMemory(PrintWriter out, Map sParMap, Map gConMap, Map linkMap, String memFileName)
  {

    //global constants
    String gvUrl=(String)gConMap.get("gvUrl");
    String gvSearchFormBGColor=(String)gConMap.get("gvSearchFormBGColor");
    String gvImgPath=(String)gConMap.get("gvImgPath");
    String gvHeaderBGColor=(String)gConMap.get("gvHeaderBGColor");
    String gnPTypeIdDBoardFrame=(String)gConMap.get("gnPTypeIdDBoardFrame");
    // gvMemoryPath is joined straight to memFileName below, so it has to end with a path separator
    // for the file to be found inside that folder.
    String gvMemoryPath=(String)gConMap.get("gvMemoryPath");

    BufferedReader inMem=null;
    String workLine="";
    // create the memory directory if it does not exist
    boolean dirExists=(new File(gvMemoryPath)).exists();
    boolean sucCreation=false;
    // mkdir creates only the last folder of the path; if a parent is missing, the call returns
    // false and the open below then fails and is logged.
    if (!dirExists)
    {
      sucCreation=(new File(gvMemoryPath)).mkdir();
    }
    // Lists filled by the single read pass. savedLinesArr holds every line for the later row scan.
    // The other four hold the lines found inside the HEADERS, COL_TYPES, HORIZONTAL_TITLES and
    // HORIZONTAL_MULTI sections.
    ArrayList savedLinesArr=new ArrayList();
    ArrayList savedHeadersArr=new ArrayList();
    ArrayList savedTypesArr=new ArrayList();
    ArrayList savedHoriTitlesArr=new ArrayList();
    ArrayList savedHoriMultiArr=new ArrayList();
    ArrayList columnsArr=new ArrayList();
    // One in-section flag for each of the four tag pairs. reportHorizontal becomes true as soon as
    // a HORIZONTAL_TITLES section starts, and it then picks the horizontal paths for the form, the
    // row scan and the charts.
    boolean headerDefOn=false;
    boolean columnTypeOn=false;
    boolean horiTitlesOn=false;
    boolean horiMultiOn=false;
    boolean reportFinished=false;
    boolean reportHorizontal=false;
    // Open the file 
    try
    {
      String sourceFile=gvMemoryPath+memFileName;    
      // An empty memory path is checked against the working folder ".". sourceFile is then just
      // memFileName, which also resolves against that folder, so the check and the open refer to
      // the same place.
      File memBaseDir=new File(gvMemoryPath.length() > 0 ? gvMemoryPath : ".");
      // A name that resolves outside the memory folder throws here. The catch below logs it, every
      // list stays empty, and the form is still printed with empty axis lists and no chart.
      if (!isInsideDir(memBaseDir, new File(sourceFile)))
      {
        throw new IOException("Memory file is outside the memory path: " + memFileName);
      }
      // The file is decoded as UTF-8 whatever the platform default charset is.
      inMem=new BufferedReader(new InputStreamReader(new FileInputStream(sourceFile),"UTF8"));

      while ((workLine=inMem.readLine()) != null)
      {
        savedLinesArr.add(workLine);
        // In each section the close test runs first, then the store, then the open test, so the
        // tag lines themselves are never stored. A line holding both "<HEADERS>" and "</HEADERS>"
        // ends with the flag on, so the lines after it are collected until the next close tag.
        if (workLine.indexOf("</HEADERS>") >=0) headerDefOn=false;
        if (headerDefOn) savedHeadersArr.add(workLine);
        if (workLine.indexOf("<HEADERS>") >=0) headerDefOn=true;

        if (workLine.indexOf("</COL_TYPES>") >=0) columnTypeOn=false;
        if (columnTypeOn) savedTypesArr.add(workLine);
        if (workLine.indexOf("<COL_TYPES>") >=0) columnTypeOn=true;

        if (workLine.indexOf("</HORIZONTAL_TITLES>") >=0) horiTitlesOn=false;
        if (horiTitlesOn) savedHoriTitlesArr.add(workLine);
        // Finding the opening HORIZONTAL_TITLES tag makes the whole report horizontal, even when
        // the section turns out to be empty.
        if (workLine.indexOf("<HORIZONTAL_TITLES>") >=0){horiTitlesOn=true;  reportHorizontal=true;}

        if (workLine.indexOf("</HORIZONTAL_MULTI>") >=0) horiMultiOn=false;
        if (horiMultiOn) savedHoriMultiArr.add(workLine);
        if (workLine.indexOf("<HORIZONTAL_MULTI>") >=0) horiMultiOn=true;
        
        if (workLine.indexOf("<COST_TIME>") >=0) reportFinished=true;
      }
      inMem.close();
    }
    catch(Exception e)
    {
      // Any read or path failure is logged and processing goes on with whatever lines were
      // collected before the error.
      logger.error(e.getMessage(), e);
    }

    String tempLine="";
    String colTitle="";
    String colHoriTitle="";
    String colType="";
    String colFormat="";
    boolean multiHorizonTitle=false;
    String  multiHorizonPrev="";
    // Builds one column entry per header line. The same index i reads savedTypesArr, so COL_TYPES
    // must have at least as many lines as HEADERS, or get(i) throws out of bounds.
    for (int i=0; i < savedHeadersArr.size(); i++)
    {
      multiHorizonTitle=false;
      workLine=(String)savedHeadersArr.get(i);
      tempLine=workLine;
      // The +6 skips "<HDRC>". If the tag is missing, indexOf gives -1, so the cut starts at index
      // 5 and drops the first five characters; the catch only fires for lines shorter than 5.
      try{tempLine=tempLine.substring(tempLine.indexOf("<HDRC>")+6);}catch (Exception eBegColumn){}
      // A missing "</HDRC>" makes indexOf return -1, substring(0,-1) throws, and the catch keeps
      // the text as it stood after the first cut.
      try{tempLine=tempLine.substring(0,tempLine.indexOf("</HDRC>"));}catch (Exception eEndColumn){}
      colTitle=tempLine;

      tempLine=workLine;
      colHoriTitle="";
      // The test is "> 0", not ">= 0", so a "<HORIZON>" tag at the very first character of the
      // line is not noticed and the column is treated as ordinary.
      if (tempLine.indexOf("<HORIZON>") > 0) 
      {
        multiHorizonTitle=true;
        // The +9 skips the nine characters of "<HORIZON>". The text between the tags becomes the
        // column's horizontal title, which the horizontal row scan later uses as the date of each
        // point.
        try{tempLine=tempLine.substring(tempLine.indexOf("<HORIZON>")+9);}catch (Exception eBegColumn){}
        try{tempLine=tempLine.substring(0,tempLine.indexOf("</HORIZON>"));}catch (Exception eEndColumn){}
        colHoriTitle=tempLine;
      }
      
      // The type line with the same index gives both COLTYPE and COLFRMT. Both tags are nine
      // characters long, hence the +9 in the cuts below.
      workLine=(String)savedTypesArr.get(i);
      tempLine=workLine;
      try{tempLine=tempLine.substring(tempLine.indexOf("<COLTYPE>")+9);}catch (Exception eBegColumn){}
      try{tempLine=tempLine.substring(0,tempLine.indexOf("</COLTYPE>"));}catch (Exception eEndColumn){}
      colType=tempLine;

      tempLine=workLine;
      try{tempLine=tempLine.substring(tempLine.indexOf("<COLFRMT>")+9);}catch (Exception eBegColumn){}
      try{tempLine=tempLine.substring(0,tempLine.indexOf("</COLFRMT>"));}catch (Exception eEndColumn){}
      colFormat=tempLine;

      // The marker is replaced by "HORIZON" for columns that carried a horizontal title. The
      // value-axis list in the horizontal form skips columns marked this way and then resets the
      // marker on every column.
      multiHorizonPrev="!?P?R?E?V?!";
      if (multiHorizonTitle)
      {
        multiHorizonPrev="HORIZON";
      }
      // The later loops read title, horititle, type, previous and previntsum from these entries.
      // previous starts as the fixed marker string, so the first PREV value seen in a column does
      // not match it unless the file itself contains that marker.
      columnsArr.add(new SearchMemory(colTitle, colHoriTitle, colType, colFormat, "!?P?R?E?V?!", 0, multiHorizonPrev, 0));
    }

    String sGraphType=(String)sParMap.get("S_GRAPH_TYPE");
    String grStringAxe=(String)sParMap.get("GR_STRING_AXE");
    String grDateAxe=(String)sParMap.get("GR_DATE_AXE");
    String grValueAxe=(String)sParMap.get("GR_VALUE_AXE");
    String grOthersValue=(String)sParMap.get("GR_OTHERS_VALUE");
    String grGraphStyle=(String)sParMap.get("GR_GRAPH_STYLE");
    String grAdjustDate=(String)sParMap.get("GR_ADJUST_DATE");
    String grAcumulateValues=(String)sParMap.get("GR_ACUMULATE_VALUES");
    String grMinusValues=(String)sParMap.get("GR_MINUS_VALUES");
    String pTypeId=(String)sParMap.get("PTYPE_ID");
    String pInst=(String)sParMap.get("INST");
    String pLang=(String)sParMap.get("C_LANG");
    String sDebug=(String)sParMap.get("S_DEBUG");
    // ALL_PARAMS holds the current query string. It must be present, since the rewrites below call
    // replaceAll on it.
    String aParams=(String)linkMap.get("ALL_PARAMS");  
    String fDBFrame=(String)sParMap.get("F_DBFRAME");
    String fDBType=(String)sParMap.get("F_DBTYPE");
    String fDBTarget=(String)sParMap.get("F_DBTARGET");

    colTitle="";
    String labelStringAxe="";
    String labelValueAxe="";
    String labelDateAxe="";

    // The old graph settings in the carried-over query get an OLD_ prefix, so the fields of this
    // form are the ones that count on submit. For example "&GR_VALUE_AXE=3" becomes
    // "&OLD_GR_VALUE_AXE=3". "&C_MEMORY=ON" turns into "&C_MEMORY=OUT".
    aParams=aParams.replaceAll("S_GRAPH_TYPE","OLD_S_GRAPH_TYPE");
    aParams=aParams.replaceAll("&GR_","&OLD_GR_");
    aParams=aParams.replaceAll("&C_MEMORY=ON","&C_MEMORY=OUT");
    
    out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=\"100%\">");
    out.println("<TR><TD>");
    out.println("<TABLE BGCOLOR="+gvSearchFormBGColor+" BORDER=0 WIDTH=\"100%\">");
    // The form posts back to the same URL with the rewritten parameters. MEM_FILE below keeps the
    // same memory file selected for the next request.
    out.println("<FORM METHOD=\"POST\" ACTION=\""+gvUrl+"?PTYPE_ID="+escHtml(pTypeId)+aParams+"\" name=\"graphForm\">");
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"MEM_FILE\" VALUE=\""+escHtml(memFileName)+"\">");
    //test if date is set then force graph type to 2
    if ((!grDateAxe.equals("-1")) && (sGraphType.equals("1")))
    {
      // A pie chart has no date axis, so choosing a date column while the type is pie switches the
      // type to bar. For example S_GRAPH_TYPE=1 with GR_DATE_AXE=4 gives "2", and that value is
      // what the hidden field and every later branch see.
      sGraphType="2";
    }
    out.println("<INPUT TYPE=\"HIDDEN\" NAME=\"S_GRAPH_TYPE\" VALUE=\""+sGraphType+"\">");
    out.println("<TR class=\"FormStyle\"><TH ROWSPAN=2>&nbsp;</TH>");
    out.println("<TH ROWSPAN=2 VALIGN=BOTTOM>");
    // Each chart-type icon calls the page's head_icons script with its own code. Clicking the pie
    // icon also sets the date axis field to -1, since a pie cannot use a date.
    out.print("<A HREF=\"javascript:head_icons('FRM_GRAPH_01')\" ");
    out.println("OnMouseOut=\"window.status='';return true;\" ");
    out.println("OnMouseOver=\"window.status='"+GetLang("gxLangPieGraph")+"';return true;\">");
    out.print("<IMG ALT=\""+GetLang("gxLangPieGraph")+"\" SRC=\""+gvImgPath+"/frm_chart_");
    // The icon of the active chart type uses the "on" image and the others use "off". The same
    // test is repeated for bar ("2") and line ("3").
    if (sGraphType.equals("1")) out.print("on.bmp");
    else out.print("off.bmp");
    out.println("\" name=\"frm_graph01\" OnClick=\"document.graphForm.GR_DATE_AXE.value=-1\" border=0>");
    out.println("</A>");
    out.println("</TH>");

    out.println("<TH ROWSPAN=2 VALIGN=BOTTOM>");
    out.print("<A HREF=\"javascript:head_icons('FRM_GRAPH_02')\" ");
    out.println("OnMouseOut=\"window.status='';return true;\" ");
    out.println("OnMouseOver=\"window.status='"+GetLang("gxLangBarGraph")+"';return true;\">");
    out.print("<IMG ALT=\""+GetLang("gxLangBarGraph")+"\" SRC=\""+gvImgPath+"/frm_bar_");
    if (sGraphType.equals("2")) out.print("on.bmp");
    else out.print("off.bmp");
    out.println("\" name=\"frm_graph02\" border=0>");

    out.println("</A>");
    out.println("</TH>");

    out.println("<TH ROWSPAN=2 VALIGN=BOTTOM>");
    out.print("<A HREF=\"javascript:head_icons('FRM_GRAPH_03')\" ");
    out.println("OnMouseOut=\"window.status='';return true;\" ");
    out.println("OnMouseOver=\"window.status='"+GetLang("gxLangLineGraph")+"';return true;\">");
    out.print("<IMG ALT=\""+GetLang("gxLangLineGraph")+"\" SRC=\""+gvImgPath+"/frm_line_");
    if (sGraphType.equals("3")) out.print("on.bmp");
    else out.print("off.bmp");
    out.println("\" name=\"frm_graph03\" border=0>");
    out.println("</A></TH>");

    out.println("<TH>&nbsp;</TH>"); //blank cell
    // An F_DBFRAME starting with "IF0" means the dashboard frame layout. The submit button and the
    // "others" input then sit earlier in the header row, and the non-dashboard layout prints them
    // at later positions instead.
    if (fDBFrame.indexOf("IF0") == 0)
    {
      out.println("<TH ROWSPAN=2 VALIGN=BOTTOM>");
      out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;&nbsp;"+GetLang("gwLangGraph")+"&nbsp;&nbsp;\">");
      out.println("</TH>");
    }

    out.println("<TH ROWSPAN=2>");
    out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>");
    out.println("<TR class=\"FormStyle\"><TH NOWRAP>");
    // The help title for each field is printed through SearchForm.searchFormTitleHelp, called with
    // the form field name, the language key for its title and the "Graph" context.
    SearchForm.searchFormTitleHelp(out, sParMap, gConMap,"GR_GRAPH_STYLE","gwLangStyle","Graph");
    out.println("</TH></TR>");
    out.println("<TR><TH ALIGN=LEFT>");
    out.println("<SELECT NAME=\"GR_GRAPH_STYLE\" SIZE=1>");
    // Style codes: 1 to 3 turn on 3D in every chart branch below. Codes 1 and 4 stack the series
    // and their range top uses the sum per date. Code 2 sets barType behind.
    out.print("<OPTION VALUE=1");
    if (grGraphStyle.equals("1")) out.print(" SELECTED");
    out.println(">"+GetLang("gsLangGraph3DStocked"));
    out.print("<OPTION VALUE=2");
    if (grGraphStyle.equals("2")) out.print(" SELECTED");
    out.println(">"+GetLang("gsLangGraph3DBehind"));
    out.print("<OPTION VALUE=3");
    if (grGraphStyle.equals("3")) out.print(" SELECTED");
    out.println(">"+GetLang("gsLangGraph3DBeside"));
    out.print("<OPTION VALUE=4");
    if (grGraphStyle.equals("4")) out.print(" SELECTED");
    out.println(">"+GetLang("gsLangGraph2DStocked"));
    out.print("<OPTION VALUE=5");
    if (grGraphStyle.equals("5")) out.print(" SELECTED");
    out.println(">"+GetLang("gsLangGraph2DBeside"));
    out.println("</SELECT>");
    out.println("</TH></TR></TABLE>");
    out.println("</TH>");

    out.println("<TH>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TH>");
    // Dashboard position of the "others" threshold field. Its value is escaped because it comes
    // back from the request.
    if (fDBFrame.indexOf("IF0") == 0)
    {
      out.println("<TH ROWSPAN=2 COLSPAN=2>");
      out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>");
      out.println("<TR class=\"FormStyle\"><TH NOWRAP>");
      SearchForm.searchFormTitleHelp(out, sParMap, gConMap,"GR_OTHERS_VALUE","gwLangOthers","Graph");
      out.println("</TH></TR>");
      out.println("<TR><TH ALIGN=LEFT>");
      out.println("<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"GR_OTHERS_VALUE\"");
      if ((String)sParMap.get("GR_OTHERS_VALUE") != null) out.print(" VALUE=\""+escHtml((String)sParMap.get("GR_OTHERS_VALUE"))+"\"");    
      out.print(" Class=NormFld>");
      out.println("</TH></TR></TABLE>");
      out.println("</TH>");
      // Closes the first header row early in the dashboard layout and opens the next one, so the
      // fields after this appear lower down in that layout.
      out.println("</TR><TR></TR><TR class=\"FormStyle\"><TH COLSPAN=4 NOWRAP></TH>");
    }

    out.println("<TH ROWSPAN=2>");
    out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>");
    out.println("<TR class=\"FormStyle\"><TH NOWRAP>");
    SearchForm.searchFormTitleHelp(out, sParMap, gConMap,"GR_STRING_AXE","gwLangStrings","Graph");
    out.println("</TH></TR>");
    out.println("<TR><TH ALIGN=LEFT>");
    out.println("<SELECT NAME=\"GR_STRING_AXE\" SIZE=1>");

    // Only "V" columns can be labels. If no label column was chosen (-1), the first "V" column
    // becomes the selection. For example, types N,V,D,V give "1". This default also counts for
    // this request's chart, not only for the form.
    for (int i=0; i < columnsArr.size(); i++)
    {
      colTitle=((SearchMemory)columnsArr.get(i)).title;
      colType=((SearchMemory)columnsArr.get(i)).type;
      if (colType.equals("V"))
      {
        if (grStringAxe.equals("-1"))
          grStringAxe=String.valueOf(i);
        out.print("<OPTION VALUE=\""+i+"\"");
        if (grStringAxe.equals(String.valueOf(i)))
        {
          out.print(" SELECTED");
          // The title of the selected label column becomes the label of the sample axis for the
          // non-dated bar and line charts.
          labelStringAxe=colTitle;
        }
        out.println(">"+colTitle);
      }
    }
    out.println("</SELECT>");
    out.println("</TH></TR></TABLE>");
    out.println("</TH>");

    out.println("<TH ROWSPAN=2>");
    out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>");
    out.println("<TR class=\"FormStyle\"><TH NOWRAP>");
    SearchForm.searchFormTitleHelp(out, sParMap, gConMap,"GR_DATE_AXE","gwLangDates","Graph");
    out.println("</TH></TR>");
    out.println("<TR><TH ALIGN=LEFT>");
    out.println("<SELECT NAME=\"GR_DATE_AXE\" SIZE=1>");
    out.println("<OPTION VALUE=-1>"+GetLang("gsLangNone"));

    // Non-horizontal reports offer every "D" or "DT" column as a date axis. Unlike the label and
    // value lists, there is no automatic choice here, so the date axis stays -1 unless the user
    // picks one.
    if (reportHorizontal == false)
    {
      for (int i=0; i < columnsArr.size(); i++)
      {
        colTitle=((SearchMemory)columnsArr.get(i)).title;
        colType=((SearchMemory)columnsArr.get(i)).type;
        if ((colType.equals("D")) || (colType.equals("DT")))
        {
          out.print("<OPTION VALUE=\""+i+"\"");
          if (grDateAxe.equals(String.valueOf(i)))
          {
            out.print(" SELECTED");
            labelDateAxe=colTitle;
          }
          out.println(">"+colTitle);
        }
      }
    }
    else
    {
      // A horizontal report offers one date choice, "1", which means using the horizontal column
      // titles as the dates.
      out.print("<OPTION VALUE=\"1\"");
      if (grDateAxe.equals("1"))
      {
        out.print(" SELECTED");
        labelDateAxe=GetLang("gwLangDate");
      }
      out.println(">"+GetLang("gwLangDate"));
    }
    out.println("</SELECT>");
    out.println("</TH></TR></TABLE>");
    out.println("</TH>");

    out.println("<TH ROWSPAN=2>");
    out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>");
    out.println("<TR class=\"FormStyle\"><TH NOWRAP>");
    SearchForm.searchFormTitleHelp(out, sParMap, gConMap,"GR_VALUE_AXE","gwLangValues","Graph");
    out.println("</TH></TR>");
    out.println("<TR><TH ALIGN=LEFT>");
    out.println("<SELECT NAME=\"GR_VALUE_AXE\" SIZE=1>");
    // Value axis for non-horizontal reports: the "N" columns are listed, and if none was chosen
    // the first one is selected. For example, types V,N,N give "1".
    if (reportHorizontal == false)
    {
      for (int i=0; i < columnsArr.size(); i++)
      {
        colTitle=((SearchMemory)columnsArr.get(i)).title;
        colType=((SearchMemory)columnsArr.get(i)).type;
        if (colType.equals("N"))
        {
          if (grValueAxe.equals("-1"))
            grValueAxe=String.valueOf(i);
          out.print("<OPTION VALUE=\""+i+"\"");
          if (grValueAxe.equals(String.valueOf(i)))
          {
            out.print(" SELECTED");
            labelValueAxe=colTitle;
          }
          out.println(">"+colTitle);
        }
      }
    }
    else
    {
      // In a horizontal report each HORIZONTAL_MULTI line becomes a value choice "D"+i.
      // substring(4, length-5) strips the first 4 and the last 5 characters of the line, so a line
      // must be at least 9 characters long.
      for (int i=0; i < savedHoriMultiArr.size(); i++)
      {
        colTitle=(String)savedHoriMultiArr.get(i);
        colTitle=colTitle.substring(4,colTitle.length()-5);
        // With the horizontal date axis ("1"), the value must be one of the "D" choices. A -1 or a
        // plain column index is replaced by "D0" on the first pass, and an existing "D" choice
        // such as "D2" is kept.
        if (grDateAxe.equals("1"))
        {
          if (grValueAxe.equals("-1"))
            grValueAxe="D"+String.valueOf(i);
          if (!grValueAxe.substring(0,1).equals("D"))
            grValueAxe="D"+String.valueOf(i);
        }
        out.print("<OPTION VALUE=\"D"+i+"\"");
        if (grValueAxe.equals("D"+String.valueOf(i)))
        {
          out.print(" SELECTED");
          // labelValueAxe takes the multi title here. The horizontal row scan then collects every
          // cell of a column whose header title equals this label.
          labelValueAxe=colTitle;
        }
        out.println(">("+GetLang("gwLangDate")+") "+colTitle);
      }
      // Numeric columns that carried no horizontal title can also be values. Without the
      // horizontal date axis, a "D" selection is moved to the first such column. Every column's
      // previntsum is reset to the marker afterwards, so the "HORIZON" mark is used only by this
      // list.
      for (int i=0; i < columnsArr.size(); i++)
      {
        colTitle=((SearchMemory)columnsArr.get(i)).title;
        colType=((SearchMemory)columnsArr.get(i)).type;
        if ((colType.equals("N")) && (!((SearchMemory)columnsArr.get(i)).previntsum.equals("HORIZON")))
        {
          if (grValueAxe.equals("-1"))
            grValueAxe=String.valueOf(i);
          if (!grDateAxe.equals("1"))
            if (grValueAxe.substring(0,1).equals("D"))
              grValueAxe=String.valueOf(i);
          out.print("<OPTION VALUE=\""+i+"\"");
          if (grValueAxe.equals(String.valueOf(i)))
          {
            out.print(" SELECTED");
            labelValueAxe=colTitle;
          }
          out.println(">"+colTitle);
        }
        ((SearchMemory)columnsArr.get(i)).previntsum="!?P?R?E?V?!";
      }
    }
    out.println("</SELECT>");
    out.println("</TH></TR></TABLE>");
    out.println("</TH>");

    out.println("<TH>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</TH>");

    // Non-dashboard position of the "others" threshold input, the same field as the dashboard
    // version above.
    if (fDBFrame.indexOf("IF0") < 0)
    {
      out.println("<TH ROWSPAN=2 COLSPAN=2>");
      out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>");
      out.println("<TR class=\"FormStyle\"><TH NOWRAP>");
      SearchForm.searchFormTitleHelp(out, sParMap, gConMap,"GR_OTHERS_VALUE","gwLangOthers","Graph");
      out.println("</TH></TR>");
      out.println("<TR><TH ALIGN=LEFT>");
      out.println("<INPUT TYPE=\"TEXT\" SIZE=10 NAME=\"GR_OTHERS_VALUE\"");
      if ((String)sParMap.get("GR_OTHERS_VALUE") != null) out.print(" VALUE=\""+escHtml((String)sParMap.get("GR_OTHERS_VALUE"))+"\"");
      out.print(" Class=NormFld>");
      out.println("</TH></TR></TABLE>");
      out.println("</TH>");
    }

    // Date grouping is offered only for non-horizontal reports. 0 means automatic (week or month
    // when there are more than 50 dates), 1 day, 2 week and 3 month, and only the preparation step
    // of the dated charts acts on these codes.
    if (reportHorizontal == false)
    {
      out.println("<TH ROWSPAN=2>");
      out.println("<TABLE CELLSPACING=0 CELLPADDING=0 BORDER=0 WIDTH=100%>");
      out.println("<TR class=\"FormStyle\"><TH NOWRAP>");
      SearchForm.searchFormTitleHelp(out, sParMap, gConMap,"GR_ADJUST_DATE","gxLangDateAdjustment","Graph");
      out.println("</TH></TR>");
      out.println("<TR><TH ALIGN=LEFT>");
      out.println("<SELECT NAME=\"GR_ADJUST_DATE\" SIZE=1>");
      out.print("<OPTION VALUE=0");
      if (grAdjustDate.equals("0")) out.print(" SELECTED");
      out.println(">"+GetLang("gwLangAutomatically"));
      out.print("<OPTION VALUE=1");
      if (grAdjustDate.equals("1")) out.print(" SELECTED");
      out.println(">"+GetLang("gwLangDay"));
      out.print("<OPTION VALUE=2");
      if (grAdjustDate.equals("2")) out.print(" SELECTED");
      out.println(">"+GetLang("gwLangWeek"));
      out.print("<OPTION VALUE=3");
      if (grAdjustDate.equals("3")) out.print(" SELECTED");
      out.println(">"+GetLang("gwLangMonth"));
      out.println("</SELECT>");
      out.println("</TH></TR></TABLE>");
      out.println("</TH>");
    }

    // Cumulative checkbox. When it is "ON", each dated series prints a running total instead of
    // per-date sums.
    out.println("<TH NOWRAP ALIGN=LEFT>");
    out.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"GR_ACUMULATE_VALUES\"");
    if (grAcumulateValues.equals("ON")) out.println(" VALUE=\"ON\" CHECKED>");
    else out.println(" VALUE=\"ON\"></TH>");
    out.println("<TH ALIGN=LEFT NOWRAP>"+GetLang("gfLangCumulative")+"</TH>");
    out.println("<TH></TH>");

    if (fDBFrame.indexOf("IF0") < 0)
    {
      out.println("<TH ROWSPAN=2>");
      out.println("<INPUT TYPE=\"SUBMIT\" VALUE=\"&nbsp;&nbsp;"+GetLang("gwLangGraph")+"&nbsp;&nbsp;\">");
      out.println("</TH>");
    }
    out.println("<TH WIDTH=50%></TH>");

    out.println("</TR>");
    // Second header row. Its cells line up under the ones above, with extra spacing in the
    // dashboard layout because of the cells moved there.
    out.print("<TR class=\"FormStyle\"><TH></TH><TH></TH><TH></TH>");
    if (fDBFrame.indexOf("IF0") == 0)
    {
      out.print("<TH COLSPAN=5></TH>");
    }
    out.println("<TH NOWRAP ALIGN=LEFT>");    
    // Invert-sign checkbox. Its value reaches each point's constructor as pInvert, so all parsed
    // values are negated before any sum.
    out.print("<INPUT TYPE=\"CHECKBOX\" NAME=\"GR_MINUS_VALUES\"");
    if (grMinusValues.equals("ON")) out.println(" VALUE=\"ON\" CHECKED>");
    else out.println(" VALUE=\"ON\"></TH>");
    out.println("<TH ALIGN=LEFT NOWRAP>"+GetLang("gfLangInvertSign")+"</TH>");

    out.println("</TR>");
    out.println("</FORM>");
    out.println("</TABLE>");
    out.println("</TD></TR>");
    // Coloured one-cell row below the settings form, then the outer table is closed.
    out.println("<TR><TD BGCOLOR=#FFCCAA></TD></TR>");
    out.println("</TABLE>");


    // State for scanning the row section: which section or row or cell is open, the text of the
    // current cell, the link of the current row, and colIdx, the position of the current cell
    // within its row.
    boolean linesOn=false;
    boolean lineOn=false;
    boolean columnOn=false;
    String columnBuffer="";
    String hypLinksLine="";
    String graphString="";
    String graphDate="";
    String graphValue="";
    int colIdx=0;
    ArrayList workGraphValuesArr=new ArrayList();
    double doubleGraphOthersVal=0;
    // The "others" threshold. A missing or non-numeric value, which includes null, leaves 0, and 0
    // turns grouping off everywhere below.
    try
    {
      doubleGraphOthersVal=Double.valueOf(grOthersValue);
    }
    catch (Exception eBegColumn){}

    // The horizontal scan runs only when the horizontal date axis "1" is chosen. In it one row can
    // give several points, one per cell whose column title matches the value label.
    if ((reportHorizontal) && (grDateAxe.equals("1")))
    {
      if ((!grStringAxe.equals("-1")) && (!grValueAxe.equals("-1")))
      {
        // Rows are read between "<LN>" and "</LN>", and cells between "<CL>" and "</CL>". colIdx
        // counts the cells and doubles as the index into columnsArr, so a row must not have more
        // cells than there are headers.
        for (int i=0; i < savedLinesArr.size(); i++)
        {
          workLine=(String)savedLinesArr.get(i);        
          if (workLine.equals("</LINES>")) linesOn=true;
  
          if (linesOn)
          {
            // A row end clears the collected texts once both a label and a value were seen. Points
            // in this path are created per cell below, not here.
            if (workLine.equals("</LN>"))
            {
              lineOn=true;
              if ((graphString.length() > 0) &&
                  (graphValue.length() > 0))
              {
                graphString="";
                graphDate="";
                graphValue="";
                hypLinksLine="";
              }
            }
            if (lineOn)
            {
              // The start of a cell records its column type. colIdx past the last header makes get
              // throw, which ends the method with an exception.
              if (workLine.indexOf("<CL>") >= 0){columnOn=true; colType=""; colType=((SearchMemory)columnsArr.get(colIdx)).type;}
              if (columnOn)
              {
                // Each line of an open cell replaces columnBuffer with that line cut to the text
                // between the tags. For a cell spread over several lines only the last line's text
                // is kept.
                columnBuffer=workLine;
                try
                {
                  if (columnBuffer.indexOf("<CL>") >= 0)
                    columnBuffer=columnBuffer.substring(columnBuffer.indexOf("<CL>")+4);
                }catch (Exception eBegColumn){}
                try
                {
                  if (columnBuffer.indexOf("</CL>") >= 0)
                    columnBuffer=columnBuffer.substring(0,columnBuffer.indexOf("</CL>"));
                }catch (Exception eEndColumn){}
              }
              if (workLine.indexOf("</CL>") >= 0)
              {
                columnOn=false;
      
                // A cell with a "<PREV>" value equal to the one seen in the previous row of the
                // same column gets an empty text. For example, rows with PREV "A", "A", "B" keep
                // the second cell blank. The new PREV is stored either way.
                if (workLine.indexOf("<PREV>") >= 0)
                {
                  tempLine=workLine.substring(workLine.indexOf("<PREV>")+6);
                  try{if (tempLine.indexOf("</PREV>") >= 0) tempLine=tempLine.substring(0,tempLine.indexOf("</PREV>"));}catch (Exception eEndColor){}
                  if (tempLine.equals(((SearchMemory)columnsArr.get(colIdx)).previous)) columnBuffer="";
                  ((SearchMemory)columnsArr.get(colIdx)).previous=tempLine;
                }

                // The row link is the text from "<A HREF=" to the first ">" inclusive. It stays
                // set until the row is reset, so later points in the same row take it too.
                if (workLine.indexOf("<A HREF=") >= 0)
                {  
                  hypLinksLine=workLine.substring(workLine.indexOf("<A HREF="));

                  try{if (hypLinksLine.indexOf(">") >= 0) hypLinksLine=hypLinksLine.substring(0,hypLinksLine.indexOf(">")+1);} catch (Exception eEndHypLinks){}
                }
      
                // The label is taken from the cell whose index equals the chosen label column, so
                // cells to the left of it see the label of the row before, or an empty one.
                if (grStringAxe.equals(String.valueOf(colIdx)))
                  graphString=columnBuffer;
                // The point's date is the horizontal title of the column. Columns without one give
                // an empty date, and the test below then skips them.
                graphDate=((SearchMemory)columnsArr.get(colIdx)).horititle;
                // A value is taken from every column titled like the selected value label, so one
                // row gives one point per such column. pHoriRep=true keeps the constructor from
                // logging, since these dates are titles and are not expected to parse.
                if (((SearchMemory)columnsArr.get(colIdx)).title.equals(labelValueAxe))
                {
                  graphValue=columnBuffer;
                  if (graphDate.length() > 0)
                    workGraphValuesArr.add(new GraphMemory(graphString, graphDate, graphValue, true, grMinusValues, hypLinksLine));
                }
                colIdx++;
              }
            }
            // A row start resets the texts and sets colIdx to 0, so the column indexes line up
            // again for every row.
            if (workLine.equals("<LN>"))
            { 
              lineOn=true;
              graphString="";
              graphDate="";
              graphValue="";
              colIdx=0;
            }
          }
          // "<LINES>" is tested after the body of the loop, so the opening line itself is never
          // treated as row content.
          if (workLine.equals("<LINES>"))
          {
            linesOn=true;
          }
        }
      }
    }
    else
    {
      // The standard scan gives at most one point per row, taken from the chosen label, date and
      // value columns. It runs for non-horizontal reports and for horizontal ones without the
      // horizontal date axis.
      if ((!grStringAxe.equals("-1")) && (!grValueAxe.equals("-1")))
      {
        for (int i=0; i < savedLinesArr.size(); i++)
        {
          workLine=(String)savedLinesArr.get(i);        
          if (workLine.equals("</LINES>")) linesOn=false;
  
          if (linesOn)
          {
            // At the end of a row a point is stored only when both the label and the value text
            // are non-empty. An empty date is allowed and gives a null dateresult.
            if (workLine.equals("</LN>"))
            {
              lineOn=false;
              //store the values of the finished line
              if ((graphString.length() > 0) &&
                  (graphValue.length() > 0))
              {
                // pHoriRep is false here for non-horizontal reports, so unparsable dates in the
                // chosen date column are logged.
                workGraphValuesArr.add(new GraphMemory(graphString, graphDate, graphValue, reportHorizontal, grMinusValues, hypLinksLine));
                graphString="";
                graphDate="";
                graphValue="";
                hypLinksLine="";
              }
            }
            if (lineOn)
            {
              if (workLine.indexOf("<CL>") >= 0){columnOn=true; colType=""; colType=((SearchMemory)columnsArr.get(colIdx)).type;}
              if (columnOn)
              {
                columnBuffer=workLine;
                try
                {
                  if (columnBuffer.indexOf("<CL>") >= 0)
                    columnBuffer=columnBuffer.substring(columnBuffer.indexOf("<CL>")+4);
                }catch (Exception eBegColumn){}
                try
                {
                  if (columnBuffer.indexOf("</CL>") >= 0)
                    columnBuffer=columnBuffer.substring(0,columnBuffer.indexOf("</CL>"));
                }catch (Exception eEndColumn){}
              }
              if (workLine.indexOf("</CL>") >= 0)
              {
                columnOn=false;
      
                if (workLine.indexOf("<PREV>") >= 0)
                {
                  tempLine=workLine.substring(workLine.indexOf("<PREV>")+6);
                  try{if (tempLine.indexOf("</PREV>") >= 0) tempLine=tempLine.substring(0,tempLine.indexOf("</PREV>"));}catch (Exception eEndColor){}
                  // Here the repeat test blanks only numeric cells. If that cell is the value
                  // column, the row then has an empty value and the check at the row end stores no
                  // point for it.
                  if (colType.equals("N"))
                    if (tempLine.equals(((SearchMemory)columnsArr.get(colIdx)).previous)) columnBuffer="";
                  ((SearchMemory)columnsArr.get(colIdx)).previous=tempLine;
                }

                if (workLine.indexOf("<A HREF=") >= 0)
                {
                  hypLinksLine=workLine.substring(workLine.indexOf("<A HREF="));

                  try{if (hypLinksLine.indexOf(">") >= 0) hypLinksLine=hypLinksLine.substring(0,hypLinksLine.indexOf(">")+1);} catch (Exception eEndHypLinks){}
                }

                // Label, date and value are picked by comparing colIdx with the axis indexes, so
                // each chosen column must be a plain index; a "D"-prefixed value never matches
                // here.
                if (grStringAxe.equals(String.valueOf(colIdx)))
                  graphString=columnBuffer;
                if (grDateAxe.equals(String.valueOf(colIdx)))
                  graphDate=columnBuffer;
                if (grValueAxe.equals(String.valueOf(colIdx)))
                  graphValue=columnBuffer;
                colIdx++;
              }
            }
            // Starting a row clears the texts and resets colIdx, so data from the row before
            // cannot reach this row's point.
            if (workLine.equals("<LN>"))
            { 
              lineOn=true;
              graphString="";
              graphDate="";
              graphValue="";
              colIdx=0;
            }
          }
          if (workLine.equals("<LINES>"))
          {
            linesOn=true;
          }
        }
      }
    }


    // Eighteen fixed colours passed as sampleColors to the applet. The overlay line branches cycle
    // through them by index and wrap to the first after the last.
    ArrayList sampleColorsArr=new ArrayList();
    sampleColorsArr.add("#B49000");
    sampleColorsArr.add("#B46C00");
    sampleColorsArr.add("#6C1919");
    sampleColorsArr.add("#194848");
    sampleColorsArr.add("#00B490");
    sampleColorsArr.add("#00B46C");
    sampleColorsArr.add("#196C19");
    sampleColorsArr.add("#481948");
    sampleColorsArr.add("#9000B4");
    sampleColorsArr.add("#6C00B4");
    sampleColorsArr.add("#19196C");
    sampleColorsArr.add("#484819");
    sampleColorsArr.add("#B40090");
    sampleColorsArr.add("#B4006C");
    sampleColorsArr.add("#90B400");
    sampleColorsArr.add("#6CB400");
    sampleColorsArr.add("#0090B4");
    sampleColorsArr.add("#006CB4");


    // graphValuesArr holds one merged entry per label. The min and max start at minus and plus one
    // billion so that the first value seen replaces them.
    ArrayList graphValuesArr=new ArrayList();
    double graphValueDouble=0;
    double minGraphValue=1000000000;
    double maxGraphValue=-1000000000;
    double maxGraphSumValue=-1000000000;
    double maxGraphSingleValue=-1000000000;
    boolean iFind=false;
    boolean graphDone=false;
    double groupOthers=0;
    int maxNameLength=0;
    int myNameLength=0;
    // Two decimals and no grouping. The comma-to-dot replace where values are printed keeps the
    // decimal point a dot under locales that use a comma, so 1234.5 prints as "1234.50".
    NumberFormat formatter = new DecimalFormat("#######################0.00");
    // Labels for dated samples: day.month.two-digit-year for single dates and weeks, month.year
    // when grouping by month.
    DateFormat dateSimpleFormatter=new SimpleDateFormat("dd.MM.yy");
    DateFormat dateMonthFormatter=new SimpleDateFormat("MM.yyyy");
    int log10Int=0;

    // The merge by label runs for every chart drawn without a date axis, and for dated bar and
    // line charts only when an "others" threshold is set, since those use the merged names as
    // their series.
    if (
         //sum the values per string (single series graphs and the others group)
         (
           (
             (sGraphType.equals("1"))                            &&
             (!grStringAxe.equals("-1"))                         &&
             (!grValueAxe.equals("-1"))
           )   ||

           ((sGraphType.equals("2"))                             &&
            (grDateAxe.equals("-1"))                             &&
            (!grStringAxe.equals("-1"))                          &&
            (!grValueAxe.equals("-1")))                    ||

           ((sGraphType.equals("3"))                             &&
            (grDateAxe.equals("-1"))                             &&
            (!grStringAxe.equals("-1"))                          &&
            (!grValueAxe.equals("-1")))                     ||

           ((sGraphType.equals("2"))                             &&
            (!grDateAxe.equals("-1"))                            &&
            (!grStringAxe.equals("-1"))                          &&
            (!grValueAxe.equals("-1"))                           &&
            (doubleGraphOthersVal != 0))                 ||

           ((sGraphType.equals("3"))                             &&
            (!grDateAxe.equals("-1"))                            &&
            (!grStringAxe.equals("-1"))                          &&
            (!grValueAxe.equals("-1"))                           &&
            (doubleGraphOthersVal != 0))
         )
       )
    {
      // Points with the same label are merged into one entry: later values are added and the link
      // is cleared. For example (A,5), (B,3), (A,2) give A=7 with an empty link and B=3. The date
      // is dropped. The first entry is rebuilt from the raw value text with the same invert flag,
      // so its sign matches the stored values.
      for (int i=0; i < workGraphValuesArr.size(); i++)
      {
          graphString=((GraphMemory)workGraphValuesArr.get(i)).namestring;
          graphDate="";  
          graphValue=((GraphMemory)workGraphValuesArr.get(i)).valuestring;
          graphValueDouble=((GraphMemory)workGraphValuesArr.get(i)).valueresult;
          hypLinksLine=((GraphMemory)workGraphValuesArr.get(i)).linkstring;
          if (i > 0)
          {
            iFind=false;
            for (int j=0; j < graphValuesArr.size(); j++)
            {
              if (graphString.equals(((GraphMemory)graphValuesArr.get(j)).namestring))
              {
                ((GraphMemory)graphValuesArr.get(j)).valueresult=((GraphMemory)graphValuesArr.get(j)).valueresult+graphValueDouble;
                ((GraphMemory)graphValuesArr.get(j)).linkstring="";
                iFind=true;
              }
            }
            if (!iFind)
            {
              graphValuesArr.add(new GraphMemory(graphString, graphDate, graphValue, reportHorizontal, grMinusValues, hypLinksLine));
            }
          }
          else
          {
            graphValuesArr.add(new GraphMemory(graphString, graphDate, graphValue, reportHorizontal, grMinusValues, hypLinksLine));           
          }
      }
      // Entries at or below the threshold are removed and summed into a single "others" entry at
      // the end. The loop walks backwards so that a removal does not shift entries not yet
      // visited. For example, threshold 4 with A=7, B=3, C=2 gives A=7 and others=5.
      if (doubleGraphOthersVal != 0)
      {
        groupOthers=0;
        for (int j=graphValuesArr.size()-1; j >= 0; j--)
        {
          if (((GraphMemory)graphValuesArr.get(j)).valueresult <= doubleGraphOthersVal)
          {
            groupOthers=groupOthers+((GraphMemory)graphValuesArr.get(j)).valueresult;
            graphValuesArr.remove(j);
          }
        }
        // If the grouped values cancel to exactly 0, as with 2 and -2, no "others" entry is added,
        // even though entries were removed.
        if (groupOthers != 0)
        {
          graphValuesArr.add(new GraphMemory(GetLang("gwLangOthers"), graphDate, String.valueOf(groupOthers), reportHorizontal, grMinusValues, ""));
        }
      }
    }

    //dashboard frame: keep the graph aligned while scrolling
    if (fDBFrame.indexOf("IF0") == 0)
    {
      // In the dashboard the chart sits in a div whose left edge follows the page's horizontal
      // scroll through an IE style expression. The closing tag is printed at the end only when a
      // chart was written.
      out.println("<BR><A NAME=\"BTM\"></A>");
      out.println("<style type=\"text/css\">");
      out.println("<!--#GRPHMOVE { position: absolute; left: expression(0+body.scrollLeft); }-->");
      out.println("</style>");
      out.println("<DIV ID=\"GRPHMOVE\">");
    }
    // A pie uses the merged entries only, one slice per label with its summed value. Slice labels
    // and percentage labels are placed outside, or floating in the dashboard.
    if ((sGraphType.equals("1"))                                      && //pie graph (only one series)
        (!grStringAxe.equals("-1"))                                   &&
        (!grValueAxe.equals("-1")))
    {
      out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1200 height=600 MAYSCRIPT>");
      out.println("<param name=chart value=pie>");
      out.print("<param name=sampleValues value=\"");
      for (int i=0; i < graphValuesArr.size(); i++)
      {
        if (i > 0) out.print(",");
        // The values are printed in entry order, comma separated, with the decimal comma replaced,
        // so the n-th value lines up with the n-th label below.
        out.print(formatter.format(((GraphMemory)graphValuesArr.get(i)).valueresult).replaceAll(",","."));
      }
      out.println("\">");
      out.print("<param name=sampleLabels value=\"");
      maxNameLength=0;
      myNameLength=0;
      for (int i=0; i < graphValuesArr.size(); i++)
      {
        if (i > 0) out.print(",");
        myNameLength=((GraphMemory)graphValuesArr.get(i)).namestring.length();
        // Commas in labels turn into spaces because the applet list is comma separated. The
        // dashboard cuts labels to 60 characters, so a 75-character name shows its first 60.
        if ((fDBFrame.indexOf("IF0") == 0) && (myNameLength > 60)) myNameLength=60;
        out.print(((GraphMemory)graphValuesArr.get(i)).namestring.replaceAll(",", " ").substring(0,myNameLength));
        // maxNameLength measures the full uncut names. It picks a 10pt font below 20 characters
        // and 8pt otherwise, in the dashboard only.
        if (maxNameLength < ((GraphMemory)graphValuesArr.get(i)).namestring.length())
          maxNameLength=((GraphMemory)graphValuesArr.get(i)).namestring.length();
      }
      out.println("\">");
      out.println("<param name=sampleLabelsOn value=true>");
      if (fDBFrame.indexOf("IF0") == 0) 
        out.println("<param name=sampleLabelStyle value=floating>");
      else
        out.println("<param name=sampleLabelStyle value=outside>");
      out.println("<param name=percentLabelsOn value=true>");
      out.println("<param name=percentLabelStyle value=outside>");
      if (fDBFrame.indexOf("IF0") == 0) 
      {
        if (maxNameLength < 20)
          out.println("<param name=font value=\"Arial,normal,10\">");
        else
          out.println("<param name=font value=\"Arial,normal,8\">");
        out.println("<param name=floatingLabelFont value=\"Arial,normal,10\">");
      }
      else
      {
        out.println("<param name=outsideLabelFont value=\"Arial,normal,10\">");
      }
      out.print("<param name=sampleColors value=\"");
      for (int c=0; c < sampleColorsArr.size(); c++)
      {
        if (c > 0) out.print(",");
        out.print((String)sampleColorsArr.get(c));
      }
      out.println("\">");
      out.println("<param name=sliceSeperatorColor value=white>");
      out.println("<param name=selectionStyle value=detached>");
      out.println("<param name=detachedDistance value=0.2>");
      // Styles 1 to 3 turn on the 3D look with a fixed depth and angle; styles 4 and 5 draw the
      // pie flat.
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
      {
        out.println("<param name=3dModeOn value=true>");
        out.println("<param name=depth value=0.12>");
        out.println("<param name=angle value=45>");
      }
      out.println("<param name=legendOn value=true>");
      out.println("<param name=pieRotationOn value=true>");
      out.println("<param name=background value=#F5F6F7|#CCEBF5>");
      // Dashboard charts also get an automatic refresh time parameter.
      if (fDBFrame.indexOf("IF0") == 0)
        out.println("<param name=\"automaticRefreshTime\" value=100>");
      out.println("</applet>");
      graphDone=true;
    }

    // Single-series bar chart: one bar per merged label, with the value axis scaled from the
    // smallest and largest merged values.
    if ((sGraphType.equals("2"))               && 
        (grDateAxe.equals("-1"))               && //bar graph (only one series)
        (!grStringAxe.equals("-1"))            &&
        (!grValueAxe.equals("-1")))
    {
      out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1200 height=600 MAYSCRIPT>");
      out.println("<param name=chart value=bar>");
      out.println("<param name=seriesCount value=1>");
      out.print("<param name=sampleValues_0 value=\"");
      for (int i=0; i < graphValuesArr.size(); i++)
      {
        if (i > 0) out.print(",");
        out.print(formatter.format(((GraphMemory)graphValuesArr.get(i)).valueresult).replaceAll(",","."));
        if (((GraphMemory)graphValuesArr.get(i)).valueresult < minGraphValue)
          minGraphValue=((GraphMemory)graphValuesArr.get(i)).valueresult;
        if (((GraphMemory)graphValuesArr.get(i)).valueresult > maxGraphValue)
          maxGraphValue=((GraphMemory)graphValuesArr.get(i)).valueresult;
      }
      out.println("\">");
      out.println("<param name=sampleColors value=#B03106>");  
      // The range top is rounded down to two significant digits and then one step is added. For a
      // max of 3456: log10Int=3, step=100, 34*100=3400, top=3500. For a max of 87: log10Int=1,
      // step=1, top=88.
      log10Int=(int)Math.log10(maxGraphValue);
      maxGraphValue=(int)(maxGraphValue/Math.pow(10, log10Int-1))*Math.pow(10, log10Int-1);
      maxGraphValue=maxGraphValue+Math.pow(10, log10Int-1);
      out.println("<param name=range value="+formatter.format(maxGraphValue)+">");
      out.println("<param name=rangeStep value=100>");
      // When the rounded top and the smallest value are both above 0, the axis starts at 0.
      // Otherwise it starts at the smallest value, so a minimum of -20 gives a lower range of -20.
      if ((maxGraphValue > 0) && (minGraphValue > 0))
        minGraphValue=0;
      out.println("<param name=lowerRange value="+formatter.format(minGraphValue)+">");  
      out.println("<param name=rangeColor value=#03475E>");
      out.println("<param name=rangeAdjusterOn value=true>");
      out.println("<param name=rangeAdjusterPosition value=right>");
      // The axis titles are the column titles found while the form lists were printed.
      out.println("<param name=rangeaxislabel value=\""+labelValueAxe+"\">");
      out.println("<param name=sampleAxisLabel value=\""+labelStringAxe+"\">");
      out.println("<param name=sampleAxisLabelAngle value=0>");
      out.println("<param name=rangeaxislabelangle value=270>");
      out.println("<param name=sampleaxislabelfont value=\"Arial, bold, 12\">");
      out.println("<param name=rangeaxislabelfont value=\"Arial, bold, 12\">");
      out.println("<param name=sampleScrollerOn value=true>");
      out.println("<param name=valueLabelsOn value=true>");
      out.println("<param name=valueLabelStyle value=floating>");
      out.println("<param name=valueLabelFont value=Arial,bold,12>");
      out.println("<param name=sampleLabelsOn value=true>");
      out.print("<param name=sampleLabels value=\"");
      maxNameLength=0;
      myNameLength=0;
      for (int i=0; i < graphValuesArr.size(); i++)
      {
        if (i > 0) out.print(",");
        myNameLength=((GraphMemory)graphValuesArr.get(i)).namestring.length();
        // Same label treatment as the pie: commas become spaces and labels are cut to 60
        // characters in the dashboard.
        if ((fDBFrame.indexOf("IF0") == 0) && (myNameLength > 60)) myNameLength=60;
        out.print(((GraphMemory)graphValuesArr.get(i)).namestring.replaceAll(",", " ").substring(0,myNameLength));
        if (maxNameLength < ((GraphMemory)graphValuesArr.get(i)).namestring.length())
          maxNameLength=((GraphMemory)graphValuesArr.get(i)).namestring.length();
      }
      out.println("\">");
      if (fDBFrame.indexOf("IF0") == 0)
      {
        // The dashboard font depends on the longest full label: bold 10 below 10 characters,
        // normal 10 below 20, normal 8 otherwise.
        if (maxNameLength < 10)
          out.println("<param name=font value=Verdana,bold,10>");
        else if (maxNameLength < 20)
          out.println("<param name=font value=Verdana,normal,10>");
        else
          out.println("<param name=font value=Verdana,normal,8>");
      }
      else
        out.println("<param name=font value=Verdana,bold,10>");
      // Sample labels are printed at 315 degrees below the bars, which fits long labels under
      // narrow bars.
      out.println("<param name=samplelabelangle value=315>");  
      out.println("<param name=sampleLabelStyle value=below>"); 
      out.println("<param name=sampleLabelColor value=white>");
      // 3D appears only for styles 1 to 3. With a single series, stacked bars look the same as
      // plain ones.
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
      {
        out.println("<param name=3DModeOn value=true>");
        out.println("<param name=3DDepth value=20>");
        out.println("<param name=line3DDepth value=0.5,0.5>");
        out.println("<param name=line3DLayout value=same_level>");
      }
      out.println("<param name=outlineOn value=false>");
      out.println("<param name=zoomOn value=true>");
      out.println("<param name=barShape value=cylinder>");
      out.println("<param name=barType value=stacked>");
      out.println("<param name=barWidth value=0.6>");
      out.println("<param name=defaultGridLinesOn value=true>");
      out.println("<param name=defaultGridLinesColor value=#52B9DB>");
      out.println("<param name=valueLinesOn value=true>");
      out.println("<param name=valueLinesColor value=#52B9DB>");
      out.println("<param name=chartBackground value=#F5F6F7>");
      out.println("<param name=alternateChartBackground value=#ABDEEF>");
      out.println("<param name=background value=#F5F6F7|#CCEBF5>");
      out.println("<param name=chartForeground value=#52B9DB>");
      out.println("<param name=foreground value=#03475E>");
      if (fDBFrame.indexOf("IF0") == 0)
        out.println("<param name=\"automaticRefreshTime\" value=100>");
      out.println("</applet>");
      graphDone=true;
    }

    // Single-series line chart: the same values, labels and range steps as the single bar chart,
    // drawn as a line.
    if ((sGraphType.equals("3"))               && 
        (grDateAxe.equals("-1"))               && //line graph (only one series)
        (!grStringAxe.equals("-1"))            &&
        (!grValueAxe.equals("-1")))
    {
      out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1200 height=600 MAYSCRIPT>");
      out.println("<param name=chart value=line>");
      out.println("<param name=seriesCount value=1>");
      out.print("<param name=sampleValues_0 value=\"");
      for (int i=0; i < graphValuesArr.size(); i++)
      {
        if (i > 0) out.print(",");
        out.print(formatter.format(((GraphMemory)graphValuesArr.get(i)).valueresult).replaceAll(",","."));
        if (((GraphMemory)graphValuesArr.get(i)).valueresult < minGraphValue)
          minGraphValue=((GraphMemory)graphValuesArr.get(i)).valueresult;
        if (((GraphMemory)graphValuesArr.get(i)).valueresult > maxGraphValue)
          maxGraphValue=((GraphMemory)graphValuesArr.get(i)).valueresult;
      }
      out.println("\">");
      out.println("<param name=sampleColors value=#B03106>");
      // Same range rounding as the bar chart. For a max of 512: log10Int=2, step=10, 51*10=510,
      // top=520.
      log10Int=(int)Math.log10(maxGraphValue);
      maxGraphValue=(int)(maxGraphValue/Math.pow(10, log10Int-1))*Math.pow(10, log10Int-1);
      maxGraphValue=maxGraphValue+Math.pow(10, log10Int-1);
      out.println("<param name=range value="+formatter.format(maxGraphValue)+">");
      out.println("<param name=rangeStep value=100>");
      if ((maxGraphValue > 0) && (minGraphValue > 0))
        minGraphValue=0;
      out.println("<param name=lowerRange value="+formatter.format(minGraphValue)+">");  
      out.println("<param name=rangeColor value=#03475E>");
      out.println("<param name=rangeAdjusterOn value=true>");
      out.println("<param name=rangeAdjusterPosition value=right>");
      out.println("<param name=rangeaxislabel value=\""+labelValueAxe+"\">");
      out.println("<param name=sampleAxisLabel value=\""+labelStringAxe+"\">");
      out.println("<param name=sampleAxisLabelAngle value=0>");
      out.println("<param name=rangeaxislabelangle value=270>");
      out.println("<param name=rangeaxislabelfont value=\"Arial, bold, 12\">");
      out.println("<param name=sampleaxislabelfont value=\"Arial, bold, 12\">");
      out.println("<param name=sampleScrollerOn value=true>");
      out.println("<param name=valueLabelsOn value=true>");
      out.println("<param name=valueLabelStyle value=floating>");
      out.println("<param name=valueLabelFont value=Arial,bold,12>");
      out.println("<param name=sampleLabelsOn value=true>");
      out.print("<param name=sampleLabels value=\"");
      maxNameLength=0;
      myNameLength=0;
      for (int i=0; i < graphValuesArr.size(); i++)
      {
        if (i > 0) out.print(",");
        myNameLength=((GraphMemory)graphValuesArr.get(i)).namestring.length();
        // Labels cut to 60 characters in the dashboard, with commas replaced because the list is
        // comma separated.
        if ((fDBFrame.indexOf("IF0") == 0) && (myNameLength > 60)) myNameLength=60;
        out.print(((GraphMemory)graphValuesArr.get(i)).namestring.replaceAll(",", " ").substring(0,myNameLength));
        if (maxNameLength < ((GraphMemory)graphValuesArr.get(i)).namestring.length())
          maxNameLength=((GraphMemory)graphValuesArr.get(i)).namestring.length();
      }
      out.println("\">");
      if (fDBFrame.indexOf("IF0") == 0)
      {
        if (maxNameLength < 10)
          out.println("<param name=font value=Verdana,bold,10>");
        else if (maxNameLength < 20)
          out.println("<param name=font value=Verdana,normal,10>");
        else
          out.println("<param name=font value=Verdana,normal,8>");
      }
      else
        out.println("<param name=font value=Verdana,bold,10>");
      out.println("<param name=samplelabelangle value=315>");  
      out.println("<param name=sampleLabelStyle value=below>"); 
      out.println("<param name=sampleLabelColor value=white>");
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
      {
        out.println("<param name=3DModeOn value=true>");
        out.println("<param name=3DDepth value=20>");
        out.println("<param name=line3DDepth value=0.5,0.5>");
        out.println("<param name=line3DLayout value=same_level>");
      }
      out.println("<param name=outlineOn value=false>");
      out.println("<param name=zoomOn value=true>");
      out.println("<param name=defaultGridLinesOn value=true>");
      out.println("<param name=defaultGridLinesColor value=#52B9DB>");
      out.println("<param name=valueLinesOn value=true>");
      out.println("<param name=valueLinesColor value=#52B9DB>");
      out.println("<param name=chartBackground value=#F5F6F7>");
      out.println("<param name=alternateChartBackground value=#ABDEEF>");
      out.println("<param name=background value=#F5F6F7|#CCEBF5>");
      out.println("<param name=chartForeground value=#52B9DB>");
      out.println("<param name=foreground value=#03475E>");
      if (fDBFrame.indexOf("IF0") == 0)
        out.println("<param name=\"automaticRefreshTime\" value=100>");
      out.println("</applet>");
      graphDone=true;
    }

    // Lists for the dated series charts: the collected dates and their sort order, the sorted
    // sample dates, and the series names in raw and sorted order.
    ArrayList graphPosArr=new ArrayList();
    ArrayList graphDatesArr=new ArrayList();
    ArrayList graphDatesSortArr=new ArrayList();
    ArrayList graphStringsArr=new ArrayList();
    ArrayList graphStringsSortArr=new ArrayList();
    int real3Ddepth=0;
    int dateTypeCorr=0;
    String dateFormatCorrStr="";
    String dateCorrectedday="";
    DateFormat dateCorrFormatter=null;
    int intPos=0;

    // Preparation runs only for dated bar and line charts with both a label and a value chosen. It
    // builds the sample axis and the series list that the four series branches below share.
    if (
         (
           ((sGraphType.equals("2"))                             &&
            (!grDateAxe.equals("-1"))                            &&
            (!grStringAxe.equals("-1"))                          &&
            (!grValueAxe.equals("-1")))                    ||

           ((sGraphType.equals("3"))                             &&
            (!grDateAxe.equals("-1"))                            &&
            (!grStringAxe.equals("-1"))                          &&
            (!grValueAxe.equals("-1")))
         )
       )
    {
      // For non-horizontal reports each distinct non-null date becomes a sample. Date.equals
      // compares instants, so only points at the same millisecond share a sample before any
      // grouping.
      if (!reportHorizontal)
      {
        boolean dateAlreadyUsed=false;
        for (int i=0; i < workGraphValuesArr.size(); i++)
        {
            dateAlreadyUsed=false;
            if (i > 0) 
            {
              for (int j=0; j < graphDatesArr.size(); j++) 
              { 
                if (((Date)graphDatesArr.get(j)).equals(((GraphMemory)workGraphValuesArr.get(i)).dateresult)) dateAlreadyUsed=true;
              }
            }
            if (!dateAlreadyUsed) if (((GraphMemory)workGraphValuesArr.get(i)).dateresult != null)
            {
              graphDatesArr.add(((GraphMemory)workGraphValuesArr.get(i)).dateresult);
            }
        }
        // GlobalFuns.MakePosSortDateArray returns positions into graphDatesArr as strings. They
        // are read from the end, so the sorted list is in the reverse order of that returned list.
        // An unparsable position falls back to 0 and repeats the first date.
        graphPosArr=GlobalFuns.MakePosSortDateArray(graphDatesArr);
        intPos=0;
        for (int i=graphPosArr.size()-1; i>=0; i--)
        {
          try
          {
            intPos=Integer.valueOf((String)graphPosArr.get(i));
          }
          catch (Exception ePosition){intPos=0;}
          graphDatesSortArr.add(graphDatesArr.get(intPos));
        }
        //group the dates by week or month when asked, or automatically when there are more than 50
        if (((grAdjustDate.equals("0")) && (graphDatesSortArr.size() > 50)) || (grAdjustDate.equals("2")))
        {
          dateFormatCorrStr="w.yyyy";
          dateCorrFormatter=new SimpleDateFormat(dateFormatCorrStr);
          dateTypeCorr=1; //week
          graphDatesArr.clear();
          for (int d=0; d < graphDatesSortArr.size(); d++)
          {
            if (d > 0)
            {
              if (!dateCorrectedday.equals(dateCorrFormatter.format(graphDatesSortArr.get(d))))
              {
                graphDatesArr.add(graphDatesSortArr.get(d));
                dateCorrectedday=dateCorrFormatter.format(graphDatesSortArr.get(d));
              }
            }
            else
            {
              graphDatesArr.add(graphDatesSortArr.get(d));
              dateCorrectedday=dateCorrFormatter.format(graphDatesSortArr.get(d));
            }
          }
          graphDatesSortArr.clear();
          for (int d=0; d < graphDatesArr.size(); d++)
          {
            graphDatesSortArr.add(graphDatesArr.get(d));
          }
        }
        // Month grouping runs after week grouping. In automatic mode it applies when more than 50
        // samples remain, so 400 daily dates become about 57 weeks and then months. Choosing week
        // grouping never moves on to months.
        if (((grAdjustDate.equals("0")) && (graphDatesSortArr.size() > 50)) || (grAdjustDate.equals("3")))
        {
          dateFormatCorrStr="M.yyyy";
          dateCorrFormatter=new SimpleDateFormat(dateFormatCorrStr);
          dateTypeCorr=2; //month
          graphDatesArr.clear();
          for (int d=0; d < graphDatesSortArr.size(); d++)
          {
            if (d > 0)
            {
              if (!dateCorrectedday.equals(dateCorrFormatter.format(graphDatesSortArr.get(d))))
              {
                graphDatesArr.add(graphDatesSortArr.get(d));
                dateCorrectedday=dateCorrFormatter.format(graphDatesSortArr.get(d));
              }
            }
            else
            {
              graphDatesArr.add(graphDatesSortArr.get(d));
              dateCorrectedday=dateCorrFormatter.format(graphDatesSortArr.get(d));
            }
          }
          graphDatesSortArr.clear();
          for (int d=0; d < graphDatesArr.size(); d++)
          {
            graphDatesSortArr.add(graphDatesArr.get(d));
          }
        }
      }
      else
      {
        // Horizontal reports use their title lines as samples, kept as strings in file order, with
        // the first 4 and last 5 characters stripped like the value choices.
        for (int d=0; d < savedHoriTitlesArr.size(); d++)
        {
          graphDatesSortArr.add(((String)savedHoriTitlesArr.get(d)).substring(4,((String)savedHoriTitlesArr.get(d)).length()-5));
        }
      }

      // With an "others" threshold the series are the merged labels, so the last series is
      // "others" when one was added. Without a threshold every distinct label is a series, ordered
      // by GlobalFuns.SortStrArray.
      if (doubleGraphOthersVal != 0)
      {
        for (int g=0; g < graphValuesArr.size(); g++)
        {
          graphStringsSortArr.add(((GraphMemory)graphValuesArr.get(g)).namestring);
        }
      }
      else
      {
        boolean stringAlreadyUsed=false;
        for (int i=0; i < workGraphValuesArr.size(); i++)
        {
            stringAlreadyUsed=false;
            if (i > 0) 
            {
              for (int j=0; j < graphStringsArr.size(); j++) 
              { 
                if (((String)graphStringsArr.get(j)).equals(((GraphMemory)workGraphValuesArr.get(i)).namestring)) stringAlreadyUsed=true;
              }
            }
            if (!stringAlreadyUsed) graphStringsArr.add(((GraphMemory)workGraphValuesArr.get(i)).namestring);
        }
        graphStringsSortArr=GlobalFuns.SortStrArray(graphStringsArr);
      }
    }

    // Dated bar chart for non-horizontal reports: one series per label, one sample per date or
    // group, each value being the sum of the matching points.
    if ((sGraphType.equals("2"))               && //grph bar dated (series)
        (!grDateAxe.equals("-1"))              &&
        (!grStringAxe.equals("-1"))            &&
        (!grValueAxe.equals("-1"))             &&
        (!reportHorizontal))
    {
      out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1200 height=600 MAYSCRIPT>");
      out.println("<param name=chart value=bar>");
      out.println("<param name=seriesCount value="+graphStringsSortArr.size()+">");
      for (int k=0; k < graphStringsSortArr.size(); k++)
      {
        out.print("<param name=sampleValues_"+k+" value=\"");
        boolean iFirst=true;
        double curDouble=0;
        double curSumDouble=0;
        double curAcumulateDouble=0;
        double curAcumulateSumDouble=0;
        for (int m=0; m < graphDatesSortArr.size(); m++)
        {
          Date curDate=(Date)graphDatesSortArr.get(m);
          // With grouping on, a point matches a sample when its date formats to the same week or
          // month key. For example, any date in week 5 of a year matches that week's sample.
          if ((dateTypeCorr == 1) || (dateTypeCorr == 2))
            dateCorrectedday=dateCorrFormatter.format(graphDatesSortArr.get(m));
          curDouble=0;
          curSumDouble=0;
          for (int i=0; i < workGraphValuesArr.size(); i++)
          {
            boolean dateOK=false;
            boolean stringOK=false;
            if (curDate.equals(((GraphMemory)workGraphValuesArr.get(i)).dateresult))
              dateOK=true;
            if (dateOK == false)
              if ((dateTypeCorr == 1) || (dateTypeCorr == 2))
                if (((GraphMemory)workGraphValuesArr.get(i)).dateresult != null)
                if (dateCorrectedday.equals(dateCorrFormatter.format(((GraphMemory)workGraphValuesArr.get(i)).dateresult)))
                  dateOK=true;
            // Series are matched by exact label. In this loop the invert flag is already part of
            // each valueresult.
            if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(k))) stringOK=true;
            //the last series also takes the strings grouped as others
            if ((doubleGraphOthersVal != 0) && (k == (graphStringsSortArr.size() - 1)) && (stringOK == false))
            {
              boolean otherStringBool=true;
              for (int s=0; s < graphStringsSortArr.size(); s++) 
              {
                if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(s))) otherStringBool=false;
              }
              if (otherStringBool) stringOK=true;
            }
            if (stringOK && dateOK)
              curDouble=curDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
            // curSumDouble adds every point of the date across all series, which gives the height
            // of a stacked column for the range below.
            if (dateOK)
              curSumDouble=curSumDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
            if (stringOK && dateOK)
              if (((GraphMemory)workGraphValuesArr.get(i)).valueresult > maxGraphSingleValue)
                maxGraphSingleValue=((GraphMemory)workGraphValuesArr.get(i)).valueresult;
          }
          if (!iFirst) out.print(",");
          // Cumulative mode adds the previous printed total, so per-date sums of 5, 3 and 4 print
          // as 5, 8 and 12. Min, max and the stack sum are then taken from these running values.
          if (grAcumulateValues.equals("ON"))
          {
            curDouble=curDouble+curAcumulateDouble;
            curSumDouble=curSumDouble+curAcumulateSumDouble;
          }
          out.print(formatter.format(curDouble).replaceAll(",","."));
          curAcumulateDouble=curDouble;
          curAcumulateSumDouble=curSumDouble;
          iFirst=false;

          // The min and max cover the printed values of all series together, so one axis spans
          // every series.
          if (curDouble < minGraphValue)
            minGraphValue=curDouble;
          if (curDouble > maxGraphValue)
            maxGraphValue=curDouble;
          if (curSumDouble > maxGraphSumValue)
            maxGraphSumValue=curSumDouble;
        }
        out.println("\">");
      }
      out.print("<param name=sampleColors value=\"");
      for (int c=0; c < sampleColorsArr.size(); c++)
      {
        if (c > 0) out.print(",");
        out.print((String)sampleColorsArr.get(c));
      }
      out.println("\">");
      out.println("<param name=multiColorOn value=true>");
      // The range top is the largest of the per-date stack sum, the largest printed value and the
      // largest single point. Stacked styles 1 and 4 use it: with A=5 and B=7 on one date the top
      // comes from 12, and log10Int=1 then gives 13.
      if (maxGraphValue > maxGraphSumValue) maxGraphSumValue=maxGraphValue;
      if (maxGraphSingleValue > maxGraphSumValue) maxGraphSumValue=maxGraphSingleValue;
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("4")))
      {
        maxGraphValue=maxGraphSumValue;
      }
      log10Int=(int)Math.log10(maxGraphValue);
      maxGraphValue=(int)(maxGraphValue/Math.pow(10, log10Int-1))*Math.pow(10, log10Int-1);
      maxGraphValue=maxGraphValue+Math.pow(10, log10Int-1);
      out.println("<param name=range value="+formatter.format(maxGraphValue)+">");
      out.println("<param name=rangeStep value=100>");
      if ((maxGraphValue > 0) && (minGraphValue > 0))
        minGraphValue=0;
      out.println("<param name=lowerRange value="+formatter.format(minGraphValue)+">");  
      out.println("<param name=rangeColor value=#03475E>");
      out.println("<param name=rangeAdjusterOn value=true>");
      out.println("<param name=rangeAdjusterPosition value=right>");
      out.println("<param name=rangeaxislabel value=\""+labelValueAxe+"\">");
      out.println("<param name=sampleAxisLabel value=\""+labelDateAxe+"\">");
      out.println("<param name=sampleAxisLabelAngle value=0>");
      out.println("<param name=rangeaxislabelangle value=270>");
      out.println("<param name=sampleaxislabelfont value=\"Arial, bold, 12\">");
      out.println("<param name=rangeaxislabelfont value=\"Arial, bold, 12\">");
      out.println("<param name=sampleScrollerOn value=true>");
      out.println("<param name=valueLabelsOn value=true>");
      out.println("<param name=valueLabelStyle value=floating>");
      out.println("<param name=valueLabelFont value=Arial,bold,12>");
      out.println("<param name=sampleLabelsOn value=true>");
      out.print("<param name=sampleLabels value=\"");
      // Month grouping labels each sample as month.year. Week and day samples show the date kept
      // for them in day.month.year form.
      for (int i=0; i < graphDatesSortArr.size(); i++)
      {
        if (i > 0) out.print(",");
        if (dateTypeCorr == 2)
          out.print(dateMonthFormatter.format((Date)graphDatesSortArr.get(i)));
        else
          out.print(dateSimpleFormatter.format((Date)graphDatesSortArr.get(i)));
      }
      out.println("\">");
      out.println("<param name=samplelabelangle value=315>");  
      out.println("<param name=sampleLabelStyle value=below>"); 
      out.println("<param name=sampleLabelColor value=white>");
      out.println("<param name=legendOn value=true>");
      // The legend lists the series names, cut to 60 characters in the dashboard and with commas
      // turned into spaces.
      out.print("<param name=legendLabels value=\"");
      maxNameLength=0;
      myNameLength=0;
      for (int i=0; i < graphStringsSortArr.size(); i++)
      {
        if (i > 0) out.print(",");
        myNameLength=((String)graphStringsSortArr.get(i)).length();
        if ((fDBFrame.indexOf("IF0") == 0) && (myNameLength > 60)) myNameLength=60;
        out.print(((String)graphStringsSortArr.get(i)).replaceAll(",", " ").substring(0,myNameLength));
        if (maxNameLength < ((String)graphStringsSortArr.get(i)).length())
          maxNameLength=((String)graphStringsSortArr.get(i)).length();
      }
      out.println("\">");
      out.println("<param name=legendPosition value=right>");
      if (fDBFrame.indexOf("IF0") == 0)
      {
        if (maxNameLength < 10)
          out.println("<param name=legendFont value=Verdana,bold,10>");
        else if (maxNameLength < 20)
          out.println("<param name=legendFont value=Verdana,normal,10>");
        else
          out.println("<param name=legendFont value=Verdana,normal,8>");
      }
      else
        out.println("<param name=legendFont value=Verdana,bold,10>");
      // In the dashboard the general font follows the same length rule as the legend font, so that
      // long series names shrink both.
      if (fDBFrame.indexOf("IF0") == 0)
      {
        if (maxNameLength < 10)
          out.println("<param name=font value=Verdana,bold,10>");
        else if (maxNameLength < 20)
          out.println("<param name=font value=Verdana,normal,10>");
        else
          out.println("<param name=font value=Verdana,normal,8>");
      }
      else
        out.println("<param name=font value=Verdana,bold,10>");
      // The 3D depth grows by 20 per series up to 200, so 4 series give 80 and 12 give 200. Styles
      // 1 and 3 fix it at 20. Style 2 keeps the scaled depth, since its series are drawn behind
      // one another.
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
      {
        out.println("<param name=3DModeOn value=true>");
        real3Ddepth=graphStringsSortArr.size()*20;
        if (real3Ddepth > 200) real3Ddepth=200;
        if (grGraphStyle.equals("1")) real3Ddepth=20;
        if (grGraphStyle.equals("3")) real3Ddepth=20;
        out.println("<param name=3DDepth value="+real3Ddepth+">");
        out.println("<param name=line3DDepth value=0.5,0.5>");
      }
      else
        out.println("<param name=3DModeOn value=false>");
      out.println("<param name=outlineOn value=false>");
      out.println("<param name=zoomOn value=true>");
      out.println("<param name=barShape value=cylinder>");
      // Bar layout: style 2 draws the series behind each other, styles 1 and 4 stack them, and
      // styles 3 and 5 leave the applet's default layout.
      if (grGraphStyle.equals("2"))
        out.println("<param name=barType value=behind>");
      if (grGraphStyle.equals("1"))
        out.println("<param name=barType value=stacked>");
      if (grGraphStyle.equals("4"))
        out.println("<param name=barType value=stacked>");
      out.println("<param name=barWidth value=0.9>");
      out.println("<param name=defaultGridLinesOn value=true>");
      out.println("<param name=defaultGridLinesColor value=#52B9DB>");
      out.println("<param name=valueLinesOn value=true>");
      out.println("<param name=valueLinesColor value=#52B9DB>");
      out.println("<param name=chartBackground value=#F5F6F7>");
      out.println("<param name=alternateChartBackground value=#ABDEEF>");
      out.println("<param name=background value=#F5F6F7|#CCEBF5>");
      out.println("<param name=chartForeground value=#52B9DB>");
      out.println("<param name=foreground value=#03475E>");
      if (fDBFrame.indexOf("IF0") == 0)
        out.println("<param name=\"automaticRefreshTime\" value=100>");
      out.println("</applet>");
      graphDone=true;
    }


    // Dated line chart for non-horizontal reports. Styles 1, 4 and 5 draw one multi-series line
    // chart. Styles 2 and 3 draw one overlay per series, each with its own colour and values.
    if ((sGraphType.equals("3"))               && //grph line dated (series)
        (!grDateAxe.equals("-1"))              &&
        (!grStringAxe.equals("-1"))            &&
        (!grValueAxe.equals("-1"))             &&
        (!reportHorizontal))
    {
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("4")) || (grGraphStyle.equals("5")))
      {
        out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1200 height=600 MAYSCRIPT>");
        out.println("<param name=chart value=line>");
        out.println("<param name=seriesCount value="+graphStringsSortArr.size()+">");
        for (int k=0; k < graphStringsSortArr.size(); k++)
        {
          out.print("<param name=sampleValues_"+k+" value=\"");
          boolean iFirst=true;
          double curDouble=0;
          double curSumDouble=0;
          double curAcumulateDouble=0;
          double curAcumulateSumDouble=0;
          for (int m=0; m < graphDatesSortArr.size(); m++)
          {
            Date curDate=(Date)graphDatesSortArr.get(m);
            // The same week or month key matching as the dated bar branch, so grouped lines and
            // bars give the same sums for the same data.
            if ((dateTypeCorr == 1) || (dateTypeCorr == 2))
              dateCorrectedday=dateCorrFormatter.format(graphDatesSortArr.get(m));
            curDouble=0;
            curSumDouble=0;
            for (int i=0; i < workGraphValuesArr.size(); i++)
            {
              boolean dateOK=false;
              boolean stringOK=false;
              if (curDate.equals(((GraphMemory)workGraphValuesArr.get(i)).dateresult))
                dateOK=true;
              if (dateOK == false)
              {
                if ((dateTypeCorr == 1) || (dateTypeCorr == 2))
                  if (((GraphMemory)workGraphValuesArr.get(i)).dateresult != null)
                  if (dateCorrectedday.equals(dateCorrFormatter.format(((GraphMemory)workGraphValuesArr.get(i)).dateresult)))
                    dateOK=true;
              }
              if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(k))) stringOK=true;
              //the last series also takes the strings grouped as others
              if ((doubleGraphOthersVal != 0) && (k == (graphStringsSortArr.size() - 1)) && (stringOK == false))
              {
                boolean otherStringBool=true;
                for (int s=0; s < graphStringsSortArr.size(); s++) 
                {
                  if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(s))) otherStringBool=false;
                }
                if (otherStringBool) stringOK=true;
              }
              if (stringOK && dateOK)
                curDouble=curDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
              if (dateOK)
                curSumDouble=curSumDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
              if (stringOK && dateOK)
                if (((GraphMemory)workGraphValuesArr.get(i)).valueresult > maxGraphSingleValue)
                  maxGraphSingleValue=((GraphMemory)workGraphValuesArr.get(i)).valueresult;
            }
            if (!iFirst) out.print(",");
            // Cumulative mode turns each series into a running total across the samples, in sample
            // order.
            if (grAcumulateValues.equals("ON"))
            {
              curDouble=curDouble+curAcumulateDouble;
              curSumDouble=curSumDouble+curAcumulateSumDouble;
            }
            out.print(formatter.format(curDouble).replaceAll(",","."));
            curAcumulateDouble=curDouble;        
            curAcumulateSumDouble=curSumDouble;
            iFirst=false;
            if (curDouble < minGraphValue)
              minGraphValue=curDouble;
            if (curDouble > maxGraphValue)
              maxGraphValue=curDouble;
            if (curSumDouble > maxGraphSumValue)
              maxGraphSumValue=curSumDouble;
          }
          out.println("\">");
        }
        out.print("<param name=sampleColors value=\"");
        for (int c=0; c < sampleColorsArr.size(); c++)
        {
          if (c > 0) out.print(",");
          // For lines each palette colour is written as two values joined by "|", one with "bb"
          // and one with "ff" appended to the same colour text.
          out.print((String)sampleColorsArr.get(c)+"bb|"+(String)sampleColorsArr.get(c)+"ff");
        }
        out.println("\">");
        out.println("<param name=multiColorOn value=true>");
        if (maxGraphValue > maxGraphSumValue) maxGraphSumValue=maxGraphValue;
        if (maxGraphSingleValue > maxGraphSumValue) maxGraphSumValue=maxGraphSingleValue;
        // Stacked line styles 1 and 4 scale the axis to the per-date sum, since the stacked lines
        // reach that height.
        if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("4")))
        {
          maxGraphValue=maxGraphSumValue;
        }
        log10Int=(int)Math.log10(maxGraphValue);
        maxGraphValue=(int)(maxGraphValue/Math.pow(10, log10Int-1))*Math.pow(10, log10Int-1);
        maxGraphValue=maxGraphValue+Math.pow(10, log10Int-1);
        out.println("<param name=range value="+formatter.format(maxGraphValue)+">");
        out.println("<param name=rangeStep value=100>");
        if ((maxGraphValue > 0) && (minGraphValue > 0))
          minGraphValue=0;
        out.println("<param name=lowerRange value="+formatter.format(minGraphValue)+">");  
        out.println("<param name=rangeColor value=#03475E>");
        out.println("<param name=rangeAdjusterOn value=true>");
        out.println("<param name=rangeAdjusterPosition value=right>");
        out.println("<param name=rangeaxislabel value=\""+labelValueAxe+"\">");
        out.println("<param name=sampleAxisLabel value=\""+labelDateAxe+"\">");
        out.println("<param name=sampleAxisLabelAngle value=0>");
        out.println("<param name=rangeaxislabelangle value=270>");
        out.println("<param name=sampleaxislabelfont value=\"Arial, bold, 12\">");
        out.println("<param name=rangeaxislabelfont value=\"Arial, bold, 12\">");
        out.println("<param name=sampleScrollerOn value=true>");
        out.println("<param name=valueLabelsOn value=true>");
        out.println("<param name=valueLabelStyle value=floating>");
        out.println("<param name=valueLabelFont value=Arial,bold,12>");
        out.println("<param name=sampleLabelsOn value=true>");
        out.print("<param name=sampleLabels value=\"");
        for (int i=0; i < graphDatesSortArr.size(); i++)
        {
          if (i > 0) out.print(",");
          // Sample labels use month.year only when month grouping is on, otherwise
          // day.month.two-digit-year.
          if (dateTypeCorr == 2)
            out.print(dateMonthFormatter.format((Date)graphDatesSortArr.get(i)));
          else
            out.print(dateSimpleFormatter.format((Date)graphDatesSortArr.get(i)));
        }
        out.println("\">");
        out.println("<param name=samplelabelangle value=315>");  
        out.println("<param name=sampleLabelStyle value=below>"); 
        out.println("<param name=sampleLabelColor value=white>");
        out.println("<param name=legendOn value=true>");
        out.print("<param name=legendLabels value=\"");
        maxNameLength=0;
        myNameLength=0;
        for (int i=0; i < graphStringsSortArr.size(); i++)
        {
          if (i > 0) out.print(",");
          myNameLength=((String)graphStringsSortArr.get(i)).length();
          if ((fDBFrame.indexOf("IF0") == 0) && (myNameLength > 60)) myNameLength=60;
          out.print(((String)graphStringsSortArr.get(i)).replaceAll(",", " ").substring(0,myNameLength));
          if (maxNameLength < ((String)graphStringsSortArr.get(i)).length())
            maxNameLength=((String)graphStringsSortArr.get(i)).length();
        }
        out.println("\">");
        out.println("<param name=legendPosition value=right>");
        if (fDBFrame.indexOf("IF0") == 0)
        {
          if (maxNameLength < 10)
            out.println("<param name=legendFont value=Verdana,bold,10>");
          else if (maxNameLength < 20)
            out.println("<param name=legendFont value=Verdana,normal,10>");
          else
            out.println("<param name=legendFont value=Verdana,normal,8>");
        }
        else
          out.println("<param name=legendFont value=Verdana,bold,10>");
        if (fDBFrame.indexOf("IF0") == 0)
        {
          if (maxNameLength < 10)
            out.println("<param name=font value=Verdana,bold,10>");
          else if (maxNameLength < 20)
            out.println("<param name=font value=Verdana,normal,10>");
          else
            out.println("<param name=font value=Verdana,normal,8>");
        }
        else
          out.println("<param name=font value=Verdana,bold,10>");
        // Styles 1 to 3 get 3D with the same depth rule as bars. In this branch that means style 1
        // (fixed depth 20) together with styles 4 and 5 in 2D.
        if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
        {
          out.println("<param name=3DModeOn value=true>");
          real3Ddepth=graphStringsSortArr.size()*20;
          if (real3Ddepth > 200) real3Ddepth=200;
          if (grGraphStyle.equals("1")) real3Ddepth=20;
          if (grGraphStyle.equals("3")) real3Ddepth=20;
          out.println("<param name=3DDepth value="+real3Ddepth+">");
          out.println("<param name=line3DDepth value=0.5,0.5>");
        }
        else
          out.println("<param name=3DModeOn value=false>");
        out.println("<param name=outlineOn value=false>");
        out.println("<param name=zoomOn value=true>");
        if (grGraphStyle.equals("2"))
          out.println("<param name=barType value=behind>");
        // Line stacking is turned on for styles 1 and 4 through stackedOn, the line chart's
        // counterpart of the stacked bar type.
        if (grGraphStyle.equals("1"))
          out.println("<param name=stackedOn value=true>");
        if (grGraphStyle.equals("4"))
          out.println("<param name=stackedOn value=true>");
        out.println("<param name=defaultGridLinesOn value=true>");
        out.println("<param name=defaultGridLinesColor value=#52B9DB>");
        out.println("<param name=valueLinesOn value=true>");
        out.println("<param name=valueLinesColor value=#52B9DB>");
        out.println("<param name=chartBackground value=#F5F6F7>");
        out.println("<param name=alternateChartBackground value=#ABDEEF>");
        out.println("<param name=background value=#F5F6F7|#CCEBF5>");
        out.println("<param name=chartForeground value=#52B9DB>");
        out.println("<param name=foreground value=#03475E>");
        if (fDBFrame.indexOf("IF0") == 0)
          out.println("<param name=\"automaticRefreshTime\" value=100>");
        out.println("</applet>");
        graphDone=true;
      }
      else
      {
        // Overlay mode prints a base line chart and one overlay per series. Each overlay has a
        // single sample series and its own colour, taken by index from the palette and wrapping
        // after 18, so the 19th series reuses the first colour.
        out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1200 height=600 MAYSCRIPT>");
        out.println("<param name=chart value=line>");
        out.println("<param name=seriesCount value="+graphStringsSortArr.size()+">");
        colIdx=0;
        for (int k=0; k < graphStringsSortArr.size(); k++)
        {
          out.println("<param name=\"overlay"+k+"\" value=\"line\">");
          out.println("<param name=\"overlay"+k+"_sampleColors\" value=\""+(String)sampleColorsArr.get(colIdx)+"bb|"+(String)sampleColorsArr.get(colIdx)+"ff\">");
          colIdx++;
          if (colIdx >= sampleColorsArr.size()) colIdx=0;
          out.println("<param name=\"overlay"+k+"_3DModeOn\" value=\"true\">");
          out.println("<param name=\"overlay"+k+"_stackedOn\" value=\"true\">");          
          out.println("<param name=\"overlay"+k+"_line3dDepth\" value=\"0.5\">");
          out.println("<param name=\"overlay"+k+"_outlineOff\" value=\"true\">");

          out.print("<param name=\"overlay"+k+"_sampleValues_0\" value=\"");
          boolean iFirst=true;
          double curDouble=0;
          double curSumDouble=0;
          double curAcumulateDouble=0;
          double curAcumulateSumDouble=0;
          for (int m=0; m < graphDatesSortArr.size(); m++)
          {
            Date curDate=(Date)graphDatesSortArr.get(m);
            if ((dateTypeCorr == 1) || (dateTypeCorr == 2))
              dateCorrectedday=dateCorrFormatter.format(graphDatesSortArr.get(m));
            curDouble=0;
            curSumDouble=0;
            for (int i=0; i < workGraphValuesArr.size(); i++)
            {
              boolean dateOK=false;
              boolean stringOK=false;
              // Exact date match first, then the week or month key match, the same rule as in the
              // other dated branches.
              if (curDate.equals(((GraphMemory)workGraphValuesArr.get(i)).dateresult))
                dateOK=true;
              if (dateOK == false)
              {
                if ((dateTypeCorr == 1) || (dateTypeCorr == 2))
                  if (((GraphMemory)workGraphValuesArr.get(i)).dateresult != null)
                  if (dateCorrectedday.equals(dateCorrFormatter.format(((GraphMemory)workGraphValuesArr.get(i)).dateresult)))
                    dateOK=true;
              }
              if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(k))) stringOK=true;
              //the last series also takes the strings grouped as others
              if ((doubleGraphOthersVal != 0) && (k == (graphStringsSortArr.size() - 1)) && (stringOK == false))
              {
                boolean otherStringBool=true;
                for (int s=0; s < graphStringsSortArr.size(); s++) 
                {
                  if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(s))) otherStringBool=false;
                }
                if (otherStringBool) stringOK=true;
              }
              if (stringOK && dateOK)
                curDouble=curDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
              if (dateOK)
                curSumDouble=curSumDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
              if (stringOK && dateOK)
                if (((GraphMemory)workGraphValuesArr.get(i)).valueresult > maxGraphSingleValue)
                  maxGraphSingleValue=((GraphMemory)workGraphValuesArr.get(i)).valueresult;
            }
            if (!iFirst) out.print(",");
            // Running totals per overlay, reset for each series because the accumulators are
            // declared inside the series loop.
            if (grAcumulateValues.equals("ON"))
            {
              curDouble=curDouble+curAcumulateDouble;
              curSumDouble=curSumDouble+curAcumulateSumDouble;
            }
            out.print(formatter.format(curDouble).replaceAll(",","."));
            curAcumulateDouble=curDouble;        
            curAcumulateSumDouble=curSumDouble;
            iFirst=false;
            if (curDouble < minGraphValue)
              minGraphValue=curDouble;
            if (curDouble > maxGraphValue)
              maxGraphValue=curDouble;
            if (curSumDouble > maxGraphSumValue)
              maxGraphSumValue=curSumDouble;
          }
          out.println("\">");
        }
        out.print("<param name=sampleColors value=\"");
        for (int c=0; c < sampleColorsArr.size(); c++)
        {
          if (c > 0) out.print(",");
          out.print((String)sampleColorsArr.get(c));
        }
        out.println("\">");
        out.println("<param name=multiColorOn value=\"true\">");
        // Here the range top comes from the largest printed value only, without the stack sum, so
        // a stacked look does not raise the axis in this branch.
        log10Int=(int)Math.log10(maxGraphValue);
        maxGraphValue=(int)(maxGraphValue/Math.pow(10, log10Int-1))*Math.pow(10, log10Int-1);
        maxGraphValue=maxGraphValue+Math.pow(10, log10Int-1);
        out.println("<param name=range value=\""+formatter.format(maxGraphValue)+"\">");
        out.println("<param name=rangeStep value=\"100\">");
        if ((maxGraphValue > 0) && (minGraphValue > 0))
          minGraphValue=0;
        out.println("<param name=lowerRange value=\""+formatter.format(minGraphValue)+"\">");  
        out.println("<param name=rangeColor value=\"#03475E\">");
        out.println("<param name=rangeAdjusterOn value=\"true\">");
        out.println("<param name=rangeAdjusterPosition value=\"right\">");
        out.println("<param name=rangeaxislabel value=\""+labelValueAxe+"\">");
        out.println("<param name=sampleAxisLabel value=\""+labelDateAxe+"\">");
        out.println("<param name=sampleAxisLabelAngle value=0>");
        out.println("<param name=rangeaxislabelangle value=270>");
        out.println("<param name=sampleaxislabelfont value=\"Arial, bold, 12\">");
        out.println("<param name=rangeaxislabelfont value=\"Arial, bold, 12\">");
        out.println("<param name=sampleScrollerOn value=true>");
        out.println("<param name=valueLabelsOn value=true>");
        out.println("<param name=valueLabelStyle value=floating>");
        out.println("<param name=valueLabelFont value=Arial,bold,12>");
        out.println("<param name=font value=Verdana,bold,10>");
        out.println("<param name=sampleLabelsOn value=true>");
        // The sample count is given explicitly, so the base chart knows how many samples the
        // overlay values span.
        out.print("<param name=\"sampleCount\" value=\""+graphDatesSortArr.size()+"\">");
        out.print("<param name=sampleLabels value=\"");
        for (int i=0; i < graphDatesSortArr.size(); i++)
        {
          if (i > 0) out.print(",");
          if (dateTypeCorr == 2)
            out.print(dateMonthFormatter.format((Date)graphDatesSortArr.get(i)));
          else
            out.print(dateSimpleFormatter.format((Date)graphDatesSortArr.get(i)));
        }
        out.println("\">");
        out.println("<param name=samplelabelangle value=315>");  
        out.println("<param name=sampleLabelStyle value=below>"); 
        out.println("<param name=sampleLabelColor value=white>");
        out.println("<param name=legendOn value=true>");
        out.print("<param name=legendLabels value=\"");
        // The legend names are not cut here, unlike in the other dated charts; only commas are
        // replaced.
        for (int i=0; i < graphStringsSortArr.size(); i++)
        {
          if (i > 0) out.print(",");
          out.print(((String)graphStringsSortArr.get(i)).replaceAll(",", " "));
        }
        out.println("\">");
        out.println("<param name=legendPosition value=right>");
        out.println("<param name=legendFont value=\"Verdana,bold,10\">");
        if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
        {
          out.println("<param name=3DModeOn value=true>");
          real3Ddepth=graphStringsSortArr.size()*20;
          if (real3Ddepth > 200) real3Ddepth=200;
          if (grGraphStyle.equals("1")) real3Ddepth=20;
          if (grGraphStyle.equals("3")) real3Ddepth=20;
          out.println("<param name=3DDepth value="+real3Ddepth+">");
          out.println("<param name=line3DDepth value=0.5,0.5>");
        }
        else
          out.println("<param name=3DModeOn value=false>");
        out.println("<param name=outlineOn value=false>");
        out.println("<param name=zoomOn value=true>");
        out.println("<param name=defaultGridLinesOn value=true>");
        out.println("<param name=defaultGridLinesColor value=#52B9DB>");
        out.println("<param name=valueLinesOn value=true>");
        out.println("<param name=valueLinesColor value=#52B9DB>");
        out.println("<param name=chartBackground value=#F5F6F7>");
        out.println("<param name=alternateChartBackground value=#ABDEEF>");
        out.println("<param name=background value=#F5F6F7|#CCEBF5>");
        out.println("<param name=chartForeground value=#52B9DB>");
        out.println("<param name=foreground value=#03475E>");
        if (fDBFrame.indexOf("IF0") == 0)
          out.println("<param name=\"automaticRefreshTime\" value=100>");
        out.println("</applet>");
        graphDone=true;
      }
    }

    // Horizontal bar chart: the samples are the horizontal titles as strings, and a point matches
    // a sample when its datestring is exactly that title. There is no date grouping here.
    if ((sGraphType.equals("2"))               && //grph bar non dated (series)
        (!grDateAxe.equals("-1"))              &&
        (!grStringAxe.equals("-1"))            &&
        (!grValueAxe.equals("-1"))             &&
        (reportHorizontal))
    {
      out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1200 height=600 MAYSCRIPT>");
      out.println("<param name=chart value=bar>");
      out.println("<param name=seriesCount value="+graphStringsSortArr.size()+">");
      for (int k=0; k < graphStringsSortArr.size(); k++)
      {
        out.print("<param name=sampleValues_"+k+" value=\"");
        boolean iFirst=true;
        double curDouble=0;
        double curSumDouble=0;
        double curAcumulateDouble=0;
        double curAcumulateSumDouble=0;
        for (int m=0; m < graphDatesSortArr.size(); m++)
        {
          // The sample key is the title text itself, since horizontal samples were stored as
          // strings during preparation.
          String curDate=(String)graphDatesSortArr.get(m);
          curDouble=0;
          curSumDouble=0;
          for (int i=0; i < workGraphValuesArr.size(); i++)
          {
            boolean dateOK=false;
            boolean stringOK=false;
            if (curDate.equals(((GraphMemory)workGraphValuesArr.get(i)).datestring))
              dateOK=true;
            if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(k))) stringOK=true;
            //the last series also takes the strings grouped as others
            if ((doubleGraphOthersVal != 0) && (k == (graphStringsSortArr.size() - 1)) && (stringOK == false))
            {
              boolean otherStringBool=true;
              for (int s=0; s < graphStringsSortArr.size(); s++) 
              {
                if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(s))) otherStringBool=false;
              }
              if (otherStringBool) stringOK=true;
            }
            if (stringOK && dateOK)
              curDouble=curDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
            if (dateOK)
              curSumDouble=curSumDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
            if (stringOK && dateOK)
              if (((GraphMemory)workGraphValuesArr.get(i)).valueresult > maxGraphSingleValue)
                maxGraphSingleValue=((GraphMemory)workGraphValuesArr.get(i)).valueresult;
          }
          if (!iFirst) out.print(",");
          // Cumulative totals run across the horizontal titles in file order.
          if (grAcumulateValues.equals("ON"))
          {
            curDouble=curDouble+curAcumulateDouble;
            curSumDouble=curSumDouble+curAcumulateSumDouble;
          }
          out.print(formatter.format(curDouble).replaceAll(",","."));
          curAcumulateDouble=curDouble;
          curAcumulateSumDouble=curSumDouble;
          iFirst=false;

          if (curDouble < minGraphValue)
            minGraphValue=curDouble;
          if (curDouble > maxGraphValue)
            maxGraphValue=curDouble;
          if (curSumDouble > maxGraphSumValue)
            maxGraphSumValue=curSumDouble;
        }
        out.println("\">");
      }
      out.print("<param name=sampleColors value=\"");
      for (int c=0; c < sampleColorsArr.size(); c++)
      {
        if (c > 0) out.print(",");
        out.print((String)sampleColorsArr.get(c));
      }
      out.println("\">");
      out.println("<param name=multiColorOn value=true>");
      // Same range-top selection as the dated bar chart, with the stack sum used for styles 1 and
      // 4.
      if (maxGraphValue > maxGraphSumValue) maxGraphSumValue=maxGraphValue;
      if (maxGraphSingleValue > maxGraphSumValue) maxGraphSumValue=maxGraphSingleValue;
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("4")))
      {
        maxGraphValue=maxGraphSumValue;
      }
      log10Int=(int)Math.log10(maxGraphValue);
      maxGraphValue=(int)(maxGraphValue/Math.pow(10, log10Int-1))*Math.pow(10, log10Int-1);
      maxGraphValue=maxGraphValue+Math.pow(10, log10Int-1);
      out.println("<param name=range value="+formatter.format(maxGraphValue)+">");
      out.println("<param name=rangeStep value=100>");
      if ((maxGraphValue > 0) && (minGraphValue > 0))
        minGraphValue=0;
      out.println("<param name=lowerRange value="+formatter.format(minGraphValue)+">");  
      out.println("<param name=rangeColor value=#03475E>");
      out.println("<param name=rangeAdjusterOn value=true>");
      out.println("<param name=rangeAdjusterPosition value=right>");
      out.println("<param name=rangeaxislabel value=\""+labelValueAxe+"\">");
      // In this chart the sample-axis title is the label column's title, while the samples
      // themselves are the horizontal titles.
      out.println("<param name=sampleAxisLabel value=\""+labelStringAxe+"\">");
      out.println("<param name=sampleAxisLabelAngle value=0>");
      out.println("<param name=rangeaxislabelangle value=270>");
      out.println("<param name=sampleaxislabelfont value=\"Arial, bold, 12\">");
      out.println("<param name=rangeaxislabelfont value=\"Arial, bold, 12\">");
      out.println("<param name=sampleScrollerOn value=true>");
      out.println("<param name=valueLabelsOn value=true>");
      out.println("<param name=valueLabelStyle value=floating>");
      out.println("<param name=valueLabelFont value=Arial,bold,12>");
      out.println("<param name=font value=Verdana,bold,10>");
      out.println("<param name=sampleLabelsOn value=true>");
      out.print("<param name=sampleLabels value=\"");
      // The sample labels are the horizontal titles as written in the file, with no date
      // formatting.
      for (int i=0; i < graphDatesSortArr.size(); i++)
      {
        if (i > 0) out.print(",");
        out.print((String)graphDatesSortArr.get(i));
      }
      out.println("\">");
      out.println("<param name=samplelabelangle value=315>");  
      out.println("<param name=sampleLabelStyle value=below>"); 
      out.println("<param name=sampleLabelColor value=white>");
      out.println("<param name=legendOn value=true>");
      out.print("<param name=legendLabels value=\"");
      for (int i=0; i < graphStringsSortArr.size(); i++)
      {
        if (i > 0) out.print(",");
        out.print(((String)graphStringsSortArr.get(i)).replaceAll(",", " "));
      }
      out.println("\">");
      out.println("<param name=legendPosition value=right>");
      out.println("<param name=legendFont value=\"Verdana,bold,10\">");
      // The same 3D depth rule, 20 per series with a cap of 200 and a fixed 20 for styles 1 and 3.
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
      {
        out.println("<param name=3DModeOn value=true>");
        real3Ddepth=graphStringsSortArr.size()*20;
        if (real3Ddepth > 200) real3Ddepth=200;
        if (grGraphStyle.equals("1")) real3Ddepth=20;
        if (grGraphStyle.equals("3")) real3Ddepth=20;
        out.println("<param name=3DDepth value="+real3Ddepth+">");
        out.println("<param name=line3DDepth value=0.5,0.5>");
      }
      else
        out.println("<param name=3DModeOn value=false>");
      out.println("<param name=outlineOn value=false>");
      out.println("<param name=zoomOn value=true>");
      out.println("<param name=barShape value=cylinder>");
      if (grGraphStyle.equals("2"))
        out.println("<param name=barType value=behind>");
      if (grGraphStyle.equals("1"))
        out.println("<param name=barType value=stacked>");
      if (grGraphStyle.equals("4"))
        out.println("<param name=barType value=stacked>");
      out.println("<param name=barWidth value=0.9>");
      out.println("<param name=defaultGridLinesOn value=true>");
      out.println("<param name=defaultGridLinesColor value=#52B9DB>");
      out.println("<param name=valueLinesOn value=true>");
      out.println("<param name=valueLinesColor value=#52B9DB>");
      out.println("<param name=chartBackground value=#F5F6F7>");
      out.println("<param name=alternateChartBackground value=#ABDEEF>");
      out.println("<param name=background value=#F5F6F7|#CCEBF5>");
      out.println("<param name=chartForeground value=#52B9DB>");
      out.println("<param name=foreground value=#03475E>");
      if (fDBFrame.indexOf("IF0") == 0)
        out.println("<param name=\"automaticRefreshTime\" value=100>");
      out.println("</applet>");
      graphDone=true;
    }

    // Horizontal line chart: the samples are the horizontal titles. Styles 1, 4 and 5 draw a
    // single multi-series line chart, and the other styles draw one overlay per series.
    if ((sGraphType.equals("3"))               && //grph line non dated (series)
        (!grDateAxe.equals("-1"))              &&
        (!grStringAxe.equals("-1"))            &&
        (!grValueAxe.equals("-1"))             &&
        (reportHorizontal))
    {
      if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("4")) || (grGraphStyle.equals("5")))
      {
        out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1200 height=600 MAYSCRIPT>");
        out.println("<param name=chart value=line>");
        out.println("<param name=seriesCount value="+graphStringsSortArr.size()+">");
        for (int k=0; k < graphStringsSortArr.size(); k++)
        {
          out.print("<param name=sampleValues_"+k+" value=\"");
          boolean iFirst=true;
          double curDouble=0;
          double curSumDouble=0;
          double curAcumulateDouble=0;
          double curAcumulateSumDouble=0;
          for (int m=0; m < graphDatesSortArr.size(); m++)
          {
            String curDate=(String)graphDatesSortArr.get(m);
            curDouble=0;
            curSumDouble=0;
            for (int i=0; i < workGraphValuesArr.size(); i++)
            {
              boolean dateOK=false;
              boolean stringOK=false;
              // A point belongs to a sample only when its datestring equals the title exactly, so
              // a difference in spacing keeps it out.
              if (curDate.equals(((GraphMemory)workGraphValuesArr.get(i)).datestring))
                dateOK=true;
              if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(k))) stringOK=true;
              //the last series also takes the strings grouped as others
              if ((doubleGraphOthersVal != 0) && (k == (graphStringsSortArr.size() - 1)) && (stringOK == false))
              {
                boolean otherStringBool=true;
                for (int s=0; s < graphStringsSortArr.size(); s++) 
                {
                  if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(s))) otherStringBool=false;
                }
                if (otherStringBool) stringOK=true;
              }
              if (stringOK && dateOK)
                curDouble=curDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
              if (dateOK)
                curSumDouble=curSumDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
              if (stringOK && dateOK)
                if (((GraphMemory)workGraphValuesArr.get(i)).valueresult > maxGraphSingleValue)
                  maxGraphSingleValue=((GraphMemory)workGraphValuesArr.get(i)).valueresult;
            }
            if (!iFirst) out.print(",");
            // Running totals follow the title order, which is the order of the section in the
            // file.
            if (grAcumulateValues.equals("ON"))
            {
              curDouble=curDouble+curAcumulateDouble;
              curSumDouble=curSumDouble+curAcumulateSumDouble;
            }
            out.print(formatter.format(curDouble).replaceAll(",","."));
            curAcumulateDouble=curDouble;        
            curAcumulateSumDouble=curSumDouble;
            iFirst=false;
            if (curDouble < minGraphValue)
              minGraphValue=curDouble;
            if (curDouble > maxGraphValue)
              maxGraphValue=curDouble;
            if (curSumDouble > maxGraphSumValue)
              maxGraphSumValue=curSumDouble;
          }
          out.println("\">");
        }
        out.print("<param name=sampleColors value=\"");
        for (int c=0; c < sampleColorsArr.size(); c++)
        {
          if (c > 0) out.print(",");
          out.print((String)sampleColorsArr.get(c)+"bb|"+(String)sampleColorsArr.get(c)+"ff");
        }
        out.println("\">");
        out.println("<param name=multiColorOn value=true>");
        if (maxGraphValue > maxGraphSumValue) maxGraphSumValue=maxGraphValue;
        if (maxGraphSingleValue > maxGraphSumValue) maxGraphSumValue=maxGraphSingleValue;
        // For the stacked styles the range top is the per-title sum, which covers the full stacked
        // height.
        if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("4")))
        {
          maxGraphValue=maxGraphSumValue;
        }
        log10Int=(int)Math.log10(maxGraphValue);
        maxGraphValue=(int)(maxGraphValue/Math.pow(10, log10Int-1))*Math.pow(10, log10Int-1);
        maxGraphValue=maxGraphValue+Math.pow(10, log10Int-1);
        out.println("<param name=range value="+formatter.format(maxGraphValue)+">");
        out.println("<param name=rangeStep value=100>");
        if ((maxGraphValue > 0) && (minGraphValue > 0))
          minGraphValue=0;
        out.println("<param name=lowerRange value="+formatter.format(minGraphValue)+">");  
        out.println("<param name=rangeColor value=#03475E>");
        out.println("<param name=rangeAdjusterOn value=true>");
        out.println("<param name=rangeAdjusterPosition value=right>");
        out.println("<param name=rangeaxislabel value=\""+labelValueAxe+"\">");
        out.println("<param name=sampleAxisLabel value=\""+labelStringAxe+"\">");
        out.println("<param name=sampleAxisLabelAngle value=0>");
        out.println("<param name=rangeaxislabelangle value=270>");
        out.println("<param name=sampleaxislabelfont value=\"Arial, bold, 12\">");
        out.println("<param name=rangeaxislabelfont value=\"Arial, bold, 12\">");
        out.println("<param name=sampleScrollerOn value=true>");
        out.println("<param name=valueLabelsOn value=true>");
        out.println("<param name=valueLabelStyle value=floating>");
        out.println("<param name=valueLabelFont value=Arial,bold,12>");
        out.println("<param name=font value=Verdana,bold,10>");
        out.println("<param name=sampleLabelsOn value=true>");
        out.print("<param name=sampleLabels value=\"");
        for (int i=0; i < graphDatesSortArr.size(); i++)
        {
          if (i > 0) out.print(",");
          out.print((String)graphDatesSortArr.get(i));
        }
        out.println("\">");
        out.println("<param name=samplelabelangle value=315>");  
        out.println("<param name=sampleLabelStyle value=below>"); 
        out.println("<param name=sampleLabelColor value=white>");
        out.println("<param name=legendOn value=true>");
        out.print("<param name=legendLabels value=\"");
        for (int i=0; i < graphStringsSortArr.size(); i++)
        {
          if (i > 0) out.print(",");
          out.print(((String)graphStringsSortArr.get(i)).replaceAll(",", " "));
        }
        out.println("\">");
        out.println("<param name=legendPosition value=right>");
        out.println("<param name=legendFont value=\"Verdana,bold,10\">");
        if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
        {
          out.println("<param name=3DModeOn value=true>");
          real3Ddepth=graphStringsSortArr.size()*20;
          if (real3Ddepth > 200) real3Ddepth=200;
          if (grGraphStyle.equals("1")) real3Ddepth=20;
          if (grGraphStyle.equals("3")) real3Ddepth=20;
          out.println("<param name=3DDepth value="+real3Ddepth+">");
          out.println("<param name=line3DDepth value=0.5,0.5>");
        }
        else
          out.println("<param name=3DModeOn value=false>");
        out.println("<param name=outlineOn value=false>");
        out.println("<param name=zoomOn value=true>");
        if (grGraphStyle.equals("2"))
          out.println("<param name=barType value=behind>");
        if (grGraphStyle.equals("1"))
          out.println("<param name=stackedOn value=true>");
        if (grGraphStyle.equals("4"))
          out.println("<param name=stackedOn value=true>");
        out.println("<param name=defaultGridLinesOn value=true>");
        out.println("<param name=defaultGridLinesColor value=#52B9DB>");
        out.println("<param name=valueLinesOn value=true>");
        out.println("<param name=valueLinesColor value=#52B9DB>");
        out.println("<param name=chartBackground value=#F5F6F7>");
        out.println("<param name=alternateChartBackground value=#ABDEEF>");
        out.println("<param name=background value=#F5F6F7|#CCEBF5>");
        out.println("<param name=chartForeground value=#52B9DB>");
        out.println("<param name=foreground value=#03475E>");
        if (fDBFrame.indexOf("IF0") == 0)
          out.println("<param name=\"automaticRefreshTime\" value=100>");
        out.println("</applet>");
        graphDone=true;
      }
      else
      {
        // Horizontal overlay mode: one overlay per series with palette colours cycling by index,
        // like the dated overlay branch.
        out.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.ext.jar width=1200 height=600 MAYSCRIPT>");
        out.println("<param name=chart value=line>");
        out.println("<param name=seriesCount value="+graphStringsSortArr.size()+">");
        colIdx=0;
        for (int k=0; k < graphStringsSortArr.size(); k++)
        {
          out.println("<param name=\"overlay"+k+"\" value=\"line\">");
          out.println("<param name=\"overlay"+k+"_sampleColors\" value=\""+(String)sampleColorsArr.get(colIdx)+"bb|"+(String)sampleColorsArr.get(colIdx)+"ff\">");
          colIdx++;
          if (colIdx >= sampleColorsArr.size()) colIdx=0;
          out.println("<param name=\"overlay"+k+"_3DModeOn\" value=\"true\">");
          out.println("<param name=\"overlay"+k+"_stackedOn\" value=\"true\">");          
          // Style 2 gives overlays a line depth of 0.5; the other overlay style gets 0.9.
          if (grGraphStyle.equals("2"))
            out.println("<param name=\"overlay"+k+"_line3dDepth\" value=\"0.5\">");
          else
            out.println("<param name=\"overlay"+k+"_line3dDepth\" value=\"0.9\">");
          out.println("<param name=\"overlay"+k+"_outlineOff\" value=\"true\">");

          out.print("<param name=\"overlay"+k+"_sampleValues_0\" value=\"");
          boolean iFirst=true;
          double curDouble=0;
          double curSumDouble=0;
          double curAcumulateDouble=0;
          double curAcumulateSumDouble=0;
          for (int m=0; m < graphDatesSortArr.size(); m++)
          {
            String curDate=(String)graphDatesSortArr.get(m);
            curDouble=0;
            curSumDouble=0;
            // Each overlay value is the sum of the points that match both the series and the
            // title, with unlisted labels added to the last series.
            for (int i=0; i < workGraphValuesArr.size(); i++)
            {
              boolean dateOK=false;
              boolean stringOK=false;
              if (curDate.equals(((GraphMemory)workGraphValuesArr.get(i)).datestring))
                dateOK=true;
              if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(k))) stringOK=true;
              //the last series also takes the strings grouped as others
              if ((doubleGraphOthersVal != 0) && (k == (graphStringsSortArr.size() - 1)) && (stringOK == false))
              {
                boolean otherStringBool=true;
                for (int s=0; s < graphStringsSortArr.size(); s++) 
                {
                  if (((GraphMemory)workGraphValuesArr.get(i)).namestring.equals(graphStringsSortArr.get(s))) otherStringBool=false;
                }
                if (otherStringBool) stringOK=true;
              }
              if (stringOK && dateOK)
                curDouble=curDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
              if (dateOK)
                curSumDouble=curSumDouble+(((GraphMemory)workGraphValuesArr.get(i)).valueresult);
              if (stringOK && dateOK)
                if (((GraphMemory)workGraphValuesArr.get(i)).valueresult > maxGraphSingleValue)
                  maxGraphSingleValue=((GraphMemory)workGraphValuesArr.get(i)).valueresult;
            }
            if (!iFirst) out.print(",");
            if (grAcumulateValues.equals("ON"))
            {
              curDouble=curDouble+curAcumulateDouble;
              curSumDouble=curSumDouble+curAcumulateSumDouble;
            }
            out.print(formatter.format(curDouble).replaceAll(",","."));
            curAcumulateDouble=curDouble;        
            curAcumulateSumDouble=curSumDouble;
            iFirst=false;
            if (curDouble < minGraphValue)
              minGraphValue=curDouble;
            if (curDouble > maxGraphValue)
              maxGraphValue=curDouble;
            if (curSumDouble > maxGraphSumValue)
              maxGraphSumValue=curSumDouble;
          }
          out.println("\">");
        }
        // The sample count equals the number of horizontal titles, so every overlay series covers
        // the same samples.
        out.println("<param name=\"sampleCount\" value=\""+graphDatesSortArr.size()+"\">");
        out.print("<param name=sampleColors value=\"");
        for (int c=0; c < sampleColorsArr.size(); c++)
        {
          if (c > 0) out.print(",");
          out.print((String)sampleColorsArr.get(c));
        }
        out.println("\">");
        out.println("<param name=multiColorOn value=\"true\">");
        // As in the dated overlay chart, the range top here comes from the largest printed value
        // without the stack sum.
        log10Int=(int)Math.log10(maxGraphValue);
        maxGraphValue=(int)(maxGraphValue/Math.pow(10, log10Int-1))*Math.pow(10, log10Int-1);
        maxGraphValue=maxGraphValue+Math.pow(10, log10Int-1);
        out.println("<param name=range value=\""+formatter.format(maxGraphValue)+"\">");
        out.println("<param name=rangeStep value=\"100\">");
        if ((maxGraphValue > 0) && (minGraphValue > 0))
          minGraphValue=0;
        out.println("<param name=lowerRange value=\""+formatter.format(minGraphValue)+"\">");  
        out.println("<param name=rangeColor value=\"#03475E\">");
        out.println("<param name=rangeAdjusterOn value=\"true\">");
        out.println("<param name=rangeAdjusterPosition value=right>");
        out.println("<param name=rangeaxislabel value=\""+labelValueAxe+"\">");
        out.println("<param name=sampleAxisLabel value=\""+labelStringAxe+"\">");
        out.println("<param name=sampleAxisLabelAngle value=0>");
        out.println("<param name=rangeaxislabelangle value=270>");
        out.println("<param name=sampleaxislabelfont value=\"Arial, bold, 12\">");
        out.println("<param name=rangeaxislabelfont value=\"Arial, bold, 12\">");
        out.println("<param name=sampleScrollerOn value=true>");
        out.println("<param name=valueLabelsOn value=true>");
        out.println("<param name=valueLabelStyle value=floating>");
        out.println("<param name=valueLabelFont value=Arial,bold,12>");
        out.println("<param name=font value=Verdana,bold,10>");
        out.println("<param name=sampleLabelsOn value=true>");
        out.print("<param name=sampleLabels value=\"");
        for (int i=0; i < graphDatesSortArr.size(); i++)
        {
          if (i > 0) out.print(",");
          out.print((String)graphDatesSortArr.get(i));
        }
        out.println("\">");
        out.println("<param name=samplelabelangle value=315>");  
        out.println("<param name=sampleLabelStyle value=below>"); 
        out.println("<param name=sampleLabelColor value=white>");
        out.println("<param name=legendOn value=true>");
        out.print("<param name=legendLabels value=\"");
        for (int i=0; i < graphStringsSortArr.size(); i++)
        {
          if (i > 0) out.print(",");
          out.print(((String)graphStringsSortArr.get(i)).replaceAll(",", " "));
        }
        out.println("\">");
        out.println("<param name=legendPosition value=right>");
        out.println("<param name=legendFont value=\"Verdana,bold,10\">");
        // The base chart gets the same 3D depth rule as the other series charts.
        if ((grGraphStyle.equals("1")) || (grGraphStyle.equals("2")) || (grGraphStyle.equals("3")))
        {
          out.println("<param name=3DModeOn value=true>");
          real3Ddepth=graphStringsSortArr.size()*20;
          if (real3Ddepth > 200) real3Ddepth=200;
          if (grGraphStyle.equals("1")) real3Ddepth=20;
          if (grGraphStyle.equals("3")) real3Ddepth=20;
          out.println("<param name=3DDepth value="+real3Ddepth+">");
          out.println("<param name=line3DDepth value=0.5,0.5>");
        }
        else
          out.println("<param name=3DModeOn value=false>");
        out.println("<param name=outlineOn value=false>");
        out.println("<param name=zoomOn value=true>");
        out.println("<param name=defaultGridLinesOn value=true>");
        out.println("<param name=defaultGridLinesColor value=#52B9DB>");
        out.println("<param name=valueLinesOn value=true>");
        out.println("<param name=valueLinesColor value=#52B9DB>");
        out.println("<param name=chartBackground value=#F5F6F7>");
        out.println("<param name=alternateChartBackground value=#ABDEEF>");
        out.println("<param name=background value=#F5F6F7|#CCEBF5>");
        out.println("<param name=chartForeground value=#52B9DB>");
        out.println("<param name=foreground value=#03475E>");
        if (fDBFrame.indexOf("IF0") == 0)
          out.println("<param name=\"automaticRefreshTime\" value=100>");
        out.println("</applet>");
        graphDone=true;
      }
    }

    // Page finishing runs only when one of the branches above wrote an applet.
    if (graphDone)
    {
      if (fDBFrame.indexOf("IF0") == 0)
      {
        // Closes the scroll-following div opened before the chart. It then adds a fixed 19px
        // header strip holding a frame; conditional comments give older IE absolute positioning
        // driven by scroll expressions.
        out.println("</DIV>");
        out.println("<!-- [if IE 10] --><style type=\"text/css\">");
        out.println("<!--#OVRGRPHHDR { position: fixed; z-index: 10; top: 0; left: 0; width : 100%; height : 19px }-->");
        out.println("</style><!-- [endif] -->");
        out.println("<!-- [if !IE] --><style type=\"text/css\">");
        out.println("<!--#OVRGRPHHDR { position: fixed; z-index: 10; top: 0; left: 0; width : 100%; height : 19px }-->");
        out.println("</style><!-- [endif] -->");
        out.println("<!--[if lt IE 10]><style type=\"text/css\">");
        out.println("<!--#OVRGRPHHDR { position: absolute; z-index: 10; top: expression(0+body.scrollTop); left: expression(0+body.scrollLeft); width : 100%; height : 19px }-->");
        out.println("</style><![endif]-->");
        out.println("<DIV ID=\"OVRGRPHHDR\">");
        // The header frame is named and loaded with "H" in front of the current frame name, and it
        // passes the dashboard type and target, escaped, to the dashboard frame page type.
        out.print("<IFRAME NAME=\"H"+escHtml(fDBFrame)+"\" ID=\"H"+escHtml(fDBFrame)+"\" SRC=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdDBoardFrame+"&F_DBFRAME=H"+escHtml(fDBFrame)+"&F_DBTYPE="+escHtml(fDBType)+"&F_DBTARGET="+escHtml(fDBTarget)+"\" ");
        out.println("cellSpacing=0 cellPadding=0 FRAMEBORDER=0 SCROLLING=NO WIDTH=100% HEIGHT=19px></IFRAME></DIV>");
        // In the dashboard the page's GrAppletResize script sizes the chart.
        out.println("<SCRIPT LANGUAGE=\"JavaScript\">GrAppletResize();</SCRIPT>");
      }
      else
        out.println("<SCRIPT LANGUAGE=\"JavaScript\">document.applets[0].width=document.body.offsetWidth-22;document.applets[0].height=document.body.offsetHeight-116;</SCRIPT>");
    }

    // The same value comes back whether or not a chart was drawn, so callers cannot tell a missing
    // file or an empty selection from this result.
    return 1;
  }


}
