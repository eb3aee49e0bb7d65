/*
 * Handles a "divide" element inside a unit. A Divide becomes that unit's content only if the unit,
 * represented by the VUnit parent, does not yet hold one. The new Divide is registered with the
 * instance, bound to the VUnit and given the VUnit's id, so a unit written as a division ends up
 * as a Divide under the unit's own id.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnit;

import org.xml.sax.Attributes;

public final class SPDivide extends SubProcessorBaseSax {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        // Only a VUnit parent is accepted; any other parent returns null.
        if (!(parent instanceof VUnit))
            return null;
        Instance instance = p.getInstance();
        VUnit vunit = (VUnit) parent;
        // A unit that already holds a unit object keeps it, and any later divide in the same unit
        // returns null and is ignored.
        if (vunit.getUnit() != null)
            return null;

        Divide divide = instance.createDivide();
        // A failure to register is reported, but the divide is still bound to the VUnit, so the
        // unit slot stays filled.
        try {
            instance.addUnit(divide);
        } catch (RuntimeException e) {
            reportError(e, p);
        }

        vunit.setUnit(divide);

        // The id was read from the unit element, so it is copied onto the Divide here. When the
        // VUnit has no id, the Divide is left without one.
        if (vunit.getId() != null)
            try {
                divide.setId(vunit.getId());
            } catch (RuntimeException e) {
                reportError(e, p);
            }

        return divide;
    }

    public String getTargetNamespaceURI() {
        return "http://www.xbrl.org/2003/instance";
    }

    public String getTargetLocalName() {
        return "divide";
    }

}
