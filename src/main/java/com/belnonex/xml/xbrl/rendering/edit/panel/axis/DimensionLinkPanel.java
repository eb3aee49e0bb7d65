package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionListener;
import com.belnonex.xml.xbrl.tool.dimension.tablepane.PrimaryItemSelectionPanel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Dimension link panel.
 * 
 */
public class DimensionLinkPanel
	extends FormValidationPanel
	implements EditorViewHolder {

	
	/** Primary item selection panel. */
	private PrimaryItemSelectionPanel primaryItemSelectionPanel;
	
	/** Dimension selection combo box. */
	private JComboBox dimensionComboBox;
	
	/* Starting concept selection panel. */
	private DimensionMemberSelectionPanel startingConceptPanel;
	
	/* Ending concept selection panel. */
	private DimensionMemberSelectionPanel endingConceptPanel;

	/** Specification taxonomy. */
	private DimensionalTaxonomy dimensionalTaxonomy;
	
	/** Editor View. */
	private EditorView editorView;
	
	/* Field labels. */
	private static final String[] FIELD_LABELS = {
		"Dimension : ",
		"Starting Member : ",
		"Ending Member : "
	};
	
	/** Dimension list cell renderer. */
	private DimensionListCellRenderer renderer;
	
	
	/**
	 * Constructor.
	 */
	public DimensionLinkPanel() {
		// Builds the primary item selector on top and three rows below it: dimension, starting
		// member and ending member.
		setLayout(new BorderLayout());
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		this.primaryItemSelectionPanel = new PrimaryItemSelectionPanel();
		// Picking a primary item refills the dimension list, and that in turn resets the dimension
		// in both member panels.
		this.primaryItemSelectionPanel.setPrimaryItemSelectionListener(new PrimaryItemSelectionListener() {
			public void selectionChanged(PrimaryItem primaryItem) {
				primaryItemChanged();
			}
		});
		mainPanel.add(primaryItemSelectionPanel, BorderLayout.NORTH);

		// Zero rows means any number of rows in a single column, so there is one row per field.
		JPanel fieldsPanel = new JPanel(new GridLayout(0, 1));
		
		JLabel[] labels = new JLabel[FIELD_LABELS.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = new JLabel(FIELD_LABELS[i]);
		}
		SwingUtils.arrangePreferredSize(labels);
		
		this.dimensionComboBox = new JComboBox(new DefaultComboBoxModel());
		this.renderer = new DimensionListCellRenderer();
		this.dimensionComboBox.setRenderer(renderer);
		// JComboBox also fires this when the selection is set by code, for example from
		// setSelectedIndex in setDimensionElementDecl, not only when the user picks an item.
		this.dimensionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dimensionChanged();
			}
		});
		
		this.startingConceptPanel = new DimensionMemberSelectionPanel();
		this.endingConceptPanel = new DimensionMemberSelectionPanel();
		
		// The dimension row uses a flow layout so the combo box keeps its preferred width. The
		// member rows are built with createFieldPanel instead.
		fieldsPanel.add(createFieldFlowPanel(labels[0], dimensionComboBox));
		fieldsPanel.add(createFieldPanel(labels[1], startingConceptPanel));
		fieldsPanel.add(createFieldPanel(labels[2], endingConceptPanel));
		mainPanel.add(fieldsPanel, BorderLayout.CENTER);
		
		this.add(mainPanel, BorderLayout.NORTH);
	}
	
	
	/**
	 * Creates a field panel.
	 * @param label Label.
	 * @param component Component.
	 * @return Field panel.
	 */
	private JPanel createFieldFlowPanel(JLabel label, JComponent component) {
		JPanel fieldFlowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fieldFlowPanel.add(label);
		fieldFlowPanel.add(component);
		return fieldFlowPanel;
	}


	/**
	 * Creates a field panel.
	 * @param label Label.
	 * @param component Component.
	 * @return Field panel.
	 */
	private JPanel createFieldPanel(JLabel label, JComponent component) {
		// Wrapped in NORTH of a BorderLayout so the row keeps its preferred height rather than
		// stretching to the grid cell.
		JPanel fieldPanel = new JPanel(new BorderLayout(5, 5));
		fieldPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.add(label, BorderLayout.WEST);
		JPanel componentPanel = new JPanel();
		componentPanel.setLayout(new BoxLayout(componentPanel, BoxLayout.Y_AXIS));
		componentPanel.add(component);
		labelPanel.add(componentPanel, BorderLayout.CENTER);
		fieldPanel.add(labelPanel, BorderLayout.NORTH);
		return fieldPanel;
	}


	/**
	 * Validate forms which is programmed in inherited classes.
	 */
	public void validateForms() {
		// This panel has no checks of its own, so the form is always reported valid.
		notifyValid();
	}


	/** @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView() */
	public EditorView getEditorView() {
		return this.editorView;
	}
	
	
	/** @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView) */
	public void setEditorView(EditorView editorView) {
		// The same view goes to the selector, the renderer and both member panels, so labels and
		// colours match everywhere.
		this.editorView = editorView;
		this.primaryItemSelectionPanel.setEditorView(editorView);
		this.renderer.setEditorView(editorView);
		this.startingConceptPanel.setEditorView(editorView);
		this.endingConceptPanel.setEditorView(editorView);
	}
	
	
	/**
	 * Returns specification taxonomy.
	 * @return Specification taxonomy.
	 */
	public DimensionalTaxonomy getDimensionalTaxonomy() {
		return this.dimensionalTaxonomy;
	}
	
	
	/**
	 * Sets specification taxonomy.
	 * @param dimensionalTaxonomy Specification taxonomy.
	 */
	public void setDimensionalTaxonomy(DimensionalTaxonomy dimensionalTaxonomy) {
		// Must not be null, because getTaxonomySet is called on it unconditionally. A non-null
		// taxonomy set enables the select buttons of the member panels.
		this.dimensionalTaxonomy = dimensionalTaxonomy;
		this.primaryItemSelectionPanel.setTemplateTaxonomy(dimensionalTaxonomy);
		this.startingConceptPanel.setTaxonomySet(dimensionalTaxonomy.getTaxonomySet());
		this.endingConceptPanel.setTaxonomySet(dimensionalTaxonomy.getTaxonomySet());
	}
	
	
	/**
	 * Called when the primary item is changed.
	 */
	private void primaryItemChanged() {
		// Selection events that arrive before a taxonomy is set are ignored, and the dimension
		// list is left as it is.
		if (this.dimensionalTaxonomy == null)
			return;
		PrimaryItem primaryItem = this.primaryItemSelectionPanel.getSelectedPrimaryItem();
		DefaultComboBoxModel model = (DefaultComboBoxModel)dimensionComboBox.getModel();
		// Cleared first so that dimensions from the previously selected primary item never remain
		// in the list.
		model.removeAllElements();
		
		HasHypercubeRelationshipList relations = primaryItem.getHasHypercubeRelationships();
		for (int i = 0, count = relations.size(); i < count; i++) {
			HasHypercubeRelationship relation = relations.get(i);
			// Only hypercubes not linked as NOT_ALL add dimensions. A dimension reached through
			// two such hypercubes is listed twice.
			if (relation.getType() != HasHypercubeRelationshipType.NOT_ALL) {
				HypercubeDimensionRelationshipList hypercubeDimensions = relation.getHypercube().getHypercubeDimensionRelationships();
				for (int j = 0, size = hypercubeDimensions.size(); j < size; j++) {
					model.addElement(hypercubeDimensions.get(j).getDimensionItem());
				}
			}
		}
		
		// Called explicitly so both member panels follow the refilled list. With an empty list
		// they receive null.
		dimensionChanged();
	}
	
	
	/**
	 * Called when the dimension is changed.
	 */
	private void dimensionChanged() {
		// Only explicit dimensions are passed to the member panels. A typed dimension, or no
		// selection, passes null.
		DimensionItem item = getDimensionItem();
		ExplicitDimensionItem explicitItem = (item instanceof ExplicitDimensionItem) ? (ExplicitDimensionItem)item : null;
		this.startingConceptPanel.setDimensionItem(explicitItem);
		this.endingConceptPanel.setDimensionItem(explicitItem);
	}
	
	
	/**
	 * Returns the dimension item.
	 * @return Dimension item.
	 */
	public DimensionItem getDimensionItem() {
		// Returns null when the list is empty.
		return (DimensionItem)dimensionComboBox.getSelectedItem();
	}
	
	
	/**
	 * Returns the dimension element declaration.
	 * @return Dimension element declaration.
	 */
	public ElementDecl getDimensionElementDecl() {
		// Requires a selected dimension.
		return getDimensionItem().getElementDecl();
	}
	
	
	/**
	 * Sets the dimension element declaration.
	 * @param elementDecl Element declaration.
	 */
	public void setDimensionElementDecl(ElementDecl elementDecl) {
		// Matches on ElementDecl.equals, and the first match wins. If nothing matches, the current
		// selection is left unchanged.
		for (int i = 0, count = dimensionComboBox.getItemCount(); i < count; i++) {
			DimensionItem item = (DimensionItem)dimensionComboBox.getItemAt(i);
			if (item.getElementDecl().equals(elementDecl)) {
				this.dimensionComboBox.setSelectedIndex(i);
				return;
			}
		}
	}
	
	
	/**
	 * Sets the primary item element declaration.
	 * @param targetNamespace Target namespace.
	 * @param elementDecl Element declaration.
	 */
	public void setPrimaryItem(String targetNamespace, ElementDecl elementDecl) {
		// A null declaration selects the first root primary item of the namespace. If nothing is
		// found, the selection is left unchanged.
		PrimaryItem primaryItem = null;
		if (elementDecl == null) {
			PrimaryItemList list = this.dimensionalTaxonomy.getRootPrimaryItems(targetNamespace);
			if (list.size() > 0) {
				primaryItem = list.get(0);
			}
		} else {
			primaryItem = this.dimensionalTaxonomy.getPrimaryItem(targetNamespace, elementDecl);			
		}
		if (primaryItem != null) {
			this.primaryItemSelectionPanel.setSelectedPrimaryItem(primaryItem);
		}
	}
	
	
	/**
	 * Returns the primary item.
	 * @return Primary item.
	 */
	public PrimaryItem getPrimaryItem() {
		return this.primaryItemSelectionPanel.getSelectedPrimaryItem();
	}
	
	
	/**
	 * Returns the starting concept of this dimension link.
	 * @return Starting concept.
	 */
	public ElementDecl getStartingConcept() {
		return startingConceptPanel.getSelectedElementDecl();
	}
	
	
	/**
	 * Sets the starting concept of this dimension link.
	 * @param startingConcept Starting concept.
	 */
	public void setStartingConcept(ElementDecl startingConcept) {
		startingConceptPanel.setSelectedElementDecl(startingConcept);
	}
	
	
	/**
	 * Returns the ending concept of this dimension link.
	 * @return Ending concept.
	 */
	public ElementDecl getEndingConcept() {
		return endingConceptPanel.getSelectedElementDecl();
	}
	
	
	/**
	 * Sets the ending concept of this dimension link.
	 * @param endingConcept Ending concept.
	 */
	public void setEndingConcept(ElementDecl endingConcept) {
		endingConceptPanel.setSelectedElementDecl(endingConcept);
	}
	
	
	/**
	 * Renderer for a dimension list.
	 * @see javax.swing.DefaultListCellRenderer
	 */
	public final class DimensionListCellRenderer
		extends DefaultListCellRenderer
		implements EditorViewHolder {
		
		/** EditorView. */
		private EditorView m_editorView;


		/**
		 * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus) {
				
			// The call to super sets the default colours and text. The lines below then override
			// them.
			super.getListCellRendererComponent(
				list, value, index, isSelected, cellHasFocus);
			
			// Unselected rows get white, replaced below by the schema colour when an editor view
			// is present.
			if (!isSelected) {
				setBackground(Color.white);
			}
			// The renderer component is reused for every cell, so the icon of a previous value is
			// cleared first.
			setIcon(null); 
			
			if (value instanceof DimensionItem) {
				DimensionItem item = (DimensionItem)value;
				setElementDeclInfo(item.getElementDecl());
				if (!isSelected && m_editorView != null) {
					setBackground(m_editorView.getColor(item.getElementDecl().getOwnerXMLSchema()));
				}
			}
			
			return this;
		}
		
	
		/**
		 * Sets information for ElementDecl.
		 * @param elementDecl ElementDecl.
		 */
		private void setElementDeclInfo(ElementDecl elementDecl) {
			// The label comes from the editor view when one is set and from the raw element name
			// otherwise. The tooltip always repeats the text.
			setIcon(XWandSwingUtils.getIcon(elementDecl, true, false));
			if (m_editorView != null) {
				setText(m_editorView.getLabelString(elementDecl));
				setToolTipText(getText());
			} else {
				setText(elementDecl.getName());
				setToolTipText(getText());
			}
		}


		/** @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#getEditorView() */
		public EditorView getEditorView() {
			return m_editorView;
		}
		
		
		/** @see com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder#setEditorView(com.belnonex.xml.xbrl.swing.xwand.EditorView) */
		public void setEditorView(EditorView editorView) {
			this.m_editorView = editorView;
		}
	}
}
