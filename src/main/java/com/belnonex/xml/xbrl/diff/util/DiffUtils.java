/*
 * Static helpers for comparing two XBRL object graphs (taxonomies, instances and their linkbases)
 * and turning the results into diff-info lists. The isEquivalent and equivalentX methods decide
 * whether an object on the first side corresponds to one on the second side, translating
 * first-side namespaces, system ids and role URIs through the maps held by an InnerInformation
 * before comparing them with the second-side values. The getXxxDiffInfoList methods pair two lists
 * with getDiffList, either greedily or along an EditGraph path, using those tests as comparators,
 * then wrap each pair in a diff-info object and keep only pairs that report a difference. Further
 * helpers look up registered diff infos, choose the diff-info class for a link model or content
 * type, reverse mapping tables so a comparison can run from the second side, and compute
 * Levenshtein distances.
 */
package com.belnonex.xml.xbrl.diff.util;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.processor.resolver.UnionObjectComparator;
import com.belnonex.xml.xbrl.diff.common.ObjectMap;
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
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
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
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;

/**
 * Utility Class for the purpose of internal operation.
 */
public abstract class DiffUtils {

    /**
     * Shared empty list singletons. The getXxxDiffInfoList methods return EMPTY_DIFF_INFO_LIST
     * whenever both inputs are empty, so the same instance comes back from many calls and should
     * be treated as shared.
     */
    public static final DiffInfoList EMPTY_DIFF_INFO_LIST = new EmptyDiffInfoList();
    public static final UserAttrList EMPTY_USER_ATTR_LIST = new EmptyUserAttrList();
    public static final UsedOnList EMPTY_USED_ON_LIST = new EmptyUsedOnList();
    public static final XSDocumentationList EMPTY_XS_DOCUMENTATION_LIST = new EmptyXSDocumentationList();
    public static final ParticleList EMPTY_PARTICLE_LIST = new EmptyParticleList();
    public static final XBRLDocumentList EMPTY_XBRL_DOCUMENT_LIST = new EmptyXBRLDocumentList();
    public static final ElementDeclList EMPTY_ELEMENT_DECL_LIST = new EmptyElementDeclList();
    public static final AttrDeclList EMPTY_ATTR_DECL_LIST = new EmptyAttrDeclList();
    public static final GroupDeclList EMPTY_GROUP_DECL_LIST = new EmptyGroupDeclList();
    public static final AttrGroupDeclList EMPTY_ATTR_GROUP_DECL_LIST = new EmptyAttrGroupDeclList();
    public static final ContentTypeList EMPTY_CONTENT_TYPE_LIST = new EmptyContentTypeList();
    public static final SimpleTypeList EMPTY_SIMPLE_TYPE_LIST = new EmptySimpleTypeList();
    public static final RoleTypeList EMPTY_ROLE_TYPE_LIST = new EmptyRoleTypeList();
    public static final ArcroleTypeList EMPTY_ARCROLE_TYPE_LIST = new EmptyArcroleTypeList();
    public static final AttrGroupRefList EMPTY_ATTR_GROUP_REF_LIST = new EmptyAttrGroupRefList();
    public static final FacetList EMPTY_FACET_LIST = new EmptyFacetList();
    public static final PartList EMPTY_PART_LIST = new EmptyPartList();
    public static final XLinkDeclList EMPTY_XLINK_DECL_LIST = new EmptyXLinkDeclList();
    public static final DocumentationList EMPTY_DOCUMENTATION_LIST = new EmptyDocumentationList();
    public static final TitleList EMPTY_TITLE_LIST = new EmptyTitleList();
    public static final LinkModelList EMPTY_LINK_MODEL_LIST = new EmptyLinkModelList();
    public static final LinkInformationList EMPTY_LINK_INFORMATION_LIST = new EmptyLinkInformationList();
    public static final IsolatedLinkInformationList EMPTY_ISOLATED_LINK_INFORMATION_LIST = new EmptyIsolatedLinkInformationList();

    /**
     * Method names recognised by isGetRootMethod; filled once in the static block below, and
     * nothing else in this class adds to or removes from it.
     */
    private static final Set rootMethodNames;

    static {
        rootMethodNames = new HashSet();
        rootMethodNames.add("getXBRLRootDiffInfo");
        rootMethodNames.add("getTaxonomySetDiffInfo");
        rootMethodNames.add("getInstanceDiffInfo");
        rootMethodNames.add("getDimensionRootDiffInfo");
        rootMethodNames.add("getDimensionalTaxonomyDiffInfo");
        rootMethodNames.add("getDimensionalInstanceDiffInfo");
        rootMethodNames.add("getRootDiffInfo");
        rootMethodNames.add("getParentDiffInfo");
        rootMethodNames.add("getBaseToFirstDiffInfo");
        rootMethodNames.add("getBaseToSecondDiffInfo");
    }

    /**
     * Parses str as a BigDecimal, giving null for a null argument or for text BigDecimal cannot
     * parse, such as "12abc"; the NumberFormatException is swallowed, so no exception reaches the
     * caller.
     */
    public static final BigDecimal toBigDecimal(String str) {
        BigDecimal i = null;

        if (str != null) {
            try {
                i = new BigDecimal(str);
            } catch (NumberFormatException e) {
                // nothing to do
            }
        }

        return i;
    }

    /**
     * String equality is delegated to XBRLUtils so that every comparison in this class uses one
     * rule; equals_decimal and the equivalence tests below build on it.
     */
    public static final boolean equals(String str1, String str2) {
        return XBRLUtils.equals(str1, str2);
    }

    /**
     * Treats two strings as equal if they match as text or, failing that, if both parse as
     * decimals that XBRLUtils.s_equals judges equal. Example: "1.0" and "1.00" differ as text, so
     * both are parsed and the BigDecimal comparison decides; "abc" and "1" give false because the
     * first does not parse.
     */
    public static final boolean equals_decimal(String str1, String str2) {
        if (equals(str1, str2)) {
            return true;
        }

        BigDecimal d1 = toBigDecimal(str1);
        BigDecimal d2 = toBigDecimal(str2);

        // A value that does not parse on either side cannot be numerically equal, so the text
        // mismatch stands.
        if (d1 == null || d2 == null) {
            return false;
        }

        return equals(d1, d2);
    }

    /**
     * Delegates to XBRLUtils.s_equals, which receives the two BigDecimal values as they are, null
     * included.
     */
    public static final boolean equals(BigDecimal d1, BigDecimal d2) {
        return XBRLUtils.s_equals(d1, d2);
    }

    /**
     * Chooses the comparison mode for two DOM fragments: mode is true only when both the first
     * element (ns1, localname1) and the second (ns2, localname2) are element-content elements
     * according to each side's validator; the result is then passed to the mode-taking overload.
     */
    public static final boolean s_equals(XBRLRootDiffInfo info, XBRLDocument doc1, XBRLDocument doc2, DocumentFragment frag1, DocumentFragment frag2, InnerInformation innerInfo, String ns1, String localname1, String ns2, String localname2) {
        // The root info must be an XBRLRootDiffInfoImpl because the validators and element maps
        // are read from the implementation; any other implementation throws ClassCastException
        // here.
        XBRLRootDiffInfoImpl infoImpl = (XBRLRootDiffInfoImpl)info;

        XBRLValidator v1 = infoImpl.getFirstValidator();
        XBRLValidator v2 = infoImpl.getSecondValidator();
        boolean mode = XWandUtils.isElementContentElement(doc1, ns1, localname1, v1) && XWandUtils.isElementContentElement(doc2, ns2, localname2, v2);

        return DiffUtils.s_equals(info, doc1, doc2, frag1, frag2, innerInfo, mode);
    }


    /**
     * Unpacks the per-side ExiElementMap and XBRLValidator from the root info and the namespace
     * map from innerInfo, then hands everything to the full overload.
     */
    public static final boolean s_equals(XBRLRootDiffInfo info, XBRLDocument doc1, XBRLDocument doc2, DocumentFragment frag1, DocumentFragment frag2, InnerInformation innerInfo, boolean mode) {
        XBRLRootDiffInfoImpl infoImpl = (XBRLRootDiffInfoImpl)info;

        return DiffUtils.s_equals(doc1, doc2, frag1, frag2, infoImpl.getFirstExiElementMap(), infoImpl.getFirstValidator(), infoImpl.getSecondExiElementMap(), infoImpl.getSecondValidator(), innerInfo.getNamespaceURIMap(), mode);
    }

    /**
     * Full fragment comparison; all work is done by XBRLUtils.s_equals, with the first side's
     * document, map and validator listed before the second side's.
     */
    public static final boolean s_equals(XBRLDocument bdoc1, XBRLDocument bdoc2, DocumentFragment frag1, DocumentFragment frag2, ExiElementMap exiMap1, XBRLValidator v1, ExiElementMap exiMap2, XBRLValidator v2, URIMap namespaceURIMap, boolean mode) {
        return XBRLUtils.s_equals(bdoc1, bdoc2, frag1, frag2, exiMap1, v1, exiMap2, v2, namespaceURIMap, mode);
    }

    /**
     * Compares two lexical values by their XML Schema primitive type through XBRLUtils. Two null
     * values are equal and exactly one null is unequal, so the typed comparison only ever sees two
     * non-null strings.
     */
    public static final boolean x_equals(XBRLDocument bdoc1, XBRLDocument bdoc2, String value1, String value2, int primitiveType, URIMap namespaceURIMap) {
        if (value1 == null && value2 == null) {
            return true;
        }

        if (value1 == null || value2 == null) {
            return false;
        }

        return XBRLUtils.x_equals_int(bdoc1, bdoc2, value1, value2, primitiveType, namespaceURIMap);
    }

    /**
     * Resource comparison without a root info or owner documents; whether values are compared
     * comes from the option's use-resource-values flag. Because info and both documents are null,
     * hasElements is false and labels and footnotes fall back to their string forms.
     */
    public static final boolean equals(Resource r1, Resource r2, InnerInformation innerInfo, DiffOption option) {
        return DiffUtils.isEquivalent(null, r1, r2, null, null, innerInfo, option, option.isUseResourceValuesEnabled());
    }

    /**
     * Decides whether two resources (labels, references, footnotes) correspond. Identity and null
     * checks come first, then the resource types must match. When mode is false, equal languages
     * alone make the resources equivalent, so the value comparison below only runs when mode is
     * true or the languages differ.
     */
    public static final boolean isEquivalent(XBRLRootDiffInfo info, Resource r1, Resource r2, XBRLDocument doc1, XBRLDocument doc2, InnerInformation innerInfo, DiffOption option, boolean mode) {
        if (r1 == r2) {
            return true;
        }

        if (r1 == null || r2 == null) {
            return false;
        }

        // Resources of different kinds never correspond, whatever their content.
        if (r1.getResourceType() != r2.getResourceType()) {
            return false;
        }

        // With mode false, two labels in the same language count as the same resource even if
        // their text differs; for example two English labels with different wording pass here.
        if (!mode && equals(r1.getLanguage(), r2.getLanguage())) {
            return true;
        }

        // 4: label, 5: reference, 6: footnote
        if (r1.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
            Label label1 = (Label)r1;
            Label label2 = (Label)r2;

            // Structured comparison of the label's child elements needs a root info and both
            // documents; without them the serialized label content is compared as text.
            if (hasElements(info, label1, label2, doc1, doc2)) {
                return s_equals(info, doc1, doc2, label1.getLabelElements(), label2.getLabelElements(), innerInfo, false);
            } else {
                return equals(label1.getLabelElementsAsString(), label2.getLabelElementsAsString());
            }
        } else if (r1.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
            Reference reference1 = (Reference)r1;
            Reference reference2 = (Reference)r2;

            PartList parts1 = reference1.getParts();
            PartList parts2 = reference2.getParts();

            // The part comparison below would register its diff infos in innerInfo; registration
            // is switched off so this yes/no test leaves none behind, and the finally block
            // restores the caller's setting even if the comparison throws.
            boolean registEnabled = innerInfo.isRegistEnabled();
            try {
                innerInfo.setRegistEnabled(false);

                // References are equal when pairing their parts yields no differing part, that is
                // when the returned list is empty. info is cast to TaxonomySetDiffInfo; a null
                // info passes the cast unchanged.
                DiffInfoList diffList = getPartDiffInfoList((TaxonomySetDiffInfo)info, null, parts1, parts2, doc1, doc2, innerInfo, option);
                return (diffList.size() == 0);
            } finally {
                innerInfo.setRegistEnabled(registEnabled);
            }
        } else if (r1.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
            Footnote footnote1 = (Footnote)r1;
            Footnote footnote2 = (Footnote)r2;

            if (hasElements(info, footnote1, footnote2, doc1, doc2)) {
                return s_equals(info, doc1, doc2, footnote1.getFootnoteElements(), footnote2.getFootnoteElements(), innerInfo, false);
            } else {
                return equals(footnote1.getFootnoteElementsAsString(), footnote2.getFootnoteElementsAsString());
            }
        }

        // Resource types other than label, reference and footnote match on type alone.
        return true;
    }


