/*
 * Builds a class loader from every file ending in ".jar" directly inside one directory. A missing
 * path or a non-directory leaves a loader with no jars. A jar that cannot be opened is reported
 * and skipped, so one bad file does not stop the others from loading.
 */
package com.belnonex.xml.xbrl.util.classloader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.jar.JarFile;

public class DirectoryClassLoader extends JarClassLoader {
  public
  DirectoryClassLoader (String pathname) {
    super ();
    File dir= new File (pathname);
    if (!dir.exists () || !dir.isDirectory ())
      return ;
    String[] paths= dir.list (new FilenameFilter () {
        public boolean accept (File dir, String name) {
          return name.endsWith (".jar");
        }
      });
    for (int i= 0, len= paths.length; i < len; ++ i) {
      String jar= pathname + "/" + paths[i];
      try {
        // opening the jar first checks that it is readable
        new JarFile (jar);
        addJarFile (jar);
      } catch (IOException e) {
        e.printStackTrace ();
      }
    }
  }
}
