/*
 * Builds a five-tab Swing form for editing default-value format strings (element ID, locator and
 * resource labels, titles and IDs, arc titles, xlinkDecl title and ID) plus three synchronisation
 * flags, and checks what is entered. The owner pushes stored settings in through the setters and
 * reads trimmed text and checkbox states back through the getters. Each optional field is paired
 * with a use checkbox; ticking it, or calling its setUse...Enabled setter, runs checkBoxChanged,
 * which enables or disables the matching label and text field. validateForms runs when a tab is
 * shown via ValidateOnShowListener, stops at the first failing field and reports one
 * FormValidationEvent through notifyValidationResult, VALID_EVENT when every check passes.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidator;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * デフォルト値設定パネルです。
 *
 */
public class DefaultValuePanel extends FormValidationPanel implements FormValidator {
    /**
     * Single success event, built with this panel as its source during instance initialisation and
     * reused by every passing run of validateForms; each failure instead builds a fresh event
     * naming the offending field.
     */
    FormValidationEvent VALID_EVENT = new FormValidationEvent(this);

    JPanel pnlCenter;
    /**
     * Format inputs, one per setting; each getter returns its text trimmed, and validateForms
     * reads them only through those getters, so leading or trailing spaces never reach the checks.
     */
    JTextField m_txtElemId;
    JTextField m_txtLocLabel;
    JTextField m_txtLocTitle;
    JTextField m_txtLocLabelRes;
    JTextField m_txtLocTitleRes;
    JTextField m_txtLocIdRes;
    JTextField m_txtArcTitle;
    JTextField m_txtArcTitleRes;
    JTextField m_txtXdTitle;
    JTextField m_txtXdId;

    /**
     * Use checkboxes for the optional formats; their state decides, through checkBoxChanged,
     * whether the matching label and text field are enabled. Element ID, locator label and locator
     * resource label have no checkbox.
     */
    JCheckBox m_cbUseLocTitle;
    JCheckBox m_cbUseLocTitleRes;
    JCheckBox m_cbUseLocIdRes;
    JCheckBox m_cbUseArcTitle;
    JCheckBox m_cbUseArcTitleRes;
    JCheckBox m_cbUseXdTitle;
    JCheckBox m_cbUseXdId;

    /**
     * Kept as fields, unlike the row panels, so checkBoxChanged can grey out a label together with
     * its text field.
     */
    JLabel m_lblElemId;
    JLabel m_lblLocLabel;
    JLabel m_lblLocTitle;
    JLabel m_lblLocLabelRes;
    JLabel m_lblLocTitleRes;
    JLabel m_lblLocIdRes;
    JLabel m_lblArcTitle;
    JLabel m_lblArcTitleRes;
    JLabel m_lblXdTitle;
    JLabel m_lblXdId;

    /**
     * Synchronisation flags shown on the first tab; they have no listener here and are only read
     * and written through their is/set accessors.
     */
    JCheckBox m_chkSyncElemNameToId;
    JCheckBox m_chkSyncElemNameToLinkInfo;
    JCheckBox m_chkSyncResRoleToLinkInfo;

