package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.app.rendering.util.internal.JapaneseDateFormat;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.formula.model.factory.FLFactoryManager;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelContext;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.factory.GNLLinkObjectFactory;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkMap;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.rendering.model.AndCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.ComponentList;
import com.belnonex.xml.xbrl.xwand.rendering.model.ConceptCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.Construct;
import com.belnonex.xml.xbrl.xwand.rendering.model.Container;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.ContextGroupingRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DateTimeFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionMemberCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionPrimaryItemSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.DynamicAttribute;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.FactFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Filter;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.NotCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.OrCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipExistenceCondition;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingResource;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UnitFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UserAttrs;
import com.belnonex.xml.xbrl.xwand.rendering.model.formula.impl.RenderingLinkImpl;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkConstants;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorErrorHandler;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.rendering.processor.res.RenderingLinkMessageCreator;
import com.belnonex.xml.xbrl.xwand.rendering.processor.util.RenderingLinkUtility;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

// At present, this class does not have the LinkList cache.
public class RenderingInformationBuilder {

	/**
	 * XBRLDocument to NamespaceDeclarationProvider map.
	 */
	private Map xbrlDocumentNamespaceDeclProvMap = new HashMap();

	/**
	 * NamespaceDeclarationProvider to ExprNamespacePrefixMap map.
	 */
	private Map namespaceDeclProvNamespacePrefixMapMap = new HashMap();

	/**
	 * Element to model map.
	 */
	private Map elementModelMap = new HashMap();

	/**
	 * ResourceAnchor to Element map.
	 */
	private Map resourceAnchorElementMap = new HashMap();

	/**
	 * The current error handler.
	 */
	private RenderingLinkProcessorErrorHandler errorHandler =
		DEFAULT_ERROR_HANDLER;

	/**
	 * XPath2 evaluator.
	 */
	private XPath2Evaluator xpath2Evaluator;

	/**
	 * For FL filter building.
	 */
	private RenderingLinkImpl renderingLinkImpl;

	/**
	 * FL factory manager.
	 */
	private FLFactoryManager flFactoryManager = new FLFactoryManager();

	/**
	 * The default error handler.
	 */
	private static RenderingLinkProcessorErrorHandler DEFAULT_ERROR_HANDLER =
		new ConsoleErrorHandler();

