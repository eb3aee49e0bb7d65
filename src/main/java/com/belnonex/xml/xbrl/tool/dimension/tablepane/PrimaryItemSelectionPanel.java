/*
 * Lets the user pick a primary item from a dimensional taxonomy using two linked combo boxes. One
 * box lists the XLink roles of the taxonomy's root primary items, and the other lists the root
 * primary items of the selected role. setTemplateTaxonomy fills the role box, ordering roles by
 * their position in the taxonomy set's role list, then calls xlinkRoleSelectionChanged. That
 * method refills the item box and reports through fireSelectionChanged to the single registered
 * listener. Listeners on both boxes are detached while models are rebuilt, so filling them raises
 * no events. setEditorView rebuilds both lists when the view's sort settings differ from those
 * last cached.
 */
package com.belnonex.xml.xbrl.tool.dimension.tablepane;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.swing.panel.ItemSelectionComboBoxPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.XLinkRoleComboBox;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel which selects a primary item from a taxonomy.
 */
public class PrimaryItemSelectionPanel extends JPanel
{
	/**
	 * Label of the extra first role entry that stands for every role; it is loaded once in the
	 * static block after both resource bundles are registered.
	 */
	private static final String ALL_ROLES;

	
	/**
	 * Registers both bundles before any lookup; ALL_ROLES and the constructor's label keys depend
	 * on them.
	 */
	static
	{
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME);

