/*
 * Groups assertion sets under the plain ResourceInformation view and adds no members of its own.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface AssertionSetResourceInformation
  extends ResourceInformation
{}
