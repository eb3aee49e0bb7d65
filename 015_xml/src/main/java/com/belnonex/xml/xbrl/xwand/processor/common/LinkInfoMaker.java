/*
 * Turns parsed XLink dataset objects into XBRL document-model objects: extended-link declarations,
 * their locators and arcs, and the title elements under each. Each public getter builds its object
 * only once per dataset object, through a HashMap cache held by this instance, and later calls
 * with the same dataset object return the cached result. Locators and arcs are created from, and
 * owned through, an XLinkDecl, so the declaration must be obtained before its children. Problems
 * found while reading attributes are passed to the error handler as XBRLProcessorException codes,
 * and unexpected runtime exceptions go to it through handleException. A linkType of 0 yields
 * user-extension objects, and role and arcrole references are checked for link types 1 to 6 and
 * for generic links.
 */
package com.belnonex.xml.xbrl.xwand.processor.common;

import com.belnonex.xml.xbrl.xlink.dataset.Title;
import com.belnonex.xml.xbrl.xlink.dataset.TitleList;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.common.TitleHolder;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.processor.QNameResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserArcImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserLocatorImpl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserXLinkDeclImpl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * create common data structures for instance, taxonomy, and linkbase. <br>
 * This class also checks roleRef. <br>
 * 
 */
public final class LinkInfoMaker implements XBRLNamespaceURIs, XBRLWords {
  /**
   * Maps each dataset locator to the Locator built for it, so that a repeated lookup skips
   * rebuilding, revalidation and duplicate error reports; nothing here ever removes entries.
   */
  private Map locatorCache;

  /**
   * Maps each dataset arc to the Arc built for it; it works like locatorCache.
   */
  private Map arcCache;

  /**
   * Maps each dataset declaration to the XLinkDecl built for it; it works like locatorCache.
   */
  private Map declCache;

  /**
   * Used here only to check that role and arcrole types are made available through roleRef or
   * arcroleRef elements.
   */
  private final ProcessorBase processor;

  /**
   * Receives every problem reported by this class; whether processing continues after a report
   * depends on what its error method does.
   */
  private final XBRLErrorHandler errorHandler;

  private final QNameResolver nameResolver;

  /**
   * Maps a weight string to its BigDecimal, so that arcs with identical weight text share one
   * instance.
   */
  private Map decimalCache;

  /**
   * Scratch DOM document that owns the nodes imported for structured titles, so title fragments
   * never point into the source document.
   */
  private Document domDocument;

  public LinkInfoMaker(ProcessorBase processor, XBRLErrorHandler errorHandler, QNameResolver nameResolver) {
    this.processor = processor;
    this.errorHandler = errorHandler;
    this.nameResolver = nameResolver;
    this.locatorCache = new HashMap();
    this.arcCache = new HashMap();
    this.declCache = new HashMap();
    this.domDocument = XMLUtils.newDocument();
    this.decimalCache = new HashMap();
  }

  /**
   * Delegates with createNamedDecl set to false, so no element name is recorded on non-user
   * declarations.
   */
  public XLinkDecl getXLinkDecl(XLinkDeclaration tmpDecl, short linkType, XBRLDocument doc,
      RoleRefChecker refChecker, Set prefixUsedBeforeImportSet) throws XBRLProcessorException,
      NumberFormatException, NullPointerException, IndexOutOfBoundsException {
    return getXLinkDecl(tmpDecl, linkType, doc, refChecker, prefixUsedBeforeImportSet, false);
  }

