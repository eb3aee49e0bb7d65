/*
 * Reads a startDate element inside a VPeriod and turns its text into the start date of a new
 * Duration. createComponent creates the Duration as the context's period, but only if the context
 * has no period yet. It then clears the text buffer that this processor inherits from
 * SPTextHolderBase. addText gathers the element's text into that buffer, and
 * componentChildrenAdded takes it out through getText and stores it as the start date unless it is
 * empty.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VPeriod;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** 
 * Process the <tt>startDate</tt> text element.
 */
public final class SPStartDate extends SPTextHolderBase {

    /******************************************************************************************************************
     * Get the object corresponding to the target element.
     */
    public Object createComponent(Object parentObj, String namespaceURI, String localName, String qName, Attributes elementAttributes, ProcessInformationSax procInfo) throws XBRLProcessorException {
        // Null is returned for parents that are not a VPeriod, and when the context already has a
        // period.
        Object retObj = null;

        if (parentObj instanceof VPeriod) {
            Instance instance = procInfo.getInstance();
            VPeriod vp = (VPeriod)parentObj;
            Context context = vp.getContext();
            // The period is checked on the context owned by the VPeriod, not on the VPeriod
            // itself. Any period already set makes this element be ignored.
            if (context.getPeriod() == null) {
                Duration period = instance.createDuration();
                context.setPeriod(period);
                // Clears any text left in the shared buffer, so only this element's text is
                // gathered.
                initText();
                retObj = period;
            }
            else {
                // illegal. Duplicated period element ignored.
            }
        }
        
        return retObj;
    }

    /***********************************************************************************************************
     * Add the child node elements to the corresponding object.
     */
    @Override
    public void componentChildrenAdded(Object processedObj, ProcessInformationSax procInfo) throws XBRLProcessorException, IOException, SAXException {
        super.componentChildrenAdded(processedObj, procInfo);
        
        // Trims with leadTrim true and tailTrim false, and getText also resets the buffer to null.
        String text = getText(true, false, procInfo);
        // Empty text leaves the start date unset.
        if (!isEmpty(text)) {
            // processedObj is the Duration that createComponent returned.
            Duration period = (Duration)processedObj;
            period.setStartDate(text);
        }
    }

    /******************************************************************************************************************
     * Get the namespaceURI of the target element.
     */
    public String getTargetNamespaceURI() {
        // startDate is matched in the instance namespace.
        return "http://www.xbrl.org/2003/instance";
    }

    /******************************************************************************************************************
     * Get the localName of the target element.
     */
    public String getTargetLocalName() {
        return "startDate";
    }
}
