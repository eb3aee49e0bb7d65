/*
 * Builds a DTD node tree from the events the internal XML lexer raises, with one handler method
 * per grammar event. Start events put the kind of markup being read into m_enumDeclaration, find
 * events create nodes through FiDtdTree into m_Decl and m_pCurrent, and end events attach m_Decl
 * under the current container m_pRoot. Parameter entity references are expanded inline: a literal
 * is returned as replacement text, and an external entity is parsed by a nested handler. Three
 * stacks track reference nesting, conditional sections and content-model groups. Errors go through
 * SetDtdError, which adds a position and passes them to the base error chain.
 */
package com.belnonex.xml.parser.dtd;

import com.belnonex.xml.internal.FiSAXEntityResolverXmlEntityNamespace;
import com.belnonex.xml.internal.FiXmlDocParseEventHandler;
import com.belnonex.xml.internal.FiXmlEntityNamespace;
import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.internal.FiXmlSystemIdFileFactory;
import com.belnonex.xml.internal.XmlDocParseEventHandler;
import com.belnonex.xml.internal.XmlParserInfo;
import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.lex.XmlDocParser;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * Parse Event (internal Parser).
 * DTD Tree creater.
 *
 */
public class FiDtdParseEventHandler extends FiXmlDocParseEventHandler implements XmlDocParseEventHandler {

	/**
	 * Values for m_enumDeclaration, the kind of markup now being read. The find events compare
	 * against these to reject events that arrive in the wrong state, and DDTD_DECLARATION_NO means
	 * no declaration is open.
	 */
	public static final short DDTD_DECLARATION_NO						=  1;
	public static final short DDTD_DECLARATION_TEXT						=  2;
	public static final short DDTD_DECLARATION_ELEMENT_DECL 			=  3;
	public static final short DDTD_DECLARATION_CONDITIONAL_SECTION_DECL =  3;
	public static final short DDTD_DECLARATION_DOCUMENT					=  4;
	public static final short DDTD_DECLARATION_NOTATION_DECL			=  5;
	public static final short DDTD_DECLARATION_ATTLIST_DECL				=  6;
	public static final short DDTD_DECLARATION_ATTRIBUTE				=  7;
	public static final short DDTD_DECLARATION_PARAMETER_ENTITY_DECL	=  8;
	public static final short DDTD_DECLARATION_GENERAL_ENTITY_DECL		=  9;
	public static final short DDTD_DECLARATION_PROCESS_INSTRUCTION		= 10;
	public static final short DDTD_DECLARATION_COMMENT					= 11;

	/**
	 * Validation mode. setDisableValidation stores 1 when validation is turned off and 2 when it
	 * is on; isModeNotValid and both expansion checks test for 1.
	 */
	private short							m_enumXmlValidation;
	/**
	 * Entity expansion mode, 3 by default. InitTree tells the tree not to extend external entities
	 * whenever the mode is not 3, while the expand checks accept 2 or 3.
	 */
	private short							m_enumEntRefExpansion;
	private boolean							m_bModeNotValid;
	private boolean							m_bModeStandAloneYes;
	private boolean							m_bModeNotExtendExternal;
	/**
	 * Form of the external identifier in the entity or notation declaration being read. A
	 * declaration name resets it to 4, OnFindExternalID replaces it, and an NDATA name turns 1 or
	 * 2 into 3; the literal handlers check it before they store anything.
	 */
	private short							m_ExID;
	/**
	 * The declaration now open, one of the DDTD_DECLARATION constants. Start events set it, and
	 * almost every find event checks it.
	 */
	private short							m_enumDeclaration;

	/**
	 * Container that receives finished declarations: a tree subset, a conditional section, or the
	 * subset opened for a parameter entity reference.
	 */
	private FiDtdNodeContainer				m_pRoot;
	/**
	 * Declaration being built. It must be null when a new declaration starts, and
	 * appendHandlerDecl clears it once the declaration is attached.
	 */
	private FiDtdNodeDecl					m_Decl;
	/**
	 * Node that the next child event attaches to, such as an element declaration, an open group or
	 * an attribute.
	 */
	private FiDtdNode						m_pCurrent;

	/**
	 * Ring of the parameter entity nodes linked by linkAfterAttributeNode while references nest
	 * inside a declaration; null while no such reference is open.
	 */
	private FiDtdNodeParameterEntity		m_pnodePE;	// In Parameter Entity(top node).
	private FiXmlEntityNamespace			m_pEntityNamespace;

	private boolean							m_bAbort;	/* abort for stop parsing. */

	/**
	 * Enclosing containers saved when a conditional section opens; each one goes back into m_pRoot
	 * when its section closes.
	 */
	private FiDtdStack						m_pConditionalRoot;
	/**
	 * Stack of the entity reference nodes being expanded, pushed when a reference is found and
	 * popped at OnEndReferenceLiteral. A non-empty stack means replacement text is being read.
	 */
	private FiDtdStack						m_pReferenceRoot;

	/**
	 * Document mode, set when the system ID has entity type 6. DOCTYPE events are accepted only in
	 * this mode, and OnStartDTD and OnEndDTD return early in it.
	 */
	private boolean							m_bDocument;
	/**
	 * True while the internal subset is read. In that state parameter references inside
	 * declarations and conditional section keywords are rejected with their error codes.
	 */
	private boolean							m_bInternal;

	/**
	 * Set by OnStartDOCTYPE, then checked and cleared by OnEndDOCTYPE, so an end without a start
	 * reports 4885.
	 */
	private boolean							m_bDOCTYPE;

	/**
	 * External subset identifiers taken from the DOCTYPE. They are kept until OnEndDOCTYPE parses
	 * that subset, and cleared afterwards.
	 */
	private String							m_strExternalSubsetSystemID;
	private String							m_strExternalSubsetPublicID;

	// Group Entity checking.
	private FiDtdStack						m_pGroupRoot;
	/**
	 * Top of the group stack recorded when the outermost parameter reference inside a declaration
	 * begins. When validating, the top must match again when that reference ends, so a reference
	 * cannot leave a group open.
	 */
	private Object							m_pGroupNest;

	/**
	 * Parser line and column where the outermost reference literal began, or 0 when none is open.
	 * SetErrorPosition reports errors found inside replacement text at this position.
	 */
	private int								m_nEntityLineNo;
	private int								m_nEntityColumnNo;

	/**
	 * Load mode. When it is set, HandlerMakeTree reuses the last subset already in the tree
	 * instead of appending a new one, and then clears the flag.
	 */
	private boolean							m_bLoad;
	/**
	 * Set on the handler that parses the external subset. While it is true,
	 * FindParameterEntityReferenceOut does not abort when it skips an external entity.
	 */
	private boolean							m_bExternalExtend;

	private boolean							m_bInLiteral; /* inside an attribute default or entity literal. */

	/**
	 * Resolver given to the entity namespace made for each DOCTYPE, and to an existing
	 * resolver-backed namespace in setResolver.
	 */
	private EntityResolver					m_Resolver;

	/**
	 * Enables the optional warnings for repeated ATTLIST, attribute and entity declarations and
	 * for undeclared element references. Each of these goes through OnErrorIn, and the current
	 * step stops if that closed parsing.
	 */
	private boolean							m_bUserOptionWarning;


	/**
	 * Tree shared by this handler and by every nested handler made for external subsets and
	 * parameter entities. SetDtdTree assigns it only while it is null.
	 */
	protected FiDtdTree							m_dtdTree;

	/**
	 * Top of the reference stack when the current conditional section began. When validating, the
	 * section must begin its content and end at the same reference depth.
	 */
	protected FiDtdNode							m_PEStartConditionalSection;

	/**
	 * Parser settings used for the entity expansion limit. FindParameterEntityReferenceIn
	 * dereferences it, so it has to be set before that method expands references inside
	 * declarations.
	 */
	private XmlParserInfo					m_pInfo;


private final void printString(String str) {

}
private final void println(String str) {

}
/**
 * The number and character-range overloads build a String and pass it to the string trace hook.
 */
private final void printString(int num) {
	printString(""+num);
}
private final void printString(char[] str, int offset, int len) {
	String					s = new String(str, offset, len);
	printString(s);
}

	/**
	 * Starts a top-level handler with no tree. Validation mode 2 means validation is on, and
	 * expansion mode 3 lets external entities expand.
	 */
	protected FiDtdParseEventHandler(){
		super();
		m_pEntityNamespace = null;
		m_pRoot = null;
		m_Decl = null;
		m_pCurrent = null;

		m_ExID = 4;
		m_enumXmlValidation = 2;
		m_enumEntRefExpansion = 3;
		m_bModeNotValid = false;
		m_bModeStandAloneYes = false;
		m_bModeNotExtendExternal = false;
		m_enumDeclaration = DDTD_DECLARATION_NO;

		m_pnodePE = null;

		m_bAbort = false;

		m_pConditionalRoot = null;
		m_pReferenceRoot = null;

		m_bDocument = false;
		m_bInternal = false;
		m_bDOCTYPE = false;

		m_strExternalSubsetSystemID = null;
		m_strExternalSubsetPublicID = null;

		m_pGroupRoot = null;
		m_pGroupNest = null;

		m_nEntityLineNo = 0;
		m_nEntityColumnNo = 0;

		m_bLoad = false;
		m_bExternalExtend = false;

		m_bInLiteral = false;


		m_dtdTree = null;

		m_PEStartConditionalSection = null;

	}


	/**
	 * Creates a nested handler for an external subset or parameter entity. It shares the tree,
	 * containers, modes and parser info of the outer handler, but starts with empty reference,
	 * conditional and group stacks and no reference position, so nesting checks begin afresh in
	 * the new entity.
	 */
	protected FiDtdParseEventHandler(FiDtdParseEventHandler dtdPHandler){
		m_pEntityNamespace       = dtdPHandler.m_pEntityNamespace;
		m_pRoot                  = dtdPHandler.m_pRoot;
		m_Decl                   = dtdPHandler.m_Decl;
		m_pCurrent               = dtdPHandler.m_pCurrent;
		m_ExID                   = dtdPHandler.m_ExID;
		m_enumXmlValidation      = dtdPHandler.m_enumXmlValidation;
		m_enumEntRefExpansion    = dtdPHandler.m_enumEntRefExpansion;
		m_bModeNotValid          = dtdPHandler.m_bModeNotValid;
		m_bModeStandAloneYes     = dtdPHandler.m_bModeStandAloneYes;
		m_bModeNotExtendExternal = dtdPHandler.m_bModeNotExtendExternal;
		m_enumDeclaration        = dtdPHandler.m_enumDeclaration;
		m_pnodePE                = dtdPHandler.m_pnodePE;
		m_bAbort                 = dtdPHandler.m_bAbort;

		m_pConditionalRoot  = null;
		m_pReferenceRoot    = null;

		// for RootSubset.
		setXmlSystemId(dtdPHandler.getXmlSystemId());

		m_bDocument              = dtdPHandler.m_bDocument;
		m_bInternal              = dtdPHandler.m_bInternal;

		m_bDOCTYPE = dtdPHandler.m_bDOCTYPE;
		m_strExternalSubsetSystemID = dtdPHandler.m_strExternalSubsetSystemID;
		m_strExternalSubsetPublicID = dtdPHandler.m_strExternalSubsetPublicID;

		m_pGroupRoot = null;
		m_pGroupNest = null;

		m_nEntityLineNo = 0;
		m_nEntityColumnNo = 0;

		m_bLoad                  = dtdPHandler.m_bLoad;
		m_bExternalExtend        = dtdPHandler.m_bExternalExtend;
		m_bInLiteral = false;

		m_dtdTree = dtdPHandler.m_dtdTree;

		m_PEStartConditionalSection = null;

		m_pInfo					    = dtdPHandler.m_pInfo;

	}


	/**
	 * Builds a handler like the copying constructor does, with m_parser cleared. OnEndDOCTYPE uses
	 * it for the external subset and then overrides the internal flag, tree, system ID and mode
	 * flags.
	 */
	protected FiDtdParseEventHandler copy(){
		FiDtdParseEventHandler					dtdPHandler;

		dtdPHandler = new FiDtdParseEventHandler();
		dtdPHandler.m_pEntityNamespace       = m_pEntityNamespace;
		dtdPHandler.m_pRoot                  = m_pRoot;
		dtdPHandler.m_Decl                   = m_Decl;
		dtdPHandler.m_pCurrent               = m_pCurrent;
		dtdPHandler.m_ExID                   = m_ExID;
		dtdPHandler.m_enumXmlValidation      = m_enumXmlValidation;
		dtdPHandler.m_enumEntRefExpansion    = m_enumEntRefExpansion;
		dtdPHandler.m_bModeNotValid          = m_bModeNotValid;
		dtdPHandler.m_bModeStandAloneYes     = m_bModeStandAloneYes;
		dtdPHandler.m_bModeNotExtendExternal = m_bModeNotExtendExternal;
		dtdPHandler.m_enumDeclaration        = m_enumDeclaration;
		dtdPHandler.m_pnodePE                = m_pnodePE;
		dtdPHandler.m_bAbort                 = m_bAbort;

		dtdPHandler.setXmlSystemId(getXmlSystemId());

		dtdPHandler.m_pConditionalRoot = null;
		dtdPHandler.m_pReferenceRoot = null;

		dtdPHandler.m_bDocument              = m_bDocument;
		dtdPHandler.m_bInternal              = m_bInternal;    // For CloneParser
		dtdPHandler.m_bDOCTYPE = m_bDOCTYPE;
		dtdPHandler.m_strExternalSubsetSystemID = m_strExternalSubsetSystemID;
		dtdPHandler.m_strExternalSubsetPublicID = m_strExternalSubsetPublicID;

		dtdPHandler.m_pGroupRoot = null;
		dtdPHandler.m_pGroupNest = null;

		dtdPHandler.m_bExternalExtend        = m_bExternalExtend;
		dtdPHandler.m_bLoad                  = m_bLoad;
		dtdPHandler.m_bInLiteral = false;
		dtdPHandler.m_parser = null;

		dtdPHandler.m_dtdTree                = m_dtdTree;

		dtdPHandler.m_pInfo					 = m_pInfo;

		dtdPHandler.m_nEntityLineNo = 0;
		dtdPHandler.m_nEntityColumnNo = 0;

		return dtdPHandler;
	}


