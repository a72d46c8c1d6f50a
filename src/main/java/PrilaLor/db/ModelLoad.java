/*
 * Loads the BOM models for one model sequence id into ModelLoad rows, sorted by item, schema
 * number and model. It reads from the instance's models temp table, or from the explosion temp
 * table when direct explosion is on; both queries return the same seven columns in the same order,
 * so one row mapper serves both. When S_SORT equals the model sort number, no query runs and an
 * empty list is returned.
 */
package PrilaLor.db;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

public class ModelLoad implements Serializable {

	static Logger logger = Logger.getLogger( ModelLoad.class );

	/**
	 * One row per distinct model: model id and name, item id, schema number, row number, status
	 * and implemented flag.
	 */
	public int modelId		;
	public String model		;
	public int itemId		;
	public String item		;
	public String schemaLow ;
	public int numRows		;
	public String modelStatus ;
	public int implemFlag	;

	public ModelLoad(	int    pModelId			,
						String pModel			,
						int    pItemId			,
						String pItem			,
						String pSchemaLow 		,
						int    pNumRows			,
						String pModelStatus		,
						int  pImplemFlag
					 ) {
		this.modelId = pModelId;
		this.model = pModel;

		this.itemId = pItemId;
		this.item = pItem;

		this.schemaLow = pSchemaLow;
		this.numRows = pNumRows;
		this.modelStatus = pModelStatus;
		this.implemFlag = pImplemFlag;
	}

	public static ArrayList ModelLoading( Connection con, Map sParMap, Map tVarMap, Map gConMap ){
		String gvInstPrefix   = (String)gConMap.get("gvInstPrefix");
		String gvDirectExplImpl   = (String)gConMap.get("gvDirectExplImpl");

		int  gnSortStd = 0; 
		int  gnSortModl = 0;
		int  gnSortCatg = 0;

try{
	// If any code is missing, the lookup throws and is logged at debug level; that code and any
	// after it stay 0.
	gnSortStd  = ((SortMaps)SortMaps.sortMap.get("Std"  )).number;
	gnSortModl = ((SortMaps)SortMaps.sortMap.get("Modl" )).number;
	gnSortCatg = ((SortMaps)SortMaps.sortMap.get("Catg" )).number;
}catch( Exception eSort ){ logger.debug(eSort.getMessage(),eSort); }

		ArrayList modelLoadArr = new ArrayList();

		// The sequence id is taken as text and inserted directly into the WHERE clause.
		String bomMdSeqIdStr = (String)tVarMap.get("bomMdSeqId");

		String sSortStr = (String)sParMap.get("S_SORT");
		int sSort = Integer.valueOf(sSortStr).intValue();
		String sActMOnl		= (String)sParMap.get("S_ACTMONL");

if( sSort != gnSortModl ){
		String vSql = " select /*+ RULE */ distinct xbm.item_id,xbm.schema_num,xbm.model_id,xbm.model,xbm.num_row,xbm.model_status,xbm.implemented_flag ";
			   vSql += " from " + gvInstPrefix +"_BOM_MODELS_TEMP xbm ";
			   vSql += " where xbm.bom_mdl_id = " + bomMdSeqIdStr;
		// When S_ACTMONL is "ON", statuses containing "INACT" in any case are left out.
		if( sActMOnl.equals("ON")   ){
			vSql += " and upper(xbm.model_status) not like '%INACT%' ";
		}
		vSql += " order by xbm.item_id,xbm.schema_num,xbm.model ";
if(gvDirectExplImpl.equals("Y")){
// direct explosion: models are read from BOM_EXPLOSION_TEMP instead
			   vSql = " select /*+ RULE */ distinct xbm.component_item_id item_id, xbm.attribute3 schema_num, xbm.top_item_id model_id, xbm.attribute1 model ";
			   vSql += " , xbm.num_col1 num_row, xbm.attribute4 model_status, xbm.num_col2 implemented_flag ";
			   vSql += " from APPS.BOM_EXPLOSION_TEMP xbm ";
			   vSql += " where xbm.group_id = " + bomMdSeqIdStr;
		if( sActMOnl.equals("ON")   ){
			vSql += " and upper(xbm.attribute4) not like '%INACT%' ";
		}
		vSql += " order by xbm.component_item_id, xbm.attribute3, xbm.attribute1 ";
}

		Statement mdl_st  = null;
		try{ 
			mdl_st  = con.createStatement();
					ResultSet mdl_rs  = mdl_st.executeQuery( vSql );
					
					while( mdl_rs.next() ){
						// Maps result positions to fields: 3 is the model id, 4 the model, 1 the
						// item id, 2 the schema number, 5 the row number, 6 the status and 7 the
						// flag; the item name is always the literal "Item".
						modelLoadArr.add( new ModelLoad(  mdl_rs.getInt    (3), mdl_rs.getString (4), 
														  mdl_rs.getInt    (1), "Item", mdl_rs.getString (2),mdl_rs.getInt (5),
														  mdl_rs.getString (6),mdl_rs.getInt (7) ) );
					}
		}catch( Exception e ){
					// A failed query or read is logged together with its SQL, and the rows read
					// before the failure are still returned.
					logger.error(e.getMessage(),e);
					logger.error(vSql,e);
				}finally{
					// closing the statement also closes its result set
					if( mdl_st != null ){
						try{ mdl_st.close(); }catch( Exception eClose ){ logger.debug(eClose.getMessage(),eClose); }
					}
				}
			}
		return( modelLoadArr );
	}
}
