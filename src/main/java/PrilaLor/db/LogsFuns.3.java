package PrilaLor.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Each instance holds one parsed request record from an ApplStream log (user, page, timing,
 * status, url); LogsGeneration reads them back from the list that LoadLogFile returns.
 */
public class LogsFuns {
    static Logger logger = Logger.getLogger(LogsFuns.class);
    public String lid;
    public String user;
    public String page;
    public String pcode;
    public int pageid;
    public String url;
    public String date;
    public String start;
    public String time;
    public int seconds;
    public String status;
    
    //*********************************Lock Generation Stats********************
    private static boolean ReadLockGenStats(String lockFileName) {
        boolean retBool = false;
        Date systemDate = new Date();
        java.text.Format dateFormatter;
        dateFormatter = new java.text.SimpleDateFormat("yyyyMMdd");
        String sysDateStr = dateFormatter.format(systemDate);
        
        // Starting from "" means a missing or unreadable lock file leaves workLine as "", which
        // never equals an eight-digit date, so the result is false.
        String workLine = "";
        BufferedReader inWorkingFile = null;    // input stream
        try {
            inWorkingFile = new BufferedReader(
                    new InputStreamReader(new FileInputStream(lockFileName), "UTF8"));
            workLine = inWorkingFile.readLine();
            inWorkingFile.close();
        }catch (IOException eInFile) {
        }
        if (workLine.equals(sysDateStr) ) {
            retBool = true;
        }
        return retBool;
    }
    
