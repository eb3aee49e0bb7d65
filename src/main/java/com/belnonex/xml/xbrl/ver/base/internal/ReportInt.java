/*
 * Extends the public report with internal operations: a separate taxonomy set for the generic link
 * side, registration and ID replacement of components, and factories for attributes, namespace
 * declarations and generic-link objects. The factories take their owner first (a component, xlink
 * declaration, locator, reference or linkbase) and build from user-level XLink parts, resource
 * anchors or DOM elements. Each check method takes the same parameters as the matching method that
 * registers or replaces.
 */
package com.belnonex.xml.xbrl.ver.base.internal;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.impl.AttributeListener;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.gnl.GenericAnchor;
import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.ver.gnl.GenericLabel;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.gnl.GenericLocator;
import com.belnonex.xml.xbrl.ver.gnl.GenericPart;
import com.belnonex.xml.xbrl.ver.gnl.GenericReference;
import com.belnonex.xml.xbrl.ver.gnl.GenericResource;
import com.belnonex.xml.xbrl.ver.gnl.GenericResourceLinkModel;
import com.belnonex.xml.xbrl.ver.gnl.GenericXLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import org.w3c.dom.Element;

/**
 * 帳票の内部処理用インターフェースです（IDの登録と部品の生成）。<br/>
 */
public interface ReportInt extends Report, VersioningComponentInt {

  TaxonomySet getGNLTaxonomySet();

  void setGNLTaxonomySet(TaxonomySet taxSet);

  void checkRegistComponents(VersioningComponent component);

  void registComponents(VersioningComponent component);

  void unregistComponents(VersioningComponent component);

  /**
   * Takes the component together with its old and new ID strings.
   */
  void replaceComponent(VersioningComponent component, String oldId, String newId);

  void checkReplaceComponent(VersioningComponent component, String oldId, String newId);

  /**
   * Besides the name and value, this takes an int type code and an AttributeListener for the new
   * attribute.
   */
  Attribute createAttribute(VersioningComponent component, String nsURI, String lName,
      String value, int type, AttributeListener listener);

  NamespaceDeclaration createNamespaceDeclaration(VersioningComponent component, String prefix,
      String nsURI);

  GenericLocator createLocator(GenericXLinkDecl xlink, UserLocator locator);

  GenericArc createArc(GenericXLinkDecl xlink, UserArc arc);

  /**
   * Gathers the anchor, resource, from and to locators, arc and RelationLinkModel into one generic
   * model.
   */
  GenericResourceLinkModel createResourceLinkModel(GenericAnchor anchor, GenericResource resource,
      GenericLocator fromLocator, GenericLocator toLocator, GenericArc arc,
      RelationLinkModel linkModel);

  GenericLabel createLabel(GenericLocator locator, ResourceAnchor anchor);

  GenericReference createReference(GenericLocator locator, ResourceAnchor anchor);

  /**
   * Unlike createLabel and createReference, this also takes a short type.
   */
  GenericResource createResource(short type, GenericLocator locator, ResourceAnchor anchor);

  GenericPart createPart(GenericReference reference, Element e);

  /**
   * Takes the owning Report and a Linkbase, and createXLinkDecl then takes the resulting
   * GenericLinkbase as its first argument.
   */
  GenericLinkbase createLinkbase(Report rep, Linkbase lb);

  GenericXLinkDecl createXLinkDecl(GenericLinkbase lb, UserXLinkDecl dim);
}
