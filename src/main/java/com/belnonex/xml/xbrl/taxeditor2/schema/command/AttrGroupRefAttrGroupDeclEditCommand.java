package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;

/**
 * This class is an implementation for Attribute Group Reference (AttrGroupRef)
 * modification command which modifies reference to Attribute Group Declaration
 * (AttrGroupDecl). 
 */
public class AttrGroupRefAttrGroupDeclEditCommand 
	extends AttrGroupRefEditCommandBase {

	static {
		// Registers the resource bundle when the class loads, so the key used by getDescription
		// can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * Set only by execute and written back by undo, so undo must follow execute or it restores
	 * null.
	 */
	private AttrGroupDecl m_orgAttrGroup;
	private AttrGroupDecl m_newAttrGroup;
	
	// ========================================================================
    // API for creating an instance.
	// ========================================================================

	/**
     * An object for which modification of reference to Attribute Group
     * Declaration for the original AttrGroupRef is executed.
     * @param source a source object of this command.
	 * @param model a model to be executed this command.
	 * @param newAttrGroup a reference to new Attribute Group Declaration.
	 */
	public AttrGroupRefAttrGroupDeclEditCommand(Object source,
			AttrGroupRefModel model, AttrGroupDecl newAttrGroup) {
		super(source, model);
		m_newAttrGroup = newAttrGroup;
	}
	
    // ========================================================================
    // Override methods for Command interface.  
    // ========================================================================

    /**
     * a method which executes this command. This command modify Attribute Group
     * Declaration for the original AttrGroupRef. The old reference is kept.
     */
	public void execute() throws CommandExecutionException{
    	// Reads the reference from the model kept by the base class, which is the result of
    	// cloneModel, not the caller's model.
    	AttrGroupRef attrGroupRef = m_model.getAttrGroupRef();
    	// Captured again on every execute, so a redo after undo saves the restored declaration
    	// before overwriting it.
    	m_orgAttrGroup = attrGroupRef.getAttrGroupDecl(); 
		attrGroupRef.setAttrGroupDecl(m_newAttrGroup);
	}
	
	/**
	 * a method which undo modification of Attribute Group Declaration for the
	 * original AttrGroupRef.
	 */
	public void undo() throws CommandExecutionException {
		AttrGroupRef attrGroupRef = m_model.getAttrGroupRef();
		attrGroupRef.setAttrGroupDecl(m_orgAttrGroup);
	}
	
	public String getDescription() {
		return MessageCreator.createMessage(
				"taxeditor.command.editAttrGroupRef");
	}
}
