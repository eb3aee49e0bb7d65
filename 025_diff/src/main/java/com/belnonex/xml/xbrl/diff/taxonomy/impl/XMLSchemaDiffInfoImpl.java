/*
 * Computes and caches the differences between two generations of one XML Schema document and can
 * write chosen differences back into either generation's taxonomy set. The constructor fills every
 * cache once: the target namespace flag, the lists of per-declaration diff objects, the five
 * schema-level attribute flags and the user-attribute list. isModified then combines these cached
 * values. Declaration lists come from a shared pattern: DiffUtils.getDiffList pairs the items of
 * both schemas through a key comparator, and only the pairs whose diff object reports isDifferent
 * are kept. For whole schemas added or removed between generations, updateAddedRemoved copies the
 * schema into the other taxonomy set or removes it, including every include and import reference
 * to it.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDocumentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.NSChanger;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.internal.XMLSchemaInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** xsdファイルの差分情報です。
 */
public final class XMLSchemaDiffInfoImpl
    extends XBRLDocumentDiffInfoImpl
    implements XMLSchemaDiffInfo {

    /**
     * この差分情報の生成時に処理を飛ばすローカルの属性名のセットです。
     */
    public static final Set SKIP_LOCAL_ATTR_SET = new HashSet();

    /**
     * XMLスキーマの属性ラベルとその属性名の対応のマップです。
     */
    private static final Map LABEL_TO_NAME = new HashMap();
    
    /**
     * このオブジェクトが変更されているかどうかです。
     */
    private Boolean m_modified;

    /**
     * ターゲットネームスペースが変更されているかどうかです。
     */
    private Boolean m_tgtNsModified;

    /**
     * xsd:element要素の宣言の差分情報のセットです。
     */
    private DiffInfoList m_elemDeclDiffInfoList;

    /**
     * xsd:attributeFormDefault属性が変更されているかどうかです。
     */
    private Boolean m_attributeFormDefaultModified;

    /**
     * xsd:elementFormDefault属性が変更されているかどうかです。
     */
    private Boolean m_elementFormDefaultModified;

    /**
     * xsd:blockDefault属性が変更されているかどうかです。
     */
    private Boolean m_blockDefaultModified;

    /**
     * xsd:finalDefault属性が変更されているかどうかです。
     */
    private Boolean m_finalDefaultModified;

    /**
     * バージョンを表す属性が変更されているかどうかです。
     */
    private Boolean m_versionModified;

    /**
     * xsd:roleType要素の宣言の差分情報のセットです。
     */
    private DiffInfoList m_roleTypeDiffInfoList;

    /**
     * xsd:arcroleType要素の宣言の差分情報のセットです。
     */
    private DiffInfoList m_arcroleTypeDiffInfoList;
    
    /**
     * xsd:attribute要素の宣言の差分情報のセットです。
     */
    private DiffInfoList m_attrDeclDiffInfoList; 

    /**
     * xsd:attributeGroup要素の宣言の差分情報のセットです。
     */
    private DiffInfoList m_attrGroupDiffInfoList;

    /**
     * xsd:simpleType要素の宣言の差分情報のセットです。
     */
    private DiffInfoList m_simpleTypeDiffInfoList;

    /**
     * xsd:complexType要素の宣言の差分情報のセットです。
     */
    private DiffInfoList m_conTypeDiffInfoList;

    /**
     * xsd:group要素の宣言の差分情報のセットです。
     */
    private DiffInfoList m_groupDiffInfoList;

    /**
     * xsd:schema要素に対するユーザ定義属性の差分情報のセットです。
     */
    private DiffInfoList m_userAttrDiffInfoList;
    
    static {
        // Schema-level attributes that have their own is...Modified flags; getUserAttrDiffInfoList
        // passes this set so that they are not reported a second time as user attributes.
        SKIP_LOCAL_ATTR_SET.add("attributeFormDefault"); 
        SKIP_LOCAL_ATTR_SET.add("elementFormDefault"); 
        SKIP_LOCAL_ATTR_SET.add("blockDefault"); 
        SKIP_LOCAL_ATTR_SET.add("finalDefault"); 
        SKIP_LOCAL_ATTR_SET.add("version");
        
        // Maps the raw ModifiedInfo labels handled by the superclass to the local attribute names
        // that update_sub passes to cleanUserAttrs after one of these attributes has been written
        // back.
        LABEL_TO_NAME.put("AttributeFormDefault", "attributeFormDefault");
        LABEL_TO_NAME.put("ElementFormDefault", "elementFormDefault");
        LABEL_TO_NAME.put("BlockDefault", "blockDefault");
        LABEL_TO_NAME.put("FinalDefault", "finalDefault");
        LABEL_TO_NAME.put("Version", "version");
    }
    
    /**
     * 新しいオブジェクトを構築します。
     * 
     * @param info 親となるtaxonomy set差分情報
     * @param firstSchema 第一世代のXMLスキーマのオブジェクト。
     *                    ない場合はnullを指定します。
     * @param secondSchema 第二世代のXMLスキーマのオブジェクト。
     *                     ない場合はnullを指定します。
     * @param information {@link InnerInformation}オブジェクト。
     * @param option 比較の設定。
     */
    public XMLSchemaDiffInfoImpl(
        TaxonomySetDiffInfo info, XMLSchema firstSchema,
        XMLSchema secondSchema, InnerInformation information,
        DiffOption option
    ) {
        // Delegates with a null parent DiffInfo, so the only link upward is the taxonomy set diff
        // info.
        this(info, null, firstSchema, secondSchema, information, option);
    }

    /**
     * 新しいオブジェクトを構築します。
     * 
     * @param info 親となるtaxonomy set差分情報
     * @param parentInfo 親となるDiffInfoオブジェクト。ない場合はnullを指定します。
     * @param firstSchema 第一世代のXMLスキーマのオブジェクト。
     *                    ない場合はnullを指定します。
     * @param secondSchema 第二世代のXMLスキーマのオブジェクト。
     *                     ない場合はnullを指定します。
     * @param information {@link InnerInformation}オブジェクト。
     * @param option 比較の設定。
     */
    public XMLSchemaDiffInfoImpl(
        TaxonomySetDiffInfo info, DiffInfo parentInfo, XMLSchema firstSchema,
        XMLSchema secondSchema, InnerInformation information,
        DiffOption option
    ) {
        // The superclass must be built first because every getter below reads the two schemas,
        // m_inInfo and m_option through it.
        super(info, parentInfo, firstSchema, secondSchema, information, option);
        
        // 差分を初期化します。
        
        isTargetNamespaceModified();
        
        // Each call fills its private cache. All fields here are private to a final class, and no
        // shown code sets them back to null, so the values computed now are the ones returned for
        // the life of the object, even after update_sub changes the schemas.
        getElementDeclDiffInfoList();
        getAttrDeclDiffInfoList();
        getAttrGroupDeclDiffInfoList();
        getContentTypeDiffInfoList();
        getGroupDeclDiffInfoList();
        getSimpleTypeDiffInfoList();
        getArcroleTypeDiffInfoList();

        // The schema-level attribute flags are computed in the same constructor pass, so
        // isModified only reads cached values.
        isAttributeFormDefaultModified();
        isBlockDefaultModified();
        isElementFormDefaultModified();
        isFinalDefaultModified();
        getRoleTypeDiffInfoList();
        isVersionModified();
        getUserAttrDiffInfoList();
    }

    /**
     * @return 第一世代のXMLスキーマオブジェクト。ない場合はnull。
     */
    public XMLSchema getFirstXMLSchema() {
        // The cast relies on the superclass holding the XMLSchema passed to the constructor as the
        // first object, which may be null when the schema exists only in the second generation.
        return (XMLSchema) getFirstObject();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getSecondXMLSchema()
     */
    public XMLSchema getSecondXMLSchema() {
        return (XMLSchema) getSecondObject();
    }
    
    /**
     * The result is cached in m_modified on first call and never recomputed.
     */
    protected boolean isModified() {
        if (m_modified == null) {
            // The operands are evaluated with short-circuit OR, so evaluation stops at the first
            // change found. Because the constructor has already filled every cache, none of these
            // calls triggers a new comparison.
            m_modified = super.isModified() ||
                isTargetNamespaceModified() ||
                (getElementDeclDiffInfoList().size() > 0) ||
                (getAttrDeclDiffInfoList().size() > 0) ||
                (getAttrGroupDeclDiffInfoList().size() > 0) ||
                (getContentTypeDiffInfoList().size() > 0) ||
                (getGroupDeclDiffInfoList().size() > 0) ||
                (getSimpleTypeDiffInfoList().size() > 0) ||
                (getArcroleTypeDiffInfoList().size() > 0) ||
                isAttributeFormDefaultModified() ||
                isBlockDefaultModified() ||
                isElementFormDefaultModified() ||
                isFinalDefaultModified() ||
                (getRoleTypeDiffInfoList().size() > 0) ||
                isVersionModified() ||
                (getUserAttrDiffInfoList().size() > 0);
        }
        
        return m_modified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#isTargetNamespaceModified()
     */
    public boolean isTargetNamespaceModified() {
        // Computed at most once; later calls return the cached Boolean.
        if (m_tgtNsModified == null) {
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            // The comparison only runs when isTargetClass accepts both schemas for this method
            // name. In every other case, including a schema present on one side only, the flag is
            // false.
            if (isTargetClass(first, second, "isTargetNamespaceModified")) {
                URIMap map = m_inInfo.getNamespaceURIMap();
                // When the mapping option is on, the first namespace is translated into its
                // second-generation counterpart before the comparison. For example, first A mapped
                // to B against second B gives not modified, while the same pair compared without
                // the option gives modified.
                m_tgtNsModified = !DiffUtils.equals(
                    m_option.isUseMapForTargetNamespaceEnabled() ? 
                        map.getSecondURI(first.getTargetNamespace()) :
                        first.getTargetNamespace(),
                    second.getTargetNamespace()
                );
            } else {
                m_tgtNsModified = Boolean.FALSE;
            }
        }

        return m_tgtNsModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getElementDeclDiffInfoList()
     */
    public DiffInfoList getElementDeclDiffInfoList() {
        // The cache is set to the empty list before the comparison starts. If anything reached
        // during the computation calls this getter again, it receives that empty list instead of
        // starting the comparison again.
        if (m_elemDeclDiffInfoList == null) {
            m_elemDeclDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            // The comparison also runs when only the single-argument isTargetClass check passes
            // and the option for registering added or removed document components is on. This lets
            // a schema that exists on one side only still report its declarations.
            if (isTargetClass(first, second, "getElementDeclDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass(
                "getElementDeclDiffInfoList"))) {
                // A missing schema is replaced by an empty declaration list. For example, if the
                // first schema is null and the second declares three elements, every pair has a
                // null first side and is reported as an addition, provided its diff object reports
                // a difference.
                m_elemDeclDiffInfoList = getElementDeclDiffInfoList(
                    first != null ? first.getElementDecls() :
                                    DiffUtils.EMPTY_ELEMENT_DECL_LIST, 
                    second != null ? second.getElementDecls() :
                        DiffUtils.EMPTY_ELEMENT_DECL_LIST
                );
            }
        }

        // Every return passes through sort, whether the list was just computed or comes from the
        // cache.
        return sort(m_elemDeclDiffInfoList);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getAttrDeclDiffInfoList()
     */
    public DiffInfoList getAttrDeclDiffInfoList() {
        // Same lazy, guarded pattern as the element list, applied to top-level attribute
        // declarations.
        if (m_attrDeclDiffInfoList == null) {
            m_attrDeclDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            if (isTargetClass(first, second, "getAttrDeclDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass(
                "getAttrDeclDiffInfoList"))) {
                m_attrDeclDiffInfoList = getAttrDeclDiffInfoList(
                    first != null ? first.getAttrDecls() :
                                    DiffUtils.EMPTY_ATTR_DECL_LIST, 
                    second != null ? second.getAttrDecls() :
                        DiffUtils.EMPTY_ATTR_DECL_LIST
                );
            }
        }

        return sort(m_attrDeclDiffInfoList);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getGroupDeclDiffInfoList()
     */
    public DiffInfoList getGroupDeclDiffInfoList() {
        // Same lazy, guarded pattern, applied to model group declarations.
        if (m_groupDiffInfoList == null) {
            m_groupDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            if (isTargetClass(first, second, "getGroupDeclDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass(
                "getGroupDeclDiffInfoList"))) {
                m_groupDiffInfoList = getGroupDeclDiffInfoList(
                    first != null ? first.getGroupDecls() :
                                    DiffUtils.EMPTY_GROUP_DECL_LIST, 
                    second != null ? second.getGroupDecls() :
                        DiffUtils.EMPTY_GROUP_DECL_LIST
                );
            }
        }

        return sort(m_groupDiffInfoList);
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getAttrGroupDeclDiffInfoList()
     */
    public DiffInfoList getAttrGroupDeclDiffInfoList() {
        // Same lazy, guarded pattern, applied to attribute group declarations.
        if (m_attrGroupDiffInfoList == null) {
            m_attrGroupDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            if (isTargetClass(first, second, "getAttrGroupDeclDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass(
                "getAttrGroupDeclDiffInfoList"))) {
                m_attrGroupDiffInfoList = getAttrGroupDeclDiffInfoList(
                    first != null ? first.getAttrGroupDecls() :
                                    DiffUtils.EMPTY_ATTR_GROUP_DECL_LIST, 
                    second != null ? second.getAttrGroupDecls() :
                        DiffUtils.EMPTY_ATTR_GROUP_DECL_LIST
                );
            }
        }

        return sort(m_attrGroupDiffInfoList);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getContentTypeDiffInfoList()
     */
    public DiffInfoList getContentTypeDiffInfoList() {
        // Same lazy, guarded pattern, applied to the content types returned by getContentTypes.
        if (m_conTypeDiffInfoList == null) {
            m_conTypeDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            if (isTargetClass(first, second, "getContentTypeDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass(
                "getContentTypeDiffInfoList"))) {
                // A missing side becomes DiffUtils.EMPTY_CONTENT_TYPE_LIST, so the private
                // overload always receives two non-null lists.
                m_conTypeDiffInfoList = getContentTypeDiffInfoList(
                    first != null ? first.getContentTypes() :
                                    DiffUtils.EMPTY_CONTENT_TYPE_LIST, 
                    second != null ? second.getContentTypes() :
                        DiffUtils.EMPTY_CONTENT_TYPE_LIST
                );
            }
        }

        return sort(m_conTypeDiffInfoList);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getSimpleTypeDiffInfoList()
     */
    public DiffInfoList getSimpleTypeDiffInfoList() {
        // Same lazy, guarded pattern, applied to simple type declarations.
        if (m_simpleTypeDiffInfoList == null) {
            m_simpleTypeDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            if (isTargetClass(first, second, "getSimpleTypeDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass(
                "getSimpleTypeDiffInfoList"))) {
                m_simpleTypeDiffInfoList = getSimpleTypeDiffInfoList(
                    first != null ? first.getSimpleTypes() :
                                    DiffUtils.EMPTY_SIMPLE_TYPE_LIST, 
                    second != null ? second.getSimpleTypes() :
                        DiffUtils.EMPTY_SIMPLE_TYPE_LIST
                );
            }
        }

        return sort(m_simpleTypeDiffInfoList);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getRoleTypeDiffInfoList()
     */
    public DiffInfoList getRoleTypeDiffInfoList() {
        // Same lazy, guarded pattern, applied to role types. Matching here uses role URIs
        // translated through the URI maps, not names.
        if (m_roleTypeDiffInfoList == null) {
            m_roleTypeDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            if (isTargetClass(first, second, "getRoleTypeDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass(
                "getRoleTypeDiffInfoList"))) {
                m_roleTypeDiffInfoList = getRoleTypeDiffInfoList(
                    first != null  ? first.getRoleTypes() :
                                     DiffUtils.EMPTY_ROLE_TYPE_LIST,
                    second != null ? second.getRoleTypes() :
                                     DiffUtils.EMPTY_ROLE_TYPE_LIST
                );
            }
        }

        return sort(m_roleTypeDiffInfoList);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getArcroleTypeDiffInfoList()
     */
    public DiffInfoList getArcroleTypeDiffInfoList() {
        // Same lazy, guarded pattern, applied to arcrole types, which are matched through the
        // arcrole URI map.
        if (m_arcroleTypeDiffInfoList == null) {
            m_arcroleTypeDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            if (isTargetClass(first, second, "getArcroleTypeDiffInfoList") ||
                (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass(
                "getArcroleTypeDiffInfoList"))) {
                m_arcroleTypeDiffInfoList = getArcroleTypeDiffInfoList(
                    first != null  ? first.getArcroleTypes() :
                                     DiffUtils.EMPTY_ARCROLE_TYPE_LIST,
                    second != null ? second.getArcroleTypes() :
                                     DiffUtils.EMPTY_ARCROLE_TYPE_LIST
                );
            }
        }

        return sort(m_arcroleTypeDiffInfoList);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#getUserAttrDiffInfoList()
     */
    public DiffInfoList getUserAttrDiffInfoList() {
        // Unlike the declaration lists, this getter has no branch for the added or removed
        // component option.
        if (m_userAttrDiffInfoList == null) {
            m_userAttrDiffInfoList = EMPTY_DIFF_INFO_LIST;
                        
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();
            
            // User attributes on the schema element are compared only when the option for them is
            // enabled and isTargetClass accepts both schemas; otherwise the list stays empty.
            if (m_option.isProcUserAttrsOfXMLSchemaEnabled() &&
                isTargetClass(first, second, "getUserAttrDiffInfoList")) {
                m_userAttrDiffInfoList = getUserAttrDiffInfoList(
                    first.getUserAttrs(),
                    second.getUserAttrs(), first, second, SKIP_LOCAL_ATTR_SET
                );
            }
        }

        return sort(m_userAttrDiffInfoList);
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#isAttributeFormDefaultModified()
     */
    public boolean isAttributeFormDefaultModified() {
        // Lazily computed. When isTargetClass rejects the pair, the flag is false without any
        // comparison.
        if (m_attributeFormDefaultModified == null) {
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();

            if (isTargetClass(first, second, "isAttributeFormDefaultModified")) {
                // DiffUtils.equals compares the two attributeFormDefault values directly, with no
                // URI mapping.
                m_attributeFormDefaultModified = !DiffUtils.equals(
                    first.getAttributeFormDefault(),
                    second.getAttributeFormDefault()
                );
            } else {
                m_attributeFormDefaultModified = Boolean.FALSE;
            }
        }

        return m_attributeFormDefaultModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#isBlockDefaultModified()
     */
    public boolean isBlockDefaultModified() {
        if (m_blockDefaultModified == null) {
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();

            if (isTargetClass(first, second, "isBlockDefaultModified")) {
                // blockDefault is compared by DiffUtils.hasSameBlockDefaultOfXMLSchema instead of
                // plain equality, and the result is negated.
                m_blockDefaultModified = !DiffUtils.hasSameBlockDefaultOfXMLSchema(
                    first.getBlockDefault(), second.getBlockDefault()
                );
            } else {
                m_blockDefaultModified = Boolean.FALSE;
            }
        }

        return m_blockDefaultModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#isElementFormDefaultModified()
     */
    public boolean isElementFormDefaultModified() {
        if (m_elementFormDefaultModified == null) {
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();

            if (isTargetClass(first, second, "isElementFormDefaultModified")) {
                // Plain DiffUtils.equals comparison of the two elementFormDefault values.
                m_elementFormDefaultModified = !DiffUtils.equals(
                    first.getElementFormDefault(),
                    second.getElementFormDefault()
                );
            } else {
                m_elementFormDefaultModified = Boolean.FALSE;
            }
        }

        return m_elementFormDefaultModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#isFinalDefaultModified()
     */
    public boolean isFinalDefaultModified() {
        if (m_finalDefaultModified == null) {
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();

            if (isTargetClass(first, second, "isFinalDefaultModified")) {
                // finalDefault, like blockDefault, goes through a dedicated DiffUtils comparison
                // helper, and the result is negated.
                m_finalDefaultModified = !DiffUtils.hasSameFinalDefaultOfXMLSchema(
                    first.getFinalDefault(),
                    second.getFinalDefault()
                );
            } else {
                m_finalDefaultModified = Boolean.FALSE;
            }
        }

        return m_finalDefaultModified.booleanValue();
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo#isVersionModified()
     */
    public boolean isVersionModified() {
        if (m_versionModified == null) {
            XMLSchema first = getFirstXMLSchema();
            XMLSchema second = getSecondXMLSchema();

            if (isTargetClass(first, second, "isVersionModified")) {
                // The version attribute values are compared as they are, through DiffUtils.equals.
                m_versionModified = !DiffUtils.equals(
                    first.getVersion(),
                    second.getVersion()
                );
            } else {
                m_versionModified = Boolean.FALSE;
            }
        }

        return m_versionModified.booleanValue();
    }

    /**
     * xsd:element要素の宣言に関する差分情報のセットを取得します。
     * 
     * @param first 第一世代のXMLスキーマのxsd:element要素のオブジェクトセット
     * @param second 第二世代のXMLスキーマのxsd:element要素のオブジェクトセット
     * @return 対応するDiff情報のリスト
     */
    private DiffInfoList getElementDeclDiffInfoList(
        ElementDeclList first, ElementDeclList second
    ) {
        // When both sides declare nothing, the shared empty list is returned and no result list is
        // allocated.
        if (first.size() == 0 && second.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl result = new DiffInfoListImpl();
        
        // The comparator is kept in a variable because the name-change inference step below needs
        // the same pairing rule a second time.
        DiffComparator comparator = new DiffComparator() {
            /**
             * name属性を比較します。
             */
            public boolean isEquivalent(Object firstV, Object secondV) {
                ElementDecl eft1 = (ElementDecl) firstV;
                ElementDecl eft2 = (ElementDecl) secondV;

                return DiffUtils.equals(eft1.getName(), eft2.getName());
            }
        };

        // Produces aligned pairs, each with a first and second side, where one side is null for an
        // unmatched declaration.
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(first), DiffUtils.asList(second),
            comparator,
            m_inInfo, m_option
        );
        
        // When element name-change inference is enabled, the pairing is revised using the root
        // diff info, so renamed declarations can be paired instead of appearing as one removal and
        // one addition.
        if (m_option.isInferElemNameChangeEnabled()) {
            diffList = DiffUtils.fixDiffListForElementDeclaration(
                getXBRLRootDiffInfo(),
                diffList,
                comparator,
                m_inInfo, m_option
            );
        }
        
        // Each index of the DiffList yields one candidate pair. A diff object is built or reused
        // for it, and only differing pairs are kept.
        int length = diffList.size();

        for (int i = 0; i < length; i++) {
            ElementDecl eft1 = (ElementDecl) diffList.getFirst(i);
            ElementDecl eft2 = (ElementDecl) diffList.getSecond(i);
            
            ElementDeclDiffInfoImpl diffInfo = null;

            // 既に登録済みの差分情報があればそれを使用する
            if ((eft1 == null || eft2 == null) && DiffConstants.MOVE_ELEM &&
            (m_inInfo.getObjectComparator() != null ||
            m_option.isInferElemNameChangeEnabled())) {
                // An unmatched declaration may already have a diff object registered through
                // another schema, for example after a move between files. The first
                // ElementDeclDiffInfoImpl registered for the present side is reused, so the same
                // change is not reported with two objects.
                DiffInfoMap map = m_inInfo.getDiffInfoMap();
                DiffInfoList list = map.getDiffInfoList(eft1 != null ?
                                                        eft1 : eft2);
                int size = list.size();
                
                for (int j = 0; j < size; j++) {
                    DiffInfo info = list.get(j);
                    
                    // Other diff info types registered for the same object are skipped; the first
                    // element declaration diff in the list wins.
                    if (info instanceof ElementDeclDiffInfoImpl) {
                        diffInfo = (ElementDeclDiffInfoImpl) info;
                        break;
                    }
                }
                
                // 見つからない場合は比較対象を探します。
                if (diffInfo == null) {
                    // With no registered diff object, the missing side is filled from the map's
                    // first recorded equivalent. It stays null when the map returns an empty
                    // array.
                    if (eft1 != null) {
                        Object[] objs = map.getEquivalents(eft1);
                    
                        eft2 = objs.length > 0 ? (ElementDecl) objs[0] : null;
                    } else if (eft2 != null) {
                        Object[] objs = map.getEquivalentsForSecond(eft2);
                    
                        eft1 = objs.length > 0 ? (ElementDecl) objs[0] : null;
                    }
                }
            }

            // A new diff object is built only when none was reused. This object is passed as the
            // parent.
            if (diffInfo == null) {
                diffInfo = new ElementDeclDiffInfoImpl(
                    getTaxonomySetDiffInfo(), this, eft1, eft2, m_inInfo,
                    m_option
                );
            }
            
            // A reused diff object goes through the same isDifferent filter as a new one.
            if (diffInfo.isDifferent()) {
                result.add(diffInfo);
            }
        }

        return result;
    }

    /**
     * xsd:attribute要素の宣言に関する差分情報のセットを取得します。
     * 
     * @param first 第一世代のXMLスキーマのxsd:attribute要素のオブジェクトセット
     * @param second 第二世代のXMLスキーマのxsd:attribute要素のオブジェクトセット
     * @return 対応するDiff情報のリスト
     */
    private DiffInfoList getAttrDeclDiffInfoList(
        AttrDeclList first, AttrDeclList second
    ) {
        // Returns early when both attribute declaration lists are empty.
        if (first.size() == 0 && second.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl result = new DiffInfoListImpl();
        
        // Attribute declarations are paired only by equal names, so a renamed declaration appears
        // as one removal plus one addition.
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(first), DiffUtils.asList(second),
            new DiffComparator() {
                /**
                 * name属性を比較します。
                 */
                public boolean isEquivalent(Object firstV, Object secondV) {
                    AttrDecl eft1 = (AttrDecl) firstV;
                    AttrDecl eft2 = (AttrDecl) secondV;

                    return DiffUtils.equals(eft1.getName(), eft2.getName());
                }
            },
            m_inInfo, m_option
        );
        
        int length = diffList.size();

        for (int i = 0; i < length; i++) {
            AttrDecl eft1 = (AttrDecl) diffList.getFirst(i);
            AttrDecl eft2 = (AttrDecl) diffList.getSecond(i);

            // A new diff object is built for every pair, including one-sided ones, and it decides
            // for itself whether it differs.
            AttrDeclDiffInfoImpl diffInfo = new AttrDeclDiffInfoImpl(
                getTaxonomySetDiffInfo(), this, eft1, eft2, m_inInfo, m_option
            );
            
            if (diffInfo.isDifferent()) {
                result.add(diffInfo);
            }
        }

        return result;
    }
    
    /**
     * xsd:group要素の宣言に関する差分情報のセットを取得します。
     * 
     * @param first 第一世代のXMLスキーマのxsd:group要素のオブジェクトセット
     * @param second 第二世代のXMLスキーマのxsd:group要素のオブジェクトセット
     * @return 対応するDiff情報のリスト
     */
    private DiffInfoList getGroupDeclDiffInfoList(
        GroupDeclList first, GroupDeclList second
    ) {
        // Returns early when both group declaration lists are empty.
        if (first.size() == 0 && second.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl result = new DiffInfoListImpl();
        
        // Groups are paired by exact name equality, without any URI or namespace mapping.
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(first), DiffUtils.asList(second),
            new DiffComparator() {
                /**
                 * name属性を比較します。
                 */
                public boolean isEquivalent(Object firstV, Object secondV) {
                    GroupDecl eft1 = (GroupDecl) firstV;
                    GroupDecl eft2 = (GroupDecl) secondV;

                    return DiffUtils.equals(eft1.getName(), eft2.getName());
                }
            },
            m_inInfo, m_option
        );
        
        int length = diffList.size();

        for (int i = 0; i < length; i++) {
            GroupDecl eft1 = (GroupDecl) diffList.getFirst(i);
            GroupDecl eft2 = (GroupDecl) diffList.getSecond(i);

            GroupDeclDiffInfoImpl diffInfo = new GroupDeclDiffInfoImpl(
                getTaxonomySetDiffInfo(), this, eft1, eft2, m_inInfo, m_option
            );
            
            if (diffInfo.isDifferent()) {
                result.add(diffInfo);
            }
        }

        return result;
    }

    /**
     * xsd:attributeGroup要素の宣言に関する差分情報のセットを取得します。
     * 
     * @param first 第一世代のXMLスキーマのxsd:attributeGroup要素のオブジェクトセット
     * @param second 第二世代のXMLスキーマのxsd:attributeGroup要素のオブジェクトセット
     * @return 対応するDiff情報のリスト
     */
    private DiffInfoList getAttrGroupDeclDiffInfoList(
        AttrGroupDeclList first, AttrGroupDeclList second
    ) {
        // Returns early when both attribute group lists are empty.
        if (first.size() == 0 && second.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl result = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(first), DiffUtils.asList(second),
            new DiffComparator() {
                /**
                 * name属性を比較します。
                 */
                public boolean isEquivalent(Object firstV, Object secondV) {
                    AttrGroupDecl eft1 = (AttrGroupDecl) firstV;
                    AttrGroupDecl eft2 = (AttrGroupDecl) secondV;

                    return DiffUtils.equals(eft1.getName(), eft2.getName());
                }
            },
            m_inInfo, m_option
        );
        
        int length = diffList.size();

        for (int i = 0; i < length; i++) {
            AttrGroupDecl eft1 = (AttrGroupDecl) diffList.getFirst(i);
            AttrGroupDecl eft2 = (AttrGroupDecl) diffList.getSecond(i);

            AttrGroupDeclDiffInfoImpl diffInfo = new AttrGroupDeclDiffInfoImpl(
                getTaxonomySetDiffInfo(), this, eft1, eft2, m_inInfo, m_option
            );
            
            if (diffInfo.isDifferent()) {
                result.add(diffInfo);
            }
        }

        return result;
    }

    /**
     * xsd:complexType要素の宣言に関する差分情報のセットを取得します。
     * 
     * @param first 第一世代のXMLスキーマのxsd:complexType要素のオブジェクトセット
     * @param second 第二世代のXMLスキーマのxsd:complexType要素のオブジェクトセット
     * @return 対応するDiff情報のリスト
     */
    private DiffInfoList getContentTypeDiffInfoList(
        ContentTypeList first, ContentTypeList second
    ) {
        // Returns early when both content type lists are empty.
        if (first.size() == 0 && second.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        DiffInfoListImpl result = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(first), DiffUtils.asList(second),
            new DiffComparator() {
                /**
                 * name属性を比較します。
                 */
                public boolean isEquivalent(Object firstV, Object secondV) {
                    ContentType eft1 = (ContentType) firstV;
                    ContentType eft2 = (ContentType) secondV;

                    return DiffUtils.equals(eft1.getName(), eft2.getName());
                }
            },
            m_inInfo, m_option
        );
        
        int length = diffList.size();

        for (int i = 0; i < length; i++) {
            ContentType eft1 = (ContentType) diffList.getFirst(i);
            ContentType eft2 = (ContentType) diffList.getSecond(i);

            // Diff objects for content types come from a DiffUtils factory method instead of a
            // direct constructor call.
            ContentTypeDiffInfoImpl diffInfo = DiffUtils.createContentTypeDiffInfo(
                getTaxonomySetDiffInfo(), this, eft1, eft2, m_inInfo, m_option
            );
            
            if (diffInfo.isDifferent()) {
                result.add(diffInfo);
            }
        }

        return result;
    }

    /**
     * xsd:simpleType要素の宣言に関する差分情報のセットを取得します。
     * 
     * @param first 第一世代のXMLスキーマのxsd:simpleType要素のオブジェクトセット
     * @param second 第二世代のXMLスキーマのxsd:simpleType要素のオブジェクトセット
     * @return 対応するDiff情報のリスト
     */
    private DiffInfoList getSimpleTypeDiffInfoList(
        SimpleTypeList first, SimpleTypeList second
    ) {
        // Returns early when both simple type lists are empty.
        if (first.size() == 0 && second.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl result = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(first), DiffUtils.asList(second),
            new DiffComparator() {
                /**
                 * name属性を比較します。
                 */
                public boolean isEquivalent(Object firstV, Object secondV) {
                    SimpleType eft1 = (SimpleType) firstV;
                    SimpleType eft2 = (SimpleType) secondV;

                    return DiffUtils.equals(eft1.getName(), eft2.getName());
                }
            },
            m_inInfo, m_option
        );
        
        int length = diffList.size();

        for (int i = 0; i < length; i++) {
            SimpleType eft1 = (SimpleType) diffList.getFirst(i);
            SimpleType eft2 = (SimpleType) diffList.getSecond(i);

            SimpleTypeDiffInfoImpl diffInfo = new SimpleTypeDiffInfoImpl(
                getTaxonomySetDiffInfo(), this, eft1, eft2, m_inInfo, m_option
            );
            
            if (diffInfo.isDifferent()) {
                result.add(diffInfo);
            }
        }

        return result;
    }
    
    /**
     * roleType要素の宣言に関する差分情報のセットを取得します。
     * 
     * @param first 第一世代のXMLスキーマのroleType要素のオブジェクトセット
     * @param second 第二世代のXMLスキーマのroleType要素のオブジェクトセット
     * @return 対応するDiff情報のリスト
     */
    private DiffInfoList getRoleTypeDiffInfoList(
        RoleTypeList first, RoleTypeList second
    ) {
        // Returns early when both role type lists are empty.
        if (first.size() == 0 && second.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl result = new DiffInfoListImpl();
        
        // Role types are keyed by their role URI, translated from the first generation, not by a
        // name.
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(first), DiffUtils.asList(second),
            new DiffComparator() {
                /**
                 * roleURI属性を比較します。URI変換テーブルを通して比較します。
                 * 
                 */
                public boolean isEquivalent(Object firstV, Object secondV) {
                    RoleType eft1 = (RoleType) firstV;
                    RoleType eft2 = (RoleType) secondV;
                    
                    // A pair matches if the first role URI, translated through either the XLink
                    // role map or the resource role map, equals the second URI. For example, first
                    // R mapped to S in the resource role map only still pairs with a second S.
                    return DiffUtils.equals(
                        m_inInfo.getXLinkRoleMap().getSecondURI(eft1.getRoleURI()),
                        eft2.getRoleURI()
                    ) || DiffUtils.equals(
                        m_inInfo.getResourceRoleMap().getSecondURI(eft1.getRoleURI()),
                        eft2.getRoleURI()
                    );
                }
            },
            m_inInfo, m_option
        );
        
        int length = diffList.size();

        for (int i = 0; i < length; i++) {
            RoleType eft1 = (RoleType) diffList.getFirst(i);
            RoleType eft2 = (RoleType) diffList.getSecond(i);

            RoleTypeDiffInfoImpl diffInfo = new RoleTypeDiffInfoImpl(
                getTaxonomySetDiffInfo(), this, eft1, eft2, m_inInfo,
                m_option
            );

            if (diffInfo.isDifferent()) {
                result.add(diffInfo);
            }
        }

        return result;
    }
    
    /**
     * arcroleType要素の宣言に関する差分情報のセットを取得します。
     * 
     * @param first 第一世代のXMLスキーマのarcroleType要素のオブジェクトセット
     * @param second 第二世代のXMLスキーマのarcroleType要素のオブジェクトセット
     * @return 対応するDiff情報のリスト
     */
    private DiffInfoList getArcroleTypeDiffInfoList(
        ArcroleTypeList first, ArcroleTypeList second
    ) {
        // Returns early when both arcrole type lists are empty.
        if (first.size() == 0 && second.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl result = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(first), DiffUtils.asList(second),
            new DiffComparator() {
                /**
                 * arcroleURI属性を比較します。
                 * URI変換テーブルを通して比較します。
                 */
                public boolean isEquivalent(Object firstV, Object secondV) {
                    ArcroleType eft1 = (ArcroleType) firstV;
                    ArcroleType eft2 = (ArcroleType) secondV;
                    
                    // Only the arcrole map is consulted; the translated first arcrole URI must
                    // equal the second one exactly.
                    return DiffUtils.equals(
                        m_inInfo.getArcroleMap().getSecondURI(eft1.getArcroleURI()),
                        eft2.getArcroleURI()
                    );
                }
            },
            m_inInfo, m_option
        );
        
        int length = diffList.size();

        for (int i = 0; i < length; i++) {
            ArcroleType eft1 = (ArcroleType) diffList.getFirst(i);
            ArcroleType eft2 = (ArcroleType) diffList.getSecond(i);

            ArcroleTypeDiffInfoImpl diffInfo = new ArcroleTypeDiffInfoImpl(
                getTaxonomySetDiffInfo(), this, eft1, eft2, m_inInfo,
                m_option
            );

            if (diffInfo.isDifferent()) {
                result.add(diffInfo);
            }
        }

        return result;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDocumentDiffInfoImpl#canUpdateAddedRemoved()
     */    
    protected boolean canUpdateAddedRemoved() {
        // Declares that a whole schema can be added to or removed from the other generation, which
        // enables updateAddedRemoved.
        return true;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.diff.common.impl.XBRLDocumentDiffInfoImpl#updateAddedRemoved(boolean)
     */    
    protected boolean updateAddedRemoved(boolean firstToSecond)
        throws XBRLProcessorException {
        // One of these two is null for an added or removed schema; the type check below picks the
        // side that holds the schema.
        XMLSchema first = getFirstXMLSchema();
        XMLSchema second = getSecondXMLSchema();

        // The taxonomy sets are looked up through DiffUtils, and either may be null; each branch
        // below checks the set it writes to.
        TaxonomySet firstTaxonomySet = DiffUtils.getFirstTaxonomySet(this);
        TaxonomySet secondTaxonomySet = DiffUtils.getSecondTaxonomySet(this);

        // 種別 1: 追加, 2: 削除
        if (getType() == 1 && second != null) {
            // Added schema, first to second direction: a copy of the second schema and its links
            // is placed into the first taxonomy set.
            if (firstToSecond && firstTaxonomySet != null) {
                boolean result1 = addXMLSchema(
                    firstTaxonomySet, second, firstToSecond
                );
                boolean result2 = addLinks(
                    firstTaxonomySet, secondTaxonomySet, second,
                    firstToSecond
                );

                return result1 && result2;
            } else if (!firstToSecond && secondTaxonomySet != null) {
                // Added schema, second direction: the update is undone by removing the schema and
                // its links from the second taxonomy set. Both removals run before their results
                // are combined.
                boolean result1 = removeXMLSchema(secondTaxonomySet, second);
                boolean result2 = removeLinks(
                    secondTaxonomySet, second, firstToSecond
                );
                
                return result1 && result2;
            }
        } else if (getType() == 2 && first != null) {
            // Removed schema, first to second direction: the schema and its links are removed from
            // the first taxonomy set, matching the second generation.
            if (firstToSecond && firstTaxonomySet != null) {
                boolean result1 = removeXMLSchema(firstTaxonomySet, first);
                boolean result2 = removeLinks(
                    firstTaxonomySet, first, firstToSecond
                );
                
                return result1 && result2;
            } else if (!firstToSecond && secondTaxonomySet != null) {
                // Removed schema, second direction: the first schema is copied into the second
                // taxonomy set, mirroring the added case with the roles of the sets swapped.
                boolean result1 = addXMLSchema(
                    secondTaxonomySet, first, firstToSecond
                );
                boolean result2 = addLinks(
                    secondTaxonomySet, firstTaxonomySet, first,
                    firstToSecond
                );

                return result1 && result2;
            }
        }

        // Reached when the type is neither 1 nor 2, the schema on the expected side is null, or
        // the target taxonomy set is null.
        return false;
    }

    public boolean canUpdate(ModifiedInfo info) {
        // Target namespace changes are handled in this class; every other label is decided by the
        // superclass.
        if ("TargetNamespace".equals(info.getRawLabel())) {
            return true;
        }

        return super.canUpdate(info);
    }
    
    protected boolean init_sub(ModifiedInfo info, boolean fs) {
        String label = info.getRawLabel();
        
        XMLSchema first = getFirstXMLSchema();
        XMLSchema second = getSecondXMLSchema();
        
        // Target namespace initialisation succeeds only when the schema exists in both
        // generations; otherwise the superclass handles the label.
        if ("TargetNamespace".equals(label) && first != null && second != null) {
            return true;
        }
        
        return super.init_sub(info, fs);
    }
    
    protected boolean update_sub(ModifiedInfo info, boolean fs) {
        String label = info.getRawLabel();
        
        XMLSchema first = getFirstXMLSchema();
        XMLSchema second = getSecondXMLSchema();
        
        // The target namespace is written here, and the superclass is not consulted for this
        // label.
        if ("TargetNamespace".equals(label) &&
            first != null && second != null) {
            // 変更を書き込む
            String firstTgtNS = first.getTargetNamespace();
            String secondTgtNS = second.getTargetNamespace();
            
            // Nothing is written when the namespaces already match, but the method still returns
            // true.
            if (!equals(firstTgtNS, secondTgtNS)) {
                // When fs is true, the first schema takes the second namespace. References to the
                // old namespace in its taxonomy set are then rewritten, unless automatic namespace
                // correction is enabled.
                if (fs) {
                    first.setTargetNamespace(secondTgtNS);
                    changeNamespaceURIsOfTaxonomySet(first, firstTgtNS);
                } else {
                    // The reverse direction writes the first namespace into the second schema and
                    // rewrites the second taxonomy set in the same way.
                    second.setTargetNamespace(firstTgtNS);
                    changeNamespaceURIsOfTaxonomySet(second, secondTgtNS);
                }

                // 変換対応表に書き込む
                putNamespaceURIIMP(first.getTargetNamespace(),
                                   second.getTargetNamespace()); 
            }
            
            return true;
        }
        
        // For other labels, a successful superclass update that maps to one of the five schema
        // attributes also passes that attribute's name to cleanUserAttrs, so the user-attribute
        // collections of both schemas are reconciled.
        boolean result = super.update_sub(info, fs);
        
        if (result && first != null && second != null) {
            // Labels not in LABEL_TO_NAME return null here, so no user attribute cleanup runs for
            // them.
            String name = (String) LABEL_TO_NAME.get(label);

            if (name != null) {
                cleanUserAttrs(
                    null, name, first.getUserAttrs(),
                    second.getUserAttrs(), fs
                );
            }
        }
        
        return result;
    }
    
    /**
     * XMLスキーマを追加します。
     * 
     * @param ts 追加先のTaxonomySetオブジェクト。
     * @param xmls XMLスキーマ情報。
     * @param fs trueの場合は第一世代に反映します。
     * @return 追加できた場合はtrue。
     */
    private boolean addXMLSchema(TaxonomySet ts, XMLSchema xmls, boolean fs)
        throws XBRLProcessorException {
        // A new schema is created in the target set. The false argument is passed straight to
        // createXMLSchema.
        XMLSchema newSchema = ts.createXMLSchema(false);
        // The parents of the source schema are looked up with their counterparts on the target
        // side. This tree decides where the new schema is attached.
        List parentTree = getEquivalentParentSchemas(xmls, fs);

        // 登録する
        if (!addXMLSchema(ts, parentTree, newSchema, xmls, fs)) {
            return false;
        }

        // The importer for the direction selected by fs copies the content of the source schema
        // into the new one.
        TaxonomySetImporter importer = getTaxonomySetImporter(fs);
        
        // 等価関係を登録
        putValueIMP(xmls, newSchema, fs);

        // The equivalence is registered before the import, so the pair is already recorded when
        // importXMLSchema runs.
        try {
            importer.importXMLSchema(newSchema, xmls, false);
        } catch(XBRLDataException xde) {
            // After a failed import, the partly filled schema is removed only when the
            // remove-error-component option is on; the method returns false in either case.
            if (m_option.isRemoveErrorComponentEnabled()) {
                removeXMLSchema(ts, newSchema);
            }
            
            return false;
        }
        
        // The system id is adjusted against the first non-null parent. When there is none, result
        // stays true and no adjustment is made.
        XMLSchema parentSchema = getFirstSchema(parentTree);

        boolean result = true;
        
        if (parentSchema != null) {
            result = fixSystemId(parentSchema, newSchema, null, xmls, fs);
        }
        
        // When the system id cannot be fixed, the new schema is removed again, so the method never
        // returns false with the schema still attached.
        if (!result) {
            removeXMLSchema(ts, newSchema);
        }
        
        return result;
    }

    /**
     * 親スキーマのリストから、最初に見つかったnullでないXMLスキーマを
     * 取得します。
     * 
     * @return XMLスキーマ。見つからない場合はnull。
     */
    private XMLSchema getFirstSchema(List parents) {
        // Stays null for an empty list or when every entry has a null schema.
        XMLSchema first = null;
        int size = parents.size();

        // リストが空の場合はnullを返す
        for (int i = 0; i < size; i++) {
            XBRLDocumentDiffInfoImpl.ParentSchema cur = 
                (XBRLDocumentDiffInfoImpl.ParentSchema) parents.get(i);
            
            // Entries whose m_schema is null are skipped. For example, for the entries null, S1,
            // S2 the result is S1.
            first = cur.m_schema;
            
            if (first != null) {
                break;
            }
        }
        
        return first;
    }

    /**
     * 名前空間の自動補正が無効な場合、タクソノミセット内の変更前の
     * 名前空間URIを新しいtargetNamespace属性値に変更します。
     * 
     * @param xmls スキーマ情報オブジェクト。
     * @param oldTNS 変更前のtargetNamespace属性値。
     */
    private void changeNamespaceURIsOfTaxonomySet(
        XMLSchema xmls, String oldTNS
    ) {
        // The cast requires the XMLSchemaInt implementation, because the auto-correction setting
        // is only reachable through its data properties.
        XMLSchemaInt xsi = (XMLSchemaInt) xmls;
        
        // The namespace URIs across the owning taxonomy set are changed from oldTNS to the current
        // target namespace only when automatic correction is disabled.
        if (!xsi.getDataProperties().isAutoNSCorrectionEnabled()) {
            NSChanger.changeNamespaceURIsOfTaxonomySet(
                xmls.getOwnerTaxonomySet(), oldTNS, xmls.getTargetNamespace()
            );
        }
    }
    
    /**
     * スキーマのリストからインポート先となるnextSiblingを見つけ、
     * スキーマ情報をインポートします。
     */
    private boolean addXMLSchema(
        TaxonomySet ts, List parents,
        XMLSchema newSchema, XMLSchema xmls, boolean fs
    ) {
        // With no parents, the new schema becomes a primary schema of the set, placed before the
        // next sibling that has an equivalent in this set.
        if (parents.size() > 0) {
            boolean result = false;

            int length = parents.size();
            
            for (int i = 0; i < length; i++) {
                XBRLDocumentDiffInfoImpl.ParentSchema cur =
                    (XBRLDocumentDiffInfoImpl.ParentSchema) parents.get(i);
                
                XMLSchema parent = cur.m_schema;
                // Entries without an equivalent on the target side are skipped. The result stays
                // false unless at least one entry is valid, and every valid entry receives the new
                // schema.
                boolean hasEquivalent = cur.m_valid;
                boolean doGetNext = false;

                // An m_included parent attaches the new schema as an included schema; otherwise it
                // is attached as an imported base schema.
                if (cur.m_included) {
                    doGetNext = true;
                }

                if (hasEquivalent) {
                    if (parent != null) {
                        // The sibling is searched in the include list or the import list, matching
                        // the way the schema will be attached.
                        Object next = getNextSibling_int(parent, xmls, fs, doGetNext);

                        if (doGetNext) {
                            // A sibling that is not actually a child of the parent in that role is
                            // replaced by null before the insert.
                            if (next != null && !parent.getIncludedSchemas().contains(
                                                (XMLSchema) next)) {
                                next = null;
                            }
                            
                            parent.insertIncludedSchema(newSchema, (XMLSchema) next);
                        } else {
                            if (next != null && !parent.getBaseSchemas().contains(
                                                (XMLSchema) next)) {
                                next = null;
                            }
                            
                            parent.insertBaseSchema(newSchema, (XMLSchema) next);
                        }

                        result = true;
                    } else {
                        // A valid entry with a null schema stands for the taxonomy set itself, so
                        // the new schema is inserted among the primary schemas.
                        Object next = getNextSibling_int(ts, xmls, fs);
                        
                        if (next != null && !ts.getPrimarySchemas().contains(
                                            (XMLSchema) next)) {
                            next = null;
                        }
                        
                        ts.insertPrimarySchema(newSchema, (XMLSchema) next);

                        result = true;
                    }
                }
            }

            return result;
        } else {
            // Same primary-schema insertion as above, used when there is no parent information;
            // this path always returns true.
            Object next = getNextSibling_int(ts, xmls, fs);
            
            if (next != null && !ts.getPrimarySchemas().contains((XMLSchema) next)) {
                next = null;
            }
            
            ts.insertPrimarySchema(newSchema, (XMLSchema) next);

            return true;
        }
    }

    /**
     * XMLスキーマ情報の次に登録するnextSiblingとなるXMLスキーマ情報を見つけます。
     */
    private Object getNextSibling_int(Object tgtParent, XMLSchema s, boolean fs) {
        // Searches the import or primary list, never the include list.
        return getNextSibling_int(tgtParent, s, fs, false);
    }

    private Object getNextSibling_int(
        Object tgtParent, XMLSchema s, boolean fs, boolean getIncluded
    ) {
        // Maps the target parent to its counterpart in the source generation, whose children list
        // contains the schema being copied.
        Object parent = getEquivalentIMP(tgtParent, !fs);
        XBRLDocumentList list = getChildren_int(parent, getIncluded);

        if (list != null) {
            // 対象のスキーマがlistに含まれていない場合は先頭から探す
            int pos = XWandUtils.indexOf(list, s) + 1;

            // The search starts right after the source schema. For example, with children A, s, B,
            // C where B has no equivalent and C has one, the result is C's equivalent on the
            // target side.
            int length = list.size();
            
            for(int i = pos; i < length; i++) {
                // Each later sibling is mapped back to the target generation, and the first one
                // with an equivalent becomes the insertion point. The result is null when none
                // qualifies.
                Object next = getEquivalentIMP(list.get(i), fs);
                
                if (next != null) {
                    return next;
                }
            }
        }
        
        return null;
    }
    
    /**
     * xsd:import情報、又はxsd:include情報のリストを取得します。
     *
     * @param base xsd:importを参照するオブジェクト。
     * @param doGetIncluded trueの場合はxsd:include要素の情報リスト、
     *                      falseの場合はxsd:import要素の情報リストを
     *                      取得します。
     * @return xsd:import、又はxsd:include要素情報のリスト。
     */
    private XBRLDocumentList getChildren_int(Object base, boolean doGetIncluded) {
        XBRLDocumentList list = null;

        // For a schema, the flag selects the include list or the import list.
        if (base instanceof XMLSchema) {
            if (doGetIncluded) {
                list = ((XMLSchema) base).getIncludedSchemas();        
            } else {
                list = ((XMLSchema) base).getBaseSchemas();        
            }
        } else if (base instanceof TaxonomySet) {
            // A taxonomy set yields its primary schemas. Any other object, including null, leaves
            // the list null, and getNextSibling_int then returns null.
            list = ((TaxonomySet) base).getPrimarySchemas();
        }

        return list;
    }
    
    /**
     * メソッドの呼び出し元が属する世代のTaxonomySetオブジェクトから
     * XMLスキーマを削除します。
     * 対象となるXMLスキーマが他のスキーマの子になっていないかを
     * チェックして、なっていた場合は削除します。
     * 
     * @param ts 参照先のTaxonomySetオブジェクト。
     * @param xmls 削除対象のXMLスキーマ情報。
     * @return 常にtrue。
     */
    private boolean removeXMLSchema(TaxonomySet ts, XMLSchema xmls) {
        // 実体を削除
        ts.removePrimarySchema(xmls);
        
        // After removal from the primary list, every schema in the set drops the removed schema
        // from its include and import lists, so no references to it remain.
        XBRLDocumentList list = ts.getAllSchemas();
        
        // 子になっていないかをチェック
        for (int i = list.size() - 1; i >= 0; i--) {
            // Both removals are applied to each schema, whichever role the removed schema had
            // under it.
            XMLSchema curSchema = (XMLSchema) list.get(i);
            curSchema.removeIncludedSchema(xmls);
            curSchema.removeBaseSchema(xmls);
        }
        
        return true;
    }
}
