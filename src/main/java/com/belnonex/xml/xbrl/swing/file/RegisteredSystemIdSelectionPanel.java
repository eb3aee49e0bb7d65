/*
 * Shows each entry of a RegisteredSystemIdList as a checkbox in a vertical column and reports
 * which ones are ticked. setRegisteredSystemIdList rebuilds all the checkboxes and a map from each
 * entry to its checkbox. The selection getters and setters look up checkboxes through that map, so
 * they work only for entries of the list last set. Labels are HTML, with the description in blue
 * above the escaped system id, and entries that are already loaded are marked and disabled.
 */
package com.belnonex.xml.xbrl.swing.file;

import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Here's the registered system id selection panel.
 */
public class RegisteredSystemIdSelectionPanel extends JPanel
{
    static
    {
        MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME, RegisteredSystemIdSelectionPanel.class.getClassLoader());
    }
    
    private RegisteredSystemIdList       systemIdList;
    private JCheckBox[]                  checkBoxes = new JCheckBox[0];
    /**
     * Maps each entry of the current list to its checkbox; cleared and refilled each time the list
     * is set.
     */
    private Map                          map = new HashMap();
    
    public RegisteredSystemIdSelectionPanel()
    {
        super();
        
        setLayout(new BorderLayout());
    }

    /**
     * @return Returns the registered system id list.
     */
    public RegisteredSystemIdList getRegisteredSystemIdList()
    {
        return systemIdList;
    }
    
    /**
     * @param systemIdList the registered system id.
     */
    public void setRegisteredSystemIdList(RegisteredSystemIdList systemIdList)
    {
        this.setRegisteredSystemIdList(systemIdList, null);
    }
    
    /**
     * @param systemIdList the registered system id.
     * @param loadedSystemIds all system ids of loaded.
     */
    public void setRegisteredSystemIdList(RegisteredSystemIdList systemIdList, Collection loadedSystemIds)
    {
        this.systemIdList = systemIdList;
        
        map.clear();
        
        Box box = Box.createVerticalBox();
        
        // The list must not be null, since its size sets the number of checkboxes.
        checkBoxes = new JCheckBox[systemIdList.size()];
        
        for(int i = 0; i < checkBoxes.length; i++)
        {
            JCheckBox checkBox = new JCheckBox();
            RegisteredSystemId rsi = systemIdList.get(i);
            
            StringBuffer sb = new StringBuffer();
            sb.append("<html>");

            // An entry whose system id is in loadedSystemIds gets a red "already loaded" prefix
            // and a disabled checkbox, so the user cannot tick it.
            if(loadedSystemIds != null && loadedSystemIds.contains(rsi.getSystemId()))
            {
                sb.append("<font color='red'>(" + MessageCreator.createMessage("swing.labelAlreadyLoaded") + ")</font> ");
                checkBox.setEnabled(false);
            }
            
            String documentation = rsi.getDescription();
            // The description line is added only when it is non-empty; the system id line always
            // follows.
            if(documentation != null && documentation.length() > 0)
            {
                sb.append("<font color='blue'>");
                sb.append(escapeHtml(rsi.getDescription()));
                sb.append("</font><br>");
            }
            
            // Text is escaped because the label is rendered as HTML, where a "<" or "&" in a path
            // would be read as markup.
            sb.append(escapeHtml(rsi.getSystemId()));
            
            sb.append("</html>");
            
            checkBox.setText(sb.toString());
            
            checkBoxes[i] = checkBox;
            map.put(rsi, checkBox);
            box.add(checkBox);
        }
        
        // Drops the old checkboxes and pins the new box to the top. revalidate and repaint make
        // the change show on a panel that is already visible.
        removeAll();
        this.add(box, BorderLayout.NORTH);
        this.invalidate();
        this.validate();
        this.revalidate();
        this.repaint();
    }
    
    /**
     * Sets the registered system id is selected.
     */
    public void setSystemIdSelected(RegisteredSystemId rsi, boolean isSelect)
    {
        // Does nothing when the entry has no checkbox in the current list.
        JCheckBox checkBox = (JCheckBox)map.get(rsi);
        if(checkBox != null)
        {
            checkBox.setSelected(isSelect);
        }
    }

    /**
     * Returns the registered system id is selected.
     */
    public boolean isSystemIdSelected(RegisteredSystemId rsi)
    {
        // Entries that are not in the current list count as unselected.
        JCheckBox checkBox = (JCheckBox)map.get(rsi);
        if(checkBox != null)
        {
            return checkBox.isSelected();
        }
        return false;
    }
    
    /**
     * Returns the selected all systemids.
     */
    public RegisteredSystemId[] getSelectedRegisteredSystemIds()
    {
        // The result follows list order and is an empty array when no list has been set.
        List list = new ArrayList();
        if(systemIdList != null)
        {
            for(int i = 0, count = systemIdList.size(); i < count; i++)
            {
                RegisteredSystemId rsi = systemIdList.get(i);
                if(isSystemIdSelected(rsi))
                {
                    list.add(rsi);
                }
            }
        }

        return (RegisteredSystemId[])list.toArray(new RegisteredSystemId[list.size()]);
    }
    
    /**
     * Returns all systemids check box.
     */
    public JCheckBox[] getCheckBoxes()
    {
        // Returns the array itself, not a copy.
        return checkBoxes;
    }
    
    //
    // Misc
    //
    private static String escapeHtml(String s)
    {
        // Only "<" and "&" are replaced; ">" and quotes stay as they are. Strings with neither
        // character are returned unchanged.
        if(s.indexOf('<') != -1 || s.indexOf('&') != -1)
        {
            StringBuffer result = new StringBuffer();
            
            // Delimiters come back as their own one-character tokens, so "a<b&c" becomes
            // "a&lt;b&amp;c".
            StringTokenizer tok = new StringTokenizer(s, "<&", true);
            
            while(tok.hasMoreTokens())
            {
                String token = tok.nextToken();
                // A one-character token may be a delimiter or an ordinary one-letter run of text,
                // which the final else branch copies as it is.
                if(token.length() == 1)
                {
                    char ch = token.charAt(0);
                    
                    if(ch == '<')
                    {
                        result.append("&lt;");
                    }
                    else if(ch == '&')
                    {
                        result.append("&amp;");
                    }
                    else
                    {
                        result.append(ch);
                    }
                }
                else
                {
                    result.append(token);
                }
            }
        
            s = (result.length() > 0) ? result.toString() : s;
        }
        
        return s;
    }
}
