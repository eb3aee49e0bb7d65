/*
 * Keeps a variable-length list of folder/base-URI rows in a scrollable grid, with a plus button
 * that appends a row and a minus button that drops the last one. Both buttons rebuild the grid
 * through updatePanel, which re-runs validation and then tells each registered
 * BaseFolderPanelListener that the count changed. The URI map is stored here as well, so rows
 * created later receive it. Array getters and setters work row by row over the current count.
 * Validation merges every row's own result with a check for repeated folders.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.panel.FlexibleSizeScrollPane;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.versioning.processor.res.DTSUpdaterResourceKeys;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 複数の基準フォルダを選択するパネル
 */
public class BaseFoldersSelectionPanel extends FormValidationPanel
{
    private JPanel m_fPanel;
    /**
     * After the constructor, plus and minus, its length always equals m_baseFolderCount.
     */
    private BaseFolderSelectionPanel[] m_baseFolderPanels;
    private JButton m_pButton, m_mButton;
    private List m_listenerList = new ArrayList();
    /**
     * Starts at one row, and minus never takes it below one.
     */
    private int m_baseFolderCount = 1;
    /**
     * Kept so that rows added later by plus get the same map, which may still be null.
     */
    private URIMap m_uriMap;
    
    static
    {
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(DTSUpdaterResourceKeys.RESOURCE_NAME,
            DTSUpdaterResourceKeys.class.getClassLoader());
    }
    
    public BaseFoldersSelectionPanel()
    {
        m_baseFolderPanels = new BaseFolderSelectionPanel[m_baseFolderCount];
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_baseFolderPanels[i] = new BaseFolderSelectionPanel();
        }
        m_pButton = new JButton(Icons.PLUS_ICON);
        m_mButton = new JButton(Icons.MINUS_ICON);
        m_fPanel = new JPanel(new GridLayout(m_baseFolderCount, 1));
        JPanel buttonPanel = new JPanel();
        
