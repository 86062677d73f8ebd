package Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Class that provides utility methods for dealing with XML.
 * This is DOM based (uses JDOM)
 */
public class DOMUtil {
    /**
     * Shared by every instance; the logging calls in the lookup methods use it.
     */
    private static Logger logger = Logger.getLogger(DOMUtil.class);
    // instance vars
    private boolean validate = false;
    /**
     * One SAXBuilder per thread, shared by every DOMUtil instance. The cached parser is replaced
     * when its validation setting differs from that of the instance asking for it.
     */
    private static ThreadLocal builder = new ThreadLocal();

    /**
     * Creates a non-validating DOMUtil.
     */
    public DOMUtil() {

    }

    /**
     * The flag is checked against the thread's cached parser on each parse.
     */
    public DOMUtil(boolean useValidation) {
        this.validate = useValidation;
    }

    /**
     * Make a document based on a string
     *
     * @param xmlString
     * @throws java.io.IOException
     * @throws org.jdom.JDOMException
     */
    public Document makeDocument(String xmlString) throws IOException, JDOMException {
        // Throws JDOMException on malformed input. The StringReader keeps the text as characters,
        // so the parser does not detect an encoding from bytes.
        return getBuilder().build(new StringReader(xmlString));
    }

    /**
     * Gets the parser associated with the current thread, creating it on first use.
     * @return SAXBuilder
     */
    protected final SAXBuilder getBuilder() {

        // Lazy per-thread creation. SAXBuilder is not shared across threads, so each thread keeps
        // its own reusable parser.
        if (builder.get() == null || ((SAXBuilder) builder.get()).getValidation() != validate) {
            builder.set(createBuilder());
        }

        return (SAXBuilder) builder.get();
    }

    /**
     * Creates an instance of an XML parser that can be used to parse XML
     * documents.
     *
     * @return the parser to use for parsing XML documents
     */
    protected SAXBuilder createBuilder() {
        // Subclasses may override this, but the result is cached per thread by getBuilder, so it
        // runs again only when the validation setting changes.
        final SAXBuilder jdomBuilder = new SAXBuilder();
        // Keeps the underlying SAX parser between builds, so repeated parses on a thread avoid
        // creating a new parser.
        jdomBuilder.setReuseParser(true);
        // external general entities are never resolved
        jdomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Validation is switched on only when requested, so default instances accept documents
        // without a DTD or schema.
        if (validate) {
            jdomBuilder.setValidation(true);
        }
        return jdomBuilder;
    }

    /**
     * Convenience - prints a DOM document without newlines.
     *
     * @param doc
     * @return String
     */
    public String toXmlString(Document doc) {
        // Raw format adds no indentation or newlines. Omitting the encoding and declaration means
        // the output starts directly with the root element.
        Format format = Format.getRawFormat();
        format.setOmitEncoding(true);
        format.setOmitDeclaration(true);
        XMLOutputter xmlOutputter = new XMLOutputter(format);
        return xmlOutputter.outputString(doc);
    }

    /**
     * Convenience - prints an Element.
     *
     * @param e
     * @return String
     */
    public String toXmlString(Element e) {
        // The default format keeps the XML declaration settings of XMLOutputter, which differs
        // from the Document overload above.
        XMLOutputter xmlOutputter = new XMLOutputter();
        return xmlOutputter.outputString(e);
    }

    /**
     * This method will force an xmlString to be properly formatted.  "\n"s and "\t"s
     * will be added where appropriate.
     *
     * @param xmlString
     * @return  String
     */
    public String formatXmlString(String xmlString) throws java.io.IOException, org.jdom.JDOMException {
        // The string is fully parsed, so malformed input throws instead of being returned
        // unformatted.
        Document doc = makeDocument(xmlString);
        // Raw format with a tab indent puts each element on its own line, indented by nesting
        // depth.
        XMLOutputter xmlOutputter = new XMLOutputter(Format.getRawFormat().setIndent("\t"));
        return xmlOutputter.outputString(doc);
    }


