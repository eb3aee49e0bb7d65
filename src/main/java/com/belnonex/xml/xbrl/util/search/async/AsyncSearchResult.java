/*
 * Callbacks for a search's start, each match, its end or its cancellation.
 */
package com.belnonex.xml.xbrl.util.search.async;

public interface AsyncSearchResult {
  void started();

  void found(Object element);

  void finished();

  void canceled();
}
