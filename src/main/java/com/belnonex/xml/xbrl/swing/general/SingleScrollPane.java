package com.belnonex.xml.xbrl.swing.general;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * This forms contains only one set of scroll pane, it has two arrows
 * which can be use to scroll in horizontal direction.
 * The arrows are shown when the width of the component content is wider than the view port.
 */
public class SingleScrollPane extends JPanel {

	/**
	 * The left arrow button to scrollbar.
	 */
	protected JButton leftArrowButton;
	
	/**
	 * The right arrow button to scrollbar.
	 */
	protected JButton rightArrowButton;
	
	/**
	 * The left arrow panel to scrollbar.
	 */
	protected JPanel leftArrowPanel;
	
	/**
	 * The right arrow panel to scrollbar.
	 */
	protected JPanel rightArrowPanel;
	
	/**
	 * The component to be scrolled.
	 */
	protected Component component;
	
	/**
	 * The view port.
	 */
	protected JViewport viewPort;
	
	/**
	 * The view panel.
	 */
	protected JPanel viewPanel;
	
	/**
	 * The component listener.
	 */
	private ComponentListenerImpl componentListener;
	
	/**
	 * The temporary dimension.
	 */
	private Dimension tmpDim;
	
	/**
	 * The temporary dimension 2.
	 */
	private Dimension tmpDim2;
	
	/**
	 * The offset to move component.
	 */
	private int moveOffset = 10;
	
	/**
	 * Flag indicates the resetting property.
	 */
	private boolean resetting = false;
	
	/**
	 * The view port width.
	 */
	private int viewPortWidth;
	
	/**
	 * The view port height.
	 */
	private int viewPortHeight;
	
	/**
	 * The component width.
	 */
	private int componentWidth;
	
	/**
	 * The component height.
	 */
	private int componentHeight;
	

	
	/***************************************************************************
	 * Constructor
	 **************************************************************************/
	/**
	 * Constructs an instance of this class with a
	 * component to be set.
	 * @param component a component to be set.
	 */
	public SingleScrollPane(Component component) {
		super();
		
		// Set layout to this panel.
		setLayout(new BorderLayout(2, 0));
		
		// Create the view port.
		viewPort = new JViewport();
		
		// The viewport is wrapped so it fills the center and the arrow panels take only their own
		// width.
		viewPanel = new JPanel(
				new BorderLayout()
			);
		viewPanel.add(viewPort, BorderLayout.CENTER);
		
		// Create the mouse listener.
		MouseListenerImpl mouseListener =
			new MouseListenerImpl();
		
		// Create the left arrow button.
		leftArrowButton = new BasicArrowButton(BasicArrowButton.WEST);
		// One listener serves both buttons, so they share a single scrolling flag.
		leftArrowButton.addMouseListener(mouseListener);
		
		// Create the right arrow button.
		rightArrowButton = new BasicArrowButton(BasicArrowButton.EAST);
		rightArrowButton.addMouseListener(mouseListener);
		
		// Create the left arrow panel.
		leftArrowPanel = new JPanel(new BorderLayout());
		leftArrowPanel.add(leftArrowButton);
		// The arrows stay hidden until componentResized finds the content wider than the viewport.
		leftArrowPanel.setVisible(false);
		
		// Create the right arrow panel.
		rightArrowPanel = new JPanel(new BorderLayout());
		rightArrowPanel.add(rightArrowButton);
		rightArrowPanel.setVisible(false);
		
		// Add the parts.
		add(viewPanel, BorderLayout.CENTER);
		add(leftArrowPanel, BorderLayout.WEST);
		add(rightArrowPanel, BorderLayout.EAST);
		
		// Create the component listener.
		componentListener = new ComponentListenerImpl();
		
		// Set the component.
		setComponent(component);
		
		// Register its listener.
		viewPort.addComponentListener(componentListener);
		
		// Update size.
		componentResized();
		
		// Create temporary dimension.
		tmpDim = new Dimension();
		// Until this line tmpDim is null. componentResized calls made earlier in this constructor
		// therefore stop at the tmpDim null check, and the first real sizing waits for a resize
		// event.
		tmpDim2 = new Dimension();
	}
	
