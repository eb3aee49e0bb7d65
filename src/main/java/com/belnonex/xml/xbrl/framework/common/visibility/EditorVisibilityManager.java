/*
 * Holds one VisibilityManager for menus, one for perspectives, and one per perspective for panes,
 * the last created on first request with each pane's customizability from the pane list.
 * updateVisibility reads the editor's perspectives and where its panes are placed into these
 * managers. loadProperties and saveProperties map them to the children "menus", "perspectives" and
 * "panes", the last holding one child per perspective ID and each ID stored as a boolean.
 */
package com.belnonex.xml.xbrl.framework.common.visibility;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * エディタのメニュ、パースペクティブ(ビュー)、パースペクティブごとのペインの表示状態を管理し、
 * 設定ファイルに保存、読み込みします。
 */
public class EditorVisibilityManager {

	private static final String KEY_MENUS = "menus";

	private static final String KEY_PERSPECTIVES = "perspectives";

	private static final String KEY_PANES = "panes";

	private Editor editor;

	private PaneCustomizabilityManager paneCustomizabilityManager;

	private VisibilityManager menuVisibilityManager = new DefaultVisibilityManager();

	private VisibilityManager perspectiveVisibilityManager = new DefaultVisibilityManager();

	/**
	 * パースペクティブ ID → ペインの表示管理
	 */
	private Map paneVisibilityManagers = new HashMap();

	/**
	 * コンストラクタ
	 * @param editor エディタ
	 * @param paneCustomizabilityManager カスタマイズできるペインの一覧
	 */
	public EditorVisibilityManager(Editor editor, PaneCustomizabilityManager paneCustomizabilityManager) {
		this.editor = editor;
		this.paneCustomizabilityManager = paneCustomizabilityManager;
	}

	public VisibilityManager getMenuVisibilityManager() {
		return menuVisibilityManager;
	}

	public VisibilityManager getPerspectiveVisibilityManager() {
		return perspectiveVisibilityManager;
	}

	public PaneCustomizabilityManager getPaneCustomizabilityManager() {
		return paneCustomizabilityManager;
	}

	/**
	 * 指定のパースペクティブのペインの表示管理を取得します。
	 * カスタマイズできるペインを、一覧のカスタマイズ性で持ちます。
	 */
	public VisibilityManager getPaneVisibilityManager(String perspectiveId) {
		// A manager is created once per perspective, so later changes to the pane list do not
		// reach managers that already exist.
		VisibilityManager manager = (VisibilityManager) paneVisibilityManagers.get(perspectiveId);
		if (manager == null) {
			manager = new DefaultVisibilityManager();
			String[] paneIds = paneCustomizabilityManager.getPaneIds();
			for (int i = 0; i < paneIds.length; i++)
				manager.setCustomizability(paneIds[i], paneCustomizabilityManager.getCustomizability(paneIds[i]));
			paneVisibilityManagers.put(perspectiveId, manager);
		}
		return manager;
	}

	/**
	 * エディタの今の表示状態(パースペクティブの表示と、各パースペクティブに置かれたペイン)を読み取ります。
	 */
	public void updateVisibility() {
		String[] paneIds = paneCustomizabilityManager.getPaneIds();
		// For each perspective this records whether it is visible and, for each listed pane,
		// whether that perspective contains it.
		for (int i = 0, n = editor.getPerspectiveCount(); i < n; i++) {
			Perspective perspective = editor.getPerspective(i);
			perspectiveVisibilityManager.setVisible(perspective.getId(), perspective.isVisible());
			VisibilityManager paneVisibility = getPaneVisibilityManager(perspective.getId());
			for (int j = 0; j < paneIds.length; j++) {
				EditorPane pane = getPane(paneIds[j]);
				// A listed ID with no matching pane in the editor is recorded as not visible.
				paneVisibility.setVisible(paneIds[j], pane != null && perspective.containsPane(pane));
			}
		}
	}

	private EditorPane getPane(String id) {
		// A linear search over the editor's panes, run once per pane ID per perspective.
		for (int i = 0, n = editor.getPaneCount(); i < n; i++) {
			EditorPane pane = editor.getPane(i);
			// Calling equals on the requested ID tolerates a pane whose ID is null.
			if (id.equals(pane.getId()))
				return pane;
		}
		return null;
	}

	/**
	 * 表示状態を読み込みます。プロパティにない ID は今の状態のままにします。
	 */
	public void loadProperties(ConfigProperties properties) {
		// load returns at once for a missing child, so an absent section leaves that manager
		// unchanged.
		load(properties.getChild(KEY_MENUS), menuVisibilityManager);
		load(properties.getChild(KEY_PERSPECTIVES), perspectiveVisibilityManager);
		ConfigProperties panes = properties.getChild(KEY_PANES);
		if (panes != null) {
			for (Iterator it = panes.getChildNames(); it.hasNext(); ) {
				String perspectiveId = (String) it.next();
				// A perspective found only in the file still gets a pane manager, seeded from the
				// pane list, and is written again on the next save.
				load(panes.getChild(perspectiveId), getPaneVisibilityManager(perspectiveId));
			}
		}
	}

	/**
	 * 表示状態を ID ごとに保存します。
	 */
	public void saveProperties(ConfigProperties properties) {
		// All three children are always written, even when a manager has no IDs.
		properties.addChild(KEY_MENUS, save(menuVisibilityManager));
		properties.addChild(KEY_PERSPECTIVES, save(perspectiveVisibilityManager));
		ConfigProperties panes = new ConfigProperties();
		// The perspectives come in HashMap order, so their order in the saved file is not fixed.
		for (Iterator it = paneVisibilityManagers.keySet().iterator(); it.hasNext(); ) {
			String perspectiveId = (String) it.next();
			panes.addChild(perspectiveId, save((VisibilityManager) paneVisibilityManagers.get(perspectiveId)));
		}
		properties.addChild(KEY_PANES, panes);
	}

	private static void load(ConfigProperties properties, VisibilityManager manager) {
		if (properties == null)
			return;
		for (Iterator it = properties.getPropertyNames(); it.hasNext(); ) {
			String id = (String) it.next();
			// Only visibility is read; customizability is never stored, so it keeps the pane
			// list's value or the default.
			manager.setVisible(id, properties.getPropertyAsBoolean(id));
		}
	}

	private static ConfigProperties save(VisibilityManager manager) {
		ConfigProperties properties = new ConfigProperties();
		String[] ids = manager.getIds();
		for (int i = 0; i < ids.length; i++)
			properties.setProperty(ids[i], manager.isVisible(ids[i]));
		return properties;
	}
}
