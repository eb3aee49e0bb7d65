/*
 * Abstract base for axis editing panels: it holds the axis being edited, leaves dimensional
 * taxonomy access and writing edits back to subclasses, and picks a concrete panel to match an
 * axis type.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.axis;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.swing.form.FormValidationPanel;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;

public abstract class AxisPanelBase extends FormValidationPanel implements EditorViewHolder {
    
    private Axis axis;

    public abstract DimensionalTaxonomy getDimensionalTaxonomy();
    public abstract void setDimensionalTaxonomy(DimensionalTaxonomy taxonomy);
    
    public Axis getAxis() {
        return axis;
    }
    
    public void setAxis(Axis axis) {
        this.axis = axis;
    }
    
    public abstract void updateAxis(Axis axis);
    
    
    /**
     * Returns a new panel whose axis is not yet set, so the caller must still call setAxis; any
     * axis type other than relationship or dimension yields null.
     */
    public static AxisPanelBase getAxisPanelBase(Axis axis) {
        switch(axis.getAxisType()) {
            // relationship axis
            case Axis.AXIS_TYPE_RELATIONSHIP:
                return new RelationshipAxisPanel();
            // dimension axis
            case Axis.AXIS_TYPE_DIMENSION:
                return new DimensionAxisPanel();
            default:        
                return null;
        }
    }

}
