package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.RootDomainMemberSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * RootDomainMemberSet impl.
 * 
 */
public class RootDomainMemberSetImpl implements RootDomainMemberSet, Serializable {

    /** DomainMemberListImpl to have tree structure. */
    private DomainMemberListImpl domainMembers;
    
    /** Empty DomainMemberList. */
    private static final DomainMemberList EMPTY_MEMBER_LIST = new DomainMemberListImpl();

    /** Map, XLinkRole -> DomainMemberList */
    private Map roleToMemberListMap;

    
    //-----------------------------------------------------
    //  Constructor 
    //-----------------------------------------------------

    /**
     * Constructor.
     * @param domMembers
     */    
    public RootDomainMemberSetImpl(DomainMemberListImpl domMembers) {
        // The list is kept by reference, and the role map is built here from the roots
        // present now and rebuilt when a root is added.
        this.domainMembers = domMembers;
        roleToMemberListMap = new HashMap();
        buildRoleMap();
    }

    
    //-----------------------------------------------------
    //  Accessors
    //-----------------------------------------------------

    public DomainMemberList getRootDomainMembers() {
        return domainMembers;
    }

    /**
     * Append RootDomainMember at the end.
     * @param root
     */
    public void addRootDomainMember(DomainMember root) {
        // The role map is rebuilt, so an appended root shows up in null-role lookups and under
        // its own role.
        domainMembers.add(root);
        buildRoleMap();
    }

    public DomainMemberList getRootDomainMembers(String xlinkRole) {
        if (xlinkRole == null) {
            return domainMembers;
        }
        DomainMemberList list = (DomainMemberList) roleToMemberListMap.get(xlinkRole);
        return list != null ? list : EMPTY_MEMBER_LIST;
    }
    
    /**
     * A null role searches every root. The first match in depth-first order, compared by
     * reference, is returned.
     */
    public DomainMember getDomainMember(String xlinkRole, ElementDecl domainMemberDecl) {
        if (domainMemberDecl == null) {
            throw new NullPointerException();
        }
        DomainMemberList members = getRootDomainMembers(xlinkRole);
        return findMember(members, domainMemberDecl);
    }
    
    /**
     * Find DomainMember, method with depth-first search.
     * @param list
     * @param target
     * @return DomainMember object if fonud, null if not found.
     */
    private DomainMember findMember(DomainMemberList list, ElementDecl target) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            DomainMember dm =list.get(i);
            if (target == dm.getElementDecl()) {
                return dm;
            }
            DomainMember dmm = findMember(dm.getChildren(), target);
            if (dmm != null) return dmm;
        }
        return null;
    }

    public DomainMemberList getDomainMembers(ElementDecl ed) {
        if (ed == null) {
            throw new NullPointerException();
        }
        // Builds a new list on each call and searches all roots regardless of role. The 5 is only
        // the initial capacity.
        DomainMemberListImpl list = new DomainMemberListImpl(5);
        collectMembers(domainMembers, ed, list) ;
        return list;
    }
    
    private void collectMembers(DomainMemberList members, ElementDecl ed, DomainMemberListImpl list) {
        int count = members.size();
        for (int i = 0; i < count; i++) {
            DomainMember m = members.get(i);
            // A member reached through several parents is collected once. The check is a linear
            // scan of the list gathered so far.
            if (m.getElementDecl() == ed && !list.contains(m)) {
                list.add(m);
            }
            collectMembers(m.getChildren(), ed, list);
        }
    }
    
    //-----------------------------------------------------
    //  Initialization methods
    //-----------------------------------------------------
    
    /**
     * Build map from link role to DomainMemberList.
     */
    private void buildRoleMap() {
        // Groups only the root members, by their own role and in input order. Roots with a null
        // role go under a null key, which getRootDomainMembers never looks up.
        roleToMemberListMap.clear();
        DomainMember rootDM;
        int dmCount = domainMembers.size();
        for (int i = 0; i < dmCount; i++) {
            rootDM = domainMembers.get(i);
            String xlinkRole = rootDM.getXLinkRole();
            DomainMemberListImpl list = (DomainMemberListImpl) roleToMemberListMap.get(xlinkRole);
            if (list == null) {
                list = new DomainMemberListImpl();
                roleToMemberListMap.put(xlinkRole, list);
            }
            list.add(rootDM);
        }
    }

    
}
