/*
 * Loads a set of instance files in the background for a Dashboard. run turns the file names into
 * StreamSources, chooses a formula or a plain load task based on the history, and runs that task
 * synchronously on this thread. On success it writes the results into the dashboard's model and
 * openHistory. Then, on the Swing event thread, it either dispatches the loaded event and applies
 * saved pane settings, or shows an error, undoes the URI mapping and reports failure.
 */
package com.belnonex.xml.xbrl.dashboard;

import com.belnonex.xml.xbrl.dashboard.formula.FormulaResultSet;
import com.belnonex.xml.xbrl.dashboard.history.MultipleInstanceOpenHistory;
import com.belnonex.xml.xbrl.dashboard.model.RootInstanceElementModel;
import com.belnonex.xml.xbrl.dashboard.task.AbstractLoadMultipleInstanceTask;
import com.belnonex.xml.xbrl.dashboard.task.LoadFormulaMultipleInstanceTask;
import com.belnonex.xml.xbrl.dashboard.task.LoadMultipleInstanceTask;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.tool.dimension.instance.MultiInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.awt.Cursor;
import java.io.IOException;
import java.net.UnknownHostException;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * <code>Thread</code> for loading multiple instances.
 */
class MultiInstanceLoadThread extends Thread {

	/**
	 * All inputs are captured once at construction and read only by run.
	 */
	final String taxonomyFilename;
	final String[] instanceFilenames;
	final MultipleInstanceOpenHistory history;
	final ConfigProperties componentProperties; 
	
	final InstanceCreator.StatusHandler handler; 
	final Dashboard dashboard;
	
