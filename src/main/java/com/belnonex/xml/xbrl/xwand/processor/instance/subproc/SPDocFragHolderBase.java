/*
 * Collects character data for elements whose content is kept as a DOM DocumentFragment held by a
 * VDocFragHolder. In mixed mode, text stays bound to the holder until a fragment exists, and after
 * that it is appended to the fragment as text nodes. In non-mixed mode, every text chunk goes
 * straight into the fragment obtained with p. addText is final, so all subclasses collect text in
 * this way.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VDocFragHolder;

import java.io.IOException;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.SAXException;

public abstract class SPDocFragHolderBase extends SubProcessorBaseSax {

    public final void addText(
        Object component,
        char[] ch,
        int start,
        int length,
        ProcessInformationSax p) throws XBRLProcessorException, IOException, SAXException {

        super.addText(component, ch, start, length, p);

        VDocFragHolder holder = (VDocFragHolder)component;

        // Only the slice from start to start+length is copied, because SAX may reuse the character
        // array across callbacks.
        String s = new String(ch, start, length);

        if (holder.isMixed()) {

            DocumentFragment df = holder.getDocumentFragment();
            // If no fragment exists yet, for example text before any child element, the text goes
            // to bindText instead.
            if (df != null) {
                addTextNode(df, s);
            } else {
                holder.bindText(s);
            }

        } else {

            // The overload taking p is used here, and its result is appended to without a null
            // check.
            DocumentFragment df = holder.getDocumentFragment(p);
            addTextNode(df, s);
        }
    }
}