    /**
     * gets a single element given an xpath expression
     * and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @param doc -  Root node within an XML DOM Document
     * @return Element - the found node
     * @throws org.jaxen.JaxenException
     */
    public Element getElement(String xpathExpression, Document doc) throws JaxenException {

        // Logged at info on entry and exit of every lookup, so heavy XPath use produces two log
        // lines per call.
        logger.info("-->DOMUtil:getElement:" + xpathExpression);

        Element elem = null;
        try {
            // The expression is compiled on every call; nothing is cached between calls.
            JDOMXPath xpath = new JDOMXPath(xpathExpression);
            List results = xpath.selectNodes(doc);
            // Exactly one match is required. Zero or several matches both return null rather than
            // the first hit.
            if ((results != null) && (results.size() == 1)) {
                Iterator iterator = results.iterator();
                if (iterator.hasNext()) {
                    // The cast fails with ClassCastException if the single match is an attribute
                    // or text node, and that exception is not caught here.
                    elem = (Element) iterator.next();
                }
            } else {
                logger.info("Node does not exist or has multipule nodes.");
            }
        } catch (JaxenException jaxEx) {
            // The original exception is rethrown as a new one that keeps only its message, so the
            // cause and stack trace are lost. There is no separator between the expression and the
            // message.
            String errMsg = "Exception in getElement with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }

        logger.info("<--DOMUtil:getElement:" + xpathExpression);
        return elem;
    }

    /**
     * gets a single element given an xpath expression,
     * a single namespace and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @param doc -  Root node within an XML DOM Document
     * @return Element - the found node
     * @throws org.jaxen.JaxenException
     */
    public Element getElement(String xpathExpression, Document doc, String prefix, String namespace) throws JaxenException {
        // Wraps the single prefix in a map so the map overload does the work.
        Map namespaceMap = new HashMap();
        namespaceMap.put(prefix, namespace);
        return getElement(xpathExpression, doc, namespaceMap);
    }

    /**
     * gets a single element given an xpath expression,
     * a map of namespaces and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @param doc             -  Root node within an XML DOM Document
     * @return Element - the found node
     * @throws org.jaxen.JaxenException
     */
    public Element getElement(String xpathExpression, Document doc, Map namespaces) throws JaxenException {

        logger.info("-->DOMUtil:getElement:" + xpathExpression);

        Element elem = null;
        try {


            JDOMXPath xpath = new JDOMXPath(xpathExpression);
            // Every prefix used in the expression must be registered here, or selection fails with
            // a JaxenException. A null map causes a NullPointerException.
            Iterator iterator2 = namespaces.keySet().iterator();
            while (iterator2.hasNext()) {
                String ns = (String) iterator2.next();
                String ns2 = (String) namespaces.get(ns);

                xpath.addNamespace(ns, ns2);

            }
            List results = xpath.selectNodes(doc);
            // Same single-match rule as the other getElement overloads: zero or several matches
            // return null.
            if ((results != null) && (results.size() == 1)) {
                Iterator iterator = results.iterator();
                if (iterator.hasNext()) {
                    elem = (Element) iterator.next();
                }
            } else {
                logger.info("Node does not exist or has multipule nodes.");
            }
        } catch (JaxenException jaxEx) {
            String errMsg = "Exception in getElement with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }

        logger.info("<--DOMUtil:getElement:" + xpathExpression);
        return elem;
    }

    /**
     * gets a single element given an xpath expression,
     * a map of namespaces and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @param node
     * @return Element - the found node
     * @throws org.jaxen.JaxenException
     */
    public Element getElement(String xpathExpression, Element node, Map namespaces) throws JaxenException {

        logger.info("-->DOMUtil:getElement:" + xpathExpression);

        Element elem = null;
        try {


            JDOMXPath xpath = new JDOMXPath(xpathExpression);
            Iterator iterator2 = namespaces.keySet().iterator();
            while (iterator2.hasNext()) {
                String ns = (String) iterator2.next();
                String ns2 = (String) namespaces.get(ns);

                xpath.addNamespace(ns, ns2);

            }
            // The expression is evaluated relative to the given element, so relative paths start
            // from it rather than from the document root.
            List results = xpath.selectNodes(node);
            if ((results != null) && (results.size() == 1)) {
                Iterator iterator = results.iterator();
                if (iterator.hasNext()) {
                    elem = (Element) iterator.next();
                }
            } else {
                logger.info("Node does not exist or has multipule nodes.");
            }
        } catch (JaxenException jaxEx) {
            String errMsg = "Exception in getElement with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }

        logger.info("<--DOMUtil:getElement:" + xpathExpression);
        return elem;
    }


    /**
     * gets a single element given an xpath expression,
     * a single namespace and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @param node
     * @return Element - the found node
     * @throws org.jaxen.JaxenException
     */
    public Element getElement(String xpathExpression, Element node, String prefix, String namespace) throws JaxenException {
        Map namespaceMap = new HashMap();
        namespaceMap.put(prefix, namespace);
        return getElement(xpathExpression, node, namespaceMap);
    }

    /**
     * gets a single element given an xpath expression
     * and the root node within an XML Element
     *
     * @param xpathExpression
     * @param node            -  Root node within an XML DOM Document
     * @return Element - the found node
     * @throws org.jaxen.JaxenException
     */
    public Element getElement(String xpathExpression, Element node) throws JaxenException {

        logger.info("-->DOMUtil:getElement:" + xpathExpression);

        Element elem = null;
        try {
            JDOMXPath xpath = new JDOMXPath(xpathExpression);

            // Evaluated relative to the given element; an absolute path still reaches the document
            // root if the element is attached to one.
            List results = xpath.selectNodes(node);
            if ((results != null) && (results.size() == 1)) {
                Iterator iterator = results.iterator();
                if (iterator.hasNext()) {
                    elem = (Element) iterator.next();
                }
            } else {
                logger.info("Node does not exist or has multipule nodes.");
            }
        } catch (JaxenException jaxEx) {
            String errMsg = "Exception in getElement with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }
        logger.info("<--DOMUtil:getElement:" + xpathExpression);
        return elem;
    }

    /**
     * gets a list of elements given an xpath expression
     * and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @param doc             -  Root node within an XML DOM Document
     * @return List - the found nodes
     * @throws org.jaxen.JaxenException
     */
    public List getElementsList(String xpathExpression, Document doc) throws JaxenException {

        logger.info("-->DOMUtil:getElementsList:" + xpathExpression);

        List results = null;
        try {
            JDOMXPath xpath = new JDOMXPath(xpathExpression);
            // Returns every match in document order. Matches may include non-Element nodes despite
            // the method name, and callers must cast each entry.
            results = xpath.selectNodes(doc);
        } catch (JaxenException jaxEx) {
            String errMsg = "Exception in getElementsList with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }
        logger.info("<--DOMUtil:getElementsList:" + xpathExpression);
        return results;
    }

    /**
     * gets a list of elements given an xpath expression,
     * a single namespace and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @param doc             -  Root node within an XML DOM Document
     * @return List - the found nodes
     * @throws org.jaxen.JaxenException
     */
    public List getElementsList(String xpathExpression, Document doc, String prefix, String namespace) throws JaxenException {

        logger.info("-->DOMUtil:getElementsList:" + xpathExpression);

        List results = null;
        try {
            JDOMXPath xpath = new JDOMXPath(xpathExpression);

            // Only this one prefix is known to the expression; any other prefix fails.
            xpath.addNamespace(prefix, namespace);

            results = xpath.selectNodes(doc);

        } catch (JaxenException jaxEx) {
            String errMsg = "Exception in getElementsList with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }
        logger.info("<--DOMUtil:getElementsList:" + xpathExpression);
        return results;
    }

    /**
     * gets a list of elements given an xpath expression,
     * a map of namespaces and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @param doc             -  Root node within an XML DOM Document
     * @return List - the found nodes
     * @throws org.jaxen.JaxenException
     */
    public List getElementsList(String xpathExpression, Document doc, Map namespaces) throws JaxenException {

        logger.info("-->DOMUtil:getElementsList:" + xpathExpression);

        List results = null;
        try {
            JDOMXPath xpath = new JDOMXPath(xpathExpression);

            Iterator iterator2 = namespaces.keySet().iterator();
            while (iterator2.hasNext()) {
                String ns = (String) iterator2.next();
                String ns2 = (String) namespaces.get(ns);
                xpath.addNamespace(ns, ns2);
            }
            results = xpath.selectNodes(doc);

        } catch (JaxenException jaxEx) {
            String errMsg = "Exception in getElementsList with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }
        logger.info("<--DOMUtil:getElementsList:" + xpathExpression);
        return results;
    }

    /**
     * gets a list of elements given an xpath expression,
     * a map of namespaces and the root node within an XML DOM Document
     *
     * @param xpathExpression
     * @return List - the found nodes
     * @throws org.jaxen.JaxenException
     */
    public List getElementsList(String xpathExpression, Element node, Map namespaces) throws JaxenException {

        logger.info("-->DOMUtil:getElementsList:" + xpathExpression);

        List results = null;
        try {
            JDOMXPath xpath = new JDOMXPath(xpathExpression);

            Iterator iterator2 = namespaces.keySet().iterator();
            while (iterator2.hasNext()) {
                String ns = (String) iterator2.next();
                String ns2 = (String) namespaces.get(ns);
                xpath.addNamespace(ns, ns2);
            }
            // Evaluated relative to the given element, with all prefixes from the map registered
            // first.
            results = xpath.selectNodes(node);

        } catch (JaxenException jaxEx) {
            String errMsg = "Exception in getElementsList with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }
        logger.info("<--DOMUtil:getElementsList:" + xpathExpression);
        return results;
    }

    /**
     * gets a list of elements given an xpath expression
     * and the root node within an XML DOM Element
     *
     * @param xpathExpression
     * @param node            -  Root node within an XML DOM Element
     * @return List - the found nodes
     * @throws org.jaxen.JaxenException
     */
    public List getElementsList(String xpathExpression, Element node) throws JaxenException {

        logger.info("-->DOMUtil:getElementsList:" + xpathExpression);

        List results = null;
        try {
            JDOMXPath xpath = new JDOMXPath(xpathExpression);
            // An empty list rather than null when nothing matches, assuming Jaxen returns a list.
            results = xpath.selectNodes(node);
        } catch (JaxenException jaxEx) {
            String errMsg = "Exception in getElementsList with XPATH : " + xpathExpression + jaxEx.getMessage();
            throw new JaxenException(errMsg);
        }
        logger.info("<--DOMUtil:getElementsList:" + xpathExpression);
        return results;
    }

    /**
     * Reads a classpath resource into a string.
     *
     * @param fName resource name
     * @return the resource contents, or what was read before an I/O error
     * @throws IOException
     */
    public String lookup(String fName) throws IOException {

        // Content read so far is kept here, so an IOException partway through still returns the
        // partial text.
        StringBuffer returnedBuffer = new StringBuffer();
        try {
            boolean eof = false;
            ClassLoader cLoader = Thread.currentThread().getContextClassLoader();
            // A null stream when the resource is missing. The reader below then throws
            // NullPointerException, which the IOException handler does not catch.
            InputStream is = cLoader.getResourceAsStream(fName);
            // Uses the platform default charset, so non-ASCII resources decode differently across
            // systems. The stream is never closed.
            InputStreamReader instream = new InputStreamReader(is);
            while (!eof) {
                // Reads at most 1000 characters per pass; the extra array slot is never filled.
                char[] rawData = new char[1001];
                int nRead = instream.read(rawData, 0, 1000);
                if (nRead == -1) {
                    eof = true;
                } else {
                    returnedBuffer.append(new String(rawData, 0, nRead));
                }
            }
            return returnedBuffer.toString();
        } catch (IOException e) {
            logger.error("Exception in lookup for fileName  " + fName);
        }
        return returnedBuffer.toString();
    }

    /**
     * Prints a document with the default output format.
     *
     * @param doc
     * @return String
     * @throws Exception
     */
    public String formatDoc(Document doc) throws Exception {
        Element ele = null;
        StringWriter stringWriter = null;
        try {
            XMLOutputter xmlFormatter = new XMLOutputter();
            stringWriter = new StringWriter();
            xmlFormatter.output(doc, stringWriter);
            return stringWriter.toString();
        } catch (Exception ex) {
            // The cause is discarded and the message is fixed, so callers cannot tell why output
            // failed.
            throw new Exception("Exception in formatDoc:");
        }
    }

    public String formatElem(Element ele) throws Exception {
        Document doc = null;
        StringWriter stringWriter = null;
        try {
            XMLOutputter xmlFormatter = new XMLOutputter();
            stringWriter = new StringWriter();
            xmlFormatter.output(ele, stringWriter);
            return stringWriter.toString();
        } catch (Exception ex) {
            throw new Exception("Exception in formatElem:");
        }
    }
}
