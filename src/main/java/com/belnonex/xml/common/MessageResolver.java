package com.belnonex.xml.common;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Resolves the message of an exception code. The text is looked up by the
 * code in the resource bundle named after the exception class followed by
 * "XMsg" (for example SchemaValidatorExceptionXMsg), and the place holders
 * %1, %2, ... are replaced by the arguments. A code without text gives the
 * class name, the code and the arguments.
 */
public class MessageResolver {

	private final Class m_class;

	public MessageResolver(Class cls) {
		m_class = cls;
	}

	public String getMessage(int code, String[] args) {
		String pattern = null;
		try {
			ResourceBundle bundle = ResourceBundle.getBundle(m_class.getName() + "XMsg", Locale.getDefault(), m_class.getClassLoader());
			pattern = bundle.getString(String.valueOf(code));
		} catch (MissingResourceException e) {
			pattern = null;
		}
		StringBuffer buf = new StringBuffer();
		if (pattern == null) {
			String name = m_class.getName();
			buf.append(name.substring(name.lastIndexOf('.') + 1)).append(' ').append(code);
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					buf.append(i == 0 ? ": " : ", ").append(args[i]);
				}
			}
			return buf.toString();
		}
		int len = pattern.length();
		for (int i = 0; i < len; i++) {
			char c = pattern.charAt(i);
			if (c == '%' && i + 1 < len && Character.isDigit(pattern.charAt(i + 1))) {
				int j = i + 1;
				while (j < len && Character.isDigit(pattern.charAt(j)))
					j++;
				int n = Integer.parseInt(pattern.substring(i + 1, j));
				if (args != null && n >= 1 && n <= args.length) {
					buf.append(args[n - 1]);
				} else {
					buf.append(pattern.substring(i, j));
				}
				i = j - 1;
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
