package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.swing.treetable.TreeTableModel;
import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

import java.awt.Component;

import javax.swing.SwingConstants;

/**
 * ツリーノードカラムです。<br/>
 *
 */
public class TreeNodeColumn implements TreeTableColumn {

    ///////////////////////////////////////////////////////////////////////////////////
    // インスタンス変数
    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * 名前
     */
    protected String _name;
    /**
     * リンクのオペレータ
     */
    protected LinkOperator m_linkOperator;

    ///////////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * コンストラクタです。<br/>
     * @param linkOperator          リンクのオペレータ
     * @param name                  名前
     */
    public TreeNodeColumn(LinkOperator linkOperator, String name) {
        m_linkOperator = linkOperator;
        _name = name;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 公開インスタンスメソッド
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * リンクのオペレータを返します。<br/>
     * @return linkOperator オペレータ
     */
    public LinkOperator getLinkOperator() {
        return m_linkOperator;
    }

    /**
     * このカラムの名前を取得します。<br>
     * @return このカラムの名前
     */
    public String getColumnName() {
        return _name;
    }

    /**
     * このカラムの値のクラスを返します。<br/>
     * @return TreeTableModel.class
     */
    public Class getColumnClass() {
        return TreeTableModel.class;
    }

    /**
     * 水平方向にセルコンポーネントを配置する方法取得です。<br/>
     * @return 配置方法({@link javax.swing.SwingConstants}の定数)
     * @see javax.swing.SwingConstants
     */
    public int getHorizontalAlignment() {
        return SwingConstants.LEADING;
    }
    
    /**
     * このカラムのセルを編集できるかを返します。<br/>
     * @param treeNode ツリーノード
     * @return true
     */
    public boolean isCellEditable(Object treeNode) {
        // The base column treats every cell as editable, and subclasses narrow this.
        return true;
    }

    /**
     * このカラムの指定行のセルエディタを初期化します。<br/>
     * @param treeNode treeNode
     * @param component コンポーネント
     */
    public void iniEditorComponent(Object treeNode, Component component) {
    }

    /**
     * 指定された行のこの列の値を取得します。<br/>
     * <p>
     * 引数のノードをそのまま返します。
     * </p>
     * @param treeNode ツリーノード
     * @return treeNode
     */
    public Object getValue(Object treeNode) {
        // The cell value is the node itself, not a field of it.
        return treeNode;
    }

    /**
     * 指定された行のこの列に値を設定します。<br/>
     * @param treeNode treeNode
     * @param value 値
     */
    public void setValue(Object treeNode, Object value) {
    }

    /**
     * このカラムのツリーセルを編集できるかを返します。<br/>
     * @param treeNode ツリーノード
     * @return isCellEditable(treeNode)
     */
    public boolean isTreeCellEditable(Object treeNode) {
        // Subclasses that override only isCellEditable also control whether the tree cell can be
        // edited. ReferenceLinkTreeNodeColumn overrides this method instead.
        return isCellEditable(treeNode);
    }

    /**
     * 指定された行のこの列の値を文字列に変換して取得します。<br/>
     * @param treeNode treeNode
     * @return 文字列値
     */
    public String getValueAsString(Object treeNode) {
        // A null node gives null, not the string "null".
        if (treeNode != null) {
            return treeNode.toString();
        }
        return null;
    }

    /**
     * カラム幅を取得します。<br>
     * @return 最大幅
     */
    public int getMaxWidth() {
        return -1;
    }
    
    /**
     * カラム最小幅を取得します。<br>
     * @return 最小幅
     */
    public int getMinWidth() {
        return 300;
    }

    /**
     * カラム推奨幅を取得します。<br>
     * @return 推奨幅
     */
    public int getPreferredWidth() {
        return 400;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 非公開インスタンスメソッド
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * 指定された値を文字列に変換して返します。<br/>
     * <p>
     * 値が null の場合は null を返します。<br>
     * </p>
     * @param value 値
     * @return 入力値の文字列
     */
    protected String getInputString(Object value) {
        // Null stays null, so callers can tell "no input" apart from the text "null".
        if (value != null) {
            return value.toString();
        }
        return null;
    }

    /**
     * 指定された文字列が等しいかを返します。<br>
     * <p>
     * 両方が null の場合は true、一方のみが null の場合は false を返します。<br>
     * </p>
     * @param value1 比較する一方の値
     * @param value2 比較する他方の値
     * @return true:等しい。false:等しくない。
     */
    protected boolean isSameText(String value1, String value2) {
        // Reference equality covers both values being null and the same instance being passed
        // twice.
        if (value1 == value2) {
            return true;
        }
        
        if (value1 == null) {
            return false;
        }
        
        // A non-null value1 with a null value2 falls to equals and gives false. For example, ("a",
        // null) gives false and ("a", "a") gives true.
        return value1.equals(value2);
    }

}