  /**
   * On a cache miss, creates the declaration and then applies role, id, xml:lang, xml:base, the
   * xlink title, user attributes, title elements and documentation, in that order. The result is
   * cached only after every step has finished, so if an exception escapes midway nothing is stored
   * and a later call rebuilds the declaration.
   */
  public XLinkDecl getXLinkDecl(XLinkDeclaration tmpDecl, short linkType, XBRLDocument doc,
      RoleRefChecker refChecker, Set prefixUsedBeforeImportSet, boolean createNamedDecl)
      throws XBRLProcessorException, NumberFormatException, NullPointerException,
      IndexOutOfBoundsException {

    // get XLinkDecl from the cache
    XLinkDecl decl = (XLinkDecl) this.declCache.get(tmpDecl);

    // if it is not in the cache
    if (decl == null) {

      // make an XLinkDecl from tmpDecl
      String systemId = doc.getSystemId();
      // The dataset definition must be a DOM Element, or this cast throws before any error
      // reporting starts.
      Element definition = (Element) tmpDecl.getDefinition();
      // Must run before setLinkType and the setters below, because they all act on the object it
      // returns.
      decl = createDecl(linkType, doc, definition, prefixUsedBeforeImportSet, createNamedDecl);
      ((XLinkDeclInt) decl).setLinkType(linkType);

      // role
      String role = tmpDecl.getRole();
      // An empty role string means the attribute is absent; that case falls to the else branch,
      // which reports 12384.
      if (role.length() > 0) {
        // Any runtime exception from trimming, setRole or the roleRef check is reported as code
        // 39321, and building continues with the remaining attributes.
        try {
          // a role exists.
          role = Utils.trim(role);
          decl.setRole(role);

          // The role type is read only after setRole, so it reflects the role that was just set; a
          // null result skips the roleRef check.
          RoleTypeInt roleType = ((XLinkDeclInt) decl).getRoleType();
          // For example, linkType 3 with a resolved role type is checked, but linkType 0 is
          // checked only when LinkbaseUtils.isGNL accepts the declaration.
          if (roleType != null
              && ((linkType >= 1 && linkType <= 6) || LinkbaseUtils.isGNL(decl))) {
            // check that the role type is available through a roleRef
            processor.checkRoleRefAvailability(roleType, definition, doc, refChecker);
          }
        } catch (RuntimeException e) {
          // Reports the failure with the definition element and systemId, so the message can point
          // at the offending element.
          handleException(e, definition, systemId);
        }

      } else {
        // CHECK:error 12384 if no role on extended link which is not user defined extension element.
        if (linkType != 0) {
          // Code 12384 takes no message arguments; only the element is attached.
          String[] args = {};
          Object[] objs = {definition};
          errorHandler.error(new XBRLProcessorException(12384, args, objs, null,
              systemId, -1, -1));
        }
      }

      // These lookups are tested against null below, so an attribute that is absent leaves the
      // matching property unset.
      String tmpId = XMLUtils.getAttribute(definition, "id");
      String tmpLang = XMLUtils.getAttributeNS(definition, "http://www.w3.org/XML/1998/namespace", "lang");
      String tmpBase = XMLUtils.getAttributeNS(definition, "http://www.w3.org/XML/1998/namespace", "base");

      // id
      if (tmpId != null) {
        try {
          decl.setId(tmpId);
        } catch (RuntimeException e) {
          handleException(e, definition, systemId);
        }
      }

      // lang
      if (tmpLang != null) {
        try {
          decl.setLanguage(Utils.intern(tmpLang));
        } catch (RuntimeException e) {
          handleException(e, definition, systemId);
        }
      }

      // xml:base
      if (tmpBase != null) {
        // xml:base is stored only on user-extension declarations; on other declaration types it is
        // read but ignored.
        if (decl instanceof UserXLinkDecl) {
          try {
            ((UserXLinkDecl) decl).setBaseURI(Utils.intern(tmpBase));
          } catch (RuntimeException e) {
            handleException(e, definition, systemId);
          }
        }
      }

      // title attr in xlink namespace
      String title = tmpDecl.getTitle();
      // The xlink title attribute is stored only when it is non-empty, and it is not trimmed,
      // unlike the role.
      if (title.length() > 0) {
        decl.setTitle(title);
      }

      // The validator is fetched once here and shared by the attribute and documentation embedding
      // below.
      XBRLValidator v = XBRLUtils.getValidator(doc);
      // user attrs
      if (decl instanceof UserXLinkDecl) {
        // Copies the element's remaining attributes into the user declaration's attribute list;
        // prefixUsedBeforeImportSet lets the helper adjust prefixes.
        XBRLUtils.embedAttributesToDM(doc, ((UserXLinkDecl) decl).getUserAttrs(), definition,
            prefixUsedBeforeImportSet, v, errorHandler, nameResolver);
      }

      // title elements
      addTitles(doc, decl, tmpDecl.getTitleList(), prefixUsedBeforeImportSet);
      // Runs after addTitles, so titles are attached before documentation is embedded.
      XBRLUtils.embedDocumentationsToDM(doc, decl, definition, prefixUsedBeforeImportSet, v,
          errorHandler, nameResolver);

      // Keyed by the dataset object, so a second call with the same tmpDecl returns this instance
      // even if other arguments differ.
      this.declCache.put(tmpDecl, decl);
    }
    return decl;
  }

