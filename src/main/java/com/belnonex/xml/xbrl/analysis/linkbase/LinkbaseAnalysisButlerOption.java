/*
 * Holds five on/off switches, one each for presentation, definition, calculation, label and
 * reference linkbase analysis; each is read through an is-method and changed through a set-method.
 */
package com.belnonex.xml.xbrl.analysis.linkbase;

public class LinkbaseAnalysisButlerOption {

	/**
	 * All five switches start as true, so a new option object enables every kind, and a caller
	 * only has to switch off the kinds it wants skipped.
	 */
	private boolean analyze_presentation_f = true;
	private boolean analyze_definition_f = true;
	private boolean analyze_calculation_f = true;
	private boolean analyze_label_f = true;
	private boolean analyze_reference_f = true;

	public boolean isAnalyzePresentation() {
		return analyze_presentation_f;
	}
	public void setAnalyzePresentation(boolean analyze_presentation) {
		this.analyze_presentation_f = analyze_presentation;
	}
	public boolean isAnalyzeDefinition() {
		return analyze_definition_f;
	}
	public void setAnalyzeDefinition(boolean analyze_definition) {
		this.analyze_definition_f = analyze_definition;
	}
	public boolean isAnalyzeCalculation() {
		return analyze_calculation_f;
	}
	public void setAnalyzeCalculation(boolean analyze_calculation) {
		this.analyze_calculation_f = analyze_calculation;
	}
	public boolean isAnalyzeLabel() {
		return analyze_label_f;
	}
	public void setAnalyzeLabel(boolean analyze_label) {
		this.analyze_label_f = analyze_label;
	}
	public boolean isAnalyzeReference() {
		return analyze_reference_f;
	}
	public void setAnalyzeReference(boolean analyze_reference) {
		this.analyze_reference_f = analyze_reference;
	}
	
	
}