	/**
	 * Creates the information builder.
	 */
	public RenderingInformationBuilder() {
		// A failure to create the evaluator is printed and not rethrown, leaving xpath2Evaluator
		// null. The builder is still constructed, and every later XPath check then fails and is
		// reported as invalid.
		try {
			xpath2Evaluator = new XPath2Evaluator();
		} catch (XPathParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds rendering meta information from a taxonomy set.
	 * 
	 * @param taxonomySet
	 *   the source taxonomy set
	 * @return the specified rendering meta information
	 * @throws RenderingLinkProcessorException
	 *   if and only if an error was occured
	 */ 
	public RenderingMetaInformation build(TaxonomySet taxonomySet)
		throws RenderingLinkProcessorException {
		// The same taxonomy set supplies both the rendering links and the element declarations
		// they refer to.
		return build(taxonomySet, taxonomySet);
	}

	/**
	 * Builds rendering meta information from taxonomy sets.
	 * 
	 * @param taxonomySet1
	 *   the taxonomy set used to look up the element declarations
	 * @param taxonomySet2
	 *   the taxonomy set which provides the rendering links
	 * @return the specified rendering meta information
	 * @throws RenderingLinkProcessorException
	 *   if and only if an error was occured
	 */ 
	public RenderingMetaInformation build(
		TaxonomySet taxonomySet1, TaxonomySet taxonomySet2)
		throws RenderingLinkProcessorException {
		// The same four maps are cleared again in the finally block, so no cached model outlives a
		// call.
		xbrlDocumentNamespaceDeclProvMap.clear();
		namespaceDeclProvNamespacePrefixMapMap.clear();
		elementModelMap.clear();
		resourceAnchorElementMap.clear();

		GNLDataModelContext context = new GNLDataModelContext();
		try {
			// Created per call around the link taxonomy set and a fresh data model context.
			// setupFilter hands it to the filter factories, so it must exist before any document
			// root is built.
			renderingLinkImpl = new RenderingLinkImpl(taxonomySet2, context);
		} catch (GNLDataModelException e) {
			throw new RenderingLinkProcessorException(
				RenderingLinkProcessorException.FATAL_ERROR_INTERNAL_ERROR, e.getMessage(), e);
		}

		RenderingMetaInformationImpl result = 
			new RenderingMetaInformationImpl();
		try {
			
			RelationLinkMap rootRelationLinkMap = 
				taxonomySet2.getRelationLinkMap(
					(short) 0, RelationLink.FILTER_RESOLVING_AND_ORDERING, null);
			// Every extended link role is scanned, and every root relation link under it may yield
			// a document root. One taxonomy set can therefore produce several document roots.
			for (Enumeration roleEnum = rootRelationLinkMap.getRoles();
				 roleEnum.hasMoreElements(); ) {
				String role = (String)roleEnum.nextElement();
				LinkList rootRelationLinkList = rootRelationLinkMap.getRootRelationLinks(role);
				int size = rootRelationLinkList.size();
				for (int index = 0; index < size; ++index) {
					RelationLink rootRelationLink =
						(RelationLink)rootRelationLinkList.get(index);
					// Element declarations are looked up in taxonomySet1, while the links
					// themselves come from taxonomySet2.
					DocumentRoot documentRoot = 
						buildDocumentRoot(rootRelationLink, taxonomySet1, role);
					// A document root that could not be built, or that was built with no header,
					// body or footer container, is dropped rather than added.
					if (documentRoot != null && documentRoot.getContents().size() > 0) {
						result.addDocumentRoot(documentRoot);
					}
				}
			}
			// If no role produced a usable document root, the whole build fails. The handler
			// receives a fatal error and the same exception object is thrown; the catch below
			// passes it through without reporting it a second time.
			if (result.getDocumentRoot().size() == 0) {
				// The valid content wasn't parsed.
				String msg = RenderingLinkMessageCreator.createMessage(
						"rendering.process.emptyContent");
				RenderingLinkProcessorException exception =
					new RenderingLinkProcessorException(
						RenderingLinkProcessorException.FATAL_ERROR_EMPTY_CONTENT, msg);
				errorHandler.fatalError(exception);
				throw exception;
			}
			return result;
		} catch (RenderingLinkProcessorException e) {
			throw e;
		} catch (Throwable e) {
			String msg =
				new StringBuffer().append(
					RenderingLinkMessageCreator.createMessage("rendering.process.internalError")
				).append(" : unexpected exception : ")
				.append(e.getClass().getName())
				.append(" : ")
				.append(e.getMessage())
				.toString();
			RenderingLinkProcessorException exception =
				new RenderingLinkProcessorException(
					RenderingLinkProcessorException.FATAL_ERROR_INTERNAL_ERROR, msg, e);
			errorHandler.fatalError(exception);
			throw exception;
		} finally {
			// The caches map XML elements, relation links, documents and anchors to models built
			// for this call only. Clearing them here and at the start keeps one build's models out
			// of the next and drops references into the taxonomy. Because this state lives in
			// fields, one instance can run only one build at a time.
			xbrlDocumentNamespaceDeclProvMap.clear();
			namespaceDeclProvNamespacePrefixMapMap.clear();
			elementModelMap.clear();
			resourceAnchorElementMap.clear();
			// To release the reference to GNLDatamodelContext.
			renderingLinkImpl = null;
		}
	}

	/**
	 * Builds document root.
	 * 
	 * @param documentRootRelationLink
	 *   the relation link of document root
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @param xlinkRole
	 *   the xlink role of the extended link element which includes the related XML Rendering Links
	 * @return the instance of the document root
	 * @throws RenderingLinkProcessorException
	 *   if and only if an error was occured
	 */
	private DocumentRoot buildDocumentRoot(
		RelationLink documentRootRelationLink, TaxonomySet taxonomySet, String xlinkRole)
		throws RenderingLinkProcessorException {
		DocumentRootImpl documentRoot = null;
		Element rootResourceElem = getAnchorObjectAsElement(documentRootRelationLink);
		// An anchor that is not a resource yields no document root and no error report. Only a
		// resource in the rendering namespace with the wrong local name is reported.
		if (rootResourceElem == null) {
			return null;
		}
		// A resource outside the rendering namespace also ends in a null return, because
		// documentRoot stays unset.
		if (RenderingLinkConstants.matchesURI(
				rootResourceElem.getNamespaceURI(),
				"http://www.xbrl.org/2008/rendering")) {
			if (!rootResourceElem.getLocalName().equals(
				"documentRoot")) {
				reportInvalidResourceError(documentRootRelationLink);
				return null;
			}
			// Creates the DocumentRoot.
			documentRoot = createDocumentRoot(rootResourceElem);
			documentRoot.setXLinkRole(xlinkRole);
			// Setups core attrs.
			setupCoreAttributes(rootResourceElem, documentRoot, null);
			// Builds the rules on a construct.
			buildRulesOnConstruct(
				documentRootRelationLink, documentRoot, taxonomySet, xlinkRole);
			// Builds the filters on a construct.
			buildFiltersOnConstruct(
				documentRootRelationLink, documentRoot, xlinkRole);
			LinkModelList relationLinkModelList = 
				documentRootRelationLink.getChildModels(
					RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, null);
			for (int index = 0; index < relationLinkModelList.size();
				 ++index) {
				RelationLinkModel relationLinkModel =
					(RelationLinkModel)relationLinkModelList.get(index);
				LinkInformation linkInformation =
					relationLinkModel.getLinkInformation();
				XBRLDocument document =
					linkInformation.getOwnerDocument();
				// The provider is replaced on every child arc, so the document root keeps the one
				// for the document that owns the last arc in this list.
				documentRoot.setNamespaceDeclarationProvider(
					getNamespaceDeclarationProvider(document));
				String arcrole = linkInformation.getArc().getArcrole();
				RelationLink relationLink =
					relationLinkModel.getChildRelationLink();
				if (RenderingLinkConstants.matchesURI(
						arcrole, "http://www.xbrl.org/2008/rendering/arc/root-body")) {
					// body.
					Container bodyContainer =
						buildContainer(relationLink, documentRoot, document, taxonomySet, xlinkRole);
					if (bodyContainer != null) {
						// Header, body and footer containers all go into the same contents list,
						// in the order the arcs are returned. The arcrole does not change how they
						// are stored.
						documentRoot.addContent(bodyContainer);
					}
				} else if (RenderingLinkConstants.matchesURI(
							arcrole, "http://www.xbrl.org/2008/rendering/arc/root-header")) {
					// header.
					Container headerContainer =
						buildContainer(relationLink, documentRoot, document, taxonomySet, xlinkRole);
					if (headerContainer != null) {
						documentRoot.addContent(headerContainer);
					}
				} else if (RenderingLinkConstants.matchesURI(
							arcrole, "http://www.xbrl.org/2008/rendering/arc/root-footer")) {
					// footer.
					Container footerContainer =
						buildContainer(relationLink, documentRoot, document, taxonomySet, xlinkRole);
					if (footerContainer != null) {
						documentRoot.addContent(footerContainer);
					}
				} else if (RenderingLinkConstants.matchesURI(
							arcrole, "http://www.xbrl.org/2008/rendering/arc/construct-rule")) {
					// Ignored.
				} else if (RenderingLinkConstants.matchesURI(
							arcrole, "http://www.xbrl.org/2008/rendering/arc/construct-filter")) {
					// Ignored.
				} else {
					// Only arcroles outside the five handled above are reported. Construct-rule
					// and construct-filter arcs are skipped in this loop because
					// buildRulesOnConstruct and buildFiltersOnConstruct already processed them
					// before the loop.
					reportInvalidArcroleError(relationLinkModel);
					continue;
				}
			}
		}
		return documentRoot;
	}

	/**
	 * Builds container.
	 * 
	 * @param containerRelationLink
	 *   the relation link of the container
	 * @param parent
	 *   the resource object of the parent
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @param xlinkRole
	 *   the xlink role of the extended link element which includes the related XML Rendering Links
	 * @return the instance of the container
	 * @throws RenderingLinkProcessorException
	 *   if and only if an error was occured
	 */
	private Container buildContainer(
		RelationLink containerRelationLink, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet, String xlinkRole)
		throws RenderingLinkProcessorException {
		ContainerImpl container = null;
		Element containerElem =
			getAnchorObjectAsElement(containerRelationLink);
		// Unlike buildDocumentRoot, a missing resource element is reported here.
		if (containerElem == null) {
			reportInvalidResourceError(containerRelationLink);
			return null;
		}
		if (RenderingLinkConstants.matchesURI(
				containerElem.getNamespaceURI(),
				"http://www.xbrl.org/2008/rendering")) {
			// Container, repeatingContainer and componentTable share this builder. createContainer
			// singles out componentTable, and the other two both become a plain ContainerImpl.
			if (!containerElem.getLocalName().equals(
					"container") &&
				!containerElem.getLocalName().equals(
					"repeatingContainer") &&
				!containerElem.getLocalName().equals(
					"componentTable")){
				reportInvalidResourceError(containerRelationLink);
				return null;
			}
			// Creates the specified container.
			container =
				createContainer(containerElem, linkDocument, taxonomySet);
			// Setups core attrs.
			setupCoreAttributes(containerElem, container, linkDocument);
			// The parent must be linked before buildComponentSub and the child loop run. Named
			// rules are later resolved by walking getParentResource upward from each value, so a
			// child built earlier could not see the rules of this container or its ancestors.
			container.setParentResource(parent);
			// Builds the rules, filters and related components.
			buildComponentSub(containerRelationLink, container, taxonomySet, xlinkRole);
			// Axes are built once the parent and rules are attached, so their rule references
			// resolve.
			if (!(container instanceof ComponentTableImpl)) {
				setupContainerAxes(containerElem, container, linkDocument, taxonomySet);
			}
			LinkModelList relationLinkModelList = 
				containerRelationLink.getChildModels(
					RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, null);
			for (int index = 0; index < relationLinkModelList.size(); ++index) {
				RelationLinkModel relationLinkModel =
					(RelationLinkModel)relationLinkModelList.get(index);
				Arc arc = relationLinkModel.getLinkInformation().getArc();
				String arcrole = arc.getArcrole();
				RelationLink relationLink =
					relationLinkModel.getChildRelationLink();
				if (RenderingLinkConstants.matchesURI(
						arcrole, "http://www.xbrl.org/2008/rendering/arc/container-component")) {
					Component component =
						buildComponent(
							relationLink,
							container,
							arc.getOwnerXLinkDecl().getOwnerDocument(),
							taxonomySet, xlinkRole);
					if (component != null) {
						container.addContainedComponent(component);
					}
				} else if (RenderingLinkConstants.matchesURI(
							arcrole, "http://www.xbrl.org/2008/rendering/arc/container-container")) {
					Component containedContainer =
						buildComponent(
							relationLink,
							container,
							arc.getOwnerXLinkDecl().getOwnerDocument(),
							taxonomySet, xlinkRole);
					if (containedContainer != null) {
						container.addContainedComponent(containedContainer);
					}
				} else if (RenderingLinkConstants.matchesURI(
							arcrole, "http://www.xbrl.org/2008/rendering/arc/construct-rule")) {
					// Ignored.
				} else if (RenderingLinkConstants.matchesURI(
							arcrole, "http://www.xbrl.org/2008/rendering/arc/construct-filter")) {
					// Ignored.
				} else {
					reportInvalidArcroleError(relationLinkModel);
					continue;
				}
			}
		}
		// Conditions are read from the container element's own children after all contents are
		// built. When several condition elements are present, the last recognised one is kept.
		setupCondition(containerElem, container, linkDocument, taxonomySet);
		return container;
	}

	/**
	 * Builds component.
	 * 
	 * @param componentRelationLink
	 *   the relation link of the specified component
	 * @param parent
	 *   the resource object of the parent
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @param xlinkRole
	 *   the xlink role of the extended link element which includes the related XML Rendering Links
	 * @return the instance of the component
	 * @throws RenderingLinkProcessorException
	 *   if and only if an error was occured
	 */
	private Component buildComponent(
		RelationLink componentRelationLink, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet, String xlinkRole)
		throws RenderingLinkProcessorException {
		ComponentImpl component = null;
		Element componentElem =
			getAnchorObjectAsElement(componentRelationLink);
		if (componentElem == null) {
			// updates error log.
			reportInvalidResourceError(componentRelationLink);
			return null;
		}
		if (RenderingLinkConstants.matchesURI(
				componentElem.getNamespaceURI(),
				"http://www.xbrl.org/2008/rendering")) {
			String elemName = componentElem.getLocalName();
			if ("title".equals(elemName)) {
				TitleImpl title = new TitleImpl();
				title.setParentResource(parent);
				// For each component kind, the empty model object is created, parented and given
				// its rules and related components first. Only then does the matching create
				// method parse the element's children, because those children look up rules
				// through this object and its parents. The create method fills and returns the
				// same object it was given.
				buildComponentSub(
					componentRelationLink, title, taxonomySet, xlinkRole);
				component =
					createTitle(
						componentElem, title, linkDocument, taxonomySet);
			}else if ("paragraph".equals(elemName)) {
					ParagraphImpl paragraph = new ParagraphImpl();
					paragraph.setParentResource(parent);
					buildComponentSub(
						componentRelationLink, paragraph, taxonomySet, xlinkRole);
					component =
						createParagraph(
							componentElem, paragraph, linkDocument, taxonomySet);
			} else if ("list".equals(elemName)) {
				ListImpl list = new ListImpl();
				list.setParentResource(parent);
				buildComponentSub(
					componentRelationLink, list, taxonomySet, xlinkRole);
				component =
				createList(
					componentElem, list, linkDocument, taxonomySet);
			} else if ("table1D".equals(elemName)) {
				Table1DImpl table1D = new Table1DImpl();
				table1D.setParentResource(parent);
				buildComponentSub(
					componentRelationLink, table1D, taxonomySet, xlinkRole);
				component =
				createTable1D(
					componentElem, table1D, linkDocument, taxonomySet);
			} else if ("table2D".equals(elemName)) {
				Table2DImpl table2D = new Table2DImpl();
				table2D.setParentResource(parent);
				buildComponentSub(
					componentRelationLink, table2D, taxonomySet, xlinkRole);
				component =
				createTable2D(
					componentElem, table2D, linkDocument, taxonomySet);
			} else if ("fixedTable".equals(elemName)) {
				FixedTableImpl table = new FixedTableImpl();
				table.setParentResource(parent);
				buildComponentSub(
					componentRelationLink, table, taxonomySet, xlinkRole);
				// A fixedTable is passed as its own parent resource, so rule lookups from its
				// title and cells start at the table.
				component =
				createFixedTable(
					componentElem, table, table, linkDocument, taxonomySet);
			} else if ("container".equals(elemName)) {
				// Nested containers go through buildContainer, which already sets the parent and
				// applies conditions. The condition setup and the xlink label and title below then
				// run a second time on the same element, with the same result.
				component =
					(ComponentImpl)buildContainer(
						componentRelationLink, parent, linkDocument, taxonomySet, xlinkRole);
			} else if ("repeatingContainer".equals(elemName)) {
				component =
					(ComponentImpl)buildContainer(
						componentRelationLink, parent, linkDocument, taxonomySet, xlinkRole);
			} else if ("componentTable".equals(elemName)) {
				component =
					(ComponentImpl)buildContainer(
						componentRelationLink, parent, linkDocument, taxonomySet, xlinkRole);
			} else {
				reportInvalidResourceError(componentRelationLink);
				return null;
			}
		}
		if (component == null) {
			return null;
		}
		setupCondition(componentElem, component, linkDocument, taxonomySet);
		component.setResourceLabel(
			componentElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
		component.setResourceTitle(
			componentElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
		return component;
	}
	
	/**
	 * Builds component sub.
	 * 
	 * @param componentRelationLink
	 *   the relation link of the specified component
	 * @param component
	 *   the component object
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @param xlinkRole
	 *   the xlink role of the extended link element which includes the related XML Rendering Links
	 * @throws RenderingLinkProcessorException
	 *   if and only if an error was occured
	 */
	private void buildComponentSub(
		RelationLink componentRelationLink, ComponentImpl component, TaxonomySet taxonomySet, String xlinkRole)
		throws RenderingLinkProcessorException {
		LinkModelList relationLinkModelList = 
			componentRelationLink.getChildModels(
				RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole, null);
		for (int index = 0; index < relationLinkModelList.size();
			 ++index) {
			RelationLinkModel relationLinkModel =
				(RelationLinkModel)relationLinkModelList.get(index);
			Arc arc = relationLinkModel.getLinkInformation().getArc();
			String arcrole = arc.getArcrole();
			RelationLink relationLink =
				relationLinkModel.getChildRelationLink();
			if (RenderingLinkConstants.matchesURI(
					arcrole, "http://www.xbrl.org/2008/rendering/arc/construct-rule")) {
				setupRules(
					component, relationLink,
					arc.getOwnerXLinkDecl().getOwnerDocument(), taxonomySet);
			} else if (RenderingLinkConstants.matchesURI(
						arcrole, "http://www.xbrl.org/2008/rendering/arc/construct-filter")) {
				setupFilter(
					component, relationLink,
					arc.getOwnerXLinkDecl().getOwnerDocument());
			} else if (RenderingLinkConstants.matchesURI(
						arcrole, "http://www.xbrl.org/2008/rendering/arc/component-construct")) {
				Component relatedComponent =
					buildComponent(
						relationLink, component,
						arc.getOwnerXLinkDecl().getOwnerDocument(),
						taxonomySet, xlinkRole);
				if (relatedComponent != null) {
					component.addRelatedComponent(relatedComponent);
				}
			} else {
				// Other arcroles are skipped silently here. The calling loops in buildContainer
				// and buildDocumentRoot report the arcroles they do not recognise.
				continue;
			}
		}
	}

	/**
	 * Builds rules on a construct.
	 * 
	 * @param constructRelationLink
	 *   the relation link of the specified construct
	 * @param construct
	 *   the construct object
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @param xlinkRole
	 *   the xlink role of the extended link element which includes the related XML Rendering Links
	 */
	private void buildRulesOnConstruct(
		RelationLink constructRelationLink, ConstructImpl construct, TaxonomySet taxonomySet, String xlinkRole) {
		LinkModelList relationLinkModelList = 
			RenderingLinkConstants.getChildLinkModels(
				constructRelationLink, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole,
				"http://www.xbrl.org/2008/rendering/arc/construct-rule");
		for (int index = 0; index < relationLinkModelList.size(); ++index) {
			RelationLinkModel relationLinkModel =
				(RelationLinkModel)relationLinkModelList.get(index);
			Arc arc = relationLinkModel.getLinkInformation().getArc();
			RelationLink relationLink =
				relationLinkModel.getChildRelationLink();
			setupRules(
				construct, relationLink,
				arc.getOwnerXLinkDecl().getOwnerDocument(), taxonomySet);
		}
	}

	/**
	 * Builds filter objects on a construct.
	 * 
	 * @param constructRelationLink
	 *   the relation link of the specified construct
	 * @param construct
	 *   the construct object
	 * @param xlinkRole
	 *   the xlink role of the extended link element which includes the related XML Rendering Links
	 * @throws RenderingLinkProcessorException
	 *   if and only if an error was occured
	 */
	private void buildFiltersOnConstruct(
		RelationLink constructRelationLink, ConstructImpl construct, String xlinkRole)
		throws RenderingLinkProcessorException {
		LinkModelList relationLinkModelList = 
			RenderingLinkConstants.getChildLinkModels(
				constructRelationLink, RelationLink.FILTER_RESOLVING_AND_ORDERING, xlinkRole,
				"http://www.xbrl.org/2008/rendering/arc/construct-filter");
		for (int index = 0; index < relationLinkModelList.size(); ++index) {
			RelationLinkModel relationLinkModel =
				(RelationLinkModel)relationLinkModelList.get(index);
			Arc arc = relationLinkModel.getLinkInformation().getArc();
			RelationLink relationLink =
				relationLinkModel.getChildRelationLink();
			setupFilter(
				construct, relationLink,
				arc.getOwnerXLinkDecl().getOwnerDocument());
		}
	}
	
	/**
	 * Setups rules.
	 * 
	 * @param construct
	 *   the construct object
	 * @param ruleRelationLink
	 *   the relation link of the specified rule
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 */
	private void setupRules(
		MutableConstruct construct, RelationLink ruleRelationLink,
		XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		Element ruleElem = getAnchorObjectAsElement(ruleRelationLink);
		if (ruleElem == null) {
			reportInvalidResourceError(ruleRelationLink);
			return;
		}
		// elementModelMap holds one model per rule element. A rule resource reached through
		// several construct-rule arcs is therefore parsed once and shared by every construct that
		// points at it. A rule is cached only when creation returned a non-null object.
		Object instantiatedRule = elementModelMap.get(ruleElem);
		if (instantiatedRule instanceof Rule) {
			construct.addRule((Rule)instantiatedRule);
			return;
		}
		if (RenderingLinkConstants.matchesURI(
				ruleElem.getNamespaceURI(), "http://www.xbrl.org/2008/rendering")) {
			String elemName = ruleElem.getLocalName();
			if ("contextGroupingRule".equals(elemName)) {
				ContextGroupingRuleImpl rule =
					createContextGroupingRule(
						ruleElem, ruleRelationLink, linkDocument);
				if (rule != null) {
					construct.addRule(rule);
					elementModelMap.put(ruleElem, rule);
					rule.setResourceLabel(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
					rule.setResourceTitle(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
				}
			} else if ("labelSelectionRule".equals(elemName)) {
				LabelSelectionRuleImpl rule =
					createLabelSelectionRule(ruleElem, ruleRelationLink);
				if (rule != null) {
					construct.addRule(rule);
					elementModelMap.put(ruleElem, rule);
					rule.setResourceLabel(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
					rule.setResourceTitle(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
				}
			} else if ("numberFormatRule".equals(elemName)) {
				NumberFormatRuleImpl rule =
					createNumberFormatRule(
						ruleElem, ruleRelationLink, linkDocument);
				if (rule != null) {
					construct.addRule(rule);
					elementModelMap.put(ruleElem, rule);
					rule.setResourceLabel(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
					rule.setResourceTitle(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
					// The create method passed null as the link document, which leaves the
					// namespace declaration provider unset. Calling setupCoreAttributes again with
					// the document sets it; styleID, name and user attributes are set again from
					// the same element.
					setupCoreAttributes(ruleElem, rule, linkDocument);
				}
			} else if ("dateTimeFormatRule".equals(elemName)) {
				DateTimeFormatRuleImpl rule =
					createDateTimeFormatRule(
						ruleElem, ruleRelationLink, linkDocument);
				if (rule != null) {
					construct.addRule(rule);
					elementModelMap.put(ruleElem, rule);
					rule.setResourceLabel(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
					rule.setResourceTitle(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
					setupCoreAttributes(ruleElem, rule, linkDocument);
				}
			} else if ("stringFormatRule".equals(elemName)) {
				StringFormatRuleImpl rule =
					createStringFormatRule(
						ruleElem, ruleRelationLink, linkDocument);
				if (rule != null) {
					construct.addRule(rule);
					elementModelMap.put(ruleElem, rule);
					rule.setResourceLabel(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
					rule.setResourceTitle(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
					setupCoreAttributes(ruleElem, rule, linkDocument);
				}
			} else if ("contextFormatRule".equals(elemName)) {
				ContextFormatRuleImpl rule =
					createContextFormatRule(
						ruleElem, ruleRelationLink, linkDocument);
				if (rule != null) {
					construct.addRule(rule);
					elementModelMap.put(ruleElem, rule);
					rule.setResourceLabel(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
					rule.setResourceTitle(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
				}
			} else if ("unitFormatRule".equals(elemName)) {
				UnitFormatRuleImpl rule =
					createUnitFormatRule(
						ruleElem, ruleRelationLink, linkDocument);
				if (rule != null) {
					construct.addRule(rule);
					elementModelMap.put(ruleElem, rule);
					rule.setResourceLabel(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
					rule.setResourceTitle(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
				}
			} else if ("dimensionPrimaryItemSelectionRule".equals(elemName)) {
				DimensionPrimaryItemSelectionRuleImpl rule =
					createDimensionPrimaryItemSelectionRule(
						ruleElem, ruleRelationLink, linkDocument, taxonomySet);
				if (rule != null) {
					construct.addRule(rule);
					elementModelMap.put(ruleElem, rule);
					rule.setResourceLabel(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
					rule.setResourceTitle(ruleElem.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
				}
			} else {
				// An element in the rendering namespace with an unknown rule name is reported. An
				// element outside that namespace is ignored without a report.
				reportInvalidResourceError(ruleRelationLink);
				return;
			}
		}
	}
	
	/**
	 * Setups filters.
	 * 
	 * @param construct
	 *   the construct object
	 * @param filtersRelationLink
	 *   the relation link of the specified filters
	 * @param linkDocument
	 *   the document element of the specified relation link
	 */
	private void setupFilter(
		ConstructImpl construct, RelationLink filtersRelationLink,
		XBRLDocument linkDocument)
		throws RenderingLinkProcessorException {
		FilterImpl filter = null;
		// Filters are cached under their RelationLink, while rules are cached under their Element,
		// in the same map. The instanceof checks keep the two kinds of entry from being mistaken
		// for each other.
		Object instantiatedFilter = elementModelMap.get(filtersRelationLink);
		if (instantiatedFilter instanceof Filter) {
			filter = (FilterImpl)instantiatedFilter;
		}
		if (filter == null) {
			XWDLinkObject xwdLinkObject =
				new XWDLinkObject(filtersRelationLink);
			GNLLinkObjectFactory flFactory =
				flFactoryManager.getFactory(xwdLinkObject);
			if (flFactory == null) {
				// Rule and component problems are only reported through the error handler and the
				// build carries on. A filter that cannot be built throws instead and aborts the
				// whole build.
				throw new RenderingLinkProcessorException(
					RenderingLinkProcessorException.ERROR_INVALID_RESOURCE,
					new StringBuffer("Invalid filter : ").append(
						xwdLinkObject.getXWandAnchor()).toString());
			}
			try {
				GNLLinkObject flLinkObject =
					flFactory.create(xwdLinkObject, renderingLinkImpl);
				if (flLinkObject instanceof FLFilter) {
					filter = new FilterImpl((FLFilter)flLinkObject);
					elementModelMap.put(filtersRelationLink, filter);
				} else {
					throw new RenderingLinkProcessorException(
						RenderingLinkProcessorException.ERROR_INVALID_RESOURCE,
						new StringBuffer("Invalid filter : ").append(
							xwdLinkObject.getXWandAnchor()).toString());
				}
			} catch (GNLDataModelException e) {
				throw new RenderingLinkProcessorException(
					RenderingLinkProcessorException.ERROR_INVALID_RESOURCE,
					new StringBuffer("Invalid filter : ").append(
						e.getMessage()).toString());
			}
		}
		construct.addFilter(filter);
	}

	/**
	 * Gets the anchor object as an element.
	 * 
	 * @param relationLink
	 *   the source relation link
	 * @return the anchor object
	 */
	private Element getAnchorObjectAsElement(RelationLink relationLink) {
		Anchor anchor = relationLink.getAnchor();
		// Only resource anchors map to an element. Any other anchor kind gives null, which callers
		// treat as a missing or invalid resource.
		if (anchor instanceof ResourceAnchor) {
			ResourceAnchor anchorObject = (ResourceAnchor)anchor;
			Element anchorElement =
				(Element)resourceAnchorElementMap.get(anchorObject);
			if (anchorElement != null) {
				return anchorElement;
			}
			anchorElement = anchorObject.getResourceAsElement();
			// Cached per anchor for the duration of the build. A null element is stored too, but
			// because a null lookup falls through, it is fetched again on the next call.
			resourceAnchorElementMap.put(anchorObject, anchorElement);
			return anchorElement;
		}
		return null;
	}

	/**
	 * Creates a document root.
	 * 
	 * @param documentRootElement
	 *   the element of the document root
	 * @return the instance of the document root
	 */
	private DocumentRootImpl createDocumentRoot(
		Element documentRootElement) {
		DocumentRootImpl documentRoot = new DocumentRootImpl();
		// Sets resource attributes.
		documentRoot.setResourceLabel(documentRootElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
		documentRoot.setResourceTitle(documentRootElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
		return documentRoot;
	}

	/**
	 * Creates a container.
	 * 
	 * @param containerElement
	 *   the element of the container
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the container
	 */
	private ContainerImpl createContainer(
		Element containerElement, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		ContainerImpl container;
		if (containerElement.getLocalName().equals(
				"componentTable")) {
			// This is component table.
			ComponentTableImpl componentTable = new ComponentTableImpl();
			container = componentTable;
			String direction =
				containerElement.getAttribute("direction");
			// Any direction value other than these two leaves the component table's default
			// untouched.
			if ("horizontal".equals(direction)) {
				componentTable.setDirection(1);
			} else if ("vertical".equals(direction)) {
				componentTable.setDirection(0);
			}
		} else {
			// This is Container or RepeatingContainer. Its axes are built by setupContainerAxes.
			container = new ContainerImpl();
		}
		// Sets resource attributes.
		container.setResourceLabel(containerElement.getAttributeNS("http://www.w3.org/1999/xlink", "label"));		
		container.setResourceTitle(containerElement.getAttributeNS("http://www.w3.org/1999/xlink", "title"));		
		return container;
	}

	/**
	 * Builds the axes of a container or repeating container.
	 * 
	 * @param containerElement
	 *   the element of the container
	 * @param container
	 *   the container object
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 */
	private void setupContainerAxes(
		Element containerElement, ContainerImpl container, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		NodeList axesChildList =
			RenderingLinkConstants.getChildElementsByTagNameNS(
				containerElement,
				"http://www.xbrl.org/2008/rendering",
				"axes");
		// Only the first axes child is read. Non-element nodes inside it are skipped, and
		// unknown axis names are dropped because createAxis returns null for them.
		if (axesChildList.getLength() > 0) {
			Element axesElement = (Element)axesChildList.item(0);
			NodeList axisNodeList = axesElement.getChildNodes();
			int nodeListLength = axisNodeList.getLength();
			for (int index = 0; index < nodeListLength; ++index) {
				Node node = axisNodeList.item(index);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Axis containerAxis = 
						createAxis((Element)node, container, linkDocument, taxonomySet);
					if (containerAxis != null) {
						container.addAxis(containerAxis);
					}
				}
			}
		}
	}

	/**
	 * Creates a context grouping rule.
	 * 
	 * @param contextGroupingRuleElement
	 *   the element of the context grouping rule
	 * @param contextGroupingRuleRelationLink
	 *   the relation link of the specified context grouping rule
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the context grouping rule
	 */
	private ContextGroupingRuleImpl createContextGroupingRule(
		Element contextGroupingRuleElement,
		RelationLink contextGroupingRuleRelationLink,
		XBRLDocument linkDocument) {
		ContextGroupingRuleImpl contextGroupingRule =
			new ContextGroupingRuleImpl();
		// All five aware flags start false, and each recognised child switches on only its own
		// flag. A rule with no recognised children therefore ends with every flag false.
		contextGroupingRule.setPeriodAware(false);
		contextGroupingRule.setIdentifierAware(false);
		contextGroupingRule.setSchemeAware(false);
		contextGroupingRule.setScenarioAware(false);
		contextGroupingRule.setSegmentAware(false);

		// Sets @id.
		setupIdAttribute(contextGroupingRuleElement, contextGroupingRule);
		// Sets core attributes.
		setupCoreAttributes(contextGroupingRuleElement, contextGroupingRule, linkDocument);
		NodeList childNodeList = contextGroupingRuleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			Element childElement = (Element)childNode;
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("period".equals(childName)) {
					// period.
					String priority =
						childElement.getAttribute("priority");
					// @priority : the default is 0.
					if (priority != null && priority.length() > 0) {
						// No NumberFormatException handler surrounds this parse, or the other
						// priority parses below. A non-numeric priority propagates to build and
						// ends the build as an internal error.
						contextGroupingRule.setPeriodPriority(
							Integer.parseInt(priority));
					}
					String ordering =
						childElement.getAttribute("ordering");
					// @ordering : the default is latest first.
					if ("oldestfirst".equals(ordering)) {
						// Only the exact value "oldestfirst" selects 1. An absent or empty
						// attribute, or any other spelling, gives 0.
						contextGroupingRule.setPeriodOrdering(
							(short) 1);
					} else {
						contextGroupingRule.setPeriodOrdering(
							(short) 0);
					}
					contextGroupingRule.setPeriodAware(true);
				} else if ("scheme".equals(childName)) {
					// schme.
					String priority =
						childElement.getAttribute("priority");
					// @priority : the default is 0.
					if (priority != null && priority.length() > 0) {
						contextGroupingRule.setSchemePriority(
							Integer.parseInt(priority));
					}
					String ordering =
						childElement.getAttribute("ordering");
					// @ordering : the default is ascending.
					if ("descending".equals(ordering)) {
						// descending.
						contextGroupingRule.setSchemeOrdering(
							(short) 1);
					} else {
						// ascending.
						contextGroupingRule.setSchemeOrdering(
							(short) 0);
					}
					contextGroupingRule.setSchemeAware(true);
				} else if ("identifier".equals(childName)) {
					// identifer.
					String priority =
						childElement.getAttribute("priority");
					// @priority : the default is 0.
					if (priority != null && priority.length() > 0) {
						contextGroupingRule.setIdentifierPriority(
							Integer.parseInt(priority));
					}
					String ordering =
						childElement.getAttribute("ordering");
					// @ordering : the default is ascending.
					if ("descending".equals(ordering)) {
						// descending.
						contextGroupingRule.setIdentifierOrdering(
							(short) 1);
					} else {
						// ascending.
						contextGroupingRule.setIdentifierOrdering(
							(short) 0);
					}
					contextGroupingRule.setIdentifierAware(true);
				} else if ("segment".equals(childName)) {
					// segment.
					String priority =
						childElement.getAttribute("priority");
					// @priority : the default is 0.
					if (priority != null && priority.length() > 0) {
						contextGroupingRule.setSegmentPriority(
							Integer.parseInt(priority));
					}
					String ordering =
						childElement.getAttribute("ordering");
					// @ordering : the default is ascending.
					if ("descending".equals(ordering)) {
						// descending.
						contextGroupingRule.setSegmentOrdering(
							(short) 1);
					} else {
						// ascending.
						contextGroupingRule.setSegmentOrdering(
							(short) 0);
					}
					contextGroupingRule.setSegmentAware(true);
				} else if ("scenario".equals(childName)) {
					// scenario.
					String priority =
						childElement.getAttribute("priority");
					// @priority : the default is 0.
					if (priority != null && priority.length() > 0) {
						contextGroupingRule.setScenarioPriority(
							Integer.parseInt(priority));
					}
					String ordering =
						childElement.getAttribute("ordering");
					// @ordering : the default is ascending.
					if ("descending".equals(ordering)) {
						// descending.
						contextGroupingRule.setScenarioOrdering(
							(short) 1);
					} else {
						// ascending.
						contextGroupingRule.setScenarioOrdering(
							(short) 0);
					}
					contextGroupingRule.setScenarioAware(true);
				} else {
					// Unknown element.
					continue;
				}
			}
		}
		return contextGroupingRule;
	}
	
	/**
	 * Creates a label selection rule.
	 * 
	 * @param labelSelectionRuleElement
	 *   the element of the label selection rule
	 * @param labelSelectionRuleRelationLink
	 *   the relation link of the specified label selection rule
	 * @return the instance of the label selection rule
	 */
	private LabelSelectionRuleImpl createLabelSelectionRule(
		Element labelSelectionRuleElement,
		RelationLink labelSelectionRuleRelationLink) {
		LabelSelectionRuleImpl labelSelectionRule =
			new LabelSelectionRuleImpl();
		setupIdAttribute(labelSelectionRuleElement, labelSelectionRule);
		// Sets core attributes.
		setupCoreAttributes(labelSelectionRuleElement, labelSelectionRule, null);
		NodeList childNodeList = labelSelectionRuleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				String textContent =
					XMLUtils.getElementContent((Element)childNode);
				if ("linkrole".equals(childName)) {
					// A repeated child overwrites the value set by an earlier one, so the last
					// linkrole, arcrole, labelRole or language element wins.
					labelSelectionRule.setExtendedLinkRole(textContent);
				} else if ("arcrole".equals(childName)) {
					labelSelectionRule.setArcrole(textContent);
				} else if ("labelRole".equals(childName)) {
					labelSelectionRule.setLabelRole(textContent);
				} else if ("language".equals(childName)) {
					labelSelectionRule.setLangage(textContent);
				} else {
					// Unknown element.
					continue;
				}
			}
		}
		return labelSelectionRule;
	}
	
	/**
	 * Creates a number format rule.
	 * 
	 * @param NumberFormatRuleElement
	 *   the element of the number format rule
	 * @param NumberFormatRuleRelationLink
	 *   the relation link of the specified number format rule
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the number format rule
	 */
	private NumberFormatRuleImpl createNumberFormatRule(
		Element NumberFormatRuleElement,
		RelationLink NumberFormatRuleRelationLink,
		XBRLDocument linkDocument) {
		NumberFormatRuleImpl NumberFormatRule =
			new NumberFormatRuleImpl();
		setupIdAttribute(NumberFormatRuleElement, NumberFormatRule);
		// Sets core attributes.
		setupCoreAttributes(NumberFormatRuleElement, NumberFormatRule, null);
		setupFactFormatRuleAttrs(NumberFormatRuleElement, NumberFormatRule);
		// itemType
		String itemType = 
			NumberFormatRuleElement.getAttribute("itemType");
		// getAttribute gives an empty string when itemType is absent, so that case skips parsing.
		// When parseQName returns null, the item type stays unset.
		if (itemType != null && itemType.length() > 0) {
			String[] qNameContent = 
				RenderingLinkUtility.parseQName(itemType, linkDocument);
			if (qNameContent != null) {
				NumberFormatRule.setItemType(qNameContent[0], qNameContent[1]);
			}
		}
		NodeList childNodeList = NumberFormatRuleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				String textContent =
					XMLUtils.getElementContent((Element)childNode);
				if ("title".equals(childName)) {
					NumberFormatRule.setTitle(textContent);
				} else if ("scale".equals(childName)) {
					// Scale and fraction values that do not parse as integers are ignored and
					// leave the previous value. No error is reported for them.
					if (textContent != null && textContent.length() > 0) {
						try {
							NumberFormatRule.setScale(
								Integer.parseInt(textContent));
						} catch (NumberFormatException e) {
						}
					}
				} else if ("percentage".equals(childName)) {
					// Only "true" or "1" enable the percentage. Every other value, including
					// "TRUE" or an empty element, sets it to false explicitly.
					if ("true".equals(textContent) || "1".equals(textContent)) {
						NumberFormatRule.setPercentage(true);
					} else {
						NumberFormatRule.setPercentage(false);
					}
				} else if ("negative".equals(childName)) {
					String signType = ((Element)childNode).getAttribute(
							"type");
					// An unknown or missing type attribute leaves the sign type as it was. The
					// element's text is kept only for the prefix and suffix types.
					if ("minus".equals(signType)) {
						NumberFormatRule.setNegativeSignType(
							(short) 0);
					} else if ("parenthesis".equals(signType)) {
						NumberFormatRule.setNegativeSignType(
							(short) 1);
					} else if ("prefix".equals(signType)) {
						NumberFormatRule.setNegativeSignType(
							(short) 2);
						NumberFormatRule.setNegativeSignPrefixString(textContent);
					} else if ("suffix".equals(signType)) {
						NumberFormatRule.setNegativeSignType(
							(short) 3);
						NumberFormatRule.setNegativeSignSuffixString(textContent);
					}
				} else if ("fraction".equals(childName)) {
					if (textContent != null && textContent.length() > 0) {
						try {
							NumberFormatRule.setFractionSize(
								Integer.parseInt(textContent));
						} catch (NumberFormatException e) {
						}
					}
				} else if ("separator".equals(childName)) {
					NumberFormatRule.setSeparator(textContent);
				} else if ("decimalSeparator".equals(childName)) {
					NumberFormatRule.setDecimalSeparator(textContent);
				} else if ("suffix".equals(childName)) {
					NumberFormatRule.setSuffix(textContent);
				} else if ("pattern".equals(childName)) {
					NumberFormatRule.setPattern(textContent);
				} else {
					// Unknown element.
					continue;
				}
			}
		}
		return NumberFormatRule;
	}
	
	/**
	 * Creates a date time format rule.
	 * 
	 * @param DateTimeFormatRuleElement
	 *   the element of the date time format rule
	 * @param DateTimeFormatRuleRelationLink
	 *   the relation link of the specified date time format rule
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the date time format rule
	 */
	private DateTimeFormatRuleImpl createDateTimeFormatRule(
		Element DateTimeFormatRuleElement,
		RelationLink DateTimeFormatRuleRelationLink,
		XBRLDocument linkDocument) {
		DateTimeFormatRuleImpl DateTimeFormatRule =
			new DateTimeFormatRuleImpl();
		setupIdAttribute(DateTimeFormatRuleElement, DateTimeFormatRule);
		// Sets core attributes.
		setupCoreAttributes(DateTimeFormatRuleElement, DateTimeFormatRule, null);
		setupFactFormatRuleAttrs(DateTimeFormatRuleElement, DateTimeFormatRule);
		// itemType
		String itemType = 
			DateTimeFormatRuleElement.getAttribute("itemType");
		if (itemType != null && itemType.length() > 0) {
			String[] qNameContent = 
				RenderingLinkUtility.parseQName(itemType, linkDocument);
			if (qNameContent != null) {
				DateTimeFormatRule.setItemType(qNameContent[0], qNameContent[1]);
			}
		}
		NodeList childNodeList =
			DateTimeFormatRuleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("title".equals(childName)) {
					DateTimeFormatRule.setTitle(
						XMLUtils.getElementContent((Element)childNode));
				} else if ("pattern".equals(childName)) {
					String format = 
						XMLUtils.getElementContent((Element)childNode);
					// The JapaneseDateFormat instance is built only to validate the pattern and is
					// then discarded. If it throws IllegalArgumentException, the problem is
					// reported and the pattern becomes yyyy-MM-dd, so the rule is still created.
					try {
						 new JapaneseDateFormat(format);
					} catch (IllegalArgumentException e) {
						 reportInvalidDateFormatError(format);
						 format = "yyyy-MM-dd";
					}
					DateTimeFormatRule.setFormat(format);
				} else {
					// Unknown element.
					continue;
				}
			}
		}
		return DateTimeFormatRule;
	}
	
	/**
	 * Creates a string format rule.
	 * 
	 * @param StringFormatRuleElement
	 *   the element of the string format rule
	 * @param StringFormatRuleRelationLink
	 *   the relation link of the specified string format rule
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the string format rule
	 */
	private StringFormatRuleImpl createStringFormatRule(
		Element StringFormatRuleElement,
		RelationLink StringFormatRuleRelationLink,
		XBRLDocument linkDocument) {
		StringFormatRuleImpl stringFormatRule =
		new StringFormatRuleImpl();
		// String, context and unit format rules receive the namespace provider directly. Their
		// patterns are validated as XPath expressions against the link document's prefixes.
		stringFormatRule.setNamespaceDeclarationProvider(
			getNamespaceDeclarationProvider(linkDocument));
		setupIdAttribute(StringFormatRuleElement, stringFormatRule);
		// Sets core attributes.
		setupCoreAttributes(StringFormatRuleElement, stringFormatRule, null);
		setupFactFormatRuleAttrs(StringFormatRuleElement, stringFormatRule);
		// itemType
		String itemType = 
			StringFormatRuleElement.getAttribute("itemType");
		if (itemType != null && itemType.length() > 0) {
			String[] qNameContent = 
				RenderingLinkUtility.parseQName(itemType, linkDocument);
			if (qNameContent != null) {
				stringFormatRule.setItemType(qNameContent[0], qNameContent[1]);
			}
		}
		NodeList childNodeList =
			StringFormatRuleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("title".equals(childName)) {
					stringFormatRule.setTitle(
						XMLUtils.getElementContent((Element)childNode));
				} else if ("pattern".equals(childName)) {
					String pattern =
						XMLUtils.getElementContent((Element)childNode);
					if (!isValidXPath2Expression(pattern, linkDocument)) {
						// The replacement is a quoted XPath string literal. The stored pattern
						// therefore still parses and yields that fixed text instead of the
						// rejected expression, and the rule itself is still created.
						pattern = "'invalid expression'";
					}
					stringFormatRule.setPattern(pattern);
				} else {
					// Unknown element.
					continue;
				}
			}
		}
		return stringFormatRule;
	}

	/**
	 * Creates a context format rule.
	 * 
	 * @param ContextFormatRuleElement
	 *   the element of the context format rule
	 * @param ContextFormatRuleRelationLink
	 *   the relation link of the specified context format rule
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the context format rule
	 */
	private ContextFormatRuleImpl createContextFormatRule(
		Element ContextFormatRuleElement,
		RelationLink ContextFormatRuleRelationLink,
		XBRLDocument linkDocument) {
		ContextFormatRuleImpl contextFormatRule =
		new ContextFormatRuleImpl();
		contextFormatRule.setNamespaceDeclarationProvider(
			getNamespaceDeclarationProvider(linkDocument));
		setupIdAttribute(ContextFormatRuleElement, contextFormatRule);
		// Sets core attributes.
		setupCoreAttributes(ContextFormatRuleElement, contextFormatRule, null);
		NodeList childNodeList = 
			ContextFormatRuleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				String contextFormatContent = 
					XMLUtils.getElementContent((Element)childNode);
				if ("match".equals(childName)) {
					if (!isValidXPath2Expression(contextFormatContent, linkDocument)) {
						contextFormatContent = "'invalid expression'";
					}
					contextFormatRule.setMatch(contextFormatContent);
				} else if ("pattern".equals(childName)) {
					if (!isValidXPath2Expression(contextFormatContent, linkDocument)) {
						contextFormatContent = "'invalid expression'";
					}
					contextFormatRule.setPattern(contextFormatContent);
				} else {
					// Unknown element.
					continue;
				}
			}
		}
		return contextFormatRule;
	}

	/**
	 * Creates a unit format rule.
	 * 
	 * @param UnitFormatRuleElement
	 *   the element of the unit format rule
	 * @param UnitFormatRuleRelationLink
	 *   the relation link of the specified unit format rule
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the unit format rule
	 */
	private UnitFormatRuleImpl createUnitFormatRule(
		Element UnitFormatRuleElement,
		RelationLink UnitFormatRuleRelationLink,
		XBRLDocument linkDocument) {
		UnitFormatRuleImpl unitFormatRule =
			new UnitFormatRuleImpl();
		// Sets @id.
		setupIdAttribute(UnitFormatRuleElement, unitFormatRule);
		// Sets core attributes.
		setupCoreAttributes(UnitFormatRuleElement, unitFormatRule, null);
		/**
		 * Sets the namespace declaration provider which is required 
		 * to parse XPath expression.
		 */ 
		unitFormatRule.setNamespaceDeclarationProvider(
			getNamespaceDeclarationProvider(linkDocument));
		NodeList childNodeList = 
			UnitFormatRuleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				String unitFormatContent = 
					XMLUtils.getElementContent((Element)childNode);
				if ("generalMeasure".equals(childName)) {
					// generalMeasure.
					if (!isValidXPath2Expression(unitFormatContent, linkDocument)) {
						// Unit rules use the same substitution, with a different literal text.
						unitFormatContent = "'invalid xpath expression'";
					}
					unitFormatRule.setGeneralMeasure(unitFormatContent);
					// The type records which kind of measure child came last. A later
					// singleMeasure child switches the rule back from a general measure, and the
					// reverse.
					unitFormatRule.setType(UnitFormatRule.TYPE_GENERAL);
				} else if ("singleMeasure".equals(childName)) {
					// singleMeasure.
					String[] qNameContent = 
						RenderingLinkUtility.parseQName(unitFormatContent, linkDocument);
					unitFormatRule.setSingleMeasureNamespace(qNameContent[0]);
					unitFormatRule.setSingleMeasureLocal(qNameContent[1]);
					unitFormatRule.setType(UnitFormatRule.TYPE_SINGLE);
				} else if ("pattern".equals(childName)) {
					// pattern.
					if (!isValidXPath2Expression(unitFormatContent, linkDocument)) {
						unitFormatContent = "'invalid xpath expression'";
					}
					unitFormatRule.setPattern(unitFormatContent);
				} else {
					// Unknown element.
					continue;
				}
			}
		}
		return unitFormatRule;
	}

	/**
	 * Creates a dimension primary item selection rule.
	 * 
	 * @param DimensionPrimaryItemSelectionRuleElement
	 *   the element of the dimension primary item selection rule
	 * @param DimensionPrimaryItemSelectionRuleRelationLink
	 *   the relation link of the specified dimension primary item selection rule
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the dimension primary item selection rule
	 */
	private DimensionPrimaryItemSelectionRuleImpl createDimensionPrimaryItemSelectionRule(
		Element DimensionPrimaryItemSelectionRuleElement,
		RelationLink DimensionPrimaryItemSelectionRuleRelationLink,
		XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		DimensionPrimaryItemSelectionRuleImpl rule =
			new DimensionPrimaryItemSelectionRuleImpl();
		setupIdAttribute(DimensionPrimaryItemSelectionRuleElement, rule);
		// Sets core attributes.
		setupCoreAttributes(DimensionPrimaryItemSelectionRuleElement, rule, null);
		NodeList childNodeList = 
			DimensionPrimaryItemSelectionRuleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				String ruleContent = 
					XMLUtils.getElementContent((Element)childNode);
				if ("linkrole".equals(childName)) {
					// linkrole
					rule.setXLinkRole(ruleContent);
				} else if ("primaryItem".equals(childName)) {
					// primaryItem
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							ruleContent, linkDocument, taxonomySet);
					// A primaryItem that is missing, or that is not an item declaration, is
					// reported and leaves the rule's primary item unset.
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(ruleContent);
					} else if (!searchElemDecl.isItemDecl()) {
						reportElementDeclNotItemError(ruleContent);
					} else {
						rule.setPrimaryItem(searchElemDecl);
					}
				} else {
					// Unknown element.
					continue;
				}
			}
		}
		return rule;
	}

	/**
	 * Creates a singleton value.
	 * 
	 * @param singletonElement
	 *   the element of the singleton value
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @param parentAxis
	 *   the parent axis, or null
	 * @return the instance of the singleton
	 */
	private SingletonImpl createSingletonImpl(
		Element singletonElement, RenderingResource parent,
		XBRLDocument linkDocument, TaxonomySet taxonomySet, Axis parentAxis)  {
			SingletonImpl singleton = new SingletonImpl();
			createSingletonChildren(
				singleton, singletonElement, parent, linkDocument, taxonomySet, parentAxis);			
			return singleton;
	}

	/**
	 * Shared by singletons and fixed table cells. It fills an existing SingletonImpl from both
	 * child value elements and loose text, keeping document order.
	 */
	private void createSingletonChildren(
		SingletonImpl singleton, Element singletonElement, RenderingResource parent, 
		XBRLDocument linkDocument, TaxonomySet taxonomySet, Axis parentAxis)  {
		setupIdAttribute(singletonElement, singleton);
		setupCoreAttributes(singletonElement, singleton, linkDocument);
		NodeList childNodeList = singletonElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				// Recognised value elements are appended in document order. Unknown rendering
				// elements and elements from other namespaces add nothing.
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("labelValue".equals(childName)) {
						// labelValue.
						singleton.addValue(
							createLabelValue(
								(Element)childNode, parent, linkDocument, taxonomySet));
					} else if ("factValue".equals(childName)) {
						// factValue.
						singleton.addValue(
							createFactValue(
								(Element)childNode, parent, linkDocument, taxonomySet));
					} else if ("contextValue".equals(childName)) {
						// contextValue.
						singleton.addValue(
							createContextValue((Element)childNode, parent));
					} else if ("unitValue".equals(childName)) {
						// unitValue.
						singleton.addValue(
							createUnitValue((Element)childNode, parent));
					} else if ("computedValue".equals(childName)) {
						// computedValue.
						singleton.addValue(
							createComputedValue((Element)childNode, linkDocument));
					} else if ("staticValue".equals(childName)) {
						// StaticValue.
						singleton.addValue(
							createStaticValue((Element)childNode));
					} else if ("formatTitleValue".equals(childName)) {
						// formatTitleValue.
						singleton.addValue(
							createFormatTitleValue(
								(Element)childNode, parent, linkDocument));
					} else if ("periodValue".equals(childName)) {
						// periodValue.
						singleton.addValue(
							createPeriodValue(
								(Element)childNode, parent, linkDocument));
					} else if ("conditionalValue".equals(childName)) {
						// conditionalValue
						singleton.addValue(
							createConditionalValue(
								(Element)childNode, parent, linkDocument, taxonomySet));
					} else if ("imageValue".equals(childName)) {
						// imageValue
						singleton.addValue(
							createImageValue(
								(Element)childNode, parent, linkDocument, taxonomySet));
					} else if ("axisValue".equals(childName)) {
						// axisValue
						singleton.addValue(
							createAxisValue(
								(Element)childNode, parent, linkDocument, taxonomySet));
					} else if ("dimensionLabelValue".equals(childName)) {
						// dimensionLabelValue
						singleton.addValue(
							createDimensionLabelValue(
								(Element)childNode, parent, linkDocument, taxonomySet, parentAxis));
					} else if ("componentValue".equals(childName)) {
						// componentValue
						singleton.addValue(
							createComponentValue((Element)childNode, parent,
								linkDocument));
					} else if ("hyperlinkValue".equals(childName)) {
						// Only hyperlink and dimension label values receive parentAxis. Every
						// other value is built without it.
						singleton.addValue(
							createHyperlinkValue(
								(Element)childNode, parent, linkDocument, taxonomySet, parentAxis));
					} else if ("counterValue".equals(childName)) {
						singleton.addValue(
							createCounterValue(
								(Element)childNode, parent, linkDocument, taxonomySet));
					} else if ("decoratedValue".equals(childName)) {
						singleton.addValue(
							createDecoratedValue(
								(Element)childNode, parent, linkDocument, taxonomySet));
					} else {
						// Unknown elements are ignored.
						continue;
					}
				}
			} else if (childNode.getNodeType() == Node.TEXT_NODE ||
						childNode.getNodeType() == Node.CDATA_SECTION_NODE) {
				// text and cdata section nodes.
				StringBuffer textBuffer = new StringBuffer();
				// Adjacent text and CDATA siblings are merged into one run. This inner loop moves
				// index past the whole run and stops on the first node of another type. For
				// example, text, CDATA, text and then an element at indexes 2 to 5 leave index at
				// 5.
				for (; index < childNodeList.getLength(); ++index) {
					Node lcChildNode = childNodeList.item(index);
					if (lcChildNode.getNodeType() != Node.TEXT_NODE &&
						lcChildNode.getNodeType() != Node.CDATA_SECTION_NODE) {
						break;
					}
					textBuffer.append(lcChildNode.getNodeValue());
				}
				// Steps back one so that the outer loop's ++index lands on the node that ended the
				// run instead of skipping it. With the example above, the outer loop next reads
				// index 5, the element.
				--index;
				// A run made only of whitespace, such as the indentation between child elements,
				// produces no static value. String.matches needs at least one character to match
				// "\s+", so a run whose text is empty does not take this branch.
				if (textBuffer.toString().matches("\\s+")) {
					continue;
				}
				// StaticValue.
				StaticValueImpl staticValue = new StaticValueImpl();
				staticValue.setValue(textBuffer.toString());
				singleton.addValue(staticValue);
			}
		}		
	}
	
