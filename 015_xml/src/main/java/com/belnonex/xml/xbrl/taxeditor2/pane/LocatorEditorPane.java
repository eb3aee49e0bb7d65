/*
 * Edits the source and destination locators of the current link information: role, title, label
 * and id, plus, in the tabbed layout, extra attribute tables. Edits made in the panels reach the
 * handler methods through listeners. Each handler compares the panel value with the locator model
 * and runs a command through executeCommand only where they differ. On an exception it shows the
 * message and restores the panel from the model. The updating flag makes handlers ignore panel
 * events raised while a command or a rollback is running. dispLink and refreshPanels copy model
 * values back into the panels, and eventOccurred triggers that refresh when another source changes
 * a displayed locator.
 */
package com.belnonex.xml.xbrl.taxeditor2.pane;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.form.AutoCompleteManager;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.event.LocatorEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.LocatorListener;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrEvent;
import com.belnonex.xml.xbrl.swing.xwand.event.UserAttrListener;
import com.belnonex.xml.xbrl.swing.xwand.panel.LocatorEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.command.LinkInfoRemakeCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorIdEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorLabelEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorRoleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.LocatorTitleEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrAddCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrNameEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrRemoveCommand;
import com.belnonex.xml.xbrl.taxeditor2.command.UserAttrValueEditCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.AutoCompleteManagerModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorUserAttrModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultPrefixEditor;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.SingleXBRLDocumentList;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *   <ja>
 *   このクラスは、ロケータ編集画面を制御します。
 *   </ja>
 *   <en>
 *   This class is used to control the locator editor pane.
 *   </en>
 */
public class LocatorEditorPane extends ALXEditorPaneBase {
    /**
     * <ja>
     * このペインのIDです。このIDはメニューバーインタフェース等でペイン定義を引用する際に使用されます。
     * </ja>
     * <en>
     * ID of this pane. This ID is used to callout the pane definition in their the menubar interface.
     * </en>
     */
    public static final String ID = "pane.linkinfo.locator";

    /**
     *  <ja>
     *  子リソースに対応するXMLの最上位タグ名です (tag name of child resource)。
     *  </ja>
     *  <en>
     *  Tag name of child resource.
     *  </en>
     */
    protected static final String[] CHILD_LOC_NAMES = { null, "loc", "loc", "loc", "label", "reference", "footnote" };

    /**
     *  <ja>
     *  子リソースの展開名です (qualified name of child resource)。
     *  </ja>
     *  <en>
     *  Qualified name of child resource.
     *  </en>
     */
    protected static final String[] CHILD_LOC_EXNAMES = { null,
                                                           "{http://www.xbrl.org/2003/linkbase}loc",
                                                           "{http://www.xbrl.org/2003/linkbase}loc",
                                                           "{http://www.xbrl.org/2003/linkbase}loc",
                                                           "{http://www.xbrl.org/2003/linkbase}label",
                                                           "{http://www.xbrl.org/2003/linkbase}reference",
                                                           "{http://www.xbrl.org/2003/linkbase}footnote" };

    /**
     *  <ja>
     *  ロケータの標準ロール候補です。
     *  </ja>
     *  <en>
     *  Default role candidates for locator.
     *  </en>
     */
    private static final String[] LOC_STD_ROLES;

    /**
     *  <ja>
     *  子ロケータの標準ロール候補です。
     *  </ja>
     *  <en>
     *  Default role candidates for child locators.
     *  </en>
     */
    private static final String[][] CHILD_STD_ROLES;

    /**
     * Returned by getComponent; holds either the tabbed pane or the bare two-row locator grid at
     * NORTH.
     */
    private JPanel rootPanel;

    /**
     * The upper row of the grid edits the source locator; the lower row (destEditPanel) edits the
     * destination locator.
     */
    private LocatorEditPanel srcEditPanel;
    private LocatorEditPanel destEditPanel;

    /**
     * Built only in createTabbedPane, so both stay null when the link type is not 0; every use
     * checks them for null.
     */
    private UserAttrListEditPanel srcUserAttrPanel;
    private UserAttrListEditPanel destUserAttrPanel;

    /**
     * The document the role candidate lists were last built from; updateRoleCandidates skips the
     * rebuild while it is unchanged, and initRoleCandidates clears it to force one.
     */
    private XBRLDocument lastRoleDocument;

    /**
     * Re-entrancy guard set by every handler for the length of its command and cleared in finally.
     * Because rollbacks run inside catch while it is still set, panel events they raise are
     * ignored rather than producing new commands.
     */
    private boolean updating = false;

    /*
     *  静的初期化
     *  -----------------------------
     */
    static {
        // リソースバンドルの追加
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        // 標準ロールの取得
        LOC_STD_ROLES = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", "loc");
        // Seven slots so that the index matches CHILD_LOC_NAMES and the value of
        // getReactLinkType(); slot 0 is an empty array, so link type 0 adds no standard
        // destination roles.
        CHILD_STD_ROLES = new String[7][];
        CHILD_STD_ROLES[0] = new String[0];

        // Covers indexes 1 to 6, exactly the non-null entries of CHILD_LOC_NAMES.
        for ( short i = 1; i <= 6; i++ ) {
            CHILD_STD_ROLES[i] = XWandUtils.getAvailableStdRoles("http://www.xbrl.org/2003/linkbase", CHILD_LOC_NAMES[i]);
        }
    }

