/*
 * Builds an in-memory node tree from SAX events, optionally checking it against a schema corpus as
 * it goes. A load call installs an inner builder as the reader's handlers. The builder keeps a
 * stack of namespace prefix maps, buffers character data until the next structural event, and
 * attaches each new node under the current parent. A DOM fragment can be fed through the same
 * builder, in which case the result is the children of the built root element. Parser and builder
 * failures surface as XPathException, and each startDocument resets the builder, so one builder
 * handles one document at a time.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.RootNode;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.util.NamespacePrefixMapWrapper;
import com.belnonex.xml.xpath2.util.SaxOnDom;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaVM;
import com.belnonex.xml.xsc.SchemaVMCache;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.VanillaSchema;

import java.io.IOException;
import java.util.Stack;

import org.w3c.dom.DocumentFragment;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

public class XMLProcessor
{
  /**
   * One reader is shared by every builder this processor creates; each parse installs the builder
   * as its handlers again.
   */
  private final XMLReader reader;
  private ErrorHandler errorHandler;

  /**
   * Namespace processing gives element events their URIs and local names plus prefix-mapping
   * events, and namespace-prefixes also lists xmlns attributes; if the reader refuses either
   * feature, no reader is kept.
   */
  public XMLProcessor(XMLReader parser)
  {
    try
    {
      parser.setFeature("http://xml.org/sax/features/namespaces", true);
      parser.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
    }
    catch(SAXException e)
    {
      reader = null;
      return;
    }
    reader = parser;
  }

  public void setErrorHandler(ErrorHandler handler)
  {
    errorHandler = handler;
  }

  public Node load(InputSource in) throws IOException, XPathException
  {
    return load(in, -1);
  }

  //throws XPathXMLProcessorException
  public Node load(InputSource in,int schemaRoot) throws IOException, XPathException
  {
    // Each call builds a fresh builder with the default load context, which keeps comments and
    // processing instructions, over the built-in schema corpus.
    return load(in, schemaRoot, createXDMBuilder(null, VanillaSchema.getSchemaCorpus()));
  }

  public Node load(InputSource in, XDMBuilder context)
    throws IOException, XPathException
  {
    return load(in, -1, context);
  }

  //throws XPathXMLProcessorException
  public Node load(InputSource in, int schemaRoot, XDMBuilder context)
    throws IOException, XPathException
  {
    // SAX failures are mapped by their cause: a parse error becomes code 2 with the parser's
    // message, a wrapped XPathException is rethrown unchanged, any other wrapped exception becomes
    // code 1 with its own message, and a SAXException without a cause becomes code 3.
    Node doc;
    try
    {
      // A null source skips parsing entirely: the builder only starts a document, so the result is
      // an empty document root with a null system id.
      doc = context.parseSource(in, reader, null, in != null?in.getSystemId():null, schemaRoot);
    } catch (SAXException e)
    {
      XPathException xpee;
      if (e instanceof SAXParseException)
      {
        xpee = new XPathXMLProcessorException(2, new
          String[]{e.getMessage()}, null, null);
      }
      else
      {
        Exception x = e.getException();

        if (x != null)
        {
          if (x instanceof XPathException)
          {
            xpee = (XPathException) e.getException();
          }
          else
          {
            xpee = new XPathXMLProcessorException(1, new
              String[]{x.getMessage()}, null, null);
          }
        }
        else
        {
          xpee = new XPathXMLProcessorException(3, new
            String[]{e.getMessage()}, null, null);
        }

      }

      throw xpee;
    }

    return doc;
  }

  /**
   * Streams the fragment through the builder as SAX events in the context of contextNode and
   * returns the children of the built root element. If nothing was built, it returns an iterator
   * that yields null at once. A null contextNode returns null instead of an iterator.
   */
  public SafeItemIterator load(Node contextNode,DocumentFragment frag, XDMBuilder context) throws XPathException
  {
    if (contextNode != null)
    {
      RootNode r;
      SaxOnDom dom = new SaxOnDom();

      try
      {

        r = context.traverseFragment(contextNode, frag, dom);
        if (r != null)
        {
          Node rootElem = r.getRootElem();
          if (rootElem != null)
          {
            return rootElem.getChildren();
          }
        }
        return new SafeItemIterator()
        {
          public Item next()
          {
            return null;
          }
        };
      } catch (SAXException e)
      {
        // Same mapping as for parsed sources, minus the parse-error case.
        Exception x = e.getException();
        XPathException xpee;
        if (x != null)
        {
          if (x instanceof XPathException)
          {
            xpee = (XPathException) e.getException();
          }
          else
          {
            xpee = new XPathXMLProcessorException(1, new
              String[]{x.getMessage()}, null, null);
          }
        }
        else
        {
          xpee = new XPathXMLProcessorException(3, new
            String[]{e.getMessage()}, null, null);
        }
        throw xpee;
      }

    }

    return null;
  }

  /**
   * Null arguments fall back to a default load context and the built-in corpus inside the
   * builder's constructor.
   */
  public XDMBuilder createXDMBuilder(LoadContext context,SchemaCorpus schema)
  {
    return new XDMBuilder(context,schema);
  }
  
  /**
   * Turns SAX content, lexical and DTD events into nodes. The final fields are fixed per builder;
   * the rest describe the document in progress and are reset or replaced at each startDocument.
   */
  public class XDMBuilder implements ContentHandler,LexicalHandler,DTDHandler
  {
    private final LoadContext loadContext;
    private final SchemaVMCache schemaVMCache;
    private final SchemaCorpus corpus;
    private final boolean includeProcessingInstructions;
    private final boolean includeComments;
    /**
     * Holds the enclosing prefix maps: startDocument pushes the empty map and each
     * startPrefixMapping pushes the map it replaces, so the matching endPrefixMapping pops it
     * back.
     */
    private final Stack prefixStack;

    private Locator locator;
    /**
     * Text gathered since the last structural event; it grows as needed but is never shrunk, so
     * its size carries over between documents.
     */
    private char charBuffer[];
    private int charCount;
    private SchemaVM schemaVM;
    private SaxNode rootElement;
    /**
     * Numbers nodes in creation order; the document root takes 1 after reset.
     */
    private int nodeCounter;
    /**
     * 0 means the root element has not been seen, -1 means no schema matched it, and any other
     * value is the matched schema node.
     */
    private int rootSchemaNode;
    private Node contextNode;
    private String systemId;
    private int startSchemaNode;
    private DocumentRootNode document;
    private SaxParentNode currentParent;
    private NamespacePrefixMap prefixMap;

    private XDMBuilder(LoadContext context,SchemaCorpus schema)
    {
      corpus = schema!=null?schema:VanillaSchema.getSchemaCorpus();
      schemaVMCache = new SchemaVMCache(corpus);
      loadContext = context != null ? context : new DefaultLoadContext();
      includeProcessingInstructions = loadContext
        .getIncludeProcessingInstructions();
      includeComments = loadContext.getIncludeComments();
      prefixStack = new Stack();
      // Stands in until setDocumentLocator supplies the parser's locator, so element and
      // instruction constructors always get a non-null locator.
      locator = new NullLocator();
      charBuffer = new char[1024];
    }

    /**
     * Clears only the per-parse counters and buffers; document, currentParent and prefixMap are
     * replaced right after by startDocument.
     */
    void reset()
    {
      charCount = 0;
      schemaVM = null;
      prefixStack.clear();
      rootElement = null;
      nodeCounter = 1;
      rootSchemaNode = 0;
    }

    Node parseSource(
      InputSource source, XMLReader reader, Node contextNode, String systemId,
      int startSchemaNode)
      throws SAXException, IOException
    {
      this.contextNode = contextNode;
      // Without an explicit system id, the context node's document supplies one; with neither, it
      // stays null.
      this.systemId = systemId != null ? systemId : 
        this.contextNode!=null?contextNode.getRoot().getSystemId():null;
      this.startSchemaNode = startSchemaNode;
      if (source != null)
      {
        reader.setContentHandler(this);
        reader.setDTDHandler(this);
        // A reader that does not recognise the lexical-handler property throws here, and load
        // turns that into an XPathException.
        reader.setProperty("http://xml.org/sax/properties/lexical-handler", this);
        reader.setErrorHandler(XMLProcessor.this.getErrorHandler());
        reader.parse(source);
      }
      else
      {
        // Only the document root is set up; endDocument is not called on this path.
        startDocument();
      }
      return document;
    }


    /**
     * The start schema node is fixed at -1 and the system id comes from the context node's
     * document; dom then drives this builder's handler methods.
     */
    RootNode traverseFragment(Node contextNode,DocumentFragment frag,SaxOnDom dom) throws XPathException,SAXException
    {
      this.contextNode = contextNode;
      this.systemId = contextNode.getRoot().getSystemId();
      this.startSchemaNode = -1;
      dom.setContentHandler(this);
      dom.traverseDocumentFragment(contextNode,frag);

      return document;
    }

    /**
     * The document root takes node number 1 and becomes the parent for the root element and any
     * text, comments or instructions before it.
     */
    public void startDocument()
    {
      reset();

      prefixMap = loadContext.getNameTable().getEmptyNamespacePrefixMap();
      prefixStack.push(prefixMap);

      document = new DocumentRootNode(
        systemId, startSchemaNode, nodeCounter++, prefixMap, corpus);
      currentParent = document;
    }

    /**
     * When built in a context, the new root element is bound to the context node and the document
     * adopts the context node's root, joining the new nodes to the existing tree.
     */
    public void endDocument() throws SAXException
    {
      try
      {
        if (schemaVM != null)
        {
          schemaVM.endDocument();
        }
        if (contextNode != null)
        {
          if (rootElement != null)
          {
            rootElement.bindContext(contextNode);
            document.setRoot(contextNode.getRoot());
          }
        }
      }
      catch (SchemaValidatorException e)
      {
        throw new SAXException(e);
      }

    }

    public void setDocumentLocator(Locator loc)
    {
      locator = loc;
    }

    public void startElement(
      String namespaceURI, String localName, String qName, Attributes atts)
      throws SAXException
    {
      // Text pending so far belongs to the current parent, so it is flushed before the new element
      // becomes the parent.
      flushCharacters();

      // An empty URI or local name becomes null, so an element with no namespace carries a null
      // URI.
      namespaceURI = intern(namespaceURI);
      localName = intern(localName);

      int schemaNode = -1;
      try
      {
        // Setting -1 at once ensures the schema lookup runs only for the first element of the
        // document.
        if (rootSchemaNode == 0)
        {
          rootSchemaNode = -1;
          SchemaCorpus schemaCorpus = document.getSchemaCorpus();

          /*
           * A context element may provide its own schema node, from which
           * the SchemaVM is taken; otherwise the root element is looked up
           * in the schemas of the corpus.
           */

          if(contextNode!=null&&contextNode.getType()==Node.ELEMENT)
          {
            //find element's schema node here
            schemaNode = contextNode.getSchemaNode();
            // A schema node from the context element takes priority, and the schema VM is then
            // fetched for it.
            if(schemaNode!=-1)
            {
              schemaVM = schemaVMCache.getSchemaVMBroadly(schemaNode);
            }
          }

          // Otherwise each schema in the corpus is tried in order for the element's namespace and
          // local name; the first match wins.
          if(schemaNode==-1)
          {
            int schemaCount = schemaCorpus.getSchemaCount();
            for (int i = 0; i < schemaCount; i++)
            {
              int schemaRoot = schemaCorpus.getSchema(i);
              if (schemaRoot != -1)
              {
                int namespaceNode = schemaCorpus.getNamespaceOfSchema(
                  schemaRoot, namespaceURI);
                if (namespaceNode != -1)
                {
                  schemaNode = schemaCorpus.getElemOfNamespace(
                    namespaceNode, localName);
                  if (schemaNode != -1)
                  {
                    schemaVM = schemaVMCache.getSchemaVM(schemaNode);
                    break;
                  }
                }
              }
            }
          }

          // Only a matched root starts the VM, so without a match schemaVM stays null and all
          // later elements get -1.
          if (schemaNode != -1)
          {
            schemaVM.startDocument();
            schemaVM.startElement(schemaNode);
            rootSchemaNode = schemaNode;
          }

        }

        // For later elements schemaNode is still -1, so the VM resolves them against their
        // parent's content model; for the matched root element this step is skipped.
        if( schemaVM != null)
        {
          if(schemaNode==-1)
          {
            schemaNode = schemaVM.startElement(namespaceURI,localName,null, null);

            // An element that references a simple type cannot have
            // any children, so its schema node is cleared.
            if (schemaNode != -1)
            {
              if (corpus.getNodeType(schemaNode) == 5)
              {
                schemaNode = -1;
              }
            }
          }
        }
      }
      catch (SchemaValidatorException e)
      {
        throw new SAXException(e);
      }

      SaxElement s;
      try
      {
        // The prefix map here already includes this element's own declarations, since SAX reports
        // startPrefixMapping before startElement. The element takes the current counter value:
        // with counter 7 and two attributes, the element gets 7 and the next node created gets 10.
        s = new SaxElement(qName, atts, locator, nodeCounter++, currentParent,
          schemaNode, -1 , prefixMap);
      } catch (XPathException e)
      {
        throw new SAXException(e);
      }
      // Only an element whose parent is the document root is recorded as the root element.
      if (currentParent == document)
        rootElement = s;

      //jump over all attributes we've just seen
      nodeCounter += atts.getLength();

      currentParent = s;
    }


    /**
     * When the buffer is too small, its size is doubled repeatedly until the text fits. Example:
     * size 1024, 1000 chars held and 3000 arriving give a need of 4000; 2048 is too small and 4096
     * fits, so the buffer grows to 4096 and the 1000 chars are copied over.
     */
    public void characters(char[] ch, int start, int length)
    {
      int reqcap = length + charCount;
      //if the added char buffer can overflow...
      if (reqcap > charBuffer.length)
      {
        int shifty = 1;
        while (reqcap > (charBuffer.length << shifty))
          shifty++;
        char ncb[] = charBuffer;
        charBuffer = new char[charBuffer.length << shifty];
        if (charCount > 0)
          System.arraycopy(ncb, 0, charBuffer, 0, charCount);
      }
      while (length > 0)
      {
        charBuffer[charCount++] = ch[start++];
        length--;
      }
    }

    /**
     * Ignorable whitespace is buffered like any other text, so the flush rules decide whether it
     * becomes a node.
     */
    public void ignorableWhitespace(char[] ch, int start, int length)
    {
      characters(ch, start, length);
    }

    public void endElement(String namespaceURI, String localName, String qName)
      throws SAXException
    {
      // Trailing text is flushed while the closing element is still the parent.
      flushCharacters();

      try
      {
        if (schemaVM != null)
        {
          int schemaNode = currentParent.getSchemaNode();
          // The VM closes the schema node the element was created with, which may be -1.
          schemaVM.endElement(schemaNode);
        }
      }
      catch (SchemaValidatorException e)
      {
        throw new SAXException(e);
      }

      // The parent link leads back up the tree, so no separate element stack is needed.
      currentParent = (SaxParentNode) currentParent.getParent();
    }

    public void processingInstruction(String target, String data)
    {
      if (target == null)
      {
        //a processing instruction without target is taken as a comment
        addComment(data);
      }
      else if (includeProcessingInstructions)
      {
        // Pending text is flushed first so that it gets a lower node number than the instruction.
        flushCharacters();
        new SaxProcessingInstruction(
          target, data, locator, nodeCounter++, currentParent);
      }
    }


    public void startPrefixMapping(String prefix, String uri)
      throws SAXException
    {
      // The map before this mapping is pushed, so endPrefixMapping restores it.
      prefixStack.push(prefixMap);
      // An empty prefix addresses the default namespace: an empty URI removes it, and any other
      // URI sets it.
      if (prefix.length() == 0)
      {
        if (uri.length() == 0)
        {
          prefixMap = prefixMap.unbindDefault();
        }
        else
        {
          prefixMap = prefixMap.bindDefault(uri);
        }
      }
      else
      {
        prefixMap = prefixMap.bind(prefix, uri);
      }
    }

    public void endPrefixMapping(String prefix) throws SAXException
    {
      // The popped map is the one pushed by the matching startPrefixMapping, which restores the
      // bindings that were in force before it.
      prefixMap = (NamespacePrefixMap) prefixStack.pop();
    }


    public void skippedEntity(String name) throws SAXException
    {
    }

    /**
     * Comments are dropped entirely when the load context excludes them; otherwise pending text is
     * flushed first so node numbers keep document order.
     */
    private void addComment(String data)
    {
      if (includeComments)
      {
        flushCharacters();
        new TextNode2(data, nodeCounter++, currentParent);
      }
    }

    public void comment(char[] ch, int start, int count) throws SAXException
    {
      addComment(new String(ch, start, count));
    }

    public void startCDATA() throws SAXException
    {
    }

    public void endCDATA() throws SAXException
    {
    }


    public void startEntity(String name) throws SAXException
    {
    }

    public void endEntity(String name) throws SAXException
    {
    }

    public void startDTD(String name, String publicId, String systemId)
      throws SAXException
    {
    }

    public void endDTD() throws SAXException
    {
    }

    public void unparsedEntityDecl(
      String name, String publicId, String systemId, String notationName)
    {
      // DTD declarations arrive after startDocument has built the document root, so the map
      // already exists; the public id is not kept.
      document.unparsedEntities.put(name, systemId);
    }

    public void notationDecl(String name, String publicId, String systemId)
    {
    }

    /**
     * Turns the buffered text into nodes under the current parent and decides the parent's value
     * list. With a schema node, the element's content class picks the handling; without one, text
     * is kept as it stands. The buffer is emptied in every case.
     */
    private final void flushCharacters()
    {
      if (schemaVM != null)
      {
        // The VM sees every flush, including empty ones.
        schemaVM.characters(charBuffer, 0, charCount);
      }
      SaxValueList vl = null;
      int schemaNode = currentParent.getSchemaNode();
      if (schemaNode != -1)
      {
        SchemaCorpus schemaCorpus = document.getSchemaCorpus();
        switch (schemaCorpus.getContentClassOfElem(schemaNode))
        {
          // For classes 0 and 3, text made only of space, tab, CR and LF is dropped; an empty
          // buffer counts as whitespace only, so no node is made.
          case 0:
          case 3:
            //check if whitespace only
            boolean wspOnly = true;
            for (int i = 0; i < charCount && wspOnly; i++)
            {
              switch (charBuffer[i])
              {
                case 0x20:
                case 0x09:
                case 0x0D:
                case 0x0A:
                  continue;
                default:
                  wspOnly = false;
              }
            }
            if (!wspOnly)
            {
              //create text node
              new TextNode(charBuffer, 0, charCount, nodeCounter++, currentParent);
            }
            break;
          // For class 1, the text is checked against the element's simple type, with prefixes
          // resolved through the current map.
          case 1:
            boolean oktyped = true;
            int simpleType = schemaCorpus.getSimpleTypeOfElem(schemaNode);
            SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
            String val = new String(charBuffer, 0, charCount);
            try
            {
              // On success the validator's returned string replaces the raw text; on failure the
              // raw text is kept and the value is marked as untyped.
              val = schemaCorpus.getSimpleTypeValidator().validate(val, simpleType, info,
                new NamespacePrefixMapWrapper(prefixMap));
            }
            catch (SchemaValidatorException e)
            {
              oktyped = false;
            }
            //create a text node for non-empty text content
            if (val.length() > 0)
              new TextNode(val, nodeCounter++, currentParent);

            // Each flush here replaces the parent's value list: it holds the typed value on
            // success, a reference to the parent's text children on failure with non-empty text,
            // or nothing.
            vl = new SaxValueList();
            if (oktyped)
              vl.add(info.getTypedValue());
            else if (val.length() > 0)
              vl.add(new SaxChildReference(currentParent));

            break;
          // For class 2, any text, whitespace included, becomes a node, and the new list refers to
          // the parent's text children.
          case 2:

            vl = new SaxValueList();
            if (charCount > 0)
            {
              new TextNode(charBuffer, 0, charCount, nodeCounter++, currentParent);
              vl.add(new SaxChildReference(currentParent));
            }

            break;
        }

      }
      else
      {
        // Without a schema node, a list is made only when the parent has none yet. For e
        // containing "a", then child c, then "b": the flush at c's start gives e a list referring
        // to its children; the flush at e's end adds the "b" node but leaves e's list as it is.
        if (currentParent.valueList == null)
          vl = new SaxValueList();
        if (charCount > 0)
        {
          new TextNode(charBuffer, 0, charCount, nodeCounter++, currentParent);

          if (vl != null)
            vl.add(new SaxChildReference(currentParent));
        }
      }
      // Classes 0 and 3 leave vl null here, so they keep any list the parent already has.
      if (vl != null)
      {
        currentParent.valueList = vl;
      }
      charCount = 0;
    }

  }

  /**
   * Keeps comments and processing instructions when the caller gives no load context.
   */
  private static class DefaultLoadContext extends LoadContext
  {
    public boolean getIncludeComments()
    {
      return true;
    }

    public boolean getIncludeProcessingInstructions()
    {
      return true;
    }
  }

  /**
   * Reports no public id or system id, and -1 for the line and column.
   */
  private static class NullLocator implements Locator
  {
    public String getPublicId()
    {
      return null;
    }

    public String getSystemId()
    {
      return null;
    }

    public int getLineNumber()
    {
      return -1;
    }

    public int getColumnNumber()
    {
      return -1;
    }
  }

  /**
   * Read at each parse, so a handler set after a builder was created still applies to its next
   * load.
   */
  ErrorHandler getErrorHandler()
  {
    return errorHandler;
  }

  /**
   * Empty strings map to null, and non-empty ones are interned so equal names share one string
   * instance.
   */
  static String intern(String value)
  {
    return internNonEmpty(value);
  }

  private static String internNonEmpty(String value)
  {
    return value.length() > 0 ? value.intern() : null;
  }

}
