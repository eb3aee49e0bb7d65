/*
 * Static helpers for a diff engine that compares two XBRL models, a first and a second, such as
 * taxonomy sets and instances. Most methods are equivalence tests: each first-side namespace,
 * system id, role or arcrole is mapped through the maps held by InnerInformation and then compared
 * with the raw second-side value. The getDiffList family pairs two lists into a DiffList, either
 * by greedy matching or by an edit-graph path. The get...DiffInfoList builders turn each pair into
 * a DiffInfo and keep only the ones that differ. fixDiffListForElementDeclaration re-pairs element
 * declarations left unmatched, scoring their neighbours and links; a per-call InferMap caches
 * siblings and links during that scoring. Smaller helpers swap mapping directions, chain
 * ObjectComparators and compute Levenshtein distances.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ObjectMap;
import com.belnonex.xml.xbrl.diff.common.QNameComparator;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoListImpl;
import com.belnonex.xml.xbrl.diff.common.impl.DiffInfoMap;
import com.belnonex.xml.xbrl.diff.common.impl.DocumentationDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.RelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.ResourceLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.TitleDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.UserAttrDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.common.impl.UserAttrImpl;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.impl.FootnoteLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.impl.FootnoteRelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.processor.NodeFilter;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.diff.processor.resolver.UnionObjectComparator;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.AttrDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.AttrGroupRefDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.CalculationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ComplexContentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ContentTypeDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.DefinitionLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.FacetDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.LabelLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.PartDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.PresentationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ReferenceLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.SimpleContentDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.UsedOnDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.text.CharacterRange;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.user.impl.UserRelationLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.user.impl.UserResourceLinkModelDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.list.EmptyArcroleTypeList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyAttrDeclList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyAttrGroupDeclList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyAttrGroupRefList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyContentTypeList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyDiffInfoList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyDocumentationList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyElementDeclList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyFacetList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyGroupDeclList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyIsolatedLinkInformationList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyLinkInformationList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyLinkModelList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyPartList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyParticleList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyRoleTypeList;
import com.belnonex.xml.xbrl.diff.util.list.EmptySimpleTypeList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyTitleList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyUsedOnList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyUserAttrList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyXBRLDocumentList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyXLinkDeclList;
import com.belnonex.xml.xbrl.diff.util.list.EmptyXSDocumentationList;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.common.DocumentationList;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Any;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

/**
 * This class is utility methods for diff engine.
 */
public abstract class DiffUtils
{
    /**
     * Shared empty list constants, one per list type, let callers get an empty result without
     * allocating a new list. In this class EMPTY_DIFF_INFO_LIST is what every get...DiffInfoList
     * builder returns when both of its input lists are empty.
     */
    public static final DiffInfoList EMPTY_DIFF_INFO_LIST
        = new EmptyDiffInfoList();
    public static final UserAttrList EMPTY_USER_ATTR_LIST
        = new EmptyUserAttrList();
    public static final UsedOnList EMPTY_USED_ON_LIST
        = new EmptyUsedOnList();
    public static final XSDocumentationList EMPTY_XS_DOCUMENTATION_LIST
        = new EmptyXSDocumentationList();
    public static final ParticleList EMPTY_PARTICLE_LIST
        = new EmptyParticleList();
    public static final XBRLDocumentList EMPTY_XBRL_DOCUMENT_LIST
        = new EmptyXBRLDocumentList();
    public static final ElementDeclList EMPTY_ELEMENT_DECL_LIST
        = new EmptyElementDeclList();
    public static final AttrDeclList EMPTY_ATTR_DECL_LIST
        = new EmptyAttrDeclList();
    public static final GroupDeclList EMPTY_GROUP_DECL_LIST
        = new EmptyGroupDeclList();
    public static final AttrGroupDeclList EMPTY_ATTR_GROUP_DECL_LIST
        = new EmptyAttrGroupDeclList();
    public static final ContentTypeList EMPTY_CONTENT_TYPE_LIST
        = new EmptyContentTypeList();
    public static final SimpleTypeList EMPTY_SIMPLE_TYPE_LIST
        = new EmptySimpleTypeList();
    public static final RoleTypeList EMPTY_ROLE_TYPE_LIST
        = new EmptyRoleTypeList();
    public static final ArcroleTypeList EMPTY_ARCROLE_TYPE_LIST
        = new EmptyArcroleTypeList();
    public static final AttrGroupRefList EMPTY_ATTR_GROUP_REF_LIST
        = new EmptyAttrGroupRefList();
    public static final FacetList EMPTY_FACET_LIST
        = new EmptyFacetList();
    public static final PartList EMPTY_PART_LIST
        = new EmptyPartList();
    public static final XLinkDeclList EMPTY_XLINK_DECL_LIST
        = new EmptyXLinkDeclList();
    public static final DocumentationList EMPTY_DOCUMENTATION_LIST
        = new EmptyDocumentationList();
    public static final TitleList EMPTY_TITLE_LIST
        = new EmptyTitleList();
    /**
     * The link scoring methods use EMPTY_LINK_MODEL_LIST when an element declaration has no link
     * of the requested type, so their loops run zero times instead of testing for null.
     */
    public static final LinkModelList EMPTY_LINK_MODEL_LIST
        = new EmptyLinkModelList();
    public static final LinkInformationList EMPTY_LINK_INFORMATION_LIST
        = new EmptyLinkInformationList();
    public static final IsolatedLinkInformationList
        EMPTY_ISOLATED_LINK_INFORMATION_LIST
        = new EmptyIsolatedLinkInformationList();

    /*
     * the set of root names.
     */
    private static final Set ROOT_NAME_SET = new HashSet();

    /**
     * convert from a string to BigDecimal instance.
     */
    public static final BigDecimal toBigDecimal(String s){
        // Starts as null and stays null for a null string or for text the BigDecimal constructor
        // rejects. For example "1e3" parses to 1E+3, but "12,5" throws NumberFormatException,
        // which is swallowed, so null comes back. Callers read null as "not a number".
        BigDecimal bd = null;
        if(s != null){
            try{
                bd = new BigDecimal(s);
            }catch(NumberFormatException e){
                // bd will be null.
            }
        }
        return bd;
    }

    /**
     * checks whether the specifid name is diff info name.
     */
    public static final boolean isDiffInfo(String name){
        // A pure suffix test on the given text, and case-sensitive: "ElementDeclDiffInfoImpl" and
        // "DiffInfo" both pass, but "diffinfo" does not.
        return name.endsWith("DiffInfo") || name.endsWith("DiffInfoImpl");
    }

    /**
     * returns the name of specified class.
     */
    public static final String getName(Class cls){
        // Keeps only the text after the last dot, so nested classes keep their outer prefix. For
        // example "a.b.ElementDeclDiffInfoImpl" becomes "ElementDeclDiffInfoImpl" and then
        // "ElementDecl", while "a.Outer$InnerDiffInfo" becomes "Outer$Inner".
        String s = cls.getName();
        int index = s.lastIndexOf('.');
        if(index >= 0){
            s = s.substring(index + 1);
        }
        // The "DiffInfo" test can come first because a name ending in "DiffInfoImpl" does not end
        // in "DiffInfo", so each name loses at most one suffix.
        if(s.endsWith("DiffInfo")){
            s = s.substring(0, s.length() - "DiffInfo".length());
        }else if(s.endsWith("DiffInfoImpl")){
            s = s.substring(0, s.length() - "DiffInfoImpl".length());
        }
        return s;
    }

    /**
     * tests whether the two values are the same.
     */
    public static final boolean equals(String str1, String str2){
        // All string equality in this class goes through this method, so null handling and
        // exactness are decided by Utils.equals.
        return Utils.equals(str1, str2);
    }

    /**
     * tests whether the two values are the same in case of decimal variable.
     */
    public static final boolean equals_decimal(String str1, String str2){
        // Exact text equality is tried first, which is cheap and also covers two non-numeric
        // strings that match. Only when that fails are both strings parsed as decimals.
        boolean result = false;
        if(equals(str1, str2)){
            result = true;
        }else{
            BigDecimal bd1 = toBigDecimal(str1);
            BigDecimal bd2 = toBigDecimal(str2);
            // Both strings must parse. For "abc" against "1", toBigDecimal("abc") is null, so the
            // result stays false even though the decimal step ran. When both parse, the numeric
            // comparison is left to XBRLUtils.s_equals.
            if(bd1 != null && bd2 != null && equals(bd1, bd2)){
                result = true;
            }
        }
        return result;
    }
    
    /**
     * tests whether the two values are the same.
     */
    public static final boolean equals(BigDecimal bd1, BigDecimal bd2){
        return XBRLUtils.s_equals(bd1, bd2);
    }

