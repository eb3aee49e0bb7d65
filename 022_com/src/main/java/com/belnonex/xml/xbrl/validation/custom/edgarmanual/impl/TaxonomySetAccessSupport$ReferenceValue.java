/*
 * Mutable holder pairing a string value with a flag marking an error.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

public class TaxonomySetAccessSupport$ReferenceValue {

  public String value;

  public boolean hasError;

}
