/*
 * Builds a dimension component that, when applied to a target item, registers a named context
 * filter under its category name. The filter turns an item into its context, then looks in the
 * segment and then the scenario for an xbrldi explicitMember or typedMember. Its dimension
 * attribute, a prefixed name, must resolve to the namespace and name of the given dimension
 * declaration. With no dimension declaration, the component instead stands for contexts that carry
 * no element content in either place.
 */
package com.belnonex.xml.xbrl.rendering.edit.filter;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DimensionItemDimensionComponent implements DimensionComponent {

    private String categoryName;
    private NamedFilter filter;
    private ElementDecl dimensionItemDecl;
    private ElementDecl defaultMemberDecl;

    public DimensionItemDimensionComponent(String categoryName, ElementDecl dimensionItemDecl, ElementDecl defaultMemberDecl) {
        this.categoryName = categoryName;
        this.dimensionItemDecl = dimensionItemDecl;
        this.defaultMemberDecl = defaultMemberDecl;
        filter = new NamedFilter() {

            public boolean accept(Object contextObj, Object olinkInfo) {
                // Items are swapped for their context; anything that is not then a Context is
                // rejected.
                if (contextObj instanceof Item) {
                    contextObj = ((Item)contextObj).getContext();
                }
                if (!(contextObj instanceof Context)) {
                    return false;
                }
                Context context = (Context)contextObj;
                // With a dimension declaration, a context naming that dimension passes; when a
                // default member is also given, every context passes, whether or not it names the
                // dimension.
                if (dimensionItemDecl != null) {
                    Element elem = getMemberElement(context, dimensionItemDecl);
                    if (elem != null) {
                        return true;
                    }
                    else if (defaultMemberDecl != null) {
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    //  No dimensions.
                    //  Segment/scenario without child elements returns true.
                    ContextEntity entityObj = context.getEntity();
                    if (entityObj != null) {
                        Segment segmentObj = entityObj.getSegment();
                        if (segmentObj != null && segmentObj.getSegmentElements() != null) {
                            DocumentFragment segmentFrag = segmentObj.getSegmentElements();
                            if (!isEmptyDocumentFragment(segmentFrag)) {
                                return false;
                            }
                        }
                    }

                    Scenario scenarioObj = context.getScenario();
                    if (scenarioObj != null) {
                        DocumentFragment scenarioFrag = scenarioObj.getScenarioElements();
                        if (!isEmptyDocumentFragment(scenarioFrag)) {
                            return false;
                        }
                    }

                    return true;
                }
            }

            public String getName() {
                if (dimensionItemDecl != null) {
                    return dimensionItemDecl.getName();
                }
                else {
                    return "No Dimensions";
                }
            }
        };
    }

    public void updateTargetItemInfo(TargetItemInfo targetItemInfo) {
        // Stores the filter under the category name in the target's context filter, so filtering
        // for this category runs this component's test.
        targetItemInfo.getContextFilter().put(categoryName, filter);
    }

    /**
     * Returns the declaration or the fixed label string; getComparableObject sorts by its string
     * form and getObjectForEquality by the object itself, so any two no-dimension components yield
     * equal objects.
     */
    public Object getHeaderObject() {
        if (dimensionItemDecl != null) {
            return dimensionItemDecl;
        }
        else {
            return "No Dimensions";
        }
    }

    public Comparable getComparableObject() {
        return getHeaderObject().toString();
    }

    public Object getObjectForEquality() {
        return getHeaderObject();
    }

    public boolean isAbstract() {
        return false;
    }

    public String toString() {
        if (dimensionItemDecl != null) {
            return "Dimension : " + dimensionItemDecl;
        }
        else {
            return "No Dimensions";
        }
    }

    public ElementDecl getDimensionItemDecl() {
        return dimensionItemDecl;
    }

    /**
     * Requires a dimension declaration, since matching reads its name and namespace.
     */
    public Element getMemberElement(Context contextObj) {
        return getMemberElement(contextObj, dimensionItemDecl);
    }

    /**
     * Searches the segment first, then the scenario, and returns the first match; null when
     * neither holds one.
     */
    private Element getMemberElement(Context contextObj, ElementDecl dimensionItemDecl) {
        ContextEntity entityObj = contextObj.getEntity();

        if (entityObj != null) {
            Segment segmentObj = entityObj.getSegment();
            if (segmentObj != null && segmentObj.getSegmentElements() != null) {
                Element elem = getMemberElementSub(contextObj,
                                                   segmentObj.getSegmentElements(),
                                                   dimensionItemDecl);
                if (elem != null) {
                    return elem;
                }
            }
        }


        Scenario scenarioObj = contextObj.getScenario();
        if (scenarioObj != null && scenarioObj.getScenarioElements() != null) {
            Element elem = getMemberElementSub(contextObj,
                                               scenarioObj.getScenarioElements(),
                                               dimensionItemDecl);
            if (elem != null) {
                return elem;
            }
        }

        return null;
    }

    private Element getMemberElementSub(Context contextObj, DocumentFragment docFrag,
                                        ElementDecl dimensionItemDecl) {

        // Only direct children of the fragment are examined; nested elements are not searched.
        NodeList children = docFrag.getChildNodes();
        int len = children.getLength();

        for (int i = 0; i < len; i++) {
            Node childNode = children.item(i);
            if (childNode.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element elem = (Element)childNode;
            // Skips any element that is not an xbrldi explicitMember or typedMember, such as other
            // segment content.
            if (!"http://xbrl.org/2006/xbrldi".equals(elem.getNamespaceURI()) ||
                    !("explicitMember".equals(elem.getLocalName()) ||
                      "typedMember".equals(elem.getLocalName()))) {

                continue;
            }

            String dimension = elem.getAttributeNS(null, "dimension");
            // For example "ex:Region" gives prefix "ex" and local name "Region", while an
            // unprefixed "Region" gives an empty prefix that resolves through a default xmlns
            // declaration.
            int pos = dimension.indexOf(':');
            String prefix;
            String localName;
            if (pos == -1) {
                prefix = "";
                localName = dimension;
            }
            else {
                prefix = dimension.substring(0, pos);
                localName = dimension.substring(pos+1);
            }

            // Looks for the prefix declaration on the member and its ancestors first, then falls
            // back to the instance's own prefix mappings.
            String namespace = getNamespaceURI(elem, prefix);
            if (namespace == null) {
                namespace = contextObj.getOwnerInstance().getNamespaceURI(prefix);
            }

            // Both namespace and local name must match; a prefix that resolves nowhere never
            // matches.
            if (namespace != null &&
                    localName.equals(dimensionItemDecl.getName()) &&
                    namespace.equals(dimensionItemDecl.getNamespace())) {

                return elem;
            }
        }

        return null;
    }

    /**
     * Walks up from the element, reading xmlns:prefix, or xmlns for an empty prefix, on each one;
     * an absent attribute reads as an empty string, so the walk goes on until a value is found or
     * the parent is not an element, such as the document fragment, which yields null.
     */
    private String getNamespaceURI(Element elem, String prefix) {
        String ns;
        if (prefix != null && !"".equals(prefix)) {
            ns = elem.getAttribute("xmlns:" + prefix);
        }
        else {
            ns = elem.getAttribute("xmlns");
        }

        if ("".equals(ns)) {
            Node node = elem.getParentNode();
            if (node.getNodeType() != Node.ELEMENT_NODE) {
                return null;
            }
            else {
                return getNamespaceURI((Element)node, prefix);
            }
        }
        else {
            return ns;
        }
    }

    /**
     * A null fragment counts as empty, as does one whose children are only text, comments or other
     * non-element nodes.
     */
    private boolean isEmptyDocumentFragment(DocumentFragment docFrag) {
        if (docFrag == null) {
            return true;
        }
        else {
            NodeList children = docFrag.getChildNodes();
            int len = children.getLength();
            for (int i = 0; i < len; i++) {
                Node nd = children.item(i);
                if (nd.getNodeType() == Node.ELEMENT_NODE) {
                    return false;
                }
            }
            return true;
        }
    }
}
