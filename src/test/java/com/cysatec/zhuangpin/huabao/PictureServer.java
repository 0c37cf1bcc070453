/*
 * Gives the tests a real HTTP server so ImageWorker's HttpURLConnection path runs unchanged. It
 * also holds helpers that pump the Robolectric main looper while the worker's pool threads finish.
 */
package com.cysatec.zhuangpin.huabao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Serves pictures made here from 127.0.0.1 and counts the answered requests for each path. A path
 * that starts with /slow is answered half a second late.
 */
public class PictureServer {
    /**
     * The pixel the tests expect from a view still showing its loading picture.
     */
    static final int LOADING_COLOR = 0xFFCCCCCC;

    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();

    public PictureServer() throws IOException {
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One context on / answers every path from what serve stored.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/slow")) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = bodies.get(path);
            // Unknown paths answer 404, and -1 here means no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
            // Counted only after the response is closed, so a count of 1 means the client has its
            // bytes, not that it has decoded them.
            requests.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        });
        // A thread per request, so a delayed /slow answer doesn't hold back others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Serves a width x height PNG of one colour at path; returns its address. */
    public String picture(String path, int width, int height, int rgb) throws IOException {
        // TYPE_INT_RGB has no alpha, so the PNG is opaque and a pixel read back is 0xFF over rgb.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return serve(path, png.toByteArray());
    }

    public String serve(String path, byte[] body) {
        bodies.put(path, body);
        return url(path);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public int requests(String path) {
        AtomicInteger count = requests.get(path);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms make the five seconds.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets fetches that are under way end and be handed to the main thread. */
    static void settle() throws InterruptedException {
        // 300 ms is shorter than the /slow delay, so tests wait on that request count before
        // settling.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(ImageView view) {
        // Assumes the view's drawable is a BitmapDrawable, as setImageBitmap leaves it.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
