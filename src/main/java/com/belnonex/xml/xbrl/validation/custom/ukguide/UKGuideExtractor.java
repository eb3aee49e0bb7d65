/*
 * Runs a fixed sequence of UK filing-guide checks over a dimensional XBRL instance and the
 * taxonomy set it loads, and reports each finding as a warning, error or information through the
 * supplied UKGuideErrorHandler. validate stores the instance, its taxonomy set and a fresh
 * used-taxonomy set in fields, then calls the schema checks followed by the instance checks, so
 * every check reads the same shared state. Many checks limit themselves to extension content,
 * meaning documents that sit in the same folder as the instance file. Any throwable raised during
 * the run stops the remaining checks and is reported as one internal fatal error, which is then
 * thrown.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.dimension.instance.TypedMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemSet;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NonNumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * This class has a role to do validation.
 */
class UKGuideExtractor {

	//property
	private Map propMap;

	//input objects
	private DimensionalInstance dimInstance;
	/**
	 * Set by validate: instance is the dimensional instance's plain instance, and taxonomySet
	 * comes from it. Both are null until validate runs, which createErrorMessage allows for by
	 * testing instance before it reads the system id.
	 */
	private Instance instance;
	private TaxonomySet taxonomySet;
	/**
	 * Receives every finding. Any throwable it raises is wrapped by
	 * createUKGuideExceptionForThrowing and thrown, which ends the current validate call.
	 */
	private UKGuideErrorHandler errorHandler;
	/**
	 * Set to true by error() before the handler is called and never cleared, so after one error it
	 * stays true for later validate calls on the same object; warnings, information and fatal
	 * errors leave it untouched.
	 */
	private boolean errorOccured = false;

	/**
	 * Filled by checkInstanceRefTaxonomisURI with the GAAP, IFRS, CHARITIES, BANK or CT keys
	 * below, and read by checkInstanceCompulsoryTags to drop names that a recognised taxonomy does
	 * not require.
	 */
	private Set usedTaxonomySetName;
	private final String GAAP = "gaap";
	private final String IFRS = "ifrs";
	private final String CHARITIES = "charities";
	private final String BANK = "bank";
	private final String CT = "ct";

	/**
	 * Built once for the class from the given resource name, and used by createErrorMessage and
	 * createUKGuideExceptionForThrowing to turn a numeric code and argument strings into message
	 * text.
	 */
	private final static MessageCreator mesCreator =
		new MessageCreator("com.belnonex.xml.xbrl.validation.custom.ukguide.mes.UKGuideValidatorResource");

	private UKGuideExtractor(){
		//to prevent direct instantiation
	}

	/**
	 * propMap is read by later checks under the keys nonReportedData (a List), hasEntityIdentifier
	 * (a String) and the five taxonomyUri entries. A missing list or identifier string makes its
	 * check throw, which validate then reports as an internal fatal error.
	 */
	protected UKGuideExtractor(Map propMap, UKGuideErrorHandler errorHandler){
		this();
		this.propMap = propMap;
		this.errorHandler = errorHandler;
	}

	/**
	 * Order matters: checkInstanceRefTaxonomisURI must run before checkInstanceCompulsoryTags,
	 * because the second reads the usedTaxonomySetName that the first fills. A finding passed to
	 * error() or warning() does not stop the run; only a throwable does.
	 */
	protected void validate(DimensionalInstance inputDimInstance) throws UKGuideException{
		try{

			dimInstance = inputDimInstance;
			instance = dimInstance.getInstance();
			taxonomySet = instance.getTaxonomySet();
			// A new set on each run, so taxonomies recognised in an earlier validate call cannot
			// exempt compulsory tags in this one.
			usedTaxonomySetName = new HashSet();


//SCHEMA
			//Check Extension Element label role
			checkTaxonomySuffix();

			//check usable element types
			checkUsableType();

			//check dimension appropriateness
			checkDimensionIsAppropriate();

			//check default dimension member
			checkTaxonomyDimensionDefaultSuffix();

			//check use of the extended taxonomy
			checkUseExtendedTaxonomy();

			//check extension taxonomy file
			checkExtensionOfTaxonomyFile();

//INSTANCE
			//check duplicate facts
			checkInstanceDuplicate();

			//check "Other" tags
			checkInstanceOthersTag();

			//check referencing UK taxonomies
			checkInstanceRefTaxonomisURI();

			//check compulsory tags
			checkInstanceCompulsoryTags();

			//check unreported information
			checkInstanceUnreportedData();

			//check monetary values for dimensions
			checkInstanceMonetaryToDimension();

			//check that precision is not used
			checkInstanceUseDecimal();

			//check identifiers of Companies House
			checkInstanceIdentifierOfCompaniesHouse();

			//check elements appear in the presentation hierarchy
			checkInstanceAppearInPresentation();

			//check input file name
			checkInputFileName();

			// The last four checks cover base elements given presentation or labels from the
			// extension folder, non-abstract extension domain members, dimensions whose defaults
			// differ between hypercubes, and hypercube attributes of extension primary items.
			checkExtendedToPresentation();

			checkDimensionMemberAbstructAttributeIsTrue();

			checkTaxonomyDimensionDefaultMemberInDifficultHypercube();

			checkDimensionContextElement();

		}catch(Throwable e){
			//fatalError with *System Error*
			String [] args = {};
			Object[] objs = {};
			// This catch takes everything, including a UKGuideException that warning() or error()
			// built after a handler failure. Such a failure therefore also ends as an
			// INTERNAL_ERROR, with the caught throwable attached.
			String [] errMsg = createErrorMessage(args, 0, false);
			fatalError(new UKGuideException(UKGuideException.INTERNAL_ERROR,errMsg[0],objs,errMsg[1], e));
		}
	}

	private void checkTaxonomySuffix() throws UKGuideException{

		// Visits every element declared in any schema of the taxonomy set. It keeps the extension
		// declarations that are abstract or tuples, other than those of type domainItemType or in
		// the dimensionItem or hypercubeItem substitution groups, and checks their English
		// standard labels for the expected suffix.
		XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
		int size = schemaList.size();

		for (int i = 0; i < size; i++){
			XMLSchema schema = (XMLSchema)schemaList.get(i);
			//Search element
			ElementDeclList elemDeclList = schema.getElementDecls();
			int edSize = elemDeclList.size();

			for(int i2=0; i2<edSize; i2++){
				ElementDecl elemDecl = elemDeclList.get(i2);
				if(elemDecl == null){
					continue;
				}

				if(!isExtendedElemDecl(elemDecl)){
					continue;
				}

				//check abstract/tuple check flag
				boolean doCheck = true;
				// Any of the three exclusions turns doCheck off, so abstract dimension and
				// hypercube declarations in the extension are never held to the heading rule.
				String typeName = elemDecl.getTypeLocalName();
				String groupName = elemDecl.getSubstitutionGroupLocalName();
				if(typeName != null && typeName.equals("domainItemType")){
					doCheck = false;
				}else if(groupName != null && groupName.equals("dimensionItem")){
					doCheck = false;
				}else if(groupName != null && groupName.equals("hypercubeItem")){
					doCheck = false;
				}

				//check only abstract/tuple
				if((doCheck == true) && (elemDecl.isAbstract() || elemDecl.isTupleDecl())){
					//the element possibility have label
				}else{
					continue;
				}

				//check label suffix
				LabelLink labelLink = taxonomySet.getLabelLink();
				LinkModelList linkModelList = labelLink.getResourceModels(
						elemDecl,
						ResourceLink.FILTER_RESOLVING_AND_ORDERING,
						null, null);
				// A null or empty list means the declaration has no label at all and goes to the
				// final else branch, which warns once with a null label.
				if(linkModelList != null && linkModelList.size() != 0){
					boolean isEnglish = false;
					boolean isWarming = false;
					int lmSize = linkModelList.size();

					for(int i3=0; i3<lmSize; i3++){
						ResourceLinkModel labelLinkModel = (ResourceLinkModel)(linkModelList.get(i3));
						Label label = (Label)labelLinkModel.getResource();
						if(label == null){
							continue;
						}

						LinkInformationList linkInformationList = labelLink.getResolvedLinkInformationList(elemDecl, label, null, null);
						int infSize = linkInformationList.size();
						for(int i4=0; i4<infSize; i4++){
							LinkInformation info = linkInformationList.get(i4);
							if(info == null){
								continue;
							}

							// The role is read from the destination locator of each resolved link.
							// Only English labels whose role is the standard label role, or that
							// have no role, are judged. Each such label that lacks its suffix
							// raises its own warning, so an element with two bad English labels
							// gets two warnings.
							Locator ldestLracator = info.getDestLocator();
							if(ldestLracator != null){
							}else{
								continue;
							}

							String resourceLabel = label.getLabelElementsAsString();
							String resourceLang = label.getLanguage();
							String resourceRole = ldestLracator.getRole();
							if((resourceLang.equals("en") && (resourceRole != null) && (resourceRole.equals("http://www.xbrl.org/2003/role/label"))) ||
							(resourceLang.equals("en") && (resourceRole == null))){

								// isAbstract is tested before isTupleDecl, so an abstract tuple is
								// held to the [heading]/[explanation] rule and not to [grouping].
								// Example: an abstract element labelled 'Fixed assets [heading]'
								// passes, while 'Fixed assets' warns through warning014 with that
								// text.
								isEnglish = true;

								//decide warning on the suffix of labels.
								if(elemDecl.isAbstract() && !resourceLabel.endsWith("[heading]") && !resourceLabel.endsWith("[explanation]")){
									isWarming = true;
									warning014(elemDecl, resourceLabel);
								}else if(elemDecl.isTupleDecl() && (!resourceLabel.endsWith("[grouping]"))){
									isWarming = true;
									warning036(elemDecl, resourceLabel);
								}
							}
						}
					}

					//in the case there is no English label
					if(isEnglish == false && isWarming == false){
						// Reached when labels exist but none is a qualifying English label; one
						// warning is issued with a null label text.
						if(elemDecl.isAbstract()){
								warning014(elemDecl, null);
						}else if(elemDecl.isTupleDecl()){
								warning036(elemDecl, null);
						}
					}
				}else{
					//in the case there is no Label
					if(elemDecl.isAbstract()){
						warning014(elemDecl, null);
					}else if(elemDecl.isTupleDecl()){
						warning036(elemDecl, null);
					}
				}
			}
		}
	}

