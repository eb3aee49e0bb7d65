package com.belnonex.xml.xslt.util;

import com.belnonex.xml.xslt.tr.BilevelComparatorTemplate;
import com.belnonex.xml.xslt.tr.ComparatorTemplate;
import com.belnonex.xml.xslt.tr.NodeComparatorTemplate;

/**
 * MergeSortクラス(Mergeソートを行う)
 */
public class MergeSort {

    /**
     * Set only by setCompareTemplate. It must be set before sort(), which calls it without a null
     * check.
     */
    private NodeComparatorTemplate nodectemplate;

    //=========================================
    // sort(Object[])
    //=========================================
    public void sort(Comparator cmp, Object[] src) {
	sort(cmp, src, 0, src.length);    // 0 = left. src.length = count.
    }

    //=========================================
    // sort(Object[], int , int)
    //=========================================
    public void sort(Comparator cmp, Object[] src, int left, int count) {
	// The element count is given to the template as the last position before any comparison. Each
	// call allocates a scratch array of count elements.
	nodectemplate.setLocalLastPosition(count);  // count = lastPosition
	// Sorts src[left, left+count) in place, using dest[destIndex, destIndex+count) as scratch.
	sort(cmp, src, left, count, new Object[count], 0);  // 作業用の配列を確保する。
    }                                                   // 0 = destIndex

    //=========================================
    // sort(src[], int, int, dest[], int)
    //=========================================
    public void sort(Comparator cmp, Object[] src, int left, int count, Object[] dest, int destIndex) {

	if ( count <= 1 ) {  return;    }                       // count = 0 or 1 return.

	// For example, count 5 gives halves of 2 and 3 elements.
	int n = count/2;    // n = half position

	// part1: 前半 n 個を dest へソートしてコピー
	sortCopy(cmp, src, left, n, dest, destIndex);

	// part2: 残り count-n 個を dest へソートしてコピー
	sortCopy(cmp, src, left + n, count-n, dest, destIndex + n);

	// part3: dest の2つの部分を src へマージ
	merge(cmp, dest, destIndex, n, count-n, src, left);
    }

    //=========================================
    // sortCopy(src[], int, int, dest[], int)
    //=========================================
    private void sortCopy(Comparator cmp, Object[] src, int srcIndex, int count, Object[] dest, int destIndex) {

	// sortCopy is the mirror of sort: it leaves the sorted range in dest and uses src as scratch.
	// Alternating the two means each merge moves data between the arrays with no extra copy step.
	if ( count <= 1 ) {                                  // count = 0 or 1
	    if ( count != 0 ) {         // count = 1
		dest[destIndex] = src[srcIndex];
	    }
	    return;
	}

	int n = count/2;

	// 前半と後半をそれぞれ src 内でソートし、dest へマージする
	sort(cmp, src, srcIndex, n, dest, destIndex);
	sort(cmp, src, srcIndex+n, count-n, dest, destIndex+n);

	// Both halves are now sorted inside src, so merging them writes the whole range sorted into
	// dest.
	merge(cmp, src, srcIndex, n, count-n, dest, destIndex);

    }

    //=========================================
    // merge()
    //=========================================
    private void merge(Comparator cmp, Object[] src, int i1, int count1,int count2, Object[] dest, int destIndex) {

	//base
	int i2 = i1 + count1;
	int destPos=destIndex;

	// When one run is empty, only the remainder loops below run.
	if ( count1 == 0 || count2 == 0) {    // count1 = 0 or count2 = 0
	    // none
	}
	else {          // count1 !=0 and count2 != 0

	    // check larger each other item
	    for ( ;;) {
		// START xslt property order
		nodectemplate.setLocalPosition(src[i1], i1, src[i2], i2);
		// END
		if ( cmp.compare(src[i1],src[i2]) <= 0) {
		    // Ties (<= 0) take the element from the left run, so equal elements keep their input
		    // order and the sort is stable.
		    dest[destPos++] = src[i1++];
		    if ( --count1 == 0 ) { break; }
		} 
		else {
		    dest[destPos++] = src[i2++];
		    if ( --count2 == 0 ) {  break;  }               
		}
	    }
	}

	// set the remainder items in case count1 != 0
	for ( ; count1 > 0; count1--) {
	    // At most one of these two remainder loops copies anything, because the main loop stops as
	    // soon as one run is used up.
	    dest[destPos++] = src[i1++];
	}
	// set the remainder items in case count2 != 0
	for ( ; count2 > 0; count2--) {
	    dest[destPos++] = src[i2++];
	}
    }

    //=========================================
    // setCompareTemplate()
    //=========================================
    public void setCompareTemplate(ComparatorTemplate nctemplate) {
	// If neither the template nor either part of a bilevel template is a NodeComparatorTemplate,
	// the field keeps its previous value, which may be null.
	if (nctemplate instanceof NodeComparatorTemplate) {
	    this.nodectemplate = (NodeComparatorTemplate)nctemplate;
	}
	else if (nctemplate instanceof BilevelComparatorTemplate) {
	    ComparatorTemplate t1 = ((BilevelComparatorTemplate)nctemplate).gett1();
	    ComparatorTemplate t2 = ((BilevelComparatorTemplate)nctemplate).gett2();
	    // t1 takes precedence when both parts qualify.
	    if (t1 instanceof NodeComparatorTemplate)
		this.nodectemplate = (NodeComparatorTemplate) t1;
	    else if (t2 instanceof NodeComparatorTemplate)
		this.nodectemplate = (NodeComparatorTemplate) t2;
	    }
    }
    
}
