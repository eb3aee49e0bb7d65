/*
 * Keeps a registry of taxonomy sets, each wrapped with its registered path and an absolute path
 * resolved against the working directory. The sets are held both in registration order and grouped
 * by file name, the text after the last slash. resolve scans the ordered list for a set whose
 * absolute path equals a given schema location. adjustRelativePathTaxonomySet uses the file-name
 * groups to pick the best-matching container by shared trailing characters, then rebases it by
 * rewriting every schema and linkbase system ID against a new base. Sets must be registered before
 * either lookup can find anything.
 */
package com.belnonex.xml.xbrl.util.xwand.zip.resolver;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.TaxonomySetResolverEx;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Resolves registered taxonomy sets by their absolute location and can move a
 * registered set to a new base location by rewriting the system IDs of its
 * schemas and linkbases.
 */
public class ZipSingleSchemaEntryTaxonomySetResolver implements TaxonomySetResolverEx {

    /**
     * Groups containers by file name, so several registered paths ending in the same name share
     * one list.
     */
    Hashtable containersByName = new Hashtable();
    /**
     * Registration order decides which set wins when several absolute paths match in resolve.
     */
    ArrayList containers = new ArrayList();

 	/**
 	 * Hands only the schema and instance locations to the two-argument form.
 	 */
 	public TaxonomySet resolve(String[] entryPoints, String[] extraSchemaLocations, String[] extraInstanceLocations) {
        return resolve( extraSchemaLocations, extraInstanceLocations);
    }

 	/**
 	 * Locations are tried in array order and the first location with any match decides the result.
 	 * Null comes back when nothing matches or the array is empty. Matching uses the current
 	 * absolutePath, so after a rebase the new location matches instead of the old one.
 	 */
 	public TaxonomySet resolve(String[] extraSchemaLocations,
            String[] extraInstanceLocations) {
        for (int i = 0; i < extraSchemaLocations.length; i++) {
            String extraSchemaLocation = extraSchemaLocations[i];

            for (int k = 0; k < containers.size(); k++) {
                TaxonomySetContainer tsc = (TaxonomySetContainer) containers.get(k);
                if (extraSchemaLocation.equals(tsc.absolutePath)) {
                    return tsc.taxonomySet;
                }
            }
        }

        return null;
        
    }


    /**
     * Each registration adds a new container even for a path already registered, so duplicates
     * pile up in both collections.
     */
    public void registerTaxonomySet(TaxonomySet taxonomySet, String path) {
        TaxonomySetContainer tsc = new TaxonomySetContainer(taxonomySet, path);
        String key;
        if (path.lastIndexOf("/") > path.length()) {
            key = path;
        } else {
            // With no slash, lastIndexOf returns -1 and substring(0) keeps the whole path, e.g.
            // "a.xsd" gives key "a.xsd" and "t/a.xsd" also gives "a.xsd".
            key = path.substring(path.lastIndexOf("/") + 1);
        }
        ArrayList alga = (ArrayList)containersByName.get(key);
        if (alga == null) {
            alga = new ArrayList();
            containersByName.put(key, alga);
        }
        alga.add(tsc);
        containers.add(tsc);
    }



