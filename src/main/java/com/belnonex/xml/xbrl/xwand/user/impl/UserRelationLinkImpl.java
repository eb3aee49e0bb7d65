package com.belnonex.xml.xbrl.xwand.user.impl;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.RelationLinkImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.internal.UserRelationLinkInt;

import java.util.HashSet;
import java.util.Set;

/** User-defined RelationLink implementation.  */
public class UserRelationLinkImpl extends RelationLinkImpl
	implements	UserRelationLinkInt
{
	/** The serial version UID of this class. */
	private static final long serialVersionUID = 2881883756875174159L;

	/** An owner TaxonomySet object of this RelationLink object.*/
	private final TaxonomySet m_taxonomySet;
	
	/** An owner Instance object of this RelationLink object.*/
	private final Instance m_instance;
	
    /**
     * Constucts a new <code>UserRelationLinkImpl</code> object.
	 * @param dest the owner TaxonomySet or Instance object of this RelationLink.
	 */
	public UserRelationLinkImpl(final Object dest)
	{
		// An owner that is neither a TaxonomySet nor an Instance leaves both owners null.
		if(dest instanceof TaxonomySet) {
			m_taxonomySet = (TaxonomySet)dest;
			m_instance = null;
		}
		else if(dest instanceof Instance) {
			m_taxonomySet = null;
			m_instance = (Instance)dest;
		}
		else {
			m_taxonomySet = null;
			m_instance = null;
		}
	}

    /**
	 * Returns the link type of this RelationLink.
	 * @return 0.
	 */
	public final short getLinkType() { return Link.LINK_TYPE_UNSPECIFIED; }

	public RelationLinkModel addChild(final Anchor fromAnchor,
									  final XLinkDecl decl,
									  final String ns,
									  final String ln,
									  final String arcrole)
	{
		return insertChild(fromAnchor, null, decl, ns, ln, arcrole);
	}

	public RelationLinkModel insertChild(final Anchor fromAnchor,
										 final Anchor afterAnchor,
										 final XLinkDecl decl,
										 final String ns,
										 final String ln,
										 final String arcrole)
	{
		// The arc is created by the four-argument insertChild. Its name is then set only if it is
		// a UserArc, while the arcrole is set on any arc. addChild reaches here with a null
		// afterAnchor.
		final RelationLinkModel lm = insertChild(fromAnchor, afterAnchor, decl, null);
		final Arc a = lm.getLinkInformation().getArc();

		if(a instanceof UserArc) {
			((UserArc)a).setName(ns, ln);
		}
		a.setArcrole(arcrole);
	
		return lm;
	}
		
	
    /**
	  * Wrapper of the getRelationLinksByResource method with no condition. This method calls<br>
	  * <code><br>
	  * &nbsp;&nbsp;&nbsp;&nbsp;getRelationLinksByResource(resource, null, null,
	  * null).<br></code>
	  * @see #getRelationLinksByResource(Resource, RelationLinkFilter, String,
	  * String)
	  */

	public LinkList getRelationLinksByResource(Resource resource)
	{
		return getRelationLinksByResource(resource, null, null, null);
	}

    /**
	  *
	  * Traverses the subtree and adds an <code>RelationLink</code> which has the
	  * specific <code>Resource</code> to the <code>LinkList</code>. The following
	  * four conditions are applied to select an <code>RelationLink</code>.<br>
	  * <dl>
	  * <dt>resource: </dt>
	  * <dd>The resource to look for.</dd>
	  * <dt>filter: </dt>
	  * <dd>Select(&quot;FILTER_DO_NOTHING&quot;) or
	  * Use-prohibited(&quot;FILTER_USE_PROHIBITED&quot;).</dd>
	  * <dt>arcrole: </dt>
	  * <dd>If the parameter is not null, arcs of the given arcrole are destinations.</dd>
	  * <dt>role: </dt>
	  * <dd>If the parameter is not null, ExtendedLinks of the given role are destinations.</dd></dl>
	  * @return <code>LinkList</code> containing selected <code>RelationLink</code>
	  * objects. If there are no objects, the size of &quot;LinkList&quot; is zero.
	  * @exception NullPointerException If the given resource is
	  * &quot;null&quot;.
	  */
	public LinkList getRelationLinksByResource(Resource resource, RelationLinkFilter rlFilter,
											   String arcrole, String role)
	{
		if (resource == null) {
			throw new NullPointerException();
		}
		// One list collects results for the whole recursive walk; an empty list means nothing
		// matched.
		final LinkListImpl vctRelationLink = new LinkListImpl();
		embedRelationLinksByResource_sub(resource, rlFilter, arcrole,
											role, vctRelationLink, new HashSet());
		return vctRelationLink;
	}

    /**
	  This method is used in getRelationLinksByResource method.
	  */
	public void embedRelationLinksByResource_sub(Resource resource,
											 RelationLinkFilter rlFilter,
											 String arcrole, String role,
											 LinkListImpl vctRelationLink,
											 final Set visited)
	{
		// The visited set stops the walk from entering a link twice. A link reachable along
		// several paths is added at most once, and a cycle among links cannot recurse forever.
		if(visited.contains(this)) return;

		visited.add(this);
		
		// Matching is by reference: only the very Resource object given counts, not an equal one.
		if (getResource() == resource) {
			vctRelationLink.add(this);
		}
		// A null filter is treated as FILTER_DO_NOTHING, so it takes the unfiltered path when
		// arcrole and role are also null.
		if (rlFilter == null) {
			rlFilter = FILTER_DO_NOTHING;
		}
		// With no filter, arcrole or role, every child is visited through getChildren. Otherwise
		// only children of the models that getChildModels selects are followed, so the subtree
		// below a skipped model is never searched.
		if (rlFilter == FILTER_DO_NOTHING && arcrole == null && role == null) {
			final LinkList vctRelationLinkTmp = getChildren();
			for (int i=0,size=vctRelationLinkTmp.size();i<size;i++) {
				UserRelationLinkInt rl = (UserRelationLinkInt)vctRelationLinkTmp.get(i);

				rl.embedRelationLinksByResource_sub(resource, rlFilter, arcrole, role,
													vctRelationLink, visited);
			}
		}
		else {
			final LinkModelList vctLinkModelList= getChildModels(rlFilter, arcrole, role);
			for(int j = 0,size = vctLinkModelList.size(); j < size; j++) {
				RelationLinkModel linkModel = (RelationLinkModel)vctLinkModelList.get(j);
				UserRelationLinkInt rl = (UserRelationLinkInt)linkModel.getChildRelationLink();

				rl.embedRelationLinksByResource_sub(resource, rlFilter, arcrole, role,
													vctRelationLink, visited);
			}
		}
	}

    /**
	  * Wrapper of the getRelationLinksByResourceName method with no condition.
	  * This method calls<br>
	  * <code><br>
	  * &nbsp;&nbsp;&nbsp;&nbsp;getRelationLinksByResourceName(uri, name, null,
	  * null, null).<br></code>
	  * @see #getRelationLinksByResourceName(String, String, RelationLinkFilter,
	  * String, String)
	  */

	public LinkList getRelationLinksByResourceName(String uri, String name)
	{
		return getRelationLinksByResourceName(uri, name, null, null, null);
	}

    /**
	  Traverses the subtree and adds an <code>RelationLink</code> which has the
	  specific <code>Resource</code> name(namespace URI, local name) to the
	  <code>LinkList</code>. The following four conditions are applied to select
	  an <code>RelationLink</code>.<br>
	  <dl>
	  <dt>uri, name: </dt>
	  <dd>The name of resource (namespace URI, local name). If URI or name is
	  &quot;null&quot;, a NullPointerException occurs.</dd>
	  <dt>filter: </dt>
	  <dd>Select(&quot;FILTER_DO_NOTHING&quot;) or Use-prohibited(&quot;FILTER_USE_PROHIBITED&quot;).</dd>
	  <dt>arcrole: </dt>
	  <dd>If the parameter is not null, arcs of the given arcrole are
	  destinations.</dd>
	  <dt>role: </dt>
	  <dd>If the parameter is not null, ExtendedLinks of the given role are
	  destinations.</dd></dl>
	  @return <code>LinkList</code> containing selected <code>RelationLink</code>
	  objects. If there are no objects, the size of &quot;LinkList&quot; is zero.
	  @exception NullPointerException If uri or name is
	  &quot;null&quot;.
	  */
	public LinkList getRelationLinksByResourceName(String uri, String name,
												   RelationLinkFilter rlFilter, String arcrole, String role)
	{
		// Both uri and name are required; the other criteria may be null.
		if (uri == null || name == null) {
			throw new NullPointerException();
		}
		final LinkListImpl vctRelationLink = new LinkListImpl();
		embedRelationLinksByResourceName_sub(uri, name, rlFilter, arcrole,
												role, vctRelationLink, new HashSet());
		return vctRelationLink;
	}

    /**
	  This method is used in getRelationLinksByResourceName method.
	  */
	public void embedRelationLinksByResourceName_sub(String uri, String name,
												 RelationLinkFilter rlFilter,
												 String arcrole, String role,
												 LinkListImpl vctRelationLink,
												 final Set visited)
	{
		if(visited.contains(this)) return;

		visited.add(this);
		
		final Resource resource = getResource();

		if (resource != null) {
			// Type 0 resources match on their own namespace URI and local name. Types 4, 5 and 6
			// match only the local names label, reference and footnote in an XBRL linkbase
			// namespace. Any other type, or a link without a resource anchor, never matches, but
			// its children are still searched.
			switch (resource.getResourceType()) {
			case Resource.RESOURCE_TYPE_UNSPECIFIED:
				String resourceNs = ((UserResource)resource).getNamespaceURI();
				
				if (XBRLUtils.equals(((UserResource)resource).getLocalName(), name)
					&& XBRLUtils.equals(resourceNs, uri)) {
					vctRelationLink.add(this);
				}
				break;
				
			case Resource.RESOURCE_TYPE_LABEL:
				if ("label".equals(name)
					&& XBRLStringManager.isXbrlLinkbaseNsURI(uri)) {
					vctRelationLink.add(this);
				}
				break;
				
			case Resource.RESOURCE_TYPE_REFERENCE:
				if ("reference".equals(name)
					&& XBRLStringManager.isXbrlLinkbaseNsURI(uri)) {
					vctRelationLink.add(this);
				}
				break;
				
			case Resource.RESOURCE_TYPE_FOOTNOTE:
				if ("footnote".equals(name)
					&& XBRLStringManager.isXbrlLinkbaseNsURI(uri)) {
					vctRelationLink.add(this);
				}
				break;
			}
		}
		if (rlFilter == null) {
			rlFilter = FILTER_DO_NOTHING;
		}
		if (rlFilter == FILTER_DO_NOTHING && arcrole == null && role == null) {
			final LinkList vctRelationLinkTmp = getChildren();
			for (int i=0,size=vctRelationLinkTmp.size();i<size;i++) {
				UserRelationLinkInt rl = (UserRelationLinkInt)vctRelationLinkTmp.get(i);

				rl.embedRelationLinksByResourceName_sub(uri, name, rlFilter, arcrole,
														 role, vctRelationLink, visited);
			}
		}
		else {
			final LinkModelList vctLinkModelList = getChildModels(rlFilter,
																  arcrole, role);
			for(int j = 0,size=vctLinkModelList.size(); j < size; j++) {
				RelationLinkModel linkModel= (RelationLinkModel)vctLinkModelList.get(j);
				UserRelationLinkInt rl = (UserRelationLinkInt)linkModel.getChildRelationLink();
				rl.embedRelationLinksByResourceName_sub(uri, name, rlFilter, arcrole,
														 role, vctRelationLink, visited);
			}
		}
	}
	
	public final TaxonomySet getOwnerTaxonomySet() { return m_taxonomySet; }

	public final Instance getOwnerInstance() { return m_instance; }

	/**
	 * A TaxonomySet owner is used directly; otherwise the Instance owner's taxonomy set creates
	 * new links. The two methods below resolve their owner the same way.
	 */
	protected RelationLink createRelationLink()
	{
		if(m_taxonomySet != null) {
			return m_taxonomySet.createUserRelationLink();
		}
		else {
			return m_instance.getTaxonomySet().createUserRelationLink();
		}
	}

	protected LinkList getRootRelationLinks()
	{
		if(m_taxonomySet != null) {
			return m_taxonomySet.getRootUserRelationLinks();
		}
		else {
			return m_instance.getTaxonomySet().getRootUserRelationLinks();
		}
	}

	protected boolean removeRootRelationLink(final RelationLink rl)
	{
		if(m_taxonomySet != null) {
			return m_taxonomySet.removeRootUserRelationLink((UserRelationLink)rl);
		}
		else {
			return m_instance.getTaxonomySet().removeRootUserRelationLink((UserRelationLink)rl);
		}
	}

	protected final void checkAnchor(final Anchor a)
	{
		super.checkAnchor(a);
	}

	protected void checkLinkInformation(final LinkInformation li)
	{
		// Only link information owned by a UserXLinkDecl may be attached to a user relation link;
		// anything else raises error 4100.
		if(!(li.getOwnerXLinkDecl() instanceof UserXLinkDecl)) {
			throw new XBRLDataException(
				XBRLDataException.ERROR_INVALID_LINK_INFORMATION, null, null);
		}
	}
	
	public void checkDescendantAndSelf(final Set s)
	{
		super.checkDescendantAndSelf(s);
	}

	/** Returns a Resource object which getAnchor() returns.*/
	private Resource getResource()
	{
		// Returns null when the anchor is not a ResourceAnchor.
		final ResourceAnchor ra
			= (getAnchor() instanceof ResourceAnchor) ? (ResourceAnchor)getAnchor()
			  : null;
		return (ra != null) ? ra.getResource() : null;
	}

	/**
	 * Checks whether the owner TaxonomySet object or the owner Instance object is in loading state.
	 * In case of TaxonomySet, calls its isLoading() method.
	 * In case of Instance, calls the Instance's isLoading() method.
	 * @return true if in loading state.
	 */
	protected final boolean isLoading(){
		// Each owner is cast to its implementation class to reach isLoading.
		return (m_taxonomySet != null) ? ((TaxonomySetImpl)m_taxonomySet).isLoading()
				: ((InstanceImpl)m_instance).isLoading();
	}
}
