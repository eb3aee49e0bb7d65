/*
 * Holds parsed presentation settings as an indexed list of instance entries.
 */
package com.belnonex.xml.xbrl.edinet2008.report;

public interface PresentationInformation {

  public int getInstanceInformationCount();
  public PresentationInstanceInformation getInstanceInformation(int pos);
}
