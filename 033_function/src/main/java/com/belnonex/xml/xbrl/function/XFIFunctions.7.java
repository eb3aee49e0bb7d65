package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XBRL extension functions (XFI).<br/>
 */
public class XFIFunctions extends ExtensionContextBase implements XPath2FunctionDescriptionProvider {

	private List functions;
		
	private static class FactSegmentRemainderFunction extends FactRemainderFunction {
		public FactSegmentRemainderFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus) throws XPathParseException {
			super("fact-segment-remainder", nsPrefixMap, schemaCorpus);
		}
		
		/**
		 * The remainder root is the first xbrli:segment under the first xbrli:entity of the
		 * fragment.
		 */
		protected Node getRemainderRoot(Node xbrlFragment) throws XPathException {
			Node entityNode = XBRLFunctionUtils.getFirstNode(XBRLFunctionUtils.getElements(xbrlFragment, "http://www.xbrl.org/2003/instance", "entity"));
			return (Node)XBRLFunctionUtils.getElements(entityNode, "http://www.xbrl.org/2003/instance", "segment").next();
		}
	}
	
	private static class ConceptSelectExplicitScenarioDimensionValuesFunction extends ConceptSelectExplicitDimensionValuesFunctionBase {
		public ConceptSelectExplicitScenarioDimensionValuesFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-select-explicit-scenario-dimension-values", nsPrefixMap, schemaCorpus, ContextElementType.SCENARIO, dmm);
		}		
	}

	private static class ConceptSelectExplicitSegmentDimensionValuesFunction extends ConceptSelectExplicitDimensionValuesFunctionBase {
		public ConceptSelectExplicitSegmentDimensionValuesFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-select-explicit-segment-dimension-values", nsPrefixMap, schemaCorpus, ContextElementType.SEGMENT, dmm);
		}				
	}

	
	private abstract static class ConceptSelectExplicitDimensionValuesFunctionBase extends ConceptFunctionBase {
		private final static String[] selectExplicitDimensionParamTypes = { "xs:QName", "xs:QName", "xs:anyURI", "xs:QName", "xs:string" };
		private ContextElementType selectContextElementType;
		
		protected ConceptSelectExplicitDimensionValuesFunctionBase(
				String functionName,
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				ContextElementType selectContextElementType,
				XPath2DataModelManager dmm) throws XPathParseException {
			super(functionName, nsPrefixMap, selectExplicitDimensionParamTypes, 5, 5, schemaCorpus, dmm);
			this.selectContextElementType = selectContextElementType;
		}
		
		/**
		 * Gathers members of one explicit dimension over every hypercube the primary item
		 * inherits, for this function's segment or scenario. The dimension QName must name a
		 * dimension declaration, and the context item must belong to a dimensional instance. An
		 * unknown primary item gives the empty sequence, not an error.
		 */
		protected ItemIterator evaluateConcept(Item contextItem, ExprContext context, ElementDecl conceptElementDecl, Item[] parameterValues) throws XPathException {
			AtomicQNameValue oneExplicitDimensionQName = (AtomicQNameValue)parameterValues[0];
			String primaryItemQNameString = ((AtomicAnyURIValue)parameterValues[1]).getStringValue();
			AtomicQNameValue includedExplicitDimensionMemberQName = (AtomicQNameValue)parameterValues[2];
			String hypercubeSubstitutionGroupString = parameterValues[3].getStringValue();
			
			TaxonomySet taxonomySet = conceptElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
			ElementDecl dimensionElementDecl = taxonomySet.getElementDecl(oneExplicitDimensionQName.getNamespace(),
					oneExplicitDimensionQName.getLocalPart());
			if(dimensionElementDecl == null || !DimensionalTaxonomyUtils.isDimensionItem(dimensionElementDecl)) {
				throw XBRLFunctionUtils.createInvalidDimensionQNameException(oneExplicitDimensionQName);
			}
			
			ElementDecl includedExplicitDimensionMemberElementDecl = null;
			
			DimensionalInstance dr = XBRLFunctionUtils.getDimensionalInstance(contextItem);
			if(dr == null) {
				throw XBRLFunctionUtils.createContextItemNotDimensionalInstanceException(contextItem);
			}
			PrimaryItem primaryItem = dr.getDimensionalTaxonomy().getPrimaryItem(primaryItemQNameString, conceptElementDecl);
			if(primaryItem == null) {
				return NullItemIterator.getInstance();
			}
			
			List results = new ArrayList();
			List excludedResults = new ArrayList();
			
			// add self if necessary
			if(hypercubeSubstitutionGroupString.indexOf("self") != -1) {
				results.add(includedExplicitDimensionMemberQName);
			}
			
			// process all hypercubes (inherited from parents)
			HasHypercubeRelationshipList hrl = primaryItem.getInheritedHasHypercubeRelationships();
			for(int i = 0, length = hrl.size(); i < length; i++) {
				HasHypercubeRelationship hr = hrl.get(i);
				// Only relationships bound to the same context element as this function count. A
				// segment function ignores scenario hypercubes, and a scenario function ignores
				// segment ones.
				if(hr.getContextElement() == selectContextElementType) {
					HypercubeDimensionRelationshipList hdrl = hr.getHypercube().getHypercubeDimensionRelationships();
					for(int j = 0, jLength = hdrl.size(); j < jLength; j++) {
						DimensionItem dimensionItem = hdrl.get(j).getDimensionItem();
						// Only explicit dimensions whose declaration equals the requested one are
						// read. Typed dimensions of the same name are skipped.
						if(dimensionItem.getType() == DimensionItemType.EXPLICIT && dimensionElementDecl.equals(dimensionItem.getElementDecl())) {
							ExplicitDimensionItem explicitDimensionItem = (ExplicitDimensionItem)dimensionItem;
							HasHypercubeRelationshipType relationshipType = hr.getType();
							if(relationshipType == HasHypercubeRelationshipType.ALL) {
								// The member declaration is looked up once, and only when some
								// including hypercube uses this dimension. An unknown member QName
								// therefore raises an error only in that case; otherwise the call
								// returns without checking it.
								if (includedExplicitDimensionMemberElementDecl == null) {
									includedExplicitDimensionMemberElementDecl = taxonomySet.getElementDecl(includedExplicitDimensionMemberQName.getNamespace(), includedExplicitDimensionMemberQName.getLocalPart());
									if(includedExplicitDimensionMemberElementDecl == null) {
										throw XBRLFunctionUtils.createUnrecognisedExplicitDimensionValueQNameException(includedExplicitDimensionMemberQName);
									}
								}
								DomainMember domainMember = DimensionalTaxonomyUtils.getDomainMember(explicitDimensionItem.getDimensionDomainRelationships(),
										null,
										includedExplicitDimensionMemberElementDecl,
										false);
								// Any including hypercube whose domain for this dimension lacks
								// the member fails the whole call, even if another hypercube's
								// domain does contain it.
								if(domainMember == null) {
									throw XBRLFunctionUtils.createUnrecognisedExplicitDimensionValueQNameException(includedExplicitDimensionMemberQName);
								} else {
									// These are the members reached from the given domain member
									// along the requested axis, as QNames in the context item's
									// name table.
									List memberValues = XBRLFunctionUtils.getDimensionMemberQNames(((Node)contextItem).getNamespacePrefixMap().getNameTable(),
											explicitDimensionItem,
											domainMember,
											hypercubeSubstitutionGroupString);
									
									for(int k = 0, kLength = memberValues.size(); k < kLength; k++) {
										AtomicQNameValue memberValue = (AtomicQNameValue)memberValues.get(k);
										// Deduplication relies on QName value equality, so a
										// member shared by several hypercubes appears once.
										if(!results.contains(memberValue)) {
											results.add(memberValue);
										}
									}
								}
							} else {	// EXCLUDE
								// Excluded members are all members of the dimension in that
								// hypercube. The requested member and axis play no part here.
								List memberValues = XBRLFunctionUtils.getDimensionMemberQNames(((Node)contextItem).getNamespacePrefixMap().getNameTable(),
										explicitDimensionItem);
								for(int k = 0, kLength = memberValues.size(); k < kLength; k++) {
									AtomicQNameValue memberValue = (AtomicQNameValue)memberValues.get(k);
									if(!excludedResults.contains(memberValue)) {
										excludedResults.add(memberValue);
									}
								}
							}
						}
					}
				}
			}
			// Exclusion wins: a member listed under any excluding hypercube is dropped even if an
			// including hypercube or the "self" axis added it. Order among the remaining results
			// is first-seen order.
			results.removeAll(excludedResults);
			return new ArrayItemIterator((Item[])results.toArray(new Item[results.size()]));
		}		
	}
	
	private static class ConceptExplicitScenarioDimensionValuesFunction extends ConceptExplicitDimensionValuesFunctionBase {
		public ConceptExplicitScenarioDimensionValuesFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-explicit-scenario-dimension-values", nsPrefixMap, schemaCorpus, ContextElementType.SCENARIO, dmm);
		}
	}

	private static class ConceptExplicitSegmentDimensionValuesFunction extends ConceptExplicitDimensionValuesFunctionBase {
		public ConceptExplicitSegmentDimensionValuesFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-explicit-segment-dimension-values", nsPrefixMap, schemaCorpus, ContextElementType.SEGMENT, dmm);
		}		
	}
	
	private abstract static class ConceptExplicitDimensionValuesFunctionBase extends ConceptFunctionBase {
		private final static String[] explicitDimensionParamTypes = { "xs:QName", "xs:QName", "xs:anyURI" };
		private ContextElementType explicitContextElementType;
		
		protected ConceptExplicitDimensionValuesFunctionBase(
				String functionName,
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				ContextElementType explicitContextElementType,
				XPath2DataModelManager dmm) throws XPathParseException {
			super(functionName, nsPrefixMap, explicitDimensionParamTypes, 3, 3, schemaCorpus, dmm);
			this.explicitContextElementType = explicitContextElementType;
		}
		
		/**
		 * Returns every member of one explicit dimension that the primary item's hypercubes allow
		 * for this function's segment or scenario. Validation and the unknown-primary-item case
		 * behave as in the selecting variant.
		 */
		protected ItemIterator evaluateConcept(Item contextItem, ExprContext context, ElementDecl conceptElementDecl, Item[] parameterValues) throws XPathException {
			AtomicQNameValue explicitDimensionQName = (AtomicQNameValue)parameterValues[0];
			String primaryItemQNameString = ((AtomicAnyURIValue)parameterValues[1]).getStringValue();
			
			TaxonomySet taxonomySet = conceptElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
			ElementDecl dimensionElementDecl = taxonomySet.getElementDecl(explicitDimensionQName.getNamespace(),
					explicitDimensionQName.getLocalPart());
			if(dimensionElementDecl == null || !DimensionalTaxonomyUtils.isDimensionItem(dimensionElementDecl)) {
				throw XBRLFunctionUtils.createInvalidDimensionQNameException(explicitDimensionQName);
			}

			DimensionalInstance dr = XBRLFunctionUtils.getDimensionalInstance(contextItem);
			if(dr == null) {
				throw XBRLFunctionUtils.createContextItemNotDimensionalInstanceException(contextItem);
			}
			PrimaryItem primaryItem = dr.getDimensionalTaxonomy().getPrimaryItem(primaryItemQNameString, conceptElementDecl);
			if(primaryItem == null) {
				return NullItemIterator.getInstance();
			}
			
			List results = new ArrayList();
			List excludedResults = new ArrayList();
			// These flags record whether any including or excluding hypercube used the dimension.
			// Both are needed to choose the fallback below.
			boolean allFound = false;
			boolean otherFound = false;
			
			// process all hypercubes (inherited from parents)
			HasHypercubeRelationshipList hrl = primaryItem.getInheritedHasHypercubeRelationships();
			for(int i = 0, length = hrl.size(); i < length; i++) {
				HasHypercubeRelationship hr = hrl.get(i);
				if(hr.getContextElement() == explicitContextElementType) {
					HypercubeDimensionRelationshipList hdrl = hr.getHypercube().getHypercubeDimensionRelationships();
					for(int j = 0, jLength = hdrl.size(); j < jLength; j++) {
						DimensionItem dimensionItem = hdrl.get(j).getDimensionItem();
						if(dimensionItem.getType() == DimensionItemType.EXPLICIT && dimensionElementDecl.equals(dimensionItem.getElementDecl())) {
							// Members are read before the relationship type is known. The same
							// list feeds either the included or the excluded set.
							List memberValues = XBRLFunctionUtils.getDimensionMemberQNames(((Node)contextItem).getNamespacePrefixMap().getNameTable(),
									(ExplicitDimensionItem)dimensionItem);
							List targetResults;
							HasHypercubeRelationshipType relationshipType = hr.getType();
							if(relationshipType == HasHypercubeRelationshipType.ALL) {
								allFound = true;
								targetResults = results;
							} else {	// EXCLUDE
								otherFound = true;
								targetResults = excludedResults;
							}

							for(int k = 0, kLength = memberValues.size(); k < kLength; k++) {
								AtomicQNameValue memberValue = (AtomicQNameValue)memberValues.get(k);
								if(!targetResults.contains(memberValue)) {
									targetResults.add(memberValue);
								}
							}
						}
					}
				}
			}
			
			// only excluding hypercubes: start from every concept outside the XBRL core schemas
			if(!allFound && otherFound) {
				NameTable nameTable = ((Node)contextItem).getNamespacePrefixMap().getNameTable();
				XBRLDocumentList xbrlDocumentList = taxonomySet.getAllSchemas();
				for(int i = 0, length = xbrlDocumentList.size(); i < length; i++) {
					XMLSchema xmlSchema = (XMLSchema)xbrlDocumentList.get(i);
					String targetNamespaceURI = xmlSchema.getTargetNamespace();
					if(!"http://www.xbrl.org/2003/instance".equals(targetNamespaceURI) &&
							!"http://xbrl.org/2005/xbrldt".equals(targetNamespaceURI) &&
							!"http://xbrl.org/2006/xbrldi".equals(targetNamespaceURI)) {
						ElementDeclList declList = xmlSchema.getElementDecls();
						for(int j = 0, jLength = declList.size(); j < jLength; j++) {
							ElementDecl declItem = (ElementDecl)declList.get(j);
							results.add(XBRLFunctionUtils.createQNameValue(nameTable, declItem));
						}
					}
				}
			}
			
			// Members from excluding hypercubes are removed from both the gathered and the
			// fallback results.
			results.removeAll(excludedResults);

			return new ArrayItemIterator((Item[])results.toArray(new Item[results.size()]));
		}		
	}

	private static class ConceptHasScenarioDimensionFunction extends ConceptHasDimensionFunctionBase {
		public ConceptHasScenarioDimensionFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-has-scenario-dimension", nsPrefixMap, schemaCorpus, ContextElementType.SCENARIO, dmm);
		}
	}

	private static class ConceptHasSegmentDimensionFunction extends ConceptHasDimensionFunctionBase {
		public ConceptHasSegmentDimensionFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-has-segment-dimension", nsPrefixMap, schemaCorpus, ContextElementType.SEGMENT, dmm);
		}		
	}

	private abstract static class ConceptHasDimensionFunctionBase extends ConceptFunctionBase {
		private final static String[] hasDimensionParamTypes = { "xs:QName", "xs:QName" };
		private ContextElementType hasDimensionContextElementType;
		
		protected ConceptHasDimensionFunctionBase(
				String functionName,
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				ContextElementType contextElementType,
				XPath2DataModelManager dmm) throws XPathParseException {
			super(functionName, nsPrefixMap, hasDimensionParamTypes, 2, 2, schemaCorpus, dmm);
			hasDimensionContextElementType = contextElementType;
		}
		
		/**
		 * Always returns exactly one boolean, never an empty sequence. Only the first parameter is
		 * passed on as the dimension.
		 */
		protected ItemIterator evaluateConcept(Item contextItem, ExprContext context, ElementDecl conceptElementDecl, Item[] parameterValues) throws XPathException {
			if(XBRLFunctionUtils.conceptHasDimension(
					contextItem,
					conceptElementDecl,
					(AtomicQNameValue)parameterValues[0],
					hasDimensionContextElementType)) {
				return new SingleItemIterator(AtomicBooleanValue.TRUE);
			} else {
				return new SingleItemIterator(AtomicBooleanValue.FALSE);
			}
		}		
	}
	
	/**
	 * Implements the base concept-substitutions function.<br/>
	 */
	private static class ConceptSubstitutionFunction extends ConceptFunctionBase {
		private final static String[] substitutionParamTypes = { "xs:QName" };
		
		public ConceptSubstitutionFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-substitutions", nsPrefixMap, substitutionParamTypes, 1, 1, schemaCorpus, dmm);
		}
		
		/**
		 * Walks the concept's substitution-group chain upward and returns each group's QName,
		 * nearest first.
		 */
		protected ItemIterator evaluateConcept(Item contextItem, ExprContext context, ElementDecl conceptElementDecl, Item[] parameterValues) {
			List conceptSubstitutionQNames = new ArrayList(5);
			NameTable nameTable = ((Node)contextItem).getNamespacePrefixMap().getNameTable();
			for(ElementDecl elementDecl = conceptElementDecl; elementDecl != null;) {
				String substitutionGroupNamespaceURI = elementDecl.getSubstitutionGroupNamespaceURI();
				String substitutionGroupLocalName = elementDecl.getSubstitutionGroupLocalName();
				
				String prefix;
				String qname;
				if(substitutionGroupNamespaceURI != null) {
					// The prefix comes from the schema declaring the current element, so QNames
					// along the chain may use different prefixes for their own namespaces. A
					// missing or empty prefix gives an unprefixed name.
					prefix = elementDecl.getOwnerXMLSchema().getNamespacePrefix(substitutionGroupNamespaceURI);
					if(prefix != null && prefix.length() != 0) {
						qname = new StringBuffer().append(prefix).append(":").append(substitutionGroupLocalName).toString();
					} else {
						qname = substitutionGroupLocalName;
					}
				} else {
					qname = substitutionGroupLocalName;
				}
				conceptSubstitutionQNames.add(new AtomicQNameValue(nameTable.createName(qname, substitutionGroupNamespaceURI)));
				
				// The xbrli:item or xbrli:tuple QName has already been added above, so the core
				// head is always the last entry when the walk reaches it.
				if("http://www.xbrl.org/2003/instance".equals(substitutionGroupNamespaceURI)) { 
					if("item".equals(substitutionGroupLocalName) || "tuple".equals(substitutionGroupLocalName)) {
						break;
					}
				}
				
				// The chain ends when the substitution group cannot be resolved in the taxonomy
				// set, or after xbrli:item or xbrli:tuple has been added. Example: a concept in
				// group my:abstractItem, itself in xbrli:item, yields (my:abstractItem,
				// xbrli:item), using each owning schema's prefix.
				elementDecl = conceptElementDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getElementDecl(substitutionGroupNamespaceURI, substitutionGroupLocalName);		
			}
			
			return new ArrayItemIterator((Item[])conceptSubstitutionQNames.toArray(new Item[conceptSubstitutionQNames.size()]));
		}
	}
	
	/**
	 * Implements the base concept-data-type-derived-from function.<br/>
	 */
	private static class ConceptDataTypeDerivedFromFunction extends ConceptFunctionBase {
		private final static String[] derivedFromParamTypes = { "xs:QName", "xs:QName" };
		
		public ConceptDataTypeDerivedFromFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-data-type-derived-from", nsPrefixMap, derivedFromParamTypes, 2, 2, schemaCorpus, dmm);
		}
		
		protected ItemIterator evaluateConcept(Item contextItem, ExprContext context, ElementDecl conceptElementDecl, Item[] parameterValues) {
			AtomicQNameValue schemaTypeQName = (AtomicQNameValue)parameterValues[0];
			
			// A missing type QName answers false instead of raising an error.
			if(schemaTypeQName == null) {
				return AtomicBooleanValue.FALSE.toItemIterator();
			}
			
			// The concept's type is tested against the given type with the "or-self" check. A
			// concept whose type is exactly the given type is therefore expected to be included.
			if(conceptElementDecl.hasDescendantOrSelfTypeOf(schemaTypeQName.getNamespace(), schemaTypeQName.getLocalPart())) {
				return new SingleItemIterator(AtomicBooleanValue.TRUE);
			} else {
				return new SingleItemIterator(AtomicBooleanValue.FALSE);
			}
		}
	}
	
	/**
	 * Implements the base concept-data-type function.<br/>
	 */
	private static class ConceptDataTypeFunction extends ConceptFunctionBase {
		private final static String[] dataTypeParamTypes = { "xs:QName" };
		
		public ConceptDataTypeFunction(
				ExprNamespacePrefixMap nsPrefixMap,
				SchemaCorpus schemaCorpus,
				XPath2DataModelManager dmm) throws XPathParseException {
			super("concept-data-type", nsPrefixMap, dataTypeParamTypes, 1, 1, schemaCorpus, dmm);
		}
		
		protected ItemIterator evaluateConcept(Item contextItem, ExprContext context, ElementDecl conceptElementDecl, Item[] parameterValues) {
			String typeNamespaceURI = conceptElementDecl.getTypeNamespaceURI();
			String typeLocalName = conceptElementDecl.getTypeLocalName();
			
			// A concept with no type name at all yields the empty sequence. A type with a name but
			// no namespace yields an unprefixed QName.
			if(typeNamespaceURI == null && typeLocalName == null) {
				return NullItemIterator.getInstance();
			}
			
			String prefix;
			String qname;
			
			if(typeNamespaceURI != null) {
				// The prefix is taken from the concept's own schema. The name is built in the
				// context item's name table, so the result can be compared with other QNames from
				// that document.
				prefix = conceptElementDecl.getOwnerXMLSchema().getNamespacePrefix(typeNamespaceURI);
				if(prefix != null && prefix.length() != 0) {
					qname = new StringBuffer().append(prefix).append(":").append(typeLocalName).toString();
				} else {
					qname = typeLocalName;
				}
			} else {
				qname = typeLocalName;
			}
			
			Name name = ((Node)contextItem).getNamespacePrefixMap().getNameTable().createName(qname, typeNamespaceURI);
			AtomicQNameValue returnQName = new AtomicQNameValue(name);

			return new SingleItemIterator(returnQName);
		}
	}
	
}
