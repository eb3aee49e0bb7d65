/*
 * Builds a titled Swing panel with three combo boxes for choosing a label language, a label link
 * role and a label resource role, and exposes both the current choices and the full candidate
 * lists. The constructor lays out the widgets and then calls initCandidates with null, which fills
 * the models with the built-in language list and the standard roles only. Calling initCandidates
 * again with a taxonomy set rebuilds every model and adds roles and label languages found in that
 * set without duplicates. It then restores the earlier selections, or picks defaults when there
 * were none.
 */
package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.Language;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class LabelColumnPanel extends JPanel {

    // Choice of label language
    private JComboBox langList;
    // Choice of label link role
    private JComboBox xlinkRoleList;
    // Choice of concept label role
    private JComboBox labelRoleList;

    /**
     * Outer panel that carries the bold titled border and holds the vertical box of rows.
     */
    private JPanel m_labelPanel;
    
    /**
     * Models are kept as fields so initCandidates can empty and refill them in place on every
     * refresh.
     */
    private DefaultComboBoxModel langModel;
    private DefaultComboBoxModel xlinkRoleModel;
    private DefaultComboBoxModel labelRoleModel;
    
    static {
        // Registers the resource bundle once per class load, before any instance calls
        // MessageCreator.createMessage for its title and row captions.
        MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
    }
    

    public LabelColumnPanel() {
        initComponents();
    }

    public String getLanguage() {
        // Returns null when the model is empty or nothing is selected.
        return (String)langList.getSelectedItem();
    }
    
    public String getXLinkRole() {
        return (String)xlinkRoleList.getSelectedItem();
    }

    public String getLabelRole() {
        return (String)labelRoleList.getSelectedItem();
    }

    public List getLanguageCandidates() {
        // Copies the items in display order into a new list, so changing the returned list does
        // not touch the combo box.
        List ret = new ArrayList(langList.getItemCount());
        int count = langList.getItemCount();
        for (int i = 0; i < count; i++) {
            ret.add(langList.getItemAt(i));
        }
        return ret;
    }

    public List getXLinkRoleCandidates() {
        List ret = new ArrayList(xlinkRoleList.getItemCount());
        int count = xlinkRoleList.getItemCount();
        for (int i = 0; i < count; i++) {
            ret.add(xlinkRoleList.getItemAt(i));
        }
        return ret;
    }

    public List getLabelRoleCandidates() {
        List ret = new ArrayList(labelRoleList.getItemCount());
        int count = labelRoleList.getItemCount();
        for (int i = 0; i < count; i++) {
            ret.add(labelRoleList.getItemAt(i));
        }
        return ret;
    }

    private void initComponents() {

        JLabel langLabel;
        JLabel xlinkRoleLabel;
        JLabel labelRoleLabel;
        JLabel totalLabelRoleLabel;

        // Layout
        this.setLayout(new BorderLayout());

        //////////////// Label ///////////////////////////////////
        m_labelPanel = new JPanel(new BorderLayout());
        this.add(m_labelPanel, BorderLayout.CENTER);
        // Title
        Border border = SwingUtils.createBoldTitledBorder(
                MessageCreator.createMessage("panel.title.labelColumn"));
        m_labelPanel.setBorder(border);
        
        Box labelBox = new Box(BoxLayout.Y_AXIS);
        m_labelPanel.add(labelBox);
        // Top margin
        JPanel tempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelBox.add(tempPanel);
        
        langLabel = new JLabel(MessageCreator.createMessage("swing.labelLabelLang"));
        xlinkRoleLabel = new JLabel(MessageCreator.createMessage("swing.labelLabelLinkRole"));
        labelRoleLabel = new JLabel(MessageCreator.createMessage("swing.labelLabelRole"));
        totalLabelRoleLabel = new JLabel(MessageCreator.createMessage("swing.labelTotalLabelRole"));
            
        // Model
        langModel = new DefaultComboBoxModel();
        // Combo box
        langList = new JComboBox(langModel);
        // Fix size
        Dimension dim = langList.getPreferredSize();
        // Keeps the combo box's own preferred height but fixes its width at 150 pixels.
        dim.width = 150;
        langList.setPreferredSize(dim);
        ItemSelectionComboBoxPanel langComboBoxPanel = new ItemSelectionComboBoxPanel(langList);
        // Arrange preferred size
        SwingUtils.arrangePreferredSize(new JComponent[]{
            langLabel, xlinkRoleLabel, labelRoleLabel, totalLabelRoleLabel});
        
        JPanel langPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        langPanel.add(langLabel);
        langPanel.add(langComboBoxPanel);
        // X Link Role
        xlinkRoleModel = new DefaultComboBoxModel();
        xlinkRoleList = new JComboBox(xlinkRoleModel);
        ItemSelectionComboBoxPanel xlinkRoleComboBoxPanel = new ItemSelectionComboBoxPanel(xlinkRoleList);
        JPanel xlinkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        xlinkPanel.add(xlinkRoleLabel);
        xlinkPanel.add(xlinkRoleComboBoxPanel);
        // Label Role
        labelRoleModel = new DefaultComboBoxModel();
        labelRoleList = new JComboBox(labelRoleModel);
        ItemSelectionComboBoxPanel labelRoleComboBoxPanel = new ItemSelectionComboBoxPanel(labelRoleList);
        JPanel labelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        labelPanel.add(labelRoleLabel);
        labelPanel.add(labelRoleComboBoxPanel);
        // Layout panels
        labelBox.add(langPanel);
        labelBox.add(xlinkPanel);
        labelBox.add(labelPanel);

        // Initialize
        initCandidates(null);
    }
    
    /**
     * Initializes candidates of the combo boxes.
     * 
     * @param taxonomySet Taxonomy set.
     */
    public void initCandidates(TaxonomySet taxonomySet) {
      
        // Keeps current settings
        String currentLang = (String)langList.getSelectedItem();
        // Selections are saved before the models are cleared, because removeAllElements drops the
        // current selection.
        String currentXLinkRole = (String)xlinkRoleList.getSelectedItem();
        String currentLabelRole = (String)labelRoleList.getSelectedItem();

        // Removes current elements
        langModel.removeAllElements();
        xlinkRoleModel.removeAllElements();
        labelRoleModel.removeAllElements();
        
        // Language
        for (int i = 0; i < Language.LANGUAGES.length; i++) {
            // Built-in language values go in first, in array order, so they always lead the list.
            langModel.addElement(Language.LANGUAGES[i].getValue());
        }
        
        // Roles
        String[] linkRoles = XWandUtils.getAvailableStdRoles(
                "http://www.xbrl.org/2003/linkbase",
                "labelLink");
        // Standard roles declared for the label resource element in the 2003 linkbase namespace,
        // as opposed to the labelLink element just above.
        String[] resRoles = XWandUtils.getAvailableStdRoles(
                "http://www.xbrl.org/2003/linkbase",
                "label");

        for (int i = 0; i < linkRoles.length; i++) {
            xlinkRoleModel.addElement(linkRoles[i]);
        }
        // An empty string is the first label role, so no role can be chosen. In that case
        // getLabelRole returns "" rather than null.
        labelRoleModel.addElement(""); // Optional
        for (int i = 0; i < resRoles.length; i++) {
            labelRoleModel.addElement(resRoles[i]);
        }
        
        // From taxonomy set
        if (taxonomySet != null) {
            // Roles of label link
            linkRoles = XWandUtils.getAvailableRoles(taxonomySet,
                    "http://www.xbrl.org/2003/linkbase",
                    "labelLink");
            // Role of label
            resRoles = XWandUtils.getAvailableRoles(taxonomySet,
                    "http://www.xbrl.org/2003/linkbase",
                    "label");
          
            for (int i = 0; i < linkRoles.length; i++) {
                // getIndexOf compares with equals, so a taxonomy role that is already among the
                // standard roles is skipped, and each role appears once.
                if (xlinkRoleModel.getIndexOf(linkRoles[i]) < 0) {
                    xlinkRoleModel.addElement(linkRoles[i]);
                }
            }
            for (int i = 0; i < resRoles.length; i++) {
                if (labelRoleModel.getIndexOf(resRoles[i]) < 0) {
                    labelRoleModel.addElement(resRoles[i]);
                }
            }
            
            LabelLink labelLink = taxonomySet.getLabelLink();
            // Visits every anchor of the set's label link and every resource attached to it. Each
            // resource is treated as a Label, and its language is gathered from it.
            AnchorList aList = labelLink.getAnchors();
            int alsize = aList.size();
            for (int i = 0; i < alsize; i++) {
                ResourceList rl = labelLink.getResources(aList.get(i));
                int rlsize = rl.size();
                for (int j = 0; j < rlsize; j++) {
                    Label lab = (Label)rl.get(j);
                    String lang = lab.getLanguage();
                    // Adds each language only once: if fifty labels all use "ja", the first adds
                    // it and the other forty-nine are skipped.
                    if (langModel.getIndexOf(lang) == -1) {
                        langModel.addElement(lang);
                    }
                }
            }
        }
        
        // Sets models again
        langList.setModel(langModel);
        xlinkRoleList.setModel(xlinkRoleModel);
        labelRoleList.setModel(labelRoleModel);
        
        // Restores settings
        if (currentLang != null) {
            // A previous choice wins over the defaults. For example, an earlier selection of "de"
            // stays selected after a refresh.
            langList.setSelectedItem(currentLang);
        } else {
            // From locale
            langList.setSelectedItem(Locale.getDefault().getLanguage());
        }
        if (currentXLinkRole != null) {
            xlinkRoleList.setSelectedItem(currentXLinkRole);
        } else {
            // Default label link role when nothing was selected before.
            xlinkRoleList.setSelectedItem("http://www.xbrl.org/2003/role/link");
        }
        if (currentLabelRole != null) {
            labelRoleList.setSelectedItem(currentLabelRole);
        } else {
            // Default label role when nothing was selected before. It replaces the empty first
            // entry as the initial choice.
            labelRoleList.setSelectedItem("http://www.xbrl.org/2003/role/label");
        }
    }

}