	/**
	 * Nested handlers share m_dtdTree, so calling this on any of them destructs the tree the
	 * others still use.
	 */
	public void destruct(){
		super.destruct();

		if(m_dtdTree != null){	m_dtdTree.destruct(); }

		m_pRoot = null;
		m_Decl = null;
		m_pCurrent = null;

		m_pnodePE = null;
		m_pEntityNamespace = null;

		m_pConditionalRoot = null;
		m_pReferenceRoot = null;

		m_pGroupRoot = null;
		m_pGroupNest = null;

		m_dtdTree = null;

		m_PEStartConditionalSection = null;
	}


	private final void CallDocumentEventsEnd(){
		// No document event is sent at the end of the DTD.
	}


	/** event: m_pDocEventHandler.OnError() **/
	private final void CallDocumentEventsError(FjParseException exc){
		// The tree collects the error, and the error reported is the tree's first stored exception
		// with its position, which need not be exc itself. A non-fatal error is cleared from the
		// tree so the next one becomes first; a fatal one stays.
		FjParseException error = exc;

		if(m_dtdTree != null){
			m_dtdTree.setException(error);
			error =  SetErrorPosition(m_dtdTree.getFirstException());
			if(!error.isFatalError()){
				m_dtdTree.clearException();
			}
		}

		SetError(error);

		super.OnError(error);
	}


	/** event: if error has found in DTD. **/
	private final void SetDtdError(short code) {
		// Once parsing has closed, later DTD errors are dropped, so the error that closed it is
		// the one kept.
		if(isParseClosed()){return;}
		println("SetDtdError(" + code + ")");
		CallDocumentEventsError(SetErrorPosition(new FjParseException(code)));
	}


	/** Conditional Section **/
	private final void PushConditionalSection(FiDtdNodeContainer container){
		// Each of these stacks is created on its first push, and its pop and peek helpers return
		// null until then.
		if(m_pConditionalRoot == null){
			m_pConditionalRoot = new FiDtdStack();
		}
		m_pConditionalRoot.push(container);
	}


	private final FiDtdNodeContainer PopConditionalSection(){
		if(m_pConditionalRoot == null){
			return null;
		}
		return (FiDtdNodeContainer)m_pConditionalRoot.pop();
	}



	/** Push General or Parameter Entity Node **/
	private final void PushReference(FiDtdNode node){
		if(m_pReferenceRoot == null){
			m_pReferenceRoot = new FiDtdStack();
		}
		m_pReferenceRoot.push(node);
	}


	private final FiDtdNode PopReference(){
		if(m_pReferenceRoot == null){
			return null;
		}
		return (FiDtdNode)m_pReferenceRoot.pop();
	}


	private final FiDtdNode PeekReference(){
		if(m_pReferenceRoot == null){
			return null;
		}
		return (FiDtdNode)m_pReferenceRoot.peek();
	}


	private final boolean IsInReference(){
		if(m_pReferenceRoot == null){
			return false;
		}
		return m_pReferenceRoot.hasElements();
	}


	/**
	 * Only the innermost reference is tested, so an outer parameter reference does not count once
	 * a node of another type is on top.
	 */
	private final boolean IsInParameterReference(){
		if(m_pReferenceRoot == null){
			return false;
		}
		FiDtdNode node = (FiDtdNode)m_pReferenceRoot.last();
		if(node == null){
			return false;
		}
		if(node.m_nNodeType == FiDtdNode.DDTD_NODE_PARAMETER_ENTITY){
			return true;
		}
		return false;
	}


	/* Group Nest Level */
	private final void PushGroupNest(FiDtdNode node){
		if(m_pGroupRoot == null){
			m_pGroupRoot = new FiDtdStack();
		}
		m_pGroupRoot.push(node);
	}


	private final FiDtdNode PopGroupNest(){
		if(m_pGroupRoot == null){
			return null;
		}
		return (FiDtdNode)m_pGroupRoot.pop();
	}


	private final FiDtdNode GetLastGroupNest(){
		if(m_pGroupRoot == null){
			return null;
		}
		return (FiDtdNode)m_pGroupRoot.last();
	}


	/** Search General Entity Node in Reference.
	 * @return Node this is in reference, else null.
	 */
	private final FiDtdNode SearchGeneralReference(String strName){
		// Walks the reference stack from the innermost entry outward, block by block through
		// getPrevNo and getPrevObject. It returns the first declared general entity node with the
		// given name, which the caller treats as a recursive reference.
		if(m_pReferenceRoot == null){
			return null;
		}
		Object		lastObject = m_pReferenceRoot.getLastObject();
		if(lastObject == null){
			return null;
		}
		int		no = m_pReferenceRoot.getLastNumber(lastObject);
		Object		prevObject = null;
		FiDtdNode		node;
		for(;;){
			node = (FiDtdNode)m_pReferenceRoot.getData(lastObject, no);
			if(node.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ENTITY){
				if(strName.equals(node.m_strNodeName)){
					return node;
				}
			}
			no = m_pReferenceRoot.getPrevNo(lastObject, no);
			// -1 marks the start of the current block, so the search moves to the last entry of
			// the previous block; it ends with null when no block is left.
			if(no == -1){
				prevObject = m_pReferenceRoot.getPrevObject(lastObject);
				if(prevObject == null){
					return null;
				}
				lastObject = prevObject;
				no = m_pReferenceRoot.getLastNumber(lastObject);
			}
		}
	}


	// Abort Parser for unsupport.
	private final void SetAbort(boolean bAbort){
		m_bAbort = bAbort;
	}


	// Flag
	private final void SetExternalExtend(boolean bExternalEntity){ m_bExternalExtend = bExternalEntity; }


	private final boolean IsExternalExtend(){ return m_bExternalExtend; }


	// get Tree Root.
	public FiDtdTree GetDtdTree(){
		return m_dtdTree;
	}


	protected void CloseDtdTree(){
	}


	/** m_dtdTree Refer only. **/
	protected boolean SetDtdTree(FiDtdTree dtdTree){
		// An existing tree is never replaced: the call returns false, and the handler stays bound
		// to the first tree it was given.
		if(m_dtdTree != null){
			return false;
		}
		m_dtdTree = dtdTree;
		return true;
	}


	/** DTD system ID setting. **/
	protected void setDtdSystemId(FiXmlSystemId xmlSystemId){
		setXmlSystemId(xmlSystemId);

		// A null system ID is still stored, but document mode stays as it was.
		if(xmlSystemId == null){
			return;
		}

		// Entity type 6 switches document mode on, and every other type switches it off.
		switch(xmlSystemId.GetEntityType()){
			case 6:
				SetModeXML(true);
				break;
			default:
				SetModeXML(false);
				break;
		}
	}


	/** Mode XML (Document). **/
	protected void SetModeXML(boolean bMode){
		m_bDocument = bMode;
	}


	/** Mode XML (Document). **/
	protected boolean IsModeXML(){
		return m_bDocument;
	}


	/** Set Mode a Standalone Yes. **/
	protected void setModeStandAloneYes(boolean bMode){
		m_bModeStandAloneYes = bMode;
	}


	/** Set m_enumXmlValidation. **/
	protected void SetModeXmlValidation(short mode){
		m_enumXmlValidation = mode;
	}


	/**
	 *	Set false, Enable Xml Validation.
	 */
	public void setDisableValidation(boolean mode){
		// Copies the base flag into the validation mode: true stores 1, which isModeNotValid reads
		// as not validating, and false stores 2.
		super.setDisableValidation(mode);
		if(mode){
			SetModeXmlValidation((short)1);
		}else{
			SetModeXmlValidation((short)2);
		}
	}


	/** Mode not valid. **/
	protected boolean isModeNotValid(){
		if((m_enumXmlValidation == 1)){
			return true;
		}
		return false;
	}

	/**
	 *	return m_enumXmlValidation.
	 */
	protected short GetModeXmlValidation(){ return m_enumXmlValidation; }


	/**
	 *	return m_enumEntRefExpansion.
	 */
	protected short GetModeEntityExpansion(){ return m_enumEntRefExpansion; }


	/**
	 *	Set m_enumEntRefExpansion.
	 */
	protected void SetModeEntityExpansion(short mode){ m_enumEntRefExpansion = mode; }


	/** Expand Subset.
	 *	@return if true, Expand Subset.
	 */
	protected boolean isModeExpandSubset(){
		// Only without validation may the subset stay unexpanded.
		if((m_enumXmlValidation != 1)){
			return true;
		}

		// Without validation, expansion modes 2 and 3 still expand. Any other mode returns false;
		// for example, validation 1 with expansion 1 leaves the subset unexpanded, and
		// OnEndDOCTYPE only marks it skipped.
		switch(m_enumEntRefExpansion){
			case 2:
			case 3:
			return true;
			default:
			break;
		}
		return false;
	}


	/** Expand External Subset.
	 *	@return if true, Expand.
	 */
	protected boolean isModeExpandExternalEntity(){
		// Same rule as isModeExpandSubset: validation 2 expands, while validation 1 expands only
		// with mode 2 or 3. For example, validation 1 with expansion 4 returns false, and the
		// callers then mark the entity skipped.
		if(m_enumXmlValidation != 1){
			return true;
		}

		switch(m_enumEntRefExpansion){
			case 2:
			case 3:
			return true;
			default:
			break;
		}
		return false;
	}

	/** Set load mode. **/
	protected void setModeLoad(boolean bMode){
		m_bLoad = bMode;
	}


	/** Load mode. **/
	protected boolean isModeLoad(){
		return m_bLoad;
	}


	private final void setInternal(boolean bInternal){
		m_bInternal = bInternal;
	}


	private final boolean isInternal(){
		return m_bInternal;
	}


	/** Set Entity Namespace. **/
	protected FiXmlEntityNamespace SetEntityNamespace(FiXmlEntityNamespace pNamespace){
		// Returns the previous namespace so a caller can restore it; endTree passes null to drop
		// the namespace once the DTD ends.
		FiXmlEntityNamespace       pOldNamespace = m_pEntityNamespace;

		m_pEntityNamespace = pNamespace;

		return pOldNamespace;
	}


	/** Return Entity Namespace. **/
	protected FiXmlEntityNamespace GetEntityNamespace(){
		return m_pEntityNamespace;
	}


	/**
	 * Copies the handler's modes into the tree and adds the starting system ID to the entity
	 * namespace. It dereferences m_dtdTree, so it must run after HandlerMakeTree.
	 */
	private final void InitTree() {
		m_enumDeclaration = DDTD_DECLARATION_NO;

		// Error Mode.
		if(GetModeXmlValidation() == 1){
			m_dtdTree.setModeNotValid(true);
		}

		// StandAlone.
		if(m_bModeStandAloneYes){
			m_dtdTree.setModeStandAloneYes(true);
		}

		// Entity Expansion.
		if(GetModeEntityExpansion() != 3){
			// Only expansion mode 3 leaves external entity extension enabled; mode 2, for
			// instance, sets the not-extend flag.
			m_dtdTree.setModeNotExtendExternalEntity(true);
		}


		// The namespace is created only when none exists, so a resolver-backed namespace set by
		// OnStartDOCTYPE is kept and just gets the first entry.
		if(getXmlSystemId() != null){
			if(GetEntityNamespace() == null){
				m_pEntityNamespace = new FiXmlEntityNamespace();
			}

			m_pEntityNamespace.AddFirstEntry(getXmlSystemId());
		}
		m_dtdTree.setEntityNamespace(m_pEntityNamespace);

		m_dtdTree.clearException();
	}


	/**
	 * Removes this parse's state from the shared tree: the namespace, stored exceptions, the
	 * present handler and the system IDs of both subsets.
	 */
	private void endTree(){
		// clear.
		SetEntityNamespace(null);
		if(m_dtdTree != null){
			m_dtdTree.clearException();
			m_dtdTree.clearPresentHandler();
			FiDtdTreeSubset subset;
			subset = m_dtdTree.getExternalSubset();
			if(subset != null){
				subset.setDtdSystemId(null);
			}
			subset = m_dtdTree.getInternalSubset();
			if(subset != null){
				subset.setDtdSystemId(null);
			}
		}
	}