	MultiInstanceLoadThread(final Dashboard dashboard, final String taxonomyFilename, final String[] intstanceFilenames,
			final MultipleInstanceOpenHistory history, ConfigProperties componentProperties, final InstanceCreator.StatusHandler handler) {
		this.dashboard = dashboard;
		this.taxonomyFilename = taxonomyFilename;
		this.instanceFilenames = intstanceFilenames;
		this.history = history;
		this.componentProperties = componentProperties;
		this.handler = handler; 
	}
	
	
	public void run() {
		// The resolver comes from a URI mapping tied to the dashboard. That mapping is undone only
		// on the failure path.
		URIMapSupport uriMapSupport = new URIMapSupport(dashboard);
		XBRLEntityResolver entityResolver = uriMapSupport.getEntityResolver();
		
		// The taxonomy source stays null when no taxonomy file name was given, and is then passed
		// to LoadMultipleInstanceTask as null.
		StreamSource taxonomy = null;
		
	    if(taxonomyFilename != null && taxonomy==null){
	        taxonomy = new StreamSource(taxonomyFilename);
	    }
		
		// Builds one source per instance file, keeping the order of the file-name array.
		Source[] sources = new Source[instanceFilenames.length];
		for(int i = 0, loop = instanceFilenames.length; i < loop; i++) {
			StreamSource source = null;
			if(source == null) {
				source = new StreamSource(instanceFilenames[i]);
			}
			sources[i] = source;
		}
		
		// A formula taxonomy file name selects the formula task, which receives no taxonomy
		// source. The formula output taxonomy is optional and passed as null when missing.
		final AbstractLoadMultipleInstanceTask inscrt = 
		    (history.getFormulaTaxonomyFilename() != null) 
		       ? new LoadFormulaMultipleInstanceTask(
		    		   dashboard.getComponent(),
		               sources,                                                                       // instance source array
		               new StreamSource(history.getFormulaTaxonomyFilename()),                        // formula taxonomy source
		               ((history.getFormulaOutputTaxonomyFilename() != null) 
		            		   ? ((StreamSource) new StreamSource(history.getFormulaOutputTaxonomyFilename()))
		            		   : null),                         // * formula output taxonomy source (option)
		               history.isMergeFormulaResultsAndFacts())                                       // mergeFormulaResultsAndItemElements
		       : new LoadMultipleInstanceTask(taxonomy,sources);
		
		// setTaskToPanes attaches the console and status handlers before the task starts, so
		// progress appears in those panes.
		inscrt.setThreadPriority(Thread.MIN_PRIORITY);		
		dashboard.setTaskToPanes(inscrt);	
		inscrt.setEntityResolver(entityResolver);
		
		try {
			// Blocks this thread until the task ends; any failure surfaces as an exception whose
			// cause is classified below.
			inscrt.startAndWait();
			
			Instance[] instancesForMerge = inscrt.getInstancesForMerge();
			// the merged root element must be set to the model
			MultiInstanceRootInstanceElement rootInstanceElement = new MultiInstanceRootInstanceElement(instancesForMerge);		
			
			// An existing compare taxonomy set is kept when the task returns none.
			if (inscrt.getTaxonomySet() != null) {
				dashboard.model.setTaxonomySetForCompare(inscrt.getTaxonomySet());
			}
			// The model is written from this worker thread, before the loaded event is queued on
			// the Swing event thread.
			dashboard.model.setRootInstanceElement(rootInstanceElement);
			dashboard.model.setInstancesForIndividualView(inscrt.getInstancesForIndividualView());
			dashboard.model.setFormulaTaxonomySet(inscrt.getFormulaTaxonomySet());
			
			FormulaResultSet formulaResultSet = inscrt.getFormulaResultSet();
			if(formulaResultSet != null) {
				// Formula results are sorted before they are stored and are left unset when the
				// task produced none.
				formulaResultSet.sortFormulaResults();
				dashboard.model.setFormulaResultSet(formulaResultSet);
			}

			// Loading succeeded: update the history.
			String historyTitle = "";
			// The history title is NAME only when the parent has more than one editor factory;
			// otherwise it stays empty.
			if (dashboard.getParent().getEditorFactoryCount() > 1) {
			    historyTitle = Dashboard.NAME;
			}

			// The new history carries no component properties; those given to this thread are
			// applied directly below, and saveOpenHistory fills them later.
			dashboard.openHistory = new MultipleInstanceOpenHistory(Dashboard.ID,
					historyTitle,
					taxonomyFilename,
					instanceFilenames,
					history.getFormulaTaxonomyFilename(),
					history.getFormulaOutputTaxonomyFilename(),
					history.isMergeFormulaResultsAndFacts());

			dashboard.updateTitle(); 
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					dashboard.resetTaskPanes();

					dashboard.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					dashboard.getModelEventManager().dispatchModelEvent(dashboard, dashboard.model, RootInstanceElementModel.ROOT_INSTANCE_ELEMENT_LOADED);

					if(componentProperties != null) {
						dashboard.loadConfigProperties(0, componentProperties);
					}
					
					dashboard.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

					// The status handler is told about success only after the event and the
					// settings have been applied.
					if (handler != null) {
						handler.completed(true);
					}
				}
			});
		}

		catch (Exception e) {
			Throwable cause = e.getCause();

			final String message;
			final int messageType;
			// A cancelled task shows the exception's own message with type 1. An IOException
			// cause, except UnknownHostException, shows a file-not-found message naming the task's
			// current file. Anything else shows the exception message with type 0.
			if (cause instanceof TaskCanceledException) {
				message = e.getMessage();
				messageType = 1;
			}
			else if (cause instanceof IOException && 
					!(cause instanceof UnknownHostException)) {
				message = MessageCreator.createMessage("inscrt.msgFileNotFound", 
						new Object[]{inscrt.getCurrentFile()});
				messageType = 0;
			}
			else {
				message = e.getMessage();
				messageType = 0;
			}
			
			// Copied into final locals so the Runnable below can use them.
			final URIMapSupport support = uriMapSupport;
			final Throwable causeError = cause;
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MessageDialog.showMessageDialog(dashboard.getRootWindow(), message, messageType);
					dashboard.resetTaskPanes();
					support.undoMap();
					
					// With a handler, the caller decides what to do after the failure. Without
					// one, the history is invalidated unless the user cancelled, and the editor is
					// removed either way.
					if (handler != null) {
						handler.completed(false);
					}
					else {
						if (!(causeError instanceof TaskCanceledException)) {
							dashboard.getParent().invalidateOpenHistory(history);
						} 
						dashboard.getParent().removeEditor(dashboard); 
					}
				}
			});
		}
	}

}
