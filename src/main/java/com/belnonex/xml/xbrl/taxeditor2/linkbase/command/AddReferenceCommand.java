package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ReferenceLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;

/**
 * Records adding a reference to a reference link. It supplies a description, a model and event
 * types: REFERENCE_LINK_ADDED on execute and REFERENCE_LINK_REMOVED on undo.
 */
public class AddReferenceCommand extends BindedCommand {

	private ReferenceLinkModificationModel m_model;

  public AddReferenceCommand(Object source, ReferenceLink link, String arcrole, ElementDecl elem, Reference ref, String value) {
    super(source);
    // Listeners get this model with both events, identifying the link, arcrole, element and
    // reference.
    m_model = new ReferenceLinkModificationModel(link, arcrole, elem, ref);
  }
  

  /**
   * Returns the description of this command.
   *
   * @return the command description
   */
  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.addReference");
  }


  /**
   * Returns the ModelEventType for this command
   *
   * @return the ModelEventType
   */
  public ModelEventType getExecuteEventType() {
    return ReferenceLinkModificationModel.REFERENCE_LINK_ADDED;
  }

  /**
   * Returns the Model object which is the target of this command
   *
   * @return the Model object
   */
  public Model getModel() {
    return m_model;
  }

  /**
   * Returns the ModelEventType of undoing this command
   * @return the ModelEventType
   */
  public ModelEventType getUndoEventType() {
    return ReferenceLinkModificationModel.REFERENCE_LINK_REMOVED;
  }

}
