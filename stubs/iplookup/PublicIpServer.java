/*
 * Stand-in for the public-IP lookup service that IPLoader asks (an outside web service that can't be
 * had here): a small HTTP server on this machine that answers every request with the caller's
 * address as plain text, the way such a service does. IPLoader reads the body as the public IP.
 *
 * Tests and the start run it on the address and port of R.string.ip_lookup_url (that string is the
 * one setting): PublicIpServer.start(context.getString(R.string.ip_lookup_url)), then stop().
 */
package iplookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class PublicIpServer {

    private final HttpServer server;

    private volatile String lastCaller;

    private PublicIpServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts answering on the host and port of the given lookup URL.
     */
    public static PublicIpServer start(String lookupUrl) throws IOException {
        URI uri = URI.create(lookupUrl);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        PublicIpServer ipServer = new PublicIpServer(httpServer);
        httpServer.createContext("/", ipServer::answer);
        httpServer.start();
        return ipServer;
    }

    private void answer(HttpExchange exchange) throws IOException {
        // Run on this machine, it sees a loopback or local-network address, not the public one the
        // real service would report.
        String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
        lastCaller = caller;
        byte[] body = caller.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The address of the last caller answered, or null before any request.
     */
    public String getLastCaller() {
        return lastCaller;
    }

    public void stop() {
        server.stop(0);
    }
}
