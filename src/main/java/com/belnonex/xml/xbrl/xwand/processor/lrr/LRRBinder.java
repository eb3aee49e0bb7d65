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

/**
* A helper class that binds information from the
* XBRL International Link Role Registry.
*/
public class LRRBinder {

    /**
     * The moderator is created once per binder. The entity resolver and document builder setters
     * configure this same object in place.
     */
    private LinkRoleRegistryModerator m_moderator;

    private LinkRoleRegistryDataModel m_lrrDataModel;

    private String m_versionDate;

    /**
     * This latches after a failed load. Later binds then skip loading and bind nothing instead of
     * retrying, until a setter clears it.
     */
    private boolean m_error = false;

    /**
    * Default constructor.
    */
    public LRRBinder() {
        m_moderator = newLinkRoleRegistryModerator();
    }

    /**
    * Binds the LRR data to the Role Definition.  Performs no binding if an
    * LRR LinkRoleRegistryDataModel is not loaded/set.
    *
    * @param roleType the <code>RoleType</code> object to bind to the registry.
    * @throws LinkRoleRegistryException when an error is encountered during
    *  the loading of the link registry data.
    * @throws SAXException when an error is encountered during the parsing of
    * the lrr xml file.
    * @throws IOException when an error is encountered during the accessing of
    * the lrr xml file.
    */
    public synchronized void bindLRR(RoleType roleType)
                      throws LinkRoleRegistryException, SAXException, IOException {
        // This rejects null before any registry load is attempted.
        if (roleType == null) {
            throw new NullPointerException();
        }
        // The registry loads lazily on the first bind, so the version date, resolver and builder
        // must be set before it. After a failed load, later calls neither throw nor bind.
        loadLRRIfNeeded();
        bindLRR(roleType, m_lrrDataModel);
    }

    /**
    * Binds the LRR data to the Arcrole Definition.  Performs no binding if an
    * LRR LinkRoleRegistryDataModel is not loaded/set.
    *
    * @param arcroleType the <code>ArcroleType</code> object to bind to the registry.
    * @throws LinkRoleRegistryException when an error is encountered during
    *  the loading of the link registry data.
    * @throws SAXException when an error is encountered during the parsing of
    * the lrr xml file.
    * @throws IOException when an error is encountered during the accessing of
    * the lrr xml file.
    */
    public synchronized void bindLRR(ArcroleType arcroleType)
                    throws LinkRoleRegistryException, SAXException, IOException {
        if (arcroleType == null) {
            throw new NullPointerException();
        }
        loadLRRIfNeeded();
        bindLRR(arcroleType, m_lrrDataModel);
    }

    private void loadLRRIfNeeded()
                      throws LinkRoleRegistryException, SAXException, IOException {
        // A model that is already present, whether loaded or set, is never reloaded. Changing the
        // version date afterwards has no effect unless the model is set to null.
        if(m_lrrDataModel == null) {
            // load the LRR unless a previous attempt failed.
            if(!m_error) {
                try {
                    // A null version date selects the moderator's default registry.
                    if(m_versionDate != null ) {
                        m_lrrDataModel = m_moderator.loadLinkRoleRegistry(m_versionDate);
                    } else {
                        m_lrrDataModel = m_moderator.loadLinkRoleRegistry();
                    }
                } catch (LinkRoleRegistryException lrre) {
                    // The flag is set before rethrowing, so only the first caller sees the
                    // exception. Later callers silently get no binding.
                    m_error = true;
                    throw lrre;
                } catch (SAXException e) {
                    m_error = true;
                    throw e;
                } catch (IOException e) {
                    m_error = true;
                    throw e;
                }

            }
        }
    }

    /**
    * Returns the instance's LRR Data Model.
    */
    public LinkRoleRegistryDataModel getLrrDataModel() {
        // This is null before the first load, after a failed load, or after null is set.
        return m_lrrDataModel;
    }

