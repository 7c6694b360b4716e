/*
 * Imports preference entries from an XML document into a SharedPreferences store as a SAX handler.
 * Each element named boolean, int, long, float or string, matched case-insensitively, becomes one
 * entry keyed by its name attribute. String elements take their value from their collected text,
 * and the other types take it from a value attribute. Callers must set prefs and hostActivity
 * before parsing: startDocument opens one editor, endElement writes through it, and endDocument
 * adds a version entry, applies everything at once and clears both references, so they must be set
 * again before the handler is reused.
 */
package app.settings;

import android.app.Activity;
import android.content.SharedPreferences;

import app.util.ActionUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class PrefsXmlHandler extends DefaultHandler {
	public SharedPreferences.Editor editor;
	public String entryName;
	public String entryValue;
	public SharedPreferences prefs;
	public Activity hostActivity;
	/**
	 * Non-null only between the start and end of a string element, so text inside any other
	 * element is ignored.
	 */
	public StringBuilder textBuffer;

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		if (null != textBuffer) {
			// A SAX parser may deliver one element's text in several chunks, so each chunk is
			// appended rather than replacing the previous one.
			for (int i = start; i < start + length; i++) {
				textBuffer.append(ch[i]);
			}
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// The version entry is written after all parsed entries, so a version entry in the XML is
		// overwritten by the current app version name.
		editor.putString("version", ActionUtils.getVersionName(hostActivity));
		editor.apply();
		editor = null;

		prefs = null;
		hostActivity = null;
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		if ("string".equalsIgnoreCase(localName)) {
			// The collected text becomes the value, and the buffer is dropped so that later text
			// is not captured.
			entryValue = textBuffer.toString();
			textBuffer = null;
		}

		// An entry is written only when both the name and the value were found, so an element
		// missing either attribute writes nothing.
		if (null != entryValue && null != entryName) {
			if ("boolean".equalsIgnoreCase(localName)) {
				// parseBoolean never throws: any text other than true, ignoring case, stores
				// false, so "yes" becomes false.
				editor.putBoolean(entryName, Boolean.parseBoolean(entryValue));
			} else if ("int".equalsIgnoreCase(localName)) {
				try {
					// Text such as "12abc", or "3000000000", which overflows an int, throws
					// NumberFormatException, and the entry is dropped.
					editor.putInt(entryName, Integer.parseInt(entryValue));
				} catch (final Exception e) {
					// malformed number: the entry is skipped
				}
			} else if ("long".equalsIgnoreCase(localName)) {
				try {
					editor.putLong(entryName, Long.parseLong(entryValue));
				} catch (final Exception e) {
					// malformed number: the entry is skipped
				}
			} else if ("float".equalsIgnoreCase(localName)) {
				try {
					editor.putFloat(entryName, Float.parseFloat(entryValue));
				} catch (final Exception e) {
					// malformed number: the entry is skipped
				}
			} else if ("string".equalsIgnoreCase(localName)) {
				editor.putString(entryName, entryValue);
			}

			entryValue = null;
			entryName = null;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// All writes of one parse go through this single editor and are applied together in
		// endDocument.
		editor = prefs.edit();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if ("boolean".equalsIgnoreCase(localName)
				|| "int".equalsIgnoreCase(localName)
				|| "long".equalsIgnoreCase(localName)
				|| "float".equalsIgnoreCase(localName)
				|| "string".equalsIgnoreCase(localName)) {
			entryName = attributes.getValue("name");
			if ("string".equalsIgnoreCase(localName)) {
				textBuffer = new StringBuilder();
			} else {
				entryValue = attributes.getValue("value");
			}
		}
	}
}
