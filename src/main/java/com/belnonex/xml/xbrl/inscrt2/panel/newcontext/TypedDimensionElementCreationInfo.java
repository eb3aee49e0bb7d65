/*
 * Holds a typed dimension member element for context creation, wrapped in a ComparableElement so
 * that elements can be compared by XML content, such as in hash-based collections. The hash comes
 * from the element's serialized text and is computed once at construction. Equality holds for the
 * same wrapper or node, or when XMLUtils.equalsNode matches the two elements.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import org.w3c.dom.Element;

public class TypedDimensionElementCreationInfo extends DimensionElementCreationInfo
{
    private ComparableElement comparableElement;

    public TypedDimensionElementCreationInfo(DimensionItem dimensionItem, Element elem)
    {
        super(dimensionItem);

        comparableElement = new ComparableElement(elem);
    }

    public Element getElement()
    {
        return comparableElement.element;
    }

    public ComparableElement getComparebleElement()
    {
        return comparableElement;
    }

    static public class ComparableElement
    {
        private Element element;
        private int hash;

        public ComparableElement(Element element)
        {
            this.element = element;
            // The hash is fixed here, so changing the element after construction leaves a stale
            // hash code.
            hash = XMLUtils.nodeToString(this.element).hashCode();
        }

        public int hashCode()
        {
            return hash;
        }

        public boolean equals(Object obj)
        {
            if (obj == this)
            {
                return true;
            }
            if (!(obj instanceof ComparableElement))
            {
                return false;
            }
            ComparableElement e = (ComparableElement) obj;

            if (element == e.element)
            {
                return true;
            }

            // Distinct nodes fall back to XMLUtils.equalsNode.
            return XMLUtils.equalsNode(element, e.element);
        }
    }
}
