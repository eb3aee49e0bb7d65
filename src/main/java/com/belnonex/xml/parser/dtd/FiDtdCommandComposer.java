/*
 * Serializes a DTD tree of FiDtdNode objects back into DTD text. ComposeString is the entry point:
 * it dispatches a single declaration, a content-model node or a whole container, and every compose
 * method appends its text to the shared buffer m_save. Several methods record error code 9 on the
 * tree through SetError and return false for a node kind they cannot write. Parameter-entity
 * references are rebuilt through the field m_pParameterEntity: the first node an entity covers
 * writes %name;, and later nodes of that entity are skipped until its closing node clears the
 * field. The buffer is emptied only by getString, so output from successive calls accumulates, and
 * spacing and line breaks go through protected hooks a subclass can override.
 */
package com.belnonex.xml.parser.dtd;

public class FiDtdCommandComposer{

	// for parameter entity controll
	private FiDtdNodeParameterEntity m_pParameterEntity = null;

	protected String  m_EndOfLineCode = "\n";
	protected String  m_WhiteSpaceCode= " ";
	protected String  m_OptionalWhiteSpaceComposed = "";
	protected boolean m_bAbort = false;
	/**
	 * Set at the start of ComposeString; SetError writes error codes into it, so public entry
	 * points such as ComposeElement depend on ComposeString having set it first.
	 */
	protected FiDtdTree m_Tree = null;
    /**
     * Output buffer that every append writes to; ComposeString returns its whole content without
     * clearing it, and only getString resets it.
     */
    protected StringBuffer m_save = new StringBuffer();
    /**
     * When true, the boolean CheckParameterEntity never reports an entity, so covered nodes are
     * written out in full; the String overload and ComposeParameterEntityLiteral do not read this
     * flag.
     */
    private  boolean m_bExpParaEnt;


	//	
	//	<!ELEMENT	content	(yysPCDATA|yysEMPTY|yysANY)>
	//	<!ELEMENT	Element	(name,content)>
	//	<!ELEMENT	name	(#PCDATA)>
	//	<!ELEMENT	IELEMENT	(name,content)>
	//	<!ATTLIST	IELEMENT	type	CDATA	#IMPLIED>
	//
	// Element
	//		name
	//		content
	//			#PCDATA
	//			EMPTY
	//			ANY
	//
	// Incline Element
	//		name
	//		content=EMPTY
	//		[attribute type CDATA ]
	//
	public final String ComposeString(FiDtdTree tree,FiDtdNode node){

        // Returns null when composing fails; a non-container node outside an element declaration
        // yields an empty string and appends nothing.
        m_Tree = tree;

		// A declaration given directly is written alone, without the trailing line break that
		// ComposeContainer adds between declarations.
		if(node.isDeclNode()){
			if(ComposeDecl((FiDtdNodeDecl)node))
				return m_save.toString();
			else
				return null;
		}
		if(node.isNotContainerNode()){
			// parent is an element declaration
			if(node.getParentNode().getNodeType()==FiDtdNode.DDTD_NODE_DECL_ELEMENT){
				if(ComposeElement(node))
					return m_save.toString();
				else
					return null;
			}else{
				return "";
			}
		}
		// subset carrying an XML declaration
		if(node.getNodeType()==FiDtdNode.DDTD_NODE_TREE_SUBSET){
			FiDtdTreeSubset subset = (FiDtdTreeSubset) node;
			if(subset.getXMLEncoding()!=null){
				appendXmlDeclaration(subset);
				appendEndOfLine();
			}
		}
			
		if(ComposeContainer(tree,(FiDtdNodeContainer)node))
			return m_save.toString();
		else
			return null;
	}

	private void SetError(short errCode,String errMsg){
		m_Tree.setException(errCode);
	}

    private final void append(String string){
       m_save.append(string);
    }

    private final void append(char c){
       m_save.append(c);
    }

	private final void saveFlush(){
	}

	private final int saveLength(){
		return   m_save.length();
	}

	private final  boolean ComposeContainer(FiDtdTree tree,FiDtdNodeContainer node){

		FiDtdNodeDecl decl;

		// Walks the declarations in getNextDecl order and stops at the first one ComposeDecl
		// cannot write, returning false with the earlier text still in the buffer.
		for(decl = (FiDtdNodeDecl)node.getFirstChildNode();decl!=null;decl=node.getNextDecl(decl)){
			if(!ComposeDecl(decl))
				return false;
			// A line break follows each declaration except nodes of undefined type.
			if(decl.getNodeType()!=FiDtdNode.DDTD_NODE_UNDEFINED)
				appendEndOfLine();
		}
		return true;
	}

