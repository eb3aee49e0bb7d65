/*
 * Imports parent-child relationship rows from CSV records into the relation links of one link type
 * in a taxonomy set. It keeps in-memory indexes of which link belongs to each element declaration,
 * and of which links are roots or members in each extended link role. initialize must run before
 * any record is imported: it walks the existing root link trees to fill the element index, then
 * walks each role's ordered trees to fill the per-role lists. For each record, importCSVRecord
 * resolves the parent and child declarations and makes the parent a new root when it has no link
 * yet. It then either moves a child that is currently a root of the role under the parent, or
 * attaches a new arc ordered after the parent's existing children. The three maps are shared by
 * all these steps and are emptied in finalize.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkListImpl;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.TERuntimeException;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class TECSVImporterRelationLink extends TECSVImporterLink {

    public static final String RBKEY_MESSAGE_SAME_LINK_EXIST = "MESSAGE_SAME_LINK_EXIST";

    static {
        // Runs once when the class is loaded, so the CSV resource bundle is registered before any
        // message is built from its keys.
        MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
    }

    /**
     * Maps each ElementDecl to the single RelationLink used for it; both the tree walk and
     * importing write here, and a later put for the same declaration replaces the earlier link.
     */
    private Map elementLinks = new HashMap();

    /**
     * Role string to a LinkListImpl of the links that are roots in that role; lists are created
     * lazily and hold no duplicates.
     */
    private Map rootLinksByRole = new HashMap();
    /**
     * Role string to a LinkListImpl of every link (roots included) registered in that role;
     * addRootLink relies on it to refuse making an existing member into a root.
     */
    private Map linksByRole = new HashMap();

    public void finalize() {
        // The superclass is finalized first, then the indexes are cleared so the link models they
        // reference are released.
        super.finalize();

        this.elementLinks.clear();

        this.linksByRole.clear();
        this.rootLinksByRole.clear();
    }

    public TECSVImporterRelationLink(short linkType, TaxonomySetModel taxSetModel,
            TaxonomyEditabilityModel editabilityModel, File elementDeclFile) {
        super(linkType, taxSetModel, editabilityModel, elementDeclFile);
    }

    /**
     * Subclasses supply the column layout, which includes the parent element's namespace and name
     * columns.
     */
    protected abstract TECSVColumnsRelationLink getTECSVColumnsRelationLink();

    protected ElementDecl getParentElementDecl(CSVRecord record) throws CSVToolException {
        TECSVColumnsRelationLink columns
                = getTECSVColumnsRelationLink();

        return getElementDecl(record,
                columns.getParentElementNamespace(), columns.getParentElementName());
    }

    public void initialize() {
        // Order matters: the element index is filled before the per-role lists, and both must be
        // complete before importCSVRecord looks links up.
        super.initialize();

        loadRootRelationLinks();
        loadRoleRootLinks();
    }

    /**
     * Fills elementLinks from every root tree of the link type regardless of role, sharing one
     * traversed set so a link reachable from several roots is visited once.
     */
    private void loadRootRelationLinks() {
        TaxonomySet taxSet = this.m_taxSetModel.getTaxonomySet();
        LinkList rootLinks = XWandUtils.getRootRelationLinks(taxSet,
                this.m_linkType);
        Set traversedSet = new HashSet();

        for (int i = 0, i_sz = rootLinks.size(); i < i_sz; ++i) {
            loadLinkTree((RelationLink) rootLinks.get(i), traversedSet);
        }
    }

    private void loadLinkTree(RelationLink linkModel, Set traversedSet) {
        // The traversed set stops cycles and repeated subtrees from being walked again.
        if (traversedSet.contains(linkModel)) {
            return;
        }
        traversedSet.add(linkModel);

        // only links anchored on an element declaration are registered
        Anchor anchor = linkModel.getAnchor();
        // Anchor type 1 is the case the cast below treats as an ElementDecl; any other anchor ends
        // the walk here, so its children are not visited either.
        if (anchor == null || anchor.getAnchorType() != 1) {
            return;
        }

        this.putRelationLink((ElementDecl) anchor, linkModel);

        LinkList children = linkModel.getChildren();
        for (int i = 0, i_sz = children.size(); i < i_sz; ++i) {
            loadLinkTree((RelationLink) children.get(i), traversedSet);
        }
    }

    /**
     * A fresh traversed set per role lets the same link be recorded under several roles, while
     * still visiting it only once within a role.
     */
    private void loadRoleRootLinks() {
        TaxonomySet taxSet = this.m_taxSetModel.getTaxonomySet();
        String[] roles = XWandUtils.getXLinkRoles(taxSet,
                this.m_linkType);

        for (int i = 0; i < roles.length; ++i) {
            String role = roles[i];

            Set traversedSet = new HashSet();
            LinkList rootLinksForRole = XWandUtils.getRootRelationLinks(taxSet,
                    this.m_linkType, role, null);
            for (int j = 0, j_sz = rootLinksForRole.size(); j < j_sz; ++j) {
                RelationLink linkModel = (RelationLink) rootLinksForRole.get(j);

                this.addRootLinkForRole(role, linkModel);
                loadRoleLinkTree(role, linkModel, traversedSet);
            }
        }
    }

    private void loadRoleLinkTree(String role, RelationLink linkModel, Set traversedSet) {
        if (traversedSet.contains(linkModel)) {
            return;
        }
        traversedSet.add(linkModel);

        this.addLinkForRole(role, linkModel);

        // Only children reached through ordering arcs of this role are followed, so each role's
        // list holds just the links reachable in that role.
        LinkList children = linkModel.getChildren(RelationLink.FILTER_ORDERING, role, null);
        for (int i = 0, i_sz = children.size(); i < i_sz; ++i) {
            loadRoleLinkTree(role, (RelationLink) children.get(i), traversedSet);
        }
    }

    public void importCSVRecord(CSVToolHandler handler, CSVRecord record) throws CSVToolException {
        try {
            // Exceptions thrown anywhere below are reported to the handler rather than propagated,
            // so one bad record does not stop the import of later ones.
            String role = getExtendedLinkRole(record);

            ElementDecl parent = this.getParentElementDecl(record);
            ElementDecl child = this.getElementDecl(record);

            RelationLink parentLink = this.getRelationLink(parent);
            RelationLink childLink = this.getRelationLink(child);


            if (parentLink == null) {
                // A parent with no link yet gets a newly created link registered as a root of the
                // role; a parent that already has a link is used as it stands, even if it is not a
                // root in this role.
                parentLink = this.getOrCreateRootLink(role, parent);
            }

            if (childLink != null && this.containsRootLinkForRole(role, childLink)) {

                // A child that is a root in this role is detached from its old place and hung
                // under the parent instead of gaining a second link.
                this.reparentLink(role, childLink, parentLink);

                return;
            }

            TaxonomySet taxSet = this.m_taxSetModel.getTaxonomySet();
            // Looked up again because getOrCreateRootLink may have just registered a link when the
            // parent and child are the same declaration.
            childLink = this.getRelationLink(child);
            if (childLink == null) {
                childLink = XWandUtils.createRelationLink(taxSet, this.m_linkType, child);
                this.putRelationLink(child, childLink);
            }

            LinkInformation linkInfo = LinkbaseUtils.createLinkInformation(role,
                    null,
                    parentLink, childLink,
                    this.m_editabilityModel.getTaxonomyEditability(),
                    null,
                    isDivLbByLang(), isDefLangToDefLb(),
                    this.getDefaultValueResolver());
            // The new arc goes after the parent's current ordered children in this role; with
            // three such children the order becomes 4.0.
            linkInfo.getArc().setOrder(
                    (double) (parentLink.getChildModels(RelationLink.FILTER_ORDERING,
                            role, null).size() + 1));

            this.importLinkInformation(handler, record, linkInfo);

            LinkInformation sameLinkInfo = null;

            // With override on, an existing arc equal to the new one is kept. The new
            // LinkInformation is dropped before it is attached to anything, and only an
            // informational message is sent.
            if (this.isOverrideEnabled()
                    && (sameLinkInfo = this.findSameLinkInformation(parentLink, childLink, linkInfo)) != null) {

                // existed LinkInformation with equivalent property values.

                String parentNamespace = parent.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                String parentName = parent.getName();
                String childNamespace = child.getOwnerXMLSchema().getTargetNamespaceOfIncludingSchema();
                String childName = child.getName();
                // Each element is named as {namespace}name; a child Cash in namespace ns appears
                // as {ns}Cash.
                handler.message(new CSVToolException(
                        MessageCreator.createMessage(
                        "RBKEY_MESSAGE_RELATION_LINK_UPDATED",
                        new Object[]{
                            new StringBuffer("{").append(parentNamespace).append("}").append(parentName).toString(),
                            new StringBuffer("{").append(childNamespace).append("}").append(childName).toString()
                        }
                )));
                return;
            }

            // The child is added to the parent only once; additional arcs between the same pair
            // become extra LinkInformation entries instead.
            if (!parentLink.getChildren().contains(childLink)) {
                parentLink.addChild(childLink);
            }

            // Existing arcs between this parent and child are handed to fixLinkInformation
            // together with the new one before it is registered.
            this.fixLinkInformation(
                    parentLink.getLinkInformationList(childLink),
                    linkInfo);

            XLinkDecl xLinkDecl = linkInfo.getArc().getOwnerXLinkDecl();
            // The arc is registered with its owning extended link only once, even when the same
            // LinkInformation is already listed there.
            if (!xLinkDecl.getLinkInformationList().contains(linkInfo)) {
                xLinkDecl.addLinkInformation(linkInfo);
            }

            parentLink.addLinkInformation(
                    childLink,
                    linkInfo);

            this.addLinkForRole(role, childLink);
        } catch (CSVToolException e) {
            // CSVToolExceptions go to the handler unchanged; any other failure, including the
            // TERuntimeException from addRootLink, is wrapped together with the record.
            handler.error(e);
        } catch (Exception e) {
            handler.error(new CSVToolException(e, record));
        }
    }

    private RelationLink getRelationLink(ElementDecl elementDecl) {
        return (RelationLink) this.elementLinks.get(elementDecl);
    }

    /**
     * Returns true only when the declaration had no link before; the new link replaces any old one
     * in either case.
     */
    private boolean putRelationLink(ElementDecl elementDecl, RelationLink linkModel) {
        return this.elementLinks.put(elementDecl, linkModel) == null;
    }

    private RelationLink getOrCreateRootLink(String role, ElementDecl rootElement) {
        RelationLink rootLink = null;

        TaxonomySet taxSet = this.m_taxSetModel.getTaxonomySet();
        if ((rootLink = this.getRelationLink(rootElement)) == null) {
            rootLink = XWandUtils.createRelationLink(taxSet, this.m_linkType, rootElement);
            this.putRelationLink(rootElement, rootLink);
        }

        // Returns null when the link is already a root of this role; in importCSVRecord the link
        // has just been created, so it is never a root there yet.
        return this.addRootLink(role, rootLink) ? rootLink : null;
    }

    private boolean addRootLink(String role, RelationLink linkModel) {
        if (this.containsRootLinkForRole(role, linkModel)) {
            return false;
        }

        // A link already reachable as a non-root in this role cannot also become one of its roots,
        // so this raises an error instead of returning false.
        if (this.containsLinkForRole(role, linkModel)) {
            throw new TERuntimeException(MessageCreator.createMessage("RBKEY_MESSAGE_ROOT_ALREADY_EXISTS"));
        }

        // The link is made a root in the taxonomy set first, then recorded in both per-role lists
        // so the indexes match the model.
        XWandUtils.addRootRelationLink(this.m_taxSetModel.getTaxonomySet(), linkModel);

        this.addLinkForRole(role, linkModel);
        this.addRootLinkForRole(role, linkModel);

        return true;
    }

    private boolean addRootLinkForRole(String role, RelationLink linkModel) {
        LinkListImpl roles = (LinkListImpl) this.rootLinksByRole.get(role);
        if (roles == null) {
            roles = new LinkListImpl();
            this.rootLinksByRole.put(role, roles);
        }

        if (!roles.contains(linkModel)) {
            roles.add(linkModel);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looking up a role with no list stores an empty one as a side effect, the same in the two
     * contains helpers and the other remove helper.
     */
    private boolean removeRootLinkForRole(String role, RelationLink linkModel) {
        LinkListImpl roles = (LinkListImpl) this.rootLinksByRole.get(role);
        if (roles == null) {
            roles = new LinkListImpl();
            this.rootLinksByRole.put(role, roles);
        }

        return roles.remove(linkModel);
    }

    private boolean containsRootLinkForRole(String role, RelationLink linkModel) {
        LinkListImpl roles = (LinkListImpl) this.rootLinksByRole.get(role);
        if (roles == null) {
            roles = new LinkListImpl();
            this.rootLinksByRole.put(role, roles);
        }

        return roles.contains(linkModel);
    }

    private boolean addLinkForRole(String role, RelationLink linkModel) {
        LinkListImpl roles = (LinkListImpl) this.linksByRole.get(role);
        if (roles == null) {
            roles = new LinkListImpl();
            this.linksByRole.put(role, roles);
        }

        if (!roles.contains(linkModel)) {
            roles.add(linkModel);
            return true;
        } else {
            return false;
        }
    }

    private boolean removeLinkForRole(String role, RelationLink linkModel) {
        LinkListImpl roles = (LinkListImpl) this.linksByRole.get(role);
        if (roles == null) {
            roles = new LinkListImpl();
            this.linksByRole.put(role, roles);
        }

        return roles.remove(linkModel);
    }

    private boolean containsLinkForRole(String role, RelationLink linkModel) {
        LinkListImpl roles = (LinkListImpl) this.linksByRole.get(role);
        if (roles == null) {
            roles = new LinkListImpl();
            this.linksByRole.put(role, roles);
        }

        return roles.contains(linkModel);
    }

    /**
     * Removes every ordering arc in this role from the child's current parents, and drops the
     * child from the taxonomy's roots if it was one. It then attaches the child under the new
     * parent with the same steps importCSVRecord uses, but without the override check.
     */
    private void reparentLink(String role, RelationLink childLink,
            RelationLink parentLink) {
        TaxonomySet taxSet = this.m_taxSetModel.getTaxonomySet();

        LinkList parentLinks = childLink.getParents(RelationLink.FILTER_ORDERING, role, null);
        for (int i = 0, i_sz = parentLinks.size(); i < i_sz; ++i) {
            RelationLink currentParent = (RelationLink) parentLinks.get(i);

            LinkInformationList linkInfoList =
                    currentParent.getLinkInformationList(childLink, role, null);
            // Walking from the last index keeps the remaining indexes valid in case the returned
            // list shrinks as entries are removed.
            for (int j = linkInfoList.size() - 1; j >= 0; --j) {
                LinkInformation linkInfo = linkInfoList.get(j);

                currentParent.removeLinkInformation(childLink, linkInfo);

                this.removeLinkForRole(role, childLink);
                linkInfo.getArc().getOwnerXLinkDecl().removeLinkInformation(linkInfo);
            }
            // The child is removed from a parent only when no arc of any role still joins them, so
            // arcs in other roles survive.
            if (currentParent.getLinkInformationList(childLink).size() == 0) {
                currentParent.removeChild(childLink);
            }
        }

        if (XWandUtils.removeRootRelationLink(taxSet, childLink)) {
            // The role entries are cleared only when the taxonomy actually held the child as a
            // root; the child is added back to the role list at the end.
            this.removeLinkForRole(role, childLink);
            this.removeRootLinkForRole(role, childLink);
        }

        LinkInformation linkInfo = LinkbaseUtils.createLinkInformation(role,
                null,
                parentLink, childLink,
                this.m_editabilityModel.getTaxonomyEditability(),
                null,
                isDivLbByLang(), isDefLangToDefLb(),
                this.getDefaultValueResolver());
        linkInfo.getArc().setOrder(
                (double) (parentLink.getChildModels(RelationLink.FILTER_ORDERING,
                        role, null).size() + 1));
        if (!parentLink.getChildren().contains(childLink)) {
            parentLink.addChild(childLink);
        }

        this.fixLinkInformation(
                parentLink.getLinkInformationList(childLink),
                linkInfo);

        XLinkDecl xLinkDecl = linkInfo.getArc().getOwnerXLinkDecl();
        if (!xLinkDecl.getLinkInformationList().contains(linkInfo)) {
            xLinkDecl.addLinkInformation(linkInfo);
        }

        parentLink.addLinkInformation(childLink, linkInfo);

        this.addLinkForRole(role, childLink);
    }

    /**
     * Returns the first arc from the parent to any child sharing the new child's anchor that
     * isSame reports equal to linkInfo, or null when there is none.
     */
    private LinkInformation findSameLinkInformation(
            RelationLink parentLink, RelationLink childLink, LinkInformation linkInfo) {

        LinkList childLinks = parentLink.getChildren();
        int size0 = childLinks.size();
        for (int i = 0; i < size0; ++i) {
            RelationLink currentChildLink = (RelationLink) childLinks.get(i);

            if (!this.sharesAnchor(childLink, currentChildLink)) {
                continue;
            }

            LinkInformationList linkInfoList = parentLink.getLinkInformationList(currentChildLink);
            int size1 = linkInfoList.size();
            for (int j = 0; j < size1; ++j) {
                LinkInformation currentLinkInfo = linkInfoList.get(j);

                if (this.isSame(linkInfo, currentLinkInfo)) {
                    return currentLinkInfo;
                }
            }
        }

        return null;
    }

    /**
     * Two links count as sharing an anchor when they are the same object or have the identical
     * anchor object; two null anchors also match.
     */
    private boolean sharesAnchor(RelationLink link1, RelationLink link2) {
        if (link1 == link2) {
            return true;
        }

        Anchor anchor1 = link1.getAnchor();
        Anchor anchor2 = link2.getAnchor();

        return anchor1 == anchor2;
    }

}
