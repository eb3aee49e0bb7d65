/*
 * Shows two read-only link information editors side by side in the lower half of a split pane, one
 * for the first and one for the second version of an XBRL link, and colors the fields that differ
 * between them. When the diff table selection changes, tableSelected runs updateDiffDisplay once
 * per side. That call resets colors and tab icons, reads the selected LinkModel's locators, arc,
 * XLink declaration and system id, marks changed fields from diff-info lists, and then loads those
 * objects into the editor. Change listeners keep the outer tabs and the inner arc tabs of both
 * editors on the same index. A per-side MyColorResolver is given the current arc and colors
 * changed user-defined attribute values cell by cell while the table paints.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.panel.common;

import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttr;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.swing.table.ColorResolver;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.panel.ArcEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.LinkInfoEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.LocatorEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.SystemIdPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.UserAttrListEditPanel;
import com.belnonex.xml.xbrl.swing.xwand.panel.XLinkDeclEditPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffNode;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.model.common.DiffType;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * XBRL リンクの差分画面表示パネル. <br />
 *
 */
public abstract class DiffSubPanelForLinks extends DiffSubPanel
{
    /**
     * Editors for the first and second side. Both are created once in the constructor and reused
     * for every selection, so each refresh must first reset the coloring left by the previous one.
     */
    private LinkInfoEditPanel m_liePanel1, m_liePanel2;
    /**
     * Resolvers installed on each editor's user attribute table. updateDiffDisplay gets them back
     * through getColorResolver and casts them, so they must remain the installed resolvers.
     */
    private MyColorResolver m_colResolver1, m_colResolver2;

