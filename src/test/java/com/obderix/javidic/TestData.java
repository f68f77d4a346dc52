package com.obderix.javidic;

import android.content.Context;
import android.os.Looper;

import com.obderix.javidic.util.Utils;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The sample dictionary of stubs/data for tests: built once by stubs/download/serve.sh build,
 * installed where the app reads it, or served as the download stand-in does.
 */
public class TestData {
    private static final File WWW = new File("stubs/download/www");
    private static boolean built;
    private static Process online;

    private static synchronized void build() throws Exception {
        if (!built) {
            Process process = new ProcessBuilder("bash", "stubs/download/serve.sh", "build").inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IllegalStateException("serve.sh build failed");
            }
            built = true;
        }
    }

    /** Puts javi_dict.db and javi_grammar.db where the app looks for them, as the download does. */
    public static void installDictionary(Context context) throws Exception {
        build();
        File dir = new File(Utils.getPath(context));
        dir.mkdirs();
        for (String name : new String[]{"javi_dict.db", "javi_grammar.db"}) {
            Files.copy(new File(WWW, name).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Starts stubs/online/OnlineServices.java on 443 and 80 (as root), answering for country code;
     * destroy() the process after. The build made the certificate and hosts file the tests use.
     */
    public static Process startOnline(String country) throws Exception {
        Process process = new ProcessBuilder("java", "-Dcountry=" + country, "stubs/online/OnlineServices.java")
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.startsWith("OnlineServices ready")) {
                return process;
            }
        }
        throw new IllegalStateException("OnlineServices did not start");
    }

    /** Starts (up) or stops the online stand-in answering for Vietnam; does nothing if it already is so. */
    public static void online(boolean up) throws Exception {
        if (up && online == null) {
            online = startOnline("vn");
        } else if (!up && online != null) {
            online.destroy();
            online.waitFor();
            online = null;
        }
    }

    /**
     * Runs the main looper 50 ms of its clock at a time, while background threads work, until
     * condition holds or 10 s have passed; returns whether it held.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Serves javi_dict.zip on localhost:8765 like stubs/download/serve.sh; stop() it after. */
    public static HttpServer serveDownload() throws Exception {
        return serveDownload(0);
    }

    /** As serveDownload(), answering each request after delayMs. */
    public static HttpServer serveDownload(long delayMs) throws Exception {
        build();
        byte[] zip = Files.readAllBytes(new File(WWW, "javi_dict.zip").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/javi_dict.zip", exchange -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
        });
        server.start();
        return server;
    }
}
