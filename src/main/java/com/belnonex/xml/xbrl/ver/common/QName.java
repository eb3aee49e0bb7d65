/*
 * Immutable qualified name made of a namespace URI, a local name and an optional prefix. Equality
 * and hashing use only the URI and the local name, so the prefix affects only the printed forms.
 */
package com.belnonex.xml.xbrl.ver.common;

import java.io.Serializable;

/**
 * 名前空間URI、ローカル名、プレフィックスの組で表す修飾名です。<br/>
 */
public class QName implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String m_namespaceURI;
  private final String m_localName;
  private final String m_prefix;

  public QName(String namespaceURI, String localName) {
    this(namespaceURI, localName, null);
  }

  public QName(String namespaceURI, String localName, String prefix) {
    m_namespaceURI = namespaceURI;
    m_localName = localName;
    m_prefix = prefix;
  }

  public String getNamespaceURI() {
    return m_namespaceURI;
  }

  public String getLocalName() {
    return m_localName;
  }

  public String getPrefix() {
    return m_prefix;
  }

  /**
   * プレフィックス付きの名前（prefix:localName）を返します。プレフィックスがない場合はローカル名です。<br/>
   */
  public String getQName() {
    // For prefix "ver" and local name "measure" this gives "ver:measure". An empty prefix is
    // treated the same as null.
    return (m_prefix == null || m_prefix.length() == 0) ? m_localName : m_prefix + ":" + m_localName;
  }

  /**
   * 展開名（{namespaceURI}localName）を返します。名前空間URIがない場合はローカル名です。<br/>
   */
  public String getExpandedName() {
    // Unlike getQName, this checks only for null, so an empty URI still gets braces.
    return (m_namespaceURI == null) ? m_localName : "{" + m_namespaceURI + "}" + m_localName;
  }

  public boolean equals(Object o) {
    if (!(o instanceof QName)) {
      return false;
    }
    QName other = (QName) o;
    // The prefix is ignored, so ("u", "a", "p") equals ("u", "a", "q").
    return eq(m_namespaceURI, other.m_namespaceURI) && eq(m_localName, other.m_localName);
  }

  public int hashCode() {
    // Leaves out the prefix so that names which are equal under equals also get equal hashes. A
    // null part counts as 0.
    return (m_namespaceURI == null ? 0 : m_namespaceURI.hashCode()) * 31
        + (m_localName == null ? 0 : m_localName.hashCode());
  }

  private static boolean eq(String a, String b) {
    return (a == null) ? b == null : a.equals(b);
  }

  public String toString() {
    return getQName();
  }
}
