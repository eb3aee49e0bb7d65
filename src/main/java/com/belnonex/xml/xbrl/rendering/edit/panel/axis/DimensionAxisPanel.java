/*
 * Edits a dimension axis: a link panel holds the primary item, role, dimension and starting and
 * ending concepts, an option panel holds traversal and paging settings, and a preview list shows
 * the result. setAxis copies the axis into these panels, and updateAxis copies the panel values
 * back into a DimensionAxisImpl. The Update button writes the current values into a fresh
 * DimensionAxisImpl and previews that, leaving the edited axis untouched.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class DimensionAxisPanel extends AxisPanelBase {
    
    private DimensionLinkPanel linkPanel;
    private RelationshipOptionPanel optionPanel;
    private ConceptAxisPreviewPanel previewPanel;
    
    private JButton updatePreviewButton;
    
    /**
     * The axis last loaded; updateAxis writes into the axis passed to it, not into this field.
     */
    private DimensionAxis dimensionAxis;
    
    public DimensionAxisPanel() {
        setLayout(new BorderLayout());
        linkPanel = new DimensionLinkPanel();
        
        optionPanel = new RelationshipOptionPanel();
        
        JPanel linkPanelWrapper = new JPanel(new BorderLayout());
        linkPanelWrapper.add(linkPanel, BorderLayout.NORTH);
        linkPanelWrapper.add(optionPanel, BorderLayout.CENTER);
        
        
        add(linkPanelWrapper, BorderLayout.NORTH);
        
        previewPanel = new ConceptAxisPreviewPanel();
        
        JPanel previewPanelWrapper = new JPanel(new BorderLayout());
        previewPanelWrapper.setBorder(BorderFactory.createTitledBorder("Preview"));
        previewPanelWrapper.add(previewPanel, BorderLayout.CENTER);
        
        updatePreviewButton = new JButton("Update");
        updatePreviewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                updatePreview();
            }
        });
        
        JPanel previewButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        previewButtonPanel.add(updatePreviewButton);
        previewPanelWrapper.add(previewButtonPanel, BorderLayout.NORTH);
        
        add(previewPanelWrapper, BorderLayout.CENTER);
    }
    
    public EditorView getEditorView() {
        return linkPanel.getEditorView();
    }
    
    /**
     * Passed to both the link panel and the preview, which uses it for labels; the getter returns
     * only the link panel's copy.
     */
    public void setEditorView(EditorView editorView) {
        linkPanel.setEditorView(editorView);
        previewPanel.setEditorView(editorView);
    }
    
    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return linkPanel.getDimensionalTaxonomy();
    }
    
    /**
     * Likewise sent to both panels; the preview builds its document context from it.
     */
    public void setDimensionalTaxonomy(DimensionalTaxonomy taxonomy) {
        linkPanel.setDimensionalTaxonomy(taxonomy);
        previewPanel.setDimensionalTaxonomy(taxonomy);
    }
    
    /**
     * Rejects any axis that is not a DimensionAxis before storing it, so after this call getAxis
     * and getDimensionAxis return the same object.
     */
    public void setAxis(Axis axis) {
        if(!(axis instanceof DimensionAxis) ) {
            throw new IllegalArgumentException("Axis must be DimensionAxis : " + axis);
        }
        super.setAxis(axis);
        setDimensionAxis((DimensionAxis) axis);
    }
    
    public void updateAxis(Axis axis) {
         // Requires the implementation class, because the setters used in updateDimensionAxis are
         // called on DimensionAxisImpl.
         if(!(axis instanceof DimensionAxisImpl) ) {
            throw new IllegalArgumentException("Axis must be DimensionAxisImpl : " + axis);
        }
        updateDimensionAxis((DimensionAxisImpl) axis);
    }
    
    public DimensionAxis getDimensionAxis() {
        return dimensionAxis;
    }
    
    public void setDimensionAxis(DimensionAxis axis) {
        this.dimensionAxis = axis;
        
        // The extended link role and the primary item are set together as one pair.
        linkPanel.setPrimaryItem(axis.getExtendedLinkRole(), axis.getPrimaryItem());
        linkPanel.setDimensionElementDecl(axis.getDimension());
        linkPanel.setStartingConcept(axis.getStartingConcept());
        linkPanel.setEndingConcept(axis.getEndingConcept());
        
        optionPanel.setTraversalMode(axis.getTraversalMode());
        optionPanel.setTraversalDepth(axis.getTraversalDepth());
        optionPanel.setIgnoreStartingConcept(axis.ignoreStartingConcept());
        optionPanel.setIgnoreAbstractConcept(axis.ignoreAbstract());
        optionPanel.setStartingIndex(axis.getStartingIndex());
        optionPanel.setMaxSize(axis.getMaxSize());
        optionPanel.setStep(axis.getStep());
        optionPanel.setParentOrdering(axis.getParentOrdering());
        
        // The preview is refreshed from the loaded axis itself.
        previewPanel.setAxis(axis);
        
    }
    
    /**
     * Copies every field back; getPrimaryItem must be non-null here, since both the element
     * declaration and the extended link role are read from it.
     */
    public void updateDimensionAxis(DimensionAxisImpl axis) {
        axis.setPrimaryItem(linkPanel.getPrimaryItem().getElementDecl());
        axis.setDimension(linkPanel.getDimensionElementDecl());
        axis.setExtendedLinkRole(linkPanel.getPrimaryItem().getXLinkRole());
        axis.setStartingConcept(linkPanel.getStartingConcept());
        axis.setEndingConcept(linkPanel.getEndingConcept());
        
        axis.setIgnoreStartingConcept(optionPanel.ignoreStartingConcept());
        axis.setIgnoreAbstract(optionPanel.ignoreAbstractConcept());
        axis.setMaxSize(optionPanel.getMaxSize());
        axis.setParentOrdering(optionPanel.getParentOrdering());
        axis.setStartingIndex(optionPanel.getStartingIndex());
        axis.setStep(optionPanel.getStep());
        axis.setTraversalDepth(optionPanel.getTraversalDepth());
        axis.setTraversalMode(optionPanel.getTraversalMode());
    }
    
    public void updatePreview() {
        // A throwaway axis lets the user preview edits that are not yet saved.
        DimensionAxisImpl previewAxis = new DimensionAxisImpl();
        updateDimensionAxis(previewAxis);
        previewPanel.setAxis(previewAxis);
    }
    
    /**
     * Always reports the form as valid; no field is checked.
     */
    public void validateForms() {
        notifyValid();
    }

}
