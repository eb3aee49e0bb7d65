/*
 * Accepts a unitDenominator element only under a Divide whose denominator measure list is still
 * empty, and wraps that Divide in a VUnitDenominator. Any other parent, or a Divide that already
 * has denominator measures, yields null.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnitDenominator;

import org.xml.sax.Attributes;

/**
 *  unitDenominator の converter
 *
 */
public final class SPUnitDenominator extends SubProcessorBaseSax
{
    public String  getTargetNamespaceURI()                          { return "http://www.xbrl.org/2003/instance"; }
    public String  getTargetLocalName()                             { return "unitDenominator"; }
    
    
    /**
     *  creater:
     */
    public Object createComponent(Object parent, 
                String namespaceURI, String localName, String qName, Attributes attrs, ProcessInformationSax  pi)
                throws XBRLProcessorException {
        // A unitDenominator outside a Divide is not converted.
        if (!(parent instanceof Divide)) {
            return null;
        }

        Divide divide = (Divide)parent;

        // A size of 1 or more rejects the element, so a new VUnitDenominator is made only while
        // the denominator list is empty.
        if (divide.getDenominatorMeasures().size() > 0) {
            return null;
        }

        VUnitDenominator v;

        v = new VUnitDenominator(divide);

        return v;
    }

} // SPUnitDenominator
