package com.belnonex.xml.xbrl.xwexplorer.model;

import com.belnonex.xml.xbrl.swing.table.FixedSizeTableModel;

/**
 * Table model for a document.
 *
 *
 */
public class DocumentInfoTableModel extends FixedSizeTableModel {
  private static final long serialVersionUID = 3132225094017781148L;

  private static final String[] COLUMN_NAMES = {
      "Property",
      "Value"
  };

  /**
   * Rows are fixed in this order: system ID, namespace URI, prefix, description. Column 1 holds
   * each value. The accessors read rows by position, so reordering these rows changes what every
   * getter and setter touches.
   */
  private Object[][] m_data = {
      {
          "System ID",
          ""
      },
      {
          "Namespace URI",
          ""
      },
      {
          "Prefix",
          ""
      },
      {
          "Desc.",
          ""
      }
  };

  /**
   * Create an instance of <code>DocumentInfoTableModel</code>.
   */
  public DocumentInfoTableModel() {
    super();
    // The property rows are display-only. Values change only through the setters below.
    setEditable(false);
  }

  /**
   * Get the system ID of this document.
   *
   * @return the first system ID of this document. If there is no system ID, <code>null</code>
   *   will be returned.
   */
  public String getSystemId() {
    String[] systemIds = getSystemIds();
    // Both a null array and an empty array yield null.
    if (systemIds != null && systemIds.length > 0) {
      return systemIds[0];
    }
    return null;
  }

  /**
   * Get the system IDs of this document.
   *
   * @return the system IDs of this document.
   */
  public String[] getSystemIds() {
    Object value = m_data[0][1];
    return value instanceof String[] ? (String[])value : null;
  }

  /**
   * Set the system ID of this document.
   *
   * @param systemId
   *  the system ID to be set.
   */
  public void setSystemId(String systemId) {
    // A null ID is stored as a one-element array holding null, so getSystemId then returns null.
    setSystemIds(new String[]{systemId});
  }

  /**
   * Set the system IDs of this document.
   *
   * @param systemIds
   *   the system IDs to be set.
   */
  public void setSystemIds(String[] systemIds) {
    // The array is stored as given, not copied.
    m_data[0][1] = systemIds;
  }

  /**
   * Get the namespace URI of the namespace of this document.
   *
   * @return the namespace URI of the namespace of this document.
   */
  public String getNamespaceURI() {
    return (String)m_data[1][1];
  }

  /**
   * Set the namespace URI of the namespace of this document.
   *
   * @param namespaceURI
   *   the namespace URI to be set.
   */
  public void setNamespaceURI(String namespaceURI) {
    m_data[1][1] = namespaceURI;
  }

  /**
   * Get the prefix of the namespace of this document.
   *
   * @return the prefix of the namespace of this document.
   */
  public String getPrefix() {
    return (String)m_data[2][1];
  }

  /**
   * Set the prefix of the namespace of this document.
   *
   * @param prefix
   *   the prefix to be set.
   */
  public void setPrefix(String prefix) {
    m_data[2][1] = prefix;
  }

  /**
   * Get the description of this document.
   *
   * @return the description of this document.
   */
  public String getDescription() {
    return (String)m_data[3][1];
  }

  /**
   * Set the description of this document.
   *
   * @param description
   *   the description to be set.
   */
  public void setDescription(String description) {
    m_data[3][1] = description;
  }

  protected String[] getColumnNames() {
    return COLUMN_NAMES;
  }

  protected Object[][] getData() {
    return m_data;
  }
}
