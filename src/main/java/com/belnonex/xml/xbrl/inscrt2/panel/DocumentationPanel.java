/*
 * Shows one label text of an element declaration in a read-only, wrapping text area, chosen
 * through two combo boxes: a link role, and a label role paired with a language. setTaxonomySet
 * clears the element and refills both combos from the taxonomy set through updateLabel, which must
 * run only after a taxonomy set is stored. setElementDecl and every combo action call
 * updateTextArea, which configures the EditorView with the chosen role and language and asks it
 * for the label. labelInfoList is kept parallel to the label-role combo, so a combo index finds
 * its RoleAndLanguage.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.general.URIComboBox;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Documentation panel.
 * 
 */
public class DocumentationPanel extends JPanel {
    
    private TaxonomySet taxonomySet;
    private EditorView editorView;
    private ElementDecl elementDecl;
    
    /**
     * Supplies the link roles listed in the link-role combo.
     */
    private RoleExtractor extractor;
    
    private JComboBox linkRoleComboBox, labelRoleComboBox;
    private JTextArea textArea;
    
    /**
     * One-element list reused on each update to pass the single chosen label role to the
     * EditorView.
     */
    private List labelRoleList = new ArrayList(1);
    
    /**
     * Entry i matches item i of labelRoleComboBox; it is null until updateLabel first runs.
     */
    private List labelInfoList;
    
