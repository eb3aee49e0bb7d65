/*
 * Receives the event stream of an XML parse and adds well-formedness, namespace, standalone and
 * validation checks on top of the DTD building it inherits. While a DOCTYPE is being read, many
 * events are forwarded to the superclass builder. Afterwards the finished DTD tree drives
 * attribute default insertion, attribute value normalization and entity expansion, and a DTD or
 * XML Schema validator receives element, attribute and text events. General entity references are
 * expanded by nested parsers that report back into this same handler; they are tracked on a parser
 * stack paired with a stack of entity names. Namespace declarations live on parallel prefix and
 * URI stacks scoped to elements, and each start tag ends by resolving the element's namespace and
 * checking its prefixed attributes.
 */
package com.belnonex.xml.internal;

import com.belnonex.xml.parser.FjParseException;
import com.belnonex.xml.parser.Parser;
import com.belnonex.xml.parser.XMLReader;
import com.belnonex.xml.parser.dtd.FiDtdBuilder;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttribute;
import com.belnonex.xml.parser.dtd.FiDtdNodeAttributeDefault;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclAttlist;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclElement;
import com.belnonex.xml.parser.dtd.FiDtdNodeDeclEntity;
import com.belnonex.xml.parser.dtd.FiDtdNodeParameterEntity;
import com.belnonex.xml.parser.dtd.FiDtdPEIterator;
import com.belnonex.xml.parser.dtd.FiDtdTree;
import com.belnonex.xml.parser.lex.FiDocParserBaseImpl;
import com.belnonex.xml.parser.lex.XmlDocParser;
import com.belnonex.xml.xmlschema.component.XmlSchemaEventValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Properties;

import org.xml.sax.InputSource;

public class FiXmlParseEventHandler extends FiDtdBuilder implements XmlParserInfo {
    /**
     * Stack of nested parsers currently expanding general entities, innermost last; it stays
     * index-aligned with m_RecursiveEntityNameList because OnFindEntityReference pushes and pops
     * both together.
     */
    protected FiSimpleArray m_LoadingXmlDocParserList;
    /**
     * Names of the entities being expanded, outermost first; a reference whose name is already
     * here counts as recursive, and the top name supplies the system and public ids while inside
     * an entity.
     */
    protected FiSearchableStringStack m_RecursiveEntityNameList;
    /**
     * One of the ENUM_STANDALONE values, set from the XML declaration and reset to not declared by
     * Init.
     */
    protected short m_enumStandalone;

    /**
     * Buffer collecting the current attribute value from text and character reference events; only
     * the first m_strCurAttrVal_len chars are meaningful, and m_strCurAttrVal_MAX is its length,
     * grown in steps of GLOW_UNIT.
     */
    protected char[] m_strCurAttrVal = null;
    protected int m_strCurAttrVal_len = 0;
    protected int m_strCurAttrVal_MAX = 0;
    protected static final short GLOW_UNIT = 16;

    protected boolean m_bIsExternalDtdDetected;
    /**
     * Qualified names of the attributes seen so far in the open start tag, in order; used to
     * reject duplicates and to find the current attribute (the top), and cleared when the tag
     * closes.
     */
    protected FiSearchableStringStack m_QualifiedAttNameList;
    protected XmlValidator m_validator;
	/**
	 * True between the start and end of the DOCTYPE; while set, several events go to the DTD
	 * builder instead of being handled here.
	 */
	protected boolean m_bCreatingDtdTree;

    protected DocumentEvents m_domapl;

	/**
	 * Last processing instruction target and content, stored whether or not the DOCTYPE is open.
	 */
	protected String m_strPITarget;
	protected String m_strPIContent;

	/**
	 * DTD tree of the current document, set at the end of the DOCTYPE and dropped at end of
	 * document; null when the document has no DOCTYPE.
	 */
	protected FiDtdTree m_dtdtree;
    /**
     * Set only while a close-tag handler replays a defaulted attribute, so OnEndAttribute skips
     * normalizing a value that already comes normalized from the DTD.
     */
    protected boolean m_bIsAttributeDefaultsSupplemented;
	protected boolean validator_flag;

    /**
     * True between attribute start and end, which routes OnFindText into the attribute buffer
     * instead of the validator.
     */
    protected boolean m_bParsingAttValue;
    /**
     * Element names whose default attributes have been computed; the element at index i keeps its
     * default names, default values and wary positions at index i of the three block lists.
     */
    protected FiSearchableStringStack m_AttlistEleNameList;
    protected FiSimpleArray m_AttlistAttDefNameBlockList;
    protected FiSimpleArray m_AttlistAttDefValBlockList;
    protected FiSearchableStringStack m_CurAttlistAttDefNameBlock;
    protected FiSimpleStringArray m_CurAttlistAttDefValBlock;
    /**
     * For each default attribute of the current element: 0 when its ATTLIST is not internal, 1
     * when it is. The order matches the default name block, and entries are only added when
     * validation is on.
     */
    protected FiSimpleIntArray m_waryAttlistDeclPosList;
    protected FiSimpleArray m_AttlistWaryPosBlockList;

    /**
     * Declared type of the current attribute taken from the DTD, 1 when no declaration is found.
     */
    protected short m_nCurAttrType;

    /**
     * Set when the internal or external subset is seen; together with the parameter entity flag,
     * these decide how an undeclared entity reference is treated.
     */
    private boolean m_bIsInternalDtdDetected;
    private boolean m_bIsParaEntRefInIntDtdDetected;

	/**
	 * Where the first text chunk of the current whitespace run began, used for errors raised while
	 * that run is flushed; -1 means no position was recorded.
	 */
	private FiXmlSystemId m_xsiTextXmlSystemId;
	private int m_nTextLineNo;
	private int m_nTextColumnNo;

    protected boolean m_bTextFound;
    /**
     * Set when the validator reports the first text chunk since the last markup as ignorable,
     * cleared when a later chunk is not, and flushed through m_validator.OnEndText at the next
     * markup event.
     */
    protected boolean m_bIgnorableWhitespeceFound;
    /**
     * True only during that flush, so SetErrorPosition reports the recorded text position instead
     * of the current parser position.
     */
    protected boolean m_bValidateCharacterDataOfElement;


    /**
     * Namespace prefixes in scope, innermost last, index-aligned with m_NsDeclUriList; Init seeds
     * the xml prefix, and each element's declarations are popped when it ends.
     */
    public FiSearchableStringStack m_NsDeclPrefixList; 
	public FiSimpleStringArray m_NsDeclUriList;
    protected boolean m_bIsNsDeclAttDetected;
	/**
	 * Colon position in the current attribute name, or -1 when it has none.
	 */
	protected int m_nCurAttNamePrefix;
	protected String m_strCurAttNameLocalPart;
    /**
     * For each prefixed, non-declaration attribute of the open start tag, holds its colon
     * position. m_QAttNameIndexList holds the same attribute's index in m_QualifiedAttNameList,
     * and m_QAttNameUriList receives its namespace while the tag closes.
     */
    protected FiSimpleIntArray m_QAttNamePrefixList;
    protected FiSimpleStringArray m_QAttNameUriList;
    protected FiSimpleIntArray m_QAttNameIndexList;
	protected short m_enumNsDeclAttType;

    /**
     * Interned string returned as the namespace of an element in no namespace, and on namespace
     * errors.
     */
    protected static final String tmp_nullstring = new String().intern();
    /**
     * Marker pushed on m_NsDeclPrefixList in place of a prefix when a default namespace is
     * declared; it is searched for to resolve unprefixed element names.
     */
    protected static final String DEFAULT_NAMESPACE_DECL_PREFIX = new String("0x18");
    protected static final String NAMESPACE_NAME_BOUND_TO_PREFIX_XML = "http://www.w3.org/XML/1998/namespace";
    public static final short ENUM_NS_DECL_ATT = 0;
    public static final short ENUM_DEFAULT_NS_DECL_ATT = 1;
    public static final short ENUM_XML_NS_DECL_ATT = 2;

    public static final short ENUM_STANDALONE_NOT_DECLARED = 0;
    public static final short ENUM_STANDALONE_YES = 1;
    public static final short ENUM_STANDALONE_NO = 2;

    /**
     * Init runs first, so the superclass begins reading with fresh per-document state.
     */
    public void startParse( FiXmlSystemId systemId, String strPublicId, String strSystemId ) throws IOException {
        Init();
        super.startParse(systemId, strPublicId, strSystemId);
    }
	
	public void startParse(InputSource source) throws IOException {
		Init();
		super.startParse(source);
	}	

