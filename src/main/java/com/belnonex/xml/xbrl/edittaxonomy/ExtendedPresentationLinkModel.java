package com.belnonex.xml.xbrl.edittaxonomy;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.RelationLinkOperatorImpl;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModificationModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

/**
 * Builds undoable commands that add presentation links on top of the behaviour inherited from
 * RelationLinkOperatorImpl.
 */
public class ExtendedPresentationLinkModel extends RelationLinkOperatorImpl {
  /**
   * A constructor which initializes source object and tree mode.
   */
  public ExtendedPresentationLinkModel(Object source, short treeMode) {
    super(source, treeMode);
  }

  /**
   * Adds an extend presentation link information to the taxonomy being used.
   *
   * @param fileOrURI The XLinkDecl URI for the extended presentation link,
   * or null if add a link to the target linkbase.
   * @param fromLink The source link.
   * @param toLink The destination link.
   * @param preferredLabel optional Label role of preferred label.
   * @return The command to be executed.
   */
  public Command addPresentationLink(
      String dr, String fileOrURI, RelationLink fromLink,
      RelationLink toLink, double order, String preferredLabel,
      boolean newLinkbaseNeeded, boolean newXLinkDeclNeeded)
  {
    // Sub-commands run in the order they are added: new linkbase, then its XLinkDecl, then the
    // link that needs them.
    DefaultSequenceCommand commandSequence =
      new DefaultSequenceCommand(
        this, MessageCreator.createMessage("taxeditor.command.addRelLink"));

    // If new linkbase is needed
    Command cmdItem = null;
    // Never assigned here, so the XLinkDecl command always receives null.
    String baseElementId = null;
    if(newLinkbaseNeeded) {
      // Get a new linkbase to be added
      Linkbase newLinkbase = getNewLinkbase(null);
      if(newLinkbase != null) {
        // Get LinkbaseAddCommand
        cmdItem = getAddLinkbaseCommand(newLinkbase);
        if(cmdItem != null) {
          // Add Command to command sequence
          commandSequence.addCommand(cmdItem);
          cmdItem = null;
        }
      }
      // If new XLinkDecl for the prsentation link is needed
      if(newXLinkDeclNeeded) {
        // XLinkDeclAddCommand
        cmdItem = getAddNewXLinkDeclCommand(newLinkbase, fileOrURI, baseElementId);
        if(cmdItem != null) {
          // Add Command to command sequence
          commandSequence.addCommand(cmdItem);
          cmdItem = null;
        }
      }
    }
    // Make command for adding a new presentation link
    commandSequence.addCommand(
        new AddPresentationLinkCommand(
            getSource(), dr, fileOrURI, fromLink, toLink, order, preferredLabel));
    return commandSequence;
  }

  /**
   * A command to add a relation link.
   */
  private class AddPresentationLinkCommand implements Command {
    /** An object of this event. */
    private Object source;
    /** A link information added or null if not yet checked. */
    private LinkInformation linkInformation;
    /** A modification model. */
    private RelationLinkModificationModel modificationModel;

    /** A resolved role or null. */
    private String resolveRole;
    /** An URI of new link. */
    private String linkUri;
    /** A link connected from. */
    private RelationLink fromLink;
    /** A link connected to. */
    private RelationLink toLink;
    /** A flag indicates what child is added. */
    private boolean childAdded;

    private double order;

    private String preferredLabel;

    AddPresentationLinkCommand(
      Object source, String resolveRole, String linkUri, RelationLink fromLink,
      RelationLink toLink, double order, String preferredLabel)
    {
      this.source = source;
      this.resolveRole = resolveRole;
      this.linkUri = linkUri;
      this.fromLink = fromLink;
      this.toLink = toLink;
      this.order = order;
      this.preferredLabel = preferredLabel;
      modificationModel = new RelationLinkModificationModel(linkUri, null, fromLink, toLink);
    }

    public void execute() throws CommandExecutionException {
      // Clear this flag.
      childAdded = false;

    // Built only on the first execute; a redo after undo reuses the same instance, so undo and
    // redo add and remove the identical object.
    if (linkInformation == null) {
      // Check on XLinkDecl base path.
      CommandUtils.checkURI(this, linkUri);

      linkInformation = createLinkInformation(linkUri, fromLink, toLink, null);
      // dr from addPresentationLink arrives here; when it resolves, its arc and locators replace
      // the defaults.
      if (resolveRole != null) {
        // Get resolved info.
        LinkInformation resolvedInfo = fromLink.getResolvedLinkInformation(toLink, resolveRole, null);
        if (resolvedInfo != null) {
          // Copy information for role resolution.
          LinkbaseUtils.copyLinkInformation(resolvedInfo, linkInformation);

          // The copied locators keep their labels from the resolved link, so both are relabelled
          // from this link's anchors.
          linkInformation.getSrcLocator().setLabel(
              LinkbaseUtils.createLocatorLabel(
                  (short) 1,
                  linkInformation.getSrcLocator().getOwnerXLinkDecl(),
                  linkInformation.getSrcLocator(),
                  fromLink.getAnchor(), null, null));
          linkInformation.getDestLocator().setLabel(
              LinkbaseUtils.createLocatorLabel(
                  (short) 1,
                  linkInformation.getDestLocator().getOwnerXLinkDecl(),
                  linkInformation.getDestLocator(), toLink.getAnchor(), null, null));
        }
      }

      // An existing equivalent arc in linkUri is outranked by one: priority 0 there gives 1 here.
      LinkInformation resolvedInfo = fromLink.getResolvedLinkInformation(toLink, linkUri, null);
      if (resolvedInfo != null) {
        linkInformation.getArc().setPriority(resolvedInfo.getArc().getPriority() + 1);
      }
      linkInformation.getArc().setOrder(order);
      linkInformation.getArc().setUse("optional");
      // Set the preferred label
      if(linkInformation.getArc() instanceof PresentationArc) {
        ((PresentationArc)linkInformation.getArc()).setPreferredLabel(preferredLabel);
      }
    }

      // Do.
      if (!fromLink.getChildren().contains(toLink)) {
        // Only a child added by this command is removed on undo, so an existing parent-child pair
        // survives.
        fromLink.addChild(toLink);

        // This flag is used for undo.
        childAdded = true;
      }

      XLinkDecl ownerXLinkDecl = linkInformation.getArc().getOwnerXLinkDecl();
      // Guards against registering the same instance twice when execute runs again after undo.
      if (!ownerXLinkDecl.getLinkInformationList().contains(linkInformation)) {
        ownerXLinkDecl.addLinkInformation(linkInformation);
      }
      fromLink.addLinkInformation(toLink, linkInformation);
    }

    /**
     * Reverses execute in the opposite order: the link first, then the XLinkDecl entry, then the
     * child.
     */
    public void undo() {
      // Undo.
      fromLink.removeLinkInformation(toLink, linkInformation);
      linkInformation.getArc().getOwnerXLinkDecl().removeLinkInformation(linkInformation);

      if (childAdded) {
        // I added the child in this command.
          fromLink.removeChild(toLink);
      }
    }

    //////////// << Information methods

    public String getDescription() {
      return MessageCreator.createMessage("taxeditor.command.addRelLink");
    }

    public ModelEventType getExecuteEventType() {
      return RelationLinkModificationModel.RELATION_LINK_ADDED;
    }

    public Model getModel() {
      return modificationModel;
    }

    public ModelEventType getUndoEventType() {
      return RelationLinkModificationModel.RELATION_LINK_REMOVED;
    }

    public Object getSource() {
      return source;
    }

  }
}
