/*
 * Exposes a numeric item's decimals attribute as a string column and returns null for items of any
 * other element type; both the name and the description are NAME.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

/**
 * アイテムのDecimalsカラム。
 */
public class DecimalsColumn extends ItemColumnBase {
    
	/** カラムの名称*/
    public static final String NAME = "Decimals";

    /**
     * コンストラクタ。
     */
    public DecimalsColumn() {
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
        return NAME;
    }
    


    /**
     * @see com.belnonex.xml.xbrl.access.sql.column.ItemColumnBase#convertItemToString(com.belnonex.xml.xbrl.access.XBRLQueryContext, com.belnonex.xml.xbrl.xwand.instance.Item)
     */
    public String convertItemToString( XBRLQueryContext context, Item item ) {
        // 要素タイプ 2 は数値アイテム
        if ( item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ) {
            // The cast relies on the element-type check above, so a non-numeric item never reaches
            // it.
            NumericItem numericItem = (NumericItem) item;
            // A missing decimals attribute gives null, the same result as a non-numeric item.
            if ( numericItem.getDecimals() != null ) {
                return numericItem.getDecimals();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
