/*
 * Produces every combination of one element from each row of a two-dimensional array, advancing
 * like an odometer in which the last row changes fastest. hasNext builds the next tuple lazily
 * into current through prepareNext, and next hands that tuple out and clears it. Each call to next
 * must therefore follow a hasNext that returned true.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import java.util.NoSuchElementException;

/**
 * 配列の要素を組み合わせるジョインイテレータ実装。
 *
 */
public class ArrayJoinIterator implements JoinIterator
{
    private Object[][] values;
    private Object[] current;
    private int[] indices;
    private boolean fetched;
    private boolean exhausted;

    public ArrayJoinIterator(Object[][] values)
    {
        this.values = values;
        this.indices = new int[values.length];

        // With no rows, or with any empty row, there is no combination, so the iterator starts out
        // exhausted.
        if (indices.length == 0)
            exhausted = true;
        for (Object[] v : values) {
            if (v.length == 0) {
                exhausted = true;
                break;
            }
        }
    }

    public boolean hasNext()
    {
        prepareNext();
        return current != null;
    }

    private void prepareNext()
    {
        // The fetched flag stops repeated hasNext calls from skipping tuples, since the indices
        // are advanced once per built tuple.
        if (fetched || exhausted)
            return;
        fetched = true;
        current = new Object[indices.length];
        {
            int n = indices.length;
            for (int i = 0; i < n; i++)
                current[i] = values[i][indices[i]];
        }
        // Advances the indices right to left with carry. For example, with rows of lengths 3, 4
        // and 2, the indices go from (0,0,1) to (0,1,0), so the tuples run a,1,x then a,1,y then
        // a,2,x, giving 24 tuples in all.
        for (int i = indices.length - 1; i >= 0; ) {
            int n = values[i].length;
            int k = indices[i] + 1;
            // A carry out of row 0 means every combination has been built, but the tuple just
            // stored in current is still returned.
            if (k == n) {
                if (i > 0) {
                    indices[i] = 0;
                    i--;
                    continue;
                } else {
                    exhausted = true;
                    return;
                }
            }
            indices[i] = k;
            return;
        }
    }

    public Object[] next()
    {
        if (current == null)
            throw new NoSuchElementException();
        // Clearing fetched lets the next hasNext build the following tuple.
        fetched = false;
        Object[] c = current;
        current = null;
        return c;
    }

    /**
     * Prints all combinations of a 3×4×2 sample to standard error, one tuple per line.
     */
    public static void main(String[] args)
    {
        Object[][] v = new Object[][] {
            { "a", "b", "c" },
            { "1", "2", "3", "4" },
            { "x", "y" },
        };
        JoinIterator it = new ArrayJoinIterator(v);
        while (it.hasNext()) {
            Object[] n = it.next();
            for (int i = 0; i < n.length; i++) {
                Object value = n[i];
                System.err.print(value + ", ");
            }
            System.err.println();
        }
        it.next();
    }
}
