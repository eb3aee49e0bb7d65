/*
 * Joins the core attributes (style, name, user attributes, namespaces) and the ID attribute into
 * one base type for model objects.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface BaseAttrs extends CoreAttrs, IdAttr {
}