	/**
	 * Move right the scrollbar.
	 */
	protected void moveRight() {
		// Get the current scroll position.
		Point pos = viewPort.getViewPosition();
		Dimension extent = viewPort.getExtentSize();
		Dimension preferredSize = component.getPreferredSize();
		
		pos.x += moveOffset;
		// Clamp to the right edge. For example, width 500, extent 200 and x 295 becomes 305, and
		// then 300 so the view ends at 500.
		if (pos.x + extent.width > preferredSize.width) {
			pos.x = preferredSize.width - extent.width;
		}
		viewPort.setViewPosition(pos);
	}
	
	/**
	 * Move left the scrollbar.
	 */
	protected void moveLeft() {
		// Get the current scroll position.
		Point pos = viewPort.getViewPosition();
		
		// Each step moves 10 pixels and never goes past the left edge.
		pos.x -= moveOffset;
		if (pos.x < 0) {
			pos.x = 0;
		}
		viewPort.setViewPosition(pos);
	}

	/***************************************************************************
	 * Component and Scroll Methods
	 **************************************************************************/

	/**
	 * Get the main component.
	 * @return the main component.
	 */
	public Component getComponent() {
		return component;
	}
	
	/**
	 * Set the main component.
	 * @param component the main component.
	 */
	public void setComponent(Component component) {
		if (this.component != null) {
			// Remove its listener
			this.component.removeComponentListener(
					componentListener
				);
			
			// Remove from the panel.
			remove(this.component);
		}
		
		this.component = component;
		
		// Set its listener.
		if (component != null) {
			component.addComponentListener(
					componentListener
				);
		}
		
		// Set to panel.
		JPanel panel = new JPanel(
				new BorderLayout(0, 0)
			);
		panel.add(component, BorderLayout.CENTER);
		
		// Set component and scale to the view port.
		viewPort.setView(component);
		// Zeroing the cached size makes componentResized skip its unchanged-size shortcut for the
		// new component.
		componentWidth = 0;
		componentHeight = 0;
		componentResized();
		
		// Validate.
		revalidate();
	}
	
	/**
	 * Notifies that the component is resized at the same time the size
	 * isn't resized by its container.
	 */
	protected void componentResized() {
		// If it's resetting size...
		if (resetting) {
			// Do nothing.
			return;
		}
		
		// Now reset the options now.
		resetting = true;
		
		// Get the component.
		Component component = this.component;
		if (component == null) {
			// Every early return must clear resetting. Otherwise all later resize notifications
			// would be ignored.
			resetting = false;
			return;
		}
		
		viewPort.getSize(tmpDim);
		// Get default size.
		if (tmpDim == null) {
			resetting = false;
			return;
		}
		
		// Get preferred size.
		Dimension prefSize = this.component.getPreferredSize();
		if (prefSize == null) {
			resetting = false;
			return;
		}
		
		// Update the fields.
		if (tmpDim.width == viewPortWidth
			&& tmpDim.height == viewPortHeight
			&& prefSize.width == componentWidth
			&& prefSize.height == componentHeight) {
			// Nothing changed since the last pass, so the arrows and sizes stay as they are.
			resetting = false;
			return;
		}
		// These cached sizes are compared on the next call to skip redundant work.
		viewPortWidth = tmpDim.width;
		viewPortHeight = tmpDim.height;
		componentWidth = prefSize.width;
		componentHeight = prefSize.height;
		
		// If the preferred width of the component is bigger than
		// the view port...
		if (prefSize.width > tmpDim.width) {
			// Show arrows.
			updateArrowVisibility(true);
		} else {
			// Hide arrows.
			updateArrowVisibility(false);
		}
		
		// Resize the viewport.
		viewPort.setViewSize(new Dimension(prefSize.width, prefSize.height));
		
		// Resize too.
		setSize(prefSize.width, prefSize.height);
		
		// Revalidate too.
		revalidate();
		
		// Finished resetting.
		resetting = false;
	}
	
