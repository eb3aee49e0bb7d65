/*
 * Shared state and change notification for editor parts. It holds the display name, description,
 * icon and the selected, visible and enabled flags. Each setter stores its value and then calls
 * fireStateChanged, which tells every registered EditorStateListener.
 */
package com.belnonex.xml.xbrl.framework.common;

import com.belnonex.xml.xbrl.framework.common.res.FrameworkCommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * エディタの構成要素の基底抽象クラスです。
 * 表示名、説明、アイコン、選択・表示状態を持ち、変更を状態リスナに通知します。
 */
public abstract class AbstractEditorComponent implements EditorComponent {

	static {
		// This runs once, when the class is loaded, before any subclass instance exists.
		MessageCreator.addResourceBundle(FrameworkCommonResourceKeys.RESOURCE_NAME);
	}

	private String displayName;

	private String description;

	private Icon icon;

	/**
	 * A new component starts unselected, visible and enabled.
	 */
	private boolean selected = false;

	private boolean visible = true;

	private boolean enabled = true;

	/**
	 * 状態リスナリスト
	 */
	private List stateListeners = new ArrayList();

	public void init() {
	}

	public void dispose() {
		// Once the listeners are cleared, later setter calls notify no one.
		stateListeners.clear();
	}

	public void repaint() {
		// Parts with no Swing component are skipped instead of failing.
		if (getComponent() != null)
			getComponent().repaint();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		// The name, description and icon setters notify on every call, even when the value is
		// unchanged.
		fireStateChanged();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		fireStateChanged();
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
		fireStateChanged();
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// The boolean setters return early when the value is unchanged, so listeners see real
		// changes only.
		if (this.selected == selected)
			return;
		this.selected = selected;
		fireStateChanged();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		this.visible = visible;
		fireStateChanged();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		fireStateChanged();
	}

	public void addStateListener(EditorStateListener listener) {
		// Null listeners and listeners already in the list are ignored, so each one is notified at
		// most once per change.
		if (listener != null && ! stateListeners.contains(listener))
			stateListeners.add(listener);
	}

	public void removeStateListener(EditorStateListener listener) {
		stateListeners.remove(listener);
	}

	public EditorStateListener[] getEditorStateListeners() {
		return (EditorStateListener[]) stateListeners.toArray(new EditorStateListener[stateListeners.size()]);
	}

	/**
	 * 状態の変更を状態リスナに通知します。
	 */
	protected void fireStateChanged() {
		// The loop works on a copied array, so a listener can add or remove listeners while it is
		// being notified without upsetting the loop.
		EditorStateListener[] listeners = getEditorStateListeners();
		for (int i = 0; i < listeners.length; i++)
			listeners[i].stateChanged(this);
	}
}
