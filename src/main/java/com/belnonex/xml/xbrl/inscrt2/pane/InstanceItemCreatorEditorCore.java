/*
 * Holds a DefaultInstanceItemCreator wrapped in an InstanceItemCreatorModel and announces it to
 * the parent editor. init builds both and registers the pane as a model-event listener. Each later
 * INSTANCE_LOADED event re-dispatches the same model as INSTANCE_ITEM_CREATOR_CHANGED. The pane
 * has no component of its own.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceItemCreatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;

import java.awt.Component;

public class InstanceItemCreatorEditorCore extends AbstractEditorPane
    implements ModelEventListener {
    public static final String ID = "core.instanceitemcreator";

    private InstanceItemCreator creator;
    /**
     * Built once in init and sent on every dispatch; the eventOccurred parameter of the same name
     * hides it there.
     */
    private InstanceItemCreatorModel model;

    public InstanceItemCreatorEditorCore() {
    }

    public void clean() {
    }

    public String getId() {
        return ID;
    }

    public EditorCore newInstance() {
        return new InstanceItemCreatorEditorCore();
    }

    public void repaint() {
    }

    public void init() {
        setDisplayName("Instance Item Creator Setting");

        creator = new DefaultInstanceItemCreator();
        model = new InstanceItemCreatorModel();
        model.setInstanceItemCreator(creator);

        Editor editor = getParent();
        editor.getModelEventManager().addModelEventListener(this);
    }

    public void eventOccurred(Object target, Model model, ModelEventType eventType) {
        if (eventType.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
            // The incoming model is not used; only the event type triggers the dispatch.
            instanceItemCreatorChanged();
        }
    }

    private void instanceItemCreatorChanged() {
        Editor editor = getParent();
        editor.getModelEventManager().dispatchModelEvent(this, model,
                                                         InstanceItemCreatorModel.INSTANCE_ITEM_CREATOR_CHANGED);
    }

    public Component getComponent() {
        return null;
    }
}
