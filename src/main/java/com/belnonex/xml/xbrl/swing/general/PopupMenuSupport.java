package com.belnonex.xml.xbrl.swing.general;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

/**
 * Supports a component to display a popup menu.
 */
public class PopupMenuSupport
{
private Component component;
private JPopupMenu popupMenu;
private JPopupMenu nonPopupTriggerPopupMenu;
/**
 * A press is checked for the popup trigger and the release is checked unless the press was the
 * trigger, since platforms differ in which of the two they flag as the popup trigger.
 */
private MouseListener mouseListener = new MouseAdapter() {
	public void mousePressed(MouseEvent e) { 
		pressTriggered = e.isPopupTrigger();
		if (pressTriggered)
			showPopupMenu(e);
	}
	public void mouseReleased(MouseEvent e) {
		if (!pressTriggered)
			showPopupMenu(e);
	}
};
private boolean pressTriggered;
private int mouseX;
private int mouseY;

/**
 * Creates an instance.
 */
public PopupMenuSupport() {
	// With no component, nothing is shown until setComponent is called.
	this(null, null);
}
/**
 * Creates an instance.
 * @param component a component to support.
 */
public PopupMenuSupport(Component component) {
	this(component, null);
}
/**
 * Creates an instance.
 * @param component a component to support.
 * @param popupMenu a popup menu.
 */
public PopupMenuSupport(Component component, JPopupMenu popupMenu)
{
	setComponent(component);
	this.popupMenu = popupMenu;
}

/**
 * Determines whether popup menu can be shown or not. This method is provided
 * for the case when the popup menu needs to differently behave by what
 * component actually invokes the popup menu.
 * @param e the invoked mouse event.
 */
protected boolean popupMenuShowing(MouseEvent e)
{
	// Subclasses override this to refuse the menu for certain events. By default every event is
	// allowed.
	return true;
}

/**
 * Displays the popup menu.
 * @param e the mouse event.
 */
protected void showPopupMenu(MouseEvent e)
{
	JPopupMenu menu;
	// A trigger event uses popupMenu and any other event uses nonPopupTriggerPopupMenu. If the
	// chosen menu is null, nothing is shown.
	if (e.isPopupTrigger())
		menu = popupMenu;
	else
		menu = nonPopupTriggerPopupMenu;
	if (menu == null)
		return;
	// Recorded before the veto check, so they update even when the menu is refused. They are
	// relative to the event's source component.
	mouseX = e.getX();
	mouseY = e.getY();
	if (popupMenuShowing(e))
		menu.show(e.getComponent(), e.getX(), e.getY());
}

/**
 * Get the component.
 * @return the component that this support delegates.
 */
public Component getComponent()
{
	return component;
}

/**
 * Get the mouse X coordinate of the last popup event.
 * @return the mouse X coordinate.
 */
public int getMouseX()
{
	return mouseX;
}

/**
 * Get the mouse Y coordinate of the last popup event.
 * @return the mouse Y coordinate.
 */
public int getMouseY()
{
	return mouseY;
}

/**
 * Get the popup menu.
 * @return the popup menu.
 */
public JPopupMenu getPopupMenu()
{
	return popupMenu;
}

/**
 * Set the popup menu.
 * @param popupMenu the popup menu.
 */
public void setPopupMenu(JPopupMenu popupMenu)
{
	this.popupMenu = popupMenu;
}

/**
 * Set whether the given component supports popup menu or not.
 * @param component null to disable any component.
 */
public void setComponent(Component component)
{
	// The listener is moved off the previous component, so one instance serves a single component.
	// Passing null only detaches it.
	if (this.component != null)
		this.component.removeMouseListener(mouseListener);
	this.component = component;
	if (this.component != null)
		this.component.addMouseListener(mouseListener);
}

/**
 * Get the popup menu that shows when non-popup trigger happens.
 * @return the non-popup trigger popup menu.
 */
public JPopupMenu getNonPopupTriggerPopupMenu()
{
	return nonPopupTriggerPopupMenu;
}

/**
 * Set the popup menu that shows when non-popup trigger happens.
 * @param nonPopupTriggerPopupMenu the non-popup trigger popup menu.
 */
public void setNonPopupTriggerPopupMenu(JPopupMenu nonPopupTriggerPopupMenu)
{
	this.nonPopupTriggerPopupMenu = nonPopupTriggerPopupMenu;
}

}
