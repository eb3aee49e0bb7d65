/*
 * Holds the text keys for the tax reporter's resource bundles as string constants, so callers name
 * a constant instead of spelling out a key. The class is abstract and has only static members, so
 * it cannot be instantiated directly and serves only as a holder.
 */
package com.belnonex.xml.xbrl.apps.taxreporter.res;

/**
 * Key strings shared by TaxReporterResource and its locale variants, plus RESOURCE_NAME, the fully
 * qualified name of the default bundle class.
 */
public abstract class TaxReporterResourceKeys
{
  /**
   * Blank final, so the static block below must assign it exactly once.
   */
  public static final String RESOURCE_NAME;
  /**
   * Each value is its constant's name with the prefix "taxrep." added. Keeping that pattern lets a
   * maintainer find the constant for any bundle entry, and two constants with the same value would
   * read the same text.
   */
  public static final String msgRemoveLabel = "taxrep.msgRemoveLabel";
  public static final String msgRemoveReport = "taxrep.msgRemoveReport";
  public static final String comQuickReport = "taxrep.comQuickReport";
  public static final String labelComponent = "taxrep.labelComponent";
  public static final String comCustomReport = "taxrep.comCustomReport";
  /**
   * Keys are grouped by their name prefix (msg, com, label, err), but they are declared in no
   * fixed order. New keys can go anywhere in the list.
   */
  public static final String errReportDefNotFound = "taxrep.errReportDefNotFound";
  public static final String labelDetail = "taxrep.labelDetail";
  public static final String labelEnterReportName = "taxrep.labelEnterReportName";
  public static final String labelGenerateReport = "taxrep.labelGenerateReport";
  public static final String labelLabelLangAndRole = "taxrep.labelLabelLangAndRole";
  public static final String labelOption = "taxrep.labelOption";
  public static final String errNoInformationFound = "taxrep.errNoInformationFound";
  public static final String errNoPrintOption = "taxrep.errNoPrintOption";
  public static final String errSpecifyBrowser = "taxrep.errSpecifyBrowser";
  public static final String labelReportName = "taxrep.labelReportName";
  public static final String comReportTaxonomy = "taxrep.comReportTaxonomy";
  public static final String labelSelectAll = "taxrep.labelSelectAll";
  public static final String errSpecifyReportName = "taxrep.errSpecifyReportName";
  public static final String errItemMove = "taxrep.errItemMove";
  public static final String errReportNameAlreadyUsed = "taxrep.errReportNameAlreadyUsed";
  public static final String errLangAndRoleAlreadyUsed = "taxrep.errLangAndRoleAlreadyUsed";
  public static final String labelSelectReports = "taxrep.labelSelectReports";
  public static final String labelOutput = "taxrep.labelOutput";
  public static final String labelSelectItems = "taxrep.labelSelectItems";
  public static final String labelOutputConfiguration = "taxrep.labelOutputConfiguration";
  public static final String labelPresLink = "taxrep.labelPresLink";
  public static final String labelDefLink = "taxrep.labelDefLink";
  public static final String labelCalcLink = "taxrep.labelCalcLink";
  public static final String labelLabelLink = "taxrep.labelLabelLink";
  public static final String labelRefLink = "taxrep.labelRefLink";
  public static final String labelSchema = "taxrep.labelSchema";
  public static final String msgOutputCompleted = "taxrep.msgOutputCompleted";
  public static final String errSelectElementsOrLabel = "taxrep.errSelectElementsOrLabel";
  public static final String errSelectLangAndRole = "taxrep.errSelectLangAndRole";
  /**
   * Adding a key here does not add its text. Each bundle still needs an entry under the same
   * value.
   */
  public static final String errInitReportFolder = "taxrep.errInitReportFolder";

	/**
	 * Runs only on first use of RESOURCE_NAME. The key strings above are compile-time constants
	 * inlined at each use, so reading them never starts this block.
	 */
	static
	{
		// The class literal gives the fully qualified name without initializing
		// TaxReporterResource. Unlike a hand-typed string, it also stays correct if that class is
		// renamed or moved.
		RESOURCE_NAME = TaxReporterResource.class.getName();
	}
}
