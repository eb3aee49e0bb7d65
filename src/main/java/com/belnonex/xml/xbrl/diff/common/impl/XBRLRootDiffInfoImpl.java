package com.belnonex.xml.xbrl.diff.common.impl;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SystemIdMap;
import com.belnonex.xml.xbrl.diff.common.URIMap;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.text.impl.StringDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffComparator;
import com.belnonex.xml.xbrl.diff.util.DiffList;
import com.belnonex.xml.xbrl.diff.util.DiffListComparator;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.util.EmptyIterator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.ExiElementMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements a common part of <code>XBRLRootDiffInfo</code>.
 *
 */
public abstract class XBRLRootDiffInfoImpl extends XBRLDiffInfoImpl implements XBRLRootDiffInfo
{
    /**
     * Empty list.
     */
    private static final List emptyList = new ArrayList(1);

    /**
     * Empty iterator.
     */
    private static final Iterator emptyIterator = new EmptyIterator();

    /**
     * A list of all <code>DTSPartModelDiffInfo</code> objects.
     */
    private DiffInfoList dtsPartDiffInfos;

    /**
     * An array of all lists of <code>RelationLinkModelDiffInfo</code> objects.
     */
    private DiffInfoListImpl[] relationLinkDiffInfos;

    /**
     * An array of all lists of <code>ResourceLinkModelDiffInfo</code> objects.
     */
    private DiffInfoListImpl[] resourceLinkDiffInfos;

    /**
     * The <code>ExiElementMap</code> for the first document.
     */
    private ExiElementMap firstExiElementMap;

    /**
     * The <code>ExiElementMap</code> for the second document.
     */
    private ExiElementMap secondExiElementMap;

    /**
     * The root information of diff between the base and first object. The base is common with the second object.
     */
    private RootDiffInfo baseToFirstDiffInfo;

    /**
     * The root information of diff between the base and second object. The base is common with the first object.
     */
    private RootDiffInfo baseToSecondDiffInfo;


    /**
     * Constructs an instance of <code>XBRLRootDiffInfoImpl</code>.
     *
     * @param rootDiffInfo  the <code>RootDiffInfo</code> instance.
     * @param parentDiffInfo  the parent <code>DiffInfo</code>.
     * @param firstObject  the first object to be compared.
     * @param secondObject  the second object to be compared.
     * @param innerInfo  the <code>InnerInformation</code> instance.
     * @param option  the <code>DiffOption</code> instance.
     */
    public XBRLRootDiffInfoImpl(XBRLRootDiffInfo rootDiffInfo, DiffInfo parentDiffInfo, Object firstObject, Object secondObject, InnerInformation innerInfo, DiffOption option)
    {
        super(rootDiffInfo, parentDiffInfo, firstObject, secondObject, innerInfo, option);
    }


    /**
     * Returns the <code>TaxonomySet</code> of the first object.
     *
     * @return the <code>TaxonomySet</code> of the first object. The result may be null.
     */
    protected abstract TaxonomySet getFirstTaxonomySet();

    /**
     * Returns the <code>TaxonomySet</code> of the second object.
     *
     * @return the <code>TaxonomySet</code> of the second object. The result may be null.
     */
    protected abstract TaxonomySet getSecondTaxonomySet();

    /**
     * Returns the <code>ExiElementMap</code> for the first document.
     *
     * @return the <code>ExiElementMap</code> for the first document.
     */
    public synchronized ExiElementMap getFirstExiElementMap()
    {
        // The map is created lazily under the instance lock. A null result, which means no schema
        // corpus, is not cached, so each call checks again.
        if (firstExiElementMap == null) {
            firstExiElementMap = createExiElementMap(getFirstTaxonomySet());
        }
        return firstExiElementMap;
    }

    /**
     * Returns the <code>ExiElementMap</code> for the second document.
     *
     * @return the <code>ExiElementMap</code> for the second document.
     */
    public synchronized ExiElementMap getSecondExiElementMap()
    {
        if (secondExiElementMap == null) {
            secondExiElementMap = createExiElementMap(getSecondTaxonomySet());
        }
        return secondExiElementMap;
    }

    /**
     * Creates a new instance of <code>ExiElementMap</code> for the document of a specified <code>TaxonomySet</code>.
     *
     * @param taxonomySet  the <code>TaxonomySet</code> instance.
     * @return a new instance of <code>ExiElementMap</code>, or null if the <code>TaxonomySet</code> has no schema corpus.
     */
    private ExiElementMap createExiElementMap(final TaxonomySet taxonomySet)
    {
        ExiElementMap map = null;
        // A map is only created when the taxonomy set has a schema corpus; otherwise null is
        // returned.
        if (XWandUtils.getSchemaCorpus(taxonomySet) != null) {
            map = new ExiElementMap();
        }
        return map;
    }

    /**
     * Returns the <code>XBRLValidator</code> of the first document.
     *
     * @return the <code>XBRLValidator</code> of the first document.
     */
    public XBRLValidator getFirstValidator()
    {
        // A validator is looked up on every call and is not cached here.
        return createValidator(getFirstTaxonomySet());
    }

    /**
     * Returns the <code>XBRLValidator</code> of the second document.
     *
     * @return the <code>XBRLValidator</code> of the second document.
     */
    public XBRLValidator getSecondValidator()
    {
        return createValidator(getSecondTaxonomySet());
    }

    /**
     * Returns the <code>XBRLValidator</code> for the document of a specified <code>TaxonomySet</code>.
     *
     * @param taxonomySet  the <code>TaxonomySet</code> instance.
     * @return the <code>XBRLValidator</code> for the specified document.
     */
    private XBRLValidator createValidator(final TaxonomySet taxonomySet)
    {
        return XWandUtils.getValidator(taxonomySet);
    }

    /**
     * Returns a list of <code>DTSPartModelDiffInfo</code> objects. This list describes differences between the first DTS and the second DTS.
     *
     * @return a list of <code>DTSPartModelDiffInfo</code> objects.
     */
    public DiffInfoList getDTSPartModelDiffInfoList()
    {
        if (dtsPartDiffInfos == null) {
            // The empty list is cached first, so a disabled DTS option or a non-target pair is not
            // rechecked.
            dtsPartDiffInfos = EMPTY_DIFF_INFO_LIST;
            final Object firstObject = getFirstObject();
            final Object secondObject = getSecondObject();
            if (m_option.isProcDtsEnabled()) {
                if (isTargetClass(firstObject, secondObject)) {
                    dtsPartDiffInfos = compareDTSPartModels(getAllDTSPartModels(firstObject, true), getAllDTSPartModels(secondObject, false));
                }
            }
        }
        // Sorting is applied to the cached list on every call and is not stored back.
        return sort(dtsPartDiffInfos);
    }

