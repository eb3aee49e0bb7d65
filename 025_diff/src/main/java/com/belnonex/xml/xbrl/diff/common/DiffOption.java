package com.belnonex.xml.xbrl.diff.common;

/**
 * This class encapsulates the option parameters for comparison between 2 XBRL instances.<br>
 *
 */
public final class DiffOption {
	// Label setting
	private LabelInfo m_fLabelInfo = null; // LabelInfo of first instance. 
	/**
	 * Both LabelInfo fields start null and get no fallback value. setAll shares these objects
	 * between options instead of duplicating them.
	 */
	private LabelInfo m_sLabelInfo = null; // LabelInfo of second instance. 
	
	// Common Option setting
	private boolean m_useSecondId = true; // denoting whether or not use second-instance identifiers for memory management and for distinction. 
	/**
	 * Read by neither isFullyCompared nor isFullyComparedExceptAttributes.
	 */
	private boolean m_procTaxOfIns = false; // denoting whether or not process the taxonomy set used by the second instance in addition to that of the first instance.
	
	// Option setting focusing on DTSs of both instances.
	private boolean m_procDts = true; // denoting whether or not compare linkbase-refs and schema-refs. 
	/**
	 * This flag, m_procDts, m_procLinkbases and the per-link flags below are all read by
	 * isFullyComparedExceptAttributes. Turning any one of them off makes both aggregate checks
	 * return false.
	 */
	private boolean m_procXmlSchemas = true; // denoting whether or not compare used DTSs (XML documents). 
	/**
	 * The per-link flags that follow are stored independently of this one; turning this off does
	 * not change them. isFullyComparedExceptAttributes still needs this flag and each per-link
	 * flag to be true, so with this flag false it returns false even if every per-link flag is
	 * true.
	 */
	private boolean m_procLinkbases = true;  // denoting whether or not compare standard linkbases. 
	private boolean m_procUserLinks = true;  // denoting whether or not compare user-defined links. 
	private boolean m_procPreLinks = true;  // denoting whether or not compare presentation links. 
	private boolean m_procCalLinks = true;  // denoting whether or not compare calculation links. 
	private boolean m_procDefLinks = true;  // denoting whether or not compare definition links. 
	private boolean m_procLabLinks = true;  // denoting whether or not compare label links. 
	private boolean m_procRefLinks = true;  // denoting whether or not compare reference links. 
	private boolean m_procFooLinks = true;  // denoting whether or not compare footnote links. 
	/**
	 * Unlike the other flags in this group, this one is read by neither
	 * isFullyComparedExceptAttributes nor isFullyCompared. Turning it off never changes their
	 * results.
	 */
	private boolean m_procLinkPositions = true; // denoting whether or not compare positions of links. 

	// Option setting focusing on attributes of both instances (partial comparison).
	private boolean m_procSystemIdOfLink = true; // denoting whether or not compare system IDs of XLink's. 
	/**
	 * The flags from here to m_procUnitRefAttrsOfItem are read only by isFullyCompared. Turning
	 * one off leaves isFullyComparedExceptAttributes true.
	 */
	private boolean m_procSystemIdOfElem = true; // denoting whether or not compare system IDs of XML elements defining XLink's.
	private boolean m_procUserAttrsOfArc = true; // denoting whether or not compare user-defined attributes of arcs. 
	private boolean m_procUserAttrsOfElemDecl = true; // denoting whether or not compare user-defined attributes of element declarations. 
	private boolean m_procUserAttrsOfType = true; // denoting whether or not compare user-defined attributes of types. 
	private boolean m_procUserAttrsOfXMLSchema = true; // denoting whether or not compare user-defined attributes of XMLSchemas. 
	private boolean m_procUserAttrsOfDocumentation = true; // denoting whether or not compare user-defined attributes of documentations. 
	private boolean m_procUserAttrsOfUserElement = true; // denoting whether or not compare attributes of user-defined elements. 
	private boolean m_procOrderAttrsOfLink = true; // denoting whether or not compare order attributes of XLinks. 
	private boolean m_procTitleAttrsOfLink = true; // denoting whether or not compare title attributes of XLinks. 
	private boolean m_procLabelAttrsOfLink = true; // denoting whether or not compare label attributes of XLinks. 
	private boolean m_procIdAttrsOfLink = true; // denoting whether or not to compare ID attributes of XLinks. 
	private boolean m_procContextRefAttrsOfItem = true; // denoting whether or not compare context-refs of items instances. 
	private boolean m_procUnitRefAttrsOfItem = true; // denoting whether or not compare unit-refs of items instances. 

	// Option setting for detailed comparison between DTSs/instances.
	private boolean m_procCalculatedValue = false; // denoting whether or not re-calculate item values based on calculation linkbase.
	/**
	 * The flags from here to m_useValueForItem are read by neither aggregate check, so changing
	 * them leaves isFullyCompared as it was.
	 */
	private boolean m_resolveLinks = false; // denoting whether or not resolve graphs of XLinks. 
	/**
	 * Its setter is setTrimTextNodes, without the Enabled suffix that the other setters carry.
	 */
	private boolean m_trimTextNodes = true; // denoting whether or not compare ignoring the heading and tailing white-spaces in text elements.
	private boolean m_useResourceValues = false; // denoting whether or not to use resource contents rather than locators in link elements.
	private boolean m_useDocumentationValues = false; // denoting whether or not to use contents of documentation rather than child elements.
	private boolean m_useOwnerDocumentOfLink = false; // denoting whether or not use the document (for XLink subclass)
	private boolean m_useContextSEquality = false; // denoting whether or not determine equality of contexts in DTS-specified.
	private boolean m_useUnitSEquality = false; // denoting whether or not determine equality of units in DTS-specified. 
	private boolean m_useDefinitionOrder = false; // denoting whether or not use definition order for pairing item elements
	private boolean m_useContextForItem = true; // whether or not to use the context as a comparison parameter if referenced by numeric item elements
	private boolean m_useUnitForItem = true; // whether or not to use the unit as a comparison parameter if referenced by numeric item elements
	private boolean m_useDecimalsForItem = false; // whether or not to use the decimals as a comparison parameter if specified by numeric item elements
	private boolean m_useValueForItem = false; // whether or not to use the value as a comparison parameter if specified by string item elements

	// Option setting for detailed comparison of contexts.
	private boolean m_useIdentifier = true; // whether or not to use identifiers as comparison parameters
	/**
	 * None of the context flags in this group is read by isFullyCompared or
	 * isFullyComparedExceptAttributes.
	 */
	private boolean m_usePeriod = true; // whether or not to use periods as comparison parameters
	private boolean m_useScenario = true; // whether or not to use scenarios as comparison parameters
	private boolean m_useSegment = true; // whether or not to use segments as comparison parameters

	// Option setting for comparison of amendment distinct between DTSs/instances.
	private boolean m_useMapForSystemId = true; // denoting whether or not compare using first- and second- value mapping files. The file is for the system location id, such as "loc_128". 
	/**
	 * The mapping flags from here to m_inferElemNameChange are read by neither aggregate check.
	 */
	private boolean m_useMapForTargetNamespace = true; // denoting whether or not compare using first- and second- value mapping files. The file is for target namespaces of XBRL schemas. 
	private boolean m_useMapForRoleURI = true; // denoting whether or not compare using first- and second- value mapping files. The file is for role-URIs of extended links. 
	private boolean m_useMapForArcroleURI = true; // denoting whether or not compare using first- and second- value mapping files. The file is for arc-role URIs of arc elements.
	private boolean m_useAutoMapping = true; // denoting whether or not compare using automatically generated mapping list. The list is for system IDs of XLink's.
	private boolean m_useIntelligentMapping = true; // denoting whether or not compare using intelligently generated mapping list. The list is for system IDs of XLink's.
	private boolean m_inferElemNameChange = false; // denoting whether or not to infer items whose only schema prefix has been changed. 

