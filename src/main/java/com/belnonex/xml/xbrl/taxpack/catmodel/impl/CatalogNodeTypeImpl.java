/*
 * Holds no state and adds no members, so instances can be told apart only by identity.
 */
package com.belnonex.xml.xbrl.taxpack.catmodel.impl;

import com.belnonex.xml.xbrl.taxpack.catmodel.CatalogNodeType;

/**
 * CatalogNodeTypeインターフェースの実装クラス。
 */
public class CatalogNodeTypeImpl implements CatalogNodeType
{

    /**
     * コンストラクタ。
     */
    public CatalogNodeTypeImpl() {
        super();
    }

}

// End of file
