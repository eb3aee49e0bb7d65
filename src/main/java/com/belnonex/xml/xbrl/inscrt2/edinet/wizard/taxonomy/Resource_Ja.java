/*
 * Holds package-visible static label texts for the wizard, written as Unicode escapes;
 * PatternLinkbasePanel.getPageTitle places pageTitlePrefix before the set name.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.wizard.taxonomy;

public class Resource_Ja {
    /**
     * The fields are static but not final, so any class in this package can reassign one at run
     * time, and every later reader sees the new text.
     */
    static String industry = "\u696D\u7A2E";
    static String report = "\u5831\u544A\u66F8";
    static String consolidationType = "\u9023\u5358/\u975E\u9023\u7D50";
    static String annualReport = "\u6709\u4FA1\u8A3C\u5238\u5831\u544A\u66F8";
    static String semiAnnualReport = "\u534A\u671F\u5831\u544A\u66F8";
    static String quarterlyReport = "\u56DB\u534A\u671F\u5831\u544A\u66F8";
    static String consolidated = "\u9023\u7D50";
    static String nonConsolidated = "\u975E\u9023\u7D50";
    static String additionalVocabularyTaxonomy = "\u8FFD\u52A0\u306E\u8A9E\u5F59\u30BF\u30AF\u30BD\u30CE\u30DF";
    static String nextButton = "\u6B21\u3078 >";
    static String backButton = "< \u623B\u308B";
    static String cancelButton = "\u53D6\u6D88";
    static String finishButton = "\u5B8C\u4E86";
    static String settings = "\u8A2D\u5B9A";
    static String reportInformationSettings = "\u5831\u544A\u66F8\u60C5\u5831\u306E\u8A2D\u5B9A";
    static String baseTaxonomySelection = "\u30D9\u30FC\u30B9\u30BF\u30AF\u30BD\u30CE\u30DF\u306E\u9078\u629E";
    static String statementSelection = "\u4F5C\u6210\u3059\u308B\u8CA1\u52D9\u8AF8\u8868\u306E\u9078\u629E";
    /**
     * getPageTitle appends " - " and the set name after this text.
     */
    static String pageTitlePrefix = "\u30D1\u30BF\u30FC\u30F3\u5225\u30EA\u30F3\u30AF\u30D9\u30FC\u30B9\u306E\u9078\u629E";
}