    /**
     * Returns a list of <code>DTSPartModel</code> objects of a specified document.
     *
     * @param object  the document instance
     * @param isFirst  specifies whether the <code>object</code> is the first object or the second object.
     * @return a list of <code>DTSPartModel</code> objects of a specified document.
     */
    protected abstract List getAllDTSPartModels(final Object object, final boolean isFirst);

    /**
     * Returns a list of <code>LinkModelDiffInfo</code> objects. This list describes differences between the first XBRL instance and the second XBRL instance.
     *
     * @param linkType  the type of link ({@link RelationLink} or {@link ResourceLink}).
     * @return a list of <code>LinkModelDiffInfo</code> objects.
     */
    public DiffInfoList getLinkModelDiffInfoList(short linkType)
    {
        DiffInfoList relationDiffInfos = null;
        DiffInfoList resourceDiffInfos = null;

        // Types 0 to 3 are relation links, 4 and 5 are resource links, and 6 is gathered from
        // both. Any value outside 0 to 6 sets neither list and ends in the
        // IllegalArgumentException below.
        if ((linkType >= 0 && linkType <= 3) || linkType == 6) {
            relationDiffInfos = getRelationLinkDiffInfoList(linkType);
        }
        if (linkType >= 4 && linkType <= 6) {
            resourceDiffInfos = getResourceLinkDiffInfoList(linkType);
        }
        if (relationDiffInfos != null && resourceDiffInfos != null) {
            // When one side is empty, the other list is returned itself rather than copied.
            if (relationDiffInfos.size() == 0) {
                return resourceDiffInfos;
            }
            else if (resourceDiffInfos.size() == 0) {
                return relationDiffInfos;
            }
            // The merged list holds the resource entries first, then the relation entries.
            DiffInfoListImpl result = new DiffInfoListImpl();
            result.addAll(resourceDiffInfos);
            result.addAll(relationDiffInfos);
            return result;
        }
        else if (relationDiffInfos != null) {
            return relationDiffInfos;
        }
        else if (resourceDiffInfos != null) {
            return resourceDiffInfos;
        }
        else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns a list of <code>RelationLinkModelDiffInfo</code> objects. This list describes differences between relation linkbases.
     *
     * @param linkType  the type of link ({@link RelationLink}).
     * @return a list of <code>LinkModelDiffInfo</code> objects.
     */
    private DiffInfoList getRelationLinkDiffInfoList(short linkType)
    {
        if (relationLinkDiffInfos == null) {
            // The array size of 7 covers link types 0 to 6 and allows direct indexing by linkType.
            relationLinkDiffInfos = new DiffInfoListImpl[7];
        }
        if (relationLinkDiffInfos[linkType] == null) {
            // The empty list is stored before the option and class checks. A disabled type or a
            // non-target pair is therefore cached as empty and is not rechecked on later calls.
            relationLinkDiffInfos[linkType] = new DiffInfoListImpl();
            if (   (linkType == 0 && m_option.isProcUserLinksEnabled())
                || (linkType == 1 && m_option.isProcPreLinksEnabled())
                || (linkType == 2 && m_option.isProcCalLinksEnabled())
                || (linkType == 3 && m_option.isProcDefLinksEnabled())
                || (linkType == 6 && m_option.isProcFooLinksEnabled())) {
                final Object firstObject = getFirstObject();
                final Object secondObject = getSecondObject();
                if (isTargetClass(firstObject, secondObject)) {
                    final LinkModelMap firstMap = buildRelationLinkMap(firstObject, linkType, true);
                    final LinkModelMap secondMap = buildRelationLinkMap(secondObject, linkType, false);
                    for (final Iterator namespaces = unionIterators(firstMap.namespaces(), secondMap.namespaces()); namespaces.hasNext();) {
                        final String namespace = (String)namespaces.next();
                        // roles is fed from anchorNames() and anchorNames from roles(), so role
                        // holds an anchor name and name holds a role. That is the order
                        // getModels(namespace, anchorName, role) expects, and the order the keys
                        // are nested in LinkModelMap.
                        for (final Iterator roles = unionIterators(firstMap.anchorNames(namespace), secondMap.anchorNames(namespace)); roles.hasNext();) {
                            final String role = (String)roles.next();
                            for (final Iterator anchorNames = unionIterators(firstMap.roles(namespace, role), secondMap.roles(namespace, role)); anchorNames.hasNext();) {
                                final String name = (String)anchorNames.next();
                                final List firstModels = firstMap.getModels(namespace, role, name);
                                final List secondModels = secondMap.getModels(namespace, role, name);
                                relationLinkDiffInfos[linkType].addAll(compareRelationLinkModels(firstModels, secondModels));
                            }
                        }
                    }
                    // The accumulated entries are replaced by a copy sorted by document order of
                    // the models (see sortLinkModelDiffInfos).
                    relationLinkDiffInfos[linkType] = sortLinkModelDiffInfos(relationLinkDiffInfos[linkType], firstMap.getAllModels(), secondMap.getAllModels());
                }
            }
        }
        return relationLinkDiffInfos[linkType];
    }

    /**
     * Returns a list of <code>ResourceLinkModelDiffInfo</code> objects. This list describes differences between resource linkbases.
     *
     * @param linkType  the type of link ({@link ResourceLink}).
     * @return a list of <code>LinkModelDiffInfo</code> objects.
     */
    private DiffInfoList getResourceLinkDiffInfoList(short linkType)
    {
        if (resourceLinkDiffInfos == null) {
            // Only indices 4 to 6 are used here, but the array has the same size as the relation
            // array so linkType can index it directly.
            resourceLinkDiffInfos = new DiffInfoListImpl[7];
        }
        if (resourceLinkDiffInfos[linkType] == null) {
            // As with relation links, the empty list is cached before the checks, so disabled
            // types stay empty.
            resourceLinkDiffInfos[linkType] = new DiffInfoListImpl();
            if (   (linkType == 4 && m_option.isProcLabLinksEnabled())
                || (linkType == 5 && m_option.isProcRefLinksEnabled())
                || (linkType == 6 && m_option.isProcFooLinksEnabled())) {
                final Object firstObject = getFirstObject();
                final Object secondObject = getSecondObject();
                if (isTargetClass(firstObject, secondObject)) {
                    final LinkModelMap firstMap = buildResourceLinkMap(firstObject, linkType, true);
                    final LinkModelMap secondMap = buildResourceLinkMap(secondObject, linkType, false);
                    for (final Iterator namespaces = unionIterators(firstMap.namespaces(), secondMap.namespaces()); namespaces.hasNext();) {
                        final String namespace = (String)namespaces.next();
                        // As in the relation case, role holds keys from anchorNames() and name
                        // holds keys from roles(), matching the parameter order of getModels.
                        for (final Iterator roles = unionIterators(firstMap.anchorNames(namespace), secondMap.anchorNames(namespace)); roles.hasNext();) {
                            final String role = (String)roles.next();
                            for (final Iterator anchorNames = unionIterators(firstMap.roles(namespace, role), secondMap.roles(namespace, role)); anchorNames.hasNext();) {
                                final String name = (String)anchorNames.next();
                                final List firstModels = firstMap.getModels(namespace, role, name);
                                final List secondModels = secondMap.getModels(namespace, role, name);
                                resourceLinkDiffInfos[linkType].addAll(compareResourceLinkModels(firstModels, secondModels));
                            }
                        }
                    }
                    resourceLinkDiffInfos[linkType] = sortLinkModelDiffInfos(resourceLinkDiffInfos[linkType], firstMap.getAllModels(), secondMap.getAllModels());
                }
            }
        }
        return resourceLinkDiffInfos[linkType];
    }

    /**
     * Builds a new instance of <code>LinkModelMap</code> for the relation linkbase specified by the document.
     *
     * @param object  the document instance.
     * @param linkType  the type of link ({@link RelationLink}).
     * @param isFirst  specifies whether the <code>object</code> is the first object or the second object.
     * @return a new instance of <code>LinkModelMap</code> for the relation linkbase specified by the document.
     */
    private LinkModelMap buildRelationLinkMap(final Object object, final short linkType, final boolean isFirst)
    {
        final LinkModelMap linkModelMap = new LinkModelMap(isFirst);
        final Set processedLinks = new HashSet();

        LinkList rootLinks = getRootRelationLinks(object, linkType);
        for (int i=0, count=rootLinks.size(); i<count; ++i) {
            collectRelationLinks((RelationLink)rootLinks.get(i), linkModelMap, processedLinks, isFirst);
        }
        return linkModelMap;
    }

    /**
     * Returns a list of root links of a specified link type in a given document.
     *
     * @param object  the document instance.
     * @param linkType  the type of link ({@link RelationLink}).
     * @return a list of root links.
     */
    protected abstract LinkList getRootRelationLinks(final Object object, final short linkType);

    /**
     * Adds relation link models to <code>linkModelMap</code>, which are from a specified link and its descendants.
     *
     * @param link  the parent link.
     * @param linkModelMap  the <code>LinkModelMap</code> instance to which this method adds models.
     * @param processedLinks  a set of links that are processed already.
     * @param isFirst  specifies whether <code>link</code> is in the first document or in the second document.
     */
    private void collectRelationLinks(final RelationLink link, final LinkModelMap linkModelMap, final Set processedLinks, final boolean isFirst)
    {
        // Links already visited are skipped, so a link reachable from several roots, or through a
        // cycle, is collected only once per map.
        if (processedLinks.contains(link)) {
            return;
        }
        processedLinks.add(link);
        // When links are resolved, the resolving-and-ordering filter is used; otherwise only the
        // ordering filter is used. The same choice is made for resource links.
        final LinkModelList models = link.getChildModels(m_option.isResolveLinksEnabled() ? RelationLink.FILTER_RESOLVING_AND_ORDERING : RelationLink.FILTER_ORDERING, null, null);
        for (int i=0, count=models.size(); i<count; ++i) {
            final RelationLinkModel model = (RelationLinkModel)models.get(i);
            // Only models whose owner document is a target document for this side are added to the
            // map.
            if (isTargetDocument(model.getLinkInformation().getOwnerDocument(), isFirst)) {
                linkModelMap.addModel(model);
            }
        }
        final LinkList children = link.getChildren();
        for (int i=0, count=children.size(); i<count; ++i) {
            collectRelationLinks((RelationLink)children.get(i), linkModelMap, processedLinks, isFirst);
        }
    }

    /**
     * Builds a new instance of <code>LinkModelMap</code> for the resource linkbase specified by the document.
     *
     * @param object  the document instance.
     * @param linkType  the type of link ({@link ResourceLink}).
     * @param isFirst  specifies whether the <code>object</code> is the first object or the second object.
     * @return a new instance of <code>LinkModelMap</code> for the resource linkbase specified by the document.
     */
    private LinkModelMap buildResourceLinkMap(final Object object, final short linkType, final boolean isFirst)
    {
        final LinkModelMap linkModelMap = new LinkModelMap(isFirst);
        final ResourceLink resourceLink = getResourceLink(object, linkType);
        // getResourceLink must not return null for either object, since its anchors are read
        // directly.
        final AnchorList anchors = resourceLink.getAnchors();
        for (int i=0, count1=anchors.size(); i<count1; ++i) {
            final LinkModelList models = resourceLink.getResourceModels(anchors.get(i), m_option.isResolveLinksEnabled() ? ResourceLink.FILTER_RESOLVING_AND_ORDERING : ResourceLink.FILTER_ORDERING, null, null);
            for (int k=0, count2=models.size(); k<count2; ++k) {
                ResourceLinkModel model = (ResourceLinkModel)models.get(k);
                if (isTargetDocument(model.getLinkInformation().getOwnerDocument(), isFirst)) {
                    linkModelMap.addModel(model);
                }
            }
        }
        return linkModelMap;
    }

    /**
     * Returns a resource linkbase of a specified link type in a given document.
     *
     * @param object  the document instance.
     * @param linkType  the type of link ({@link ResourceLink}).
     * @return the resource linkbase.
     */
    protected abstract ResourceLink getResourceLink(final Object object, final short linkType);

    /**
     * Returns a list of <code>DiffInfo</code> instances corresponding to a specified object.
     *
     * @param object a document or a part
     * @return a list of <code>DiffInfo</code> instances corresponding to a specified object.
     * @see #setBaseInfo
     */
    public final DiffInfoList getDiffInfoList(Object object)
    {
        return m_inInfo.getDiffInfoMap().getDiffInfoList(object);
    }

    /**
     * Returns whether the two objects are equivalent.
     *
     * @param first  one object to be compared.
     * @param second  another object to be compared.
     * @return whether the two objects are equivalent.
     */
    public boolean isEquivalent(Object first, Object second)
    {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }

        // The diff map decides first whenever it knows the first object, even if the later rules
        // would also apply.
        if (m_inInfo.getDiffInfoMap().containsEquivalent(first)) {
            return m_inInfo.getDiffInfoMap().isEquivalent(first, second);
        }
        else if (first instanceof RelationLink && second instanceof RelationLink) {
            // Relation links match when their link types are equal and their anchors are
            // equivalent under this same method.
            return ((RelationLink)first).getLinkType() == ((RelationLink)second).getLinkType() && isEquivalent(((RelationLink)first).getAnchor(), ((RelationLink)second).getAnchor());
        }
        else if (first instanceof String && second instanceof String) {
            final String fstring = (String)first;
            final String sstring = (String)second;
            final URIMap namespaceURIMap = m_inInfo.getNamespaceURIMap();
            final SystemIdMap systemIdMap = m_inInfo.getSystemIdMap();
            final URIMap xLinkRoleMap = m_inInfo.getXLinkRoleMap();
            final URIMap arcroleMap = m_inInfo.getArcroleMap();
            final URIMap resourceRoleMap = m_inInfo.getResourceRoleMap();
            // The first string is mapped to its second-document counterpart through each map in
            // turn. A system id is compared against the escaped absolute form of the second
            // string, while the other maps compare it to the second string as given. Any single
            // match is enough.
            return namespaceURIMap.getSecondURI(fstring).equals(sstring)
                || systemIdMap.getSecondSystemId(fstring).equals(systemIdMap.getEscapedAbsoluteURI(sstring))
                || xLinkRoleMap.getSecondURI(fstring).equals(sstring)
                || arcroleMap.getSecondURI(fstring).equals(sstring)
                || resourceRoleMap.getSecondURI(fstring).equals(sstring);
        }
        else if (!isFullyComparedExceptAttributes()) {
            return DiffUtils.isEquivalent(this, first, second, m_inInfo, m_option);
        }
        return false;
    }

