/*
 * Creates objects from class names and finds the current thread's context class loader by
 * reflection, keeping the Thread and NewInstance Class objects in static fields once looked up.
 */
package org.xml.sax.helpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * org.xml.sax.helpers.NewInstanceクラス.
 */
class NewInstance {

  /**
   * Both are filled on first use by Class.forName and then reused.
   */
  private static Class threadClass;           // java.lang.Thread.class
  private static Class newInstanceClass;      // org.xml.sax.helpers.NewInstance.class

  /**
   * 指定されたクラスローダと、名前からクラスとits newInstance()メソッドを呼び出した新しいインスタンスを作成します。
   * @param classLoader 指定されたクラスローダ。
   * @param className クラス名。
   * @return 作成されたオブジェクト。
   * @exception ClassNotFoundException 見つからない場合。
   * @exception IllegalAccessException 実行時例外。
   * @exception InstantiationException 実行時例外。
   */
  static Object newInstance(ClassLoader classLoader, String className)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException {

    Class spiClass = null;
    // A class that the given loader cannot find is tried again with Class.forName; exceptions from
    // either attempt are passed on unwrapped.
    if (classLoader == null) {
      spiClass = Class.forName(className);        // Can throw ClassNotFoundException
    } else {
      try {
        spiClass = classLoader.loadClass(className);  // Can throw ClassNotFoundException
      } catch (ClassNotFoundException ex) {
        spiClass = Class.forName(className);      // Can throw ClassNotFoundException
      }
    }

    // Needs an accessible no-argument constructor.
    return spiClass.newInstance();                // Can throw IllegalAccessException,
                                                  //            InstantiationException
  }

  /**
   * 現在のスレッドのコンテキストクラスローダを返します。
   * @return クラスローダ。
   */
  static ClassLoader getClassLoader() {

    Method method = null;

    try {

      // 1) java.lang.ThreadのgetContextClassLoaderメソッドを取得。
      Class threadClass = NewInstance.threadClass;
      if (threadClass == null) {
        try {
          threadClass = Class.forName("java.lang.Thread");    //ClassNotFoundException
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
        NewInstance.threadClass = threadClass;
      }
      // A null parameter-type array means no parameters, so this finds the no-argument
      // getContextClassLoader.
      method = threadClass.getMethod("getContextClassLoader", null); //NoSuchMethodException
    } catch (NoSuchMethodException ex) {
      // 2) Thread上にこのメソッドが無い場合は、
      //    このクラスを読み込んだクラスローダを返します。
      Class newInstanceClass = NewInstance.newInstanceClass;
      if (newInstanceClass == null) {
        try {
          newInstanceClass = Class.forName("org.xml.sax.helpers.NewInstance");//ClassNotFoundException
        } catch (ClassNotFoundException ex2) {
          throw new NoClassDefFoundError(ex2.getMessage());
        }
        NewInstance.newInstanceClass = newInstanceClass;
      }
      // Used only when Thread has no such method: the loader that defined this class is returned
      // instead.
      return newInstanceClass.getClassLoader();
    }

    // Reflective access or invocation failures become UnknownError, so callers get either the
    // loader, which may be null, or an Error.
    try {

      // 3) 現在のスレッドのコンテキストクラスローダを取得。
      return (ClassLoader) method.invoke(Thread.currentThread(), null);//IllegalAccessException,
                                                                       //InvocationTargetException

    } catch (IllegalAccessException ex) {
      // メソッドにアクセスできない場合。
      throw new UnknownError(ex.getMessage());
    } catch (InvocationTargetException ex) {
      // メソッドの呼び出しで例外が発生した場合。
      throw new UnknownError(ex.getMessage());
    }
  }
}
