/*
 * Compares two XML schemas from a taxonomy-set diff and can apply the differences to either side's
 * taxonomy set. Each comparison is computed once and cached in a nullable field: the target
 * namespace, the eight kinds of schema components, the user attributes and five schema attributes.
 * The constructor forces every one of these caches, and isModified then ORs the cached results.
 * Component lists are paired with DiffUtils.getDiffList and a comparator, and one child diff
 * object is built per pair; only pairs that report a difference are kept. The update methods copy
 * or remove whole schemas between taxonomy sets, rewrite the target namespace, and then clear user
 * attributes that duplicate a changed schema attribute.
 */
package com.belnonex.xml.xbrl.diff.taxonomy.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDocumentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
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

/**
 * The implementation class of {@link XMLSchemaDiffInfo}.
 */
public final class XMLSchemaDiffInfoImpl extends XBRLDocumentDiffInfoImpl implements XMLSchemaDiffInfo
{
    /**
     * Maps the capitalized labels carried by a ModifiedInfo to the local attribute names on the
     * schema element. update_sub looks a label up here only after the superclass has applied a
     * change; on a hit it cleans that attribute from both user-attribute lists. Labels that are
     * not keys, such as "TargetNamespace", return null and skip the cleanup.
     */
    private static final Map attributeNameMap = new HashMap();

    /** ユーザー属性の比較から除く属性のローカル名です。 */
    public static final Set SKIP_LOCAL_ATTR_SET = new HashSet(java.util.Arrays.asList(new String[] {
        "attributeFormDefault", "elementFormDefault", "blockDefault", "finalDefault", "version"}));

    /**
     * The five keys line up with the five isXxxModified flags, and the five values are the same
     * names passed as SKIP_LOCAL_ATTR_SET to the user-attribute comparison. This keeps each of
     * these attributes on its dedicated flag path in both comparing and updating.
     */
    static 
    {
        attributeNameMap.put("AttributeFormDefault", "attributeFormDefault");
        attributeNameMap.put("ElementFormDefault", "elementFormDefault");
        attributeNameMap.put("BlockDefault", "blockDefault");
        attributeNameMap.put("FinalDefault", "finalDefault");
        attributeNameMap.put("Version", "version");
    }

    /**
     * Tri-state cache: null means not yet computed. No shown code resets it, so update_sub
     * rewriting the namespace does not change what this instance reports afterwards.
     */
    private Boolean targetNamespaceModified;
    
    /**
     * Each list is null until its getter first runs. After that it holds EMPTY_DIFF_INFO_LIST or a
     * list containing only child diffs whose isDifferent is true; userAttrDiffs instead holds
     * whatever the inherited user-attribute comparison returns.
     */
    private DiffInfoList elementDeclDiffs;
    private DiffInfoList attrDeclDiffs;
    private DiffInfoList groupDeclDiffs;
    private DiffInfoList attrGroupDeclDiffs;
    private DiffInfoList contentTypeDiffs;
    private DiffInfoList simpleTypeDiffs;
    private DiffInfoList roleTypeDiffs;
    private DiffInfoList arcroleTypeDiffs;
    private DiffInfoList userAttrDiffs;

    /**
     * Same null-until-computed caching, one flag per schema attribute. Each flag is Boolean.FALSE
     * when isTargetClass rejects the pair.
     */
    private Boolean attributeFormDefaultModified;
    private Boolean elementFormDefaultModified;
    private Boolean blockDefaultModified;
    private Boolean finalDefaultModified;
    private Boolean versionModified;

    /**
     * Memoized answer of isModified. It is computed from the caches above, so it also never
     * changes after the first call.
     */
    private Boolean modifiedFlag;
    
    
    /**
     * Constructor.
     * 
     * @param tsDiffInfo The {@link TaxonomySetDiffInfo} operated in.
     * @param xmlSchema1 The first {@link XMLSchema}.
     * @param xmlSchema2 The second {@link XMLSchema}.
     * @param inInfo The {@link InnerInformation} used to get information between two objects.
     * @param option The {@link DiffOption}.
     */
    public XMLSchemaDiffInfoImpl(
        TaxonomySetDiffInfo tsDiffInfo,
        XMLSchema xmlSchema1,
        XMLSchema xmlSchema2,
        InnerInformation inInfo, 
        DiffOption option)
    {
        // Delegates with a null parent DiffInfo, for a schema compared directly under the
        // taxonomy-set diff.
        this(tsDiffInfo, null, xmlSchema1, xmlSchema2, inInfo, option);
    }

    /**
     * Constructor.
     * 
     * @param tsDiffInfo The {@link TaxonomySetDiffInfo} operated in.
     * @param parentDiffInfo The parent {@link DiffInfo}.
     * @param xmlSchema1 The first {@link XMLSchema}.
     * @param xmlSchema2 The second {@link XMLSchema}.
     * @param inInfo The {@link InnerInformation} used to get information between two objects.
     * @param option The {@link DiffOption}.
     */
    public XMLSchemaDiffInfoImpl(
        TaxonomySetDiffInfo tsDiffInfo,
        DiffInfo parentDiffInfo,
        XMLSchema xmlSchema1,
        XMLSchema xmlSchema2,
        InnerInformation inInfo, 
        DiffOption option)
    {
        // The base class holds the compared pair, m_inInfo and m_option, which every lazy getter
        // below reads.
        super(tsDiffInfo, parentDiffInfo, xmlSchema1, xmlSchema2, inInfo, option);
        
        // Calling each lazy getter fills every cache during construction, so all child diff
        // objects are created here. Later calls only return the cached results.
        isTargetNamespaceModified();
        getElementDeclDiffInfoList();
        getAttrDeclDiffInfoList();
        getAttrGroupDeclDiffInfoList();
        getContentTypeDiffInfoList();
        getGroupDeclDiffInfoList();
        getSimpleTypeDiffInfoList();
        getArcroleTypeDiffInfoList();

        // Note that this block is interleaved with getRoleTypeDiffInfoList. Each getter is
        // independent and caches its own field, so the call order only decides when each set of
        // child diffs is built.
        isAttributeFormDefaultModified();
        isBlockDefaultModified();
        isElementFormDefaultModified();
        isFinalDefaultModified();
        getRoleTypeDiffInfoList();
        isVersionModified();

        // User attributes are compared last. This comparison is gated by its own option in
        // addition to isTargetClass.
        getUserAttrDiffInfoList();
    }

