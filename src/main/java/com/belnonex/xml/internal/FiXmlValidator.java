/*
 * Validates XML parse events against a DTD and reports violations through the handler's OnError.
 * setDtdTree runs first. It compiles each element declaration into a small state machine of stage
 * objects joined by transTable lists, caches it by name, and indexes entities and notations.
 * During parsing, OnStartElement advances the parent's stage by the child's name and pushes the
 * child's initial stage, and OnEndElement checks that the stage may end. The attribute callbacks
 * check each value against its declaration and track required attributes, IDs and IDREFs.
 * checkAllIdrefValidity matches the collected IDREFs against the IDs found.
 */
package com.belnonex.xml.internal;

import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.dtd.FiDtdNode;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttribute;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttributeDefault;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttributeType;
import com.belnonex.xml.parser.dtd.FiDtdNodeContent;
import com.belnonex.xml.parser.dtd.FiDtdNodeDecl;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclAttlist;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclElement;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeElement;
import com.belnonex.xml.parser.dtd.FiDtdNodeOccurs;
import com.belnonex.xml.parser.dtd.FiDtdNodeOrder;
import com.belnonex.xml.parser.dtd.FiDtdTree;
import com.belnonex.xml.parser.lex.FiXmlStringType;

import java.util.Hashtable;
import java.util.Vector;

public class FiXmlValidator implements EnumValidator, XmlValidator {

    /**
     * Receives every validation error; the checking methods report and carry on rather than stop.
     */
    private FiXmlParseEventHandler m_handler;
    private FiDtdTree          	   m_dtdCurrent;
    
    private boolean                m_bStandalone;
    /**
     * True once setDtdTree has compiled a DTD; until then OnStartElement accepts any element after
     * reporting the missing DTD.
     */
    private boolean                m_bSetDtd;
    /**
     * True between OnStartAttribute and OnEndAttribute, so a CDATA section reported in that window
     * is an error.
     */
    private boolean                m_bAttr;

    private String                 m_dstrRootElementName;

    /**
     * Element name to ElementDecl, filled by setDtdTree for declared elements and by
     * OnStartElement for undeclared names, so each name is compiled once.
     */
    private Hashtable              m_elemhashtbl;
    private Hashtable              m_idnamehashtbl;
    /**
     * Holds only entity declarations of entity type 5; ENTITY and ENTITIES values must name one of
     * them.
     */
    private Hashtable              m_entitynamehashtbl;
    private Hashtable              m_notationnamehashtbl;
    //For holding IDREFS
    private Vector                 m_arrayIdrefName;

    /**
     * Top of the stack of open elements; each entry holds that element's current stage, advanced
     * as its children start.
     */
    private ElementDeclStack       m_vdcelemCurrent;
    /**
     * Popped entries kept as a linked free list that push reuses before allocating.
     */
    private ElementDeclStack       m_freed = null;

    private FiXmlValDeclAttList    m_vdAttList;
    /**
     * Empty attribute list given to elements that are seen while no DTD is set.
     */
    private FiXmlValDeclAttList    m_nullvdAttList;
    private FiXmlValDeclAttribute  m_vdattrCurrent;

    /**
     * Required attribute names of the start tag being read; checkCurrentAttrValue removes names as
     * values arrive, and OnCloseSTag reports any that remain.
     */
    private Vector                 m_arrayRequiredName;

    /**
     * ANY_STAGE admits text and any child, EMPTY_STAGE admits no child and only whitespace, and
     * TERM_STAGE is where a finished content model ends. All three share one transition with a
     * null name, which OnEndElement reads as "may end here".
     */
    private stage                  ANY_STAGE;
    private stage                  EMPTY_STAGE;
    private stage                  TERM_STAGE;

    public FiXmlValidator(FiXmlParseEventHandler handler) {
        super();
        m_handler = handler;
        m_dtdCurrent = null;
        m_bSetDtd = false;
        m_bAttr = false;
        m_nullvdAttList = new FiXmlValDeclAttList();

        if (ANY_STAGE == null) {
            ANY_STAGE  = new stage(true);
            TERM_STAGE = new stage(false);
            EMPTY_STAGE= new stage(false);
            ANY_STAGE.m_startLink = EMPTY_STAGE.m_startLink = TERM_STAGE.m_startLink =
                new transTable(null, TERM_STAGE, null);
        }
    }