	// Option settings for registering elements, etc.
	private boolean m_registIdentical = false; // denoting whether or not register identical components to eliminate re-processing.
	/**
	 * The registration flags are read by neither aggregate check.
	 */
	private boolean m_registAddedRemovedDocComp = false; // denoting whether or not register added and removed components to eliminate re-processing.
	private boolean m_registSecondForDiffInfoMap = false; // denoting whether or not register second components in DiffInfoMap. 

	// Option setting for processing of advanced items of XDT.
	private boolean m_procDimension = true; // denoting whether or not compare dimensions.
	/**
	 * Unlike m_procDimension, this flag is not part of isFullyComparedExceptAttributes. Its value
	 * never changes that result or the result of isFullyCompared.
	 */
	private boolean m_procTargetRole = false; // denoting whether or not compare target roles.

	// Option setting for removing error component.
	private boolean m_removeErrComp = true; // denoting whether or not remove excess components which cause exceptions.

	// Option setting for versioning mode
	private boolean m_versioningMode = false; // denoting whether or not use the modified version of instance

	// Option setting for user options
	private UserOption m_uOption = new UserOption(); // denoting user options.

	/**
	 * Initialized an object about XBRL compared option.
	 */
	public DiffOption() {
	}

	/**
	 * Creates an option object with the same settings as the given one.
	 * @param option the option to copy settings from
	 * @see #setAll(DiffOption)
	 */
	public DiffOption(DiffOption option) {
		// The field initializers have already given every field its declared default here, and
		// setAll then overwrites the fields it copies from option. A null option makes setAll
		// throw NullPointerException, leaving the new object unusable to the caller.
		this();
		setAll(option);
	}

	/**
	 * Copies all settings of the given comparison option object into this object.
	 * @see #DiffOption(DiffOption)
	 */
	public void setAll(DiffOption option) {
		// A null option throws NullPointerException here, before any field of this object has
		// changed. The LabelInfo objects are shared with option, not duplicated, so a change made
		// through the LabelInfo of one option is seen by the other.
		this.setFirstLabelInfo(option.getFirstLabelInfo());
		this.setSecondLabelInfo(option.getSecondLabelInfo());

		// Common Option setting 
		this.setUseSecondIdentifierEnabled(option.isUseSecondIdentifierEnabled());
		// Each setter called in setAll only assigns its own field and reads no other flag.
		// Reordering these calls therefore does not change the result.
		this.setProcTaxonomySetOfInstanceEnabled(option.isProcTaxonomySetOfInstanceEnabled());

		// Option setting for DTSs/instances. 
		this.setProcDtsEnabled(option.isProcDtsEnabled());
		this.setProcXmlSchemasEnabled(option.isProcXmlSchemasEnabled());
		this.setProcLinkbasesEnabled(option.isProcLinkbasesEnabled());
		this.setProcUserLinksEnabled(option.isProcUserLinksEnabled());
		this.setProcPreLinksEnabled(option.isProcPreLinksEnabled());
		this.setProcCalLinksEnabled(option.isProcCalLinksEnabled());
		this.setProcDefLinksEnabled(option.isProcDefLinksEnabled());
		this.setProcLabLinksEnabled(option.isProcLabLinksEnabled());
		this.setProcRefLinksEnabled(option.isProcRefLinksEnabled());
		this.setProcFooLinksEnabled(option.isProcFooLinksEnabled());
		this.setProcLinkPositionsEnabled(option.isProcLinkPositionsEnabled());

		// The flags copied from here to the unit-ref flag are the ones isFullyCompared reads on
		// top of isFullyComparedExceptAttributes.
		this.setProcSystemIdOfLinkEnabled(option.isProcSystemIdOfLinkEnabled());
		this.setProcSystemIdOfElemEnabled(option.isProcSystemIdOfElemEnabled());
		this.setProcUserAttrsOfArcEnabled(option.isProcUserAttrsOfArcEnabled());
		this.setProcUserAttrsOfElemDeclEnabled(option.isProcUserAttrsOfElemDeclEnabled());
		this.setProcUserAttrsOfTypeEnabled(option.isProcUserAttrsOfTypeEnabled());
		this.setProcUserAttrsOfXMLSchemaEnabled(option.isProcUserAttrsOfXMLSchemaEnabled());
		this.setProcUserAttrsOfDocumentationEnabled(option.isProcUserAttrsOfDocumentationEnabled());
		this.setProcUserAttrsOfUserElementEnabled(option.isProcUserAttrsOfUserElementEnabled());
		this.setProcOrderAttrsOfLinkEnabled(option.isProcOrderAttrsOfLinkEnabled());
		this.setProcTitleAttrsOfLinkEnabled(option.isProcTitleAttrsOfLinkEnabled());
		this.setProcLabelAttrsOfLinkEnabled(option.isProcLabelAttrsOfLinkEnabled());
		this.setProcIdAttrsOfLinkEnabled(option.isProcIdAttrsOfLinkEnabled());
		this.setProcContextRefAttrsOfItemEnabled(option.isProcContextRefAttrsOfItemEnabled());
		this.setProcUnitRefAttrsOfItemEnabled(option.isProcUnitRefAttrsOfItemEnabled());

		// Option setting for detailed comparison between DTSs/instances. 
		this.setProcCalculatedValueEnabled(option.isProcCalculatedValueEnabled());
		// Apart from the dimension flag, no flag copied from here to the end of setAll is read by
		// isFullyCompared or isFullyComparedExceptAttributes.
		this.setResolveLinksEnabled(option.isResolveLinksEnabled());
		this.setTrimTextNodes(option.isTrimTextNodesEnabled());
		this.setUseResourceValuesEnabled(option.isUseResourceValuesEnabled());
		this.setUseDocumentationValuesEnabled(option.isUseDocumentationValuesEnabled());
		this.setUseOwnerDocumentOfLinkEnabled(option.isUseOwnerDocumentOfLinkEnabled());
		this.setUseContextSEqualityEnabled(option.isUseContextSEqualityEnabled());
		this.setUseUnitSEqualityEnabled(option.isUseUnitSEqualityEnabled());
		this.setUseDefinitionOrderEnabled(option.isUseDefinitionOrderEnabled());
		this.setUseContextForItemEnabled(option.isUseContextForItemEnabled());
		this.setUseUnitForItemEnabled(option.isUseUnitForItemEnabled());
		this.setUseDecimalsForItemEnabled(option.isUseDecimalsForItemEnabled());
		this.setUseValueForItemEnabled(option.isUseValueForItemEnabled());
		// Option setting for comparison of contexts.
		this.setUseIdentifierEnabled(option.isUseIdentifierEnabled());
		this.setUsePeriodEnabled(option.isUsePeriodEnabled());
		this.setUseScenarioEnabled(option.isUseScenarioEnabled());
		this.setUseSegmentEnabled(option.isUseSegmentEnabled());

		// Option setting for comparison of amendment distinct between DTSs/instances.
		this.setUseMapForSystemIdEnabled(option.isUseMapForSystemIdEnabled());
		this.setUseMapForTargetNamespaceEnabled(option.isUseMapForTargetNamespaceEnabled());
		this.setUseMapForRoleURIEnabled(option.isUseMapForRoleURIEnabled());
		this.setUseMapForArcroleURIEnabled(option.isUseMapForArcroleURIEnabled());
		this.setUseAutoMappingEnabled(option.isUseAutoMappingEnabled());
		this.setUseIntelligentMappingEnabled(option.isUseIntelligentMappingEnabled());
		this.setInferElemNameChangeEnabled(option.isInferElemNameChangeEnabled());

		// Option settings for registering elements, etc.
		this.setRegistIdenticalEnabled(option.isRegistIdenticalEnabled());
		this.setRegistAddedRemovedDocCompEnabled(option.isRegistAddedRemovedDocCompEnabled());
		this.setRegistSecondForDiffInfoMapEnabled(option.isRegistSecondForDiffInfoMapEnabled());

		// Option setting for processing of advanced items.
		this.setProcDimensionEnabled(option.isProcDimensionEnabled());
		this.setProcTargetRoleEnabled(option.isProcTargetRoleEnabled());

		// Option setting for removing error component.
		this.setRemoveErrorComponentEnabled(option.isRemoveErrorComponentEnabled());

		// Option setting for versioning mode
		this.setVersioningModeEnabled(option.isVersioningModeEnabled());

		// Option setting for user options
		this.getUserOption().clear();
		// This object keeps its own UserOption instance and refills it from option, rather than
		// taking over option's instance. A later setUserOption on either object therefore leaves
		// the other one's instance in place. The clear call comes first so that entries this
		// object held before the call do not remain next to the copied ones.
		this.getUserOption().addAll(option.getUserOption());
	}

