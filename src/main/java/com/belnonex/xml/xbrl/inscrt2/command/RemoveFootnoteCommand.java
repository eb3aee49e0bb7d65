/*
 * Detaches a footnote from a user element. Each link information connecting the two is removed
 * from the instance's footnote link and from the XLink declaration owning its destination locator,
 * and then the footnote resource itself is removed. execute stores each removed link information
 * and its declaration at the same index of two parallel lists. undo adds the footnote back first
 * and then restores each pair from those lists.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

/**
 *  Command to remove a footnote.
 */

public class RemoveFootnoteCommand extends FootnoteCommandBase {

  private UserElement userElement;
  /**
   * Link informations removed by execute; each index corresponds to the declaration at the same
   * index in linkDecls.
   */
  private List removedLinkInfos;
  private List linkDecls;


  /**
   * Constructor
   * @param owner Model that runs this Command
   * @param userElement UserElement that the footnote is attached to.
   * @param footnote Footnote to be removed
   */
  public RemoveFootnoteCommand(Object owner, UserElement userElement,
                               Footnote footnote) {
    super(owner, footnote);
    this.userElement = userElement;
    model.setUserElement(userElement);
    removedLinkInfos = new ArrayList();
    linkDecls = new ArrayList();
  }


  public ModelEventType getExecuteEventType() {
    return FootnoteModel.FOOTNOTE_REMOVED;
  }


  public ModelEventType getUndoEventType() {
    return FootnoteModel.FOOTNOTE_ADDED;
  }


  public void execute() throws CommandExecutionException {
    // Cleared so that running execute again after undo records only the links removed in that run.
    removedLinkInfos.clear();
    linkDecls.clear();

    FootnoteLink footnoteLink =
                userElement.getOwnerInstance().getFootnoteLink();

    LinkInformationList linkInfos =
      footnoteLink.getLinkInformationList(userElement, footnote);
    // The loop walks a copy, in case the list returned by the footnote link changes while entries
    // are removed.
    List cloneList = new ArrayList(linkInfos.size());
    for (int i = 0, n = linkInfos.size(); i < n; i++) {
      cloneList.add(linkInfos.get(i));
    }

    for (int i = 0, n = cloneList.size(); i < n; i++) {
      LinkInformation linkInfo = (LinkInformation) cloneList.get(i);
      removedLinkInfos.add(linkInfo);
      footnoteLink.removeLinkInformation(userElement, footnote, linkInfo);

      // The owning declaration is captured before removal, because undo must add the link
      // information back to the same declaration.
      XLinkDecl linkDecl = linkInfo.getDestLocator().getOwnerXLinkDecl();
      linkDecls.add(linkDecl);
      linkDecl.removeLinkInformation(linkInfo);
    }

    footnoteLink.removeResource(userElement, footnote);
  }


  public void undo() throws CommandExecutionException {
    FootnoteLink footnoteLink =
                userElement.getOwnerInstance().getFootnoteLink();

    // The footnote resource is restored before any link information refers to it.
    footnoteLink.addFootnote(userElement, footnote);

    for (int i = 0, n = removedLinkInfos.size(); i < n; i++) {
      XLinkDecl linkDecl = (XLinkDecl) linkDecls.get(i);
      LinkInformation linkInfo =
          (LinkInformation) removedLinkInfos.get(i);

      linkDecl.addLinkInformation(linkInfo);
      // Each link information is registered again with both its declaration and the footnote link,
      // reversing the two removals in execute.
      footnoteLink.addLinkInformation(userElement, footnote, linkInfo);
    }
  }


  public String getDescription() {
    return MessageCreator.createMessage("inscrt.comRemoveFootnote");
  }


}
