package com.belnonex.xml.xbrl.taxeditor2.schema.editor;

import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>Title: ContentModelTableCellEditor.java</p>
 * <p>Description: This class represents a cell editor for content model tables.</p>
 */
public class ContentModelTableCellEditor extends DefaultCellEditor implements ActionListener, EditorViewHolder
{
    /**
     * A list of boolean values.
     */
    private static final Boolean BOOLEANS[] = {Boolean.TRUE, Boolean.FALSE};

    /**
     * The combo box for the boolean editor.
     */
    private JComboBox m_booleanList = new JComboBox(BOOLEANS);

    /**
     * Contains the component currently used for editing (either the text
     * field of the superclass or the boolean combo box) in order to return
     * the correct value.
     */
    private Component m_component;

    /**
     * Contains a reference to the corresponding EditorView.
     */
    private EditorView m_editorView;

    /**
     * Whether the integer editor is currently active.
     */
    private boolean m_isInteger;

    /**
     * Constructs a new ContentModelTableCellEditor.
     */
    public ContentModelTableCellEditor()
    {
        // The superclass keeps this text field as its editor component. It handles every cell
        // value that is not a Boolean.
        super(new JTextField());

        // This Swing client property tells the look and feel that the combo box is editing a table
        // cell, so it handles keys and focus the way a cell editor should.
        this.m_booleanList.putClientProperty("JComboBox.isTableCellEditor" , Boolean.TRUE);
        // Choosing an item ends the edit at once through actionPerformed, so a Boolean cell needs
        // no separate confirm step.
        this.m_booleanList.addActionListener(this);

        ((JTextField)getComponent()).setBorder(null);
    }

    // [ Implementation of the TableCellEditor interface ]--------------------------------------------------------------

    /**
     * Sets an initial <code>value</code> for the editor.  This will cause
     * the editor to <code>stopEditing</code> and lose any partially
     * edited value if the editor is editing when this method is called. <p>
     *
     * Returns the component that should be added to the client's
     * <code>Component</code> hierarchy.  Once installed in the client's
     * hierarchy this component will then be able to draw and receive
     * user input.
     *
     * @param table       the <code>JTable</code> that is asking the
     *                    editor to edit; can be <code>null</code>
     * @param value       the value of the cell to be edited; it is
     *                    up to the specific editor to interpret
     *                    and draw the value.  For example, if value is
     *                    the string "true", it could be rendered as a
     *                    string or it could be rendered as a check
     *                    box that is checked.  <code>null</code>
     *                    is a valid value
     * @param isSelected  true is the cell is to be rendered with
     *                    selection highlighting
     * @param row         the row of the cell being edited
     * @param column      the column of the cell being edited
     * @return            the component for editing
     */
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
    {
        // The superclass is called first so that its text field and delegate are loaded with the
        // value, even when the combo box is shown instead.
        this.m_component = super.getTableCellEditorComponent(table, value, isSelected, row, column);

        JTextField jtf = ((JTextField)this.m_component);
        jtf.setHorizontalAlignment(SwingConstants.LEADING);

        // One editor instance serves every cell, so the integer flag is reset here. Otherwise a
        // string cell would keep the integer handling of the previous cell.
        m_isInteger = false;

        if (value != null)
        {
            // How the editor is drawn depends on the type of the value.
            if (value instanceof Boolean)
            {
                // This is a boolean value
                this.m_booleanList.setSelectedItem(value);
                // Switching m_component is what makes getCellEditorValue read from the combo box
                // rather than from the text field.
                this.m_component = this.m_booleanList;
            }
            else if (value instanceof Integer)
            {
                // This is an integer value
                if (((Integer)value).intValue() < 0)
                {
                    // Negative integers are interpreted as "unbounded"
                    jtf.setText("unbounded");
                }
                // Integer cells are right aligned. Every other value keeps the leading alignment
                // set above.
                jtf.setHorizontalAlignment(SwingConstants.RIGHT);
                m_isInteger = true;
            }
        }

        // All the text is selected so that typing replaces the old value instead of adding to it.
        if (this.m_component instanceof JTextField)
        {
            ((JTextField)this.m_component).selectAll();
        }

        return this.m_component;
    }

    /**
     * Returns the value contained in the editor.
     * @return the value contained in the editor
     */
    public Object getCellEditorValue()
    {
        // Reference equality with the combo box decides where the value is read from.
        if (this.m_component == this.m_booleanList)
        {
            return this.m_booleanList.getSelectedItem();
        }
        if (m_isInteger)
        {
            Object o = super.getCellEditorValue();
            // "unbounded" is turned back into the string "-1". For example, a cell holding -5
            // shows "unbounded" and comes back as "-1" if left unchanged. Any other text is
            // returned as typed.
            return "unbounded".equals(o)? "-1" : o;
        }
        return super.getCellEditorValue();
    }

    // [ Implementation of the ActionListener interface ]--------------------------------------------------------------

    /**
     * Invoked when an action occurs.
     * @param event An event object
     */
    public void actionPerformed(ActionEvent event)
    {
        // Only the combo box is registered for this listener, so only a Boolean selection triggers
        // it.
        stopCellEditing();
    }

    // [ Implementation of the EditorViewHolder interface ]-------------------------------------------------------------

    /**
     * Sets the EditorView of this EditorViewHolder.
     * @param editorView A EditorView of this EditorViewHolder
     */
    public void setEditorView(EditorView editorView)
    {
        this.m_editorView = editorView;
    }

    /**
     * Returns the EditorView of this EditorViewHolder.
     * @return editorView A EditorView of this EditorViewHolder
     */
    public EditorView getEditorView()
    {
        return this.m_editorView;
    }
}