	private final boolean ComposeDecl(FiDtdNodeDecl declNode){

		// Clears the open parameter entity so a reference left open by the previous declaration
		// cannot suppress text in this one.
		m_pParameterEntity = null;

		switch(declNode.getNodeType()){

		case	FiDtdNode.DDTD_NODE_DECL_ELEMENT:	// element declaration
			return ComposeDeclElement((FiDtdNodeDeclElement)declNode);
		case	FiDtdNode.DDTD_NODE_DECL_ATTLIST:	// attribute list declaration
			return ComposeDeclAttlist((FiDtdNodeDeclAttlist)declNode);
		case	FiDtdNode.DDTD_NODE_DECL_ENTITY:	// general entity declaration
			return ComposeDeclGeneralEntity((FiDtdNodeDeclGeneralEntity)declNode);
		case	FiDtdNode.DDTD_NODE_DECL_PARAMETER_ENTITY:	// parameter entity declaration
			return ComposeDeclParameterEntity((FiDtdNodeDeclParameterEntity)declNode);
		case	FiDtdNode.DDTD_NODE_DECL_NOTATION:	// notation declaration
			return ComposeDeclNotation((FiDtdNodeDeclNotation)declNode);
		case	FiDtdNode.DDTD_NODE_PROCESSING_INSTRUCTION:	// processing instruction
			return ComposeProcessingInstruction((FiDtdNodeProcessingInstruction)declNode);
		case	FiDtdNode.DDTD_NODE_COMMENT:	// comment
			return ComposeComment((FiDtdNodeComment)declNode);
		case	FiDtdNode.DDTD_NODE_TEXT:	// text
			return ComposeText((FiDtdNodeText)declNode);
		case	FiDtdNode.DDTD_NODE_CONDITIONAL_SECTION:	// conditional section
			return ComposeConditionalSection((FiDtdNodeConditionalSection)declNode);		
		case	FiDtdNode.DDTD_NODE_PARAMETER_ENTITY:	// parameter entity reference
			return ComposeParameterEntity((FiDtdNodeParameterEntity)declNode);		
		}
	// Node types not listed return false without recording an error.
	return false;
	}

	private final boolean ComposeDeclElement(FiDtdNodeDeclElement node){

		append("<!ELEMENT");
		appendWhiteSpaceCode();
		ComposeDeclElementName(node);
		appendWhiteSpaceCode();
		FiDtdNode youngest = node.getFirstChildNode();
		// Only the first child is written as the content model; if a sibling follows,
		// setWarningComment appends a comment naming its node type after ">", and the method still
		// returns true.
		ComposeElement(youngest);
		appendOptionalWhiteSpaceComposed();
		append(">");
		if( (youngest = youngest.getNextSiblingNode()) != null){
			setWarningComment(youngest);
		}
	return true;
	}

	private final boolean ComposeDeclElementName(FiDtdNodeDeclElement node){
		// When the element name came from a parameter entity, its reference %name; is written in
		// place of the name.
		FiDtdNodeParameterEntity pNode = node.getElementDeclPE();

		if(pNode==null){
			append(node.getElementName());
			return true;
		}
		append("%");
		append(pNode.getEntityName());
		append(";");
		return true;
	}

