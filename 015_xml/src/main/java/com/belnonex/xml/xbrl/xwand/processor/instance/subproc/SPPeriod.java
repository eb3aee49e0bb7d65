/*
 * Handles a period element inside a context. createComponent returns a VPeriod wrapper around the
 * parent Context, or null when the parent is not a Context or already holds a period, so only the
 * first period of a context is processed. validateComponent then checks the period the context
 * ended up with. An instant without a date, or a duration missing either date, is reported, and
 * other period types need no dates.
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

public final class SPPeriod extends SubProcessorBaseSax {

  public SPPeriod() {
  }

  public Object createComponent(
    final Object parent,
    final String uri,
    final String localName,
    final String qName,
    final Attributes attributes,
    final ProcessInformationSax procInfo
    ) throws XBRLProcessorException
    {
    if (!(parent instanceof Context)) {
      return null;
    }

    Context context = (Context) parent;
    // A second period element in the same context is ignored rather than replacing the first.
    if (context.getPeriod() != null) {
      return null;  // errorhandling: only one period;
    }

    // The wrapper holds only the context. The Period itself is read back from the context in
    // validateComponent.
    VPeriod wrap = new VPeriod(context);
    return wrap;
  }

  @Override
  public void validateComponent(
    final Object component,
    final ProcessInformationSax procInfo
    ) throws XBRLProcessorException, IOException, SAXException
    {
    super.validateComponent(component, procInfo);

    VPeriod vPeriod = (VPeriod) component;
    // Covers both a wrapper without a context and a context whose period was never set. In either
    // case nothing is checked.
    Period period = vPeriod.getContext() != null ? vPeriod.getContext().getPeriod() : null;

    if (period != null) {
      Instance doc = procInfo.getInstance();

      // if period type, period value required except for "always"
      switch (period.getPeriodType()) {
        // Type 1 is cast to Instant and type 3 to Duration. Each cast relies on the type code
        // matching the object's class.
        case 1: // instant
          Instant instant = (Instant) period;
          if (instant.getDate() == null) {
            // error recovery: Instant valued for find parallel context, so required it.
            reportInvalidPeriod(doc, period, procInfo);
          }
          break;
        case 3: // duration
          Duration duration = (Duration) period;
          // Both ends are required. A duration with only a start date is reported just like one
          // with neither.
          if (duration.getStartDate() == null || duration.getEndDate() == null) {
            // as above...
            reportInvalidPeriod(doc, period, procInfo);
          }
          break;
        // always don't need any child element
        default:
          // nothing to do
          break;
      }
    }
  }

  public String getTargetNamespaceURI() {
    return "http://www.xbrl.org/2003/instance";
  }
  public String getTargetLocalName() {
    return "period";
  }

  /**
   * Builds an error with no message keys and the period as argument, placed at the current parse
   * position.
   */
  private void reportInvalidPeriod(
    Instance doc,
    Object period,
    ProcessInformationSax procInfo
    ) throws XBRLProcessorException
    {
    XBRLErrorHandler errorHandler = procInfo.getErrorHandler();

    String instanceUri = doc.getSystemId();
    int instanceLine = getLineNumber(procInfo);
    int instanceCol = getColumnNumber(procInfo);

    int messageCode = 12330;
    String[] resKeys = { };
    Object[] msgArgs = { period };

    XBRLProcessorException exc =
      new XBRLProcessorException(messageCode, resKeys, msgArgs, null,
                                                   instanceUri, instanceLine, instanceCol);

    errorHandler.error(exc);
  }

}
