/*
 * Marks objects as done, using equals and hashCode: register returns true only on an object's
 * first call and false afterwards; synchronization gives concurrent callers one winner.
 */
package com.belnonex.xml.xbrl.formula.evaluate.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 多重実行を抑えたい時のマーカー。
 * 評価状況を知るのではなく、評価済を知らせるだけ。
 * マルチスレッドの影響を極力抑える為、同期メソッドを来意して一括管理。
 * 評価の完了を保証するものではない。
 */
public class ObjectMarker {
	Set<Object> checkedObjectSet = new HashSet<Object>();
	public synchronized boolean register(Object object) {
		if(checkedObjectSet.contains(object)) {
			return false;
		}else {
			checkedObjectSet.add(object);
			return true;
		}
	}
}
