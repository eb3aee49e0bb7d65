/*
 * Records every parenthesis pair opened while a pattern is built, numbering pairs 0, 1, 2, … in
 * opening order, and maps capturing group numbers, starting at 1, to those pair indexes. Calls to
 * open and close must nest: open pushes the new pair on a stack, and close pops it and must be
 * handed that same pair. getGroup then turns a group number back into its pair, or null when no
 * such capturing group was opened.
 */
package com.thaiopensource.datatype.xsd.regex.jdk1_4;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

final class GroupTracker {

  static final class ParenthesisPair {
    private boolean closed = false;
    private int index;
    private ParenthesisPair(boolean capturing, int index) {
      this.index = index;
    }
    boolean isClosed() {
      return closed;
    }
    int getIndex() {
      return index;
    }
    /**
     * Stores the flag on the given pair and returns the value just assigned.
     */
    static boolean setClosed(ParenthesisPair pair, boolean closed) {
      return pair.closed = closed;
    }
  }

  private final List parenthesisPairs
    = new ArrayList();
  // The top of the stack is [length - 1], and the stack grows upward.
  private final Stack stack
    = new Stack();
  /**
   * Entry k holds the parenthesisPairs index of capturing group k+1; only the first groupCount
   * entries are meaningful.
   */
  private int[] groupIndexes = new int[32];
  private int groupCount = 0;

  GroupTracker() {  }

  ParenthesisPair open(boolean capturing) {
    // The index is the number of pairs opened before this one, so non-capturing pairs also take up
    // indexes.
    final int ix = this.parenthesisPairs.size();
    final ParenthesisPair parenthesisPair = new ParenthesisPair(capturing, ix);
    if (capturing) {
      if (this.groupCount == this.groupIndexes.length) {
        // Doubles the capacity, for example from 32 to 64 when the 33rd capturing group is opened;
        // the starting length of 32 keeps this above zero.
        final int newLength = 2 * this.groupCount;
        final int[] groupIndexes = new int[newLength];
        System.arraycopy(this.groupIndexes, 0, groupIndexes, 0, this.groupCount);
        this.groupIndexes = groupIndexes;
      }
      this.groupIndexes[this.groupCount++] = ix;
    }
    this.parenthesisPairs.add(parenthesisPair);
    this.stack.push(parenthesisPair);
    return parenthesisPair;
  }

  ParenthesisPair close(ParenthesisPair parenthesisPair) {
    // The top of the stack is popped even when it is not the given pair, so after the exception
    // the stack no longer holds it; an empty stack makes Stack.pop throw EmptyStackException.
    final ParenthesisPair popped = (ParenthesisPair) this.stack.pop();
    if (popped == parenthesisPair) {
      ParenthesisPair.setClosed(popped, true);
      return popped;
    } else {
      throw new IllegalArgumentException();
    }
  }

  ParenthesisPair getGroup(int number) {
    final int ix = number - 1;
    // Number 1 reads groupIndexes[0]; 0, negative numbers and numbers above groupCount give null.
    if (number > 0 && ix < this.groupCount) {
      return (ParenthesisPair) this.parenthesisPairs.get(this.groupIndexes[ix]);
    } else {
      return null;
    }
  }
}