    static {
        // Registers the editor's resource bundle with MessageCreator once at class load, before
        // any constructor calls createMessage for labels, buttons and tabs.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * 初期化します。
     */
    public DefaultValuePanel() {
        JPanel pnlElemId;
        JPanel pnlLocLabel;
        JPanel pnlLocTitle;
        JPanel pnlLocLabelRes;
        JPanel pnlLocTitleRes;
        JPanel pnlLocIdRes;
        JPanel pnlArcTitle;
        JPanel pnlArcTitleRes;
        JPanel pnlXdTitle;
        JPanel pnlXdId;

        JButton btnElemDefalt;
        JButton btnLocDefalt;
        JButton btnArcDefalt;
        JButton btnXdDefalt;


        // 汎用フィールドの生成
        m_txtElemId = new JTextField(50);

        // Rows that have no use checkbox are wrapped by createNoCbPanel, which leaves a
        // checkbox-wide gap so this label lines up with the checkbox rows below.
        m_lblElemId = new JLabel(MessageCreator.createMessage("taxeditor.label.elemId") + " : ");
        pnlElemId = createNoCbPanel(m_lblElemId);

        m_txtLocLabel = new JTextField(50);
        m_lblLocLabel = new JLabel(MessageCreator.createMessage("taxeditor.label.locLabel") + " : ");
        pnlLocLabel = createNoCbPanel(m_lblLocLabel);

        m_txtLocTitle = new JTextField(50);
        // createCbPanel also attaches the checkBoxChanged listener, so the checkbox created here
        // needs no further wiring.
        m_cbUseLocTitle = new JCheckBox();
        m_lblLocTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.locTitle") + " : ");
        pnlLocTitle = createCbPanel(m_cbUseLocTitle, m_lblLocTitle);

        m_txtLocLabelRes = new JTextField(50);
        m_lblLocLabelRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locLabelRes") + " : ");
        pnlLocLabelRes = createNoCbPanel(m_lblLocLabelRes);

        m_txtLocTitleRes = new JTextField(50);
        m_cbUseLocTitleRes = new JCheckBox();
        m_lblLocTitleRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locTitleRes") + " : ");
        pnlLocTitleRes = createCbPanel(m_cbUseLocTitleRes, m_lblLocTitleRes);

        m_txtLocIdRes = new JTextField(50);
        m_cbUseLocIdRes = new JCheckBox();
        m_lblLocIdRes = new JLabel(MessageCreator.createMessage("taxeditor.label.locIdRes") + " : ");
        pnlLocIdRes = createCbPanel(m_cbUseLocIdRes, m_lblLocIdRes);

        m_txtArcTitle = new JTextField(50);
        m_lblArcTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.arcTitle") + " : ");
        m_cbUseArcTitle = new JCheckBox();
        pnlArcTitle = createCbPanel(m_cbUseArcTitle, m_lblArcTitle);

        m_txtArcTitleRes = new JTextField(50);
        m_cbUseArcTitleRes = new JCheckBox();
        m_lblArcTitleRes = new JLabel(MessageCreator.createMessage("taxeditor.label.arcTitleRes") + " : ");
        pnlArcTitleRes = createCbPanel(m_cbUseArcTitleRes, m_lblArcTitleRes);

        m_txtXdTitle = new JTextField(50);
        m_cbUseXdTitle = new JCheckBox();
        m_lblXdTitle = new JLabel(MessageCreator.createMessage("taxeditor.label.xlinkDeclTitle") + " : ");
        pnlXdTitle = createCbPanel(m_cbUseXdTitle, m_lblXdTitle);

        m_txtXdId = new JTextField(50);
        m_cbUseXdId = new JCheckBox();
        m_lblXdId = new JLabel(MessageCreator.createMessage("taxeditor.label.arcXlinkDeclId") + " : ");
        pnlXdId = createCbPanel(m_cbUseXdId, m_lblXdId);

        // All four reset buttons share the same caption; each listener restores only the fields on
        // its own tab and leaves the use checkboxes as they are.
        btnElemDefalt = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
        btnElemDefalt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetToDefaultElem();
            }
        });

        btnLocDefalt = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
        btnLocDefalt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetToDefaultLoc();
            }
        });


        btnArcDefalt = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
        btnArcDefalt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetToDefaultArc();
            }
        });


        btnXdDefalt = new JButton(MessageCreator.createMessage("taxeditor.button.toDefault"));
        btnXdDefalt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetToDefaultXd();
            }
        });

        m_chkSyncElemNameToId = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncElemNameToId"));
        m_chkSyncElemNameToLinkInfo = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncElemNameToLinkInfo"));
        m_chkSyncResRoleToLinkInfo = new JCheckBox(MessageCreator.createMessage("taxeditor.button.syncResRoleToLinkInfo"));


        // 利用可能変数のテキストフィールドを作成
        JTextField txtElemAvailableVars = createAvailableVars(DefaultValueOptionModel.getValidVarsElem());
        // Each tab shows the variable list its own formats are checked against: the element,
        // locator, locator resource, arc, arc resource and xlinkDecl lists come from the
        // DefaultValueOptionModel getters that pair with the getInvalidVars calls in
        // validateForms.
        JTextField txtLocAvailableVars = createAvailableVars(DefaultValueOptionModel.getValidVarsLoc());
        JTextField txtLocResAvailableVars = createAvailableVars(DefaultValueOptionModel.getValidVarsLocRes());
        JTextField txtArcAvailableVars = createAvailableVars(DefaultValueOptionModel.getValidVarsArc());
        JTextField txtArcResAvailableVars = createAvailableVars(DefaultValueOptionModel.getValidVarsArcRes());
        JTextField txtXdAvailableVars = createAvailableVars(DefaultValueOptionModel.getValidVarsXd());

        // ボタンを中央寄せするためのパネルを作成
        JPanel pnlElemDefault = new JPanel();
        // A default JPanel uses a centred FlowLayout, so each reset button keeps its preferred
        // size in the middle of its tab's bottom edge.
        JPanel pnlLocDefault = new JPanel();
        JPanel pnlArcDefault = new JPanel();
        JPanel pnlXdDefault = new JPanel();
        pnlElemDefault.add(btnElemDefalt);
        pnlLocDefault.add(btnLocDefalt);
        pnlArcDefault.add(btnArcDefalt);
        pnlXdDefault.add(btnXdDefalt);


        // 各コンポーネントのレイアウトを調整
        SwingUtils.arrangePreferredSize(new JComponent[] {pnlElemId, pnlLocLabel, pnlLocTitle, pnlLocLabelRes, pnlLocTitleRes, pnlLocIdRes,
                pnlArcTitle, pnlArcTitleRes, pnlXdTitle, pnlXdId});
        // The tabbed pane fills the whole panel; tab contents are filled in after the tabs are
        // added, which works because Swing lays components out later.
        JTabbedPane tpTabbedPane = new JTabbedPane();
        setLayout(new BorderLayout());
        add(tpTabbedPane, BorderLayout.CENTER);

        // GridLayoutの行数
        int gcount = 7;

        // 各タブに対するパネルを作成
        JPanel pnlSync = new JPanel(new BorderLayout());
        JPanel pnlElem = new JPanel(new BorderLayout());
        JPanel pnlLocRes = new JPanel(new BorderLayout());
        JPanel pnlArc = new JPanel(new BorderLayout());
        JPanel pnlXd = new JPanel(new BorderLayout());

        // 入力欄のパネル（レイアウト調整のためGridLayoutの行数を固定）
        JPanel pnlMainSync = new JPanel(new GridLayout(gcount, 1));
        // With 7 fixed rows GridLayout computes columns as (components + 6) / 7: the
        // locator/resource tab's 7 components give (7+6)/7 = 1 column, but an eighth would give
        // (8+6)/7 = 2 columns. Fewer components, as on the sync tab with 3, leave empty slots, and
        // since each grid sits in BorderLayout.NORTH its height is 7 times its tallest row, so
        // every tab reserves seven row slots.
        JPanel pnlMainElem = new JPanel(new GridLayout(gcount, 1));
        JPanel pnlMainLocRes = new JPanel(new GridLayout(gcount, 1));
        JPanel pnlMainArc = new JPanel(new GridLayout(gcount, 1));
        JPanel pnlMainXd = new JPanel(new GridLayout(gcount, 1));

        // NORTH gives the grid only its preferred height, leaving extra space in the tab empty
        // instead of stretching the rows; the sync tab has no reset button, so its SOUTH stays
        // empty.
        pnlSync.add(pnlMainSync, BorderLayout.NORTH);

        pnlElem.add(pnlMainElem, BorderLayout.NORTH);
        pnlElem.add(pnlElemDefault, BorderLayout.SOUTH);

        pnlLocRes.add(pnlMainLocRes, BorderLayout.NORTH);
        pnlLocRes.add(pnlLocDefault, BorderLayout.SOUTH);

        pnlArc.add(pnlMainArc, BorderLayout.NORTH);
        pnlArc.add(pnlArcDefault, BorderLayout.SOUTH);

        pnlXd.add(pnlMainXd, BorderLayout.NORTH);
        pnlXd.add(pnlXdDefault, BorderLayout.SOUTH);

        // タブが表示された際に入力項目を検証する
        ValidateOnShowListener listener = new ValidateOnShowListener(this);
        // One listener instance serves all five tab panels; JTabbedPane shows only the selected
        // tab's component, so switching tabs calls validateForms for the whole form, not just the
        // tab that became visible.
        pnlSync.addComponentListener(listener);
        pnlElem.addComponentListener(listener);
        pnlLocRes.addComponentListener(listener);
        pnlArc.addComponentListener(listener);
        pnlXd.addComponentListener(listener);

        // Tab order is sync, element, locator/resource, arc, xlinkDecl; the first tab added
        // becomes the initially selected one.
        tpTabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.sync"), pnlSync);
        tpTabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.elem"), pnlElem);
        tpTabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.locRes"), pnlLocRes);
        tpTabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.arc"), pnlArc);
        tpTabbedPane.addTab(MessageCreator.createMessage("taxeditor.tab.xlinkDecl"), pnlXd);

        // 各行のパネルに項目を設定(Label、チェックボックス、テキストボックス、利用可能変数)

        // 同期
        pnlMainSync.add(m_chkSyncElemNameToId);
        // Only three of the seven grid slots are used on this tab, so the checkboxes sit at the
        // top with blank space below.
        pnlMainSync.add(m_chkSyncElemNameToLinkInfo);
        pnlMainSync.add(m_chkSyncResRoleToLinkInfo);

        // 要素
        pnlMainElem.add(createRow(pnlElemId, m_txtElemId));
        // The element tab holds two rows, the element ID row and its variable list; the other five
        // grid slots stay blank.
        pnlMainElem.add(txtElemAvailableVars);


        // 参照リソースロケータ・linkのリソース
        pnlMainLocRes.add(createRow(pnlLocLabel, m_txtLocLabel));
        // Row order is locator formats, locator variables, then resource formats and resource
        // variables, so each variable line sits under the fields it applies to.
        pnlMainLocRes.add(createRow(pnlLocTitle, m_txtLocTitle));
        pnlMainLocRes.add(txtLocAvailableVars);
        pnlMainLocRes.add(createRow(pnlLocLabelRes, m_txtLocLabelRes));
        pnlMainLocRes.add(createRow(pnlLocTitleRes, m_txtLocTitleRes));
        pnlMainLocRes.add(createRow(pnlLocIdRes, m_txtLocIdRes));
        pnlMainLocRes.add(txtLocResAvailableVars);

        // arc
        pnlMainArc.add(createRow(pnlArcTitle, m_txtArcTitle));
        pnlMainArc.add(txtArcAvailableVars);
        pnlMainArc.add(createRow(pnlArcTitleRes, m_txtArcTitleRes));
        pnlMainArc.add(txtArcResAvailableVars);

        // xlinkDecl
        pnlMainXd.add(createRow(pnlXdTitle, m_txtXdTitle));
        // Both xlinkDecl fields share one variable line, matching validateForms, which checks
        // title and ID with getInvalidVarsXd.
        pnlMainXd.add(createRow(pnlXdId, m_txtXdId));
        pnlMainXd.add(txtXdAvailableVars);

        // Called last, once every field read by validateForms exists; passes this panel, which is
        // also the FormValidator, to the base class.
        addFormComponent(this);
    }

    /**
     * 利用可能変数リストを文字列としてテキストフィールドに格納して返します。
     *
     * @param vars 変数の一覧
     * @return 変数の一覧が格納されたテキストフィールド
     */
    private JTextField createAvailableVars(String [] vars) {
        // Text is the localised caption, then ": ", then the variables joined by ", "; a list of a
        // and b becomes the caption followed by ": a, b".
        JTextField field = new JTextField(
            MessageCreator.createMessage("taxeditor.label.availableVars") + ": " +
                StringUtils.join(vars, ", "));

        // Read-only, borderless and painted in the label background so it looks like a label,
        // while as a text field its content can still be selected and copied.
        field.setEditable(false);
        field.setBorder(new EmptyBorder(0, 0, 0, 0));
        field.setBackground(UIManager.getColor("Label.background"));

        return field;
    }

    /**
     * 要素IDフォーマットを取得します。
     *
     * @return 要素IDフォーマット
     */
    public String getElementIdFormat() {
        // Trimming here means a value of only spaces reads as empty: "   " becomes "" and fails
        // the required-field check in validateForms.
        return m_txtElemId.getText().trim();
    }

    /**
     * 要素IDフォーマットを設定します。
     *
     * @param elemIdFormat 要素IDフォーマット
     */
    public void setElementIdFormat(String elemIdFormat) {
        // Stores the text as given; trimming happens only on read, so leading spaces stay visible
        // in the field but never reach validation.
        m_txtElemId.setText(elemIdFormat);
    }

    /**
     * リソースラベルフォーマット(loc)を取得します。
     *
     * @return リソースラベルフォーマット(loc)
     */
    public String getLocLabelFormat() {
        return m_txtLocLabel.getText().trim();
    }

    /**
     * リソースラベルフォーマット(loc)を設定します。
     *
     * @param locLabelFormat リソースラベルフォーマット(loc)
     */
    public void setLocLabelFormat(String locLabelFormat) {
        m_txtLocLabel.setText(locLabelFormat);
    }

    /**
     * タイトルフォーマット(loc用)を取得します。
     *
     * @return タイトルフォーマット(loc用)
     */
    public String getLocTitleFormat() {
        // Returns the text even when the use checkbox is cleared and the field is disabled;
        // whether the value applies is the separate flag isUseLocTitleEnabled.
        return m_txtLocTitle.getText().trim();
    }

    /**
     * タイトルフォーマット(loc用)を設定します。
     *
     * @param locTitleFormat タイトルフォーマット(loc用)
     */
    public void setLocTitleFormat(String locTitleFormat) {
        m_txtLocTitle.setText(locTitleFormat);
    }

    /**
     * リソースラベルフォーマット(loc用・リソース)を取得します。
     *
     * @return リソースラベルフォーマット(loc用・リソース)
     */
    public String getLocLabelResFormat() {
        return m_txtLocLabelRes.getText().trim();
    }

    /**
     * リソースラベルフォーマット(loc用・リソース)を設定します。
     *
     * @param locLabelResFormat リソースラベルフォーマット(loc用・リソース)
     */
    public void setLocLabelResFormat(String locLabelResFormat) {
        m_txtLocLabelRes.setText(locLabelResFormat);
    }

    /**
     * タイトルフォーマット(loc用・リソース)を取得します。
     *
     * @return タイトルフォーマット(loc用・リソース)
     */
    public String getLocTitleResFormat() {
        return m_txtLocTitleRes.getText().trim();
    }

    /**
     * タイトルフォーマット(loc用・リソース)を設定します。
     *
     * @param locTitleResFormat タイトルフォーマット(loc用・リソース)
     */
    public void setLocTitleResFormat(String locTitleResFormat) {
        m_txtLocTitleRes.setText(locTitleResFormat);
    }

    /**
     * IDフォーマット(loc用・リソース)を取得します。
     *
     * @return IDフォーマット(loc用・リソース)
     */
    public String getLocIdResFormat() {
        // May be empty: validateForms checks this ID for NCName form only when it is non-empty.
        return m_txtLocIdRes.getText().trim();
    }

    /**
     * IDフォーマット(loc用・リソース)を設定します。
     *
     * @param id IDフォーマット(loc用・リソース)
     */
    public void setLocIdResFormat(String id) {
        m_txtLocIdRes.setText(id);
    }

    /**
     * タイトルフォーマット(arc用)を取得します。
     *
     * @return タイトルフォーマット(arc用)
     */
    public String getArcTitleFormat() {
        return m_txtArcTitle.getText().trim();
    }

    /**
     * タイトルフォーマット(arc用)を設定します。
     *
     * @param arcTitleFormat タイトルフォーマット(arc用)
     */
    public void setArcTitleFormat(String arcTitleFormat) {
        m_txtArcTitle.setText(arcTitleFormat);
    }

    /**
     * タイトルフォーマット(arc・リソース)を取得します。
     *
     * @return タイトルフォーマット(arc・リソース)
     */
    public String getArcTitleResFormat() {
        return m_txtArcTitleRes.getText().trim();
    }

    /**
     * タイトルフォーマット(arc・リソース)を設定します。
     *
     * @param arcTitleResFormat タイトルフォーマット(arc・リソース)
     */
    public void setArcTitleResFormat(String arcTitleResFormat) {
        m_txtArcTitleRes.setText(arcTitleResFormat);
    }

    /**
     * タイトルフォーマット(xd用)を取得します。
     *
     * @return タイトルフォーマット(xd用)
     */
    public String getXdTitleFormat() {
        return m_txtXdTitle.getText().trim();
    }

    /**
     * タイトルフォーマット(xd用)を設定します。
     *
     * @param xdTitleFormat タイトルフォーマット(xd用)
     */
    public void setXdTitleFormat(String xdTitleFormat) {
        m_txtXdTitle.setText(xdTitleFormat);
    }

    /**
     * IDフォーマット(xd用)を取得します。
     *
     * @return IDフォーマット(xd用)
     */
    public String getXdIdFormat() {
        // Same optional rule as the locator resource ID: an empty value skips the NCName check.
        return m_txtXdId.getText().trim();
    }

    /**
     * IDフォーマット(xd用)を設定します。
     *
     * @param xdIdFormat IDフォーマット(xd用)
     */
    public void setXdIdFormat(String xdIdFormat) {
        m_txtXdId.setText(xdIdFormat);
    }

    /**
     * 要素名を要素IDに同期するかどうか
     *
     * @return 要素名を要素IDに同期する場合はtrue
     */
    public boolean isSyncElemNameToIdEnabled() {
        // Plain checkbox state with no side effects; unlike the use flags, the sync flags never
        // enable or disable other fields.
        return m_chkSyncElemNameToId.isSelected();
    }

    /**
     * 要素名を要素IDに同期するかどうか
     *
     * @param syncElemNameToId 要素名を要素IDに同期する場合はtrue
     */
    public void setSyncElemNameToIdEnabled(boolean syncElemNameToId) {
        m_chkSyncElemNameToId.setSelected(syncElemNameToId);
    }

    /**
     * 要素名をリンク・ロールに同期するかどうか
     *
     * @return 要素名をリンク・ロールに同期する場合はtrue
     */
    public boolean isSyncElemNameToLinkInfoEnabled() {
        return m_chkSyncElemNameToLinkInfo.isSelected();
    }

    /**
     * 要素名をリンク・ロールに同期するかどうか
     *
     * @param syncElemNameToLinkInfo 要素名をリンク・ロールに同期する場合はtrue
     */
    public void setSyncElemNameToLinkInfoEnabled(boolean syncElemNameToLinkInfo) {
        m_chkSyncElemNameToLinkInfo.setSelected(syncElemNameToLinkInfo);
    }

    /**
     * リソースの種類に応じてリンク・ロールを同期するかどうか
     *
     * @return リソースの種類に応じてリンク・ロールを同期する場合はtrue
     */
    public boolean isSyncResRoleToLinkInfoEnabled() {
        return m_chkSyncResRoleToLinkInfo.isSelected();
    }

    /**
     * リソースの種類に応じてリンク・ロールを同期するかどうか
     *
     * @param syncResRoleToLinkInfo リソースの種類に応じてリンク・ロールを同期する場合はtrue
     */
    public void setSyncResRoleToLinkInfoEnabled(boolean syncResRoleToLinkInfo) {
        m_chkSyncResRoleToLinkInfo.setSelected(syncResRoleToLinkInfo);
    }

    /**
     * タイトルフォーマット(loc用)を利用するかどうか
     *
     * @return タイトルフォーマット(loc用)を利用する場合はtrue
     */
    public boolean isUseLocTitleEnabled() {
        return m_cbUseLocTitle.isSelected();
    }

    /**
     * タイトルフォーマット(loc用)を利用するかどうか
     *
     * @param useLocTitle タイトルフォーマット(loc用)を利用する場合はtrue
     */
    public void setUseLocTitleEnabled(boolean useLocTitle) {
        m_cbUseLocTitle.setSelected(useLocTitle);
        // setSelected does not fire the checkbox's ActionListener, so checkBoxChanged is called
        // directly to bring the title label and field's enabled state in line with the new flag.
        checkBoxChanged();
    }

    /**
     * タイトルフォーマット(loc用・リソース)を利用するかどうか
     *
     * @return タイトルフォーマット(loc用・リソース)を利用する場合はtrue
     */
    public boolean isUseLocTitleResEnabled() {
        return m_cbUseLocTitleRes.isSelected();
    }

    /**
     * タイトルフォーマット(loc用・リソース)を利用するかどうか
     *
     * @param useLocTitleRes タイトルフォーマット(loc用・リソース)を利用する場合はtrue
     */
    public void setUseLocTitleResEnabled(boolean useLocTitleRes) {
        m_cbUseLocTitleRes.setSelected(useLocTitleRes);
        // Same reason as the other use setters: the programmatic setSelected bypasses the action
        // listener added in createCbPanel.
        checkBoxChanged();
    }

    /**
     * IDフォーマット(loc用・リソース)を利用するかどうか
     *
     * @return IDフォーマット(loc用・リソース)を利用する場合はtrue
     */
    public boolean isUseLocIdResEnabled() {
        return m_cbUseLocIdRes.isSelected();
    }

    /**
     * IDフォーマット(loc用・リソース)を利用するかどうか
     *
     * @param useLocIdRes IDフォーマット(loc用・リソース)を利用する場合はtrue
     */
    public void setUseLocIdResEnabled(boolean useLocIdRes) {
        m_cbUseLocIdRes.setSelected(useLocIdRes);
        // Because checkBoxChanged recomputes all seven pairs from the current checkbox states, the
        // order in which the owner calls these setters does not affect the final enabled state.
        checkBoxChanged();
    }

    /**
     * タイトルフォーマット(arc用)を利用するかどうか
     *
     * @return タイトルフォーマット(arc用)を利用する場合はtrue
     */
    public boolean isUseArcTitleEnabled() {
        return m_cbUseArcTitle.isSelected();
    }

    /**
     * タイトルフォーマット(arc用)を利用するかどうか
     *
     * @param useArcTitle タイトルフォーマット(arc用)を利用する場合はtrue
     */
    public void setUseArcTitleEnabled(boolean useArcTitle) {
        m_cbUseArcTitle.setSelected(useArcTitle);
        checkBoxChanged();
    }

    /**
     * タイトルフォーマット(arc用・リソース)を利用するかどうか
     *
     * @return タイトルフォーマット(arc用・リソース)を利用する場合はtrue
     */
    public boolean isUseArcTitleResEnabled() {
        return m_cbUseArcTitleRes.isSelected();
    }

    /**
     * タイトルフォーマット(arc用・リソース)を利用するかどうか
     *
     * @param useArcTitleRes タイトルフォーマット(arc用・リソース)を利用する場合はtrue
     */
    public void setUseArcTitleResEnabled(boolean useArcTitleRes) {
        m_cbUseArcTitleRes.setSelected(useArcTitleRes);
        checkBoxChanged();
    }

    /**
     * タイトルフォーマット(xd用)を利用するかどうか
     *
     * @return タイトルフォーマット(xd用)を利用する場合はtrue
     */
    public boolean isUseXdTitleEnabled() {
        return m_cbUseXdTitle.isSelected();
    }

    /**
     * タイトルフォーマット(xd用)を利用するかどうか
     *
     * @param useXdTitle タイトルフォーマット(xd用)を利用する場合はtrue
     */
    public void setUseXdTitleEnabled(boolean useXdTitle) {
        m_cbUseXdTitle.setSelected(useXdTitle);
        checkBoxChanged();
    }

    /**
     * IDフォーマット(xd用)を利用するかどうか
     *
     * @return IDフォーマット(xd用)を利用する場合はtrue
     */
    public boolean isUseXdIdEnabled() {
        return m_cbUseXdId.isSelected();
    }

    /**
     * IDフォーマット(xd用)を利用するかどうか
     *
     * @param useXdId IDフォーマット(xd用)を利用する場合はtrue
     */
    public void setUseXdIdEnabled(boolean useXdId) {
        m_cbUseXdId.setSelected(useXdId);
        checkBoxChanged();
    }

    /**
     * 入力項目の妥当性を判定します。
     */
    public void validateForms() {
        String elemIdFormat;
        String locLabelFormat;
        String locTitleFormat;
        String locLabelResFormat;
        String locTitleResFormat;
        String locIdResFormat;
        String arcTitleFormat;
        String arcTitleResFormat;
        String xdTitleFormat;
        String xdIdFormat;
        String [] invalidVarsElem;
        String [] invalidVarsLoc;
        String [] invalidVarsLocRes;
        String [] invalidVarsArc;
        String [] invalidVarsArcRes;
        String [] invalidVarsXd;

        // Reads every format once through the trimming getters; checks then run in three passes
        // (required fields, unknown variables, NCName form), and the first failure is reported and
        // ends the method, so only one error is shown at a time.
        elemIdFormat = getElementIdFormat();
        locLabelFormat = getLocLabelFormat();
        locTitleFormat = getLocTitleFormat();
        locLabelResFormat = getLocLabelResFormat();
        locTitleResFormat = getLocTitleResFormat();
        locIdResFormat = getLocIdResFormat();
        arcTitleFormat = getArcTitleFormat();
        arcTitleResFormat = getArcTitleResFormat();
        xdTitleFormat = getXdTitleFormat();
        xdIdFormat = getXdIdFormat();

        // 必須の入力欄が入力されているかをチェック
        if (elemIdFormat.length() == 0) {
            // 要素IDが未入力の場合は、入力を促すエラーを発生させる
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtElemId));
            return;
        }

        // Locator label is required; the locator title gets no emptiness check.
        if (locLabelFormat.length() == 0) {
            // リソースラベルが未入力の場合は、入力を促すエラーを発生させる
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtLocLabel));
            return;
        }

        // Third and last required field; the titles and the two ID formats have no emptiness
        // check.
        if (locLabelResFormat.length() == 0) {
            // リソースラベルが未入力の場合は、入力を促すエラーを発生させる
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.inputDefaultValue"), m_txtLocLabelRes));
            return;
        }

        // 利用できない変数が含まれている場合、エラーを発生させる
        invalidVarsElem = DefaultValueOptionModel.getInvalidVarsElem(elemIdFormat);
        // Unknown-variable pass: each format is checked against its own group's variable set, the
        // same sets listed on the tabs, and the names found are joined with ", " into the
        // message's single argument, so two unknown names x and y yield "x, y".
        if (invalidVarsElem.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsElem, ", ")}),
                    m_txtElemId));
            return;
        }

        // リソースラベル(loc用) リソースラベル(loc用・リソース)
        invalidVarsLoc = DefaultValueOptionModel.getInvalidVarsLoc(locLabelFormat);
        // Locator label and locator title share getInvalidVarsLoc, and invalidVarsLoc is reused
        // for the second call.
        if (invalidVarsLoc.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsLoc, ", ")}),
                    m_txtLocLabel));
            return;
        }

        // Title formats are checked for unknown variables even when their use checkbox is cleared,
        // and they get no emptiness or NCName check.
        invalidVarsLoc = DefaultValueOptionModel.getInvalidVarsLoc(locTitleFormat);
        if (invalidVarsLoc.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsLoc, ", ")}),
                    m_txtLocTitle));
            return;
        }


        // The three locator resource formats (label, title, ID) all use getInvalidVarsLocRes.
        invalidVarsLocRes = DefaultValueOptionModel.getInvalidVarsLocRes(locLabelResFormat);
        if (invalidVarsLocRes.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsLocRes, ", ")}),
                    m_txtLocLabelRes));
            return;
        }

        invalidVarsLocRes = DefaultValueOptionModel.getInvalidVarsLocRes(locTitleResFormat);
        if (invalidVarsLocRes.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsLocRes, ", ")}),
                    m_txtLocTitleRes));
            return;
        }

        invalidVarsLocRes = DefaultValueOptionModel.getInvalidVarsLocRes(locIdResFormat);
        if (invalidVarsLocRes.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsLocRes, ", ")}),
                    m_txtLocIdRes));
            return;
        }


        // Arc title and arc resource title are checked against different variable sets,
        // getInvalidVarsArc and getInvalidVarsArcRes.
        invalidVarsArc = DefaultValueOptionModel.getInvalidVarsArc(arcTitleFormat);
        if (invalidVarsArc.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsArc, ", ")}),
                    m_txtArcTitle));
            return;
        }

        invalidVarsArcRes = DefaultValueOptionModel.getInvalidVarsArcRes(arcTitleResFormat);
        if (invalidVarsArcRes.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsArcRes, ", ")}),
                    m_txtArcTitleRes));
            return;
        }

        invalidVarsXd = DefaultValueOptionModel.getInvalidVarsXd(xdTitleFormat);
        if (invalidVarsXd.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsXd, ", ")}),
                    m_txtXdTitle));
            return;
        }

        // The xlinkDecl ID is checked for variables even when empty; being empty only skips the
        // NCName test further down.
        invalidVarsXd = DefaultValueOptionModel.getInvalidVarsXd(xdIdFormat);
        if (invalidVarsXd.length > 0) {
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.unexpectedVars",
                    new String [] {StringUtils.join(invalidVarsXd, ", ")}),
                    m_txtXdId));
            return;
        }

        // 変数の値が決定された際に正しい形式になるかをチェック
        if (!DefaultValueOptionModel.isNCName(elemIdFormat)) {
            // 要素IDがNCNameでない場合はエラーを発生させる
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtElemId));
            return;
        }

        // This NCName pass runs only after every format passed the variable check, so a field with
        // an unknown variable always gets the unexpectedVars message, never invalidValue.
        if (!DefaultValueOptionModel.isNCName(locLabelFormat)) {
            // リソースラベルがNCNameでない場合はエラーを発生させる
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocLabel));
            return;
        }

        if (!DefaultValueOptionModel.isNCName(locLabelResFormat)) {
            // リソースラベルがNCNameでない場合はエラーを発生させる
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocLabelRes));
            return;
        }

        // The length test comes first, so an empty optional ID never reaches isNCName and passes.
        if (locIdResFormat.length() > 0 && !DefaultValueOptionModel.isNCName(locIdResFormat)) {
            // IDが入力されていてNCNameでない場合はエラーを発生させる
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtLocIdRes));
            return;
        }

        if (xdIdFormat.length() > 0 && !DefaultValueOptionModel.isNCName(xdIdFormat)) {
            // xlinkDeclのIDが入力されていてNCNameでない場合はエラーを発生させる
            notifyValidationResult(new FormValidationEvent(this,
                0,
                MessageCreator.createMessage("taxeditor.msg.invalidValue"), m_txtXdId));
            return;
        }

        // Reached only when every check above passed; the shared VALID_EVENT names no field,
        // unlike each failure event.
        notifyValidationResult(VALID_EVENT);
    }

    /**
     * 要素IDフォーマットをデフォルトに戻します。
     */
    private void resetToDefaultElem() {
        // Sets the text only; no validation is run from here.
        m_txtElemId.setText(DefaultValueOptionModel.ELEM_ID_DEFAULT);
    }

    /**
     * ロケータの各フォーマットをデフォルトに戻します。
     */
    private void resetToDefaultLoc() {
        // Resets all five locator and resource formats together, including the two required
        // labels, but leaves the three locator use checkboxes, and so the fields' enabled state,
        // untouched.
        m_txtLocLabel.setText(DefaultValueOptionModel.LOC_LABEL_DEFAULT);
        m_txtLocTitle.setText(DefaultValueOptionModel.LOC_TITLE_DEFAULT);
        m_txtLocLabelRes.setText(DefaultValueOptionModel.LOC_LABEL_RES_DEFAULT);
        m_txtLocTitleRes.setText(DefaultValueOptionModel.LOC_TITLE_RES_DEFAULT);
        m_txtLocIdRes.setText(DefaultValueOptionModel.LOC_ID_RES_DEFAULT);
    }

    /**
     * アークの各フォーマットをデフォルトに戻します。
     */
    private void resetToDefaultArc() {
        // Only the two arc formats change; the arc use checkboxes keep their state.
        m_txtArcTitle.setText(DefaultValueOptionModel.ARC_TITLE_DEFAULT);
        m_txtArcTitleRes.setText(DefaultValueOptionModel.ARC_TITLE_RES_DEFAULT);
    }

    /**
     * xlinkDeclの各フォーマットをデフォルトに戻します。
     */
    private void resetToDefaultXd() {
        m_txtXdTitle.setText(DefaultValueOptionModel.XLINK_DECL_TITLE_DEFAULT);
        m_txtXdId.setText(DefaultValueOptionModel.XLINK_DECL_ID_DEFAULT);
    }


    /**
     * チェックボックス付きのラベルのパネルを作成します。
     *
     * @param cb チェックボックス
     * @param label ラベル
     */
    private JPanel createCbPanel(JCheckBox cb, JLabel label) {
        // Two nested BorderLayout panels: the checkbox takes its preferred width at WEST, the
        // label fills the rest, and the outer panel gives createRow a single component to place.
        JPanel pnlMain = new JPanel(new BorderLayout());
        JPanel pnlCheck = new JPanel(new BorderLayout());

        pnlCheck.add(cb, BorderLayout.WEST);
        pnlCheck.add(label, BorderLayout.CENTER);


        // Connects user clicks to checkBoxChanged; programmatic changes go through the
        // setUse...Enabled setters, which call it themselves.
        cb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkBoxChanged();
            }
        });


        pnlMain.add(pnlCheck, BorderLayout.CENTER);


        return pnlMain;
    }

    /**
     * チェックボックス分の余白を持つラベルのパネルを作成します。
     *
     * @param label ラベル
     */
    private JPanel createNoCbPanel(JLabel label) {
        // Created only to measure: its preferred size becomes the spacer's size and the checkbox
        // itself is never added, so labels without a checkbox start at the same x offset as labels
        // with one.
        JCheckBox cb = new JCheckBox();
        JPanel pnlMain = new JPanel(new BorderLayout());
        JPanel pnlCheck = new JPanel(new BorderLayout());
        JPanel pnlDummy = new JPanel();

        pnlDummy.setPreferredSize(cb.getPreferredSize());

        pnlCheck.add(pnlDummy, BorderLayout.WEST);
        pnlCheck.add(label, BorderLayout.CENTER);



        pnlMain.add(pnlCheck, BorderLayout.CENTER);


        return pnlMain;
    }

    /**
     * ラベル付きのテキストフィールドのパネルを作成します。
     *
     * @param labelPanel ラベルのパネル
     * @param jtfield テキストフィールド
     */
    private JPanel createRow(JPanel labelPanel, JTextField jtfield) {
        // The label panel at WEST takes its preferred width, so the field's starting x depends on
        // that width.
        JPanel pnlRow = new JPanel(new BorderLayout());
        pnlRow.add(labelPanel, BorderLayout.WEST);

        // テキストフィールドの配置調整のために設置
        JPanel pnlTfField = new JPanel(new BorderLayout());
        // Nesting a left-aligned FlowLayout inside WEST keeps the text field at its 50-column
        // preferred width instead of stretching it across the row, as a plain CENTER placement
        // would.
        JPanel pnlField = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlTfField.add(pnlField, BorderLayout.WEST);


        pnlField.add(jtfield);
        pnlRow.add(pnlTfField, BorderLayout.CENTER);

        return pnlRow;
    }

    /**
     * チェックボックスの状態に応じて項目の有効／無効を切り替えます。
     */
    private void checkBoxChanged() {
        // Each label and field follow their own checkbox, and all seven pairs are recomputed on
        // every call, whichever checkbox changed; rows without a checkbox are never touched. Until
        // the first call every field is enabled, even though new checkboxes start cleared.
        m_lblLocTitle.setEnabled(m_cbUseLocTitle.isSelected());
        m_txtLocTitle.setEnabled(m_cbUseLocTitle.isSelected());
        m_lblLocTitleRes.setEnabled(m_cbUseLocTitleRes.isSelected());
        m_txtLocTitleRes.setEnabled(m_cbUseLocTitleRes.isSelected());
        m_lblLocIdRes.setEnabled(m_cbUseLocIdRes.isSelected());
        m_txtLocIdRes.setEnabled(m_cbUseLocIdRes.isSelected());
        m_lblArcTitle.setEnabled(m_cbUseArcTitle.isSelected());
        m_txtArcTitle.setEnabled(m_cbUseArcTitle.isSelected());
        m_lblArcTitleRes.setEnabled(m_cbUseArcTitleRes.isSelected());
        m_txtArcTitleRes.setEnabled(m_cbUseArcTitleRes.isSelected());
        m_lblXdTitle.setEnabled(m_cbUseXdTitle.isSelected());
        m_txtXdTitle.setEnabled(m_cbUseXdTitle.isSelected());
        m_lblXdId.setEnabled(m_cbUseXdId.isSelected());
        m_txtXdId.setEnabled(m_cbUseXdId.isSelected());
    }
}
