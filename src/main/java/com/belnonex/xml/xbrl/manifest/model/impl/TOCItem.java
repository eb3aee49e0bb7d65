/*
 * Represents a node of a table-of-contents tree with an element declaration, an optional parent
 * and a child list that is created on first use. addChild does not set the child's parent, so
 * callers must also call setParent to keep getDepth right.
 */
package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.ArrayList;
import java.util.List;

/**
 * 目次のアイテム
 */
public class TOCItem {

    /**
     * 目次のアイテムに対する要素宣言
     */
    private ElementDecl elementDecl;

    /**
     * 親のアイテム
     */
    private TOCItem parent;

    /**
     * 子供のアイテム
     */
    private List children;

    private List components;

    private List linkModels;

    /**
     * 目次の深さを取得
     */
    public int getDepth() {
        // A root with no parent has depth 0. A grandchild of the root recurses twice and returns
        // 2.
        if (parent == null) {
            return 0;
        }
        return parent.getDepth() + 1;
    }

    /**
     * 指定された位置の子のアイテムを取得
     */
    public TOCItem getChild(int index) {
        // Before the first addChild the list is null, so every index fails here, as it would for
        // an empty list.
        if (children == null) {
            throw new IndexOutOfBoundsException("index : " + index);
        }
        return (TOCItem) children.get(index);
    }

    /**
     * 子のアイテム数を取得
     */
    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * 要素宣言を取得
     */
    public ElementDecl getElementDecl() {
        return elementDecl;
    }

    /**
     * 親のアイテムを取得
     */
    public TOCItem getParent() {
        return parent;
    }

    /**
     * 親のアイテムに対するセッター
     */
    public void setParent(TOCItem parent) {
        this.parent = parent;
    }

    /**
     * 要素宣言に対するセッター
     */
    public void setElementDecl(ElementDecl ei) {
        this.elementDecl = ei;
    }

    /**
     * 子のアイテムを追加
     */
    public void addChild(TOCItem item) {
        if (children == null) {
            // The list is created only on the first add, so leaf items hold no list; 5 is only an
            // initial capacity.
            children = new ArrayList(5);
        }
        children.add(item);
    }
}

// end of file
