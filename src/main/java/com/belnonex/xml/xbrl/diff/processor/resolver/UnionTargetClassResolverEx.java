/*
 * Intersects two TargetClassResolver filters, so a class or method is accepted only when both
 * resolvers accept it. A class goes to both acceptClass methods. A method goes only to resolvers
 * that implement TargetClassResolverEx, and a plain resolver counts as accepting every method.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.processor.TargetClassResolver;
import com.belnonex.xml.xbrl.diff.processor.TargetClassResolverEx;

/**
 * 二つの TargetClassResolver の制限を合わせる: 両方が受け入れるクラス、メソッドだけを対象とする。
 * TargetClassResolverEx でない方はメソッドをすべて受け入れる。
 */
public class UnionTargetClassResolverEx implements TargetClassResolverEx {

  private final TargetClassResolver firstResolver;
  private final TargetClassResolver secondResolver;

  public UnionTargetClassResolverEx(TargetClassResolver firstResolver, TargetClassResolver secondResolver) {
    this.firstResolver = firstResolver;
    this.secondResolver = secondResolver;
  }

  public boolean acceptClass(String className) {
    // The && stops early, so the second resolver is not asked once the first has rejected.
    return firstResolver.acceptClass(className) && secondResolver.acceptClass(className);
  }

  public boolean acceptMethod(String className, String methodName) {
    return acceptMethod(firstResolver, className, methodName)
        && acceptMethod(secondResolver, className, methodName);
  }

  /**
   * acceptClass is not called here, so a method check alone does not test the class filter.
   */
  private static boolean acceptMethod(TargetClassResolver resolver, String className, String methodName) {
    return resolver instanceof TargetClassResolverEx
        ? ((TargetClassResolverEx)resolver).acceptMethod(className, methodName) : true;
  }
}
