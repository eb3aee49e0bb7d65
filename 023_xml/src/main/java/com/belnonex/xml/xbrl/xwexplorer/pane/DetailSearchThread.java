/*
 * Runs one detail search task off the Swing event thread and hands its outcome back to the search
 * pane on the event thread. The whole run holds the editor's monitor, so threads that lock the
 * same editor run one after another. After the task finishes, its collected system ids are shown.
 * If it fails, the pane reports the error and the URI mapping is undone.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.xwexplorer.task.DetailSearchTask;

import javax.swing.SwingUtilities;

class DetailSearchThread extends Thread {

	/**
	 * Each field is set once by the constructor and is only read in run.
	 */
	private final XWandExplorerSearchPane searchPane;
	private final Editor editor;
	private final DetailSearchTask searchTask;
	private final URIMapSupport uriMapSupport;
	
	/**
	 * Constructor of DetailSearchThread
	 * @param searchPane Search Pane
	 * @param editor Editor
	 * @param searchTask DetailSearchTask
	 * @param uriMapSupport URIMapSupport
	 */
	DetailSearchThread(XWandExplorerSearchPane searchPane, final Editor editor, DetailSearchTask searchTask,
			URIMapSupport uriMapSupport) {
		this.searchPane = searchPane;
		this.editor = editor;
		this.searchTask = searchTask;
		this.uriMapSupport = uriMapSupport;
	}
	
	/**
	 * Run the thread
	 */
	public void run() {
		synchronized(editor){
			try{
				// Must run before startAndWait, so the task is set up with this editor before it
				// starts.
				TEUtils.setHandlers(editor, searchTask);
				// Blocks this worker thread until the task ends. An exception here skips the
				// success path and goes to the catch block.
				searchTask.startAndWait();
				// Read on this thread, so the Runnable gets the final result set rather than
				// asking the task again later.
				final String[] targetSystemIds = searchTask.getTargetSystemIds();						
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						if(targetSystemIds != null){
							XWandExplorerSearchPane.triggerShowDocuments(searchPane, targetSystemIds);
						}
					}
				});
			}catch(final Exception e){
				// Both the error dialog and undoMap run on the event thread, in that order, after
				// the error is reported.
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						searchPane.processTaskError(e, "xwexplorer.msg.failedToSearchFiles");
						// Undo URIMap
						uriMapSupport.undoMap();
					}
				});
			}
		}
	}

}
