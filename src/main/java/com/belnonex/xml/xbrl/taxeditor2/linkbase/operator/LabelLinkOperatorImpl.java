/*
 * Label-linkbase operator that expresses label changes as Command objects rather than editing the
 * taxonomy itself. Add and remove build a DefaultSequenceCommand that aborts on the first error.
 * It holds an optional step that creates the target linkbase and XLink declaration, then a label
 * command bound to the internal link change built by the superclass. Language and text edits
 * return a single command. Role edits return a sequence, optionally followed by a link-information
 * remake. Anchors and resources are cast to ElementDecl and Label, so callers must pass those
 * types or get a ClassCastException.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.operator;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.AddLabelCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.BindedCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditLabelLangCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditLabelTextCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.EditLocatorRoleCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.InternalCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.command.RemoveLabelCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

public final class LabelLinkOperatorImpl extends ResourceLinkOperatorImpl
                                    implements LabelLinkOperator
{
  /**
   * Registers the editor's resource bundle once per class load so the command-name keys passed to
   * MessageCreator resolve.
   */
  static
  {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
  }


  public LabelLinkOperatorImpl(Object source)
  {
    // 4: label linkbase type
    super(source, (short) 4);
  }


  /**
   * The label's language is passed together with the link role so the linkbase/declaration step
   * can pick or create the matching linkbase.
   */
  public Command addResource(
	                              String linkRole,
	                              Anchor from, Resource to,
	                              Resource relatedResource,
	                              String fromRole,
	                              String toRole,
	                              Linkbase targetLinkbase,
	                              OperationStatus status)
  {
    DefaultSequenceCommand newCommand = new DefaultSequenceCommand(getSource(), 
      MessageCreator.createMessage("taxeditor.command.addLabel"));
    newCommand.setAbortWhenErrorOccurred(true);


    Command cmd = 
      getAddLinkbaseAndXLinkDeclCommand(
                                    linkRole , to.getLanguage() ,
                                    targetLinkbase, status);
    // A null step means nothing has to be added, and the sequence then holds only the label
    // command.
    if (cmd != null)
      newCommand.addCommand(cmd);

    
    AddLabelCommand addLabelCommand = new AddLabelCommand(this.getSource(), getLabelLink(), linkRole, (ElementDecl)from, (Label)to , toRole);
    
    BindedCommand bindedCommand = addLabelCommand;

    // The internal link change is bound into the label command itself rather than added to the
    // outer sequence, and it receives that command as its owner.
    bindedCommand.addCommand(
      getAddResourceInternalCommand(
        bindedCommand,
        linkRole, from, to,
        relatedResource,
        fromRole,
        toRole, targetLinkbase));

    newCommand.addCommand(bindedCommand);

    return newCommand;
  }

  /**
   * Here "to" is the element-side anchor and "from" is the label, the reverse of addResource. The
   * linkbase/declaration step, with no target linkbase, is prepended only when the existing link
   * is found and is not editable.
   */
  public Command removeResource(
                                String linkRole, Anchor to, Resource from,
                                OperationStatus status)
  {
    DefaultSequenceCommand newCommand = new DefaultSequenceCommand(getSource(), 
      MessageCreator.createMessage("taxeditor.command.removeLabel"));
    newCommand.setAbortWhenErrorOccurred(true);


    LinkInformation linkInfo = 
      getResourceLink().getResolvedLinkInformation(to, from, linkRole, null);
    if (linkInfo != null && !isEditable(linkInfo))
    {
      Command cmd = 
        getAddLinkbaseAndXLinkDeclCommand(
                                      linkRole, from.getLanguage(), 
                                      null ,
                                      status);
      if (cmd != null)
        newCommand.addCommand(cmd);
    }


    BindedCommand bindedCommand = new RemoveLabelCommand(getSource(), getLabelLink(), linkRole,
      (ElementDecl)to, (Label)from);
    InternalCommand internalCommand = super.removeResourceInternal(linkRole, to, from);
    // When the superclass builds no internal removal, the whole method returns null and any
    // prepared linkbase step is dropped.
    if (internalCommand != null)
    {
      bindedCommand.addCommand(internalCommand);
      newCommand.addCommand(bindedCommand);

      return newCommand;
    }
    return null;
  }

  /**
   * Narrows the generic anchor and resource to ElementDecl and Label and delegates.
   */
  public Command editResourceLanguage(String linkRole, Anchor to, Resource resource,
                                      String newLanguage)
  {
    return editLabelLanguage(linkRole, (ElementDecl)to, (Label)resource, newLanguage);
  }

  private Command editLabelLanguage(String linkRole, ElementDecl elemDecl, Label label,
                            String newLanguage)
  {
    Command bindedCommand =
      new EditLabelLangCommand(getSource(), getLabelLink(), linkRole, elemDecl, label, newLanguage);


    return bindedCommand;
  }

  /**
   * A single command with no sequence and no linkbase or declaration step, unlike add and remove.
   */
  public Command editLabelText(
      String linkRole,
      ElementDecl elemDecl,
      Label label, String newText)
  {
    return new EditLabelTextCommand(
        getSource(),  getLabelLink(),
        linkRole, elemDecl, label, newText);
  }

	/**
	 * Builds a link model for the anchor/resource pair and a locator model on rltn's destination
	 * locator, so rltn must not be null and targetAnchor must be an ElementDecl.
	 */
	public Command editResourceRole(
		String targetRole,
		Anchor targetAnchor,
		Resource targetResource,
		LinkInformation rltn,
		String newLocRole)
	{
    DefaultSequenceCommand command = new DefaultSequenceCommand(this, 
      MessageCreator.createMessage("taxeditor.command.editLocRole"));
    command.setAbortWhenErrorOccurred(true);

    LinkModel linkModel =
      LinkModel.createLinkModel(getResourceLink(),
                              targetAnchor, targetResource, targetRole, null);

    LocatorModel locModel =
      new LocatorModel(linkModel, rltn, rltn.getDestLocator());

    command.addCommand(
      new EditLocatorRoleCommand(this, locModel,
                                 targetRole, (ElementDecl)targetAnchor,
                                 targetResource,
                                 newLocRole));

    DefaultValueOptionModel valueOptionModel = getDefaultValueOptionModel();
    // The link-information remake is appended only when an option model exists and it enables
    // syncing the resource role into link information.
    if (valueOptionModel != null && valueOptionModel.isSyncResRoleToLinkInfoEnabled())
    {
      command.addCommand(
        new LinkInfoRemakeCommand(this, locModel, newLocRole,
                                  getTaxonomyEditability(),
                                  valueOptionModel));

    }
    return command;
	}

  /**
   * Valid only while the underlying resource link is a LabelLink, since this is an unchecked cast.
   */
  public LabelLink getLabelLink()
  {
    return (LabelLink) getResourceLink();
  }
}
