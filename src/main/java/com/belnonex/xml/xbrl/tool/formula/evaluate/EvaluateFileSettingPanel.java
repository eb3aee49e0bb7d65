/*
 * Gathers the file paths used for formula evaluation: one standard input instance, one file per
 * named sub-instance QName, and optional CSV and group definition files. The constructor builds a
 * row per file, and instanceQNameList and instanceFilePanelList grow together, so index i in one
 * matches index i in the other. getInputInstanceInfoList and setInputInstanceInfoList convert
 * between these rows and an InputInstanceInfoList keyed by QName. The standard instance is keyed
 * by FormulaResourceUtils.QNAME_STANDARD_INPUT_INSTANCE. The static block registers the formula
 * editor resource bundle when the class is initialised, before any constructor asks MessageCreator
 * for label text.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.swing.file.filter.GeneralFileFilter;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.tool.formula.panel.file.LocalFileSelectionPanel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EvaluateFileSettingPanel extends FormValidationCompositePanel {
    
    /** インスタンスファイル選択パネル */
    private LocalFileSelectionPanel instanceFilePanel;
    
    /** CSV定義ファイル選択パネル */
    private LocalFileSelectionPanel csvDefinitionFilePanel;
    
    /** グループ定義ファイル選択パネル */
    private LocalFileSelectionPanel groupDefinitionFilePanel;
    
    /** 入力インスタンスのQNameのリスト */
    private List instanceQNameList = new ArrayList(5);
    
    /** 入力インスタンスのPanelのリスト */
    private List instanceFilePanelList = new ArrayList(5);
    
    /** CSV定義ファイル選択パネル */
    private JPanel csvDefFilePanel;
    
    /** グループ定義ファイル選択パネル */
    private JPanel groupDefFilePanel;
    
    /**
     * コンストラクタ。サブインスタンス名指定なし。
     */
    public EvaluateFileSettingPanel() {
        // An empty array yields only the standard instance row and no sub-instance rows.
        this(new QName[0]);
    }
    
    /**
     * コンストラクタ。サブインスタンス名指定あり。
     * @param instanceQNames サブインスタンスのQName
     */
    public EvaluateFileSettingPanel(QName[] instanceQNames) {
        // Gathers every label, including the per-sub-instance labels added in the loop below, so
        // all of them go to SwingUtils.arrangePreferredSize in one call.
        List jcomps = new ArrayList();
        
        // ファイル選択部分の作成
        JLabel instanceLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelInstance"));
        JLabel csvDefinitionLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelCSVDefinition"));
        JLabel groupDefinitionLabel = new JLabel(MessageCreator.createMessage("formulaEditor.labelGroupDefinition"));
        
        jcomps.add(instanceLabel);
        jcomps.add(csvDefinitionLabel);
        jcomps.add(groupDefinitionLabel);
        
        instanceFilePanel = new LocalFileSelectionPanel(true);
        instanceFilePanel.addChoosableFileFilter(new InstanceFileFilter());
        
        csvDefinitionFilePanel = new LocalFileSelectionPanel(true);
        // The CSV and group definition files are optional, so their panels accept an empty field;
        // the instance panels are not set this way.
        csvDefinitionFilePanel.setEmptyFieldAllowed(true);
        csvDefinitionFilePanel.addChoosableFileFilter(new GeneralFileFilter("CSV Definition (*.csv)", "csv"));
        
        groupDefinitionFilePanel = new LocalFileSelectionPanel(true);
        groupDefinitionFilePanel.setEmptyFieldAllowed(true);
        groupDefinitionFilePanel.addChoosableFileFilter(new GeneralFileFilter("Group Definition (*.xml)", "xml"));
        
        Box fileSettingBox = Box.createVerticalBox();
        
        // 入力インスタンス部分
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(instanceLabel);
        p.add(instanceFilePanel);
        fileSettingBox.add(p);
        
        // A null or empty array skips the loop, leaving both parallel lists empty.
        if (instanceQNames != null && instanceQNames.length > 0) {
            int size = instanceQNames.length;
            for (int i = 0; i < size; ++i) {
                QName q = instanceQNames[i];
                instanceQNameList.add(q);
                
                // For a QName with local name "sub" the label becomes the instance label text
                // followed by " (sub)".
                JLabel l = new JLabel(new StringBuffer().append(MessageCreator.createMessage("formulaEditor.labelInstance"))
                                .append(" (").append(q.getLocalName()).append(")").toString());
                jcomps.add(l);
                LocalFileSelectionPanel fileComp = new LocalFileSelectionPanel(true);
                fileComp.addChoosableFileFilter(new InstanceFileFilter());
                // Added in the same iteration as the QName, which keeps the two lists
                // index-aligned.
                instanceFilePanelList.add(fileComp);
                JPanel pp = new JPanel(new FlowLayout(FlowLayout.LEFT));
                pp.add(l);
                pp.add(fileComp);
                fileSettingBox.add(pp);
            }
        }
        
        JComponent[] labels = (JComponent[]) jcomps.toArray(new JComponent[jcomps.size()]);
        SwingUtils.arrangePreferredSize(labels);
        
        // The CSV and group rows are kept in fields so setCSVDefinitionFileVisible can show or
        // hide each row as a whole.
        p = new JPanel();
        this.csvDefFilePanel = p;
        p.add(csvDefinitionLabel);
        p.add(csvDefinitionFilePanel);
        
        p = new JPanel();
        this.groupDefFilePanel = p;
        p.add(groupDefinitionLabel);
        p.add(groupDefinitionFilePanel);
        
        // File rows go NORTH, the CSV row CENTER and the group row SOUTH.
        setLayout(new BorderLayout());
        add(fileSettingBox, BorderLayout.NORTH);
        add(csvDefFilePanel, BorderLayout.CENTER);
        add(groupDefFilePanel, BorderLayout.SOUTH);
        
        // Registers the standard instance panel, each sub-instance panel in list order, and the
        // CSV panel with the base class's addComponent.
        addComponent(instanceFilePanel, instanceFilePanel);
        int size = instanceFilePanelList.size();
        LocalFileSelectionPanel tmp;
        for (int i = 0; i < size; i++) {
            tmp = (LocalFileSelectionPanel)instanceFilePanelList.get(i);
            addComponent(tmp, tmp);
        }
        
        addComponent(csvDefinitionFilePanel, csvDefinitionFilePanel);
        
        // Called only after every addComponent call, so it runs over all of the panels registered
        // above.
        validateForms();
    }
    
    /**
     * 入力インスタンスに関する情報のリストを返却します。
     * @return 入力インスタンスに関する情報
     */
    public InputInstanceInfoList getInputInstanceInfoList() {
        InputInstanceInfoList info = new InputInstanceInfoList();
        // The standard instance entry is always added first, even when its field is blank.
        info.add(new InputInstanceInfoList.InputInstanceInfo(FormulaResourceUtils.QNAME_STANDARD_INPUT_INSTANCE,
                     instanceFilePanel.getFileString()));
        
        int size = instanceQNameList.size();
        QName tmpQName;
        LocalFileSelectionPanel tmpPanel;
        for (int i = 0; i < size; ++i) {
            tmpQName = (QName)instanceQNameList.get(i);
            tmpPanel = (LocalFileSelectionPanel)instanceFilePanelList.get(i);
            // A sub-instance whose field is blank or only whitespace is left out, so the result
            // holds 1 entry plus one per filled sub-instance row.
            if (tmpPanel.getFileString().trim().length() > 0) {
                info.add(new InputInstanceInfoList.InputInstanceInfo(tmpQName, tmpPanel.getFileString()));
            }
        }
        
        return info;
    }

    /**
     * 入力インスタンスに関するリストのセットを行います。
     * @param info 入力インスタンスに関する情報
     */
    public void setInputInstanceInfoList(InputInstanceInfoList info) {
        // Holds the sub-instance entries by QName; with duplicate QNames the later entry replaces
        // the earlier one.
        Map infoMap = new HashMap(info.size());
        
        int infoCount = info.size();
        InputInstanceInfoList.InputInstanceInfo tmpInfo;
        QName tmpQName;
        String tmpSI;
        // まず一覧にセット
        for (int i = 0; i < infoCount; ++i) {
            tmpInfo = info.get(i);
            tmpQName = tmpInfo.getName();
            tmpSI = tmpInfo.getSystemId();
            // Entries missing either the name or the system ID are skipped entirely.
            if (tmpQName != null && tmpSI != null) {
                if (FormulaResourceUtils.QNAME_STANDARD_INPUT_INSTANCE.equals(tmpQName)) { // 標準入力インスタンス
                    // Written straight to the standard panel; if the info has no standard entry,
                    // that panel keeps its current text.
                    instanceFilePanel.setFileString(tmpSI);
                } else { // それ以外
                    infoMap.put(tmpQName, tmpSI);
                }
            }
        }
        
        // 現在設定可能なものに実際に当てはめていく
        int currentInfoCount = instanceQNameList.size();
        // Walks the rows this panel was built with, so entries whose QName has no row are ignored,
        // and a row whose QName is absent from the map receives the null that get returns.
        for (int i = 0; i < currentInfoCount; ++i) {
            tmpQName = (QName)instanceQNameList.get(i);
            tmpSI = (String)infoMap.get(tmpQName);
            ((LocalFileSelectionPanel)instanceFilePanelList.get(i)).setFileString(tmpSI);
        }
    }
    

    /**
     * 入力インスタンスファイルを返却します。
     * @return ファイル名
     */
    public String getInstanceFilename() {
        return instanceFilePanel.getFileString();
    }

    /**
     * CSV定義ファイル名を返却します。
     * <p>CSV定義ファイルが非表示に設定されている場合は{@code null}を返却します。</p>
     * @return CSV定義ファイル名
     */
    public String getCSVDefinitionFilename() {
        // Returns null both when the row is hidden and when the field is null, empty or only
        // whitespace, for example "   ".
        if (isCSVDefinitionFileVisible()) {
            String s = csvDefinitionFilePanel.getFileString();
            if (s != null && s.trim().length() > 0) {
                return s;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * グループ定義ファイル名を返却します。
     * <p>グループ定義ファイルが非表示に設定されている場合は{@code null}を返却します。</p>
     * @return グループ定義ファイル名
     */
    public String getGroupDefinitionFilename() {
        // Visibility is read from the CSV row, which setCSVDefinitionFileVisible keeps in step
        // with the group row.
        if (isCSVDefinitionFileVisible()) {
            String s = groupDefinitionFilePanel.getFileString();
            if (s != null && s.trim().length() > 0) {
                return s;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 入力インスタンスファイルをセットします。
     * @param f 入力インスタンスファイル
     */
    public void setInstanceFilename(String f) {
        this.instanceFilePanel.setFileString(f);
    }
    
    /**
     * CSV定義ファイル名をセットします。
     * @param f CSV定義ファイル名
     */
    public void setCSVDefinitionFilename(String f) {
        this.csvDefinitionFilePanel.setFileString(f);
    }
    
    /**
     * グループ定義ファイル名をセットします。
     * @param f グループ定義ファイル名
     */
    public void setGroupDefinitionFilename(String f) {
        this.groupDefinitionFilePanel.setFileString(f);
    }
    
    /**
     * CSV定義ファイルパネルが表示の場合は{@code true}を返却します。
     * @return CSV定義ファイル表示の場合は{@code true}、非表示の場合は{@code false}
     */
    public boolean isCSVDefinitionFileVisible() {
        // Reports only the CSV row's visibility; the group row follows it through
        // setCSVDefinitionFileVisible.
        return this.csvDefFilePanel.isVisible();
    }
    
    /**
     * CSV定義ファイルパネルの表示・非表示を切り替えます。
     * @param b 表示の場合は{@code true}、非表示の場合は{@code false}を指定
     */
    public void setCSVDefinitionFileVisible(boolean b) {
        // Both optional rows are toggled together, and both filename getters return null while
        // they are hidden.
        this.csvDefFilePanel.setVisible(b);
        this.groupDefFilePanel.setVisible(b);
    }
    
    static {
        // Registers the bundle with this class's loader, so the message keys used in the
        // constructor can be resolved.
        ClassLoader loader = EvaluateFileSettingPanel.class.getClassLoader();
        MessageCreator.addResourceBundle(FormulaEditorResourceKeys.RESOURCE_NAME, loader);
    }
    
}
