package com.belnonex.xml.common;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Resource bundle whose entries are read from an XML properties file
 * (java.util.Properties XML form) named after the bundle class and lying
 * beside it, e.g. FooXMsg.xml or FooXMsg_ja.xml. Without such a file the
 * bundle is empty.
 */
public class XMLResourceBundle extends ResourceBundle {

	private final Properties m_props = new Properties();

	protected XMLResourceBundle() {
		String name = getClass().getName();
		name = name.substring(name.lastIndexOf('.') + 1) + ".xml";
		InputStream in = getClass().getResourceAsStream(name);
		if (in != null) {
			try {
				m_props.loadFromXML(in);
			} catch (IOException e) {
				// 読めない場合は空のまま
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	protected Object handleGetObject(String key) {
		return m_props.getProperty(key);
	}

	public Enumeration getKeys() {
		return m_props.propertyNames();
	}
}
