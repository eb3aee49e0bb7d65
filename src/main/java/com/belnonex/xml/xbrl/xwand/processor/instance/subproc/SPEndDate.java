/*
 * Sets the end date of a duration period from the text of an "endDate" element inside a context
 * period. It does not create a new object: it returns the context's existing Duration, so
 * componentChildrenAdded receives that Duration and writes the collected text into it. Here
 * initText and getText work as a pair across the two callbacks.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VPeriod;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SPEndDate extends SPTextHolderBase {

    public Object createComponent(
        Object parent,
        String namespaceURI,
        String localName,
        String qualifiedName,
        Attributes atts,
        ProcessInformationSax p) throws XBRLProcessorException {

        if (!(parent instanceof VPeriod))
            return null;
        VPeriod vperiod = (VPeriod)parent;

        // A startDate-type element must already have created the period; with none, the end date
        // is ignored.
        Period period = vperiod.getContext().getPeriod();
        if (period == null)
            return null;
        // Periods that are not durations, such as an instant or forever, cannot take an end date,
        // so null is returned.
        if (period.getPeriodType() != Period.PERIOD_TYPE_DURATION) // not Duration
            return null;
        // Only the first endDate is used; a second one in the same period returns null and does
        // not overwrite the first.
        if (((Duration)period).getEndDate() != null)
            return null;

        // テキストノードを保持するコンポーネントを生成
        initText();

        // The period is returned as this element's component, which is why componentChildrenAdded
        // can cast it to Duration.
        return period;
    }

    public void componentChildrenAdded(
        Object component,
        ProcessInformationSax p) throws XBRLProcessorException,
        IOException,
        SAXException {

        super.componentChildrenAdded(component, p);

        // テキストノードをcomponentに設定
        String text = getText(true, false, p);
        // Empty text leaves the end date null, so a later completeness check can still see that it
        // is missing.
        if (!isEmpty(text))
            ((Duration)component).setEndDate(text);
    }

    public String getTargetNamespaceURI() {
        return "http://www.xbrl.org/2003/instance";
    }

    public String getTargetLocalName() {
        return "endDate";
    }

}
