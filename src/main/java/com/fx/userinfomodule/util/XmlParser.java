/*
 * Reads an XML string and returns the text of each child of any element whose local name is
 * attributes, keyed by the child's local name. A SAX handler builds the map in one pass:
 * startElement marks entry into such a block and starts a text buffer per child, characters fills
 * it, and endElement files the text. A name seen once maps to a String, a repeated name to a list
 * of Strings in document order.
 */
package com.fx.userinfomodule.util;

import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser
{
    
	public static Map<String, Object> parseXml( String xmlData )
	{
		SAXParserFactory pf = SAXParserFactory.newInstance();
		// Namespace awareness makes localName drop prefixes, so a prefixed attributes element and
		// its prefixed children match by their bare names.
		pf.setNamespaceAware(true);
		pf.setValidating(false);
		
		try
		{
			SAXParser parser = pf.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// Do not resolve external entities from the parsed document
			try
			{
				// Parsing goes on with the reader's defaults if it rejects either feature.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch( SAXException ignored )
			{
			}
			JavaAttributesHandler handler = new JavaAttributesHandler();
			reader.setContentHandler(handler);
			reader.parse(new InputSource( new StringReader(xmlData) ));
			return handler.getAttributes();
		}
		catch( Exception ex )
		{
			// Any setup or parse error gives an immutable empty map, the same shape as a document
			// with no attributes block.
			return Collections.emptyMap();
		}
	}

	private static class JavaAttributesHandler extends DefaultHandler
	 {
		 /** 当前标签文本 */
		 private StringBuilder tagText;
		 /** 当前标签名 */
		 private String insideTagName;
		 /** 内置标签 */
		 private boolean attributesTagInside;
		 /** 已解析xml数据 */
		 private Map<String, Object> attributes;

		 @Override
		 public void startDocument() throws SAXException {
			 this.attributes = new HashMap<String, Object>();
		 }

		 @Override
		 public void startElement( String uri, String localName,
		 		String qName, Attributes attrs )
		 	throws SAXException
		 	{
			 if ( "attributes".equals( localName ) )
			 {
				 this.attributesTagInside = true;
			 }
			 else if ( this.attributesTagInside )
			 {
				 this.tagText = new StringBuilder();
				 this.insideTagName = localName;
			 }
		 }

		 @Override
		 public void characters( char[] ch, int start, int length )
		 throws SAXException
		 {
			 if ( this.insideTagName != null )
			 {
				 // Text is kept untrimmed and may arrive in several chunks for one element, so it
				 // is appended.
				 this.tagText.append( ch, start, length );
			 }
		 }

		 @SuppressWarnings("unchecked")
		 @Override
		 public void endElement( String uri, String localName, String qName )
		 	throws SAXException
		 	{
			 if ( "attributes".equals( localName ) )
			 {
				 this.attributesTagInside = false;
				 this.insideTagName = null;
			 }
			 else if ( this.attributesTagInside )
			 {
				 Object oldValue = this.attributes.get( this.insideTagName );

				 if ( oldValue == null )
				 {
					 // An empty child element never triggers characters and is stored as an empty
					 // String.
					 this.attributes.put( this.insideTagName, tagText.toString() );
				 }
				 else
				 {
					 List<Object> values = null;

					 if ( oldValue instanceof List )
					 {
						 values = (List<Object>)oldValue;
					 }
					 else
					 {
						 // Example: two a children holding 1 and 2 first store the String 1, then
						 // replace it with the list [1, 2]; a third a appends to that list.
						 values = new LinkedList<Object>();
						 values.add( oldValue );

						 this.attributes.put( this.insideTagName, values );
					 }

					 values.add( tagText.toString() );
				 }
			 }
		 }

		 public Map<String, Object> getAttributes()
		 {
			 return this.attributes;
		 }
	}
}
