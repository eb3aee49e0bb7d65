package com.belnonex.xml.xbrl.diff.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class represents an n x m grid where there are possible diagonal moves across squares where the two lists
 * have corresponding values (based on a Comparator delegate, or by simple equality if
 * not specified), and vertical, or horizontal moves otherwise.
 * By calculating a path through this grid, the minimum number of additions or removals
 *  required to get from, say, list1 to list2 is determined.
 * This problem is known as the "Longest Common Subsequence" (LCS) problem.
 */
public class EditGraph {

  /**
   * Index 0 of both arrays is a dummy, so element i of a list sits at index i. Cell (x, y) means x
   * elements of the first list and y of the second have been consumed.
   */
  private Object[] firstElements;
  private Object[] secondElements;

  /**
   * Number of elements in the first list.
   */
  private int firstLength;
  private int secondLength;

  private DiffComparator comparator;

  // backPointers provide back pointers for rebuilding the path.
  // backPointers[x][y] identifies the (x, y) cell in the edit graph from which we arrived
  // at (x, y). To rebuild the path, beginning at the end, we go to the cell specified
  // in backPointers[x][y], and repeat.
  // To fully reconstruct the diffs, we have to keep the entire "backPointers" array.
  private XY[][] backPointers;

  // Helper class to communicate current X and Y positions
  public static class XY {
    public int x;
    public int y;

    public XY(int x, int y) {
      this.x = x;
      this.y = y;
    }

    @Override
    public String toString() {
      return new StringBuffer("x=").append(x).append(", y=").append(y).toString();
    }
  }

  /**
   * Constructs an edit graph for the two provided Lists with a given
   * Comparator. If all two objects to be compared provide suitable
   * equals() implementations, the Comparator delegate can be null --
   * otherwise, use of the Comparator can increase the number of common
   * sequences discovered between the lists.
   *
   * @param firstList the original list
   * @param secondList the revised list
   * @param comparator the Comparator delegate to use for equivalence comparisons, or null
   */
  public EditGraph(List firstList, List secondList, DiffComparator comparator) {
    // Elements are stored from index 1 on.
    this.firstLength = firstList.size();
    this.secondLength = secondList.size();
    firstElements = new Object[firstLength + 1]; // A dummy element is needed at the head
    secondElements = new Object[secondLength + 1];
    for (int i = 0; i < firstLength; i++) {
      firstElements[i + 1] = firstList.get(i);
    }
    for (int i = 0; i < secondLength; i++) {
      secondElements[i + 1] = secondList.get(i);
    }
    this.comparator = comparator;
    backPointers = new XY[firstLength + 1][secondLength + 1];
  }

  // Prints the path for two sample lists, marking common elements with "*"
  public static void main(String[] args) {
    // Here the longest common subsequence has 3 elements, so the shortest edit takes 4 + 5 - 2 * 3
    // = 3 additions or removals.
    List firstList = Arrays.asList(new Object[] {"a", "b", "d", "e"});
    List secondList = Arrays.asList(new Object[] {"a", "c", "d", "b", "e"});

    XY[] path = new EditGraph(firstList, secondList, null).getPath();
    int prevX = 0;
    int prevY = 0;

    for (int i = 0; i < path.length; i++) {
      XY xy = path[i];
      System.out.print(xy);
      // A step that grows both x and y is a match. Since x is a 1-based count, the element is
      // get(xy.x - 1).
      if (xy.x > prevX && xy.y > prevY) {
        System.out.print(new StringBuffer(" *").append(firstList.get(xy.x - 1)).toString());
      }
      System.out.println();
      prevX = xy.x;
      prevY = xy.y;
    }
  }

  public XY[] getPath() {
    if (firstLength == 0 && secondLength == 0) {
      return new XY[] { new XY(0, 0) };
    }
    if (firstLength == 0) {
      XY[] path = new XY[secondLength + 1];

      for (int i = 0; i <= secondLength; i++) {
        path[i] = new XY(0, i);
      }
      return path;
    }
    if (secondLength == 0) {
      XY[] path = new XY[firstLength + 1];

      for (int i = 0; i <= firstLength; i++) {
        path[i] = new XY(i, 0);
      }
      return path;
    }
    return computePath();
  }

