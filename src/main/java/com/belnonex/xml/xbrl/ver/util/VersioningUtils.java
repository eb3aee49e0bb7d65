/*
 * Collects the static helpers that the versioning classes share. Factories here configure the
 * XBRL, dimension, diff and schema processors. Lookups walk a versioning report's component tree
 * and its DTS taxonomy sets. Equivalence tests follow namespace, role, concept and attribute
 * rename events across a report and every report it references, carrying a visited set so that
 * cyclic report references end. Many lookups climb the parent chain to the nearest identifier to
 * choose the from or the to DTS. Prefix helpers pick a prefix, make it unique in scope and then
 * embed its declaration as high in the tree as it can go.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.diff.common.DiffInfo;
import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.ModifiedInfo;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.common.impl.XBRLRootDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.processor.XBRLDiffProcessor;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ContentTypeDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.ver.base.Action;
import com.belnonex.xml.xbrl.ver.base.Assignment;
import com.belnonex.xml.xbrl.ver.base.DTSIdentifier;
import com.belnonex.xml.xbrl.ver.base.Event;
import com.belnonex.xml.xbrl.ver.base.Identifier;
import com.belnonex.xml.xbrl.ver.base.NamespaceEvent;
import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.base.ReportRef;
import com.belnonex.xml.xbrl.ver.base.RoleEvent;
import com.belnonex.xml.xbrl.ver.base.URIIdentifier;
import com.belnonex.xml.xbrl.ver.common.Attribute;
import com.belnonex.xml.xbrl.ver.common.ComponentSubTypeHolder;
import com.belnonex.xml.xbrl.ver.common.GenericLinkbaseRef;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclaration;
import com.belnonex.xml.xbrl.ver.common.NamespaceDeclarationList;
import com.belnonex.xml.xbrl.ver.common.QName;
import com.belnonex.xml.xbrl.ver.common.VersioningComponent;
import com.belnonex.xml.xbrl.ver.common.VersioningComponentList;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.ComponentOccurrence;
import com.belnonex.xml.xbrl.ver.common.impl.InnerConstants;
import com.belnonex.xml.xbrl.ver.common.internal.AttributeInt;
import com.belnonex.xml.xbrl.ver.common.internal.VersioningComponentInt;
import com.belnonex.xml.xbrl.ver.concept.AttributeDefinitionEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptEvent;
import com.belnonex.xml.xbrl.ver.concept.ConceptIdentifier;
import com.belnonex.xml.xbrl.ver.concept.CustomAttributeIdentifier;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;
import com.belnonex.xml.xbrl.ver.gnl.GenericLinkbase;
import com.belnonex.xml.xbrl.ver.insasp.Date;
import com.belnonex.xml.xbrl.ver.util.files.VersioningFiles;
import com.belnonex.xml.xbrl.ver.util.files.VersioningFilesNC;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.internal.ArcInt;
import com.belnonex.xml.xbrl.xwand.common.internal.LocatorInt;
import com.belnonex.xml.xbrl.xwand.common.internal.XLinkDeclInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XMLSchemaUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrGroupRefList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.GroupRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xsc.SchemaCompiler;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * バージョニング機能提供クラス群のためのユーティリティ・クラスです。
 */
public abstract class VersioningUtils {

	/**
	 * Space-separated pairs of namespace URI and schema location for the generic link, label and
	 * reference schemas; setUpXBRLProcessor passes the whole string to the processor as its
	 * default schema location, so the three pairs must stay in namespace-then-location order.
	 */
	public static final String GNL_SCHEMA_LOCATION =
		"http://xbrl.org/2008/generic http://www.xbrl.org/2008/generic-link.xsd" //$NON-NLS-1$
			+ " http://xbrl.org/2008/label http://www.xbrl.org/2008/generic-label.xsd" //$NON-NLS-1$
			+ " http://xbrl.org/2008/reference http://www.xbrl.org/2008/generic-reference.xsd"; //$NON-NLS-1$

	/**
	 * Indexed by link type code: getXLinkDeclLocalName reads XLINK_NAMES[linkType] for any nonzero
	 * type, so slot 0 stays null and the order of the names must follow the type codes.
	 */
	public static final String[] XLINK_NAMES =
		new String[] {
			null,
			"presentationLink", //$NON-NLS-1$
			"calculationLink", //$NON-NLS-1$
			"definitionLink", //$NON-NLS-1$
			"labelLink", //$NON-NLS-1$
			"referenceLink", //$NON-NLS-1$
			"footnoteLink", //$NON-NLS-1$
			};

	/**
	 * Indexed by arc type code in the same way: getArcLocalName reads ARC_NAMES[arcType] for any
	 * nonzero type, so slot 0 is null and the order must match the arc type codes.
	 */
	public static final String[] ARC_NAMES =
		new String[] {
			null,
			"presentationArc", //$NON-NLS-1$
			"calculationArc", //$NON-NLS-1$
			"definitionArc", //$NON-NLS-1$
			"labelArc", //$NON-NLS-1$
			"referenceArc", //$NON-NLS-1$
			"footnoteArc", //$NON-NLS-1$
			};

	/**
	 * Preferred prefixes for the versioning namespaces, consulted first by getDefaultPrefix; the
	 * static block fills it once and nothing changes it afterwards.
	 */
	private static final Map<String, String> defaultPrefixByNamespace;

	/**
	 * Built from XLINK_NAMES and ARC_NAMES without their null slots, so that isValidLink and
	 * isValidArc can test a local name with one hash lookup instead of scanning the arrays.
	 */
	private static final Set<String> XLINK_NAME_SET;
	private static final Set<String> ARC_NAME_SET;

	static {
		defaultPrefixByNamespace = new HashMap<String, String>();
		defaultPrefixByNamespace.put("http://xbrl.org/2013/versioning-base", "ver"); //$NON-NLS-1$ //$NON-NLS-2$
		defaultPrefixByNamespace.put("http://xbrl.org/2013/versioning-concept-use", "vercu"); //$NON-NLS-1$ //$NON-NLS-2$
		defaultPrefixByNamespace.put("http://xbrl.org/2013/versioning-concept-details", "vercd"); //$NON-NLS-1$ //$NON-NLS-2$
		defaultPrefixByNamespace.put("http://xbrl.org/2010/versioning-relationship-sets", "verrels"); //$NON-NLS-1$ //$NON-NLS-2$
		defaultPrefixByNamespace.put("http://xbrl.org/2013/versioning-dimensions", "verdim"); //$NON-NLS-1$ //$NON-NLS-2$
		defaultPrefixByNamespace.put("http://xbrl.org/2010/versioning-instance-aspects", "veria"); //$NON-NLS-1$ //$NON-NLS-2$
		defaultPrefixByNamespace.put("http://xbrl.org/2010/versioning-tuples", "vertp"); //$NON-NLS-1$ //$NON-NLS-2$
		// Only the six non-null names go in, so the sets hold exactly the standard link and arc
		// element names.
		XLINK_NAME_SET = new HashSet<String>();
		for (String name : XLINK_NAMES) {
			if (name != null) {
				XLINK_NAME_SET.add(name);
			}
		}
		ARC_NAME_SET = new HashSet<String>();
		for (String name : ARC_NAMES) {
			if (name != null) {
				ARC_NAME_SET.add(name);
			}
		}
	}

	/**
	 * Returns a new processor already configured by setUpXBRLProcessor; finalizeTaxonomySet and
	 * bindTaxonomySet build their own private processors through this method.
	 */
	public static final XBRLProcessor createXBRLProcessor() {
		XBRLProcessor processor = new XBRLProcessor();
		setUpXBRLProcessor(processor);
		return processor;
	}

	/**
	 * Turns on schema validation, user links, child sequences and custom names, installs
	 * GNL_SCHEMA_LOCATION as the default schema location and asks for output indented by two
	 * spaces. All settings share one try block, so if the processor rejects one property with
	 * XBRLProcessorException, the settings after it are not applied and the caller gets no error.
	 */
	public static final void setUpXBRLProcessor(XBRLProcessor processor) {
		try {
			processor.setProperty(
				"http://www.belnonex.com/xml/xwand/perform-schema-validation", //$NON-NLS-1$
				"yes"); //$NON-NLS-1$
			processor.setProperty(
				"http://www.belnonex.com/xml/xwand/append-user-link", //$NON-NLS-1$
				"yes"); //$NON-NLS-1$
			processor.setProperty(
				"http://www.belnonex.com/xml/xwand/default-schema-location", //$NON-NLS-1$
				GNL_SCHEMA_LOCATION);
			processor.setProperty(
				"http://www.belnonex.com/xml/xwand/use-child-sequence", //$NON-NLS-1$
				"yes"); //$NON-NLS-1$
			processor.setProperty(
				"http://www.belnonex.com/xml/xwand/use-custom-name", //$NON-NLS-1$
				"yes"); //$NON-NLS-1$
			processor.setOutputProperty(
				"indent", //$NON-NLS-1$
				"yes"); //$NON-NLS-1$
			processor.setOutputProperty(
				"{http://xml.apache.org/xslt}indent-amount", //$NON-NLS-1$
				"2"); //$NON-NLS-1$
		} catch (XBRLProcessorException e) {
			// Do Nothing
		}
	}

	public static final XBRLDimensionProcessor createXBRLDimensionProcessor() {
		return new XBRLDimensionProcessor();
	}

	/**
	 * Configures the diff for versioning use: link positions and the system ids of links are left
	 * out of the comparison, links are resolved, and versioning mode is on.
	 */
	public static final XBRLDiffProcessor createXBRLDiffProcessor() {
		XBRLDiffProcessor processor = new XBRLDiffProcessor();
		DiffOption option = processor.getDiffOption();
		option.setProcLinkPositionsEnabled(false);
		option.setProcSystemIdOfLinkEnabled(false);
		option.setResolveLinksEnabled(true);
		option.setVersioningModeEnabled(true);
		return processor;
	}

	public static final SchemaCompiler createSchemaCompiler() {
		return new SchemaCompiler();
	}

	/**
	 * Builds a taxonomy set that holds the generic link, label and reference schemas as primary
	 * schemas, then finalizes it. A load or parse failure is swallowed, so the caller may receive
	 * a set that holds only the schemas added before the failure and was never finalized.
	 */
	public static final TaxonomySet createGNLTaxonomySet(XBRLProcessor processor) {
		TaxonomySet taxonomySet = processor.newTaxonomySet();
		try {
			taxonomySet.addPrimarySchema(
				processor.getXBRLSchema(taxonomySet, "http://xbrl.org/2008/generic", "http://www.xbrl.org/2008/generic-link.xsd")); //$NON-NLS-1$ //$NON-NLS-2$
			taxonomySet.addPrimarySchema(
				processor.getXBRLSchema(taxonomySet, "http://xbrl.org/2008/label", "http://www.xbrl.org/2008/generic-label.xsd")); //$NON-NLS-1$ //$NON-NLS-2$
			taxonomySet.addPrimarySchema(
				processor.getXBRLSchema(taxonomySet, "http://xbrl.org/2008/reference", "http://www.xbrl.org/2008/generic-reference.xsd")); //$NON-NLS-1$ //$NON-NLS-2$
			processor.finalizeTaxonomySet(taxonomySet);
		} catch (XBRLProcessorException e) {
			// Do Nothing
		} catch (IOException e) {
			// Do Nothing
		} catch (SAXException e) {
			// Do Nothing
		}
		return taxonomySet;
	}

	/**
	 * Leaves an already finalized set alone. Otherwise it uses a processor whose error handler is
	 * an EmptyErrorHandler and whose entity resolver throws UnsupportedOperationException for
	 * every request, so finalization can work only with documents already in memory; if it needs
	 * to load or write one, the overload below catches the exception and returns null.
	 */
	public static final TaxonomySet finalizeTaxonomySet(TaxonomySet taxonomySet) {
		if (isFinalized(taxonomySet)) {
			return taxonomySet;
		}
		XBRLProcessor processor = createXBRLProcessor();
		processor.setErrorHandler(new EmptyErrorHandler());
		processor.setEntityResolver(new XBRLEntityResolver() {
			public Source resolveInputEntity(String baseURI, String systemId) {
				throw new UnsupportedOperationException();
			}
			public Result resolveOutputEntity(String baseURI, String systemId) {
				throw new UnsupportedOperationException();
			}
		});
		return finalizeTaxonomySet(processor, taxonomySet);
	}

