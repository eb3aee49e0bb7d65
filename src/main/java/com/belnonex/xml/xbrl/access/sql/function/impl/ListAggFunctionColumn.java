/*
 * Joins the string values of one argument across the rows of an ObjectGroup. Values are separated
 * by a delimiter taken from an optional second argument, or "," by default. A source that is not a
 * group returns its single value.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.ObjectGroup;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.StringUtils;

/**
 * ListAgg関数カラム
 *
 */
public class ListAggFunctionColumn extends StringFunctionColumnBase {

	public static final String NAME = "list_agg";

	//区切り記号
	private static final String DELIMITER = ",";


	public String getFunctionName() {
		return NAME;
	}


	public String convertToString(XBRLQueryContext context, Object source) {

		SQLTableColumn[] tableColumns = getArguments();

		//値設定
		SQLTableColumn valuecolumn = tableColumns[0] ;

		//区切り記号設定
		String delimiter = DELIMITER ;
		if( tableColumns.length >1){
			// The delimiter is evaluated once against the whole source, not per row, and a null
			// result falls back to ",".
			delimiter = tableColumns[1].convertToString(context, source);
			if (delimiter==null){
				delimiter = DELIMITER ;
			}
		}

		if (source instanceof ObjectGroup) {
			StringBuffer result = new StringBuffer();
			//引数チェック
			ObjectGroup objects = (ObjectGroup) source;
			for (int i = 0, total = objects.size(); i < total; i++) {
				String strTemp = valuecolumn.convertToString(context, objects.get(i));
				// Delimiters are placed by row position, so null or empty values still leave their
				// slot. Values a, null, b give "a,,b", and an empty group gives an empty string.
				if( i != 0){
					result.append(delimiter);
				}
				if( !StringUtils.isNullOrEmpty(strTemp) ){
					result.append(strTemp);
				}

			}

			return result.toString();
		} else {
			return valuecolumn.convertToString(context,source);
		}
	}


	public void setArguments(SQLTableColumn[] arguments) throws ParseException {
		// One or two arguments are accepted.
		if ( arguments.length <1 || arguments.length >2)  {
			throw new ParseException(getFunctionName() + " function : Invalid argument count : " + arguments.length);
		}
		super.setArguments(arguments);
	}


	public boolean isGroupColumn() {
		return true;
	}

}
