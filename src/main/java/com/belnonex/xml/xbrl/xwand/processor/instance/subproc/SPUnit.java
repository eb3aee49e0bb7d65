/*
 * Handles xbrli:unit elements whose parent is an Instance, wrapping each in a VUnit built from
 * that instance and the id attribute. After the base validation, validateComponent checks the
 * resulting Unit. A unit with an empty id is reported through the error handler from
 * ProcessInformationSax, together with the document's system id and the current line and column.
 * Any other parent yields null, and no VUnit is made.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnit;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 *  Unit の converter & validator
 *
 */
public final class SPUnit extends SubProcessorBaseSax
{
    public String  getTargetNamespaceURI()                          { return "http://www.xbrl.org/2003/instance"; }
    public String  getTargetLocalName()                             { return "unit"; }

    
    /**
     *  creater:
     */
    public Object createComponent(Object parent, 
                String namespaceURI, String localName, String qName, Attributes attrs, ProcessInformationSax  pi)
                throws XBRLProcessorException {
        if (!(parent instanceof Instance)) {
            return null;
        }

        Instance ins = (Instance)parent;

        // The id may be missing, and the VUnit is still created. A missing id is caught only
        // later, in validateComponent.
        String id = getAttrValue(attrs, "id", true, false, pi);

        VUnit vunit;

        vunit = new VUnit(ins, id);

        return vunit;
    }


    /**
     *  validater:
     */
    public void validateComponent(Object self, ProcessInformationSax pi)
                            throws XBRLProcessorException, IOException, SAXException {
        super.validateComponent(self, pi);

        Instance  instance = pi.getInstance();

        Unit  unit = ((VUnit)self).getUnit();

        // A VUnit whose getUnit is null is skipped, and only an existing unit with an empty id is
        // reported.
        if (unit != null && isEmpty(unit.getId()))
            reportError_ERROR_ID_OF_UNIT_NOT_SPECIFIED(instance, unit, pi);
    }




    /**
     * Builds an XBRLProcessorException with the fixed code, no string arguments and the unit as
     * its only object argument, located at the instance's system id and the parser's current
     * position. It passes the exception to the error handler's error method rather than throwing
     * it here.
     */
    private void reportError_ERROR_ID_OF_UNIT_NOT_SPECIFIED(Instance instance
                             , Object toplevel, ProcessInformationSax  pi) throws XBRLProcessorException {
        XBRLErrorHandler  eh = pi.getErrorHandler();

        int code = 12336;
        XBRLProcessorException ex = new XBRLProcessorException(
                                  code, new String[0],
                                  new Object[]{toplevel}, null,
                                  instance.getSystemId(),
                                  getLineNumber(pi),
                                  getColumnNumber(pi)
                                  );
        eh.error(ex);
    }

} // SPUnit
