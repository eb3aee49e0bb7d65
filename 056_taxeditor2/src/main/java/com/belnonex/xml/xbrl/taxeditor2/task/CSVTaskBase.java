/*
 * Receives progress and problem callbacks from a CSVTool, acting as its CSVToolHandler, and
 * reports them through the task's log handler. Problems also go to the error handler. After every
 * callback it checks whether the task was canceled. Subclasses keep the schema and tool passed to
 * the constructor in the protected fields and start the tool themselves. A cancel request
 * therefore takes effect at the tool's next callback, which throws TaskCanceledException back into
 * the tool's running call.
 */
package com.belnonex.xml.xbrl.taxeditor2.task;

import com.belnonex.xml.xbrl.taxeditor2.csv.CSVExporter;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVImporter;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVTool;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException;
import com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;

/**
 * Super class of CSV tasks. 
 */
public abstract class CSVTaskBase extends Task implements CSVToolHandler {

  /** Taxonomy schema.  */
  protected XMLSchema m_schema;

  /** CSV tool. */
  protected CSVTool m_csvTool;

  static {
    // Registers the editor's resource bundle once, when the class is loaded, so the message keys
    // used by startExport and startImport can be resolved.
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }
  
  /**
   * Constructor.
   */
  public CSVTaskBase(XMLSchema schema, CSVTool csvTool) {
    super();
    m_schema = schema;
    m_csvTool = csvTool;
  }

  public void startExport(CSVExporter exporter) {
    TaskLogHandler handler = getLogHandler();
    StringBuffer buf = new StringBuffer();
    buf.append(MessageCreator.createMessage("taxeditor.msg.exportingCSV"))
      .append(": ")
      .append(exporter.getExporterTitle())
      .append(" (")
      .append(exporter.getExportCSVFile())
      .append(")");
    handler.log(0, buf.toString());
    // Checked after logging, so the start line is still recorded when a cancel aborts the export
    // here.
    checkCancel();
  }
  
  public void endExport(CSVExporter exporter) {
    checkCancel();
  }
  
  /**
   * Does nothing but check for cancellation, so a cancel is honored each time the tool reports an
   * exported record.
   */
  public void recordExported() {
    checkCancel();
  }
  
  public void startImport(CSVImporter importer) {
    TaskLogHandler handler = getLogHandler();
    StringBuffer buf = new StringBuffer();
    buf.append(MessageCreator.createMessage("taxeditor.msg.importingCSV"))
      .append(": ")
      .append(importer.getImporterTitle())
      .append(" (")
      .append(importer.getImportCSVFile())
      .append(")");
    handler.log(0, buf.toString());
    checkCancel();
  }
  
  public void endImport(CSVImporter importer) {
    checkCancel();
  }
  
  public void recordImported() {
    checkCancel();
  }
  
  /**
   * The four problem callbacks differ only in level: fatalError logs at 3, error at 2, warning at
   * 1 and message at 0. Each passes the matching ClassifiedError level to the error handler,
   * message included.
   */
  public void fatalError(CSVToolException e) {
    TaskLogHandler logHandler = getLogHandler();
    TaskErrorHandler errorHandler = getErrorHandler();
    logHandler.log(3, e.getMessage());
    errorHandler.error(new ClassifiedError(
        ClassifiedError.LEVEL_FATAL_ERROR, e));
    // Cancellation is checked only after the problem has been logged and reported, so the problem
    // is not lost when the task stops here.
    checkCancel();
  }
  
  public void error(CSVToolException e) {
    TaskLogHandler logHandler = getLogHandler();
    TaskErrorHandler errorHandler = getErrorHandler();
    logHandler.log(2, e.getMessage());
    errorHandler.error(new ClassifiedError(
        ClassifiedError.LEVEL_ERROR, e));
    checkCancel();
  }
  
  public void warning(CSVToolException e) {
    TaskLogHandler logHandler = getLogHandler();
    TaskErrorHandler errorHandler = getErrorHandler();
    logHandler.log(1, e.getMessage());
    errorHandler.error(new ClassifiedError(
        ClassifiedError.LEVEL_WARNING, e));
    checkCancel();
  }
  
  public void message(CSVToolException e) {
    TaskLogHandler logHandler = getLogHandler();
    TaskErrorHandler errorHandler = getErrorHandler();
    logHandler.log(0, e.getMessage());
    errorHandler.error(new ClassifiedError(
        ClassifiedError.LEVEL_MESSAGE, e));
    checkCancel();
  }

  /**
   * Returns no owner component. ExportCSVTask keeps its own component for its confirmation dialog
   * and does not override this.
   */
  public Component getOwnerComponent() {
    return null;
  }
  
  /**
   * Check cancel command.
   */
  private void checkCancel() {
    // The callbacks declare no checked exceptions, so TaskCanceledException leaves the callback as
    // an unchecked exception and propagates into whichever CSVTool method made the call.
    if (isCanceled()) {
      throw new TaskCanceledException();
    }
  }
}
