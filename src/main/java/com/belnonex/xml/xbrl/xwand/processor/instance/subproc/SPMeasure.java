/*
 * Builds a Measure for each measure element in the 2003 instance namespace whose parent is a unit,
 * numerator or denominator wrapper, and attaches it to that unit's Multiply or to one side of a
 * Divide. A measure under a unit goes into its Multiply at once, but for a numerator or
 * denominator createComponent only records the Divide and side in a DivideInfo.
 * componentChildrenAdded then resolves the element's QName text, sets the value and adds the
 * measure to the recorded side. DivideInfo state is kept per ProcessInformationSax in a map that
 * exists from init to dispose, is reset in setUp and dropped in tearDown, so init must run before
 * any other call.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc;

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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Represents a subprocessor for measure.
 */
public final class SPMeasure extends SPTextHolderBase {

  public void init(short pass) {
    super.init(pass);
    m_divInfoMap = new HashMap<>();
  }

  public void dispose(short pass) {
    super.dispose(pass);
    m_divInfoMap = null;
  }

  public void setUp(ProcessInformationSax pi) {
    super.setUp(pi);
    // Resets any state left under this ProcessInformationSax so a new run starts with no pending
    // divide.
    DivideInfo di = getDivideInfo(pi);
    di.clear();
  }

  public void tearDown(ProcessInformationSax pi) {
    super.tearDown(pi);
    // The run's entry is removed, so the map does not keep every finished run's state.
    m_divInfoMap.remove(pi);
  }

  public Object createComponent(Object parent, String namespaceURI, String localName, String qName, Attributes atts, ProcessInformationSax pi) throws XBRLProcessorException {
    boolean parentIsVUnit = parent instanceof VUnit;
    // The three flags are exclusive and checked in order, so a parent matching VUnit is never
    // treated as a numerator or denominator.
    boolean parentIsVUnitNumerator = !parentIsVUnit && parent instanceof VUnitNumerator;
    boolean parentIsVUnitDenominator = !parentIsVUnit && !parentIsVUnitNumerator && parent instanceof VUnitDenominator;
    // Any other parent yields null and no Measure is created.
    if (!parentIsVUnit && !parentIsVUnitNumerator && !parentIsVUnitDenominator) return null;
    DivideInfo di = getDivideInfo(pi);
    // Cleared before each measure so a previous measure's Divide never carries over; a unit parent
    // leaves it empty, so componentChildrenAdded adds that measure to no Divide.
    di.clear();
    Measure measure = null;
    Instance instance = pi.getInstance();
    if (parentIsVUnit) {
      VUnit vunit = (VUnit) parent;
      Unit unit = vunit.getUnit();
      // only a multiply unit can take measures directly
      if (unit != null && unit.getUnitType() != Unit.UNIT_TYPE_MULTIPLY) return null;
      Multiply multiply;
      // If the unit has no Multiply yet, the first measure creates one, registers it with the
      // instance and stores it on the VUnit, so later measures in the same unit reuse it; the
      // VUnit's id is copied across, and a failure in addUnit or setId is reported while
      // processing continues.
      if (unit != null) {
        multiply = (Multiply) unit;
      } else {
        multiply = instance.createMultiply();
        try {
          instance.addUnit(multiply);
        } catch (RuntimeException e) {
          reportError(e, pi);
        }
        vunit.setUnit(multiply);
        String id = vunit.getId();
        if (id != null) {
          try {
            multiply.setId(id);
          } catch (RuntimeException e) {
            reportError(e, pi);
          }
        }
      }
      measure = instance.createMeasure();
      multiply.addMeasure(measure);
    } else if (parentIsVUnitNumerator) {
      VUnitNumerator vun = (VUnitNumerator) parent;
      Divide divide = vun.getDivide();
      if (divide == null) return null;
      measure = instance.createMeasure();
      di.m_divide = divide;
      di.m_isNum = true;
    } else if (parentIsVUnitDenominator) {
      VUnitDenominator vud = (VUnitDenominator) parent;
      Divide divide = vud.getDivide();
      if (divide == null) return null;
      measure = instance.createMeasure();
      di.m_divide = divide;
      di.m_isDen = true;
    }
    initText();
    return measure;
  }