	//	NODE_ELEMENT			= 20;
	//	NODE_ELEMENT_PCDATA          	= 19;
	//	NODE_ELEMENT_CONTENT		= 18;
	//	NODE_ELEMENT_ORDER		= 15;
	//	NODE_ELEMENT_OCCURS		= 14;
	//	NODE_ATTRIBUTE_TYPE_NOTATION	= 13;
    public final  boolean ComposeElement(FiDtdNode node){

		// Content models are written recursively: order nodes call back here for each child and
		// occurs nodes for their child, so a model such as (a,b)* is an occurs node over an order
		// node.
		switch(node.getNodeType()){

		case	FiDtdNode.DDTD_NODE_ELEMENT:
			return ComposeElementName((FiDtdNodeElement)node);
		case	FiDtdNode.DDTD_NODE_PCDATA:		
			return ComposeElementPCDATAName((FiDtdNodePCDATA)node);
		case	FiDtdNode.DDTD_NODE_CONTENT:	
			return ComposeElementContentName((FiDtdNodeContent)node);
		case	FiDtdNode.DDTD_NODE_ORDER:
			return ComposeElementOrderName((FiDtdNodeOrder)node);
		case	FiDtdNode.DDTD_NODE_OCCURS:
			return ComposeElementOccursName((FiDtdNodeOccurs)node);
		default:
			SetError((short)9,"ComposeElement-Type");
			return false;
		}
	}
	public final boolean ComposeElementName(FiDtdNodeElement  node){
		// If the node is covered by a parameter entity, the reference or nothing is written
		// instead of the name.
		if(CheckParameterEntity(node)){
			return true;
		}
        append(node.getElementName());

        return true;
	}
	private final boolean ComposeElementPCDATAName(FiDtdNodePCDATA node){

		if(CheckParameterEntity(node))
			return true;

		append("#PCDATA");
		return true;
	}
	private final boolean ComposeElementContentName(FiDtdNodeContent node){

		if(CheckParameterEntity(node))
			return true;

		// Kind 1 writes EMPTY and kind 2 ANY; any other kind records error 9.
		switch(node.getKind()){
		case	1:
			append("EMPTY");
			return true;
		case	2:
			append("ANY");
			return true;
		default:
			SetError((short)9,"ComposeElementContentName");
		}
	return false;
	}
	private final boolean ComposeElementOrderName(FiDtdNodeOrder node){

		if(CheckParameterEntity(node))
			return true;

		// "(" S?
		append("(");
		appendOptionalWhiteSpaceComposed();

		String ComposeOperatorName;
		FiDtdNode youngest = node.getFirstChildNode();

		// Kind 1 joins children with "|" (choice) and kind 2 with "," (sequence).
		switch(node.getKind()){
			case	1:
				ComposeOperatorName = "|";
				break;
			case		2:
				ComposeOperatorName = ",";
				break;
			default:
				SetError((short)9,"ComposeElement-Type");
				return false;
		}

		// Separators are skipped while an entity is open. For example, children a, b, c where a
		// and b come from %ab; and b is its closing node: a writes %ab; and opens it, b is skipped
		// and closes it, then "|" and c follow, giving (%ab;|c).
		for(;youngest!=null;){
			ComposeElement(youngest);
			if(m_pParameterEntity==null)
				appendOptionalWhiteSpaceComposed();

			youngest = youngest.getNextSiblingNode();
			if(youngest==null)	break;
			if(m_pParameterEntity==null)
				append(ComposeOperatorName);
		}
		// ")"
		append(")");
		return true;
	}

	private final boolean ComposeElementOccursName(FiDtdNodeOccurs node){

		if(CheckParameterEntity(node))
			return true;

		// Only the first child is written, then the suffix; kind 3 over element a gives a+.
		FiDtdNode noName = node.getFirstChildNode();


		if(noName==null){
			SetError((short)9,"ComposeElementOccursName");
			return false;
		}
		ComposeElement(noName);

		switch(node.getKind()){
		case	1:
			append("?");
			return true;
		case	2:
			append("*");
			return true;
		case	3:
			append("+");
			return true;
		default:
			SetError((short)9,"ComposeElementOccursName-2");
			return false;
		}
	}

	private final boolean ComposeDeclAttlist(FiDtdNodeDeclAttlist node){

		FiDtdNodeAttribute youngest = (FiDtdNodeAttribute)node.getFirstChildNode();

		append("<!ATTLIST");
		appendWhiteSpaceCode();
		append(node.getElementName());
		appendEndOfLine();
		
		// Attributes are followed through getNextAttribute; a node of another type records error 9
		// and is skipped, and the declaration is still closed with ">" and returns true.
		while(youngest != null){
			if(youngest.getNodeType() != FiDtdNode.DDTD_NODE_ATTRIBUTE ){
				SetError((short)9,"ComposeDeclAttlist");
				youngest = youngest.getNextAttribute();
				continue;
			}
			ComposeAttribute(youngest);
			youngest = youngest.getNextAttribute();
			appendEndOfLine();
		}
		appendOptionalWhiteSpaceComposed();
		append(">");

		return true;
	}

