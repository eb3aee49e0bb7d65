package com.belnonex.xml.xbrl.report.instance;

/**
 * Which sheets a spreadsheet instance report writes, and how.
 */
public class SpreadSheetInstanceReportOption {

    /** output the Files sheet */
    private boolean outputFiles = true;

    /** output the extension schema files */
    private boolean outputExtension = true;

    /** output the Details sheet */
    private boolean outputDetails = true;

    /** output the Calculation sheet */
    private boolean outputCalculation = true;

    /** output the Context sheets */
    private boolean outputContext = true;

    /** output the Unit sheets */
    private boolean outputUnit = true;

    /** output the Footnote sheet */
    private boolean outputFootnote = true;

    /** several fact rows of one element on the Details sheet */
    private boolean allowMultipleFactOutputsInDetails = false;

    /** element name written once for repeated rows of the Details sheet */
    private boolean optimizeElementNameOutputInDetails = false;

    /** element name written once for repeated rows of the Footnote sheet */
    private boolean optimizeElementNameOutputInFootnoteLink = false;

    /** dimension members shown by their labels */
    private boolean useLabelForDimensionValue = false;

    /**
     * 処理対象のシートの数を取得します (the extension files are no sheet).
     */
    public int getProcessSheetCount() {
        boolean[] flags = { outputFiles, outputDetails, outputCalculation, outputContext, outputUnit, outputFootnote };
        int cnt = 0;
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) cnt++;
        }
        return cnt;
    }

    /**
     * Whether anything at all is to be written.
     */
    public boolean isOutputAny() {
        return getProcessSheetCount() > 0 || outputExtension;
    }


    public boolean outputFiles() {
        return outputFiles;
    }

    public void setOutputFiles(boolean outputFiles) {
        this.outputFiles = outputFiles;
    }

    public boolean outputExtension() {
        return outputExtension;
    }

    public void setOutputExtension(boolean outputExtension) {
        this.outputExtension = outputExtension;
    }

    public boolean outputDetails() {
        return outputDetails;
    }

    public void setOutputDetails(boolean outputDetails) {
        this.outputDetails = outputDetails;
    }

    public boolean outputCalculation() {
        return outputCalculation;
    }

    public void setOutputCalculation(boolean outputCalculation) {
        this.outputCalculation = outputCalculation;
    }

    public boolean outputContext() {
        return outputContext;
    }

    public void setOutputContext(boolean outputContext) {
        this.outputContext = outputContext;
    }

    public boolean outputUnit() {
        return outputUnit;
    }

    public void setOutputUnit(boolean outputUnit) {
        this.outputUnit = outputUnit;
    }

    public boolean outputFootnote() {
        return outputFootnote;
    }

    public void setOutputFootnote(boolean outputFootnote) {
        this.outputFootnote = outputFootnote;
    }

    public boolean allowMultipleFactOutputsInDetails() {
        return allowMultipleFactOutputsInDetails;
    }

    public void setAllowMultipleFactOutputsInDetails(boolean allowMultipleFactOutputsInDetails) {
        this.allowMultipleFactOutputsInDetails = allowMultipleFactOutputsInDetails;
    }

    public boolean optimizeElementNameOutputInDetails() {
        return optimizeElementNameOutputInDetails;
    }

    public void setOptimizeElementNameOutputInDetails(boolean optimizeElementNameOutputInDetails) {
        this.optimizeElementNameOutputInDetails = optimizeElementNameOutputInDetails;
    }

    public boolean optimizeElementNameOutputInFootnoteLink() {
        return optimizeElementNameOutputInFootnoteLink;
    }

    public void setOptimizeElementNameOutputInFootnoteLink(boolean optimizeElementNameOutputInFootnoteLink) {
        this.optimizeElementNameOutputInFootnoteLink = optimizeElementNameOutputInFootnoteLink;
    }

    public boolean isUseLabelForDimensionValue() {
        return useLabelForDimensionValue;
    }

    public void setUseLabelForDimensionValue(boolean useLabelForDimensionValue) {
        this.useLabelForDimensionValue = useLabelForDimensionValue;
    }
}
