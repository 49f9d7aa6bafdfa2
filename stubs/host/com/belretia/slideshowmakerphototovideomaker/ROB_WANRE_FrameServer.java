/*
 * Stand-in for the frame server (the maker's SOAP frame list at frames.example and its frame
 * downloads at downloads.example, which can't be had): serves the frames it holds, folders of
 * frame.png, thumb.png and dimen.txt under stubs/host/frames. start() points the JVM's
 * http.proxyHost/http.proxyPort at it, so the app's URLs reach it unchanged.
 */
package com.belretia.slideshowmakerphototovideomaker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ROB_WANRE_FrameServer {

    static final File FRAMES = new File("stubs/host/frames");
    static final String ACTION = "ns_psmframelist/get_frame_name_list";

    private static HttpServer server;

    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/psm/ws_psmframelist.asmx", ROB_WANRE_FrameServer::frameList);
        server.createContext("/psm/frames/", ROB_WANRE_FrameServer::frameFile);
        server.start();
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    /** The proxy setting stays, so the app's requests now fail as they would offline. */
    public static void stop() {
        server.stop(0);
    }

    /** get_frame_name_list: the names of the frame folders held, as a .NET string array. */
    private static void frameList(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        StringBuilder body = new StringBuilder();
        int status = 200;
        if ("POST".equals(ex.getRequestMethod())
                && ("\"" + ACTION + "\"").equals(ex.getRequestHeaders().getFirst("SOAPAction"))) {
            body.append("<get_frame_name_listResponse xmlns=\"ns_psmframelist\"><get_frame_name_listResult>");
            String[] names = FRAMES.list();
            Arrays.sort(names);
            for (String name : names) {
                if (new File(FRAMES, name + "/frame.png").isFile()) {
                    body.append("<string>").append(name).append("</string>");
                }
            }
            body.append("</get_frame_name_listResult></get_frame_name_listResponse>");
        } else {
            status = 500;
            body.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown SOAPAction ")
                    .append(ex.getRequestHeaders().getFirst("SOAPAction")).append("</faultstring></soap:Fault>");
        }
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        send(ex, status, ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    /** GET /psm/frames/<name>/<file>. */
    private static void frameFile(HttpExchange ex) throws IOException {
        File file = new File(FRAMES, ex.getRequestURI().getPath().substring("/psm/frames/".length()));
        if (file.isFile()) {
            send(ex, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
