/*
 * Holds a list of root domain members and searches the trees under them. A role filter applies
 * only to the roots; below a root, children are reached through getChildren whatever their role.
 * getDomainMember returns the first depth-first match within roots of the given role.
 * getDomainMembers gathers every occurrence of a declaration across all roots and ignores role.
 * addRootDomainMember appends to the same list that getRootDomainMembers() returns.
 */
package com.belnonex.xml.xbrl.dimension.taxonomy.impl;

import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.RootDomainMemberSet;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

/***
 * Implementation class for RootDomainMemberSet interface
 *
 */
public class RootDomainMemberSetImpl implements RootDomainMemberSet, Serializable {

	private DomainMemberListImpl domainMembers;

	public RootDomainMemberSetImpl(DomainMemberListImpl domainMembers){
		this.domainMembers = domainMembers;
	}

	public DomainMemberList getRootDomainMembers(){
		return domainMembers;
	}

	public void addRootDomainMember(DomainMember domainMember){
		domainMembers.add(domainMember);
	}

	/**
	 * Only root members are compared with role; a null role returns the whole root list itself.
	 */
	public DomainMemberList getRootDomainMembers(String role){
		if(role == null){
			return getRootDomainMembers();
		}

		DomainMemberListImpl result = new DomainMemberListImpl();
		for(int i = 0, size = domainMembers.size(); i < size; i++){
			DomainMember member = (DomainMember)domainMembers.get(i);
			if(role.equals(member.getXLinkRole())){
				result.add(member);
			}
		}
		return result;
	}

	public DomainMember getDomainMember(String role, ElementDecl memberDecl){
		// role is optional

		if(memberDecl == null){
			throw new NullPointerException();
		}

		// The role narrows which root trees are searched; the match within them is by declaration
		// alone.
		return findDomainMember(getRootDomainMembers(role), memberDecl);
	}

	/**
	 * Pre-order depth-first search: a member is checked before its subtree, and a whole earlier
	 * subtree is searched before a later sibling. Declarations are compared by reference.
	 */
	private DomainMember findDomainMember(DomainMemberList members, ElementDecl memberDecl){
		for(int i = 0, size = members.size(); i < size; i++){
			DomainMember member = (DomainMember)members.get(i);
			if(memberDecl == member.getElementDecl()){
				return member;
			}
			DomainMember childMember = findDomainMember(member.getChildren(), memberDecl);
			if(childMember != null){
				return childMember;
			}
		}
		return null;
	}

	public DomainMemberList getDomainMembers(ElementDecl memberDecl){
		if(memberDecl == null){
			throw new NullPointerException();
		}

		DomainMemberListImpl result = new DomainMemberListImpl(5);
		collectDomainMembers(domainMembers, memberDecl, result);

		return result;
	}

	/**
	 * Walks every subtree fully, so one declaration appearing under several parents yields each
	 * distinct member object.
	 */
	private void collectDomainMembers(DomainMemberList children, ElementDecl memberDecl, DomainMemberListImpl result){

		for(int i = 0, size = children.size(); i < size; i++){
			DomainMember child = (DomainMember)children.get(i);
			if(child.getElementDecl() == memberDecl){
				// Skips a member already gathered, for example one reached along two parent paths.
				if(!result.contains(child)){
					result.add(child);
				}
			}
			collectDomainMembers(child.getChildren(), memberDecl, result);
		}
	}
}