  /**
   * Picks the declaration kind: a user declaration named after the element for linkType 0,
   * otherwise a standard declaration from the document.
   */
  private XLinkDecl createDecl(short linkType, XBRLDocument doc, Element definition,
      Set prefixUsedBeforeImportSet, boolean createNamedDecl) {

    // make a new XLinkDecl
    XLinkDecl decl = null;
    if (linkType == 0) {
      String uri = definition.getNamespaceURI();
      String localName = definition.getLocalName();
      // Namespace and local name are interned before use as the declaration name.
      decl = doc.createUserXLinkDecl(Utils.intern(uri), Utils.intern(localName));

      // A prefix map is attached only when the set has entries; a null or empty set leaves the
      // user declaration without one.
      if (prefixUsedBeforeImportSet != null && prefixUsedBeforeImportSet.size() > 0) {
        NamespacePrefixMap prefixMap = XBRLUtils.getNamespacePrefixMapForDuplication(decl
            .getOwnerDocument(), definition, prefixUsedBeforeImportSet);
        ((UserXLinkDeclImpl) decl).setNamespacePrefixMap(prefixMap);
      }
    } else {
      decl = doc.createXLinkDecl();
      // Records the element's qualified name on a standard declaration only when the caller asked
      // for a named one.
      if (createNamedDecl) {
        String uri = definition.getNamespaceURI();
        String localName = definition.getLocalName();
        ((XLinkDeclInt) decl).setName(Utils.intern(uri), Utils.intern(localName));
      }
    }

    return decl;
  }

  /**
   * Delegates with createNamedLocator set to false.
   */
  public Locator getLocator(com.belnonex.xml.xbrl.xlink.dataset.Locator tmpLocator, short linkType,
      XLinkDecl decl, RoleRefChecker refChecker, Set prefixUsedBeforeImportSet)
      throws XBRLProcessorException {
    return getLocator(tmpLocator, linkType, decl, refChecker, prefixUsedBeforeImportSet, false);
  }

  /**
   * Same build-then-cache flow as getXLinkDecl, but the owner document is taken from decl, so decl
   * must already exist. The id is set after label, role and title.
   */
  public Locator getLocator(com.belnonex.xml.xbrl.xlink.dataset.Locator tmpLocator, short linkType,
      XLinkDecl decl, RoleRefChecker refChecker, Set prefixUsedBeforeImportSet,
      boolean createNamedLocator) throws XBRLProcessorException {

    // get the locator from the cache
    Locator loc = (Locator) locatorCache.get(tmpLocator);
    if (loc == null) {

      // get owner
      XBRLDocument doc = decl.getOwnerDocument();
      String systemId = doc.getSystemId();
      Element definition = (Element) tmpLocator.getDefinition();

      // set id
      String id = null;
      // The id attribute is read only when the dataset locator type is 2 or the link is a user
      // extension; otherwise any id is ignored.
      if (tmpLocator.getType() == 2 || linkType == 0) {
        id = XMLUtils.getAttribute(definition, "id");
      }

      loc = createLocator(linkType, decl, definition, prefixUsedBeforeImportSet, createNamedLocator);

      // label
      String tmpVal = tmpLocator.getLabel();
      // An empty label is skipped; otherwise the label is trimmed before it is stored.
      if (tmpVal.length() > 0) {
        try {
          tmpVal = Utils.trim(tmpVal);
          loc.setLabel(tmpVal);
        } catch (RuntimeException e) {
          handleException(e, definition, systemId);
        }
      }

      // role
      tmpVal = tmpLocator.getRole();
      // The role follows the same rule as on declarations: it is trimmed, stored, and then its
      // role type is checked against the roleRef elements.
      if (tmpVal.length() > 0) {
        try {
          tmpVal = Utils.trim(tmpVal);
          loc.setRole(tmpVal);
          RoleTypeInt roleType = ((LocatorInt) loc).getRoleType();
          if (roleType != null
              && ((linkType >= 1 && linkType <= 6) || LinkbaseUtils.isGNL(decl))) {
            // check that the role type is available through a roleRef
            processor.checkRoleRefAvailability(roleType, definition, doc, refChecker);
          }
        } catch (RuntimeException e) {
          handleException(e, definition, systemId);
        }
      }

      // title
      String title = tmpLocator.getTitle();
      // The title is stored untrimmed, and a failure is reported as 39321 instead of propagating.
      if (title.length() > 0) {
        try {
          loc.setTitle(title);
        } catch (RuntimeException e) {
          handleException(e, definition, systemId);
        }
      }

      // A null id comes either from a missing attribute or from the type test above skipping the
      // read.
      if (id != null) {
        try {
          loc.setId(id);
        } catch (RuntimeException e) {
          handleException(e, definition, systemId);
        }
      }

      // user attrs
      if (loc instanceof UserLocator) {
        // Only user locators carry a user attribute list, so standard locators never get extra
        // attributes embedded.
        XBRLUtils.embedAttributesToDM(doc, ((UserLocator) loc).getUserAttrs(), definition,
            prefixUsedBeforeImportSet, XBRLUtils.getValidator(doc), errorHandler, nameResolver);
      }

      // title elements
      addTitles(doc, loc, tmpLocator.getTitleList(), prefixUsedBeforeImportSet);

      // Cached only after the title elements have been added.
      locatorCache.put(tmpLocator, loc);
    }
    return loc;
  }

