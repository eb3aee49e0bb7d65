/*
 * Runs a taxonomy update driven by a versioning report as a task that cannot be canceled. The
 * constructor builds a BaseTaxonomyUpdater from the report and the output folder, and gives it one
 * MyHandler as both progress handler and message handler. MyHandler forwards progress to the
 * task's status handler and messages to its log and error handlers. performTask runs the update
 * and then updateToTaxonomySetSystemIds. Message severities map to log levels from 3 for fatal
 * errors down to 0 for information.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.versioning.ExtensionTaxonomyMapLog;
import com.belnonex.xml.xbrl.versioning.TaxonomyVersioningReport;
import com.belnonex.xml.xbrl.versioning.processor.ProgressEventHandler;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.versioning.processor.taxonomy.BaseTaxonomyUpdater;
import com.belnonex.xml.xbrl.versioning.processor.taxonomy.BaseTaxonomyUpdaterErrorMessageEventHandler;
import com.belnonex.xml.xbrl.versioning.processor.taxonomy.BaseTaxonomyUpdaterException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Update task class for xbrl taxonomy.
 * This task doesn't allow task cancel.
 */
public class BaseTaxonomyUpdateTask extends UpdateTaskBase
{
    /**
     * Protected so subclasses can run it and replace its message handler after this constructor
     * has installed MyHandler.
     */
    protected final BaseTaxonomyUpdater m_taxUpdater;

    /**
     * Loads the resource bundle when the class loads, so the task name key resolves in the
     * constructor.
     */
    static
    {
        MessageCreator.addResourceBundle( DTSUpdaterResourceKeys.RESOURCE_NAME,
                DTSUpdaterResourceKeys.class.getClassLoader() );
    }

    /**
     * Constructor.
     * @param vRep {@link TaxonomyVersioningReport}
     * @param outputFolder
     * @param schemaFiles taxonomy schema files for update
     * @param linkbaseFiles linkbase files for update
     */
    public BaseTaxonomyUpdateTask( TaxonomyVersioningReport vRep,
                                   String outputFolder,
                                   String[] schemaFiles, String[] linkbaseFiles )
    {
        super( schemaFiles, linkbaseFiles );
        // The null check comes after super because super must be the first statement, so the
        // schema and linkbase arrays reach the base before a null report throws.
        if( vRep == null ) throw new NullPointerException();
        m_taxUpdater = new BaseTaxonomyUpdater( vRep );
        // One handler instance serves as both progress handler and message handler, so all updater
        // output reaches this task's handlers.
        MyHandler handler = new MyHandler();
        m_taxUpdater.setProgressEventHanlder( handler );
        m_taxUpdater.setErrorMessageEventHandler( handler );
        m_taxUpdater.setOutputFolder( outputFolder );
        super.setCancelable( false );
        super.setName( MessageCreator.createMessage( "com.belnonex.xml.xbrl.versioning.processor.menu.updateTaxonomy" ) );
    }

    /**
     * {@link TaxonomyVersioningReport}
     * @return taxonomy versioning report
     */
    public final TaxonomyVersioningReport getTaxonomyVersioningReport()
    {
        return m_taxUpdater.getTaxonomyVersioningReport();
    }

    /**
     * Mapping information for updating taxonomy.
     * @return log
     */
    public final ExtensionTaxonomyMapLog getTaxonomyMapLog()
    {
        return m_taxUpdater.getExtensionTaxonomyMapLog();
    }

    public TaxonomySet getToTaxonomySet()
    {
        TaxonomyVersioningReport vRep = getTaxonomyVersioningReport();
        // Read from the report held by the updater.
        return vRep.getToTaxononomySet();
    }

	/**
	 * Updates the taxonomy, then the system ids of the to-taxonomy set.
	 */
	@Override
	protected void performTask() throws TaskCanceledException, Exception {

		// If update throws, the system id step is skipped and the exception leaves performTask.
		m_taxUpdater.update();
		updateToTaxonomySetSystemIds();
	}

    /**
     * Binds updater callbacks to the task's status, log and error handlers; each callback checks
     * whether each handler is missing and skips the missing ones.
     */
    private class MyHandler implements ProgressEventHandler, BaseTaxonomyUpdaterErrorMessageEventHandler
    {
        public MyHandler()
        {
            //do nothing
        }

        public void process( int value, String status )
        {
            // Without a status handler the progress is dropped; otherwise the value is set before
            // the status text.
            if( BaseTaxonomyUpdateTask.this.getStatusHandler() == null ) return;
            BaseTaxonomyUpdateTask.this.getStatusHandler().setProgressValue( value );
            BaseTaxonomyUpdateTask.this.getStatusHandler().setCurrentStatus( status );
        }

        /**
         * {@inheritDoc}
         */
        public void fatalError( BaseTaxonomyUpdaterException ex )
        {
            if( BaseTaxonomyUpdateTask.this.getLogHandler() != null )
            {
                // Fatal errors are logged at level 3 and also sent to the error handler as
                // LEVEL_FATAL_ERROR.
                BaseTaxonomyUpdateTask.this.getLogHandler().log( 3, ex.getMessage() );
           }
            if( BaseTaxonomyUpdateTask.this.getErrorHandler() != null )
                BaseTaxonomyUpdateTask.this.getErrorHandler().error(
                    new ClassifiedError( ClassifiedError.LEVEL_FATAL_ERROR, ex ) );
        }

        /**
         * {@inheritDoc}
         */
        public void error( BaseTaxonomyUpdaterException ex )
        {
            // Errors are logged at level 2 and reported as LEVEL_ERROR.
            if( BaseTaxonomyUpdateTask.this.getLogHandler() != null )
                BaseTaxonomyUpdateTask.this.getLogHandler().log( 2, ex.getMessage() );
            if( BaseTaxonomyUpdateTask.this.getErrorHandler() != null )
                BaseTaxonomyUpdateTask.this.getErrorHandler().error( new ClassifiedError( ClassifiedError.LEVEL_ERROR, ex ) );
        }

        /**
         * {@inheritDoc}
         */
        public void warning( BaseTaxonomyUpdaterException ex )
        {
            // Warnings are logged at level 1 and reported as LEVEL_WARNING.
            if( BaseTaxonomyUpdateTask.this.getLogHandler() != null )
                BaseTaxonomyUpdateTask.this.getLogHandler().log( 1, ex.getMessage() );
            if( BaseTaxonomyUpdateTask.this.getErrorHandler() != null )
                BaseTaxonomyUpdateTask.this.getErrorHandler().error( new ClassifiedError( ClassifiedError.LEVEL_WARNING, ex ) );
        }

        /**
         * {@inheritDoc}
         */
        public void information( BaseTaxonomyUpdaterException info )
        {
            // Information is logged at level 0 only; the error handler is not called.
            if( BaseTaxonomyUpdateTask.this.getLogHandler() != null )
                BaseTaxonomyUpdateTask.this.getLogHandler().log( 0, info.getMessage() );
        }
    }
}
