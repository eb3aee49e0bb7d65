/*
 * Column that shows and edits the order value of the arc behind each link tree node. getValue
 * reads the order as a Double from the node's resolved link information, and getValueAsString
 * prints whole numbers without a fraction. setValue parses the edited text and, only when it
 * differs from the current order, wraps the arc in an ArcModel and runs an ArcOrderEditCommand
 * through the modifier. Reference-part nodes and nodes without resolved link information show
 * nothing and ignore edits. The static block registers the editor's resource bundle so that error
 * messages can be built.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.command.ArcOrderEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;

import java.awt.Component;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * リンクビューの項目列です。<br>
 */
public final class LinkOrderColumn extends LinkColumnBase {
    /*
     * static初期化
     */
    static {
        //リソースバンドルの追加
        //TaxEditorResourceKeysクラスで定義しているリソースバンドルを読み込むよう設定しています。
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ。
     *
     * @param operator  リンクを操作するためのインタフェースです。
     * @param modifier  リンクを変更するためのインタフェースです。
     * @param columnName  カラムの名前です。
     */
    public LinkOrderColumn(LinkOperator operator, LinkModifier modifier, String columnName) {
        // All state is held by the base class; this column adds none.
        super(operator, modifier, columnName);
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getHorizontalAlignment()
     */
    public int getHorizontalAlignment() {
        //カラム表示エリアの横表示位置の指定
        return SwingConstants.RIGHT;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getValueAsString(java.lang.Object)
     */
    public String getValueAsString(Object position) {
        // Example: an order of 3.0 becomes Integer 3 and shows as "3", while 2.5 fails the
        // comparison and shows as "2.5".
        Object columnValue = getValue(position);
        //数値は整数のとき、小数無しで表示する。
        if (columnValue instanceof Double) {
            Double doubleValue = (Double) columnValue;
            if (doubleValue.doubleValue() == doubleValue.intValue()) {
                columnValue = new Integer(doubleValue.intValue());
            }
        }
        return (columnValue != null) ? columnValue.toString() : null;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getValue(java.lang.Object)
     */
    public Object getValue(Object position) {
        //ツリーノードが示すアークのorderを返す
        if (position != null && position instanceof LinkTreeNode && !(position instanceof ReferenceLinkPartTreeNode)){
            // Reference-part nodes were excluded above, so only links with an arc reach here.
            LinkInformation linkInfo = ((LinkTreeNode) position).getResolvedLinkInformation();
            if (linkInfo != null) {
                // Wrapped as a Double so getValueAsString can decide whether to drop the fraction.
                return new Double(linkInfo.getArc().getOrder());
            }
        }

        return null;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#isCellEditable(java.lang.Object)
     */
    public boolean isCellEditable(Object position) {
        // modifierがnullの時は以降の処理をするまでも無い。
        if (m_modifier == null) {
            return false;
        }

        //編集可否を返す
        if (position != null
                && position instanceof LinkTreeNode
                && !(position instanceof ReferenceLinkPartTreeNode)) {
            LinkInformation value = ((LinkTreeNode) position).getResolvedLinkInformation();
            // Whether the link may be edited is left to the operator; the resolved information is
            // passed as is, even if it is null.
            return m_linkOperator.isEditable(value);
        }

        return false;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#iniEditorComponent(java.lang.Object, java.awt.Component)
     */
    public void iniEditorComponent(Object position, Component editorComp) {
        //カラムの値をセルエディタ画面に表示する
        if (editorComp != null
                && editorComp instanceof JTextField
                && position instanceof LinkTreeNode
                && !(position instanceof ReferenceLinkPartTreeNode)) {
            JTextField textField = (JTextField) editorComp;
            //横表示位置の指定
            textField.setHorizontalAlignment(SwingConstants.RIGHT);

            // Uses the formatted string, so the editor starts with "3" rather than "3.0"; a null
            // value leaves the field's text untouched.
            String value = this.getValueAsString(position);
            if (value != null) {
                textField.setText(value);
            }
        }
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#setValue(java.lang.Object, java.lang.Object)
     */
    public void setValue(Object position, Object newValue) {
        try {
            //ツリーノードが示すアークのorderを設定する
            if (position == null || !(position instanceof LinkTreeNode) || (position instanceof ReferenceLinkPartTreeNode)) {
                return;
            }

            LinkTreeNode rootNode = (LinkTreeNode) position;
            // Built before the link information is checked; it is used only if an edit command is
            // created.
            LinkModel linkModel = this.getLinkModel(rootNode);

            LinkInformation arcLinkInfo = rootNode.getResolvedLinkInformation();
            if (arcLinkInfo == null) {
                return;
            }

            //新しい/古い値を比較する
            Arc arc = arcLinkInfo.getArc();
            double oldOrder = arc.getOrder();
            //新しい値をdoubleに変換
            double order = Double.parseDouble(getInputString(newValue, true, true));

            // Re-entering the same number, for example "3" for an order of 3.0, issues no command.
            if (order != oldOrder) {
                //新しいモデルに変更する
                ArcModel model = new ArcModel(linkModel, arcLinkInfo, arc);
                // The command carries the modifier's source together with the arc model and the
                // new order.
                ArcOrderEditCommand command = new ArcOrderEditCommand(m_modifier.getSource(), model, order);

                if (m_modifier.executeCommand(command)) {
                }
            }

        } catch (NumberFormatException e) {
            // Non-numeric input such as "abc" becomes an IllegalArgumentException with a localised
            // message naming the trimmed text; any other exception is rewrapped with only its
            // message.
            throw new IllegalArgumentException(MessageCreator.createMessage("taxeditor.msg.invalidInputValue",
                    new String[] {getInputString(newValue, true, true)}));

        } catch (Exception e) {
            //予定外のエラーはこの部位に
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getMaxWidth()
     */
    public int getMaxWidth() {
        //列の最大幅を返す
        return 64;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getMinWidth()
     */
    public int getMinWidth() {
        //列の最小幅を返す
        return 48;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getPreferredWidth()
     */
    public int getPreferredWidth() {
        //列の優先幅を返す
        return 64;
    }

}
