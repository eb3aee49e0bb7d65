/*
 * Holds a minExclusive facet whose bound is a dateTime value: setValue stores it, and getValue and
 * getDateTimeValue return the same stored reference, which is null until set.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;

class DateTimeMinExclusive extends XSCMinExclusive
                           {
  protected XSDateTime m_value = null;



   // setValue(XSDateTime value)
   void setValue(XSDateTime value){
      m_value = value;
      return;
      }



   //  getValue()
   public XSDateTime getValue(){
      return (m_value);
      }



   // getValueType() -- a dateTime value
   public int getValueType(){
      return(7);
      }



   public XSDateTime getDateTimeValue()  {
     return (getValue());
      }



 }