    /**
    * Set the LRR data model to use when binding
    * <code>RoleType</code> or <code>ArcroleType</code> objects.
    *
    * @param lrr the <code>LinkRoleRegistryDataModel</code> to use when
    *           binding the LRR data.
    */
    public void setLrrDataModel(LinkRoleRegistryDataModel lrr) {
        // Setting null also clears the error flag, so the next bind loads again.
        m_lrrDataModel = lrr;
        m_error = false;
    }

    /**
    * Returns the instance's LRR Version date that will be used
    * when loading the lrr xml file.  Returns null if it wasn't
    * set.
    * @return String containing the LRR version date.
    */
    public String getVersionDate() {
        return m_versionDate;
    }

    /**
    * Sets the LRR version date to use for loading the lrr xml file.
    * Note: you are responsible for setting this value before
    * the lrr file is loaded (i.e. before <code>bindLRR()</code>)
    * to ensure the correct data is loaded.
    * Passing a null value will cause the default version of the LRR to
    * be loaded.
    *
    * @param versionDate the String version date of the LRR to use, or null.
    */
    public void setVersionDate(String versionDate) {
        m_versionDate = versionDate;
        // Clearing the flag lets the next bind retry with the new date, but only while no model is
        // present.
        m_error = false;
    }

    /**
    * Returns the <code>EntityResolver</code> object to be used for
    * locating the lrr xml file.
    * @return <code>EntityResolver</code> object.
    */
    public EntityResolver getEntityResolver() {
        return m_moderator.getEntityResolver();
    }

    /**
    * Sets the <code>EntityResolver</code> object to be used for
    * locating the lrr xml file.
    * @param er <code>EntityResolver</code> object to be used for
    * locating the lrr xml file.
    */
    public void setEntityResolver(EntityResolver er) {
        m_moderator.setEntityResolver(er);
        // Clearing the flag lets the next bind retry loading with the new resolver.
        m_error = false;
    }

    /**
    * Returns the <code>DocumentBuilder</code> object used for
    * building the W3C DOM <code>Document</code> of the
    * lrr xml file.
    * @return <code>DocumentBuilder</code> object.
    */
    public DocumentBuilder getDocumentBuilder() {
        return m_moderator.getDocumentBuilder();
    }

    /**
    * Sets the <code>DocumentBuilder</code> object to be used for
    * building the W3C DOM <code>Document</code> of the
    * lrr xml file.
    * @param db <code>DocumentBuilder</code> object used for
    * building the W3C DOM <code>Document</code> of the
    * lrr xml file.
    */
    public void setDocumentBuilder(DocumentBuilder db) {
        m_moderator.setDocumentBuilder(db);
        // Clearing the flag lets the next bind retry loading with the new builder.
        m_error = false;
    }

    private LinkRoleRegistryModerator newLinkRoleRegistryModerator() {
        LinkRoleRegistryModeratorFactory factory =
                                LinkRoleRegistryModeratorFactory.newInstance();
        return factory.newLinkRoleRegistryModerator();
    }

    // --- instance helper methods.

    private void bindLRR
    (RoleType roleType, LinkRoleRegistryDataModel lrr) {

        // Both callers pass m_lrrDataModel as lrr, so a missing model means no binding and no
        // error.
        if (m_lrrDataModel == null ) {
            return;
        }
    // role type with null id.
        if (roleType.getRoleURI() == null) {
            return;
        }

        // Locking the role type orders this against other binder instances that bind the same
        // object. Each public entry already holds this binder's lock.
        synchronized(roleType) {
    // Need to do two things: 1) attach the registered role to the role type.
    // 2) make sure the UsedOn elements are in the LRR.
            RegisteredRoleList rl =
                lrr.getRegisteredRoles(roleType.getRoleURI());
            // Only the first registered entry for a URI is used. An empty list leaves the role
            // type unbound and the registry untouched.
            if (rl.size() > 0)
            {
                RegisteredRole registeredRole = rl.get(0);
                // Other RoleType implementations cannot hold the registered role, but their usedOn
                // names are still merged.
                if(roleType instanceof RoleTypeInt) {
                    ((RoleTypeInt)roleType)
                    .setRegisteredRole(registeredRole);
                }
                // don't need to update anything if the element allowed on
                // list is greater than zero.
                if(registeredRole.getElementsAllowedOn().size() == 0)
                    addLinkRoleInformation(registeredRole, roleType);
            }
        }
    }

