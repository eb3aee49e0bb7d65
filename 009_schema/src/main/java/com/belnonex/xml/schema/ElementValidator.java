/*
 * Validates one element by looking up its type (or an override) and handing the content to a type
 * validator that the factory creates in setup. setup must run before any other call, since
 * getKind, collectIndices and the child entry points all use that delegate. When a child arrives,
 * the delegate gets the namespace map and is pushed onto the options stack, and the element's own
 * index is returned. Attribute and child-end events both end this context through finish.
 */
package com.belnonex.xml.schema;

/**
 * ElementValidator. Validates an element by delegating its content
 * to the validator of its type.
 */
final class ElementValidator
  extends ValidatorContext
{

  /**
   * Validator of the element's type.
   */
  private ComplexTypeValidator delegate;

  ElementValidator(int index, int depth, int overrideType,
    ValidatorContext parent, boolean spurious)
    throws SchemaValidatorException
  {
    // The second argument is passed as 1. The rest of the initialization lives in setup, so setup
    // can also be called again on an existing instance.
    super(index, 1, parent.factory);
    setup(depth, overrideType, parent, spurious);
  }

  void setup(int depth, int overrideType,
    ValidatorContext parent, boolean spurious)
    throws SchemaValidatorException
  {
    super.initialize(depth, parent, spurious);
    int type = corpus.getTypeOfElem(index);
    // An override of -1 means none; any other value replaces the declared type. For example, an
    // override of 42 makes the delegate validate type 42.
    type = (overrideType != -1 ? overrideType : type);

    // Error 122 carries the element's local and namespace name. It is reported only when bit 0x10
    // of data[index + 5] is set.
    if (options.reportErrors &&
        (data[index + 5]&0x10) != 0) {
      report(new SchemaValidatorException(122,
        new String[] {
          // Local name
          corpus.getNameOfElem(index),

          // Namespace name
          corpus.getTargetNamespaceNameOfElem(index),
        }, corpus, index),
        false);
    }
    delegate = factory.create(type, depth, this, spurious);
  }

  int getKind() {
    return delegate.getKind();
  }

  int collectIndices(ConstantPool.IntBuffer buffer) {
    return delegate.collectIndices(buffer);
  }

  void onStart() {
  }

  int findChild(String namespaceUri, String localName, String qname)
    throws SchemaValidatorException
  {
    // This context never matches children by name itself.
    return -1;
  }

  int validateChild(String namespaceUri, String localName, String qname,
    int depth, NamespacePrefixMap root) throws SchemaValidatorException
  {
    delegate.setPrefixMap(root);
    options.push(delegate);

    return index;
  }

  int validateChildIndex(int localName, int qname,
    NamespacePrefixMap root) throws SchemaValidatorException
  {
    delegate.setPrefixMap(root);
    options.push(delegate);

    return index;
  }

  void characters(char[] ch, int start, int length)
    throws SchemaValidatorException
  {
  }

  void onAttribute(String localName, String namespaceUri, int depth)
    throws SchemaValidatorException
  {
    revalidate();
  }

  void endValidation()
    throws SchemaValidatorException
  {
  }

  void childEnded(ValidatorContext context)
    throws SchemaValidatorException
  {
    // The ended child's context goes back to the factory before this context is finished.
    factory.recycle(context);
    revalidate();
  }

  void onChildEnd(int type, int depth)
    throws SchemaValidatorException
  {
    revalidate();
  }

  private void revalidate() throws SchemaValidatorException {
    finish();
  }
}
