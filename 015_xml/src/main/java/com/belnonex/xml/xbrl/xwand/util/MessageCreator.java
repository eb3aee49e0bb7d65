/*
 * Builds messages from a resource bundle named at construction. The numeric ID selects a text,
 * then $1, $2 and so on are replaced by the given words in order. Bundles are cached per default
 * locale, so a locale change loads and keeps a further bundle.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public final class MessageCreator implements Serializable {
  private static final long serialVersionUID = -1927389702342423668L;

  public static final String REP_WORD_PREFIX = "$";

  private final Map m_localeToResBunMap = new HashMap();
  private final String m_res;

  public MessageCreator(String res) {
    m_res = res;
  }

  public String createMessage(int msgID, String[] repwords) {
    String msg = lookupMessage(msgID);
    return substituteArgs(msg, repwords);
  }

  private String lookupMessage(int msgID) {
    ResourceBundle bundle = getResourceBundle();
    // Keys are the ID in lowercase hexadecimal; for example, 4156 becomes "103c".
    return bundle.getString(Integer.toString(msgID, 16));
  }

  private String substituteArgs(String msg, String[] repwords) {
    // Only the first occurrence of each placeholder is replaced, and a null word becomes empty
    // text.
    for (int i = 0; i < repwords.length; i++) {
      String repstr = REP_WORD_PREFIX + (i + 1);
      String substr = (repwords[i] == null) ? "" : repwords[i];

      int n = msg.indexOf(repstr);
      if (n >= 0) {
        msg = msg.substring(0, n) + substr + msg.substring(n + repstr.length(), msg.length());
      }
    }
    return msg;
  }

  private synchronized ResourceBundle getResourceBundle() {
    Locale locale = Locale.getDefault();
    ResourceBundle res = (ResourceBundle) m_localeToResBunMap.get(locale);
    if (res == null) {
      res = ResourceBundle.getBundle(m_res, locale);
      m_localeToResBunMap.put(locale, res);
    }
    return res;
  }
}
