package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModificationModel;

/**
 * A class for the base command as an implementation for modifying content
 * model of complex type. 
 *
 */

public abstract class ContentModelEditCommandBase
	implements Command {

	/**
	 * Old parent and old next sibling are used only by moves; add and remove pass null for both.
	 */
	protected Object                    m_source;
    protected ContentModelModel         m_oldParent;
    protected ContentModelModel         m_oldNextSibling;
	protected ContentModelModel         m_parent;
	protected ContentModelModel         m_child;
	protected ContentModelModel         m_nextSibling;
    /**
     * Holds old parent, new parent and child only. Neither next sibling is part of it.
     */
    private ContentModelModificationModel m_model;


	//  ========================================================================
    //  API for creating an instance.
    //  ========================================================================

    /**
     * this class is a super class of commands for modifying content models.<p>
     * Following informations are kept in instances of this class.<br>
     * A source of this command;<br>
     * An original parent content model of a model which is a target of the
     * modification;<br>
     * An original sibling of next of a model which is a target of the
     * modification;<br>
     * A parent model of a model which is a target of the modification;<br>
     * A model which is a target of and affected by the modification;<br>
     * A next sibling of a model which is a target of the modification.
     * @param source a source of the modification command.
     * @param oldParent an original parent content model model of a model 
     *        which is a target of the modification.
     * @param oldNextSibling an original next sibling of a model which is a 
     *        targetof the modification.
     * @param parent a parent content model model of a model 
     *        which is a target of the modification.
     * @param child a content model model which is a target of and 
     *        affected by the modification.
     * @param nextSibling a next sibling of a model which is a target of the
     *        modification.
     */ 
    public ContentModelEditCommandBase( Object source,
                                        ContentModelModel oldParent,
                                        ContentModelModel oldNextSibling,
                                        ContentModelModel parent, 
                                        ContentModelModel child, 
                                        ContentModelModel nextSibling ) {
      m_source          = source;
      m_oldParent       = oldParent;
      m_oldNextSibling  = oldNextSibling;
      m_parent          = parent;
      m_child           = child;
      m_nextSibling     = nextSibling;

      // Built once in the constructor, so getModel returns the same object for execute and undo
      // events. Assigning to the protected fields later does not rebuild it.
      m_model = new ContentModelModificationModel(
                    m_oldParent,
                    m_parent,
                    m_child);
    }
    
	
	//  ========================================================================
    //  Override methods in Command interface.
    //  ========================================================================


    public Object getSource(){
      return m_source;
    }

    public Model getModel() {
      // Listeners receive this modification model, not the content models themselves.
      return m_model;
    }

}
