/*
 * Keeps an ordered list of child dynamic elements and tracks whether the group as a whole can be
 * treated as static. Adding a child can only narrow the cached static flag. Removing a child,
 * calling isStaticElement or converting recomputes the flag from the dynamic user attributes and
 * from every child. A group judged static returns itself from convertToStaticElement, and update
 * passes the call to each child under a single data-updated notification on the document context
 * found from the children. Subclasses supply resolve and may override the child accessors.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.StaticElementGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * StaticElementGroupの機能を実装した抽象DynamicElementクラスです。<br>
 */
public abstract class AbstractDynamicElementGroup
        extends DynamicElementBase
        implements StaticElementGroup {

    /**
     * Stays null until the first non-null child is added, so every reader checks for null and
     * treats it as an empty list.
     */
    private List childList;
    /**
     * Starts true because an empty group counts as static; addChild can only clear it, and
     * updateIsStatic rebuilds it from scratch.
     */
    private boolean isStatic = true;
    private boolean isBlock = false;

    // **************************************************
    //
    // コンストラクタ
    //
    // **************************************************
    /**
     * コンストラクタです。
     *
     */
    protected AbstractDynamicElementGroup() {
    }

    // **************************************************
    //
    // StaticElementGroupの実装
    //
    // **************************************************
    /**
     * 静的要素群に含まれる要素数を返します。<br>
     *
     * @return 要素数。
     */
    public int getChildCount() {
        // A null list means no child was ever added, so the count is zero rather than an
        // exception.
        if (childList == null) {
            return 0;
        } else {
            return childList.size();
        }
    }

    // **************************************************
    //
    // DynamicElementGroupの実装
    //
    // **************************************************
    /**
     * 動的要素群に含まれる要素数を返します。<br>
     *
     * @return 要素数。
     */
    public int getChildDynamicElementCount() {
        if (childList == null) {
            return 0;
        } else {
            return childList.size();
        }
    }

    /**
     * 指定された位置にある、動的要素を取得します。<br>
     *
     * @param index 位置(0から始まる整数)。
     * @return 指定位置にある動的要素。
     */
    public DynamicElement getChildDynamicElement(int index) {
        // With no list, every index is out of range, so this throws the same exception type a list
        // would, reporting size 0.
        if (childList == null) {
            throw new IndexOutOfBoundsException("size = 0, index = " + index);
        }
        return (DynamicElement) childList.get(index);
    }

    /**
     * 子要素を追加します。<br>
     *
     * @param child 子要素。
     */
    public void addChild(DynamicElement child) {
        if (child != null) {
            if (childList == null) {
                // The list is created on first use, so groups that never get a child carry no list
                // at all.
                childList = new ArrayList(5);
            }
            childList.add(child);
            // AND-ing means one dynamic child makes the whole group dynamic; adding a static child
            // never sets the flag back to true, which is left to updateIsStatic.
            isStatic = isStatic && child.isStaticElement();
        }
    }

    /**
     * 指定した位置に子要素を追加します。<br>
     *
     * @param index 位置(0から始まる整数)。
     * @param child 子要素。
     */
    public void addChild(int index, DynamicElement child) {
        if (child != null) {
            if (childList == null) {
                childList = new ArrayList(5);
            }
            // The index must lie in 0..size; on a freshly created list only 0 works, and ArrayList
            // throws IndexOutOfBoundsException otherwise.
            childList.add(index, child);
            isStatic = isStatic && child.isStaticElement();
        }
    }

    /**
     * 指定した位置の子要素を削除します。<br>
     *
     * @param index 位置(0から始まる整数)。
     */
    public void removeChild(int index) {
        if (childList != null) {
            // Recomputing is needed because removing the only dynamic child can make the group
            // static again; with no list the call silently does nothing.
            childList.remove(index);
            updateIsStatic();
        }
    }

    /**
     * 指定した子要素を削除します。<br>
     *
     * @param child 削除する子要素。
     */
    public void removeChild(DynamicElement child) {
        if (childList != null) {
            // Removal uses equals and drops only the first match; a child that is not present
            // leaves the list unchanged.
            childList.remove(child);
            updateIsStatic();
        }
    }

    /**
     * Non-null dynamic user attributes force the group to be dynamic whatever its children are;
     * otherwise the group is static only when every child reports static, and an empty group is
     * static. Example: children static, dynamic, static stop the loop at index 1 with false.
     */
    private void updateIsStatic() {
        // Object型のユーザー属性は動的解決の対象となるので、
        // このオブジェクトをDynamicとして扱う。
        if (getDynamicUserAttrs() != null) {
            isStatic = false;
            return;
        }

        // 子要素が1つでも動的なら動的とする。
        isStatic = true;
        int childrenCount = getChildDynamicElementCount();
        for (int i = 0; i < childrenCount; i++) {
            DynamicElement child = getChildDynamicElement(i);
            if (!child.isStaticElement()) {
                isStatic = false;
                break;
            }
        }
    }

    /**
     * Recomputing first means children whose state changed after they were added, and user
     * attributes set later, are taken into account.
     */
    public StaticElement convertToStaticElement() throws ConvertException {
        updateIsStatic();
        if (isStatic) {
            return this;
        } else {
            throw new ConvertException("Failed to convert");
        }
    }

    /**
     * Recomputes on every call, so the result is current even if the cached flag was left narrowed
     * by an earlier addChild.
     */
    public boolean isStaticElement() {
        updateIsStatic();
        return isStatic;
    }

    public StaticElement getChild(int index) {
        return (StaticElement) getChildDynamicElement(index);
    }

    /**
     * Reads the cached flag without recomputing. If a context exists and is not already
     * suppressing notifications, this call notifies once and sets the suppress flag, so nested
     * groups skip their own notification. The finally block clears the flag only when this call
     * set it, so the outermost caller owns it even if a child throws.
     */
    public void update() {
        if (isStatic) {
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
                // Goes through getChildCount and getChild, which subclasses may override to
                // present a different child view.
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    StaticElement child = getChild(i);
                    child.update();
                }
            } finally {
                if (ignorableNotifyDataUpdated) {
                    docCtx.setIgnorableNotifyDataUpdated(false);
                }
            }
        }
    }

    /**
     * The flag is only stored here; DynamicConnectedElementGroup reads it when deciding whether to
     * collapse during resolve.
     */
    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean isBlock) {
        this.isBlock = isBlock;
    }

}
