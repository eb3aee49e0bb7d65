/*
 * Renders each category cell as a raised bevel label, shading unselected rows and repeating the
 * displayed text as the tooltip. The text is the EditorView label of the category's presentation
 * object when that object is an ElementDecl and a view has been set. Otherwise it is the category
 * name.
 */
package com.belnonex.xml.xbrl.tool.dimension.swing.layout;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DimensionComponentCategoryListCellRenderer
    extends DefaultListCellRenderer
{

    private static final Color BGCOLOR = new Color(240, 240, 240);

    private EditorView editorView;

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        setOpaque(true);
        setBorder(BorderFactory.createRaisedBevelBorder());

        // Selected cells keep the selection colours applied by the superclass call above; the
        // setters in the else branch reassign the current values.
        if (!isSelected)
        {
            setBackground(BGCOLOR);
            setForeground(Color.blue);
        }
        else
        {
            setBackground(getBackground());
            setForeground(getForeground());
        }

        // Values that are not categories keep the text set by the superclass call.
        if (value instanceof DimensionComponentCategory)
        {
            Object presentationObject = ((DimensionComponentCategory)value).getPresentationObject();
            if (presentationObject instanceof ElementDecl
                    && editorView != null)
            {
                setText(editorView.getLabelString((ElementDecl)presentationObject));
            }
            else
            {
                setText(((DimensionComponentCategory)value).getName());
            }

            setToolTipText(getText());
        }

        return this;
    }

    public EditorView getEditorView()
    {
        return editorView;
    }

    public void setEditorView(EditorView editorView)
    {
        this.editorView = editorView;
    }

}
