/*
 * Group whose children are joined by a connective element placed between non-empty children. The
 * added children live in the parent's list, and realChildren caches an interleaved view with the
 * connective inserted. That cache is rebuilt by update(), or lazily after a child change sets
 * needToUpdate. getChild, getChildCount and getText see the interleaved view, while getRawChild
 * and getRawChildCount see only the added children. resolve either collapses a plain one-child
 * group into its resolved child or builds a new group from the resolved connective and children.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;

import java.util.ArrayList;
import java.util.List;

public class DynamicConnectedElementGroup extends AbstractDynamicElementGroup {

    /**
     * The same instance is inserted wherever a separator is needed, so it can appear many times in
     * the interleaved view.
     */
    private DynamicElement connectiveContent;
    private List realChildren = new ArrayList(); // 子要素のキャッシュ
    private boolean needToUpdate; // 子要素のキャッシュを再構築する必要あるとき

    public DynamicConnectedElementGroup(DynamicElement connectiveContent) {
        this.connectiveContent = connectiveContent;
        setBlock(false);
    }

    public DynamicElement resolve(DocumentContext docCtx,
            CategorizedFilter filter,
            FormatterManager fmtMan) {

        // All four tests must hold; a block flag, a style, any user attribute or more than one
        // child keeps the wrapper. Example: a plain group with one child returns that child's
        // resolved form, and the connective is never resolved.
        if (!isBlock() && getStyleId() == null &&
            getUserAttrs().getLength() == 0 &&
            getChildDynamicElementCount() == 1) {
            // 連結候補コンテナにBlockなし、スタイル属性なし、ユーザ属性なし、
            // 子要素は1つなら、無視する。
            return getChildDynamicElement(0).resolve(docCtx, filter, fmtMan);
        }

        // This local shadows the field, which keeps the unresolved connective for later resolves.
        DynamicElement connectiveContent
            = this.connectiveContent.resolve(docCtx, filter, fmtMan);
        
        DynamicConnectedElementGroup newGroup
            = new DynamicConnectedElementGroup(connectiveContent);
        newGroup.copyResolvedUserAttributes(this, docCtx, filter, fmtMan);

        int length = getChildDynamicElementCount();
        for (int i = 0; i < length; i++) {
            DynamicElement child = getChildDynamicElement(i);
            if (child != null) {
                DynamicElement newChild = child.resolve(docCtx, filter, fmtMan);
                // addChild marks the new group's cache stale, so it is built on first access.
                newGroup.addChild(newChild);
            }
        }

        return newGroup;
    }

    public String getText() {
        // A dynamic group yields empty text rather than partial text.
        if (!isStaticElement()) {
            return "";
        }
        StringBuffer buff = new StringBuffer();
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            StaticElement child = getChild(i);
            // Connectives are included. Example: children "a", "" and "b" with connective "," give
            // "a", "", "," and "b", so the text is "a,b".
            buff.append(child.getText());
        }
        return buff.toString();
    }

    public void update() {
        // Same notification pattern as the parent, but it iterates the raw children so the
        // connective itself is not updated.
        if (isStaticElement()) {
            DocumentContext docCtx
                = DynamicElementUtils.getDocumentContextFromChildren(this);
            boolean ignorableNotifyDataUpdated = false;
            try {
                if (docCtx != null
                        && !docCtx.isIgnorableNotifyDataUpdated()) {
                    docCtx.notifyDataUpdated();
                    ignorableNotifyDataUpdated = true;
                    docCtx.setIgnorableNotifyDataUpdated(true);
                }
                int childCount = getRawChildCount();
                for (int i = 0; i < childCount; i++) {
                    StaticElement child = getRawChild(i);
                    child.update();
                }
            } finally {
                if (ignorableNotifyDataUpdated) {
                    docCtx.setIgnorableNotifyDataUpdated(false);
                }
            }
        }
        // Rebuilt after the children update because their new texts decide where connectives go;
        // it also runs for a dynamic group, leaving the cache empty.
        updateChildren();
    }

    private void updateChildren() {
        realChildren.clear();
        // Cleared first so that getChild and getChildCount use the freshly built cache.
        needToUpdate = false;
        // A dynamic group ends up with an empty view, so getChildCount returns 0.
        if (isStaticElement()) {
            boolean firstStaticElement = true;
            final int childCount = getRawChildCount();
            for (int i = 0; i < childCount; i++) {
                StaticElement child = getRawChild(i);
                String childText = child.getText();
                boolean emptyChildText
                = (childText == null || childText.length() == 0);
                // A connective goes only before a non-empty child that follows an earlier
                // non-empty one; empty children get none, whether leading or in between.
                if (!firstStaticElement && !emptyChildText) {
                    realChildren.add(connectiveContent);
                }
                realChildren.add(child);
                if (!emptyChildText) {
                    firstStaticElement = false;
                }
            }
        }
    }

    public int getRawChildCount() {
        // Bypasses the cache and counts only the children that were actually added.
        return super.getChildCount();
    }

    public StaticElement getRawChild(int index) {
        return super.getChild(index);
    }

    public StaticElement getChild(int index) {
        if (needToUpdate) {
            updateChildren();
        }
        // The index refers to the interleaved view, so for example index 1 may be the connective.
        return (StaticElement) realChildren.get(index);
    }

    public int getChildCount() {
        if (needToUpdate) {
            updateChildren();
        }
        return realChildren.size();
    }

    public boolean isStaticElement() {
        // The connective must be static too, because it appears in the static child view.
        return super.isStaticElement()
        && connectiveContent.isStaticElement();
    }

    public void addChild(DynamicElement child) {
        super.addChild(child);
        // Only marks the cache stale; the rebuild waits until the next getChild, getChildCount or
        // update.
        needToUpdate = true;
    }

    public void addChild(int index, DynamicElement child) {
        super.addChild(index, child);
        needToUpdate = true;
    }

    public void removeChild(DynamicElement child) {
        super.removeChild(child);
        needToUpdate = true;
    }

    public void removeChild(int index) {
        super.removeChild(index);
        needToUpdate = true;
    }

    public DynamicElement getConnectiveContent() {
        return connectiveContent;
    }
}
