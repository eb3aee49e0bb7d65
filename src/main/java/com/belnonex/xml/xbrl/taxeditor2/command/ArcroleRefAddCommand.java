/*
 * Undoable command that adds an arcrole type reference to a document, optionally placing it before
 * a given sibling. Execute inserts the model's arcrole type into the model's document ahead of the
 * sibling's arcrole type, or passes null when there is no sibling. Undo removes that arcrole type
 * again. Execute and undo report the added and removed events respectively, in place of the base
 * class's generic changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleRefModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * arcroleRefを追加するコマンドを表す
 * 
 */
public class ArcroleRefAddCommand extends ArcroleRefEditCommandBase {

    static {
		// Registers the editor bundle used by getDescription.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
    /**
     * Model whose arcrole type marks the insertion point; null when no sibling was given.
     */
    protected ArcroleRefModel m_nextSibling;
    
	public ArcroleRefAddCommand(Object source, ArcroleRefModel model, ArcroleRefModel nextSibling ) {
        super(source, model);
        // Rebuilt as a new ArcroleRefModel from the sibling's document and arcrole type, in the
        // same way the base class builds the main model.
        m_nextSibling = ( nextSibling != null ) ? new ArcroleRefModel( nextSibling.getDocument(), nextSibling.getArcroleType() ) : null;
	}
    
    /* （不明なタグ）
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
     */
    public void execute() throws CommandExecutionException {
		// When no sibling was given, null is passed as the insertion point.
		m_model.getDocument().insertReferencedArcroleType( m_model.getArcroleType(), ( m_nextSibling != null ) ? m_nextSibling.getArcroleType() : null );
    }
    
	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// Removal goes by arcrole type alone; the sibling plays no part in undo.
		m_model.getDocument().removeReferencedArcroleType( m_model.getArcroleType() );
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        // Execute and undo report different event types, so listeners can tell an addition from
        // its reversal.
        return ArcroleRefModel.ARCROLE_REF_ADDED;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcroleRefModel.ARCROLE_REF_REMOVED;
    }
    
    /* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addRoleRef");
	}

}
