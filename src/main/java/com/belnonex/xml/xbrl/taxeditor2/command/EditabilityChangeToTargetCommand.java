/*
 * Makes one schema or one linkbase the sole target for a given class; linkbase targets are also
 * keyed by link type and language. execute removes every current target, records each one in
 * m_oldDocList, then adds the new document. undo removes the new document and adds the recorded
 * ones back. If the document is already a target, execute changes nothing and nulls its field, so
 * undo does nothing for it.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * @clsdoc	<b>Element のTARGET属性を編集するCommand</b><br>
 * 
 */
public class EditabilityChangeToTargetCommand extends EditabilityChangeCommandBase {

	/**
	 * Key for the target lists; Object.class when a constructor is given no class.
	 */
	private Class	m_class;
	private short					m_linkType;
	/**
	 * Language key for linkbase targets; null when the command is built from a linkbase alone.
	 */
	private String					m_lang;

	/**
	 * Targets removed by execute, shared by the schema and linkbase paths. Each constructor sets
	 * only one of those, so the list holds one kind of document, which the casts in undo rely on.
	 */
	private List	m_oldDocList = new ArrayList();

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeToTargetCommand(
		Object source,
		TaxonomyEditability editability,
		XMLSchema schema) {
		this(source, editability, schema, Object.class);
	}

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeToTargetCommand(
		Object source,
		TaxonomyEditability editability,
		XMLSchema schema,
		Class targetClass) {
		super(source, editability, schema);
		m_class = targetClass;
	}

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeToTargetCommand(
		Object source,
		TaxonomyEditability editability,
		Linkbase linkbase) {
		// The link type is read from the linkbase itself and the language key is left null.
		this(source, editability, linkbase, Object.class, XWandUtils.getLinkType(linkbase), null);
	}

	/**
	 * コンストラクタ
	 */
	public EditabilityChangeToTargetCommand(
		Object source,
		TaxonomyEditability editability,
		Linkbase linkbase,
		Class targetClass,
		short linkbaseType,
		String label) {
		super(source, editability, linkbase);
		m_class = targetClass;
		m_linkType = linkbaseType;
		m_lang = label;
	}

	/*
	 *  Command interface methods 
	 */
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		TaxonomyEditability model = m_model.getTaxonomyEditability();
		if (m_schema != null && !model.getTargetSchemas(m_class).contains(m_schema)) {
			@SuppressWarnings("unchecked")
			XBRLDocumentList oldDocList = model.getTargetSchemas(m_class);
			// Walks from the last index down, so removing entries only affects indices already
			// visited; with targets [A, B] the list records B and then A.
			for (int i = oldDocList.size() - 1; i >= 0; i--) {
				XMLSchema schema = (XMLSchema) oldDocList.get(i);
				model.removeTargetSchema(m_class, schema);
				m_oldDocList.add(schema);
			}
			model.addTargetSchema(m_class, m_schema);
		} else
			m_schema = null;

		if (m_linkbase != null
			&& !model.getTargetLinkbases(m_class, m_linkType, m_lang).contains(m_linkbase)) {
			@SuppressWarnings("unchecked")
			XBRLDocumentList oldDocList = model.getTargetLinkbases(m_class, m_linkType, m_lang);
			for (int i = oldDocList.size() - 1; i >= 0; i--) {
				Linkbase linkbase = (Linkbase) oldDocList.get(i);
				model.removeTargetLinkbase(m_class, m_linkType, m_lang, linkbase);
				m_oldDocList.add(linkbase);
			}
			model.addTargetLinkbase(m_class, m_linkType, m_lang, m_linkbase);
		} else
			m_linkbase = null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		TaxonomyEditability model = m_model.getTaxonomyEditability();
		if (m_schema != null) {
			// Removes the new target first, then adds back each displaced target in the order
			// execute recorded it.
			model.removeTargetSchema(m_class, m_schema);

			for (int i = 0, n = m_oldDocList.size(); i < n; i++) {
				XMLSchema schema = (XMLSchema) m_oldDocList.get(i);
				model.addTargetSchema(m_class, schema);
			}

			// Cleared so that the next execute records fresh entries instead of appending to old
			// ones.
			m_oldDocList.clear();
		}

		if (m_linkbase != null) {
			model.removeTargetLinkbase(m_class, m_linkType, m_lang, m_linkbase);

			for (int i = 0, n = m_oldDocList.size(); i < n; i++) {
				Linkbase linkbase = (Linkbase) m_oldDocList.get(i);
				model.addTargetLinkbase(m_class, m_linkType, m_lang, linkbase);
			}

			m_oldDocList.clear();
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.changeTarget");
	}
}