    /**
     * Returns whether a specified first document is skipped.
     *
     * @param document  the first document to be checked.
     * @return whether the first document is skipped. If <code>document</code> is out of the first DTS, returns <code>false</code>.
     */
    public boolean isFirstDocumentSkipped(XBRLDocument document)
    {
        // TaxonomySet identity decides which side the document belongs to. Documents outside the
        // first DTS always report false.
        if (XWandUtils.getRelatedTaxonomySet(document) == getFirstTaxonomySet()) {
            return !m_inInfo.isFirstDocumentAccepted(document, false);
        }
        return false;
    }

    /**
     * Returns whether a specified second document is skipped.
     *
     * @param document  the second document to be checked.
     * @return whether the second document is skipped. If <code>document</code> is out of the second DTS, returns <code>false</code>.
     */
    public boolean isSecondDocumentSkipped(XBRLDocument document)
    {
        // Documents outside the second DTS always report false.
        if (XWandUtils.getRelatedTaxonomySet(document) == getSecondTaxonomySet()) {
            return !m_inInfo.isSecondDocumentAccepted(document, false);
        }
        return false;
    }

    /**
     * Returns whether a specified class name is skipped because it is not a target class.
     *
     * @param className  the complete class name to be checked.
     * @return whether the <code>className</code> is skipped.
     */
    public boolean isClassSkipped(String className)
    {
        return !m_inInfo.isTargetClass(className);
    }