	private final boolean ComposeAttribute(FiDtdNodeAttribute node){

		// Each attribute line is indented by four white-space units, so with the default hook one
		// attribute reads "    name CDATA #IMPLIED" before its line break.
		for(int x=0;x<4;x++)
			appendWhiteSpaceCode();
		ComposeAttributeName(node);
		appendWhiteSpaceCode();
		ComposeAttributeTypeName(node);
		appendWhiteSpaceCode();
		ComposeAttributeDefault(node);

	return true;
	}

	private final boolean 
	ComposeAttributeDefault(FiDtdNodeAttribute attr){

		FiDtdNodeAttributeDefault node = attr.getAttributeDefault();
		if(node==null){
			SetError((short)9,"ComposeAttributeDefault-node");
			return false;
		}
		// Kind 3 has no break: it writes "#FIXED " and falls into kind 4, so both go on to write
		// the quoted default value.
		switch(node.getDefaultType()){
		case	1:
			append("#REQUIRED");
			return true;
		case	2:
			append("#IMPLIED");
			return true;
		case	3:
			append("#FIXED");
			appendWhiteSpaceCode();
		case	4:
			break;
		default:
			SetError((short)9,"ComposeAttributeDefault-Type");
			return false;
		}
		
		String str = "";
		// The value joins the default node and all its following siblings, each of which must be a
		// FiDtdNodeAttributeDefault for the cast to hold; parts "a" and "b" give "ab" in double
		// quotes.
		for(;;){
			str += node.getComposeDefaultValue();
			node = (FiDtdNodeAttributeDefault)node.getNextSiblingNode();
			if(node==null)
				break;
		}
		append(getQuotationString(str));
		return true;
	}
	private final boolean ComposeAttributeName(FiDtdNodeAttribute node){
		if(CheckParameterEntity(node))
			return true;
		append(node.getAttributeName());
		return true;
	}

	public final boolean ComposeAttributeTypeName(FiDtdNodeAttribute node){

		String newStr = "";
		FiDtdNodeAttributeType aType = node.getFirstAttributeType();

		if(aType==null){
			SetError((short)9,"ComposeDeclAttribute");
			return false;
		}

		String value;
		// Kinds 1 to 8 map to keywords; 0 (enumeration) and 9 (notation) delegate and bypass the
		// entity check below.
		switch(aType.getAttributeType()){
			case		1:
				value = "CDATA";
				break;
			case		2:
				value = "ID";
				break;
			case		3:
				value = "IDREF";
				break;
			case		4:
				value ="IDREFS";
				break;
			case		5:
				value = "ENTITY";
				break;
			case		6:
				value = "ENTITIES";
				break;
			case		7:
				value = "NMTOKEN";
				break;
			case		8:
				value = "NMTOKENS";
				break;
			case 		0:
				return ComposeAttributeTypeEnumaration(aType);
			case 		9:
				return ComposeAttributeTypeNotation(aType);	
			default:
				SetError((short)9,"ComposeDeclAttribute-Type");
				return false;
		}
		// The String overload returns null when the attribute is not under an entity, so the
		// keyword is written; otherwise it returns "%name;" for an entity's first node or an empty
		// string for a later one, replacing the keyword.
		if((newStr  = CheckParameterEntity(node,"")) == null){
			append(value);
			return true;
		}
		append(newStr);
	return true;
	}

