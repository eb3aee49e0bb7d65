/*
 * Turns a SingleItemLocation into one line of text for grid cells and lists. The text is the
 * element's taxonomy label when both a taxonomy set and an editor view are supplied, otherwise the
 * bare element name, optionally followed by the filter name in brackets. A single JLabel is reused
 * for every rendered cell, so each call overwrites the text of the previous one. Its font is
 * rescaled to follow a grid's zoom factor.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.component;

import com.belnonex.xml.xbrl.mapping.model.MapLocation;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.SingleItemLocation;
import com.belnonex.xml.xbrl.mappingeditor.component.MapLocationRenderer;
import com.belnonex.xml.xbrl.mappingeditor.xbrl.TaxonomySetHolder;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class SingleItemLocationRenderer implements MapLocationRenderer, EditorViewHolder, TaxonomySetHolder {
    private EditorView editorView;
    private JLabel label;
    private TaxonomySet taxonomySet;
    /**
     * When true, getDescription appends the location's filter name; the selection panel turns it
     * off.
     */
    private boolean filterInfoVisible = true;

    /**
     * baseFont is the label's font at construction. scaledFont is always derived from it, never
     * from an earlier scaled font, so repeated zooming does not compound. scale remembers the
     * factor last applied.
     */
    private Font baseFont;
    private Font scaledFont;
    private double scale;

    public SingleItemLocationRenderer() {
        label = new JLabel();
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        baseFont = label.getFont();
        scaledFont = baseFont;
        scale = 1.0;
    }
    /**
     * Only a GridCellPane supplies a scale; with any other component the label keeps whatever font
     * the last grid set. The font is derived again only when the scale differs, so a 12-point base
     * font at scale 1.5 becomes 18 points.
     */
    public Component getRendererComponent(Component gridCellPane, Mapping mapping, MapLocation location, boolean isFrom) {
        String label = getDescription(mapping, location, isFrom);
        this.label.setText(label);

        if (gridCellPane instanceof GridCellPane) {
            GridCellPane pane = (GridCellPane) gridCellPane;
            if (pane.getScale() != scale) {
                scale = pane.getScale();
                scaledFont = baseFont.deriveFont((float) (baseFont.getSize2D() * scale));
                this.label.setFont(scaledFont);
            }
        }

        return this.label;
    }

    /**
     * The location must be a SingleItemLocation, and mapping and isFrom are not used. A
     * "beginning" condition selects the period-start label role. With a filter named F and filter
     * info visible, the result reads like "Label [F] ", trailing space included.
     */
    public String getDescription(Mapping mapping, MapLocation location, boolean isFrom) {
        StringBuffer buff = new StringBuffer();
        SingleItemLocation loc = (SingleItemLocation) location;
        if (taxonomySet != null && editorView != null) {
            ElementDecl decl =
                XWandUtils.getElementDecl(taxonomySet, loc.getElementNamespaceURI(), loc.getElementName());
            if (decl == null) {
                buff.append(loc.getElementName());
            } else {
                String label = null;
                if ("beginning".equals(loc.getCondition())) {
                    label = editorView.getLabelString(decl, "http://www.xbrl.org/2003/role/periodStartLabel");
                } else {
                    label = editorView.getLabelString(decl);
                }
                buff.append(label);
            }
        } else {
            buff.append(loc.getElementName());
        }
        
        if (filterInfoVisible && loc.getFilter() != null) {
            buff.append(" [");
            buff.append(loc.getFilter().getName());
            buff.append("] ");
        }
        
        return buff.toString();
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }
    public boolean isSupportedMapLocation(MapLocation location) {
        return location instanceof SingleItemLocation;
    }

    public boolean isFilterInfoVisible() {
        return filterInfoVisible;
    }

    public void setFilterInfoVisible(boolean filterInfoVisible) {
        this.filterInfoVisible = filterInfoVisible;
    }
}
