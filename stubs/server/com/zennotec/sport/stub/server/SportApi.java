package com.zennotec.sport.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zennotec.sport.stub.server.StubServer.Reply;
import com.zennotec.sport.stub.server.StubServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.zennotec.sport.stub.server.StubServer.map;

/**
 * Server stand-in for the sport API (http.a.ApiService): trainings, heart-rate tests, user
 * settings and the max heart rate mode, stored per user (Bearer token of the user center), and
 * answered with the fields the screens parse; the literal body null where they expect "no data".
 */
final class SportApi {
    private static final String[] RANGES = {"Restore", "Burning", "Cardiopulmonary", "Endurance", "Anaerobic"};
    private static final int PAGE_SIZE = 10;
    private static final Pattern TRAIN = Pattern.compile("/pulse/v1/train/(\\d+)");
    private static final Pattern TEST = Pattern.compile("/pulse/v2/user-heart/detail/(.+)");
    private static final Map<String, String> DEFAULT_SETTINGS = new LinkedHashMap<>();

    static {
        String[][] defaults = {{"voice.sex", "0"}, {"voice.language", "0"},
                {"voice-content.avg-heart-rate", "1"}, {"voice-content.calorie", "0"}, {"voice-content.pace", "0"},
                {"voice-content.distance", "1"}, {"voice-content.step-rate", "0"}, {"voice-content.step-num", "0"},
                {"voice-content.sport-length", "1"}, {"touch-control-key.click", "3"},
                {"touch-control-key.double-click", "2"}, {"touch-control-key.triple-click", "0"},
                {"touch-control-key.long-press", "1"}, {"training-target", "0"}};
        for (String[] setting : defaults) {
            DEFAULT_SETTINGS.put(setting[0], setting[1]);
        }
    }

    private final StubServer server;
    private int nextId = 1;

    SportApi(StubServer server) {
        this.server = server;
    }

