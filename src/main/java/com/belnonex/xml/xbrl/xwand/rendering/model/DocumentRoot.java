/*
 * The top of a rendered document: under one XLink role it holds ordered lists of header, content
 * and footer containers.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface DocumentRoot extends Construct {
  String getXLinkRole();

  ContainerList getHeaders();

  ContainerList getContents();

  ContainerList getFooters();
}
