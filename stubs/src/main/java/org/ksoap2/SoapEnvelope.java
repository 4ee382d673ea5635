// Stand-in for ksoap2's SoapEnvelope (ksoap2 is not served): a SOAP 1.1 envelope with one request and one response body.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The request body (a SoapObject), and the response body read back (a SoapObject or a SoapFault). */
    public Object bodyOut;
    public Object bodyIn;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
