/*
 * Detaches footnotes from a user element, and from all of its descendants when it is a tuple, and
 * can later reattach them. removeFootnotes walks the tree through collectFootnotes, recording each
 * footnote with its first link information in the components list, then removes them from the
 * instance's footnote link. restoreFootnotes replays that list to add them back. The list is the
 * state the two calls share, so removeFootnotes must run first, and after clear a restore adds
 * nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.command;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 脚注の削除・復元を行います。<p>
 */
public class FootnoteMemento {

    private UserElement element;
    /**
     * Holds FootnoteComponents entries; null until removeFootnotes runs, and set back to null when
     * it finds nothing, which makes restoreFootnotes return at once.
     */
    private List components;

    public FootnoteMemento(UserElement element) {
        this.element = element;
    }

    public void clear() {
        if (components != null) {
            components.clear();
        }
    }

    /**
     * Returns false and leaves the footnote link untouched when no footnote with link information
     * was found; each call starts a fresh list and drops anything recorded earlier.
     */
    public boolean removeFootnotes() {
        components = new ArrayList(2);
        collectFootnotes(element);
        if (components.size() == 0) {
            components = null;
            return false;
        }
        FootnoteLink footnoteLink = element.getOwnerInstance().getFootnoteLink();
        for (int i = 0, size = components.size(); i < size; i++) {
            FootnoteComponents comp = (FootnoteComponents) components.get(i);
            // Link information is removed before the resource, while restoreFootnotes adds the
            // resource back before its link information.
            footnoteLink.removeLinkInformation(comp.element, comp.footnote, comp.linkInformation);
            footnoteLink.removeResource(comp.element, comp.footnote);
        }
        return true;
    }

    /**
     * Recursion follows tuple nesting, and each child is cast to UserElement, so every child of a
     * tuple must be one.
     */
    private void collectFootnotes(UserElement element) {
        FootnoteLink footnoteLink = element.getOwnerInstance().getFootnoteLink();
        ResourceList resources = footnoteLink.getResources(element);
        if (resources.size() > 0) {
            for (int i = 0, size = resources.size(); i < size; i++) {
                Footnote footnote = (Footnote) resources.get(i);
                // 脚注に結合情報が設定されていなければ記録しない
                LinkInformationList linkInfoList = footnoteLink.getLinkInformationList(element, footnote);
                if (linkInfoList.size() > 0) {
                    // Only the first link information of a footnote is recorded, so that is the
                    // only one restoreFootnotes puts back.
                    LinkInformation linkInfo = linkInfoList.get(0);
                    FootnoteComponents comp =
                        new FootnoteComponents(element, footnote, linkInfo);
                    components.add(comp);
                }
            }
        }

        // Tupleの場合は子要素の脚注も記録する
        if (element.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE) {
            InstanceElementList children = ((Tuple) element).getChildren();
            for (int i = 0, size = children.size(); i < size; i++) {
                InstanceElement child = children.get(i);
                collectFootnotes((UserElement) child);
            }
        }
    }

    public void restoreFootnotes() {
        if (components == null) {
            return;
        }
        FootnoteLink footnoteLink = element.getOwnerInstance().getFootnoteLink();
        for (int i = 0, size = components.size(); i < size; i++) {
            FootnoteComponents comp = (FootnoteComponents) components.get(i);
            footnoteLink.addResource(comp.element, comp.footnote);
            footnoteLink.addLinkInformation(comp.element, comp.footnote, comp.linkInformation);
        }
    }

    /**
     * One footnote attachment: the element it hung on, which may be a descendant rather than the
     * memento's own element, the footnote, and its link information.
     */
    private class FootnoteComponents {
        UserElement element;
        Footnote footnote;
        LinkInformation linkInformation;

        FootnoteComponents(UserElement element, Footnote footnote, LinkInformation linkInformation) {
            this.element = element;
            this.footnote = footnote;
            this.linkInformation = linkInformation;
        }
    }
}
