/*
 * Base for string-valued elements that carry a language; it adds getLang on top of
 * SimConElemImpl's value storage.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.MultiLingElem;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * 複数言語で子要素指定可能な要素を扱う。
 * <ul>
 *   <li>name</li>
 *   <li>description</li>
 *   <li>publisher</li>
 * </ul>
 */
public abstract class MultiLingElemImpl extends SimConElemImpl implements MultiLingElem
{
    public MultiLingElemImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }

    public final String getLang()
    {
        String lang = getAttributes().getAttributeValue("http://www.w3.org/XML/1998/namespace", "lang");
        // The language is looked up first as xml:lang in the XML namespace. An unqualified lang
        // attribute is used only when that is absent, and the result is null when neither exists.
        if (lang == null)
        {
            lang= getAttributes().getAttributeValue(null, "lang");
        }

        return lang;
    }
}
