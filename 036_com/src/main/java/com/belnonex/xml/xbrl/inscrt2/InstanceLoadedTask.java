/*
 * Runs once an instance has been loaded into the creator referenced through owner. It first resets
 * the task display. If the creator's extension rejects the instance, it tears the editor down.
 * Otherwise it records the instance's path and notifies model listeners.
 */
package com.belnonex.xml.xbrl.inscrt2;

import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import javax.swing.SwingUtilities;

class InstanceLoadedTask implements Runnable {

    private final Instance instance;
    private final InstanceCreator$10 owner;

    InstanceLoadedTask(InstanceCreator$10 owner, Instance instance) {
        this.owner = owner;
        this.instance = instance;
    }

    public void run() {
        InstanceCreator.getEditFeature(owner.creator).cleanTask();
        // A null extension accepts every instance, and only an explicit false from
        // newInstanceCreated triggers removal.
        if (owner.creator.extension != null
                && !owner.creator.extension.newInstanceCreated(owner.creator,
                        instance)) {
            // The teardown is posted to the event dispatch thread, and the method returns before
            // any path or event is set.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    InstanceCreator.getEditFeature(owner.creator).cleanTask();
                    owner.creator.getParent().removeEditor(owner.creator);
                    owner.support.undoMap();
                }
            });
            return;
        }
        // The system id is unescaped before it is stored, so the displayed name refreshed next
        // shows the readable path.
        InstanceCreator.setCurrentFilePath(owner.creator,
                URIUtils.getUnescapedSystemId(instance
                        .getSystemId()));
        InstanceCreator.refreshDisplayName(owner.creator);
        owner.support.checkAppliedURIMap();
        // INSTANCE_LOADED always precedes INSTANCE_LOAD_COMPLETED, so listeners can rely on that
        // order.
        owner.creator.getModelEventManager().dispatchModelEvent(owner.creator,
                InstanceCreator.getInstanceModel(owner.creator),
                InstanceModel.INSTANCE_LOADED);
        owner.creator.getModelEventManager().dispatchModelEvent(owner.creator,
                InstanceCreator.getInstanceModel(owner.creator),
                InstanceModel.INSTANCE_LOAD_COMPLETED);
    }
}