    /**
     * General dispatcher used where only Object is known. Each branch tests both arguments for the
     * same type and hands them to the specific rule; the first matching branch wins, so an
     * ElementDecl, which can also be a Particle, is judged by the ElementDecl rule and never
     * reaches the Particle branch.
     */
    public static final boolean isEquivalent(XBRLRootDiffInfo info, Object o1, Object o2, InnerInformation innerInfo, DiffOption option) {
        if (o1 == o2) { return true; }
        if (o1 == null || o2 == null) { return false; }

        // All five maps are read up front because several branches, the String branch in
        // particular, need different ones.
        URIMap namespaceURIMap = innerInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = innerInfo.getSystemIdMap();

        URIMap xlinkRoleMap = innerInfo.getXLinkRoleMap();
        URIMap arcroleMap = innerInfo.getArcroleMap();
        URIMap resourceRoleMap = innerInfo.getResourceRoleMap();

        if (o1 instanceof ElementDecl && o2 instanceof ElementDecl) {
            return DiffUtils.isEquivalent((ElementDecl)o1, (ElementDecl)o2, innerInfo, option);
        }
        if (o1 instanceof GroupDecl && o2 instanceof GroupDecl) {
            return equivalentGroupDecl((GroupDecl)o1, (GroupDecl)o2, namespaceURIMap);
        }
        if (o1 instanceof AttrDecl && o2 instanceof AttrDecl) {
            return equivalentAttrDecl((AttrDecl)o1, (AttrDecl)o2, namespaceURIMap);
        }
        if (o1 instanceof AnyAttr && o2 instanceof AnyAttr) {
            return equivalentAnyAttr((AnyAttr)o1, (AnyAttr)o2, namespaceURIMap);
        }
        if (o1 instanceof AttrGroupDecl && o2 instanceof AttrGroupDecl) {
            return equivalentAttrGroupDecl((AttrGroupDecl)o1, (AttrGroupDecl)o2, namespaceURIMap);
        }
        if (o1 instanceof AttrGroupRef && o2 instanceof AttrGroupRef) {
            return isEquivalent((AttrGroupRef)o1, (AttrGroupRef)o2, innerInfo, option);
        }
        if (o1 instanceof SimpleType && o2 instanceof SimpleType) {
            return equivalentSimpleType((SimpleType)o1, (SimpleType)o2, namespaceURIMap);
        }
        if (o1 instanceof ContentType && o2 instanceof ContentType) {
            return equivalentContentType((ContentType)o1, (ContentType)o2, namespaceURIMap);
        }
        if (o1 instanceof RelationLink && o2 instanceof RelationLink) {
            return equivalentRelationLink((RelationLink)o1, (RelationLink)o2, innerInfo, option);
        }
        if (o1 instanceof XSDocumentation && o2 instanceof XSDocumentation) {
            return DiffUtils.isEquivalent(info, (XSDocumentation)o1, (XSDocumentation)o2, null, null, innerInfo, option);
        }
        // XMLSchema documents arrive here too; equivalentDocument gives schemas their own
        // target-namespace rule before falling back to system ids.
        if (o1 instanceof XBRLDocument && o2 instanceof XBRLDocument) {
            return equivalentDocument((XBRLDocument)o1, (XBRLDocument)o2, namespaceURIMap, systemIdMap);
        }
        if (o1 instanceof DTSPartModel && o2 instanceof DTSPartModel) {
            return DiffUtils.isEquivalent((DTSPartModel)o1, (DTSPartModel)o2, innerInfo, option);
        }
        // Link models are compared with the owner-document check governed by the option's
        // use-owner-document-of-link flag.
        if (o1 instanceof RelationLinkModel && o2 instanceof RelationLinkModel) {
            return DiffUtils.isEquivalent((RelationLinkModel)o1, (RelationLinkModel)o2, innerInfo, option, option.isUseOwnerDocumentOfLinkEnabled());
        }
        if (o1 instanceof ResourceLinkModel && o2 instanceof ResourceLinkModel) {
            return DiffUtils.isEquivalent(info, (ResourceLinkModel)o1, (ResourceLinkModel)o2, innerInfo, option, option.isUseOwnerDocumentOfLinkEnabled(), option.isUseResourceValuesEnabled());
        }
        if (o1 instanceof Documentation && o2 instanceof Documentation) {
            return DiffUtils.isEquivalent((Documentation)o1, (Documentation)o2, innerInfo, option);
        }
        if (o1 instanceof InstanceElement && o2 instanceof InstanceElement) {
            return DiffUtils.isEquivalent(info, (InstanceElement)o1, (InstanceElement)o2, innerInfo, option);
        }
        if (o1 instanceof Particle && o2 instanceof Particle) {
            return DiffUtils.isEquivalent((Particle)o1, (Particle)o2, innerInfo, option);
        }
        if (o1 instanceof Facet && o2 instanceof Facet) {
            return equivalentFacet((Facet)o1, (Facet)o2, namespaceURIMap);
        }
        // A string may be a namespace, a system id or a role URI, so each first-side mapping is
        // tried in turn and any hit is enough. Example: if s1 is a namespace the namespace map
        // sends to s2, the first test returns true and the other maps are never consulted.
        if (o1 instanceof String && o2 instanceof String) {
            String s1 = (String)o1;
            String s2 = (String)o2;

            String s_s1;
            String s_s2;

            s_s1 = namespaceURIMap.getSecondURI(s1);
            if (s_s1.equals(s2)) { return true; }

            // System ids are compared as the mapped first id against the second id in escaped
            // absolute form, the same normalization equivalentDocument uses.
            s_s1 = systemIdMap.getSecondSystemId(s1);
            s_s2 = systemIdMap.getEscapedAbsoluteURI(s2);
            if (s_s1.equals(s_s2)) { return true; }

            s_s1 = xlinkRoleMap.getSecondURI(s1);
            if (s_s1.equals(s2)) { return true; }

            s_s1 = arcroleMap.getSecondURI(s1);
            if (s_s1.equals(s2)) { return true; }

            s_s1 = resourceRoleMap.getSecondURI(s1);
            if (s_s1.equals(s2)) { return true; }

            return false;
        }

        // Any other type, or two objects of different types that no branch above pairs, fall back
        // to Object.equals.
        return o1.equals(o2);
    }


    /**
     * Element declarations are first looked up in the DiffInfoMap: if ed1 has a registered
     * decision, that decision is final even when names would match. Otherwise they match when
     * local names are equal and ed1's namespace, translated to the second side, equals ed2's
     * namespace.
     */
    public static boolean isEquivalent(ElementDecl ed1, ElementDecl ed2, InnerInformation innerInfo, DiffOption option) {
        if (ed1 == ed2) { return true; }
        if (ed1 == null || ed2 == null) { return false; }

        DiffInfoMap diffInfoMap = innerInfo.getDiffInfoMap();
        if (diffInfoMap.containsEquivalent(ed1)) {
            return diffInfoMap.isEquivalent(ed1, ed2);
        } else {
            String name1 = ed1.getName();
            String name2 = ed2.getName();

            String namespaceURI1 = ed1.getNamespace();
            String namespaceURI2 = ed2.getNamespace();

            // Example: with the namespace map sending urn:v1 to urn:v2, {urn:v1}Assets matches
            // {urn:v2}Assets but not {urn:v1}Assets.
            return equals(name1, name2) && equals(innerInfo.getNamespaceURIMap().getSecondURI(namespaceURI1), namespaceURI2);
        }
    }


    /**
     * Anchors that are element declarations take the DiffInfoMap-aware element rule; other anchors
     * are compared by the name and namespace that XWandUtils extracts, with the first namespace
     * translated to the second side.
     */
    public static boolean isEquivalent(Anchor anchor1, Anchor anchor2, InnerInformation innerInfo, DiffOption option) {
        if (anchor1 == anchor2) { return true; }
        if (anchor1 == null || anchor2 == null) { return false; }

        if (anchor1 instanceof ElementDecl && anchor2 instanceof ElementDecl) {
            return DiffUtils.isEquivalent((ElementDecl)anchor1, (ElementDecl)anchor2, innerInfo, option);
        }

        String name1 = XWandUtils.getName(anchor1);
        String name2 = XWandUtils.getName(anchor2);

        String namespaceURI1 = XWandUtils.getNamespace(anchor1);
        String namespaceURI2 = XWandUtils.getNamespace(anchor2);

        return equals(name1, name2) && equals(innerInfo.getNamespaceURIMap().getSecondURI(namespaceURI1), namespaceURI2);
    }


    /**
     * Element references match when the declarations they point to match under the
     * element-declaration rule; nothing else on the reference is compared.
     */
    public static final boolean isEquivalent(ElementRef er1, ElementRef er2, InnerInformation innerInfo, DiffOption option) {
        if (er1 == er2) {
            return true;
        }

        if (er1 == null || er2 == null) {
            return false;
        }

        ElementDecl ed1 = er1.getElementDecl();
        ElementDecl ed2 = er2.getElementDecl();

        return DiffUtils.isEquivalent(ed1, ed2, innerInfo, option);
    }


    /**
     * Named model groups match on local name plus translated namespace.
     */
    private static boolean equivalentGroupDecl(GroupDecl gd1, GroupDecl gd2, URIMap namespaceURIMap) {
        if (gd1 == gd2) { return true; }
        if (gd1 == null || gd2 == null) { return false; }

        String name1 = gd1.getName();
        String name2 = gd2.getName();

        String namespaceURI1 = gd1.getNamespace();
        String namespaceURI2 = gd2.getNamespace();

        return equals(name1, name2) && equals(namespaceURIMap.getSecondURI(namespaceURI1), namespaceURI2);
    }


    /**
     * Group references are resolved to their declarations before comparison.
     */
    public static final boolean isEquivalent(GroupRef er1, GroupRef er2, InnerInformation innerInfo, DiffOption option) {
        if (er1 == er2) { return true; }
        if (er1 == null || er2 == null) { return false; }

        GroupDecl gd1 = er1.getGroupDecl();
        GroupDecl gd2 = er2.getGroupDecl();

        return equivalentGroupDecl(gd1, gd2, innerInfo.getNamespaceURIMap());
    }


    /**
     * Attribute wildcards match when their namespace lists agree: the first list is split, each
     * entry translated to the second side and rejoined with single spaces, and the second list is
     * normalized by StringUtils before a plain string comparison.
     */
    private static final boolean equivalentAnyAttr(AnyAttr aa1, AnyAttr aa2, URIMap namespaceURIMap) {
        if (aa1 == aa2) { return true; }
        if (aa1 == null || aa2 == null) { return false; }

        String namespace1 = aa1.getNamespace();
        String namespace2 = aa2.getNamespace();

        String namespace1_s = getSecondURIOfAny(namespace1, namespaceURIMap);
        String namespace2_s = StringUtils.getNormalizedURIOfAny(namespace2);

        return equals(namespace1_s, namespace2_s);
    }

    /**
     * Attribute declarations match in any of three ways, tested in one expression: the same
     * non-null local name; the same ref target, with the first ref namespace translated; or all
     * six name and ref fields null on both sides. Example: two ref attributes pointing to
     * {urn:a}lang, with urn:a mapped to itself, match even though both names are null.
     */
    private static final boolean equivalentAttrDecl(AttrDecl ad1, AttrDecl ad2, URIMap namespaceURIMap) {
        if (ad1 == ad2) { return true; }
        if (ad1 == null || ad2 == null) { return false; }

        String name1 = ad1.getName();

        String refNamespaceURI1 = ad1.getRefNamespaceURI();
        String refNamespaceURI1_s = namespaceURIMap.getSecondURI(refNamespaceURI1);
        String refLocalName1 = ad1.getRefLocalName();

        String name2 = ad2.getName();

        String refNamespaceURI2 = ad2.getRefNamespaceURI();
        String refLocalName2 = ad2.getRefLocalName();

        // The ref test only runs when the first side supplies both a translated ref namespace and
        // a ref local name; a first side with neither a name nor a complete ref can only match
        // through the all-null test.
        if ((name1 != null && name1.equals(name2)) || (refNamespaceURI1_s != null && refLocalName1 != null && refLocalName1.equals(refLocalName2) && refNamespaceURI1_s.equals(refNamespaceURI2)) || (name1 == null && refNamespaceURI1_s == null && refLocalName1 == null && name2 == null && refNamespaceURI2 == null && refLocalName2 == null)) {
            return true;
        }

        return false;
    }

    /**
     * Package-visible entry to the private attribute rule, used by the comparator in
     * getAttrDeclDiffInfoList.
     */
    static boolean isAttrDeclEquivalent(AttrDecl ad1, AttrDecl ad2, URIMap namespaceURIMap) {
        return equivalentAttrDecl(ad1, ad2, namespaceURIMap);
    }


    /**
     * Attribute groups match on local name plus translated namespace, like the other named
     * declarations.
     */
    private static boolean equivalentAttrGroupDecl(AttrGroupDecl ad1, AttrGroupDecl ad2, URIMap namespaceURIMap) {
        if (ad1 == ad2) { return true; }
        if (ad1 == null || ad2 == null) { return false; }

        String name1 = ad1.getName();
        String name2 = ad2.getName();

        String namespace1 = ad1.getNamespace();
        String namespace2 = ad2.getNamespace();

        return equals(name1, name2) && equals(namespaceURIMap.getSecondURI(namespace1), namespace2);
    }


    /**
     * Attribute group references are resolved to their declarations, then compared with the
     * attribute-group rule.
     */
    public static final boolean isEquivalent(AttrGroupRef er1, AttrGroupRef er2, InnerInformation innerInfo, DiffOption option) {
        if (er1 == er2) { return true; }
        if (er1 == null || er2 == null) { return false; }

        AttrGroupDecl agd1 = er1.getAttrGroupDecl();
        AttrGroupDecl agd2 = er2.getAttrGroupDecl();

        return equivalentAttrGroupDecl(agd1, agd2, innerInfo.getNamespaceURIMap());
    }


    /**
     * Simple types match on local name plus translated namespace; their restrictions and facets
     * play no part in pairing.
     */
    private static boolean equivalentSimpleType(SimpleType st1, SimpleType st2, URIMap namespaceURIMap) {
        if (st1 == st2) { return true; }
        if (st1 == null || st2 == null) { return false; }

        String name1 = st1.getName();
        String name2 = st2.getName();

        String namespace1 = st1.getNamespace();
        String namespace1_s = namespaceURIMap.getSecondURI(namespace1);
        String namespace2 = st2.getNamespace();

        return equals(name1, name2) && equals(namespace1_s, namespace2);
    }


    /**
     * Content types must also be of the same content-type kind, so a simple-content and a
     * complex-content type with the same name are not paired.
     */
    private static boolean equivalentContentType(ContentType ct1, ContentType ct2, URIMap namespaceURIMap) {
        if (ct1 == ct2) { return true; }
        if (ct1 == null || ct2 == null) { return false; }

        String name1 = ct1.getName();
        String name2 = ct2.getName();

        String namespace1 = ct1.getNamespace();
        String namespace1_s = namespaceURIMap.getSecondURI(namespace1);
        String namespace2 = ct2.getNamespace();

        return (ct1.getContentType() == ct2.getContentType())
                && equals(name1, name2) && equals(namespace1_s, namespace2);
    }


