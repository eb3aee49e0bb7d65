/*
 * Defines the string keys that the diff view and its columns use to look up display text in
 * IntegratedViewDiffResource. RESOURCE_NAME is taken from that bundle's class, so it follows any
 * rename of the class. Every other constant must hold exactly one key present in the bundle's
 * contents table, or the lookup finds nothing there. The class is abstract and holds only static
 * constants, so it cannot be instantiated directly.
 */
package com.belnonex.xml.xbrl.integratedview.diff.res;

/**
 * The class to define the resource keys of the string to be output for resource
 * in the diff view
 */

public abstract class IntegratedViewDiffResourceKeys
{
    // ================ Resource File Information
    /** Resource file name */
    public static final String RESOURCE_NAME = IntegratedViewDiffResource.class.getName();

    // ================ Resource Keys
    public static final String labelOutputFolder = "integratedviewdiff.outputFolder";
    /**
     * Menu keys follow. Their texts are the captions of the compare, load, option and report
     * actions.
     */
    public static final String labelOutputDestination = "integratedviewdiff.labelOutputDestination";
    public static final String menuCompare = "integratedviewdiff.menuCompare";
    public static final String menuLoadTargetInstance = "integratedviewdiff.menuLoadTargetInstance";
    public static final String menuComparisonOptionSetting = "integratedviewdiff.menuComparisonOptionSetting";
    public static final String menuShowDiffInfoOnTable = "integratedviewdiff.menuShowDiffInfoOnTable";
    public static final String menuViewTaxonomyDiffInfo = "integratedviewdiff.menuViewTaxonomyDiffInfo";
    public static final String menuViewInstanceDiffInfo = "integratedviewdiff.menuViewInstanceDiffInfo";
    public static final String menuReportDiffInfo = "integratedviewdiff.menuReportDiffInfo";
    /**
     * The spelling "Comparision" appears both here and in the bundle row; changing only one side
     * breaks the lookup.
     */
    public static final String menuReportFactComparision = "integratedviewdiff.menuReportFactComparision";
    public static final String menuReportFactComparisionSingle = "integratedviewdiff.menuReportFactComparisionSingle";
    public static final String menuLoadAdditionalSchemaLinkbaseToTgt = "integratedviewdiff.menuLoadAdditionalSchemaLinkbaseToTgt";
    /**
     * Label keys for headings, options and table columns follow.
     */
    public static final String labelTaxonomyDiffInfo = "integratedviewdiff.labelTaxonomyDiffInfo";
    public static final String labelInstanceDiffInfo = "integratedviewdiff.labelInstanceDiffInfo";
    public static final String labelDiffOption = "integratedviewdiff.labelDiffOption";
    public static final String labelDiffMapping = "integratedviewdiff.labelDiffMapping";
    public static final String labelNone = "integratedviewdiff.labelNone";
    public static final String labelLegend = "integratedviewdiff.labelLegend";
    public static final String labelLegendOfComparisonView = "integratedviewdiff.labelLegendOfComparisonView";
    public static final String labelTargetDocuments = "integratedviewdiff.labelTargetDocuments";
    public static final String labelCompareExtensionTaxonomyOnly = "integratedviewdiff.labelCompareExtensionTaxonomyOnly";
    public static final String labelCurrent = "integratedviewdiff.labelCurrent";
    public static final String labelPrevious = "integratedviewdiff.labelPrevious";
    public static final String labelXLinkRole = "integratedviewdiff.labelXLinkRole";
    public static final String labelElement = "integratedviewdiff.labelElement";
    public static final String labelLabel = "integratedviewdiff.labelLabel";
    public static final String labelDocLabel = "integratedviewdiff.labelDocLabel";
    public static final String labelLabelRole = "integratedviewdiff.labelLabelRole";
    public static final String labelName = "integratedviewdiff.labelName";
    public static final String labelFact = "integratedviewdiff.labelFact";
    public static final String labelFacts = "integratedviewdiff.labelFacts";
    public static final String labelFootnote = "integratedviewdiff.labelFootnote";
    public static final String labelDiffType = "integratedviewdiff.labelDiffType";
    public static final String labelObservation = "integratedviewdiff.labelObservation";
    public static final String labelContextId = "integratedviewdiff.labelContextId";
    /**
     * Header text for the unit ID column, read by UnitIdDiffColumn.getName_sub.
     */
    public static final String labelUnitId = "integratedviewdiff.labelUnitId";
    public static final String labelFactsAppearOnlyInPrevious = "integratedviewdiff.labelFactsAppearOnlyInPrevious";
    public static final String labelFactsAppearOnlyInCurrent = "integratedviewdiff.labelFactsAppearOnlyInCurrent";
    public static final String labelFactsCountUnmatch = "integratedviewdiff.labelFactsCountUnmatch";
    public static final String labelFactModified = "integratedviewdiff.labelFactModified";
    public static final String labelOtherThanFactModified = "integratedviewdiff.labelOtherThanFactModified";
    public static final String labelOther = "integratedviewdiff.labelOther";
    public static final String labelFactComparisonSetting = "integratedviewdiff.labelFactComparisonSetting";
    public static final String labelIgnorePeriods = "integratedviewdiff.labelIgnorePeriods";
    public static final String labelIgnoreIdentifiers = "integratedviewdiff.labelIgnoreIdentifiers";
    public static final String labelSkipDimensionPages = "integratedviewdiff.labelSkipDimensionPages";
    public static final String labelOutputDefaultMember = "integratedviewdiff.labelOutputDefaultMember";
    /**
     * Its text contains escaped quotation marks in the bundle, so the rendered label shows
     * "current" in quotes.
     */
    public static final String labelOutputOnlyCurrentColumn = "integratedviewdiff.labelOutputOnlyCurrentColumn";
    public static final String labelIgnoreItemWithDiffELRMember = "integratedviewdiff.labelIgnoreItemWithDiffELRMember";
    public static final String labelOutputFormatSetting = "integratedviewdiff.labelOutputFormatSetting";
    public static final String labelOutputColumnSetting = "integratedviewdiff.labelOutputColumnSetting";
    /**
     * Header text for the unit column, read by UnitDiffColumn.getName_sub.
     */
    public static final String labelUnit = "integratedviewdiff.labelUnit";
    /**
     * Header text for the value column, read by ValueDiffColumn.getName_sub.
     */
    public static final String labelValue = "integratedviewdiff.labelValue";
    public static final String labelScheme = "integratedviewdiff.labelScheme";
    /**
     * The constant name ends in "Setting", but its key ends in "Settng". The bundle row uses the
     * same "Settng" spelling, so both must stay identical.
     */
    public static final String labelOptionSetting = "integratedviewdiff.labelOptionSettng";
    public static final String labelMappingInfo = "integratedviewdiff.labelMappingInfo";
    public static final String labelNsURIMapping = "integratedviewdiff.labelNsURIMapping";
    public static final String labelSysIdMapping = "integratedviewdiff.labelSysIdMapping";
    public static final String labelXlRoleMapping = "integratedviewdiff.labelXlRoleMapping";
    public static final String labelArcroleMapping = "integratedviewdiff.labelArcroleMapping";
    public static final String labelResRoleMapping = "integratedviewdiff.labelResRoleMapping";
    public static final String labelAxis = "integratedviewdiff.labelAxis";
    public static final String labelDomain = "integratedviewdiff.labelDomain";
    public static final String labelMember = "integratedviewdiff.labelMember";
    public static final String labelHighlighting = "integratedviewdiff.labelHighlighting";
    public static final String labelHighlightingDisabled = "integratedviewdiff.labelHighlightingDisabled";
    /**
     * The two error keys are texts shown when there are no pages to output or no column is chosen
     * in "Displayed Columns".
     */
    public static final String errNoPagesToOutput = "integratedviewdiff.errNoPagesToOutput";
    public static final String errNoColumnSelected = "integratedviewdiff.errNoColumnSelected";

}
