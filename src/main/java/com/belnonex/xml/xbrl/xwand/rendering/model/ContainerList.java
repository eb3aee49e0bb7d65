/*
 * Read-only ordered view of containers; a document root uses it for its headers, contents and
 * footers.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface ContainerList {
  boolean contains(Container container);

  Container get(int index);

  int size();

  int indexOf(Container container);
}
