/*
 * Implements the unit element of the versioning instance-aspects namespace, whose children are
 * Measure components of three kinds told apart by getMeasureType: plain measure, multiply-by and
 * divide-by. Each kind has a list view built once per instance with subtype 1, 2 or 3. Each kind
 * also has add, insert and remove methods that check the measure type before handing the component
 * to the inherited addChild, insertChild or removeChild. The occurrence table describes the three
 * subtypes one by one, while getChildComponentTypes reports the Measure type only once.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.Measure;
import com.belnonex.xml.xbrl.ver.insasp.Unit;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

public final class UnitImpl extends VersioningComponentIDAttributeImpl
    implements Unit
{
  private static final long serialVersionUID = -1216347926633915868L;

  /**
   * One-entry list returned by getChildComponentTypes; the per-subtype detail lives in the arrays
   * below.
   */
  public static final VersioningComponentType[] CHILD_COMPONENT_TYPES = new VersioningComponentType[]
  {
    COMPONENT_TYPE_MEASURE
  };
  /**
   * This array, CHILD_COMP_SUB_TYPES and CHILD_COMP_OCCURS each have three entries, lined up so
   * that entry 0 is Measure with subtype 1 and {0, -1}, and entry 2 is Measure with subtype 3 and
   * {0, -1}.
   */
  public static final VersioningComponentType[] CHILD_COMPONENT_TYPES2 = new VersioningComponentType[]
  {
    COMPONENT_TYPE_MEASURE, COMPONENT_TYPE_MEASURE, COMPONENT_TYPE_MEASURE
  };
  public static final short[] CHILD_COMP_SUB_TYPES = new short[] { 1, 2, 3 };
  public static final int[][] CHILD_COMP_OCCURS = new int[][] { { 0, -1 },
      { 0, -1 }, { 0, -1 } };

  public static final ComponentOccurrence[] CHILD_COMP_OCCRS = VersioningUtils
      .createComponentOccurrences(CHILD_COMPONENT_TYPES2,
          CHILD_COMP_SUB_TYPES, CHILD_COMP_OCCURS);

  /**
   * Created once in the field initializer with subtype 1 and returned unchanged by getMeasures, so
   * every caller shares this one view.
   */
  private final VersioningComponentList<Measure> m_measureList = createComponentListWrapperForMeasure(
      COMPONENT_TYPE_MEASURE, (short) 1);

  /**
   * Same pattern with subtype 2, returned by getMultiplyBys.
   */
  private final VersioningComponentList<Measure> m_multByList = createComponentListWrapperForMeasure(
      COMPONENT_TYPE_MEASURE, (short) 2);

  /**
   * Same pattern with subtype 3, returned by getDivideBys.
   */
  private final VersioningComponentList<Measure> m_divByList = createComponentListWrapperForMeasure(
      COMPONENT_TYPE_MEASURE, (short) 3);

  /********************************************************************************/
  /* constructor */
  public UnitImpl(Report ownerReport, String namespaceURI, String localName,
      int schemaNode, InnerInformation innerData, VersioningOption tinoptions)
  {
    super(ownerReport, namespaceURI, localName, schemaNode, innerData,
        tinoptions);
  }

  /********************************************************************************/
  /* getset methods */
  /********************************************************************************/
  /* implementation method for abstract method */
  protected String getComponentNamespaceURI_int()
  {
    return "http://xbrl.org/2010/versioning-instance-aspects";
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  protected String getComponentLocalName_int()
  {
    return "unit";
  }

  /********************************************************************************/
  /* interface method */
  public VersioningComponentList<Measure> getMeasures()
  {
    return m_measureList;
  }

  /********************************************************************************/
  /* interface method */
  public void addMeasure(Measure measure)
  {
    // Only the plain measure kind is accepted, so a multiply-by or divide-by Measure throws here.
    // A null measure passes the check and goes to addChild as is.
    if (measure != null && measure.getMeasureType() != Measure.MEASURE_TYPE_MEASURE)
      throw createError_ERROR_INVALID_COMPONENT(measure);
    addChild(measure);
  }

  /********************************************************************************/
  /* interface method */
  public void insertMeasure(Measure measure, Measure refmeasure)
  {
    // Both the new measure and the reference are checked, so a multiply-by or divide-by reference
    // cannot anchor a plain measure insertion. A null reference passes the check.
    if (measure != null && measure.getMeasureType() != Measure.MEASURE_TYPE_MEASURE)
      throw createError_ERROR_INVALID_COMPONENT(measure);
    if (refmeasure != null && refmeasure.getMeasureType() != Measure.MEASURE_TYPE_MEASURE)
      throw createError_ERROR_INVALID_COMPONENT(refmeasure);
    insertChild(measure, refmeasure);
  }

  /********************************************************************************/
  /* interface method */
  public boolean removeMeasure(Measure measure)
  {
    // Because the type is checked first, a Measure of another kind throws here instead of reaching
    // removeChild.
    if (measure != null && measure.getMeasureType() != Measure.MEASURE_TYPE_MEASURE)
      throw createError_ERROR_INVALID_COMPONENT(measure);
    return removeChild(measure);
  }

  /********************************************************************************/
  /* interface method */
  public VersioningComponentList<Measure> getMultiplyBys()
  {
    return m_multByList;
  }

  /********************************************************************************/
  /* interface method */
  public void addMultiplyBy(Measure multiplyBy)
  {
    // Mirrors addMeasure for the multiply-by kind; a plain or divide-by Measure throws, and null
    // passes through.
    if (multiplyBy != null
        && multiplyBy.getMeasureType() != Measure.MEASURE_TYPE_MULTIPLY_BY)
      throw createError_ERROR_INVALID_COMPONENT(multiplyBy);
    addChild(multiplyBy);
  }

  /********************************************************************************/
  /* interface method */
  public void insertMultiplyBy(Measure multiplyBy, Measure refMultiplyBy)
  {
    if (multiplyBy != null
        && multiplyBy.getMeasureType() != Measure.MEASURE_TYPE_MULTIPLY_BY)
      throw createError_ERROR_INVALID_COMPONENT(multiplyBy);
    // The reference must also be multiply-by, or null.
    if (refMultiplyBy != null
        && refMultiplyBy.getMeasureType() != Measure.MEASURE_TYPE_MULTIPLY_BY)
      throw createError_ERROR_INVALID_COMPONENT(refMultiplyBy);
    insertChild(multiplyBy, refMultiplyBy);
  }

  /********************************************************************************/
  /* interface method */
  public boolean removeMultiplyBy(Measure multiplyBy)
  {
    // A Measure of another kind throws before removeChild is reached.
    if (multiplyBy != null
        && multiplyBy.getMeasureType() != Measure.MEASURE_TYPE_MULTIPLY_BY)
      throw createError_ERROR_INVALID_COMPONENT(multiplyBy);
    return removeChild(multiplyBy);
  }

  /********************************************************************************/
  /* interface method */
  public VersioningComponentList<Measure> getDivideBys()
  {
    return m_divByList;
  }

  /********************************************************************************/
  /* interface method */
  public void addDivideBy(Measure divideBy)
  {
    // Mirrors addMeasure for the divide-by kind; a plain or multiply-by Measure throws, and null
    // passes through.
    if (divideBy != null
        && divideBy.getMeasureType() != Measure.MEASURE_TYPE_DIVIDE_BY)
      throw createError_ERROR_INVALID_COMPONENT(divideBy);
    addChild(divideBy);
  }

  /********************************************************************************/
  /* interface method */
  public void insertDivideBy(Measure divideBy, Measure refDivideBy)
  {
    if (divideBy != null
        && divideBy.getMeasureType() != Measure.MEASURE_TYPE_DIVIDE_BY)
      throw createError_ERROR_INVALID_COMPONENT(divideBy);
    // The reference must also be divide-by, or null.
    if (refDivideBy != null
        && refDivideBy.getMeasureType() != Measure.MEASURE_TYPE_DIVIDE_BY)
      throw createError_ERROR_INVALID_COMPONENT(refDivideBy);
    insertChild(divideBy, refDivideBy);
  }

  /********************************************************************************/
  /* interface method */
  public boolean removeDivideBy(Measure divideBy)
  {
    // A Measure of another kind throws before removeChild is reached.
    if (divideBy != null
        && divideBy.getMeasureType() != Measure.MEASURE_TYPE_DIVIDE_BY)
      throw createError_ERROR_INVALID_COMPONENT(divideBy);
    return removeChild(divideBy);
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public VersioningComponentType[] getChildComponentTypes()
  {
    // Lists Measure once, even though three subtypes exist; only CHILD_COMP_OCCRS tells them
    // apart.
    return CHILD_COMPONENT_TYPES;
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public VersioningComponentType getComponentType()
  {
    return COMPONENT_TYPE_UNIT;
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public boolean isLocalElement()
  {
    return true;
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  protected ComponentOccurrence[] getChildComponentOccurrences()
  {
    // Returns the shared three-entry table built from CHILD_COMPONENT_TYPES2.
    return CHILD_COMP_OCCRS;
  }
}
