/*
 * Represents the difference between two measures of a unit and lets the update machinery reconcile
 * them. Two measures differ when their local names differ, or when the first measure's namespace,
 * translated through the namespace URI map, differs from the second's; the constructor computes
 * and caches this. A value update rewrites one measure with the other's local name and translated
 * namespace. Add and remove operations find the owning units through the parent diff. An add
 * creates a measure, inserts it into the target unit at the position matching the opposite unit,
 * and fills it by import; a remove takes the measure out of its unit.
 */
package com.belnonex.xml.xbrl.diff.instance.impl;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.instance.InstanceImporter;

public final class MeasureDiffInfoImpl extends XBRLDiffInfoImpl implements MeasureDiffInfo {

  /**
   * Measure type supplied by the caller, stored and returned unchanged.
   */
  private short measureType;

  private Boolean modified;
  private Boolean valueModified;

  //
  // constructor/destructor
  //
  public MeasureDiffInfoImpl (InstanceDiffInfo parentInstanceDiffInfo, DiffInfo parent, Measure firstMeasure, Measure secondMeasure, short measureType, InnerInformation inInfo, DiffOption option) {
    super(parentInstanceDiffInfo, parent, firstMeasure, secondMeasure, inInfo, option);
    this.measureType = measureType;

    // call initialize methods.
    this.isValueModified();
  }

  //
  // getter
  //
  public Measure getFirstMeasure () {
    return (Measure) this.getFirstObject();
  }

  public Measure getSecondMeasure () {
    return (Measure) this.getSecondObject();
  }

  public short getMeasureType () {
    return this.measureType;
  }

  //
  // to override
  //
  protected boolean isModified () {


    if (this.modified == null) {

      // A measure node has no other aspect, so modified is exactly the value check.
      this.modified = this.isValueModified();

    }

    return this.modified.booleanValue();
  }

  public boolean isValueModified () {
    if (this.valueModified == null) {

      Measure firstMeasure = this.getFirstMeasure();
      Measure secondMeasure = this.getSecondMeasure();

      if (this.isTargetClass(firstMeasure, secondMeasure)) {
        String firstURI = firstMeasure.getNamespaceURI();
        String secondURI = secondMeasure.getNamespaceURI();

        // The first URI is mapped into the second document's namespaces before comparing. With
        // equal local names and getSecondURI(firstURI) equal to secondURI, a measure whose
        // namespace was only renamed counts as unchanged.
        this.valueModified = !DiffUtils.equals (firstMeasure.getLocalName(), secondMeasure.getLocalName()) ||
                             !DiffUtils.equals (m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), secondURI);
      }
      else {
        this.valueModified = Boolean.FALSE;
      }

    }

