/*
 * Lets the user move items between two lists: the XML schemas excluded from merging (left) and
 * those included in merging (right). The constructor copies the caller's two ArrayLists into the
 * list models, and the four buttons move items between the models. Selection listeners and the
 * all-item buttons keep the buttons' enabled states in step with the lists. pressedOK rewrites the
 * caller's own ArrayList objects in place from the models. If it is never called, those lists keep
 * their original contents.
 */
package com.belnonex.xml.xbrl.merge.plugin.swing;

import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *	This panel write for adding/removing taxonomy from the taxonomy list for merged taxonomy.
 */
public class PanelSchemaMergeOption extends JPanel{
	/**
	 * Backs the left list of excluded items. outputListModel backs the right list of included
	 * items.
	 */
	DefaultListModel noOutputListModel;
	DefaultListModel outputListModel;
	JPanel jpGrid = new JPanel();
	JPanel jpNoOutput = new JPanel();
	JScrollPane jscrNoOutput = new JScrollPane();
	JList jlNoOutput = null;
	JPanel jpOutputOrNot = new JPanel();
	JPanel jpVerticalSpace = new JPanel();
	JPanel jpCenterizedButtons = new JPanel();
	JPanel jpOutputOrNotButtons = new JPanel();
	JButton jbInclude = new JButton();
	JButton jbExclude = new JButton();
	JPanel jpOutputOrNotInclude = new JPanel();
	JPanel jpOutputOrNotExclude = new JPanel();
	JPanel jpOutput = new JPanel();
	JScrollPane jscrOutput = new JScrollPane();
	JList jlOutput = null;
	JPanel jpControl = new JPanel();
	JPanel jpEasyControl = new JPanel();
	JPanel jpIncludeAll = new JPanel();
	JButton jbAll = new JButton();
	JPanel jpExcludeAll = new JPanel();
	JButton jbEmpty = new JButton();


