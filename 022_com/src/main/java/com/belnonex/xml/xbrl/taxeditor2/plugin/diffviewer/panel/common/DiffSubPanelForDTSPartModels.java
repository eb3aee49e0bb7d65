/*
 * Shows a comparison of DTS part models. Under a table, it shows a tab pane whose first tab holds
 * the document attributes of both sides next to each other, and whose second tab holds the user
 * attribute lists of both sides. When the table selection changes, tableSelected refreshes these
 * panels from the first and second table panels. It colors changed fields from the root diff info
 * and sets each tab's icon to the code for no diff, diff or conflict. Row colors in the user
 * attribute lists come from an inner ColorResolver, which holds the schema being shown and matches
 * each row against that schema's user attribute diff infos by namespace URI and local name.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.diff.common.DTSPartModel;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

/**
 * The panel for displaying DTS part model comparisons.
 */
public class DiffSubPanelForDTSPartModels extends DiffSubPanel {
    private XBRLDocumentViewPanel m_docPanel1;
    private XBRLDocumentViewPanel m_docPanel2;
    private UserAttrListEditPanel m_uaPanel1;
    private UserAttrListEditPanel m_uaPanel2;
    private ColorResolver m_uaColResolver1;
    private ColorResolver m_uaColResolver2;
    /**
     * Tab 0 holds the document view panels and tab 1 the user attribute panels; the update methods
     * set icons by these indexes.
     */
    private JTabbedPane m_tabPanel;

    /**
     * コンストラクタです。
     * <br><br>
     * @param frame フレーム
     */
    public DiffSubPanelForDTSPartModels(Frame frame) {
        super();

        m_tabPanel = new JTabbedPane();

        JPanel pnl1 = new JPanel(new BorderLayout());
        // One row and two columns: the first side's panel is added first, so it is placed in the
        // left cell.
        JPanel grd1 = new JPanel(new GridLayout(1, 2));
        JPanel grd2 = new JPanel(new GridLayout(1, 2));

        // At NORTH of a BorderLayout the document grid keeps its preferred height instead of
        // filling the tab.
        pnl1.add(grd1, BorderLayout.NORTH);
        m_tabPanel.addTab(MessageCreator.createMessage("panel.title.basicAttr"), pnl1);
        m_tabPanel.addTab(MessageCreator.createMessage("panel.title.otherAttr"), grd2);

        // The tab pane goes into the bottom part of the split pane inherited as m_panel.
        m_panel.add(m_tabPanel, JSplitPane.BOTTOM);
        m_panel.setDividerLocation(400);

        m_docPanel1 = new XBRLDocumentViewPanel();
        m_docPanel2 = new XBRLDocumentViewPanel();
        m_uaPanel1 = new UserAttrListEditPanel(frame);
        m_uaPanel2 = new UserAttrListEditPanel(frame);

        // Both user attribute panels are display only: editing, buttons, menus and double-click
        // editing are all turned off.
        m_uaPanel1.setEditable(false);
        m_uaPanel2.setEditable(false);

        m_uaPanel1.setButtonsAndMenusVisible(false);
        m_uaPanel2.setButtonsAndMenusVisible(false);

        m_uaPanel1.setDoubleClickEditEnabled(false);
        m_uaPanel2.setDoubleClickEditEnabled(false);

        grd1.add(m_docPanel1);
        grd1.add(m_docPanel2);

        grd2.add(m_uaPanel1);
        grd2.add(m_uaPanel2);

        // The flag tells each resolver its side: true makes it match the first user attribute of a
        // diff info, false the second.
        m_uaColResolver1 = new UserAttrColorResolver(m_uaPanel1, true);
        m_uaColResolver2 = new UserAttrColorResolver(m_uaPanel2, false);

        m_uaPanel1.setColorResolver(m_uaColResolver1);
        m_uaPanel2.setColorResolver(m_uaColResolver2);

        resetBackground(m_docPanel1);
        resetBackground(m_docPanel2);
    }

    /**
     * このテーブルに関連づくオリジナルのテーブルパネルを返します。
     * <br><br>
     * @return テーブルパネル
     */
    @Override
    public DiffTablePanel createDiffTablePanel() {
        // Builds a new table panel on each call.
        return new DiffTablePanelForDTSPartModels();
    }

    public JTabbedPane getTabbedPane() {
        return m_tabPanel;
    }

    /**
     * エディタペイン１を設定します。
     * <br><br>
     * @param editorView 設定するエディタペイン
     */
    @Override
    public void setFirstEditorView(EditorView editorView) {
        super.setFirstEditorView(editorView);
        // Also gives the view to the first user attribute panel, after the base class has handled
        // it.
        m_uaPanel1.setEditorView(editorView);
    }

