/*
 * Holds a document's schemaLocation entries as rows for a read-only two-column table: namespace
 * URI, then system ID. setDocument reloads the rows from an XBRLDocument and sorts them by system
 * ID. addSchemaLocation and removeSchemaLocation change only this in-memory list and fire the
 * matching table events; nothing here writes back to the document. getNamespaceURIs and
 * getSystemIds return the rows as parallel arrays, the same shape UpdateSchemaLocationCommand
 * takes. The contains methods check for duplicate rows and for a schema in the document's related
 * taxonomy set.
 */
package com.belnonex.xml.xbrl.taxeditor2.slocation;

import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * スキーマロケーションテーブルのモデルクラスです.
 * 
 */
public class SchemaLocationTableModel extends AbstractTableModel {
  /**
   * Rows of SchemaLocationValue. They are sorted only in setDocument; addSchemaLocation appends at
   * the end, so rows added later stay in insertion order.
   */
  private List m_sLocationList = new ArrayList();
  /**
   * Only stored and returned through isEditable and setEditable; isCellEditable does not read it.
   */
  private boolean editable = true;
  /**
   * Stays null until setDocument is given a document; while it is null, both schema-existence
   * checks return false.
   */
  private XBRLDocument m_xbrlDoc;

  /**
   * Index 0 is the namespace URI title and index 1 the system ID title, matching the column
   * numbers used in getValueAt.
   */
  private static final String[] COLUMN_NAMES;

  static {
    MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    COLUMN_NAMES = new String[] {
        MessageCreator.createMessage("taxeditor.panel.nsURITitle"),
        MessageCreator.createMessage("taxeditor.panel.systemIdTitle") };
  }

  /**
   * テーブルの列数を返します。
   * 
   * @return テーブルの列数を返します。
   */
  public int getColumnCount() {
    // Fixed at two so it matches the length of COLUMN_NAMES.
    return 2;
  }

  /**
   * テーブルの行数を返します。
   * 
   * @return テーブルの行数を返します。
   */
  public int getRowCount() {
    return m_sLocationList.size();
  }

  /**
   * 指定したセルの値を返します。
   * 
   * @param row
   *            行
   * @param column
   *            列
   * @return 指定したセルの値。
   */
  public Object getValueAt(int row, int column) {
    SchemaLocationValue value = (SchemaLocationValue) m_sLocationList.get(row);
    // Column 0 gives the namespace URI; any other column number falls through to the system ID.
    if (column == 0) {
      return value.m_uri;
    } else {
      return value.m_sysId;
    }
  }

  /**
   * 指定した列のタイトルを返します.
   * 
   * @param column
   *            対象列
   * @return タイトル
   */
  public String getColumnName(int column) {
    // A column outside 0..1 throws ArrayIndexOutOfBoundsException from the array access.
    return COLUMN_NAMES[column];
  }

  /**
   * セルが編集可能か否か判定します.
   * <p>
   * テーブルの全てのセルは不可となります。
   */
  public boolean isCellEditable(int row, int column) {
    return false;
  }

  /**
   * セルの値を設定します。
   * 
   * @param aValue
   *            変更する値。
   * @param row
   *            行位置。
   * @param column
   *            列位置。
   */
  public void setValueAt(Object aValue, int row, int column) {
    SchemaLocationValue value = (SchemaLocationValue) m_sLocationList.get(row);
    if (column == 0) {
      // The value must be a String or the cast throws ClassCastException. Unlike the row
      // constructor, a null system ID stored here stays null; containsSystemId then treats it as
      // the empty string.
      value.m_uri = (String) aValue;
    } else {
      value.m_sysId = (String) aValue;
    }

  }

  /**
   * テーブル行のシステムIDを取得します。
   * 
   * @param row
   *            システムIDを取得する行。
   * @return システムID
   */
  public String getSystemId(int row) {
    return (String) getValueAt(row, 1);
  }

  /**
   * テーブル行の名前空間URIを取得します。
   * 
   * @param row
   *            名前空間URIを取得する行。
   * @return 名前空間URI
   */
  public String getNamepaceURI(int row) {
    return (String) getValueAt(row, 0);
  }

  /**
   * スキーマ情報の重複チェックを行うためのシステムID一覧を取得します。
   * 
   * @return システムID一覧
   */
  public String[] getSystemIds() {
    // Index i of this array and of getNamespaceURIs refer to the same row, so together they form
    // the URI and system-ID pairs in display order.
    String[] ids = new String[getRowCount()];
    int len = getRowCount();
    for (int i = 0; i < len; i++) {
      ids[i] = getSystemId(i);
    }
    return ids;
  }

  /**
   * スキーマ情報の重複チェックを行うための名前空間URI一覧を取得します。
   * 
   * @return 名前空間URI一覧
   */
  public String[] getNamespaceURIs() {
    String[] uris = new String[getRowCount()];
    int len = getRowCount();
    for (int i = 0; i < len; i++) {
      uris[i] = getNamepaceURI(i);
    }
    return uris;
  }

