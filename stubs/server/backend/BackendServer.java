// Backend stand-in for the passenger app (its real backend can't be had here): one TLS origin on
// localhost with REST under /customer, socket.io, the images the app loads, the map style, a
// payment page, and /control/... for the driver's side. State lives in Store; Driver moves travels.
package backend;

import com.corundumstudio.socketio.AckCallback;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ExceptionListenerAdapter;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Runs one netty-socketio server whose pipeline gets an extra Http handler ahead of the packet
 * handler, so plain HTTP requests are answered by answer() and socket.io requests pass on. Each
 * socket event in Store.EVENTS goes to Store.socket with the client's joinRoom as a callback, and
 * a non-null reply is sent back as the ack. emit() sends an event to every client in the room
 * named after a customer id.
 */
public class BackendServer {
    static final String HEADER = env("PASSENGER_PROJECT_HEADER", "project");
    static final String PROJECT = env("PASSENGER_PROJECT", "passenger-local");
    static final String SECRET = env("PASSENGER_SOCKET_SECRET", "local-socket-secret");
    private static final String STYLE = "{\"version\":8,\"name\":\"local\",\"sources\":{},\"layers\":"
            + "[{\"id\":\"background\",\"type\":\"background\",\"paint\":{\"background-color\":\"#efe9e1\"}}]}";

    public final Store store = new Store();
    public final Driver driver = new Driver(store, this);
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private SocketIOServer io;
    /** For tests: HTTP answers wait until this completes, as answers still on their way to the app. */
    public volatile CompletableFuture<Void> answersHeld = CompletableFuture.completedFuture(null);

    public static void main(String[] args) throws Exception {
        new BackendServer().start(port());
        Thread.currentThread().join();
    }

    /** The port setting: system property passenger.port, else env PASSENGER_PORT, else 8443. */
    public static int port() {
        return Integer.parseInt(System.getProperty("passenger.port", env("PASSENGER_PORT", "8443")));
    }

    /** Listens on 127.0.0.1 with the keystore of system property passenger.keystore (default target/server.p12). */
    public BackendServer start(int port) throws IOException {
        store.base = "https://localhost:" + port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        config.setKeyStoreFormat("PKCS12");
        config.setKeyStorePassword("passenger");
        config.setExceptionListener(new ExceptionListenerAdapter() {
            @Override
            public void onEventException(Exception e, List<Object> args, SocketIOClient client) {
                e.printStackTrace();
            }
        });
        try (InputStream keyStore = new FileInputStream(System.getProperty("passenger.keystore", "target/server.p12"))) {
            config.setKeyStore(keyStore);
            io = new SocketIOServer(config);
            io.setPipelineFactory(new SocketIOChannelInitializer() {
                @Override
                protected void addSocketioHandlers(ChannelPipeline pipeline) {
                    super.addSocketioHandlers(pipeline);
                    pipeline.addBefore(PACKET_HANDLER, "backend", new Http());
                }
            });
            for (String event : Store.EVENTS)
                io.addEventListener(event, Map.class, (client, data, ack) -> {
                    @SuppressWarnings("unchecked")
                    Object[] reply = store.socket(event, data, client::joinRoom);
                    if (reply != null && ack.isAckRequested()) ack.sendAckData(reply);
                });
            io.start();
        }
        Store.log("listening on " + store.base);
        return this;
    }

    public void stop() {
        if (io != null) io.stop();
        io = null;
    }

    /** The verification code last sent by SMS to the phone ("0912...", "912..." or "98912..."). */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    void emit(String customerId, String event, boolean ack, Object... args) {
        if (io == null) return;
        for (SocketIOClient client : io.getRoomOperations(customerId).getClients()) {
            if (!ack) client.sendEvent(event, args);
            else client.sendEvent(event, new AckCallback<Object>(Object.class, 30) {
                @Override
                public void onSuccess(Object result) {
                    Store.log(event + " acknowledged by the app: " + result);
                }
            }, args);
        }
    }

