package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface is used to access <code>Context</code> objects in order of 
 * insertion order into the instance document.
 *
 * <p>
 */

public interface ContextList {

  /**
   * This method returns an context corresponding to the specified index.
   * If index is greater than list size, or is less than 0,
   * <code>IndexOutOfBoundsException</code> exception is thrown.
   *
   * @param   index  the position of context to be returned
   * @return  the context corresponding to the specified index
   * @see #size
   */

  Context get(int index);


  /**
   * This method returns the number of contexts contained in this list.
   *
   * @return  the number of contexts
   */

  int size();


  /**
   * This method returns true, if the specified context is contained in this 
   * list.
   *
   * @param  context  the context to be checked
   * @return  true, if the specified context is contained in 
   *          this list
   */

  boolean contains(Context context);

}
