/*
 * Forwards sort-SQL and range-SQL requests with their arguments unchanged to MakeSql and returns
 * the SQL text MakeSql produces.
 */
package PrilaLor.db;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class MakeSqlFin{

	static Logger logger = Logger.getLogger( MakeSqlFin.class );

public static String MakeSortSql( String pType, Map sParMap, Map gConMap, ArrayList sortArr ){

	return( MakeSql.MakeSortSql( pType, sParMap, gConMap, sortArr ) );
	}

public static String MakeRangeSql( int type, Map sParMap, Map gConMap, ArrayList rangeArr ){
	
	 return(MakeSql.MakeRangeSql(type,sParMap, gConMap, rangeArr) );
}

}
