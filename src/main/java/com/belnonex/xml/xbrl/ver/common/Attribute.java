/*
 * One attribute of a versioning component, with its name parts, current and default values,
 * custom, specified, required and editable flags, and owner.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * コンポーネントの属性です。<br/>
 */
public interface Attribute {

  String getNamespaceURI();

  String getLocalName();

  String getPrefix();

  String getValue();

  void setValue(String value);

  String getDefaultValue();

  boolean isCustom();

  boolean isSpecified();

  boolean isRequired();

  boolean isEditable();

  String getBuiltInTypeLocalName();

  VersioningComponent getOwnerComponent();
}