	/**
	 * Resets all per-document state so one instance can parse several documents in turn; existing
	 * lists are cleared rather than reallocated. The namespace lists are only prepared when
	 * namespaces are enabled, and the xml prefix is bound first so it resolves without a
	 * declaration. The entity expansion count restarts at zero.
	 */
	private final void Init(){
        m_bCreatingDtdTree = false;
        m_domapl = null;
        m_bIsExternalDtdDetected = false;
        m_bIsAttributeDefaultsSupplemented = false;
        if( m_LoadingXmlDocParserList == null ){
            m_LoadingXmlDocParserList = new FiSimpleArray();
        } else {
            m_LoadingXmlDocParserList.removeAllElements();
        }
        if( m_RecursiveEntityNameList == null ){
            m_RecursiveEntityNameList = new FiSearchableStringStack();
        } else {
            m_RecursiveEntityNameList.clear();
        }
        if( m_QualifiedAttNameList == null ){
            m_QualifiedAttNameList = new FiSearchableStringStack();
        } else {
            m_QualifiedAttNameList.clear();
        }

        m_bParsingAttValue = false;
        if( m_AttlistEleNameList == null ){
            m_AttlistEleNameList = new FiSearchableStringStack();
        } else {
            m_AttlistEleNameList.clear();
        }
        if( m_AttlistAttDefNameBlockList == null ){
            m_AttlistAttDefNameBlockList = new FiSimpleArray();
        } else {
            m_AttlistAttDefNameBlockList.removeAllElements();
        }
        if( m_AttlistAttDefValBlockList == null ){
            m_AttlistAttDefValBlockList = new FiSimpleArray();
        } else {
            m_AttlistAttDefValBlockList.removeAllElements();
        }
        if( m_AttlistWaryPosBlockList == null ){
            m_AttlistWaryPosBlockList = new FiSimpleArray();
        } else {
            m_AttlistWaryPosBlockList.removeAllElements();
        }

        m_enumStandalone = ENUM_STANDALONE_NOT_DECLARED;

        m_bIsInternalDtdDetected = false;
        m_bIsParaEntRefInIntDtdDetected = false;
        if( m_waryAttlistDeclPosList == null ){
            m_waryAttlistDeclPosList = new FiSimpleIntArray();
        } else {
            m_waryAttlistDeclPosList.removeAllElements();
        }

		if( m_bIsDisableNamespace == false ){
            if( m_NsDeclPrefixList == null ){
                m_NsDeclPrefixList = new FiSearchableStringStack();
            } else {
                m_NsDeclPrefixList.clear();
            }
            if( m_NsDeclUriList == null ){
                m_NsDeclUriList = new FiSimpleStringArray();
            } else {
                m_NsDeclUriList.removeAllElements();
            }

            if( m_QAttNamePrefixList == null ){
                m_QAttNamePrefixList = new FiSimpleIntArray();
            } else {
                m_QAttNamePrefixList.removeAllElements();
            }
            if( m_QAttNameUriList == null ){
                m_QAttNameUriList = new FiSimpleStringArray();
            } else {
                m_QAttNameUriList.removeAllElements();
            }

            m_NsDeclPrefixList.push("xml");
            m_NsDeclUriList.addElement(NAMESPACE_NAME_BOUND_TO_PREFIX_XML);
            if( m_QAttNameIndexList == null ){
                m_QAttNameIndexList = new FiSimpleIntArray();
            } else {
                m_QAttNameIndexList.removeAllElements();
            }
        }

		m_bTextFound = false;
		m_bIgnorableWhitespeceFound = false;
		m_bValidateCharacterDataOfElement = false;
        m_bSkipCharEvent = false;
        m_strRepConts = null;

        m_pEntityNamespace = null;

        m_entityExpansionCount = 0;
    }

	/**
	 * Reads the entity expansion limit once per instance and registers this object as the
	 * superclass's parser info.
	 */
	public FiXmlParseEventHandler(){
        m_bIsDisableNamespace = false;
        initEntityExpansionLimit();
		super.setParserInfo( this);
	}	
	
    public void Abort() {

        super.Abort();
    }
    
	/**
	 * Creates a new DTD validator for each document, but reuses a schema validator and only
	 * reconfigures it. The schema source flag is cleared after use, so a source applies to one
	 * parse. Nothing is created when validation is disabled, and later validator calls are guarded
	 * by that same flag.
	 */
	public void OnStartDocument(){
        if( m_bDisableValid == false ){
            if( m_bSchemaVal == false ){
                m_validator = new FiXmlValidator( this );
            } else {
                if (m_validator == null) {
                    m_validator = new XmlSchemaEventValidator(this, m_bScheDataNor);
                }
                ((XmlSchemaEventValidator)m_validator).setValidatorInfo(m_objSchemaSourceValue, m_bSchemaSource, m_bScheDataNor);
                m_bSchemaSource = false;
            }
        }
    }

	/**
	 * When bOnBeforeVal is set and the validator had a DTD or schema to work with, pending
	 * ignorable whitespace is flushed and IDREF values are checked. The validator is then reset
	 * for reuse (schema) or dropped (DTD).
	 */
	public void OnEndDocument(boolean bOnBeforeVal){
		if ((bOnBeforeVal == true) && (m_bDisableValid == false) && ((m_dtdtree != null) || (m_bSchemaVal == true))) {
			if (m_bIgnorableWhitespeceFound == true) {
				m_bValidateCharacterDataOfElement = true;
				m_validator.OnEndText();
				m_bValidateCharacterDataOfElement = false;
				m_bIgnorableWhitespeceFound = false;
			}
			m_bTextFound = false;
            m_validator.checkAllIdrefValidity();
		}

        if( m_bDisableValid == false ){
            if( m_bSchemaVal == true ){
				m_validator.init();
			} else {
                m_validator = null;
			}
        }
        // The entity namespace is kept after the tree is released, so getSystemId and getPublicId
        // can still resolve entity names.
        if( m_dtdtree != null ) {
        	m_pEntityNamespace = m_dtdtree.getEntityNamespace();
        }	
        m_dtdtree = null;
    }

	public void OnStartXmlDecl(){
		// The innermost loaded parser decides; at top level, with no nested parser, an XML
		// declaration is accepted.
		int parser_num;
		
		// A text entity must not begin with an XML declaration
		if( (( parser_num = m_LoadingXmlDocParserList.size() ) == 0) ||				
			(((XmlDocParser)m_LoadingXmlDocParserList.elementAt( parser_num -1) ).getEntityType() != 3) ){
			return;
			
		} else {
					
			OnError( new FjParseException( (short) 4909 ) );
		}
	}

    public void OnEndXmlDecl() {}

	/**
	 * Inside the DOCTYPE the version goes to the builder; otherwise an unsupported version is an
	 * error only when validation is enabled.
	 */
	public void OnFindVersion(String strVersion){
		if( m_bCreatingDtdTree ){
			super.OnFindVersion(strVersion);
			return;
		}
        if( (m_bDisableValid == false) && (isSupportedXMLVersion(strVersion) == false) ){
            OnError(new FjParseException((short) 4401));
            return;
        }
    }

	public void OnFindEncoding(String strEncoding){
		if( m_bCreatingDtdTree ){
			super.OnFindEncoding(strEncoding);
			return;
		}
    }

	/**
	 * Only yes and no change state; any other value leaves the mode as not declared. For yes, the
	 * superclass mode and the validator are told as well, which relies on OnStartDocument having
	 * created the validator.
	 */
	public void OnFindStandalone(String strStandalone){
        if( strStandalone.equals("yes") == true ){
			m_enumStandalone = ENUM_STANDALONE_YES;
            setModeStandAloneYes(true);
            if( m_bDisableValid == false ){
                m_validator.setStandalone(true);
            }
        } else if( strStandalone.equals("no") == true ){
            m_enumStandalone = ENUM_STANDALONE_NO;
		}
    }

    /**
     * Marks the DOCTYPE as open before the superclass starts building, so events it triggers are
     * routed to the builder.
     */
    public void OnStartDOCTYPE() {
		m_bCreatingDtdTree = true;
        super.OnStartDOCTYPE();
    }

	/**
	 * Takes the DTD tree before the superclass ends the DOCTYPE. If either front end holds a kept
	 * exception, the method stops early and the validator never receives the tree.
	 */
	public void OnEndDOCTYPE() {
		m_dtdtree = GetDtdTree();
		super.OnEndDOCTYPE();
		m_bCreatingDtdTree = false;
		if (this instanceof XMLReader) {
			if (((XMLReader)this).getKeepException() != null){
		    	return;
			}
		}else	if (this instanceof Parser) {
			if(((Parser)this).getKeepException() != null) {
		    	return;
			}
		}	
		
		// A parameter entity reference in subset 2 of the tree sets the flag that
		// OnFindEntityReference uses when deciding whether an undeclared entity may be skipped
		// quietly.
		if (m_dtdtree != null && m_dtdtree.getFirstChildNode() != null) {
			FiDtdNodeParameterEntity ePERef =
					m_dtdtree.getTreeSubset((short) 2).getFirstParameterReference();
			if (ePERef != null) {
                m_bIsParaEntRefInIntDtdDetected = true;
                FiDtdPEIterator iter = new FiDtdPEIterator(ePERef);
				while(true) {
					FiDtdNodeDeclEntity _EntityDecl = ePERef.getParameterEntityDecl();
					if((_EntityDecl==null) ||
					   (_EntityDecl.getEntityType()==2) ||
					   (iter.next() == false)){
						break;
					}
				}
			}
		}		
		if( m_bDisableValid == false ) {
			m_validator.setDtdTree(m_dtdtree);
		}	
        return;
    }
    
