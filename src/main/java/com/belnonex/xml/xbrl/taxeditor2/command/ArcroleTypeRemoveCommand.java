/*
 * Removes an arcrole type from an XML schema as an undoable command and puts it back at its old
 * position on undo. execute finds the arcrole type that follows it in the schema's arcrole type
 * list, keeps it in m_nextSibling, then removes the target. undo hands both to insertArcroleType.
 * The constructor builds the schema model from the XMLSchema of the one passed in.
 * ARCROLE_TYPE_REMOVED is reported for execute and ARCROLE_TYPE_ADDED for undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

public class ArcroleTypeRemoveCommand extends ArcroleTypeEditCommandBase {

	/**
	 * Entry that followed the removed arcrole type when execute ran; null when it was last or not
	 * found.
	 */
	protected ArcroleType m_nextSibling;
	
	protected XMLSchemaModel m_schemaModel;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * @param schema
	 * @param model
	 */
	public ArcroleTypeRemoveCommand(
					Object source, XMLSchemaModel schema, ArcroleTypeModel model) {
		super(source, model);
		m_schemaModel = ( schema != null ) ? new XMLSchemaModel(schema.getXMLSchema()) : null;
	}
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeArcroleType");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		
		XMLSchema xmlSchema = m_schemaModel.getXMLSchema();
		ArcroleType re = m_model.getArcroleType();
		
		ArcroleTypeList l = xmlSchema.getArcroleTypes();
		int i = XWandUtils.indexOf(l, re);
		// With [A, T, B] and T at index 1, B is saved; with [A, T] index 1 is the last index, so
		// null is saved.
		if (i >= 0 && i < l.size()-1) {
			m_nextSibling = l.get(i+1);
		}
		else {
			m_nextSibling = null;
		}

		xmlSchema.removeArcroleType( re );	
		
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		
		XMLSchema xmlSchema = m_schemaModel.getXMLSchema();
		// Inserts the same ArcroleType object that execute removed, in front of the saved sibling.
		xmlSchema.insertArcroleType(m_model.getArcroleType(), m_nextSibling);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_REMOVED;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_ADDED;
	}
}