  public void componentChildrenAdded(Object component, ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
    super.componentChildrenAdded(component, pi);
    Instance instance = pi.getInstance();
    Measure measure = (Measure) component;
    String qname_value = getText(true, false, pi);
    String prefix;
    String localName;
    // Splits at the first colon: "iso4217:USD" gives prefix "iso4217" and local name "USD", "pure"
    // gives an empty prefix and "pure", and "a:b:c" gives "a" and "b:c".
    int ci = qname_value.indexOf(":");
    if (ci >= 0) {
      prefix = qname_value.substring(0, ci);
      localName = qname_value.substring(ci + 1);
    } else {
      prefix = "";
      localName = qname_value;
    }
    String namespaceURI = getNamespaceURI(prefix, pi);
    // Only a non-empty prefix with no declaration is reported; an unprefixed name that resolves to
    // null passes silently, and the value is set below either way.
    if (namespaceURI == null && !isEmpty(prefix)) {
      reportError_ERROR_NO_NAMESPACE_DECL(instance, measure, prefix, pi);
    }
    try {
      measure.setValue(namespaceURI, localName);
    } catch (RuntimeException e) {
      reportError(e, pi);
    }
    DivideInfo di = getDivideInfo(pi);
    // Only a numerator or denominator parent set m_divide, so unit measures, already added to
    // their Multiply, skip this block.
    if (di.m_divide != null) {
      if (di.m_isNum) {
        try {
          di.m_divide.addNumeratorMeasure(measure);
        } catch (RuntimeException e) {
          reportError(e, pi);
        }
      } else if (di.m_isDen) {
        try {
          di.m_divide.addDenominatorMeasure(measure);
        } catch (RuntimeException e) {
          reportError(e, pi);
        }
      }
    }
    // Cleared after use so the next measure starts with no divide recorded.
    di.clear();
  }

  public void validateComponent(Object component, ProcessInformationSax pi) throws XBRLProcessorException, IOException, SAXException {
    super.validateComponent(component, pi);
    Measure measure = (Measure) component;
    Instance instance = pi.getInstance();
    // An empty local name, e.g. from the text "iso4217:" or an empty element, is reported as a
    // missing value.
    if (isEmpty(measure.getLocalName())) {
      reportError_ERROR_VALUE_OF_MEASURE_NOT_SPECIFIED(instance, measure, pi);
    }
  }

  public String getTargetNamespaceURI() {
    return "http://www.xbrl.org/2003/instance";
  }

  public String getTargetLocalName() {
    return "measure";
  }

  /**
   * Lazily creates the per-run DivideInfo, so each ProcessInformationSax keeps its own divide
   * state in this shared subprocessor.
   */
  private DivideInfo getDivideInfo(ProcessInformationSax pi) {
    DivideInfo di = m_divInfoMap.get(pi);
    if (di == null) {
      di = new DivideInfo();
      m_divInfoMap.put(pi, di);
    }
    return di;
  }

  private void reportError_ERROR_NO_NAMESPACE_DECL(Instance instance, Object component, String prefix, ProcessInformationSax pi) throws XBRLProcessorException {
    XBRLErrorHandler eh = pi.getErrorHandler();
    String systemId = instance.getSystemId();
    int line = getLineNumber(pi);
    int column = getColumnNumber(pi);
    String[] params1 = { prefix };
    Object[] params2 = { component };
    XBRLProcessorException exception = new XBRLProcessorException(XBRLProcessorException.ERROR_NO_NAMESPACE_DECL, params1, params2, null, systemId, line, column);
    eh.error(exception);
  }

  private void reportError_ERROR_VALUE_OF_MEASURE_NOT_SPECIFIED(Instance instance, Object component, ProcessInformationSax pi) throws XBRLProcessorException {
    XBRLErrorHandler eh = pi.getErrorHandler();
    String systemId = instance.getSystemId();
    int line = getLineNumber(pi);
    int column = getColumnNumber(pi);
    String[] params1 = { };
    Object[] params2 = { component };
    XBRLProcessorException exception = new XBRLProcessorException(XBRLProcessorException.ERROR_VALUE_OF_MEASURE_NOT_SPECIFIED, params1, params2, null, systemId, line, column);
    eh.error(exception);
  }

  /**
   * Null outside the init-to-dispose span, so getDivideInfo fails if called then.
   */
  private Map<ProcessInformationSax, DivideInfo> m_divInfoMap;

  /**
   * Holds the Divide a pending measure belongs to and which side; createComponent sets at most one
   * of m_isNum and m_isDen.
   */
  private static class DivideInfo {
    public void clear() { m_divide = null; m_isNum = false; m_isDen = false; }
    public Divide m_divide;
    public boolean m_isNum;
    public boolean m_isDen;
  }

}
