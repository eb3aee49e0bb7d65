/*
 * Maps XBRL system identifiers that begin with a registered prefix onto files under a paired local
 * directory, and returns a stream source for the first matching file that exists. Prefixes and
 * directories are kept in two parallel lists that add fills and clear empties. Entry i of one list
 * pairs with entry i of the other. Output entities are never resolved.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public class EdinetEntityResolver implements XBRLEntityResolver {

    /**
     * Parallel to localDirectories: entry i of each list forms one prefix-to-directory mapping, so
     * both lists must always be added to and cleared together.
     */
    private List prefixes = new ArrayList(5);
    private List localDirectories = new ArrayList(5);

    public Source resolveInputEntity(String publicId, String systemId) {
        if(systemId == null) {
            return null;
        }
        int len = prefixes.size();
        for(int i = 0; i < len; i++) {
            String pfx = (String)prefixes.get(i);
            String localDir = (String)localDirectories.get(i);
            // Pairs are tried in insertion order, and the first prefix that matches and names an
            // existing regular file wins. For example, prefix "p/" with directory "d/" maps system
            // id "p/a.xsd" to the local path "d/a.xsd".
            if(systemId.startsWith(pfx)) {
                String localUrl = localDir + systemId.substring(pfx.length());
                File fx = new File(localUrl);
                if(fx.exists() && fx.isFile()) {
                    try {
                        // The original systemId is kept as the source's system id, so relative
                        // references inside the local file still resolve against the remote
                        // location.
                        return new StreamSource(
                                new FileInputStream(localUrl),
                                systemId);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        // Null tells the caller that no local mapping applied.
        return null;
    }

    public Result resolveOutputEntity(String publicId, String systemId) {
        return null;
    }

    public void clear() {
        prefixes.clear();
        localDirectories.clear();
    }
    /**
     * Both ends are given a trailing separator so the rest of the id after the prefix can be
     * appended directly to the directory; a prefix "p" becomes "p/", so "p/a.xsd" maps to the
     * directory plus "a.xsd".
     */
    public void add(String pre, String local){
        if(!pre.endsWith("/")){
            pre = pre + "/";
        }
        if(!local.endsWith(File.separator)){
            local = local + File.separator;
        }
        prefixes.add(pre);
        localDirectories.add(local);
    }
}
