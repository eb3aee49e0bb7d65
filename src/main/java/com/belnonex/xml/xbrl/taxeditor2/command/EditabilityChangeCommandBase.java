/*
 * Shared base for commands that change a taxonomy's editability settings. Each instance wraps the
 * given TaxonomyEditability in a new TaxonomyEditabilityModel and targets either one schema or one
 * linkbase, depending on the constructor used. Subclasses supply execute and undo, which read and
 * change the editability through m_model. This base fixes the source, model, event types and
 * description that callers read from the command.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * @clsdoc	<b>Element のEDITABLE属性を編集するCommand のベースクラス</b><br>
 * 
 */
public abstract class EditabilityChangeCommandBase implements Command {

	/**
	 * Caller-supplied origin of the command, returned unchanged by getSource.
	 */
	protected Object m_source;
	protected TaxonomyEditabilityModel m_model;
	/**
	 * Each constructor sets only one of m_schema and m_linkbase and leaves the other null;
	 * subclasses treat null as nothing to change.
	 */
	protected XMLSchema m_schema;
	protected Linkbase m_linkbase;

	static {
		// Registers the resource bundle when the class is loaded, so getDescription can resolve
		// its message key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeCommandBase(
		Object source,
		TaxonomyEditability editability,
		XMLSchema schema) {
		m_source = source;
		m_model = new TaxonomyEditabilityModel(editability);
		m_schema = schema;
	}

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeCommandBase(
		Object source,
		TaxonomyEditability editability,
		Linkbase linkbase) {
		m_source = source;
		m_model = new TaxonomyEditabilityModel(editability);
		m_linkbase = linkbase;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getSource()
	 */
	public Object getSource() {
		return m_source;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getModel()
	 */
	public Model getModel() {
		return m_model;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		// Execute and undo report the same event type, so listeners react the same way in both
		// directions.
		return TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return TaxonomyEditabilityModel.TAXONOMY_EDITABILITY_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.changeEditability");
	}

}