    return this.valueModified.booleanValue();
  }

  //
  // to override (Differ)
  //
  public boolean canUpdate (ModifiedInfo modInfo) {
    String rawLabel = modInfo.getRawLabel();
    // Only the Value label is handled here; anything else is decided by the superclass.
    if ("Value".equals(rawLabel)) {
      return true;
    }

    return super.canUpdate(modInfo);
  }

  //
  // to override
  //
  protected boolean init_sub (ModifiedInfo modInfo, boolean isFirst) {
    String rawLabel = modInfo.getRawLabel();
    Measure firstMeasure = this.getFirstMeasure();
    Measure secondMeasure = this.getSecondMeasure();

    // A value update needs no preparation, so init succeeds whenever both measures exist.
    if ("Value".equals(rawLabel) &&
        firstMeasure != null && secondMeasure != null) {
      return true;
    }

    return super.init_sub(modInfo, isFirst);
  }

  protected boolean update_sub (ModifiedInfo modInfo, boolean isFirst) {
    String rawLabel = modInfo.getRawLabel();
    Measure firstMeasure = this.getFirstMeasure();
    Measure secondMeasure = this.getSecondMeasure();

    if ("Value".equals(rawLabel) &&
        firstMeasure != null && secondMeasure != null) {

      String firstURI = firstMeasure.getNamespaceURI();
      String firstLocalName = firstMeasure.getLocalName();

      String secondURI = secondMeasure.getNamespaceURI();
      String secondLocalName = secondMeasure.getLocalName();
      // Same test as isValueModified. When isFirst, the first measure takes the second's local
      // name with the URI mapped back by getFirstURI; otherwise the second takes the first's name
      // with the URI mapped by getSecondURI.
      if (!this.equals(firstLocalName, secondLocalName) ||
          !this.equals(m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), secondURI)) {
        if (isFirst)
          firstMeasure.setValue(m_inInfo.getNamespaceURIMap().getFirstURI(secondURI), secondLocalName);
        else
          secondMeasure.setValue(m_inInfo.getNamespaceURIMap().getSecondURI(firstURI), firstLocalName);
      }
      return true;
    }

    return super.update_sub(modInfo, isFirst);
  }

  /**
   * Measures may be added to or removed from a unit; updateAddedRemoved carries this out.
   */
  protected boolean canUpdateAddedRemoved () {
    return true;
  }
  //
  // Update Add/Remove operations
  //
  protected boolean updateAddedRemoved (boolean isFirst) throws XBRLProcessorException {
    Measure firstMeasure = this.getFirstMeasure();
    Measure secondMeasure = this.getSecondMeasure();

    InstanceDiffInfo parentInstanceDiffInfo = this.getInstanceDiffInfo();
    // Without a parent instance diff both instances are null, every branch below fails, and false
    // is returned.
    Instance firstInstance = (parentInstanceDiffInfo != null) ? parentInstanceDiffInfo.getFirstInstance() : null;
    Instance secondInstance = (parentInstanceDiffInfo != null) ? parentInstanceDiffInfo.getSecondInstance() : null;

    DiffInfo parentDiffInfo = this.getParentDiffInfo();
    Object firstUnitOrMeasure = (parentDiffInfo != null) ? parentDiffInfo.getFirstObject() : null;
    // The parent's objects may be units or measures; asUnit turns anything that is not a Unit into
    // null.
    Object secondUnitOrMeasure = (parentDiffInfo != null) ? parentDiffInfo.getSecondObject() : null;

    Unit firstUnit = null;
    Unit secondUnit = null;

    // second Unit is resolved only when the first one exists.
    firstUnit = this.asUnit(firstUnitOrMeasure);
    // When the first parent object is not a Unit, both units stay null and no add or remove can
    // run.
    if (firstUnit != null) secondUnit = this.asUnit(secondUnitOrMeasure);

    // With getType() 1, the second measure is copied into the first unit when isFirst, and removed
    // from the second unit otherwise. getType() 2 mirrors this: it removes the first measure from
    // the first unit, or copies it into the second unit.
    if ((this.getType() == 1) && (secondMeasure != null)) {
      if (isFirst && (firstInstance != null) && (firstUnit != null)) {
        return this.addMeasure(firstInstance, firstUnit, secondUnit, secondMeasure, isFirst);
      }
      else if (!isFirst && (secondInstance != null) && (secondUnit != null)) {
        return this.removeMeasureFromUnit(secondUnit, secondMeasure);
      }
    }
    else if ((this.getType() == 2) && (firstMeasure != null)) {
      if (isFirst && (firstInstance != null) && (firstUnit != null)) {
        return this.removeMeasureFromUnit(firstUnit, firstMeasure);
      }
      else if (!isFirst && (secondInstance != null) && (secondUnit != null)) {
        return this.addMeasure(secondInstance, secondUnit, firstUnit, firstMeasure, isFirst);
      }
    }

    // Reached when the type is neither 1 nor 2, the needed measure is missing, or the needed
    // instance or unit is null.
    return false;
  }

  /**
   * The copy is inserted into the target unit before its content is imported from the source
   * measure.
   */
  private boolean addMeasure (Instance targetInstance, Unit targetUnit, Unit oppositeUnit, Measure measure, boolean isFirst) {
    // create Measure.
    Measure createdMeasure = targetInstance.createMeasure();

    // insert
    Object oppositeNextObj = this.findNextEquivalentMeasure (oppositeUnit, measure, isFirst);
    // The anchor is the target-side equivalent of the nearest later measure in the source's list.
    // For a source list [a, b, c] where b has no equivalent and c does, the copy of a is placed
    // relative to c's equivalent.
    Measure oppositeNext = (Measure) oppositeNextObj;

    this.insertMeasureIntoUnit (targetUnit, createdMeasure, oppositeNext, oppositeUnit, measure);

    // import measure...
    InstanceImporter importer = this.getInstanceImporter(isFirst);
    // The created measure is registered as the source's counterpart before the import runs.
    this.putValueIMP (measure, createdMeasure, isFirst);

    try {
      // On a data error the method returns false. The partly built measure is removed from the
      // unit only when the remove-error-component option is on; otherwise it stays in place.
      importer.importMeasure (createdMeasure, measure);
    }
    catch (XBRLDataException ex) {
      // remove entry from UnitNumerator or UnitDenominator...
      if (m_option.isRemoveErrorComponentEnabled()) {
        this.removeMeasureFromUnit (targetUnit, createdMeasure);
      }

      return false;
    }

    return true;
  }

  private Object findNextEquivalentMeasure (Unit unit, Measure measure, boolean isFirst) {
    MeasureList measures = this.getMeasureList (unit, measure);
    if (measures != null) {
      // Scans from just after the source measure's position in its own list and returns the
      // equivalent of the first later measure that has one. Returns null when none does, or when
      // no list of the unit holds the measure.
      int index = XWandUtils.indexOf (measures, measure);
      for (int i = index + 1, size = measures.size(); i < size; ++i) {
        Object nextMeasure = getEquivalentIMP (measures.get(i), isFirst);
        if (nextMeasure != null) return nextMeasure;
      }
    }
    return null;
  }

  // unit type 1: multiply, 2: divide
  private MeasureList getMeasureList (Unit unit, Measure measure) {
    MeasureList ret = null;

    // A multiply unit has one list. A divide unit returns whichever of numerator or denominator
    // contains the measure, and null when neither does or the unit is of another type.
    if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
      ret = ((Multiply) unit).getMeasures();
    }
    else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
      if (((Divide) unit).getNumeratorMeasures().contains(measure)) {
        ret = ((Divide) unit).getNumeratorMeasures();
      }
      else if (((Divide) unit).getDenominatorMeasures().contains(measure)) {
        ret = ((Divide) unit).getDenominatorMeasures();
      }
    }

    return ret;
  }

  private Unit asUnit (Object obj) {
    Unit ret = null;
    // Null for null or non-Unit input.
    if (obj instanceof Unit) ret = (Unit) obj;
    return ret;
  }

  private void insertMeasureIntoUnit (Unit unit, Measure measure, Measure oppositeNext, Unit oppositeUnit, Measure oppositeMeasure) {
    if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
      // if doesn't contain...
      if ((oppositeNext != null) && !((Multiply) unit).getMeasures().contains(oppositeNext)) {
        oppositeNext = null;
      }
      ((Multiply) unit).insertMeasure (measure, oppositeNext);
    }
    else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
      // For a divide unit, the numerator or denominator is chosen by where the source measure sits
      // in the opposite unit; if it sits in neither, nothing is inserted.
      if (((Divide) oppositeUnit).getNumeratorMeasures().contains(oppositeMeasure)) {
        // if doesn't contain...
        if ((oppositeNext != null) && !((Divide) unit).getNumeratorMeasures().contains(oppositeNext)) {
          oppositeNext = null;
        }
        ((Divide) unit).insertNumeratorMeasure (measure, oppositeNext);
      }
      else if (((Divide) oppositeUnit).getDenominatorMeasures().contains(oppositeMeasure)) {
        // if doesn't contain...
        if ((oppositeNext != null) && !((Divide) unit).getDenominatorMeasures().contains(oppositeNext)) {
          oppositeNext = null;
        }
        ((Divide) unit).insertDenominatorMeasure (measure, oppositeNext);
      }
    }
  }

  /**
   * For a divide unit the measure is removed from both numerator and denominator, so the caller
   * need not know which list holds it. Units of other types return false.
   */
  private boolean removeMeasureFromUnit (Unit unit, Measure measure) {
    if (unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY) {
      ((Multiply) unit).removeMeasure (measure);
      return true;
    }
    else if (unit.getUnitType() == Unit.UNIT_TYPE_DIVIDE) {
      ((Divide) unit).removeNumeratorMeasure (measure);
      ((Divide) unit).removeDenominatorMeasure (measure);
      return true;
    }
    return false;
  }
}