    /**
     * Pushes an entry holding the element's starting stage and whether its declaration is
     * external, reusing a node from m_freed when there is one.
     */
    void push(stage pCurstage, boolean bIsExtDecl) {
        ElementDeclStack pElementDecl = m_freed;
        if (pElementDecl == null) {
            pElementDecl = new ElementDeclStack();
        } else {
            m_freed = pElementDecl.m_next;
        }
        pElementDecl.m_curstage = pCurstage;
        pElementDecl.m_isExtDecl = bIsExtDecl;
        pElementDecl.m_next = m_vdcelemCurrent;
        m_vdcelemCurrent = pElementDecl;
    }

    /**
     * Moves the top entry to the free list and returns the new top: the parent's entry, or null
     * after the root. The stack must not be empty.
     */
    ElementDeclStack pop() {
        ElementDeclStack pElementDecl = m_vdcelemCurrent.m_next;
        m_vdcelemCurrent.m_next = m_freed;
        m_freed = m_vdcelemCurrent;
        m_vdcelemCurrent = pElementDecl;
        return pElementDecl;
    }

    public void init() {
    }

    public final void setRootElement(String dstrRootElementName) {
        m_dstrRootElementName = dstrRootElementName;
    }

    public final void setDtdTree(FiDtdTree dtdCurrent) {
        if (dtdCurrent == null) {
            m_handler.OnError(new FjParseException((short) 4355));
        }
        this.m_dtdCurrent = dtdCurrent;
        // Starts new tables for declarations, IDs, IDREFs, entities, notations and required names,
        // and empties the element stack.
        m_elemhashtbl = new Hashtable();
        m_idnamehashtbl = new Hashtable();
		m_entitynamehashtbl = new Hashtable();
		m_notationnamehashtbl = new Hashtable();
		m_arrayIdrefName = new Vector();
        m_arrayRequiredName = new Vector();
        m_vdcelemCurrent = null;
        m_vdattrCurrent = null;
        // Walks the included declarations in order. Element declarations are compiled now with
        // booldefined true, entity declarations of type 5 and notation declarations are indexed by
        // name, and any other declaration is skipped.
        FiDtdNodeDecl declCurrent = dtdCurrent.getFirstIncludeDecl();
        while (declCurrent != null) {
            if (declCurrent.getNodeType() == FiDtdNode.DDTD_NODE_DECL_ELEMENT) { // element declaration
                browseElementDecl(((FiDtdNodeDeclElement)declCurrent).getNodeName(), 
                	(FiDtdNodeDeclElement)declCurrent, true);
            }
            else if (declCurrent.getNodeType() == FiDtdNode.DDTD_NODE_DECL_ENTITY && // entity declaration
				((FiDtdNodeDeclEntity)declCurrent).getEntityType() == 5) {
				m_entitynamehashtbl.put(declCurrent.getNodeName(), declCurrent);
			}
			else if (declCurrent.getNodeType() == FiDtdNode.DDTD_NODE_DECL_NOTATION) { // notation declaration
				m_notationnamehashtbl.put(declCurrent.getNodeName(), declCurrent);
			}
            declCurrent = dtdCurrent.getNextIncludeDecl(declCurrent);
        }
        // Leaves the stack empty so the next start tag is checked as the root.
        while (m_vdcelemCurrent != null)
            pop();

        m_bSetDtd = true;
    }

    public final void setStandalone() {
        setStandalone(false);
    }

    public final void setStandalone(boolean booleanbValue) {
        m_bStandalone = booleanbValue;
    }

