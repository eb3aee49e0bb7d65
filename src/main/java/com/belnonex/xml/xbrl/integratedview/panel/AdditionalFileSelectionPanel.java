/*
 * Abstract form panel for choosing extra schema or linkbase files to load. Files come from a
 * checkbox list of registered system IDs and, optionally, from a direct file list shown when a
 * checkbox is ticked. Subclasses supply the instance and read and replace the registered list.
 * updateSelectionPanel rebuilds the checkbox list from that list and from the system IDs of
 * documents already in the instance's taxonomy set, then resets the direct part and revalidates.
 * validateForms and getSelectedSystemIds count and combine the two sources by the same rule, so
 * the panel is valid exactly when the result is non-empty.
 */
package com.belnonex.xml.xbrl.integratedview.panel;

import com.belnonex.xml.xbrl.integratedview.pane.LoadAdditionalFileEditorCore;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.file.MultiFileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.RegisteredSystemId;
import com.belnonex.xml.xbrl.swing.file.RegisteredSystemIdList;
import com.belnonex.xml.xbrl.swing.file.RegisteredSystemIdListEditPanel;
import com.belnonex.xml.xbrl.swing.file.RegisteredSystemIdSelectionPanel;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * getInstance must return a non-null instance before updateSelectionPanel runs, because its
 * taxonomy set is read without a null check.
 */
public abstract class AdditionalFileSelectionPanel extends FormValidationPanel {
    
    private static final long serialVersionUID = 4116757580277332253L;
    
    /**
     * Its checkboxes are rebuilt on every updateSelectionPanel, and its checked entries always
     * count toward the selection.
     */
    private RegisteredSystemIdSelectionPanel selectionPanel;
    private JButton editButton;
    /**
     * Shown instead of the scroll pane when the registered list is empty; updateSelectionPanel
     * switches between the two.
     */
    private JLabel noRegisteredFileLabel;
    
    private JScrollPane scPane;
    
    /**
     * One shared listener attached to every registered-file checkbox so that toggling one
     * revalidates the form. Keeping a single instance lets it be removed and re-added around a
     * rebuild.
     */
    private ActionListener checkBoxActionListener;
    
    private JCheckBox specifyDirectlyCheckBox;
    
    /**
     * Its files are counted and returned only while specifyDirectlyCheckBox is selected; otherwise
     * they are ignored even if present.
     */
    private MultiFileSelectionPanel directFileSelectionPanel;
    
