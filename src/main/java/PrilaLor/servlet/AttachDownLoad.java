/*
 * Gathers the attachments of the selected AP invoices or AR transactions into one zip archive and
 * publishes it for download, writing an HTML progress list as it goes. doControl first builds the
 * configuration maps and opens a database connection for the requested instance. It then prepares
 * a per-session work directory. Each "I_" request parameter is decoded into a document id and a
 * sequence number, which two queries use: one finds database-stored files and the other finds
 * files referenced by path or URL. Every file found is copied into the work directory. Finally the
 * directory is zipped, the archive is moved into the web download folder, a link to it is printed
 * and the work directory is removed.
 */
package PrilaLor.servlet;

import PrilaLor.db.AttachmentsLoad;
import PrilaLor.db.DatabaseCon;
import PrilaLor.db.GlobalFuns;
import PrilaLor.db.GlobalLangs;
import PrilaLor.db.GlobalVars;
import PrilaLor.db.SortMaps;
import PrilaLor.db.ZipFuns;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class AttachDownLoad extends HttpServlet {

  private static Logger logger = Logger.getLogger(AttachDownLoad.class);

  private static final String CHAR_SET_TYPE = "UTF-8";
  private static final String CONTENT_TYPE = "text/html; charset=UTF-8";

  //Initialize global variables
  public void init(ServletConfig config) throws ServletException {
      super.init(config);
  }

  //Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      doControl(request, response);
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      doControl(request, response);
  }

  private void doControl(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      // Status code: 1 means carry on, and failures subtract from it (connection -2 to -1, mkdir
      // -2, LOB query -4, file query -8, short name -16). Only a value of exactly 1 lets directory
      // preparation and the parameter loop run. It is reset to 1 at the start and end of each
      // parameter so one failing key does not stop the rest.
      int retInt = 1;
      HttpSession session = request.getSession();
      response.setContentType(CONTENT_TYPE);
      request.setCharacterEncoding(CHAR_SET_TYPE);
      PrintWriter out = response.getWriter();

      Locale lLocale = request.getLocale();
      // The language comes from the browser locale's language code plus the C_LANG and S_XCHOSE
      // parameters.
      String iLanguage = GlobalLangs.LangSelect(lLocale.getLanguage().toUpperCase(), request.getParameter("C_LANG"), request.getParameter("S_XCHOSE"));

 		  // These calls run in a fixed order: the path constants are read first, the language
 		  // tables and sort maps are loaded next, then the constants are completed with the
 		  // language and locale. Only after that is the per-instance connection map read from
 		  // them.
 		  Map gConMap = GlobalVars.GlobalConstPaths(request);
  		GlobalLangs.Langs(gConMap, iLanguage);
  		SortMaps.SortMap();
  		gConMap = GlobalVars.GlobalConsts(gConMap, iLanguage, lLocale);
 		  Map connectionMap = DatabaseCon.ReadCons(gConMap);
			// The user name is taken from the session and upper-cased; with no LoginUserName
			// attribute, String.valueOf yields "null", which becomes "NULL". It is used as the
			// prefix of the zip file name.
			gConMap.put("gvUser", String.valueOf(session.getAttribute("LoginUserName")).toUpperCase() );
      String gvWorkPath = (String)gConMap.get("gvWorkPath"); 
      String gvWebDownloadPath = (String)gConMap.get("gvWebDownloadPath"); 
      String gvUrlDownload = (String)gConMap.get("gvUrlDownload");
      String gvUser = (String)gConMap.get("gvUser"); 

      out.println("<html>");
      out.println("<head>");
      out.println("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");
      out.println("<META HTTP-EQUIV=\"CACHE-CONTROL\" CONTENT=\"NO-CACHE\">");
      out.println("<META HTTP-EQUIV=\"EXPIRES\" CONTENT=\"0\">");
      out.println("<title>ApplStream - AttachDownLoad</title>");
      out.println("</head>");
      out.println("<body OnLoad=\"window.focus();\">");

      String instanc = request.getParameter("INST");
      // The instance key is looked up in connectionMap upper-cased, so "prod" and "PROD" select
      // the same entry.
      if(instanc == null) instanc = "PROD" ; // Production

      Connection con = null ;
      try{
      DatabaseCon gConObj = (DatabaseCon)connectionMap.get(instanc.toUpperCase());
      con = DatabaseCon.getConnection(gConObj);
      } catch(Exception e) {
      response.setContentType("text/html");
      out.println("<h1>Database Connection Problem.</h1>");
      retInt = -1 ;
      }

        Map updMap = request.getParameterMap();
        Iterator paramIt ;
        String paramKey ;

        int lPos = 0 ;
        String lInvoice = "";
        String lSeqNum = "";

 			  boolean dirExists = true;
				boolean sucCreation = true;
 			  // The work directory is named after the session id, so concurrent sessions collect
 			  // files separately. It is emptied first so files from an earlier request in the same
 			  // session are not zipped again.
 			  String dirName = gvWorkPath + File.separator +session.getId();
        String basicPageType = "" ;

        if(retInt == 1 )
         {
				 dirExists = (new File(dirName)).exists();
// empty the directory if it exists.
				 if (dirExists)  {
					File directory = new File(dirName);
					File[] files = directory.listFiles();
					for (File file : files)
					{
					file.delete();
					}
				  }  else{
//  create directory
				 sucCreation = (new File(dirName)).mkdir();
				 if(!sucCreation)  retInt = retInt - 2 ;
				  }

         } 	// end if(retInt == 1 )

        int cFileId = 0 ;
        String cFileName = "";
        String cFileDescript = "";
        String cInvoice = "";
        String cVoucher = "";
		 		String FinalFile  = "" ;

        if(retInt == 1 )
           {

        paramIt = updMap.keySet().iterator();
        paramKey = null ;
        while (paramIt.hasNext()) {     // Start while paramIt.hasNext() )
            retInt = 1;
            paramKey = (String) paramIt.next();

// branche to attachment choisefrom input page
// parameter key: I_AP/I_AR + invoice id + "SEQ" + sequence number + 3 trailing chars
        if( paramKey.length() > 5 && paramKey.substring(0, 2).equals("I_") )
          {
        basicPageType = "" ;

        lPos = paramKey.indexOf("SEQ");
        // The key is skipped unless "SEQ" occurs after its first character.
        if(lPos > 0 )
                {
        if(paramKey.substring(0, 4).equals("I_AP") ) basicPageType = "AP" ;
        if(paramKey.substring(0, 4).equals("I_AR") ) basicPageType = "AR" ;

        lInvoice = paramKey.substring(4, lPos) ;
        lSeqNum = paramKey.substring(lPos+3, paramKey.length() - 3);

// get file id and name from oracle with (dm of invoice,seq no)
        String vSql = " select distinct fl.FILE_ID, fl.FILE_NAME ";

// add to query getting document and support voucher by dm
       if( basicPageType.equals("AP") ) vSql = vSql + " , ainv.invoice_num , ainv.doc_sequence_value voucher_num ";
       if( basicPageType.equals("AR") ) vSql = vSql + " , trx.trx_number, trx.purchase_order ";

        vSql = vSql + " from APPS.FND_ATTACHED_DOCUMENTS fad, APPS.FND_DOCUMENTS_TL fdt, APPS.FND_LOBS fl ";

// if page type AP add one table (invoice header) 
       if( basicPageType.equals("AP") )vSql = vSql + " , apps.AP_INVOICES_ALL ainv "; 
       if( basicPageType.equals("AR") )vSql = vSql + " , apps.RA_CUSTOMER_TRX_ALL trx "; 

        vSql = vSql + " where fl.FILE_ID = fdt.MEDIA_ID ";
        vSql = vSql + " and fad.DOCUMENT_ID = fdt.DOCUMENT_ID "; 
//  if page type AP add one condition (invoice header).
        if( basicPageType.equals("AP") ) vSql = vSql + " and fad.ENTITY_NAME = 'AP_INVOICES' "; 
        if( basicPageType.equals("AR") ) vSql = vSql + " and fad.ENTITY_NAME = 'RA_CUSTOMER_TRX' ";
        vSql = vSql + " and fad.PK1_VALUE = ? " ;
        vSql = vSql + " and fad.SEQ_NUM = ? "   ;

// add to query getting document and support voucher by dm
       if( basicPageType.equals("AP") ) vSql = vSql + " and ainv.invoice_id = ? " ;
       if( basicPageType.equals("AR") ) vSql = vSql + " and trx.customer_trx_id = ? " ;

		          	// The file id and name are reset before each query runs.
		          	cFileName = null ;
                cFileId= -1 ;

		            ResultSet rs = null;

               		try{
                		PreparedStatement st = con.prepareStatement(vSql);
                		// The document id is bound both as the attachment's PK1_VALUE and as the
                		// header id. The third bind is skipped when the type is empty, because the
                		// query then has only two placeholders.
                		st.setString(1, lInvoice);
                		st.setString(2, lSeqNum);
                		if( !basicPageType.equals("") ) st.setString(3, lInvoice);
       			         rs = st.executeQuery();
//         				Loop for the whole result.


                     while(rs.next())
			               {
                      cFileId=rs.getInt(1);
                      cFileName = rs.getString(2);
     				          cInvoice = rs.getString(3);
     				          cVoucher = rs.getString(4);
            boolean succesLoad = false ;

 				  // The target name is header number, sequence and stored file name, for example
 				  // "INV7_10_scan.pdf". When the header number is null, the raw id from the key is
 				  // used in its place.
 				  FinalFile = cInvoice  + "_" + lSeqNum + "_"  + cFileName   ;
 				    if ( cInvoice == null ) 
						FinalFile = lInvoice  + "_" + lSeqNum + "_"  + cFileName   ;
//            replace illegal characters.
						   FinalFile = GlobalFuns.NoSpecFileChrs(	FinalFile ) ;

//  get attachment file from oracle by DB directly
  					succesLoad = AttachmentsLoad.GetAttachmentFromDb( con, gConMap, cFileId, dirName, FinalFile ) ;
            if(succesLoad)
                 {
  							out.println("<FONT SIZE=-1>"  + "<LI>" + "File : " +  cFileName + " Seq: " + lSeqNum  + " Invoice : " + cInvoice + " IntNo: " + cVoucher + "</FONT>" + " <FONT SIZE=-1 COLOR=GREEN>O.K.</FONT>");
                  } else {
   							out.println("<FONT SIZE=-1>"  + "<LI>" + "File : " +  cFileName + " Seq: " + lSeqNum  + " Invoice : " + cInvoice + " IntNo: " + cVoucher + "</FONT>" + " <FONT SIZE=-1 COLOR=RED>Failed Db</FONT>");
                     // A failed load is only reported in the list; it does not count against
                     // retInt.
                     retInt = 1 ;
                 } 

                     // Flushing after each file makes the progress line appear while the remaining
                     // files are still being fetched.
                     out.flush();

        			    	}
           	}
          	catch (Exception eQueryExec)
                                 {
                 	 logger.error(eQueryExec.getMessage(), eQueryExec);
                 	 logger.error(vSql, eQueryExec);
                   // A failure here is logged together with the SQL text, and the file-system
                   // query below still runs for the same key.
                   retInt = retInt - 4 ;
                   }
        		
// Get also attachment from file system.
        vSql = " select distinct fdt.file_name, nvl(fdt.description, substr(fdt.file_name, instr(fdt.file_name,'/',-1)+1)) descript ";

// add to query getting document and support voucher by dm
       if( basicPageType.equals("AP") ) vSql = vSql + " , ainv.invoice_num , ainv.doc_sequence_value voucher_num ";
       if( basicPageType.equals("AR") ) vSql = vSql + " , trx.trx_number, trx.purchase_order ";

        vSql = vSql + " from APPS.FND_ATTACHED_DOCUMENTS fad, APPS.FND_DOCUMENTS_TL fdt ";
// if page type AP add one table (invoice header) 
       if( basicPageType.equals("AP") )vSql = vSql + " , apps.AP_INVOICES_ALL ainv "; 
       if( basicPageType.equals("AR") )vSql = vSql + " , apps.RA_CUSTOMER_TRX_ALL trx "; 

        vSql = vSql + " where fad.DOCUMENT_ID = fdt.DOCUMENT_ID ";
//  if page type AP add one condition (invoice header).
        if( basicPageType.equals("AP") ) vSql = vSql + " and fad.ENTITY_NAME = 'AP_INVOICES' "; 
        if( basicPageType.equals("AR") ) vSql = vSql + " and fad.ENTITY_NAME = 'RA_CUSTOMER_TRX' ";
        vSql = vSql + " and fdt.MEDIA_ID is null ";
        vSql = vSql + " and fad.PK1_VALUE = ? " ;
        vSql = vSql + " and fad.SEQ_NUM = ? "   ;

// add to query getting document and support voucher by dm
       if( basicPageType.equals("AP") ) vSql = vSql + " and ainv.invoice_id = ? " ;
       if( basicPageType.equals("AR") ) vSql = vSql + " and trx.customer_trx_id = ? " ;

		            rs = null;

                     try{
                		PreparedStatement st = con.prepareStatement(vSql);
                		st.setString(1, lInvoice);
                		st.setString(2, lSeqNum);
                		if( !basicPageType.equals("") ) st.setString(3, lInvoice);
       			         rs = st.executeQuery();
//         				Loop for the whole result.
                   		while(rs.next())
			               {
                     		cFileName = rs.getString(1);
     				        cFileDescript = rs.getString(2);
     				        cInvoice = rs.getString(3);
                     		cVoucher = rs.getString(4);

//            replace illegal characters.
         				 if(cFileName != null )
                          {
 				   FinalFile = cInvoice  + "_" + lSeqNum + "_"  + cFileDescript   ;
 				     if ( cInvoice == null ) 
						FinalFile = lInvoice  + "_" + lSeqNum + "_"  + cFileDescript   ;
                   // The base name of the source is appended, so "/data/att/a.pdf" with
                   // description "Scan", invoice "INV7" and sequence "10" becomes
                   // "INV7_10_Scan_a.pdf".
                   FinalFile = FinalFile  + "_" + cFileName.substring(cFileName.lastIndexOf("/")+1) ;
						   FinalFile = GlobalFuns.NoSpecFileChrs(	FinalFile ) ;

	               // Names of six characters or fewer are not fetched and count -16 against retInt
	               // for this key.
	               if ( cFileName.length() > 6 )
							  {
                boolean succesLoad = false ;

// Check targets: web address or local file
									if ( cFileName.indexOf("http") == 0 )
									   {
    									succesLoad = AttachmentsLoad.GetAttachmentFromWeb(gConMap, dirName, cFileName, FinalFile ) ;
								        } else {
    									succesLoad = AttachmentsLoad.GetAttachmentFromFile(gConMap, dirName, cFileName, FinalFile) ;
									}

	                 if(succesLoad) 
                      {
                			out.println("<FONT SIZE=-1>"  + "<LI>" + "File : " +  cFileDescript + " Seq: " + lSeqNum + " Invoice : " + cInvoice + " IntNo: " + cVoucher + "</FONT>" + " <FONT SIZE=-1 COLOR=GREEN>O.K.</FONT>");
                		} else {
                			out.println("<FONT SIZE=-1>"  + "<LI>" + "File : " +  cFileDescript + " Seq: " + lSeqNum + " Invoice : " + cInvoice + " IntNo: " + cVoucher + "</FONT>" + " <FONT SIZE=-1 COLOR=RED>Failed</FONT>");
                         retInt = 1 ;
                     	} 
                out.flush();
                 	} else { retInt = retInt - 16 ;    
                     } 
					
                				}
             				}
                	}
                	catch (Exception eQueryExec)
                                         {
                         	 logger.error(eQueryExec.getMessage(), eQueryExec);
                         	 logger.error(vSql, eQueryExec);
                           retInt = retInt - 8 ;
                           } 
 
              } 
              }   
        // retInt is reset so the next parameter is processed whatever happened to this one.
        retInt = 1 ;
              } 	// end while paramIt.hasNext() )

              } 	// end if(retInt == 1 )

// zip attached files
			Date systemDate = new Date();
			// The archive name is the user followed by a minute-resolution timestamp, in the form
			// USER_yyMMddHHmm.zip.
			java.text.Format dateFormatter = new SimpleDateFormat("yyMMddHHmm");
			String sysDateStr = dateFormatter.format(systemDate);
			
			// The session id names the subdirectory under gvWorkPath to pack. The archive is then
			// expected at gvWorkPath under that name, which is where the rename below looks for
			// it.
			boolean zipOk = ZipFuns.ZipFunsing (gvWorkPath, session.getId(), gvUser + "_" + sysDateStr + ".zip" )	;
				if ( zipOk ) {
			
//    ensure download component exists
			dirExists = (new File(gvWebDownloadPath)).exists();
				if ( !dirExists )
				sucCreation = (new File(gvWebDownloadPath)).mkdir();
	
					File file = new File(gvWorkPath + File.separator + gvUser + "_" +	sysDateStr + ".zip");
					File targetFile = new File(gvWebDownloadPath + File.separator + gvUser + "_" +	sysDateStr + ".zip");
					// The archive is moved into the web download folder, and the link below points
					// to it through gvUrlDownload under the same name.
					file.renameTo(targetFile);
	
				out.println("<BR><CENTER>"  + "<A HREF=\"" + gvUrlDownload + "/" + gvUser + "_" + sysDateStr + ".zip\">" + GetLang("gtLangClickForDownloadFile") + "</A>" + "</CENTER>");
				}

// delete directory if it esists.
			  dirExists = (new File(dirName)).exists();
			  if (dirExists) {
			  		File directory = new File(dirName);
					File[] files = directory.listFiles();
					for (File file : files)
					{
					file.delete();
					}
				dirExists = (new File(dirName)).delete();
				  }

      out.println("</body></html>");
        out.close();
    } // end doControl(HttpServletRequest ,  HttpServletResponse response)

    /**
     * Looks up the display text for a language code in GlobalLangs.langMap, the table filled while
     * the configuration maps were built.
     */
    private static String GetLang(String pCode)     {
      return (String)GlobalLangs.langMap.get(pCode);
     }

}
