/*
 * Implements fn:deep-equal. Both arguments are evaluated, the collation argument or the codepoint
 * default is checked, and the two sequences are compared item by item. Atomic items are compared
 * with the equality relation given at construction, after untyped values are cast to xs:string.
 * Nodes are compared by kind, name, sorted attributes, typed value or filtered children, recursing
 * back into the sequence comparison. The first mismatch ends the comparison with false, and the
 * result is a single boolean item.
 */
package com.belnonex.xml.xpath2.fn;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.StringExpr;
import com.belnonex.xml.xpath2.expr.ValueRelationEquals;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * "fn:deep-equal(item()* input1, item()* input2, xs:string collation?)"
 * 関数のクラス。<br>
 */
class DeepEqualFunction extends CodepointCollationFunction
{
  private static String[] signatures =
  {
    "item()*", // input1
    "item()*", // input2
    "xs:string" // collation
  };

  DeepEqualFunction(ExprNamespacePrefixMap namespacePrefixMap) throws XPathParseException
  {
    super("deep-equal", namespacePrefixMap, signatures, 2, 3);
  }

  protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] arguments, Item staticContextItem)
  {
    /*
     * ※ 暗黙的なコレーションはUnicode codepoint collation
     * ※が与えられたものとみなす。
     */
    return new DeepEqualFunctionExpr(arguments[0].makeItemIteratorExpr(), arguments[1]
        .makeItemIteratorExpr(), (arguments.length > 2)
      ? arguments[2].makeStringExpr()
      : codepointCollationLiteral, codepointEqualsExpr);
  }

  private static class DeepEqualFunctionExpr extends ConvertibleItemIteratorFunctionExpr
  {
    private final ItemIteratorExpr first, second;
    private final StringExpr collation;
    private final ValueRelationEquals equality;

    DeepEqualFunctionExpr(final ItemIteratorExpr first, final ItemIteratorExpr second,
        final StringExpr collation, final ValueRelationEquals equality)
    {
      this.first = first;
      this.second = second;
      this.collation = collation;
      this.equality = equality;
    }

    public ItemIterator eval(Item contextItem, ExprContext context) throws XPathException
    {
      ItemIterator op1Iterator = first.eval(contextItem, context);
      ItemIterator op2Iterator = second.eval(contextItem, context);
      CodepointCollationFunction.checkCollation(collation.eval(contextItem, context),
          context);

      return AtomicBooleanValue.valueOf(sameSequence(op1Iterator, op2Iterator,
          context)).toItemIterator();
    }

    /**
     * 与えられたiterator同士が同じ内容を返すか否かを返す。<br>
     */
    private boolean sameSequence(ItemIterator op1Iterator, ItemIterator op2Iterator,
        ExprContext context) throws XPathException
    {
      // Items are read in lockstep, and the loop stops at the first mismatch or when either side
      // runs out.
      Item op1Item = op1Iterator.next();
      Item op2Item = op2Iterator.next();
      for (; op1Item != null && op2Item != null; op1Item = op1Iterator.next(), op2Item =
          op2Iterator.next())
      {
        boolean op1IsNode = op1Item.isNode();
        // A node never equals an atomic value, whatever their contents.
        if (op1IsNode != op2Item.isNode())
        {
          return false;
        }
        if (op1IsNode)
        {
          if (!sameNode((Node) op1Item, (Node) op2Item, context))
          {
            return false;
          }
        } else
        {
          if (!sameAtomic((AtomicValue) op1Item, (AtomicValue) op2Item, context))
          {
            return false;
          }
        }
      }
      // The result is true only when both sides end together. For example, (1, 2) against (1, 2,
      // 3) matches twice, then op1Item is null while op2Item is 3, giving false.
      return (op1Item == null) && (op2Item == null);
    }

    /**
     * 与えられたnode同士が同じ内容を持つか否かを返す。<br>
     */
    private boolean sameNode(Node op1Node, Node op2Node, ExprContext context)
        throws XPathException
    {
      byte op1NodeType = op1Node.getType();
      if (op1NodeType != op2Node.getType())
      {
        return false;
      }
      switch (op1NodeType)
      {
        case Node.ELEMENT:
          if (!sameName(op1Node.getName(), op2Node.getName(), context))
          {
            return false;
          }
          // Attributes are sorted by QName before the pairwise comparison, so their order on the
          // element does not matter. Each pair is then compared as attribute nodes, by name and
          // typed value.
          SafeItemIterator op1Attributes = NodeNameSorter.sortByName(op1Node
              .getAttributes());
          SafeItemIterator op2Attributes = NodeNameSorter.sortByName(op2Node
              .getAttributes());
          if (!sameSequence(op1Attributes, op2Attributes, context))
          {
            return false;
          }
          SchemaCorpus op1Corpus = op1Node.getSchemaCorpus();
          SchemaCorpus op2Corpus = op2Node.getSchemaCorpus();
          int op1TypeNode = op1Node.getSchemaTypeNode();
          int op2TypeNode = op2Node.getSchemaTypeNode();
          // A schema type node of -1 is treated as untyped. If exactly one side is untyped, the
          // elements differ.
          if (op1TypeNode == -1 || op2TypeNode == -1)
          {
            if (op1TypeNode != op2TypeNode)
            {
              return false;
            }
          }
          if (op1TypeNode == -1)
          { // untyped
            // For untyped elements, the children are filtered by ElementIterator with the flag
            // true, which keeps both element and text nodes.
            return sameSequence(new ElementIterator(op1Node.getChildren(), true),
                new ElementIterator(op2Node.getChildren(), true), context);
          } else
          {
            int op1NodeType2 = op1Corpus.getNodeType(op1TypeNode);
            int op2NodeType2 = op2Corpus.getNodeType(op2TypeNode);
            int op1ContentClass;
            // Only a corpus node type of 258 has its content class read from the complex type. Any
            // other type node is given class 1, so it is compared by typed value below.
            if (op1NodeType2 == 258) {
            	op1ContentClass = op1Corpus.getContentClassOfComplexType(op1TypeNode);            	
            } else {
                op1ContentClass = 1;
            }
            int op2ContentClass;
            if (op2NodeType2 == 258) {
            	op2ContentClass = op2Corpus.getContentClassOfComplexType(op2TypeNode);
            	
            } else {
                op2ContentClass = 1;            	
            }
            if (op1ContentClass != op2ContentClass)
            { 
              return false;
            }
            // Classes 2 and 3 compare filtered children, keeping text nodes for class 2 and
            // dropping them for class 3. Class 0 always matches, and any other class never does.
            switch (op1ContentClass)
            {
              case 2:
                return sameSequence(new ElementIterator(op1Node.getChildren(), true),
                    new ElementIterator(op2Node.getChildren(), true), context);
              case 1:
                return sameSequence(op1Node.getTypedValue(), op2Node.getTypedValue(), context);
              case 3:
                return sameSequence(
                    new ElementIterator(op1Node.getChildren(), false), new ElementIterator(
                        op2Node.getChildren(), false), context);
              case 0:
                return true;
              default:
                return false;
            }
          }
        case Node.ATTRIBUTE:
          if (!sameName(op1Node.getName(), op2Node.getName(), context))
          {
            return false;
          }
          return sameSequence(op1Node.getTypedValue(), op2Node.getTypedValue(), context);
        case Node.TEXT:
        case Node.COMMENT:
          // Text and comment nodes compare their string values exactly with String.equals, without
          // using the equality relation.
          return op1Node.getStringValue().equals(op2Node.getStringValue());
        case Node.PROCESSING_INSTRUCTION:
          if (!sameName(op1Node.getName(), op2Node.getName(), context))
          {
            return false;
          }
          return op1Node.getStringValue().equals(op2Node.getStringValue());
        // Document roots compare only their element and text children, in the same way as untyped
        // elements.
        case Node.ROOT:
          return sameSequence(new ElementIterator(op1Node.getChildren(), true),
              new ElementIterator(op2Node.getChildren(), true), context);
        default:
          return false;
      }
    }

    /**
     * 与えられたAtomicValue同士が同じ内容を持つか否かを返す。<br>
     */
    private boolean sameAtomic(AtomicValue op1Atomic, AtomicValue op2Atomic,
        ExprContext context) throws XPathException
    {
      boolean result;
      if (op1Atomic.getXPathPrimTypeId() == -1)
      {
        // Values whose primitive type id is -1 are first cast to xs:string in the vanilla schema,
        // so such a value compares as a string.
        op1Atomic = op1Atomic.cast(VanillaSchema.STRING_TYPE, VanillaSchema
            .getSchemaCorpus());
      }
      if (op2Atomic.getXPathPrimTypeId() == -1)
      {
        op2Atomic = op2Atomic.cast(VanillaSchema.STRING_TYPE, VanillaSchema
            .getSchemaCorpus());
      }
      try
      {
        // Any XPathException from the equality relation is treated as inequality rather than
        // propagated.
        result = equality.relate(op1Atomic, op2Atomic, context).booleanValue();
      } catch (XPathException e)
      {
        result = false;
      }
      return result;
    }

    /**
     * 与えられたQName同士が同じ内容を持つか否かを返す。<br>
     */
    private boolean sameName(Name op1Name, Name op2Name, ExprContext context)
        throws XPathException
    {
      // Names are wrapped as QName values and compared through sameAtomic, so name equality
      // follows the same relation and the same error handling.
      return sameAtomic(new AtomicQNameValue(op1Name), new AtomicQNameValue(op2Name),
          context);
    }

    /**
     * Filters a child iterator down to the nodes used in deep equality. Non-node items and
     * non-element nodes are skipped, except that text nodes are kept when includeAttributes is
     * true.
     */
    private static class ElementIterator implements SafeItemIterator
    {
      private final SafeItemIterator source;
      private final boolean includeAttributes; // else elements only

      ElementIterator(SafeItemIterator source, boolean includeAttributes)
      {
        this.source = source;
        this.includeAttributes = includeAttributes;
      }

      public Item next()
      {
        Item result;
        while ((result = source.next()) != null)
        {
          if (result.isNode())
          {
            byte nodeType = ((Node) result).getType();
            if (nodeType != Node.ELEMENT)
            {
              // With the flag true, text nodes pass this test; with it false, only elements reach
              // the return.
              if (!includeAttributes || nodeType != Node.TEXT)
                continue;
            }
            return (Node) result;
          }
        }
        return null;
      }
    }
  }
}
