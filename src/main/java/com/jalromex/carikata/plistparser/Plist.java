package com.jalromex.carikata.plistparser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a plist: a dict becomes a HashMap keyed by its keys, an array an ArrayList and a string a
 * String.
 */
public class Plist {

	public static Object objectFromXml(String xml) throws XmlParseException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			parser.nextTag();
			if (parser.getName().equals("plist")) {
				parser.nextTag();
			}
			return readValue(parser);
		} catch (XmlPullParserException e) {
			throw new XmlParseException(e.toString());
		} catch (IOException e) {
			throw new XmlParseException(e.toString());
		}
	}

	/**
	 * Reads the element the parser stands on, up to its end tag. A dict's items are read as a list
	 * of keys, each followed by its value.
	 */
	private static Object readValue(XmlPullParser parser)
			throws XmlPullParserException, IOException, XmlParseException {
		String name = parser.getName();
		if (name.equals("string") || name.equals("key")) {
			return parser.nextText();
		}
		if (!name.equals("array") && !name.equals("dict")) {
			throw new XmlParseException("Unknown element: " + name);
		}
		ArrayList<Object> items = new ArrayList<Object>();
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			items.add(readValue(parser));
		}
		if (name.equals("array")) {
			return items;
		}
		HashMap<Object, Object> dict = new HashMap<Object, Object>();
		for (int i = 0; i + 1 < items.size(); i += 2) {
			dict.put(items.get(i), items.get(i + 1));
		}
		return dict;
	}
}