	private final boolean 
	ComposeAttributeTypeNotation(FiDtdNodeAttributeType node){

		//  hasQuotsInName=true: enclose the notation names in parentheses.
		//  hasQuotsInName=false: the keyword and the first name come from
		//  the same parameter entity, so no parentheses are added.
		//
            boolean keywordInPE = true;
            boolean firstName = true;
            boolean hasQuotsInName = true;
            boolean running;
            String sName;
            String attrString = "";
            FiDtdNode youngest,parent;
            

		// +------------------------
		//  check parameter entity
		// +------------------------
		if(! CheckParameterEntity(node)){
			// Reached only when the type node is not under an entity; keywordInPE then stays
			// false, so the parentheses are always written.
			append("NOTATION");
			appendWhiteSpaceCode();
			keywordInPE = false;
		}					

		// +-------------------------
		//  get FiDtdNode Data Model
		// +-------------------------

		parent = node.getParentNode();
		// The names sit under an order node found as this node's parent or else its next sibling;
		// with neither, false is returned.
		if(parent==null ||
			parent.getNodeType() != FiDtdNode.DDTD_NODE_ORDER){
            
			parent = node.getNextSiblingNode();

			if(parent==null ||
			parent.getNodeType() != FiDtdNode.DDTD_NODE_ORDER){
				return false;
			}
		}

		for(youngest = parent.getFirstChildNode() ;youngest!=null;){

			// Every child must be an attribute type node; any other type returns false.
			if(youngest.getNodeType() != FiDtdNode.DDTD_NODE_ATTRIBUTE_TYPE){
				return false;
			}
			
			// A name outside an entity is appended, with "|" added when another name follows; for
			// a name under an entity, the String overload appends its reference to attrString once
			// or returns it unchanged, and no "|" is added. Names gif and jpg with no entity give
			// NOTATION (gif|jpg).
			if((sName = CheckParameterEntity(youngest,attrString)) == null){
				attrString += 
			      ((FiDtdNodeAttributeType)youngest).getNotationName();
				attrString += 
			        	GetOptionalWhiteSpaceComposed();
				running=true;
			}else{
				attrString = sName;
				// If the keyword and the first name come from the same entity, the parentheses are
				// left out.
				if(firstName && keywordInPE)
					hasQuotsInName = false;
				running=false;
			}
			firstName = false;
			youngest = ((FiDtdNodeAttributeType)youngest).getNextAttributeType();
			if(youngest == null)
				break;
			if(running){
				attrString += "|";
				attrString += GetOptionalWhiteSpaceComposed();
			}
		}
		if(hasQuotsInName){
			append("(");
			appendOptionalWhiteSpaceComposed();
		}

		append(attrString);

		if(hasQuotsInName)
			append(")");
	return true;
	}

	private final boolean ComposeAttributeTypeEnumaration(FiDtdNodeAttributeType node){

	boolean attrQuots = false;
	FiDtdNodeAttributeType dAttrName= node;
	FiDtdNode youngest,parent;

		parent = dAttrName.getParentNode();		

		// Enumeration values must sit under an order node; otherwise false is returned with
		// nothing written.
		if(parent==null || (parent.getNodeType() != FiDtdNode.DDTD_NODE_ORDER) )
			return false;

		// When the order node itself comes from an entity, its reference (or nothing) is written
		// and no parentheses are added.
		if(! CheckParameterEntity(parent)){
			attrQuots =true;
			append("(");
			appendOptionalWhiteSpaceComposed();
		}			
		// Writes this node and every later value reached through getNextAttributeType; values
		// before it are not revisited.
		for(;;){
			ComposeAttributeTypeEnumarationName(dAttrName);
			if( (youngest = dAttrName.getNextAttributeType()) == null)
				break;
			dAttrName = (FiDtdNodeAttributeType)youngest;
		}
		if(attrQuots){
			appendOptionalWhiteSpaceComposed();
			append(")");
		}
	return true;
	}

	private final boolean ComposeAttributeTypeEnumarationName(FiDtdNodeAttributeType node){

		if(CheckParameterEntity(node))
			return true;
			
		// For each value after the first, "|" is written unless the previous value's
		// getLastParameterLiteral ends, ignoring trailing spaces, with "|"; a literal "a | "
		// therefore adds no second separator, while a null literal always gets one.
		if(node.getPreviousAttributeType() != null ){
				FiDtdNodeAttributeType dAttrType = node.getPreviousAttributeType();
				if(dAttrType!=null){
					String lastStr = dAttrType.getLastParameterLiteral();
					boolean operator = true;
					
					if(lastStr != null){
						for(int x=lastStr.length()-1;x>=0;x--){
							if(lastStr.charAt(x) != ' '){
								if(lastStr.charAt(x) == '|')
									operator = false;
								break;
							}
						}
					}						
					if(operator){
						appendOptionalWhiteSpaceComposed();
						append("|");
					}
				}
		}
		appendOptionalWhiteSpaceComposed();			
		append(node.getName());
	return true;
	}

