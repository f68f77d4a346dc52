// Stand-in for the online services the app calls, which can't be reached here: Google Translate
// (translate_a/single), Glosbe (gapi/translate), Yandex (tr.json/translate), Google Input Tools
// handwriting (request) and the IP-to-country service (v1/iptocountry). Replies are computed from
// the request: translations come from the small WORDS table, where a Japanese word also matches
// its reading (unknown words pass through),
// handwriting candidates from CANDIDATES by the number of ink samples and strokes sent. It also
// serves the more-apps icons of stubs/online/icons.
//
// Start (from the project's root; ports 443 and 80 need root):
//   java -Dcountry=vn stubs/online/OnlineServices.java [dir] [httpsPort] [httpPort]
// dir (default target/online) receives online.p12 (made with keytool if missing) and hosts; with
// -DprepareOnly=true it writes them and stops (the build does that before the tests). The JVM that
// runs the app or the tests (surefire's argLine in pom.xml) gets:
//   -Djdk.net.hosts.file=<dir>/hosts
//   -Djavax.net.ssl.trustStore=<dir>/online.p12 -Djavax.net.ssl.trustStorePassword=changeit

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OnlineServices {
    private static final String PASSWORD = "changeit";
    private static final String[] HOSTS = {"translate.googleapis.com", "glosbe.com",
            "translate.yandex.net", "inputtools.google.com", "api.appcountry.example", "localhost"};
    private static final String[] LANGS = {"ja", "vi", "en"};
    // ja, vi, en, then the reading (where it differs from the word) of the words that
    // stubs/data/javi_dict.sql also holds.
    private static final String[][] WORDS = {
            {"日本", "Nhật Bản", "Japan", "にほん"},
            {"日本語", "tiếng Nhật", "Japanese", "にほんご"},
            {"学生", "học sinh", "student", "がくせい"},
            {"学校", "trường học", "school", "がっこう"},
            {"先生", "giáo viên", "teacher", "せんせい"},
            {"水", "nước", "water", "みず"},
            {"本", "sách", "book", "ほん"},
            {"友達", "bạn", "friend", "ともだち"},
            {"母", "mẹ", "mother", "はは"},
            {"猫", "con mèo", "cat", "ねこ"},
            {"犬", "con chó", "dog"},
            {"山", "núi", "mountain", "やま"},
            {"人", "người", "person", "ひと"},
            {"家", "nhà", "house"},
            {"私", "tôi", "I"},
            {"食べる", "ăn", "eat"},
            {"飲む", "uống", "drink"},
            {"行く", "đi", "go"},
            {"勉強", "học", "study"},
            {"ありがとう", "cảm ơn", "thank you"},
            {"こんにちは", "xin chào", "hello"},
            {"さようなら", "tạm biệt", "goodbye"},
            {"すし", "món sushi", "sushi"},
            {"テレビ", "ti vi", "television"},
            {"はい", "vâng", "yes"},
            {"いいえ", "không", "no"}};
    // Row (samples + strokes - 2) % 7 answers an ink of that many samples in that many strokes.
    private static final String[][] CANDIDATES = {
            {"一", "ー", "二", "三", "十", "人", "入"},
            {"日", "目", "田", "白", "百", "旧", "口"},
            {"本", "木", "休", "体", "米", "来", "未"},
            {"水", "氷", "永", "求", "小", "少", "半"},
            {"学", "字", "子", "季", "孝", "好", "存"},
            {"生", "先", "牛", "午", "年", "星", "性"},
            {"猫", "描", "苗", "山", "出", "川", "曲"}};
    private static final Pattern STROKE = Pattern.compile("\\[\\s*\\[([^\\[\\]]*)\\]\\s*,\\s*\\[[^\\[\\]]*\\]\\s*,\\s*\\[[^\\[\\]]*\\]\\s*\\]");

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "target/online");
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        int httpPort = args.length > 2 ? Integer.parseInt(args[2]) : 80;
        dir.mkdirs();
        File keyStoreFile = new File(dir, "online.p12");
        if (!keyStoreFile.exists()) {
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String host : HOSTS) {
                san.append(",dns:").append(host);
            }
            int rc = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "online", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", keyStoreFile.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .inheritIO().start().waitFor();
            if (rc != 0) {
                throw new IllegalStateException("keytool failed: " + rc);
            }
        }
        StringBuilder hosts = new StringBuilder();
        for (String host : HOSTS) {
            hosts.append("127.0.0.1 ").append(host).append('\n');
        }
        File hostsFile = new File(dir, "hosts");
        Files.write(hostsFile.toPath(), hosts.toString().getBytes(StandardCharsets.UTF_8));
        if (Boolean.getBoolean("prepareOnly")) {
            return;
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        for (HttpServer server : new HttpServer[]{https, http}) {
            server.createContext("/", OnlineServices::handle);
            server.start();
        }
        System.out.println("OnlineServices ready: https://127.0.0.1:" + httpsPort + " http://127.0.0.1:" + httpPort
                + " hosts " + hostsFile.getAbsolutePath() + " trustStore " + keyStoreFile.getAbsolutePath());
    }

    private static void handle(HttpExchange exchange) {
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            String reply;
            File icon = new File("stubs/online/icons", new File(path).getName());
            if (path.startsWith("/icons/") && icon.isFile()) {
                // The more-apps list's icons (link_icon in src/main/assets/awabe_apps.db).
                byte[] png = Files.readAllBytes(icon.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                return;
            }
            if (path.equals("/translate_a/single")) {
                // Read by AppModel.SearchByGoogle: the first line, one [translation, original, ...]
                // array per sentence; a sentence's closing punctuation and space stay as sent.
                StringBuilder sentences = new StringBuilder();
                for (String sentence : String.valueOf(q.get("q")).split("(?<=[.!?] )")) {
                    String end = sentence.replaceAll("(?s)^.*?([.!?]? *)$", "$1");
                    String text = sentence.substring(0, sentence.length() - end.length());
                    sentences.append(sentences.length() > 0 ? "," : "").append("[")
                            .append(json(translate(text, q.get("sl"), q.get("tl")) + end)).append(",")
                            .append(json(sentence)).append(",null,null,10]");
                }
                reply = "[[" + sentences + "],null," + json(q.get("sl")) + "]";
            } else if (path.equals("/gapi/translate")) {
                reply = "{\"result\":\"ok\",\"tuc\":[{\"phrase\":{\"text\":"
                        + json(translate(q.get("phrase"), q.get("from"), q.get("dest")))
                        + ",\"language\":" + json(q.get("dest")) + "}}]}";
            } else if (path.equals("/api/v1.5/tr.json/translate")) {
                String[] lang = String.valueOf(q.get("lang")).split("-");
                reply = "{\"code\":200,\"lang\":" + json(q.get("lang")) + ",\"text\":["
                        + json(translate(q.get("text"), lang[0], lang.length > 1 ? lang[1] : "")) + "]}";
            } else if (path.equals("/request")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int samples = 0;
                int strokes = 0;
                Matcher stroke = STROKE.matcher(body.substring(Math.max(0, body.indexOf("\"ink\""))));
                while (stroke.find()) {
                    samples += stroke.group(1).split(",").length;
                    strokes++;
                }
                StringBuilder list = new StringBuilder();
                for (String c : CANDIDATES[Math.max(0, samples + strokes - 2) % CANDIDATES.length]) {
                    list.append(list.length() > 0 ? "," : "").append(json(c));
                }
                reply = "[\"SUCCESS\",[[\"" + samples + "\",[" + list + "]]]]";
            } else if (path.equals("/v1/iptocountry")) {
                reply = "{\"code\":" + json(System.getProperty("country", "vn")) + "}";
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    // Parameters of the query; the bracketed optional parts Yandex's URL carries ("[format=html]")
    // lose their brackets.
    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.replace("[", "").replace("]", "").split("=", 2);
                map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    // The whole text from the table, else each space-separated word from it; unknown words pass
    // through unchanged.
    private static String translate(String text, String sl, String tl) {
        if (text == null) {
            return "";
        }
        String whole = lookup(text, sl, tl);
        if (whole != null || !text.contains(" ")) {
            return whole != null ? whole : text;
        }
        StringBuilder out = new StringBuilder();
        for (String word : text.split(" ")) {
            String t = lookup(word, sl, tl);
            out.append(out.length() > 0 ? " " : "").append(t != null ? t : word);
        }
        return out.toString();
    }

    private static String lookup(String word, String sl, String tl) {
        int from = Arrays.asList(LANGS).indexOf(sl);
        int to = Arrays.asList(LANGS).indexOf(tl);
        if (from < 0 || to < 0) {
            return null;
        }
        for (String[] row : WORDS) {
            if (row[from].equalsIgnoreCase(word.trim()) || (from == 0 && row.length > 3 && row[3].equals(word.trim()))) {
                return row[to];
            }
        }
        return null;
    }

    private static String json(String s) {
        if (s == null) {
            return "null";
        }
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "") + "\"";
    }
}