    public void OnFindRootElementDecl(String strRootElementDecl) {
        super.OnFindRootElementDecl(strRootElementDecl);
        if( m_bDisableValid == false ){
            m_validator.setRootElement(strRootElementDecl);
        }
    }

	public void OnFindInternalDTD() {
		super.OnFindInternalDTD();
		m_bIsInternalDtdDetected = true;
    }

    public void OnFindExternalDTD(String publicId, String systemId) {
        super.OnFindExternalDTD(publicId,systemId);
        m_bIsExternalDtdDetected = true;
    }

    /**
     * Each markup event first flushes pending ignorable whitespace through OnEndText with
     * m_bValidateCharacterDataOfElement set, then clears m_bTextFound so the next text chunk
     * starts a new run; the same sequence recurs in the element, comment, CDATA and processing
     * instruction handlers.
     */
    public void OnStartElement(String qName){
		if (m_bDisableValid == false) {
			if (m_bIgnorableWhitespeceFound == true) {
				m_bValidateCharacterDataOfElement = true;
				m_validator.OnEndText();
				m_bValidateCharacterDataOfElement = false;
				m_bIgnorableWhitespeceFound = false;
			}
			m_bTextFound = false;
			m_validator.OnStartElement(qName);
		}
    }
    
	/**
	 * prefix is the colon position, so 5 with a name starting with xmlns means an element named
	 * xmlns:something, which is an error. Otherwise the declaration counter is reset here and
	 * counted up by OnStartAttributeNS for this element's attributes.
	 */
	public void OnStartElementNS(String qName, int prefix){
		if (m_bDisableValid == false) {
			if (m_bIgnorableWhitespeceFound == true) {
				m_bValidateCharacterDataOfElement = true;
				m_validator.OnEndText();
				m_bValidateCharacterDataOfElement = false;
				m_bIgnorableWhitespeceFound = false;
			}
			m_bTextFound = false;
			m_validator.OnStartElement(qName);
		}

		if((prefix == 5) && (qName.startsWith("xmlns"))) {
				OnError(new FjParseException((short) 4801));
			return;
		}
        m_nNsDeclAttrNum = 0;
	}

    public void OnEndElement(String qName){
		if (m_bDisableValid == false) {
			if (m_bIgnorableWhitespeceFound == true) {
				m_bValidateCharacterDataOfElement = true;
				m_validator.OnEndText();
				m_bValidateCharacterDataOfElement = false;
				m_bIgnorableWhitespeceFound = false;
			}
			m_bTextFound = false;
			m_validator.OnEndElement(qName);
		}
    }

    /**
     * Pops the element's own declarations, nsDeclAttrNum of them, from both namespace stacks
     * together so the stacks stay aligned; an element with none pops nothing.
     */
    public void OnEndElementNS(String qName, int prefix, int nsDeclAttrNum, String namespaceName){
		if (m_bDisableValid == false) {
			if (m_bIgnorableWhitespeceFound == true) {
				m_bValidateCharacterDataOfElement = true;
				m_validator.OnEndText();
				m_bValidateCharacterDataOfElement = false;
				m_bIgnorableWhitespeceFound = false;
			}
			m_bTextFound = false;
			m_validator.OnEndElement(qName);
		}
        for( int nLoopCounter = 0; nLoopCounter < nsDeclAttrNum; nLoopCounter++ ){
            m_NsDeclPrefixList.pop();
            m_NsDeclUriList.removeLast();
        }
    }

    /**
     * A repeated attribute name in one start tag is an error, and the value buffer is then left
     * untouched. Otherwise the buffer is reused with only its length reset; it is allocated with
     * GLOW_UNIT chars on first use.
     */
    public void OnStartAttribute(String qName){
        m_bParsingAttValue = true;
        if( m_QualifiedAttNameList.search(qName) < 0 ){
            m_QualifiedAttNameList.push(qName);
            if (m_strCurAttrVal == null) {
                m_strCurAttrVal = new char[ GLOW_UNIT ];
                m_strCurAttrVal_len = 0;
                m_strCurAttrVal_MAX = GLOW_UNIT;
            } else {
                m_strCurAttrVal_len = 0;
            }
            if (m_bDisableValid == false) {
                m_validator.OnStartAttribute(qName);
            }
        } else {
            OnError(new FjParseException((short) 4867));
        }
    }

    /**
     * Classifies the attribute by its colon position. An unprefixed xmlns is a default
     * declaration, xmlns:xml rebinds the xml prefix, xmlns:xmlns is an error, and any other xmlns:
     * name declares a prefix. For example, xmlns:a has prefix 5 and pushes a, counting one
     * declaration, while a:b instead records colon position 1 in m_QAttNamePrefixList.
     */
    public void OnStartAttributeNS(String qName, int prefix){
        m_bParsingAttValue = true;
        if( m_QualifiedAttNameList.search(qName) < 0 ){
            m_QualifiedAttNameList.push(qName);
            if (m_strCurAttrVal == null) {
                m_strCurAttrVal = new char[ GLOW_UNIT ];
                m_strCurAttrVal_len = 0;
                m_strCurAttrVal_MAX = GLOW_UNIT;
            } else {
                m_strCurAttrVal_len = 0;
            }

			if (prefix == -1) {
				if (qName.compareTo("xmlns") == 0){
					m_bIsNsDeclAttDetected = true;			
					m_enumNsDeclAttType = ENUM_DEFAULT_NS_DECL_ATT;			
				} else {
					m_bIsNsDeclAttDetected = false;
				}
			} else {
				if ((prefix == 5) && (qName.startsWith("xmlns"))) {
					m_bIsNsDeclAttDetected = true;
					// qName.length() - prefix - 1 is the length after the colon; xmlns:xml gives 9
					// - 5 - 1 = 3.
					if (((qName.length() - prefix - 1) == 3) && (qName.startsWith("xml", prefix + 1))) {
						m_enumNsDeclAttType = ENUM_XML_NS_DECL_ATT;
					} else if (((qName.length() - prefix - 1) == 5) && (qName.startsWith("xmlns", prefix + 1))) {
            				OnError(new FjParseException((short) 4801));
						return;
					} else {
						m_enumNsDeclAttType = ENUM_NS_DECL_ATT;
					}
				} else {
					m_bIsNsDeclAttDetected = false;
				}
			}
			// The prefix is pushed now; its URI is added only in OnEndAttribute, once the value is
			// complete.
			if (m_bIsNsDeclAttDetected) {
				if(m_enumNsDeclAttType == ENUM_DEFAULT_NS_DECL_ATT) {
					m_NsDeclPrefixList.push(DEFAULT_NAMESPACE_DECL_PREFIX);
				} else {
					m_strCurAttNameLocalPart = qName.substring(prefix+1);
					m_NsDeclPrefixList.push(m_strCurAttNameLocalPart);
				}
				m_nNsDeclAttrNum++;
			} else {
				if (prefix != -1) {
					m_QAttNamePrefixList.addElement(prefix);
				}
			}

            if (m_bDisableValid == false) {
                m_validator.OnStartAttribute(qName);
            }
			m_nCurAttNamePrefix = prefix;
        } else {
            OnError(new FjParseException((short) 4867));
        }
    }
    
