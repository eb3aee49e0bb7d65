/*
 * Lets the user pick one XLink role from a fixed array of role strings. The roles are shown in a
 * combo box that is given the taxonomy set and editor view, and the choice is returned as a
 * string.
 */
package com.belnonex.xml.xbrl.tool.formula.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

public class TargetXLinkRoleSelectionPanel extends JPanel {
    
	private XLinkRoleComboBox xlinkRoleComboBox = new XLinkRoleComboBox();
    
    public TargetXLinkRoleSelectionPanel(
            String[] xlinkRoles,
            TaxonomySet taxonomySet,
            EditorView editorView) {
        // A fixed preferred width of 400 pixels keeps long role URIs readable.
        xlinkRoleComboBox.setPreferredSize(new Dimension(400, 20));
        xlinkRoleComboBox.setTaxonomySet(taxonomySet);
        xlinkRoleComboBox.setEditorView(editorView);
        // DefaultComboBoxModel preselects the first role when the array is not empty, so the panel
        // starts with a selection; an empty array leaves none.
        DefaultComboBoxModel model = new DefaultComboBoxModel(xlinkRoles);
        xlinkRoleComboBox.setModel(model);
        
        setLayout(new BorderLayout());
       
        JPanel pane = new JPanel(new BorderLayout());
        
        pane.add(xlinkRoleComboBox);
        
        pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(pane, BorderLayout.NORTH);
    }
    
    /**
     * 選択された XLink ロールを取得する。
     */
    public String getSelectedXLinkRole() {
        // Returns null when nothing is selected, for example after an empty role array; otherwise
        // the item is one of the given strings.
        return (String)xlinkRoleComboBox.getSelectedItem();
    }
}
