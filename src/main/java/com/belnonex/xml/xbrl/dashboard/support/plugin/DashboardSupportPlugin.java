/*
 * Registers the dashboard's EDINET support with an editor. initialize wraps four functions (report
 * creation, merged report creation, comparison, page modification) in their providers and adds
 * each one to the editor's function manager. dispose releases nothing.
 */
package com.belnonex.xml.xbrl.dashboard.support.plugin;

import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunctionProvider;
import com.belnonex.xml.xbrl.dashboard.function.DashboardMergedReportDocumentCreatorFunctionProvider;
import com.belnonex.xml.xbrl.dashboard.support.merge.EdinetMergedReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.dashboard.support.merge.EdinetTDnetEdgarDashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.support.page.EdinetReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.dashboard.support.page.EdinetTDnetEdgarReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunctionProvider;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunctionProvider;

public class DashboardSupportPlugin
  implements Plugin
{
  public void dispose()
  {
  }

  public void initialize(EditorComponent parent)
  {
    // The cast relies on the factory offering this plugin only to Editor components.
    Editor editor = (Editor)parent;

    // The rendering creator is registered first, and its isAvailable check decides whether an
    // instance gets the EDINET rendering.
    ReportDocumentCreatorFunctionProvider reportDocumentCreatorFunctionProvider = new ReportDocumentCreatorFunctionProvider(new EdinetReportDocumentCreatorFunction());

    editor.getFunctionManager().addFunctionProvider(reportDocumentCreatorFunctionProvider);

    DashboardMergedReportDocumentCreatorFunctionProvider mergedReportDodumentFunctionProvider = new DashboardMergedReportDocumentCreatorFunctionProvider(new EdinetMergedReportDocumentCreatorFunction());

    editor.getFunctionManager().addFunctionProvider(mergedReportDodumentFunctionProvider);

    DashboardComparisonFunctionProvider dashboardComparisonFunctionProvider = new DashboardComparisonFunctionProvider(new EdinetTDnetEdgarDashboardComparisonFunction());

    editor.getFunctionManager().addFunctionProvider(dashboardComparisonFunctionProvider);

    // The page-modify function relabels identifier and consolidation axes on pages that are
    // already rendered.
    ReportDocumentPageModifyFunctionProvider reportDocumentPageModifyFunctionProvider = new ReportDocumentPageModifyFunctionProvider(new EdinetTDnetEdgarReportDocumentPageModifyFunction());

    editor.getFunctionManager().addFunctionProvider(reportDocumentPageModifyFunctionProvider);
  }
}
