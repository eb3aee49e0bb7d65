/*
 * Shared base for CSV tasks that is also the callback handler of a CSVTool. The tool reports the
 * start and end of each exporter or importer, each record, and problems at four levels. The start
 * callbacks log the tool's title and file. The problem callbacks log the message at levels 3 to 0
 * and pass a ClassifiedError of the matching level to the task's error handler. Every callback
 * ends in checkCanceled, so a cancel request takes effect at the tool's next callback.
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
 * CSVタスクの共通機能を実装します。
 *
 */
public abstract class CSVTaskBase extends Task implements CSVToolHandler
{
    /**
     * 編集の対象となるスキーマです。
     */
    protected XMLSchema m_schema;
    
    /**
     * CSV編集ツールです。
     */
    protected CSVTool   m_csvTool;
    
    static
    {
        MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
    }
    
    /**
     * スキーマとCSV編集ツールを指定して CSVTaskBase を構築します。
     * 
     * @param schema
     * @param csvTool
     */
    public CSVTaskBase( XMLSchema schema, CSVTool csvTool )
    {
        m_schema = schema;
        m_csvTool = csvTool;
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#startExport(com.belnonex.xml.xbrl.taxeditor2.csv.CSVExporter)
     */
    public void startExport( CSVExporter exporter )
    {
        // Logs before the cancellation check, so the start is recorded even when the task is being
        // cancelled.
        getLogHandler().log(
            0,
            MessageCreator.createMessage( "taxeditor.msg.exportingCSV" )
                + ": " + exporter.getExporterTitle() + " ("
                + exporter.getExportCSVFile() + ")" );
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#endExport(com.belnonex.xml.xbrl.taxeditor2.csv.CSVExporter)
     */
    public void endExport( CSVExporter exporter )
    {
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#recordExported()
     */
    public void recordExported()
    {
        // Called for each record, so during a long export this is where cancellation is noticed
        // between records.
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#startImport(com.belnonex.xml.xbrl.taxeditor2.csv.CSVImporter)
     */
    public void startImport( CSVImporter importer )
    {
        getLogHandler().log(
            0,
            MessageCreator.createMessage( "taxeditor.msg.importingCSV" )
                + ": " + importer.getImporterTitle() + " ("
                + importer.getImportCSVFile() + ")" );
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#endImport(com.belnonex.xml.xbrl.taxeditor2.csv.CSVImporter)
     */
    public void endImport( CSVImporter importer )
    {
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#recordImported()
     */
    public void recordImported()
    {
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#fatalError(com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException)
     */
    public void fatalError( CSVToolException e )
    {
        TaskLogHandler logHandler = getLogHandler();
        TaskErrorHandler errorHandler = getErrorHandler();
        
        // Level 3 marks a fatal error. error, warning and message below use 2, 1 and 0, each
        // paired with the matching ClassifiedError level.
        logHandler.log( 3, e.getMessage() );
        errorHandler.error( new ClassifiedError(
            ClassifiedError.LEVEL_FATAL_ERROR, e ) );
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#error(com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException)
     */
    public void error( CSVToolException e )
    {
        TaskLogHandler logHandler = getLogHandler();
        TaskErrorHandler errorHandler = getErrorHandler();
        
        logHandler.log( 2, e.getMessage() );
        errorHandler.error( new ClassifiedError(
            ClassifiedError.LEVEL_ERROR, e ) );
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#warning(com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException)
     */
    public void warning( CSVToolException e )
    {
        TaskLogHandler logHandler = getLogHandler();
        TaskErrorHandler errorHandler = getErrorHandler();
        
        logHandler.log( 1, e.getMessage() );
        errorHandler.error( new ClassifiedError(
            ClassifiedError.LEVEL_WARNING, e ) );
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#message(com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException)
     */
    public void message( CSVToolException e )
    {
        TaskLogHandler logHandler = getLogHandler();
        TaskErrorHandler errorHandler = getErrorHandler();
        
        logHandler.log( 0, e.getMessage() );
        errorHandler.error( new ClassifiedError(
            ClassifiedError.LEVEL_MESSAGE, e ) );
        checkCanceled();
    }
    
    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolHandler#getOwnerComponent()
     */
    public Component getOwnerComponent()
    {
        // Returns null, so the tool is given no owner component.
        return null;
    }
    
    /**
     * The exception is thrown with no throws clause, so it is unchecked. It unwinds out of the
     * callback, through the tool's export or import call, and out of performTask.
     */
    private void checkCanceled()
    {
        // キャンセルされていないかチェックして、キャンセルされていた場合は例外発行
        if( isCanceled() )
            throw new TaskCanceledException();
    }
}
