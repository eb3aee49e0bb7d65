/*
 * Builds one row of the "fact" table, joining the concept's element columns, the fact's own value,
 * tuple, language and nil flag, its context columns, and the decimals, precision and unit columns.
 * Most getters forward to the ConceptAnalysisLineItems, ContextAnalysisLineItems or
 * NumericFactAnalysisLineItemsBase given to the constructor, so each of those must be non-null
 * before its getters are called. The constructor parses the value as a number only when a unit is
 * present. getTableName and getTableHeaders give the table name and its column list.
 */
package com.belnonex.xml.xbrl.analyzer.instance;

import com.belnonex.xml.xbrl.access.util.FractionValue;
import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzerLineItems;
import com.belnonex.xml.xbrl.analyzer.schema.ConceptAnalysisLineItems;
import com.belnonex.xml.xbrl.util.URIUtils;

import java.math.BigDecimal;

public class InstanceAnalysisLineItems implements XBRLAnalyzerLineItems {

	public static final String name = "fact";
	
	public static final String[] columns = new String[] {
		"InstanceSystemId","Element","ElementLabel","ElementPrefix","ElementURI","ElementName","ElementTypeURI","ElementTypeName","ElementSubstitutionGroupURI","ElementSubstitutionGroupName","ElementPeriodType","ElementBalance","ElementAbstract","ElementNillable","Value","Tuple","Precision","Decimals","Language","Nil","ContextId","Period","StartDate","EndDate","Identifier","Scheme","Segment","Scenario","UnitId","UnitContent"
	};
	
	String instanceSystemId;
	ConceptAnalysisLineItems concept;
	//D.1.1 value
	//Objectなのは、数値として不正な場合、String型で記録するため
	Object value;
	//D.1.2 tuple
	String tuple;
	//D.1.4 language
	String language;
	//D.1.3 nil
	boolean nil;
	//D.2 context
	ContextAnalysisLineItems context;
	//D.3 unit
	NumericFactAnalysisLineItemsBase numericFact;
		
	public InstanceAnalysisLineItems(
			String instanceSystemId, ConceptAnalysisLineItems concept,
			String value, 
			String tuple, String language, boolean nil,
			ContextAnalysisLineItems context,
			NumericFactAnalysisLineItemsBase numericFact
		)
	{
		// Unescaped through URIUtils in the same way as ContextAnalysisLineItems does it.
		this.instanceSystemId = URIUtils.getUnescapedSystemId(instanceSystemId);

		this.concept = concept;
		
		//D.1.1	value
		this.value = value;
		//D.1.2	tuple
		this.tuple = tuple;
		//D.1.4	language
		this.language = language;
		//D.1.3	nil
		this.nil = nil;
		//D.2	context
		this.context = context;
		//D.3	unit
		this.numericFact = numericFact;  
		
		// A fact with no numericFact, or whose numericFact has a null unit, keeps its string value
		// unparsed.
		if (value != null && numericFact != null && numericFact.getUnit() != null) { // parse as a number, possibly a fraction
			try {
				// With no slash the text is read as a plain decimal, so "1200" becomes BigDecimal
				// 1200; text such as "abc" throws NumberFormatException and the string is kept.
				int slash = value.indexOf('/');
				if (slash == -1) {
					this.value = new BigDecimal(value);
				} else {
					// Both sides are trimmed, so "1 / 4" gives numerator "1" and denominator "4";
					// the FractionValue keeps the original text together with the quotient
					// 0.250000000000000.
					String numerator = value.substring(0, slash).trim();
					String denominator = value.substring(slash + 1).trim();
					// Quotient to 15 places, rounding half up: "1/3" gives 0.333333333333333 and
					// "2/3" gives 0.666666666666667. A zero denominator throws
					// ArithmeticException, which leaves the String.
					this.value = new FractionValue(value, new BigDecimal(numerator).divide(new BigDecimal(denominator), 15, BigDecimal.ROUND_HALF_UP));
				}
			} catch (NumberFormatException ex) {
				// leave value as a String
			} catch (ArithmeticException ex) {
				// leave value as a String
			}
		}
	}

	public String getInstanceSystemId() {
		return instanceSystemId;
	}
	
	/**
	 * This getter and the element getters below it all read from concept, so a null concept makes
	 * each of them throw NullPointerException.
	 */
	public String getElement() {
		return concept.getElement();
	}
	
	public String getElementLabel() {
		return concept.getElementLabel();
	}

	public String getElementPrefix() {
		return concept.getElementPrefix();
	}

	public String getElementURI() {
		return concept.getElementURI();
	}
	
	public String getElementName() {
		return concept.getElementName();
	}
	
	public String getElementTypeURI() {
		return concept.getElementTypeURI();
	}

	public String getElementTypeName() {
		return concept.getElementTypeName();
	}
	
	public String getElementSubstitutionGroupURI() {
		return concept.getElementSubstitutionGroupURI();
	}
	
	public String getElementSubstitutionGroupName() {
		return concept.getElementSubstitutionGroupName();
	}
	
	public String getElementPeriodType() {
		return concept.getElementPeriodType();
	}

	public String getElementBalance() {
		return concept.getElementBalance();
	}
	
	public boolean getElementAbstract() {
		return concept.getElementAbstract();
	}
	
	public boolean getElementNillable() {
		return concept.getElementNillable();
	}

	/**
	 * @return the value
	 */
	public Object getValue() {
		// Returns a BigDecimal, a FractionValue, the original String, or null when the constructor
		// was given null.
		return value;
	}
	//Tuple
	public String getTuple(){
		return this.tuple;
	}

	//Decimals
	public String getDecimals(){
		// getDecimals and getPrecision read numericFact without a null check, so they need a
		// non-null numericFact; a DecimalsNumericFactAnalysisLineItems gives null for precision.
		return this.numericFact.getDecimals();
	}

	//precision
	public String getPrecision(){
		return this.numericFact.getPrecision();
	}
	
	//nil
	public boolean getNil(){
		return this.nil;
	}
	
	public String getLanguage(){
		return this.language;
	}
	
	/**
	 * This getter and the context getters below it read from the shared ContextAnalysisLineItems,
	 * which must be non-null.
	 */
	public String getContextId(){
		return this.context.getContextId();
	}
	
	public String getIdentifier(){
		return this.context.getIdentifier();
	}
	
	public String getScheme(){
		return this.context.getScheme();
	}

	public String getSegment(){
		return this.context.getSegment();
	}
	
	public String getPeriod(){
		return this.context.getPeriod();
	}
	
	public String getStartDate(){
		return this.context.getStartDate();
	}
	
	public String getEndDate(){
		return this.context.getEndDate();
	}

	public String getScenario(){
		return this.context.getScenario();
	}
	
	/**
	 * Returns null when the numeric fact has no unit, but numericFact itself must still be
	 * non-null.
	 */
	public String getUnitId(){
		com.belnonex.xml.xbrl.analyzer.instance.UnitAnalysisLineItems unit = numericFact.getUnit();
		return unit != null? unit.getUnitId(): null;
	}
	
	public String getUnitContent() {
		com.belnonex.xml.xbrl.analyzer.instance.UnitAnalysisLineItems unit = numericFact.getUnit();
		return unit != null? unit.getUnitContent(): null;
	}
	
	public String getTableName() {
		return InstanceAnalysisLineItems.name;
	}

	public String[] getTableHeaders() {
		return InstanceAnalysisLineItems.columns;
	}

}
