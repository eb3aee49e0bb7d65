package com.belnonex.xml.xsc;

/* ****** ****** ****** Version ****** ****** ****** */
/**
 * This class holds the current version string of the library.
 */
public final class Version
{
  /**
   * The version is a fixed literal and is not read from any resource.
   */
  public static String getVersion()
  {
  	return "0900.0001.0096.0";
  }
}
