package com.belnonex.xml.xbrl.gl.srcd.model;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * The class describes the information for SRCD detail tuple.
 * 
 */
public class XBRLInfoInformation {
	
	/**
	 * These four codes match the values the public constructor stores in xbrlIncludeAlloc. The
	 * constructor uses the literals 0 to 3 rather than these names, so renumbering them would put
	 * the two out of step.
	 */
	public static final int BALANCE_BEGINNING 	= 0;
	public static final int BALANCE_ENDING 		= 1;
	public static final int BALANCE_CHANGE 		= 2;
	public static final int BALANCE_NOT_DEFINED = 3;

	/**
	 * These codes say how precisionDecimals is read. A new object starts as ACCURACY_DECIMALS with
	 * the value 0.
	 */
	public static final int ACCURACY_DECIMALS 		= 0;
	public static final int ACCURACY_DECIMALS_INF 	= 1;
	public static final int ACCURACY_PRECISION 		= 2;
	public static final int ACCURACY_PRECISION_INF 	= 3;

	// ParaBalance ----------------------------------------------
	//                        0:beginning_balance 
	//                        1:ending_balance 
	//                        2:period_change 
	//                        3:- / other
	int 	xbrlIncludeAlloc;
	
	/**
	 * Both strings come only from the public constructor or the setters. The protected constructor
	 * leaves them null.
	 */
	String	summaryTuplePath;
	String	detailedContentFilter;

	TargetDTSInformation	taxonomyRef 					= null;
	ElementDecl				summaryReportingElementDecl 	= null;
	ElementDecl				detailMatchingElementDecl 		= null;
	/**
	 * Starts as an empty list, but setReportingDateSelector replaces the reference, so the getter
	 * can return null.
	 */
	List<ElementDecl>		reportingDateSelectors 			= new ArrayList<ElementDecl>();
	int						precisionDecimalsType			= ACCURACY_DECIMALS;
	int						precisionDecimals				= 0;
	Unit					unit							= null;
	Context					context							= null;
	/**
	 * Both flags stay true until setContext is called.
	 */
	boolean					default_context_period_f		= true;
	boolean					default_context_entity_f		= true;

	/**
	 * Constructor for this class.
	 */
	protected XBRLInfoInformation() {
		super();
		
		// The no-argument form yields BALANCE_BEGINNING (0). The public constructor instead maps
		// an unknown kind to BALANCE_NOT_DEFINED (3).
		xbrlIncludeAlloc  			= 0;
	}
	
	/**
	 * Constructor with specifying the kind of value with -- paravalue = "beginning_balance/ending_balance/period_change/other" and
	 * 													 -- detail_tuplePath
	 * 
	 * @param paraValue The kind of value with
	 * 					 -- paravalue = "beginning_balance/ending_balance/period_change/other".
	 * @param summaryTuplePath The summary tuple path.
	 * @param detailedContentFilter The detailed content filter.
	 */
	public XBRLInfoInformation(String paraValue, String summaryTuplePath, String detailedContentFilter) {
		// The literal is on the left, so a null paraValue matches nothing and ends at 3. Any other
		// spelling, including a change of case, also ends at 3.
		if ("beginning_balance".equals(paraValue)) {
			xbrlIncludeAlloc  = 0;
		} else if ("ending_balance".equals(paraValue)) {
			xbrlIncludeAlloc  = 1;
		} else if ("period_change".equals(paraValue)) {
			xbrlIncludeAlloc  = 2;
		} else  {
			xbrlIncludeAlloc  = 3;
		}
		this.summaryTuplePath 		= summaryTuplePath;
		this.detailedContentFilter 	= detailedContentFilter;
	}
	
	/**
	 * Set TargetDTSInformation.
	 * 
	 * @param	taxonomyRef	TargetDTSInformation.
	 */
	public void setTargetDTSInformation(TargetDTSInformation taxonomyRef) {
		this.taxonomyRef = taxonomyRef;
	}

	/**
	 * Get TargetDTSInformation.
	 * 
	 * @return	This method returns TargetDTSInformation.
	 */
	public TargetDTSInformation getTargetDTSInformation() {
		return this.taxonomyRef;
	}

	/**
	 * Set Summary reporting element.
	 * 
	 * @param	summaryReportingElementDecl	Summary reporting element.
	 */
	public void setSummaryReportingElement(ElementDecl summaryReportingElementDecl) {
		this.summaryReportingElementDecl = summaryReportingElementDecl;
	}

	/**
	 * Get Summary reporting element.
	 * 
	 * @return	This method returns Summary reporting element.
	 */
	public ElementDecl getSummaryReportingElement() {
		return this.summaryReportingElementDecl;
	}

	/**
	 * Set Detail matching element.
	 * 
	 * @param	detailMatchingElementDecl	Detail matching element.
	 */
	public void setDetailMatchingElement(ElementDecl detailMatchingElementDecl) {
		this.detailMatchingElementDecl = detailMatchingElementDecl;
	}

