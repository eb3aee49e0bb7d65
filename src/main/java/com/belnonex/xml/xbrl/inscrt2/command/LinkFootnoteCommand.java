/*
 * Attaches a footnote already used in the instance to a further user element, and undoes that
 * attachment. execute finds an anchor that already references the footnote and reuses the link
 * declaration and locator of that existing link. It adds a new arc from a locator for the element
 * to that same locator, ordered after the element's existing footnotes. It also gives the element
 * an id when it has none, keeping the old value for undo.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.inscrt2.model.FootnoteModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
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
 * 既存の脚注をUserElementに結合するクラス
 */
public class LinkFootnoteCommand extends FootnoteCommandBase {

    private UserElement element;
    private XLinkDecl xLinkDecl;
    private LinkInformation linkInformation;
    private boolean created;
    private String originalId;

    public LinkFootnoteCommand(Object source, UserElement element, Footnote footnote) {
        super(source, footnote);
        this.element = element;
        model.setUserElement(element);
    }

    public ModelEventType getExecuteEventType() {
        return FootnoteModel.FOOTNOTE_LINKED;
    }

    public ModelEventType getUndoEventType() {
        return FootnoteModel.FOOTNOTE_REMOVED;
    }

    public void execute() throws CommandExecutionException {

        // 結合されている脚注の最大順序番号を求め, 次に割り当てる順序番号を算出しておく
        FootnoteLink footnoteLink = element.getOwnerInstance().getFootnoteLink();
        // Orders start from 0.0, so an element with no linked footnotes gets 1.0; with existing
        // orders 1.0 and 2.0 the new arc gets 3.0. Only the first link information of each
        // footnote is looked at.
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

        // 使用されていない脚注が指定されても意味がないので、例外とする。
        AnchorList anchorList = footnoteLink.getAnchors();
        Anchor targetAnchor = null;
        // Takes the first anchor, in getAnchors order, whose resources contain the footnote.
        for (int i = 0, size = anchorList.size(); i < size; i++) {
            Anchor a = anchorList.get(i);
            ResourceList resList = footnoteLink.getResources(a);
            if (resList.contains(this.footnote)) {
                targetAnchor = a;
                break;
            }
        }
        if (targetAnchor == null) {
            // A footnote that no anchor references cannot be linked, because the declaration and
            // target locator are taken from an existing link.
            throw new CommandExecutionException(this, "Unused footnote specified");
        }

        String footnoteLinkRole = "http://www.xbrl.org/2003/role/link";

        // The first link information between that anchor and the footnote supplies both the
        // declaration to extend and the destination locator, so the new arc points at the same
        // locator as the existing link.
        LinkInformation li = footnoteLink.getLinkInformationList(targetAnchor, this.footnote).get(0);
        XLinkDecl srcDecl = li.getDestLocator().getOwnerXLinkDecl();
        xLinkDecl = srcDecl;

        FootnoteArc arc = xLinkDecl.createFootnoteArc();
        arc.setOrder(nextOrder);
        arc.setArcrole("http://www.xbrl.org/2003/arcrole/fact-footnote");

        // The label is the element declaration name plus the absolute hash code of the element, so
        // repeated links from the same element object find and reuse one locator in this
        // declaration.
        String locLabel = element.getElementDecl().getName() + "_" +
            Math.abs(element.hashCode());
        FootnoteLocator from = (FootnoteLocator) XWandUtils.getLocatorByLabel(xLinkDecl, locLabel);
        if (from == null) {
            from = xLinkDecl.createFootnoteLocator();
            from.setLabel(locLabel);
        }

        FootnoteLocator to = (FootnoteLocator) li.getDestLocator();
        locLabel = element.getElementDecl().getName() + "_" +
            Math.abs(element.hashCode());
        from.setLabel(locLabel);

        linkInformation = xLinkDecl.createLinkInformation(from, to, arc);
        xLinkDecl.addLinkInformation(linkInformation);

        // UserElementに脚注を結合
        footnoteLink.addFootnote(element, footnote);
        footnoteLink.addLinkInformation(element, footnote, linkInformation);

        // originalId stays null when the element had no id, so undo sets it back to null and drops
        // the generated one.
        originalId = element.getId();
        if (originalId == null) {
            // The generated id embeds the same hash as the locator label; a hash of -42 gives
            // id_footnote_elem_42.
            String idValue = "id_footnote_elem_" + Math.abs(element.hashCode());
            element.setId(idValue);
        }
    }

    public void undo() throws CommandExecutionException {
        Instance instance = element.getOwnerInstance();

        // UserElementと脚注との結合を削除
        FootnoteLink link = instance.getFootnoteLink();
        // Depends on execute having run first, since linkInformation and xLinkDecl are only set
        // there.
        link.removeLinkInformation(element, footnote, linkInformation);
        link.removeResource(element, footnote);

        xLinkDecl.removeLinkInformation(linkInformation);

        if (created) {
            instance.removeXLinkDecl(xLinkDecl);
        }

        element.setId(originalId);
    }

    public String getDescription() {
        return MessageCreator.createMessage("inscrt.comLinkFootnote");
    }
}