	/**
	 * The warning helpers pass the label text and the element name as message arguments. The label
	 * is null when no qualifying label exists, and the objects array gives the handler the label
	 * together with the element.
	 */
	private void warning014(ElementDecl elemDecl, String resourceLabel) throws UKGuideException{
		String [] args = {resourceLabel, elemDecl.getName()};
		Object[] objs = {resourceLabel, elemDecl};
		String [] errMsg = createErrorMessage(elemDecl,args, 2001, false);
		warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_ABSTRACT_ELEMENT_LABEL_NOT_HAS_SUFFIX,errMsg[0],objs,errMsg[1]));
	}

	/**
	 * Unlike the other two helpers, the object handed to the handler is the dimension item, while
	 * the message names the default member's declaration.
	 */
	private void warning030(DimensionItem dimItem, ElementDecl elemDecl, String resourceLabel) throws UKGuideException{
		String [] args = {resourceLabel, elemDecl.getName()};
		Object[] objs = {resourceLabel, dimItem};
		String [] errMsg = createErrorMessage(elemDecl, args, 2003, false);
		warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_DEFAULT_MEMBER_LABEL_NOT_HAS_SUFFIX, errMsg[0], objs, errMsg[1]));
	}

	private void warning036(ElementDecl elemDecl, String resourceLabel) throws UKGuideException{
		String [] args = {resourceLabel, elemDecl.getName()};
		Object[] objs = {resourceLabel, elemDecl};
		String [] errMsg = createErrorMessage(elemDecl, args, 2004, false);
		warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_TUPLE_LABEL_NOT_HAS_SUFFIX, errMsg[0], objs, errMsg[1]));
	}

	private boolean isExtendedElemDecl(ElementDecl elemDecl){

		//get Instance file path
		String iFile = instance.getSystemId();
		try{
			iFile = Utils.toUnescapedURIString(iFile);
			iFile = Utils.toEscapedAbsoluteURIString(iFile);
		}catch(Throwable t){
			// Nothing to do.
		}
		String ifPattern = "/";
		String [] ifPathArray = iFile.split(ifPattern);
		String ifPath = "";
		int iaLength = ifPathArray.length -1;
		for(int m=0; m < iaLength; m++){
			ifPath = ifPath + ifPathArray[m] + ifPattern;
		}

		//get ESchema file path
		String eFile = elemDecl.getOwnerXMLSchema().getSystemId();
		try{
			eFile = Utils.toUnescapedURIString(eFile);
			eFile = Utils.toEscapedAbsoluteURIString(eFile);
		}catch(Throwable t){
			// Nothing to do.
		}
		String efPattern = "/";
		String [] efPathArray = eFile.split(efPattern);
		String efPath = "";
		int eaLength = efPathArray.length -1;
		for(int m=0; m < eaLength; m++){
			efPath = efPath + efPathArray[m] + efPattern;
		}

		if(efPath.equals(ifPath)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The same folder test as isExtendedElemDecl, applied to a document's own system id instead of
	 * the schema that owns a declaration.
	 */
	private boolean isExtendedDoc(XBRLDocument xbrlDoc){

		//get Instance file path
		String iFile = instance.getSystemId();
		try{
			iFile = Utils.toUnescapedURIString(iFile);
			iFile = Utils.toEscapedAbsoluteURIString(iFile);
		}catch(Throwable t){
			// Nothing to do.
		}
		String ifPattern = "/";
		String [] ifPathArray = iFile.split(ifPattern);
		String ifPath = "";
		int iaLength = ifPathArray.length -1;
		for(int m=0; m < iaLength; m++){
			ifPath = ifPath + ifPathArray[m] + ifPattern;
		}

		//get xbrlDoc file path
		String iFile2 = xbrlDoc.getSystemId();
		try{
			iFile2 = Utils.toUnescapedURIString(iFile2);
			iFile2 = Utils.toEscapedAbsoluteURIString(iFile2);
		}catch(Throwable t){
			// Nothing to do.
		}
		String eixPattern = "/";
		String [] eixPathArray = iFile2.split(eixPattern);
		String eixPath = "";
		int daLength = eixPathArray.length -1;
		for(int m=0; m < daLength; m++){
			eixPath = eixPath + eixPathArray[m] + eixPattern;
		}

		if(eixPath.equals(ifPath)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Warns for each extension declaration in the 'item' substitution group whose type local name
	 * is outside the permitted set; declarations with no type local name pass. The handler also
	 * receives the instance facts that use the declaration, as reported objects.
	 */
	private void checkUsableType() throws UKGuideException{

		//check array
		Set pTypes = new HashSet();
		pTypes.add("monetaryItemType");
		pTypes.add("stringItemType");
		pTypes.add("decimalItemType");
		pTypes.add("integerItemType");
		pTypes.add("sharesItemType");
		pTypes.add("dateItemType");
		pTypes.add("percentItemType");
		pTypes.add("perShareItemType");
		pTypes.add("anyURIItemType");
		pTypes.add("booleanItemType");
		pTypes.add("fixedItemType");
		pTypes.add("domainItemType");

		//get a list of schema file from all taxonomies
		XBRLDocumentList schemaList = taxonomySet.getAllSchemas();
		int size = schemaList.size();
		for (int i = 0; i < size; i++){
			XMLSchema schema = (XMLSchema)schemaList.get(i);

				//Search element
				ElementDeclList ed = schema.getElementDecls();
				int edSize = ed.size();

				for(int i2=0; i2<edSize; i2++){
					ElementDecl em = ed.get(i2);
					if(em == null){
						continue;
					}

					// only check extended type.
					if(!isExtendedElemDecl(em)){
						continue;
					}

					//check reporting element
					String emSubgroup = em.getSubstitutionGroupLocalName();
					if(emSubgroup != null && emSubgroup.equals("item")){
					}else{
						continue;
					}

					//see attribute
					String emTName = em.getTypeLocalName();
					if(emTName != null && !pTypes.contains(emTName)){
						String [] args = {emTName, em.getName()};
						Object[] objs = {emTName, em, instance.getUserElementsByElementDecl(em)};
						String [] errMsg = createErrorMessage(em, args, 2002, false);
						warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_NON_AVAILABLE_DATA_TYPE_USED,errMsg[0], objs, errMsg[1]));
					}
				}
		}
	}

	private void checkDimensionIsAppropriate() throws UKGuideException{
		// Starts from the instance's top-level children; the traverse method walks tuples
		// recursively, so nested items are checked too.
		InstanceElementList instanceList = instance.getChildren();
		int size = instanceList.size();
		for(int i = 0; i < size; i++){
			InstanceElement instanceEle = instanceList.get(i);
			checkDimensionIsAppropriateTraverse(instanceEle);
		}
	}

	/**
	 * Anything that is not a Tuple is cast to Item, so every non-tuple child must be an item. For
	 * an extension item with a dimensional context, each explicit or typed segment member is
	 * tested against the item's presentation roles, and each failing member raises one error that
	 * names its dimension attribute and the context id.
	 */
	private void checkDimensionIsAppropriateTraverse(InstanceElement instanceEle) throws UKGuideException{

		if(instanceEle instanceof Tuple){
			Tuple tuple = (Tuple)instanceEle;
			InstanceElementList childList = tuple.getChildren();
			int iSize = childList.size();
			for(int i=0; i<iSize; i++){
				InstanceElement childEle = childList.get(i);
				checkDimensionIsAppropriateTraverse(childEle);
			}
		}else{
			Item item = (Item)instanceEle;
			ElementDecl elemDecl = item.getElementDecl();

			//check extension element
			if(!isExtendedElemDecl(elemDecl)){
				return;
			}

			DimensionalContext dContext = dimInstance.getDimensionalContext(item.getContext());

			// Without a dimensional context there are no segment members to check for this item.
			if(dContext == null){
				return;
			}

			ContextSubElementList cseList = dContext.getSegmentElements();
			int cSize = cseList.size();
			for(int i2 = 0; i2 < cSize; i2++){
				ContextSubElement cse = cseList.get(i2);
				String targetMem = "";
				String targetDim = "";
				Element eleMem = null;
				if(cse.getType() == ContextSubElementType.EXPLICIT_MEMBER){
					ExplicitMemberElement exmem = (ExplicitMemberElement)cse;
					eleMem = exmem.getElement();
				}else if(cse.getType() == ContextSubElementType.TYPED_MEMBER){
					TypedMemberElement ttmem = (TypedMemberElement)cse;
					eleMem = ttmem.getElement();
				}

				if(eleMem == null){
					continue;
				}
				// The member's text is the value of its first child node. For an explicit member
				// this is a prefixed name; for a typed member whose first child is an element
				// node, DOM gives null, which checkPresentationLinkDimension accepts when the item
				// has a presentation parent.
				String cseDim = eleMem.getAttribute("dimension");
				if(!checkPresentationLinkDimension(elemDecl, cseDim, eleMem.getFirstChild().getNodeValue())){
					// Both member kinds are cast to DomainMemberElement here, to find the
					// taxonomy's dimension item for the report; getDimensionItem may return null.
					DomainMemberElement domMem = (DomainMemberElement)cse;
					DimensionItem dimItem = getDimensionItem(domMem);

					String [] args = {cseDim, dContext.getContext().getId()};
					Object[] objs = {dimItem, instanceEle};
					String [] errMsg = createErrorMessage(elemDecl, args, 1001, false);
					error(new UKGuideException(UKGuideException.ERROR_XBRLUK_SELECTED_DIMENSION_IS_NOT_APPROPRIATE,errMsg[0],objs,errMsg[1]));
				}
			}
		}
	}

	/**
	 * Returns true when the member shares at least one presentation link role with the item.
	 * Example: the item has parent presentation relations in roles R1 and R2 and the member only
	 * in R2, so ret becomes true; with the member only in R3 it stays false. The colon test sits
	 * inside the loop, so an item with no parent presentation relation returns false even for a
	 * typed member, and an item with any relation returns true at once for text without a colon.
	 */
	private boolean checkPresentationLinkDimension(ElementDecl elemDecl, String dimValue, String prValue){

		// link type 1: presentation link
		LinkModelList plmList = elemDecl.getParentRelationLinkModels((short) 1, PresentationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
		String dvValue = "";
		String rolValue = "";
		boolean ret = false;
		// Check whether the member shares a presentation role with the element
		for(int i=0, size =plmList.size(); i<size; i++){
			LinkModel lm = plmList.get(i);
			String role = lm.getLinkInformation().getOwnerXLinkDecl().getRole();

			// An explicit member's text has the form prefix:localName, its prefix resolved through the
			// instance's namespace declarations; other text (a typed member) passes.
			if(prValue == null || prValue.indexOf(':') < 0){
				return true;
			}
			// Splitting on ':' puts the prefix at index 0 and the local name at index 1, e.g.
			// 'ex:SalesMember' gives 'ex' and 'SalesMember'; the prefix is resolved to a namespace
			// through the instance's declarations.
			String [] tlnPattern = prValue.split(":");
			String pNamespace = instance.getNamespaceURI(tlnPattern[0]);
			LinkModelList plmList2 = taxonomySet.getElementDecl(pNamespace, tlnPattern[1]).getParentRelationLinkModels((short) 1, PresentationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
			int size2 = plmList2.size();
			for(int i2=0; i2<size2; i2++){
				LinkModel lm2 = plmList2.get(i2);
				String role2 = lm2.getLinkInformation().getOwnerXLinkDecl().getRole();

				// Any matching role pair sets ret and the loops keep running; the result is the
				// same once one pair has matched.
				if(role2.equals(role)){
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * A linear search over all dimension items of the dimensional taxonomy that matches
	 * declarations by reference identity, not by name; it returns null when no item holds the
	 * member's dimension declaration.
	 */
	private DimensionItem getDimensionItem(DomainMemberElement domMem){

		DimensionItemSet dimItemSet = dimInstance.getDimensionalTaxonomy().getDimensionItemSet();
		DimensionItemList dimItemList = dimItemSet.getDimensionItems();
		int dSize = dimItemList.size();
		ElementDecl elemDecl = domMem.getDimensionItemDecl();

		for(int i=0; i<dSize; i++){
			DimensionItem dimItem = dimItemList.get(i);
			ElementDecl eDecl = dimItem.getElementDecl();
			if(elemDecl == eDecl){
				return dimItem;
			}
		}

		return null;
	}

	/**
	 * Applies the label suffix rule of checkTaxonomySuffix to default members: for each explicit
	 * dimension whose default member is declared in the extension folder, each qualifying English
	 * label must end with '[default]'. Typed dimensions, dimensions without a default and defaults
	 * from base taxonomies are skipped.
	 */
	private void checkTaxonomyDimensionDefaultSuffix() throws UKGuideException{

		DimensionItemSet dimItemSet = dimInstance.getDimensionalTaxonomy().getDimensionItemSet();
		if(dimItemSet == null){
			return;
		}
		DimensionItemList dimItemList = dimItemSet.getDimensionItems();
		int dSize = dimItemList.size();
		for(int i=0; i<dSize; i++){
			DimensionItem dimItem = dimItemList.get(i);

			//check only domain member
			if(dimItem.getType() == DimensionItemType.EXPLICIT){
			}else{
				continue;
			}

			//get default dimension member
			ExplicitDimensionItem exDimItem = (ExplicitDimensionItem)dimItem;
			ElementDecl elemDecl = null;
			elemDecl = exDimItem.getDefaultDomainMemberDecl();

			if(elemDecl == null){
				continue;
			}

			//check extension
			if(!isExtendedElemDecl(elemDecl)){
				continue;
			}

			//check label suffix
			LabelLink labelLink = taxonomySet.getLabelLink();
			LinkModelList linkModelList = labelLink.getResourceModels(
					elemDecl,
					ResourceLink.FILTER_RESOLVING_AND_ORDERING,
					null, null);
			if(linkModelList != null && linkModelList.size() != 0){
				boolean isEnglish = false;
				boolean isWarming = false;
				int lmSize = linkModelList.size();

				for(int i3=0; i3<lmSize; i3++){
					ResourceLinkModel labelLinkModel = (ResourceLinkModel)(linkModelList.get(i3));
					Label label = (Label)labelLinkModel.getResource();
					if(label == null){
						continue;
					}

					LinkInformationList linkInformationList = labelLink.getResolvedLinkInformationList(elemDecl, label, null, null);
					int infSize = linkInformationList.size();
					for(int i4=0; i4<infSize; i4++){
						LinkInformation info = linkInformationList.get(i4);
						if(info == null){
							continue;
						}

						Locator ldestLracator = info.getDestLocator();
						if(ldestLracator != null){
						}else{
							continue;
						}

						String resourceLabel = label.getLabelElementsAsString();
						String resourceLang = label.getLanguage();
						String resourceRole = ldestLracator.getRole();
						if((resourceLang.equals("en") && (resourceRole != null) && (resourceRole.equals("http://www.xbrl.org/2003/role/label"))) ||
						(resourceLang.equals("en") && (resourceRole == null))){

							// Example: 'Total [default]' passes, while 'Total' warns with that
							// text. A default member with no qualifying English label, or with no
							// label at all, warns once with a null label.
							isEnglish = true;

							//decide warning on the suffix of labels.
							if(!resourceLabel.endsWith("[default]")){
								isWarming = true;
								warning030(dimItem, elemDecl, resourceLabel);
							}
						}
					}
				}
				//in the case there is no English label
				if(isEnglish == false && isWarming == false){
					warning030(dimItem, elemDecl, null);
				}
			}else{
				warning030(dimItem, elemDecl, null);
			}
		}
	}

	/**
	 * Works only on the schemas the instance references directly. Each one in the instance's
	 * folder gets a warning, and then every arc in its linkbases of the six types whose anchor is
	 * a base-taxonomy declaration and whose use is 'prohibited' raises an error, because such an
	 * arc removes a base relationship.
	 */
	private void checkUseExtendedTaxonomy() throws UKGuideException{

		//get a list of schema file from Instance
		XBRLDocumentList docList = instance.getSchemas();

		//get Instance file path
		String iFile = instance.getSystemId();
		try{
			iFile = Utils.toUnescapedURIString(iFile);
			iFile = Utils.toEscapedAbsoluteURIString(iFile);
		}catch(Throwable t){
			// Nothing to do.
		}
		// The same folder computation as isExtendedElemDecl, done once here for the instance and
		// reused for every schema.
		String ifPattern = "/";
		String [] ifPathArray = iFile.split(ifPattern);
		String ifPath = "";
		int iaLength = ifPathArray.length -1;
		for(int m=0; m < iaLength; m++){
			ifPath = ifPath + ifPathArray[m] + ifPattern;
		}

        //search taxonomy file that are in the same folder as instance file
		int size = docList.size();

		//Search schema
		for(int dLoop=0; dLoop<size; dLoop++){
				XMLSchema schema = (XMLSchema)docList.get(dLoop);

				//get ESchema file path
				String eFile = schema.getSystemId();
				try{
					eFile = Utils.toUnescapedURIString(eFile);
					eFile = Utils.toEscapedAbsoluteURIString(eFile);
				}catch(Throwable t){
					// Nothing to do.
				}
				String efPattern = "/";
				String [] efPathArray = eFile.split(efPattern);
				String efPath = "";
				int eaLength = efPathArray.length -1;
				for(int m=0; m < eaLength; m++){
					efPath = efPath + efPathArray[m] + efPattern;
				}

				if(efPath.equals(ifPath)){
					//warning
					String [] args = {schema.getTargetNamespace(), schema.getSystemId()};
					Object[] objs = {schema.getTargetNamespace(), schema};
					String [] errMsg = createErrorMessage(schema, args, 2005, false);
					warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_EXTENDED_TAXONOMY_IS_NOT_RECOMMEND,errMsg[0],objs,errMsg[1]));
				}else{
					continue;
				}

				//linkbase types 0 to 5
				Set lTypeSet = new HashSet();
				// A HashSet fixes no visiting order, but each of the six linkbase types is looked
				// at once per extension schema.
				lTypeSet.add(new Short((short) 0));
				lTypeSet.add(new Short((short) 1));
				lTypeSet.add(new Short((short) 2));
				lTypeSet.add(new Short((short) 3));
				lTypeSet.add(new Short((short) 4));
				lTypeSet.add(new Short((short) 5));
				for(Iterator it = lTypeSet.iterator(); it.hasNext();){
					Short type = (Short)it.next();
					XBRLDocumentList docList2 = schema.getLinkbases(type.shortValue());
					int size2 = docList2.size();

					//Search Linkbase and Check use="prohibited"
					for(int doc2Loop=0; doc2Loop < size2; doc2Loop++){
						Linkbase lLinkbase = (Linkbase)docList2.get(doc2Loop);

						XLinkDeclList xldl = lLinkbase.getXLinkDecls();
						int xlSize = xldl.size();
						for(int xlLoop=0; xlLoop<xlSize; xlLoop++){
							LinkInformationList lInformationList = xldl.get(xlLoop).getLinkInformationList();
							int lSize = lInformationList.size();
							for(int linLoop=0; linLoop<lSize; linLoop++){
								LinkInformation lInfo = lInformationList.get(linLoop);
								ElementDecl eDecl = null;
								//anchor type 1: element declaration
								if((lInfo.getOwnerLinkModel() instanceof ResourceLinkModel)){

									ResourceLinkModel resLinkModel = (ResourceLinkModel) lInfo.getOwnerLinkModel();
									if((resLinkModel != null) && (resLinkModel.getAnchor().getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL)){
										eDecl = (ElementDecl)resLinkModel.getAnchor();
									}else{
										continue;
									}
								}else{
									RelationLink xrelationLink = (RelationLink)lInfo.getOwnerLink();
									if((xrelationLink != null) && (xrelationLink.getAnchor().getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL)){
										eDecl = (ElementDecl)xrelationLink.getAnchor();
									}else{
										continue;
									}
								}

								//check extension element
								if(!isExtendedElemDecl(eDecl)){
								}else{
									continue;
								}

								// Only arcs anchored on base-taxonomy declarations reach this
								// test; arcs anchored on extension declarations are never reported
								// here.
								String uVal = lInfo.getArc().getUse();
								//check use="prohibited"
								if(uVal.equals("prohibited")){
									String [] nameValue = {eDecl.getName()};
									Object[] objs = {lInfo};
									String [] errMsg = createErrorMessage(lLinkbase, nameValue, 1010, false);
									error(new UKGuideException(UKGuideException.ERROR_XBRLUK_EXTENDED_TAXONOMY_CHANGE_MEANING_OF_BASE_TAXONOMY,errMsg[0],objs,errMsg[1]));
								}
							}
						}
					}
				}
		}
	}

	private String getPath(String inPath){
		String schemaTemp = inPath;
		try{
			schemaTemp = Utils.toUnescapedURIString(schemaTemp);
			schemaTemp = Utils.toEscapedAbsoluteURIString(schemaTemp);
		}catch(Throwable t){
			// Nothing to do.
		}
		String eixPattern = "/";
		String [] eixPathArray = schemaTemp.split(eixPattern);
		String eixPath = "";
		int daLength = eixPathArray.length -1;
		String outPath = eixPath;
		for(int m=0; m < daLength; m++){
			eixPath = eixPath + eixPathArray[m] + eixPattern;
			outPath = eixPath;
		}

		return outPath;
	}

	//check extension taxonomy file
	private void checkExtensionOfTaxonomyFile() throws UKGuideException{

		// Three passes: extension schemas whose file name does not end in '.xsd' warn; linkbases
		// of type 2 across the whole taxonomy set, base or extension, that hold any link of type 2
		// produce a single warning; extension linkbases of every type whose file name does not end
		// in '.xml' warn. The file name is the last '/' segment after URI normalisation, and
		// endsWith is case sensitive, so 'pres.XML' warns.
		XBRLDocumentList xbrlDocList = taxonomySet.getAllSchemas();
		for(int i=0; i<xbrlDocList.size(); i++){
			XBRLDocument xbrlDoc = xbrlDocList.get(i);
			if(isExtendedDoc(xbrlDoc)){
			}else{
				continue;
			}

			//check only extension Taxonomy
			if(xbrlDoc instanceof XMLSchema){
				XMLSchema schema = (XMLSchema)xbrlDoc;

				String schemaURI = schema.getSystemId();
				try{
					schemaURI = Utils.toUnescapedURIString(schemaURI);
					schemaURI = Utils.toEscapedAbsoluteURIString(schemaURI);
				}catch(Throwable t){
					// Nothing to do.
				}

				String[] schemaURIWords = schemaURI.split("/");
				String file = schemaURIWords[schemaURIWords.length - 1];
				//check character
				if(!file.endsWith(".xsd")){

					String [] args = {file, schemaURI};
					Object[] objs = {file, xbrlDoc};
					String [] errMsg = createErrorMessage(xbrlDoc, args, 2006, false);
					warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_EXTENSION_OF_EXTENDED_TAXONOMY_IS_NOT_XSD_OR_XML,errMsg[0],objs,errMsg[1]));
				}
			}
		}

		//check linkbase files of each type (0 to 5)
		Set lTypeSet = new HashSet();
		lTypeSet.add(new Short((short) 0));
		lTypeSet.add(new Short((short) 1));
		lTypeSet.add(new Short((short) 2));
		lTypeSet.add(new Short((short) 3));
		lTypeSet.add(new Short((short) 4));
		lTypeSet.add(new Short((short) 5));
		for(Iterator it = lTypeSet.iterator(); it.hasNext();){
			Short type = (Short)it.next();
			short sType = type.shortValue();
			XBRLDocumentList lXBRLDocumentList = taxonomySet.getAllLinkbases(sType);

			int size2 = lXBRLDocumentList.size();

			//collect label linkbases (type 2) that contain bind links (link type 2)
			List bindfileList = new ArrayList();
			if(sType == 2){
				if(size2 > 0){
					for(int l=0; l < size2; l++){
						Linkbase lLinkbase = (Linkbase)lXBRLDocumentList.get(l);

						XLinkDeclList xldl = lLinkbase.getXLinkDecls();
						int xlSize = xldl.size();
						boolean bindfile = false;
						for(int xlLoop=0; xlLoop<xlSize; xlLoop++){
							LinkInformationList lInformationList = xldl.get(xlLoop).getLinkInformationList();
							int lSize = lInformationList.size();
							for(int linLoop=0; linLoop<lSize; linLoop++){
								LinkInformation lInfo = lInformationList.get(linLoop);
								// One link of type 2 anywhere in a linkbase flags it; the loops do
								// not stop early.
								if(lInfo.getLinkType() == 2){ //label file has bind
									bindfile = true;
								}
							}
						}
						if(bindfile){ //label file has bind
							bindfileList.add(lLinkbase);
						}
					}
				}
				//warn if there is any bind file
				if(bindfileList.size() > 0){
					// Only one warning is raised however many such linkbases exist: its argument
					// is the first one's system id, and the handler gets the whole list.
					Linkbase lLinkbase = (Linkbase)bindfileList.get(0);
					String [] args = {lLinkbase.getSystemId()};
					Object[] objs = {bindfileList};
					String [] errMsg = createErrorMessage(lXBRLDocumentList, args, 2016, false);
					warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_CALCULATIONLINK_IS_USED,errMsg[0],objs,errMsg[1]));
				}
			}

			for(int l=0; l < size2; l++){
				XBRLDocument lXBRLDocument = lXBRLDocumentList.get(l);
				if(isExtendedDoc(lXBRLDocument)){
				}else{
					continue;
				}
				if((lXBRLDocument instanceof Linkbase) == false){
					continue;
				}
				Linkbase lLinkbase = (Linkbase)lXBRLDocument;
				String linkbaseURI = lLinkbase.getSystemId();
				try{
					linkbaseURI = Utils.toUnescapedURIString(linkbaseURI);
					linkbaseURI = Utils.toEscapedAbsoluteURIString(linkbaseURI);
				}catch(Throwable t){
					// Nothing to do.
				}

				String[] linkbaseURIWords = linkbaseURI.split("/");
				String file = linkbaseURIWords[linkbaseURIWords.length - 1];
				// check character
				if(!file.endsWith(".xml")){
					String [] args = {file, linkbaseURI};
					Object[] objs = {file, lLinkbase};
					String [] errMsg = createErrorMessage(lLinkbase, args, 2006, false);
					warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_EXTENSION_OF_EXTENDED_TAXONOMY_IS_NOT_XSD_OR_XML,errMsg[0],objs,errMsg[1]));
				}
			}
		}
	}

	//check duplicate facts
	private void checkInstanceDuplicate() throws UKGuideException{

		// Finds facts that repeat with conflicting values. Top-level numeric items are grouped by
		// name plus context id and compared after rounding; top-level non-numeric items are
		// grouped by context id and compared by name and specified value; the children of
		// top-level tuples go to checkTupleTraverse with one map shared by every tuple.
		InstanceElementList ile = instance.getChildren();

		Map ileContext = new HashMap();
		Map ileCheckAns = new HashMap();
		Map tileContext = new HashMap();
		for(int m=0,isize=ile.size(); m<isize; m++){
			InstanceElement ie2 = ile.get(m);
			int numeric = ie2.getElementType();
			String ieName = "";
			String movedContext = "";
			if(numeric == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){	//NumericItem
				NumericItem tItem = (NumericItem)ie2;
				ieName = tItem.getName();
				movedContext = tItem.getContext().getId();
				// The key is the plain concatenation of name and context id, e.g. name 'Turnover'
				// in context 'cy' gives 'Turnovercy'.
				if(ileContext.containsKey(ieName + movedContext) == false){

					List twoVList = new ArrayList();
					twoVList.add(tItem);
					ileContext.put(ieName + movedContext, twoVList);

				}else{
					List twoVList = (List)ileContext.get(ieName + movedContext);
					twoVList.add(tItem);
				}

			}else if(numeric == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){	//NON_NUMERIC_ITEM_ELEMENT
				NonNumericItem tItem = (NonNumericItem)ie2;
				ieName = tItem.getName();
				movedContext = tItem.getContext().getId();

				// Each context id maps to a list of {name, value, item} maps. A new fact with the
				// same name and a different value raises one error for each earlier entry it
				// differs from and is then not added, so later facts are compared only with
				// accepted ones. Example: A='x', A='y', A='y' in one context gives two errors,
				// each pairing a 'y' fact with the 'x' fact.
				if(ileCheckAns.containsKey(movedContext) == false){
					List ileCheckList = new ArrayList();
					Map ileCheckMap = new HashMap();
					ileCheckMap.put("name", tItem.getName());
					ileCheckMap.put("value", tItem.getSpecifiedValue());
					ileCheckMap.put("item", tItem);
					ileCheckList.add(ileCheckMap);
					ileCheckAns.put(movedContext, ileCheckList);
				}else{
					List ileCheckList = (List)ileCheckAns.get(movedContext);
					String[] valueAndName = {tItem.getName(),tItem.getSpecifiedValue()};
					Map ileCheckMap = new HashMap();
					ileCheckMap.put("name", tItem.getName());
					ileCheckMap.put("value", tItem.getSpecifiedValue());
					ileCheckMap.put("item", tItem);
					boolean newList = true;
					for(int i=0; i < ileCheckList.size(); i++){
						Map listMap = (Map)ileCheckList.get(i);
						String tilMName = (String)listMap.get("name");
						String tilMValue = (String)listMap.get("value");
						if(valueAndName[0] == null || (!valueAndName[0].equals(tilMName))){
						}else{
							if(!valueAndName[1].equals(tilMValue)){
								//Same context and element names but different values, then error.
								String [] args = {tilMName, tItem.getContext().getId()};

								List venList = new ArrayList();
								venList.add(tItem);
								venList.add((NonNumericItem)listMap.get("item"));
								Object[] objs = {venList};
								String [] errMsg = createErrorMessage(tItem, args, 1002, false);
								error(new UKGuideException(UKGuideException.ERROR_XBRLUK_DUPLICATED_ELEMENT_HAS_DIFFERENCE_VALUE,errMsg[0],objs,errMsg[1]));
								newList = false;
							}
						}
					}
					if(newList == true){
						ileCheckList.add(ileCheckMap);
					}
				}
			}else if(numeric == InstanceElement.ELEMENT_TYPE_TUPLE){	//TUPLE_ELEMENT
				Tuple tTuple = (Tuple)ie2;
				InstanceElementList tileList = tTuple.getChildren();
				for(int i=0,isize2=tileList.size(); i<isize2; i++){
					InstanceElement tIe = tileList.get(i);
					checkTupleTraverse(tIe, tileContext);
				}
			}
		}

		// Groups with more than one numeric fact are checked in two passes. First the lowest
		// decimals value is found, starting from 0, with INF, missing or unparsable decimals
		// ignored; then every value is converted with that decimals string and half-up rounding
		// and compared with BigDecimal.equals, which also compares scale. Example: decimals -3 and
		// -6 give '-6', while decimals 2 and INF leave '0'. Only the first mismatch in a group is
		// reported, and the handler gets the whole group.
		for(Iterator it = ileContext.values().iterator(); it.hasNext();){
			List listArray = (List)it.next();
			int listArraySize = ((ArrayList)listArray).size();
			if(listArraySize > 1){

				BigDecimal subValue = null;
				int maxDest = 0;

				for(int i=0; i < listArraySize; i++){		//only get max decimal
					NumericItem tNumItem = (NumericItem)listArray.get(i);
					String inRILDec = tNumItem.getDecimals();
					int lDec;
					if(inRILDec == null){
					}else if (inRILDec.equals("INF")){		//decimal
					}else{
						try {
							lDec = Integer.parseInt(inRILDec);
							if(lDec < maxDest){
								maxDest = lDec;
							}
						}
						catch(NumberFormatException nfe){
							//nothing to do
						}
					}
				}
				String maxDestString = Integer.toString(maxDest);

				for(int i=0; i < listArraySize; i++){
					NumericItem tNumItem = (NumericItem)listArray.get(i);
					BigDecimal lValue = tNumItem.getValue();

					BigDecimal setValue = InstanceUtils.convertDecimal(lValue,maxDestString,java.math.BigDecimal.ROUND_HALF_UP);

					if(subValue == null){
						subValue = setValue;
					}else if(subValue.equals(setValue)){
						continue;
					}else{
						//error
						String [] args = {tNumItem.getName(), tNumItem.getContext().getId()};
						Object[] objs = {listArray};
						String [] errMsg = createErrorMessage(tNumItem, args, 1002, false);
						error(new UKGuideException(UKGuideException.ERROR_XBRLUK_DUPLICATED_ELEMENT_HAS_DIFFERENCE_VALUE,errMsg[0],objs,errMsg[1]));
						break;
					}
				}
			}else{
				continue;
			}
		}
	}

	/**
	 * Called for each child of a top-level tuple, with a map from context id to {name, value,
	 * parent, child} entries that is shared by every tuple. A fact is an error when an earlier
	 * fact in the same context has the same name and the same parent tuple, whatever the values;
	 * nested tuples recurse with the same map. Every fact is appended to its context's list,
	 * including one that raised an error.
	 */
	private void checkTupleTraverse(InstanceElement tTuple, Map ileCheckAnsName) throws UKGuideException{

		if(tTuple.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){		//NumericItem
			NumericItem tItem = (NumericItem)tTuple;
			String tItemName = tItem.getContext().getId();
			if(ileCheckAnsName.containsKey(tItemName) == false){
				List ileCheckList = new ArrayList();

				InstanceElement IeParent = tItem.getParent();
				Tuple pName = null;
				if(IeParent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
					pName = (Tuple)IeParent;
				}

				String tValue1 = tItem.getName();
				BigDecimal tValue2 = tItem.getValue();
				// A numeric value is stored as its string form, or as the empty string when
				// absent; matching uses only name, context and parent, and the value is kept with
				// the entry.
				String tValue3 = "";
				if(tValue2 != null){
					tValue3 = tValue2.toString();
				}

				Map ileCheckMap = new HashMap();
				ileCheckMap.put("name", tValue1);
				ileCheckMap.put("value", tValue3);
				ileCheckMap.put("parent", pName);
				ileCheckMap.put("child", tItem);
				ileCheckList.add(ileCheckMap);
				ileCheckAnsName.put(tItemName, ileCheckList);
			}else if(ileCheckAnsName.containsKey(tItemName)){
				List ileCheckList = (List)ileCheckAnsName.get(tItemName);

				InstanceElement IeParent = tItem.getParent();
				Tuple pName = null;

				if(IeParent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
					pName = (Tuple)IeParent;
				}

				String tValue1 = tItem.getName();
				BigDecimal tValue2 = tItem.getValue();
				String tValue3 = "";
				if(tValue2 != null){
					tValue3 = tValue2.toString();
				}

				String[] valueAndName = {tValue1,tValue3};
				Map ileCheckMap = new HashMap();
				ileCheckMap.put("name", tValue1);
				ileCheckMap.put("value", tValue3);
				ileCheckMap.put("parent", pName);
				ileCheckMap.put("child", tItem);

				boolean newList = true;
				for(int i=0; i < ileCheckList.size(); i++){
					Map listMap = (Map)ileCheckList.get(i);
					String tilMName = (String)listMap.get("name");
					String tilMValue = (String)listMap.get("value");
					Tuple tPnode = (Tuple)listMap.get("parent");
					if(valueAndName[0] == null || !valueAndName[0].equals(tilMName)){
					}else{
						// Parent tuples are compared with equals, so facts with the same name and
						// context under tuples that are not equal are not reported.
						if(pName.equals(tPnode)){
							//Same context and element names in the same tuple, then error.
							String [] args = {tilMName, tItem.getContext().getId()};

							List venList = new ArrayList();
							venList.add(tItem);
							venList.add((NumericItem)listMap.get("child"));
							Object[] objs = {venList};
							String [] errMsg = createErrorMessage(tItem, args, 1003, false);
							error(new UKGuideException(UKGuideException.ERROR_XBRLUK_TUPLE_ELEMENT_HAS_SAME_CHILD_ELEMENTS,errMsg[0],objs,errMsg[1]));
						}else{
						}
					}
				}
				if(newList == true){
					ileCheckList.add(ileCheckMap);
				}
			}else{
			}

		}else if(tTuple.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM ){		//NON_NUMERIC_ITEM_ELEMENT
			NonNumericItem tItem = (NonNumericItem)tTuple;
			String tItemName = tItem.getContext().getId();

			if(ileCheckAnsName.containsKey(tItemName) == false){
				List ileCheckList = new ArrayList();

				InstanceElement IeParent = tItem.getParent();
				Tuple pName = null;
				if(IeParent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
					pName = (Tuple)IeParent;
				}

				Map ileCheckMap = new HashMap();
				ileCheckMap.put("name", tItem.getName());
				ileCheckMap.put("value", tItem.getSpecifiedValue());
				ileCheckMap.put("parent", pName);
				ileCheckMap.put("child", tItem);
				ileCheckList.add(ileCheckMap);
				ileCheckAnsName.put(tItemName, ileCheckList);
			}else if(ileCheckAnsName.containsKey(tItemName)){
				List ileCheckList = (List)ileCheckAnsName.get(tItemName);

				InstanceElement IeParent = tItem.getParent();
				Tuple pName = null;

				if(IeParent.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){
					pName = (Tuple)IeParent;
				}

				String[] valueAndName = {tItem.getName(),tItem.getSpecifiedValue()};

				Map ileCheckMap = new HashMap();
				ileCheckMap.put("name", tItem.getName());
				ileCheckMap.put("value", tItem.getSpecifiedValue());
				ileCheckMap.put("parent", pName);
				ileCheckMap.put("child", tItem);
				boolean newList = true;

				for(int i=0; i < ileCheckList.size(); i++){
					Map listMap = (Map)ileCheckList.get(i);
					String tilMName = (String)listMap.get("name");
					String tilMValue = (String)listMap.get("value");
					Tuple tPnode = (Tuple)listMap.get("parent");
					if(valueAndName[0] == null || !valueAndName[0].equals(tilMName)){
					}else{
						if(pName.equals(tPnode)){
							//Same context and element names in the same tuple, then error.
							String [] args = {tilMName, tItem.getContext().getId()};

							List venList = new ArrayList();
							venList.add(tItem);
							venList.add((NonNumericItem)listMap.get("child"));
							Object[] objs = {venList};
							String [] errMsg = createErrorMessage(tItem, args, 1003, false);
							error(new UKGuideException(UKGuideException.ERROR_XBRLUK_TUPLE_ELEMENT_HAS_SAME_CHILD_ELEMENTS,errMsg[0],objs,errMsg[1]));
						}else{
						}
					}

				}
				if(newList == true){
					ileCheckList.add(ileCheckMap);
				}
			}else{
			}
		}else if(tTuple.getElementType() == InstanceElement.ELEMENT_TYPE_TUPLE){	//TUPLE_ELEMENT
			Tuple sIfTuple = (Tuple)tTuple;
			InstanceElementList sIfTupleList = sIfTuple.getChildren();
			for(int i=0,isize=sIfTupleList.size(); i<isize; i++){
				InstanceElement sIf = sIfTupleList.get(i);
				checkTupleTraverse(sIf, ileCheckAnsName);
			}
		}
	}

	//check "Other" tags
	private void checkInstanceOthersTag() throws UKGuideException{
		// Looks only at top-level items whose name starts with 'Other'. For each context it keeps
		// a list of accepted facts; a new fact whose name matches an accepted one but whose value
		// differs is recorded in checkListAns and not accepted. After the scan, one error is
		// raised per context that recorded anything, naming the first recorded element. Example:
		// OtherIncome 5 and OtherIncome 7 in context c1 record the second fact and give one error
		// for c1.
		InstanceElementList instanceList = instance.getChildren();

		Map checkList = new HashMap();
		Map checkListAns = new HashMap();
		String elementName = "";
		String nodeContext = "";
		String elementValue = "";

		for(int i = 0,size=instanceList.size(); i < size; i++){
			InstanceElement instanceEle = instanceList.get(i);
			if(instanceEle.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){	//get elem, context, value
				NumericItem numItem = (NumericItem)instanceEle;
				BigDecimal lValue = numItem.getValue();
				elementName = numItem.getName();
				// A numeric fact without a value compares as the empty string, so two valueless
				// facts with the same name match.
				if(lValue != null){
					elementValue = lValue.toString();
				}else{
					elementValue = "";
				}
				nodeContext = numItem.getContext().getId();
			}else if(instanceEle.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
				NonNumericItem numItem = (NonNumericItem)instanceEle;
				elementName = numItem.getName();
				nodeContext = numItem.getContext().getId();
				elementValue = numItem.getSpecifiedValue();
			}else{
				continue;
			}

		   // The prefix test is case sensitive: 'OtherIncome' qualifies and 'otherIncome' does
		   // not.
		   if(elementName.startsWith("Other") && (!checkList.containsKey(nodeContext))){
			   //create map to restore key and value first time with first context check.
				List checkItem = new ArrayList();
				checkItem.add(instanceEle);
				checkList.put(nodeContext, checkItem);
			}else if(elementName.startsWith("Other") && (checkList.containsKey(nodeContext))){
				//restore key and value for comparison
				List checkItem2 = (ArrayList)checkList.get(nodeContext);
				boolean ss = true; //for duplicate record list if values do not match.
				for(int i3 = 0; i3 < checkItem2.size(); i3++){
					InstanceElement e = (InstanceElement)checkItem2.get(i3);
					String elementName2 = "";
					String elementValue2 = "";
					if(e.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){	//get elem, context, value
						NumericItem eNumItem = (NumericItem)e;
						BigDecimal leValue = eNumItem.getValue();
						elementName2 = eNumItem.getName();
						if(leValue != null){
							elementValue2 = leValue.toString();
						}else{
							elementValue2 = "";
						}
					}else if(e.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){
						NonNumericItem eNumItem = (NonNumericItem)e;
						elementName2 = eNumItem.getName();
						elementValue2 = eNumItem.getSpecifiedValue();
					}else{
						continue;
					}

					if(elementName.equals(elementName2) && !elementValue.equals(elementValue2)){
						//create a list recording duplicated elements.
						if(!checkListAns.containsKey(nodeContext)){
							List checkItem3 = new ArrayList();
							checkItem3.add(instanceEle);
							checkListAns.put(nodeContext, checkItem3);
						}else{
							List checkItem3 = (ArrayList)checkListAns.get(nodeContext);
							checkItem3.add(instanceEle);
						}
						ss = false;
					}
				}
				if(ss == true){//in case there is nothing in checkListAns
					//add element in checkList for comparison
					checkItem2.add(instanceEle);
				}
			}
		}

		//Error output and whole list for duplicated elements.
		Set errSet = checkListAns.keySet();
		Iterator errIt = errSet.iterator();
		List errList = null;
		// The order of the context ids comes from the HashMap and is not fixed, so the errors may
		// arrive in any order.
		while (errIt.hasNext()){
			String errSetStr = (String)errIt.next();
			errList = (ArrayList)checkListAns.get(errSetStr);
			if(errList.size() > 0){
				InstanceElement ie = (InstanceElement)errList.get(0);
				UserElement ue = (UserElement)ie;
				String userElem = ue.getName();
				String[] args = {userElem, errSetStr};
				Object[] objs = {errList};
				String[] errMsg = createErrorMessage(args, 1004, false);
				error(new UKGuideException(UKGuideException.ERROR_XBRLUK_OTHER_ITEM_IS_USED_TO_TAG_SOME_ITEMS_WITH_SAME_CONTEXT,errMsg[0],objs, errMsg[1]));
			}
		}
	}

	//check compulsory tags
	private void checkInstanceCompulsoryTags() throws UKGuideException{

		// Tracks required names, each starting as false, plus the non-abstract elements under two
		// headings' presentation trees; marks those reported as top-level non-numeric facts; then
		// raises one error listing the names still false after removing the exemptions of each
		// recognised taxonomy. Some names are alternatives: either signing date, either signing
		// person, either approval date, or any of the three signer names marks its whole group.
		Map compulsoryElem = new HashMap();
		compulsoryElem.put("EntityCurrentLegalOrRegisteredName", new Boolean(false));
		compulsoryElem.put("UKCompaniesHouseRegisteredNumber", new Boolean(false));
		compulsoryElem.put("EntityDormant", new Boolean(false));
		compulsoryElem.put("EntityTrading", new Boolean(false));
		compulsoryElem.put("StartDateForPeriodCoveredByReport", new Boolean(false));
		compulsoryElem.put("EndDateForPeriodCoveredByReport", new Boolean(false));

		compulsoryElem.put("DateSigningDirectorsReport", new Boolean(false));

		compulsoryElem.put("DirectorSigningReport", new Boolean(false));

		compulsoryElem.put("BalanceSheetDate", new Boolean(false));
		compulsoryElem.put("DateApprovalAccounts", new Boolean(false));
		compulsoryElem.put("DateAuthorisationFinancialStatementsForIssue", new Boolean(false));
		compulsoryElem.put("NameDirectorSigningAccounts", new Boolean(false));
		compulsoryElem.put("ExplanationOfBodyOfAuthorisation", new Boolean(false));
		compulsoryElem.put("NameTrusteeSigningAccounts", new Boolean(false));

		compulsoryElem.put("DateSigningTrusteesReport", new Boolean(false));
		compulsoryElem.put("TrusteeSigningReport", new Boolean(false));
		compulsoryElem.put("DescriptorTaxReference", new Boolean(false));
		compulsoryElem.put("DescriptorStartOfPeriodForWhichReturnRequired", new Boolean(false));
		compulsoryElem.put("DescriptorEndOfPeriodForWhichReturnRequired", new Boolean(false));

		//elements not required when the GAAP taxonomy is used
		Set gaapSet = new HashSet();
		gaapSet.add("ExplanationOfBodyOfAuthorisation");
		gaapSet.add("TrusteeSigningReport");
		gaapSet.add("DateSigningTrusteesReport");
		gaapSet.add("DateAuthorisationFinancialStatementsForIssue");
		gaapSet.add("NameTrusteeSigningAccounts");
		gaapSet.add("DescriptorTaxReference");
		gaapSet.add("DescriptorStartOfPeriodForWhichReturnRequired");
		gaapSet.add("DescriptorEndOfPeriodForWhichReturnRequired");

		//elements not required when the IFRS taxonomy is used
		Set ifrsSet = new HashSet();
		ifrsSet.add("TrusteeSigningReport");
		ifrsSet.add("DateSigningTrusteesReport");
		ifrsSet.add("DateApprovalAccounts");
		ifrsSet.add("NameDirectorSigningAccounts");
		ifrsSet.add("NameTrusteeSigningAccounts");
		ifrsSet.add("DescriptorTaxReference");
		ifrsSet.add("DescriptorStartOfPeriodForWhichReturnRequired");
		ifrsSet.add("DescriptorEndOfPeriodForWhichReturnRequired");

		//elements not required when the charities taxonomy is used
		Set charSet = new HashSet();
		charSet.add("ExplanationOfBodyOfAuthorisation");
		charSet.add("DateAuthorisationFinancialStatementsForIssue");
		charSet.add("DescriptorTaxReference");
		charSet.add("DescriptorStartOfPeriodForWhichReturnRequired");
		charSet.add("DescriptorEndOfPeriodForWhichReturnRequired");

		//elements not required when the CT taxonomy is used
		Set ctSet = new HashSet();
		ctSet.add("EntityCurrentLegalOrRegisteredName");
		ctSet.add("UKCompaniesHouseRegisteredNumber");
		ctSet.add("EntityDormant");
		ctSet.add("EntityTrading");
		ctSet.add("StartDateForPeriodCoveredByReport");
		ctSet.add("EndDateForPeriodCoveredByReport");
		ctSet.add("DateSigningDirectorsReport");
		ctSet.add("DateSigningTrusteesReport");
		ctSet.add("DirectorSigningReport");
		ctSet.add("TrusteeSigningReport");
		ctSet.add("BalanceSheetDate");
		ctSet.add("DateApprovalAccounts");
		ctSet.add("DateAuthorisationFinancialStatementsForIssue");
		ctSet.add("NameDirectorSigningAccounts");
		ctSet.add("ExplanationOfBodyOfAuthorisation");
		ctSet.add("NameTrusteeSigningAccounts");

		Set schemaSet = new HashSet();	//for getting ElementDecl with schema's targetnamesapce and Presentation Link's role
		// Each array holds a namespace, the local name of a heading element and a regex for that
		// namespace with any date; the plain string added after them is skipped by the instanceof
		// test below.
		String[] uuukr1 = {"http://www.xbrl.org/uk/reports/direp/2009-09-01", "StatementsInDirectorsReport", "http://www.xbrl.org/uk/reports/direp/[0-9]{4}-[0-9]{2}-[0-9]{2}"};
		String[] uuukr2 = {"http://www.xbrl.org/uk/gaap/core/2009-09-01", "DirectorsOrEntitysDeclarationsHeading", "http://www.xbrl.org/uk/gaap/core/[0-9]{4}-[0-9]{2}-[0-9]{2}"};
		schemaSet.add(uuukr1);
		schemaSet.add(uuukr2);
		schemaSet.add("DirectorsOrEntitysDeclarationsHeading");

		Map prElemSet = new HashMap();
		for(Iterator prIt = schemaSet.iterator(); prIt.hasNext();){
			Object o = prIt.next();
			if(o instanceof String[]){
				String[] uuukrs = (String[])o;
				XMLSchema lLinkbz = null;
				lLinkbz = taxonomySet.getXMLSchema(uuukrs[0]);
				// When no schema has the exact namespace, the schemas are scanned for one whose
				// target namespace matches the regex. lLinkbz is assigned before the test, so if
				// none matches it holds the last XMLSchema seen and the heading is looked up in
				// that schema.
				if(lLinkbz == null){
					XBRLDocumentList tSchemaList = taxonomySet.getAllSchemas();
					int ltsize = tSchemaList.size();
					for(int i2 = 0; i2 < ltsize; i2++){
						XBRLDocument schemaDoc = tSchemaList.get(i2);
						if(schemaDoc instanceof XMLSchema){
							XMLSchema cSchema = (XMLSchema)schemaDoc;
							lLinkbz = cSchema;
							String cs = cSchema.getTargetNamespace();
							if(Pattern.matches(uuukrs[2], cs)){
								break;
							}
						}
					}
				}

				ElementDecl de = null;
				if(lLinkbz != null){
					de = lLinkbz.getElementDeclByName(uuukrs[1]);
				}
				if(de != null){
					// Each child presentation relation of the heading is walked, adding its
					// non-abstract descendants to prElemSet as false.
					LinkModelList plmList = de.getChildRelationLinkModels((short) 1, PresentationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
					int plmSize = plmList.size();
					for(int i = 0; i < plmSize; i++){
						LinkModel lm = plmList.get(i);
						PresentationLink lk = (PresentationLink)lm.getLink();
						//get element of all tree.
						presentationLinkTraverse(lk, prElemSet);
					}
				}
			}
		}

		// A required name found under a heading is removed from prElemSet, so it is tracked only
		// in compulsoryElem.
		for(Iterator it = compulsoryElem.keySet().iterator(); it.hasNext();){
			String boolE = (String)it.next();
			if(prElemSet.containsKey(boolE)){
				//if true, remove from preSet.
				prElemSet.remove(boolE);
			}
		}

		//search instance
		InstanceElementList instanceList = instance.getChildren();
		for(int i = 0,size=instanceList.size(); i < size; i++){
			InstanceElement instanceEle = instanceList.get(i);
			// Only top-level non-numeric items mark a name; numeric facts and items inside tuples
			// never do.
			if(instanceEle.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){	//NON_NUMERIC_ITEM_ELEMENT
				UserElement um = (UserElement)instanceEle;
				String elemName = um.getName();
				if(compulsoryElem.containsKey(elemName)){
					//if map's entry value is false, checck instance element and make true
					if(!(Boolean)compulsoryElem.get(elemName)){

						// Marking works by group: a DateSigningTrusteesReport fact, for example,
						// sets both signing date names to true, so a missing directors' date is no
						// longer reported.
						if(elemName.equals("DateSigningDirectorsReport")
								|| elemName.equals("DateSigningTrusteesReport")){
							//if present Date(none and false)
							compulsoryElem.remove("DateSigningDirectorsReport");
							compulsoryElem.remove("DateSigningTrusteesReport");
							compulsoryElem.put("DateSigningDirectorsReport", new Boolean(true));
							compulsoryElem.put("DateSigningTrusteesReport", new Boolean(true));
						}else if(elemName.equals("DirectorSigningReport")
								|| elemName.equals("TrusteeSigningReport")){
							compulsoryElem.remove("DirectorSigningReport");
							compulsoryElem.remove("TrusteeSigningReport");
							compulsoryElem.put("DirectorSigningReport", new Boolean(true));
							compulsoryElem.put("TrusteeSigningReport", new Boolean(true));
						}else if(elemName.equals("DateApprovalAccounts")
								|| elemName.equals("DateAuthorisationFinancialStatementsForIssue")){
							compulsoryElem.remove("DateApprovalAccounts");
							compulsoryElem.remove("DateAuthorisationFinancialStatementsForIssue");
							compulsoryElem.put("DateApprovalAccounts", new Boolean(true));
							compulsoryElem.put("DateAuthorisationFinancialStatementsForIssue", new Boolean(true));
						}else if(elemName.equals("NameDirectorSigningAccounts")
								|| elemName.equals("ExplanationOfBodyOfAuthorisation")
								|| elemName.equals("NameTrusteeSigningAccounts")){
							compulsoryElem.remove("NameDirectorSigningAccounts");
							compulsoryElem.remove("ExplanationOfBodyOfAuthorisation");
							compulsoryElem.remove("NameTrusteeSigningAccounts");
							compulsoryElem.put("NameDirectorSigningAccounts", new Boolean(true));
							compulsoryElem.put("ExplanationOfBodyOfAuthorisation", new Boolean(true));
							compulsoryElem.put("NameTrusteeSigningAccounts", new Boolean(true));
						}else{
							compulsoryElem.remove(elemName);
							compulsoryElem.put(elemName, new Boolean(true));
						}
					}
				}else if (prElemSet.containsKey(elemName)){//if not compulsory(in presentation link), then mark it in prElemSet
					if(!(Boolean)prElemSet.get(elemName)){
						if(elemName.equals("DateSigningDirectorsReport")
								|| elemName.equals("DateSigningTrusteesReport")){

							prElemSet.remove("DateSigningDirectorsReport");
							prElemSet.remove("DateSigningTrusteesReport");
							prElemSet.put("DateSigningDirectorsReport", new Boolean(true));
							prElemSet.put("DateSigningTrusteesReport", new Boolean(true));
						}else if(elemName.equals("DirectorSigningReport")
								|| elemName.equals("TrusteeSigningReport")){
							prElemSet.remove("DirectorSigningReport");
							prElemSet.remove("TrusteeSigningReport");
							prElemSet.put("DirectorSigningReport", new Boolean(true));
							prElemSet.put("TrusteeSigningReport", new Boolean(true));
						}else if(elemName.equals("DateApprovalAccounts")
								|| elemName.equals("DateAuthorisationFinancialStatementsForIssue")){
							prElemSet.remove("DateApprovalAccounts");
							prElemSet.remove("DateAuthorisationFinancialStatementsForIssue");
							prElemSet.put("DateApprovalAccounts", new Boolean(true));
							prElemSet.put("DateAuthorisationFinancialStatementsForIssue", new Boolean(true));
						}else if(elemName.equals("NameDirectorSigningAccounts")
								|| elemName.equals("ExplanationOfBodyOfAuthorisation")
								|| elemName.equals("NameTrusteeSigningAccounts")){
							prElemSet.remove("NameDirectorSigningAccounts");
							prElemSet.remove("ExplanationOfBodyOfAuthorisation");
							prElemSet.remove("NameTrusteeSigningAccounts");
							prElemSet.put("NameDirectorSigningAccounts", new Boolean(true));
							prElemSet.put("ExplanationOfBodyOfAuthorisation", new Boolean(true));
							prElemSet.put("NameTrusteeSigningAccounts", new Boolean(true));
						}else{
							prElemSet.remove(elemName);
							prElemSet.put(elemName, new Boolean(true));
						}
					}
				}
			}
		}

		//Error and error check. check false of both compulsoryElem and prElemSet
		Set elemNameSet = new HashSet();
		for(Iterator it = compulsoryElem.keySet().iterator(); it.hasNext();){
			String boolE2 = (String)it.next();
			// A name is reported when its flag is still false in either map.
			if(compulsoryElem.containsKey(boolE2) && (!(Boolean)compulsoryElem.get(boolE2)) == true){
				elemNameSet.add(boolE2);
			}
		}
		for(Iterator it = prElemSet.keySet().iterator(); it.hasNext();){
			String boolE2 = (String)it.next();
			if(prElemSet.containsKey(boolE2) && (!(Boolean)prElemSet.get(boolE2)) == true){
				elemNameSet.add(boolE2);
			}
		}

		if(elemNameSet.size() > 0){	// Error
			//check taxonomy used
			if(this.usedTaxonomySetName.size() > 0){
				if(this.usedTaxonomySetName.contains(this.GAAP)){
					elemNameSet.removeAll(gaapSet);
				}
				if(this.usedTaxonomySetName.contains(this.IFRS)){
					elemNameSet.removeAll(ifrsSet);
				}
				if(this.usedTaxonomySetName.contains(this.CHARITIES)){
					elemNameSet.removeAll(charSet);
				}
				if(this.usedTaxonomySetName.contains(this.CT)){
					elemNameSet.removeAll(ctSet);
				}
			}else{
				elemNameSet.clear();
			}
		}

		// The names are joined with ', ' in HashSet order, e.g. 'EntityDormant, EntityTrading',
		// and the handler also gets them as a list.
		if(elemNameSet.size() > 0){
			Object[] elemSe = elemNameSet.toArray();
			int elemNameLength = elemSe.length;
			StringBuffer nL = new StringBuffer();
			for(int iNum = 0; iNum < elemNameLength; iNum++){
				nL.append((String)elemSe[iNum]);
				if(iNum < elemNameLength - 1){
					nL.append(", ");
				}
			}

			String [] args = {nL.toString()};
			Object[] objs = {new ArrayList(elemNameSet)};
			String [] errMsg = createErrorMessage(args, 1005, false);
			error(new UKGuideException(UKGuideException.ERROR_XBRLUK_NECESSARY_TAG_IS_NOT_USED,errMsg[0],objs,errMsg[1]));
		}
	}

	/**
	 * A depth-first walk of a presentation tree from lk that follows the resolved, ordered child
	 * models. Abstract nodes are passed through but not recorded, and a name already present keeps
	 * its flag, so a name seen twice is not reset to false.
	 */
	private void presentationLinkTraverse(PresentationLink lk, Map presentationElems){

		ElementDecl prNode = (ElementDecl)lk.getAnchor();
		String prElemName = prNode.getName();
		//only non-abstract elements not yet recorded
		if(!prNode.isAbstract() && (!presentationElems.containsKey(prElemName))){
			//if not exist presentationList, set presentationSet false
			presentationElems.put(prElemName, new Boolean(false));
		}

		LinkModelList pChildList = lk.getChildModels(PresentationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
		for(int j1 = 0,size=pChildList.size(); j1 < size; j1++){
			LinkModel tlinkModel = pChildList.get(j1);
			PresentationLink tPrLink = (PresentationLink)tlinkModel.getLink();
			presentationLinkTraverse(tPrLink, presentationElems);
		}
	}

	//check unreported information
	private void checkInstanceUnreportedData() throws UKGuideException{

		// Warns for each top-level fact whose specified value is one of the configured
		// nonReportedData values; a fact without a context is reported with an empty context id.
		List nonReportedList = (ArrayList)propMap.get("nonReportedData");
		InstanceElementList instanceList = instance.getChildren();
		for(int i=0, iLength=instanceList.size(); i < iLength; i++){
			InstanceElement ieNode = instanceList.get(i);
			if(ieNode.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){	//NumericItem
				NumericItem numNode = (NumericItem)ieNode;
				if(nonReportedList.contains(numNode.getSpecifiedValue())){

					String contextR = "";
					if(numNode.getContext() != null){
						contextR = numNode.getContext().getId();
					}

					String [] args = {numNode.getName(), contextR};
					Object[] objs = {numNode};
					String [] errMsg = createErrorMessage(args, 2010, false);
					warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_NON_REPORTED_DATA_IS_TAGGED,errMsg[0],objs,errMsg[1]));
				}else{
					//nothing to do
				}
			}else if(ieNode.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM){	//NonNumericItem
				NonNumericItem numNode = (NonNumericItem)ieNode;
				if(nonReportedList.contains(numNode.getSpecifiedValue())){

					String contextR = "";
					if(numNode.getContext() != null){
						contextR = numNode.getContext().getId();
					}

					String [] args = {numNode.getName(), contextR};
					Object[] objs = {numNode};
					String [] errMsg = createErrorMessage(args, 2010, false);
					warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_NON_REPORTED_DATA_IS_TAGGED,errMsg[0],objs,errMsg[1]));
				}else{
					//nothing to do
				}
			}
		}
	}

	//check monetary values for dimensions
	private void checkInstanceMonetaryToDimension() throws UKGuideException{

		// For each top-level numeric fact whose declaration has the type local name
		// monetaryItemType, every segment member whose dimension declaration is named
		// CurrenciesDimension raises a warning. The declaration is looked up by the fact's
		// namespace and name, and facts whose declaration or type name is not found are skipped.
		InstanceElementList instanceList = instance.getChildren();
		for(int i = 0,size=instanceList.size(); i < size; i++){
			InstanceElement instanceEle = instanceList.get(i);
			if(instanceEle.getElementType()== InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){	//NumericItem

				NumericItem numItem = (NumericItem)instanceEle;
				TaxonomySet taxonomySet = dimInstance.getInstance().getTaxonomySet();
				ElementDecl elemDecl = taxonomySet.getElementDecl(numItem.getNamespace(), numItem.getName());
				if(elemDecl == null){
					continue;
				}

				String typeName = elemDecl.getTypeLocalName();
				if(typeName == null){
					continue;
				}
				if(typeName.equals("monetaryItemType")){
				}else{
					continue;
				}

				//trace context
				DimensionalContext dc = dimInstance.getDimensionalContext(numItem.getContext());
				ContextSubElementList cseList = dc.getSegmentElements();

				for(int i2 = 0,csize=cseList.size(); i2<csize; i2++){
					ContextSubElement cse = cseList.get(i2);
					// A segment entry that is neither explicit nor typed keeps dcName empty and is
					// skipped.
					String dcName = "";
					if(cse.getType() == ContextSubElementType.EXPLICIT_MEMBER){
						ExplicitMemberElement exmem = (ExplicitMemberElement)cse;
						ElementDecl eDecl = exmem.getDimensionItemDecl();
						dcName = eDecl.getName();
					}else if(cse.getType() == ContextSubElementType.TYPED_MEMBER){
						TypedMemberElement ttmem = (TypedMemberElement)cse;
						ElementDecl eDecl = ttmem.getDimensionItemDecl();
						dcName = eDecl.getName();
					}

					if(dcName.equals("CurrenciesDimension")){
					}else{
						continue;
					}

					String contextR = "";
					if(dc.getContext() != null){
						contextR = dc.getContext().getId();
					}

					String [] args = {dcName, contextR};
					Object[] objs = {numItem};
					String [] errMsg = createErrorMessage(args, 2011, false);
					warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_CURRENCIES_DIMENSION_IS_NOT_ASSIGNING_TO_MONETARY_TAG,errMsg[0],objs,errMsg[1]));
				}
			}

		}
	}

	//check that precision is not used
	private void checkInstanceUseDecimal() throws UKGuideException{
		// Any top-level numeric fact with a non-empty precision attribute is an error; facts
		// inside tuples are not visited.
		InstanceElementList instanceList = instance.getChildren();
		for(int i = 0,size=instanceList.size(); i < size; i++){
			InstanceElement instanceEle = instanceList.get(i);
			if(instanceEle.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM){	//NumericItem
				NumericItem numItem = (NumericItem)instanceEle;
				String preNum = numItem.getPrecision();
				if(preNum == null || preNum.length() == 0){
				}else{
					String [] args = {numItem.getName(), numItem.getContext().getId()};
					Object[] objs = {numItem};
					String [] errMsg = createErrorMessage(args, 1006, false);
					error(new UKGuideException(UKGuideException.ERROR_XBRLUK_ELEMENT_HAS_PRECISION_ATTRIBUTE, errMsg[0], objs, errMsg[1]));
				}
			}
		}
	}

	//check identifiers of Companies House
	private void checkInstanceIdentifierOfCompaniesHouse() throws UKGuideException{

		// An empty hasEntityIdentifier value turns the check off. Otherwise every context, used or
		// not, must have an identifier equal to that value and the Companies House scheme URI, and
		// each failing context gives one error with no objects attached.
		String companies_house_entity_identifier = (String)propMap.get("hasEntityIdentifier");
		if(companies_house_entity_identifier.length() > 0){
		}else{	//skip this check
			return;
		}

		ContextList contextList = instance.getContexts();
		for(int i=0, cSize=contextList.size(); i<cSize; i++){

			Context con = contextList.get(i);
			Identifier id = con.getEntity().getIdentifier();
			String IDValue = id.getValue();
			String IDScheme = id.getScheme();
			if((IDValue == null || !IDValue.equals(companies_house_entity_identifier))
					|| (IDScheme == null || !IDScheme.equals("http://www.companieshouse.gov.uk/"))
					){
				String[] args = {con.getId()};
				Object[] objs = {};
				String[] errMsg = createErrorMessage(args, 1007, false);
				error(new UKGuideException(UKGuideException.ERROR_XBRLUK_SCHEME_URI_OR_COMPANIES_HOUSE_REGISTERED_NUMBER_NOT_CORRECT,errMsg[0],objs, errMsg[1]));
			}
		}
	}

	//check elements appear in the presentation hierarchy
	private void checkInstanceAppearInPresentation() throws UKGuideException{

		// Every top-level child is cast to UserElement, tuples included. A declaration with no
		// parent presentation relation is an error only when its namespace starts with the UK IFRS
		// core prefix; other namespaces are skipped. The context is reported from the raw
		// contextRef attribute.
		InstanceElementList instanceList = instance.getChildren();
		for(int i = 0,size=instanceList.size(); i < size; i++){
			InstanceElement instanceEle = instanceList.get(i);
			UserElement userElem = (UserElement)instanceEle;
			ElementDecl eDecl = userElem.getElementDecl();

			//get parent link model
			LinkModelList plmList = eDecl.getParentRelationLinkModels((short) 1, PresentationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
			if(plmList.size() == 0){ //no parent
				//check ifrs
				if(eDecl.getNamespace().startsWith("http://www.xbrl.org/uk/ifrs/core/")){

					String contexts = userElem.getUserAttrs().getValue(null, "contextRef");
					String [] args = {userElem.getName(), contexts};
					Object[] objs = {instanceEle};
					String [] errMsg = createErrorMessage(args, 1008, false);
					error(new UKGuideException(UKGuideException.ERROR_XBRLUK_USED_ELEMENT_NOT_EXIST_IN_PRESENTATION_LINK,errMsg[0],objs,errMsg[1]));
				}else{
					continue;
				}
			}
		}
	}

	//decide instance document's name
	private void checkInputFileName() throws UKGuideException{

		//get Instance file name
        String file = instance.getSystemId();
        try {
            file = Utils.toUnescapedURIString(file);
	        file = Utils.toEscapedAbsoluteURIString(file);
		} catch (Throwable t) {
			// Nothing to do.
		}

        // The file name is the last '/' segment of the normalised system id. It must hold a name
        // part, a -YYYY-MM-DD- part and a '.xbrl' ending, e.g. 'company-YYYY-MM-DD-accounts.xbrl';
        // because find() is used, the pattern may sit inside a longer name. A name of the right
        // shape whose date is impossible, such as month 13, also warns.
        String[] fileArray = file.split("/");
        String fileChara = fileArray[fileArray.length - 1];

        boolean findDate = true;
 		Pattern ptn= Pattern.compile(".+-\\d{4,4}-\\d{2,2}-\\d{2,2}-.+\\.xbrl");
		Matcher mth= ptn.matcher(fileChara);

		if (!mth.find()){
			findDate = false;
		}else{
			if(!checkDateCorrect(fileChara)){
				findDate = false;
			}
		}

		if(findDate == false){
			String [] args = {fileChara};
			Object [] objs = {fileChara};
			String [] errMsg = createErrorMessage(args, 2012, false);
			warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_XBRL_INSTANCE_FILENAME_IS_NOT_APPROPRIATE,errMsg[0],objs,errMsg[1]));
		}
	}

	/**
	 * Takes year, month and day from the '-yyyy-mm-dd-' part that checkInputFileName matched.
	 * Months 2, 4, 6, 9 and 11 allow at most 30 days, and February
	 * allows 28 or 29 by the Gregorian leap rule. For example, 2000-02-29 and 2012-02-29 pass,
	 * while 2100-02-29 and 2010-04-31 fail.
	 */
	private boolean checkDateCorrect(String dateFile){
		// The greedy leading '.+' makes group(1) the last date-shaped part that is still followed
		// by '-', more text and '.xbrl'. find() succeeds here because the caller has already
		// matched the same shape.
		Matcher dateMth = Pattern.compile(".+-(\\d{4,4}-\\d{2,2}-\\d{2,2})-.+\\.xbrl").matcher(dateFile);
		dateMth.find();
		// Putting '-' in front before splitting leaves an empty first element, so year, month and
		// day sit at indexes 1, 2 and 3.
		String[] dateWords = ("-" + dateMth.group(1)).split("-");

		String yearW = "";
		String monthW = "";
		String dateW = "";

		// One leading zero is stripped from each part; Integer.parseInt reads the remaining digits
		// as decimal either way.
		if(dateWords[1].startsWith("0")){
			yearW = dateWords[1].substring(1);
		}else{
			yearW = dateWords[1];
		}

		if(dateWords[2].startsWith("0")){
			monthW = dateWords[2].substring(1);
		}else{
			monthW = dateWords[2];
		}

		if(dateWords[3].startsWith("0")){
			dateW = dateWords[3].substring(1);
		}else{
			dateW = dateWords[3];
		}

		int[] dateCheckWords = new int[5];
		dateCheckWords[0] = 2;
		dateCheckWords[1] = 4;
		dateCheckWords[2] = 6;
		dateCheckWords[3] = 9;
		dateCheckWords[4] = 11;

		int yearNum = Integer.parseInt(yearW);
		int monthNum = Integer.parseInt(monthW);
		int dateNum = Integer.parseInt(dateW);

		boolean ans = true;

		// A month not in the list, such as 1 or 12, is limited only by the 31-day bound; the
		// listed months other than 2 are limited to 30.
		if(monthNum < 1 || monthNum > 12){
			ans = false;
		}else if (dateNum < 1 || dateNum > 31){
			ans = false;
		}else{
			for (int i = 0; i < dateCheckWords.length; i++){
				if (monthNum == dateCheckWords[i]){
					if (monthNum == 2 && (yearNum % 400 == 0 || (yearNum % 100 != 0 && yearNum % 4 == 0))){
						if (dateNum < 1 || dateNum > 29){
							ans = false;
						}
					}else{
						if (monthNum == 2 && ( dateNum < 1 || dateNum > 28)){
							ans = false;
						}else if (dateNum < 1 || dateNum > 30){
							ans = false;
						}
					}
				}
			}
		}

		return ans;
	}

	/**
	 * Records which UK taxonomies the set loads: first by exact system id match against the five
	 * configured URIs, then, only if none matched, by URI patterns that count only when the
	 * configured URI for that family equals a fixed entry point. If nothing matches, one
	 * information message is issued. The recorded names later decide compulsory-tag exemptions.
	 */
	private void checkInstanceRefTaxonomisURI() throws UKGuideException{

		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		List taxonomyUriList = new ArrayList();
		boolean checkAnswer = false;

		taxonomyUriList.add(propMap.get("taxonomyUriUkGaap"));
		taxonomyUriList.add(propMap.get("taxonomyUriUkCharities"));
		taxonomyUriList.add(propMap.get("taxonomyUriUkIfrs"));
		taxonomyUriList.add(propMap.get("taxonomyUriUkBanking"));
		taxonomyUriList.add(propMap.get("taxonomyUriUkCt"));

		for(int loop = 0, size2 = schemas.size(); loop < size2; loop++){
			XBRLDocument schema = schemas.get(loop);
			if(schema instanceof XMLSchema){
				XMLSchema sch = (XMLSchema)schema;
				String schemaURI = sch.getSystemId();
				if(taxonomyUriList.contains(schemaURI)){
					checkAnswer = true;

					// When one system id equals several configured URIs, the else-if order decides
					// the name: GAAP, IFRS, CHARITIES, CT, then BANK.
					if(schemaURI.equals(propMap.get("taxonomyUriUkGaap"))){
						this.usedTaxonomySetName.add(this.GAAP);
					}else if(schemaURI.equals(propMap.get("taxonomyUriUkIfrs"))){
						this.usedTaxonomySetName.add(this.IFRS);
					}else if(schemaURI.equals(propMap.get("taxonomyUriUkCharities"))){
						this.usedTaxonomySetName.add(this.CHARITIES);
					}else if(schemaURI.equals(propMap.get("taxonomyUriUkCt"))){
							this.usedTaxonomySetName.add(this.CT);
					}else if(schemaURI.equals(propMap.get("taxonomyUriUkBanking"))){
						this.usedTaxonomySetName.add(this.BANK);
					}
				}
			}
		}

		if(checkAnswer == false){	//check is there any uk family taxonomy even if it's not same uri
			for(int in=0, size3 = schemas.size(); in < size3; in++){
				XBRLDocument schema = schemas.get(in);
				if(schema instanceof XMLSchema){

					XMLSchema sch = (XMLSchema)schema;
					String schemaURI = sch.getSystemId();

					// Pattern.matches requires the whole system id to match, not just a part of
					// it.
					if(Pattern.matches("http://www.xbrl.org/uk/gaap/core/[0-9]{4}-[0-9]{2}-[0-9]{2}/uk-gaap-full-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd", schemaURI)){
						if(("http://www.xbrl.org/uk/gaap/core/2009-09-01/uk-gaap-full-2009-09-01.xsd").equals((String)propMap.get("taxonomyUriUkGaap"))){
							checkAnswer = true;
							this.usedTaxonomySetName.add(this.GAAP);
						}
					}else if(Pattern.matches("http://www.xbrl.org/uk/ifrs/core/[0-9]{4}-[0-9]{2}-[0-9]{2}/uk-ifrs-full-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd", schemaURI)){
						if(("http://www.xbrl.org/uk/ifrs/core/2009-09-01/uk-ifrs-full-2009-09-01.xsd").equals((String)propMap.get("taxonomyUriUkIfrs"))){
							checkAnswer = true;
							this.usedTaxonomySetName.add(this.IFRS);
						}
					}else if(Pattern.matches("http://www.xbrl.org/uk/char/core/[0-9]{4}-[0-9]{2}-[0-9]{2}/uk-char-full-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd", schemaURI)){
						if(("http://www.xbrl.org/uk/char/core/2009-09-01/uk-char-full-2009-09-01.xsd").equals((String)propMap.get("taxonomyUriUkCharities"))){
							checkAnswer = true;
							this.usedTaxonomySetName.add(this.CHARITIES);
						}
					}else if(Pattern.matches("http://www.hmrc.gov.uk/schemas/ct/comp/taxonomies/[0-9]{4}-[0-9]{2}-[0-9]{2}/ct-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd", schemaURI)){
						if(("http://www.hmrc.gov.uk/schemas/ct/comp/taxonomies/2009-07-03/ct-2009-07-03.xsd").equals((String)propMap.get("taxonomyUriUkCt"))){
							checkAnswer = true;
							this.usedTaxonomySetName.add(this.CT);
						}
					}else if(Pattern.matches("http://www.xbrl.org/uk/ifrs/core/[0-9]{4}-[0-9]{2}-[0-9]{2}/uk-ifrs-full-[0-9]{4}-[0-9]{2}-[0-9]{2}.xsd", schemaURI)){
						if(("http://www.xbrl.org/uk/ifrs/core/2009-09-01/uk-ifrs-full-2009-09-01.xsd").equals((String)propMap.get("taxonomyUriUkBanking"))){
							checkAnswer = true;
							this.usedTaxonomySetName.add(this.BANK);
						}
					}
				}
			}
			if(checkAnswer == false){
				String [] args = {};
				Object[] objs = {};
				String [] errMsg = createErrorMessage(args, 5001, false);
				information(new UKGuideException(UKGuideException.INFORMATION_XBRLUK_NAMESPACE_URI_IS_NOT_CORRECT,errMsg[0],objs,errMsg[1]));
			}
		}
	}

	//check that base elements get no label or presentation links from the extension folder
	private void checkExtendedToPresentation() throws UKGuideException{

		// For every base-taxonomy declaration, each label link or child presentation relation
		// whose linkbase document sits in the instance's folder is an error, one per link.
		// Example: a label for a base element held in 'file:/work/acct/ext-lab.xml' next to
		// 'file:/work/acct/inst.xbrl' is reported. Every schema in the set is cast to XMLSchema.
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		int size2 = schemas.size();

		//extension folder, taken from the instance file's path
		String schemaURI = getPath(instance.getSystemId());

		for(int loop = 0; loop < size2; loop++){
			XMLSchema sch = (XMLSchema)schemas.get(loop);
			ElementDeclList ed = sch.getElementDecls();
			int size3 = ed.size();

			//Search element in schema thst is not extended
			for(int i=0; i< size3; i++){
				ElementDecl edm = ed.get(i);
				if(isExtendedElemDecl(edm)){
					continue;
				}

				//get label (link type 4)
				LinkModelList rModelList = edm.getResourceLinkModels((short) 4, LabelLink.FILTER_RESOLVING_AND_ORDERING, null, null);
				for(int i2 = 0, rSize = rModelList.size(); i2 < rSize; i2++){
					LinkModel rModel = rModelList.get(i2);
					String rURI =  getPath(rModel.getLinkInformation().getOwnerXLinkDecl().getOwnerDocument().getSystemId());
					if(rURI.equals(schemaURI)){
						String [] args = {edm.getName()};
						Object[] objs = {rModel.getLinkInformation()};
						String [] errMsg = createErrorMessage(args, 1011, false);
						error(new UKGuideException(UKGuideException.ERROR_XBRLUK_TAXONOMY_IS_EXTENDED_TO_CHANGE_PRESENTATION,errMsg[0],objs,errMsg[1]));
					}
				}

				//get presentation (link type 1)
				LinkModelList pLinkModelList = edm.getChildRelationLinkModels((short) 1, PresentationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
				for(int i3 = 0, pSize = pLinkModelList.size(); i3 < pSize; i3++){
					LinkModel pLinkModel = pLinkModelList.get(i3);
					String pURI = getPath(pLinkModel.getLinkInformation().getOwnerXLinkDecl().getOwnerDocument().getSystemId());
					if(pURI.equals(schemaURI)){
						String [] args = {edm.getName()};
						Object[] objs = {pLinkModel.getLinkInformation()};
						String [] errMsg = createErrorMessage(args, 1011, false);
						error(new UKGuideException(UKGuideException.ERROR_XBRLUK_TAXONOMY_IS_EXTENDED_TO_CHANGE_PRESENTATION,errMsg[0],objs,errMsg[1]));
					}
				}
			}
		}
	}

	//check that extended domain members are abstract
	private void checkDimensionMemberAbstructAttributeIsTrue() throws UKGuideException{

		// Looks at extension declarations whose type local name, held in the variable named
		// substitutionGroup, is domainItemType. One with no parent definition relation warns once;
		// otherwise each parent arc with the dimension-domain or domain-member arcrole warns when
		// the declaration is not abstract, so a non-abstract member under two such arcs warns
		// twice.
		Set patterns = new HashSet();
		patterns.add("domain-member");
		patterns.add("dimension-member");
		XBRLDocumentList docList = taxonomySet.getAllSchemas();

		//Search schema
		int dlSize = docList.size();
		for(int n=0; n<dlSize; n++){
			XMLSchema schema = (XMLSchema)docList.get(n);

			//Search element
			ElementDeclList elemDecList = schema.getElementDecls();
			int edSize = elemDecList.size();
			for(int i2=0; i2<edSize; i2++){
				ElementDecl elemDec = elemDecList.get(i2);
				if(elemDec == null){
					continue;
				}

				if(!isExtendedElemDecl(elemDec)){
					continue;
				}

				//check dimension member's abstract attribute
				String substitutionGroup = elemDec.getTypeLocalName();
				if(substitutionGroup == null){
					continue;
				}else if(substitutionGroup.equals("domainItemType")){
				}else{
					continue;
				}

				//link type 3: definition link
				LinkModelList pPlmList = elemDec.getParentRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
				if(pPlmList.size() == 0){
					warning254(elemDec);
				}else{
					for(int i3=0,pSize =pPlmList.size(); i3<pSize; i3++){
						LinkModel lModel = pPlmList.get(i3);
						if((lModel == null)){
							continue;
						}

						LinkInformation lInfo = lModel.getLinkInformation();
						if(lInfo == null){
							continue;
						}

						Arc arc = lInfo.getArc();
						if((arc == null)){
							continue;
						}

						String arcrole = arc.getArcrole();
						if(arcrole.equals("http://xbrl.org/int/dim/arcrole/dimension-domain") ||
						   arcrole.equals("http://xbrl.org/int/dim/arcrole/domain-member"	)){
							if(elemDec.isAbstract() == false){
								warning254(elemDec);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reports the declaration's name and gives the declaration itself to the handler.
	 */
	private void warning254(ElementDecl elemDec) throws UKGuideException{
		String [] args = {elemDec.getName()};
		Object[] objs = {elemDec};
		String [] errMsg = createErrorMessage(args, 2013, false);
		warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_DOMAIN_ITEM_DATA_TYPE_IS_NOT_DOMAINITEM_OR_ABSTRACT_ATTRIBUTE_IS_NOT_TRUE,errMsg[0],objs,errMsg[1]));
	}

	//check default dimension member across hypercubes
	private void checkTaxonomyDimensionDefaultMemberInDifficultHypercube() throws UKGuideException{

		// Builds, for each explicit dimension reached through any hypercube, a map from hypercube
		// to default member declaration, keyed by the dimension's name with the instance's prefix
		// for its namespace, or the bare local name when the instance declares no prefix. Then
		// each dimension's defaults are compared and every difference warns.
		HypercubeList hList = dimInstance.getDimensionalTaxonomy().getHypercubeSet().getHypercubes();

		Map taxonomySetDefaultMemberList = new HashMap();

		int hSize = hList.size();
		for(int i=0; i<hSize; i++){
			Hypercube hHyper = hList.get(i);

			//check dimension label and default member
			HypercubeDimensionRelationshipList hhList = hHyper.getHypercubeDimensionRelationships();
			int hSize2 = hhList.size();
			for(int i2=0; i2<hSize2; i2++){
				DimensionItem dItem = hhList.get(i2).getDimensionItem();

				// Typed dimensions and relationships without a dimension item are skipped, since
				// only explicit dimensions yield a default domain member here.
				if(dItem != null && dItem.getType() == DimensionItemType.EXPLICIT){
				}else{
					continue;//skip typed member
				}

				ElementDecl defaultMember = null;

				String nsPrefixDefine = "";
				String nsPrefix = instance.getNamespacePrefix(dItem.getElementDecl().getNamespace());
				if(nsPrefix != null){
					nsPrefixDefine = instance.getNamespacePrefix(dItem.getElementDecl().getNamespace()) + ":";
				}

				String qName = nsPrefixDefine + dItem.getElementDecl().getName();

				defaultMember = ((ExplicitDimensionItem)dItem).getDefaultDomainMemberDecl();

				// Each hypercube is recorded once per dimension; a second relationship from the
				// same hypercube to that dimension keeps the first default.
				if(taxonomySetDefaultMemberList.containsKey(qName)){
					Map earlyMember = (HashMap)taxonomySetDefaultMemberList.get(qName);
					if(earlyMember.containsKey(hHyper) == false){
						//add hHyper and dMember for search if there is same Hypercube.
						earlyMember.put(hHyper, defaultMember);
					}
				}else{
					//if there is no name, create map and it include qName and default member dlement
					Map earlyMember = new HashMap();
					earlyMember.put(hHyper, defaultMember);
					taxonomySetDefaultMemberList.put(qName, earlyMember);
				}
			}
		}

		//compare default members of the same dimension
		Set dmSet = taxonomySetDefaultMemberList.keySet();
		Iterator dmIt = dmSet.iterator();
		while(dmIt.hasNext()){
			Map hmap = (HashMap)taxonomySetDefaultMemberList.get((String)dmIt.next());
			Set hyperKey = hmap.keySet();
			Iterator hyIt = hyperKey.iterator();
			ElementDecl defMemberPrev = null;
			while(hyIt.hasNext()){
				Hypercube hc = (Hypercube)hyIt.next();
				ElementDecl defMem = (ElementDecl)hmap.get(hc);
				// Each default is compared with the first non-null default found for the
				// dimension. Example: defaults A, A, B over three hypercubes give one warning
				// naming A; HashMap iteration decides which hypercube comes first, so the named
				// default can vary.
				if (defMemberPrev == null){
					defMemberPrev = defMem;
				}else if(defMemberPrev.equals(defMem)){
				}else{
					//warning if there is a different default member.
					String [] args = {defMemberPrev.getName()};
					List tList = new ArrayList();
					tList.add(defMemberPrev);
					tList.add(defMem);
					Object[] objs = {tList};
					String [] errMsg = createErrorMessage(defMemberPrev, args, 2014, false);
					warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_DIMENSION_DEFAULT_IS_DIFFICULT,errMsg[0],objs,errMsg[1]));
				}
			}
		}
	}

	//check that dimensions have correct information in the context
	private void checkDimensionContextElement() throws UKGuideException{

		// Traverses the extension primary items from the roots and raises at most three findings:
		// an error for all-relationships not marked closed, an error for all-relationships whose
		// context element is not segment, and a warning for notAll relationships. Each names the
		// first collected hypercube declaration and gives the handler the de-duplicated links or
		// hypercubes.
		PrimaryItemList pil = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems();

		List allLink = new ArrayList();
		List allLinkElemName = new ArrayList();
		List contextLink = new ArrayList();
		List contextLinkElemName = new ArrayList();
		List filUseElemList = new ArrayList();
		List filUseElemNameList = new ArrayList();

		checkPrimaryItemTraverse(pil, allLink, allLinkElemName, contextLink, contextLinkElemName, filUseElemList, filUseElemNameList);

		String elemName = "";

		if(allLink.size() > 0){
			if(allLinkElemName.size() > 0){
				//list of all arcs that are not closed
				removeDuplicateObjects(allLinkElemName);
				elemName = ((ElementDecl)allLinkElemName.get(0)).getName();
			}
			String [] args = {elemName};
			Object[] objs = {removeDuplicateObjects(allLink)};
			String [] errMsg = createErrorMessage(args, 1012, false);
			error(new UKGuideException(UKGuideException.ERROR_XBRLUK_HYPERCUBE_IS_NOT_CLOSED,errMsg[0],objs,errMsg[1]));
		}

		if(contextLink.size() > 0){
			if(contextLinkElemName.size() > 0){
				//list of context-element
				removeDuplicateObjects(contextLinkElemName);
				elemName = ((ElementDecl)contextLinkElemName.get(0)).getName();
				}
			String [] args = {elemName};
			Object[] objs = {removeDuplicateObjects(contextLink)};
			String [] errMsg = createErrorMessage(args, 1013, false);
			error(new UKGuideException(UKGuideException.ERROR_XBRLUK_DIMENSION_CONTEXT_ELEMENT_ATTRIBUTE_VALUE_IS_NOT_SEGMENT, errMsg[0], objs, errMsg[1]));
		}

		if(filUseElemList.size() > 0){
			if(filUseElemNameList.size() > 0){
				//list of hypercubes used by notAll relationships
				removeDuplicateObjects(filUseElemNameList);
				elemName = ((ElementDecl)filUseElemNameList.get(0)).getName();
			}
			String [] args = {elemName};
			Object[] objs = {removeDuplicateObjects(filUseElemList)};
			String [] errMsg = createErrorMessage(args, 2015, false);
			warning(new UKGuideException(UKGuideException.WARNING_XBRLUK_HYPERCUBE_NOT_LINKED_BY_CORRECT_ATTRIBUTE, errMsg[0], objs, errMsg[1]));
		}
	}

	/**
	 * Keeps the first occurrence of each element, compared with equals, in the original order and
	 * returns a new list, leaving the argument unchanged. Example: [a, b, a, c] gives [a, b, c];
	 * the contains test makes the cost grow with the square of the list size.
	 */
	private List removeDuplicateObjects(List oriList) {

		List subList = new ArrayList();
		int oriListSize = oriList.size();
		if(oriListSize > 0){
			for(int i=0; i<oriListSize; i++){
				Object oriEle = oriList.get(i);
				if(!subList.contains(oriEle)){
					subList.add(oriEle);
				}
			}
		}
		return subList;
	}

	// add traverse
	private void checkPrimaryItemTraverse(
			PrimaryItemList pil,
			List allLink,
			List allLinkElemName,
			List contextLink,
			List contextLinkElemName,
			List filUseElemList,
			List filUseElemNameList) throws UKGuideException{

		// Depth-first over primary items: a base-taxonomy item is skipped along with all its
		// children. For an extension item, the children are visited before its own inherited
		// has-hypercube relationships, so their entries come first in the lists; a hypercube
		// inherited by several items is collected several times, and the caller removes the
		// duplicates.
		for(int i=0,size=pil.size(); i<size; i++){
			PrimaryItem pItem = pil.get(i);
			ElementDecl elemDecl = pItem.getElementDecl();
			//check extension element
			if(isExtendedElemDecl(elemDecl)){
				//go ahead
			}else{
				continue;
			}
			PrimaryItemList cPil = pItem.getChildPrimaryItems();
			checkPrimaryItemTraverse(cPil, allLink, allLinkElemName, contextLink, contextLinkElemName, filUseElemList, filUseElemNameList);

			HasHypercubeRelationshipList hhlist = pItem.getInheritedHasHypercubeRelationships();

			for(int i2=0,hsize=hhlist.size(); i2<hsize; i2++){
				HasHypercubeRelationship hhr = hhlist.get(i2);
				// For an all relationship, an open hypercube adds every parent definition link
				// with the all arcrole, and a context element other than segment adds every parent
				// definition link of the hypercube, whatever its arcrole. Any other relationship
				// type adds the hypercube itself.
				if(hhr.getType().equals(HasHypercubeRelationshipType.ALL)){
					if(hhr.isClosed() == true){
						//skip if it is closed
					}else{
						ElementDecl hhrElemDecl = hhr.getHypercube().getElementDecl();
						//get linkmodel (link type 3: definition link). check all arc
						LinkModelList pl = hhrElemDecl.getParentRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
						for(int i3=0,psize=pl.size(); i3<psize; i3++){
							//check all linkmodels
							String arcrole = pl.get(i3).getLinkInformation().getArc().getArcrole();
							if(arcrole.equals("http://xbrl.org/int/dim/arcrole/all")){
								allLink.add(pl.get(i3));
								allLinkElemName.add(hhrElemDecl);
							}else{
								//check nothing others
							}
						}
					}

					//check Context Element is segment or not
					if((hhr.getContextElement()).equals(ContextElementType.SEGMENT)){
						//nothing to do
					}else{
						//get linkmodel (link type 3: definition link)
						ElementDecl hhrElemDecl = hhr.getHypercube().getElementDecl();
						LinkModelList pl = hhrElemDecl.getParentRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);
						for(int i3=0,psize=pl.size(); i3<psize; i3++){
							contextLink.add(pl.get(i3));
							contextLinkElemName.add(hhrElemDecl);
						}
					}
				}else{
					Hypercube hy = hhr.getHypercube();
					ElementDecl hyElemDecl = hy.getElementDecl();
					filUseElemList.add(hy);
					filUseElemNameList.add(hyElemDecl);
				}
			}
		}
	}

	/**
	 * Following is error process.
	 */
	private void fatalError(UKGuideException e) throws UKGuideException{
		// Hands the exception to the handler and then always throws it, so validate ends; if the
		// handler itself throws, the wrapped exception is thrown instead.
		try{
			errorHandler.fatalError(e);
		}catch(Throwable t){
			throw createUKGuideExceptionForThrowing(t);
		}
		throw e;
	}
	private void error(UKGuideException e) throws UKGuideException{
		try{
			// The flag is set before the handler runs, so it is true even when the handler throws.
			errorOccured = true;
			errorHandler.error(e);
		}catch(Throwable t){
			throw createUKGuideExceptionForThrowing(t);
		}
	}
	private void information(UKGuideException e) throws UKGuideException{
		try{
			errorHandler.information(e);
		}catch(Throwable t){
			throw createUKGuideExceptionForThrowing(t);
		}
	}
	private void warning(UKGuideException e) throws UKGuideException{
		try{
			errorHandler.warning(e);
		}catch(Throwable t){
			throw createUKGuideExceptionForThrowing(t);
		}
	}

	/**
	 * Wraps a handler failure in a fatal exception whose message comes from code 3001 with the
	 * throwable's toString as its argument, and passes the throwable along.
	 */
	private UKGuideException createUKGuideExceptionForThrowing(Throwable e){
		String[] msgArgs = {e.toString()};
		String msg = mesCreator.createMessage(3001,msgArgs);
		return new UKGuideException(UKGuideException.FATAL_ERROR_XBRLUK_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER,msg,e);
	}

	//createErrorMessage(String[], int, boolean)
	private String[] createErrorMessage(String[] args, int code, boolean flag){
		// Every overload returns the same two strings: index 0 is the message text for the code
		// and arguments, and index 1 is the instance's system id, or null before validate has set
		// the instance. Callers pass them as the second and fourth UKGuideException arguments.
		String mes = mesCreator.createMessage(code,args);
		String [] parts = new String[2];
		parts[0] = mes;
		String sys = null;
		if(instance != null){
			sys = instance.getSystemId();
		}
		parts[1] = sys;
		return parts;
	}
	//createErrorMessage(InstanceElement, String[], int, boolean)
	private String[] createErrorMessage(InstanceElement instanceElement, String[] args, int code, boolean flag){
		String mes = mesCreator.createMessage(code,args);
		String [] parts = new String[2];
		parts[0] = mes;
		String sys = null;
		if(instance != null){
			sys = instance.getSystemId();
		}
		parts[1] = sys;
		return parts;
	}
	//createErrorMessage(ElementDecl, String[], int, boolean)
	private String[] createErrorMessage(ElementDecl elementDecl, String[] args, int code, boolean flag){
		String mes = mesCreator.createMessage(code,args);
		String [] parts = new String[2];
		parts[0] = mes;
		String sys = null;
		if(instance != null){
			sys = instance.getSystemId();
		}
		parts[1] = sys;
		return parts;
	}
	//createErrorMessage(XBRLDocument, String[], int, boolean)
	private String[] createErrorMessage(XBRLDocument xbrlDoc, String[] args, int code, boolean flag){
		String mes = mesCreator.createMessage(code,args);
		String [] parts = new String[2];
		parts[0] = mes;
		String sys = null;
		if(instance != null){
			sys = instance.getSystemId();
		}
		parts[1] = sys;
		return parts;
	}
	//createErrorMessage(XBRLDocumentList, String[], int, boolean)
	private String[] createErrorMessage(XBRLDocumentList xbrlDocs, String[] args, int code, boolean flag){
		String mes = mesCreator.createMessage(code,args);
		String [] parts = new String[2];
		parts[0] = mes;
		String sys = null;
		if(instance != null){
			sys = instance.getSystemId();
		}
		parts[1] = sys;
		return parts;
	}

	/**
	 * True once any error() call has happened on this object; warnings, information and fatal
	 * errors do not set it.
	 */
	public boolean getErrorOccured() {
		return errorOccured;
	}
}
