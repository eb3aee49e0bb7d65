/*
 * Renders one table cell for an XBRL instance value, choosing per call either a wrapping text area
 * (for non-nil non-numeric items) or the label itself as the component returned. Each call fills
 * in text, colors, alignment and an HTML tooltip that lists footnotes, filtered by the editor
 * view's language when one is set. An optional object-mark manager can replace the background, the
 * tooltip and the displayed text. The per-call flags hasFootnote and hasUserAttrs are read by both
 * paint methods to draw corner triangles. getPreferredRowHeight reuses the same text area to
 * measure wrapped text.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.NotEditableEmptyInstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMark;
import com.belnonex.xml.xbrl.inscrt2.inputtable.ObjectMarkManager;
import com.belnonex.xml.xbrl.inscrt2.inputtable.table.InstanceTable;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.ValueHandler;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.swing.general.LongTextSafeTextArea;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Comparator;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.BadLocationException;

public class ViewerValueTableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * Longer text is cut so the shown string is exactly this long: 12000 characters become the
     * first 9997 plus "...", which is 10000.
     */
    private static final int MAX_TEXT_LENGTH = 10000;

    /**
     * Shared by rendering and by getPreferredRowHeight, so measuring a row overwrites its text;
     * each render sets the text again before the area is returned.
     */
    private MyTextArea textArea;

    /**
     * Chosen on every render call: the text area for non-nil non-numeric items, otherwise this
     * label; colors and tooltips are set on whichever was chosen.
     */
    private JComponent valueComponent;
    /**
     * True only when at least one footnote passed the language filter in the last render call;
     * read by both paint methods to draw the red bottom-right triangle.
     */
    private boolean hasFootnote;
    /**
     * True when the rendered element has one or more user attributes; drives the green top-right
     * triangle.
     */
    private boolean hasUserAttrs;
    private JComponent dummyComponent;
    
    /**
     * When null, object marks are off: getViewText returns text unchanged and setupObjectMark is
     * not called.
     */
    private ObjectMarkManager markManager;
    
    /**
     * When null, footnotes are not filtered by language; it is also handed to value handlers that
     * implement EditorViewHolder.
     */
    private EditorView editorView;

    /**
     * A negative value means the fallback row height is not computed yet; getPreferredRowHeight
     * fills it in on first use.
     */
    private int defaultHeight = -1;
    
    public ViewerValueTableCellRenderer()
    {
        // The text area takes the label's font and wraps lines, so long non-numeric text spans
        // several lines within the column width.
        textArea = new MyTextArea();
        textArea.setFont(getFont());
        textArea.setLineWrap(true);
        
        dummyComponent = new JComponent()
        {
        };
        
        // Cell text is shown as plain text, not rendered as HTML.
        putClientProperty("html.disable", Boolean.TRUE);
    }

    /* (非 Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column)
    {
        // Sets the default selection colors and a text; the rest of the method overrides the text
        // and the colors as needed.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        // The same renderer instance draws every cell, so the icon and the marker flags are reset
        // to keep the previous cell's state from leaking in.
        setOpaque(true);
        setIcon(null);
        hasFootnote = false;
        hasUserAttrs = false;

        InstanceSheetValue sheetValue = null;
        UserElement userElement;
        // A value that is neither a sheet value nor a user element, including null, is shown as a
        // centered grey-colored "-" on white.
        if (!(value instanceof InstanceSheetValue))
        {
            if (!(value instanceof UserElement))
            {
                if (!isSelected)
                        setForeground(InstanceCreatorConstants.FGCOLOR_EMPTY);
                setHorizontalAlignment(SwingConstants.CENTER);
                setText("-");
                if (!isSelected)
                        setBackground(Color.white);
                return this;
            }
            userElement = (UserElement)value;
        }
        else
        {
            sheetValue = (InstanceSheetValue)value;
            userElement = sheetValue.getUserElement();
        }
        // A non-editable empty value gets a blank text, no tooltip and the empty-cell background
        // when not selected.
        if (sheetValue instanceof NotEditableEmptyInstanceSheetValue)
        {
            setText("");
            setToolTipText(null);
            if (!isSelected)
                    setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
            return this;
        }
        // Copies the colors that super chose, such as the selection colors, onto the text area,
        // because it does not get them from the table.
        if ((sheetValue != null) &&
            (sheetValue.getUserElement() instanceof NonNumericItem) &&
            !sheetValue.getUserElement().isNil())
        {
            valueComponent = textArea;
            valueComponent.setBackground(getBackground());
            valueComponent.setForeground(getForeground());
        }
        else
        {
            valueComponent = this;
        }
        // Unselected cells start white; a mark color applied later can still replace this.
        if (!isSelected)
                valueComponent.setBackground(Color.white);
        
        // Both tooltips are cleared because either component may be returned and must not keep the
        // previous cell's tooltip.
        setToolTipText(null);
        textArea.setToolTipText(null);
        if (userElement != null)
        {
            // 6 selects footnote resources
            LinkModelList footnoteList =
                userElement.getResourceLinkModels(
                    (short) 6,
                    ResourceLink.FILTER_RESOLVING_AND_ORDERING,
                    null,
                    null);
            // If every footnote is skipped by the language check, the tooltip still holds the
            // header line but hasFootnote stays false, so no triangle is drawn.
            if (footnoteList.size() > 0)
            {
                StringBuffer tooltip = new StringBuffer();
                // The leading "<html>" makes the tooltip render as HTML, so "<br>" gives one
                // footnote per line.
                tooltip.append("<html>" + MessageCreator.createMessage("inscrt.labelFootnotes") + ":");
                for (int ii = 0, lm = footnoteList.size(); ii < lm; ++ii)
                {
                    ResourceLinkModel linkModel = (ResourceLinkModel)footnoteList.get(ii);
                    Footnote footnote = (Footnote)linkModel.getResource();
                    // Footnotes with no language are always listed; one whose language differs
                    // from the editor view's language is skipped.
                    if ((editorView != null) && (footnote.getLanguage() != null) &&
                        !editorView.getLanguage().equals(footnote.getLanguage()))
                    {
                        continue;
                    }
                    hasFootnote = true;
                    tooltip.append("<br>");
                    tooltip.append("&nbsp;");
                    String fnStr = footnote.getFootnoteElementsAsString();
                    if (fnStr != null)
                    {
                        // The tooltip is HTML, so footnote text is escaped. "&" must be replaced
                        // before "<"; in the other order the "&" inside "&lt;" would be escaped
                        // again into "&amp;lt;".
                        fnStr = fnStr.replaceAll("&", "&amp;");
                        fnStr = fnStr.replaceAll("<", "&lt;");
                    }
                    else
                        fnStr = "";
                    tooltip.append(fnStr);
                }
                tooltip.append("</html>");
                valueComponent.setToolTipText(tooltip.toString());
            }
            
            // Runs after the footnote tooltip is built, so a mark message, when present, replaces
            // that tooltip.
            if (markManager != null)
            {
                setupObjectMark(userElement, isSelected);
            }
            
            UserAttrList userAttrs = userElement.getUserAttrs();
            if ((userAttrs != null) &&
                (userAttrs.getLength() > 0))
            {
                hasUserAttrs = true;
            }
        }

        // Items return here; other user elements such as tuples, and sheet values with no user
        // element, fall through to the code below.
        if (userElement instanceof Item)
        {
            Item userItem = (Item)userElement;
            if (userItem.isNil())
            {
                if (!isSelected)
                        valueComponent.setForeground(InstanceCreatorConstants.FGCOLOR_NIL);
                setHorizontalAlignment(SwingConstants.CENTER);
                // A nil item shows the localized nil label in parentheses, passed through any
                // object mark's text.
                String nilString = getViewText(userItem,
                                               "(" + MessageCreator.createMessage("inscrt.labelNil") + ")");
                setText(nilString);
                // Both components get the text, because either one may be the returned component.
                textArea.setText(getText());
            }
            else
            {
                if (!isSelected)
                        valueComponent.setForeground(Color.black);
                if (table instanceof InstanceTable)
                {
                    // The editor view is given to the handler before formatting, so the handler
                    // can use it for language-dependent output.
                    ValueHandler handler = ((InstanceTable)table).getValueHandlerManager().getValueHandler(sheetValue);
                    
                    if (handler instanceof EditorViewHolder)
                        ((EditorViewHolder)handler).setEditorView(editorView);
                    String text = handler.getViewStringValue(sheetValue);
                    text = getViewText(userItem, text);
                    if ((text != null) && (text.length() > MAX_TEXT_LENGTH))
                        text = text.substring(0, MAX_TEXT_LENGTH - 3) + "...";
                    setText(text);
                    textArea.setText(getText());

                    if (handler instanceof FormattedNumericValueHandler)
                    {
                        FormattedNumericValueHandler nHandler = (FormattedNumericValueHandler)handler;
                        // Only unselected cells are recolored, and only when the numeric handler
                        // is enabled and uses decimals as the scale.
                        if (!isSelected && nHandler.isEnabled() && nHandler.isUseDecimalsAsScale())
                        {
                            setForeground(InstanceCreatorConstants.FGCOLOR_DECIMAL_BASED_SCALE);
                        }
                    }
                }
                else if (userItem.getElementDecl().isFractionItemDecl())
                {
                    NumericItem item = (NumericItem)userItem;
                    String str = item.getNumerator() + "/" + item.getDenominator();
                    setText(str);
                    textArea.setText(str);
                }
                else
                {
                    setText(userItem.getSpecifiedValue());
                    textArea.setText(userItem.getSpecifiedValue());
                }
                // Numeric items are right-aligned so digits line up; all other items are
                // left-aligned.
                if (userItem.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM)
                    setHorizontalAlignment(SwingConstants.RIGHT);
                else
                    setHorizontalAlignment(SwingConstants.LEFT);
            }
            
            return valueComponent;
        }
        // Abstract or tuple declarations get a blank cell with the empty background when
        // unselected; any other case shows a centered "-".
        setText("");
        if (sheetValue != null)
        {
            ElementDecl decl = sheetValue.getElementDecl();
            if (!isSelected && (decl != null) && (decl.isAbstract() || decl.isTupleDecl()))
            {
                valueComponent.setBackground(InstanceCreatorConstants.BGCOLOR_EMPTY);
            }
            else
            {
            	setText("-");
                setHorizontalAlignment(SwingConstants.CENTER);
            }
        }
        return this;
    }

    /**
     * Returns the text unchanged when there is no mark manager or no mark for the element;
     * otherwise the mark's getObjectString builds the text from it.
     */
    protected String getViewText(UserElement element, String text)
    {
        if (markManager == null)
        {
            return text;
        }
        ObjectMark objectMark = markManager.getObjectMark(element);
        if (objectMark == null)
        {
            return text;
        }
        else
        {
            return objectMark.getObjectString(text);
        }
    }
    
    /**
     * Sets the mark's color as the background only for unselected cells, and replaces the tooltip
     * with the mark's message when one exists.
     */
    private void setupObjectMark(UserElement element, boolean isSelected)
    {
        ObjectMark objectMark = markManager.getObjectMark(element);
        if (objectMark != null)
        {
            Color color = objectMark.getColor();
            if (!isSelected
                && (color != null))
            {
                valueComponent.setBackground(color);
            }
            String toolTipText = objectMark.getMessage();
            if (toolTipText != null)
            {
                if (toolTipText.indexOf('\n') != -1)
                {
                    // A multi-line plain message becomes HTML, e.g. "a\nb" becomes
                    // "<html><body>a<br>b</body></html>"; StringTokenizer drops empty lines, so
                    // "a\n\nb" gives the same result.
                    if (!toolTipText.toLowerCase().startsWith("<html>"))
                    {
                        StringBuffer buf = new StringBuffer("<html><body>");
                        StringTokenizer tokenizer = new StringTokenizer(toolTipText, "\n");
                        while (tokenizer.hasMoreTokens())
                        {
                            buf.append(tokenizer.nextToken());
                            if (tokenizer.hasMoreTokens())
                            {
                                buf.append("<br>");
                            }
                        }
                        buf.append("</body></html>");
                        toolTipText = buf.toString(); 
                    }
                }
                valueComponent.setToolTipText(toolTipText);
            }
        }
    }
    
    /**
     * Draws the same corner markers as the label, reading the outer renderer's flags, so the
     * markers appear whichever component is returned.
     */
    private class MyTextArea extends LongTextSafeTextArea
    {
        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            // Drawing on a copy keeps the color changes off the Graphics passed in by Swing.
            Graphics g2 = g.create();
            g2.setColor(Color.red);
            if (hasFootnote)
            {
                Polygon triangle = new Polygon();
                // A right triangle with 5-pixel legs in the bottom-right corner; the fourth point
                // repeats the first to close the outline.
                triangle.addPoint(getWidth() - 1, getHeight() - 6);
                triangle.addPoint(getWidth() - 6, getHeight() - 1);
                triangle.addPoint(getWidth() - 1, getHeight() - 1);
                triangle.addPoint(getWidth() - 1, getHeight() - 6);
                g2.fillPolygon(triangle);
            }
            g2.setColor(new Color(0, 200, 0));
            if (hasUserAttrs)
            {
                Polygon triangle = new Polygon();
                // The same triangle mirrored into the top-right corner, starting one pixel below
                // the top edge.
                triangle.addPoint(getWidth() - 1, 6);
                triangle.addPoint(getWidth() - 6, 1);
                triangle.addPoint(getWidth() - 1, 1);
                triangle.addPoint(getWidth() - 1, 6);
                g2.fillPolygon(triangle);
            }
        }
    }

    /**
     * The label's version of the same two markers, used when the label itself is the returned
     * component.
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics g2 = g.create();
        g2.setColor(Color.red);
        if (hasFootnote)
        {
            Polygon triangle = new Polygon();
            triangle.addPoint(getWidth() - 1, getHeight() - 6);
            triangle.addPoint(getWidth() - 6, getHeight() - 1);
            triangle.addPoint(getWidth() - 1, getHeight() - 1);
            triangle.addPoint(getWidth() - 1, getHeight() - 6);
            g2.fillPolygon(triangle);
        }
        g2.setColor(new Color(0, 200, 0));
        if (hasUserAttrs)
        {
            Polygon triangle = new Polygon();
            triangle.addPoint(getWidth() - 1, 6);
            triangle.addPoint(getWidth() - 6, 1);
            triangle.addPoint(getWidth() - 1, 1);
            triangle.addPoint(getWidth() - 1, 6);
            g2.fillPolygon(triangle);
        }
    }

    /**
     * Returns the preferred row height for the given sheet value when its
     * text is laid out in the text area at the given width.
     * 
     * @param sheetValue
     *            The sheet value to be displayed.
     * @param width
     *            The width used for the calculation.
     * @return The preferred row height for the given sheet value.
     */
    public int getPreferredRowHeight(InstanceSheetValue sheetValue, int width)
    {
        // The fallback height is the Label.font line height plus 2, or 15 when the look and feel
        // defines no such font.
        if (defaultHeight < 0)
        {
            Font font = UIManager.getDefaults().getFont("Label.font");
            if (font != null)
                defaultHeight = getFontMetrics(font).getHeight() + 2;
            else
                defaultHeight = 15;
        }
        // Only non-numeric items are measured; all others get the fallback height.
        if (sheetValue.getUserElement() instanceof NonNumericItem)
        {
            // Sizing to the given width with a tall height lets the text area wrap at that width
            // before positions are measured.
            textArea.setSize(width, 1000);
            // Measures the raw specified value, without truncation or object-mark text.
            String str =
                ((NonNumericItem)sheetValue.getUserElement())
                    .getSpecifiedValue();
            if (str == null)
                str = "";
            textArea.setText(str);
            int end = str.length();
            if (end >= 0)
            {
                try
                {
                    // The rectangle at the end offset lies on the last wrapped line, so its bottom
                    // is the needed height, e.g. y 30 and height 15 give 45.
                    Rectangle r = textArea.modelToView(end);
                    return r.y + r.height;
                }
                catch (BadLocationException ex)
                {
                    return defaultHeight;
                }
            }
            return defaultHeight;
        }
        else
            return defaultHeight;
    }
    
    /**
     * ObjectMarkManagerを設定する
     * 
     * @param markManager ObjectMarkManager
     */
    public void setObjectMarkManager(ObjectMarkManager markManager)
    {
        // Takes effect from the next rendered cell; null turns object marks off.
        this.markManager = markManager;
    }

    /**
     * Language評価用にEditorViewを設定する。
     * @param editorView EditorView
     */
    public void setEditorView(EditorView editorView)
    {
        // Takes effect from the next rendered cell; null turns the footnote language filter off.
        this.editorView = editorView;
    }

    /**
     * Orders footnotes by the string form of their footnote elements, compared with
     * String.compareTo, so the order is by character code; any argument that is not a Footnote
     * throws ClassCastException.
     */
    private static final class FootnoteComparator implements Comparator
    {
        public int compare(Object obj1, Object obj2)
        {
            Footnote fn1 = (Footnote)obj1;
            Footnote fn2 = (Footnote)obj2;
            String text1 = XMLUtils.documentFragmentToString(fn1.getFootnoteElements());
            String text2 = XMLUtils.documentFragmentToString(fn2.getFootnoteElements());
            return text1.compareTo(text2);
        }
    }
}
