/*
 * Read-only ordered view of document roots with a membership test; unlike the other list types
 * here, it has no indexOf.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface DocumentRootList {
  boolean contains(DocumentRoot container);

  DocumentRoot get(int index);

  int size();
}
