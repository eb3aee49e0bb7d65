/*
 * Read-only text pane that marks the span between two document offsets. initialize installs a
 * document and the span. paintComponent fills the span in light blue, lets the pane paint its
 * text, then outlines the span. A one-line span is drawn as a rectangle and a multi-line span as a
 * polygon reaching the insets; if either offset is -1, only the text is painted.
 */
package com.belnonex.xml.xbrl.rendering.edit.component;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

public class RenderingCursorTextPane extends JTextPane {
	private int caretStart;
	private int caretEnd;

	public RenderingCursorTextPane() {
		setEditable(false);
	}

	public RenderingCursorTextPane(StyledDocument styledDocument) {
		this();

		setStyledDocument(styledDocument);
	}

	public void initialize(Document document, int caretStart, int caretEnd) {
		setDocument(document);
		this.caretStart = caretStart;
		this.caretEnd = caretEnd;

		// The new document changes both layout and highlight, so a re-layout and a redraw are both
		// requested.
		revalidate();
		repaint();
	}

	protected void paintComponent(Graphics g) {
		if (caretStart != -1 && caretEnd != -1) {
			try {
				Rectangle vStart = modelToView(caretStart);
				// drawRect and drawPolygon cover one pixel more than the given height, so
				// shrinking by one keeps the outline inside the line.
				vStart.height--;
				Rectangle vEnd = modelToView(caretEnd);
				vEnd.height--;
				
				if (vStart.y == vEnd.y) {
					g.setColor(new Color(230, 230, 255));
					// The width runs from the start x to the end x plus both caret widths; with x
					// at 10 and 50 and zero widths it is 40.
					g.fillRect(vStart.x, vStart.y, vStart.width + vEnd.width + (vEnd.x - vStart.x), vStart.height);
					
					super.paintComponent(g);

					g.setColor(Color.BLUE);
					g.drawRect(vStart.x, vStart.y, vStart.width + vEnd.width + (vEnd.x - vStart.x), vStart.height);
				}
				else {
					Polygon polygon = new Polygon();
					Insets insets = getInsets();
					
					int width = getWidth();
					getHeight();
					
					// The corners trace the span: along the start line to the right inset, down to
					// the end line, back to vEnd.x, along the end line's bottom to the left inset,
					// up to the start line's bottom, then closing at vStart.x.
					polygon.addPoint(vStart.x, vStart.y);
					polygon.addPoint(width - insets.right, vStart.y);
					polygon.addPoint(width - insets.right, vEnd.y);
					polygon.addPoint(vEnd.x, vEnd.y);
					polygon.addPoint(vEnd.x, vEnd.y + vEnd.height - 1);
					polygon.addPoint(insets.left, vEnd.y + vEnd.height - 1);
					polygon.addPoint(insets.left, vStart.y + vStart.height - 1);
					polygon.addPoint(vStart.x, vStart.y + vStart.height - 1);
					polygon.addPoint(vStart.x, vStart.y);
					
					g.setColor(new Color(230, 230, 255));
					g.fillPolygon(polygon);
					
					super.paintComponent(g);

					g.setColor(Color.RED);
					g.drawPolygon(polygon);
				}
			}
			catch (BadLocationException e) {
				e.printStackTrace();
			}
		}
		else {
			super.paintComponent(g);
		}
	}
}