    public final void OnStartElement(String elemName)
    {
        transTable pAction = null;
        stage pNewStage = null;

        // With no open element this is the root. Without a DTD, only the missing DTD is reported
        // and new tables are made. With a DTD, the name must equal the value from setRootElement,
        // which therefore has to be set.
        if (m_vdcelemCurrent == null) {
            if (!m_bSetDtd) {
                m_handler.OnError(new FjParseException((short) 4609));
                m_elemhashtbl = new Hashtable();
                m_arrayRequiredName = new Vector();
            } else if (!m_dstrRootElementName.equals(elemName)){
                m_handler.OnError(new FjParseException((short) 4611));
            }
        } else {
            // Searches the parent's transitions for elemName; null-named end transitions never
            // match. A match moves the parent's stage, so the next sibling is checked from there.
            pAction = m_vdcelemCurrent.m_curstage.m_startLink;
            while (pAction != null && (!elemName.equals(pAction.m_elemName))) {
                pAction = pAction.m_nextLink;
            }
            if (pAction != null) {
                pNewStage = pAction.m_newStage;
                m_vdcelemCurrent.m_curstage = pNewStage;
            } else {
                // ANY_STAGE has no named transitions, so every child of ANY content falls through
                // to here and is accepted silently.
                if (m_vdcelemCurrent.m_curstage != ANY_STAGE) {
                    m_handler.OnError(new FjParseException((short) 4614));
                }
            }
        }
        ElementDecl elemdecl = (ElementDecl) m_elemhashtbl.get(elemName);

        if (elemdecl == null) {
            // Without a DTD the element is reported, given ANY content and the empty attribute
            // list, and cached so later occurrences are not reported. The early return also skips
            // copying required names.
            if (!m_bSetDtd) {
                m_handler.OnError(new FjParseException((m_vdcelemCurrent == null)
                        ? (short) 4610
                        : (short) 4642));
                push(ANY_STAGE, false);
                m_vdAttList = m_nullvdAttList;
                elemdecl = new ElementDecl(ANY_STAGE, m_vdAttList, false);
                m_elemhashtbl.put(elemName, elemdecl);
                return;
            } else {
                // With a DTD, browseElementDecl reports the undeclared name and caches it with ANY
                // content plus the attribute lists of whatever getElementDecl returns.
                elemdecl = browseElementDecl(elemName, m_dtdCurrent
                        .getElementDecl(elemName), false);
            }
        }
        push(elemdecl.m_initstage, elemdecl.m_isExtDecl);
        m_vdAttList = elemdecl.m_vdAttList;
        // Loads this element's required attribute names for the check in OnCloseSTag.
        m_vdAttList.copyRequiredAttrNameList(m_arrayRequiredName);
    }

    public final void OnEndElement(String name) {
        transTable pAction = null;
        // Looks for a null-named transition, meaning the content model may end in this stage.
        // Example: for a model of b then c, the stage after only b offers just c, so 4615 is
        // reported. ANY content may always end.
        if (m_vdcelemCurrent.m_curstage != ANY_STAGE) {
            pAction = m_vdcelemCurrent.m_curstage.m_startLink;
            while (pAction != null) {
                if (pAction.m_elemName == null)
                    break;
                pAction = pAction.m_nextLink;
            }
            if (pAction == null) {
                m_handler.OnError(new FjParseException((short) 4615));
            }
        }
        pop();
    }

    public final boolean OnFindText(char[] strText, int start, int length) {
        
        // Text is unrestricted when no element is open or the content is ANY or mixed; false is
        // returned then.
        if (m_vdcelemCurrent == null || m_vdcelemCurrent.m_curstage.m_banyormix)
            return false;
        // In element-only content, every character must be at or below a space (U+0020), so tab
        // and newline pass. "\n  " returns true; "\n x" reports 4622 and returns false.
        for (int i=start+length-1; i>=start; i--) {
            if (strText[i] > ' ') {
                m_handler.OnError(new FjParseException((short) 4622));
                return false;
            }
        }
        
        return true;
    }

    public final void OnEndText() {
        if (m_vdcelemCurrent == null)
            return;
        // Reported only in a standalone document when the open element's declaration is external
        // and its content is element-only: neither mixed, ANY nor EMPTY.
        if (m_bStandalone
                && m_vdcelemCurrent.m_isExtDecl
                && (!(m_vdcelemCurrent.m_curstage.m_banyormix))
                && m_vdcelemCurrent.m_curstage != EMPTY_STAGE
                ) {
            m_handler.OnError(new FjParseException((short) 4657));
        }
    }

    public final void OnFindCDataSection(String data) {
        // A CDATA section is wrong inside an attribute, outside every element, or where the
        // content model admits no text.
        if (m_bAttr || (m_vdcelemCurrent == null || !m_vdcelemCurrent.m_curstage.m_banyormix)) {
            m_handler.OnError(new FjParseException((short) 4622));
        }
    }

