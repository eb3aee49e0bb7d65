package com.belnonex.xml.xbrl.xwexplorer.dialog;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwexplorer.panel.NamePanelBase;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This is OK/Cancel dialog to contain NamePanelBase. 
 *
 */
public class NameOKCancelDialog extends FormValidationOKCancelDialog
{
	/** Serial version ID */
	private static final long serialVersionUID = 4182132597838113809L;
	
	/**
	 * Constructor
	 * @param frame Parent frame
	 * @param title Dialog title
	 * @param panel Panel to be contained
	 */
	public NameOKCancelDialog(Frame frame, String title, NamePanelBase panel)
	{
		super(frame, title, panel);
		
		setResizable(true);
		
		// The width is capped at 800 pixels after pack, and centering comes last so it uses the
		// final size.
		pack();
		Dimension d = getSize();
		if(d.width > 800)
		{
			this.setSize(800, d.height);
		}
		SwingUtils.centeringComponent(frame, this);
		
		addListeners();
	}
	
	/**
	 * Add necessary listeners. 
	 */
	private void addListeners()
	{
		// Add window listener. 
		this.addWindowListener(new WindowAdapter(){
			// The text field gets focus on open, so the user can type the name right away.
			public void windowOpened(WindowEvent e)
			{
				((NamePanelBase)getDialogComponent()).getTextField().requestFocus();
			}
			
		});
	}
	
}
