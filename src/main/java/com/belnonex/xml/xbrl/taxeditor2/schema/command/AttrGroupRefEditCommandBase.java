package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupRefModel;

/**
 * A super class of commands for modifying Attribute Group Reference 
 * (AttrGroupRef).
 */
public abstract class AttrGroupRefEditCommandBase 
	implements Command {

	protected Object m_source;
	protected AttrGroupRefModel m_model;
	
	// ========================================================================
    // API for creating an instance.
	// ========================================================================

	/**
     * An object for which modification of the AttrGroupRef is executed.
     * @param source a source object of this command.
	 * @param model a model to be executed this command.
	 */
	public AttrGroupRefEditCommandBase( Object source, 
                                        AttrGroupRefModel model) {
	  m_source  = source;

	  // Keeps the result of cloneModel rather than the caller's model. A null model stays null and
	  // is not cloned.
	  m_model   = (model != null ? (AttrGroupRefModel)model.cloneModel() : null);
	}

	// ========================================================================
    // Override methods for Command interface.  
    // ========================================================================
	
  public ModelEventType getExecuteEventType() {
    // Execute and undo report the same event, since both only reset the declaration held by the
    // reference.
    return AttrGroupRefModel.ATTR_GROUP_REF_CHANGED;
  }

	/**
	 * a method which returns the AttrGroupRefModel which is a target of the
	 * modification in a clone of the original.
	 */
  public Model getModel() {
    // Returns the clone made in the constructor, never the model passed in.
    return m_model;
  }
	
	/**
	 * a method which returns a source object of this command. It is defined by 
	 * the constructor.
	 */
	public Object getSource() {
		return m_source;
	}

  public ModelEventType getUndoEventType() {
    return AttrGroupRefModel.ATTR_GROUP_REF_CHANGED;
  }

}
