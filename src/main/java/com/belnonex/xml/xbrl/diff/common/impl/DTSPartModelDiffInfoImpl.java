/*
 * Compares two DTS part models, each describing one link from a parent XBRL document to a child
 * document with its simple-link properties, link type and included flag, and can insert or remove
 * that link in the first or second XBRL object. The constructor builds a
 * SimpleLinkPropsDiffInfoImpl for the two models' link properties, which
 * getSimpleLinkPropsDiffInfo caches and isModified reads. makeDiffInfoMap_sub files this diff
 * under every parent and child document present, and registEquivalentMap_sub pairs the first
 * model's documents with the second's. updateAddedRemoved picks insertDocumentLink or
 * removeDocumentLink from getType() and the side being updated, and insertion places the child
 * before the equivalent of the source's next sibling, found through findEquivalentSibling and
 * getSiblingList.
 */
package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.SimpleLinkProps;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

public final class DTSPartModelDiffInfoImpl extends XBRLDiffInfoImpl
        implements DTSPartModelDiffInfo {
    /**
     * Cached answer of isModified; null until the first call computes it.
     */
    private Boolean modifiedFlag;
    /**
     * Built once, and only when both models pass isTargetClass; it is kept even when the
     * properties match, because the getter filters out the no-difference case.
     */
    private SimpleLinkPropsDiffInfo simpleLinkPropsDiffInfo;

    public DTSPartModelDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo, DiffInfo parentDiffInfo, DTSPartModel firstModel, DTSPartModel secondModel, InnerInformation innerInformation, DiffOption option) {
        super(rootDiffInfo, parentDiffInfo, firstModel, secondModel, innerInformation, option);

        // Called only for its side effect of building the cached link-properties diff; the
        // returned value is discarded here.
        getSimpleLinkPropsDiffInfo();
    }

    public DTSPartModel getFirstDTSPartModel() {
        return (DTSPartModel) getFirstObject();
    }

    public DTSPartModel getSecondDTSPartModel() {
        return (DTSPartModel) getSecondObject();
    }

    protected boolean isModified() {
        if (this.modifiedFlag == null) {
            // The model counts as modified only when its simple-link properties differ, since the
            // getter returns null otherwise; the answer is cached, so later calls do not recompute
            // it.
            this.modifiedFlag = Boolean.valueOf(getSimpleLinkPropsDiffInfo() != null);
        }
        return this.modifiedFlag.booleanValue();
    }

    public SimpleLinkPropsDiffInfo getSimpleLinkPropsDiffInfo() {
        if (this.simpleLinkPropsDiffInfo == null) {
            DTSPartModel firstModel = getFirstDTSPartModel();
            DTSPartModel secondModel = getSecondDTSPartModel();
            // If this check fails the field stays null, and every later call repeats the check
            // instead of caching a negative result.
            if (isTargetClass(firstModel, secondModel)) {
                SimpleLinkProps simpleLinkProps1 = firstModel.getSimpleLinkProps();
                SimpleLinkProps simpleLinkProps2 = secondModel.getSimpleLinkProps();
                this.simpleLinkPropsDiffInfo = new SimpleLinkPropsDiffInfoImpl(getXBRLRootDiffInfo(), this, simpleLinkProps1, simpleLinkProps2, this.m_inInfo, this.m_option);
            }
        }
        // Null means either that no diff could be built or that the built diff reports no
        // difference, so callers cannot tell these two cases apart.
        return (this.simpleLinkPropsDiffInfo != null) && (this.simpleLinkPropsDiffInfo.isDifferent()) ? this.simpleLinkPropsDiffInfo : null;
    }

    protected void makeDiffInfoMap_sub() {
        super.makeDiffInfoMap_sub();

        DTSPartModel dtsPartModel1 = getFirstDTSPartModel();
        DTSPartModel dtsPartModel2 = getSecondDTSPartModel();

        DiffInfoMap diffInfoMap = this.m_inInfo.getDiffInfoMap();
        // Either model may be null, so documents are registered only for the sides that exist; a
        // null parent or child document is still passed to putDiffInfo.
        if (dtsPartModel1 != null) {
            diffInfoMap.putDiffInfo(dtsPartModel1.getParentDocument(), this);
            diffInfoMap.putDiffInfo(dtsPartModel1.getChildDocument(), this);
        }
        if (dtsPartModel2 != null) {
            diffInfoMap.putDiffInfo(dtsPartModel2.getParentDocument(), this);
            diffInfoMap.putDiffInfo(dtsPartModel2.getChildDocument(), this);
        }
    }

    protected void registEquivalentMap_sub() {
        super.registEquivalentMap_sub();

        DTSPartModel dtsPartModel1 = getFirstDTSPartModel();
        DTSPartModel dtsPartModel2 = getSecondDTSPartModel();

        DiffInfoMap diffInfoMap = this.m_inInfo.getDiffInfoMap();
        // Both models are dereferenced without a null check, so this step needs both sides
        // present.
        diffInfoMap.registEquivalent(dtsPartModel1.getParentDocument(), dtsPartModel2.getParentDocument());
        diffInfoMap.registEquivalent(dtsPartModel1.getChildDocument(), dtsPartModel2.getChildDocument());
    }

    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    /**
     * Returns true once a link was inserted or removed; the branch depends on getType(), on which
     * model exists and on which XBRL object is being changed.
     */
    protected boolean updateAddedRemoved(boolean updateFirst)
            throws XBRLProcessorException {
        DTSPartModel dtsPartModel1 = getFirstDTSPartModel();
        DTSPartModel dtsPartModel2 = getSecondDTSPartModel();

        // These are the whole first and second XBRL objects; the one on the side being updated
        // must be non-null or no branch below acts.
        Object firstXBRLObject = DiffUtils.getFirstXBRLObject(this);
        Object secondXBRLObject = DiffUtils.getSecondXBRLObject(this);

        XBRLDocument parentDocument;
        XBRLDocument childDocument;
        short linkType;
        boolean included;
        // For type 1 the link is read from the second model: updating the first side inserts it
        // there, while updating the second side removes it from the second object.
        if ((getType() == 1) && (dtsPartModel2 != null)) {
            parentDocument = dtsPartModel2.getParentDocument();
            childDocument = dtsPartModel2.getChildDocument();
            linkType = dtsPartModel2.getLinkType();
            included = dtsPartModel2.isIncluded();
            if ((updateFirst) && (firstXBRLObject != null)) {
                // Parent and child are translated to their equivalents on the first side, while
                // the untranslated second-side documents and the second object are passed as the
                // source for the sibling lookup.
                return insertDocumentLink(firstXBRLObject, (XBRLDocument) getEquivalentIMP(parentDocument, updateFirst), (XBRLDocument) getEquivalentIMP(childDocument, updateFirst), secondXBRLObject, parentDocument, childDocument, linkType, included, updateFirst);
            }
            if ((!updateFirst) && (secondXBRLObject != null)) {
                return removeDocumentLink(secondXBRLObject, parentDocument, childDocument, linkType, included);
            }
        } else if ((getType() == 2) && (dtsPartModel1 != null)) {
            parentDocument = dtsPartModel1.getParentDocument();
            childDocument = dtsPartModel1.getChildDocument();
            linkType = dtsPartModel1.getLinkType();
            included = dtsPartModel1.isIncluded();
            if ((updateFirst) && (firstXBRLObject != null)) {
                return removeDocumentLink(firstXBRLObject, parentDocument, childDocument, linkType, included);
            }
            if ((!updateFirst) && (secondXBRLObject != null)) {
                return insertDocumentLink(secondXBRLObject, (XBRLDocument) getEquivalentIMP(parentDocument, updateFirst), (XBRLDocument) getEquivalentIMP(childDocument, updateFirst), firstXBRLObject, parentDocument, childDocument, linkType, included, updateFirst);
            }
        }
        // Reached for any other type, a missing model, or a null XBRL object on the side being
        // updated.
        return false;
    }

    /**
     * When the child document has its own diff, the base result and that diff's update target are
     * combined with a bitwise AND, so a bit stays set only when both allow it; for example 0b0110
     * & 0b0011 yields 0b0010.
     */
    protected short getUpdateTargetAddedRemovedUBI(RootDiffInfo rootDiffInfo1, RootDiffInfo rootDiffInfo2) {
        XBRLDocumentDiffInfo documentDiffInfo = null;

        XBRLRootDiffInfo xbrlRootDiffInfo = getXBRLRootDiffInfo();
        DTSPartModel dtsPartModel1 = getFirstDTSPartModel();
        DTSPartModel dtsPartModel2 = getSecondDTSPartModel();
        if ((getType() == 1) && (dtsPartModel2 != null)) {
            XBRLDocument childDocument = dtsPartModel2.getChildDocument();
            if ((xbrlRootDiffInfo != null) && (childDocument != null))
                documentDiffInfo = DiffUtils.getXBRLDocumentDiffInfo(xbrlRootDiffInfo, childDocument);
        } else if ((getType() == 2) && (dtsPartModel1 != null)) {
            XBRLDocument childDocument = dtsPartModel1.getChildDocument();
            if ((xbrlRootDiffInfo != null) && (childDocument != null))
                documentDiffInfo = DiffUtils.getXBRLDocumentDiffInfo(xbrlRootDiffInfo, childDocument);
        }
        return documentDiffInfo != null ? (short) (super.getUpdateTargetAddedRemovedUBI(rootDiffInfo1, rootDiffInfo2) & documentDiffInfo.getUpdateTargetUBI()) : super.getUpdateTargetAddedRemovedUBI(rootDiffInfo1, rootDiffInfo2);
    }

    // Inserts the child document under the parent, before the equivalent of the source's next sibling when one exists.
    private boolean insertDocumentLink(Object target, XBRLDocument parent, XBRLDocument child, Object source, XBRLDocument sourceParent, XBRLDocument sourceChild, short linkType, boolean included, boolean updateFirst)
            throws XBRLProcessorException {
        // Insertion needs a child and a place to put it, either an equivalent parent or a target
        // object whose taxonomy set can hold a top-level document.
        if ((child == null) || ((target == null) && (parent == null))) {
            return false;
        }
        if (parent != null) {
            // The sibling is looked up in the source parent's list, and its equivalent on the
            // target side is used as the insertion anchor.
            Object nextSibling = findEquivalentSibling(sourceParent, sourceChild, linkType, included, updateFirst);

            if ((parent instanceof XMLSchema)) {
                if ((child instanceof XMLSchema)) {
                    if (included) {
                        // An anchor that is not already in the parent's included-schema list is
                        // cleared to null before insertion.
                        if ((nextSibling != null) && (!((XMLSchema) parent).getIncludedSchemas().contains((XMLSchema) nextSibling))) {
                            nextSibling = null;
                        }

                        ((XMLSchema) parent).insertIncludedSchema((XMLSchema) child, (XMLSchema) nextSibling);
                    }
                    else {
                        if ((nextSibling != null) && (!((XMLSchema) parent).getBaseSchemas().contains((XMLSchema) nextSibling))) {
                            nextSibling = null;
                        }

                        ((XMLSchema) parent).insertBaseSchema((XMLSchema) child, (XMLSchema) nextSibling);

                        // After a base schema is inserted, a child that is primary in the target's
                        // taxonomy set is removed from the primaries when the source child is not
                        // primary in the source's set, so primary status follows the source.
                        TaxonomySet taxonomySet1 = XWandUtils.getTaxonomySet(target);
                        TaxonomySet taxonomySet2 = XWandUtils.getTaxonomySet(source);
                        if ((taxonomySet2 != null) && (taxonomySet1 != null) && ((sourceChild instanceof XMLSchema)) && (taxonomySet1.getPrimarySchemas().contains(child)) && (!taxonomySet2.getPrimarySchemas().contains(sourceChild))) {
                            taxonomySet1.removePrimarySchema((XMLSchema) child);
                        }
                    }
                }
                else if ((child instanceof Linkbase)) {
                    // Same anchor check as for schemas, but against the parent's linkbases of this
                    // link type.
                    if ((nextSibling != null) && (!((XMLSchema) parent).getLinkbases(linkType).contains((Linkbase) nextSibling))) {
                        nextSibling = null;
                    }
                    ((XMLSchema) parent).insertLinkbase(linkType, (Linkbase) child, (Linkbase) nextSibling);
                    TaxonomySet taxonomySet1 = XWandUtils.getTaxonomySet(target);
                    TaxonomySet taxonomySet2 = XWandUtils.getTaxonomySet(source);
                    // As with base schemas, the linkbase is dropped from the target's primary
                    // linkbases when its source counterpart is not primary in the source's set.
                    if ((taxonomySet2 != null) && (taxonomySet1 != null) && ((sourceChild instanceof Linkbase)) && (taxonomySet1.getPrimaryLinkbases(linkType).contains(child)) && (!taxonomySet2.getPrimaryLinkbases(linkType).contains(sourceChild))) {
                        taxonomySet1.removePrimaryLinkbase(linkType, (Linkbase) child);
                    }
                }
            }
            else if ((parent instanceof Instance)) {
                // Under an instance, schemas go into the instance's taxonomy set as primary
                // schemas, while linkbases go into the instance's own linkbase list.
                if ((child instanceof XMLSchema)) {
                    if ((nextSibling != null) && (!((Instance) parent).getTaxonomySet().getPrimarySchemas().contains((XMLSchema) nextSibling))) {
                        nextSibling = null;
                    }

                    ((Instance) parent).getTaxonomySet().insertPrimarySchema((XMLSchema) child, (XMLSchema) nextSibling);
                }
                else if ((child instanceof Linkbase)) {
                    if ((nextSibling != null) && (!((Instance) parent).getLinkbases(linkType).contains((Linkbase) nextSibling))) {
                        nextSibling = null;
                    }
                    ((Instance) parent).insertLinkbase(linkType, (Linkbase) child, (Linkbase) nextSibling);
                }
            }

        } else if (sourceParent != null) {
            // The source link had a parent but no equivalent parent exists on the target side, so
            // nothing is inserted.
            return false;
        } else {
            // With no parent on either side the link is top-level, so the sibling is searched in
            // the source's taxonomy set and the child becomes a primary document of the target's
            // set.
            TaxonomySet taxonomySet = XWandUtils.getTaxonomySet(target);
            if (taxonomySet != null) {
                Object nextSibling = findEquivalentSibling(XWandUtils.getTaxonomySet(source), sourceChild, linkType, included, updateFirst);

                if ((child instanceof XMLSchema)) {
                    if ((nextSibling != null) && (!taxonomySet.getPrimarySchemas().contains((XMLSchema) nextSibling))) {
                        nextSibling = null;
                    }
                    taxonomySet.insertPrimarySchema((XMLSchema) child, (XMLSchema) nextSibling);
                }
                else if ((child instanceof Linkbase)) {
                    if ((nextSibling != null) && (!taxonomySet.getPrimaryLinkbases(linkType).contains((Linkbase) nextSibling))) {
                        nextSibling = null;
                    }
                    taxonomySet.insertPrimaryLinkbase(linkType, (Linkbase) child, (Linkbase) nextSibling);
                }
            }
        }
        // Also true when parent or child match none of the type branches and nothing was inserted.
        return true;
    }

    // Returns the equivalent of the first following sibling of the document that has one.
    private Object findEquivalentSibling(Object container, XBRLDocument document, short linkType, boolean included, boolean updateFirst) {
        // The list is chosen by container and document type; a null list means no anchor.
        XBRLDocumentList siblingList = getSiblingList(container, document, linkType, included);
        if (siblingList != null) {
            int index = XWandUtils.indexOf(siblingList, document);
            int size = siblingList.size();
            // The scan starts just after the document's position; for siblings [A, doc, B, C],
            // where B has no equivalent and C does, the equivalent of C is returned.
            for (int idx = index + 1; idx < size; idx++) {
                Object equivalent = getEquivalentIMP(siblingList.get(idx), updateFirst);
                if (equivalent != null) {
                    return equivalent;
                }
            }

        }

        return null;
    }

    /**
     * Selects the container's list that holds documents of the same kind as the given document,
     * using the included flag for schema-in-schema links and the link type for linkbases.
     */
    private XBRLDocumentList getSiblingList(Object container, Object document, short linkType, boolean included) {
        XBRLDocumentList siblingList = null;
        if ((container instanceof XMLSchema)) {
            if ((document instanceof XMLSchema)) {
                if (included)
                    siblingList = ((XMLSchema) container).getIncludedSchemas();
                else
                    siblingList = ((XMLSchema) container).getBaseSchemas();
            }
            else if ((document instanceof Linkbase))
                siblingList = ((XMLSchema) container).getLinkbases(linkType);
        }
        else if ((container instanceof Instance)) {
            if ((document instanceof XMLSchema))
                siblingList = ((Instance) container).getTaxonomySet().getPrimarySchemas();
            else if ((document instanceof Linkbase))
                siblingList = ((Instance) container).getLinkbases(linkType);
        }
        else if ((container instanceof TaxonomySet)) {
            if ((document instanceof XMLSchema))
                siblingList = ((TaxonomySet) container).getPrimarySchemas();
            else if ((document instanceof Linkbase)) {
                siblingList = ((TaxonomySet) container).getPrimaryLinkbases(linkType);
            }
        }
        // Null for any other container or document type, including a null container.
        return siblingList;
    }

    /**
     * Mirrors insertDocumentLink without sibling handling, and it does not adjust the target's
     * primary schemas or linkbases when the parent is a schema.
     */
    private boolean removeDocumentLink(Object target, XBRLDocument parent, XBRLDocument child, short linkType, boolean included)
    {
        if ((child == null) || ((target == null) && (parent == null))) {
            return false;
        }

        if (parent != null) {
            if ((parent instanceof XMLSchema)) {
                if ((child instanceof XMLSchema)) {
                    if (included)
                        ((XMLSchema) parent).removeIncludedSchema((XMLSchema) child);
                    else ((XMLSchema) parent).removeBaseSchema((XMLSchema) child);

                } else if ((child instanceof Linkbase)) {
                    ((XMLSchema) parent).removeLinkbase(linkType, (Linkbase) child);
                }
            } else if ((parent instanceof Instance)) {
                if ((child instanceof XMLSchema))
                    ((Instance) parent).getTaxonomySet().removePrimarySchema((XMLSchema) child);
                else if ((child instanceof Linkbase))
                    ((Instance) parent).removeLinkbase(linkType, (Linkbase) child);
            }
        }
        else {
            // Without a parent the child is removed from the target's top-level primary schemas or
            // linkbases.
            TaxonomySet taxonomySet = XWandUtils.getTaxonomySet(target);
            if (taxonomySet != null)
                if ((child instanceof XMLSchema))
                    taxonomySet.removePrimarySchema((XMLSchema) child);
                else if ((child instanceof Linkbase))
                    taxonomySet.removePrimaryLinkbase(linkType, (Linkbase) child);
        }
        // Also true when no branch matched and nothing was removed.
        return true;
    }
}