    /**
     * Closes the attribute started by OnStartAttribute or OnStartAttributeNS; the current
     * attribute is the top of m_QualifiedAttNameList. For a parsed attribute, the declared type is
     * looked up and the value may be normalized; for a replayed default, only the type is looked
     * up. Namespace declarations are then checked and recorded, and the final value goes to the
     * validator.
     */
    public void OnEndAttribute( String elementName ){

		m_bParsingAttValue = false;
        if( !m_bIsAttributeDefaultsSupplemented ){
            FiDtdNodeDeclAttlist attributeList = null;
            boolean DecFlag = false;
            boolean NodefaultFlag = false;

            // m_nCurAttrType stays 1 when no declaration matches; the first attribute of the same
            // name across the element's ATTLISTs wins.
            m_nCurAttrType = 1;
            FiDtdNodeDeclElement elementDecl = null;
            if( (m_dtdtree != null) && (m_dtdtree.getFirstChildNode() != null) && (( elementDecl = m_dtdtree.getElementDecl( elementName ) ) != null) ){
                findAttribute: for( attributeList = elementDecl.getFirstAttlist(); attributeList != null; attributeList = attributeList.getNextAttlist() ){
                    for( FiDtdNodeAttribute attr = attributeList.getFirstAttribute(); attr != null; attr = attr.getNextAttribute() ){
                        if( (attr.getAttributeName()).equals(m_QualifiedAttNameList.peek()) ){
                            if( (m_nCurAttrType = attr.getFirstAttributeType().getAttributeType()) == 1 ){
                                NodefaultFlag = true;
                            }
                            DecFlag = true;
                            break findAttribute;
                        }
                    }
                }
            }
			// With validation off, an undeclared attribute gets both flags set, which skips
			// normalization just as a declared type 1 does; in effect, only declared attributes of
			// another type are normalized.
			if( (DecFlag == false) && (m_bDisableValid == true) ){
                if( m_bIsDisableNamespace == false ){
					if( m_nCurAttNamePrefix < 0 ){
						NodefaultFlag = true;
						DecFlag = true;
					}
				} else {
					NodefaultFlag = true;
					DecFlag = true;
				}
			}

            // Collapse runs of spaces and strip leading and trailing spaces
            if( (DecFlag == true) && (NodefaultFlag == false) ){
                // Compacts the buffer in place: position reads and position2 writes, never ahead
                // of position. For example, a value of two spaces, a, two spaces, b, one space
                // (length 7) becomes a, space, b (length 3). A value of only spaces becomes length
                // 0, and an empty value is left as it is.
                int position = 0;
                int position2 = 0;
				int old_strCurAttrVal_len = m_strCurAttrVal_len;

                // Skips leading spaces and copies the first other char.
                for( ; position < old_strCurAttrVal_len; position++ ){
                    if( m_strCurAttrVal[position] != 0x20 ){
                        m_strCurAttrVal[position2] = m_strCurAttrVal[position];
                        position++;
                        position2++;
                        break;
                    }
                }
                while( position < old_strCurAttrVal_len ){
                    if( m_strCurAttrVal[position] != 0x20 ){
                        m_strCurAttrVal[position2] = m_strCurAttrVal[position];
                        position++;
                        position2++;
                    } else {
                        // Keeps one space of a run, then skips the rest of that run.
                        m_strCurAttrVal[position2] = m_strCurAttrVal[position];
                        position++;
                        position2++;
                        for( ; position < old_strCurAttrVal_len; position++ ){
                            if( m_strCurAttrVal[position] != 0x20 ){
                                m_strCurAttrVal[position2] = m_strCurAttrVal[position];
                                position++;
                                position2++;
                                break;
                            }
                        }
                        // Reaching the end inside a run means the value ended in spaces, so the
                        // one space kept is dropped.
                        if( position == old_strCurAttrVal_len){
                            if( m_strCurAttrVal[position-1] == 0x20 ){
                                position2--;
                            }
                            break;
                        }
                    }
                }

                // A changed length means normalization altered the value; under standalone yes
                // this is an error when the declaration came from an ATTLIST that is not internal.
                if( position2 != old_strCurAttrVal_len ){
                    m_strCurAttrVal_len = position2;
                    if ((m_bDisableValid == false) && ( m_enumStandalone == ENUM_STANDALONE_YES ) &&( attributeList != null ) && ( attributeList.isInternal() == false )) {
                        OnError(new FjParseException((short) 4655));
                    }
					
                }
            }
		} else{
			FiDtdNodeDeclElement	elementDecl;

			m_nCurAttrType = 1;
			if( (m_dtdtree != null) && (m_dtdtree.getFirstChildNode() != null) && ((elementDecl = m_dtdtree.getElementDecl( elementName )) != null )) {
				FiDtdNodeAttribute attr;
				findAttributeDecl: for( FiDtdNodeDeclAttlist attributeList = elementDecl.getFirstAttlist(); attributeList != null; attributeList = attributeList.getNextAttlist()) {
					for( attr = attributeList.getFirstAttribute(); attr != null; attr = attr.getNextAttribute()) {
						if( ((attr.getAttributeName()).equals(m_QualifiedAttNameList.peek()) )) {
							m_nCurAttrType =  attr.getFirstAttributeType().getAttributeType();
							break findAttributeDecl;
						}
					}
				}		
			}	
		}		

		// A prefix declaration may not have an empty value, and the xml prefix may only be bound
		// to the XML namespace name; a default declaration may be empty.
		if( m_bIsDisableNamespace == false ){
			if( m_bIsNsDeclAttDetected ){
				if( m_enumNsDeclAttType != ENUM_DEFAULT_NS_DECL_ATT ){
					if( m_strCurAttrVal_len == 0 ){
						OnError(new FjParseException((short) 4802) );
						return;
					} else {
						if((m_enumNsDeclAttType == ENUM_XML_NS_DECL_ATT) && !(NAMESPACE_NAME_BOUND_TO_PREFIX_XML.equals(new String(m_strCurAttrVal, 0, m_strCurAttrVal_len)))) {
							OnError(new FjParseException((short) 4803));
							return;
						}
					}
				}
				m_NsDeclUriList.addElement( new String( m_strCurAttrVal, 0, m_strCurAttrVal_len ) );
			} else {
				// Records this prefixed attribute's index in m_QualifiedAttNameList, paired with
				// the colon position pushed in OnStartAttributeNS.
				if( m_nCurAttNamePrefix != -1 ){
					m_QAttNameIndexList.addElement(m_QualifiedAttNameList.size() - 1);
				}
			}
		}			
		if (m_bDisableValid == false) {
			m_validator.OnFindAttributeValue(new String(m_strCurAttrVal, 0, m_strCurAttrVal_len));
			m_validator.OnEndAttribute();
		}
    }

    /**
     * Inside an attribute value, the chars are appended to m_strCurAttrVal. In content they go to
     * the validator, whose result says whether the text is ignorable. The first chunk of a run
     * sets the flag and records where the text began; later chunks can only clear it.
     */
    public void OnFindText(char[] text, int start, int length){
		validator_flag = false;
		if( m_bParsingAttValue == true ){
			// Growth is in multiples of GLOW_UNIT. With length 10, capacity 16 and 40 new chars,
			// 50 are needed: one step gives 32, then 16 * ((50 - 32 + 15) / 16) = 32 more gives
			// 64.
			if( ((m_strCurAttrVal_len+length) > m_strCurAttrVal_MAX ) ){
				m_strCurAttrVal_MAX += GLOW_UNIT;
				if( (m_strCurAttrVal_len+length) > m_strCurAttrVal_MAX ){
					m_strCurAttrVal_MAX += GLOW_UNIT * (( (m_strCurAttrVal_len+length) - m_strCurAttrVal_MAX + GLOW_UNIT - 1 ) / GLOW_UNIT);
				}
				char	copy_buffer[] = new char[ m_strCurAttrVal_MAX ];
				for( int i=0; i<m_strCurAttrVal_len; i++ ){
					copy_buffer[i] = m_strCurAttrVal[i];
				}
				m_strCurAttrVal = copy_buffer;
			}
            System.arraycopy( text, start, m_strCurAttrVal, m_strCurAttrVal_len, length );
            m_strCurAttrVal_len += length;
		} 
		else if (m_bDisableValid == false) {
			validator_flag = m_validator.OnFindText(text, start, length);
			if (m_bTextFound == false){
				m_bIgnorableWhitespeceFound = validator_flag;
				if (m_bIgnorableWhitespeceFound == true){
					m_xsiTextXmlSystemId = null;
					m_nTextLineNo = -1;
					m_nTextColumnNo = -1;
					
					FiXmlEntityNamespace pNamespace;
					String              strEntityName;
					XmlDocParser        pParser = null;
					int                 document_id_num;
					// The position comes from the innermost nested parser whose entity type is not
					// 3, using the system id of the entity at the same index in
					// m_RecursiveEntityNameList; with no such parser, the main parser is used. A
					// failed lookup leaves the system id null.
					if ((document_id_num = m_LoadingXmlDocParserList.size()) == 0) {
						pParser = m_parser;
					} else {
						int i;
						for (i = document_id_num - 1; i >= 0; i--) {
							pParser = ((XmlDocParser)m_LoadingXmlDocParserList.elementAt( i));
							if (pParser.getEntityType() != 3) {
								break;
							}
						}
						if (i != -1 ){
							pNamespace = m_dtdtree.getEntityNamespace();
							strEntityName = m_RecursiveEntityNameList.elementAt(i);
							try{
								m_xsiTextXmlSystemId = pNamespace.GetEntryGeneralEntityXmlSystemId(strEntityName);
							}catch(Exception e){
								
							}
						} else {
							pParser = m_parser;
						}
					}
					m_nTextLineNo = pParser.getLine();
					m_nTextColumnNo = pParser.getColumn();
				}		
				m_bTextFound = true;
			} else {
				// Once a non-ignorable chunk arrives the run stops being ignorable, and later
				// ignorable chunks do not set it back.
				if ((m_bIgnorableWhitespeceFound == true) && (validator_flag != true)) {
					m_bIgnorableWhitespeceFound = validator_flag;
				}
			}	
		}
    }

