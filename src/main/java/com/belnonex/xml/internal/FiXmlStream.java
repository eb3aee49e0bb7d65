/*
 * Abstract byte stream for XML data with charset and content-type strings attached; Read takes a
 * requested byte count, and GetAtEndOfStream reports when input is exhausted.
 */
package com.belnonex.xml.internal;

public abstract class FiXmlStream 
{
  public abstract  boolean GetAtEndOfStream();
  public abstract String GetCharset();
  public abstract void SetCharset(String charset);
  public abstract String GetContentType();
  public abstract void SetContentType(String contentType);
  public abstract void Close();
  public abstract byte[] Read( int dReadBytes );
  public abstract void Write( byte[] pBuffer );
};