	private final boolean ComposeDeclGeneralEntity(FiDtdNodeDeclGeneralEntity node){

		String SystemLiteral;
		//
		//		"<!ENTITY" S  Name  S  EntityDef S? ">"
		//
		append("<!ENTITY");
		appendWhiteSpaceCode();
		append(node.getName());

		// A public literal selects PUBLIC with both literals double-quoted and a trailing space; a
		// system literal alone selects SYSTEM; otherwise the entity value is quoted by
		// getQuotationString, switching to single quotes when it holds a double quote.
		if((SystemLiteral = node.getPublicLiteral()) != null){
			appendWhiteSpaceCode();
			append("PUBLIC");

			// S PubidLiteral 
			appendWhiteSpaceCode();
			append("\"");
			append(SystemLiteral);
			append("\"");

			// S SystemLiteral
			appendWhiteSpaceCode();
			append("\"");
			append(node.getComposeSystemLiteral());
			append("\"");
			appendWhiteSpaceCode();
		}else{
			if((SystemLiteral = node.getComposeSystemLiteral()) != null ){
				appendWhiteSpaceCode();
				append("SYSTEM");
				appendWhiteSpaceCode();
				append("\"");
				append(SystemLiteral);
				append("\"");
				appendWhiteSpaceCode();
			}else{
				appendWhiteSpaceCode();
				append(getQuotationString(node.getComposeLiteral()));
			}
		}
		// NDATA with the notation name follows whichever form was chosen.
		if((SystemLiteral = node.getNotationLiteral()) != null ){
			appendWhiteSpaceCode();
			append("NDATA");
			appendWhiteSpaceCode();
			append(SystemLiteral);
		}

		appendOptionalWhiteSpaceComposed();
		append(">");
	return true;
	}

	private final boolean ComposeDeclParameterEntity(FiDtdNodeDeclParameterEntity node){

		//  "<!ENTITY" S "%" S Name S  PEDef S? ">"
		//
		append("<!ENTITY");
		appendWhiteSpaceCode();
		append("%");
		appendWhiteSpaceCode();
		append(node.getName());
		appendWhiteSpaceCode();

		FiDtdNode dLiteral;

		// Public and system identifiers are rebuilt through ComposeParameterEntityLiteral, so
		// references inside them are kept; a PUBLIC form with no system node writes an empty pair
		// of quotes for it.
		if((dLiteral = node.getPublicNode()) != null){
			appendWhiteSpaceCode();
			append("PUBLIC");
			appendWhiteSpaceCode();

			append("\"");
			ComposeParameterEntityLiteral(dLiteral);
			append("\"");
			appendWhiteSpaceCode();
			append("\"");

			
			if((dLiteral = node.getSystemNode()) != null){
				ComposeParameterEntityLiteral(dLiteral);
			}
			append("\"");
		}else{
			if((dLiteral = node.getSystemNode()) != null){
				appendWhiteSpaceCode();
				append("SYSTEM");
				appendWhiteSpaceCode();
				append("\"");
				ComposeParameterEntityLiteral(dLiteral);
				append("\"");
			}else{
				appendWhiteSpaceCode();
				
				//"\""  EntityValue  "\"" (default)
				dLiteral = node.getFirstChildNode();
				// An internal value whose first child is missing or not a text node is written as
				// "".
				if( (dLiteral==null)||
				     (dLiteral.getNodeType()!=FiDtdNode.DDTD_NODE_TEXT) ){
					append("\"\"");
				}else{
					saveFlush();
					// nowLen marks the opening quote so setQuotationString can switch both quotes
					// to single ones when the value holds a double quote, e.g. a"b becomes 'a"b';
					// unlike getQuotationString, no &#39; escaping is done.
					int nowLen = saveLength();
					append("\"");
					ComposeParameterEntityLiteral(dLiteral);
					append("\"");
					setQuotationString(nowLen);
				}
			}
		}

		appendOptionalWhiteSpaceComposed();
		append(">");

	return true;
	}

	private final boolean ComposeDeclNotation(FiDtdNodeDeclNotation node){

		//  "<!NOTATION" S  Name  S (ExternalID) | (PublicID)
		//
		append("<!NOTATION");
		appendWhiteSpaceCode();
		append(node.getNotationName());
		String pubKey;
		// With a public literal, PUBLIC "id" is written, otherwise the SYSTEM keyword; the system
		// literal follows in double quotes whenever present.
		if((pubKey  = node.getPublicLiteral())!=null){
			appendWhiteSpaceCode();
			append("PUBLIC");
			appendWhiteSpaceCode();
			append("\"");
			append(pubKey);
			append("\"");
		}else{
			appendWhiteSpaceCode();
			append("SYSTEM");
		}
		if((pubKey  = node.getComposeSystemLiteral())!=null){
			appendWhiteSpaceCode();
			append("\"");
			append(node.getComposeSystemLiteral());
			append("\"");
		}

		appendOptionalWhiteSpaceComposed();
		append(">");
	return true;
	}