    /**
     * Particles must share a particle type before any detailed test; the branches below compare by
     * what each kind refers to, and a kind none of them handles counts as not equivalent.
     */
    public static final boolean isEquivalent(Particle p1, Particle p2, InnerInformation innerInfo, DiffOption option) {
        if (p1 == p2) { return true; }
        if (p1 == null || p2 == null) { return false; }

        if (p1.getParticleType() != p2.getParticleType()) { return false; }

        URIMap namespaceURIMap = innerInfo.getNamespaceURIMap();

        // model groups are always equivalent
        if (p1.getParticleType() == Particle.PARTICLE_TYPE_CHOICE || p1.getParticleType() == Particle.PARTICLE_TYPE_SEQUENCE || p1.getParticleType() == Particle.PARTICLE_TYPE_ALL) { return true; }

        // An element reference is judged by its target declaration, which lets a DiffInfoMap
        // decision for that declaration apply.
        if (p1.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
            ElementRef er1 = (ElementRef)p1;
            ElementRef er2 = (ElementRef)p2;

            return DiffUtils.isEquivalent(er1.getElementDecl(), er2.getElementDecl(), innerInfo, option);
        }

        // A local element declaration inside a content model is compared by name only; its
        // namespace is not consulted.
        if (p1.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
            ElementDecl ed1 = (ElementDecl)p1;
            ElementDecl ed2 = (ElementDecl)p2;

            return equals(ed1.getName(), ed2.getName());
        }

        // Element wildcards use the same namespace-list translation as equivalentAnyAttr.
        if (p1.getParticleType() == Particle.PARTICLE_TYPE_ANY) {
            Any an1 = (Any)p1;
            Any an2 = (Any)p2;

            String namespace1 = an1.getNamespace();
            String namespace2 = an2.getNamespace();

            String namespace1_s = getSecondURIOfAny(namespace1, namespaceURIMap);
            String namespace2_s = StringUtils.getNormalizedURIOfAny(namespace2);

            return equals(namespace1_s, namespace2_s);
        }

        if (p1.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
            GroupRef er1 = (GroupRef)p1;
            GroupRef er2 = (GroupRef)p2;

            GroupDecl gd1 = er1.getGroupDecl();
            GroupDecl gd2 = er2.getGroupDecl();

            return equivalentGroupDecl(gd1, gd2, namespaceURIMap);
        }

        return false;
    }


    /**
     * Facets match when the facet kind and the raw value strings are equal; enumeration values are
     * not compared by primitive type here, unlike in the comparator of getFacetDiffInfoList.
     */
    private static final boolean equivalentFacet(Facet f1, Facet f2, URIMap namespaceURIMap) {
        if (f1 == f2) { return true; }
        if (f1 == null || f2 == null) { return false; }

        if (f1.getFacetType() != f2.getFacetType()) { return false; }

        String v1 = f1.getValue();
        String v2 = f2.getValue();

        return equals(v1, v2);
    }


    /**
     * Schema annotation documentation: when documentation values are not compared, a matching
     * language is enough; otherwise, or if the languages differ, the annotation content is
     * compared structurally when info and both documents allow it, else as text.
     */
    public static final boolean isEquivalent(XBRLRootDiffInfo info, XSDocumentation doc1, XSDocumentation doc2, XBRLDocument bdoc1, XBRLDocument bdoc2, InnerInformation innerInfo, DiffOption option) {
        if (doc1 == doc2) { return true; }
        if (doc1 == null || doc2 == null) { return false; }

        boolean hasElements = hasElements(info, doc1, doc2, bdoc1, bdoc2);

        return ((!option.isUseDocumentationValuesEnabled()) && equals(doc1.getLanguage(), doc2.getLanguage())) || (hasElements ? s_equals(info, bdoc1, bdoc2, doc1.getAnnotationElements(), doc2.getAnnotationElements(), innerInfo, false) : equals(doc1.getAnnotationElementsAsString(), doc2.getAnnotationElementsAsString()));
    }


    /**
     * Arcrole types match only when declared in corresponding schemas and their arcrole URIs agree
     * after mapping the first URI through the arcrole map.
     */
    public static final boolean isEquivalent(ArcroleType ar1, ArcroleType ar2, InnerInformation innerInfo, DiffOption option) {
        if (ar1 == ar2) { return true; }
        if (ar1 == null || ar2 == null) { return false; }

        XMLSchema schema1 = ar1.getOwnerXMLSchema();
        XMLSchema schema2 = ar2.getOwnerXMLSchema();

        if (!equivalentDocument(schema1, schema2, innerInfo.getNamespaceURIMap(), innerInfo.getSystemIdMap())) { return false; }

        String arcroleURI1 = ar1.getArcroleURI();
        String arcroleURI1_s = innerInfo.getArcroleMap().getSecondURI(arcroleURI1);

        String arcroleURI2 = ar2.getArcroleURI();

        return equals(arcroleURI1_s, arcroleURI2);
    }


    /**
     * Role types are first tied to corresponding schemas; the first role URI is then translated
     * through both the extended-link role map and the resource role map, and a match through
     * either is enough.
     */
    public static final boolean isEquivalent(RoleType rl1, RoleType rl2, InnerInformation innerInfo, DiffOption option) {
        if (rl1 == rl2) { return true; }
        if (rl1 == null || rl2 == null) { return false; }

        XMLSchema schema1 = rl1.getOwnerXMLSchema();
        XMLSchema schema2 = rl2.getOwnerXMLSchema();

        if (!equivalentDocument(schema1, schema2, innerInfo.getNamespaceURIMap(), innerInfo.getSystemIdMap())) { return false; }

        String roleURI1 = rl1.getRoleURI();

        String roleURI1_s1 = innerInfo.getXLinkRoleMap().getSecondURI(roleURI1);
        String roleURI1_s2 = innerInfo.getResourceRoleMap().getSecondURI(roleURI1);

        String roleURI2 = rl2.getRoleURI();

        return equals(roleURI1_s1, roleURI2) || equals(roleURI1_s2, roleURI2);
    }


    /**
     * Relation-link endpoints match when they belong to the same link type and their anchors match
     * under the anchor rule.
     */
    private static boolean equivalentRelationLink(RelationLink rl1, RelationLink rl2, InnerInformation innerInfo, DiffOption option) {
        if (rl1 == rl2) { return true; }
        if (rl1 == null || rl2 == null) { return false; }

        Anchor anchor1 = rl1.getAnchor();
        Anchor anchor2 = rl2.getAnchor();

        return (rl1.getLinkType() == rl2.getLinkType()) &&
            DiffUtils.isEquivalent(anchor1, anchor2, innerInfo, option);
    }


    /**
     * Public entry for document equivalence, using innerInfo's namespace and system-id maps.
     */
    public static final boolean isEquivalent(XBRLDocument doc1, XBRLDocument doc2, InnerInformation innerInfo, DiffOption option) {
        return equivalentDocument(doc1, doc2, innerInfo.getNamespaceURIMap(), innerInfo.getSystemIdMap());
    }

    /**
     * Schemas are tried first by the target namespace of their including schema, translated to the
     * second side, and then by system id, so a schema found at a different URL still matches if
     * that namespace corresponds. Any other document, or a schema against a non-schema, is matched
     * by system id alone: the first id mapped to the second side against the second id in escaped
     * absolute form.
     */
    private static final boolean equivalentDocument(XBRLDocument doc1, XBRLDocument doc2, URIMap uriMap, SystemIdMap systemIdMap) {
        if (doc1 == doc2) { return true; }
        if (doc1 == null || doc2 == null) { return false; }

        // 2: XML schema
        if (doc1.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA && doc2.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            XMLSchema schema1 = (XMLSchema)doc1;
            XMLSchema schema2 = (XMLSchema)doc2;

            // compares the target namespace of the including schema
            return equals(uriMap.getSecondURI(schema1.getTargetNamespaceOfIncludingSchema()), schema2.getTargetNamespaceOfIncludingSchema()) || equals(systemIdMap.getSecondSystemId(schema1.getSystemId()), systemIdMap.getEscapedAbsoluteURI(schema2.getSystemId()));
        }

        return equals(systemIdMap.getSecondSystemId(doc1.getSystemId()), systemIdMap.getEscapedAbsoluteURI(doc2.getSystemId()));
    }



    /**
     * Two DTS part models match when the link type, the included flag, and both the parent and
     * child documents correspond.
     */
    public static final boolean isEquivalent(DTSPartModel m1, DTSPartModel m2, InnerInformation innerInfo, DiffOption option) {
        if (m1 == m2) { return true; }
        if (m1 == null || m2 == null) { return false; }

        URIMap namespaceURIMap = innerInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = innerInfo.getSystemIdMap();

        short a_linkType = m1.getLinkType();
        boolean a_included = m1.isIncluded();

        XBRLDocument a_parentDocument = m1.getParentDocument();
        XBRLDocument a_childDocument = m1.getChildDocument();

        short b_linkType = m2.getLinkType();
        boolean b_included = m2.isIncluded();

        XBRLDocument b_parentDocument = m2.getParentDocument();
        XBRLDocument b_childDocument = m2.getChildDocument();

        return (a_linkType == b_linkType) && (a_included == b_included) && equivalentDocument(a_parentDocument, b_parentDocument, namespaceURIMap, systemIdMap) && equivalentDocument(a_childDocument, b_childDocument, namespaceURIMap, systemIdMap);
    }


    /**
     * Relation link models match only if every check passes: both anchors, the owner documents
     * when ownerMode is true, the extended-link role, the arcrole, and, where both anchors at an
     * end are resources, the locator ids at that end. Parent and child relation links, link
     * information, arc and owner XLink declaration are read without null checks, so each model
     * must supply all of them.
     */
    public static final boolean isEquivalent(RelationLinkModel rr1, RelationLinkModel rr2, InnerInformation innerInfo, DiffOption option, boolean ownerMode) {
        if (rr1 == rr2) { return true; }
        if (rr1 == null || rr2 == null) { return false; }

        URIMap namespaceURIMap = innerInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = innerInfo.getSystemIdMap();

        URIMap xlinkRoleMap = innerInfo.getXLinkRoleMap();
        URIMap arcroleMap = innerInfo.getArcroleMap();

        RelationLink parentRelationLink1 = rr1.getParentRelationLink();
        Anchor parantAnchor1 = parentRelationLink1.getAnchor();

        RelationLink childRelationLink1 = rr1.getChildRelationLink();
        Anchor childAnchor1 = childRelationLink1.getAnchor();

        LinkInformation linkInfo1 = rr1.getLinkInformation();
        Arc arc1 = linkInfo1.getArc();
        Locator srcLoc1 = linkInfo1.getSrcLocator();
        Locator destLoc1 = linkInfo1.getDestLocator();

        XLinkDecl xlinkDecl1 = arc1.getOwnerXLinkDecl();
        XBRLDocument ownerDocument1 = xlinkDecl1.getOwnerDocument();

        RelationLink parentRelationLink2 = rr2.getParentRelationLink();
        Anchor parentAnchor2 = parentRelationLink2.getAnchor();

        RelationLink childRelationLink2 = rr2.getChildRelationLink();
        Anchor childAnchor2 = childRelationLink2.getAnchor();

        LinkInformation linkInfo2 = rr2.getLinkInformation();
        Arc arc2 = linkInfo2.getArc();
        Locator srcLoc2 = linkInfo2.getSrcLocator();
        Locator destLoc2 = linkInfo2.getDestLocator();

        XLinkDecl xlinkDecl2 = arc2.getOwnerXLinkDecl();
        XBRLDocument ownerDocument2 = xlinkDecl2.getOwnerDocument();

        // Locator ids are compared only when the anchors at that end are ResourceAnchors on both
        // sides; isResource1 covers the parent (source) end and isResource2 the child
        // (destination) end.
        boolean isResource1 = parantAnchor1 instanceof ResourceAnchor && parentAnchor2 instanceof ResourceAnchor;
        boolean isResource2 = childAnchor1 instanceof ResourceAnchor && childAnchor2 instanceof ResourceAnchor;

        // The && chain stops at the first failing term, so role and id checks run only for pairs
        // whose anchors already match.
        return DiffUtils.isEquivalent(childAnchor1, childAnchor2, innerInfo, option) && DiffUtils.isEquivalent(parantAnchor1, parentAnchor2, innerInfo, option) && ((!ownerMode) || equivalentDocument(ownerDocument1, ownerDocument2, namespaceURIMap, systemIdMap)) && equals(xlinkRoleMap.getSecondURI(xlinkDecl1.getRole()), xlinkDecl2.getRole()) && ((!isResource2 || (equals(destLoc1.getId(), destLoc2.getId())))) && equals(arcroleMap.getSecondURI(arc1.getArcrole()), arc2.getArcrole()) && ((!isResource1 || equals(srcLoc1.getId(), srcLoc2.getId())));
    }


