/*
 * Shows, for each row of an instance sheet, the dimension component that a
 * DimensionalInstanceSheetValue holds for one category, read and written under the category's id.
 * Cell text, tooltip, colors and row height are all derived from that component through the
 * HeaderStringConverter; rows whose element is abstract or not an item show no text. Editing runs
 * through a lazily created DimensionComponentCellEditor, and setValue writes the chosen component
 * straight into the value, then repaints the table that the renderer recorded the last time it
 * painted a cell. The renderer field holds a MyTableCellRenderer2, which displays the text as HTML
 * in its label while measuring row height in a hidden wrapped text area.
 */
package com.belnonex.xml.xbrl.tool.dimension.table.listview;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.column.MultiLineInstanceElementColumn;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTableModel;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.report.xmlss.model.DefaultRichText;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.header.HeaderStringConverter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * This is a special column that is used to specify the dimension component as value. A user can
 * input value of the cell of this column with a combobox but not with text field editor.
 */
public class DimensionComponentInstanceElementColumn implements MultiLineInstanceElementColumn {

    /**
     * Its id is the key for reading and writing components in each value, and its name is the
     * column name.
     */
    private DimensionComponentCategory category;
    /**
     * Supplies text, tooltip and colors for a component; the color methods fall back to black on
     * white when it is null.
     */
    private HeaderStringConverter headerStringConverter;
    /**
     * One instance serves both painting and row-height measuring, and it holds the
     * displayPartOfLongText setting.
     */
    private MyTableCellRenderer2 renderer = new MyTableCellRenderer2();
    /**
     * Stays null until the first getEditor call.
     */
    private DimensionComponentCellEditor editor;
    /**
     * Null until the renderer paints a cell; each paint overwrites it with the painting table.
     */
    private JTable table;

    public DimensionComponentInstanceElementColumn(DimensionComponentCategory category, HeaderStringConverter hsc) {
        this.category = category;
        this.headerStringConverter = hsc;
    }

    public TableCellEditor getEditor() {
        // Created on first request and reused afterwards, so the table always gets the same
        // editor.
        if (editor == null) {
            editor = new DimensionComponentCellEditor(this);
        }
        return editor;
    }

    public DimensionComponentCategory getCategory() {
        return category;
    }

    /**
     * The manager argument is not used. The element declaration must be non-null, since it is read
     * before the component lookup.
     */
    public String getStringValue(ValueHandlerManager manager, InstanceSheetValue value) {
        // Return empty string for abstract elements.
        if (value.getElementDecl().isAbstract()) {
            return "";
        }

        // A null component, including a non-dimensional value, yields an empty string rather than
        // converter output.
        DimensionComponent dc = getDimensionComponent(value);
        if (dc == null) return "";
        return headerStringConverter.getString(dc);
    }

    public DimensionComponent getDimensionComponent(InstanceSheetValue value) {
        // Values not of the dimensional type carry no components, so null is returned for them.
        if (!(value instanceof DimensionalInstanceSheetValue)) {
            return null;
        }

        DimensionalInstanceSheetValue iv = (DimensionalInstanceSheetValue)value;
        return iv.getDimensionComponent(category.getId());
    }

    /**
     * The transfer value is the component object itself, not its display text.
     */
    public Object getTransferValue(InstanceSheetValue value) {
        return getDimensionComponent(value);
    }

    public boolean isAcceptableValue(Object value) {
        return false; // DimensionComponentInstanceElementColumn do NOT accept any value
    }

    /**
     * Only an empty value of a non-abstract item element can be edited; once a component has been
     * set, this column no longer allows it to be changed.
     */
    public boolean isCellEditable(InstanceTableModel model, InstanceSheetValue value) {
        if (value.isEmpty() && !value.getElementDecl().isAbstract()
            && value.getElementDecl().isItemDecl()) {
            return true;
        }
        return false;
    }

    /**
     * Always returns null, so no command is produced and the value is left unchanged.
     */
    public Command removeValue(InstanceTableModel model, InstanceSheetValue value) {
        // DimensionComponentInstanceElementColumn do NOT allow to change value by this method
        return null;
    }

    public void setEditorView(EditorView editorView) {
        // Do nothing
    }

    public void setObjectMarkManager(ObjectMarkManager objectMarkManager) {
        // Do nothing
    }