	/**
	 * Returns the LabelInfo used for the first instance. 
	 * The label info is used to map the first instance. 
	 * @return information for labeling first instance
	 * @see #setFirstLabelInfo(LabelInfo)
	 */
	public LabelInfo getFirstLabelInfo() {
		// Null until set. This class never creates a default LabelInfo, so callers must handle a
		// null result.
		return m_fLabelInfo;
	}

	/**
	 * Sets the LabelInfo used for the first instance. 
	 * The label info is used to map the first instance. 
	 * @param labelInfo information for labeling first instance
	 * @see #getFirstLabelInfo()
	 */
	public void setFirstLabelInfo(LabelInfo labelInfo) {
		// Stores the given reference as is. Null is accepted and kept, unlike setUserOption, which
		// substitutes an empty object for null.
		m_fLabelInfo = labelInfo;
	}

	/**
	 * Returns the LabelInfo used for the second instance.
	 * The label info is used to map the second instance.
	 * @return information for labeling second instance
	 * @see #setSecondLabelInfo(LabelInfo)
	 */
	public LabelInfo getSecondLabelInfo() {
		// Null until set, and setAll shares this object with the option it copies from.
		return m_sLabelInfo;
	}

	/**
	 * Sets the LabelInfo used for the second instance. 
	 * The label info is used to map the second instance. 
	 * @param labelInfo information for mapping second instance
	 * @see #getSecondLabelInfo()
	 */
	public void setSecondLabelInfo(LabelInfo labelInfo) {
		// Stores the given reference as is; null is accepted and kept.
		m_sLabelInfo = labelInfo;
	}

	/**
	 * Returns whether or not second identifiers are used while comparisons.
	 * If the parameter value is "true", the second identifiers (system IDs of linkbases, etc.) 
	 * are used for memory management or distinction between similar DTSs/instances.
	 * Otherwise, those are neither checked nor registered, that is, the first identifiers (system IDs) are always used. 
	 * @return whether or not to use second identifiers
	 * @see #setUseSecondIdentifierEnabled(boolean)
	 */
	public boolean isUseSecondIdentifierEnabled() {
		return m_useSecondId;
	}

	/**
	 * Sets whether or not second identifiers are used while comparisons.
	 * If the parameter value is "true", the second identifiers (system IDs of linkbases, etc.) 
	 * are used for memory management or distinction between similar DTSs/instances.
	 * Otherwise, those are neither checked nor registered, that is, the first identifiers (system IDs) are always used. 
	 * @param enabled whether or not to use second identifiers
	 * @see #isUseSecondIdentifierEnabled()
	 */
	public void setUseSecondIdentifierEnabled(boolean enabled) {
		// Like every setter in this class, this only assigns its own field and neither reads nor
		// adjusts any other flag.
		m_useSecondId = enabled;
	}

	/**
	 * Returns whether or not to process the taxonomy deduced from the second instance.
	 * For this purpose, the second instance is examined to deduce used taxonomy sets (XML schemas). 
	 * If the parameter values is "true", both the first and the second original instances are 
	 * compared to second taxonomy set.
	 * @return whether or not to process taxonomy deduced from second instance
	 * @see #setProcTaxonomySetOfInstanceEnabled(boolean)
	 */
	public boolean isProcTaxonomySetOfInstanceEnabled() {
		return m_procTaxOfIns;
	}

	/**
	 * Sets whether or not to process the taxonomy deduced from the second instance. 
	 * For this purpose, the second instance is examined to deduce used taxonomy sets (XML schemas). 
	 * If the parameter values is "true", both the first  and the second original  instances are 
	 * compared to second taxonomy set.
	 * @param enabled whether or not to process taxonomy deduced from second instance
	 * @see #isProcTaxonomySetOfInstanceEnabled()
	 */
	public void setProcTaxonomySetOfInstanceEnabled(boolean enabled) {
		m_procTaxOfIns = enabled;
	}

	/**
	 * Returns whether or not process DTS elements, such as linkbase-refs and schema-refs. 
	 * If the parameter value is "false", they are not compared.
	 * @return whether or not to process DTS elements, such as linkbase-refs and schema-refs
	 * @see #setProcDtsEnabled(boolean)
	 */
	public boolean isProcDtsEnabled() {
		return m_procDts;
	}

	/**
	 * Sets whether or not process DTS elements, such as linkbase-refs and schema-refs. 
	 * If the parameter value is "false", they are not compared.
	 * @param enabled whether or not to process DTS elements, such as linkbase-refs and schema-refs
	 * @see #isProcDtsEnabled()
	 */
	public void setProcDtsEnabled(boolean enabled) {
		// Only this field changes; the schema and linkbase flags keep their values. Disabling this
		// alone makes both aggregate checks return false.
		m_procDts = enabled;
	}

	/**
	 * Returns whether or not the XML schemas of the DTSs are to be compared. 
	 * If set to "false", they are not compared.
	 * @return whether or not to process XML schemas
	 * @see #setProcXmlSchemasEnabled(boolean)
	 */
	public boolean isProcXmlSchemasEnabled() {
		return m_procXmlSchemas;
	}

	/**
	 * Sets whether or not the XML schemas of the DTSs are to be compared. 
	 * If set to "false", they are not compared. 
	 * @param enabled whether or not to process XML schemas
	 * @see #isProcXmlSchemasEnabled()
	 */
	public void setProcXmlSchemasEnabled(boolean enabled) {
		m_procXmlSchemas = enabled;
	}

	/**
	 * Returns whether or not linkbases (XLink processing) are to be compared.  
	 * If set to "false", all linkbases are not compared. 
	 * @return whether or not to process linkbases
	 * @see #setProcLinkbasesEnabled(boolean)
	 */
	public boolean isProcLinkbasesEnabled() {
		return m_procLinkbases;
	}

	/**
	 * Sets whether or not to process linkbases (XLink processing). 
	 * If set to "false", all linkbases are not compared. 
	 * @param enabled whether or not to process linkbases
	 * @see #isProcLinkbasesEnabled()
	 */
	public void setProcLinkbasesEnabled(boolean enabled) {
		// Only this field changes; the per-link flags keep their values.
		// isFullyComparedExceptAttributes is false once this is false, whatever those flags hold.
		m_procLinkbases = enabled;
	}

	/**
	 * Returns whether or not user-defined extended links are to be compared. 
	 * If set to "false",  all user-defined extended links are not compared. 
	 * @return whether or not to process user-defined extended links
	 * @see #setProcUserLinksEnabled(boolean)
	 */
	public boolean isProcUserLinksEnabled() {
		return m_procUserLinks;
	}

	/**
	 * Sets whether or not to make comparisons on user-defined extended links. 
	 * If set to "false",  all user-defined extended links are not compared. 
	 * @param enabled whether or not to process user-defined extended links
	 * @see #isProcUserLinksEnabled()
	 */
	public void setProcUserLinksEnabled(boolean enabled) {
		m_procUserLinks = enabled;
	}

	/**
	 * Returns whether or not presentation linkbases are to be compared.
	 * If set to "false", presentation linkbases are not compared. 
	 * @return whether or not to process presentation linkbases
	 * @see #setProcPreLinksEnabled(boolean)
	 */
	public boolean isProcPreLinksEnabled() {
		return m_procPreLinks;
	}

	/**
	 * Sets whether or not to process presentation linkbases. 
	 * If set to "false", presentation linkbases are not compared. 
	 * @param enabled whether or not to process presentation linkbases
	 * @see #isProcPreLinksEnabled()
	 */
	public void setProcPreLinksEnabled(boolean enabled) {
		m_procPreLinks = enabled;
	}

