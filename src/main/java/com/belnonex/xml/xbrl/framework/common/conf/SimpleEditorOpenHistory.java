package com.belnonex.xml.xbrl.framework.common.conf;

import com.belnonex.xml.xbrl.util.openhistory.SingleFileOpenHistory;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

/**
 * {@link ConfigurableComponent} を持つ <code>Editor</code> の単一ファイルを開く履歴<br/>
 * 
 * {@link ConfigurableComponent} に設定値の保存/復帰が可能な種類の <code>Editor</code> が扱う
 * <code>OpenHistory</code> の実装。
 * 
 */
public class SimpleEditorOpenHistory extends SingleFileOpenHistory {

	/** Editorの識別に使う主キー */
	protected String editorId;

	/** Editorの名称 */
	protected String name;

	/** 表示名 */
	protected String displayName;

	/** ConfigurableComponentのプロパティ */
	protected ConfigProperties componentProperties;

	/**
	 * コンストラクタ
	 * 
	 */
	public SimpleEditorOpenHistory() {
		// NOP
	}

	/**
	 * コンストラクタ
	 * 
	 * @param editorId Editor識別子
	 * @param name Editorの名称
	 */
	public SimpleEditorOpenHistory(String editorId, String name) {
		// No filename is given; the parent's no-argument constructor is used.
		this.editorId = editorId;
		this.name = name;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param editorId Editor識別子
	 * @param name Editorの名称
	 * @param filename このオブジェクトが参照するファイル
	 */
	public SimpleEditorOpenHistory(String editorId, String name, String filename) {
		super(filename);
		this.editorId = editorId;
		this.name = name;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param editorId Editor識別子
	 * @param name Editorの名称
	 * @param filename このオブジェクトが参照するファイル
	 * @param componentProperties このOpenHistoryを開いたときにセットされるプロパティ
	 */
	public SimpleEditorOpenHistory(String editorId, String name,
			String filename, ConfigProperties componentProperties) {
		super(filename);
		this.editorId = editorId;
		this.name = name;
		this.componentProperties = componentProperties;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param editorId Editor識別子
	 * @param name Editorの名称
	 * @param filename このオブジェクトが参照するファイル
	 * @param displayName 表示名
	 * @param componentProperties このOpenHistoryを開いたときにセットされるプロパティ
	 */
	public SimpleEditorOpenHistory(String editorId, String name,
			String filename, String displayName,
			ConfigProperties componentProperties) {
		super(filename);
		this.editorId = editorId;
		this.name = name;
		this.displayName = displayName;
		this.componentProperties = componentProperties;
	}

	/**
	 * Editorの識別子を返す
	 * 
	 * @return Editorの識別子
	 */
	public String getEditorId() {
		return editorId;
	}

	/**
	 * These keys must match the ones written by saveProperties, or saved histories will not load
	 * back.
	 */
	public void loadProperties(ConfigProperties config) {
		super.loadProperties(config);
		this.editorId = config.getProperty("editorId");
		this.name = config.getProperty("editorName");
		this.displayName = config.getProperty("displayName");
		ConfigProperties p = config.getChild("componentProperties");
		this.componentProperties = p;
	}

	public void saveProperties(ConfigProperties config) {
		super.saveProperties(config);
		config.setProperty("editorId", getEditorId());
		config.setProperty("editorName", getName());
		// displayName and componentProperties are written only when non-null.
		if (displayName != null)
			config.setProperty("displayName", displayName);
		if (componentProperties != null)
			config.addChild("componentProperties", componentProperties);
	}

	/**
	 * Editorの名称を返す
	 * 
	 * @return Editorの名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * When displayName is set, it replaces the parent's text. A non-empty editor name is then
	 * prefixed. For example, name "Edit" and text "a.xml" give "(Edit) a.xml".
	 */
	public String getDisplayText() {
		String text;
		if (displayName != null) {
			text = displayName;
		} else {
			text = super.getDisplayText();
		}

		if (getName() == null || getName().length() <= 0) {
			return text;
		} else {
			return "(" + getName() + ") " + text;
		}
	}

	/**
	 * Equal only when the parent's equality holds and both editor IDs match. getEditorId() on this
	 * object must not be null, since equals() is called on it.
	 */
	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof SimpleEditorOpenHistory)) {
			return false;
		}
		SimpleEditorOpenHistory another = (SimpleEditorOpenHistory) obj;
		return this.getEditorId().equals(another.getEditorId());
	}

	/**
	 * Returns the stored object as is, not a copy.
	 */
	public ConfigProperties getComponentProperties() {
		return componentProperties;
	}

	public void setComponentProperties(ConfigProperties componentProperties) {
		this.componentProperties = componentProperties;
	}

}
