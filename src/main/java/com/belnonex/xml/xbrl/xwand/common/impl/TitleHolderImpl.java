/*
 * Keeps an ordered list of titles in a TitleListImpl and lets callers append, insert before a
 * reference title, remove, and test whether any titles exist. Inserting a title that is already
 * present moves it instead of adding it twice.
 */
package com.belnonex.xml.xbrl.xwand.common.impl;

import com.belnonex.xml.xbrl.xwand.common.Title;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;

import java.io.Serializable;

public final class TitleHolderImpl 
  implements TitleHolder, Serializable {
  
  /** UID for serialization */
  private static final long serialVersionUID = 681528917386934406L;

  private TitleListImpl titleList = new TitleListImpl();
  
  public TitleHolderImpl() {}
  
  public TitleList getTitles() {
    return titleList;
  }
  
  public void addTitle(Title title) {
    insertTitle(title, null);
  }
  
  /**
   * A null title throws NullPointerException, and a reference title not in the list throws
   * XBRLDataException. A title already present is removed first, then the index of refTitle is
   * taken from the shortened list. For example, with [A, B, C], insertTitle(C, A) gives [C, A, B]
   * and insertTitle(A, C) gives [B, A, C]. Inserting a title before itself changes nothing, and a
   * null refTitle appends.
   */
  public void insertTitle(Title title, Title refTitle) {
    if (title == null) {
      throw new NullPointerException();
    }

    if (refTitle != null && !titleList.contains(refTitle)) {
      throw new XBRLDataException(XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND, null, null);
    }
    
    if (titleList.contains(title)) {
      if (title == refTitle) {
        return;
      }
      else {
        titleList.remove(title);
      }
    }
    
    int index = (refTitle == null) ? titleList.size() 
                                   : titleList.indexOf(refTitle);
    titleList.add(index, title);
  }

  /**
   * Null returns false without touching the list.
   */
  public boolean removeTitle(Title title) {
    if (title == null) {
      return false;
    }
    
    return titleList.remove(title);
  }
  
  public boolean hasTitles() {
    return titleList.size() > 0;
  }
}