    /**
     * Returns a new <code>DiffInfo</code> instance for two strings.
     *
     * @param firstString  one string to be compared
     * @param secondString  another string to be compared
     * @return a new <code>StringDiffInfo</code> instance
     */
    public StringDiffInfo compare(final String firstString, final String secondString)
    {
        return new StringDiffInfoImpl(firstString, secondString, m_option);
    }


    /**
     * Returns <code>this</code>.
     *
     * @return <code>this</code>.
     */
    public final RootDiffInfo getRootDiffInfo()
    {
        return this;
    }

    /**
     * Returns the option instance for the comparison.
     *
     * @return the option instance for the comparison.
     */
    public DiffOption getDiffOption()
    {
        return m_option;
    }

    /**
     * Returns a namespace URI map of the first document and the second document.
     *
     * @return a namespace URI map of the first document and the second document.
     */
    public URIMap getNamespaceURIMap()
    {
        return m_inInfo.getNamespaceURIMap();
    }

    /**
     * Returns a system id map of the first document and the second document.
     *
     * @return a system id map of the first document and the second document.
     */
    public SystemIdMap getSystemIdMap()
    {
        return m_inInfo.getSystemIdMap();
    }

    /**
     * Returns a role map for xlink:role.
     *
     * @return a role map for xlink:role.
     */
    public URIMap getXLinkRoleMap()
    {
        return m_inInfo.getXLinkRoleMap();
    }

    /**
     * Returns a role map for xlink:arcrole.
     *
     * @return a role map for xlink:arcrole.
     */
    public URIMap getArcroleMap()
    {
        return m_inInfo.getArcroleMap();
    }

    /**
     * Returns a role map for resource roles.
     *
     * @return a role map for resource roles.
     */
    public URIMap getResourceRoleMap()
    {
        return m_inInfo.getResourceRoleMap();
    }

    /**
     * Checks whether this comparison is fully compared.
     *
     * @return <code>true</code> if this comparison is fully compared.
     */
    public boolean isFullyCompared()
    {
        // Both the inner information and the option must report full comparison.
        return m_inInfo.isFullyCompared() && m_option.isFullyCompared();
    }

    /**
     * Checks whether this comparison is fully compared except attribute comparison.
     *
     * @return <code>true</code> if this comparison is fully compared.
     */
    public boolean isFullyComparedExceptAttributes()
    {
        return m_inInfo.isFullyCompared() && m_option.isFullyComparedExceptAttributes();
    }

    /**
     * Returns the root information between the base and the first object.
     *
     * @return the root information between the base and the first object. The result will be null if {@link #setBaseInfo} is not called.
     * @see #setBaseInfo
     */
    public RootDiffInfo getBaseToFirstDiffInfo()
    {
        return baseToFirstDiffInfo;
    }

    /**
     * Returns the root information between the base and the second object.
     *
     * @return the root information between the base and the second object. The result will be null if {@link #setBaseInfo} is not called.
     * @see #setBaseInfo
     */
    public RootDiffInfo getBaseToSecondDiffInfo()
    {
        return baseToSecondDiffInfo;
    }

