/*
 * Finds and creates a factory object for a service id by trying, in order, a system property of
 * that name, the same key in java.home/lib/jaxp.properties, the first line of
 * META-INF/services/<serviceId>, and then the given default class name. The first source that
 * gives a name wins. Classes are loaded with the thread context class loader from FiSecurityCheck,
 * or else with the loader that defined this class.
 */
package javax.xml.parsers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

class FiGetFactory {

  /**
   * Set by Class.forName the first time a fallback loader is needed, then reused by all three
   * methods.
   */
  private static Class factoryClass; //=javax.xml.parsers.FiGetFactory.class

  /**
   * 使用するためFactoryKey = プロパティ(システムプロパティまたはjaxp.properties)またはserviceId指定
   * もし、見つからなければ、packageNameのデフォルトのFactoryNameに使用します。
   */
  static Object getFactoryInstance(String serviceId, String packageName)
      throws FactoryConfigurationError {

    FiSecurityCheck sm = FiSecurityCheck.getInstance();

    ClassLoader classLoader = sm.getContextClassLoader();
    if (classLoader == null) {
      if (factoryClass == null) {
        try {
          factoryClass = Class.forName("javax.xml.parsers.FiGetFactory");
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
      }
      classLoader = factoryClass.getClassLoader();
    }

    try {

      // use System property
      String fKey = sm.getSystemProperty(serviceId);
      // Only SecurityException is caught here, so a FactoryConfigurationError, being an Error,
      // stops the search when a named class cannot be created.
      if (fKey != null) {
        return newInstance(fKey, classLoader, true);
      }

    } catch (SecurityException se) {
    }

    // Any Exception here, such as a missing file, moves on to the next source.
    try{

      // use JAXP property
      String home = sm.getSystemProperty("java.home");
      // For example, a java.home of /opt/jre with '/' as separator gives
      // /opt/jre/lib/jaxp.properties, and a null java.home gives a path starting with null.
      String jaxpPath = (new StringBuffer(String.valueOf(home))).append(File.separator).
          append("lib").append(File.separator).
          append("jaxp.properties").toString();

      FileInputStream fis = sm.getFileInputStream(new File(jaxpPath));

      Properties props = new Properties();
      props.load(fis);
      String fKey = props.getProperty(serviceId);
      if (fKey != null) {
        return newInstance(fKey, classLoader, true);
      }

      fis.close();
    } catch (Exception ex) {
    }

    // use META-INF/services
    Object object = getJarServiceInstance(serviceId);
    if (object != null) {
      return object;
    }

    // use packageName
    if (packageName == null) {
      // Reached only when no earlier source named a class.
      throw new FactoryConfigurationError(new NullPointerException());
    }
    return newInstance(packageName, classLoader, true);
  }

  private static Object newInstance(String className, ClassLoader classLoader,
                                    boolean cl)
      throws FactoryConfigurationError {

    try {

      Class spiClass = null;

      // A non-null loader is tried first; if cl is true, a ClassNotFoundException leads to a
      // second try with the loader of this class.
      if (classLoader == null) {
        spiClass = Class.forName(className);
      } else {
        try {
          spiClass = classLoader.loadClass(className);
        } catch (ClassNotFoundException ex) {
          if (cl) {
            if (factoryClass == null) {
              try {
                factoryClass = Class.forName("javax.xml.parsers.FiGetFactory");
              } catch (ClassNotFoundException exx) {
                throw new NoClassDefFoundError(exx.getMessage());
              }
           }
            spiClass = factoryClass.getClassLoader().loadClass(className);
          } else {
            throw ex;
          }
        }
      }

      // Any Exception, including a class that cannot be found or constructed, is wrapped in
      // FactoryConfigurationError.
      return spiClass.newInstance();

    } catch (Exception ex) {
      throw new FactoryConfigurationError(ex);
    }
  }

  private static Object getJarServiceInstance(String serviceId)
      throws FactoryConfigurationError {

    FiSecurityCheck sm = FiSecurityCheck.getInstance();

    // For example, serviceId a.B gives the resource META-INF/services/a.B.
    String service = new StringBuffer("META-INF/services/").append(serviceId).toString();

    ClassLoader classLoader = null;
    InputStream in = null;

    if ((classLoader = sm.getContextClassLoader()) != null) {

      in = sm.getResourceAsStream(classLoader, service);

      if (in == null) {
        if (factoryClass == null) {
          try {
            factoryClass = Class.forName("javax.xml.parsers.FiGetFactory");
          } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
          }
        }
        // classLoader ends up as the last loader tried, and the provider is loaded with that same
        // loader.
        classLoader = factoryClass.getClassLoader();
        in = sm.getResourceAsStream(classLoader, service);
      }

    } else {

      if (factoryClass == null) {
        try {
          factoryClass = Class.forName("javax.xml.parsers.FiGetFactory");
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
      }
      classLoader = factoryClass.getClassLoader();
      in = sm.getResourceAsStream(classLoader, service);

    }

    if (in == null) {
      return null;
    }

    String providerName = null;
    BufferedReader rd;
    try {
      rd = new BufferedReader(new InputStreamReader(in));
      // Only the first line is used, as-is and not trimmed, as the class name.
      providerName = rd.readLine();
      rd.close();
    } catch (IOException x) {
      return null;
    }

    if (providerName == null || "".equals(providerName)) {
      return null;
    }
    // cl is false, so a provider class that this loader cannot find is not retried with another
    // loader.
    return newInstance(providerName, classLoader, false);
  }
}
