package com.belnonex.xml.xbrl.dm.ins2csv.column;

import com.belnonex.xml.xbrl.dm.ins2csv.group.GroupListResolver;

/**
 * A list of <code>Column</code> objects. 
 * 
 *
 */
public interface ColumnList {
	/**
	 * Row type codes returned by getRowType. SINGLE means the columns yield one string each.
	 * MULTIPLE means they yield several.
	 */
	public static final short ROW_TYPE_UNKNOWN = 0;
	public static final short ROW_TYPE_SINGLE = 1;
	public static final short ROW_TYPE_MULTIPLE = 2;
	
	public int size();
	public Column get(int i);
	
	/**
	 * describes the row type of <code>Column</code> objects which are 
	 * contained in this <code>ColumnList</code> object. 
	 * 
	 * @return <ul>
	 * <li>{@link #ROW_TYPE_SINGLE} if this <code>ColumnList</code> object consists 
	 * of columns which yield single string. 
	 * <li>{@link #ROW_TYPE_MULTIPLE} if this <code>ColumnList</code> object consists 
	 * of columns which yield multiple string. 
	 * <li>{@link #ROW_TYPE_UNKNOWN} if the row type is unknown.  
	 * </ul>
	 */
	public short getRowType();
	
	public GroupListResolver getGroupListResolver();
}
