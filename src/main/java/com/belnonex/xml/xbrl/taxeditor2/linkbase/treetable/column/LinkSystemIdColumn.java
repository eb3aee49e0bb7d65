/*
 * Column that shows which linkbase document owns each link and lets the user move the link to
 * another linkbase of the same type. getValue returns the owner XBRLDocument, which is displayed
 * as its system ID. The editor is a combo box filled with linkbases from the owner's related
 * taxonomy set that are editable or are the current owner. setValue resolves the chosen system ID
 * to a Linkbase and issues an OwnerLinkbaseChangeCommand. The column also serves as a multi-select
 * filter: the choices are all linkbases of the operator's type, and the chosen system IDs are
 * stored in the LinkTreeView, with null meaning all. As a CommandListener it holds a map from
 * sequenceStarted to sequenceEnded that is passed to every change command issued in between.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.command.OwnerLinkbaseChangeCommand;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandEvent;
import com.belnonex.xml.xbrl.taxeditor2.event.CommandListener;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.IsolatedLinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.ReferenceLinkPartTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkInformationModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RelationLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ResourceLinkModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.SwingConstants;

/**
 * リンクビューの項目列です。
 */
public final class LinkSystemIdColumn extends LinkColumnBase  implements CommandListener {

    /**
     * Non-null only between sequenceStarted and sequenceEnded, so commands in one sequence share a
     * single map; outside a sequence, setValue gives each command a new HashMap.
     */
    private Map m_linkInfoMap = null;