    public final void OnFindAttributeValue(String value) {
        // OnStartAttribute has already reported the undeclared name.
        if (m_vdattrCurrent == null)
            return; //attribute not declared
        
        checkCurrentAttrValue(value);
    }

    public final void checkAllIdrefValidity() 
    {
    	// Each collected IDREF name must match an ID seen anywhere in the document, so the answer
    	// is complete only after the last attribute. Only the first unmatched name is reported.
    	for (int i=0; i<m_arrayIdrefName.size(); i++) {
			String name = (String) m_arrayIdrefName.elementAt(i);
			if(m_idnamehashtbl.get(name) == null) {
				m_handler.OnError(new FjParseException((short) 4627));
				break;
			}
    	}
    }

    public final void OnStartAttribute(String name) {
        m_bAttr = true;
        // Looks the name up in the current element's attribute list; a null result also makes
        // OnFindAttributeValue skip the value.
        m_vdattrCurrent = m_vdAttList.hasDeclAttr(name);
        if (m_vdattrCurrent == null) {
            m_handler.OnError(new FjParseException((short) 4617));
        }
    }

    public final void OnEndAttribute() {
        m_bAttr = false;
        return;
    }

    public final void OnCloseSTag(String tag, boolean IsEmpty) {
        if (m_bSetDtd) {
            // A name still listed was given no value in this start tag.
            if (!m_arrayRequiredName.isEmpty()) {
                m_handler.OnError(new FjParseException((short) 4636));
            }
        }
        return;
    }

    //////////// private member functions ////////////////////

    /**
     * for String separated with whitespace
     */
    private void splitUStrings(String str, Vector v) {
        // Trims str, clears v, and ends a token at each whitespace character, so adjacent
        // separators yield an empty token. "a  b" gives "a", "", "b"; an empty or all-whitespace
        // string gives none.
        String strtrim = str.trim();
        v.removeAllElements();

        char ch;
        String s = new String();
        for(int i=0; i < strtrim.length(); i++) {
			ch = strtrim.charAt(i);
			if(Character.isWhitespace(ch)) {
				v.addElement(s);
				s = new String();
				continue;
			}
			else
				s = s + ch;
        }
        if(s.length() != 0)
        	v.addElement(s);
    }

    /**
     * construct/merge FiXmlValDeclAttList information from pal.
     */
    private void mergeValDeclAttList(FiXmlValDeclAttList pvdatl, FiDtdNodeDeclAttlist pal)
    throws FjParseException
    {
        FiDtdNodeAttribute pdtdattr = pal.getFirstAttribute();
        FiXmlValDeclAttribute pvdnewAttr;
        FiDtdNodeAttributeType patt;
        FiDtdNodeAttributeDefault pdf;
        while (pdtdattr != null) {
            // An attribute name already in pvdatl is skipped, so across several ATTLISTs the first
            // declaration of a name is kept.
            if (null == pvdatl.hasDeclAttr(pdtdattr.getNodeName())) {
            	pvdnewAttr = new FiXmlValDeclAttribute();
            	pvdnewAttr.setName(pdtdattr.getAttributeName());

            	// The type code comes from the first type node; for codes 0 and 9, every node in
            	// the chain adds one allowed name.
            	patt = pdtdattr.getFirstAttributeType();
            	short attrType = patt.getAttributeType();
            	pvdnewAttr.setAttrType(attrType);
            	// enumeration or NOTATION: keep the list of allowed names
            	if(attrType == 0 ||
            		attrType == 9) {                	
					while(patt != null) {
					pvdnewAttr.appendTypeName(patt.getName());
					patt = patt.getNextAttributeType();
                	}
            	}
            	// A missing default aborts with FjParseException 4608 rather than a handler
            	// report; nothing here catches it.
            	pdf = pdtdattr.getAttributeDefault();
                if (pdf == null) // not found
                {
                    throw new FjParseException((short) 4608);
                }
            	short defType = pdf.getDefaultType();
				pvdnewAttr.setAttrDefault(defType);
				pvdnewAttr.setDefaultValue(pdtdattr.getAttributeDefaultNormalValue());
				// Default kind 1 puts the name on the required list; kinds 3 and 4 put it on the
				// defaultive list.
				if(defType == 1)
					pvdatl.appendRequiredAttrName(pdtdattr.getAttributeName());
				if(defType == 3 ||
				   defType == 4) {
					pvdatl.appendDefaultiveAttrNameList(pdtdattr.getAttributeName());
				}

				pvdatl.appendDeclAttr(pvdnewAttr);
            }
            pdtdattr = pdtdattr.getNextAttribute();
        }
    }

