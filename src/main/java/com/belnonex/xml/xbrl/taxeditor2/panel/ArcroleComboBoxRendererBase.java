/*
 * Combo box renderer that shows an arcrole key as a readable string from the editor view, with
 * subclasses supplying the taxonomy set and view for each lookup.
 */
package com.belnonex.xml.xbrl.taxeditor2.panel;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

abstract public class ArcroleComboBoxRendererBase extends BasicComboBoxRenderer
{
    private static final long serialVersionUID = -8394512102769309914L;

    public ArcroleComboBoxRendererBase()
    {
        super();
    }

    final public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // The renderer component is reused for every cell, so the tooltip is cleared first or one
        // cell's tooltip would carry over to the next.
        setToolTipText(null);

        String mapKey = value != null ? value.toString() : null;

        // Null or empty values skip the lookup and keep the text set by the base renderer.
        if (mapKey != null && mapKey.length() > 0)
        {
            TaxonomySet taxonomy = getTaxonomySet();
            EditorView ev = getEditorView();

            // If either the taxonomy set or the view is null, the raw key is shown unchanged.
            String label = taxonomy != null && ev != null ? ev.getArcroleString(taxonomy, mapKey) : mapKey;

            setText(label);

            // A tooltip with the raw key appears only when the label differs; for example key "k"
            // shown as "Label" gets tooltip "k".
            if (!XWandUtils.equals(label, mapKey))
            {
                setToolTipText(mapKey);
            }
        }
        return this;
    }

    abstract public TaxonomySet getTaxonomySet();

    abstract public EditorView getEditorView();
}
