/*
 * Abstract base for the link view's tree-table columns. It stores the operator, modifier and
 * column name passed to the constructor. It supplies defaults for the value-selection API: no
 * menu, an empty list, an empty index array and a no-op select, which subclasses with a filter
 * menu override. getValueAsString is built on each subclass's getValue. getLinkModel turns a
 * relation or resource tree node into a LinkModel that edit commands can use, and getInputString
 * and isSameText normalise and compare edited text.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ResourceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * リンクビューのツリーテーブルのカラムの基底クラスです。
 */
public abstract class LinkColumnBase implements TreeTableColumn {

    /**
     * The subclasses here refuse editing in isCellEditable when this is null; otherwise it
     * supplies the command source and executes their edit commands.
     */
    protected LinkModifier m_modifier;
    /*
     * 値選択のタイプを示す。
     */
    public static final short VALUE_SELECTION_TYPE_NONE   = 0; //選択メニュー無し
    /**
     * getValueSelectionType returns one of these; a column with a filter menu overrides it to
     * return SINGLE or MULTI.
     */
    public static final short VALUE_SELECTION_TYPE_SINGLE = 1; //選択メニュー単一
    public static final short VALUE_SELECTION_TYPE_MULTI  = 2; //選択メニュー複数

    /**
     * コンストラクタ。
     * @param operator  リンクを操作するためのインタフェースです。
     * @param modifier  リンクを変更するためのインタフェースです。
     * @param columnName  カラムの名前です。
     */
    public LinkColumnBase(LinkOperator operator, LinkModifier modifier, String columnName) {
        super();

        m_linkOperator = operator;
        m_modifier = modifier;
        m_name = columnName;
    }

    /**
     * One instance shared by every column and returned whenever there are no choices, so callers
     * always get a non-null list.
     */
    private static final List EMPTY_LIST = new ArrayList();

    /**
     * Set once in the constructor and returned unchanged by getColumnName.
     */
    protected String m_name;
    /**
     * Subclasses ask it whether a link is editable and which linkbase type and taxonomy set apply.
     */
    protected LinkOperator m_linkOperator;

    /**
     * カラムの名前を返します。
     * @return  列の名前
     */
    public final String getColumnName() {
        return m_name;
    }

    /**
     * このカラムの値を表すクラスを返します。
     * @return  クラスの型
     */
    public final Class getColumnClass() {
        // Yields the concrete column class, such as LinkOrderColumn, not the type of the cell
        // values.
        return this.getClass();
    }

    /**
     * 値のカラムはツリーを表示しないので、ツリーのセルは編集できません。
     */
    public boolean isTreeCellEditable(Object position) {
        return false;
    }

    /**
     * 引数が指す座標の値を表す文字列を返します。
     * @param position 座標(ツリーノードなど)を示すオブジェクト
     * @return  値の文字列表現。値が無い場合は<code>null</code>
     */
    public String getValueAsString(Object position) {
        // Relies on the subclass's getValue, so a null value gives a null string rather than
        // "null".
        Object columnValue = getValue(position);
        return (columnValue != null) ? columnValue.toString() : null;
    }

    /**
     * 値選択のタイプを返します。<br>
     * <code>VALUE_SELECTION_TYPE_NONE</code>, <code>VALUE_SELECTION_TYPE_SINGLE</code>, <code>VALUE_SELECTION_TYPE_MULTI</code>のいずれかを返します。
     * @return 値選択のタイプ
     */
    public short getValueSelectionType() {
        /*
         * 既定では値選択なし。選択メニューを持つ場合はオーバーライドしてください。
         */
        return VALUE_SELECTION_TYPE_NONE;
    }

    /**
     * 選択可能な値のリストを返します。
     * @return 選択可能な値のリスト。既定では空リスト
     */
    public List getSelectableValues() {
        /*
         * 選択範囲が無ければ空リスト(not null)を返す
         */
        return EMPTY_LIST;
    }

