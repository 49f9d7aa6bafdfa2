/*
 * Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope (the library is not served by a registry):
 * a SOAP 1.1 envelope that writes its request and reads its answer; only what the app calls.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    protected SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole request envelope. */
    public abstract void write(XmlSerializer xml) throws IOException;

    /** Reads an answer envelope, the parser standing before its first tag. */
    public abstract void parse(XmlPullParser xml) throws IOException, XmlPullParserException;
}
