/*
 * Base for leaf elements that point at a document through an unqualified href attribute.
 * getAbsoluteHref resolves that attribute against the base URI inherited through the parent chain
 * and any xml:base. It then converts the result to system-id form with URIUtils. Children are
 * refused, so addChild on any subclass throws.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.taxpack.model.DocRefElem;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * URL を保持する要素を扱う。
 * <ul>
 *   <li>entryPointDocument</li>
 *   <li>versioningReport</li>
 * </ul>
 */
public abstract class DocRefElemImpl extends TaxPackElemImpl implements DocRefElem
{
    public DocRefElemImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }

    // ========================================================================
    // DocRefElem
    // ========================================================================

    public final String getHref()
    {
        return getAttributes().getAttributeValue(null, "href");

    }

    /**
     * The base is fetched from getBaseURI on every call, not cached, so it follows the current
     * parent chain and xml:base attributes.
     */
    public String getAbsoluteHref()
    {
        String base = getBaseURI();
        String href = getHref();
        String uri = URIUtils.toAbsoluteURIString(base, href);
        String sid = URIUtils.toSystemId(uri);

        return sid;
    }

    // ========================================================================
    // TaxPackElem
    // ========================================================================

    /**
     * 子要素は持てない。
     */
    protected final boolean isValidChild(TaxPackElem elem)
    {
        return false;
    }

    public final String toString()
    {
        return super.toString() + " : " + getAttributes().toString();
    }
}
