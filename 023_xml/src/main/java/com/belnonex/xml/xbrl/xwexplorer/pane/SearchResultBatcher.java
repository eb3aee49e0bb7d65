/*
 * Listens to a running detail search and refreshes the pane with partial results while the search
 * is still going, so the user does not wait for the whole search to end. It refreshes only after
 * enough results have been seen, which keeps the event thread from redrawing on every hit. Each
 * refresh asks the task for its current target ids on the event thread.
 */
package com.belnonex.xml.xbrl.xwexplorer.pane;

import com.belnonex.xml.xbrl.xwexplorer.task.DetailSearchTask;

import javax.swing.SwingUtilities;

class SearchResultBatcher implements DetailSearchTask.SearchResultListener {
	
	private final XWandExplorerSearchPane searchPane;
	private final DetailSearchTask searchTask;
	/**
	 * Minimum number of accepted hits since the last refresh before the 200 threshold can trigger
	 * one.
	 */
	private final int batchSize = 10;
	private final int userBatchSize = 200;
	/**
	 * Past this many counted results, a refresh happens even without enough accepted hits.
	 */
	private final int userBatchSizeLarge = 500;
	
	/**
	 * Counts accepted and not-accepted results since the last refresh.
	 */
	private int acceptedCount;
	/**
	 * Counts only accepted results since the last refresh.
	 */
	private int batchCount;
	
	/**
	 * Constructor of SearchResultBatcher
	 * @param searchPane Search Pane
	 * @param searchTask DetailSearchTask
	 */
	SearchResultBatcher(XWandExplorerSearchPane searchPane, DetailSearchTask searchTask) {
		this.searchPane = searchPane;
		this.searchTask = searchTask;
		this.acceptedCount = 0;
		this.batchCount = 0;
	}

	/** 
	 * IF for accepted case
	 * @see com.belnonex.xml.xbrl.xwexplorer.task.DetailSearchTask.SearchResultListener#accepted(short, java.lang.String)
	 */
	public void accepted(short documentType, String systemId) {
		++acceptedCount;
		++batchCount;
		
		// Example: 195 non-matching results and then 10 matches give acceptedCount 205 and
		// batchCount 10, so a refresh is queued. 500 non-matching results alone never reach here,
		// because each one returns from notAccepted.
		if((acceptedCount >= userBatchSizeLarge)
				|| (acceptedCount >= userBatchSize && batchCount >= batchSize)){
			SwingUtilities.invokeLater(new Runnable(){
				public void run() {
					String[] targetSystemIds = searchTask.getTargetSystemIds();
					if(targetSystemIds != null){
						XWandExplorerSearchPane.triggerShowDocuments(searchPane, targetSystemIds);
					}
				}
			});
			// Both counters reset after each queued refresh, so the thresholds measure results
			// since the last one.
			acceptedCount = 0;
			batchCount = 0;
		}
	}

	/** 
	 * IF for not accepted case
	 * @see com.belnonex.xml.xbrl.xwexplorer.task.DetailSearchTask.SearchResultListener#notAccepted(short, java.lang.String)
	 */
	public void notAccepted(short documentType, String systemId) {
		// Non-matching results advance the shared count but not batchCount, so they alone never
		// queue a refresh.
		++acceptedCount;
	}

}