    /**
     * Resource link models match when the anchors, the owner documents (if ownerMode), the
     * extended-link role, the resource role of the destination locator, the arcrole and, for
     * resource anchors, the source locator ids agree, and finally the resources themselves pass
     * the resource rule with valueMode as its mode.
     */
    public static final boolean isEquivalent(XBRLRootDiffInfo info, ResourceLinkModel rr1, ResourceLinkModel rr2, InnerInformation innerInfo, DiffOption option, boolean ownerMode, boolean valueMode) {
        if (rr1 == rr2) { return true; }
        if (rr1 == null || rr2 == null) { return false; }

        URIMap namespaceURIMap = innerInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = innerInfo.getSystemIdMap();

        URIMap xlinkRoleMap = innerInfo.getXLinkRoleMap();
        URIMap arcroleMap = innerInfo.getArcroleMap();
        URIMap resourceRoleMap = innerInfo.getResourceRoleMap();

        Anchor anchor1 = rr1.getAnchor();
        Resource resource1 = rr1.getResource();

        LinkInformation linkInfo1 = rr1.getLinkInformation();
        Arc arc1 = linkInfo1.getArc();
        Locator srcLoc1 = linkInfo1.getSrcLocator();

        // The destination locator comes from the first link information the resource link lists
        // for this anchor and resource, falling back to the model's own link information when that
        // list is empty; arc1 and srcLoc1 were read before this reassignment, so they still come
        // from the model's own link information.
        LinkInformationList linkInfoList1 = rr1.getResourceLink().getLinkInformationList(anchor1, resource1);
        linkInfo1 = linkInfoList1.size() > 0 ? linkInfoList1.get(0) : linkInfo1;
        Locator destLoc1 = linkInfo1.getDestLocator();

        XLinkDecl xlinkDecl1 = arc1.getOwnerXLinkDecl();
        XBRLDocument ownerDocument1 = xlinkDecl1.getOwnerDocument();

        Anchor anchor2 = rr2.getAnchor();
        Resource resource2 = rr2.getResource();

        LinkInformation linkInfo2 = rr2.getLinkInformation();
        Arc arc2 = linkInfo2.getArc();
        Locator srcLoc2 = linkInfo2.getSrcLocator();

        LinkInformationList linkInfoList2 = rr2.getResourceLink().getLinkInformationList(anchor2, resource2);
        linkInfo2 = linkInfoList2.size() > 0 ? linkInfoList2.get(0) : linkInfo2;
        Locator destLoc2 = linkInfo2.getDestLocator();

        XLinkDecl xlinkDecl2 = arc2.getOwnerXLinkDecl();
        XBRLDocument ownerDocument2 = xlinkDecl2.getOwnerDocument();

        boolean isResource1 = anchor1 instanceof ResourceAnchor && anchor2 instanceof ResourceAnchor;

        // The resource comparison is last, so it, and any fragment comparison inside it, runs only
        // when every other test has passed.
        return isEquivalent(anchor1, anchor2, innerInfo, option) && ((!ownerMode) || equivalentDocument(ownerDocument1, ownerDocument2, namespaceURIMap, systemIdMap)) && equals(xlinkRoleMap.getSecondURI(xlinkDecl1.getRole()), xlinkDecl2.getRole()) && equals(resourceRoleMap.getSecondURI(destLoc1.getRole()), destLoc2.getRole()) && equals(arcroleMap.getSecondURI(arc1.getArcrole()), arc2.getArcrole()) && ((!isResource1 || equals(srcLoc1.getId(), srcLoc2.getId()))) && isEquivalent(info, resource1, resource2, ownerDocument1, ownerDocument2, innerInfo, option, valueMode);
    }


    /**
     * Isolated link information matches on anchor, owner document (always checked here, with no
     * ownerMode switch), extended-link role, and locator id when both anchors are resources.
     */
    public static final boolean isEquivalent(IsolatedLinkInformation lr1, IsolatedLinkInformation lr2, InnerInformation innerInfo, DiffOption option) {
        if (lr1 == lr2) { return true; }
        if (lr1 == null || lr2 == null) { return false; }

        URIMap namespaceURIMap = innerInfo.getNamespaceURIMap();
        SystemIdMap systemIdMap = innerInfo.getSystemIdMap();

        URIMap xlinkRoleMap = innerInfo.getXLinkRoleMap();

        Anchor anchor1 = lr1.getAnchor();

        Locator loc1 = lr1.getLocator();

        XLinkDecl xlinkDecl1 = lr1.getOwnerXLinkDecl();
        XBRLDocument ownerDocument1 = xlinkDecl1.getOwnerDocument();

        Anchor anchor2 = lr2.getAnchor();

        Locator loc2 = lr2.getLocator();

        XLinkDecl xlinkDecl2 = lr2.getOwnerXLinkDecl();
        XBRLDocument ownerDocument2 = xlinkDecl2.getOwnerDocument();

        boolean isResource1 = anchor1 instanceof ResourceAnchor && anchor2 instanceof ResourceAnchor;

        return isEquivalent(anchor1, anchor2, innerInfo, option) && equivalentDocument(ownerDocument1, ownerDocument2, namespaceURIMap, systemIdMap) && equals(xlinkRoleMap.getSecondURI(xlinkDecl1.getRole()), xlinkDecl2.getRole()) && ((!isResource1 || equals(loc1.getId(), loc2.getId())));
    }


    /**
     * Generic documentation matches on language alone when documentation values are not compared;
     * otherwise, or if the languages differ, equal values decide.
     */
    public static final boolean isEquivalent(Documentation doc1, Documentation doc2, InnerInformation innerInfo, DiffOption option) {
        if (doc1 == doc2) { return true; }
        if (doc1 == null || doc2 == null) { return false; }

        return ((!option.isUseDocumentationValuesEnabled()) && equals(doc1.getLanguage(), doc2.getLanguage())) || equals(doc1.getValue(), doc2.getValue());
    }


    /**
     * Instance elements are checked from numeric items through non-numeric and other items to user
     * elements, and the first branch whose type both arguments share decides; each branch compares
     * name and translated namespace plus whatever else identifies that kind of fact.
     */
    public static final boolean isEquivalent(XBRLRootDiffInfo info, InstanceElement ie1, InstanceElement ie2, InnerInformation innerInfo, DiffOption option) {
        if (ie1 == ie2) { return true; }
        if (ie1 == null || ie2 == null) { return false; }

        URIMap namespaceURIMap = innerInfo.getNamespaceURIMap();

        if (ie1 instanceof NumericItem && ie2 instanceof NumericItem) {
            NumericItem numItem1 = (NumericItem)ie1;
            NumericItem numItem2 = (NumericItem)ie2;

            Context context1 = numItem1.getContext();
            Context context2 = numItem2.getContext();

            Unit unit1 = numItem1.getUnit();
            Unit unit2 = numItem2.getUnit();

            // Numeric facts match on concept, context and unit, not on value, so a changed amount
            // shows as a modification of the same fact.
            return equals(numItem1.getName(), numItem2.getName()) && equals(namespaceURIMap.getSecondURI(numItem1.getNamespace()), numItem2.getNamespace()) && isEquivalent(info, context1, context2, innerInfo, option) && isEquivalent(info, unit1, unit2, innerInfo, option);
        } else if (ie1 instanceof NonNumericItem && ie2 instanceof NonNumericItem) {
            NonNumericItem numItem1 = (NonNumericItem)ie1;
            NonNumericItem numItem2 = (NonNumericItem)ie2;

            Context context1 = numItem1.getContext();
            Context context2 = numItem2.getContext();

            // For non-numeric facts the language acts as an extra key: equal languages match, and
            // otherwise equal specified values do. Example: an English and a French fact for the
            // same concept and context match only if their specified values are equal.
            return equals(numItem1.getName(), numItem2.getName()) && equals(namespaceURIMap.getSecondURI(numItem1.getNamespace()), numItem2.getNamespace()) && isEquivalent(info, context1, context2, innerInfo, option) && (equals(numItem1.getLanguage(), numItem2.getLanguage()) || equals(numItem1.getSpecifiedValue(), numItem2.getSpecifiedValue()));
        } else if (ie1 instanceof Item && ie2 instanceof Item) {
            Item item1 = (Item)ie1;
            Item item2 = (Item)ie2;

            Context context1 = item1.getContext();
            Context context2 = item2.getContext();

            return ie1.getElementType() == ie2.getElementType() && equals(item1.getName(), item2.getName()) && equals(namespaceURIMap.getSecondURI(item1.getNamespace()), item2.getNamespace()) && isEquivalent(info, context1, context2, innerInfo, option);
        } else if (ie1 instanceof UserElement && ie2 instanceof UserElement) {
            UserElement item1 = (UserElement)ie1;
            UserElement item2 = (UserElement)ie2;

            return ie1.getElementType() == ie2.getElementType() && equals(item1.getName(), item2.getName()) && equals(namespaceURIMap.getSecondURI(item1.getNamespace()), item2.getNamespace());
        }

        // Elements of kinds none of the branches cover, or of differing kinds, match when their
        // element types are equal.
        return ie1.getElementType() == ie2.getElementType();
    }


    /**
     * When structural context comparison is not required, equal ids suffice; if that fails, or the
     * option is on, the structural test runs, so contexts c1 and c2 with the same period, entity
     * and scenario are equivalent either way.
     */
    public static final boolean isEquivalent(XBRLRootDiffInfo info, Context ct1, Context ct2, InnerInformation innerInfo, DiffOption options) {
        if (ct1 == ct2) { return true; }
        if (ct1 == null || ct2 == null) { return false; }

        return ((!options.isUseContextSEqualityEnabled()) && equals(ct1.getId(), ct2.getId())) || equivalentContext(info, ct1, ct2, innerInfo);
    }

    /**
     * Units follow the same pattern: equal ids suffice when structural comparison is not required,
     * otherwise or on an id mismatch the measures decide.
     */
    public static final boolean isEquivalent(XBRLRootDiffInfo info, Unit ut1, Unit ut2, InnerInformation innerInfo, DiffOption options) {
        if (ut1 == ut2) { return true; }
        if (ut1 == null || ut2 == null) { return false; }

        return ((!options.isUseUnitSEqualityEnabled()) && equals(ut1.getId(), ut2.getId())) || equivalentUnit(info, ut1, ut2, innerInfo);
    }


    /**
     * Structural context test: periods by their own s_equals, then entity (identifier and
     * segment), then scenario, stopping at the first mismatch. The owner instances serve as
     * documents for the fragment comparisons.
     */
    private final static boolean equivalentContext(XBRLRootDiffInfo info, Context ct1, Context ct2, InnerInformation innerInfo) {
        if (ct1 == ct2) { return true; }
        if (ct1 == null || ct2 == null) { return false; }

        Instance instance1 = ct1.getOwnerInstance();
        Instance instance2 = ct2.getOwnerInstance();

        Period period1 = ct1.getPeriod();
        Period period2 = ct2.getPeriod();

        // Two null periods count as equal; a null first period against a non-null second fails
        // here.
        if (!(period1 == period2 || period1 != null && period1.s_equals(period2))) { return false; }

        if (!equivalentEntity(info, instance1, instance2, ct1.getEntity(), ct2.getEntity(), innerInfo)) { return false; }

        if (!equivalentScenario(info, instance1, instance2, ct1.getScenario(), ct2.getScenario(), innerInfo)) { return false; }

        return true;
    }


    private final static boolean equivalentScenario(XBRLRootDiffInfo info, XBRLDocument doc1, XBRLDocument doc2, Scenario sc1, Scenario sc2, InnerInformation innerInfo) {
        if (sc1 == sc2) { return true; }
        if (sc1 == null || sc2 == null) { return false; }

        // Scenario content is compared in element-content mode (true), unlike labels and
        // footnotes, which pass false.
        return s_equals(info, doc1, doc2, sc1.getScenarioElements(), sc2.getScenarioElements(), innerInfo, true);
    }


    private final static boolean equivalentEntity(XBRLRootDiffInfo info, XBRLDocument doc1, XBRLDocument doc2, ContextEntity en1, ContextEntity en2, InnerInformation innerInfo) {
        if (en1 == en2) { return true; }
        if (en1 == null || en2 == null) { return false; }

        Identifier id1 = en1.getIdentifier();
        Identifier id2 = en2.getIdentifier();

        // Identifiers follow the same null handling as periods: both null is equal, a null first
        // one fails.
        if (!(id1 == id2 || id1 != null && id1.s_equals(id2))) { return false; }

        if (!equivalentSegment(info, doc1, doc2, en1.getSegment(), en2.getSegment(), innerInfo)) { return false; }

        return true;
    }


    private final static boolean equivalentSegment(XBRLRootDiffInfo info, XBRLDocument doc1, XBRLDocument doc2, Segment seg1, Segment seg2, InnerInformation innerInfo) {
        if (seg1 == seg2) { return true; }
        if (seg1 == null || seg2 == null) { return false; }

        // Segment children are compared like scenario children, in element-content mode.
        return s_equals(info, doc1, doc2, seg1.getSegmentElements(), seg2.getSegmentElements(), innerInfo, true);
    }


    /**
     * Units of different kinds never match; only multiply and divide kinds are compared further,
     * and any other kind is reported as not equivalent.
     */
    private final static boolean equivalentUnit(XBRLRootDiffInfo info, Unit ut1, Unit ut2, InnerInformation innerInfo) {
        if (ut1 == ut2) { return true; }
        if (ut1 == null || ut2 == null) { return false; }

        if (ut1.getUnitType() != ut2.getUnitType()) { return false; }

        // 1: multiply, 2: divide
        if (ut1.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
            return equivalentMultiply(info, (Multiply)ut1, (Multiply)ut2, innerInfo);
        } else if (ut1.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
            return equivalentDivide(info, (Divide)ut1, (Divide)ut2, innerInfo);
        }

        return false;
    }


    private final static boolean equivalentMultiply(XBRLRootDiffInfo info, Multiply ut1, Multiply ut2, InnerInformation innerInfo) {
        if (ut1 == ut2) { return true; }
        if (ut1 == null || ut2 == null) { return false; }

        return equivalentMeasures(info, ut1.getMeasures(), ut2.getMeasures(), innerInfo);
    }


    /**
     * Numerators are compared with numerators and denominators with denominators, so a unit and
     * its inverse do not match.
     */
    private final static boolean equivalentDivide(XBRLRootDiffInfo info, Divide ut1, Divide ut2, InnerInformation innerInfo) {
        if (ut1 == ut2) { return true; }
        if (ut1 == null || ut2 == null) { return false; }

        MeasureList numerators1 = ut1.getNumeratorMeasures();
        MeasureList denominators1 = ut1.getDenominatorMeasures();

        MeasureList numerators2 = ut2.getNumeratorMeasures();
        MeasureList denominators2 = ut2.getDenominatorMeasures();

        return equivalentMeasures(info, numerators1, numerators2, innerInfo) && equivalentMeasures(info, denominators1, denominators2, innerInfo);
    }


    /**
     * Compares two measure lists as multisets, ignoring order: each second-side measure must
     * consume a distinct, still unused first-side measure with the same local name and translated
     * namespace, and nothing may be left over. Example: [a, a, b] against [a, b, b]: a and b
     * consume two entries, the second b finds no b left, so the result is false.
     */
    private final static boolean equivalentMeasures(XBRLRootDiffInfo info, MeasureList list1, MeasureList list2, InnerInformation innerInfo) {
        if (list1 == list2) { return true; }
        if (list1 == null || list2 == null) { return false; }

        URIMap namespaceURIMap = innerInfo.getNamespaceURIMap();

        // Working copy, so matched entries can be removed without touching list1.
        List tmp = new ArrayList();
        for (int i = 0, l = list1.size(); i < l; i++) {
            tmp.add(list1.get(i));
        }

        for (int i = 0, l2 = list2.size(); i < l2; i++) {
            boolean found = false;

            Measure ms2 = list2.get(i);

            for (int j = 0; j < tmp.size(); j++) {
                Measure ms1 = (Measure)tmp.get(j);

                if (equals(ms1.getLocalName(), ms2.getLocalName()) && equals(namespaceURIMap.getSecondURI(ms1.getNamespaceURI()), ms2.getNamespaceURI())) {
                    tmp.remove(j);
                    found = true;

                    break;
                }
            }

            if (!found) { return false; }
        }

        return tmp.size() == 0;
    }