    /**
     * @return The first {@link XMLSchema} compared.
     */
    public XMLSchema getFirstXMLSchema()
    {
        // Cast of the base class's first object; this is null when the schema exists only on the
        // second side, which is why the list getters test each schema for null.
        return (XMLSchema) getFirstObject();
    }
    
    /**
     * @return The second {@link XMLSchema} compared.
     */
    public XMLSchema getSecondXMLSchema()
    {
        return (XMLSchema) getSecondObject();
    }

    /**
     * Answers whether anything at all differs between the two schemas, including what the
     * superclass compares itself.
     */
    protected boolean isModified()
    {
        // The flag is computed once; all later calls reuse it.
        if (modifiedFlag == null)
        {
            // The || chain stops at the first true term. For example, if only the version
            // attribute differs, every list has size 0 and every other flag is false until
            // isVersionModified returns true, making the result true.
            modifiedFlag = super.isModified()
                || isTargetNamespaceModified()
                || getElementDeclDiffInfoList().size() > 0
                || getAttrDeclDiffInfoList().size() > 0
                || getAttrGroupDeclDiffInfoList().size() > 0
                || getContentTypeDiffInfoList().size() > 0
                || getGroupDeclDiffInfoList().size() > 0
                || getSimpleTypeDiffInfoList().size() > 0
                || getArcroleTypeDiffInfoList().size() > 0
                || isAttributeFormDefaultModified()
                || isBlockDefaultModified()
                || isElementFormDefaultModified()
                || isFinalDefaultModified()
                || getRoleTypeDiffInfoList().size() > 0
                || isVersionModified()
                || getUserAttrDiffInfoList().size() > 0
                ;
        }
        
        return modifiedFlag;
    }
    
    /**
     * Compares the target namespaces only for a pair that isTargetClass accepts; any other pair
     * counts as unchanged.
     */
    public boolean isTargetNamespaceModified()
    {
        if (targetNamespaceModified == null)
        {
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            
            if (isTargetClass(schema1, schema2))
            {
                // With isUseMapForTargetNamespaceEnabled, the first namespace is translated
                // through the namespace URI map before the comparison. For example, if "A" maps to
                // "B" and the second schema's namespace is "B", the result is false; with the
                // option off, "A" versus "B" gives true.
                URIMap uriMap = m_inInfo.getNamespaceURIMap();
                targetNamespaceModified = !DiffUtils.equals(
                    m_option.isUseMapForTargetNamespaceEnabled() ? 
                    uriMap.getSecondURI(schema1.getTargetNamespace()) : 
                    schema1.getTargetNamespace(), 
                    schema2.getTargetNamespace());
            }
            else 
            {
                targetNamespaceModified = Boolean.FALSE;
            }
        }
        
        return targetNamespaceModified;
    }

    /**
     * Pairs the element declarations of both schemas by name and returns the differing pairs,
     * sorted.
     */
    public DiffInfoList getElementDeclDiffInfoList()
    {
        if (elementDeclDiffs == null)
        {
            // The field is assigned before any work is done. A reentrant call from a child diff
            // constructor, or a call after diffElementDecls threw, therefore gets the empty list
            // instead of starting the computation again.
            elementDeclDiffs = EMPTY_DIFF_INFO_LIST;
            
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            
            // A null schema contributes DiffUtils.EMPTY_ELEMENT_DECL_LIST, so when one side is
            // absent the other side's declarations are compared against nothing.
            if (isTargetClass(schema1, schema2))
            {
                elementDeclDiffs = diffElementDecls(
                    schema1 != null ? schema1.getElementDecls() : DiffUtils.EMPTY_ELEMENT_DECL_LIST, 
                    schema2 != null ? schema2.getElementDecls() : DiffUtils.EMPTY_ELEMENT_DECL_LIST);
            }
            else if (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())
            {
                elementDeclDiffs = diffElementDecls(
                    schema1 != null ? schema1.getElementDecls() : DiffUtils.EMPTY_ELEMENT_DECL_LIST, 
                    schema2 != null ? schema2.getElementDecls() : DiffUtils.EMPTY_ELEMENT_DECL_LIST);
            }
        }
        
        // The cached list is passed through sort on every call, not just when it is first built.
        return sort(elementDeclDiffs);
    }

    /**
     * Attribute declarations follow the same two-branch scheme, with empty-list substitution for a
     * missing side. Pairing by name happens in diffAttrDecls.
     */
    public DiffInfoList getAttrDeclDiffInfoList()
    {
        if (attrDeclDiffs == null)
        {
            attrDeclDiffs = EMPTY_DIFF_INFO_LIST;
            
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
        
            if (isTargetClass(schema1, schema2))
            {
                attrDeclDiffs = diffAttrDecls(
                    schema1 != null ? schema1.getAttrDecls() : DiffUtils.EMPTY_ATTR_DECL_LIST, 
                    schema2 != null ? schema2.getAttrDecls() : DiffUtils.EMPTY_ATTR_DECL_LIST);
            }
            else if (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())
            {
                attrDeclDiffs = diffAttrDecls(
                    schema1 != null ? schema1.getAttrDecls() : DiffUtils.EMPTY_ATTR_DECL_LIST, 
                    schema2 != null ? schema2.getAttrDecls() : DiffUtils.EMPTY_ATTR_DECL_LIST);
            }
        }
        
        return sort(attrDeclDiffs);
    }

    /**
     * Model group declarations are paired by name in diffGroupDecls. A group that exists on only
     * one side is compared against DiffUtils.EMPTY_GROUP_DECL_LIST.
     */
    public DiffInfoList getGroupDeclDiffInfoList()
    {
        if (groupDeclDiffs == null)
        {
            groupDeclDiffs = EMPTY_DIFF_INFO_LIST;
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            
            if (isTargetClass(schema1, schema2))
            {
                groupDeclDiffs = diffGroupDecls(
                    schema1 != null ? schema1.getGroupDecls() : DiffUtils.EMPTY_GROUP_DECL_LIST, 
                    schema2 != null ? schema2.getGroupDecls() : DiffUtils.EMPTY_GROUP_DECL_LIST);
            }
            else if (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())
            {
                groupDeclDiffs = diffGroupDecls(
                    schema1 != null ? schema1.getGroupDecls() : DiffUtils.EMPTY_GROUP_DECL_LIST, 
                    schema2 != null ? schema2.getGroupDecls() : DiffUtils.EMPTY_GROUP_DECL_LIST);
            }
        }
        
        return sort(groupDeclDiffs);
    }

