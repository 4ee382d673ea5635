// Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served): writes the request as SOAP 1.1 XML, reads the response or fault.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** The first property of the response body (a SoapPrimitive), or null when it has none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    /** Writes the envelope with bodyOut; each property is written as a string element. */
    public void write(XmlSerializer xml) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        xml.setPrefix("v", ENV);
        xml.setPrefix("n0", request.getNamespace());
        xml.startTag(ENV, "Envelope").startTag(ENV, "Body").startTag(request.getNamespace(), request.getName());
        for (int i = 0; i < request.getPropertyCount(); i++) {
            Object value = request.getProperty(i);
            xml.startTag("", request.names.get(i));
            if (value != null) {
                // Values go out as plain text with no xsi:type attribute, unlike ksoap2, which
                // types them unless implicitTypes is set.
                xml.text(value.toString());
            }
            xml.endTag("", request.names.get(i));
        }
        xml.endTag(request.getNamespace(), request.getName()).endTag(ENV, "Body").endTag(ENV, "Envelope");
    }

    /** Reads the first element of the Body: a Fault into a SoapFault, else its child elements as SoapPrimitives. */
    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.getEventType() == XmlPullParser.START_TAG && "Body".equals(xml.getName())) {
                xml.nextTag();
                String namespace = xml.getNamespace();
                String name = xml.getName();
                SoapObject body = new SoapObject(namespace, name);
                while (xml.nextTag() == XmlPullParser.START_TAG) {
                    String child = xml.getName();
                    // Only flat text children are read here, and a nested element makes nextText
                    // throw, whereas ksoap2 builds a nested SoapObject.
                    body.addProperty(child, new SoapPrimitive(xml.getNamespace(), child, xml.nextText()));
                }
                if ("Fault".equals(name)) {
                    bodyIn = new SoapFault(text(body, "faultcode"), text(body, "faultstring"));
                } else {
                    bodyIn = body;
                }
                return;
            }
        }
        throw new XmlPullParserException("no SOAP Body");
    }

    private static String text(SoapObject body, String name) {
        int index = body.names.indexOf(name);
        return index < 0 ? null : body.getProperty(index).toString();
    }
}
