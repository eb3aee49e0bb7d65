/*
 * A remapping node holding two unqualified attributes, prefix and replaceWith.
 * getAbsoluteReplaceWith resolves replaceWith against the inherited base URI and returns it in
 * system-id form, the same way DocRefElemImpl treats href. The node cannot take children.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.taxpack.model.Remapping;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * remapping 要素を扱う。
 */
public class RemappingImpl extends TaxPackElemImpl implements Remapping
{
    /**
     * コンストラクタ
     *
     * @param root ルート要素のノードオブジェクト
     * @param parent 親要素のノードオブジェクト
     */
    public RemappingImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);

        // The check runs after super has stored the references, but the exception still aborts
        // construction. A remapping therefore always has both a root and a parent, which
        // getBaseURI needs to reach the root's system id.
        if (null==root || null==parent)
        {
            throw new NullPointerException();
        }
    }


    public String getLocalName()
    {
        return "remapping";
    }


    public String getPrefix()
    {
        return getAttributes().getAttributeValue(null, "prefix");
    }


    public String getReplaceWith()
    {
        return getAttributes().getAttributeValue(null, "replaceWith");
    }

    public String getAbsoluteReplaceWith()
    {
        String base = getBaseURI();
        String replace = getReplaceWith();
        String uri = URIUtils.toAbsoluteURIString(base, replace);
        String sid = URIUtils.toSystemId(uri);

        return sid;
    }

    /**
     * 要素は持てない。
     */
    protected boolean isValidChild(TaxPackElem elem)
    {
        return false;
    }

    public String toString()
    {
        return super.toString() + " : " + getAttributes().toString();
    }

}