	// set Node Handler.
	private final boolean appendHandlerDecl() {
		// Closes the open declaration by resetting the state and attaching m_Decl under m_pRoot
		// through the tree; m_Decl is cleared on both outcomes. A missing declaration, a missing
		// root or a refused append reports 4864 and returns false.
		m_enumDeclaration = DDTD_DECLARATION_NO;

		if(m_Decl == null || m_pRoot == null || m_dtdTree.DTDappendChildDecl(m_pRoot, m_Decl) == null) {
			m_Decl = null;
			SetDtdError((short)4864);
			return false;
		}
		m_Decl = null;


		return true;
	}


	/*************************************************/
	/* override FiXmlDocParseEventHandler Method. */
	/*************************************************/
	public void OnStartDTD(){
		// Used for a standalone DTD entity. Document mode returns before any tree is made, because
		// OnStartDOCTYPE builds it then; otherwise a subset of kind 1 is created and the tree is
		// initialised.
		println("OnStartDTD()");

		// for External XML Document(Mode XML, DOCTYPE=null).
		setDtdSystemId(getXmlSystemId());

		// For DOCTYPE.
		if(IsModeXML()){	return;	}
		HandlerMakeTree((short)1);

		InitTree();
	}


	/**
	 * Document mode returns without cleanup here, because OnEndDOCTYPE does it; otherwise m_pRoot
	 * is dropped and the tree is released from this handler.
	 */
	public void OnEndDTD(){
		println("OnEndDTD()");

		if(IsModeXML()){
			return;
		}

		m_pRoot = null;
		if(!IsModeXML()){
			CallDocumentEventsEnd();
		}

		if(m_dtdTree != null){
			m_dtdTree.clearPresentHandler();
		}
		endTree();
	}


	/************************************************************************/
	/* Text Declaration														*/
	/************************************************************************/
	public void OnStartTextDeclaration(){
		println("OnStartTextDeclaration()");

		// A text declaration must come first.
		if(m_pRoot != null && m_pRoot.getFirstChildNode() != null) {
			SetDtdError((short)4906);
			return;
		}

		// In this state OnFindVersion and OnFindEncoding store their values on the subset; in any
		// other state they only check them.
		m_enumDeclaration = DDTD_DECLARATION_TEXT;
	}


	public void OnEndTextDeclaration(){
		println("OnEndTextDeclaration()");

		m_enumDeclaration = DDTD_DECLARATION_NO;
	}


	/************************************************************************/
	/**	Element Declaration													*/
	/**		OnStartElementDeclaration()										*/
	/**		OnFindElementName()												*/
	/**		OnFindElementContentName()										*/
	/**		OnFindElementContentChild()										*/
	/**		OnFindOccurs()													*/
	/**		OnFindOrder()													*/
	/**		OnStartGroup()     >--                                          */
	/**		OnEndGroup()       >											*/
	/**		OnEndElementDeclaration()										*/
	/************************************************************************/
	public void OnStartElementDeclaration(){
		// A declaration still held in m_Decl makes a new start report 4864 and return without
		// changing the state.
		println("OnStartElementDeclaration()");
		if(m_Decl != null) {
			SetDtdError((short)4864);
			return;
		}

		m_enumDeclaration = DDTD_DECLARATION_ELEMENT_DECL;
	}


	public void OnEndElementDeclaration(){
		println("OnEndElementDeclaration()");
		// Attaches the finished element declaration, with the content model built below it, to
		// m_pRoot.
		appendHandlerDecl();
	}


	public void OnFindElementName(String strTypeName){
		printString("OnFindElementName(");
		printString(strTypeName);
		println(")");

		// Only the first name after the start event is accepted. The new element declaration
		// becomes both the declaration and the attach point for its content model.
		if(m_Decl == null &&
			m_enumDeclaration == DDTD_DECLARATION_ELEMENT_DECL){
			m_Decl = m_dtdTree.createNodeDeclElement(strTypeName);
			m_pCurrent = m_Decl;
		}else {
			SetDtdError((short)4864);
		}
	}


	public void OnFindElementContentName(short nContentSpec){
		printString("OnFindElementContentName(");
		printString(nContentSpec);
		println(")");
		FiDtdNodeContent		content;
		// The content spec must attach directly to the element declaration, not inside a group;
		// otherwise 4894 is reported.
		if(m_pCurrent == null ||
			m_pCurrent != m_Decl ||
			m_enumDeclaration != DDTD_DECLARATION_ELEMENT_DECL
			){
			SetDtdError((short)4894);
			return;
		}
		content = m_dtdTree.createNodeContent(nContentSpec);
		if(m_pCurrent.appendChildNode(content) == null) {
			SetDtdError((short)4864);
			return;
		}
	}


	public void OnFindElementContentChild(String strName){
		printString("OnFindElementContentChild(");
		printString(strName);
		println(")");
		FiDtdNodeElement		element;

		element = m_dtdTree.createNodeElement(strName);
		// The child name goes to whatever node is current, either the declaration or the innermost
		// open group; this overload checks no state.
		if(m_pCurrent.appendChildNode(element) == null) {
			SetDtdError((short)4864);
			return;
		}

	}


	public void OnFindElementContentChild(short nContentSpec){
		printString("OnFindElementContentChild(");
		printString(nContentSpec);
		println(")");
		FiDtdNodePCDATA		pc;

		// Only content spec 1 is accepted as a child token, and it becomes a PCDATA node; any
		// other value reports 4894.
		if(nContentSpec != 1){
			SetDtdError((short)4894);
			return;
		}

		pc = m_dtdTree.createNodePCDATA();
		if(m_pCurrent.appendChildNode(pc) == null) {
			SetDtdError((short)4864);
			return;
		}
	}

	// |  ,
	public void OnFindOrder(short nType){
		printString("OnFindOrder(");
		printString(nType);
		println(")");
		FiDtdNode		node;

		// A connector is valid only inside a group, whose order node starts at kind 2 when
		// OnStartGroup makes it.
		if(m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_ORDER){
			SetDtdError((short)4864);
			return;
		}

		// A group cannot mix connectors. Connector 1 is refused once a group still at kind 2 holds
		// two children, and connector 2 is refused in a group already set to 1. For example, a
		// group with children a and b rejects connector 1, while one holding only a accepts it and
		// becomes kind 1.
		switch(nType){
			case 1:
			if(((FiDtdNodeOrder)m_pCurrent).getKind() == 2){
				node = m_pCurrent.getFirstChildNode();

				if(node != null && node.getNextSiblingNode() != null){
					SetDtdError((short)4864);
					return;
				}
			}
			break;

			case 2:
			if(((FiDtdNodeOrder)m_pCurrent).getKind() == 1){
				SetDtdError((short)4864);
				return;
			}
			break;

			default:
			SetDtdError((short)4864);
			return;
		}

		((FiDtdNodeOrder)m_pCurrent).setKind(nType);
	}

	//  ?, *, +
	public void OnFindOccurs(short occs){
		printString("OnFindOccurs(");
		printString(occs);
		println(")");
		// The occurrence node is wrapped around the latest child with insertAsParent, so it
		// applies to the last name or group; with no child yet, 4864 is reported.
		FiDtdNodeOccurs	o = m_dtdTree.createNodeOccurs(occs);
		FiDtdNode lastChild = m_pCurrent.getLastChildNode();
		if(lastChild == null) {
			SetDtdError((short)4864);
			return;
		}
		if(lastChild.insertAsParent(o) == null) {
			SetDtdError((short)4864);
			return;
		}
	}


	//  (
	public void OnStartGroup() {
		println("OnStartGroup()");
		FiDtdNodeOrder		order;
		// A new group starts as order kind 2 until a connector sets it. It becomes the current
		// node and is pushed on the group stack used for the parameter entity nesting check.
		order = m_dtdTree.createNodeOrder((short)2);

		if(order == null ||
			m_pCurrent.appendChildNode(order) == null) {
			SetDtdError((short)4864);
			return;
		}

		m_pCurrent = order;
		PushGroupNest(order);

	}


	//  )
	public void OnEndGroup(){
		println("OnEndGroup()");

		// Moves back to the group's parent even when the group stack is empty; the empty case is
		// left to the end-of-reference check.
		m_pCurrent = m_pCurrent.getParentNode();
		if(PopGroupNest() == null) {
			// If PE, ERROR may be occur.(in OnEndAttlistDeclaration() or OnEndParamEntityDeclaration()).
			return;
		}
	}



	/***************************************************************************/
	/**	Attributes Declaration													*/
	/**		OnStartAttlistDeclaration()        >==                              */
	/**		OnEndAttlistDeclaration()          <                                */
	/**		< OnFindAttlistDeclarationElementName()                             */
	/**		>> OnStartAttributeDeclaration()   >                                */
	/**		OnEndAttributeDeclaration()        <                                */
	/**		< OnFindAttributeName()                                             */
	/**		< OnFindAttributeType()                                             */
	/**		< OnFindNOTATIONDeclaredName()                                      */
	/**		OnStartAttributeDefaultValue()     >                                */
	/**		OnEndAttributeDefaultValue()       <                                */
	/**		OnFindAttributeDefaultValue()      <                                */
	/**		OnFindAttributeDefaultValueFixed() <                                */
	/**		OnFindCharacterReference()         <                                */
	/***************************************************************************/
	public void OnStartAttlistDeclaration(){
		println("OnStartAttlistDeclaration()");
		if(m_Decl != null){
			SetDtdError((short)4864);
			return;
		}

		m_enumDeclaration = DDTD_DECLARATION_ATTLIST_DECL;
	}


	public void OnEndAttlistDeclaration(){
		println("OnEndAttlistDeclaration()");
		// When parameter entities are not being extended, the declaration is attached for a moment
		// so FiDtdCommandComposer can render it, then removed and replaced by a text node. The
		// tree thus keeps the source text instead of the parsed nodes.
		if(m_dtdTree.isNotExtendParameterEntity()){
			// Keep the declaration as text.
			FiDtdTree dtdTree = m_dtdTree;
			dtdTree.clearPresentHandler();

			m_pRoot.appendChildNode(m_Decl);
			String text = new FiDtdCommandComposer().ComposeString(dtdTree, m_Decl);
			m_Decl.remove();
			m_Decl = dtdTree.createNodeText(text);
		}
		appendHandlerDecl();
	}


	public void OnFindAttlistDeclarationElementName(String strTypeName){
		printString("OnFindAttlistDeclarationElementName(");
		printString(strTypeName);
		println(")");
		FiDtdNodeDeclElement element;

		if(m_Decl != null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTLIST_DECL){
			SetDtdError((short)4864);
			return;
		}


		// A second ATTLIST for an element that already has one may raise optional warning 4483.
		// The new declaration is dropped only if that warning closed parsing.
		element = m_dtdTree.getElementDecl(strTypeName);
		if(element != null){
			if(element.getFirstAttlist() != null &&
				m_bUserOptionWarning && !OnErrorIn((short)4483)) {
				return;
			}
		}

		/* insert ATTLIST tag. */
		m_pCurrent = m_Decl = new FiDtdNodeDeclAttlist(strTypeName);

	}


	public void OnStartAttributeDeclaration(){
		println("OnStartAttributeDeclaration()");
		// Each attribute definition moves the state from ATTLIST to ATTRIBUTE.
		// OnEndAttributeDeclaration moves it back and makes the ATTLIST current again for the next
		// attribute.
		if(m_Decl == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTLIST_DECL){
			SetDtdError((short)4864);
			return;
		}

		m_enumDeclaration = DDTD_DECLARATION_ATTRIBUTE;
	}


	public void OnEndAttributeDeclaration(){
		println("OnEndAttributeDeclaration()");
		if(m_Decl == null || m_pCurrent == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE ||
			m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_ATTRIBUTE){
			SetDtdError((short)4864);
			return;
		}

		m_enumDeclaration = DDTD_DECLARATION_ATTLIST_DECL;
		m_pCurrent = m_Decl;
	}


	public void OnFindAttributeName(String strTypeName){
		printString("OnFindAttributeName(");
		printString(strTypeName);
		println(")");
		FiDtdNodeDeclElement		element;

		if(m_Decl == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE){
			SetDtdError((short)4864);
			return;
		}

		// The new attribute node becomes current, so the type and default events that follow
		// attach to it.
		m_pCurrent = m_dtdTree.createNodeAttribute(strTypeName);
		if(m_pCurrent == null){
			SetDtdError((short)4864);
			return;
		}

		// A repeated attribute name on an already declared element may raise optional warning
		// 4484. If that closes parsing, the labelled block is left without appending, so the
		// attribute is dropped but stays current.
		element = m_dtdTree.getElementDecl(m_Decl.m_strNodeName);
		if(element != null){
			tryElement:
			{
				if(element.getAttributeNode(strTypeName) != null &&
					m_bUserOptionWarning && !OnErrorIn((short)4484)) {
					break tryElement;
				}

				if(m_Decl.appendChildNode(m_pCurrent) == null) {
					SetDtdError((short)4864);
					return;
				}
			}
		}else{
			if(m_Decl.appendChildNode(m_pCurrent) == null) {
				SetDtdError((short)4864);
				return;
			}
		}
	}


	public void OnFindAttributeType(short nType){
		printString("OnFindAttributeType(");
		printString(nType);
		println(")");
		FiDtdNodeAttributeType		at;

		if(m_pCurrent == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE){
			SetDtdError((short)4864);
			return;
		}

		// Type 9 creates no node here; OnFindNOTATIONDeclaredName makes one node for each notation
		// name.
		if(nType == 9){
			return; /* see OnFindNOTATIONDeclaredName(). */
		}

		at = m_dtdTree.createNodeAttributeType(nType);
		((FiDtdNodeAttribute)m_pCurrent).appendAttributeType(at);
	}


