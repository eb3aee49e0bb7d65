/*
 * Abstract base for options that keep arbitrary name and value pairs in a java.util.Properties
 * instead of typed fields. loadProperties copies every entry of a ConfigProperties into that map,
 * and saveProperties writes every map entry back. Entries that were loaded are therefore saved
 * again together with any that subclasses add. The model type and change event type are fixed here
 * for subclasses that do not override them.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.framework.common.option.OptionModel;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * <p>GeneralOptionModelクラス</p>
 * 
 * 何でも保存可能なオプションを保持しておくクラスです。
 * プロパティファイルのすべての項目を保持しておくことができるので、実装クラスごとにフィールドを持つような使い方になります。
 */
public abstract class GeneralOptionModel extends OptionModel
{
	public static final ModelType TYPE = new ModelType(OptionModel.TYPE);
	public static final ModelEventType OPTION_GENERAL_CHANGED = new ModelEventType(OptionModel.OPTION_CHANGED);

	/**
	 * Starts empty. setProperties replaces it with the caller's own instance rather than a copy,
	 * so changes made through either reference are visible through both.
	 */
	private Properties properties;

	/**
	 * コンストラクタ。
	 */
	public GeneralOptionModel() {
		properties = new Properties(); 
	}

	/**
	 * プロパティをセットします。
	 * 
	 * @param properties セットするプロパティ
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	
	/**
	 * プロパティを取得します。　
	 * @return プロパティ
	 */
	public Properties getProperties() {
		return this.properties;
	}

	/**
	 * プロパティ(名前と値のペア)を読み込みます。
	 * @param prop 読み込みもとのConfigProperties
	 */
	public void loadProperties(ConfigProperties prop) {
		// Adds or overwrites entries but never removes any, so keys already in the map that are
		// absent from prop survive a load.
		Iterator<String> itr = prop.getPropertyNames();
		while (itr.hasNext()) {
			String key = itr.next();
			String value = prop.getProperty(key);
			properties.setProperty(key, value);
		}
	}

	/**
	 * プロパティ(名前と値のペア)を保存します。
	 * @param prop 保存先のConfigProperties
	 */
	public void saveProperties(ConfigProperties prop) {
		Enumeration<Object> keys = properties.keys();
		while (keys.hasMoreElements()) {
			// The cast requires every key to be a String; a map filled only through setProperty
			// meets this.
			String key = (String) keys.nextElement();
			String value = (String) properties.getProperty(key);
			prop.setProperty(key, value);
		}
	}

	@Override
	public ModelEventType getChangeEventType() {
		return OPTION_GENERAL_CHANGED;
	}
	
	@Override
	public ModelType getModelType()
	{
		return TYPE;
	}
}
