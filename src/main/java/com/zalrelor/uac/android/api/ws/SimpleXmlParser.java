/*
 * Extracts flat key/value data from an XML string with an XmlPullParser. The public methods scan
 * from the start of the document for elements with a given name and hand each one to the private
 * getBundle. That method collects the text of the element's leaf children into a Bundle and stops
 * on the element's end tag. getBundle returns the first match or null, and getBundleList returns
 * one Bundle per match.
 */
package com.zalrelor.uac.android.api.ws;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SimpleXmlParser {
    private static final String TAG;

    static {
        TAG = "SimpleXmlParser";
    }

    private String xml;

    public SimpleXmlParser(String xml) {
        this.xml = null;
        this.xml = xml;
    }

    /**
     * Reads from just after the opening tag. A child is stored only when its end tag closes the
     * element last opened and text was seen. For str "item", <item><p><c>1</c></p></item> stores
     * c=1 but not p; empty elements are skipped, and a repeated child name keeps the last value.
     * The loop stops without advancing past the closing tag named str, leaving the caller's next()
     * to move on.
     */
    private Bundle getBundle(XmlPullParser xmlPullParser, String str) throws XmlPullParserException, IOException {
        boolean done = false;
        Bundle bundle = new Bundle();
        String key = null;
        String value = null;
        for (int event = xmlPullParser.next(); !done && XmlPullParser.END_DOCUMENT != event; ) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    key = xmlPullParser.getName();
                    value = null;
                    break;
                case XmlPullParser.END_TAG:
                    if (xmlPullParser.getName().equals(str))
                        done = true;
                    else if (key != null && value != null && key.equals(xmlPullParser.getName()))
                        bundle.putString(key, value);
                    key = null;
                    value = null;
                    break;
                case XmlPullParser.TEXT:
                    value = xmlPullParser.getText();
                    break;
            }
            if (!done)
                event = xmlPullParser.next();
        }
        return bundle;
    }

    /**
     * Returns the Bundle of the first element named str, or null when there is none or parsing
     * throws (the error is logged). The reader is closed on every path out.
     */
    public Bundle getBundle(String str) {
        Bundle bundle = null;
        StringReader stringReader = null;
        try {
            stringReader = new StringReader(xml);
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(stringReader);
            for (int event = xmlPullParser.getEventType(); XmlPullParser.END_DOCUMENT != event; event = xmlPullParser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (!xmlPullParser.getName().equals(str)) {
                            break;
                        }
                        Bundle found = getBundle(xmlPullParser, str);
                        if (stringReader != null) {
                            stringReader.close();
                        }
                        return found;
                    default:
                        break;
                }
            }
            if (stringReader != null) {
                stringReader.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "[node:" + str + "][xml:" + xml + "] pull bundle failed(Exception)", e);
            if (stringReader != null)
                stringReader.close();
        } catch (Throwable th) {
            if (stringReader != null)
                stringReader.close();
            throw th;
        }
        return bundle;
    }

    /**
     * Gathers one Bundle per element named str, in document order. An empty list means no match,
     * and after a parse error the Bundles collected before it are still returned.
     */
    public List<Bundle> getBundleList(String str) {
        List<Bundle> list = new ArrayList<Bundle>();
        StringReader stringReader = null;
        try {
            stringReader = new StringReader(xml);
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(stringReader);
            for (int event = xmlPullParser.getEventType(); XmlPullParser.END_DOCUMENT != event; event = xmlPullParser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (!xmlPullParser.getName().equals(str)) {
                            break;
                        }
                        list.add(getBundle(xmlPullParser, str));
                        break;
                    default:
                        break;
                }
            }
            if (stringReader != null)
                stringReader.close();
        } catch (Exception e) {
            Log.e(TAG, "[node:" + str + "][xml:" + xml + "] pull bundle list failed(Exception)", e);
            if (stringReader != null)
                stringReader.close();
        } catch (Throwable th) {
            if (stringReader != null)
                stringReader.close();
            throw th;
        }
        return list;
    }
}