	/**
	 * Returns whether or not calculation linkbases are to be compared. 
	 * If set to "false", calculation linkbases are not compared. 
	 * @return whether or not to process calculation linkbases
	 * @see #setProcCalLinksEnabled(boolean)
	 */
	public boolean isProcCalLinksEnabled() {
		return m_procCalLinks;
	}

	/**
	 * Sets whether or not to process calculation linkbases. 
	 * If set to "false", calculation linkbases are not compared. 
	 * @param enabled whether or not to process calculation linkbases
	 * @see #isProcCalLinksEnabled()
	 */
	public void setProcCalLinksEnabled(boolean enabled) {
		m_procCalLinks = enabled;
	}

	/**
	 * Returns whether or not definition linkbases are to be compared. 
	 * If set to "false", definition linkbases are not compared. 
	 * @return whether or not to process definition linkbases
	 * @see #setProcDefLinksEnabled(boolean)
	 */
	public boolean isProcDefLinksEnabled() {
		return m_procDefLinks;
	}

	/**
	 * Sets whether or not to process definition linkbases. 
	 * If set to "false", definition linkbases are not compared. 
	 * @param enabled whether or not to process definition linkbases
	 * @see #isProcDefLinksEnabled()
	 */
	public void setProcDefLinksEnabled(boolean enabled) {
		m_procDefLinks = enabled;
	}

	/**
	 * Returns whether or not label linkbases are to be compared. 
	 * If set to "false", label linkbases are not compared. 
	 * @return whether or not to process label linkbases
	 * @see #setProcLabLinksEnabled(boolean)
	 */
	public boolean isProcLabLinksEnabled() {
		return m_procLabLinks;
	}

	/**
	 * Sets whether or not to process label linkbases. 
	 * If set to "false", label linkbases are not compared. 
	 * @param enabled whether or not to process label linkbases
	 * @see #isProcLabLinksEnabled()
	 */
	public void setProcLabLinksEnabled(boolean enabled) {
		m_procLabLinks = enabled;
	}

	/**
	 * Returns whether or not reference linkbases are to be compared. 
	 * If set to "false", reference linkbases are not compared. 
	 * @return whether or not to process reference linkbases
	 * @see #setProcRefLinksEnabled(boolean)
	 */
	public boolean isProcRefLinksEnabled() {
		return m_procRefLinks;
	}

	/**
	 * Sets whether or not to process reference linkbases. 
	 * If set to "false", reference linkbases are not compared. 
	 * @param enabled whether or not to process reference linkbases
	 * @see #isProcRefLinksEnabled()
	 */
	public void setProcRefLinksEnabled(boolean enabled) {
		m_procRefLinks = enabled;
	}

	/**
	 * Returns whether or not footnote linkbases are to be compared. 
	 * If set to "false", footnote linkbases are not compared. 
	 * @return whether or not to process footnote linkbases
	 * @see #setProcFooLinksEnabled(boolean)
	 */
	public boolean isProcFooLinksEnabled() {
		return m_procFooLinks;
	}

	/**
	 * Sets whether or not to process footnote linkbases.
	 * If set to "false", footnote linkbases are not compared. 
	 * @param enabled whether or not to process footnote linkbases
	 * @see #isProcFooLinksEnabled()
	 */
	public void setProcFooLinksEnabled(boolean enabled) {
		m_procFooLinks = enabled;
	}

	/**
	 * Returns whether or not link positions are to be compared. 
	 * If set to "false", link positions in linkbases or instances are not compared. 
	 * @return whether or not to process link positions
	 * @see #setProcLinkPositionsEnabled(boolean)
	 */
	public boolean isProcLinkPositionsEnabled() {
		return m_procLinkPositions;
	}

	/**
	 * Sets whether or not to process link positions. 
	 * If set to "false", link positions in linkbases or instances are not compared. 
	 * @param enabled whether or not to process link positions
	 * @see #isProcLinkPositionsEnabled()
	 */
	public void setProcLinkPositionsEnabled(boolean enabled) {
		// Changing this never affects isFullyCompared or isFullyComparedExceptAttributes, even
		// though it sits with the link flags that do.
		m_procLinkPositions = enabled;
	}

	/**
	 * Returns whether or not system IDs of links are to be compared. 
	 * If set to "false", system IDs of links are not compared.
	 * @return whether or not to process system IDs of links
	 * @see #setProcSystemIdOfLinkEnabled(boolean)
	 */
	public boolean isProcSystemIdOfLinkEnabled() {
		return m_procSystemIdOfLink;
	}

	/**
	 * Sets whether or not to process system IDs of links. 
	 * If set to "false", system IDs of links are not compared.
	 * @param enabled whether or not to process system IDs of links
	 * @see #isProcSystemIdOfLinkEnabled()
	 */
	public void setProcSystemIdOfLinkEnabled(boolean enabled) {
		m_procSystemIdOfLink = enabled;
	}

	/**
	 * Returns whether or not system IDs of element properties are to be compared. 
	 * If set to "false", system IDs of element properties are not compared.
	 * @return whether or not to process system IDs of components
	 * @see #setProcSystemIdOfElemEnabled(boolean)
	 */
	public boolean isProcSystemIdOfElemEnabled() {
		return m_procSystemIdOfElem;
	}

	/**
	 * Sets whether or not to process system IDs of element properties. 
	 * If set to "false", system IDs of element properties are not compared.
	 * @param enabled whether or not to process system IDs of components
	 * @see #isProcSystemIdOfElemEnabled()
	 */
	public void setProcSystemIdOfElemEnabled(boolean enabled) {
		m_procSystemIdOfElem = enabled;
	}

	/**
	 * Returns whether or not user-defined arc attributes can be compared. 
	 * If set to "false", they are not compared. 
	 * @return whether or not to process user-defined arc attributes
	 * @see #setProcUserAttrsOfArcEnabled(boolean)
	 */
	public boolean isProcUserAttrsOfArcEnabled() {
		return m_procUserAttrsOfArc;
	}

	/**
	 * Sets whether or not to process user-defined arc attributes. 
	 * If set to "false", they are not compared. 
	 * @param enabled whether or not to process user-defined arc attributes
	 * @see #isProcUserAttrsOfArcEnabled()
	 */
	public void setProcUserAttrsOfArcEnabled(boolean enabled) {
		m_procUserAttrsOfArc = enabled;
	}

	/**
	 * Returns whether or not user-defined element declaration attributes can be compared.
	 * If set to "false", they are not compared. 
	 * @return whether or not to process user-defined element declaration attributes
	 * @see #setProcUserAttrsOfElemDeclEnabled(boolean)
	 */
	public boolean isProcUserAttrsOfElemDeclEnabled() {
		return m_procUserAttrsOfElemDecl;
	}

	/**
	 * Sets whether or not user-defined element declaration attributes can be compared. 
	 * If set to "false", they are not compared. 
	 * @param enabled whether or not to process user-defined element declaration attributes
	 * @see #isProcUserAttrsOfElemDeclEnabled()
	 */
	public void setProcUserAttrsOfElemDeclEnabled(boolean enabled) {
		m_procUserAttrsOfElemDecl = enabled;
	}

	/**
	 * Returns whether or not user-defined type attributes can be compared. 
	 * If set to "false", they are not compared.
	 * @return whether or not to process user-defined type attributes
	 * @see #setProcUserAttrsOfTypeEnabled(boolean)
	 */
	public boolean isProcUserAttrsOfTypeEnabled() {
		return m_procUserAttrsOfType;
	}

	/**
	 * Sets whether or not user-defined type attributes can be compared. 
	 * If set to "false", they are not compared.
	 * @param enabled whether or not to process user-defined type attributes
	 * @see #isProcUserAttrsOfTypeEnabled()
	 */
	public void setProcUserAttrsOfTypeEnabled(boolean enabled) {
		m_procUserAttrsOfType = enabled;
	}

