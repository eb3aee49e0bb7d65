/*
 * Parses XML input into a DOM tree by pairing one Parser with one XmlDocumentBuilder, which are
 * linked in the constructor. The constructor also sets validation and any schema attributes on the
 * parser, once. Each parse call pushes the current namespace, coalescing, comment, whitespace and
 * entity flags into the builder, and the resolver and error handler into the parser. It then runs
 * the parser and returns the document the builder holds. The protected setters only store values,
 * except setValidating, so their changes take effect at the next parse.
 */
package com.belnonex.xml.tree;

import com.belnonex.xml.parser.Parser;

import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMImplementation;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * DocumentBuilder の実装クラス
 */
public class DocumentBuilderImpl extends DocumentBuilder{
	
  //boolean value
  protected boolean NamespaceAwareness; 
  protected boolean Validating_info;
  //EntityResolver value
  protected EntityResolver er_set;
  //ErrorHandler value
  protected ErrorHandler eh_set;

  /**
   * These four flags are read only in parse, so changing them between parses is enough.
   */
  private boolean m_bContentwhitespace=false; // Ignore input white space dont generate dom tree flag
  private boolean m_bExpandEntity=true; // Expand entity reference
  private boolean m_bIgnoreComment=false; // Ignore Comment
  private boolean m_bCoalescing=false; // Convert a Text node

  //parser
  protected Parser parser;
  //document builder
  protected XmlDocumentBuilder builder;
  
  public DocumentBuilderImpl(boolean namespaceAware, boolean validating,
                                boolean ignoreElementContentWhitespace,
                                boolean expandEntityReferences,
                                boolean ignoreComments,
                                boolean coalescing,Hashtable hashAtt)throws SAXException{
    NamespaceAwareness = namespaceAware;
    Validating_info = validating;
    er_set = null;
    eh_set = null;
    
    m_bContentwhitespace= ignoreElementContentWhitespace;
    m_bExpandEntity= expandEntityReferences;
    m_bIgnoreComment= ignoreComments;
    m_bCoalescing = coalescing;
    
    // The builder gets the parser before any parse, so parse only has to run the parser and then
    // ask the builder for the result.
    builder = new XmlDocumentBuilder();
    parser=new Parser();
    // Validation is switched on here only when requested; otherwise the parser is not touched.
    if (validating == true){
    	parser.setDisableValidation(false);
    }
    builder.setParserFj(parser);
    if (hashAtt != null){
      setAtts(parser,hashAtt);
    }
  }
  
  public org.w3c.dom.Document parse(InputSource _isin) throws SAXException,IOException{
    org.w3c.dom.Document docreturn;
    
    // Null input is rejected before the builder or parser is changed.
    if (_isin==null) {
      throw new IllegalArgumentException ();
    }
    
    // The builder takes a disable switch, so the namespace flag is inverted.
    builder.setDisableNamespaces(!NamespaceAwareness);
    builder.setCoalescing(m_bCoalescing);
    builder.setIgnoringComments(m_bIgnoreComment);
    builder.setIgnoreElementContentWhitespace(m_bContentwhitespace);
    // The expansion flag becomes the builder's short mode: 1 when true, 0 when false.
    if (m_bExpandEntity) {
        builder.setEntityRefExpantionMode((short)1);    
    } else {
        builder.setEntityRefExpantionMode((short)0);    
    }
      
	// Both are set on every parse, so a null value clears a resolver or handler from an earlier
	// call.
	parser.setEntityResolver(er_set);
	parser.setErrorHandler(eh_set);
	
	parser.parse(_isin);
	// The document is taken from the builder only after parsing returns; if parsing throws,
	// nothing is returned.
	docreturn=builder.getDocument();
    
    return docreturn;
  }
  
  /**
   * Both schema properties are set even when absent from the table, in which case null is passed.
   * A missing normalization entry becomes false. Any failure becomes a SAXException carrying only
   * its message, which the factory rethrows as a ParserConfigurationException.
   */
  private Parser setAtts(Parser _par,Hashtable _hash)throws SAXException{
      
    String str1="http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    String str2="http://java.sun.com/xml/jaxp/properties/schemaSource";
    String str3="http://xml.belnonex.com/xml/features/datatype-normalization";
      
    if (_hash != null) {
      try{
        	_par.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",_hash.get(str1));
		    _par.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource",_hash.get(str2));
		    // The cast relies on the factory storing only Boolean values under this name.
		    _par.setFeature("http://xml.belnonex.com/xml/features/datatype-normalization",_hash.get(str3) == null? false: ((Boolean)_hash.get(str3)).booleanValue());
	}catch(Exception e){
		throw new SAXException(e.getMessage());
      }
    }
    return _par;
  }
  
  public org.w3c.dom.Document newDocument(){
    return new XmlDocument();
  }
  
  public boolean isNamespaceAware(){
    return NamespaceAwareness;
  }
  
  public boolean isValidating(){
    return Validating_info;
  }
  
  public void setEntityResolver(EntityResolver eh){
    er_set = eh;
  }
  
  public void setErrorHandler(ErrorHandler eh){
    eh_set = eh;
  }
  
  public DOMImplementation getDOMImplementation(){
    // Every builder returns the same shared implementation instance.
    return FiDOMImplementation.getImplementation();
  }

  protected Locator getDocumentLocator(){
    return builder.getDocumentLocator();
  }

  /**
   * This and the following setters only store the value, which parse reads on its next call.
   */
  protected void setCoalescing(boolean coalescing){
    m_bCoalescing = coalescing;
  }

  protected void setExpandEntityReferences(boolean expandEntityRef){
    m_bExpandEntity = expandEntityRef;
  }

  protected void setIgnoringComments(boolean ignoreComment){
    m_bIgnoreComment = ignoreComment ;
  }

  protected void setIgnoringElementContentWhitespace(boolean ignoringElementWhiteSpace){
    m_bContentwhitespace = ignoringElementWhiteSpace;
  }

  protected void setNamespaceAware(boolean namespaceAware){
    NamespaceAwareness = namespaceAware;
  }

  /**
   * Unlike the other setters, this one goes straight to the parser instead of waiting for parse.
   */
  protected void setValidating(boolean validating){
    if (validating == true){
      parser.setDisableValidation(false);
    } else {
      parser.setDisableValidation(true);
    }
  }
}
