/*
 * Supplies the English display strings for the diff view as a standard ListResourceBundle: menu
 * captions, column and dialog labels, and two error messages. Each row pairs a key beginning with
 * "integratedviewdiff." with its text. Code passes the constants from
 * IntegratedViewDiffResourceKeys to MessageCreator.createMessage, for example labelUnit for the
 * unit column header. A key string here must match its constant's value exactly. One example is
 * "integratedviewdiff.outputFolder", which is reached through the constant labelOutputFolder even
 * though the key has no "label" part.
 */
package com.belnonex.xml.xbrl.integratedview.diff.res;

import java.util.ListResourceBundle;

/**
 * The resource strings to be output in the diff view
 */
public class IntegratedViewDiffResource extends ListResourceBundle
{
    /** Resource string table */
    static final Object[][] contents =
    {
        { "integratedviewdiff.outputFolder", "Output Folder"},
        { "integratedviewdiff.labelOutputDestination", "Output Destination"},
        { "integratedviewdiff.menuCompare", "Compare"},
        { "integratedviewdiff.menuLoadTargetInstance", "Load Instance Document for Comparison"},
        { "integratedviewdiff.menuComparisonOptionSetting", "Comparison Option Setting"},
        { "integratedviewdiff.menuShowDiffInfoOnTable", "Show Difference Information on Table"},
        { "integratedviewdiff.menuViewTaxonomyDiffInfo", "View Taxonomy Difference Information"},
        { "integratedviewdiff.menuViewInstanceDiffInfo", "View Instance Difference Information"},
        { "integratedviewdiff.menuReportDiffInfo", "Report Difference Information"},
        { "integratedviewdiff.menuReportFactComparision", "Report Fact Comparison Result"},
        { "integratedviewdiff.menuReportFactComparisionSingle", "Report Fact Comparison Result (Integrated Report)"},
        { "integratedviewdiff.menuLoadAdditionalSchemaLinkbaseToTgt", "Load Additional Schema/Linkbase Files"},
        // Label
        { "integratedviewdiff.labelTaxonomyDiffInfo", "Taxonomy Difference Information"},
        { "integratedviewdiff.labelInstanceDiffInfo", "Instance Difference Information"},
        { "integratedviewdiff.labelDiffOption", "Option"},
        { "integratedviewdiff.labelDiffMapping", "Mapping"},
        { "integratedviewdiff.labelNone", "(none)"},
        { "integratedviewdiff.labelLegend", "Legend"},
        { "integratedviewdiff.labelLegendOfComparisonView", "Legend of comparison view"},
        { "integratedviewdiff.labelTargetDocuments", "Target Documents"},
        { "integratedviewdiff.labelCompareExtensionTaxonomyOnly", "Do not compare standard taxonomy "},
        { "integratedviewdiff.labelCurrent", "Current"},
        { "integratedviewdiff.labelPrevious", "Previous"},
        { "integratedviewdiff.labelXLinkRole", "Extended Link Role"},
        { "integratedviewdiff.labelElement", "Element"},
        { "integratedviewdiff.labelLabel", "Label"},
        { "integratedviewdiff.labelDocLabel", "Documentation Label"},
        { "integratedviewdiff.labelLabelRole", "Label Role"},
        { "integratedviewdiff.labelName", "Name"},
        { "integratedviewdiff.labelFact", "Fact"},
        { "integratedviewdiff.labelFacts", "Facts"},
        { "integratedviewdiff.labelFootnote", "Footnote"},
        { "integratedviewdiff.labelDiffType", "Difference Type"},
        { "integratedviewdiff.labelObservation", "Comparison Result"},
        {"integratedviewdiff.labelContextId", "Context ID"},
        {"integratedviewdiff.labelUnitId", "Unit ID"},
        {"integratedviewdiff.labelFactsAppearOnlyInPrevious", "Removed"},
        {"integratedviewdiff.labelFactsAppearOnlyInCurrent", "Added"},
        {"integratedviewdiff.labelFactsCountUnmatch", "Fact count is different"},
        {"integratedviewdiff.labelFactModified", "Modified"},
        {"integratedviewdiff.labelOtherThanFactModified", "Modified (Other than facts)"},
        {"integratedviewdiff.labelOther", "Other"},
        {"integratedviewdiff.labelFactComparisonSetting", "Fact Comparison Setting"},
        {"integratedviewdiff.labelIgnorePeriods", "Ignore period information"},
        {"integratedviewdiff.labelIgnoreIdentifiers", "Ignore identifier information"},
        {"integratedviewdiff.labelSkipDimensionPages", "Skip dimension pages"},
        { "integratedviewdiff.labelOutputDefaultMember", "Output default member information"},
        { "integratedviewdiff.labelOutputOnlyCurrentColumn", "Output only \"current\" columns except the value columns"},
        { "integratedviewdiff.labelIgnoreItemWithDiffELRMember", "Skip items that include a dimension member whose extended link role is not equal to that of the page"},
        { "integratedviewdiff.labelOutputFormatSetting", "Output Format Setting"},
        { "integratedviewdiff.labelOutputColumnSetting", "Output Column Setting"},
        {"integratedviewdiff.labelUnit", "Unit"},
        {"integratedviewdiff.labelValue", "Value"},
        {"integratedviewdiff.labelScheme", "Scheme"},
        { "integratedviewdiff.labelOptionSettng", "Option Setting"},
        { "integratedviewdiff.labelMappingInfo", "Mapping Information"},
        {"integratedviewdiff.labelNsURIMapping", "Namespace URI Mapping"},
        {"integratedviewdiff.labelSysIdMapping", "System Id Mapping"},
        {"integratedviewdiff.labelXlRoleMapping", "XLink Role Mapping"},
        {"integratedviewdiff.labelArcroleMapping", "Arcrole Mapping"},
        {"integratedviewdiff.labelResRoleMapping", "Resource Role Mapping"},
        {"integratedviewdiff.labelAxis", "Axis"},
        {"integratedviewdiff.labelDomain", "Domain"},
        {"integratedviewdiff.labelMember", "Member"},
        {"integratedviewdiff.labelHighlighting", "Highlight Differences"},
        {"integratedviewdiff.labelHighlightingDisabled", "Highlighting Disabled"},
        {"integratedviewdiff.errNoPagesToOutput", "There are no pages to output"},
        {"integratedviewdiff.errNoColumnSelected", "At least one column must be contained in \"Displayed Columns\""},
    };

    /**
     * Returns contents of the resource
     * @return contents of the resource
     */
    protected Object[][] getContents()
    {
        // Returns the shared static table itself. ListResourceBundle reads it into its lookup when
        // first queried, so every key and value must be non-null. A key repeated in the table
        // would leave only one of its texts reachable. A key that is absent from the table cannot
        // be found in this bundle, so each new constant in IntegratedViewDiffResourceKeys needs a
        // matching row here.
        return contents;
    }

}
