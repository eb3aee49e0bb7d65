package com.belnonex.xml.xbrl.swing.general;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Combo box that fires an action event whenever its popup closes.<br>
 */
public class CompatibleComboBox extends JComboBox {

    // Whether an action event was fired while the popup was open
    private boolean actionEventFired = false;

    public CompatibleComboBox() {
        super();
        init();
    }

    public CompatibleComboBox(final ComboBoxModel model) {
        super(model);
        init();
    }

    public CompatibleComboBox(final Object[] items) {
        super(items);
        init();
    }

    public CompatibleComboBox(final Vector items) {
        super(items);
        init();
    }

    /**
     * Records every action event so the popup listener can tell whether the open popup already
     * fired one.
     */
    protected void fireActionEvent( ) {
        actionEventFired = true;
        super.fireActionEvent();
    }

    // Fires an action event on popup close if none was fired while it was open
    private class PopupMenuListenerImpl implements PopupMenuListener{
        
        private final CompatibleComboBox owner = CompatibleComboBox.this;
        
	    public void popupMenuCanceled(PopupMenuEvent e) {
	    }

	    /**
	     * Each open and close of the popup gives at least one action event, even when the
	     * selection did not change.
	     */
	    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            if (!owner.actionEventFired) {
                owner.fireActionEvent();
            }
	    }

	    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // Reset on every opening, so the flag only covers the current popup.
            owner.actionEventFired = false;
	    }
    }

    protected void init( ) {
        addPopupMenuListener(new PopupMenuListenerImpl());
    }
}