    /**
     * エディタペイン２を設定します。
     * <br><br>
     * @param editorView 設定するエディタペイン
     */
    @Override
    public void setSecondEditorView(EditorView editorView) {
        super.setSecondEditorView(editorView);
        m_uaPanel2.setEditorView(editorView);
    }

    /**
     * テーブル行の選択が変更されたときの処理です。 ドキュメント及びユーザ独自属性のパネルを更新します。
     * <br><br>
     */
    @Override
    protected void tableSelected() {
        // The first and second sides are updated in this order, and the base class handling runs
        // only after both are done.
        updateDocumentPanel(getFirstDiffTablePanel(), m_docPanel1);
        updateDocumentPanel(getSecondDiffTablePanel(), m_docPanel2);

        updateUserAttrPanel(getFirstDiffTablePanel(), m_uaPanel1);
        updateUserAttrPanel(getSecondDiffTablePanel(), m_uaPanel2);
        super.tableSelected();
    }

    /**
     * XBRLDocumentViewPanel を、選択されたテーブル行にもとづいて更新します。
     */
    private void updateDocumentPanel(DiffTablePanel tablePanel, XBRLDocumentViewPanel docPanel) {
        // Background and document are cleared first, so a missing selection or a row that is not a
        // DTSPartModel leaves the panel empty with icon code 0.
        resetBackground(docPanel);
        docPanel.setXBRLDocument(null);

        int icon = 0;

        int row = tablePanel.getSelectedRow();

        // A row outside the table's range, such as -1 when nothing is selected, skips straight to
        // the icon update.
        if (row >= 0 && row < tablePanel.getRowCount()) {
            DiffNode diffNode = tablePanel.getDiffNodeAt(row);
            Object obj = diffNode.getObject();

            if (obj instanceof DTSPartModel) {
                DTSPartModel part = (DTSPartModel) obj;
                XBRLDocument doc = part.getChildDocument();

                // Fields are colored and the icon computed only for nodes whose diff type is 3;
                // other nodes show the document without colors and keep icon 0.
                if (diffNode.getDiffType().getType() == 3) {
                    icon = applyDocumentDiffColors(docPanel, doc);
                }
                docPanel.setXBRLDocument(doc);
            }
        }

        Icon picture = DiffViewerUtils.getDiffIcon(icon);

        // This method runs for the first side and then the second, so the icon left on tab 0 is
        // the one computed for the second side.
        m_tabPanel.setIconAt(0, picture);

        docPanel.repaint();
    }

    /**
     * UserAttribute 表示パネルを、選択されたテーブル行にもとづいて更新します。
     */
    private void updateUserAttrPanel(DiffTablePanel tablePanel, UserAttrListEditPanel uaPanel) {
        // List and resolver schema are cleared first, so rows cannot be colored against the
        // previously shown schema.
        uaPanel.setUserAttrs(null);
        ((UserAttrColorResolver) uaPanel.getColorResolver()).clearSchema();

        int icon = 0; // 0=NoDiff, 1=Diff, 2=Conflict

        int row = tablePanel.getSelectedRow();

        if (row >= 0 && row < tablePanel.getRowCount()) {
            DiffNode diffNode = tablePanel.getDiffNodeAt(row);
            Object obj = diffNode.getObject();

            if (obj instanceof DTSPartModel) {
                DTSPartModel part = (DTSPartModel) obj;
                XBRLDocument doc = part.getChildDocument();

                // ドキュメント種別 2 はスキーマ
                if (doc != null && doc.getDocumentType() == 2) {
                    // For any other document type the list stays empty and the icon stays 0.
                    XMLSchema schema = (XMLSchema) doc;

                    // Icon state is computed only for nodes whose diff type is 3, matching the
                    // document tab.
                    if (diffNode.getDiffType().getType() == 3) {
                        icon = computeUserAttrDiffType(uaPanel, schema);
                    }
                    // The resolver gets the same schema whose list is shown, so row indexes in the
                    // resolver match the displayed rows.
                    uaPanel.setUserAttrs(schema.getUserAttrs());
                    ((UserAttrColorResolver) uaPanel.getColorResolver()).setSchema(schema);
                }
            }
        }

        Icon picture = DiffViewerUtils.getDiffIcon(icon);

        // Checks that a second tab exists. As on tab 0, the second call leaves the icon computed
        // for the second side.
        if (m_tabPanel.getTabCount() > 1) m_tabPanel.setIconAt(1, picture);

        uaPanel.repaint();
        // Drops any row selection that was left over from the previous list.
        uaPanel.getTable().clearSelection();
    }