	public void OnFindAttributeType(String strContentSpec){
		printString("OnFindAttributeType(");
		printString(strContentSpec);
		println(")");
		FiDtdNodeAttributeType		at;

		// Enumerated values are accepted only while an order node is current. Each value becomes a
		// type node of kind 0 that holds the value text.
		if(m_pCurrent == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE ||
			m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_ORDER){
			SetDtdError((short)4864);
			return;
		}

		at = m_dtdTree.createNodeAttributeType((short)0, strContentSpec);
		m_pCurrent.appendChildNode(at);
	}


	public void OnStartAttributeDefaultValue(){
		println("OnStartAttributeDefaultValue()");
		// m_bInLiteral changes how parameter references expand: inside a literal,
		// getParameterOutString returns the text without padding.
		m_bInLiteral = true;
	}

	public void OnEndAttributeDefaultValue(){
		println("OnEndAttributeDefaultValue()");
		m_bInLiteral = false;
	}

	public void OnFindAttributeDefaultValue(short nType){
		printString("OnFindAttributeDefaultValue(");
		printString(nType);
		println(")");
		FiDtdNodeAttributeDefault		ad;

		if(m_pCurrent == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE ||
			m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_ATTRIBUTE){
			SetDtdError((short)4864);
			return;
		}

		// A default keyword without a value, so the value argument is null.
		ad = m_dtdTree.createNodeAttributeDefault(nType, null);
		((FiDtdNodeAttribute)m_pCurrent).setAttributeDefault(ad);

	}


	public void OnFindAttributeDefaultValue(String strValue){
		printString("OnFindAttributeDefaultValue(");
		printString(strValue);
		println(")");
		FiDtdNode					node;

		if(m_pCurrent == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE ||
			m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_ATTRIBUTE){
			SetDtdError((short)4864);
			return;
		}

		((FiDtdNodeAttribute)m_pCurrent).appendAttributeDefaultValue(strValue);

		// Set GEnodeBody of GENode in Decl.
		if(IsInReference()){
			node = (FiDtdNode)m_pReferenceRoot.last();

			if(node != null &&
				node.getNodeType() == FiDtdNode.DDTD_NODE_PARAMETER_ENTITY){
				FiDtdNodeParameterEntity		pe = (FiDtdNodeParameterEntity)node;
				if(pe.isGeneralEntity()){
					((FiDtdNodeAttribute)m_pCurrent).setGELink(pe);
				}
			}
		}

	}


	public void OnFindAttributeDefaultValueFixed(String strValue){
		printString("OnFindAttributeDefaultValueFixed(");
		printString(strValue);
		println(")");
		FiDtdNodeAttributeDefault	ad;
		FiDtdNode					node;

		if(m_Decl == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE ||
			m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_ATTRIBUTE){
			SetDtdError((short)4864);
			return;
		}

		// The first fixed value creates a default of kind 3 that carries it. Later pieces of the
		// same value, such as text split around a reference, are appended to it.
		if(((FiDtdNodeAttribute)m_pCurrent).getAttributeDefault() == null){
			ad = m_dtdTree.createNodeAttributeDefault((short)3, strValue);
			((FiDtdNodeAttribute)m_pCurrent).setAttributeDefault(ad);
		}else{
			((FiDtdNodeAttribute)m_pCurrent).appendAttributeDefaultValue(strValue);
		}

		// Set GEnodeBody of GENode in Decl.
		if(IsInReference()){
			node = (FiDtdNode)m_pReferenceRoot.last();

			if(node != null &&
				node.getNodeType() == FiDtdNode.DDTD_NODE_PARAMETER_ENTITY){
				FiDtdNodeParameterEntity		pe = (FiDtdNodeParameterEntity)node;
				if(pe.isGeneralEntity()){
					((FiDtdNodeAttribute)m_pCurrent).setGELink(pe);
				}
			}
		}
	}

	public void OnFindNOTATIONDeclaredName(String strTypeName){
		printString("OnFindNOTATIONDeclaredName(");
		printString(strTypeName);
		println(")");
		FiDtdNodeAttributeType				at;

		if(m_pCurrent == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE ){
			SetDtdError((short)4864);
			return;
		}

		// Each allowed notation name becomes a type node of kind 9 under the current node.
		at = m_dtdTree.createNodeAttributeType((short)9, strTypeName);
		if(m_pCurrent.appendChildNode(at) == null) {
			SetDtdError((short)4864);
			return;
		}
	}


	/************************************************************************/
	/** Entity																*/
	/**		OnStartParamEntityDeclaration()									*/
	/**		OnFindParamEntityDeclarationName()								*/
	/**		OnStartEntityLiteral()     >                                    */
	/**		OnEndEntityLiteral()       <                                    */
	/**		OnFindEntityLiteral()      <                                    */
	/**		< OnFindExternalID()                                            */
	/**		< OnFindSystemLiteral()                                         */
	/**		< OnFindPublicLiteral()                                         */
	/**		OnEndParamEntityDeclaration()                                   */
	/**     OnStartGeneralEntityDeclaration()								*/
	/**		OnFindGeneralEntityDeclarationName()                            */
	/**		< OnFindNDATADeclaredName()                                     */
	/**		OnEndGeneralEntityDeclaration()                                 */
	/************************************************************************/
	public void OnStartParamEntityDeclaration(){
		println("OnStartParamEntityDeclaration()");
		if(m_Decl != null){
			SetDtdError((short)4864);
			return;
		}

		m_enumDeclaration = DDTD_DECLARATION_PARAMETER_ENTITY_DECL;
	}


	public void OnEndParamEntityDeclaration(){
		println("OnEndParamEntityDeclaration()");

		// Uses the same text-keeping path as ATTLIST declarations when parameter entities are not
		// extended.
		if(m_dtdTree.isNotExtendParameterEntity()){
			// Keep the declaration as text.
			FiDtdTree dtdTree = m_dtdTree;
			dtdTree.clearPresentHandler();

			m_pRoot.appendChildNode(m_Decl);
			String text = new FiDtdCommandComposer().ComposeString(dtdTree, m_Decl);
			m_Decl.remove();
			m_Decl = dtdTree.createNodeText(text);
		}
		appendHandlerDecl();

		m_Decl = null;
	}


	public void OnFindParamEntityDeclarationName(String strTypeName){
		printString("OnFindParamEntityDeclarationName(");
		printString(strTypeName);
		println(")");
		if(m_Decl != null ||
			m_enumDeclaration != DDTD_DECLARATION_PARAMETER_ENTITY_DECL){
			SetDtdError((short)4864);
			return;
		}

		// not override, ignore declaration.
		if(m_dtdTree.getParameterDecl(strTypeName) != null &&
			m_bUserOptionWarning && !OnErrorIn((short)4485)) {
			return;
		}
		// The declaration records the system ID of the entity being parsed. If that fails, 4864 is
		// reported and m_Decl stays set.
		m_pCurrent = m_Decl = m_dtdTree.createNodeDeclParameterEntity(strTypeName, null);
		try{
			((FiDtdNodeDeclParameterEntity)m_Decl).setDtdSystemId(
				getXmlSystemId());
		}catch(Exception ex){
			SetDtdError((short)4864);
			return;
		}

		// Each new entity declaration starts with external identifier form 4 until
		// OnFindExternalID replaces it.
		m_ExID = 4; // Default type.

	}


	public void OnStartEntityLiteral(){
		println("OnStartEntityLiteral()");
		m_bInLiteral = true;
	}

	public void OnEndEntityLiteral(){
		println("OnEndEntityLiteral()");
		m_bInLiteral = false;
	}


	public void OnFindEntityLiteral(String strValue){
		printString("OnFindEntityLiteral(");
		printString(strValue);
		println(")");
		// Literal text is appended, so a value split by references arrives in pieces and is joined
		// in the declaration.
		if(m_enumDeclaration == DDTD_DECLARATION_GENERAL_ENTITY_DECL){
			((FiDtdNodeDeclGeneralEntity)m_pCurrent).appendLiteral(strValue);
		} else if(m_enumDeclaration == DDTD_DECLARATION_PARAMETER_ENTITY_DECL){
			((FiDtdNodeDeclParameterEntity)m_pCurrent).appendLiteral(strValue);
		} else {
			SetDtdError((short)4864);
		}
	}


	public void OnStartGeneralEntityDeclaration(){
		println("OnStartGeneralEntityDeclaration()");
		if(m_Decl != null){
			SetDtdError((short)4864);
			return;
		}

		m_enumDeclaration = DDTD_DECLARATION_GENERAL_ENTITY_DECL;
	}


	public void OnEndGeneralEntityDeclaration(){
		println("OnEndGeneralEntityDeclaration()");

		if(m_dtdTree.isNotExtendParameterEntity()){
			// Keep the declaration as text.
			FiDtdTree dtdTree = m_dtdTree;
			dtdTree.clearPresentHandler();

			m_pRoot.appendChildNode(m_Decl);
			String text = new FiDtdCommandComposer().ComposeString(dtdTree, m_Decl);
			m_Decl.remove();
			m_Decl = dtdTree.createNodeText(text);
		}
		appendHandlerDecl();
	}


	public void OnFindGeneralEntityDeclarationName(String strTypeName){
		printString("OnFindGeneralEntityDeclarationName(");
		printString(strTypeName);
		println(")");
		if(m_Decl != null ||
			m_enumDeclaration != DDTD_DECLARATION_GENERAL_ENTITY_DECL){
			SetDtdError((short)4864);
			return;
		}

		// not override, ignore declaration.
		if(m_dtdTree.getGeneralDecl(strTypeName) != null &&
			m_bUserOptionWarning && !OnErrorIn((short)4485)) {
			return;
		}

		m_pCurrent = m_Decl = m_dtdTree.createNodeDeclGeneralEntity(strTypeName, null);
		try{
			((FiDtdNodeDeclGeneralEntity)m_Decl).setDtdSystemId(getXmlSystemId());
		}catch(Exception ex){
			SetDtdError((short)4864);
			return;
		}

		m_ExID = 4; // Default type.
	}


	public void OnFindExternalID(short extID){
		printString("OnFindExternalID(");
		printString(extID);
		println(")");

		m_ExID = extID;
	}


	public void OnFindCharacterReference(String strReference){
		printString("OnFindCharacterReference(");
		printString(strReference);
		printString(");\n");


		// Character references that arrive after the DOCTYPE ends are ignored. Within the DTD they
		// are valid only in an attribute default.
		if(m_enumDeclaration == DDTD_DECLARATION_DOCUMENT){
			return;
		}

		if(m_pCurrent == null ||
			m_enumDeclaration != DDTD_DECLARATION_ATTRIBUTE ||
			m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_ATTRIBUTE){
			SetDtdError((short)4864);
			return;
		}

		((FiDtdNodeAttribute)m_pCurrent).appendAttributeDefaultValueCR(strReference);
	}


	public void OnFindPublicLiteral(String strValue){
		printString("OnFindPublicLiteral(");
		printString(strValue);
		println(")");

		// A public literal is stored only under external identifier form 2; OnFindSystemLiteral
		// adds the system literal later.
		if(m_ExID != 2){
			SetDtdError((short)4864);
			return;
		}

		switch(m_enumDeclaration){
			case DDTD_DECLARATION_NOTATION_DECL:
			if(m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_DECL_NOTATION){
				SetDtdError((short)4864);
				return;
			}
			((FiDtdNodeDeclNotation)m_pCurrent).DTDsetPublicLiteral(strValue, null);
			break;
			case DDTD_DECLARATION_PARAMETER_ENTITY_DECL:
			if(m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_DECL_PARAMETER_ENTITY){
				SetDtdError((short)4864);
				return;
			}
			((FiDtdNodeDeclParameterEntity)m_pCurrent).DTDsetPublicLiteral(strValue, null);
			break;
			case DDTD_DECLARATION_GENERAL_ENTITY_DECL:
			if(m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_DECL_ENTITY){
				SetDtdError((short)4864);
				return;
			}
			((FiDtdNodeDeclGeneralEntity)m_pCurrent).DTDsetPublicLiteral(strValue, null);
			break;
			default:
			SetDtdError((short)4864);
			return;
		}
	}


	public void OnFindSystemLiteral(String strValue){
		printString("OnFindSystemLiteral(");
		printString(strValue);
		println(")");
		String						str;

		if(m_ExID != 1 &&
			m_ExID != 2){
			SetDtdError((short)4864);
			return;
		}

		switch(m_enumDeclaration){
			case DDTD_DECLARATION_NOTATION_DECL:
			if(m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_DECL_NOTATION){
				SetDtdError((short)4864);
				return;
			}
			// If a public literal was stored first, both are set together; otherwise only the
			// system literal is set.
			str = ((FiDtdNodeDeclNotation)m_pCurrent).getPublicLiteral();
			if(str != null){
				((FiDtdNodeDeclNotation)m_pCurrent).DTDsetPublicLiteral(str, strValue);
			}else{
				((FiDtdNodeDeclNotation)m_pCurrent).DTDsetSystemLiteral(strValue);
			}
			break;
			case DDTD_DECLARATION_PARAMETER_ENTITY_DECL:
			if(m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_DECL_PARAMETER_ENTITY){
				SetDtdError((short)4864);
				return;
			}
			str = ((FiDtdNodeDeclParameterEntity)m_pCurrent).getPublicLiteral();
			if(str != null){
				((FiDtdNodeDeclParameterEntity)m_pCurrent).DTDsetPublicLiteral(str, strValue);
			}else{
				((FiDtdNodeDeclParameterEntity)m_pCurrent).DTDsetSystemLiteral(strValue);
			}
			break;
			case DDTD_DECLARATION_GENERAL_ENTITY_DECL:
			if(m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_DECL_ENTITY){
				SetDtdError((short)4864);
				return;
			}
			str = ((FiDtdNodeDeclGeneralEntity)m_pCurrent).getPublicLiteral();
			if(str != null){
				((FiDtdNodeDeclGeneralEntity)m_pCurrent).DTDsetPublicLiteral(str, strValue);
			}else{
				((FiDtdNodeDeclGeneralEntity)m_pCurrent).DTDsetSystemLiteral(strValue);
			}
			break;
			default:
			SetDtdError((short)4864);
			return;
		}
	}


