/*
 * Wraps one SequenceCommand as a framework model, so it can pass the model-type checks answered
 * through TYPE. It also declares two event types that mark the start and the end of a sequence.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.command.SequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;

public class SequenceCommandModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType SEQUENCE_STARTED = new ModelEventType();
    public static final ModelEventType SEQUENCE_ENDED = new ModelEventType();

    private final SequenceCommand m_commands;

    public SequenceCommandModel(SequenceCommand commands) {
        // Null is rejected at construction, so getSequenceCommand can never return null.
        if (commands == null) {throw new NullPointerException();}
        m_commands = commands;
    }

    public SequenceCommand getSequenceCommand() {
        return m_commands;
    }

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

}