    /**
     * コンストラクタ.
     *
     * @param parent 親フレーム.
     */
    public DiffSubPanelForLinks(Frame parent)
    {
        // SplitPaneの初期分割位置をセット
        m_panel.setDividerLocation(250);

        // 下側には、申請野側と提出版側の「簡易リンク情報エディタパネル」を並べて表示する
        JPanel lowerPanel = new JPanel(new GridLayout(1, 2));
        // The lower half of the inherited split pane holds both editors in a one-row, two-column
        // grid, with the first side on the left and the second on the right, in the order they are
        // added below.
        m_panel.add(lowerPanel, JSplitPane.BOTTOM);

        // Both editors share the parent frame passed to this constructor.
        m_liePanel1 = new LinkInfoEditPanel(parent);
        m_liePanel2 = new LinkInfoEditPanel(parent);

        // 両パネルともに読み取り専用
        m_liePanel1.setEditable(false);
        m_liePanel2.setEditable(false);

        // コンボボックスの代わりにテキストフィールドを使用する
        m_liePanel1.setUseTextFieldInsteadOfComboBox(true);
        m_liePanel2.setUseTextFieldInsteadOfComboBox(true);

        // ユーザー定義属性リストのボタンとメニューを非表示
        m_liePanel1.getArcPanel().getUserAttrListEditPanel().setButtonsAndMenusVisible(false);
        // Hiding the buttons and menus and disabling double-click editing keep the user attribute
        // table display-only, in line with the read-only editors.
        m_liePanel2.getArcPanel().getUserAttrListEditPanel().setButtonsAndMenusVisible(false);

        // ユーザー定義属性の編集(Edit)をダブルクリックで開始する機能を無効化
        m_liePanel1.getArcPanel().getUserAttrListEditPanel().setDoubleClickEditEnabled(false);
        m_liePanel2.getArcPanel().getUserAttrListEditPanel().setDoubleClickEditEnabled(false);

        lowerPanel.add(m_liePanel1);
        lowerPanel.add(m_liePanel2);

        // 一方のリンク情報エディタ「タブ」が変更されたら、もう一方のタブも変更する
        m_liePanel1.getTabbedPane().addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // Selecting a tab on the first editor moves the second editor to the same index.
                // That fires the second listener, which sets the first editor to the index it
                // already has. The default tab selection model raises no event for an unchanged
                // index, so the echo stops there.
                syncLinkTabsToSecond();
            }
        });

        // 一方のリンク情報エディタ「タブ」が変更されたら、もう一方のタブも変更する
        m_liePanel2.getTabbedPane().addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                syncLinkTabsToFirst();
            }
        });

        // 一方のリンク情報エディタ「Arcタブ」が変更されたら、もう一方のタブも変更する
        m_liePanel1.getArcPanel().getTabbedPane().addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // The inner tabs of the arc panel are mirrored separately from the outer tabs. Tab
                // 0 holds the arc's own fields and tab 1 its user attributes.
                syncArcTabsToSecond();
            }
        });

        // 一方のリンク情報エディタ「Arcタブ」が変更されたら、もう一方のタブも変更する
        m_liePanel2.getArcPanel().getTabbedPane().addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                syncArcTabsToFirst();
            }
        });

        // Arcプロパティの差分に応じてユーザー定義属性の背景色を変更する
        m_colResolver1 = new MyColorResolver(
                m_liePanel1.getArcPanel().getUserAttrListEditPanel(), true);
        // The boolean tells each resolver which side it serves, which decides which half of a user
        // attribute diff it compares against the row.
        m_colResolver2 = new MyColorResolver(
                m_liePanel2.getArcPanel().getUserAttrListEditPanel(), false);
        // Each table gets its own resolver, so the two sides can color the same row differently.
        m_liePanel1.getArcPanel().getUserAttrListEditPanel().setColorResolver(m_colResolver1);
        m_liePanel2.getArcPanel().getUserAttrListEditPanel().setColorResolver(m_colResolver2);

        // 差分の表示色をリセット
        resetDiffDisplay(m_liePanel1);
        // Clears colors and tab icons before any selection exists, matching the state
        // updateDiffDisplay starts from.
        resetDiffDisplay(m_liePanel2);
    }

    /**
     * 申請野のリンク情報エディタパネルを返す. <br />
     *
     * @return 申請野のリンク情報エディタパネル.
     */
    public LinkInfoEditPanel getFirstLinkInfoEditPanel() { return m_liePanel1; }

    /**
     * 提出版のリンク情報エディタパネルを返す. <br />
     *
     * @return 提出版のリンク情報エディタパネル.
     */
    public LinkInfoEditPanel getSecondLinkInfoEditPanel() { return m_liePanel2; }

    /**
     * 申請野の編集ビューを設定する. <br />
     *
     * @param view 申請野の編集ビュー.
     */
    @Override
    public void setFirstEditorView(EditorView view)
    {
        // After the superclass stores the view, the first editor's user attribute panel receives
        // the same view; setSecondEditorView does the same for the second side.
        super.setFirstEditorView(view);

        // ユーザー定義属性リストパネルに編集ビューを設定する
        m_liePanel1.getArcPanel().getUserAttrListEditPanel().setEditorView(view);
    }

    /**
     * 提出版の編集ビューを設定する. <br />
     *
     * @param view 提出版の編集ビュー.
     */
    @Override
    public void setSecondEditorView(EditorView view)
    {
        super.setSecondEditorView(view);

        // ユーザー定義属性リストパネルに編集ビューを設定する
        m_liePanel2.getArcPanel().getUserAttrListEditPanel().setEditorView(view);
    }

    /**
     * ツリー/テーブルの選択ノードが変更されたとき、ノードに応じて差分表示を行う. <br />
     */
    @Override
    protected void tableSelected()
    {
        // Each side reads its own table's selected row. The first side runs first, and any tab it
        // selects is mirrored to the second editor by the tab listeners. The second side's call
        // may then select again, so when both pick tabs, both editors end on the second side's
        // choice.
        updateDiffDisplay(getFirstDiffTablePanel(), m_liePanel1);
        updateDiffDisplay(getSecondDiffTablePanel(), m_liePanel2);
        // The superclass handling runs only after both editors have been refreshed.
        super.tableSelected();
    }

    /**
     * 申請野のリンク情報エディタ「タブ」が変更されたら、提出版のタブも同期して変更する. <br />
     */
    private void syncLinkTabsToSecond()
    {
        // Copies the first editor's outer tab index to the second. It is called only from the
        // change listener registered in the constructor.
        m_liePanel2.getTabbedPane().setSelectedIndex(
                m_liePanel1.getTabbedPane().getSelectedIndex());
    }

    /**
     * 提出版のリンク情報エディタ「タブ」が変更されたら、申請野のタブも同期して変更する. <br />
     */
    private void syncLinkTabsToFirst()
    {
        m_liePanel1.getTabbedPane().setSelectedIndex(
                m_liePanel2.getTabbedPane().getSelectedIndex());
    }

    /**
     * 申請野のリンク情報エディタ「Arcタブ」が変更されたら、提出版のタブも同期して変更する. <br />
     */
    private void syncArcTabsToSecond()
    {
        m_liePanel2.getArcPanel().getTabbedPane().setSelectedIndex(
                m_liePanel1.getArcPanel().getTabbedPane().getSelectedIndex());
    }

    /**
     * 提出版のリンク情報エディタ「Arcタブ」が変更されたら、申請野のタブも同期して変更する. <br />
     */
    private void syncArcTabsToFirst()
    {
        m_liePanel1.getArcPanel().getTabbedPane().setSelectedIndex(
                m_liePanel2.getArcPanel().getTabbedPane().getSelectedIndex());
    }

    /**
     * 選択ノードが表すリンクの差分に応じて、リンク情報エディタの表示を変更する. <br />
     *
     * @param diffTablePanel 差分ツリー/テーブルパネル.
     * @param liePanel リンク情報エディタ.
     */
    private void updateDiffDisplay(DiffTablePanel diffTablePanel, LinkInfoEditPanel liePanel)
    {
        // 色をリセット
        resetDiffDisplay(liePanel);

        // 選択ノードが表すリンク情報を取得
        Locator parentLocator = null;
        Locator childLocator = null;
        Arc arc = null;
        XLinkDecl xlinkDecl = null;
        String xlinkBase = null;
        // All values stay null unless the selected row holds a LinkModel. An empty selection, an
        // out-of-range selection or any other node type therefore loads nulls into every part of
        // this editor.
        int row = diffTablePanel.getSelectedRow();
        // Guards against a negative selection index and against an index past the table's current
        // row count.
        if (0 <= row && row < diffTablePanel.getRowCount())
        {
            DiffNode node = diffTablePanel.getDiffNodeAt(row);
            Object nodeObject = node.getObject();
            if (nodeObject instanceof LinkModel)
            {
                LinkModel linkModel = (LinkModel) nodeObject;
                LinkInformation linkInfo = linkModel.getLinkInformation();
                parentLocator = linkInfo.getSrcLocator();
                childLocator = linkInfo.getDestLocator();
                arc = linkInfo.getArc();
                // The declaration and base are derived from the arc: first the arc's owning XLink
                // declaration, then that declaration's owner document system id, unescaped for
                // display.
                xlinkDecl = arc.getOwnerXLinkDecl();
                xlinkBase = URIUtils.getUnescapedSystemId(xlinkDecl.getOwnerDocument().getSystemId());

                // 両側に存在するが、差分がある場合
                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED)
                {
                    // 親ロケータ・子ロケータの差分を表示
                    // （アイコンを表示させる目的のため、値を受け取っておく）
                    int diffLoc1 = markLocatorDiffs(liePanel.getLocatorPanel().getParentLocatorEditPanel(), parentLocator);
                    int diffLoc2 = markLocatorDiffs(liePanel.getLocatorPanel().getChildLocatorEditPanel(), childLocator);

                    // Arc の差分を表示
                    int diffA1 = markArcDiffs(liePanel.getArcPanel().getArcEditPanel(), arc);
                    // User attributes are not colored here. This value only drives the user
                    // attribute tab icon; the cells themselves are colored later by
                    // MyColorResolver when the table paints.
                    int diffA2 = markUserAttrDiffs(
                            liePanel.getArcPanel().getUserAttrListEditPanel(), arc);

                    // SystemId の色を変える
                    markSystemIdDiffs(liePanel.getLinkbaseSysIdPanel().getSystemIdPanel(), linkModel);

                    // リンク情報エディタタブのアイコンを変更
                    JTabbedPane tabLoc = liePanel.getTabbedPane();
                    JTabbedPane tabArc = liePanel.getArcPanel().getTabbedPane();
                    // Outer tab 0 holds the locators, tab 1 the arc and tab 2 the XLink
                    // declaration. A tab shows the icon for the larger of its two values, so
                    // diffLoc1 = 1 and diffLoc2 = 2 give the icon for 2.
                    if (diffLoc1 > 0 || diffLoc2 > 0)
                    {
                        tabLoc.setIconAt(0, DiffViewerUtils.getDiffIcon(Math.max(diffLoc1, diffLoc2)));
                    }
                    if (diffA1 > 0 || diffA2 > 0)
                    {
                        tabLoc.setIconAt(1, DiffViewerUtils.getDiffIcon(Math.max(diffA1, diffA2)));
                    }
                    // The inner arc tab icons are set separately: tab 0 from the arc's own fields
                    // and tab 1 from its user attributes.
                    if (diffA1 > 0)
                    {
                        tabArc.setIconAt(0, DiffViewerUtils.getDiffIcon(diffA1));
                    }
                    if (diffA2 > 0)
                    {
                        tabArc.setIconAt(1, DiffViewerUtils.getDiffIcon(diffA2));
                    }

                    // 差分の色付けの結果、選択タブに差分が無い場合は、差分のあるタブを選択する
                    int selectedTabIndex = tabLoc.getSelectedIndex();
                    // If the current outer tab shows no change, selection moves to a tab that has
                    // one, preferring locators over the arc. Tab 2 is always left when locators or
                    // arc differ, because declaration diffs are only marked afterwards. For
                    // example, with tab 1 selected, diffA1 = diffA2 = 0 and diffLoc2 = 1, the
                    // selection moves to tab 0. If nothing differs, the selection stays where it
                    // is.
                    if (( selectedTabIndex == 0 && diffLoc1 == 0 && diffLoc2 == 0 ) ||
                            ( selectedTabIndex == 1 && diffA1 == 0 && diffA2 == 0 ) ||
                            ( selectedTabIndex == 2 ) )
                    {
                        if (diffLoc1 > 0 || diffLoc2 > 0)
                        {
                            tabLoc.setSelectedIndex(0);
                        }
                        else if (diffA1 > 0 || diffA2 > 0)
                        {
                            tabLoc.setSelectedIndex(1);
                        }
                    }
                    selectedTabIndex = tabArc.getSelectedIndex();
                    // The same rule applies to the inner arc tabs. The current tab's own value is
                    // 0 here, so only the other value can be positive and at most one of the two
                    // selections below takes effect. For example, with tab 0 selected, diffA1 = 0
                    // and diffA2 = 2, the selection moves to tab 1.
                    if (( selectedTabIndex == 0 && diffA1 == 0 ) ||
                            ( selectedTabIndex == 1 && diffA2 == 0 ) )
                    {
                        if (diffA1 > 0) tabArc.setSelectedIndex(0);
                        if (diffA2 > 0) tabArc.setSelectedIndex(1);
                    }
                }

                // 差分種別が 3 または 0 の場合は XLinkDecl の差分を表示
                if (node.getDiffType().getType() == DiffType.TYPE_MODIFIED ||
                        node.getDiffType().getType() == DiffType.TYPE_IDENTICAL)
                {
                    int diffRX1 = markXLinkDeclDiffs(liePanel.getXLinkDeclPanel().getXLinkDeclEditPanel(), xlinkDecl);
                    JTabbedPane tabLoc = liePanel.getTabbedPane();
                    if (diffRX1 > 0)
                    {
                        // Only the icon is set here; unlike the locator and arc tabs, the
                        // declaration tab is never selected automatically.
                        tabLoc.setIconAt(2, DiffViewerUtils.getDiffIcon(diffRX1));
                    }
                }
            }
        }

        // 受け取ったLocatorオブジェクトを表示
        liePanel.getLocatorPanel().getParentLocatorEditPanel().setLocator(parentLocator);
        liePanel.getLocatorPanel().getChildLocatorEditPanel().setLocator(childLocator);

        // Arcオブジェクトを表示
        liePanel.getArcPanel().getArcEditPanel().setArc(arc);

        // UserAttrList を表示
        if (arc != null)
        {
            // This needs a guard because the user attributes come from the arc, which is null when
            // no link is selected.
            liePanel.getArcPanel().getUserAttrListEditPanel().setUserAttrs(arc.getUserAttrs());
        }
        else
        {
            liePanel.getArcPanel().getUserAttrListEditPanel().setUserAttrs(null);
        }

        // XLinkDeclを表示
        liePanel.getXLinkDeclPanel().getXLinkDeclEditPanel().setXLinkDecl(xlinkDecl);

        // SystemId を表示
        liePanel.getLinkbaseSysIdPanel().getSystemIdPanel().setSystemId(xlinkBase);

        // ユーザー定義属性の色を決めるときに参照する arc を設定
        MyColorResolver colRes = (MyColorResolver)
                liePanel.getArcPanel().getUserAttrListEditPanel().getColorResolver();
        // The cast assumes the resolver installed in the constructor is still in place. The
        // resolver needs the current arc to look up user attribute diffs while painting, so the
        // arc is set on every call, including null.
        colRes.setArc2((arc));

        // 再描画し、ユーザー定義属性リストの選択を解除
        liePanel.repaint();
        // The repaint lets the resolver recolor cells for the new arc. Clearing the table
        // selection drops any row selected for the previous link.
        liePanel.getArcPanel().getUserAttrListEditPanel().getTable().clearSelection();
    }

    /**
     * 有効なロケータ差分情報List を取得して、各ロケータパネルのテキストフィールドの色変更を行う. <br />
     *
     * @param locEditPanel ロケータ編集パネル.
     * @param locator 編集パネルが表示する元のLocatorオブジェクト.
     * @return 差分種別.
     */
    private int markLocatorDiffs(LocatorEditPanel locEditPanel, Locator locator)
    {
        // Starts at 0, meaning no difference. Each changed field folds into the running value
        // through getDiffType, using the same field key that getColor receives.
        int diffType = 0;
        // Every diff entry recorded for this locator in the XBRL-root diff info is scanned. If
        // several entries match, each adds its colors and folds into the same result.
        DiffInfoList diffInfoList = getXBRLRootDiffInfo().getDiffInfoList(locator);
        int cnt = diffInfoList.size();
        for (int i = 0; i < cnt; i++)
        {
            DiffInfo di = diffInfoList.get(i);

            // 3 : MODIFIED(同一Locatorが対応先にあり、内容がそれぞれ異なる) の場合
            if (di.getType() == 3 && di instanceof LocatorDiffInfo)
            {
                // ロケータ差分が見つかった場合、LocatorPanelの各フィールドの背景色を指定する
                LocatorDiffInfo ldi = (LocatorDiffInfo) di;

                // Id
                if (ldi.isIdModified())
                {
                    locEditPanel.setBackgroundForId(getColor(ldi, "Id"));
                    diffType = getDiffType(diffType, ldi, "Id");
                }

                // Label
                if (ldi.isLabelModified())
                {
                    locEditPanel.setBackgroundForLabel(getColor(ldi, "Label"));
                    diffType = getDiffType(diffType, ldi, "Label");
                }

                // Role
                if (ldi.isRoleModified())
                {
                    locEditPanel.setBackgroundForRole(getColor(ldi, "Role"));
                    diffType = getDiffType(diffType, ldi, "Role");
                }

                // Title
                if (ldi.isTitleModified())
                {
                    locEditPanel.setBackgroundForTitle(getColor(ldi, "Title"));
                    diffType = getDiffType(diffType, ldi, "Title");
                }
            }
        }

        // 帰り値を返す
        return diffType;
    }

    /**
     * (有効な)Arc差分情報を取得して、Arcパネルのテキストフィールドの色変更を行う. <br />
     *
     * @param arcEditPanel Arc編集パネル.
     * @param arc 編集パネルが表示する元のArcオブジェクト.
     * @return 差分種別.
     */
    private int markArcDiffs(ArcEditPanel arcEditPanel, Arc arc)
    {
        int diffType = 0;
        // Nine arc fields are checked independently, so any combination may be colored, and the
        // result reflects every changed field rather than only the first.
        DiffInfoList diffInfoList = getXBRLRootDiffInfo().getDiffInfoList(arc);
        int cnt = diffInfoList.size();
        for (int i = 0; i < cnt; i++)
        {
            DiffInfo di = diffInfoList.get(i);

            // 3 : MODIFIED(同一Arcが対応先にあり、内容がそれぞれ異なる) の場合
            if (di.getType() == 3 && di instanceof ArcDiffInfo)
            {
                ArcDiffInfo adi = (ArcDiffInfo) di;

                // Arcrole
                if (adi.isArcroleModified())
                {
                    arcEditPanel.setBackgroundForArcrole(getColor(adi, "Arcrole"));
                    diffType = getDiffType(diffType, adi, "Arcrole");
                }

                // Title
                if (adi.isTitleModified())
                {
                    arcEditPanel.setBackgroundForTitle(getColor(adi, "Title"));
                    diffType = getDiffType(diffType, adi, "Title");
                }

                // Use
                if (adi.isUseModified())
                {
                    arcEditPanel.setBackgroundForUse(getColor(adi, "Use"));
                    diffType = getDiffType(diffType, adi, "Use");
                }

                // Priority
                if (adi.isPriorityModified())
                {
                    arcEditPanel.setBackgroundForPriority(getColor(adi, "Priority"));
                    diffType = getDiffType(diffType, adi, "Priority");
                }

                // Order
                if (adi.isOrderModified())
                {
                    arcEditPanel.setBackgroundForOrder(getColor(adi, "Order"));
                    diffType = getDiffType(diffType, adi, "Order");
                }

                // Weight
                if (adi.isWeightModified())
                {
                    arcEditPanel.setBackgroundForWeight(getColor(adi, "Weight"));
                    diffType = getDiffType(diffType, adi, "Weight");
                }

                // Preferred label
                if (adi.isPreferredLabelModified())
                {
                    // The key for this field is "PreferredLabel" without a space, spelled the same
                    // for the color and the type lookups.
                    arcEditPanel.setBackgroundForPreferredLabel(
                            getColor(adi, "PreferredLabel"));
                    diffType = getDiffType(diffType, adi, "PreferredLabel");
                }

                // Actuate
                if (adi.isActuateModified())
                {
                    arcEditPanel.setBackgroundForActuate(getColor(adi, "Actuate"));
                    diffType = getDiffType(diffType, adi, "Actuate");
                }

                // Show
                if (adi.isShowModified())
                {
                    arcEditPanel.setBackgroundForShow(getColor(adi, "Show"));
                    diffType = getDiffType(diffType, adi, "Show");
                }
            }
        }

        // 帰り値を返す
        return diffType;
    }

    /**
     * (有効な)User Attr 差分情報を取得して、差分種別を返す. <br />
     * 差分があれば 1、コンフリクトを起こしているものがあれば 2 を返す.
     *
     * @param userAttrPanel ユーザー定義属性リスト編集パネル.
     * @param arc 編集パネルが表示する元のArcオブジェクト.
     * @return 差分種別.
     */
    private int markUserAttrDiffs(UserAttrListEditPanel userAttrPanel, Arc arc)
    {
        // Reads the same arc entries as markArcDiffs but looks only at their nested user attribute
        // diff lists, and colors nothing.
        int diffType = 0;
        DiffInfoList diffInfoList = getXBRLRootDiffInfo().getDiffInfoList(arc);
        int cnt = diffInfoList.size();
        for (int i = 0; i < cnt; i++)
        {
            DiffInfo di = diffInfoList.get(i);

            // 3 : MODIFIED(同一Arcが対応先にあり、内容がそれぞれ異なる) の場合
            if (di.getType() == 3 && di instanceof ArcDiffInfo)
            {
                DiffInfoList uadiList = ((ArcDiffInfo) di).getUserAttrDiffInfoList();
                // A nonempty nested list sets the value to 1. A single entry reporting a conflict
                // raises it to 2 and ends the inner scan. An empty list leaves the value
                // unchanged.
                if (uadiList.size() > 0)
                {
                    // ユーザー定義属性に差分があるのを発見
                    diffType = 1;

                    // コンフリクトを起こしていたら 2 にしておく
                    int cnt2 = uadiList.size();
                    for (int j = 0; j < cnt2; j++)
                    {
                        if (uadiList.get(j).isConflictingUBI())
                        {
                            diffType = 2;
                            break;
                        }
                    }
                }
            }
        }

        // 帰り値を返す
        return diffType;
    }

    /**
     * (有効な)XLink Declaration差分情報を取得して、
     * XLink Declarationパネルのテキストフィールドの色変更を行う. <br />
     *
     * @param xlinkDeclEditPanel XLinkDecl編集パネル.
     * @param xlinkDecl 編集パネルが表示する元のXLinkDeclオブジェクト.
     * @return 差分種別.
     */
    private int markXLinkDeclDiffs(XLinkDeclEditPanel xlinkDeclEditPanel, XLinkDecl xlinkDecl)
    {
        int diffType = 0;
        // Unlike the other marking methods, this one reads the taxonomy-set diff info rather than
        // the XBRL-root diff info.
        DiffInfoList diffInfoList = getTaxonomySetDiffInfo().getDiffInfoList(xlinkDecl);
        int cnt = diffInfoList.size();
        for (int i = 0; i < cnt; i++)
        {
            DiffInfo di = diffInfoList.get(i);

            // 3 : MODIFIED(同一XLinkDeclが対応先にあり、内容がそれぞれ異なる) の場合
            if (di.getType() == 3 && di instanceof XLinkDeclDiffInfo)
            {
                // The fields compared are Id, language and title.
                XLinkDeclDiffInfo xdi = (XLinkDeclDiffInfo) di;

                // Id
                if (xdi.isIdModified())
                {
                    xlinkDeclEditPanel.setBackgroundForId(getColor(xdi, "Id"));
                    diffType = getDiffType(diffType, xdi, "Id");
                }

                // Language
                if (xdi.isLanguageModified())
                {
                    xlinkDeclEditPanel.setBackgroundForLanguage(getColor(xdi, "Language"));
                    diffType = getDiffType(diffType, xdi, "Language");
                }

                // Title
                if (xdi.isTitleModified())
                {
                    xlinkDeclEditPanel.setBackgroundForTitle(getColor(xdi, "Title"));
                    diffType = getDiffType(diffType, xdi, "Title");
                }
            }
        }

        // A return of 0 leaves the declaration tab without an icon.
        return diffType;
    }


    /**
     * LinkModelDiffInfoList を取得して、システムIDに色をつける. <br />
     *
     * @param systemIdPanel システムID表示パネル.
     * @param linkModel リンクモデル.
     * @return システムIDに変更があればtrue.
     */
    private boolean markSystemIdDiffs(SystemIdPanel systemIdPanel, LinkModel linkModel)
    {
        // LinkModelに対する差分情報を取得、systemIdにおける変更部分が見つかるかどうか調べる
        boolean result = false;
        // Diff entries recorded for the link model itself carry the system id change.
        DiffInfoList diffInfoList = getXBRLRootDiffInfo().getDiffInfoList(linkModel);
        int cnt = diffInfoList.size();
        for (int i = 0; i < cnt; i++)
        {
            DiffInfo di = diffInfoList.get(i);

            // 3 : MODIFIED(同一LinkModelが対応先にあり、内容がそれぞれ異なる) の場合
            if (di.getType() == 3 && di instanceof LinkModelDiffInfo)
            {
                LinkModelDiffInfo lmdi = (LinkModelDiffInfo) di;
                // The result becomes true once any matching entry reports the system id as
                // modified. Later entries can only recolor the field, never reset the result.
                if (lmdi.isSystemIdModified())
                {
                    // システムIDに対する差分情報が見つかった場合
                    systemIdPanel.setBackgroundForSystemId(getColor(lmdi, "SystemId"));
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * リンク情報エディタの差分表示をリセットする. <br />
     * 全テキストフィールドの背景色を通常状態に戻す.
     *
     * @param liePanel リンク情報エディタ.
     */
    private void resetDiffDisplay(LinkInfoEditPanel liePanel)
    {
        // デフォルトの色
        Color def = UIManager.getColor("TextField.background");

        // The system id field is reset to the look-and-feel's Label.background, while every other
        // field returns to the text field background.
        Color labelDef = UIManager.getColor("Label.background");

        // Locatorの表示フィールド群をセット
        LocatorEditPanel parentLoc = liePanel.getLocatorPanel().getParentLocatorEditPanel();
        LocatorEditPanel childLoc = liePanel.getLocatorPanel().getChildLocatorEditPanel();

        // Arcの表示フィールド群をセット
        ArcEditPanel arc = liePanel.getArcPanel().getArcEditPanel();

        // XLinkDeclの表示フィールド群をセット
        XLinkDeclEditPanel decl = liePanel.getXLinkDeclPanel().getXLinkDeclEditPanel();

        // SystemId の表示フィールドをセット
        SystemIdPanel systemId = liePanel.getLinkbaseSysIdPanel().getSystemIdPanel();

        // Locatorの表示フィールド群の背景色をセット
        parentLoc.setBackgroundForId(def);
        parentLoc.setBackgroundForLabel(def);
        parentLoc.setBackgroundForRole(def);
        parentLoc.setBackgroundForTitle(def);
        childLoc.setBackgroundForId(def);
        childLoc.setBackgroundForLabel(def);
        childLoc.setBackgroundForRole(def);
        childLoc.setBackgroundForTitle(def);

        // Arcの表示フィールド群の背景色をセット
        arc.setBackgroundForArcrole(def);
        arc.setBackgroundForTitle(def);
        arc.setBackgroundForUse(def);
        arc.setBackgroundForPriority(def);
        arc.setBackgroundForOrder(def);
        arc.setBackgroundForWeight(def);
        arc.setBackgroundForPreferredLabel(def);
        arc.setBackgroundForActuate(def);
        arc.setBackgroundForShow(def);

        // XLinkDeclの表示フィールド群の背景色をセット
        decl.setBackgroundForId(def);
        decl.setBackgroundForLanguage(def);
        decl.setBackgroundForRole(def);
        decl.setBackgroundForTitle(def);

        // SystemId の背景色をセット
        systemId.setBackgroundForSystemId(labelDef);

        // リンク情報エディタ・Locなどタブのアイコンを消す
        JTabbedPane tabLoc = liePanel.getTabbedPane();
        // Removes the icons from the three outer tabs (locators, arc, XLink declaration) and then
        // from the two inner arc tabs. This requires the outer pane to have at least three tabs
        // and the arc pane at least two, since setIconAt throws IndexOutOfBoundsException for a
        // missing tab.
        tabLoc.setIconAt(0, null);
        tabLoc.setIconAt(1, null);
        tabLoc.setIconAt(2, null);

        // リンク情報エディタ・Arcタブのアイコンを消す
        JTabbedPane tabArc = liePanel.getArcPanel().getTabbedPane();
        tabArc.setIconAt(0, null);
        tabArc.setIconAt(1, null);
    }

    /**
     * ユーザー定義属性のエディタ用カラーリゾルバ. <br />
     */
    private class MyColorResolver implements ColorResolver
    {
        /**
         * The panel whose table background serves as the default cell color.
         */
        private UserAttrListEditPanel userAttrPanel;
        /**
         * True for the first side; it selects which half of each user attribute diff is compared
         * with the row.
         */
        private boolean firstPanel;
        /**
         * The arc currently displayed, replaced through setArc2 on every selection. While it is
         * null, no cell is colored as a diff.
         */
        private Arc arc;


        /**
         * コンストラクタ.
         *
         * @param userAttrPanel このカラーリゾルバが適用されるユーザー定義属性パネル.
         * @param firstPanel 申請野ペインなら true.
         */
        public MyColorResolver(UserAttrListEditPanel userAttrPanel, boolean firstPanel)
        {
            this.userAttrPanel = userAttrPanel;
            this.firstPanel = firstPanel;
        }


        /**
         * 色を決めるときにユーザー定義属性の色を参照するArcを指定する. <br />
         * @param arc Arc.
         */
        public synchronized void setArc2(Arc arc)
        {
            // Synchronized with resolveBackground, so a background lookup in progress works with
            // one arc from start to finish.
            this.arc = arc;
        }

        /**
         * セルの背景色を返す. <br />
         *
         * @param row 論理的な行番号.
         * @param column 論理的な列番号.
         * @return 背景色.
         */
        public synchronized Color resolveBackground(int row, int column)
        {
            if (column != 1)
            {
                // 論理列1(属性値)ではない場合は色を変えない
                return null;
            }

            // 該当行に対する差分情報があるかどうかを調べる
            if (arc != null)
            {
                UserAttrList uaList = arc.getUserAttrs();
                // A row past the arc's user attribute count gets the default color.
                if (row < uaList.getLength())
                {
                    // The row's namespace is normalized with getNonNullString, and both names are
                    // compared through DiffUtils.equals against the attribute stored in the diff.
                    String uri = StringUtils.getNonNullString(
                            uaList.getNamespaceURI(row));
                    String localName = uaList.getLocalName(row);
                    DiffInfoList diffInfoList = getXBRLRootDiffInfo().getDiffInfoList(arc);
                    int size = diffInfoList.size();
                    for (int i = 0; i < size; i++)
                    {
                        DiffInfo di = diffInfoList.get(i);
                        if (di.getType() == 3 && di instanceof ArcDiffInfo)
                        {
                            // ユーザー定義属性の差分の中にあたるものがあるかどうかを調べる
                            DiffInfoList uatList = ((ArcDiffInfo) di).getUserAttrDiffInfoList();
                            int size2 = uatList.size();
                            for (int j = 0; j < size2; j++)
                            {
                                UserAttrDiffInfo uai = (UserAttrDiffInfo) uatList.get(j);
                                UserAttr ua1 = uai.getFirstUserAttr();
                                UserAttr ua2 = uai.getSecondUserAttr();
                                // Each diff entry holds an attribute for each side. The second
                                // side matches the row against the second attribute and accepts
                                // types 1 and 3; the first side matches against the first
                                // attribute and accepts types 2 and 3. Type 3 can therefore color
                                // both sides, and the first matching entry decides the color.
                                if (!firstPanel && ua2 != null)
                                {
                                    // 提出版側：差分種別が 1 または 3 の場合は差分とする
                                    if (DiffUtils.equals(ua2.getLocalName(), localName) &&
                                            DiffUtils.equals(ua2.getNamespaceURI(), uri) &&
                                            (uai.getType() == 1 || uai.getType() == 3))
                                    {
                                        return getColor(uai);
                                    }
                                }
                                else if (firstPanel && ua1 != null
                                        && DiffUtils.equals(ua1.getLocalName(), localName)
                                        && DiffUtils.equals(ua1.getNamespaceURI(), uri)
                                        && (uai.getType() == 2 || uai.getType() == 3))
                                {
                                    // 申請野側：差分種別が 2 または 3 の場合は差分とする
                                    return getColor(uai);
                                }
                            }
                        }
                    }
                }
            }

            // デフォルトの色で返す
            if (userAttrPanel != null)
            {
                // Without a match, the cell keeps the table's own background; null is returned
                // only when the resolver was built without a panel.
                return userAttrPanel.getTable().getBackground();
            }
            else
            {
                return null;
            }
        }

        /**
         * セルの文字色を返す. <br />
         * 常にnullを返す.
         *
         * @param row 論理的な行番号.
         * @param column 論理的な列番号.
         * @return 文字色.
         */
        public Color resolveForeground(int row, int column) { return null; }

        /**
         * 選択セルでの背景色を返す. <br />
         * 常にnullを返す.
         *
         * @param row 論理的な行番号.
         * @param column 論理的な列番号.
         * @return 選択セルの背景色.
         */
        public Color resolveSelectionBackground(int row, int column) { return null; }

        /**
         * 選択セルでの文字色を返す. <br />
         * 常にnullを返す.
         *
         * @param row 論理的な行番号.
         * @param column 論理的な列番号.
         * @return 選択セルの文字色.
         */
        public Color resolveSelectionForeground(int row, int column) { return null; }
    }

}
