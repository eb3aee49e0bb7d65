package com.belnonex.xml.xbrl.validation.gfm.impl;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

    public class GFMValidatorImpl implements GFMValidator  {

        private List extensionDefinitionLinkbaseList = null;
        private RelationLinkFilter relResolvingFilter;
        private RelationLinkFilter relResolvingOrderingFilter;
        
        // インスタンスで使用されている要素宣言の集合を取得する
        private Set getElementDeclsUsedInInstance(Instance instance) {
            // HashSet keeps one entry per element declaration, however many facts use it.
            final HashSet result = new HashSet();
            instance.getDescendantsAndSelf(new InstanceElementFilter(){
                public boolean accept(InstanceElement elem) {
                    if (elem instanceof UserElement) {
                        result.add( ((UserElement)elem).getElementDecl() );
                    }
                    // Returning false keeps every element out of the traversal's own result. Only
                    // the side effect on result matters.
                    return false;
                }
            });
            return result;
        }

        /**
         * リレーションシップリンク上のリレーションのすべての要素宣言の集合を取得する.
         * 
         * @param tset TaxonomySet
         * @param linkType short
         * @param role String
         * @param arcrole String
         * @param result Set
         * @param filter Set
         * @return 循環が検出されればtrue、それ以外はfalse。
         */
        private boolean getElementDeclsInRelationLink(TaxonomySet tset, short linkType, String role, String arcrole
                                                   , Set result, Set filter) {
            LinkList roots = tset.getRootRelationLinks(linkType);
            Stack stack = new Stack();
            boolean retv = false;
            for (int i=0, l=roots.size(); i<l; i++) {
                RelationLink root = (RelationLink)roots.get(i);
                LinkModelList links = root.getChildModels(relResolvingFilter, role, arcrole);
                for (int j=0, m=links.size(); j<m; j++) {
                    // The stack holds the anchors on the current path. It is cleared for each
                    // top-level arc, so every walk starts with an empty path.
                    stack.clear();
                    // "|=" keeps walking the remaining trees after a cycle is found, so result
                    // still collects every reachable declaration.
                    retv |= getElementDeclsInRelationLinkSub((RelationLinkModel)links.get(j), role, arcrole, result, filter, stack);
                }
            }
            return retv;
        }

        /**
         * getElementDeclsInRelationLinkのサブルーチン.
         * 
         * @param linkmodel RelationLinkModel
         * @param role String
         * @param arcrole String
         * @param result Set
         * @param filter Set
         * @param stack Stack
         * @return 循環が検出されればtrue、それ以外はfalse。
         */
        private boolean getElementDeclsInRelationLinkSub(RelationLinkModel linkmodel, String role, String arcrole
                                                       , Set result, Set filter, Stack stack) {
            // Returns true when the anchor is already on the current path, which means the walk
            // has come back around to it. Recursion stops there, so a cycle cannot loop forever.
            // Only the current path counts, so a node reached by two separate branches is visited
            // twice and is not flagged.
            if (stack.contains(linkmodel.getChildRelationLink().getAnchor())) return true;
            stack.push(linkmodel.getChildRelationLink().getAnchor());
            ElementDecl child = (ElementDecl) linkmodel.getChildRelationLink().getAnchor();
            ElementDecl parent = (ElementDecl) linkmodel.getParentRelationLink().getAnchor();
            // With a filter, a parent-child pair is added only when both ends are in the filter. A
            // null filter adds every pair.
            if (filter != null) {
                if (filter.contains(parent) && filter.contains(child)) {
                    result.add(parent);
                    result.add(child);
                }
            } else {
                result.add(parent);
                result.add(child);
            }
            LinkModelList links = linkmodel.getChildRelationLink().getChildModels(this.relResolvingFilter, role, arcrole);
            boolean retv = false;
            for (int i=0, l=links.size(); i<l; i++) {
                retv |= getElementDeclsInRelationLinkSub((RelationLinkModel)links.get(i), role, arcrole, result, filter, stack);
            }
            // The pop matches the push above, so sibling arcs see the path without this node.
            stack.pop();
            return retv;
        }

        
        // 2.6.4 A duplicate calculation arc between two concepts is not allowed,
        //       i.e. only one calculation arc from a parent concept to another concept is allowed.
        private boolean checkGM_2_6_4(Instance instance) {
            // Rows are sorted by parent and then child, so all roles of one parent-child pair
            // arrive as one consecutive run, and the loop depends on that order. "distinct"
            // collapses repeated arcs within one role. A run longer than one therefore means the
            // pair is linked in more than one role.
            XBRLResultSet rset = executeQuery(
                "select distinct xlinkrole, parentelement, element from calculation" +
                " where parentelement in (select element from fact)" +
                " order by parentelement, element");
            boolean checkResult = true;
            if (rset == null) return checkResult;
            List arroles = new ArrayList(5);
            ElementDecl parent, pParent = null;
            ElementDecl child, pChild = null;
            String arcrole;
            while (rset.next()) {
                parent = (ElementDecl) rset.getObject("parentelement");
                child = (ElementDecl) rset.getObject("element");
                arcrole = rset.getString("xlinkrole");
                // Parent and child are compared by reference, so a new run starts whenever the
                // result set returns a different ElementDecl object.
                if ((pParent == parent) && (pChild == child)) {
                    arroles.add(arcrole);
                } else {
                    // This closes the previous run. On the first row pParent is null and the list
                    // is empty, so nothing is reported.
                    if (arroles.size() > 1) {
                        checkResult = false;
                        reportError_2_6_4(arroles, pParent, pChild);
                    }
                    pParent = parent;
                    pChild  = child;
                    arroles.clear();
                    arroles.add(arcrole);
                }
            }
            // The last run has no following row to close it, so it is checked here, after the
            // loop.
            if (arroles.size() > 1) {
                checkResult = false;
                reportError_2_6_4(arroles, pParent, pChild);
            }
            return checkResult;
        }
        private void reportError_2_6_4(List arroles, ElementDecl parent, ElementDecl child) {
            // A slot stays null when no summation-item arc from parent to child is found in that
            // role. The array is passed to reportError as it is.
            RelationLinkModel relLinkModels[] = new RelationLinkModel[arroles.size()];
            StringBuffer roles = new StringBuffer();
            for (int i=0, l=arroles.size(); i<l; i++) {
                String arrole = (String) arroles.get(i);
                if (i > 0) roles.append(", ");
                roles.append("'"); roles.append(arrole); roles.append("'");
                LinkModelList relLinkModels0 = parent.getChildRelationLinkModels(
                    (short) 2,
                    relResolvingOrderingFilter,
                    arrole,
                    "http://www.xbrl.org/2003/arcrole/summation-item");
                for (int j=0, m=relLinkModels0.size(); j<m; j++) {
                    RelationLinkModel relLinkModel0 = (RelationLinkModel)relLinkModels0.get(j);
                    if (relLinkModel0.getChildRelationLink().getAnchor() == child) {
                        relLinkModels[i] = relLinkModel0;
                        break;
                    }
                }
            }
            String msg = MessageCreator.createMessage("gfm.err2_6_4",
                new String[]{roles.toString(), getElementDeclQName(parent), getElementDeclQName(child)});
            reportError( "2.6.4", msg, relLinkModels, 1 );
        } 
        // 2.6.4 End 
        
        
        private DimensionalInstance dimInstance = null;
        private List dimWarningList = new ArrayList();
        // 1.8.2 An axis defined in the extension taxonomy (as the source of a
        //       dimension-domain or dimension-default arc there) may have at most
        //       one dimension-default.
        private boolean checkGM_1_8_2(Instance instance) {
            XBRLResultSet rset = executeQuery(
                "select parentelement from definition" +
                " where arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default'");
            if (rset == null) return true;
            boolean checkResult = true;
            // duplicated stops further reports for an axis that has already failed, and axisSet
            // holds the axes seen with at least one default. For example, an axis with three
            // default arcs reports once: the second row reports and the third is skipped.
            Set duplicated = new HashSet();
            Set axisSet    = new HashSet();
            while (rset.next()) {
                ElementDecl axis = (ElementDecl) rset.getObject("parentelement");
                if (duplicated.contains(axis)) continue;
                // Only axes that have a dimension-domain or dimension-default arc in an extension
                // definition linkbase are counted. Other axes are never reported.
                if (isAxisDefinedInExtendedTaxonomy(axis)) {
                    if (axisSet.contains(axis)) {
                        duplicated.add(axis);
                        checkResult = false;
                        String msg = MessageCreator.createMessage(
                            "gfm.err1_8_2_multidefault", new String[]{getElementDeclQName(axis)});
                        reportError("1.8.2", msg, new Object[]{axis}, 1 );
                    }
                    axisSet.add(axis);
                }
            }
            return checkResult;
        }
        private boolean isAxisDefinedInExtendedTaxonomy(ElementDecl axis) {
            boolean retv = false;
            LinkModelList domainRoots = axis.getChildRelationLinkModels((short) 3,
                    this.relResolvingFilter,null,"http://xbrl.org/int/dim/arcrole/dimension-domain");
            for (int i=0, l=domainRoots.size(); i<l; i++) {
                LinkModel model = domainRoots.get(i);
                XBRLDocument doc = model.getLinkInformation().getOwnerDocument();
                // Extension membership is decided by the owning document of the arc, so
                // extensionDefinitionLinkbaseList must be filled before any check runs.
                if (extensionDefinitionLinkbaseList.contains(doc)) {
                    retv = true;
                    break;
                }
            }
            // Dimension-default arcs are tried only when no extension dimension-domain arc was
            // found.
            if (!retv) {
                domainRoots = axis.getChildRelationLinkModels((short) 3,
                    this.relResolvingFilter,null,"http://xbrl.org/int/dim/arcrole/dimension-default");
                for (int i=0, l=domainRoots.size(); i<l; i++) {
                    LinkModel model = domainRoots.get(i);
                    XBRLDocument doc = model.getLinkInformation().getOwnerDocument();
                    if (extensionDefinitionLinkbaseList.contains(doc)) {
                        retv = true;
                        break;
                    }
                }
            }
            return retv;
        } 
        // 1.8.2 End 
        

        // 1.8.3 In the extension taxonomy, the target of a dimension-domain or
        //       dimension-default arc must be of type nonnum:domainItemType.
        private boolean checkGM_1_8_3(Instance instance) { 
            XBRLResultSet rset = executeQuery(
                "select linkbasesystemid, xlinkrole, parentelement, element, arcrole from definition" +
                " where (arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-domain' or" +
                                " arcrole = 'http://xbrl.org/int/dim/arcrole/dimension-default') " +
                " and (elementtypeuri != \\http://www.xbrl.org/dtr/type/non-numeric\\ or elementtypename != 'domainItemType')");
            if (rset == null) return true;
            boolean checkResult = true;
            while (rset.next()) {
                // Any matching row makes the result false. Only rows whose linkbase is in the
                // extension list are reported.
                checkResult = false;
                XBRLDocument doc = (XBRLDocument) rset.getObject("linkbasesystemid");
                if (!extensionDefinitionLinkbaseList.contains(doc)) continue;
                ElementDecl element = (ElementDecl) rset.getObject("element");
                String xlinkrole    = rset.getString("xlinkrole");
                String arcrole      = rset.getString("arcrole");
                // The "arcrole" column is read twice: once as a string for the message and once as
                // the Arc that locates the link model.
                LinkModel relLinkModel0 = getLinkModelFromArc( (Arc)rset.getObject("arcrole") );
                String msg = MessageCreator.createMessage("gfm.err1_8_3",
                             new String[]{xlinkrole, arcrole, getElementDeclQName(element)});
                reportError("1.8.3", msg, new Object[]{relLinkModel0}, 1 );
            }
            return checkResult;
        } 
        // 1.8.3 End 


        // 1.8.4 A domain member must not appear more than once in the hierarchy
        //       below a dimension-domain relationship.
        private boolean checkGM_1_8_4(Instance instance) { 
            // Without a dimensional instance there is nothing to check, and the rule passes.
            if (dimInstance == null) return true;
            boolean checkResult = true;
            DimensionItemList ditems = dimInstance.getDimensionalTaxonomy().getDimensionItemSet().getExplicitDimensionItems();
            Set memberInHierarchy = new HashSet();
            for (int i=0, l=ditems.size(); i<l; i++) {
                DimensionDomainRelationshipList drels = ((ExplicitDimensionItem)ditems.get(i)).getDimensionDomainRelationships();
                for (int j=0, m = drels.size(); j<m; j++) {
                    DomainMember dmember = drels.get(j).getDomainMember();
                    boolean checkResult0 = checkGM_1_8_4_sub(dmember, memberInHierarchy);
                    if (!checkResult0) {
                        String msg = MessageCreator.createMessage(
                            "gfm.err1_8_4", new String[]{ dmember.getXLinkRole() });
                        reportError("1.8.4", msg, new Object[]{ dmember.getXLinkRole() }, 1 );
                    }
                    checkResult &= checkResult0;
                    // The set is cleared for each dimension-domain relationship. The same member
                    // may appear under two different relationships, and only a repeat within one
                    // hierarchy fails.
                    memberInHierarchy.clear();
                }
            }
            return checkResult;
        } 
        private boolean checkGM_1_8_4_sub(DomainMember dmember, Set memberInHierarchies) {
            ElementDecl elemDecl = dmember.getElementDecl();
            // A repeated member returns false right away, and its children are not walked again.
            if (memberInHierarchies.contains(elemDecl)) 
                return false;
            memberInHierarchies.add(elemDecl);
            DomainMemberList children = dmember.getChildren();
            boolean retv = true;
            for (int i=0, l=children.size(); i<l; i++) {
                // "&=" does not short-circuit, so every child is visited even after a failure and
                // the whole hierarchy is entered into the set.
                retv &= checkGM_1_8_4_sub(children.get(i), memberInHierarchies);
            }
            return retv;
        }
        // 1.8.4 End 
        

        // 1.8.5 A primary item may have only one "all" arc in the same extended link role.
        private boolean checkGM_1_8_5(Instance instance) { 
            // "except all" subtracts one copy of each distinct (role, parent) pair, so only the
            // extra rows remain. For example, a primary item with three "all" arcs in one role
            // yields two rows.
            XBRLResultSet rset = executeQuery(
                "select xlinkrole, parentelement from definition" +
                " where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
                "except all" +
                " select distinct xlinkrole, parentelement from definition" +
                " where arcrole = 'http://xbrl.org/int/dim/arcrole/all'" +
                "order by xlinkrole, parentelement");
            if (rset == null) return true;
            boolean checkResult = true;
            Set dup = new HashSet();
            while (rset.next()) {
                checkResult = false;
                String xlinkrole    = rset.getString("xlinkrole");
                ElementDecl parent  = (ElementDecl) rset.getObject("parentelement");
                // The key joins the role with the declaration's identity hash. The two extra rows
                // in the example above therefore produce a single report.
                String key = xlinkrole + " " + System.identityHashCode(parent);
                if (dup.contains(key)) continue;
                dup.add(key);
                String msg = MessageCreator.createMessage("gfm.err1_8_5"
                    , new String[] { xlinkrole, getElementDeclQName(parent) });
                reportError("1.8.5", msg, new Object[]{ xlinkrole, parent }, 1 );
            }
            return checkResult;
        } 
        // 1.8.5 End 

        // 1.8.6 A "notAll" arc must have xbrldt:closed set to "false".
        private boolean checkGM_1_8_6(Instance instance) { 
            XBRLResultSet rset = executeQuery(
                "select arcrole from definition" +
                " where arcrole = 'http://xbrl.org/int/dim/arcrole/notAll'");
            if (rset == null) return true;
            boolean checkResult = true;
            while (rset.next()) {
                Arc arc = (Arc) rset.getObject("arcrole");
                RelationLinkModel relLinkModel0 = (RelationLinkModel) getLinkModelFromArc(arc);
                String attr = arc.getUserAttrs().getValue(
                    "http://xbrl.org/2005/xbrldt", "closed");
                // Only the literal value "false" lets the arc pass. Any other value fails it.
                if ("false".equals(attr)) continue;
                checkResult = false;
                String xlinkrole    = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parent  = (ElementDecl) relLinkModel0.getParentRelationLink().getAnchor();
                ElementDecl child   = (ElementDecl) relLinkModel0.getChildRelationLink().getAnchor();
                String msg = MessageCreator.createMessage("gfm.err1_8_6",
                    new String[] { xlinkrole, getElementDeclQName(parent), getElementDeclQName(child) });
                reportError("1.8.6", msg, new Object[]{ relLinkModel0 }, 1 );
            }
            return checkResult;
        } 
        // 1.8.6 End 
        
        
        // 1.8.7 Every axis of a "notAll" hypercube in a primary item tree must also
        //       be an axis of an "all" hypercube in that tree.
        private boolean checkGM_1_8_7(Instance instance) {
            // Without a dimensional instance the rule passes.
            if (dimInstance == null) return true;
            List axisList = new ArrayList();
            List axisList0 = new ArrayList();
            boolean checkResult = true;
            for (String xlinkrole: XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
                PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(xlinkrole);
                for (int i=0, l0=primaryItems.size(); i<l0; i++) {
                    // Both lists are cleared for each root primary item, so every tree is judged
                    // on its own.
                    axisList.clear(); axisList0.clear();
                    PrimaryItem primaryItem = primaryItems.get(i);
                    getAxisList(primaryItem, axisList0, axisList);
                    // What remains are "notAll" axes with no "all" counterpart anywhere in the
                    // tree. For example, if "all" covers A and B and "notAll" covers B and C, then
                    // C is reported.
                    axisList.removeAll(axisList0);
                    if (!axisList.isEmpty()) {
                        for (int j=0, l=axisList.size(); j<l; j++) {
                            ElementDecl elemDecl = (ElementDecl) axisList.get(j);
                            String msg = MessageCreator.createMessage("gfm.err1_8_7"
                                , new String[] { xlinkrole, getElementDeclQName(elemDecl) });
                            reportError("1.8.7", msg, new Object[]{ xlinkrole, elemDecl }, 1 );
                        }
                        checkResult = false;
                    }
                }
            }
            return checkResult;
        }
        private void getAxisList(PrimaryItem primaryItem, List allAxis, List notAllAxis) {
            HasHypercubeRelationshipList hasHypercubes = primaryItem.getHasHypercubeRelationships();
            if (hasHypercubes.size() > 0) {
                for (int j=0, l=hasHypercubes.size(); j<l; j++) {
                    HasHypercubeRelationship hhr = hasHypercubes.get(j);
                    // Axes go to separate lists for "all" and "notAll", with duplicates skipped.
                    // The recursion below collects axes from the entire subtree under the root
                    // item.
                    List axes = (hhr.getType() == HasHypercubeRelationshipType.ALL) ? allAxis : notAllAxis;
                    HypercubeDimensionRelationshipList hdrels = hhr.getHypercube().getHypercubeDimensionRelationships();
                    for (int k=0, m=hdrels.size(); k<m; k++) {
                        ElementDecl elem = hdrels.get(k).getDimensionItem().getElementDecl();
                        if (!axes.contains(elem)) axes.add(elem);
                    }
                }
            }
            PrimaryItemList children = primaryItem.getChildPrimaryItems();
            for (int i=0, l=children.size(); i<l; i++) {
                getAxisList(children.get(i), allAxis, notAllAxis);
            }
        }
        // 1.8.7 End 
        
        
        // 1.8.8 A hypercube targeted by a "notAll" arc must not also be targeted
        //       by an "all" arc in the same extended link role.
        private boolean checkGM_1_8_8(Instance instance) { 
            boolean checkResult = true;
            for (String xlinkrole: XWandUtils.getXLinkRoles(instance.getTaxonomySet(), (short) 3)) {
                LinkList rootsNotAll = instance.getTaxonomySet().getRootRelationLinks((short) 3, xlinkrole,
                    "http://xbrl.org/int/dim/arcrole/notAll");
                for (int ii=0, l0=rootsNotAll.size(); ii<l0; ii++) {
                    RelationLink notAllLink = (RelationLink) rootsNotAll.get(ii);
                    LinkModelList notAllLinkModels = notAllLink.getChildModels(relResolvingOrderingFilter, xlinkrole, "http://xbrl.org/int/dim/arcrole/notAll");
                    for (int j=0, m0=notAllLinkModels.size(); j<m0; j++) {
                        RelationLinkModel notAllLinkModel = (RelationLinkModel) notAllLinkModels.get(j);
                        RelationLink notAllNodeLink = notAllLinkModel.getChildRelationLink();
                        // A hypercube reached by "notAll" in this role that also has an incoming
                        // "all" arc in the same role is reported once for each "notAll" arc.
                        LinkModelList allLinkModels = notAllNodeLink.getParentModels(relResolvingOrderingFilter, xlinkrole, "http://xbrl.org/int/dim/arcrole/all");
                        if (allLinkModels.size() > 0) {
                            ElementDecl elemDecl = (ElementDecl) notAllNodeLink.getAnchor();
                            checkResult = false;
                            String msg = MessageCreator.createMessage("gfm.err1_8_8"
                                , new String[] { xlinkrole, getElementDeclQName(elemDecl) });
                            reportError("1.8.8", msg, new Object[]{ xlinkrole, elemDecl }, 1 );
                        }
                    }
                }
            }
            return checkResult;
        } 
        // 1.8.8 End 


        // 1.8.9 Reports the xbrldt:targetRole inconsistencies collected as
        //       dimension warnings.
        private boolean checkGM_1_8_9(Instance instance) { 
            // A null or empty warning list means the check passes.
            if (dimWarningList == null || dimWarningList.size() == 0) return true;
            int size = dimWarningList.size();
            for (int i=0; i<size; i++) {
                XBRLDimensionException ex = (XBRLDimensionException) dimWarningList.get(i);
                // The source objects are read by position as target role, arcrole, from and to.
                // The code that creates the warnings must keep this order.
                String targetRole   = (String) ex.getSourceObjects()[0];
                String arcrole      = (String) ex.getSourceObjects()[1];
                ElementDecl from    = (ElementDecl) ex.getSourceObjects()[2];
                ElementDecl to      = (ElementDecl) ex.getSourceObjects()[3];
                // Searches the arcs from "from" that carry this arcrole for one whose
                // xbrldt:targetRole matches. The last match wins. When nothing matches, the error
                // is reported without a location.
                LinkModelList models = from.getChildRelationLinkModels((short) 3,
                    this.relResolvingFilter, arcrole, null);
                LinkModel targetModel = null;
                for (int j=0, l=models.size(); j<l; j++) {
                    LinkModel linkModel = (LinkModel) models.get(j);
                    UserAttrList userAttrs = linkModel.getLinkInformation().getArc().getUserAttrs();
                    if (userAttrs != null) {
                        String targetRole00 = targetRole;
                        if (targetRole00.equals(userAttrs.getValue("http://xbrl.org/2005/xbrldt", "targetRole"))) {
                            targetModel = linkModel;
                        }
                    }
                }
                String msg = MessageCreator.createMessage("gfm.err1_8_9",
                    new String[]{targetRole, arcrole, 
                        getElementDeclQName(from), getElementDeclQName(to)} );
                reportError("1.8.9", msg, targetModel == null ? null : new Object[]{ targetModel }, 1);
            }
            // Reaching this line means at least one warning was reported, so the check always
            // fails here.
            return false;
        } 
        // 1.8.9 End 


        // 1.8.10 Two arcs can allocate the same order value on the same cluster node only
        //        if different arc roles are used between those two arcs.
        private boolean checkGM_1_8_10(Instance instance) { 
            boolean checkResult = true;
            // "except all" removes one copy of each distinct (role, parent, order, arcrole) group
            // and leaves only the extra rows. For example, four arcs that share one order value
            // and one arcrole give three rows. The "linkorder" column is read back as the Arc
            // itself.
            XBRLResultSet rset = executeQuery(
                "select xlinkrole, parentelement, linkorder, arcrole from definition" +
                " except all" +
                " select distinct xlinkrole, parentelement, linkorder, arcrole from definition");
            if (rset == null) return true;
            Set pool = new HashSet();
            while (rset.next()) {
                checkResult = false;
                Arc arc = (Arc) rset.getObject("linkorder");
                RelationLinkModel relLinkModel0 = (RelationLinkModel) getLinkModelFromArc(arc);
                String xlinkrole    = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parent  = (ElementDecl) relLinkModel0   .getParentRelationLink().getAnchor();
                double linkOrder    = arc.getOrder();
                XBRLResultSet rset0 = executeQueryWithWhere(
                    "select linkorder from definition", rset);
                List relLinkModels00 = new ArrayList();
                boolean dupError = false;
                while (rset0.next()) {
                    LinkModel relLinkModel1 = getLinkModelFromArc(
                        (Arc)rset0.getObject("linkorder"));
                    relLinkModels00.add(relLinkModel1);
                    // A model already in pool means an earlier row has already reported this
                    // group, so this row is skipped. Across all rows, pool grows and is never
                    // cleared.
                    if (pool.contains(relLinkModel1)) {
                        dupError = true;
                        break;
                    }
                    pool.add(relLinkModel1);
                }
                if (dupError) continue;
                String msg = MessageCreator.createMessage("gfm.err1_8_10",
                    new String[]{xlinkrole, getElementDeclQName(parent), String.valueOf(linkOrder)} );
                reportError("1.8.10", msg, relLinkModels00.toArray(), 1);
            }
            return checkResult;
        } 
        // 1.8.10 End 


        // 1.8.11 The xbrldt:usable attribute is only allowed in dimension-domain and
        //        domain-member arcs. 
        private boolean checkGM_1_8_11(Instance instance) { 
            boolean checkResult = true;
            XBRLResultSet rset = executeQuery(
                "select arcrole from definition" +
                " where arcrole != 'http://xbrl.org/int/dim/arcrole/dimension-domain' and" +
                     " arcrole != 'http://xbrl.org/int/dim/arcrole/domain-member'");
            if (rset == null) return true;
            while (rset.next()) {
                Arc arc = (Arc) rset.getObject("arcrole");
                // Only an explicit usable="false" on an arc with another arcrole fails. If the
                // attribute is "true" or has any other value, the arc passes.
                boolean notUsable = "false".equals(arc.getUserAttrs().getValue("http://xbrl.org/2005/xbrldt", "usable"));
                if (!notUsable) continue;
                checkResult = false;
                RelationLinkModel relLinkModel0 = (RelationLinkModel) getLinkModelFromArc(arc);
                String xlinkrole    = arc.getOwnerXLinkDecl().getRole();
                ElementDecl parent  = (ElementDecl) relLinkModel0   .getParentRelationLink().getAnchor();
                ElementDecl child   = (ElementDecl) relLinkModel0.getChildRelationLink().getAnchor();
                String msg = MessageCreator.createMessage("gfm.err1_8_11",
                    new String[] { xlinkrole, getElementDeclQName(parent), getElementDeclQName(child) });
                reportError("1.8.11", msg, new Object[]{ relLinkModel0 }, 1 );
            }
            return checkResult;
        } 
        // 1.8.11 End 

    }
