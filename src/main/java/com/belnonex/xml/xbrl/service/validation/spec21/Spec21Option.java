package com.belnonex.xml.xbrl.service.validation.spec21;

import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;

/**
 * This class is responsible for option setting of XBRL spec2.1 validation.
 */
public class Spec21Option {
    /**
     * All processing steps default to on, and formulaLinkbaseAware defaults to off.
     */
    boolean processSchemaValidation = true;
    boolean processDefinitionLink = true;
    boolean processPresentationLink = true;
    boolean processCalculationLink = true;
    boolean processLabelLink = true;
    boolean processFootnoteLink = true;
    boolean processReferenceLink = true;
    boolean processItemConsistency = true;
    boolean processCalculationCheck = true;
    boolean processCycleCheck = true;
    boolean formulaLinkbaseAware = false;
    /**
     * Each instance starts with its own CalculationOption, so defaults are not shared between
     * options.
     */
    CalculationOption calculationOption = new CalculationOption(); 
    /**
     * the flag that indicate whether the calculation inconsistency
     * treated as warning or not. (Default = true : warning) 
     */
    boolean treatCalculationInconsistencyAsWarning = true;

    /**
     * Constructor.
     */
    public Spec21Option() {}
    
    /**
     * Constructor.
     * @param option original option
     */
    public Spec21Option(Spec21Option option) {
        // Builds an independent copy; see copy() for what is and is not shared.
        copy(option);
    }


    /**
     * Copy an option.
     * @param option original option
     */
    public void copy(Spec21Option option) {
        this.processSchemaValidation = option.processSchemaValidation;
        this.processDefinitionLink = option.processDefinitionLink;
        this.processPresentationLink = option.processPresentationLink;
        this.processCalculationLink = option.processCalculationLink;
        this.processLabelLink = option.processLabelLink;
        this.processReferenceLink = option.processReferenceLink;
        this.processFootnoteLink = option.processFootnoteLink;
        this.processItemConsistency = option.processItemConsistency;
        this.processCalculationCheck = option.processCalculationCheck;
        this.processCycleCheck = option.processCycleCheck;
        this.formulaLinkbaseAware = option.formulaLinkbaseAware;
        // These six properties are written into this instance's existing CalculationOption rather
        // than sharing the source's object. If setCalculationOption installed a shared object,
        // that object is changed for everyone holding it. Any other CalculationOption property
        // keeps its current value.
        this.calculationOption.setCalculationFilter(option.calculationOption.getCalculationFilter());
        this.calculationOption.setComputationErrorAllowed(option.calculationOption.isComputationErrorAllowed());
        this.calculationOption.setContributingItemType(option.calculationOption.getContributingItemType());
        this.calculationOption.setIncompleteCalculationIgnored(option.calculationOption.isIncompleteCalculationIgnored());
        this.calculationOption.setRecursive(option.calculationOption.isRecursive());
        this.calculationOption.setRoundingMode(option.calculationOption.getRoundingMode());
        this.treatCalculationInconsistencyAsWarning = option.treatCalculationInconsistencyAsWarning;
    }

    /**
     * Sets whether schema validation is processed.
     * @param value true to process
     */
    public void setProcessSchemaValidation(boolean value) {
        this.processSchemaValidation = value;
    }

    /**
     * Returns whether schema validation is processed.
     * @return true if processed
     */
    public boolean getProcessSchemaValidation() {
        return this.processSchemaValidation;
    } 

    /**
     * Sets whether definition links are processed.
     * @param value true to process
     */
    public void setProcessDefinitionLink(boolean value) {
        this.processDefinitionLink = value;
    }

    /**
     * Returns whether definition links are processed.
     * @return true if processed
     */
    public boolean getProcessDefinitionLink() {
        return this.processDefinitionLink;
    } 

    /**
     * Sets whether presentation links are processed.
     * @param value true to process
     */
    public void setProcessPresentationLink(boolean value) {
        this.processPresentationLink = value;
    }