    public DocumentationPanel() {
        JPanel headerContainer = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        
        linkRoleComboBox = new URIComboBox();
        linkRoleComboBox.setPreferredSize(new Dimension(200, 20));
        
        // This fires on programmatic selection changes too, such as those made while updateLabel
        // refills the combo.
        linkRoleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateTextArea();
            }
        });

        JPanel panel1 = new JPanel(new BorderLayout());
        JLabel linkRoleLabel = new JLabel(MessageCreator.createMessage("inscrt.labelLinkRole"));
        panel1.add(linkRoleLabel, BorderLayout.WEST);
        panel1.add(linkRoleComboBox);

        labelRoleComboBox = new URIComboBox();
        labelRoleComboBox.setPreferredSize(new Dimension(200, 20));
        
        labelRoleComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateTextArea();
            }
        });

        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(
            new JLabel(MessageCreator.createMessage("inscrt.labelLabelRole"))
                ,BorderLayout.WEST);
        panel2.add(labelRoleComboBox);

        headerContainer.add(panel1);
        headerContainer.add(panel2);

        SingleScrollPane northPane = new SingleScrollPane(headerContainer);
        
        textArea = new JTextArea();
        // The text area uses the label font so the label text matches the surrounding controls.
        textArea.setFont(linkRoleLabel.getFont());

        textArea.setLineWrap(true);
        textArea.setEditable(false);
        
        JScrollPane sp = new JScrollPane(textArea);
        sp.setPreferredSize(new Dimension(400, 40));
        
        sp.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
        );

        sp.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
        );
        
        setLayout(new BorderLayout());
        add(northPane, BorderLayout.NORTH);
        add(sp, BorderLayout.CENTER);

        extractor = new RoleExtractor();
        editorView = new EditorView();
        editorView.setElementDeclView((short) 4);
    }
    
    public ElementDecl getElementDecl() {
        return elementDecl;
    }
    
    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    public void setElementDecl(ElementDecl decl) {
        this.elementDecl = decl;
        updateTextArea();
    }
    
    /**
     * The text is cleared first, so each early return below leaves the area empty.
     */
    private void updateTextArea() {
        textArea.setText("");
        
        if (elementDecl == null) {
            return;
        }
        
        String linkRole = (String)this.linkRoleComboBox.getSelectedItem();
        
        if (linkRole == null) {
            return;
        }
        
        // The index, not the item, is used because the item is only a display string;
        // labelInfoList holds the matching role and language.
        int index = this.labelRoleComboBox.getSelectedIndex();

        if (index == -1) {
            return;
        }
        
        // obtains role and language from the item list.
        RoleAndLanguage info = (RoleAndLanguage)labelInfoList.get(index);
        
        editorView.setXLinkRole(linkRole);
        
        labelRoleList.clear();
        labelRoleList.add(info.getRole());
        
        editorView.setLabelRoleList(labelRoleList);
        editorView.setLanguage(info.getLanguage());
        
        String hintStr;
        
        // When the element has no label for the chosen role, the area stays empty instead of
        // showing other text.
        if (editorView.hasLabel(elementDecl, info.getRole())) {
            hintStr = editorView.getLabelString(elementDecl);
        } else {
            hintStr = "";
        }

        textArea.setText(hintStr);

        // Moving the caret to the start scrolls long labels back to the top.
        textArea.setCaretPosition(0);
    }
    
    /**
     * Estimates rows as the newline count plus length divided by the area's column count, plus 5;
     * e.g. with 20 columns, a 45-character string with two newlines gives 2 + 2 + 5 = 9.
     */
    private int getRowSize(String str) {
        int count = 0;
        int len = str.length();

        for (int i = 0; i < len; ++i) {
            if (str.charAt(i) == '\n') {
                count += 1;
            }
        }
        
        return count + (str.length() / textArea.getColumns() + 5);
    }
    
    public void setTaxonomySet(TaxonomySet tset) {
        this.taxonomySet = tset;
        // The element is cleared before the combos are refilled, so the action events fired
        // meanwhile find no element and leave the text empty.
        this.elementDecl = null;
        
        updateLabel();

        // Selecting the first entries fires the listeners, but with no element set the text area
        // stays empty until setElementDecl.
        if (this.linkRoleComboBox.getItemCount() > 0) {
            linkRoleComboBox.setSelectedIndex(0);
        }
        
        if (this.labelRoleComboBox.getItemCount() > 0) {
            this.labelRoleComboBox.setSelectedIndex(0);
        }
    }
    
    /**
     * Rebuilds both combos from the stored taxonomy set and then restores the previous selections;
     * a selection whose entry no longer exists is not restored.
     */
    public void updateLabel() {
        Object linkRole = linkRoleComboBox.getSelectedItem();
        Object labelRole = labelRoleComboBox.getSelectedItem();
        
        extractor.loadXLinkRoles(taxonomySet, (short) 4);
        List xlinkRoleList = extractor.getXLinkRoles((short) 4);
        
        // Link-role items are replaced before labelInfoList is reset, so any event fired here
        // still finds the old list matching the old label-role items.
        linkRoleComboBox.removeAllItems();
        
        int len = xlinkRoleList.size();
        for (int i = 0; i < len; ++i) {
            linkRoleComboBox.addItem(xlinkRoleList.get(i));
        }
        
        labelRoleComboBox.removeAllItems();
        labelInfoList = new ArrayList();
        
        // get role URIs from the label link.
        LabelLink link = taxonomySet.getLabelLink();

        // get label roles.
        AnchorList anchorList = link.getAnchors();

        // Walks each anchor, each of its label resources and each link between them, pairing the
        // destination locator's role with the label's language; e.g. two English labels both with
        // role R give one entry shown as "R (en)".
        int anchorLen = anchorList.size();
        for (int i = 0; i < anchorLen; ++i) {
            Anchor anchor = anchorList.get(i);
            
            ResourceList list = link.getResources(anchor);
            
            int rLen = list.size();
            
            for (int j = 0; j < rLen; ++j) {
                // Resources of the label link are cast to Label, so any other resource type would
                // throw ClassCastException.
                Label label = (Label)list.get(j);
                
                String language = label.getLanguage();

                LinkInformationList infoList =
                    link.getLinkInformationList(anchor, label);

                int len2 = infoList.size();
                
                for (int k = 0; k < len2; ++k) {
                    LinkInformation info = infoList.get(k);
                    
                    String roleURI = info.getDestLocator().getRole();
                    
                    RoleAndLanguage infoArg = new RoleAndLanguage(roleURI, language);
                    // Duplicates are found with contains, so they depend on how RoleAndLanguage
                    // defines equality.
                    if (!labelInfoList.contains(infoArg)) {
                        // The info is added before the combo item because adding the first item
                        // selects it and fires the listener, which looks up labelInfoList by that
                        // index.
                        labelInfoList.add(infoArg);
                        labelRoleComboBox.addItem(
                            infoArg.getRole() + " ("+ infoArg.getLanguage() + ")"
                        );
                    }
                }
            }
        }
        
        if (linkRole != null) {
            linkRoleComboBox.setSelectedItem(linkRole);
        }
        
        // The stored label role is the display string, so it is restored only if an identical
        // "role (language)" entry was rebuilt.
        if (labelRole != null) {
            labelRoleComboBox.setSelectedItem(labelRole);
        }
    }

}
