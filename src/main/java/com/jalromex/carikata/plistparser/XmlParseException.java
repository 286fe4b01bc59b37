package com.jalromex.carikata.plistparser;

/**
 * Thrown when a plist's XML can't be read.
 */
public class XmlParseException extends Exception {

	public XmlParseException(String message) {
		super(message);
	}
}