	public void OnFindNDATADeclaredName(String strTypeName){
		printString("OnFindNDATADeclaredName(");
		printString(strTypeName);
		println(")");
		if(m_Decl == null ||
			m_enumDeclaration != DDTD_DECLARATION_GENERAL_ENTITY_DECL ||
			m_pCurrent == null ||
			m_pCurrent.m_nNodeType != FiDtdNode.DDTD_NODE_DECL_ENTITY){
			SetDtdError((short)4864);
			return;
		}

		((FiDtdNodeDeclGeneralEntity)m_pCurrent).setNotationLiteral(strTypeName);

		// An NDATA name changes forms 1 and 2 to 3; any other form is kept.
		if(m_ExID == 2 ||
			m_ExID == 1){
			m_ExID = 3;
		}
	}


	/************************************************************************/
	/**	Reference															*/
	/**		OnFindGeneralEntityReference()									*/
	/**		OnFindParamEntityReference()									*/
	/**     OnStartReferenceLiteral()                                       */
	/**     OnEndReferenceLiteral()                                         */
	/************************************************************************/

	public String OnFindGeneralEntityReference(String strName){
		printString("OnFindGeneralEntityReference(");
		printString(strName);
		println(")");
		String						str = "";
		boolean						bExpand = false;

		// Expansion happens only inside an attribute that already has children. The entity must be
		// declared, and only type 3 gives replacement text, its literal; types 4 and 5 and unknown
		// types each report their own code.
		if(m_enumDeclaration == DDTD_DECLARATION_ATTRIBUTE &&
			m_pCurrent != null &&
			m_pCurrent.m_nNodeType == FiDtdNode.DDTD_NODE_ATTRIBUTE &&
			m_pCurrent.hasChildNodes()){
			bExpand = true;
			FiDtdNodeDeclGeneralEntity		node = m_dtdTree.getDeclGeneralEntity(strName);
			if(node == null){
				SetDtdError((short)4871);
				return str;
			}
			switch(node.getEntityType()){
				case 3:
				str = node.getLiteral();
				break;
				case 4:
				SetDtdError((short)4912);
				return str;
				case 5:
				SetDtdError((short)4872);
				return str;
				default:
				SetDtdError((short)4864);
				return str;
			}

		}else if(
			(m_enumDeclaration == DDTD_DECLARATION_GENERAL_ENTITY_DECL ||
				m_enumDeclaration == DDTD_DECLARATION_PARAMETER_ENTITY_DECL)
			&&
			m_pCurrent != null){
			// A general reference met inside an entity declaration value is not expanded here and
			// reports 4864.
			SetDtdError((short)4864);
			return str;
		}

		// Any other context reaches this point with bExpand still false and reports 4864.
		if(bExpand == false){
			SetDtdError((short)4864);
			return str;
		}

		// A name already on the reference stack means the entity refers to itself through the
		// chain, which is reported as 4873.
		if(SearchGeneralReference(strName) != null){
			SetDtdError((short)4873);
			return str;
		}

		FiDtdNode					node;
		// Search General Definition.
		node = m_dtdTree.getDeclGeneralEntity(strName);
		if(node == null){
			SetDtdError((short)4864);
			return str;
		}


		FiDtdNodeParameterEntity		enodePE;
		// A node the declaration already holds for this name is reused; otherwise a new one is
		// made and flagged as in-declaration and general.
		enodePE = m_Decl.searchPENode(strName);
		if(enodePE == null){
			enodePE = m_dtdTree.createNodeParameterEntity(strName);
			enodePE.setInDecl(true);
			enodePE.setGeneralEntity(true);
		}

		// Link to m_pnodePE.
		if(m_pnodePE == null){
			m_pnodePE = enodePE;
		}else{
			// Nested references are kept on a ring. Walking it from the new node back to itself
			// finds an earlier general reference with the same name, for example a inside b inside
			// a, which reports 4873.
			m_pnodePE.linkAfterAttributeNode(enodePE);

			// Check.
			FiDtdNode		p;
			p = enodePE.m_pnodeNextAttribute;
			for(; p != enodePE; p = p.m_pnodeNextAttribute){
				if(p.m_nNodeType == FiDtdNode.DDTD_NODE_PARAMETER_ENTITY){
					if(((FiDtdNodeParameterEntity)p).isGeneralEntity()){
						if(p.m_strNodeName.equals(node.m_strNodeName)){
							SetDtdError((short)4873);
							return "";
						}
					}
				}
			}
		}

		PushReference(enodePE);

		// Insert m_pnodePE, then initialize.
		if(m_pnodePE != null){
			m_dtdTree.setParameterEntityNow(m_pnodePE); // Insert m_pnodePE to tree, and get start pos(startindex).
		}

		printString(" Out = ");
		println(str);
		return str;
	}


	private final String getParameterOutString(String strValue) {

		if(m_bInLiteral){
			/* Inside a literal the text is returned as is. */
			if(m_enumDeclaration == DDTD_DECLARATION_ATTRIBUTE &&
				m_pCurrent != null &&
				m_pCurrent.m_nNodeType == FiDtdNode.DDTD_NODE_ATTRIBUTE &&
				m_pCurrent.hasChildNodes()){

				return strValue;
			}else if((m_enumDeclaration == DDTD_DECLARATION_GENERAL_ENTITY_DECL ||
				m_enumDeclaration == DDTD_DECLARATION_PARAMETER_ENTITY_DECL)
				&& m_pCurrent != null){

				/* For Elements and GENode. */
				return strValue;
			}
		}

		// Outside literals the replacement text is padded with a leading and trailing blank.
		String					str1 = "";
		String					str2 = "";

		// Null or empty text becomes one blank, which already begins and ends with a blank, so the
		// result is a single space.
		if(strValue == null || strValue.equals("")){
			strValue = " ";
		}

		if(strValue.charAt(0) != ' '){
			str1 = " ";
		}

		if(strValue.charAt(strValue.length() - 1) != ' '){
			str2 = " ";
		}

		// Example: "(a|b)" becomes " (a|b) ", while " x" only gains a trailing blank and becomes "
		// x ".
		strValue = str1 + strValue;
		strValue = strValue + str2;

		return strValue;
	}

	/**
	 * Reads an external parameter entity with a text-only handler and returns the text it
	 * collects. The system ID is rebuilt as a file ID of kind 10 that carries the declaring
	 * entity's location, and the inner parse runs with validation off. A read or parse failure
	 * records the error and returns an empty string.
	 */
	private final String getExtendString(FiXmlSystemId xmlSystemId) {
		if(xmlSystemId == null){ return ""; }

		FiDtdTextHandler				dtdPHandler = new FiDtdTextHandler();

		try {
			String			absoluteSystemId = xmlSystemId.GetAbsoluteSystemId();

                	FiXmlSystemId		pParseSystemId = FiXmlSystemIdFileFactory.CreateXmlSystemIdFile(null, absoluteSystemId, xmlSystemId.GetDeclLocatedXmlSystemId(), (short)10);

			dtdPHandler = new FiDtdTextHandler();
			dtdPHandler.setSystemId(absoluteSystemId);

			XmlDocParser parser = createParser(pParseSystemId, dtdPHandler);
			if(parser == null){ return ""; }

			dtdPHandler.setParser(parser);

			dtdPHandler.setDocumentEvents(getDocumentEvents());
			dtdPHandler.setDisableValidation(true);
			parser.Parse();

		}catch(SAXException ex){
			Exception e = ex.getException();
			if(e == null || !(e instanceof FjParseException)){
				return "";
			}
			CallDocumentEventsError(dtdPHandler.SetErrorPosition((FjParseException)e));
		}catch(IOException ex){
			setKeepException(ex);
			// Illegal File or URL.
			return "";
		}catch(Exception ex){
			OnError(ex);
			return "";
		}

		// After the inner parse, the tree is pointed back at this handler before the errors are
		// merged.
		m_dtdTree.setPresentHandler(this);

		// Check Error.

		SetError(dtdPHandler.GetError());
		// When the inner text handler closed, its error replaces whatever the tree held, this
		// parse closes too, and no text is returned.
		if(dtdPHandler.isTextClosed()){
			m_dtdTree.clearException();
			m_dtdTree.setException(dtdPHandler.GetError());
			CloseParse();
			return "";
		}

		return dtdPHandler.getText();
	}


	/**
	 * When validating, 4639 is reported and true comes back. Otherwise warning 4486 is raised, and
	 * false comes back only if that closed parsing. FindParameterEntityReferenceOut goes on
	 * building the reference node on true and stops on false.
	 */
	protected boolean checkUndefinedParameterEntity(){
		m_dtdTree.setNotDecledEntityReference(true);

		if(!isModeNotValid()){
			SetDtdError((short)4639);
			return true; // Out.
		}

		if(!OnErrorIn((short)4486)){
			return false; // Abort, Error, or Warning. OnErrorIn() has called.
		}

		return true;
	}


	/**
	 * Expands a parameter reference found inside a declaration. The reference is pushed on the
	 * stack, linked into the ring and checked for recursion. A literal entity returns its text
	 * padded by getParameterOutString, an external one returns the text from getExtendString, and
	 * an undeclared one returns an empty string.
	 */
	private final String FindParameterEntityReferenceIn(String strName){
		String			strOut = "";
		FiDtdNodeParameterEntity		node;
		FiDtdNodeDeclParameterEntity	nodeDecl;


		// forbid reference from Internal Subset, though expand refer from External Subset.
		if(isInternal()){
			SetDtdError((short)4865);
			return strOut;
		}

		// Search Reference in Decl.
		if(m_Decl == null){
			node = m_dtdTree.createNodeParameterEntity(strName);
			node.setInDecl(true);
		}else{
			node = m_Decl.searchPENode(strName);
			if(node == null){
				node = m_dtdTree.createNodeParameterEntity(strName);
				node.setInDecl(true);
			}
		}

		PushReference(node);

		// Link m_pnodePE.
		if(m_pnodePE == null){
			m_pnodePE = node;
			// The outermost reference stores the innermost open group, so
			// EndParameterReferenceLiteral can check that the reference closes every group it
			// opened.
			m_pGroupNest = GetLastGroupNest();
		}else{
			m_pnodePE.linkAfterAttributeNode(node);

			// Check.
			FiDtdNode		p;
			p = node.m_pnodeNextAttribute;
			// Walks the ring from the new node back to itself. Any other parameter entity node
			// with the same name means recursion, for example %a; whose text holds %b; whose text
			// holds %a;, and is reported as 4873.
			for(; p != node; p = p.m_pnodeNextAttribute){
				if(p.m_nNodeType != FiDtdNode.DDTD_NODE_PARAMETER_ENTITY){
					continue;
				}

				if(p.m_strNodeName.equals(node.m_strNodeName)){
					SetDtdError((short)4873);
					return strOut;
				}
			}
		}


		// Search Entity Definition.
		nodeDecl = m_dtdTree.getDeclParameterEntity(strName);
		if(nodeDecl == null){
			m_dtdTree.setNotDecledEntityReference(true);

			if(!checkUndefinedParameterEntity()){
				return strOut; // Out or Abort.
			}

			return strOut;
		}

		if(m_bInLiteral &&
			m_enumDeclaration == DDTD_DECLARATION_ATTRIBUTE &&
			m_pCurrent != null &&
			m_pCurrent.m_nNodeType == FiDtdNode.DDTD_NODE_ATTRIBUTE &&
			m_pCurrent.hasChildNodes()){

				// Keep the reference text in the default value.
				String				strTemp = "%" + strName;
						OnFindAttributeDefaultValue(strTemp + ";");
				return "";
		}

		// Each expansion counts toward the parser's entity expansion limit. Going over it reports
		// 4913 through OnError, and the expansion below still runs in this call.
		if(m_pInfo.checkEntityExpansionLimit(nodeDecl.getXmlSystemId())){
			OnError(new FjParseException((short)4913));
		}

		// Type 1 returns its literal. Type 2 reads the external file, unless external expansion is
		// off, in which case the entity is marked skipped and an empty string is returned.
		switch(nodeDecl.getEntityType()){
			case 1:
			strOut = nodeDecl.getLiteral();
			strOut = getParameterOutString(strOut);
			break;

			case 2:
  			try{
				FiXmlSystemId			xmlSystemId = nodeDecl.getXmlSystemId();

				if(!isModeExpandExternalEntity()){
					setSkippedEntity(true);
					break;
				}

  				if(xmlSystemId == null){ break;	} // return skipped entity.

				strOut = getExtendString(xmlSystemId);
				strOut = getParameterOutString(strOut);

			}catch(Exception e){
				strOut = "";
				OnError(e);
			}
			break;

			default:
			SetDtdError((short)4864);
			break;
		}
		return strOut;
	}

