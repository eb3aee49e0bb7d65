package com.belnonex.xml.schema;

import com.belnonex.xml.common.XMLHelper;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A parser for 'nativeType' element of "nativeBinding.xsd".
 * <br>
 *
 */
final class NativeTypeBinding
{
  /** Corpus of the native type schema, or null if it could not be loaded. */
  private final static SchemaCorpus nativeCorpus;

  /**
   * The NCName value space type in the XML Schema
   * predefined namespace.
   */
  private final static int ncNameType;

  /**
   * The lengthValueType type of the native binding namespace.
   */
  private final static int lengthValueType;

  static {
    // If the serialized corpus cannot be found or read, only a trace is printed. The corpus then
    // stays null and both type indices stay -1.
    URL resource = NativeTypeBinding.class.getResource("schemas/nativeBinding.xsc");
    SchemaCorpus corpus = null;
    if (resource != null) {
      InputStream in = null;
      try {
        in = resource.openStream();
        ObjectInputStream objectIn = null;
        try {
          objectIn = new ObjectInputStream(new BufferedInputStream(in));
          corpus = (SchemaCorpus) objectIn.readObject();
        } finally {
          if (objectIn != null)
            objectIn.close();
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        try {
          if (in != null)
            in.close();
        } catch (Exception e) {
        }
      }
    }
    nativeCorpus = corpus;

    // Using locals lets each static final be assigned exactly once, whichever path is taken.
    int lengthValueType_ = -1, ncNameType_ = -1;
    if (nativeCorpus != null) {
      int nativeSchema = nativeCorpus.getSchema(0);
      String targetNamespaceName =
        nativeCorpus.getTargetNamespaceOfSchema(nativeSchema);
      // Type indices are looked up only when the schema's target namespace is the binding
      // namespace.
      if ("http://vendor.example/xml/2003/nativeBinding" == targetNamespaceName) {
        int nativeNamespace =
          nativeCorpus.getNamespaceOfSchema(nativeSchema, targetNamespaceName);

        lengthValueType_ = nativeCorpus.getTypeOfNamespace(nativeNamespace, "lengthValueType");

        // Get NCName type of the XML Schema predefined namespace.
        int xsiNamespace =
          nativeCorpus.getNamespaceOfSchema(nativeSchema, "http://www.w3.org/2001/XMLSchema");

        ncNameType_ = nativeCorpus.getTypeOfNamespace(xsiNamespace, "NCName");
      } else {
        try {
          // The exception is thrown and caught at once only to print its message and trace. Class
          // loading continues with both types at -1.
          throw new RuntimeException("Invalid target namespace name '" +
            targetNamespaceName + "' for the native type schema '" + resource.toString() + "'.");
        } catch (RuntimeException e) {
          System.err.println(e.getMessage());
          e.printStackTrace();
        }
      }
    }

    lengthValueType = lengthValueType_;
    ncNameType = ncNameType_;
  }

  /** Handler notified of errors, may be null. */
  private final SchemaCompilerErrorHandler errorHandler;

  /** Validator of the native type schema's simple types. */
  private final SimpleTypeValidator simpleTypeValidator;

  /** Name used in error reports. */
  private final String elementName;

  /**
   * Default end delimiter, returned when neither an end delimiter
   * nor a length is given.
   */
  private final String defaultDelimiter;

  /**
   * 'value' of 'startDelim' element, or a null.
   */
  private String startDelimiter;

  /**
   * 'ref' value of 'startDelim' element.
   */
  private String startReference;

  /**
   * 'value' of 'endDelim' element, or a null.
   */
  private String endDelimiter;

  /**
   * 'ref' value of 'endDelim' element.
   */
  private String endReference;

  /**
   * 'value' of 'length' element, or a -1.
   */
  private int length;

  /** Native type nested in the 'length' element. */
  private NativeTypeBinding nestedNativeType;

  /**
   * Construct an object which retains parsed information of
   * parsed <code>nativeType</code> element tree.
   *
   * @param nativeTypeNode a 'nativeType' DOM node.
   * @param defaultIgnoreEmpty true to use an empty string as the
   * default end delimiter, false to use a null.
   * @param elementName name used in error reports. May be null.
   * @param errorHandler a handler to report the error.
   * May be a null.
   * @exception SchemaCompilerException when the element is invalid.
   */
  NativeTypeBinding(Node nativeTypeNode, boolean defaultIgnoreEmpty,
    String elementName, SchemaCompilerErrorHandler errorHandler)
    throws SchemaCompilerException
  {
    this.errorHandler = errorHandler;

    // This is null when the native corpus failed to load.
    this.simpleTypeValidator =
      nativeCorpus != null ? nativeCorpus.getSimpleTypeValidator() : null;

    this.elementName = elementName;
    // getEndDelimiter returns this when no endDelim value, length or nested type is set.
    this.defaultDelimiter = (defaultIgnoreEmpty ? "" : null);
    this.endDelimiter = this.startDelimiter = null;
    this.endReference = this.startReference = null;
    this.length = -1;
    this.nestedNativeType = null;

    parseChildren(nativeTypeNode);
  }

  /**
   * Get a corpus object obtained by loading the
   * native type schema. It returns null if the schema
   * could not be loaded.
   */
  static SchemaCorpus getNativeCorpus() {
    return nativeCorpus;
  }

  //----------------------------------

  /**
   * @return the unescaped 'value' of the &lt;startDelim&gt; child,
   * or a null if no such child element exists or if only has &quot;ref&quot;
   * attribute.
   */
  String getStartDelimiter() {
    return startDelimiter;
  }

  /**
   * @return the 'ref' value of the &lt;startDelim&gt; child, or a null
   * if no such child element exists or if only has 'value' attribute.
   */
  String getStartReference() {
    return startReference;
  }

  /**
   * Returns the end delimiter, or a default string, or null,
   * when there is no explicit 'endDelim' value in the schema.
   *
   * @return the unescaped 'value' of the &lt;endDelim&gt; child,
   * or the default string if neither a length nor a nested native
   * type is given, or a null.
   */
  String getEndDelimiter() {
    if (endDelimiter != null)
      return endDelimiter;
    // With no endDelim value and no length or nested type, the default is returned. With a length
    // or nested type, null is returned.
    if (this.length == -1 && this.nestedNativeType == null)
      return this.defaultDelimiter;
    else
      return null;
  }

  /**
   * @return a 'ref' attribute of '&lt;endDelim&gt;' child element,
   * or a <code>null</code> if the element does not have
   * a 'ref' attribute or if there exists no '&lt;endDelim&gt;'
   * child element.
   */
  String getEndReference() {
    return endReference;
  }

  /**
   * Returns a value of 'value' attribute of 'length'
   * child element.
   *
   * @return a non-negative integer value of '&lt;length&gt; value=',
   * or a -1 if there is no such value.
   */
  int getLength() {
    return this.length;
  }

  NativeTypeBinding getNestedNativeType() {
    return this.nestedNativeType;
  }

  private void parseChildren(Node nativeTypeElement)
    throws SchemaCompilerException
  {
    if (nativeTypeElement != null) {
      NodeList children = nativeTypeElement.getChildNodes();
      for (int i = 0, len = children.getLength(); i < len; i++) {
        // Only elements in the binding namespace are read, and unknown names are skipped. A
        // repeated child overwrites the earlier value.
        if (Node.ELEMENT_NODE != children.item(i).getNodeType())
          continue;
        Element nativeTypeChild = (Element)children.item(i);
        if ("http://vendor.example/xml/2003/nativeBinding".equals(
          nativeTypeChild.getNamespaceURI())) {
          String localName = nativeTypeChild.getLocalName();
          if ("startDelim".equals(localName)) {// startDelim
            parseDelimiter(nativeTypeChild, true);
          } else if ("endDelim".equals(localName)) {// endDelim
            parseDelimiter(nativeTypeChild, false);
          } else if ("length".equals(localName)) {
            // length
            parseLength(nativeTypeChild);
          }
        }
      }
    }
  }

  private void parseDelimiter(Element delimElement, boolean isStartDelim)
    throws SchemaCompilerException
  {
    Attr _child;
    // value
    if ((_child = delimElement.getAttributeNode("value")) != null) {
      StringBuffer escaped = new StringBuffer(_child.getNodeValue());
      // Unescape "\n" sequences.
      int index = 0;
      // Each backslash followed by n becomes a newline. The search resumes at the replaced
      // character, so a, backslash, n, b becomes a, newline, b.
      while ((index = escaped.indexOf("\\n", index)) >= 0) {
        escaped.replace(index, index + 2, "\n");
      }
      if (isStartDelim) {
        this.startDelimiter = escaped.toString();
      } else {
        this.endDelimiter = escaped.toString();
      }

      // Check mutually exclusive property of "ref" attribute.
      if (delimElement.getAttributeNode("ref") != null) {
        reportError(new SchemaCompilerException(
          2003,
          new String[] {
            elementName,
          }, null));
      }

    // ref
    } else if ((_child = delimElement.getAttributeNode("ref")) != null) {
      String idRef = _child.getNodeValue();
      try {
        // A ref must be an NCName. On failure reportError throws, so the reference is never
        // stored.
        simpleTypeValidator.validate(idRef, ncNameType);
      } catch (SchemaValidatorException e) {
        SchemaCompilerException sce =
          new SchemaCompilerException(
            2001,
            new String[] {
              elementName,

              // Reference value.
              idRef,
            }, null);
        sce.setException(e);
        reportError(sce);
      }

      if (isStartDelim) {
        this.startReference = idRef;
      } else {
        this.endReference = idRef;
      }
    } else {
      // A delimiter with neither attribute is an error.
      reportError(new SchemaCompilerException(2002,
        new String[] {
          elementName,
        }, null));
    }
  }

  private void parseLength(Element launcherElement)
    throws SchemaCompilerException
  {
    Attr _child;
    // value
    if ((_child = launcherElement.getAttributeNode("value")) != null) {
      String lengthValue = _child.getNodeValue();
      try {
        // The validated, normalized form is what gets parsed. An invalid value makes reportError
        // throw before parseInt is reached.
        lengthValue = simpleTypeValidator.validate(lengthValue, lengthValueType);
      } catch (SchemaValidatorException e) {
        SchemaCompilerException sce =
          new SchemaCompilerException(
            2004,
            new String[] {
              elementName,

              // value
              lengthValue,
            }, null);
        sce.setException(e);
        reportError(sce);
      }

      this.length = Integer.parseInt(lengthValue);
    }

    // nestedNativeType
    needNestedNativeType: {
      // Only the first nativeType child in the binding namespace is used. Nested types get null as
      // their default end delimiter.
      NodeList children = launcherElement.getChildNodes();
      for (int i = 0, len = children.getLength(); i < len; i++) {
        if (Node.ELEMENT_NODE == children.item(i).getNodeType()) {
          Element nestedNativeTypeChild = (Element)children.item(i);
          if ("http://vendor.example/xml/2003/nativeBinding".equals(
            nestedNativeTypeChild.getNamespaceURI()) &&
            "nativeType".equals(nestedNativeTypeChild.getLocalName())) {
            // Create a non-top-level NativeTypeBinding as a nested
            // native type binding.
            this.nestedNativeType = new NativeTypeBinding(
              nestedNativeTypeChild, false, elementName, this.errorHandler);
            break needNestedNativeType;
          }
        }
      }
    }

    // Check specification conformance.
    if (this.length == -1 && this.nestedNativeType == null) {
      // Exactly one of a length value or a nested type is required. Neither gives error 2005, and
      // both give 2006.
      reportError(new SchemaCompilerException(2005,
        new String[] {
          elementName,
        }, null));
    } else if (this.length != -1 && this.nestedNativeType != null) {
      reportError(new SchemaCompilerException(2006,
        new String[] {
          elementName,
        }, null));
    }

  }

  /**
   * Reports error to the error handler, if any, and throws it.
   */
  private void reportError(SchemaCompilerException e)
    throws SchemaCompilerException
  {
    // This always throws e. An exception from the handler is attached to e rather than replacing
    // it.
    try {
      if (errorHandler != null)
        errorHandler.error(e);
    } catch (SchemaCompilerException e_) {
      e.setException(e_);
    }
    throw e;
  }

  //----------------------------------

  /**
   * Parse a 'nativeType' element.
   *
   * @param nativeTypeChars a lexically valid 'nativeType'
   * element as a string.
   * @return an element tree of nativeBinding:nativeType
   * element, or a null when a null string is passed as argument.
   */
  static Node parseNativeType(String nativeTypeChars) {
    Node ret = null;
    if (nativeTypeChars != null) {
      // The root declares the binding namespace as default, so unprefixed elements in the fragment
      // fall into that namespace.
      String xml = (new StringBuffer("<root xmlns='")).
        append("http://vendor.example/xml/2003/nativeBinding").append("'>").
        append(nativeTypeChars).append("</root>").toString();
      DocumentBuilder b = XMLHelper.createDocBuilder(true, false);
      StringReader xmlIn = null;
      try {
        xmlIn = new StringReader(xml);
        InputSource is = new InputSource(xmlIn);
        Document doc = null;
        try {
          doc = b.parse(is);
          // The result is the first nativeType element child, or null when there is none.
          for (Node nativeTypeNode = doc.getDocumentElement().getFirstChild();
            nativeTypeNode != null; nativeTypeNode = nativeTypeNode.getNextSibling()) {
            // Find the 'nativeType' element matching the native binding
            // namespace name.
            if (nativeTypeNode.getNodeType() == Node.ELEMENT_NODE &&
              "http://vendor.example/xml/2003/nativeBinding".equals(
                nativeTypeNode.getNamespaceURI()) &&
              "nativeType".equals(nativeTypeNode.getLocalName())) {
              ret = nativeTypeNode;
              break;
            }
          }

        } catch (Exception e) {
          // Runtime exceptions propagate. Checked parse errors are printed and give a null result.
          if (e instanceof RuntimeException)
            throw (RuntimeException)e;
          e.printStackTrace();
        }

      } finally {
        if (xmlIn != null)
          xmlIn.close();
      }
    }
    return ret;
  }
}
