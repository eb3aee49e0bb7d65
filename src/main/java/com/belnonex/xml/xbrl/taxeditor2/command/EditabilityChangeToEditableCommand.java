/*
 * Makes one schema, a schema with its linkbases, or one linkbase editable, and undoes only what it
 * actually added. When nothing was done, execute sets the target field to null, and undo skips
 * null fields. So an item that was already editable beforehand stays editable after undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * @clsdoc	<b>Element のEDITABLE属性を編集するCommand</b><br>
 * 
 */
public class EditabilityChangeToEditableCommand extends EditabilityChangeCommandBase {

	/**
	 * When true, the schema is added and removed as a whole taxonomy instead of as a lone schema;
	 * the linkbase constructor leaves it false.
	 */
	private boolean m_containsLinkbases = false;

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeToEditableCommand(Object source, TaxonomyEditability editability, XMLSchema schema, boolean containsLinkbases) {
		super(source, editability, schema);
		m_containsLinkbases = containsLinkbases;
	}

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeToEditableCommand(Object source, TaxonomyEditability editability, XMLSchema schema) {
		this(source, editability, schema, false);
	}

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeToEditableCommand(Object source, TaxonomyEditability editability, Linkbase linkbase) {
		super(source, editability, linkbase);
	}

	/*
	 *  Command interface methods 
	 */
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		TaxonomyEditability model = m_model.getTaxonomyEditability();
		// A schema that is already editable is left alone and m_schema becomes null, so a schema
		// editable before execute is still editable after undo.
		if (m_schema != null && !model.isEditable(m_schema)) {
			if (m_containsLinkbases)
				model.addEditableTaxonomy(m_schema);
			else
				model.addEditableSchema(m_schema);
		} else
			m_schema = null;

		// The linkbase follows the same rule: if it is already editable, m_linkbase is nulled and
		// undo skips it.
		if (m_linkbase != null && !model.isEditable(m_linkbase))
			model.addEditableLinkbase(m_linkbase);
		else
			m_linkbase = null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		TaxonomyEditability model = m_model.getTaxonomyEditability();
		// Only fields that execute left non-null were changed by it, so only those are reverted.
		if (m_schema != null) {
			if (m_containsLinkbases)
				model.removeEditableTaxonomy(m_schema);
			else
				model.removeEditableSchema(m_schema);
		}

		if (m_linkbase != null)
			model.removeEditableLinkbase(m_linkbase);
	}
}
