/*
 * Builds a Swing panel that lists diff target classes, each followed by its methods, as rows of a
 * two-column table: a label and a "compare" checkbox. Rows come from a freshly built
 * TargetClassManagerEx, and each row's checked state is the model's visible flag. That state is
 * copied to or from a caller's manager through setTargetClassManager and updateTargetClassManager,
 * and to or from an XML settings file through the load and save buttons. A method row's checkbox
 * cannot be edited while its owner class row is unchecked, and a model listener repaints a class's
 * method rows whenever the class row changes. Both renderers share one color map that gives each
 * class, and its methods, a white or light cyan background, alternating from class to class.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import com.belnonex.xml.xbrl.diff.processor.resolver.TargetClassManagerEx;
import com.belnonex.xml.xbrl.diff.util.DiffReporterConstants;
import com.belnonex.xml.xbrl.swing.dialog.MessageDialog;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.find.TableCellFinder;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.model.ValueSelectionTableModel;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.renderer.ValueSelectionTableCellRenderer;
import com.belnonex.xml.xbrl.taxeditor2.panel.SearchBoxPanel;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.XBRLDiffViewerPlugin;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.util.DiffViewerUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.BackupUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellRenderer;

/**
 * <p>
 * 説明：差分比較の対象クラス・メソッドを選択する詳細オプションパネル<br>
 * </p>
 */
public class DiffDetailedOptionPanel extends JPanel implements DiffReporterConstants {

    private static final long serialVersionUID = -7807402089155839121L;

    static {
        // 表示に関するリソースを読み込む
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        // The diff viewer bundle is looked up through the class loader that loaded
        // XBRLDiffViewerPlugin, not the default one used for the two bundles above.
        MessageCreator.addResourceBundle(
                DiffViewerResourceKeys.RESOURCE_NAME, XBRLDiffViewerPlugin.class
                        .getClassLoader());
    }

    /** 設定ファイルのキープレフィックス */
    private static String configKeyPrefix = "tcm";

    /** テーブルのデータモデル */
    private ValueSelectionTableModel m_valueTableModel;

    /** 検索画面 */
    private SearchBoxPanel m_findElemPanel;

    /** 全て選択用チェックボックス */
    private JCheckBox m_selAllCBox;

