/*
 * Adds an arcrole type to an XML schema as an undoable command and removes it again on undo. The
 * constructor builds new model objects from the XMLSchema and ArcroleType returned by the given
 * schema and sibling models. execute inserts the command's arcrole type in front of that sibling's
 * arcrole type. Listeners get ARCROLE_TYPE_ADDED after execute and ARCROLE_TYPE_REMOVED after
 * undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class ArcroleTypeAddCommand extends ArcroleTypeEditCommandBase {
	
//	 リソースのバンドル
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Arcrole type the new one is placed before; null when no sibling was given to the
	 * constructor.
	 */
	protected ArcroleTypeModel m_nextSibling;

	/**
	 * Schema the arcrole type goes into; null only when a null schema was passed to the
	 * constructor.
	 */
	protected XMLSchemaModel m_schemaModel;
	
	/**
	 * @param schema
	 * @param model
	 * @param nextSibling
	 */
	public ArcroleTypeAddCommand(Object source, XMLSchemaModel schema, ArcroleTypeModel model, ArcroleTypeModel nextSibling) {
		super(source, model);
		
		
		m_schemaModel = ( schema != null) ? new XMLSchemaModel(schema.getXMLSchema()) : null;
		
		m_nextSibling = ( nextSibling != null ) 
							? new ArcroleTypeModel(nextSibling.getXMLSchema(), nextSibling.getArcroleType())
							: null;
						
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addArcroleType");
	}

	/**
	 * @throws CommandExecutionException
	 */
	public void execute() throws CommandExecutionException {
		 // 次の兄弟がない場合は末尾に追加
		 m_schemaModel.getXMLSchema().insertArcroleType(
		 		m_model.getArcroleType(), m_nextSibling != null ? m_nextSibling.getArcroleType() : null);
	}

	/**
	 * @throws CommandExecutionException
	 */
	public void undo() throws CommandExecutionException {
		
		// Removes the same ArcroleType object that execute inserted, so undo only reverses a prior
		// execute.
		m_schemaModel.getXMLSchema().removeArcroleType(m_model.getArcroleType());
		
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_ADDED;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ArcroleTypeModel.ARCROLE_TYPE_REMOVED;
	}

}