		ALL_ROLES = MessageCreator.createMessage("inscrt.labelAllRoles");
	}


	private DefaultComboBoxModel xlinkRoleComboBoxModel;
	private DefaultComboBoxModel primaryItemComboBoxModel;
	private XLinkRoleComboBox xlinkRoleComboBox;
	private JComboBox primaryItemComboBox;

	private DimensionalTaxonomy templateTaxonomy;
	
	private PrimaryItemListCellRenderer renderer;
	
	/**
	 * Listener to be registered to the xlinkRoleComboBox.
	 */
	private ActionListener xlinkRoleActionListener;
	/**
	 * Listener to be registered to the primaryItemComboBox.
	 */
	private ActionListener primaryItemActionListener;
	
	/** Event listener. */
	private PrimaryItemSelectionListener listener;
	
	/**
	 * Sort settings cached from the last EditorView; setEditorView compares a new view against
	 * them to decide whether the lists must be rebuilt.
	 */
	private boolean sortXLinkRoles;
	private boolean sortByXLinkDefinition;
	private boolean useRoleGNL;
	
	/**
	 * When true, index 0 of the role box holds ALL_ROLES, so real roles start at index 1 and
	 * fireSelectionChanged treats index 0 as no item.
	 */
	private boolean allXLinkRoleEnabled;

	
	/**
	 * Constructor.
	 */
	public PrimaryItemSelectionPanel()
	{
		// Default: with labels, and without the ALL_ROLES entry.
		this(true, false);
	}

	
	/**
	 * Constructor.
	 * @param withLabels If true, the panel contains labels.
	 * @param allXLinkRoleEnabled True if "All" is available as the XLink role.
	 */
	public PrimaryItemSelectionPanel(boolean withLabels, boolean allXLinkRoleEnabled)
	{
		setLayout(new BorderLayout());
		
		//-------------------------------------------------------------------
		// Create the panel
		this.allXLinkRoleEnabled = allXLinkRoleEnabled;
		
		xlinkRoleComboBoxModel = new DefaultComboBoxModel();
		xlinkRoleComboBox = new XLinkRoleComboBox();
		xlinkRoleComboBox.setModel(xlinkRoleComboBoxModel);
		xlinkRoleComboBox.setPreferredSize(new Dimension(400,20));
		
		// The role box is wrapped in this panel only for the labelled layout; the unlabelled
		// layout adds the bare combo box.
		ItemSelectionComboBoxPanel xlinkRolePanel = new ItemSelectionComboBoxPanel(xlinkRoleComboBox);

		primaryItemComboBoxModel = new DefaultComboBoxModel();
		primaryItemComboBox = new JComboBox(primaryItemComboBoxModel);
		primaryItemComboBox.setPreferredSize(new Dimension(400,20));
		
		// The renderer also holds the EditorView that getEditorView and setTemplateTaxonomy read.
		renderer = new PrimaryItemListCellRenderer();
		primaryItemComboBox.setRenderer(renderer);

		//-------------------------------------------------------------------
		// Listeners
		
		xlinkRoleActionListener = new ActionListener()
		{
			// Attached to the role box only by setTemplateTaxonomy, after the box is first filled,
			// so building the panel raises no role events.
			public void actionPerformed(ActionEvent event)
			{
				xlinkRoleSelectionChanged();
			}
		};
		primaryItemComboBox.addActionListener(primaryItemActionListener);
		
		//-------------------------------------------------------------------
		// Listeners

		primaryItemActionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				primaryItemSelectionChanged();
			}
		};
		primaryItemComboBox.addActionListener(primaryItemActionListener);

		//-------------------------------------------------------------------
		// Layout
		
		if (withLabels)
		{
			// Labelled layout: each row is a label at WEST and its box at CENTER, with 5-pixel
			// gaps and margins.
			JPanel panel1 = new JPanel(new BorderLayout(5,5));
			JPanel panel2 = new JPanel(new BorderLayout(5,5));
	
			panel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			panel2.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			
			JLabel xlinkRoleLabel = new JLabel(
				MessageCreator.createMessage("xbrldimension.labelXLinkRole") + " : ");
			JLabel primaryItemLabel = new JLabel(
				MessageCreator.createMessage("xbrldimension.labelPrimaryItem") + " : ");
			
			SwingUtils.arrangePreferredSize(new JComponent[] {xlinkRoleLabel, primaryItemLabel});
			
			panel1.add(xlinkRoleLabel, BorderLayout.WEST);
			panel1.add(xlinkRolePanel, BorderLayout.CENTER);
			
			panel2.add(primaryItemLabel, BorderLayout.WEST);
			panel2.add(primaryItemComboBox, BorderLayout.CENTER);
	
			add(panel1, BorderLayout.NORTH);
			add(panel2, BorderLayout.CENTER);
		}
		else
		{
			// Unlabelled layout: each box sits at the NORTH of its own panel, so it keeps its
			// preferred height instead of stretching.
			JPanel panel1 = new JPanel(new BorderLayout());
			JPanel panel2 = new JPanel(new BorderLayout());
			
			panel1.add(xlinkRoleComboBox, BorderLayout.NORTH);
			panel2.add(primaryItemComboBox, BorderLayout.NORTH);
	
			add(panel1, BorderLayout.NORTH);
			add(panel2, BorderLayout.CENTER);
		}
	}

	/**
	 * Returns the template taxonomy.
	 * @return The template taxonomy.
	 */
	public DimensionalTaxonomy getTemplateTaxonomy()
	{
		return templateTaxonomy;
	}


	/**
	 * Sets the template taxonomy.
	 * @param taxonomy The template taxonomy.
	 */
	public void setTemplateTaxonomy(DimensionalTaxonomy taxonomy)
	{
		templateTaxonomy = taxonomy;
		
		// Both listeners are detached so clearing and refilling the models fires no selection
		// events; they are reattached just before the explicit refresh at the end.
		xlinkRoleComboBox.removeActionListener(xlinkRoleActionListener);
		primaryItemComboBox.removeActionListener(primaryItemActionListener);

		// taxonomy must not be null, since its taxonomy set is read here.
		xlinkRoleComboBox.setTaxonomySet(taxonomy.getTaxonomySet());
		xlinkRoleComboBoxModel.removeAllElements();
		
		if (allXLinkRoleEnabled)
		{
			// Added first so it lands at index 0; DefaultComboBoxModel selects the first element
			// added to an empty model, so ALL_ROLES starts selected.
			xlinkRoleComboBoxModel.addElement(ALL_ROLES);
		}

		// Extract the XLink roles of the root primary items
		PrimaryItemList primaryItemList = taxonomy.getRootPrimaryItems();
		// Distinct roles in order of first appearance; contains keeps duplicates out, so three
		// items under two roles give two entries.
		List xlinkRoleList = new ArrayList();
		for (int i = 0, I = primaryItemList.size(); i < I; ++i)
		{
			PrimaryItem primaryItem = primaryItemList.get(i);
			String xlinkRole = primaryItem.getXLinkRole();

			if (! xlinkRoleList.contains(xlinkRole))
			{
				xlinkRoleList.add(xlinkRole);
			}
		}

		// Sort XLink roles.
		final List allXLinkRoles = XWandUtils.getXLinkRolesAsList(
			taxonomy.getTaxonomySet(), (short) 3);

		// The reference list is re-sorted only when the view asks for sorting; otherwise the
		// taxonomy set's own order is kept.
		EditorView view = renderer.getEditorView();
		if (view != null && view.isSortXLinkRoles())
		{
			// View types 1 and 3 show the role definition
			if (view.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION
				|| view.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE)
			{
				if (view.isUseGNL())
				{
					XWandUtils.sortXLinkRolesByGNL(
						taxonomy.getTaxonomySet(), allXLinkRoles, view.getLanguage());
				}
				else
				{
					XWandUtils.sortXLinkRolesByDefinition(taxonomy.getTaxonomySet(), allXLinkRoles);
				}
			}
			else
			{
				Collections.sort(allXLinkRoles);
			}
		}

		// Orders the distinct roles by their position in allXLinkRoles. With allXLinkRoles [A, B,
		// C] and roles [C, A], compare(C, A) is 2 - 0 = 2, so A comes first. A role missing from
		// allXLinkRoles has index -1 and sorts ahead of every found role.
		Collections.sort(xlinkRoleList, new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return allXLinkRoles.indexOf(o1) - allXLinkRoles.indexOf(o2);
			}
		});
		
		for (int i = 0; i < xlinkRoleList.size(); ++i)
		{
			Object xlinkRole = xlinkRoleList.get(i);
			xlinkRoleComboBoxModel.addElement(xlinkRole);
		}
		
		// Preselects the first real role rather than ALL_ROLES; when only ALL_ROLES is present,
		// the selection stays on it. Without the ALL_ROLES entry, the model has already selected
		// the first role.
		if (allXLinkRoleEnabled && xlinkRoleComboBoxModel.getSize() > 1)
		{
			xlinkRoleComboBox.setSelectedIndex(1);
		}

		// Cleared here because xlinkRoleSelectionChanged refills it from the role now selected.
		primaryItemComboBoxModel.removeAllElements();
		xlinkRoleComboBox.addActionListener(xlinkRoleActionListener);
		primaryItemComboBox.addActionListener(primaryItemActionListener);

		// Stands in for the events suppressed above: it fills the item box and notifies the
		// listener.
		xlinkRoleSelectionChanged();
	}


	/**
	 * Called when the selection of the xlinkRoleComboBox has
	 * been changed. This method changes the content of primaryItemComboBox.
	 */
	private void xlinkRoleSelectionChanged()
	{
		// Detached while the item model is rebuilt, so each addElement fires no event.
		primaryItemComboBox.removeActionListener(primaryItemActionListener);
		primaryItemComboBoxModel.removeAllElements();
		
		String xlinkRole = (String) xlinkRoleComboBox.getSelectedItem();
		
		// ALL_ROLES means no single role, so the item box is hidden and left empty.
		if (allXLinkRoleEnabled && ALL_ROLES.equals(xlinkRole))
		{
			primaryItemComboBox.setVisible(false);
		}
		else
		{
			primaryItemComboBox.setVisible(true);
			
			// templateTaxonomy must already be set; the role listener that leads here is attached
			// only in setTemplateTaxonomy.
			PrimaryItemList primaryItemList = templateTaxonomy.getRootPrimaryItems(xlinkRole);
			
			for (int i = 0, I = primaryItemList.size(); i < I; ++i)
			{
				PrimaryItem primaryItem = primaryItemList.get(i);
				primaryItemComboBoxModel.addElement(primaryItem);
			}
				
			// An empty list leaves the selection null, which getSelectedPrimaryItem then returns.
			if (primaryItemComboBoxModel.getSize() > 0)
			{
				primaryItemComboBox.setSelectedIndex(0);
			}
			
			primaryItemComboBox.addActionListener(primaryItemActionListener);
		}
		
		// Reports the new item, or null for ALL_ROLES, whichever branch ran.
		primaryItemSelectionChanged();
		
		// Lays the panel out again after the item box may have been shown or hidden.
		validate();
	}


	/**
	 * Called when the selection of primaryItemComboBox has been changed.
	 */
	private void primaryItemSelectionChanged()
	{
		fireSelectionChanged();
	}
	
	private void fireSelectionChanged()
	{
		if (listener != null)
		{
			// Index 0 is ALL_ROLES only when that entry is enabled; the listener then receives
			// null.
			if (allXLinkRoleEnabled && xlinkRoleComboBox.getSelectedIndex() == 0)
			{
				listener.selectionChanged(null);
			}

			// An item is reported only when both boxes have content; the item box is empty in the
			// ALL_ROLES case, so that case yields just the null call above.
			if (xlinkRoleComboBoxModel.getSize() > 0
				&& primaryItemComboBoxModel.getSize() > 0)
			{
				listener.selectionChanged(getSelectedPrimaryItem());
			}
		}
	}
	
	
	/**
	 * Returns the EditorView.
	 * @return The EditorView.
	 */
	public EditorView getEditorView()
	{
		return renderer.getEditorView();
	}


	/**
	 * Sets the EditorView.
	 * @param editorView The EditorView.
	 */
	public void setEditorView(EditorView editorView)
	{
		// The renderer is updated first because setTemplateTaxonomy, which may run below, reads
		// the view from it.
		renderer.setEditorView(editorView);

		xlinkRoleComboBox.setEditorView(editorView);
		
		// editorView must not be null. Types XLINK_ROLE_VIEW_DEFINITION and
		// XLINK_ROLE_VIEW_DEFINITION_AND_ROLE count as definition views, the same pair
		// setTemplateTaxonomy sorts by definition.
		boolean sortByXLinkDefinition = editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION
									|| editorView.getXLinkRoleViewType() == EditorView.XLINK_ROLE_VIEW_DEFINITION_AND_ROLE;
		
		// Rebuild only when a taxonomy is set and a setting that affects role order differs from
		// the cached one: the sort flag, the definition mode while sorting is on, or the GNL flag.
		if (this.templateTaxonomy != null
			&& (sortXLinkRoles != editorView.isSortXLinkRoles()
				|| (editorView.isSortXLinkRoles()
					&& this.sortByXLinkDefinition != sortByXLinkDefinition)
				|| this.useRoleGNL != editorView.isUseGNL()))
		{
			// The selections are captured before the rebuild, which resets both boxes, and
			// restored afterwards.
			String xlinkRole = (String) xlinkRoleComboBox.getSelectedItem();
			PrimaryItem primaryItem = getSelectedPrimaryItem();
			
			setTemplateTaxonomy(this.templateTaxonomy);
		
			if (xlinkRole != null)
			{
				// This may fire the role listener, which refills the item box before the old item
				// is reselected.
				xlinkRoleComboBox.setSelectedItem(xlinkRole);
				
				if (primaryItem != null)
				{
					primaryItemComboBox.setSelectedItem(primaryItem);
				}
			}
		}

		// Cached after the comparison above, so the next call compares against this view.
		this.useRoleGNL = editorView.isUseGNL();
		this.sortXLinkRoles = editorView.isSortXLinkRoles();
		this.sortByXLinkDefinition = sortByXLinkDefinition;
		
		revalidate();
		repaint();
	}


	/**
	 * Sets the PrimaryItemSelectionListener.
	 * @param listener The PrimaryItemSelectionListener.
	 */
	public void setPrimaryItemSelectionListener(PrimaryItemSelectionListener listener)
	{
		this.listener = listener;
	}
	
	
	/**
	 * Returns the PrimaryItemSelectionListener.
	 * @return The PrimaryItemSelectionListener.
	 */
	public PrimaryItemSelectionListener getPrimaryItemSelectionListener()
	{
		return listener;
	}


	/**
	 * Returns the selected concept.
	 * @return The selected concept.
	 */
	public PrimaryItem getSelectedPrimaryItem()
	{
		return (PrimaryItem) primaryItemComboBox.getSelectedItem();
	}


	/**
	 * Sets the selected concept.
	 * @param primaryItem The primary item to select.
	 */
	public void setSelectedPrimaryItem(PrimaryItem primaryItem)
	{
		// primaryItem must not be null. If its role is absent from the role box, the item cannot
		// be shown and the call is ignored.
		if (xlinkRoleComboBoxModel.getIndexOf(primaryItem.getXLinkRole()) == -1)
		{
			return;
		}
		
		xlinkRoleComboBox.setSelectedItem(primaryItem.getXLinkRole());
		// Called directly so the item box matches the role even when selecting the role raised no
		// event.
		xlinkRoleSelectionChanged();
	
		// getIndexOf uses equals, so an equal but distinct PrimaryItem instance also matches.
		if (primaryItemComboBoxModel.getIndexOf(primaryItem) == -1)
		{
			return;
		}
		
		primaryItemComboBox.setSelectedItem(primaryItem);
		primaryItemSelectionChanged();
	}


	/**
	 * Returns True if it should display definition.
	 * @return True if it should display definition. 
	 */
	public boolean isShowDefinition()
	{
		// Delegates to the role combo box; this panel keeps no flag of its own.
		return xlinkRoleComboBox.isShowDefinition();
	}


	/**
	 * Sets True if it should display definition.
	 * @param showDefinition True if it should display definition.
	 */
	public void setShowDefinition(boolean showDefinition)
	{
		xlinkRoleComboBox.setShowDefinition(showDefinition);
	}
	
}
