/*
 * Abstract option model that keeps general settings in a java.util.Properties table and copies
 * them from and to a ConfigProperties store. loadProperties copies every key the store lists into
 * the table, and saveProperties copies every key of the table into the store. It reports
 * OPTION_GENERAL_CHANGED as its change event and TYPE as its model type.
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
 *
 *  汎用プロパティのオプションモデルです。
 *
 */
public abstract class GeneralOptionModel extends OptionModel {

  /**
   * モデルタイプ
   */
  public static final ModelType TYPE = new ModelType(OptionModel.TYPE);

  /**
   * このオプション変更のイベントタイプ
   */
  public static final ModelEventType OPTION_GENERAL_CHANGED = new ModelEventType(OPTION_CHANGED);

  /**
   * Starts empty. setProperties replaces it by reference, so later loads and saves act on the
   * caller's object; after a null set both methods throw NullPointerException.
   */
  private Properties m_props = new Properties();

  /**
   * プロパティ情報のセット
   * @param props プロパティ情報
   */
  public void setProperties(Properties props) { m_props = props; }

  /**
   * プロパティ情報の取得
   * @return プロパティ情報
   */
  public Properties getProperties() { return m_props; }

  /**
   * Merges rather than replaces, so table keys absent from the store are kept. Each name is cast
   * to String, and a key whose value comes back null makes Properties.setProperty throw
   * NullPointerException.
   */
  public void loadProperties(ConfigProperties props) {
    Iterator it = props.getPropertyNames();
    while (it.hasNext()) {
      String key = (String)it.next();
      String value = props.getProperty(key);
      m_props.setProperty(key, value);
    }
  }
  /**
   * Hashtable keys() yields only the table's own entries, so Properties defaults are not written,
   * and a non-String key fails the cast. Write order follows the hash table, not insertion.
   */
  public void saveProperties(ConfigProperties props) {
    for (Enumeration e = m_props.keys(); e.hasMoreElements(); ) {
      String key = (String)e.nextElement();
      String value = m_props.getProperty(key);
      props.setProperty(key, value);
    }
  }

  /**
   * Overrides the inherited option event and model type with this class's constants.
   */
  public ModelEventType getChangeEventType() {return OPTION_GENERAL_CHANGED;}

  public ModelType getModelType() {return TYPE;}

}
