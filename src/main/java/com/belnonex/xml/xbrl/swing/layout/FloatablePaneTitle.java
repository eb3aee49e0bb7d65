package com.belnonex.xml.xbrl.swing.layout;

import com.belnonex.xml.xbrl.swing.general.ToolBarButton;
import com.belnonex.xml.xbrl.swing.image.Icons;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Title component for the {@link FloatablePane FloatablePane}.<p>
 *
 * This component contains maximizing and restoring buttons.
 * Clicking on these buttons effects corresponding actions in the
 * <code>FloatablePaneHandler</code>, if one has been set.
 *
 */
public class FloatablePaneTitle extends JPanel {
	private JLabel titleLabel;
	private JPanel buttonPanel;
	private JRootPane rootPane;
	private ToolBarButton maximizeButton;
	private ToolBarButton unMaximizeButton;
	private Rectangle myBounds;
	
	private Color selectedTitleColor;
	private Color notSelectedTitleColor;
	private Color selectedTextColor;
	private Color notSelectedTextColor;
	
	private FloatablePaneHandler handler;
	
	private boolean selected;
	private boolean maximizable = true;
	private boolean maximized = false;

	// ===========================Resource bundle================================
	static {
		// Runs before any instance exists, so the message keys used for the button tool tips in
		// the constructor can be found through this class's loader.
		MessageCreator.addResourceBundle(
			SwingCommonResourceKeys.RESOURCE_NAME,
				FloatablePaneTitle.class
				.getClassLoader());
	}

