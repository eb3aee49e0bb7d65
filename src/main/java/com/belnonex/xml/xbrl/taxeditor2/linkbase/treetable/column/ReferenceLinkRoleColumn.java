/*
 * Shows and edits the role URI of the destination locator for reference-link rows in the link tree
 * table. Rows that are not ReferenceLinkTreeNode, and ReferenceLinkPartTreeNode rows, get no value
 * and cannot be edited. iniEditorComponent fills an editable combo with a blank entry, the
 * standard reference roles, and then the reference roles defined in the owning schema. setValue
 * turns a new role into one DefaultSequenceCommand run through the base-class modifier: add a role
 * type if one is needed, edit the locator role, and, when the option is on, rebuild the related
 * link information.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * 参照リンクツリー表の参照リンクのリンク役割カラムです。<br/>
 *
 */
public final class ReferenceLinkRoleColumn extends LinkColumnBase {

    /**
     * クラス初期化部<br/>
     */
    static {
        // Registers the editor's resource bundle once, at class load, so the command title key
        // used in setValue can be resolved by MessageCreator.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * コンストラクタです。<br/>
     * @param linkOperator             linkOperator
     * @param modifier                 modifier
     * @param name                     name
     */
    public ReferenceLinkRoleColumn(LinkOperator linkOperator, LinkModifier modifier, String name) {
        // The base class keeps the operator and modifier in the fields m_linkOperator and
        // m_modifier, which the methods below read.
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
     * 指定された行のこの列の値を取得します。<br/>
     * @param treeNode treeNode
     * @return カラムが参照する値
     */
    public Object getValue(Object treeNode) {
        // Any other kind of row shows an empty cell in this column.
        if ((treeNode == null) || !(treeNode instanceof ReferenceLinkTreeNode)) {
            return null;
        }
        // 部分ノードには適用しない。
        if (treeNode instanceof ReferenceLinkPartTreeNode) {
            // Checked on its own so that part rows show no role even when they pass the first
            // test.
            return null;
        }
        ReferenceLinkTreeNode referenceLinkTreeNode = (ReferenceLinkTreeNode) treeNode;
        LinkInformation linkInfo = referenceLinkTreeNode.getResolvedLinkInformation();
        
        if (linkInfo != null) {
            Locator loc = linkInfo.getDestLocator();
            // Only the destination locator's role is shown; it is null when that locator carries
            // no role.
            return loc.getRole();
        } else {
            return null;
        }
    }

    /**
     * 指定された行のこの列のセルが編集可能であるかをかえします。<br/>
     * @param treeNode treeNode
     * @return true:編集可能。false:編集不可
     */
    public boolean isCellEditable(Object treeNode) {
        // Without a modifier no command could be run, so the whole column is read-only.
        if (m_modifier == null) {
            return false;
        }
        if ((treeNode == null) || !(treeNode instanceof ReferenceLinkTreeNode)) {
            return false;
        }
        // 部分ノードには編集不可。
        if (treeNode instanceof ReferenceLinkPartTreeNode) {
            return false;
        }
        ReferenceLinkTreeNode referenceLinkTreeNode = (ReferenceLinkTreeNode) treeNode;
        LinkInformation linkInfo = referenceLinkTreeNode.getResolvedLinkInformation();
        // The operator decides the final answer from the link information, which may be null here.
        return m_linkOperator.isEditable(linkInfo);
    }

    /**
     * このカラムの指定行のセルエディタを初期化します。<br/>
     * @param treeNode treeNode
     * @param component コンポーネント
     */
    public void iniEditorComponent(Object treeNode, Component component) {
        // The combo is filled only for full reference-link rows; any other component or node
        // leaves the editor untouched.
        if (component instanceof JComboBox &&
            treeNode instanceof ReferenceLinkTreeNode &&
            !(treeNode instanceof ReferenceLinkPartTreeNode)) {
            JComboBox combo = (JComboBox) component;
            // Old items are removed so entries from a previously edited row do not carry over.
            combo.removeAllItems();
            // Editable so that a role URI not in the list can be typed in; setValue then adds a
            // role type for it when needed.
            combo.setEditable(true);
            ReferenceLinkTreeNode referenceLinkTreeNode = (ReferenceLinkTreeNode) treeNode;
            LinkInformation linkInfo = referenceLinkTreeNode.getResolvedLinkInformation();
            if (linkInfo != null) {
                Locator loc = linkInfo.getDestLocator();
                
                XBRLDocument xbrlDocument = loc.getOwnerXLinkDecl().getOwnerDocument();
                // The role types are looked up in the schema that owns the locator's document: the
                // document itself if it is a schema, otherwise its parent schema.
                XMLSchema schema = (xbrlDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ?
                    (XMLSchema) xbrlDocument : XWandUtils.getParentSchema(xbrlDocument));
                
                // With no schema no items are added, but the current role is still selected below.
                if (schema != null) {
                    // 標準の役割タイプを追加する。
                    String[] arr1 = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "reference");
                    
                    // 定義済の役割タイプを追加する。
                    String[] arr2 = XWandUtils.getAvailableRoles(schema, "http://www.xbrl.org/2003/linkbase", "reference");
                    // Only the schema-defined roles are ordered, through XWandSwingUtils with the
                    // combo's renderer; the standard roles keep the order they came in.
                    String[] arr3= sortListItems(arr2, combo);
                    
                    // The blank entry comes first and stands for "no role".
                    combo.addItem(" ");
                    for (int i = 0; i < arr1.length; i++) {
                        combo.addItem(arr1[i]);
                    }
                    for (int i = 0; i < arr3.length; i++) {
                        combo.addItem(arr3[i]);
                    }
                }
                // A null role selects the empty string, so the editor shows an empty text instead
                // of null.
                combo.setSelectedItem((loc.getRole() == null ? "" : loc.getRole()));
            }
        }
    }

    /**
     * 指定された配列の内容をソートします。
     * @param arr 配列
     * @param combo JComboBox
     * @return ソート後の配列
     */
    private String[] sortListItems(String[] arr, JComboBox combo) {
        // The cast needs XWandSwingUtils to return a String array for a String array input.
        return (String[]) XWandSwingUtils.sortListItems(arr, combo.getRenderer());
    }
    
    /**
     * 指定された行のこの列に値を設定します。<br/>
     * @param treeNode treeNode
     * @param value 値
     */
    public void setValue(Object treeNode, Object value) {
        // Any failure while building or running the command is thrown again as
        // IllegalArgumentException with the same message.
        try {
            if ((treeNode == null) || !(treeNode instanceof ReferenceLinkTreeNode)) {
                return;
            }
            // 部分ノードには適用しない。
            if (treeNode instanceof ReferenceLinkPartTreeNode) {
                return;
            }
            ReferenceLinkTreeNode referenceLinkTreeNode = (ReferenceLinkTreeNode) treeNode;
            LinkModel linkModel = getLinkModel(referenceLinkTreeNode);
            LinkInformation linkInfo = referenceLinkTreeNode.getResolvedLinkInformation();
            if (linkInfo == null) {
                return;
            }
            Locator loc = linkInfo.getDestLocator();
            String oldRole = loc.getRole();
            // The text the user chose or typed becomes the candidate role URI.
            String roleUri = getInputString(value, true, false);
            // An empty input is stored as null, so for example "" removes the role instead of
            // writing an empty role attribute.
            if ((roleUri != null) && (roleUri.length() == 0)) {
                roleUri = null;
            }
            // If the old and new roles match (both null counts as a match), no command is built,
            // so nothing is changed or recorded.
            if (XWandUtils.s_equals2(oldRole, roleUri)) {
                return;
            }
            
            XBRLDocument xbrlDocument = loc.getOwnerXLinkDecl().getOwnerDocument();
            // The target schema is found the same way as in iniEditorComponent; when it is null,
            // the taxonomy editability's first target schema is used.
            XMLSchema schema = (xbrlDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ?
                (XMLSchema) xbrlDocument : XWandUtils.getParentSchema(xbrlDocument));
            if (schema == null) {
                TaxonomyEditability taxonomyEditability = m_linkOperator.getTaxonomyEditability();
                if (taxonomyEditability != null) {
                    schema = taxonomyEditability.getFirstTargetSchema();
                }
            }
            
            // The applicable element is given as {namespace}localName, here the reference element
            // of the 2003 linkbase namespace.
            String applicableElements = "{http://www.xbrl.org/2003/linkbase}reference";
            
            // コマンドを生成する。
            DefaultSequenceCommand cmd = new DefaultSequenceCommand(
                m_modifier.getSource(),
                MessageCreator.createMessage("taxeditor.command.editLocRole"));
            // Stops the sequence at the first failing step, so the role edit does not run if
            // adding the role type fails.
            cmd.setAbortWhenErrorOccurred(true);
            
            // 役割タイプ追加
            Command cmdAddRoleType = TaxonomyUtils.getRoleTypeAddCommand(
                m_modifier.getSource(),
                schema,
                roleUri,
                applicableElements,
                null,
                null,
                m_linkOperator.getTaxonomyEditability());
            // The helper can return null; only a non-null command joins the sequence, which then
            // holds just the role edit.
            if (cmdAddRoleType != null) {
                cmd.addCommand(cmdAddRoleType);
            }
            
            // 役割編集
            LocatorModel locModel = new LocatorModel(
                linkModel,
                linkInfo,
                loc);
            // Added after the role type command, so any new role type is created before the
            // locator uses it.
            LocatorRoleEditCommand cmdEditRole =
                new LocatorRoleEditCommand(
                    m_modifier.getSource(),
                    locModel,
                    roleUri);
            cmd.addCommand(cmdEditRole);
            
            // 関連情報の作り直し
            // 参照リンクの関連情報
            DefaultValueOptionModel defaultValueOptionModel = m_linkOperator.getDefaultValueOptionModel();
            // The link information is rebuilt only when a default-value option model exists and
            // its role synchronisation option is enabled.
            if ((defaultValueOptionModel != null) && defaultValueOptionModel.isSyncResRoleToLinkInfoEnabled()) {
                LinkInfoRemakeCommand cmdRemakeLinkInfo =
                    new LinkInfoRemakeCommand (this, locModel, roleUri, m_linkOperator.getTaxonomyEditability(), defaultValueOptionModel);
                cmd.addCommand(cmdRemakeLinkInfo);
            }
            
            // コマンド実行。
            if (m_modifier.executeCommand(cmd)) {
                return;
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
        // The role column is narrower than the tree column: minimum 100, preferred 200.
        return 100;
    }

    /**
    * カラム推奨幅を取得します。<br>
     * @return 推奨幅
    */
    public int getPreferredWidth() {
        return 200;
    }

}
