package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Creates message using message string. Message string may consist specified
 * substitution words. Every substitution words start with '$'.
 *
 */
public final class MessageCreator implements Serializable {
  
  private static final long serialVersionUID = -1927389702342423668L;
  
  private final transient Map m_localeToResBunMap = new HashMap();
  private final String m_res;
  public static final String REP_WORD_PREFIX = "$";
  
  /**
   * Constructor
   *
   * @param m_res resource name
   */
  public MessageCreator(String m_res) {
    this.m_res = m_res;
  }

  private Object readResolve() {
    return new MessageCreator(m_res);
  }
  
  /**
   * Creates message using specified replacements.
   *
   * @param messageKey message key
   * @param replaceItem the array of replaces for replacing substitution word
   *                    included in message string
   */
  public String createMessage(int messageKey, String[] replaceItem) {
    // replaceItem must not be null, because its length is read before any check.
    String msg = createMessage(messageKey);
    msg = formatMessage(msg, replaceItem);
    return msg;
  }
  
  /**
   * Returns the message for the message key.
   *
   * @param messageKey message key
   */
  public String createMessage(int messageKey) {
    ResourceBundle resbun = this.getResourceBundle();
    // The key is the code in hexadecimal digits, so 0x1001 looks up "1001" and 0x2010 looks up
    // "2010". An unknown key makes ResourceBundle throw MissingResourceException.
    return resbun.getString(Integer.toString(messageKey,16));
  }
  
  /**
   * Puts replaceItem[0] in place of "$1", replaceItem[1] in place of "$2", and so on. Only the
   * first occurrence of each placeholder is replaced. A null item becomes an empty string, and a
   * placeholder that is absent is skipped. Example: "File $1 at $2" with {"a.xsd", null} gives
   * "File a.xsd at ".
   */
  private String formatMessage(String message, String[] replaceItem) {
    int replaceCount = replaceItem.length;
    for (int i = 0; i < replaceCount; i++) {
      String replaceTarget = REP_WORD_PREFIX + (i + 1);
      String replaceString = replaceItem[i];
      if (replaceString == null) {
        replaceString = "";
      }
      int index = message.indexOf(replaceTarget);
      if (index >= 0) {
        String buf = message.substring(0, index);
        buf += replaceString;
        buf += message.substring(index + replaceTarget.length(), message.length());
        message = buf;
      }
    }
    return message;
  }
  
  /**
   * Caches one bundle per default locale, so changing the default locale later loads and caches a
   * new bundle. Synchronized because the cache is a plain HashMap shared by all callers.
   */
  private synchronized ResourceBundle getResourceBundle() {
    Locale locale = Locale.getDefault();
    ResourceBundle resbun = (ResourceBundle) this.m_localeToResBunMap.get(locale);
    if (resbun == null) {
      resbun = ResourceBundle.getBundle(this.m_res, locale);
      this.m_localeToResBunMap.put(locale, resbun);
    }
    return resbun;
  }
  
}
