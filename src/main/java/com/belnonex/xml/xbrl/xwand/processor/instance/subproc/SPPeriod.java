/*
 * Handles period elements in the 2003 instance namespace by wrapping the parent Context in a
 * VPeriod when that context has no period yet. After the element is processed, validateComponent
 * checks the Period the context then holds and reports a missing date through the run's error
 * handler: an instant needs its date and a duration needs both start and end dates.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.SubProcessorBaseSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VPeriod;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Represents a subprocessor for period.
 */
public final class SPPeriod extends SubProcessorBaseSax {

  public Object createComponent(Object parent, String namespaceURI, String localName, String qName, Attributes atts, ProcessInformationSax pi) throws XBRLProcessorException {
    if (!(parent instanceof Context)) return null;
    Context context = (Context) parent;
    // A context that already has a period gets no component for a further period element.
    if (context.getPeriod() != null) return null;
    return new VPeriod(context);
  }

  public void validateComponent(Object component, ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
    super.validateComponent(component, pi);
    VPeriod vperiod = (VPeriod) component;
    // The period is read back from the context, not from the VPeriod, and validation stops quietly
    // if either the context or its period is null.
    Period period = vperiod.getContext() != null ? vperiod.getContext().getPeriod() : null;
    if (period == null) return;
    Instance instance = pi.getInstance();
    short periodType = period.getPeriodType();
    // 1: instant, 3: duration
    if (periodType == Period.PERIOD_TYPE_INSTANT) {
      Instant instant = (Instant) period;
      if (instant.getDate() == null) reportError_ERROR_DATE_OF_PERIOD_NOT_SPECIFIED(instance, period, pi);
    } else if (periodType == Period.PERIOD_TYPE_DURATION) {
      Duration duration = (Duration) period;
      if (duration.getStartDate() == null || duration.getEndDate() == null) reportError_ERROR_DATE_OF_PERIOD_NOT_SPECIFIED(instance, period, pi);
    }
  }

  public String getTargetNamespaceURI() {
    return "http://www.xbrl.org/2003/instance";
  }

  public String getTargetLocalName() {
    return "period";
  }

  /**
   * Builds an error with no string parameters and the period as its object, located at the current
   * line and column of the instance's system id.
   */
  private void reportError_ERROR_DATE_OF_PERIOD_NOT_SPECIFIED(Instance instance, Object component, ProcessInformationSax pi) throws XBRLProcessorException {
    XBRLErrorHandler eh = pi.getErrorHandler();
    String systemId = instance.getSystemId();
    int line = getLineNumber(pi);
    int column = getColumnNumber(pi);
    String[] params1 = new String[] {  };
    Object[] params2 = new Object[] { component };
    XBRLProcessorException exception = new XBRLProcessorException(XBRLProcessorException.ERROR_DATE_OF_PERIOD_NOT_SPECIFIED, params1, params2, null, systemId, line, column);
    eh.error(exception);
  }

}
