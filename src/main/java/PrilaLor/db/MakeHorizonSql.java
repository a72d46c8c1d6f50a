/*
 * Passes sort-SQL requests unchanged to MakeSql.MakeSortSql; its private range helper returns a
 * range number as text, or "0" when the lookup fails.
 */
package PrilaLor.db;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class MakeHorizonSql {

	static Logger logger = Logger.getLogger( MakeHorizonSql.class );

	private static String GetRangeS( String pCode ){
		int lRange = 0; try{ lRange = ((RangeMaps)RangeMaps.rangeMap.get(pCode)).number; }catch( Exception eRange ){ logger.error("Code : " + pCode + " : " + eRange.getMessage(),eRange); }
		return( String.valueOf(lRange) );
	}

public static String MakeSortSql( String pType, Map sParMap, Map gConMap, ArrayList sortArr ){
	return( MakeSql.MakeSortSql( pType, sParMap, gConMap, sortArr ) );
	}
}
