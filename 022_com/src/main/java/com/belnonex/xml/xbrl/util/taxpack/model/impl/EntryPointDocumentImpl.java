/*
 * An entryPointDocument node: a document reference that gets href reading, absolute resolution and
 * the no-children rule from DocRefElemImpl; this class only supplies its local name.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.EntryPointDocument;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;

/**
 * entryPointDocument 要素を扱う。
 */
public class EntryPointDocumentImpl extends DocRefElemImpl implements EntryPointDocument
{
    public EntryPointDocumentImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem#getLocalName()
     */
    public String getLocalName()
    {
        return "entryPointDocument";
    }


}
