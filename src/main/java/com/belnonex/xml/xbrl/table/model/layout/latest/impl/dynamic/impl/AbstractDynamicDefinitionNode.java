/*
 * Holds the three values shared by dynamic definition nodes built on this class: the wrapped table
 * definition node, the parent dynamic node and the DynamicBreakdown it belongs to. The constructor
 * sets all three and the getters expose them unchanged, while subclasses supply resolve.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.impl;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicBreakdown;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.dynamic.DynamicHeaderCell;

/**
 * Abstract class of a dynamic table definition node. <br>
 * <br>
 * 動的な表定義ノードの抽象クラスです。<br>
 * 
 */
public abstract class AbstractDynamicDefinitionNode implements DynamicHeaderCell {
    // --------------------------------------------------------------------
    // インスタンス変数
    // Instance variable

    private AbstractDynamicDefinitionNode parent = null;

    /**
     * The table definition node this dynamic node stands for; subclasses read it through getNode
     * when they build and label cells.
     */
    private TLDefinitionNode node = null;

    private DynamicBreakdown dynamicBreakdown = null;

    // --------------------------------------------------------------------
    // コンストラクタ
    // Constructor

    public AbstractDynamicDefinitionNode(TLDefinitionNode node, AbstractDynamicDefinitionNode parent, DynamicBreakdown dynamicBreakdown) {
        // The parent may be null; nothing here checks it.
        this.parent = parent;
        this.node = node;
        this.dynamicBreakdown = dynamicBreakdown;
    }

    // --------------------------------------------------------------------
    // 実装メソッド
    // Implemented methods

    public DynamicHeaderCell getParent() {
        // The field is typed as the abstract class, so walking getParent repeatedly only reaches
        // nodes built from this class, ending at whatever the root was given.
        return this.parent;
    }

    public TLDefinitionNode getNode() {
        return this.node;
    }

    public DynamicBreakdown getDynamicBreakdown() {
        return this.dynamicBreakdown;
    }

}
