/*
 * Compares a first and a second ContentType and works out, each on demand and cached, how they
 * differ: attribute declarations, attribute group references, the any-attribute, the extension
 * flag, group reference, model group, child simple type, facets and the content kind. The
 * constructor calls every getter so the caches are filled, and isModified combines them. It can
 * also rebuild a schema: when the pair is one-sided it imports a copy into, or detaches one from,
 * the owner held by the parent diff, and a "ContentType" change is handled as detach plus
 * re-import. importContentType attaches an empty simple or complex content, records the clone
 * against its source, then has a TaxonomySetImporter fill it.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.util.List;

/**
 * ContentType間の差分情報保持クラス
 */
public class ContentTypeDiffInfoImpl extends DerivedTypeDiffInfoImpl
implements ContentTypeDiffInfo {

    /**
     * Cached result of isModified; null means it has not been computed yet, so the expensive OR
     * chain runs at most once.
     */
    private Boolean modified;

    /**
     * Cached result of isExtensionModified; stays null until first asked, then always holds TRUE
     * or FALSE.
     */
    private Boolean extensionModified;

    /**
     * Cached result of isContentTypeModified, filled on first call like extensionModified.
     */
    private Boolean contentTypeModified;


    /**
     * Holds the child diff even when it finds no difference; the getter filters that case out by
     * returning null.
     */
    private AnyAttrDiffInfo anyAttrDiffInfo;

    private GroupRefDiffInfo groupRefDiffInfo;

    private ModelGroupDiffInfo modelGroupDiffInfo;

    private SimpleTypeDiffInfo simpleTypeDiffInfo;


    /**
     * DeltaObjectDiffInfoList属性リスト
     */
    private DiffInfoList attrDeclDiffInfoList;

    /**
     * DeltaObjectDiffInfoList属性リスト
     */
    private DiffInfoList attrGroupRefDiffInfoList;

    /**
     * DeltaObjectDiffInfoList属性リスト
     */
    private DiffInfoList facetDiffInfoList;



    /**
     * 基本ObjectInfoList
     */
    public ContentTypeDiffInfoImpl(TaxonomySetDiffInfo o, ContentType contentType,
            ContentType contentType2, InnerInformation inInfo, DiffOption option) {
        // Delegates with a null parent diff, so updateAddedRemoved and update_sub find no owner
        // and no XMLSchemaDiffInfo and return false.
        this(o, null, contentType, contentType2, inInfo, option);
    }

    /**
     * 親ObjectInfoを持つObjectInfoList
     */

    public ContentTypeDiffInfoImpl(TaxonomySetDiffInfo o,
            DiffInfo parentDiffInfo, ContentType contentType,
            ContentType contentType2, InnerInformation inInfo, DiffOption option) {
        // The base constructor has to run first because every getter below reads the first and
        // second objects it stores.
        super(o, parentDiffInfo, contentType, contentType2, inInfo, option);

        // 各差分情報を事前に計算しておく
        getAttrDeclDiffInfoList();
        getAttrGroupRefDiffInfoList();
        getAnyAttrDiffInfo();
        // The sub-diff getters only store a child diff when isTargetClass accepts the pair;
        // otherwise their field stays null and later calls run the check again.
        isExtensionModified();
        getGroupRefDiffInfo();
        getModelGroupDiffInfo();
        getSimpleTypeDiffInfo();
        getFacetDiffInfoList();
        isContentTypeModified();
    }


    /**
     * Casts whatever the base class holds as the first object; the constructor only ever passes
     * ContentType values there.
     */
    public ContentType getFirstContentType() {
        return (ContentType)getFirstObject();
    }

    public ContentType getSecondContentType() {
        return (ContentType)getSecondObject();
    }




    /**
     * Short-circuits at the first true term, e.g. if only one facet differs every earlier term is
     * false and the facet list size of 1 makes the result true; the constructor has already filled
     * each cache, so the getters called here return stored results.
     */
    protected boolean isModified() {
        if (modified == null) {
            modified = super.isModified()
            || getAttrDeclDiffInfoList().size() > 0
            || getAttrGroupRefDiffInfoList().size() > 0
            || getAnyAttrDiffInfo() != null
            || isExtensionModified()
            || getGroupRefDiffInfo() != null
            || getModelGroupDiffInfo() != null
            || getSimpleTypeDiffInfo() != null
            || getFacetDiffInfoList().size() > 0
            || isContentTypeModified();
        }
        return modified;
    }

    public DiffInfoList getAttrDeclDiffInfoList() {
        if (attrDeclDiffInfoList == null) {
            // The empty list is stored before the check so that a pair rejected by isTargetClass
            // caches "no differences" instead of being recomputed on every call.
            attrDeclDiffInfoList = EMPTY_DIFF_INFO_LIST;
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                // Compares the two attribute declaration lists through DiffUtils, with this object
                // as parent of each resulting entry.
                attrDeclDiffInfoList = attrDeclDiffInfos(contentType.getAttrDecls(), contentType2.getAttrDecls());
            }
        }

        return attrDeclDiffInfoList;
    }

    public DiffInfoList getAttrGroupRefDiffInfoList() {
        if (attrGroupRefDiffInfoList == null) {
            // Same caching rule as the attribute declarations: empty list first, real comparison
            // only for accepted pairs.
            attrGroupRefDiffInfoList = EMPTY_DIFF_INFO_LIST;
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                attrGroupRefDiffInfoList = attrGroupRefDiffInfos(contentType.getAttrGroupRefs(), contentType2.getAttrGroupRefs());
            }
        }

        return attrGroupRefDiffInfoList;
    }

    /**
     * The child diff is built even when one or both any-attributes are null; deciding whether that
     * counts as different is left to AnyAttrDiffInfoImpl.
     */
    public AnyAttrDiffInfo getAnyAttrDiffInfo() {
        if (anyAttrDiffInfo == null) {
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                AnyAttr ref = contentType.getAnyAttr();
                AnyAttr deltaRef = contentType2.getAnyAttr();
                anyAttrDiffInfo = new AnyAttrDiffInfoImpl(getTaxonomySetDiffInfo(), this, ref, deltaRef, m_inInfo, m_option);
            }
        }

        // Returning null for "no difference" lets isModified and callers treat any non-null result
        // as a change.
        return anyAttrDiffInfo != null && anyAttrDiffInfo.isDifferent() ? anyAttrDiffInfo
                : null;
    }

    public boolean isExtensionModified() {
        if (extensionModified == null) {
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                // True only when exactly one side is an extension, e.g. extension on the first
                // side and not on the second gives true; equal flags give false.
                extensionModified = (contentType.isExtension() != contentType2.isExtension()) ? true : false;
            }
            else {
                extensionModified = Boolean.FALSE;
            }
        }

        return extensionModified;
    }

    public GroupRefDiffInfo getGroupRefDiffInfo() {
        if (groupRefDiffInfo == null) {
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                // Only complex content carries a group reference, so a simple side contributes
                // null and a complex-versus-simple pair compares a group reference against null.
                GroupRef ref = (contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) ? ((ComplexContent)contentType).getGroupRef() : null;
                GroupRef deltaRef = (contentType2.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) ? ((ComplexContent)contentType2).getGroupRef() : null;
                groupRefDiffInfo = new GroupRefDiffInfoImpl(getTaxonomySetDiffInfo(), this, ref, deltaRef, m_inInfo, m_option);
            }
        }

        return groupRefDiffInfo != null && groupRefDiffInfo.isDifferent() ? groupRefDiffInfo
                : null;
    }

    public ModelGroupDiffInfo getModelGroupDiffInfo() {
        if (modelGroupDiffInfo == null) {
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                // Model groups are likewise read only from complex content, with null for a simple
                // side.
                ModelGroup ref = (contentType.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) ? ((ComplexContent)contentType).getModelGroup() : null;
                ModelGroup deltaRef = (contentType2.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) ? ((ComplexContent)contentType2).getModelGroup() : null;
                modelGroupDiffInfo = new ModelGroupDiffInfoImpl(getTaxonomySetDiffInfo(), this, ref, deltaRef, m_inInfo, m_option);
            }
        }

        return modelGroupDiffInfo != null && modelGroupDiffInfo.isDifferent() ? modelGroupDiffInfo
                : null;
    }

    public SimpleTypeDiffInfo getSimpleTypeDiffInfo() {
        if (simpleTypeDiffInfo == null) {
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                // The child simple type exists only on simple content, so the complex side is
                // compared as null.
                SimpleType ref = (contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) ? ((SimpleContent)contentType).getChildSimpleType() : null;
                SimpleType deltaRef = (contentType2.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) ? ((SimpleContent)contentType2).getChildSimpleType() : null;
                simpleTypeDiffInfo = new SimpleTypeDiffInfoImpl(getTaxonomySetDiffInfo(), this, ref, deltaRef, m_inInfo, m_option);
            }
        }

        return simpleTypeDiffInfo != null && simpleTypeDiffInfo.isDifferent() ? simpleTypeDiffInfo
                : null;
    }

    public DiffInfoList getFacetDiffInfoList() {
        if (facetDiffInfoList == null) {
            facetDiffInfoList = EMPTY_DIFF_INFO_LIST;
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                // A complex side is replaced by DiffUtils.EMPTY_FACET_LIST, so a
                // simple-versus-complex pair compares every facet of the simple side against an
                // empty list.
                facetDiffInfoList = facetDiffInfos((contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) ? ((SimpleContent)contentType).getFacets() : DiffUtils.EMPTY_FACET_LIST,
                        (contentType2.getContentType() == ContentType.CONTENT_TYPE_SIMPLE) ? ((SimpleContent)contentType2).getFacets() : DiffUtils.EMPTY_FACET_LIST);
            }
        }

        return facetDiffInfoList;
    }

    public boolean isContentTypeModified() {
        if (contentTypeModified == null) {
            ContentType contentType = getFirstContentType();
            ContentType contentType2 = getSecondContentType();
            if (isTargetClass(contentType, contentType2)) {
                // Compares the content-kind constants, e.g. CONTENT_TYPE_SIMPLE on one side and
                // CONTENT_TYPE_COMPLEX on the other gives true.
                contentTypeModified = contentType.getContentType() != contentType2.getContentType();
            }
            else {
                contentTypeModified = Boolean.FALSE;
            }
        }

        return contentTypeModified;
    }



    /**
     * The three helpers pass the same taxonomy set diff, parent (this), inner information and
     * options to DiffUtils, so every child diff shares this object's context.
     */
    private DiffInfoList attrGroupRefDiffInfos(AttrGroupRefList l, AttrGroupRefList deltaL) {
        return DiffUtils.getAttrGroupRefDiffInfoList(
            getTaxonomySetDiffInfo(), this, l, deltaL, m_inInfo, m_option);
    }

    private DiffInfoList attrDeclDiffInfos(AttrDeclList l, AttrDeclList deltaL) {
        return DiffUtils.getAttrDeclDiffInfoList(
            getTaxonomySetDiffInfo(), this, l, deltaL, m_inInfo, m_option);
    }

    private DiffInfoList facetDiffInfos(FacetList l, FacetList deltaL) {
        return DiffUtils.getFacetDiffInfoList(
            getTaxonomySetDiffInfo(), this, l, deltaL, m_inInfo, m_option);
    }


    //import/detachによる再構築


    protected boolean canUpdateAddedRemoved() {
        // Always permits updateAddedRemoved to be used for this diff.
        return true;
    }

    protected boolean updateAddedRemoved(final boolean first)
    throws XBRLProcessorException {

        // Either content type may be null, depending on which side the content type exists on; the
        // branches below check the one they use.
        ContentType firstContentType  = getFirstContentType();
        ContentType secondContentType = getSecondContentType();

        //親DiffInfoからXMLSchemaDiffInfoを捜す
        XMLSchemaDiffInfo xsdiff =
            (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XMLSchemaDiffInfo.class);

        // When no XMLSchemaDiffInfo is found both schemas stay null, and every branch below then
        // falls through to false.
        XMLSchema firstXMLSchema =
            (xsdiff != null) ? xsdiff.getFirstXMLSchema() : null;

        XMLSchema secondXMLSchema =
            (xsdiff != null) ? xsdiff.getSecondXMLSchema() : null;

        DiffInfo parentDiff = getParentDiffInfo();//一つ前のcomparedObject

        // The owners are the parent diff's compared objects; attach and detach only act when an
        // owner is an XMLSchema or an ElementDecl.
        Object firstOwner  = parentDiff != null ? parentDiff.getFirstObject() : null;

        Object secondOwner = parentDiff != null ? parentDiff.getSecondObject() : null;

        // When getType() is 1 and a second content type exists, the first side gets a copy of the
        // second one, placed using the second owner to find its next sibling, while the second
        // side detaches it from its owner.
        if (getType() == 1 && secondContentType != null) {
            if (first && firstXMLSchema != null && firstOwner != null) {
                return importContentType(firstXMLSchema, firstOwner, secondOwner, secondContentType, first);
            }
            else if (!first && secondXMLSchema != null && secondOwner != null) {
                return detachContentType(secondOwner, secondContentType);
            }
        }
        else if (getType() == 2 && firstContentType != null) {
            if (first && firstXMLSchema != null && firstOwner != null) {
                return detachContentType(firstOwner, firstContentType);
            }
            else if (!first && secondXMLSchema != null && secondOwner != null) {
                return importContentType(secondXMLSchema, secondOwner, firstOwner, firstContentType, first);
            }
        }
        // Reached when a required schema, owner or content type is missing, or when getType() is
        // neither 1 nor 2; nothing is changed.
        return false;
    }


    public boolean canUpdate(ModifiedInfo info) {
        // The "ContentType" label is handled here by update_sub; every other label is left to the
        // superclass.
        if ("ContentType".equals(info.getRawLabel())) {
            return true;
        }
        else {
            return super.canUpdate(info);
        }
    }



    protected boolean init_sub(ModifiedInfo info, boolean first) {

        final String rName = info.getRawLabel();

        ContentType firstContentType  = getFirstContentType();
        ContentType secondContentType = getSecondContentType();

        // A content-type change is accepted only when both sides exist, matching the precondition
        // update_sub checks before rebuilding.
        if ("ContentType".equals(rName)
        && firstContentType != null && secondContentType != null) {
            return true;
        }
        return super.init_sub(info, first);
    }


    protected boolean update_sub(ModifiedInfo info, boolean first) {

        final String rName = info.getRawLabel();

        ContentType firstContentType  = getFirstContentType();
        ContentType secondContentType = getSecondContentType();

        //親DiffInfoからXMLSchemaDiffInfoを捜す
        XMLSchemaDiffInfo xsdiff =
            (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(getParentDiffInfo(), XMLSchemaDiffInfo.class);

        XMLSchema firstXMLSchema =
            (xsdiff != null) ? xsdiff.getFirstXMLSchema() : null;
        XMLSchema secondXMLSchema =
            (xsdiff != null) ? xsdiff.getSecondXMLSchema() : null;

        DiffInfo parentDiff = getParentDiffInfo();//一つ前のcomparedObject

        Object firstOwner  = parentDiff != null ? parentDiff.getFirstObject() : null;
        Object secondOwner = parentDiff != null ? parentDiff.getSecondObject() : null;

        //ContentTypeの変更は取り外しと再インポートで対応
        if ("ContentType".equals(rName)
        && firstContentType != null && secondContentType != null) {
            // The old content type is removed before the replacement is imported, and the result
            // is true only when both steps succeed.
            if (first && firstXMLSchema != null && firstOwner != null) {
                try {
                    boolean cDetached = detachContentType(firstOwner, firstContentType);

                    boolean cImported = importContentType(firstXMLSchema, firstOwner, secondOwner, secondContentType, first);

                    // If the import returns false after a successful detach, the owner is left
                    // without the old content type.
                    return cDetached && cImported;
                }
                catch (XBRLProcessorException xpe) {
                    // On an importer failure the error is reported and control falls to the false
                    // return below, even if the detach already happened.
                    DiffUtils.reportError(xpe);
                }
            }
            else if (!first && secondXMLSchema != null && secondOwner != null) {
                try {
                    // Mirror of the first side: detach the second owner's content type and import
                    // a copy of the first one in its place.
                    boolean cDetached = detachContentType(secondOwner, secondContentType);

                    boolean cImported = importContentType(secondXMLSchema, secondOwner, firstOwner, firstContentType, first);

                    return cDetached && cImported;
                }
                catch (XBRLProcessorException xpe) {
                    DiffUtils.reportError(xpe);
                }
            }
            // Also reached when the chosen side lacks its schema or owner, so nothing is detached
            // in that case.
            return false;
        }
        return super.update_sub(info, first);
    }


    private boolean importContentType(XMLSchema xmlSchema, Object owner, Object nextSiblingOwner, ContentType contentType, boolean first)
    throws XBRLProcessorException {

        // The source's base namespace is translated through the namespace map to the URI used on
        // the side being rebuilt, so the base type is looked up in the target taxonomy set's
        // terms.
        String namespaceURI = first ? m_inInfo.getNamespaceURIMap().getFirstURI(contentType.getBaseNamespaceURI())
                                    : m_inInfo.getNamespaceURIMap().getSecondURI(contentType.getBaseNamespaceURI());
        String localName = contentType.getBaseLocalName();

        // If the base type cannot be found in the target taxonomy set the method stops here,
        // before anything is created or attached.
        if (!XWandUtils.existsDerivedType(
            xmlSchema.getOwnerTaxonomySet(),
            namespaceURI, localName)) {
            return false;
        }

        boolean isSimple = (contentType.getContentType() == ContentType.CONTENT_TYPE_SIMPLE);

        // An empty simple or complex content is created from the target schema so that the
        // importer fills a component belonging to that schema.
        ContentType cloneContentType = isSimple ? xmlSchema.createSimpleContent()
                                       : xmlSchema.createComplexContent();

        // The empty clone is attached before importing; its position comes from the source's next
        // sibling in the other owner, looked up for this side.
        attachContentType(owner,
                          cloneContentType,
                          (ContentType)getNextSibling(nextSiblingOwner, contentType, first));

        // The importer is chosen for the side being rebuilt, matching the schema the clone was
        // created in.
        TaxonomySetImporter tsImporter =
            getTaxonomySetImporter(first);

        //コンポーネント対応Map登録
        putValueIMP(contentType, cloneContentType, first);

        //コンポーネントの再構築
        try {
            // The content kind decides both the clone type created above and the importer method,
            // so the casts on both arguments match.
            if (isSimple) {
                tsImporter.importSimpleContent(
                    (SimpleContent)cloneContentType,
                    (SimpleContent)contentType);
            }
            else {
                tsImporter.importComplexContent(
                    (ComplexContent)cloneContentType,
                    (ComplexContent)contentType);
            }
            return true;
        }
        catch (XBRLDataException xde) {
            //スキーマに差し込む際に問題が起きた場合、取り除きます
            if (m_option.isRemoveErrorComponentEnabled()) {
                // With the option off, the partly built clone stays attached to the owner; in both
                // cases false is returned.
                detachContentType(owner, cloneContentType);
            }
            return false;
        }
    }




    //------------------------- コンポーネント間関連操作
    /**
     * 親コンポーネント(owner)の子リスト(XMLSchema.getContentTypesリスト等)を返します。
     */

    protected final List getChildren(Object owner) {
        // Only XMLSchema owners hold a list of content types; for any other owner, including
        // ElementDecl, this returns null.
        List list = null;
        if (owner instanceof XMLSchema) {
            list = DiffUtils.asList(((XMLSchema)owner).getContentTypes());
        }
        return list;
    }

    private void attachContentType(Object owner, ContentType contentType, ContentType nextSibling) {

        // A schema inserts the content type before nextSibling, while an ElementDecl simply has
        // its single content type replaced; other owner kinds are ignored.
        if (owner instanceof XMLSchema) {
            // A next sibling that is not in this schema's list is dropped to null so
            // insertContentType is not given a foreign anchor.
            if (nextSibling != null && !((XMLSchema)owner).getContentTypes().contains(nextSibling)) {
                nextSibling = null;
            }
            ((XMLSchema)owner).insertContentType(contentType, nextSibling);
        }
        else if (owner instanceof ElementDecl) { //ElementDecl.setContentType
            ((ElementDecl)owner).setContentType(contentType);
        }
    }


    private boolean detachContentType(Object owner, ContentType contentType) {
        // The result only says that the owner was a supported kind and the removal call was made;
        // it does not check that the content type was actually present.
        boolean unremit = false;
        if (owner instanceof XMLSchema) {
            ((XMLSchema)owner).removeContentType(contentType);
            unremit = true;
        }
        else if (owner instanceof ElementDecl) { //ElementDecl.setContentType
            ((ElementDecl)owner).setContentType(null);
            unremit = true;
        }
        return unremit;
    }

}