    /** Answers every HTTP request that is not socket.io's. */
    private class Http extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            try {
                answer(ctx, request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                ctx.close();
            } finally {
                request.release();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void answer(ChannelHandlerContext ctx, FullHttpRequest request) {
        QueryStringDecoder query = new QueryStringDecoder(request.uri());
        String path = query.path(), type = "application/json; charset=utf-8", text = null;
        byte[] body = null;
        if (path.startsWith("/customer/")) {
            Map<String, Object> in = Store.obj();
            try {
                in.putAll(Store.GSON.fromJson(request.content().toString(StandardCharsets.UTF_8), Map.class));
            } catch (RuntimeException e) {
                Store.log("unreadable body on " + path);
            }
            store.language = request.headers().get("accept-language");
            // substring(10) drops "/customer/", and stripping trailing slashes makes
            // "/customer/login/" and "/customer/login" the same route; the last argument is true
            // only when the project header equals PROJECT.
            text = store.rest(path.substring(10).replaceAll("/+$", ""), in, PROJECT.equals(request.headers().get(HEADER)));
        } else if (path.startsWith("/control/")) {
            text = control(path.substring(9), query.parameters());
        } else if (path.endsWith(".png")) {
            body = images.computeIfAbsent(path, BackendServer::png);
            type = "image/png";
        } else if (path.equals("/app.apk")) {
            body = store.apk;
            type = "application/vnd.android.package-archive";
        } else if (path.equals("/map/style.json")) {
            text = STYLE;
        } else {
            text = page(path);
            type = "text/plain; charset=utf-8";
        }
        // When both text and body are null, the answer is an empty 404; PNGs are cached per path,
        // so each image is drawn only once.
        if (body == null && text != null) body = text.getBytes(StandardCharsets.UTF_8);
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                body == null ? HttpResponseStatus.NOT_FOUND : HttpResponseStatus.OK,
                Unpooled.wrappedBuffer(body == null ? new byte[0] : body));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, type);
        HttpUtil.setContentLength(response, response.content().readableBytes());
        boolean keepAlive = HttpUtil.isKeepAlive(request);
        if (keepAlive) response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        // The response is written only after answersHeld completes, so setting it to an incomplete
        // future holds every later answer, while answers already waiting stay on the earlier
        // future.
        answersHeld.thenRun(() -> {
            if (keepAlive) ctx.writeAndFlush(response);
            else ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        });
    }

    /** /control/code?phone=..., /control/travel?travel=..., /control/{accept,arrive,...}?travel=... */
    private String control(String action, Map<String, List<String>> parameters) {
        String travel = parameters.containsKey("travel") ? parameters.get("travel").get(0) : null;
        if (action.equals("code")) return Store.GSON.toJson(Store.obj("code", lastCode(parameters.getOrDefault("phone", List.of("")).get(0))));
        if (action.equals("travel")) synchronized (store) {
            return Store.GSON.toJson(store.travel(travel));
        }
        return Store.GSON.toJson(Store.obj("state", driver.act(action, travel)));
    }

    private String page(String path) {
        String[] parts = path.split("/");
        if (path.equals("/terms")) return "Terms of use of the local backend stand-in.";
        if (parts.length == 3 && parts[1].equals("payment") && store.pay(parts[2])) return "Payment " + parts[2] + " done. Return to the app.";
        if (parts.length == 3 && parts[1].equals("share")) synchronized (store) {
            Map<String, Object> t = store.travels.get(parts[2]);
            return t == null ? null : "Travel " + t.get("travel_code") + " from " + t.get("source_place") + " to "
                    + t.get("destination_place") + ": " + t.get("state");
        }
        return null;
    }

    /** A placeholder image: a circle for map markers and people, a square for icons and logos, coloured by name. */
    private static byte[] png(String path) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        String name = path.substring(path.lastIndexOf('/') + 1);
        // floorMod keeps the hue within 0..359 even when hashCode is negative, so the same file
        // name always gets the same colour.
        g.setColor(Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.75f, 0.85f));
        if (path.contains("/map_markers/") || path.contains("/drivers/") || path.contains("/avatars/")) g.fillOval(8, 8, 80, 80);
        else g.fillRoundRect(12, 12, 72, 72, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static String env(String name, String fallback) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? fallback : value;
    }
}
