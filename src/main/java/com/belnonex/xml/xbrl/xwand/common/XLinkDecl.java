/*
 * Declares the operations on one extended-link declaration in an XBRL document: id, language,
 * title and role attributes, two collections of link entries, locator lookup by XLink label, and
 * factories for arcs and locators. Link entries tie a from locator and a to locator through an
 * arc, while isolated entries pair a single locator with an anchor. The typed create methods cover
 * presentation, calculation, definition, label, reference and footnote linkbases. The short-typed
 * createArc and createLocator overloads choose the kind by a resource-type code. getOwnerDocument
 * exposes the XBRLDocument the declaration belongs to.
 */
package com.belnonex.xml.xbrl.xwand.common;

import com.belnonex.xml.xbrl.xwand.instance.FootnoteArc;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;

public interface XLinkDecl
      extends TitleHolder, DocumentationHolder
{
  /**
   * The standard XBRL 2003 link role URI.
   */
  public static final String ROLE_LINK = "http://www.xbrl.org/2003/role/link";

  public String getId();
  public void setId(String id);

  public String getLanguage();
  public void setLanguage(String language);

  public String getTitle();
  public void setTitle(String title);

  public String getRole();
  public void setRole(String role);
  /**
   * Whether a role was given is held in its own flag rather than inferred from the role value.
   */
  public boolean isRoleSpecified();
  public void setRoleSpecified(boolean roleSpecified);

  public LinkInformationList getLinkInformationList();
  public void addLinkInformation(LinkInformation linkInformation);
  /**
   * Positions the new entry relative to the existing entry passed as anchor.
   */
  public void insertLinkInformation(LinkInformation anchor, LinkInformation linkInformation);
  public boolean removeLinkInformation(LinkInformation linkInformation);

  public IsolatedLinkInformationList getIsolatedLinkInformationList();
  public void addIsolatedLinkInformation(IsolatedLinkInformation isolatedLinkInformation);
  public void insertIsolatedLinkInformation(IsolatedLinkInformation anchor, IsolatedLinkInformation isolatedLinkInformation);
  public boolean removeIsolatedLinkInformation(IsolatedLinkInformation isolatedLinkInformation);

  public Locator getLocatorByLabel(String label);
  /**
   * XLink labels need not be unique within an extended link, so this returns every locator sharing
   * the label, while getLocatorByLabel returns a single one.
   */
  public LocatorList getLocatorsByLabel(String label);

  public XBRLDocument getOwnerDocument();

  public LinkInformation createLinkInformation(Locator from, Locator to, Arc arc);
  /**
   * Builds the entry from label strings and an arcrole instead of existing objects, with
   * locatorType choosing the locator kind; the six-argument form also takes a role and a URI.
   */
  public LinkInformation createLinkInformation(short locatorType, String from, String to, String arcrole);
  public LinkInformation createLinkInformation(short locatorType, String role, String uri, String from, String to, String arcrole);
  /**
   * Isolated entries carry a locator and an anchor but no arc or second locator.
   */
  public IsolatedLinkInformation createIsolatedLinkInformation(Locator locator, Anchor anchor);

  public PresentationArc createPresentationArc();
  public PresentationArc createPresentationArc(String label);

  public CalculationArc createCalculationArc();
  public CalculationArc createCalculationArc(String label);

  public DefinitionArc createDefinitionArc();
  public DefinitionArc createDefinitionArc(String label);

  public LabelArc createLabelArc();
  public LabelArc createLabelArc(String label);

  public ReferenceArc createReferenceArc();
  public ReferenceArc createReferenceArc(String label);

  public FootnoteArc createFootnoteArc();
  public FootnoteArc createFootnoteArc(String label);

  /**
   * Generic counterpart of the typed arc factories, with the resource-type code selecting the arc
   * kind; the second overload also takes the arc's label.
   */
  public Arc createArc(short resourceType);
  public Arc createArc(short resourceType, String label);

  public PresentationLocator createPresentationLocator();
  public PresentationLocator createPresentationLocator(String label);

  public CalculationLocator createCalculationLocator();
  public CalculationLocator createCalculationLocator(String label);

  public DefinitionLocator createDefinitionLocator();
  public DefinitionLocator createDefinitionLocator(String label);

  public LabelLocator createLabelLocator();
  public LabelLocator createLabelLocator(String label);

  public ReferenceLocator createReferenceLocator();
  public ReferenceLocator createReferenceLocator(String label);

  public FootnoteLocator createFootnoteLocator();
  public FootnoteLocator createFootnoteLocator(String label);

  public Locator createLocator(short resourceType);
  public Locator createLocator(short resourceType, String label);
}