	/**
	 * Returns whether or not user-defined  XML Schema attributes can be compared.
	 * If set to "false", they are not compared. 
	 * @return whether or not to process user-defined  XML Schema attributes
	 * @see #setProcUserAttrsOfXMLSchemaEnabled(boolean)
	 */
	public boolean isProcUserAttrsOfXMLSchemaEnabled() {
		return m_procUserAttrsOfXMLSchema;
	}

	/**
	 * Sets whether or not user-defined XML Schema attributes can be compared. 
	 * If set to "false", they are not compared.
	 * @param enabled whether or not to process user-defined  XML-Schema attributes
	 * @see #isProcUserAttrsOfXMLSchemaEnabled()
	 */
	public void setProcUserAttrsOfXMLSchemaEnabled(boolean enabled) {
		m_procUserAttrsOfXMLSchema = enabled;
	}

	/**
	 * Returns whether or not attributes of XML Schema documentation can be compared. 
	 * If set to "false", they are not compared.
	 * @return whether or not to process attributes of XML-Schema documentation
	 * @see #setProcUserAttrsOfDocumentationEnabled(boolean)
	 */
	public boolean isProcUserAttrsOfDocumentationEnabled() {
		return m_procUserAttrsOfDocumentation;
	}

	/**
	 * Sets whether or not attributes of XMLSchema documentation can be compared. 
	 * If set to "false", they are not compared.
	 * @param enabled whether or not to process attributes of XML-Schema documentation
	 * @see #isProcUserAttrsOfDocumentationEnabled()
	 */
	public void setProcUserAttrsOfDocumentationEnabled(boolean enabled) {
		m_procUserAttrsOfDocumentation = enabled;
	}

	/**
	 * Returns whether or not attributes of user-defined elements 
	 * can be compared. If set to "false", they are not compared.
	 * @return whether or not to process attributes of user-defined elements
	 * @see #setProcUserAttrsOfUserElementEnabled(boolean)
	 */
	public boolean isProcUserAttrsOfUserElementEnabled() {
		return m_procUserAttrsOfUserElement;
	}

	/**
	 * Sets whether or not attributes of user-defined elements 
	 * can be compared. If set to "false", they are not compared. 
	 * @param enabled whether or not to process attributes of user-defined elements
	 * @see #isProcUserAttrsOfUserElementEnabled()
	 */
	public void setProcUserAttrsOfUserElementEnabled(boolean enabled) {
		m_procUserAttrsOfUserElement = enabled;
	}

	/**
	 * Returns whether or not compare order attributes of XLinks. 
	 * If set to "false", they are not compared. 
	 * @return whether or not to process order attributes of XLinks
	 * @see #setProcOrderAttrsOfLinkEnabled(boolean)
	 */
	public boolean isProcOrderAttrsOfLinkEnabled() {
		return m_procOrderAttrsOfLink;
	}

	/**
	 * Sets whether or not compare order attributes of XLinks. 
	 * If set to "false", they are not compared. 
	 * @param enabled whether or not to process order attributes of XLinks
	 * @see #isProcOrderAttrsOfLinkEnabled()
	 */
	public void setProcOrderAttrsOfLinkEnabled(boolean enabled) {
		m_procOrderAttrsOfLink = enabled;
	}

	/**
	 * Returns whether or not compare title attributes of XLinks. 
	 * If set to "false", they are not compared. 
	 * @return whether or not to process title attributes of XLinks
	 * @see #setProcTitleAttrsOfLinkEnabled(boolean)
	 */
	public boolean isProcTitleAttrsOfLinkEnabled() {
		return m_procTitleAttrsOfLink;
	}

	/**
	 * Sets whether or not compare title attributes of XLinks. 
	 * If set to "false", they are not compared. 
	 * @param enabled whether or not to process title attributes of XLinks
	 * @see #isProcTitleAttrsOfLinkEnabled()
	 */
	public void setProcTitleAttrsOfLinkEnabled(boolean enabled) {
		m_procTitleAttrsOfLink = enabled;
	}

	/**
	 * Returns whether or not compare label attributes of XLinks. 
	 * If set to "false", they are not compared. 
	 * @return whether or not to process label attributes of XLinks
	 * @see #setProcLabelAttrsOfLinkEnabled(boolean)
	 */
	public boolean isProcLabelAttrsOfLinkEnabled() {
		return m_procLabelAttrsOfLink;
	}

	/**
	 * Sets whether or not compare label attributes of XLinks. 
	 * If set to "false", they are not compared. 
	 * @param enabled whether or not to process label attributes of XLinks
	 * @see #isProcLabelAttrsOfLinkEnabled()
	 */
	public void setProcLabelAttrsOfLinkEnabled(boolean enabled) {
		m_procLabelAttrsOfLink = enabled;
	}

	/**
	 * Returns whether or not compare ID attributes of XLinks. 
	 * If set to "false", they are not compared. 
	 * @return whether or not to process ID attributes of XLinks
	 * @see #setProcIdAttrsOfLinkEnabled(boolean)
	 */
	public boolean isProcIdAttrsOfLinkEnabled() {
		return m_procIdAttrsOfLink;
	}

	/**
	 * Sets whether or not to compare ID attributes of XLinks. 
	 * If set to "false", they are not compared. 
	 * @param enabled whether or not to process ID attributes of XLinks
	 * @see #isProcIdAttrsOfLinkEnabled()
	 */
	public void setProcIdAttrsOfLinkEnabled(boolean enabled) {
		m_procIdAttrsOfLink = enabled;
	}

	/**
	 * Returns whether or not compare context-refs of items instances. 
	 * If set to "false", they are not compared. 
	 * @return whether or not to process context-refs of items instance
	 * @see #setProcContextRefAttrsOfItemEnabled(boolean)
	 */
	public boolean isProcContextRefAttrsOfItemEnabled() {
		return m_procContextRefAttrsOfItem;
	}

	/**
	 * Sets whether or not compare context-refs of items instances. 
	 * If set to "false", they are not compared.
	 * @param enabled whether or not to process context-refs of items instance
	 * @see #isProcContextRefAttrsOfItemEnabled()
	 */
	public void setProcContextRefAttrsOfItemEnabled(boolean enabled) {
		m_procContextRefAttrsOfItem = enabled;
	}

	/**
	 * Returns whether or not compare unit-refs of items instances. 
	 * If set to "false", they are not compared. 
	 * @return whether or not to process unit-refs of items instance
	 * @see #setProcUnitRefAttrsOfItemEnabled(boolean)
	 */
	public boolean isProcUnitRefAttrsOfItemEnabled() {
		return m_procUnitRefAttrsOfItem;
	}

	/**
	 * Sets whether or not compare unit-refs of items instances. 
	 * If set to "false", they are not compared. 
	 * @param enabled whether or not to process unit-refs of items instance
	 * @see #isProcUnitRefAttrsOfItemEnabled()
	 */
	public void setProcUnitRefAttrsOfItemEnabled(boolean enabled) {
		m_procUnitRefAttrsOfItem = enabled;
	}

	/**
	 * Returns whether or not re-calculate item values based on calculation linkbase. 
	 * If set to "true", the item values within instances are checked by calculation linkbase. 
	 * @return whether or not to process re-calculation
	 * @see #setProcCalculatedValueEnabled(boolean)
	 */
	public boolean isProcCalculatedValueEnabled() {
		return m_procCalculatedValue;
	}

	/**
	 * Sets  whether or not re-calculate item values based on calculation linkbase. 
	 * If set to "true", the item values within instances are checked by calculation linkbase. 
	 * @param enabled whether or not to process re-calculation
	 * @see #isProcCalculatedValueEnabled()
	 */
	public void setProcCalculatedValueEnabled(boolean enabled) {
		m_procCalculatedValue = enabled;
	}

	/**
	 * Returns whether or not to resolve graphs of XLinks. 
	 * If set to "false", they are not resolved. 
	 * @return whether or not to resolve linkbases
	 * @see #setResolveLinksEnabled(boolean)
	 */
	public boolean isResolveLinksEnabled() {
		return m_resolveLinks;
	}