    /**
     * Attribute group declarations use the same scheme. When neither branch applies, the cached
     * value stays EMPTY_DIFF_INFO_LIST for the life of this instance.
     */
    public DiffInfoList getAttrGroupDeclDiffInfoList()
    {
        if (attrGroupDeclDiffs == null)
        {
            attrGroupDeclDiffs = EMPTY_DIFF_INFO_LIST;
            
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            
            if (isTargetClass(schema1, schema2))
            {
                attrGroupDeclDiffs = diffAttrGroupDecls(
                    schema1 != null ? schema1.getAttrGroupDecls() : DiffUtils.EMPTY_ATTR_GROUP_DECL_LIST, 
                    schema2 != null ? schema2.getAttrGroupDecls() : DiffUtils.EMPTY_ATTR_GROUP_DECL_LIST);
            }
            else if (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())
            {
                attrGroupDeclDiffs = diffAttrGroupDecls(
                    schema1 != null ? schema1.getAttrGroupDecls() : DiffUtils.EMPTY_ATTR_GROUP_DECL_LIST, 
                    schema2 != null ? schema2.getAttrGroupDecls() : DiffUtils.EMPTY_ATTR_GROUP_DECL_LIST);
            }
        }
        
        return sort(attrGroupDeclDiffs);
    }

    /**
     * Content types are paired by name. Their child diffs come from
     * DiffUtils.createContentTypeDiffInfo rather than from a constructor.
     */
    public DiffInfoList getContentTypeDiffInfoList()
    {
        if (contentTypeDiffs == null)
        {
            contentTypeDiffs = EMPTY_DIFF_INFO_LIST;
            
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            
            if (isTargetClass(schema1, schema2))
            {
                contentTypeDiffs = diffContentTypes(
                    schema1 != null ? schema1.getContentTypes() : DiffUtils.EMPTY_CONTENT_TYPE_LIST, 
                    schema2 != null ? schema2.getContentTypes() : DiffUtils.EMPTY_CONTENT_TYPE_LIST);
            }
            else if (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())
            {
                contentTypeDiffs = diffContentTypes(
                        schema1 != null ? schema1.getContentTypes() : DiffUtils.EMPTY_CONTENT_TYPE_LIST, 
                    schema2 != null ? schema2.getContentTypes() : DiffUtils.EMPTY_CONTENT_TYPE_LIST);
            }
        }
        
        return sort(contentTypeDiffs);
    }

    /**
     * Simple types are paired by name in diffSimpleTypes; a null schema contributes
     * DiffUtils.EMPTY_SIMPLE_TYPE_LIST.
     */
    public DiffInfoList getSimpleTypeDiffInfoList()
    {
        if (simpleTypeDiffs == null)
        {
            simpleTypeDiffs = EMPTY_DIFF_INFO_LIST;
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            

            if (isTargetClass(schema1, schema2))
            {
                simpleTypeDiffs = diffSimpleTypes(
                    schema1 != null ? schema1.getSimpleTypes() : DiffUtils.EMPTY_SIMPLE_TYPE_LIST, 
                    schema2 != null ? schema2.getSimpleTypes() : DiffUtils.EMPTY_SIMPLE_TYPE_LIST);
            }
            else if (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())
            {
                simpleTypeDiffs = diffSimpleTypes(
                    schema1 != null ? schema1.getSimpleTypes() : DiffUtils.EMPTY_SIMPLE_TYPE_LIST, 
                    schema2 != null ? schema2.getSimpleTypes() : DiffUtils.EMPTY_SIMPLE_TYPE_LIST);
            }
        }
        
        return sort(simpleTypeDiffs);
    }

    /**
     * Role types are not paired by name. diffRoleTypes matches them by role URI after translating
     * the first URI through the role maps in m_inInfo.
     */
    public DiffInfoList getRoleTypeDiffInfoList()
    {
        if (roleTypeDiffs == null)
        {
            roleTypeDiffs = EMPTY_DIFF_INFO_LIST;
            
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            
            if (isTargetClass(schema1, schema2))
            {
                roleTypeDiffs = diffRoleTypes(
                    schema1 != null ? schema1.getRoleTypes() : DiffUtils.EMPTY_ROLE_TYPE_LIST, 
                    schema2 != null ? schema2.getRoleTypes() : DiffUtils.EMPTY_ROLE_TYPE_LIST);
            }
            else if (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())
            {
                roleTypeDiffs = diffRoleTypes(
                    schema1 != null ? schema1.getRoleTypes() : DiffUtils.EMPTY_ROLE_TYPE_LIST, 
                    schema2 != null ? schema2.getRoleTypes() : DiffUtils.EMPTY_ROLE_TYPE_LIST);
            }
        }
        
        return sort(roleTypeDiffs);
    }

    /**
     * Arcrole types are matched by arcrole URI through the arcrole map, in diffArcroleTypes.
     */
    public DiffInfoList getArcroleTypeDiffInfoList()
    {
        if (arcroleTypeDiffs == null)
        {
            arcroleTypeDiffs = EMPTY_DIFF_INFO_LIST;
            
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            
            if (isTargetClass(schema1, schema2))
            {
                arcroleTypeDiffs = diffArcroleTypes(
                    schema1 != null ? schema1.getArcroleTypes() : DiffUtils.EMPTY_ARCROLE_TYPE_LIST, 
                    schema2 != null ? schema2.getArcroleTypes() : DiffUtils.EMPTY_ARCROLE_TYPE_LIST);
            }
            else if (m_option.isRegistAddedRemovedDocCompEnabled() && isTargetClass())
            {
                arcroleTypeDiffs = diffArcroleTypes(
                    schema1 != null ? schema1.getArcroleTypes() : DiffUtils.EMPTY_ARCROLE_TYPE_LIST, 
                    schema2 != null ? schema2.getArcroleTypes() : DiffUtils.EMPTY_ARCROLE_TYPE_LIST);
            }
        }
        
        return sort(arcroleTypeDiffs);
    }

