package Services;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

import Utils.DOMUtil;

/**
 * One log or popup record in XML: a root element whose child elements are the record's tags,
 * for example
 * <log><id>..</id><class>0</class><seqNum>..</seqNum><dd>..</dd><month>..</month><yyyy>..</yyyy>
 * <hh>..</hh><mm>..</mm><ss>..</ss><param>..</param>...<localizedMessage>..</localizedMessage></log>.
 * "class" is the message class (popups: 0 information, 1 warning, 2 question, 3 error; log
 * records: 0 info, 1 warning, 2 error, 3 fatal, 4 dead); "param" tags are the message
 * parameters in order.
 */
public class LogXMLParser
{
	public static final String MESSAGE_CLASS_TAG = "class";
	public static final String PARAM_TAG = "param";

	private DOMUtil m_domUtil = new DOMUtil();
	private Document m_document = null;

	public LogXMLParser(String xml) throws Exception
	{
		// SASServer.readLogRecord catches any exception thrown here and skips that record.
		m_document = m_domUtil.makeDocument(xml);
	}

	/**
	 * The text of the first tag of that name, or null when the record has none.
	 */
	public String getTagValue(String tag)
	{
		// Only direct children of the root are searched, and the first match wins when a tag
		// repeats.
		Element element = m_document.getRootElement().getChild(tag);
		return (element == null) ? null : element.getText();
	}

	/**
	 * Sets the text of the tag, adding the tag when the record has none.
	 */
	public void setTagValue(String tag, String value)
	{
		Element root = m_document.getRootElement();
		Element element = root.getChild(tag);
		if(element == null)
		{
			element = new Element(tag);
			// A new tag is appended after the existing ones, so it becomes the last child.
			root.addContent(element);
		}
		element.setText(value);
	}

	/**
	 * The record without an XML declaration and with special characters escaped ("&" as
	 * "&amp;"); it parses again.
	 */
	public String getXML()
	{
		return m_domUtil.toXmlString(m_document);
	}

	/**
	 * The number of tags in the record.
	 */
	public int getAttrCount()
	{
		return m_document.getRootElement().getChildren().size();
	}

	/**
	 * The message class, 0 (information) when the record gives none.
	 */
	public int getMessageClass()
	{
		String value = getTagValue(MESSAGE_CLASS_TAG);
		// Surrounding blanks are trimmed; text that is not a number throws NumberFormatException.
		return (value == null) ? 0 : Integer.parseInt(value.trim());
	}

	/**
	 * The texts of the "param" tags, in order.
	 */
	public String[] getParams()
	{
		// Only direct children named param are returned, in document order.
		List params = m_document.getRootElement().getChildren(PARAM_TAG);
		ArrayList<String> values = new ArrayList<String>();
		for(int i = 0; i < params.size(); i++)
			values.add(((Element)params.get(i)).getText());
		return values.toArray(new String[values.size()]);
	}
}