	/**
	 * Sets whether or not to resolve graphs of XLinks.
	 * If set to "false", they are not resolved. 
	 * @param enabled whether or not to resolve linkbases
	 * @see #isResolveLinksEnabled()
	 */
	public void setResolveLinksEnabled(boolean enabled) {
		m_resolveLinks = enabled;
	}

	/**
	 * Returns whether or not heading and tailing white-spaces in text elements are 
	 * to be ignored. 
	 * @return whether or not white-spaces are to be ignored in text elements.
	 * @see #setTrimTextNodes(boolean)
	 */
	public boolean isTrimTextNodesEnabled() {
		return m_trimTextNodes;
	}

	/**
	 * Sets whether or not heading and tailing white-spaces in text elements should be 
	 * ignored. 
	 * @param enabled whether or not to ignore white-spaces in text
	 * @see #isTrimTextNodesEnabled()
	 */
	public void setTrimTextNodes(boolean enabled) {
		// Named without the Enabled suffix used by every other setter in this class, so a search
		// for setTrimTextNodesEnabled finds nothing.
		m_trimTextNodes = enabled;
	}

	/**
	 * Returns whether or not to use resource contents rather than locators in link elements. 
	 * @return whether or not to use resource contents rather than locators
	 * @see #setUseResourceValuesEnabled(boolean)
	 */
	public boolean isUseResourceValuesEnabled() {
		return m_useResourceValues;
	}

	/**
	 * Sets whether or not to use resource contents rather than locators in link elements. 
	 * @param enabled whether or not to use resource contents rather than locators
	 * @see #isUseResourceValuesEnabled()
	 */
	public void setUseResourceValuesEnabled(boolean enabled) {
		m_useResourceValues = enabled;
	}

	/**
	 * Returns whether or not to use contents of documentation values.
	 * If set to "true", the contents of documentation are compared as values of the element. 
	 * @return whether or not to use contents of documentation values.
	 * @see #setUseDocumentationValuesEnabled(boolean)
	 */
	public boolean isUseDocumentationValuesEnabled() {
		return m_useDocumentationValues;
	}

	/**
	 * Sets whether or not to use contents of documentation values.
	 * If set to "true", the contents of documentation are compared as values of the element. 
	 * @param enabled whether or not to use contents of documentation values.
	 * @see #isUseDocumentationValuesEnabled()
	 */
	public void setUseDocumentationValuesEnabled(boolean enabled) {
		m_useDocumentationValues = enabled;
	}

	/**
	 * Returns whether or not to use the document(for XLink subclasses)
	 * The default value is false.
	 * @return whether or not to use the document(for XLink subclasses).
	 * @see #setUseOwnerDocumentOfLinkEnabled(boolean)
	 */
	public boolean isUseOwnerDocumentOfLinkEnabled() {
		// Defaults to false, matching the field initializer.
		return m_useOwnerDocumentOfLink;
	}

	/**
	 * Sets whether or not to use the document(for XLink subclasses).
	 * The default value is false.
	 * @param enabled whether or not to use the document(for XLink subclasses).
	 * @see #isUseOwnerDocumentOfLinkEnabled()
	 */
	public void setUseOwnerDocumentOfLinkEnabled(boolean enabled) {
		m_useOwnerDocumentOfLink = enabled;
	}

	/**
	 * Returns whether or not to determine equality of contexts in DTS-specified. 
	 * @return whether or not to determine equality of contexts in DTS-specified
	 * @see #setUseContextSEqualityEnabled(boolean)
	 */
	public boolean isUseContextSEqualityEnabled() {
		return m_useContextSEquality;
	}

	/**
	 * Sets whether or not to determine equality of contexts in DTS-specified. 
	 * @param enabled whether or not to determine equality of contexts in DTS-specified
	 * @see #isUseContextSEqualityEnabled()
	 */
	public void setUseContextSEqualityEnabled(boolean enabled) {
		m_useContextSEquality = enabled;
	}

	/**
	 * Returns whether or not to determine equality of units in DTS-specified. 
	 * @return whether or not to determine equality of units in DTS-specified
	 * @see #setUseUnitSEqualityEnabled(boolean)
	 */
	public boolean isUseUnitSEqualityEnabled() {
		return m_useUnitSEquality;
	}

	/**
	 * Sets whether or not to determine equality of units in DTS-specified. 
	 * @param enabled whether or not to determine equality of units in DTS-specified
	 * @see #isUseUnitSEqualityEnabled()
	 */
	public void setUseUnitSEqualityEnabled(boolean enabled) {
		m_useUnitSEquality = enabled;
	}

	/**
	 * Returns whether or not to use definition order for pairing item elements.
	 * @return whether or not to use definition order for pairing item elements
	 * @see #setUseDefinitionOrderEnabled(boolean)
	 */
	public boolean isUseDefinitionOrderEnabled() {
		return m_useDefinitionOrder;
	}

	/**
	 * Sets whether or not to use definition order for pairing item elements.
	 * @param enabled whether or not to use definition order for pairing item elements
	 * @see #isUseDefinitionOrderEnabled()
	 */
	public void setUseDefinitionOrderEnabled(boolean enabled) {
		m_useDefinitionOrder = enabled;
	}

	/**
	 * Returns whether or not to use the context as a comparison parameter if referenced by numeric item elements.
	 * If set to "true", any contexts referenced by numeric items are used for comparison.
	 * @return whether or not to use the context as a comparison parameter of a numeric item
	 * @see #setUseContextForItemEnabled(boolean)
	 */
	public boolean isUseContextForItemEnabled() {
		return m_useContextForItem;
	}

	/**
	 * Sets whether or not to use the context as a comparison parameter if referenced by numeric item elements.
	 * If set to "true", any contexts referenced by numeric items are used for comparison.
	 * @param enabled whether or not to use the context as a comparison parameter of a numeric item
	 * @see #isUseContextForItemEnabled()
	 */
	public void setUseContextForItemEnabled(boolean enabled) {
		m_useContextForItem = enabled;
	}

	/**
	 * Returns whether or not to use the unit as a comparison parameter if referenced by numeric item elements.
	 * If set to "true", any units referenced by numeric items are used for comparison.
	 * @return whether or not to use the unit as a comparison parameter of a numeric item
	 * @see #setUseUnitForItemEnabled(boolean)
	 */
	public boolean isUseUnitForItemEnabled() {
		return m_useUnitForItem;
	}

	/**
	 * Sets whether or not to use the unit as a comparison parameter if referenced by numeric item elements.
	 * If set to "true", any units referenced by numeric items are used for comparison.
	 * @param enabled whether or not to use the unit as a comparison parameter of a numeric item
	 * @see #isUseUnitForItemEnabled()
	 */
	public void setUseUnitForItemEnabled(boolean enabled) {
		m_useUnitForItem = enabled;
	}

	/**
	 * Returns whether or not to use the decimals as a comparison parameter if specified by numeric item elements.
	 * If set to "true", the @decimals of numeric item elements are used for comparison.
	 * @return whether or not to use the decimals as a comparison parameter of a numeric item
	 * @see #setUseDecimalsForItemEnabled(boolean)
	 */
	public boolean isUseDecimalsForItemEnabled() {
		// Defaults to false while the context and unit flags default to true, so a new DiffOption
		// leaves decimals out of item comparison.
		return m_useDecimalsForItem;
	}

	/**
	 * Sets whether or not to use the decimals as a comparison parameter if specified by numeric item elements.
	 * If set to "true", the @decimals of numeric item elements are used for comparison.
	 * @param enabled whether or not to use the decimals as a comparison parameter of a numeric item
	 * @see #isUseDecimalsForItemEnabled()
	 */
	public void setUseDecimalsForItemEnabled(boolean enabled) {
		m_useDecimalsForItem = enabled;
	}