  // Heart of the algorithm
  private XY[] computePath() {
    // furthest[k + offset] holds the largest y reached on diagonal k = y - x. k runs from
    // -firstLength to secondLength, hence n + m + 1 slots.
    int[] furthest = new int[firstLength + secondLength + 1];
    XY pathBegin;
    XY pathEnd = new XY(0, 0);
    // offset shifts k so that it can be used as an index into furthest[].
    int offset = firstLength; 
    // currentPos aliases pathEnd, which is mutated in place, so on success it already holds the
    // final cell. Back pointers store only fresh XY objects, so that mutation never alters the
    // stored chain.
    XY currentPos = pathEnd;

    for (int distance = 0; distance <= firstLength + secondLength; distance++) {
      for (int k = -distance; k <= distance; k += 2) {
        // note: y - x = k
        // x = y - k
        if (k + offset >= 0  &&  k + offset < furthest.length) {
          boolean down;
          // A down step comes from diagonal k + 1 and adds one to x. The other step comes from
          // diagonal k - 1 and adds one to y. On a tie the y step is taken.
          if (k == -distance) {
            down = true;
          } else if (k == distance) {
            down = false;
          } else {
            down = (valueAt(furthest, k - 1 + offset) < valueAt(furthest, k + 1 + offset));
          }
          if (down) {
            pathEnd.y = valueAt(furthest, k + 1 + offset);
            pathEnd.x = pathEnd.y - k;
            // On the first pass this records (-1, 0) as the back pointer of (0, 0), which ends the
            // walk at line 520.
            pathBegin = new XY(pathEnd.x - 1, pathEnd.y);
          } else {
            pathEnd.y = valueAt(furthest, k - 1 + offset) + 1;
            pathEnd.x = pathEnd.y - k;
            pathBegin = new XY(pathEnd.x, pathEnd.y - 1);
          }
          setBackPointer(pathEnd, pathBegin);
          furthest[k + offset] = slideSnake(pathEnd);
  
          if (pathEnd.x >= firstLength  &&  pathEnd.y >= secondLength) {
            // Snake has reached the end -- we're done!
            List path = new ArrayList();
            while (currentPos != null && currentPos.x >= 0 && currentPos.y >= 0) {
              path.add(0, currentPos);
              currentPos = backPointers[currentPos.x][currentPos.y];
            }
            XY[] pathArray = new XY[path.size()];
            path.toArray(pathArray);
            return pathArray;
          }
        }
      }
    }

    // Something is wrong, but we just give up
    return new XY[0];
  }

  // Follow the diagonal as long as the elements match
  private int slideSnake(XY zPt) {
    XY xy = zPt;
    while (xy.x < firstLength  &&  xy.y < secondLength
     && elementsEqual(firstElements[xy.x + 1], secondElements[xy.y + 1])) {
      xy.x++;
      xy.y++;
      setBackPointer(xy, new XY(xy.x - 1, xy.y - 1));
    }
    // Only y is returned, since x follows as y - k. zPt itself is advanced along the diagonal.
    return xy.y;
  }

  private boolean elementsEqual(Object eltL, Object eltR) {
    if (comparator != null) {
      return comparator.isEquivalent(eltL, eltR);
    }
    // Without a comparator, first-list elements must be non-null. Dummy slot 0 is never compared.
    return eltL.equals(eltR);
  }

  private void setBackPointer(XY curPt, XY startPt) {
    if (curPt.x >= 0 && curPt.x <= firstLength
     && curPt.y >= 0 && curPt.y <= secondLength) {
      backPointers[curPt.x][curPt.y] = startPt;
    }
  }

  private int valueAt(int[] list, int idx) {
    if (idx >=0  &&  idx < list.length) {
      return list[idx];
    }
    // Out-of-range indices read as 0, which is also every diagonal's starting value.
    return 0;
  }
}