    /**
     * Returns whether presentation links are processed.
     * @return true if processed
     */
    public boolean getProcessPresentationLink() {
        return this.processPresentationLink;
    } 

    /**
     * Sets whether calculation links are processed.
     * @param value true to process
     */
    public void setProcessCalculationLink(boolean value) {
        this.processCalculationLink = value;
    }

    /**
     * Returns whether calculation links are processed.
     * @return true if processed
     */
    public boolean getProcessCalculationLink() {
        return this.processCalculationLink;
    } 

    /**
     * Sets whether label links are processed.
     * @param value true to process
     */
    public void setProcessLabelLink(boolean value) {
        this.processLabelLink = value;
    }

    /**
     * Returns whether label links are processed.
     * @return true if processed
     */
    public boolean getProcessLabelLink() {
        return this.processLabelLink;
    }

    /**
     * Sets whether reference links are processed.
     * @param value true to process
     */
    public void setProcessReferenceLink(boolean value) {
        this.processReferenceLink = value;
    }

    /**
     * Returns whether reference links are processed.
     * @return true if processed
     */
    public boolean getProcessReferenceLink() {
        return this.processReferenceLink;
    } 

    /**
     * Sets whether footnote links are processed.
     * @param value true to process
     */
    public void setProcessFootnoteLink(boolean value) {
        this.processFootnoteLink = value;
    }

    /**
     * Returns whether footnote links are processed.
     * @return true if processed
     */
    public boolean getProcessFootnoteLink() {
        return this.processFootnoteLink;
    } 
    
    /**
     * Sets whether item consistency is checked.
     * @param value true to process
     */
    public void setProcessItemConsistency(boolean value) {
        this.processItemConsistency = value;
    }

    /**
     * Returns whether item consistency is checked.
     * @return true if processed
     */
    public boolean getProcessItemConsistency() {
        return this.processItemConsistency;
    } 

    /**
     * Sets whether the calculation check is processed.
     * @param value true to process
     */
    public void setProcessCalculationCheck(boolean value) {
        this.processCalculationCheck = value;
    }

    /**
     * Returns whether the calculation check is processed.
     * @return true if processed
     */
    public boolean getProcessCalculationCheck() {
        return this.processCalculationCheck;
    } 

    /**
     * Sets whether the cycle check is processed.
     * @param value true to process
     */
    public void setProcessCycleCheck(boolean value) {
        this.processCycleCheck = value;
    }

    /**
     * Returns whether the cycle check is processed.
     * @return true if processed
     */
    public boolean getProcessCycleCheck() {
        return this.processCycleCheck;
    } 


    /**
     * @param value the formulaLinkbaseAware flag to set
     */
    public void setFormulaLinkbaseAware(boolean value) {
        this.formulaLinkbaseAware = value;
    }

    /**
     * @return the formulaLinkbaseAware flag
     */
    public boolean getFormulaLinkbaseAware() {
        return this.formulaLinkbaseAware;
    } 

    /**
     * @param value calculationOption to set
     */
    public void setCalculationOption(CalculationOption value) {
        // Stores the given reference as is, so later changes by the caller affect this option.
        // Passing null makes a later copy() into or from this option throw.
        this.calculationOption = value;
    }

    /**
     * @return the calculationOption
     */
    public CalculationOption getCalculationOption() {
        // Returns the live object; changing it changes this option.
        return this.calculationOption;
    } 

    /**
     * @return the treatCalculationInconsistencyAsWarning
     */
    public boolean isTreatCalculationInconsistencyAsWarning() {
        return treatCalculationInconsistencyAsWarning;
    }

    /**
     * @param treatCalculationInconsistencyAsWarning the flag to set
     */
    public void setTreatCalculationInconsistencyAsWarning(
            boolean treatCalculationInconsistencyAsWarning) {
        this.treatCalculationInconsistencyAsWarning = treatCalculationInconsistencyAsWarning;
    }

}
