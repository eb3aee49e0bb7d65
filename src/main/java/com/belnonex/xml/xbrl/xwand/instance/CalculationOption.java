package com.belnonex.xml.xbrl.xwand.instance;

import java.math.BigDecimal;

/**
 * This class encapsulates the specification to check the summation-item relation
 * for <code>calculate</code> methods. In the calculation tree consisting of 
 * calculation links between concepts and contributing items could be classified as follows:
 * <ul>
 *   <li>Contributing items which are actually specified to calculate the parent item.</li>
 *   <li>Contributing items whose calculated value is used to calculate the parent item.</li>
 *   <li>Contributing items whose calculated value is disregarded.</li>
 * </ul>
 * <p>
 * The first step of <code>calculate</code> method is to accumulate contributing items
 * into items tree. This step utilizes methods in <code>CalculationFilter</code> interface
 * and <code>m_incompCalcIgnored</code> to judge the above classification.
 * <p>
 * The second step is to check the summation-item relation. This step utilizes
 * <code>m_roundingMode</code>, <code>m_conItemType</code> and
 * <code>m_compErrorAllowed</code> to perform the consistency check.
 * 
 *
 */
public class CalculationOption {
  
  /**
   * Values for m_conItemType. setContributingItemType accepts only the range 0 to 2, so these
   * constants must stay contiguous from 0, or that range check has to change with them.
   */
  public final static short CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY          = 0;
  public final static short CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED = 1;
  public final static short CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED = 2;
  
  /**
   * Shared default filter that keeps no state and returns true for every item. It is also what
   * setCalculationFilter stores in place of null.
   */
  public final static CalculationFilter FILTER_ACCEPT_ALL = new CalculationFilter() {
    public boolean accept(NumericItem conItem, String con, CalculationOption opt) {return true;}
  };

  /**
   * Holds a BigDecimal integer rounding constant. setRoundingMode only lets through ROUND_UP (0)
   * to ROUND_UNNECESSARY (7).
   */
  private int m_roundingMode;
  /**
   * Always one of the CONTRIBUTING_ITEM_TYPE_* values, 0 to 2, whether set by a constructor or by
   * the setter.
   */
  private short m_conItemType;
  private boolean m_compErrorAllowed;
  private boolean m_incompCalcIgnored;
  private boolean m_recursive;
  
  /**
   * Never null. The constructors and setCalculationFilter are the only writers, and each of them
   * stores either FILTER_ACCEPT_ALL or a non-null filter.
   */
  private CalculationFilter m_calFilter;

  /**
   * This constuctor creates an instance using the following default options:
   * <ul>
   *   <li>Rounding mode    : BigDecimal.ROUND_HALF_EVEN</li>
   *   <li>Contributing type: Specified only</li>
   *   <li>Error allowed    : false</li>
   *   <li>Incomplete ignore: false</li>
   *   <li>Recursive        : true</li>
   *   <li>Calculation filter: Accept all</li>
   * </ul>
   * 
   */
  public CalculationOption() {
    m_roundingMode     = BigDecimal.ROUND_HALF_EVEN;
    m_conItemType      = CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY;
    m_compErrorAllowed = false;
    m_incompCalcIgnored = false;
    m_recursive        = true;
    m_calFilter        = FILTER_ACCEPT_ALL;
  }
  
  /**
   * This constuctor creates an instance by copying an existing one.
   * 
   * @param opt a <code>CalculationOption</code> to copy
   */
  public CalculationOption(CalculationOption opt) {
    // Copies field values one by one. The filter reference is shared, not duplicated, so a filter
    // that keeps state is seen by both options. A null opt throws NullPointerException.
    m_roundingMode      = opt.getRoundingMode();
    m_conItemType       = opt.getContributingItemType();
    m_compErrorAllowed  = opt.isComputationErrorAllowed();
    m_incompCalcIgnored = opt.isIncompleteCalculationIgnored();
    m_recursive         = opt.isRecursive();
    m_calFilter         = opt.getCalculationFilter();
  }
  
  /**
   * This method returns a rounding mode which is defined in <code>java.math.BigDecimal</code>.
   * 
   * @return 0 to 7
   */
  public int getRoundingMode() {return m_roundingMode;}
  
