/*
 * Compares two XML Schema simple types, one from each taxonomy set, and can copy or remove a
 * simple type so that one side matches the other. The constructor computes the nested child-type
 * diff and the facet diff list up front. isModified combines those two results with the superclass
 * check. updateAddedRemoved then either imports a copy of the type into the opposite schema
 * through the taxonomy importer, or detaches the type from its parent, depending on getType() and
 * on which side is being handled.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

import java.util.List;

/**
 * xsd:simpleTypeとxsd:simpleTypeの差分管理クラス。
 */
public final class SimpleTypeDiffInfoImpl
    extends DerivedTypeDiffInfoImpl
    implements SimpleTypeDiffInfo
{
    /**
     * Null means not yet computed; isModified fills it once and reuses it afterwards, so later
     * changes to the children are not seen.
     */
    private Boolean modifiedCache;
    /**
     * Diff of the nested child simple types. It is built with this object as its parent, so
     * building one level also builds the levels below it through their own constructors.
     */
    private SimpleTypeDiffInfo simpleTypeDiffInfo;
    /**
     * Once computed this is never null, because it falls back to EMPTY_DIFF_INFO_LIST, so callers
     * may call size() without a null check.
     */
    private DiffInfoList facetDiffInfoList;

    public SimpleTypeDiffInfoImpl(
        TaxonomySetDiffInfo taxonomySetInfo,
        DiffInfo parentInfo,
        SimpleType firstType,
        SimpleType secondType,
        InnerInformation inInfo,
        DiffOption option)
    {
        // The superclass is set up first, because both cache calls below read the first and second
        // objects and the options it stores.
        super(taxonomySetInfo, parentInfo, firstType, secondType, inInfo, option);
        getSimpleTypeDiffInfo();    //キャッシュ
        getFacetDiffInfoList();     //キャッシュ
    }

    /**
     * 一方のxsd:simpleType要素VOを取得する。
     * @return xsd:simpleType要素VO
     */
    public SimpleType getFirstSimpleType()
    {
        return (SimpleType)getFirstObject();
    }

    /**
     * 他方のxsd:simpleType要素VOを取得する。
     * @return xsd:simpleType要素VO
     */
    public SimpleType getSecondSimpleType()
    {
        return (SimpleType)getSecondObject();
    }

    /**
     * 差分が有効か判定する。
     * @return 差分がある場合のみtrue
     */
    protected boolean isModified()
    {
        // The result is computed on the first call only. It is true if the superclass reports a
        // change, if a differing child type exists, or if any facet differs.
        if (modifiedCache == null)
        {
            modifiedCache = Boolean.valueOf(
                super.isModified() ||
                getSimpleTypeDiffInfo() != null ||
                getFacetDiffInfoList().size() > 0);
        }
        return modifiedCache.booleanValue();
    }

    /**
     * xsd:simpleType要素の差分を取得する。
     * @return xsd:simpleType要素の差分
     */
    public SimpleTypeDiffInfo getSimpleTypeDiffInfo()
    {
        // When isTargetClass rejects the pair the field stays null, so the check is repeated on
        // each later call.
        if (simpleTypeDiffInfo == null)
        {
            SimpleType firstSimpleType = getFirstSimpleType();
            SimpleType secondSimpleType = getSecondSimpleType();
            if (isTargetClass(firstSimpleType, secondSimpleType))
            {
                SimpleType firstChild = firstSimpleType.getChildSimpleType();
                SimpleType secondChild = secondSimpleType.getChildSimpleType();
                // m_inInfo and m_option are passed down unchanged, so the nested diff uses the
                // same namespace mapping and options as this one.
                simpleTypeDiffInfo = new SimpleTypeDiffInfoImpl(
                    this.getTaxonomySetDiffInfo(), SimpleTypeDiffInfoImpl.this,
                    firstChild, secondChild, m_inInfo, m_option);
            }
        }
        // A nested diff that exists but reports no difference is hidden as null, so isModified
        // treats it as no change.
        return (simpleTypeDiffInfo != null && simpleTypeDiffInfo.isDifferent())
            ? simpleTypeDiffInfo : null;
    }

    /**
     * facet要素の差分を取得する。
     * @return facet要素の差分
     */
    public DiffInfoList getFacetDiffInfoList()
    {
        if (facetDiffInfoList == null)
        {
            // The empty list is assigned before the check, so a pair rejected by isTargetClass
            // still counts as computed and is not checked again.
            facetDiffInfoList = EMPTY_DIFF_INFO_LIST;
            SimpleType firstSimpleType = getFirstSimpleType();
            SimpleType secondSimpleType = getSecondSimpleType();
            if (isTargetClass(firstSimpleType, secondSimpleType))
            {
                FacetList firstList = firstSimpleType.getFacets();
                FacetList secondList = secondSimpleType.getFacets();
                facetDiffInfoList = createFacetDiffInfoList(firstList, secondList);
            }
        }
        return facetDiffInfoList;
    }

    /**
     * facet要素の差分一覧を作成する。
     * @param firstList 一方のfacet一覧
     * @param secondList 他方のfacet一覧
     * @return facet要素の差分一覧
     */
    private DiffInfoList createFacetDiffInfoList(FacetList firstList, FacetList secondList)
    {
        return DiffUtils.getFacetDiffInfoList(
            this.getTaxonomySetDiffInfo(), this,
            firstList, secondList, m_inInfo, m_option);
    }

    /**
     * 追加と削除の処理が可能かを定義する。
     * @return 常にtrue
     */
    protected boolean canUpdateAddedRemoved()
    {
        return true;
    }

    /**
     * 追加要素と削除要素の内部を処理する。
     * @param first 一方の要素の場合にtrue。
     * @return 内部が処理された場合はtrue
     * @throws XBRLProcessorException XBRL解析例外
     */
    protected boolean updateAddedRemoved(boolean first)
        throws XBRLProcessorException
    {
        SimpleType firstSimpleType = getFirstSimpleType();
        SimpleType secondSimpleType = getSecondSimpleType();
        // The two schemas come from an XMLSchemaDiffInfo that DiffUtils finds starting at the
        // parent diff. If none is found, both schemas stay null and every branch below returns
        // false.
        XMLSchemaDiffInfo sch = (XMLSchemaDiffInfo)DiffUtils.getDiffInfoFromDescendantsOrSelf(
            getParentDiffInfo(),
            XMLSchemaDiffInfo.class );
        XMLSchema firstSchema =
            (sch != null) ? sch.getFirstXMLSchema() : null;
        XMLSchema secondSchema =
            (sch != null) ? sch.getSecondXMLSchema() : null;
        DiffInfo parentDiffInfo = getParentDiffInfo();
        Object firstParent =
            (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
        Object secondParent =
            (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;
        // When getType() is 1 and the second type exists, the first side receives an imported copy
        // and the second side has its type detached. Type 2 mirrors this using the first type. Any
        // other case changes nothing and returns false.
        if (getType() == 1 && secondSimpleType != null)
        {
            if (first)
            {
                if (firstSchema != null && firstParent != null)
                    return importDerivedSimpleType(
                        firstSchema, firstParent, secondParent, secondSimpleType, first);
            }
            else
            {
                if (secondSchema != null && secondParent != null)
                    return detachSimpleType(secondParent, secondSimpleType);
            }
        }
        else if (getType() == 2 && firstSimpleType != null)
        {
            if (first)
            {
                if (firstSchema != null && firstParent != null)
                    return detachSimpleType(firstParent, firstSimpleType);
            }
            else
            {
                if (secondSchema != null && secondParent != null)
                    return importDerivedSimpleType(
                        secondSchema, secondParent, firstParent, firstSimpleType, first);
            }
        }
        return false;
    }

    /**
     * 要素を挿入する。
     * @param sch 挿入先のxsd:schema要素
     * @param owner 挿入する要素のXML親要素VO
     * @param secondOwner 挿入する要素のXML親要素VOが存在しない場合の他方のXML親要素VO
     * @param derivedType 挿入する要素
     * @param first 一方の要素の場合にtrue。
     * @return 要素が挿入された場合のみtrue
     * @throws XBRLProcessorException XBRL解析例外
     */
    private boolean importDerivedSimpleType(
        XMLSchema sch, Object owner, Object secondOwner, SimpleType derivedType, boolean first)
        throws XBRLProcessorException
    {
        // The base type's namespace is translated through the namespace map for the side being
        // written, so the base is looked up under the URI that side uses.
        String baseURI = first
            ? m_inInfo.getNamespaceURIMap().getFirstURI(derivedType.getBaseNamespaceURI())
            : m_inInfo.getNamespaceURIMap().getSecondURI(derivedType.getBaseNamespaceURI());
        String baseName = derivedType.getBaseLocalName();
        // If the base type is not present in the target taxonomy set, nothing is inserted and
        // false is returned.
        if (!XWandUtils.existsDerivedType(sch.getOwnerTaxonomySet(), baseURI, baseName))
            return false;   //スキップ
        SimpleType newType = sch.createSimpleType();
        // The insertion point is the next sibling found next to derivedType under the other owner,
        // so the copy keeps roughly the same position in the document.
        SimpleType nextSibling = (SimpleType)getNextSibling(secondOwner, derivedType, first);
        insertSimpleType2(owner, newType, nextSibling);
        TaxonomySetImporter importer = getTaxonomySetImporter(first);
        // The source-to-copy mapping is recorded before the import runs, so the mapping already
        // exists while the import is in progress.
        putValueIMP(derivedType, newType, first);
        try
        {
            importer.importSimpleType(newType, derivedType);
        }
        catch (XBRLDataException e)
        {
            // After a failed import, the partly filled copy is removed only if the option allows
            // it; otherwise it stays attached. Either way the method returns false.
            if (m_option.isRemoveErrorComponentEnabled())
                detachSimpleType(owner, newType);
            return false;
        }
        return true;
    }

    /**
     * 子要素リストを取得する。
     * @param parent 対応する親要素
     * @return 子要素を要素とするリスト
     */
    protected final List getChildren(Object parent)
    {
        // Only a schema parent yields children, namely its top-level simple types. Any other
        // parent returns null.
        List response = null;
        if (parent instanceof XMLSchema)
        {
            //※List<SimpleType>
            response = DiffUtils.asList(((XMLSchema)parent).getSimpleTypes());
        }
        return response;
    }

    /**
     * 挿入位置の後続シブリング要素を元に、subject要素を挿入する。
     * @param parent 挿入する要素の直近祖先要素
     * @param subject 挿入する要素
     * @param nextSibling 後続シブリング要素
     */
    private void insertSimpleType2(Object parent, SimpleType subject, SimpleType nextSibling)
    {
        if (parent instanceof XMLSchema)
        {
            // A sibling that is not among this schema's simple types is dropped to null, and
            // insertSimpleType then receives no anchor.
            if (nextSibling != null &&
                !((XMLSchema)parent).getSimpleTypes().contains(nextSibling))
            {
                nextSibling = null;
            }
            ((XMLSchema)parent).insertSimpleType(subject, nextSibling);
        }
        else if (parent instanceof ElementDecl)
            ((ElementDecl)parent).setSimpleType(subject);
        else if (parent instanceof AttrDecl)
            ((AttrDecl)parent).setSimpleType(subject);
        else if (parent instanceof SimpleType)
            ((SimpleType)parent).setChildSimpleType(subject);
        else if (parent instanceof SimpleContent)
            ((SimpleContent)parent).setChildSimpleType(subject);
    }

    /**
     * 親要素からsubject要素を取り外す。
     * @param parent 取り外す要素の直近祖先要素
     * @param subject 取り外す要素
     * @return subject要素が取り外された場合のみtrue
     */
    private boolean detachSimpleType(Object parent, SimpleType subject)
    {
        // The schema parent removes the given type. Single-child holders clear their slot to null
        // whatever type it held.
        if (parent instanceof XMLSchema)
            ((XMLSchema)parent).removeSimpleType(subject);
        else if (parent instanceof ElementDecl)
            ((ElementDecl)parent).setSimpleType(null);
        else if (parent instanceof AttrDecl)
            ((AttrDecl)parent).setSimpleType(null);
        else if (parent instanceof SimpleType)
            ((SimpleType)parent).setChildSimpleType(null);
        else if (parent instanceof SimpleContent)
            ((SimpleContent)parent).setChildSimpleType(null);
        else
            return false;   //取り外しに失敗
        return true;
    }

}
