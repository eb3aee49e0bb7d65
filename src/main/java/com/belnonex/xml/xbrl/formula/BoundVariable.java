/*
 * Describes a variable bound during evaluation: its type code, its qualified name, and a bound
 * sequence of getBoundSize items. Each item is read by index as an object, a string, a data type
 * name or a set of aspect values.
 */
package com.belnonex.xml.xbrl.formula;

public abstract interface BoundVariable
{
  public abstract short getVariableType();
  
  public abstract String getLocalName();
  
  public abstract String getNamespaceURI();
  
  public abstract int getBoundSize();
  
  public abstract String getDataTypeLocalName(int index);
  
  public abstract String getDataTypeNamespaceURI(int index);
  
  public abstract String getValueAsString(int index);
  
  public abstract Object getValue(int index);
  
  public abstract ResourceInformation getResourceInformation();
  
  public abstract AspectValue[] getAspectValues(int index);
}
