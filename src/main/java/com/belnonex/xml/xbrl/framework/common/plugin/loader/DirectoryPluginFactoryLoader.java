package com.belnonex.xml.xbrl.framework.common.plugin.loader;

import com.belnonex.xml.xbrl.util.classloader.JarClassLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

/**
 *<b>Summary:</b> DirectoryPluginFactoryLoader is an abstract class to load plugin factories
 * from JAR files in the specified directory.
 */
public abstract class DirectoryPluginFactoryLoader extends AbstractPluginFactoryLoader {
  /**
   * Flag for whether recursively load plugins in sub-directories or not.
   */
  private boolean recursive = true;
  
  /**
   * List of plugin class names.
   */
  private List pluginNames;
  
  /**
   * Class loader to load classes from JAR files.
   */
  private JarClassLoader classLoader;
  
  /**
   * Filename filter to select JAR files.
   */
  private FilenameFilter jarFilter;
  
  /**
   * Filename filter to select sub-directories.
   */
  private FilenameFilter dirFilter;
  
  /**
   * <b>Summary:</b> DirectoryPluginFactoryLoader is an abstract class to load plugin factories
   * from JAR files in the specified directory.
   *
   * @param loader A classloader which is set to the parent of the class loader to
   * load classes from JAR files. It is to be noted that this is not the class loader to
   * load classes from JAR files. 
   * @param directory The target directory.
   */
  public DirectoryPluginFactoryLoader(ClassLoader loader, String directory) {
    // Delegates with recursive set to true, so sub-directories are searched unless the
    // three-argument constructor is used.
    this(loader, directory, true);
  }

  /**
   * <b>Summary:</b> DirectoryPluginFactoryLoader is an abstract class to load plugin factories
   * from JAR files in the specified directory.
   *
   * @param loader A classloader which is set to the parent of the class loader to
   * load classes from JAR files. It is to be noted that this is not the class loader to
   * load classes from JAR files. 
   * @param directory The target directory.
   * @param recursive If true, sub-directories will be searched in recursive way.
   */
  public DirectoryPluginFactoryLoader(ClassLoader loader, String directory, boolean recursive) {
    super();
    
    // This must be assigned before the scan at the end of this constructor, which reads it.
    // Subclass implementations of getPluginClassNamesFromJar run during this constructor, before
    // the subclass's own field initializers have run.
    this.recursive = recursive;
    
    // initialize list
    pluginNames = new ArrayList();
    
    // initialize class loader
    classLoader = new JarClassLoader(loader);
    
    // initialize filenamefilters
    jarFilter = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        // The match is on the name only and is case-sensitive, so "a.JAR" is not picked up.
        if(name.endsWith(".jar")) return true;
        else return false;
      }
    };
    
    dirFilter = new FilenameFilter() {
      public boolean accept(File dir, String name) {
        // The name is resolved against dir, the directory being listed, not against the working
        // directory.
        File file = new File(dir, name);
        if(file.isDirectory()) return true;
        else return false;
      }      
    };
    
    // load directory
    loadPluginInDirectory(directory);
  }

  protected void loadPluginInDirectory(String directory) {
    File file = new File(directory);
    
    // A missing path or a plain file yields no plugins and raises no error.
    if(!file.exists() || !file.isDirectory()) return;
    
    // loop for every JAR files in the directory
    String[] names = file.list(jarFilter);
    for(int i = 0, length = names.length; i < length; i++) {
      // The path is joined with "/" onto the directory string as given, e.g. "plugins" and "a.jar"
      // give "plugins/a.jar".
      String filename = directory + "/" + names[i];
      // A JAR that fails to open or register is reported and skipped, and the scan continues with
      // the next file.
      try {
        // open JAR file
        JarFile jf = new JarFile(filename);
        
        // load classes from JAR
        classLoader.addJarFile(filename);
        
        // obtain plugin class names from JAR file
        String[] pluginNamesInJar = getPluginClassNamesFromJar(jf);
        // Null from the subclass means the JAR holds no plugins. Names are not de-duplicated, so a
        // class listed in two JARs appears twice.
        if(pluginNamesInJar != null) {
          for(int j = 0; j < pluginNamesInJar.length; j++) {
            pluginNames.add(pluginNamesInJar[j]);
          }
        }        
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
    // JARs of a directory are registered before its sub-directories are entered, so names come
    // parent-first. The order among siblings follows File.list.
    if(recursive) {
      String[] dirNames = file.list(dirFilter);
      for(int i = 0, length = dirNames.length; i < length; i++) {
        String dirName = directory + "/" + dirNames[i];
        loadPluginInDirectory(dirName);
      }
    }
  }
  
  /**
   * Returns null instead of throwing when the class is not found or needs a newer Java runtime, so
   * callers must check. All lookups go through the shared JarClassLoader, whose parent is the
   * loader given to the constructor.
   */
  protected Class loadClass(String name) {
    try {
      return classLoader.loadClass(name);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (UnsupportedClassVersionError e) {
      System.err.println("MESSAGE: The plugin " + name + " is skipped. (Unsupported major.minor version)");
    }

    return null;
  }

  /**
   * Returns plugin class names. This method extracts classes that are defined within
   * JarFile jar.
   *
   * @param jar JAR file.
   * 
   * @return Plugin class names of this plugin.
   */
  protected abstract String[] getPluginClassNamesFromJar(JarFile jar);
  
  
  protected String[] getPluginClassNames() {
    // Each call returns a new array, so changes to it do not affect the collected list. The array
    // is empty when no plugins were found.
    String[] names = new String[pluginNames.size()];
    return (String[]) pluginNames.toArray(names);
  }

  /**
   * @return Returns true if plugins in sub-directories are also loaded.
   */
  public boolean isRecursive() {
    return recursive;
  }

  /**
   * @param recursive If true, plugins in sub-directories are also loaded.
   */
  public void setRecursive(boolean recursive) {
    this.recursive = recursive;
  }
  
  /**
   * Classes from plugin JARs should be loaded through this loader, not through the parent passed
   * to the constructor.
   */
  public ClassLoader getClassLoader() {
    return classLoader;
  }
}
