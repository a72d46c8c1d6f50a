/*
 * Writes the HTML body of a date-picker popup for the month of the CAL_DATE request value. That
 * value is parsed with the gvDateFormatLay pattern, and today is used when it does not parse.
 * Calendars first works out the first day of the previous and the next month as link targets. It
 * then parses the date again and steps back to the Monday on or before the first of the month.
 * From there it prints a six-by-seven grid of day links, coloured by whether each day is before,
 * in or after the shown month, with today marked. A day link writes the date into the opener's
 * form field and closes the popup, while the arrow cells reload the page for the neighbouring
 * month.
 */
package PrilaLor.db;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import org.apache.log4j.Logger;

public class Calendary {
	 
		static Logger logger = Logger.getLogger(Calendary.class);
		
		private static String GetLang(String pCode) {
			return (String)GlobalLangs.langMap.get(pCode);
		}

		private static String jsEsc(String s) {
			if (s == null) return "null";
			StringBuffer b = new StringBuffer();
			for (int k = 0; k < s.length(); k++) {
				char c = s.charAt(k);
				if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') b.append(c);
				else b.append(String.format("\\u%04x", Integer.valueOf(c)));
			}
			return b.toString();
		}

		/**
		 * String.valueOf turns null into the text "null"; UTF-8 is always supported, so the
		 * empty-string fallback exists only to satisfy the checked exception.
		 */
		private static String urlEnc(String s) {
			try {
				return URLEncoder.encode(String.valueOf(s), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}

		public static void Calendars(Connection con, PrintWriter o, Map sParMap, Map gConMap, Map linkMap) {
	    
			String orgId = (String)sParMap.get("ORG_ID");
	    	String calVariable = (String)sParMap.get("CAL_VARIABLE");

	    	String calDate = (String)sParMap.get("CAL_DATE");
	    	String calForm = (String)sParMap.get("CAL_FORM");
	    	String gvUrl = (String)gConMap.get("gvUrl");
	    	String gvImgPath = (String)gConMap.get("gvImgPath");
	    	String gnPTypeIdCalendar = (String)gConMap.get("gnPTypeIdCalendar");
	    	
	    	String gvLanguage = (String)gConMap.get("gvLanguage");
	    	String gvDateFormatLay = (String)gConMap.get("gvDateFormatLay");
	    	String gvDateFormatXLS = (String)gConMap.get("gvDateFormatXLS");
	    	String gvDateFormatSql = (String)gConMap.get("gvDateFormatSql");
	    	
	    	Date realDate;
	    	NumberFormat formatter = null;
	 	   	DateFormat dateFormatter = new SimpleDateFormat(gvDateFormatLay);
	 	   	DateFormat dayFormatter = new SimpleDateFormat("dd");
	 	   	DateFormat monFormatter = new SimpleDateFormat("MM");
	 	   	DateFormat yearFormatter = new SimpleDateFormat("yyyy");
	 	   	DateFormat monYearFormatter = new SimpleDateFormat("MMMM yyyy");
	 	  
	        Calendar actDateCal = Calendar.getInstance();
	 	   	int actYear = actDateCal.get(Calendar.YEAR);
	 	   	int actMonth = actDateCal.get(Calendar.MONTH);
	 	   	int actDay = actDateCal.get(Calendar.DATE);
	 	   	
	        int calYear, calMonth, calDay, prevMonth, prevDay;
	        Calendar firstDateCal;
	        try {
	            // Splitting the parsed date into year, month and day and building a new calendar
	            // drops any time of day; the formatter gives a 1-based month, hence calMonth-1.
	            realDate = dateFormatter.parse(calDate);
	        	calYear = (Integer.valueOf(yearFormatter.format(realDate))).intValue();
		        calMonth = (Integer.valueOf(monFormatter.format(realDate)).intValue());
		        calDay = (Integer.valueOf(dayFormatter.format(realDate)).intValue());
		        firstDateCal = new GregorianCalendar(calYear, calMonth-1, calDay);
       
	        } catch (Exception eCalDate) {
		    	firstDateCal = Calendar.getInstance();
		    	realDate = new Date();
	        }
	    	
	    	// predchadzajuci mesiac
	    	firstDateCal.roll(Calendar.DATE, -firstDateCal.get(Calendar.DATE)+1);
	    	prevMonth = firstDateCal.get(Calendar.MONTH);
	    	firstDateCal.roll(Calendar.MONTH, -1);
	    	// The roll above moved to day 1 without touching the month (17th rolled by -16 gives
	    	// the 1st). Rolling MONTH never changes the year, so January becomes December of the
	    	// same year; a month larger than prevMonth detects that, and the year is rolled back:
	    	// January 2024, then December 2024, then December 2023.
	    	if (prevMonth < firstDateCal.get(Calendar.MONTH)) {
	    		firstDateCal.roll(Calendar.YEAR, -1);
	    	}
	    	String prevDateStr = dateFormatter.format(firstDateCal.getTime());
	    	
	    	// nasledujuci mesiac
	    	if (prevMonth < firstDateCal.get(Calendar.MONTH)) {
	    		firstDateCal.roll(Calendar.YEAR, 1);
	    	}
	    	firstDateCal.roll(Calendar.MONTH, 2);
	    	if (prevMonth > firstDateCal.get(Calendar.MONTH)) {
	    		firstDateCal.roll(Calendar.YEAR, 1);
	    	}
	    	String nextDateStr = dateFormatter.format(firstDateCal.getTime());
	    	
	    	
	    	
	    	
	    	
	        // The steps above moved firstDateCal, so the date is parsed again to restart from the
	        // requested day.
	        try {
	            realDate = dateFormatter.parse(calDate);
	        	calYear = (Integer.valueOf(yearFormatter.format(realDate))).intValue();
		        calMonth = (Integer.valueOf(monFormatter.format(realDate)).intValue());
		        calDay = (Integer.valueOf(dayFormatter.format(realDate)).intValue());
		        firstDateCal = new GregorianCalendar(calYear, calMonth-1, calDay);
       
	        } catch (Exception eCalDate) {
		    	firstDateCal = Calendar.getInstance();
		    	realDate = new Date();
	        }
	    	// prvy zobrazeny den: pondelok pred 1. dnom mesiaca
		    int year = firstDateCal.get(Calendar.YEAR);
		    int month = firstDateCal.get(Calendar.MONTH);
		    int day = firstDateCal.get(Calendar.DATE);
		    Calendar realDateCal = firstDateCal;
		    firstDateCal.roll(Calendar.DATE, -day+1);		// 1
	    	// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Mapping Sunday to 8 and subtracting 2
	    	// gives the days since Monday, from 0 for Monday to 6 for Sunday.
	    	int dayOfWeek = firstDateCal.get(Calendar.DAY_OF_WEEK);
	        if (dayOfWeek==1){		// caliendar vzdy v Eu								
	    		dayOfWeek = 1 + 7; 
	    	}
	    	dayOfWeek = dayOfWeek - 2;	// koREkcia 0, lebo od Nedele ide					       		
	    	// Rolling DAY_OF_YEAR keeps the year. For 1 January 2025, a Wednesday two days after
	    	// Monday, it lands on 30 December 2025, and the check below turns that into 30
	    	// December 2024.
	    	firstDateCal.roll(Calendar.DAY_OF_YEAR, -dayOfWeek);
	    	if (month < firstDateCal.get(Calendar.MONTH)) {
	    		firstDateCal.roll(Calendar.YEAR, -1);	// koril prechod Decembra na Januar
	    	}
	    	firstDateCal.getTime();
	    	
	    	// farbicky pre jedntolive dni
	        String   bgCol0 = "#6699FF";	// minuly mesiac
		   	String   bgCol1 = "#44DDAA";	// aktualny mesiac
	        String   bgCol2 = "#66DDEE";	// nasledujuci mesiac
	        String   bgColM =  "#FF9944";	// aktualny dnes	        
	        String   bgCol = bgCol0;
	        
	        
		    // skript kalendara
	        o.println("<SCRIPT LANGUAGE=\"JavaScript1.1\">");
	    	o.println("function pass_back(val) {");
		    // The form and field names come from CAL_FORM and CAL_VARIABLE and pass through jsEsc
		    // before going into the script.
		    o.println("opener.document.forms[\""+jsEsc(calForm)+"\"].elements[\""+jsEsc(calVariable)+"\"].value = val ;");
	    	o.println("window.close(); ");
	    	o.println("}");
	    	o.println("</SCRIPT>");
	    	
	    	
	   		// vypisem Nadpis
	   		o.println("<TABLE BORDER=0 CELLPADDING=10 CELLSPACING=1>");
			// The title uses realDate, the requested date or now, so it names the shown month in
			// the default locale.
			o.println("<TR class=\"FormStyle\"><TH COLSPAN=8>"+monYearFormatter.format(realDate)+"</TH></TR>");
		   	
		   	// 6 x 7 datumov 
		    Calendar moveDateCal = firstDateCal;
		    Date moveDate = moveDateCal.getTime();
		    
			// Six rows give 42 cells, enough for a 31-day month starting on a Sunday, which needs
			// 6 leading days plus 31.
			for (int i=1; i<=6; i++) {
		    	o.println("<TR>");	
		    	for (int j=1; j<=7; j++) {		    			
		    		moveDate = moveDateCal.getTime();	//Pozor: posledny den v mesiaci moze nastat 2 krat, ked sa cez 2 roky posuva o 2 dni
		    		
		    		// Later tests override earlier ones, and today's date overrides all of them.
		    		// Comparing years handles the year edge: when January 2025 is shown, 30
		    		// December 2024 fails the month test, but its smaller year still picks bgCol0.
		    		if(month>moveDateCal.get(Calendar.MONTH))  bgCol = bgCol0;
	        		if(year>moveDateCal.get(Calendar.YEAR))    bgCol = bgCol0;
	        		if(month==moveDateCal.get(Calendar.MONTH)) bgCol = bgCol1;
	        		if((month<moveDateCal.get(Calendar.MONTH)) && (year <= moveDateCal.get(Calendar.YEAR)))   bgCol = bgCol2;
	        		if(year<moveDateCal.get(Calendar.YEAR))    bgCol = bgCol2;
	        		if ((actYear==moveDateCal.get(Calendar.YEAR)) && 
    					(actDay==moveDateCal.get(Calendar.DATE)) && 
    					(actMonth==moveDateCal.get(Calendar.MONTH))) {
	        			bgCol = bgColM;	// current date
	        		}

		    		// Each link passes the full date in the layout format to pass_back and shows
		    		// only the two-digit day.
		    		o.println("<TH BGCOLOR="+bgCol+"><A HREF=\"javascript:pass_back('"+dateFormatter.format(moveDate)+"') \">"+dayFormatter.format(moveDate)+"</A></TH>");
		    		prevMonth = moveDateCal.get(Calendar.MONTH);
		    		prevDay = moveDateCal.get(Calendar.DATE);
		    		// The roll wraps within the same year, so 31 December 2024 becomes 1 January
		    		// 2024, and the month check below moves it to 1 January 2025.
		    		moveDateCal.roll(Calendar.DAY_OF_YEAR, 1);

		    		// posledny den v mesiaci moze nastat 2 krat, preto sa posuva este raz
		    		if(prevDay==moveDateCal.get(Calendar.DATE)) {
		    			moveDateCal.roll(Calendar.DAY_OF_YEAR, 1);
		    		}
		    		// koril prechod Decembra na Januar
		    		if (prevMonth > moveDateCal.get(Calendar.MONTH)) {
		    			moveDateCal.roll(Calendar.YEAR, 1);	
		    		}
		    	}
		    	// na prvom riadku odkaz na mesiac -1
		    	if (i==1) {
		    		o.println("<TH BGCOLOR=#EEEEEE>");	
		    		// The link reloads the same page type with the same form and field, with
		    		// CAL_DATE set to the first day of the previous month; each value is
		    		// URL-encoded.
		    		o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdCalendar+"&CAL_VARIABLE="+urlEnc(calVariable)+"&CAL_FORM="+urlEnc(calForm)+"&CAL_DATE="+urlEnc(prevDateStr)+"\">");
					o.println("<IMG src=\""+gvImgPath+"/u-sipka.gif\" border=0>");
					o.println("</A>");	
		    		o.println("</TH>");
		    	}
		    	if (i==2) { 
		    		o.println("<TH ROWSPAN=4 BGCOLOR=#EEEEEE>&nbsp;</TH>");
		    	}
		    	//na poslednom riadku odkaz na mesiac +1
		    	if (i==6) {
		    		o.println("<TH BGCOLOR=#EEEEEE>");	
		    		o.println("<A HREF=\""+gvUrl+"?PTYPE_ID="+gnPTypeIdCalendar+"&CAL_VARIABLE="+urlEnc(calVariable)+"&CAL_FORM="+urlEnc(calForm)+"&CAL_DATE="+urlEnc(nextDateStr)+"\">");
					o.println("<IMG src=\""+gvImgPath+"/d-sipka.gif\" border=0>");
					o.println("</A>");	
		    		o.println("</TH>");
		    	}

		    	o.println("</TR>");		    			
		    }
		    o.println("</TABLE>");
	   	}
}
