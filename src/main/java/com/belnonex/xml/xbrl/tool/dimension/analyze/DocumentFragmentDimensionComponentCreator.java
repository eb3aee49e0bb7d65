/*
 * Builds dimension component categories from an array of DOM document fragments, once, inside the
 * constructor; getCategories then returns what was built. If every element child of every
 * non-null, non-empty fragment is in the xbrldi namespace, nothing is built. Otherwise
 * analyzeElement groups the non-xbrldi elements. If one fragment holds two elements of the same
 * group, createSingleDimensionCategories makes one category whose members are whole distinct
 * fragments. If not, createMultiDimensionCategories makes one category per group. Subclasses
 * supply the components and the ID and name prefixes through the abstract hooks, which run during
 * the superclass constructor, before any subclass field initialisers have run.
 */
package com.belnonex.xml.xbrl.tool.dimension.analyze;

import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentComparator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class DocumentFragmentDimensionComponentCreator {
    /**
     * Receives every category the constructor builds: one in single mode, one per element group in
     * multi mode, none when all elements are xbrldi.
     */
    private List categoryList = new ArrayList(2);

    public DocumentFragmentDimensionComponentCreator(DocumentFragment[] documentFragments) {
        analyzeDocumentFragments(documentFragments);
    }

    /**
     * Turns each recorded variant of one element group into a component through the subclass hook,
     * then sorts the result with DimensionComponentComparator, so the input list order does not
     * matter.
     */
    private DimensionComponent[] createDimensionComponents(String uniquePrefix, List elementList) {
        DimensionComponent[] result = new DimensionComponent[elementList.size()];

        for (int i = 0; i < elementList.size(); i++) {
            result[i] = createElementDimensionComponent(uniquePrefix, (Element) elementList.get(i));
        }
        Arrays.sort(result, DimensionComponentComparator.INSTANCE);
        return result;
    }

    // ID:unique prefix
    protected abstract DimensionComponent createElementDimensionComponent(String uniquePrefix, Element element);

    /**
     * Called only in multi mode, for a group missing from at least one fragment, to stand for
     * "element absent" in that category.
     */
    protected abstract DimensionComponent createEmptyElementDimensionComponent(String uniquePrefix, Element element);

    /**
     * Called in single mode with each distinct fragment, and once with null to stand for all null
     * or childless fragments.
     */
    protected abstract DimensionComponent createDocumentFragmentDimensionComponent(String uniquePrefix, DocumentFragment documentFragment);

    /**
     * In multi mode the element's qualified node name is appended to form the category ID; in
     * single mode it is used alone.
     */
    protected abstract String getCategoryIdPrefix();

    // displayName
    protected abstract String getCategoryNamePrefix();

    private void analyzeDocumentFragments(DocumentFragment[] documentFragments) {
        // Stays true only while every element child seen so far is in the xbrldi namespace; the
        // first foreign element clears it and ends both loops.
        boolean nextElementModeEnabled = true;

        for (int i = 0; i < documentFragments.length; i++) {
            DocumentFragment ele = documentFragments[i];
            if (ele == null) {
                continue;
            }
            NodeList childList = ele.getChildNodes();
            if (childList.getLength() == 0) {
                // ignored.
                continue;
            }
            NodeList eleList = ele.getChildNodes();
            int len = eleList.getLength();
            for (int idx = 0; idx < len; idx++) {
                Node eleNode = eleList.item(idx);
                if (eleNode.getNodeType() == Node.ELEMENT_NODE) {
                    if (!"http://xbrl.org/2006/xbrldi".equals(eleNode.getNamespaceURI())) {
                        // foreign document fragment
                        nextElementModeEnabled = false;
                        break;
                    }
                }
            }
            if (!nextElementModeEnabled) {
                break;
            }
        }
        if (nextElementModeEnabled) {
            // all elements are xbrldi elements, no category is created
            return;
        }

        boolean sameElementFound = false;
        // Largest count of element children in one fragment, xbrldi ones included; it only sizes
        // the exclusion set.
        int maxElement = 0;
        // Element node , member
        HashMap memberElementMap = new HashMap();
        // Element node , numberOfFragments
        Map allMemberElementMap = new HashMap();
        // Holds group keys (Elements) already seen in the current fragment, and is cleared for
        // each fragment, so duplicates are detected per fragment only.
        Set categoryIdList = new HashSet();

        for (int i = 0; i < documentFragments.length; i++) {
            DocumentFragment ele = documentFragments[i];
            if (ele == null) {
                continue;
            }
            NodeList eleList = ele.getChildNodes();
            int eleCount = 0;
            categoryIdList.clear();
            int len = eleList.getLength();
            for (int idx = 0; idx < len; idx++) {
                Node eleNode = eleList.item(idx);
                if (eleNode.getNodeType() != Node.ELEMENT_NODE) {
                    // other then element is ignored.
                    continue;
                }
                eleCount++;
                if ("http://xbrl.org/2006/xbrldi".equals(eleNode.getNamespaceURI())) {
                    // ignored xbrldi element
                    continue;
                }
                // Returns the group key; the element is also recorded in that group's variant list
                // if its children match no earlier variant.
                Element memberElement = analyzeElement((Element) eleNode, memberElementMap);
                // Two elements of the same group in one fragment cannot each become a separate
                // category member, so the analysis switches to single mode.
                if (categoryIdList.contains(memberElement)) {
                    // duplicate , this mesans input is xmlformat data.
                    sameElementFound = true;
                    break;
                }
                categoryIdList.add(memberElement);
                // Counts the fragments in which each group appears; the duplicate check above
                // keeps this at most one per fragment.
                Integer allCountObj = (Integer) allMemberElementMap.get(memberElement);
                if (allCountObj == null) {
                    allMemberElementMap.put(memberElement, new Integer(1));
                } else {
                    allMemberElementMap.put(memberElement, new Integer(allCountObj.intValue() + 1));
                }
            }
            if (eleCount > maxElement) {
                maxElement = eleCount;
            }
        }

        if (sameElementFound) {
            // ignore all element , single mode
            createSingleDimensionCategories(documentFragments);
            return;
        }

        // exclude all category member
        Set excludeAllCategorySet = new HashSet(maxElement);
        for (Iterator i = allMemberElementMap.keySet().iterator(); i.hasNext();) {
            Element element = (Element) i.next();
            Integer allCountObj = (Integer) allMemberElementMap.get(element);
            if (allCountObj != null) {
                if (allCountObj.intValue() == documentFragments.length) {
                    continue;
                }
            }
            excludeAllCategorySet.add(element);
        }
        createMultiDimensionCategories(documentFragments, memberElementMap, excludeAllCategorySet);
    }

    /**
     * Produces one category per element group, whose members are the group's distinct variants
     * plus an optional empty member.
     */
    private void createMultiDimensionCategories(DocumentFragment[] documentFragments,
            Map memberElementMap, Set excludeAllCategorySet) {
        List memberElementList = new ArrayList(memberElementMap.size());
        for (Iterator i = memberElementMap.keySet().iterator(); i.hasNext();) {
            Element element = (Element) i.next();
            memberElementList.add(element);
        }
        // Sorting the keys by their serialized XML text makes the category order independent of
        // HashMap iteration order.
        Collections.sort(memberElementList, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                Element element1 = (Element) arg0;
                Element element2 = (Element) arg1;
                return XMLUtils.nodeToString(element1).compareTo(XMLUtils.nodeToString(element2));
            }});
        for (Iterator i = memberElementList.iterator(); i.hasNext();) {
            Element element = (Element) i.next();
            List list = (List) memberElementMap.get(element);
            // The ID uses the qualified node name and the display name uses the local name; for
            // element ex:Region the ID ends in "ex:Region" and the name ends in " Region".
            String uniquePrefix = new StringBuffer().append(getCategoryIdPrefix()).append(element.getNodeName()).toString();
            String displayName = new StringBuffer().append(getCategoryNamePrefix()).append(" ").append(element.getLocalName()).toString();
            DimensionComponent[] dimensionComponents = createDimensionComponents(uniquePrefix, list);

            // The root wraps a plain DefaultDimensionComponent and only serves as the parent of
            // the member nodes.
            DefaultStructuredDimensionComponent root = new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());

            // The empty member is added before the sorted components, so it is always the first
            // child.
            if (excludeAllCategorySet.contains(element)) {
                // add empty. (no display)
                root.add(new DefaultStructuredDimensionComponent(createEmptyElementDimensionComponent(uniquePrefix, element)));
            }
            for (int i1 = 0; i1 < dimensionComponents.length; i1++) {
                DimensionComponent dimensionComponent = dimensionComponents[i1];
                root.add(new DefaultStructuredDimensionComponent(dimensionComponent));
            }
            // add category
            DefaultDimensionComponentCategory category = new DefaultDimensionComponentCategory(uniquePrefix, displayName, root);
            categoryList.add(category);
        }
    }

    /**
     * Builds a single category whose members are the distinct whole fragments, with the bare
     * prefixes as its ID and name.
     */
    private void createSingleDimensionCategories(DocumentFragment[] documentFragments) {
        Set categoryIdList = new HashSet();
        List documentFragmentDimensionList = new ArrayList();
        // Set when any fragment is null or has no child nodes; all such fragments share one
        // component.
        boolean emptyFragmentFound = false;

        // make unique prefix.
        String prefix = getCategoryIdPrefix();
        String displayName = getCategoryNamePrefix();

        for (int i = 0; i < documentFragments.length; i++) {
            DocumentFragment ele = documentFragments[i];
            if (ele == null) {
                emptyFragmentFound = true;
                continue;
            }
            NodeList eleList = ele.getChildNodes();
            if (eleList.getLength() == 0) {
                emptyFragmentFound = true;
                continue;
            }
            boolean duplicateFound = false;
            // Matching uses XMLUtils.equalsNodes on each fragment kept so far, not HashSet lookup,
            // so structurally equal fragments count once; the scan is linear per fragment.
            for (Iterator it = categoryIdList.iterator(); it.hasNext();) {
                DocumentFragment oldDocumentFragment = (DocumentFragment) it.next();
                if (XMLUtils.equalsNodes(ele, oldDocumentFragment)) {
                    duplicateFound = true;
                    break;
                }
            }
            if (duplicateFound) {
                continue;
            }
            categoryIdList.add(ele);
            DimensionComponent dimensionComponent = createDocumentFragmentDimensionComponent(prefix, ele);
            documentFragmentDimensionList.add(dimensionComponent);
        }
        DefaultStructuredDimensionComponent root = new DefaultStructuredDimensionComponent(new DefaultDimensionComponent());
        // Unlike multi mode, the empty component is sorted together with the others instead of
        // being placed first.
        if (emptyFragmentFound) {
            DimensionComponent dimensionComponent = createDocumentFragmentDimensionComponent(prefix, null);
            documentFragmentDimensionList.add(dimensionComponent);
        }
        Collections.sort(documentFragmentDimensionList, DimensionComponentComparator.INSTANCE);

        for (int i = 0; i < documentFragmentDimensionList.size(); i++) {
            DimensionComponent dimensionComponent = (DimensionComponent) documentFragmentDimensionList.get(i);
            root.add(new DefaultStructuredDimensionComponent(dimensionComponent));
        }
        DefaultDimensionComponentCategory categoryMember = new DefaultDimensionComponentCategory(prefix, displayName, root);
        categoryList.add(categoryMember);
    }

    /**
     * Finds the existing group key that matches the element under XMLUtils.equalsNode with false.
     * Within that group, the element's child nodes are compared with each recorded variant's, and
     * a new variant is appended when none match. An element matching no key becomes a new key,
     * with itself as its first variant.
     */
    private Element analyzeElement(Element element, Map memberElementsMap) {
        for (Iterator i = memberElementsMap.keySet().iterator(); i.hasNext();) {
            Element oldElement = (Element) i.next();
            if (XMLUtils.equalsNode(element, oldElement, false)) {
                NodeList children = element.getChildNodes();
                List memberElementList = (List) memberElementsMap.get(oldElement);
                for (int j = 0; j < memberElementList.size(); j++) {
                    Element memberElement = (Element) memberElementList.get(j);
                    if (XMLUtils.equalsNodes(children, memberElement.getChildNodes())) {
                        return oldElement;
                    }
                }
                // not matching member, new member
                memberElementList.add(element);
                return oldElement;
            }
        }
        // new Element
        List newMemberList = new ArrayList(2);
        newMemberList.add(element);
        memberElementsMap.put(element, newMemberList);
        return element;
    }

    /**
     * Returns a new array on each call; it is empty when every element was in the xbrldi
     * namespace.
     */
    public DimensionComponentCategory[] getCategories() {
        return (DimensionComponentCategory[]) categoryList.toArray(new DimensionComponentCategory[categoryList.size()]);
    }
}
