/*
 * Accepts a single occurrence of a terminal. state starts at 0. The first child validation returns
 * this index and sets state to 1, and every later one returns -1. Attribute and child-end events
 * finish the context only when their position equals expectedPosition.
 */
package com.belnonex.xml.schema;

/**
 * TerminalValidator. Accepts a single occurrence of a terminal.
 */
final class TerminalValidator
  extends ValidatorContext
{

  TerminalValidator(int index, int depth,
    ValidatorContext parent, boolean spurious)
    throws SchemaValidatorException
  {
    // The kind is 7 for spurious contexts and 6 otherwise. The four-argument setup sets the same
    // rule again.
    super(spurious ? 7 : 6, parent.factory);
    setup(index, depth, -1, parent, spurious);
  }

  void setup(int index, int depth, ValidatorContext parent, boolean spurious)
    throws SchemaValidatorException
  {
    setup(index, depth, -1, parent, spurious);
    super.kind = (spurious ? 7 : 6);
  }

  void setup(int index, int depth, int override, ValidatorContext parent, boolean spurious)
    throws SchemaValidatorException
  {
    super.setup(index, depth, override, parent, spurious);
    // Resetting state on every setup lets an instance accept one occurrence again.
    super.state = 0;
  }

  int getKind() {
    return 2;
  }

  final int collectIndices(ConstantPool.IntBuffer buffer) {
    // The buffer gets a single -1 entry, and a count of 1 is returned.
    buffer.add(-1);
    return 1;
  }

  void onStart() {
  }

  int findChild(String namespaceUri, String localName, String qname) {
    return -1;
  }

  int validateChild(String namespaceUri, String localName, String qname,
    int depth, NamespacePrefixMap root)
    throws SchemaValidatorException
  {
    return nextIndex(depth);
  }

  int validateChildIndex(int localName, int depth, NamespacePrefixMap root)
    throws SchemaValidatorException
  {
    return nextIndex(depth);
  }

  /**
   * For example, the first call returns index and the second returns -1.
   */
  private int nextIndex(int depth) {
    switch (super.state) {// 0 -> 1
    case 0:
      super.state = 1;
      return this.index;
    default:
      return -1;
    }
  }

  void characters(char[] ch, int start, int length)
  {
  }

  void endValidation()
  {
  }

  void childEnded(ValidatorContext child)
  {
  }

  void onAttribute(String localName, String namespaceUri, int depth)
    throws SchemaValidatorException
  {
    checkIndex(depth);
  }

  void onChildEnd(int localName, int expectedPosition)
    throws SchemaValidatorException
  {
    checkIndex(expectedPosition);
  }

  private void checkIndex(int expectedPosition)
    throws SchemaValidatorException
  {
    // Events at any other position are ignored.
    if (super.expectedPosition == expectedPosition) {
      finish();
    }
  }

}
