/*
 * Stand-in for the library's reading-room server, which can't be had here: a small working server
 * on the JDK alone that answers the endpoints the app calls (see server-api.md), computing every
 * answer from in-memory state loaded from a plain seed file and changed by the calls.
 *
 * Run: java stubs/server/stubserver/ReadingRoomServer.java [port] [seed file]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadingRoomServer {
    static final String BAD_LOGIN = "读者证号或密码错误";
    static final String NO_SEAT = "您当前没有正在使用的座位";
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static class Reader {
        String card = "", password = "", name = "", sex = "", unit = "", type = "", identityNo = "",
                phone = "", email = "", photo = "";
    }

    record Room(int no, String name, String color, int template, boolean open) {}

    record Seat(int room, int id, String no) {}

    record Period(int id, int room, String begin, String end, int day) {
        String useDay() {
            return LocalDate.now().plusDays(day).toString();
        }
    }

    static class Booking {
        int id;
        String card, useDay, commitTime;
        Seat seat;
        Period period;
        boolean used;
    }

    static class InUse {
        Seat seat;
        String begin;
        LocalDateTime end;
        boolean left;
    }

    static class Message {
        int id, type, androidRead;
        String card, title, note, sendTime;
    }

    private final Path seedDir;
    private final Map<String, Reader> readers = new LinkedHashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final List<Seat> seats = new ArrayList<>();
    private final Map<Integer, Period> periods = new LinkedHashMap<>();
    private final List<String> leaveReasons = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final Map<String, InUse> inUse = new HashMap<>();
    private final List<Map<String, Object>> beskLog = new ArrayList<>();
    private final List<Map<String, Object>> signLog = new ArrayList<>();
    private final Map<String, Set<String>> tokens = new HashMap<>();
    private int nextBookingId = 1;
    private HttpServer server;

    public ReadingRoomServer(Path seed) throws IOException {
        seedDir = seed.toAbsolutePath().getParent();
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "reader" -> {
                    Reader r = new Reader();
                    r.card = f[1]; r.password = f[2]; r.name = f[3]; r.sex = f[4]; r.unit = f[5];
                    r.type = f[6]; r.identityNo = f[7]; r.phone = f[8]; r.email = f[9]; r.photo = f[10];
                    readers.put(r.card, r);
                }
                case "room" -> rooms.put(Integer.parseInt(f[1]), new Room(Integer.parseInt(f[1]), f[2], f[3],
                        Integer.parseInt(f[4]), "1".equals(f[5])));
                case "seat" -> seats.add(new Seat(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                case "period" -> periods.put(Integer.parseInt(f[1]), new Period(Integer.parseInt(f[1]),
                        Integer.parseInt(f[2]), f[3], f[4], Integer.parseInt(f[5])));
                case "leave" -> leaveReasons.add(f[1]);
                case "message" -> {
                    Message m = new Message();
                    m.id = Integer.parseInt(f[1]); m.card = f[2]; m.type = Integer.parseInt(f[3]); m.title = f[4];
                    m.note = f[5]; m.sendTime = f[6]; m.androidRead = Integer.parseInt(f[7]);
                    messages.add(m);
                }
                default -> throw new IOException("unknown seed line: " + line);
            }
        }
    }

    /** Starts listening on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The device tokens the server holds for a card. */
    public synchronized Set<String> tokens(String card) {
        return new HashSet<>(tokens.getOrDefault(card, Set.of()));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.txt");
        new ReadingRoomServer(seed).start(port);
        System.out.println("reading-room server on http://127.0.0.1:" + port + " with " + seed);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (body.trim().startsWith("{")) {
            Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(body);
            while (m.find()) {
                p.put(m.group(1), m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(3));
            }
        } else {
            parseForm(body, p);
        }
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.equals("/interfacss/user/getreaderpho")) {
            Reader r = auth(p.get("username"), p.get("password"));
            if (r == null || r.photo.isEmpty()) {
                out = "no photo".getBytes(StandardCharsets.UTF_8);
                status = 404;
                type = "text/plain";
            } else {
                out = Files.readAllBytes(seedDir.resolve(r.photo));
                type = "image/png";
            }
        } else {
            Object answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
            if (answer == null) {
                status = 404;
                answer = obj("ReturnValue", 1, "Msg", "unknown endpoint " + path);
            }
            out = json(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String endpoint, Map<String, String> p) {
        String card = p.getOrDefault("readerno", p.getOrDefault("username", p.get("usercode")));
        Reader r = auth(card, p.get("password"));
        InUse use = r == null ? null : inUse.get(r.card);
        switch (endpoint) {
            case "baseinfor": {
                Reader shown = r != null ? r : new Reader();
                return obj("cardNo", shown.card, "readerName", shown.name, "readerSex", shown.sex,
                        "readerUnit", shown.unit, "readerType", shown.type, "identityNo", shown.identityNo,
                        "mobilephone", shown.phone, "email", shown.email, "state", r != null ? "正常" : "",
                        "trainingRoomState", use != null ? 1 : 0, "returnValue", r != null,
                        "returnMsg", r != null ? "" : BAD_LOGIN);
            }
            case "checkisuse":
                if (r == null) {
                    return obj("value", -1, "msg", BAD_LOGIN);
                }
                if (use != null && !use.end.isAfter(LocalDateTime.now().plusMinutes(30))) {
                    return obj("value", 0, "msg", "您的座位" + use.seat.no() + "将于" + use.end.format(MINUTE)
                            + "到期,请及时续座");
                }
                return obj("value", 1, "msg", "");
            case "updatetoken":
                if (!readers.containsKey(card)) {
                    return obj("value", 0);
                }
                tokens.computeIfAbsent(card, k -> new HashSet<>()).add(p.get("token"));
                return obj("value", 1);
            case "deletoken":
                tokens.getOrDefault(p.get("usecode"), new HashSet<>()).remove(p.get("userdervicetoken"));
                return obj("value", 1);
            case "getmsgcount":
                return obj("rescount", messagesOf(card).stream().filter(m -> m.androidRead == 0).count());
            case "updatePW": {
                Reader old = auth(p.get("cardNo"), p.get("pdold"));
                if (old == null) {
                    return obj("returnvalue", 1, "msg", "原密码错误");
                }
                if (p.getOrDefault("password", "").isEmpty()) {
                    return obj("returnvalue", 2, "msg", "新密码不能为空");
                }
                old.password = p.get("password");
                return obj("returnvalue", 0, "msg", "密码修改成功");
            }
            case "getroomlist": {
                List<Object> data = new ArrayList<>();
                if (r != null) {
                    for (Room room : rooms.values()) {
                        data.add(obj("controlNo", room.no(), "readingRoomName", room.name(),
                                "roomColor", room.color(), "templateId", room.template()));
                    }
                }
                return result(r == null ? BAD_LOGIN : "", "msgNum",
                        messagesOf(card).stream().filter(m -> m.androidRead == 0).count(), "Data", data);
            }
            case "checktimecanbesk": {
                Room room = room(p.get("roomno"));
                return result(room == null || !room.open() ? "该阅览室当前不开放预约" : "",
                        "CanBaskID", room == null || !room.open() ? 0 : room.no());
            }
            case "getbaskListinfor": {
                Room room = room(p.get("roomno"));
                List<Object> data = new ArrayList<>();
                boolean ok = room != null && room.open() && String.valueOf(room.no()).equals(p.get("beskids"));
                for (Period period : periods.values()) {
                    if (ok && period.room() == room.no()) {
                        data.add(obj("id", period.id(), "roomNo", room.no(), "roomName", room.name(),
                                "beginTime", period.begin(), "endTime", period.end(), "isUseDay", period.day()));
                    }
                }
                return result(ok ? "" : "该阅览室当前不开放预约", "Data", data);
            }
            case "getcanbesktablelist": {
                Period period = period(p.get("roomno"), p.get("canusetimeid"));
                List<Object> data = new ArrayList<>();
                for (Seat seat : period == null ? List.<Seat>of() : seatsOf(period.room())) {
                    data.add(obj("tableID", seat.id(), "tableNo", seat.no(), "canBesk", taken(seat, period) ? 0 : 1));
                }
                return result(period == null ? "时间段不存在" : "", "Data", data);
            }
            case "getonecanbesktableno": {
                Period period = period(p.get("roomno"), p.get("canuseid"));
                Seat free = period == null ? null : seatsOf(period.room()).stream()
                        .filter(s -> !taken(s, period)).findFirst().orElse(null);
                return result(free == null ? "该时间段已没有空闲座位" : "", "TableID", free == null ? 0 : free.id(),
                        "TableNo", free == null ? "" : free.no());
            }
            case "beskdata":
                return book(readers.get(card), period(p.get("roomno"), p.get("beskid")), p.get("tableid"));
            case "getdespeakdata": {
                List<Object> data = new ArrayList<>();
                String today = LocalDate.now().toString();
                for (Booking b : bookings) {
                    if (b.card.equals(card) && !b.used && b.useDay.compareTo(today) >= 0) {
                        data.add(obj("ID", b.id, "roomName", rooms.get(b.seat.room()).name(), "tableNo", b.seat.no(),
                                "useDay", b.useDay, "beginTime", b.period.begin(), "endTime", b.period.end(),
                                "commitTime", b.commitTime, "isLost", "0"));
                    }
                }
                return result(readers.containsKey(card) ? "" : BAD_LOGIN, "Data", data);
            }
            case "deletedeskdata": {
                if (r == null) {
                    return result(BAD_LOGIN);
                }
                boolean removed = bookings.removeIf(b -> b.card.equals(r.card) && !b.used
                        && String.valueOf(b.id).equals(p.get("strid")));
                return removed ? result("", "Msg", "取消预约成功") : result("没有找到该预约");
            }
            case "getreadertableinfor":
                return result(r == null ? BAD_LOGIN : use == null ? NO_SEAT : "",
                        "RoomName", use == null ? "" : rooms.get(use.seat.room()).name(),
                        "TableNo", use == null ? "" : use.seat.no(), "ReaderName", use == null ? "" : r.name,
                        "BeginTime", use == null ? "" : use.begin,
                        "EndTime", use == null ? "" : use.end.toLocalTime().toString());
            case "getbesklog":
            case "getsignlog":
                return page(r, endpoint.equals("getbesklog") ? beskLog : signLog, p);
            case "msgcenter": {
                List<Message> list = messagesOf(card);
                list.sort((a, b) -> b.sendTime.compareTo(a.sendTime));
                int pageSize = Integer.parseInt(p.getOrDefault("pagesize", "10"));
                int pageNo = Integer.parseInt(p.getOrDefault("pageno", "1"));
                List<Object> data = new ArrayList<>();
                for (Message m : list.subList(Math.min(list.size(), (pageNo - 1) * pageSize),
                        Math.min(list.size(), pageNo * pageSize))) {
                    data.add(obj("id", m.id, "msgtype", m.type, "msgtitle", m.title, "msgnote", m.note,
                            "sendtime", m.sendTime, "webread", 0, "iosread", 0, "andriodread", m.androidRead,
                            "emailread", 0, "emsRead", 0));
                }
                return obj("totalCount", list.size(), "pageNo", pageNo, "pageSize", pageSize, "datalist", data);
            }
            case "updatemsg": {
                Message found = messagesOf(card).stream().filter(m -> String.valueOf(m.id).equals(p.get("id")))
                        .findFirst().orElse(null);
                if (found != null) {
                    found.androidRead = 1;
                }
                return result(found == null ? "没有找到该消息" : "");
            }
            case "getleavenotelist":
                return result("", "Data", leaveReasons);
            case "beskreadersigin":
                return signIn(r, use, p.get("tableno"));
            case "returntable":
                if (use == null) {
                    return result(r == null ? BAD_LOGIN : NO_SEAT);
                }
                inUse.remove(r.card);
                return logged(r, use, "H", "签退成功");
            case "renewtable":
                if (use == null) {
                    return result(r == null ? BAD_LOGIN : NO_SEAT);
                }
                use.end = use.end.plusHours(1);
                return logged(r, use, "X", "续座成功,结束时间为" + use.end.format(MINUTE));
            case "readertableleave":
                if (use == null || use.left) {
                    return result(r == null ? BAD_LOGIN : use == null ? NO_SEAT : "您已处于暂离状态");
                }
                use.left = true;
                return logged(r, use, "L", "暂离成功,原因:" + p.getOrDefault("cause", ""));
            case "readertableleavein":
                if (use == null || !use.left) {
                    return result(r == null ? BAD_LOGIN : "您当前不在暂离状态");
                }
                use.left = false;
                return logged(r, use, "F", "暂离返回成功");
            default:
                return null;
        }
    }

    private Object book(Reader reader, Period period, String tableId) {
        Seat seat = period == null ? null : seatsOf(period.room()).stream()
                .filter(s -> String.valueOf(s.id()).equals(tableId)).findFirst().orElse(null);
        if (reader == null) {
            return result(BAD_LOGIN);
        }
        if (seat == null || !rooms.get(period.room()).open()) {
            return result("该座位或时间段不可预约");
        }
        if (taken(seat, period)) {
            return result("该座位在此时间段已被预约");
        }
        if (bookings.stream().anyMatch(b -> b.card.equals(reader.card) && b.period.equals(period)
                && b.useDay.equals(period.useDay()))) {
            return result("您在该时间段已有预约");
        }
        Booking b = new Booking();
        b.id = nextBookingId++;
        b.card = reader.card;
        b.seat = seat;
        b.period = period;
        b.useDay = period.useDay();
        b.commitTime = LocalDateTime.now().format(MINUTE);
        bookings.add(b);
        beskLog.add(obj("tableNo", seat.no(), "readingRoomName", rooms.get(seat.room()).name(), "useDay", b.useDay,
                "beginTime", period.begin(), "endTime", period.end(), "commitTime", b.commitTime,
                "controlType", "1", "readerNo", reader.card));
        return result("", "Msg", "预约成功");
    }

    private Object signIn(Reader r, InUse use, String tableNo) {
        if (r == null || use != null) {
            return result(r == null ? BAD_LOGIN : "您已有正在使用的座位");
        }
        String today = LocalDate.now().toString();
        for (Booking b : bookings) {
            if (b.card.equals(r.card) && !b.used && b.useDay.equals(today) && b.seat.no().equals(tableNo)) {
                b.used = true;
                InUse u = new InUse();
                u.seat = b.seat;
                u.begin = b.period.begin();
                u.end = LocalDate.now().atTime(LocalTime.parse(b.period.end()));
                inUse.put(r.card, u);
                return logged(r, u, "J", "签到成功");
            }
        }
        return result("没有找到您今日在该座位的预约");
    }

    private Object logged(Reader r, InUse use, String controlType, String msg) {
        signLog.add(obj("readingRoom", rooms.get(use.seat.room()).name(), "tableNo", use.seat.no(),
                "controlType", controlType, "createTime", LocalDateTime.now().format(MINUTE), "readerNo", r.card));
        return result("", "Msg", msg);
    }

    /** One page of a reader's log rows whose day lies in the range, or only a Msg when there is none. */
    private Object page(Reader r, List<Map<String, Object>> log, Map<String, String> p) {
        if (r == null) {
            return obj("Msg", BAD_LOGIN);
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> row : log) {
            String day = String.valueOf(row.getOrDefault("useDay", row.get("createTime"))).substring(0, 10);
            if (row.get("readerNo").equals(r.card) && day.compareTo(p.get("begintime")) >= 0
                    && day.compareTo(p.get("endtime")) <= 0) {
                rows.add(row);
            }
        }
        int offset = Math.min(rows.size(), Integer.parseInt(p.get("offset")));
        int end = Math.min(rows.size(), offset + Integer.parseInt(p.get("limit")));
        return offset == end ? obj("Msg", "没有更多记录了") : obj("Data", rows.subList(offset, end));
    }

    private Reader auth(String card, String password) {
        Reader r = card == null ? null : readers.get(card);
        return r != null && r.password.equals(password) ? r : null;
    }

    private Room room(String no) {
        return rooms.get(parse(no));
    }

    private Period period(String roomNo, String id) {
        Period period = periods.get(parse(id));
        return period != null && period.room() == parse(roomNo) ? period : null;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private List<Seat> seatsOf(int room) {
        return seats.stream().filter(s -> s.room() == room).toList();
    }

    private boolean taken(Seat seat, Period period) {
        return bookings.stream().anyMatch(b -> b.seat.equals(seat) && b.period.equals(period)
                && b.useDay.equals(period.useDay()));
    }

    private List<Message> messagesOf(String card) {
        return new ArrayList<>(messages.stream().filter(m -> m.card.equals(card)).toList());
    }

    /** ReturnValue 0 with an empty Msg, or 1 with the given message; then the other keys. */
    private static Map<String, Object> result(String error, Object... keyValues) {
        Map<String, Object> m = obj("ReturnValue", error.isEmpty() ? 0 : 1, "Msg", error);
        m.putAll(obj(keyValues));
        return m;
    }

    private static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    static String json(Object value) {
        if (value instanceof Map<?, ?> map) {
            List<String> parts = new ArrayList<>();
            map.forEach((k, v) -> parts.add(json(k) + ":" + json(v)));
            return "{" + String.join(",", parts) + "}";
        }
        if (value instanceof List<?> list) {
            return "[" + String.join(",", list.stream().map(ReadingRoomServer::json).toList()) + "]";
        }
        if (value instanceof String s) {
            return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
        }
        return String.valueOf(value);
    }
}
