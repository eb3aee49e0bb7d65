/*
 * Keeps XLink declarations in insertion order and mirrors them in a HashSet, so contains answers
 * through equals and hashCode instead of scanning the list.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclarationList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class XLinkDeclarationListImpl
        implements XLinkDeclarationList {
  private List declarations;
  private Set declarationSet;

  XLinkDeclarationListImpl() {
    declarations = new ArrayList();
    declarationSet = new HashSet();
  }

  /**
   * The range is checked by hand so that a bad index throws ArrayIndexOutOfBoundsException rather
   * than the list's IndexOutOfBoundsException.
   */
  public XLinkDeclaration item(int indexNumber_) throws ArrayIndexOutOfBoundsException {
    if (indexNumber_ < 0 || indexNumber_ >= this.declarations.size()) {
      throw new ArrayIndexOutOfBoundsException();
    }
    return (XLinkDeclaration) this.declarations.get(indexNumber_);
  }

  public int getLength() {
    return this.declarations.size();
  }

  /**
   * Duplicates are not rejected. The list grows on every call while the set keeps one entry per
   * equal declaration, so getLength can exceed the number of distinct declarations.
   */
  public void add(XLinkDeclaration dec) {
    this.declarations.add(dec);
    this.declarationSet.add(dec);
  }

  public boolean contains(XLinkDeclaration dec) {
    if (this.declarationSet.contains(dec)) {
      return true;
    } else {
      return false;
    }
  }
}
