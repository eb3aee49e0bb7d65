/*
 * Extends the public element declaration with internal hooks. These give access to its schema
 * corpus, its int node handle, validation info and validator, and checks that classify it as an
 * item, tuple or part declaration. They also keep track of the relation links that own it and of a
 * registered flag.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.internal;

import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xsc.NamespacePrefixMap;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.Set;

public interface ElementDeclInt extends ElementDecl
{
  public SchemaCorpus getSchemaCorpus();
  public int getElementNode();
  /**
   * Two overloads are offered: one with no argument and one taking an explicit validator to
   * produce the validation info.
   */
  public ValidationInfo getElementNodeInfo();
  public ValidationInfo getElementNodeInfo(XBRLValidator validator);
  
  public boolean isFinalized();
  
  public String validate(String argNS1, final NamespacePrefixMap argNS2);
  /**
   * These classification overloads carry a Set parameter named memo next to the validation info;
   * the overloads further down take a boolean checkuser flag in its place.
   */
  public boolean isItemDecl(Set memo, ValidationInfo valinfo);
  public boolean isTupleDecl(Set memo, ValidationInfo valinfo);
  public boolean isPartDecl(Set memo, ValidationInfo valinfo);
  /**
   * Compares two expanded names given as strings rather than declaration objects, and takes a memo
   * Set like the classification checks above.
   */
  public boolean canSubstituteElement(String expandedName,
         String declExpandedName, Set memo);
  
  /**
   * Owning relation links are added and removed one at a time, and removal reports its outcome as
   * a boolean.
   */
  public LinkList getOwnerRelationLinks();
  public void addOwnerRelationLink(RelationLink argRelationLink);
  public boolean removeOwnerRelationLink(RelationLink argRelationLink);
  
  public XBRLValidator getValidator();
  public XBRLDataProperties getDataProperties();
  
  // internal
  public boolean hasUserAttrs();
  
  // registered or not
  public boolean isRegistered();
  public void setRegistered(boolean istrue);
  
  public boolean isModified();
  
  public boolean isItemDecl(boolean checkuser, ValidationInfo valinfo);
  public boolean isTupleDecl(boolean checkuser, ValidationInfo valinfo);
  public boolean isPartDecl(boolean checkuser, ValidationInfo valinfo);
  
  public boolean isNumericItemDecl(boolean checkuser, ValidationInfo valInfo);
  public boolean isMonetaryItemDecl(boolean checkuser, ValidationInfo valInfo);
  public boolean isSharesItemDecl(boolean checkuser, ValidationInfo valInfo);
  public boolean isPureItemDecl(boolean checkuser, ValidationInfo valInfo);
  public boolean isFractionItemDecl(boolean checkuser, ValidationInfo valInfo);
  public boolean isQNameItemDecl(boolean checkuser, ValidationInfo valInfo);
}