    private void checkCurrentAttrValue(String valstr) {
		// Checks first by default kind, then by attribute type; type codes without a case below
		// get no value check.
		switch(m_vdattrCurrent.getAttrDefault()) {
		case 1: // required
			String attrname = m_vdattrCurrent.getName();
			// Removes every copy of the name; i-- re-reads the slot after the shift.
			for(int i = 0; i<m_arrayRequiredName.size(); i++) {
				if(attrname.equals((String) m_arrayRequiredName.elementAt(i)))
					m_arrayRequiredName.removeElementAt(i--);
			}
			break;
		case 3: // fixed
			// The value must equal the declared default exactly.
			if(!(m_vdattrCurrent.getDefaultValue().equals(valstr))) {
                m_handler.OnError(new FjParseException((short) 4638));
			}
			break;
		}

		switch(m_vdattrCurrent.getAttrType()) {
		// An ID must be a Name and unique; on a duplicate the table keeps the first entry.
		case 2: // ID
			if(!FiXmlStringType.isName(valstr))
				m_handler.OnError(new FjParseException((short) 4624));
			//check the id-name to be unique and present it to hash-table
			if(m_idnamehashtbl.get(valstr) != null){
				m_handler.OnError(new FjParseException((short) 4623));
				break;
			}
			m_idnamehashtbl.put(valstr, valstr);
			break;
		// Only the syntax is checked now; the name is queued because the matching ID may come
		// later.
		case 3: // IDREF
			if(!FiXmlStringType.isName(valstr))
				m_handler.OnError(new FjParseException((short) 4628));
			m_arrayIdrefName.addElement(valstr);
			break;
		case 4: // IDREFS
			if(!FiXmlStringType.isNames(valstr))
				m_handler.OnError(new FjParseException((short) 4628));
				
			// Each token is queued on its own for checkAllIdrefValidity.
			Vector v = new Vector();
			splitUStrings(valstr, v);
			for(int i=0; i<v.size(); i++) {
				String name = (String) v.elementAt(i);
				m_arrayIdrefName.addElement(name);
			}
			break;
		case 5: // ENTITY
			if(!FiXmlStringType.isName(valstr))
				m_handler.OnError(new FjParseException((short) 4630));
			if(m_entitynamehashtbl.get(valstr) == null) {
				m_handler.OnError(new FjParseException((short) 4629));
			}
			break;
		case 6: // ENTITIES
			if(!FiXmlStringType.isNames(valstr)) {
				m_handler.OnError(new FjParseException((short) 4630));
			}
			Vector vl = new Vector();
			splitUStrings(valstr, vl);
			// Every token is looked up, so each unknown name gives its own report.
			for(int i=0; i<vl.size(); i++) {
				String name = (String) vl.elementAt(i);
				if(m_entitynamehashtbl.get(name) == null) {
					m_handler.OnError(new FjParseException((short) 4629));
				}
			}
			break;
		case 7: // NMTOKEN
			if(!FiXmlStringType.isNmtoken(valstr)) {
				m_handler.OnError(new FjParseException((short) 4631));
			}
			break;
		case 8: // NMTOKENS
			if(!FiXmlStringType.isNmtokens(valstr)) {
				m_handler.OnError(new FjParseException((short) 4631));
			}
			break;
		// The value must be a Name, one of the attribute's listed names and a declared notation;
		// each failed test reports separately.
		case 9: // NOTATION
			if(!FiXmlStringType.isName(valstr)) {
				m_handler.OnError(new FjParseException((short) 4633));
			}
			if(m_vdattrCurrent.hasTypeName(valstr) == false) { //not among the declared names
				m_handler.OnError(new FjParseException((short) 4634));
			}
			if(m_notationnamehashtbl.get(valstr) == null) {
				m_handler.OnError(new FjParseException((short) 4633));
			}
			break;
		case 0: // enumeration
			if(m_vdattrCurrent.hasTypeName(valstr) == false) {//not among the declared tokens
				m_handler.OnError(new FjParseException((short) 4634));
			}
			if(!FiXmlStringType.isNmtoken(valstr)) {
				m_handler.OnError(new FjParseException((short) 4635));
			}
			break;
		} // switch
    }