    public void OnFindComment(char[] text, int start, int length){
        if( m_bCreatingDtdTree ){
            super.OnFindComment(text, start, length);
            return;
        } else {
            if( m_bDisableValid == false ){
				if (m_bIgnorableWhitespeceFound == true) {
					m_bValidateCharacterDataOfElement = true;
					m_validator.OnEndText();
					m_bValidateCharacterDataOfElement = false;
					m_bIgnorableWhitespeceFound = false;
				}
				m_bTextFound = false;
            }
        }
    }

    public void OnFindCDataSection(String cdata){
        if( m_bDisableValid == false ){
			if (m_bIgnorableWhitespeceFound == true) {
				m_bValidateCharacterDataOfElement = true;
				m_validator.OnEndText();
				m_bValidateCharacterDataOfElement = false;
				m_bIgnorableWhitespeceFound = false;
			}
			m_bTextFound = false;
            m_validator.OnFindCDataSection(cdata);
        }
    }

    /**
     * Expands a general entity reference by parsing its replacement text with a nested parser that
     * reports into this handler. m_bSkippedEntity starts false and is set to true on most paths
     * that skip the entity, whether or not an error is also reported.
     */
    public void OnFindEntityReference(String name){
        m_bSkippedEntity = false;
        XmlDocParser pParser;
        FiXmlSystemId pXmlSystemId;
        short enumEntityExpansion = GetModeEntityExpansion();

		// A name already on the expansion stack is recursive and is not expanded again.
		if (m_RecursiveEntityNameList.search(name) >= 0){
			OnError(new FjParseException((short) 4873));
            m_bSkippedEntity = true;
			return;
        }
		// With neither an internal nor an external subset, the reference is skipped; it is an
		// error only under standalone yes or when bit 2 of the expansion mode is set.
		if(( m_bIsInternalDtdDetected == false ) && ( m_bIsExternalDtdDetected == false )) {
			if ( m_enumStandalone == ENUM_STANDALONE_YES ){
				OnError(new FjParseException((short) 4871));
                m_bSkippedEntity = true;
			} else if( ( enumEntityExpansion & 2 ) == 2 ){
				OnError(new FjParseException((short) 4871));
                m_bSkippedEntity = true;
            } else {
                m_bSkippedEntity = true;
            }
			return;
		} 
        else {
			FiXmlEntityNamespace pNamespace = m_dtdtree.getEntityNamespace();
			try {
    			pXmlSystemId = pNamespace.GetEntryGeneralEntityXmlSystemId(name);
    		} catch (Exception e) {
    			OnError(e);
				return;
    		}
			// A null system id means the entity is not declared, which is handled in the final
			// else branch.
			if (pXmlSystemId != null){
                FiDtdNodeDeclEntity eDeclEntity = m_dtdtree.getDeclGeneralEntity(name);
				// An entity declaration that is not internal may not be used by a standalone yes
				// document while validating.
				if( eDeclEntity.isInternal() == false ){
					if( ( m_enumStandalone == ENUM_STANDALONE_YES ) && ( m_bDisableValid == false ) ){
						OnError(new FjParseException((short) 4654));
                        m_bSkippedEntity = true;
						return;
					}
				}
                short entityType = pXmlSystemId.GetEntityType();
				if( entityType == 5 ){
					OnError(new FjParseException((short) 4872));
                    m_bSkippedEntity = true;
					return;
				}
				// In an attribute value, entity type 4 is rejected; other entities are parsed with
				// m_bParseAttribute set on the nested parser.
				if( m_bParsingAttValue == true ){
					if( entityType == 4 ){
						OnError(new FjParseException((short) 4868));
                        m_bSkippedEntity = true;
						return;
					} 
                    // The limit is checked before any parser is created, so a refused expansion
                    // opens nothing.
                    if (checkEntityExpansionLimit(pXmlSystemId)) {
						OnError(new FjParseException((short) 4913));
						return;
					}
                    try {
                        pParser = pXmlSystemId.CreateParser(this);
                    } catch (org.xml.sax.SAXException e) {
                        setKeepException(e);
                        m_bSkippedEntity = true;
                        return;
                    } catch (java.io.IOException e) {
                        setKeepException(e);
                        m_bSkippedEntity = true;
                        return;
                    } catch (java.lang.RuntimeException er) {
                        setKeepException(er);
                        m_bSkippedEntity = true;
                        return;
                    }
                    
					// Pushed together so that index i in both stacks refers to the same entity;
					// both are popped after a successful parse.
					m_LoadingXmlDocParserList.addElement(pParser);
					m_RecursiveEntityNameList.push(name);
					if( pParser instanceof FiDocParserBaseImpl ){
						((FiDocParserBaseImpl)pParser).m_bParseAttribute = true;
					}
					try {
						pParser.Parse();
					} catch (java.io.IOException e) {
                        setKeepException(e);
						return;
					} catch (Exception e) {
						OnError(e);
						if( pParser instanceof FiDocParserBaseImpl ){
							((FiDocParserBaseImpl)pParser).m_bParseAttribute = false;
						}
						return;
					}
					m_LoadingXmlDocParserList.removeLast();
					m_RecursiveEntityNameList.pop();
				} else {
					// In content, entity type 4 is skipped without an error when validation is off
					// and bit 1 of the expansion mode is clear.
					if( (entityType == 4) && (m_bDisableValid == true) && ((enumEntityExpansion & 1) != 1) ){
                        m_bSkippedEntity = true;
						return;
					}
                    if (checkEntityExpansionLimit(pXmlSystemId)) {
						OnError(new FjParseException((short) 4913));
						return;
					}
					
                    try {
                        pParser = pXmlSystemId.CreateParser(this);
                    } catch (org.xml.sax.SAXException e) {
                        setKeepException(e);
                        m_bSkippedEntity = true;
                        return;
                    } catch (java.io.IOException e) {
                        setKeepException(e);
                        m_bSkippedEntity = true;
                        return;
                    } catch (java.lang.RuntimeException e) {
                        setKeepException(e);
                        m_bSkippedEntity = true;
                        return;
                    }
					m_LoadingXmlDocParserList.addElement(pParser);
					m_RecursiveEntityNameList.push(name);
					try {
						pParser.Parse();
					} catch (java.io.IOException e) {
    					setKeepException(e);
						return;
					} catch (Exception e) {
						OnError(e);
						return;
					}
					m_LoadingXmlDocParserList.removeLast();
					m_RecursiveEntityNameList.pop();
				}
			} else {
                // An undeclared entity is an error under standalone yes. With only an internal
                // subset and no parameter entity reference, it is an error only when bit 2 of the
                // expansion mode is set; otherwise, it is an error only when validating.
                if( m_enumStandalone == ENUM_STANDALONE_YES ){
					OnError(new FjParseException((short) 4871));
                    m_bSkippedEntity = true;
                } else if( (m_bIsInternalDtdDetected == true) && (m_bIsExternalDtdDetected == false) && (m_bIsParaEntRefInIntDtdDetected == false )){
                    if( ( enumEntityExpansion & 2 ) == 2 ){
                        OnError(new FjParseException((short) 4871));
                        m_bSkippedEntity = true;
                    } else {
                        m_bSkippedEntity = true;
                    }
                } else if( m_bDisableValid == false ){
                    OnError(new FjParseException((short) 4639));
                    m_bSkippedEntity = true;
                } else {
                    m_bSkippedEntity = true;
                    return;
                }
				return;
			}	
		}
	}