    /**
     * コンストラクタ
     * 
     */
    public DiffDetailedOptionPanel() {

        // The table is a local variable; after the constructor it is reachable only through the
        // listeners, the finder and the Swing hierarchy.
        JTable m_table = new JTable();

        // 《Table using ValueSelecteTable....》
        m_valueTableModel = createTableModel();
        // Column 0 holds TargetClass or TargetMethod objects and column 1 holds the checkbox
        // value; the two renderers below draw them.
        ValueSelectionTableCellRendererEx renderer = new ValueSelectionTableCellRendererEx();
        MyBooleanCellRenderer booleanRenderer = new MyBooleanCellRenderer();

        // Default renderers are chosen by the model's column class: Object-typed cells go to the
        // label renderer and Boolean-typed cells go to the checkbox renderer.
        m_table.setDefaultRenderer(Object.class, renderer);
        m_table.setDefaultRenderer(Boolean.class, booleanRenderer);

        // Both renderers read table.getValueAt(row, 0) by view column index, so letting users move
        // columns would hand them the wrong cell.
        m_table.getTableHeader().setReorderingAllowed(false);

        TableCellFinder finder = new TableCellFinder(m_table, null);

        // The search panel keeps the finder; setUseRegexp later reaches the finder through this
        // panel.
        m_findElemPanel = new SearchBoxPanel(finder);

        // 操作パネルの作成
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.add(m_findElemPanel, BorderLayout.SOUTH);

        // 読み込み・保存ボタンパネルの作成
        JButton loadBtn = createLoadButton();
        JButton saveBtn = createSaveButton();

        // Load and save buttons are centered with a 5-pixel horizontal gap and no vertical gap.
        JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
        btnPnl.add(loadBtn);
        btnPnl.add(saveBtn);

        // The search box sits at the south of pnl, pnl fills the center and the buttons sit to the
        // east; pnl2 as a whole goes at the top of this panel.
        JPanel pnl2 = new JPanel(new BorderLayout());
        pnl2.add(pnl, BorderLayout.CENTER);
        pnl2.add(btnPnl, BorderLayout.EAST);

        // 色マップを作成
        Map colorMap = buildColorMap();
        // Both renderers get the same map instance, and it has to be built after createTableModel
        // because it reads the model's rows; nothing in this class rebuilds it.
        renderer.setColorMap(colorMap);
        booleanRenderer.setColorMap(colorMap);

        setLayout(new BorderLayout());
        m_table.setModel(m_valueTableModel);

        // No horizontal scrollbar, so the columns are squeezed to the viewport width instead of
        // scrolling.
        JScrollPane scrollPnl = new JScrollPane(
                m_table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPnl.setBorder(BorderFactory.createEtchedBorder());

        // 全て選択ボタンの作成
        m_selAllCBox = new JCheckBox(MessageCreator.createMessage("label.selectAll"));
        // Select-all writes the checkbox state into every row, class rows and method rows alike,
        // so clearing it unchecks everything.
        m_selAllCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < m_valueTableModel.getRowCount(); i++) {
                    m_valueTableModel.setVisible(i, m_selAllCBox.isSelected());
                }
            }
        });
        // The box is ticked only if at least one row is already checked; if none is, its initial
        // unticked state is kept.
        updateSelectAllState();

        add(pnl2, BorderLayout.NORTH);
        add(scrollPnl, BorderLayout.CENTER);

        // The select-all box is placed in the panel only when the model reports selection type 2;
        // otherwise it still exists and is updated but is never shown.
        if (m_valueTableModel.getValueSelectionType() == 2) {
            add(m_selAllCBox, BorderLayout.SOUTH);
        }

        scrollPnl.setPreferredSize(new Dimension(400, 300));

        // テーブルのスクロールを表示範囲の左上に戻す
        m_table.scrollRectToVisible(new Rectangle(0, 0, 0, 0));

        // 列幅の調整
        m_table.getColumnModel().getColumn(0).setPreferredWidth(250);
        // 比較列の幅
        m_table.getColumnModel().getColumn(1).setMinWidth(30);
        // The compare column keeps at least 30 pixels and prefers 50, while the label column
        // prefers 250.
        m_table.getColumnModel().getColumn(1).setPreferredWidth(50);

        // キーリスナを追加 (Ctrl + F で検索画面が表示される。)
        m_table.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                // Only plain Ctrl+F opens the search dialog; if Alt, Meta or Shift is also held,
                // the key is ignored.
                if (evt.isControlDown() && !evt.isAltDown() && !evt.isMetaDown()
                        && !evt.isShiftDown() && evt.getKeyCode() == KeyEvent.VK_F) {
                    // 検索画面を表示する。
                    m_findElemPanel.openDialog();
                }
            }
        });

        // モデルリスナを追加 (クラス行の選択状態が変わったら、そのメソッド行の表示を更新)
        m_valueTableModel.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Only UPDATE events are forwarded; inserts and deletes are ignored.
                if (e.getType() == TableModelEvent.UPDATE) {
                    // The column argument is passed along but refreshChildRows does not use it.
                    refreshChildRows(e.getFirstRow(), e.getLastRow(), e.getColumn());
                }
            }
        });

    }

    /**
     * 読み込みボタンの作成
     * 
     * @return JButton読み込みボタン
     */
    private JButton createLoadButton() {
        JButton loadBtn = new JButton(MessageCreator.createMessage("xwand.swing.button.load"));
        // Loading happens on the event thread inside the button's listener.
        loadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadSettings();
            }
        });
        return loadBtn;
    }

    /**
     * 保存ボタンの作成
     * 
     * @return JButton保存ボタン
     */
    private JButton createSaveButton() {
        JButton saveBtn = new JButton(MessageCreator.createMessage("xwand.swing.button.save"));
        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveSettings();
            }
        });
        return saveBtn;
    }

    /**
     * 読み込み処理
     */
    private void loadSettings() {

        // The chooser starts in the last remembered folder and shows only directories and .xml
        // files.
        JFileChooser fChooser = createFileChooser();

        // 読み込みファイルを選択する。
        if (fChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Any exception from reading or applying the file, including a MarshalException, is
            // shown as an error dialog with its message, and no success message appears.
            try {
                String filePath = applySettingsFile(fChooser.getSelectedFile());

                // The remembered start folder is updated only after a successful load, so the next
                // chooser opens there.
                if (filePath != null) {
                    // 初期フォルダの保存
                    FileSelectionPanel.setInitPath(XWandUtils.getDirectory(
                            filePath, FileSelectionPanel.getInitPath()).getAbsolutePath());

                    // エラーがなければ正常処理完了メッセージを出す
                    MessageDialog.showMessageDialog(this, MessageCreator
                            .createMessage("xwand.swing.msg.settingLoaded"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception e) {
                MessageDialog.showMessageDialog(this, e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * 保存処理
     */
    private void saveSettings() {

        // ファイルを選択する。
        JFileChooser fChooser = createFileChooser();

        // 出力ファイルを選択する。
        if (fChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            try {
                File selFile = fChooser.getSelectedFile();

                // The overwrite check is run on the same fixSuffix result that saveSettingsFile
                // writes to, so the check applies to the file that is actually written. If the
                // user declines, the method returns without saving or showing a message.
                if (!(BackupUtils.checkOverrideFile(this, DiffViewerUtils.fixSuffix(
                        selFile.getAbsolutePath(), new String[] { "xml" }, "xml"), false))) {
                    return;
                }

                // Collects the current check states and writes them to the file.
                String filePath = saveSettingsFile(selFile);

                if (filePath != null) {
                    // 初期フォルダの保存
                    FileSelectionPanel.setInitPath(XWandUtils.getDirectory(
                            filePath, FileSelectionPanel.getInitPath()).getAbsolutePath());

                    // エラーがなければ正常処理完了メッセージを出す
                    MessageDialog.showMessageDialog(this, MessageCreator
                            .createMessage("xwand.swing.msg.settingSaved"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception e) {
                MessageDialog.showMessageDialog(this, e.getMessage(),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * 直前に参照/保存したファイルの情報を引き継いだJFileChooserの作成.
     * 
     * @return 新しく作成されたJFileChooser
     */
    private JFileChooser createFileChooser() {

        // The start folder is the static init path kept by FileSelectionPanel; if none is set, the
        // process working directory is used.
        String curDir = FileSelectionPanel.getInitPath() != null ? FileSelectionPanel
                .getInitPath()
                : System.getProperty("user.dir");
        JFileChooser fChooser = new JFileChooser(curDir);

        // ファイル選択画面を画面の中央に表示させるように設定する。
        SwingUtils.centeringComponent(SwingUtilities.getRoot(this), fChooser);

        // The filter is case-insensitive, so a name such as Setting.XML is also listed.
        fChooser.setFileFilter(new FileFilter() {

            public boolean accept(File f) {
                return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
            }

            public String getDescription() {
                return MessageCreator.createMessage("xwand.swing.word.settingFile") + " (*.xml)";
            }
        });

        return fChooser;
    }

    /**
     * 指定されたファイルから，この画面にチェックの選択状態を読み込みを行う。
     * 
     * @param file
     *            読み込み元ファイル
     * @return 絶対ファイルパス
     * @throws MarshalException
     *             プロパティ読み込みの例外処理
     */
    private String applySettingsFile(File file) throws MarshalException {
        // Unlike saving, the chosen path is read as it is, without suffix correction.
        String absolutePath = file.getAbsolutePath();
        FileXMLConfigPropertiesMarshaler xml = new FileXMLConfigPropertiesMarshaler(absolutePath);

        // Every row's visible flag is set from the parsed properties before any repaint is fired.
        applyProperties(xml.unmarshal());

        // テーブル表示の更新
        for (int i = 0; i < m_valueTableModel.getRowCount(); i++) {
            // Each column-1 update also reaches the model listener; for a class row,
            // refreshChildRows then fires updates again for that class's method rows, so their
            // enabled state is repainted.
            m_valueTableModel.fireTableCellUpdated(i, 1);
        }

        return absolutePath;
    }

    /**
     * このダイアログの選択状態をファイルに保存する。
     * 
     * @param file
     *            保存ファイル
     * @return 絶対ファイルパス
     * @throws MarshalException
     *             プロパティ保存の例外処理
     */
    private String saveSettingsFile(File file) throws MarshalException {
        // The save path goes through fixSuffix with "xml" as the accepted and default suffix
        // before the file is written.
        String absolutePath = DiffViewerUtils.fixSuffix(
                file.getAbsolutePath(), new String[] { "xml" }, "xml");
        FileXMLConfigPropertiesMarshaler xml = new FileXMLConfigPropertiesMarshaler(absolutePath);

        ConfigProperties props = collectProperties();
        xml.marshal(props);

        return absolutePath;
    }

    /**
     * プロパティから選択状態を設定する。
     * 
     * @param props
     *            設定情報
     */
    private void applyProperties(ConfigProperties props) {
        // Rows are matched to properties only by their raw labels, not by row position, so a file
        // saved from a different row order still applies.
        for (int i = 0; i < m_valueTableModel.getRowCount(); i++) {
            Object temp = m_valueTableModel.getValueAt(i, 0);
            TargetClassManagerEx.TargetClass cls;
            TargetClassManagerEx.TargetMethod method;

            if (temp instanceof TargetClassManagerEx.TargetClass) {
                cls = (TargetClassManagerEx.TargetClass) temp;
                method = null;
            } else {
                method = (TargetClassManagerEx.TargetMethod) temp;
                cls = method.getOwner();
            }

            String className = cls.getRawLabel();
            String methodName = method != null ? method.getRawLabel() : null;
            // Key example: a class row with raw label Foo gives "tcm.Foo", and a method bar under
            // it gives "tcm.Foo.bar"; collectProperties builds keys the same way.
            String propKeyName = methodName != null ? className + "." + methodName : className;
            String key = DiffDetailedOptionPanel.configKeyPrefix + "." + propKeyName;

            // A row whose key is missing from the file is checked, so a partial file leaves
            // unmentioned classes and methods selected.
            boolean value = true; // デフォルトの値に可視状態にする

            if (props.getProperty(key) != null) {
                value = props.getPropertyAsBoolean(key);
            }

            m_valueTableModel.setVisible(i, value);
        }
    }

    /**
     * 現在の選択状態からプロパティに情報を収集する。
     * 
     * @return プロパティインスタンス
     */
    private ConfigProperties collectProperties() {
        // Every row is written, including method rows whose owner class is unchecked, so their own
        // state is kept across a save and load.
        ConfigProperties props = new ConfigProperties();
        for (int i = 0; i < m_valueTableModel.getRowCount(); i++) {
            Object temp = m_valueTableModel.getValueAt(i, 0);
            boolean value = m_valueTableModel.isVisible(i);

            TargetClassManagerEx.TargetClass cls;
            TargetClassManagerEx.TargetMethod method;

            if (temp instanceof TargetClassManagerEx.TargetClass) {
                cls = (TargetClassManagerEx.TargetClass) temp;
                method = null;
            } else {
                method = (TargetClassManagerEx.TargetMethod) temp;
                cls = method.getOwner();
            }

            String className = cls.getRawLabel();
            String methodName = method != null ? method.getRawLabel() : null;
            String propKeyName = methodName != null ? className + "." + methodName : className;
            String key = DiffDetailedOptionPanel.configKeyPrefix + "." + propKeyName;
            props.setProperty(key, value);
        }
        return props;
    }

    /**
     * 色マップを作成する。
     * 
     * @return 色マップ
     */
    private Map buildColorMap() {
        // Colors are keyed by the TargetClass object itself, so a method row gets its owner's
        // color even though the class is looked up through the method.
        Map colorMap = new HashMap();
        int clsCount = 0;
        for (int i = 0; i < m_valueTableModel.getRowCount(); i++) {
            Object temp = m_valueTableModel.getValueAt(i, 0);
            TargetClassManagerEx.TargetClass cls;

            if (temp instanceof TargetClassManagerEx.TargetClass) {
                cls = (TargetClassManagerEx.TargetClass) temp;
            } else {
                TargetClassManagerEx.TargetMethod method;
                method = (TargetClassManagerEx.TargetMethod) temp;
                cls = method.getOwner();
            }

            Color c = (Color) colorMap.get(cls);
            if (c == null) {
                // 白と水色を交互に使う。
                c = (clsCount++ % 2 == 0) ? Color.WHITE : new Color(208, 255, 255);
                colorMap.put(cls, c);
            }
        }
        return colorMap;
    }

    /**
     * 「全て選択」ボタンの状態を更新する。
     * 
     */
    private void updateSelectAllState() {
        // The method stops at the first checked row; it never unticks the box.
        for (int i = 0; i < m_valueTableModel.getRowCount(); i++) {
            if (m_valueTableModel.isVisible(i)) {
                m_selAllCBox.setSelected(true);
                return;
            }
        }
    }

    /**
     * 親行に対する状態変更を子行にも伝播する。
     * 
     * @param firstRow
     *            変更開始行
     * @param lastRow
     *            変更終了行
     * @param column
     *            変更列
     */
    private void refreshChildRows(int firstRow, int lastRow, int column) {
        // For each updated class row, the rows directly below it that belong to that class are
        // repainted, because their editability, and so their enabled look, depends on the class's
        // state.
        int rowCount = m_valueTableModel.getRowCount();

        for (int i = firstRow; i <= lastRow; i++) {
            // Event rows can fall outside the table, for example HEADER_ROW (-1), so out-of-range
            // indexes are skipped.
            if (i >= 0 && i < rowCount) {
                Object temp = m_valueTableModel.getValueAt(i, 0);

                if (temp instanceof TargetClassManagerEx.TargetClass) {
                    // 親行の状態変更が子行にも伝播するためテーブル表示更新
                    for (int j = i + 1; j < rowCount; j++) {
                        Object subTemp = m_valueTableModel.getValueAt(j, 0);

                        // The walk stops at the next class row or at a method owned by another
                        // class. It relies on createTableModel placing each class's methods right
                        // after it, and compares owners by identity.
                        if (subTemp instanceof TargetClassManagerEx.TargetClass ||
                                ((TargetClassManagerEx.TargetMethod) subTemp).getOwner() != temp) {
                            break;
                        }
                        // A method row does not pass the instanceof check, so when this nested
                        // update re-enters the listener it does nothing more.
                        m_valueTableModel.fireTableCellUpdated(j, 1);
                    }
                }
            }
        }
    }

    /**
     * テーブルモデルを作成する。
     * 
     * @return テーブルモデル
     */
    private ValueSelectionTableModel createTableModel() {

        // Rows are ordered class by class: each TargetClass is followed directly by its own
        // methods, in the order the iterators return them.
        ValueSelectionTableModel model = new ValueSelectionTableModelEx();
        // This engine has no consortium-only target classes, so the default set is used.
        TargetClassManagerEx manager = new TargetClassManagerEx();
        Iterator clsItr = manager.getClasses();
        List targetList = new ArrayList();
        while (clsItr.hasNext()) {
            TargetClassManagerEx.TargetClass cls = (TargetClassManagerEx.TargetClass) clsItr.next();
            targetList.add(cls);

            for (Iterator itr = cls.getMethods(); itr.hasNext();) {
                TargetClassManagerEx.TargetMethod method = (TargetClassManagerEx.TargetMethod) itr.next();
                targetList.add(method);
            }
        }

        // Identity index array with one entry per row, for example [0, 1, 2] for three entries.
        int[] dummyIndices = new int[targetList.size()];
        for (int i = 0, size = targetList.size(); i < size; i++) {
            dummyIndices[i] = i;
        }

        model.setValues(targetList, dummyIndices);
        return model;
    }

    /**
     * クラス管理へこのテーブルの選択内容を反映する。
     * 
     * @param manager
     *            クラス管理オブジェクト
     */
    public void updateTargetClassManager(TargetClassManagerEx manager) {

        // Checked states are pushed into the given manager by looking each row up by raw label, so
        // the manager can be a different instance from the one that built the rows.
        ValueSelectionTableModel model = m_valueTableModel;
        for (int i = 0; i < model.getRowCount(); i++) {
            Object temp = model.getValueAt(i, 0);
            TargetClassManagerEx.TargetClass cls;
            TargetClassManagerEx.TargetMethod method;

            String className = null;
            String methodName = null;

            if (temp instanceof TargetClassManagerEx.TargetClass) {
                // A class row provides only a class name; methodName stays null, so the lookup
                // below goes through getClass.
                className = ((TargetClassManagerEx.TargetBase) temp).getRawLabel();
            } else {
                method = (TargetClassManagerEx.TargetMethod) temp;
                cls = method.getOwner();
                className = cls.getRawLabel();
                methodName = method.getRawLabel();
            }

            Object target = null;
            // A row is looked up only if its raw class label is not null.
            if (className != null) {
                if (methodName != null) {
                    target = manager.getMethod(className, methodName);
                } else {
                    target = manager.getClass(className);
                }
            }

            // Rows with no matching class or method in the manager are left out.
            if (target != null) {
                TargetClassManagerEx.TargetBase baseCls = (TargetClassManagerEx.TargetBase) target;
                baseCls.setSelected(model.isVisible(i));
            }
        }
    }

    /**
     * クラス管理からこのテーブルの選択状態へ反映する。
     * 
     * @param manager
     *            クラス管理オブジェクト
     */
    public void setTargetClassManager(TargetClassManagerEx manager) {

        // The reverse of updateTargetClassManager: each row takes the selected state of the
        // manager entry with the same raw labels.
        ValueSelectionTableModel model = m_valueTableModel;
        for (int i = 0; i < model.getRowCount(); i++) {
            Object temp = model.getValueAt(i, 0);
            TargetClassManagerEx.TargetClass cls;
            TargetClassManagerEx.TargetMethod method;

            String className = null;
            String methodName = null;

            if (temp instanceof TargetClassManagerEx.TargetClass) {
                className = ((TargetClassManagerEx.TargetBase) temp).getRawLabel();
            } else {
                method = (TargetClassManagerEx.TargetMethod) temp;
                cls = method.getOwner();
                className = cls.getRawLabel();
                methodName = method.getRawLabel();
            }

            Object target = null;
            if (className != null) {
                if (methodName != null) {
                    target = manager.getMethod(className, methodName);
                } else {
                    target = manager.getClass(className);
                }
            }

            if (target != null) {
                TargetClassManagerEx.TargetBase baseCls = (TargetClassManagerEx.TargetBase) target;
                // Rows that have no match in the manager keep their current check state.
                model.setVisible(i, baseCls.isSelected());
            }
        }

        // Re-evaluated after the rows change, so select-all shows ticked if any loaded row is
        // checked.
        updateSelectAllState();
    }

    /**
     * 正規表現を使用するかを設定する。
     * 
     * @param useRegexp
     *            正規表現を使用する場合はtrue、しない場合はfalse
     */
    public void setUseRegexp(boolean useRegexp) {
        // The change goes into the finder's word-find option, which this panel's search box uses.
        m_findElemPanel.getFinder().getWordFindOption().setUseRegexp(useRegexp);
    }

    /**
     * チェックボックスのセルレンダラー。 <br>
     * 編集できないセルは使用不可で表示する。
     */
    static class MyBooleanCellRenderer extends JCheckBox implements TableCellRenderer {

        private static final long serialVersionUID = -2420754857226747872L;

        /**
         * Stays null until setColorMap is called; until then, unselected cells use the table's
         * plain background.
         */
        private Map m_colorMap;

        /**
         * 色マップを設定する。
         * 
         * @param colorMap
         *            色マップ
         */
        public void setColorMap(Map colorMap) {
            m_colorMap = colorMap;
        }

        /**
         * コンストラクタ
         * 
         */
        public MyBooleanCellRenderer() {
            // The checkbox is centered in its cell.
            this.setHorizontalAlignment(CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // Class colors apply only to unselected rows, so the selection highlight set above is
            // kept.
            if (m_colorMap != null && !isSelected) {
                Object temp = table.getValueAt(row, 0);
                TargetClassManagerEx.TargetClass cls;

                if (temp instanceof TargetClassManagerEx.TargetClass) {
                    cls = (TargetClassManagerEx.TargetClass) temp;
                } else {
                    TargetClassManagerEx.TargetMethod method;
                    method = (TargetClassManagerEx.TargetMethod) temp;
                    cls = method.getOwner();
                }

                Color c = (Color) m_colorMap.get(cls);
                if (c != null) {
                    this.setBackground(c);
                }
            }
            // A null cell value is drawn as unchecked.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            // Enabled state follows the model's isCellEditable, so a method's checkbox is greyed
            // out while its owner class row is unchecked.
            setEnabled(table.isCellEditable(row, column));

            return this;
        }
    }

    /**
     * クラス、メソッドの名称を表示するセルレンダラーの拡張クラス。<br>
     * 各クラスは水色と白で交互に表示される。
     */
    private static class ValueSelectionTableCellRendererEx extends ValueSelectionTableCellRenderer {
        private static final long serialVersionUID = 3685160445592538842L;

        private Map m_colorMap;

        /**
         * 色マップを設定する。
         * 
         * @param colorMap
         *            色マップ
         */
        public void setColorMap(Map colorMap) {
            m_colorMap = colorMap;
        }

        /**
         * データモデルの1セルの表示を行う。 <br>
         * 各クラスの行が水色と白で交互に表示される。
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {

            // The base renderer first sets up the component, then the text, tooltip and background
            // are overridden below.
            Component comp = super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);

            // The renderer is reused for every cell, so the tooltip is cleared first to keep a
            // previous cell's tooltip from carrying over.
            this.setToolTipText(null);

            if (value instanceof TargetClassManagerEx.TargetBase) {
                TargetClassManagerEx.TargetBase base = (TargetClassManagerEx.TargetBase) value;
                // Method rows are indented four spaces under their class row.
                String tab = base instanceof TargetClassManagerEx.TargetClass ? "" : "    ";
                // The text shows the display label followed by the raw label in parentheses, for
                // example "Label (Raw)"; the tooltip omits the indent.
                String label = base.getLabel() + " (" + base.getRawLabel() + ")";
                this.setText(tab + label);
                this.setToolTipText(label);
            }

            // Same per-class coloring as the checkbox renderer, likewise skipped for selected
            // rows.
            if (m_colorMap != null && !isSelected) {
                Object temp = table.getValueAt(row, 0);
                TargetClassManagerEx.TargetClass cls;

                if (temp instanceof TargetClassManagerEx.TargetClass) {
                    cls = (TargetClassManagerEx.TargetClass) temp;
                } else {
                    TargetClassManagerEx.TargetMethod method;
                    method = (TargetClassManagerEx.TargetMethod) temp;
                    cls = method.getOwner();
                }

                Color c = (Color) m_colorMap.get(cls);
                if (c != null) {
                    this.setBackground(c);
                }
            }

            return comp;
        }
    }

    /**
     * クラス＋メソッドテーブルモデルの拡張クラス。<br>
     */
    private static class ValueSelectionTableModelEx extends ValueSelectionTableModel {
        private static final long serialVersionUID = 5276145534484783502L;

        /**
         * Names are read from the resource bundles when this nested class is initialized; this
         * happens after the outer class's static block has registered the bundles.
         */
        private static final String[] columnNames = { MessageCreator
                .createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.target"),
                MessageCreator.createMessage("com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.label.compare") };

        /**
         * テーブルに表示される列名を参照する。
         */
        public String getColumnName(int column) {
            // Only two names exist, so valid column indexes are 0 and 1.
            return columnNames[column];
        }

        /**
         * 各行の選択状態はメソッドが属するクラスの選択状態に選択状態が依存するため、
         * クラスが非選択の場合は変更を受け付けないようにする。
         * 
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // The base class must allow the edit, and for a method row its owner class row must
            // also be checked.
            return super.isCellEditable(rowIndex, columnIndex) && isRowEditableByOwner(rowIndex);
        }

        /**
         * 対象行がクラスの行である場合、またはメソッドの行でその所有クラスの行が表示
         * (チェック状態)である場合はtrueを返す。 <br>
         * つまり、親クラスが非表示の場合はメソッドの選択ができないようにするためのメソッド
         * 
         * @param row
         *            行
         * @return 所有クラスの行が非表示のメソッド行の場合はfalse、それ以外はtrue
         */
        private boolean isRowEditableByOwner(int row) {
            TargetClassManagerEx.TargetBase base = getTargetAt(row);
            if (!(base instanceof TargetClassManagerEx.TargetClass)) {
                // メソッドの行ならば、所有クラスの可視状態を調べる。
                TargetClassManagerEx.TargetMethod t = (TargetClassManagerEx.TargetMethod) base;
                // The owner is searched for by identity; if it is not among the rows (-1), the
                // method row stays editable.
                int idx = indexOfTarget(t.getOwner());
                if (idx >= 0) {
                    return isVisible(idx);
                }
            }
            return true;
        }

        /**
         * 表示対象を取得する。
         * 
         * @param row
         *            行
         * @return 表示対象オブジェクト
         */
        private TargetClassManagerEx.TargetBase getTargetAt(int row) {
            // Column 0 always holds a TargetBase, either a class or a method, as set up by
            // createTableModel.
            return (TargetClassManagerEx.TargetBase) getValueAt(row, 0);
        }

        /**
         * 表示対象行を検索する。
         * 
         * @param target
         *            表示対象オブジェクト
         * @return 行
         */
        private int indexOfTarget(TargetClassManagerEx.TargetBase target) {
            // A linear scan using == rather than equals, so it finds only the exact owner instance
            // placed in the rows; each editability check on a method row pays one scan.
            for (int i = 0, count = getRowCount(); i < count; i++) {
                Object val = getValueAt(i, 0);
                if (val == target) {
                    return i;
                }
            }
            return -1;
        }
    }
}
