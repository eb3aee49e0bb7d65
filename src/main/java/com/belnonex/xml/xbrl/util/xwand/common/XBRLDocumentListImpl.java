/*
 * A list of XBRL documents that keeps an ArrayList for order and index access and a HashSet for
 * quick membership checks. Both are created together on the first add, so until then size is 0,
 * searches report nothing and get throws. Every add updates both collections, and remove keeps a
 * document in the set while another copy of it is still in the list.
 */
package com.belnonex.xml.xbrl.util.xwand.common;

import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class XBRLDocumentListImpl implements XBRLDocumentList {
  private ArrayList documents;
  private transient Set documentSet;
  
  /**
   * Used as the starting capacity of both collections when they are first created; the no-argument
   * constructor uses 10.
   */
  private int initialCapacity;
  
  public XBRLDocumentListImpl() {
    this(10);
  }
  
  public XBRLDocumentListImpl(int initialCapacity) {
    this.initialCapacity = initialCapacity;
  }
  
  /**
   * Before the first add there is no backing list, so any index throws IndexOutOfBoundsException,
   * the same as an empty list.
   */
  public XBRLDocument get(int index) {
    if (documents == null) {
      throw new IndexOutOfBoundsException();
    }
    
    return (XBRLDocument)documents.get(index);
  }
  
  public int size() {
    if (documents == null) {
      return 0;
    }
    
    return documents.size();
  }
  
  public boolean contains(XBRLDocument document) {
    if (documentSet == null) {
      return false;
    }
    
    return documentSet.contains(document);
  }
  
  /**
   * A linear scan comparing each document's system id through URIUtils.isSameURL, unlike
   * contains(XBRLDocument), which uses the set.
   */
  public boolean contains(String url) {
    if (documents == null) {
      return false;
    }
    int length = documents.size();
    for (int i = 0; i < length; i++) {
      if (URIUtils.isSameURL(get(i).getSystemId(), url)) {
        return true;
      }
    }
    
    return false;    
  }
  
  /**
   * The list may hold the same document more than once, but the set holds it only once; the result
   * is the list's add result.
   */
  public boolean add(XBRLDocument document) {
    if (documents == null) {
      documents = new ArrayList(initialCapacity);
      documentSet = new HashSet(initialCapacity);
    }
    
    boolean ret = documents.add(document);
    documentSet.add(document);
    return ret;
  }
  
  public void add(int index, XBRLDocument document) {
    if (documents == null) {
      documents = new ArrayList(initialCapacity);
      documentSet = new HashSet(initialCapacity);
    }
    
    // The list insert runs first, so an out-of-range index throws before the set is changed.
    documents.add(index, document);
    documentSet.add(document);
  }
  
  /**
   * Goes through add, so every copied document also enters the set. An empty source adds nothing
   * and leaves the collections uncreated.
   */
  public void addAll(XBRLDocumentList documentList) {
    int length = documentList.size();
    for (int i = 0; i < length; i++) {
      add(documentList.get(i));
    }
  }
  
  public boolean remove(XBRLDocument document) {
    if (documents == null) {
      return false;
    }
    
    // remove the XBRLDocument from documentSet only if
    // no more copies of it are stored in documents
    boolean ret = documents.remove(document);
    // Example: after adding A twice, one remove leaves A in both the list and the set; a second
    // remove takes it out of both.
    if (ret && !documents.contains(document)) {
      documentSet.remove(document);
    }
    
    return ret;
  }
  
  public int indexOf(XBRLDocument document) {
    if (documents == null) {
      return -1;
    }
    
    return documents.indexOf(document);
  }
  
  /**
   * Empties both collections but keeps them allocated.
   */
  public void clear() {
    if (documents == null) {
      return;
    }
    
    documents.clear();
    documentSet.clear();
  }
  
  /**
   * Before the first add this falls back to Object.toString instead of printing [].
   */
  public String toString() {
    if (documents == null) {
      return super.toString();
    }
    
    return documents.toString();
  }
  
  /**
   * Before the first add this returns NullIterator.INSTANCE instead of a list iterator.
   */
  public Iterator iterator() {
    if (documents == null) {
      return NullIterator.INSTANCE;
    }
    
    return documents.iterator();
  }
}