    /**
     * 追加スキーマを選択するパネルを生成します。
     */
    public AdditionalFileSelectionPanel() {
        super();
        this.setLayout(new BorderLayout());
        
        this.selectionPanel = new RegisteredSystemIdSelectionPanel();
        
        /* editPanelを生成 */
        
        noRegisteredFileLabel = new JLabel(MessageCreator.createMessage("integratedview.labelNoRegisteredFile"));
        
        JPanel listPanel = new JPanel(new BorderLayout());
        
        listPanel.add(noRegisteredFileLabel, BorderLayout.NORTH);
        
        scPane = new JScrollPane(selectionPanel);
        
        listPanel.setPreferredSize(new Dimension(500, 200));
        
        listPanel.add(scPane);
        
        JPanel editPanel = new JPanel(new BorderLayout());
        listPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("integratedview.labelRegisteredFiles")));
        editPanel.add(listPanel, BorderLayout.NORTH);
        
        editButton = new JButton(MessageCreator.createMessage("integratedview.labelEditRegisteredFiles"));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent eve) {
                editRegisteredSystemId();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(editButton);
        editPanel.add(buttonPanel, BorderLayout.CENTER);
        
        add(editPanel, BorderLayout.NORTH);
        
        
        /* 直接ファイル指定用のフィールドを初期化 */
        checkBoxActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent eve) {
                validateForms();
            }
        };
        
        specifyDirectlyCheckBox = new JCheckBox(MessageCreator.createMessage("integratedview.labelSpecifyFilesDirectly"), false);
        specifyDirectlyCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent eve) {
                specifyDirectlyCheckBoxChanged();
            }
        });
        
        JPanel checkBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        checkBoxPanel.add(specifyDirectlyCheckBox);
        
        JPanel selectionButtonPanel = new JPanel(new BorderLayout());
        selectionButtonPanel.add(checkBoxPanel, BorderLayout.NORTH);
        
        directFileSelectionPanel = new MultiFileSelectionPanel(5);
        directFileSelectionPanel.addChoosableFileFilter(new LoadAdditionalFileEditorCore.SchemaOrLinkbaseFileFilter());
        directFileSelectionPanel.setBorder(BorderFactory.createTitledBorder(MessageCreator.createMessage("integratedview.labelFilesToBeLoaded")));
        selectionButtonPanel.add(directFileSelectionPanel, BorderLayout.CENTER);
        
        // Hidden at start to match the unticked checkbox.
        directFileSelectionPanel.setVisible(false);
        
        editPanel.add(selectionButtonPanel, BorderLayout.SOUTH);
        
        this.addFormComponent(specifyDirectlyCheckBox);
        this.addFormComponent(directFileSelectionPanel);
    }
    
    /**
     * 検索対象のInstanceを取得します。
     * 
     * @return 検索対象のインスタンス
     */
    public abstract Instance getInstance();
    
    /**
     * このパネルが使用するRegisteredSystemIdListを返します。
     */
    public abstract RegisteredSystemIdList getSystemIds();
    
    /**
     * 編集後のRegisteredSystemIdListを設定します。
     * 
     * @param systemIdList このパネルが使用しているRegisteredSystemIdList
     */
    public abstract void setSystemIds(RegisteredSystemIdList systemIdList);
    
    /**
     * 直接ファイルを指定するチェックボックスが変更された場合の処理です。
     */
    protected void specifyDirectlyCheckBoxChanged() {
        // Shows or hides the direct file list, lays the panel out again, and refits an enclosing
        // JDialog to the new content height while keeping the width the user gave it.
        this.directFileSelectionPanel.setVisible(specifyDirectlyCheckBox.isSelected());
        
        this.invalidate();
        this.validate();
        
        // Null when the panel is not yet in a window; instanceof is then false and no resize
        // happens.
        Window parent = (Window)SwingUtilities.getAncestorOfClass(Window.class, this);
        
        if (parent instanceof JDialog) {
            int width = parent.getWidth();
            
            parent.pack();
            
            // Restores the old width after pack, so only the height changes. For example, a dialog
            // 650 wide stays 650 wide.
            parent.setSize(width, parent.getHeight());
            
            parent.validate();
        }
    }
    
    /**
     * RegisteredSystemIdListを編集するための編集画面を表示します。
     */
    protected void editRegisteredSystemId() {
        Frame ancestor = SwingUtils.getFrameAncestor(this);
        
        RegisteredSystemIdListEditPanel editPanel = new RegisteredSystemIdListEditPanel(ancestor, MessageCreator.createMessage("label.fileOrURL"), 1, new LoadAdditionalFileEditorCore.SchemaOrLinkbaseFileFilter());
        
        // The dialog edits a copy, so Cancel leaves the subclass's list unchanged.
        RegisteredSystemIdList clone = new RegisteredSystemIdList(getSystemIds());
        
        editPanel.setRegisteredSystemIdList(clone);
        
        OKCancelDialog dialog = new OKCancelDialog(ancestor, editButton.getText(), editPanel);
        dialog.setResizable(true);
        dialog.setSize(650, 350);
        
        SwingUtils.centeringComponent(SwingUtilities.getRoot(this), dialog);
        
        dialog.setVisible(true);
        dialog.dispose();
        
        // Only an accepted dialog hands the copy to setSystemIds and rebuilds the list.
        if (!dialog.isAccepted()) {
            return;
        }
        
        setSystemIds(clone);
        
        // Rebuilding also clears any directly chosen files and unticks the direct checkbox.
        updateSelectionPanel();
    }
    
    public void updateSelectionPanel() {
        Instance instance = getInstance();
        RegisteredSystemIdList systemIdList = getSystemIds();
        // checkBoxの初期化時にactionListenerが呼ばれないように除去する
        JCheckBox[] checkBoxArray = selectionPanel.getCheckBoxes();
        // The listener is taken off before the list is rebuilt so that setting up the checkboxes
        // does not run validateForms in the middle of the rebuild.
        for (int i = 0; i < checkBoxArray.length; i++) {
            checkBoxArray[i].removeActionListener(checkBoxActionListener);
        }
        // 既に読み込まれているドキュメントのシステムIDを収集する
        
        XBRLDocumentList docs = XWandUtils.getAllDocuments(instance.getTaxonomySet());
        
        // Holds the unescaped system ID of each document already loaded; the set drops duplicates.
        // It is passed with the registered list to the selection panel.
        Set systemIds = new HashSet();
        
        int len = docs.size();
        for (int i = 0; i < len; i++) {
            systemIds.add(URIUtils.getUnescapedSystemId(docs.get(i).getSystemId()));
        }
        
        selectionPanel.setRegisteredSystemIdList(systemIdList, systemIds);
        
        // RegisteredSystemIdListの要素数を元にLabelとPanelの可視範囲を変更する
        noRegisteredFileLabel.setVisible(systemIdList.size() == 0);
        scPane.setVisible(systemIdList.size() > 0);
        
        // checkBoxにactionListenerを復元
        checkBoxArray = selectionPanel.getCheckBoxes();
        // The checkbox array is fetched again because the rebuild may have created new checkboxes,
        // and the shared listener must be on the current ones.
        for (int i = 0; i < checkBoxArray.length; i++) {
            checkBoxArray[i].addActionListener(checkBoxActionListener);
        }
        
        // Resets the direct part (untick, hide and refit, empty file list) before validating, so a
        // rebuilt panel starts with only registered checkboxes counting.
        this.specifyDirectlyCheckBox.setSelected(false);
        this.specifyDirectlyCheckBoxChanged();
        this.directFileSelectionPanel.setSelectedFiles(new String[0]);
        
        validateForms();
    }
    
    /**
     * 選択状態のRegisteredSystemIdを返します。
     * @return 選択状態のRegisteredSystemId
     */
    public RegisteredSystemId[] getSelectedSystemIds() {
        // With the direct checkbox off, the registered selection is returned as-is. Otherwise
        // direct files are appended after it. For example, 2 checked entries and 3 files give 5
        // entries, the checked ones first.
        RegisteredSystemId[] selectedArray = selectionPanel.getSelectedRegisteredSystemIds();
        
        if (!this.specifyDirectlyCheckBox.isSelected()) {
            return selectedArray;
        }
        
        List list = new ArrayList();
        
        /* checkBoxで選択されたアイテムを追加 */
        for (int i = 0; i < selectedArray.length; i++) {
            list.add(selectedArray[i]);
        }
        
        /* FileSelectionPanelで選択されたアイテムを追加 */
        String[] filenames = this.directFileSelectionPanel.getSelectedFiles();
        for (int i = 0; i < filenames.length; i++) {
            String filename = filenames[i];
            // Direct files become entries whose second field is null.
            list.add(new RegisteredSystemId(filename, null));
        }
        
        return (RegisteredSystemId[])list.toArray(new RegisteredSystemId[list.size()]);
    }
    
    public void validateForms() {
        // Counts selections the same way as getSelectedSystemIds. For example, nothing checked
        // plus one direct file with the box ticked gives size 1 and is valid, while the same file
        // with the box unticked gives 0.
        int size = this.selectionPanel.getSelectedRegisteredSystemIds().length;
        
        if (this.specifyDirectlyCheckBox.isSelected()) {
            size += this.directFileSelectionPanel.getSelectedFiles().length;
        }
        
        if (size == 0) {
            // With nothing selected, a failure result is sent with code 0 and the no-file-selected
            // message, and notifyValid is skipped.
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("integratedview.errNoFileSelected")));
            return;
        }
        
        notifyValid();
    }
    
}