    ////// browse ////////////////////////////////////////////////////////////////////
    /* Browse down the same, enhancing or complementing the DTD information
     * @param declelem (FiDtdNodeDeclElement), possibly with FiDtdNodeDeclAttlist(s)
     */
    private ElementDecl browseElementDecl(String name, FiDtdNodeDeclElement declelem, boolean booldefined)
    {
        FiXmlValDeclAttList vdAttlist;
        stage pFirstLoopStart;

        // Merges every ATTLIST attached to declelem; a null declelem leaves the list empty.
        vdAttlist = new FiXmlValDeclAttList();
        // ANY_STAGE remains for undeclared elements and for content kinds other than 1.
        pFirstLoopStart = ANY_STAGE; // just in case

        if (declelem != null) {
            FiDtdNodeDeclAttlist al = declelem.getFirstAttlist();
            while (al != null) {
                mergeValDeclAttList(vdAttlist, al);
                al = al.getNextAttlist();
            }
        }
        
        // The undeclared element is reported as 4610 at the root and 4642 when nested.
        if (!booldefined) {
            m_handler.OnError(new FjParseException((m_vdcelemCurrent == null)
                    ? (short) 4610
                    : (short) 4642));
        } else {
            // A first child that is not a content node is an expression, compiled into a new
            // machine ending at TERM_STAGE. Example, for b then c: c gets stage C leading to the
            // group's end placeholder Q, b gets stage B leading to C, and the start gets b to C. Q
            // is queued on TERM_STAGE.
            FiDtdNode otC = declelem.getFirstChildNode();
            if (otC.getNodeType() != FiDtdNode.DDTD_NODE_CONTENT) { // complex expression
                pFirstLoopStart = new stage(false);
                browseCplxDecl(pFirstLoopStart, otC, TERM_STAGE);
                // Fills each stage queued on TERM_STAGE with its end transition, so in the example
                // Q lets OnEndElement accept after c. Copying the link onto itself changes
                // nothing.
                TERM_STAGE.copyStartLink(TERM_STAGE.m_startLink);
            } else // contentspec
            {
                if (((FiDtdNodeContent) otC).getKind() == 1) { // EMPTY
                    pFirstLoopStart = EMPTY_STAGE;
                }
            }
        }

        // Counts as external only when a declaration exists and is not internal; OnEndText reads
        // this.
        ElementDecl vd = new ElementDecl(pFirstLoopStart, vdAttlist, (declelem != null) && !declelem.isInternal());
        m_elemhashtbl.put(name, vd);
        return vd;
    }

