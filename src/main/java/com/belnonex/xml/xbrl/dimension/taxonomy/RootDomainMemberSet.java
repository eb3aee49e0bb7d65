package com.belnonex.xml.xbrl.dimension.taxonomy;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * The roots of the domain-member networks of a taxonomy set.
 */
public interface RootDomainMemberSet {

    /**
     * @return every root domain member
     */
    public DomainMemberList getRootDomainMembers();

    /**
     * @param xlinkRole extended link role; null gives every root
     * @return the root domain members of the role
     */
    public DomainMemberList getRootDomainMembers(String xlinkRole);

    /**
     * @param xlinkRole extended link role of the roots searched; null searches all
     * @param domainMemberDecl element declaration of the member
     * @return the first member found, or null
     */
    public DomainMember getDomainMember(String xlinkRole, ElementDecl domainMemberDecl);

    /**
     * @param ed element declaration of the member
     * @return every member of the element, at any depth
     */
    public DomainMemberList getDomainMembers(ElementDecl ed);
}