	/**
	 * Returns whether or not to use the value as a comparison parameter if specified by string item elements.
	 * If set to "true", the values of string item elements are used for comparison.
	 * @return whether or not to use the value as a comparison parameter of an item
	 * @see #setUseValueForItemEnabled(boolean)
	 */
	public boolean isUseValueForItemEnabled() {
		// Defaults to false, so a new DiffOption leaves string item values out of comparison until
		// this is enabled.
		return m_useValueForItem;
	}

	/**
	 * Sets whether or not to use the value as a comparison parameter if specified by string item elements.
	 * If set to "true", the values of string item elements are used for comparison.
	 * @param enabled whether or not to use the value as a comparison parameter of an item
	 * @see #isUseValueForItemEnabled()
	 */
	public void setUseValueForItemEnabled(boolean enabled) {
		m_useValueForItem = enabled;
	}

	/**
	 * Returns whether or not to use identifiers as comparison parameters of contexts. 
	 * @return whether or not to use identifiers as comparison parameters of a context
	 * @see #setUseIdentifierEnabled(boolean)
	 */
	public boolean isUseIdentifierEnabled() {
		return m_useIdentifier;
	}

	/**
	 * Sets whether or not to use identifiers as comparison parameters of contexts. 
	 * @param enabled whether or not to use identifiers as comparison parameters of a context
	 * @see #isUseIdentifierEnabled()
	 */
	public void setUseIdentifierEnabled(boolean enabled) {
		m_useIdentifier = enabled;
	}

	/**
	 * Returns whether or not to use periods as comparison parameters of contexts.
	 * @return whether or not to use periods as comparison parameters of a context
	 * @see #setUsePeriodEnabled(boolean)
	 */
	public boolean isUsePeriodEnabled() {
		return m_usePeriod;
	}

	/**
	 * Sets whether or not to use periods as comparison parameters of contexts.
	 * @param enabled whether or not to use periods as comparison parameters of a context
	 * @see #isUsePeriodEnabled()
	 */
	public void setUsePeriodEnabled(boolean enabled) {
		m_usePeriod = enabled;
	}

	/**
	 * Returns whether or not to use scenarios as comparison parameters of contexts.
	 * @return whether or not to use scenarios as comparison parameters of a context
	 * @see #setUseScenarioEnabled(boolean)
	 */
	public boolean isUseScenarioEnabled() {
		return m_useScenario;
	}

	/**
	 * Sets whether or not to use scenarios as comparison parameters of contexts.
	 * @param enabled whether or not to use scenarios as comparison parameters of a context
	 * @see #isUseScenarioEnabled()
	 */
	public void setUseScenarioEnabled(boolean enabled) {
		m_useScenario = enabled;
	}

	/**
	 * Returns whether or not to use segments as comparison parameters of contexts.
	 * @return whether or not to use segments as comparison parameters of a context
	 * @see #setUseSegmentEnabled(boolean)
	 */
	public boolean isUseSegmentEnabled() {
		return m_useSegment;
	}

	/**
	 * Sets whether or not to use segments as comparison parameters of contexts.
	 * @param enabled whether or not to use segments as comparison parameters of a context
	 * @see #isUseSegmentEnabled()
	 */
	public void setUseSegmentEnabled(boolean enabled) {
		m_useSegment = enabled;
	}

	/**
	 * Returns whether or not compare using first- and second- value mapping files. The file is for system location ids, such as "loc_128". 
	 * @return whether or not to use the value-mapping for system location ids of XLink elements
	 * @see #setUseMapForSystemIdEnabled(boolean)
	 */
	public boolean isUseMapForSystemIdEnabled() {
		return m_useMapForSystemId;
	}

	/**
	 * Sets whether or not compare using first- and second- value mapping files. The file is for system location ids, such as "loc_128". 
	 * @param enabled whether or not to use the value-mapping for system location ids of XLink elements
	 * @see #isUseMapForSystemIdEnabled()
	 */
	public void setUseMapForSystemIdEnabled(boolean enabled) {
		m_useMapForSystemId = enabled;
	}

	/**
	 * Returns whether or not compare using first- and second-value mapping files. The file is for target namespaces of XBRL schemas. 
	 * @return whether or not to use the value-mapping for target namespaces of XBRL schemas
	 * @see #setUseMapForTargetNamespaceEnabled(boolean)
	 */
	public boolean isUseMapForTargetNamespaceEnabled() {
		return m_useMapForTargetNamespace;
	}

	/**
	 * Sets whether or not compare using first- and second-value mapping files. The file is for target namespaces of XBRL schemas. 
	 * @param enabled whether or not to use the value-mapping for target namespaces of XBRL schemas
	 * @see #isUseMapForTargetNamespaceEnabled()
	 */
	public void setUseMapForTargetNamespaceEnabled(boolean enabled) {
		m_useMapForTargetNamespace = enabled;
	}

	/**
	 * Returns whether or not compare using first- and second- value mapping files. The file is for role-URIs of extended links. 
	 * @return whether or not to use the value-mapping for role URIs of extended links
	 * @see #setUseMapForRoleURIEnabled(boolean)
	 */
	public boolean isUseMapForRoleURIEnabled() {
		return m_useMapForRoleURI;
	}

	/**
	 * Sets whether or not compare using first- and second- value mapping files. The file is for role-URIs of extended links. 
	 * @param enabled whether or not to use the value-mapping for role URIs of extended links
	 * @see #isUseMapForRoleURIEnabled()
	 */
	public void setUseMapForRoleURIEnabled(boolean enabled) {
		m_useMapForRoleURI = enabled;
	}

	/**
	 * Returns whether or not compare using first- and second- value mapping files. The file is for arc role URIs of arc elements. 
	 * @return whether or not to use the value-mapping for arc role URIs of arcs
	 * @see #setUseMapForArcroleURIEnabled(boolean)
	 */
	public boolean isUseMapForArcroleURIEnabled() {
		return m_useMapForArcroleURI;
	}

	/**
	 * Sets whether or not compare using first- and second- value mapping files. The file is for arc role URIs of arc elements. 
	 * @param enabled whether or not to use the value-mapping for arc role URIs of arcs
	 * @see #isUseMapForArcroleURIEnabled()
	 */
	public void setUseMapForArcroleURIEnabled(boolean enabled) {
		m_useMapForArcroleURI = enabled;
	}

	/**
	 * Returns whether or not compare using automatically generated mapping list. The list is for system IDs of XLink's. 
	 * @return whether or not to use automatic mapping
	 * @see #setUseAutoMappingEnabled(boolean)
	 */
	public boolean isUseAutoMappingEnabled() {
		// Defaults to true, as does the intelligent mapping flag; neither is read by the aggregate
		// checks.
		return m_useAutoMapping;
	}

	/**
	 * Sets whether or not compare using automatically generated mapping list. The list is for system IDs of XLink's. 
	 * @param enabled whether or not to use automatic mapping
	 * @see #isUseAutoMappingEnabled()
	 */
	public void setUseAutoMappingEnabled(boolean enabled) {
		m_useAutoMapping = enabled;
	}

	/**
	 * Returns whether or not compare using intelligently generated mapping list. The list is for system IDs of XLink's. 
	 * @return whether or not to use intelligent mapping
	 * @see #setUseIntelligentMappingEnabled(boolean)
	 */
	public boolean isUseIntelligentMappingEnabled() {
		return m_useIntelligentMapping;
	}

	/**
	 * Sets whether or not compare using intelligently generated mapping list. The list is for system IDs of XLink's.
	 * @param enabled whether or not to use intelligent mapping
	 * @see #isUseIntelligentMappingEnabled()
	 */
	public void setUseIntelligentMappingEnabled(boolean enabled) {
		m_useIntelligentMapping = enabled;
	}

	/**
	 * Returns whether or not to infer items whose only schema prefix has been changed.
	 * @return whether or not to infer element name change by prefix
	 * @see #setInferElemNameChangeEnabled(boolean)
	 */
	public boolean isInferElemNameChangeEnabled() {
		return m_inferElemNameChange;
	}

	/**
	 * Sets whether or not to infer items whose only schema prefix has been changed.
	 * @param enabled whether or not to infer element name change by prefix
	 * @see #isInferElemNameChangeEnabled()
	 */
	public void setInferElemNameChangeEnabled(boolean enabled) {
		m_inferElemNameChange = enabled;
	}