	/**
	 * Creates the panel for the given included and excluded lists.
	 */
	public PanelSchemaMergeOption(ArrayList schemaList,ArrayList excludedList){
		// The models and JLists are created before the try, so they exist even when filling or
		// layout throws.
		noOutputListModel = new DefaultListModel();
		outputListModel = new DefaultListModel();

		jlNoOutput = new JList(noOutputListModel);
		jlOutput = new JList(outputListModel);
		try{
			this.includedList = schemaList;
			this.excludedList = excludedList;
			// Included items go to the right list and excluded items to the left list, each
			// keeping its original order. A null list throws here and is caught, which skips
			// jbInit and leaves the panel empty.
			for (int i=0;i<includedList.size();i++){
				outputListModel.addElement(this.includedList.get(i));
			}
			for (int i=0;i<excludedList.size();i++){
				noOutputListModel.addElement(this.excludedList.get(i));
			}
			jbInit();
			updateButtonStatus();
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * References to the caller's lists, not copies. pressedOK mutates them, so the caller sees the
	 * result through its own references.
	 */
	ArrayList includedList,excludedList;
	/**
	 * Stores the list contents back into the included and excluded lists.
	 */
	public void pressedOK(){
		// Clear-then-refill makes each list match its model's display order exactly. Items moved
		// during the session sit at the end, in the order they were moved.
		includedList.clear();
		for (int i=0;i<outputListModel.size();i++){
			includedList.add(outputListModel.get(i));
		}
		excludedList.clear();
		for (int i=0;i<noOutputListModel.size();i++){
			excludedList.add(noOutputListModel.get(i));
		}
	}

	void jbInit() throws Exception{
		jbInclude.setText("Include");
		jbInclude.setPreferredSize(new Dimension(91, 25));
		jbInclude.setIcon(Icons.RIGHT_ICON);
		jbInclude.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				jbInclude_actionPerformed(e);
			}
		});
		jbExclude.setPreferredSize(new Dimension(91, 25));
		jbExclude.setToolTipText("");
		jbExclude.setText("Exclude");
		jbExclude.setIcon(Icons.LEFT_ICON);
		jbExclude.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				jbExclude_actionPerformed(e);
			}
		});
		jbAll.setPreferredSize(new Dimension(87, 25));
		jbAll.setText("Include All");
		jbAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				jbAll_actionPerformed(e);
			}
		});
		jbEmpty.setPreferredSize(new Dimension(87, 25));
		jbEmpty.setText("Clear All");
		jbEmpty.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				jbEmpty_actionPerformed(e);
			}
		});
		// Either list's selection changing re-evaluates all four buttons, because Include depends
		// on the left selection and Exclude on the right.
		jlNoOutput.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				updateButtonStatus();
			}
		});
		jlOutput.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				updateButtonStatus();
			}
		});
		jscrOutput.setPreferredSize(new Dimension(260, 300));
		jscrNoOutput.setPreferredSize(new Dimension(260, 300));
		jscrNoOutput.getViewport().add(jlNoOutput, null);
		jpNoOutput.setLayout(new BorderLayout());
		jpNoOutput.setBorder(new TitledBorder("No merging XML Schema:"));
		jpNoOutput.add(jscrNoOutput, BorderLayout.CENTER);
		jpOutputOrNotButtons.setLayout(new GridLayout(2, 1));
		jpOutputOrNotInclude.add(jbInclude, null);
		jpOutputOrNotExclude.add(jbExclude, null);
		jpOutputOrNotButtons.add(jpOutputOrNotInclude, null);
		jpOutputOrNotButtons.add(jpOutputOrNotExclude, null);
		// A fixed 120-pixel-high spacer above the Include and Exclude buttons. It pushes them down
		// from the top of the middle column.
		jpVerticalSpace.setPreferredSize(new Dimension(80,120));
		jpOutputOrNot.setLayout(new BorderLayout());
		jpOutputOrNot.add(jpVerticalSpace, BorderLayout.NORTH);
		jpCenterizedButtons.setLayout(new BorderLayout());
		jpCenterizedButtons.add(jpOutputOrNotButtons,BorderLayout.NORTH);
		jpOutputOrNot.add(jpCenterizedButtons, BorderLayout.CENTER);
		jpOutput.setLayout(new BorderLayout());
		jpOutput.setBorder(new TitledBorder("Merging XML Schema:"));
		jpOutput.add(jscrOutput, BorderLayout.CENTER);
		jscrOutput.getViewport().add(jlOutput, null);
		jpEasyControl.setLayout(new GridLayout(2, 1));
		jpIncludeAll.add(jbAll, null);
		jpExcludeAll.add(jbEmpty, null);
		jpEasyControl.add(jpIncludeAll, null);
		jpEasyControl.add(jpExcludeAll, null);
		jpControl.setLayout(new BorderLayout());
		jpControl.setPreferredSize(new Dimension(100, 120));
		// SOUTH places Include All and Clear All at the bottom of the right-hand control column.
		jpControl.add(jpEasyControl, BorderLayout.SOUTH);

	    GridBagLayout gbLayout = new GridBagLayout();
	    GridBagConstraints gbConst = new GridBagConstraints();
	    JPanel jpSummary = new JPanel(gbLayout);
	    
	    // The three panels are laid out in one row, since no gridx is set and each add takes the
	    // next column. setConstraints stores a copy of gbConst, so reusing and changing the object
	    // between calls is fine. Both lists get weight 0.5 and the middle column gets 0. Extra
	    // space therefore splits evenly between the lists: 200 spare pixels gives 100 to each
	    // while the button column stays at its preferred width.
	    gbConst.fill = GridBagConstraints.BOTH;
	    gbConst.weighty =0.5;
	    gbConst.weightx =0.5;
	    gbLayout.setConstraints(jpNoOutput, gbConst);
	    jpSummary.add(jpNoOutput);

	    gbConst.fill = GridBagConstraints.BOTH;
	    gbConst.weightx =0.0;
	    gbConst.weighty=0;
	    gbLayout.setConstraints(jpOutputOrNot, gbConst);
	    jpSummary.add(jpOutputOrNot);

	    gbConst.fill = GridBagConstraints.BOTH;
	    gbConst.weightx =0.5;
	    gbConst.weighty =0.5;
	    gbLayout.setConstraints(jpOutput, gbConst);
	    jpSummary.add(jpOutput);
	    
	    jpGrid.setLayout(new BorderLayout());
	    jpGrid.add(jpSummary,BorderLayout.CENTER);

	    JPanel leftSapce = new JPanel();
	    leftSapce.setPreferredSize(new Dimension(20,0));
	    
	    JPanel jpGrid2 = new JPanel();
	    jpGrid2.setLayout(new BorderLayout());
	    jpGrid2.setBorder(BorderFactory.createEtchedBorder());
	    jpGrid2.add(leftSapce,BorderLayout.WEST);
	    jpGrid2.add(jpGrid,BorderLayout.CENTER);
	    jpGrid2.add(jpControl, BorderLayout.EAST);
	    
	    JPanel upSp=new JPanel();
	    upSp.setPreferredSize(new Dimension(0,10));
	    this.setLayout(new BorderLayout());
	    this.add(jpGrid2,BorderLayout.CENTER);
	}


	/**
	 * Include All needs a non-empty left list and Clear All a non-empty right list. Include and
	 * Exclude each need a selection in their source list.
	 */
	void updateButtonStatus(){
		if (jlNoOutput.getModel().getSize() == 0)
			jbAll.setEnabled(false);
		else
			jbAll.setEnabled(true);
		if (jlOutput.getModel().getSize() == 0)
			jbEmpty.setEnabled(false);
		else
			jbEmpty.setEnabled(true);
		if (jlNoOutput.isSelectionEmpty())
			jbInclude.setEnabled(false);
		else
			jbInclude.setEnabled(true);
		if (jlOutput.getSelectedIndex() < 0)
			jbExclude.setEnabled(false);
		else
			jbExclude.setEnabled(true);
	}

	/**
	 * getSelectedIndices returns ascending indices, so items are appended to the right list in
	 * their displayed order. They are then removed from highest index to lowest, so each removal
	 * leaves the remaining lower indices valid. For left [a,b,c,d] with selection [1,3]: b and d
	 * are appended, then index 3 (d) is removed and then index 1 (b), leaving [a,c]. Removing in
	 * ascending order would shift d to index 2 and make the second removal hit the wrong slot.
	 */
	void jbInclude_actionPerformed(ActionEvent e){
		int index[] = jlNoOutput.getSelectedIndices();
		for (int i = 0; i < index.length; i++){
			outputListModel.addElement(noOutputListModel.get(index[i]));
		}
		for (int i = index.length; i > 0; i--){
			noOutputListModel.removeElementAt(index[i - 1]);
		}
	}

	/**
	 * Mirror of the Include action: selected right-list items are appended to the left list, then
	 * removed from the right list in descending index order for the same reason.
	 */
	void jbExclude_actionPerformed(ActionEvent e){
		int index[] = jlOutput.getSelectedIndices();
		for (int i = 0; i < index.length; i++){
			noOutputListModel.addElement(outputListModel.get(index[i]));
		}
		for (int i = index.length; i > 0; i--){
			outputListModel.removeElementAt(index[i - 1]);
		}
	}

	/**
	 * Every left item is appended to the right list in order, and the left model is cleared
	 * afterwards. Clearing inside the loop would shift the indices. Buttons are then refreshed
	 * because both list sizes changed.
	 */
	void jbAll_actionPerformed(ActionEvent e){
		for (int i = 0; i < noOutputListModel.size(); i++){
			outputListModel.addElement(noOutputListModel.get(i));
		}
		noOutputListModel.clear();
		updateButtonStatus();
	}

	/**
	 * Mirror of Include All, moving every included item back to the excluded list.
	 */
	void jbEmpty_actionPerformed(ActionEvent e){
		for (int i = 0; i < outputListModel.size(); i++){
			noOutputListModel.addElement(outputListModel.get(i));
		}
		outputListModel.clear();
		updateButtonStatus();
	}
}