    //*********************************Start working
    public static void LogsGeneration(PrintWriter output, Map sParMap, Map gConMap, Map linkMap)  {
        String gvUrl = (String)gConMap.get("gvUrl");
        String gnPTypeIdGenerationLogs = (String)gConMap.get("gnPTypeIdGenerationLogs");
        String gvLogsPath = (String)gConMap.get("gvLogsPath");
        String lAdr = gvLogsPath;
        boolean dirExists = false;
        boolean sucCreation = false;
        ArrayList logArr = new ArrayList();
        String statDir = "statistics";
        String detailDir = "details";
        String backDir = "backup";
        String tempDir = "temp";
        String outFilename = "";
        
        //**********************Check all necessery***********************************
        
        //Check all neccessery directories
        dirExists = (new File(lAdr+File.separator+statDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(lAdr+File.separator+statDir)).mkdir();
            if (!sucCreation){
                output.println("Warning "+statDir+" was not created!<BR>");
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            dirExists = (new File(lAdr+File.separator+detailDir)).exists();
            if (!dirExists) {
                sucCreation = (new File(lAdr+File.separator+detailDir)).mkdir();
                if (!sucCreation){
                    output.println("Warning "+detailDir+" was not created!<BR>");
                } else {
                    dirExists = true;
                }
            }
        }
        if (dirExists) {
            dirExists = (new File(lAdr+File.separator+backDir)).exists();
            if (!dirExists) {
                sucCreation = (new File(lAdr+File.separator+backDir)).mkdir();
                if (!sucCreation){
                    output.println("Warning "+backDir+" was not created!<BR>");
                } else {
                    dirExists = true;
                }
            }
        }
        if (dirExists) {
            dirExists = (new File(lAdr+File.separator+tempDir)).exists();
            if (!dirExists) {
                sucCreation = (new File(lAdr+File.separator+tempDir)).mkdir();
                if (!sucCreation){
                    output.println("Warning "+tempDir+" was not created!<BR>");
                } else {
                    dirExists = true;
                }
            }
        }
        // Log processing and statistics run only when all four subdirectories exist; the session
        // cleanup and folder backups below run either way.
        if ( dirExists) {
            //Creation of Lock ************************************
                LockGenStats(lAdr+File.separator+"Lock.lck");
                //Start analysis and generation of daily logs **************************
                output.println("Start detail log reading and compact detail file creation");
                File dir = new File(lAdr);
                File file = null;
                // This listing is taken once, before any file is moved, and the archiving loops
                // below keep matching against it.
                String[] children = dir.list();
                if (children != null) {
                    for (int j=0; j<children.length; j++) {
                        String filename = children[j];
                        // Only daily rolled files qualify, e.g. "ApplStream.log.20yy-mm-dd"; the
                        // live "ApplStream.log" has no date suffix and is skipped.
                        if (filename.indexOf("ApplStream.log.20")==0) {
            
                            output.println("<BR>Calculation : "+filename);
                            output.flush();
                            logArr = LoadLogFile(lAdr+File.separator+filename);
                            String outString = "";
                            try {
                                BufferedWriter outWorkingFile = null;    // output stream
                                outWorkingFile = new BufferedWriter(new FileWriter(lAdr+File.separator
                                                                +detailDir+File.separator+"AplStrDetail-"+filename.substring(15)));
                                String superPageName = "";
                                for (int i = 0; i < logArr.size(); i++) {
                                    superPageName = ((LogsFuns)logArr.get(i)).page;
                                    // "$#RP%&" marks a record without a real page name; such rows
                                    // get an empty page column unless the url carries a search.
                                    if (((LogsFuns)logArr.get(i)).page.equals("$#RP%&")) {
                                        superPageName = "";
                                        if (((LogsFuns)logArr.get(i)).url.indexOf("S_SEARCH=")>0) {
                                            // Appending "&" makes "S_SEARCH=" followed by "&" or
                                            // by the end of the url look the same. The match means
                                            // the parameter is empty, so only a non-empty search
                                            // value gets the super-search label.
                                            if ((((LogsFuns)logArr.get(i)).url+"&").indexOf("S_SEARCH="+"&")<0) {
                                                superPageName = GetLang("gxLangSuperSearch");
                                            }
                                        }
                                    }
                                    // Detail line layout, separated by ';': lid, date, user in
                                    // upper case, pageid, pcode, page label, start, time, seconds,
                                    // status, url. The url goes last because it may itself contain
                                    // ';'.
                                    outString = ((LogsFuns)logArr.get(i)).lid+";"+((LogsFuns)logArr.get(i)).date+
                                                    ";"+((LogsFuns)logArr.get(i)).user.toUpperCase();
                                    outString = outString + ";"+((LogsFuns)logArr.get(i)).pageid+";"
                                                    +((LogsFuns)logArr.get(i)).pcode;
                                    outString = outString + ";"+superPageName+
                                                    ";"+((LogsFuns)logArr.get(i)).start;
                                    outString = outString + ";"+((LogsFuns)logArr.get(i)).time+";"
                                                    +((LogsFuns)logArr.get(i)).seconds+";"
                                                    +((LogsFuns)logArr.get(i)).status+";"
                                                    +((LogsFuns)logArr.get(i)).url;
                                    outWorkingFile.write(outString);
                                    outWorkingFile.newLine();
                                    // Flushing after every line keeps the rows written so far on
                                    // disk if a later record throws and the catch below skips the
                                    // close.
                                    outWorkingFile.flush();
                                }
                                outWorkingFile.close();
                            }catch (Exception eOutFile) {
                                logger.error(eOutFile.getMessage(),eOutFile);
                            }
                            output.println("<BR>Done : "+filename);
                            output.flush();
                        }
                    }   //for j
                    // Clear all logs, save value of them in separate zip files *******************
                    //  create a list of files 
                    //    move file to temp dir
                    //  create zip
                    //  clear temp dir
                    output.println("<BR>"+"Clearing");
                    output.flush();                   
                    for (int j=0; j<children.length; j++) {
                        String filename = children[j];
                        String dateStr = "";
                        String dateStr2 = "";
                        if (filename.indexOf("catalina.20")==0) {
                            // "catalina." is 9 characters, so this takes the date between it and
                            // ".log". dateStr2 is the same date without dashes, so files that name
                            // the date in either form are caught.
                            dateStr = filename.substring(9,filename.indexOf(".log"));
                            dateStr2 = GlobalFuns.RenameStrAll(dateStr,"-","");
                            output.println("<BR>"+dateStr+" : "+dateStr2);
                            output.flush();                   
                            for (int k=0; k<children.length; k++) {
                                String filenames = children[k];
                                File oldFile = null;
                                File newFile = null;
                                boolean lRename = false;
                                // indexOf > 0 requires the date to appear after the first
                                // character. Every listed file carrying that date, including the
                                // catalina file itself, is moved into temp to be zipped together.
                                if ((filenames.indexOf(dateStr) > 0) || (filenames.indexOf(dateStr2) > 0)) {
                                    // move file to temp dir
                                    oldFile = new File(lAdr+File.separator+filenames);
                                    newFile = new File(lAdr+File.separator+tempDir+File.separator+filenames);
                                    lRename = oldFile.renameTo(newFile);
                                }
                            }
                            // Whatever is in temp at this point goes into backup/<date>.zip, so
                            // temp has to be empty before each date group starts. The delete loop
                            // below handles that.
                            File dirTemp = new File(lAdr+File.separator+tempDir);
                            String[] filesInDirTemp = dirTemp.list();
                            if (filesInDirTemp!=null) {
                                if (filesInDirTemp.length != 0) {
                                    //create zip
                                    byte[] buf = new byte[1024];
                                    FileInputStream inZip;
                                    ZipOutputStream outZip;
                                    try {
                                        // A second run for the same date replaces an existing zip
                                        // of that name.
                                        outFilename = lAdr+File.separator+backDir+File.separator+dateStr+".zip";
                                        outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                                        for (int k=0; k<filesInDirTemp.length; k++) {
                                            inZip = new FileInputStream(lAdr+File.separator+tempDir+File.separator+filesInDirTemp[k]);
                                            outZip.putNextEntry(new ZipEntry(filesInDirTemp[k]));
                                            int read;
                                            // Copies in 1024-byte chunks until read returns -1 at
                                            // end of file. A chunk of 0 bytes also ends the loop.
                                            while ((read = inZip.read(buf)) > 0) {
                                                outZip.write(buf, 0, read);
                                            }
                                            outZip.closeEntry();
                                            inZip.close();
                                        } //for k
                                        outZip.close();
                                    } catch (IOException ex) {
                                    }
                                }
                            } //if filesInDirTemp!=null
                            //Clear temp dir
                            boolean lDelete = false;
                            // Empties temp after zipping so the next date group does not pick up
                            // these files.
                            for (int k=0; k<filesInDirTemp.length; k++) {
                                String delName = filesInDirTemp[k];
                                lDelete = (new File(lAdr+File.separator+tempDir+File.separator+delName)).delete();
                            }
                        }
                    }   //for j
                }
                //Separate clearing
                output.println("<BR>"+"Secondary clearing");
                // Fresh listing: the files moved into temp above are gone from the log directory,
                // so only ApplStream dates without a matching catalina file are still present.
                File dir2 = new File(lAdr);
                File file2 = null;
                String[] children2 = dir2.list();
                if (children2 != null) {
                    for (int j=0; j<children2.length; j++) {
                        String filename2 = children2[j];
                        String dateStr = "";
                        String dateStr2 = "";
                        if (filename2.indexOf("ApplStream.log.20")==0) {
                            // Date suffix after "ApplStream.log."; with dashes removed in
                            // dateStr2, it is matched against the first listing in the same way as
                            // the catalina dates.
                            dateStr = filename2.substring(15);
                            dateStr2 = GlobalFuns.RenameStrAll(dateStr,"-","");
                            output.println("<BR>"+dateStr+" : "+dateStr2);
                            output.flush();                   
                            for (int k=0; k<children.length; k++) {
                                String filenames = children[k];
                                File oldFile = null;
                                File newFile = null;
                                boolean lRename = false;
                                if ((filenames.indexOf(dateStr) > 0) || (filenames.indexOf(dateStr2) > 0)) {
                                    // move file to temp dir
                                    oldFile = new File(lAdr+File.separator+filenames);
                                    newFile = new File(lAdr+File.separator+tempDir+File.separator+filenames);
                                    lRename = oldFile.renameTo(newFile);
                                }
                            }
                            File dirTemp = new File(lAdr+File.separator+tempDir);
                            String[] filesInDirTemp = dirTemp.list();
                            if (filesInDirTemp!=null) {
                                if (filesInDirTemp.length != 0) {
                                    //create zip
                                    byte[] buf = new byte[1024];
                                    FileInputStream inZip;
                                    ZipOutputStream outZip;
                                    try {
                                        outFilename = lAdr+File.separator+backDir+File.separator+dateStr+".zip";
                                        outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                                        for (int k=0; k<filesInDirTemp.length; k++) {
                                            inZip = new FileInputStream(lAdr+File.separator+tempDir+File.separator+filesInDirTemp[k]);
                                            outZip.putNextEntry(new ZipEntry(filesInDirTemp[k]));
                                            int read;
                                            while ((read = inZip.read(buf)) > 0) {
                                                outZip.write(buf, 0, read);
                                            }
                                            outZip.closeEntry();
                                            inZip.close();
                                        } //for k
                                        outZip.close();
                                    } catch (IOException ex) {
                                    }
                                }
                            } //if filesInDirTemp!=null
                            //Clear temp dir
                            boolean lDelete = false;
                            for (int k=0; k<filesInDirTemp.length; k++) {
                                String delName = filesInDirTemp[k];
                                lDelete = (new File(lAdr+File.separator+tempDir+File.separator+delName)).delete();
                            }
                        }
                    }   //for j                
                }
                //Complete secondary clearing
                //Statistics generation ********************************************************
                output.println("<BR>Statistic calculation");
                // scan statistic directory
                File dirStat = new File(lAdr+File.separator+statDir);
                String[] filesInDirStat = dirStat.list();
                ArrayList statDirArr = new ArrayList();
                // Statistic file names carry their month, so the string sort below also orders
                // them by time, and the last entry is the newest month.
                for (int m=0; m<filesInDirStat.length; m++) {
                    statDirArr.add(filesInDirStat[m]);
                }
                statDirArr = GlobalFuns.SortStrArray(statDirArr);
                
                // scan detail directory
                File dirDetail = new File(lAdr+File.separator+detailDir);
                String[] filesInDirDetail = dirDetail.list();
                ArrayList detailDirArr = new ArrayList();
                for (int m=0; m<filesInDirDetail.length; m++) {
                    detailDirArr.add(filesInDirDetail[m]);
                }
                // Detail names end in the date, so after sorting, one month's files are adjacent
                // and in day order. The month-change logic below depends on this.
                detailDirArr = GlobalFuns.SortStrArray(detailDirArr);
                
                // detect last month for statistic generation
                int firstIndex = -1;                // first index of detail file in array
                String lastMonthFile = "";          // name of last statistic month file
                String lastMonth = "????-??";
  
                // With no statistics yet, every detail file is processed from index 0.
                if (statDirArr.size()==0) {
                    firstIndex = 0;
                } else {
                    //last month already having statistics
                    lastMonthFile = (String)statDirArr.get(statDirArr.size()-1);
                    // "ApStrStat-" is 10 characters, so this takes the "yyyy-mm" month suffix.
                    lastMonth = lastMonthFile.substring(10);
                    output.println("<BR>Last month : "+lastMonth);
                }
                output.flush();                   
                
                // The newest month that already has statistics is recomputed from its first day,
                // because it may have been saved while that month was still incomplete. Older
                // months are left as they are.
                if (!lastMonth.equals("????-??")) {
                    if (lastMonth.indexOf("20")==0) {
                        // valid 20xx month: find first detail file of this month
                        String actMonth="";
                        for (int n=0; n<detailDirArr.size(); n++) {
                            // "AplStrDetail-" is 13 characters, so characters 13 to 20 are the
                            // seven-character "yyyy-mm" part of the date.
                            actMonth = ((String)(detailDirArr.get(n))).substring(13,20);
                            // Keeps only the first match, so counting starts at the first day of
                            // that month.
                            if ((firstIndex==-1) && (lastMonth.equals(actMonth))) {
                                firstIndex = n;
                            }
                        }
                    }
                }
                // If the month has no detail files or the name does not start with "20", all
                // detail files are reprocessed.
                if (firstIndex==-1) {   // not found -- all files
                    firstIndex = 0;
                }

                String prevMonth = "????-??";   // previous Month
                ArrayList detailLogArr = new ArrayList();
                ArrayList statLogArr = new ArrayList();
                for (int n=firstIndex; n<detailDirArr.size(); n++) {
                    output.println("<BR>File "+(String)detailDirArr.get(n)+" loading ... ");
                    output.flush();
                    String actMonth="";
                    actMonth = ((String)(detailDirArr.get(n))).substring(13,20);
                    // The first file processed sets the current month, so no save happens before
                    // any data has been collected.
                    if (prevMonth.equals("????-??")) {
                        prevMonth = actMonth;
                    }
                    // At a month change the collected rows are written to that month's file and
                    // the buffer is reset, so each ApStrStat file holds exactly one month.
                    if (!prevMonth.equals(actMonth)) {
                        //Save statistics for prevMonth
                        SaveStatistics(statLogArr,lAdr+File.separator+statDir+File.separator+"ApStrStat-"+prevMonth);
                        statLogArr.clear();
                        prevMonth = actMonth;
                    }
                    detailLogArr = FileDetailLoad(lAdr+File.separator+detailDir+File.separator+(String)detailDirArr.get(n));
                    ArrayList tempArr = new ArrayList();
                    tempArr = StatisticCounting(detailLogArr);
                    for (int t=0; t<tempArr.size(); t++) {
                        statLogArr.add((String)tempArr.get(t));
                    }
                }
                // Writes the last month, which has no following month change to trigger the save
                // inside the loop.
                SaveStatistics(statLogArr,lAdr+File.separator+statDir+File.separator+"ApStrStat-"+prevMonth);
        }       //if dirExists lAdr
        String gvSessionWorkingPath = (String)gConMap.get("gvSessionWorkingPath");
        dirExists = (new File(gvSessionWorkingPath)).exists();
        if (dirExists) {
            // Clean temp directory
            output.println("<BR>Start temp directory cleaning");
            output.flush();                   
            File dirTemp = new File(gvSessionWorkingPath);
            File fileTemp = null;
            String[] childrenTemp = dirTemp.list();
            if (childrenTemp!=null) {
                for (int j=0; j<childrenTemp.length; j++) {
                    String filenameTemp = childrenTemp[j];
                    // indexOf > 0 deletes only names that contain SessionS or SessionR after the
                    // first character. A name that starts with those words is kept.
                    if ((filenameTemp.indexOf("SessionS")>0) || (filenameTemp.indexOf("SessionR")>0)) {
                        (new File(gvSessionWorkingPath+File.separator+filenameTemp)).delete();
                    }
                }
            }
            output.println("<BR>Clearing of temp directory "+"is finished");
            output.flush();                   
        }
        
        String gvSavePath = (String)gConMap.get("gvSavePath");
        // gvSavePath is joined to "backup" with no separator, so the configured path must already
        // end with one. The same holds for gvRepsPath, gvPagesPath and gvExtPagesPath below.
        dirExists = (new File(gvSavePath+backDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(gvSavePath+backDir)).mkdir();
            if (!sucCreation){
                output.println("<BR>Warning "+backDir+" directory for save folder was not created!<BR>");
                output.flush();                   
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            //backup of save folder
            output.println("<BR>Save folder backup started");
                                output.flush(); 
                                
            Date systemDate = new Date();
            java.text.Format dateFormatter;
            // The archive is named by today's date as yyMMdd; a second run on the same day
            // replaces that day's zip.
            dateFormatter = new java.text.SimpleDateFormat("yyMMdd"); // format date
            String dateStr = dateFormatter.format(systemDate);  // date in formatted view
            File dirSave = new File(gvSavePath);
            String[] filesInDirSave = dirSave.list();
            if ((filesInDirSave!=null) && (filesInDirSave.length != 0)) {
                byte[] buf = new byte[1024];
                FileInputStream inZip;
                ZipOutputStream outZip;
                try {
                    outFilename = gvSavePath+backDir+File.separator+dateStr+".zip";
                    outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                    for (int k=0; k<filesInDirSave.length; k++) {
                        // Skips the backup subfolder itself so the zip does not try to include its
                        // own directory or earlier archives.
                        if (!(filesInDirSave[k].equals(backDir))) {
                            inZip = new FileInputStream(gvSavePath+filesInDirSave[k]);
                            outZip.putNextEntry(new ZipEntry(filesInDirSave[k]));
                            int read;
                            while ((read = inZip.read(buf)) > 0) {
                                outZip.write(buf, 0, read);
                            }
                            outZip.closeEntry();
                            inZip.close();
                        }
                    } //for k
                    outZip.close();
                } catch (IOException ex) {
                        output.println("<BR>ZIP Error!");                   
                }
            }
            output.println("<BR>Save folder backup finished");
                                output.flush(); 
        }
        String gvRepsPath = (String)gConMap.get("gvRepsPath");
        dirExists = (new File(gvRepsPath+backDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(gvRepsPath+backDir)).mkdir();
            if (!sucCreation){
                output.println("<BR>Warning "+backDir+" directory for reports save folder was not created!<BR>");
                output.flush();                   
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            //backup of reports save folder
            output.println("<BR>Reports save folder backup started");
                                output.flush(); 
                                
            Date systemDate = new Date();
            java.text.Format dateFormatter;
            dateFormatter = new java.text.SimpleDateFormat("yyMMdd"); // format date
            String dateStr = dateFormatter.format(systemDate);  // date in formatted view
            File dirSave = new File(gvRepsPath);
            String[] filesInDirSave = dirSave.list();
            if ((filesInDirSave!=null) && (filesInDirSave.length != 0)) {
                byte[] buf = new byte[1024];
                FileInputStream inZip;
                ZipOutputStream outZip;
                try {
                    outFilename = gvRepsPath+backDir+File.separator+dateStr+".zip";
                    outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                    for (int k=0; k<filesInDirSave.length; k++) {
                        if (!(filesInDirSave[k].equals(backDir))) {
                            inZip = new FileInputStream(gvRepsPath+filesInDirSave[k]);
                            outZip.putNextEntry(new ZipEntry(filesInDirSave[k]));
                            int read;
                            while ((read = inZip.read(buf)) > 0) {
                                outZip.write(buf, 0, read);
                            }
                            outZip.closeEntry();
                            inZip.close();
                        }
                    } //for k
                    outZip.close();
                } catch (IOException ex) {
                        output.println("<BR>ZIP Error!");                   
                }
            }
            output.println("<BR>Reports save folder backup finished");
                                output.flush(); 
        }
        String gvPagesPath = (String)gConMap.get("gvPagesPath");
        dirExists = (new File(gvPagesPath+backDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(gvPagesPath+backDir)).mkdir();
            if (!sucCreation){
                output.println("<BR>Warning "+backDir+" directory for basic pages dynamic save folder was not created!<BR>");
                output.flush();                   
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            //backup of basic pages save folder
            output.println("<BR>Basic pages dynamic save folder backup started");
                                output.flush(); 
                                
            Date systemDate = new Date();
            java.text.Format dateFormatter;
            dateFormatter = new java.text.SimpleDateFormat("yyMMdd"); // format date
            String dateStr = dateFormatter.format(systemDate);  // date in formatted view
            File dirSave = new File(gvPagesPath);
            String[] filesInDirSave = dirSave.list();
            if ((filesInDirSave!=null) && (filesInDirSave.length != 0)) {
                byte[] buf = new byte[1024];
                FileInputStream inZip;
                ZipOutputStream outZip;
                try {
                    outFilename = gvPagesPath+backDir+File.separator+dateStr+".zip";
                    outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                    for (int k=0; k<filesInDirSave.length; k++) {
                        if (!(filesInDirSave[k].equals(backDir))) {
                            inZip = new FileInputStream(gvPagesPath+filesInDirSave[k]);
                            outZip.putNextEntry(new ZipEntry(filesInDirSave[k]));
                            int read;
                            while ((read = inZip.read(buf)) > 0) {
                                outZip.write(buf, 0, read);
                            }
                            outZip.closeEntry();
                            inZip.close();
                        }
                    } //for k
                    outZip.close();
                } catch (IOException ex) {
                        output.println("<BR>ZIP Error!");
                }
            }
            output.println("<BR>Basic pages dynamic save folder backup finished");
                                output.flush(); 
        }
        String gvExtPagesPath = (String)gConMap.get("gvExtPagesPath");
        dirExists = (new File(gvExtPagesPath+backDir)).exists();
        if (!dirExists) {
            sucCreation = (new File(gvExtPagesPath+backDir)).mkdir();
            if (!sucCreation){
                output.println("<BR>Warning "+backDir+" directory for external basic pages dynamic save folder was not created!<BR>");
                output.flush();                   
            } else {
                dirExists = true;
            }
        }
        if (dirExists) {
            //backup of external basic pages save folder
            output.println("<BR>External basic pages dynamic save folder backup started");
                                output.flush(); 
                                
            Date systemDate = new Date();
            java.text.Format dateFormatter;
            dateFormatter = new java.text.SimpleDateFormat("yyMMdd"); // format date
            String dateStr = dateFormatter.format(systemDate);  // date in formatted view
            File dirSave = new File(gvExtPagesPath);
            String[] filesInDirSave = dirSave.list();
            if ((filesInDirSave!=null) && (filesInDirSave.length != 0)) {
                byte[] buf = new byte[1024];
                FileInputStream inZip;
                ZipOutputStream outZip;
                try {
                    outFilename = gvExtPagesPath+backDir+File.separator+dateStr+".zip";
                    outZip = new ZipOutputStream(new FileOutputStream(outFilename));
                    for (int k=0; k<filesInDirSave.length; k++) {
                        if (!(filesInDirSave[k].equals(backDir))) {
                            inZip = new FileInputStream(gvExtPagesPath+filesInDirSave[k]);
                            outZip.putNextEntry(new ZipEntry(filesInDirSave[k]));
                            int read;
                            while ((read = inZip.read(buf)) > 0) {
                                outZip.write(buf, 0, read);
                            }
                            outZip.closeEntry();
                            inZip.close();
                        }
                    } //for k
                    outZip.close();
                } catch (IOException ex) {
                        output.println("<BR>ZIP Error!");
                }
            }
            output.println("<BR>External basic pages dynamic save folder backup finished");
            output.flush(); 
        }
        
        //**********************************************************************************************
        //Final message
        output.println("<TABLE BGCOLOR=#000044 width=\"100%\" CELLSPACING=1 CELLPADDING=0 border=3>"+
                   "<TR><TD><TABLE BGCOLOR=#D0D0A0 width=\"100%\" CELLSPACING=0 CELLPADDING=0 border=0>");
        output.println("<TR><TH WIDTH=\"100%\">&nbsp;<BR>"+GlobalLangs.langMap.get("gwLangDone")+"<BR>&nbsp;</TH></TR>");
        output.println("</TABLE></TD></TABLE>");
    }   
}