    //リソースバンドルの追加
    //TaxEditorResourceKeysクラスで定義しているリソースバンドルを読み込むよう設定しています。
    static {
        // Registers the resource bundle that the messages thrown from setValue are built from.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタ。
     *
     * @param operator  リンクを操作するためのインタフェースです。
     * @param modifier  リンクを変更するためのインタフェースです。
     * @param colName  カラムの名前です。
     */
    public LinkSystemIdColumn(LinkOperator operator, LinkModifier modifier, String colName) {
        // All state except the command-sequence map is held by the base class.
        super(operator, modifier, colName);
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getHorizontalAlignment()
     */
    public int getHorizontalAlignment() {
        return SwingConstants.LEFT;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getValueAsString(java.lang.Object)
     */
    public String getValueAsString(Object position) {
        // The owner document is shown by its system ID rather than its own string form.
        Object return_value = getValue(position);
        if(return_value instanceof XBRLDocument) {
            return_value = ((XBRLDocument) return_value).getSystemId();

        }

        return (return_value != null) ? return_value.toString() : null;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getValue(java.lang.Object)
     */
    public Object getValue(Object position) {
        Object v = null;
        // Reference-part nodes are excluded; regular link nodes take their owner from the resolved
        // link information.
        if (position instanceof LinkTreeNode && !(position instanceof ReferenceLinkPartTreeNode)) {
            LinkInformation linkInfo = ((LinkTreeNode) position).getResolvedLinkInformation();
            if (linkInfo != null) {
                v = linkInfo.getOwnerDocument();
            }
        }else if (position instanceof IsolatedLinkTreeNode) { //孤立リンクノードの場合
            // Isolated nodes carry their own link information and are handled separately.
            IsolatedLinkInformation isoLinkInfo = ((IsolatedLinkTreeNode) position).getIsolatedLinkInformation();
            if (isoLinkInfo != null) {
                v = isoLinkInfo.getOwnerDocument();
            }
        }

        return v;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#isCellEditable(java.lang.Object)
     */
    public boolean isCellEditable(Object position) {
        // modifierがnullの時は以降の処理をするまでも無い。
        if (m_modifier == null) {
            return false;
        }

        boolean isEditable = false;

        if (position instanceof LinkTreeNode && !(position instanceof ReferenceLinkPartTreeNode)) {
            LinkInformation rootNodeInfo = ((LinkTreeNode) position).getResolvedLinkInformation();
            // For link nodes, the operator decides whether the link is editable.
            isEditable = m_linkOperator.isEditable(rootNodeInfo);
        }else if (position instanceof IsolatedLinkTreeNode) {
            IsolatedLinkInformation nodeLinkInfo = ((IsolatedLinkTreeNode) position).getIsolatedLinkInformation();
            // An isolated node is editable when there is no editability policy or the policy
            // accepts its owner document.
            isEditable = m_linkOperator.getTaxonomyEditability() == null ||
                         m_linkOperator.getTaxonomyEditability().isEditable(nodeLinkInfo.getOwnerDocument());
        }

        return isEditable;
    }

    /**
     * カラムの値をセルエディタ画面に表示します。
     * @param index ツリーノード
     * @param editorComp セルエディタ
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#iniEditorComponent(java.lang.Object, java.awt.Component)
     */
    public void iniEditorComponent(Object index, Component editorComp) {
        // The combo box is filled only for a non-reference link node or an isolated node; any
        // other editor or node is left untouched.
        if (editorComp instanceof JComboBox && (index instanceof LinkTreeNode && !(index instanceof ReferenceLinkPartTreeNode) || index instanceof IsolatedLinkTreeNode)) {
            JComboBox combo = (JComboBox)editorComp;
            // Clears items from an earlier edit, and making the box editable lets a system ID be
            // typed, which setValue then resolves by URL.
            combo.removeAllItems();
            combo.setEditable(true);

            if (index instanceof LinkTreeNode && !(index instanceof ReferenceLinkPartTreeNode)) {
                LinkInformation linkInfo = ((LinkTreeNode) index).getResolvedLinkInformation();
                // Without resolved information the combo stays empty.
                if (linkInfo == null) {
                    return;
                }
                initComboBox(combo, linkInfo.getOwnerDocument());
            } else if (index instanceof IsolatedLinkTreeNode) {
                IsolatedLinkInformation isoLinkInfo = ((IsolatedLinkTreeNode) index).getIsolatedLinkInformation();
                if (isoLinkInfo == null) {
                    return;
                }
                initComboBox(combo, isoLinkInfo.getOwnerDocument());
            }
        }
    }

    private void initComboBox(JComboBox combo, XBRLDocument owner) {
        combo.removeAll();
        // The choices come from the taxonomy set related to this owner, not from the operator's
        // taxonomy set.
        List list = getAvailableLinkbases(owner);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            combo.addItem(list.get(i));
        }
        // Preselects the current owner, so an edit that leaves the choice unchanged is ignored by
        // setValue as the same URL.
        combo.setSelectedItem(owner);
    }

    /**
     * Walks every schema of the related taxonomy set and collects its linkbases of the operator's
     * type; no taxonomy set gives an empty list.
     */
    private List getAvailableLinkbases(XBRLDocument owner) {
        List list = new ArrayList();
        TaxonomySet taxonomySet = XWandUtils.getRelatedTaxonomySet(owner);
        if (taxonomySet == null) return list;

        XBRLDocumentList docList = taxonomySet.getAllSchemas();
        int size = docList.size();
        for (int i = 0; i < size; i++) {
            addLinkbasesIfEditable(list, (XMLSchema)docList.get(i), owner, m_linkOperator.getLinkbaseType());
        }

        return list;
    }

    /**
     * Keeps a linkbase when there is no editability policy, when the policy allows it, or when it
     * is the current owner, so the current value can still be shown.
     */
    private void addLinkbasesIfEditable(List list, XMLSchema schema, XBRLDocument owner, short linkType) {
        XBRLDocumentList docList = schema.getLinkbases(linkType);
        int size = docList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase)docList.get(i);
            //編集可能なlinkbaseまたは現状のownerであるlinkbaseも追加
            if ((m_linkOperator.getTaxonomyEditability() == null || m_linkOperator.getTaxonomyEditability().isEditable(linkbase) || linkbase == owner) && !list.contains(linkbase)) {
                list.add(linkbase);
            }
        }
    }

    /**
     * Maps a system ID back to a linkbase of the operator's type by URL comparison and returns the
     * first match, or null if there is none or no taxonomy set exists.
     */
    private Linkbase getLinkbase(XBRLDocument owner, String systemId) {

        TaxonomySet taxonomySet = XWandUtils.getRelatedTaxonomySet(owner);
        if (taxonomySet == null) return null;

        XBRLDocumentList lbList = taxonomySet.getAllLinkbases(m_linkOperator.getLinkbaseType());
        int size = lbList.size();
        for (int i = 0; i < size; i++) {
            Linkbase linkbase = (Linkbase)lbList.get(i);
            if (URIUtils.isSameURL(linkbase.getSystemId(), systemId)) {
                return linkbase;
            }
        }

        return null;
    }

    /**
     * リンクの所属先Linkbaseを変更した値で更新します。
     * @param position ツリーノード
     * @param newValue 変更先LinkbaseのシステムID
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#setValue(java.lang.Object, java.lang.Object)
     */
    public void setValue(Object position, Object newValue) {
        try {
            // 対象外のノードの場合
            if (!(position instanceof LinkTreeNode) || (position instanceof ReferenceLinkPartTreeNode)) {
                return;
            }

            LinkTreeNode linkNode = (LinkTreeNode) position;
            // Null for node kinds getLinkModel does not handle; then neither branch below builds a
            // command and nothing is executed.
            LinkModel model = getLinkModel(linkNode);

            LinkInformation oldLinkInfo = linkNode.getResolvedLinkInformation();
            if (oldLinkInfo == null) {
                return;
            }

            // 変更前後のシステムIDを比較
            XBRLDocument owner = oldLinkInfo.getOwnerDocument();
            String fromSystemId = owner.getSystemId();
            // The edited value may be a Linkbase chosen in the combo or typed text; the overridden
            // getInputString turns both into a trimmed system ID.
            String toSystemId = getInputString(newValue, true, true);
            // Choosing the current owner again, even written as a different but equal URL, changes
            // nothing.
            if (URIUtils.isSameURL(toSystemId, fromSystemId)) {
                return;
            }

            Linkbase fromLinkbase = getLinkbase(owner, fromSystemId);
            Linkbase toLinkbase = getLinkbase(owner, toSystemId);
            // An unknown system ID, or one resolving to the current linkbase, is rejected; this
            // exception is caught below and rethrown with the same message.
            if (toLinkbase == null || toLinkbase == fromLinkbase) {
                throw new IllegalArgumentException(MessageCreator.createMessage("taxeditor.msg.invalidInputValue", new String[] {toSystemId}));
            }

            // A typed system ID can name a linkbase that the combo would not offer, so the
            // editability policy is checked again here.
            if (m_linkOperator.getTaxonomyEditability() != null && !m_linkOperator.getTaxonomyEditability().isEditable(toLinkbase)) {
                throw new IllegalArgumentException(MessageCreator.createMessage("taxeditor.msg.canNotChangeLinkbaseToUnEditable"));
            }

            OwnerLinkbaseChangeCommand command = null;
            // RelationLinkの場合
            if (model instanceof RelationLinkModel) {
                // A relation link is moved along with its parent and child relation links.
                RelationLinkModel relationLinkModel = (RelationLinkModel) model;
                // ツリーノードの親リレーションリンクを取得
                RelationLink parent = relationLinkModel.getParentRelationLink();
                // ツリーノードのリレーションリンクを取得
                RelationLink child = relationLinkModel.getChildRelationLink();
                // modelにlinkInfoラップ
                LinkInformationModel liModel = new LinkInformationModel(model, oldLinkInfo);
                // Uses the sequence map while a command sequence is running, so related commands
                // share it.
                Map map = m_linkInfoMap != null ? m_linkInfoMap : new HashMap();
                command = new OwnerLinkbaseChangeCommand(m_modifier.getSource(), liModel, parent, child, toLinkbase, map);
            }
            // ResourceLinkの場合
            else if (model instanceof ResourceLinkModel) {
                // A resource link is moved together with its anchor and resource.
                ResourceLinkModel resourceLinkModel = (ResourceLinkModel) model;
                // ツリーノードのリソースリンクを取得
                ResourceLink parentResourceLink = resourceLinkModel.getResourceLink();
                // ツリーノードのアンカーを取得
                Anchor childAnchor = resourceLinkModel.getAnchor();
                // ツリーノードのリソースを取得
                Resource childResource = resourceLinkModel.getResource();

                // modelにlinkInfoラップ
                LinkInformationModel liModel = new LinkInformationModel(model, oldLinkInfo);
                Map map = m_linkInfoMap != null ? m_linkInfoMap : new HashMap();
                command = new OwnerLinkbaseChangeCommand(
                        m_modifier.getSource(),
                        liModel,
                        parentResourceLink,
                        childAnchor,
                        childResource,
                        toLinkbase,
                        map);
            }

            if (command != null) {
                // Runs through the modifier, which makes the change a recorded command like the
                // other edits.
                m_modifier.executeCommand(command);
            }

        } catch (Exception e) {
            //予定外のエラーはこの部位に
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    // XBRLDocumentの場合はそのシステムIDを入力値とする
    protected String getInputString(Object inputValue, boolean ifTrim, boolean ifEmptyStringNull) {
        // Lets combo items, which are Linkbase objects, compare by system ID in setValue.
        if (inputValue instanceof XBRLDocument) {
            inputValue = ((XBRLDocument) inputValue).getSystemId();
        }

        return super.getInputString(inputValue, ifTrim, ifEmptyStringNull);
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getMaxWidth()
     */
    public int getMaxWidth() {
        //列の最大幅を返す
        return -1;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getMinWidth()
     */
    public int getMinWidth() {
        //列の最小幅を返す
        return 64;
    }

    /* 
     * @see com.belnonex.xml.xbrl.swing.treetable.column.TreeTableColumn#getPreferredWidth()
     */
    public int getPreferredWidth() {
        //列の優先幅を返す
        return 128;
    }

    /**
     * 値選択のタイプを返します。このカラムは複数選択です。
     */
    public short getValueSelectionType() {
        // Makes the filter menu allow several linkbases at once; getSelectableValues,
        // getSelectedValueIndexes and selectValues work together for it.
        return VALUE_SELECTION_TYPE_MULTI;
    }

    /**
     * タクソノミセット内のリンクベース種別に一致するLinkbaseのリストを返します。<br>
     * タクソノミセットが無い場合は空リストを返す。<br>
     */
    public List getSelectableValues() {
        // Builds a new list on each call from the operator's taxonomy set; the indexes used by the
        // two methods below refer to this list's order.
        TaxonomySet taxonomySet = m_linkOperator.getTaxonomySet();
        if (taxonomySet != null) {
            List linkbases = new ArrayList();
            XBRLDocumentList linkList = taxonomySet.getAllLinkbases(m_linkOperator.getLinkbaseType());
            int linkListSize = linkList.size();
            for (int i = 0; i < linkListSize; i++) {
                linkbases.add(linkList.get(i));
            }
            return linkbases;
        }

        // With no taxonomy set there are no choices, and the shared empty list is returned.
        return super.getSelectableValues();
    }

    /**
     * リンクビューで選択されているシステムIDに対応する値のインデクスを返します。<br>
     * リンクビューのシステムIDが<code>null</code>の場合は全て選択されているものとします。
     */
    public int[] getSelectedValueIndexes(LinkTreeView linkTreeView) {
        List selected = new ArrayList();
        // A null set from the view means no filter, so every index is reported as selected.
        Set allSelected = linkTreeView.getSystemIds();
        List selectableValues = getSelectableValues();
        for (int i = 0, len = selectableValues.size(); i < len; i++) {
            XBRLDocument linkbase = (XBRLDocument)selectableValues.get(i);
            String systemId = null;
            try {
                // IDs are compared in escaped absolute form, the same form selectValues stores; if
                // conversion fails, the raw system ID is used in both places.
                systemId = URIUtils.toEscapedAbsoluteURIString(linkbase.getSystemId());
            } catch (Exception e) {
                systemId = linkbase.getSystemId();
            }
            if (allSelected == null || allSelected.contains(systemId)) {
                // Example: three linkbases, with the view holding the IDs of the first and third,
                // give [0, 2].
                selected.add(new Integer(i));
            }
        }

        int[] ret = new int[selected.size()];
        for (int i = 0, len = selected.size(); i < len; i++) {
            ret[i] = ((Integer)selected.get(i)).intValue();
        }

        return ret;
    }

    /**
     * 選択した値のシステムIDを<code>LinkTreeView</code>にセットします。<br>
     * 全て選択された場合は<code>null</code>をセットします。
     */
    public void selectValues(int[] selectedIndexes, LinkTreeView linkTreeView) {
        // A set, so duplicate indexes or linkbases with the same ID count once.
        Set systemIds = new HashSet();
        List selectableValues = getSelectableValues();
        for (int i = 0, len = selectedIndexes.length; i < len; i++) {
            XBRLDocument linkbase = (XBRLDocument)selectableValues.get(selectedIndexes[i]);
            String systemId = null;
            try {
                systemId = URIUtils.toEscapedAbsoluteURIString(linkbase.getSystemId());
            } catch (Exception e) {
                systemId = linkbase.getSystemId();
            }
            systemIds.add(systemId);
        }
        // Example: selecting all three of three linkbases stores null, meaning no filter, rather
        // than a full set.
        if (systemIds.size() == selectableValues.size()) {
            systemIds = null;
        }
        linkTreeView.setSystemIds(systemIds);
    }

    /**
     * Nothing is needed before execution; only the sequence boundaries matter to this column.
     */
    public void executionRequested(CommandEvent arg0) {
    }

    public void sequenceEnded(CommandEvent arg0) {
        // Ends the shared map's lifetime, so later edits outside a sequence get their own maps.
        m_linkInfoMap = null;
    }

    public void sequenceStarted(CommandEvent arg0) {
        // A new map for each sequence keeps data from earlier sequences out of the new one.
        m_linkInfoMap = new HashMap();
    }

}
