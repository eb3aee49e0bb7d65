/*
 * Front end that groups a presentation-information parser, a document-information creator and a
 * report-definition creator behind one object. A caller parses presentation settings from an XML
 * Source and builds document information from an XBRL Instance and Context. It then passes one
 * PresentationInstanceInformation together with that DocumentInformation to get the report
 * definition as a DOM Document. All three helpers share a single error handler, which starts as a
 * console handler.
 */
package com.belnonex.xml.xbrl.edinet2008.report;

import com.belnonex.xml.xbrl.edinet2008.report.impl.DocumentInformationCreator;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationParser;
import com.belnonex.xml.xbrl.edinet2008.report.impl.ReportDefinitionCreator;
import com.belnonex.xml.xbrl.edinet2008.report.util.ConsoleReportDefinitionErrorHandler;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.xml.transform.Source;

import org.w3c.dom.Document;

public class ReportDefinitionProcessor {

  private ReportDefinitionCreator reportDefinitionCreator = new ReportDefinitionCreator();
  private PresentationInformationParser presentationParser = new PresentationInformationParser();
  private DocumentInformationCreator documentInformationCreator = new DocumentInformationCreator();

  private ReportDefinitionErrorHandler errorHandler = new ConsoleReportDefinitionErrorHandler();

  /**
   * Hands the default handler to each helper, so all three report through the same handler from
   * the start.
   */
  public ReportDefinitionProcessor() {
    reportDefinitionCreator.setErrorHandler(errorHandler);
    documentInformationCreator.setErrorHandler(errorHandler);
    presentationParser .setErrorHandler(errorHandler);
  }

  public Document createReportDefinition(
                         PresentationInstanceInformation presentationInstInfo, DocumentInformation documentInfo)
                         throws ReportDefinitionException {
    if (presentationInstInfo == null || documentInfo == null) {
      throw new NullPointerException();
    }
    return reportDefinitionCreator.createReportDefinition(presentationInstInfo, documentInfo);
  }

  public PresentationInformation parsePresentationInformation(Source src) throws ReportDefinitionException {
    if (src == null) {
      throw new NullPointerException();
    }
    return presentationParser.parse(src);
  }

  /**
   * Only instance is checked here; context goes on to the creator as given, possibly null.
   */
  public DocumentInformation createDocumentInformation(
                          Instance instance, Context context)
                          throws ReportDefinitionException {
    if (instance == null) {
      throw new NullPointerException();
    }
    return documentInformationCreator.createDocumentInformation(instance, context);
  }
  
  public ReportDefinitionErrorHandler getErrorHandler() {
          return errorHandler;
  }

  /**
   * Pushes the new handler to all three helpers, so they report to the same handler that
   * getErrorHandler returns; null is passed on unchecked.
   */
  public void setErrorHandler(ReportDefinitionErrorHandler errorHandler) {
          this.errorHandler = errorHandler;
          reportDefinitionCreator.setErrorHandler(errorHandler);
          documentInformationCreator.setErrorHandler(errorHandler);
          presentationParser.setErrorHandler(errorHandler);
          
  }
}
