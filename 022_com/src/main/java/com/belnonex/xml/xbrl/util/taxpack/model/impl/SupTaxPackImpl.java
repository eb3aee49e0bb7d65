/*
 * A supersededTaxonomyPackage node: a string-valued leaf whose text is stored through
 * SimConElemImpl's setValue. Unlike name or publisher it has no language lookup, and it only
 * supplies its local name.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.SupTaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * supersededTaxonomyPackage 要素を扱う。
 */
public class SupTaxPackImpl extends SimConElemImpl implements SupTaxPack
{
    /**
     * コンストラクタ
     *
     * @param root ルート要素のノードオブジェクト
     * @param parent 親要素のノードオブジェクト
     */
    public SupTaxPackImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }


    public String getLocalName()
    {
        return "supersededTaxonomyPackage";
    }

}
