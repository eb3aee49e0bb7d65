/*
 * Shows a bordered two-row form, a folder chooser above a base URI text field, and reports whether
 * both hold usable values. Each edit to the folder text runs updateBaseURI. Once a URI map has
 * been given, that method finds the first map entry whose local id is a prefix of the folder's
 * escaped absolute URI and overwrites the base URI with the matching remote location.
 * getValidationResult checks the folder first and the base URI after it, and lets
 * FormValidationEventSupport choose which message wins. Folder edits made before setURIMap is
 * called never fill the base URI.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.swing.cutpaste.TextCutAndPasteSupport;
import com.belnonex.xml.xbrl.swing.file.FileSelectionPanel;
import com.belnonex.xml.xbrl.swing.file.JFileField;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;
import com.belnonex.xml.xbrl.versioning.processor.util.DTSUpdaterConstants;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * 基準フォルダを選択するパネル
 */
public class BaseFolderSelectionPanel extends FormValidationPanel
    implements DTSUpdaterConstants
{
    private FileSelectionPanel m_folderPanel;
    private JFileField m_baseURIField;
    /**
     * Stays null until setURIMap is called, and while it is null, folder edits leave the base URI
     * field as it is.
     */
    private URIMap m_uriMap;
    
    /**
     * Registers both resource bundles once per class load, before any instance exists, because the
     * constructor and the validation methods look up every label and message through
     * MessageCreator.
     */
    static
    {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME,
            DTSUpdaterResourceKeys.class.getClassLoader());
    }
    
    public BaseFolderSelectionPanel()
    {
        // ロケールに応じたラベルを表示
        
        JLabel folderLabel = new JLabel(
            MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.folder")
                + ": ");
        JLabel baseURILabel = new JLabel(
            MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.label.baseURI")
                + ": ");
        m_folderPanel = new FileSelectionPanel(true,
            MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.sampleFolder"));
        m_baseURIField = new JFileField(50);
        m_baseURIField.setHint(MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.sampleURI"));
        
        // Both labels are passed in one call so their preferred sizes are arranged as a group
        // before the rows are built.
        SwingUtils.arrangePreferredSize(new JComponent[]{folderLabel, baseURILabel});
        
        m_folderPanel.setFileSelectionType(FileSelectionPanel.FILE_SELECTION_TYPE_FOLDER);
        JPanel fieldPanel = new JPanel();
        fieldPanel.add(m_baseURIField);
        // The field sits in a default FlowLayout panel placed WEST in a BorderLayout, so it keeps
        // its 50-column preferred width instead of stretching across the row.
        JPanel baseURIFieldPanel = new JPanel(new BorderLayout());
        baseURIFieldPanel.add(fieldPanel, BorderLayout.WEST);
        
        // パネルを配置
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        JPanel folderRow = new JPanel(new BorderLayout());
        folderRow.add(folderLabel, BorderLayout.WEST);
        folderRow.add(m_folderPanel, BorderLayout.CENTER);
        JPanel baseURIRow = new JPanel(new BorderLayout());
        baseURIRow.add(baseURILabel, BorderLayout.WEST);
        baseURIRow.add(baseURIFieldPanel, BorderLayout.CENTER);
        contentPanel.add(folderRow);
        contentPanel.add(baseURIRow);
        setLayout(new BorderLayout());
        // Placed NORTH so the stacked rows keep their preferred height when the panel is taller.
        add(contentPanel, BorderLayout.NORTH);
        setBorder(BorderFactory.createEtchedBorder());
        
        // カット&ペースト対応
        new TextCutAndPasteSupport(m_baseURIField);
        
        // 入力チェック
        addFormComponent(this);
        validateForms();
        
        // リスナ登録
        m_folderPanel.getFileField().getDocument().addDocumentListener(
            new DocumentListener()
            {
                public void removeUpdate(DocumentEvent e)
                {
                    updateBaseURI();
                }
                
                public void insertUpdate(DocumentEvent e)
                {
                    updateBaseURI();
                }
                
                public void changedUpdate(DocumentEvent e)
                {
                    updateBaseURI();
                }
            });
    }
    
    /**
     * Only stores the map and does not recompute the base URI for a folder that is already
     * entered. The next folder edit is the first to use it.
     */
    public void setURIMap(URIMap uriMap)
    {
        m_uriMap = uriMap;
    }
    
    public void clear()
    {
        m_baseURIField.setText("");
        m_folderPanel.clear();
    }
    
    public String getFileString()
    {
        return m_folderPanel.getFileString();
    }
    
    public void setFileString(String fileString)
    {
        m_folderPanel.setFileString(fileString);
        repaint();
    }
    
    /**
     * The text is trimmed, so a field holding only spaces reads as empty and validation reports it
     * as missing.
     */
    public String getBaseURI()
    {
        return m_baseURIField.getText().trim();
    }
    
    public void setBaseURI(String baseURI)
    {
        m_baseURIField.setText(baseURI);
        repaint();
    }
    
    public JTextComponent getFileField()
    {
        return m_folderPanel.getFileField();
    }
    
    public JTextComponent getBaseURIField()
    {
        return m_baseURIField;
    }
    
    public void setEditable(boolean b)
    {
        m_folderPanel.setEditable(b);
        m_baseURIField.setEditable(b);
    }
    
    public void setEnabled(boolean b)
    {
        m_folderPanel.setEnabled(b);
        m_baseURIField.setEnabled(b);
    }
    
    /**
     * Derives the base URI from the folder and the map. Suppose an entry has local id L and remote
     * id R, and the folder converts to L followed by sub/dir/. Then the relative part sub/dir/ is
     * resolved against R, and the result replaces whatever the user typed.
     */
    private void updateBaseURI()
    {
        if (m_uriMap != null)
        {
            String fileURI = URIUtils.toEscapedAbsoluteURIStringNE(getFileString());
            // A null or empty conversion of the folder string leaves the base URI field unchanged.
            if (fileURI != null && fileURI.length() > 0)
            {
                // Entries are scanned in map order and the first match wins, so where local ids
                // are nested, an earlier entry shadows a later one.
                int n = m_uriMap.getURIMapCount();
                for (int i = 0; i < n; i++)
                {
                    String localURI = URIUtils.toEscapedAbsoluteURIStringNE(m_uriMap.getLocalSystemId(i));
                    String remoteURI = m_uriMap.getRemoteSystemId(i);
                    // Entries whose local id does not convert, or that have no remote id, are
                    // skipped.
                    if (localURI != null && remoteURI != null)
                    {
                        // A plain string-prefix test on the escaped absolute forms, not a
                        // comparison of path segments.
                        if (fileURI.startsWith(localURI))
                        {
                            // ファイル選択後のRemoteSystemIdを推定する
                            String relativeFileURI = URIUtils.toEscapedRelativeURIStringNE(localURI, fileURI);
                            setBaseURI(URIUtils.toAbsoluteURIString(remoteURI, relativeFileURI));
                            break;
                        }
                    }
                }
            }
        }
    }
    
    public void validateForms()
    {
        notifyValidationResult(getValidationResult());
    }
    
    /**
     * An empty folder returns level 0 at once, and the base URI is not checked then. Otherwise the
     * folder panel's own result, then level 1 for a blank URI or level 0 for an invalid one, are
     * ranked 0, 2, 1, no-error. For example, a blank URI (level 1) loses to a level-0 result from
     * the folder panel.
     */
    public FormValidationEvent getValidationResult()
    {
        // フォルダーのバリデーションチェック
        String fileStr = getFileString();
        String uri = getBaseURI();
        FormValidationEvent result;
        if (StringUtils.isNullOrEmpty(fileStr))
        {
            result = new FormValidationEvent(
                this,
                0,
                MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.inputFolder"),
                m_folderPanel.getFileField());
        }
        else
        {
            FormValidationEventSupport support = new FormValidationEventSupport();
            support.addFormValidationEvent(m_folderPanel.getValidationResult());
            // URIのバリデーションチェック
            if (StringUtils.isNullOrEmpty(uri))
            {
                support.addFormValidationEvent(new FormValidationEvent(this,
                    1,
                    MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.inputUri"),
                    m_baseURIField));
            }
            else if (URIUtils.isValidURI(uri) == false)
            {
                support.addFormValidationEvent(new FormValidationEvent(this,
                    0,
                    MessageCreator.createMessage("msg.invalidSysId"),
                    m_baseURIField));
            }
            result = support.getImportantEvent();
            if (result == null)
            {
                // Reached only when none of the collected events carries level 0, 2, 1 or
                // no-error.
                result = new FormValidationEvent(this);
            }
        }
        return result;
    }
}
