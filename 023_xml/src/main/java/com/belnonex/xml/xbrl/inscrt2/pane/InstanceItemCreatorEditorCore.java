/*
 * Creates a single DefaultInstanceItemCreator in init and wraps it in an InstanceItemCreatorModel.
 * Each time an instance is loaded, that same model object is dispatched with
 * INSTANCE_ITEM_CREATOR_CHANGED, so listeners receive the creator only through events. The pane
 * has no visible component, and clean and repaint do nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.DefaultInstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceItemCreatorModel;
import com.belnonex.xml.xbrl.inscrt2.model.InstanceModel;

import java.awt.Component;

/**
 * インスタンスを作成するInstanceItemCreatorのモデルの変更を行うEditorCoreです。
 * 
 * 
 */
public class InstanceItemCreatorEditorCore extends AbstractEditorPane implements
		ModelEventListener {

	/** ID */
	public static final String ID = "core.instanceitemcreator";

	/** InstanceItemCreatorです。 */
	private InstanceItemCreator itemCreator;

	/** InstanceItemCreatorのモデルです。 */
	private InstanceItemCreatorModel itemCreatorModel;

	/**
	 * コンストラクタです。
	 */
	public InstanceItemCreatorEditorCore() {
	}

	public void clean() {
		// nothing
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

		// InstanceItemCreatorの生成と、対応Modelの生成
		itemCreator = new DefaultInstanceItemCreator();
		itemCreatorModel = new InstanceItemCreatorModel();
		itemCreatorModel.setInstanceItemCreator(itemCreator);

		getParent().getModelEventManager().addModelEventListener(this);
	}

	/**
	 * Only INSTANCE_LOADED triggers a dispatch; other event types are ignored.
	 */
	public void eventOccurred(Object source, Model model, ModelEventType type) {
		if (type.isEventTypeSupported(InstanceModel.INSTANCE_LOADED)) {
			fireItemCreatorChanged();
		}
	}

	private void fireItemCreatorChanged() {
		getParent().getModelEventManager().dispatchModelEvent(this,
				itemCreatorModel, InstanceItemCreatorModel.INSTANCE_ITEM_CREATOR_CHANGED);
	}

	public Component getComponent() {
		return null;
	}

}
