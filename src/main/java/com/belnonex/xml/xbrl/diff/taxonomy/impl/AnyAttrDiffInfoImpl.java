/*
 * Compares one AnyAttr component from the first document with its counterpart in the second, and
 * can push differences from one side onto the other. The namespace and process-contents
 * comparisons are each computed on first use and cached in Boolean fields, and the constructor
 * triggers both. Namespace comparison first maps the first document's value through the namespace
 * URI map into the second document's terms. For added or removed components, updateAddedRemoved
 * finds the enclosing schema comparison and the owning attribute group or content type. It then
 * either builds and imports a fresh AnyAttr there, or clears the owner's AnyAttr.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

public final class AnyAttrDiffInfoImpl
        extends XBRLDiffInfoImpl implements AnyAttrDiffInfo {

    /**
     * Each of these caches is null until its method first runs; after that the stored answer is
     * returned unchanged, even if an update later edits either component.
     */
    private Boolean modified;
    private Boolean namespaceModified;
    private Boolean processContentsModified;


    public AnyAttrDiffInfoImpl(TaxonomySetDiffInfo taxonomySetDiffInfo,
            DiffInfo parentDiffInfo, AnyAttr a, AnyAttr b,
            InnerInformation info, DiffOption option) {
        super(taxonomySetDiffInfo, parentDiffInfo, a, b, info, option);
        // Evaluating both flags here fixes the cached answers to the state of the two components
        // at construction time.
        isNamespaceModified();
        isProcessContentsModified();
    }

    /**
     * Returns the AnyAttr object of the first document that is compared.
     * <p>
     * If removed, returns null.
     * @return  AnyAttr object of first document.
     */
    public AnyAttr getFirstAnyAttr() {
        return (AnyAttr) getFirstObject();
    }

    /**
     * Returns the AnyAttr object of the second document that is compared.
     * <p>
     * If removed, returns null.
     * @return  AnyAttr object of second document.
     */
    public AnyAttr getSecondAnyAttr() {
        return (AnyAttr) getSecondObject();
    }


    /**
     * True when either cached flag is true; it is computed once and then reused.
     */
    protected boolean isModified() {
        if (modified == null) {
            modified = isNamespaceModified()||isProcessContentsModified()
                    ;
        }
        return modified.booleanValue();
    }

    public boolean isNamespaceModified() {
        if (namespaceModified == null) {
            AnyAttr a = getFirstAnyAttr();
            AnyAttr b = getSecondAnyAttr();
            // Only a pair accepted by isTargetClass is compared; any other pair, such as one where
            // a side is missing, counts as unmodified.
            if (isTargetClass(a, b)) {
                // The first document's namespace is translated into the second document's URIs
                // before comparison. A namespace that the map pairs with the second side's value
                // therefore counts as unchanged.
                String sa = DiffUtils.getSecondURIOfAny(
                        a.getNamespace(), m_inInfo.getNamespaceURIMap());
                String sb = StringUtils.getNormalizedURIOfAny(
                        b.getNamespace());
                namespaceModified = Boolean.valueOf(!DiffUtils.equals(sa, sb));
            }
            else {
                namespaceModified = Boolean.FALSE;
            }
        }
        return namespaceModified.booleanValue();
    }

    /**
     * Returns true if the process contents of the corresponding schema components
     * are different from each other.
     * <p>
     * This method returns false if the schema components can not be compared.
     * <p>
     * @return  true if process contents are different from each other.
     */
    public boolean isProcessContentsModified() {
        if (processContentsModified == null) {
            AnyAttr a = getFirstAnyAttr();
            AnyAttr b = getSecondAnyAttr();
            // The raw process-contents values are compared directly, with no namespace mapping
            // involved.
            if (isTargetClass(a, b)) {
                processContentsModified = Boolean.valueOf(
                        !DiffUtils.equals(a.getProcessContents(),
                                b.getProcessContents()));
            }
            else {
                processContentsModified = Boolean.FALSE;
            }
        }
        return processContentsModified.booleanValue();
    }

    protected boolean canUpdateAddedRemoved() {
        return true;
    }

    /**
     * When getType() is 1 and the second component exists, the first side gets a new copy of b
     * inserted into its owner, while the second side has its owner's AnyAttr cleared. Type 2
     * mirrors this with a. Any missing schema, missing owner or other type value gives false.
     */
    protected boolean updateAddedRemoved(boolean isFirst) {
        AnyAttr a = getFirstAnyAttr();
        AnyAttr b = getSecondAnyAttr();

        // The nearest schema comparison is looked up from the parent. Its first or second schema
        // serves as the factory for a new AnyAttr on that side.
        XMLSchemaDiffInfo diffInfo = (XMLSchemaDiffInfo)
                DiffUtils.getDiffInfoFromDescendantsOrSelf(
                        getParentDiffInfo(), XMLSchemaDiffInfo.class);

        XMLSchema schemaA = (diffInfo!=null)? diffInfo.getFirstXMLSchema(): null;
        XMLSchema schemaB = (diffInfo!=null)? diffInfo.getSecondXMLSchema(): null;

        DiffInfo parentDiffInfo = getParentDiffInfo();
        // The parent's objects are the owners whose AnyAttr slot gets replaced or cleared.
        Object objA = (parentDiffInfo!=null)? parentDiffInfo.getFirstObject(): null;
        Object objB = (parentDiffInfo!=null)? parentDiffInfo.getSecondObject(): null;

        if (getType()==1 && b!=null) {
            if (isFirst && schemaA!=null && objA!=null) {
                return insertAnyAttr(schemaA, objA, b, isFirst);
            }
            if (!isFirst && schemaB!=null && objB!=null) {
                // Passing null as the replacement removes the second side's AnyAttr from its
                // owner.
                swapAnyAttr(objB, null);
                return true;
            }
        }
        else if (getType()==2 && a!=null) {
            if (isFirst && schemaA!=null && objA!=null) {
                swapAnyAttr(objA, null);
                return true;
            }
            if (!isFirst && schemaB!=null && objB!=null) {
                return insertAnyAttr(schemaB, objB, a, isFirst);
            }
        }
        return false;
    }

    /**
     * A Namespace change is always reported as updatable here, because update_sub handles it
     * itself; every other label is left to the superclass.
     */
    public boolean canUpdate(ModifiedInfo modInfo) {
        if ("Namespace".equals(modInfo.getRawLabel())) {
            return true;
        }
        return super.canUpdate(modInfo);
    }

    protected boolean update_sub(
            ModifiedInfo modInfo, boolean isFirst) {
        String label = modInfo.getRawLabel();
        AnyAttr a = getFirstAnyAttr();
        AnyAttr b = getSecondAnyAttr();

        // The values are compared the same way as in isNamespaceModified. If they still differ,
        // the target side receives the other side's namespace converted into its own URI space,
        // together with that side's specified flag. The result is true even when nothing needed
        // copying.
        if ("Namespace".equals(label) && a!=null && b!=null) {
            String valA = a.getNamespace();
            String valB = b.getNamespace();
            String sa = DiffUtils.getSecondURIOfAny(
                    valA, m_inInfo.getNamespaceURIMap());
            String sb = StringUtils.getNormalizedURIOfAny(valB);
            if (!equals(sa, sb)) {
                if (isFirst) {
                    // getFirstURIOfAny converts the second document's value back into the first
                    // document's URIs, the reverse of the mapping used for comparison.
                    a.setNamespace(DiffUtils.getFirstURIOfAny(
                            valB, m_inInfo.getNamespaceURIMap()));
                    a.setNamespaceSpecified(b.isNamespaceSpecified());
                }
                else {
                    b.setNamespace(DiffUtils.getSecondURIOfAny(
                            valA, m_inInfo.getNamespaceURIMap()));
                    b.setNamespaceSpecified(a.isNamespaceSpecified());
                }
            }
            return true;
        }
        else {
            return super.update_sub(modInfo, isFirst);
        }
    }

    /**
     * Creates a new AnyAttr from the given schema and attaches it to the owner in place of the
     * current one. It then copies the values of the source component onto it and imports it. An
     * XBRLDataException gives false, and the new component is detached only when the remove-error
     * option is enabled.
     */
    private boolean insertAnyAttr(XMLSchema schema, Object obj,
            AnyAttr copy, boolean isFirst) {

        AnyAttr anyAttr = schema.createAnyAttr();
        // The new component is attached before values are copied and imported, so a failed import
        // leaves it attached unless that option removes it.
        swapAnyAttr(obj, anyAttr);

        TaxonomySetImporter importer = getTaxonomySetImporter(isFirst);
        // put value
        putValueIMP(copy, anyAttr, isFirst);
        try {
            // import
            importer.importAnyAttr(anyAttr, copy);
            return true;
        }
        catch (XBRLDataException e) {
            if (m_option.isRemoveErrorComponentEnabled()) {
                // error occurs ... delete anyAttr
                swapAnyAttr(obj, null);
            }
            return false;
        }
    }

    /**
     * Replaces the owner's AnyAttr with the given one, which may be null, and returns the one it
     * held before. Owners that are neither attribute groups nor content types are left untouched,
     * and null is returned for them.
     */
    private AnyAttr swapAnyAttr(Object obj, AnyAttr anyAttr) {
        AnyAttr unreplacedAnyAttr = null;
        if (obj instanceof AttrGroupDecl) {
            unreplacedAnyAttr = ((AttrGroupDecl)obj).getAnyAttr();
            ((AttrGroupDecl)obj).setAnyAttr(anyAttr);
        }
        else if (obj instanceof ContentType) {
            unreplacedAnyAttr = ((ContentType)obj).getAnyAttr();
            ((ContentType)obj).setAnyAttr(anyAttr);
        }
        return unreplacedAnyAttr;
    }
}
