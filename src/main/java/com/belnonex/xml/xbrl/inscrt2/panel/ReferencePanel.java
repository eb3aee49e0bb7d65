/*
 * Shows an element's references in a ReferenceTable, filtered by a chosen link role and a chosen
 * reference role and language. setTaxonomySet hands the taxonomy to the table, fills both combo
 * boxes through updateReference and selects their first entries. setElementDecl then points the
 * table at an element. Element changes and combo changes all go through updateTableSelection,
 * which gives the table the element, the selected link role, and the role and language stored in
 * refInfoList at the reference combo's selected index.
 */
package com.belnonex.xml.xbrl.inscrt2.panel;

import com.belnonex.xml.xbrl.inscrt2.table.ReferenceTable;
import com.belnonex.xml.xbrl.swing.general.SingleScrollPane;
import com.belnonex.xml.xbrl.swing.general.URIComboBox;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.RoleExtractor;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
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

public class ReferencePanel extends JPanel {
  
  private TaxonomySet taxonomySet;

  private ElementDecl elementDecl;

  private RoleExtractor extractor;

  private JComboBox linkRoleComboBox;

  private JComboBox refRoleComboBox;

  private ReferenceTable table;

  /**
   * Parallel to the items of refRoleComboBox: entry i is the role and language behind combo item
   * i, with each distinct pair appearing once.
   */
  private List refInfoList;
  
  public ReferencePanel() {
    setLayout(new BorderLayout());
    
    JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    
    linkRoleComboBox = new URIComboBox();
    linkRoleComboBox.setPreferredSize(new Dimension(200, 20));
    // Also runs when the selection is changed from code, as in setTaxonomySet and updateReference.
    linkRoleComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateTableSelection();
      }
    });

    JPanel linkRolePanel = new JPanel(new BorderLayout());
    linkRolePanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelLinkRole")
                                 + ":"), BorderLayout.WEST);
    linkRolePanel.add(linkRoleComboBox);
    
    refRoleComboBox = new URIComboBox();
    refRoleComboBox.setPreferredSize(new Dimension(200, 20));
    refRoleComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateTableSelection();
      }
    });
      
    JPanel refRolePanel = new JPanel(new BorderLayout());
    refRolePanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelReferenceRole")
        + ":"), BorderLayout.WEST);
    refRolePanel.add(refRoleComboBox);
    
    northPanel.add(linkRolePanel);
    northPanel.add(refRolePanel);
    
    SingleScrollPane singleScrollPane = new SingleScrollPane(northPanel);
    
    table = new ReferenceTable();
    
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setPreferredSize(new Dimension(300, 60));
    add(singleScrollPane, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    
    // A single extractor is reused for every updateReference call.
    extractor = new RoleExtractor();
  }
  
  public ElementDecl getElementDecl() {
    return elementDecl;
  }
  
  public TaxonomySet getTaxonomySet() {
    return taxonomySet;
  }

  public void setElementDecl(ElementDecl elementDecl) {
    this.elementDecl = elementDecl;
    updateTableSelection();
  }
  
  /**
   * The table is given the element first, even when it is null, so it always follows the current
   * element. The early returns leave the table's previous role settings in place.
   */
  private void updateTableSelection() {
    table.setElementDecl(elementDecl);
    
    if (elementDecl == null)
      return;
      
    String linkRole = (String) linkRoleComboBox.getSelectedItem();
    if (linkRole == null)
      return;
    // The index is used rather than the item text because the text may carry a language suffix,
    // such as "role (en)", while refInfoList keeps role and language apart.
    int selectedIndex = refRoleComboBox.getSelectedIndex();
    if (selectedIndex < 0)
      return;

    RoleAndLanguage refInfo = (RoleAndLanguage) refInfoList.get(selectedIndex);
    String refRole = refInfo.getRole();
    String lang = refInfo.getLanguage();
    table.setRoleAndLanguage(linkRole, refRole, lang);
  }
  
  /**
   * The element is cleared so nothing from the old taxonomy stays selected. updateReference must
   * run before the first entries are selected so that the combos hold the new taxonomy's roles.
   */
  public void setTaxonomySet(TaxonomySet taxonomySet) {
    this.taxonomySet = taxonomySet;
    table.setTaxonomySet(taxonomySet);
    elementDecl = null;
    updateReference();

    if (linkRoleComboBox.getItemCount() > 0)
      linkRoleComboBox.setSelectedIndex(0);
    
    if (refRoleComboBox.getItemCount() > 0)
      refRoleComboBox.setSelectedIndex(0);
    
    updateTableSelection();
  }

  /**
   * Saves the current selections, rebuilds both combo boxes from taxonomySet, then tries to
   * restore the selections.
   */
  public void updateReference() {
    Object selectedLinkRole = linkRoleComboBox.getSelectedItem();
    Object selectedRefRole = refRoleComboBox.getSelectedItem();
    
    // The same type code is passed to load and get, so the list read back is the one just loaded.
    extractor.loadXLinkRoles(taxonomySet, (short) 5);
    List linkRoleList = extractor.getXLinkRoles((short) 5);
    linkRoleComboBox.removeAllItems();
    int linkRoleCount = linkRoleList.size();
    for (int i = 0; i < linkRoleCount; i++)
      linkRoleComboBox.addItem(linkRoleList.get(i));
    

    refRoleComboBox.removeAllItems();
    refInfoList = new ArrayList();
    ReferenceLink referenceLinkbase = taxonomySet.getReferenceLink();
    AnchorList anchorList = referenceLinkbase.getAnchors();
    int anchorCount = anchorList.size();
    // Walks anchors, then their reference resources, then each link's information. It collects the
    // destination locator's role together with the reference's language, and contains relies on
    // RoleAndLanguage equality to skip repeats.
    for (int i = 0; i < anchorCount; i ++) {
      Anchor anchor = anchorList.get(i);
      ResourceList referenceList = referenceLinkbase.getResources(anchor);
      int referenceCount = referenceList.size();
      for (int j = 0; j < referenceCount; j++) {
        Reference reference = (Reference) referenceList.get(j);
        String language = reference.getLanguage();
        LinkInformationList informationList = referenceLinkbase.getLinkInformationList(anchor, reference);
        int informationCount = informationList.size();
        for (int k = 0; k < informationCount; k ++) {
          LinkInformation information = informationList.get(k);
          RoleAndLanguage refInfo = new RoleAndLanguage(information.getDestLocator().getRole(), language);
          if (!refInfoList.contains(refInfo)) {
            refInfoList.add(refInfo);
            if (refInfo.getLanguage() == null) {
              refRoleComboBox.addItem(refInfo.getRole());
            } else {
              refRoleComboBox.addItem(refInfo.getRole()
                                      + " ("
                                      + refInfo.getLanguage() + ")");
            }
          }
        }
      }
    }
    
    // Selections are restored by value, so an earlier choice survives the rebuild when an equal
    // item is listed again.
    if (selectedLinkRole != null)
      linkRoleComboBox.setSelectedItem(selectedLinkRole);

    if (selectedRefRole != null)
      refRoleComboBox.setSelectedItem(selectedRefRole);
  }
  
  public ReferenceTable getTable() {
    return table;
  }  
}