  /**
   * For linkType 0, decl must be a UserXLinkDecl, or the cast in the first branch fails.
   */
  private Locator createLocator(short linkType, XLinkDecl decl, Element definition,
      Set prefixUsedBeforeImportSet, boolean createNamedLocator) {
    Locator loc = null;
    if (linkType == 0) {
      String uri = definition.getNamespaceURI();
      String localName = definition.getLocalName();
      loc = ((UserXLinkDecl) decl).createUserLocator(Utils.intern(uri), Utils.intern(localName));
      if (prefixUsedBeforeImportSet != null && prefixUsedBeforeImportSet.size() > 0) {
        NamespacePrefixMap prefixMap = XBRLUtils.getNamespacePrefixMapForDuplication(decl
            .getOwnerDocument(), definition, prefixUsedBeforeImportSet);
        ((UserLocatorImpl) loc).setNamespacePrefixMap(prefixMap);
      }
    } else {
      // Standard locators are created through the declaration with the link type passed on.
      loc = decl.createLocator(linkType);
      if (createNamedLocator) {
        String uri = definition.getNamespaceURI();
        String localName = definition.getLocalName();
        ((LocatorInt) loc).setName(Utils.intern(uri), Utils.intern(localName));
      }
    }
    return loc;
  }

  /**
   * Delegates with createNamedArc set to false.
   */
  public Arc getArc(com.belnonex.xml.xbrl.xlink.dataset.Arc tmpArc, short linkType, XLinkDecl decl,
      RoleRefChecker refChecker, Set prefixUsedBeforeImportSet) throws NumberFormatException,
      NullPointerException, IndexOutOfBoundsException, XBRLProcessorException {
    return getArc(tmpArc, linkType, decl, refChecker, prefixUsedBeforeImportSet, false);
  }