    private void bindLRR
    (ArcroleType arcroleType, LinkRoleRegistryDataModel lrr) {

        if (m_lrrDataModel == null ) {
            return;
        }

        // arcrole type with null id.
        if (arcroleType.getArcroleURI() == null) {
            return;
        }

        synchronized(arcroleType) {
    // Need to do two things: 1) attach the registered arcrole to the arcrole type.
    // 2) make sure the UsedOn elements are in the LRR.
            RegisteredArcroleList rl =
                lrr.getRegisteredArcroles(arcroleType.getArcroleURI());
            // Only the first registered entry for a URI is used. An empty list leaves the arcrole
            // type unbound and the registry untouched.
            if (rl.size() > 0) {
                RegisteredArcrole registeredArcrole = rl.get(0);
                if(arcroleType instanceof ArcroleTypeInt) {
                    ((ArcroleTypeInt)arcroleType)
                    .setRegisteredArcrole(registeredArcrole);
                }
                // don't need to update anything if the element allowed on
                // list is greater than zero.
                if(registeredArcrole.getElementsAllowedOn().size() == 0)
                    addLinkArcroleInformation(registeredArcrole,arcroleType);
            }
        }
    }

    /**
     * This copies the role type's usedOn names into the shared registry entry, skipping names
     * already present by namespace and local name. It runs only while the entry's list is empty,
     * so the first role type bound for a URI fills it and later ones add nothing. The entry must
     * be a RegisteredRoleImpl for the cast to succeed.
     */
    private void addLinkRoleInformation
    (RegisteredRole registeredRole, RoleType roleType) {

        LRRUsedOnList lrrUsedOnList =
                    registeredRole.getElementsAllowedOn();
        UsedOnList roleTypeUsedOnList =
                        roleType.getUsedOns();

        // The size is read once, so the list must not change during the loop.
        for (int i = 0, isize = roleTypeUsedOnList.size();
             i < isize; i ++) {
            UsedOn roleTypeUsedOn = roleTypeUsedOnList.get(i);

            // check if the roleType usedOn exists in the LRR
            if (!lrrUsedOnList.contains(roleTypeUsedOn.getNamespaceURI(),
                            roleTypeUsedOn.getLocalName())) {

                ((RegisteredRoleImpl)registeredRole).
                    setElementsAllowedOn(roleTypeUsedOn.getNamespaceURI(),
                                         roleTypeUsedOn.getLocalName());
            }
        }
    }

    /**
     * This works like addLinkRoleInformation for arcroles. After the loop it also overwrites the
     * entry's cyclesAllowed with the arcrole type's value. The entry must be a
     * RegisteredArcroleImpl for the casts to succeed.
     */
    private void addLinkArcroleInformation
    (RegisteredArcrole registeredArcrole, ArcroleType arcroleType) {

        LRRUsedOnList lrrUsedOnList =
                  registeredArcrole.getElementsAllowedOn();
        UsedOnList arcroleTypeUsedOnList =
                       arcroleType.getUsedOns();

        for (int i = 0, isize = arcroleTypeUsedOnList.size(); i < isize; i ++) {
            UsedOn arcroleTypeUsedOn = arcroleTypeUsedOnList.get(i);

            // check if the arcroleType usedOn exists in the LRR
            if (!lrrUsedOnList.contains(arcroleTypeUsedOn.getNamespaceURI(),
                                        arcroleTypeUsedOn.getLocalName())) {

                ((RegisteredArcroleImpl)registeredArcrole).
                    setElementsAllowedOn(arcroleTypeUsedOn.getNamespaceURI(),
                                         arcroleTypeUsedOn.getLocalName());
            }
        }

        // copy the cycles allowed attributes.
        ((RegisteredArcroleImpl)registeredArcrole).
                 setCyclesAllowed(arcroleType.getCyclesAllowed());
    }

}
