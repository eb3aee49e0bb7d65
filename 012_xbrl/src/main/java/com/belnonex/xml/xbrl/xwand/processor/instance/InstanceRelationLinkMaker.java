package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkMaker;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;

/**
 * This class is for making XML cache of relation links in instance.<br>
 * Linked anchors (both <code>from</code> and <code>to</code>) can be
 * user elements of the instance.
 * */
public abstract class InstanceRelationLinkMaker extends RelationLinkMaker 
		implements XBRLNamespaceURIs, XBRLWords {
	
	/**
	 * Constructor.
	 * @param docBuilder Instance of 
	 * <code>{@link javax.xml.parsers.DocumentBuilder}</code>.
	 * @param transformer Instance of 
	 * <code>{@link javax.xml.transform.Transformer}</code>.
	 * @param errorHandler Instance of 
	 * <code>{@link XBRLErrorHandler}</code>.
	 * @param resolver Instance of 
	 * <code>{@link XBRLEntityResolver}</code>.
	 */
	public InstanceRelationLinkMaker(
			DocumentBuilder docBuilder, 
			Transformer transformer, 
			XBRLErrorHandler errorHandler, 
			XBRLEntityResolver resolver) {
		super(docBuilder, transformer, errorHandler, resolver);
	}
	
	/**
	 * Embeds the given from-locator under the given parent element.
	 * @param parent Instance of Element that is the parent of new XML cache 
	 * reference.
	 * @param loc Instance of Locator.
	 * @param locId String of <code>id</code> attribute of locator.
	 * @throws XBRLProcessorException Thrown when processing was failed.
	 * @throws IOException Thrown when I/O exception occurred.
	 */
	protected final void embedFrom(
			Element parent, 
			Locator loc, 
			String locId, 
			Map locTable, 
			Map resTable, 
			Set arcSet, 
			HashSet embUris, 
			Map extDocs) 
			throws XBRLProcessorException, IOException {
		// From-, to- and isolated locators are all embedded by the same embedLocator call, so the
		// three positions produce identical output. Role-specific handling would have to be added
		// in these wrappers.
		embedLocator(parent, loc, locId, locTable, arcSet, embUris, extDocs);
	}
	
	/**
	 * Embeds the given to-locator under the given parent element.
	 * @param parent Instance of Element that is the parent of new XML cache 
	 * reference.
	 * @param loc Instance of Locator.
	 * @param locId String of <code>id</code> attribute of locator.
	 * @throws XBRLProcessorException Thrown when processing was failed.
	 * @throws IOException Thrown when I/O exception occurred.
	 */
	protected final void embedTo(
			Element parent, 
			Locator loc, 
			String locId, 
			Map locTable, 
			Map resTable, 
			Set arcSet, 
			HashSet embUris, 
			Map extDocs) 
			throws XBRLProcessorException, IOException {
		// Same embedding as embedFrom; the to-side gets no different treatment.
		embedLocator(parent, loc, locId, locTable, arcSet, embUris, extDocs);
	}
	
	/**
	 * Embeds the given isolated locator under the given parent element.
	 * @param parent Instance of Element that is the parent of new XML cache 
	 * reference.
	 * @param loc Instance of Locator.
	 * @param locId String of <code>id</code> attribute of locator.
	 * @throws XBRLProcessorException Thrown when processing was failed.
	 * @throws IOException Thrown when I/O exception occurred.
	 */
	protected final void embedIsolated(
			Element parent, 
			Locator loc, 
			String locId, 
			Map locTable, 
			Map resTable, 
			Set arcSet, 
			HashSet embUris, 
			Map extDocs) 
			throws XBRLProcessorException, IOException {
		// Same embedding as embedFrom; an isolated locator is written like a linked one.
		embedLocator(parent, loc, locId, locTable, arcSet, embUris, extDocs);
	}
	
	/**
	 * Checks if anchor specified in relation link is not null, and that 
	 * user element anchors have an id, recursively for all children.
	 * @param root Instance of RelationLink.
	 * @param visited Set of visited RelationLink.
	 * @throws XBRLProcessorException Thrown when anchor is null.
	 * @see RelationLink#getAnchor()
	 */
	protected final void checkAnchors(
			RelationLink root, 
			Set visited) 
			throws XBRLProcessorException, NumberFormatException, 
			NullPointerException, IndexOutOfBoundsException, 
			UnsupportedEncodingException {
		// The visited set makes each RelationLink get checked once even when it is reachable from
		// several parents. It also stops a cycle from recursing forever. The caller must pass a
		// mutable set, normally empty at the top-level call.
		if (visited.contains(root)) {
			return;
		}
		// The link is marked before its children are visited, so a child that refers back to an
		// ancestor returns at the check above.
		visited.add(root);
		UserElement elem;
		Anchor anchor = root.getAnchor();
		if (anchor == null) {
			reportError_ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK(root);
		}
		// anchor type 2 is a user element
		elem = anchor.getAnchorType() == 2 ? (UserElement) anchor: null;
		if (elem != null) {
			// A null id and an empty id are both treated as a missing id.
			if (elem.getId() == null || elem.getId().length() == 0) {
				reportError_ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED(elem);
			}
		}
		
		// recurse into children
		LinkList children = root.getChildren();
		int len = children.size();
		for (int i = 0; i < len; i++) {
			// Each child is cast to RelationLink, so the children list must hold only RelationLink
			// objects.
			checkAnchors((RelationLink) children.get(i), visited);
		}
	}
	
	/**
	 * Returns an instance of  
	 * <code>{@link LinkList}</code> 
	 * that holds relation links as children.
	 * @param doc Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.common.XBRLDocument}</code>.
	 * @return Instance of RelationLinkList that contains top-level relation 
	 * links in the given document.
	 */
	protected final LinkList getRootRelationLinks(XBRLDocument doc) {
		// document type 1 is an instance
		Instance instance = doc.getDocumentType() == 1? 
				(Instance) doc: null;
		// A document that is not an instance gets a new empty LinkListImpl, never null, so callers
		// can iterate the result without a null check.
		return instance != null? getRootRelationLinks(instance): 
			new LinkListImpl();
	}
	
	/**
	 * Returns an array of ArcroleType by the given document.
	 * @param doc Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.common.XBRLDocument}</code>.
	 * @return Array of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType}</code>.
	 */
	protected final ArcroleType[] getArcroleTypes(XBRLDocument doc) {
		// The same document-type test as getRootRelationLinks(XBRLDocument) guards the cast to
		// Instance.
		Instance instance = doc.getDocumentType() == 1? 
				(Instance) doc: null;
		// A document that is not an instance yields an empty array, never null.
		return instance != null? getArcroleTypes(instance): 
			new ArcroleType[0];
	}
	
	/**
	 * Checks if anchors has valid type of character.
	 * @param obj1 Instance of Anchor.
	 * @param obj2 Instance of Anchor.
	 * @param loc1 Instance of Locator.
	 * @param loc2 Instance of Locator.
	 * @param arc Instance of Arc.
	 * @throws XBRLProcessorException Thrown when data type of concepts is not 
	 * valid one.
	 */
	protected final void checkLinkedAnchors(
			XBRLDocument doc, 
			Object obj1, 
			Object obj2, 
			Locator loc1, 
			Locator loc2, 
			Arc arc) throws XBRLProcessorException {
		// Both objects are cast to Anchor, so anything else throws ClassCastException here. Null
		// values pass through to checkLinkedElements unchanged.
		checkLinkedElements(
				doc, (Anchor) obj1, (Anchor) obj2, loc1, loc2, arc);
	}
	
	/**
	 * Get <code>id</code> of target.
	 * This method owes much to <code>XBRLUtils.getId()</code>.
	 * @param anchor Instance of Anchor.
	 * @return ID string of the given anchor.
	 * @see XBRLUtils#getId(Anchor)
	 */
	protected final String getId(Anchor anchor) {
		return XBRLUtils.getId(anchor);
	}
	
	/**
	 * Get namespace of target.
	 * This method owes much to <code>XBRLUtils.getNamespace()</code>.
	 * @param anchor Instance of Anchor.
	 * @return Namespace string of the given anchor.
	 * @see XBRLUtils#getNamespace(Anchor)
	 */
	protected final String getNamespace(Anchor anchor) {
		return XBRLUtils.getNamespace(anchor);
	}
	
	/**
	 * Get name of target.
	 * This method owes much to <code>XBRLUtils.getName()</code>.
	 * @param anchor Instance of Anchor.
	 * @return Name string of the given anchor.
	 * @see XBRLUtils#getName(Anchor)
	 */
	protected final String getName(Anchor anchor) {
		return XBRLUtils.getName(anchor);
	}
	
	/**
	 * Get system id of target.
	 * This method owes much to <code>XBRLUtils.getSystemId()</code>.
	 * @param anchor Instance of Anchor.
	 * @return System ID string of the given anchor.
	 * @see XBRLUtils#getSystemId(Anchor)
	 */
	protected final String getSystemId(Anchor anchor) {
		return XBRLUtils.getSystemId(anchor);
	}
	
	/**
	 * Get document that holds target.
	 * This method owes much to 
	 * <code>XBRLUtils.getOwnerDocument()</code>.
	 * @param anchor Instance of Anchor.
	 * @return XBRLDocument that is owner of the given anchor.
	 * @see XBRLUtils#getOwnerDocument(Anchor)
	 */
	protected final XBRLDocument getOwnerDocument(Anchor anchor) {
		return XBRLUtils.getOwnerDocument(anchor);
	}
	
	/**
	 * This method does not add any information to the given element.
	 * @param locator Instance of Locator that is associated with the given 
	 * Resource.
	 * @param res Instance of Resource.
	 * @param resElem Instance of Element that is Resource.
	 * @throws XBRLProcessorException Thrown when processing was failed.
	 * @throws IOException Thrown when I/O exception occurred.
	 */
	protected void addInfoToResource(
			Locator locator, Resource res, Element resElem) 
			throws XBRLProcessorException, IOException {
		// NO-OP.
	}

	/** 
	 * Returns null always.
	 * @param res Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.common.Resource}</code>.
	 * @return null.
	 */
	protected String getResourceName(Resource res) {
		return null;
	}
	
	/**
	 * Returns false always.
	 * @return false.
	 */
	protected boolean isLanguageProhibited() {
		// Relation link makers that do not override this, including both footnote relation link
		// makers, leave language neither prohibited nor required.
		return false;
	}
	
	/**
	 * Returns false always.
	 * @return false.
	 */
	protected boolean isLanguageRequired() {
		return false;
	}
	
	/**
	 * Enables sub-classes to return the root relation links of 
	 * their specific type from the given instance.
	 * @param inst Instance of <code>Instance</code>.
	 * @return LinkList of the root relation links.
	 */
	protected abstract LinkList getRootRelationLinks(Instance inst);
	
	/**
	 * Enables sub-classes to implement the method that returns array of 
	 * arcrole types by their specific type of document.
	 * @param inst Instance of XBRLDocument that descends 
	 * from <code>Instance</code>.
	 * @return Array of arcrole types defined in the linkbases of the given doc.
	 */
	protected abstract ArcroleType[] getArcroleTypes(Instance inst);
	
	/**
	 * Verifies the arc declaration is valid, by the type of linked concepts.
	 * Each link type has different constraint for those two elements.
	 * It is checked by the implementations of this method that 
	 * from-concept and to-concept are valid as the specific relations.
	 * @param doc Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.common.XBRLDocument}</code>.
	 * @param from Instance of Anchor that is target of 'from' side.
	 * @param to Instance of Anchor that is target of 'to' side.
	 * @param fromLoc Instance of Locator that class 'from' Anchor.
	 * @param toLoc Instance of Locator that class 'to' Anchor.
	 * @throws XBRLProcessorException Thrown when linked concept types are not 
	 * valid.
	 */
	protected abstract void checkLinkedElements(
			XBRLDocument doc, Anchor from, Anchor to, Locator fromLoc, 
			Locator toLoc, Arc arc) throws XBRLProcessorException;
}