	private final boolean ComposeParameterEntity(FiDtdNodeParameterEntity node){
		append("%");
		append(node.getEntityName());
		append(";");
	return true;
	}

	private final boolean ComposeText(FiDtdNodeText data){
		append(data.getText());
	return true;
	}

	private final boolean ComposeComment(FiDtdNodeComment data){
		append("<!--");
		append(data.getComment());
		append("-->");
	return true;
	}

	private final boolean ComposeProcessingInstruction(FiDtdNodeProcessingInstruction data){
		append("<?");
		append(data.getTarget());
		appendWhiteSpaceCode();
		append(data.getContent());
		append("?>");
	return true;
	}

	private final boolean ComposeConditionalSection(FiDtdNodeConditionalSection node){
		append("<![");

		ComposeConditionalKeywordName(node);

		append("[");

		// A section that is not INCLUDE is copied from its stored raw content, and no line break
		// follows its "]]>".
		if(!node.isINCLUDE()){
			convertConditionalContent(node.getContent());
			append("]]>");
			return true;
		}

		appendEndOfLine();

		// For INCLUDE, declarations run from the first include declaration up to, but not
		// including, the one after the last child's last include declaration; the
		// getNextIncludeDecl chain from startNode must reach that bound, and each nested
		// ComposeDecl resets the open entity.
		FiDtdNodeDecl startNode = node.getFirstIncludeDecl();
		FiDtdNode  aC 	     = node.getLastChildNode();
		FiDtdNodeDecl  endNode = (aC==null)?  null : 
			aC.getLastIncludeDecl();

		if(endNode !=null){
			endNode = endNode.getNextIncludeDecl();

			while(startNode !=endNode){
				ComposeDecl(startNode);
				startNode = startNode.getNextIncludeDecl();
				appendEndOfLine();
			}
		}
		// Inside a container, ComposeContainer adds a second line break after this one.
		append("]]>");
		appendEndOfLine();
		return true;
	}

	private final boolean ComposeConditionalKeywordName(FiDtdNodeConditionalSection node){
		if(!CheckParameterEntity(node))
			append(node.getKeyword());
	return true;
	}

	private final boolean ComposeParameterEntityLiteral(FiDtdNode literal){

		FiDtdNodeParameterEntity pe;
		FiDtdNode dNode = literal;

		// Literal text is stored as a chain of first children; each link writes its node name or,
		// under an entity, its reference once, with later links of that entity skipped until its
		// closing link clears m_pParameterEntity.
		for(;;){
			if(( pe = dNode.searchPENode()) != null){
				if(pe == m_pParameterEntity){

					// The closing node is the parent of the entity's getPreviousPG() node.
					if(dNode == pe.getPreviousPG().getParentNode())
						m_pParameterEntity = null;
				}else{
					if(m_pParameterEntity==null){
						append("%");
						append(pe.getNodeName());
						append(";");
						// When the first covered node is already the closing node, the entity is
						// not left open.
						if(dNode != pe.getPreviousPG().getParentNode())
							m_pParameterEntity = pe;
					}
				}
			}else{
				append(dNode.getNodeName());
			}
			if((dNode=dNode.getFirstChildNode())==null)
				break;	
		}
	return true;
	}

	/**
	 * Always writes "\n"; convertConditionalContent routes line breaks through here too, so an
	 * override changes both.
	 */
	public void appendEndOfLine(){
		append("\n");
	}
	protected void appendWhiteSpaceCode(){
		append(" ");
	}
	
	/**
	 * The optional-whitespace hooks produce nothing in this class; subclasses can override these
	 * protected methods to add spacing.
	 */
	protected void appendOptionalWhiteSpaceComposed(){
	}

	protected String GetOptionalWhiteSpaceComposed(){
		return "";	
	}
		
	protected void setWarningComment(FiDtdNode node){

		append("  <!-- An unrecognized node was in FiDtd Tree.Type=");
		append(Integer.toString(node.getNodeType()));
		append(". -->");
		return;
	}

