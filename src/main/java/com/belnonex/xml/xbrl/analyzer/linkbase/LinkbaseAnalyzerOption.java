/*
 * Switches that say which linkbase kinds to analyze, plus a separate switch for locator labels.
 * Every flag starts true. The aggregate getter and setter cover only the five linkbase kinds.
 */
package com.belnonex.xml.xbrl.analyzer.linkbase;

public class LinkbaseAnalyzerOption
{
	private boolean analyzePresentation = true;
	private boolean analyzeDefinition = true;
	private boolean analyzeCalculation = true;
	private boolean analyzeLabel = true;
	private boolean analyzeReference = true;
	private boolean analyzeLocatorLabels = true;

	public boolean isAnalyzePresentation() 
	{
		return analyzePresentation;
	}

	public void setAnalyzePresentation(boolean analyzePresentation) 
	{
		this.analyzePresentation = analyzePresentation;
	}

	public boolean isAnalyzeDefinition() 
	{
		return analyzeDefinition;
	}

	public void setAnalyzeDefinition(boolean analyzeDefinition) 
	{
		this.analyzeDefinition = analyzeDefinition;
	}

	public boolean isAnalyzeCalculation() 
	{
		return analyzeCalculation;
	}

	public void setAnalyzeCalculation(boolean analyzeCalculation) 
	{
		this.analyzeCalculation = analyzeCalculation;
	}

	public boolean isAnalyzeLabel() 
	{
		return analyzeLabel;
	}

	public void setAnalyzeLabel(boolean analyzeLabel) 
	{
		this.analyzeLabel = analyzeLabel;
	}

	public boolean isAnalyzeReference() 
	{
		return analyzeReference;
	}

	public void setAnalyzeReference(boolean analyzeReference) 
	{
		this.analyzeReference = analyzeReference;
	}

	public boolean isAnalyzeLocatorLabels() 
	{
		return analyzeLocatorLabels;
	}

	public void setAnalyzeLocatorLabels(boolean analyzeLocatorLabels) 
	{
		this.analyzeLocatorLabels = analyzeLocatorLabels;
	}

	/**
	 * True when any of the five linkbase flags is set; analyzeLocatorLabels is not considered.
	 */
	public boolean isAnalyzeLinkbases()
	{
		return (analyzePresentation || analyzeCalculation || analyzeDefinition ||
			analyzeLabel || analyzeReference);
	}

	/**
	 * Sets all five linkbase flags at once and leaves analyzeLocatorLabels unchanged.
	 */
	public void setAnalyzeLinkbases(boolean analyze)
	{
		setAnalyzeCalculation(analyze);
		setAnalyzeDefinition(analyze);
		setAnalyzeLabel(analyze);
		setAnalyzePresentation(analyze);
		setAnalyzeReference(analyze);
	}
}
