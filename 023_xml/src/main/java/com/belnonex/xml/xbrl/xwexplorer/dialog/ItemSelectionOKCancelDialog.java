/*
 * Shows an item selection panel in an OK/Cancel dialog that sizes itself to its contents, with a
 * width cap of 800 pixels, and centres itself on the parent frame. Once the dialog opens, focus
 * goes to the panel's list, and pressing Enter or double-clicking in that list accepts the dialog.
 */
package com.belnonex.xml.xbrl.xwexplorer.dialog;

import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwexplorer.panel.ItemSelectionPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This is OK/Cancel dialog to contain ItemSelectionPanel. 
 *
 */
public class ItemSelectionOKCancelDialog extends FormValidationOKCancelDialog
{
	/** Serial version ID */
	private static final long serialVersionUID = 2685518955926836109L;
	
	/**
	 * Constructor
	 * @param frame Parent frame
	 * @param title Dialog title
	 * @param panel Panel to be contained
	 */
	public ItemSelectionOKCancelDialog(Frame frame, String title, ItemSelectionPanel panel)
	{
		super(frame, title, panel);
		
		setResizable(true);
		
		pack();
		// Reads the size only after pack(), so it reflects the preferred size; a packed 1000x300
		// dialog becomes 800x300, keeping its height.
		Dimension d = getSize();
		if(d.width > 800)
		{
			this.setSize(800, d.height);
		}
		// Centres after resizing so the final size sets the position.
		SwingUtils.centeringComponent(frame, this);
		
		addListeners();
	}
	
	/**
	 * Add necessary listeners. 
	 */
	private void addListeners()
	{
		// Final so the anonymous listeners below can capture the panel.
		final ItemSelectionPanel p = (ItemSelectionPanel)getDialogComponent();
		
		// Add window listener. 
		this.addWindowListener(new WindowAdapter(){
			public void windowOpened(WindowEvent e)
			{
				p.requestFocusToList();
			}
			
		});
		
		// Add KeyListener. 
		p.getList().addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent event)
				{
					if(event.getKeyCode() == KeyEvent.VK_ENTER)
					{
						accept();
					}
					
				}
				
			}
		);
		
		// Add MouseListener. 
		p.getList().addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent event)
				{
					// Only a click count of exactly 2 accepts; a triple click does not.
					if(event.getClickCount() == 2)
					{
						accept();
					}
				}
			}
				
				);
	}
	
}
