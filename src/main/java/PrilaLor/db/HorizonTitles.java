/*
 * Builds the list of column headings for a horizontal layout and records in gConMap which row and
 * column fields that layout is keyed on. TrialTitle makes one heading for each numbered entity
 * parameter. HorTitleDate walks a date range and makes one heading per distinct formatted period.
 * The PO, Trx, GL, MRP and GLRentbl methods each set their own index keys in gConMap and then call
 * HorTitleDate, so gConMap is both read and written by the same call chain.
 */
package PrilaLor.db;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public class HorizonTitles
implements Serializable
/*
Horizon column titles, e.g. by
- trx_date
- po_date
- ...
*/
{
static Logger logger = Logger.getLogger(HorizonTitles.class);

		/**
		 * Column number, counted from 1 in the order the headings are added.
		 */
		public int			horizonId;
		/**
		 * Date of the first day of the column's period; TrialTitle leaves it null.
		 */
		public Date         horizonDate;
		public String       horizonTitle;
		/**
		 * Quantity given for an entity column; date columns always get 0.
		 */
		public int          horizonQty;

public HorizonTitles( int pHorizonId, Date pHorizonDate, String pHorizonTitle, int pHorizonQty )
{
	horizonId = pHorizonId;
	horizonDate = pHorizonDate;
	horizonTitle = pHorizonTitle;
	horizonQty = pHorizonQty;
}

/**
 * Looks the code up in GlobalLangs.langMap and casts the stored value to String.
 */
private static String GetLang( String pCode )
{
return (String) GlobalLangs.langMap.get( pCode );
}

/**
 * N_ENTREPLY must hold an integer, otherwise Integer.valueOf throws before any heading is built.
 */
public static ArrayList TrialTitle( Map sParMap, Map gConMap )
{
String lTitle = "";
int lQty = 0;
int lIndex = 1;
String nEntReplyStr = (String) sParMap.get( "N_ENTREPLY" );
int nEntReply = Integer.valueOf( nEntReplyStr );

gConMap.put( "gvHorizonRowIndex", "item_id" ); 
gConMap.put( "gvHorizonRowIndexDef", "0" );
gConMap.put( "gvHorizonMultiIndex", "top_bill_seq" ); 
gConMap.put( "gvHorizonMultiIndexType", "int" ); 
gConMap.put( "gvHorizonMultiIndexDef", "0" );
gConMap.put( "gvHorizonMultiNoWrap", " NOWRAP " );

ArrayList horizonTitlesArr = new ArrayList();

// lIndex grows only when a heading is accepted, so column numbers stay consecutive. For example,
// S_ENTITY_1 "ab" and S_ENTITY_2 "cde" give one heading, number 1, "CDE".
lIndex = 1;
for( int i = 1; i <= nEntReply; i++ )
	{
	lTitle = (String) sParMap.get( "S_ENTITY_" + i );
	if( lTitle == null ) lTitle = "";
	lTitle = lTitle.toUpperCase();
	// only titles longer than 2 characters become columns
	if( lTitle.length() > 2 ) 
		{
		lQty = 0;
		
		try
			{
			// A missing or non-numeric quantity falls back to 0 instead of dropping the column.
			lQty = Integer.valueOf( (String) sParMap.get( "S_ENT_QTY_" + i ) );
			}
		catch( Exception eEntQty ) {lQty = 0;}
		
		horizonTitlesArr.add( new HorizonTitles( lIndex, null, lTitle, lQty ) );
		lIndex++;
		}
	}


return horizonTitlesArr;
} // end public static ArrayList TrialTitle( Map sParMap, Map gConMap )

//========================================================================================

public static ArrayList HorTitleDate( Map sParMap, Map gConMap )
{

String lTitle = "";
String lHlpTitle = "";
String lHlpString = "";
String lPrevTit = "";
String lWeekTit = "";
int    lIndex = 1;
String lDateFormat = "";
String lPrevFormat = "";
String lHelpFormat = "";


String gnPortalLocation = (String) gConMap.get( "gnPortalLocation" );
String gnPortalLocBrano = (String) gConMap.get( "gnPortalLocBrano" );
String gvDateFormatLay = (String) gConMap.get( "gvDateFormatLay" );

// Both range ends are parsed with the layout date format taken from gConMap.
DateFormat dateFormatter = new SimpleDateFormat( gvDateFormatLay ); 

//interval: 2 = week, 3 = month, 4 = quarter, 5 = year, otherwise day
String sDateIncStr = (String) sParMap.get( "S_DATE_INC" );
// An unparseable S_DATE_INC leaves 0, which selects daily headings.
int sDateInc = 0;
try
	{
	sDateInc = Integer.valueOf( sDateIncStr );
	}
catch( Exception eDateInc )
	{
	logger.debug(eDateInc.getMessage(), eDateInc);
	}

lDateFormat = gvDateFormatLay;
lPrevFormat = gvDateFormatLay;
lHelpFormat = gvDateFormatLay;

// For weeks, the title uses a shorter year pattern, "w" gives the week number and "E" gives the
// day name used to find Sundays.
if( sDateInc == 2 ) 
	lDateFormat = GlobalFuns.RenameStrAll( gvDateFormatLay, "yyyy", "yy" );

if( sDateInc == 2 ) lPrevFormat = "w";
if( sDateInc == 2 ) lHelpFormat = "E";
		
if( sDateInc == 3 ) lDateFormat = "MM yyyy";
if( sDateInc == 3 ) lPrevFormat = "MM"; 
if( sDateInc == 3 ) lHelpFormat = "MM"; 

if( sDateInc == 4 ) lDateFormat = "MM yyyy";
if( sDateInc == 4 ) lPrevFormat = "MM"; 
if( sDateInc == 4 ) lHelpFormat = "MM"; 

if( sDateInc == 5 ) lDateFormat = "yyyy";
if( sDateInc == 5 ) lPrevFormat = "yyyy";
if( sDateInc == 5 ) lHelpFormat = "yyyy";

// The title formatter makes the visible text, the prev formatter detects when the period changes,
// and the help formatter names the weekday.
DateFormat dateTitleFormatter = new SimpleDateFormat( lDateFormat ); 
DateFormat datePrevFormatter = new SimpleDateFormat( lPrevFormat ); 
DateFormat dateHelpFormatter = new SimpleDateFormat( lHelpFormat ); 

String sDateF = (String) sParMap.get( "S_DATEF" );
String sDateT = (String) sParMap.get( "S_DATET" ); 

Date sDateFDate = null ;
Date sDateTDate = null ;

try
	{
	sDateFDate = dateFormatter.parse( sDateF );
	}
catch( Exception eDateF )
	{
	sDateFDate = null;
	logger.debug(eDateF.getMessage(), eDateF);
	}

try
	{
	sDateTDate = dateFormatter.parse( sDateT );
	}
catch( Exception eDateT )
	{
	// With the end equal to the start, the loop handles only the start day.
	sDateTDate = sDateFDate; //set DATET=DATEF to end loop
	logger.debug(eDateT.getMessage(), eDateT);
	}

gConMap.put( "gvHorizonMultiIndexType", "Date" ); 
// The default multi-index value is the start date as a java.sql.Date; without a start date the
// previous value stays.
if( sDateFDate != null )
	gConMap.put( "gvHorizonMultiIndexDef", new java.sql.Date( sDateFDate.getTime() ) );

ArrayList horizonTitlesArr = new ArrayList(); 

 
lIndex = 1; 
Date lIndexDate = sDateFDate; 
lPrevTit = "";

// A missing start or end date returns an empty list.
if( lIndexDate == null || sDateTDate == null ) return horizonTitlesArr;

while( lIndexDate.before( sDateTDate ) || lIndexDate.equals( sDateTDate ) )
	{
	lTitle = dateTitleFormatter.format( lIndexDate );
	if( lTitle == null ) lTitle = "";
	// week title: week number followed by the first day of that week
	if( sDateInc == 2 )
		{
		// At this location the date is moved back by seven DecDate calls before the week is worked
		// out, and moved forward again after.
		if( gnPortalLocation.equals( gnPortalLocBrano ) )
			{
			for( int w = 0; w <= 6; w++ )
				lIndexDate = GlobalFuns.DecDate( lIndexDate );
			}
		lWeekTit = datePrevFormatter.format( lIndexDate );
		Date lHelpDate;
		// A Sunday ("Sun" or "Ne") takes the week number of the day before, so it counts with the
		// preceding week.
		if( dateHelpFormatter.format( lIndexDate ).equals( "Sun" ) 
			||
			dateHelpFormatter.format( lIndexDate ).equals( "Ne" )	)
			{
			lHelpDate = GlobalFuns.DecDate( lIndexDate );
			lWeekTit = datePrevFormatter.format( lHelpDate );
			}
		
		// step back until the week number changes
		lHlpString = lWeekTit;
		// Steps back one day past the last day with the same week number, then one forward, which
		// lands on the first day of that week. A Sunday found there is stepped over.
		lHelpDate = lIndexDate;
		while( lWeekTit.equals( lHlpString ) ) 
			{
			lHelpDate = GlobalFuns.DecDate( lHelpDate );
			lHlpString = datePrevFormatter.format( lHelpDate );
			}
		lHelpDate = GlobalFuns.IncDate( lHelpDate );
		if( dateHelpFormatter.format( lHelpDate ).equals( "Sun" ) 
			||
			dateHelpFormatter.format( lHelpDate ).equals( "Ne" )	)
			lHelpDate = GlobalFuns.IncDate( lHelpDate );
			
		if( gnPortalLocation.equals( gnPortalLocBrano ) )
			{
			for( int w = 0; w <= 6; w++ )
				{
				lIndexDate = GlobalFuns.IncDate( lIndexDate );
				}
			}
		
		if( gnPortalLocation.equals( gnPortalLocBrano ) )
			{
			for( int w = 0; w <= 6; w++ )
				{
				lHelpDate = GlobalFuns.IncDate( lHelpDate );
				}
			}
		// The first week is clamped so its shown date is never before the range start.
		if( lHelpDate.before( sDateFDate ) )  lHelpDate = sDateFDate;
		
		lTitle = lWeekTit + " " + dateTitleFormatter.format( lHelpDate ) ;
		}
	// month title: localized month name
	if( sDateInc == 3 )
		{
		if( lTitle.length() > 3 )  
			{
			// The first two characters are the month number. For example, "07" looks up
			// gtLangMonth07 and keeps the rest of the title after it.
			lHlpTitle = lTitle.substring( 0, 2 );
			lHlpString = GetLang( "gtLangMonth" + lHlpTitle );
			
			lTitle = lHlpString + lTitle.substring( 2 );
			}
		}
	// quarter title: roman quarter number
	if( sDateInc == 4 )
		{
		if( lTitle.length() > 3 )  
			{
			// Month numbers 01–03 give "I.", 04–06 give "II." and 07–09 give "III."; 10–12 keep
			// the default "IV.". For example, "05" becomes "II." plus the year part.
			lHlpTitle = lTitle.substring( 0, 2 );
			lHlpString = "IV.";
			if( lHlpTitle.equals( "01" ) ||
				lHlpTitle.equals( "02" ) ||
				lHlpTitle.equals( "03" )	)
				lHlpString = "I.";
			if( lHlpTitle.equals( "04" ) ||
				lHlpTitle.equals( "05" ) ||
				lHlpTitle.equals( "06" )	)
				lHlpString = "II.";
			if( lHlpTitle.equals( "07" ) ||
				lHlpTitle.equals( "08" ) ||
				lHlpTitle.equals( "09" )	)
				lHlpString = "III.";
			
			lTitle = lHlpString + lTitle.substring( 2 );
			}
		}

// skip days whose title equals the previous one
if( lTitle.length() > -1 )
	{ 
	lHlpTitle = lTitle;
	// Consecutive days with the same title merge into one column dated on the first of them. For
	// example, every day of a month adds only one month heading.
	if( lPrevTit.equals( lHlpTitle ) )
		{
		lIndexDate = GlobalFuns.IncDate( lIndexDate );
		continue;
		}
	horizonTitlesArr.add( new HorizonTitles( lIndex, lIndexDate, lTitle, 0 ) );
	
	lPrevTit = lTitle;
	lIndexDate = GlobalFuns.IncDate( lIndexDate );
	lIndex++;
	}
} // end while

return horizonTitlesArr;
} // end public static ArrayList HorTitleDate( Map sParMap, Map gConMap )
                            

//========================================================================================

public static ArrayList POHorTitle( Map sParMap, Map gConMap )
{

// Column values come from po_date and rows from item_id. HorTitleDate then sets the type and
// default from the start date.
gConMap.put( "gvHorizonRowIndex", "item_id" );
gConMap.put( "gvHorizonRowIndexDef", "0" ); 
gConMap.put( "gvHorizonMultiIndex", "po_date" );
gConMap.put( "gvHorizonMultiIndexType", "Date" ); 
gConMap.put( "gvHorizonMultiNoWrap", "" );

return HorTitleDate( sParMap, gConMap );
} // end public static ArrayList POHorTitle( Map sParMap, Map gConMap )
                            

//========================================================================================

public static ArrayList TrxHorTitle( Map sParMap, Map gConMap )
{

// Transactions are grouped by rowidx rows and trx_date columns, with no NOWRAP setting.
gConMap.put( "gvHorizonRowIndex", "rowidx" );
gConMap.put( "gvHorizonRowIndexDef", "0" );
gConMap.put( "gvHorizonMultiIndex", "trx_date" );
gConMap.put( "gvHorizonMultiIndexType", "Date" );
gConMap.put( "gvHorizonMultiNoWrap", "" );

return HorTitleDate( sParMap, gConMap );
} // end public static ArrayList TrxHorTitle( Map sParMap, Map gConMap )
                            

public static ArrayList GLHorTitle( Map sParMap, Map gConMap )
{

// GL dates form the columns, with rowidx as the row key.
gConMap.put( "gvHorizonRowIndex", "rowidx" ); 
gConMap.put( "gvHorizonRowIndexDef", "0" );
gConMap.put( "gvHorizonMultiIndex", "gl_date" ); 
gConMap.put( "gvHorizonMultiIndexType", "Date" );
gConMap.put( "gvHorizonMultiNoWrap", "" );

return HorTitleDate( sParMap, gConMap );
} // end public static ArrayList GLHorTitle( Map sParMap, Map gConMap )
                            

public static ArrayList MRPHorTitle( Map sParMap, Map gConMap )
{

// MRP dates form the columns, with rowidx as the row key.
gConMap.put( "gvHorizonRowIndex", "rowidx" );
gConMap.put( "gvHorizonRowIndexDef", "0" );
gConMap.put( "gvHorizonMultiIndex", "mrp_date" );
gConMap.put( "gvHorizonMultiIndexType", "Date" );
gConMap.put( "gvHorizonMultiNoWrap", "" );

return HorTitleDate( sParMap, gConMap );
} // end public static ArrayList MRPHorTitle( Map sParMap, Map gConMap )
                            

public static ArrayList GLRentblHorTitle( Map sParMap, Map gConMap )
{

// Sets the same keys as GLHorTitle, so both give the same headings for the same parameters.
gConMap.put( "gvHorizonRowIndex", "rowidx" );
gConMap.put( "gvHorizonRowIndexDef", "0" );
gConMap.put( "gvHorizonMultiIndex", "gl_date" );
gConMap.put( "gvHorizonMultiIndexType", "Date" );
gConMap.put( "gvHorizonMultiNoWrap", "" );

return HorTitleDate( sParMap, gConMap );
} // end public static ArrayList GLRentblHorTitle( Map sParMap, Map gConMap )
                            



}
