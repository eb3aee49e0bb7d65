/*
 * Implements the period element of the versioning instance-aspects namespace as a component whose
 * only children are Date components. It tracks four slots keyed by a short date type: the start
 * getter reads 1, end reads 2, instant reads 3 and forever reads 4. Every getter and every check
 * finds its Date through getDate, which searches the live child list, so no field holds the dates.
 * Each setter first checks the Date's own type, then rejects combinations: start and end may
 * coexist, but instant and forever each exclude every other slot. The String and boolean setters
 * create a Date through the owner report and hand it to the matching Date setter.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentIDAttributeImpl;
import com.belnonex.xml.xbrl.ver.insasp.Date;
import com.belnonex.xml.xbrl.ver.insasp.Period;
import com.belnonex.xml.xbrl.ver.util.VersioningUtils;

public final class PeriodImpl extends VersioningComponentIDAttributeImpl
    implements Period
{
  private static final long serialVersionUID = -4845668285952344153L;

  public static final VersioningComponentType[] CHILD_COMPONENT_TYPES = new VersioningComponentType[] {
    COMPONENT_TYPE_DATE
  };
  /**
   * Pairs the single Date type with {0, 2}. Two is also the most Dates the setters let coexist, a
   * start plus an end.
   */
  public static final int[][] CHILD_COMP_OCCURS = new int[][] { { 0, 2 } };

  /**
   * Built once when the class loads and shared by every instance; getChildComponentOccurrences
   * returns this same array.
   */
  public static final ComponentOccurrence[] CHILD_COMP_OCCRS = VersioningUtils.createComponentOccurrences(CHILD_COMPONENT_TYPES,
    CHILD_COMP_OCCURS);

  /********************************************************************************/
  /* constructor */
  public PeriodImpl(Report ownerReport, String namespaceURI, String localName,
    int schemaNode, InnerInformation innerInformation, VersioningOption tinoptions)
  {
    super(ownerReport, namespaceURI, localName, schemaNode, innerInformation,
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
    return "period";
  }

  /********************************************************************************/
  /* interface method */
  public Date getStartDate()
  {
    return getDate((short) 1);
  }

  /********************************************************************************/
  /* interface method */
  public Date setStartDate(String StartDate)
  {
    // The owner report is asked for a Date of slot 1. The new Date is attached through
    // setStartDate(Date) before its value is set, so if attaching throws, setValue is never
    // called.
    Date date_startdate = (Date)getOwnerReport().createComponent(
      VersioningComponent.COMPONENT_TYPE_DATE, (short) 1);
    setStartDate(date_startdate);
    date_startdate.setValue(StartDate);
    return date_startdate;
  }

  /********************************************************************************/
  /* interface method */
  public void setStartDate(Date StartDate)
  {
    // A null argument skips both checks and goes on to replaceChild with the current slot-1 Date.
    if (StartDate != null && StartDate.getDateType() != Date.DATE_TYPE_START_DATE)
      throw createError_ERROR_INVALID_COMPONENT(StartDate);
    // An instant or forever Date already present blocks a start Date; an existing end Date does
    // not.
    if (StartDate != null
      && (getDate((short) 3) != null || getDate((short) 4) != null))
      throw createError_ERROR_INVALID_CHILD(StartDate);
    // The current slot-1 Date, which may be null, is handed to replaceChild together with the new
    // one.
    replaceChild(getDate((short) 1), StartDate);
  }

  /********************************************************************************/
  /* interface method */
  public Date getEndDate()
  {
    return getDate((short) 2);
  }

  /********************************************************************************/
  /* interface method */
  public Date setEndDate(String endDate)
  {
    // Same order as setStartDate(String): attach first, then set the value, with slot 2 requested
    // from the owner report.
    Date date_enddate = (Date)getOwnerReport().createComponent(
      VersioningComponent.COMPONENT_TYPE_DATE, (short) 2);
    setEndDate(date_enddate);
    date_enddate.setValue(endDate);
    return date_enddate;
  }

  /********************************************************************************/
  /* interface method */
  public void setEndDate(Date endDate)
  {
    if (endDate != null && endDate.getDateType() != Date.DATE_TYPE_END_DATE)
      throw createError_ERROR_INVALID_COMPONENT(endDate);
    // End and start follow the same exclusion rule, so only instant or forever block an end Date.
    if (endDate != null
      && (getDate((short) 3) != null || getDate((short) 4) != null))
      throw createError_ERROR_INVALID_CHILD(endDate);
    replaceChild(getDate((short) 2), endDate);
  }

  /********************************************************************************/
  /* interface method */
  public Date getInstant()
  {
    return getDate((short) 3);
  }

  /********************************************************************************/
  /* interface method */
  public Date setInstant(String date)
  {
    Date date_instnt = (Date)getOwnerReport().createComponent(
      VersioningComponent.COMPONENT_TYPE_DATE, (short) 3);
    setInstant(date_instnt);
    date_instnt.setValue(date);
    return date_instnt;
  }

  /********************************************************************************/
  /* interface method */
  public void setInstant(Date instant)
  {
    if (instant != null && instant.getDateType() != Date.DATE_TYPE_INSTANT)
      throw createError_ERROR_INVALID_COMPONENT(instant);
    // Instant excludes start, end and forever. For example, a period holding start and end rejects
    // setInstant until both have been set to null.
    if (instant != null
      && (getDate((short) 1) != null
        || getDate((short) 2) != null || getDate((short) 4) != null))
      throw createError_ERROR_INVALID_CHILD(instant);
    replaceChild(getDate((short) 3), instant);
  }

  /********************************************************************************/
  /* interface method */
  public Date getForever()
  {
    return getDate((short) 4);
  }

  /********************************************************************************/
  /* interface method */
  public Date setForever(boolean forever)
  {
    Date ret = null;
    // With false, ret stays null, so the call below passes null, which skips both checks, and null
    // is returned.
    if (forever)
      ret = (Date)getOwnerReport().createComponent(
        VersioningComponent.COMPONENT_TYPE_DATE, (short) 4);
    setForever(ret);
    return ret;
  }

  /********************************************************************************/
  /* interface method */
  public void setForever(Date forever)
  {
    if (forever != null && forever.getDateType() != Date.DATE_TYPE_FOREVER)
      throw createError_ERROR_INVALID_COMPONENT(forever);
    // Forever excludes all three other slots, which mirrors the instant rule.
    if (forever != null
      && (getDate((short) 1) != null
        || getDate((short) 2) != null || getDate((short) 3) != null))
      throw createError_ERROR_INVALID_CHILD(forever);
    replaceChild(getDate((short) 4), forever);
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public VersioningComponentType[] getChildComponentTypes()
  {
    return CHILD_COMPONENT_TYPES;
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public VersioningComponentType getComponentType()
  {
    return COMPONENT_TYPE_PERIOD;
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  protected boolean isSequence()
  {
    return false;
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public boolean isLocalElement()
  {
    return true;
  }

  /********************************************************************************/
  /* xml-related method */
  protected Date getDate(short datetype)
  {
    // Delegates the search to VersioningUtils.getDate over getChildren, so each call reflects the
    // children as they are at that moment.
    return VersioningUtils.getDate(getChildren(), datetype);
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  protected ComponentOccurrence[] getChildComponentOccurrences()
  {
    return CHILD_COMP_OCCRS;
  }
}
