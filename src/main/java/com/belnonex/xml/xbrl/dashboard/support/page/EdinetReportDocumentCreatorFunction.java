/*
 * Makes EDINET report rendering available to the dashboard. isAvailable checks for a companion
 * presentation-information file next to the instance, and createRenderingReportDocumentCreator
 * builds the EDINET rendering creator.
 */
package com.belnonex.xml.xbrl.dashboard.support.page;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.util.URIUtils;

import javax.xml.transform.stream.StreamSource;

public class EdinetReportDocumentCreatorFunction
  implements ReportDocumentCreatorFunction
{
  /**
   * Any exception thrown while the creator is constructed is swallowed, and the method returns
   * null, so callers must handle a null result.
   */
  public RenderingReportDocumentCreator createRenderingReportDocumentCreator(DimensionalInstance dimensionalFacade, EditorView parent, ReportDocumentPageModifyFunction modifyFunction)
  {
    try
    {
      return new EdinetRenderingReportDocumentCreator(dimensionalFacade, 0);
    }
    catch (Exception ex)
    {
    }
    return null;
  }

  public boolean isAvailable(DimensionalInstance dimensionalFacade)
  {
    // Every error-handler callback is empty, so the parse reports its result only through a thrown
    // ReportDefinitionException.
    ReportDefinitionProcessor processor = new ReportDefinitionProcessor();
    processor.setErrorHandler(new ReportDefinitionErrorHandler()
    {
      public void error(ReportDefinitionException ex)
      {
      }

      public void warning(ReportDefinitionException ex)
      {
      }

      public void message(String message)
      {
      }

      public void fatalError(ReportDefinitionException ex)
      {
      }
    });
    // The instance's system id is unescaped first, so the file name and path below are built from
    // the plain form.
    String instanceLocation = URIUtils.getUnescapedSystemId(dimensionalFacade.getInstance().getSystemId());
    // The extension is swapped for "-information.xml", then the first three-digit hyphen segment
    // becomes "-000-". For example, "report-001-2.xbrl" turns into "report-001-2-information.xml"
    // and then "report-000-2-information.xml", resolved against the instance location.
    String informationLocation = URIUtils.toAbsoluteURIString(instanceLocation, URIUtils.getFileName(instanceLocation).replaceAll("\\.[^.]+$", "-information.xml").replaceFirst("-\\d{3}-", "-000-"));
    try
    {
      processor.parsePresentationInformation(new StreamSource(informationLocation));
    }
    catch (ReportDefinitionException ex)
    {
      // Only a ReportDefinitionException means "not available"; other exceptions from the parse
      // are not caught here.
      return false;
    }
    return true;
  }
}