    /**
     * XBRLDocumentViewPanel のテキストフィールドに変更の色等を反映させ、 さらに変更があるかどうかの状態を返します。
     * 
     * @return 変更の状態
     */
    private int applyDocumentDiffColors(XBRLDocumentViewPanel docPanel, XBRLDocument currentDoc) {
        // For each changed field, result is passed through the inherited getDiffType, and its last
        // value is returned as the tab's icon code.
        int result = 0;

        // Only entries that are XBRLDocumentDiffInfo with type 3 are applied; other entries in the
        // list are skipped.
        DiffInfoList dfl = getXBRLRootDiffInfo().getDiffInfoList(currentDoc);
        int size = dfl.size();

        for (int i = 0; i < size; i++) {
            DiffInfo info = dfl.get(i);

            if (info instanceof XBRLDocumentDiffInfo) {
                XBRLDocumentDiffInfo docInfo = (XBRLDocumentDiffInfo) info;
                if (docInfo.getType() == 3) {
                    // The target namespace is checked only when the diff info is for a schema; for
                    // other documents schemaInfo is null and the check is skipped.
                    XMLSchemaDiffInfo schemaInfo = (docInfo instanceof XMLSchemaDiffInfo) ? (XMLSchemaDiffInfo) docInfo : null;

                    if (docInfo.isSystemIdModified()) {
                        docPanel.setBackgroundForSystemId(getColor(docInfo, "SystemId"));
                        result = getDiffType(result, docInfo, "SystemId");
                    }

                    if (schemaInfo != null) {
                        if (schemaInfo.isTargetNamespaceModified()) {
                            docPanel.setBackgroundForNamespaceURI(getColor(docInfo, "TargetNamespace"));
                            result = getDiffType(result, docInfo, "TargetNamespace");
                        }
                    }

                    if (docInfo.isSchemaLocationModified()) {
                        docPanel.setBackgroundForSchemaLocation(getColor(docInfo, "SchemaLocation"));
                        docPanel.setToolTipTextForSchemaLocation(docInfo, currentDoc);
                        result = getDiffType(result, docInfo, "SchemaLocation");
                    }

                    // A non-empty declaration diff list marks the namespace declarations field,
                    // passing null as the field key to getColor and getDiffType.
                    if (docInfo.getNamespaceDeclarationDiffInfoList().size() > 0) {
                        docPanel.setBackgroundForNamespaceDeclarations(getColor(docInfo, null));
                        docPanel.setToolTipTextForNamespaceDeclarations(docInfo, currentDoc);
                        result = getDiffType(result, docInfo, null);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 展開パネルのタブアイコンに反映させるための変更状態を決定します。
     * 
     * @param uaPanel
     *            展開パネル
     * @param schema
     *            スキーマ
     * @return 0=NoDiff, 1=Diff, 2=Conflict（競合）
     */
    private int computeUserAttrDiffType(UserAttrListEditPanel uaPanel, XMLSchema schema) {

        // Becomes 1 when a type 3 schema diff info has user attribute diffs, and 2 when one of
        // those diffs reports a conflict. For example, diffs [no conflict, conflict] give 2.
        int result = 0; // 0=NoDiff, 1=Diff, 2=Conflict

        DiffInfoList dfl = getXBRLRootDiffInfo().getDiffInfoList(schema);
        int size = dfl.size();

        for (int i = 0; i < size; i++) {
            DiffInfo info = dfl.get(i);

            if (info.getType() == 3) {
                if (info instanceof XMLSchemaDiffInfo) {
                    DiffInfoList userAttrDiffInfoList = ((XMLSchemaDiffInfo) info).getUserAttrDiffInfoList();
                    if (userAttrDiffInfoList.size() > 0) {
                        result = 1;
                        int userAttrDiffInfoListSize = userAttrDiffInfoList.size();
                        for (int j = 0; j < userAttrDiffInfoListSize; j++) {
                            DiffInfo uaDiffInfo = userAttrDiffInfoList.get(j);
                            if (uaDiffInfo.isConflictingUBI()) { // 競合の確認
                                // The break ends only the inner loop; the outer loop goes on with
                                // the next diff info.
                                result = 2;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * XBRLDocumentViewPanel の全フィールドの背景色を既定の色に戻します。
     */
    private void resetBackground(XBRLDocumentViewPanel docPanel) {
        // Uses the look-and-feel's text field background as the default color.
        docPanel.setBackgroundForAll(UIManager.getColor("TextField.background"));
    }

    /**
     * UserAttributeList の各行の背景色を差分に応じて決定します。
     */
    private class UserAttrColorResolver implements ColorResolver {
        /**
         * Supplies the table background used when no diff matches a row.
         */
        private UserAttrListEditPanel panel;
        /**
         * Schema whose user attributes are shown; null when none is shown.
         */
        private XMLSchema schema;
        private boolean first;

        public UserAttrColorResolver(UserAttrListEditPanel panel, boolean first) {
            this.panel = panel;
            this.first = first;
        }

        /**
         * Synchronized like setSchema and resolveBackground, so the schema cannot be swapped while
         * a color lookup is running.
         */
        public synchronized void clearSchema() {
            schema = null;
        }

        public synchronized void setSchema(XMLSchema schema) {
            clearSchema();
            this.schema = schema;
        }

        public Color resolveForeground(int row, int col) {
            return null;
        }

        /**
         * Only column 1 is colored. The row's URI and local name are compared with each user
         * attribute diff inside type 3 schema diff infos: the first side matches the first
         * attribute for diff types 2 or 3, the second side matches the second attribute for types
         * 1 or 3. The first match returns getColor, otherwise the table background is returned.
         */
        public synchronized Color resolveBackground(int row, int col) {
            if (col == 1) {
                if (hasSchema()) {
                    UserAttrList uaList = getSchemaUserAttrs();

                    // Rows past the end of the list get the table background.
                    if (row < uaList.getLength()) {
                        // The URI is passed through StringUtils.getNonNullString before it is
                        // compared with DiffUtils.equals.
                        String uri = StringUtils.getNonNullString(uaList.getNamespaceURI(row));
                        String name = uaList.getLocalName(row);

                        DiffInfoList diffInfoList = getSchemaDiffInfoList();
                        int listSize = diffInfoList.size();

                        for (int i = 0; i < listSize; i++) {
                            DiffInfo info = diffInfoList.get(i);

                            if (info.getType() == 3) {
                                DiffInfoList userAttrDiffInfoList = getUserAttrDiffInfos(info);

                                if (userAttrDiffInfoList != null) {
                                    int userAttrDiffInfoListSize = userAttrDiffInfoList.size();

                                    for (int j = 0; j < userAttrDiffInfoListSize; j++) {
                                        // Each entry in this list is cast to UserAttrDiffInfo to
                                        // reach both sides' attributes.
                                        UserAttrDiffInfo uaInfo = (UserAttrDiffInfo) userAttrDiffInfoList.get(j);
                                        UserAttr firstUserAttr = uaInfo.getFirstUserAttr();
                                        UserAttr secondUserAttr = uaInfo.getSecondUserAttr();

                                        if (!first && secondUserAttr != null) {
                                            if (DiffUtils.equals(secondUserAttr.getLocalName(), name) && DiffUtils.equals(secondUserAttr.getNamespaceURI(), uri)) {
                                                if ((uaInfo.getType() == 1) || (uaInfo.getType() == 3)) return getColor(uaInfo);
                                            }
                                        } else if (first && firstUserAttr != null) {
                                            if (DiffUtils.equals(firstUserAttr.getLocalName(), name) && DiffUtils.equals(firstUserAttr.getNamespaceURI(), uri)) {
                                                if ((uaInfo.getType() == 2) || (uaInfo.getType() == 3)) return getColor(uaInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (panel != null) return panel.getTable().getBackground();
                return null;
            }

            return null;
        }

        public Color resolveSelectionForeground(int row, int col) {
            return null;
        }

        public Color resolveSelectionBackground(int row, int col) {
            return null;
        }

        /**
         * 状態を示すメソッドです
         * 
         * スキーマが存在するかを確認します。
         * 
         * @return スキーマを保持している場合<code>true</code>
         *         を返します。
         */
        private boolean hasSchema() {
            return schema != null;
        }

        /**
         * スキーマ中のUserAttrListを返します。
         * 
         * <code>hasSchema()</code>が<code>true</code>の時のみ実行します
         * 
         * @return <code>UserAttrList</code>
         */
        private UserAttrList getSchemaUserAttrs() {
            // Returns null without a schema; resolveBackground calls it only after hasSchema.
            if (schema != null) {
                return schema.getUserAttrs();
            }
            return null;
        }

        /**
         * スキーマからDiffInfoListを返します。
         * 
         * <code>hasSchema()</code>が<code>true</code>の時のみ実行します
         * 
         * @return <code>DiffInfoList</code>
         */

        private DiffInfoList getSchemaDiffInfoList() {
            XBRLRootDiffInfo rdfi = getXBRLRootDiffInfo();

            if (schema != null) {
                return rdfi.getDiffInfoList(schema);
            }
            return null;
        }

        /**
         * スキーマの差分情報からユーザ独自属性の差分情報リストを返します。
         * 
         * @return ユーザ独自属性の <code>DiffInfoList</code>
         */

        private DiffInfoList getUserAttrDiffInfos(DiffInfo di) {
            // Returns null for diff infos that are not for a schema, and resolveBackground then
            // skips them.
            if (schema != null) {
                if (di instanceof XMLSchemaDiffInfo) {
                    return ((XMLSchemaDiffInfo) di).getUserAttrDiffInfoList();
                }
            }
            return null;
        }
    }

}