	/**
	 * Both arrow panels are always toggled together, so the left panel's state stands for both.
	 */
	private void updateArrowVisibility(boolean visible) {
		// If the visibility is the same already...
		if (visible == leftArrowPanel.isVisible()) {
			return;
		}
		
		leftArrowPanel.setVisible(visible);
		rightArrowPanel.setVisible(visible);
	}
	
	/**
	 * This class listens mouse event.
	 */
	private class MouseListenerImpl
		implements MouseListener {
		
		/**
		 * The flag is written on the event thread and polled by the scrolling thread, hence the
		 * synchronized accessors.
		 */
		boolean scrolling;
		
		synchronized boolean isScrolling() {
			return scrolling;
		}
		
		synchronized void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
		}

		/**
		 * Called when the mouse is clicked.
		 */
		public void mouseClicked(MouseEvent e) {
			// Nothing to do.
		}

		/**
		 * Called when the mouse is entered.
		 */
		public void mouseEntered(MouseEvent e) {
			// Nothing to do.
		}

		/**
		 * Called when the mouse is exited.
		 */
		public void mouseExited(MouseEvent e) {
			// Stop scrolling.
			setScrolling(false);
		}

		/**
		 * Called when the mouse is pressed.
		 */
		public void mousePressed(MouseEvent e) {
			// Start scrolling.
			setScrolling(true);
			
			// Each press starts a thread that posts a step every 10 ms until release or exit. That
			// is about 100 steps of 10 pixels, roughly 1000 pixels per second.
			final Object source = e.getSource();
			final Runnable leftAction = new Runnable() {
				public void run() {
					MouseListenerImpl.getOwner(MouseListenerImpl.this).moveLeft();
				}
			};
			final Runnable rightAction = new Runnable() {
				public void run() {
					MouseListenerImpl.getOwner(MouseListenerImpl.this).moveRight();
				}
			};
			
			// Run in a thread.
			new Thread() {
				public void run() {
					while (isScrolling()) {
						// Scroll to the direction.
						if (source == getOwner(MouseListenerImpl.this).leftArrowButton) {
							// The viewport is moved on the event thread. This loop only schedules
							// the work.
							SwingUtilities.invokeLater(leftAction);
						} else {
							SwingUtilities.invokeLater(rightAction);
						}
						
						// Sleep for a while.
						try {
							sleep(10);
						} catch(InterruptedException ex){
							// Return;
							return;
						}
					}
				}
			}.start();
		}

		/**
		 * Called when the mouse is released.
		 */
		public void mouseReleased(MouseEvent e) {
			// Stop scrolling.
			setScrolling(false);
		}
		
		// The ower instance.
		private final SingleScrollPane owner;
		
		static SingleScrollPane getOwner(MouseListenerImpl key) {
			return key.owner;
		}
		
		/**
		 * Constructs an instance of this class.
		 */
		private MouseListenerImpl() {
			super();
			
			owner = SingleScrollPane.this;
		}
		
	}
	
	/**
	 * This class is an inner calss to notify about
	 * the size of the component.
	 */
	private class ComponentListenerImpl
		extends ComponentAdapter {
		
		/**
		 * Called when notifies the component is resized.
		 */
		public void componentResized(ComponentEvent e) {
			// If it's not resetting the size...
			if (!owner.resetting) {
				// Registered on both the component and the viewport, so either one resizing
				// rechecks the arrows.
				owner.componentResized();
			}
		}
		
		// The ower instance.
		private final SingleScrollPane owner;
		
		/**
		 * Constructs an instance of this class.
		 */
		private ComponentListenerImpl() {
			super();
			
			owner = SingleScrollPane.this;
		}

	}
	
}
