/*
 * Callback told about each directory entry as a directory walk reaches it.
 */
package com.belnonex.xml.xbrl.repository.search.util;

import java.io.File;

public interface DirectoryFileIteratorStatusHandler {
  public void processingFile(File file);
}