  /**
   * Builds an arc from its element: order, weight, preferredLabel, priority, use, arcrole, title,
   * actuate, show, user attributes and then title elements. Each malformed attribute is reported
   * with its own code, and the rest of the arc is still filled in.
   */
  public Arc getArc(com.belnonex.xml.xbrl.xlink.dataset.Arc tmpArc, short linkType, XLinkDecl decl,
      RoleRefChecker refChecker, Set prefixUsedBeforeImportSet, boolean createNamedArc)
      throws NumberFormatException, NullPointerException, IndexOutOfBoundsException,
      XBRLProcessorException {

    // get the arc from the cache
    Arc arc = (Arc) arcCache.get(tmpArc);
    if (arc == null) {

      // get owner
      XBRLDocument doc = decl.getOwnerDocument();
      String systemId = doc.getSystemId();
      Element definition = (Element) tmpArc.getDefinition();

      // attributes
      String tmpOrder = XMLUtils.getAttribute(definition, "order");
      String use = XMLUtils.getAttribute(definition, "use");
      String priority = XMLUtils.getAttribute(definition, "priority");

      // for exception handling
      String uri = definition.getNamespaceURI();
      String localName = definition.getLocalName();

      arc = createArc(linkType, decl, definition, prefixUsedBeforeImportSet, createNamedArc);

      // order
      try {
        if (tmpOrder != null) {
          // For example, "1.5" sets order 1.5, while "abc" throws NumberFormatException and is
          // reported as 12546.
          arc.setOrder(Double.parseDouble(tmpOrder));
        }

      } catch (NumberFormatException e) {
        String[] args = {uri, localName};
        Object[] objs = {definition};
        errorHandler.error(new XBRLProcessorException(12546, args, objs, null,
            systemId, -1, -1));

      } catch (IllegalArgumentException e) {
        String[] args = {uri, localName};
        Object[] objs = {definition};
        errorHandler.error(new XBRLProcessorException(12546, args, objs, null,
            systemId, -1, -1));
      }

      // A weight must parse both as a double and as a BigDecimal; for example, "NaN" passes
      // parseDouble but fails BigDecimal, and either failure is reported as 12547.
      try {
        // weight attribute on calculation arcs
        if (linkType == 2) {
          String tmpWeight = XMLUtils.getAttribute(definition, "weight");
          if (tmpWeight != null) {
            // CHECK:error 12547 if @weight on Calculation Arc is invalid.
            Double.parseDouble(tmpWeight);
            ((CalculationArc) arc).setWeight(parseDecimal(tmpWeight));
          } else {
            // CHECK:error 12385 if no weight on Calculation Arc
            String[] args = {};
            Object[] objs = {definition};
            errorHandler.error(new XBRLProcessorException(12385, args, objs,
                null, systemId, -1, -1));
          }
        }
      } catch (NumberFormatException e) {
        String[] args = {uri, localName};
        Object[] objs = {definition};
        errorHandler.error(new XBRLProcessorException(12547, args, objs, null,
            systemId, -1, -1));
      } catch (RuntimeException e) {
        // This also catches a ClassCastException if a linkType 2 arc is not a CalculationArc,
        // reporting it as 39321.
        handleException(e, definition, systemId);
      }

      // preferredLabel
      if (linkType == 1) {
        // preferredLabel is read only on presentation-type links (linkType 1) and stored interned
        // without validation.
        String preferredLabel = XMLUtils.getAttribute(definition, "preferredLabel");
        if (preferredLabel != null) {
          try {
            ((PresentationArc) arc).setPreferredLabel(Utils.intern(preferredLabel));
          } catch (RuntimeException e) {
            handleException(e, definition, systemId);
          }
        }
      }

      try {
        // priority
        if (priority != null) {
          // Parsed as an int, so "2" gives 2 while "2.0" is rejected with 12548; only
          // NumberFormatException is caught here.
          arc.setPriority(Integer.parseInt(priority));
        }
      } catch (NumberFormatException e) {
        String[] args = {uri, localName};
        Object[] objs = {definition};
        errorHandler.error(new XBRLProcessorException(12548, args, objs, null,
            systemId, -1, -1));
      }

      // use
      if (use != null) {
        // use is validated before it is stored; a rejected value is reported as 12549 and leaves
        // the arc's use unset.
        if (!XBRLStringManager.isUseAttr(use)) {
          // CHECK:error 12549 if @use is invalid.
          String[] args = {uri, localName};
          Object[] objs = {definition};
          errorHandler.error(new XBRLProcessorException(12549, args, objs,
              null, systemId, -1, -1));
        } else {
          try {
            arc.setUse(Utils.intern(use));
          } catch (RuntimeException e) {
            handleException(e, definition, systemId);
          }
        }
      }

      // arcrole
      String arcrole = tmpArc.getArcrole();
      if (arcrole.length() > 0) {
        // The trim runs before the try, so only failures from setArcrole or the arcrole check are
        // reported as 39321.
        arcrole = Utils.trim(arcrole);
        try {
          arc.setArcrole(arcrole);

          // The arcrole type is resolved from the arcrole just set, and is checked only for link
          // types 1 to 6 or generic links.
          ArcroleTypeInt arcroleType = ((ArcInt) arc).getArcroleType();
          if (arcroleType != null
              && ((linkType >= 1 && linkType <= 6) || LinkbaseUtils.isGNL(decl))) {
            // check that the arcrole type is available through an arcroleRef
            processor.checkArcroleRefAvailability(arcroleType, definition, doc, refChecker);
          }
        } catch (RuntimeException e) {
          handleException(e, definition, systemId);
        }
      }

      // title
      String title = tmpArc.getTitle();
      // Like on declarations, the xlink title attribute is stored untrimmed and only when
      // non-empty.
      if (title.length() > 0) {
        arc.setTitle(title);
      }

      try {
        // xlink:actuate
        switch (tmpArc.getActuate()) {
          case 1:
            arc.setActuate("onLoad");
            break;
          case 2:
            arc.setActuate("onRequest");
            break;
          case 3:
            arc.setActuate("other");
            break;
          case 4:
            arc.setActuate("none");
            break;
          default:
            break;
        }
      } catch (RuntimeException e) {
        handleException(e, definition, systemId);
      }

      try {
        // xlink:show
        switch (tmpArc.getShow()) {
          case 1:
            arc.setShow("embed");
            break;
          case 2:
            arc.setShow("replace");
            break;
          case 3:
            arc.setShow("new");
            break;
          case 4:
            arc.setShow("other");
            break;
          case 5:
            arc.setShow("none");
            break;
          default:
            break;
        }
      } catch (RuntimeException e) {
        handleException(e, definition, systemId);
      }

      // user attrs
      UserAttrList uat = null;
      // Picks the attribute list that matches the arc type (presentation, calculation or other),
      // and needsToEmbedAttributesToDM tests the element against it.
      if (arc.getArcType() == 1) {
        uat = XBRLUtils.USER_ATTR_LIST_PRESENTATION_ARC;
      } else if (arc.getArcType() == 2) {
        uat = XBRLUtils.USER_ATTR_LIST_CALCULATION_ARC;
      } else {
        uat = XBRLUtils.USER_ATTR_LIST_ARC;
      }
      boolean emb = XBRLUtils.needsToEmbedAttributesToDM(uat, definition);

      // User attributes are embedded only when the test above returns true.
      if (emb) {
        XBRLUtils.embedAttributesToDM(doc, arc.getUserAttrs(), definition,
            prefixUsedBeforeImportSet, XBRLUtils.getValidator(doc), errorHandler, nameResolver);
      }

      // title elements
      addTitles(doc, arc, tmpArc.getTitleList(), prefixUsedBeforeImportSet);
      // As with declarations, the arc is cached only after it has been fully built.
      arcCache.put(tmpArc, arc);
    }
    return arc;
  }