    /**
     * tests whether the two root is the same.
     */
    public static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        XBRLDocument fOwner,
        XBRLDocument sOwner,
        DocumentFragment fRoot,
        DocumentFragment sRoot,
        InnerInformation inInfo,
        String fennsURI,
        String felocal,
        String sennsURI,
        String selocal){
        // rootDiffInfo must really be an XBRLRootDiffInfoImpl, or the cast throws
        // ClassCastException. The two validators come from it so each side's element is checked
        // against its own schema.
        XBRLRootDiffInfoImpl impl = (XBRLRootDiffInfoImpl)rootDiffInfo;
        XBRLValidator fval = impl.getFirstValidator();
        XBRLValidator sval = impl.getSecondValidator();
        // Whitespace is treated as equivalent only when both the first and the second element are
        // element-content elements according to their own document and validator. If either one is
        // not, whitespace stays significant in the comparison.
        boolean whiteSpaceEquivalent
            = XWandUtils.isElementContentElement(
                fOwner, fennsURI, felocal, fval)
            && XWandUtils.isElementContentElement(
                sOwner, sennsURI, selocal, sval);
        return s_equals(
            rootDiffInfo,
            fOwner,
            sOwner,
            fRoot,
            sRoot,
            inInfo,
            whiteSpaceEquivalent);
    }

    /**
     * tests whether the two root is the same.
     */
    public static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        XBRLDocument fOwner,
        XBRLDocument sOwner,
        DocumentFragment fRoot,
        DocumentFragment sRoot,
        InnerInformation inInfo,
        boolean whiteSpaceEquivalent){
        // Unpacks both sides' element maps and validators from the root implementation, and the
        // namespace map, QName comparator and node filter with its cache from inInfo, then
        // delegates. The same rootDiffInfo cast requirement applies.
        XBRLRootDiffInfoImpl impl = (XBRLRootDiffInfoImpl)rootDiffInfo;
        return s_equals(
            fOwner, sOwner,
            fRoot, sRoot,
            impl.getFirstExiElementMap(),
            impl.getFirstValidator(),
            impl.getSecondExiElementMap(),
            impl.getSecondValidator(),
            inInfo.getNamespaceURIMap(),
            inInfo.getQNameComparator(),
            whiteSpaceEquivalent,
            inInfo.getNodeFilter(),
            inInfo.getNodeFilterCache());
    }

    /**
     * tests whether the two root is the same.
     */
    public static final boolean s_equals(
        XBRLDocument fOwner,
        XBRLDocument sOwner,
        DocumentFragment fRoot,
        DocumentFragment sRoot,
        ExiElementMap fExiElementMap,
        XBRLValidator fval,
        ExiElementMap sExiElementMap,
        XBRLValidator sval,
        URIMap namespaceURIMap,
        QNameComparator qNameComparator,
        boolean whiteSpaceEquivalent,
        NodeFilter nodeFilter,
        Map nodeFilterCache){
        // A thin pass-through, so DOM fragment comparison rules live entirely in
        // XBRLUtils.s_equals.
        return XBRLUtils.s_equals(
            fOwner, sOwner,
            fRoot, sRoot,
            fExiElementMap, fval,
            sExiElementMap, sval,
            namespaceURIMap,
            qNameComparator,
            whiteSpaceEquivalent,
            nodeFilter,
            nodeFilterCache);
    }

    /**
     * checks whether the two values are the same or not.
     */
    public static final boolean x_equals(
        XBRLDocument fdoc,
        XBRLDocument sdoc,
        String str1,
        String str2,
        int primitiveType,
        URIMap namespaceURIMap,
        QNameComparator qNameComparator){
        // Handles nulls before delegating: two nulls are equal, one null makes the result false,
        // and only two non-null strings reach the primitive-type comparison.
        boolean result = false;
        if(str1 == null && str2 == null){
            result = true;
        }else if(str1 == null || str2 == null){
            // do nothing.
        }else{
            // Compares the two values as the given primitive type, with namespace mapping and
            // QName comparison for values that hold qualified names.
            result = XBRLUtils.x_equals_int(
                fdoc, sdoc,
                str1, str2,
                primitiveType,
                namespaceURIMap,
                qNameComparator);
        }
        return result;
    }

    /**
     * Resource equality with no root diff info and no owner documents. Because hasElements returns
     * false when those are null, labels and footnotes are compared as strings here, and the
     * resource-values option decides whether language alone can settle the result.
     */
    public static final boolean equals(
        Resource frRes, // first resource;
        Resource srRes, // second resource;
        InnerInformation inInfo,
        DiffOption options){
        return isEquivalent(
            null, frRes, srRes, null, null, inInfo, options,
            options.isUseResourceValuesEnabled());
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        Resource obj1, Resource obj2,
        XBRLDocument fDoc, XBRLDocument sDoc,
        InnerInformation inInfo,
        DiffOption options,
        boolean useResourceValues){
        // Identity first, then null, then resource type, so a label never equals a footnote. Two
        // nulls are equal through the identity test.
        if(obj1 == obj2){
            return true;
        }
        if(obj1 == null || obj2 == null){
            return false;
        }
        if(obj1.getResourceType() != obj2.getResourceType()){
            return false;
        }
        // When resource values are not compared, two resources of the same type and the same
        // language count as equivalent at once, whatever their content. A language mismatch falls
        // through to a content comparison.
        if(!useResourceValues){
            if(equals(obj1.getLanguage(), obj2.getLanguage())){
                return true;
            }
        }
        if(obj1.getResourceType() == 4){ // label
            Label l1 = (Label)obj1;
            Label l2 = (Label)obj2;
            // Labels are compared as DOM fragments only when a root and both documents are known
            // and one of them has child elements. Otherwise their flattened string forms are
            // compared.
            if(hasElements(rootDiffInfo, l1, l2, fDoc, sDoc)){
                // Passes false for whitespaceEquivalent, so whitespace differences inside label
                // markup count as differences.
                return s_equals(
                    rootDiffInfo,
                    fDoc,
                    sDoc,
                    l1.getLabelElements(),
                    l2.getLabelElements(),
                    inInfo,
                    false);
            }else{
                return equals(
                    l1.getLabelElementsAsString(),
                    l2.getLabelElementsAsString());
            }
        }else if(obj1.getResourceType() == 5){ // reference
            // References are equal when a part-by-part diff of their part lists finds no differing
            // parts.
            boolean result = true;
            Reference reference1 = (Reference)obj1;
            Reference reference2 = (Reference)obj2;
            PartList list1 = reference1.getParts();
            PartList list2 = reference2.getParts();
            // Saves the regist flag of InnerInformation and turns it off while the part diff is
            // built. The finally block restores the saved value even if building throws, so the
            // caller sees the flag it had before.
            boolean w = inInfo.isRegistEnabled();
            try{
                inInfo.setRegistEnabled(false);
                // rootDiffInfo is cast to TaxonomySetDiffInfo, so it must be one or null. A null
                // cast succeeds, which is the case when this is reached from equals(Resource...).
                DiffInfoList diffInfoList
                    = getPartDiffInfoList(
                        (TaxonomySetDiffInfo)rootDiffInfo,
                        null,
                        list1, list2,
                        fDoc,
                        sDoc,
                        inInfo,
                        options);
                // Any differing part, whether changed, present on one side only, or otherwise
                // flagged, makes the references unequal.
                if(diffInfoList.size() == 0){
                    result = true;
                }else{
                    result = false;
                }
            }finally{
                inInfo.setRegistEnabled(w);
            }
            return result;
        }else if(obj1.getResourceType() == 6){ // footnote
            Footnote fn1 = (Footnote)obj1;
            Footnote fn2 = (Footnote)obj2;
            // Footnotes follow the same rule as labels: DOM comparison without whitespace
            // equivalence when elements are present, string comparison otherwise.
            if(hasElements(rootDiffInfo, fn1, fn2, fDoc, sDoc)){
                return s_equals(
                    rootDiffInfo,
                    fDoc,
                    sDoc,
                    fn1.getFootnoteElements(),
                    fn2.getFootnoteElements(),
                    inInfo,
                    false);
            }else{
                return equals(
                    fn1.getFootnoteElementsAsString(),
                    fn2.getFootnoteElementsAsString());
            }
        }
        // Any other resource type is equivalent once the type matches, and the language rule has
        // run when it applies.
        return true;
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        Object obj1, Object obj2,
        InnerInformation inInfo,
        DiffOption options){
        // A type dispatcher. The first branch whose instanceof test passes for both objects
        // decides, so the order of the branches settles which overload handles an object that
        // implements more than one of these interfaces. Objects of different kinds fall through to
        // the final equals call.
        if(obj1 == obj2){
            return true;
        }
        if(obj1 == null || obj2 == null){
            return false;
        }
        // All five mapping tables are read once here. Only the String branch uses the role,
        // arcrole and resource-role maps directly.
        URIMap namespaceURIMap = inInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = inInfo.getSystemIdMap();
        URIMap xlinkRoleMap = inInfo.getXLinkRoleMap();
        URIMap arcroleMap = inInfo.getArcroleMap();
        URIMap resourceRoleMap = inInfo.getResourceRoleMap();
        if(obj1 instanceof ElementDecl && obj2 instanceof ElementDecl){
            return isEquivalent(
                (ElementDecl)obj1,
                (ElementDecl)obj2,
                inInfo,
                options);
        }else if(obj1 instanceof GroupDecl && obj2 instanceof GroupDecl){
            return isEquivalent(
                (GroupDecl)obj1, (GroupDecl)obj2, namespaceURIMap);
        }else if(obj1 instanceof AttrDecl && obj2 instanceof AttrDecl){
            return isEquivalent(
                (AttrDecl)obj1, (AttrDecl)obj2,
                namespaceURIMap);
        }else if(obj1 instanceof AnyAttr && obj2 instanceof AnyAttr){
            return isEquivalent(
                (AnyAttr)obj1, (AnyAttr)obj2,
                namespaceURIMap);
        }else if(obj1 instanceof AttrGroupDecl
            && obj2 instanceof AttrGroupDecl){
            return isEquivalent(
                (AttrGroupDecl)obj1, (AttrGroupDecl)obj2,
                namespaceURIMap);
        }else if(obj1 instanceof AttrGroupRef
            && obj2 instanceof AttrGroupRef){
            return isEquivalent(
                (AttrGroupRef)obj1, (AttrGroupRef)obj2,
                inInfo,
                options);
        }else if(obj1 instanceof SimpleType && obj2 instanceof SimpleType){
            return isEquivalent(
                (SimpleType)obj1, (SimpleType)obj2,
                namespaceURIMap);
        }else if(obj1 instanceof ContentType && obj2 instanceof ContentType){
            return isEquivalent(
                (ContentType)obj1, (ContentType)obj2,
                namespaceURIMap);
        }else if(obj1 instanceof RelationLink && obj2 instanceof RelationLink){
            return isEquivalent(
                (RelationLink)obj1, (RelationLink)obj2,
                inInfo,
                options);
        }else if(obj1 instanceof XSDocumentation
            && obj2 instanceof XSDocumentation){
            return isEquivalent(
                rootDiffInfo,
                (XSDocumentation)obj1, (XSDocumentation)obj2,
                null, null,
                inInfo, options);
        }else if(obj1 instanceof XBRLDocument && obj2 instanceof XBRLDocument){
            return isEquivalent(
                (XBRLDocument)obj1, (XBRLDocument)obj2,
                namespaceURIMap,
                systemIdMap);
        }else if(obj1 instanceof DTSPartModel
            && obj2 instanceof DTSPartModel){
            return isEquivalent(
                (DTSPartModel)obj1,
                (DTSPartModel)obj2,
                inInfo,
                options);
        }else if(obj1 instanceof RelationLinkModel
            && obj2 instanceof RelationLinkModel){
            return isEquivalent(
                (RelationLinkModel)obj1, (RelationLinkModel)obj2,
                inInfo,
                options,
                options.isUseOwnerDocumentOfLinkEnabled());
        }else if(obj1 instanceof ResourceLinkModel
            && obj2 instanceof ResourceLinkModel){
            return isEquivalent(
                rootDiffInfo,
                (ResourceLinkModel)obj1, (ResourceLinkModel)obj2,
                inInfo,
                options,
                options.isUseOwnerDocumentOfLinkEnabled(),
                options.isUseResourceValuesEnabled());
        }else if(obj1 instanceof Documentation
            && obj2 instanceof Documentation){
            return isEquivalent(
                (Documentation)obj1, (Documentation)obj2,
                inInfo,
                options);
        }else if(obj1 instanceof InstanceElement
            && obj2 instanceof InstanceElement){
            return isEquivalent(
                rootDiffInfo,
                (InstanceElement)obj1,
                (InstanceElement)obj2,
                inInfo,
                options);
        }else if(obj1 instanceof Particle
            && obj2 instanceof Particle){
            return isEquivalent(
                (Particle)obj1, (Particle)obj2,
                inInfo,
                options);
        }else if(obj1 instanceof Facet
            && obj2 instanceof Facet){
            return isEquivalent(
                (Facet)obj1, (Facet)obj2,
                namespaceURIMap);
        }else if(obj1 instanceof String && obj2 instanceof String){
            // Two strings are equivalent if any one of the five maps links them: namespace, system
            // id (second side escaped and made absolute), xlink role, arcrole or resource role. So
            // a URI mapped in any table matches its counterpart.
            String str1 = (String)obj1;
            String str2 = (String)obj2;
            return equals(namespaceURIMap.getSecondURI(str1), str2)
                || equals(
                    systemIdMap.getSecondSystemId(str1),
                    systemIdMap.getEscapedAbsoluteURI(str2))
                || equals(xlinkRoleMap.getSecondURI(str1), str2)
                || equals(arcroleMap.getSecondURI(str1), str2)
                || equals(resourceRoleMap.getSecondURI(str1), str2);
        }else{
            // Anything not covered above, including two objects of different kinds, falls back to
            // the first object's own equals.
            return obj1.equals(obj2);
        }
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static boolean isEquivalent(
        ElementDecl decl1, ElementDecl decl2,
        InnerInformation inInfo,
        DiffOption options){
        // Identity and null checks come first, so two nulls are equal and a single null is not.
        if(decl1 == decl2){
            return true;
        }
        if(decl1 == null || decl2 == null){
            return false;
        }
        DiffInfoMap diffInfoMap = inInfo.getDiffInfoMap();
        // Once the DiffInfoMap holds an equivalence entry for decl1, that recorded answer alone
        // decides the result. Name and namespace are not rechecked, so earlier decisions such as
        // re-paired declarations override a plain name match.
        if(diffInfoMap.containsEquivalent(decl1)){
            return diffInfoMap.isEquivalent(decl1, decl2);
        }else{
            // With no recorded entry, the local names must be equal and decl1's namespace, mapped
            // to the second side, must equal decl2's namespace.
            String simple1 = decl1.getName();
            String simple2 = decl2.getName();
            String namespace1 = decl1.getNamespace();
            String namespace2 = decl2.getNamespace();
            return equals(simple1, simple2)
                && equals(
                    inInfo.getNamespaceURIMap().getSecondURI(namespace1),
                    namespace2);
        }
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static boolean isEquivalent(
        Anchor anchor1, Anchor anchor2,
        InnerInformation inInfo,
        DiffOption options){
        if(anchor1 == anchor2){
            return true;
        }
        if(anchor1 == null || anchor2 == null){
            return false;
        }
        // Element declarations are routed through their own overload so DiffInfoMap decisions
        // apply to them. Other anchors are compared by name and mapped namespace as read by
        // XWandUtils.
        if(anchor1 instanceof ElementDecl && anchor2 instanceof ElementDecl){
            return isEquivalent(
                (ElementDecl)anchor1,
                (ElementDecl)anchor2,
                inInfo,
                options);
        }
        String simple1 = XWandUtils.getName(anchor1);
        String simple2 = XWandUtils.getName(anchor2);
        // The name check comes first and returns early, so the namespace lookup is skipped on a
        // name mismatch.
        if(!equals(simple1, simple2)){
            return false;
        }
        String namespace1 = XWandUtils.getNamespace(anchor1);
        String namespace2 = XWandUtils.getNamespace(anchor2);
        return equals(
            inInfo.getNamespaceURIMap().getSecondURI(namespace1),
            namespace2);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        ElementRef elementRef1, ElementRef elementRef2,
        InnerInformation inInfo,
        DiffOption options){
        if(elementRef1 == elementRef2){
            return true;
        }
        if(elementRef1 == null || elementRef2 == null){
            return false;
        }
        // Element references are equivalent when the declarations they point to are equivalent, so
        // DiffInfoMap decisions carry over to references.
        return isEquivalent(
            elementRef1.getElementDecl(),
            elementRef2.getElementDecl(),
            inInfo,
            options);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static boolean isEquivalent(
        GroupDecl decl1, GroupDecl decl2,
        URIMap namespaceURIMap){
        // Group declarations match on equal local name and on a namespace that maps from the first
        // side to the second.
        if(decl1 == decl2){
            return true;
        }
        if(decl1 == null || decl2 == null){
            return false;
        }
        String simple1 = decl1.getName();
        String simple2 = decl2.getName();
        String namespace1 = decl1.getNamespace();
        String namespace2 = decl2.getNamespace();
        return equals(simple1, simple2)
            && equals(
                namespaceURIMap.getSecondURI(namespace1),
                namespace2);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        GroupRef groupRef1, GroupRef groupRef2,
        InnerInformation inInfo,
        DiffOption options){
        if(groupRef1 == groupRef2){
            return true;
        }
        if(groupRef1 == null || groupRef2 == null){
            return false;
        }
        // Group references compare the group declarations they refer to, using only the namespace
        // map.
        return isEquivalent(
            groupRef1.getGroupDecl(),
            groupRef2.getGroupDecl(),
            inInfo.getNamespaceURIMap());
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean isEquivalent(
        AnyAttr anyAttr1, AnyAttr anyAttr2,
        URIMap namespaceURIMap){
        if(anyAttr1 == anyAttr2){
            return true;
        }
        if(anyAttr1 == null || anyAttr2 == null){
            return false;
        }
        // Wildcard namespaces are space-separated token lists. The first list is mapped token by
        // token to second-side URIs, and the second list is normalized by StringUtils, before the
        // two strings are compared.
        String namespace1 = anyAttr1.getNamespace();
        String namespace2 = anyAttr2.getNamespace();
        return equals(
            getSecondURIOfAny(namespace1, namespaceURIMap),
            StringUtils.getNormalizedURIOfAny(namespace2));
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean isEquivalent(
        AttrDecl decl1, AttrDecl decl2,
        URIMap namespaceURIMap){
        // Identity and null checks come first. After them, three alternative rules follow, any one
        // of which is enough.
        if(decl1 == decl2){
            return true;
        }
        if(decl1 == null || decl2 == null){
            return false;
        }
        String simple1 = decl1.getName();
        String namespace1 = namespaceURIMap.getSecondURI(
            decl1.getRefNamespaceURI());
        String location1 = decl1.getRefLocalName();
        String simple2 = decl2.getName();
        String namespace2 = decl2.getRefNamespaceURI();
        String location2 = decl2.getRefLocalName();
        // Equivalent when both declarations share a non-null name, or when the first has a
        // non-null reference namespace (after mapping) and local name that both equal the
        // second's, or when all six values are null on both sides. For example a named attribute
        // "lang" and a reference with local name "lang" do not match, because each rule compares
        // like with like.
        return (simple1 != null && equals(simple1, simple2))
            || ((namespace1 != null && location1 != null)
                && equals(location1, location2)
                && equals(namespace1, namespace2))
            || (simple1 == null && namespace1 == null && location1 == null
                && simple2 == null && namespace2 == null && location2 == null);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static boolean isEquivalent(
        AttrGroupDecl decl1,
        AttrGroupDecl decl2,
        URIMap namespaceURIMap){
        if(decl1 == decl2){
            return true;
        }
        if(decl1 == null || decl2 == null){
            return false;
        }
        String simple1 = decl1.getName();
        String simple2 = decl2.getName();
        String namespace1 = decl1.getNamespace();
        String namespace2 = decl2.getNamespace();
        // Attribute group declarations match on equal name and mapped namespace, as group
        // declarations do.
        return equals(simple1, simple2)
            && equals(
                namespaceURIMap.getSecondURI(namespace1),
                namespace2);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        AttrGroupRef attrGroupRef1, AttrGroupRef attrGroupRef2,
        InnerInformation inInfo,
        DiffOption options){
        if(attrGroupRef1 == attrGroupRef2){
            return true;
        }
        if(attrGroupRef1 == null || attrGroupRef2 == null){
            return false;
        }
        // Attribute group references compare the declarations they refer to.
        return isEquivalent(
            attrGroupRef1.getAttrGroupDecl(),
            attrGroupRef2.getAttrGroupDecl(),
            inInfo.getNamespaceURIMap());
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static boolean isEquivalent(
        SimpleType st1,
        SimpleType st2,
        URIMap namespaceURIMap){
        if(st1 == st2){
            return true;
        }
        if(st1 == null || st2 == null){
            return false;
        }
        String simple1 = st1.getName();
        String simple2 = st2.getName();
        String namespace1 = namespaceURIMap.getSecondURI(st1.getNamespace());
        String namespace2 = st2.getNamespace();
        // Simple types match on local name and on the first namespace mapped to the second side.
        return equals(simple1, simple2)
            && equals(namespace1, namespace2);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static boolean isEquivalent(
        ContentType ct1,
        ContentType ct2,
        URIMap namespaceURIMap){
        if(ct1 == ct2){
            return true;
        }
        if(ct1 == null || ct2 == null){
            return false;
        }
        String simple1 = ct1.getName();
        String simple2 = ct2.getName();
        String namespace1 = namespaceURIMap.getSecondURI(ct1.getNamespace());
        String namespace2 = ct2.getNamespace();
        // Content types must also share the same content-type code. A simple and a complex content
        // type with the same name are therefore not equivalent.
        return ct1.getContentType() == ct2.getContentType()
            && equals(simple1, simple2)
            && equals(namespace1, namespace2);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        Particle p1, Particle p2,
        InnerInformation inInfo,
        DiffOption options){
        if(p1 == p2){
            return true;
        }
        if(p1 == null || p2 == null){
            return false;
        }
        // Particles of different particle types are never equivalent. Each branch below casts
        // according to the type code.
        if(p1.getParticleType() != p2.getParticleType()){
            return false;
        }
        URIMap namespaceURIMap = inInfo.getNamespaceURIMap();
        // Particle types 1, 2 and 3 are equivalent as soon as their types match. Their contents
        // are not examined here.
        if(p1.getParticleType() == 1
            || p1.getParticleType() == 2
            || p1.getParticleType() == 3
        ){
            return true;
        }else if(p1.getParticleType() == 5
        ){
            // Type 5 particles are cast to ElementDecl and compared by local name only. Namespace
            // and DiffInfoMap entries are not consulted on this path.
            ElementDecl e1 = (ElementDecl)p1;
            ElementDecl e2 = (ElementDecl)p2;
            return equals(e1.getName(), e2.getName());
        }else if(p1.getParticleType() == 6
        ){
            Any p1any = (Any)p1;
            Any p2any = (Any)p2;
            // Type 6 wildcards compare their namespace lists the same way as AnyAttr: mapped first
            // tokens against the normalized second list.
            String namespace1 = getSecondURIOfAny(
                p1any.getNamespace(),
                namespaceURIMap);
            String namespace2 = StringUtils.getNormalizedURIOfAny(
                p2any.getNamespace());
            return equals(namespace1, namespace2);
        }else if(p1.getParticleType() == 4
        ){
            // Type 4 casts to ElementRef and type 7 to GroupRef, and each compares the declaration
            // it refers to. Any other type code gives false.
            return isEquivalent(
                ((ElementRef)p1).getElementDecl(),
                ((ElementRef)p2).getElementDecl(),
                inInfo,
                options);
        }else if(p1.getParticleType() == 7
        ){
            return isEquivalent(
                ((GroupRef)p1).getGroupDecl(),
                ((GroupRef)p2).getGroupDecl(),
                namespaceURIMap);
        }else{
            return false;
        }
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean isEquivalent(
        Facet f1, Facet f2, URIMap namespaceURIMap){
        if(f1 == f2){
            return true;
        }
        if(f1 == null || f2 == null){
            return false;
        }
        // Facets match only when their facet types are equal and their value strings are textually
        // equal. Typed value comparison is left to the comparator in getFacetDiffInfoList.
        if(f1.getFacetType() != f2.getFacetType()){
            return false;
        }
        return equals(f1.getValue(), f2.getValue());
    }

    /**
     * tests whether the two documentation is the same.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        XSDocumentation doc1,
        XSDocumentation doc2,
        XBRLDocument fOwner,
        XBRLDocument sOwner,
        InnerInformation inInfo,
        DiffOption options){
        if(doc1 == doc2){
            return true;
        }
        if(doc1 == null || doc2 == null){
            return false;
        }
        // hasElements is computed once. It is false when rootDiffInfo or either owner is null, as
        // in the call from the Object dispatcher, which passes null owners.
        boolean hasElements
            = hasElements(rootDiffInfo, doc1, doc2, fOwner, sOwner);
        // Equivalent when documentation values are not compared and the languages match. Otherwise
        // annotation content must match, either as DOM fragments without whitespace equivalence
        // when elements exist, or as strings.
        return (!options.isUseDocumentationValuesEnabled()
                && equals(doc1.getLanguage(), doc2.getLanguage()))
            || (hasElements
                ? s_equals(
                    rootDiffInfo,
                    fOwner,
                    sOwner,
                    doc1.getAnnotationElements(),
                    doc2.getAnnotationElements(),
                    inInfo,
                    false)
                : equals(
                    doc1.getAnnotationElementsAsString(),
                    doc2.getAnnotationElementsAsString()));
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        ArcroleType arcroleType1,
        ArcroleType arcroleType2,
        InnerInformation inInfo,
        DiffOption options){
        if(arcroleType1 == arcroleType2){
            return true;
        }
        if(arcroleType1 == null || arcroleType2 == null){
            return false;
        }
        // Both the owner schemas (by mapped target namespace or system id) and the arcrole URIs
        // (through the arcrole map) must match.
        return isEquivalent(
            arcroleType1.getOwnerXMLSchema(),
            arcroleType2.getOwnerXMLSchema(),
            inInfo.getNamespaceURIMap(),
            inInfo.getSystemIdMap())
            && equals(
                inInfo.getArcroleMap().getSecondURI(
                    arcroleType1.getArcroleURI()),
                arcroleType2.getArcroleURI());
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        RoleType roleType1,
        RoleType roleType2,
        InnerInformation inInfo,
        DiffOption options){
        if(roleType1 == roleType2){
            return true;
        }
        if(roleType1 == null || roleType2 == null){
            return false;
        }
        // The role URI is accepted through either the xlink role map or the resource role map,
        // since a role type can be used in either place. The owner schemas must match as well.
        return isEquivalent(
            roleType1.getOwnerXMLSchema(),
            roleType2.getOwnerXMLSchema(),
            inInfo.getNamespaceURIMap(),
            inInfo.getSystemIdMap())
            && (equals(
                inInfo.getXLinkRoleMap().getSecondURI(roleType1.getRoleURI()),
                roleType2.getRoleURI())
                || equals(
                    inInfo.getResourceRoleMap().getSecondURI(
                        roleType1.getRoleURI()),
                    roleType2.getRoleURI()));
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static boolean isEquivalent(
        RelationLink relLink1,
        RelationLink relLink2,
        InnerInformation inInfo,
        DiffOption options){
        if(relLink1 == relLink2){
            return true;
        }
        if(relLink1 == null || relLink2 == null){
            return false;
        }
        Anchor anchor1 = relLink1.getAnchor();
        Anchor anchor2 = relLink2.getAnchor();
        // Extra identity rule for resource anchors: when both anchors are ResourceAnchors, their
        // definition locators must carry the same id.
        boolean reschk = (anchor1 instanceof ResourceAnchor)
            && (anchor2 instanceof ResourceAnchor);
        // Link type, anchor equivalence and, for resource anchors, the locator id must all hold.
        return relLink1.getLinkType() == relLink2.getLinkType()
            && isEquivalent(anchor1, anchor2, inInfo, options)
            && (!reschk || hasSameId(
                (ResourceAnchor)anchor1, (ResourceAnchor)anchor2));
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLDocument fdoc, XBRLDocument sdoc,
        InnerInformation inInfo,
        DiffOption options){
        // Public entry that takes its maps from inInfo. The options argument is not read by the
        // overload it calls.
        return isEquivalent(
            fdoc,
            sdoc,
            inInfo.getNamespaceURIMap(),
            inInfo.getSystemIdMap());
    }

    /**
     * checks if the specified XBRLDocument object euqals or not.
     */
    private static final boolean isEquivalent(
        XBRLDocument fdoc,
        XBRLDocument sdoc,
        URIMap namespaceURIMap,
        SystemIdMap systemIdMap){
        if(fdoc == sdoc){
            return true;
        }
        if(fdoc == null || sdoc == null){
            return false;
        }
        // Type code 2 on both sides selects schema comparison. Schemas match when their
        // including-schema target namespaces correspond through the namespace map, or when their
        // system ids correspond through the system id map.
        if(fdoc.getDocumentType() == 2
            && sdoc.getDocumentType() == 2){ // both are XML schemas
            XMLSchema fs = (XMLSchema)fdoc;
            XMLSchema ss = (XMLSchema)sdoc;
            return equals(
                namespaceURIMap.getSecondURI(
                    fs.getTargetNamespaceOfIncludingSchema()),
                ss.getTargetNamespaceOfIncludingSchema())
                || equals(
                    systemIdMap.getSecondSystemId(fs.getSystemId()),
                    systemIdMap.getEscapedAbsoluteURI(
                        ss.getSystemId()));
        }else{
            // Any other pair of documents, including a schema against a non-schema, matches only
            // by system id: the first id mapped to the second side against the second id made
            // absolute and escaped.
            return equals(
                systemIdMap.getSecondSystemId(fdoc.getSystemId()),
                systemIdMap.getEscapedAbsoluteURI(
                    sdoc.getSystemId()));
        }
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        DTSPartModel model1, DTSPartModel model2,
        InnerInformation inInfo,
        DiffOption options){
        if(model1 == model2){
            return true;
        }
        if(model1 == null || model2 == null){
            return false;
        }
        URIMap namespaceURIMap = inInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = inInfo.getSystemIdMap();
        short type1 = model1.getLinkType();
        boolean inc1 = model1.isIncluded();
        XBRLDocument parentDoc1 = model1.getParentDocument();
        XBRLDocument childDoc1 = model1.getChildDocument();
        short type2 = model2.getLinkType();
        boolean inc2 = model2.isIncluded();
        XBRLDocument parentDoc2 = model2.getParentDocument();
        XBRLDocument childDoc2 = model2.getChildDocument();
        // A DTS part relation matches when link type and included flag are equal and both parent
        // documents and both child documents are equivalent.
        return type1 == type2
            && inc1 == inc2
            && isEquivalent(
                parentDoc1, parentDoc2,
                namespaceURIMap,
                systemIdMap)
            && isEquivalent(
                childDoc1, childDoc2,
                namespaceURIMap,
                systemIdMap);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        RelationLinkModel model1, RelationLinkModel model2,
        InnerInformation inInfo,
        DiffOption options,
        boolean useOwnerDocumentOfLink){
        if(model1 == model2){
            return true;
        }
        if(model1 == null || model2 == null){
            return false;
        }
        URIMap namespaceURIMap = inInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = inInfo.getSystemIdMap();
        URIMap xlinkRoleMap = inInfo.getXLinkRoleMap();
        URIMap arcroleMap = inInfo.getArcroleMap();
        // The chained getters assume each model has both relation links, link information with an
        // arc, and an owner XLink declaration. A missing one ends in NullPointerException rather
        // than false.
        Anchor parentAnchor1
            = model1.getParentRelationLink().getAnchor();
        Anchor childAnchor1
            = model1.getChildRelationLink().getAnchor();
        XLinkDecl xlinkDecl1
            = model1.getLinkInformation().getArc().getOwnerXLinkDecl();
        XBRLDocument owner1
            = xlinkDecl1.getOwnerDocument();
        Anchor parentAnchor2
            = model2.getParentRelationLink().getAnchor();
        Anchor childAnchor2
            = model2.getChildRelationLink().getAnchor();
        XLinkDecl xlinkDecl2
            = model2.getLinkInformation().getArc().getOwnerXLinkDecl();
        XBRLDocument owner2
            = xlinkDecl2.getOwnerDocument();
        // Locator id checks apply only at an end where both anchors are ResourceAnchors. For
        // element anchors, name and namespace equality from the anchor check is enough.
        boolean parentHasId
            = ((parentAnchor1 instanceof ResourceAnchor)
                && (parentAnchor2 instanceof ResourceAnchor));
        boolean childHasId
            = ((childAnchor1 instanceof ResourceAnchor)
                && (childAnchor2 instanceof ResourceAnchor));
        // Child anchor, parent anchor, owner document (only when useOwnerDocumentOfLink is set),
        // mapped xlink role, child id, mapped arcrole and parent id are checked in that order. The
        // && chain stops at the first failure.
        return
            isEquivalent(
                childAnchor1, childAnchor2,
                inInfo,
                options)
            && isEquivalent(
                parentAnchor1, parentAnchor2,
                inInfo,
                options)
            && (!useOwnerDocumentOfLink
                || isEquivalent(
                    owner1, owner2,
                    namespaceURIMap,
                    systemIdMap))
            && equals(
                xlinkRoleMap.getSecondURI(xlinkDecl1.getRole()),
                xlinkDecl2.getRole())
            && (!childHasId
                || hasSameId(
                    (ResourceAnchor)childAnchor1,
                    (ResourceAnchor)childAnchor2))
            && equals(
                arcroleMap.getSecondURI(
                    model1.getLinkInformation().getArc().getArcrole()),
                model2.getLinkInformation().getArc().getArcrole())
            && (!parentHasId
                || hasSameId(
                    (ResourceAnchor)parentAnchor1,
                    (ResourceAnchor)parentAnchor2));
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        ResourceLinkModel model1, ResourceLinkModel model2,
        InnerInformation inInfo,
        DiffOption options,
        boolean useOwnerDocumentOfLink,
        boolean useResourceValues){
        if(model1 == model2){
            return true;
        }
        if(model1 == null || model2 == null){
            return false;
        }
        URIMap namespaceURIMap = inInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = inInfo.getSystemIdMap();
        URIMap xlinkRoleMap = inInfo.getXLinkRoleMap();
        URIMap arcroleMap = inInfo.getArcroleMap();
        URIMap resourceRoleMap = inInfo.getResourceRoleMap();
        Anchor anchor1 = model1.getAnchor();
        Resource resource1 = model1.getResource();
        LinkInformation li1 = model1.getLinkInformation();
        Arc arc1 = li1.getArc();
        // Looks up the link information that joins this anchor to this resource. When one exists,
        // the first entry supplies the destination locator, whose role is compared below;
        // otherwise the model's own link information is used.
        LinkInformationList lis1 = model1.getResourceLink()
            .getLinkInformationList(anchor1, resource1);
        LinkInformation locator1 = li1;
        if(lis1.size() > 0){
            locator1 = lis1.get(0);
        }
        Locator rlocator1 = locator1.getDestLocator();
        XLinkDecl xlinkDecl1 = arc1.getOwnerXLinkDecl();
        XBRLDocument owner1 = xlinkDecl1.getOwnerDocument();
        Anchor anchor2 = model2.getAnchor();
        Resource resource2 = model2.getResource();
        LinkInformation li2 = model2.getLinkInformation();
        Arc arc2 = li2.getArc();
        LinkInformationList lis2 = model2.getResourceLink()
            .getLinkInformationList(anchor2, resource2);
        LinkInformation locator2 = li2;
        if(lis2.size() > 0){
            locator2 = lis2.get(0);
        }
        Locator rlocator2 = locator2.getDestLocator();
        XLinkDecl xlinkDecl2 = arc2.getOwnerXLinkDecl();
        XBRLDocument owner2 = xlinkDecl2.getOwnerDocument();
        // As with relation models, the locator id check applies only when both anchors are
        // ResourceAnchors.
        boolean parentHasId
            = ((anchor1 instanceof ResourceAnchor)
                && (anchor2 instanceof ResourceAnchor));
        // The resource comparison comes last and receives the owner documents, so labels and
        // footnotes can be compared as DOM fragments. useResourceValues decides whether matching
        // language alone is enough.
        return
            isEquivalent(
                anchor1, anchor2,
                inInfo,
                options)
            && (!useOwnerDocumentOfLink
                || isEquivalent(
                    owner1, owner2,
                    namespaceURIMap,
                    systemIdMap))
            && equals(
                xlinkRoleMap.getSecondURI(xlinkDecl1.getRole()),
                xlinkDecl2.getRole())
            && equals(
                resourceRoleMap.getSecondURI(
                    rlocator1.getRole()),
                rlocator2.getRole())
            && equals(
                arcroleMap.getSecondURI(
                    li1.getArc().getArcrole()),
                li2.getArc().getArcrole())
            && (!parentHasId
                || hasSameId(
                    (ResourceAnchor)anchor1,
                    (ResourceAnchor)anchor2))
            && isEquivalent(
                rootDiffInfo,
                resource1, resource2,
                owner1, owner2,
                inInfo,
                options,
                useResourceValues);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        IsolatedLinkInformation model1, IsolatedLinkInformation model2,
        InnerInformation inInfo,
        DiffOption options){
        if(model1 == model2){
            return true;
        }
        if(model1 == null || model2 == null){
            return false;
        }
        URIMap namespaceURIMap = inInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = inInfo.getSystemIdMap();
        URIMap xlinkRoleMap = inInfo.getXLinkRoleMap();
        Anchor anchor1 = model1.getAnchor();
        XLinkDecl xlinkDecl1 = model1.getOwnerXLinkDecl();
        XBRLDocument owner1 = xlinkDecl1.getOwnerDocument();
        Anchor anchor2 = model2.getAnchor();
        XLinkDecl xlinkDecl2 = model2.getOwnerXLinkDecl();
        XBRLDocument owner2 = xlinkDecl2.getOwnerDocument();
        boolean parentHasId
            = ((anchor1 instanceof ResourceAnchor)
                && (anchor2 instanceof ResourceAnchor));
        // Unlike the relation and resource model checks, the owner document is compared here
        // unconditionally.
        return
            isEquivalent(
                anchor1, anchor2,
                inInfo,
                options)
            && isEquivalent(
                owner1, owner2,
                namespaceURIMap,
                systemIdMap)
            && equals(
                xlinkRoleMap.getSecondURI(xlinkDecl1.getRole()),
                xlinkDecl2.getRole())
            && (!parentHasId
                || hasSameId(
                    (ResourceAnchor)anchor1,
                    (ResourceAnchor)anchor2));
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        Documentation doc1, Documentation doc2,
        InnerInformation inInfo,
        DiffOption options){
        if(doc1 == doc2){
            return true;
        }
        if(doc1 == null || doc2 == null){
            return false;
        }
        // Equivalent when values are not compared and the languages match, or when the value
        // strings are equal.
        return (!options.isUseDocumentationValuesEnabled()
                && equals(doc1.getLanguage(), doc2.getLanguage()))
            || equals(doc1.getValue(), doc2.getValue());
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        InstanceElement ie1,
        InstanceElement ie2,
        InnerInformation inInfo,
        DiffOption options){
        if(ie1 == ie2){
            return true;
        }
        if(ie1 == null || ie2 == null){
            return false;
        }
        // Branches are tried in order, and the first whose instanceof test passes for both
        // elements decides. Elements of different kinds that share none of these branches fall to
        // the element-type comparison at the end.
        if(ie1 instanceof NumericItem && ie2 instanceof NumericItem){
            NumericItem item1 = (NumericItem)ie1;
            NumericItem item2 = (NumericItem)ie2;
            ElementDecl elementDecl1 = item1.getElementDecl();
            ElementDecl elementDecl2 = item2.getElementDecl();
            Context context1 = item1.getContext();
            Context context2 = item2.getContext();
            Unit unit1 = item1.getUnit();
            Unit unit2 = item2.getUnit();
            // The decimals and value checks are options, evaluated before the costlier
            // declaration, context and unit comparisons. A disabled option skips its check
            // entirely.
            if(options.isUseDecimalsForItemEnabled()
                && !equals(item1.getDecimals(), item2.getDecimals())){
                return false;
            }
            if(options.isUseValueForItemEnabled()
                && !equals(item1.getValue(), item2.getValue())){
                return false;
            }
            // The concept must be equivalent. Context and unit are compared only when their
            // options are on, and they go through the DiffInfoMap-aware overloads.
            return
                isEquivalent(elementDecl1, elementDecl2, inInfo,options)
                && (!options.isUseContextForItemEnabled()
                    || isEquivalent(
                        rootDiffInfo, context1, context2, inInfo, options))
                && (!options.isUseUnitForItemEnabled()
                    || isEquivalent(
                        rootDiffInfo, unit1, unit2, inInfo, options));
        }else if(ie1 instanceof NonNumericItem
            && ie2 instanceof NonNumericItem){
            // Non-numeric items use the specified value, not a parsed one, for the optional value
            // check.
            NonNumericItem item1 = (NonNumericItem)ie1;
            NonNumericItem item2 = (NonNumericItem)ie2;
            ElementDecl elementDecl1 = item1.getElementDecl();
            ElementDecl elementDecl2 = item2.getElementDecl();
            Context context1 = item1.getContext();
            Context context2 = item2.getContext();
            if(options.isUseValueForItemEnabled()
                && !equals(
                    item1.getSpecifiedValue(), item2.getSpecifiedValue())){
                return false;
            }
            // Besides concept and optional context, either the languages must match or the
            // specified values must be equal. For example, two items with different languages but
            // identical text still match.
            return
                isEquivalent(elementDecl1, elementDecl2, inInfo,options)
                && (!options.isUseContextForItemEnabled()
                    || isEquivalent(
                        rootDiffInfo, context1, context2, inInfo, options))
                && (
                    (equals(item1.getLanguage(), item2.getLanguage())
                    || equals(
                        item1.getSpecifiedValue(),
                            item2.getSpecifiedValue())));
        }else if(ie1 instanceof Item && ie2 instanceof Item){
            Item item1 = (Item)ie1;
            Item item2 = (Item)ie2;
            ElementDecl elementDecl1 = item1.getElementDecl();
            ElementDecl elementDecl2 = item2.getElementDecl();
            Context context1 = item1.getContext();
            Context context2 = item2.getContext();
            if(options.isUseValueForItemEnabled()
                && !equals(
                    item1.getSpecifiedValue(), item2.getSpecifiedValue())){
                return false;
            }
            // Other items must also share the same element type code. No unit or decimals apply to
            // them.
            return item1.getElementType() == item2.getElementType()
                && isEquivalent(elementDecl1, elementDecl2, inInfo,options)
                && (!options.isUseContextForItemEnabled()
                    || isEquivalent(
                        rootDiffInfo, context1, context2, inInfo, options));
        }else if(ie1 instanceof UserElement && ie2 instanceof UserElement){
            UserElement item1 = (UserElement)ie1;
            UserElement item2 = (UserElement)ie2;
            ElementDecl elementDecl1 = item1.getElementDecl();
            ElementDecl elementDecl2 = item2.getElementDecl();
            // User elements are compared only by element type and declaration. Context and value
            // play no part.
            return item1.getElementType() == item2.getElementType()
                && isEquivalent(elementDecl1, elementDecl2, inInfo, options);
        }else{
            // Elements that fit none of the branches are equivalent exactly when their element
            // type codes are equal.
            return ie1.getElementType() == ie2.getElementType();
        }
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        Context context1,
        Context context2,
        InnerInformation inInfo,
        DiffOption options){
        // Defaults deepEquals to false, so a structural comparison is allowed when the DiffInfoMap
        // has no entry.
        return isEquivalent(
            rootDiffInfo, context1, context2, inInfo, options, false);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        Context context1,
        Context context2,
        InnerInformation inInfo,
        DiffOption options,
        boolean deepEquals){
        if(context1 == context2){
            return true;
        }
        if(context1 == null || context2 == null){
            return false;
        }
        DiffInfoMap diffInfoMap = inInfo.getDiffInfoMap();
        // A pairing recorded in the DiffInfoMap wins first. With deepEquals set, that map is the
        // only evidence, and anything else is reported as not equivalent.
        if(diffInfoMap.isEquivalent(context1, context2)){
            return true;
        }
        if(deepEquals){
            return false;
        }
        // Without deepEquals, equal context ids are enough unless the s-equality option demands
        // structural comparison. Otherwise period, entity and scenario are compared.
        return (!options.isUseContextSEqualityEnabled()
                && equals(context1.getId(), context2.getId()))
            || s_equals(
                rootDiffInfo,
                context1,
                context2,
                inInfo,
                options);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        Unit unit1,
        Unit unit2,
        InnerInformation inInfo,
        DiffOption options) {
        return isEquivalent(
            rootDiffInfo, unit1, unit2, inInfo, options, false);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    public static final boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        Unit unit1,
        Unit unit2,
        InnerInformation inInfo,
        DiffOption options,
        boolean deepEquals){
        if(unit1 == unit2){
            return true;
        }
        if(unit1 == null || unit2 == null){
            return false;
        }
        DiffInfoMap diffInfoMap = inInfo.getDiffInfoMap();
        // Units follow the same pattern as contexts: a DiffInfoMap entry, then, if deepEquals is
        // off, equal ids unless s-equality is required, and finally a measure comparison.
        if(diffInfoMap.isEquivalent(unit1, unit2)){
            return true;
        }
        if(deepEquals){
            return false;
        }
        return (!options.isUseUnitSEqualityEnabled()
            && equals(unit1.getId(), unit2.getId()))
            || s_equals(
                rootDiffInfo, unit1, unit2, inInfo);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        Context context1,
        Context context2,
        InnerInformation inInfo,
        DiffOption options){
        if(context1 == context2){
            return true;
        }
        if(context1 == null || context2 == null){
            return false;
        }
        Instance fInstance = context1.getOwnerInstance();
        Instance sInstance = context2.getOwnerInstance();
        Period p1 = context1.getPeriod();
        Period p2 = context2.getPeriod();
        // Each of the three parts returns false as soon as it fails. The period and scenario
        // checks can each be switched off by an option, while the entity is always compared.
        boolean b1
            = (!options.isUsePeriodEnabled())
            || s_equals(rootDiffInfo, p1, p2, inInfo);
        if(!b1){
            return false;
        }
        // The owner instances are passed along as the owning documents, so segment content can be
        // compared as DOM fragments.
        boolean b2
            = s_equals(
                rootDiffInfo,
                fInstance,
                sInstance,
                context1.getEntity(),
                context2.getEntity(),
                inInfo,
                options);
        if(!b2){
            return false;
        }
        Scenario sc1 = context1.getScenario();
        Scenario sc2 = context2.getScenario();
        boolean b3
            = (!options.isUseScenarioEnabled())
            || s_equals(
                rootDiffInfo,
                fInstance,
                sInstance,
                sc1, sc2,
                inInfo);
        if(!b3){
            return false;
        }
        return true;
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        Period p1,
        Period p2,
        InnerInformation inInfo){
        if(p1 == p2){
            return true;
        }
        if(p1 == null || p2 == null){
            return false;
        }
        ObjectComparator objectComparator = inInfo.getObjectComparator();
        if(objectComparator != null){
            // A configured ObjectComparator may decide period equality. A null answer means it has
            // no opinion, and Period.s_equals then decides.
            Boolean ret = objectComparator.isEquivalent(p1, p2, inInfo);
            if(ret != null){
                return ret.booleanValue();
            }
        }
        return p1.s_equals(p2);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        XBRLDocument fOwner,
        XBRLDocument sOwner,
        Scenario sc1,
        Scenario sc2,
        InnerInformation inInfo){
        if(sc1 == sc2){
            return true;
        }
        if(sc1 == null || sc2 == null){
            return false;
        }
        // Scenario fragments are compared with whitespace equivalence on, unlike labels and
        // documentation.
        return s_equals(
            rootDiffInfo,
            fOwner,
            sOwner,
            sc1.getScenarioElements(),
            sc2.getScenarioElements(),
            inInfo,
            true);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        XBRLDocument fOwner,
        XBRLDocument sOwner,
        ContextEntity e1,
        ContextEntity e2,
        InnerInformation inInfo,
        DiffOption options){
        if(e1 == e2){
            return true;
        }
        if(e1 == null || e2 == null){
            return false;
        }
        Identifier i1 = e1.getIdentifier();
        Identifier i2 = e2.getIdentifier();
        // The identifier check passes when it is disabled, when both identifiers are the same
        // object (which includes both null), or when the first is non-null and s-equal to the
        // second.
        boolean b1 = (!options.isUseIdentifierEnabled())
            || (i1 == i2)
            || (i1 != null && i1.s_equals(i2));
        if(!b1){
            return false;
        }
        Segment s1 = e1.getSegment();
        Segment s2 = e2.getSegment();
        // The segment is compared only when its option is on. Like the scenario, it is compared as
        // fragments with whitespace equivalence.
        boolean b2
            = (!options.isUseSegmentEnabled())
            || s_equals(
                rootDiffInfo,
                fOwner,
                sOwner,
                s1, s2,
                inInfo);
        if(!b2){
            return false;
        }
        return true;
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        XBRLDocument fOwner,
        XBRLDocument sOwner,
        Segment s1, Segment s2,
        InnerInformation inInfo){
        if(s1 == s2){
            return true;
        }
        if(s1 == null || s2 == null){
            return false;
        }
        return s_equals(
            rootDiffInfo,
            fOwner,
            sOwner,
            s1.getSegmentElements(),
            s2.getSegmentElements(),
            inInfo,
            true);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        Unit unit1, Unit unit2, InnerInformation inInfo){
        if(unit1 == unit2){
            return true;
        }
        if(unit1 == null || unit2 == null){
            return false;
        }
        // Units of different types never match. Type 1 is compared as a Multiply and type 2 as a
        // Divide, and any other type code gives false.
        if(unit1.getUnitType() != unit2.getUnitType()){
            return false;
        }
        if(unit1.getUnitType() == 1){ // multiply
            return s_equals(
                rootDiffInfo,
                (Multiply)unit1, (Multiply)unit2,
                inInfo);
        }else if(unit1.getUnitType() == 2){ // divide
            return s_equals(
                rootDiffInfo,
                (Divide)unit1, (Divide)unit2, inInfo);
        }else{
            return false;
        }
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        Multiply unit1, Multiply unit2, InnerInformation inInfo){
        if(unit1 == unit2){
            return true;
        }
        if(unit1 == null || unit2 == null){
            return false;
        }
        MeasureList list1 = unit1.getMeasures();
        MeasureList list2 = unit2.getMeasures();
        return s_equals(rootDiffInfo, list1, list2, inInfo);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        Divide unit1, Divide unit2, InnerInformation inInfo){
        if(unit1 == unit2){
            return true;
        }
        if(unit1 == null || unit2 == null){
            return false;
        }
        MeasureList listn1 = unit1.getNumeratorMeasures();
        MeasureList listd1 = unit1.getDenominatorMeasures();
        MeasureList listn2 = unit2.getNumeratorMeasures();
        MeasureList listd2 = unit2.getDenominatorMeasures();
        // A divide unit needs both its numerator measures and its denominator measures to match,
        // each compared as an unordered collection.
        return s_equals(rootDiffInfo, listn1, listn2, inInfo)
            && s_equals(rootDiffInfo, listd1, listd2, inInfo);
    }

    /**
     * checks whether the parameter objects is equivalent or not.
     */
    private static final boolean s_equals(
        XBRLRootDiffInfo rootDiffInfo,
        MeasureList list1, MeasureList list2, InnerInformation inInfo){
        if(list1 == list2){
            return true;
        }
        if(list1 == null || list2 == null){
            return false;
        }
        URIMap namespaceURIMap = inInfo.getNamespaceURIMap();
        // Measure lists are compared as multisets, ignoring order. A working copy of the first
        // list is made, and each second measure removes one matching entry from it. Equality
        // requires that every second measure finds a match and that nothing is left over. For
        // example [m, m, s] and [s, m, m] match, while [m] and [m, m] do not, because the second m
        // finds nothing left.
        ArrayList list = new ArrayList();
        int length = list1.size();
        for(int i = 0; i < length; i++){
            list.add(list1.get(i));
        }
        int length2 = list2.size();
        for(int i = 0; i < length2; i++){
            boolean b = false;
            Measure measure2 = list2.get(i);
            for(int j = 0; j < list.size(); j++){
                Measure measure1 = (Measure)list.get(j);
                // A measure matches on its local name and on its first namespace mapped to the
                // second side.
                if(equals(measure1.getLocalName(), measure2.getLocalName())
                    && equals(
                        namespaceURIMap.getSecondURI(
                            measure1.getNamespaceURI()),
                        measure2.getNamespaceURI())){
                    list.remove(j);
                    b = true;
                    break;
                }
            }
            if(!b){
                return false;
            }
        }
        return list.size() == 0;
    }

    /**
     * True only when both anchors are non-null, both have a definition locator, and the two
     * locator ids are equal. Any null makes the result false.
     */
    private static final boolean hasSameId(
        ResourceAnchor ra1, ResourceAnchor ra2){
        Locator locator1
            = (ra1 != null
                && ra1.getDefinitionLocator() != null)
            ? ra1.getDefinitionLocator()
            : null;
        Locator locator2 
            = (ra2 != null
                && ra2.getDefinitionLocator() != null)
            ? ra2.getDefinitionLocator()
            : null;
        return locator1 != null
            && locator2 != null
            && equals(locator1.getId(), locator2.getId());
    }

    /**
     * checks whether the schemaLocation values are the same.
     */
    public static final boolean hasSameSchemaLocation(
        XBRLDocument doc1,
        XBRLDocument doc2,
        URIMap namespaceURIMap,
        SystemIdMap systemIdMap){
        String value1 = doc1.getSchemaLocation();
        String value2 = doc2.getSchemaLocation();
        // Splits both schemaLocation values into tokens, which are read as namespace and location
        // pairs.
        String[] schemaLocationArray1 = StringUtils.split(value1);
        String[] schemaLocationArray2 = StringUtils.split(value2);
        // Pairwise comparison needs the same token count on both sides, at least one token, and an
        // even count. For example "ns1 a.xsd ns2 b.xsd" gives four tokens and two pairs. Otherwise
        // the raw attribute strings are compared.
        boolean bsl
            = (schemaLocationArray1.length == schemaLocationArray2.length)
            && (schemaLocationArray1.length != 0)
            && (schemaLocationArray1.length % 2 == 0);
        if(!bsl){
            return equals(value1, value2);
        }
        String docSystemId1 = doc1.getSystemId();
        String docSystemId2 = doc2.getSystemId();

        // The second side is indexed by namespace, so the order of pairs does not matter. If the
        // same namespace appears twice, the later location wins.
        Map locationMap2 = new HashMap();
        for(int i = 0; i < (schemaLocationArray2.length / 2); i++){
            locationMap2.put(
                schemaLocationArray2[i * 2],
                schemaLocationArray2[i * 2 + 1]);
        }
        for(int i = 0; i < (schemaLocationArray1.length / 2); i++){
            String ns1 = schemaLocationArray1[i * 2];
            String location1 = schemaLocationArray1[i * 2 + 1];
            // Each first namespace is mapped to its second-side URI before lookup. An unknown
            // namespace gives a null location2, and the checks below then decide.
            String ns2 = namespaceURIMap.getSecondURI(ns1);
            String location2 = (String)locationMap2.get(ns2);
            boolean bl1 = equals(location1, location2);
            if(bl1){
                continue;
            }
            // Second try: resolves each location against its own document's system id, then maps
            // the first absolute URI through the system id map and compares it with the escaped
            // absolute second URI.
            boolean bl2 = equals(
                systemIdMap.getSecondSystemId(
                    StringUtils.toAbsoluteURIString(
                        docSystemId1, location1)),
                systemIdMap.getEscapedAbsoluteURI(
                    StringUtils.toAbsoluteURIString(
                        docSystemId2, location2)));
            if(bl2){
                continue;
            }
            // Third try: resolves the first location against the first document's mapped system id
            // instead, which covers relative locations that only line up after the base document
            // is mapped.
            boolean bl3 = equals(
                systemIdMap.getEscapedAbsoluteURI(
                    StringUtils.toAbsoluteURIString(
                        systemIdMap.getSecondSystemId(docSystemId1), location1)),
                systemIdMap.getEscapedAbsoluteURI(
                    StringUtils.toAbsoluteURIString(
                        docSystemId2, location2)));
            if(bl3){
                continue;
            }
            // One pair that fails all three tests makes the whole comparison false.
            return false;
        }
        return true;
    }

    /**
     * compares block of element declaration.
     */
    public static final boolean hasSameBlockOfElementDecl(
        String value1, String value2){
        // Textual equality short-circuits. A null on just one side then returns false, unless
        // equals already accepted the pair.
        if(equals(value1, value2)){
            return true;
        }
        if(value1 == null || value2 == null){
            return false;
        }
        boolean e1 = false;
        boolean r1 = false;
        boolean s1 = false;
        // "#all" sets every flag. Other values are read as a set of space-separated tokens, so
        // order and duplicates do not matter.
        if("#all".equals(value1)){
            e1 = true;
            r1 = true;
            s1 = true;
        }else{
            String[] array = StringUtils.split(value1);
            e1 = StringUtils.contains(array, "extension");
            r1 = StringUtils.contains(array, "restriction");
            s1 = StringUtils.contains(array, "substitution");
        }
        boolean e2 = false;
        boolean r2 = false;
        boolean s2 = false;
        if("#all".equals(value2)){
            e2 = true;
            r2 = true;
            s2 = true;
        }else{
            String[] array2 = StringUtils.split(value2);
            e2 = StringUtils.contains(array2, "extension");
            r2 = StringUtils.contains(array2, "restriction");
            s2 = StringUtils.contains(array2, "substitution");
        }
        // Values are equal when they block the same derivations. For example "#all" equals
        // "extension restriction substitution", and "restriction extension" equals "extension
        // restriction".
        return (e1 == e2)
            && (r1 == r2)
            && (s1 == s2);
    }

    /**
     * compares final of element declaration.
     */
    public static final boolean hasSameFinalOfElementDecl(
        String value1, String value2){
        if(equals(value1, value2)){
            return true;
        }
        if(value1 == null || value2 == null){
            return false;
        }
        // Same scheme as block, but only the extension and restriction tokens count, so "#all"
        // equals "extension restriction" and any other token is ignored.
        boolean e1 = false;
        boolean r1 = false;
        if("#all".equals(value1)){
            e1 = true;
            r1 = true;
        }else{
            String[] array = StringUtils.split(value1);
            e1 = StringUtils.contains(array, "extension");
            r1 = StringUtils.contains(array, "restriction");
        }
        boolean e2 = false;
        boolean r2 = false;
        if("#all".equals(value2)){
            e2 = true;
            r2 = true;
        }else{
            String[] array2 = StringUtils.split(value2);
            e2 = StringUtils.contains(array2, "extension");
            r2 = StringUtils.contains(array2, "restriction");
        }
        return (e1 == e2)
            && (r1 == r2);
    }

    /**
     * compares default block of XML Schema.
     */
    public static final boolean hasSameBlockDefaultOfXMLSchema(
        String value1, String value2){
        // The schema-level blockDefault is compared with the same three-token rule as an element's
        // block.
        return hasSameBlockOfElementDecl(value1, value2);
    }

    /**
     * compares default final of XML Schema.
     */
    public static final boolean hasSameFinalDefaultOfXMLSchema(
        String value1, String value2){
        if(equals(value1, value2)){
            return true;
        }
        if(value1 == null || value2 == null){
            return false;
        }
        // The schema-level finalDefault also covers list and union, so four flags are compared.
        // "#all" equals "extension restriction list union".
        boolean e1 = false;
        boolean r1 = false;
        boolean l1 = false;
        boolean u1 = false;
        if("#all".equals(value1)){
            e1 = true;
            r1 = true;
            l1 = true;
            u1 = true;
        }else{
            String[] array = StringUtils.split(value1);
            e1 = StringUtils.contains(array, "extension");
            r1 = StringUtils.contains(array, "restriction");
            l1 = StringUtils.contains(array, "list");
            u1 = StringUtils.contains(array, "union");
        }
        boolean e2 = false;
        boolean r2 = false;
        boolean l2 = false;
        boolean u2 = false;
        if("#all".equals(value2)){
            e2 = true;
            r2 = true;
            l2 = true;
            u2 = true;
        }else{
            String[] array2 = StringUtils.split(value2);
            e2 = StringUtils.contains(array2, "extension");
            r2 = StringUtils.contains(array2, "restriction");
            l2 = StringUtils.contains(array2, "list");
            u2 = StringUtils.contains(array2, "union");
        }
        return (e1 == e2)
            && (r1 == r2)
            && (l1 == l2)
            && (u1 == u2);
    }

    /**
     * checks if the specified element declaration is modified or not.
     */
    public static final boolean isContentTypeModified(
        RootDiffInfo rootDiffInfo, ElementDecl ed1, ElementDecl ed2){
        // With a null on one side, the content type counts as modified only when exactly one of
        // the two declarations is null. Two nulls give false.
        if(ed1 == null || ed2 == null){
            return ed1 != null || ed2 != null;
        }
        ElementDeclDiffInfo info1
            = getElementDeclDiffInfo(rootDiffInfo, ed1);
        ElementDeclDiffInfo info2
            = getElementDeclDiffInfo(rootDiffInfo, ed2);
        // Shortcut: when both declarations map to the same ElementDeclDiffInfo and it reports a
        // type change or holds a simple or content type diff, the answer is true. Otherwise the
        // type chains are walked below.
        if(info1 != null && info2 != null && info1 == info2){
            if(info1.isTypeModified()
                || info1.getSimpleTypeDiffInfo() != null
                || info1.getContentTypeDiffInfo() != null){
                return true;
            }
        }
        // Each declaration's type name is resolved in its own taxonomy set, and the resulting
        // derived types are compared through their base-type chains. A fresh set is created per
        // call to detect cycles.
        TaxonomySet taxonomySet1
            = ed1.getOwnerXMLSchema().getOwnerTaxonomySet();
        TaxonomySet taxonomySet2
            = ed2.getOwnerXMLSchema().getOwnerTaxonomySet();
        String type1ns = ed1.getTypeNamespaceURI();
        String type1ln = ed1.getTypeLocalName();
        String type2ns = ed2.getTypeNamespaceURI();
        String type2ln = ed2.getTypeLocalName();
        return isContentTypeModified(
            rootDiffInfo,
            getDerivedType(taxonomySet1, type1ns, type1ln),
            getDerivedType(taxonomySet2, type2ns, type2ln),
            new HashSet());
    }

    /**
     * checks if the specified derived type declaration is modified or not.
     */
    private static boolean isContentTypeModified(
        RootDiffInfo rootDiffInfo,
        DerivedType dt1, DerivedType dt2, Set set){
        if(dt1 == null || dt2 == null){
            // The chains are walked in lockstep. If one ends before the other, one side is null
            // and the result is true, while both ending together means no modification was found.
            return dt1 != null || dt2 != null;
        }
        // A type already visited on either side stops the walk with false, so recursive or cyclic
        // base references cannot loop forever.
        if(set.contains(dt1) || set.contains(dt2)){
            return false;
        }
        set.add(dt1);
        set.add(dt2);
        DerivedTypeDiffInfo info1
            = getDerivedTypeDiffInfo(rootDiffInfo, dt1);
        DerivedTypeDiffInfo info2
            = getDerivedTypeDiffInfo(rootDiffInfo, dt2);
        // A shared, different DerivedTypeDiffInfo on the current pair of types marks the content
        // as modified.
        if(info1 != null && info2 != null && info1 == info2){
            if(info1.isDifferent()){
                return true;
            }
        }
        TaxonomySet taxonomySet1
            = dt1.getOwnerXMLSchema().getOwnerTaxonomySet();
        TaxonomySet taxonomySet2
            = dt2.getOwnerXMLSchema().getOwnerTaxonomySet();
        String base1ns = dt1.getBaseNamespaceURI();
        String base1ln = dt1.getBaseLocalName();
        String base2ns = dt2.getBaseNamespaceURI();
        String base2ln = dt2.getBaseLocalName();
        // Moves on to the base types and keeps the same visited set, so the check covers the whole
        // derivation chain.
        return isContentTypeModified(
            rootDiffInfo,
            getDerivedType(taxonomySet1, base1ns, base1ln),
            getDerivedType(taxonomySet2, base2ns, base2ln),
            set);
    }

    /**
     * returns a derived type by specified namespace and local name.
     */
    private static DerivedType getDerivedType(
        TaxonomySet taxonomySet, String namespace, String localName){
        // A missing namespace or local name, or a namespace with no schema in the taxonomy set,
        // gives null, which counts as the end of a chain.
        if(namespace == null || localName == null){
            return null;
        }
        XMLSchema schema = taxonomySet.getXMLSchema(namespace);
        if(schema == null){
            return null;
        }
        // Simple types are looked up first. Content types are tried only when no simple type of
        // that name exists.
        DerivedType dt = schema.getSimpleTypeByName(localName);
        if(dt == null){
            dt = schema.getContentTypeByName(localName);
        }
        return dt;
    }

    /**
     * converts the XBRLDocumentList to a List instance.
     */
    public static final List asList(XBRLDocumentList list){
        // Copies the typed list element by element into a new ArrayList in the same order, so the
        // getDiffList methods can work on a plain List. The other asList overloads below copy the
        // same way.
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the DocumentationList to a List instance.
     */
    public static final List asList(DocumentationList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the ElementDeclList to a List instance.
     */
    public static final List asList(ElementDeclList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the AttrDeclList to a List instance.
     */
    public static final List asList(AttrDeclList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the AttrGroupDeclList to a List instance.
     */
    public static final List asList(AttrGroupDeclList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the AttrGroupRefList to a List instance.
     */
    public static final List asList(AttrGroupRefList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the ContentTypeList to a List instance.
     */
    public static final List asList(ContentTypeList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the GroupDeclList to a List instance.
     */
    public static final List asList(GroupDeclList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the SimpleTypeList to a List instance.
     */
    public static final List asList(SimpleTypeList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the XSDocumentationList to a List instance.
     */
    public static final List asList(XSDocumentationList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the ParticleList to a List instance.
     */
    public static final List asList(ParticleList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the FacetList to a List instance.
     */
    public static final List asList(FacetList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the RoleTypeList to a List instance.
     */
    public static final List asList(RoleTypeList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the ArcroleTypeList to a List instance.
     */
    public static final List asList(ArcroleTypeList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the UsedOnList to a List instance.
     */
    public static final List asList(UsedOnList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the XLinkDeclList to a List instance.
     */
    public static final List asList(XLinkDeclList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the LinkInformationList to a List instance.
     */
    public static final List asList(LinkInformationList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the IsolatedLinkInformationList to a List instance.
     */
    public static final List asList(IsolatedLinkInformationList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the PartList to a List instance.
     */
    public static final List asList(PartList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the TitleList to a List instance.
     */
    public static final List asList(TitleList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the InstanceElementList to a List instance.
     */
    public static final List asList(InstanceElementList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the ContextList to a List instance.
     */
    public static final List asList(ContextList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the UnitList to a List instance.
     */
    public static final List asList(UnitList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the MeasureList to a List instance.
     */
    public static final List asList(MeasureList list){
        List ret = new ArrayList();
        int length = list.size();
        for(int i = 0; i < length; i++){
            ret.add(list.get(i));
        }
        return ret;
    }

    /**
     * converts the List to a List instance.
     */
    public static final List asList(List list){
        // Unlike the other overloads, this one hands back the same list object without copying it.
        return list;
    }

    /**
     * returns a new DiffList object.
     */
    public static final DiffList getDiffList(
        List list1,
        List list2,
        DiffComparator comparator,
        InnerInformation inInfo,
        DiffOption options){
        // Lets the definition-order option choose between edit-graph matching and greedy matching.
        return getDiffList(
            list1,
            list2,
            comparator,
            inInfo,
            options,
            options.isUseDefinitionOrderEnabled());
    }

    /**
     * returns a new DiffList object.
     */
    public static final DiffList getDiffList(
        List list1,
        List list2,
        DiffComparator comparator,
        InnerInformation inInfo,
        DiffOption options,
        boolean useDefinitionOrder){
        // The edit graph is used only when order matters and (size1 + 1) × (size2 + 1) stays
        // within MAX_EG_LENGTH. The product is computed in long, so large lists cannot overflow
        // int. For example, lists of 100000 items each give about 10^10 cells, which int could not
        // hold. Larger inputs fall back to the greedy method.
        if(!useDefinitionOrder
            || (((long)(list1.size() + 1)) * (list2.size() + 1)
            > DiffConstants.MAX_EG_LENGTH)){
            return getDiffList_Simple(
                list1,
                list2,
                comparator,
                inInfo,
                options);
        }
        return getDiffList_EditGraph(
            list1,
            list2,
            comparator,
            inInfo,
            options);
    }

    /**
     * returns a new DiffList object.
     */
    public static final DiffList getDiffList_Simple(
        List list1,
        List list2,
        DiffComparator comparator,
        InnerInformation inInfo,
        DiffOption options){
        // Wraps the single comparator in a one-element array, so both forms share one matching
        // loop.
        return getDiffList_Simple(
            list1,
            list2,
            new DiffComparator[]{comparator},
            inInfo,
            options);
    }

    /**
     * returns a new DiffList object.
     */
    public static final DiffList getDiffList_Simple(
        List list1,
        List list2,
        DiffComparator[] comparators,
        InnerInformation inInfo,
        DiffOption options){
        // Greedy matching, with order ignored. The flags arrays mark items that are already
        // matched on each side.
        int length1 = list1.size();
        int length2 = list2.size();
        DiffList diffList = new DiffList(length1, length2);
        boolean[] flags1 = new boolean[length1];
        boolean[] flags2 = new boolean[length2];
        // Comparators run in array order. Pairs found by an earlier comparator are fixed before a
        // later, usually looser, comparator sees the leftovers.
        for(int i = 0; i < comparators.length; i++){
            DiffComparator comparator = comparators[i];
            // Each comparator is wrapped in a BindedComparator together with inInfo and options
            // before use.
            DiffComparator bc = new BindedComparator(
                comparator, inInfo, options);
            // Each unmatched first item takes the first unmatched second item that the comparator
            // accepts. The first-list index j positions the pair, and the cost is up to size1 ×
            // size2 comparisons per comparator.
            for(int j = 0; j < length1; j++){
                if(!flags1[j]){
                    Object obj1 = list1.get(j);
                    for(int k = 0; k < length2; k++){
                        if(!flags2[k]){
                            Object obj2 = list2.get(k);
                            if(bc.isEquivalent(obj1, obj2)){
                                diffList.set(j, obj1, obj2);
                                flags1[j] = true;
                                flags2[k] = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // First items left unmatched after all comparators are stored at their own index with a
        // null partner.
        for(int i = 0; i < length1; i++){
            if(!flags1[i]){
                Object obj1 = list1.get(i);
                diffList.set(i, obj1, null);
            }
        }
        // Second items left unmatched are appended after all the indexed entries, paired with
        // null.
        for(int i = 0; i < length2; i++){
            if(!flags2[i]){
                Object obj2 = list2.get(i);
                diffList.add(null, obj2);
            }
        }
        return diffList;
    }

    /**
     * returns a new DiffList object.
     */
    public static final DiffList getDiffList_EditGraph(
        List list1,
        List list2,
        DiffComparator comparator,
        InnerInformation inInfo,
        DiffOption options){
        DiffList diffList = new DiffList(list1.size(), list2.size());
        BindedComparator bc = new BindedComparator(
            comparator, inInfo, options);
        // The edit graph finds a path through the grid of the two lists using the comparator for
        // diagonal moves. The path is then read step by step.
        EditGraph eg = new EditGraph(list1, list2, bc);
        EditGraph.XY[] array = eg.getPath();
        int length = array.length;
        int oldx = 0;
        int oldy = 0;
        // The loop starts at path index 1, with the previous point set to (0, 0), so the first
        // path point is treated as the origin.
        for(int i = 1; i < length; i++){
            EditGraph.XY xy = array[i];
            // Path coordinates are 1-based counts of consumed items, so coordinate x refers to
            // list1 item x - 1, and 0 means no item.
            Object obj1 = (xy.x <= 0) ? null : list1.get(xy.x - 1);
            Object obj2 = (xy.y <= 0) ? null : list2.get(xy.y - 1);
            // A step that advances both x and y is a match and records both items. Advancing only
            // x records a first-only item, and advancing only y a second-only item. A step that
            // advances neither adds nothing.
            if(xy.x > oldx){
                if(xy.y > oldy){ // match.
                    diffList.add(obj1, obj2);
                }else{ // decline from first.
                    diffList.add(obj1, null);
                }
            }else if(xy.y > oldy){
                // decline from second.
                diffList.add(null, obj2);
            }
            oldx = xy.x;
            oldy = xy.y;
        }
        return diffList;
    }

    /**
     * fixes the DiffList object.
     */
    public static final DiffList fixDiffListForElementDeclaration(
        XBRLRootDiffInfo rootDiffInfo,
        DiffList list,
        DiffComparator comparator,
        InnerInformation inInfo,
        DiffOption options){
        // best effort.
        // in order to raise precision of matching,
        // compare element declarations as positions in schema.
        DiffList ret = null;
        // Only ElementDecl entries are expected: one-sided entries are cast to ElementDecl below,
        // so any other type in the list throws ClassCastException.
        List removes = new ArrayList();
        List adds = new ArrayList();
        Map changes = new HashMap();
        Set changed2 = new HashSet();
        // The InferMap lives for this call only. It caches siblings and links so repeated scoring
        // of the same declarations does not recompute them.
        InferMap inferMap = new InferMap();
        // take over DiffList to lists of remove and add.
        int length = list.size();
        // Splits the one-sided entries into removed first items and added second items, keeping
        // list order. Matched pairs are left alone.
        for(int i = 0; i < length; i++){
            Object obj1 = list.getFirst(i);
            Object obj2 = list.getSecond(i);
            if(obj1 != null && obj2 == null){
                removes.add(obj1);
            }else if(obj1 == null && obj2 != null){
                adds.add(obj2);
            }
        }
        int removesLength = removes.size();
        // Each removed declaration takes the first not-yet-taken added declaration that scores as
        // equivalent. changed2 stops one added declaration from being given to two removed ones.
        for(int i = 0; i < removesLength; i++){
            ElementDecl ed1 = (ElementDecl)removes.get(i);
            int addsLength = adds.size();
            for(int j = 0; j < addsLength; j++){
                ElementDecl ed2 = (ElementDecl)adds.get(j);
                if(!changed2.contains(ed2)
                    && isEquivalent(
                        rootDiffInfo,
                        ed1, ed2, comparator, inInfo, options,
                        inferMap)){
                    // take over to changed map.
                    changes.put(ed1, ed2);
                    changed2.add(ed2);
                    break;
                }
            }
        }
        // The DiffList is rebuilt only when at least one new pairing was found. Otherwise the
        // input list is returned unchanged.
        if(changes.size() > 0){ // create fixed diff list.
            ret = new DiffList(list.size(), 0);
            length = list.size();
            for(int i = 0; i < length; i++){
                Object obj1 = list.getFirst(i);
                Object obj2 = list.getSecond(i);
                // Existing pairs are copied as they are. A removed item is paired with its new
                // partner, or with null when changes has no entry for it.
                if(obj1 != null && obj2 != null){
                    ret.add(obj1, obj2);
                }else if(obj1 != null){ // decline from first.
                    ret.add(obj1, changes.get(obj1));
                }else if(obj2 != null && !changed2.contains(obj2)){
                    // decline from second.
                    ret.add(obj1, obj2);
                }else{
                    // do nothing.
                }
            }
        }
        return (ret != null) ? ret : list;
    }

    /**
     * Weighted voting over several kinds of evidence. Each check returns a rate from 0 to 1, or
     * null when there is nothing to compare, in which case its weight is left out of both score
     * and top. The final verdict needs top above 3 and score / top above 0.8.
     */
    private static boolean isEquivalent(
        XBRLRootDiffInfo rootDiffInfo,
        ElementDecl ed1, ElementDecl ed2, DiffComparator comparator,
        InnerInformation inInfo, DiffOption options, InferMap inferMap){

        double score = 0d;
        double top = 0d;

        Double value;

        // check the equivalence as position in schema.      weight 1
        value = isEquivalent_schema(
            ed1, ed2, comparator, inInfo, options, inferMap);
        // Schema position counts with weight 1, presentation and definition links with weight 3
        // each, calculation links with weight 2, and references with weight 1.
        if(value != null){
            score += (value.doubleValue() * 1d);
            top += 1d;
        }

        // check the equivalence in presentation links.      weight 3
        value = isEquivalent_relLink(
            ed1, ed2, comparator, inInfo, options,
            (short)1, inferMap);
        if(value != null){
            score += (value.doubleValue() * 3d);
            top += 3d;
        }

        // check the equivalence in calculation links.       weight 2
        value = isEquivalent_relLink(
            ed1, ed2, comparator, inInfo, options,
            (short)2, inferMap);
        if(value != null){
            score += (value.doubleValue() * 2d);
            top += 2d;
        }

        // check the equivalence in definition links.        weight 3
        value = isEquivalent_relLink(
            ed1, ed2, comparator, inInfo, options,
            (short)3, inferMap);
        if(value != null){
            score += (value.doubleValue() * 3d);
            top += 3d;
        }

        // check the equivalence of reference link model.    weight 1
        value = isEquivalent_resLink(
            rootDiffInfo,
            ed1, ed2, comparator, inInfo, options,
            (short)5, inferMap);
        if(value != null){
            score += (value.doubleValue() * 1d);
            top += 1d;
        }

        // if enable to judge equivalence of element declaration.
        // check the equivalence of label link model.        weight 3
        if(isEquivalent(score + 3d, top + 3d)){
            // The costly label comparison runs only if a perfect label score could still lift the
            // ratio past 0.8. For example, with score 1.75 and top 4, even adding 3 gives 4.75 / 7
            // ≈ 0.68, so labels are skipped. With score 4 and top 4 they are checked, and a label
            // score of 0 then drops the ratio to 4 / 7 ≈ 0.57, rejecting the pair.
            value = isEquivalent_resLink(
                rootDiffInfo,
                ed1, ed2, comparator, inInfo, options,
                (short)4, inferMap);
            if(value != null){
                score += (value.doubleValue() * 3d);
                top += 3d;
            }
        }

        // judge the equivalence of element declaration.
        return isEquivalent(score, top);
    }

    /**
     * top must exceed 3, so schema position plus reference evidence alone (top 2) can never pair
     * two declarations. For example, score 3.5 with top 4 gives 0.875 and passes, while score 3.2
     * with top 4 gives exactly 0.8 and fails, because the test is strictly greater.
     */
    private static boolean isEquivalent(double score, double top){
        return top > 3d && (score / top > 0.8d);
    }

    private static Double isEquivalent_schema(
        ElementDecl ed1, ElementDecl ed2,
        DiffComparator comparator, InnerInformation inInfo,
        DiffOption options, InferMap inferMap){
        // Neighbours are the previous and following declarations in each owner schema's
        // declaration order, looked up through the InferMap cache.
        ElementDeclList edl1
            = ed1.getOwnerXMLSchema().getElementDecls();
        ElementDeclList edl2
            = ed2.getOwnerXMLSchema().getElementDecls();
        ElementDecl p1 = getSibling(edl1, ed1, false, inferMap);
        ElementDecl f1 = getSibling(edl1, ed1, true, inferMap);
        ElementDecl p2 = getSibling(edl2, ed2, false, inferMap);
        ElementDecl f2 = getSibling(edl2, ed2, true, inferMap);
        // When both sides have both neighbours, the rate is 1.0 if both pairs match, 0.25 if one
        // matches, and 0 if neither does.
        if(p1 != null && p2 != null && f1 != null && f2 != null){
            return getRate(
                isEquivalent_anchor(p1, p2, comparator, inInfo, options),
                isEquivalent_anchor(f1, f2, comparator, inInfo, options));
        }else if(p1 != null && p2 != null && f1 == null && f2 == null){
            // When only previous neighbours exist on both sides, getRate is called with true for
            // the missing side. A matching neighbour then gives 1.0 and a mismatch gives 0.25.
            return getRate(
                isEquivalent_anchor(p1, p2, comparator, inInfo, options), true);
        }else if(p1 == null && p2 == null && f1 != null && f2 != null){
            return getRate(
                isEquivalent_anchor(f1, f2, comparator, inInfo, options), true);
        }
        // When neighbour presence differs between the sides, for example one declaration is first
        // in its schema and the other is not, there is no evidence and null comes back.
        return null;
    }

    private static Double isEquivalent_relLink(
        ElementDecl ed1, ElementDecl ed2,
        DiffComparator comparator, InnerInformation inInfo,
        DiffOption options, short linkType, InferMap inferMap){
        URIMap xlinkRoleMap = inInfo.getXLinkRoleMap();
        URIMap arcroleMap = inInfo.getArcroleMap();
        // The link of the given type for each declaration comes from the InferMap cache. The cast
        // assumes link types 1 to 3 give RelationLinks.
        RelationLink parentLink1 = (RelationLink)getLink(ed1, linkType, inferMap);
        RelationLink parentLink2 = (RelationLink)getLink(ed2, linkType, inferMap);
        // parents1 holds the models in which ed1 is the child. The matching search on the second
        // side is narrowed to the same xlink role and arcrole, both mapped to second-side URIs.
        LinkModelList parents1
            = (parentLink1 != null)
            ? parentLink1.getParentModels(
                RelationLink.FILTER_RESOLVING, null, null)
            : EMPTY_LINK_MODEL_LIST;
        for(int i = 0, length1 = parents1.size(); i < length1; i++){
            RelationLinkModel parent1
                = (RelationLinkModel)parents1.get(i);
            RelationLink grandpaLink1 = parent1.getParentRelationLink();
            String parentXLinkRole1
                = parent1.getLinkInformation().getOwnerXLinkDecl().getRole();
            String parentArcrole1
                = parent1.getLinkInformation().getArc().getArcrole();
            LinkModelList parents2
                = (parentLink2 != null)
                ? parentLink2.getParentModels(
                    RelationLink.FILTER_RESOLVING,
                    xlinkRoleMap.getSecondURI(parentXLinkRole1),
                    arcroleMap.getSecondURI(parentArcrole1))
                : EMPTY_LINK_MODEL_LIST;
            for(int j = 0, length2 = parents2.size(); j < length2; j++){
                RelationLinkModel parent2
                    = (RelationLinkModel)parents2.get(j);
                RelationLink grandpaLink2 = parent2.getParentRelationLink();
                // does parent link model equal ?
                // parent anchors must have the same identifer.
                if(!isEquivalent_anchor(
                    grandpaLink1.getAnchor(),
                    grandpaLink2.getAnchor(),
                    comparator,
                    inInfo,
                    options)){
                    // Only parent models whose own parents, the grandpa links, have equivalent
                    // anchors are compared, so siblings are judged under the same parent concept.
                    continue;
                }
                // check the precision as child in parent.
                LinkModelList children1
                    = grandpaLink1.getChildModels(
                        RelationLink.FILTER_RESOLVING_AND_ORDERING,
                        parentXLinkRole1,
                        parentArcrole1);
                // The children are taken in resolved and ordered form under the same role and
                // arcrole, so sibling positions reflect the arc order.
                LinkModelList children2
                    = grandpaLink2.getChildModels(
                        RelationLink.FILTER_RESOLVING_AND_ORDERING,
                        xlinkRoleMap.getSecondURI(parentXLinkRole1),
                        arcroleMap.getSecondURI(parentArcrole1));
                // Siblings are taken among the grandpa's children around the model that links to
                // the declaration, using the InferMap cache for LinkModels.
                RelationLinkModel previousSibling1
                    = (RelationLinkModel)getSibling(children1, parent1, false, inferMap);
                RelationLinkModel followingSibling1
                    = (RelationLinkModel)getSibling(children1, parent1, true, inferMap);
                RelationLinkModel previousSibling2
                    = (RelationLinkModel)getSibling(children2, parent2, false, inferMap);
                RelationLinkModel followingSibling2
                    = (RelationLinkModel)getSibling(children2, parent2, true, inferMap);
                // The first pair of parent models whose sibling presence agrees decides the rate.
                // Its values follow the same 1.0, 0.25 and 0 scheme as schema position, and later
                // parents are not examined.
                if(previousSibling1 != null
                    && followingSibling1 != null
                    && previousSibling2 != null
                    && followingSibling2 != null){
                    return getRate(
                        isEquivalent_child(
                            previousSibling1, previousSibling2,
                            comparator,
                            inInfo,
                            options),
                        isEquivalent_child(
                            followingSibling1, followingSibling2,
                            comparator,
                            inInfo,
                            options));
                }else if(previousSibling1 != null
                    && previousSibling2 != null
                    && followingSibling1 == null
                    && followingSibling2 == null){
                    return getRate(
                        isEquivalent_child(
                            previousSibling1, previousSibling2,
                            comparator,
                            inInfo,
                            options), true);
                }else if(previousSibling1 == null
                    && previousSibling2 == null
                    && followingSibling1 != null
                    && followingSibling2 != null){
                    return getRate(
                        isEquivalent_child(
                            followingSibling1, followingSibling2,
                            comparator,
                            inInfo,
                            options), true);
                }
            }
        }
        // When no pair of parent models gives comparable siblings, the link type contributes no
        // evidence.
        return null;
    }

    private static Double isEquivalent_resLink(
        XBRLRootDiffInfo rootDiffInfo,
        ElementDecl ed1, ElementDecl ed2,
        DiffComparator comparator, InnerInformation inInfo,
        DiffOption options, short linkType, InferMap inferMap){
        URIMap xlinkRoleMap = inInfo.getXLinkRoleMap();
        URIMap arcroleMap = inInfo.getArcroleMap();
        URIMap resourceRoleMap = inInfo.getResourceRoleMap();
        ResourceLink resLink1 = (ResourceLink)getLink(ed1, linkType, inferMap);
        ResourceLink resLink2 = (ResourceLink)getLink(ed2, linkType, inferMap);
        // The resource models are those attached to the declaration itself. For each first model,
        // the second side is searched with the mapped xlink role and arcrole.
        LinkModelList models1
            = (resLink1 != null)
            ? resLink1.getResourceModels(
                ed1, ResourceLink.FILTER_RESOLVING, null, null)
            : EMPTY_LINK_MODEL_LIST;
        int count = 0;
        double score = 0;
        for(int i = 0, length1 = models1.size(); i < length1; i++){
            ResourceLinkModel rlm1
                = (ResourceLinkModel)models1.get(i);
            String role1 = rlm1.getLinkInformation().getOwnerXLinkDecl().getRole();
            String arcrole1 = rlm1.getLinkInformation().getArc().getArcrole();
            String resRole1 = rlm1.getLinkInformation().getDestLocator().getRole();
            String resLang1 = rlm1.getResource().getLanguage();
            LinkModelList models2
                = (resLink2 != null)
                ? resLink2.getResourceModels(
                    ed2,
                    ResourceLink.FILTER_RESOLVING,
                    xlinkRoleMap.getSecondURI(role1),
                    arcroleMap.getSecondURI(arcrole1))
                : EMPTY_LINK_MODEL_LIST;
            for(int j = 0, length2 = models2.size(); j < length2; j++){
                ResourceLinkModel rlm2
                    = (ResourceLinkModel)models2.get(j);
                // do linked resources equal ?
                String resRole2 = rlm2.getLinkInformation().getDestLocator().getRole();
                String resLang2 = rlm2.getResource().getLanguage();
                // A pair of resources is scored only when the mapped resource role and the
                // language both match. For example, English labels are never scored against
                // Japanese ones.
                if(!equals(
                    resourceRoleMap.getSecondURI(resRole1), resRole2)
                    || !equals(resLang1, resLang2)){
                    continue;
                }
                // Each comparable resource pair adds its score, and the link type's rate is the
                // average over all compared pairs.
                Double value = isEquivalent_res(
                    rootDiffInfo,
                    rlm1.getResource(),
                    rlm2.getResource(),
                    rlm1.getLinkInformation().getOwnerDocument(),
                    rlm2.getLinkInformation().getOwnerDocument(),
                    inInfo,
                    options);
                if(value != null){
                    score += value.doubleValue();
                    count += 1;
                }
            }
        }
        // With no comparable pairs the result is null, so the weight of this link type is left out
        // of the vote.
        return (count > 0) ? getDouble(score / count) : null;
    }
    /**
     * Shared Double instances that getDouble and getRate hand back for fixed values. The one named
     * HALF holds 0.25.
     */
    private static final Double ZERO = new Double("0.0");
    private static final Double ONE = new Double("1.0");
    private static final Double HALF = new Double("0.25");
    /**
     * Reuses the ZERO and ONE instances for exactly 0 and 1, and allocates a new Double for any
     * other value.
     */
    private static Double getDouble(double value){
        if(value == 0d){
            return ZERO;
        }
        if(value == 1d){
            return ONE;
        }
        return new Double(value);
    }

    private static final Double isEquivalent_res(
        XBRLRootDiffInfo rootDiffInfo,
        Resource res1,
        Resource res2,
        XBRLDocument fDoc,
        XBRLDocument sDoc,
        InnerInformation inInfo,
        DiffOption options){
        // Exact equivalence is tested with useResourceValues set to true, so same language alone
        // is not enough, and a full match gives 1.0.
        boolean eq
            = isEquivalent(
                rootDiffInfo,
                res1, res2,
                fDoc, sDoc,
                inInfo,
                options,
                true);
        if(eq){
            return ONE;
        }
        // Only labels without element content get partial credit from string similarity. Every
        // other non-equal pair scores 0.
        if(res1 instanceof Label && res2 instanceof Label){
            Label label1 = (Label)res1;
            Label label2 = (Label)res2;
            if(!hasElements(rootDiffInfo, label1, label2, fDoc, sDoc)){
                return isEquivalent_str(
                    rootDiffInfo,
                    label1.getLabelElementsAsString(),
                    label2.getLabelElementsAsString());
            }
        }
        return ZERO;
    }

    private static final Double isEquivalent_str(
        XBRLRootDiffInfo rootDiffInfo,
        String s1, String s2){
        // A null string on either side scores 0.
        if(s1 == null || s2 == null){
            return ZERO;
        }
        int len1 = s1.length();
        int len2 = s2.length();
        // Similarity is measured only for strings longer than 10 characters whose lengths differ
        // by less than 10% of their combined length. For example, lengths 20 and 22 give 2 / 42 ≈
        // 0.048, which is compared, while 20 and 25 give 5 / 45 ≈ 0.11, which is skipped.
        if(len1 > 10 && len2 > 10){
            if((Math.abs(len1 - len2) / (double)(len1 + len2)) < 0.1d){
                StringDiffInfo info = rootDiffInfo.compare(s1, s2);
                // A character diff from the root diff info must give a similarity above 0.9. That
                // rate is returned as the score, and anything lower scores 0.
                if(getRate(info) > 0.9d){
                    return getDouble(getRate(info));
                }
            }
        }
        return ZERO;
    }

    private static boolean isEquivalent_anchor(
        Anchor anchor1, Anchor anchor2,
        DiffComparator comparator, InnerInformation inInfo,
        DiffOption options){
        if(anchor1 == null || anchor2 == null){
            return false;
        }
        // An anchor pair matches when the DiffInfoMap already records it as equivalent or when the
        // supplied comparator accepts it. A null on either side never matches.
        return
            inInfo.getDiffInfoMap().isEquivalent(anchor1, anchor2)
            || comparator.isEquivalent(anchor1, anchor2);
    }

    private static boolean isEquivalent_child(
        RelationLinkModel child1, RelationLinkModel child2,
        DiffComparator comparator, InnerInformation inInfo,
        DiffOption options){
        // A missing sibling model gives a null anchor, so isEquivalent_anchor returns false for
        // it.
        Anchor anchor1 = (child1 != null)
            ? child1.getChildRelationLink().getAnchor()
            : null;
        Anchor anchor2 = (child2 != null)
            ? child2.getChildRelationLink().getAnchor()
            : null;
        return isEquivalent_anchor(
            anchor1, anchor2, comparator, inInfo, options);
    }

    private static ElementDecl getSibling(
        ElementDeclList edl, ElementDecl edTmp, boolean following, InferMap inferMap){
        ElementDecl edSib = null;
        // containsSibling is checked rather than testing for null, because a null sibling (for the
        // first or last declaration) is cached too and must not trigger a new lookup.
        if(inferMap.containsSibling(edTmp, following)){ // cache. first.
            edSib = inferMap.getSibling(edTmp, following);
        }else{ // cache. second.
            // Position comes from the index in the schema's declaration list. The previous sibling
            // needs index > 0, and the following one needs an index below the last position.
            int index = XWandUtils.indexOf(edl, edTmp);
            if(!following){
                if(index > 0){
                    edSib = edl.get(index - 1);
                }
            }else{
                if(index < (edl.size() - 1)){
                    edSib = edl.get(index + 1);
                }
            }
            inferMap.putSibling(edTmp, edSib, following); // cache.
        }
        return edSib;
    }

    private static LinkModel getSibling(
        LinkModelList lml, LinkModel lmTmp, boolean following, InferMap inferMap){
        LinkModel lmSib = null;
        // Same caching scheme as the ElementDecl version, but keyed on LinkModel in separate maps,
        // over the ordered child models of a parent.
        if(inferMap.containsSibling(lmTmp, following)){ // cache. first.
            lmSib = inferMap.getSibling(lmTmp, following);
        }else{ // cache. second.
            int index = XWandUtils.indexOf(lml, lmTmp);
            if(!following){
                if(index > 0){
                    lmSib = lml.get(index - 1);
                }
            }else{
                if(index < (lml.size() - 1)){
                    lmSib = lml.get(index + 1);
                }
            }
            inferMap.putSibling(lmTmp, lmSib, following); // cache.
        }
        return lmSib;
    }

    private static Link getLink(
        ElementDecl ed, short linkType, InferMap inferMap){
        Link link = null;
        // Null links are cached as well, and containsLink tells a cached null apart from a link
        // never looked up. linkType must lie from 0 to 5, because the cache array has six slots.
        if(inferMap.containsLink(ed, linkType)){ // cache. first.
            link = inferMap.getLink(ed, linkType);
        }else{ // cache. second.
            link = ed.getLink(linkType);
            inferMap.putLink(ed, link, linkType); // cache.
        }
        return link;
    }

    /**
     * Two matching checks give ONE and two failures give ZERO, while a single match gives the HALF
     * constant, 0.25.
     */
    private static Double getRate(boolean bParent, boolean bChild){
        if(bParent && bChild){
            return ONE;
        }
        if(!bParent && !bChild){
            return ZERO;
        }
        return HALF;
    }

    /**
     * Similarity is 1 minus the differing character count over the combined length of both
     * strings. The character diff entries supply the differing counts by type.
     */
    private static double getRate(StringDiffInfo info){
        double lenFirst = info.getFirstString().length();
        double lenSecond = info.getSecondString().length();
        double lenAll = lenFirst + lenSecond;
        double lenDiff = 0;
        DiffInfoList diffInfoList = info.getCharacterRangeDiffInfoList();
        for(int i = 0, length = diffInfoList.size(); i < length; i++){
            CharacterRangeDiffInfo diffInfo
                = (CharacterRangeDiffInfo)diffInfoList.get(i);
            CharacterRange firstCharacterRange
                = diffInfo.getFirstCharacterRange();
            CharacterRange secondCharacterRange
                = diffInfo.getSecondCharacterRange();
            // A type 1 entry counts its second range, a type 2 entry its first range, and a type 3
            // entry both ranges. Entries of other types add nothing.
            if(diffInfo.getType() == 1){
                lenDiff += secondCharacterRange.getLength();
            }else if(diffInfo.getType() == 2){
                lenDiff += firstCharacterRange.getLength();
            }else if(diffInfo.getType() == 3){
                lenDiff += (firstCharacterRange.getLength()
                    + secondCharacterRange.getLength());
            }
        }
        // Example: two 10-character strings with one type 3 entry whose ranges are each 1 long
        // give 1 - 2/20 = 0.9.
        return 1d - (lenDiff / lenAll);
    }

    /**
     * returns a new AttrDeclDiffInfo list.
     */
    public static final DiffInfoList getAttrDeclDiffInfoList(
        final TaxonomySetDiffInfo infoParent,
        final DiffInfo rootDiffInfo,
        final AttrDeclList lParent,
        final AttrDeclList rParent,
        final InnerInformation inInfo,
        final DiffOption options
    ){
        // When both lists are empty, the shared empty list comes back without any matching.
        // Otherwise the attribute declarations are paired by getDiffList and each pair is diffed.
        if(!(lParent.size() != 0 || rParent.size() != 0)){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl ret = new DiffInfoListImpl();
        // Both declaration lists are paired using the name and reference rules of the private
        // AttrDecl overload, with the definition-order option choosing the matching method.
        DiffList matched = DiffUtils.getDiffList(
            asList(lParent),
            asList(rParent),
            new DiffComparator()
            {
                public boolean isEquivalent(Object o1, Object o2)
                {
                    return DiffUtils.isEquivalent(
                        (AttrDecl)o1,
                        (AttrDecl)o2,
                        inInfo.getNamespaceURIMap());
                }
            },
            inInfo,
            options);
        int length = matched.size();
        for(int i = 0; i < length; i++){
            AttrDecl first = (AttrDecl)matched.getFirst(i);
            AttrDecl second = (AttrDecl)matched.getSecond(i);
            // Unmatched declarations reach the DiffInfo constructor with null on the missing side.
            AttrDeclDiffInfoImpl one
                = new AttrDeclDiffInfoImpl(
                    infoParent,
                    rootDiffInfo,
                    first,
                    second,
                    inInfo,
                    options
                );
            // Only pairs whose DiffInfo reports a difference are kept, so the result lists only
            // added, removed or changed items.
            if(one.isDifferent()){
                ret.add(one);
            }
        }
        return ret;
    }

    /**
     * returns a new AttrGroupRefDiffInfo list.
     */
    public static final DiffInfoList getAttrGroupRefDiffInfoList(
        final TaxonomySetDiffInfo infoParent,
        final DiffInfo rootDiffInfo,
        final AttrGroupRefList lParent,
        final AttrGroupRefList rParent,
        final InnerInformation inInfo,
        final DiffOption options
    ){
        // Same empty shortcut and keep-only-differences rule. References are paired by the
        // attribute group declarations they point to.
        if(!(lParent.size() != 0 || rParent.size() != 0)){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl ret = new DiffInfoListImpl();
        DiffList matched = DiffUtils.getDiffList(
            asList(lParent),
            asList(rParent),
            new DiffComparator()
            {
                public boolean isEquivalent(Object o1, Object o2)
                {
                    return DiffUtils.isEquivalent(
                        (AttrGroupRef)o1, (AttrGroupRef)o2, inInfo, options);
                }
            },
            inInfo,
            options);
        int length = matched.size();
        for(int i = 0; i < length; i++){
            AttrGroupRef first = (AttrGroupRef)matched.getFirst(i);
            AttrGroupRef second = (AttrGroupRef)matched.getSecond(i);
            AttrGroupRefDiffInfoImpl one
                = new AttrGroupRefDiffInfoImpl(
                    infoParent,
                    rootDiffInfo,
                    first,
                    second,
                    inInfo,
                    options
                );
            if(one.isDifferent()){
                ret.add(one);
            }
        }
        return ret;
    }

    /**
     * returns a new FacetDiffInfo list.
     */
    public static final DiffInfoList getFacetDiffInfoList(
        final TaxonomySetDiffInfo infoParent,
        final DiffInfo rootDiffInfo,
        final FacetList lParent,
        final FacetList rParent,
        final InnerInformation inInfo,
        final DiffOption options
    ){
        // Facets are paired by facet type, then by value.
        if(!(lParent.size() != 0 || rParent.size() != 0)){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl ret = new DiffInfoListImpl();
        DiffList matched = DiffUtils.getDiffList(
            asList(lParent),
            asList(rParent),
            new DiffComparator()
            {
                public boolean isEquivalent(Object o1, Object o2)
                {
                    Facet f1 = (Facet)o1;
                    Facet f2 = (Facet)o2;
                    short type1 = f1.getFacetType();
                    short type2 = f2.getFacetType();
                    if(type1 == type2)
                    {
                        // For facet type 11, when both facets resolve to the same known primitive
                        // type (-1 means unknown), the values are compared as typed values against
                        // their owner schemas. In all other cases plain string equality is used.
                        if(type1 == 11){
                            // values are compared by their primitive type.
                            XMLSchema fs = XWandUtils.getOwnerSchema(f1);
                            XMLSchema ss = XWandUtils.getOwnerSchema(f2);
                            short ptype1 = XWandUtils.getPrimitiveType(f1);
                            short ptype2 = XWandUtils.getPrimitiveType(f2);
                            if(ptype1 != -1
                                && ptype1 == ptype2){
                                return DiffUtils.x_equals(
                                    fs, ss,
                                    f1.getValue(), f2.getValue(),
                                    ptype1,
                                    inInfo.getNamespaceURIMap(),
                                    inInfo.getQNameComparator());
                            }
                        }
                        return DiffUtils.equals(f1.getValue(), f2.getValue());
                    }
                    return false;
                }
            },
            inInfo,
            options);
        int length = matched.size();
        for(int i = 0; i < length; i++){
            Facet first = (Facet)matched.getFirst(i);
            Facet second = (Facet)matched.getSecond(i);
            FacetDiffInfoImpl one
                = new FacetDiffInfoImpl(
                    infoParent,
                    rootDiffInfo,
                    first,
                    second,
                    inInfo,
                    options
                );
            if(one.isDifferent()){
                ret.add(one);
            }
        }
        return ret;
    }

    /**
     * returns a new PartDiffInfo list.
     */
    public static final DiffInfoList getPartDiffInfoList(
        final TaxonomySetDiffInfo infoParent,
        final DiffInfo rootDiffInfo,
        final PartList lParent,
        final PartList rParent,
        final XBRLDocument fOwner,
        final XBRLDocument sOwner,
        final InnerInformation inInfo,
        final DiffOption options
    ){
        // Parts are paired by local name and mapped namespace. The owner documents are passed on
        // so each PartDiffInfoImpl can compare part content.
        if(!(lParent.size() != 0 || rParent.size() != 0)){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl ret = new DiffInfoListImpl();
        DiffList matched = DiffUtils.getDiffList(
            asList(lParent),
            asList(rParent),
            new DiffComparator()
            {
                public boolean isEquivalent(Object o1, Object o2)
                {
                    Part p1 = (Part)o1;
                    Part p2 = (Part)o2;
                    String urn1 = p1.getNamespaceURI();
                    String urn2 = p2.getNamespaceURI();
                    return DiffUtils.equals(p1.getLocalName(), p2.getLocalName())
                        && DiffUtils.equals(
                            inInfo.getNamespaceURIMap().getSecondURI(urn1),
                            urn2);
                }
            },
            inInfo,
            options);
        int length = matched.size();
        for(int i = 0; i < length; i++){
            Part first = (Part)matched.getFirst(i);
            Part second = (Part)matched.getSecond(i);
            PartDiffInfoImpl one
                = new PartDiffInfoImpl(
                    infoParent,
                    rootDiffInfo,
                    first,
                    second,
                    fOwner,
                    sOwner,
                    inInfo,
                    options
                );
            if(one.isDifferent()){
                ret.add(one);
            }
        }
        return ret;
    }

    /**
     * returns a new DocumentationDiffInfo list.
     */
    public static final DiffInfoList getDocumentationDiffInfoList(
        final XBRLRootDiffInfo infoParent,
        final DiffInfo rootDiffInfo,
        final DocumentationList lParent,
        final DocumentationList rParent,
        final XBRLDocument lOwner,
        final XBRLDocument rOwner,
        final InnerInformation inInfo,
        final DiffOption options
    ){
        // Documentation entries are paired by the language-or-value rule of the Documentation
        // overload.
        if(!(lParent.size() != 0 || rParent.size() != 0)){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl ret = new DiffInfoListImpl();
        DiffList matched = DiffUtils.getDiffList(
            asList(lParent),
            asList(rParent),
            new DiffComparator()
            {
                public boolean isEquivalent(Object o1, Object o2)
                {
                    return DiffUtils.isEquivalent(
                        (Documentation)o1, (Documentation)o2, inInfo, options);
                }
            },
            inInfo,
            options);
        int length = matched.size();
        for(int i = 0; i < length; i++){
            Documentation first = (Documentation)matched.getFirst(i);
            Documentation second = (Documentation)matched.getSecond(i);
            DocumentationDiffInfoImpl one
                = new DocumentationDiffInfoImpl(
                    infoParent,
                    rootDiffInfo,
                    first,
                    second,
                    lOwner,
                    rOwner,
                    inInfo,
                    options
                );
            if(one.isDifferent()){
                ret.add(one);
            }
        }
        return ret;
    }

    /**
     * returns a new TitleDiffInfo list.
     */
    public static final DiffInfoList getTitleDiffInfoList(
        final XBRLRootDiffInfo infoParent,
        final DiffInfo rootDiffInfo,
        final TitleList lParent,
        final TitleList rParent,
        final XBRLDocument fOwner,
        final XBRLDocument sOwner,
        final InnerInformation inInfo,
        final DiffOption options
    ){
        // Titles are paired by local name and mapped namespace, and then by language or by equal
        // title content.
        if(!(lParent.size() != 0 || rParent.size() != 0)){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl ret = new DiffInfoListImpl();
        DiffList matched = DiffUtils.getDiffList(
            asList(lParent),
            asList(rParent),
            new DiffComparator()
            {
                public boolean isEquivalent(Object o1, Object o2)
                {
                    Title t1 = (Title)o1;
                    Title t2 = (Title)o2;
                    String urn1 = t1.getNamespaceURI();
                    String urn2 = t2.getNamespaceURI();
                    String loc1 = t1.getLocalName();
                    String loc2 = t2.getLocalName();
                    // When languages differ, the title fragments are compared with whitespace
                    // equivalence decided by whether both title elements are element-content
                    // elements. infoParent must then be an XBRLRootDiffInfoImpl, as the cast in
                    // that s_equals requires.
                    return DiffUtils.equals(loc1, loc2)
                        && DiffUtils.equals(
                            inInfo.getNamespaceURIMap().getSecondURI(urn1),
                            urn2)
                        && (DiffUtils.equals(t1.getLanguage(), t2.getLanguage())
                            || DiffUtils.s_equals(
                                infoParent,
                                fOwner,
                                sOwner,
                                t1.getTitleElements(),
                                t2.getTitleElements(),
                                inInfo,
                                urn1, loc1,
                                urn2, loc2));
                }
            },
            inInfo,
            options);
        int length = matched.size();
        for(int i = 0; i < length; i++){
            Title first = (Title)matched.getFirst(i);
            Title second = (Title)matched.getSecond(i);
            TitleDiffInfoImpl one
                = new TitleDiffInfoImpl(
                    infoParent,
                    rootDiffInfo,
                    first,
                    second,
                    fOwner,
                    sOwner,
                    inInfo,
                    options
                );
            if(one.isDifferent()){
                ret.add(one);
            }
        }
        return ret;
    }

    /**
     * returns a new UserAttrDiffInfo list.
     */
    public static final DiffInfoList getUserAttrDiffInfoList(
        final XBRLRootDiffInfo infoParent,
        final DiffInfo rootDiffInfo,
        final UserAttrList lParent,
        final UserAttrList rParent,
        final XBRLDocument fOwner,
        final XBRLDocument sOwner,
        final Set skipSet,
        final InnerInformation inInfo,
        final DiffOption options
    ){
        // Attribute lists are indexed through getLength, unlike the other lists.
        if(!(lParent.getLength() != 0 || rParent.getLength() != 0)){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl ret = new DiffInfoListImpl();
        List lList = new ArrayList();
        List rList = new ArrayList();
        // Each attribute is wrapped in a UserAttrImpl together with its owner document, its list
        // and its primitive type, so the DiffInfo can compare values by type. The two sides are
        // wrapped separately with their own owners.
        for(int i = 0, length = lParent.getLength(); i < length; i++)
        {
            String uri = lParent.getNamespaceURI(i);
            String lname = lParent.getLocalName(i);
            String value = lParent.getValue(i);
            short type = XWandUtils.getPrimitiveType(
                fOwner, lParent, uri, lname);
            lList.add(
                new UserAttrImpl(fOwner, lParent, uri, lname, value, type));
        }
        for(int i = 0, length = rParent.getLength(); i < length; i++)
        {
            String uri = rParent.getNamespaceURI(i);
            String lname = rParent.getLocalName(i);
            String value = rParent.getValue(i);
            short type = XWandUtils.getPrimitiveType(
                sOwner, rParent, uri, lname);
            rList.add(
                new UserAttrImpl(sOwner, rParent, uri, lname, value, type));
        }
        // Attribute order carries no meaning, so the explicit false forces greedy matching
        // whatever the definition-order option says. Pairs are matched on local name and mapped
        // namespace.
        DiffList matched = DiffUtils.getDiffList(
            lList,
            rList,
            new DiffComparator()
            {
                public boolean isEquivalent(Object o1, Object o2)
                {
                    UserAttr l1 = (UserAttr)o1;
                    UserAttr l2 = (UserAttr)o2;
                    String uri1 = l1.getNamespaceURI();
                    String uri2 = l2.getNamespaceURI();
                    String loc1 = l1.getLocalName();
                    String loc2 = l2.getLocalName();
                    return DiffUtils.equals(loc1, loc2)
                        && DiffUtils.equals(
                            inInfo.getNamespaceURIMap().getSecondURI(uri1),
                            uri2);
                }
            },
            inInfo,
            options,
            false); // order for no meaning.
        int length = matched.size();
        for(int i = 0; i < length; i++){
            UserAttr first = (UserAttr)matched.getFirst(i);
            UserAttr second = (UserAttr)matched.getSecond(i);
            // A pair is dropped when the local name on either side is in skipSet. A null skipSet
            // skips nothing.
            if(isSkipLocalAttr(first, skipSet)
                || isSkipLocalAttr(second, skipSet)){
                continue;
            }
            UserAttrDiffInfoImpl one
                = new UserAttrDiffInfoImpl(
                    infoParent,
                    rootDiffInfo,
                    first,
                    second,
                    inInfo,
                    options
                );
            if(one.isDifferent()){
                ret.add(one);
            }
        }
        return ret;
    }

    private static final boolean isSkipLocalAttr(
        UserAttr userAttr, Set skipSet){
        if(userAttr != null && skipSet != null){
            return skipSet.contains(userAttr.getLocalName());
        }
        return false;
    }

    /**
     * returns a new UsedOnDiffInfo list.
     */
    public static final DiffInfoList getUsedOnDiffInfoList(
        final TaxonomySetDiffInfo infoParent,
        final DiffInfo rootDiffInfo,
        final UsedOnList lParent,
        final UsedOnList rParent,
        final InnerInformation inInfo,
        final DiffOption options
    ){
        // Usage declarations are paired by local name and mapped namespace.
        if(!(lParent.size() != 0 || rParent.size() != 0)){
            return EMPTY_DIFF_INFO_LIST;
        }
        DiffInfoListImpl ret = new DiffInfoListImpl();
        final List fList = asList(lParent);
        final List sList = asList(rParent);
        DiffList matched = DiffUtils.getDiffList(
            fList,
            sList,
            new DiffComparator()
            {
                public boolean isEquivalent(Object o1, Object o2)
                {
                    UsedOn use1 = (UsedOn)o1;
                    UsedOn use2 = (UsedOn)o2;
                    // When each list holds exactly one entry, the two are paired no matter what
                    // they name, so a changed usedOn element shows up as a modification rather
                    // than as a removal plus an addition.
                    if(fList.size() == 1 && sList.size() == 1)
                    {
                        return true;
                    }
                    String uri1 = use1.getNamespaceURI();
                    String uri2 = use2.getNamespaceURI();
                    String loc1 = use1.getLocalName();
                    String loc2 = use2.getLocalName();
                    return DiffUtils.equals(loc1, loc2)
                        && DiffUtils.equals(
                            inInfo.getNamespaceURIMap().getSecondURI(uri1),
                            uri2);
                }
            },
            inInfo,
            options);
        int length = matched.size();
        for(int i = 0; i < length; i++){
            UsedOn first = (UsedOn)matched.getFirst(i);
            UsedOn second = (UsedOn)matched.getSecond(i);
            UsedOnDiffInfoImpl one
                = new UsedOnDiffInfoImpl(
                    infoParent,
                    rootDiffInfo,
                    first,
                    second,
                    inInfo,
                    options
                );
            if(one.isDifferent())
            {
                ret.add(one);
            }
        }
        return ret;
    }

    /*
     * returns the first namespace URIs (ex. " tns1 tns2 ").
     */
    public static final String getFirstURIOfAny(String s, URIMap map){
        // Splits the space-separated list, maps each token to its first-side URI through the map,
        // and rejoins the tokens with single spaces.
        String[] array = StringUtils.split(s);
        for(int i = 0; i < array.length; i++){
            array[i] = map.getFirstURI(array[i]);
        }
        return StringUtils.join(array, " ");
    }

    /*
     * returns the second namespace URIs (ex. " tns1 tns2 ").
     */
    public static final String getSecondURIOfAny(String s, URIMap map){
        // Same as getFirstURIOfAny, but maps each token toward the second side. The AnyAttr and
        // wildcard comparisons use it.
        String[] array = StringUtils.split(s);
        for(int i = 0; i < array.length; i++){
            array[i] = map.getSecondURI(array[i]);
        }
        return StringUtils.join(array, " ");
    }

    /**
     * check if the specified name is roots methods.
     */
    public static final boolean isGetRootMethod(String str){
        // Tests exact membership in the fixed set of getter names filled in the static block
        // below.
        return ROOT_NAME_SET.contains(str);
    }

    static {
        // Static initializers run in textual order, so the set is already created by its field
        // initializer when these names are added.
        ROOT_NAME_SET.add("getXBRLRootDiffInfo");
        ROOT_NAME_SET.add("getTaxonomySetDiffInfo");
        ROOT_NAME_SET.add("getInstanceDiffInfo");
        // Dimensional XBRL
        ROOT_NAME_SET.add("getDimensionRootDiffInfo");
        ROOT_NAME_SET.add("getDimensionalTaxonomyDiffInfo");
        ROOT_NAME_SET.add("getDimensionalInstanceDiffInfo");
        ROOT_NAME_SET.add("getRootDiffInfo");
        ROOT_NAME_SET.add("getParentDiffInfo");
        ROOT_NAME_SET.add("getBaseToFirstDiffInfo");
        ROOT_NAME_SET.add("getBaseToSecondDiffInfo");
    }

    /**
     * returns the first object of XBRL instance.
     */
    public static final Object getFirstXBRLObject(DiffInfo diffInfo){
        // Returns null when the diff info is not an XBRLDiffInfo or has no root. The taxonomy and
        // instance getters below pass that null on to XWandUtils.
        if(diffInfo instanceof XBRLDiffInfo){
            XBRLRootDiffInfo root = ((XBRLDiffInfo)diffInfo).getXBRLRootDiffInfo();
            if(root != null){
                return root.getFirstObject();
            }
        }
        return null;
    }

    /**
     * returns the second object of XBRL instance.
     */
    public static final Object getSecondXBRLObject(DiffInfo diffInfo){
        if(diffInfo instanceof XBRLDiffInfo){
            XBRLRootDiffInfo root = ((XBRLDiffInfo)diffInfo).getXBRLRootDiffInfo();
            if(root != null){
                return root.getSecondObject();
            }
        }
        return null;
    }

    /**
     * returns the first taxonomy object.
     */
    public static final TaxonomySet getFirstTaxonomySet(DiffInfo diffInfo){
        return XWandUtils.getTaxonomySet(getFirstXBRLObject(diffInfo));
    }

    /**
     * returns the second taxonomy object.
     */
    public static final TaxonomySet getSecondTaxonomySet(DiffInfo diffInfo){
        return XWandUtils.getTaxonomySet(getSecondXBRLObject(diffInfo));
    }

    /**
     * returns the first instance object.
     */
    public static final Instance getFirstInstance(DiffInfo diffInfo){
        return XWandUtils.getInstance(getFirstXBRLObject(diffInfo));
    }

    /**
     * returns the second instance object.
     */
    public static final Instance getSecondInstance(DiffInfo diffInfo){
        return XWandUtils.getInstance(getSecondXBRLObject(diffInfo));
    }

    /**
     * creates a new RelationLinkModelDiffInfo instance for the link type.
     */
    public static final RelationLinkModelDiffInfoImpl createRelationLinkModelDiffInfo(
        XBRLRootDiffInfo rootDiffInfo,
        DiffInfo linkDiffInfo,
        RelationLinkModel lLinkModel,
        RelationLinkModel rLinkModel,
        boolean isResolved,
        InnerInformation inInfo,
        DiffOption options
    ){
        // The link type is read from the left model, or from the right one when the left is null.
        // Types 1, 2, 3 and 6 choose presentation, calculation, definition and footnote relation
        // classes.
        short linkType = getLinkType(lLinkModel, rLinkModel);
        if(linkType == 1){
            return new PresentationLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }else if(linkType == 2){
            return new CalculationLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }else if(linkType == 3){
            return new DefinitionLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }else if(linkType == 6){
            return new FootnoteRelationLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }else{
            // Any other link type, including -1 when both models are null, gets the generic user
            // relation class.
            return new UserRelationLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }
    }

    /**
     * creates a new ResourceLinkModelDiffInfo instance for the link type.
     */
    public static final ResourceLinkModelDiffInfoImpl createResourceLinkModelDiffInfo(
        XBRLRootDiffInfo rootDiffInfo,
        DiffInfo linkDiffInfo,
        ResourceLinkModel lLinkModel,
        ResourceLinkModel rLinkModel,
        boolean isResolved,
        InnerInformation inInfo,
        DiffOption options
    ){
        // Types 4, 5 and 6 choose label, reference and footnote resource classes. Every other
        // type, including -1 for two nulls, gets the user resource class.
        short linkType = getLinkType(lLinkModel, rLinkModel);
        if(linkType == 4){
            return new LabelLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }else if(linkType == 5){
            return new ReferenceLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }else if(linkType == 6){
            return new FootnoteLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }else{
            return new UserResourceLinkModelDiffInfoImpl(
                rootDiffInfo,
                linkDiffInfo,
                lLinkModel,
                rLinkModel,
                isResolved,
                inInfo,
                options);
        }
    }

    /**
     * returns a link type.
     */
    private static final short getLinkType(LinkModel lLinkModel, LinkModel rLinkModel){
        // Returns -1 only when both models are null. Otherwise the type comes from the link
        // information of the first non-null model, left side first.
        short linkType = -1;
        if(lLinkModel == null && rLinkModel == null){
            linkType = -1;
        }else if(lLinkModel != null){
            linkType = lLinkModel.getLinkInformation().getLinkType();
        }else{
            linkType = rLinkModel.getLinkInformation().getLinkType();
        }
        return linkType;
    }

    /**
     * creates a new ContentTypeDiffInfo instance.
     */
    public static final ContentTypeDiffInfoImpl createContentTypeDiffInfo(
        TaxonomySetDiffInfo rootDiffInfo,
        DiffInfo parentDiffInfo,
        ContentType lContent,
        ContentType rContent,
        InnerInformation inInfo,
        DiffOption options
    ){
        // Content type 1 is handled as simple content and 2 as complex content. Any other code,
        // including -1 for two nulls, gets the general ContentTypeDiffInfoImpl.
        short contentType = getContentType(rootDiffInfo, lContent, rContent);
        if(contentType == 1){ // simple content
            return new SimpleContentDiffInfoImpl(
                rootDiffInfo,
                parentDiffInfo,
                lContent,
                rContent,
                inInfo,
                options);
        }else if(contentType == 2){ // complex content
            return new ComplexContentDiffInfoImpl(
                rootDiffInfo,
                parentDiffInfo,
                lContent,
                rContent,
                inInfo,
                options);
        }else{
            return new ContentTypeDiffInfoImpl(
                rootDiffInfo,
                parentDiffInfo,
                lContent,
                rContent,
                inInfo,
                options);
        }
    }

    /**
     * returns a content type.
     */
    private static final short getContentType(
        TaxonomySetDiffInfo rootDiffInfo,
        ContentType lContent,
        ContentType rContent
    ){
        // The second side is preferred when the option asks for second identifiers or when there
        // is no root diff info.
        boolean right
            = (rootDiffInfo != null)
            ? rootDiffInfo.getDiffOption().isUseSecondIdentifierEnabled()
            : true;
        // The preferred side is used when it is non-null, and otherwise the other side. For
        // example, with the option off and only the right content present, the last branch returns
        // the right content's type.
        short contentType = -1;
        if(lContent == null && rContent == null){
            contentType = -1;
        }else if(!right && lContent != null){
            contentType = lContent.getContentType();
        }else if(right && rContent != null){
            contentType = rContent.getContentType();
        }else if(lContent != null){
            contentType = lContent.getContentType();
        }else{
            contentType = rContent.getContentType();
        }
        return contentType;
    }

    /**
     * returns a XLinkDeclDiffInfo object.
     */
    public static final XLinkDeclDiffInfo getXLinkDeclDiffInfo(
        RootDiffInfo rootDiffInfo, XLinkDecl xLinkDecl){
        // Returns the first entry of the wanted type among the diff infos recorded for the object,
        // or null. The lookups below follow the same scheme for their own types.
        DiffInfoList diffInfoList = rootDiffInfo.getDiffInfoList(xLinkDecl);
        for(int i = 0, length = diffInfoList.size(); i < length; i++){
            DiffInfo item = diffInfoList.get(i);
            if(item instanceof XLinkDeclDiffInfo){
                return (XLinkDeclDiffInfo)item;
            }
        }
        return null;
    }

    /**
     * returns a XBRLDocumentDiffInfo object.
     */
    public static final XBRLDocumentDiffInfo getXBRLDocumentDiffInfo(
        RootDiffInfo rootDiffInfo, XBRLDocument xbrlDocument){
        DiffInfoList diffInfoList
            = rootDiffInfo.getDiffInfoList(xbrlDocument);
        for(int i = 0, length = diffInfoList.size(); i < length; i++){
            DiffInfo item = diffInfoList.get(i);
            if(item instanceof XBRLDocumentDiffInfo){
                return (XBRLDocumentDiffInfo)item;
            }
        }
        return null;
    }

    /**
     * returns a XMLSchemaDiffInfo object.
     */
    public static final XMLSchemaDiffInfo getXMLSchemaDiffInfo(
        RootDiffInfo rootDiffInfo, XMLSchema xmlSchema){
        DiffInfoList diffInfoList
            = rootDiffInfo.getDiffInfoList(xmlSchema);
        for(int i = 0, length = diffInfoList.size(); i < length; i++){
            DiffInfo item = diffInfoList.get(i);
            if(item instanceof XMLSchemaDiffInfo){
                return (XMLSchemaDiffInfo)item;
            }
        }
        return null;
    }

    /**
     * returns a ElementDeclDiffInfo object.
     */
    public static final ElementDeclDiffInfo getElementDeclDiffInfo(
        RootDiffInfo rootDiffInfo, ElementDecl elementDecl){
        DiffInfoList diffInfoList
            = rootDiffInfo.getDiffInfoList(elementDecl);
        for(int i = 0, length = diffInfoList.size(); i < length; i++){
            DiffInfo item = diffInfoList.get(i);
            if(item instanceof ElementDeclDiffInfo){
                return (ElementDeclDiffInfo)item;
            }
        }
        return null;
    }

    /**
     * returns a DerivedTypeDiffInfo object.
     */
    public static final DerivedTypeDiffInfo getDerivedTypeDiffInfo(
        RootDiffInfo rootDiffInfo, DerivedType derivedType){
        DiffInfoList diffInfoList
            = rootDiffInfo.getDiffInfoList(derivedType);
        for(int i = 0, length = diffInfoList.size(); i < length; i++){
            DiffInfo item = diffInfoList.get(i);
            if(item instanceof DerivedTypeDiffInfo){
                return (DerivedTypeDiffInfo)item;
            }
        }
        return null;
    }

    /**
     * returns a LinkModelDiffInfo object.
     */
    public static final LinkModelDiffInfo getLinkModelDiffInfo(
        RootDiffInfo rootDiffInfo, LinkModel linkModel){
        // A null link model gives null without asking the root.
        if(linkModel != null){
            DiffInfoList diffInfoList
                = rootDiffInfo.getDiffInfoList(linkModel);
            for(int i = 0, length = diffInfoList.size(); i < length; i++){
                DiffInfo item = diffInfoList.get(i);
                if(item instanceof LinkModelDiffInfo){
                    return (LinkModelDiffInfo)item;
                }
            }
        }
        return null;
    }

    /**
     * returns false if null or empty.
     */
    public static final boolean hasElements(
        XBRLRootDiffInfo rootDiffInfo,
        Object obj1, Object obj2,
        XBRLDocument doc1, XBRLDocument doc2){
        // Element comparison needs a root and both owner documents. Without them the result is
        // false, and callers fall back to string comparison.
        if(rootDiffInfo == null || doc1 == null || doc2 == null){
            return false;
        }
        // True when either object has elements, so one side with markup is enough to choose DOM
        // comparison.
        return (XWandUtils.hasElements(obj1))
            || (XWandUtils.hasElements(obj2));
    }

    /**
     * checks if the specified DiffInfo is the specifed class.
     */
    public static final DiffInfo getDiffInfoFromDescendantsOrSelf(
        DiffInfo diffInfo, Class c){
        // Despite its name, this walks upward: it returns the given diff info if its class is c or
        // a subclass of c, and otherwise tries its parents one by one until a match or a null
        // parent.
        if(diffInfo == null || c == null){
            return null;
        }
        if(c.isAssignableFrom(diffInfo.getClass())){
            return diffInfo;
        }
        return getDiffInfoFromDescendantsOrSelf(diffInfo.getParentDiffInfo(), c);
    }

    /**
     * handles an internal error.
     */
    public static final void reportError(Throwable e){
        // Always prints the stack trace. With DEBUG on it also throws, so internal errors stop
        // processing instead of being logged only.
        e.printStackTrace();
        if(DiffConstants.DEBUG){
            throw new RuntimeException("INTERNAL ERROR: " + e);
        }
    }

    /**
     * handles an internal error.
     */
    public static final void reportError(String msg){
        // Same policy as the Throwable version: the message goes to standard error, and in debug
        // mode it also throws.
        System.err.println(msg);
        if(DiffConstants.DEBUG){
            throw new RuntimeException("INTERNAL ERROR: " + msg);
        }
    }

    /**
     * returns a link type.
     */
    public static final short getLinkType(LinkModelDiffInfo info){
        // Reads the type from each model's Link, the first model taking priority. It returns 0
        // when both are missing, unlike the private helper, which returns -1.
        if(info.getFirstLinkModel() != null){
            return info.getFirstLinkModel().getLink().getLinkType();
        }else if(info.getSecondLinkModel() != null){
            return info.getSecondLinkModel().getLink().getLinkType();
        }else{
            return 0;
        }
    }

    /**
     * returns a resource type.
     */
    public static final short getResourceType(ResourceDiffInfo info){
        // The first resource takes priority. A diff info with neither resource gives 0.
        if(info.getFirstResource() != null){
            return info.getFirstResource().getResourceType();
        }else if(info.getSecondResource() != null){
            return info.getSecondResource().getResourceType();
        }else{
            return 0;
        }
    }

    /**
     * returns a diff type.
     */
    public static final short getDiffType(DiffInfo info){
        // Instance diff infos report their own type through getTypeOfSelf, and every other diff
        // info reports getType.
        if(info instanceof InstanceDiffInfo){
            return ((InstanceDiffInfo)info).getTypeOfSelf();
        }else{
            return info.getType();
        }
    }

    /**
     * converts the specified DiffInfoList to List instance.
     */
    public static final List toList(DiffInfoList list){
        // Copies the entries in order into a new ArrayList.
        List ret = new ArrayList();
        for(int i = 0, length = list.size(); i < length; i++){
            DiffInfo diffInfo = list.get(i);
            ret.add(diffInfo);
        }
        return ret;
    }

    /**
     * converts the specified List to DiffInfoList instance.
     */
    public static final DiffInfoList toDiffInfoList(List list){
        // Every element must be a DiffInfo, or the cast throws ClassCastException.
        DiffInfoListImpl ret = new DiffInfoListImpl();
        for(int i = 0, length = list.size(); i < length; i++){
            DiffInfo diffInfo = (DiffInfo)list.get(i);
            ret.add(diffInfo);
        }
        return ret;
    }

    /**
     * returns all child diff infos of the specified diff info.
     */
    public static final List getAllDiffInfos(DiffInfo diffInfo){
        // Single child diff infos come first, then the members of each child list in order, all
        // flattened into one list.
        List ret = new ArrayList();
        DiffInfo[] diffInfos = diffInfo.getDiffInfos();
        DiffInfoList[] diffInfoLists = diffInfo.getDiffInfoLists();
        for(int i = 0; i < diffInfos.length; i++){
            ret.add(diffInfos[i]);
        }
        for(int i = 0; i < diffInfoLists.length; i++){
            DiffInfoList diffInfoList = diffInfoLists[i];
            for(int j = 0, length = diffInfoList.size(); j < length; j++){
                DiffInfo item = diffInfoList.get(j);
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * sorts the specified list.
     */
    public static final List sortDiffInfos(
        List list, final boolean useNowDir){

        // Sorts the given list in place and returns the same list. Collections.sort is stable, so
        // entries with equal rank keep their order.
        Collections.sort(list, new Comparator(){
            public int compare(Object o1, Object o2){
                DiffInfo i1 = (DiffInfo)o1;
                DiffInfo i2 = (DiffInfo)o2;

                // With useNowDir, type 2 entries go first and all other types rank equal.
                // Otherwise type 1 entries go first. For example, types [1, 2, 3, 2] become [2, 2,
                // 1, 3] with useNowDir and [1, 2, 3, 2] without it.
                if(i1.getType() == i2.getType()){
                    return 0;
                }else if(i1.getType() == 2 && useNowDir){
                    return -1;
                }else if(i2.getType() == 2 && useNowDir){
                    return +1;
                }else if(i1.getType() == 1 && !useNowDir){
                    return -1;
                }else if(i2.getType() == 1 && !useNowDir){
                    return +1;
                }else{
                    return 0;
                }
            }
        });
        return list;
    }

    /**
     * swap map.
     */
    public static final URIMap swap(URIMap uriMap){
        // Builds the reverse mapping from second URIs to first URIs.
        URIMap ret = new URIMap();
        Iterator i = uriMap.getFirstURIs();
        while(i.hasNext()){
            String first = (String)i.next();
            String second = uriMap.getSecondURI(first);
            // When several first URIs map to the same second URI, the one met first in iteration
            // order wins. For example {x→s, y→s} iterated x first gives {s→x}.
            if(!ret.containsFirstURI(second)){
                ret.addURIMap(second, first);
            }
        }
        return ret;
    }

    /**
     * swap map.
     */
    public static final SystemIdMap swap(SystemIdMap systemIdMap){
        // Reverses the system id map with the same first-wins rule for duplicate targets.
        SystemIdMap ret = new SystemIdMap();
        Iterator i = systemIdMap.getFirstSystemIds();
        while(i.hasNext()){
            String first = (String)i.next();
            String second = systemIdMap.getSecondSystemId(first);
            if(!ret.containsFirstSystemId(second)){
                ret.addSystemIdMap(second, first);
            }
        }
        return ret;
    }

    /**
     * Object map.
     */
    public static final ObjectMap swap(ObjectMap objectMap){
        // The reversed object map keeps the name, id and description of the original and only
        // reverses the pairs, first pair winning.
        ObjectMap ret = new ObjectMap(
            objectMap.getName(),
            objectMap.getId(),
            objectMap.getDescription());
        Iterator i = objectMap.getFirstObjects();
        while(i.hasNext()){
            Object first = i.next();
            Object second = objectMap.getSecondObject(first);
            if(!ret.containsFirstObject(second)){
                ret.addObjectMap(second, first);
            }
        }
        return ret;
    }

    /**
     * returns ObjectComparator that compares the specifed object.
     */
    public static final ObjectComparator swap(
        ObjectComparator comparator){
        // Swapping is its own inverse: a comparator that is already reversed is unwrapped, and any
        // other comparator is wrapped once. So swap(swap(c)) returns c.
        if(comparator instanceof CounterObjectComparator){
            CounterObjectComparator cc
                = (CounterObjectComparator)comparator;
            return cc.getObjectComparator();
        }else{
            return new CounterObjectComparator(comparator);
        }
    }

    /*
     * returns the rate of the Levenshtein distance.
     * e.g. getLevenshteinDistanceRate("abcd", "dcba", 1.0d) -> 1.0
     * e.g. getLevenshteinDistanceRate("abcd", "abcd", 1.0d) -> 0.0
     */
    public static double getLevenshteinDistanceRate(
        String first, String second, double limitRate)
    {
        // The threshold is limitRate times the longer length, rounded. For example "kitten" and
        // "sitting" with limitRate 0.5 give round(3.5) = 4 as the threshold, a distance of 3, and
        // a rate of 3/7 ≈ 0.43. When the limit is exceeded early, the distance returned is the
        // longer length, so the rate becomes 1.0.
        int maxLen = Math.max(first.length(), second.length());
        return getLevenshteinDistance(first, second,
            (int)Math.round(maxLen * limitRate)) / (double)maxLen;
    }

    /*
     * returns the Levenshtein distance.
     * the longer length is returned when the distance is found
     * to exceed the threshold early.
     */
    public static int getLevenshteinDistance(
        String first, String second, int threshold)
    {
        int m = first.length();
        int n = second.length();
        int diff = Math.max(m, n);
        // When one string is empty, the distance is simply the other's length. A length gap above
        // the threshold means the distance must exceed it too, so the longer length is returned
        // without building the table.
        if(m == 0 || n == 0 || Math.abs(m - n) > threshold)
        {
            return diff;
        }
        // The standard dynamic-programming table, where a[i][j] is the distance between the first
        // i characters of first and the first j characters of second. Row 0 and column 0 hold the
        // pure insertion and deletion costs.
        int[][] a = new int[m+1][n+1];
        for(int i = 0; i <= m; i++)
        {
            a[i][0] = i;
        }
        for(int j = 0; j <= n; j++)
        {
            a[0][j] = j;
        }
        for(int i = 1; i <= m; i++)
        {
            char cs = first.charAt(i - 1);
            int minj = diff;
            for(int j = 1; j <= n; j++)
            {
                // The cost is 0 when the characters match and 1 for a substitution. Deletion and
                // insertion each add 1 to the neighbouring cell.
                int w = cs == second.charAt(j - 1) ? 0 : 1;
                a[i][j] = min(
                    a[i-1][j]   + 1,
                    a[i][j-1]   + 1,
                    a[i-1][j-1] + w);
                if(a[i][j] < minj)
                {
                    minj = a[i][j];
                }
            }
            // Every later row's values are at least this row's minimum, so once that minimum
            // passes the threshold the final distance must too. For example "abc" against "xyz"
            // with threshold 1 stops after the second row, whose minimum is 2, and returns 3.
            if(minj > threshold)
            {
                return diff;
            }
        }
        return a[m][n];
    }
    private static int min(int i1, int i2, int i3)
    {
        return Math.min(Math.min(i1, i2), i3);
    }

    /**
     * returns union ObjectComparator.
     */
    public static final ObjectComparator getUnionComparator(
        ObjectComparator[] comparators){
        return getUnionComparator(comparators, true);
    }

    /**
     * returns union ObjectComparator.
     */
    public static final ObjectComparator getUnionComparator(
        ObjectComparator[] comparators, boolean isFirstPriorityEnabled){
        // create a list trimed null.
        List comparatorList = new ArrayList();
        // Null entries are dropped. With none left, the result is null, and with one left, that
        // comparator itself comes back unwrapped.
        for(int i = 0; i < comparators.length; i++){
            ObjectComparator comparator = comparators[i];
            if(comparator != null){
                comparatorList.add(comparator);
            }
        }
        if(comparatorList.size() == 0){
            return null;
        }else if(comparatorList.size() == 1){
            return (ObjectComparator)comparatorList.get(0);
        }else{
            ObjectComparator oc1
                = (ObjectComparator)comparatorList.get(0);
            ObjectComparator oc2
                = (ObjectComparator)comparatorList.get(1);
            // Two or more comparators are chained from the left, so [a, b, c] becomes
            // Union(Union(a, b), c). The isFirstPriorityEnabled flag is passed to each union.
            ObjectComparator oc = new UnionObjectComparator(
                oc1, oc2, isFirstPriorityEnabled);
            for(int i = 2; i < comparatorList.size(); i++){
                ObjectComparator ocTmp
                    = (ObjectComparator)comparatorList.get(i);
                oc = new UnionObjectComparator(
                    oc, ocTmp, isFirstPriorityEnabled);
            }
            return oc;
        }
    }

    /**
     * returns bind iterator.
     */
    public static final Iterator bindIterators(
        Iterator itr1, Iterator itr2){
        // A LinkedHashSet keeps first-seen order and drops repeats. Items from itr1 come first,
        // then new items from itr2; for example a, b and b, c give a, b, c. Both iterators are
        // consumed.
        Set set = new LinkedHashSet();
        while(itr1.hasNext()){
            set.add(itr1.next());
        }
        while(itr2.hasNext()){
            Object obj2 = itr2.next();
            if(!set.contains(obj2)){
                set.add(obj2);
            }
        }
        return set.iterator();
    }

    public static final LinkModel getPreviousSibling(
        LinkModel linkModel, DiffOption options){
        LinkModel ret = null;
        // Siblings are sought among models with the same xlink role. The arcrole is not used as a
        // filter.
        String xLinkRole = linkModel.getLinkInformation().getOwnerXLinkDecl().getRole();
        if(linkModel instanceof RelationLinkModel){
            // previous sibling of relation link model.
            RelationLinkModel rlm = (RelationLinkModel)linkModel;
            RelationLink pRelationLink = rlm.getParentRelationLink();
            // The resolve option decides whether the child models are resolved and ordered or only
            // ordered, and therefore which model counts as previous.
            LinkModelList lml = pRelationLink.getChildModels(
                options.isResolveLinksEnabled()
                    ? RelationLink.FILTER_RESOLVING_AND_ORDERING
                    : RelationLink.FILTER_ORDERING,
                xLinkRole,
                null);
            for(int i = 0, length = lml.size(); i < length; i++){
                LinkModel rlm1 = lml.get(i);
                // The model is found by identity, not equals. A model that is first, not found, or
                // of any other LinkModel kind yields null.
                if(rlm1 == rlm){ // found.
                    if(i > 0){
                        ret = lml.get(i - 1);
                    }
                    break;
                }
            }
        }else if(linkModel instanceof ResourceLinkModel){
            // previous sibling of resource link model.
            ResourceLinkModel rlm = (ResourceLinkModel)linkModel;
            ResourceLink rLink = rlm.getResourceLink();
            LinkModelList lml = rLink.getResourceModels(
                rlm.getAnchor(),
                options.isResolveLinksEnabled()
                    ? ResourceLink.FILTER_RESOLVING_AND_ORDERING
                    : ResourceLink.FILTER_ORDERING,
                xLinkRole,
                null);
            for(int i = 0, length = lml.size(); i < length; i++){
                LinkModel rlm1 = lml.get(i);
                if(rlm1 == rlm){ // found.
                    if(i > 0){
                        ret = lml.get(i - 1);
                    }
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * A per-call cache for the element declaration re-pairing. Null values are stored on purpose,
     * so containsKey tells "known to have no sibling or link" apart from "not yet looked up".
     */
    private static class InferMap{
        /*
         * ElementDecl to previous sibling ElementDecl map.
         */
        private Map m_ed2psEdMap = new HashMap();
        /*
         * ElementDecl to following sibling ElementDecl map.
         */
        private Map m_ed2fsEdMap = new HashMap();
        /*
         * LinkModel to previous sibling LinkModel map.
         */
        private Map m_lm2psLmMap = new HashMap();
        /*
         * LinkModel to following sibling LinkModel map.
         */
        private Map m_lm2fsLmMap = new HashMap();
        /*
         * ElementDecl to Link map array, indexed by link type.
         */
        private Map[] m_ed2lnkMaps = new Map[6];

        /**
         * constructor.
         */
        public InferMap(){
            // One map per link type index from 0 to 5. Any other type code used with the link
            // methods throws ArrayIndexOutOfBoundsException.
            for(short i = 0; i <= 5; i++){
                m_ed2lnkMaps[i] = new HashMap();
            }
        }

        /**
         * does contains sibling ElementDecl ?
         */
        public boolean containsSibling(
            ElementDecl ed, boolean following){
            // Previous and following siblings are cached in separate maps, chosen by the following
            // flag. The same split applies to LinkModel siblings.
            if(!following){
                return m_ed2psEdMap.containsKey(ed);
            }
            return m_ed2fsEdMap.containsKey(ed);
        }

        /**
         * get sibling ElementDecl.
         */
        public ElementDecl getSibling(
            ElementDecl ed, boolean following){
            if(!following){
                return (ElementDecl)m_ed2psEdMap.get(ed);
            }
            return (ElementDecl)m_ed2fsEdMap.get(ed);
        }

        /**
         * puts ElementDecl and their sibling ElementDecl.
         */
        public void putSibling(
            ElementDecl ed, ElementDecl siblingEd, boolean following){
            if(!following){
                m_ed2psEdMap.put(ed, siblingEd);
            }else{
                m_ed2fsEdMap.put(ed, siblingEd);
            }
        }

        /**
         * does contains sibling LinkModel ?
         */
        public boolean containsSibling(LinkModel lm, boolean following){
            if(!following){
                return m_lm2psLmMap.containsKey(lm);
            }
            return m_lm2fsLmMap.containsKey(lm);
        }

        /**
         * get sibling LinkModel.
         */
        public LinkModel getSibling(LinkModel lm, boolean following){
            if(!following){
                return (LinkModel)m_lm2psLmMap.get(lm);
            }
            return (LinkModel)m_lm2fsLmMap.get(lm);
        }

        /**
         * puts LinkModel and their sibling LinkModel.
         */
        public void putSibling(
            LinkModel lm, LinkModel siblingLm, boolean following){
            if(!following){
                m_lm2psLmMap.put(lm, siblingLm);
            }else{
                m_lm2fsLmMap.put(lm, siblingLm);
            }
        }

        /**
         * does contains Link ?
         */
        public boolean containsLink(ElementDecl ed, short linkType){
            // The link type picks the per-type map directly, so it must be in range 0 to 5.
            return m_ed2lnkMaps[linkType].containsKey(ed);
        }

        /**
         * get Link.
         */
        public Link getLink(ElementDecl ed, short linkType){
            return (Link)m_ed2lnkMaps[linkType].get(ed);
        }

        /**
         * puts Link.
         */
        public void putLink(
            ElementDecl ed, Link link, short linkType){
            m_ed2lnkMaps[linkType].put(ed, link);
        }
    }

    /**
     * ObjectComparator that compares in the reverse direction,
     * using swapped maps.
     */
    private static class CounterObjectComparator implements ObjectComparator{
        /**
         * The wrapped comparator is kept so swap can unwrap it again.
         */
        private final ObjectComparator m_comparator;

        public CounterObjectComparator(ObjectComparator comparator){
            this.m_comparator = comparator;
        }

        public Boolean isEquivalent(Object obj1, Object obj2, ComparisonInfo info){
            URIMap namespaceURIMap = info.getNamespaceURIMap();
            SystemIdMap systemIdMap = info.getSystemIdMap();
            URIMap xlinkRoleMap = info.getXLinkRoleMap();
            URIMap arcroleMap = info.getArcroleMap();
            URIMap resourceRoleMap = info.getResourceRoleMap();
            // Each call builds reversed copies of all five maps, so a second-to-first comparison
            // can reuse a comparator written for first-to-second. The cost of copying the maps is
            // paid on every call.
            ComparisonInfo swapped = new ComparisonInfo(
                DiffUtils.swap(namespaceURIMap),
                DiffUtils.swap(systemIdMap),
                DiffUtils.swap(xlinkRoleMap),
                DiffUtils.swap(arcroleMap),
                DiffUtils.swap(resourceRoleMap));
            // The arguments are reversed as well, so the wrapped comparator sees the second object
            // as its first and reads the mappings in the matching direction.
            return m_comparator.isEquivalent(obj2, obj1, swapped);
        }

        public ObjectComparator getObjectComparator(){
            return m_comparator;
        }
    }
}
