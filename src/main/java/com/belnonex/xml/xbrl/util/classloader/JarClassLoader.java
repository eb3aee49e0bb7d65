/*
 * Loads classes and finds resources from a list of open jar files, searched in the order they were
 * added. findClass maps a binary name to its entry path and reads the whole entry into memory. It
 * defines the package once with fixed placeholder metadata and then defines the class. When no jar
 * holds the entry, it falls back to the base ClassLoader findClass, which throws
 * ClassNotFoundException. findResource builds a jar: URL for the first jar containing the name.
 */
package com.belnonex.xml.xbrl.util.classloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarClassLoader extends ClassLoader {
  public
  JarClassLoader () {
    super ();
  }
 
  public
  JarClassLoader (ClassLoader parent) {
    super (parent);
  }
  
  public void addJarFile(String name) throws IOException {
    addJarFile (new java.util.jar.JarFile (name));
  }

  public void addJarFile(JarFile f) throws IOException {
    jarFiles.add (f);
  }

  protected Class findClass (String name) throws ClassNotFoundException {
    // For example, "com.a.Foo" becomes "com/a/Foo.class", which is the entry name inside the jar.
    String fileName = name.replace('.', '/') + ".class";
    
    for(int i = 0; i < jarFiles.size(); ++i) {
      JarFile file = (JarFile)jarFiles.get (i);
      JarEntry jarEntry = file.getJarEntry (fileName);
      if (jarEntry != null) {
        //Read the class in
        byte[] classBytes = new byte[(int)jarEntry.getSize()];
        int offset = 0;
        try {
          InputStream in = file.getInputStream (jarEntry);
          while (offset < classBytes.length) {
            offset += in.read(classBytes, offset, classBytes.length - offset);
          }
        } catch (IOException e) {
          return super.findClass(name);
        }

        int idx = name.lastIndexOf('.');
        // A class in the default package has no dot, so no package is defined for it.
        if (idx != - 1) {
          String packageName = name.substring(0, idx);

          // definePackage throws IllegalArgumentException for a package that is already defined,
          // for example by an earlier class from the same package, so the check must come first.
          if (getPackage(packageName) == null) {
            definePackage (packageName,
                           "title",
                           "version",
                           "vendor",
                           "title",
                           "version",
                           "vendor",
                           null);
            getPackage (packageName);
          }
        }

        return defineClass(name, classBytes, 0, classBytes.length);
      }
    }
    
    return super.findClass (name);
  }

  /**
   * The first added jar wins when two jars hold the same entry.
   */
  private List/*[JarFile]*/ jarFiles = new ArrayList ();

  protected URL findResource(String name) {
    for (int i = 0, n = jarFiles.size(); i < n; ++ i) {
      JarFile file= (JarFile)jarFiles.get(i);
      if (file.getJarEntry (name) != null) {
        File pathfile= new File(file.getName());
        try {
          // A jar at a.jar holding x/y.xml gives a URL of the form jar:file:.../a.jar!/x/y.xml.
          URL jar= pathfile.toURL ();
          StringBuffer sb= new StringBuffer();
          sb.append("jar:");
          sb.append (jar.toString ());
          sb.append("!/");
          sb.append (name);
          return new URL(sb.toString());
        }
        catch (MalformedURLException e) {
          e.printStackTrace();
        }
      }
    }
    return super.findResource(name);
  }

  protected Enumeration findResources(String name) throws IOException {
    return super.findResources (name);
  }
}
