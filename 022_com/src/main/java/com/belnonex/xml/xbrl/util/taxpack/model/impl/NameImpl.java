/*
 * A name node: a multilingual string-valued element that takes its value, language and leaf
 * behaviour from MultiLingElemImpl and only fixes its local name.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.Name;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * name 要素を扱う。
 */
public class NameImpl extends MultiLingElemImpl implements Name
{
    public NameImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }

    public String getLocalName()
    {
        return "name";
    }

}
