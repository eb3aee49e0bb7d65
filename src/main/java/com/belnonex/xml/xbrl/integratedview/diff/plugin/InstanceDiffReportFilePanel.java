/*
 * A form panel that collects two paths for an instance diff report: an instance file to read and a
 * folder to write to. Each path lives in its own FileSelectionPanel, and the getters and setters
 * only pass strings through to those panels, so the panels hold all the state. The constructor
 * registers both panels with the validating parent class once their choosers and filters are set
 * up.
 */
package com.belnonex.xml.xbrl.integratedview.diff.plugin;

import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.FileSummaryFileChooserAccessory;
import com.belnonex.xml.xbrl.swing.file.filter.DirectoryFilter;
import com.belnonex.xml.xbrl.swing.file.filter.InstanceFileFilter;
import com.belnonex.xml.xbrl.swing.form.FormValidationCompositePanel;
import com.belnonex.xml.xbrl.swing.xwand.file.InstanceSummaryPanel;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * Instance Diff Report Ouput Settings Panel
 * 
 */
public class InstanceDiffReportFilePanel extends FormValidationCompositePanel
{
    private FileSelectionPanel instanceFilePanel;
    private FileSelectionPanel outputDirPanel;
    /**
     * This filter is added to the output-folder chooser, while the instance chooser uses its own
     * InstanceFileFilter instead.
     */
    private DirectoryFilter directoryFilter;


    /**
     * The three bundles are registered at class initialization, so the keys the constructor looks
     * up for the titled-border captions can resolve.
     */
    static
    {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME);
    }

    public InstanceDiffReportFilePanel()
    {
        this.directoryFilter = new DirectoryFilter();

        // レイアウト作成
        this.setLayout(new BorderLayout());

        // 基準XBRLファイル選択欄
        JPanel basePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        basePanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("label.instance")));

        this.instanceFilePanel = new FileSelectionPanel();
        this.instanceFilePanel.addChoosableFileFilter(new InstanceFileFilter());

        // ファイルピッカーにInstance概要プレビューを追加
        InstanceSummaryPanel instanceSummaryPanel = new InstanceSummaryPanel();
        // Attaches an instance summary view to the chooser, so choosing a file in the dialog can
        // show a preview of it.
        FileSummaryFileChooserAccessory.addFileSummaryPanelToFileChooser(this.instanceFilePanel.getFileChooser(), instanceSummaryPanel);
        
        basePanel.add(this.instanceFilePanel);

        this.add(basePanel, BorderLayout.NORTH);


        // レポート出力フォルダ選択欄
        JPanel outputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        outputPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("integratedviewdiff.outputFolder")));

        this.outputDirPanel = new FileSelectionPanel(false);
        // Folder selection is set both on the panel and on its JFileChooser, and the
        // DIRECTORIES_ONLY chooser mode keeps the dialog from accepting plain files.
        this.outputDirPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER);
        this.outputDirPanel.addChoosableFileFilter(directoryFilter);
        this.outputDirPanel.getFileChooser().setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); // ファイル選択無効

        outputPanel.add(this.outputDirPanel);
        this.add(outputPanel, BorderLayout.CENTER);



        // Registers both selection panels with the parent form class, after each is fully
        // configured.
        this.addComponent(this.instanceFilePanel, this.instanceFilePanel);
        this.addComponent(this.outputDirPanel, this.outputDirPanel);
    }


    /**
     * 基準XBRLファイルパスを取得する
     * 
     * @return 基準XBRLファイルパス
     */
    public String getInstanceFile()
    {
        // XBRLファイルパスを返却
        return this.instanceFilePanel.getFileString();
    }


    /**
     * レポート出力フォルダパスを取得する
     * 
     * @return レポート出力フォルダパス
     */
    public String getOutputFolder()
    {
        // 出力フォルダパスを返却
        return this.outputDirPanel.getFileString();
    }


    /**
     * 基準XBRLファイルパスを設定する
     * 
     * @param instanceFile 基準XBRLファイルパス
     */
    public void setInstanceFile(String instanceFile)
    {
        // The value is stored only in the selection panel, and getInstanceFile reads it back from
        // there, so this class keeps no copy.
        this.instanceFilePanel.setFileString(instanceFile);
    }


    /**
     * レポート出力フォルダパスを設定する
     * 
     * @param outputFolder レポート出力フォルダパス
     */
    public void setOutputFolder(String outputFolder)
    {
        this.outputDirPanel.setFileString(outputFolder);
    }
}
