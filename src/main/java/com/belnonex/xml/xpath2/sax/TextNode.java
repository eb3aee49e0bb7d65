/*
 * Holds a leaf node carrying a fixed string, copied either from a slice of a character array or
 * taken from a given string. It reports type 1, has no name and no children, and yields its text
 * as a single untyped atomic value.
 */
package com.belnonex.xml.xpath2.sax;

import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;

class TextNode extends SaxNode
{
  private String text;

  public TextNode(char[] ch,int start,int length, int nodeCounter, SaxParentNode parent)
  {
    super(nodeCounter, -1, -1, parent);
    text = new String(ch,start,length);

  }


  public TextNode(String text,int nodeCounter,SaxParentNode parent)
  {
    super(nodeCounter, -1, -1, parent);
    this.text = text;
  }

  public byte getType()
  {
    return 1;
  }

  public Name getName()
  {
    return null;
  }

  public String getStringValue()
  {
    return text;
  }

  public SafeItemIterator getTypedValue()
  {
    return AtomicStringValue.untypedValueOf(text).toItemIterator();
  }

  public SafeItemIterator getChildren()
  {
    return new SaxChildIterator(null);
  }

}