    /*
     *  ALXEditorPane オーバーライドメソッド
     *  -----------------------------------------
     */

    /**
     * {@inheritDoc}
     */
    public String getId() {
        return ID;
    }

    /**
     * {@inheritDoc}
     */
    public EditorCore newInstance() {
        // The new pane has no components until init runs; repaint and the handlers dereference
        // srcEditPanel and destEditPanel, which init creates.
        return new LocatorEditorPane();
    }

    /**
     * The attribute panels are null outside the tabbed layout, hence the checks.
     */
    public void repaint() {
        srcEditPanel.repaint();
        destEditPanel.repaint();
        if ( srcUserAttrPanel != null )
            srcUserAttrPanel.repaint();
        if ( destUserAttrPanel != null )
            destUserAttrPanel.repaint();
    }

    /**
     *   {@inheritDoc}
     */
    public void init() {
        // Components are built before super.init() is called, so the panel fields are already set
        // during the base initialization.
        setDisplayName(MessageCreator.createMessage("taxeditor.pane.locEditorTitle"));

        // GUIコンポーネント初期化
        buildComponents();

        // コンテキスト読み込み
        loadEditorContext();

        // 基本メソッド呼び出し
        super.init();
    }

    // コンポーネント生成
    private void buildComponents() {

        // Placing content at NORTH keeps the grid at its preferred height instead of stretching
        // it.
        rootPanel = new JPanel(new BorderLayout());

        // Two rows of equal height: source locator on top, destination below.
        JPanel mainPanel = new JPanel(new GridLayout(2, 1));

        srcEditPanel = new LocatorEditPanel();
        destEditPanel = new LocatorEditPanel();

        srcEditPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.locEditorP")));
        destEditPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("taxeditor.pane.locEditorC")));


        // Both listeners forward through dispatchLocatorEvent; the boolean tells
        // handleLocatorEvent which locator and panel pair to use.
        srcEditPanel.addLocatorListener(new LocatorListener() {
            public void changed(LocatorEvent e) {
                dispatchLocatorEvent(LocatorEditorPane.this, e, true);
            }
        });

        destEditPanel.addLocatorListener(new LocatorListener() {
            public void changed(LocatorEvent e) {
                dispatchLocatorEvent(LocatorEditorPane.this, e, false);
            }
        });

        mainPanel.add(srcEditPanel);
        mainPanel.add(destEditPanel);

        // When the link type is 0 the grid is wrapped in a tab pane that also holds the attribute
        // panels. Otherwise the grid is added directly and the attribute panels remain null.
        if ( getReactLinkType() == 0 ) {
            // タブ追加
            JTabbedPane tabPanel = createTabbedPane(mainPanel);

            rootPanel.add(tabPanel, BorderLayout.NORTH);
        }
        else {
            rootPanel.add(mainPanel, BorderLayout.NORTH);
        }
    }

    /**
     * Builds both attribute panels sharing one auto-complete manager and one prefix editor. It
     * then returns a tab pane with three tabs in the order basic attributes, source extra
     * attributes and destination extra attributes.
     */
    private JTabbedPane createTabbedPane(JPanel mainPanel) {

        Editor editor = getParent();
        Frame frame = SwingUtils.getFrameAncestor(editor.getComponent());

        AutoCompleteManager manager = null;

        // An auto-complete manager stored as an editor property takes precedence; without it the
        // shared instance is used.
        if ( editor.getProperty(AutoCompleteManagerModel.TYPE) != null )
            manager = ((AutoCompleteManagerModel) editor.getProperty(AutoCompleteManagerModel.TYPE)).getAutoCompleteManager();
        else
            manager = AutoCompleteManager.getSharedInstance();

        srcUserAttrPanel = new UserAttrListEditPanel(frame, manager);
        destUserAttrPanel = new UserAttrListEditPanel(frame, manager);

        srcUserAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.title.otherAttr")));
        destUserAttrPanel.setBorder(SwingUtils.createBoldTitledBorder(MessageCreator.createMessage("panel.title.otherAttr")));

        srcUserAttrPanel.setPreferredSize(new Dimension(100, 100));
        destUserAttrPanel.setPreferredSize(new Dimension(100, 100));

        // The calls are qualified with LocatorEditorPane.this because the listener's own changed,
        // added and removed methods would otherwise hide the outer methods of the same name.
        srcUserAttrPanel.addUserAttrListener(new UserAttrListener() {
            public void changed(UserAttrEvent e) {
                LocatorEditorPane.this.changed(e, true);
            }
            public void added(UserAttrEvent e) {
                LocatorEditorPane.this.added(e, true);
            }
            public void removed(UserAttrEvent e) {
                LocatorEditorPane.this.removed(e, true);
            }
        });

        destUserAttrPanel.addUserAttrListener(new UserAttrListener() {
            public void changed(UserAttrEvent e) {
                LocatorEditorPane.this.changed(e, false);
            }
            public void added(UserAttrEvent e) {
                LocatorEditorPane.this.added(e, false);
            }
            public void removed(UserAttrEvent e) {
                LocatorEditorPane.this.removed(e, false);
            }
        });

        // デフォルトプレフィックス
        DefaultPrefixEditor prefixEditor = new DefaultPrefixEditor(editor);

        // One prefix editor instance serves both panels.
        srcUserAttrPanel.setPrefixEditor(prefixEditor);
        destUserAttrPanel.setPrefixEditor(prefixEditor);

        // タブ追加、設定
        JTabbedPane tabPanel = new JTabbedPane(JTabbedPane.BOTTOM);

        JPanel basicAttrPanel = new JPanel(new BorderLayout());
        JPanel srcAttrPanel = new JPanel(new BorderLayout());
        JPanel destAttrPanel = new JPanel(new BorderLayout());

        basicAttrPanel.add(mainPanel, BorderLayout.NORTH);
        srcAttrPanel.add(srcUserAttrPanel, BorderLayout.CENTER);
        destAttrPanel.add(destUserAttrPanel, BorderLayout.CENTER);

        tabPanel.addTab(MessageCreator.createMessage("panel.title.basicAttr"), basicAttrPanel);
        tabPanel.addTab(
              MessageCreator.createMessage("panel.title.otherAttr") + " ("
            + MessageCreator.createMessage("panel.linkp") + ")", srcAttrPanel);
        tabPanel.addTab(
              MessageCreator.createMessage("panel.title.otherAttr") + " ("
            + MessageCreator.createMessage("panel.linkc") + ")", destAttrPanel);

        return tabPanel;
    }

    // コンテキスト読み込み
    private void loadEditorContext() {
    }

    // ロール候補の強制リロード
    public void initRoleCandidates() {
        // Clearing the cached document makes the next updateRoleCandidates call rebuild the
        // candidate lists even if the document is unchanged.
        lastRoleDocument = null;
    }

    // 親子ロケータのイベント取得
    private synchronized void handleLocatorEvent(LocatorEvent e, boolean isSrc) {

        // Handles one field edit of a locator panel. The event target selects the field: 1 role, 2
        // title, 3 label, 4 id. A command runs only when the panel value differs from the
        // locator's. Synchronized on the pane, and returns early when there is no link information
        // or another update is in progress.
        LinkInformation linkInfo = getLinkInformation();

        if ( linkInfo == null )
            return;

        Locator loc = isSrc ? linkInfo.getSrcLocator() : linkInfo.getDestLocator();

        // イベントオブジェクトを取得
        LocatorEditPanel panel = isSrc ? srcEditPanel : destEditPanel;
        UserAttrListEditPanel userAttrPanel = isSrc ? srcUserAttrPanel : destUserAttrPanel;
        // The model is built before the updating check, so it is built even for ignored events; it
        // wraps the chosen locator for the edit commands.
        LocatorModel model = new LocatorModel(m_linkModel, linkInfo, loc);

        if ( updating )
            return;

        try {
            updating = true;

            // ロール
            if ( e.getTarget() == 1 ) {
                // A role change may need up to three steps run as one sequence: declaring the role
                // type, setting the role, and optionally rebuilding the related link information.
                if ( !XWandUtils.s_equals2(panel.getRole(), loc.getRole()) ) {
                    // コンポーネントを取得
                    XMLSchema schema = getFirstTargetSchema();
                    String newLocRole = panel.getRole();

                    String locExName = null;

                    if ( getReactLinkType() == 0 )
                        locExName = "{" + ((UserLocator) loc).getNamespaceURI() + "}"
                                  + ((UserLocator) loc).getLocalName();
                    else
                        locExName = isSrc ? "{http://www.xbrl.org/2003/linkbase}loc" : CHILD_LOC_EXNAMES[getReactLinkType()];

                    // ロケータのコマンドを実効
                    DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editLocRole"));
                    // Stops the sequence at the first failing step, so the role is not set if
                    // declaring its role type failed.
                    command.setAbortWhenErrorOccurred(true);

                    Command roleTypeAddCommand = TaxonomyUtils.getRoleTypeAddCommand(
                        this,
                        schema,
                        newLocRole,
                        locExName, 
                        null, 
                        null, 
                        m_editability
                    );

                    if ( roleTypeAddCommand != null )
                        command.addCommand(roleTypeAddCommand);

                    // Added after the role type command so the role is declared before the locator
                    // refers to it.
                    command.addCommand(new LocatorRoleEditCommand(this, model, newLocRole));

                    // ロケータのroleを変更した時、関連するリンク情報を作り直す
                    { 
                        // The rebuild step is added only when the default value option exists and
                        // enables syncing resource roles to link information.
                        if ( m_defaultValueOption != null && m_defaultValueOption.isSyncResRoleToLinkInfoEnabled() )
                            command.addCommand(new LinkInfoRemakeCommand (
                                this, model, newLocRole, m_editability, m_defaultValueOption
                            ));
                    }

                    executeCommand(command);
                    // Re-applies the new role to the panel while updating is still set, so any
                    // event this raises is ignored.
                    panel.setRole(newLocRole);

                    // The rebuild can change both locators, so both panel pairs are refilled from
                    // the model under the same condition that added the rebuild.
                    if ( m_defaultValueOption != null && m_defaultValueOption.isSyncResRoleToLinkInfoEnabled() ) {
                        refreshPanels();
                    }
                }
            }
            // タイトル
            else if ( e.getTarget() == 2 ) {
                // Title edits run only when the text differs from the locator's current title.
                if ( !XWandUtils.s_equals2(panel.getTitle(), loc.getTitle()) )
                    executeCommand(new LocatorTitleEditCommand(this, model, panel.getTitle()));
            }
            // ラベル
            else if ( e.getTarget() == 3 ) {
                // Label edits follow the same compare-then-command rule as titles.
                if ( !XWandUtils.s_equals2(panel.getLabel(), loc.getLabel()) )
                    executeCommand(new LocatorLabelEditCommand(this, model, panel.getLabel()));
            }
            // ID
            else if ( e.getTarget() == 4 ) {
                // An empty id field is treated as no id: "" becomes null, which matches a locator
                // without an id, so no command runs.
                String id = panel.getId().length() > 0 ? panel.getId() : null;

                if ( !XWandUtils.s_equals2(id, loc.getId()) )
                    executeCommand(new LocatorIdEditCommand(this, model, id));
            }
        }
        catch ( Exception ex ) {
            // The dialog shows the exception text, then the panel is refilled from the unchanged
            // model. The attribute panel for the same side, if present, is also rolled back.
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
            fillLocatorPanel(panel, loc); // 画面ロールバック

            if ( userAttrPanel != null )
                userAttrPanel.rollBack(); // 画面ロールバック

            return;
        }
        finally {
            updating = false;
        }
    }

    // 追加属性の編集通知を受信
    public void changed(UserAttrEvent e, boolean isSrc) {

        // Handles name or value edits in an attribute table. Each row index in the event reads the
        // old attribute from the locator's list at that index and the new one from the panel row,
        // so panel rows must line up with list positions; fillUserAttrPanel keeps them aligned.
        // Target 1 compares names, target 2 compares values.
        LinkInformation linkInfo = getLinkInformation();

        if ( linkInfo == null )
            return;

        if ( updating )
            return;

        // イベントオブジェクトを取得
        Locator loc = isSrc ? linkInfo.getSrcLocator() : linkInfo.getDestLocator();
        UserAttrListEditPanel panel = isSrc ? srcUserAttrPanel : destUserAttrPanel;

        try {
            updating = true;

            // コマンド組み立て
            DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.editUserAttrs"));
            // コマンド組み立て
            LocatorModel model = new LocatorModel(m_linkModel, linkInfo, loc);

            // The owning document of the locator's XLink declaration is given to each attribute
            // model.
            XBRLDocument jdoc = loc.getOwnerXLinkDecl().getOwnerDocument();

            UserAttrList ual = ((UserLocator) loc).getUserAttrs();

            List uris = new ArrayList();

            int[] rows = e.getRows();

            for ( int i = 0; i < rows.length; i++ ) {
                String orgAttrUri   = ual.getNamespaceURI(rows[i]);
                String orgAttrName  = ual.getLocalName(rows[i]);
                String orgAttrValue = ual.getValue(rows[i]);

                String newAttrUri   = panel.getAttrName(rows[i]).getNamespaceURI();
                String newAttrName  = panel.getAttrName(rows[i]).getLocalName();
                String newAttrValue = panel.getAttrValue(rows[i]);

                // 属性名変更
                if ( e.getTarget() == 1 ) {
                    // A rename is issued when either the namespace URI or the local name differs.
                    if ( !(XWandUtils.s_equals2(newAttrUri, orgAttrUri)) || !(XWandUtils.s_equals2(newAttrName, orgAttrName)) ) {
                        command.addCommand(new UserAttrNameEditCommand(this, new LocatorUserAttrModel(jdoc, model, ual, orgAttrUri, orgAttrName, orgAttrValue), newAttrUri, newAttrName));

                        // Each changed namespace URI is recorded once so its prefix is registered
                        // once after the commands run.
                        if ( !uris.contains(newAttrUri) )
                            uris.add(newAttrUri);
                    }
                }
                // 属性値変更
                else if ( e.getTarget() == 2 ) {
                    if ( !(XWandUtils.s_equals2(newAttrValue, orgAttrValue)) )
                        command.addCommand(new UserAttrValueEditCommand(this, new LocatorUserAttrModel(jdoc, model, ual, orgAttrUri, orgAttrName, orgAttrValue), newAttrValue));
                }
            }

            // All row edits run as one sequence command.
            executeCommand(command);

            int count = uris.size();

            for ( int i = 0; i < count; i++ ) {
                // URIをこの文書に対して登録
                String uri = (String) uris.get(i);

                // Registration happens after the commands have run; a URI the document has no
                // prefix for is skipped.
                if ( jdoc.getNamespacePrefix(uri) != null )
                    registPrefixToEditorView(uri, jdoc.getNamespacePrefix(uri));
            }
        }
        catch ( Exception ex ) {
            // Rolls the panel back itself here, whereas added and removed refill their panel from
            // the locator.
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
            panel.rollBack(); // 画面ロールバック

            return;
        }
        finally {
            updating = false;
        }
    }

    // 追加属性の追加通知を受信
    public void added(UserAttrEvent e, boolean isSrc) {

        // Builds one add command per new row, pairing the new attribute from the panel with
        // whatever the locator's list holds at that index. When the index is past the list end the
        // original values stay null, e.g. with a list of length 2 a new row 2 fails the 2 > 2
        // test.
        LinkInformation linkInfo = getLinkInformation();

        if ( linkInfo == null )
            return;

        if ( updating )
            return;

        // イベントオブジェクトを取得
        Locator loc = isSrc ? linkInfo.getSrcLocator() : linkInfo.getDestLocator();
        UserAttrListEditPanel panel = isSrc ? srcUserAttrPanel : destUserAttrPanel;

        try {
            updating = true;

            // コマンド組み立て
            DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.addUserAttrs"));

            LocatorModel model = new LocatorModel(m_linkModel, linkInfo, loc);

            XBRLDocument jdoc = loc.getOwnerXLinkDecl().getOwnerDocument();
            UserAttrList ual = ((UserLocator) loc).getUserAttrs();

            List uris = new ArrayList();

            int[] rows = e.getRows();

            // The row index carries no offset between the panel and the list; rows past the list
            // end get a null original below.
            for ( int i = 0; i < rows.length; i++ ) {
                String newAttrUri   = panel.getAttrName(rows[i]).getNamespaceURI();
                String newAttrName  = panel.getAttrName(rows[i]).getLocalName();
                String newAttrValue = panel.getAttrValue(rows[i]);

                String orgAttrUri   = null;
                String orgAttrName  = null;
                String orgAttrValue = null;

                if ( ual.getLength() > rows[i] ) {
                    orgAttrUri   = ual.getNamespaceURI(rows[i]);
                    orgAttrName  = ual.getLocalName(rows[i]);
                    orgAttrValue = ual.getValue(rows[i]);
                }

                command.addCommand(new UserAttrAddCommand(this,
                                                          new LocatorUserAttrModel(jdoc, model, ual, newAttrUri, newAttrName, newAttrValue),
                                                          new LocatorUserAttrModel(jdoc, model, ual, orgAttrUri, orgAttrName, orgAttrValue)));

                if ( !uris.contains(newAttrUri) )
                    uris.add(newAttrUri);
            }

            // A single add runs as that command itself; otherwise the whole sequence runs as one
            // command.
            if ( command.getCommandCount() == 1 )
                executeCommand(command.getCommand(0));
            else
                executeCommand(command);

            int count = uris.size();

            for ( int i = 0; i < count; i++ ) {
                // URIをこの文書に対して登録
                String uri = (String) uris.get(i);

                if ( jdoc.getNamespacePrefix(uri) != null )
                    registPrefixToEditorView(uri, jdoc.getNamespacePrefix(uri));
            }
        }
        catch ( Exception ex ) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
            // Refilling from the unchanged locator discards the rows the user added.
            fillUserAttrPanel(panel, loc); // 画面ロールバック

            return;
        }
        finally {
            updating = false;
        }
    }

    // 追加属性の削除通知を受信
    public void removed(UserAttrEvent e, boolean isSrc) {

        // Builds one remove command per selected row. Each old attribute is read from the
        // locator's list at its row index before any command runs, e.g. rows {0, 2} capture list
        // entries 0 and 2 as they were.
        LinkInformation linkInfo = getLinkInformation();

        if ( linkInfo == null )
            return;

        if ( updating )
            return;

        // イベントオブジェクトを取得
        Locator loc = isSrc ? linkInfo.getSrcLocator() : linkInfo.getDestLocator();
        UserAttrListEditPanel panel = isSrc ? srcUserAttrPanel : destUserAttrPanel;

        try {
            updating = true;

            // コマンド組み立て
            DefaultSequenceCommand command = new DefaultSequenceCommand(this, MessageCreator.createMessage("taxeditor.command.removeUserAttrs"));

            LocatorModel model = new LocatorModel(m_linkModel, linkInfo, loc);

            XBRLDocument jdoc = loc.getOwnerXLinkDecl().getOwnerDocument();
            UserAttrList ual = ((UserLocator) loc).getUserAttrs();

            int[] rows = e.getRows();

            for ( int i = 0; i < rows.length; i++ ) {
                String orgAttrUri   = ual.getNamespaceURI(rows[i]);
                String orgAttrName  = ual.getLocalName(rows[i]);
                String orgAttrValue = ual.getValue(rows[i]);

                command.addCommand(new UserAttrRemoveCommand(this, new LocatorUserAttrModel(jdoc, model, ual, orgAttrUri, orgAttrName, orgAttrValue)));
            }

            // Same single-command rule as in added.
            if ( command.getCommandCount() == 1 )
                executeCommand(command.getCommand(0));
            else
                executeCommand(command);
        }
        catch ( Exception ex ) {
            MessageDialog.showMessageDialog(getComponent(), ex.getMessage(), 0);
            fillUserAttrPanel(panel, loc); // 画面ロールバック

            return;
        }
        finally {
            updating = false;
        }
    }

    /*
     *  EditorPaneBase オーバーライドメソッド
     *  ----------------------------------------
     */

    /**
     * {@inheritDoc}
     */
    protected void initLink() {

        // Attribute listeners are suspended while the panels are cleared, so clearing is not
        // reported as removals; they are restored after each init.
        if ( srcUserAttrPanel != null )
            srcUserAttrPanel.pushUserAttrListeners();

        if ( destUserAttrPanel != null )
            destUserAttrPanel.pushUserAttrListeners();

        srcEditPanel.init();
        destEditPanel.init();

        // With no link shown, every panel is left read-only.
        srcEditPanel.setEditable(false);
        destEditPanel.setEditable(false);

        if ( srcUserAttrPanel != null ) {
            srcUserAttrPanel.init();
            srcUserAttrPanel.setEditable(false);
            srcUserAttrPanel.popUserAttrListeners();
        }

        if ( destUserAttrPanel != null ) {
            destUserAttrPanel.init();
            destUserAttrPanel.setEditable(false);
            destUserAttrPanel.popUserAttrListeners();
        }

        // Each panel repaints only after all of them are cleared.
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    protected void dispLink() {

        // Without link information the panels are cleared instead.
        LinkInformation linkInfo = getLinkInformation();

        if ( linkInfo == null ) {
            initLink();
            return;
        }

        Locator srcLoc = linkInfo.getSrcLocator();
        Locator destLoc = linkInfo.getDestLocator();

        // Candidate lists are prepared before the locators are filled, so each role combo already
        // holds its candidates when the role is set.
        updateRoleCandidates();

        fillLocatorPanel(srcEditPanel, srcLoc);
        fillLocatorPanel(destEditPanel, destLoc);

        if ( srcUserAttrPanel != null )
            fillUserAttrPanel(srcUserAttrPanel, srcLoc);
        if ( destUserAttrPanel != null )
            fillUserAttrPanel(destUserAttrPanel, destLoc);

        // Editability is set after filling, from the link just shown.
        updateEditability();

        repaint();
    }

    /**
     * {@inheritDoc}
     */
    protected void updateRoleCandidates() {

        // Rebuilds role candidates only when the source locator's document differs from the cached
        // one, or always when the link type is 0. The roles are then re-applied to both panels on
        // every call, whether or not a rebuild happened.
        LinkInformation linkInfo = getLinkInformation();

        if ( linkInfo == null )
            return;

        Locator srcLoc = linkInfo.getSrcLocator();
        Locator destLoc = linkInfo.getDestLocator();

        // ロール候補の更新
        XBRLDocument jdoc = srcLoc.getOwnerXLinkDecl().getOwnerDocument();

        if ( jdoc != lastRoleDocument || getReactLinkType() == 0 ) {

            lastRoleDocument = jdoc;

            // A document of type 2 is searched on its own; any other type is searched through its
            // parent schemas.
            XBRLDocumentList vv =
                (jdoc.getDocumentType() == 2)
                            ? new SingleXBRLDocumentList(jdoc)
                            : XWandUtils.getParentSchemas(jdoc);

            updateRoleCandidateLists(vv, srcLoc, destLoc);
        }

        srcEditPanel.setRole(srcLoc.getRole());
        destEditPanel.setRole(destLoc.getRole());
    }

    //-----------------------------------
    private void updateRoleCandidateLists(XBRLDocumentList roots, Locator srcLocator, Locator destLocator) {

        // Both lists start with a null entry and then receive standard roles followed by roles
        // found under the roots. Standard roles keep their order; found roles are sorted. The link
        // type indexes CHILD_STD_ROLES and CHILD_LOC_NAMES, so it must lie between 0 and 6.
        short linkType = getReactLinkType();

        srcEditPanel.removeAllRoleCandidates();
        destEditPanel.removeAllRoleCandidates();

        srcEditPanel.addRoleCandidate(null);
        destEditPanel.addRoleCandidate(null);

        // 標準ロール候補の設定
        for ( int i = 0; i < LOC_STD_ROLES.length; i++ )
            srcEditPanel.addRoleCandidate(LOC_STD_ROLES[i]);

        // 再帰的ロール候補の設定
        String[] rr;

        // A UserLocator is matched by its own element name; other locators use link:loc, or
        // nothing for link type 0.
        if ( srcLocator instanceof UserLocator ) {
            UserLocator tmp = (UserLocator) srcLocator;
            rr = XWandUtils.getAvailableRoles(roots, tmp.getNamespaceURI(), tmp.getLocalName());

            rr = sortRoles(rr, srcEditPanel.getRoleCmb());
        }
        else {
            rr = linkType != 0
                            ? sortRoles(XWandUtils.getAvailableRoles(roots, "http://www.xbrl.org/2003/linkbase", "loc"), srcEditPanel.getRoleCmb())
                            : new String[0];
        }

        for ( int i = 0; i < rr.length; i++ )
            srcEditPanel.addRoleCandidate(rr[i]);

        // Destination standard roles depend on the link type, e.g. type 5 uses the roles computed
        // for "reference" in the static block.
        String[] cr = CHILD_STD_ROLES[linkType];

        for ( int i = 0; i < cr.length; i++ )
            destEditPanel.addRoleCandidate(cr[i]);

        String[] ccr;

        // Same rule as for the source, except that a non-UserLocator destination uses the child
        // element name, e.g. "footnote" for type 6.
        if ( destLocator instanceof UserLocator ) {
            ccr = XWandUtils.getAvailableRoles(roots, ((UserLocator) destLocator).getNamespaceURI(), ((UserLocator) destLocator).getLocalName());
            ccr = sortRoles(ccr, destEditPanel.getRoleCmb());
        }
        else {
            ccr = linkType != 0
                           ? sortRoles(XWandUtils.getAvailableRoles(roots, "http://www.xbrl.org/2003/linkbase", CHILD_LOC_NAMES[linkType]), destEditPanel.getRoleCmb())
                           : new String[0];
        }

        for ( int i = 0; i < ccr.length; i++ )
            destEditPanel.addRoleCandidate(ccr[i]);
    }

    /**
     * Sorting uses the combo's renderer so the order follows the displayed text; the result is
     * cast back to String[].
     */
    private String[] sortRoles(String[] rr, JComboBox srcRoleCmb) {
        return (String[]) XWandSwingUtils.sortListItems(rr, srcRoleCmb.getRenderer());
    }

    /**
     * {@inheritDoc}
     */
    protected void updateEditability() {

        // Id fields are first enabled and then disabled by the rules below; all other editability
        // comes from m_editability for this link.
        LinkInformation linkInfo = getLinkInformation();

        if ( linkInfo == null )
            return;

        srcEditPanel.setIdEnabled(true);
        destEditPanel.setIdEnabled(true);

        srcEditPanel.setEditable(m_editability.isEditable(linkInfo));
        destEditPanel.setEditable(m_editability.isEditable(linkInfo));

        short linkType = getReactLinkType();

        Anchor srcAnchor = LinkbaseUtils.getSrcAnchor(linkInfo);
        Anchor destAnchor = LinkbaseUtils.getDestAnchor(linkInfo);

        // The source id stays enabled only for link type 0 when the source anchor is a resource.
        if ( linkType != 0 || !LinkbaseUtils.isResource(srcAnchor, linkInfo.getSrcLocator()) )
            srcEditPanel.setIdEnabled(false);

        // The destination id stays enabled when link type 0 has a resource destination, or when
        // link types 4 to 6 belong to a resource link model. For example, type 5 with such a model
        // leaves it enabled.
        if ( (linkType != 0 || !LinkbaseUtils.isResource(destAnchor, linkInfo.getDestLocator())) 
             && ( !( linkType >= 4 && linkType <= 6 ) || !isResourceLinkInfo(linkInfo) ) ) {
            destEditPanel.setIdEnabled(false);
        }

        if ( srcUserAttrPanel != null )
            srcUserAttrPanel.setEditable(m_editability.isEditable(linkInfo));

        if ( destUserAttrPanel != null )
            destUserAttrPanel.setEditable(m_editability.isEditable(linkInfo));
    }

    /**
     * Returns false for any owner model that is not a ResourceLinkModel.
     */
    private boolean isResourceLinkInfo(LinkInformation linkInfo) {
        LinkModel model = linkInfo.getOwnerLinkModel();

        return model instanceof ResourceLinkModel
            ? LinkbaseUtils.isResource((ResourceLinkModel) model)
            : false;
    }

    /**
     * {@inheritDoc}
     */
    protected void updateEditorView() {
        // Only the attribute panels receive the editor view.
        if ( srcUserAttrPanel != null )
            srcUserAttrPanel.setEditorView(m_editorView);
        if ( destUserAttrPanel != null )
            destUserAttrPanel.setEditorView(m_editorView);
    }

    /*
     *  基本
     *  ------
     */

    // ロケータ情報をコンポーネントに設定
    private void fillLocatorPanel(LocatorEditPanel editPanel, Locator loc) {

        // Copies role, title, label and id. No listener is suspended here; the handlers issue
        // commands only where panel and locator differ.
        String role = loc.getRole();
        String title = loc.getTitle();
        String label = loc.getLabel();
        String id = loc.getId();

        editPanel.setRole(role);
        editPanel.setTitle(title);
        editPanel.setLabel(label);
        editPanel.setId(id);
    }

    // 追加属性をコンポーネントに設定
    private void fillUserAttrPanel(UserAttrListEditPanel editPanel, Locator loc) {

        // Listeners are suspended and new-row selection is turned off while rows are rebuilt, then
        // both are restored to their previous state.
        editPanel.pushUserAttrListeners();

        // 一時的な編集不可の設定
        boolean isEditable = editPanel.isNewRowSelectionEnabled();
        editPanel.setNewRowSelectionEnabled(false);

        // 初期化及びスキーマの設定
        editPanel.init();
        // The element declaration may be null (see findElementDecl); the panel also receives the
        // locator's document and its attribute list.
        editPanel.setUserAttrs(loc.getOwnerDocument(), findElementDecl(loc), ((UserLocator) loc).getUserAttrs());

        // ロケータ追加属性を画面上に表示
        UserAttrList ual = ((UserLocator) loc).getUserAttrs();
        int count = ual.getLength();

        // Rows are added in list order, so panel row i matches list index i, which the edit
        // handlers rely on.
        for ( int i = 0; i < count; i++ )
            editPanel.addAttribute(ual.getNamespaceURI(i), ual.getLocalName(i), ual.getValue(i));

        // 編集可能設定の回復
        editPanel.setNewRowSelectionEnabled(isEditable);
        editPanel.popUserAttrListeners();
    }

    /**
     * Returns null for a non-UserLocator, when no related taxonomy set exists, or when either part
     * of the locator's name is null.
     */
    private ElementDecl findElementDecl(Locator loc) {
        if ( loc instanceof UserLocator ) {
            TaxonomySet tset = XWandUtils.getRelatedTaxonomySet(loc.getOwnerDocument());

            if ( tset != null ) {
                UserLocator ul = (UserLocator) loc;

                if ( ul.getNamespaceURI() != null && ul.getLocalName() != null )
                    return tset.getElementDecl(ul.getNamespaceURI(), ul.getLocalName());
            }
        }

        return null;
    }

    // 画面リフレッシュ
    private void refreshPanels() {

        // Refills both locators' panels from the model, like dispLink, but leaves role candidates,
        // editability and repainting as they are.
        LinkInformation linkInfo = getLinkInformation();

        if ( linkInfo == null )
            return;

        Locator srcLoc = linkInfo.getSrcLocator();
        Locator destLoc = linkInfo.getDestLocator();

        fillLocatorPanel(srcEditPanel, srcLoc);
        fillLocatorPanel(destEditPanel, destLoc);

        if ( srcUserAttrPanel != null )
            fillUserAttrPanel(srcUserAttrPanel, srcLoc);
        if ( destUserAttrPanel != null )
            fillUserAttrPanel(destUserAttrPanel, destLoc);
    }

    /*
     *  EventListener オーバーライドメソッド
     *  ---------------------------------------
     */

    /**
     * {@inheritDoc}
     */
    public Component getComponent() {
        return rootPanel;
    }

    /**
     * {@inheritDoc}
     */
    public void eventOccurred(Object oc, Model md, ModelEventType et) {

        // The base class handles the event first. Events this pane caused (oc == this) are
        // skipped, since the handlers already updated the panels.
        super.eventOccurred(oc, md, et);

        if ( et.isEventTypeSupported(LocatorModel.LOCATOR_CHANGED) && oc != this ) {
            // Locator変更イベント
            Locator loc = ((LocatorModel) md).getLocator();
            LinkInformation info = getLinkInformation();

            if ( info == null )
                return;

            // Locators are compared by identity; a change to either locator refreshes all panels.
            if ( info.getSrcLocator() == loc || info.getDestLocator() == loc )
                refreshPanels();
        }
        else if ( md.isModelTypeSupported(LocatorUserAttrModel.TYPE) && oc != this ) {
            // Locator属性変更イベント
            Locator loc = ((LocatorUserAttrModel) md).getLocatorModel().getLocator();
            LinkInformation info = getLinkInformation();

            if ( info == null )
                return;

            // Attribute changes refill only the side whose locator changed, when that side's panel
            // exists.
            if ( info.getSrcLocator() == loc && srcUserAttrPanel != null )
                fillUserAttrPanel(srcUserAttrPanel, loc);
            if ( info.getDestLocator() == loc && destUserAttrPanel != null )
                fillUserAttrPanel(destUserAttrPanel, loc);
        }
    }
    /**
     * Ends any edit still open in each existing panel.
     */
    protected void stopEditing() {
        srcEditPanel.stopEditing();
        destEditPanel.stopEditing();
        if ( srcUserAttrPanel != null )
            srcUserAttrPanel.stopEditing();
        if ( destUserAttrPanel != null )
            destUserAttrPanel.stopEditing();
    }

    /**
     * Static entry used by the panel listeners; it forwards to the target's handleLocatorEvent.
     */
    static void dispatchLocatorEvent(LocatorEditorPane target, LocatorEvent e, boolean isSrc) {
        target.handleLocatorEvent(e, isSrc);
    }
}
