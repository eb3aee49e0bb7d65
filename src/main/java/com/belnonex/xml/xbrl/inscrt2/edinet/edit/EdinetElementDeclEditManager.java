/*
 * Tells the editor which item data types a user may pick for an element declaration: an abstract
 * element gets only the string item type, and any other element gets only the monetary item type.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.edit;

import com.belnonex.xml.xbrl.preparer.control.ElementDeclEditManager;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * EDINET専用の要素宣言エディットマネージャ
 */
public class EdinetElementDeclEditManager implements ElementDeclEditManager {
    
    private static final String[] monetaryItemTypes = {"{http://www.xbrl.org/2003/instance}monetaryItemType"};
    private static final String[] stringItemTypes = {"{http://www.xbrl.org/2003/instance}stringItemType"};
    
    /**
     * ユーザが選択可能な要素宣言データ型のリストを取得する。
     * @see ElementDeclEditManager#getSelectableTypes(com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet, boolean)
     */
    public String[] getSelectableTypes(TaxonomySet taxonomySet, boolean abstractElement) {
        if (abstractElement) {
            // clone hands each caller a fresh array, so a caller that changes the returned array
            // cannot alter the shared static arrays that later calls return.
            return stringItemTypes.clone();
        } else {
            return monetaryItemTypes.clone();
        }
    }

}
