/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (the library is
 * not served by a registry): writes the request SoapObject as the Body's element and reads the
 * answer's Body element back into SoapObjects, or into a SoapFault.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET (ASMX) style: the method's parameters are written in the method's namespace. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of the answer's element (the method's result), null without an answer. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject answer = (SoapObject) bodyIn;
        return answer == null || answer.getPropertyCount() == 0 ? null : answer.getProperty(0);
    }

    @Override
    public void write(XmlSerializer xml) throws IOException {
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        xml.setPrefix(dotNet ? "" : "n0", bodyOut.namespace);
        xml.startTag(bodyOut.namespace, bodyOut.name);
        String childNamespace = dotNet ? bodyOut.namespace : "";
        for (PropertyInfo property : bodyOut.properties) {
            xml.startTag(childNamespace, property.name);
            if (property.value != null) {
                xml.text(property.value.toString());
            }
            xml.endTag(childNamespace, property.name);
        }
        xml.endTag(bodyOut.namespace, bodyOut.name);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    @Override
    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        xml.nextTag();
        xml.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (xml.nextTag() == XmlPullParser.START_TAG && !"Body".equals(xml.getName())) {
            read(xml); // soap:Header
        }
        xml.require(XmlPullParser.START_TAG, ENV, "Body");
        xml.nextTag();
        Object body = read(xml);
        if (ENV.equals(xml.getNamespace()) && "Fault".equals(xml.getName())) {
            SoapObject fault = (SoapObject) body;
            bodyIn = new SoapFault(text(fault, "faultcode"), text(fault, "faultstring"));
        } else {
            bodyIn = body;
        }
    }

    /** Reads the element at the parser: a SoapObject when it has child elements, else its text. */
    private static Object read(XmlPullParser xml) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(xml.getNamespace(), xml.getName());
        StringBuilder text = new StringBuilder();
        while (xml.next() != XmlPullParser.END_TAG) {
            if (xml.getEventType() == XmlPullParser.START_TAG) {
                PropertyInfo child = new PropertyInfo();
                child.name = xml.getName();
                child.value = read(xml);
                element.addProperty(child);
            } else if (xml.getEventType() == XmlPullParser.TEXT) {
                text.append(xml.getText());
            }
        }
        return element.getPropertyCount() == 0 && text.toString().trim().length() > 0
                ? text.toString() : element;
    }

    private static String text(SoapObject element, String name) {
        for (PropertyInfo property : element.properties) {
            if (property.name.equals(name)) {
                return String.valueOf(property.value);
            }
        }
        return null;
    }
}
