/*
 * Supplies the English default text for the tax reporter's dialogs, labels and error messages as a
 * ResourceBundle. The contents table pairs each key constant from TaxReporterResourceKeys with its
 * display string, and getContents hands that table to ListResourceBundle, which answers lookups
 * such as getString from it. ResourceBundle.getBundle uses this base class when it finds no closer
 * locale-specific variant. Variants such as the Japanese one fall back to it for any key they
 * lack.
 */
package com.belnonex.xml.xbrl.apps.taxreporter.res;

import java.util.ListResourceBundle;

public class TaxReporterResource extends ListResourceBundle
{
  /**
   * Each row is a {key, value} pair. ListResourceBundle requires the key to be a String, and a
   * null key or value makes building its lookup table fail with a NullPointerException. If a key
   * appeared twice, the later row would replace the earlier one. The errNoPrintOption text carries
   * a {0} placeholder, which the bundle returns unfilled.
   */
  final static Object[][] contents = {
		{TaxReporterResourceKeys.msgRemoveLabel ,"Are you sure you want to remove the label?"},
		{TaxReporterResourceKeys.msgRemoveReport ,"Are you sure you want to remove this report?"},
		{TaxReporterResourceKeys.comQuickReport ,"Quick Report"},
		{TaxReporterResourceKeys.labelComponent ,"Component:"},
		{TaxReporterResourceKeys.comCustomReport ,"Custom Report"},
		{TaxReporterResourceKeys.errReportDefNotFound ,"Definition for the report cannot be found"},
		{TaxReporterResourceKeys.labelDetail ,"Detail"},
		{TaxReporterResourceKeys.labelEnterReportName ,"Enter report name here"},
		{TaxReporterResourceKeys.labelGenerateReport ,"Generate Reports"},
		{TaxReporterResourceKeys.labelLabelLangAndRole ,"Label Language & Role"},
		{TaxReporterResourceKeys.labelOption ,"Label Option"},
		{TaxReporterResourceKeys.errNoInformationFound ,"No information found for the report."},
		{TaxReporterResourceKeys.errNoPrintOption ,"No output option is defined for {0}"},
		{TaxReporterResourceKeys.errSpecifyBrowser ,"Please specify the browser ([Tool]-[Option])"},
		{TaxReporterResourceKeys.labelReportName ,"Report Name"},
		{TaxReporterResourceKeys.comReportTaxonomy ,"Report Taxonomy"},
		{TaxReporterResourceKeys.labelSelectAll ,"Select All"},
		{TaxReporterResourceKeys.errSpecifyReportName ,"Specify the report name"},
		{TaxReporterResourceKeys.errItemMove ,"The item cannot move in that direction."},
		{TaxReporterResourceKeys.errReportNameAlreadyUsed ,"The name is already used.  Specify different report name"},
		{TaxReporterResourceKeys.errLangAndRoleAlreadyUsed ,"This combination of the language and the role has been already selected"},
		{TaxReporterResourceKeys.labelSelectReports ,"Select report(s) to output:"},
		{TaxReporterResourceKeys.labelOutput ,"Output"},
		{TaxReporterResourceKeys.labelSelectItems ,"Select items to appear on the report:"},
		{TaxReporterResourceKeys.labelOutputConfiguration ,"Output Configuration"},
		{TaxReporterResourceKeys.labelPresLink ,"Presentation Link"},
		{TaxReporterResourceKeys.labelDefLink ,"Definition Link"},
		{TaxReporterResourceKeys.labelCalcLink ,"Calculation Link"},
		{TaxReporterResourceKeys.labelLabelLink ,"Label Link"},
		{TaxReporterResourceKeys.labelRefLink ,"Reference Link"},
		{TaxReporterResourceKeys.labelSchema ,"Schema"},
		{TaxReporterResourceKeys.msgOutputCompleted ,"Output completed."},
		{TaxReporterResourceKeys.errSelectElementsOrLabel ,"Select Element's name or/and Label"},
		{TaxReporterResourceKeys.errSelectLangAndRole ,"Select a language and a role"},
		{TaxReporterResourceKeys.errInitReportFolder ,"Failed to initialize the report folder"}
	};

  /**
   * Returns the shared static array rather than a copy. The superclass calls this once, on the
   * first lookup, to build its key-to-value map.
   */
  protected Object[][] getContents()
  {
    return contents;
  }
}
