/*
 * Handles an XML Schema extension element that belongs to a complex type definition. create checks
 * the element's own attributes, resolves its base QName and pushes this handler onto the reader's
 * handler stack, so startElement then receives the extension's child elements. startElement
 * enforces the child order: annotation first, then attribute and attributeGroup, then
 * anyAttribute. Each child is built through a sub-factory that is kept and reused, and the results
 * are collected in fields. When the handler is popped, it either substitutes anyType after an
 * error or queues an unresolved record with the context, so the base and references are resolved
 * later.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.esax.StackableContentHandlerImpl;
import com.belnonex.xml.xbrl.xwand.xmlschema.parser.XMLSchemaParsingContext;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.LocatorImpl;

public class XSCExtensionSimpleContentFactory extends StackableContentHandlerImpl implements XMLSchemaComponentFactory {
  
  /** extentionの子要素はまだなにも出現していない */
  private final static int CONTENT_NOT_SPECIFIED =  0;
  /** anotationが出現した */
  private final static int CONTENT_ANNOTATION    =  1;
  /** attribute群が出現した */
  private final static int CONTENT_ATTRIBUTE     =  2;
  /** anyAttributeが出現した */
  private final static int CONTENT_ANYATTRIBUTE  =  3;
  
  
  private XSCComplexTypeDefinition m_complex = null;
  private XMLSchemaParsingContext m_context = null;
  private Locator m_locator = null;
  private String[] m_resolvedBaseName = null;
  /**
   * Records the latest child kind seen, using the ordered constants above; startElement compares
   * against it to enforce child order.
   */
  private int m_contentExist = CONTENT_NOT_SPECIFIED;

  private XSCAnnotationFactory m_annotationFactory = null;
  /**
   * A copy of the extension's own attributes, kept only when there are any, and handed to the
   * annotation factory.
   */
  private AttributesImpl m_attributes = null;
  private XSCAnnotation m_annotation = null;
  
  private XSCAttributeDeclarationFactory m_attrDeclFactory = null;
  /**
   * Attribute uses are inserted at index 0, so this vector holds them in reverse document order;
   * m_attrGroupVec does the same with group references.
   */
  private Vector m_attrUseVec = new Vector();
  
  private XSCAttributeGroupDefinitionFactory m_attrGroupFactory = null;
  private Vector m_attrGroupVec = new Vector();
  
  private XSCWildcardFactory m_anyAttrFactory = null;
  private XSCWildcard m_wildcard = null;
  
  /**
   * Once set, startElement ignores every child and poped takes the anyType substitution path
   * instead of queuing an unresolved record.
   */
  private boolean m_isError = false;
  
  /**
   * extensionの属性を解析し、子要素を処理するためのコンテントハンドラとして自身を積む。
   * @param parsingContext コンポーネントバリデーションで使用するコンテキスト
   * @param attributes parseTokenから受け取ったattributes
   * @param parent stackの最後につまれたcomponent 呼ばれる時はstackの最後はセットされている。
   * @return エラー時はnull、それ以外は親であるcomplextype
   */
  public final XMLSchemaComponent create(XMLSchemaParsingContext parsingContext, Attributes attributes, XMLSchemaComponent parent) throws SAXException {
    m_context = parsingContext;
    // Takes a snapshot of the current position, so errors about base and the queued record point
    // at the extension start tag rather than at wherever the shared locator has moved.
    m_locator = new LocatorImpl(parsingContext.m_locator);
    //自分自身を積む
    push(parsingContext.m_reader, this);
    
    int len = attributes.getLength();
    String baseString = null;
    String attrValue = null;
    String name = null;
    String uri = null;
    // Attributes in the XML Schema namespace are rejected, and unqualified ones other than base
    // and id are rejected. Attributes with a null URI, or in any other namespace, are skipped
    // silently.
    for(int i = 0; i < len; i++) {
      uri  = attributes.getURI(i);
      if (uri == null) {
        continue;
      } else if (uri.equals("http://www.w3.org/2001/XMLSchema")) {
        //XMLSchemaのnamespaceの属性は許されない。
      	m_context.m_parser.OnError((short)5929, new String[]{attributes.getQName(i), "extension"}, m_context.m_locator);
        continue;
      } else if (uri.equals("")) {
        name = attributes.getLocalName(i);
        if (name.equals("base")) {
          baseString = attributes.getValue(i);
        } else if (name.equals("id")) {
          attrValue = attributes.getValue(i);
          m_context.checkIdAttribute(attrValue, "extension"
          , m_context.namespaceNameList.idTypeInstance);
        } else {
          m_context.m_parser.OnError((short)5929, new String[]{attributes.getQName(i), "extension"}, m_context.m_locator);
        }
      }
    }    
    // Copies the attributes only when there is at least one, so m_attributes stays null for a bare
    // extension element, and the annotation factory then receives null.
    if (attributes.getLength() > 0) {
      m_attributes = new AttributesImpl(attributes);
    }
    // The handler is already on the stack at this point, so every error return below still leads
    // to poped, where m_isError drives the anyType substitution.
    m_complex = (XSCComplexTypeDefinition)parent;
    //以下baseStringは当該要素が丸抱えで持つattributeであるbaseの値を示すことになるはず。baseString以外の文字列を示すことはなくなる。
    if (baseString == null) {
  	m_context.m_parser.OnError((short)5930, new String[] {"extension","base"}, m_locator);
  	m_isError = true;
	return null;
      }
    // A present but empty base gets its own error code (5932), separate from an absent base
    // (5930).
    if (baseString.length() == 0) {
  	m_context.m_parser.OnError((short)5932, new String[] {"extension","base"}, m_locator);
  	m_isError = true;
  	return null;
    } else {
      try {
        // The lexical check returns the value this method uses from here on; if it fails, two
        // errors are reported, the generic base error and then the exception's own detail.
        baseString = m_context.validateQNameXMLRepresentation(baseString);
      } catch (XMLSchemaException xse) {
      // Schema for Schemas違反の場合
  	m_context.m_parser.OnError((short)5931, new String[] {"extension","base",baseString}, m_locator);
  	//もっと詳しい情報も与える
  	m_context.m_parser.OnError(xse.getErrorCode(), xse.getMessage(), m_locator);
        m_isError = true;
        return null;
      }
    }
    try {
      m_resolvedBaseName = m_context.resolveQName(baseString);
    } catch (XMLSchemaException e) {
      // QNameが解決できない場合
  	m_context.m_parser.OnError(e.getErrorCode(), m_locator);
        m_isError = true;
        return null;
    }
    // resolveQName can also return null without throwing; that case is reported as the same Schema
    // for Schemas error as a bad lexical form.
    if (m_resolvedBaseName == null) {
    // Schema for Schemas違反の場合
  	m_context.m_parser.OnError((short)5931, new String[] {"extension","base",baseString}, m_locator);
      m_isError = true;
      return null;
    }
    //anyType解決
    if (m_resolvedBaseName[0] != null){
      // Only bases in the XML Schema namespace are checked here. A base in any other namespace is
      // left for the queued unresolved record to resolve.
      if (m_resolvedBaseName[0].equals("http://www.w3.org/2001/XMLSchema")) {
        if (m_resolvedBaseName[1].equals("anySimpleType"))  {
          // anySimpleType is accepted straight away and skips the type lookup below.
          return (XSCComplexTypeDefinition)parent;
        } else if (m_resolvedBaseName[1].equals("anyType")) {
          m_context.m_parser.OnError((short)5984, m_locator);
          m_isError = true;
          return null;
        } else if (m_context.m_root.getTypeDefinitionVector(m_resolvedBaseName[0], m_resolvedBaseName[1]) == null) {
          String[] args = {m_resolvedBaseName[1]};
          m_context.m_parser.OnError((short)6136, args, m_locator);
          m_isError = true;
          return null;
        }
      }
    }

    
    return (XSCComplexTypeDefinition)parent;
  }

  /**
   * 自分に含まれる各要素をパースするために、子要素を引数にとるハンドラを設定する。
   */
  public final void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    // Children outside the XML Schema namespace are ignored without an error and without pushing a
    // handler.
    if (!uri.equals("http://www.w3.org/2001/XMLSchema")) {
      return;
    }
    if (m_isError) {
      return;
    }
    if (localName.equals("attribute")) {
      // attribute and attributeGroup may repeat and interleave, but only before any anyAttribute;
      // an attribute after an anyAttribute reports 5950, and the null handler then swallows that
      // child's subtree.
      if (m_contentExist > CONTENT_ATTRIBUTE) {
        m_context.m_parser.OnError((short)5950, m_context.m_locator);
        setNullContentHandler();
        return;
      } else {
        m_contentExist = CONTENT_ATTRIBUTE;
        if (m_attrDeclFactory == null) {
          m_attrDeclFactory = new XSCAttributeDeclarationFactory();
        } else {
          m_attrDeclFactory.reset();
        }
        XSCAttributeUse attributeUse = m_attrDeclFactory.createLocal(m_context, atts, m_complex);
        // An attribute use that duplicates one already collected is dropped; a null result from
        // the factory is never stored.
        if (!m_context.isMultiDefineAttrDecl(m_attrUseVec,attributeUse)) {
          if (attributeUse != null) {
            m_attrUseVec.insertElementAt(attributeUse, 0);
          }
        }
        return;
      }
    } else if (localName.equals("attributeGroup")) {
      if (m_contentExist > CONTENT_ATTRIBUTE) {
        m_context.m_parser.OnError((short)5950, m_context.m_locator);
        setNullContentHandler();
        return;
      } else {
        m_contentExist = CONTENT_ATTRIBUTE;
        if (m_attrGroupFactory == null) {
          m_attrGroupFactory = new XSCAttributeGroupDefinitionFactory();
        } else {
          m_attrGroupFactory.reset();
        }
        String[] attrGroupRef = m_attrGroupFactory.getRefString(m_context, atts);
        if (attrGroupRef != null) {
          m_attrGroupVec.insertElementAt(attrGroupRef, 0);
        }
        return;
      }
    } else if (localName.equals("anyAttribute")) {
      // Only a second anyAttribute is rejected here; following an annotation or attributes is
      // allowed.
      if (m_contentExist == CONTENT_ANYATTRIBUTE) {
        m_context.m_parser.OnError((short)5948, new String[]{"anyAttribute"}, m_context.m_locator);
        setNullContentHandler();
        return;
      } else {
        m_contentExist = CONTENT_ANYATTRIBUTE;
        if (m_anyAttrFactory == null) {
          m_anyAttrFactory = new XSCWildcardFactory();
        } else {
          m_anyAttrFactory.reset();
        }
        m_wildcard = (XSCWildcard)m_anyAttrFactory.createAnyAttr(m_context, atts, m_complex);
        return;
      }
    } else if (localName.equals("annotation")) {
      // annotation is accepted only as the very first child, so an annotation after anything else,
      // or a second annotation, reports error 5895.
      if (m_contentExist != CONTENT_NOT_SPECIFIED) {
        m_context.m_parser.OnError((short)5895, new String[]{"extension"}, m_context.m_locator);
        setNullContentHandler();
        return;
      } else {
        m_contentExist = CONTENT_ANNOTATION;
        if (m_annotationFactory == null) {
          m_annotationFactory = new XSCAnnotationFactory();
        } else {
          m_annotationFactory.reset();
        }
        if (m_attributes == null) {
          m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, atts, m_complex, null);
        } else {
          m_annotation = (XSCAnnotation)m_annotationFactory.create(m_context, atts, m_complex, m_attributes);
        }
        return;
      }
    }
    //得体の知れないエレメントが出現する場合
    m_context.m_parser.OnError((short)6120, new String[] {localName, "extension"}, m_context.m_locator);
    setNullContentHandler();
    return;
  }

  public final void poped() throws SAXException {
    if (m_isError) {
      // The replacement depends on the owner of the complex type: a schema-level type gets anyType
      // as its base, while an element's anonymous type is replaced by a named anyType carrying the
      // same name and namespace.
      XMLSchemaComponent parent = m_complex.getParent();
      if (parent instanceof XSCSchema) {
        //エラー時は基底型をanyTypeで代替する
        m_complex.setBaseTypeDefinition(new XSCAnyType(m_context.namespaceNameList));
        m_complex.setContentModel(1, null);
      } else if (parent instanceof XSCElementDeclaration) {
  	XSCAnyType anyType = new XSCAnyType(m_context.namespaceNameList);
  	anyType.setName(m_complex.getName());
  	anyType.setTargetNamespace(m_complex.getTargetNamespace());
        ((XSCElementDeclaration)parent).setTypeDefinition(anyType);
      } else {
        m_context.m_parser.OnError((short)5893, new String[] {""}, m_locator);
        m_complex.setContentModel(1, null);
      }
      return;
    }
    // Captures the parse status and redefine flag at pop time, so the later resolution step sees
    // the values in effect when this extension ended.
    boolean fullParse = (m_context.m_parser.getParseStatus() == 4);
    boolean isRedefine = m_context.m_isRedefineContent;
    
    // Base and attribute references may point at components not yet parsed, so the collected
    // pieces are queued on the context rather than applied to m_complex now.
    m_context.addUnsolved(new UnsolvedExtentedSimpleContent(m_complex, m_resolvedBaseName, m_attrUseVec, m_attrGroupVec, m_wildcard, m_annotation
    , fullParse, isRedefine, m_locator));
  }
  
  /**
   * Clears per-element state before reuse. The sub-factories and the context are kept, because
   * each parse sets them again before they are used.
   */
  final void reset() {
    m_complex = null;
    m_contentExist = CONTENT_NOT_SPECIFIED;
    m_attributes = null;
    m_annotation = null;
    m_attrUseVec = new Vector();
    m_attrGroupVec = new Vector();
    m_wildcard = null;
    m_isError = false;
  }
  
  /**
   * Pushes the context's null handler so the rest of the current element's subtree is consumed
   * without being processed.
   */
  private final void setNullContentHandler() {
    push(m_context.m_reader, m_context.m_nullContentHandler);
  }

/**
 * extensionでエラーが発生したことを呼び出し元componentに通知しない。
 * extensionの子要素に以後エラーが発生しないようにする。
 */
  final void setError() {
    // Setting the flag before pushing means this extension's pop will take the anyType
    // substitution path.
    m_isError = true;
    setNullContentHandler();
  }
  

}
