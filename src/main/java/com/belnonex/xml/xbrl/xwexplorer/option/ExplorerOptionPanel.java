/*
 * Builds a Swing options form for an explorer. It holds a checkbox for locator-reference
 * processing and, when CommonConstants.CONSORTIUM_FUNCTION_ENABLED is set, a remote-file loading
 * checkbox. An output-folder chooser is gated by its own checkbox, and each short function name
 * gets one titled group of per-tool checkboxes. The caller passes in the full tool list and the
 * enabled subset through setFileOperators and setAvailableFileOperators, then must call
 * updatePanel to rebuild the tool checkboxes from those two arrays. Ticking or clearing a tool
 * checkbox replaces the enabled array with a new one, which getAvailableFileOperators reads back.
 * validateForms checks the output folder only while its checkbox is ticked and reports one result
 * through notifyValidationResult or notifyValid.
 */
package com.belnonex.xml.xbrl.xwexplorer.option;

import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.panel.FlexibleSizeScrollPane;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Explorer オプション設定画面を表すクラスです。
 */
public class ExplorerOptionPanel extends FormValidationPanel {

    //******************************************************************************
    // Instance fields
    //******************************************************************************

    /**
     * SUID
     */
    private static final long serialVersionUID = 287150083981295318L;
    /**
     * ツール表示領域最大横幅
     */
    private static final int MAX_WIDTH = 640;

    // Inner components
    /**
     * 北パネル
     */
    private JPanel m_nPanel;
    /**
     * 中央パネル
     */
    private JPanel m_cPanel;
    /**
     * 読み込み設定パネル
     */
    private JPanel m_panel1;
    /**
     * 出力先指定パネル
     */
    private JPanel m_panel2;
    /**
     * 出力先指定チェック
     */
    private JCheckBox m_useOutDirCbx;
    /**
     * ファイルパス指定パネル
     */
    private FileSelectionPanel m_outDirPanel;
    /**
     * ロケータ解決指定チェック
     */
    private JCheckBox m_procLocRefsCbx;
    /**
     * 外部ファイル読み込みチェック
     */
    private JCheckBox m_loadRemoteFilesCbx;
    /**
     * 読み込まれたツールリスト
     */
    private OperatorInformation[] m_operators = new OperatorInformation[0];
    /**
     * 有効なツールリスト
     */
    private OperatorInformation[] m_avaOperators = new OperatorInformation[0];