    /**
     * User attributes have no added/removed branch. They are compared only when
     * isProcUserAttrsOfXMLSchemaEnabled is set and isTargetClass accepts the pair.
     */
    public DiffInfoList getUserAttrDiffInfoList()
    {
        if (userAttrDiffs == null)
        {
            userAttrDiffs = EMPTY_DIFF_INFO_LIST;
            
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            
            if (m_option.isProcUserAttrsOfXMLSchemaEnabled() && isTargetClass(schema1, schema2))
            {
                // Unlike the declaration getters, this branch dereferences both schemas without
                // substituting anything for null.
                UserAttrList userAttrs1 = schema1.getUserAttrs();
                UserAttrList userAttrs2 = schema2.getUserAttrs();
                
                // SKIP_LOCAL_ATTR_SET keeps the five schema attributes covered by the
                // isXxxModified flags out of this list.
                userAttrDiffs = getUserAttrDiffInfoList(userAttrs1, userAttrs2, schema1, schema2, SKIP_LOCAL_ATTR_SET);
            }
        }
            
        return sort(userAttrDiffs);
    }

    /**
     * Compares the attributeFormDefault values with DiffUtils.equals. Like the other four
     * attribute flags, it calls the schemas directly inside the isTargetClass branch.
     */
    public boolean isAttributeFormDefaultModified()
    {
        if(attributeFormDefaultModified == null)
        {
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            if(isTargetClass(schema1, schema2))
            {
                attributeFormDefaultModified = !DiffUtils.equals(schema1.getAttributeFormDefault(), schema2.getAttributeFormDefault());
            }
            else
            {
                attributeFormDefaultModified = Boolean.FALSE;
            }
        }
        return attributeFormDefaultModified;
    }

    /**
     * blockDefault is compared through DiffUtils.hasSameBlockDefaultOfXMLSchema rather than
     * DiffUtils.equals.
     */
    public boolean isBlockDefaultModified()
    {
        if(blockDefaultModified == null)
        {
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            if (isTargetClass(schema1, schema2)) 
            {
                blockDefaultModified = !DiffUtils.hasSameBlockDefaultOfXMLSchema(schema1.getBlockDefault(), schema2.getBlockDefault());
            } 
            else
            {
                blockDefaultModified = Boolean.FALSE;
            }
        }
        return blockDefaultModified;
    }

    public boolean isElementFormDefaultModified()
    {
        if(elementFormDefaultModified == null)
        {
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            if(isTargetClass(schema1, schema2))
            {
                elementFormDefaultModified = !DiffUtils.equals(schema1.getElementFormDefault(), schema2.getElementFormDefault());
            }
            else 
            {
                elementFormDefaultModified = Boolean.FALSE;
            }
        }
        return elementFormDefaultModified;
    }

    /**
     * finalDefault likewise uses its own DiffUtils helper, hasSameFinalDefaultOfXMLSchema, instead
     * of plain equality.
     */
    public boolean isFinalDefaultModified()
    {
        if(finalDefaultModified == null)
        {
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            if(isTargetClass(schema1, schema2))
            {
                finalDefaultModified = !DiffUtils.hasSameFinalDefaultOfXMLSchema(schema1.getFinalDefault(), schema2.getFinalDefault());
            }
            else
            {
                finalDefaultModified = Boolean.FALSE;
            }
        }
        return finalDefaultModified;
    }

    /**
     * The version attribute uses plain DiffUtils.equals, the same as the two form-default flags.
     */
    public boolean isVersionModified()
    {
        if(versionModified == null)
        {
            XMLSchema schema1 = getFirstXMLSchema();
            XMLSchema schema2 = getSecondXMLSchema();
            if(isTargetClass(schema1, schema2))
            {
                versionModified = !DiffUtils.equals(schema1.getVersion(), schema2.getVersion());
            }
            else
            {
                versionModified = Boolean.FALSE;
            }
        }
        return versionModified;
    }




    /**
     * Builds one ElementDeclDiffInfoImpl per entry that DiffUtils.getDiffList produces from the
     * two lists, then keeps only those that report a difference.
     */
    private DiffInfoList diffElementDecls(ElementDeclList elemDecls1, ElementDeclList elemDecls2)
    {
        // With two empty lists there is nothing to pair, so the shared empty constant is returned
        // and no DiffInfoListImpl is allocated.
        if (elemDecls1.size() == 0 && elemDecls2.size() == 0)
    	{
        	return EMPTY_DIFF_INFO_LIST;
    	}
        
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
        	DiffUtils.asList(elemDecls1), 
        	DiffUtils.asList(elemDecls2),
        	new DiffComparator()
        {
            // Equivalence is name equality alone. A declaration whose name differs between the
            // sides is therefore never paired with its counterpart by this comparator.
            public boolean isEquivalent(Object o1, Object o2)
            {
            	ElementDecl decl1 = (ElementDecl) o1;
            	ElementDecl decl2 = (ElementDecl) o2;
            	
            	return DiffUtils.equals(decl1.getName(), decl2.getName());
            }
        }, m_inInfo, m_option);
        
        int size = diffList.size();
        
        for (int i = 0; i < size; i++)
        {
        	// Each entry's first and second objects are passed to the child constructor as they
        	// come from the DiffList; each child is given this object as its parent.
        	ElementDecl decl1 = (ElementDecl) diffList.getFirst(i);
        	ElementDecl decl2 = (ElementDecl) diffList.getSecond(i);
        	
        	ElementDeclDiffInfoImpl diffInfo = new ElementDeclDiffInfoImpl(
        		getTaxonomySetDiffInfo(), 
        		this, 
        		decl1, 
        		decl2, 
        		m_inInfo, 
        		m_option);

        	// Dropping pairs that are not different is what makes
        	// getElementDeclDiffInfoList().size() > 0 in isModified mean a real change.
        	if (diffInfo.isDifferent())
        	{
        		diffInfos.add(diffInfo);
        	}
        }
        
