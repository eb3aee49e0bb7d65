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
        // The Context path takes precedence. convertObjectToString only sees values that resolve
        // to no Context.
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
        Object newObject = getObject( o );
        // These unwrapping steps run in a fixed order, each feeding the next. For example, a
        // CalculationException holding an Item becomes that Item's Context.
        if ( newObject instanceof CalculationException ) {
            newObject = ( (CalculationException) newObject).getItem();
        }
        if ( newObject instanceof QueryXWandItemHolder ) {
        	newObject = ( (QueryXWandItemHolder) newObject).getItem();
        }
        if ( newObject instanceof Item ) {
            newObject = ( (Item) newObject ).getContext();
        }
        if ( newObject instanceof ContextDimensionListIterator.ContextDimension ) {
            newObject = ( (ContextDimensionListIterator.ContextDimension) newObject ).getContext();
        }
        if ( newObject instanceof Context ) {
            return (Context) newObject;
        }
        // Any other value, including null, yields null.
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
     * @see com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn#isSupportedDataClass(java.lang.Class)
     */
    static Class class$com$fujitsu$xml$xbrl$xwand$instance$Item;
    static Class class$com$fujitsu$xml$xbrl$xwand$instance$Context;
    static Class class$com$fujitsu$xml$xbrl$access$sql$impl$ContextDimensionListIterator$ContextDimension;
    static Class class$com$fujitsu$xml$xbrl$util$xwand$CalculationException;
    static Class class$com$fujitsu$xml$xbrl$access$holder$QueryXWandItemHolder;
    /**
     * The accepted types mirror the chain in getContext. Each Class is resolved by name on first
     * use and then cached in its static field.
     */
    public boolean isSupportedDataClass( Class dataClass ) {
        return (class$com$fujitsu$xml$xbrl$xwand$instance$Item == null ? class$com$fujitsu$xml$xbrl$xwand$instance$Item = class$( "com.belnonex.xml.xbrl.xwand.instance.Item" ) : class$com$fujitsu$xml$xbrl$xwand$instance$Item) .isAssignableFrom( dataClass ) || (class$com$fujitsu$xml$xbrl$xwand$instance$Context == null ? class$com$fujitsu$xml$xbrl$xwand$instance$Context = class$( "com.belnonex.xml.xbrl.xwand.instance.Context" ) : class$com$fujitsu$xml$xbrl$xwand$instance$Context) .isAssignableFrom( dataClass )
               || (class$com$fujitsu$xml$xbrl$access$sql$impl$ContextDimensionListIterator$ContextDimension == null ? class$com$fujitsu$xml$xbrl$access$sql$impl$ContextDimensionListIterator$ContextDimension = class$( "com.belnonex.xml.xbrl.access.sql.impl.ContextDimensionListIterator$ContextDimension" ) : class$com$fujitsu$xml$xbrl$access$sql$impl$ContextDimensionListIterator$ContextDimension).isAssignableFrom( dataClass )
               ||  (class$com$fujitsu$xml$xbrl$util$xwand$CalculationException == null ? class$com$fujitsu$xml$xbrl$util$xwand$CalculationException = class$( "com.belnonex.xml.xbrl.util.xwand.CalculationException" ) : class$com$fujitsu$xml$xbrl$util$xwand$CalculationException).isAssignableFrom( dataClass )
               || (class$com$fujitsu$xml$xbrl$access$holder$QueryXWandItemHolder == null ? class$com$fujitsu$xml$xbrl$access$holder$QueryXWandItemHolder = class$( "com.belnonex.xml.xbrl.access.holder.QueryXWandItemHolder" ) : class$com$fujitsu$xml$xbrl$access$holder$QueryXWandItemHolder).isAssignableFrom( dataClass );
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
		  // A missing class surfaces as NoClassDefFoundError, with the ClassNotFoundException kept
		  // as its cause.
		  throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
		}
	}

}
