/*
 * Accepts a unitNumerator element only under a Divide whose numerator measure list is still empty,
 * and wraps that Divide in a VUnitNumerator. Any other parent, or a Divide that already has
 * numerator measures, yields null.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnitNumerator;

import org.xml.sax.Attributes;

/**
 *  unitNumerator の converter
 *
 */ 
public final class SPUnitNumerator extends SubProcessorBaseSax
{
    public String  getTargetNamespaceURI()                          { return "http://www.xbrl.org/2003/instance"; }
    public String  getTargetLocalName()                             { return "unitNumerator"; }
    
    
    /**
     *  creater:
     */
    public Object createComponent(Object parent, 
                String namespaceURI, String localName, String qName, Attributes attrs, ProcessInformationSax  pi)
                throws XBRLProcessorException {
        // A unitNumerator outside a Divide is not converted.
        if (!(parent instanceof Divide)) {
            return null;
        }

        Divide divide = (Divide)parent;

        // A size of 1 or more rejects the element, so a new VUnitNumerator is made only while the
        // numerator list is empty.
        if (divide.getNumeratorMeasures().size() > 0) {
            return null;
        }

        VUnitNumerator  vun;

        vun = new VUnitNumerator(divide);

        return vun;
    }


} // SPUnitNumerator
