package com.belnonex.xml.xbrl.swing.layout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;

/***************************************
 * Represents a panel containing floatable panes, kept in list order.
 * 
 * <ul>
 * <li>A single pane is shown directly.</li>
 * <li>Two or more panes are shown in a JTabbedPane.</li>
 * </ul>
 * @see JPanel, JTabbedPane
 */
public class MultipleFloatablePanePanel extends JPanel implements MultipleFloatablePane {
	private List paneList;
	private JPanel singlePanePanel; // Panel containing the Pane.
	private JTabbedPane tabPane;
	private FloatablePaneTitle titleComp;
	private JRootPane rootPane;
	private FloatablePaneManager manager;

	private MouseListener mouseListener;
	private FocusListener focusListener;
	private ContainerListener containerListener;

	/**
	 * Static, so the flag is shared by every panel. It is set when a drag is dispatched and
	 * cleared on the next dispatched release, and it affects enter and exit handling in all
	 * panels.
	 */
	private static boolean glassPaneDispatching = false;

	/**
	 * Creates a panel managed by the given manager.
	 * 
	 * @param manager the pane manager
	 */
	public MultipleFloatablePanePanel(FloatablePaneManager manager) {
		super();

		this.manager = manager;

		paneList = new ArrayList();
		singlePanePanel = new JPanel(new BorderLayout());
		tabPane = new JTabbedPane();

		setLayout(new BorderLayout());

		rootPane = new JRootPane();
		add(BorderLayout.CENTER, rootPane);

		// While the glass pane is visible it catches mouse input, and the dispatcher passes it on
		// to the component underneath.
		GlassPaneDispatcher dispatcher = new GlassPaneDispatcher();
		rootPane.getGlassPane().addMouseListener(dispatcher);
		rootPane.getGlassPane().addMouseMotionListener(dispatcher);
		setGlassPaneVisible(false);

		titleComp = new FloatablePaneTitle();
		titleComp.setPreferredSize(new Dimension(200, 20));
		titleComp.setVisible(manager.isTitleVisible());
		// The title sits North of the content container; the single pane or the tabbed pane goes
		// in the Center.
		getContentContainer().add(BorderLayout.NORTH, titleComp);

		// selectPane also notifies the manager. When it changes the tab index, this listener fires
		// as well, so the manager can be notified twice for one selection.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ce) {
				updateTitle();
				MultipleFloatablePanePanel.this.manager.firePaneSelectionChanged();
			}
		});
		setBorder(BorderFactory.createLoweredBevelBorder());

		mouseListener = new MouseListenerImpl();
		focusListener = new FocusListenerImpl();
		containerListener = new ContainerListenerImpl();
	}
	/**
	 * Return the glass pane reference.
	 * 
	 * @return the glass pane
	 */
	public Component getGlassPane() {
		return rootPane.getGlassPane();
	}
	/**
	 * Shows or hides the glass pane.
	 * 
	 *@param b visibility
	 */
	public void setGlassPaneVisible(boolean b) {
		getGlassPane().setVisible(b);
	}
	/**
	 *  Method to get the Content Container
	 * 
	 * @return the content pane of the root pane
	 */
	private Container getContentContainer() {
		return rootPane.getContentPane();
	}
	/**
	 *  Method to add the pane.
	 * 
	 */
	public void addPane(SingleFloatablePane pane) {
		addPane(getPaneCount(), pane);
	}
	/**
	 *  Method to add single floating pane.
	 * 
	 */
	public void addPane(int index, SingleFloatablePane pane) {
		// index must lie in 0..size; List.add throws IndexOutOfBoundsException otherwise. Tab
		// order always mirrors paneList order, so list and tab indices match.
		paneList.add(index, pane); // adds the value of pane to the list according to the
								   // pane list index.
		if (paneList.size() == 1) {
			// A lone pane is shown directly, without tabs.
			getContentContainer().add(singlePanePanel);
			singlePanePanel.add(BorderLayout.CENTER, wrapComponent(pane.getComponent()));
		} else if (paneList.size() == 2) {

			// Remove all compnent in the container
			SingleFloatablePane pane0 = (SingleFloatablePane) paneList.get(0);
			WrapPanel cc = (WrapPanel) singlePanePanel.getComponent(0);
			singlePanePanel.remove(cc);
			cc.dispose();
			getContentContainer().remove(singlePanePanel);

			// Add TabedPane to the default pane.
			SingleFloatablePane pane1, pane2;
			WrapPanel cc1, cc2;

			// Going from one pane to two: the old wrapper is disposed and both panes are wrapped
			// again as tabs. The new pane takes tab 0 only when inserted at index 0.
			if (index > 0) {
				pane1 = pane0;
				cc1 = wrapComponent(pane1.getComponent());

				pane2 = pane;
				cc2 = wrapComponent(pane2.getComponent());
			} else {
				pane1 = pane;
				cc1 = wrapComponent(pane1.getComponent());

				pane2 = pane0;
				cc2 = wrapComponent(pane2.getComponent());
			}

			tabPane.add(pane1.getTitle(), cc1);
			tabPane.setIconAt(0, pane1.getIcon());
			tabPane.setToolTipTextAt(0, pane1.getDescription());
			tabPane.add(pane2.getTitle(), cc2);
			tabPane.setIconAt(1, pane2.getIcon());
			tabPane.setToolTipTextAt(1, pane2.getDescription());
			getContentContainer().add(BorderLayout.CENTER, tabPane);

		} else {
			// With three or more panes the new tab is inserted at the same index as in paneList.
			tabPane.add(wrapComponent(pane.getComponent()), index);
			tabPane.setTitleAt(index, pane.getTitle());
			tabPane.setIconAt(index, pane.getIcon());
			tabPane.setToolTipTextAt(index, pane.getDescription());
		}

		// A newly added pane always becomes the selected pane.
		selectPane(pane);
	}
	/**
	 * Wraps the objects of type Component.
	 *
	 * @param comp
	 * @return
	 */
	private WrapPanel wrapComponent(Component comp) {
		return new WrapPanel(comp);
	}
	/**
	 * 
	 *Method to determine the acive pane.
	 * @return pane
	 */
	public SingleFloatablePane getActivePane() {
		if (paneList.size() == 0) {
			return null;

		} else if (paneList.size() == 1) {
			return (SingleFloatablePane) paneList.get(0);

		} else {
			// Relies on tab indices matching paneList indices.
			return (SingleFloatablePane) paneList.get(tabPane.getSelectedIndex());
		}
	}
	/**
	 * Method to determine the sepcific component.
	 * 
	 * @return component
	 */
	public Component getComponent() {
		return this;
	}
	/**
	 * Method to determine a particluar pane at specified index.
	 * @return pane
	 */
	public SingleFloatablePane getPane(int index) {
		return (SingleFloatablePane) paneList.get(index);
	}
	/**
	 * Returns the pane count.
	 *
	 * @return count
	 */
	public int getPaneCount() {
		return paneList.size();
	}
	/**
	 * Method to remove a particular pane.
	 * @param pane the pane to remove
	 */
	public void removePane(SingleFloatablePane pane) {
		// Keep the current selection if still valid, otherwise select a pane near the removed one.
		int currentIndex = (paneList.size() > 1) ? tabPane.getSelectedIndex() : 0;
		// Both indices are read before the pane leaves the list. With a single pane there is no
		// tab selection, so 0 stands for the current pane.
		int removeIndex = paneList.indexOf(pane);
		removePaneFromLayout(pane);
		if (removeIndex < currentIndex) {
			currentIndex--;
		}

		// Falls back to the pane before the removed one when the old selection is now out of
		// range. Example: with three panes and tab 2 selected, removing pane 2 leaves two panes,
		// so index 2 is out of range and pane 1 is selected.
		if ((currentIndex < 0) || (currentIndex >= paneList.size())) {
			selectPaneAfterRemoval(removeIndex);
		} else {
			selectPane(currentIndex);
		}
	}
	/**
	 * Mirrors the transitions in addPane, going from one pane to none, two to one, or more to one
	 * fewer. It neither selects a pane nor notifies the manager, which lets clear remove
	 * everything quietly.
	 */
	private void removePaneFromLayout(SingleFloatablePane pane) {
		int index = paneList.indexOf(pane);

		paneList.remove(pane);

		if (paneList.size() == 0) {
			((WrapPanel) singlePanePanel.getComponent(0)).dispose();
			singlePanePanel.removeAll();
			getContentContainer().remove(singlePanePanel);
			titleComp.setTitle("");
			titleComp.setToolTipText(null);

		} else if (paneList.size() == 1) {
			WrapPanel cc = (WrapPanel) tabPane.getComponentAt(0);
			cc.dispose();
			getContentContainer().remove(tabPane);
			tabPane.removeAll();
			// With one pane left, the tabs are dropped and that pane is shown directly again in
			// singlePanePanel.
			singlePanePanel.removeAll();
			singlePanePanel.add(
				BorderLayout.CENTER,
				wrapComponent(((SingleFloatablePane) paneList.get(0)).getComponent()));
			getContentContainer().add(singlePanePanel);

		} else {
			WrapPanel cc = (WrapPanel) tabPane.getComponentAt(index);
			cc.dispose();
			tabPane.removeTabAt(index);
		}
	}
	private void selectPaneAfterRemoval(int removeIndex) {
		if (paneList.size() == 0) {
			return;

		} else if (paneList.size() == 1) {
			selectPane(0);

		} else {
			// Select prior pane if possible.
			if (removeIndex > 0) {
				selectPane(removeIndex - 1);
			} else {
				selectPane(0);
			}
		}
	}
	/**
	 * Removes all panes from this panel.
	 */
	public void clear() {
		// Always removes the head of the list until it is empty, so indices never shift under the
		// loop.
		while (getPaneCount() > 0) {
			removePaneFromLayout(getPane(0));
		}
	}
	/**
	 * Method to select a particular pane at specified index.
	 * @param index pane index
	 */
	public void selectPane(int index) {
		// An out-of-range index is silently ignored.
		if ((index >= 0) && (index < paneList.size())) {
			selectPane(getPane(index));
		}
	}
	/**
	 * Method to select a particular pane.
	 * @param pane value
	 */
	public void selectPane(SingleFloatablePane pane) {
		// A single pane has no tabs, so only the title is refreshed. The manager is always
		// notified, even if the selection did not change.
		if (getPaneCount() > 1) {
			int index = paneList.indexOf(pane);
			tabPane.setSelectedIndex(index);
		}
		updateTitle();
		manager.firePaneSelectionChanged();
	}
	/**
	 * Updates the title component from the active pane.
	 */
	public void updateTitle() {
		SingleFloatablePane pane = getActivePane();
		if (pane == null) {
			titleComp.setTitle("");
			titleComp.setToolTipText(null);
			titleComp.setIcon(null);
		} else {
			titleComp.setTitle(pane.getTitle());
			titleComp.setToolTipText(pane.getDescription());
			titleComp.setIcon(pane.getIcon());
		}
	}
	/**
	 * Stores the bounds of the title component, translated by
	 * the location of this panel, into the given rectangle.
	 *
	 * @param rect
	 */
	public void getTitleRect(Rectangle rect) {
		// Bounds are relative to the title's parent and are shifted by this panel's location
		// within its own parent.
		titleComp.getBounds(rect);
		Point pt = getLocation();
		rect.translate(pt.x, pt.y);
	}
	/**
	 * Sets the selected state of the title component of this instance.
	 * @see FloatablePaneTitle#setSelected
	 *
	 * @param b value
	 */
	public void setSelected(boolean b) {
		titleComp.setSelected(b);
	}
	/**
	 * Verifies if the title of this instance has been selected.
	 * A value <i>True</i> emerges if the title of this instance
	 * is selected.
	 *@see FloatablePaneTitle#isSelected
	 * @return value
	 */
	public boolean isSelected() {
		return titleComp.isSelected();
	}
	/**
	 * Returns  the title component of this instance.
	 *
	 * @return the title component
	 */
	public FloatablePaneTitle getTitleComponent() {
		return titleComp;
	}
	public JTabbedPane getTabbedPane() {
		return tabPane;
	}

	public void updatePane(SingleFloatablePane pane) {
		int index = paneList.indexOf(pane);
		// Panes not held by this panel are ignored. Tab title and icon are updated only while tabs
		// are in use.
		if (index != -1) {
			if (paneList.size() > 1) {
				tabPane.setTitleAt(index, pane.getTitle());
				tabPane.setIconAt(index, pane.getIcon());
			}
			updateTitle();
		}
	}

	/**
	 * Re-sends its own hidden, moved, resized and shown events to the wrapped component as new
	 * events with the same id, so the pane still sees them while wrapped. After dispose nothing
	 * more is forwarded.
	 */
	private class WrapPanel extends JPanel implements ComponentListener {
		private Component paneComponent;

		WrapPanel(Component paneComponent) {
			super();
			setLayout(new BorderLayout());
			this.paneComponent = paneComponent;
			add(paneComponent);

			addComponentListener(this);
		}
		public void dispose() {
			if (paneComponent != null) {
				paneComponent.removeComponentListener(this);
			}
			paneComponent = null;
		}

		public void componentHidden(ComponentEvent e) {
			if (paneComponent != null) {
				paneComponent.dispatchEvent(new ComponentEvent(paneComponent, e.getID()));
			}
		}

		public void componentMoved(ComponentEvent e) {
			if (paneComponent != null) {
				paneComponent.dispatchEvent(new ComponentEvent(paneComponent, e.getID()));
			}
		}

		public void componentResized(ComponentEvent e) {
			if (paneComponent != null) {
				paneComponent.dispatchEvent(new ComponentEvent(paneComponent, e.getID()));
			}
		}

		public void componentShown(ComponentEvent e) {
			if (paneComponent != null) {
				paneComponent.dispatchEvent(new ComponentEvent(paneComponent, e.getID()));
			}
		}

	}

	private class MouseListenerImpl extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			if (!isSelected()) {
				manager.firePaneSelected(MultipleFloatablePanePanel.this);
			}
		}
	}

	private class FocusListenerImpl extends FocusAdapter {

		public void focusGained(FocusEvent e) {
			if (!isSelected()) {
				// パネルをアクティブに
				manager.firePaneSelected(MultipleFloatablePanePanel.this);
			}
		}
	}
	private class ContainerListenerImpl extends ContainerAdapter {

		public void componentAdded(ContainerEvent ce) {
		}

		public void componentRemoved(ContainerEvent ce) {
		}
	}

	protected class GlassPaneDispatcher implements MouseInputListener {

		private Component hoverComponent = null; //コンポーネント上のカーソル位置を保有
		private Component pressedComponent = null; // ボタン押下位置のコンポーネントを保有

		protected GlassPaneDispatcher() {
		}

		public void mouseClicked(MouseEvent me) {
			dispatchMouseEvent(me);
		}
		public void mousePressed(MouseEvent me) {
			if (!isSelected()) { // アクティブになってなかったら
				manager.firePaneSelected(MultipleFloatablePanePanel.this); //アクティブに
			}
			dispatchMouseEvent(me); // マウスイベントを転送
		}
		public void mouseReleased(MouseEvent me) {
			dispatchMouseEvent(me);
		}

		public void mouseEntered(MouseEvent me) {
			dispatchMouseEvent(me);
		}

		public void mouseExited(MouseEvent me) {
			dispatchMouseEvent(me);
		}

		public void mouseDragged(MouseEvent me) {
			dispatchMouseEvent(me);
		}

		public void mouseMoved(MouseEvent me) {
			dispatchMouseEvent(me);
		}

		private void dispatchMouseEvent(MouseEvent me) {
			// The glass pane's coordinates are used directly to find the deepest component in the
			// content container.
			Component newComp = findComponentAt(getContentContainer(), me.getX(), me.getY());
			int id = me.getID();

			switch (id) {
				case MouseEvent.MOUSE_CLICKED :
					dispatchToComponent(id, me, hoverComponent);
					break;

				case MouseEvent.MOUSE_RELEASED :
					// After a drag, the release goes to the component that received the press, so
					// the gesture ends where it started. Otherwise it goes to the hovered
					// component.
					if (glassPaneDispatching) {
						dispatchToComponent(id, me, pressedComponent);
						glassPaneDispatching = false;
					} else {
						dispatchToComponent(id, me, hoverComponent);
					}
					break;

				case MouseEvent.MOUSE_PRESSED :
					// A press first brings the hover target up to date in case no move event
					// preceded it.
					if (newComp != hoverComponent) { //マウスがいる位置のコンポーネントが変化した(初めて押下される場合等)
						hoverComponent = newComp;
					}
					dispatchToComponent(id, me, hoverComponent);
					// Remembered so that a later drag or release reaches the component that was
					// pressed, even if the pointer has moved off it.
					pressedComponent = newComp;
					break;

				case MouseEvent.MOUSE_DRAGGED : //マウスドラッグ中はpressedComponentで処理
					if (!glassPaneDispatching) {
						glassPaneDispatching = true;
					}
					dispatchToComponent(id, me, pressedComponent);
					break;

				// マウスがホバー位置を変更したとき
				case MouseEvent.MOUSE_MOVED :
					// Real enter and exit events only reach the glass pane, so matching exit and
					// enter pairs are made here whenever the component under the pointer changes.
					if (newComp != hoverComponent) { //hover位置がかわったなら
						dispatchToComponent(MouseEvent.MOUSE_EXITED, me, hoverComponent);
						hoverComponent = newComp;
						dispatchToComponent(MouseEvent.MOUSE_ENTERED, me, hoverComponent);
					}
					dispatchToComponent(id, me, hoverComponent);
					break;

				case MouseEvent.MOUSE_ENTERED :
					// During a drag, enter and exit are dropped while this panel is not selected.
					if (glassPaneDispatching && (!isSelected())) { //まだ選択されていないなら返す
						return;
					}
					if (newComp != hoverComponent) { //hover位置がかわったなら
						hoverComponent = newComp;
					}
					dispatchToComponent(id, me, hoverComponent);
					break;

				case MouseEvent.MOUSE_EXITED :
					if (glassPaneDispatching && (!isSelected())) {
						return;
					}
					dispatchToComponent(id, me, hoverComponent);
					break;
				default :
					break;
			}
			return;
		}

		private Component findComponentAt(final Container con, final int x, final int y) {
			return SwingUtilities.getDeepestComponentAt(con, x, y);
		}

		private void dispatchToComponent(
			int newEventType,
			MouseEvent me,
			Component destination) {
			
			// Null when the pointer is over no component; the event is dropped.
			if (destination == null) {
				return;
			}

			// Translate Point
			Point pt = SwingUtilities.convertPoint(getGlassPane(), me.getX(), me.getY(), destination);
			
			// Dispatch MouseEvent
			destination.dispatchEvent(
				new MouseEvent(
					destination,
					newEventType,
					me.getWhen(),
					me.getModifiers(),
					pt.x,
					pt.y,
					me.getClickCount(),
					me.isPopupTrigger()));
		}
	}

}
