/*
 * A versioningReport node: a leaf document reference that gets href reading, resolution against
 * the inherited base URI and refusal of children from DocRefElemImpl, and adds only its local
 * name.
 */
package com.belnonex.xml.xbrl.util.taxpack.model.impl;

import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;
import com.belnonex.xml.xbrl.util.taxpack.model.VersioningReport;

/**
 * versioningReport 要素を扱う。
 */
public class VersioningReportImpl extends DocRefElemImpl implements VersioningReport
{
    public VersioningReportImpl(TaxPack root, TaxPackElem parent)
    {
        super(root, parent);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem#getLocalName()
     */
    public String getLocalName()
    {
        return "versioningReport";
    }


}