    /**
     * Sets the information between the base and the first object and between the base and the second object.
     *
     * @param baseToFirstDiffInfo  the information between the base and the first object.
     * @param baseToSecondDiffInfo  the information between the base and the second object.
     * @exception IllegalArgumentException if only one of the two is null, if their first objects are not the same, or
     * if their second objects are not the first object and the second object of this comparison.
     * @exception IllegalStateException if an importer is available.
     * @see #getBaseToFirstDiffInfo
     * @see #getBaseToSecondDiffInfo
     */
    public void setBaseInfo(final RootDiffInfo baseToFirstDiffInfo, final RootDiffInfo baseToSecondDiffInfo)
    {
        // Base information cannot be set once an importer is available. This check runs before the
        // arguments are examined.
        if (m_inInfo.isImporterAvailable()) {
            throw new IllegalStateException();
        }
        // Both base diffs are given or neither is. Passing both null clears any earlier base
        // information.
        if ((baseToFirstDiffInfo != null && baseToSecondDiffInfo == null) || (baseToFirstDiffInfo == null && baseToSecondDiffInfo != null)) {
            throw new IllegalArgumentException();
        }
        else if (baseToFirstDiffInfo != null && baseToSecondDiffInfo != null) {
            // Both base diffs must start from the identical base object, compared by reference.
            if (baseToFirstDiffInfo.getFirstObject() != baseToSecondDiffInfo.getFirstObject()) {
                throw new IllegalArgumentException();
            }
            else if (baseToFirstDiffInfo.getSecondObject() != getFirstObject() || baseToSecondDiffInfo.getSecondObject() != getSecondObject()) {
                throw new IllegalArgumentException();
            }
        }
        this.baseToFirstDiffInfo = baseToFirstDiffInfo;
        this.baseToSecondDiffInfo = baseToSecondDiffInfo;
    }

    /**
     * Returns the base of this comparison.
     *
     * @return the base of this comparison. If {@link #setBaseInfo} is not called, returns null.
     * @see #setBaseInfo
     */
    public Object getBaseObject()
    {
        // setBaseInfo sets both fields together or neither, so the first branch normally decides.
        // The second branch only covers baseToSecondDiffInfo being non-null on its own.
        if (baseToFirstDiffInfo != null) {
            return baseToFirstDiffInfo.getFirstObject();
        }
        else if (baseToSecondDiffInfo != null) {
            return baseToSecondDiffInfo.getFirstObject();
        }
        return null;
    }

    /**
     * Returns the <code>InnerInformation</code> instance for this and its ancestors.
     *
     * @return the <code>InnerInformation</code> instance for this and its ancestors.
     */
    public InnerInformation getInnerInformation()
    {
        return m_inInfo;
    }


    // private methods

    /**
     * Creates a new instance of <code>Iterator</code> for union of the two <code>Iterator</code> instances.
     *
     * @param it1  one iterator
     * @param it2  the other iterator
     * @return a new instance of <code>Iterator</code> for union of the two <code>Iterator</code> instances.
     */
    private Iterator unionIterators(final Iterator it1, final Iterator it2)
    {
        // The LinkedHashSet keeps it1's items in their order, followed by items only in it2. For
        // example, [a, b] and [b, c] give a, b, c.
        final Set set = new LinkedHashSet();
        while(it1.hasNext()) {
            set.add(it1.next());
        }
        while(it2.hasNext()) {
            Object next = it2.next();
            if (!set.contains(next)) {
                set.add(next);
            }
        }
        return set.iterator();
    }

