/*
 * Provides HTML diagnostic and data-copy pages for a database, written to the caller's
 * PrintWriter. The pages cover query result tables, a server and system report, an SQL entry form,
 * and a parameter-layout comparison report. RunSql renders any query as an HTML table; ConfigSet
 * prints JVM and environment settings, ensures a set of directories exist, and then calls RunSql
 * for many fixed queries. CopyTable turns one table into DROP/CREATE/INSERT script text and writes
 * it through writeToCopyFile. The ConfigMakeTable methods wrap CopyTable with
 * openCopyFile/closeCopyFile. ConfigDataInsert replays script files line by line. The only shared
 * state is the static logger and the static maps of other classes that some methods read.
 */
package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ConfigFuns {

     /**
      * Shared log4j logger. Every method here that swallows an exception reports it here, at error
      * or debug level, instead of rethrowing.
      */
     static Logger logger = Logger.getLogger(ConfigFuns.class);

     /**
      * Returns the text stored under pCode in the shared GlobalLangs.langMap, or null when the key
      * is absent. ConfigForm uses it for the submit button label.
      */
     private static String GetLang(String pCode) {
         return (String)GlobalLangs.langMap.get(pCode);
     }

     /**
      * Escapes the five HTML-special characters so text can go inside element content or a double-
      * or single-quoted attribute. For example, a<"b"> becomes a&lt;&quot;b&quot;&gt;. A null
      * input returns null; println and string concatenation then print it as "null".
      */
     private static String htmlEncode(String s) {
         if (s == null) return null;
         StringBuilder sb = new StringBuilder(s.length());
         for (int i = 0; i < s.length(); i++) {
             char c = s.charAt(i);
             switch (c) {
                 case '&': sb.append("&amp;"); break;
                 case '<': sb.append("&lt;"); break;
                 case '>': sb.append("&gt;"); break;
                 case '"': sb.append("&quot;"); break;
                 case '\'': sb.append("&#39;"); break;
                 default: sb.append(c);
             }
         }
         return sb.toString();
     }

     /**
      * Opens a buffered writer on a file of the given name inside a fixed directory. If the file
      * cannot be created, the error is logged and null is returned. Callers do not check for null:
      * the write and close helpers catch the resulting exception and log it, so a failed open
      * produces log entries rather than a script file.
      */
     private static Writer openCopyFile(String fileName) {
         Writer outCopy=null;
         try
         {
            String sourceFile = "C:\\jdev9033\\" + fileName;
            // Output is encoded in the windows-1250 character set, so characters outside that set
            // cannot be written as themselves.
            outCopy = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(sourceFile), "windows-1250"));
         }
         catch(Exception e)
         {
           logger.error(e.getMessage(),e);
         }
         return outCopy;
     }

     /**
      * Flushes and closes the writer. Any failure, including a null writer from a failed open, is
      * logged and not rethrown, so callers carry on with the next table.
      */
     private static void closeCopyFile(Writer outCopy) {
         try
         {
            outCopy.flush();
            outCopy.close();
         }
         catch(Exception e)
         {
           logger.error(e.getMessage(),e);
         }
     }

     /**
      * Writes one piece of script text. Each call flushes, so text already written stays in the
      * file if a later step throws. A write error is logged only, and the caller is not told.
      */
     private static void writeToCopyFile(Writer outCopy, String row) {
         try
         {
            outCopy.write(row);
            // Flushing on every call costs one flush per column fragment in CopyTable.
            outCopy.flush();
         }
         catch(Exception e)
         {
           logger.error(e.getMessage(),e);
         }
     }

     /**
      * Executes pSql and prints the result as an HTML table titled pTitle. It prints a leading #
      * column holding the row number, then at most pIterupt data rows. Values are printed as they
      * come from getString, with no HTML escaping. The method returns "" on success, or the
      * exception message if the statement, the metadata or the output fails. Output already
      * printed before a failure stays in the page. The Statement and ResultSet are not closed
      * here.
      */
     public static String RunSql(Connection con, PrintWriter out, String  pSql,
                                String pTitle, int pIterupt) {
     int nextRec = 1;
     int cntRec = 1;
     int countRec = 0;
     String retStr = "";
     try
     {
          Statement cnfSt = con.createStatement();
          ResultSet cnfRs = cnfSt.executeQuery(pSql);
          ResultSetMetaData cnfRsmd = cnfRs.getMetaData();

          // The column count sizes both header rows. Every data row has numColumns+1 cells because
          // of the leading # cell.
          int numColumns = cnfRsmd.getColumnCount();
            out.println("<TABLE BORDER=1>");
            // Wide results split the title row into an 8-column cell and a filler cell, so the
            // title does not stretch over every column. With 12 columns, the spans are 8 and
            // 12-7=5, giving 13, which matches the 12 data cells plus the # cell.
            if( numColumns > 10)
            out.println("<TR><TH COLSPAN=8 class=\"HeaderText\"> Table name : " + pTitle + "</TH><TH COLSPAN=" + (numColumns - 7) + " class=\"HeaderText\">&nbsp;</TH></TR>");
            else
            out.println("<TR><TH COLSPAN=" + (numColumns+1) + " class=\"HeaderText\"> Table name : " + pTitle + "</TH></TR>");
            out.println("<TR><TH>#</TH>");
          // JDBC column indexes are 1-based, so the loop runs from 1 to numColumns inclusive.
          for (int i=1;i<numColumns+1;i++)
          {
               out.println("<TH NOWRAP>" + cnfRsmd.getColumnName(i) + "</TH>");
          }
          out.println("</TR>");
          countRec = 0;
          // next() is evaluated before the row cap. When countRec reaches pIterupt, the cursor has
          // already moved to one extra row, which is not printed. A pIterupt of 0 or less prints
          // the header only.
          while ((cnfRs.next()) && (countRec < pIterupt))
          {
                countRec = countRec + 1;
                nextRec = 1;
                cntRec = 1;
                out.println("<TR>");
                // getRow gives the cursor's 1-based position, so the # column counts 1, 2, 3 … in
                // fetch order.
                out.println("<TD NOWRAP>" + cnfRs.getRow() + "</TD>");
                // Read columns until the index runs past the last one
                while (nextRec == 1)
                {
                    try
                    {
                      // The inner loop has no column limit. It keeps calling getString with a
                      // rising index until the driver throws for an index past the last column.
                      // That exception ends the row. An error on a valid column would also end the
                      // row early, leaving it short of cells.
                      out.println("<TD NOWRAP>" + cnfRs.getString(cntRec) + "</TD>");
                      cntRec = cntRec + 1;
                    }
                    catch (Exception eRead)
                    {
                      // This is the expected way a row ends, so it is logged at debug level and
                      // not as an error.
                      logger.debug( eRead.getMessage(),eRead);
                      nextRec = 0;
                    }
                }
                out.println("</TR>");
          }
          out.println("</TABLE>");

     }
     catch(Exception e)
     {
        logger.error(e.getMessage(),e);
        // Only the message is returned. The caller has to check for a non-empty string to know the
        // table was incomplete.
        retStr = e.getMessage();
     }
     return retStr;
     }

     /**
      * Writes a table as SQL script text to outCopy. pType 1 writes DROP and CREATE statements, 2
      * writes INSERT statements, and 3 writes both; any other value writes nothing. pInterupt caps
      * the number of rows turned into INSERTs. Progress counts and errors go to the HTML out
      * writer. The DDL holds column names, type names, and a length for VARCHAR2 only; it has no
      * keys, defaults or constraints.
      */
     public static void CopyTable(Connection con, PrintWriter out, Writer outCopy,
                                  String pTable, int pInterupt, int pType)
     {
     int countRec = 0;
     // Any single quote inside a value is replaced with a backtick before the value is wrapped in
     // quotes. This keeps each literal from ending early, but it changes the stored text.
     char firstChar = 0x27;   // "'"
     char secondChar = 0x60;  // "`"
     ResultSet rsTest=null;
     String vSql = "";
     int lCrDateSort=1,lLength=0;
     Properties props = System.getProperties();
     // The platform line separator ends each script line. Each INSERT sits on its own line with a
     // blank line before it.
     String lnSepar = (String) props.get("line.separator");

     // Check whether the table can be sorted by creation_date
     vSql = " select * from " + pTable ;
     // This probe runs the same table with a creation_date ordering. If the table has no such
     // column, the statement throws and sorting is turned off for the real query.
     vSql = vSql + " where rownum = 1 " ;
     vSql = vSql + " order by creation_date desc " ;
     try
     {
       Statement stTest = con.createStatement();
       rsTest = stTest.executeQuery(vSql);
       // lCrDateSort already starts at 1, so an empty table still counts as sortable. Only an
       // exception from the probe clears the flag.
       if( rsTest.next() )
          lCrDateSort = 1;
     }
     catch (Exception eQueryExecTest)
     {
           // Any failure of the probe, not only a missing column, disables the ordering. The real
           // query below then runs unsorted.
           lCrDateSort = 0;
     }
     vSql = " select * from " + pTable;
       if (pInterupt == 1)
       {
            // A cap of exactly 1 also limits the query itself to one row in the database, using
            // the rownum pseudo-column. Larger caps are applied only by the fetch loop.
            vSql = vSql + " where rownum = 1 " ;
       }
       if (lCrDateSort == 1)
       {
            // The newest rows by creation_date come first. When the cap cuts the fetch short, the
            // most recent rows are the ones kept.
            vSql = vSql + " order by creation_date desc " ;
       }
    try
    {
          Statement cnfSt = con.createStatement();
          ResultSet cnfRs = cnfSt.executeQuery(vSql);
          ResultSetMetaData cnfRsmd = cnfRs.getMetaData();
          int numColumns = cnfRsmd.getColumnCount();
          // The metadata is read before any rows. That is why the DDL can be written even for an
          // empty table.
          if ((pType == 1) || (pType == 3))
          {
            // create table
            writeToCopyFile(outCopy, "DROP TABLE " + pTable + "; ");
            writeToCopyFile(outCopy, lnSepar);
            writeToCopyFile(outCopy, "CREATE TABLE " + pTable + " ( ");
            for (int i=1;i<numColumns+1;i++)
            {
               if (i == 1)
               {
                  writeToCopyFile(outCopy, cnfRsmd.getColumnName(i)) ;
               }
               else
               {
                  writeToCopyFile(outCopy, ", " + cnfRsmd.getColumnName(i)) ;
               }
               writeToCopyFile(outCopy, " " + cnfRsmd.getColumnTypeName(i)) ;
               // Only VARCHAR2 columns get a length in the DDL. A reported precision of 0 is
               // written as 250, so the CREATE statement still has a size. For example, precision
               // 0 gives VARCHAR2(250).
               if (cnfRsmd.getColumnTypeName(i).equals("VARCHAR2"))
               {
                  lLength = cnfRsmd.getPrecision(i);
                  if (lLength == 0)
                     lLength = 250;
                  writeToCopyFile(outCopy, "(" + lLength + ")");
               }
               writeToCopyFile(outCopy, lnSepar);
            }
            // Closes the CREATE statement with the terminator on the same line.
            writeToCopyFile(outCopy, " );" + lnSepar);
          }
          // create inserts
          if ((pType == 2) || (pType == 3))
          {
          // The same next-then-cap order as RunSql applies. For example, a cap of 200000 on a
          // 250000-row table writes 200000 INSERTs.
          countRec = 0;
          while ((cnfRs.next()) && (countRec < pInterupt))
          {
             countRec = countRec + 1;
             writeToCopyFile(outCopy, lnSepar + "INSERT INTO " + pTable + " ( ");
            for (int i=1;i<numColumns+1;i++)
            {
               if (i == 1)
               {
                  writeToCopyFile(outCopy, cnfRsmd.getColumnName(i)) ;
               }
               else
               {
                  writeToCopyFile(outCopy, ", " + cnfRsmd.getColumnName(i)) ;
               }
            }
            writeToCopyFile(outCopy, ") VALUES (");
            for (int i=1;i<numColumns+1;i++)
            {
                if (i > 1)
                   writeToCopyFile(outCopy, ", ");
                // Character and ROWID columns are written as quoted literals. DATE columns are
                // wrapped in to_date. Every other type is written bare, exactly as getString
                // returns it. A SQL NULL becomes the NULL keyword in all three branches.
                if (cnfRsmd.getColumnTypeName(i).equals("VARCHAR2") ||
                    cnfRsmd.getColumnTypeName(i).equals("VARCHAR") ||
                    cnfRsmd.getColumnTypeName(i).equals("ROWID"))
                {
                    if (cnfRs.getString(i) != null)
                    {
                        // For example, O'Neil is written as 'O`Neil'.
                        writeToCopyFile(outCopy, "'" + ((cnfRs.getString(i)).replace(firstChar, secondChar)) + "'");
                    }
                    else
                    {
                        writeToCopyFile(outCopy, " NULL ") ;
                    }
                }
                else
                {
                   if (cnfRsmd.getColumnTypeName(i).equals("DATE"))
                   {
                         // getString is only used to test for SQL NULL. The value itself is
                         // rebuilt from getDate and getTime.
                         if (cnfRs.getString(i) != null)
                         {
                    // Include time
                              writeToCopyFile(outCopy, "to_date('" + cnfRs.getDate(i) + " " + cnfRs.getTime(i) +"','YYYY-MM-DD HH24:MI:SS')");
                         }
                         else
                         {
                            writeToCopyFile(outCopy, " NULL ");
                         }
                   }
                   else
                   {
                         if (cnfRs.getString(i) != null)
                         {
                            // Non-character values, such as numbers, are also passed through the
                            // quote replacement before being written unquoted.
                            writeToCopyFile(outCopy, cnfRs.getString(i).replace(firstChar, secondChar));
                         }
                         else
                         {
                            writeToCopyFile(outCopy, " NULL ") ;
                         }
                   }
                }
            }
            writeToCopyFile(outCopy, ");" + lnSepar);
            // Progress is printed to the page only at these fixed counts, and once more after the
            // loop, so a long copy shows it is still running.
            if ((countRec == 1000)  || (countRec ==  5000) || (countRec == 10000) ||
                (countRec == 20000) || (countRec == 30000) || (countRec == 50000) ||
                (countRec == 100000)|| (countRec == 200000)|| (countRec == 300000))
                {
                   out.println(countRec + ":" + pTable + "<BR>");
                   out.flush();
                }
          }
          // This final count line is inside the pType 2/3 branch, so a DDL-only call prints no
          // count.
          out.println(countRec + ":" + pTable + "<BR>");
          out.flush();
          }
    } // try
    catch (Exception e)
    {
      e.printStackTrace();
      logger.error(e.getMessage(),e);
      // Any failure ends the copy of this table, leaving a partial script. The page shows only the
      // table name, while the stack trace goes to standard error and the log.
      out.println("Error : "+ pTable + "<BR>");
    } //catch
     }

     /**
      * Returns the row count of pTable from count(*). A query failure is logged and returns 0,
      * which looks the same as an empty table.
      */
     public static int IsUsed(Connection con, String pTable)
     {
     int countRec = 0;
     countRec = 0;
     String vSql = " select count(*) from " + pTable;
     try
     {
       Statement cntSt = con.createStatement();
       ResultSet cntRs = cntSt.executeQuery(vSql);
       while(cntRs.next())
       {
                   // count(*) gives a single row, so the loop stores one value.
                   countRec = cntRs.getInt(1);
       }
     }
     catch(Exception e)
     {
        logger.error(e.getMessage(),e);
     }
     return countRec;
     }

     /**
      * Prints an HTML report of the server. It shows all JVM system properties and environment
      * variables, then checks six fixed directories under the catalina.home system property and
      * creates any that are missing. Last, it dumps many fixed queries through RunSql. RunSql's
      * return messages are ignored, so one failing query only leaves its table incomplete and the
      * next query still runs.
      */
     public static void ConfigSet(Connection con, PrintWriter out)
     {
     Map envMap;
     Set setEnv;
     Iterator itEnv;
     String envKey,envValue;


     out.println("System settings." + "<BR>");
     Properties props = System.getProperties();
     Enumeration enumr = props.propertyNames();
     while(enumr.hasMoreElements())
     {
       String propName = (String) enumr.nextElement();
       String propValue = (String) props.get(propName);
       out.println(propName + " : " + propValue + "<BR>");
     }
         // Environment variables are listed in the map's key order, which may differ between runs.
         envMap = System.getenv();
         setEnv = envMap.keySet();
         itEnv = setEnv.iterator();
         out.println("Environment variables"+ "<BR>");
         while (itEnv.hasNext()){
              envKey = (String)itEnv.next();
              envValue = (String)envMap.get(envKey);
              out.println(envKey + " = " + envValue + "<BR>");
         }

         // Check directories structure to Tomcat
         String catHomeValue = (String) props.get("catalina.home");
         String tomDir = "" ;
         boolean dirExists = false, sucCreation = false;
         // The directory checks run only when catalina.home is set. Without it, no directories are
         // checked or created.
         if (catHomeValue != null)
         {
              tomDir = "secure" ;
              dirExists = new File(catHomeValue + File.separator + tomDir).exists();
              if (dirExists)
                 out.println("Directory " + tomDir + " exists.<BR>");
              else
              {
                 // mkdir creates only the last path segment. If catalina.home itself does not
                 // exist, creation fails and a warning is printed.
                 sucCreation = new File(catHomeValue + File.separator + tomDir).mkdir();
                 if( ! sucCreation)
                    out.println("Warning " + tomDir + " was not created!<BR>");
                 else
                  out.println("Directory " + tomDir + " was successfuly created!<BR>");
              }
              tomDir = "save" ;
              dirExists = new File(catHomeValue + File.separator + tomDir).exists();
              if (dirExists)
                 out.println("Directory " + tomDir + " exists.<BR>");
              else
              {
                 sucCreation = new File(catHomeValue + File.separator + tomDir).mkdir();
                 if( ! sucCreation)
                    out.println("Warning " + tomDir + " was not created!<BR>");
                 else
                  out.println("Directory " + tomDir + " was successfuly created!<BR>");
              }
              tomDir = "reps" ;
              dirExists = new File(catHomeValue + File.separator + tomDir).exists();
              if (dirExists)
                 out.println("Directory " + tomDir + " exists.<BR>");
              else
              {
                 sucCreation = new File(catHomeValue + File.separator + tomDir).mkdir();
                 if( ! sucCreation)
                    out.println("Warning " + tomDir + " was not created!<BR>");
                 else
                  out.println("Directory " + tomDir + " was successfuly created!<BR>");
              }
              tomDir = "pages" ;
              dirExists = new File(catHomeValue + File.separator + tomDir).exists();
              if (dirExists)
                 out.println("Directory " + tomDir + " exists.<BR>");
              else
              {
                 sucCreation = new File(catHomeValue + File.separator + tomDir).mkdir();
                 if( ! sucCreation)
                    out.println("Warning " + tomDir + " was not created!<BR>");
                 else
                  out.println("Directory " + tomDir + " was successfuly created!<BR>");
              }
              tomDir = "extpages" ;
              dirExists = new File(catHomeValue + File.separator + tomDir).exists();
              if (dirExists)
                 out.println("Directory " + tomDir + " exists.<BR>");
              else
              {
                 sucCreation = new File(catHomeValue + File.separator + tomDir).mkdir();
                 if( ! sucCreation)
                    out.println("Warning " + tomDir + " was not created!<BR>");
                 else
                  out.println("Directory " + tomDir + " was successfuly created!<BR>");
              }
              tomDir = "help" ;
              dirExists = new File(catHomeValue + File.separator + tomDir).exists();
              if (dirExists)
                 out.println("Directory " + tomDir + " exists.<BR>");
              else
              {
                 sucCreation = new File(catHomeValue + File.separator + tomDir).mkdir();
                 if( ! sucCreation)
                    out.println("Warning " + tomDir + " was not created!<BR>");
                 else
                  out.println("Directory " + tomDir + " was successfuly created!<BR>");
              }
       }

     String vSql = "";
       vSql = "SELECT * from APPS.FND_PRODUCT_GROUPS " ;
       // Every query shows at most 100 rows, except MTL_SYSTEM_ITEMS, which is ordered
       // newest-first and allowed 200.
       RunSql(con,out,vSql,"FND_PRODUCT_GROUPS", 100);
       vSql = "SELECT * from APPS.FND_APPLICATION " ;
       RunSql(con,out,vSql,"FND_APPLICATION", 100);
       vSql = "SELECT * from APPS.GL_SETS_OF_BOOKS gsob " ;
       RunSql(con,out,vSql,"GL_SETS_OF_BOOKS", 100);
       vSql = "SELECT * FROM APPS.MTL_PARAMETERS mpa " ;
       RunSql(con,out,vSql,"MTL_PARAMETERS", 100);
       vSql = "SELECT * FROM APPS.BOM_PARAMETERS " ;
       RunSql(con,out,vSql,"BOM_PARAMETERS", 100);
       vSql = "SELECT * FROM APPS.WIP_PARAMETERS " ;
       RunSql(con,out,vSql,"WIP_PARAMETERS", 100);
       vSql = "SELECT * FROM APPS.MRP_ASSIGNMENT_SETS mas " ;
       RunSql(con,out,vSql,"MRP_ASSIGNMENT_SETS", 100);
       vSql = "SELECT * FROM APPS.BOM_CALENDARS " ;
       RunSql(con,out,vSql,"BOM_CALENDARS", 100);
       vSql = "SELECT * from APPS.BOM_DEPARTMENTS " ;
       RunSql(con,out,vSql,"BOM_DEPARTMENTS", 100);
       vSql = "SELECT * FROM APPS.CST_COST_TYPES " ;
       RunSql(con,out,vSql,"CST_COST_TYPES", 100);
       vSql = "SELECT * from APPS.MTL_SYSTEM_ITEMS order by creation_date desc " ;
       RunSql(con,out,vSql,"MTL_SYSTEM_ITEMS", 200);
       vSql = "SELECT * from APPS.MTL_ITEM_STATUS " ;
       RunSql(con,out,vSql,"MTL_ITEM_STATUS", 100);
       vSql = "SELECT * from APPS.FND_LOOKUP_VALUES where lookup_type = 'ITEM_TYPE' " ;
       RunSql(con,out,vSql,"ITEM_TYPES", 100);
       vSql = "SELECT * FROM APPS.MTL_CATEGORY_SETS_TL mcs " ;
       RunSql(con,out,vSql,"MTL_CATEGORY_SETS", 100);
       vSql = "SELECT * FROM APPS.MTL_SECONDARY_INVENTORIES " ;
       RunSql(con,out,vSql,"MTL_SECONDARY_INVENTORIES", 100);
       vSql = "SELECT * FROM APPS.MTL_PHYSICAL_INVENTORIES " ;
       RunSql(con,out,vSql,"MTL_PHYSICAL_INVENTORIES", 100);
       vSql = "SELECT * FROM APPS.MTL_TRANSACTION_TYPES trx " ;
       RunSql(con,out,vSql,"MTL_TRANSACTION_TYPES", 100);
       vSql = "SELECT * FROM APPS.MTL_TRANSACTION_REASONS mtr " ;
       RunSql(con,out,vSql,"MTL_TRANSACTION_REASONS", 100);
       vSql = "SELECT * FROM APPS.MTL_PLANNERS " ;
       RunSql(con,out,vSql,"MTL_PLANNERS", 100);
       vSql = "SELECT * FROM APPS.MTL_UNITS_OF_MEASURE_TL " ;
       RunSql(con,out,vSql,"MTL_UNITS_OF_MEASURE_TL", 100);
       vSql = "SELECT * from APPS.WIP_ENTITIES " ;
       RunSql(con,out,vSql,"WIP_ENTITIES", 100);
       vSql = "SELECT * from APPS.MFG_LOOKUPS " ;
       RunSql(con,out,vSql,"MFG_LOOKUPS", 100);
       vSql = "SELECT * from APPS.FND_LOOKUP_VALUES_VL " ;
       RunSql(con,out,vSql,"FND_LOOKUP_VALUES_VL", 100);
       vSql = "SELECT * from APPS.BOM_CALENDAR_DATES " ;
       RunSql(con,out,vSql,"BOM_CALENDAR_DATES", 100);
       vSql = "SELECT * from APPS.GL_DAILY_RATES gdr " ;
       RunSql(con,out,vSql,"GL_DAILY_RATES", 100);
       vSql = "SELECT * from APPS.FND_USER " ;
       RunSql(con,out,vSql,"FND_USER", 100);
       vSql = "SELECT * from APPS.FND_TABLES " ;
       RunSql(con,out,vSql,"FND_TABLES", 100);

     // AP and AR
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       // Each group is built from single-row count(*) subqueries joined in one FROM list. The
       // result is one row with one column per table, named by its alias. For example, the AP & AR
       // query gives a single row of 13 counts.
       vSql = vSql + "( SELECT count(*) ainv from APPS.AP_INVOICES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) adistr from APPS.AP_INVOICE_DISTRIBUTIONS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) ainvpay from APPS.AP_INVOICE_PAYMENTS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) aha from APPS.AP_AE_HEADERS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) ala from APPS.AP_AE_LINES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) apaysched from APPS.AP_PAYMENT_SCHEDULES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) abank from APPS.AP_BANK_ACCOUNTS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) abankbr from APPS.AP_BANK_BRANCHES ) " ;
       vSql = vSql + ", ( SELECT count(*) aplookup from APPS.AP_LOOKUP_CODES ) " ;
       vSql = vSql + ", ( SELECT count(*) apterms from APPS.AP_TERMS_TL ) " ;
       vSql = vSql + ", ( SELECT count(*) apchecks from APPS.AP_CHECKS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) aptax from APPS.AP_TAX_CODES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) arlookup from APPS.AR_LOOKUPS ) " ;
       // If any one table in a group is missing, the whole group query fails, and that group
       // prints only its header.
       RunSql(con,out,vSql,"AP & AR", 100);
    // BOM
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) bparam from APPS.BOM_PARAMETERS ) " ;
       vSql = vSql + ", ( SELECT count(*) bres from APPS.BOM_RESOURCES ) " ;
       vSql = vSql + ", ( SELECT count(*) bom from APPS.BOM_BILL_OF_MATERIALS ) " ;
       vSql = vSql + ", ( SELECT count(*) bic from APPS.BOM_INVENTORY_COMPONENTS ) " ;
       vSql = vSql + ", ( SELECT count(*) brd from APPS.BOM_REFERENCE_DESIGNATORS ) " ;
       vSql = vSql + ", ( SELECT count(*) bortg from APPS.BOM_OPERATIONAL_ROUTINGS ) " ;
       vSql = vSql + ", ( SELECT count(*) bos from APPS.BOM_OPERATION_SEQUENCES ) " ;
       vSql = vSql + ", ( SELECT count(*) bores from APPS.BOM_OPERATION_RESOURCES ) " ;
       vSql = vSql + ", ( SELECT count(*) bso from APPS.BOM_STANDARD_OPERATIONS ) " ;
       RunSql(con,out,vSql,"BOM", 100);
    // CST
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) cct from APPS.CST_COST_TYPES ) " ;
       vSql = vSql + ", ( SELECT count(*) cic from APPS.CST_ITEM_COSTS ) " ;
       vSql = vSql + ", ( SELECT count(*) cicd from APPS.CST_ITEM_COST_DETAILS ) " ;
       vSql = vSql + ", ( SELECT count(*) ciod from APPS.CST_ITEM_OVERHEAD_DEFAULTS ) " ;
       RunSql(con,out,vSql,"CST", 100);
    // ENG
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) ecr from APPS.ENG_CHANGE_REASONS ) " ;
       vSql = vSql + ", ( SELECT count(*) eec from APPS.ENG_ENGINEERING_CHANGES ) " ;
       vSql = vSql + ", ( SELECT count(*) eri from APPS.ENG_REVISED_ITEMS ) " ;
       vSql = vSql + ", ( SELECT count(*) erc from APPS.ENG_REVISED_COMPONENTS ) " ;
       RunSql(con,out,vSql,"ENG", 100);
    // FA
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) fab from APPS.FA_ADDITIONS_B ) " ;
       vSql = vSql + ", ( SELECT count(*) fat from APPS.FA_ADDITIONS_TL ) " ;
       vSql = vSql + ", ( SELECT count(*) fbook from APPS.FA_BOOKS ) " ;
       vSql = vSql + ", ( SELECT count(*) fadet from APPS.FA_DEPRN_DETAIL ) " ;
       RunSql(con,out,vSql,"FA", 100);
    // FND
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) fuser from APPS.FND_USER ) " ;
       vSql = vSql + ", ( SELECT count(*) flookup from APPS.FND_LOOKUP_VALUES ) " ;
       vSql = vSql + ", ( SELECT count(*) fterrit from APPS.FND_TERRITORIES ) " ;
       RunSql(con,out,vSql,"FND", 100);
    // GL
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) gdayrate from APPS.GL_DAILY_RATES ) " ;
       vSql = vSql + ", ( SELECT count(*) gcc from APPS.GL_CODE_COMBINATIONS ) " ;
       vSql = vSql + ", ( SELECT count(*) gsobook from APPS.GL_SETS_OF_BOOKS ) " ;
       vSql = vSql + ", ( SELECT count(*) gjl from APPS.GL_JE_LINES ) " ;
       vSql = vSql + ", ( SELECT count(*) gjh from APPS.GL_JE_HEADERS ) " ;
       vSql = vSql + ", ( SELECT count(*) gjb from APPS.GL_JE_BATCHES ) " ;
       vSql = vSql + ", ( SELECT count(*) gjc from APPS.GL_JE_CATEGORIES ) " ;
       vSql = vSql + ", ( SELECT count(*) gjs from APPS.GL_JE_SOURCES ) " ;
       vSql = vSql + ", ( SELECT count(*) gps from APPS.GL_PERIOD_STATUSES ) " ;
       RunSql(con,out,vSql,"GL", 100);
    // MFG MRP
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) mfglookup from APPS.MFG_LOOKUPS ) " ;
       vSql = vSql + ", ( SELECT count(*) mas from APPS.MRP_ASSIGNMENT_SETS ) " ;
       vSql = vSql + ", ( SELECT count(*) msa from APPS.MRP_SR_ASSIGNMENTS ) " ;
       vSql = vSql + ", ( SELECT count(*) msro from APPS.MRP_SR_RECEIPT_ORG ) " ;
       vSql = vSql + ", ( SELECT count(*) msso from APPS.MRP_SR_SOURCE_ORG ) " ;
       vSql = vSql + ", ( SELECT count(*) mfd from APPS.MRP_FORECAST_DESIGNATORS ) " ;
       vSql = vSql + ", ( SELECT count(*) mfdat from APPS.MRP_FORECAST_DATES ) " ;
       RunSql(con,out,vSql,"MFG & MRP", 100);
    // MTL
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) mcs from APPS.MTL_CATEGORY_SETS_TL ) " ;
       vSql = vSql + ", ( SELECT count(*) mca from APPS.MTL_CATEGORIES_TL ) " ;
       vSql = vSql + ", ( SELECT count(*) mic from APPS.MTL_ITEM_CATEGORIES ) " ;
       vSql = vSql + ", ( SELECT count(*) misd from APPS.MTL_ITEM_SUB_DEFAULTS ) " ;
       vSql = vSql + ", ( SELECT count(*) mparam from APPS.MTL_PARAMETERS ) " ;
       vSql = vSql + ", ( SELECT count(*) mpl from APPS.MTL_PLANNERS ) " ;
       vSql = vSql + ", ( SELECT count(*) msi from APPS.MTL_SYSTEM_ITEMS ) " ;
       vSql = vSql + ", ( SELECT count(*) moq from APPS.MTL_ONHAND_QUANTITIES ) " ;
       vSql = vSql + ", ( SELECT count(*) mpa from APPS.MTL_PHYSICAL_ADJUSTMENTS ) " ;
       vSql = vSql + ", ( SELECT count(*) mpi from APPS.MTL_PHYSICAL_INVENTORIES ) " ;
       vSql = vSql + ", ( SELECT count(*) mtx from APPS.MTL_MATERIAL_TRANSACTIONS ) " ;
       vSql = vSql + ", ( SELECT count(*) mtt from APPS.MTL_TRANSACTION_TYPES ) " ;
       vSql = vSql + ", ( SELECT count(*) mtr from APPS.MTL_TRANSACTION_REASONS ) " ;
       vSql = vSql + ", ( SELECT count(*) muom from APPS.MTL_UNITS_OF_MEASURE_TL ) " ;
       RunSql(con,out,vSql,"MTL", 100);
    // OE
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) oh from APPS.OE_ORDER_HEADERS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) ol from APPS.OE_ORDER_LINES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) ott from APPS.OE_TRANSACTION_TYPES_ALL ) " ;
    // PEOPLE
       vSql = vSql + ", ( SELECT count(*) perppl from APPS.PER_PEOPLE_F ) " ;
       vSql = vSql + ", ( SELECT count(*) perppla from APPS.PER_ALL_PEOPLE_F ) " ;
       // No RunSql call comes between the OE and PER lines, so the five counts come out together
       // under one title.
       RunSql(con,out,vSql,"OE & PER", 100);
    // PO
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) pha from APPS.PO_HEADERS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) pra from APPS.PO_RELEASES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) pla from APPS.PO_LINES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) pll from APPS.PO_LINE_LOCATIONS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) pda from APPS.PO_DISTRIBUTIONS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) pllarch from APPS.PO_LINE_LOCATIONS_ARCHIVE_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) plt from APPS.PO_LINE_TYPES ) " ;
       vSql = vSql + ", ( SELECT count(*) pagt from APPS.PO_AGENTS_V ) " ;
       vSql = vSql + ", ( SELECT count(*) pvn from APPS.PO_VENDORS ) " ;
       vSql = vSql + ", ( SELECT count(*) pvs from APPS.PO_VENDOR_SITES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) pasl from APPS.PO_APPROVED_SUPPLIER_LIST ) " ;
       vSql = vSql + ", ( SELECT count(*) paa from APPS.PO_ASL_ATTRIBUTES ) " ;
       RunSql(con,out,vSql,"PO", 100);
    // QP RA
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) qlisthdr from APPS.QP_LIST_HEADERS_TL ) " ;
       vSql = vSql + ", ( SELECT count(*) rsu from APPS.RA_SITE_USES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) rad from APPS.RA_ADDRESSES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) rcu from APPS.RA_CUSTOMERS ) " ;
       vSql = vSql + ", ( SELECT count(*) rcutrx from APPS.RA_CUSTOMER_TRX_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) rculine from APPS.RA_CUSTOMER_TRX_LINES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) rcugl from APPS.RA_CUST_TRX_LINE_GL_DIST_ALL ) ";
       vSql = vSql + ", ( SELECT count(*) rcutype from APPS.RA_CUST_TRX_TYPES_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) rsalper from APPS.RA_SALESREPS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) rterm from APPS.RA_TERMS_TL ) " ;
       vSql = vSql + ", ( SELECT count(*) rbatch from APPS.RA_BATCH_SOURCES_ALL ) " ;
       RunSql(con,out,vSql,"QP & RA", 100);
    // RCV
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) rrtghead from APPS.RCV_ROUTING_HEADERS ) " ;
       vSql = vSql + ", ( SELECT count(*) rsh from APPS.RCV_SHIPMENT_HEADERS ) " ;
       vSql = vSql + ", ( SELECT count(*) rsl from APPS.RCV_SHIPMENT_LINES ) " ;
       vSql = vSql + ", ( SELECT count(*) rtx from APPS.RCV_TRANSACTIONS ) " ;
       vSql = vSql + ", ( SELECT count(*) rrsl from APPS.RCV_RECEIVING_SUB_LEDGER ) " ;
       RunSql(con,out,vSql,"RCV", 100);
    // WIP
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) wen from APPS.WIP_ENTITIES ) " ;
       vSql = vSql + ", ( SELECT count(*) wdj from APPS.WIP_DISCRETE_JOBS ) " ;
       vSql = vSql + ", ( SELECT count(*) wtx from APPS.WIP_MOVE_TRANSACTIONS ) " ;
       vSql = vSql + ", ( SELECT count(*) wrs from APPS.WIP_REPETITIVE_SCHEDULES ) " ;
       vSql = vSql + ", ( SELECT count(*) wli from APPS.WIP_LINES ) " ;
       vSql = vSql + ", ( SELECT count(*) wop from APPS.WIP_OPERATIONS ) " ;
       RunSql(con,out,vSql,"WIP", 100);
       // WSH
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) wnd from APPS.WSH_NEW_DELIVERIES ) " ;
       vSql = vSql + ", ( SELECT count(*) wdd from APPS.WSH_DELIVERY_DETAILS ) " ;
       vSql = vSql + ", ( SELECT count(*) wda from APPS.WSH_DELIVERY_ASSIGNMENTS ) " ;
       RunSql(con,out,vSql,"WSH", 100);
    // XCASH
       vSql = " SELECT * " ;
       vSql = vSql + " FROM " ;
       vSql = vSql + "( SELECT count(*) xcash from APPS.XXCASH_CASH_JE_HEADERS_ALL ) " ;
       vSql = vSql + ", ( SELECT count(*) xcashset from APPS.XXCASH_CASH_SETUP_ALL ) " ;
       RunSql(con,out,vSql,"XCASH", 100);
     }


     /**
      * Copies each listed table, with both DDL and up to 200000 INSERTs, into its own file named
      * after the table with a .sql suffix. Each table gets its own open/copy/close cycle, so a
      * failure leaves the other tables' files unaffected.
      */
     public static void ConfigMakeTable01(Connection con, PrintWriter out)
     {
       Writer  outCopy;
       String tableName = "";
       ArrayList tablesArr = new ArrayList();
       tablesArr.add("APPS.AP_AE_HEADERS_ALL");
       tablesArr.add("APPS.AP_AE_LINES_ALL");
       tablesArr.add("APPS.AP_BANK_ACCOUNTS_ALL");
       tablesArr.add("apps.AP_BANK_ACCOUNT_USES_ALL");
       tablesArr.add("apps.AP_BANK_BRANCHES");
       tablesArr.add("apps.AP_CHECKS_ALL");
       tablesArr.add("apps.AP_HOLDS_ALL");
       tablesArr.add("apps.AP_INVOICES_ALL");
       tablesArr.add("apps.AP_INVOICE_PAYMENTS_ALL");
       tablesArr.add("apps.AP_INVOICE_DISTRIBUTIONS_ALL");
       tablesArr.add("apps.AP_LOOKUP_CODES");
       tablesArr.add("apps.AP_PAYMENT_SCHEDULES_ALL");
       tablesArr.add("apps.AP_TAX_CODES_ALL");
       tablesArr.add("apps.AP_TERMS_TL");
       tablesArr.add("apps.AR_LOOKUPS");
       tablesArr.add("apps.AR_PAYMENT_SCHEDULES_ALL");
       tablesArr.add("apps.AR_RECEIVABLE_APPLICATIONS_ALL");
       tablesArr.add("apps.AR_CASH_RECEIPTS_ALL");
       tablesArr.add("apps.AR_RECEIPT_METHODS");

       tablesArr.add("APPS.FA_ADDITIONS_B");
       tablesArr.add("APPS.FA_ADDITIONS_TL");
       tablesArr.add("APPS.FA_ASSET_HISTORY");
       tablesArr.add("APPS.FA_ASSET_INVOICES");
       tablesArr.add("APPS.FA_BOOKS");
       tablesArr.add("APPS.FA_CATEGORIES_B");
       tablesArr.add("APPS.FA_CATEGORIES_TL");
       tablesArr.add("APPS.FA_DEPRN_DETAIL");
       tablesArr.add("APPS.FA_DISTRIBUTION_HISTORY");
       tablesArr.add("APPS.FA_LOOKUPS");
       tablesArr.add("APPS.FA_METHODS");

       tablesArr.add("APPS.FND_ATTACHED_DOCUMENTS");
       tablesArr.add("APPS.FND_DOCUMENTS_TL");
       tablesArr.add("APPS.FND_LOBS");
       tablesArr.add("apps.FND_FLEX_VALUES");
       tablesArr.add("apps.FND_FLEX_VALUES_TL");
       tablesArr.add("apps.FND_ID_FLEX_SEGMENTS");
       tablesArr.add("apps.FND_USER");
       tablesArr.add("apps.FND_LOOKUP_VALUES");
       tablesArr.add("apps.FND_TERRITORIES");
       tablesArr.add("apps.GL_BALANCES");
       tablesArr.add("apps.GL_CODE_COMBINATIONS");
       tablesArr.add("APPS.GL_CODE_COMBINATIONS_KFV");
       tablesArr.add("apps.GL_JE_LINES");
       tablesArr.add("apps.GL_JE_HEADERS");
       tablesArr.add("apps.GL_JE_BATCHES");
       tablesArr.add("apps.GL_JE_CATEGORIES");
       tablesArr.add("apps.GL_JE_SOURCES");
       tablesArr.add("apps.HZ_CUST_ACCOUNTS");
       tablesArr.add("apps.JTF_RS_SALESREPS");
       tablesArr.add("apps.JTF_RS_GROUP_MEMBERS");
       tablesArr.add("apps.JTF_RS_GROUPS_B");
       tablesArr.add("apps.JTF_RS_GROUPS_TL");
       tablesArr.add("apps.MTL_ITEM_CATEGORIES");
       tablesArr.add("apps.MTL_CATEGORY_SETS_TL");
       tablesArr.add("apps.MTL_CATEGORIES_B");
       tablesArr.add("apps.MTL_CATEGORIES_TL");
       tablesArr.add("apps.MTL_CUSTOMER_ITEM_XREFS");
       tablesArr.add("apps.MTL_CUSTOMER_ITEMS");
       tablesArr.add("apps.MTL_SYSTEM_ITEMS");
       tablesArr.add("apps.MTL_SYSTEM_ITEMS_B");
       tablesArr.add("apps.MTL_SYSTEM_ITEMS_TL");
       tablesArr.add("apps.MTL_UNITS_OF_MEASURE");
       tablesArr.add("apps.PER_PEOPLE_F");
       tablesArr.add("apps.PER_ALL_PEOPLE_F");
       tablesArr.add("apps.PO_DISTRIBUTIONS_ALL");
       tablesArr.add("apps.PO_HEADERS_ALL");
       tablesArr.add("apps.PO_LINES_ALL");
       tablesArr.add("apps.PO_LINE_LOCATIONS_ALL");
       tablesArr.add("apps.PO_LINE_TYPES");
       tablesArr.add("apps.PO_VENDORS");
       tablesArr.add("apps.PO_VENDOR_SITES_ALL");
       tablesArr.add("apps.RA_ADDRESSES_ALL");
       tablesArr.add("apps.RA_BATCH_SOURCES_ALL");
       tablesArr.add("apps.RA_CUSTOMER_TRX_ALL");
       tablesArr.add("apps.RA_CUST_TRX_TYPES_ALL");
       tablesArr.add("apps.RA_CUSTOMER_TRX_LINES_ALL");
       tablesArr.add("apps.RA_CUST_TRX_LINE_GL_DIST_ALL");
       tablesArr.add("apps.RA_CUSTOMERS");
       tablesArr.add("apps.RA_SITE_USES_ALL");
       tablesArr.add("apps.RA_SALESREPS_ALL");
       tablesArr.add("apps.RA_TERMS_TL");
       tablesArr.add("apps.RCV_TRANSACTIONS");
       tablesArr.add("apps.RCV_SHIPMENT_HEADERS");


       tablesArr.add("APPS.XXCASH_CASH_JE_HEADERS_ALL");
       tablesArr.add("APPS.XXCASH_CASH_JE_LINES_ALL");
       tablesArr.add("APPS.XXCASH_CASH_JE_DIST_ALL");
       tablesArr.add("APPS.XXCASH_CASH_USERS_ALL");
       tablesArr.add("APPS.XXCASH_CASH_SETUP_ALL");

       for (int i=0;i<tablesArr.size();i++)
       {
            tableName = (String)tablesArr.get(i);
            // The schema prefix and its mixed case stay in the file name. For example,
            // apps.FND_USER produces apps.FND_USER.sql.
            outCopy = openCopyFile(tableName + ".sql");
            // pType 3 writes both the DROP/CREATE block and the INSERT rows.
            CopyTable(con, out, outCopy, tableName, 200000, 3);
            out.println(tableName + "<BR>");
            out.flush();
            closeCopyFile(outCopy);
       }
     }

     /**
      * Writes INSERT statements only, up to 80000 per table, for the five listed tables into one
      * shared file. The file is opened once before the loop and closed once after it. The tables
      * appear in the file in list order.
      */
     public static void ConfigMakeTable02(Connection con, PrintWriter out)
     {
       Writer  outCopy;
       String tableName = "";
       ArrayList tablesArr = new ArrayList();

       tablesArr.add("XXATT_BGL_EXTRA_SEGMENTS_SET");
       tablesArr.add("XXATT_BGL_EXTRA_SEGMENTS");
       tablesArr.add("XXATT_BGL_EXTRA_SEGM_ITEMS");
       tablesArr.add("XXATT_BGL_EXT_SEGM_GRP_DEF");
       tablesArr.add("XXATT_BGL_EXT_SEGM_GROUPS");

       outCopy = openCopyFile("datexsgm1.sql");
       for (int i=0;i<tablesArr.size();i++)
       {
            tableName = (String)tablesArr.get(i);
            // pType 2 skips DDL, so the target tables have to exist before the script is run.
            CopyTable(con, out, outCopy, tableName, 80000, 2);
            out.println(tableName + "<BR>");
            out.flush();
       }
       closeCopyFile(outCopy);
     }


     /**
      * Same per-table file cycle as ConfigMakeTable01, for three tables without a schema prefix
      * and with a cap of 40000 rows. The unqualified names are resolved in the connection's
      * current schema.
      */
     public static void ConfigMakeTable03(Connection con, PrintWriter out)
     {
       Writer  outCopy;
       String tableName = "";
       ArrayList tablesArr = new ArrayList();
       tablesArr.add("AP_LOOKUP_CODES");
       tablesArr.add("GL_CODE_COMBINATIONS");
       tablesArr.add("GL_CODE_COMBINATIONS_KFV");

       for (int i=0;i<tablesArr.size();i++)
       {
            tableName = (String)tablesArr.get(i);
            outCopy = openCopyFile(tableName + ".sql");
            // Both DDL and INSERTs are written, as with pType 3 elsewhere.
            CopyTable(con, out, outCopy, tableName, 40000, 3);
            out.println(tableName + "<BR>");
            out.flush();
            closeCopyFile(outCopy);
       }
     }

     /**
      * Replays five fixed script files in order on one Statement, one line per statement. Each
      * file reports a running and a final count of executed lines and failed statements. A failed
      * statement is reported and skipped, so the rest of the file still runs. A read or open error
      * ends that file silently and moves on to the next one. A failure to create the Statement
      * skips everything and prints nothing.
      */
     public static void ConfigDataInsert(Connection con, PrintWriter out)
     {
        String vSql = "";
        Statement st;
        String str = null;
        int counter = 0;
        int errcount = 0;

        try
        {
           // One Statement is reused for all five files. Each executeUpdate runs in whatever
           // commit mode the connection has.
           st = con.createStatement();

            try
            {
                BufferedReader in = new BufferedReader(new FileReader("C:\\jdev9033\\dates11.sql"));
                str = null;
                counter = 0;
                errcount = 0;
                while ((str = in.readLine()) != null)
                {
                    // Lines of 10 characters or fewer are skipped without being counted. This
                    // drops blank lines and short fragments, so each statement has to fit on a
                    // single line longer than 10 characters.
                    if (str.length() > 10)
                    {
                        counter++;
                        // Drop the trailing statement terminator
                        vSql = str.substring(0,str.length()-1);
                        try
                        {
                              st.executeUpdate(vSql);
                        }
                        catch(SQLException eSql)
                         {
                              // The counter has already been incremented, so counter counts
                              // attempted statements and errcount is the failed subset.
                              errcount++;
                              out.println("Error : " + eSql.getMessage() + "<BR>");
                              out.flush();
                         }
                        // Intermediate counts appear only at these fixed thresholds. The final
                        // line after the loop always reports the total.
                        if ((counter == 10000)  || (counter ==  50000) ||
                            (counter == 100000)|| (counter == 200000)|| (counter == 300000) || (counter == 400000))
                        {
                            out.println("Intercount : " + counter + " Errors : " + errcount + "<BR>");
                            out.flush();
                        }
                    }
                }
                out.println("Counter : " + counter + " Errors : " + errcount + "<BR>");
                out.flush();
                in.close();
            }
            catch (IOException e)
            {
            }

            try
            {
                // The second and later files repeat the same loop. counter and errcount are reset,
                // so each file's totals are reported on their own.
                BufferedReader in01 = new BufferedReader(new FileReader("C:\\jdev9033\\dates12.sql"));
                counter = 0;
                errcount = 0;
                str = null;
                while ((str = in01.readLine()) != null)
                {
                    if (str.length() > 10)
                    {
                        counter++;
                        vSql = str.substring(0,str.length()-1);
                        try
                        {
                              st.executeUpdate(vSql);
                        }
                        catch(SQLException eSql)
                         {
                              errcount++;
                              out.println("Error : " + eSql.getMessage() + "<BR>");
                              out.flush();
                         }
                        if ((counter == 10000)  || (counter ==  50000) ||
                            (counter == 100000)|| (counter == 200000)|| (counter == 300000) || (counter == 400000))
                        {
                            out.println("Intercount : " + counter + " Errors : " + errcount + "<BR>");
                            out.flush();
                        }
                    }
                }
                out.println("Counter : " + counter + " Errors : " + errcount + "<BR>");
                out.flush();
                in01.close();
            }
            catch (IOException e)
            {
            }

            try
            {
                BufferedReader in02 = new BufferedReader(new FileReader("C:\\jdev9033\\dates13.sql"));
                counter = 0;
                errcount = 0;
                str = null;
                while ((str = in02.readLine()) != null)
                {
                    if (str.length() > 10)
                    {
                        counter++;
                        vSql = str.substring(0,str.length()-1);
                        try
                        {
                              st.executeUpdate(vSql);
                        }
                        catch(SQLException eSql)
                         {
                              errcount++;
                              out.println("Error : " + eSql.getMessage() + "<BR>");
                              out.flush();
                         }
                        if ((counter == 10000)  || (counter ==  50000) ||
                            (counter == 100000)|| (counter == 200000)|| (counter == 300000) || (counter == 400000))
                        {
                            out.println("Intercount : " + counter + " Errors : " + errcount + "<BR>");
                            out.flush();
                        }
                    }
                }
                out.println("Counter : " + counter + " Errors : " + errcount + "<BR>");
                out.flush();
                in02.close();
            }
            catch (IOException e)
            {
            }
            try
            {
                BufferedReader in03 = new BufferedReader(new FileReader("C:\\jdev9033\\dategl1.sql"));
                counter = 0;
                errcount = 0;
                str = null;
                while ((str = in03.readLine()) != null)
                {
                    if (str.length() > 10)
                    {
                        counter++;
                        vSql = str.substring(0,str.length()-1);
                        try
                        {
                              st.executeUpdate(vSql);
                        }
                        catch(SQLException eSql)
                         {
                              errcount++;
                              out.println("Error : " + eSql.getMessage() + "<BR>");
                              out.flush();
                         }
                        if ((counter == 10000)  || (counter ==  50000) ||
                            (counter == 100000)|| (counter == 200000)|| (counter == 300000) || (counter == 400000))
                        {
                            out.println("Intercount : " + counter + " Errors : " + errcount + "<BR>");
                            out.flush();
                        }
                    }
                }
                out.println("Counter : " + counter + " Errors : " + errcount + "<BR>");
                out.flush();
                in03.close();
            }
            catch (IOException e)
            {
            }
            try
            {
                BufferedReader in04 = new BufferedReader(new FileReader("C:\\jdev9033\\dategl2.sql"));
                counter = 0;
                errcount = 0;
                str = null;
                while ((str = in04.readLine()) != null)
                {
                    if (str.length() > 10)
                    {
                        counter++;
                        vSql = str.substring(0,str.length()-1);
                        try
                        {
                              st.executeUpdate(vSql);
                        }
                        catch(SQLException eSql)
                         {
                              errcount++;
                              out.println("Error : " + eSql.getMessage() + "<BR>");
                              out.flush();
                         }
                        if ((counter == 10000)  || (counter ==  50000) ||
                            (counter == 100000)|| (counter == 200000)|| (counter == 300000) || (counter == 400000))
                        {
                            out.println("Intercount : " + counter + " Errors : " + errcount + "<BR>");
                            out.flush();
                        }
                    }
                }
                out.println("Counter : " + counter + " Errors : " + errcount + "<BR>");
                out.flush();
                in04.close();
            }
            catch (IOException e)
            {
            }
        }
        catch(SQLException eStat)
        {
        }
     }

     /**
      * Renders the SQL entry form. The text area is prefilled with the escaped previous SQL. A
      * drop-down lists every key of connectMap, with the one matching INST marked selected. Three
      * time fields follow, and the two previous-time fields carry their values forward on the next
      * post. A script then sizes and focuses the text area. The return value is always 1.
      */
     public static int ConfigForm(Connection con, PrintWriter out, Map searchParamMap,
                                Map gConMap, Map connectMap, Map linkMap, String pPageId)
     {
     int ret=1;
     String sSqlText, inst, prevRunTime, pPrevRunTime;
     Iterator itinst;
     String instKey;
     String gvUrl, gvSearchFormBGColor;
     sSqlText = (String)searchParamMap.get("S_SQL_TEXT");
     inst = (String)searchParamMap.get("INST");
     prevRunTime = (String)searchParamMap.get("RUN_SQL_TIME");
     pPrevRunTime = (String)searchParamMap.get("PREV_RUN_SQL_TIME");
     gvUrl = (String)gConMap.get("gvUrl");
     gvSearchFormBGColor = (String)gConMap.get("gvSearchFormBGColor");
     GraphicsPage.searchFormTitleTools(out, searchParamMap, gConMap, linkMap, "gtLangTitSQLForm", "Config");
     out.println("<TABLE BORDER=0 BGCOLOR=" + gvSearchFormBGColor + ">");
     // The form posts back to gvUrl with the page id in the query string, so the same page type
     // handles the submitted SQL.
     out.println( "<FORM METHOD=\"POST\" ACTION=\"" + gvUrl + "?PTYPE_ID=" + pPageId + "\">");
     out.println( "<TR><TH>");
     out.println("<TEXTAREA NAME=\"S_SQL_TEXT\" COLS=120 ROWS=30>");
     // Escaping stops SQL text containing </TEXTAREA> or & from breaking out of the text area.
     out.println(htmlEncode(sSqlText));
     out.println("</TEXTAREA>");
     out.println("</TH></TR>");
     out.println("<TR><TH NOWRAP>");
     // Options are listed in the key order of connectMap, which the caller controls.
     itinst = connectMap.keySet().iterator();
     instKey = "";
     out.println( "<SELECT NAME=\"INST\" SIZE=1>");
     while (itinst.hasNext())
     {
       instKey = (String) itinst.next();
       out.print("<OPTION VALUE=\"" + instKey + "\"");
       // The selection test ignores case, so inst "prod" selects key "PROD". inst is called
       // directly and has to be non-null.
       if (inst.toUpperCase().equals(instKey.toUpperCase())) out.print(" SELECTED");
       out.print(">" + instKey);
     }
     out.println("</SELECT>");
     out.println( "<INPUT TYPE=\"SUBMIT\" VALUE=\"" + GetLang("gxLangRunQuery") + "\">" );
     //  RUN_SQL_TIME - text
     out.println("<INPUT TYPE=\"TEXT\" SIZE=10 MAXLENGTH=22 NAME=\"RUN_SQL_TIME\"/>" );
     out.println("<INPUT TYPE=\"TEXT\" SIZE=10 MAXLENGTH=22 NAME=\"PREV_RUN_SQL_TIME\" VALUE=\"" + htmlEncode(prevRunTime) + "\"/>" );
     out.println("<INPUT TYPE=\"TEXT\" SIZE=10 MAXLENGTH=22 NAME=\"PPREV_RUN_SQL_TIME\" VALUE=\"" + htmlEncode(pPrevRunTime) + "\"/>" );
     out.println("</FORM>");
     out.println("</TH></TR>");
     out.println("</TABLE>");
     // The text area is sized from the page body: its width is 27 pixels less than the body and
     // its height 150 pixels less, then it receives keyboard focus.
     out.println("<SCRIPT LANGUAGE=\"JavaScript\">document.forms[0].S_SQL_TEXT.style.width=document.body.offsetWidth-27;document.forms[0].S_SQL_TEXT.style.height=document.body.offsetHeight-150;document.forms[0].S_SQL_TEXT.focus();</SCRIPT>" );
     return ret;
     }

     /**
      * Reads a key/value file into a new HashMap. The file path is gvConfigPath joined directly to
      * gvTestDbFile, so the path value has to end with a separator. If the file cannot be opened
      * or read, the error is logged and the keys read so far are returned, which may be none.
      */
     public static Map ReadDbParams(Map gConMap){
     String gvConfigPath = (String)gConMap.get("gvConfigPath");
     String gvTestDbFile = (String)gConMap.get("gvTestDbFile");
     String configFileName = gvConfigPath + gvTestDbFile;
     Map readMap = new HashMap();
     String key = "";
     String value = "";
     String workLine = "";
     BufferedReader inWorkingFile = null;
      try
      {
        inWorkingFile = new BufferedReader(new FileReader(configFileName));
        // Each line: six-character key, one separator character, value
        while ((workLine = inWorkingFile.readLine()) != null)
        {
              // Each line must have at least 7 characters. A shorter one makes substring throw
              // StringIndexOutOfBoundsException, which the IOException handler does not catch. For
              // example, ABCDEF=xyz gives key ABCDEF and value xyz, whatever the seventh character
              // is.
              key = workLine.substring(0,6);
              value = workLine.substring(7,workLine.length());
              // A repeated key keeps the value from its last line.
              readMap.put(key,value);
        }
        inWorkingFile.close();
      }
      catch (IOException eInFile)
      {
      logger.error(eInFile.getMessage(),eInFile);
      }
     return readMap;
     }

    /**
     * Builds a table of the non-hidden parameters in sParMap that change the output layout when
     * switched on. Each parameter is turned on alone and its layouts are compared with the
     * baseline. Changed parameters are listed with their type, title, change flags, added layout
     * titles and values, and the matching part of the SQL. When the method finishes, every
     * non-hidden parameter in sParMap is left as ON.
     */
    public static void ConfigPageSettings(Connection con, PrintWriter out, Map sParMap, Map gConMap){
    int lDebugCom1 = 0, lDebugCom2 = 0, lDebugMax = 0;
    String lDebugVariable =  "";
    String gnPTypeIdAPStd = (String)gConMap.get("gnPTypeIdAPStd");
    Map sqlParChanges = new HashMap();
    Map sqlTitChanges = new HashMap();
    Map sqlValChanges = new HashMap();
    String key = "", value="";
    Iterator it, itp;
    // Maps/srings with original sql
    String origSql = "";
    ArrayList origLayOutArr = null;
    String testSql = "";
    ArrayList testLayOutArr = null;


    // Switch all but hidden off
     it = sParMap.keySet().iterator();
     // Every key in sParMap needs an entry in ParamMaps.paramMap, or the cast and .type access
     // throw. put on an existing key is not a structural change, so updating values while
     // iterating the key set does not break the iterator.
     while (it.hasNext())
     {
          key = (String) it.next();
          // Parameters whose type is HS keep their value. All others start the comparison switched
          // off, as an empty string.
          if ( ! ((ParamMaps)ParamMaps.paramMap.get(key)).type.equals("HS"))
              sParMap.put(key,"");
     }
     // Get all params and switch on one by one
     SortVars.SortArrAll(gnPTypeIdAPStd, gConMap, sParMap);

     RangeVars.RangeArrAll(gnPTypeIdAPStd, gConMap);
     // cPosMap is looked up later by variable name. Its values must be numeric strings to be used
     // as positions.
     Map cPosMap = GlobalCurrs.CursorPosAll(gnPTypeIdAPStd, gConMap, sParMap);
     String origLayOut = "", testLayOut = "", testVal = "";
     boolean existsInOrig = false;
     String moreLayOut = "", addTits = "", addVals = "";
     int lPos = 0;
     String token = "";
     boolean lFirstPos=false;

     // Switch each non-hidden parameter on and compare layouts with the original ones
     it = sParMap.keySet().iterator();
     while (it.hasNext()){
          key = (String) it.next();
          if ( ! ((ParamMaps)ParamMaps.paramMap.get(key)).type.equals("HS"))
          {
              moreLayOut = ""; addTits = ""; addVals = "";
              // Only this one parameter is on during its test, since the previous parameter is
              // reset to "" at the end of each pass.
              sParMap.put(key, "ON");
              testVal = "N";
              // testVal builds the change flags. It starts as N for no change, becomes A when
              // testSql differs from origSql, and gets B appended when the test has layouts
              // missing from the original. For example, a differing SQL with a new layout gives
              // AB.
              if ( ! origSql.equals(testSql) ) testVal = "A";
              // Each test layout is matched by exact string equality against all original layouts.
              // Any layout with no match adds its title in parentheses to addTits and its text to
              // addVals.
              for (int i=0;i<testLayOutArr.size();i++)
              {
                  testLayOut = ((LayoutVars)testLayOutArr.get(i)).layout;
                  existsInOrig = false;
                  for (int j=0;j<origLayOutArr.size();j++)
                  {
                      origLayOut = ((LayoutVars)origLayOutArr.get(j)).layout;
                      if ( testLayOut.equals(origLayOut) ) existsInOrig = true;
                  }
                  if ( ! existsInOrig )
                  {
                       moreLayOut = "B"; addTits = addTits + "(" + ((LayoutVars)testLayOutArr.get(i)).title + ")";
                       addVals = addVals + testLayOut;
                  }
              }
              if (moreLayOut.length() > 0 ) testVal = testVal + moreLayOut;
              // Parameters whose flag stays N are left out of the report entirely.
              if ( ! testVal.equals("N") ) {
                  sqlParChanges.put(key, testVal);
                  sqlTitChanges.put(key, addTits);
                  sqlValChanges.put(key, addVals);
              }
              sParMap.put(key, "");
          }
     }

     // Switch all on back
     it = sParMap.keySet().iterator();
     // This final pass turns on every non-hidden parameter, not only the ones that were on before
     // the method was called.
     while (it.hasNext()){
          key = (String) it.next();
          if ( ! ((ParamMaps)ParamMaps.paramMap.get(key)).type.equals("HS")) sParMap.put(key,"ON");
     }
     out.println("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1>");
     // Add parameters
     itp = sqlParChanges.keySet().iterator();
     // Rows come out in the HashMap's iteration order, not in parameter order.
     while (itp.hasNext()){
           key = (String)itp.next();
           value = (String)sqlParChanges.get(key);
           out.println("<TR><TD VALIGN=TOP NOWRAP>" + key + "</TD>" +
                           "<TD VALIGN=TOP>" + ((ParamMaps)ParamMaps.paramMap.get(key)).type + "</TD>");
           out.println("<TD VALIGN=TOP NOWRAP>" + ((ParamMaps)ParamMaps.paramMap.get(key)).title + "</TD>"
                + "<TD VALIGN=TOP NOWRAP>" + value + "</TD>");
           value = (String)sqlTitChanges.get(key);
           // The collected text is passed to RenameStrAll with ")(" and ")<BR>(" before being
           // printed.
           out.println("<TD NOWRAP>" + GlobalFuns.RenameStrAll(value,")(",")<BR>(") + "&nbsp;</TD>");
           value = (String)sqlValChanges.get(key);
           out.println("<TD NOWRAP>" + GlobalFuns.RenameStrAll(value,")(",")<BR>(") + "&nbsp;</TD>");
           // Take each variable
           StringTokenizer strToken = new StringTokenizer(value, "(");
           out.println("<TD NOWRAP>");
           lFirstPos = true;
           // addVals is split on "(" and each token is cut at its first ")". For example, (A)(B)
           // yields the names A and B. Each name is then looked up in cPosMap for a position.
           while (strToken.hasMoreElements())
           {
                  token = (String)strToken.nextToken();
                  token = token.substring(0,token.indexOf(")"));
                  try{
                     // A missing or non-numeric position falls back to 0.
                     lPos = Integer.valueOf((String)cPosMap.get(token)).intValue();
                  }
                  catch (Exception eDebug) {
                      lPos = 0;
                  }
                  if ( ! lFirstPos) out.println("<BR>");
                  // lDebugMax is the index IndexOfSqlStr returns for " from" in testSql.
                  // lDebugCom1 and lDebugCom2 come from IndexOfSqlComa called with lPos-1 and
                  // lPos.
                  lDebugMax = GlobalFuns.IndexOfSqlStr(testSql, " from");
                  lDebugCom1 = GlobalFuns.IndexOfSqlComa(testSql, lPos-1);
                  lDebugCom2 = GlobalFuns.IndexOfSqlComa(testSql, lPos);
                  // lDebugCom2 is capped at lDebugMax. If lDebugCom1 is then beyond lDebugCom2,
                  // lDebugCom2 is reset to lDebugMax, so the end index used below is never smaller
                  // than it would otherwise be.
                  if (lDebugCom2 > lDebugMax) lDebugCom2 = lDebugMax;
                  if (lDebugCom1 > lDebugCom2) lDebugCom2 = lDebugMax;
                  // The printed text runs from lDebugCom1 up to one character before lDebugCom2.
                  // The substring call throws if that range is reversed or out of bounds.
                  lDebugVariable = testSql.substring(lDebugCom1,lDebugCom2-1);
                  out.println(lDebugVariable);
                  if (lFirstPos) lFirstPos = false;
           } // while (strToken.hasMoreElements())
           out.println("&nbsp;</TD></TR>");
    }
    out.println("</TABLE>");
    }
}
