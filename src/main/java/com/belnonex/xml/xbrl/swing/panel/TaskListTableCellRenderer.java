/*
 * Draws both task-list columns. A level cell is this label, with an icon and a tooltip. A message
 * cell is a separate line-wrapping JTextArea that holds the normalized exception message and, for
 * XBRL exceptions, an HTML table of specification references as its tooltip. TaskListPanel uses
 * the same text area to measure wrapped row heights, and getPreferredMessage is the normalization
 * that panel shares for its cells, clipboard text and dialog.
 */
package com.belnonex.xml.xbrl.swing.panel;

import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.xwand.XWandSwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.error.ErrorLevel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.SpecDescription;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableCellRenderer;

public class TaskListTableCellRenderer extends DefaultTableCellRenderer {
	
	/**
	 * A single text area is reused for every message cell and for every height measurement, so
	 * each call overwrites its text and size.
	 */
	private JTextArea textArea;
	
	public TaskListTableCellRenderer() {
		super();
		
		this.textArea = new JTextArea();
		// Uses the label's font so that measured heights match what is drawn.
		textArea.setFont(getFont());
		textArea.setLineWrap(true);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// The superclass sets the colours and border for the selection and focus state; the text
		// area copies them below.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// Icon and tooltips are cleared because this one instance draws every cell and would
		// otherwise keep values from the previous cell.
		setIcon(null);
		setToolTipText(null);
		textArea.setForeground(getForeground());
		textArea.setToolTipText(null);
		
		if ( value == null ) {
			return this;
		}
			
		// Only fatal errors, errors and warnings get an icon; any other level shows an empty cell.
		if ( value instanceof ErrorLevel) {
			if (ClassifiedError.LEVEL_FATAL_ERROR.equals(value)) {
				setIcon(Icons.ERROR_ICON);
				setToolTipText("FATAL ERROR");
			} else if (ClassifiedError.LEVEL_ERROR.equals(value)) {
				setIcon(Icons.ERROR_ICON);
				setToolTipText("ERROR");
			} else if (ClassifiedError.LEVEL_WARNING.equals(value)) {
				setIcon(Icons.WARNING_ICON);
				setToolTipText("WARNING");
			}
			
			setText("");
			return this;
		}
		
		if ( value instanceof Throwable) {
			Throwable t = (Throwable)value;
			
			String msg = getPreferredMessage( t.getMessage() );
			textArea.setText(msg);
			
				String html = getExceptionHtml(t, textArea);
				// When there are no spec descriptions, html is null and the tooltip stays cleared.
				if ( html != null ) {
					textArea.setToolTipText(StringUtils.getNonEmptyString(html));
				}

			textArea.setBackground(getBackground());
			textArea.setBorder(getBorder());

			return textArea;
		} else {
			return this;
		}
	}
	
	
	/**
	 * For a data-model-creation error, descriptions come from the first supplement object when it
	 * is an XBRLDataException; otherwise they come from the processor exception itself. Any other
	 * Throwable yields none.
	 */
	private String getExceptionHtml(Throwable t, Component comp) {
		SpecDescription[] specDscrs = new SpecDescription[0];
		if (t instanceof XBRLProcessorException) {
			XBRLProcessorException xpe = (XBRLProcessorException)t;
			if ( xpe.getCode() == XBRLProcessorException.ERROR_DATA_MODEL_CREATION_ERROR ) {
				Object supplement = xpe.getSupplementObjects()[0];
				if (supplement instanceof XBRLDataException) {
					XBRLDataException xcf = (XBRLDataException)supplement;
					specDscrs = xcf.getSpecDescriptions();
				} else {
					specDscrs = xpe.getSpecDescriptions();
				}
			} else {
				specDscrs = xpe.getSpecDescriptions();
			}
		} else if (t instanceof XBRLDataException) {
			XBRLDataException tdme = (XBRLDataException)t;
			specDscrs = tdme.getSpecDescriptions();
		}
		
		return buildSpecTableHtml(specDscrs, comp);
	}	
    /**
     * Builds one HTML table row per description, with the description text passed through
     * XWandSwingUtils.fold for the component; returns null for a null or empty array.
     */
    private String buildSpecTableHtml(SpecDescription[] specs, Component comp) {
    	if(specs != null && specs.length > 0) {
        	String ret = "<html><table border=\"1\">";
        	ret += "<tr><th>Section</th><th>Title</th><th>Description</th></tr>";
        	for(int i = 0; i < specs.length; i ++) {
        		SpecDescription sd = specs[i];
        		ret += "<tr>";
        		ret += "<td>" + sd.getSectionNumber() + "</td>";
        		ret += "<td>" + sd.getSectionTitle() + "</td>";
        		ret += "<td>" + XWandSwingUtils.fold(sd.getDescription(), comp) + "</td>";
        		ret += "</tr>";
        	}
        	ret += "</tr></table></html>";
        	return ret;
        }
        return null;
    }

	
	/**
	 * メッセージの表示サイズを求めて戻す。
	 * @param message
	 * @param columnWidth
	 */			
	public int getPreferredRowHeight(String message, int columnWidth ) {
		// The fixed width makes the text wrap as it would in the column; the tall height gives
		// room for every wrapped line to be laid out.
		textArea.setSize(columnWidth, 1000);
		
		if (message == null) { message = ""; }
	
		textArea.setText(message);
		
		int i			= message.length();
		int rowHeight	= 0;
		
		if (i >= 0) {
			try {
					// The rectangle of the position after the last character lies on the last
					// wrapped line, so its bottom edge (y + height) is the total text height.
					Rectangle rmax = textArea.modelToView(i);
					rowHeight = rmax.y + rmax.height; 
			} catch( Exception e ) {
				// If the view can't be computed, 16 is used as the height.
				rowHeight = 16; 
			}
		}

		return rowHeight;
	}


	public static final String getPreferredMessage( String targetMessage ) {
		// Static so the panel can normalize messages for clipboard, dialog and row heights in the
		// same way as the cells.
		return StringUtils.getPreferredMessage(targetMessage);
	}

}