        // パネルを配置
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_fPanel.add(m_baseFolderPanels[i]);
        }
        buttonPanel.add(m_pButton);
        buttonPanel.add(m_mButton);
        FlexibleSizeScrollPane mostOuterPanel
            = new FlexibleSizeScrollPane(m_fPanel);
        // Rows past this height scroll instead of growing the panel.
        mostOuterPanel.setPreferredHeight(300);
        
        setLayout(new BorderLayout());
        add(mostOuterPanel, BorderLayout.NORTH);
        add(buttonPanel, BorderLayout.SOUTH);
        m_pButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                plus();
            }
        });
        m_mButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                minus();
            }
        });
        // With one row at start, this leaves minus disabled.
        updateButtons();
        
        addFormComponent(this);
        validateForms();
    }
    
    /**
     * Applies the map to the existing rows and saves it for rows that plus adds later.
     */
    public void setURIMap(URIMap uriMap)
    {
        m_uriMap = uriMap;
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_baseFolderPanels[i].setURIMap(uriMap);
        }
    }
    
    /**
     * Empties each row's fields but keeps the number of rows.
     */
    public void clear()
    {
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_baseFolderPanels[i].clear();
        }
    }
    
    /**
     * Listeners are notified in the order they were registered. Nothing checks for duplicates, so
     * a listener added twice is called twice.
     */
    public void addBaseFolderPanelListener(BaseFolderPanelListener l)
    {
        m_listenerList.add(l);
    }
    
    private void updateButtons()
    {
        m_pButton.setEnabled(true);
        m_mButton.setEnabled(m_baseFolderCount > 1);
    }
    
    /**
     * Copies the rows into an array one longer and puts a new row, given the saved map, at the old
     * count as index. For example, with 2 rows the array grows to 3, the new row goes at index 2,
     * and the count becomes 3.
     */
    private void plus()
    {
        BaseFolderSelectionPanel[] oldPanels = m_baseFolderPanels;
        m_baseFolderPanels = new BaseFolderSelectionPanel[m_baseFolderCount + 1];
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_baseFolderPanels[i] = oldPanels[i];
        }
        m_baseFolderPanels[m_baseFolderCount] = new BaseFolderSelectionPanel();
        m_baseFolderPanels[m_baseFolderCount].setURIMap(m_uriMap);
        m_baseFolderCount++;
        updatePanel();
    }
    
    /**
     * Drops the last row along with anything typed into it. The guard keeps at least one row even
     * if the method is reached while the minus button is enabled.
     */
    private void minus()
    {
        if (m_baseFolderCount > 1)
        {
            BaseFolderSelectionPanel[] oldPanels = m_baseFolderPanels;
            m_baseFolderPanels = new BaseFolderSelectionPanel[m_baseFolderCount - 1];
            for (int i = 0; i < m_baseFolderCount - 1; i++)
            {
                m_baseFolderPanels[i] = oldPanels[i];
            }
            m_baseFolderCount--;
            updatePanel();
        }
    }
    
    /**
     * The grid is rebuilt with one cell per current row and laid out again. Form registration is
     * removed before the rebuild and restored after it, and validation runs on the new set of rows
     * before listeners hear of the change.
     */
    private void updatePanel()
    {
        removeFormComponent(this);
        m_fPanel.removeAll();
        m_fPanel.setLayout(new GridLayout(m_baseFolderCount, 1));
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_fPanel.add(m_baseFolderPanels[i]);
        }
        m_fPanel.invalidate();
        validate();
        updateButtons();
        addFormComponent(this);
        validateForms();
        panelCountChanged();
    }
    
    private void panelCountChanged()
    {
        int n = m_listenerList.size();
        for (int i = 0; i < n; i++)
        {
            ((BaseFolderPanelListener)m_listenerList.get(i)).panelCountChanged();
        }
    }
    
    public String[] getFileStrings()
    {
        String[] fileStrings = new String[m_baseFolderCount];
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            fileStrings[i] = m_baseFolderPanels[i].getFileString();
        }
        return fileStrings;
    }
    
    /**
     * The row count is not changed here: extra entries are ignored, and an array shorter than the
     * current row count throws ArrayIndexOutOfBoundsException.
     */
    public void setFileStrings(String[] fileStrings)
    {
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_baseFolderPanels[i].setFileString(fileStrings[i]);
        }
        repaint();
    }
    
    public String[] getBaseURIs()
    {
        String[] baseURIs = new String[m_baseFolderCount];
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            baseURIs[i] = m_baseFolderPanels[i].getBaseURI();
        }
        return baseURIs;
    }
    
    /**
     * Same contract as setFileStrings: one entry is needed per current row.
     */
    public void setBaseURIs(String[] baseURIs)
    {
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_baseFolderPanels[i].setBaseURI(baseURIs[i]);
        }
        repaint();
    }
    
    /**
     * Affects only the current rows. Rows added later by plus start in their default state.
     */
    public void setEditable(boolean b)
    {
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_baseFolderPanels[i].setEditable(b);
        }
    }
    
    public void setEnabled(boolean b)
    {
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            m_baseFolderPanels[i].setEnabled(b);
        }
    }
    
    public void validateForms()
    {
        notifyValidationResult(getValidationResult());
    }
    
    public FormValidationEvent getValidationResult()
    {
        FormValidationEventSupport support = new FormValidationEventSupport();
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            support.addFormValidationEvent(m_baseFolderPanels[i].getValidationResult());
        }
        
        // 同じフォルダが含まれていないかチェック
        Set fileStrings = new HashSet();
        for (int i = 0; i < m_baseFolderCount; i++)
        {
            String uri = URIUtils.toEscapedAbsoluteURIStringNE(m_baseFolderPanels[i].getFileString());
            if (fileStrings.contains(uri))
            {
                support.addFormValidationEvent(new FormValidationEvent(
                    this,
                    0,
                    MessageCreator.createMessage("com.belnonex.xml.xbrl.versioning.processor.msg.sameFolder"),
                    m_baseFolderPanels[i].getFileField()));
                break;
            }
            fileStrings.add(uri);
        }
        // The same 0, 2, 1, no-error ranking decides between row errors and the duplicate error.
        FormValidationEvent result = support.getImportantEvent();
        if (result == null)
        {
            result = new FormValidationEvent(this);
        }
        return result;
    }
}
