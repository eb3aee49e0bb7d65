package com.belnonex.xml.xbrl.swing.general;

import com.belnonex.xml.xbrl.swing.image.CompositeIcon;
import com.belnonex.xml.xbrl.swing.image.Icons;

import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * An button with an integrated menu.
 */
public class MenuButton extends JButton
{
private JPopupMenu popupMenu;
private boolean popupMenuShowing;

/**
 * Creates an instance.
 */
public MenuButton(String text) {
	setText(text);
	setIcon(Icons.MENU_BUTTON_ICON);
	setIconTextGap(2);
	setHorizontalTextPosition(SwingConstants.LEFT);
	init();
}
public MenuButton(Icon icon) {
	super();
	setIcon(new CompositeIcon(icon, Icons.MENU_BUTTON_ICON));
	init();
}

/**
 * Do initialization.
 */
protected void init()
{
	Insets margin = getMargin();
	// The right margin takes the value of the top margin.
	margin.left = 5;
	margin.right = margin.top;
	setMargin(margin);
	
	addMouseListener(new MouseAdapter()
		{
			// Refreshed on enter and on release, so the flag tells whether the menu was open when
			// the next click began.
			public void mouseEntered(MouseEvent e) {
				updatePopupMenuShowing();
			}
			public void mouseReleased(MouseEvent e) {
				updatePopupMenuShowing();
			}
		});

	// For adjust the popup menu behavior.
	addActionListener(new ActionListener()
		{public void actionPerformed(ActionEvent e) { buttonPressed(); } });
}

/**
 * Get the pop-up menu.
 * @return the pop-up menu.
 */
public JPopupMenu getPopupMenu() { return popupMenu; }

/**
 * Set the pop-up menu.
 * @param popupMenu the pop-up menu.
 */
public void setPopupMenu(JPopupMenu popupMenu) { this.popupMenu = popupMenu; }

/**
 * Called when this button is pressed.
 */
protected void buttonPressed()
{
	if (popupMenu == null)
		return;

	// Show popupmenu if it is not still opened.
	if (!popupMenu.isShowing() && !popupMenuShowing) {
		int x = getX();
		int y = getY()+getHeight();
		Point point = new Point(x, y);
		
		// Shown directly below the button, aligned with its left edge.
		popupMenu.show(MenuButton.this, 0, getHeight());
	} else
		popupMenu.setVisible(false);

	// Store the popupMenu display status in order to prevent popupMenu from
	// hiding immediately. In case of the hiding by this button click, isShowing()
	// method returns false from mousePressed to actionPerformed event. As a
	// workaround, use a flag indicating popupmenu will be hidden in actionPerformed().
	updatePopupMenuShowing();
}

/**
 * Set the status.
 * <p>It isn't enough that this MouseListener watches whether the mouse button
 * is on this component or not, because the mouse can move while some other
 * components have capture. In this situation, the isShowing flag represents that
 * popupmenu is still showing in order to prevent user from open popupmenu
 * immediately.
 */
private void updatePopupMenuShowing()
{
	// Read by buttonPressed on the next click to tell whether the menu was open.
	if (popupMenu != null && popupMenu.isShowing())
		popupMenuShowing = true;
	else
		popupMenuShowing = false;
}

}
