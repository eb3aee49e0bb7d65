/*
 * Combines two columns into one and picks, for each value, which of them does the work. Values
 * wrapped in UnionSQLTable.SetOperationObject go to c1 or c2 by the wrapper's isFirst flag, and
 * getObject unwraps them before conversion. Other values go to whichever column accepts their
 * class, with c1 tried first. Each conversion method follows that path and returns null, false or
 * 0 when the input is null or no column matches. Name, description, table name and grouping come
 * from c1 alone, while matchesResultObjectClass needs both columns to agree.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.access.sql.UnionSQLTable;

import java.math.BigDecimal;
import java.util.Date;

/**
 * パラメタライズドSQLテーブルの複合カラム
 */
public class CompositeSQLTableColumn implements SQLTableColumn {
    
    //
    // オブジェクト変数
    //
    
    /** カラム1 */
    private SQLTableColumn c1;
    
    /** カラム2 */
    private SQLTableColumn c2;
    
    //
    // コンストラクタ
    //
    
    /**
     * コンストラクタ。
     * 
     * @param c1 カラム1
     * @param c2 カラム2
     */
    public CompositeSQLTableColumn( SQLTableColumn c1, SQLTableColumn c2 ) {
        // c1 must be non-null, because metadata, grouping and getTargetColumn call it without a
        // check; only getTargetColumn's class-based branch tests c2 for null.
        this.c1 = c1;
        this.c2 = c2;
    }
    
