/*
 * Editable zoom selector for a GridCellPane: preset and typed entries are percentage strings that
 * scaleChanged turns into a fractional scale, so 75% becomes setScale(0.75). Until setGridCellPane
 * is called, scaleChanged returns at once, so the selection made in the constructor does not reach
 * any pane.
 */
package com.belnonex.xml.xbrl.swing.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JComboBox;

public class GridCellPaneScaleComboBox extends JComboBox {
    private GridCellPane gridCellPane;
    private static final String[] presetScales = new String[]{"200%","100%","75%","50%"};
    /**
     * Because of the % suffix, DecimalFormat multiplies by 100, so a scale of 0.5 is shown as 50%.
     */
    private DecimalFormat format = new DecimalFormat("####%");
    
    public GridCellPaneScaleComboBox() {
        super(presetScales);
        setEditable(true);
        addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                scaleChanged();
            }
        });
        setSelectedItem("100%");
        scaleChanged();
    }
    
    protected void scaleChanged() {
        if(gridCellPane == null)
            return;
        // Check input...
        String scale = (String) getSelectedItem();
        // Text of bare digits such as 150 is rewritten to 150%; any other text is replaced by the
        // pane's current scale.
        if(scale == null || !scale.trim().matches("[\\d]+%")){
            if(scale.trim().matches("[\\d]+")){
                setSelectedItem(scale + "%");
                scaleChanged();
            } else {
                setSelectedItem(format.format(gridCellPane.getScale()));
                scaleChanged();
            }
        }
        
        // parse scale...
        scale = scale.trim().replaceAll("%","");
        try {
            double val = Double.parseDouble(scale);
            gridCellPane.setScale(val / 100D);
        } catch(Exception e){
        }
    }

    public GridCellPane getGridCellPane() {
        return gridCellPane;
    }
    public void setGridCellPane(GridCellPane gridCellPane) {
        this.gridCellPane = gridCellPane;
        // Shows the pane's existing scale first, so the box starts in step with the pane.
        double scale = gridCellPane.getScale();
        setSelectedItem(format.format(scale));
        scaleChanged();
    }
}
