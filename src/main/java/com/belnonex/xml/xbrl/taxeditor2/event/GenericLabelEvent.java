package com.belnonex.xml.xbrl.taxeditor2.event;

import java.util.EventObject;

/**
 * Event class for generic-label link operator.
 */
public class GenericLabelEvent extends EventObject
{
  /**
   * Target codes returned by getTarget. Any other int passed to the constructor is stored
   * unchanged.
   */
  public static final int TARGET_UNKNOWN = 0;
  public static final int TARGET_LANG = 1;
  public static final int TARGET_ROLE = 2;
  public static final int TARGET_TEXT = 3;
  
  private int m_tgt;
  private int[] m_rows;
  
  /**
   * Constructor.
   * @param source The event source.
   * @param tgt The target.
   * @param rows The row indices.
   */
  public GenericLabelEvent(Object source, int tgt, int[] rows)
  {
    super(source);
    this.m_tgt = tgt;
    // The array is stored as given, not copied, so later changes by the caller are visible through
    // getRows.
    this.m_rows = rows;
  }
  
  /**
   * Returns the operation target.
   * @return The target.
   */
  public int getTarget()
  {
    return this.m_tgt;
  }
  
  /**
   * Returns the row indices.
   * @return The row indices.
   */
  public int[] getRows()
  {
    return this.m_rows;
  }
}
