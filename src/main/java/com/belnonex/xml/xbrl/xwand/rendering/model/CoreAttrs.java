/*
 * Attributes shared by model objects: a style ID, a name, user attributes and a provider of
 * namespace prefixes.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface CoreAttrs {
  String getStyleID();

  String getName();

  UserAttrs getUserAttrs();

  NamespaceDeclarationProvider getNamespaceDeclarationProvider();
}
