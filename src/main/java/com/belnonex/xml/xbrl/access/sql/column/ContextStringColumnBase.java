/*
 * Base for string columns drawn from an XBRL context. getContext reduces an input to a Context
 * through a fixed chain of unwrapping steps. convertToString then hands that Context to the
 * subclass's convertContextToString, or passes the original input to convertObjectToString when no
 * Context is reached.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.holder.QueryXWandItemHolder;
import com.belnonex.xml.xbrl.access.sql.impl.ContextDimensionListIterator;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * コンテキスト関連情報項目カラムベースクラス
 */
public abstract class ContextStringColumnBase extends StringColumnBase {

    /**
     * コンストラクタ
     */
    public ContextStringColumnBase() {
    }

    
    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#convertToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, java.lang.Object)
     */
    public String convertToString( XBRLQueryContext context, Object o ) {
        // The getContext lookup runs before either abstract hook, so a subclass can override it to
        // add unwrapping steps, as ContextIdColumn does.
        Context xWandContext = getContext( o );
        if ( xWandContext != null ) {
            return convertContextToString( context, xWandContext );
        } else {
            return convertObjectToString( context, o );
        }
    }
    

    /**
     * コンテキストオブジェクトの取得。
     * 
     * @param o 
     * @return　コンテキスト
     */
    protected Context getContext( Object o ) {
        // The steps run in order and each feeds the next, so a CalculationException or
        // QueryXWandItemHolder whose item is an Item ends at that Item's Context in a single call.
        Object newObject = getObject( o );
        if ( newObject instanceof CalculationException ) {
            newObject = ( (CalculationException) newObject).getItem();
        }
        if ( newObject instanceof QueryXWandItemHolder ) {
        	newObject = ( (QueryXWandItemHolder) newObject).getItem();
        }
        if ( newObject instanceof Item ) {
            newObject = ( (Item) newObject ).getContext();
        }
        // A ContextDimension also yields its Context.
        if ( newObject instanceof ContextDimensionListIterator.ContextDimension ) {
            newObject = ( (ContextDimensionListIterator.ContextDimension) newObject ).getContext();
        }
        if ( newObject instanceof Context ) {
            return (Context) newObject;
        }
        // Anything else, including null, gives null, which makes convertToString fall back to
        // convertObjectToString.
        return null;
    }
    
    /**
     * コンテキストオブジェクトからストリングへの変換。
     * 
     * @param context
     * @param xWandContext
     * @return
     */
    public abstract String convertContextToString( XBRLQueryContext context, Context xWandContext );


    /**
     * コンテキスト以外のオブジェクトからストリングへの変換。
     * 
     * @param context
     * @param o
     * @return
     */
    public abstract String convertObjectToString( XBRLQueryContext context, Object o );


    /**
     * The accepted types mirror the chain in getContext.
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isSupportedDataClass(java.lang.Class)
     */
    public boolean isSupportedDataClass( Class dataClass ) {
        return Item.class.isAssignableFrom( dataClass ) || Context.class.isAssignableFrom( dataClass )
               || ContextDimensionListIterator.ContextDimension.class.isAssignableFrom( dataClass )
               ||  CalculationException.class.isAssignableFrom( dataClass )
               || QueryXWandItemHolder.class.isAssignableFrom( dataClass );
    }
    
}
