/*
 * Attaches a footnote to a user element and undoes that attachment. execute finds the link
 * declaration with the requested link role, creating and adding one if the instance has none. It
 * then builds an arc between a locator for the element and a locator for the footnote, ordered
 * after the element's existing footnotes. The arc is registered with the declaration and with the
 * instance's footnote link. undo removes those registrations, drops the declaration only when this
 * command created it, and restores the element's previous id.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * 脚注を追加するクラス
 */
public class NewFootnoteCommand extends FootnoteCommandBase {

    private UserElement element;
    private XLinkDecl xLinkDecl;
    private LinkInformation linkInformation;
    private boolean createdDecl;
    private String originalId;
    private String linkRole;
    private String footnoteRole;

    /**
     * Uses the standard XBRL link role and footnote role.
     */
    public NewFootnoteCommand(Object source, UserElement element, Footnote footnote) {
        this(source, element, footnote,
             "http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2003/role/footnote");
    } 
    
    public NewFootnoteCommand(
        Object source,  UserElement element, Footnote footnote,
        String linkRole, String footnoteRole) {
        super(source, footnote);
        this.element = element;
        model.setUserElement(element);
        this.linkRole = linkRole;
        this.footnoteRole = footnoteRole;
    }

    public ModelEventType getExecuteEventType() {
        return FootnoteModel.FOOTNOTE_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return FootnoteModel.FOOTNOTE_REMOVED;
    }

    public void execute() throws CommandExecutionException {
        
        Instance instance = element.getOwnerInstance();

        // Reset on each run so that a redo after undo records afresh whether the declaration had
        // to be created.
        createdDecl = false;
        xLinkDecl = XWandUtils.getXLinkDeclByRole(instance, linkRole);
        if (xLinkDecl == null) {
            xLinkDecl = instance.createXLinkDecl();
            xLinkDecl.setRole(linkRole);
            instance.addXLinkDecl(xLinkDecl);
            createdDecl = true;
        }

        // 結合されている脚注の最大順序番号を求め, 次に割り当てる順序番号を算出しておく
        FootnoteLink footnoteLink = instance.getFootnoteLink();
        // The next order is the largest existing order plus one: orders 1.0 and 4.0 give 5.0, and
        // an element without footnotes gets 1.0.
        double maxOrder = 0.0;
        ResourceList resources = footnoteLink.getResources(element);
        for (int i = 0, size = resources.size(); i < size; i++) {
            Resource res = resources.get(i);
            LinkInformationList linkInfoList = footnoteLink.getLinkInformationList(element, res);
            if (linkInfoList.size() > 0) {
                LinkInformation linkInfo = linkInfoList.get(0);
                Arc a = linkInfo.getArc();
                if (a != null) {
                    maxOrder = Math.max(maxOrder, a.getOrder());
                }
            }
        }
        double nextOrder = maxOrder + 1.0;

        FootnoteArc arc = xLinkDecl.createFootnoteArc();
        arc.setOrder(nextOrder);
        arc.setArcrole("http://www.xbrl.org/2003/arcrole/fact-footnote");

        String locLabel = element.getElementDecl().getName() + "_" +
            Math.abs(element.hashCode());
        // The footnote locator label comes from the footnote's hash code, and the lookup also
        // matches footnoteRole, so a locator with that label but another role is not reused.
        String locLabel2 = "footnote_" + Math.abs(footnote.hashCode());
        FootnoteLocator from = (FootnoteLocator) XWandUtils.getLocatorByLabel(xLinkDecl, locLabel);
        FootnoteLocator to = (FootnoteLocator) XWandUtils.getLocatorByLabelAndRole(
            xLinkDecl, locLabel2, footnoteRole);
        // Missing locators are created with the computed labels; only the footnote locator is
        // given a role.
        if (from == null) {
            from = xLinkDecl.createFootnoteLocator();
            from.setLabel(locLabel);
        }
        if (to == null) {
            to = xLinkDecl.createFootnoteLocator();
            to.setRole(footnoteRole);
            to.setLabel(locLabel2);
        }

        linkInformation = xLinkDecl.createLinkInformation(from, to, arc);
        xLinkDecl.addLinkInformation(linkInformation);

        // UserElementに脚注を結合
        footnoteLink.addFootnote(element, footnote);
        // Uses the same linkInformation object that was added to the declaration, which is what
        // undo removes from both places.
        footnoteLink.addLinkInformation(element, footnote, linkInformation);

        // When the element has no id, one built from its hash is assigned and originalId keeps
        // null, so undo clears the generated id again.
        originalId = element.getId();
        if (originalId == null) {
            String idValue = "id_footnote_elem_" + Math.abs(element.hashCode());
            element.setId(idValue);
        }
    }

    public void undo() throws CommandExecutionException {
        Instance instance = element.getOwnerInstance();

        // UserElementと脚注との結合を削除
        FootnoteLink link = instance.getFootnoteLink();
        link.removeLinkInformation(element, footnote, linkInformation);
        link.removeResource(element, footnote);

        xLinkDecl.removeLinkInformation(linkInformation);
        // A declaration that already existed is kept and only loses this link information; it is
        // removed only when this execute added it.
        if (createdDecl) {
            instance.removeXLinkDecl(xLinkDecl);
        }

        element.setId(originalId);
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comAddFootnote");
    }
}
