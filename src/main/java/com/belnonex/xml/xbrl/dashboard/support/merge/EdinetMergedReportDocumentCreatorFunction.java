/*
 * Supplies the EDINET-specific merged report display: isAvailable decides whether merging can be
 * offered, and createMergedRenderingReportDocumentCreator builds the creator that renders it.
 * Availability is tested by trying to parse, for each instance to merge, a companion
 * presentation-information document whose name is derived from the instance's file name.
 */
package com.belnonex.xml.xbrl.dashboard.support.merge;

import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.function.DashboardMergedReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.dashboard.merge.MergedRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import javax.xml.transform.stream.StreamSource;

/**
 * EDINET用のマージ表示をサポートするための設定。
 *
 */
public class EdinetMergedReportDocumentCreatorFunction implements DashboardMergedReportDocumentCreatorFunction {
    public EdinetMergedReportDocumentCreatorFunction() {
    }

    /**
     * MergedRenderingReportDocumentCreatorを生成して返す。
     *
     * @param taxSetForCompare 比較対象ターゲット（ない場合null）
     * @param dimensionalInstancesForMerge マージ表示の対象
     * @param dimensionalInstancesForIndividualView 個別表示の対象
     * @param xbrlDocCompMap もとになるXBRLDocumentComponentMap
     * @param editorView EditorView
     * @param reportDocCreatorFunction ReportDocumentCreatorFunction
     * @param pageModifyFunction ReportDocumentPageModifyFunction
     * @param comparisonFunction DashboardComparisonFunction
     * @return MergedRenderingReportDocumentCreator
     */
    public MergedRenderingReportDocumentCreator createMergedRenderingReportDocumentCreator(TaxonomySet taxSetForCompare, DimensionalInstance[] dimensionalInstancesForMerge, DimensionalInstance[] dimensionalInstancesForIndividualView, XBRLDocumentComponentMap xbrlDocCompMap, EditorView editorView, ReportDocumentCreatorFunction reportDocCreatorFunction, ReportDocumentPageModifyFunction pageModifyFunction, DashboardComparisonFunction comparisonFunction) {
        // All arguments are passed unchanged to the EDINET creator, and availability is not
        // rechecked here.
        return new EdinetMergedRenderingReportDocumentCreator(taxSetForCompare, dimensionalInstancesForMerge, dimensionalInstancesForIndividualView, xbrlDocCompMap, editorView, reportDocCreatorFunction, pageModifyFunction, comparisonFunction);
    }

    /**
     * @param taxSetForCompare 比較対象ターゲット（ない場合null）
     * @param dimensionalInstancesForMerge マージ表示の対象
     * @return 実際にマージ表示が可能かどうか
     */
    public boolean isAvailable(TaxonomySet taxSetForCompare, DimensionalInstance[] dimensionalInstancesForMerge) {
        // Any non-null comparison target rules out merge display before any instance is examined.
        if (taxSetForCompare != null) {
            return false;
        }
        ReportDefinitionProcessor processor = new ReportDefinitionProcessor();
        // Every callback is a no-op, so reported problems are silent. Failure shows only as a
        // thrown ReportDefinitionException in the loop below.
        processor.setErrorHandler(new ReportDefinitionErrorHandler() {
            public void error(ReportDefinitionException exception) {
            }

            public void fatalError(ReportDefinitionException exception) {
            }

            public void message(String message) {
            }

            public void warning(ReportDefinitionException exception) {
            }
        });
        // This stays false for an empty array. It becomes true once any instance's companion
        // document parses, and later failures do not reset it.
        boolean available = false;
        for (DimensionalInstance instance : dimensionalInstancesForMerge) {
            // The unescaped system id gives a plain file name that the regexes below can rewrite.
            final String resource = URIUtils.getUnescapedSystemId(instance.getInstance().getSystemId());
            // For example, "abc-001-x.xbrl" has its last extension replaced to give
            // "abc-001-x-information.xml". The first "-ddd-" group is then set to zero, giving
            // "abc-000-x-information.xml". That name is combined with the instance location by
            // URIUtils.toAbsoluteURIString.
            final String alternativeDocument = URIUtils.toAbsoluteURIString(resource, URIUtils.getFileName(resource).replaceAll("\\.[^.]+$", "-information.xml").replaceFirst("-\\d{3}-", "-000-"));
            try {
                // The loop does not stop after a success, so every instance's companion document
                // is parsed.
                processor.parsePresentationInformation(new StreamSource(alternativeDocument));
                // Only a ReportDefinitionException is swallowed; any other exception propagates
                // out of isAvailable.
                available = true;
            } catch (ReportDefinitionException ex) {
            }
        }
        return available;
    }
}
