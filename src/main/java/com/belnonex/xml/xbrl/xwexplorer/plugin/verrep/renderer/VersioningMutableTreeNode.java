/*
 * A tree node carrying a display string and one of four fixed kinds. The kind is checked once in
 * the constructor and cannot change afterwards.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.renderer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 拡張 MutableTreeNode クラスです。<br/>
 * ノードの種類が識別できます。<br/>
 */
public class VersioningMutableTreeNode extends DefaultMutableTreeNode {

    /**
     * シリアルバージョンID
     */
    private static final long serialVersionUID = 1436674720369320961L;

    /** Documentノード */
    public static final int DOCUMENT_TYPE = 1;
    /** テキストノード */
    public static final int TEXT_TYPE = 2;
    /** Fragmentノード */
    public static final int FRAGMENT_TYPE = 3;
    /** その他 */
    public static final int OTHER_TYPE = 4;

    /** タイプ */
    private final int nodeType;

    /**
     * コンストラクタです。
     * @param userObject 表示テキスト
     * @param nodeType ノードタイプ
     */
    public VersioningMutableTreeNode(String userObject, int nodeType) {
        super(userObject);
        // Only 1 through 4 are accepted; 0 or 5 throws IllegalArgumentException before the kind is
        // stored.
        if (nodeType < DOCUMENT_TYPE || nodeType > OTHER_TYPE) {
            throw new IllegalArgumentException(
                    "Unknown Node-Type.");
        }

        this.nodeType = nodeType;
    }

    /**
     * ノード種別を取得します。
     * @return ノード種別
     */
    public int getNodeType() {
        return nodeType;
    }
}
