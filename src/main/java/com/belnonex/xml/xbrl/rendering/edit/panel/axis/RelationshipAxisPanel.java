/*
 * Edits a relationship axis by spreading its fields over two sub-panels: the link panel holds link
 * type, extended link role, arcrole and the starting and ending concepts, and the option panel
 * holds traversal mode and depth, starting index, maximum size, step, parent ordering and the two
 * ignore flags. setAxis copies an axis into the panels, and updateAxis copies the panel values
 * back into a RelationshipAxisImpl. The preview below shows the loaded axis and is refreshed only
 * when the Update button builds a new axis from the current edits. The editor view and taxonomy
 * set are passed on to the link and preview panels.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel to edit relationship axis.
 * 
 */
public class RelationshipAxisPanel
	extends AxisPanelBase {
	
	/** Dimensional taxonomy. */
	private DimensionalTaxonomy dimensionalTaxonomy;
	
	/** Link panel. */
	private RelationshipLinkPanel linkPanel;
	
	/** Option panel. */
	private RelationshipOptionPanel optionPanel;
	
	/** Preview panel. */
	private ConceptAxisPreviewPanel previewPanel;
	
	/** Relationship axis to be edited. */
	private RelationshipAxis relationshipAxis;
	
	/** Button to refresh preview. */
	private JButton updatePreviewButton;
	
	
	/**
	 * Constructor.
	 */
	public RelationshipAxisPanel() {
		this.setLayout(new BorderLayout());
		this.linkPanel = new RelationshipLinkPanel();
		this.optionPanel = new RelationshipOptionPanel();
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(linkPanel, BorderLayout.NORTH);
		panel.add(optionPanel, BorderLayout.CENTER);
		// Link and option panels sit in the north region, so the preview in the center takes
		// whatever height is left.
		this.add(panel, BorderLayout.NORTH);
		
		previewPanel = new ConceptAxisPreviewPanel();
		JPanel previewContainerPanel = new JPanel(new BorderLayout());
		previewContainerPanel.setBorder(BorderFactory.createTitledBorder("Preview"));
		previewContainerPanel.add(previewPanel, BorderLayout.CENTER);
		
		updatePreviewButton = new JButton("Update");
		updatePreviewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updatePreview();
			}
		});
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(updatePreviewButton);
		previewContainerPanel.add(buttonPanel, BorderLayout.NORTH);
		this.add(previewContainerPanel, BorderLayout.CENTER);
	}
	
	
	/**
	 * Returns the EditorView.
	 * @return EditorView.
	 */
	public EditorView getEditorView() {
		// This panel keeps no editor view of its own; the one held by the link panel is reported.
		return this.linkPanel.getEditorView();
	}
	
	
	/**
	 * Sets the EditorView.
	 * @param editorView EditorView.
	 */
	public void setEditorView(EditorView editorView) {
		this.linkPanel.setEditorView(editorView);
		this.previewPanel.setEditorView(editorView);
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
		this.dimensionalTaxonomy = dimensionalTaxonomy;
		// The argument is dereferenced at once, so a null taxonomy throws NullPointerException;
		// the link and preview panels receive its taxonomy set.
		this.linkPanel.setTaxonomySet(dimensionalTaxonomy.getTaxonomySet());
		this.previewPanel.setTaxonomySet(dimensionalTaxonomy.getTaxonomySet());
	}
	
	
	/**
	 * Sets the axis to be edited.
	 * @param axis Axis to be edited.
	 * @see AxisPanelBase#setAxis(com.belnonex.xml.xbrl.xwand.rendering.model.Axis)
	 */
	public void setAxis(Axis axis) {
		// Loading accepts any RelationshipAxis, while updateAxis is stricter and needs the
		// implementation class.
		if (!(axis instanceof RelationshipAxis)) {
			throw new IllegalArgumentException("Axis must be RelationshipAxis : " + axis);
		}
		super.setAxis(axis);
		setRelationshipAxis((RelationshipAxis)axis);
	}
	
	
	/**
	 * Updates the axis with current editing information.
	 * @param axis Target axis to be modified.
	 * @see AxisPanelBase#updateAxis(com.belnonex.xml.xbrl.xwand.rendering.model.Axis)
	 */
	public void updateAxis(Axis axis) {
		// Writing back needs RelationshipAxisImpl because the setters used by
		// updateRelationshipAxis are called on that class.
		if (!(axis instanceof RelationshipAxisImpl)) {
			throw new IllegalArgumentException("Axis must be RelationshipAxisImpl : " + axis);
		}
		updateRelationshipAxis((RelationshipAxisImpl)axis);
	}
	
	
	/**
	 * Returns RelationshipAxis.
	 * @return RelationshipAxis.
	 */
	public RelationshipAxis getRelationshipAxis() {
		return relationshipAxis;
	}
	

	/**
	 * Sets RelationshipAxis.
	 * @param relationshipAxis RelationshipAxis.
	 */
	public void setRelationshipAxis(RelationshipAxis relationshipAxis) {
		// The field keeps the loaded axis; later edits in the panels are not written into it by
		// this method.
		this.relationshipAxis = relationshipAxis;
		
		this.linkPanel.setLinkType(relationshipAxis.getRelationLinkType());
		this.linkPanel.setXLinkRole(relationshipAxis.getExtendedLinkRole());
		this.linkPanel.setArcrole(relationshipAxis.getArcrole());
		this.linkPanel.setStartingConcept(relationshipAxis.getStartingConcept());
		this.linkPanel.setEndingConcept(relationshipAxis.getEndingConcept());
		
		this.optionPanel.setTraversalMode(relationshipAxis.getTraversalMode());
		this.optionPanel.setTraversalDepth(relationshipAxis.getTraversalDepth());
		this.optionPanel.setIgnoreStartingConcept(relationshipAxis.ignoreStartingConcept());
		this.optionPanel.setIgnoreAbstractConcept(relationshipAxis.ignoreAbstract());
		this.optionPanel.setStartingIndex(relationshipAxis.getStartingIndex());
		this.optionPanel.setMaxSize(relationshipAxis.getMaxSize());
		this.optionPanel.setStep(relationshipAxis.getStep());
		this.optionPanel.setParentOrdering(relationshipAxis.getParentOrdering());
		
		// The preview starts from the stored axis, not from the panel values.
		previewPanel.setAxis(relationshipAxis);
	}
	
	
	/**
	 * Update axis with the current edit content.
	 * @param axis Target axis to be updated.
	 */
	public void updateRelationshipAxis(RelationshipAxisImpl axis) {
		// Fields are read in an order unrelated to the load order in setRelationshipAxis; a field
		// added there must also be added here, or it will not carry over when the axis is written
		// back.
		axis.setRelationLinkType(linkPanel.getLinkType());
		axis.setExtendedLinkRole(linkPanel.getXLinkRole());
		axis.setArcrole(this.linkPanel.getArcrole());
		axis.setStartingConcept(this.linkPanel.getStartingConcept());
		axis.setEndingConcept(this.linkPanel.getEndingConcept());
		
		axis.setIgnoreStartingConcept(this.optionPanel.ignoreStartingConcept());
		axis.setIgnoreAbstract(this.optionPanel.ignoreAbstractConcept());
		axis.setMaxSize(this.optionPanel.getMaxSize());
		axis.setParentOrdering(this.optionPanel.getParentOrdering());
		axis.setStartingIndex(this.optionPanel.getStartingIndex());
		axis.setStep(this.optionPanel.getStep());
		axis.setTraversalDepth(this.optionPanel.getTraversalDepth());
		axis.setTraversalMode(this.optionPanel.getTraversalMode());
	}
	
	
	/**
	 * Updates the preview with the current edit content.
	 */
	public void updatePreview() {
		// A fresh axis is filled so the preview reflects unsaved edits while the axis given to
		// setAxis stays untouched.
		RelationshipAxisImpl axis = new RelationshipAxisImpl();
		updateRelationshipAxis(axis);
		this.previewPanel.setAxis(axis);
	}


	/**
	 * Validate forms which is programmed in inherited classes.
	 */
	public void validateForms() {
		// Reports the form valid without checking any field.
		notifyValid();
	}
	
}
