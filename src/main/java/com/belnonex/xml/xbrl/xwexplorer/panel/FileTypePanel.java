/*
 * Holds three check boxes, for folders, XBRL files and other files, and exposes each box's ticked
 * state through a matching getter and setter. The boxes start unticked; FileNameReplacePanel ticks
 * all three.
 */
package com.belnonex.xml.xbrl.xwexplorer.panel;

import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 検索対象のファイル種別を指定するパネルです。
 * 
 */
public class FileTypePanel extends JPanel {

    private static final long serialVersionUID = -4705820361175369822L;

    /** フォルダを選択するチェックボックス */
    private JCheckBox m_cbFolders = new JCheckBox(MessageCreator.createMessage("xwexplorer.label.folders"));

    /** XBRLファイルを選択するチェックボックス */
    private JCheckBox m_cbXbrlFiles = new JCheckBox(MessageCreator.createMessage("xwexplorer.label.xbrlFiles"));

    /** XBRL文書以外のファイルを選択するチェックボックス */
    private JCheckBox m_cbOtherFiles = new JCheckBox(MessageCreator.createMessage("xwexplorer.label.otherFiles"));

    static {
        // The static block runs when the class is initialized, before any instance field
        // initializer calls createMessage for the box labels.
        MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
    }

    /**
     * コンストラクタです。
     */
    public FileTypePanel() {
        // Puts one box on each row of a three-row grid, kept at the north edge so the grid keeps
        // its preferred height.
        JPanel cbPanel = new JPanel(new GridLayout(3, 1));
        cbPanel.add(m_cbFolders);
        cbPanel.add(m_cbXbrlFiles);
        cbPanel.add(m_cbOtherFiles);

        setLayout(new BorderLayout());
        add(cbPanel, BorderLayout.NORTH);
    }

    /**
     * フォルダが選択されている場合はtrueを返します。
     * 
     * @return フォルダが選択されていればtrue
     */
    public boolean isFolderSelected() {
        return m_cbFolders.isSelected();
    }

    /**
     * フォルダの選択状態を変更します。
     * 
     * @param sel 選択した場合はtrue、選択を解除する場合はfalse
     */
    public void setFolderSelected(boolean sel) {
        m_cbFolders.setSelected(sel);
    }

    /**
     * XBRLファイルが選択されている場合はtrueを返します。
     * 
     * @return XBRLファイルが選択されていればtrue
     */
    public boolean isXBRLFileSelected() {
        return m_cbXbrlFiles.isSelected();
    }

    /**
     * XBRL文書の選択状態を変更します。
     * 
     * @param sel 選択した場合はtrue、選択を解除する場合はfalse
     */
    public void setXBRLFileSelected(boolean sel) {
        m_cbXbrlFiles.setSelected(sel);
    }

    /**
     * XBRL文書以外のファイルが選択されている場合はtrueを返します。
     * 
     * @return XBRL文書以外のファイルが選択されていればtrue
     */
    public boolean isOtherFileSelected() {
        return m_cbOtherFiles.isSelected();
    }

    /**
     * XBRL文書以外の選択状態を変更します。
     * 
     * @param sel 選択した場合はtrue、選択を解除する場合はfalse
     */
    public void setOtherFileSelected(boolean sel) {
        m_cbOtherFiles.setSelected(sel);
    }
}