	/**
	 * Default constructor.<p>
	 *
	 * Contructs a <code>FloatabltePaneTitle</code> along with
	 * two buttons for maximizing and restoring.
	 * 
	 */
	public FloatablePaneTitle() {
		this("");

		myBounds = new Rectangle();
	}
	/**
	 * Constructor.<p>
	 *
	 * Contructs a <code>FloatablePaneTitle</code> along with
	 * two buttons for maximizing and restoring.
	 *
	 * @param title title of pane.
	 */
	public FloatablePaneTitle(String title) {
		super();
		setLayout(new BorderLayout());

		titleLabel = new JLabel(title);
		titleLabel.setHorizontalAlignment(JLabel.LEFT);
		titleLabel.setOpaque(false);
		titleLabel.setForeground(Color.white);

		// Clicks do nothing until a handler is set. The buttons only forward to the handler and
		// never change the maximized state themselves.
		maximizeButton = new MyToolBarButton(Icons.MAXIMUMIZE_ICON);
		maximizeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				if (handler != null) {
					handler.maximize(FloatablePaneTitle.this);
				}
			}
		});
		maximizeButton.setToolTipText(MessageCreator.createMessage("swing.labelMaximize"));
		unMaximizeButton = new MyToolBarButton(Icons.UNMAXIMUMIZE_ICON);
		unMaximizeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				if (handler != null) {
					handler.unmaximize(FloatablePaneTitle.this);
				}
			}
		});
		unMaximizeButton.setToolTipText(MessageCreator.createMessage("swing.labelRestore"));

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 1, 1));
		buttonPanel.setOpaque(false);
		buttonPanel.add(maximizeButton);
		buttonPanel.add(unMaximizeButton);

		// The button panel is installed as the root pane's glass pane. The buttons then lie over
		// the right end of the title label instead of taking layout space from it.
		rootPane = new JRootPane();
		rootPane.setGlassPane(buttonPanel);
		add(BorderLayout.CENTER, rootPane);
		rootPane.getContentPane().add(BorderLayout.CENTER, titleLabel);
		// A glass pane starts hidden, so without this the buttons would never be drawn.
		rootPane.getGlassPane().setVisible(true);

		// Not opaque, so paintComponent's gradient is the only background painted and the
		// superclass call does not paint over it.
		setOpaque(false);
		setBorder(BorderFactory.createEtchedBorder());
		selected = true;

		// Colors come from the current look and feel's internal-frame title keys. Any key it does
		// not define falls back to the fixed RGB value set just below.
		selectedTitleColor = UIManager.getColor("InternalFrame.activeTitleBackground");
		selectedTextColor = UIManager.getColor("InternalFrame.activeTitleForeground");
		notSelectedTitleColor = UIManager.getColor("InternalFrame.inactiveTitleBackground");
		notSelectedTextColor = UIManager.getColor("InternalFrame.inactiveTitleForeground");
		if (selectedTitleColor == null) {
			selectedTitleColor = new Color(0, 84, 227);
		}
		if (selectedTextColor == null) {
			selectedTextColor = new Color(255, 255, 255);
		}
		if (notSelectedTitleColor == null) {
			notSelectedTitleColor = new Color(122, 150, 223);
		}
		if (notSelectedTextColor == null) {
			notSelectedTextColor = new Color(216, 228, 248);
		}

		updateColor();

		setBackground(selectedTitleColor);
		titleLabel.setBackground(selectedTitleColor);
		titleLabel.setOpaque(false);
		updateButtonVisibility();
	}
	/**
	 * At most one of the two buttons is visible at a time: maximize while restored, restore while
	 * maximized. Neither is shown when the pane cannot be maximized.
	 */
	private void updateButtonVisibility() {
		if (maximizable) {
			maximizeButton.setVisible(!maximized);
			unMaximizeButton.setVisible(maximized);
		} else {
			maximizeButton.setVisible(false);
			unMaximizeButton.setVisible(false);
		}
	}
	/**
	 * Return the glass pane reference.
	 *
	 * @return a <code>java.awt.Component</code> value
	 */
	public Component getGlassPane() {
		return rootPane.getGlassPane();

	}
	/**
	 * Sets the icon for the pane.
	 *
	 * @param icon an <code>Icon</code> value
	 */
	public void setIcon(Icon icon) {
		titleLabel.setIcon(icon);
	}
	/**
	 * Return the icon attatched to this title.
	 *
	 * @return an <code>Icon</code> value
	 */
	public Icon getIcon() {
		return titleLabel.getIcon();
	}
	/**
	 * Sets a title name for the pane.
	 *
	 * @param title a <code>String</code> value.
	 */
	public void setTitle(String title) {
		titleLabel.setText(title);
	}
	/**
	 * Return the title value.
	 *
	 * @return a <code>String</code> value.
	 */
	public String getTitle() {
		return titleLabel.getText();
	}
	/**
	 * Updates the pane background color according to the
	 * state of the pane.<br>
	 *
	 * A color change occurs depending on whether the state is 
	 * 'selected; or not.
	 *
	 */
	public void updateColor() {

		if (selected) {
			rootPane.getContentPane().setBackground(selectedTitleColor);
		} else {
			rootPane.getContentPane().setBackground(notSelectedTitleColor);
		}

		repaint();
	}
	/**
	 * Overrides <code>paintComponent(Graphics)</code> to
	 * paint the component.
	 * 
	 * 
	 * @param g a <code>Graphics</code> object.
	 */
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The fill runs from the current background at the top to the inactive title color at the
		// bottom. If the background already equals the inactive color, the fill is flat.
		GradientPaint gp =
			new GradientPaint(0, 0, getBackground(), 0, getHeight(), notSelectedTitleColor);
		// Reuses myBounds when the default constructor has set it. Given null, getBounds allocates
		// a new rectangle instead, which is kept in myBounds.
		myBounds = getBounds(myBounds);
		g2d.setPaint(gp);
		g2d.fill(myBounds);

		// Called after the fill so the label and buttons are drawn on top of the gradient.
		super.paintComponent(g);
	}
	/**
	 * Returns whether the title component of this instance
	 * is "selected", which implies that this pane is focussed.
	 *
	 * @return a <code>boolean</code> value
	 */
	public boolean isSelected() {
		return selected;
	}
	/**
	 * Sets the selected state; the color of the title bar
	 * of this pane is updated accordingly.
	 *
	 * @param b a <code>boolean</code> value
	 */
	public void setSelected(boolean b) {
		selected = b;
		updateColor();
	}
	/**
	 * Sets the maximizable attribute of this title component.<p>
	 *
	 * Note that the logical value of the maximizable attribute 
	 * must be synchronize with the parent floatable pane component.
	 *
	 * @param b <code>boolean</code> value
	 */
	public void setMaximizable(boolean b) {
		maximizable = b;
		updateButtonVisibility();
	}
	/**
	 * Returns the maximizable attribute of this title component.<p>
	 *
	 * The maximizable value should be synchronized with 
	 * the parent <code>FloatblePane</code> component.
	 *
	 * @return a <code>boolean</code> value
	 */
	public boolean isMaximizable() {
		return maximizable;
	}
	/**
	 * Sets the maximized attribute of this title component.<p>
	 *
	 * Note that the logical value of the maximized attribute 
	 * must be synchronize with the parent floatable pane component.
	 *
	 * @param maximized a new value
	 */
	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
		updateButtonVisibility();
	}
	/**
	 * Returns the maximized attribute of this title component.<p>
	 *
	 * The maximized value should be synchronized with 
	 * the parent {@link FloatablePane FloatablePane} component.
	 *
	 * @return a <code>boolean</code> value
	 */
	public boolean isMaximized() {
		return maximized;
	}
	/**
	 * Return this title component's handler, if any.<p>
	 * 
	 * The <code>FloatablePaneHandler</code> is an interface 
	 * with action commands for updating screen size.
	 * 
	 * @return a <code>FloatablePaneHandler</code> value
	 */
	public FloatablePaneHandler getFloatablePaneHandler() {
		return handler;
	}
	/**
	 * Sets the {@link FloatablePaneHandler FloatblePaneHandler}
	 * instance to process user actions in title components.<p>
	 * 
	 * The <code>FloatablePaneHandler</code> is an interface 
	 * with action commands for updating screen size.
	 *
	 * @param handler a <code>FloatablePaneHandler</code> value
	 */
	public void setFloatablePaneHandler(FloatablePaneHandler handler) {
		this.handler = handler;
	}
	/**
	 * Returns the tool tip text for this title.<p>
	 * 
	 * The tool tip value is kept by the button panel holding the
	 * maximize and restore buttons.
	 *
	 * @return a <code>String</code> value
	 */
	public String getToolTipText() {
		// The tool tip is kept on the button panel, the glass pane covering the whole title, so it
		// shows wherever the pointer rests on the title.
		return buttonPanel.getToolTipText();
	}
	/**
	 * Sets the tool tip for this pane.
	 *
	 * @param label a <code>String</code> value
	 */
	public void setToolTipText(String label) {
		buttonPanel.setToolTipText(label);
	}

	// ============================MyToolBarButton============================================
	private static class MyToolBarButton extends ToolBarButton {
		/**
		* Border saved while the mouse is over the button.
		*/
		Border orgBorder;

		/**
		 * Constructor for the MyToolBarButton object
		 *
		 * @param icon icon
		 */
		public MyToolBarButton(Icon icon) {
			super(icon);
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			addMouseListener(new MouseAdapter() {
				public void mouseEntered(MouseEvent me) {
					// Saves the border on entry and restores it on exit. A border set elsewhere
					// while the pointer is over the button is replaced on exit.
					orgBorder = getBorder();
					setBorder(BorderFactory.createLineBorder(Color.blue));
				}
				public void mouseExited(MouseEvent me) {
					setBorder(orgBorder);
				}
			});

		}

	}

}
