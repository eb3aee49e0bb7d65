/*
 * Compares two references by the differences found among their parts, and treats the reference as
 * changed in value exactly when that part comparison yields at least one entry. The constructors
 * chain down to one that hands each reference, together with its owner document, to createObject
 * before passing the results to the base class. The part list is built lazily from both
 * references' parts and owner documents. The Value label is both stripped from the modified-info
 * list and refused as an update target.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.ResourceDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.util.List;

public final class ReferenceDiffInfoImpl extends ResourceDiffInfoImpl implements ReferenceDiffInfo
{
    /**
     * Built on first request and kept afterwards; stays EMPTY_DIFF_INFO_LIST when the two sides
     * are not a target pair.
     */
    private DiffInfoList partDiffInfoList;

    /**
     * Creates new instance.
     * @param taxonomySetDiffInfo TaxonomySetDiffInfo object to create DiffInfo instances
     * @param first Reference A
     * @param second Reference B
     */
    public ReferenceDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, Reference first, Reference second, InnerInformation inInfo, DiffOption option)
    {
        // Passes a null parent; the next constructor adds null owner documents.
        this(taxonomySetDiffInfo, null, first, second, inInfo, option);
    }

    /**
     * Creates new instance.
     * @param taxonomySetDiffInfo TaxonomySetDiffInfo object to create DiffInfo instances
     * @param parentDiffInfo parent DiffInfo of this DiffInfo
     * @param first Reference A
     * @param second Reference B
     */
    public ReferenceDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo, Reference first, Reference second, InnerInformation inInfo, DiffOption option)
    {
        this(taxonomySetDiffInfo, parentDiffInfo, first, second, null, null, inInfo, option);
    }

    /**
     * Creates new instance.
     */
    public ReferenceDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo, DiffInfo parentDiffInfo, Reference first, Reference second, XBRLDocument ownerDocument1, XBRLDocument ownerDocument2, InnerInformation inInfo, DiffOption option)
    {
        // Each side goes through createObject with its own owner document, so A and B are wrapped
        // independently; when the shorter constructors are used, both owner documents are null.
        super(taxonomySetDiffInfo,
              parentDiffInfo,
              createObject(first, ownerDocument1),
              createObject(second, ownerDocument2),
              inInfo,
              option);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo#getFirstReference()
     */
    public Reference getFirstReference()
    {
        return (Reference) getFirstObject();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo#getSecondReference()
     */
    public Reference getSecondReference()
    {
        return (Reference) getSecondObject();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo#isValueModified()
     */
    public boolean isValueModified()
    {
        // Forces the lazy part comparison; any part-level entry counts as a value change, and an
        // empty list means none.
        return getPartDiffInfoList().size() > 0;
    }

    public DiffInfoList getPartDiffInfoList()
    {
        if (this.partDiffInfoList == null)
        {
            // Set before the comparison runs, so a pair rejected by isTargetClass keeps the empty
            // list, and a call that comes back into this method while the list is being built
            // (this instance is passed below as the parent) gets the empty list instead of
            // starting over.
            this.partDiffInfoList = EMPTY_DIFF_INFO_LIST;

            Reference first = getFirstReference();
            Reference second = getSecondReference();

            if (isTargetClass(first, second))
            {
                PartList partList1 = first.getParts();
                PartList partList2 = second.getParts();

                // Compares the part lists using the owner documents of both sides and the same
                // inner information and options as this instance.
                this.partDiffInfoList = DiffUtils.getPartDiffInfoList(getTaxonomySetDiffInfo(),
                                                                      this,
                                                                      partList1,
                                                                      partList2,
                                                                      getFirstOwnerDocument(),
                                                                      getSecondOwnerDocument(),
                                                                      m_inInfo,
                                                                      m_option);
            }
        }

        return this.partDiffInfoList;
    }

    /**
     * Removes value information from given ModifiedInfo list.
     * @param modifiedInfoList ModifiedInfo list
     */
    protected void embedModifiedInfos(List modifiedInfoList)
    {
        super.embedModifiedInfos(modifiedInfoList);

        // Walks backwards from the end, removes only the first Value entry it meets and stops, so
        // any earlier Value entries remain; with none, the list stays as super left it.
        for (int i = modifiedInfoList.size() - 1; i >= 0; i--)
        {
            ModifiedInfo modifiedInfo = (ModifiedInfo) modifiedInfoList.get(i);
            String label = modifiedInfo.getRawLabel();

            if ("Value".equals(label))
            {
                modifiedInfoList.remove(modifiedInfo);
                break;
            }
        }
    }

    /**
     * Returns false: adding/removing is not supported.
     */
    protected boolean canUpdateAddedRemoved()
    {
        return false;
    }

    public boolean canUpdate(ModifiedInfo modified)
    {
        String rawLabel = modified.getRawLabel();

        // Value is refused whatever the base class would answer; embedModifiedInfos also strips
        // this label from the modified-info list.
        if ("Value".equals(rawLabel))
        {
            return false;
        }

        return super.canUpdate(modified);
    }
}