  /**
   * システムIDの重複チェックを行います。
   * 
   * @param sysId
   *            重複チェックを行うシステムID
   * @return 重複している場合 true
   */
  public boolean containsSystemId(String sysId) {
    // Null and the empty string count as equal on both sides. For example, containsSystemId(null)
    // returns true when any row holds "".
    if (sysId == null) {
      sysId = "";
    }

    int len = getRowCount();
    for (int i = 0; i < len; i++) {
      String target = getSystemId(i);
      if (target == null) {
        target = "";
      }

      if (target.equals(sysId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 名前空間URIの重複チェックを行います。
   * 
   * @return 重複している場合 true
   */
  public boolean containsNamespaceURI(String namespaceURI) {
    int len = getRowCount();
    for (int i = 0; i < len; i++) {
      // An exact String.equals match, without the null-to-empty mapping that containsSystemId
      // applies.
      if (getNamepaceURI(i).equals(namespaceURI)) {
        return true;
      }
    }
    return false;
  }

  /**
   * 指定した名前空間URIのタクソノミスキーマが存在するか否か判定します。
   * 
   * @param namespaceURI
   *            判定対象の名前空間URI。
   * @return 存在する場合 true
   */
  public boolean containsSchemaOfNamespaceURI(String namespaceURI) {
    if (m_xbrlDoc != null) {
      TaxonomySet taxoSet = XWandUtils.getRelatedTaxonomySet(m_xbrlDoc);
      // True only when the related taxonomy set returns a schema for this namespace.
      XMLSchema schema = taxoSet.getXMLSchema(namespaceURI);
      return schema != null;
    }
    return false;
  }

  /**
   * 指定したシステムIDのタクソノミスキーマが存在するか否か判定します。
   * <p>
   * 
   * @param sysId 判定対象のシステムID
   * @return 存在する場合 true
   */
  public boolean containsSchemaOfSystemId(String sysId) {
    if (m_xbrlDoc != null) {
      // Builds an absolute form of sysId with the document's system ID as the base. It is then
      // compared with URIUtils.isSameURL against every schema in the related taxonomy set.
      String targetURL = URIUtils.toAbsoluteURIString(m_xbrlDoc.getSystemId(), sysId);
      TaxonomySet taxoSet =
          XWandUtils.getRelatedTaxonomySet(m_xbrlDoc);
      XBRLDocumentList schemas = taxoSet.getAllSchemas();
      int len = schemas.size();
      for (int i = 0; i < len; i++) {
        XMLSchema schema = (XMLSchema) schemas.get(i);
        if (URIUtils.isSameURL(schema.getSystemId(), targetURL)) {
          return true;
        }
      }
    }
    return false;
  }

  public void setDocument(XBRLDocument xbrlDoc) {
    m_xbrlDoc = xbrlDoc;
    // The old rows are dropped first, so a null document leaves an empty table.
    m_sLocationList.clear();
    if (xbrlDoc != null) {
      int size = xbrlDoc.getSchemaLocationEntryCount();
      for (int i = 0; i < size; i++) {
        String uri = xbrlDoc.getSchemaLocationEntryNamespaceURI(i);
        String sysId = xbrlDoc.getSchemaLocationEntrySystemId(i);
        m_sLocationList.add(new SchemaLocationValue(uri, sysId));
      }
    }

    // Rows follow system-ID order, not document order. String.compareTo is case-sensitive, so
    // "B.xsd" sorts before "a.xsd".
    Collections.sort(m_sLocationList);
    // The whole list has been replaced, so a full data-changed event is fired instead of per-row
    // events.
    fireTableDataChanged();
  }

  public void removeSchemaLocation(int row) {
    // List.remove(int) returns the removed row, which is never null because only
    // SchemaLocationValue objects are added. The event therefore fires on every successful
    // removal; a row out of range throws IndexOutOfBoundsException.
    if (m_sLocationList.remove(row) != null) {
      fireTableRowsDeleted(row, row);
    }
  }

  public void addSchemaLocation(String uri, String sysId) {
    // The size before adding is the index the new row gets, which is the range reported to
    // listeners.
    int size = m_sLocationList.size();
    m_sLocationList.add(new SchemaLocationValue(uri, sysId));
    fireTableRowsInserted(size, size);
  }

  public boolean isEditable() {
    return editable;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  /**
   * One table row. The constructor turns a null system ID into "" so the sort in setDocument can
   * compare system IDs.
   */
  private static class SchemaLocationValue implements Comparable {
    String m_uri;
    String m_sysId;

    SchemaLocationValue(String uri, String sysId) {
      m_uri = uri;
      m_sysId = sysId;
      if (m_sysId == null) {
        m_sysId = "";
      }
    }

    public int compareTo(Object o) {
      SchemaLocationValue target = (SchemaLocationValue) o;
      // Orders by system ID alone and ignores the URI. Collections.sort is stable, so rows with
      // equal system IDs keep the order the document gave them.
      return m_sysId.compareTo(target.m_sysId);
    }
  }

}
