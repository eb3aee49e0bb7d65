package com.belnonex.xml.xbrl.taxeditor2.linkbase.command;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LabelLinkModificationModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;

/**
 * Records adding a label to a label link. It supplies only a description, a model and event types:
 * LABEL_LINK_ADDED on execute and LABEL_LINK_REMOVED on undo.
 */
public class AddLabelCommand extends BindedCommand {

	private LabelLinkModificationModel m_model;

  public AddLabelCommand(Object source, LabelLink link, String arcrole, ElementDecl elem, Label ref, String value) {
    super(source);
    // Listeners get this model with both events, identifying the link, arcrole, element and label.
    m_model = new LabelLinkModificationModel(link, arcrole, elem, ref);
  }
  

  /**
   * Returns the description of this command.
   *
   * @return the command description
   */
  public String getDescription() {
    return MessageCreator.createMessage("taxeditor.command.addLabel");
  }


  /**
   * Returns the ModelEventType for this command
   *
   * @return the ModelEventType
   */
  public ModelEventType getExecuteEventType() {
    return LabelLinkModificationModel.LABEL_LINK_ADDED;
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
    return LabelLinkModificationModel.LABEL_LINK_REMOVED;
  }

}
