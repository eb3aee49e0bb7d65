/*
 * Exposes a context's id as a string column. Each input is first reduced to a Context:
 * ResourceLinkModel anchors are followed, then the base class's unwrapping chain runs, and
 * convertContextToString returns the id. convertToObject yields the Context itself, and inputs
 * that reach no Context give a null string.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
 * コンテキストIDのカラム
 */
public class ContextIdColumn extends ContextStringColumnBase {

	/** カラムの名称*/
    public static final String NAME = "ContextId";
    
    /**
     * コンストラクタ
     */
    public ContextIdColumn() {
    }

    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getName()
     */
    public String getName() {
        // If the column is registered in a DefaultColumnMap, it is keyed by this name lowercased,
        // so the lookup is case-insensitive.
        return NAME;
    }
    
    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#getDescription()
     */
    public String getDescription() {
        return "Context ID";
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToObject(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public Object convertToObject( XBRLQueryContext context, Object o ) {
        // Returns the Context object rather than its id, so object results differ in type from
        // string results.
        return getContext( o );
    }


    
    public boolean isSupportedDataClass( Class dataClass ) {
    	// ResourceLinkModel is accepted on top of the types the base class accepts.
    	if ( ResourceLinkModel.class.isAssignableFrom( dataClass ) ) return true;;
        return super.isSupportedDataClass( dataClass );
    }
    
    
    /**
     * コンテキストの取得。
     * 
     * @param o
     * @return
     */
    protected Context getContext( Object o ) {
        // A ResourceLinkModel is replaced by its anchor, which the base getContext then unwraps
        // further, for example to an Item's Context if the anchor is an Item.
        Object newObject = o;
        if ( newObject instanceof ResourceLinkModel ) {
            newObject = ( (ResourceLinkModel) newObject ).getAnchor();
        }
        return super.getContext( newObject );
    }



    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.ContextStringColumnBase#convertObjectToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertObjectToString( XBRLQueryContext context, Object o ) {
        // This is reached only when no Context was found, so such inputs convert to a null string.
        return null;
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.ContextStringColumnBase#convertContextToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, com.belnonex.xml.xbrl.xwand.instance.Context)
     */
    public String convertContextToString( XBRLQueryContext context, Context xWandContext ) {
        // xWandContext is non-null here because convertToString checks it before calling.
        return xWandContext.getId();
    }


	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase#getObjectClass()
	 */
	public Class getObjectClass() {
		return Context.class;
	}

}