    /**
     * Returns a list of <code>DTSPartModelDiffInfo</code>s between <code>firstModels</code> and <code>secondModels</code>.
     *
     * @param firstModels  a list of <code>DTSPartModel</code>s in the first DTS
     * @param secondModels  a list of <code>DTSPartModel</code>s in the secondDTS
     * @return a list of <code>DTSPartModelDiffInfo</code>s between <code>firstModels</code> and <code>secondModels</code>.
     */
    private DiffInfoList compareDTSPartModels(final List firstModels, final List secondModels)
    {
        // When both sides are empty, the shared empty list is returned without running a diff.
        if (firstModels.size() == 0 && secondModels.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }
        final DiffInfoListImpl result = new DiffInfoListImpl();
        DiffList diffList = DiffUtils.getDiffList(DiffUtils.asList(firstModels), DiffUtils.asList(secondModels), new DiffComparator() {
            public boolean isEquivalent(Object obj1, Object obj2)
            {
                return DiffUtils.isEquivalent((DTSPartModel)obj1, (DTSPartModel)obj2, m_inInfo, m_option);
            }
        }, m_inInfo, m_option);
        for (int i=0, count=diffList.size(); i<count; ++i) {
            DTSPartModel fpModel = (DTSPartModel)diffList.getFirst(i);
            DTSPartModel spModel = (DTSPartModel)diffList.getSecond(i);
            final DTSPartModelDiffInfoImpl info = new DTSPartModelDiffInfoImpl(getXBRLRootDiffInfo(), this, fpModel, spModel, m_inInfo, m_option);
            // Only pairs that actually differ are kept; equal pairs are dropped. Link models are
            // filtered the same way.
            if (info.isDifferent()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Returns a list of <code>RelationLinkModelDiffInfo</code>s between <code>firstList</code> and <code>secondList</code>.
     *
     * @param firstList  a list of <code>RelationLinkModel</code>s in the first document
     * @param secondList  a list of <code>RelationLinkModel</code>s in the second document
     * @return a list of <code>RelationLinkModelDiffInfo</code>s between <code>firstList</code> and <code>secondList</code>.
     */
    private DiffInfoList compareRelationLinkModels(final List firstList, final List secondList)
    {
        if (firstList.size() == 0 && secondList.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        final DiffInfoListImpl result = new DiffInfoListImpl();
        final List firstModels = DiffUtils.asList(firstList);
        final List secondModels = DiffUtils.asList(secondList);

        final RelationLinkModelIdentifier identifier1 = new RelationLinkModelIdentifier(true);
        final RelationLinkModelIdentifier identifier2 = new RelationLinkModelIdentifier(false);
        final DiffComparator[] identifiers;
        // When owner documents must be used, only the strict identifier is passed. Otherwise a
        // second identifier that ignores the owner document is passed after the strict one.
        if (m_option.isUseOwnerDocumentOfLinkEnabled()) {
            identifiers = new DiffComparator[] { identifier1 };
        }
        else {
            identifiers = new DiffComparator[] { identifier1, identifier2 };
        }
        final DiffList simpleDiffList = DiffUtils.getDiffList_Simple(firstModels, secondModels, identifiers, m_inInfo, m_option);
        final DiffListComparator listComparator = new DiffListComparator(simpleDiffList);
        final DiffList positionDiffList;
        // Position differences are computed only when both sides have at least two distinct arc
        // orders. Otherwise positionDiffList stays null and no link is reported as moved.
        if (m_option.isProcLinkPositionsEnabled() && hasMultipleOrdersInBoth(firstModels, secondModels)) {
            positionDiffList = DiffUtils.getDiffList(firstModels, secondModels, listComparator, m_inInfo, m_option, true);
        }
        else {
            positionDiffList = null;
        }
        for (int i=0, count=simpleDiffList.size(); i<count; ++i) {
            RelationLinkModel fModel = (RelationLinkModel)simpleDiffList.getFirst(i);
            RelationLinkModel sModel = (RelationLinkModel)simpleDiffList.getSecond(i);
            boolean moved = isMovedLink(positionDiffList, fModel, sModel);
            final RelationLinkModelDiffInfoImpl info = DiffUtils.createRelationLinkModelDiffInfo(getXBRLRootDiffInfo(), this, fModel, sModel, moved, m_inInfo, m_option);
            if (info.isDifferent()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Returns a list of <code>ResourceLinkModelDiffInfo</code>s between <code>firstList</code> and <code>secondList</code>.
     *
     * @param firstList  a list of <code>ResourceLinkModel</code>s in the first document
     * @param secondList  a list of <code>ResourceLinkModel</code>s in the second document
     * @return a list of <code>ResourceLinkModelDiffInfo</code>s between <code>firstList</code> and <code>secondList</code>.
     */
    private DiffInfoList compareResourceLinkModels(final List firstList, final List secondList)
    {
        if (firstList.size() == 0 && secondList.size() == 0) {
            return EMPTY_DIFF_INFO_LIST;
        }

        final DiffInfoListImpl result = new DiffInfoListImpl();
        final List firstModels = DiffUtils.asList(firstList);
        final List secondModels = DiffUtils.asList(secondList);

        // identifier1 always uses both the owner document and the resource values. identifier2
        // drops values, identifier3 drops the owner document only when that option is off, and
        // identifier4 may drop both.
        final ResourceLinkModelIdentifier identifier1 = new ResourceLinkModelIdentifier(true, true);
        final ResourceLinkModelIdentifier identifier2 = new ResourceLinkModelIdentifier(true, m_option.isUseResourceValuesEnabled());
        final ResourceLinkModelIdentifier identifier3 = new ResourceLinkModelIdentifier(m_option.isUseOwnerDocumentOfLinkEnabled(), true);
        final ResourceLinkModelIdentifier identifier4 = new ResourceLinkModelIdentifier(m_option.isUseOwnerDocumentOfLinkEnabled(), m_option.isUseResourceValuesEnabled());
        final DiffComparator[] identifiers;
        // Each branch passes identifier1 first, then only the relaxations the options allow. With
        // both options off the order is strict, no values, no owner document, then neither.
        if (m_option.isUseOwnerDocumentOfLinkEnabled() && m_option.isUseResourceValuesEnabled()) {
            identifiers = new DiffComparator[] { identifier1 };
        }
        else if (m_option.isUseOwnerDocumentOfLinkEnabled()) {
            identifiers = new DiffComparator[] { identifier1, identifier2 };
        }
        else if (m_option.isUseResourceValuesEnabled()) {
            identifiers = new DiffComparator[] { identifier1, identifier3 };
        }
        else {
            identifiers = new DiffComparator[] { identifier1, identifier2, identifier3, identifier4 };
        }
        final DiffList simpleDiffList = DiffUtils.getDiffList_Simple(firstModels, secondModels, identifiers, m_inInfo, m_option);
        final DiffListComparator listComparator = new DiffListComparator(simpleDiffList);
        final DiffList positionDiffList;
        if (m_option.isProcLinkPositionsEnabled() && hasMultipleOrdersInBoth(firstModels, secondModels)) {
            positionDiffList = DiffUtils.getDiffList(firstModels, secondModels, listComparator, m_inInfo, m_option, true);
        }
        else {
            positionDiffList = null;
        }
        for (int i=0, count=simpleDiffList.size(); i<count; ++i) {
            ResourceLinkModel fModel = (ResourceLinkModel)simpleDiffList.getFirst(i);
            ResourceLinkModel sModel = (ResourceLinkModel)simpleDiffList.getSecond(i);
            boolean moved = isMovedLink(positionDiffList, fModel, sModel);
            final ResourceLinkModelDiffInfoImpl info = DiffUtils.createResourceLinkModelDiffInfo(getXBRLRootDiffInfo(), this, fModel, sModel, moved, m_inInfo, m_option);
            if (info.isDifferent()) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Checks whether both <code>firstModels</code> and <code>secondModels</code> contain different arc orders.
     *
     * @param firstModels  a list of models in the first document
     * @param secondModels  a list of models in the second document
     * @return <code>true</code> if both lists contain different arc orders.
     */
    private boolean hasMultipleOrdersInBoth(final List firstModels, final List secondModels)
    {
        return hasMultipleOrders(firstModels) && hasMultipleOrders(secondModels);
    }

    /**
     * Checks whether the arc orders of the models are not all the same.
     *
     * @param models  a list of models
     * @return <code>true</code> if at least one arc order differs from the order of the first model.
     */
    private boolean hasMultipleOrders(final List models)
    {
        // With zero or one model there is nothing to differ from, so the result is false. Orders
        // are compared exactly as doubles: 1.0, 1.0 gives false and 1.0, 2.0 gives true.
        if (models.size() > 1) {
            final double order = getArcOrder((LinkModel)models.get(0));
            for (int i=1, count=models.size(); i<count; ++i) {
                if (getArcOrder((LinkModel)models.get(i)) != order) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the order of the arc of a specified <code>model</code>.
     *
     * @param model  the model to be processed
     * @return the order of the arc of the <code>model</code>.
     */
    private double getArcOrder(final LinkModel model)
    {
        return model.getLinkInformation().getArc().getOrder();
    }

    /**
     * Checks whether a specified link is moved to another position.
     *
     * @param positionDiffList  a list of differences between positions of links.
     * @param fModel  the first link model
     * @param sModel  the second link model
     * @return <code>true</code> if <code>fModel</code> and <code>sModel</code> are moved to other positions.
     */
    private boolean isMovedLink(final DiffList positionDiffList, final LinkModel fModel, final LinkModel sModel)
    {
        // A link counts as moved only when the first position entry that holds either model is
        // unmatched on its side and no nearest matched neighbour shares its arc order. The loop
        // stops at that first hit. When positionDiffList is null, or either model is null, the
        // result is always false, so added and deleted links are never reported as moved.
        if (positionDiffList != null && fModel != null && sModel != null) {
            for (int i=0, count=positionDiffList.size(); i<count; ++i) {
                if (positionDiffList.getFirst(i) == fModel) {
                    if (positionDiffList.getSecond(i) == null && !hasOrderNeighbor(positionDiffList, fModel, sModel, i, true)) {
                        return true;
                    }
                    break;
                }
                else if (positionDiffList.getSecond(i) == sModel) {
                    if (positionDiffList.getFirst(i) == null && !hasOrderNeighbor(positionDiffList, fModel, sModel, i, false)) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the nearest matched neighbor before or after a specified position has the same arc order as the link.
     *
     * @param positionDiffList  a list of differences between positions of links.
     * @param fModel  the first link model
     * @param sModel  the second link model
     * @param index  the index of <code>fModel</code> in <code>positionDiffList</code>.
     * @param isFirst <code>true</code> if <code>fModel</code> is in the first document or <code>false</code> if <code>sModel</code> is in the second document.
     * @return <code>true</code> if a nearest matched neighbor has the same arc order.
     */
    private boolean hasOrderNeighbor(final DiffList positionDiffList, final LinkModel fModel, final LinkModel sModel,
                                     final int index, final boolean isFirst)
    {
        // Scans backward past entries that are unmatched on either side, and stops at the nearest
        // fully matched entry. If that entry has the same arc order as the link, the position
        // change is treated as a reshuffle among equal orders rather than a move. With isFirst the
        // first-side orders are compared; otherwise the second-side orders are.
        for (int i=index-1; i>=0; --i) {
            final LinkModel fNeighbor = (LinkModel)positionDiffList.getFirst(i);
            final LinkModel sNeighbor = (LinkModel)positionDiffList.getSecond(i);
            if (fNeighbor == null || sNeighbor == null) {
                continue;
            }

            if (isFirst && fNeighbor.getLinkInformation().getArc().getOrder() == fModel.getLinkInformation().getArc().getOrder()) {
                return true;
            }
            else if (!isFirst && sNeighbor.getLinkInformation().getArc().getOrder() == sModel.getLinkInformation().getArc().getOrder()) {
                return true;
            }
            break;
        }
        // Scans forward the same way, again stopping at the nearest entry matched on both sides.
        // Reaching either end of the list without such a neighbour gives false.
        for (int i=index+1, count=positionDiffList.size(); i<count; ++i) {
            final LinkModel fNeighbor = (LinkModel)positionDiffList.getFirst(i);
            final LinkModel sNeighbor = (LinkModel)positionDiffList.getSecond(i);
            if (fNeighbor == null || sNeighbor == null) {
                continue;
            }

            if (isFirst && fNeighbor.getLinkInformation().getArc().getOrder() == fModel.getLinkInformation().getArc().getOrder()) {
                return true;
            }
            else if (!isFirst && sNeighbor.getLinkInformation().getArc().getOrder() == sModel.getLinkInformation().getArc().getOrder()) {
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Sorts a list of <code>LinkModelDiffInfo</code>s according to the first document and the second document.
     *
     * @param list  the list of <code>LinkModelDiffInfo</code>s.
     * @param firstModels  a list of <code>LinkModel</code>s in <code>list</code> for the first  document.
     * @param secondModels  a list of <code>LinkModel</code>s in <code>list</code> for the second document.
     * @return a sorted list of <code>LinkModelDiffInfo</code>s.
     */
    private DiffInfoListImpl sortLinkModelDiffInfos(final DiffInfoList list, final List firstModels, final List secondModels)
    {
        final DiffInfoListImpl result = new DiffInfoListImpl();
        final LinkModelDiffInfo[] infos = new LinkModelDiffInfo[list.size()];
        final Map orderMap = new HashMap(firstModels.size() + secondModels.size());
        for (int i=0, count=list.size(); i<count; ++i) {
            infos[i] = (LinkModelDiffInfo)list.get(i);
        }
        // Positions come from one running counter. With 3 first models and 2 second models, the
        // first models get 0..2 and the second models get 3..4, so every entry that has a
        // first-side model sorts ahead of the second-only entries. Each entry's LinkInformation
        // must be in orderMap, or unboxing the missing value in the comparator throws.
        int index = 0;
        for (int i=0, count=firstModels.size(); i<count; ++i) {
            final LinkModel model = (LinkModel)firstModels.get(i);
            orderMap.put(model.getLinkInformation(), new Integer(index++));
        }
        for (int i=0, count=secondModels.size(); i<count; ++i) {
            final LinkModel model = (LinkModel)secondModels.get(i);
            orderMap.put(model.getLinkInformation(), new Integer(index++));
        }
        // Arrays.sort on objects is a stable merge sort, so entries with equal positions keep the
        // order they had in list.
        Arrays.sort(infos, new Comparator() {
            public int compare(final Object obj1, final Object obj2)
            {
                final LinkModelDiffInfo info1 = (LinkModelDiffInfo)obj1;
                final LinkModelDiffInfo info2 = (LinkModelDiffInfo)obj2;
                // An entry is keyed by its first link model when it has one, and only falls back
                // to the second model for second-only entries. This is what places additions after
                // the first-document sequence.
                final LinkInformation link1 = info1.getFirstLinkModel() != null ? info1.getFirstLinkModel().getLinkInformation() : info1.getSecondLinkModel().getLinkInformation();
                final LinkInformation link2 = info2.getFirstLinkModel() != null ? info2.getFirstLinkModel().getLinkInformation() : info2.getSecondLinkModel().getLinkInformation();
                int pos1 = ((Integer)orderMap.get(link1)).intValue();
                int pos2 = ((Integer)orderMap.get(link2)).intValue();
                if (pos1 < pos2) {
                    return -1;
                }
                else if (pos1 > pos2) {
                    return 1;
                }
                return 0;
            }
        });
        for (final LinkModelDiffInfo info : infos) {
            result.add(info);
        }
        return result;
    }

    /**
     * Returns an empty <code>Iterator</code> instance.
     *
     * @return an empty <code>Iterator</code> instance.
     */
    static Iterator getEmptyIterator()
    {
        return emptyIterator;
    }

    /**
     * Returns an empty <code>List</code> instance.
     *
     * @return an empty <code>List</code> instance.
     */
    static List getEmptyList()
    {
        return emptyList;
    }

    /**
     * Groups link models as namespace, then anchor name, then role, then a list of models. It also
     * keeps every added model in allModels in insertion order. The LinkedHashMaps preserve
     * first-seen order, so the union iteration is deterministic.
     */
    private class LinkModelMap
    {
        // key=namespace,value=anchorMap(key=anchor name,value=roleMap(key=role, value=modelList(<RelationLinkModel> and <ResourceLinkModel>)))
        private Map groupedModels;
        private List allModels;
        private boolean isFirst;

        public LinkModelMap(final boolean isFirst)
        {
            groupedModels = new LinkedHashMap();
            allModels = new ArrayList();
            this.isFirst = isFirst;
        }

        public void addModel(final LinkModel model)
        {
            // For the first document, the namespace and role are translated to second-document
            // URIs, so both maps use the same keys and the union loops pair models across
            // documents.
            final String namespace = getNamespaceOf(model);
            final String anchorName = getAnchorName(model);
            final String role = getRole2(model);

            Map anchorMap = (Map)groupedModels.get(namespace);
            if (anchorMap == null) {
                anchorMap = new LinkedHashMap();
                groupedModels.put(namespace, anchorMap);
            }

            Map roleMap = (Map)anchorMap.get(anchorName);
            if (roleMap == null) {
                roleMap = new LinkedHashMap();
                anchorMap.put(anchorName, roleMap);
            }

            List modelList = (List)roleMap.get(role);
            if (modelList == null) {
                modelList = new ArrayList();
                roleMap.put(role, modelList);
            }
            modelList.add(model);

            allModels.add(model);
        }

        public Iterator namespaces()
        {
            return groupedModels.keySet().iterator();
        }

        public Iterator anchorNames(final String namespace)
        {
            final Map anchorMap = (Map)groupedModels.get(namespace);
            return (anchorMap != null) ? anchorMap.keySet().iterator() : getEmptyIterator();
        }

        public Iterator roles(final String namespace, final String anchorName)
        {
            final Map anchorMap = (Map)groupedModels.get(namespace);
            final Map roleMap = anchorMap != null ? (Map)anchorMap.get(anchorName) : null;
            return roleMap != null ? roleMap.keySet().iterator() : getEmptyIterator();
        }

        public List getModels(final String namespace, final String anchorName, final String role)
        {
            final Map anchorMap = (Map)groupedModels.get(namespace);
            final Map roleMap = anchorMap != null ? (Map)anchorMap.get(anchorName) : null;
            // When there is no entry, the shared static emptyList is returned, so callers must not
            // add to the returned list.
            return roleMap != null && roleMap.containsKey(role) ? (List)roleMap.get(role) : getEmptyList();
        }

        public List getAllModels()
        {
            return allModels;
        }

        private String getNamespaceOf(final LinkModel model)
        {
            String namespace;
            Anchor anchor = null;
            if (model instanceof RelationLinkModel) {
                anchor = ((RelationLinkModel)model).getParentRelationLink().getAnchor();
            }
            else if (model instanceof ResourceLinkModel) {
                anchor = ((ResourceLinkModel)model).getAnchor();
            }
            namespace = anchor != null ? XWandUtils.getNamespace(anchor) : null;
            // The mapping applies only on the first side; second-side namespaces are already in
            // second-document terms.
            if (isFirst) {
                namespace = m_inInfo.getNamespaceURIMap().getSecondURI(namespace);
            }
            // Passed through getNonNullString so that a model without an anchor does not produce a
            // null map key.
            return StringUtils.getNonNullString(namespace);
        }

        private String getAnchorName(final LinkModel model)
        {
            Anchor anchor = null;
            if (model instanceof RelationLinkModel) {
                anchor = ((RelationLinkModel)model).getParentRelationLink().getAnchor();
            }
            else if (model instanceof ResourceLinkModel) {
                anchor = ((ResourceLinkModel)model).getAnchor();
            }
            // On the first side, when an object comparator is set, the anchor is swapped for the
            // first Anchor among its recorded equivalents. The name then lines up with the second
            // document's anchor. Non-Anchor equivalents are ignored.
            if (m_inInfo.getObjectComparator() != null && isFirst && anchor != null && m_inInfo.getDiffInfoMap().containsEquivalent(anchor)) {
                final Object[] anchors = m_inInfo.getDiffInfoMap().getEquivalents(anchor);
                for (int i=0; i<anchors.length; ++i) {
                    if (anchors[i] instanceof Anchor) {
                        anchor = (Anchor)anchors[i];
                        break;
                    }
                }
            }
            final String name = anchor != null ? XWandUtils.getName(anchor) : null;
            return StringUtils.getNonNullString(name);
        }

        private String getRole2(final LinkModel model)
        {
            final String role = model.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
            // Roles from the first document are mapped to second-document role URIs;
            // second-document roles are used as they are.
            return isFirst ? m_inInfo.getXLinkRoleMap().getSecondURI(role) : role;
        }
    }

    private class RelationLinkModelIdentifier implements DiffComparator
    {
        /**
         * When useOwnerDocument is true, the owner document takes part in matching; when false, it
         * is ignored so that links moved between documents can still pair up.
         */
        private boolean useOwnerDocument;

        public RelationLinkModelIdentifier(final boolean useOwnerDocument)
        {
            this.useOwnerDocument = useOwnerDocument;
        }

        public boolean isEquivalent(final Object obj1, final Object obj2)
        {
            final RelationLinkModel fModel = (RelationLinkModel)obj1;
            final RelationLinkModel sModel = (RelationLinkModel)obj2;
            return DiffUtils.isEquivalent(fModel, sModel, m_inInfo, m_option, useOwnerDocument);
        }
    }

    private class ResourceLinkModelIdentifier implements DiffComparator
    {
        private boolean useOwnerDocument;
        private boolean useResourceValues;

        public ResourceLinkModelIdentifier(final boolean useOwnerDocument, final boolean useResourceValues)
        {
            this.useOwnerDocument = useOwnerDocument;
            this.useResourceValues = useResourceValues;
        }

        public boolean isEquivalent(final Object obj1, final Object obj2)
        {
            final ResourceLinkModel fModel = (ResourceLinkModel)obj1;
            final ResourceLinkModel sModel = (ResourceLinkModel)obj2;
            return DiffUtils.isEquivalent(XBRLRootDiffInfoImpl.this, fModel, sModel, m_inInfo, m_option, useOwnerDocument, useResourceValues);
        }
    }
}
