/*
 * Shows and edits the xbrldt:targetRole attribute of a definition-link arc as a tree-table column,
 * and builds the list of extended-link roles the user may choose from. isCellEditable admits arcs
 * whose arcrole starts with the dimension arcrole prefix, except dimension-default, then lets the
 * link operator decide. iniEditorComponent maps the arc's arcrole to the arcrole of the next kind
 * of arc in a dimensional chain. It then asks getTargetRolesContainsArc for the roles of the child
 * relation link that hold such arcs, orders them by the combo renderer and drops the arc's own
 * role. setValue turns the selection into an add, edit or remove command that runs through the
 * link modifier.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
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
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * Definition Link Treeテーブルの Target Role 列クラス。
 *
 */
public final class DefinitionLinkTargetRoleColumn
        extends LinkColumnBase {

//  ====================================
//  【定数】
//  ====================================
    /** xbrldt名前空間URI。 */
    private static final String XBRLDT_NS_URI = "http://xbrl.org/2005/xbrldt";

    /** targetRole属性名。 */
    private static final String ATTR_TARGET_ROLE = "targetRole";

    /** DefinitionLinkArcroleのプレフィックス。 */
    private static final String DIM_ARCROLE_PREFIX = "http://xbrl.org/int/dim/arcrole/";

    /** arcrole :definition : domain-member */
    public static final String ARCROLE_DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member";
    /** arcrole :definition : dimension-domain */
    public static final String ARCROLE_DIMENSION_DOMAIN = "http://xbrl.org/int/dim/arcrole/dimension-domain";
    /** arcrole :definition : hypercube-dimension */
    public static final String ARCROLE_HYPERCUBE_DIMENSION = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
    /** arcrole :definition : all */
    public static final String ARCROLE_ALL = "http://xbrl.org/int/dim/arcrole/all";
    /** arcrole :definition : notAll */
    public static final String ARCROLE_NOT_ALL = "http://xbrl.org/int/dim/arcrole/notAll";
    /** arcrole :dimension-default */
    public static final String ARCROLE_DIMENSION_DEFAULT = "http://xbrl.org/int/dim/arcrole/dimension-default";

    static {
        // メッセージリソースの追加
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

//  ====================================
//  【メソッド】
//  ====================================
    /**
     * コンストラクタです。<br>
     * 
     * @param linkOperator リンクオペレータ
     * @param linkModifier リンク編集情報
     * @param columnHeaderLabelWord 列ヘッダ用の表示文字列
     */
    public DefinitionLinkTargetRoleColumn(LinkOperator linkOperator,
                                          LinkModifier linkModifier,
                                          String columnHeaderLabelWord) {
        //親クラスコンストラクタ呼び出し
        super(linkOperator,linkModifier,columnHeaderLabelWord);
    }

    /**
     * この列の水平方向の表示位置を取得します。<br>
     * 
     * @return 表示位置を示す定数
     */
    public int getHorizontalAlignment() {
        // Cell text is aligned to the leading edge, as in the context element and usable columns.
        return SwingConstants.LEADING;
    }

    /**
     * 指定された Link Treeノードの列の値を取得します。<br>
     * 
     * @param value Link Treeノードを保持する Objectを指定します。
     * @return 指定された Link Treeノードにおけるこの列の値を示す Objectを返します。
     */
    public Object getValue(Object value) {
        //引数チェック
        if ((value == null) || !(value instanceof LinkTreeNode)) {
            return null;
        }
        //以前の値を取得
        LinkTreeNode node = (LinkTreeNode)value;
        // Returns null when no link information is resolved, there is no arc, or the arc has no
        // xbrldt:targetRole attribute.
        LinkInformation linkInfo = node.getResolvedLinkInformation();
        if (linkInfo != null) {
            Arc arc = linkInfo.getArc();
            if (arc != null) {
                UserAttrList attrList = arc.getUserAttrs();
                return attrList.getValue(XBRLDT_NS_URI, ATTR_TARGET_ROLE);
            }
        }
        return null;
    }

    /**
     * 指定された Link Treeノードの、この列の値が編集可能かどうかを示す値を取得します。<br>
     * 
     * @param value Link Treeノードを保持する Objectを指定します。
     * @return この列の値が編集可能である場合、 true を返します。
     */
    public boolean isCellEditable(Object value) {
        //LinkModifier が null の場合はエディタ不可
        if (m_modifier == null) {
            // Without a modifier no command could be executed, so every cell in this column is
            // read-only.
            return false;
        }
        //引数チェック
        if ((value == null) || !(value instanceof LinkTreeNode)) {
            return false;
        }
        LinkTreeNode node = (LinkTreeNode)value;
        //Arcの役割がdimension系以外、または "dimension-default" の場合はエディタ不可
        LinkInformation linkInfo = node.getResolvedLinkInformation();
        // When no link information or no arc is resolved, the arcrole filter is skipped and
        // isEditable receives linkInfo as it is, possibly null.
        if (linkInfo != null) {
            Arc arc = linkInfo.getArc();
            if (arc != null) {
                String arcrole = arc.getArcrole();
                // The prefix test admits all, notAll, hypercube-dimension, dimension-domain and
                // domain-member, and any other arcrole under the same prefix. Only
                // dimension-default is excluded by name. A null arcrole, or one outside the
                // prefix, makes the cell read-only.
                if ((arcrole == null) ||
                        !arcrole.startsWith(DIM_ARCROLE_PREFIX) ||
                        (arcrole.equals(ARCROLE_DIMENSION_DEFAULT))) {
                    return false;
                }
            }
        }
        //編集可否判定
        return m_linkOperator.isEditable(linkInfo);
    }

    /**
     * セルエディタのコンポーネントを初期化します。<br>
     * 
     * @param value Link Treeノードを保持する Objectを指定します。
     * @param editorComponent セルエディタのコンポーネント
     */
    public void iniEditorComponent(Object value, Component editorComponent) {
        // instanceof is false for null, so a null component or value also returns here.
        if (!(editorComponent instanceof JComboBox) || 
                !(value instanceof LinkTreeNode)) {
            //コンポーネントがJComboBox以外の時、
            //値オブジェクトがLinkTreeNode以外の時
            return;
        }
        //ノードを取得
        LinkTreeNode node = (LinkTreeNode)value;
        //キャストして初期化
        JComboBox combobox = (JComboBox)editorComponent;
        // Clearing first stops candidate roles from an earlier row from staying in the list.
        combobox.removeAllItems();
        //無しのアイテムを追加
        combobox.addItem(" ");
        
        LinkInformation linkInfo = node.getResolvedLinkInformation();
        if (linkInfo != null) {
            Arc arc = linkInfo.getArc();
            if (arc != null) {
                arc.getOwnerXLinkDecl().getOwnerDocument();
                // The cast requires the owning link model of the node to be a RelationLinkModel;
                // any other type throws ClassCastException here.
                RelationLinkModel relationLinkModel =  (RelationLinkModel)linkInfo.getOwnerLinkModel();
                String arcrole = arc.getArcrole();
                String arcRole = null;
                //arcroleに応じて、role一覧の抽出に使うarcroleを決定する
                if (ARCROLE_ALL.equals(arcrole) ||
                        ARCROLE_NOT_ALL.equals(arcrole)) {
                    //hypercube-dimension arcが含まれるroleを取得
                    arcRole = ARCROLE_HYPERCUBE_DIMENSION;
                } else if (ARCROLE_HYPERCUBE_DIMENSION.equals(arcrole)) {
                    //dimension-domain arcが含まれるroleを取得
                    arcRole = ARCROLE_DIMENSION_DOMAIN;
                } else if (ARCROLE_DIMENSION_DOMAIN.equals(arcrole)){
                    //domain-member arcが含まれるroleを取得
                    arcRole = ARCROLE_DOMAIN_MEMBER;
                } else if (ARCROLE_DOMAIN_MEMBER.equals(arcrole)){
                    //domain-member arcが含まれるroleを取得
                    arcRole = ARCROLE_DOMAIN_MEMBER;
                }
                if (arcRole != null) {
                    //roleを抽出
                    String[] roles = getTargetRolesContainsArc(relationLinkModel.getChildRelationLink(),
                            arcRole);
                    //コンボボックスのレンダラに従って並べ替え
                    roles = sortListItems(roles, combobox);
                    // The arc's own extended-link role is skipped. For example, with candidates A,
                    // B and C and an arc in role B, the items become blank, A, C.
                    String currentExtendedLinkRole = linkInfo.getOwnerXLinkDecl().getRole();
                    for (int i = 0; i < roles.length; i++) {
                        String targetRole = roles[i];
                        //自身のroleは除いて、他を設定
                        if (!targetRole.equals(currentExtendedLinkRole)) {
                            combobox.addItem(targetRole);
                        }
                    }
                }
                //以前の値をセット
                UserAttrList attrList = arc.getUserAttrs();
                String atributeValue = attrList.getValue(XBRLDT_NS_URI, ATTR_TARGET_ROLE);
                // An absent attribute selects the blank item, so the editor shows no target role
                // instead of whatever the model had selected.
                if (atributeValue == null) {
                    atributeValue = " ";
                }
                combobox.setSelectedItem(atributeValue);
            }
        }
        
    }
    
    /**
     * Delegates to XWandSwingUtils with the combo box's current renderer and casts the result
     * back; the helper must return a String array or the cast fails.
     */
    private String[] sortListItems(String[] items,
            JComboBox combo) {
        return (String[]) XWandSwingUtils.sortListItems(items,
                combo.getRenderer());
    }

   
    /**
     * 指定された Link Treeノードの列の値を設定します。<br>
     * 
     * @param value Link Treeノードを保持する Objectを指定します。
     * @param newValue 編集コンポーネントから得られた列の値
     */
    public void setValue(Object value, Object newValue){
        // Stops silently on a non-node argument, missing link information or a missing arc. It
        // compares the normalised input with the stored targetRole and builds and runs a command
        // only when they differ. Exceptions are rethrown as IllegalArgumentException with only the
        // message.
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
            String orgValue = attrList.getValue(XBRLDT_NS_URI, ATTR_TARGET_ROLE);
            //入力文字列取得
            String strValue = getInputString(newValue, true, false);
            // Only a zero-length string becomes null here, with no further trim, so this relies on
            // getInputString having trimmed the input. Null then means the attribute is removed.
            if ((strValue != null) && (strValue.length() == 0)) {
                strValue = null;
            }
            //値が異なる場合のみコマンド起動
            if (!XWandUtils.s_equals2(strValue, orgValue)) {
                //targetRole属性編集コマンドを作成
                ArcModel arcModel = new ArcModel(linkModel, linkInfo, arc);
                Command command = createArcUserAttrEditCommand(arcModel,
                                                               attrList,
                                                               XBRLDT_NS_URI,
                                                               ATTR_TARGET_ROLE,
                                                               strValue);
                // A false result ends the call without a message or any further step.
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
     * この列の幅の最大値を取得します。<br>
     * 
     * @return この列の表示幅の最大値を返します。
     */
    public int getMaxWidth() {
        //無制限
        return -1;
    }

    /**
     * この列の幅の最小値を取得します。<br>
     * 
     * @return この列の表示幅の最小値を返します。
     */
    public int getMinWidth() {
        // The minimum width is 100 and the initial width is 200, with no maximum because
        // getMaxWidth returns -1.
        return 100;
    }

    /**
     * この列の幅の初期値を取得します。<br>
     * 
     * @return この列の表示幅の初期値を返します。
     */
    public int getPreferredWidth() {
        return 200;
    }

    /**
     * 文書が属する taxonomy set を取得します。<br>
     * リンクベースもしくはスキーマ以外の文書に対してはnullを返します。
     * 
     * @param document 文書
     * @return taxonomy set
     */
    private TaxonomySet getOwnerTaxonomySet(XBRLDocument document) {
        // Only linkbase and schema documents yield a taxonomy set; every other document type
        // leaves the result null.
        TaxonomySet taxonomy = null;
        //判定（3: リンクベース、2: スキーマ）
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            // The casts depend on the document-type constant matching the concrete class of the
            // document.
            taxonomy = ((Linkbase)document).getOwnerTaxonomySet();
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            taxonomy = ((XMLSchema)document).getOwnerTaxonomySet();
        }
        return taxonomy;
    }
    
    /**
      * 指定したRelationLinkからarcroleタイプのArcを持ったXlinkRoleの一覧を取得します
      * 
      * @param relationLink リレーションリンク
      * @param arcrole arcrole
      * @return リレーションリンクのターゲットロール一覧
      */
     public String[] getTargetRolesContainsArc(RelationLink relationLink, String arcrole) {
         // 子階層の resolving のアークを取得
         LinkModelList linkModelList = relationLink.getChildModels(RelationLink.FILTER_RESOLVING,
                                                                   null,
                                                                   arcrole);
         
         // Collects each distinct, non-null extended-link role of the matching arcs. For arcs in
         // roles A, B and A, the list holds A, B. The duplicate check with List.contains scans the
         // list once per child.
         List list = new ArrayList();
         String role = null;
         //target roleをリストに追加
         //すでに同じroleが追加されていた際はスキップ
         for (int i = 0; i < linkModelList.size(); i++) {
             // Each child must give link information that has an arc; the role comes from that
             // arc's owner XLink declaration.
             LinkInformation linkInfo = linkModelList.get(i).getLinkInformation();
             Arc arc = linkInfo.getArc();
             role = arc.getOwnerXLinkDecl().getRole();
             if ((role != null) && !list.contains(role)) {
                 list.add(role);
             }
         }
         // Natural String order makes the result deterministic; iniEditorComponent re-sorts it for
         // display.
         Collections.sort(list);
         // With no matching children the result is an empty array, so the caller offers only the
         // blank item.
         return (String[])list.toArray(new String[list.size()]);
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
        // Decides the kind of command from the stored value and the requested one. Stored R1 with
        // null gives remove, stored R1 with R2 gives edit, and nothing stored with R2 gives add.
        // Equal values, or null with nothing stored, give null, which is then passed on to
        // executeCommand.
        Arc arc = arcModel.getArc();

        //指定属性が存在しているか
        String beforeValue = attrList.getValue(namespace, localName);

        //エラーを表示する文字列
        String  showMessageStr = null;

        // Messages name the stored role when there is one, and otherwise the role being added.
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

                // The add command also receives a model whose namespace, local name and value are
                // null.
                return new UserAttrAddCommand(this, targetModel, addModel);
            }
        }
    }

}
