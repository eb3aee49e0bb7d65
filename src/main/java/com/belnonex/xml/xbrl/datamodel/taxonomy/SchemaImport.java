/*
 * Schema import record: a mutable pair of namespace and schema location strings.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

/**
 * スキーマのインポートを表すインタフェースです。
 */
public interface SchemaImport{
  
  public String getNamespace();
  
  public void setNamespace(String namesapce);
  
  public String getSchemaLocation();
  
  public void setSchemaLocation(String schemaLocation);

}
