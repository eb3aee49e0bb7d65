/*
 * A button showing the calendar icon that fills a linked text component with a date picked in a
 * chooser dialog. A click runs actionPerformed, which starts the dialog at the date already in the
 * text, shows it centered over the owning frame, and writes the chosen date back only when the
 * dialog reports OK.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.panel;

import com.belnonex.xml.xbrl.swing.calendar.DialogDateChooser;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.util.StringUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

public class CalendarButton extends JButton implements ActionListener {
	
	private JTextComponent targetComp=null;
	
	public CalendarButton(JTextComponent targetComp) {
		this.targetComp=targetComp;
		this.setIcon(Icons.CALENDAR_ICON);
		this.setPreferredSize(new Dimension(Icons.CALENDAR_ICON.getIconWidth()+4,Icons.CALENDAR_ICON.getIconHeight()+4));
		this.addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		Calendar selectedDate=new GregorianCalendar();
		
		String dateStr=targetComp.getText();
		// Empty text, or text that parseFromDateTime turns into null, leaves selectedDate at the
		// current time, so the dialog opens on today.
		if ( dateStr!=null && dateStr.length()>0) {
			Date date = StringUtils.parseFromDateTime(dateStr);
			if ( date != null ) {
				selectedDate = new GregorianCalendar();
				selectedDate.setTime(date);
			}
		}
		
		DialogDateChooser dialog = new DialogDateChooser(SwingUtils.getFrameAncestor(this),null,true,selectedDate,true);
		dialog.pack();
		SwingUtils.centeringComponent(dialog);
		dialog.setVisible(true);
		dialog.dispose();
		
		if ( dialog.isOK() ) {
			targetComp.setText(dialog.getSelectedDate());
		}
	}
	
}