    /**
     * Given pNd to be a complex expression, construct the FSM 
     * specified by that expression, with pTermStage1 as the final stage 
     * of the expression, and append its transitions to pLoopstart. 
     * @param pLoopstart stage receiving the transitions into the expression
     * @param pNd (might be a content element) 
     * @param pTermStage1 stage reached after the expression
     * @return true if the expression may be skipped entirely, 
     *  	<BR> false otherwise; 
     */
    private boolean browseCplxDecl(stage pLoopstart, FiDtdNode pNd, stage pTermStage1)
    {
        boolean aappend, zzappendOrMulti;
        aappend = zzappendOrMulti = false;
        transTable ptrtabl;
        ptrtabl = null;
        stage pPathStart, pPrevTerm;
        FiDtdNode
            fixepnd,
            lixepnd;
        String dstrname;

        // An occurrence node only sets the flags and is replaced by its child. Kind 1 is
        // skippable, kind 3 is repeatable, kind 2 is both, and other kinds set neither.
        if (pNd.getNodeType() == FiDtdNode.DDTD_NODE_OCCURS) { // occurrence
            // zzappendOrMulti: may be skipped, aappend: may be repeated
            switch (((FiDtdNodeOccurs) pNd).getKind()) {
            case 1:
                zzappendOrMulti = true;
                break;
            case 2:
                aappend = true;
                zzappendOrMulti = true;
                break;
            case 3:
                aappend = true;
                break;
            }
            pNd = pNd.getFirstChildNode();
        }

        if (pNd.getNodeType() == FiDtdNode.DDTD_NODE_ELEMENT) { // element
            dstrname = ((FiDtdNodeElement) pNd).getNodeName();
            // A repeatable element gets its own stage that loops back on the same name and
            // otherwise offers pTermStage1's transitions, sharing that list as its tail.
            if (aappend) {
                pPathStart = new stage();
                pPathStart.m_startLink = new transTable(dstrname, pPathStart, pTermStage1.m_startLink);
            } else {
                pPathStart = pTermStage1;
            }
            // When skippable, pTermStage1's named transitions are added after the element's own,
            // so what follows the element may also come first.
            if (zzappendOrMulti) {
                ptrtabl = new transTable(dstrname, pPathStart, mergeTrans(
                        pTermStage1.m_startLink, pLoopstart.m_startLink));
                pLoopstart.m_startLink = ptrtabl;
                return true;
            }
            ptrtabl = new transTable(dstrname, pPathStart,
                    pLoopstart.m_startLink);

            pLoopstart.m_startLink = ptrtabl;
            return false;
        }

        // A group: children are visited last to first, so each child's continuation stage already
        // exists when it is compiled.
        lixepnd = ((FiDtdNodeOrder) pNd).getLastChildNode();
        fixepnd = ((FiDtdNodeOrder) pNd).getFirstChildNode();
        // Mixed content: the stage admits text, keeps pTermStage1's transitions so the element may
        // end, and gains a self-loop per listed name. For #PCDATA, b, c this gives c, b, then the
        // end transitions. It is always skippable.
        if (fixepnd.getNodeType() == FiDtdNode.DDTD_NODE_PCDATA) { // mixed content
            pLoopstart.m_banyormix = true;
            pLoopstart.m_startLink = pTermStage1.m_startLink;
            if (fixepnd == lixepnd) {
                return true;
            }
            while ((fixepnd = fixepnd.getNextSiblingNode()) != null) {
                pLoopstart.m_startLink = new transTable(
                        ((FiDtdNodeElement) fixepnd).getNodeName(), pLoopstart,
                        pLoopstart.m_startLink);
            }
            return true;
        }

        // create a termination stage
        pPrevTerm = new stage(new transTable(null, null, null));
        // pPrevTerm's placeholder transition is filled in later, because lists built for the
        // children may end in that very node. Kind 2 is a sequence; any other kind is a choice.
        if (((FiDtdNodeOrder) pNd).getKind() == 2) {
            // handle sequence
            boolean ballSkippable = true;
            pPathStart = pPrevTerm;
            while (true) {
                // create a start stage
                stage pChildStart = new stage();
                // Each child starts at a fresh stage and continues to the next child's start,
                // pPrevTerm for the last child; the sequence is skippable only if every child is.
                ballSkippable &= browseCplxDecl(pChildStart, lixepnd, pPathStart);
                pPathStart = pChildStart;
                if (lixepnd == fixepnd) {
                    zzappendOrMulti |= ballSkippable;
                    break;
                }
                lixepnd = lixepnd.getPreviousSiblingNode();
            }
        } else {
            // handle choice
            pPathStart = new stage();
            while (true) {
                // All alternatives add transitions to one shared start stage and end at pPrevTerm;
                // one skippable alternative makes the choice skippable.
                zzappendOrMulti |= browseCplxDecl(pPathStart, lixepnd, pPrevTerm);
                if (lixepnd == fixepnd) {
                    break;
                }
                lixepnd = lixepnd.getPreviousSiblingNode();
            }
        }
        // ptrtabl is the group's entry transitions followed by what comes after the group: a
        // skippable group may pass straight through, and a repeatable one may restart from its
        // end.
        if (zzappendOrMulti || aappend) {
            ptrtabl = mergeTrans(pPathStart.m_startLink, pTermStage1.m_startLink);
        }
        if (zzappendOrMulti) {
            pPathStart.m_startLink = ptrtabl;
        }
        // The end placeholder gets ptrtabl when repeatable, or pTermStage1's transitions when they
        // are already known. Otherwise pTermStage1 begins with a null-named entry, so pPrevTerm is
        // queued on its copyPend and filled along with it.
        if (aappend) {
            pPrevTerm.copyStartLink(ptrtabl);
        } else if (pTermStage1.m_startLink.m_elemName != null) {
        	pPrevTerm.copyStartLink(pTermStage1.m_startLink);
        } else {
            pPrevTerm.copyNext = pTermStage1.copyPend;
            pTermStage1.copyPend = pPrevTerm;
        }
        // The group's entry transitions go in front of pLoopstart's existing ones.
        pLoopstart.m_startLink = mergeTrans(pPathStart.m_startLink, pLoopstart.m_startLink);
        return zzappendOrMulti;
    }

