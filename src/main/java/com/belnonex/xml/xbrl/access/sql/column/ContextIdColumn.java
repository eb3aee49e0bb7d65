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
        // The object value is the Context itself, not its id string.
        return getContext( o );
    }


    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isSupportedDataClass(java.lang.Class)
     */
    static Class class$com$fujitsu$xml$xbrl$xwand$common$ResourceLinkModel;
    public boolean isSupportedDataClass( Class dataClass ) {
    	// The Class is looked up by name once and cached in the static field. ResourceLinkModel is
    	// accepted on top of the types the base class accepts.
    	if ( (class$com$fujitsu$xml$xbrl$xwand$common$ResourceLinkModel == null ? class$com$fujitsu$xml$xbrl$xwand$common$ResourceLinkModel = class$( "com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel" ) : class$com$fujitsu$xml$xbrl$xwand$common$ResourceLinkModel) .isAssignableFrom( dataClass ) ) return true;;
        return super.isSupportedDataClass( dataClass );
    }
    
    
    /**
     * コンテキストの取得。
     * 
     * @param o
     * @return
     */
    protected Context getContext( Object o ) {
        Object newObject = o;
        // A ResourceLinkModel is replaced by its anchor before the base lookup, so it resolves to
        // the context of the object it anchors.
        if ( newObject instanceof ResourceLinkModel ) {
            newObject = ( (ResourceLinkModel) newObject ).getAnchor();
        }
        return super.getContext( newObject );
    }



    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.ContextStringColumnBase#convertObjectToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertObjectToString( XBRLQueryContext context, Object o ) {
        // A value that resolves to no Context has no id, so this returns null.
        return null;
    }


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.ContextStringColumnBase#convertContextToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, com.belnonex.xml.xbrl.xwand.instance.Context)
     */
    public String convertContextToString( XBRLQueryContext context, Context xWandContext ) {
        // xWandContext is non-null here, because convertToString calls this only after getContext
        // found a context.
        return xWandContext.getId();
    }


	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumnBase#getObjectClass()
	 */
    static Class class$com$fujitsu$xml$xbrl$xwand$instance$Context;
	public Class getObjectClass() {
		return class$com$fujitsu$xml$xbrl$xwand$instance$Context == null ? (class$com$fujitsu$xml$xbrl$xwand$instance$Context = class$( "com.belnonex.xml.xbrl.xwand.instance.Context" )) : class$com$fujitsu$xml$xbrl$xwand$instance$Context;
	}


	/**
	 * クラスのローダー用
	 * @param className クラス名
	 * @return クラス
	 */
	static Class class$ (String className) {
		try {
		  return Class.forName(className);
		} catch (ClassNotFoundException e) {
		  // A missing class surfaces as NoClassDefFoundError, with the ClassNotFoundException as
		  // its cause. The cast is needed because initCause returns Throwable.
		  throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
		}
	}

}
