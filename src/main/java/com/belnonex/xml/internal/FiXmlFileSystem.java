/*
 * Abstract source of FiXmlStream objects that opens, creates or deletes an XML file named by an
 * absolute system identifier.
 */
package com.belnonex.xml.internal;

public abstract class FiXmlFileSystem 
{
  public abstract FiXmlStream  OpenXmlFile  ( String pAbsoluteSystemId );
  public abstract FiXmlStream  CreateXmlFile( String pAbsoluteSystemId );
  public abstract void DeleteXmlFile( String pAbsoluteSystemId );
};