    /**
     * Repeats the isCellEditable check so calls the editor could not have started are ignored, and
     * rejects anything that is not a DimensionComponent, such as a String.
     */
    public Command setValue(InstanceTableModel model, InstanceSheetValue value, Object v) {
        if (!isCellEditable(model, value) || !(v instanceof DimensionComponent)) {
            return null;
        }

        DimensionComponent dc = (DimensionComponent)v;

        if (value instanceof DimensionalInstanceSheetValue) {
            DimensionalInstanceSheetValue iv = (DimensionalInstanceSheetValue)value;
            // The value is changed in place instead of through a returned Command, so every path
            // of this method returns null.
            iv.setDimensionComponent(category.getId(), dc);

            // Before the first paint the table is unknown, so the change is stored without a
            // repaint.
            if (table != null) {
                // Refresh the table on the event thread
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        table.revalidate();
                        table.repaint();
                    }
                });
            }
        }

        return null;
    }

    /**
     * Abstract or non-item rows are measured with an empty string, which gives the height of a
     * single line.
     */
    public int getPreferredRowHeight(InstanceSheetValue value, int columnWidth) {
        String s = "";
        if (!value.getElementDecl().isAbstract() && value.getElementDecl().isItemDecl()) {
            // A null manager is passed, which getStringValue accepts because it ignores that
            // argument.
            s = getStringValue(null, value);
            if (s == null) {
                s = "";
            }

            // The prefix check is case-sensitive; HTML text is reduced to plain text so tags do
            // not count toward wrapping.
            if (s.startsWith("<html")) {
                s = DefaultRichText.parseHTML(s).toString();
            }
        }

        // The renderer's text area performs the measurement, so the result depends on the current
        // width and on displayPartOfLongText.
        return renderer.getPreferredRowHeight(s, columnWidth);
    }

    public boolean isDisplayPartOfLongText() {
        return renderer.isDisplayPartOfLongText();
    }

    public void setDisplayPartOfLongText(boolean display) {
        renderer.setDisplayPartOfLongText(display);
    }

    public String getName() {
        return category.getName();
    }

    /**
     * Suggested column width in pixels.
     */
    public int getPreferredWidth() {
        return 100;
    }

    public TableCellRenderer getRenderer() {
        return renderer;
    }

    public boolean isFixedWidth() {
        return false;
    }

    /**
     * Falls back to black when there is no converter, no mark manager, or no component; the mark
     * manager is only checked for presence, not used.
     */
    public Color getForegroundColor(InstanceSheetValue value) {
        if (headerStringConverter == null) {
            return Color.BLACK;
        }

        ObjectMarkManager objectMarkManager = headerStringConverter.getObjectMarkManager();
        if (objectMarkManager == null) {
            return Color.BLACK;
        }

        DimensionComponent dc = getDimensionComponent(value);
        if (dc == null) {
            return Color.BLACK;
        } else {
            // Level 0 is passed for the color lookup.
            return headerStringConverter.getHeaderForegroundColor(dc, 0);
        }

    }

    /**
     * The null checks come in the same order as in getForegroundColor, so a value with no
     * component gets white even when its element is abstract.
     */
    public Color getBackgroundColor(InstanceSheetValue value) {
        if (headerStringConverter == null) {
            return Color.WHITE;
        }

        ObjectMarkManager objectMarkManager = headerStringConverter.getObjectMarkManager();
        if (objectMarkManager == null) {
            return Color.WHITE;
        }

        DimensionComponent dc = getDimensionComponent(value);
        if (dc == null) {
            return Color.WHITE;
        } else if (value.getElementDecl() != null && value.getElementDecl().isAbstract()) {
            return InstanceCreatorConstants.BGCOLOR_EMPTY;
        } else {
            return headerStringConverter.getHeaderBackgroundColor(dc, 0);
        }
    }

    /**
     * @return the headerStringConverter
     */
    public HeaderStringConverter getHeaderStringConverter() {
        return headerStringConverter;
    }

    /**
     * Inner class, a cell renderer of the dimension component column.
     */
    private class MyTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * Upper bound on the characters shown in a cell.
         */
        private static final int MAX_TEXT_LENGTH = 1000;

        /**
         * This field points to the same object as textArea; it is the component returned for
         * painting.
         */
        private JComponent valueComponent;
        private JTextArea textArea;
        private ObjectMarkManager markManager;
        private boolean displayPartOfLongText = false;
        /**
         * Cached default line height; -1 means it has not been computed yet.
         */
        private int defaultHeight = -1;


        public MyTableCellRenderer() {
            textArea = new LongTextSafeTextArea();
            // Uses this renderer label's font, so the text area matches the table's default text.
            textArea.setFont(getFont());
            textArea.setLineWrap(true);

            valueComponent = textArea;
        }


        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            super.getTableCellRendererComponent(table,
                                                value,
                                                isSelected,
                                                hasFocus,
                                                row,
                                                column);

            // Records the painting table so setValue can later repaint it.
            DimensionComponentInstanceElementColumn.this.table = table;

            // One renderer instance paints every cell, so text and tooltip from the previous cell
            // must be cleared.
            textArea.setText("");
            textArea.setToolTipText(null);

            // find the right colors
            if (!isSelected) {
                // rows
                valueComponent.setForeground(Color.black);
                valueComponent.setBackground(Color.white);
            } else {
                valueComponent.setBackground(table.getSelectionBackground());
                valueComponent.setForeground(table.getSelectionForeground());
            }

            if (value instanceof DimensionalInstanceSheetValue) {
                DimensionalInstanceSheetValue v = (DimensionalInstanceSheetValue)value;

                ElementDecl decl = v.getElementDecl();

                if (decl.isAbstract() || !decl.isItemDecl()) {
                    if (!isSelected) {
                        valueComponent.setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
                    }
                } else {
                    DimensionComponent dimensionComponent = getDimensionComponent(v);

                    if (dimensionComponent != null) {
                        // Display the value in the this cell
                        String string = headerStringConverter.getHeaderObjectString(dimensionComponent);
                        // A 1500-character string becomes its first 997 characters plus "...",
                        // which is exactly 1000.
                        if (string != null && string.length() > MAX_TEXT_LENGTH) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(string.substring(0, MAX_TEXT_LENGTH - 3));
                            sb.append("...");
                            string = sb.toString();
                        }
                        textArea.setText(string);

                        // Display full text as tooltip text
                        String toolTipString = headerStringConverter.getComment(dimensionComponent);
                        // Multi-line plain text becomes HTML so the tooltip shows its lines:
                        // "a\nb" becomes "<html><body>a<br>b</body></html>". StringTokenizer skips
                        // empty tokens, so blank lines are dropped. Text that already starts with
                        // <html> in any case is left as is.
                        if (toolTipString != null
                            && (toolTipString.indexOf('\n') != -1)
                            && (!toolTipString.toLowerCase().startsWith("<html>"))) {
                            StringBuffer sb = new StringBuffer("<html><body>");
                            StringTokenizer st = new StringTokenizer(toolTipString, "\n");
                            while (st.hasMoreTokens()) {
                                sb.append(st.nextToken());
                                if (st.hasMoreTokens()) {
                                    sb.append("<br>");
                                }
                            }
                            sb.append("</body></html>");
                            toolTipString = sb.toString();
                        }
                        valueComponent.setToolTipText(toolTipString);

                        // The width stays 0 when the column index is outside the table's column
                        // count.
                        int width = 0;
                        if (column < table.getColumnCount()) {
                            width = table.getColumnModel().getColumn(column).getWidth();
                        }
                        // The returned height is discarded. The call is made for its side effect:
                        // the text area is sized to the column and its text is set to the
                        // measured, possibly truncated, string.
                        getPreferredRowHeight(textArea.getText(), width);

                        if (!isSelected) {
                            // set the foreground color
                            valueComponent.setForeground(headerStringConverter.getHeaderForegroundColor(dimensionComponent, 0));
                            valueComponent.setBackground(headerStringConverter.getHeaderBackgroundColor(dimensionComponent, 0));
                        }

                        if (markManager != null) {
                        }
                    }
                }
            }

            return valueComponent;
        }


        public int getPreferredRowHeight(String s, int width) {
            return getPreferredRowHeight(textArea, s, width);
        }


        /**
         * Sizing to the column width and a tall height makes the text wrap at the cell's width
         * before positions are measured; the passed component's text is replaced as a side effect.
         */
        public int getPreferredRowHeight(JTextComponent textComponent, String s, int width) {
            // This local value shadows the cached field.
            int defaultHeight = getDefaultRowHeight();

            textComponent.setSize(width, 1000);

            if (s == null) {
                s = "";
            }
            // In partial mode, viewToModel at y = 3 × defaultHeight finds the offset where the
            // fourth wrapped line begins. With a default height of 17, the point is at y = 51, and
            // the text is cut there with " ..." appended.
            if (displayPartOfLongText) {
                if (s.length() > MAX_TEXT_LENGTH) {
                    s = s.substring(0, MAX_TEXT_LENGTH);
                }
                textComponent.setText(s);

                // Cut the text after what fits in three lines of the wrapped text.
                int offset = textComponent.viewToModel(new Point(0, defaultHeight * 3));

                // Text that ends within the first three lines, or one character after them, is
                // kept whole.
                if (offset != -1 && offset < s.length() - 1) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(s.substring(0, offset));
                    sb.append(" ...");
                    s = sb.toString();
                    textComponent.setText(s);
                }
            } else {
                // Outside partial mode, only the 1000-character cap applies, using the same
                // 997-plus-"..." rule as the painted text.
                if (s != null && s.length() > MAX_TEXT_LENGTH) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(s.substring(0, MAX_TEXT_LENGTH - 3));
                    sb.append("...");
                    s = sb.toString();
                }
                textComponent.setText(s);
            }

            int len = s.length();

            if (len >= 0) {
                try {
                    // The bottom of the allocation for the end of the text
                    // gives the height needed for the row.
                    Rectangle rect = textComponent.modelToView(len);
                    if (rect == null) {
                        // A null rectangle means no view geometry was available, so one default
                        // line height is used.
                        return defaultHeight;
                    }
                    return rect.y + rect.height;
                } catch (javax.swing.text.BadLocationException ex) {
                    return defaultHeight;
                }
            }
            return defaultHeight;
        }


        /**
         * Computed once from the Label.font metrics; a font 15 px high gives 17. When no such font
         * is defined, 15 is used.
         */
        private int getDefaultRowHeight() {
            if (defaultHeight < 0) {
                Font font = UIManager.getDefaults().getFont("Label.font");
                if (font != null) {
                    FontMetrics fm = getFontMetrics(font);
                    // Font height plus two pixels of padding
                    defaultHeight = fm.getHeight() + 2;
                } else {
                    defaultHeight = 15;
                }
            }
            return defaultHeight;
        }


        public void setObjectMarkManager(ObjectMarkManager markManager) {
            this.markManager = markManager;
        }

        /**
         * Returns the object mark manager of this object.
         */
        public ObjectMarkManager getObjectMarkManager() {
            return markManager;
        }


        /**
         * Returns whether only part of a long text is displayed and used for the row height.
         */
        public boolean isDisplayPartOfLongText() {
            return displayPartOfLongText;
        }

        /**
         * Sets whether only part of a long text is displayed and used for the row height.
         */
        public void setDisplayPartOfLongText(boolean displayPartOfLongText) {
            this.displayPartOfLongText = displayPartOfLongText;
        }
    }

    /**
     * Inner class, a cell renderer of the dimension component column.
     */
    private class MyTableCellRenderer2 extends DefaultTableCellRenderer {
        /**
         * Same cap as in MyTableCellRenderer.
         */
        private static final int MAX_TEXT_LENGTH = 1000;

        private boolean displayPartOfLongText = false;
        private int defaultHeight = -1;
        private JTextArea textArea;

        public MyTableCellRenderer2() {
            textArea = new LongTextSafeTextArea();
            textArea.setFont(getFont());
            textArea.setLineWrap(true);

            // Top alignment keeps the HTML text at the top of rows made taller by the height
            // calculation.
            setVerticalAlignment(DefaultTableCellRenderer.TOP);
        }


        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            super.getTableCellRendererComponent(table,
                                                value,
                                                isSelected,
                                                hasFocus,
                                                row,
                                                column);

            // As in MyTableCellRenderer, the painting table is recorded for setValue.
            DimensionComponentInstanceElementColumn.this.table = table;

            // The label is reused for every cell, so earlier text and tooltip are cleared first.
            setText("");
            setToolTipText(null);

            // find the right colors
            if (!isSelected) {
                // rows
                setForeground(Color.black);
                setBackground(Color.white);
            } else {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }

            if (value instanceof DimensionalInstanceSheetValue) {
                DimensionalInstanceSheetValue v = (DimensionalInstanceSheetValue)value;

                ElementDecl decl = v.getElementDecl();

                if (decl.isAbstract() || !decl.isItemDecl()) {
                    if (!isSelected) {
                        setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
                    }
                } else {
                    DimensionComponent dimensionComponent = getDimensionComponent(v);

                    if (dimensionComponent != null) {
                        // Display the value in the this cell
                        String string = headerStringConverter.getString(dimensionComponent);
                        // A null string is treated as empty, so the startsWith checks below are
                        // always safe.
                        if (string == null) {
                            string = "";
                        }

                        String html;
                        // A string starting with "<html" (case-sensitive) is displayed as given,
                        // and its parsed plain text is measured; other strings are wrapped in html
                        // tags so the label renders them through its HTML view.
                        if (string.startsWith("<html")) {
                            // Display the rich text, measure its plain text
                            html = string;
                            string = DefaultRichText.parseHTML(html).toString();
                        } else {
                            // Convert string to rich text
                            StringBuffer sb = new StringBuffer();
                            sb.append("<html>");
                            sb.append(string);
                            sb.append("</html>");
                            html = sb.toString();
                        }

                        // Display full text as tooltip text
                        String toolTipString = headerStringConverter.getComment(dimensionComponent);
                        // Same multi-line tooltip conversion as in MyTableCellRenderer.
                        if (toolTipString != null
                            && (toolTipString.indexOf('\n') != -1)
                            && (!toolTipString.toLowerCase().startsWith("<html>"))) {
                            StringBuffer sb = new StringBuffer("<html><body>");
                            StringTokenizer st = new StringTokenizer(toolTipString, "\n");
                            while (st.hasMoreTokens()) {
                                sb.append(st.nextToken());
                                if (st.hasMoreTokens()) {
                                    sb.append("<br>");
                                }
                            }
                            sb.append("</body></html>");
                            toolTipString = sb.toString();
                        }
                        setToolTipText(toolTipString);

                        int width = 0;
                        if (column < table.getColumnCount()) {
                            width = table.getColumnModel().getColumn(column).getWidth();
                        }
                        // The plain text is measured in the hidden text area and the result is
                        // discarded; only the label, not the text area, is returned for display.
                        getPreferredRowHeight(textArea, string, width);

                        // The label shows the HTML form, while measurement used the plain form.
                        setText(html);

                        if (!isSelected) {
                            // set the foreground color
                            setForeground(headerStringConverter.getHeaderForegroundColor(dimensionComponent, 0));
                            setBackground(headerStringConverter.getHeaderBackgroundColor(dimensionComponent, 0));
                        }
                    }
                }
            }

            return this;
        }


        public int getPreferredRowHeight(String s, int width) {
            return getPreferredRowHeight(textArea, s, width);
        }


        /**
         * Same measuring algorithm as in MyTableCellRenderer, run against this renderer's own
         * cache and displayPartOfLongText flag.
         */
        public int getPreferredRowHeight(JTextComponent textComponent, String s, int width) {
            int defaultHeight = getDefaultRowHeight();

            textComponent.setSize(width, 1000);

            if (s == null) {
                s = "";
            }
            if (displayPartOfLongText) {
                if (s.length() > MAX_TEXT_LENGTH) {
                    s = s.substring(0, MAX_TEXT_LENGTH);
                }
                textComponent.setText(s);

                // Cut the text after what fits in three lines of the wrapped text.
                int offset = textComponent.viewToModel(new Point(0, defaultHeight * 3));

                // Text that fits within three lines, give or take the last character, is left
                // untouched.
                if (offset != -1 && offset < s.length() - 1) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(s.substring(0, offset));
                    sb.append(" ...");
                    s = sb.toString();
                    textComponent.setText(s);
                }
            } else {
                if (s != null && s.length() > MAX_TEXT_LENGTH) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(s.substring(0, MAX_TEXT_LENGTH - 3));
                    sb.append("...");
                    s = sb.toString();
                }
                textComponent.setText(s);
            }

            int len = s.length();

            if (len >= 0) {
                try {
                    // The bottom of the allocation for the end of the text
                    // gives the height needed for the row.
                    Rectangle rect = textComponent.modelToView(len);
                    // Falls back to one default line when no geometry is available.
                    if (rect == null) {
                        return defaultHeight;
                    }
                    return rect.y + rect.height;
                } catch (javax.swing.text.BadLocationException ex) {
                    return defaultHeight;
                }
            }
            return defaultHeight;
        }


        /**
         * Lazily cached just as in MyTableCellRenderer, giving font height plus 2, or 15 when no
         * Label.font is defined.
         */
        private int getDefaultRowHeight() {
            if (defaultHeight < 0) {
                Font font = UIManager.getDefaults().getFont("Label.font");
                if (font != null) {
                    FontMetrics fm = getFontMetrics(font);
                    // Font height plus two pixels of padding
                    defaultHeight = fm.getHeight() + 2;
                } else {
                    defaultHeight = 15;
                }
            }
            return defaultHeight;
        }


        /**
         * Returns whether only part of a long text is displayed and used for the row height.
         */
        public boolean isDisplayPartOfLongText() {
            return displayPartOfLongText;
        }

        /**
         * Sets whether only part of a long text is displayed and used for the row height.
         */
        public void setDisplayPartOfLongText(boolean displayPartOfLongText) {
            this.displayPartOfLongText = displayPartOfLongText;
        }
    }

}
