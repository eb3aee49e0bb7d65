package com.belnonex.xml.xbrl.service.validation.formula;

/**
 * Option for FormulaValidator.
 */
public class FormulaOption {
	
	/**
	 * Create option with default options.
	 */
	public FormulaOption() {
		
	}
	/**
	 * If true, formula linkbase is loaded and processed. false otherwise.
	 */
	private boolean processFormulaLinkbase = true;
	
	/**
	 * Does process formula linkbase or not.
	 * @return If true, formula linkbase is loaded and processed. false otherwise.
	 */
	public boolean doesProcessFormulaLinkbase() {
		// Defaults to true, so a new option set loads and processes the formula linkbase unless
		// this is switched off.
		return processFormulaLinkbase;
	}

	/**
	 * Set whether process this formula linkbase or not.
	 * @param processFormulaLinkbase If true, formula linkbase is loaded and processed. false otherwise.
	 */
	public void setProcessFormulaLinkbase(boolean processFormulaLinkbase) {
		this.processFormulaLinkbase = processFormulaLinkbase;
	}
	/**
	 * Path to save the taxonomy written by formula linkbase.
	 */
	private String formulaTaxonomyPath = null;
	
	/**
	 * Retrieve the path to save taxonomy.
	 * @return the path to save taxonomy.
	 */
	public String getFormulaTaxonomyPath() {
		// Null until set, so callers must treat null as no path given.
		return formulaTaxonomyPath;
	}

	/**
	 * Set the path to save taxonomy.
	 * @param formulaTaxonomyPath the path to save taxonomy.
	 */
	public void setFormulaTaxonomyPath(String formulaTaxonomyPath) {
		this.formulaTaxonomyPath = formulaTaxonomyPath;
	}

	/**
	 * If true report unsatisfied assertion result only. false report all.
	 */
	private boolean reportUnsatisfiedAssertionOnly = false;
	
	/**
	 * Retrict report to unsatisfied assertion results only or not.
	 * @return  If true report unsatisfied assertion result only. false report all.
	 **/
	public boolean isReportUnsatisfiedAssertionOnly() {
		// Defaults to false, so every assertion result is reported. FormulaValidator reads this
		// flag on each assertion callback, so a change during evaluation affects only later
		// results.
		return reportUnsatisfiedAssertionOnly;
	}

	/**
	 * Set whether restrict the report to unsatisfied assertion results only or not.
	 * @param unsatisfiedAssertionOnly If true report unsatisfied assertion result only. false report all.
	 */
	public void setReportUnsatisfiedAssertionOnly(boolean unsatisfiedAssertionOnly) {
		// When true, satisfied results are dropped before reaching FormulaResultOutput or the
		// forwarded result handler. getUnsatisfiedAssertionCount then equals
		// getAssertionResultCount.
		this.reportUnsatisfiedAssertionOnly = unsatisfiedAssertionOnly;
	}

}
