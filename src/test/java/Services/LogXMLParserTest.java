/*
 * Checks that log-record XML parses into id, message class and parameters, that a tag set later
 * appears in the rebuilt XML, and that character references survive the escaping the log file
 * applies.
 */
package Services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LogXMLParserTest
{
	@Test
	public void popupRecordGivesIdClassAndParams() throws Exception
	{
		LogXMLParser popup = new LogXMLParser("<?xml version=\"1.0\"?><log><id> MSG_7 </id><class>3</class>"
			+ "<param>c0</param><param>70</param></log>");
		// Tag text keeps its surrounding spaces, hence the trim, and an absent tag reads as null.
		assertEquals("MSG_7", popup.getTagValue("id").trim());
		assertEquals(3, popup.getMessageClass());
		assertArrayEquals(new String[] {"c0", "70"}, popup.getParams());
		assertNull(popup.getTagValue("localizedMessage"));
		popup.setTagValue("localizedMessage", "Controller c0 at 70 C");
		// Setting an absent tag adds it, so id, class and two params become five.
		assertEquals(5, popup.getAttrCount());
		assertEquals("Controller c0 at 70 C", new LogXMLParser(popup.getXML()).getTagValue("localizedMessage"));
	}

	@Test
	public void savedLineWithCharacterReferencesReadsBack() throws Exception
	{
		// The log file keeps each character as "&#n;": getXML escapes "&" and the saver drops "amp;".
		LogXMLParser record = new LogXMLParser("<log><seqNum>4</seqNum><localizedMessage>x</localizedMessage></log>");
		record.setTagValue("localizedMessage", "&#65;&#38;&#60;");
		String line = record.getXML().replace("amp;", "");
		assertEquals("A&<", new LogXMLParser(line).getTagValue("localizedMessage"));
	}
}
