/*
 * Updates an instance together with its base taxonomy, as a task that cannot be canceled.
 * performTask first runs the inherited taxonomy updater and ignores any
 * BaseTaxonomyUpdaterException it throws. It then builds an InstanceUpdater from the instance and
 * from the result of update(true) on the taxonomy report, writes to the same output folder and
 * finishes with updateToTaxonomySetSystemIds. The instance updater exists only after performTask
 * reaches that point, so the getters return null before then. Fatal taxonomy errors are downgraded
 * to errors by a wrapper around the inherited handler, while instance messages go through this
 * class's own MyHandler.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.versioning.InstanceMapLog;
import com.belnonex.xml.xbrl.versioning.InstanceVersioningReport;
import com.belnonex.xml.xbrl.versioning.TaxonomyVersioningReport;
import com.belnonex.xml.xbrl.versioning.processor.ProgressEventHandler;
import com.belnonex.xml.xbrl.versioning.processor.instance.InstanceUpdater;
import com.belnonex.xml.xbrl.versioning.processor.instance.InstanceUpdaterErrorMessageEventHandler;
import com.belnonex.xml.xbrl.versioning.processor.instance.InstanceUpdaterException;
import com.belnonex.xml.xbrl.versioning.processor.taxonomy.BaseTaxonomyUpdaterErrorMessageEventHandler;
import com.belnonex.xml.xbrl.versioning.processor.taxonomy.BaseTaxonomyUpdaterException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * Update task class for xbrl instance and taxonomy.
 */
public class InstanceAndBaseTaxonomyUpdateTask extends BaseTaxonomyUpdateTask
{
    protected final Instance m_fromInstance;
    /**
     * Null until performTask creates it; the getters below rely on that.
     */
    private InstanceUpdater m_insUpdater;

    /**
     * Constructor.
     * @param ins instance for update
     * @param vRep Versioning Report
     * @param outputFolder
     * @param schemaFiles update schemaFiles for taxonomy
     * @param linkbaseFiles update linkbaseFiles for taxonomy
     */
	public InstanceAndBaseTaxonomyUpdateTask(Instance ins, TaxonomyVersioningReport vRep, String outputFolder,
			String[] schemaFiles, String[] linkbaseFiles) {
		super(vRep, outputFolder, schemaFiles, linkbaseFiles);
        // This must follow super, which installed the base handler; that handler is fetched and
        // wrapped, so taxonomy messages still reach it but fatal errors arrive as errors.
        m_taxUpdater.setErrorMessageEventHandler( new MyErrorMessageEventHandlerWrapper( m_taxUpdater.getErrorMessageEventHandler() ) );
        // A null instance throws only after the base constructor has built the taxonomy updater.
        if( ins == null ) throw new NullPointerException();
        m_fromInstance = ins;
        super.setCancelable( false );
        // Replaces the name set by the base constructor; cancelable stays false.
        super.setName( MessageCreator.createMessage( "com.belnonex.xml.xbrl.versioning.processor.menu.updateInstanceAndTaxonomy" ) );
		
	}

    /**
     * {@link InstanceVersioningReport}
     * @return instance versioning report
     */
    public InstanceVersioningReport getInstanceVersioningReport()
    {
        // Null until performTask has created the instance updater.
        return (m_insUpdater != null) ? m_insUpdater.getInstanceVersioningReport() : null;
    }

    public InstanceMapLog getInstanceMapLog()
    {
        return (m_insUpdater != null) ? m_insUpdater.getInstanceMapLog() : null;
    }

    /**
     * Overrides the base version by reading the set through the instance report, so it returns
     * null until performTask has created the instance updater.
     */
    public TaxonomySet getToTaxonomySet()
    {
        InstanceVersioningReport vRep = getInstanceVersioningReport();
        return (vRep != null) ? vRep.getTaxonomyVersioningReport().getToTaxononomySet() : null;
    }
	
	@Override
	protected void performTask() throws TaskCanceledException, Exception {
		 // Only BaseTaxonomyUpdaterException is caught; any other exception leaves performTask
		 // before the instance step.
		 try
	        {
	            m_taxUpdater.update();
	        }
	        catch( BaseTaxonomyUpdaterException ignore )
	        {
	            // the instance is updated even if the taxonomy update fails
	        };
	        // The instance updater works from the result of update(true) on the taxonomy report,
	        // which is read after the taxonomy step whether or not that step failed.
	        m_insUpdater = new InstanceUpdater(
	                m_fromInstance, m_taxUpdater.getTaxonomyVersioningReport().update( true ) );
	        // A new handler on each run binds instance progress and messages to this task's
	        // handlers.
	        MyHandler insUpdaterHandler = new MyHandler();
	        m_insUpdater.setProgressEventHanlder( insUpdaterHandler );
	        m_insUpdater.setErrorMessageEventHandler( insUpdaterHandler );
	        // Instance output goes to the folder the taxonomy updater was given.
	        m_insUpdater.setOutputFolder( m_taxUpdater.getOutputFolder() );
	        m_insUpdater.update();
	        // Runs only when the instance update returns normally.
	        updateToTaxonomySetSystemIds();
		
	}
	
