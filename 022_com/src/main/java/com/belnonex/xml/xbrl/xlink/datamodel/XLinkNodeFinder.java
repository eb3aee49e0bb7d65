/*
 * Walks a DOM subtree depth first and reports each element whose xlink:type is "extended" or
 * "simple" to a handler. When no handler is given, it uses one that prints to standard error. Once
 * an element is reported, its descendants are not searched, so a link nested inside a reported
 * link is not reported.
 */
package com.belnonex.xml.xbrl.xlink.datamodel;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XLinkNodeFinder
{
  private XLinkNodeFinderHandler handler;

	public XLinkNodeFinder(XLinkNodeFinderHandler hand)
	{
		//インターフェース変数はnullチェック
		if(hand == null)
		{
            // Replacing null here lets accept call the handler without checking.
            this.handler = new DefaultHandler();
	}
		else
		{
		this.handler = hand;
		}
	}

  public void start( Node n )
  {
        search(n);
  }

  private final void search( Node n )
  {
      if ( accept(n) )
      {
          return;
      } else
      {
          if ( n.hasChildNodes() )
          {
              // Recursion depth equals tree depth, so very deep documents need a deep call stack.
              NodeList nodelist = n.getChildNodes();
              int size = nodelist.getLength();
        
              for ( int i = 0; i < size; i++ )
              {
                  Node nn = nodelist.item( i );
                  search(nn);	//再帰
              }
          }
      }
  }

  private final boolean accept(Node n)
  {
        //ELEMENT_NODE 以外はNG
        if(Node.ELEMENT_NODE != n.getNodeType() )
        {
            return false;
        }
        //xlink:type属性の値でリンクの種類を判断する
        Attr attr = ((Element)n).getAttributeNodeNS("http://www.w3.org/1999/xlink", "type");
        if( null == attr) 
        {
            return false;
        }
            if( "extended".equals(attr.getValue()) )
            {
              handler.foundExtendedLink((Element)n);
        
              return true;
            }
        else if( "simple".equals(attr.getValue()) )
            {
              handler.foundSimpleLink((Element)n);
        
            return true;
        }
          // Other values such as "locator" or "arc" return false, so the search continues into
          // that element's children.
          return false;
    }

  class DefaultHandler implements XLinkNodeFinderHandler
  {
	public void foundExtendedLink(Element e)
	{
		System.err.println( "ExtendedLink found. nsuri=[" + e.getNamespaceURI() + "] + local [" + e.getLocalName() + "]" );
	}

	public void foundSimpleLink(Element e)
	{
		System.err.println( "SimpleLink found. nsuri=[" + e.getNamespaceURI() + "] + local [" + e.getLocalName() + "]" );
	}
  }
}
