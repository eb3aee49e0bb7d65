/*
 * Renders paragraph cells with one shared JTextPane that shows each cell's StyledDocument. It
 * computes a cell's preferred height by wrapping the document text with LineBreakMeasurer at the
 * combined width of the columns the cell spans. The height is the sum of the wrapped line heights,
 * plus the text pane's top and bottom insets, plus the cell's top and bottom border widths. It
 * returns -1 when there is no Graphics, when the text is empty, or when measuring fails.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellPane;
import com.belnonex.xml.xbrl.swing.grid.GridCellRenderer;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.Icon;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

public class GridCellParagraphRenderer
	implements GridCellRenderer
{
	private JTextPane textPane = new JTextPane();

	public GridCellParagraphRenderer()
    {
    }

	public Component getGridCellRendererComponent(GridCellPane pane, GridCell cell)
	{
		// Any cell passed to this renderer must be a ParagraphGridCell.
		StyledDocument doc = ((ParagraphGridCell)cell).getStyledDocument();
		textPane.setStyledDocument(doc);
		
		return textPane;
	}

	public int getPreferredHeight(GridCellPane pane, Graphics g, GridCell cell)
	{
		if (g == null)
			return -1;
		
		if (cell.getText() == null || cell.getText().length() == 0)
			return -1;
		
		// The width adds up the spanned columns: a cell at column 2 with span 3 sums the widths of
		// columns 2, 3 and 4.
		int cellWidth = 0;
		for (int i = 0; i < cell.getColumnSpan(); i++)
			cellWidth += pane.getColumnWidth(cell.getColumn() + i);
		
		int totalHeight = getPreferredHeight(g, ((ParagraphGridCell)cell).getStyledDocument(), cellWidth);
		
		Insets insets = textPane.getInsets();
		if (insets != null)
			totalHeight += insets.top + insets.bottom;
		
		GridCellStyle cellStyle = cell.getCellStyle();
		
		if (cellStyle != null)
			totalHeight += cellStyle.getBorderTopWidth() + cellStyle.getBorderBottomWidth();

		
		return totalHeight;
	}
	
	/**
	 * Measures through the Swing view tree. It sizes the text pane to the cell width and asks the
	 * root view for the bounds of the whole document. A non-positive height or a bad offset gives
	 * -1.
	 */
	private int getPreferredHeight2(Graphics g, StyledDocument doc, int cellWidth)
	{
		textPane.setSize(cellWidth, 0);
		
		View root = textPane.getEditorKit().getViewFactory().create(
		        doc.getDefaultRootElement());
		try {
			Shape shape = root.modelToView(0, Position.Bias.Forward,
			        doc.getLength(), Position.Bias.Backward, new Rectangle());
			
			int height = shape.getBounds().height;
			
			return height <= 0 ? -1 : height;
			
		} catch (BadLocationException e) {
			return -1;
		}
    }
	
	/**
	 * Splits the text into paragraphs at '\n' and adds up the height of each wrapped line, using
	 * the font family and size runs taken from the document.
	 */
	private int getPreferredHeight(Graphics g, StyledDocument doc, int cellWidth)
	{
		try {
			Graphics2D g2d = (Graphics2D)g;
			
			int totalHeight = 0;
			int documentLength = doc.getLength();
			String text = doc.getText(0, doc.getLength());
			FontRenderContext fontInfo = g2d.getFontRenderContext();
			AttributedString attrStr = getAttributedString(doc);
			
			int posStart, posEnd;
			
			posStart = 0;
			
			while (posStart < documentLength) {

				// Example: "ab\n\ncd" (length 6). The first paragraph is offsets 0..3, "ab" plus
				// its newline. At offset 3 the blank-line branch adds one line of g's font height
				// and moves to 4. With no newline left, the last paragraph is offsets 4..6.
				int next = text.indexOf('\n', posStart);
				
				if (next == -1) {
					posEnd = documentLength - 1;
				} else if (posStart == next) {
					// 空行
					 totalHeight +=
				         g.getFontMetrics().getAscent() +
				         g.getFontMetrics().getDescent() + 1;
					posStart++;
					continue;
				} else {
					posEnd = next;
				}
				
				AttributedCharacterIterator paragraph =
					attrStr.getIterator(null, posStart, posEnd + 1);
		        LineBreakMeasurer measurer = new LineBreakMeasurer(paragraph, fontInfo);
		        if (measurer != null) {
			        measurer.setPosition(paragraph.getBeginIndex());
			        while (measurer.getPosition() < paragraph.getEndIndex()) {
				        	int start = measurer.getPosition();
							TextLayout textLayout =
						        measurer.nextLayout(cellWidth);
							if (textLayout == null)
								break;
				            // Each wrapped line adds the larger of its floored text height (ascent
				            // plus descent) and the tallest icon in its character range, plus 1.
				            totalHeight += Math.max(
				            	(int)Math.floor(textLayout.getAscent() + textLayout.getDescent()),
				            	getImageHeight(doc, start, measurer.getPosition())) + 1;

			        }
		        }
		        
		        posStart = posEnd + 1;
			}
			
			return totalHeight;
			
		} catch (Exception e) {
			// Any failure, including a null AttributedString when the text cannot be read, is
			// printed and gives -1.
			e.printStackTrace();
			return -1;
		}
    }
	
	/**
	 * Walks the character runs from start to end, jumping to each run's end offset. It returns the
	 * tallest icon height, or 0 when the range holds no icon.
	 */
	private int getImageHeight(StyledDocument doc, int start, int end)
	{
		int height = 0;

		Element element;
		for (int offset = start; offset < end; offset = element.getEndOffset()) {
			element = doc.getCharacterElement(offset);
			Icon icon = StyleConstants.getIcon(element.getAttributes());
			if (icon != null)
				height = Math.max(height, icon.getIconHeight());
	    }
		
	    return height;
    }

	
	/**
	 * Copies the font family and size of each run into an AttributedString, so the line breaks are
	 * measured with the document's fonts. A BadLocationException gives null.
	 */
	private AttributedString getAttributedString(StyledDocument doc)
	{
		try {
			AttributedString attrStr = new AttributedString(
				doc.getText(0, doc.getLength()));
			
			Element[] roots = doc.getRootElements();
			for (int i = 0; i < roots.length; i++)
				addAttributes(attrStr, doc, roots[i]);
			
			return attrStr;
		} catch (BadLocationException e) {
			return null;
		}
	}
	
	private void addAttributes(
		AttributedString attrStr, StyledDocument doc, Element element)
	{
        // A leaf of one character, or a leaf that ends past the document length (such as the final
        // implied newline), gets no attributes. A leaf has no children, so the else branch adds
        // nothing for it.
        if (element.isLeaf() && (element.getEndOffset()-element.getStartOffset()) > 1
        		&& element.getEndOffset() <= doc.getLength()) {
    		AttributeSet attrSet = element.getAttributes();
    		String font = StyleConstants.getFontFamily(attrSet);
    		if (font != null) {
    			attrStr.addAttribute(
    				TextAttribute.FAMILY, font, element.getStartOffset(), element.getEndOffset());
    		}
        	int size = StyleConstants.getFontSize(attrSet);
        	if (size > 0) {
    			attrStr.addAttribute(
    				TextAttribute.SIZE, new Float(size), element.getStartOffset(), element.getEndOffset());
        	}
        } else {
        	int childCount = element.getElementCount();
    		for (int i = 0; i < childCount; ++i) {
    			addAttributes(attrStr, doc, element.getElement(i));
    		}
        }
	}
}
