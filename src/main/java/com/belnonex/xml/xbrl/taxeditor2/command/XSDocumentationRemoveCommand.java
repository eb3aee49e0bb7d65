/*
 * Removes one xs:documentation from an element declaration and, on undo, puts it back where it was
 * by inserting it before the entry that used to follow it. execute records that entry in
 * m_nextSibling before removing, and undo relies on it, so undo is only meaningful after execute.
 * The two event types report a removal for execute and an addition for undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.XSDocumentationList;

public class XSDocumentationRemoveCommand extends XSDocumentationEditCommandBase
{
	static 
	{
		// Register resource bundle.
		MessageCreator.addResourceBundle( TaxEditorResourceKeys.RESOURCE_NAME );
	}

	protected ElementDeclModel m_elemDeclModel;

	/**
	 * Entry that followed the removed documentation, or null when the removed one was last or was
	 * not found in the list; undo passes it to insertDocumentation as the insertion point.
	 */
	protected XSDocumentation m_nextSibling;


	public XSDocumentationRemoveCommand( Object source, ElementDeclModel elemDeclModel, XSDocumentationModel model )
	{
		super( source, model );

		m_elemDeclModel = new ElementDeclModel( elemDeclModel.getElementDecl() );
	}


	public void execute() throws CommandExecutionException
	{
		ElementDecl elemDecl = m_elemDeclModel.getElementDecl();
		XSDocumentation xsDoc = m_model.getDocumentation();

		XSDocumentationList docList = elemDecl.getDocumentations();

		// Store the next sibling so it could be used when undoing.
		int pos = XWandUtils.indexOf( docList, xsDoc );

		// For a list [A, B, C], removing B gives pos 1, which is below size - 1 = 2, so C is kept;
		// removing C gives pos 2, which is not below 2, so the sibling is null. A negative pos
		// also leaves it null.
		if ( pos >= 0 && pos < docList.size() - 1 )
		{
			m_nextSibling = docList.get( pos + 1 );
		}
		else
		{
			m_nextSibling = null;
		}

		elemDecl.removeDocumentation( xsDoc );
	}


	public void undo() throws CommandExecutionException
	{
		ElementDecl elemDecl = m_elemDeclModel.getElementDecl();

		elemDecl.insertDocumentation( m_model.getDocumentation(), m_nextSibling );
	}


	public ModelEventType getExecuteEventType()
	{
		return XSDocumentationModel.DOCUMENTATION_REMOVED;
	}


	public ModelEventType getUndoEventType()
	{
		return XSDocumentationModel.DOCUMENTATION_ADDED;
	}


	public String getDescription()
	{
		return MessageCreator.createMessage( "taxeditor.command.removeXSDoc" );
	}


}
