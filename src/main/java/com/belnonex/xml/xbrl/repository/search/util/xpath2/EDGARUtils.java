/*
 * Reads an HTML listing page from a URL and returns absolute URLs of the linked files whose names
 * start with xbrlrss.
 */
package com.belnonex.xml.xbrl.repository.search.util.xpath2;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EDGARUtils {
  public static String[] getRSSFiles(String file) throws IOException {
    List rssFiles = new ArrayList();
    InputStream in = new URL(file).openStream();
    try {
      BufferedReader r = new BufferedReader(new InputStreamReader(in, "utf-8"));
      String line;
      // Each line is matched on its own and contributes at most one link; for example, <a
      // href="xbrlrss-sample.xml"> yields xbrlrss-sample.xml, which is then resolved against the
      // page URL.
      Pattern p = Pattern.compile(".*a +href *=[\"\'](xbrlrss[^\"\']+)[\"\'].*");
      while ((line = r.readLine()) != null) {
        Matcher m = p.matcher(line);
        if (!m.matches()) continue;
        String rss = m.group(1);
        // Names containing 2001 through 2008 are skipped.
        if (rss.matches(".*200[1-8].*")) {
          continue;
        }
        rssFiles.add(URIUtils.toAbsoluteURIString(file, rss));
      }
      return (String[]) rssFiles.toArray(new String[rssFiles.size()]);
    } finally {
      in.close();
    }
  }
}