        return diffInfos;
    }

    /**
     * Same pairing and filtering for attribute declarations, with equivalence by getName.
     */
    private DiffInfoList diffAttrDecls(AttrDeclList attrDecls1, AttrDeclList attrDecls2)
    {
        if (attrDecls1.size() == 0 && attrDecls2.size() == 0)
        {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(attrDecls1), 
            DiffUtils.asList(attrDecls2),
            new DiffComparator()
        {
            public boolean isEquivalent(Object o1, Object o2)
            {
                AttrDecl decl1 = (AttrDecl) o1;
                AttrDecl decl2 = (AttrDecl) o2;
                
                return DiffUtils.equals(decl1.getName(), decl2.getName());
            }
        }, m_inInfo, m_option);
        
        int size = diffList.size();
        
        for (int i = 0; i < size; i++)
        {
            AttrDecl decl1 = (AttrDecl) diffList.getFirst(i);
            AttrDecl decl2 = (AttrDecl) diffList.getSecond(i);
            
            AttrDeclDiffInfoImpl diffInfo = new AttrDeclDiffInfoImpl(
                getTaxonomySetDiffInfo(), 
                this, 
                decl1, 
                decl2, 
                m_inInfo, 
                m_option);
            
            if (diffInfo.isDifferent())
            {
                diffInfos.add(diffInfo);
            }
        }
        
        return diffInfos;
    }

    /**
     * Same pairing and filtering for model group declarations; a result list that is created but
     * receives no entries is returned empty, not as EMPTY_DIFF_INFO_LIST.
     */
    private DiffInfoList diffGroupDecls(GroupDeclList groupDecls1, GroupDeclList groupDecls2)
    {
        if (groupDecls1.size() == 0 && groupDecls2.size() == 0)
        {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(groupDecls1), 
            DiffUtils.asList(groupDecls2),
            new DiffComparator()
        {
            public boolean isEquivalent(Object o1, Object o2)
            {
                GroupDecl decl1 = (GroupDecl) o1;
                GroupDecl decl2 = (GroupDecl) o2;
                
                return DiffUtils.equals(decl1.getName(), decl2.getName());
            }
        }, m_inInfo, m_option);
        
        int size = diffList.size();
        
        for (int i = 0; i < size; i++)
        {
            GroupDecl decl1 = (GroupDecl) diffList.getFirst(i);
            GroupDecl decl2 = (GroupDecl) diffList.getSecond(i);
            
            GroupDeclDiffInfoImpl diffInfo = new GroupDeclDiffInfoImpl(
                getTaxonomySetDiffInfo(), 
                this, 
                decl1, 
                decl2, 
                m_inInfo, 
                m_option);
            
            if (diffInfo.isDifferent())
            {
                diffInfos.add(diffInfo);
            }
        }
        
        return diffInfos;
    }

    /**
     * Same pairing and filtering for attribute group declarations, again with equivalence by name.
     */
    private DiffInfoList diffAttrGroupDecls(AttrGroupDeclList attrGroupDecls1, AttrGroupDeclList attrGroupDecls2)
    {
        if (attrGroupDecls1.size() == 0 && attrGroupDecls2.size() == 0)
        {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(attrGroupDecls1), 
            DiffUtils.asList(attrGroupDecls2),
            new DiffComparator()
        {
            public boolean isEquivalent(Object o1, Object o2)
            {
                AttrGroupDecl decl1 = (AttrGroupDecl) o1;
                AttrGroupDecl decl2 = (AttrGroupDecl) o2;
                
                return DiffUtils.equals(decl1.getName(), decl2.getName());
            }
        }, m_inInfo, m_option);
        
        int size = diffList.size();
        
        for (int i = 0; i < size; i++)
        {
            AttrGroupDecl decl1 = (AttrGroupDecl) diffList.getFirst(i);
            AttrGroupDecl decl2 = (AttrGroupDecl) diffList.getSecond(i);
            
            AttrGroupDeclDiffInfoImpl diffInfo = new AttrGroupDeclDiffInfoImpl(
                getTaxonomySetDiffInfo(), 
                this, 
                decl1, 
                decl2, 
                m_inInfo, 
                m_option);
            
            if (diffInfo.isDifferent())
            {
                diffInfos.add(diffInfo);
            }
        }
        
        return diffInfos;
    }

    /**
     * Content types are paired by name, like the declarations above.
     */
    private DiffInfoList diffContentTypes(ContentTypeList contentTypes1, ContentTypeList contentTypes2)
    {
        if (contentTypes1.size() == 0 && contentTypes2.size() == 0)
        {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(contentTypes1), 
            DiffUtils.asList(contentTypes2),
            new DiffComparator()
        {
            public boolean isEquivalent(Object o1, Object o2)
            {
                ContentType type1 = (ContentType) o1;
                ContentType type2 = (ContentType) o2;
                
                return DiffUtils.equals(type1.getName(), type2.getName());
            }
        }, m_inInfo, m_option);
        
        int size = diffList.size();
        
        for (int i = 0; i < size; i++)
        {
            ContentType type1 = (ContentType) diffList.getFirst(i);
            ContentType type2 = (ContentType) diffList.getSecond(i);
            
            // The child diff is created by the DiffUtils factory, which is handed the same
            // taxonomy-set diff, parent, pair, m_inInfo and m_option as the constructors used
            // elsewhere.
            ContentTypeDiffInfoImpl diffInfo = DiffUtils.createContentTypeDiffInfo(
                getTaxonomySetDiffInfo(), 
                this, 
                type1, 
                type2, 
                m_inInfo, 
                m_option);
            
            if (diffInfo.isDifferent())
            {
                diffInfos.add(diffInfo);
            }
        }
        
        return diffInfos;
    }

    /**
     * Simple types are paired by getName, and each pair becomes a SimpleTypeDiffInfoImpl.
     */
    private DiffInfoList diffSimpleTypes(SimpleTypeList simpleTypes1, SimpleTypeList simpleTypes2)
    {
        if (simpleTypes1.size() == 0 && simpleTypes2.size() == 0)
        {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(simpleTypes1), 
            DiffUtils.asList(simpleTypes2),
            new DiffComparator()
        {
            public boolean isEquivalent(Object o1, Object o2)
            {
                SimpleType type1 = (SimpleType) o1;
                SimpleType type2 = (SimpleType) o2;
                
                return DiffUtils.equals(type1.getName(), type2.getName());
            }
        }, m_inInfo, m_option);
        
        int size = diffList.size();
        
        for (int i = 0; i < size; i++)
        {
            SimpleType type1 = (SimpleType) diffList.getFirst(i);
            SimpleType type2 = (SimpleType) diffList.getSecond(i);
            
            SimpleTypeDiffInfoImpl diffInfo = new SimpleTypeDiffInfoImpl(
                getTaxonomySetDiffInfo(), 
                this, 
                type1, 
                type2, 
                m_inInfo, 
                m_option);
            
            if (diffInfo.isDifferent())
            {
                diffInfos.add(diffInfo);
            }
        }
        
        return diffInfos;
    }

    /**
     * Pairs role types by translated role URI and keeps the RoleTypeDiffInfoImpl entries that
     * differ.
     */
    private DiffInfoList diffRoleTypes(RoleTypeList roleTypes1, RoleTypeList roleTypes2)
    {
        if (roleTypes1.size() == 0 && roleTypes2.size() == 0)
        {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(roleTypes1), 
            DiffUtils.asList(roleTypes2),
            new DiffComparator()
        {
            public boolean isEquivalent(Object o1, Object o2)
            {
                RoleType type1 = (RoleType) o1;
                RoleType type2 = (RoleType) o2;
                
                // Role URIs match through either the XLink role map or the resource role map.
                return DiffUtils.equals(getXLinkInfo(XMLSchemaDiffInfoImpl.this).getXLinkRoleMap().getSecondURI(type1.getRoleURI()), type2.getRoleURI()) ||
                    DiffUtils.equals(getResourceInfo(XMLSchemaDiffInfoImpl.this).getResourceRoleMap().getSecondURI(type1.getRoleURI()), type2.getRoleURI());
            }
        }, m_inInfo, m_option);
        
        int size = diffList.size();
        
        for (int i = 0; i < size; i++)
        {
            RoleType type1 = (RoleType) diffList.getFirst(i);
            RoleType type2 = (RoleType) diffList.getSecond(i);
            
            RoleTypeDiffInfoImpl diffInfo = new RoleTypeDiffInfoImpl(
                getTaxonomySetDiffInfo(), 
                this, 
                type1, 
                type2, 
                m_inInfo, 
                m_option);
            
            if (diffInfo.isDifferent())
            {
                diffInfos.add(diffInfo);
            }
        }
        
        return diffInfos;
    }

    /**
     * Pairs arcrole types by arcrole URI after translating the first one through the arcrole map
     * of m_inInfo.
     */
    private DiffInfoList diffArcroleTypes(ArcroleTypeList arcroleTypes1, ArcroleTypeList arcroleTypes2)
    {
        if (arcroleTypes1.size() == 0 && arcroleTypes2.size() == 0)
        {
            return EMPTY_DIFF_INFO_LIST;
        }
        
        DiffInfoListImpl diffInfos = new DiffInfoListImpl();
        
        DiffList diffList = DiffUtils.getDiffList(
            DiffUtils.asList(arcroleTypes1), 
            DiffUtils.asList(arcroleTypes2),
            new DiffComparator()
        {
            public boolean isEquivalent(Object o1, Object o2)
            {
                ArcroleType type1 = (ArcroleType) o1;
                ArcroleType type2 = (ArcroleType) o2;
                
                // Only one map is consulted here, unlike role types, which accept a match through
                // either of two maps.
                return DiffUtils.equals(getArcroleInfo(XMLSchemaDiffInfoImpl.this).getArcroleMap().getSecondURI(type1.getArcroleURI()), type2.getArcroleURI());
            }
        }, m_inInfo, m_option);
        
        int size = diffList.size();
        
        for (int i = 0; i < size; i++)
        {
            ArcroleType type1 = (ArcroleType) diffList.getFirst(i);
            ArcroleType type2 = (ArcroleType) diffList.getSecond(i);
            
            ArcroleTypeDiffInfoImpl diffInfo = new ArcroleTypeDiffInfoImpl(
                getTaxonomySetDiffInfo(), 
                this, 
                type1, 
                type2, 
                m_inInfo, 
                m_option);
            
            if (diffInfo.isDifferent())
            {
                diffInfos.add(diffInfo);
            }
        }
        
        return diffInfos;
    }
    
    /**
     * Schema diffs accept added/removed updates, so updateAddedRemoved below can be invoked.
     */
    protected boolean canUpdateAddedRemoved()
    {
        return true;
    }

    /**
     * Copies or deletes a whole schema so that the taxonomy set chosen by forFirst matches the
     * other side. For example, with type 1 and forFirst true, schema2 is copied into ts1 and its
     * links are taken from ts2; with forFirst false, schema2 is deleted from ts2. A missing
     * taxonomy set, a missing schema or any other type yields false.
     */
    protected boolean updateAddedRemoved(boolean forFirst) throws XBRLProcessorException
    {   
        final boolean ret;
        XMLSchema schema1 = getFirstXMLSchema();
        XMLSchema schema2 = getSecondXMLSchema();
        
        TaxonomySet ts1 = DiffUtils.getFirstTaxonomySet(this);
        TaxonomySet ts2 = DiffUtils.getSecondTaxonomySet(this);
        
        // Type 1: added, type 2: removed.
        if (getType() == 1 && schema2 != null)
        {
            if (forFirst && ts1 != null)
            {
                // Apply the added schema to the taxonomy.
                // Next, apply its links to the schema added into the taxonomy.
                boolean schemaAdded = addSchemaToTaxonomy(ts1, schema2, forFirst);
                // The link step runs even when adding the schema failed, because both results are
                // computed before they are combined. The method returns true only if both steps
                // succeed.
                boolean linkAdded = addLinks(ts1, ts2, schema2, forFirst);
                ret = schemaAdded && linkAdded;
            }
            else if (!forFirst && ts2 != null)
            {
                // Delete the added schema from the taxonomy.
                // Next, delete its links.
                boolean schemaRemoved = removeSchemaFromTaxonomy(ts2, schema2);
                // removeSchemaFromTaxonomy always returns true, so in this branch the outcome
                // depends only on removeLinks.
                boolean linkRemoved = removeLinks(ts2, schema2, forFirst);
                ret = schemaRemoved && linkRemoved;
            }
            else
            {
                ret = false;
            }
        }
        else if (getType() == 2 && schema1 != null)
        {
            if (forFirst && ts1 != null)
            {
                // Delete the removed schema from the taxonomy.
                // Next, delete its links.
                boolean schemaRemoved = removeSchemaFromTaxonomy(ts1, schema1);
                boolean linkRemoved = removeLinks(ts1, schema1, forFirst);
                ret = schemaRemoved && linkRemoved;
            }
            else if (!forFirst && ts2 != null)
            {
                // Apply the removed schema to the taxonomy.
                // Next, apply its links to the schema added into the taxonomy.
                boolean schemaAdded = addSchemaToTaxonomy(ts2, schema1, forFirst);
                // The arguments mirror the type-1 case: the target set ts2 receives schema1, and
                // links are read from ts1.
                boolean linkAdded = addLinks(ts2, ts1, schema1, forFirst);
                ret = schemaAdded && linkAdded;
            }
            else
            {
                ret = false;
            }
        }
        else
        {
            ret = false;
        }
        
        return ret;
    }
    
    /**
     * A TargetNamespace change is always reported as updatable; every other label is left to the
     * superclass.
     */
    public boolean canUpdate(ModifiedInfo info)
    {
        if("TargetNamespace".equals(info.getRawLabel()))
        {
            return true;
        }
        
        return super.canUpdate(info);
    }
    
    /**
     * TargetNamespace initializes successfully only when both schemas exist. Otherwise, including
     * every other label, the decision falls to the superclass.
     */
    protected boolean init_sub(ModifiedInfo info, boolean forFirst)
    {
        String label = info.getRawLabel();
        XMLSchema firstObj = getFirstXMLSchema();
        XMLSchema secondObj = getSecondXMLSchema();
        
        if("TargetNamespace".equals(label) && 
            firstObj != null && secondObj != null)
        {   
            return true;
        }
        
        return super.init_sub(info, forFirst);
    }
    
    /**
     * Applies one labeled change to the side chosen by forFirst. TargetNamespace is handled here
     * in full; other labels go to the superclass, which may be followed by user-attribute cleanup.
     */
    protected boolean update_sub(ModifiedInfo info, boolean forFirst)
    {
        String label = info.getRawLabel();
        XMLSchema firstObj = getFirstXMLSchema();
        XMLSchema secondObj = getSecondXMLSchema();
        
        if("TargetNamespace".equals(label) &&  
            firstObj != null && secondObj != null)
        {
            String ns1 = firstObj.getTargetNamespace();
            String ns2 = secondObj.getTargetNamespace();
            
            // When the namespaces already match, nothing is written, but the method still returns
            // true below.
            if(!equals(ns1, ns2))
            {
                if(forFirst)
                {
                    firstObj.setTargetNamespace(ns2); // Change the Targetnamespace to the second's value.
                    // The old namespace is passed so that references across the owning taxonomy
                    // set can be rewritten from it to the new value.
                    applyNamespaceChange(firstObj, ns1);
                }
                else
                {
                    secondObj.setTargetNamespace(ns1); // Change the Targetnamespace to the first's value.
                    applyNamespaceChange(secondObj, ns2);
                }
                
                // Additionally, register the pair of namespaces into the namespace map.
                putNamespaceURIIMP(firstObj.getTargetNamespace(), secondObj.getTargetNamespace());
            }
        
            return true;
        }

        // Cleanup happens only if the superclass reports the change as applied and both schemas
        // exist.
        boolean applied = super.update_sub(info, forFirst);
        
        if(applied && firstObj != null && secondObj != null)
        {
            // For example, the label "BlockDefault" yields "blockDefault", and that attribute is
            // cleaned from both user-attribute lists.
            String attrName = (String)  attributeNameMap.get(label);
            if(attrName != null)
            {
                cleanUserAttrs(null, attrName, firstObj.getUserAttrs(), secondObj.getUserAttrs(), forFirst);
            }
        }

        return applied;
    }
    
    /**
     * Creates an empty schema in ts, places it under its parents, records it as the counterpart of
     * add2Schema, imports add2Schema's content and fixes its system id. The order matters: the
     * schema must be placed and mapped before the import, and the system id is fixed only after a
     * successful import.
     */
    private boolean addSchemaToTaxonomy(TaxonomySet ts, XMLSchema add2Schema, boolean forFirst) throws XBRLProcessorException
    {
        boolean result;
        
        // Create a new schema in the taxonomy.
        XMLSchema newSchema = ts.createXMLSchema(false);
        
        // Get the schemas which will be the parents of the added schema.
        List eqParentList = getEquivalentParentSchemas(add2Schema, forFirst); 
        
        // If no parent entry was valid, the method stops here. The new schema has already been
        // created by ts.createXMLSchema, but it was neither registered nor imported.
        result = linkParentSchemas(ts, eqParentList, newSchema, add2Schema, forFirst);
        if(!result)
        {
            return false;
        }

        TaxonomySetImporter tsImporter = getTaxonomySetImporter(forFirst);
        
        // Register the added schema as corresponding to the schema just created.
        putValueIMP(add2Schema, newSchema, forFirst);
        
        try
        {
            tsImporter.importXMLSchema(newSchema, add2Schema, false);
        }
        catch(XBRLDataException ex)
        {
            // An import error always yields false. The partly loaded schema is unlinked from ts
            // only when isRemoveErrorComponentEnabled is set.
            if(m_option.isRemoveErrorComponentEnabled()){
                // remove the schema which isn't loaded. 
                removeSchemaFromTaxonomy(ts, newSchema);
            }
            return false;
        }
        
        // Find the first existing parent schema.
        XMLSchema regSchema = findFirstExistingSchema(eqParentList);
        
        // Fix the system id of the new schema relative to that parent.
        if(regSchema != null)
        {
            // The system id is fixed relative to the first parent entry that names a schema. When
            // every entry names the taxonomy set itself, or the list is empty, there is no such
            // parent and the step counts as successful.
            result = fixSystemId(regSchema, newSchema, null, add2Schema, forFirst);
        }
        else
        {
            result = true;
        }
        
        // A failed fix removes the new schema from ts again, even though it has already been
        // imported and mapped.
        if(!result)
        {
            // failure fixing.
            removeSchemaFromTaxonomy(ts, newSchema);
        }
        
        return result;
    }
    
    
    /**
     * Returns the schema of the first entry whose m_schema is non-null. It returns null for an
     * empty list or when every entry stands for the taxonomy set itself.
     */
    private XMLSchema findFirstExistingSchema(List parentList)
    {
        XMLSchema schema = null;

        int size = parentList.size();
        for (int i = 0; i < size; i++)
        {
            ParentSchema p = (ParentSchema) parentList.get(i);

            schema = p.m_schema;
            if (schema != null)
            {
                break;
            }
        }
        return schema;
    }
    
    /**
     * Rewrites namespace URIs throughout the owning taxonomy set from beforeNS to the schema's
     * current target namespace. This happens only when the schema's data properties do not have
     * automatic namespace correction enabled.
     */
    private void applyNamespaceChange(XMLSchema schemaObj, String beforeNS)
    {
        if(!((XMLSchemaInt) schemaObj).getDataProperties().isAutoNSCorrectionEnabled())
        {
            NSChanger.changeNamespaceURIsOfTaxonomySet(schemaObj.getOwnerTaxonomySet(), beforeNS, schemaObj.getTargetNamespace());
        }
    }
    
    /**
     * Inserts the new schema under each valid parent entry: into the parent's included or base
     * schemas according to m_included, or into the set's primary schemas when m_schema is null. It
     * returns true if at least one entry was valid.
     */
    private boolean linkParentSchemas(TaxonomySet ts, List parentList, XMLSchema schema, XMLSchema add2Schema, boolean forFirst)
    {
        
        if (parentList.size() > 0)
        {
            boolean result = false;
            int size = parentList.size();
            for (int i = 0; i < size; i++)
            {
                ParentSchema p = (ParentSchema) parentList.get(i);

                XMLSchema parent = p.m_schema;
                boolean valid = p.m_valid;
                boolean isIncluded = p.m_included;

                // Invalid entries are skipped. If every entry is invalid, result stays false and
                // the caller abandons the addition.
                if (valid)
                {
                    if (parent != null)
                    {
                        // insert the schema to the certain place.
                        XMLSchema existingSchema = (XMLSchema) findNextEquivalentSchema(parent, add2Schema, forFirst, isIncluded);
                        XMLSchema afterSchema = null;
                        if(isIncluded)
                        {
                            // The anchor is used only if it really sits in the list being changed.
                            // Otherwise afterSchema stays null and the insert call receives no
                            // anchor.
                            if (existingSchema != null && parent.getIncludedSchemas().contains(existingSchema))
                            {
                                afterSchema = existingSchema;
                            }
                            parent.insertIncludedSchema(schema, afterSchema);
                        }
                        else
                        {
                            if (existingSchema != null && parent.getBaseSchemas().contains(existingSchema))
                            {
                                afterSchema = existingSchema;
                            }
                            parent.insertBaseSchema(schema, afterSchema);
                        }
                        result = true;
                    }
                    else
                    {
                        // A null parent means the schema is placed among the primary schemas. Its
                        // anchor is found by searching the other side's primary list.
                        XMLSchema afterSchema = null;
                        XMLSchema existingSchema = (XMLSchema) findEquivalentSchema(ts, add2Schema, forFirst);
                        if(existingSchema != null && ts.getPrimarySchemas().contains(existingSchema))
                        {
                            afterSchema = existingSchema;
                        }
                        ts.insertPrimarySchema(schema, afterSchema);
                        result = true;
                    }
                }
            }
            return result;
        }
        else
        {
            // With no parent entries at all, the schema always becomes a primary schema and the
            // method reports success.
            XMLSchema afterSchema = null;
            XMLSchema existingSchema = (XMLSchema) findEquivalentSchema(ts, add2Schema, forFirst);
            if(existingSchema != null && ts.getPrimarySchemas().contains(existingSchema))
            {
                afterSchema = existingSchema;
            }
            ts.insertPrimarySchema(schema, afterSchema);
            return true;
        }
    } 
    
    /**
     * Shorthand that searches the base-schema list, or the primary list when refChild is a
     * TaxonomySet, since getSchemaList ignores isIncluded for a taxonomy set.
     */
    private Object findEquivalentSchema(Object refChild, XMLSchema child, boolean forFirst)
    {   
        return findNextEquivalentSchema(refChild, child, forFirst, false);
    }
    
    /**
     * Finds where child sits among its siblings on its own side, then returns the counterpart of
     * the first later sibling that has one.
     */
    private Object findNextEquivalentSchema(Object refChild, XMLSchema child, boolean forFirst, boolean isIncluded)
    {   
        // refChild belongs to the taxonomy being updated, so !forFirst maps it to its counterpart
        // on the side where child lives.
        Object newRegisterParent = getEquivalentIMP(refChild, !forFirst);
        
        XBRLDocumentList schemaList = getSchemaList(newRegisterParent, isIncluded);
        
        if(schemaList != null)
        {
            // For example, with an other-side list [A, X, B, C] and child X at index 1, the scan
            // starts at index 2. If B has no counterpart but C maps to C', then C' is returned. If
            // indexOf returns -1, the scan starts at 0.
            int idx = XWandUtils.indexOf(schemaList, child) + 1;
            int size = schemaList.size();
            for(; idx<size; idx++)
            {
                Object newChild = schemaList.get(idx);
                // Each sibling is mapped back with forFirst, into the taxonomy being updated.
                // Siblings that have no counterpart there are skipped.
                newChild = getEquivalentIMP(newChild, forFirst);
                if(newChild != null)
                {
                    return newChild;
                }
            }
        }
        
        return null;
    }

    /**
     * Chooses the list that an added schema joins: a schema's included or base schemas, or a
     * taxonomy set's primary schemas. Any other container, including null, gives null, and the
     * caller then finds no anchor.
     */
    private XBRLDocumentList getSchemaList(Object schemaContainer, boolean isIncluded)
    {
        XBRLDocumentList schemaList = null; 
        // get the list where the added schema to be registered.
        if(schemaContainer instanceof XMLSchema)
        {
            if(isIncluded)
            {
                schemaList = ((XMLSchema) schemaContainer).getIncludedSchemas();
            }
            else
            {
                schemaList = ((XMLSchema) schemaContainer).getBaseSchemas();
            }
        }
        else if(schemaContainer instanceof TaxonomySet)
        {
            schemaList = ((TaxonomySet) schemaContainer).getPrimarySchemas();
        }
        return schemaList;
    }

    /**
     * Unlinks delSchema from the primary list and from the included and base lists of every schema
     * the set holds. It does not check whether any link existed and always reports true.
     */
    private boolean removeSchemaFromTaxonomy(TaxonomySet ts, XMLSchema delSchema)
    {
        ts.removePrimarySchema(delSchema);
        XBRLDocumentList list = ts.getAllSchemas();
        // Walking from the end keeps the indexes that are still to be visited valid, should the
        // removals shrink the list returned by getAllSchemas.
        for(int i=list.size()-1 ; i>=0 ; i--)
        {
            XMLSchema s = (XMLSchema) list.get(i);
            s.removeIncludedSchema(delSchema);
            s.removeBaseSchema(delSchema);
        }
        return true;
    }

    /**
     * All three accessors return the same m_inInfo. The anonymous comparators in diffRoleTypes and
     * diffArcroleTypes read their role and arcrole maps through them, so every map comes from one
     * InnerInformation.
     */
    static InnerInformation getXLinkInfo(XMLSchemaDiffInfoImpl diff)
    {
        return diff.m_inInfo;
    }

    static InnerInformation getResourceInfo(XMLSchemaDiffInfoImpl diff)
    {
        return diff.m_inInfo;
    }

    static InnerInformation getArcroleInfo(XMLSchemaDiffInfoImpl diff)
    {
        return diff.m_inInfo;
    }
}
