/*
 * Indexed, iterable view of namespace declarations. It declares no methods to add or remove
 * entries.
 */
package com.belnonex.xml.xbrl.ver.common;

import java.util.Iterator;

/**
 * 名前空間宣言のリストです。<br/>
 */
public interface NamespaceDeclarationList extends Iterable<NamespaceDeclaration> {

  NamespaceDeclaration get(int index);

  int size();

  boolean contains(NamespaceDeclaration nsDecl);

  Iterator<NamespaceDeclaration> iterator();
}