	/**
	 * Returns the same set on success and null when finalization throws any of the four caught
	 * exceptions, so callers check the result for null rather than catching anything themselves.
	 */
	public static final TaxonomySet finalizeTaxonomySet(
		XBRLProcessor processor,
		TaxonomySet taxonomySet) {
		try {
			processor.finalizeTaxonomySet(taxonomySet);
		} catch (XBRLProcessorException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (UnsupportedOperationException e) {
			return null;
		}
		return taxonomySet;
	}

	/**
	 * Merges taxonomySet1 into taxonomySet. When every target namespace of taxonomySet1 already
	 * has a schema in taxonomySet, nothing is imported and the call only makes sure that
	 * taxonomySet is finalized. Otherwise a processor that cannot fetch documents does the import
	 * and the finalization.
	 */
	public static final TaxonomySet bindTaxonomySet(TaxonomySet taxonomySet, TaxonomySet taxonomySet1) {
		if (containsAll(taxonomySet, taxonomySet1)) {
			return finalizeTaxonomySet(taxonomySet);
		}
		XBRLProcessor processor = createXBRLProcessor();
		processor.setErrorHandler(new EmptyErrorHandler());
		processor.setEntityResolver(new XBRLEntityResolver() {
			public Source resolveInputEntity(String baseURI, String systemId) {
				throw new UnsupportedOperationException();
			}
			public Result resolveOutputEntity(String baseURI, String systemId) {
				throw new UnsupportedOperationException();
			}
		});
		return bindTaxonomySet(processor, taxonomySet, taxonomySet1);
	}

	/**
	 * Imports taxonomySet1 into taxonomySet and only then finalizes it, so that finalization
	 * covers the added documents. Returns the same, now changed, taxonomySet, or null on any
	 * caught exception, in which case taxonomySet may already hold part of the import.
	 */
	public static final TaxonomySet bindTaxonomySet(
		XBRLProcessor processor,
		TaxonomySet taxonomySet,
		TaxonomySet taxonomySet1) {
		try {
			processor.importTaxonomySet(taxonomySet, taxonomySet1);
			processor.finalizeTaxonomySet(taxonomySet);
		} catch (XBRLProcessorException e) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (UnsupportedOperationException e) {
			return null;
		}
		return taxonomySet;
	}

	/**
	 * Casts to TaxonomySetImpl, so a TaxonomySet of any other implementation ends in
	 * ClassCastException.
	 */
	public static final boolean isFinalized(TaxonomySet taxonomySet) {
		return ((TaxonomySetImpl) taxonomySet).isFinalized();
	}

	/**
	 * Compares only by target namespace. A schema of taxonomySet1 with a null target namespace is
	 * ignored, and a namespace that is present in taxonomySet counts as contained even if the two
	 * schemas differ. An empty taxonomySet1 gives true.
	 */
	public static final boolean containsAll(TaxonomySet taxonomySet, TaxonomySet taxonomySet1) {
		XBRLDocumentList list = taxonomySet1.getAllSchemas();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			String tns = ((XMLSchema) list.get(i)).getTargetNamespace();
			if (tns != null && taxonomySet.getXMLSchema(tns) == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Both inner-source lookups read bundled schema tables; the NC variant reads VersioningFilesNC
	 * instead of VersioningFiles.
	 */
	public static final Source getInnerSource(String namespaceURI, String systemId) {
		return VersioningFiles.getSchemaSource(namespaceURI, systemId);
	}

	public static final Source getInnerSourceNC(String namespaceURI, String systemId) {
		return VersioningFilesNC.getSchemaSource(namespaceURI, systemId);
	}

	public static final void updateDiffOption(
		DiffOption diffOption,
		VersioningOption versioningOption) {

	}

	/**
	 * Returns the first component in list order whose type is componentType or extends it, or null
	 * when none matches; later matches are never returned.
	 */
	public static final VersioningComponent getComponent(
		VersioningComponentList<VersioningComponent> components,
		VersioningComponent.VersioningComponentType componentType) {
		int len = components.size();
		for (int i = 0; i < len; i++) {
			VersioningComponent component = components.get(i);
			if (component.isExtendedTypeOf(componentType)) {
				return component;
			}
		}
		return null;
	}

	/**
	 * Like getComponent, but the match must also be an Identifier whose identifier type equals
	 * identifierType, so that a from and a to identifier of the same component type can be told
	 * apart.
	 */
	public static final Identifier getIdentifier(
		VersioningComponentList<VersioningComponent> components,
		VersioningComponent.VersioningComponentType componentType,
		short identifierType) {
		int len = components.size();
		for (int i = 0; i < len; i++) {
			VersioningComponent component = components.get(i);
			if (component instanceof Identifier
				&& component.isExtendedTypeOf(componentType)
				&& ((Identifier) component).getIdentifierType() == identifierType) {
				return (Identifier) component;
			}
		}
		return null;
	}

	/**
	 * Returns the first date component whose date type equals dateType, or null. The cast to Date
	 * relies on every component of the date component type implementing Date.
	 */
	public static final Date getDate(
		VersioningComponentList<VersioningComponent> components,
		short dateType) {
		int len = components.size();
		for (int i = 0; i < len; i++) {
			VersioningComponent component = components.get(i);
			if (component.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_DATE)
				&& ((Date) component).getDateType() == dateType) {
				return (Date) component;
			}
		}
		return null;
	}

	/**
	 * Keeps, in their original order, only the elements that are VersioningComponent instances;
	 * null elements and other types drop out because instanceof is false for them. getAttributes
	 * and getNodes filter for their own types in the same way.
	 */
	public static final VersioningComponent[] getComponents(Object[] objects) {
		List<VersioningComponent> list = new ArrayList<VersioningComponent>();
		for (Object o : objects) {
			if (o instanceof VersioningComponent) {
				list.add((VersioningComponent) o);
			}
		}
		VersioningComponent[] components = new VersioningComponent[list.size()];
		list.toArray(components);
		return components;
	}

	public static final Attribute[] getAttributes(Object[] objects) {
		List<Attribute> list = new ArrayList<Attribute>();
		for (Object o : objects) {
			if (o instanceof Attribute) {
				list.add((Attribute) o);
			}
		}
		Attribute[] attributes = new Attribute[list.size()];
		list.toArray(attributes);
		return attributes;
	}

	public static final Node[] getNodes(Object[] objects) {
		List<Node> list = new ArrayList<Node>();
		for (Object o : objects) {
			if (o instanceof Node) {
				list.add((Node) o);
			}
		}
		Node[] nodes = new Node[list.size()];
		list.toArray(nodes);
		return nodes;
	}

	/**
	 * Parses the source with the processor's parser, transformer and error handler, and wraps the
	 * processor-level result in this package's DOMResource.
	 */
	public static final DOMResource getDOMResource(
		XBRLProcessor processor,
		Source source,
		boolean namespaceAware)
		throws IOException, SAXException, XBRLProcessorException {
		com.belnonex.xml.xbrl.xwand.processor.common.DOMResource resource =
			XBRLUtils.getDOMResource(
				processor.getParser(),
				processor.getTransformer(),
				source,
				namespaceAware,
				processor.getErrorHandler());
		return new DOMResource(resource);
	}

	/**
	 * Serializes through the processor's transformer, so the output properties set in
	 * setUpXBRLProcessor, indenting and the indent amount, apply to saved documents.
	 */
	public static final void saveDocument(
		XBRLProcessor processor,
		Source source,
		Result result)
		throws IOException, SAXException, XBRLProcessorException {
		XBRLUtils.transform(processor.getTransformer(), source, result, processor.getErrorHandler());
	}

	/**
	 * A null report or id throws NullPointerException. An id that resolves to a component that is
	 * not an assignment gives null, just as an unknown id does.
	 */
	public static final Assignment getAssignmentById(Report report, String id) {
		if (report == null || id == null) {
			throw new NullPointerException();
		}
		VersioningComponent component = report.getComponentById(id);
		return (component != null
			&& component.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_ASSIGNMENT))
			? (Assignment) component : null;
	}

	/**
	 * Resolves the prefix of qName against the namespace declarations in scope at component, then
	 * looks the local name up in that namespace's schema within taxonomySet. For "a:Cash", prefix
	 * a must be declared on the component or one of its ancestors; if it is not, or no schema has
	 * that namespace, the result is null.
	 */
	public static final ElementDecl getElementDeclByQName(
		VersioningComponent component,
		TaxonomySet taxonomySet,
		String qName) {
		if (component == null || taxonomySet == null || qName == null) {
			throw new NullPointerException();
		}
		String prefix = StringUtils.getPrefix(qName);
		String localName = StringUtils.getLocalName(qName);
		String namespaceURI = component.getNamespaceURIByPrefixFromAncestorOrSelf(prefix);
		XMLSchema schema = (namespaceURI != null) ? taxonomySet.getXMLSchema(namespaceURI) : null;
		return (localName != null && schema != null) ? schema.getElementDeclByName(localName) : null;
	}

	public static final XMLSchema getXMLSchemaBySystemId(TaxonomySet taxonomySet, String baseURI) {
		return XBRLUtils.getXMLSchemaBySystemId(taxonomySet, baseURI);
	}

	/**
	 * Casts to TaxonomySetImpl just as isFinalized does.
	 */
	public static final Linkbase getLinkbaseBySystemId(TaxonomySet taxonomySet, String baseURI) {
		return ((TaxonomySetImpl) taxonomySet).getLinkbaseBySystemId(baseURI);
	}

	/**
	 * Shorthand that skips prohibited relationships by passing skipProhibited as true.
	 */
	public static final LinkModel getResourceLinkModelByHref(
		TaxonomySet taxonomySet,
		ElementDecl elementDecl,
		String baseURI,
		String href) {
		return getResourceLinkModelByHref(taxonomySet, elementDecl, baseURI, href, true);
	}

	/**
	 * Splits href at '#'. "lab.xml#lbl_1" resolves lab.xml against baseURI to get the linkbase
	 * system id and keeps lbl_1 as the id, while a bare "lbl_1" uses baseURI itself. An id that is
	 * a child-sequence XPointer becomes a child sequence and the id is cleared, so only one of the
	 * two is matched. With an element declaration the search runs over that element's
	 * relationships; without one it scans the whole linkbase.
	 */
	public static final LinkModel getResourceLinkModelByHref(
		TaxonomySet taxonomySet,
		ElementDecl elementDecl,
		String baseURI,
		String href,
		boolean skipProhibited) {
		if (taxonomySet == null || baseURI == null || href == null) {
			throw new NullPointerException();
		}
		String systemId = null;
		String id = null;
		String childSequence = null;
		String[] splitted = StringUtils.split(href, "#"); //$NON-NLS-1$
		if (splitted.length == 2) {
			systemId = StringUtils.toEscapedAbsoluteURIString(baseURI, splitted[0]);
			id = splitted[1];
		} else if (splitted.length == 1) {
			systemId = baseURI;
			id = splitted[0];
		}
		if (StringUtils.isChildSequenceXPointer(id)) {
			childSequence = StringUtils.getChildSequence(id);
			id = null;
		}
		return (elementDecl != null)
			? findResourceLinkModel(taxonomySet, elementDecl, systemId, id, childSequence, skipProhibited)
			: findLinkModelInLinkbase(taxonomySet, systemId, id, childSequence, skipProhibited);
	}

	/**
	 * Finds the relationship that starts at elementDecl and whose destination locator, inside the
	 * given linkbase, carries the wanted id or child sequence. Standard label and reference links
	 * are searched first, then generic relationships, and the first hit wins. Returns null when
	 * the linkbase is unknown or neither an id nor a child sequence was given.
	 */
	private static LinkModel findResourceLinkModel(
		TaxonomySet taxonomySet,
		ElementDecl elementDecl,
		String systemId,
		String id,
		String childSequence,
		boolean skipProhibited) {
		Linkbase linkbase =
			(systemId != null) ? getLinkbaseBySystemId(taxonomySet, systemId) : null;
		if (linkbase == null || (id == null && childSequence == null)) {
			return null;
		}
		// resource types 4 (label) and 5 (reference)
		for (short resourceType = 4;
			resourceType <= 5;
			resourceType++) {
			// With skipProhibited the resolving filter is requested; without it the relationships
			// come back unfiltered.
			LinkModelList list = elementDecl.getResourceLinkModels(
				resourceType,
				skipProhibited ? ResourceLink.FILTER_RESOLVING : ResourceLink.FILTER_DO_NOTHING,
				null,
				null);
			int len = list.size();
			for (int i = 0; i < len; i++) {
				// Each model carries the link information of itself and of its equivalent
				// relationships, so a relationship that is declared in several linkbases can still
				// be matched against the one linkbase that was asked for.
				LinkInformationList links = ((ResourceLinkModel) list.get(i)).getEquivalentAndSelfLinkInformationList();
				int len1 = links.size();
				for (int i1 = 0; i1 < len1; i1++) {
					LinkInformation info = links.get(i1);
					ResourceLinkModel resolvedElementDecl = (ResourceLinkModel) info.getOwnerLinkModel();
					// The owner document is compared by identity with the linkbase found from the
					// system id, so a relationship from a different linkbase with the same locator
					// id cannot match.
					if (info.getOwnerDocument() == linkbase && resolvedElementDecl != null) {
						LocatorInt destLocator = (LocatorInt) info.getDestLocator();
						if ((id != null && StringUtils.equals(id, destLocator.getId()))
							|| (childSequence != null && StringUtils.equals(childSequence, destLocator.getChildSequence()))) {
							return resolvedElementDecl;
						}
					}
				}
			}
		} // for (short resourceType = ...)
		// find resolved generic resource
		LinkModelList relationList =
			elementDecl.getChildRelationLinkModels(
				(short) 0,
				skipProhibited ? RelationLink.FILTER_RESOLVING : RelationLink.FILTER_DO_NOTHING,
				null,
				null);
		// The relation models are kept only when isGenericResource confirms a generic label or
		// reference at the far end, and the linkbase and locator tests are the same as in the loop
		// above.
		int len2 = relationList.size();
		for (int i2 = 0; i2 < len2; i2++) {
			LinkInformationList links2 = ((RelationLinkModel) relationList.get(i2)).getEquivalentAndSelfLinkInformationList();
			int len3 = links2.size();
			for (int i3 = 0; i3 < len3; i3++) {
				LinkInformation information = links2.get(i3);
				RelationLinkModel resolvedElementDecl = (RelationLinkModel) information.getOwnerLinkModel();
				if (information.getOwnerDocument() == linkbase && isGenericResource(resolvedElementDecl)) {
					LocatorInt destLocator = (LocatorInt) information.getDestLocator();
					if ((id != null && StringUtils.equals(id, destLocator.getId()))
						|| (childSequence != null && StringUtils.equals(childSequence, destLocator.getChildSequence()))) {
						return resolvedElementDecl;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Scans every extended link of the linkbase in document order and returns the first resource
	 * link model, or generic label or reference relationship, whose destination locator has the id
	 * or child sequence. With skipProhibited, a relationship is passed over when the
	 * highest-priority link information of its model has use "prohibited", so a prohibiting
	 * override hides the whole model.
	 */
	private static LinkModel findLinkModelInLinkbase(
		TaxonomySet taxonomySet,
		String systemId,
		String id,
		String childSequence,
		boolean skipProhibited) {
		Linkbase linkbase =
			(systemId != null) ? getLinkbaseBySystemId(taxonomySet, systemId) : null;
		if (linkbase == null || (id == null && childSequence == null)) {
			return null;
		}
		XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
		int len = xlinkDecls.size();
		for (int i = 0; i < len; i++) {
			LinkInformationList infos = xlinkDecls.get(i).getLinkInformationList();
			int len1 = infos.size();
			for (int i1 = 0; i1 < len1; i1++) {
				LinkInformation info = infos.get(i1);
				LinkModel linkModel = info.getOwnerLinkModel();
				LinkInformation info1 = linkModel.getHighestPriorityLinkInformation();
				if (!skipProhibited
					|| !"prohibited".equals(info1.getArc().getUse())) { //$NON-NLS-1$
					if (linkModel instanceof ResourceLinkModel) { // for labels and references
						ResourceLinkModel reourceLinkModel = (ResourceLinkModel) linkModel;
						LocatorInt destLocator = (LocatorInt) info.getDestLocator();
						if ((id != null && StringUtils.equals(id, destLocator.getId()))
							|| (childSequence != null && StringUtils.equals(childSequence, destLocator.getChildSequence()))) {
							return reourceLinkModel;
						}
					} else if (isGenericResource(linkModel)) {
						RelationLinkModel relationLinkModel = (RelationLinkModel) linkModel;
						LocatorInt destLocator = (LocatorInt) info.getDestLocator();
						if ((id != null && StringUtils.equals(id, destLocator.getId()))
							|| (childSequence != null && StringUtils.equals(childSequence, destLocator.getChildSequence()))) {
							return relationLinkModel;
						}
					}
				}
			} // for (int i1 = 0; ...)
		} // for (int i = 0; ...)
		return null;
	}

	/**
	 * Parses href exactly as getResourceLinkModelByHref does, but looks for a resource held in the
	 * isolated link information, that is, one reached by no relationship.
	 */
	public static final ResourceAnchor getIsolatedResourceAnchorByHref(
		TaxonomySet taxonomySet,
		String baseURI,
		String href) {
		if (taxonomySet == null || baseURI == null || href == null) {
			throw new NullPointerException();
		}
		String systemId = null;
		String id = null;
		String childSequence = null;
		String[] splitted = StringUtils.split(href, "#"); //$NON-NLS-1$
		if (splitted.length == 2) {
			systemId = StringUtils.toEscapedAbsoluteURIString(baseURI, splitted[0]);
			id = splitted[1];
		} else if (splitted.length == 1) {
			systemId = baseURI;
			id = splitted[0];
		}
		if (StringUtils.isChildSequenceXPointer(id)) {
			childSequence = StringUtils.getChildSequence(id);
			id = null;
		}
		return findIsolatedResourceAnchor(taxonomySet, systemId, id, childSequence);
	}

	/**
	 * Walks the isolated link information of each extended link and returns the first resource
	 * anchor in this linkbase whose resource is a label, a reference or a generic resource and
	 * whose defining locator matches the id or child sequence. Anchors without a resource, or
	 * owned by another document, are passed over.
	 */
	private static ResourceAnchor findIsolatedResourceAnchor(
		TaxonomySet taxonomySet,
		String systemId,
		String id,
		String childSequence) {
		Linkbase linkbase =
			(systemId != null) ? getLinkbaseBySystemId(taxonomySet, systemId) : null;
		if (linkbase == null || (id == null && childSequence == null)) {
			return null;
		}
		XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
		int len = xlinkDecls.size();
		for (int i = 0; i < len; i++) {
			IsolatedLinkInformationList infos = xlinkDecls.get(i).getIsolatedLinkInformationList();
			int len1 = infos.size();
			for (int i1 = 0; i1 < len1; i1++) {
				Anchor anchor = infos.get(i1).getAnchor();
				if (anchor instanceof ResourceAnchor) {
					ResourceAnchor resolvedAnchor = (ResourceAnchor) anchor;
					Resource resource = resolvedAnchor.getResource();
					if (resolvedAnchor.getOwnerDocument() == linkbase
						&& resource != null) {
						short resourceType = resource.getResourceType();
						if (resourceType == Resource.RESOURCE_TYPE_LABEL
							|| resourceType == Resource.RESOURCE_TYPE_REFERENCE
							|| isGenericResource(resource)) {
							LocatorInt definitionLocator = (LocatorInt) resolvedAnchor.getDefinitionLocator();
							if ((id != null && StringUtils.equals(id, definitionLocator.getId()))
								|| (childSequence != null && StringUtils.equals(childSequence, definitionLocator.getChildSequence()))) {
								return resolvedAnchor;
							}
						}
					}
				}
			} // for (int i1 = 0; ...)
		} // for (int i = 0; ...)
		return null;
	}

	public static ContentType getContentType(ElementDecl elementDecl) {
		return XMLSchemaUtils.getContentType(elementDecl);
	}

	/**
	 * Chooses the DTS by the nearest identifier at or above component: a FROM identifier gives the
	 * report's from DTS, and any other identifier type gives the to DTS. With no identifier, or no
	 * DTS on that side, the result is null.
	 */
	public static final TaxonomySet getTaxonomySet(VersioningComponent component) {
		Identifier identifier = getIdentifierFromAncestorOrSelf(component);
		if (identifier != null) {
			Report report = component.getOwnerReport();
			DTSIdentifier dtsId =
				(identifier.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM)
					? report.getFromDTS() : report.getToDTS();
			return (dtsId != null) ? dtsId.getTaxonomySet() : null;
		}
		return null;
	}

	/**
	 * Picks the from or the to DTS exactly as getTaxonomySet does, but returns its dimensional
	 * taxonomy.
	 */
	public static final DimensionalTaxonomy getDimensionalTaxonomy(VersioningComponent component) {
		Identifier identifier = getIdentifierFromAncestorOrSelf(component);
		if (identifier != null) {
			Report report = component.getOwnerReport();
			DTSIdentifier dtsId =
				(identifier.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM)
					? report.getFromDTS() : report.getToDTS();
			return (dtsId != null) ? dtsId.getDimensionalTaxonomy() : null;
		}
		return null;
	}

	/**
	 * Walks up the parent chain until it reaches a component of identifier type or runs out of
	 * parents; a component that is itself an identifier returns itself.
	 */
	public static final Identifier getIdentifierFromAncestorOrSelf(VersioningComponent component) {
		if (component == null) {
			return null;
		} else if (component.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_IDENTIFIER)) {
			return (Identifier) component;
		} else {
			return getIdentifierFromAncestorOrSelf(component.getParent());
		}
	}

	/**
	 * Returns -1 when neither the component nor any of its ancestors is an event.
	 */
	public static short getEventType(VersioningComponent component) {
		Event component1 = getEventFromAncestorOrSelf(component);
		return (component1 != null) ? component1.getEventType() : (short) -1;
	}

	public static final Event getEventFromAncestorOrSelf(VersioningComponent component) {
		if (component == null) {
			return null;
		} else if (component.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_EVENT)) {
			return (Event) component;
		} else {
			return getEventFromAncestorOrSelf(component.getParent());
		}
	}

	/**
	 * Decides in three stages, each over this report and the reports it references. A concept
	 * rename from elementDecl1 to elementDecl2 makes the two equivalent. Otherwise any add of
	 * elementDecl2, delete of elementDecl1, or rename touching either as its source or target
	 * makes them not equivalent. Only then do an equal local name and an equivalent namespace
	 * decide. Each stage starts with its own empty visited set.
	 */
	public static final boolean isEquivalentConcept(
		Report report,
		ElementDecl elementDecl1,
		ElementDecl elementDecl2) {
		if (report == null || elementDecl1 == null || elementDecl2 == null) {
			throw new NullPointerException();
		}
		if (hasConceptRenameMatch(report, elementDecl1, elementDecl2, new HashSet<Report>())) {
			return true;
		}
		if (hasConceptAddDeleteRenameMatch(report, elementDecl1, elementDecl2, new HashSet<Report>())) {
			return false;
		}
		return hasSameConceptName(report, elementDecl1, elementDecl2, new HashSet<Report>());
	}

	/**
	 * A report already in the visited set contributes false, which ends recursion when reports
	 * reference each other in a cycle. A match needs both ends of one rename event to correspond
	 * to the two declarations.
	 */
	private static final boolean hasConceptRenameMatch(
		Report report,
		ElementDecl elementDecl1,
		ElementDecl elementDecl2,
		Set<Report> reports) {
		if (reports.contains(report)) {
			return false;
		}
		reports.add(report);
		VersioningComponentList list = report.getConceptRenameEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			ConceptEvent event = (ConceptEvent) list.get(i);
			ConceptIdentifier fromConcept = event.getFromConcept();
			ConceptIdentifier toConcept = event.getToConcept();
			ElementDecl e1 = (fromConcept != null) ? fromConcept.getElementDecl() : null;
			ElementDecl e2 = (toConcept != null) ? toConcept.getElementDecl() : null;
			if (isCorrespondingConcept(e1, elementDecl1)
				&& isCorrespondingConcept(e2, elementDecl2)) {
				return true;
			}
		}
		VersioningComponentList refs = report.getReportRefs();
		int len1 = refs.size();
		for (int i1 = 0; i1 < len1; i1++) {
			Report report2 = ((ReportRef) refs.get(i1)).getReport();
			if (report2 != null
				&& hasConceptRenameMatch(report2, elementDecl1, elementDecl2, reports)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when any single add, delete or rename event claims elementDecl1 as its source
	 * or elementDecl2 as its target; isEquivalentConcept treats that as proof that the names no
	 * longer simply line up.
	 */
	private static final boolean hasConceptAddDeleteRenameMatch(
		Report report,
		ElementDecl elementDecl1,
		ElementDecl elementDecl2,
		Set<Report> reports) {
		if (reports.contains(report)) {
			return false;
		}
		reports.add(report);
		VersioningComponentList list1 = report.getConceptAddEvents();
		VersioningComponentList list2 = report.getConceptDeleteEvents();
		VersioningComponentList list3 = report.getConceptRenameEvents();
		int len = list1.size();
		for (int i = 0; i < len; i++) {
			ConceptEvent event = (ConceptEvent) list1.get(i);
			ConceptIdentifier toConcept = event.getToConcept();
			ElementDecl e = (toConcept != null) ? toConcept.getElementDecl() : null;
			if (isCorrespondingConcept(e, elementDecl2)) {
				return true;
			}
		}
		int len1 = list2.size();
		for (int i1 = 0; i1 < len1; i1++) {
			ConceptEvent event = (ConceptEvent) list2.get(i1);
			ConceptIdentifier fromConcept = event.getFromConcept();
			ElementDecl e = (fromConcept != null) ? fromConcept.getElementDecl() : null;
			if (isCorrespondingConcept(e, elementDecl1)) {
				return true;
			}
		}
		int len2 = list3.size();
		for (int i2 = 0; i2 < len2; i2++) {
			ConceptEvent event = (ConceptEvent) list3.get(i2);
			ConceptIdentifier fromConcept = event.getFromConcept();
			ConceptIdentifier toConcept = event.getToConcept();
			ElementDecl e1 = (fromConcept != null) ? fromConcept.getElementDecl() : null;
			ElementDecl e2 = (toConcept != null) ? toConcept.getElementDecl() : null;
			if (isCorrespondingConcept(e1, elementDecl1) || isCorrespondingConcept(e2, elementDecl2)) {
				return true;
			}
		}
		VersioningComponentList refs = report.getReportRefs();
		int len3 = refs.size();
		for (int i3 = 0; i3 < len3; i3++) {
			Report report2 = ((ReportRef) refs.get(i3)).getReport();
			if (report2 != null
				&& hasConceptAddDeleteRenameMatch(report2, elementDecl1, elementDecl2, reports)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares local names exactly and namespaces through isEquivalentURI with the visited report
	 * as the component, so a namespace rename declared in a referenced report also counts.
	 */
	private static final boolean hasSameConceptName(
		Report report,
		ElementDecl elementDecl1,
		ElementDecl elementDecl2,
		Set<Report> reports) {
		if (reports.contains(report)) {
			return false;
		}
		reports.add(report);
		if (StringUtils.equals(elementDecl1.getName(), elementDecl2.getName())
			&& isEquivalentURI(report, elementDecl1.getNamespace(), elementDecl2.getNamespace())) {
			return true;
		}
		VersioningComponentList refs = report.getReportRefs();
		int len = refs.size();
		for (int i = 0; i < len; i++) {
			Report report2 = ((ReportRef) refs.get(i)).getReport();
			if (report2 != null
				&& hasSameConceptName(report2, elementDecl1, elementDecl2, reports)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when one single action, in this report or in a referenced one, holds both a delete
	 * event for elementDecl1 and an add event for elementDecl2; the two events spread over two
	 * separate actions do not count.
	 */
	public static final boolean isRelatedConcept(
		Report report,
		ElementDecl elementDecl1,
		ElementDecl elementDecl2) {
		if (report == null || elementDecl1 == null || elementDecl2 == null) {
			throw new NullPointerException();
		}
		return hasRelatedConceptEvents(report, elementDecl1, elementDecl2, new HashSet<Report>());
	}

	private static final boolean hasRelatedConceptEvents(
		Report report,
		ElementDecl elementDecl1,
		ElementDecl elementDecl2,
		Set<Report> reports) {
		if (reports.contains(report)) {
			return false;
		}
		reports.add(report);
		{
			VersioningComponentList list = report.getActions();
			int len = list.size();
			for (int i = 0; i < len; i++) {
				Action action = (Action) list.get(i);
				// Both flags start false for each action, and the test after every concept event
				// returns as soon as both have been seen.
				boolean exists1 = false;
				boolean exists2 = false;
				VersioningComponentList events = action.getEvents();
				int len1 = events.size();
				for (int i1 = 0; i1 < len1; i1++) {
					Event event = (Event) events.get(i1);
					if (event
						.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_CONCEPT_EVENT)) {
						ConceptEvent conceptEvent = (ConceptEvent) event;
						// event type 2: concept deleted, 1: concept added
						if (conceptEvent.getEventType() == Event.EVENT_TYPE_DELETED) {
							ConceptIdentifier concept = conceptEvent.getFromConcept();
							ElementDecl e = (concept != null) ? concept.getElementDecl() : null;
							if (isCorrespondingConcept(e, elementDecl1)) {
								exists1 = true;
							}
						} else if (conceptEvent.getEventType() == Event.EVENT_TYPE_ADDED) {
							ConceptIdentifier concept = conceptEvent.getToConcept();
							ElementDecl e = (concept != null) ? concept.getElementDecl() : null;
							if (isCorrespondingConcept(e, elementDecl2)) {
								exists2 = true;
							}
						}
						if (exists1 && exists2) {
							return true;
						}
					}
				}
			}
		}
		{
			VersioningComponentList refs = report.getReportRefs();
			int len = refs.size();
			for (int i = 0; i < len; i++) {
				Report report2 = ((ReportRef) refs.get(i)).getReport();
				if (report2 != null
					&& hasRelatedConceptEvents(report2, elementDecl1, elementDecl2, reports)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The same object corresponds, including two nulls. Two distinct declarations from the same
	 * taxonomy set never correspond, even with equal names; across sets, an equal local name and
	 * namespace are enough. So Cash in the from set and Cash of the same namespace in the to set
	 * correspond.
	 */
	private static boolean isCorrespondingConcept(
		ElementDecl elementDecl1,
		ElementDecl elementDecl2) {
		if (elementDecl1 == elementDecl2) {
			return true;
		}
		if (elementDecl1 == null || elementDecl2 == null) {
			return false;
		}
		TaxonomySet t1 = elementDecl1.getOwnerXMLSchema().getOwnerTaxonomySet();
		TaxonomySet t2 = elementDecl2.getOwnerXMLSchema().getOwnerTaxonomySet();
		if (t1 == t2) {
			return false;
		}
		return StringUtils.equals(elementDecl1.getName(), elementDecl2.getName())
			&& StringUtils.equals(elementDecl1.getNamespace(), elementDecl2.getNamespace());
	}

	/**
	 * Compares the base types reached through getTypeQName: local names must match exactly and
	 * namespaces through isEquivalentURI. When either type cannot be determined, the two value
	 * spaces are treated as the same.
	 */
	public static final boolean isSameValueSpace(
		Report report,
		ElementDecl elementDecl1,
		ElementDecl elementDecl2) {
		if (report == null || elementDecl1 == null || elementDecl2 == null) {
			throw new NullPointerException();
		}
		QName typeQName1 = getTypeQName(elementDecl1);
		QName typeQName2 = getTypeQName(elementDecl2);
		return (typeQName1 == null
			|| typeQName2 == null
			|| (StringUtils.equals(typeQName1.getLocalName(), typeQName2.getLocalName())
				&& isEquivalentURI(report, typeQName1.getNamespaceURI(), typeQName2.getNamespaceURI())));
	}

	/**
	 * Uses the declared type name. For an anonymous type it takes the base of the inline content
	 * type or, when there is none, of the simple type. The name found is then followed down its
	 * derivation chain inside the element's own taxonomy set.
	 */
	private static final QName getTypeQName(ElementDecl elementDecl1) {
		String namespaceURI = elementDecl1.getTypeNamespaceURI();
		String localName = elementDecl1.getTypeLocalName();
		if (namespaceURI == null && localName == null) {
			Object contentType = elementDecl1.getContentType();
			Object derivedType =
				(contentType != null) ? contentType : elementDecl1.getSimpleType();
			if (derivedType != null) {
				namespaceURI = ((DerivedType) derivedType).getBaseNamespaceURI();
				localName = ((DerivedType) derivedType).getBaseLocalName();
			}
		}
		if (namespaceURI == null || localName == null) {
			return null;
		}
		TaxonomySet taxonomySet = elementDecl1.getOwnerXMLSchema().getOwnerTaxonomySet();
		return resolveTypeQName(taxonomySet, namespaceURI, localName);
	}

	/**
	 * Follows base types recursively: if T derives from U and U from xs:decimal, the walk goes T,
	 * U, xs:decimal. It stops and returns the current name when that name's schema or type is not
	 * in the set, its base is unknown, or its base is the type itself.
	 */
	private static final QName resolveTypeQName(
		TaxonomySet taxonomySet,
		String namespaceURI,
		String localName) {
		String bns = null;
		String bln = null;
		XMLSchema schema = taxonomySet.getXMLSchema(namespaceURI);
		if (schema != null) {
			Object contentType = schema.getContentTypeByName(localName);
			Object derivedType = (contentType != null) ? contentType : schema.getSimpleTypeByName(localName);
			if (derivedType != null) {
				bns = ((DerivedType) derivedType).getBaseNamespaceURI();
				bln = ((DerivedType) derivedType).getBaseLocalName();
			}
		}
		if (bns == null
			|| bln == null
			|| (StringUtils.equals(bns, namespaceURI) && StringUtils.equals(bln, localName))) {
			return new QName(namespaceURI, localName);
		} else {
			return resolveTypeQName(taxonomySet, bns, bln);
		}
	}

	/**
	 * Attribute definition change events that link the two declarations, here or in referenced
	 * reports, decide first; failing that, equal local names and equivalent namespaces decide.
	 */
	public static final boolean isEquivalentAttribute(
		Report report,
		AttrDecl attrDecl1,
		AttrDecl attrDecl2) {
		if (report == null || attrDecl1 == null || attrDecl2 == null) {
			throw new NullPointerException();
		}
		if (hasAttributeDefinitionChangeMatch(report, attrDecl1, attrDecl2, new HashSet<Report>())) {
			return true;
		}
		return hasEquivalentAttributeDecl(report, attrDecl1, attrDecl2, new HashSet<Report>());
	}

	private static final boolean hasAttributeDefinitionChangeMatch(
		Report report,
		AttrDecl attrDecl1,
		AttrDecl attrDecl2,
		Set<Report> reports) {
		if (reports.contains(report)) {
			return false;
		}
		reports.add(report);
		VersioningComponentList list = report.getAttributeDefinitionChangeEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			AttributeDefinitionEvent event = (AttributeDefinitionEvent) list.get(i);
			CustomAttributeIdentifier fromAttr = event.getFromCustomAttribute();
			CustomAttributeIdentifier toAttr = event.getToCustomAttribute();
			AttrDecl e1 = (fromAttr != null) ? fromAttr.getAttrDecl() : null;
			AttrDecl e2 = (toAttr != null) ? toAttr.getAttrDecl() : null;
			if (isCorrespondingAttribute(e1, attrDecl1)
				&& isCorrespondingAttribute(e2, attrDecl2)) {
				return true;
			}
		}
		VersioningComponentList refs = report.getReportRefs();
		int len1 = refs.size();
		for (int i1 = 0; i1 < len1; i1++) {
			Report report2 = ((ReportRef) refs.get(i1)).getReport();
			if (report2 != null
				&& hasAttributeDefinitionChangeMatch(report2, attrDecl1, attrDecl2, reports)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reduces to the name-based test on the declarations' namespaces and local names, and shares
	 * the caller's visited set.
	 */
	private static final boolean hasEquivalentAttributeDecl(
		Report report,
		AttrDecl attrDecl1,
		AttrDecl attrDecl2,
		Set<Report> reports) {
		return hasEquivalentAttributeName(
			report,
			attrDecl1.getNamespace(),
			attrDecl1.getName(),
			attrDecl2.getNamespace(),
			attrDecl2.getName(),
			reports);
	}

	/**
	 * Looks the names up in the from and to DTS. When both declarations are found, the
	 * declaration-based overload decides; otherwise only the names are compared, through the
	 * rename-aware namespace test. Each DTS identifier is handed to getTaxonomySet, which maps an
	 * identifier back to the DTS of its own side.
	 */
	public static final boolean isEquivalentAttribute(
		Report report,
		String namespaceURI1,
		String localName1,
		String namespaceURI2,
		String localName2) {
		TaxonomySet taxonomySet1 = getTaxonomySet(report.getFromDTS());
		TaxonomySet taxonomySet2 = getTaxonomySet(report.getToDTS());
		AttrDecl attrDecl1 =
			(taxonomySet1 != null)
				? getAttrDecl(taxonomySet1, namespaceURI1, localName1) : null;
		AttrDecl attrDecl2 =
			(taxonomySet2 != null)
				? getAttrDecl(taxonomySet2, namespaceURI2, localName2) : null;
		if (attrDecl1 != null && attrDecl2 != null) {
			return isEquivalentAttribute(report, attrDecl1, attrDecl2);
		}
		return hasEquivalentAttributeName(
			report,
			namespaceURI1,
			localName1,
			namespaceURI2,
			localName2,
			new HashSet<Report>());
	}

	private static final boolean hasEquivalentAttributeName(
		Report report,
		String namespaceURI1,
		String localName1,
		String namespaceURI2,
		String localName2,
		Set<Report> reports) {
		if (reports.contains(report)) {
			return false;
		}
		reports.add(report);
		if (StringUtils.equals(localName1, localName2)
			&& isEquivalentURI(report, namespaceURI1, namespaceURI2)) {
			return true;
		}
		VersioningComponentList refs = report.getReportRefs();
		int len = refs.size();
		for (int i = 0; i < len; i++) {
			Report report2 = ((ReportRef) refs.get(i)).getReport();
			if (report2 != null
				&& hasEquivalentAttributeName(
					report2,
					namespaceURI1,
					localName1,
					namespaceURI2,
					localName2,
					reports)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies the same rule as isCorrespondingConcept: identity matches, the same taxonomy set
	 * never matches, and across sets equal name and namespace match.
	 */
	private static boolean isCorrespondingAttribute(AttrDecl attrDecl1, AttrDecl attrDecl2) {
		if (attrDecl1 == attrDecl2) {
			return true;
		}
		if (attrDecl1 == null || attrDecl2 == null) {
			return false;
		}
		TaxonomySet t1 = attrDecl1.getOwnerXMLSchema().getOwnerTaxonomySet();
		TaxonomySet t2 = attrDecl2.getOwnerXMLSchema().getOwnerTaxonomySet();
		if (t1 == t2) {
			return false;
		}
		return StringUtils.equals(attrDecl1.getName(), attrDecl2.getName())
			&& StringUtils.equals(attrDecl1.getNamespace(), attrDecl2.getNamespace());
	}

	/**
	 * Reads only the owner report's namespace rename events, and only from namespace1 to
	 * namespace2: with a rename A to B, (A, B) is equivalent but (B, A) is not, unless the two
	 * strings are equal. Identical references, two nulls included, are equivalent; a single null
	 * is not. Events missing either URI are skipped.
	 */
	public static final boolean isEquivalentURI(
		VersioningComponent component,
		String namespace1,
		String namespace2) {
		if (component == null) {
			throw new NullPointerException();
		}
		if (namespace1 == namespace2) {
			return true;
		}
		if (namespace1 == null || namespace2 == null) {
			return false;
		}
		Report report = component.getOwnerReport();
		VersioningComponentList list = report.getNamespaceRenameEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			NamespaceEvent event = (NamespaceEvent) list.get(i);
			URIIdentifier fromURI = event.getFromURI();
			URIIdentifier toURI = event.getToURI();
			if (fromURI == null || toURI == null) {
				continue;
			}
			String fromValue = fromURI.getValue();
			String toValue = toURI.getValue();
			if (StringUtils.equals(fromValue, namespace1) && StringUtils.equals(toValue, namespace2)) {
				return true;
			}
		}
		return StringUtils.equals(namespace1, namespace2);
	}

	/**
	 * Same rule as isEquivalentURI, using the owner report's role change events: a change from
	 * role1 to role2 makes them equivalent in that direction only, and otherwise the strings must
	 * be equal.
	 */
	public static final boolean isEquivalentRole(
		VersioningComponent component,
		String role1,
		String role2) {
		if (component == null) {
			throw new NullPointerException();
		}
		if (role1 == role2) {
			return true;
		}
		if (role1 == null || role2 == null) {
			return false;
		}
		Report report = component.getOwnerReport();
		VersioningComponentList list = report.getRoleChangeEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			RoleEvent event = (RoleEvent) list.get(i);
			URIIdentifier fromURI = event.getFromURI();
			URIIdentifier toURI = event.getToURI();
			if (fromURI == null || toURI == null) {
				continue;
			}
			String fromValue = fromURI.getValue();
			String toValue = toURI.getValue();
			if (StringUtils.equals(fromValue, role1) && StringUtils.equals(toValue, role2)) {
				return true;
			}
		}
		return StringUtils.equals(role1, role2);
	}

	/**
	 * Collects the from URI of every namespace rename whose to URI equals toNamespace, in event
	 * order; duplicates are kept, and an empty list means no rename targets that namespace.
	 */
	public static final List<String> getFromURIs(VersioningComponent component, String toNamespace) {
		List<String> namespaces = new ArrayList<String>();
		Report report = component.getOwnerReport();
		VersioningComponentList list = report.getNamespaceRenameEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			NamespaceEvent event = (NamespaceEvent) list.get(i);
			URIIdentifier fromURI = event.getFromURI();
			URIIdentifier toURI = event.getToURI();
			if (fromURI == null || toURI == null) {
				continue;
			}
			String fromValue = fromURI.getValue();
			String toValue = toURI.getValue();
			if (StringUtils.equals(toValue, toNamespace)) {
				namespaces.add(fromValue);
			}
		}
		return namespaces;
	}

	/**
	 * Mirror of getFromURIs: collects the to URI of every namespace rename whose from URI equals
	 * fromNamespace.
	 */
	public static final List<String> getToURIs(VersioningComponent component, String fromNamespace) {
		List<String> namespaces = new ArrayList<String>();
		Report report = component.getOwnerReport();
		VersioningComponentList list = report.getNamespaceRenameEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			NamespaceEvent event = (NamespaceEvent) list.get(i);
			URIIdentifier fromURI = event.getFromURI();
			URIIdentifier toURI = event.getToURI();
			if (fromURI == null || toURI == null) {
				continue;
			}
			String fromValue = fromURI.getValue();
			String toValue = toURI.getValue();
			if (StringUtils.equals(fromValue, fromNamespace)) {
				namespaces.add(toValue);
			}
		}
		return namespaces;
	}

	/**
	 * Gathers the source declaration of every concept rename whose target has the given namespace
	 * and local name. Renames with either end unresolved are ignored.
	 */
	public static final List<ElementDecl> getFromElementDecls(
		VersioningComponent component,
		String toNamespace, String toLocalName) {
		List<ElementDecl> elementDecls = new ArrayList<ElementDecl>();
		Report report = component.getOwnerReport();
		VersioningComponentList list = report.getConceptRenameEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			ConceptEvent event = (ConceptEvent) list.get(i);
			ConceptIdentifier fromConcept = event.getFromConcept();
			ConceptIdentifier toConcept = event.getToConcept();
			ElementDecl elementDecl1 = (fromConcept != null) ? fromConcept.getElementDecl() : null;
			ElementDecl elementDecl2 = (toConcept != null) ? toConcept.getElementDecl() : null;
			if (elementDecl1 == null || elementDecl2 == null) {
				continue;
			}
			String namespace = elementDecl2.getNamespace();
			String localName = elementDecl2.getName();
			if (StringUtils.equals(localName, toLocalName) && StringUtils.equals(namespace, toNamespace)) {
				elementDecls.add(elementDecl1);
			}
		}
		return elementDecls;
	}

	public static final List<ElementDecl> getToElementDecls(
		VersioningComponent component,
		String fromNamespace,
		String fromLocalName) {
		List<ElementDecl> elementDecls = new ArrayList<ElementDecl>();
		Report report = component.getOwnerReport();
		VersioningComponentList list = report.getConceptRenameEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			ConceptEvent event = (ConceptEvent) list.get(i);
			ConceptIdentifier fromConcept = event.getFromConcept();
			ConceptIdentifier toConcept = event.getToConcept();
			ElementDecl elementDecl1 = (fromConcept != null) ? fromConcept.getElementDecl() : null;
			ElementDecl elementDecl2 = (toConcept != null) ? toConcept.getElementDecl() : null;
			if (elementDecl1 == null || elementDecl2 == null) {
				continue;
			}
			String namespace = elementDecl1.getNamespace();
			String localName = elementDecl1.getName();
			if (StringUtils.equals(localName, fromLocalName) && StringUtils.equals(namespace, fromNamespace)) {
				elementDecls.add(elementDecl2);
			}
		}
		return elementDecls;
	}

	/**
	 * Tries three ways in order and stops at the first hit: the name as given in taxonomySet, the
	 * same local name under each namespace renamed into toNamespace, and the source of a concept
	 * rename that targets the name. The third step returns a declaration taken from the rename
	 * event, which is not checked against taxonomySet.
	 */
	public static final ElementDecl getFirstFromElementDecl(
		VersioningComponent component,
		TaxonomySet taxonomySet,
		String toNamespace,
		String toLocalName) {
		ElementDecl elementDecl = taxonomySet.getElementDecl(toNamespace, toLocalName);
		if (elementDecl == null) {
			// 名前空間URIが変更された場合
			List<String> fromNamespaces = getFromURIs(component, toNamespace);
			for (int i = 0, len = fromNamespaces.size(); i < len && elementDecl == null; i++) {
				elementDecl = taxonomySet.getElementDecl(fromNamespaces.get(i), toLocalName);
			}
		}
		if (elementDecl == null) {
			// 要素の名前が変更された場合
			List<ElementDecl> fromElementDecls = getFromElementDecls(component, toNamespace, toLocalName);
			if (fromElementDecls.size() > 0) {
				elementDecl = fromElementDecls.get(0);
			}
		}
		return elementDecl;
	}

	/**
	 * Mirror of getFirstFromElementDecl in the from-to-to direction: namespaces renamed out of
	 * fromNamespace, then targets of concept renames from the name.
	 */
	public static final ElementDecl getFirstToElementDecl(
		VersioningComponent component,
		TaxonomySet taxonomySet,
		String fromNamespace,
		String fromLocalName) {
		ElementDecl elementDecl = taxonomySet.getElementDecl(fromNamespace, fromLocalName);
		if (elementDecl == null) {
			// 名前空間URIが変更された場合
			List<String> fromNamespaces = getToURIs(component, fromNamespace);
			for (int i = 0, len = fromNamespaces.size(); i < len && elementDecl == null; i++) {
				elementDecl = taxonomySet.getElementDecl(fromNamespaces.get(i), fromLocalName);
			}
		}
		if (elementDecl == null) {
			// 要素の名前が変更された場合
			List<ElementDecl> toElementDecls = getToElementDecls(component, fromNamespace, fromLocalName);
			if (toElementDecls.size() > 0) {
				elementDecl = toElementDecls.get(0);
			}
		}
		return elementDecl;
	}

	/**
	 * Reads a custom attribute of the element under toNamespace and then under each namespace
	 * renamed into it. Unlike the declaration lookups there is no rename-by-name step, so the
	 * result is null when none of these namespaces carries the attribute.
	 */
	public static final String getFirstFromAttributeValue(
		VersioningComponent component,
		ElementDecl elementDecl,
		String toNamespace,
		String toLocalName) {
		String value = elementDecl.getUserAttrs().getValue(toNamespace, toLocalName);
		if (value == null) {
			// 名前空間URIが変更された場合
			List<String> fromNamespaces = getFromURIs(component, toNamespace);
			for (int i = 0, len = fromNamespaces.size(); i < len && value == null; i++) {
				value = elementDecl.getUserAttrs().getValue(
					fromNamespaces.get(i), toLocalName);
			}
		}
		return value;
	}

	public static final String getFirstToAttributeValue(
		VersioningComponent component,
		ElementDecl elementDecl,
		String fromNamespace,
		String fromLocalName) {
		String value = elementDecl.getUserAttrs().getValue(fromNamespace, fromLocalName);
		if (value == null) {
			// 名前空間URIが変更された場合
			List<String> toNamespaces = getToURIs(component, fromNamespace);
			for (int i = 0, len = toNamespaces.size(); i < len && value == null; i++) {
				value = elementDecl.getUserAttrs().getValue(
					toNamespaces.get(i), fromLocalName);
			}
		}
		return value;
	}

	/**
	 * Works like getFromElementDecls on attribute definition change events: both ends must
	 * resolve, and the target's name selects the event.
	 */
	public static final List<AttrDecl> getFromAttrDecls(
		VersioningComponent component,
		String toNamespace, String toLocalName) {
		List<AttrDecl> attrDecls = new ArrayList<AttrDecl>();
		Report report = component.getOwnerReport();
		VersioningComponentList list = report.getAttributeDefinitionChangeEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			AttributeDefinitionEvent event = (AttributeDefinitionEvent) list.get(i);
			CustomAttributeIdentifier fromAttr = event.getFromCustomAttribute();
			CustomAttributeIdentifier toAttr = event.getToCustomAttribute();
			AttrDecl attrDecl1 = (fromAttr != null) ? fromAttr.getAttrDecl() : null;
			AttrDecl attrDecl2 = (toAttr != null) ? toAttr.getAttrDecl() : null;
			if (attrDecl1 == null || attrDecl2 == null) {
				continue;
			}
			String namespace = attrDecl2.getNamespace();
			String localName = attrDecl2.getName();
			if (StringUtils.equals(localName, toLocalName) && StringUtils.equals(namespace, toNamespace)) {
				attrDecls.add(attrDecl1);
			}
		}
		return attrDecls;
	}

	public static final List<AttrDecl> getToAttrDecls(
		VersioningComponent component,
		String fromNamespace,
		String fromLocalName) {
		List<AttrDecl> attrDecls = new ArrayList<AttrDecl>();
		Report report = component.getOwnerReport();
		VersioningComponentList list = report.getAttributeDefinitionChangeEvents();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			AttributeDefinitionEvent event = (AttributeDefinitionEvent) list.get(i);
			CustomAttributeIdentifier fromAttr = event.getFromCustomAttribute();
			CustomAttributeIdentifier toAttr = event.getToCustomAttribute();
			AttrDecl attrDecl1 = (fromAttr != null) ? fromAttr.getAttrDecl() : null;
			AttrDecl attrDecl2 = (toAttr != null) ? toAttr.getAttrDecl() : null;
			if (attrDecl1 == null || attrDecl2 == null) {
				continue;
			}
			String namespace = attrDecl1.getNamespace();
			String localName = attrDecl1.getName();
			if (StringUtils.equals(localName, fromLocalName) && StringUtils.equals(namespace, fromNamespace)) {
				attrDecls.add(attrDecl2);
			}
		}
		return attrDecls;
	}

	/**
	 * Same three-step search as getFirstFromElementDecl for attribute declarations, with attribute
	 * definition change events as the last step.
	 */
	public static final AttrDecl getFirstFromAttrDecl(
		VersioningComponent component,
		TaxonomySet taxonomySet,
		String toNamespace,
		String toLocalName) {
		AttrDecl attrDecl = getAttrDecl(taxonomySet, toNamespace, toLocalName);
		if (attrDecl == null) {
			// 名前空間URIが変更された場合
			List<String> fromNamespaces = getFromURIs(component, toNamespace);
			for (int i = 0, len = fromNamespaces.size(); i < len && attrDecl == null; i++) {
				attrDecl = getAttrDecl(taxonomySet, fromNamespaces.get(i), toLocalName);
			}
		}
		if (attrDecl == null) {
			// 属性の名前が変更された場合
			List<AttrDecl> fromAttrDecls = getFromAttrDecls(component, toNamespace, toLocalName);
			if (fromAttrDecls.size() > 0) {
				attrDecl = fromAttrDecls.get(0);
			}
		}
		return attrDecl;
	}

	public static final AttrDecl getFirstToAttrDecl(
		VersioningComponent component,
		TaxonomySet taxonomySet,
		String fromNamespace,
		String fromLocalName) {
		AttrDecl attrDecl = getAttrDecl(taxonomySet, fromNamespace, fromLocalName);
		if (attrDecl == null) {
			// 名前空間URIが変更された場合
			List<String> fromNamespaces = getToURIs(component, fromNamespace);
			for (int i = 0, len = fromNamespaces.size(); i < len && attrDecl == null; i++) {
				attrDecl = getAttrDecl(taxonomySet, fromNamespaces.get(i), fromLocalName);
			}
		}
		if (attrDecl == null) {
			// 属性の名前が変更された場合
			List<AttrDecl> toAttrDecls = getToAttrDecls(component, fromNamespace, fromLocalName);
			if (toAttrDecls.size() > 0) {
				attrDecl = toAttrDecls.get(0);
			}
		}
		return attrDecl;
	}

	/**
	 * A namespace with no schema in the set gives null rather than an exception.
	 */
	public static final AttrDecl getAttrDecl(
		TaxonomySet taxonomySet,
		String namespaceURI,
		String localName) {
		XMLSchema schema = taxonomySet.getXMLSchema(namespaceURI);
		return (schema != null) ? schema.getAttrDeclByName(localName) : null;
	}

	/**
	 * In the standard XBRL linkbase namespace only the six standard link names pass. For any other
	 * namespace the element must be substitutable for the XLink extended element in the schema
	 * corpus of the side, from or to, chosen by the nearest identifier; with no identifier above
	 * the component the answer is true.
	 */
	public static final boolean isValidLink(
		VersioningComponent component,
		String linkNamespaceURI,
		String linkLocalName) {
		if (linkNamespaceURI == null || linkLocalName == null) {
			return false;
		} else if (StringUtils.isXbrlLinkbaseNsURI(linkNamespaceURI)) {
			return XLINK_NAME_SET.contains(linkLocalName);
		} else {
			Identifier identifier = getIdentifierFromAncestorOrSelf(component);
			if (identifier != null) {
				SchemaCorpus schemaCorpus =
					(identifier.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM)
						? ((VersioningComponentInt) component).getFromSchemaCorpus()
						: ((VersioningComponentInt) component).getToSchemaCorpus();
				return isSubstitutableLink(schemaCorpus, linkNamespaceURI, linkLocalName);
			} else {
				return true;
			}
		}
	}

	private static final boolean isSubstitutableLink(
		SchemaCorpus schemaCorpus, String linkNamespaceURI, String linkLocalName) {
		return ValidationUtils.isSubstitutable(
			schemaCorpus,
			"http://www.xbrl.org/2003/XLink", //$NON-NLS-1$
			"extended", //$NON-NLS-1$
			linkNamespaceURI,
			linkLocalName);
	}

	/**
	 * Same rule as isValidLink for arcs: the standard arc names in the linkbase namespace,
	 * otherwise substitutability for the XLink arc element in the chosen schema corpus.
	 */
	public static final boolean isValidArc(
		VersioningComponent component,
		String arcNamespaceURI,
		String arcLocalName) {
		if (arcNamespaceURI == null || arcLocalName == null) {
			return false;
		} else if (StringUtils.isXbrlLinkbaseNsURI(arcNamespaceURI)) {
			return ARC_NAME_SET.contains(arcLocalName);
		} else {
			Identifier identifier = getIdentifierFromAncestorOrSelf(component);
			if (identifier != null) {
				SchemaCorpus schemaCorpus =
					(identifier.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM)
						? ((VersioningComponentInt) component).getFromSchemaCorpus()
						: ((VersioningComponentInt) component).getToSchemaCorpus();
				return isSubstitutableArc(schemaCorpus, arcNamespaceURI, arcLocalName);
			} else {
				return true;
			}
		}
	}

	private static final boolean isSubstitutableArc(
		SchemaCorpus schemaCorpus, String linkNamespaceURI, String linkLocalName) {
		return ValidationUtils.isSubstitutable(
			schemaCorpus,
			"http://www.xbrl.org/2003/XLink", //$NON-NLS-1$
			"arc", //$NON-NLS-1$
			linkNamespaceURI,
			linkLocalName);
	}

	/**
	 * Standard arcroles and the dimensional has-hypercube and primary-item arcroles are always
	 * valid; any other arcrole needs an arcroleType declaration in the DTS chosen for the
	 * component. When no DTS is available the method cannot decide and returns true.
	 */
	public static final boolean isValidArcrole(VersioningComponent component, String arcrole) {
		if (arcrole == null) {
			return false;
		} else if (XBRLStringManager.isArcrole(arcrole)
			|| StringUtils.isArcroleHasHypercube(arcrole)
			|| StringUtils.isArcrolePrimaryItem(arcrole)) {
			return true;
		} else {
			TaxonomySet taxonomySet = getTaxonomySet(component);
			if (taxonomySet != null) {
				return taxonomySet.getArcroleTypesByArcroleURI(arcrole).size() > 0;
			} else {
				return true; // don't know
			}
		}
	}

	/**
	 * The has-hypercube and primary-item arcroles count as used without a scan; any other arcrole
	 * must appear on an arc of an extended link in some document of the DTS. Standard arcroles get
	 * no exemption here, unlike in isValidArcrole.
	 */
	public static final boolean isUsedArcrole(VersioningComponent component, String arcrole) {
		if (arcrole == null) {
			return false;
		} else if (StringUtils.isArcroleHasHypercube(arcrole)
			|| StringUtils.isArcrolePrimaryItem(arcrole)) {
			return true;
		} else {
			TaxonomySet taxonomySet = getTaxonomySet(component);
			if (taxonomySet != null) {
				XBRLDocumentList documents = getAllDocuments(taxonomySet);
				int len = documents.size();
				for (int i = 0; i < len; i++) {
					XLinkDeclList xlinkDecls = documents.get(i).getXLinkDecls();
					int len1 = xlinkDecls.size();
					for (int i1 = 0; i1 < len1; i1++) {
						LinkInformationList infos = xlinkDecls.get(i1).getLinkInformationList();
						int len2 = infos.size();
						for (int i2 = 0; i2 < len2; i2++) {
							if (StringUtils.equals(
								infos.get(i2).getArc().getArcrole(), arcrole)) {
								return true;
							}
						}
					}
				}
				return false;
			} else {
				return true; // don't know
			}
		}
	}

	/**
	 * XLink roles are always valid; any other role needs a roleType declaration in the DTS chosen
	 * for the component, and true is returned when no DTS is available.
	 */
	public static final boolean isValidLinkrole(VersioningComponent component, String role) {
		if (role == null) {
			return false;
		} else if (XBRLStringManager.isXLinkRole(role)) {
			return true; // xlink role
		} else {
			TaxonomySet taxonomySet = getTaxonomySet(component);
			if (taxonomySet != null) {
				return taxonomySet.getRoleTypesByRoleURI(role).size() > 0;
			} else {
				return true; // don't know
			}
		}
	}

	/**
	 * Matches only the role of extended links; roles on resources or arcs are not examined.
	 * Returns true when no DTS can be found.
	 */
	public static final boolean isUsedLinkrole(VersioningComponent component, String role) {
		if (role == null) {
			return false;
		} else {
			TaxonomySet taxonomySet = getTaxonomySet(component);
			if (taxonomySet != null) {
				XBRLDocumentList documents = getAllDocuments(taxonomySet);
				int len = documents.size();
				for (int i = 0; i < len; i++) {
					XLinkDeclList xlinkDecls = documents.get(i).getXLinkDecls();
					int len1 = xlinkDecls.size();
					for (int i1 = 0; i1 < len1; i1++) {
						XLinkDecl xlinkDecl = xlinkDecls.get(i1);
						if (StringUtils.equals(xlinkDecl.getRole(), role)) {
							return true;
						}
					}
				}
				return false;
			} else {
				return true; // don't know
			}
		}
	}

	/**
	 * Returns true at the first link to the resource whose arcrole and arc kind fit: a
	 * concept-label arc to a standard label, a concept-reference arc to a standard reference, or
	 * an element-label or element-reference generic arc to a generic resource. nodeType 0 lets
	 * both tests run, 4 only the label tests and 5 only the reference tests. If links reach the
	 * resource but none fits, the result is false; if none reaches it, disused stays true.
	 */
	public static boolean isValidName(
		short nodeType,
		LinkModelList linkModels,
		Resource resource) {
		boolean disused = true;
		int len = linkModels.size();
		for (int i=0; i < len; i++) {
			LinkModel linkModel = linkModels.get(i);
			if (linkModel instanceof ResourceLinkModel) {
				// for labels and references
				ResourceLinkModel resourceLinkModel = (ResourceLinkModel) linkModel;
				if (resourceLinkModel.getResource() == resource) {
					disused = false;
					Arc arc = resourceLinkModel.getLinkInformation().getArc();
					String arcrole = arc.getArcrole();
					short linkResourceType = resource.getResourceType();
					if ((nodeType == 0 || nodeType == 4)
						&& linkResourceType == Resource.RESOURCE_TYPE_LABEL
						&& StringUtils.isArcroleConceptLabel(arcrole)
						&& arc.getArcType() == 4) {
						return true;
					}
					if ((nodeType == 0 || nodeType == 5)
						&& linkResourceType == Resource.RESOURCE_TYPE_REFERENCE
						&& StringUtils.isArcroleConceptReference(arcrole)
						&& arc.getArcType() == 5) {
						return true;
					}
				}
			} else if (isGenericResource(linkModel)) {
				// for generic labels and references
				RelationLinkModel relationLinkModel = (RelationLinkModel) linkModel;
				if (((ResourceAnchor) relationLinkModel.getChildRelationLink().getAnchor()).getResource() == resource) {
					disused = false;
					Arc arc = relationLinkModel.getLinkInformation().getArc();
					String arcrole = arc.getArcrole();
					if ((nodeType == 0 || nodeType == 4)
						&& isGenericLabel(resource)
						&& StringUtils.isArcroleElementLabel(arcrole)
						&& isGenericArc(arc)) {
						return true;
					}
					if ((nodeType == 0 || nodeType == 5)
						&& isGenericReference(resource)
						&& StringUtils.isArcroleElementReference(arcrole)
						&& isGenericArc(arc)) {
						return true;
					}
				}
			}
		} // for ...
		return disused;
	}

	/**
	 * Returns the one link type shared by all extended links in the linkbase, 0 when they mix
	 * types, and 0 for a linkbase without links. For link types 2, 2, 2 the result is 2; for 2, 3
	 * it is 0 as soon as the 3 is met.
	 */
	public static final short getLinkType(Linkbase linkbase) {
		short linkType = -1;
		XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
		int len = xlinkDecls.size();
		for (int i = 0; i < len; i++) {
			short linkType1 = LinkbaseUtils.getLinkType(xlinkDecls.get(i));
			if (linkType == -1) {
				linkType = linkType1;
			} else if (linkType1 != linkType) {
				return 0;
			}
		}
		return (linkType != -1) ? linkType : (short) 0;
	}

	/**
	 * A generic resource is a generic label or a generic reference; the three overloads test a
	 * relationship, a resource and a locator.
	 */
	public static final boolean isGenericResource(LinkModel linkModel) {
		return isGenericLabel(linkModel) || isGenericReference(linkModel);
	}

	public static final boolean isGenericResource(Resource resource) {
		return isGenericLabel(resource) || isGenericReference(resource);
	}

	public static final boolean isGenericResource(Locator locator) {
		return isGenericLabel(locator) || isGenericReference(locator);
	}

	/**
	 * Requires a relation model in a link of unspecified type whose child anchor holds a resource,
	 * and both that resource and the destination locator must be label elements in the generic
	 * label namespace.
	 */
	public static final boolean isGenericLabel(LinkModel linkModel) {
		if (linkModel instanceof RelationLinkModel
				&& linkModel.getLink().getLinkType() == Link.LINK_TYPE_UNSPECIFIED) {
			RelationLinkModel relationLinkModel = (RelationLinkModel) linkModel;
			Anchor anchor = relationLinkModel.getChildRelationLink().getAnchor();
			if (anchor instanceof ResourceAnchor) {
				Resource resource = ((ResourceAnchor) anchor).getResource();
				Locator locator = relationLinkModel.getLinkInformation().getDestLocator();
				return isGenericLabel(resource) && isGenericLabel(locator);
			}
		}
		return false;
	}

	/**
	 * Only a UserResource carries an element name, so a built-in resource is never taken for a
	 * generic label.
	 */
	public static final boolean isGenericLabel(Resource resource) {
		if (resource instanceof UserResource) {
			UserResource userResource = (UserResource) resource;
			return StringUtils.equals("label", userResource.getLocalName()) //$NON-NLS-1$
				&& StringUtils.equals("http://xbrl.org/2008/label", userResource.getNamespaceURI()); //$NON-NLS-1$
		}
		return false;
	}

	public static final boolean isGenericLabel(Locator locator) {
		if (locator instanceof UserLocator) {
			UserLocator userLocator = (UserLocator) locator;
			return StringUtils.equals("label", userLocator.getLocalName()) //$NON-NLS-1$
				&& StringUtils.equals("http://xbrl.org/2008/label", userLocator.getNamespaceURI()); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * Same test as isGenericLabel for the relationship, with the reference element in the generic
	 * reference namespace on both the resource and the locator.
	 */
	public static final boolean isGenericReference(LinkModel linkModel) {
		if (linkModel instanceof RelationLinkModel
				&& linkModel.getLink().getLinkType() == Link.LINK_TYPE_UNSPECIFIED) {
			RelationLinkModel relationLinkModel = (RelationLinkModel) linkModel;
			Anchor anchor = relationLinkModel.getChildRelationLink().getAnchor();
			if (anchor instanceof ResourceAnchor) {
				Resource resource = ((ResourceAnchor) anchor).getResource();
				Locator locator = relationLinkModel.getLinkInformation().getDestLocator();
				return isGenericReference(resource) && isGenericReference(locator);
			}
		}
		return false;
	}

	public static final boolean isGenericReference(Resource resource) {
		if (resource instanceof UserResource) {
			UserResource userResource = (UserResource) resource;
			return StringUtils.equals("reference", userResource.getLocalName()) //$NON-NLS-1$
				&& StringUtils.equals("http://xbrl.org/2008/reference", userResource.getNamespaceURI()); //$NON-NLS-1$
		}
		return false;
	}

	public static final boolean isGenericReference(Locator locator) {
		if (locator instanceof UserLocator) {
			UserLocator userLocator = (UserLocator) locator;
			return StringUtils.equals("reference", userLocator.getLocalName()) //$NON-NLS-1$
				&& StringUtils.equals("http://xbrl.org/2008/reference", userLocator.getNamespaceURI()); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * Only a UserArc carries an element name, so built-in arcs are never generic arcs.
	 */
	public static final boolean isGenericArc(Arc arc) {
		if (arc instanceof UserArc) {
			UserArc userArc = (UserArc) arc;
			return StringUtils.equals("arc", userArc.getLocalName()) //$NON-NLS-1$
				&& StringUtils.equals("http://xbrl.org/2008/generic", userArc.getNamespaceURI()); //$NON-NLS-1$
		}
		return false;
	}

	/**
	 * A user-declared link reports its own namespace. Failing that, any nonzero link type maps to
	 * the standard XBRL linkbase namespace, and type 0 gives null.
	 */
	public static final String getXLinkDeclNamespaceURI(XLinkDecl xlinkDecl) {
		String namespaceURI = null;
		if (xlinkDecl instanceof UserXLinkDecl) {
			namespaceURI = ((UserXLinkDecl) xlinkDecl).getNamespaceURI();
		}
		if (namespaceURI == null) {
			namespaceURI = (((XLinkDeclInt) xlinkDecl).getLinkType() != 0)
				? "http://www.xbrl.org/2003/linkbase" //$NON-NLS-1$
				: null;
		}
		return namespaceURI;
	}

	/**
	 * The fallback reads XLINK_NAMES, so a link type past the table's last index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String getXLinkDeclLocalName(XLinkDecl xlinkDecl) {
		String localName = null;
		if (xlinkDecl instanceof UserXLinkDecl) {
			localName = ((UserXLinkDecl) xlinkDecl).getLocalName();
		}
		if (localName == null) {
			short linkType = ((XLinkDeclInt) xlinkDecl).getLinkType();
			localName = (linkType != 0)
				? XLINK_NAMES[linkType] : null;
		}
		return localName;
	}

	/**
	 * Prefers the namespace the arc itself carries; otherwise any nonzero arc type maps to the
	 * standard linkbase namespace, and type 0 gives null.
	 */
	public static final String getArcNamespaceURI(Arc arc) {
		String namespaceURI = null;
		if (arc instanceof ArcInt) {
			namespaceURI = ((ArcInt) arc).getNamespaceURI();
		}
		if (namespaceURI == null) {
			namespaceURI = (arc.getArcType() != 0)
				? "http://www.xbrl.org/2003/linkbase" //$NON-NLS-1$
				: null;
		}
		return namespaceURI;
	}

	/**
	 * The fallback reads ARC_NAMES by arc type, with the same index bound as
	 * getXLinkDeclLocalName.
	 */
	public static final String getArcLocalName(Arc arc) {
		String localName = null;
		if (arc instanceof ArcInt) {
			localName = ((ArcInt) arc).getLocalName();
		}
		if (localName == null) {
			short arcType = arc.getArcType();
			localName = (arcType != 0)
				? ARC_NAMES[arcType] : null;
		}
		return localName;
	}

	/**
	 * Pairs types[i] with the first two entries of occurs[i]. Mismatched lengths raise
	 * VersioningInternalError before anything is built, and a row shorter than two entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final ComponentOccurrence[] createComponentOccurrences(
		VersioningComponent.VersioningComponentType[] types,
		int[][] occurs) {
		if (types.length != occurs.length) {
			throw new VersioningInternalError(
				"createComponentOccurrences(...) : types.length != occurs.length"); //$NON-NLS-1$
		}
		ComponentOccurrence[] componentOccurrences = new ComponentOccurrence[types.length];
		for (int i=0, len = types.length; i < len; i++) {
			componentOccurrences[i] = new ComponentOccurrence(
				types[i], occurs[i][0], occurs[i][1]);
		}
		return componentOccurrences;
	}

	/**
	 * Same as the overload above with a sub type per entry; all three arrays must have the same
	 * length.
	 */
	public static final ComponentOccurrence[] createComponentOccurrences(
		VersioningComponent.VersioningComponentType[] types,
		short[] subTypes,
		int[][] occurs) {
		if (types.length != subTypes.length || types.length != occurs.length) {
			throw new VersioningInternalError(
				"createComponentOccurrences(...) : types.length != subTypes.length" //$NON-NLS-1$
					+ " || types.length != occurs.length"); //$NON-NLS-1$
		}
		ComponentOccurrence[] componentOccurrences = new ComponentOccurrence[types.length];
		for (int i=0, len = types.length; i < len; i++) {
			componentOccurrences[i] = new ComponentOccurrence(
				types[i], subTypes[i], occurs[i][0], occurs[i][1]);
		}
		return componentOccurrences;
	}

	/**
	 * Walks from the component up through its parents and then to the owner report, collecting
	 * each prefix once with its namespace URI into a flat list of alternating prefix and URI. The
	 * innermost declaration wins because a prefix already recorded is skipped further up: with p
	 * declared on a child and on the report, the child's URI is kept.
	 */
	public static final String[] getNamespaceBindings(VersioningComponent component) {

		List<String> bindings = new ArrayList<String>();

		for (VersioningComponent comp = component; comp != null; comp = getParentOrOwnerReport(comp)) {
			NamespaceDeclarationList declarations = comp.getNamespaceDeclarations();
			int len = declarations.size();
			for (int i = 0; i < len; i++) {
				NamespaceDeclaration declaration = declarations.get(i);
				if (!bindings.contains(declaration.getPrefix())) {
					bindings.add(StringUtils.intern2(declaration.getPrefix()));
					bindings.add(StringUtils.nullify(declaration.getNamespaceURI()));
				}
			}
		}

		return StringUtils.toArray(bindings);
	}

	/**
	 * Climbs to the parent, and from a root that is not its own report jumps to the owner report;
	 * at the report itself the result is null, which ends the loop in getNamespaceBindings.
	 */
	private static final VersioningComponent getParentOrOwnerReport(VersioningComponent component) {
		VersioningComponent parent = component.getParent();
		if (parent == null && component.getOwnerReport() != component) {
			parent = component.getOwnerReport();
		}
		return parent;
	}

	public static final String getQName(
		VersioningComponent component,
		String namespaceURI, String localName) {
		return getQName(component, namespaceURI, localName, null);
	}

	public static final String getQName(
		VersioningComponent component,
		String namespaceURI, String localName,
		QNameCache cache) {
		return getQName(component, null, namespaceURI, localName, cache);
	}

	/**
	 * An empty or null local name gives null, and an empty or null namespace gives the bare local
	 * name. The prefix in scope at component is used; when none is declared and namespaceSource is
	 * given, the source document's prefix is made unique and declared on the highest component
	 * that can take it, so the returned QName resolves. The xml namespace is never declared this
	 * way.
	 */
	public static final String getQName(
		VersioningComponent component,
		XBRLDocument namespaceSource,
		String namespaceURI, String localName,
		QNameCache cache) {

		if (StringUtils.isNullOrEmpty(localName)) {
			return null;
		}
		if (StringUtils.isNullOrEmpty(namespaceURI)) {
			return localName;
		}

		String prefix = component.getPrefixByNamespaceURIFromAncestorOrSelf(namespaceURI);
		if (prefix == null && namespaceSource != null && !StringUtils.isXmlNsURI(namespaceURI)) {
			prefix = createUniquePrefix(component, namespaceSource.getNamespacePrefix(namespaceURI));
			if (prefix != null) {
				// プレフィックスが定義されていなければ追加
				embedNamespaceDeclaration(component, prefix, namespaceURI);
			}
		}

		return StringUtils.getQName(namespaceURI, localName, prefix, cache);
	}

	public static final String getQName(VersioningComponent component) {
		return StringUtils.getQName(
			component.getComponentNamespaceURI(),
			component.getComponentLocalName(),
			component.getComponentPrefix());
	}

	public static final String getQName(Attribute attribute) {
		return StringUtils.getQName(
			attribute.getNamespaceURI(),
			attribute.getLocalName(),
			attribute.getPrefix());
	}

	public static final String getQName(NamespaceDeclaration declaration) {
		return StringUtils.getNamespaceDeclarationQName(declaration.getPrefix());
	}

	public static final String getQName(VersioningComponent component, ElementDecl elementDecl) {
		return getQName(component, elementDecl, null);
	}

	/**
	 * Uses the element's own schema as the namespace source, so an undeclared namespace borrows
	 * that schema's prefix.
	 */
	public static final String getQName(VersioningComponent component, ElementDecl elementDecl, QNameCache cache) {
		if (elementDecl == null) {
			return null;
		}
		XMLSchema xmlSchema = elementDecl.getOwnerXMLSchema();
		return getQName(component, xmlSchema, elementDecl.getNamespace(), elementDecl.getName(), cache);
	}

	/**
	 * The prefix comes from the owner linkbase's declarations, not from any component scope.
	 */
	public static final String getQName(GenericComponent component) {
		String namespaceURI = component.getNamespaceURI();
		return StringUtils.getQName(
			namespaceURI,
			component.getLocalName(),
			component.getOwnerLinkbase().getNamespacePrefix(namespaceURI));
	}

	/**
	 * When both attributes carry a QName value, the namespace and local name are compared, so a:x
	 * and b:x bound to the same namespace are equal; otherwise the raw value strings must match.
	 */
	public static final boolean hasSameAttributeValue(Attribute attr1, Attribute attr2) {
		String valueLocalName1 = ((AttributeInt) attr1).getValueLocalName();
		String valueLocalName2 = ((AttributeInt) attr2).getValueLocalName();
		if (valueLocalName1 != null && valueLocalName2 != null) {
			String valueNamespaceURI1 = ((AttributeInt) attr1).getValueNamespaceURI();
			String valueNamespaceURI2 = ((AttributeInt) attr2).getValueNamespaceURI();
			return StringUtils.equals(valueLocalName1, valueLocalName2)
				&& StringUtils.equals(valueNamespaceURI1, valueNamespaceURI2);
		} else {
			return StringUtils.equals(attr1.getValue(), attr2.getValue());
		}
	}

	/**
	 * Same rule as hasSameAttributeValue applied to component values: QName values compare by
	 * namespace and local name, anything else by raw text.
	 */
	public static final boolean hasSameComponentValue(
		VersioningComponent component1,
		VersioningComponent component2) {
		String valueLocalName1 = ((VersioningComponentInt) component1).getComponentValueLocalName();
		String valueLocalName2 = ((VersioningComponentInt) component2).getComponentValueLocalName();
		if (valueLocalName1 != null && valueLocalName2 != null) {
			String valueNamespaceURI1 = ((VersioningComponentInt) component1).getComponentValueNamespaceURI();
			String valueNamespaceURI2 = ((VersioningComponentInt) component2).getComponentValueNamespaceURI();
			return StringUtils.equals(valueLocalName1, valueLocalName2)
				&& StringUtils.equals(valueNamespaceURI1, valueNamespaceURI2);
		} else {
			return StringUtils.equals(
				component1.getComponentValue(), component2.getComponentValue());
		}
	}

	public static final boolean hasSameComponentContents(
		VersioningComponent component1,
		VersioningComponent component2) {
		return XMLUtils.s_equals(component1.getComponentContents(), component2.getComponentContents());
	}

	/**
	 * Picks a base prefix in three steps: the fixed default for the namespace, then a prefix
	 * already used by the report, its linkbases, its DTS documents or the reports it references,
	 * and finally "p". createUniquePrefix then appends a number when the base is already bound in
	 * scope, so a taken "p" becomes "p2".
	 */
	public static final String createPrefix(
		VersioningComponent component,
		String namespaceURI) {

		Report ownerReport = component.getOwnerReport();

		String prefix;
		/* デフォルトのプレフィックス */
		prefix = getDefaultPrefix(namespaceURI);
		/* 使用されているプレフィックス */
		if (prefix == null) {
			prefix = getUsedPrefix(
				ownerReport,
				isFromIdentifier(component),
				namespaceURI);
		}
		/* デフォルトのデフォルトプレフィックス */
		if (prefix == null) {
			prefix = "p"; //$NON-NLS-1$
		}
		/* 作成 */
		return createUniquePrefix(component, prefix);
	}

	/**
	 * Three-valued: TRUE under a from identifier, FALSE under any other identifier, and null when
	 * no identifier is above, in which case both DTSs are searched.
	 */
	private static Boolean isFromIdentifier(VersioningComponent component) {
		Boolean fromIdentifier = null;
		Identifier identifier =
			getIdentifierFromAncestorOrSelf(component);
		if (identifier != null) {
			fromIdentifier =
				(identifier.getIdentifierType() == Identifier.IDENTIFIER_TYPE_FROM)
					? Boolean.TRUE : Boolean.FALSE;
		}
		return fromIdentifier;
	}

	/**
	 * The versioning table wins; otherwise XBRLStringManager supplies a default. A null namespace
	 * skips both lookups.
	 */
	public static final String getDefaultPrefix(String namespaceURI) {
		String prefix = (namespaceURI != null) ? defaultPrefixByNamespace.get(namespaceURI) : null;
		if (prefix == null && namespaceURI != null) {
			prefix = XBRLStringManager.getDefaultPrefix((short) 2, namespaceURI);
		}
		return StringUtils.getNonEmpty(prefix);
	}

	public static final String getUsedPrefix(
		Report report,
		Boolean fromIdentifier,
		String namespaceURI) {
		return findUsedPrefixInReports(report, fromIdentifier, namespaceURI, new HashSet<Report>());
	}

	/**
	 * Searches in a fixed order and keeps the first prefix found: the report's own declarations,
	 * its generic linkbases, the documents of its from and to DTS, then referenced reports
	 * recursively. Each helper returns the incoming prefix untouched when it is already set, so
	 * later sources cannot override earlier ones. The visited set stops cyclic references from
	 * looping.
	 */
	private static final String findUsedPrefixInReports(
		Report report,
		Boolean fromIdentifier,
		String namespaceURI,
		Set<Report> reports) {

		if (reports.contains(report)) {
			return null;
		}
		reports.add(report);

		// バージョニング・レポート
		String prefix = report.getPrefixByNamespaceURIFromAncestorOrSelf(namespaceURI);

		// リンクベース・リファレンス
		prefix = findPrefixInLinkbases(report, namespaceURI, prefix);

		// 文書
		prefix = findPrefixInDocuments(report, fromIdentifier, namespaceURI, prefix);

		// バージョニング・レポート・リファレンス
		prefix = findPrefixInReportRefs(report, fromIdentifier, namespaceURI, prefix, reports);

		return prefix;
	}

	private static String findPrefixInLinkbases(
		Report report,
		String namespaceURI,
		String prefix) {

		if (prefix == null) {
			VersioningComponentList refs = report.getLinkbaseRefs();
			for (int i=0, len = refs.size(); i < len; i++) {
				GenericLinkbase linkbase =
					((GenericLinkbaseRef) refs.get(i)).getLinkbase();
				if (linkbase == null) {
					continue;
				}
				prefix = linkbase.getNamespacePrefix(namespaceURI);
				if (prefix != null) {
					break;
				}
			}
		}

		return prefix;
	}

	private static String findPrefixInDocuments(
		Report report,
		Boolean fromIdentifier,
		String namespaceURI,
		String prefix) {

		// With fromIdentifier null both DTSs are searched, the from side first.
		if (fromIdentifier == null || fromIdentifier.booleanValue()) {
			prefix = findPrefixInDTS(
				report, (short) 1, namespaceURI, prefix);
		}
		if (fromIdentifier == null || !fromIdentifier.booleanValue()) {
			prefix = findPrefixInDTS(
				report, (short) 2, namespaceURI, prefix);
		}

		return prefix;
	}

	private static String findPrefixInDTS(
		Report report,
		short identifierType,
		String namespaceURI,
		String prefix) {

		// identifierType 1 selects the from DTS and any other value the to DTS; the first document
		// that binds the namespace supplies the prefix.
		if (prefix == null) {
			DTSIdentifier dtsId =
				(identifierType == 1)
					? report.getFromDTS() : report.getToDTS();
			TaxonomySet taxonomySet =
				(dtsId != null) ? dtsId.getTaxonomySet() : null;
			if (taxonomySet != null) {
				XBRLDocumentList documents = VersioningUtils.getAllDocuments(taxonomySet);
				for (int i=0, len = documents.size(); i < len; i++) {
					prefix = documents.get(i).getNamespacePrefix(namespaceURI);
					if (prefix != null) {
						break;
					}
				}
			}
		}

		return prefix;
	}

	private static String findPrefixInReportRefs(
		Report report,
		Boolean fromIdentifier,
		String namespaceURI,
		String prefix,
		Set<Report> reports) {

		if (prefix == null) {
			VersioningComponentList refs = report.getReportRefs();
			for (int i=0, len = refs.size(); i < len; i++) {
				Report report2 = ((ReportRef) refs.get(i)).getReport();
				if (report2 != null) {
					prefix = findUsedPrefixInReports(report2, fromIdentifier, namespaceURI, reports);
					if (prefix != null) {
						break;
					}
				}
			}
		}

		return prefix;
	}

	/**
	 * Appends 2, 3 and so on to basePrefix until the name is unbound at component: with "p" and
	 * "p2" bound, the result is "p3". A basePrefix that is not bound comes back unchanged.
	 */
	public static final String createUniquePrefix(
		VersioningComponent component,
		String basePrefix) {
		int serial = 2;
		String prefix = basePrefix;
		while (component.getNamespaceURIByPrefixFromAncestorOrSelf(prefix) != null) {
			prefix = basePrefix + (serial++);
		}
		return prefix;
	}

	/**
	 * Recurses to the parent before trying the component itself, so the declaration lands on the
	 * topmost ancestor where the prefix is free or already bound to the same URI. Returns the
	 * component that received it, or null when no component on the path can take it.
	 */
	public static final VersioningComponent embedNamespaceDeclaration(
		VersioningComponent component,
		String prefix,
		String namespaceURI) {

		VersioningComponent embeddedComponent = null;

		// 上位のコンポーネントに挿入
		VersioningComponent parent = component.getParent();
		if (parent != null) {
			embeddedComponent = embedNamespaceDeclaration(parent, prefix, namespaceURI);
		}

		// 自身のコンポーネントに挿入
		if (embeddedComponent == null
			&& canSetNamespaceDeclaration(component, prefix, namespaceURI)) {
			component.setNamespaceDeclaration(prefix, namespaceURI);
			embeddedComponent = component;
		}

		return embeddedComponent;
	}

	/**
	 * Returns null when createPrefix yields no prefix or when no component on the path can hold
	 * the declaration.
	 */
	public static final VersioningComponent addNamespaceDeclaration(
		VersioningComponent component,
		String namespaceURI) {
		String prefix = createPrefix(component, namespaceURI);
		if (prefix != null) {
			return embedNamespaceDeclaration(component, prefix, namespaceURI);
		} else {
			return null;
		}
	}

	public static final boolean canSetNamespaceDeclaration(
		VersioningComponent component,
		String prefix,
		String namespaceURI) {
		// プレフィックスが未宣言か、宣言済みの名前空間URIが namespaceURI と同じであれば true
		String namespaceURI2 = component.getNamespaceURIByPrefixFromAncestorOrSelf(prefix);
		return (namespaceURI2 == null || StringUtils.equals(namespaceURI2, namespaceURI));
	}

	public static final XBRLDocumentList getAllDocuments(TaxonomySet taxonomySet) {
		return XBRLUtils.getAllDocuments(taxonomySet);
	}

	/**
	 * Builds a child-sequence path of 1-based positions: the report root is "/1", and the third
	 * child of its second child is "/1/2/3". A root that is not a report, or a component missing
	 * from its parent's children, makes the whole path null.
	 */
	public static final String getChildSequence(VersioningComponent component) {
		VersioningComponent parent = component.getParent();
		if (parent == null) {
			return component.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_REPORT)
				? ("/1") : null; //$NON-NLS-1$
		}
		String parentChildSequence = getChildSequence(parent);
		String childSequenceStep = getChildSequenceStep(parent, component);
		return (parentChildSequence != null && childSequenceStep != null)
			? (parentChildSequence + childSequenceStep) : null;
	}

	/**
	 * Compares by identity, so a distinct but equal component is not found among the siblings.
	 */
	private static String getChildSequenceStep(
		VersioningComponent parent,
		VersioningComponent component) {
		VersioningComponentList siblings = parent.getChildren();
		for (int i=0, len = siblings.size(); i < len; i++) {
			if (siblings.get(i) == component) {
				return "/" + (i+1); //$NON-NLS-1$
			}
		}
		return null;
	}

	/**
	 * Like getChildSequence but with names: each step is the QName followed by the position among
	 * siblings of the same name, so "/r:root[1]/r:item[2]" names the second item even when other
	 * children come before it.
	 */
	public static final String getLocationPath(VersioningComponent component) {
		VersioningComponent parent = component.getParent();
		if (parent == null) {
			return component.isExtendedTypeOf(VersioningComponent.COMPONENT_TYPE_REPORT)
				? ("/" + VersioningUtils.getQName(component) + "[1]") : null; //$NON-NLS-1$ //$NON-NLS-2$
		}
		String parentLocationPath = getLocationPath(parent);
		String locationPathStep = getLocationPathStep(parent, component);
		return (parentLocationPath != null && locationPathStep != null)
			? (parentLocationPath + locationPathStep) : null;
	}

	/**
	 * Counts only earlier siblings with the same local name and namespace; prefixes play no part
	 * in the count.
	 */
	private static String getLocationPathStep(
		VersioningComponent parent,
		VersioningComponent component) {
		VersioningComponentList siblings = parent.getChildren();
		int sameNameComponents = 0;
		for (int i=0, len = siblings.size(); i < len; i++) {
			VersioningComponent sibling = siblings.get(i);
			if (sibling == component) {
				return "/" + VersioningUtils.getQName(component) //$NON-NLS-1$
					+ "[" + (sameNameComponents + 1) + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			} else if (StringUtils.equals(
					sibling.getComponentLocalName(), component.getComponentLocalName())
				&& StringUtils.equals(
					sibling.getComponentNamespaceURI(), component.getComponentNamespaceURI())) {
				sameNameComponents++;
			}
		}
		return null;
	}

	/**
	 * Inverse of getChildSequence. The first step must be 1, standing for the report itself, and
	 * each later step picks a 1-based child, so "/1/2/3" leads to the third child of the report's
	 * second child. Any step that is zero, non-numeric or past the last child gives null.
	 */
	public static final VersioningComponent retrieveFirstComponent(Report report, String childSequence) {
		childSequence = StringUtils.getChildSequence(childSequence);
		if (childSequence != null && childSequence.startsWith("/")) { //$NON-NLS-1$
			String[] ids = StringUtils.split(childSequence, "/"); //$NON-NLS-1$
			if (ids.length > 0 && parseIndex(ids[0]) == 1) {
				return retrieveComponent(report, ids, 1);
			}
		}
		return null;
	}
	public static final VersioningComponent retrieveComponent(VersioningComponent component, String[] ids, int index) {
		if (index < ids.length) {
			int id = parseIndex(ids[index]);
			VersioningComponentList list = component.getChildren();
			if (id > 0 && id - 1 < list.size()) {
				return retrieveComponent(list.get(id - 1), ids, index + 1);
			} else {
				return null;
			}
		} else {
			return component;
		}
	}

	/**
	 * Non-numeric text becomes -1, which both callers reject as a step.
	 */
	private static int parseIndex(String n) {
		try {
			return Integer.parseInt(n);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * -1 marks a component that does not hold a sub type.
	 */
	public static final short getComponentSubType(VersioningComponent component) {
		return (component instanceof ComponentSubTypeHolder)
			? ((ComponentSubTypeHolder) component).getComponentSubType()
			: (short) -1;
	}

	/**
	 * True when the string has exactly one '#' and the part after it is an XBRL fragment
	 * identifier; "a.xsd#c1" can pass, while "c1" and "a#b#c" cannot.
	 */
	public static final boolean isValidFragmentIdentifier(String fragmentIdentifier) {
		if (fragmentIdentifier != null) {
			int index = fragmentIdentifier.indexOf('#');
			return index >= 0
				&& fragmentIdentifier.indexOf('#', index + 1) < 0
				&& LinkbaseUtils.isXBRLFragmentIdentifier(fragmentIdentifier.substring(index + 1));
		} else {
			return false;
		}
	}

	/**
	 * Returns false for null and for any text Integer.parseInt accepts, so "3" gives false and "x"
	 * gives true.
	 */
	public static final boolean isValidPredicate(String predicate) {
		if (predicate != null) {
			try {
				Integer.parseInt(predicate);
				return false;
			} catch (NumberFormatException e) {
				return true;
			}
		} else {
			return false;
		}
	}

	public static final boolean hasSameBlockOfElementDecl(String block1, String block2) {
		return DiffUtils.hasSameBlockOfElementDecl(block1, block2);
	}

	public static final boolean hasSameFinalOfElementDecl(String final1, String final2) {
		return DiffUtils.hasSameFinalOfElementDecl(final1, final2);
	}

	/**
	 * Passes a new DiffOption built from the diff's option, or a default one when diffInfo is
	 * null, with added and removed document components registered. It also passes a new
	 * InnerInformation built from innerInfo, or an empty one.
	 */
	public static final boolean isDescendantModified(
		TaxonomySetDiffInfo diffInfo,
		ContentType contentType1,
		ContentType contentType2,
		InnerInformation innerInfo) {
		DiffOption option =
			(diffInfo != null) ? diffInfo.getDiffOption() : new DiffOption();
		DiffOption simpleOption = new DiffOption(option);
		simpleOption.setRegistAddedRemovedDocCompEnabled(true);
		return isDescendantModified(
			diffInfo,
			contentType1,
			contentType2,
			(innerInfo != null) ? new InnerInformation(innerInfo) : new InnerInformation(),
			simpleOption);
	}

	/**
	 * Two missing content types mean no change; one missing, or a different content kind, means a
	 * change. A recorded modification diff for this exact pair counts next. If the diff map does
	 * not already treat the two as equivalent, a content type diff is built on the spot: any child
	 * diff, or any modified property other than "Name", counts, so a type that was only renamed is
	 * not a descendant change.
	 */
	public static final boolean isDescendantModified(
		TaxonomySetDiffInfo diffInfo,
		ContentType contentType1,
		ContentType contentType2,
		InnerInformation innerInfo,
		DiffOption option) {

		if (contentType1 == null && contentType2 == null) {
			return false;
		}
		if (contentType1 == null || contentType2 == null) {
			return true;
		}

		if (contentType1.getContentType() != contentType2.getContentType()) {
			return true;
		}

		// diff info type 3: modified
		DiffInfoList diffInfoList;
		DiffInfo diffInfo2;
		diffInfoList = diffInfo.getDiffInfoList(contentType1);
		for (int i=0, len = diffInfoList.size(); i < len; i++) {
			diffInfo2 = diffInfoList.get(i);
			if (diffInfo2.getType() == 3
				&& diffInfo2 instanceof ContentTypeDiffInfo
				&& ((ContentTypeDiffInfo) diffInfo2).getSecondContentType() == contentType2) {
				return true;
			}
		}

		// The root diff's InnerInformation supplies the equivalence map used here and by the
		// recursive group checks; the cast requires diffInfo to be an XBRLRootDiffInfoImpl.
		InnerInformation diffInfoMap = ((XBRLRootDiffInfoImpl) diffInfo).getInnerInformation();
		if (!diffInfoMap.getDiffInfoMap().isEquivalent(contentType1, contentType2)) {
			try {
				ContentTypeDiffInfo diffInfo3 = new ContentTypeDiffInfoImpl(
					diffInfo, contentType1, contentType2, innerInfo, option);
				if (diffInfo3.getType() == 3) {
					if (diffInfo3.getDiffInfos().length > 0
						|| diffInfo3.getDiffInfoLists().length > 0) {
						return true;
					}
					for (ModifiedInfo info : diffInfo3.getModifiedInfos()) {
						if (!"Name".equals(info.getRawLabel())) { //$NON-NLS-1$
							return true;
						}
					}
				}
			} finally {
				// The diff map filled while diffInfo3 is built is cleared in every case, including
				// an exception, so entries from this trial comparison do not carry into the next
				// call.
				innerInfo.getDiffInfoMap().clear();
			}
		}

		// content type 2: complex content
		if (contentType1.getContentType() == ContentType.CONTENT_TYPE_COMPLEX
			&& contentType2.getContentType() == ContentType.CONTENT_TYPE_COMPLEX) {
			ComplexContent complex1 = (ComplexContent) contentType1;
			ComplexContent complex2 = (ComplexContent) contentType2;
			GroupRef groupRef1 = complex1.getGroupRef();
			GroupRef groupRef2 = complex2.getGroupRef();
			GroupDecl groupDecl1 = (groupRef1 != null) ? groupRef1.getGroupDecl() : null;
			GroupDecl groupDecl2 = (groupRef2 != null) ? groupRef2.getGroupDecl() : null;
			if (isGroupDeclModified(diffInfo, groupDecl1, groupDecl2, diffInfoMap)) {
				return true;
			}
			if (isModelGroupModified(
				diffInfo, complex1.getModelGroup(), complex2.getModelGroup(), diffInfoMap)) {
				return true;
			}
		}
		if (isAttrGroupRefListModified(
			diffInfo, contentType1.getAttrGroupRefs(), contentType2.getAttrGroupRefs(), diffInfoMap)) {
			return true;
		}

		return false;
	}

	/**
	 * Two nulls mean unchanged and one null means changed; otherwise a recorded modification diff
	 * for the pair, or a change in the group's model group, decides.
	 */
	private static boolean isGroupDeclModified(
		TaxonomySetDiffInfo diffInfo,
		GroupDecl groupDecl1,
		GroupDecl groupDecl2,
		InnerInformation innerInfo) {

		if (groupDecl1 == null && groupDecl2 == null) {
			return false;
		}
		if (groupDecl1 == null || groupDecl2 == null) {
			return true;
		}

		DiffInfoList diffInfoList;
		DiffInfo diffInfo2;
		diffInfoList = diffInfo.getDiffInfoList(groupDecl1);
		for (int i=0, len = diffInfoList.size(); i < len; i++) {
			diffInfo2 = diffInfoList.get(i);
			if (diffInfo2.getType() == 3
				&& diffInfo2 instanceof GroupDeclDiffInfo
				&& ((GroupDeclDiffInfo) diffInfo2).getSecondGroupDecl() == groupDecl2) {
				return true;
			}
		}

		if (isModelGroupModified(
			diffInfo, groupDecl1.getModelGroup(), groupDecl2.getModelGroup(), innerInfo)) {
			return true;
		}

		return false;
	}

	/**
	 * A different particle kind counts as a change before any diff is looked up, and a recorded
	 * modification diff for the pair counts next.
	 */
	private static boolean isModelGroupModified(
		TaxonomySetDiffInfo diffInfo,
		ModelGroup modelGroup1,
		ModelGroup modelGroup2,
		InnerInformation innerInfo) {

		if (modelGroup1 == null && modelGroup2 == null) {
			return false;
		}
		if (modelGroup1 == null || modelGroup2 == null) {
			return true;
		}

		if (modelGroup1.getParticleType() != modelGroup2.getParticleType()) {
			return true;
		}

		DiffInfoList diffInfoList;
		DiffInfo diffInfo2;
		diffInfoList = diffInfo.getDiffInfoList(modelGroup1);
		for (int i=0, len = diffInfoList.size(); i < len; i++) {
			diffInfo2 = diffInfoList.get(i);
			if (diffInfo2.getType() == 3
				&& diffInfo2 instanceof ModelGroupDiffInfo
				&& ((ModelGroupDiffInfo) diffInfo2).getSecondModelGroup() == modelGroup2) {
				return true;
			}
		}

		if (isParticleListModified(
			diffInfo, modelGroup1.getParticlesEx(), modelGroup2.getParticlesEx(), innerInfo)) {
			return true;
		}

		return false;
	}

	/**
	 * Compares particles by position, and lists of different lengths differ at once. Only paired
	 * group references and paired model groups are followed; other particle pairs, including a
	 * group reference paired with a model group, add nothing here.
	 */
	private static boolean isParticleListModified(
		TaxonomySetDiffInfo diffInfo,
		ParticleList particles1,
		ParticleList particles2,
		InnerInformation innerInfo) {

		if (particles1.size() == 0 && particles2.size() == 0) {
			return false;
		}
		if (particles1.size() != particles2.size()) {
			return true;
		}

		Particle particle1, particle2;
		for (int i=0, len = particles1.size(); i < len; i++) {
			particle1 = particles1.get(i);
			particle2 = particles2.get(i);
			// particle type 7: group reference
			if (particle1.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF
				&& particle2.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
				GroupRef groupRef1 = (GroupRef) particle1;
				GroupRef groupRef2 = (GroupRef) particle2;
				GroupDecl groupDecl1 = groupRef1.getGroupDecl();
				GroupDecl groupDecl2 = groupRef2.getGroupDecl();
				if (isGroupDeclModified(diffInfo, groupDecl1, groupDecl2, innerInfo)) {
					return true;
				}
			} else if (particle1 instanceof ModelGroup && particle2 instanceof ModelGroup) {
				ModelGroup modelGroup1 = (ModelGroup) particle1;
				ModelGroup modelGroup2 = (ModelGroup) particle2;
				if (isModelGroupModified(diffInfo, modelGroup1, modelGroup2, innerInfo)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Same shape as isGroupDeclModified for attribute groups, descending into the attribute group
	 * references they contain.
	 */
	private static boolean isAttrGroupDeclModified(
		TaxonomySetDiffInfo diffInfo,
		AttrGroupDecl attrGroupDecl1,
		AttrGroupDecl attrGroupDecl2,
		InnerInformation innerInfo) {

		if (attrGroupDecl1 == null && attrGroupDecl2 == null) {
			return false;
		}
		if (attrGroupDecl1 == null || attrGroupDecl2 == null) {
			return true;
		}

		DiffInfoList diffInfoList;
		DiffInfo diffInfo2;
		diffInfoList = diffInfo.getDiffInfoList(attrGroupDecl1);
		for (int i=0, len = diffInfoList.size(); i < len; i++) {
			diffInfo2 = diffInfoList.get(i);
			if (diffInfo2.getType() == 3
				&& diffInfo2 instanceof AttrGroupDeclDiffInfo
				&& ((AttrGroupDeclDiffInfo) diffInfo2).getSecondAttrGroupDecl() == attrGroupDecl2) {
				return true;
			}
		}

		if (isAttrGroupRefListModified(
			diffInfo, attrGroupDecl1.getAttrGroupRefs(), attrGroupDecl2.getAttrGroupRefs(), innerInfo)) {
			return true;
		}

		return false;
	}

	/**
	 * Pairs attribute group references by position; two empty lists are unchanged and different
	 * lengths count as changed.
	 */
	private static boolean isAttrGroupRefListModified(
		TaxonomySetDiffInfo diffInfo,
		AttrGroupRefList attrGroupRefs1,
		AttrGroupRefList attrGroupRefs2,
		InnerInformation innerInfo) {

		if (attrGroupRefs1.size() == 0 && attrGroupRefs2.size() == 0) {
			return false;
		}
		if (attrGroupRefs1.size() != attrGroupRefs2.size()) {
			return true;
		}

		AttrGroupRef attrGroupRef1, attrGroupRef2;
		for (int i=0, len = attrGroupRefs1.size(); i < len; i++) {
			attrGroupRef1 = attrGroupRefs1.get(i);
			attrGroupRef2 = attrGroupRefs2.get(i);
			AttrGroupDecl attrGroupDecl1 = attrGroupRef1.getAttrGroupDecl();
			AttrGroupDecl attrGroupDecl2 = attrGroupRef2.getAttrGroupDecl();
			if (isAttrGroupDeclModified(diffInfo, attrGroupDecl1, attrGroupDecl2, innerInfo)) {
				return true;
			}
		}

		return false;
	}

	public static final <T1> void check(Object[][] errorOrWarningMessageArray) {
		check(errorOrWarningMessageArray, null);
	}

	/**
	 * Checks a message table. The first entry of each row, as text, must be unique. When a class
	 * is given, every public static field named ERROR_*, WARNING_* or MESSAGE_* must appear among
	 * those keys, a QName field by its expanded name. Any failure throws VersioningInternalError.
	 */
	public static final <T1> void check(
		Object[][] errorOrWarningMessageArray,
		Class<T1> errorOrWarningMessage) {
		Set<String> set = new HashSet<String>();
		for (Object[] e: errorOrWarningMessageArray) {
			String s = e[0].toString();
			if (set.contains(s)) {
				throw new VersioningInternalError(s);
			}
			set.add(s);
		}
		if (errorOrWarningMessage != null) {
			for (Field f : errorOrWarningMessage.getFields()) {
				if (Modifier.isStatic(f.getModifiers())
					&& (f.getName().startsWith("ERROR_") //$NON-NLS-1$
						|| f.getName().startsWith("WARNING_") //$NON-NLS-1$
						|| f.getName().startsWith("MESSAGE_"))) { //$NON-NLS-1$
					try {
						Object o = f.get(null);
						String s =
							((o instanceof QName) ? ((QName) o).getExpandedName() : o.toString());
						if (!set.contains(s)) {
							throw new VersioningInternalError(s);
						}
					} catch (Exception e) {
						throw new VersioningInternalError(e);
					}
				}
			}
		}
		return;
	}

	public static void debug(String message) {
		debug(message, null);
	}

	/**
	 * Does nothing unless InnerConstants.DEBUG is set. When it is set, it throws
	 * VersioningInternalError with the message, or "Unknown error", plus the component's QName
	 * when one is given, so a debug point stops execution rather than logging.
	 */
	public static void debug(String message, VersioningComponent component) {

		if (InnerConstants.DEBUG) {

			if (message == null) {
				message = "Unknown error"; //$NON-NLS-1$
			}

			if (component != null) {
				throw new VersioningInternalError(
					message + "(debug info.): " + getQName(component)); //$NON-NLS-1$
			} else {
				throw new VersioningInternalError(
					message + "(debug info.)"); //$NON-NLS-1$
			}
		}

		return;
	}

}
