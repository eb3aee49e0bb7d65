/*
 * Attaches link role registry entries to taxonomy role and arcrole types. Each bindLRR call first
 * makes sure the registry data model is loaded, using a moderator made by the factory at
 * construction. It then looks up the type's URI, stores the first registered entry on the type
 * and, when that entry lists no allowed elements, fills them from the type's own usedOn list. A
 * failed load is remembered, so later binds skip loading and return without binding until a setter
 * clears the flag.
 */
package com.belnonex.xml.xbrl.xwand.processor.lrr;

import com.belnonex.xml.xbrl.lrr.LRRUsedOnList;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryException;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModerator;
import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryModeratorFactory;
import com.belnonex.xml.xbrl.lrr.RegisteredArcrole;
import com.belnonex.xml.xbrl.lrr.RegisteredArcroleList;
import com.belnonex.xml.xbrl.lrr.RegisteredRole;
import com.belnonex.xml.xbrl.lrr.RegisteredRoleList;
import com.belnonex.xml.xbrl.lrr.impl.RegisteredArcroleImpl;
import com.belnonex.xml.xbrl.lrr.impl.RegisteredRoleImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.ArcroleTypeInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.internal.RoleTypeInt;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;

import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

public class LRRBinder {

  private LinkRoleRegistryModerator moderator;

  private LinkRoleRegistryDataModel dataModel;

  private String versionDate;

  /**
   * Set when a load throws, and while it is true ensureRegistryLoaded does not retry. Every setter
   * that can change the load inputs resets it.
   */
  private boolean loadFailed = false;

  public LRRBinder() {
    moderator = createModerator();
  }

  public synchronized void bindLRR(RoleType roleType)
      throws LinkRoleRegistryException, SAXException, IOException {
    if (roleType == null) {
      throw new NullPointerException();
    }
    // Must run before binding, because it fills dataModel and the bind helpers do nothing while
    // dataModel is null.
    ensureRegistryLoaded();
    bindRoleType(roleType, dataModel);
  }

  public synchronized void bindLRR(ArcroleType arcroleType)
      throws LinkRoleRegistryException, SAXException, IOException {
    if (arcroleType == null) {
      throw new NullPointerException();
    }
    ensureRegistryLoaded();
    bindArcroleType(arcroleType, dataModel);
  }

  /**
   * Loads only when no model is present and no earlier load failed. A non-null versionDate selects
   * that registry version; otherwise the moderator's default registry is loaded. Each exception
   * sets loadFailed and is rethrown unchanged, so the first caller sees the error and later
   * callers get a silent no-op.
   */
  private void ensureRegistryLoaded()
      throws LinkRoleRegistryException, SAXException, IOException {
    if (dataModel == null && !loadFailed) {
      try {
        if (versionDate != null) {
          dataModel = moderator.loadLinkRoleRegistry(versionDate);
        } else {
          dataModel = moderator.loadLinkRoleRegistry();
        }
      } catch (LinkRoleRegistryException e) {
        loadFailed = true;
        throw e;
      } catch (SAXException e) {
        loadFailed = true;
        throw e;
      } catch (IOException e) {
        loadFailed = true;
        throw e;
      }
    }
  }

  public LinkRoleRegistryDataModel getLrrDataModel() {
    return dataModel;
  }

  /**
   * Installing a model directly skips loading. Passing null here, with the flag cleared, makes the
   * next bind attempt a load again.
   */
  public void setLrrDataModel(LinkRoleRegistryDataModel dataModel) {
    this.dataModel = dataModel;
    loadFailed = false;
  }

  public String getVersionDate() {
    return versionDate;
  }

  /**
   * Affects only a future load. A model already present is kept, because ensureRegistryLoaded
   * loads only when dataModel is null.
   */
  public void setVersionDate(String versionDate) {
    this.versionDate = versionDate;
    loadFailed = false;
  }

  public EntityResolver getEntityResolver() {
    return moderator.getEntityResolver();
  }

  public void setEntityResolver(EntityResolver entityResolver) {
    moderator.setEntityResolver(entityResolver);
    loadFailed = false;
  }

  public DocumentBuilder getDocumentBuilder() {
    return moderator.getDocumentBuilder();
  }