    /**
     * Prepares defaults for a start tag when a DTD is in use and schema validation is not. The
     * first time an element name is seen, its ATTLISTs are scanned for attributes with default
     * type 3 or 4, and their names, normalized defaults and internal flags are cached under that
     * name. Later tags of the same name reuse the cache; both current blocks stay null for an
     * element without such defaults.
     */
    public void OnOpenSTag(String qName){
		int	i;
        if( (m_dtdtree != null) && (m_bSchemaVal == false) ){
            if( (i = m_AttlistEleNameList.search(qName)) < 0 ){
                m_AttlistEleNameList.push(qName);

                m_CurAttlistAttDefNameBlock = null;
                m_CurAttlistAttDefValBlock = null;
    
                FiDtdNodeDeclElement elementDecl;
                if( (elementDecl = m_dtdtree.getElementDecl(qName)) != null ){
                    FiDtdNodeDeclAttlist attributeList = elementDecl.getFirstAttlist();
                    FiSearchableStringStack tmp_AttrNameStack = new FiSearchableStringStack();
                    while( attributeList != null ){
                        for( FiDtdNodeAttribute attr = attributeList.getFirstAttribute(); attr != null; attr = attr.getNextAttribute() ){
                            String attrName = attr.getAttributeName();
                            // Only the first declaration of an attribute name counts, even across
                            // several ATTLISTs.
                            if( tmp_AttrNameStack.search(attrName) < 0 ){
                                tmp_AttrNameStack.push(attrName);
                                FiDtdNodeAttributeDefault attrDefault;
                                if( (attrDefault = attr.getAttributeDefault()) != null ){
                                    short defaultType = attrDefault.getDefaultType();
                                    if( (defaultType == 3) || (defaultType == 4) ){
                                        if( attr.getFirstAttributeType() != null ){
                                            String attributeDefaultNormalValue = attr.getAttributeDefaultNormalValue();
                                            if( m_CurAttlistAttDefNameBlock == null ){
                                                m_CurAttlistAttDefNameBlock = new FiSearchableStringStack();
                                            }
                                            if( m_CurAttlistAttDefValBlock == null ){
                                                m_CurAttlistAttDefValBlock = new FiSimpleStringArray();
                                            }
                                            m_CurAttlistAttDefNameBlock.push(attrName);
                                            m_CurAttlistAttDefValBlock.addElement(attributeDefaultNormalValue);
											if( m_bDisableValid == false ){
												if( attributeList.isInternal() == false ){
													m_waryAttlistDeclPosList.addElement(0);
												} else {
													m_waryAttlistDeclPosList.addElement(1);
												}
											}

                                        }
                                    }
                                }
                            }
                        }
                        attributeList = attributeList.getNextAttlist();
                    }
                }
                // The wary positions are copied, so the cached block keeps them after the live
                // list is emptied at the end of the tag.
                FiSimpleIntArray waryPosBlock = new FiSimpleIntArray();
                copyIntArray(m_waryAttlistDeclPosList, waryPosBlock);
                m_AttlistWaryPosBlockList.addElement(waryPosBlock);
                m_AttlistAttDefNameBlockList.addElement(m_CurAttlistAttDefNameBlock);
                m_AttlistAttDefValBlockList.addElement(m_CurAttlistAttDefValBlock);
            } else {
                m_CurAttlistAttDefNameBlock = (FiSearchableStringStack)m_AttlistAttDefNameBlockList.elementAt(i);
                m_CurAttlistAttDefValBlock = (FiSimpleStringArray)m_AttlistAttDefValBlockList.elementAt(i);
                // Appends the cached positions to the live list, which the close-tag handlers
                // empty.
                copyIntArray((FiSimpleIntArray)m_AttlistWaryPosBlockList.elementAt(i), m_waryAttlistDeclPosList);
            }
        }
    }

    public void OnOpenSTagNS(String qName, int prefix){
        OnOpenSTag(qName);
    }

    /**
     * Appends the values of from to to, in order, until first or next returns -1.
     */
    private static void copyIntArray(FiSimpleIntArray from, FiSimpleIntArray to){
        for( int v = from.first(); v != -1; v = from.next() ){
            to.addElement(v);
        }
    }

    /**
     * Replays, in declaration order, each default attribute the tag did not specify, through the
     * normal attribute events, so validation and namespace handling treat it like a written one.
     * position walks the defaults in step with m_waryAttlistDeclPosList, so under standalone yes
     * an omitted attribute whose default comes from a non-internal ATTLIST is an error.
     */
    public void OnCloseSTag(String qName, boolean isEmtpyElementTag){
        if( m_CurAttlistAttDefNameBlock != null ){
            int position = 0;
            String addAttName = m_CurAttlistAttDefNameBlock.first();
            String addAttVal = m_CurAttlistAttDefValBlock.first();
            while( addAttName != null ){
                if( m_QualifiedAttNameList.search(addAttName) < 0 ){
					if( (m_bDisableValid == false) && (m_enumStandalone == ENUM_STANDALONE_YES) && (m_waryAttlistDeclPosList.elementAt(position) == 0) ){
							OnError(new FjParseException((short) 4653));
					}
					
                    m_bIsAttributeDefaultsSupplemented = true;
					OnStartAttribute(addAttName);
                    // addAttVal.indexOf(addAttVal) is 0, so the whole default value is passed.
                    OnFindText(addAttVal.toCharArray(), addAttVal.indexOf(addAttVal) ,addAttVal.length());
                    OnEndAttribute(qName);
                    m_bIsAttributeDefaultsSupplemented = false;
                }
                addAttName = m_CurAttlistAttDefNameBlock.next();
                addAttVal = m_CurAttlistAttDefValBlock.next();
				position++;
            }
        }    
        // Clearing the names ends the duplicate check for this tag.
        m_QualifiedAttNameList.clear();

		if( m_bDisableValid == false ){
	        m_waryAttlistDeclPosList.removeAllElements();	
			m_validator.OnCloseSTag(qName, isEmtpyElementTag);
		}
    }

    /**
     * Replays defaults as OnCloseSTag does, then resolves the element's namespace and checks the
     * prefixed attributes. Returns the element's namespace name, or tmp_nullstring after reporting
     * an error.
     */
    public String OnCloseSTagNS(String qName, int prefix, boolean isEmtpyElementTag){
        int position = 0;
		int prev_position = 0;
        String namespace_name;
        if( m_CurAttlistAttDefNameBlock != null ){
            String addAttName = m_CurAttlistAttDefNameBlock.first();
            String addAttVal = m_CurAttlistAttDefValBlock.first();
            while( addAttName != null ){
                if( m_QualifiedAttNameList.search(addAttName) < 0 ){
					if((m_bDisableValid == false) && ( m_enumStandalone == ENUM_STANDALONE_YES ) && (m_waryAttlistDeclPosList.elementAt(position) == 0)){							OnError(new FjParseException((short) 4653));
					}
                    m_bIsAttributeDefaultsSupplemented = true;
					// indexOf(":") gives the colon position OnStartAttributeNS expects, or -1 for
					// an unprefixed name.
					OnStartAttributeNS(addAttName, addAttName.indexOf(":"));
                    OnFindText(addAttVal.toCharArray(), addAttVal.indexOf(addAttVal) ,addAttVal.length());
                    OnEndAttribute(qName);
                    m_bIsAttributeDefaultsSupplemented = false;
                }
                addAttName = m_CurAttlistAttDefNameBlock.next();
                addAttVal = m_CurAttlistAttDefValBlock.next();
				position++;
            }
        }    

		if( prefix != -1 ){
			// Prefix 3 with a name starting with xml means xml:local, whose prefix is bound
			// without any declaration.
			if ((prefix == 3) && (qName.startsWith("xml"))){
				namespace_name = NAMESPACE_NAME_BOUND_TO_PREFIX_XML;
			} else {
				if( (position = m_NsDeclPrefixList.search(qName, prefix)) < 0 ){
					OnError(new FjParseException((short) 4804));
					return tmp_nullstring;
				}
				namespace_name = m_NsDeclUriList.elementAt(position);
			}
		} else {
			// An unprefixed element takes the default namespace if one is declared, and otherwise
			// has none.
			if( (position = m_NsDeclPrefixList.search(DEFAULT_NAMESPACE_DECL_PREFIX)) < 0 ){
				namespace_name = tmp_nullstring;
			} else {
				namespace_name = m_NsDeclUriList.elementAt(position);
			}
		}

        // Two prefixed attributes must not share a local name within the same namespace
        int t_pos;
        int i_pos;
        t_pos = m_QAttNamePrefixList.first();
        i_pos = m_QAttNameIndexList.first();
        prev_position = 0;
        // Each prefixed attribute is resolved to its namespace and compared with those resolved
        // before it, kept in m_QAttNameUriList at the same index; equal namespace with equal local
        // part is an error. For example, with a and b bound to one URI, a:x and b:x both have
        // local length 1 and match from offset 2, so the second is rejected.
        while( t_pos != -1 ){
            String _AttrName = m_QualifiedAttNameList.elementAt(i_pos);
            String att_namespace_name;
            if (t_pos == 3 && (_AttrName.startsWith("xml")) ){
                att_namespace_name = NAMESPACE_NAME_BOUND_TO_PREFIX_XML;
            } else {
                if ((position = m_NsDeclPrefixList.search(_AttrName, t_pos)) < 0) {
                    OnError( new FjParseException( (short) 4804 ) );
                    return tmp_nullstring;
                }
                att_namespace_name = m_NsDeclUriList.elementAt( position );
            }
			for( int loop=0; loop<prev_position; loop++ ){
				String _namespace_name = m_QAttNameUriList.elementAt(loop);
				if( att_namespace_name.equals(_namespace_name) ){
					int __t_pos = m_QAttNamePrefixList.elementAt(loop);
					int __i_pos = m_QAttNameIndexList.elementAt(loop);
					String __AttrName = m_QualifiedAttNameList.elementAt(__i_pos);
					int current_local_name_length = _AttrName.length() - t_pos - 1;
					int prev_local_name_length = __AttrName.length() - __t_pos - 1;
					if( (current_local_name_length == prev_local_name_length) && (_AttrName.regionMatches( t_pos+1, __AttrName, __t_pos+1, current_local_name_length)) ){
						OnError(new FjParseException((short) 4805));
						return tmp_nullstring;
					}
				}
			}
			m_QAttNameUriList.addElement(att_namespace_name);
            t_pos = m_QAttNamePrefixList.next();
            i_pos = m_QAttNameIndexList.next();
			prev_position++;
        }

		// These lists describe only one start tag and are emptied for the next.
		m_QAttNamePrefixList.removeAllElements();
		m_QAttNameUriList.removeAllElements();
		m_QAttNameIndexList.removeAllElements();
        m_QualifiedAttNameList.clear();

		if( m_bDisableValid == false ){
	        m_waryAttlistDeclPosList.removeAllElements();	
	        m_validator.OnCloseSTag(qName, isEmtpyElementTag);
        }
        
        return namespace_name;
    }

