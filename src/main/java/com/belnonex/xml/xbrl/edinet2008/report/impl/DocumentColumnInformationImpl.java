/*
 * Holds the settings for one report column as six plain strings: a presentation link role, two
 * calculation link roles and three context IDs for the start, the span and the end of a period.
 * Values come in through the six-argument constructor or the setters and leave unchanged through
 * the getters. Nothing is validated or copied, so null is stored as given.
 */
package com.belnonex.xml.xbrl.edinet2008.report.impl;

import com.belnonex.xml.xbrl.edinet2008.report.DocumentColumnInformation;

public class DocumentColumnInformationImpl implements DocumentColumnInformation {
	private String presentationXLinkRole;
	private String calculationXLinkRole;	// 合計値計算用の計算リンクロール 
	private String calculationXLinkRole2;	// 同上(2つ以上合計値があった場合)
	private String beginningContextId;		// 前期末
	private String durationContextId;		// 当期
	private String endingContextId;		// 当期末
	
	/**
	 * Leaves all six fields null until the setters fill them.
	 */
	public DocumentColumnInformationImpl() {}

	/**
	 * Arguments map strictly by position, and every one is a String, so swapping two of them still
	 * compiles but mixes up the roles or contexts.
	 */
	public DocumentColumnInformationImpl(final String headerInfoRole, final String calcRole, final String calcRole2, final String beginning, final String during, final String ending) {
		presentationXLinkRole = headerInfoRole;
		calculationXLinkRole = calcRole;
		calculationXLinkRole2 = calcRole2;
		beginningContextId = beginning;
		durationContextId = during;
		endingContextId = ending;
	}
	
	public String getBeginningContextId() {
		return beginningContextId;
	}
	public String getDurationContextId() {
		return durationContextId;
	}
	public String getEndingContextId() {
		return endingContextId;
	}
	public String getPresentationXLinkRole() {
		return presentationXLinkRole;
	}
	public void setBeginningContextId(final String beginningContextId) {
		this.beginningContextId = beginningContextId;
	}
	public void setDurationContextId(final String durationContextId) {
		this.durationContextId = durationContextId;
	}
	public void setEndingContextId(final String endingContextId) {
		this.endingContextId = endingContextId;
	}
	public void setPresentationXLinkRole(final String headerInfoRole) {
		this.presentationXLinkRole = headerInfoRole;
	}
	public String getCalculationXLinkRole() {
		return calculationXLinkRole;
	}
	/**
	 * Sets the first calculation role, the same field the constructor fills from calcRole.
	 */
	public void setCalculationXLinkRole(final String showHoukatuCalcRole) {
		this.calculationXLinkRole = showHoukatuCalcRole;
	}
	public String getCalculationXLinkRole2() {
		return calculationXLinkRole2;
	}
	/**
	 * Sets the second calculation role, which stays null unless it is given here or in the
	 * constructor.
	 */
	public void setCalculationXLinkRole2(final String showHoukatuCalcRole2) {
		this.calculationXLinkRole2 = showHoukatuCalcRole2;
	}
	
}
