package com.belnonex.xml.xbrl.swing.general;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This class can be used to block the parent window.
 */
public class WindowBlocker {
    protected JFrame parentFrame;

    protected Component orgGlassPane;

    protected Component tmpGlassPane;
    
    protected WindowListener[] orgWindowListeners;

    /**
     * Makes repeated block or unblock calls no-ops until the opposite call.
     */
    protected boolean blocked = false;
    
    protected int orgDefaultCloseOperation;
    
    public WindowBlocker(JFrame parentFrame) {
        super();
        
        this.parentFrame = parentFrame;
        
        // A component with a mouse listener receives mouse events over its area. As the visible
        // glass pane it takes mouse input away from the frame's contents. Keyboard input is not
        // intercepted.
        tmpGlassPane = new JComponent() {};
        // Set to consume all mouse events.
        tmpGlassPane.addMouseListener(
        		new MouseListener() {
					public void mouseClicked(MouseEvent e) {
						e.consume();
					}
					public void mouseEntered(MouseEvent e) {
						e.consume();
					}
					public void mouseExited(MouseEvent e) {
						e.consume();
					}
					public void mousePressed(MouseEvent e) {
						e.consume();
					}
					public void mouseReleased(MouseEvent e) {
						e.consume();
					}
        		}
        	);
    }
    
    /**
     * The flag clears immediately, but the restore may run later on the event thread.
     */
    public synchronized void unblock() {
    	// If the window is NOT blocked...
        if (!blocked) {
            return;
        }
        
        // Mark it is not blocked now.
        blocked = false;
            
        Runnable run = new Runnable() {
    		public void run() {
    			synchronized (WindowBlocker.this) {
    			// Blocked again before this ran; the saved state is still needed.
    			if (blocked) {
    				return;
    			}
    			// Restore the previous glasspane now.
                parentFrame.setGlassPane(orgGlassPane);
                
                // Restore the original default close operation.
                parentFrame.setDefaultCloseOperation(orgDefaultCloseOperation);
                
                // Re-attach the original listeners.
                reattachListeners(parentFrame, orgWindowListeners);
                
                // Reset the cursor.
                parentFrame.getContentPane().setCursor(Cursor.getPredefinedCursor(
                		Cursor.DEFAULT_CURSOR
                	));
                
                // Finished unblocking.
                orgGlassPane = null;
                // Dropped so a later block saves fresh state.
                orgWindowListeners = null;
    			}
    		}
        };
        
        if (SwingUtilities.isEventDispatchThread()) {
        	run.run();
        } else {
        	SwingUtilities.invokeLater(run);
        }
    }

    /**
     * Listeners are detached at once on the calling thread, while the glass pane and close
     * operation change on the event thread. With the window listeners removed and
     * DO_NOTHING_ON_CLOSE set, closing the frame has no effect while blocked.
     */
    public synchronized void block() {
    	// If the window is AREADY blocked...
        if (blocked) {
        	// Escape now.
            return;
        }
        
        // Start tobe blocked now.
        blocked = true;
            
        // Keep the state saved by an earlier block whose restore has not run yet.
        if (orgWindowListeners == null) {
        // Get the current glasspane.
        orgGlassPane = parentFrame.getGlassPane();
        // Save the current default close operation.
        orgDefaultCloseOperation = parentFrame.getDefaultCloseOperation();
            
        // Save all listeners and detach them.
        orgWindowListeners =
        	parentFrame.getWindowListeners();
        detachListeners(
        		parentFrame, orgWindowListeners
        	);
        }
        
        Runnable run = new Runnable() {
    		public void run() {
    			// Set the private glasspane now.
                parentFrame.setGlassPane(tmpGlassPane);
                // A glass pane is hidden by default and only receives events once visible.
                tmpGlassPane.setVisible(true);
                
                // Set the default close operation by not closing now.
                parentFrame.setDefaultCloseOperation(
                		JFrame.DO_NOTHING_ON_CLOSE
                	);
                
                // Set the default cursor.
                parentFrame.getContentPane().setCursor(Cursor.getPredefinedCursor(
                		Cursor.DEFAULT_CURSOR
                	));
    		}
        };
        
        if (SwingUtilities.isEventDispatchThread()) {
        	run.run();
        } else {
        	SwingUtilities.invokeLater(run);
        }
    }
    
    private void reattachListeners(JFrame frame, WindowListener[] memento) {
    	// If the memento is NOT null...
    	if (null != memento) {
    		
    		// Get current listeners.
    		List listeners = Arrays.asList(
    				frame.getWindowListeners()
    			);
    		// Reattach them.
    		for(int i = 0, len = memento.length; i < len; ++i) {
    			// Skips listeners already present, so none is registered twice and receives each
    			// event twice.
    			if (!listeners.contains(memento[i])) {
    				frame.addWindowListener(memento[i]);
    			}
    		}
    	}
    }
    
    private void detachListeners(JFrame frame, WindowListener[] memento) {
    	// If the memento is NOT null...
    	if (null != memento) {
    		// Remove them.
    		for(int i = 0, len = memento.length; i < len; ++i) {
    			frame.removeWindowListener(memento[i]);
    		}
    	}
    }
    
}
