/*
 * A rule that chooses labels by extended link role, arcrole, label role and language.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface LabelSelectionRule extends Rule {
  String getExtendedLinkRole();

  String getArcrole();

  String getLabelRole();

  String getLanguage();

}
