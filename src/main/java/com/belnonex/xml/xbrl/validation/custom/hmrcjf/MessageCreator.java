package com.belnonex.xml.xbrl.validation.custom.hmrcjf;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class creates a message from the message code, the resource bundle referenced internally, and the argument values.
 * In a message pattern, $n (n=1,2,3,...) is replaced by the n-th argument.
 * Only the first occurrence of each $n is replaced.
 */
final class MessageCreator implements Serializable {

  /**
   * Serial version ID for serialization.
   */
  private static final long serialVersionUID = -1927389702342423668L;

  /**
   * Stores the set of Locale and the specified resource bundle.
   */
  private final transient Map localeToBundleMap = new HashMap();

  /**
   * The class name of the resource bundle.
   */
  private final String resourceName;

  /**
   * The prefix of the symbol which represents the substitute strings in the message patterns.
   * $n(n is a natural number) will be substituted as the argument instead. (n=1,2,3,...)
   */
  public static final String REP_WORD_PREFIX = "$";

  /**
   * The bundle name is resolved only when the first message is built, so a wrong name shows up
   * then as a MissingResourceException.
   */
  MessageCreator(String resourceName) {
    this.resourceName = resourceName;
  }

  private Object readResolve() {
    return new MessageCreator(resourceName);
  }

  /**
   * Creates a message based on "the message code"-"the message pattern", which is set on the resource bundle.
   * @throws java.util.MissingResourceException The specified message code is not in the resource bundle.
   * @param messageId The message code
   * @param args The values that will use for substitution
   */
  String createMessage(int messageId, String[] args) {
    // args must not be null. An empty array returns the pattern unchanged.
    return formatMessage(createMessage(messageId), args);
  }

  /** 
   * Creates a message based on "the message code"-"the message pattern", which is set on the resource bundle.
   * @param messageId The message code.
   * @return The message pattern.
   */
  private String createMessage(int messageId) {
    // The keys are decimal strings, so code 7003 looks up "7003" and code 0 looks up "0".
    return getResourceBundle().getString(Integer.toString(messageId, 10));
  }

  /**
   * Returns a string resulting from formatting the specified pattern using values of the specified array.
   * @param pattern The message's pattern
   * @param args The values that will use for substitution
   */
  private String formatMessage(String pattern, String[] args) {

    // For example, pattern "value=$1" with args {"abc"} gives "value=abc". A null argument
    // substitutes "". An argument with no matching $n is ignored, and a $n with no argument stays
    // in the text.
    final int len = args.length;

    for (int i = 0; i < len; i++) {
      StringBuffer buf = new StringBuffer();

      // The pattern to search.
      buf.append(REP_WORD_PREFIX);
      // The placeholder number is one more than the array index, so args[0] fills $1.
      buf.append(i + 1);
      String search = buf.toString();

      // The value to substitute.
      String replace = (args[i] == null) ? "" : args[i];

      // Find the location where the pattern starts.
      int start = pattern.indexOf(search);

      if (start >= 0) {
        // Found the string pattern.
        // Split a string in the pattern into two sub-strings.
        String preLastIndex = pattern.substring(0, start);
        String postLastIndex =
          pattern.substring(start + search.length(), pattern.length());

        // Create the new pattern by merging three string blocks.
        buf.setLength(0);
        buf.append(preLastIndex);
        buf.append(replace);
        buf.append(postLastIndex);
        pattern = buf.toString();
      }
    }
    // Return a new pattern after the iteration.
    return pattern;

  }

  /**
  * Refers to the specified resource bundle for the default locale, caching it per locale.
  * @return The resource bundle
  */
  private synchronized ResourceBundle getResourceBundle() {

    // The locale is read on every call, so a change of default locale takes effect on the next
    // message. Each locale's bundle is loaded once and then cached.
    Locale locale = Locale.getDefault();

    // The cache is a plain HashMap shared through the static creator. The method is synchronized
    // so that concurrent validators cannot corrupt it.
    ResourceBundle resource = (ResourceBundle) localeToBundleMap.get(locale);

    if (resource == null) { //Reads the resource bundle.
      resource = ResourceBundle.getBundle(resourceName, locale);
      localeToBundleMap.put(locale, resource);
    }

    return resource;
  }

}