    //
    // パブリックメソッド
    //
    
    

    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#compare(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object, java.lang.Object)
     */
    public int compare( XBRLQueryContext context, Object a, Object b ) {
        // Each side is converted by its own target column, so a and b may come from different
        // branches of a union and still be compared.
        Object compareA = convertToCompareObject( context, a );
        Object compareB = convertToCompareObject( context, b );
        // The identity check also covers the case where both are null, so two nulls return 0
        // before the null ordering below applies.
        if ( compareA == compareB ) {
        	return 0;
        }
        // Nulls sort before any non-null value.
        if ( compareA == null ) {
            return -1;
        }
        if ( compareB == null ) {
            return 1;
        }
        // Values of one Comparable class use their natural order; for example, BigDecimal 1
        // against BigDecimal 2 gives a negative result.
        if ( compareA.getClass() == compareB.getClass() && compareA instanceof Comparable ) {
        	return ( (Comparable) compareA ).compareTo( compareB );
        }
    	// With mixed classes, a String sorts before any non-String, so "abc" against BigDecimal 5
    	// gives -1 and the reverse order gives 1.
    	if ( compareA instanceof String ) {
    		return -1;
    	}
    	if ( compareB instanceof String ) {
    		return 1;
    	}
    	// Two different non-String classes fall back to comparing their toString forms.
    	return compareA.toString().compareTo( compareB.toString() );
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBigDecimal(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public BigDecimal convertToBigDecimal( XBRLQueryContext context, Object o ) throws QueryConvertException {
        // Null input maps to null, and the same null-input and no-match defaults, chosen per
        // return type, apply in every convertTo method below.
        if ( o == null ) {
            return null;
        }
        SQLTableColumn column = getTargetColumn( o );
        if ( column != null ) {
            // The chosen column receives the unwrapped payload, so it never sees the
            // SetOperationObject wrapper.
            return column.convertToBigDecimal( context, getObject( o ) );
        } else {
            return null;
        }
    }
    

    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToBoolean(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public boolean convertToBoolean( XBRLQueryContext context, Object o ) throws QueryConvertException {
        if ( o == null ) {
            return false;
        }
        SQLTableColumn column = getTargetColumn( o );
        if ( column != null ) {
            // For a wrapper whose isFirst is false, this reaches c2.convertToBoolean with the
            // wrapper's payload.
            return column.convertToBoolean( context, getObject( o ) );
        } else {
            return false;
        }
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToCompareObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToCompareObject( XBRLQueryContext context, Object o ) {
        if ( o == null ) {
            return null;
        }
        SQLTableColumn column = getTargetColumn( o );
        if ( column != null ) {
            return column.convertToCompareObject( context, getObject( o ) );
        } else {
            return null;
        }
    }
    

    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToDate(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Date convertToDate( XBRLQueryContext context, Object o ) throws QueryConvertException {
        if ( o == null ) {
            return null;
        }
        SQLTableColumn column = getTargetColumn( o );
        if ( column != null ) {
            return column.convertToDate( context, getObject( o ) );
        } else {
            return null;
        }
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToInt(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public int convertToInt( XBRLQueryContext context, Object o ) throws QueryConvertException {
        if ( o == null ) {
            // Null or unmatched input yields 0, which cannot be told apart from a real zero.
            return 0;
        }
        SQLTableColumn column = getTargetColumn( o );
        if ( column != null ) {
            return column.convertToInt( context, getObject( o ) );
        } else {
            return 0;
        }
    }
    

    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject( XBRLQueryContext context, Object o ) {
        if ( o == null ) {
            return null;
        }
        SQLTableColumn column = getTargetColumn( o );
        if ( column != null ) {
            return column.convertToObject( context, getObject( o ) );
        } else {
            return null;
        }
    }
    
    

    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertToString( XBRLQueryContext context, Object o ) {
        if ( o == null ) {
            return null;
        }
        SQLTableColumn column = getTargetColumn( o );
        if ( column != null ) {
            return column.convertToString( context, getObject( o ) );
        } else {
            return null;
        }
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isGroupColumn()
     */
    public boolean isGroupColumn() {
        // Grouping, like name, description and table name, is taken only from c1.
        return c1.isGroupColumn();
    }

    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isSupportedDataClass(java.lang.Class)
     */
    public boolean isSupportedDataClass( Class dataClass ) {
        // This is an exact class match, so subclasses of SetOperationObject are not reported as
        // supported, whereas getTargetColumn uses instanceof.
        if ( dataClass == UnionSQLTable.SetOperationObject.class ) {
            return true;
        }
        return false;
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getDescription()
     */
    public String getDescription() {
        return c1.getDescription();
    }
    

    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
     */
    public String getName() {
        return c1.getName();
    }
    
    
    
    public String getTableName() {
    	return c1.getTableName();
    }
    
    

    //
    // プライベートメソッド
    //
    
    /**
     * ターゲットカラムの取得。
     * 
     * @param o
     * @return
     */
    private SQLTableColumn getTargetColumn( Object o ) {
        // A union row carries its origin: isFirst selects c1 and anything else selects c2,
        // whatever the payload's class.
        if ( o instanceof UnionSQLTable.SetOperationObject ) {
            if ( ( (UnionSQLTable.SetOperationObject) o ).isFirst() ) {
                return c1;
            } else {
                return c2;
            }
        } 
        // A bare value goes to the first column that accepts its class, so c1 wins when both
        // accept it.
        if ( c1.isSupportedDataClass( o.getClass() ) ) {
            return c1;
        } 
        if ( c2 != null && c2.isSupportedDataClass( o.getClass() ) ) {
            return c2;
        }
        return null;
    }
    

    /**
     * SetOperationObjectからxWandデータ取得。
     * 
     * @param o
     * @return
     */
    private Object getObject( Object o ) {
        // Union rows are unwrapped to their payload and other values pass through unchanged,
        // matching the two routes in getTargetColumn.
        if ( o instanceof UnionSQLTable.SetOperationObject ) {
            return ( (UnionSQLTable.SetOperationObject) o ).getObject();
        } else {
            return o;
        }
    }
    


	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#matchesResultObjectClass(java.lang.Class)
	 */
	public boolean matchesResultObjectClass(Class resultClass) {
        // Returns true only when both columns match the result class.
        return c1.matchesResultObjectClass( resultClass) && c2.matchesResultObjectClass( resultClass);
	}
}
