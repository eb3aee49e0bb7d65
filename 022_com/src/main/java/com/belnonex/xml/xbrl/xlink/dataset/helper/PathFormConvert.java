/*
 * Converts a system ID to an absolute URI string and returns null for null or empty input. It
 * first tries Utils.toAbsoluteURLString. If that throws, the ID is treated as a file path: it is
 * made absolute against the working directory, given a file scheme, escaped by
 * XMLBaseResolver.toEscapedUri and checked with URI.isValid. The result is null when escaping or
 * parsing throws or the URI is invalid.
 */
package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xbrl.xbase.resolver.helper.URI;
import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;

import java.io.File;

public final class PathFormConvert {

  /**
   * @param systemid file://localhost/<absolutePath> or <relativepath>
   *
   * @return URI 絶対URI
   */
  public static final String systemidToURI(String systemid) {

      if (systemid == null || systemid.length() == 0) {
          return null;
      }

      String tmp = null;

      try {

          tmp = Utils.toAbsoluteURLString(systemid);

      } catch (Exception e) {

          tmp = new File(systemid).getAbsolutePath();

          if ('\\' == File.separatorChar) {

              if (hasDriveLetter(tmp)) {
                  tmp = "file:///" + tmp.replace(File.separatorChar, '/');
              } else {
                  tmp = "file:" + tmp.replace(File.separatorChar, '/');
              }
              try { 
                 tmp = XMLBaseResolver.toEscapedUri(tmp);
                 URI uri = new URI(tmp);
                 if (!uri.isValid()) return null;
                 tmp = uri.toString();
              } catch (Exception ex) {
                  tmp = null;
              }
          } else {
              // Here the absolute path already begins with a slash, so /tmp/x.xml becomes
              // file:/tmp/x.xml before escaping.
              String pass = "file:" + tmp;
              try {
                 tmp = XMLBaseResolver.toEscapedUri(pass);
                 URI uri = new URI(tmp);
                 if (!uri.isValid()) return null;
                 tmp = uri.toString();
              } catch (Exception ex) {
                  tmp = null;
              }
          }
      }
      return tmp;
  }

    /**
     * Requires at least three characters, an ASCII letter first and a colon second, so "C:" alone
     * is rejected by the length test.
     */
    private static final boolean hasDriveLetter(String path)
    {
        if(path.length() >= 3)
        {
          char c = (char)(path.charAt(0));
      if( (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') )
      {
                return ':' == path.charAt(1);
            }
        }
        return false;
    }
}