    Reply handle(Request request) {
        // the pages and data that are the same for every user
        if (request.is("GET", "/pulse/doc/wuxian/wuxian.html")) {
            return Reply.html("Mall", "The mall page of the server stand-in.");
        } else if (request.is("GET", "/pulse/v1/app-releases/latest")) {
            return Reply.ok(server.release);
        } else if (request.is("GET", "/pulse/v1/advertisement")) {
            return Reply.ok(map("init_page", server.advertisement));
        } else if (request.is("GET", "/pulse/v1/setting/system")) {
            return Reply.ok(map("customer-service-call", server.servicePhone));
        } else if (request.is("GET", "/pulse/v1/weather/index")) {
            // no weather source here: every field says so
            return Reply.ok(map("air", map("aqi", "-"),
                    "life", map("sport", map("brief", "No weather data",
                            "details", "The server stand-in has no weather source for " + request.query.get("location") + ".")),
                    "weather", map("text", "-", "wind_scale", "-")));
        }
        Account user = server.user(request);
        if (user == null) {
            return Reply.unauthorized();
        }
        Matcher train = TRAIN.matcher(request.path);
        Matcher test = TEST.matcher(request.path);
        if (request.is("GET", "/pulse/v1/train")) {
            return trainPage(user, (int) number(request.query.get("page")));
        } else if (request.is("POST", "/pulse/v1/train")) {
            Map<String, Object> record = body(request);
            record.put("ID", nextId++);
            Object range = record.get("RecordRange");
            record.put("RecordRange", range instanceof String ? StubServer.GSON.fromJson((String) range, Map.class) : range);
            user.trainings.add(record);
            return Reply.ok(record);
        } else if (request.method.equals("GET") && train.matches()) {
            for (Map<String, Object> record : user.trainings) {
                if (String.valueOf(record.get("ID")).equals(train.group(1))) {
                    return Reply.ok(record);
                }
            }
            return Reply.message(404, "No such training.");
        } else if (request.is("GET", "/pulse/v1/train-month-data")) {
            return monthData(user);
        } else if (request.is("GET", "/pulse/v1/user-setting")) {
            Map<String, String> settings = new LinkedHashMap<>(DEFAULT_SETTINGS);
            settings.putAll(user.settings);
            return Reply.ok(settings);
        } else if (request.is("POST", "/pulse/v1/user-setting")) {
            // [{"key": ..., "Value": ...}], names in any case
            for (JsonElement item : request.json().getAsJsonArray()) {
                String key = null;
                String value = null;
                for (Map.Entry<String, JsonElement> field : item.getAsJsonObject().entrySet()) {
                    if (field.getKey().equalsIgnoreCase("key")) {
                        key = field.getValue().getAsString();
                    } else if (field.getKey().equalsIgnoreCase("value")) {
                        value = field.getValue().getAsString();
                    }
                }
                if (key != null && value != null) {
                    user.settings.put(key, value);
                }
            }
            return Reply.ok(user.settings);
        } else if (request.is("GET", "/pulse/v1/user-heart")) {
            return Reply.ok(last(user.heartRates));
        } else if (request.is("POST", "/pulse/v1/user-heart")) {
            Map<String, Object> record = body(request);
            user.heartRates.add(record);
            return Reply.ok(record);
        } else if (request.is("POST", "/pulse/v2/user-heart")) {
            Map<String, Object> record = body(request);
            record.put("Id", String.valueOf(nextId++));
            record.put("ReceivedAt", System.currentTimeMillis());
            user.heartRateTests.add(record);
            return Reply.ok(map("MaxHeartRate", (int) number(record.get("MaxHeartRate")),
                    "StartTime", record.get("StartTime"), "Id", record.get("Id")));
        } else if (request.is("GET", "/pulse/v2/user-heart/lastone")) {
            Map<String, Object> last = last(user.heartRateTests);
            return Reply.ok(last == null ? map("MaxHeartRate", 0) : map("MaxHeartRate", (int) number(last.get("MaxHeartRate")),
                    "Id", last.get("Id"), "StartTime", last.get("StartTime")));
        } else if (request.method.equals("GET") && test.matches()) {
            for (Map<String, Object> record : user.heartRateTests) {
                if (record.get("Id").equals(test.group(1))) {
                    Map<String, Object> detail = new LinkedHashMap<>(record);
                    detail.put("HeartRateModel", (int) number(user.heartModel));
                    detail.put("HeartRateAssess", estimatedMaxHeartRate(user));
                    return Reply.ok(detail);
                }
            }
            return Reply.ok(null);
        } else if (request.is("GET", "/pulse/v2/user-heart/recover")) {
            return recovery(last(user.heartRateTests));
        } else if (request.is("POST", "/pulse/v1/user")) {
            user.heartModel = request.field("HeartModel");
            return Reply.ok(map("HeartModel", user.heartModel));
        } else if (request.is("GET", "/pulse/v1/user")) {
            return Reply.ok(map("HeartModel", user.heartModel));
        }
        return null;
    }

    /** Newest first; null for a page past the last, so that loading more stops. */
    private Reply trainPage(Account user, int page) {
        List<Map<String, Object>> records = new ArrayList<>(user.trainings);
        records.sort(Comparator.comparingDouble((Map<String, Object> record) -> number(record.get("StartAt"))).reversed());
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= records.size()) {
            return Reply.ok(null);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> record : records.subList(from, Math.min(from + PAGE_SIZE, records.size()))) {
            String startAt = ZonedDateTime.ofInstant(Instant.ofEpochSecond((long) number(record.get("StartAt"))), ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
            items.add(map("ID", record.get("ID"), "HeartRate", record.get("HeartRate"), "Length", record.get("Length"),
                    "SportType", record.get("SportType"), "StartAt", startAt, "Distance", record.get("Distance")));
        }
        return Reply.ok(items);
    }