    /**
     * 選択されている値のインデクスを返します。
     * @param linkTreeView  リンクのフィルタ条件を保持するリンクビュー
     * @return 選択されている値のインデクスの配列。既定ではサイズゼロの配列
     */
    public int[] getSelectedValueIndexes(LinkTreeView linkTreeView) {
        /*
         * 選択範囲が無ければサイズゼロ(not null)の配列で返す。
         */
        return new int[0];
    }

    /**
     * 選択された値を<code>LinkTreeView</code>にセットします。
     * @param alternativeIndexes  選択された値のインデクス
     * @param linkTreeView  リンクのフィルタ条件を保持するリンクビュー
     */
    public void selectValues(int[] alternativeIndexes, LinkTreeView linkTreeView) {
        /*
         *  既定では何もしない。
         */
    }

    /**
     * ツリーノードからリンクモデルを新規生成します。
     * @param linkTreeNode ツリーノード
     * @return リンクモデル。対応しないノードの場合は<code>null</code>
     */
    protected final LinkModel getLinkModel(LinkTreeNode linkTreeNode) {
        // Stays null for a null node or any node that is neither a relation nor a resource node,
        // so callers must handle a null model.
        LinkModel model = null;

        if (linkTreeNode instanceof RelationLinkTreeNode) {
            RelationLinkTreeNode relationLinkTreeNode = (RelationLinkTreeNode) linkTreeNode;
            // A relation node is described by its parent relation link, its own relation link, its
            // role and its resolved link information; the fourth argument is passed as null.
            model = LinkModel.createLinkModel(
                    relationLinkTreeNode.getParentRelationLink(),
                    relationLinkTreeNode.getRelationLink(),
                    relationLinkTreeNode.getXLinkRole(),
                    null,
                    relationLinkTreeNode.getResolvedLinkInformation());
        } else if (linkTreeNode instanceof ResourceLinkTreeNode) {
            ResourceLinkTreeNode resourceLinkTreeNode = (ResourceLinkTreeNode) linkTreeNode;
            // A resource node is described by its resource link, element declaration, resource and
            // role; the last argument is passed as null.
            model = LinkModel.createLinkModel(
                    resourceLinkTreeNode.getResourceLink(),
                    resourceLinkTreeNode.getElementDecl(),
                    resourceLinkTreeNode.getResource(),
                    resourceLinkTreeNode.getXLinkRole(),
                    null);
        }

        return model;
    }

    /**
     * 入力値から文字列を取得します。
     * @param inputValue 入力された値
     * @param ifTrim 空白を除去させるか否かのフラグ true : 空白を除去する false : 空白を除去しない
     * @param ifEmptyStringNull nullの場合に空文字とするか否かのフラグ true : <code>null</code>の場合に空文字とする false : その場合に<code>null</code>のままとする
     * @return 文字列 入力値が<code>null</code>で<code>ifEmptyStringNull</code>フラグが真の場合に空文字
     * を返します。 上記以外の場合は入力値を文字列で返しますが、<code>ifTrim</code>フラグが真の場合には空白を除去
     * します。
     */
    protected String getInputString(Object inputValue, boolean ifTrim, boolean ifEmptyStringNull) {
        // Example: " 3 " with ifTrim true gives "3"; null with ifEmptyStringNull true gives "",
        // and with false it stays null.
        String inputVal = null;

        if (inputValue != null) {
            if (ifTrim) {
                inputVal = inputValue.toString().trim();
            } else {
                inputVal = inputValue.toString();
            }
        } else {
            if (ifEmptyStringNull) {
                inputVal = "";
            } else {
                inputVal = null;
            }
        }

        return inputVal;
    }

    /**
     * 2つの文字列を比較します。
     * 
     * @param str1  比較する文字列
     * @param str2  比較する文字列
     * @return true 同じ場合<br>false 異なる場合
     */
    protected boolean isSameText(String str1, String str2) {
        // The reference check also makes two nulls equal; a null first string against a non-null
        // second is unequal, and equals returns false when only the second is null.
        if (str1 == str2) {
            return true;
        }
        if (str1 == null) {
            return false;
        }

        return str1.equals(str2);
    }
}
