/*
 * Shows and edits the xbrldt:usable attribute of definition-link arcs in the link tree table.
 * Editing is offered only for dimension-domain and domain-member arcs that the link operator
 * allows. The editor is a fixed, non-editable combo box of blank, true and false. setValue turns
 * the choice into an add, edit or remove command run through the link modifier, and the blank
 * choice leads to removal.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * Definition Link Treeテーブルの Usable 列クラス。
 *
 */
public final class DefinitionLinkUsableColumn extends LinkColumnBase {

    /** xbrldt名前空間URI。 */
    private static final String XBRLDT_NS_URI = "http://xbrl.org/2005/xbrldt";

    /** Usable属性名。 */
    private static final String ATTR_USABLE = "usable";

    static {
        // メッセージリソースの追加
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタです。<br>
     * 
     * @param linkOperator リンクオペレータ
     * @param linkModifier リンク編集情報
     * @param columnHeaderLabelWord 列ヘッダ用の表示文字列
     */
    public DefinitionLinkUsableColumn(LinkOperator linkOperator,
                                      LinkModifier linkModifier,
                                      String columnHeaderLabelWord) {
        //親クラスのコンストラクタを呼び出す
        super(linkOperator,linkModifier,columnHeaderLabelWord);
    }

    /**
     * Cell text is aligned to the leading edge.
     */
    public int getHorizontalAlignment() {
        return SwingConstants.LEADING;
    }

    /**
     * Returns the stored string as is, for example true or false, or null when the node, its link
     * information, its arc or the attribute is missing.
     */
    public Object getValue(Object value) {
        //引数チェック
        if ((value == null) || !(value instanceof LinkTreeNode)) {
            return null;
        }
        //以前の値を取得
        LinkTreeNode node = (LinkTreeNode)value;
        LinkInformation linkInfo = node.getResolvedLinkInformation();
        if (linkInfo != null) {
            Arc arc = linkInfo.getArc();
            if (arc == null) {
                return null;
            }
            UserAttrList attrList = arc.getUserAttrs();
            return attrList.getValue(XBRLDT_NS_URI, ATTR_USABLE);
        }
        return null;
    }

    /**
     * The checks run in order: missing modifier, wrong argument, then arcrole. The link operator
     * makes the final decision.
     */
    public boolean isCellEditable(Object value) {
        //LinkModifier が null の場合はエディタ不可
        if (m_modifier == null) {
            return false;
        }
        //引数チェック
        if ((value == null) || !(value instanceof LinkTreeNode)) {
            return false;
        }
        LinkTreeNode node = (LinkTreeNode)value;
        //Arcの役割が "dimension-domain" "domain-member" 以外はエディタ不可
        LinkInformation linkInfo = node.getResolvedLinkInformation();
        // When no link information or no arc is resolved, the arcrole filter is skipped and
        // isEditable alone decides.
        if (linkInfo != null) {
            Arc arc = linkInfo.getArc();
            if (arc != null) {
                String arcrole = arc.getArcrole();
                if (arcrole == null) {
                    return false;
                }
                // Only exact dimension-domain and domain-member arcroles pass. A
                // hypercube-dimension or all arc is read-only here, as is an arc with a null
                // arcrole.
                if (!(arcrole.equals("http://xbrl.org/int/dim/arcrole/dimension-domain")) &&
                    !(arcrole.equals("http://xbrl.org/int/dim/arcrole/domain-member"))) {
                    return false;
                }
            }
        }
        //編集可否判定
        return m_linkOperator.isEditable(linkInfo);
    }

    public void iniEditorComponent(Object value, Component editorComponent) {
        
        // instanceof is false for null, so a null component or value also returns here.
        if (!(editorComponent instanceof JComboBox) || 
                !(value instanceof LinkTreeNode)) {
            //コンポーネントがJComboBox以外の時、
            //値オブジェクトがLinkTreeNode以外の時
            return;
        }
        if (editorComponent != null) {
            //キャストして初期化
            JComboBox combobox = (JComboBox)editorComponent;
            // The list is rebuilt on each call. The leading blank item is how the user clears the
            // attribute.
            combobox.removeAllItems();
            combobox.setEditable(false);
            combobox.addItem(" ");                    
            combobox.addItem("true");
            combobox.addItem("false");
            //以前の値をセット
            String atributeValue = getValueAsString(value);
            // With no stored value, no selection is made. A stored value outside the list, such as
            // an unexpected spelling, leaves a non-editable combo box on its existing selection.
            if (atributeValue != null) {
                combobox.setSelectedItem(atributeValue);
            }
        }
    }

    /**
     * Resolves the node, its arc and the stored usable value, normalises the input, and builds and
     * runs a command only when the value changed. Any exception is rethrown as an
     * IllegalArgumentException that carries only the message.
     */
    public void setValue(Object value, Object newValue) {
        try {
            //引数チェック
            if ((value == null) || !(value instanceof LinkTreeNode)) {
                return;
            }
            LinkTreeNode node = (LinkTreeNode)value;
            //LinkModel取得
            LinkModel linkModel = getLinkModel(node);
            //LinkInformationを取得
            LinkInformation linkInfo = node.getResolvedLinkInformation();
            if (linkInfo == null) {
                return;
            }
            Arc arc = linkInfo.getArc();
            if (arc == null) {
                return;
            }
            //以前の値を取得
            UserAttrList attrList = arc.getUserAttrs();
            String orgValue = attrList.getValue(XBRLDT_NS_URI, ATTR_USABLE);
            //入力文字列取得：trim する、空文字列は null 扱いとする
            String strValue = getInputString(newValue, true, false);
            // Input that is blank after trimming, including the blank combo item, becomes null,
            // which means remove. For example, choosing blank on an arc holding true yields a
            // remove command.
            if (strValue != null && strValue.trim().length() == 0) {
                strValue = null;
            }
            //値が異なる場合のみコマンド起動
            if (!XWandUtils.s_equals2(strValue, orgValue)) {
                //usable属性編集コマンドを作成
                ArcModel arcModel = new ArcModel(linkModel, linkInfo, arc);
                Command command = createArcUserAttrEditCommand(arcModel,
                                                               attrList,
                                                               XBRLDT_NS_URI,
                                                               ATTR_USABLE,
                                                               strValue);
                // A false result ends the call with no message.
                if (!m_modifier.executeCommand(command)) {
                    //コマンドが失敗
                    return;
                }
            }
        } catch(Exception ex) {
            throw new IllegalArgumentException(ex.getMessage());
        }
    }

    /**
     * -1 stands for no upper limit. The minimum and preferred widths are both 50.
     */
    public int getMaxWidth() {
        //無制限
        return -1;
    }

    public int getMinWidth() {
        return 50;
    }

    public int getPreferredWidth() {
        return 50;
    }
    
    /**
     * 属性指定用のArcUserAttrModelを保持するコマンドを作成する。<br>
     * 属性値の編集操作に使用されます。
     * 
     * @param arcModel Arcモデル
     * @param attrList 属性リスト
     * @param namespace 追加・編集対象の属性名の名前空間URI
     * @param localName 追加・編集対象の属性名のローカル名
     * @param value 新規の属性値。属性を削除する場合は null を指定します。
     *              
     * @return ArcUserAttrModelを設定したコマンド
     *         コマンドの作成ができない場合は null
     */
    private Command createArcUserAttrEditCommand(ArcModel  arcModel,
                                                 UserAttrList attrList,
                                                 String  namespace,
                                                 String  localName,
                                                 String  value) {
        // Picks the command from the stored and requested values. Stored true with null gives
        // remove, stored true with false gives edit, and nothing stored with false gives add.
        // Equal values, or null with nothing stored, give null.
        Arc arc = arcModel.getArc();

        //指定属性が存在しているか
        String beforeValue = attrList.getValue(namespace, localName);

        //エラーを表示する文字列
        String  showMessageStr = null;

        // Messages name the stored value when there is one, and otherwise the value being added.
        if (beforeValue != null) {
            showMessageStr = beforeValue;
        } else {
            showMessageStr = value;
        }

        //編集コマンド用のArcUserAttrModel
        ArcUserAttrModel targetModel = new ArcUserAttrModel(arc.getOwnerXLinkDecl().getOwnerDocument(),
                                                            arcModel,
                                                            attrList,
                                                            namespace,
                                                            localName,
                                                            showMessageStr);

        if (beforeValue != null) {
            //編集or削除操作

            if (value == null) {
                //削除操作

                //削除コマンド
                return new UserAttrRemoveCommand(this, targetModel);

            } else if (value.equals(beforeValue)) {
                //値に変化なし
                return null;

            } else {
                //編集コマンド
                return new UserAttrValueEditCommand(this, targetModel, value);
            }
        } else {
            //追加操作
            if (value == null) {
                //値に変化なし
                return null;

            } else {
                //追加コマンド

                //追加用の ArcUserAttrModel
                ArcUserAttrModel addModel = new ArcUserAttrModel(arc.getOwnerXLinkDecl().getOwnerDocument(),
                                                                 arcModel,
                                                                 attrList,
                                                                 null,
                                                                 null,
                                                                 null);

                // The add command receives the named target model and a second model whose
                // namespace, local name and value are null.
                return new UserAttrAddCommand(this, targetModel, addModel);
            }
        }
    }
}