    // Static initialization
    static {
        // A static initializer runs when the class is initialized, so all three bundles are
        // registered before the constructor's first MessageCreator.createMessage call looks up its
        // labels.
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    //******************************************************************************
    // Costructors
    //******************************************************************************

    /**
     * コンストラクタ
     */
    public ExplorerOptionPanel() {
        super();

        setLayout(new BorderLayout());

        // Initialize
        m_useOutDirCbx = new JCheckBox();
        m_outDirPanel = new FileSelectionPanel();
        // Output folder selection starts off: the checkbox is cleared and the chooser disabled, so
        // the two agree until setUseOutputFolderEnabled or a click changes them.
        m_useOutDirCbx.setSelected(false);
        m_outDirPanel.setEnabled(false);
        m_outDirPanel.addChoosableFileFilter(new DirectoryFilter());
        // Only directories can be picked in the chooser, which matches the directory check that
        // validateForms applies to the typed path.
        m_outDirPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        // Each click on the checkbox enables or disables the folder chooser to follow the
        // checkbox's new state.
        m_useOutDirCbx.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateOutDirPanel();
            }
        });

        m_procLocRefsCbx = new JCheckBox(MessageCreator.createMessage("xwexplorer.option." +
                "explorer.processLocatorReferences"));
        m_loadRemoteFilesCbx = new JCheckBox(MessageCreator.createMessage("xwexplorer.option." +
                "explorer.loadRemoteFiles"));

        m_nPanel = new JPanel();
        m_nPanel.setLayout(new BoxLayout(m_nPanel, BoxLayout.Y_AXIS));
        m_cPanel = new JPanel(new BorderLayout());
        // The grid has one row per checkbox it holds: two when the remote-file option is shown,
        // one otherwise. When the flag is off, the remote-file checkbox is still created and its
        // accessors still work, but it is never placed on screen.
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            m_panel1 = new JPanel(new GridLayout(2, 1, 1, 1));
        } else {
            m_panel1 = new JPanel(new GridLayout(1, 1, 1, 1));
        }
        m_panel1.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage(
                "xwexplorer.option.explorer.load")));
        m_panel1.add(m_procLocRefsCbx);
        if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED) {
            m_panel1.add(m_loadRemoteFilesCbx);
        }
        m_panel2 = new JPanel(new BorderLayout());
        m_panel2.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage(
                "xwexplorer.label.outputFolder")));
        m_panel2.add(m_useOutDirCbx, BorderLayout.WEST);
        m_panel2.add(m_outDirPanel, BorderLayout.CENTER);
        m_nPanel.add(m_panel1);
        m_nPanel.add(m_panel2);
        add(m_nPanel, BorderLayout.NORTH);
        add(m_cPanel, BorderLayout.CENTER);

        // On a fresh instance m_operators is still the empty array, so this first call leaves only
        // an empty scroll area. The tool groups appear after the operator arrays are set and
        // updatePanel is called again.
        updatePanel();
        addFormComponent(this);

    }

    //******************************************************************************
    // Protected methods
    //******************************************************************************

    /**
     * パネル(ツール一覧表示)の更新を実行します。
     */
    protected void updatePanel() {
        // Clears the previous tool groups so that repeated calls rebuild rather than append.
        // panel2 stacks the groups vertically and sits at the top of panel1, so the groups keep
        // their preferred height instead of stretching to fill the scroll pane.
        m_cPanel.removeAll();
        JPanel panel1 = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel();
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        panel1.add(panel2, BorderLayout.NORTH);
        FlexibleSizeScrollPane scrollPane = new FlexibleSizeScrollPane(panel1);
        scrollPane.setPreferredHeight(400);
        scrollPane.setBorder(null);
        m_cPanel.add(scrollPane, BorderLayout.CENTER);
        // Visits the groups in the order their short names first appear in m_operators. Each group
        // becomes one titled box, and its rows of checkboxes are collected in panels first.
        Iterator entries = getShortNameToOpListMap().entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry ent = (Map.Entry) entries.next();
            final String key = (String) ent.getKey();
            final List operators = (List) ent.getValue();
            List panels = new ArrayList();
            // The outer loop starts a new row on each pass and the inner loop fills it. Because i
            // is shared, a checkbox pushed off a full row is retried as the first item of the next
            // row.
            for (int i = 0; i < operators.size();) {
                JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 1, 1));
                boolean reg = false;
                for (; i < operators.size(); i++) {
                    final OperatorInformation operator = (OperatorInformation) operators.get(i);
                    // The system property is read again for every operator. When it equals "yes",
                    // every tool is listed, even one not marked as an option item, and each label
                    // gets the tool's class name appended.
                    boolean isViewAllFunctions = "yes"
                            .equals(System.getProperty("view-all-functions"));
                    // オプション項目でないツールは、全機能表示指定時以外は表示しない。
                    if (!(operator.isOptionItem()) && !isViewAllFunctions) {
                        continue;
                    }
                    String description = operator.getFunctionDescription();
                    String funcName = operator.getFunctionName();
                    if (funcName == null) {
                        funcName = MessageCreator.createMessage("xwexplorer.label.unknown");
                    }
                    if (isViewAllFunctions) {
                        funcName += " (" + operator.getClassName() + ")";
                    }
                    final JCheckBox toolCbx = new JCheckBox(funcName);
                    toolCbx.setToolTipText(StringUtils.getNonEmptyString(description));
                    // A checkbox starts ticked when isAvailable finds an operator with an equal id
                    // in m_avaOperators. setAvailableFileOperators must therefore be called before
                    // this rebuild for the states to be right.
                    toolCbx.setSelected(isAvailable(operator));
                    toolCbx.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            // The listener captures this operator and this checkbox, so each click
                            // adds or removes exactly that tool from the enabled list.
                            toolAvailabilityChanged(operator, toolCbx.isSelected());
                        }
                    });
                    panel.add(toolCbx);
                    reg = true;
                    // Row wrapping example: with FlowLayout gaps of 1, three checkboxes 300 pixels
                    // wide give a preferred width of about 904 once the third is added. That
                    // exceeds the 640 limit, so the third is removed and the loop breaks with i
                    // still pointing at it. The component count test keeps a lone checkbox wider
                    // than 640 on its own row, so i always advances and the outer loop ends.
                    if (panel.getPreferredSize().width > MAX_WIDTH && panel.getComponentCount() > 1) {
                        panel.remove(toolCbx);
                        break;
                    }
                }
                // A row stays empty when every remaining operator was skipped as a non-option
                // item, and such a row is dropped. A group whose rows are all dropped gets no
                // titled box at all.
                if (reg) {
                    panels.add(panel);
                }
            }
            if (panels.size() > 0) {
                // The one-column grid gives every row of the group equal height, and the group's
                // short name is passed as the message argument for the box title.
                JPanel par = new JPanel(new GridLayout(panels.size(), 1));
                par.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage(
                        "xwexplorer.option.explorer.tool.enabled", new Object[] { key })));
                for (int p = 0, size = panels.size(); p < size; p++) {
                    par.add((JPanel) panels.get(p));
                }
                panel2.add(par);
            }
        }
    }

    /**
     * 出力先パネルの更新を実行します。
     */
    private void updateOutDirPanel() {
        m_outDirPanel.setEnabled(m_useOutDirCbx.isSelected());
    }

    /**
     * 索引先の短縮名がキーとなるツールマップを取得します。
     * @return 索引先の短縮名がキーとなるツールマップ
     */
    private Map getShortNameToOpListMap() {
        // A LinkedHashMap keeps the groups in the order their short names are first met in
        // m_operators, which fixes the order of the boxes on screen.
        Map nameToOperatorListMap = new LinkedHashMap();
        for (int i = 0; i < m_operators.length; i++) {
            OperatorInformation operator = m_operators[i];
            // A null short name is turned into a non-null key through
            // StringUtils.getNonNullString, so all such tools share one group.
            String shortName = StringUtils.getNonNullString(operator.getShortFunctionName());
            List operators = (List) nameToOperatorListMap.get(shortName);
            if (operators == null) {
                operators = new ArrayList();
                nameToOperatorListMap.put(shortName, operators);
            }
            // An operator equal by id to one already in its group is skipped, so duplicates in the
            // array are shown only once.
            if (!operators.contains(operator)) {
                operators.add(operator);
            }
        }
        return nameToOperatorListMap;
    }

    /**
     * ツールが利用可能かを判別します。
     * @param operator ツール
     * @return ツールが利用可能かを判別する
     */
    private boolean isAvailable(OperatorInformation operator) {
        // Linear search using OperatorInformation.equals, so a match is by id, or by identity when
        // ids are null, not by reference alone.
        for (int i = 0; i < m_avaOperators.length; i++) {
            OperatorInformation tmp = m_avaOperators[i];
            if (tmp.equals(operator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ツールの利用可能状態変更時に呼び出されます。
     * @param operator ツール
     * @param isAvailable 使用可能かを表すフラグ
     */
    protected void toolAvailabilityChanged(OperatorInformation operator, boolean isAvailable) {
        OperatorInformation[] ops = m_avaOperators;
        int length = ops.length;
        // Works on a list copy of the current array, so the array last passed to
        // setAvailableFileOperators or returned by getAvailableFileOperators is never changed.
        // contains and remove match by id through equals.
        List tmp = new ArrayList(Arrays.asList(ops));
        if (isAvailable) {
            if (!tmp.contains(operator)) {
                tmp.add(operator);
            }
        } else {
            if (tmp.contains(operator)) {
                tmp.remove(operator);
            }
        }
        // A new array replaces the field only when an operator was actually added or removed.
        // Ticking an already enabled tool or clearing an absent one leaves the field untouched.
        if (tmp.size() != length) {
            OperatorInformation[] tmpOps = new OperatorInformation[tmp.size()];
            tmp.toArray(tmpOps);
            m_avaOperators = tmpOps;
        }
    }

    //******************************************************************************
    // Public instance methods
    //******************************************************************************

    /**
     * 出力先ディレクトリ指定を行うかを判別します。
     * @return 指定を行う場合はtrue
     */
    public boolean isUseOutputFolderEnabled() {
        return m_useOutDirCbx.isSelected();
    }

    /**
     * 出力先ディレクトリ指定を行うかを設定します。
     * @param enabled 指定を行う場合はtrue
     */
    public void setUseOutputFolderEnabled(boolean enabled) {
        m_useOutDirCbx.setSelected(enabled);
        // setSelected on a JCheckBox does not fire action events, so the chooser's enabled state
        // is updated here explicitly instead of through the listener.
        updateOutDirPanel();
    }

    /**
     * 出力先ディレクトリを取得します。
     * @return 出力先ディレクトリ
     */
    public String getOutputFolder() {
        return m_outDirPanel.getFileString();
    }

    /**
     * 出力先ディレクトリを設定します。
     * @param folder 出力先ディレクトリ
     */
    public void setOutputFolder(String folder) {
        m_outDirPanel.setFileString(folder);
    }

    /**
     * ロケータの参照処理が有効かを判別します。
     * @return 有効な場合はtrue
     */
    public boolean isProcessLocatorReferencesEnabled() {
        return m_procLocRefsCbx.isSelected();
    }

    /**
     * ロケータの参照処理が有効かを設定します。
     * @param enabled 有効な場合はtrue
     */
    public void setProcessLocatorReferencesEnabled(boolean enabled) {
        m_procLocRefsCbx.setSelected(enabled);
    }

    /**
     * リモートファイル読み込みを行うかを判別します。
     * @return 行う場合はtrue
     */
    public boolean isLoadRemoteFilesEnabled() {
        return m_loadRemoteFilesCbx.isSelected();
    }

    /**
     * リモートファイル読み込みを行うかを設定します。
     * @param enabled 行う場合はtrue
     */
    public void setLoadRemoteFilesEnabled(boolean enabled) {
        m_loadRemoteFilesCbx.setSelected(enabled);
    }

    /**
     * ツールリストを取得します。
     * @return ツールリスト
     */
    public OperatorInformation[] getFileOperators() {
        // Returns the field itself, which is never null because it starts as an empty array and
        // setFileOperators replaces null. Changes made to the returned array are seen by the
        // panel.
        return m_operators;
    }

    /**
     * ツールリストを設定します。
     * @param operators ツールリスト
     */
    public void setFileOperators(OperatorInformation[] operators) {
        // Null is stored as an empty array, so the loop in getShortNameToOpListMap always has an
        // array to walk. Neither operator setter rebuilds the checkboxes; updatePanel must be
        // called afterwards.
        if (operators == null) {
            operators = new OperatorInformation[0];
        }
        m_operators = operators;
    }

    /**
     * 有効なツールリストを取得します。
     * @return 有効なツールリスト
     */
    public OperatorInformation[] getAvailableFileOperators() {
        return m_avaOperators;
    }

    /**
     * 有効なツールリストを設定します。
     * @param avaOperators 有効なツールリスト
     */
    public void setAvailableFileOperators(OperatorInformation[] avaOperators) {
        // Applies the same null handling to the enabled list, which isAvailable iterates and
        // toolAvailabilityChanged copies.
        if (avaOperators == null) {
            avaOperators = new OperatorInformation[0];
        }
        m_avaOperators = avaOperators;
    }

    /**
     * 値をバリデーションします。
     */
    public void validateForms() {
        // The checks run in order, and the first failure reports one event against the folder text
        // field and returns. While the checkbox is cleared no folder check runs, so any text in
        // the chooser is accepted.
        boolean useOutputFolderEnabled = isUseOutputFolderEnabled();
        String outputFolder = getOutputFolder();
        if (useOutputFolderEnabled) {
            // A null, empty or whitespace-only path gets the same message as a path that is not a
            // directory.
            if (outputFolder == null || outputFolder.trim().length() == 0) {
                notifyValidationResult(new FormValidationEvent(this
                        , 0
                        , MessageCreator.createMessage("swing.errSpecifyFolder")
                        , m_outDirPanel.getFileField()));
                return;
            } else {
                // Non-local file error
                try {
                    // A value that XWandExplorerUtils.isLocalFile rejects is reported as an
                    // invalid system id, with the raw text as the message argument.
                    if (!XWandExplorerUtils.isLocalFile(outputFolder)) {
                        notifyValidationResult(new FormValidationEvent(this
                            , 0
                            , MessageCreator.createMessage("msg.invalidSysId"
                                  , new Object[] {outputFolder})
                            , m_outDirPanel.getFileField()));
                        return;
                    }
                    // The value is unescaped as a system id before it becomes a File, so the
                    // existence and directory checks apply to the unescaped path. The not-found
                    // message shows that path in absolute form.
                    File f = new File(URIUtils.getUnescapedSystemId(outputFolder));
                    if (!f.exists()) {
                        notifyValidationResult(new FormValidationEvent(this
                            , 0
                            , MessageCreator.createMessage("swing.errFolderNotFound"
                                , new Object[] {f.getAbsolutePath()})
                            , m_outDirPanel.getFileField()));
                        return;
                    }
                    if (!f.isDirectory()) {
                        notifyValidationResult(new FormValidationEvent(this
                            , 0
                            , MessageCreator.createMessage("swing.errSpecifyFolder")
                            , m_outDirPanel.getFileField()));
                        return;
                    }
                } catch (Exception e) {
                    // Any exception thrown while testing or unescaping the value is reported as an
                    // invalid system id instead of propagating out of validateForms.
                    notifyValidationResult(new FormValidationEvent(this
                        , 0
                        , MessageCreator.createMessage("msg.invalidSysId"
                              , new Object[] {outputFolder})
                        , m_outDirPanel.getFileField()));
                    return;
                }
            }
        }
        // Reached only when the folder option is off or every folder check passed.
        notifyValid();
    }
}
