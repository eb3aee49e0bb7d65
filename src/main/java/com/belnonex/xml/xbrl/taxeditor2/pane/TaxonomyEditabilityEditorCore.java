/*
 * Keeps one editability object for the parent editor, stored as its TaxonomyEditabilityModel
 * property, and has no user interface. At init it reuses an existing property or creates and
 * stores a new one. It then applies the current file option and subscribes to model events. Each
 * file option change copies the remote-file editability flag into the shared object. An
 * editability-changed event is dispatched only when remote files become non-editable.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventListener;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.FileOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;

import java.awt.Component;

public class TaxonomyEditabilityEditorCore extends AbstractEditorPane implements
		ModelEventListener {
	public static final String ID = "core.taxonomyeditability";

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * The same object held by the parent's property, so changes made here are seen by any other
	 * holder of that property.
	 */
	private TaxonomyEditability m_editability;

	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new TaxonomyEditabilityEditorCore();
	}

	public void repaint() {
		// do nothing.
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.EditorCore#init()
	 */
	public void init() {
		setDisplayName(MessageCreator.createMessage("taxeditor.pane.taxonomyEditabilityTitle"));

		Editor parent = getParent();
		parent.getModelEventManager().addModelEventListener(this);

		// An existing property is reused so that every core sharing the parent works on one
		// editability object. Otherwise a new one is created and published.
		if (parent.getProperty(TaxonomyEditabilityModel.TYPE) != null) {
			TaxonomyEditabilityModel editabilityModel = (TaxonomyEditabilityModel) parent
					.getProperty(TaxonomyEditabilityModel.TYPE);

			m_editability = editabilityModel.getTaxonomyEditability();
		} else {
			m_editability = new TaxonomyEditability();

			TaxonomyEditabilityModel editabilityModel = new TaxonomyEditabilityModel(
					m_editability);
			parent.setProperty(TaxonomyEditabilityModel.TYPE, editabilityModel);
		}

		FileOptionModel fileOption = (FileOptionModel) parent
				.getOptionManager().getOptionModel(FileOptionModel.TYPE);

		// Without a file option model the remote-file flag keeps its initial value until an option
		// change event arrives.
		if (fileOption != null) {
			fileOptionUpdated(fileOption);
		}
	}

	private void fileOptionUpdated(FileOptionModel fileOption) {
		// The flag is always updated, but only a change to non-editable is announced. Turning it
		// on is applied without an event.
		m_editability.setRemoteFileEditable(fileOption.isRemoteFileEditable());

		if (!fileOption.isRemoteFileEditable()) {
			TaxonomyEditabilityModel editabilityModel = new TaxonomyEditabilityModel(m_editability);
			getParent().getModelEventManager().dispatchModelEvent(
					this,
					editabilityModel, 
					TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.model.ModelEventListener#eventOccurred(java.lang.Object,
	 *      com.belnonex.xml.xbrl.framework.common.model.Model,
	 *      com.belnonex.xml.xbrl.framework.common.model.ModelEventType)
	 */
	public void eventOccurred(Object src, Model model, ModelEventType eventType) {
		if (eventType.isEventTypeSupported(TaxonomySetModel.TAXONOMY_LOADED)) {
		} else if (eventType
				.isEventTypeSupported(TaxonomySetModel.TAXONOMY_IMPORTED)) {

		}

		// The model of a file-option event is cast directly to FileOptionModel and applied like
		// the option read at init.
		if (eventType.isEventTypeSupported(FileOptionModel.OPTION_FILE_CHANGED)) {
			fileOptionUpdated((FileOptionModel) model);
		}
	}

	/**
	 * If this editor pane has its own UI, then return the resource the UI
	 * belongs to. otherwise return <code>null</code>.
	 * 
	 * @return the resource of UI of this editor pane.
	 */
	public Component getComponent() {
		// No component: this core has no user interface.
		return null;
	}

}