	/**
	 * Returns whether or not to register identical components for avoiding re-processing.
	 * @return whether or not to register identical components for avoiding re-processing
	 * @see #setRegistIdenticalEnabled(boolean)
	 */
	public boolean isRegistIdenticalEnabled() {
		return m_registIdentical;
	}

	/**
	 * Sets whether or not to register identical components for avoiding re-processing.
	 * @param enabled whether or not to register identical components for avoiding re-processing
	 * @see #isRegistIdenticalEnabled()
	 */
	public void setRegistIdenticalEnabled(boolean enabled) {
		m_registIdentical = enabled;
	}

	/**
	 * Returns whether or not to register added and removed components for avoiding re-processing.
	 * @return whether or not to register added and removed components for avoiding re-processing
	 * @see #setRegistAddedRemovedDocCompEnabled(boolean)
	 */
	public boolean isRegistAddedRemovedDocCompEnabled() {
		return m_registAddedRemovedDocComp;
	}

	/**
	 * Sets whether or not to register added and removed components for avoiding re-processing.
	 * @param enabled whether or not to register added and removed components for avoiding re-processing
	 * @see #isRegistAddedRemovedDocCompEnabled()
	 */
	public void setRegistAddedRemovedDocCompEnabled(boolean enabled) {
		m_registAddedRemovedDocComp = enabled;
	}

	/**
	 * Returns whether or not to register second components in DiffInfoMap. 
	 * @return whether or not to register second components in DiffInfoMap
	 * @see #setRegistSecondForDiffInfoMapEnabled(boolean)
	 */
	public boolean isRegistSecondForDiffInfoMapEnabled() {
		return m_registSecondForDiffInfoMap;
	}

	/**
	 * Sets whether or not to register second components in DiffInfoMap. 
	 * @param enabled whether or not to register second components in DiffInfoMap
	 * @see #isRegistSecondForDiffInfoMapEnabled()
	 */
	public void setRegistSecondForDiffInfoMapEnabled(boolean enabled) {
		m_registSecondForDiffInfoMap = enabled;
	}

	/**
	 * Returns whether or not compare dimensions.
	 * @return whether or not to compare dimensions
	 * @see #setProcDimensionEnabled(boolean)
	 */
	public boolean isProcDimensionEnabled() {
		// Of the two advanced flags, only this one counts toward isFullyComparedExceptAttributes
		// and so toward isFullyCompared.
		return m_procDimension;
	}

	/**
	 * Sets whether or not compare dimensions.
	 * @param enabled whether or not to compare dimensions
	 * @see #isProcDimensionEnabled()
	 */
	public void setProcDimensionEnabled(boolean enabled) {
		// Disabling this makes both isFullyComparedExceptAttributes and isFullyCompared return
		// false.
		m_procDimension = enabled;
	}

	/**
	 * Returns whether or not compare target roles.
	 * @return whether or not to compare target roles
	 * @see #setProcTargetRoleEnabled(boolean)
	 */
	public boolean isProcTargetRoleEnabled() {
		return m_procTargetRole;
	}

	/**
	 * Sets whether or not compare target roles.
	 * @param enabled whether or not to compare target roles
	 * @see #isProcTargetRoleEnabled()
	 */
	public void setProcTargetRoleEnabled(boolean enabled) {
		// Changing this never affects isFullyCompared or isFullyComparedExceptAttributes.
		m_procTargetRole = enabled;
	}

	/**
	 * Returns whether or not excess components which cause exceptions are to be removed.
	 * @return whether or not to remove excess components
	 * @see #setRemoveErrorComponentEnabled(boolean)
	 */
	public boolean isRemoveErrorComponentEnabled() {
		return m_removeErrComp;
	}

	/**
	 * Sets whether or not excess components which cause exceptions are to be removed.
	 * @param enabled whether or not to remove excess components
	 * @see #isRemoveErrorComponentEnabled()
	 */
	public void setRemoveErrorComponentEnabled(boolean enabled) {
		m_removeErrComp = enabled;
	}

	/**
	 * Returns whether or not the versioning mode is enabled.
	 * @return whether or not to use the modified version of instance
	 * @see #setVersioningModeEnabled(boolean)
	 */
	public boolean isVersioningModeEnabled() {
		return m_versioningMode;
	}

	/**
	 * Sets whether or not the versioning mode is enabled.
	 * @param enabled whether or not to use the modified version of instance
	 * @see #isVersioningModeEnabled()
	 */
	public void setVersioningModeEnabled(boolean enabled) {
		m_versioningMode = enabled;
	}

	/**
	 * Returns user options.
	 * @return user options.
	 * @see #setUserOption(UserOption)
	 */
	public UserOption getUserOption() {
		// Never null. The field starts with an empty UserOption, and setUserOption substitutes a
		// new one for null. The live instance is returned, so changes made through it alter this
		// option and every later setAll that copies from it.
		return m_uOption;
	}

	/**
	 * Sets user options. A null value is replaced by empty user options.
	 * @param opt user options.
	 * @see #getUserOption()
	 */
	public void setUserOption(UserOption opt) {
		// Replacing null keeps getUserOption from ever returning null. setAll calls clear and
		// addAll on that result without a null check.
		if (opt == null) {
			opt = new UserOption();
		}
		// The given instance is stored as is, so later changes the caller makes to opt are seen by
		// this option.
		m_uOption = opt;
	}

	/**
	 * Returns whether or not all components and attributes are compared in this option condition,
	 * including system IDs, user-defined attributes, order attribute, title attribute, label attribute.
	 * @return fully compared
	 */
	public boolean isFullyCompared() {
		// This is false whenever isFullyComparedExceptAttributes is false, whatever the attribute
		// flags hold. A new DiffOption returns true, because every flag read here or in
		// isFullyComparedExceptAttributes defaults to true. Calling
		// setProcTitleAttrsOfLinkEnabled(false) alone makes this false while
		// isFullyComparedExceptAttributes stays true.
		return isFullyComparedExceptAttributes()
		&& isProcSystemIdOfLinkEnabled()
		&& isProcSystemIdOfElemEnabled()
		&& isProcUserAttrsOfArcEnabled()
		&& isProcUserAttrsOfElemDeclEnabled()
		&& isProcUserAttrsOfTypeEnabled()
		&& isProcUserAttrsOfXMLSchemaEnabled()
		&& isProcUserAttrsOfDocumentationEnabled()
		&& isProcUserAttrsOfUserElementEnabled()
		&& isProcOrderAttrsOfLinkEnabled()
		&& isProcTitleAttrsOfLinkEnabled()
		&& isProcLabelAttrsOfLinkEnabled()
		&& isProcIdAttrsOfLinkEnabled()
		&& isProcContextRefAttrsOfItemEnabled()
		&& isProcUnitRefAttrsOfItemEnabled()
		;
	}

	/**
	 * Returns whether or not to compare fully except attributes in this option condition.
	 * Attributes include system IDs, user-defined attributes, order attribute, title attribute, label attribute.
	 * @return fully compared
	 */
	public boolean isFullyComparedExceptAttributes() {
		// Reads only the document-level flags, the per-link flags and the dimension flag.
		// m_procLinkPositions, m_procTargetRole, m_procTaxOfIns and all detailed, context, mapping
		// and registration flags never change the result. For example, a new DiffOption returns
		// true. Disabling m_procLinkPositions or enabling m_procTargetRole leaves it true, while
		// disabling m_procFooLinks alone makes it false.
		return isProcDtsEnabled()
		&& isProcXmlSchemasEnabled()
		&& isProcLinkbasesEnabled()
		&& isProcUserLinksEnabled()
		&& isProcPreLinksEnabled()
		&& isProcCalLinksEnabled()
		&& isProcDefLinksEnabled()
		&& isProcLabLinksEnabled()
		&& isProcRefLinksEnabled()
		&& isProcFooLinksEnabled()
		&& isProcDimensionEnabled();
	}
}