	/**
	 * Handles a parameter reference between declarations. A parameter entity node is added to
	 * m_pRoot with a new subset of kind 3 under it, and m_pRoot moves into that subset so the
	 * declarations from the replacement text land there. A literal entity returns its text for the
	 * lexer to read, while an external one is parsed at once by a nested handler that shares the
	 * tree, and the call returns an empty string.
	 */
	private final String FindParameterEntityReferenceOut(String strName) {
		String									strValue = "";
		FiDtdNodeDeclParameterEntity			decl;

		// Search Entity Definition.
		decl = m_dtdTree.getDeclParameterEntity(strName);
		// An undeclared name still gets its node and subset when checkUndefinedParameterEntity
		// lets parsing go on, and then returns an empty string.
		if(decl == null){
			if(!checkUndefinedParameterEntity()){
				return strValue; // Out or Abort.
			}
		}

 		FiDtdNodeParameterEntity pnodeParameterEntity = m_dtdTree.createNodeParameterEntity(strName);
		pnodeParameterEntity.setInDecl(false);
		// The node is added as a container and appended; the node the append returns is used from
		// here on.
		m_pRoot.appendContainer(pnodeParameterEntity);

		pnodeParameterEntity = (FiDtdNodeParameterEntity)m_pRoot.appendChildNode(pnodeParameterEntity);

		m_dtdTree.registerNodeParameterEntity(pnodeParameterEntity);

		PushReference(pnodeParameterEntity);

		m_Decl = null;

		// Set m_pRoot to a subset for the parameter entity contents.
		FiDtdTreeSubset  treeSubset = m_dtdTree.createTreeSubset((short)3);
		treeSubset.setEntityName(strName);

		if(pnodeParameterEntity.appendChildNode(treeSubset) == null) {
			SetDtdError((short)4864);
			return strValue;
		}

		m_pRoot = treeSubset;


		if(decl == null){ return strValue; }

		switch(decl.getEntityType()){
		case 1:
			strValue = decl.getLiteral();
			break;
		case 2:
			try{
				// With external expansion off, the entity is skipped and the tree is told not to
				// extend parameter entities, so later entity and ATTLIST declarations are kept as
				// text. When validation is also off and this handler is neither the
				// external-subset handler nor reading the internal subset, the whole parse is
				// aborted.
				if(!isModeExpandExternalEntity()){
					setSkippedEntity(true);
					if(m_dtdTree != null){
						m_dtdTree.setNotExtendParameterEntity(true);
					}
					if(isModeNotValid() && !IsExternalExtend() && !isInternal()){
						InAbort(); // Abort in parsing DTD.
					}
					break;
				}

				FiXmlSystemId				xmlSystemId = decl.getXmlSystemId();
				if(xmlSystemId == null){ break; }
				String				absoluteSystemId =
					xmlSystemId.GetAbsoluteSystemId();

				// The nested handler copies this handler's state and shares the tree. The tree's
				// present handler is cleared while the nested parse runs and set back to this
				// handler afterwards.
				FiDtdParseEventHandler				dtdPHandler =
					new FiDtdParseEventHandler(this);

				dtdPHandler.setSystemId(absoluteSystemId);

				try{

					XmlDocParser parser = createParser(xmlSystemId, dtdPHandler);
					if(parser == null){ return strValue; }

					dtdPHandler.setDtdSystemId(xmlSystemId);
					dtdPHandler.m_Decl = null;
					m_dtdTree.clearPresentHandler();

					dtdPHandler.m_parser = parser;

					dtdPHandler.setInternal(false);
					dtdPHandler.setDocumentEvents(getDocumentEvents());
					dtdPHandler.setDisableValidation(getDisableValidation());
					parser.Parse();

				}catch(SAXException ex){
					Exception e = ex.getException();
					if(e == null || !(e instanceof FjParseException)){
						return strValue;
					}
					CallDocumentEventsError(dtdPHandler.SetErrorPosition((FjParseException)e));
				}catch(IOException ex){
					// Illegal File or URL.
					setKeepException(ex);
					return strValue;
				}catch(Exception ex){
					OnError(ex);
					return strValue;
				}

				m_dtdTree.setPresentHandler(this);

				// Check Error.
				SetError(dtdPHandler.GetError());
				// A closed nested parse closes this one with the nested error. Otherwise the
				// subset made above takes the nested handler's system ID.
				if(dtdPHandler.isParseClosed()){
					m_dtdTree.clearException();
					m_dtdTree.setException(dtdPHandler.GetError());
					CloseParse(); // all close.
				}else{
					// SystemID Justify.

					if(m_pRoot.m_nNodeType == FiDtdNode.DDTD_NODE_TREE_SUBSET){
						((FiDtdTreeSubset)m_pRoot).setDtdSystemId(
							dtdPHandler.getXmlSystemId());
					}
				}
			} catch(Exception e) {
				OnError(e);
			}
			break;
		default:
			SetDtdError((short)4864);
			break;
		}

		return strValue;
	}


	/**
	 * Chooses the path by state: inside an open declaration or section the In variant expands text
	 * into it, and otherwise the Out variant builds a subset for the entity. The skipped flag is
	 * reset first so it reflects only this reference.
	 */
	public String OnFindParamEntityReference(String strName){
		printString("OnFindParamEntityReference(");
		printString(strName);
		printString(")");

		setSkippedEntity(false);

		String			strOut = "";
		if(m_enumDeclaration != DDTD_DECLARATION_NO) {
			strOut = FindParameterEntityReferenceIn(strName);
		}else{
			strOut = FindParameterEntityReferenceOut(strName);
		}

		if(m_pnodePE != null){
			m_dtdTree.setParameterEntityNow(m_pnodePE); // Insert m_pnodePE to tree, and get start pos(startindex).
		}

		printString(" Out = ");
		println(strOut);

		return strOut;
	}


	/** Start Special Mode, Stay real line and column of Reference Literal. **/
	public void OnStartReferenceLiteral(){
		println("OnStartReferenceLiteral()");
		// Only the outermost reference records a position, so an error deep in nested replacement
		// text points to where the first reference appears.
		if(m_nEntityLineNo != 0){ return; } // prevent multi.
		if(m_parser != null){
			m_nEntityLineNo = m_parser.getLine();
			m_nEntityColumnNo = m_parser.getColumn();
		}
	}

	/** End Special Mode, unified Mode. **/
	public void OnEndReferenceLiteral(){
		println("OnEndReferenceLiteral()");
		// A general reference on top is ended by EndGeneralReferenceLiteral. Everything else,
		// including an empty stack, takes the parameter path, which reports 4864 when nothing can
		// be popped. The stored position is cleared once no reference of that kind is left.
		if(IsInReference() && !IsInParameterReference()){
			EndGeneralReferenceLiteral();
			if(!IsInReference()){
				m_nEntityLineNo = 0;
				m_nEntityColumnNo = 0;
			}
		}else{
			EndParameterReferenceLiteral();
			if(!IsInParameterReference()){
				m_nEntityLineNo = 0;
				m_nEntityColumnNo = 0;
			}
		}
	}


	private final void EndGeneralReferenceLiteral(){
		FiDtdNodeParameterEntity					node;
		node = (FiDtdNodeParameterEntity)PopReference();


		if(m_pnodePE == null){	return;	}

		FiDtdNode					prev;
		prev = m_pnodePE.m_pnodePreviousAttribute;
		// If the ring head has no other node, the outermost general reference has ended and the
		// tree is told no reference is active. Otherwise the node before the head is unlinked and
		// the popped node becomes the head.
		if(prev == m_pnodePE){
			// End Parameter Entity.
			m_pnodePE = null;
			m_dtdTree.setParameterEntityNow(null);
		}else{
			prev.unlinkAfterAttributeNode();
			m_pnodePE = node;
			m_dtdTree.setParameterEntityNow(m_pnodePE);
		}
	}

	/**
	 * Ends a parameter reference. A reference opened between declarations moves m_pRoot back to
	 * the container that held the reference node. If a declaration is still open there, this is
	 * error 4612 when validating; otherwise the node becomes an in-declaration reference.
	 * In-declaration references are unlinked from the ring, and the outermost one is attached to
	 * the open or last declaration.
	 */
	private final void EndParameterReferenceLiteral(){
		FiDtdNodeParameterEntity					node;
		FiDtdNode									parent;
		FiDtdNode									prev;

		node = (FiDtdNodeParameterEntity)PopReference();
		if(node == null ||
			node.m_nNodeType != FiDtdNode.DDTD_NODE_PARAMETER_ENTITY){
			SetDtdError((short)4864);
			return;
		}

		if(!node.isInDecl()){
			// Justify m_pRoot.

			parent = node.getParentNode();
			// m_pRoot moves to the reference node's parent, the container in use before the
			// entity's subset was entered, unless the isDescendant test shows it is already there.
			if(!parent.isDescendant(m_pRoot)){
				m_pRoot = (FiDtdNodeContainer)parent;
			}

			if(m_pRoot == null || m_pRoot.isNotContainerNode()){
				SetDtdError((short)4864);
				return;
			}

			if(m_Decl != null || m_enumDeclaration != DDTD_DECLARATION_NO){
				if(!isModeNotValid()){
					SetDtdError((short)4612);
					return;
				}
				node.setInDecl(true);
			}
		}

		if(node.isInDecl()){

			// Insert m_pnodePE m_Decl.
			if(m_pnodePE == null){
				return;
			}

			prev = m_pnodePE.m_pnodePreviousAttribute;
			if(prev == m_pnodePE){
				// End Parameter Entity.
				boolean					bDeclSet = false;
				if(m_Decl == null){
					if(m_pRoot == null){
						SetDtdError((short)4096);
						return;
					}
					// Outside an empty conditional section, the reference belongs to the last
					// declaration added to the root. When validating with no declaration open,
					// ending here reports 4612.
					if(m_pRoot.m_nNodeType != FiDtdNode.DDTD_NODE_CONDITIONAL_SECTION ||
						m_pRoot.getLastChildNode() != null){
						if(!isModeNotValid()){
							if(m_enumDeclaration == DDTD_DECLARATION_NO){
								SetDtdError((short)4612);
								return;
							}
						}

						m_Decl = (FiDtdNodeDecl)m_pRoot.getLastChildNode();
						if(m_Decl == null){
							// not insert, then ignore.
							return;
						}

						if(!m_Decl.isDeclNode()){
							SetDtdError((short)4096);
							return;
						}
					}else{
						// An empty conditional section takes the reference itself.
						m_Decl = m_pRoot;
					}
					bDeclSet = true;
				}

				m_Decl.appendPENode(node);
				m_pnodePE = null;
				m_dtdTree.setParameterEntityNow(null);

				// GroupNest check.
				if(!isModeNotValid()){
					// The group stack top must equal the one stored when the reference began. When
					// validating, a reference whose text is "(a,b", for example, leaves one group
					// open and reports 4620.
					if(GetLastGroupNest() != m_pGroupNest){
						SetDtdError((short)4620);
						return;
					}
				}

				// A declaration taken only to hold the reference is released, so the next
				// declaration can start.
				if(bDeclSet){
					m_Decl = null;
				}
			}	else{
				// When validating, an inner reference that ends while a declaration is open
				// reports 4612. Otherwise the node before the head is unlinked and the popped node
				// becomes the head.
				if(!isModeNotValid()){
					if(m_enumDeclaration != DDTD_DECLARATION_NO){
						SetDtdError((short)4612);
						return;
					}
				}

				prev.unlinkAfterAttributeNode();
				m_pnodePE = node;
				m_dtdTree.setParameterEntityNow(m_pnodePE);
			}
		}
	}


	/************************************************************************/
	/** NOTATION															*/
	/**		OnStartNotationDeclaration() >==								*/
	/**		OnEndNotationDeclaration() <									*/
	/**		OnFindNotationName()                                      		*/
	/**		< OnFindExternalID()                                            */
	/**		< OnFindSystemLiteral()                                         */
	/**		< OnFindPublicLiteral()                                         */
	/************************************************************************/
	public void OnStartNotationDeclaration(){
		println("OnStartNotationDeclaration()");
		if(m_Decl != null){
			SetDtdError((short)4864);
			return;
		}

		m_enumDeclaration = DDTD_DECLARATION_NOTATION_DECL;
	}


	public void OnEndNotationDeclaration(){
		println("OnEndNotationDeclaration()");
		appendHandlerDecl();
	}


	public void OnFindNotationName(String strName){
		printString("OnFindNotationName(");
		printString(strName);
		println(")");
		FiDtdNodeDeclEntity				notation;

		if(m_Decl != null ||
			m_enumDeclaration != DDTD_DECLARATION_NOTATION_DECL){
			SetDtdError((short)4864);
			return;
		}

		// A notation starts with external identifier form 4 and no literals. It becomes both
		// m_Decl and m_pCurrent, so the literal handlers can fill it.
		notation = m_dtdTree.createNodeDeclNotation(
							strName, (short)4, null, null);
		try{
			notation.setDtdSystemId(getXmlSystemId());
		}catch(Exception ex){
			SetDtdError((short)4864);
			return;
		}

		m_Decl = notation;
		m_pCurrent = notation;
	}


