/*
 * Turns measure elements into Measure objects and attaches them to the unit being built. Under a
 * plain unit wrapper, the measure joins a Multiply unit that the first measure creates and
 * registers. Under a numerator or denominator wrapper, the target Divide is only recorded in a
 * DivideInfo, and the measure is added once its text has been read. componentChildrenAdded parses
 * that text as prefix:local, resolves the prefix with an ISO4217 fallback and stores the value.
 * DivideInfo state is kept per ProcessInformationSax, so init must run before any per-parse call.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.ProcessInformationSax;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnit;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnitDenominator;
import com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual.VUnitNumerator;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SPMeasure extends SPTextHolderBase {

  /**
   * Pending target for the measure currently being read: the Divide, and which side of it the
   * measure joins. createComponent sets at most one of the two flags.
   */
  private static class DivideInfo {
    public Divide divide;
    public boolean numerator;
    public boolean denominator;

    public void reset() {
      this.divide = null;
      this.numerator = false;
      this.denominator = false;
    }
  }

  /**
   * One DivideInfo per parse context, so separate parses sharing this instance do not overwrite
   * each other's pending divide. The map is null before init and after dispose.
   */
  private Map<ProcessInformationSax, DivideInfo> divideInfos;

  @Override
  public void init(short mode) {
    super.init(mode);

    divideInfos = new HashMap<ProcessInformationSax, DivideInfo>();
  }

  @Override
  public void dispose(short mode) {
    super.dispose(mode);

    divideInfos = null;
  }

  @Override
  public void setUp(ProcessInformationSax procInfo) {
    super.setUp(procInfo);

    // Creates the entry if it is absent and clears it, so a parse never starts with a divide left
    // over from before.
    getDivideInfo(procInfo).reset();
  }

  @Override
  public void tearDown(ProcessInformationSax procInfo) {
    super.tearDown(procInfo);

    // Removes the entry, so the map does not keep a parse context after its parse has ended.
    divideInfos.remove(procInfo);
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
    // The three wrapper kinds are tested in order and made mutually exclusive. Any other parent
    // yields null, and the element is skipped.
    boolean assignToUnitAsMultiply = parent instanceof VUnit;
    boolean assignToDivide = !assignToUnitAsMultiply && (parent instanceof VUnitNumerator);
    boolean assignToUnitDenominator =
      !assignToUnitAsMultiply && !assignToDivide && (parent instanceof VUnitDenominator);
    boolean assignToUnit = assignToUnitAsMultiply || assignToDivide || assignToUnitDenominator;
    if (!assignToUnit) {
      return null;
    }

    DivideInfo divideInfo = getDivideInfo(procInfo);
    // Cleared for every new measure, so a divide recorded for an earlier measure whose children
    // step never ran cannot attach this one.
    divideInfo.reset();

    Measure measure = null;

    Instance doc = procInfo.getInstance();

    if (assignToUnitAsMultiply) {
      // measure in unit
      VUnit vUnit = (VUnit) parent;
      Unit unit = vUnit.getUnit();
      // Only an existing unit of type 1 is reused, and it is then treated as a Multiply. A unit of
      // any other type makes this measure be skipped.
      if (unit != null && unit.getUnitType() != 1) {
        // ?? XSD Restriction?? or Error recovery as no process
        return null;
      }
      Multiply mul;
      if (unit != null) {
        mul = (Multiply) unit;
      } else {
        // The first measure under a unit wrapper creates the Multiply, adds it to the document,
        // attaches it to the wrapper and copies the wrapper's id. Later measures under the same
        // wrapper find it through getUnit.
        mul = doc.createMultiply();
        try {
          doc.addUnit(mul);
        } catch (RuntimeException e) {
          reportError(e, procInfo);
        }
        vUnit.setUnit(mul);

        String unitId = vUnit.getId();
        if (unitId != null) {
          try {
            mul.setId(unitId);
          } catch (RuntimeException e) {
            reportError(e, procInfo);
          }
        }
      }
      measure = doc.createMeasure();
      // entity cannot set to Measure
      // Error-recovery: so, just add to mul implicity.
      mul.addMeasure(measure);

    } else if (assignToDivide) {
      // measure numerator of divide
      VUnitNumerator vNumeratorParent = (VUnitNumerator) parent;
      Divide div = vNumeratorParent.getDivide();
      // A numerator wrapper with no Divide gives no measure. The denominator branch below does the
      // same.
      if (div == null) { // ?? error...
        return null;
      }
      measure = doc.createMeasure();
      // entity cannot set to Measure
      // Error-recovery: just add to divide's numerator implicity.
      divideInfo.divide = div;
      // Only recorded here. The measure joins the Divide in componentChildrenAdded, after its
      // value is set.
      divideInfo.numerator = true;

    } else if (assignToUnitDenominator) {
      // measure denominator of divide
      VUnitDenominator vDenominatorParent = (VUnitDenominator) parent;
      Divide div = vDenominatorParent.getDivide();
      if (div == null) { // ?? error...
        return null;
      }
      measure = doc.createMeasure();
      // entity cannot set to Measure
      // Error-recovery: just add to divide's denominator implicity.
      divideInfo.divide = div;
      divideInfo.denominator = true;
    }

    // Starts collecting character data for this measure, which componentChildrenAdded reads back
    // as the value.
    initText();

    return measure;
  }

  @Override
  public void componentChildrenAdded(
    final Object component,
    final ProcessInformationSax procInfo
    ) throws XBRLProcessorException, IOException, SAXException
    {
    super.componentChildrenAdded(component, procInfo);

    Instance doc = procInfo.getInstance();
    Measure measure = (Measure) component;

    // The text is split at the first colon. For example, "iso4217:EUR" gives prefix "iso4217" and
    // local part "EUR", and "pure" gives an empty prefix and local part "pure".
    String textVal = Utils.getNonNullString(getText(true, false, procInfo));
    int splitIndex = textVal.indexOf(":");
    String prefix;
    String localPart;
    if (splitIndex >= 0) {
      prefix = textVal.substring(0, splitIndex);
      localPart = textVal.substring(splitIndex + 1);
    } else {
      prefix = "";
      localPart = textVal;
    }

    // Null when the prefix has no namespace binding here.
    String nsUri = getNamespaceURI(prefix, procInfo);

    // Error recovery: measure value must be QName. So resolve tricky 相対名
    boolean tmp = false;
    // An unbound prefix spelled ISO4217 or iso4217 is mapped to the ISO 4217 namespace so the
    // value stays usable. The flag tmp still makes it reported as an unknown prefix below.
    if (nsUri == null) {
      if (prefix.equals("ISO4217") || prefix.equals("iso4217")) {
        // find ISO4217
        nsUri = "http://www.xbrl.org/2003/iso4217";
        tmp = true;
      }
    }
    if (nsUri != null) {
      String val = doc.getNamespacePrefix(nsUri);
      // The prefix is recorded on the document only when the namespace has no prefix yet and
      // isPhPrefix rejects it. An existing mapping is never replaced.
      if (val == null && !XBRLStringManager.isPhPrefix(prefix)) {
        try {
          doc.putNamespacePrefix(nsUri, prefix);
        } catch (RuntimeException e) {
          reportError(e, procInfo);
        }
      }
    }
    // Reported when a non-empty prefix stayed unbound, or when the ISO4217 fallback was used. An
    // empty prefix with no binding is not reported.
    if ((nsUri == null && !isEmpty(prefix)) || tmp) {
      reportUnknownPrefix(doc, measure, prefix, procInfo);
    }

    // An empty local part, for example from "iso4217:" or from empty text, clears both parts. The
    // measure is then left without a name, and validateComponent reports it.
    if (localPart == null || localPart.length() == 0) {
      nsUri = null;
      localPart = null;
    }
    try {
      measure.setValue(nsUri, localPart);
    } catch (RuntimeException e) {
      reportError(e, procInfo);
    }

    // fix to divide
    DivideInfo divideInfo = getDivideInfo(procInfo);
    // Adds the now-valued measure to the recorded side of the pending Divide. For a measure under
    // a plain unit wrapper, divide is null and nothing happens here.
    if (divideInfo.divide != null) {
      if (divideInfo.numerator) {
        try {
          divideInfo.divide.addNumeratorMeasure(measure);
        } catch (RuntimeException e) {
          reportError(e, procInfo);
        }

      } else if (divideInfo.denominator) {
        try {
          divideInfo.divide.addDenominatorMeasure(measure);
        } catch (RuntimeException e) {
          reportError(e, procInfo);
        }
      }
    }
    // Cleared so the next measure starts with no pending divide.
    divideInfo.reset();
  }

  @Override
  public void validateComponent(
    final Object component,
    final ProcessInformationSax procInfo) throws XBRLProcessorException, IOException, SAXException
    {
    super.validateComponent(component, procInfo);

    Measure measure = (Measure) component;
    Instance doc = procInfo.getInstance();

    String name = measure.getLocalName();
    // A missing local name is reported, including one cleared above, but the measure is kept.
    if (isEmpty(name)) {
      reportMissingMeasureName(doc, measure, procInfo);
    }
  }

  public String getTargetNamespaceURI() {
    return "http://www.xbrl.org/2003/instance";
  }
  public String getTargetLocalName() {
    return "measure";
  }

  /**
   * Creates the entry lazily. A parse context seen for the first time gets an empty DivideInfo.
   */
  private DivideInfo getDivideInfo(ProcessInformationSax procInfo) {
    DivideInfo divideInfo = divideInfos.get(procInfo);
    if (divideInfo == null) {
      divideInfo = new DivideInfo();
      divideInfos.put(procInfo, divideInfo);
    }
    return divideInfo;
  }

  /**
   * Builds an error with the prefix as message key and the measure as argument, placed at the
   * current parse position.
   */
  private void reportUnknownPrefix(
    Instance doc,
    Object measure,
    String prefix,
    ProcessInformationSax procInfo
    ) throws XBRLProcessorException
    {
    XBRLErrorHandler errorHandler = procInfo.getErrorHandler();

    String instanceUri = doc.getSystemId();
    int instanceLine = getLineNumber(procInfo);
    int instanceCol = getColumnNumber(procInfo);

    int messageCode = 12402;
    String[] resKeys = { prefix };
    Object[] msgArgs = { measure };

    XBRLProcessorException exc =
      new XBRLProcessorException(messageCode, resKeys, msgArgs, null,
                                                   instanceUri, instanceLine, instanceCol);

    errorHandler.error(exc);
  }

  /**
   * Same pattern with no message keys, used when a measure has no local name.
   */
  private void reportMissingMeasureName(
    Instance doc,
    Object measure,
    ProcessInformationSax procInfo
    ) throws XBRLProcessorException
    {
    XBRLErrorHandler errorHandler = procInfo.getErrorHandler();

    String instanceUri = doc.getSystemId();
    int instanceLine = getLineNumber(procInfo);
    int instanceCol = getColumnNumber(procInfo);

    int messageCode = 12338;
    String[] resKeys = { };
    Object[] msgArgs = { measure };

    XBRLProcessorException exc =
      new XBRLProcessorException(messageCode, resKeys, msgArgs, null,
                                                   instanceUri, instanceLine, instanceCol);

    errorHandler.error(exc);
  }

}
