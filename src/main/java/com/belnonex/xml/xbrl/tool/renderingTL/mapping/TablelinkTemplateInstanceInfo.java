/*
 * Collects the settings for generating a template instance: an entity identifier and scheme,
 * period dates kept as plain strings, measure lists, a currency, a single measure, an output
 * directory and formula link parameters. The file-name accessors hold no state of their own and
 * forward to a DefinitionFilesInfo object, so all file names live in one place that can be handed
 * on as a unit. Every field other than that object starts as null until its setter runs.
 */
package com.belnonex.xml.xbrl.tool.renderingTL.mapping;

import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.impl.MeasureListImpl;

public class TablelinkTemplateInstanceInfo {

    private String identifier;
    private String scheme;
    /**
     * Dates are stored exactly as given, with no parsing and no check that the start comes before
     * the end.
     */
    private String startDate;
    private String endDate;
    private String date;
    private MeasureListImpl numMeasureList;
    private MeasureListImpl denMeasureList;
    private String currency;
    private Measure measure;

    private String outputDirectory;

    private FormulaLinkParameterList formulaLinkParameterList;

    /**
     * Starts with the defaults set by DefinitionFilesInfo's constructor, so the four file-name
     * getters return the default names before any setter is called.
     */
    private DefinitionFilesInfo definitionFilesInfo = new DefinitionFilesInfo();

    public TablelinkTemplateInstanceInfo() {
        super();
    }
    
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getScheme() {
        return scheme;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDenMeasureList(MeasureListImpl measureList) {
        this.denMeasureList = measureList;
    }

    public MeasureListImpl getDenMeasureList() {
        return denMeasureList;
    }

    public void setNumMeasureList(MeasureListImpl measureList) {
        this.numMeasureList = measureList;
    }

    public MeasureListImpl getNumMeasureList() {
        return numMeasureList;
    }

    public void setOutputDirectory(String outdirectory) {
        this.outputDirectory = outdirectory;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    /**
     * Writes into the current DefinitionFilesInfo; if setDefinitionFilesInfo later replaces that
     * object, this value is no longer returned by getMappingFileName.
     */
    public void setMappingFileName(String mappingFileName) {
        definitionFilesInfo.setMappingFileName(mappingFileName);
    }

    public String getMappingFileName() {
        return definitionFilesInfo.getMappingFileName();
    }

    public void setManifestFileName(String manifestFileName) {
        definitionFilesInfo.setManifestFileName(manifestFileName);
    }

    public String getManifestFileName() {
        return definitionFilesInfo.getManifestFileName();
    }

    public void setInstanceFileName(String instanceFileName) {
        definitionFilesInfo.setInstanceFileName(instanceFileName);
    }

    public String getInstanceFileName() {
        return definitionFilesInfo.getInstanceFileName();
    }

    public void setTableFileName(String tableFileName) {
        definitionFilesInfo.setTableFileName(tableFileName);
    }

    public String getTableFileName() {
        return definitionFilesInfo.getTableFileName();
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public void setMeasure(Measure measure) {
        this.measure = measure;
    }

    public Measure getMeasure() {
        return measure;
    }

    /**
     * Returns the held object itself, not a copy, so changes made through it show up in this
     * object's file-name getters.
     */
    public DefinitionFilesInfo getDefinitionFilesInfo() {
        return definitionFilesInfo;
    }

    /**
     * Stores the reference as given; passing null makes every file-name getter and setter throw
     * NullPointerException.
     */
    public void setDefinitionFilesInfo(DefinitionFilesInfo definitionFilesInfo) {
        this.definitionFilesInfo = definitionFilesInfo;
    }

    public FormulaLinkParameterList getFormulaLinkParameterList() {
        return formulaLinkParameterList;
    }

    public void setFormulaLinkParameterList(FormulaLinkParameterList formulaLinkParameterList) {
        this.formulaLinkParameterList = formulaLinkParameterList;
    }
}