  /**
   * Mirrors createLocator: linkType 0 needs a UserXLinkDecl, and other types create the arc
   * through the declaration.
   */
  private Arc createArc(short linkType, XLinkDecl decl, Element definition,
      Set prefixUsedBeforeImportSet, boolean createNamedArc) {
    Arc arc = null;
    if (linkType == 0) {
      String uri = definition.getNamespaceURI();
      String localName = definition.getLocalName();
      arc = ((UserXLinkDecl) decl).createUserArc(Utils.intern(uri), Utils.intern(localName));

      if (prefixUsedBeforeImportSet != null && prefixUsedBeforeImportSet.size() > 0) {
        NamespacePrefixMap prefixMap = XBRLUtils.getNamespacePrefixMapForDuplication(
            decl.getOwnerDocument(), definition, prefixUsedBeforeImportSet);
        ((UserArcImpl) arc).setNamespacePrefixMap(prefixMap);
      }
    } else {
      arc = decl.createArc(linkType);
      if (createNamedArc) {
        String uri = definition.getNamespaceURI();
        String localName = definition.getLocalName();
        ((ArcInt) arc).setName(Utils.intern(uri), Utils.intern(localName));
      }
    }
    return arc;
  }

  /**
   * Adds the titles in list order, from index 0 upward, so the holder receives them in document
   * order.
   */
  private void addTitles(XBRLDocument doc, TitleHolder holder, TitleList titles,
      Set prefixUsedBeforeImportSet) throws XBRLProcessorException {
    int len = titles.getLength();
    for (int i = 0; i < len; i++) {
      addTitle(doc, holder, titles.item(i), prefixUsedBeforeImportSet);
    }
  }

