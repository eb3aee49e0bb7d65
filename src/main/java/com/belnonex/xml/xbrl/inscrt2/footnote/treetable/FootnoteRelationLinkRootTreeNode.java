/*
 * Builds the root of a footnote link tree from an instance. rebuild reads the arcrole, the
 * system-id selection and the XLink-declaration selection from the tree view, and joins them into
 * one relation link filter. It then walks the instance's root footnote links to fill a
 * RelationLinkMap with the root links and models for each role. The map is held in a field only
 * while rebuildImpl runs: beforeRebuild copies the field's current value into a role node, and
 * afterRebuild resets that node's copy to null. The walk shares a visited set and two
 * role-to-link-set maps across all roots, so a link that was registered as a root is dropped once
 * it is found as a child in that role, unless the cycle check keeps it.
 */
package com.belnonex.xml.xbrl.inscrt2.footnote.treetable;

import com.belnonex.xml.xbrl.inscrt2.footnote.FootnoteRelationLinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkbaseFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.XLinkDeclFilter;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.LinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRoleTreeNode;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.RelationLinkRootTreeNode;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.filter.UnionFilter;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkMapImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class FootnoteRelationLinkRootTreeNode extends RelationLinkRootTreeNode
{

    public FootnoteRelationLinkRootTreeNode(String linkRole, LinkOperator linkoperator, LinkTreeView llinktreeview)
    {
        super(linkRole, linkoperator, llinktreeview);
        // Both filters are created once and refilled on each rebuild that has a selection.
        sysIdFilter = new LinkbaseFilter();
        xLinkDeclFilter = new XLinkDeclFilter();
        roleToRootListMap = null;
    }

    public short getLinkDataType()
    {
        return 6;
    }

    /**
     * Factory override, so the role children under this root are footnote role nodes.
     */
    public LinkRoleTreeNode createLinkRoleTreeNode(String linkRole, LinkOperator linkoperator, LinkTreeView llinktreeview)
    {
        return new FootnoteRelationLinkRoleTreeNode(linkRole, linkoperator, llinktreeview);
    }

    /**
     * Clears the role node's map reference once that node is rebuilt, so it does not keep the map
     * after the rebuild.
     */
    protected void afterRebuild(LinkRoleTreeNode llinkroletreenode)
    {
        super.afterRebuild(llinkroletreenode);
        ((RelationLinkRoleTreeNode)llinkroletreenode).setRoleToRootListMap(null);
    }

    protected void beforeRebuild(LinkRoleTreeNode llinkroletreenode)
    {
        super.beforeRebuild(llinkroletreenode);
        ((RelationLinkRoleTreeNode)llinkroletreenode).setRoleToRootListMap(roleToRootListMap);
    }

    public void rebuild(boolean flag)
    {
        // With no instance there is nothing to walk, so the tree is left as it was.
        if(((FootnoteRelationLinkOperator)m_linkOperator).getInstance() == null)
            return;
        String arcrole = m_linkTreeView.getArcrole();
        Set set = getLinkTreeView().getSystemIds();
        Set set1 = getLinkTreeView().getXLinkDeclNames();
        // The base filter resolves and hides prohibited links when the view asks for that;
        // otherwise links pass as they are. The optional filters are combined with it through
        // UnionFilter.
        RelationLinkFilter relationlinkfilter = (getLinkTreeView().isHideProhibitedLinks() ? RelationLink.FILTER_RESOLVING : RelationLink.FILTER_DO_NOTHING);
        // A null set means no selection, so this filter is not added and the ids it held from
        // earlier are never consulted.
        if(set != null)
        {
            sysIdFilter.setSysIds(set);
            relationlinkfilter = new UnionFilter(relationlinkfilter, sysIdFilter);
        }
        if(set1 != null)
        {
            xLinkDeclFilter.setXLinkDeclNames(set1);
            relationlinkfilter = new UnionFilter(relationlinkfilter, xLinkDeclFilter);
        }
        try
        {
            RelationLinkMap relationlinkmap = buildRelationLinkMap(((FootnoteRelationLinkOperator)m_linkOperator).getInstance(), relationlinkfilter, arcrole);
            roleToRootListMap = relationlinkmap;
            rebuildImpl(flag);
        }
        finally
        {
            roleToRootListMap = null;
        }
    }

    private RelationLinkMap buildRelationLinkMap(Instance instance, RelationLinkFilter relationlinkfilter, String arcrole)
    {
        LinkList linklist = instance.getRootFootnoteRelationLinks();
        if(relationlinkfilter == null)
            relationlinkfilter = RelationLink.FILTER_DO_NOTHING;
        RelationLinkMapImpl relationlinkmapimpl = new RelationLinkMapImpl();
        if(linklist.size() > 0)
        {
            // hashmap holds, for each role, the links registered as roots. hashmap1 holds, for
            // each role, the links seen as a child in that role. hashset holds the visited links
            // and is shared by every root, so a link reachable from two roots is walked only once.
            HashMap hashmap = new HashMap();
            HashMap hashmap1 = new HashMap();
            HashSet hashset = new HashSet();
            int i = linklist.size();
            for(int j = 0; j < i; j++)
            {
                RelationLink relationlink = (RelationLink)linklist.get(j);
                // Each top-level link starts with an empty inherited role-to-root map.
                collectRootLinks(new HashMap(), relationlink, relationlinkfilter, arcrole, relationlinkmapimpl, hashmap, hashmap1, hashset);
            }

        }
        return relationlinkmapimpl;
    }

    /**
     * map is this branch's inherited role-to-root link, map1 is the roots for each role, map2 is
     * the children for each role, and set is the visited links. Results go into
     * relationlinkmapimpl as roots and models.
     */
    private void collectRootLinks(Map map, RelationLink relationlink, RelationLinkFilter relationlinkfilter, String arcrole, RelationLinkMapImpl relationlinkmapimpl, Map map1, Map map2, Set set)
    {
        // The visited check also ends recursion through cyclic child links.
        if(set.contains(relationlink))
            return;
        set.add(relationlink);
        // A null role takes the child models of every role under the arcrole; the role is then
        // read from each model's owning XLink declaration.
        LinkModelList linkmodellist = relationlink.getChildModels(relationlinkfilter, null, arcrole);
        HashMap hashmap = new HashMap();
        int i = linkmodellist.size();
        for(int j = 0; j < i; j++)
        {
            RelationLinkModel relationlinkmodel = (RelationLinkModel)linkmodellist.get(j);
            RelationLink relationlink1 = relationlinkmodel.getChildRelationLink();
            String role = relationlinkmodel.getLinkInformation().getOwnerXLinkDecl().getRole();
            RelationLink relationlink2 = (RelationLink)map.get(role);
            // A link becomes a root for a role only when it was not yet seen as a child in that
            // role and is not already a root in it.
            if(!containsRoleLink(map2, role, relationlink) && !containsRoleLink(map1, role, relationlink))
            {
                addRootLink(relationlinkmapimpl, role, relationlink);
                addRoleLink(map1, role, relationlink);
                // The first root found on this branch for a role becomes the inherited root that
                // is passed down to the descendants reached through that role.
                if(relationlink2 == null)
                {
                    relationlink2 = relationlink;
                    map.put(role, relationlink2);
                }
            }
            // && binds tighter than ||. The child is marked as a child unless isCircular is true
            // and either no root was inherited or the child is that root. For example, in a role
            // A→B→A, A becomes a root and B a child. At B, the child A equals the inherited root
            // A, so when the check finds the cycle, A is not removed from the roots.
            if(relationlink2 != null && relationlink1 != relationlink2 || !isCircular(relationlink1, relationlinkfilter, role, arcrole))
            {
                if(containsRoleLink(map1, role, relationlink1))
                {
                    removeRootLink(relationlinkmapimpl, role, relationlink1);
                    removeRoleLink(map1, role, relationlink1);
                }
                addRoleLink(map2, role, relationlink1);
            }
            // Records the roles through which the child was reached, so its recursive call
            // inherits roots only for those roles.
            recordRoleForLink(relationlink1, role, hashmap);
            relationlinkmapimpl.addModel(role, relationlinkmodel);
        }

        // The recursion runs over all children, not only those matched by the filter. A child
        // reached by no model gets an empty inherited map.
        LinkList linklist = relationlink.getChildren();
        int k = linklist.size();
        for(int l = 0; l < k; l++)
        {
            RelationLink relationlink3 = (RelationLink)linklist.get(l);
            collectRootLinks(getRoleLinkMap(relationlink3, hashmap, map), relationlink3, relationlinkfilter, arcrole, relationlinkmapimpl, map1, map2, set);
        }

    }

    private void recordRoleForLink(RelationLink relationlink, String role, Map map)
    {
        Set set = (Set)map.get(relationlink);
        if(set == null)
        {
            set = new HashSet();
            map.put(relationlink, set);
        }
        if(!set.contains(role))
            set.add(role);
    }

    /**
     * Builds a fresh map for each child, so changes in one branch do not leak into its siblings.
     * Roles that have no inherited root are left out.
     */
    private Map getRoleLinkMap(RelationLink relationlink, Map map, Map map1)
    {
        HashMap hashmap = new HashMap();
        Set set = (Set)map.get(relationlink);
        if(set != null)
        {
            for(Iterator iterator = set.iterator(); iterator.hasNext();)
            {
                String role = (String)iterator.next();
                RelationLink relationlink1 = (RelationLink)map1.get(role);
                if(relationlink1 != null)
                    hashmap.put(role, relationlink1);
            }

        }
        return hashmap;
    }

    /**
     * An absent role counts as not containing the link.
     */
    private boolean containsRoleLink(Map map, String role, RelationLink relationlink)
    {
        Set set = (Set)map.get(role);
        if(set != null)
            return set.contains(relationlink);
        else
            return false;
    }

    /**
     * Creates the set for a role on first use. The result is false when the link was already
     * present.
     */
    private boolean addRoleLink(Map map, String role, RelationLink relationlink)
    {
        Set set = (Set)map.get(role);
        if(set == null)
        {
            set = new HashSet();
            map.put(role, set);
        }
        return set.add(relationlink);
    }

    private boolean addRootLink(RelationLinkMapImpl relationlinkmapimpl, String role, RelationLink relationlink)
    {
        return relationlinkmapimpl.addRootRelationLink(role, relationlink);
    }

    private boolean removeRoleLink(Map map, String role, RelationLink relationlink)
    {
        Set set = (Set)map.get(role);
        if(set != null)
            return set.remove(relationlink);
        else
            return false;
    }

    private boolean removeRootLink(RelationLinkMapImpl relationlinkmapimpl, String role, RelationLink relationlink)
    {
        return relationlinkmapimpl.removeRootRelationLink(role, relationlink);
    }

    // True if one of the link's children, or the child's link for the same anchor, leads back to the link itself
    private boolean isCircular(RelationLink relationlink, RelationLinkFilter relationlinkfilter, String role, String arcrole)
    {
        // Unlike the walk in collectRootLinks, this check only follows children of the given role;
        // it stops at the first match.
        LinkModelList linkmodellist = relationlink.getChildModels(relationlinkfilter, role, arcrole);
        int i = linkmodellist.size();
        for(int j = 0; j < i; j++)
        {
            RelationLink relationlink1 = ((RelationLinkModel)linkmodellist.get(j)).getChildRelationLink();
            RelationLink relationlink2 = relationlink1.getRelationLinkByAnchor(relationlink.getAnchor(), relationlinkfilter, role, arcrole);
            if(relationlink1 == relationlink || relationlink2 == relationlink)
                return true;
        }

        return false;
    }

    /**
     * Marked transient, so these fields are skipped by Java serialization.
     */
    private transient LinkbaseFilter sysIdFilter;
    private transient XLinkDeclFilter xLinkDeclFilter;
    private transient RelationLinkMap roleToRootListMap;
}
