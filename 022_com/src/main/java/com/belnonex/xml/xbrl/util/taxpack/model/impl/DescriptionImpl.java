/*
 * A description node: a multilingual element with a string value. Its value, language lookup and
 * leaf-only behaviour all come from MultiLingElemImpl, and this class only sets its local name.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.Description;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * description 要素を扱う。
 */
public class DescriptionImpl extends MultiLingElemImpl implements Description
{
    public DescriptionImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }

    public String getLocalName()
    {
        return "description";
    }


}
