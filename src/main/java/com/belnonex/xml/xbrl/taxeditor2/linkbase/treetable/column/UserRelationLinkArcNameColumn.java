/*
 * Read-only column that shows the qualified name of the arc behind a user relation link row.
 * getValue and iniEditorComponent both take the resolved link information from a LinkTreeNode and
 * act only when its arc is a UserArc; they build a QName from the arc's namespace URI and local
 * name. Rows without resolved link information, or whose arc is not a UserArc, show no value.
 * Because isCellEditable always returns false, the value can only be displayed.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * ユーザ関連リンクのアーク名カラムです。<br/>
 *
 */
public final class UserRelationLinkArcNameColumn extends LinkColumnBase {
    ///////////////////////////////////////////////////////////////////////////////////
    // クラス初期化部
    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * クラス初期化部<br/>
     */
    static {
        // Registers the editor's resource bundle when the class is loaded.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * コンストラクタです。<br/>
     * @param linkOperator          リンクのオペレータ
     * @param modifier              リンクモディファイア
     * @param name                  名前
     */
    public UserRelationLinkArcNameColumn(LinkOperator linkOperator, LinkModifier modifier, String name) {
        // The base class keeps the operator, the modifier and the column name.
        super(linkOperator, modifier, name);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 公開インスタンスメソッド
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * 水平方向にセルコンポーネントを配置する方法取得です。<br/>
     * @return 配置方法({@link javax.swing.SwingConstants}の定数)
     * @see javax.swing.SwingConstants
     */
    public int getHorizontalAlignment() {
        return SwingConstants.LEADING;
    }
    
    /**
     * 値を取得  QNameで返します。<br/>
     * @param treeNode ノード
     * @return カラムが参照する値(QName)
     */
    public Object getValue(Object treeNode) {
        // Rows of any other type, and null, show nothing.
        if (treeNode == null || !(treeNode instanceof LinkTreeNode)) {
            return null;
        }
        LinkTreeNode linkTreeNode = (LinkTreeNode) treeNode;
        
        LinkInformation linkInfo = linkTreeNode.getResolvedLinkInformation();
        if (linkInfo != null) {
            // The arc may be of another kind; only a UserArc gives a value, and every other arc
            // yields null.
            UserArc arc = (linkInfo.getArc() instanceof UserArc) ? (UserArc) linkInfo.getArc() : null;
            if (arc != null) {
                String namespaceURI = arc.getNamespaceURI();
                String localName = arc.getLocalName();
                // A bare namespace URI plus local name, with no prefix or display decoration, so
                // values from different rows compare by name.
                return new QName(namespaceURI, localName);    // 装飾されない正規値
            }
        }
        return null;
    }

    /**
     * このカラムの指定行のセルを編集できるかを返します。<br/>
     * @param treeNode ノード
     * @return false(編集できない)
     */
    public boolean isCellEditable(Object treeNode) {
        // Editing is off for every row, so the editor setup below is used only to show the current
        // value.
        return false;
    }

    /**
     * このカラムの指定行のセルエディタを初期化します。<br/>
     * @param treeNode ノード
     * @param component エディタまたはレンダラコンポーネント
     */
    public void iniEditorComponent(Object treeNode, Component component) {
        if (component instanceof JComboBox &&
            treeNode instanceof LinkTreeNode) {
            JComboBox combo = (JComboBox) component;
            // The combo is cleared and no items are added, so it holds only the selection set
            // below.
            combo.removeAllItems();
            LinkTreeNode linkTreeNode = (LinkTreeNode) treeNode;
            LinkInformation linkInfo = linkTreeNode.getResolvedLinkInformation();
            if (linkInfo != null) {
                UserArc arc = (linkInfo.getArc() instanceof UserArc) ? (UserArc) linkInfo.getArc() : null;
                
                if (arc != null) {
                    XBRLDocument xbrlDocument = arc.getOwnerXLinkDecl().getOwnerDocument();
                    XMLSchema schema = (xbrlDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) ?
                        (XMLSchema) xbrlDocument : XWandUtils.getParentSchema(xbrlDocument);
                    
                    // Selects a QName built the same way as in getValue, so the editor shows the
                    // same value as the cell.
                    combo.setSelectedItem(new QName(arc.getNamespaceURI(), arc.getLocalName()));
                }
            }
        }
    }

    /**
     * 指定された行のこの列に値を設定します。<br/>
     * @param treeNode ノード
     * @param value 値(QName)
     */
    public void setValue(Object treeNode, Object value) {
        // Only a UserArc row goes further; any exception is thrown again as
        // IllegalArgumentException with the same message.
        try {
            if (treeNode == null || !(treeNode instanceof LinkTreeNode)) {
                return;
            }
            LinkTreeNode linkTreeNode = (LinkTreeNode) treeNode;
            
            LinkInformation linkInfo = linkTreeNode.getResolvedLinkInformation();
            if (linkInfo != null) {
                UserArc arc = (linkInfo.getArc() instanceof UserArc) ? (UserArc) linkInfo.getArc() : null;
                
                if (arc != null) {
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage());
        }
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
        // Narrow column: minimum 50, preferred 100.
        return 50;
    }

    /**
    * カラム推奨幅を取得します。<br>
     * @return 推奨幅
    */
    public int getPreferredWidth() {
        return 100;
    }

}