    /**
     * Compares two schemaLocation values as sets of namespace/location pairs. If the two do not
     * split into the same, non-zero, even number of tokens, the raw strings are compared instead.
     * Each first-side pair is looked up by translated namespace among the second side's pairs, and
     * its location is accepted if the text matches or if the two locations resolve to
     * corresponding absolute ids by either of two routes.
     */
    public static final boolean hasSameSchemaLocation(XBRLDocument doc1, XBRLDocument doc2, URIMap namespaceURIMap, SystemIdMap systemIdMap) {
        String sl1 = doc1.getSchemaLocation();
        String sl2 = doc2.getSchemaLocation();

        String[] as1 = StringUtils.split(sl1);
        String[] as2 = StringUtils.split(sl2);

        if ((as1.length != as2.length) || (as1.length == 0) || (as1.length % 2 != 0)) {
            return equals(sl1, sl2);
        }

        String baseURI1 = doc1.getSystemId();
        String baseURI2 = doc2.getSystemId();

        // Map from second-side namespace to location; a namespace listed twice keeps its last
        // location because put overwrites.
        Map map2 = new HashMap();

        for (int i = 0; i < as2.length / 2; i++) {
            map2.put(as2[i * 2], as2[i * 2 + 1]);
        }

        for (int i = 0; i < as1.length / 2; i++) {
            // Example: first "urn:a a.xsd" and second "urn:b ../x/a.xsd" with urn:a mapped to
            // urn:b: map2 yields ../x/a.xsd, the texts differ, so both are resolved against their
            // documents' system ids and compared.
            String namespaceURI = namespaceURIMap.getSecondURI(as1[i * 2]);
            String schemaLocation = as1[i * 2 + 1];

            String schemaLocation2 = (String)map2.get(namespaceURI);

            if (!equals(schemaLocation, schemaLocation2)) {
                // First route: resolve each location against its own document's system id, then
                // map the first result to the second side.
                String schemaLocationURL_s = systemIdMap.getSecondSystemId(StringUtils.toAbsoluteURIString(baseURI1, schemaLocation));
                String schemaLocationURL = systemIdMap.getEscapedAbsoluteURI(StringUtils.toAbsoluteURIString(baseURI2, schemaLocation2));

                if (!equals(schemaLocationURL_s, schemaLocationURL)) {
                    // Second route: map the first document's base id to the second side and
                    // resolve the first location against that, so a relative path can match when
                    // only the base documents correspond.
                    String schemaLocationURL_s2 = systemIdMap.getEscapedAbsoluteURI(StringUtils.toAbsoluteURIString(systemIdMap.getSecondSystemId(baseURI1), schemaLocation));
                    String schemaLocationURL_2 = systemIdMap.getEscapedAbsoluteURI(StringUtils.toAbsoluteURIString(baseURI2, schemaLocation2));

                    if (!equals(schemaLocationURL_s2, schemaLocationURL_2)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }


    /**
     * Compares two block values by meaning rather than text: "#all" stands for extension,
     * restriction and substitution together, any other value is split into tokens, and the values
     * match when all three flags agree. Example: "restriction extension" matches "extension
     * restriction", and "#all" matches "extension restriction substitution". Tokens other than the
     * three keywords are ignored.
     */
    public static final boolean hasSameBlockOfElementDecl(String block1, String block2) {
        if (equals(block1, block2)) { return true; }

        // After the equality test at most one can be null, and null never matches a non-null
        // value.
        if (block1 == null || block2 == null) { return false; }

        boolean ext1 = false;
        boolean res1 = false;
        boolean susti1 = false;

        if ("#all".equals(block1)) { ext1 = res1 = susti1 = true; } else {
            String[] block1_a = StringUtils.split(block1);

            ext1 = StringUtils.contains(block1_a, "extension");
            res1 = StringUtils.contains(block1_a, "restriction");
            susti1 = StringUtils.contains(block1_a, "substitution");
        }

        boolean ext2 = false;
        boolean res2 = false;
        boolean susti2 = false;

        if ("#all".equals(block2)) { ext2 = res2 = susti2 = true; } else {
            String[] block2_a = StringUtils.split(block2);

            ext2 = StringUtils.contains(block2_a, "extension");
            res2 = StringUtils.contains(block2_a, "restriction");
            susti2 = StringUtils.contains(block2_a, "substitution");
        }

        return ((ext1 == ext2) && (res1 == res2) && (susti1 == susti2));
    }


    /**
     * Same approach for an element's final value, where only extension and restriction are
     * tracked, so "#all" matches "restriction extension".
     */
    public static final boolean hasSameFinalOfElementDecl(String final1, String final2) {
        if (equals(final1, final2)) { return true; }

        if (final1 == null || final2 == null) { return false; }

        boolean ext1 = false;
        boolean res1 = false;

        if ("#all".equals(final1)) { ext1 = res1 = true; } else {
            String[] final1_a = StringUtils.split(final1);

            ext1 = StringUtils.contains(final1_a, "extension");
            res1 = StringUtils.contains(final1_a, "restriction");
        }

        boolean ext2 = false;
        boolean res2 = false;

        if ("#all".equals(final2)) { ext2 = res2 = true; } else {
            String[] final2_a = StringUtils.split(final2);

            ext2 = StringUtils.contains(final2_a, "extension");
            res2 = StringUtils.contains(final2_a, "restriction");
        }

        return ((ext1 == ext2) && (res1 == res2));
    }


    /**
     * A schema's blockDefault is judged by the element block rule.
     */
    public static final boolean hasSameBlockDefaultOfXMLSchema(String block1, String block2) {
        return hasSameBlockOfElementDecl(block1, block2);
    }


    /**
     * finalDefault on a schema also tracks list and union, so four flags are compared; "#all"
     * equals "extension restriction list union", and "list" differs from "list union".
     */
    public static final boolean hasSameFinalDefaultOfXMLSchema(String final1, String final2) {
        if (equals(final1, final2)) { return true; }

        if (final1 == null || final2 == null) { return false; }

        boolean ext1 = false;
        boolean res1 = false;
        boolean list1 = false;
        boolean union1 = false;

        if ("#all".equals(final1)) { ext1 = res1 = list1 = union1 = true; } else {
            String[] final1_a = StringUtils.split(final1);

            ext1 = StringUtils.contains(final1_a, "extension");
            res1 = StringUtils.contains(final1_a, "restriction");
            list1 = StringUtils.contains(final1_a, "list");
            union1 = StringUtils.contains(final1_a, "union");
        }

        boolean ext2 = false;
        boolean res2 = false;
        boolean list2 = false;
        boolean union2 = false;

        if ("#all".equals(final2)) { ext2 = res2 = list2 = union2 = true; } else {
            String[] final2_a = StringUtils.split(final2);

            ext2 = StringUtils.contains(final2_a, "extension");
            res2 = StringUtils.contains(final2_a, "restriction");
            list2 = StringUtils.contains(final2_a, "list");
            union2 = StringUtils.contains(final2_a, "union");
        }

        return ((ext1 == ext2) && (res1 == res2) && (list1 == list2) && (union1 == union2));
    }


    /**
     * Returns true when the type of an element declaration looks modified. If both declarations
     * share one registered element diff info and it reports a type change or carries a simple-type
     * or content-type diff, the answer is true at once. Otherwise each type is resolved in its own
     * taxonomy set and the two derivation chains are walked by equivalentDerivedType. Exactly one
     * null declaration counts as modified; two null declarations do not.
     */
    public static final boolean isContentTypeModified(RootDiffInfo info, ElementDecl ed1, ElementDecl ed2) {
        if (ed1 != null && ed2 != null) {
            ElementDeclDiffInfo diff1 = getElementDeclDiffInfo(info, ed1);
            ElementDeclDiffInfo diff2 = getElementDeclDiffInfo(info, ed2);

            // The registered diff info settles the question only when the same object is found for
            // both declarations, meaning the two were paired.
            if ((diff1 != null) && (diff2 != null) && (diff1 == diff2)) {
                if (diff1.isTypeModified() || diff1.getSimpleTypeDiffInfo() != null || diff1.getContentTypeDiffInfo() != null) {
                    return true;
                }
            }

            // Fall back to resolving each declaration's type by QName in the taxonomy set that
            // owns its schema.
            TaxonomySet taxonomySet1 = ed1.getOwnerXMLSchema().getOwnerTaxonomySet();
            TaxonomySet taxonomySet2 = ed2.getOwnerXMLSchema().getOwnerTaxonomySet();

            String simpleTypeNamespaceURI1 = ed1.getTypeNamespaceURI();
            String simpleTypeLocalName1 = ed1.getTypeLocalName();

            String simpleTypeNamespaceURI2 = ed2.getTypeNamespaceURI();
            String simpleTypeLocalName2 = ed2.getTypeLocalName();

            DerivedType dt1 = findDerivedType(taxonomySet1, simpleTypeNamespaceURI1, simpleTypeLocalName1);
            DerivedType dt2 = findDerivedType(taxonomySet2, simpleTypeNamespaceURI2, simpleTypeLocalName2);

            // A fresh visited set per call keeps the walk from looping on circular derivations.
            return equivalentDerivedType(info, dt1, dt2, new HashSet());
        } else if (ed1 == null && ed2 == null) {
            return false;
        }

        return true;
    }


    /**
     * Walks the two base-type chains in step and returns true as soon as a difference shows: a
     * shared diff info reporting a difference, or one chain ending (type not found) while the
     * other continues. Both chains ending together, or revisiting a type already in isDone, ends
     * the walk with false. Example: A derives from B on both sides with no diff infos, and B's
     * base lies in no schema of either set: both lookups give null and the result is false.
     */
    private static boolean equivalentDerivedType(RootDiffInfo info, DerivedType st1, DerivedType st2, Set isDone) {
        if (st1 != null && st2 != null) {
            // A type seen before means the chains have looped; stop here rather than recurse
            // forever.
            if (isDone.contains(st1) || isDone.contains(st2)) { return false; }

            isDone.add(st1);
            isDone.add(st2);

            DerivedTypeDiffInfo diff1 = getDerivedTypeDiffInfo(info, st1);
            DerivedTypeDiffInfo diff2 = getDerivedTypeDiffInfo(info, st2);

            // As in isContentTypeModified, a registered diff info decides only when both types map
            // to the same object; if it reports no difference the walk continues to the base
            // types.
            if ((diff1 != null) && (diff2 != null) && (diff1 == diff2))
            {
                if (diff1.isDifferent()) {
                    return true;
                }
            }

            TaxonomySet taxonomySet1 = st1.getOwnerXMLSchema().getOwnerTaxonomySet();
            TaxonomySet taxonomySet2 = st2.getOwnerXMLSchema().getOwnerTaxonomySet();

            String baseNamespaceURI1 = st1.getBaseNamespaceURI();
            String baseLocalName1 = st1.getBaseLocalName();

            String baseNamespaceURI2 = st2.getBaseNamespaceURI();
            String baseLocalName2 = st2.getBaseLocalName();

            DerivedType b_dt1 = findDerivedType(taxonomySet1, baseNamespaceURI1, baseLocalName1);
            DerivedType b_dt2 = findDerivedType(taxonomySet2, baseNamespaceURI2, baseLocalName2);

            // One derivation step on both sides, sharing the visited set.
            return equivalentDerivedType(info, b_dt1, b_dt2, isDone);
        } else if (st1 == null && st2 == null) {
            return false;
        }

        return true;
    }


    /**
     * Resolves a type QName in a taxonomy set, trying simple types before content types; null when
     * either part of the name is null or no schema for the namespace is in the set.
     */
    private static DerivedType findDerivedType(TaxonomySet taxonomySet1, String namespaceURI, String localName) {
        if (namespaceURI != null && localName != null) {
            XMLSchema schema = taxonomySet1.getXMLSchema(namespaceURI);
            if (schema != null) {
                DerivedType dt = schema.getSimpleTypeByName(localName);
                if (dt == null) {
                    dt = schema.getContentTypeByName(localName);
                }

                return dt;
            }
        }

        return null;
    }


    /**
     * Copies the list into a new ArrayList in index order so the generic pairing routines can work
     * on java.util.List; the overloads that follow do the same for their own list types.
     */
    public final static List asList(XBRLDocumentList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(DocumentationList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(ElementDeclList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(AttrDeclList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(AttrGroupDeclList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(AttrGroupRefList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(ContentTypeList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(GroupDeclList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(SimpleTypeList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(XSDocumentationList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(ParticleList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(FacetList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(RoleTypeList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(ArcroleTypeList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(UsedOnList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(XLinkDeclList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(LinkInformationList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(IsolatedLinkInformationList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(PartList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(TitleList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    /**
     * Instance-side lists (facts, contexts, units, measures) are copied the same way.
     */
    public final static List asList(InstanceElementList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(ContextList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(UnitList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    public final static List asList(MeasureList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    /**
     * Lets callers pass a plain List through the same asList call; the argument itself is
     * returned, not a copy, so changes to the result change the caller's list.
     */
    public final static List asList(List list) {
        return list;
    }


    /**
     * Uses order-preserving edit-graph pairing when the option asks for definition order,
     * otherwise greedy pairing.
     */
    public final static DiffList getDiffList(List list1, List list2, DiffComparator comp, InnerInformation innerInfo, DiffOption option) {
        return DiffUtils.getDiffList(list1, list2, comp, innerInfo, option, option.isUseDefinitionOrderEnabled());
    }


    /**
     * With mode true the edit graph is used unless its grid would be too large: the (size1 + 1) *
     * (size2 + 1) product is computed in long so two large lists cannot overflow int and slip
     * under DiffConstants.MAX_EG_LENGTH. Example: 100 and 200 items give 101 * 201 = 20301 grid
     * points, which is compared with the limit.
     */
    public final static DiffList getDiffList(List list1, List list2, DiffComparator comp, InnerInformation innerInfo, DiffOption option, boolean mode) {
        if (!mode || (long)(list1.size() + 1) * (long)(list2.size() + 1) > DiffConstants.MAX_EG_LENGTH) {
            return DiffUtils.getDiffList_Simple(list1, list2, comp, innerInfo, option);
        } else {
            return DiffUtils.getDiffList_EditGraph(list1, list2, comp, innerInfo, option);
        }
    }


    public final static DiffList getDiffList_Simple(List list1, List list2, DiffComparator comp, InnerInformation innerInfo, DiffOption option) {
        return DiffUtils.getDiffList_Simple(list1, list2, new DiffComparator[]{comp}, innerInfo, option);
    }


    /**
     * Greedy pairing that ignores order. Comparators are applied in priority order, one full pass
     * each, and a pass only looks at items no earlier match has paired; each first-side item takes
     * the first still-free second-side item it matches. Leftover first-side items are then
     * recorded at their own index with null, and leftover second-side items are appended with null
     * as first.
     */
    public final static DiffList getDiffList_Simple(List list1, List list2, DiffComparator[] comp, InnerInformation innerInfo, DiffOption option) {
        int size1 = list1.size();
        int size2 = list2.size();

        DiffList diffList = new DiffList(size1, size2);

        boolean[] isUse1 = new boolean[size1];
        boolean[] isUse2 = new boolean[size2];

        for (int i = 0; i < comp.length; i++) {
            // Each comparator is bound to innerInfo and option through BindedComparator before
            // use.
            DiffComparator comp2 = new BindedComparator(comp[i], innerInfo, option);

            for (int i1 = 0; i1 < size1; i1++) {
                if (!isUse1[i1]) {
                    Object o1 = list1.get(i1);

                    for (int i2 = 0; i2 < size2; i2++) {
                        if (!isUse2[i2]) {
                            Object o2 = list2.get(i2);

                            if (comp2.isEquivalent(o1, o2)) {
                                diffList.set(i1, o1, o2);

                                isUse1[i1] = true;
                                isUse2[i2] = true;

                                // Stop at the first match so each first-side item is paired at
                                // most once.
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Example with plain equality: first [A, B], second [B, C]: A matches nothing, B pairs
        // with B; then (A, null) is set at index 0 and (null, C) is appended.
        for (int i1 = 0; i1 < size1; i1++) {
            if (!isUse1[i1]) {
                diffList.set(i1, list1.get(i1), null);
            }
        }

        for (int i2 = 0; i2 < size2; i2++) {
            if (!isUse2[i2]) {
                diffList.add(null, list2.get(i2));
            }
        }

        return diffList;
    }


    /**
     * Order-preserving pairing. EditGraph returns a path of grid points; a step that advances both
     * x and y pairs list1[x-1] with list2[y-1], a step in x alone records a first-side item with
     * no partner, and a step in y alone a second-side item with no partner.
     */
    public final static DiffList getDiffList_EditGraph(List list1, List list2, DiffComparator comp, InnerInformation innerInfo, DiffOption option) {
        DiffList diffList = new DiffList(list1.size(), list2.size());

        comp = new BindedComparator(comp, innerInfo, option);

        EditGraph graph = new EditGraph(list1, list2, comp);
        EditGraph.XY[] xys = graph.getPath();

        int x_a = 0;
        int y_a = 0;

        // The loop starts at 1 because each point is read against the previous one, starting from
        // (0, 0) in x_a and y_a; coordinates count items from 1, hence the -1 when indexing.
        for (int i = 1; i < xys.length; i++) {
            EditGraph.XY xy = xys[i];

            Object o1 = (xy.x > 0) ? list1.get(xy.x - 1) : null;
            Object o2 = (xy.y > 0) ? list2.get(xy.y - 1) : null;

            if ((xy.x > x_a) && (xy.y > y_a)) {
                diffList.add(o1, o2);
            } else if (xy.x > x_a) {
                diffList.add(o1, null);
            } else if (xy.y > y_a) {
                diffList.add(null, o2);
            }

            x_a = xy.x;
            y_a = xy.y;
        }

        return diffList;
    }


    /**
     * Pairs two attribute declaration lists, wraps each pair in an AttrDeclDiffInfoImpl and keeps
     * only those that report a difference. Two empty lists return the shared empty list without
     * building anything.
     */
    public final static DiffInfoList getAttrDeclDiffInfoList(
        final TaxonomySetDiffInfo info,
        DiffInfo parentInfo,
        AttrDeclList list1,
        AttrDeclList list2,
        final InnerInformation innerInfo,
        DiffOption option
    ) {
        if (list1.size() == 0 && list2.size() == 0) { return DiffUtils.EMPTY_DIFF_INFO_LIST; }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(list1), DiffUtils.asList(list2), new DiffComparator() {
            public boolean isEquivalent(Object o1, Object o2) {
                AttrDecl ed1 = (AttrDecl)o1;
                AttrDecl ed2 = (AttrDecl)o2;

                return DiffUtils.isAttrDeclEquivalent(ed1, ed2, innerInfo.getNamespaceURIMap());
            }
        }, innerInfo, option);

        // One side of a pair is null when the attribute exists on only one side;
        // AttrDeclDiffInfoImpl receives that null as is.
        for (int i = 0, l = diffList.size(); i < l; i++) {
            AttrDecl ad1 = (AttrDecl)diffList.getFirst(i);
            AttrDecl ad2 = (AttrDecl)diffList.getSecond(i);

            AttrDeclDiffInfoImpl aDiffInfo = new AttrDeclDiffInfoImpl(info, parentInfo, ad1, ad2, innerInfo, option);

            if (aDiffInfo.isDifferent()) {
                diffInfoList.add(aDiffInfo);
            }
        }

        return diffInfoList;
    }


    /**
     * Same pattern for attribute group references, paired by the declarations they refer to.
     */
    public final static DiffInfoList getAttrGroupRefDiffInfoList(
        final TaxonomySetDiffInfo info,
        DiffInfo parentInfo,
        AttrGroupRefList list1,
        AttrGroupRefList list2,
        final InnerInformation innerInfo,
        final DiffOption option
    ) {
        if (list1.size() == 0 && list2.size() == 0) { return DiffUtils.EMPTY_DIFF_INFO_LIST; }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(list1), DiffUtils.asList(list2), new DiffComparator() {
            public boolean isEquivalent(Object o1, Object o2) {
                AttrGroupRef ed1 = (AttrGroupRef)o1;
                AttrGroupRef ed2 = (AttrGroupRef)o2;

                return DiffUtils.isEquivalent(ed1, ed2, innerInfo, option);
            }
        }, innerInfo, option);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            AttrGroupRef ad1 = (AttrGroupRef)diffList.getFirst(i);
            AttrGroupRef ad2 = (AttrGroupRef)diffList.getSecond(i);

            AttrGroupRefDiffInfoImpl aDiffInfo = new AttrGroupRefDiffInfoImpl(info, parentInfo, ad1, ad2, innerInfo, option);

            if (aDiffInfo.isDifferent()) {
                diffInfoList.add(aDiffInfo);
            }
        }

        return diffInfoList;
    }


    /**
     * Facets pair by kind and value, with enumeration values compared by type where possible.
     */
    public final static DiffInfoList getFacetDiffInfoList(
        final TaxonomySetDiffInfo info,
        DiffInfo parentInfo,
        FacetList list1,
        FacetList list2,
        final InnerInformation innerInfo,
        DiffOption option
    ) {
        if (list1.size() == 0 && list2.size() == 0) { return DiffUtils.EMPTY_DIFF_INFO_LIST; }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(list1), DiffUtils.asList(list2), new DiffComparator() {
            public boolean isEquivalent(Object o1, Object o2) {
                Facet f1 = (Facet)o1;
                Facet f2 = (Facet)o2;

                if (f1.getFacetType() == f2.getFacetType()) {
                    // facet type 11 values are compared by their primitive type
                    if (f1.getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
                        XMLSchema schema1 = XWandUtils.getOwnerSchema(f1);
                        XMLSchema schema2 = XWandUtils.getOwnerSchema(f2);

                        short primitiveType = XWandUtils.getPrimitiveType(f1);
                        short primitiveType2 = XWandUtils.getPrimitiveType(f2);

                        // The typed comparison applies only when the primitive type is known (not
                        // -1) and the same on both sides; in every other case the raw value
                        // strings decide.
                        if (primitiveType != -1) {
                            if (primitiveType == primitiveType2) {
                                return DiffUtils.x_equals(schema1, schema2, f1.getValue(), f2.getValue(), primitiveType, innerInfo.getNamespaceURIMap());
                            }
                        }
                    }

                    return DiffUtils.equals(f1.getValue(), f2.getValue());
                }

                return false;
            }
        }, innerInfo, option);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            Facet ad1 = (Facet)diffList.getFirst(i);
            Facet ad2 = (Facet)diffList.getSecond(i);

            FacetDiffInfoImpl aDiffInfo = new FacetDiffInfoImpl(info, parentInfo, ad1, ad2, innerInfo, option);

            if (aDiffInfo.isDifferent()) {
                diffInfoList.add(aDiffInfo);
            }
        }

        return diffInfoList;
    }


    /**
     * Reference parts pair by local name and translated namespace; the owner documents go to
     * PartDiffInfoImpl for content comparison.
     */
    public final static DiffInfoList getPartDiffInfoList(
        final TaxonomySetDiffInfo info,
        DiffInfo parentInfo,
        PartList list1,
        PartList list2,
        XBRLDocument doc1,
        XBRLDocument doc2,
        final InnerInformation innerInfo,
        DiffOption option
    ) {
        if (list1.size() == 0 && list2.size() == 0) { return DiffUtils.EMPTY_DIFF_INFO_LIST; }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(list1), DiffUtils.asList(list2), new DiffComparator() {
            public boolean isEquivalent(Object o1, Object o2) {
                Part part1 = (Part)o1;
                Part part2 = (Part)o2;

                String namespaceURI1 = part1.getNamespaceURI();
                String namespaceURI2 = part2.getNamespaceURI();

                String localName1 = part1.getLocalName();
                String localName2 = part2.getLocalName();

                return DiffUtils.equals(localName1, localName2) && DiffUtils.equals(innerInfo.getNamespaceURIMap().getSecondURI(namespaceURI1), namespaceURI2);
            }
        }, innerInfo, option);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            Part ad1 = (Part)diffList.getFirst(i);
            Part ad2 = (Part)diffList.getSecond(i);

            PartDiffInfoImpl aDiffInfo = new PartDiffInfoImpl(info, parentInfo, ad1, ad2, doc1, doc2, innerInfo, option);

            if (aDiffInfo.isDifferent()) {
                diffInfoList.add(aDiffInfo);
            }
        }

        return diffInfoList;
    }


    /**
     * Documentation entries pair under the documentation rule, so when documentation values are
     * not compared they pair by language.
     */
    public final static DiffInfoList getDocumentationDiffInfoList(
        final XBRLRootDiffInfo info,
        DiffInfo parentInfo,
        DocumentationList list1,
        DocumentationList list2,
        final XBRLDocument doc1,
        final XBRLDocument doc2,
        final InnerInformation innerInfo,
        final DiffOption option
    ) {
        if (list1.size() == 0 && list2.size() == 0) { return DiffUtils.EMPTY_DIFF_INFO_LIST; }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(list1), DiffUtils.asList(list2), new DiffComparator() {
            public boolean isEquivalent(Object o1, Object o2) {
                Documentation doc1 = (Documentation)o1;
                Documentation doc2 = (Documentation)o2;

                return DiffUtils.isEquivalent(doc1, doc2, innerInfo, option);
            }
        }, innerInfo, option);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            Documentation ad1 = (Documentation)diffList.getFirst(i);
            Documentation ad2 = (Documentation)diffList.getSecond(i);

            DocumentationDiffInfoImpl aDiffInfo = new DocumentationDiffInfoImpl(info, parentInfo, ad1, ad2, doc1, doc2, innerInfo, option);

            if (aDiffInfo.isDifferent()) {
                diffInfoList.add(aDiffInfo);
            }
        }

        return diffInfoList;
    }


    /**
     * Titles pair by QName and then by language or, if the languages differ, by their child
     * elements, with the element-content mode chosen from the title element declarations.
     */
    public final static DiffInfoList getTitleDiffInfoList(
        final XBRLRootDiffInfo info,
        DiffInfo parentInfo,
        TitleList list1,
        TitleList list2,
        final XBRLDocument doc1,
        final XBRLDocument doc2,
        final InnerInformation innerInfo,
        DiffOption option
    ) {
        if (list1.size() == 0 && list2.size() == 0) { return DiffUtils.EMPTY_DIFF_INFO_LIST; }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(list1), DiffUtils.asList(list2), new DiffComparator() {
            public boolean isEquivalent(Object o1, Object o2) {
                Title part1 = (Title)o1;
                Title part2 = (Title)o2;

                String namespaceURI1 = part1.getNamespaceURI();
                String namespaceURI2 = part2.getNamespaceURI();

                String localName1 = part1.getLocalName();
                String localName2 = part2.getLocalName();

                return DiffUtils.equals(localName1, localName2) && DiffUtils.equals(innerInfo.getNamespaceURIMap().getSecondURI(namespaceURI1), namespaceURI2) && (DiffUtils.equals(part1.getLanguage(), part2.getLanguage()) || DiffUtils.s_equals(info, doc1, doc2, part1.getTitleElements(), part2.getTitleElements(), innerInfo, namespaceURI1, localName1, namespaceURI2, localName2));
            }
        }, innerInfo, option);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            Title ad1 = (Title)diffList.getFirst(i);
            Title ad2 = (Title)diffList.getSecond(i);

            TitleDiffInfoImpl aDiffInfo = new TitleDiffInfoImpl(info, parentInfo, ad1, ad2, doc1, doc2, innerInfo, option);

            if (aDiffInfo.isDifferent()) {
                diffInfoList.add(aDiffInfo);
            }
        }

        return diffInfoList;
    }


    /**
     * User-defined attributes are wrapped as UserAttrImpl objects carrying their owner document,
     * list and primitive type so the diff info can compare values by type. They are always paired
     * greedily (mode false), regardless of the definition-order option, and pairs whose local name
     * on either side is in strictChecking are skipped.
     */
    public final static DiffInfoList getUserAttrDiffInfoList(
        final XBRLRootDiffInfo info,
        DiffInfo parentInfo,
        UserAttrList list1,
        UserAttrList list2,
        final XBRLDocument doc1,
        final XBRLDocument doc2,
        final Set strictChecking,
        final InnerInformation innerInfo,
        DiffOption option
    ) {
        // UserAttrList is sized with getLength rather than size.
        if (list1.getLength() == 0 && list2.getLength() == 0) { return DiffUtils.EMPTY_DIFF_INFO_LIST; }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        List aList = new ArrayList();
        List list2New = new ArrayList();

        for (int i = 0, l = list1.getLength(); i < l; i++) {
            String namespaceURI = list1.getNamespaceURI(i);
            String localName = list1.getLocalName(i);
            String value = list1.getValue(i);

            short primitiveType = XWandUtils.getPrimitiveType(doc1, list1, namespaceURI, localName);

            UserAttrImpl ua = new UserAttrImpl(doc1, list1, namespaceURI, localName, value, primitiveType);
            aList.add(ua);
        }

        for (int i = 0, l = list2.getLength(); i < l; i++) {
            String namespaceURI = list2.getNamespaceURI(i);
            String localName = list2.getLocalName(i);
            String value = list2.getValue(i);

            short primitiveType = XWandUtils.getPrimitiveType(doc2, list2, namespaceURI, localName);

            UserAttrImpl ua = new UserAttrImpl(doc2, list2, namespaceURI, localName, value, primitiveType);
            list2New.add(ua);
        }

        // Attributes pair by local name and translated namespace.
        DiffList diffList = DiffUtils.getDiffList(aList, list2New, new DiffComparator() {
            public boolean isEquivalent(Object o1, Object o2) {
                UserAttr part1 = (UserAttr)o1;
                UserAttr part2 = (UserAttr)o2;

                String namespaceURI1 = part1.getNamespaceURI();
                String namespaceURI2 = part2.getNamespaceURI();

                String localName1 = part1.getLocalName();
                String localName2 = part2.getLocalName();

                return DiffUtils.equals(localName1, localName2) && DiffUtils.equals(innerInfo.getNamespaceURIMap().getSecondURI(namespaceURI1), namespaceURI2);
            }
        }, innerInfo, option, false);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            UserAttr ad1 = (UserAttr)diffList.getFirst(i);
            UserAttr ad2 = (UserAttr)diffList.getSecond(i);

            // Attributes named in strictChecking are left out of the result; a null set skips
            // nothing.
            if (containsLocalName(ad1, strictChecking) || containsLocalName(ad2, strictChecking)) { continue; }

            UserAttrDiffInfoImpl aDiffInfo = new UserAttrDiffInfoImpl(info, parentInfo, ad1, ad2, innerInfo, option);

            if (aDiffInfo.isDifferent()) {
                diffInfoList.add(aDiffInfo);
            }
        }

        return diffInfoList;
    }


    /**
     * True when the attribute is present and its local name is in strictChecking; a missing side
     * or a null set gives false.
     */
    private final static boolean containsLocalName(UserAttr attr, Set strictChecking) {
        if (attr == null) { return false; }

        if (strictChecking != null) {
            return strictChecking.contains(attr.getLocalName());
        } else {
            return false;
        }
    }


    /**
     * usedOn lists pair by QName, except that two single-entry lists always pair, so a changed
     * usedOn shows up as one modified entry rather than a removal plus an addition.
     */
    public final static DiffInfoList getUsedOnDiffInfoList(final TaxonomySetDiffInfo info, DiffInfo parentInfo, UsedOnList list1, UsedOnList list2, final InnerInformation innerInfo, DiffOption option) {
        if (list1.size() == 0 && list2.size() == 0) { return DiffUtils.EMPTY_DIFF_INFO_LIST; }

        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        final List aList = DiffUtils.asList(list1);
        final List list2New = DiffUtils.asList(list2);

        DiffList diffList = DiffUtils.getDiffList(aList, list2New, new DiffComparator() {
            public boolean isEquivalent(Object o1, Object o2) {
                UsedOn part1 = (UsedOn)o1;
                UsedOn part2 = (UsedOn)o2;

                // Checked before the QName test, so with one entry per side the names are never
                // compared.
                if (aList.size() == 1 && list2New.size() == 1) {
                    return true;
                }

                String namespaceURI1 = part1.getNamespaceURI();
                String namespaceURI2 = part2.getNamespaceURI();

                String localName1 = part1.getLocalName();
                String localName2 = part2.getLocalName();

                return DiffUtils.equals(localName1, localName2) && DiffUtils.equals(innerInfo.getNamespaceURIMap().getSecondURI(namespaceURI1), namespaceURI2);
            }
        }, innerInfo, option);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            UsedOn ad1 = (UsedOn)diffList.getFirst(i);
            UsedOn ad2 = (UsedOn)diffList.getSecond(i);

            UsedOnDiffInfoImpl aDiffInfo = new UsedOnDiffInfoImpl(info, parentInfo, ad1, ad2, innerInfo, option);

            if (aDiffInfo.isDifferent()) {
                diffInfoList.add(aDiffInfo);
            }
        }

        return diffInfoList;
    }


    /**
     * Translates a whitespace-separated namespace list from the second side to the first, entry by
     * entry, and rejoins it with single spaces; getSecondURIOfAny below runs the other direction.
     */
    public final static String getFirstURIOfAny(String namespace, URIMap namespaceURIMap) {
        String[] namespace2_a = StringUtils.split(namespace);

        for (int i = 0; i < namespace2_a.length; i++) {
          namespace2_a[i] = namespaceURIMap.getFirstURI(namespace2_a[i]);
        }

        return StringUtils.join(namespace2_a, " ");
    }


    public final static String getSecondURIOfAny(String namespace, URIMap namespaceURIMap) {
        String[] namespace2_a = StringUtils.split(namespace);

        for (int i = 0; i < namespace2_a.length; i++) {
            namespace2_a[i] = namespaceURIMap.getSecondURI(namespace2_a[i]);
        }

        return StringUtils.join(namespace2_a, " ");
    }


    /**
     * True only for names in the set built in the static block; the match is exact and
     * case-sensitive.
     */
    public final static boolean isGetRootMethod(String name) {
        return rootMethodNames.contains(name);
    }


    /**
     * Reaches the first-side root object through the diff info's root info; null for diff infos
     * that are not XBRLDiffInfo or have no root info.
     */
    public final static Object getFirstXBRLObject(DiffInfo info) {
        if (info instanceof XBRLDiffInfo) {
            XBRLRootDiffInfo rootInfo = ((XBRLDiffInfo)info).getXBRLRootDiffInfo();
            if (rootInfo != null) {
                return rootInfo.getFirstObject();
            }
        }

        return null;
    }


    public final static Object getSecondXBRLObject(DiffInfo info) {
        if (info instanceof XBRLDiffInfo) {
            XBRLRootDiffInfo rootInfo = ((XBRLDiffInfo)info).getXBRLRootDiffInfo();
            if (rootInfo != null) {
                return rootInfo.getSecondObject();
            }
        }

        return null;
    }


    /**
     * XWandUtils extracts the taxonomy set from whatever root object the first side holds; the
     * second, instance and second-instance variants below follow the same route.
     */
    public final static TaxonomySet getFirstTaxonomySet(DiffInfo info) {
        Object baseXBRLObject = getFirstXBRLObject(info);
        return XWandUtils.getTaxonomySet(baseXBRLObject);
    }


    public final static TaxonomySet getSecondTaxonomySet(DiffInfo info) {
        Object baseXBRLObject = getSecondXBRLObject(info);
        return XWandUtils.getTaxonomySet(baseXBRLObject);
    }


    public final static Instance getFirstInstance(DiffInfo info) {
        Object baseXBRLObject = getFirstXBRLObject(info);
        return XWandUtils.getInstance(baseXBRLObject);
    }


    public final static Instance getSecondInstance(DiffInfo info) {
        Object baseXBRLObject = getSecondXBRLObject(info);
        return XWandUtils.getInstance(baseXBRLObject);
    }


    /**
     * Chooses the diff-info class from the link type of whichever model is present, preferring
     * model1, so an added or removed link model still gets the matching class. Types not listed,
     * including the -1 returned when both models are null, fall to the user-defined class.
     */
    public final static RelationLinkModelDiffInfoImpl createRelationLinkModelDiffInfo(XBRLRootDiffInfo info, DiffInfo parentInfo, RelationLinkModel model1, RelationLinkModel model2, boolean ownerMode, InnerInformation innerInfo, DiffOption option) {
        short linkType = DiffUtils.linkTypeOf(model1, model2);

        // 1: presentation, 2: calculation, 3: definition, 6: footnote
        if (linkType == 1) {
            return new PresentationLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        } else if (linkType == 2) {
            return new CalculationLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        } else if (linkType == 3) {
            return new DefinitionLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        } else if (linkType == 6) {
            return new FootnoteRelationLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        } else {
            return new UserRelationLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        }
    }


    /**
     * Same selection for resource link models; link types other than label, reference and footnote
     * get the user-defined resource class.
     */
    public final static ResourceLinkModelDiffInfoImpl createResourceLinkModelDiffInfo(XBRLRootDiffInfo info, DiffInfo parentInfo, ResourceLinkModel model1, ResourceLinkModel model2, boolean ownerMode, InnerInformation innerInfo, DiffOption option) {
        short linkType = DiffUtils.linkTypeOf(model1, model2);

        // 4: label, 5: reference, 6: footnote
        if (linkType == 4) {
            return new LabelLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        } else if (linkType == 5) {
            return new ReferenceLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        } else if (linkType == 6) {
            return new FootnoteLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        } else {
            return new UserResourceLinkModelDiffInfoImpl(info, parentInfo, model1, model2, ownerMode, innerInfo, option);
        }
    }


    /**
     * Link type from model1's link information if model1 exists, else from model2's; -1 when both
     * are null.
     */
    private final static short linkTypeOf(LinkModel model1, LinkModel model2) {
        if (model1 == null && model2 == null) { return -1; }

        if (model1 != null) {
            LinkInformation li1 = model1.getLinkInformation();
            return li1.getLinkType();
        }

        LinkInformation li2 = model2.getLinkInformation();
        return li2.getLinkType();
    }


    /**
     * Content-type diff class chosen by contentTypeOf; any other kind, or -1 for two null types,
     * yields the generic ContentTypeDiffInfoImpl.
     */
    public final static ContentTypeDiffInfoImpl createContentTypeDiffInfo(TaxonomySetDiffInfo info, DiffInfo parentInfo, ContentType ct1, ContentType ct2, InnerInformation innerInfo, DiffOption option) {
        short contentType = DiffUtils.contentTypeOf(info, ct1, ct2);

        // 1: simple content, 2: complex content
        if (contentType == 1) {
            return new SimpleContentDiffInfoImpl(info, parentInfo, ct1, ct2, innerInfo, option);
        } else if (contentType == 2) {
            return new ComplexContentDiffInfoImpl(info, parentInfo, ct1, ct2, innerInfo, option);
        } else {
            return new ContentTypeDiffInfoImpl(info, parentInfo, ct1, ct2, innerInfo, option);
        }
    }


    /**
     * Picks which side's kind decides: with the use-second-identifier option on (also assumed when
     * info is null) the second type wins if present, otherwise the first; the other side is the
     * fallback. Example: first simple content, second complex content, option on gives complex
     * content.
     */
    private final static short contentTypeOf(TaxonomySetDiffInfo info, ContentType ct1, ContentType ct2) {
        boolean useSecond = (info != null) ? info.getDiffOption().isUseSecondIdentifierEnabled() : true;

        if (ct1 == null && ct2 == null) {
            return -1;
        }

        if ((!useSecond) && ct1 != null) {
            return ct1.getContentType();
        }

        if (useSecond && ct2 != null) {
            return ct2.getContentType();
        }

        if (ct1 != null) {
            return ct1.getContentType();
        }

        return ct2.getContentType();
    }


    /**
     * Returns the first diff info registered for decl that is an XLinkDeclDiffInfo, or null;
     * registered diff infos of other types are skipped.
     */
    public final static XLinkDeclDiffInfo getXLinkDeclDiffInfo(RootDiffInfo info, XLinkDecl decl) {
        DiffInfoList diffList = info.getDiffInfoList(decl);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            DiffInfo diff = diffList.get(i);
            if (diff instanceof XLinkDeclDiffInfo) {
                return (XLinkDeclDiffInfo)diff;
            }
        }

        return null;
    }


    /**
     * Same lookup, keeping the first XBRLDocumentDiffInfo registered for the document.
     */
    public final static XBRLDocumentDiffInfo getXBRLDocumentDiffInfo(RootDiffInfo info, XBRLDocument doc) {
        DiffInfoList diffList = info.getDiffInfoList(doc);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            DiffInfo diff = diffList.get(i);
            if (diff instanceof XBRLDocumentDiffInfo) {
                return (XBRLDocumentDiffInfo)diff;
            }
        }

        return null;
    }


    /**
     * Same lookup for schemas; a schema may also have a plain document diff info, which is skipped
     * here.
     */
    public final static XMLSchemaDiffInfo getXMLSchemaDiffInfo(RootDiffInfo info, XMLSchema doc) {
        DiffInfoList diffList = info.getDiffInfoList(doc);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            DiffInfo diff = diffList.get(i);
            if (diff instanceof XMLSchemaDiffInfo) {
                return (XMLSchemaDiffInfo)diff;
            }
        }

        return null;
    }


    /**
     * Same lookup for element declarations; isContentTypeModified relies on it to find the diff
     * info shared by a paired declaration.
     */
    public final static ElementDeclDiffInfo getElementDeclDiffInfo(RootDiffInfo info, ElementDecl ed1) {
        DiffInfoList diffList = info.getDiffInfoList(ed1);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            DiffInfo diff = diffList.get(i);
            if (diff instanceof ElementDeclDiffInfo) {
                return (ElementDeclDiffInfo)diff;
            }
        }

        return null;
    }


    /**
     * Same lookup for derived types, used while walking derivation chains.
     */
    public final static DerivedTypeDiffInfo getDerivedTypeDiffInfo(RootDiffInfo info, DerivedType dt) {
        DiffInfoList diffList = info.getDiffInfoList(dt);

        for (int i = 0, l = diffList.size(); i < l; i++) {
            DiffInfo diff = diffList.get(i);
            if (diff instanceof DerivedTypeDiffInfo) {
                return (DerivedTypeDiffInfo)diff;
            }
        }

        return null;
    }


    /**
     * Same lookup for link models; a null model gives null without consulting info.
     */
    public final static LinkModelDiffInfo getLinkModelDiffInfo(RootDiffInfo info, LinkModel model1) {
        if (model1 != null) {
            DiffInfoList diffList = info.getDiffInfoList(model1);

            for (int i = 0, l = diffList.size(); i < l; i++) {
                DiffInfo diff = diffList.get(i);
                if (diff instanceof LinkModelDiffInfo) {
                    return (LinkModelDiffInfo)diff;
                }
            }
        }

        return null;
    }


    /**
     * Structured fragment comparison is possible only with a root info and both owner documents;
     * it is then chosen when either object has child elements, so text on one side and markup on
     * the other are still compared as fragments.
     */
    public final static boolean hasElements(XBRLRootDiffInfo info, Object a_object, Object b_object, XBRLDocument bdoc1, XBRLDocument bdoc2) {
        return (info != null) && (bdoc1 != null) && (bdoc2 != null) && (XWandUtils.hasElements(a_object) || XWandUtils.hasElements(b_object));
    }


    /**
     * Walks from diffInfo up through getParentDiffInfo, returning the first object whose class is
     * clazz or a subtype of it; the start object itself is checked first, and null comes back once
     * the top is passed without a match.
     */
    public final static DiffInfo getDiffInfoFromDescendantsOrSelf(DiffInfo diffInfo, Class clazz) {
        if (diffInfo == null || clazz == null) { return null; }

        if (clazz.isAssignableFrom(diffInfo.getClass())) {
            return diffInfo;
        }

        return getDiffInfoFromDescendantsOrSelf(diffInfo.getParentDiffInfo(), clazz);
    }

    /**
     * Prints the stack trace to standard error and carries on, unless DiffConstants.DEBUG is set,
     * in which case a RuntimeException carrying the error text is thrown so the run stops.
     */
    public final static void reportError(Throwable ex) {
        ex.printStackTrace();

        if (DiffConstants.DEBUG) {
            throw new RuntimeException("INTERNAL ERROR: "+ex);
        }
    }


    /**
     * Message variant: printed to standard error, and thrown as a RuntimeException under
     * DiffConstants.DEBUG.
     */
    public final static void reportError(String message) {
        System.err.println(message);

        if (DiffConstants.DEBUG) {
            throw new RuntimeException("INTERNAL ERROR: "+message);
        }
    }


    /**
     * Link type of the first link model if present, else of the second; 0 when neither exists.
     */
    public final static short getLinkType(LinkModelDiffInfo diff) {
        if (diff.getFirstLinkModel() != null) {
            return diff.getFirstLinkModel().getLink().getLinkType();
        } else if (diff.getSecondLinkModel() != null) {
            return diff.getSecondLinkModel().getLink().getLinkType();
        }

        return 0;
    }


    /**
     * Resource type of the first resource if present, else of the second; 0 when neither exists.
     */
    public final static short getResourceType(ResourceDiffInfo diff) {
        if (diff.getFirstResource() != null) {
            return diff.getFirstResource().getResourceType();
        } else if (diff.getSecondResource() != null) {
            return diff.getSecondResource().getResourceType();
        }

        return 0;
    }


    /**
     * Instance diff infos report their own kind through getTypeOfSelf; every other diff info uses
     * getType.
     */
    public final static short getDiffType(DiffInfo diff) {
      if (diff instanceof InstanceDiffInfo) {
        return ((InstanceDiffInfo)diff).getTypeOfSelf();
      } else {
        return diff.getType();
      }
    }


    /**
     * Copies a DiffInfoList into a new ArrayList in index order.
     */
    public final static List toList(DiffInfoList list) {
        List toList = new ArrayList();

        for (int i = 0, l = list.size(); i < l; i++) {
            toList.add(list.get(i));
        }

        return toList;
    }


    /**
     * Builds a DiffInfoListImpl from a List; every element must be a DiffInfo or the cast throws
     * ClassCastException.
     */
    public final static DiffInfoList toDiffInfoList(List list) {
        DiffInfoListImpl diffInfoList = new DiffInfoListImpl();

        for (int i = 0, l = list.size(); i < l; i++) {
            DiffInfo diff = (DiffInfo)list.get(i);
            diffInfoList.add(diff);
        }

        return diffInfoList;
    }


    /**
     * Collects the single diff infos of info first and then the contents of each of its diff-info
     * lists, in the order they are returned.
     */
    public static final List getAllDiffInfos(DiffInfo info) {
        List diffList = new ArrayList();

        DiffInfo[] infos = info.getDiffInfos();
        DiffInfoList[] listList = info.getDiffInfoLists();

        for (int i = 0; i < infos.length; i++) {
            diffList.add(infos[i]);
        }

        for (int i = 0; i < listList.length; i++) {
            DiffInfoList list = listList[i];

            for (int j = 0, l = list.size(); j < l; j++) {
                diffList.add(list.get(j));
            }
        }

        return diffList;
    }


    /**
     * Sorts diffList in place and returns the same list. Only one type is moved to the front; all
     * other pairs compare as 0, and Collections.sort is stable, so the remaining entries keep
     * their relative order. Example: types [1, 3, 2, 1] with beforeSecond true become [2, 1, 3,
     * 1].
     */
    public static final List sortDiffInfos(List diffList, final boolean beforeSecond) {
        Collections.sort(diffList, new Comparator() {
            public int compare(Object o1, Object o2) {
                DiffInfo info1 = (DiffInfo)o1;
                DiffInfo info2 = (DiffInfo)o2;

                if (info1.getType() == info2.getType()) { return 0; }

                // type 2 entries first when beforeSecond, else type 1 entries first
                if (info1.getType() == 2 && beforeSecond) { return -1; }
                if (info2.getType() == 2 && beforeSecond) { return 1;}

                if (info1.getType() == 1 && (!beforeSecond)) { return -1; }
                if (info2.getType() == 1 && (!beforeSecond)) { return 1;}

                return 0;
            }
        });

        return diffList;
    }


    /**
     * Builds the reverse map so comparisons can run from the second side: each pair first to
     * second becomes second to first. When several first URIs share one second URI, only the first
     * one the iterator meets is kept. Example: a to x and b to x give x to a if a comes first.
     */
    public final static URIMap swap(URIMap uriMap) {
        URIMap uriMap2 = new URIMap();

        for (Iterator it = uriMap.getFirstURIs(); it.hasNext(); ) {
            String firstURI = (String)it.next();
            String secondURI = uriMap.getSecondURI(firstURI);

            if (!uriMap2.containsFirstURI(secondURI)) {
                uriMap2.addURIMap(secondURI, firstURI);
            }
        }

        return uriMap2;
    }


    /**
     * Same reversal for system ids, with the same first-seen rule for shared second ids.
     */
    public final static SystemIdMap swap(SystemIdMap systemIdMap) {
        SystemIdMap systemIdMap2 = new SystemIdMap();

        for (Iterator it = systemIdMap.getFirstSystemIds(); it.hasNext(); ) {
            String firstSystemId = (String)it.next();
            String secondSystemId = systemIdMap.getSecondSystemId(firstSystemId);

            if (!systemIdMap2.containsFirstSystemId(secondSystemId)) {
                systemIdMap2.addSystemIdMap(secondSystemId, firstSystemId);
            }
        }

        return systemIdMap2;
    }


    /**
     * Returns a comparator that looks from the other side; swapping an already swapped comparator
     * unwraps it, so two swaps give back the original object rather than a double wrapper.
     */
    public final static ObjectComparator swap(ObjectComparator comp) {
        if (comp instanceof CounterObjectComparator) {
            return ((CounterObjectComparator)comp).getObjectComparator();
        }

        return new CounterObjectComparator(comp);
    }


    /**
     * Runs a comparator with the two sides exchanged: the arguments are passed in reverse order
     * and each of the five maps in the ComparisonInfo is reversed first, so the delegate sees data
     * in the direction it was written for.
     */
    private static class CounterObjectComparator implements ObjectComparator {
        private final ObjectComparator delegate;

        public CounterObjectComparator(ObjectComparator delegate) {
            this.delegate = delegate;
        }


        public Boolean isEquivalent(Object a_object, Object b_object, ComparisonInfo info) {
            URIMap namespaceURIMap = info.getNamespaceURIMap();
            SystemIdMap systemIdMap = info.getSystemIdMap();
            URIMap xlinkRoleMap = info.getXLinkRoleMap();
            URIMap arcroleMap = info.getArcroleMap();
            URIMap resourceRoleMap = info.getResourceRoleMap();

            // The reversed maps are rebuilt on every call; nothing is cached between calls.
            ComparisonInfo newInfo = new ComparisonInfo(
                DiffUtils.swap(namespaceURIMap),
                DiffUtils.swap(systemIdMap),
                DiffUtils.swap(xlinkRoleMap),
                DiffUtils.swap(arcroleMap),
                DiffUtils.swap(resourceRoleMap)
            );

            return delegate.isEquivalent(b_object, a_object, newInfo);
        }

        public ObjectComparator getObjectComparator() {
            return delegate;
        }
    }

    /**
     * checks whether the specifid name is diff info name.
     */
    public static final boolean isDiffInfo(String name){
        // Suffix test on a class or type name; for example "ElementDeclDiffInfoImpl" passes and
        // "ElementDecl" does not.
        return name.endsWith("DiffInfo") || name.endsWith("DiffInfoImpl");
    }

    /**
     * returns the name of specified class.
     */
    public static final String getName(Class cls){
        // Strips the package and a DiffInfo or DiffInfoImpl suffix; a class named
        // AttrDeclDiffInfoImpl in any package yields AttrDecl, and a name with neither suffix
        // keeps its simple name.
        String s = cls.getName();
        int index = s.lastIndexOf('.');
        if(index >= 0){
            s = s.substring(index + 1);
        }
        // A name ending in DiffInfoImpl does not end in DiffInfo, so only the else branch handles
        // it.
        if(s.endsWith("DiffInfo")){
            s = s.substring(0, s.length() - "DiffInfo".length());
        }else if(s.endsWith("DiffInfoImpl")){
            s = s.substring(0, s.length() - "DiffInfoImpl".length());
        }
        return s;
    }

    /**
     * Object map.
     */
    public static final ObjectMap swap(ObjectMap objectMap){
        // Reversed copy of an object map keeping its name, id and description; as with the URI
        // maps, the first pair seen wins when several first objects share one second object.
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

    /*
     * returns the rate of the Levenshtein distance.
     * e.g. getLevenshteinDistanceRate("abcd", "dcba", 1.0d) -> 1.0
     * e.g. getLevenshteinDistanceRate("abcd", "abcd", 1.0d) -> 0.0
     */
    public static double getLevenshteinDistanceRate(
        String first, String second, double limitRate)
    {
        // Distance divided by the longer length, so 0.0 means identical, and any early cut-off
        // gives 1.0 because it returns the longer length. The threshold passed on is limitRate
        // times the longer length, rounded. Example: "kitten" and "sitting" with limitRate 0.5:
        // maxLen 7, threshold round(3.5) = 4, distance 3, rate 3/7, about 0.43. Two empty strings
        // give 0 / 0.0, which is NaN.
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
        // Dynamic-programming edit distance over a full (m+1) by (n+1) table, with cut-offs that
        // return the longer length instead: an empty string or a length difference above threshold
        // before any work, and a row whose smallest value exceeds threshold, since later rows
        // never go lower. Example: "ab" and "abcde" with threshold 2 differ in length by 3, so 5
        // is returned at once.
        int m = first.length();
        int n = second.length();
        int diff = Math.max(m, n);
        if(m == 0 || n == 0 || Math.abs(m - n) > threshold)
        {
            return diff;
        }
        // a[i][j] holds the distance between the first i characters of first and the first j of
        // second; row 0 and column 0 are the costs of inserting or deleting everything.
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
            // Tracks the smallest value in this row; diff is a valid starting value because no
            // cell exceeds the longer length.
            int minj = diff;
            for(int j = 1; j <= n; j++)
            {
                int w = cs == second.charAt(j - 1) ? 0 : 1;
                // Deletion, insertion, and match or substitution at cost w, in that order.
                a[i][j] = min(
                    a[i-1][j]   + 1,
                    a[i][j-1]   + 1,
                    a[i-1][j-1] + w);
                if(a[i][j] < minj)
                {
                    minj = a[i][j];
                }
            }
            if(minj > threshold)
            {
                return diff;
            }
        }
        return a[m][n];
    }
    /**
     * Smallest of three values.
     */
    private static int min(int i1, int i2, int i3)
    {
        return Math.min(Math.min(i1, i2), i3);
    }

    /**
     * returns union ObjectComparator.
     */
    public static final ObjectComparator getUnionComparator(
        ObjectComparator[] comparators){
        // The first comparator gets priority by default.
        return getUnionComparator(comparators, true);
    }

    /**
     * returns union ObjectComparator.
     */
    public static final ObjectComparator getUnionComparator(
        ObjectComparator[] comparators, boolean isFirstPriorityEnabled){
        // create a list trimed null.
        List comparatorList = new ArrayList();
        // Null entries are dropped before combining, so callers can leave optional slots empty.
        for(int i = 0; i < comparators.length; i++){
            ObjectComparator comparator = comparators[i];
            if(comparator != null){
                comparatorList.add(comparator);
            }
        }
        // No usable comparator gives null, and a single one is returned unwrapped.
        if(comparatorList.size() == 0){
            return null;
        }else if(comparatorList.size() == 1){
            return (ObjectComparator)comparatorList.get(0);
        }else{
            ObjectComparator oc1
                = (ObjectComparator)comparatorList.get(0);
            ObjectComparator oc2
                = (ObjectComparator)comparatorList.get(1);
            // Comparators combine left to right into nested unions: four comparators c0 to c3
            // become union(union(union(c0, c1), c2), c3), with isFirstPriorityEnabled passed to
            // every level.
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
}
