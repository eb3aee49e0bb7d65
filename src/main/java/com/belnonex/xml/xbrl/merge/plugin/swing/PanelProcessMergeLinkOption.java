/*
 * Shows two checkboxes bound to a MergeConceptOption: one for deleting merged concepts after
 * merging, and one for deleting merge relationships after merging. The constructor copies the
 * option's current flags into the checkboxes with init and then builds the layout with jbInit.
 * updateOption writes the checkbox states back into the same option object. Nothing is written
 * back automatically, so the caller must call updateOption to keep the user's choices.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.merge.component.MergeConceptOption;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The panel for select the merge option.
 */
public class PanelProcessMergeLinkOption extends JPanel{
	/**
	 * Creates the panel for the given option.
	 */
	public PanelProcessMergeLinkOption(MergeConceptOption option){
		try{
			// The option must be assigned before init, because init reads from it. A null option
			// makes init throw inside this try. jbInit is then skipped and the panel is left
			// without layout or children.
			this.option = option;
			init();
			jbInit();
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Layout of the panel itself. The titled jpCenter goes in its CENTER.
	 */
	BorderLayout borderLayout1 = new BorderLayout();
	MergeConceptOption option;

	JPanel jpCenter = new JPanel();
	JPanel jpOptions = new JPanel();
	JCheckBox jcbDeleteElementDecls = new JCheckBox();
	JPanel jpDelEdeclNW = new JPanel();
	JPanel jpDelEdeclN = new JPanel();
	JCheckBox jcbDeleteMergeRelationships = new JCheckBox();
	JPanel jpDelRelNW = new JPanel();
	JPanel jpDelRelN = new JPanel();
	TaxonomySet taxonomySet;
	void jbInit() throws Exception{
		this.setLayout(borderLayout1);

		jpCenter.setLayout(new BorderLayout());
		// One row per checkbox. Each checkbox sits in a FlowLayout panel placed WEST in a
		// BorderLayout panel, so it stays left-aligned at its preferred width instead of
		// stretching across the row.
		jpOptions.setLayout(new GridLayout(2, 1));
		jcbDeleteElementDecls.setText("Delete merged concepts after merging process.");
		jpDelEdeclN.setLayout(new BorderLayout());
		jcbDeleteMergeRelationships.setText("Delete merge relationships after merging process.");
		jpDelRelN.setLayout(new BorderLayout());
		jpCenter.setBorder(new TitledBorder("Action Settings:"));
		// NORTH keeps the two option rows at their preferred height at the top of the titled area.
		// The rest of the area stays blank instead of spreading the rows out.
		jpCenter.add(jpOptions, BorderLayout.NORTH);
		this.add(jpCenter, BorderLayout.CENTER);
		jpDelEdeclN.add(jpDelEdeclNW, BorderLayout.WEST);
		jpDelEdeclNW.add(jcbDeleteElementDecls, null);
		jpDelRelN.add(jpDelRelNW, BorderLayout.WEST);
		jpDelRelNW.add(jcbDeleteMergeRelationships, null);
		jpOptions.add(jpDelEdeclN, null);
		jpOptions.add(jpDelRelN, null);
	}


	/**
	 * save the option to data.
	 */
	public void updateOption(){
		// Copies the current checkbox states directly. The option is changed only when this method
		// is called.
		option.setDeleteElementDeclAfterMerge(jcbDeleteElementDecls.isSelected());
		option.setDeleteMergeRelationshipAfterMerge(jcbDeleteMergeRelationships.isSelected());
	}

	/**
	 * load the option to panel.
	 */
	public void init(){
		jcbDeleteElementDecls.setSelected(option.isDeleteElementDeclAfterMerge());
		jcbDeleteMergeRelationships.setSelected(option.isDeleteMergeRelationshipAfterMerge());
	}
}
