/*
 * Scans a directory of jar files when constructed, adding each jar to a JarClassLoader and
 * collecting the class names that each jar's manifest lists under a given section and attribute.
 * The constructor creates the filters and the loader before it starts the scan, and the recursive
 * flag decides whether subdirectories are scanned too. Subclasses then read the collected names
 * with getAddOnClassNames and turn them into classes with loadClass. Both of these see only what
 * the constructor's scan found.
 */
package com.belnonex.xml.xbrl.service.util.loader;

import com.belnonex.xml.xbrl.util.classloader.JarClassLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public abstract class AbstractAddOnLoader {

    private boolean recursive = true;
    /**
     * Holds class names from all scanned jars in discovery order: a directory's jars come first,
     * then its subdirectories, depth first. Names found in more than one jar appear more than
     * once.
     */
    private List addOnClassNames;
    private JarClassLoader jarClassLoader;
    private FilenameFilter jarFilter;
    private FilenameFilter directoryFilter;

    /**
     * The scan runs inside this constructor, so a subclass override of loadAddOnsInDirectory or
     * getAddOnClassNamesFromJar runs before that subclass's own fields are initialized.
     */
    protected AbstractAddOnLoader(ClassLoader parent, String dirName, String manifestName, String attrName, boolean recursive) {
        this.recursive = recursive;
        addOnClassNames = new ArrayList();
        jarClassLoader = new JarClassLoader(parent);

        // Both filters must be assigned before the scan call below, which passes them to
        // File.list.
        jarFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".jar");
            }
        };

        directoryFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                File file = new File(dir, name);
                return file.isDirectory();
            }
        };

        loadAddOnsInDirectory(dirName, manifestName, attrName);
    }

    protected String[] getAddOnClassNames() {
        String[] ret = new String[addOnClassNames.size()];
        return (String[]) addOnClassNames.toArray(ret);
    }
    
    /**
     * Prints the stack trace and returns null when the class is not found.
     */
    protected Class loadClass(String name) {
        try {
            return jarClassLoader.loadClass(name);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    protected void loadAddOnsInDirectory(String path, String manifestName, String attrName) {
        File dir = new File(path);

        if (dir.exists() && dir.isDirectory()) {
            // Each jar is added to the class loader even when its manifest lists no add-on
            // classes, so the classes inside it can still be loaded.
            String[] jarFiles = dir.list(jarFilter);
            int count = jarFiles.length;
            for (int i=0; i < count; i++) {
                // Paths are joined with a slash: path plugins and jar a.jar give plugins/a.jar,
                // and a subdirectory x gives plugins/x for the recursive call.
                String jarFileURL = path+"/"+jarFiles[i];
                try {
                    JarFile jarFile = new JarFile(jarFileURL);
                    jarClassLoader.addJarFile(jarFileURL);
                    String[] jarClassNames = getAddOnClassNamesFromJar(jarFile, manifestName, attrName);
                    if (jarClassNames != null) {
                        for (String x : jarClassNames) {
                            addOnClassNames.add(x);
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            
            if (recursive) { // process directories
                String[] subdirs = dir.list(directoryFilter);
                count = subdirs.length;
                for (int k = 0; k < count; k++) {
                    String subdirName = path+"/"+subdirs[k];
                    loadAddOnsInDirectory(subdirName, manifestName, attrName);
                }
            }
        }
    }

    /**
     * Returns null when the manifest cannot be read, is absent, lacks the named section or lacks
     * the attribute. Otherwise the value is split on commas and each token is trimmed, so "a.B,
     * c.D" gives a.B and c.D; StringTokenizer drops the empty token between adjacent commas.
     */
    protected String[] getAddOnClassNamesFromJar(JarFile jarFile, String manifestName, String attrName) {
        Manifest manifest;
        try {
            manifest = jarFile.getManifest();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        if (manifest == null) {
            return null;
        }
        
        // Looks up the named per-entry section of the manifest, not its main attributes.
        Attributes attributes = manifest.getAttributes(manifestName);
        if (attributes == null) {
            return null;
        }

        String attrValue = attributes.getValue(attrName);
        if (attrValue == null) {
            return null;
        }

        List addOnClassList = new ArrayList();

        StringTokenizer st = new StringTokenizer(attrValue, ",");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            addOnClassList.add(token.trim());
        }
        return (String[]) addOnClassList.toArray(new String[addOnClassList.size()]);
    }

}
