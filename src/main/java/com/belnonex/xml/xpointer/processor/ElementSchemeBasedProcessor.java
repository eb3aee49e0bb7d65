/*
 * Resolves element() scheme data, an optional leading ID followed by a slash-separated child
 * sequence, to one element. retrieve picks the starting node, then repeats skipSlash,
 * getChildOrder and updateTarget, which advance through the shared char array using the index
 * field, until the data is used up or a step finds no child. A result that is missing or is not an
 * element raises a sub-resource error, so XPointerProcessor can move on to the next pointer part.
 */
package com.belnonex.xml.xpointer.processor;

import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.location.helper.LocationSetImpl;
import com.belnonex.xml.xpointer.location.helper.XPNodeImpl;
import com.belnonex.xml.xpointer.util.IDModeUtility;
import com.belnonex.xml.xpointer.util.IdIndexHash;
import com.belnonex.xml.xpointer.util.NCNameString;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class ElementSchemeBasedProcessor extends AbstractSchemeBasedProcessor {
    private static final String SCHEME_NAME_ELEMENT = "element";

    /**
     * Per-call parse state: retrieve overwrites target, index, elementSchemeData and length at its
     * start, and the helpers read and advance them.
     */
    private Node target;
    private int index;
    private char[] elementSchemeData;
    private int length;
    /**
     * Consulted only in loose ID mode; when null, IDModeUtility searches from the document element
     * instead.
     */
    private IdIndexHash idMap;

    public ElementSchemeBasedProcessor(NamespaceBindingMap namespaceBindingMap, XLinkProperties properties, IdIndexHash idMap) {
        super(namespaceBindingMap, properties);
        this.idMap = idMap;
    }

    public String getSchemeName() {
        return SCHEME_NAME_ELEMENT;
    }

    public LocationSet retrieve(String schemeData, Document document, Node fromNode, Node topLevelContext) throws XPointerException {
        elementSchemeData = schemeData.toCharArray();
        length = elementSchemeData.length;
        // A negative result means the data does not start with an NCName, so it must start with a
        // slash; otherwise index is left just past the ID.
        index = NCNameString.getEndIndex(elementSchemeData);
        if (0 > index) {
            if ('/' != elementSchemeData[0]) {
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
            }
            // No leading ID: the child sequence starts at the document node.
            index = 0;
            target = document;
        } else {
            String id = new String(elementSchemeData, 0, index);
            if (IDModeUtility.isIDModeLoose(getXLinkProperties())) {
                target = (null != idMap ? idMap.getElementById(document, id)
                        : IDModeUtility.getElementById(
                                document.getDocumentElement(), id));
            } else {
                target = document.getElementById(id);
            }
            if (null == target) {
                throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
            }
        }
        // For example, "intro/3/1" selects the element with ID intro, then its third element
        // child, then that child's first element child, while "/1" selects the document element.
        while (index < length) {
            skipSlash();
            updateTarget(getChildOrder());
            if (null == target) {
                break;
            }
        }
        // Type 1 is Node.ELEMENT_NODE; with the null check, this ensures the returned set holds
        // exactly one element.
        if (null == target || 1 != target.getNodeType()) {
            throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
        }
        LocationSetImpl locs = newLocationSet();
        locs.addLocation(new XPNodeImpl(target));
        return locs;
    }

    /**
     * Counts only element children, 1-based, so text, comments and processing instructions do not
     * shift positions: with children text, <a>, comment, <b>, order 2 selects <b>. Leaves target
     * null when there are fewer element children than order.
     */
    private void updateTarget(int order) {
        if (null == target) {
            return;
        }
        NodeList list = target.getChildNodes();
        int listLength = list.getLength();
        int count = 0;
        for (int i = 0; i < listLength; i++) {
            Node node = list.item(i);
            if (1 == node.getNodeType()) {
                count++;
                if (count == order) {
                    target = node;
                    return;
                }
            }
        }
        target = null;
    }

    /**
     * Reads one step from index up to the next slash or the end, leaving index on that slash. The
     * first digit must be 1 to 9, so "0" and "01" fail while "12" returns 12. An empty step, as
     * after a trailing slash, is a syntax error because no first digit was seen.
     */
    private int getChildOrder() throws XPointerException {
        int order = 0;
        boolean detectedFirstDigit = false;

        if (index < length) {
            char digit = elementSchemeData[index];
            if ('1' <= digit && '9' >= digit) {
                detectedFirstDigit = true;
                order = digit - '0';
                index++;
            } else {
                String raw = new String(elementSchemeData, index, 1);
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8214, raw);
            }
        }
        while (index < length) {
            char digit = elementSchemeData[index];
            if ('0' <= digit && '9' >= digit) {
                int nextOrder = order * 10 + (digit - '0');
                order = nextOrder;
                index++;
            } else if ('/' == digit) {
                break;
            } else {
                String raw = new String(elementSchemeData, index, 1);
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8214, raw);
            }
        }
        if (!detectedFirstDigit) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
        if (0 < order) {
            return order;
        } else {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
    }

    /**
     * Each step must begin with a slash; any other character at index is a syntax error.
     */
    private void skipSlash() throws XPointerException {
        try {
            if ('/' != elementSchemeData[index]) {
                throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
            }
            index++;
        } catch (IndexOutOfBoundsException e) {
            throw new XPointerException(XPointerException.XPTR_SYNTAX_ERROR, 8232);
        }
    }
}
