/*
 * Describes a versioning component that points to a document through XLink simple-link attributes.
 * Each attribute is a plain string getter and setter pair, and the interface adds nothing else to
 * VersioningComponent.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * 文書への参照（xlink:simple）を表すコンポーネントです。<br/>
 */
public interface DocumentRef extends VersioningComponent {

  public String getArcrole();

  public void setArcrole(String arcrole);

  public String getRole();

  public void setRole(String role);

  public String getTitle();

  public void setTitle(String title);

  public String getShow();

  public void setShow(String show);

  public String getActuate();

  public void setActuate(String actuate);

  public String getLanguage();

  public void setLanguage(String lang);

  public String getBase();

  public void setBase(String base);
}