	public void OnNoticeCompatibilityCharacter(){
		if( m_bCreatingDtdTree ){
			super.OnNoticeCompatibilityCharacter();
		}	
    }

	/**
	 * Outside the DOCTYPE, a text declaration is checked as an XML declaration.
	 */
	public void OnStartTextDeclaration(){
        if( m_bCreatingDtdTree ){
            super.OnStartTextDeclaration();
            return;
        }
		OnStartXmlDecl();
    }

	public void OnEndTextDeclaration(){
        if( m_bCreatingDtdTree ){
            super.OnEndTextDeclaration();
            return;
        }
		OnEndXmlDecl();
    }

	public void OnFindProcessingInstructionTarget( String target ){
		if( m_bCreatingDtdTree ){
			super.OnFindProcessingInstructionTarget(target);
		} else {
			if( m_bDisableValid == false ){
				if (m_bIgnorableWhitespeceFound == true) {
					m_bValidateCharacterDataOfElement = true;
					m_validator.OnEndText();
					m_bValidateCharacterDataOfElement = false;
					m_bIgnorableWhitespeceFound = false;
				}
				m_bTextFound = false;
			}	
		}
		// The target is stored in every case, inside and outside the DOCTYPE.
		m_strPITarget = target;
	}
	public void OnFindProcessingInstructionContent(String content){
		if (m_bCreatingDtdTree){
			super.OnFindProcessingInstructionContent(content);
		}
		m_strPIContent = content;
    }
    
	public void OnStartProcessingInstruction(){
		if (m_bCreatingDtdTree){
			super.OnStartProcessingInstruction();
		}
	}
    
	public void OnEndProcessingInstruction(){
		if (m_bCreatingDtdTree){
			super.OnEndProcessingInstruction();
		}
	}

    /**
     * Inside the DOCTYPE the reference goes to the builder; otherwise its text is appended to the
     * attribute buffer with the same growth rule as OnFindText.
     */
    public void OnFindCharacterReference(String text){
        if( m_bCreatingDtdTree ){
            super.OnFindCharacterReference(text);
		} else { 
			if( (m_strCurAttrVal_len+text.length()) > m_strCurAttrVal_MAX ){
				m_strCurAttrVal_MAX += GLOW_UNIT;
				if( (m_strCurAttrVal_len+text.length()) > m_strCurAttrVal_MAX ){
					m_strCurAttrVal_MAX += GLOW_UNIT * (( (m_strCurAttrVal_len+text.length()) - m_strCurAttrVal_MAX + GLOW_UNIT - 1 ) / GLOW_UNIT);
				}
				char[] copy_buffer = new char[ m_strCurAttrVal_MAX ];
				for( int i=0; i<m_strCurAttrVal_len; i++ ){
					copy_buffer[i] = m_strCurAttrVal[i];
				}
				m_strCurAttrVal = copy_buffer;
			}
            System.arraycopy(text.toCharArray(), 0, m_strCurAttrVal, m_strCurAttrVal_len, text.length());
            m_strCurAttrVal_len += text.length();
		}
    }


	/**
	 * Stops every nested entity parser still on the stack before the superclass closes the main
	 * parse; an IOException from one does not prevent stopping the rest.
	 */
	protected final void CloseParse(){
        if( m_LoadingXmlDocParserList != null ){
            XmlDocParser parser = (XmlDocParser)m_LoadingXmlDocParserList.first();
            while( parser != null ){
                try {
                    parser.StopParse();
                } catch (java.io.IOException e) {
                }
                parser = (XmlDocParser)m_LoadingXmlDocParserList.next();
            }
        }
        super.CloseParse();
    }

	/**
	 * The parse is closed and the listener told that loading finished only when a document event
	 * listener is registered.
	 */
	protected final void SendSuccessMsg(){
		if(( m_domapl = getDocumentEvents() ) != null){
			CloseParse();
			m_domapl.OnLoad();
		}		
	}	

	public void SetDisableNamespace( boolean disable_flag ){
        m_bIsDisableNamespace = disable_flag;
    }

	public boolean IsDisableNamespace(){
        return m_bIsDisableNamespace;
    }
    
    /**
     * Inside an entity expansion, the system id is that of the innermost entity, resolved through
     * the DTD's entity namespace or, once the DTD is released, through the namespace kept at end
     * of document. At top level the superclass answers, and a lookup error is reported through
     * OnError.
     */
    public String getSystemId() {
        if ((m_RecursiveEntityNameList == null) || (m_RecursiveEntityNameList.size() == 0)) {
            return super.getSystemId();
        }
        FiXmlEntityNamespace pNamespace;
        String entityName;
		if(m_dtdtree != null) {
        	pNamespace = m_dtdtree.getEntityNamespace();
        } else {
        	pNamespace = m_pEntityNamespace;
        }
		entityName = m_RecursiveEntityNameList.peek();
        
   		FiXmlSystemId pXmlSystemId = null;
		try {
			pXmlSystemId = pNamespace.GetEntryGeneralEntityXmlSystemId(entityName);
		} catch (Exception e) {
			OnError(e);
			return new String();
		}
		return pXmlSystemId.GetAbsoluteSystemId();
    }
    
    /**
     * Resolves the same way as getSystemId, but returns the entity's resolved public id.
     */
    public String getPublicId() {
        if ((m_RecursiveEntityNameList == null) || (m_RecursiveEntityNameList.size() == 0)) {
            return super.getPublicId();
        }
        FiXmlEntityNamespace pNamespace;
        String entityName;
        if(m_dtdtree != null) {
        	pNamespace = m_dtdtree.getEntityNamespace();
        } else {
        	pNamespace = m_pEntityNamespace;
        }
		entityName = m_RecursiveEntityNameList.peek();
        
   		FiXmlSystemId pXmlSystemId = null;
		try {
			pXmlSystemId = pNamespace.GetEntryGeneralEntityXmlSystemId(entityName);
		} catch (Exception e) {
			OnError(e);
			return new String();
		}
		return pXmlSystemId.GetResolvedPublicId();
    }

    /**
     * Innermost nested parser, or the main parser at top level.
     */
    protected final XmlDocParser getCurrentParser() {
        if ((m_LoadingXmlDocParserList == null) || (m_LoadingXmlDocParserList.size() == 0)) {
            return m_parser;
        }
        return (XmlDocParser)m_LoadingXmlDocParserList.lastElement();
    }
    
