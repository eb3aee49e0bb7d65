/*
 * Common base for subprocessors that copy raw XML elements into DOM nodes. Subclasses differ only
 * in where the new Element is attached, and text inside any such element is appended to it as a
 * text node.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;

import java.io.IOException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class SPElemBase extends SubProcessorBaseSax {

    public final void addText(
        Object component,
        char[] ch,
        int start,
        int length,
        ProcessInformationSax p) throws XBRLProcessorException, IOException, SAXException {

        super.addText(component, ch, start, length, p);

        // The character slice is copied because SAX may reuse the array; each callback adds one
        // text node, so split text can produce several adjacent nodes.
        String s = new String(ch, start, length);
        Element element = (Element)component;
        addTextNode(element, s);
    }

    /**
     * Both target getters return null and are final, so no subclass names a specific namespace or
     * local name.
     */
    public final String getTargetNamespaceURI() {
        return null;
    }

    public final String getTargetLocalName() {
        return null;
    }
}
