/*
 * Handles a "forever" element in a period by giving the enclosing context a Forever period. This
 * happens only when the context has no period yet, so the first period-type element in a context
 * takes effect.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VPeriod;

import org.xml.sax.Attributes;

public final class SPForever extends SubProcessorBaseSax {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        if (!(parent instanceof VPeriod))
            return null;
        Instance instance = p.getInstance();

        // VPeriod is only a carrier: the period is stored on the Context it refers to, not on the
        // VPeriod itself.
        Context context = ((VPeriod)parent).getContext();
        // An existing period, whether another forever or a duration, is kept and this element
        // returns null, so it is ignored.
        if (context.getPeriod() != null)
            return null;
        Forever forever = instance.createForever();
        context.setPeriod(forever);
        return forever;
    }

    public String getTargetNamespaceURI() {
        return "http://www.xbrl.org/2003/instance";
    }

    public String getTargetLocalName() {
        return "forever";
    }
}
