/*
 * Adds a View menu check box that shows or hides a fixed set of panes in the editor's first
 * perspective, and saves that state in the configuration. Each PaneLayout names a target pane
 * together with the reference pane, direction and size ratio used to place it. The menu executor,
 * loadProperties and updatePaneVisibility all go through setPaneVisible, which keeps the check box
 * and the perspective in step. init must run first, since it creates the menu item that the other
 * methods read.
 */
package com.belnonex.xml.xbrl.dashboard.pane;

import com.belnonex.xml.xbrl.dashboard.res.DashboardResourceKeys;
import com.belnonex.xml.xbrl.framework.common.AbstractEditorPane;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.conf.ConfigurableComponent;
import com.belnonex.xml.xbrl.framework.common.menu.CheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultCheckBoxMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuProvider;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.standard.ViewMenuInfo;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;

/**
 * 値詳細ペインの表示・非表示を切り替えるエディタコアです。<br>
 * <br>
 */
public class ValueDetailPaneVisibilityEditorCore extends AbstractEditorPane implements ConfigurableComponent {
	public static final String ID = "dashboard.pane.valuedetailvisibility";

	/**
	 * Stored as passed in and shared with every copy built by newInstance.
	 */
	private PaneLayout[] paneLayouts;
	private DefaultCheckBoxMenuItemInfo viewMenuItem;

	static {
		MessageCreator.addResourceBundle(DashboardResourceKeys.RESOURCE_NAME, DashboardResourceKeys.class.getClassLoader());
	}

	public ValueDetailPaneVisibilityEditorCore(PaneLayout[] paneLayouts) {
		this.paneLayouts = paneLayouts;
	}


	/**
	 * {@inheritDoc}
	 */
	public void init() {

		// The menu provider and the configurable-component entry are registered on the parent
		// editor.
		DefaultMenuProvider menuProvider = new DefaultMenuProvider();
		
		ViewMenuInfo menuInfo = new ViewMenuInfo();
		menuProvider.addMenu(menuInfo);
		
		// 値詳細ビューパネル
		viewMenuItem = new DefaultCheckBoxMenuItemInfo("dashboard.menu.view.showvaluedetail");
		viewMenuItem.setMenuString(MessageCreator.createMessage("dashboard.menuShowValueDetail"));
		viewMenuItem.setMnemonic('D');
		menuInfo.addChild(viewMenuItem);
		
		viewMenuItem.setMenuExecutor(new MenuExecutor(){
			public void execute(MenuItemInfo menuItemInfo){
				// The executor reads the check box state after the click, so the panes follow what
				// the user just ticked.
				boolean visible = ((CheckBoxMenuItemInfo)menuItemInfo).getState();
				setPaneVisible(visible);
			}
		});

		getParent().getMenuManager().addMenuProvider(menuProvider);

		getParent().getConfigurableComponentManager().addConfiguableComponent(ID, this);
	}


	/**
	 * Applies the current check box state to the perspective again, e.g. after the perspective has
	 * been rebuilt.
	 */
	public void updatePaneVisibility() {
		setPaneVisible(viewMenuItem.getState());
	}


	public boolean isPaneVisible() {
		return viewMenuItem.getState();
	}

	public void setPaneVisible(boolean paneVisible) {
		// The state is set only when it differs, so a call coming from the menu executor does not
		// set the same value again.
		if (viewMenuItem.getState() != paneVisible) {
			viewMenuItem.setState(paneVisible);
		}

		// Works only on the parent's perspective at index 0.
		Perspective perspective = getParent().getPerspective(0);

		if (paneVisible) {
			// 値詳細ビューパネルを表示
			for (int i = 0, I = paneLayouts.length; i < I; i++) {
				PaneLayout paneLayout = paneLayouts[i];
				// Skips panes already present, so calling this twice with true does not add a pane
				// twice.
				if (!perspective.containsPane(paneLayout.getTargetPane())) {
					// Each target pane is placed next to its reference pane in the given direction
					// and size ratio, in array order, so a layout may refer to a pane added
					// earlier in the array.
					perspective.addPane(paneLayout.getRefPane(), paneLayout.getDirection(), paneLayout.getTargetPane(), paneLayout.getSizeRatio());
				}
			}
		} else {
			// 値詳細ビューパネルを非表示
			for (int i = 0, I = paneLayouts.length; i < I; i++) {
				// Hiding removes every target pane without checking whether it is present.
				perspective.removePane(paneLayouts[i].getTargetPane());
			}
		}
	}

	/** {@inheritDoc} */
	public Component getComponent() {
		// Has no component of its own; it acts only through the menu and the perspective.
		return null;
	}

	/** {@inheritDoc} */
	public void repaint() {
	}

	/** {@inheritDoc} */
	public String getId() {
		return ID;
	}

	public EditorCore newInstance() {
		return new ValueDetailPaneVisibilityEditorCore(paneLayouts);
	}

	public void loadProperties(int configType, ConfigProperties properties) {
		// A saved "visible" value is applied through setPaneVisible, which updates both the check
		// box and the panes.
		boolean visible = properties.getPropertyAsBoolean("visible");
		setPaneVisible(visible);
	}

	public void saveProperties(int configType, ConfigProperties properties) {
		properties.setProperty("visible", viewMenuItem.getState());
	}

	/**
	 * Placement data for one pane: which pane to add, which existing pane it goes next to, and the
	 * direction and size ratio passed to Perspective.addPane.
	 */
	public static class PaneLayout {

		private EditorPane targetPane;
		private EditorPane refPane;
		private int direction;
		private float sizeRatio;

		/**
		 * コンストラクタです。<br>
		 * 
		 * @param targetPane 配置するペイン
		 * @param refPane 参照ペイン
		 * @param direction 方向
		 * @param sizeRatio サイズ比率
		 */
		public PaneLayout(EditorPane targetPane, EditorPane refPane, int direction, float sizeRatio) {
			this.targetPane = targetPane;
			this.refPane = refPane;
			this.direction = direction;
			this.sizeRatio = sizeRatio;
		}


		public EditorPane getTargetPane() {
			return targetPane;
		}

		public EditorPane getRefPane() {
			return refPane;
		}

		public int getDirection() {
			return direction;
		}

		public float getSizeRatio() {
			return sizeRatio;
		}
	}
}
