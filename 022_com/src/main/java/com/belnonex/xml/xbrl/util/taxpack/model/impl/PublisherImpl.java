/*
 * A publisher node: a string-valued element with a language. It takes its value storage, getLang
 * lookup and refusal of children from MultiLingElemImpl, and defines only its local name.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.Publisher;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * publisher要素を扱う。
 */
public class PublisherImpl extends MultiLingElemImpl implements Publisher
{
    public PublisherImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }


    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem#getLocalName()
     */
    public String getLocalName()
    {
        return "publisher";
    }
}