	/************************************************************************/
	/** Conditional Section													*/
	/**		OnStartConditionalSection()										*/
	/**		OnEndConditionalSection()										*/
	/**		OnFindConditionalKeyword()										*/
	/**		OnFindConditionalContentStart()									*/
	/**		OnFindConditionalContent()										*/
	/************************************************************************/
	public void OnStartConditionalSection(){
		println("OnStartConditionalSection()");
		if(m_Decl != null){
			SetDtdError((short)4864);
		}

		m_enumDeclaration = DDTD_DECLARATION_CONDITIONAL_SECTION_DECL;
		// Stores the innermost reference, so OnFindConditionalContentStart and
		// OnEndConditionalSection can require, when validating, that the section begins and ends
		// in the same entity.
		m_PEStartConditionalSection = PeekReference();
	}


	public void OnEndConditionalSection(){
		println("OnEndConditionalSection()");
		if(!isModeNotValid()){
			if(m_PEStartConditionalSection != PeekReference()){
				SetDtdError((short)4660);
			}
		}

		m_enumDeclaration = DDTD_DECLARATION_NO;

		// On close, the enclosing root comes back from the conditional stack. An INCLUDE section
		// goes back to the saved container unless the isDescendant test keeps the current root;
		// other sections restore it directly. When the root is not a conditional section, the
		// saved entry is still popped so the stack stays balanced.
		if(m_pRoot != null &&
			m_pRoot.m_nNodeType == FiDtdNode.DDTD_NODE_CONDITIONAL_SECTION){

			// INCLUDE SECTION not need m_Decl Param.
			if(((FiDtdNodeConditionalSection)m_pRoot).isINCLUDE()){
				FiDtdNode   father = PopConditionalSection(); // Restore the enclosing root.

				if(!father.isDescendant(m_pRoot)){
					m_pRoot = (FiDtdNodeContainer)father;
				}

				m_Decl = null;

			}else{
				m_Decl = m_pRoot;

				m_pRoot = PopConditionalSection(); // Restore the enclosing root.

				m_Decl = null;
			}
		}else{
			PopConditionalSection();
			m_Decl = null;
		}
	}


	public void OnFindConditionalKeyword(short nKind){
		printString("OnFindConditionalKeyword(");
		printString(nKind);
		println(")");
		if(m_Decl != null || m_enumDeclaration != DDTD_DECLARATION_CONDITIONAL_SECTION_DECL){
			SetDtdError((short)4864);
			return;
		}

		// Only for (not InternalSubset)External Subset.
		if(isInternal()){
			SetDtdError((short)4885);
			return;
		}
		// The enclosing root is saved before the new section is appended. The section then becomes
		// the root, so its declarations nest inside it, and the state goes back to none so they
		// can start.
		m_Decl = m_dtdTree.createNodeConditionalSection(nKind);

		PushConditionalSection(m_pRoot);
		if(m_Decl == null || m_pRoot.appendChildNode(m_Decl) == null) {
			SetDtdError((short)4864);
			return;
		}

		m_pRoot = (FiDtdNodeContainer)m_Decl;
		m_Decl = null;

		m_enumDeclaration = DDTD_DECLARATION_NO;
	}


	public void OnFindConditionalContentStart(){
		println("OnFindConditionalContentStart()");
		if(!isModeNotValid()){
			if(m_PEStartConditionalSection != PeekReference()){
				SetDtdError((short)4660);
			}
		}
	}


	/**
	 * The text of a section is stored as a text node under the root, and only while no declaration
	 * is open.
	 */
	public void OnFindConditionalContent(String strContent){
		println("OnFindConditionalContent()");
		FiDtdNodeText				text;

		// Check Flag m_enumDeclaration.
		if(m_pRoot == null ||
			m_enumDeclaration != DDTD_DECLARATION_NO){
			SetDtdError((short)4864);
			return;
		}

		text = m_dtdTree.createNodeText(strContent);
		if(text == null || m_pRoot.appendChildNode(text) == null) {
			SetDtdError((short)4864);
			return;
		}
	}


	/************************************************************************/
	/**	Declare																*/
	/**		OnStartProcessingInstruction()		                            */
	/**		OnFindProcessingInstructionTarget()            					*/
	/**		OnFindProcessingInstructionContent()                 			*/
	/**		OnEndProcessingInstruction()                					*/
	/**		OnStartComment()                                      		    */
	/**		OnFindComment()                                     			*/
	/**		OnEndComment()                                					*/
	/**		OnFindVersion()                                     			*/
	/**		OnFindEncoding()                                    			*/
	/************************************************************************/
	public void OnStartComment(){
		println("OnStartComment()");
		m_enumDeclaration = DDTD_DECLARATION_COMMENT;
	}


	public void OnEndComment(){
		println("OnEndComment()");
		m_enumDeclaration = DDTD_DECLARATION_NO;	// Declare Only.
	}


	public void OnFindComment(char chars[], int offset, int len){
		printString("OnFindComment(");
		printString(chars,offset,len);
		println(")");
		// A comment is built and attached at once, so it needs no start state; a declaration still
		// held in m_Decl makes it report 4864.
		if(m_Decl != null) {
			SetDtdError((short)4864);
			return;
		}
		m_Decl = m_dtdTree.createNodeComment(
							chars, offset, len);

		appendHandlerDecl();
	}


	public void OnStartProcessingInstruction() {
		println("OnStartProcessingInstruction()");
		// OnFindProcessingInstruction handles target and content in one call; the separate target
		// and content events do the same in two steps, and the target must come first.
		m_enumDeclaration = DDTD_DECLARATION_PROCESS_INSTRUCTION;
	}


	public void OnEndProcessingInstruction() {
		println("OnEndProcessingInstruction()");
		m_enumDeclaration = DDTD_DECLARATION_NO;
	}


	public void OnFindProcessingInstruction(String strTarget,
		String strContent) {
		printString("OnFindProcessingInstruction(");
		printString(strTarget);
		println(",");
		printString(strContent);
		println(")");
		// brank Content is permitted.
			FindProcessingInstructionTarget(strTarget);
			FindProcessingInstructionContent(strContent);
	}


		// Event with text data may be occure while a tag.
		// I implement as TARGET may occure first.
		public void OnFindProcessingInstructionTarget(String strTarget) {
			printString("OnFindProcessingInstructionTarget(");
			printString(strTarget);
			println(")");
			FindProcessingInstructionTarget(strTarget);
		}

		/**
		 * Creates the instruction in m_Decl with its content unknown;
		 * FindProcessingInstructionContent must follow to fill it in and attach it.
		 */
		private final void FindProcessingInstructionTarget(String strTarget) {
			if(m_Decl != null) {
				SetDtdError((short)4864);
				return;
			}
			// Content is unknown, Create null.
			m_Decl = m_dtdTree.createNodeProcessingInstruction(strTarget, null);
			if(m_Decl == null) {
				SetDtdError((short)4864);
				return;
			}
		}


		public void OnFindProcessingInstructionContent(String strContent) {
			printString("OnFindProcessingInstructionContent(");
			printString(strContent);
			println(")");
			FindProcessingInstructionContent(strContent);
		}


	private final void FindProcessingInstructionContent(String strContent) {
		// Content is refused unless a processing instruction is waiting in m_Decl. Once the
		// content is set, the instruction is appended to the root.
		if(m_Decl == null ||
			m_Decl.m_nNodeType != FiDtdNode.DDTD_NODE_PROCESSING_INSTRUCTION){
			SetDtdError((short)4864);
			return;
		}

		((FiDtdNodeProcessingInstruction)m_Decl).setContent(strContent);
		appendHandlerDecl();
	}


	public void OnFindVersion(String strValue){
		printString("OnFindVersion(");
		printString(strValue);
		println(")");
		// Version and encoding apply only when the root is a tree subset. They are stored only
		// inside a text declaration, but when validating the version is checked in any state and
		// 4401 is reported if it is not supported.
		if(m_pRoot.m_nNodeType != FiDtdNode.DDTD_NODE_TREE_SUBSET){
			SetDtdError((short)4864);
			return;
		}

		if(m_enumDeclaration == DDTD_DECLARATION_TEXT){
			((FiDtdTreeSubset)m_pRoot).setXMLVersion(strValue);
		}

		if(!isModeNotValid()){
			if(!isSupportedXMLVersion(strValue)){
				SetDtdError((short)4401);
				return;
			}
		}
	}


	public void OnFindEncoding(String strValue){
		printString("OnFindEncoding(");
		printString(strValue);
		println(")");
		if(m_pRoot.m_nNodeType != FiDtdNode.DDTD_NODE_TREE_SUBSET){
			SetDtdError((short)4864);
			return;
		}

		if(m_enumDeclaration == DDTD_DECLARATION_TEXT){
			((FiDtdTreeSubset)m_pRoot).setXMLEncoding(strValue);
		}
	}


	/**
	 * For InternalParser and SAXEventHandler.
	 */
 	public void OnError(FjParseException ex) {
		printString("OnError(");
		printString(ex.getCode());
		println(")");
		super.OnError(ex);
	}


	/**
	 * Reports the code and returns false only if that closed parsing, so a caller can stop at
	 * once; true means processing may go on.
	 */
	private final boolean OnErrorIn(short code) {
		OnError(new FjParseException(code));
		if(isParseClosed()){
			return false;
		}
		return true;
	}


	protected boolean IsCloneHandler(){
		if(m_dtdTree == null){
			return false;
		}

		if(m_pRoot != null){
			return false;
		}

		if(IsModeXML()){
			return false;
		}

		if(m_dtdTree != null){
			return false;
		}
		return true;
	}


	/** Parse a DTD subset with a copy of this handler.
	 * @param refSubsetText subset text.
	 */
	public void CreateDtdTree(String refSubsetText){
		// Parses with a nested handler that shares the tree and copies this handler's validation
		// and expansion modes, while the tree is in forced-node mode. Any exception reaches the
		// document events as a new parse exception.
		FiDtdParseEventHandler				dtdPHandler;

		dtdPHandler = new FiDtdParseEventHandler(this);

		m_dtdTree.setModeForceNode(true);
		dtdPHandler.SetModeXmlValidation(GetModeXmlValidation());
		dtdPHandler.SetModeEntityExpansion(GetModeEntityExpansion());

		try {
			dtdPHandler.startParse(
									FiXmlSystemIdFileFactory.CreateXmlSystemIdFile(null, null, null, (short)7),
									null, null);

		} catch(Exception ex){
			if(getDocumentEvents() != null){
				FjParseException				pex = new FjParseException();

				getDocumentEvents().OnErrorEx(pex.getMessage(),
												pex.getPublicId(),
												pex.getSystemId(),
												pex.getLineNumber(),
												pex.getColumnNumber(),
												ex);
			}
			return;
		}
		m_dtdTree.setModeForceNode(false);
	}


	public void  OnUnknownString(String unknown) {
		printString("OnUnknownString(");
		printString(unknown);
		println(")");
		if(IsCloneHandler()){
			if(!SetDtdTree(m_dtdTree)){
				OnError(new FjParseException((short)4352)); // Illigal Use.
			}
			CreateDtdTree(unknown);
			CloseDtdTree();
			return;
		}

		// On this path the string is parsed through CreateDtdTree and also kept as a text node
		// under the open declaration.
		CreateDtdTree(unknown);
		m_pCurrent = m_dtdTree.createNodeText(unknown);
		if(m_pCurrent == null) {
			SetDtdError((short)4864);
			return;
		}

		if(m_Decl.appendChildNode(m_pCurrent) == null) {
			SetDtdError((short)4864);
			return;
		}
	}


	public void  OnNoticeCompatibilityCharacter() {
		println("OnNoticeCompatibilityCharacter()");
		m_dtdTree.setCompatibilityCharacter(true);
	}


	/**
	 * Chooses the container that receives declarations. With a filled tree in load mode, the last
	 * subset is reused; with a filled tree and no root, a new subset of nKind is appended. With an
	 * empty or missing tree, a subset of kind 4 is made first and a subset of nKind after it,
	 * which becomes the root. The tree is then bound to this handler, and its external entity mode
	 * follows isModeExpandExternalEntity.
	 */
	public void HandlerMakeTree(short nKind) {

		if(m_dtdTree != null && m_dtdTree.hasChildNodes()) {
			if(isModeLoad()){
				if(!m_dtdTree.setPresentHandler(this)){
					SetDtdError((short)4352);
					return;
				}

				m_pRoot = (FiDtdTreeSubset)m_dtdTree.getLastChildNode();
				((FiDtdTreeSubset)m_pRoot).setDtdSystemId(getXmlSystemId());
				setModeLoad(false);
				return;
			}else if(m_pRoot == null){
				// Root Container is virtual Tree Root.
				if(!m_dtdTree.setPresentHandler(this)){
					SetDtdError((short)4352);
					return;
				}

				FiDtdTreeSubset 	xmlSource  = m_dtdTree.createTreeSubset(nKind);
				xmlSource.setDtdSystemId(getXmlSystemId());
				m_dtdTree.appendChildNode(xmlSource);

				m_pRoot = (FiDtdTreeSubset)m_dtdTree.getLastChildNode();
				m_Decl = null;
				return;
			}else{
				// There is subset in the Tree, but tree is reloaded.
				if(m_pnodePE == null){
				}
			}
		}else {
			if(m_dtdTree == null){
				SetDtdTree(new FiDtdTree());
			}

			// Root Container.
			FiDtdTreeSubset xmlSource  = m_dtdTree.createTreeSubset((short)4);
			m_pRoot = (FiDtdTreeSubset)m_dtdTree.appendChildNode(xmlSource);

			xmlSource  = m_dtdTree.createTreeSubset(nKind);
			xmlSource.setDtdSystemId(getXmlSystemId());

			m_pRoot = null;	m_Decl = null;
			m_pRoot = (FiDtdTreeSubset)m_dtdTree.appendChildNode(xmlSource);
		}

		if(!m_dtdTree.setPresentHandler(this)){
			SetDtdError((short)4352);
			return;
		}

		if(!isModeExpandExternalEntity()){
			m_dtdTree.setModeNotExtendExternalEntity(true);
		}else{
			m_dtdTree.setModeNotExtendExternalEntity(false);
		}

	}