  /**
   * This method sets a rounding mode for numeric calculation. The default value is 
   * <code>BigDecimal.ROUND_HALF_EVEN</code>.
   * 
   * @param mode a rounding mode
   */
  public void setRoundingMode(int mode) {
    // For example, 8 or -1 throws IllegalArgumentException and leaves the previous mode in place.
    if (mode >= BigDecimal.ROUND_UP && mode <= BigDecimal.ROUND_UNNECESSARY) m_roundingMode = mode;
    else throw new IllegalArgumentException("Invalid rounding mode");
  }
  
  /**
   * This method returns a type of contributing item. It must be one of the following
   * constants defined in this interface.
   * <ul>
   *   <li>CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY (0): Use only specified contributing items.</li>
   *   <li>CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED (1): Use calculated items when not specified.</li>
   *   <li>CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED (2): Use specified items when not calculated.</li>
   * </ul>
   * 
   * @return 0 to 2
   * @see #setContributingItemType
   */
  public short getContributingItemType() {return m_conItemType;}
  
  /**
   * This method sets a type of contributing item. The default value is
   * <code>CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY</code>.
   * 
   * @param type a contributing item type in the range from 0 to 2
   */
  public void setContributingItemType(short type) {
    // Same rule as the rounding mode: 3 or a negative value throws IllegalArgumentException
    // without a message, and the stored type is unchanged.
    if (type >= 0 && type <= 2) m_conItemType = type;
    else throw new IllegalArgumentException();
  }
  
  /**
   * This method returns true if any numeric inconsistency is allowed during
   * summation-item check. The default value is <code>false</code>.
   * 
   * @return true if the computation inconsistency is allowed
   */
  public boolean isComputationErrorAllowed() {return m_compErrorAllowed;}
  
  /**
   * This method sets whether the computation inconsistency of decimal items
   * could be ignored. If a decimal item has the inconsistency that its
   * actual value is different from its calculated value, TRUE means that
   * the presence of that inconsistency is allowed.
   * 
   * @param allowed TRUE to allow the computation inconsistency
   */
  public void setComputationErrorAllowed(boolean allowed) {m_compErrorAllowed = allowed;}
  
  /** 
   * This method returns true if an incomplete calculation is ignored during
   * summation-item check. The default value is <code>false</code>.
   * 
   * @return true if the incomplete calculation is ignored
   */
  public boolean isIncompleteCalculationIgnored() {return m_incompCalcIgnored;}
  
  /** 
   * This method sets whether the incomplete calculation is ignored if a
   * contributing item tree contains the item which is not filtered out by the
   * <code>CalculationFilter</code>.
   * 
   * @param ignored TRUE to ignore the incomplete calculation
   */ 
  public void setIncompleteCalculationIgnored(boolean ignored) {m_incompCalcIgnored = ignored;}
  
  /**
   * This method returns true if this option is used for recursive calculation.
   * The default value is <code>true</code>.
   * 
   * @return true if this option is used for recursive calculation
   */
  public boolean isRecursive() {return m_recursive;}
  
  /**
   * This method sets whether this option is used for recursive calculation.
   * The default value is <code>true</code>.
   * 
   * @param recursive TRUE for a recursive calculation
   */
  public void setRecursive(boolean recursive) {m_recursive = recursive;}
  
  /**
   * This method returns a calculation filter. The default value is
   * <code>com.belnonex.xml.xbrl.xwand.instance.CalculationOption.FILTER_ACCEPT_ALL</code>
   * which accepts any contributing item.
   * 
   * @return a calculation filter
   */
  public CalculationFilter getCalculationFilter() {return m_calFilter;}
  
  /**
   * This method sets a calculation filter for calculation.
   * 
   * @param conItemFilter a calculation filter
   */
  public void setCalculationFilter(CalculationFilter conItemFilter) {
    // A null filter is replaced rather than stored, so callers can invoke accept on
    // getCalculationFilter() without a null check.
    if (conItemFilter == null) conItemFilter = FILTER_ACCEPT_ALL;
    m_calFilter = conItemFilter;  
  }
}