  /**
   * Builds one title from its element: its name, a namespace-prefix registration, its language and
   * then its content, either as plain text or as a DOM fragment.
   */
  private void addTitle(XBRLDocument doc, TitleHolder holder, Title title,
      Set prefixUsedBeforeImportSet) throws XBRLProcessorException {

    String systemId = doc.getSystemId();
    Element definition = (Element) title.getDefinition();

    // A null prefix becomes a non-null string, so the calls below never receive null.
    String prefix = Utils.getNonNullString(definition.getPrefix());
    String uri = definition.getNamespaceURI();
    // An empty namespace is treated as no namespace, so no prefix is registered for it.
    if (uri != null && uri.length() == 0) {
      uri = null;
    }
    String localName = definition.getLocalName();
    String lang = XMLUtils.getAttributeNS(definition, "http://www.w3.org/XML/1998/namespace", "lang");

    com.belnonex.xml.xbrl.xwand.common.Title tmpTitle = doc.createTitle();

    try {
      if (uri != null) {
        uri = Utils.intern(uri);
      }
      if (localName != null) {
        localName = Utils.intern(localName);
      }
      tmpTitle.setName(uri, localName);

      // A prefix is registered only for a namespace the document has no prefix for yet, and only
      // when XBRLStringManager.isPhPrefix rejects it; the first registration wins.
      if (uri != null && doc.getNamespacePrefix(uri) == null && !XBRLStringManager.isPhPrefix(prefix)) {
        doc.putNamespacePrefix(uri, prefix);
      }
    } catch (RuntimeException e) {
      handleException(e, definition, systemId);
    }

    if (lang != null) {
      try {
        tmpTitle.setLanguage(Utils.intern(lang));
      } catch (RuntimeException e) {
        handleException(e, definition, systemId);
      }
    }

    // A title with only text, or with no children, is stored as a string; any child element sends
    // it down the fragment path.
    if (XMLUtils.hasTextOnly(definition) || !definition.hasChildNodes()) {
      tmpTitle.setTitleElementsAsString(XMLUtils.getString(definition));

    } else {
      // add DocumentFragment
      DocumentFragment targetFragment = domDocument.createDocumentFragment();
      // The namespace bindings in scope are collected and embedded into the document before the
      // children are copied.
      Map bindings = XMLUtils.getNamespaceBindMap(definition, true);
      XBRLUtils.embedNamespaceBinds(doc, bindings, errorHandler);

      NodeList list = definition.getChildNodes();
      int len = list.getLength();

      for (int i = 0; i < len; i++) {
        Node n = list.item(i);
        // A deep import copies each child's whole subtree into domDocument and leaves the source
        // element untouched.
        Node ni = domDocument.importNode(n, true); // deep=true
        targetFragment.appendChild(ni);
      }

      // change prefix if necessary
      XBRLUtils.changePrefixIfNeeded(doc, targetFragment, prefixUsedBeforeImportSet, bindings,
          XBRLUtils.getValidator(doc), errorHandler, nameResolver);

      try {
        tmpTitle.setTitleElements(targetFragment);
      } catch (RuntimeException e) {
        handleException(e, definition, systemId);
      }
    }

    // applying titles to the holder
    holder.addTitle(tmpTitle);
  }

  /**
   * Returns a cached BigDecimal for a weight string; for example, two arcs with weight "-1" share
   * one instance, while "1" and "1.0" stay separate keys with scales 0 and 1.
   */
  private BigDecimal parseDecimal(String weight) {
    BigDecimal bd = (BigDecimal) this.decimalCache.get(weight);
    if (bd == null) {
      bd = new BigDecimal(weight);
      decimalCache.put(weight, bd);
    }
    return bd;
  }

  /**
   * Wraps any exception as code 39321, with the exception's message as the sole argument (it may
   * be null), and attaches the exception and the element for context.
   */
  private void handleException(java.lang.Exception e, Node definition, String systemId)
      throws XBRLProcessorException {
    String[] args = {e.getMessage()};
    Object[] objs = {e, definition};

    XBRLProcessorException exe = new XBRLProcessorException(39321, args,
        objs, null, systemId, -1, -1);
    errorHandler.error(exe);
  }

}
