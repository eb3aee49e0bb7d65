/*
 * Maintains a tree of instance elements inside one owning Instance: each element records its
 * parent, and subclasses supply the child list through getChildren as an InstanceElementListImpl.
 * insertChild and removeChild change the child list and the parent link together. When the tree is
 * rooted at the owning instance, they also keep that instance's user-element registry in step.
 * removeChild refuses to detach a subtree that the instance's footnote link still references.
 * getDescendantsAndSelf walks the subtree depth-first with a filter, or filters the instance's own
 * per-declaration lookup when the tree is attached. Every tree operation acts on getRealElement.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.EmptyInstanceElementListImpl;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.xwand.instance.filter.ElementTypeFilter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.io.Serializable;

abstract public class InstanceElementImpl implements InstanceElementInt, Serializable{


	/**
	 * Shared empty result returned when a namespace and local name resolve to no declaration.
	 */
	protected static final InstanceElementList EMPTY_INSTANCE_ELEMENT_LIST = new EmptyInstanceElementListImpl();

	private static final long serialVersionUID = -6345912453345966063L;
	private Instance instance;

	private InstanceElement parent;

	/**
	 * The owning instance is fixed at construction and must be non-null; a null argument throws
	 * NullPointerException.
	 */
	public InstanceElementImpl(Instance instance) {
		if (instance == null)
			throw new NullPointerException();
		this.instance = instance;
	}

	public final InstanceElement getParent() {
		return this.parent;
	}

	/**
	 * Sets only this side of the link; insertChild and removeChild call it after changing the
	 * child list, so calling it directly leaves any list unchanged.
	 */
	public final void setParent(InstanceElement parent) {
		this.parent = parent;
	}

	/**
	 * Appends, because a null next sibling makes insertChild insert at the end of the list.
	 */
	public final void addChild(InstanceElement child) {
		insertChild(child, null);
	}

	/**
	 * Checks run in order: same owner instance, child not held by another parent, the subclass
	 * checkChild, then nextSibling must already be a child here. Reinserting an existing child
	 * moves it: with children [a,b,c], insertChild(c, a) removes c and then inserts at
	 * indexOf(a)=0, giving [c,a,b].
	 */
	public final void insertChild(
		InstanceElement child,
		InstanceElement nextSibling) {
			if (child == null) throw new NullPointerException();
			
		// The cast requires subclasses to return an InstanceElementListImpl from getChildren.
		InstanceElementListImpl cl = (InstanceElementListImpl)getChildren();

		if (child.getOwnerInstance()
			!= this.getRealElement().getOwnerInstance()) {
			throw new XBRLDataException(
				XBRLDataException.ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL,
				null,
				null);
		}

		if (child.getParent() != null
			&& child.getParent() != this.getRealElement()) {
			throw new XBRLDataException(
				XBRLDataException.ERROR_INSTANCE_ELEMENT_ALREADY_REGISTERED_TO_ANOTHER_ELEMENT,
				null,
				null);
		}

		checkChild(child);


		if (nextSibling != null
			&& nextSibling.getParent() != this.getRealElement()) {
			throw new XBRLDataException(
				XBRLDataException.ERROR_REFERENCE_INFORMATION_NOT_FOUND,
				null,
				null);
		}


		// Registration with the instance happens only when this element's tree is rooted at the
		// owning instance; a detached subtree is not registered.
		InstanceElement rootElement = InstanceUtils.getRootElement(this.getRealElement());
		// checkUserElements runs before the list changes, so if it throws, the tree is left as it
		// was.
		if (rootElement == this.instance) 
			((InstanceImpl) this.instance).checkUserElements(child);

		if (child.getParent() == this.getRealElement()) {
			// Inserting a child before itself would not change the order, so nothing is done.
			if (child == nextSibling)
				return;
			cl.remove(child);
		}else{
			// Only a newly attached child is registered; a child moved within this parent is
			// already registered.
			if (child.getParent() == null
				&& rootElement == this.instance)
				((InstanceImpl) this.instance).addUserElements(child);
		}
		
		// Any non-null nextSibling has passed the parent check, so indexOf finds it. Removing a
		// moved child first means the index is taken from the shortened list.
		cl.add(
			(nextSibling == null ? cl.size() : cl.indexOf(nextSibling)),
			child);

		((InstanceElementImpl) child).setParent(this.getRealElement());
	}

	/**
	 * Subclass hook called before any state changes, so a subclass can reject a child by throwing.
	 */
	protected abstract void checkChild(InstanceElement child);
	
	/**
	 * Returns false for null or for an element that is not a child here. On success the child is
	 * unregistered from the instance when the tree is attached, and its parent is cleared.
	 */
	public final boolean removeChild(InstanceElement child) {
		if (child == null) return false; 
		InstanceElementListImpl cl = (InstanceElementListImpl)getChildren();

		Instance instance = this.getRealElement().getOwnerInstance();
		FootnoteLink fl = instance.getFootnoteLink();
		// The child's whole subtree is searched, so a footnote-linked descendant also blocks
		// removal. The error arguments carry the namespace and name of the child itself, or nulls
		// when it is not a user element.
		if (contains(fl, child)) {
			String namespace = null;
			String localname = null;
			if (child instanceof UserElement) {
				namespace = ((UserElement)child).getNamespace();
				localname = ((UserElement)child).getName();
			}
			String[] args = {namespace, localname};
			Object[] information = {fl};
			throw new XBRLDataException(
				XBRLDataException.ERROR_INSTANCE_ELEMENT_REFERED_BY_LINKS,
				args,
				information);
		}

		boolean b = cl.remove(child);

		if (b == true) {
			InstanceElement rootElement = InstanceUtils.getRootElement(this.getRealElement());
			if (rootElement == instance){
				((InstanceImpl) instance).removeUserElements(child);
			}
			((InstanceElementImpl) child).setParent(null);
		}
		return b;
	}

	/**
	 * Depth-first search that returns true as soon as elem, or any element below it, is a user
	 * element with resources in rl.
	 */
	private boolean contains(ResourceLink rl, InstanceElement elem) {
		if ((elem instanceof UserElement)) {
			if (rl.hasResources((UserElement) elem)){
				return true;
			}
		}

		boolean result = false;
		// For elements of this implementation, a false hasChildren ends the search before the
		// child list is fetched.
		if (elem instanceof InstanceElementImpl) {
			if (((InstanceElementInt) elem).hasChildren() == false)
				return false;
		}
		InstanceElementList cl = elem.getChildren();
		int size = cl.size();
		for (int i = 0; i < size; i++) {
			if (contains(rl, cl.get(i))) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Pre-order result: this element comes first, then each child's subtree in list order; a null
	 * filter accepts every element.
	 */
	public final InstanceElementList getDescendantsAndSelf(InstanceElementFilter filter) {

		InstanceElementListImpl nodeList = new InstanceElementListImpl();
		embedInstanceElements(nodeList, this.getRealElement(), filter);

		return nodeList;
	}

	private void embedInstanceElements(
		InstanceElementListImpl nodeList,
		InstanceElement elem,
		InstanceElementFilter filter) {
		if (filter == null || filter.accept(elem))
			nodeList.add(elem);

		// Every element in the walk is cast to InstanceElementInt, so all of them must implement
		// it.
		if (((InstanceElementInt) elem).hasChildren() == false)
			return;

		InstanceElementList cl =
			elem.getChildren();
		int size = cl.size();
		for (int i = 0; i < size; i++)
			embedInstanceElements(nodeList, cl.get(i), filter);
	}

	/**
	 * For a tree attached to the instance, the instance's per-declaration lookup is used and kept
	 * only where the entry's parent chain reaches this element. Called on the instance itself, the
	 * lookup is returned as is. A detached tree falls back to a full filtered walk.
	 */
	public final InstanceElementList getDescendantsAndSelf(ElementDecl elemDecl) {
		if (elemDecl == null) throw new NullPointerException();
		if (InstanceUtils.getRootElement(getRealElement()) == this.getOwnerInstance()){
			InstanceElementList elements = this.getOwnerInstance().getUserElementsByElementDecl(elemDecl);
			if (this.getRealElement() == this.getOwnerInstance()) return elements;

			InstanceElementListImpl returnVal = new InstanceElementListImpl();
			
			int length = elements.size();
			for (int i=0; i<length; i++){
				InstanceElement tmp = elements.get(i);
				if (isDescendantOfSelf(this.getRealElement(), tmp)) returnVal.add(tmp);
			}

			return returnVal;
		}


		ElementDeclFilter filter = new ElementDeclFilter(elemDecl);
		return this.getDescendantsAndSelf(filter);
	}

	/**
	 * Walks up the parent links from descendant and returns true if self is met; descendant ==
	 * self also counts.
	 */
	protected boolean isDescendantOfSelf(InstanceElement self, InstanceElement descendant){
		if (self == descendant) return true;
		InstanceElement parent = descendant.getParent();
		if (parent!=null) return isDescendantOfSelf(self, parent);
		return false;
	}

	public final InstanceElementList getDescendantsAndSelf(String namespace, String localName) {
		// An unknown name gives the shared empty list rather than null.
		ElementDecl elemDecl = this.getOwnerInstance().getTaxonomySet().getElementDecl(namespace, localName);
		if (elemDecl != null)
			return this.getDescendantsAndSelf(elemDecl);
		else
			return EMPTY_INSTANCE_ELEMENT_LIST;
	}

	public final InstanceElementList getDescendantsAndSelf(short elementType) {
		// Only types 1 through 4 are accepted; any other value throws with the value as its
		// argument, so 5 yields args {"5"}.
		if (!(1 <= elementType && elementType <= 4)) {
			String[] args = new String[1];
			args[0] = String.valueOf(elementType);
			throw new XBRLIllegalArgumentException(
				4155,
				args);
		}

		ElementTypeFilter filter = new ElementTypeFilter(elementType);
		return this.getDescendantsAndSelf(filter);

	}

	public final Instance getOwnerInstance() {
		return this.instance;
	}

	/**
	 * Target of every tree operation in this class; returns this unless a subclass overrides it.
	 */
	protected InstanceElement getRealElement(){
		return this;
	}

}
