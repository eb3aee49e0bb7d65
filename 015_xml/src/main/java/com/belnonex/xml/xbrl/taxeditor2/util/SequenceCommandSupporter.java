/*
 * Tracks how deeply command sequences are nested, using model events, and calls the executor's
 * sequenceEnded once when the outermost sequence closes. A start event raises the depth and an end
 * event lowers it. An end event at depth zero is ignored, so the count never goes negative.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.SequenceCommandModel;

public class SequenceCommandSupporter implements ModelEventListener {

    private SequenceCommandExecutor executor;
    private int nestingDepth = 0;
    
    public SequenceCommandSupporter() {
    }

    public void setExecutor(SequenceCommandExecutor executor) {
        this.executor = executor;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object, com.belnonex.xml.xbrl.framework.common.model.Model, com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
     */
    public void eventOccurred(Object source, Model sourceModel, ModelEventType eventType) {
        if(eventType.isEventTypeSupported(SequenceCommandModel.SEQUENCE_STARTED)) {
            nestingDepth++;
        } else if(eventType.isEventTypeSupported(SequenceCommandModel.SEQUENCE_ENDED)) {
            if(nestingDepth > 0) {
                nestingDepth--;
                // Example: start, start, end, end calls sequenceEnded only on the second end.
                if(nestingDepth == 0) {
                    // Without an executor the depth is still tracked, but no call is made.
                    if(executor != null) {
                        executor.sequenceEnded();
                    }
                }
            }
        }
    }
    
    /**
     * True before any sequence has started as well as after all have closed.
     */
    public boolean isSequenceEnded() {
        return nestingDepth == 0;
    }
}
