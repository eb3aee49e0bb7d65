/*
 * Stable top-down merge sort over a range of an object array, using a scratch buffer. sort leaves
 * its range ordered in the array and sortInto leaves it ordered in scratch at the same offset;
 * each calls the other on the two halves, so every level needs just one merge and no copy-back.
 */
package com.belnonex.xml.xpath2.util;

/**
 * 安定なマージソート
 **/
public class MergeSort
{
    private MergeSort() { }

    public static void sort(Comparator c, Object[] a)
    {
        sort(c, a, 0, a.length);
    }

    public static void sort(Comparator c, Object[] a, int fromIndex, int length)
    {
        // The buffer needs only length slots, because scratch offsets start at scratchIndex rather
        // than at fromIndex.
        sort(c, a, fromIndex, length, new Object[length], 0);
    }

    public static void sort(Comparator c, Object[] a, int fromIndex, int length, Object[] scratch, int scratchIndex)
    {
        if (length <= 1) return;
        int n1 = length/2;
        int n2 = length - n1;

        // For length 5 the halves are 2 and 3, sorted into scratch at scratchIndex and
        // scratchIndex+2, then merged back into a.
        sortInto(c, a, fromIndex, n1, scratch, scratchIndex);
        sortInto(c, a, fromIndex+n1, n2, scratch, scratchIndex+n1);
        merge(c, scratch, scratchIndex, n1, n2, a, fromIndex);
    }

    private static void sortInto(Comparator c, Object[] a, int fromIndex, int length, Object[] scratch, int scratchIndex)
    {
        if (length<=1) {
            if (length==0) return;
            scratch[scratchIndex] = a[fromIndex];
            return;
        }

        int n1 = length/2;
        int n2 = length-n1;

        sort(c, a, fromIndex, n1, scratch, scratchIndex);
        sort(c, a, fromIndex+n1, n2, scratch, scratchIndex+n1);
        merge(c, a, fromIndex, n1, n2, scratch, scratchIndex);
    }

    private static void merge(Comparator c, Object[] src, int rFrom, int n1, int n2,
                              Object[] dst, int dFrom)
    {
        int i1 = rFrom;
        int i2 = rFrom + n1;
        int out = dFrom;

        if (n1 != 0 && n2 != 0) {
            for (;;) {
                // Taking the left element on ties keeps equal elements in input order, which makes
                // the sort stable.
                if (c.compare(src[i1], src[i2]) <= 0) {
                    dst[out++] = src[i1++];
                    n1--;
                    if (n1 == 0) break;
                } else {
                    dst[out++] = src[i2++];
                    n2--;
                    if (n2 == 0) break;
                }
            }
        }

        for (;n1>0;n1--) dst[out++] = src[i1++];
        for (;n2>0;n2--) dst[out++] = src[i2++];
    }
}
