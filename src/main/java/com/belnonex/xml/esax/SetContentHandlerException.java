/*
 * Unchecked error thrown whenever setContentHandler is called on the stacking reader.
 */
package com.belnonex.xml.esax;

/**
 * see 'StackableContentHandler'
 */

public class SetContentHandlerException
  extends RuntimeException {

  public SetContentHandlerException () {
    super("setContentHandler は使用できません");
  }

}
