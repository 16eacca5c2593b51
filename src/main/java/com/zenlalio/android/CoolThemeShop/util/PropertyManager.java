/*
 * Loads key/value pairs from an XML stream into a map that getProperty reads. Every element whose
 * local name is item contributes its key and value attributes.
 */
package com.zenlalio.android.CoolThemeShop.util;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PropertyManager {

	private HashMap<String, String> properties;
	
	public PropertyManager() {
		properties = new HashMap<String, String>();
	}
	
	public String getProperty(String key) {
		return properties.get(key);
	}
	
	public boolean load(InputStream inputStream) {
		boolean ret = true;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which the handler matches instead
		// of a possibly prefixed qName.
		spf.setNamespaceAware(true);
		try {
			SAXParser sp = spf.newSAXParser();
			DefaultHandler dh = new DefaultHandler() {
				// External entities are never loaded
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}

				@Override
				public void startElement(String uri, String localName,
						String qName, Attributes attributes) throws SAXException {
					super.startElement(uri, localName, qName, attributes);
					if(localName.equals("item")) {
						// A repeated key overwrites the earlier value, and a missing attribute is
						// stored as null.
						properties.put(attributes.getValue("key"), attributes.getValue("value"));
					}
				}
			};
			sp.parse(inputStream, dh);
		} catch(Exception e) {
			Log.e("e", "propertyManager.init() " + e);
			ret = false;
		}
		
		return ret;
	}
}