    /**
     * Copies src's named transitions, up to its first null-named entry, in front of dst, and
     * shares dst as the tail. When dst is null, src is returned whole. Example: src [c, end] with
     * dst [d] gives [c, d]; with null it gives [c, end].
     */
    private transTable mergeTrans(transTable src, transTable dst) {
        transTable tmp;

        if ((tmp = dst) == null) {
            return src;
        }
        if (src == null || src.m_elemName == null) {
            return tmp;
        }
        return new transTable(src.m_elemName, src.m_newStage,
                mergeTrans(src.m_nextLink, tmp));
    }

    //inner class

    class ElementDeclStack {
        /**
         * Next entry toward the root, or the next free node while on m_freed.
         */
        ElementDeclStack m_next;
        stage            m_curstage;
        boolean          m_isExtDecl;
    }

    class ElementDecl {
        ElementDecl(stage pstg, FiXmlValDeclAttList list, boolean isext) {
            m_initstage = pstg;
            m_vdAttList = list;
            m_isExtDecl = isext;
        }

        stage                 m_initstage;
        FiXmlValDeclAttList   m_vdAttList;
        boolean               m_isExtDecl;
    }

    /**
     * One transition in a linked list: reading m_elemName moves to m_newStage. A null name marks a
     * possible end, or a placeholder still to be filled by copyStartLink.
     */
    class transTable { //describe action by stage                     
        transTable(String dstrname, stage pstg, transTable tmp) {
            m_elemName = dstrname;
            m_newStage = pstg;
            m_nextLink = tmp;
        }

        transTable(String dstrname, stage pstg) {
            m_elemName = dstrname;
            m_newStage = pstg;
            m_nextLink = null;
        }

        String  m_elemName;
        stage   m_newStage;
        transTable m_nextLink;
    }

    class stage {

        stage() {
            m_banyormix = false;
            m_startLink = null;
            copyNext = null;
            copyPend = null;
        }

        stage(transTable ptra) {
            m_banyormix = false;
            m_startLink = ptra;
            copyNext = null;
            copyPend = null;
        }

        stage(boolean banyormix) {
            m_banyormix = banyormix;
            m_startLink = null;
            copyNext = null;
            copyPend = null;
        }

        /**
         * True where text may appear, for ANY and mixed content.
         */
        boolean     m_banyormix;
        transTable  m_startLink;
        /**
         * copyPend heads the stages waiting for this stage's transitions, and copyNext chains the
         * stages on such a list.
         */
        stage       copyNext;
        stage       copyPend;

        /**
         * Overwrites, in place, the first transition of this stage and of each stage chained by
         * copyNext with pa's fields. It first does the same for the stages queued on copyPend, and
         * clears both links so each waiting stage is filled once. Filling in place lets every list
         * sharing that node see the change.
         */
        void copyStartLink(transTable pa) {
            stage p, ptrstage;

            for (ptrstage = this; ptrstage != null;) {
                p = ptrstage;
                if (p.copyPend != null) {
                    p.copyPend.copyStartLink(pa);
                    p.copyPend = null;
                }
                p.m_startLink.m_elemName = pa.m_elemName;
                p.m_startLink.m_newStage = pa.m_newStage;
                p.m_startLink.m_nextLink = pa.m_nextLink;
                ptrstage = p.copyNext;
                p.copyNext = null;
            }
            return;
        }
    }
}
