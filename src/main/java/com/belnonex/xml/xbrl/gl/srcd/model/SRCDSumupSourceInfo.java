package com.belnonex.xml.xbrl.gl.srcd.model;

import com.belnonex.xml.xbrl.xwand.instance.NumericItem;

import java.math.BigDecimal;

/**
 * Class holding source element information related to sumation element.
 *
 */
public class SRCDSumupSourceInfo {
	/**
	 * The sign of each constant matches its name: -1 subtract, 0 zero, 1 add. ZERO is the field
	 * default.
	 */
	public static final int COMPUTATION_TYPE_SUBTRACT = -1;
	public static final int COMPUTATION_TYPE_ZERO     =  0;
	public static final int COMPUTATION_TYPE_ADD      =  1;

	// Holding XBRLInfo information.
	private XBRLInfoInformation xbrlInfo = null;
	// Holding target item (sumation).
	private NumericItem targetItem = null;
	// Holding source item (summand).
	private NumericItem sourceItem = null;
	// Numeric value in the source element.
	private BigDecimal sourceValue = null;
	// Calculation type for the element. 
	private int computationType = COMPUTATION_TYPE_ZERO;

	/**
	 * Constructor.
	 */
	protected SRCDSumupSourceInfo() {
		// Leaves every reference null and computationType at ZERO.
		super();
	}
	
	/**
	 * Constructor with parameters.
	 * @param xbrlInfo XBRLInfo information object.
	 * @param targetItem Sumation item.
	 * @param sourceItem Summand item.
	 * @param sourceValue Numeric value in the summand.
	 * @param computationType Calculation type for the element.
	 */
	public SRCDSumupSourceInfo(XBRLInfoInformation xbrlInfo, NumericItem targetItem, NumericItem sourceItem, BigDecimal sourceValue, int computationType) {
		// Values are stored as given, with no null or range checks; computationType is not
		// restricted to the three constants.
		super();
		this.xbrlInfo = xbrlInfo;
		this.targetItem = targetItem;
		this.sourceItem = sourceItem;
		this.sourceValue = sourceValue;
		this.computationType = computationType;
	}
	
	/**
	 * Getter of XBRLInfo information object.
	 * @return XBRLInfo information object. 
	 */
	public XBRLInfoInformation getXBRLInfo() {
		return xbrlInfo;
	}
	
	/**
	 * Getter of target (sumation) item object.
	 * @return target (sumation) item object. 
	 */
	public NumericItem getTargetItem() {
		return targetItem;
	}
	
	/**
	 * Getter of source (summand) item object.
	 * @return source (summand) item object. 
	 */
	public NumericItem getSourceItem() {
		return sourceItem;
	}
	
	/**
	 * Getter of numeric value of the source item.
	 * @return source numeric value. 
	 */
	public BigDecimal getSourceValue() {
		return sourceValue;
	}
	
	/**
	 * Getter of the calculation type of the element.
	 * @return Computation type.
	 */
	public int getComputationType() {
		return computationType;
	}

}
