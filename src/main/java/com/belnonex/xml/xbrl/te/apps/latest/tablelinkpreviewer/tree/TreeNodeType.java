package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.tree;

/**
 * ツリーノードタイプ
 */
public enum TreeNodeType {
    /**
     * 先頭
     */
    TOP,
    /**
     * ロール
     */
    XLINK_ROLE,
    /**
     * TableNode
     */
    TABLE,
    /**
     * Breakdown
     */
    BREAKDOWN,
    /**
     * Node
     */
    NODE,
    /**
     * Filter Node
     */
    FILTER,
    /**
     * Filter Value.
     */
    FILTERVALUE,
    /**
     * Aspect Rule
     */
    ASPECTRULE,
    /**
     * Aspect Value
     */
    ASPECTVALUE,
    /**
     * Parameter
     */
    PARAMETER,
    /**
     * Parameter Value
     */
    PARAMETERVALUE
}
