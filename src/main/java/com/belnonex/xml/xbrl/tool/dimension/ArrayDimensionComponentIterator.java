/*
 * Walks a fixed array of header components and can be rewound to walk it again, which the
 * composite iterators require of their inner iterators. A null array behaves as empty.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public class ArrayDimensionComponentIterator implements DimensionComponentIterator
{
   private HeaderDimensionComponent[] dimensionComponents;
   private int index = 0;

   public ArrayDimensionComponentIterator(HeaderDimensionComponent[] dc)
   {
      this.dimensionComponents = dc;
   }

   public boolean hasNext()
   {
      return dimensionComponents != null && index < dimensionComponents.length;
   }

   public HeaderDimensionComponent next()
   {
      // There is no bounds check. Callers must confirm hasNext first; otherwise this throws
      // ArrayIndexOutOfBoundsException, or NullPointerException for a null array.
      return dimensionComponents[index++];
   }

   public void rewind()
   {
      index = 0;
   }
}
