package PrilaLor.db;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class LogsFuns {


	public static void StatsMonthView(PrintWriter o, // Writer per HTML output
			Map gConMap, // Parametri di connessione
			Map sParMap, // Parametri della richiesta
			String pMonthFile,// Nome file
			String pMonth)    // Anno e Mese (AAAA-MM)
   {
	String gvUser     = (String) gConMap.get("gvUser");
	String gvDateFormatLay = (String) gConMap.get("gvDateFormatLay");
	String sUser      = (String) sParMap.get("S_USER");
	String sPage      = (String) sParMap.get("S_PAGE");
	String sGraphType = (String) sParMap.get("S_GRAPH_TYPE");
	String sAllPages  = (String) sParMap.get("S_XVALD");
	String sCumulGr   = (String) sParMap.get("S_XRESRC");
	String sXUsers    = (String) sParMap.get("S_XUSER");

	ArrayList pagesArr = new ArrayList();
	ArrayList pageHitsArr = new ArrayList();
	ArrayList usersArr = new ArrayList();
	ArrayList userHitsArr = new ArrayList();

	ArrayList dateStrArr    = new ArrayList();
	ArrayList dateLayArr    = new ArrayList();
	ArrayList dateHitArr    = new ArrayList();
	ArrayList dateUsrArr    = new ArrayList();
	ArrayList dateUsrHitArr = new ArrayList();

	ArrayList statArr = FileStatsLoad(pMonthFile) ;

	String workLine = "";
	int lPos1=0;
	int lPos2=0;
	int lPos3=0;
	String lDate="";
	String lUser="";
	String lPage="";
	String strQty="0";
	int numQty=0;
	int origQty=0;
	int sumQty=0;
	int totalQty=0;
	int indexPage=-1;
	int indexUser=-1;
	String myPage="";
	String myUser="";
	String myDateStr="";
	String myDateLink="";
	Date myDate=new Date();
	DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
	DateFormat dateLayFormatter = new SimpleDateFormat(gvDateFormatLay);
	boolean lContinue=false;
	boolean lSelect=false;
	int maxTotalValue=0;
	boolean lUserExists=false;
	int lUserIndex=0;
	String lUserTabs="";

	// Colori delle righe alternate e del passaggio del mouse
	String col1="#F0F0F0";
	String col2="#E0E0E0";
	String coln= col1;
	String colOver="#D0FFD0";

	// ----------------------------------------------------------------
	// Carico gli avvenimenti (usr e page)
	// ----------------------------------------------------------------

	for (int i=0; i < statArr.size(); i++) {

		workLine = (String) statArr.get(i);
		lPos1 = workLine.indexOf(";");
		lPos2 = workLine.indexOf(";",lPos1+1);
		lPos3 = workLine.indexOf(";",lPos2+1);

		lUser  = workLine.substring(lPos1+1,lPos2);
		lPage  = workLine.substring(lPos2+1,lPos3);
		strQty = workLine.substring(lPos3+1);

		lSelect = true;
		if ( sUser.length() > 0
		&& ! ( sUser.equals("%") )
		&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
		if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
		if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }

		if ( sPage.length() > 0
		&& ! ( sPage.equals("%") )
		&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) )) lSelect = false;
		if ( ! (sAllPages.equals("ON"))
		&& lSelect) lSelect = DescribePages.IsPageSearch(lPage) ;

		if ( lUser.equals("NULL")) lSelect = false;
		
		if ( lPage.length() > 1
		&& lSelect ) {
		   try { numQty = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { numQty = 1; }
		   // Posiziono i valori per pagina
		   indexPage=-1;
		   for (int j=0; j < pagesArr.size(); j++) {
		       if ( indexPage == -1 && lPage.equals((String) pagesArr.get(j))) indexPage=j;
			   }
		   if (indexPage==-1) {
			   pagesArr.add(lPage);
			   pageHitsArr.add(String.valueOf(numQty));
			   } 
		   else  {
			   strQty = (String) pageHitsArr.get(indexPage);
		       try { origQty = Integer.valueOf(strQty).intValue(); }
			   catch (Exception eInt) { origQty = 1; }
               pageHitsArr.remove(indexPage);
			   pageHitsArr.add(indexPage, String.valueOf(origQty+numQty));
               }
          }

	 }   // --- Fine caricamento

	// ---------------------------------------------------------------
	// Preparo i layer per la presentazione dettaglio utenti
	// ---------------------------------------------------------------

	o.println("<style type=\"text/css\">");
	try {
	   myDate = dateFormatter.parse(pMonth+"-01");
	   }
	catch (Exception eDate) { myDate = new Date(); }

	myDateStr=dateLayFormatter.format(myDate);
	lContinue = true;
	int datIndex=1;
    while (lContinue) {
	    o.println("<!--#XU"+GlobalFuns.RenameStrAll(myDateStr,".","")+" { position: absolute; z-index: "+datIndex
	    		+"; top: 180px ; left: expression(160+body.scrollLeft); width: 600px; visibility: hidden }-->");
		datIndex++;
		myDate = GlobalFuns.IncDate(myDate);
		myDateStr = dateFormatter.format(myDate);
		lContinue = false;
		if (myDateStr.substring(0,7).equals(pMonth))  lContinue = true;
		myDateStr = dateLayFormatter.format(myDate);
		}
	o.println("</style>");

	// --- Body HTML
	
	o.print("<TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
	o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
	o.println("<TR class=\"FormStyle\">");
	o.println("<TH>"+GetLang("gwLangDate")+"</TH>");

	ArrayList posArr = GlobalFuns.MakePosSortDoubleArray(pageHitsArr,"D");
	for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
		   o.println("<TH>"+(String) pagesArr.get(indexPage)+"</TH>");
	}
	o.println("<TH>"+GetLang("gwLangTotal")+"</TH>");
	if (sXUsers.equals("ON")) o.println("<TH>"+GetLang("gwLangUsers")+"</TH>");
	o.println("</TR>");

	// ---------------------------
	// Ciclo per stampare le righe
	// ---------------------------
	try {
	   myDate = dateFormatter.parse(pMonth+"-01");
	   }
	catch (Exception eDate) { myDate = new Date(); }

	myDateStr = dateLayFormatter.format(myDate);
	lContinue = true;

    while (lContinue) {

	 o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">"+
 	           "<TH>"+myDateStr+"</TH>");
     myDateLink = GlobalFuns.RenameStrAll(myDateStr,".","");
	 dateLayArr.add(myDateStr);
	 // Posiziono i valori per pagina
	 dateUsrArr.clear();
	 dateUsrHitArr.clear();
	 totalQty=0;

	 for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }

	       myDateStr = dateFormatter.format(myDate);
	       sumQty=0;

		   // --- Carico i count per Pagina
		   for (int j=0; j < statArr.size(); j++) {

			workLine = (String) statArr.get(j);
			numQty=0;
			if (workLine.indexOf(myDateStr)==0) {


			  lPos1 = workLine.indexOf(";");
			  lPos2 = workLine.indexOf(";",lPos1+1);
			  lPos3 = workLine.indexOf(";",lPos2+1);

			  lUser  = workLine.substring(lPos1+1,lPos2);
			  lPage  = workLine.substring(lPos2+1,lPos3);
			  strQty = workLine.substring(lPos3+1);

		  		lSelect = true;
				if ( sUser.length() > 0
				&& ! ( sUser.equals("%") )
			  	&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
	 			if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
	 			if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
  				if ( sPage.length() > 0
				&& ! ( sPage.equals("%") )
				&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
				if ( ! (sAllPages.equals("ON"))
				&& lSelect) lSelect = DescribePages.IsPageSearch(lPage) ;

				if ( lUser.equals("NULL")) { lSelect = false; }

				if ( ! lUser.equals("NULL")
				&& (lPage.equals((String) pagesArr.get(indexPage)))
				&& lSelect ) {
					// --- Posiziono gli utenti del giorno
					lUserExists=false;
					for (int u=0; u<dateUsrArr.size(); u++) {
						if (dateUsrArr.get(u).equals(lUser)) {
						   lUserExists=true;
						   lUserIndex=u;
					       }
				        }
					try { numQty = Integer.valueOf(strQty).intValue(); }
					catch (Exception eInt) { numQty = 1; }
					sumQty+=numQty;
					//--- Post-Aggiornamento pagine utenti del giorno
					if (! lUserExists) {
						dateUsrArr.add(lUser);
						dateUsrHitArr.add(strQty);
						}
					else {
					    origQty = 0;
						try { origQty = Integer.valueOf((String) dateUsrHitArr.get(lUserIndex)).intValue(); }
					    catch (Exception eInt) { origQty = 1; }
						origQty+=numQty;
						dateUsrHitArr.remove(lUserIndex);
						dateUsrHitArr.add(lUserIndex,String.valueOf(origQty));
						}
					}
				}
			}

		  o.print("<TD ALIGN=RIGHT>"+sumQty+"</TD>");
	      totalQty+=sumQty;

	 } // --- Fine posizionamento colonne per pagina
	 dateStrArr.add(myDateStr);
	 dateHitArr.add(String.valueOf(totalQty));
	 // Registro il totale, se maggiore
	 if (maxTotalValue < totalQty) maxTotalValue = totalQty;
	 // Scrivo il totale
	 o.print("<TD ALIGN=RIGHT>"+totalQty+"</TD>");

	 if (sXUsers.equals("ON")) {
	      o.print("<TD ALIGN=RIGHT ");
	      o.print("onMouseOver=\"ShowHideLayers('XU"+myDateLink+"','','show');\"");
		  o.print(" onMouseOut=\"ShowHideLayers('XU"+myDateLink+"','','hide');\" ");
		  o.print(">"+dateUsrArr.size()+"</TD>");
		  lUserTabs+="<DIV ID=\"XU"+myDateLink+"\">";
		  if ( dateUsrArr.size()>0 ) {
           lUserTabs=lUserTabs+"<TABLE BGCOLOR=#000044 width=300 CELLSPACING=1 CELLPADDING=0 border=3><TR><TD>"+
		                  "<TABLE BGCOLOR=#EEE6E0 width=300 CELLSPACING=0 CELLPADDING=0 border=0>";
		   // Ordino l'array degli utenti in funzione delle visite
		   ArrayList posUsrArr = GlobalFuns.MakePosSortDoubleArray(dateUsrHitArr,"D");
		   String strPos = "";
		   indexUser=0;
		   // Scrivo l'elenco
		   for (int p=0; p<posUsrArr.size(); p++) {
			 strPos=(String) posUsrArr.get(p);
	         try { indexUser = Integer.valueOf(strPos).intValue(); }
		     catch (Exception eInt) { indexUser = 0; }
		     lUserTabs+="<TR BGCOLOR=#F0F0F0><TD>"+dateUsrArr.get(indexUser)+"</TD>";
		     lUserTabs+="<TD ALIGN=RIGHT>"+dateUsrHitArr.get(indexUser)+"</TD></TR>";
		     }
		   lUserTabs+="</TABLE></TD></TR></TABLE>";
           }
		  lUserTabs+="</DIV>";
	 }
	 
	 
    o.println("</TR>");

	myDate = GlobalFuns.IncDate(myDate);
	myDateStr = dateFormatter.format(myDate);
	lContinue = false;
	if (myDateStr.substring(0,7).equals(pMonth))  lContinue = true;
	myDateStr=dateLayFormatter.format(myDate);
	if (coln==col1) { coln = col2; } else { coln = col1; }
	}

	o.print("<TR class=\"FormStyle\"><TH></TH>");
	sumQty=0;
	for (int i=0; i < posArr.size(); i++) {
	   strQty = (String) posArr.get(i);
       try { indexPage = Integer.valueOf(strQty).intValue(); }
	   catch (Exception eInt) { indexPage = 0; }
	   o.print("<TH>"+(String) pageHitsArr.get(indexPage)+"</TH>");
	   strQty = (String) pageHitsArr.get(indexPage);
       try { numQty = Integer.valueOf(strQty).intValue(); }
	   catch (Exception eInt) { numQty = 1; }
	   sumQty+=numQty;
       }
	o.print("<TH>"+sumQty+"</TH>");
	if (sXUsers.equals("ON"))  o.print("<TH></TH>");
	o.println("</TR>");
	o.println("</TABLE></TD></TR></TABLE>");

	if (sXUsers.equals("ON")) o.println(lUserTabs);

	// --------------------------------------------------------------
	// Presentazione grafici
	// --------------------------------------------------------------

	if (sGraphType.equals("2")) {
		o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
		o.println("<param name=chart value=pie>");
		o.print("<param name=sampleValues value=\"");
		for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
      	   if (i>0) o.print(",");
		    o.print((String) pageHitsArr.get(indexPage));
		} 
	    o.println("\">");

		o.print("<param name=sampleLabels value=\"");
		for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
      	   if (i>0) o.print(",");
		    o.print((String) pagesArr.get(indexPage));
			} 
	    o.println("\">");

		o.println("<param name=sampleLabelsOn value=true>");
		o.println("<param name=sampleLabelStyle value=outside>");
		o.println("<param name=percentLabelsOn value=true>");
		o.println("<param name=percentLabelStyle value=outside>");
		o.println("<param name=outsideLabelFont value=\"Arial,bold,11\">");
		o.println("<param name=sampleColors value=\"#CEAD9C,#9C8400,#ADC694,#CECECE,#E7CE6B\">");
		o.println("<param name=sliceSeperatorColor value=white>");
		o.println("<param name=selectionStyle value=detached>");
		o.println("<param name=detachedDistance value=0.2>");
		o.println("<param name=3dModeOn value=true>");
		o.println("<param name=depth value=0.12>");
		o.println("<param name=angle value=45>");
		o.println("<param name=legendOn value=true>");
		o.println("<param name=pieRotationOn value=true>");
		o.println("<param name=background value=white>");
		o.println("</applet>");
	}

	if (sGraphType.equals("3")) {

     int superSumQty=0;
		o.println("<BR>");
		o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
		o.println("<param name=chart value=line>");
	    o.println("<param name=seriesCount value="+(posArr.size()+1)+">");
		
		o.print("<param name=sampleValues_0 value=\"");
		superSumQty=0;
		for (int i=0; i < dateHitArr.size(); i++) {
			if (i > 0) o.print(",");
	        if (sCumulGr.equals("ON")) {
			   try { sumQty = Integer.valueOf((String) dateHitArr.get(i)).intValue(); }
			   catch (Exception eInt) { sumQty = 0; }
               superSumQty +=sumQty;
               o.print(String.valueOf(superSumQty));
			   }
			else o.print((String) dateHitArr.get(i));
			}
	    o.println("\">");

		for (int i=0; i < posArr.size(); i++) {
		   superSumQty=0;
		   o.print("<param name=sampleValues_"+(i+1)+" value=\"");
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
           myPage = (String) pagesArr.get(indexPage);

		   for (int j=0; j < dateStrArr.size(); j++) {
		        myDateStr = (String) dateStrArr.get(j);
	            sumQty=0;
				for (int k=0; k < statArr.size(); k++) {

	                workLine = (String) statArr.get(k);

					lPos1 = workLine.indexOf(";");
					lPos2 = workLine.indexOf(";",lPos1+1);
					lPos3 = workLine.indexOf(";",lPos2+1);

					lDate  = workLine.substring(0,lPos1);
					lUser  = workLine.substring(lPos1+1,lPos2);
					lPage  = workLine.substring(lPos2+1,lPos3);
					strQty = workLine.substring(lPos3+1);

					lSelect = true;
	  				if ( sUser.length() > 0
					&& ! ( sUser.equals("%") )
				  	&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
		 			if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
		 			if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
    				if ( sPage.length() > 0
					&& ! ( sPage.equals("%") )
					&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
					if ( ! (sAllPages.equals("ON"))
					&& lSelect) lSelect = DescribePages.IsPageSearch(lPage) ;

		  		    if ( lUser.equals("NULL")) lSelect = false;
					if ( ! lUser.equals("NULL")
					&& (lDate.equals(myDateStr))
                    && (lPage.equals(myPage))
					&& lSelect ) {
					  try { numQty = Integer.valueOf(strQty).intValue(); }
					  catch (Exception eInt) { numQty = 1; }
                      sumQty+=numQty;
		    		  }
			   }

		   	   if (j > 0) o.print(","); 
               superSumQty +=sumQty;
               if (sCumulGr.equals("ON")) sumQty=superSumQty;
		       o.print(String.valueOf(sumQty));

		   }
		  o.println("\">");
		}

	    o.println("<param name=sampleColors value=\"#000000,#FFCC00,#FF6600,#99CC00\">");
		o.print("<param name=sampleLabels value=\"");
		for (int i=0; i < dateLayArr.size(); i++) {
		   if (i > 0) o.print(",");
	       o.print((String) dateLayArr.get(i));
		  }
		o.println("\">");
	    o.println("<param name=sampleLabelsOn value=true>");
	    o.println("<param name=sampleLabelStyle value=below>");
	    o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
	    o.println("<param name=sampleLabelAngle value=315>");
	    o.println("<param name=sampleHighlightOn value=true>");
	    o.println("<param name=sampleHighlightStyle value=circle_filled>");
	    o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
	    o.println("<param name=valueLinesOn value=true>");
	    o.println("<param name=legendOn value=true>");
		o.print("<param name=legendLabels value=\"Total");
		for (int i=0; i < posArr.size(); i++) {
		   strQty = (String) posArr.get(i);
	       try { indexPage = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexPage = 0; }
	       o.print(","+(String) pagesArr.get(indexPage));
		}
	    o.println("\">");
	    o.println("<param name=legendFont value=\"Arial,bold,11\">");
	    o.println("<param name=valueLabelsOn value=true>");
	    o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
	    o.println("<param name=background value=white>");
	    o.println("<param name=graphInsets value=\"60, 50, 80, 200\">");
        o.println("<param name=rangeAdjusterOn value=true>");
        o.println("<param name=rangeAdjusterPosition value=right>");
	    o.println("<param name=sampleScrollerOn value=true>");
		o.println("</applet>");	
      	}


	 // ----------------------------------------------------------------
	 // --- Versione per utenti ---
     if (sXUsers.equals("ON")) {

	 // ----------------------------------------------------------------
	 // Carico gli avvenimenti (usr e page)
	 // ----------------------------------------------------------------

	 lUser="";
	 lPage="";
	 strQty="0";
	 numQty=0;
	 origQty=0;

	 for (int i=0; i < statArr.size(); i++) {

		workLine = (String) statArr.get(i);

		lPos1 = workLine.indexOf(";");
		lPos2 = workLine.indexOf(";",lPos1+1);
		lPos3 = workLine.indexOf(";",lPos2+1);

		lUser  = workLine.substring(lPos1+1,lPos2);
		lPage  = workLine.substring(lPos2+1,lPos3);
		strQty = workLine.substring(lPos3+1);

		lSelect = true;
		if ( sUser.length() > 0
		&& ! ( sUser.equals("%") )
	  	&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
			if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
			if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
 		if ( sPage.length() > 0
		&& ! ( sPage.equals("%") )
		&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
		if ( ! (sAllPages.equals("ON"))
		&& lSelect) lSelect = DescribePages.IsPageSearch(lPage);

		if ( lUser.equals("NULL")) lSelect = false;
		if ( lPage.length() > 1
		&& lSelect ) {
		 try { numQty = Integer.valueOf(strQty).intValue(); }
		 catch (Exception eInt) { numQty = 1; }
		 // Posiziono i valori per Utente
		 indexUser=-1;
		 for (int j=0; j < usersArr.size(); j++) {
		     if ( indexUser == -1 && lUser.equals((String) usersArr.get(j))) indexUser=j;
			 }
		 if (indexUser==-1) {
   			 usersArr.add(lUser);
  			 userHitsArr.add(String.valueOf(numQty));
			 }
		 else {
		     strQty = (String) userHitsArr.get(indexUser);
	         try { origQty = Integer.valueOf(strQty).intValue(); }
             catch (Exception eInt) { origQty = 1; }
             userHitsArr.remove(indexUser);
   			 userHitsArr.add(indexUser, String.valueOf(origQty+numQty));
		     }
			}
	 }

	 // --- Body HTML per utenti
	 
	 o.print("<BR><TABLE BGCOLOR=#002266 CELLPADDING=0 CELLSPACING=0 BORDER=0");
	 o.println("><TR><TD WIDTH=\"100%\"><TABLE BORDER=0 CELLPADDING=1 CELLSPACING=1 WIDTH=\"100%\">");
	 o.println("<TR class=\"FormStyle\">");
	 o.println("<TH>"+GetLang("gwLangDate")+"</TH>");

	 ArrayList posUArr = GlobalFuns.MakePosSortDoubleArray(userHitsArr,"D");
	 for (int i=0; i < posUArr.size(); i++) {
		strQty = (String) posUArr.get(i);
	    try { indexUser = Integer.valueOf(strQty).intValue(); }
		catch (Exception eInt) { indexUser = 0; }
		o.println("<TH>"+(String) usersArr.get(indexUser)+"</TH>");
		}
	 o.println("<TH>"+GetLang("gwLangTotal")+"</TH>");
	 o.println("</TR>");

	 // ---- Ciclo per stampare le righe
	 
	 try {
	    myDate = dateFormatter.parse(pMonth+"-01");
	    }
	 catch (Exception eDate) { myDate = new Date(); }

	 myDateStr = dateLayFormatter.format(myDate);
	 lContinue = true;

     while (lContinue) {

	 o.println("<TR BGCOLOR="+coln+" OnMouseOver=\"this.style.backgroundColor='"+colOver+"'\" OnMouseOut=\"this.style.backgroundColor='"+coln+"'\">"+
 	           "<TH>"+myDateStr+"</TH>");
     myDateLink = GlobalFuns.RenameStrAll(myDateStr,".","");
	 // Posiziono i valori per utente
	 dateUsrArr.clear();
	 dateUsrHitArr.clear();
	 totalQty=0;

	 for (int i=0; i < posUArr.size(); i++) {
	      strQty = (String) posUArr.get(i);
          try { indexUser = Integer.valueOf(strQty).intValue(); }
		  catch (Exception eInt) { indexUser = 0; }

	      myDateStr = dateFormatter.format(myDate);

	      sumQty=0;
	      // --- Carico i count per Utente
	      for (int j=0; j < statArr.size(); j++) {

			workLine = (String) statArr.get(j);

			numQty=0;
			if (workLine.indexOf(myDateStr)==0) {
			 
			   lPos1 = workLine.indexOf(";");
			   lPos2 = workLine.indexOf(";",lPos1+1);
			   lPos3 = workLine.indexOf(";",lPos2+1);

			   lUser  = workLine.substring(lPos1+1,lPos2);
			   lPage  = workLine.substring(lPos2+1,lPos3);
			   strQty = workLine.substring(lPos3+1);

		  		lSelect = true;
			 	if ( sUser.length() > 0
				&& ! ( sUser.equals("%") )
				&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
		 		if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
		 		if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
    			if ( sPage.length() > 0
				&& ! ( sPage.equals("%") )
				&& ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
				if ( ! (sAllPages.equals("ON"))
				&& lSelect) lSelect = DescribePages.IsPageSearch(lPage);

				if ( lUser.equals("NULL")) lSelect = false;

				if ( ! lUser.equals("NULL")
				&& (lUser.equals((String) usersArr.get(indexUser))
				&& (lSelect ) )) {
				  try { numQty = Integer.valueOf(strQty).intValue(); }
				  catch (Exception eInt) { numQty = 1; }
                  sumQty+=numQty;
		          }
			}
		  }

		  o.print("<TD ALIGN=RIGHT>"+sumQty+"</TD>");
	      totalQty+=sumQty;

		  }

	 // Registro il totale, se maggiore
	 if (maxTotalValue < totalQty) maxTotalValue = totalQty;
	 // Scrivo il totale
	 o.print("<TD ALIGN=RIGHT>"+totalQty+"</TD>");
     o.println("</TR>");

	 myDate = GlobalFuns.IncDate(myDate);
	 myDateStr = dateFormatter.format(myDate);
	 lContinue = false;
	 if (myDateStr.substring(0,7).equals(pMonth))  lContinue = true;
	 myDateStr=dateLayFormatter.format(myDate);
	 if (coln==col1) { coln = col2; } else { coln = col1; }
	 }

 	 o.print("<TR class=\"FormStyle\"><TH></TH>");
 	 sumQty=0;
	 for (int i=0; i < posUArr.size(); i++) {
	     strQty = (String) posUArr.get(i);
         try { indexUser = Integer.valueOf(strQty).intValue(); }
	     catch (Exception eInt) { indexUser = 0; }
	     o.print("<TH>"+(String) userHitsArr.get(indexUser)+"</TH>");
	     strQty = (String) userHitsArr.get(indexUser);
         try { numQty = Integer.valueOf(strQty).intValue(); }
	     catch (Exception eInt) { numQty = 1; }
	     sumQty+=numQty;
        }
	 o.print("<TH>"+sumQty+"</TH>");
	 o.println("</TR>");
	 o.println("</TABLE></TD></TR></TABLE>");

		if (sGraphType.equals("2")) {
		   o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
		   o.println("<param name=chart value=pie>");
		   o.print("<param name=sampleValues value=\"");
	       for (int i=0; i < posUArr.size(); i++) {
		       strQty = (String) posUArr.get(i);
	           try { indexUser = Integer.valueOf(strQty).intValue(); }
		       catch (Exception eInt) { indexUser = 0; }
      	       if (i>0) o.print(",");
		       o.print((String) userHitsArr.get(indexUser));
		      } 
	       o.println("\">");

		   o.print("<param name=sampleLabels value=\"");
	       for (int i=0; i < posUArr.size(); i++) {
		      strQty = (String) posUArr.get(i);
	          try { indexUser = Integer.valueOf(strQty).intValue(); }
		      catch (Exception eInt) { indexUser = 0; }
      	      if (i>0) o.print(",");
		      o.print((String) usersArr.get(indexUser));
  	         }
	       o.println("\">");

		   o.println("<param name=sampleLabelsOn value=true>");
		   o.println("<param name=sampleLabelStyle value=outside>");
		   o.println("<param name=percentLabelsOn value=true>");
		   o.println("<param name=percentLabelStyle value=outside>");
		   o.println("<param name=outsideLabelFont value=\"Arial,bold,11\">");
		   o.println("<param name=sampleColors value=\"#CEAD9C,#9C8400,#ADC694,#CECECE,#E7CE6B\">");
		   o.println("<param name=sliceSeperatorColor value=white>");
		   o.println("<param name=selectionStyle value=detached>");
		   o.println("<param name=detachedDistance value=0.2>");
		   o.println("<param name=3dModeOn value=true>");
		   o.println("<param name=depth value=0.12>");
		   o.println("<param name=angle value=45>");
  		   o.println("<param name=legendOn value=true>");
  		   o.println("<param name=pieRotationOn value=true>");
  		   o.println("<param name=background value=white>");
		   o.println("</applet>");
	}


	if (sGraphType.equals("3")) {

     int superSumQty=0;
		o.println("<BR>");
		o.println("<applet code=com.objectplanet.chart.ChartApplet archive=chart.jar width=1024 height=600>");
		o.println("<param name=chart value=line>");
	    o.println("<param name=seriesCount value="+(posUArr.size()+1)+">");
		
		o.print("<param name=sampleValues_0 value=\"");
		superSumQty=0;
		for (int i=0; i < dateHitArr.size(); i++) {
			if (i > 0) o.print(",");
	        if (sCumulGr.equals("ON")) {
			   try { sumQty = Integer.valueOf((String) dateHitArr.get(i)).intValue(); }
			   catch (Exception eInt) { sumQty = 0; }
                superSumQty +=sumQty;
                o.print(String.valueOf(superSumQty));
			   }
			else o.print((String) dateHitArr.get(i));
			}
	    o.println("\">");

		for (int i=0; i < posUArr.size(); i++) {
		   superSumQty=0;
		   o.print("<param name=sampleValues_"+(i+1)+" value=\"");
		   strQty = (String) posUArr.get(i);
	       try { indexUser = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexUser = 0; }
           myUser = (String) usersArr.get(indexUser);

		   for (int j=0; j < dateStrArr.size(); j++) {
		        myDateStr = (String) dateStrArr.get(j);
	            sumQty=0;
				for (int k=0; k < statArr.size(); k++) {

	                workLine = (String) statArr.get(k);

					lPos1 = workLine.indexOf(";");
					lPos2 = workLine.indexOf(";",lPos1+1);
					lPos3 = workLine.indexOf(";",lPos2+1);

					lDate  = workLine.substring(0,lPos1);
					lUser  = workLine.substring(lPos1+1,lPos2);
					lPage  = workLine.substring(lPos2+1,lPos3);
					strQty = workLine.substring(lPos3+1);

					lSelect = true;
		  			if ( sUser.length() > 0
		  			&& ! ( sUser.equals("%") )
					&& ( ! GlobalFuns.NonSqlStrSelect(lUser,sUser) ))  lSelect = false;
			  		if ( lUser.equals("ATTEYADM") ) { lSelect = false; }
		  			if ( lUser.equals("ATTEYAUSER") ) { lSelect = false; }
     				if ( sPage.length() > 0
					 && ! ( sPage.equals("%") )
					 &&  ( ! GlobalFuns.NonSqlStrSelect(lPage,sPage) ))  lSelect = false;
					if ( ! (sAllPages.equals("ON"))
					&& lSelect) lSelect = DescribePages.IsPageSearch(lPage);

			  		if ( lUser.equals("NULL")) lSelect = false;
					if ( ! lUser.equals("NULL")
					&& (lDate.equals(myDateStr))
                    && (lUser.equals(myUser))
					&& lSelect ) {
					  try { numQty = Integer.valueOf(strQty).intValue(); }
					  catch (Exception eInt) { numQty = 1; }
                      sumQty+=numQty;
		    		  }
		  		    }

		   	   if (j > 0) o.print(","); 
               superSumQty +=sumQty;
               if (sCumulGr.equals("ON")) sumQty=superSumQty;
		       o.print(String.valueOf(sumQty));

		   }
		  o.println("\">");
		}

	    o.println("<param name=sampleColors value=\"#000000,#FFCC00,#FF6600,#99CC00\">");
		o.print("<param name=sampleLabels value=\"");
		for (int i=0; i < dateLayArr.size(); i++) {
		   if (i > 0) o.print(",");
	       o.print((String) dateLayArr.get(i));
		  }
		o.println("\">");
	    o.println("<param name=sampleLabelsOn value=true>");
	    o.println("<param name=sampleLabelStyle value=below>");
	    o.println("<param name=sampleLabelFont value=\"Arial,bold,12\">");
	    o.println("<param name=sampleLabelAngle value=315>");
	    o.println("<param name=sampleHighlightOn value=true>");
	    o.println("<param name=sampleHighlightStyle value=circle_filled>");
	    o.println("<param name=rangeLabelFont value=\"Arial,bold,12\">");
	    o.println("<param name=valueLinesOn value=true>");
	    o.println("<param name=legendOn value=true>");
		o.print("<param name=legendLabels value=\"Total");
		for (int i=0; i < posUArr.size(); i++) {
		   strQty = (String) posUArr.get(i);
	       try { indexUser = Integer.valueOf(strQty).intValue(); }
		   catch (Exception eInt) { indexUser = 0; }
	       o.print(","+(String) usersArr.get(indexUser));
		}
	    o.println("\">");
	    o.println("<param name=legendFont value=\"Arial,bold,11\">");
	    o.println("<param name=valueLabelsOn value=true>");
	    o.println("<param name=valueLabelFont value=\"Arial,bold,11\">");
	    o.println("<param name=background value=white>");
	    o.println("<param name=graphInsets value=\"60, 50, 80, 200\">");
        o.println("<param name=rangeAdjusterOn value=true>");
        o.println("<param name=rangeAdjusterPosition value=right>");
	    o.println("<param name=sampleScrollerOn value=true>");
		o.println("</applet>");	
      	}


	 }
	} 

}