	// EventHandler.
	public void OnStartDOCTYPE(){
		println("OnStartDOCTYPE()");
		// A DOCTYPE is valid only in document mode. A new resolver-backed namespace replaces the
		// old one, so external subsets and entities go through m_Resolver; then a subset of kind 2
		// is made and initialised.
		setDtdSystemId(getXmlSystemId());

		// Allocate Tree Subset in SubsetChain.
		if(!IsModeXML()){
			SetDtdError((short)4885);
			return;
		}


		// External entities are resolved through the SAX entity resolver.
		SetEntityNamespace(new FiSAXEntityResolverXmlEntityNamespace(m_Resolver));

		m_bDOCTYPE = true;
		m_strExternalSubsetSystemID = null;
		m_strExternalSubsetPublicID = null;

		m_enumDeclaration = DDTD_DECLARATION_NO;

		// make tree
		HandlerMakeTree((short)2);

		InitTree();


	}


	// EventHandler.
	public void OnEndDOCTYPE(){
		// Finishes the DOCTYPE. Any external subset recorded by OnFindExternalDTD is parsed with a
		// copied handler, the tree is checked for undefined references and released, and the state
		// moves to DDTD_DECLARATION_DOCUMENT so later character references are ignored.
		println("OnEndDOCTYPE()");
		setSkippedEntity(false);

		if(!m_bDOCTYPE){
			SetDtdError((short)4885);
			return;
		}

		m_bDOCTYPE = false;

		// When the subset may stay unexpanded, nothing external is read and the entity is only
		// marked skipped.
		if(!isModeExpandSubset()){
			setSkippedEntity(true);

		}else if(m_strExternalSubsetSystemID != null &&
				GetEntityNamespace() != null){

			// Open Parser for the external subset.
			boolean						bWrongMode = false;

			try{
				// The external subset is added to the namespace and looked up again as a system ID
				// of kind 7, which gives the file the nested parser reads.
				GetEntityNamespace().AddEntryExternalSubset(
											m_strExternalSubsetPublicID,
											m_strExternalSubsetSystemID);
				FiXmlSystemId			xmlSystemId = null;
				xmlSystemId = GetEntityNamespace().GetEntryEntityXmlSystemId(
													null/*Unknown*/,
													(short)7);

				externalSubset:
				if(!bWrongMode && xmlSystemId != null){

					// External Subset Handler Parser EventController.
					FiDtdParseEventHandler				dtdPHandler;
					// The copy shares the tree but is set up as a non-internal, non-document
					// handler with the external-extend flag, so conditional sections and parameter
					// references inside declarations are allowed in it.
					dtdPHandler = copy();
					dtdPHandler.setInternal(false);			// for check External Subset condition.
					dtdPHandler.SetDtdTree(m_dtdTree);
					dtdPHandler.setDtdSystemId(xmlSystemId);
					dtdPHandler.SetModeXML(false);			// Clear Mode Document FLag.

					dtdPHandler.SetExternalExtend(true);

					dtdPHandler.setDocumentEvents(getDocumentEvents());
					dtdPHandler.setDisableValidation(getDisableValidation());

					XmlDocParser parser = createParser(xmlSystemId, dtdPHandler);
					if(parser == null){ break externalSubset; }

					dtdPHandler.setSystemId(xmlSystemId.GetAbsoluteSystemId());
					try {
						m_dtdTree.clearException();
						// The tree is unbound while the nested parse runs and bound back to this
						// handler afterwards.
						m_dtdTree.clearPresentHandler(); // Temporary change Mode.

						dtdPHandler.m_pRoot = null;
						dtdPHandler.m_parser = parser;
						parser.Parse();
					}catch(SAXException ex){
						Exception e = ex.getException();
						if(e != null && e instanceof FjParseException){
							CallDocumentEventsError(dtdPHandler.SetErrorPosition((FjParseException)e));
						}else{
							OnError(e != null ? e : ex);
						}
					}catch(IOException ex){
						setKeepException(ex);
					}catch(Exception ex){
						OnError(ex);
					}

					SetError(dtdPHandler.GetError());
					// A closed nested parse closes the document parse too.
					if(dtdPHandler.isParseClosed()){
						CloseParse(); // all close.
					}

					m_dtdTree.setPresentHandler(this);
					dtdPHandler.CloseDtdTree();
				}
			}catch(Exception ex){
				OnError(ex);
			}
		}

		if(m_dtdTree != null) {

			// checkUndefined reports each undeclared name through OnErrorIn, so its result is not
			// needed here.
			if(!checkUndefined(m_dtdTree)){
			}
		}

		// InternalSubset Event.
		if(!isParseClosed()){
			CallDocumentEventsEnd();
		}


		endTree();

		m_strExternalSubsetSystemID = null;
		m_strExternalSubsetPublicID = null;

		m_enumDeclaration = DDTD_DECLARATION_DOCUMENT;

	}


	/**************/
	/* Sub Subset */
	/**************/
	public void OnFindInternalDTD(){
		println("OnFindInternalDTD()");
		// Marks the declarations that follow as internal subset content, where parameter
		// references inside declarations and conditional sections are rejected.
		if(!IsModeXML()){
			SetDtdError((short)4885);
			return;
		}

		setInternal(true);

	}



	public void OnFindExternalDTD(String strSystemLiteral, String strPublicLiteral){
		printString("OnFindExternalDTD(");
		printString(strSystemLiteral);
		printString(", ");
		printString(strPublicLiteral);
		printString(")");

		setInternal(false);

		// Hold the external subset IDs, processed in OnEndDOCTYPE().
		m_strExternalSubsetSystemID = strSystemLiteral;
		m_strExternalSubsetPublicID = strPublicLiteral;

	}


	public void OnFindRootElementDecl(String strElementName){}


	/**
	 * Returns null instead of throwing. SAX, I/O and runtime failures are kept through
	 * setKeepException, and every caller treats null as nothing to parse.
	 */
	public XmlDocParser createParser(FiXmlSystemId pXmlSystemId, FiXmlDocParseEventHandler dtdPHandler){
		try{
			return pXmlSystemId.CreateParser(dtdPHandler);
		}catch(SAXException ex){
			setKeepException(ex);
		}catch(IOException ex){
			setKeepException(ex);
		}catch(RuntimeException ex){
			setKeepException(ex);
		}
		return null;
	}


	/**
	 * Sets the abort flag and closes the parse in one step.
	 */
	private final void InAbort(){
		SetAbort(true);
		CloseParse();
	}


	/**
	 * After parsing has closed, later errors are ignored, keeping the one that closed it.
	 */
	public void SetError(FjParseException ex){
		if(isParseClosed()){ return; }
		super.SetError(SetErrorPosition(ex));
	}

	public FjParseException SetErrorPosition(FjParseException ex){
		// Inside a reference literal the position of the reference is used.

		FjParseException pex1;
		pex1 = super.SetErrorPosition(ex);

		if(m_nEntityLineNo != 0){
			pex1.setLineNumber(m_nEntityLineNo);
			pex1.setColumnNumber(m_nEntityColumnNo);
		}
		return pex1;
	}


	public void clearPresentHandler(){
		if(m_dtdTree != null){
			m_dtdTree.clearPresentHandler(); // for direct use.
		}
	}

	/**
	 * Check Undefined node Error.
	 *
	 * @return true if no errors, else false.
	 */
	private final boolean checkUndefined(FiDtdTree tree){
		// Walks the circular sibling list of the kind 4 subset, where each undefined node wraps a
		// referenced but unresolved declaration. Elements raise optional warning 4481 or 4482,
		// depending on what the name's first reference belongs to. When validating, general
		// entities raise 4629 if undeclared or not first used in an attribute default, and
		// otherwise 4652 or 4651; notations raise 4632 or 4640 for each matching reference. It
		// returns false as soon as a report closes parsing.
		FiDtdNode tree_subset;

		tree_subset = tree.getTreeSubset((short)4);
		if(tree_subset == null){ return true; }

		FiDtdNodeUndefined				firstNode1 = (FiDtdNodeUndefined)tree_subset.getFirstChildNode();
		FiDtdNodeUndefined				node1 = firstNode1;

		if(node1 == null){ return true; }

		do{
			FiDtdNode				firstNode, node;

			// Inside a do-while, continue jumps to the loop condition, so a node without a child
			// still moves on to the next sibling.
			if(node1.m_pnodeChild == null){
				continue;
			}
			switch(node1.m_pnodeChild.m_nNodeType){
				case FiDtdNode.DDTD_NODE_DECL_ELEMENT:
				FiDtdHashEntry                    entry;

				entry = tree.m_pElementHashTable.getEntry(node1.m_pnodeChild.m_strNodeName);
				if(entry == null){ continue; }
				firstNode = entry.getFirstRef();
				if(firstNode == null){ continue; }
				firstNode = firstNode.getDeclNode();
				if(firstNode.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ELEMENT){
					if(m_bUserOptionWarning && !OnErrorIn((short)4481))
						return false;
					break;
				}
				if(firstNode.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ATTLIST &&
					m_bUserOptionWarning){
					if(!OnErrorIn((short)4482)) {
						return false;
					}
				}
				break;

			case FiDtdNode.DDTD_NODE_DECL_ENTITY:
				if(isModeNotValid()){
					continue;
				}

				if((entry = tree.m_pGeneralEntityHashTable.
									getEntry(node1.m_pnodeChild.m_strNodeName)) == null){
					// One general Entity is not declared, error.
					if(!OnErrorIn((short)4629)){
						return false;
					}
					break;
				}

				firstNode = entry.getFirstRef();
				if(firstNode == null || firstNode.m_nNodeType != FiDtdNode.DDTD_NODE_ATTRIBUTE_DEFAULT){
					if(!OnErrorIn((short)4629)) {
						return false;
					}
					break;
				}

				if(((FiDtdNodeAttributeDefault)firstNode).isAttributeDefaults()){
					if(!OnErrorIn((short)4652)){
						return false;
					}
				} else {
					if(!OnErrorIn((short)4651)) {
						return false;
					}
				}
				break;
			case FiDtdNode.DDTD_NODE_DECL_NOTATION:
				entry = tree.m_pNotationHashTable.
													getEntry(node1.m_pnodeChild.m_strNodeName);
				if(entry != null &&
					(firstNode = entry.getFirstRef()) != null){

					if(!isModeNotValid()){
						node = firstNode;
						// The references to a notation form a ring through m_pnodeNextRef, walked
						// once from the first reference back to itself.
						do{
							if(node.m_nNodeType == FiDtdNode.DDTD_NODE_ATTRIBUTE_TYPE){
								// Reported regardless of m_bUserOptionWarning.
								if(!OnErrorIn((short)4632)) {
									return false;
								}
							}else if(node.m_nNodeType == FiDtdNode.DDTD_NODE_EXTERNAL_ID){
								// check m_Decl NotationNode.
								FiDtdNode declNode = node.getDeclNode();
								if(declNode != null &&
									declNode.m_nNodeType == FiDtdNode.DDTD_NODE_DECL_ENTITY){

									// Reported regardless of m_bUserOptionWarning.
									if(!OnErrorIn((short)4640)){
										return false;
									}
								}
							}
							node = node.m_pnodeNextRef;
						}while(node != firstNode);
					}

				}
				break;
			} // end: switch
		}while((node1 = (FiDtdNodeUndefined)node1.m_pnodeNextSibling) != firstNode1);

		return true;
	}


	/** Set custom Entity Resolver.
	 *  Custom EntityHandler is set to Namespace creation.
	 */
	protected void setResolver(EntityResolver		resolver){
		// Sets the resolver on the namespace in use, this handler's own or else the tree's, when
		// it is resolver-backed, and stores it for the namespaces later DOCTYPEs create.
		FiXmlEntityNamespace					entityNamespace = null;
		if(m_pEntityNamespace == null){
			if(m_dtdTree != null){
				entityNamespace = m_dtdTree.getEntityNamespace();
			}
		} else{ entityNamespace = m_pEntityNamespace; }

		if(entityNamespace != null && entityNamespace instanceof FiSAXEntityResolverXmlEntityNamespace){
			((FiSAXEntityResolverXmlEntityNamespace)entityNamespace).setEntityResolver(resolver);
		}
		m_Resolver = resolver;
	}


	public void setParserInfo(XmlParserInfo pInfo){
		m_pInfo = pInfo;
	}
}
