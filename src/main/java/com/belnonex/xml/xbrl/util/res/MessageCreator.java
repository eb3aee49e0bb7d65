/*
 * Looks up localized message text across several resource bundles through one key index. The
 * static initializer registers this package's CommonResource bundle. Further bundles are added by
 * base name, each loaded once for the default locale, and each of their keys is mapped to the
 * bundle that owns it. createMessage resolves the owning bundle from that map and formats the text
 * with MessageFormat, throwing MissingResourceException for an unknown key.
 * getUndefinedMessageKeys compares String constants in companion classes named after each bundle
 * plus Keys against the same index.
 */
package com.belnonex.xml.xbrl.util.res;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * メッセージ生成クラス。リソースバンドルに集中管理されたメッセージを提供する。
 */
public class MessageCreator {

  /**
   * Shared zero-length argument array, so the one-argument createMessage does not allocate; the
   * pattern is still formatted, so a doubled apostrophe still becomes a single one.
   */
  private static final Object[] emptyArgs = new Object[0];

  /**
   * Kept in step with bundles: entry i here is the base name that bundle i was loaded from.
   */
  private static List bundleNames = new ArrayList();
  private static List bundles = new ArrayList();
  /**
   * Maps each key to the single bundle that defines it; registerKeys keeps each key unique across
   * all bundles.
   */
  private static Map bundleByKey = new HashMap();

  static {
    // The default base name is built from this package's name, so the bundle must sit beside this
    // class.
    Package pack = MessageCreator.class.getPackage();

    //デフォルトのリソースバンドル
    addResourceBundle(
            pack.getName() + "." + "CommonResource"
    );
  }

  /**
   * リソースバンドルを追加する。<br>
   * MessageCreatorのクラスローダを使用する。
   *
   * @param name リソースバンドル名
   */
  public static void addResourceBundle(String name) {
    addResourceBundle(name, MessageCreator.class.getClassLoader());
  }

  /**
   * リソースバンドルを追加する。
   *
   * @param name リソースバンドル名
   * @param loader クラスローダ
   */
  public static void addResourceBundle(String name, ClassLoader loader) {
    // An already registered name is skipped, so adding it again neither reloads it nor trips the
    // duplicate-key check. The locale is read once here, so later changes to the default locale do
    // not reload bundles.
    if (!bundleNames.contains(name)) {
      // If no bundle is found, getBundle throws before anything is recorded, so the name and
      // bundle lists stay aligned.
      ResourceBundle bundle =
              ResourceBundle.getBundle(name, Locale.getDefault(),
                      loader);
      bundleNames.add(name);
      bundles.add(bundle);
      registerKeys(bundle);
    }
  }

  /**
   * リソースバンドルのキーを登録する。
   *
   * @param bundle リソースバンドル
   */
  private static void registerKeys(ResourceBundle bundle) {
    // ResourceBundle.getKeys also yields keys inherited from parent bundles, so those keys are
    // claimed for this bundle too.
    Enumeration keys = bundle.getKeys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      // For example, if a second bundle also defined common.buttonOK, registering it would stop
      // with this exception.
      if (bundleByKey.containsKey(key)) {
        throw new RuntimeException("Internal Error: The resource key '" +
                key + "' is already used."
        );
      }
      bundleByKey.put(key, bundle);
    }
  }

  /**
   * 指定されたキーに対応するメッセージを返す。
   *
   * @param key リソースのキー
   * @return キーに対応する文字列。対応する文字列が存在しない場合には
   *         <code>MissingResourceException</code>がスローされる。
   */
  public static String createMessage(String key) {
    return createMessage(key, emptyArgs);
  }


  /**
   * 指定されたキーに対応するメッセージを、引数で置換して返す。
   *
   * @param key リソースのキー
   * @param arguments メッセージ中のトークンを置換する文字列
   * @return キーに対応する文字列。対応する文字列が存在しない場合には
   *         <code>MissingResourceException</code>がスローされる。
   */
  public static String createMessage(String key, Object[] arguments) {
    String msg = lookupMessage(key);
    // Placeholders are filled from arguments by index; for example, loadCompleted with the
    // argument 42 gives the text ending in (42 ms).
    return MessageFormat.format(msg, arguments);
  }

  /**
   * リソースバンドルを検索しメッセージを返す。
   *
   * @param key リソースのキー
   * @return キーに対応する文字列。対応する文字列が存在しない場合には
   *         <code>MissingResourceException</code>がスローされる。
   */
  private static String lookupMessage(String key) {
    ResourceBundle bundle = (ResourceBundle) bundleByKey.get(key);
    // Reached when no registered bundle defined the key at registration time.
    if (bundle == null) {
      throw new MissingResourceException(
              "No resources found for the key '" + key + "'.",
              "Unknown", key
      );
    }
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      // Rethrown with the same message and the class name Unknown, so both failure paths look
      // identical to callers.
      throw new MissingResourceException(
              "No resources found for the key '" + key + "'.",
              "Unknown", key
      );
    }
  }

  /**
   * 登録済みのリソースキーのフィールドに定義されたキーに対して
   * 対応するメッセージが定義されていないキーを返す。
   *
   * @param loader キー定義クラスを読み込むクラスローダ
   * @return 対応するメッセージが定義されていないキーの配列
   */
  public static String[] getUndefinedMessageKeys(ClassLoader loader) {
    List undefinedKeys = new ArrayList();
    int n = bundleNames.size();
    for (int i = 0; i < n; i++) {
      String bundleName = (String) bundleNames.get(i);
      // For example, the default bundle's constants are looked for in this package's
      // CommonResourceKeys class.
      String keysClassName = bundleName + "Keys";
      Field[] fields = null;
      try {
        // Initialization is requested so that static constants are assigned before their values
        // are read.
        fields = Class.forName(keysClassName, true, loader)
                .getDeclaredFields();
        for (int j = 0; j < fields.length; j++) {
          Field field = fields[j];
          // Only static final fields are examined; instance and non-final fields are skipped.
          if (!Modifier.isFinal(field.getModifiers()) ||
                  !Modifier.isStatic(field.getModifiers())) {
            continue;
          }
          // If this read throws, the outer catch ends the scan of this class, and its remaining
          // fields go unchecked.
          Object value = field.get(null);
          if (value instanceof String) {
            String key = (String) value;
            // If key is equal to bundleName, it is a bundle name.
            if (!key.equals(bundleName)) {
              try {
                // The global index is used, so a key counts as defined if any registered bundle
                // holds it, not only the bundle this class belongs to.
                lookupMessage(key);
              } catch (MissingResourceException ex) {
                undefinedKeys.add(key);
              }
            }
          }
        }
      } catch (Exception ex) {
        // A missing or unreadable Keys class is skipped silently, so its keys are never reported.
        continue;
      }
    }
    // Keys are returned in bundle order and then field order, and the same key may appear more
    // than once.
    return (String[]) undefinedKeys.toArray(
            new String[undefinedKeys.size()]);
  }
}
