package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Name;

/** This is a collection of utility methods for Expr. */
public class ExprUtils {

  /**
  *	This method returns the mnemonic of the value relation,
  *	or null if the given Expr is not a GeneralRelationalExpr.
  */
  public static String getMnemonicInGeneralRelationalExpr(Expr expr) {
    // Every method in this class returns null, rather than throwing, when the Expr is not of the
    // expected subclass.
    if (! (expr instanceof GeneralRelationalExpr)) {
      return null;
    } else {
      return
        ((GeneralRelationalExpr)expr).getValueRelation().getMnemonic();
    }
  }

  /**
  *	This method returns the mnemonic of the value relation,
  *	or null if the given Expr is not a ValueRelationalExpr.
  */
  public static String getMnemonicInValueRelationalExpr(Expr expr) {
    if (! (expr instanceof ValueRelationalExpr)) {
      return null;
    } else {
      return
        ((ValueRelationalExpr)expr).getValueRelation().getMnemonic();
    }
  }

  /**
  *	This method returns the target name of the given Expr. 
  */
  public static Name getNameInLocalVariableRefExpr(Expr expr) {
    if (! (expr instanceof LocalVariableRefExpr)) {
      return null;
    } else {
      return
        ((LocalVariableRefExpr)expr).getName();
    }
  }

  /**
  *	This method returns the mnemonic of the arithmetic operator.
  *	If invalid arguments have specified, null will be returned.
  */
  public static String getMnemonicInArithmeticExpr(Expr expr) {
    if (! (expr instanceof ArithmeticExpr)) {
      return null;
    } else {
      return
        ((ArithmeticExpr)expr).getArithmeticOperator().getMnemonic();
    }
  }

  /**
  *	The result is true if the operator is unary.
  *	If invalid arguments have specified, null will be returned.
  */
  public static AtomicBooleanValue isUnaryInArithmeticExpr(Expr expr) {
    // The result is an AtomicBooleanValue, not a boolean, so a non-arithmetic Expr can still yield
    // null.
    if (! (expr instanceof ArithmeticExpr)) {
      return null;
    } else {
      return
        ((ArithmeticExpr)expr).getArithmeticOperator().isUnary()
	? AtomicBooleanValue.TRUE
	: AtomicBooleanValue.FALSE;
    }
  }

  /**
   * If invalid arguments have specified, null will be returned.
   */
  public static Name getNameOfFunctionCallExpr(Expr expr) {
    // Only extension function calls match; any other Expr gives null.
    if (! (expr instanceof ExtensionFunctionCallExpr)) {
      return null;
    } else {
      return
	((ExtensionFunctionCallExpr)expr).getName();
    }
  }

  /**
   * If invalid arguments have specified, null will be returned.
   */
  public static Pattern getNodeTextPattern(Expr expr) {
    if (!(expr instanceof NodeTestExpr)) {
      return null;
    } else {
      return ((NodeTestExpr) expr).getPattern();
    }
  }

}
