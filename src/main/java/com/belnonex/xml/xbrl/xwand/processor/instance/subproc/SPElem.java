/*
 * Copies an arbitrary element nested inside another DOM Element, so free-form XML content under a
 * copied element becomes a child element in the same DOM tree.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;

import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public final class SPElem extends SPElemBase {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        // parentはElemでなければならない
        if (!(parent instanceof Element))
            return null;

        Element parentElem = (Element)parent;
        // createElement from the base class builds the element from the SAX name and attributes;
        // appending it before returning puts it in document order, so its own text and children
        // attach to the node in the tree.
        Element element = createElement(
            namespaceURI, localName, qualifiedName, atts, p);
        parentElem.appendChild(element);

        return element;
    }

}