	/**
	 * Creates a sequence.
	 * 
	 * @param sequenceElement
	 *   the element of the sequence
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the sequence
	 */
	private SequenceImpl createSequenceImpl(
		Element sequenceElement, RenderingResource parent,
		XBRLDocument linkDocument, TaxonomySet taxonomySet) {
			SequenceImpl sequence = new SequenceImpl();
			NodeList childNodeList = sequenceElement.getChildNodes();
			for (int index = 0; index < childNodeList.getLength(); ++index) {
				Node childNode = childNodeList.item(index);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					String childNs = childNode.getNamespaceURI();
					String childName = childNode.getLocalName();
					if (RenderingLinkConstants.matchesURI(
							childNs, "http://www.xbrl.org/2008/rendering")) {
						if ("cellPattern".equals(childName)) {
							// cellPattern is the only non-axis child. Every other rendering
							// element is tried as an axis, and unknown ones are dropped when
							// createAxis returns null.
							sequence.setCellPattern(
								createSingletonImpl(
									(Element)childNode, parent, linkDocument, taxonomySet, null));
						} else {
							Axis axis = createAxis(
								(Element)childNode, parent, linkDocument, taxonomySet);
							if (axis != null) {
								sequence.addAxis(axis);
							}
						}
					}
				}
			}
			return sequence;
	}
		
	/**
	 * Creates a title.
	 * 
	 * @param titleElement
	 *   the element of the title
	 * @param title
	 *   the title object to set up
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the title
	 */
	private TitleImpl createTitle(
		Element titleElement, TitleImpl title,
		XBRLDocument linkDocument, TaxonomySet taxonomySet)  {
		setupIdAttribute(titleElement, title);
		setupCoreAttributes(titleElement, title, linkDocument);
		String level =
			titleElement.getAttributeNS(null, "level");
		if (level == null || level.length() == 0){
			level = titleElement.getAttribute("level");
		}
		if (level != null && level.length() > 0) {
			try {
				int levelInt = Integer.parseInt(level);
				// Zero, negative and unparsable levels are ignored and leave the title's default
				// level.
				if (levelInt > 0) {
					title.setLevel(levelInt);
				}
			} catch (NumberFormatException ex) {
			}
		}
		NodeList childNodeList = titleElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				// content.
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering") &&
					"content".equals(childName)) {
						title.setContent(
							createSingletonImpl(
								(Element)childNode, title, linkDocument, taxonomySet, null));
				}
			}
		}
		return title;
	}
	
	/**
	 * Creates a paragraph.
	 * 
	 * @param paragraphElement
	 *   the element of the paragraph
	 * @param paragraph
	 *   the paragraph object to set up
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the paragraph
	 */
	private ParagraphImpl createParagraph(
		Element paragraphElement, ParagraphImpl paragraph,
		XBRLDocument linkDocument, TaxonomySet taxonomySet)  {
		setupIdAttribute(paragraphElement, paragraph);
		setupCoreAttributes(paragraphElement, paragraph, linkDocument);
		NodeList childNodeList = paragraphElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("content".equals(childName)) {
						paragraph.setContent(
							createSingletonImpl(
								(Element)childNode, paragraph, linkDocument, taxonomySet, null));
					} else if ("title".equals(childName)) {
						paragraph.setTitle(
							createSingletonImpl(
								(Element)childNode, paragraph, linkDocument, taxonomySet, null));
					}
				}
			}
		}
		return paragraph;
	}
		
	/**
	 * Creates a list.
	 * 
	 * @param listElement
	 *   the element of the list
	 * @param list
	 *   the list object to set up
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the list
	 */
	private ListImpl createList(
		Element listElement, ListImpl list,
		XBRLDocument linkDocument, TaxonomySet taxonomySet)  {
		setupIdAttribute(listElement, list);
		setupCoreAttributes(listElement, list, linkDocument);
		String listType = listElement.getAttribute("type");
		// getAttribute returns an empty string when the attribute is absent, so these comparisons
		// need no null check. An absent or unknown type leaves the default list type.
		if (listType.equals("ordered")) {
			list.setListType((short) 0);
		} else if (listType.equals("unordered")) {
			list.setListType((short) 1);
		} else if (listType.equals("description")) {
			list.setListType((short) 2);
		} else if (listType.equals("paragraph")) {
			list.setListType((short) 3);
		}
		// Only the exact string "true" enables skipping. "1" is not accepted here, unlike the
		// boolean children of the number format rule.
		if ("true".equals(listElement.getAttribute("skipEmptyItem"))) {
			list.setSkipEmptyItem(true);
		}
		NodeList childNodeList = listElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("content".equals(childName)) {
						list.setContent(
							createSequenceImpl(
								(Element)childNode, list, linkDocument, taxonomySet));
					} else if ("title".equals(childName)) {
						list.setTitle(
							createSingletonImpl(
								(Element)childNode, list, linkDocument, taxonomySet, null));
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Creates a table 1D.
	 * 
	 * @param table1DElement
	 *   the element of the table 1D
	 * @param table1D
	 *   the table 1D object to set up
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the table 1D
	 */
	private Table1DImpl createTable1D(
		Element table1DElement, Table1DImpl table1D,
		XBRLDocument linkDocument, TaxonomySet taxonomySet)  {
		setupIdAttribute(table1DElement, table1D);
		setupCoreAttributes(table1DElement, table1D, linkDocument);
		String size = table1DElement.getAttribute("size");
		if (size != null && size.length() > 0) {
			try {
				int sizeInt = Integer.parseInt(size);
				// A size of zero or below is ignored, as is one that does not parse.
				if (sizeInt > 0) {
					table1D.setSize(sizeInt);
				}
			} catch (NumberFormatException ex) {
			}
		}
		String direction =
			table1DElement.getAttribute("direction");
		if ("horizontal".equals(direction)) {
			table1D.setDirection(1);
		} else if ("vertical".equals(direction)){
			table1D.setDirection(0);
		}
		NodeList childNodeList = table1DElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("line".equals(childName)) {
						SequenceImpl line =
							createSequenceImpl(
								(Element)childNode, table1D, linkDocument, taxonomySet);
						// skipEmptyItem is read from each line element and applies to that line
						// only.
						if ("true".equals(((Element)childNode).getAttribute("skipEmptyItem"))) {
							line.setSkipEmptyItem(true);
						}
						table1D.addLine(line);
					} else if ("title".equals(childName)) {
						table1D.setTitle(
							createSingletonImpl(
								(Element)childNode, table1D, linkDocument, taxonomySet, null));
					}
				}
			}
		}
		return table1D;
	}
	
	/**
	 * Creates a table 2D.
	 * 
	 * @param table2DElement
	 *   the element of the table 2D
	 * @param table2D
	 *   the table 2D object to set up
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the table 2D
	 */
	private Table2DImpl createTable2D(
		Element table2DElement, Table2DImpl table2D,
		XBRLDocument linkDocument, TaxonomySet taxonomySet)  {
		setupIdAttribute(table2DElement, table2D);
		setupCoreAttributes(table2DElement, table2D, linkDocument);
		NodeList childNodeList = table2DElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("title".equals(childName)) {
						table2D.setTitle(
							createSingletonImpl(
								(Element)childNode, table2D, linkDocument, taxonomySet, null));
					} else if ("cellPattern".equals(childName)) {
						table2D.setCellPattern(
							createSingletonImpl(
								(Element)childNode, table2D, linkDocument, taxonomySet, null));
					} else if ("cornerCell".equals(childName)) {
						table2D.setCornerCell(
							createSingletonImpl(
								(Element)childNode, table2D, linkDocument, taxonomySet, null));
					} else if ("vertical".equals(childName) ||
							   "horizontal".equals(childName)) {
						// Every rendering element inside a vertical or horizontal wrapper is
						// parsed as an axis. Whether it lands in the vertical or the horizontal
						// list depends only on the wrapper's name.
						boolean isVertical =
							"vertical".equals(childName);
						String skipEmptyLine =
							((Element)childNode).getAttribute("skipEmptyLine");
						if ("true".equals(skipEmptyLine)) {
							if (isVertical) {
								table2D.setSkipVerticalEmptyLine(true);
							} else {
								table2D.setSkipHorizontalEmptyLine(true);
							}
						}
						NodeList axesList = ((Element)childNode).getChildNodes();
						for (int axesIndex = 0; axesIndex < axesList.getLength();
							 ++axesIndex) {
							Node axesChildNode = axesList.item(axesIndex);
							if (axesChildNode.getNodeType() == Node.ELEMENT_NODE) {
								String axesChildNs =
									axesChildNode.getNamespaceURI();
								String axesChildName =
									axesChildNode.getLocalName();
								if (RenderingLinkConstants.matchesURI(
										axesChildNs, "http://www.xbrl.org/2008/rendering")) {
									Axis axis = createAxis(
										(Element)axesChildNode, table2D, linkDocument, taxonomySet);
									if (axis != null) {
										if (isVertical) {
											table2D.addVerticalAxe(axis);
										} else {
											table2D.addHorizontalAxe(axis);
										}
									}
								}
							}
						}
					} else if ("multipleCellPattern".equals(childName)) {
						// The multiple cell pattern is a separate fixed table. Its singletons use
						// the 2D table as parent, so their rule lookups start at the table.
						FixedTableImpl multipleCellPattern = new FixedTableImpl();
						createFixedTable((Element)childNode, table2D, multipleCellPattern, linkDocument, taxonomySet);
						table2D.setMultipleCellPattern(multipleCellPattern);
					}
				}
			}
		}
		// One axis at least for each direction is required.
		if (table2D.getVerticalAxe().size() == 0) {
			table2D.addVerticalAxe(new SelfAxisImpl());
		}
		if (table2D.getHorizontalAxe().size() == 0) {
			table2D.addHorizontalAxe(new SelfAxisImpl());
		}

		String priorityDir =
			table2DElement.getAttribute("priorityAxisDirection");
		// An absent or unknown value gives -1, distinct from vertical 0 and horizontal 1.
		if ("vertical".equals(priorityDir)) {
			table2D.setPriorityAxisDirection(0);
		} else if ("horizontal".equals(priorityDir)) {
			table2D.setPriorityAxisDirection(1);
		} else {
			table2D.setPriorityAxisDirection(-1);		
		}
		return table2D;
	}
	
	/**
	 * Creates a fixed table.
	 * 
	 * @param fixedTableElement
	 *   the element of the fixedTable
	 * @param parent
	 *   the parent render resource.
	 * @param fixedTable
	 *   the fixed table object to set up
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the fixed table
	 */
	private FixedTableImpl createFixedTable(
		Element fixedTableElement, RenderingResource parent, FixedTableImpl fixedTable,
		XBRLDocument linkDocument, TaxonomySet taxonomySet)  {
		setupIdAttribute(fixedTableElement, fixedTable);
		setupCoreAttributes(fixedTableElement, fixedTable, linkDocument);
		NodeList childNodeList = fixedTableElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("title".equals(childName)) {
						fixedTable.setTitle(
							createSingletonImpl(
								(Element)childNode, parent, linkDocument, taxonomySet, null));
					} else if ("line".equals(childName)) {
						// The row is added before its cells are parsed, so a line without cell
						// elements still yields an empty row.
						FixedTableRowImpl row = new FixedTableRowImpl();
						fixedTable.addRow(row);
						NodeList cellList = ((Element)childNode).getChildNodes();
						for (int cellIndex = 0; cellIndex < cellList.getLength();
							 ++cellIndex) {
							Node cellChildNode = cellList.item(cellIndex);
							if (cellChildNode.getNodeType() == Node.ELEMENT_NODE) {
								String cellChildNs =
									cellChildNode.getNamespaceURI();
								String cellChildName =
									cellChildNode.getLocalName();
								if (RenderingLinkConstants.matchesURI(
										cellChildNs, "http://www.xbrl.org/2008/rendering") &&
									"cell".equals(cellChildName)) {
									FixedTableCellImpl cell =
										new FixedTableCellImpl();
									setupIdAttribute((Element)cellChildNode, cell);
									setupCoreAttributes((Element)cellChildNode, cell, linkDocument);
									// createSingletonChildren sets the id and core attributes
									// again from the same element, giving the same values as the
									// two calls above. The cell's values use the table's parent
									// for rule lookups.
									createSingletonChildren(cell, (Element)cellChildNode, parent, linkDocument, taxonomySet, null);
									// rowspan
									String rowSpan =
										((Element)cellChildNode).getAttribute("rowspan");
									// Unparsable spans are ignored. Parsed values are stored
									// without a range check, so zero or a negative number is kept
									// as given.
									if (rowSpan != null && rowSpan.length() > 0) {
										try {
											cell.setRowSpan(Integer.parseInt(rowSpan));
										} catch (NumberFormatException e) {
										}
									}
									// colspan
									String colSpan =
										((Element)cellChildNode).getAttribute("colspan");
									if (colSpan != null && colSpan.length() > 0) {
										try {
											cell.setColumnSpan(Integer.parseInt(colSpan));
										} catch (NumberFormatException e) {
										}
									}									
									row.addCell(cell);
								}
							}
						}
					}
				}
			}
		}
		return fixedTable;
	}
	
	/**
	 * Gets the rule object.
	 * 
	 * @param renderResource
	 *   the resource object
	 * @param errorReportingObject
	 *   object to report error
	 * @param ruleType
	 *   Rule Type
	 * @param name
	 *   rule's name. if null, getRule return first rule of the type.
	 * @param forError
	 *   whether to report an error if no rule is found
	 * @return the rule, or null
	 */
	private Rule getRule(RenderingResource renderResource,
		Element errorReportingObject, short ruleType, String name, boolean forError) {
		// Walks up getParentResource until it reaches a resource that is not a Construct, such as
		// null. With a name, the nearest rule carrying that name decides the outcome. If that
		// rule's type differs, a type error is reported and the search stops, even when an
		// ancestor holds a matching rule of the right type.
		if (renderResource instanceof Construct){
			Construct construct = (Construct)renderResource;
			Rule[] ruls = construct.getRules();
			for (int i = 0; i < ruls.length; ++i){
				Rule chkRul = ruls[i];
				// Without a name, the first rule of the requested type on the nearest construct
				// that has one is returned.
				if (name == null){
					if ((chkRul.getRuleType() == ruleType)){
						return chkRul;
					}
				}else{
					// Rules without a name attribute carry an empty name from setupCoreAttributes,
					// so a non-empty reference never matches them.
					if (name.equals(chkRul.getName())){
						if ((chkRul.getRuleType() == ruleType)){
							return chkRul;
						}else{
							reportInvalidFormatTypeError(errorReportingObject, name);
							return null;
						}
					}
				}
			}
			return getRule(construct.getParentResource(), 
				errorReportingObject, ruleType, name,  forError);
		}else{
			// forError false is used for optional lookups, such as the dimension primary item
			// rule, where finding nothing is not an error.
			if (forError) {
				reportFormatNotFoundError(errorReportingObject, name);
			}
		}
		return null;
	}
	
	/**
	 * Gets the fact format rule object.
	 * 
	 * @param renderResource
	 *   the resource object
	 * @param errorReportingObject
	 *   object to report error
	 * @param name
	 * 	 name of the fact format rule
	 * @return the fact format rule, or null
	 */
	private FactFormatRule getFactFormatRule(RenderingResource renderResource,
				Element errorReportingObject, String name){
		if (renderResource instanceof Construct){
			Construct construct = (Construct)renderResource;
			Rule[] ruls = construct.getRules();
			for (int i = 0; i < ruls.length; ++i){
				Rule chkRul = ruls[i];
				// name must not be null here. Every caller checks that the reference is non-empty
				// before calling.
				if (name.equals(chkRul.getName())){
					// Any FactFormatRule matches, whatever its subtype. Callers that need a
					// particular subtype check getRuleType themselves, as createPeriodValue does.
					if (chkRul instanceof FactFormatRule){
						return (FactFormatRule)chkRul;
					}else{
						reportInvalidFormatTypeError(errorReportingObject, name);
						return null;
					}
				}
			}
			return getFactFormatRule(construct.getParentResource(), 
				errorReportingObject, name);
		}else{
			// Unlike getRule, this method always reports a rule that cannot be found.
			reportFormatNotFoundError(errorReportingObject, name);
			return null;
		}		
	}
	
	/**
	 * Creates a factValue value.
	 * 
	 * @param factValueElement
	 *   the element of the factValue value
	 * @param parent
	 *   the parent render resource of this singleton.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the fact value
	 */
	private FactValueImpl createFactValue(
		Element factValueElement, RenderingResource parent, 
		XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		FactValueImpl factValue = new FactValueImpl();
		setupIdAttribute(factValueElement, factValue);
		setupCoreAttributes(factValueElement, factValue, linkDocument);
		String formatName =
			factValueElement.getAttribute("formatRef");
		if (formatName != null && formatName.length() > 0) {
			// The format is resolved from the value's parent resource upward. A failed lookup is
			// reported and stores null.
			factValue.setFactFormatRule(getFactFormatRule(parent, factValueElement, formatName));
		}
		NodeList childNodeList = factValueElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("concept".equals(childName)) {
						String elemName =
							XMLUtils.getElementContent((Element)childNode);
						ElementDecl searchElemDecl = 
							RenderingLinkUtility.getSearchElementDecl(
								elemName, linkDocument, taxonomySet);
						if (searchElemDecl == null) {
							reportElementDeclNotFoundError(elemName);
						} else if (!searchElemDecl.isItemDecl()) {
							reportElementDeclNotItemError(elemName);
						}
						// The concept is stored even when the lookup failed or did not find an
						// item. Those cases are only reported.
						factValue.setConcept(searchElemDecl);
					} else if ("predicates".equals(childName)) {
						String predicates =
							XMLUtils.getElementContent((Element)childNode);
						if (predicates != null && predicates.length() > 0) {
							// An invalid predicate is reported and dropped, leaving the fact value
							// without a predicate. It is not replaced by a placeholder the way
							// patterns are.
							if (isValidXPath2Expression(predicates, linkDocument)) {
								factValue.setPredicate(predicates);
							}
						}
					}
				}
			}
		}
		return factValue;
	}
	
	
	/**
	 * Creates a label Value.
	 * 
	 * @param labelValueElement
	 *   the element of the label Value
	 * @param parent
	 *   the parent render resource of this singleton.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the label value
	 */
	private LabelValueImpl createLabelValue(
		Element labelValueElement, RenderingResource parent, 
		XBRLDocument linkDocument, TaxonomySet taxonomySet)  {
		LabelValueImpl labelValue = new LabelValueImpl();
		setupIdAttribute(labelValueElement, labelValue);
		setupCoreAttributes(labelValueElement, labelValue, linkDocument);
		String labelSelectionRuleName =
			labelValueElement.getAttribute("selectionRef");
		if (labelSelectionRuleName != null && labelSelectionRuleName.length() > 0) {
			labelValue.setLabelSelectionRule((LabelSelectionRule)getRule(
					parent, labelValueElement, (short) 6, labelSelectionRuleName, true));
		}
		String indent =
			labelValueElement.getAttribute("indent");
		if (indent != null && indent.length() > 0) {
				// Any non-empty value other than "true", ignoring case, turns indentation off. An
				// absent attribute leaves the default.
				labelValue.setIndentEnabled("true".equalsIgnoreCase(indent));
		}
		
		NodeList childNodeList = labelValueElement.getChildNodes();
		String prefix = "";
		String suffix = "";
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				// concept.
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("concept".equals(childName)) {
						String elemName =
							XMLUtils.getElementContent((Element)childNode);
						ElementDecl searchElemDecl = 
							RenderingLinkUtility.getSearchElementDecl(
								elemName, linkDocument, taxonomySet);
						if (searchElemDecl == null) {
							reportElementDeclNotFoundError(elemName);
						} else if (!searchElemDecl.isItemDecl() && 
							!searchElemDecl.isTupleDecl()) {
							reportElementDeclNotItemTupleError(elemName);
						} else {
							// The concept is stored only when it is an item or a tuple
							// declaration.
							labelValue.setConcept(searchElemDecl);
						}
					} 
				}
			}
		}
		return labelValue;		
	}

	/**
	 * Creates a dimension Label Value.
	 * 
	 * @param dimensionLabelValueElement
	 *   the element of the dimension label Value
	 * @param parent
	 *   the parent render resource of this singleton.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @param parentAxis
	 * 	 parent axis. if no dimension is specified and the parent axis is a dimension axis, 
	 *   the dimension of the parent axis is used
	 * @return the instance of the dimension label value
	 */
	private DimensionLabelValueImpl createDimensionLabelValue(
		Element dimensionLabelValueElement, RenderingResource parent, 
		XBRLDocument linkDocument, TaxonomySet taxonomySet, Axis parentAxis)  {
		DimensionLabelValueImpl dimensionLabelValue = new DimensionLabelValueImpl();
		setupIdAttribute(dimensionLabelValueElement, dimensionLabelValue);
		setupCoreAttributes(dimensionLabelValueElement, dimensionLabelValue, linkDocument);
		String labelSelectionRuleName =
			dimensionLabelValueElement.getAttribute("selectionRef");
		if (labelSelectionRuleName != null && labelSelectionRuleName.length() > 0) {
			dimensionLabelValue.setLabelSelectionRule((LabelSelectionRule)getRule(
					parent, dimensionLabelValueElement, (short) 6, labelSelectionRuleName, true));
		}
		NodeList childNodeList = dimensionLabelValueElement.getChildNodes();
		String prefix = "";
		String suffix = "";
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				// dimension.
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("dimension".equals(childName)) {
						String elemName =
							XMLUtils.getElementContent((Element)childNode);
						ElementDecl searchElemDecl = 
							RenderingLinkUtility.getSearchElementDecl(
								elemName, linkDocument, taxonomySet);
						if (searchElemDecl == null) {
							reportElementDeclNotFoundError(elemName);
							// A dimension element naming an unknown declaration discards the whole
							// value. A declaration that exists but is not a dimension item is
							// reported and left unset, so the fallback below can still fill it.
							return null;
						}
						if (DimensionalTaxonomyUtils.isDimensionItem(searchElemDecl)) {
							dimensionLabelValue.setDimension(searchElemDecl);	
						} else {
							reportDimensionItemMustBeSpecifiedError(elemName);
						}
					} 
				}
			}
		}
		// Falls back to the enclosing dimension axis. That axis is passed in only for header
		// patterns of a dimension axis and for hyperlink values inside them; elsewhere parentAxis
		// is null.
		if (dimensionLabelValue.getDimension() == null && parentAxis instanceof DimensionAxis) {
			dimensionLabelValue.setDimension(((DimensionAxis)parentAxis).getDimension());
		}
		if (dimensionLabelValue.getDimension() == null) {
			// Reported with an empty name because no dimension element supplied one. The value is
			// still returned.
			reportDimensionItemMustBeSpecifiedError("");
		}
		return dimensionLabelValue;		
	}

	/**
	 * Creates a context Value.
	 * 
	 * @param contextValueElement
	 *   the element of the context Value
	 * @param parent
	 *   the parent render resource.
	 * @return the instance of the context value
	 */
	private ContextValueImpl createContextValue(
		Element contextValueElement, RenderingResource parent) {
		
		ContextValueImpl contextValue = new ContextValueImpl();
		setupIdAttribute(contextValueElement, contextValue);
		setupCoreAttributes(contextValueElement, contextValue, null);
		String contextFormatRuleName =
			contextValueElement.getAttribute("formatRef");
		if (contextFormatRuleName != null && contextFormatRuleName.length() > 0) {
			contextValue.setContextFormatRule((ContextFormatRule)getRule(
					parent, contextValueElement, (short) 3, contextFormatRuleName,  true));
		}
		return contextValue;		
	}

	/**
	 * Creates a unit Value.
	 * 
	 * @param unitValueElement
	 *   the element of the unit Value
	 * @param parent
	 *   the parent render resource.
	 * @return the instance of the unit value
	 */
	private UnitValueImpl createUnitValue(
		Element unitValueElement, RenderingResource parent) {
		UnitValueImpl unitValue = new UnitValueImpl();
		setupIdAttribute(unitValueElement, unitValue);
		setupCoreAttributes(unitValueElement, unitValue, null);
		String unitFormatRuleName =
			unitValueElement.getAttribute("formatRef");
		if (unitFormatRuleName != null && unitFormatRuleName.length() > 0) {
			unitValue.setUnitFormatRule((UnitFormatRule)getRule(
					parent, unitValueElement, (short) 4, unitFormatRuleName, true));
		}
		return unitValue;		
	}

	/**
	 * Creates a static value.
	 * 
	 * @param staticValueElement
	 *   the element of the static value
	 * @return the instance of the static value
	 */
	private StaticValueImpl createStaticValue(Element staticValueElement)  {
			StaticValueImpl staticValue = new StaticValueImpl();
			setupIdAttribute(staticValueElement, staticValue);
			setupCoreAttributes(staticValueElement, staticValue, null);
			staticValue.setValue(XMLUtils.getElementContent(staticValueElement));
			return staticValue;
	}
	
	/**
	 * Creates a computed value.
	 * 
	 * @param computedValueElement
	 *   the element of the computed value
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the computed value
	 */
	private ComputedValueImpl createComputedValue(Element computedValueElement, XBRLDocument linkDocument) {
			ComputedValueImpl computedValue = new ComputedValueImpl();
			setupIdAttribute(computedValueElement, computedValue);
			setupCoreAttributes(computedValueElement, computedValue, linkDocument);
			NodeList childNodeList = computedValueElement.getChildNodes();
			for (int index = 0; index < childNodeList.getLength(); ++index) {
				Node childNode = childNodeList.item(index);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					String childNs = childNode.getNamespaceURI();
					String childName = childNode.getLocalName();
					if (RenderingLinkConstants.matchesURI(
							childNs, "http://www.xbrl.org/2008/rendering")) {
						if ("expression".equals(childName)) {
							String expression =
								XMLUtils.getElementContent((Element)childNode);
							if (!isValidXPath2Expression(expression, linkDocument)) {
								expression = "'invalid xpath expression'";
							}
							computedValue.setExpression(expression);
						}
					}
				}
			}
			return computedValue;
	}
	
	/**
	 * Creates a period Value.
	 * 
	 * @param periodValueElement
	 *   the element of the period Value
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the period value
	 */
	private PeriodValueImpl createPeriodValue(
		Element periodValueElement, RenderingResource parent, XBRLDocument linkDocument) {
		PeriodValueImpl periodValue = new PeriodValueImpl();
		setupIdAttribute(periodValueElement, periodValue);
		setupCoreAttributes(periodValueElement, periodValue, null);
		periodValue.setNamespaceDeclarationProvider(
			getNamespaceDeclarationProvider(linkDocument));

		NodeList matchList = RenderingLinkConstants.getChildElementsByTagNameNS(
			periodValueElement, "http://www.xbrl.org/2008/rendering",
			"match");
		if (matchList.getLength() > 0) {
			String match = XMLUtils.getElementContent((Element)matchList.item(0));
			if (match != null && match.length() > 0) {
				// Only the first match child is used. An invalid expression is reported and leaves
				// the match unset.
				if (isValidXPath2Expression(match, linkDocument)) {
				periodValue.setMatch(match);
				}
			}
		}
		String formatRef = 
			periodValueElement.getAttribute("formatRef");
		if (formatRef != null && formatRef.length() > 0) {
			FactFormatRule dtRule = getFactFormatRule(parent, periodValueElement, formatRef);
			if (dtRule != null){
				// Only a fact format rule of type 2 is accepted as the date-time rule. Any other
				// type found under the name is reported as a format type error.
				if (dtRule.getRuleType() == Rule.RULE_TYPE_DATETIME_FORMAT){
					periodValue.setDateTimeFormatRule((DateTimeFormatRule)dtRule);
				}else{
					reportInvalidFormatTypeError(periodValueElement, formatRef);
				}
			}
		}
		
		String dateType = periodValueElement.getAttribute("dateType");
		// Anything other than "startDate", including an absent attribute, selects 1.
		if ("startDate".equals(dateType)) {
			periodValue.setDateType((short) 0);
		} else {
			periodValue.setDateType((short) 1);
		}
		return periodValue;
	}	
		
	/**
	 * Creates a conditional Value.
	 * 
	 * @param conditionalValueElement
	 *   the element of the conditional Value
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the conditional value
	 */
	private ConditionalValueImpl createConditionalValue(
		Element conditionalValueElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		ConditionalValueImpl conditionalValue = new ConditionalValueImpl();
		setupIdAttribute(conditionalValueElement, conditionalValue);
		setupCoreAttributes(conditionalValueElement, conditionalValue, null);
		NodeList contentChildList = 
			XMLUtils.getChildElementsByTagNameNS(conditionalValueElement, "http://www.xbrl.org/2008/rendering",
				"when");
		
		int len = contentChildList.getLength();
		for (int index = 0; index < len; ++index) {
			NodeList childList = ((Element)contentChildList.item(index)).getChildNodes();
			Condition condition = null;
			SingletonImpl singleton = null;

			int childListLen = childList.getLength();
			// Within one when element, the last content child supplies the singleton. Each other
			// rendering child replaces the condition, so the last one decides. A when element
			// without content gets a null singleton.
			for (int childIndex = 0; childIndex < childListLen; ++childIndex) {
				Node childNode = childList.item(childIndex);
				if (childNode.getNodeType() == Node.ELEMENT_NODE &&
						RenderingLinkConstants.matchesURI(
							childNode.getNamespaceURI(), "http://www.xbrl.org/2008/rendering")) {
					String name = childNode.getLocalName();
					if ("content".equals(name)) {
						singleton = 
							createSingletonImpl((Element)childNode, parent, linkDocument, taxonomySet, null);
					} else {
						condition = createCondition((Element)childNode, linkDocument, taxonomySet);
					}
				}
			}
			ConditionalSingletonImpl conditionalSingleton = new ConditionalSingletonImpl(singleton);
			conditionalSingleton.setCondition(condition);
			conditionalValue.addConditionContent(conditionalSingleton);
		}
		return conditionalValue;
	}
	
	/**
	 * Creates a image Value.
	 * 
	 * @param imageValueElement
	 *   the element of the image Value
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @param taxonomySet
	 *   the taxonomy set which includes the related extended link
	 * @return the instance of the image value
	 */
	private ImageValueImpl createImageValue(
		Element imageValueElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		ImageValueImpl imageValue = new ImageValueImpl();
		setupIdAttribute(imageValueElement, imageValue);
		setupCoreAttributes(imageValueElement, imageValue, null);
		// The imageValue element itself is parsed as the singleton, so its child values become the
		// image content. That pass also copied the element's styleID and user attributes onto the
		// content; they are cleared so that they stay only on the image value.
		SingletonImpl content = createSingletonImpl(imageValueElement, parent, linkDocument, taxonomySet, null);
		content.setUserAttrs(EmptyUserAttrsImpl.INSTANCE);
		content.setStyleID(null);
		imageValue.setSingleton(content);
		
		String alt = imageValueElement.getAttribute("alt");
		if (alt != null && alt.length() > 0) {
			imageValue.setAlt(alt);
		}
		String width = imageValueElement.getAttribute("width");
		if (width != null && width.length() > 0) {
			imageValue.setWidth(width);
		}
		String height = imageValueElement.getAttribute("height");
		if (height != null && height.length() > 0) {
			imageValue.setHeight(height);
		}
		return imageValue;
	}
	
	/**
	 * Creates a formatTitle Value.
	 * 
	 * @param formatTitleValueElement
	 *   the element of the formatTitle Value
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the formatTitle value
	 */
	private FormatTitleValueImpl createFormatTitleValue(
		Element formatTitleValueElement, RenderingResource parent, XBRLDocument linkDocument) {
		FormatTitleValueImpl formatTitleValue = new FormatTitleValueImpl();
		setupIdAttribute(formatTitleValueElement, formatTitleValue);
		setupCoreAttributes(formatTitleValueElement, formatTitleValue, null);		
		String factFormatName =
			formatTitleValueElement.getAttribute("selectionRef");
		if (factFormatName != null && factFormatName.length() > 0) {
			FactFormatRule dtRule = getFactFormatRule(parent, formatTitleValueElement, factFormatName);
			if (dtRule != null){
				formatTitleValue.setFactFormatRule(dtRule);
			}
		}
		return formatTitleValue;
	}
	
	/**
	 * Creates a component value.
	 * 
	 * @param formatTitleValueElement
	 *   the element of the component value
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the component value, or null
	 */
	private ComponentValueImpl createComponentValue(
		Element formatTitleValueElement, RenderingResource parent, XBRLDocument linkDocument) {
		// Only a parent whose resource type is 2 is cast to Component; any other parent yields no
		// value. A missing componentRef, or one that matches none of the parent's related
		// components by name, also yields null.
		if (parent.getResourceType() != RenderingResource.RESOURCE_TYPE_COMPONENT){
			return null;
		}
		Component parentComponent = (Component)parent;
		ComponentValueImpl componentValue = new ComponentValueImpl();
		setupIdAttribute(formatTitleValueElement, componentValue);
		setupCoreAttributes(formatTitleValueElement, componentValue, null);		
		String componentName =
			formatTitleValueElement.getAttribute("componentRef");
		if (componentName != null && componentName.length() > 0) {
			Component referedComponent = null;
			ComponentList relatedComponents = parentComponent.getRelatedComponents();
			int relatedComponentsSize = relatedComponents.size();
			for (int i = 0; i < relatedComponentsSize; ++ i){
				Component curComponent = relatedComponents.get(i);
				// The first related component with the referenced name wins.
				if (componentName.equals(curComponent.getName())){
					referedComponent = curComponent;
					break;
				}
			}
			if (referedComponent != null){
				componentValue.setComponent(referedComponent);			
				return componentValue;
			}else{
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Creates a hyperlinkValue.
	 * 
	 * @param hyperlinkValueElement
	 *   the element of the hyperlink value
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the instance of the hyperlink value
	 */
	private HyperlinkValueImpl createHyperlinkValue(
		Element hyperlinkValueElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet, Axis parentAxis) {
		HyperlinkValueImpl hyperlinkValue = new HyperlinkValueImpl();
		setupIdAttribute(hyperlinkValueElement, hyperlinkValue);
		setupCoreAttributes(hyperlinkValueElement, hyperlinkValue, null);		
		NodeList childNodeList = hyperlinkValueElement.getChildNodes();
		int len = childNodeList.getLength();
		for (int i = 0; i < len; ++i) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE && 
					RenderingLinkConstants.matchesURI(childNode.getNamespaceURI(), "http://www.xbrl.org/2008/rendering")) {
				Element singletonElement = (Element)childNode; 
				String name = childNode.getLocalName();
				if ("description".equals(name)) {
					hyperlinkValue.setDescriptionSingleton(
						createSingletonImpl(singletonElement, parent, linkDocument, taxonomySet, parentAxis));
				} else if ("href".equals(name)) {
					hyperlinkValue.setHrefSingleton(
						createSingletonImpl(singletonElement, parent, linkDocument, taxonomySet, parentAxis));
				} else if ("name".equals(name)) {
					hyperlinkValue.setNameSingleton(
						createSingletonImpl(singletonElement, parent, linkDocument, taxonomySet, parentAxis));
				}
			}
		}
		return hyperlinkValue;
	}
	
	private AxisValueImpl createAxisValue(
		Element axisValueElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		AxisValueImpl axisValue = new AxisValueImpl();
		setupIdAttribute(axisValueElement, axisValue);
		setupCoreAttributes(axisValueElement, axisValue, null);		
		NodeList childNodeList = axisValueElement.getChildNodes();
		int len = childNodeList.getLength();
		// For axisValue, axis content doesn't have parent axis.
		for (int i = 0; i < len; ++i) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("content".equals(childName)) {
						axisValue.setContent(
							createSingletonImpl(
								(Element)childNode, parent, linkDocument, taxonomySet, null));
					} else if ("connectiveContent".equals(childName)) {
						axisValue.setConnectiveContent(
							createSingletonImpl(
								(Element)childNode, parent, linkDocument, taxonomySet, null));
					} else {
						// Children other than content and connectiveContent are tried as axes, and
						// unknown ones are dropped.
						Axis axis = createAxis((Element)childNode, parent, linkDocument, taxonomySet);
						if (axis != null) {
							axisValue.addAxis(axis);
						}
					}
				}
			}
		}
		
		return axisValue;
	}


	private CounterValueImpl createCounterValue(
			Element counterValueElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		CounterValueImpl counterValue = new CounterValueImpl();
		setupIdAttribute(counterValueElement, counterValue);
		setupCoreAttributes(counterValueElement, counterValue, null);		
		String str = counterValueElement.getAttributeNS(
				null, "level");
		// level and initialCount both default to 1 and are raised to 1 when lower. An unparsable
		// value leaves 1. Examples: "0" gives 1, "x" gives 1, "3" gives 3.
		counterValue.setLevel(1);
		if (str != null && str.length() > 0) {
			try {
				counterValue.setLevel(Integer.parseInt(str));
				if (counterValue.getLevel() < 1){
					counterValue.setLevel(1);
				}
			} catch (NumberFormatException e) {
			}
		}
		str = counterValueElement.getAttributeNS(
				null, "initialCount");
		counterValue.setInitialCount(1);
		if (str != null && str.length() > 0) {
			try {
				counterValue.setInitialCount(Integer.parseInt(str));
				if (counterValue.getInitialCount() < 1){
					counterValue.setInitialCount(1);
				}
			} catch (NumberFormatException e) {
			}
		}
		str = counterValueElement.getAttributeNS(
				null, "counterStrings");
		if (str != null && str.length() > 0) {
			counterValue.setCounterStrings(str);
		}
		str = counterValueElement.getAttributeNS(
				null, "increase");
		// increase is true unless the attribute is exactly "false", so an absent attribute counts
		// as true.
		counterValue.setIncrease(!"false".equals(str));
		return counterValue;
	}

	private DecoratedValueImpl createDecoratedValue(
			Element decoratedValueElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		DecoratedValueImpl decoratedValue = new DecoratedValueImpl();
		setupIdAttribute(decoratedValueElement, decoratedValue);
		setupCoreAttributes(decoratedValueElement, decoratedValue, null);		
		NodeList childNodeList = decoratedValueElement.getChildNodes();
		int len = childNodeList.getLength();
		for (int i = 0; i < len; ++i) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					if ("content".equals(childName)) {
						decoratedValue.setContent(
							createSingletonImpl(
								(Element)childNode, parent, linkDocument, taxonomySet, null));
					} else if ("attribute".equals(childName)) {
						decoratedValue.addAttribute(
							createDynamicAttribute((Element)childNode, parent, linkDocument, taxonomySet));
					}
				}
			}
		}
		return decoratedValue;
	}

	private DynamicAttribute createDynamicAttribute(
		Element dynamicAttributeElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		DynamicAttributeImpl attribute = new DynamicAttributeImpl();
		// The name is stored as written, with no QName resolution here.
		attribute.setQName(dynamicAttributeElement.getAttributeNS(
				null, "name"));
		// The attribute element itself is parsed as the singleton that supplies the attribute's
		// value.
		attribute.setSingleton(
			createSingletonImpl(dynamicAttributeElement, parent, linkDocument, taxonomySet, null));
		return attribute;
	}

	
	/**
	 * Creates an axis 
	 * 
	 * @param axisElement
	 *   the element of the axis
	 * @param parent
	 *   the parent render resource.
	 * @return the instance of the axis, or null for an unknown axis element
	 */
	private Axis createAxis(Element axisElement, RenderingResource parent,
		XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		// Dispatch uses the local name only; this method does not check the namespace.
		String name = axisElement.getLocalName();
		if ("relationshipAxis".equals(name)) {
			return createRelationshipAxis(
				axisElement, parent, linkDocument, taxonomySet);
		} else if ("contextAxis".equals(name)) {
			return createContextAxis(
				axisElement, parent, linkDocument, taxonomySet);
		} else if ("dimensionAxis".equals(name)) {
			return createDimensionAxis(
				axisElement, parent, linkDocument, taxonomySet);
		} else if ("tupleAxis".equals(name)) {
			return createTupleAxis(
				axisElement, parent, linkDocument, taxonomySet);
		} else if ("isolatedConceptAxis".equals(name)) {
				return createIsolatedConceptAxis(
					axisElement, parent, linkDocument, taxonomySet);
		} else if ("selfAxis".equals(name)) {
			return createSelfAxis(
				axisElement, parent, linkDocument, taxonomySet);
		}
		return null;
	}
	
	/**
	 * Creates a relationship axis 
	 * 
	 * @param relationshipAxisElement
	 *   the element of the relationship axis
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   parent document of the axis description element
	 * @param taxonomySet
	 *   taxonomy set which owned the definition document
	 * @return the instance of the relationship axis
	 */
	private RelationshipAxisImpl createRelationshipAxis(
		Element relationshipAxisElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		RelationshipAxisImpl relationshipAxis = new RelationshipAxisImpl();
		// Reads the settings shared by relationship axes, dimension axes and relationship
		// existence conditions: ignoreAbstract, ignoreStartingConcept, startingIndex, type, mode,
		// depth, linkrole, arcrole and the starting and ending concepts.
		setupRelationLinkInfo(relationshipAxisElement, linkDocument, taxonomySet, relationshipAxis);
		setupIdAttribute(relationshipAxisElement, relationshipAxis);
		setupCoreAttributes(relationshipAxisElement, relationshipAxis, null);
		String structured =
			relationshipAxisElement.getAttribute("structuredHeader");
		// "true" or "1" enable the structured header. Any other value, including an absent
		// attribute, sets it to false explicitly.
		if ("true".equals(structured) || "1".equals(structured)){
			relationshipAxis.setStructuredHeader(true);
		}
		else{
			relationshipAxis.setStructuredHeader(false);
		}
		// @maxSize
		String maxSize = 
			relationshipAxisElement.getAttribute("maxSize");
		if (maxSize != null && maxSize.length() > 0) {
			try {
				// maxSize and step are ignored when unparsable and otherwise stored without a
				// range check.
				relationshipAxis.setMaxSize(Integer.parseInt(maxSize));
			} catch (NumberFormatException e) {
			}
		}
		
		String step = relationshipAxisElement.getAttribute("step");		
		if (step != null && step.length() > 0) {
			try {
				relationshipAxis.setStep(Integer.parseInt(step));
			} catch (NumberFormatException ex) {
			}
		}
		String parentOrdering = relationshipAxisElement.getAttribute("parentOrdering");
		// Only "reverse" sets 1. Any other value keeps the default ordering.
		if ("reverse".equals(parentOrdering)){
			relationshipAxis.setParentOrdering(1);
		}
		NodeList childNodeList = relationshipAxisElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering") && 
					"headerPattern".equals(childName)) {
					SingletonImpl singleton = 
						createSingletonImpl(
							(Element)childNode, parent, linkDocument, taxonomySet, null);
					relationshipAxis.addHeaderPattern(singleton);
				}
			}
		}
		return relationshipAxis;
	}

	private void setupRelationLinkInfo(
		Element relationshipAxisElement, XBRLDocument linkDocument, TaxonomySet taxonomySet, RelationshipInfoImpl relationshipAxis) {
		String ignoreAbstract = relationshipAxisElement.getAttribute("ignoreAbstract");
		// These booleans accept "true" or "1". Every other value, including an absent attribute,
		// sets them to false explicitly.
		if ("true".equals(ignoreAbstract) || "1".equals(ignoreAbstract)){
			relationshipAxis.setIgnoreAbstract(true);
		}
		else{
			relationshipAxis.setIgnoreAbstract(false);
		}

		String ignoreStartingConcept = relationshipAxisElement.getAttribute("ignoreStartingConcept");
		if ("true".equals(ignoreStartingConcept) || "1".equals(ignoreStartingConcept)){
			relationshipAxis.setIgnoreStartingConcept(true);
		}
		else{
			relationshipAxis.setIgnoreStartingConcept(false);
		}
		String startingIndex = relationshipAxisElement.getAttribute("startingIndex");		
		if (startingIndex != null && startingIndex.length() > 0) {
			try {
				relationshipAxis.setStartingIndex(Integer.parseInt(startingIndex));
			} catch (NumberFormatException ex) {
			}
		}
		String typeString = 
			relationshipAxisElement.getAttribute("type");
		// An unknown or absent type, and below an unknown or absent mode, leave the defaults
		// untouched.
		if (typeString.equals("presentation")) {
			relationshipAxis.setRelationLinkType(RelationshipInfo.RELATION_LINK_PRESENTATION);
		} else if (typeString.equals("calculation")) {
			relationshipAxis.setRelationLinkType(RelationshipInfo.RELATION_LINK_CALCULATION);
		} else if (typeString.equals("definition")) {
			relationshipAxis.setRelationLinkType(RelationshipInfo.RELATION_LINK_DEFINITION);
		} else if (typeString.equals("generic")) {
			relationshipAxis.setRelationLinkType(RelationshipInfo.RELATION_LINK_GENERIC);
		} else if (typeString.equals("other")) {
			relationshipAxis.setRelationLinkType(RelationshipInfo.RELATION_LINK_OTHER);
		}
		String modeString = 
			relationshipAxisElement.getAttribute("mode");
		if (modeString.equals("all")) {
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_ALL);
		} else if (modeString.equals("children")) {
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_CHILDREN);
		} else if (modeString.equals("leaves")) {
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_LEAVES);
		} else if (modeString.equals("depthDepend")) {
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_DETPH_DEPEND);
		} else if (modeString.equals("siblings")) {
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_SIBLINGS);
		} else if (modeString.equals("leafParents")) {
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_LEAF_PARENTS);
		}
		String depth = 
			relationshipAxisElement.getAttribute("depth");
		if (depth != null && depth.length() > 0) {
			try {
				relationshipAxis.setTraversalDepth(Integer.parseInt(depth));
			} catch (NumberFormatException e) {
			}
		}				
		
		NodeList childNodeList = relationshipAxisElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
						childNs, "http://www.xbrl.org/2008/rendering")) {
					// startingConcept and fromConcept fill the same setting, as do endingConcept
					// and toConcept. Whichever element comes last wins.
					if ("linkrole".equals(childName)) {
						// linkrole.
						relationshipAxis.setExtendedLinkRole(
							XMLUtils.getElementContent(
								(Element)childNode));
					} else if ("arcrole".equals(childName)) {
						// arcrole.
						relationshipAxis.setArcrole(
							XMLUtils.getElementContent(
								(Element)childNode));
					} else if ("startingConcept".equals(childName) || "fromConcept".equals(childName)) {
						// startingConcept
						String elemName =
							XMLUtils.getElementContent((Element)childNode);
						ElementDecl searchElemDecl = 
							RenderingLinkUtility.getSearchElementDecl(
								elemName, linkDocument, taxonomySet);
						// concept.
						if (searchElemDecl == null) {
							reportElementDeclNotFoundError(elemName);
						} else if (!searchElemDecl.isItemDecl() && 
							!searchElemDecl.isTupleDecl()) {
							reportElementDeclNotItemTupleError(elemName);
						} else {
							relationshipAxis.setStartingConcept(searchElemDecl);
						}
					} else if ("endingConcept".equals(childName) || "toConcept".equals(childName)) {
						// endingConcept.
						String elemName =
							XMLUtils.getElementContent((Element)childNode);
						ElementDecl searchElemDecl = 
							RenderingLinkUtility.getSearchElementDecl(
								elemName, linkDocument, taxonomySet);
						// concept.
						if (searchElemDecl == null) {
							reportElementDeclNotFoundError(elemName);
						} else if (!searchElemDecl.isItemDecl() && 
							!searchElemDecl.isTupleDecl()) {
							reportElementDeclNotItemTupleError(elemName);
						}
						relationshipAxis.setEndingConcept(searchElemDecl);
					} else {
						// Unknown elements are ignored.
						continue;
					}
				}
			}
		}
	}
		
	/**
	 * Creates a context axis 
	 * 
	 * @param contextAxisElement
	 *   the element of the context axis
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   parent document of the axis description element
	 * @param taxonomySet
	 *   taxonomy set which owned the definition document
	 * @return the instance of the context axis
	 */
	private ContextAxisImpl createContextAxis(
		Element contextAxisElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		ContextAxisImpl contextAxis = new ContextAxisImpl();
		setupIdAttribute(contextAxisElement, contextAxis);
		setupCoreAttributes(contextAxisElement, contextAxis, null);
		String groupingRuleId =
			contextAxisElement.getAttribute("groupingRef");
		if (groupingRuleId != null && groupingRuleId.length() > 0) {
			contextAxis.setContextGroupingRule(
				(ContextGroupingRule)getRule(parent, 
					contextAxisElement,	(short) 5, groupingRuleId, true));
		}
		NodeList childNodeList = contextAxisElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				String childNs = childNode.getNamespaceURI();
				String childName = childNode.getLocalName();
				if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering") && 
				"headerPattern".equals(childName)) {
					SingletonImpl singleton = 
						createSingletonImpl(
							(Element)childNode, parent, linkDocument, taxonomySet, null);
					contextAxis.addHeaderPattern(singleton);
				}
			}
		}
		return contextAxis;
	}
		
	/**
	 * Creates a dimension axis 
	 * 
	 * @param dimensionAxisElement
	 *   the element of the dimension axis
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   parent document of the axis description element
	 * @param taxonomySet
	 *   taxonomy set which owned the definition document
	 * @return the instance of the dimension axis
	 */
	private DimensionAxisImpl createDimensionAxis(
		Element dimensionAxisElement, RenderingResource parent, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		DimensionAxisImpl dimensionAxis = new DimensionAxisImpl();
		setupIdAttribute(dimensionAxisElement, dimensionAxis);
		setupCoreAttributes(dimensionAxisElement, dimensionAxis, null);
		String structured =
			dimensionAxisElement.getAttribute("structuredHeader");
		if ("true".equals(structured) || "1".equals(structured)){
			dimensionAxis.setStructuredHeader(true);
		}
		else{
			dimensionAxis.setStructuredHeader(false);
		}
		// maxSize
		String maxSize = 
			dimensionAxisElement.getAttribute("maxSize");
		if (maxSize != null && maxSize.length() > 0) {
			try {
				dimensionAxis.setMaxSize(Integer.parseInt(maxSize));
			} catch (NumberFormatException e) {
			}
		}
		
		String step = dimensionAxisElement.getAttribute("step");		
		if (step != null && step.length() > 0) {
			try {
				dimensionAxis.setStep(Integer.parseInt(step));
			} catch (NumberFormatException ex) {
			}
		}
		String parentOrdering = dimensionAxisElement.getAttribute("parentOrdering");
		if ("reverse".equals(parentOrdering)) {
			dimensionAxis.setParentOrdering(1);
		}
		
		String startingIndex = dimensionAxisElement.getAttribute("startingIndex");		
		if (startingIndex != null && startingIndex.length() > 0) {
			try {
				dimensionAxis.setStartingIndex(Integer.parseInt(startingIndex));
			} catch (NumberFormatException ex) {
			}
		}
		String modeString = 
			dimensionAxisElement.getAttribute("mode");
		if (modeString.equals("all")) {
			dimensionAxis.setTraversalMode(RelationshipInfo.MODE_ALL);
		} else if (modeString.equals("children")) {
			dimensionAxis.setTraversalMode(RelationshipInfo.MODE_CHILDREN);
		} else if (modeString.equals("leaves")) {
			dimensionAxis.setTraversalMode(RelationshipInfo.MODE_LEAVES);
		} else if (modeString.equals("depthDepend")) {
			dimensionAxis.setTraversalMode(RelationshipInfo.MODE_DETPH_DEPEND);
		} else if (modeString.equals("siblings")) {
			dimensionAxis.setTraversalMode(RelationshipInfo.MODE_SIBLINGS);
		} else if (modeString.equals("leafParents")) {
			dimensionAxis.setTraversalMode(RelationshipInfo.MODE_LEAF_PARENTS);
		}
		String depth = 
			dimensionAxisElement.getAttribute("depth");
		if (depth != null && depth.length() > 0) {
			try {
				dimensionAxis.setTraversalDepth(Integer.parseInt(depth));
			} catch (NumberFormatException e) {
			}
		}				
		
		NodeList childNodeList = dimensionAxisElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("dimension".equals(childName)) {
					// dimension.
					String elemName =
						XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemName, linkDocument, taxonomySet);
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemName);
					}
					dimensionAxis.setDimension(searchElemDecl);
				} else if ("primaryItem".equals(childName)) {
					// primaryItem
					String elemName =
						XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemName, linkDocument, taxonomySet);
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemName);
					}
					dimensionAxis.setPrimaryItem(searchElemDecl);
				}  else if ("linkrole".equals(childName)) {
					// linkrole.
					dimensionAxis.setExtendedLinkRole(
						XMLUtils.getElementContent(
							(Element)childNode));
				}   else if ("headerPattern".equals(childName)) {
						SingletonImpl singleton = 
							createSingletonImpl(
								(Element)childNode, parent, linkDocument, taxonomySet, dimensionAxis);
						dimensionAxis.addHeaderPattern(singleton);
				} else if ("startingConcept".equals(childName) || "fromConcept".equals(childName)) {
					// startingConcept
					String elemName =
						XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemName, linkDocument, taxonomySet);
					// concept.
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemName);						
					} else if (!searchElemDecl.isItemDecl() &&
						!searchElemDecl.isTupleDecl()) {
						reportElementDeclNotItemTupleError(elemName);						
					} else {
						dimensionAxis.setStartingConcept(searchElemDecl);
					}
				} else if ("endingConcept".equals(childName) || "toConcept".equals(childName)) {
					// endingConcept.
					String elemName =
						XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemName, linkDocument, taxonomySet);
					// concept.
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemName);
					} else if (!searchElemDecl.isItemDecl() && 
						!searchElemDecl.isTupleDecl()) {
						reportElementDeclNotItemTupleError(elemName);
					}
					dimensionAxis.setEndingConcept(searchElemDecl);
				}
			}
		}
		// Runs after the loop above, which already read linkrole and the starting and ending
		// concepts; this call assigns those again from the same children. It also reads mode,
		// depth and startingIndex again, and adds ignoreAbstract, ignoreStartingConcept, type and
		// arcrole.
		setupRelationLinkInfo(dimensionAxisElement, linkDocument, taxonomySet, dimensionAxis);
		// only first primary item dimension rule will consulted.
			DimensionPrimaryItemSelectionRule primaryItemSelectionRule = (DimensionPrimaryItemSelectionRule)getRule(parent, dimensionAxisElement, (short) 7, null, false);
			if (primaryItemSelectionRule != null){
				if (dimensionAxis.getExtendedLinkRole() == null){
					dimensionAxis.setExtendedLinkRole(primaryItemSelectionRule.getXLinkRole());
				}
				if (dimensionAxis.getPrimaryItem() == null) {
					dimensionAxis.setPrimaryItem(primaryItemSelectionRule.getPrimaryItem());
				}
			}
		return dimensionAxis;
	}
		
	/**
	 * Creates a tuple axis 
	 * 
	 * @param tupleAxisElement
	 *   the element of the tuple axis
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   parent document of the axis description element
	 * @param taxonomySet
	 *   taxonomy set which owned the definition document
	 * @return the instance of the tuple axis, or null
	 */
	private TupleAxisImpl createTupleAxis(
		Element tupleAxisElement, RenderingResource parent,
			XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		TupleAxisImpl tupleAxis = new TupleAxisImpl();
		setupIdAttribute(tupleAxisElement, tupleAxis);
		setupCoreAttributes(tupleAxisElement, tupleAxis, null);
		NodeList childNodeList = tupleAxisElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("tuple".equals(childName)) {
					// tuple.
					String elemName =
						XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemName, linkDocument, taxonomySet);
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemName);
						// A missing or non-tuple declaration makes the whole axis null, and
						// callers of createAxis drop it.
						return null;
					} else if (!searchElemDecl.isTupleDecl()) {
						reportElementDeclNotTupleError(elemName);
						return null;
					}
					tupleAxis.setTuple(searchElemDecl);
				} else if ("headerPattern".equals(childName)) {
					SingletonImpl singleton = 
						createSingletonImpl(
							(Element)childNode, parent, linkDocument, taxonomySet, null);
					tupleAxis.addHeaderPattern(singleton);
				}  else if ("ordering".equals(childName)) {
					String ordering =
					XMLUtils.getElementContent((Element)childNode);
					// Only contentModel and documentOrder are recognised. Any other text leaves
					// the default ordering.
					if (ordering.equals("contentModel")) {
					tupleAxis.setOrding((short) 1);
					} else if (ordering.equals("documentOrder")) {
					tupleAxis.setOrding((short) 0);
					} 
				}
			}
		}
		return tupleAxis;
	}
		
	/**
	 * Creates an isolated concept axis 
	 * 
	 * @param isolatedConceptAxisElement
	 *   the element of the isolated concept axis
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   parent document of the axis description element
	 * @param taxonomySet
	 *   taxonomy set which owned the definition document
	 * @return the instance of the isolated concept axis
	 */
	private IsolatedConceptAxisImpl createIsolatedConceptAxis(
		Element isolatedConceptAxisElement, RenderingResource parent,
			XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		IsolatedConceptAxisImpl isolatedConceptAxis = new IsolatedConceptAxisImpl();
		setupIdAttribute(isolatedConceptAxisElement, isolatedConceptAxis);
		setupCoreAttributes(isolatedConceptAxisElement, isolatedConceptAxis, null);
		NodeList childNodeList = isolatedConceptAxisElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("concept".equals(childName)) {
					// concept.
					String elemName =
						XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemName, linkDocument, taxonomySet);
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemName);
					} else if (!searchElemDecl.isItemDecl() && 
						!searchElemDecl.isTupleDecl()) {
						reportElementDeclNotItemTupleError(elemName);
					} else {
						// A concept that is neither an item nor a tuple is left out of the list.
						isolatedConceptAxis.addConcept(searchElemDecl);
					}
				} else if ("headerPattern".equals(childName)) {
					SingletonImpl singleton = 
						createSingletonImpl(
							(Element)childNode, parent, linkDocument, taxonomySet, null);
					isolatedConceptAxis.addHeaderPattern(singleton);
				}
			}
		}
		return isolatedConceptAxis;
	}
		
	/**
	 * Creates a self axis 
	 * 
	 * @param selfAxisElement
	 *   the element of the self axis
	 * @param parent
	 *   the parent render resource.
	 * @param linkDocument
	 *   parent document of the axis description element
	 * @param taxonomySet
	 *   taxonomy set which owned the definition document
	 * @return the instance of the self axis
	 */
	private SelfAxisImpl createSelfAxis(
		Element selfAxisElement, RenderingResource parent,
			XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		SelfAxisImpl selfAxis = new SelfAxisImpl();
		setupIdAttribute(selfAxisElement, selfAxis);
		setupCoreAttributes(selfAxisElement, selfAxis, null);
		NodeList childNodeList = selfAxisElement.getChildNodes();
		for (int index = 0; index < childNodeList.getLength(); ++index) {
			Node childNode = childNodeList.item(index);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("headerPattern".equals(childName)) {
					SingletonImpl singleton = 
						createSingletonImpl(
							(Element)childNode, parent, linkDocument, taxonomySet, null);
					selfAxis.addHeaderPattern(singleton);
				}
			}
		}
		return selfAxis;
	}	
	
	/**
	 * Setups RenderResource attributes.
	 * 
	 * @param resourceElement
	 *   the element of the resource
	 * @param renderResource
	 *   the resource object
	 * @param linkDocument
	 *   the document element of the specified relation link
	 */
	private void setupCoreAttributes(Element resourceElement, MutableCoreAttrs renderResource, XBRLDocument linkDocument) {
		// @styleID
		renderResource.setStyleID(resourceElement.getAttribute("styleID"));
		// @name
		renderResource.setName(resourceElement.getAttribute("name"));
		NamedNodeMap nodeMap = resourceElement.getAttributes();
		// User attributes form a chain. Each qualifying attribute wraps the chain built so far,
		// starting from the shared empty instance, so an element with none keeps
		// EmptyUserAttrsImpl.INSTANCE.
		UserAttrs userAttrs = EmptyUserAttrsImpl.INSTANCE;
		int len = nodeMap.getLength();
		for (int i = 0; i < len; ++i) {
			Attr attr = (Attr)nodeMap.item(i);
			String namespaceURI = attr.getNamespaceURI();
			// Attributes without a namespace, such as styleID, name and id, are never user
			// attributes.
			if (namespaceURI == null || namespaceURI.length() == 0) {
				continue;
			} else if (RenderingLinkConstants.matchesURI(
					namespaceURI, "http://www.xbrl.org/2008/rendering") ||
				"http://www.w3.org/1999/xlink".equals(namespaceURI)) {
				/**
				 * This attribute is in the rendering namespace or 
				 * in the XLink namespace. 
				 */ 
				continue;
			} else if ("xmlns".equals(attr.getName()) ||
						attr.getName().startsWith("xmlns:")) {
				// This is a namespace declaration.
				continue;
			}

			// This attribute is in the user namespaces.
			userAttrs = new UserAttrsImpl(userAttrs, namespaceURI, attr.getName(), attr.getValue());
		}
		
		renderResource.setUserAttrs(userAttrs);
		// A resource set up with a null document keeps whatever provider it had. Several callers
		// set the provider separately.
		if (linkDocument != null) {
			 renderResource.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider(linkDocument));
		}
	}

	/**
	 * Setups id attributes.
	 * 
	 * @param resourceElement
	 *   the element of the component
	 * @param idAttribute
	 *   the component object
	 */
	private void setupIdAttribute(Element resourceElement, MutableIdAttr idAttribute){
		// @id
		idAttribute.setID(resourceElement.getAttribute("id"));	
	}

	/**
	 * Setups FactFormatRule attributes.
	 * 
	 * @param factFormatRuleElement
	 *   the element of FactFormatRule
	 * @param factFormatRule
	 *   the object of FactFormatRule 
	 */
	private void setupFactFormatRuleAttrs(Element factFormatRuleElement, FactFormatRuleImpl factFormatRule) {
		// nilString
		if (factFormatRuleElement.getAttributeNode("nilString") != null) {
			// getAttributeNode tells an absent attribute apart from an empty one. nilString=""
			// stores an empty string, while an absent nilString leaves the default.
			factFormatRule.setNilString(factFormatRuleElement.getAttribute("nilString"));
		}
		// emptyString
		if (factFormatRuleElement.getAttributeNode("emptyString") != null) {
			factFormatRule.setEmptyString(factFormatRuleElement.getAttribute("emptyString"));
		}
	}

	/**
	 * Gets a NamespaceDeclarationProvider.
	 * 
	 * @param document
	 *   the document element of the target framework
	 * @return the namespace declaration provider
	 */
	private NamespaceDeclarationProvider getNamespaceDeclarationProvider(XBRLDocument document) {
		// One provider per document keeps the prefix map cache in getNamespacePrefixMap effective,
		// because that cache is keyed by provider.
		NamespaceDeclarationProvider provider = (NamespaceDeclarationProvider)xbrlDocumentNamespaceDeclProvMap.get(document);
		if (provider == null) {
			provider = new XBRLDocumentNamespaceDeclarationProvider(document);
			xbrlDocumentNamespaceDeclProvMap.put(document, provider);
		}
		return provider;
	}
	
	/**
	 * Gets a ExprNamespacePrefixMap.
	 * 
	 * @param provider
	 *   the NamespaceDeclarationProvider
	 * @return the namespace prefix map
	 */
	private ExprNamespacePrefixMap getNamespacePrefixMap(NamespaceDeclarationProvider provider) {
		ExprNamespacePrefixMap prefixMap = (ExprNamespacePrefixMap)namespaceDeclProvNamespacePrefixMapMap.get(provider);
		if (prefixMap != null) {
			return prefixMap;
		}
		// Built from an empty map taken from xpath2Evaluator. If the constructor failed to create
		// the evaluator, this call throws, and isValidXPath2Expression turns the failure into an
		// invalid-expression report.
		prefixMap = RenderingLinkUtility.createNamespacePrefixMap(
			xpath2Evaluator.createEmptyNamespacePrefixMap(), provider);
		namespaceDeclProvNamespacePrefixMapMap.put(provider, prefixMap);
		return prefixMap;
	}
	
	/**
	 * Checks an XPath expression.
	 * 
	 * @param xpath2Expression
	 *   the expression of xpath2
	 * @param linkDocument
	 *   the document element of the specified relation link
	 * @return the true if the specified xpath is valid
	 */
	private boolean isValidXPath2Expression(String xpath2Expression, XBRLDocument linkDocument) {
		try {
			// Parsed only for validation. The parse result is discarded, and callers store the
			// original text.
			ExprParser.parseExpr(xpath2Expression,
								 getNamespacePrefixMap(getNamespaceDeclarationProvider(linkDocument)),
								 null);
			return true;
		} catch (XPathParseException e) {
			reportInvalidXPath2ExpressionError(xpath2Expression, e.getMessage());
			return false;
		}catch (Throwable e) {
			reportInvalidXPath2ExpressionError(xpath2Expression, e.getMessage());
			return false;
		}
	}

	private void setupCondition(Element resourceElement, ConstructImpl construct, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		NodeList childNodeList = resourceElement.getChildNodes();
		// Every child element is tried as a condition. Non-condition children such as axes or
		// content return null from createCondition, and a later recognised condition replaces an
		// earlier one.
		for (int i = 0; i < childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Condition condition = createCondition((Element)childNode, linkDocument, taxonomySet); 
			if (condition != null) {
				construct.setCondition(condition);
			}
		}
	}

	private Condition createCondition(Element conditionElement, XBRLDocument linkDocument, TaxonomySet taxonomysSet) {
		String namespace = conditionElement.getNamespaceURI();
		String local = conditionElement.getLocalName();
		if (RenderingLinkConstants.matchesURI(
				namespace, "http://www.xbrl.org/2008/rendering")) {
			if ("factCondition".equals(local)) {
				return createFactCondition(conditionElement, linkDocument, taxonomysSet);
			} else if ("relationshipExistenceCondition".equals(local)) {
				return createRelationshipExistenceCondition(conditionElement, linkDocument, taxonomysSet);
			} else if ("conceptCondition".equals(local)) {
				return createConceptCondition(conditionElement, linkDocument, taxonomysSet);
			} else if ("conceptCondition".equals(local)) {
				return createConceptCondition(conditionElement, linkDocument, taxonomysSet);
			} else if ("dimensionMemberCondition".equals(local)) {
				return createDimensionMemberCondition(conditionElement, linkDocument, taxonomysSet);
			} else if ("notCondition".equals(local)) {
				return createNotCondition(conditionElement, linkDocument, taxonomysSet);
			} else if ("andCondition".equals(local)) {
				return createAndCondition(conditionElement, linkDocument, taxonomysSet);
			} else if ("orCondition".equals(local)) {
				return createOrCondition(conditionElement, linkDocument, taxonomysSet);
			}
		}
		return null;
	}

	private FactCondition createFactCondition(Element conditionElement, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		FactConditionImpl condition = new FactConditionImpl();
		NodeList childNodeList = conditionElement.getChildNodes();
		for (int i = 0; i < childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("concept".equals(childName)) {
					String elemProbe =	XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemProbe, linkDocument, taxonomySet);
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemProbe);
					}
					condition.setConcept(searchElemDecl);
				} else if ("predicates".equals(childName)) {
					String predicates = XMLUtils.getElementContent((Element)childNode);
					if (predicates != null && predicates.length() > 0) {
						if (isValidXPath2Expression(predicates, linkDocument)) {
							condition.setPredicate(predicates);
						}
					}
				}
			}
		}
		// The test attribute is kept only when it parses. Otherwise it is reported and left unset.
		String conditionExpression = conditionElement.getAttribute("test");
		if (conditionExpression != null && conditionExpression.length() > 0) {
			if (isValidXPath2Expression(conditionExpression, linkDocument)) {
				condition.setConditionExpression(conditionExpression);
			}
		}
		return condition;
	}

	private RelationshipExistenceCondition createRelationshipExistenceCondition(Element conditionElement, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		RelationshipExistenceConditionImpl condition = new RelationshipExistenceConditionImpl();
		setupRelationLinkInfo(conditionElement, linkDocument, taxonomySet, condition);
		// Forced to true after setupRelationLinkInfo, so any ignoreStartingConcept attribute on
		// the condition has no effect.
		condition.setIgnoreStartingConcept(true);
		// Only the exact value "true" makes the condition direct; "1" is not accepted here.
		condition.setDirect("true".equals(conditionElement.getAttributeNS(null, "direct")));
		return condition;
	}

	private ConceptCondition createConceptCondition(Element conditionElement, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		ConceptConditionImpl condition = new ConceptConditionImpl();
		NodeList childNodeList = conditionElement.getChildNodes();
		for (int i = 0; i < childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("concept".equals(childName)) {
					String elemProbe =	XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemProbe, linkDocument, taxonomySet);
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemProbe);
					}
					condition.addConcept(searchElemDecl);
				}
			}
		}
		return condition;
	}

	private DimensionMemberCondition createDimensionMemberCondition(Element conditionElement, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		DimensionMemberConditionImpl condition = new DimensionMemberConditionImpl();
		NodeList childNodeList = conditionElement.getChildNodes();
		for (int i = 0; i < childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childNs = childNode.getNamespaceURI();
			String childName = childNode.getLocalName();
			if (RenderingLinkConstants.matchesURI(
					childNs, "http://www.xbrl.org/2008/rendering")) {
				if ("dimension".equals(childName)) {
					String elemProbe = XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemProbe, linkDocument, taxonomySet);
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemProbe);
					}
					condition.setDimensionItem(searchElemDecl);
				} else if ("member".equals(childName)) {
					String elemProbe =	XMLUtils.getElementContent((Element)childNode);
					ElementDecl searchElemDecl = 
						RenderingLinkUtility.getSearchElementDecl(
							elemProbe, linkDocument, taxonomySet);
					if (searchElemDecl == null) {
						reportElementDeclNotFoundError(elemProbe);
					}
					condition.addMember(searchElemDecl);
				}
			}
		}
		return condition;
	}

	private NotCondition createNotCondition(Element conditionElement, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		NotConditionImpl condition = new NotConditionImpl();
		NodeList childNodeList = conditionElement.getChildNodes();
		for (int i = 0; i < childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			// Only the first child element counts. If it is not a recognised condition, the whole
			// notCondition is discarded. With no child elements, a NotCondition without an inner
			// condition is returned.
			Condition childCondition = createCondition((Element)childNode, linkDocument, taxonomySet);
			if (childCondition == null) {
				// This element can be ignored since it is invalid.
				return null;
			}
			condition.setCondition(childCondition);
			break;
		}
		return condition;
	}

	private AndCondition createAndCondition(Element conditionElement, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		AndConditionImpl condition = new AndConditionImpl();
		NodeList childNodeList = conditionElement.getChildNodes();
		for (int i = 0; i < childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Condition childCondition = createCondition((Element)childNode, linkDocument, taxonomySet);
			// Unrecognised children are skipped, so an andCondition can end up with no conditions
			// at all.
			if (childCondition != null) {
				condition.addCondition(childCondition);
			}
		}
		return condition;
	}

	private OrCondition createOrCondition(Element conditionElement, XBRLDocument linkDocument, TaxonomySet taxonomySet) {
		OrConditionImpl condition = new OrConditionImpl();
		NodeList childNodeList = conditionElement.getChildNodes();
		for (int i = 0; i < childNodeList.getLength(); i++) {
			Node childNode = childNodeList.item(i);
			if (childNode.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Condition childCondition = createCondition((Element)childNode, linkDocument, taxonomySet);
			// Unrecognised children are skipped here as well, so an orCondition can be empty.
			if (childCondition != null) {
				condition.addCondition(childCondition);
			}
		}
		return condition;
	}

	/**
	 * Reports an invalid resource error.
	 * 
	 * @param componentRelationLink
	 *   the relation link of the component
	 */
	private void reportInvalidResourceError(RelationLink componentRelationLink) {
		String label = "null";
		// getAnchorObjectAsElement is called again only to choose the label. When no element is
		// found, the message shows "null".
		if (getAnchorObjectAsElement(componentRelationLink) == null) {
			// do nothing.
		} else if (componentRelationLink.getAnchor() instanceof ResourceAnchor) {
			ResourceAnchor resourceAnchor =
				(ResourceAnchor)componentRelationLink.getAnchor();
			label =
				resourceAnchor.getDefinitionLocator().getLabel();
		} else {
			label = componentRelationLink.getAnchor().toString();
		}
		String msg = 
			RenderingLinkMessageCreator.createMessage(
				"rendering.process.invalidResource", 
				new Object[]{label});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_INVALID_RESOURCE, msg);
		// Reported as a non-fatal error; the caller carries on with the next link.
		errorHandler.error(exception);
	}
	
	/**
	 * Reports an invalid arcrole error.
	 * 
	 * @param relationLinkModel
	 *   the model of RelationLink
	 */
	private void reportInvalidArcroleError(RelationLinkModel relationLinkModel) {
		LinkInformation linkInformation =
			relationLinkModel.getLinkInformation();
		String msg = 
			RenderingLinkMessageCreator.createMessage(
				"rendering.process.invalidArcrole", 
				new Object[] {
					linkInformation.getArc().getArcrole(),
					linkInformation.getSrcLocator().getLabel(),
					linkInformation.getDestLocator().getLabel()});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_INVALID_ARCROLE, msg);
		errorHandler.error(exception);
	}
	
	/**
	 * Reports a errors'element not found.
	 * 
	 * @param errElementName
	 *   the source of error
	 */
	private void reportElementDeclNotFoundError(String errElementName) {
		String msg = 
			RenderingLinkMessageCreator.createMessage(
				"rendering.process.elementDeclNotDefined", 
				new Object[] {errElementName});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_ELEMENT_DECL_NOT_FOUND, msg);
		errorHandler.error(exception);
	}

	/**
	 * Reports a error's not item.
	 * 
	 * @param errElementName
	 *   the source of error
	 */
	private void reportElementDeclNotItemError(String errElementName) {
		String msg = 
			RenderingLinkMessageCreator.createMessage(
				"rendering.process.itemDeclMustBeSpecified", 
				new Object[] {errElementName});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_ITEM_DECL_MUST_BE_SPECIFIED, msg);
		errorHandler.error(exception);
	}

	/**
	 * Reports a error's not item (which must be dimension item).
	 * 
	 * @param errElementName
	 *   the source of error
	 */
	private void reportDimensionItemMustBeSpecifiedError(String errElementName) {
		String msg = 
			RenderingLinkMessageCreator.createMessage(
				"rendering.process.dimensionItemMustBeSpecified", 
				new Object[] {errElementName});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_DIMENSION_ITEM_MUST_BE_SPECIFIED, msg);
		errorHandler.error(exception);
	}
	
	/**
	 * Reports a error's not tuple.
	 * 
	 * @param errElementName
	 *   the source of error
	 */
	private void reportElementDeclNotTupleError(String errElementName) {
		String msg = 
			RenderingLinkMessageCreator.createMessage(
				"rendering.process.tupleDeclMustBeSpecified", 
				new Object[] {errElementName});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_TUPLE_DECL_MUST_BE_SPECIFIED, msg);
		errorHandler.error(exception);
	}
	
	/**
	 * Reports a error's neither item nor tuple.
	 * 
	 * @param errElementName
	 *   the source of error
	 */
	private void reportElementDeclNotItemTupleError(String errElementName) {
		String msg = 
			RenderingLinkMessageCreator.createMessage(
				"rendering.process.itemOrTupleDeclMustBeSpecified", 
				new Object[] {errElementName});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_ITEM_OR_TUPLE_DECL_MUST_BE_SPECIFIED, msg);
		errorHandler.error(exception);
	}
	
	/**
	 * Reports a invalid XPath2 expression's error.
	 * 
	 * @param xpath2Expression
	 *   the source of xpath expression
	 * @param errMessage
	 *   the message of xpath parse error
	 */
	private void reportInvalidXPath2ExpressionError(String xpath2Expression, String errMessage) {
		String msg =
			new StringBuffer().append(
				RenderingLinkMessageCreator.createMessage(
					"rendering.process.invalidXPath2Expression", 
					new Object[] {xpath2Expression})
			).append(" : ")
			.append(errMessage)
			.toString();
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_INVALID_XPATH2_EXPRESSION, msg);
		errorHandler.error(exception);
	}
	
	/**
	 * Reports a invalid date format's error.
	 * 
	 * @param dateFormat
	 *   date format
	 */
	private void reportInvalidDateFormatError(String dateFormat) {
		String msg =
				RenderingLinkMessageCreator.createMessage(
					"rendering.process.invalidDateFormat", 
					new Object[] {dateFormat});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(
				RenderingLinkProcessorException.ERROR_INVALID_DATE_FORMAT, msg);
		errorHandler.error(exception);
	}

	/**
	 * Reports a invalid Format Type's error.
	 * 
	 * @param invalidElem
	 *   invalid element
	 */
	private void reportInvalidFormatTypeError(Element invalidElem, String formatName) {
		String msg =
			RenderingLinkMessageCreator.createMessage("rendering.process.invalidFormatType",	new Object[] {invalidElem.getNodeName(), formatName});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(RenderingLinkProcessorException.ERROR_INVALID_FORMAT_RULE_TYPE, msg);
		errorHandler.error(exception);
	}

	/**
	 * Reports a format Not Found Error's error.
	 * 
	 * @param invalidElem
	 *   invalid element
	 */
	private void reportFormatNotFoundError(Element invalidElem, String formatName) {
		String msg =
			RenderingLinkMessageCreator.createMessage("rendering.process.formatNotFound", new Object[] {invalidElem.getNodeName(), formatName});
		RenderingLinkProcessorException exception =
			new RenderingLinkProcessorException(RenderingLinkProcessorException.ERROR_FORMAT_RULE_NOT_FOUND, msg);
		errorHandler.error(exception);
	}
	/**
	 * Returns the current error handler.
	 * 
	 * @return the current error handler
	 */
	public RenderingLinkProcessorErrorHandler getErrorHandler() {
		return errorHandler;
	}
	
	/**
	 * Sets the new error handler.
	 * 
	 * @param errorHandler
	 *   the new error handler; if a null is specified, RenderingInformation-
	 *   Builder sets the default error handler
	 */
	public void setErrorHandler(RenderingLinkProcessorErrorHandler errorHandler) {
		// null restores the shared console handler instead of being stored.
		if (errorHandler == null) {
			this.errorHandler = DEFAULT_ERROR_HANDLER;
		} else {
			this.errorHandler = errorHandler;
		}
	}
	
	/**
	 * The default error handler. This class outputs the message to the console.
	 */
	private static final class ConsoleErrorHandler implements RenderingLinkProcessorErrorHandler {

		/**
		 * {@inheritDoc}
		 */
		public void message(String msg) {
			System.err.println("[MESSAGE] " + msg);
		}

		/**
		 * {@inheritDoc}
		 */
		public void warning(RenderingLinkProcessorException exception) {
			System.err.println("[WARNING] " + exception.getMessage());
		}

		/**
		 * {@inheritDoc}
		 */
		public void error(RenderingLinkProcessorException exception) {
			// Every level only prints to standard error. None of these methods throws, so a
			// reported error never stops a build by itself.
			System.err.println("[ERROR] " + exception.getMessage());
		}

		/**
		 * {@inheritDoc}
		 */
		public void fatalError(RenderingLinkProcessorException exception) {
			System.err.println("[FATAL ERROR] " + exception.getMessage());
		}
	}
}
