/*
 * Runs once an instance has been read, deciding whether the editor keeps it. With no extension, or
 * one whose newInstanceCreated accepts the instance, it records the file path, refreshes the
 * display name, checks the URI map and dispatches INSTANCE_LOADED followed by
 * INSTANCE_LOAD_COMPLETED. Otherwise it queues work on the Swing event thread to clean up, remove
 * the editor from its parent and undo the URI map.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.swing.SwingUtilities;

class InstanceLoadTask implements Runnable {
	private final InstanceCreatorState state;
	private final Instance instance;

	InstanceLoadTask(InstanceCreatorState state, Instance instance) {
		this.state = state;
		this.instance = instance;
	}

	public void run() {
		// Runs before the extension is consulted, so it applies in both branches; the rejection
		// branch calls it again later on the event thread.
		InstanceCreator.getEditFeature(getInstanceCreator()).cleanTask();
		
		if (getInstanceCreator().extension == null || 
				getInstanceCreator().extension.newInstanceCreated(getInstanceCreator(), instance))
		{
			InstanceCreator.setCurrentFilePath(getInstanceCreator(), 
					URIUtils.getUnescapedSystemId(instance.getSystemId()));
			InstanceCreator.updateDisplayName(getInstanceCreator());
			getUriMapHandler().checkAppliedURIMap();
			// Listeners always receive INSTANCE_LOADED before INSTANCE_LOAD_COMPLETED.
			getInstanceCreator().getModelEventManager().dispatchModelEvent(
					getInstanceCreator(),
					InstanceCreator.getModel(getInstanceCreator()),
					InstanceModel.INSTANCE_LOADED);
			getInstanceCreator().getModelEventManager().dispatchModelEvent(
					getInstanceCreator(),
					InstanceCreator.getModel(getInstanceCreator()),
					InstanceModel.INSTANCE_LOAD_COMPLETED);
		} else {
			// 拡張機能が新規インスタンスを拒否した場合は、エディタを閉じてURIマップを元に戻す
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					InstanceCreator.getEditFeature(getInstanceCreator()).cleanTask();
					getInstanceCreator().getParent().removeEditor(getInstanceCreator());
					getUriMapHandler().undoMap();
				}
			});
		}
	}
	
	/**
	 * Both accessors read through the shared state on every call instead of keeping their own
	 * field.
	 */
	private InstanceCreator getInstanceCreator() {
		return InstanceCreatorState.getInstanceCreator(state);
	}
	
	private URIMapHandler getUriMapHandler() {
		return InstanceCreatorState.getUriMapHandler(state);
	}
}