	/**
	 * Get Detail matching element.
	 * 
	 * @return	This method returns Detail matching element.
	 */
	public ElementDecl getDetailMatchingElement() {
		return this.detailMatchingElementDecl;
	}

	/**
	 * Set Reporting date selector.
	 * 
	 * @param	reportingDateSelectors	Reporting date selector.
	 */
	public void setReportingDateSelector(List<ElementDecl> reportingDateSelectors) {
		// Keeps the caller's list itself, not a copy. Later changes made through either reference
		// are seen by the other.
		this.reportingDateSelectors = reportingDateSelectors;
	}

	/**
	 * Get Reporting date selector.
	 * 
	 * @return	This method returns Reporting date selector.
	 */
	public List<ElementDecl> getReportingDateSelector() {
		return this.reportingDateSelectors;
	}

	/**
	 * Set PrecisionAndDecimals type and value.
	 * 
	 * @param	precisionDecimalsType	PrecisionAndDecimals type.
	 * @param	precisionDecimals		PrecisionAndDecimals value.
	 */
	public void setPrecisionAndDecimalsValue(int precisionDecimalsType, int precisionDecimals) {
		// Neither argument is checked against the ACCURACY_* codes.
		this.precisionDecimalsType 	= precisionDecimalsType;
		this.precisionDecimals	 	= precisionDecimals;
	}

	/**
	 * Get PrecisionAndDecimals type.
	 * 
	 * @return	This method returns PrecisionAndDecimals type.
	 */
	public int getPrecisionAndDecimalsType() {
		return this.precisionDecimalsType;
	}

	/**
	 * Get PrecisionAndDecimals value.
	 * 
	 * @return	This method returns PrecisionAndDecimals value.
	 */
	public int getPrecisionAndDecimalsValue() {
		return this.precisionDecimals;
	}

	/**
	 * Set context.
	 * 
	 * @param	context						context.
	 * @param	default_context_entity_f	default_context_entity_f.
	 * @param	default_context_period_f	default_context_period_f.
	 */
	public void setContext(Context context, boolean default_context_entity_f, boolean default_context_period_f) {
		// Parameters come in the order entity then period, which is the reverse of the field
		// declarations. Swapped arguments would compile without any error.
		this.context 					= context;
		this.default_context_entity_f 	= default_context_entity_f;
		this.default_context_period_f 	= default_context_period_f;
	}

	/**
	 * Get context.
	 * 
	 * @return	This method returns context.
	 */
	public Context getContext() {
		return this.context;
	}

	/**
	 * Is context created from default entity value.
	 * 
	 * @return	This method returns default_context_entity_f.
	 */
	public boolean isContextCreatedByDefaultEntityValue() {
		return this.default_context_entity_f;
	}

	/**
	 * Is context created from default period value.
	 * 
	 * @return	This method returns default_context_period_f.
	 */
	public boolean isContextCreatedByDefaultPeriodValue() {
		return this.default_context_period_f;
	}

	/**
	 * Set unit.
	 * 
	 * @param	unit	unit.
	 */
	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	/**
	 * Get unit.
	 * 
	 * @return	This method returns unit.
	 */
	public Unit getUnit() {
		return this.unit;
	}

	// ----------------------------------------------------------------------
	/**
	 * Getter for detailedContentFilter.
	 * @return Returns the detailedContentFilter.
	 */
	public String getDetailedContentFilter() {
		return detailedContentFilter;
	}
	/**
	 * Setter for detailedContentFilter.
	 * @param detailedContentFilter The detailedContentFilter to set.
	 */
	public void setDetailedContentFilter(String detailedContentFilter) {
		this.detailedContentFilter = detailedContentFilter;
	}
	/**
	 * Getter for xbrlIncludeAlloc.
	 * @return Returns the xbrlIncludeAlloc.
	 */
	public int getXbrlIncludeAlloc() {
		return xbrlIncludeAlloc;
	}
	/**
	 * Setter for xbrlIncludeAlloc.
	 * @param xbrlIncludeAlloc The xbrlIncludeAlloc to set.
	 */
	public void setXbrlIncludeAlloc(int xbrlIncludeAlloc) {
		// Accepts any int. Only the constructor confines the value to 0 to 3.
		this.xbrlIncludeAlloc = xbrlIncludeAlloc;
	}
	/**
	 * Getter for summaryTuplePath.
	 * @return Returns the summaryTuplePath.
	 */
	public String getSummaryTuplePath() {
		return summaryTuplePath;
	}
	/**
	 * Setter for summaryTuplePath.
	 * @param summaryTuplePath The summaryTuplePath to set.
	 */
	public void setSummaryTuplePath(String summaryTuplePath) {
		this.summaryTuplePath = summaryTuplePath;
	}
}