	private final boolean CheckParameterEntity(FiDtdNode dNode){

		// With expansion on, every node is reported as uncovered, so its own text is written.
		if(m_bExpParaEnt)
			return false;
			
		FiDtdNodeParameterEntity x;

		// Returns true whenever the node is under an entity, so the caller writes nothing more:
		// the reference is written only when no entity is open, a matching open entity is closed
		// at its closing node, and a node of another entity is skipped while one is open.
		if((x=dNode.searchPENode())!=null){
			if(x==m_pParameterEntity){
				if(dNode == x.getPreviousPG().getParentNode())
					m_pParameterEntity = null;
				return true;
			}
			if(m_pParameterEntity==null){
				append("%");
				append(x.getNodeName());
				append(";");
				// Opening is skipped when this node is itself the closing node, so an entity
				// covering a single name writes %name; and leaves nothing open.
				if(dNode != x.getPreviousPG().getParentNode())
					m_pParameterEntity = x;
				return true;
			}
			return true;
		}
		return false;
	}

	/**
	 * Same state handling as the boolean overload, but the reference is appended to value and
	 * returned rather than written, and null means the node is not covered; the expansion flag is
	 * not checked.
	 */
	private final  String  CheckParameterEntity(FiDtdNode dNode,String value){
		String aValue = value;
		FiDtdNodeParameterEntity x;

		if((x=dNode.searchPENode())!=null){
			if(x==m_pParameterEntity){
				if(dNode == x.getPreviousPG().getParentNode())
					m_pParameterEntity = null;
				return aValue;
			}
			if(m_pParameterEntity==null){
				aValue += "%";
				aValue += x.getNodeName();
				aValue += ";";
				if(dNode != x.getPreviousPG().getParentNode())
					m_pParameterEntity = x;
				return aValue;
			}
			return aValue;
		}
		return null;
	}
						
	/**
	 * The version appears only when present, while the encoding is always written; ComposeString
	 * calls this only when an encoding exists.
	 */
	private final boolean appendXmlDeclaration(FiDtdTreeSubset subset){
		append("<?xml");
		if( subset.getXMLVersion() !=null ){
			appendWhiteSpaceCode();
			append("version");
			appendOptionalWhiteSpaceComposed();
			append("=");
			appendOptionalWhiteSpaceComposed();
			append("\"");
			append(subset.getXMLVersion());
			append("\"");
		}
		appendWhiteSpaceCode();
		append("encoding");
		appendOptionalWhiteSpaceComposed();
		append("=");
		appendOptionalWhiteSpaceComposed();
		append("\"");
		append(subset.getXMLEncoding());
		append("\"");
		appendOptionalWhiteSpaceComposed();
		append("?>");
		return true;
	}
   public final boolean convertConditionalContent(String content){

		char c;
		// content must be non-null, since its length is read first.
		int length = content.length();

		for(int index=0;index<length;index++){
			if( (c=content.charAt(index)) == '\n')
				appendEndOfLine();
			else
				append(c);
		}
		return true;
	}


    public final void  setQuotationString(int nowLen){
		//  " ... " --> ' ... ' when the quoted content contains '"'
		boolean hasDoubleQuote=false;
		// Scans only between the opening quote at nowLen and the last buffer character, which must
		// be the closing quote.
		for(int x=nowLen+1;x<m_save.length()-1;x++){
			if(m_save.charAt(x)=='\"'){
				hasDoubleQuote=true;
				break;
			}
		}
		if(hasDoubleQuote==true){
			m_save.setCharAt(nowLen,'\'');
			m_save.setCharAt(m_save.length()-1,'\'');
		}
	}

	/**
	 * If sys contains '"', it is wrapped in ' and every ' inside becomes &#39;. For example, a"b'c
	 * gives 'a"b&#39;c'. Otherwise it is wrapped in double quotes, so an empty sys gives "".
	 */
	public final String getQuotationString(String sys){

		boolean hasDoubleQuote=false;
		char c='\"';
		for(int x=0;x<sys.length();x++){
			if(sys.charAt(x)=='\"'){
				hasDoubleQuote=true;
				break;
			}
		}
		if(hasDoubleQuote==true){
			String data = "\'";
			for(int x=0;x<sys.length();x++){
				if((c=sys.charAt(x)) =='\''){
					data += "&#39;";
				}else{
					data += c;
				}
			}
			data += "\'";
		return  data;
		}
	return "\"" + sys +"\"";
	}



    /**
     * Returns all accumulated output and empties the buffer; this is the only place it is reset.
     */
    public final  String getString(){
        String  sa ;
			sa= m_save.toString();
			m_save.setLength(0);
        return sa;
    }


    /**
     * Controls whether nodes under parameter entities are written expanded instead of as %name;
     * references; see m_bExpParaEnt.
     */
    public void setExpParaEnt(boolean b){
          m_bExpParaEnt=b;
    }

}
