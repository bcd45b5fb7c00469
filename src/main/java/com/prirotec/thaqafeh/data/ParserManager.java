/*
 * Turns the server's XML replies into objects. Each parse method loads the whole text into a kXML
 * document, walks the root's direct children, and builds one Category or ContentEntity per child
 * from its attributes. A syntax error in the document is thrown to the caller. A child with a
 * missing or non-numeric attribute is skipped, so the result can be shorter than the child count,
 * or empty. The single shared instance holds no state.
 */
package com.prirotec.thaqafeh.data;

import com.prirotec.thaqafeh.fragment.ContentEntity;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

public class ParserManager {
	private static ParserManager manager;

	/*
	 * use this method to get instance of this class
	 */
	public static ParserManager getInstance() {
		if (manager == null) {
			manager = new ParserManager();
		}
		return manager;
	}

	private ParserManager() {

	}

	/*
	 * this function will parse categories
	 */

	public Vector<Category> parseCategories(String response) throws Exception {

		Vector<Category> categoriesVector = new Vector<Category>();

		Document doc = new Document();
		KXmlParser parser = new KXmlParser();
		parser.setInput(new ByteArrayInputStream(response.getBytes()), "utf-8");
		doc.parse(parser);

		Element root = doc.getRootElement();

		for (int i = 0; i < root.getChildCount(); i++) {
			Element categoryElement = root.getElement(i);
			// getElement returns null for children that are not elements, such as whitespace text
			// between tags, so those are passed over.
			if (categoryElement != null) {

				try {
					// Category attributes are the upper-case NAME, ID and COUNT, unlike the
					// lower-case names used for content entries.
					String name = categoryElement.getAttributeValue("", "NAME");
					int id = Integer.parseInt(categoryElement.getAttributeValue(
							"", "ID"));
					// A missing ID or COUNT hands parseInt a null and throws, which drops the
					// entry. A missing NAME is not checked and leaves the name null.
					int count = Integer.parseInt(categoryElement.getAttributeValue(
							"", "COUNT"));

					Category category = new Category();
					category.setId(id);
					category.setName(name);
					category.setCount(count);
					categoriesVector.add(category);
				} catch (Exception ex) {
					// malformed entries are skipped
				}

			}

		}
		return categoriesVector;
	}
	
	/*
	 * this function will parse content data
	 */
	public Vector<ContentEntity> parseContentData(String response) throws Exception {

		Vector<ContentEntity> contentVector= new Vector<ContentEntity>();

		Document doc = new Document();
		KXmlParser parser = new KXmlParser();
		parser.setInput(new ByteArrayInputStream(response.getBytes()), "utf-8");
		doc.parse(parser);

		Element root = doc.getRootElement();

		for (int i = 0; i < root.getChildCount(); i++) {
			Element contentElement = root.getElement(i);
			if (contentElement != null) {

				try {
					
					int id = Integer.parseInt(contentElement.getAttributeValue(
							"", "id"));
					// text may be null when the attribute is absent; only the three numeric
					// attributes can cause an entry to be dropped.
					String text = contentElement.getAttributeValue("", "text");
					int category = Integer.parseInt(contentElement.getAttributeValue(
							"", "category"));
					int score = Integer.parseInt(contentElement.getAttributeValue(
							"", "score"));
					
					ContentEntity contentData = new ContentEntity(id, text, category, score);
					contentVector.add(contentData);
					
				} catch (Exception ex) {
					// malformed entries are skipped
				}

			}

		}
		return contentVector;
	}

}
