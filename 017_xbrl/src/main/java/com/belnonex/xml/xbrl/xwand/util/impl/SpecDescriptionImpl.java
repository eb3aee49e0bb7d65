/*
 * Turns the error code of an XBRLProcessorException or XBRLDataException into SpecDescription
 * objects, each naming one specification section the error relates to.
 * createSpecDescriptions(Throwable) picks one of two MessageCreator instances by exception class
 * and asks it for the message text of the code. It then parses that text into four fields
 * separated by "<,>": section numbers, section titles, a requirement word and descriptions. The
 * number, title and description fields each hold parallel items separated by "</>".
 */
package com.belnonex.xml.xbrl.xwand.util.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.util.MessageCreator;
import com.belnonex.xml.xbrl.xwand.util.SpecDescription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SpecDescriptionImpl
 implements SpecDescription, Serializable{
  private static final long serialVersionUID = 5025124783766960379L;

  /**
   * Every instance reports this same string from getSpecVersion, whatever the code.
   */
  public static final String VERSION = "XBRL-RECOMMENDATION-2003-12-31+Corrected-Errata-2005-11-07";

  /**
   * Requirement words matched against the third message field and mapped to the SpecDescription
   * MUST, SHOULD and MAY codes.
   */
  public static final String W_MUST = "MUST";
  public static final String W_SHOULD = "SHOULD";
  public static final String W_MAY = "MAY";

  /**
   * Processor codes are looked up through this creator and data codes through the next one, each
   * built from a resource class name.
   */
  private static final MessageCreator MES_CREATOR_PROC = new MessageCreator(
   "com.belnonex.xml.xbrl.xwand.util.impl.mes.XBRLProcessorSpecResource");
  private static final MessageCreator MES_CREATOR_DATA = new MessageCreator(
   "com.belnonex.xml.xbrl.xwand.util.impl.mes.XBRLDataSpecResource");

  private String m_sectionNumber;
  private String m_sectionTitle;
  private String m_description;
  private short m_type;

  public static SpecDescription[] createSpecDescriptions(Throwable e){
    SpecDescription[] res;

    // Any other Throwable, including null, since instanceof is false for null, yields an empty
    // array rather than an exception.
    if(e instanceof XBRLProcessorException)
      res = createSpecDescriptions((XBRLProcessorException)e);
    else if(e instanceof XBRLDataException)
      res = createSpecDescriptions((XBRLDataException)e);
    else
      res = new SpecDescription[0];

    return res;
  }

  private static SpecDescription[] createSpecDescriptions(XBRLProcessorException e){
    return createSpecDescriptions(e.getCode(), MES_CREATOR_PROC);
  }

  private static SpecDescription[] createSpecDescriptions(XBRLDataException e){
    return createSpecDescriptions(e.getCode(), MES_CREATOR_DATA);
  }

  private static SpecDescription[] createSpecDescriptions(int code, MessageCreator messageCreator){
    String mes = null;

    try{
      // No message arguments are passed, and any exception from the creator is turned into an
      // empty array.
      mes = messageCreator.createMessage(code, new String[0]);
    }
    catch(Exception ex){
      return new SpecDescription[0];
    }

    String[] mes2 = split(mes, "<,>");

    // A message that doesn't split into exactly four fields, or whose three lists differ in
    // length, is reported as an XBRLDataException.
    if(mes2.length != 4)
      throw new XBRLDataException("internal error: invalid data");

    String sectionNumbers = mes2[0];
    String sectionTitles = mes2[1];
    String type = mes2[2];
    String descriptions = mes2[3];

    String[] sectionNumbers2 = split(sectionNumbers, "</>");
    String[] sectionTitles2 = split(sectionTitles, "</>");
    String[] descriptions2 = split(descriptions, "</>");

    int num = sectionNumbers2.length;

    if(sectionTitles2.length != num || descriptions2.length != num)
      throw new XBRLDataException("internal error: invalid data");

    // The runtime array type is SpecDescriptionImpl[], which is why each element is cast back to
    // set its fields.
    SpecDescription[] res = new SpecDescriptionImpl[num];

    for(int i = 0; i < num; ++i){
      res[i] = new SpecDescriptionImpl();
      ((SpecDescriptionImpl)res[i]).m_sectionNumber = sectionNumbers2[i];
      ((SpecDescriptionImpl)res[i]).m_sectionTitle = sectionTitles2[i];

      // The single requirement word applies to every item; a word other than the three constants
      // leaves m_type at 0.
      if(W_MUST.equals(type)){
        ((SpecDescriptionImpl)res[i]).m_type = SpecDescription.MUST;
      }
      else if(W_SHOULD.equals(type)){
        ((SpecDescriptionImpl)res[i]).m_type = SpecDescription.SHOULD;
      }
      else if(W_MAY.equals(type)){
        ((SpecDescriptionImpl)res[i]).m_type = SpecDescription.MAY;
      }

      ((SpecDescriptionImpl)res[i]).m_description = descriptions2[i];
    }

    return res;
  }

  private static String[] split(String str, String pat){
    List temp = new ArrayList();

    int patIndex;

    // Cuts at each occurrence of pat from left to right and adds the tail last, so n separators
    // give n+1 items; "a</>b" yields {"a","b"} and "a</>" yields {"a",""}.
    while((patIndex = str.indexOf(pat)) >= 0){
      String item = str.substring(0, patIndex);

      str = str.substring(patIndex + pat.length());
      temp.add(item);
    }

    temp.add(str);

    String[] res = new String[temp.size()];

    temp.toArray(res);

    return res;
  }

  /**
   * Private, so instances come only from createSpecDescriptions.
   */
  private SpecDescriptionImpl(){
  }

  public String getSpecVersion(){
    return VERSION;
  }

  public String getSectionNumber(){
    return m_sectionNumber;
  }

  public String getSectionTitle(){
    return m_sectionTitle;
  }

  public String getDescription(){
    return m_description;
  }

  public short getType(){
    return m_type;
  }
}
