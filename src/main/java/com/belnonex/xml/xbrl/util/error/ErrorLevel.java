/*
 * Its package-private constructor lets only this package's code create levels.
 */
package com.belnonex.xml.xbrl.util.error;

/**
 * ClassifiedErrorのエラーレベル。レベルはインスタンスの同一性で比較される。
 */
public final class ErrorLevel {
    ErrorLevel() {
    }
}
