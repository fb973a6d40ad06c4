/*
 * A stand-in for the online exchange rates service, not the real service. It answers the calls of
 * api.ApiUtils (live, historical, timeframe and the remote config) on a localhost port and
 * computes every quote from its own data file, rates.csv (rates against one base on listed dates).
 * It also stands in for the flag host: flags/<iso3>.svg answers a plain SVG of one filled
 * rectangle whose colour is worked out from the code, so that countries look different.
 */
package ratesservice;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RatesService {

    static final String CONFIG_PATH = "new-config";
    static final String ACCESS_KEY = "local-stand-in-key";
    public static final String FLAGS_PATH = "flags/";

    private final HttpServer server;
    /** Date -> (currency code -> rate against the base) */
    private final TreeMap<LocalDate, Map<String, Double>> rates = new TreeMap<>();
    private final List<String> currencies = new ArrayList<>();
    private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<>();

    private RatesService(int port) throws IOException {
        loadRates();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the service on 127.0.0.1; port 0 takes a free port.
     */
    public static RatesService start(int port) {
        try {
            return new RatesService(port);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the rates service", e);
        }
    }

    public static void main(String[] args) {
        RatesService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Rates service stand-in at " + service.getUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * Requests received for a path, e.g. "timeframe" or "live".
     */
    public int getRequestCount(String path) {
        AtomicInteger count = requestCounts.get(trimSlashes(path));
        return count == null ? 0 : count.get();
    }

    private void loadRates() throws IOException {
        InputStream in = RatesService.class.getResourceAsStream("rates.csv");
        if (in == null) {
            throw new IOException("rates.csv not found on the class path");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split(",");
                if (currencies.isEmpty()) {
                    // header: date,CUR1,CUR2,...
                    for (int i = 1; i < cells.length; i++) {
                        currencies.add(cells[i].trim());
                    }
                    continue;
                }
                Map<String, Double> row = new HashMap<>();
                for (int i = 1; i < cells.length; i++) {
                    row.put(currencies.get(i - 1), Double.parseDouble(cells[i].trim()));
                }
                rates.put(LocalDate.parse(cells[0].trim()), row);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = trimSlashes(exchange.getRequestURI().getPath());
        requestCounts.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        if (path.startsWith(FLAGS_PATH)) {
            flag(exchange, path.substring(FLAGS_PATH.length()));
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

        int status = 200;
        JsonObject body;
        try {
            switch (path) {
                case "live":
                    body = quotes(query, today(), false);
                    break;
                case "historical":
                    body = quotes(query, parseDate(query.get("date")), true);
                    break;
                case "timeframe":
                    body = timeFrame(query);
                    break;
                case CONFIG_PATH:
                    body = config();
                    break;
                default:
                    status = 404;
                    throw new ServiceError(103, "invalid_api_function", "This API function does not exist.");
            }
        } catch (ServiceError e) {
            body = new JsonObject();
            body.addProperty("success", false);
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("type", e.type);
            error.addProperty("info", e.getMessage());
            body.add("error", error);
        }

        send(exchange, status, "application/json; charset=utf-8", body.toString());
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * flags/<iso3>.svg: a 30x20 rectangle in the code's colour; any other name answers 404.
     */
    private void flag(HttpExchange exchange, String name) throws IOException {
        Matcher matcher = Pattern.compile("([a-z]{3})\\.svg").matcher(name);
        if (!matcher.matches()) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        send(exchange, 200, "image/svg+xml", String.format("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"30\" height=\"20\">"
                + "<rect width=\"30\" height=\"20\" fill=\"#%06x\"/></svg>", flagColour(matcher.group(1))));
    }

    /**
     * The flag colour of a lower-case iso3 code as 0xRRGGBB: a hue spread by the code, strong and
     * bright enough to tell apart.
     */
    public static int flagColour(String iso3) {
        float hue = Math.floorMod(iso3.hashCode() * 2654435761L, 360L) / 360f;
        return Color.HSBtoRGB(hue, 0.8f, 0.85f) & 0xffffff;
    }

    /**
     * live and historical: the quotes of one day, keyed source + target.
     */
    private JsonObject quotes(Map<String, String> query, LocalDate date, boolean historical) throws ServiceError {
        String source = source(query);
        List<String> targets = targets(query);
        JsonObject body = header();
        if (historical) {
            body.addProperty("date", date.toString());
        }
        body.addProperty("timestamp", date.equals(today())
                ? System.currentTimeMillis() / 1000
                : date.atStartOfDay().toEpochSecond(ZoneOffset.UTC));
        body.addProperty("source", source);
        body.add("quotes", dayQuotes(date, source, targets));
        return body;
    }

    /**
     * timeframe: one map of quotes per day from start_date to end_date, in date order.
     */
    private JsonObject timeFrame(Map<String, String> query) throws ServiceError {
        LocalDate start = parseDate(query.get("start_date"));
        LocalDate end = parseDate(query.get("end_date"));
        if (start.isAfter(end)) {
            throw new ServiceError(504, "invalid_time_frame", "The start date is after the end date.");
        }
        String source = source(query);
        List<String> targets = targets(query);
        JsonObject body = header();
        body.addProperty("start_date", start.toString());
        body.addProperty("end_date", end.toString());
        body.addProperty("source", source);
        JsonObject days = new JsonObject();
        for (LocalDate day = start; !day.isAfter(end); day = day.plusDays(1)) {
            days.add(day.toString(), dayQuotes(day, source, targets));
        }
        body.add("quotes", days);
        return body;
    }

    private JsonObject config() {
        JsonObject body = new JsonObject();
        body.addProperty("version_code", 2);
        body.addProperty("access_key", ACCESS_KEY);
        body.addProperty("rate_this_app", true);
        body.addProperty("time_one_show", 60 * 60 * 1000L);
        body.addProperty("enable_inters_ads", true);
        body.addProperty("ads_platform", "unity_ads");
        return body;
    }

    private JsonObject header() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("terms", getUrl() + "terms");
        body.addProperty("privacy", getUrl() + "privacy");
        return body;
    }

    /**
     * Cross rates of the last listed date on or before the given day: rate(target) / rate(source).
     */
    private JsonObject dayQuotes(LocalDate day, String source, List<String> targets) {
        Map<String, Double> row = rates.floorEntry(day).getValue();
        JsonObject quotes = new JsonObject();
        for (String target : targets) {
            quotes.addProperty(source + target, row.get(target) / row.get(source));
        }
        return quotes;
    }

    private String source(Map<String, String> query) throws ServiceError {
        String source = query.getOrDefault("source", "USD").trim().toUpperCase();
        if (!currencies.contains(source)) {
            throw new ServiceError(201, "invalid_source_currency", "Unknown source currency: " + source);
        }
        return source;
    }

    /**
     * The comma-separated currencies (empty items skipped); all known currencies when none given.
     */
    private List<String> targets(Map<String, String> query) throws ServiceError {
        List<String> targets = new ArrayList<>();
        for (String code : query.getOrDefault("currencies", "").split(",")) {
            code = code.trim().toUpperCase();
            if (code.isEmpty()) {
                continue;
            }
            if (!currencies.contains(code)) {
                throw new ServiceError(202, "invalid_currency_codes", "Unknown currency: " + code);
            }
            targets.add(code);
        }
        return targets.isEmpty() ? currencies : targets;
    }

    /**
     * A yyyy-MM-dd date within the data: not in the future, not before the first listed date.
     */
    private LocalDate parseDate(String value) throws ServiceError {
        LocalDate date;
        try {
            date = LocalDate.parse(value == null ? "" : value.trim());
        } catch (DateTimeParseException e) {
            throw new ServiceError(302, "invalid_date", "Invalid date: " + value);
        }
        if (date.isAfter(today()) || date.isBefore(rates.firstKey())) {
            throw new ServiceError(302, "invalid_date", "No rates for the date " + value);
        }
        return date;
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    private static String trimSlashes(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static class ServiceError extends Exception {
        final int code;
        final String type;

        ServiceError(int code, String type, String info) {
            super(info);
            this.code = code;
            this.type = type;
        }
    }
}