    /**
     * Passes taxonomy update messages on, reporting fatal errors as errors.
     */
    public class MyErrorMessageEventHandlerWrapper implements BaseTaxonomyUpdaterErrorMessageEventHandler
    {
        /**
         * May be null, in which case each method drops the message.
         */
        private BaseTaxonomyUpdaterErrorMessageEventHandler m_handler;
        public MyErrorMessageEventHandlerWrapper( BaseTaxonomyUpdaterErrorMessageEventHandler handler )
        {
            m_handler = handler;
        }

        /**
         * {@inheritDoc}
         */
        public void error( BaseTaxonomyUpdaterException error )
        {
            if( m_handler != null ) m_handler.error( error );
        }

        /**
         * {@inheritDoc}
         */
        public void fatalError( BaseTaxonomyUpdaterException error )
        {
            // Passed on through error, so with the base task's handler a fatal taxonomy message is
            // logged at level 2 and reported as LEVEL_ERROR, instead of level 3 and
            // LEVEL_FATAL_ERROR.
            if( m_handler != null ) m_handler.error( error );
        }

        /**
         * {@inheritDoc}
         */
        public void information( BaseTaxonomyUpdaterException info )
        {
            if( m_handler != null ) m_handler.information( info );
        }

        /**
         * {@inheritDoc}
         */
        public void warning( BaseTaxonomyUpdaterException warning )
        {
            if( m_handler != null ) m_handler.warning( warning );
        }
    }

    /**
     * Uses the same mapping as the base task's handler but for instance updater messages: levels
     * 3, 2, 1 and 0 for fatal error, error, warning and information.
     */
    private class MyHandler implements ProgressEventHandler, InstanceUpdaterErrorMessageEventHandler
    {
        public MyHandler()
        {
            //do nothing
        }

        public void process( int value, String status )
        {
            // Without a status handler the progress is dropped; otherwise the value is set before
            // the status text.
            if( InstanceAndBaseTaxonomyUpdateTask.this.getStatusHandler() == null ) return;
            InstanceAndBaseTaxonomyUpdateTask.this.getStatusHandler().setProgressValue( value );
            InstanceAndBaseTaxonomyUpdateTask.this.getStatusHandler().setCurrentStatus( status );
        }

        /**
         * {@inheritDoc}
         */
        public void fatalError( InstanceUpdaterException ex )
        {
            if( InstanceAndBaseTaxonomyUpdateTask.this.getLogHandler() != null )
            {
                // Logged at level 3 and reported as LEVEL_FATAL_ERROR.
                InstanceAndBaseTaxonomyUpdateTask.this.getLogHandler().log( 3, ex.getMessage() );
           }
            if( InstanceAndBaseTaxonomyUpdateTask.this.getErrorHandler() != null )
                InstanceAndBaseTaxonomyUpdateTask.this.getErrorHandler().error(
                    new ClassifiedError( ClassifiedError.LEVEL_FATAL_ERROR, ex ) );
        }

        /**
         * {@inheritDoc}
         */
        public void error( InstanceUpdaterException ex )
        {
            // Logged at level 2 and reported as LEVEL_ERROR.
            if( InstanceAndBaseTaxonomyUpdateTask.this.getLogHandler() != null )
                InstanceAndBaseTaxonomyUpdateTask.this.getLogHandler().log( 2, ex.getMessage() );
            if( InstanceAndBaseTaxonomyUpdateTask.this.getErrorHandler() != null )
                InstanceAndBaseTaxonomyUpdateTask.this.getErrorHandler().error( new ClassifiedError( ClassifiedError.LEVEL_ERROR, ex ) );
        }

        /**
         * {@inheritDoc}
         */
        public void warning( InstanceUpdaterException ex )
        {
            // Logged at level 1 and reported as LEVEL_WARNING.
            if( InstanceAndBaseTaxonomyUpdateTask.this.getLogHandler() != null )
                InstanceAndBaseTaxonomyUpdateTask.this.getLogHandler().log( 1, ex.getMessage() );
            if( InstanceAndBaseTaxonomyUpdateTask.this.getErrorHandler() != null )
                InstanceAndBaseTaxonomyUpdateTask.this.getErrorHandler().error( new ClassifiedError( ClassifiedError.LEVEL_WARNING, ex ) );
        }

        /**
         * {@inheritDoc}
         */
        public void information( InstanceUpdaterException info )
        {
            // only logged; the error handler isn't notified
            if( InstanceAndBaseTaxonomyUpdateTask.this.getLogHandler() != null )
                InstanceAndBaseTaxonomyUpdateTask.this.getLogHandler().log( 0, info.getMessage() );
        }
    }

}