  public void setDocumentBuilder(DocumentBuilder documentBuilder) {
    moderator.setDocumentBuilder(documentBuilder);
    loadFailed = false;
  }

  private LinkRoleRegistryModerator createModerator() {
    LinkRoleRegistryModeratorFactory moderatorFactory =
        LinkRoleRegistryModeratorFactory.newInstance();
    return moderatorFactory.newLinkRoleRegistryModerator();
  }

  /**
   * Returns early when there is no model or no role URI. Only the first entry registered for the
   * URI is used, so a second registration of the same URI is ignored. Locking roleType serializes
   * binds of the same type even across separate LRRBinder instances, whose own locks do not cover
   * one another.
   */
  private void bindRoleType(RoleType roleType,
      LinkRoleRegistryDataModel lrrDataModel) {
    if (dataModel == null) {
      return;
    }
    if (roleType.getRoleURI() == null) {
      return;
    }
    synchronized (roleType) {
      RegisteredRoleList roleList =
          lrrDataModel.getRegisteredRoles(roleType.getRoleURI());
      if (roleList.size() > 0) {
        RegisteredRole registeredRole = roleList.get(0);
        if (roleType instanceof RoleTypeInt) {
          ((RoleTypeInt) roleType).setRegisteredRole(registeredRole);
        }
        if (registeredRole.getElementsAllowedOn().size() == 0) {
          addUsedOnsToRole(registeredRole, roleType);
        }
      }
    }
  }

  private void bindArcroleType(ArcroleType arcroleType,
      LinkRoleRegistryDataModel lrrDataModel) {
    if (dataModel == null) {
      return;
    }
    if (arcroleType.getArcroleURI() == null) {
      return;
    }
    synchronized (arcroleType) {
      RegisteredArcroleList arcroleList =
          lrrDataModel.getRegisteredArcroles(arcroleType.getArcroleURI());
      if (arcroleList.size() > 0) {
        RegisteredArcrole registeredArcrole = arcroleList.get(0);
        if (arcroleType instanceof ArcroleTypeInt) {
          ((ArcroleTypeInt) arcroleType)
              .setRegisteredArcrole(registeredArcrole);
        }
        if (registeredArcrole.getElementsAllowedOn().size() == 0) {
          addUsedOnsToArcrole(registeredArcrole, arcroleType);
        }
      }
    }
  }

  /**
   * Copies each usedOn element name that is not already allowed into the registered role. It runs
   * only when that role listed none. The registered role must be a RegisteredRoleImpl, or the cast
   * throws ClassCastException.
   */
  private void addUsedOnsToRole(RegisteredRole registeredRole,
      RoleType roleType) {
    LRRUsedOnList usedOns = registeredRole.getElementsAllowedOn();
    UsedOnList usedOnList = roleType.getUsedOns();
    int count = usedOnList.size();
    for (int i = 0; i < count; i++) {
      UsedOn usedOn = usedOnList.get(i);
      if (!usedOns.contains(usedOn.getNamespaceURI(), usedOn.getLocalName())) {
        ((RegisteredRoleImpl) registeredRole)
            .setElementsAllowedOn(usedOn.getNamespaceURI(),
                usedOn.getLocalName());
      }
    }
  }

  /**
   * Does the same copy as addUsedOnsToRole, for arcroles. It also overwrites the registered
   * arcrole's cycles-allowed value with the taxonomy arcrole type's.
   */
  private void addUsedOnsToArcrole(RegisteredArcrole registeredArcrole,
      ArcroleType arcroleType) {
    LRRUsedOnList usedOns = registeredArcrole.getElementsAllowedOn();
    UsedOnList usedOnList = arcroleType.getUsedOns();
    int count = usedOnList.size();
    for (int i = 0; i < count; i++) {
      UsedOn usedOn = usedOnList.get(i);
      if (!usedOns.contains(usedOn.getNamespaceURI(), usedOn.getLocalName())) {
        ((RegisteredArcroleImpl) registeredArcrole)
            .setElementsAllowedOn(usedOn.getNamespaceURI(),
                usedOn.getLocalName());
      }
    }
    ((RegisteredArcroleImpl) registeredArcrole)
        .setCyclesAllowed(arcroleType.getCyclesAllowed());
  }

}
