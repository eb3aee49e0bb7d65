/*
 * Copies a top-level element found inside a document-fragment holder. The element is appended to
 * the holder's DocumentFragment, which becomes the root for that content, and SPElem then attaches
 * nested elements beneath it.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocFragHolder;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;

public final class SPElemDF extends SPElemBase {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        // parentはVDocFragHolderでなければならない
        if (!(parent instanceof VDocFragHolder))
            return null;

        VDocFragHolder holder = (VDocFragHolder)parent;
        // The overload taking p is used, as in SPDocFragHolderBase's non-mixed path, so appending
        // an element and appending text both go through the same fragment.
        DocumentFragment df = holder.getDocumentFragment(p);

        Element element = createElement(
            namespaceURI, localName, qualifiedName, atts, p);

        // Appending in parse order keeps this element's position relative to the text nodes added
        // by SPDocFragHolderBase.
        df.appendChild(element);

        return element;
    }

}