    /**
     * Builds a new exception with the same code and message and fills in where the error happened.
     * While pending whitespace is flushed, the text start recorded by OnFindText is used.
     * Otherwise the location comes from the innermost nested parser whose entity type is not 3,
     * with the ids of the entity at the same stack index, or else from the main parser; if the
     * entity lookup fails, the copy is returned without a location.
     */
    public FjParseException SetErrorPosition(FjParseException ex) {
        if (m_LoadingXmlDocParserList == null) {
            return super.SetErrorPosition(ex);
        }

        String systemId;
        String publicId;

        FjParseException settedEx = new FjParseException(ex.getCode(),
            ex.getSuperMessage());

		if ((m_validator != null) && (m_bValidateCharacterDataOfElement == true)) {
			if(m_xsiTextXmlSystemId != null) {
				systemId = m_xsiTextXmlSystemId.GetAbsoluteSystemId();
				publicId = m_xsiTextXmlSystemId.GetResolvedPublicId();
			}else{
				systemId = super.getSystemId();
				publicId = super.getPublicId();
			}

	        settedEx.setSystemId(systemId);
    	    settedEx.setPublicId(publicId);
        	settedEx.setLineNumber(m_nTextLineNo);
        	settedEx.setColumnNumber(m_nTextColumnNo);

			return settedEx;
		}

        XmlDocParser pParser = null;
        int document_id_num;
    
        systemId = null;
        publicId = null;

        if ((document_id_num = m_LoadingXmlDocParserList.size()) == 0) {
            pParser = m_parser;
    		systemId = super.getSystemId();
    		publicId = super.getPublicId();
        } else {
            int i;
            for (i = document_id_num - 1; i >= 0; i--) {
                pParser = ((XmlDocParser)m_LoadingXmlDocParserList.elementAt( i));
                if (pParser.getEntityType() != 3) {
                    break;
                }
            }
            if (i != -1 ){
                FiXmlEntityNamespace pNamespace = m_dtdtree.getEntityNamespace();
                String strEntityName = m_RecursiveEntityNameList.elementAt(i);
                FiXmlSystemId pXmlSystemId = null;
                try{
                    pXmlSystemId = pNamespace.GetEntryGeneralEntityXmlSystemId(strEntityName);
                } catch (Exception e) {
					return settedEx;
				}
         		systemId = pXmlSystemId.GetAbsoluteSystemId();
         		publicId = pXmlSystemId.GetResolvedPublicId();
         		
            } else {
                pParser = m_parser;
        		systemId = super.getSystemId();
        		publicId = super.getPublicId();
            }
        }
        settedEx.setSystemId(systemId);
        settedEx.setPublicId(publicId);
        settedEx.setLineNumber(pParser.getLine());
        settedEx.setColumnNumber(pParser.getColumn());
        return settedEx;
    }
       
    public void addAttribute( String name, String localPart, String namespaceUri, String attType, String attValue) {
    	// nothing to do
    }    

    public void replaceAttrValue( String attName, String attValue) {
    	// nothing to do
    }

	public String getAttrValue( String attName) {
		return null;
	}
	
	/**
	 * Releases only the current default blocks, then calls the superclass destruct directly rather
	 * than this class's destruct.
	 */
	protected void destructFromParser() {
	    m_CurAttlistAttDefNameBlock = null;
        m_CurAttlistAttDefValBlock = null;
        super.destruct();
    }
    
	/**
	 * Drops every per-document list so the handler holds no parse state; Init recreates them when
	 * the next parse starts.
	 */
	public void destruct() {
		m_LoadingXmlDocParserList = null;
        m_RecursiveEntityNameList = null;
        m_QualifiedAttNameList = null;
        m_AttlistEleNameList = null;
        m_AttlistAttDefNameBlockList = null;
        m_AttlistAttDefValBlockList = null;
        m_CurAttlistAttDefNameBlock = null;
        m_CurAttlistAttDefValBlock = null;
        m_waryAttlistDeclPosList = null;
        m_NsDeclPrefixList = null;
        m_NsDeclUriList = null;
        m_QAttNamePrefixList = null;
        m_QAttNameUriList = null;
        m_QAttNameIndexList = null;
        m_pEntityNamespace = null;

		super.destruct();
    }
    
    public FiXmlSystemIdFile getInternalSystemId() {
        return null;
    }

    protected final static String strSCHEMAS_Language = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    protected final static String strSCHEMAS_Language_Value = "http://www.w3.org/2001/XMLSchema";
    protected final static String strSCHEMAS_Source = "http://java.sun.com/xml/jaxp/properties/schemaSource";
    protected final static String strFEATURES_datanor = "http://xml.belnonex.com/xml/features/datatype-normalization";

    protected boolean m_bScheDataNor = false;
    protected boolean m_bChkScheDataNor = false;
    protected boolean m_bSchemaVal = false;
    protected Object m_objSchemaSourceValue;
    protected boolean m_bSchemaSource = false;

    public boolean m_bSkipCharEvent = false;
    public String m_strRepConts = null;

    private FiXmlEntityNamespace         m_pEntityNamespace;    
    /**
     * -1 means no limit; it is replaced only by a non-negative integer read from the
     * entityExpansionLimit property.
     */
    private int              m_entityExpansionLimit = -1;
    private int              m_entityExpansionCount;
    private static final String ENTITY_EXPANSION_LIMIT 
                                                    = "entityExpansionLimit";
    
    private boolean isSupportAccessController() {
        // Without AccessController, the getters that do not use it are taken instead.
        try{
            Class.forName("java.security.AccessController");
            return true;
        } catch( ClassNotFoundException e ){
        }
        return false;
    }
    
    /**
     * Looks for the limit first as a system property, then in lib/jaxp.properties under java.home,
     * using privileged reads when AccessController is present; a SecurityException moves on to the
     * next source. A missing, negative or unparsable value leaves the limit at -1.
     */
    private void initEntityExpansionLimit() {
        boolean supportAccessController = isSupportAccessController();
        String str = null;
        if( supportAccessController ){
            try {
                str = getSystemProperty12(ENTITY_EXPANSION_LIMIT);
            } catch ( SecurityException e ){}
        } else {
            str = System.getProperty(ENTITY_EXPANSION_LIMIT);
        }
        if( str == null ){
            if( supportAccessController ){
                try {
                    str = getJAXPProperties12(ENTITY_EXPANSION_LIMIT);
                } catch ( SecurityException e ){}
            } else {
                str = getJAXPProperties(ENTITY_EXPANSION_LIMIT);
            }
        }
        if( str == null ){
            return;
        }

        try {
            int i = Integer.parseInt(str);
            if( i >= 0 ){
                m_entityExpansionLimit = i;
            }
        } catch( NumberFormatException e ){
            return;
        } catch( Throwable t ){
            return;
        }
    }
    
    /**
     * Reads the property inside doPrivileged, so the read runs with this class's own permissions.
     */
    private String getSystemProperty12(final String propName) {
        return (String)AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                return System.getProperty(propName);
            }
        });
    }
    
    /**
     * Any failure to open or read the file yields null, which is treated as the property not being
     * set.
     */
    private String getJAXPProperties(String propName) {
        String propertiesValue = null;
        
        try {
            String propFilePath = System.getProperty("java.home") +
                                                   File.separator + "lib" +
                                                   File.separator + "jaxp.properties" ;
            FileInputStream fi = new FileInputStream(new File(propFilePath));
            Properties p = new Properties();
            p.load(fi);
            propertiesValue = p.getProperty(propName);
            fi.close();
        } catch (Exception e) {
        } catch (Throwable t) {
        }
        return propertiesValue;
    }
    
    private String getJAXPProperties12(String propName) {
        String propertiesValue = null;
        
        try {
            String propFilePath = getSystemProperty12("java.home") +
                                  File.separator + "lib" +
                                  File.separator + "jaxp.properties" ;
            FileInputStream fi = getFileInputStream12(new File(propFilePath));
            Properties p = new Properties();
            p.load(fi);
            propertiesValue = p.getProperty(propName);
            fi.close();
        } catch (Exception e) {
        } catch (Throwable t) {
        }
        return propertiesValue;
    }

    /**
     * Opens the file with this class's permissions and rethrows the FileNotFoundException that
     * doPrivileged wraps.
     */
    private FileInputStream getFileInputStream12(final File file)
                                              throws FileNotFoundException {
        try {
            return (FileInputStream)AccessController.doPrivileged(
                new PrivilegedExceptionAction() {
                    public Object run() throws FileNotFoundException {
                        return new FileInputStream(file);
                    }
                }
            );
        } catch (PrivilegedActionException e) {
            throw (FileNotFoundException)e.getException();
        }
    }


    /**
     * Counts one expansion and returns true once the limit is already reached, which makes the
     * caller refuse. A null id and entity types 1 to 4 are counted; other types are neither
     * counted nor refused. With limit 2, the first two calls raise the count to 2 and return
     * false, and the third returns true without counting.
     */
    public boolean checkEntityExpansionLimit( FiXmlSystemId xmlSystemId ){
        int type;
        if( xmlSystemId == null ){
            if( m_entityExpansionLimit == -1 ){
                return false;
            }
            if( m_entityExpansionCount >= m_entityExpansionLimit ){
                return true;
            }
            m_entityExpansionCount++;
        }else{
            type = xmlSystemId.GetEntityType();

            switch( type ){
                case 1:
                case 2:
                case 3:
                case 4:

                    if( m_entityExpansionLimit == -1 ){
                        return false;
                    }
                    if( m_entityExpansionCount >= m_entityExpansionLimit ){
                        return true;
                    }
                    m_entityExpansionCount++;
                    break;
                default:
                    break;
            }
        }
        return false;
    }        

}
