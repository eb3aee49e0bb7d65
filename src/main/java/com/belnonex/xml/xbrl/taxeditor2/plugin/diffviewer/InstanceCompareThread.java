/*
 * Runs as a background thread that compares the instance being edited with one loaded from a
 * system ID. Under a lock on the plugin's editor, it first checks that the edited instance has a
 * taxonomy set with primary schemas. It then loads the other instance through the given load task,
 * checks it the same way, and runs a diff task between the two. The thread reads and writes shared
 * plugin fields (currentInstance, loadedInstance, instanceDiffInfo, swapped, mainDiffProcessor),
 * and the lock serializes it with any other code that locks the same editor object. On success,
 * the event-dispatch thread opens the compared instance and shows the diff window; on any
 * exception, that thread reports the error and undoes the URI mapping.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer;

import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.task.DiffInstanceTask;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.task.LoadInstanceTask;
import com.belnonex.xml.xbrl.xwexplorer.function.XBRLDiffFunction;
import com.belnonex.xml.xbrl.xwexplorer.model.InstanceDiffInfoModel;

import javax.swing.SwingUtilities;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Loads the instance to compare and runs the diff against the instance being edited.
 */
class InstanceCompareThread extends Thread
{
	final LoadInstanceTask loadTask;
	final String systemId;
	final URIMapSupport uriMapSupport;
	final XBRLDiffViewerPlugin plugin;
	
	InstanceCompareThread(XBRLDiffViewerPlugin plugin, LoadInstanceTask loadTask, String systemId, URIMapSupport uriMapSupport)
	{
		this.plugin = plugin;
		this.loadTask = loadTask;
		this.systemId = systemId;
		this.uriMapSupport = uriMapSupport;
	}
	
	public void run()
	{
		synchronized(plugin.editor)
		{
			try{
				// The checks below, the diff and the event-thread callback all use this copied
				// reference.
				plugin.currentInstance = plugin.editingInstance;
				if(plugin.currentInstance==null)
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noInstance"));
				if(plugin.currentInstance.getTaxonomySet()==null)
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				if(plugin.currentInstance.getTaxonomySet().getPrimarySchemas().size()==0)
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));

				// Asks the load task's resolver for a source with a null public ID and falls back
				// to a plain stream on the system ID. Setting the system ID afterwards makes
				// whichever source is used report the requested ID.
				Source source = loadTask.getEntityResolver().resolveInputEntity(null, systemId);
				if(source==null)
					source = new StreamSource(systemId);
				source.setSystemId(systemId);
				loadTask.setSource(source);
				// The handlers are attached before starting, and startAndWait blocks this worker
				// thread until loading ends, so getInstance below sees the result.
				TEUtils.setHandlers(plugin.editor,loadTask);
				loadTask.startAndWait();
				plugin.loadedInstance = loadTask.getInstance();
				if(plugin.loadedInstance==null)
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noInstance"));
				if(plugin.loadedInstance.getTaxonomySet()==null)
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noTaxonomySet"));
				if(plugin.loadedInstance.getTaxonomySet().getPrimarySchemas().size()==0)
					throw new TERuntimeException(MessageCreator.createMessage("taxeditor.msg.noSchemas"));
				// The main processor is cleared and the processors refreshed before the new diff
				// fills them.
				XBRLDiffViewerPlugin.invokeClearDiffProcessor(plugin, plugin.mainDiffProcessor);

				XBRLDiffViewerPlugin.invokeRefreshDiffProcessors(plugin, false);
				
				DiffInstanceTask diffTask;
				// The argument order follows the swapped flag: when swapped, the edited instance
				// goes first and the views are labelled second-then-first; otherwise the loaded
				// instance goes first. Labels and instances must be changed together.
				if(plugin.swapped)
				{
					DiffViewerUtils.setLabelInfo(plugin.mainDiffProcessor,plugin.secondEditorView,plugin.firstEditorView);
					diffTask = new DiffInstanceTask(plugin.mainDiffProcessor, plugin.currentInstance, plugin.loadedInstance);
				}
				else
				{
					DiffViewerUtils.setLabelInfo(plugin.mainDiffProcessor,plugin.firstEditorView,plugin.secondEditorView);
					diffTask = new DiffInstanceTask(plugin.mainDiffProcessor, plugin.loadedInstance, plugin.currentInstance);
				}
				diffTask.setContinuous(true);
				TEUtils.setHandlers(plugin.editor,diffTask);
				diffTask.startAndWait();
				// The diff info is stored in the plugin first because the next call reads it back
				// from plugin.instanceDiffInfo.
				XBRLDiffViewerPlugin.invokeSetInstanceDiffInfo(plugin, diffTask.getInstanceDiffInfo());
				
				XBRLDiffViewerPlugin.invokeCopyRootDiffMaps(plugin, plugin.instanceDiffInfo,plugin.mainDiffProcessor);
				// UI work is deferred to the event-dispatch thread. The runnable reads
				// plugin.instanceDiffInfo and swapped when it runs, which may be after this lock
				// is released.
				SwingUtilities.invokeLater(new Runnable()
						  {
							 public void run()
							 {
								InstanceDiffInfoModel instanceDiffInfoModel =
									new InstanceDiffInfoModel(plugin.instanceDiffInfo,null,plugin.swapped);
								plugin.editor.getModelEventManager().dispatchModelEvent(plugin, instanceDiffInfoModel,
										InstanceDiffInfoModel.INSTANCE_COMPARED);
								
								uriMapSupport.checkAppliedURIMap();
								plugin.openEditorForInstance();
								// The merge type is set just before the diff window is shown, and
								// resetProperties is called right after.
								plugin.setProperty("com.belnonex.xml.xbrl.xwexplorer.function.mergeType",
										XBRLDiffFunction.MERGE_TYPE_UPDATE);
								plugin.showInstanceDiffWindow();
								plugin.resetProperties();
							}
						  });
			}catch(final Exception e){
				SwingUtilities.invokeLater(new Runnable()
						  {
							 public void run()
							 {
								plugin.processTaskError(e, "com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.msg.failedToCompareXbrlObjects");
								uriMapSupport.undoMap();
							 }
						  });
			}
		}
	}
}
