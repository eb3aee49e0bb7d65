package com.belnonex.xml.xbrl.table.model.layout.latest.utils;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspect;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectList;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.location.FLAspectLocation;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLAspectPeriod;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRelationshipNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSet;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleSetList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.AspectDetailInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableLabelInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LabelInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.list.AspectDetailInformationListImpl;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.validation.evaluate.ExpressionLabel;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RNTableUtils {

	// collects the hypercubes of the primary items and of their child primary items
	public static List<Hypercube> getHypercubes(PrimaryItemList primaryItems){
		List<Hypercube> hypercubes = new ArrayList<>();
		int countPrimaryItem = primaryItems.size();
		for (int i = 0; i < countPrimaryItem; i++){
			PrimaryItem primaryItem = primaryItems.get(i);
			HasHypercubeRelationshipList relationships = primaryItem.getHasHypercubeRelationships();
			int countRelationship = relationships.size();
			for (int j = 0; j < countRelationship; j++){
				Hypercube hypercube = relationships.get(j).getHypercube();
				if (hypercube != null){
					hypercubes.add(hypercube);
				}
			}
			PrimaryItemList childPrimaryItems = primaryItem.getChildPrimaryItems();
			if (childPrimaryItems != null && childPrimaryItems.size() > 0){
				// Depth-first: each primary item's hypercubes come before those of its children.
				// Duplicates are kept, so a hypercube shared by two items appears twice. Null
				// hypercubes are skipped.
				hypercubes.addAll(getHypercubes(childPrimaryItems));
			}
		}
		return hypercubes;
	}

	/**
	 * Dimensions are listed in hypercube order, then relationship order. Duplicates from shared
	 * dimensions are kept, and null dimension items are skipped.
	 */
	public static List<DimensionItem> getDimensions(List<Hypercube> hypercubes){
		List<DimensionItem> dimensions = new ArrayList<>();
		int countHypercube = hypercubes.size();
		for (int i = 0; i < countHypercube; i++){
			HypercubeDimensionRelationshipList relationships = hypercubes.get(i)
					.getHypercubeDimensionRelationships();
			int countRelationship = relationships.size();
			for (int j = 0; j < countRelationship; j++){
				DimensionItem dimensionItem = relationships.get(j).getDimensionItem();
				if (dimensionItem != null){
					dimensions.add(dimensionItem);
				}
			}
		}
		return dimensions;
	}

	public static LabelInfo getLabel(GNLResource gnlResource,	
									 TableLabelInformation tableLabelInformation,			
									 UserElement contextElement,
									 ElementDecl elementDecl,
									 LinkModel destinationLinkModel,
									 TLTable currentTableNode,
									 LayoutModelTableInformation tableTmpInformation,
									 LayoutModelInformation layoutModelInformation){
		// With a null table option, resolveElementLabel gives the generic preferredLabel attribute
		// priority.
		return getLabel(gnlResource, tableLabelInformation, contextElement, elementDecl, destinationLinkModel, currentTableNode, null, tableTmpInformation, layoutModelInformation);
	}
	
	public static LabelInfo getLabel(GNLResource gnlResource,	
			 TableLabelInformation tableLabelInformation,			
			 UserElement contextElement,
			 ElementDecl elementDecl,
			 LinkModel destinationLinkModel,
			 TLTable currentTableNode,
			 TableOption tableOption,
			 LayoutModelTableInformation tableTmpInformation,
			 LayoutModelInformation layoutModelInformation){	
		LabelInfo labelInfo = null;
		// if TableLabelInformation is null, run automatic resolution
		if (tableLabelInformation == null){
			// assign default value
			String defaultLang = Locale.getDefault().getLanguage();
			
			// generic message
			TableLabelInformation tableLabelInformationGeneric = new TableLabelInformationImpl( 
					"http://www.xbrl.org/2008/role/link"
					, "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-message"
					, "http://www.xbrl.org/2010/role/message", defaultLang, LabelType.GENERIC_MESSAGE);
			// Without explicit label information, this tries a generic message with the
			// definition-node-message arcrole, then a generic label. Each attempt is a typed call,
			// so recursion stops after one level.
			labelInfo = getLabel(gnlResource, 
					tableLabelInformationGeneric, 
					contextElement, 
					elementDecl,
					destinationLinkModel,
					currentTableNode,
					tableOption,
					tableTmpInformation,
					layoutModelInformation);
			// The nested call never returns null because the fallback at the end always builds a
			// LabelInfo. An empty label is what moves resolution on to the next source.
			if (labelInfo == null || labelInfo.getLabel().length()==0){				
				// generic label
				TableLabelInformation tableLabelInformationGenericLabel 
					= new TableLabelInformationImpl( 
							"http://www.xbrl.org/2008/role/link" 
							, "http://xbrl.org/arcrole/2008/element-label"
							, "http://www.xbrl.org/2008/role/label"
							, defaultLang, LabelType.GENERIC_LABEL);
				labelInfo = getLabel(gnlResource, 
						tableLabelInformationGenericLabel, 
						contextElement,
						elementDecl,
						destinationLinkModel,
						currentTableNode,
						tableOption,
						tableTmpInformation,
						layoutModelInformation);			
			}
			// This third attempt uses the 2003 concept-label link only for relationship nodes. For
			// other resources an empty result stays empty.
			if ((labelInfo == null || labelInfo.getLabel().length()==0)
					&& (gnlResource instanceof TLRelationshipNode)){
				// Considering relationship nodes, the default label role is not generic label
				TableLabelInformation tableLabelInformationGenericLabel 
				= new TableLabelInformationImpl( 
						 "http://www.xbrl.org/2003/role/link" 
						, "http://www.xbrl.org/2003/arcrole/concept-label"
						, "http://www.xbrl.org/2003/role/label"
								, defaultLang, LabelType.ELEMENT_LABEL);
				labelInfo = getLabel(gnlResource, 
								tableLabelInformationGenericLabel, 
								contextElement, 
								elementDecl,
								destinationLinkModel,
								currentTableNode,
								tableOption,
								tableTmpInformation,
								layoutModelInformation);
			}			
		}else{
			LabelType labelType = tableLabelInformation.getLabelType();
			if (labelType == null){
				String arcrole = tableLabelInformation.getArcrole();
				if (null == arcrole) {
					//The arcrole attribute is not specified.
					arcrole = getArcrole(tableLabelInformation.getLabelType());
				}				
				// generic message
				TableLabelInformation tableLabelInformationGeneric = new TableLabelInformationImpl( 
						tableLabelInformation.getRole()
						, arcrole
						, tableLabelInformation.getResRole(), tableLabelInformation.getLang(), LabelType.GENERIC_MESSAGE);
				LabelInfo genericMessageInfo = getLabel(gnlResource, 
						tableLabelInformationGeneric, 
						contextElement, 
						elementDecl,
						destinationLinkModel,
						currentTableNode,
						tableOption,
						tableTmpInformation,
						layoutModelInformation);
				
				// The order is generic message, then generic label, then element label, and the
				// first non-empty result wins. If all three are empty, nothing is assigned and the
				// empty fallback at the end is returned, with no table label information attached.
				if (genericMessageInfo != null && genericMessageInfo.getLabel().length() > 0) {
					return genericMessageInfo;
				}				 
				
				TableLabelInformation tableLabelInformationGenericLabel = new TableLabelInformationImpl( 
						tableLabelInformation.getRole()
						, arcrole
						, tableLabelInformation.getResRole()
						, tableLabelInformation.getLang()
						, LabelType.GENERIC_LABEL);				
				LabelInfo genericLabelInfo = getLabel(gnlResource, 
						tableLabelInformationGenericLabel, 
						contextElement,
						elementDecl,
						destinationLinkModel,
						currentTableNode,
						tableOption,
						tableTmpInformation,
						layoutModelInformation);				
				if (genericLabelInfo != null && genericLabelInfo.getLabel().length() > 0) {
					return genericLabelInfo;
				}
				
				TableLabelInformation tableLabelInformationElementLabel = new TableLabelInformationImpl( 
						tableLabelInformation.getRole()
						, arcrole
						, tableLabelInformation.getResRole()
						, tableLabelInformation.getLang()
						, LabelType.ELEMENT_LABEL);				
				LabelInfo elementLabelInfo = getLabel(gnlResource, 
						tableLabelInformationElementLabel, 
						contextElement,
						elementDecl,
						destinationLinkModel,
						currentTableNode,
						tableOption,
						tableTmpInformation,
						layoutModelInformation);				
				if (elementLabelInfo != null && elementLabelInfo.getLabel().length() > 0) {
					return elementLabelInfo;
				}				
			}else{			
				if (labelType.equals(LabelType.GENERIC_LABEL)){
					String arcrole = tableLabelInformation.getArcrole();				
					if (null == arcrole) {
						//The arcrole attribute is not specified.
						arcrole = getArcrole(tableLabelInformation.getLabelType());
					}
					String label = gnlResource.getLabel(tableLabelInformation.getRole(), 
							arcrole, 
							tableLabelInformation.getResRole(), 
							tableLabelInformation.getLang());
					// This records the arcrole actually used, including the default, rather than
					// the possibly null one that was passed in.
					labelInfo = new LabelInfo(label, null, new TableLabelInformationImpl(
								tableLabelInformation.getRole()
								, arcrole
								, tableLabelInformation.getResRole()
								, tableLabelInformation.getLang()
								, LabelType.GENERIC_LABEL));				
				}else if (labelType.equals(LabelType.GENERIC_MESSAGE)){
					// The message may resolve to null, and the label is stored as is. The
					// passed-in information is kept unchanged, including a null arcrole.
					labelInfo = new LabelInfo(resolveGenericMessage(
										  	  gnlResource
											, tableLabelInformation
											, contextElement
											, elementDecl
											, destinationLinkModel
											, currentTableNode
											, tableTmpInformation
											, layoutModelInformation), null, tableLabelInformation);
				}else{
					// The context element's declaration takes precedence over the declaration
					// argument. When both are null, labelInfo stays null and the empty fallback is
					// returned.
					if (contextElement != null){
						labelInfo = resolveElementLabel(
								tableLabelInformation
								, contextElement.getElementDecl()
								, destinationLinkModel
								, tableOption
								, layoutModelInformation);					
					}else if (elementDecl != null){					
						labelInfo = resolveElementLabel(
								tableLabelInformation
								, elementDecl
								, destinationLinkModel
								, tableOption
								, layoutModelInformation);
					}
				}
			}
		}   
		// Callers never get null. A missing label becomes "" with no table label information.
		if (labelInfo == null){
			labelInfo = new LabelInfo("", null, null);
		}
		return labelInfo;		 
	}

	private static String resolveGenericMessage(GNLResource gnlResource,	
							 TableLabelInformation tableLabelInformation,			
							 UserElement contextElement,
							 ElementDecl elementDecl,
							 LinkModel destinationLinkModel,
							 TLTable currentTableNode,
							 LayoutModelTableInformation tableTmpInformation,
							 LayoutModelInformation layoutModelInformation){
		String label = null;
		
		// get GNL Message
		GNLLinkModelList messageModelList = null;
		GNLLinkModel messageModelFirst = null;
		GNLMessage gnlMessage = null;
		if (tableLabelInformation == null){
			messageModelList = gnlResource.getMessageLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING
					, null
					, null
					, null
					, null);			
		}else{
			String arcrole = tableLabelInformation.getArcrole();
			if (null == arcrole) {
				//The arcrole attribute is not specified.
				arcrole = getArcrole(tableLabelInformation.getLabelType());
			}
			messageModelList = gnlResource.getMessageLinkModels(
					GNLLinkObject.FILTER_RESOLVING_AND_ORDERING
					, tableLabelInformation.getRole()
					, arcrole
					, tableLabelInformation.getResRole()
					, tableLabelInformation.getLang());
		}
		
		// Only the first entry of the resolved, ordered list is used. Later matches are ignored.
		messageModelFirst = (messageModelList.size() > 0) ? 
					messageModelList.get(0) :null;
		// This assumes the destination of a message link is a GNLMessage and casts it without a
		// check.
		gnlMessage = (messageModelFirst != null)? (GNLMessage)messageModelFirst.getDestinationLinkObject() :null;
		if (gnlMessage != null) {
			XPath2DataModelManager xManager = layoutModelInformation.getXPath2Manager();
			Node context = null;
			ElementDecl elDecl = null;
			// The XPath context is the context element's node when one is given. Otherwise it is
			// the instance's node, and the declaration argument is used instead.
			if (contextElement != null){
				context = xManager.getXPath2DataModel(contextElement);
				elDecl = contextElement.getElementDecl();
			}else{
				context = xManager.getXPath2DataModel(layoutModelInformation.getDimIns().getInstance());
				elDecl = elementDecl;
			}
			SchemaCorpus corpus = layoutModelInformation.getFormulaEvalContext().getSchemaCorpus();
			VariableSet varSet = getVariableSet(gnlResource, elDecl, destinationLinkModel, currentTableNode, tableTmpInformation, layoutModelInformation);
			label = resolveGenericMessageLabel(context
								, corpus
								, varSet
								, gnlMessage
								, gnlResource
								, layoutModelInformation.getTableLink()
								, currentTableNode
								, layoutModelInformation);
		}
		return label;
	}

	private static String resolveGenericMessageLabel(Node context
			, SchemaCorpus corpus
			, VariableSet varSet
			, GNLMessage message
			, GNLResource gnlResource
			, TLTableLink tableLink
			, TLTable currentTableNode
			, LayoutModelInformation layoutModelInfo){
		message.getMessageElementsAsString();
		DefaultFormulaErrorHandler handler = new DefaultFormulaErrorHandler();
		FormulaEvalContext evalContext = getEvalContext(
					layoutModelInfo.getDimIns()
					, handler
					, layoutModelInfo
					, false); 
		FormulaStaticContext staticContext = layoutModelInfo.getFormulaEvalContext().getStaticContext();
		try{
			ExpressionLabel expr = ExpressionLabel.create(message, staticContext, new HashMap<>());
			// XPath errors collected in the evaluation context are reported, but the evaluated
			// string is still returned.
			String ret = expr.evalAsString(context, evalContext);
			XPathExprException exception = evalContext.getXPathExprError();
			if (exception != null){
				TableExceptionUtils.createErrorFaildXPathProcessing(gnlResource, 
						StringUtils.normalizeSpace(message
								.getMessageElementsAsString()), exception, layoutModelInfo); 
			}
			return ret;
		}catch(FormulaLinkEvaluateException fle){
			TableExceptionUtils.createErrorFaildXPathProcessing(gnlResource, 
					StringUtils.normalizeSpace(message
							.getMessageElementsAsString()), fle, layoutModelInfo); 
		}
		return null;
	}
	
	public static LabelInfo resolveElementLabel(TableLabelInformation tableLabelInformation, 
												ElementDecl elementDecl,
												LinkModel destinationLinkModel){
		return resolveElementLabel(tableLabelInformation, elementDecl, destinationLinkModel, null, null);
	}
	
	public static LabelInfo resolveElementLabel(TableLabelInformation tableLabelInformation, 
			ElementDecl elementDecl,
			LinkModel destinationLinkModel,
			TableOption tableOption,
			LayoutModelInformation layoutModelInfo){	
		// With no declaration there is nothing to look up, so this returns null instead of an
		// empty LabelInfo.
		if (elementDecl == null){
			return null;
		}

		String label = null;
	
		String preferredLabelFromXML = null;
		String preferredLabelFromTextOrTable = null;
		String preferredLabelCombined = null;
		
		if (destinationLinkModel != null){
			Arc arc = destinationLinkModel.getLinkInformation().getArc();
			boolean shouldCheckPreferredLabel = true;
			if (elementDecl != null && arc != null){
				Locator srcLocator = destinationLinkModel.getLinkInformation().getSrcLocator();
				if (srcLocator != null ){
					// This is an identity check. When the concept is the source end of the
					// relationship, no preferred label applies and only the plain lookup below
					// runs.
					if (elementDecl == srcLocator.getReferencedAnchor()){
						shouldCheckPreferredLabel = false; 
						// it means the target concept is the source concept of presentation/parent-child, do nothing
					}
				}
			}
			if (shouldCheckPreferredLabel){
				// The generic preferredLabel attribute is read from the arc whatever its type.
				preferredLabelFromTextOrTable = arc.getUserAttrs().getValue("http://xbrl.org/2013/preferred-label", "preferredLabel");
				// arc type 1: presentation arc
				if (arc.getArcType() == 1){
					preferredLabelFromXML = ((PresentationArc)arc).getPreferredLabel();
				}
	
				// both kinds of preferred label are specified
				if (preferredLabelFromTextOrTable != null && preferredLabelFromXML != null && layoutModelInfo != null){
					TableExceptionUtils.createXbrlteAmbiguousPreferredLabel(
							destinationLinkModel
							, preferredLabelFromXML
							, preferredLabelFromTextOrTable
							, layoutModelInfo.getErrorHandler()
							, layoutModelInfo);
				}
				
				// The preferredLabel attribute on the arc wins over the presentation arc's own
				// preferredLabel unless a table option is given that turns that preference off.
				// The overloads that pass a null option therefore always favour the attribute.
				if (tableOption != null 
						&& (tableOption != null && !((TableOptionImpl)tableOption).isUsingGenericPreferredLabelInPreference())){
					// prefer the preferredLabel of the presentation arc
					if (preferredLabelFromXML != null){
						preferredLabelCombined = preferredLabelFromXML;
					}else{
						preferredLabelCombined = preferredLabelFromTextOrTable;
					}
				}else{
					// prefer the generic preferredLabel attribute
					if (preferredLabelFromTextOrTable != null){
						preferredLabelCombined = preferredLabelFromTextOrTable;
					}else{
						preferredLabelCombined = preferredLabelFromXML;
					}
				}			
				
				if (preferredLabelCombined != null){
					// The chosen preferred label is passed in the label-role position, so it
					// replaces the resource role for this lookup only. The link role, arcrole and
					// language still come from the table label information.
					label = getLabel(
							elementDecl
							, tableLabelInformation.getRole()
							, tableLabelInformation.getArcrole()
							, preferredLabelCombined
							, tableLabelInformation.getLang());
					// If the preferred role finds no label, this falls through to the plain
					// resource-role lookup. The result still carries the preferred role, so
					// callers can see that one was asked for.
					if (label != null){
						return new LabelInfo(label, preferredLabelCombined, tableLabelInformation);
					}
		 		}
			}
	 	}
		 		
 		// This is reached when there is no link model, no preferred label, or the preferred role
 		// found nothing.
 		label = getLabel(elementDecl
	 					 , tableLabelInformation.getRole()
	 					 , tableLabelInformation.getArcrole()
	 					 , tableLabelInformation.getResRole()
	 					 , tableLabelInformation.getLang());
 
		if (label != null){
			return new LabelInfo(label, preferredLabelCombined, tableLabelInformation);
		}
		// An empty result uses the four-argument constructor with true, unlike the found case
		// above.
		return new LabelInfo("", preferredLabelCombined, true, tableLabelInformation);
	}

	/**
	 * Only the first resolved and ordered label resource is used. Null is returned when there is
	 * none.
	 */
	public static String getLabel(ElementDecl elementDecl, String linkRole, String arcRole, String labelRole, String lang) {
		// resource type 4: label
		LinkModelList linkModelList = elementDecl.getResourceLinkModels((short)4, 
				ResourceLink.FILTER_RESOLVING_AND_ORDERING,
				linkRole, arcRole, labelRole, 
				lang);
		ResourceLinkModel linkModel = (linkModelList.size() > 0)? 
				(ResourceLinkModel)linkModelList.get(0) : null;
		Label label = (Label)((linkModel != null) 
				? linkModel.getResource()
				: null);
		return (label != null)? label.getLabelElementsAsString() : null;
	}
	
	
	/**
	 * A null type or GENERIC_LABEL maps to element-label. GENERIC_MESSAGE maps to
	 * element-reference. Any other type keeps the definition-node-message default.
	 */
	public static String getArcrole(LabelType labelType){
		String arcrole = "http://xbrl.org/arcrole/PWD/2013-01-16/definition-node-message"; // default value		
		if (labelType == null || labelType.equals(LabelType.GENERIC_LABEL)){
			arcrole = "http://xbrl.org/arcrole/2008/element-label";
		}else if (labelType.equals(LabelType.GENERIC_MESSAGE)){
			arcrole = "http://xbrl.org/arcrole/2008/element-reference";
		}
		return arcrole;
	}

	
	// Start: for hide elements information
	public static AspectDetailInformation createAspectInfo(FLAspect aspect,
			String ruleSetTag,
			TLDefinitionNode node,
			HeaderCell headerCell,
			LayoutModelInformation layoutModelInformation){
		AspectDetailInformationImpl aspectDetailInfo = null;
		// Aspect rule types are numeric codes: 0 concept, 5 dimension, 1 entity identifier, 3 occ,
		// 2 period, 4 unit, 6 location. Any other code returns null.
		if (aspect.getAspectRuleType() == 0){
			// concept
			aspectDetailInfo = new AspectDetailInformationImpl(
					aspect, AspectSourceType.FLASPECT_CONCEPT 
					, null, ruleSetTag, node, headerCell, layoutModelInformation);
		}else if (aspect.getAspectRuleType() == 5){
			// dimension
			FLAspectDimension dimensionAspect = (FLAspectDimension)aspect;
			// Dimension type 0 is explicit, and every other value is treated as typed.
			if (dimensionAspect.getDimensionType() == 0){
				FLAspectExplicitDimension dimensionExplicit = (FLAspectExplicitDimension)dimensionAspect;
				aspectDetailInfo = new AspectDetailInformationImpl(
						dimensionExplicit, AspectSourceType.FLASPECT_EXPLICIT_DIMENSION 
						, null, ruleSetTag, node, headerCell, layoutModelInformation);				
			}else{
				FLAspectTypedDimension dimensionTyped = (FLAspectTypedDimension)dimensionAspect;
				aspectDetailInfo = new AspectDetailInformationImpl(
						dimensionTyped, AspectSourceType.FLASPECT_TYPED_DIMENSION 
						, null, ruleSetTag, node, headerCell, layoutModelInformation);
			}
		}else if (aspect.getAspectRuleType() == 1){
			// entity identifier
			FLAspectEntityIdentifier entityIdentifier = (FLAspectEntityIdentifier)aspect;
			aspectDetailInfo = new AspectDetailInformationImpl(
					entityIdentifier, AspectSourceType.FLASPECT_ENTITY_IDENTIFIER 
					, null, ruleSetTag, node, headerCell, layoutModelInformation);			
		}else if (aspect.getAspectRuleType() == 3){
			// occ
			FLAspectOcc occAspect = (FLAspectOcc)aspect;
			// An occ rule type other than 0, 1 or 2 leaves the result null. The caller then drops
			// that aspect.
			if (occAspect.getOccRuleType() == 2){
				aspectDetailInfo = new AspectDetailInformationImpl(
						occAspect, AspectSourceType.FLASPECT_OCC_EMPTY 
						, null, ruleSetTag, node, headerCell, layoutModelInformation);					
			}else if (occAspect.getOccRuleType() == 0){
				aspectDetailInfo = new AspectDetailInformationImpl(
						occAspect, AspectSourceType.FLASPECT_OCC_FRAGMENT 
						, null, ruleSetTag, node, headerCell, layoutModelInformation);	
			}else if (occAspect.getOccRuleType() == 1){
				aspectDetailInfo = new AspectDetailInformationImpl(
						occAspect, AspectSourceType.FLASPECT_OCC_XPATH
						, null, ruleSetTag, node, headerCell, layoutModelInformation);					
			}
		}else if (aspect.getAspectRuleType() == 2){
			// period
			FLAspectPeriod periodAspect = (FLAspectPeriod)aspect;
			aspectDetailInfo = new AspectDetailInformationImpl(
					periodAspect, AspectSourceType.FLASPECT_PERIOD
					, null, ruleSetTag, node, headerCell, layoutModelInformation);
		}else if (aspect.getAspectRuleType() == 4){
			// unit
			FLAspectUnit unitAspect = (FLAspectUnit)aspect;
			aspectDetailInfo = new AspectDetailInformationImpl(
					unitAspect, AspectSourceType.FLASPECT_UNIT 
					, null, ruleSetTag, node, headerCell, layoutModelInformation);
		}else if (aspect.getAspectRuleType() == 6){
			// location
			FLAspectLocation locationAspect = (FLAspectLocation)aspect;
			aspectDetailInfo = new AspectDetailInformationImpl(
					locationAspect, AspectSourceType.FLASPECT_LOCATION 
					, null, ruleSetTag, node, headerCell, layoutModelInformation);						
		}
		return aspectDetailInfo;
	}
	
	public static AspectDetailInformationListImpl createRuleAxisAspects(
			TLDefinitionNode node
			, HeaderCell headerCell
			, LayoutModelInformation layoutModelInformation){
		// Only rule nodes have aspects here. Other node types get null, not an empty list.
		NodeType axisType = getAxisType(node);
		if (axisType.equals(NodeType.RULE_NODE) == false){
			return null;
		}
		TLRuleNode rn = (TLRuleNode)node;
		AspectDetailInformationListImpl aspectDetailInfoList = new AspectDetailInformationListImpl();
		TLRuleSetList ruleSets = rn.getRuleSets();
		int countRuleSet = ruleSets.size();
		// Rule-set aspects come first, tagged with their set's tag, in set order.
		for (int i = 0; i < countRuleSet; i++){
			TLRuleSet rs = ruleSets.get(i);
			addFLAspectListToList(rs.getAspects(), rn, rs.getTag(), aspectDetailInfoList,
					headerCell, layoutModelInformation);			
		}
		// The node's own aspects are appended last with a null tag.
		addFLAspectListToList(rn.getAspects(), rn, null, aspectDetailInfoList,
				headerCell, layoutModelInformation);
		return aspectDetailInfoList;	
	}
	
	public static void addFLAspectListToList(FLAspectList aspects, TLRuleNode rn, String ruleSetTag, AspectDetailInformationListImpl aspectDetailInfoList,
			HeaderCell headerCell, LayoutModelInformation layoutModelInformation){
		int count = aspects.size();
		for (int i = 0; i < count; i++){
			FLAspect aspect = aspects.get(i);
			AspectDetailInformation aspectDetail = createAspectInfo(aspect, ruleSetTag, rn, headerCell,
					layoutModelInformation);
			// Aspects whose type has no mapping are skipped, so the list can be shorter than the
			// aspect list.
			if (aspectDetail != null){
				aspectDetailInfoList.add(aspectDetail);
			}
		}
	}
	// End


}
