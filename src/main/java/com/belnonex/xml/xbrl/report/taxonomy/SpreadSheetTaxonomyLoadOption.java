package com.belnonex.xml.xbrl.report.taxonomy;

import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

/**
 * How a taxonomy is built from a spreadsheet.
 */
public class SpreadSheetTaxonomyLoadOption {

    /** language of the labels in the key columns */
    private String keyLanguageCode = "en";

    /** resolver for the documents the sheets refer to */
    private XBRLEntityResolver entityResolver = null;

    /** folder the taxonomy is written to */
    private String outputPath = null;

    /** converter from labels to element names */
    private LabelLC3Converter elementNameFormat = new LabelLC3Converter();

    /** the data point model sheets are read too */
    private boolean loadDataPointModel = false;

    /** detailed warnings are reported */
    private boolean outputDetailedWarning = false;

    /** tuple content built from the presentation link */
    private boolean createTupleContentFromPresentation = false;

    /** element names made from the labels (LC3) */
    private boolean lC3NameConversion = false;

    /** ids made by the FRTA rule */
    private boolean fRTAIDConversion = false;

    /** locators get a title */
    private boolean createTitleOnLocator = false;

    /** label resources get an id */
    private boolean createIDforLabelResource = false;

    /** arcs get a title */
    private boolean createTitleOnArc = false;

    /** the default namespace is used */
    private boolean useDefaultNamespace = false;

    /** reference parts get an id */
    private boolean createIDforPart = false;

    /** duplicate labels are allowed */
    private boolean allowDuplicateLabel = false;

    /** an existing label linkbase is reused */
    private boolean useExistingLabelLinkbase = false;

    public String getKeyLanguageCode() {
        return keyLanguageCode;
    }

    public void setKeyLanguageCode(String keyLanguageCode) {
        this.keyLanguageCode = keyLanguageCode;
    }

    public XBRLEntityResolver getXBRLEntityResolver() {
        return entityResolver;
    }

    public void setXBRLEntityResolver(XBRLEntityResolver entityResolver) {
        this.entityResolver = entityResolver;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public LabelLC3Converter getElementNameFormat() {
        return elementNameFormat;
    }

    public void setElementNameFormat(LabelLC3Converter elementNameFormat) {
        this.elementNameFormat = elementNameFormat;
    }

    public boolean isLoadDataPointModel() {
        return loadDataPointModel;
    }

    public void setLoadDataPointModel(boolean loadDataPointModel) {
        this.loadDataPointModel = loadDataPointModel;
    }

    public boolean isOutputDetailedWarning() {
        return outputDetailedWarning;
    }

    public void setOutputDetailedWarning(boolean outputDetailedWarning) {
        this.outputDetailedWarning = outputDetailedWarning;
    }

    public boolean isCreateTupleContentFromPresentation() {
        return createTupleContentFromPresentation;
    }

    public void setCreateTupleContentFromPresentation(boolean createTupleContentFromPresentation) {
        this.createTupleContentFromPresentation = createTupleContentFromPresentation;
    }

    public boolean isLC3NameConversion() {
        return lC3NameConversion;
    }

    public void setLC3NameConversion(boolean lC3NameConversion) {
        this.lC3NameConversion = lC3NameConversion;
    }

    public boolean isFRTAIDConversion() {
        return fRTAIDConversion;
    }

    public void setFRTAIDConversion(boolean fRTAIDConversion) {
        this.fRTAIDConversion = fRTAIDConversion;
    }

    public boolean isCreateTitleOnLocator() {
        return createTitleOnLocator;
    }

    public void setCreateTitleOnLocator(boolean createTitleOnLocator) {
        this.createTitleOnLocator = createTitleOnLocator;
    }

    public boolean isCreateIDforLabelResource() {
        return createIDforLabelResource;
    }

    public void setCreateIDforLabelResource(boolean createIDforLabelResource) {
        this.createIDforLabelResource = createIDforLabelResource;
    }

    public boolean isCreateTitleOnArc() {
        return createTitleOnArc;
    }

    public void setCreateTitleOnArc(boolean createTitleOnArc) {
        this.createTitleOnArc = createTitleOnArc;
    }

    public boolean isUseDefaultNamespace() {
        return useDefaultNamespace;
    }

    public void setUseDefaultNamespace(boolean useDefaultNamespace) {
        this.useDefaultNamespace = useDefaultNamespace;
    }

    public boolean isCreateIDforPart() {
        return createIDforPart;
    }

    public void setCreateIDforPart(boolean createIDforPart) {
        this.createIDforPart = createIDforPart;
    }

    public boolean isAllowDuplicateLabel() {
        return allowDuplicateLabel;
    }

    public void setAllowDuplicateLabel(boolean allowDuplicateLabel) {
        this.allowDuplicateLabel = allowDuplicateLabel;
    }

    public boolean isUseExistingLabelLinkbase() {
        return useExistingLabelLinkbase;
    }

    public void setUseExistingLabelLinkbase(boolean useExistingLabelLinkbase) {
        this.useExistingLabelLinkbase = useExistingLabelLinkbase;
    }
}
