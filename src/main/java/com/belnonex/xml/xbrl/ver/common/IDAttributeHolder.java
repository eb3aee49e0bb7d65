/*
 * Gives read and write access to a component's id as a string.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * 「id」属性を持つコンポーネントです。<br/>
 */
public interface IDAttributeHolder {

  String getId();

  void setId(String newId);
}