    public void adjustRelativePathTaxonomySet(String baseBaseLocation, String relativePathTaxonomySetLocation) {
        // The base is made absolute against the working directory first, then the relative
        // location is resolved against that base.
        String resolvedBaseLocation = URIUtils.toAbsoluteURIString(
                                            URIUtils.toAbsoluteURIString(System.getProperty("user.dir"), baseBaseLocation),
                                            relativePathTaxonomySetLocation);
                    
        String key;
        if (relativePathTaxonomySetLocation.lastIndexOf("/") > relativePathTaxonomySetLocation.length()) {
            key = relativePathTaxonomySetLocation;
        } else {
            key = relativePathTaxonomySetLocation.substring(relativePathTaxonomySetLocation.lastIndexOf("/") + 1);
        }

        ArrayList alga = (ArrayList)containersByName.get(key);
        if (alga == null || alga.size() == 0) {
            // An unknown file name leaves every container unchanged.
            return;
        }

        // pick the registered container whose path shares the longest suffix
        TaxonomySetContainer tsc = (TaxonomySetContainer) alga.get(0); 
        int max = commonSuffixLength(relativePathTaxonomySetLocation, tsc.path);
        for (int i = 1; i < alga.size(); i++) {
            TaxonomySetContainer itsc = (TaxonomySetContainer) alga.get(i);
            int thismax = commonSuffixLength(relativePathTaxonomySetLocation, itsc.path);
            // Only a strictly larger count replaces the choice, so on a tie the earliest
            // registered container is kept.
            if (max < thismax) {
                max = thismax;
                tsc = itsc;
            }
        }

        tsc.rebase(resolvedBaseLocation);
    }

    /**
     * Walks both strings from the end while characters match. The result is one more than the
     * matching trailing characters, capped at the shorter length, e.g. "a1/f.xsd" and "a2/f.xsd"
     * match six characters and return 7. Empty input returns 1. The caller only compares these
     * values with each other.
     */
    private int commonSuffixLength(String s1, String s2) {
        int l1 = s1.length();
        int l2 = s2.length();
        int suffixlength = 1;
        while (suffixlength < l1 && suffixlength < l2 && s1.charAt(l1 - suffixlength) == s2.charAt(l2 - suffixlength)) {
            suffixlength++;
        }

        return suffixlength;
    }


    class TaxonomySetContainer {
        String path, absolutePath;
        TaxonomySet taxonomySet;

        public TaxonomySetContainer(TaxonomySet taxonomySet, String path) {
            String curDir = System.getProperty("user.dir");
            this.taxonomySet = taxonomySet;
            this.path = path;
            absolutePath = URIUtils.toAbsoluteURIString(curDir, path);
        }


        /**
         * Every list is rebased against the same old base, and absolutePath is replaced only after
         * all of them, so resolve then matches the new location.
         */
        private void rebase(String newAbsolutePath) {
            TaxonomySet tm = taxonomySet;
            String oldAbsolutePath = absolutePath;

            rebaseDocuments(tm.getAllSchemas(), oldAbsolutePath, newAbsolutePath);

            // linkbase type codes
            rebaseDocuments(tm.getAllLinkbases((short) 2), oldAbsolutePath, newAbsolutePath);
            rebaseDocuments(tm.getAllLinkbases((short) 3), oldAbsolutePath, newAbsolutePath);
            rebaseDocuments(tm.getAllLinkbases((short) 1), oldAbsolutePath, newAbsolutePath);
            rebaseDocuments(tm.getAllLinkbases((short) 5), oldAbsolutePath, newAbsolutePath);
            rebaseDocuments(tm.getAllLinkbases((short) 4), oldAbsolutePath, newAbsolutePath);
            rebaseDocuments(tm.getAllLinkbases((short) 0), oldAbsolutePath, newAbsolutePath);

            this.absolutePath = newAbsolutePath;
        }

        
        /**
         * A failure on one document is printed and skipped, so that document keeps its old system
         * ID while the rest are still rewritten.
         */
        private void rebaseDocuments(XBRLDocumentList xdl, String oldURI, String newURI) {
            for (int j = 0; j < xdl.size(); j++) {
                try {
                    XBRLDocument xd = xdl.get(j);
                    String id = xd.getSystemId();
                    String relURI = URIUtils.toEscapedRelativeURIString(oldURI, id);
                    String newSystemId = URIUtils.toAbsoluteURIString(newURI, relURI);
                    xd.setSystemId(newSystemId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Forwards to rebase on the given container.
         */
        static void rebaseContainer(TaxonomySetContainer container, String newAbsolutePath) {
            container.rebase(newAbsolutePath);
        }
    }
}
