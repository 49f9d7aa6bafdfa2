/*
 * Calls the SOAP 1.1 operation get_frame_name_list with one parameter, name, set to the folder
 * name, and turns each property of the response object into a string. The call blocks the caller's
 * thread after a permit-all StrictMode policy is applied to that thread; ROB_WANRE_PrefetchData
 * calls it from doInBackground. The single static policy object is shared by all instances.
 */
package com.renvidor.wbservice;

import android.annotation.TargetApi;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(9)
public class ROB_WANRE_URLsearch {

    static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    @TargetApi(9)
    public String[] get_url_as_asked(String folderName) {
        String[] resultArr;
        StrictMode.setThreadPolicy(policy);

        String SOAP_ACTION = "ns_psmframelist/get_frame_name_list";
        String METHOD_NAME = "get_frame_name_list";
        String NAMESPACE = "ns_psmframelist";

        /*Service URL*/
        String URL = "http://frames.example/psm/ws_psmframelist.asmx";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        PropertyInfo protype = new PropertyInfo();
        protype.setName("name");
        protype.setValue(folderName);

        request.addProperty(protype);
        soapEnvelope.setOutputSoapObject(request);
        // Switches ksoap2 to the encoding that .NET services expect, matching the .asmx endpoint.
        soapEnvelope.dotNet = true;
        HttpTransportSE transport = new HttpTransportSE(URL);

        /*Memanggil Web Service*/

        try {
            // Transport errors are only printed; the method then goes on to read the response,
            // which ends in the catch blocks below.
            transport.call(SOAP_ACTION, soapEnvelope);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        /*Untuk Mendapatkan Output(Response)*/
        try {
            // A failed call, a missing or empty response, a SOAP fault or a response that is not
            // an object all end in an empty array, so the result is never null; otherwise entries
            // follow the response's property order.
            SoapObject response = (SoapObject) soapEnvelope.getResponse();
            resultArr = new String[response.getPropertyCount()];

            for (int i = 0; i < response.getPropertyCount(); i++) {
                Object property = response.getProperty(i);
                resultArr[i] = property.toString();
            }
        } catch (SoapFault ex) {
            resultArr = new String[]{};
        } catch (Exception ex) {
            resultArr = new String[]{};
        }

        return resultArr;
    }
}