    /**
     * This month's trainings: count, total distance, average length and calories, and the seconds
     * in each heart-rate zone with the total length they are shares of; null when there are none.
     */
    private Reply monthData(Account user) {
        LocalDate today = LocalDate.now();
        int count = 0;
        long distance = 0, length = 0, calorie = 0, rangedLength = 0;
        Map<String, Object> ranges = new LinkedHashMap<>();
        for (String range : RANGES) {
            ranges.put(range, 0);
        }
        for (Map<String, Object> record : user.trainings) {
            LocalDate day = Instant.ofEpochSecond((long) number(record.get("StartAt"))).atZone(ZoneId.systemDefault()).toLocalDate();
            if (day.getYear() != today.getYear() || day.getMonth() != today.getMonth()) {
                continue;
            }
            count++;
            distance += (long) number(record.get("Distance"));
            length += (long) number(record.get("Length"));
            calorie += (long) number(record.get("Calorie"));
            if (record.get("RecordRange") instanceof Map) {
                Map<?, ?> range = (Map<?, ?>) record.get("RecordRange");
                rangedLength += (long) number(record.get("Length"));
                for (String name : RANGES) {
                    ranges.put(name, (int) ranges.get(name) + (int) number(range.get(name)));
                }
            }
        }
        if (count == 0) {
            return Reply.ok(null);
        }
        Map<String, Object> last = last(user.heartRateTests);
        return Reply.ok(map("Count", count, "LastMaxHeart", last == null ? 0 : (int) number(last.get("MaxHeartRate")),
                "LengthCountValid", rangedLength, "DistanceCount", distance, "LengthAvg", length / count,
                "CalorieAvg", calorie / count, "RecordRangeCount", ranges,
                "HeartRateModel", (int) number(user.heartModel), "HeartRateAssess", estimatedMaxHeartRate(user)));
    }

    /**
     * The recovery since the last max heart rate test, by the app's own curve
     * (HeartRateResultFragment): from 100 - avg/2.8 at the test's end to 100 after 30 hours.
     */
    private Reply recovery(Map<String, Object> test) {
        if (test == null) {
            return Reply.ok(map("Ratio", 0, "Status", "No test yet", "StatusNote", "",
                    "Suggest", "Take a max heart rate test to see how far you have recovered."));
        }
        int average = (int) number(test.get("HeartRate"));
        long end = (Long) test.get("ReceivedAt");
        try {
            end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(test.get("EndTime"))).getTime();
        } catch (ParseException e) {
            // keep the time the test arrived
        }
        int hours = (int) ((System.currentTimeMillis() - end) / 3600000);
        int ratio = 100;
        if (average >= 120) {
            double start = 100.0 - average / 2.8;
            ratio = Math.min(100, Math.max(15, (int) ((100.0 - start) / 30 * hours + start)));
        }
        if (ratio < 40) {
            return Reply.ok(map("Ratio", ratio, "Status", "Recovering",
                    "StatusNote", "Your body is still recovering from the last test.", "Suggest", "Rest, or train lightly."));
        } else if (ratio < 80) {
            return Reply.ok(map("Ratio", ratio, "Status", "Partly recovered",
                    "StatusNote", "Hard training may tire you quickly.", "Suggest", "Train at a moderate pace."));
        }
        return Reply.ok(map("Ratio", ratio, "Status", "Recovered", "StatusNote", "", "Suggest", "You are ready for any training."));
    }

    /** 205.8 - 0.685 * age (210.8 for women), as the app estimates it; age 25 when no birthday is set. */
    static int estimatedMaxHeartRate(Account user) {
        int age = 25;
        if (user.birthday != null && user.birthday.length() >= 4) {
            age = LocalDate.now().getYear() - (int) number(user.birthday.substring(0, 4));
        }
        return (int) (("2".equals(user.sex) ? 210.8 : 205.8) - 0.685 * age);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> body(Request request) {
        return StubServer.GSON.fromJson(request.text(), LinkedHashMap.class);
    }

    private static Map<String, Object> last(List<Map<String, Object>> records) {
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /** A number the app sent as text (or as a number); 0 when it is none. */
    static double number(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
