/*
 * Schema-level taxonomy information: a target namespace, an ordered list of SchemaImport entries
 * with the same index, add, insert-at-anchor, remove and contains operations that Reference offers
 * for parts, a factory for new imports, and the owning XBRLDocument.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

import com.belnonex.xml.xbrl.datamodel.common.DocumentInformation;
import com.belnonex.xml.xbrl.datamodel.core.XBRLDocument;

/**
 * スキーマにおけるタクソノミ情報を表すインタフェースです。
 */
public interface TaxonomyInformation extends DocumentInformation{

  /** 
   * スキーマのターゲット名前空間。
  */
  public String getTargetNamespace();

  public void setTargetNamespace(String namespace);

  /** 
   * 指定した位置のスキーマインポートを取得します。
  */
  public SchemaImport getSchemaImport(int index);
  
  public int getSchemaImportCount();
  
  public void addSchemaImport(SchemaImport schemaImport);
  
  public void insertSchemaImport(SchemaImport anchor, SchemaImport schemaImport);
  
  public boolean removeSchemaImport(SchemaImport schemaImport);
  
  public boolean containsSchemaImport(SchemaImport schemaImport);
  
  /**
   * スキーマインポートを作成して返します。
   */
  public SchemaImport createSchemaImport();

  /**
   * オーナーXBRLドキュメントを取得します。
   */
  public XBRLDocument getOwnerDocument();

}
