// Stand-in for ksoap2's SoapPrimitive (ksoap2 is not served): a text value of the response.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        // Namespace and name are dropped here; ksoap2's SoapPrimitive keeps them.
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
