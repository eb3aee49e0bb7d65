/*
 * Indexes contexts by the signature string each provides as a SignatureHolder, so that a context
 * can be matched with a registered context carrying the same signature. The constructor registers
 * each listed context, and with equal signatures the later one in the list replaces the earlier.
 * setSEqualContext looks up the match and fills a ContextHolder with the signature, the context
 * asked about and the match. Every context passed in must implement SignatureHolder or the cast
 * throws ClassCastException.
 */
package com.belnonex.xml.xbrl.formula.evaluate.utils;

import com.belnonex.xml.xbrl.xwand.common.impl.SignatureHolder;
import com.belnonex.xml.xbrl.xwand.instance.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * ContextをSignatureを鍵に登録し、
 * 同一Signatureの登録済Contextを引き当てる補助クラス。
 *
 */
public class SignatureContextMapper {
	Map<String, Context> sig2ConMap = new HashMap<String, Context>();
	public static SignatureContextMapper createSignatureContextMapper(List<Context> list) {
		return new SignatureContextMapper(list);
	}
	private SignatureContextMapper(List<Context> list) {
		int size = list.size();
		for(int i = 0; i < size; i++) {
			addSEqualContext(null, list.get(i));
		}
	}
	public void setSEqualContext(Context baseContext, ContextHolder ch) {
		String signature = ((SignatureHolder) baseContext).getSignature();
		Context newContext = sig2ConMap.get(signature);
		ch.setBaseSignature(signature);
		ch.setBaseContext(baseContext);
		// Null when no context is registered under this signature.
		ch.setRegisteredContext(newContext);
	}
	public void addSEqualContext(String signature, Context addContext) {
		// A null signature means the context's own is used; a given signature is used as the key
		// even if it differs from the context's.
		if(signature == null) {
			signature = ((SignatureHolder) addContext).getSignature();
		}
		sig2ConMap.put(signature, addContext);
	}
	/**
	 * Carries one lookup result; its fields stay null until setSEqualContext fills them.
	 */
	public static class ContextHolder {
		private String baseSignature;
		private Context registeredContext;
		private Context baseContext;
		public void setBaseSignature(String baseSignature) {
			this.baseSignature = baseSignature;
		}
		public void setRegisteredContext(Context registeredContext) {
			this.registeredContext = registeredContext;
		}
		public void setBaseContext(Context baseContext) {
			this.baseContext = baseContext;
		}
		public String getBaseSignature() {
			return baseSignature;
		}
		public Context getRegisteredContext() {
			return registeredContext;
		}
		public Context getBaseContext() {
			return baseContext;
		}

	}
}
