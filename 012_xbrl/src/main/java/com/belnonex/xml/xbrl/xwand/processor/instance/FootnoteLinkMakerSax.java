package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.DocumentFragmentHolder;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

/**
 * This class makes the SAX output of the footnote link of an instance.
 * An xbrli:xbrl element has a footnote link that consists of <br>
 * <code>{@link com.belnonex.xml.xbrl.xwand.instance.Footnote}</code>s, 
 * <code>{@link com.belnonex.xml.xbrl.xwand.common.Locator}</code>s and 
 * <code>{@link com.belnonex.xml.xbrl.xwand.common.Arc}</code>s.
 * The footnote link is contained by 
 * <code>{@link com.belnonex.xml.xbrl.xwand.common.ResourceLink}</code>.
 * */
public final class FootnoteLinkMakerSax extends InstanceResourceLinkMakerSax {
	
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
	public FootnoteLinkMakerSax(
			DocumentBuilder docBuilder, 
			Transformer transformer, 
			XBRLErrorHandler errorHandler, 
			XBRLEntityResolver resolver) {
		super(docBuilder, transformer, errorHandler, resolver);
	}
	
	/**
	 * Emits the footnote's content as SAX events inside the resource element. Element content is
	 * replayed node by node. Otherwise plain string content is sent as characters. A footnote with
	 * neither gets no content.
	 */
	protected void addInfoToResource(
			Locator loc, 
			Resource res, 
			ContentHandler ch, 
			LexicalHandler lh) throws 
			XBRLProcessorException, SAXException {
		// The owning document supplies the system id for error reports and is passed to
		// processNode for each child node.
		XBRLDocument doc = loc.getOwnerXLinkDecl().getOwnerDocument();
		// The cast assumes every resource in a footnote link is a Footnote. Any other Resource
		// fails here with ClassCastException.
		Footnote footnote = (Footnote) res;
		// Element content takes precedence: the string form is consulted only when the holder
		// reports no elements.
		if (((DocumentFragmentHolder) footnote).hasElements()) {
			DocumentFragment frag = footnote.getFootnoteElements();
			try {
				// A RuntimeException raised while storing the fragment is sent to
				// dataModelCreationError with the fragment and the document's system id. It does
				// not propagate from here.
				footnote.setFootnoteElements(frag);
			} catch (RuntimeException re) {
				dataModelCreationError(re, frag, doc.getSystemId());
			}
			// The fragment can still be null even though hasElements() was true, so events are
			// generated only for a non-null fragment.
			if (frag != null) {
				// Parse the content of the fragment and generate events.
				// ex. <p>~</p>
				NodeList nodes = frag.getChildNodes();
				int len = nodes.getLength();
				for (int i = 0; i < len; i++) {
					// Every direct child, including text and whitespace nodes, is replayed in
					// document order. processNode is responsible for descending into the child's
					// own subtree.
					processNode(doc, nodes.item(i), ch, lh);
				}
			}
		} else {
			// This branch is reached only when the footnote has no elements. Characters are
			// emitted only if a string form exists, so an empty footnote produces an empty
			// element.
			if (((DocumentFragmentHolder) footnote).hasString()) {
				setElementCharacters(
						ch, footnote.getFootnoteElementsAsString());
			}
		}
	}
	
	/**
	 * Returns the local name of locator element, "loc".
	 * @param arg An instance of
	 * <code>{@link com.belnonex.xml.xbrl.xwand.common.Locator}</code>. 
	 * It is unused in this method.
	 * @return "loc".
	 */
	protected String getLocatorName(Locator arg) {
		return "loc";
	}

	/**
	 * Returns the local name of arc element, "footnoteArc".
	 * @param arg Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.common.Arc}</code>.
	 * @return "footnoteArc".
	 */
	protected String getArcName(Arc arg) {
		return "footnoteArc";
	}
	
	/**
	 * Returns the prefix of element name for Footnote, "footnote".
	 * @return The prefix string "footnote".
	 */
	protected String getResourceName(Resource res) {
		return "footnote";
	}
	
	/**
	 * Returns the local name of XLink declaration element, "footnoteLink".
	 * @param arg Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.common.XLinkDecl}</code>.
	 * @return "footnoteLink" String.
	 */
	protected String getXLinkDeclName(XLinkDecl arg) {
		return "footnoteLink";
	}
	
	/**
	 * Returns the link type of footnote link.
	 * @return 6.
	 */
	protected short getLinkType() {
		// This value must equal getLinkType() in both footnote relation link makers, which pass it
		// to XBRLStringManager.isArcrole.
		return 6;
	}
	
	/**
	 * Returns the instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.common.ResourceLink}</code> 
	 * which contains all footnotes.
	 * @param inst Instance of 
	 * <code>{@link com.belnonex.xml.xbrl.xwand.instance.Instance}</code>.
	 * @return Footnote link of the given instance.
	 */
	protected ResourceLink getResourceLink(Instance inst) {
		return inst.getFootnoteLink();
	}
	
	/**
	 * Returns the name as String of the given Footnote, that is 
	 * the string of its footnote elements.
	 * @param res Instance of Footnote.
	 * @return String of the footnote elements of the given resource.
	 */
	protected String getName(Resource res) {
		Footnote footnote = (Footnote) res;
		// The footnote's content string serves as its name, so two footnotes with identical
		// content get the same name.
		return footnote.getFootnoteElementsAsString();
	}

	/**
	 * Returns true for footnote link.
	 * @return true.
	 */
	protected boolean isLanguageRequired() {
		// Every footnote resource is required to carry a language. The two flags below keep it
		// neither prohibited nor non-overridable.
		return true;
	}
	
	/**
	 * Returns false for footnote link.
	 * @return false
	 */
	protected boolean isLanguageProhibited() {
		return false;
	}
	
	/**
	 * Returns false for footnote link.
	 * @return false
	 */
	protected boolean isOverrideProhibited() {
		return false;
	}
}
