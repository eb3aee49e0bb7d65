/*
 * Shows the references of one taxonomy element, filtered by a link role and by a reference role
 * paired with a language. setTaxonomySet fills both combo boxes through updateReference, then
 * selects their first entries. setElementDecl and any combo change call updateTableSelection,
 * which pushes the element and the current choices into the ReferenceTable. refInfoList is kept
 * index-for-index with refRoleComboBox, so a combo index picks the matching RoleAndLanguage.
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
	private JComboBox linkRoleComboBox, refRoleComboBox;
	private ReferenceTable table;
	private List refInfoList;

	public ReferencePanel() {
		setLayout(new BorderLayout());
		
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		linkRoleComboBox = new URIComboBox();
		linkRoleComboBox.setPreferredSize(new Dimension(200, 20));
		// Refilling the combos in updateReference can change their selection and so run these
		// listeners mid-refill.
		linkRoleComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTableSelection();
			}
		});
		
		JPanel linkRolePanel = new JPanel(new BorderLayout());
		linkRolePanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelLinkRole") + ":"), BorderLayout.WEST);
		linkRolePanel.add(linkRoleComboBox);
		
		refRoleComboBox = new URIComboBox();
		refRoleComboBox.setPreferredSize(new Dimension(200, 20));
		refRoleComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTableSelection();
			}
		});
		
		JPanel refRolePanel = new JPanel(new BorderLayout());
		refRolePanel.add(new JLabel(MessageCreator.createMessage("inscrt.labelReferenceRole") + ":"), BorderLayout.WEST);
		refRolePanel.add(refRoleComboBox);
		
		topPanel.add(linkRolePanel);
		topPanel.add(refRolePanel);
		
		SingleScrollPane ssp = new SingleScrollPane(topPanel);
		
		table = new ReferenceTable();
		JScrollPane sp = new JScrollPane(table);
		sp.setPreferredSize(new Dimension(300, 60));
		
		add(ssp, BorderLayout.NORTH);
		add(sp, BorderLayout.CENTER);
		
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
	 * The element is always passed to the table first, even when null. Role filters are applied
	 * only when an element, a link role and a reference role index are all present; otherwise it
	 * returns early.
	 */
	private void updateTableSelection() {
		table.setElementDecl(elementDecl);
		if (elementDecl == null)
			return;
		
		String linkRole = (String)linkRoleComboBox.getSelectedItem();
		if (linkRole == null)
			return;
		
		int selRefRoleIdx = refRoleComboBox.getSelectedIndex();
		if (selRefRoleIdx < 0)
			return;
		
		// The combo index is used directly on refInfoList, which relies on both being filled in
		// the same order in updateReference.
		RoleAndLanguage curRefRoleAndLang = (RoleAndLanguage)refInfoList.get(selRefRoleIdx);
		table.setRoleAndLanguage(linkRole, curRefRoleAndLang.getRole(), curRefRoleAndLang.getLanguage());
	}
	
	/**
	 * elementDecl is cleared before the combos are refilled, so listener calls fired during the
	 * refill return early instead of using roles from the old taxonomy.
	 */
	public void setTaxonomySet(TaxonomySet taxonomySet) {
		this.taxonomySet = taxonomySet;
		table.setTaxonomySet(this.taxonomySet);
		elementDecl = null;
		updateReference();
		if (linkRoleComboBox.getItemCount() > 0)
			linkRoleComboBox.setSelectedIndex(0);
		if (refRoleComboBox.getItemCount() > 0)
			refRoleComboBox.setSelectedIndex(0);
		updateTableSelection();
	}
	
	/**
	 * Needs taxonomySet to be set, since it reads the reference link from it. Saves the current
	 * selections, rebuilds the link-role list from the extractor, and rebuilds the reference-role
	 * list from the reference link. It then reselects the old items by value.
	 */
	public void updateReference() {
		
		Object selectedLinkRole = linkRoleComboBox.getSelectedItem();
		Object selectedRefRole = refRoleComboBox.getSelectedItem();
		
		extractor.loadXLinkRoles(taxonomySet, (short) 5);
		List roleList = extractor.getXLinkRoles((short) 5);
		
		linkRoleComboBox.removeAllItems();
		int i, n = roleList.size();
		for (i = 0; i < n; ++i) {
			linkRoleComboBox.addItem(roleList.get(i));
		}
		
		refRoleComboBox.removeAllItems();
		// A fresh list is built so its indexes start again at 0 alongside the emptied combo box.
		refInfoList = new ArrayList();
		
		ReferenceLink refLink = taxonomySet.getReferenceLink();
		AnchorList anchorList = refLink.getAnchors();
		n = anchorList.size();
		// Walks every anchor, every reference resource of that anchor, and every link between
		// them. Each one yields the destination locator's role paired with the reference's
		// language.
		for (i = 0; i < n; ++i) {
			Anchor anchor = anchorList.get(i);
			ResourceList resList = refLink.getResources(anchor);
			int j, m = resList.size();
			for (j = 0; j < m; ++j) {
				Reference ref = (Reference)resList.get(j);
				String language = ref.getLanguage();
				LinkInformationList linkInfoList = refLink.getLinkInformationList(anchor, ref);
				int k, p = linkInfoList.size();
				for (k = 0; k < p; ++k) {
					LinkInformation linkInfo = linkInfoList.get(k);
					RoleAndLanguage rl = new RoleAndLanguage(linkInfo.getDestLocator().getRole(),
							language);
					// Duplicates are detected with RoleAndLanguage.equals. The pair is added to
					// refInfoList before the combo item, so a listener fired by addItem already
					// finds a valid entry. A role R with language "en" is shown as "R (en)", and
					// with no language as plain "R".
					if (!refInfoList.contains(rl)) {
						refInfoList.add(rl);
						if (rl.getLanguage() == null)
							refRoleComboBox.addItem(rl.getRole());
						else
							refRoleComboBox.addItem(rl.getRole() + " (" + rl.getLanguage() + ")");
					}
				}
			}
		}
		
		if (selectedLinkRole != null)
			linkRoleComboBox.setSelectedItem(selectedLinkRole);
		if (selectedRefRole != null)
			refRoleComboBox.setSelectedItem(selectedRefRole);
	}
	
	public ReferenceTable getTable() {
		return table;
	}
}
