package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeCreator;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManager;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RelationLinkInformationTreeCreator implements TreeCreator {

    /** source taxonomy set */
    private TaxonomySet taxonomySet;
    private Set sameRoleChildSet = new HashSet();
    private Set processedLinkInfoSet = new HashSet();
    private Set processedRootElements = new HashSet(2);
    private Set rootElementDecls;
    /** linkrole if only one roleURI can be dealed with. */
    private String linkRole;
    /** arcrole */
    private String arcrole;

    /** target link roles */
    private Set linkRoleSet;
    /** filter, show only resolved or prohibited links */
    private boolean containProhibitedLinks;
    /** default link type */
    private short linkType = 1;
    /** true while the current node lies inside a subtree of a root element */
    private boolean isSubtreeRoot;
    /** treats period start/end preferred labels as special */
    private boolean periodLabelSpecial=false;
    /** enable or disable all roles*/
    private boolean m_allRoleEnabled=true;
    /** sorts XLinkRoles by role URI */
    private boolean m_sortXLinkRole =false;
    /** sorts XLinkRoles by definition of roletype */
    private boolean m_sortByRoleType=false;
    private String m_lang;
    /** sort by GNL */
    private boolean m_sortByGNL =false;

    /**
     * Constructs an empty object.
     */
    public RelationLinkInformationTreeCreator() {
    }

    /**
     * Constructs an object that takes source taxonomy set.
     *
     * @param taxonomySet    source taxonomy set
     */
    public RelationLinkInformationTreeCreator(TaxonomySet taxonomySet) {
        setTaxonomySet(taxonomySet);
    }

   /*
    * Creates the tree.
    */
    public void createTreeNode(TreeCreateHandler handler) {
        // The top node is created before the taxonomy check, so the handler always gets a root,
        // even when no taxonomy set is present or no roles are enabled.
        Object root = handler.createNode(new Object());

        /** check if taxonomy set exists */
        if (taxonomySet == null) {
            return;
        }

        // create role nodes
        List roleList;
        // A single link role takes precedence over the role set and bypasses sorting.
        if (linkRole != null) {
            roleList = new ArrayList(1);
            roleList.add(linkRole);
        } else {
            // With neither a role nor a set, all roles are shown only when enabled. Otherwise only
            // the bare root node remains.
            if (linkRoleSet == null){
                if(m_allRoleEnabled){
                    roleList = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);
                }
                else{
                    return;
                }
            } else{
                // Roles outside the set are dropped, keeping the order returned for the taxonomy.
                roleList = XWandUtils.getXLinkRolesAsList(taxonomySet, linkType);
                Iterator it = roleList.iterator();
                while(it.hasNext()){
                    String linkRole = (String)it.next();
                    if(!linkRoleSet.contains(linkRole)){
                        it.remove();
                    }
                }
            }

            if(m_sortXLinkRole){
                if(!m_sortByRoleType){
                    Collections.sort(roleList);
                }
                else{
                    // The GNL choice is consulted only when sorting by role type is also on.
                    if(m_sortByGNL){
                        XWandUtils.sortXLinkRolesByGNL(taxonomySet, roleList,m_lang);
                    }
                    else{
                        XWandUtils.sortXLinkRolesByDefinition(taxonomySet, roleList);
                    }
                }

            }
        }
        // The loop below overwrites the link role through the setter for each role. It is restored
        // after the loop.
        String tmpLinkRole = linkRole;
        Set tmpLinkRoleSet = linkRoleSet;

        RelationLinkFilter filter = getFilter();

        RelationLinkMap relationLinkMap = null;
        // A relation link map is built only for more than one role. A single role queries its root
        // links directly.
        if (roleList.size() > 1) {
            relationLinkMap = taxonomySet.getRelationLinkMap(linkType, filter, arcrole);
        }
        for(int i=0,l=roleList.size(); i<l; i++) {
            // The per-role sets start empty, so processed anchors and link information from one
            // role do not hide nodes in the next.
            sameRoleChildSet.clear();
            processedLinkInfoSet.clear();
            processedRootElements.clear();
            String role = (String)roleList.get(i);
            setLinkRole(role);
            Object roleNodeObj = getRoleNodeObject(role);
            Object roleNode = handler.createNode(roleNodeObj);
            handler.addChild(root, roleNode);

            // create node
            LinkList rootRelationLinks =null;
            if ( relationLinkMap!=null) {
                rootRelationLinks = relationLinkMap.getRootRelationLinks(role);
            } else {
                rootRelationLinks = XWandUtils.getRootRelationLinks(taxonomySet, linkType, filter, role, arcrole);
            }

            // With no root element declarations, every link counts as inside a subtree and every
            // node is created. Otherwise nodes are only created once a link's anchor is a declared
            // root element.
            isSubtreeRoot = (rootElementDecls==null || rootElementDecls.isEmpty());

            boolean isSubtreeRootBackup = isSubtreeRoot;
            for (int j=0, k=rootRelationLinks.size(); j<k; j++) {
                RelationLink rl = (RelationLink) rootRelationLinks.get(j);
                Object root3 = root;
                // The flag is false only when the declaration set is non-null and non-empty, so
                // the contains call cannot hit a null set.
                if (!isSubtreeRoot) {
                    if (rootElementDecls.contains(rl.getAnchor())) {
                        isSubtreeRoot = true;
                    }
                }
                if (isSubtreeRoot) {
                    createSubTreeFromRoot(handler, roleNode, relationLinkMap, rl, rl, role, filter, false);
                } else {
                    createSubTree(handler, roleNode, relationLinkMap, rl, role, filter, null);
                }
                // The flag is restored for each root link so that one link entering a subtree does
                // not leak into its siblings.
                isSubtreeRoot = isSubtreeRootBackup;
            }

        }
        linkRole = tmpLinkRole;
        linkRoleSet = tmpLinkRoleSet;
        processedRootElements.clear();
    }

    /**
     * Creates sub tree for specified sibling links.
     *
     * @param handler
     * @param root
     * @param linkInformationMap
     * @param parentRL    parent relation link
     * @param rl
     * @param role    extended link role
     * @param filter
     * @param isParentCreated    true if the node for the parent link was already created
     * @return    true if the node for the parent link has been created
     */
    private boolean createSubTreeFromRoot(TreeCreateHandler handler, Object root, RelationLinkMap linkInformationMap, RelationLink parentRL, RelationLink rl, String role, RelationLinkFilter filter, boolean isParentCreated ) {

        Set childLinkInfoSet = new HashSet(5);
        // check sub trees
        LinkModelList childList;
        if (linkInformationMap != null) {
            childList = linkInformationMap.getChildModels(role, rl);
        } else {
            childList = rl.getChildModels(filter, role, arcrole);
        }
        boolean isSubtreeRootBackup = isSubtreeRoot;
        for (int i=0, l=childList.size(); i<l; i++) {
            LinkModel lm = childList.get(i);

            RelationLink rlink = (RelationLink)lm.getLink();
            LinkInformation li = lm.getLinkInformation();
            if (processedLinkInfoSet.contains(li)) {
                continue;
            }

            // These sets hold only the link information on the current path. Revisiting one would
            // loop on a cycle. The entries are removed on return, so the same arc can still appear
            // under another branch.
            processedLinkInfoSet.add(li);
            childLinkInfoSet.add(li);

            Object root2 = root;

            if (!isSubtreeRoot) {
                if (rootElementDecls.contains(rlink.getAnchor())) {
                    isSubtreeRoot = true;
                }
            }

            if (isSubtreeRoot) {
                // create new parent node
                if (!isParentCreated) {
                    // An anchor that already became a tree root is not built twice. The method
                    // returns at once, skipping the remaining children.
                    if (processedRootElements.contains(rl.getAnchor())) {
                        // root element was already processed
                        return false;
                    }
                    processedRootElements.add(rl.getAnchor());
                    // The parent node is created lazily, on the first unvisited child. A root link
                    // with no children therefore produces no node at all. The node carries the
                    // link itself and null link information.
                    Object parentNodeObj = new LinkModelImpl(rl, null);
                    Object parentNode = handler.createNode(parentNodeObj);
                    handler.addChild(root, parentNode);
                    root = parentNode;
                    isParentCreated = true;
                }
                // create child node
                Object node = handler.createNode(lm);
                handler.addChild(root, node);

                createSubTree(handler, node, linkInformationMap, rlink, role, filter, getPreferredLabel(li));
            } else {
                isParentCreated = createSubTreeFromRoot(handler, root2, linkInformationMap, parentRL, rlink, role, filter, isParentCreated);
            }
            isSubtreeRoot = isSubtreeRootBackup;
        }

        processedLinkInfoSet.removeAll(childLinkInfoSet);

        return isParentCreated;
    }

    private void createSubTree(TreeCreateHandler handler, Object root, RelationLinkMap linkInformationMap, RelationLink rl, String role, RelationLinkFilter filter, String parentLinkRole) {

        Set childLinkInfoSet = new HashSet(5);
        // check sub trees
        LinkModelList childList;
        // The configured arcrole applies only inside a subtree. Above a root element, children are
        // fetched with a null arcrole instead.
        String arcroleToCheck= (isSubtreeRoot) ?arcrole:null;

        // The map was built with the configured arcrole, so it is used only when the arcrole to
        // check is that same reference. When the arcrole is null, both sides are null and the map
        // is always used.
        if (linkInformationMap != null && arcroleToCheck == arcrole) {
            childList = linkInformationMap.getChildModels(role, rl);
        } else {
            childList = rl.getChildModels(filter, role, arcroleToCheck);
        }

        boolean isSubtreeRootBackup = isSubtreeRoot;
        boolean startName = false;
        SpecialLabelRoleManager manager=SpecialLabelRoleManagerDefault.getDefault();
        // The parent's preferred label decides the filter. After a period-start parent, children
        // with period-start labels are skipped; after a period-end parent, children with
        // period-end labels are skipped. Any other label turns the check off for this level.
        if(periodLabelSpecial && parentLinkRole !=null){
            if(manager.isPeriodStart(parentLinkRole)){
                startName = true;
            }else if(manager.isPeriodEnd(parentLinkRole)){
                startName = false;
            }
            else{
                parentLinkRole=null;
            }
        }

        for (int i=0, l=childList.size(); i<l; i++) {
            LinkModel lm = childList.get(i);

            RelationLink rlink = (RelationLink)lm.getLink();
            // A child whose anchor was already used as a root element is left out, so it appears
            // only once, as a root.
            if (processedRootElements.contains(rlink.getAnchor())) {
                continue;
            }

            LinkInformation li = lm.getLinkInformation();
            if (processedLinkInfoSet.contains(li)) {
                continue;
            }
            String preferredLabel = getPreferredLabel(li);
            // skip children whose period label matches the parent's
            if(periodLabelSpecial && parentLinkRole !=null){
                if(startName){
                    if(manager.isPeriodStart(preferredLabel)){
                        continue;
                    }
                }else{
                    if(manager.isPeriodEnd(preferredLabel)){
                        continue;
                    }
                }
            }
            processedLinkInfoSet.add(li);
            childLinkInfoSet.add(li);

            Object root2 = root;
            // Entering a declared root element records its anchor, so later branches reaching the
            // same element skip it.
            if (!isSubtreeRoot && rootElementDecls.contains(rlink.getAnchor())) {
                processedRootElements.add(rlink.getAnchor());
                isSubtreeRoot = true;
            }
            // Outside a subtree no node is made. The recursion keeps attaching to the same parent,
            // so the subtrees found deeper end up directly under the role node.
            if (isSubtreeRoot) {
                Object node = handler.createNode(lm);
                handler.addChild(root, node);
                root2 = node;
            }

            createSubTree(handler, root2, linkInformationMap, rlink, role, filter, preferredLabel);
            isSubtreeRoot = isSubtreeRootBackup;
        }
        processedLinkInfoSet.removeAll(childLinkInfoSet);
    }

    /**
     * Returns null for any arc that is not a presentation arc, which also disables the
     * period-label check for its children.
     */
    private String getPreferredLabel(LinkInformation linkInformation) {
        Arc arc = linkInformation.getArc();
        if(arc instanceof PresentationArc) {
            PresentationArc parc = (PresentationArc)arc;
            return parc.getPreferredLabel();
        }
        return null;
    }

    private String getRoleNodeObject(String linkRole) {
        return linkRole;
    }

    /**
     * Returns the first role type found in the primary schemas, or null when none matches or no
     * taxonomy set is present.
     */
    private RoleType getRoleType(String linkRole) {
        if (taxonomySet!=null) {
            XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();
            for (int i=0, l=primarySchemas.size(); i<l; i++) {
                XMLSchema schema = (XMLSchema)primarySchemas.get(i);
                RoleType roleType = XWandUtils.getRoleTypeByRoleURI(schema, linkRole);
                if (roleType != null) {
                    return roleType;
                }
            }
        }
        return null;
    }
    /**
     * Returns an object of RelationLinkFilter.
     *
     * @return    RelationLinkFilter object
     */
    private RelationLinkFilter getFilter() {
        // Showing prohibited links uses ordering only. Otherwise links are also resolved before
        // ordering.
        return (containProhibitedLinks) ? RelationLink.FILTER_ORDERING :
            RelationLink.FILTER_RESOLVING_AND_ORDERING;

    }

    /**
     * Returns arcrole.
     *
     * @return    arc role
     */
    public String getArcrole() {
        return arcrole;
    }
    /**
     * Returns extended link role.
     *
     * @return    extended link role
     */
    public String getLinkRole() {
        return linkRole;
    }
    /**
     * Returns extended link type.
     *
     * @return    extended link type
     */
    public short getLinkType() {
        return linkType;
    }

    /**
     * Returns filter setting for prohibited links.
     *
     * @return    filter setting for prohibited links
     */
    public boolean isContainProhibitedLinks() {
        return containProhibitedLinks;
    }

    /**
     * Returns taxonomy set.
     *
     * @return    taxonomy set
     */
    public TaxonomySet getTaxonomySet() {
        return taxonomySet;
    }

    /**
     * Sets arcrole.
     *
     * @param arcrole    arc role
     */
    public void setArcrole(String arcrole) {
        this.arcrole = arcrole;
    }
    /**
     * Sets extended link role.
     *
     * @param role    extended link role value
     */
    public void setLinkRole(String role) {
        // Setting a single role clears the role set. The two settings are mutually exclusive.
        this.linkRole = role;
        this.linkRoleSet = null;
    }
    /**
     * Sets extended lik type
     *
     * @param linkType    extended link type value
     */
    public void setLinkType(short linkType) {
        this.linkType = linkType;
    }
    /**
     * Sets filter setting for prohibited links.
     *
     * @param containProhibitedLinks    filter setting for it
     */
    public void setContainProhibitedLinks(boolean containProhibitedLinks) {
        this.containProhibitedLinks = containProhibitedLinks;
    }
    /**
     * Sets taxonomy set.
     *
     * @param taxonomySet    taxonomy set
     */
    public void setTaxonomySet(TaxonomySet taxonomySet) {
        this.taxonomySet = taxonomySet;
    }

    public void update() {
        // do nothing
    }

    /**
     * Returns root element declarations
     *
     * @return    root element declarations
     */
    public Set getRootElementDecls() {
        return rootElementDecls;
    }

    /**
     * Sets root element declarations.
     *
     * @param rootElementDecls    root element declarations
     */
    public void setRootElementDecls(Set rootElementDecls) {
        this.rootElementDecls = rootElementDecls;
    }

    public boolean isTreatPeriodLabelAsSpecial() {
        return periodLabelSpecial;
    }

    public void setTreatPreferredLabelAsSpecial(boolean periodLabelSpecial) {
        this.periodLabelSpecial = periodLabelSpecial;
    }

    /**
     * Enable or disable all roles execpt linkRole/linkRoleSet settings.
     * @param value
     */
    public void setAllRoleEnabled(boolean value){
        m_allRoleEnabled=value;
    }

    /**
     * @return true if all role enabled,false otherwise
     */
    public boolean isAllRoleEnabled(){
        return m_allRoleEnabled;
    }

    /**
     * Returns target role set.
     * @return target role set
     */
    public Set getLinkRoleSet() {
        return linkRoleSet;
    }

    /**
     * Sets target role set.
     * @param linkRoleSet
     */
    public void setLinkRoleSet(Set linkRoleSet) {
        // Setting a role set clears the single role, which would otherwise take precedence.
        this.linkRole = null;
        this.linkRoleSet = linkRoleSet;
    }

    /**
     * @return true if enables XLinkRoles sorting.Default is false.
     */
    public boolean isSortXLinkRoles() {
        return m_sortXLinkRole;
    }

    /**
     * @param value - true if enables XLinkRoles sorting.Default is false.
     */
    public void setSortXLinkRoles(boolean value) {
        this.m_sortXLinkRole = value;
    }

    /**
     * @return true if enables XLinkRoles sorting by roletype definition.default is false
     */
    public boolean isSortByXLinkRoleDefinition() {
        return m_sortByRoleType;
    }
    /**
     * @param value - true if enables XLinkRoles sorting by roletype definition.default is false
     */
    public void setSortByXLinkRoleDefinition(boolean value) {
        this.m_sortByRoleType = value;
    }

    /**
     * @return language for creating tree
     */
    public String getLanguage() {
        return m_lang;
    }

    /**
     * @param mLang language for creating tree
     */
    public void setLanguage(String mLang) {
        this.m_lang = mLang;
    }

    /**
     * @return true if useGNL is set true.false otherwise
     */
    public boolean isUseGNL() {
        return m_sortByGNL;
    }

    /**
     * @param useGNL - enables use of GNL classification sorting
     */
    public void setUseGNL(boolean useGNL) {
        this.m_sortByGNL = useGNL;
    }

    /**
     * A model whose link is the parent link and whose link information is whatever was passed in.
     * It is used here with null link information for lazily created parent nodes.
     */
    private static class LinkModelImpl extends com.belnonex.xml.xbrl.xwand.common.impl.LinkModelImpl {
        private LinkInformation linkInfo;
        private Link parent;
        /** creates ojbect that has parent link and linkInformation as it's members. 
         * @param parent - parent link
         * @param linkInfo - linkInformation
         */
        LinkModelImpl(Link parent, LinkInformation linkInfo) {
            super();
            this.parent = parent;
            this.linkInfo = linkInfo;
        }
        public Link getLink() {
            return parent;
        }
        public LinkInformation getLinkInformation() {
            return linkInfo;
        }
    }
}
