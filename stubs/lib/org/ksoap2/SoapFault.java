/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapFault (the library is not served by a registry):
 * the soap:Fault of an answer, thrown by getResponse().
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    public SoapFault(String faultcode, String faultstring) {
        super(faultcode + ": " + faultstring);
    }
}
