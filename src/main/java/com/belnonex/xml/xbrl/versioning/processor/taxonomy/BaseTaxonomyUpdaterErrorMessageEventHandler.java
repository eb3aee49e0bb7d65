/*
 * Callback contract that receives updater problems as exceptions, split into four severity levels
 * from fatal error down to information.
 */
package com.belnonex.xml.xbrl.versioning.processor.taxonomy;

public interface BaseTaxonomyUpdaterErrorMessageEventHandler {
  void fatalError(BaseTaxonomyUpdaterException e);

  void error(BaseTaxonomyUpdaterException e);

  void warning(BaseTaxonomyUpdaterException e);

  void information(BaseTaxonomyUpdaterException e);
}
