package com.belnonex.xml.xslt.util;

/**----------------------------------------------------------------------<br>
 * Comparator interface. <br>
 *----------------------------------------------------------------------<br>*/

public interface Comparator{

    /**-------------------------------------------------------------------<br>
     * Compares its two arguments for order.<br>
     *--------------------------------------------------------------------<br>
     *
     * Returns a negative integer, 0 or a positive integer as the first
     * argument is less than, equal to or greater than the second.
     *
     * @param	o1	the first object to be compared.
     * @param	o2	the second object to be compared.
     * @return  a negative integer, 0 or a positive integer as the
     *          first argument is less than, equal to or greater than
     *          the second.
     *--------------------------------------------------------------------<br>*/


    int compare(Object o1, Object o2);

}
