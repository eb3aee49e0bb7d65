/*
 * Launches a program through a directory-of-jars class loader. The first argument names the
 * directory and the second names the class whose static main runs. Any remaining arguments go to
 * that main, and too few arguments or any failure end with exit status 1.
 */
package com.belnonex.xml.xbrl.util.boot;

import com.belnonex.xml.xbrl.util.classloader.DirectoryClassLoader;

public class BootStrap {
  public static void main(String args[]) {
    if (args.length < 2) {
      System.exit(1);
    }
    DirectoryClassLoader loader = new DirectoryClassLoader (args[0]);
    try {
      Class clazz = Class.forName (args[1], true, loader);
      String[] params = new String[args.length-2];
      System.arraycopy (args, 2, params, 0, params.length);
      clazz.getDeclaredMethod ("main",
                               String[].class)
        .invoke (null, new Object[]{params});
    } catch (Exception e) {
      e.printStackTrace ();
      System.exit(1);
    }
  }

}
