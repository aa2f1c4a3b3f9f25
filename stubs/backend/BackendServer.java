// Stand-in for the app's backend services (user data, search, conversations, groups, shop, stickers,
// notifications, location tracing, media, Google's tokeninfo): one small HTTP server on 127.0.0.1 that
// answers every path the app calls, from an in-memory store (BackendStore) seeded by stubs/backend/seed.json.
package backend;

import com.elrevik.vee.indulge.IndulgeDTO;
import com.privaria.model.JoinRequestDTO;
import com.privaria.model.LoginRequestDTO;
import com.privaria.model.PoiTypeWrapper;
import com.privaria.model.checkpairmodel.PairData;
import com.privaria.model.checkpairmodel.PairDataResponse;
import com.privaria.model.deviceregistration.DeviceReqestDTO;
import com.privaria.model.usertransaction.CoinsCommonResponse;
import com.privaria.model.usertransaction.CoinsDTO;
import com.privaria.model.usertransaction.DisplayPoint;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velvovex.activitiy.dtos.ActivityResponse;
import com.velvovex.activitiy.dtos.AppUpdateDTO;
import com.velvovex.activitiy.dtos.Attribute;
import com.velvovex.activitiy.dtos.NotificationMessage;
import com.velvovex.activitiy.dtos.NotificationTypeEnum;
import com.velvovex.boards.model.CommentPostRsponse;
import com.velvovex.boards.model.CommentResult;
import com.velvovex.boards.model.CommentResultData;
import com.velvovex.boards.model.DetailPostData;
import com.velvovex.boards.model.DetailPostResult;
import com.velvovex.boards.model.DetailPostResultData;
import com.velvovex.boards.model.DetailUserDataBean;
import com.velvovex.boards.model.MyPostData;
import com.velvovex.boards.model.MyPostDataBean;
import com.velvovex.boards.model.MyPostResult;
import com.velvovex.boards.model.MyPostResultData;
import com.velvovex.boards.model.RecommendedPostData;
import com.velvovex.boards.model.RecommendedPostDataBean;
import com.velvovex.boards.model.RecommendedPostResult;
import com.velvovex.boards.model.RecommendedPostResultData;
import com.velvovex.boards.model.TrendingAnswerDTO;
import com.velvovex.boards.model.TrendingQuestionDTO;
import com.velvovex.boards.model.UserActionResponse;
import com.velvovex.boards.model.UserActionResult;
import com.velvovex.boards.model.UserDataBean;
import com.velvovex.conversation.service.beans.CommentDTO;
import com.velvovex.conversation.service.beans.ConnectionDTO;
import com.velvovex.conversation.service.beans.ConversationConnectionPendingDTO;
import com.velvovex.conversation.service.beans.ConversationConnectionPendingDTOWrapper;
import com.velvovex.conversation.service.beans.PostDTO;
import com.velvovex.conversation.service.beans.PostType;
import com.velvovex.conversation.service.beans.UserRelationPoolActions;
import com.velvovex.groupcommonsentities.constants.GroupMemberType;
import com.velvovex.groupcommonsentities.constants.GroupOperations;
import com.velvovex.groupcommonsentities.constants.GroupStatus;
import com.velvovex.groupcommonsentities.constants.MessageActions;
import com.velvovex.groupcommonsentities.constants.MessageStatus;
import com.velvovex.groupcommonsentities.constants.PendingMemberRequestType;
import com.velvovex.groupcommonsentities.constants.View;
import com.velvovex.groupcommonsentities.constants.ViewMetaData;
import com.velvovex.groupcommonsentities.dto.ConnectionResponseDTO;
import com.velvovex.groupcommonsentities.dto.GroupDTO;
import com.velvovex.groupcommonsentities.dto.GroupMembersDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesActionsDTO;
import com.velvovex.groupcommonsentities.dto.GroupMessagesDTO;
import com.velvovex.groupcommonsentities.dto.MemberDetailsDTO;
import com.velvovex.groupcommonsentities.dto.ProfileReportDTO;
import com.velvovex.groupcommonsentities.dto.SharedDTO;
import com.velvovex.groupcommonsentities.entity.GroupDTOsWrapper;
import com.velvovex.groupcommonsentities.entity.GroupMembersMessagesData;
import com.velvovex.groupcommonsentities.entity.GroupModerator;
import com.velvovex.groupcommonsentities.entity.GroupOperationsWrapper;
import com.velvovex.groupcommonsentities.entity.IGroupOperationDTO;
import com.velvovex.groupcommonsentities.entity.PendingMembersRequestData;
import com.velvovex.groupcommonsentities.entity.UserRecommendedMineActivityData;
import com.velvovex.groupcommonsentities.entity.ViewAllMembersDTO;
import com.velvovex.homescreen.dtos.EntityType;
import com.velvovex.homescreen.dtos.SearchRequestBean;
import com.velvovex.location.tracing.dtos.HeaderInformation;
import com.velvovex.location.tracing.dtos.UserInformationDTO;
import com.velvovex.location.tracing.dtos.UserLastActivityData;
import com.velvovex.media.service.dto.MediaDTO;
import com.velvovex.media.service.dto.MediaVariantDTO;
import com.velvovex.pois.beans.response.POIAutoSuggestResponse;
import com.velvovex.pois.beans.response.POIData;
import com.velvovex.pois.beans.response.POIResponse;
import com.velvovex.pois.beans.response.SplashScreenData;
import com.velvovex.pois.beans.response.UserPOIStatus;
import com.velvovex.service.common.dtos.constants.Gender;
import com.velvovex.service.common.dtos.constants.Size;
import com.velvovex.stickers.service.dtos.PredefinedCategoryConstants;
import com.velvovex.stickers.service.dtos.ProductDTO;
import com.velvovex.stickers.service.dtos.ProductResponse;
import com.velvovex.stickers.service.dtos.TemplateDTO;
import com.velvovex.stickers.service.dtos.TemplateResponse;
import com.velvovex.stickers.service.dtos.TransactionResponse;
import com.velvovex.userdatacommon.dtos.DisplayMessage;
import com.velvovex.userdatacommon.dtos.Media;
import com.velvovex.userdatacommon.dtos.MediaVariants;
import com.velvovex.userdatacommon.dtos.UserDTO;
import com.velvovex.userdatacommon.dtos.UserDataDTO;
import com.velvovex.userdatacommon.dtos.UserLevel;
import com.velvovex.userdatacommon.dtos.UserLocationInformationByUserIdResponse;
import com.velvovex.userdatacommon.dtos.VerificationStatus;
import com.velvovex.userdatacommon.dtos.constants.DisplayConstants;
import com.velvovex.veeshopdtos.Address;
import com.velvovex.veeshopdtos.Cart;
import com.velvovex.veeshopdtos.CartItem;
import com.velvovex.veeshopdtos.Item;
import com.velvovex.veeshopdtos.Product;
import com.velvovex.veeshopdtos.ProductFulfilmentOrderRequest;
import com.velvovex.veeshopdtos.ProductFulfilmentOrderResponse;
import com.velvovex.veeshopdtos.ProductFulfilmentOrderState;
import com.velvovex.veeshopdtos.ServiceApi;
import com.velvovex.veeshopdtos.ServiceApiUrl;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.MapperConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.PropertyNamingStrategy;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;
import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend the app talks to through VeeConstants.BASE_URL. Start it in-process with
 * {@link #start(int)} (0 picks a free port) and point the app at {@link #getBaseUrl()} with the
 * system property "vee.base.url", or run {@link #main(String[])} from the project root.
 * New users get an account on the XMPP server at 127.0.0.1:5222 (in-band registration).
 */
public final class BackendServer {

    private static final String SEED = "stubs/backend/seed.json";
    private static final String CHAT_DOMAIN = "chat-server.example";
    private static final int CHAT_PORT = 5222;
    private static final int GROUP_PAGE = 10;
    private static final long MINUTE = 60 * 1000L;

    private final HttpServer http;
    private final ExecutorService executor;
    private final BackendStore store;
    private final ObjectMapper mapper = new ObjectMapper();
    private final String base;

    private BackendServer(HttpServer http, BackendStore store, String base) {
        this.http = http;
        this.store = store;
        this.base = base;
        // Responses are written from the DTOs' getters, under the names their setters read back:
        // computed getters without a setter are left out, and a boolean isX() whose setter is
        // setIsX(..) is written as "isX".
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationConfig.Feature.REQUIRE_SETTERS_FOR_GETTERS, true);
        mapper.setPropertyNamingStrategy(new PropertyNamingStrategy() {
            @Override
            public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod method, String defaultName) {
                String name = method.getName();
                if (name.startsWith("is") && name.length() > 2) {
                    try {
                        method.getDeclaringClass().getMethod("setI" + name.substring(1), method.getRawType());
                        return name;
                    } catch (NoSuchMethodException e) {
                        return defaultName;
                    }
                }
                return defaultName;
            }
        });
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), reading the seed from the working directory. */
    public static BackendServer start(int port) throws IOException {
        return start(port, null);
    }

    private static BackendServer start(int port, String base) throws IOException {
        BackendStore store;
        try {
            store = new BackendStore(SEED);
        } catch (Exception e) {
            throw new IOException("cannot read " + SEED, e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        int actual = http.getAddress().getPort();
        return new BackendServer(http, store, base != null ? base : "http://127.0.0.1:" + actual);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the system property "vee.base.url". */
    public String getBaseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: [port]. Without one, the port of the property vee.base.url, else 8881. */
    public static void main(String[] args) throws IOException {
        String url = System.getProperty("vee.base.url", "http://127.0.0.1:8881");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(url).getPort();
        BackendServer server = start(port, args.length > 0 ? null : url);
        System.out.println("Backend stand-in listening on " + server.getBaseUrl());
    }

    // ------------------------------------------------------------------------------------------
    // HTTP plumbing
    // ------------------------------------------------------------------------------------------

    /** An answer with an HTTP status other than 200; the body is {"message": ...}. */
    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: its path segments after the leading "/", query, form or JSON body, multipart parts. */
    private final class Req {
        final String method;
        final String path;
        final String[] seg;
        final Headers headers;
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<String, String>();
        final byte[] body;
        /** Work to do once the store is unlocked (XMPP registration). */
        Runnable after;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            seg = path.replaceFirst("^/+", "").split("/");
            headers = ex.getRequestHeaders();
            query = decodeForm(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decodeForm(new String(body, UTF8)));
            }
        }

        String seg(int i) {
            return i < seg.length && seg[i].length() > 0 ? seg[i] : null;
        }

        /** A form field, else a query parameter. */
        String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        <T> T dto(Class<T> type) {
            try {
                return mapper.readValue(body, type);
            } catch (IOException e) {
                throw new Fail(400, "Body is not a " + type.getSimpleName() + ": " + e.getMessage());
            }
        }

        JSONObject json() {
            try {
                return new JSONObject(new String(body, UTF8));
            } catch (Exception e) {
                throw new Fail(400, "Body is not a JSON object");
            }
        }

        /** The content of the multipart field name and its declared type, or null. */
        byte[][] part(String name) {
            String type = headers.getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            if (at < 0) {
                throw new Fail(400, "Expected a multipart/form-data body");
            }
            String mark = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
            byte[] boundary = ("--" + mark).getBytes(UTF8);
            int start = indexOf(body, boundary, 0);
            while (start >= 0) {
                int headersStart = start + boundary.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headersStart);
                int next = indexOf(body, boundary, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String partHeaders = new String(body, headersStart, headersEnd - headersStart, UTF8);
                if (partHeaders.contains("name=\"" + name + "\"")) {
                    String partType = "application/octet-stream";
                    for (String line : partHeaders.split("\r\n")) {
                        if (line.toLowerCase(Locale.US).startsWith("content-type:")) {
                            partType = line.substring(13).trim();
                        }
                    }
                    byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                    return new byte[][] {content, partType.getBytes(UTF8)};
                }
                start = next;
            }
            return null;
        }
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            synchronized (store) {
                reply = route(req);
            }
            if (req.after != null) {
                req.after.run();
            }
        } catch (Fail f) {
            reply = error(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(reply.body);
        out.close();
    }

    private Reply route(Req req) throws Exception {
        String service = req.seg(0) == null ? "" : req.seg(0);
        String action = req.seg(1) == null ? "" : req.seg(1);
        switch (service) {
            case "userDataService":
                return userData(req, action);
            case "relationService":
                if (action.equals("relation")) {
                    return relation(req);
                }
                break;
            case "widgetService":
                return widget(req, action);
            case "shopService":
                return shop(req, action);
            case "stickersService":
                return stickers(req, action);
            case "searchService":
                return search(req, action);
            case "notificationService":
                return notifications(req, action);
            case "conversationService":
                return conversation(req, action);
            case "groupsService":
                if (action.equals("perform")) {
                    return groups(req);
                }
                break;
            case "mediaService":
                if (action.equals("uploadImage")) {
                    return json(mediaDto(upload(req)));
                }
                break;
            case "indulgeService":
                if (action.equals("addService")) {
                    return indulge(req);
                }
                break;
            case "locationTracingService":
                return location(req, action);
            case "oauth2":
                if (req.path.equals("/oauth2/v1/tokeninfo")) {
                    return tokenInfo(req);
                }
                break;
            case "logService":
                if (action.equals("appLogs")) {
                    store.record("appLogs", req.form);
                    return text("logged");
                }
                break;
            case "media":
                BackendStore.Media m = store.media.get(action);
                if (m != null) {
                    return new Reply(200, m.contentType, m.bytes);
                }
                break;
            default:
                break;
        }
        throw notFound(req);
    }

    private static Fail notFound(Req req) {
        return new Fail(404, "No such path: " + req.method + " " + req.path);
    }

    private Reply json(Object dto) throws Exception {
        String text = dto instanceof JSONObject || dto instanceof JSONArray ? dto.toString() : mapper.writeValueAsString(dto);
        return new Reply(200, "application/json; charset=utf-8", text.getBytes(UTF8));
    }

    private static Reply text(String text) {
        return new Reply(200, "text/plain; charset=utf-8", text.getBytes(UTF8));
    }

    private static Reply error(int status, String message) {
        return new Reply(status, "application/json; charset=utf-8",
                ("{\"message\":" + JSONObject.quote(message) + "}").getBytes(UTF8));
    }

    private static Map<String, String> decodeForm(String raw) throws IOException {
        Map<String, String> values = new LinkedHashMap<String, String>();
        if (raw != null && raw.length() > 0) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------------------------------
    // Shared lookups and wire helpers
    // ------------------------------------------------------------------------------------------

    private BackendStore.User user(String id) {
        BackendStore.User u = store.user(id);
        if (u == null) {
            throw new Fail(404, "No such user: " + id);
        }
        return u;
    }

    private BackendStore.Space space(String id) {
        BackendStore.Space s = id == null ? null : store.spaces.get(id);
        if (s == null) {
            throw new Fail(404, "No such space: " + id);
        }
        return s;
    }

    private static String required(String value, String name) {
        if (value == null || value.trim().length() == 0) {
            throw new Fail(400, "Missing " + name);
        }
        return value;
    }

    private static int intParam(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Double number(String value) {
        try {
            return value == null || value.trim().length() == 0 ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 0))));
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static String ago(long millis) {
        long minutes = (System.currentTimeMillis() - millis) / MINUTE;
        if (minutes < 1) {
            return "just now";
        }
        if (minutes < 60) {
            return minutes + " min ago";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + (hours == 1 ? " hour ago" : " hours ago");
        }
        long days = hours / 24;
        return days + (days == 1 ? " day ago" : " days ago");
    }

    private String mediaUrl(String mediaId) {
        return base + "/media/" + mediaId;
    }

    /** A MediaDTO with one variant per size, all served from the same stored bytes. */
    private MediaDTO mediaDto(BackendStore.Media m) {
        List<MediaVariantDTO> variants = new ArrayList<MediaVariantDTO>();
        for (Size size : Size.values()) {
            MediaVariantDTO v = new MediaVariantDTO();
            v.setSize(size);
            v.setUrl(mediaUrl(m.id));
            variants.add(v);
        }
        MediaDTO dto = new MediaDTO();
        dto.setMediaVariantDTOs(variants);
        return dto;
    }

    /** Stores the multipart field "image" (both upload tasks send their file under that name). */
    private BackendStore.Media upload(Req req) {
        byte[][] part = req.part("image");
        if (part == null || part[0].length == 0) {
            throw new Fail(400, "Expected a file in the multipart field \"image\"");
        }
        return store.addMedia(contentType(part[0], new String(part[1], UTF8)), part[0]);
    }

    /** The declared type unless it is the generic one; then what the first bytes say. */
    private static String contentType(byte[] data, String declared) {
        if (!declared.equals("application/octet-stream")) {
            return declared;
        }
        if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return "image/png";
        }
        if (data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xf0) == 0xf0) {
            return "audio/aac";
        }
        if (data.length > 7 && data[4] == 'f' && data[5] == 't' && data[6] == 'y' && data[7] == 'p') {
            return "audio/mp4";
        }
        return declared;
    }

    private String avatar(BackendStore.User u) {
        return u.pictures.isEmpty() ? "" : mediaUrl(u.pictures.get(0));
    }

    private String displayName(BackendStore.User u) {
        if (u.hideName) {
            return u.fullName.substring(0, 1).toUpperCase(Locale.US) + ".";
        }
        return u.fullName;
    }

    private String levelIcon(BackendStore.User u) {
        return mediaUrl("level-" + store.level(u));
    }

    private String levelInfo(BackendStore.User u) throws Exception {
        int level = store.level(u);
        return "Level " + (level + 1) + ": " + store.seed.getJSONArray("levels").getJSONObject(level).getString("info");
    }

    // ------------------------------------------------------------------------------------------
    // XMPP accounts
    // ------------------------------------------------------------------------------------------

    /** Creates the user's chat account by in-band registration; an unreachable chat server is logged. */
    private static void registerChatAccount(String user, String password) {
        String host = System.getProperty("vee.chat.host", "127.0.0.1");
        ConnectionConfiguration config = new ConnectionConfiguration(host, CHAT_PORT, CHAT_DOMAIN);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        try {
            connection.connect();
            new AccountManager(connection).createAccount(user, password);
        } catch (Exception e) {
            System.out.println("Backend stand-in: no chat account for " + user + " (" + host + ":" + CHAT_PORT + "): "
                    + String.valueOf(e.getMessage()).replace('\n', ' '));
        } finally {
            connection.disconnect();
        }
    }

    // ------------------------------------------------------------------------------------------
    // User data service
    // ------------------------------------------------------------------------------------------

    private Media userMedia(BackendStore.User u) {
        List<MediaVariants> variants = new ArrayList<MediaVariants>();
        for (String id : u.pictures) {
            Map<Size, String> urls = new EnumMap<Size, String>(Size.class);
            for (Size size : Size.values()) {
                urls.put(size, mediaUrl(id));
            }
            MediaVariants v = new MediaVariants();
            v.setImageVariants(urls);
            v.setIsImageApproved(true);
            variants.add(v);
        }
        Media media = new Media();
        media.setProfileImage(avatar(u));
        media.setMediaVariants(variants);
        media.setIsImageProcessed(true);
        return media;
    }

    /** The user as viewer sees them; the e-mail, coins and chat password only go to the user. */
    private UserDTO userDto(BackendStore.User u, BackendStore.User viewer) {
        boolean self = viewer != null && viewer.id.equals(u.id);
        UserDTO dto = new UserDTO();
        dto.setId(u.id);
        dto.setFullName(displayName(u));
        dto.setGender(Gender.valueOf(u.gender));
        dto.setMedia(userMedia(u));
        dto.setAboutMe(u.aboutMe);
        dto.setDob(u.dob);
        dto.setUser_relationship_status(u.relationship);
        dto.setIsValid(!u.deactivated);
        dto.setIsAccountDeactivated(u.deactivated);
        dto.setRegistrationDate(date(u.registered));
        dto.setUserLevel(UserLevel.values()[Math.min(store.level(u), UserLevel.values().length - 1)]);
        dto.setDefaultPOIId(u.defaultPoiId);
        dto.setUserPOIStatus(UserPOIStatus.valueOf(u.poiStatus));
        dto.setTags(new ArrayList<String>(u.tags));
        Map<DisplayConstants, DisplayMessage> names = new EnumMap<DisplayConstants, DisplayMessage>(DisplayConstants.class);
        DisplayMessage name = new DisplayMessage();
        name.setDisplayMessage(displayName(u));
        names.put(DisplayConstants.NAME, name);
        dto.setDisplayStringMap(names);
        if (self) {
            dto.setEmail(u.email);
            dto.setCurrentCoins(u.coins());
            dto.setXmppUserName(u.id);
            dto.setPassword(u.xmppPassword);
        }
        return dto;
    }

    private Reply userData(final Req req, String action) throws Exception {
        switch (action) {
            case "anonRegistration": {
                LoginRequestDTO login = req.dto(LoginRequestDTO.class);
                String email = required(login.getUserEmail(), "userEmail").trim();
                BackendStore.User u = store.userByEmail(email);
                if (u == null) {
                    String local = email.contains("@") ? email.substring(0, email.indexOf('@')) : email;
                    StringBuilder name = new StringBuilder();
                    for (String word : local.split("[._\\-+0-9]+")) {
                        if (word.length() > 0) {
                            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0)))
                                    .append(word.substring(1));
                        }
                    }
                    u = store.newUser(name.length() > 0 ? name.toString() : "Vee user");
                    u.email = email;
                    referral(u, req.headers.getFirst("referralById"));
                    scheduleChatAccount(req, u);
                }
                u.deactivated = false;
                u.lastActive = System.currentTimeMillis();
                UserDTO dto = userDto(u, u);
                dto.setAppUpdateDTO(appUpdate(req));
                return json(dto);
            }
            case "registration": {
                String profileId = required(req.seg(2), "profile id");
                BackendStore.User u = store.userByFacebookId(profileId);
                if (u == null) {
                    u = store.newUser("Vee user");
                    u.facebookId = profileId;
                    scheduleChatAccount(req, u);
                }
                u.deactivated = false;
                u.lastActive = System.currentTimeMillis();
                return json(userDto(u, u));
            }
            case "getUserPOIData": {
                SplashScreenData data = splashData(user(req.seg(2)));
                data.setAppUpdateDTO(appUpdate(req));
                return json(data);
            }
            case "getReferralMessage":
                return text(store.seed.getString("referralMessage"));
            case "deactivate": {
                BackendStore.User u = user(req.param("user_mongo_id"));
                u.deactivated = true;
                return text("Your account is deactivated");
            }
            case "hideMe": {
                BackendStore.User u = user(req.param("user_id"));
                // "0" hides the user from other people's lists, "1" shows them again.
                u.hideMe = "0".equals(required(req.param("status"), "status"));
                Double lat = number(req.param("user_location_lat"));
                Double lon = number(req.param("user_location_lon"));
                if (lat != null && lon != null) {
                    u.lat = lat;
                    u.lon = lon;
                }
                return text(u.hideMe ? "You are hidden" : "You are visible");
            }
            case "hideName": {
                BackendStore.User u = user(req.param("user_id"));
                u.hideName = "1".equals(required(req.param("status"), "status"));
                return text(u.hideName ? "Your name is hidden" : "Your name is shown");
            }
            case "activityGiftDiscover": {
                BackendStore.User viewer = user(req.param("logged_in_user_id"));
                BackendStore.User other = store.user(req.param("paired_user_id"));
                JSONArray data = new JSONArray();
                if (other != null && !other.deactivated) {
                    data.put(profileFeedEntry(other, viewer));
                }
                JSONObject result = new JSONObject().put("data", data)
                        .put("searchType", req.param("searchType") == null ? "" : req.param("searchType"))
                        .put("widget", new JSONObject().put("is_widget_available", false));
                return json(new JSONObject().put("result", result));
            }
            case "deletePic": {
                BackendStore.User u = user(req.param("user_id"));
                int index = intParam(req.param("image_index"), -1);
                if (index < 0 || index >= u.pictures.size()) {
                    throw new Fail(400, "No picture at index " + req.param("image_index"));
                }
                u.pictures.remove(index);
                return json(new JSONObject().put("result", new JSONObject().put("response_code", "200")
                        .put("response_text", "Picture deleted")));
            }
            case "updateAboutMe": {
                BackendStore.User u = user(req.param("user_id"));
                u.aboutMe = req.param("user_about_me") == null ? "" : req.param("user_about_me");
                return json(new JSONObject().put("result", new JSONObject().put("response_code", "200")
                        .put("response_text", "About me updated")));
            }
            case "sendPhoneNumber": {
                BackendStore.User u = user(req.seg(2));
                u.pendingPhone = required(req.seg(3), "phone number");
                u.otp = store.newCode();
                u.verification = "INITIAL";
                // The stand-in's "SMS": the code is printed here.
                System.out.println("Backend stand-in: SMS to " + u.pendingPhone + ": your Vee code is " + u.otp);
                return text("We sent a verification code to " + u.pendingPhone);
            }
            case "sendOtp": {
                BackendStore.User u = user(req.seg(2));
                String phone = required(req.seg(3), "phone number");
                if (u.otp == null || !phone.equals(u.pendingPhone) || !u.otp.equals(req.seg(4))) {
                    throw new Fail(400, "That code is not right. Please check it and try again.");
                }
                u.phone = phone;
                u.otp = null;
                u.verification = "VERIFIED";
                return text("Your number is verified");
            }
            case "sendSettingParams": {
                UserDataDTO settings = req.dto(UserDataDTO.class);
                BackendStore.User u = user(settings.getUserId());
                u.settings = settings;
                if (settings.getPrivacySettings() != null) {
                    if (settings.getPrivacySettings().getInvisible() != null) {
                        u.hideMe = settings.getPrivacySettings().getInvisible();
                    }
                    if (settings.getPrivacySettings().getHideMyInfo() != null) {
                        u.hideName = settings.getPrivacySettings().getHideMyInfo();
                    }
                }
                return json(settings);
            }
            case "updateDefaultPOI": {
                BackendStore.User u = user(req.param("userId"));
                BackendStore.Space s = space(req.param("poiId"));
                u.spaceChanged |= u.defaultPoiId != null && !u.defaultPoiId.equals(s.id);
                u.defaultPoiId = s.id;
                u.poiStatus = "APPROVED";
                return text("Your space is " + s.name);
            }
            case "register-device": {
                DeviceReqestDTO device = req.dto(DeviceReqestDTO.class);
                user(device.getUserId()).deviceId = device.getDeviceId();
                return json(device);
            }
            case "getUserTransactionHistory":
                return json(coins(user(req.seg(2))));
            case "checkPairStatus":
                return json(pairData(user(req.seg(2))));
            case "reportStatus":
                user(req.param("user_id"));
                store.record("statusReports", req.form);
                return text("Thanks for telling us");
            case "userProfile": {
                BackendStore.User viewer = store.user(req.seg(3));
                return json(userDto(user(req.seg(2)), viewer));
            }
            default:
                throw notFound(req);
        }
    }

    private void scheduleChatAccount(Req req, final BackendStore.User u) {
        final String id = u.id;
        final String password = u.xmppPassword;
        req.after = new Runnable() {
            @Override
            public void run() {
                registerChatAccount(id, password);
            }
        };
    }

    /** A new user invited by another: both get the referral coins. */
    private void referral(BackendStore.User u, String referrerId) throws Exception {
        BackendStore.User referrer = store.user(referrerId);
        if (referrer != null && referrer != u) {
            int coins = store.seed.getJSONObject("coins").getInt("referral");
            store.credit(referrer, coins, u.fullName + " joined Vee on your invite");
            store.credit(u, coins, "Joined Vee on " + referrer.fullName + "'s invite");
            store.notify(referrer.id, NotificationTypeEnum.VEE_COINS.name(),
                    u.fullName + " joined Vee on your invite. You got " + coins + " coins.", u.id, avatar(u));
        }
    }

    /**
     * The update prompt for the app version named in the request's header: forced (no way on) below the seed's
     * minimum, optional below its latest; none for the latest version or one not named.
     */
    private AppUpdateDTO appUpdate(Req req) throws Exception {
        JSONObject rule = store.seed.getJSONObject("appUpdate");
        String version = req.headers.getFirst("app_version_name");
        if (version == null || !version.matches("\\d+(\\.\\d+)*")
                || compareVersions(version, rule.getString("latestVersionName")) >= 0) {
            return null;
        }
        AppUpdateDTO update = new AppUpdateDTO();
        update.setDisplayMessage(rule.getString("message"));
        update.setIsShowUpdateButton(true);
        update.setIsShowCancelButton(compareVersions(version, rule.getString("minVersionName")) >= 0);
        return update;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private SplashScreenData splashData(BackendStore.User u) {
        SplashScreenData data = new SplashScreenData();
        data.setXmppUserName(u.id);
        data.setPassword(u.xmppPassword);
        data.setUserPOIStatus(UserPOIStatus.valueOf(u.poiStatus));
        // A space can be changed once.
        data.setIsPOIChangeEnabled(!u.spaceChanged);
        data.setIsOverAged(false);
        data.setInterstitial(store.seed.optInt("interstitial"));
        // No status until a code was asked for.
        data.setVerificationStatus(u.verification.equals("INITIAL") && u.pendingPhone == null
                ? null : VerificationStatus.valueOf(u.verification));
        BackendStore.Space s = u.defaultPoiId == null ? null : store.spaces.get(u.defaultPoiId);
        POIData poi = s == null ? new POIData() : poiData(s, u, u.lat, u.lon);
        if (s == null && u.requestedPoiName != null) {
            poi.setName(u.requestedPoiName);
        }
        data.setDefaultPOI(poi);
        return data;
    }

    /** A person as the profile feed parser (MatchingProfileFeedParser) reads one "data" entry. */
    private JSONObject profileFeedEntry(BackendStore.User u, BackendStore.User viewer) throws Exception {
        JSONArray album = new JSONArray();
        for (String id : u.pictures) {
            album.put(mediaUrl(id));
        }
        JSONObject entry = new JSONObject()
                .put("user_album", album)
                .put("user_id", new JSONObject().put("$id", u.id))
                .put("user_fullname", displayName(u))
                .put("user_location", spaceName(u.defaultPoiId))
                .put("user_profile_pic", avatar(u))
                .put("user_dob", u.dob == null ? "" : u.dob)
                .put("user_about_me", u.aboutMe)
                .put("user_last_activity_lat_lon", u.lat == null ? "" : u.lat + "," + u.lon)
                .put("user_last_activity_address", spaceName(u.defaultPoiId))
                .put("user_last_activity_date_and_time", ago(u.lastActive))
                .put("is_hidden", u.hideMe ? "1" : "0");
        if (viewer != null && viewer.lat != null && u.lat != null) {
            entry.put("user_distance_in_km", String.format(Locale.US, "%.1f",
                    BackendStore.distanceInMeters(viewer.lat, viewer.lon, u.lat, u.lon) / 1000));
        }
        return entry;
    }

    private CoinsDTO coins(BackendStore.User u) throws Exception {
        CoinsDTO dto = new CoinsDTO();
        dto.setUserCreditBal(u.coins());
        dto.setUserCredits(transactions(u.credits, "+"));
        dto.setUserDebits(transactions(u.debits, "-"));
        JSONObject tips = store.seed.getJSONObject("coinTips");
        List<String> points = new ArrayList<String>();
        JSONArray list = tips.getJSONArray("points");
        for (int i = 0; i < list.length() && i < 4; i++) {
            points.add(list.getString(i));
        }
        DisplayPoint display = new DisplayPoint();
        display.setPointHeader(tips.getString("header"));
        display.setDisplayPoints(points);
        display.setUserLevelImage(levelIcon(u));
        display.setUserLevelInfo(levelInfo(u));
        dto.setDisplayPoint(display);
        return dto;
    }

    private static List<CoinsCommonResponse> transactions(List<BackendStore.Txn> txns, String sign) {
        List<CoinsCommonResponse> list = new ArrayList<CoinsCommonResponse>();
        for (int i = txns.size() - 1; i >= 0; i--) {
            CoinsCommonResponse r = new CoinsCommonResponse();
            r.setActionValue(sign + txns.get(i).value);
            r.setDisplayMessage(txns.get(i).message);
            r.setActionDate(String.valueOf(txns.get(i).time));
            list.add(r);
        }
        return list;
    }

    private PairDataResponse pairData(BackendStore.User u) {
        PairDataResponse response = new PairDataResponse();
        List<PairData> pairs = new ArrayList<PairData>();
        for (BackendStore.User other : store.pairs(u)) {
            if (other.deactivated) {
                continue;
            }
            PairData pair = new PairData();
            pair.setChannelId(other.id);
            pair.setPairUserId(other.id);
            pair.setPairName(displayName(other));
            pair.setPairProfilePic(avatar(other));
            pair.setPairLocation(spaceName(other.defaultPoiId));
            pair.setPairDevice("AD");
            pair.setUserStatus("ACTIVE");
            pair.setSortByDate(new Date(other.lastActive));
            pairs.add(pair);
        }
        response.setPairs(pairs);
        response.setUserStatus(u.deactivated ? "DEACTIVATED" : "ACTIVE");
        int likes = store.likedByCount(u);
        response.setLikeCount(likes);
        response.setActivityScreenMessage(likes == 0 ? "" : likes + (likes == 1 ? " person likes you" : " people like you"));
        return response;
    }

    private Reply relation(Req req) {
        BackendStore.User from = user(req.param("actor_source_mongo_id"));
        BackendStore.User to = user(req.param("actor_target_mongo_id"));
        String action = required(req.param("action"), "action");
        if (action.equals("like")) {
            from.dislikes.remove(to.id);
            boolean fresh = from.likes.add(to.id);
            if (fresh && to.likes.contains(from.id)) {
                store.notify(to.id, NotificationTypeEnum.VEE_PROFILE_LIKE_NOTIFICATION.name(),
                        "You and " + displayName(from) + " like each other. Say hi!", from.id, avatar(from));
                store.notify(from.id, NotificationTypeEnum.VEE_PROFILE_LIKE_NOTIFICATION.name(),
                        "You and " + displayName(to) + " like each other. Say hi!", to.id, avatar(to));
                return text("matched");
            }
            if (fresh) {
                store.notify(to.id, NotificationTypeEnum.VEE_PROFILE_LIKE_NOTIFICATION.name(),
                        "Someone likes your profile. Tap to see who.", from.id, null);
            }
            return text("liked");
        }
        if (action.equals("dislike")) {
            from.likes.remove(to.id);
            from.dislikes.add(to.id);
            return text("disliked");
        }
        throw new Fail(400, "Unknown action " + action);
    }

    private Reply widget(Req req, String action) {
        if (!action.equals("rateWidget") && !action.equals("promotionWidget")) {
            throw notFound(req);
        }
        store.record(action, req.form);
        return text("recorded");
    }

    // ------------------------------------------------------------------------------------------
    // Shop service
    // ------------------------------------------------------------------------------------------

    private JSONObject seedProduct(long productId) throws Exception {
        JSONArray products = store.seed.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getLong("productId") == productId) {
                return products.getJSONObject(i);
            }
        }
        throw new Fail(404, "No such product: " + productId);
    }

    private Item item(JSONObject p) throws Exception {
        Item item = new Item();
        item.setItemId(p.getLong("itemId"));
        item.setProductId(p.getLong("productId"));
        item.setSellerId(p.getLong("sellerId"));
        item.setName(p.getString("name"));
        item.setDescription(p.getString("description"));
        item.setImageURL(mediaUrl("product-" + p.getLong("itemId")));
        item.setMrp(p.getDouble("mrp"));
        item.setSellingPrice(p.getDouble("sellingPrice"));
        item.setMaxCartQuantity(p.getInt("maxCartQuantity"));
        item.setAvailableQuantity(p.getInt("availableQuantity") - ordered(p.getLong("productId")));
        return item;
    }

    /** Units of the product in placed orders. */
    private int ordered(long productId) {
        int count = 0;
        for (BackendStore.Cart c : store.carts.values()) {
            if (c.ordered && c.quantities.containsKey(productId)) {
                count += c.quantities.get(productId);
            }
        }
        return count;
    }

    private BackendStore.Cart cart(String id) {
        BackendStore.Cart c = id == null ? null : store.carts.get(Long.valueOf(intParam(id, -1)));
        if (c == null) {
            throw new Fail(404, "No such cart: " + id);
        }
        if (c.ordered) {
            throw new Fail(409, "This cart is already ordered");
        }
        return c;
    }

    private double cartTotal(BackendStore.Cart c) throws Exception {
        double total = 0;
        for (Map.Entry<Long, Integer> e : c.quantities.entrySet()) {
            total += seedProduct(e.getKey()).getDouble("sellingPrice") * e.getValue();
        }
        return total;
    }

    private Cart cartDto(BackendStore.Cart c) throws Exception {
        JSONObject rules = store.seed.getJSONObject("coins");
        int coinsPerRupee = rules.getInt("coinsPerRupee");
        double total = cartTotal(c);
        int maxDiscount = (int) (total * rules.getInt("maxDiscountPercent") / 100);
        int userCoins = user(c.userId).coins();
        int maxCoins = Math.min(maxDiscount * coinsPerRupee, userCoins / coinsPerRupee * coinsPerRupee);
        List<CartItem> items = new ArrayList<CartItem>();
        for (Map.Entry<Long, Integer> e : c.quantities.entrySet()) {
            JSONObject p = seedProduct(e.getKey());
            Item item = item(p);
            CartItem ci = new CartItem();
            ci.setItemId(item.getItemId());
            ci.setItemName(item.getName());
            ci.setImageURL(item.getImageURL());
            ci.setQuantity(e.getValue());
            ci.setMrp(item.getMrp());
            ci.setSellingPrice(item.getSellingPrice());
            ci.setProductId(item.getProductId());
            ci.setProductCategoryId(p.getLong("productCategoryId"));
            ci.setSellerId(item.getSellerId());
            ci.setMaxCartQuantity(item.getMaxCartQuantity());
            ci.setAvailableQuantity(item.getAvailableQuantity());
            items.add(ci);
        }
        Cart dto = new Cart();
        dto.setCartId(c.id);
        dto.setCartItemList(items);
        dto.setFinalCartAmount(total - (double) c.coins / coinsPerRupee);
        dto.setMaxDiscountAmount(maxDiscount);
        dto.setMaxApplicableCoins(Math.max(maxCoins, 0));
        dto.setApplicableRupeeValueInCoins(coinsPerRupee);
        return dto;
    }

    private List<Address> addresses(String userId) {
        user(userId);
        List<Address> list = store.addresses.get(userId);
        if (list == null) {
            list = new ArrayList<Address>();
            store.addresses.put(userId, list);
        }
        return list;
    }

    private static void checkAddress(Address a) {
        required(a.getName(), "name");
        required(a.getPhoneNumber(), "phone number");
        required(a.getAddressLine1(), "address");
        required(a.getCity(), "city");
        required(a.getState(), "state");
        required(a.getPincode(), "pin code");
    }

    private Reply shop(Req req, String action) throws Exception {
        switch (action) {
            case "createShopUser": {
                BackendStore.User u = user(req.seg(2));
                boolean created = !store.addresses.containsKey(u.id);
                addresses(u.id);
                return json(new JSONObject().put("userId", u.id).put("created", created));
            }
            case "productList": {
                List<Product> products = new ArrayList<Product>();
                JSONArray list = store.seed.getJSONArray("products");
                for (int i = 0; i < list.length(); i++) {
                    Product product = new Product();
                    product.setProductCategoryId(list.getJSONObject(i).getLong("productCategoryId"));
                    product.setItemList(new ArrayList<Item>(Collections.singletonList(item(list.getJSONObject(i)))));
                    products.add(product);
                }
                return json(products);
            }
            case "createCart": {
                BackendStore.User u = user(req.seg(2));
                long sellerId = intParam(req.seg(3), -1);
                for (BackendStore.Cart c : store.carts.values()) {
                    if (!c.ordered && c.userId.equals(u.id) && c.sellerId == sellerId) {
                        return json(cartDto(c));
                    }
                }
                BackendStore.Cart c = new BackendStore.Cart();
                c.id = store.newNumber();
                c.userId = u.id;
                c.sellerId = sellerId;
                store.carts.put(c.id, c);
                return json(cartDto(c));
            }
            case "addToCart":
            case "removeFromCart": {
                // The item carries the new quantity of the product, not a change.
                BackendStore.Cart c = cart(req.seg(2));
                CartItem ci = req.dto(CartItem.class);
                if (ci.getProductId() == null) {
                    throw new Fail(400, "Missing productId");
                }
                long productId = ci.getProductId();
                Item item = item(seedProduct(productId));
                if (ci.getQuantity() > Math.min(item.getMaxCartQuantity(), item.getAvailableQuantity())) {
                    throw new Fail(400, "You cannot add more than "
                            + Math.min(item.getMaxCartQuantity(), item.getAvailableQuantity()) + " quantity");
                }
                if (ci.getQuantity() <= 0) {
                    c.quantities.remove(productId);
                } else {
                    c.quantities.put(productId, ci.getQuantity());
                }
                c.coins = 0;
                return json(cartDto(c));
            }
            case "addressList":
                return json(addresses(req.seg(2)));
            case "deleteAddress": {
                List<Address> list = addresses(req.seg(2));
                long id = intParam(req.seg(3), -1);
                for (Address a : list) {
                    if (a.getAddressId() == id) {
                        list.remove(a);
                        return text("Address deleted");
                    }
                }
                throw new Fail(404, "No such address: " + req.seg(3));
            }
            case "addAddress": {
                List<Address> list = addresses(req.seg(2));
                Address a = req.dto(Address.class);
                checkAddress(a);
                a.setAddressId((long) store.newNumber());
                list.add(a);
                return json(a);
            }
            case "editAddress": {
                List<Address> list = addresses(req.seg(2));
                Address a = req.dto(Address.class);
                checkAddress(a);
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getAddressId().equals(a.getAddressId())) {
                        list.set(i, a);
                        return json(a);
                    }
                }
                throw new Fail(404, "No such address: " + a.getAddressId());
            }
            case "applyCoins": {
                BackendStore.Cart c = cart(req.seg(2));
                int coins = intParam(req.seg(3), -1);
                Cart dto = cartDto(c);
                if (coins < 0 || coins % dto.getApplicableRupeeValueInCoins() != 0) {
                    throw new Fail(400, "Coins can only be applied in multiples of " + dto.getApplicableRupeeValueInCoins());
                }
                if (coins > dto.getMaxApplicableCoins()) {
                    throw new Fail(400, "You can apply at most " + dto.getMaxApplicableCoins() + " coins to this cart");
                }
                c.coins = coins;
                return json(cartDto(c));
            }
            case "getPaymentUrl": {
                ServiceApiUrl urls = new ServiceApiUrl();
                Map<ServiceApi, String> map = new EnumMap<ServiceApi, String>(ServiceApi.class);
                map.put(ServiceApi.PAYMENT, base + "/shopService/payment");
                urls.setUrlMap(map);
                return json(urls);
            }
            case "finalCart": {
                ProductFulfilmentOrderRequest request = req.dto(ProductFulfilmentOrderRequest.class);
                BackendStore.Cart c = cart(request.getCartId() == null ? null : String.valueOf(request.getCartId()));
                BackendStore.User u = user(request.getUserId());
                if (!c.userId.equals(u.id)) {
                    throw new Fail(403, "This is not your cart");
                }
                if (c.quantities.isEmpty()) {
                    throw new Fail(400, "Your cart is empty");
                }
                Address address = null;
                for (Address a : addresses(u.id)) {
                    if (a.getAddressId().equals(request.getAddressId())) {
                        address = a;
                    }
                }
                if (address == null) {
                    throw new Fail(400, "Please choose a delivery address");
                }
                if (request.getAppliedCoins() != c.coins) {
                    c.coins = 0;
                    Cart check = cartDto(c);
                    if (request.getAppliedCoins() < 0 || request.getAppliedCoins() > check.getMaxApplicableCoins()
                            || request.getAppliedCoins() % check.getApplicableRupeeValueInCoins() != 0) {
                        throw new Fail(400, "These coins cannot be applied to this cart");
                    }
                    c.coins = request.getAppliedCoins();
                }
                Cart dto = cartDto(c);
                BackendStore.Order order = new BackendStore.Order();
                order.id = store.newNumber();
                order.cartId = c.id;
                order.addressId = address.getAddressId();
                order.userId = u.id;
                order.coins = c.coins;
                order.amount = dto.getFinalCartAmount();
                order.discount = (double) c.coins / dto.getApplicableRupeeValueInCoins();
                order.state = ProductFulfilmentOrderState.PAYMENT_PENDING.name();
                store.orders.put(order.id, order);
                if (c.coins > 0) {
                    store.debit(u, c.coins, "Used in order " + order.id);
                }
                c.ordered = true;
                ProductFulfilmentOrderResponse response = new ProductFulfilmentOrderResponse();
                response.setOrderId(order.id);
                response.setCouponApplied(c.coins > 0);
                response.setDiscount(order.discount);
                response.setTotalPaidAmount(0);
                return json(response);
            }
            case "payment":
                return paymentPage(req);
            default:
                throw notFound(req);
        }
    }

    /** The payment page: there is no payment provider, so every order stays unpaid. */
    private Reply paymentPage(Req req) {
        BackendStore.Order order = store.orders.get((long) intParam(req.param("orderId"), -1));
        String title;
        StringBuilder body = new StringBuilder();
        if (order == null) {
            title = "Order not found";
            body.append("<p>There is no order ").append(escape(String.valueOf(req.param("orderId")))).append(".</p>");
        } else {
            title = "Order " + order.id + ": unpaid";
            body.append("<p>Amount due: Rs ").append(String.format(Locale.US, "%.2f", order.amount)).append("</p>");
            if (order.coins > 0) {
                body.append("<p>Coins applied: ").append(order.coins).append("</p>");
            }
            body.append("<p>Payment status: <b>unpaid</b>. Online payment is not available.</p>");
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(UTF8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------------------------------
    // Stickers service
    // ------------------------------------------------------------------------------------------

    private Reply stickers(Req req, String action) throws Exception {
        switch (action) {
            case "getStickers": {
                List<TemplateDTO> templates = new ArrayList<TemplateDTO>();
                JSONArray list = store.seed.getJSONArray("stickerTemplates");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject t = list.getJSONObject(i);
                    TemplateDTO dto = new TemplateDTO();
                    dto.setId(t.getLong("id"));
                    dto.setPredefined(PredefinedCategoryConstants.valueOf(t.getString("predefined")));
                    dto.setImageUrl(mediaUrl("sticker-" + t.getLong("id")));
                    templates.add(dto);
                }
                // Templates the server has retired, for the app to delete.
                List<TemplateDTO> deleted = new ArrayList<TemplateDTO>();
                JSONArray retired = store.seed.getJSONArray("deletedStickerTemplates");
                for (int i = 0; i < retired.length(); i++) {
                    TemplateDTO dto = new TemplateDTO();
                    dto.setId(retired.getJSONObject(i).getLong("id"));
                    dto.setPredefined(PredefinedCategoryConstants.valueOf(retired.getJSONObject(i).getString("predefined")));
                    deleted.add(dto);
                }
                TemplateResponse response = new TemplateResponse();
                response.setTemplateDTOs(templates);
                response.setDeletedTemplates(deleted);
                return json(response);
            }
            case "getPaidStickers": {
                BackendStore.User u = user(req.param("uid"));
                List<ProductDTO> products = new ArrayList<ProductDTO>();
                JSONArray list = store.seed.getJSONArray("paidStickers");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    if (u.stickers.contains(p.getString("id"))) {
                        continue;
                    }
                    int price = p.getInt("price");
                    ProductDTO dto = new ProductDTO();
                    dto.setId(p.getString("id"));
                    dto.setType(p.getString("type"));
                    dto.setName(p.getString("name"));
                    // The redeem screen shows the title in its price slot.
                    dto.setTitle(price + " coins");
                    dto.setDescription(p.getString("description"));
                    dto.setSmallImage(mediaUrl("paid-" + p.getString("id")));
                    dto.setIs_affordable(u.coins() >= price);
                    dto.setCoinsAway(u.coins() >= price ? price + " coins"
                            : (price - u.coins()) + " coins away");
                    products.add(dto);
                }
                ProductResponse response = new ProductResponse();
                response.setProductDTOs(products);
                return json(response);
            }
            case "redeem": {
                BackendStore.User u = user(req.param("uid"));
                String id = required(req.param("pid"), "pid");
                JSONArray list = store.seed.getJSONArray("paidStickers");
                TransactionResponse response = new TransactionResponse();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    if (p.getString("id").equals(id) && p.getString("type").equals(req.param("type"))) {
                        int price = p.getInt("price");
                        if (u.stickers.contains(id)) {
                            response.setResponse_text("You already have " + p.getString("name"));
                        } else if (u.coins() < price) {
                            response.setResponse_text("You need " + (price - u.coins()) + " more coins for "
                                    + p.getString("name"));
                        } else {
                            store.debit(u, price, "Redeemed " + p.getString("title"));
                            u.stickers.add(id);
                            response.setResponse_text(p.getString("name") + " is yours! " + price + " coins used.");
                        }
                        return json(response);
                    }
                }
                throw new Fail(404, "No such product: " + id);
            }
            default:
                throw notFound(req);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Search service (spaces, tags)
    // ------------------------------------------------------------------------------------------

    /** Whether u may post in s: their own space and the open spaces (those without a city). */
    private static boolean canContribute(BackendStore.Space s, BackendStore.User u) {
        return u != null && (s.id.equals(u.defaultPoiId) || s.cityId == null);
    }

    private POIData poiData(BackendStore.Space s, BackendStore.User viewer, Double lat, Double lon) {
        POIData data = new POIData();
        data.setPoiId(s.id);
        data.setName(s.name);
        boolean own = viewer != null && s.id.equals(viewer.defaultPoiId);
        data.setCanContribute(canContribute(s, viewer));
        data.setIsJoined(own);
        data.setIsDefault(own);
        data.setIsHeader(false);
        data.setIsBidEnabled(s.bid);
        data.setVisibilityDistanceInMeters(s.visibility);
        if (lat != null && lon != null) {
            data.setDistanceInMeters((int) BackendStore.distanceInMeters(lat, lon, s.lat, s.lon));
        }
        List<EntityType> visible = new ArrayList<EntityType>();
        for (String type : s.visible) {
            visible.add(EntityType.valueOf(type));
        }
        data.setVisibleEntityTypes(visible);
        BackendStore.Space city = s.cityId == null ? s : store.spaces.get(s.cityId);
        data.setCityPOIId(city.id);
        data.setCityPOIName(city.name);
        long last = 0;
        for (BackendStore.Post p : store.posts.values()) {
            if (!p.deleted && p.poiId.equals(s.id)) {
                last = Math.max(last, p.lastActivity);
            }
        }
        data.setLastActivity(last == 0 ? "No conversations yet" : "Active " + ago(last));
        return data;
    }

    /** Spaces whose name contains the query (all for a blank one), nearest first when a place is known. */
    private List<BackendStore.Space> findSpaces(String query, final Double lat, final Double lon) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.US);
        List<BackendStore.Space> found = new ArrayList<BackendStore.Space>();
        for (BackendStore.Space s : store.spaces.values()) {
            if (s.name.toLowerCase(Locale.US).contains(q)) {
                found.add(s);
            }
        }
        if (lat != null && lon != null) {
            Collections.sort(found, new Comparator<BackendStore.Space>() {
                @Override
                public int compare(BackendStore.Space a, BackendStore.Space b) {
                    return Double.compare(BackendStore.distanceInMeters(lat, lon, a.lat, a.lon),
                            BackendStore.distanceInMeters(lat, lon, b.lat, b.lon));
                }
            });
        }
        return found;
    }

    private Double headerNumber(Req req, String name) {
        return number(req.headers.getFirst(name));
    }

    private Reply search(Req req, String action) throws Exception {
        switch (action) {
            case "searchTags": {
                String q = req.param("query") == null ? "" : req.param("query").trim().toLowerCase(Locale.US);
                JSONArray tags = new JSONArray();
                for (String tag : store.tags(null)) {
                    if (tag.contains(q)) {
                        tags.put(tag);
                    }
                }
                return json(tags);
            }
            case "recommendedTags": {
                BackendStore.User u = user(req.seg(2));
                JSONArray tags = new JSONArray();
                for (String tag : store.tags(u.defaultPoiId)) {
                    tags.put(tag);
                }
                return json(tags);
            }
            case "poiAutoSuggest": {
                BackendStore.User u = user(req.param("userId"));
                List<POIData> list = new ArrayList<POIData>();
                Double lat = headerNumber(req, "lat");
                Double lon = headerNumber(req, "lon");
                for (BackendStore.Space s : findSpaces(req.param("query"), lat, lon)) {
                    POIData d = poiData(s, u, lat, lon);
                    // Picked here, the space becomes the user's own, where they may post.
                    d.setCanContribute(true);
                    list.add(d);
                }
                // Text that names no space is offered as a row without an id, which the picker sends as a request for a
                // new space. "abcxyz" is what the picker searches for before anything is typed.
                String query = req.param("query") == null ? "" : req.param("query").trim();
                boolean named = query.length() == 0 || query.equals("abcxyz");
                for (BackendStore.Space s : store.spaces.values()) {
                    named |= s.name.equalsIgnoreCase(query);
                }
                if (!named) {
                    POIData ask = new POIData();
                    ask.setName(query);
                    ask.setLastActivity("Not here yet? Tap to ask for it");
                    list.add(ask);
                }
                POIAutoSuggestResponse response = new POIAutoSuggestResponse();
                response.setPoiDatas(list);
                return json(response);
            }
            case "searchCheckins": {
                SearchRequestBean request = req.dto(SearchRequestBean.class);
                BackendStore.User u = user(request.getUserId());
                List<POIData> list = new ArrayList<POIData>();
                for (BackendStore.Space s : findSpaces(request.getQuery(), request.getLat(), request.getLon())) {
                    list.add(poiData(s, u, request.getLat(), request.getLon()));
                }
                POIAutoSuggestResponse response = new POIAutoSuggestResponse();
                response.setPoiDatas(list);
                return json(response);
            }
            case "searchPOI": {
                BackendStore.User u = user(req.param("userId"));
                Double lat = headerNumber(req, "lat");
                Double lon = headerNumber(req, "lon");
                Map<String, List<POIData>> byCategory = new LinkedHashMap<String, List<POIData>>();
                for (BackendStore.Space s : findSpaces(req.param("query"), lat, lon)) {
                    if (!byCategory.containsKey(s.category)) {
                        byCategory.put(s.category, new ArrayList<POIData>());
                    }
                    byCategory.get(s.category).add(poiData(s, u, lat, lon));
                }
                POIResponse response = new POIResponse();
                response.setPoiDataMap(byCategory);
                return json(response);
            }
            case "poiUserInfo": {
                BackendStore.Space s = space(req.seg(2));
                return json(poiData(s, user(req.seg(3)), headerNumber(req, "lat"), headerNumber(req, "lon")));
            }
            case "poiTypes": {
                PoiTypeWrapper types = new PoiTypeWrapper();
                List<String> list = new ArrayList<String>();
                JSONArray seedTypes = store.seed.getJSONArray("poiTypes");
                for (int i = 0; i < seedTypes.length(); i++) {
                    list.add(seedTypes.getString(i));
                }
                types.setPoiTypes(list);
                return json(types);
            }
            case "requestNewPOI":
            case "insertPOITypes": {
                JoinRequestDTO request = req.dto(JoinRequestDTO.class);
                BackendStore.User u = user(request.getUserId());
                String name = required(request.getName(), "name");
                Map<String, String> values = new LinkedHashMap<String, String>();
                values.put("userId", u.id);
                values.put("name", name);
                values.put("type", request.getType());
                store.record("spaceRequests", values);
                if (action.equals("requestNewPOI")) {
                    // The user asked for their own space: it waits for approval.
                    u.poiStatus = "IN_APPROVAL";
                    u.requestedPoiName = name;
                }
                return json(new JSONObject().put("name", name).put("type", request.getType())
                        .put("status", UserPOIStatus.IN_APPROVAL.name()));
            }
            case "homeScreenFeed":
            case "searchMatch":
                return people(req, action);
            default:
                throw notFound(req);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Notification service
    // ------------------------------------------------------------------------------------------

    private NotificationMessage notificationDto(BackendStore.Notification n) {
        NotificationMessage m = new NotificationMessage();
        m.setNotificationId(n.id);
        m.setMessage(n.message);
        m.setCreatedTimeAgo(ago(n.created));
        m.setMessageTypeEnum(NotificationTypeEnum.valueOf(n.type));
        m.setKeyAttributeId(n.keyId);
        m.setIsClickable(n.keyId != null);
        m.setIsViewed(n.viewed);
        Map<Attribute, Object> data = new EnumMap<Attribute, Object>(Attribute.class);
        if (n.image != null) {
            data.put(Attribute.IMAGE, n.image);
        }
        m.setDataMap(data);
        return m;
    }

    private Reply notifications(Req req, String action) throws Exception {
        switch (action) {
            case "globalNotifications": {
                BackendStore.User u = user(req.seg(2));
                int limit = intParam(req.seg(3), 10);
                int pageIndex = intParam(req.seg(4), 0);
                List<NotificationMessage> all = new ArrayList<NotificationMessage>();
                for (int i = store.notifications.size() - 1; i >= 0; i--) {
                    if (store.notifications.get(i).userId.equals(u.id)) {
                        all.add(notificationDto(store.notifications.get(i)));
                    }
                }
                ActivityResponse response = new ActivityResponse();
                response.setNotificationMessages(page(all, pageIndex * limit, limit));
                return json(response);
            }
            case "markAllRead": {
                BackendStore.User u = user(req.param("userId"));
                int count = 0;
                for (BackendStore.Notification n : store.notifications) {
                    if (n.userId.equals(u.id) && !n.viewed) {
                        n.viewed = true;
                        count++;
                    }
                }
                return text(count + " marked read");
            }
            case "markRead": {
                BackendStore.User u = user(req.param("userId"));
                for (BackendStore.Notification n : store.notifications) {
                    if (n.userId.equals(u.id) && n.id.equals(req.param("notificationId"))) {
                        n.viewed = true;
                        return text("1 marked read");
                    }
                }
                throw new Fail(404, "No such notification: " + req.param("notificationId"));
            }
            default:
                throw notFound(req);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Conversation service: posts, comments, votes, connections
    // ------------------------------------------------------------------------------------------

    private BackendStore.Post post(String id) {
        BackendStore.Post p = id == null ? null : store.posts.get(id);
        if (p == null || p.deleted) {
            throw new Fail(404, "No such conversation: " + id);
        }
        return p;
    }

    private BackendStore.Comment comment(String id) {
        BackendStore.Comment c = id == null ? null : store.comments.get(id);
        if (c == null || c.deleted) {
            throw new Fail(404, "No such comment: " + id);
        }
        return c;
    }

    private static int count(Map<String, String> votes, String action) {
        int n = 0;
        for (String v : votes.values()) {
            if (v.equals(action)) {
                n++;
            }
        }
        return n;
    }

    private static String actionOf(Map<String, String> votes, BackendStore.User viewer) {
        String action = viewer == null ? null : votes.get(viewer.id);
        return action == null ? "" : action;
    }

    private List<BackendStore.Comment> replies(BackendStore.Post p) {
        List<BackendStore.Comment> list = new ArrayList<BackendStore.Comment>();
        for (BackendStore.Comment c : store.comments.values()) {
            if (c.postId.equals(p.id) && !c.deleted && !c.option) {
                list.add(c);
            }
        }
        return list;
    }

    private List<CommentDTO> options(BackendStore.Post p, BackendStore.User viewer) {
        if (p.optionIds.isEmpty()) {
            return null;
        }
        List<CommentDTO> list = new ArrayList<CommentDTO>();
        for (String id : p.optionIds) {
            BackendStore.Comment o = store.comments.get(id);
            CommentDTO dto = new CommentDTO();
            dto.setCommentId(o.id);
            dto.setPostId(p.id);
            dto.setComment(o.text);
            dto.setIsAnnoyomous(true);
            dto.setUpvote(count(o.votes, "like"));
            dto.setUserAction(actionOf(o.votes, viewer));
            list.add(dto);
        }
        return list;
    }

    private com.velvovex.boards.model.Address place(String poiId) {
        com.velvovex.boards.model.Address address = new com.velvovex.boards.model.Address();
        address.setAddressName(spaceName(poiId));
        return address;
    }

    /** The name of the space; "" for none or an unknown one. */
    private String spaceName(String poiId) {
        BackendStore.Space s = store.spaces.get(poiId);
        return s == null ? "" : s.name;
    }

    private boolean connected(BackendStore.User a, BackendStore.User b) {
        return a != null && b != null && store.pairs(a).contains(b);
    }

    /** What viewer may do about a connection with author; null for their own items. */
    private Map<UserRelationPoolActions, String> connectionActions(BackendStore.User author, BackendStore.User viewer) {
        if (viewer == null || viewer.id.equals(author.id)) {
            return null;
        }
        Map<UserRelationPoolActions, String> actions =
                new EnumMap<UserRelationPoolActions, String>(UserRelationPoolActions.class);
        BackendStore.Connection c = store.connection(viewer.id, author.id);
        if (connected(viewer, author)) {
            actions.put(UserRelationPoolActions.ALREADY_CONNECTED, UserRelationPoolActions.ALREADY_CONNECTED.getUserRelationPoolAction());
        } else if (c != null && c.status.equals("PENDING") && c.from.equals(viewer.id)) {
            actions.put(UserRelationPoolActions.CONNECTION_IS_PENDING, UserRelationPoolActions.CONNECTION_IS_PENDING.getUserRelationPoolAction());
        } else if (c != null && c.status.equals("PENDING")) {
            actions.put(UserRelationPoolActions.ACCEPT_CONNECTION, UserRelationPoolActions.ACCEPT_CONNECTION.getUserRelationPoolAction());
            actions.put(UserRelationPoolActions.REJECT_CONNECTION, UserRelationPoolActions.REJECT_CONNECTION.getUserRelationPoolAction());
        } else {
            actions.put(UserRelationPoolActions.REQUEST_CONNECTION, UserRelationPoolActions.REQUEST_CONNECTION.getUserRelationPoolAction());
        }
        return actions;
    }

    /** The fields every board bean shares; anonymous authors show no name, picture or profile. */
    private void fillPost(UserDataBean b, BackendStore.Post p, BackendStore.User viewer) {
        BackendStore.User author = store.user(p.userId);
        b.setUserId(p.userId);
        b.setPostId(p.id);
        b.setPostName(p.text == null ? "" : p.text);
        b.setUpvote(count(p.votes, "like"));
        b.setDownvote(count(p.votes, "dislike"));
        b.setFollowCount(p.followers.size());
        b.setPostCreateTime(p.created);
        b.setAddress(place(p.poiId));
        b.setIsProfileViewable(p.anonymous ? 0 : 1);
        b.setDisplayString(p.anonymous ? "Anonymous" : displayName(author));
        b.setProfileImage(p.anonymous ? "" : avatar(author));
    }

    private RecommendedPostDataBean feedBean(BackendStore.Post p, int replyCount, BackendStore.User viewer)
            throws Exception {
        BackendStore.User author = store.user(p.userId);
        RecommendedPostDataBean b = new RecommendedPostDataBean();
        fillPost(b, p, viewer);
        b.setUserName(p.anonymous ? "Anonymous" : displayName(author));
        b.setCommentCount(String.valueOf(replyCount));
        b.setUserAction(actionOf(p.votes, viewer));
        b.setIsLikeDislikeEnabled(viewer != null && !viewer.id.equals(p.userId));
        b.setMedias(p.medias.isEmpty() ? null : new ArrayList<MediaDTO>(p.medias));
        b.setKeywords(new ArrayList<String>(p.keywords));
        b.setRelationType(!p.anonymous && connected(viewer, author) ? "Connection" : null);
        b.setPostType(PostType.valueOf(p.type));
        b.setAudioUrl(p.audioUrl);
        b.setFrequency(p.frequency);
        b.setCommentDTOs(options(p, viewer));
        b.setUserLevelIcon(levelIcon(author));
        b.setUserLevelMessage(levelInfo(author));
        return b;
    }

    private MyPostDataBean myBean(BackendStore.Post p, BackendStore.User viewer) {
        MyPostDataBean b = new MyPostDataBean();
        fillPost(b, p, viewer);
        b.setPostType(PostType.valueOf(p.type));
        b.setUserAction(actionOf(p.votes, viewer));
        b.setCommentCount(String.valueOf(replies(p).size()));
        b.setMedias(p.medias.isEmpty() ? null : new ArrayList<MediaDTO>(p.medias));
        b.setKeywords(new ArrayList<String>(p.keywords));
        b.setAudioUrl(p.audioUrl);
        b.setFrequency(p.frequency);
        b.setCommentDTOs(options(p, viewer));
        return b;
    }

    private DetailUserDataBean headerBean(BackendStore.Post p, BackendStore.User viewer) throws Exception {
        BackendStore.User author = store.user(p.userId);
        DetailUserDataBean b = new DetailUserDataBean();
        fillPost(b, p, viewer);
        b.setUserName(p.anonymous ? "Anonymous" : displayName(author));
        b.setProfileViewable(!p.anonymous);
        b.setCommentCount(replies(p).size());
        b.setCommentCreateTime(p.created);
        b.setUserAction(actionOf(p.votes, viewer));
        b.setIsLikeDislikeEnabled(viewer != null && !viewer.id.equals(p.userId));
        b.setDisownEnabled(viewer != null && viewer.id.equals(p.userId));
        b.setMedias(p.medias.isEmpty() ? null : new ArrayList<MediaDTO>(p.medias));
        b.setKeywords(new ArrayList<String>(p.keywords));
        b.setRelationType(!p.anonymous && connected(viewer, author) ? "Connection" : null);
        b.setConnectionActions(connectionActions(author, viewer));
        b.setPostType(PostType.valueOf(p.type));
        b.setAudioUrl(p.audioUrl);
        b.setFrequency(p.frequency);
        b.setCommentDTOs(options(p, viewer));
        b.setUserLevelIcon(levelIcon(author));
        b.setUserLevelMessage(levelInfo(author));
        b.setShareTitle(place(p.poiId).getAddressName());
        b.setShareMessage(p.text == null ? "" : "\"" + p.text + "\" on Vee");
        return b;
    }

    private DetailUserDataBean commentBean(BackendStore.Comment c, BackendStore.User viewer) throws Exception {
        BackendStore.Post p = store.posts.get(c.postId);
        BackendStore.User author = store.user(c.userId);
        DetailUserDataBean b = new DetailUserDataBean();
        b.setPostId(c.postId);
        b.setPostCreateTime(c.created);
        b.setAddress(place(p.poiId));
        b.setCommentId(c.id);
        b.setComment(c.text == null ? "" : c.text);
        b.setUserId(c.userId);
        b.setUserName(c.anonymous ? "Anonymous" : displayName(author));
        b.setDisplayString(c.anonymous ? "Anonymous" : displayName(author));
        b.setProfileImage(c.anonymous ? "" : avatar(author));
        b.setProfileViewable(!c.anonymous);
        b.setIsProfileViewable(c.anonymous ? 0 : 1);
        b.setCommentCreateTime(c.created);
        b.setUpvote(count(c.votes, "like"));
        b.setDownvote(count(c.votes, "dislike"));
        b.setUserAction(actionOf(c.votes, viewer));
        b.setIsLikeDislikeEnabled(viewer != null && !viewer.id.equals(c.userId));
        b.setDisownEnabled(viewer != null && viewer.id.equals(c.userId));
        b.setMedias(c.medias.isEmpty() ? null : new ArrayList<MediaDTO>(c.medias));
        b.setRelationType(!c.anonymous && connected(viewer, author) ? "Connection" : null);
        b.setConnectionActions(connectionActions(author, viewer));
        b.setUserLevelIcon(levelIcon(author));
        b.setUserLevelMessage(levelInfo(author));
        return b;
    }

    private static int score(BackendStore.Post p, int replies) {
        return p.votes.size() + 2 * replies + p.followers.size();
    }

    /** The feed of a space; a full page answers 200, the last (short) one 201. */
    private Reply feed(Req req, final String kind) throws Exception {
        BackendStore.User viewer = user(req.param("userId"));
        BackendStore.Space s = space(req.param("poiId"));
        String keyword = req.param("keyowrd");
        int limit = intParam(req.param("limit"), 10);
        int offset = intParam(req.param("offset"), 0);
        List<BackendStore.Post> list = new ArrayList<BackendStore.Post>();
        for (BackendStore.Post p : store.posts.values()) {
            if (!p.deleted && p.poiId.equals(s.id) && !p.spam.contains(viewer.id)
                    && (keyword == null || keyword.length() == 0 || keyword.equals("All") || p.keywords.contains(keyword.toLowerCase(Locale.US)))) {
                list.add(p);
            }
        }
        final Map<String, Integer> replyCounts = new HashMap<String, Integer>();
        for (BackendStore.Post p : list) {
            replyCounts.put(p.id, replies(p).size());
        }
        Collections.sort(list, new Comparator<BackendStore.Post>() {
            @Override
            public int compare(BackendStore.Post a, BackendStore.Post b) {
                if (kind.equals("TRENDING")) {
                    int byScore = score(b, replyCounts.get(b.id)) - score(a, replyCounts.get(a.id));
                    if (byScore != 0) {
                        return byScore;
                    }
                } else if (kind.equals("PUBLIC")) {
                    return Long.compare(b.lastActivity, a.lastActivity);
                }
                return Long.compare(b.created, a.created);
            }
        });
        List<BackendStore.Post> shown = page(list, offset, limit);
        List<RecommendedPostDataBean> beans = new ArrayList<RecommendedPostDataBean>();
        for (BackendStore.Post p : shown) {
            beans.add(feedBean(p, replyCounts.get(p.id), viewer));
        }
        // A first page with at least three posts carries the house ad after the third.
        if (offset == 0 && beans.size() >= 3) {
            RecommendedPostDataBean ad = new RecommendedPostDataBean();
            ad.setPostType(PostType.IN_HOUSE_AD);
            ad.setAdImageUrl(mediaUrl("ad-0"));
            ad.setAdClickUrl(store.seed.getJSONArray("inHouseAds").getJSONObject(0).getString("package"));
            beans.add(3, ad);
        }
        RecommendedPostData data = new RecommendedPostData();
        data.setDataArr(beans);
        data.setIsPostCreationEnabled(canContribute(s, viewer));
        data.setShowPhonePopup(!"VERIFIED".equals(viewer.verification));
        // The row of tags starts with "All", the unfiltered feed the app shows selected first.
        List<String> keywords = new ArrayList<String>(Collections.singletonList("All"));
        keywords.addAll(page(store.tags(s.id), 0, 9));
        data.setKeywords(keywords);
        data.setTrendingQuestionDTO(trendingQuestion(viewer));
        RecommendedPostResult result = new RecommendedPostResult();
        result.setResponse_code(shown.size() < limit ? 201 : 200);
        result.setData(data);
        RecommendedPostResultData response = new RecommendedPostResultData();
        response.setResult(result);
        return json(response);
    }

    private TrendingQuestionDTO trendingQuestion(BackendStore.User viewer) throws Exception {
        JSONArray questions = store.seed.getJSONArray("trendingQuestions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (!viewer.answeredQuestions.contains(q.getString("questionId"))) {
                TrendingQuestionDTO dto = new TrendingQuestionDTO();
                dto.setQuestionId(q.getString("questionId"));
                dto.setQuestion(q.getString("question"));
                List<String> keywords = new ArrayList<String>();
                for (int j = 0; j < q.getJSONArray("keywords").length(); j++) {
                    keywords.add("#" + q.getJSONArray("keywords").getString(j));
                }
                dto.setKeywords(keywords);
                return dto;
            }
        }
        return null;
    }

    private static JSONObject result(int code, String text) throws Exception {
        return new JSONObject().put("result", new JSONObject().put("response_code", code).put("response_text", text));
    }

    private Reply userAction(Map<String, String> votes, Set<String> spam, Set<String> followers, String userId,
                             String action, BackendStore.User viewer) throws Exception {
        String previous = votes.get(viewer.id);
        if (action.equals("like") || action.equals("dislike")) {
            if (viewer.id.equals(userId)) {
                throw new Fail(400, "You cannot vote on your own words");
            }
            votes.put(viewer.id, action);
        } else if (action.equals("neutral")) {
            votes.remove(viewer.id);
        } else if (action.equals("follow") && followers != null) {
            if (!followers.remove(viewer.id)) {
                followers.add(viewer.id);
            }
        } else if (action.equals("spam")) {
            spam.add(viewer.id);
        } else {
            throw new Fail(400, "Unknown action " + action);
        }
        UserActionResult result = new UserActionResult();
        result.setResponse_code(previous != null && previous.equals(action) ? "201" : "200");
        result.setCurrent_likes(String.valueOf(count(votes, "like")));
        result.setCurrent_dislikes(String.valueOf(count(votes, "dislike")));
        result.setUser_action(actionOf(votes, viewer));
        result.setIsFollowing(String.valueOf(followers != null && followers.contains(viewer.id)));
        UserActionResponse response = new UserActionResponse();
        response.setResult(result);
        return json(response);
    }

    private void touch(BackendStore.Post p) {
        p.lastActivity = System.currentTimeMillis();
    }

    private Reply conversation(Req req, String action) throws Exception {
        switch (action) {
            case "showAllPublicPosts":
                return feed(req, "PUBLIC");
            case "showAllRecommendedPosts":
                return feed(req, "LATEST");
            case "showAllTrendingPosts":
                return feed(req, "TRENDING");
            case "showAllMyPosts": {
                BackendStore.User viewer = user(req.param("userId"));
                String poiId = req.param("poiId");
                int limit = intParam(req.param("limit"), 10);
                List<BackendStore.Post> mine = new ArrayList<BackendStore.Post>();
                for (BackendStore.Post p : store.posts.values()) {
                    if (!p.deleted && p.userId.equals(viewer.id) && (poiId == null || p.poiId.equals(poiId))) {
                        mine.add(0, p);
                    }
                }
                List<BackendStore.Post> shown = page(mine, intParam(req.param("offset"), 0), limit);
                ArrayList<MyPostDataBean> beans = new ArrayList<MyPostDataBean>();
                for (BackendStore.Post p : shown) {
                    beans.add(myBean(p, viewer));
                }
                MyPostData data = new MyPostData();
                data.setDataArr(beans);
                data.setPostCharacterLimit(store.seed.getJSONObject("limits").getInt("postMaxChars"));
                BackendStore.Space s = poiId == null ? null : store.spaces.get(poiId);
                data.setIsPostCreationEnabled(s != null && canContribute(s, viewer));
                MyPostResult result = new MyPostResult();
                result.setResponse_code(shown.size() < limit ? 201 : 200);
                result.setData(data);
                MyPostResultData response = new MyPostResultData();
                response.setResult(result);
                return json(response);
            }
            case "showAllComments": {
                BackendStore.User viewer = user(req.param("userId"));
                BackendStore.Post p = post(req.param("postId"));
                int limit = intParam(req.param("limit"), 10);
                List<BackendStore.Comment> shown = page(replies(p), intParam(req.param("offset"), 0), limit);
                List<DetailUserDataBean> beans = new ArrayList<DetailUserDataBean>();
                for (BackendStore.Comment c : shown) {
                    beans.add(commentBean(c, viewer));
                }
                JSONObject limits = store.seed.getJSONObject("limits");
                DetailPostData data = new DetailPostData();
                data.setPostArr(new ArrayList<DetailUserDataBean>(Collections.singletonList(headerBean(p, viewer))));
                data.setCommentArr(beans);
                data.setPostCharacterLimit(limits.getInt("postMaxChars"));
                data.setCommentMinCharacterLimit(limits.getInt("commentMinChars"));
                data.setCommentMaxCharacterLimit(limits.getInt("commentMaxChars"));
                data.setCommentMinCharacterErrorMessage("Please write at least " + limits.getInt("commentMinChars")
                        + " characters");
                DetailPostResult result = new DetailPostResult();
                result.setResponse_code(shown.size() < limit ? 201 : 200);
                result.setData(data);
                DetailPostResultData response = new DetailPostResultData();
                response.setResult(result);
                return json(response);
            }
            case "performUserActionPost": {
                BackendStore.User viewer = user(req.param("userId"));
                BackendStore.Post p = post(req.param("postId"));
                Reply reply = userAction(p.votes, p.spam, p.followers, p.userId,
                        required(req.param("action"), "action"), viewer);
                touch(p);
                return reply;
            }
            case "performUserActionComment": {
                BackendStore.User viewer = user(req.param("userId"));
                BackendStore.Comment c = comment(req.param("commentId"));
                BackendStore.Post p = post(c.postId);
                if (c.option) {
                    // A poll vote: one option per user, and it stays.
                    for (String id : p.optionIds) {
                        if (store.comments.get(id).votes.containsKey(viewer.id)) {
                            throw new Fail(400, "You already voted on this question");
                        }
                    }
                }
                Reply reply = userAction(c.votes, c.spam, null, c.option ? null : c.userId,
                        required(req.param("action"), "action"), viewer);
                touch(p);
                return reply;
            }
            case "deletePost": {
                BackendStore.Post p = post(req.seg(2));
                if (!p.userId.equals(user(req.seg(3)).id)) {
                    throw new Fail(403, "Only the author can remove this conversation");
                }
                p.deleted = true;
                return json(result(200, "Conversation removed"));
            }
            case "deleteComment": {
                BackendStore.Comment c = comment(req.seg(2));
                if (!c.userId.equals(user(req.seg(3)).id)) {
                    throw new Fail(403, "Only the author can remove this comment");
                }
                c.deleted = true;
                return json(result(200, "Comment removed"));
            }
            case "mediaPost":
                return newPost(req.dto(PostDTO.class));
            case "mediaPostComment":
                return newComment(req.dto(CommentDTO.class));
            case "uploadFile":
                return text(mediaUrl(upload(req).id));
            case "trendingAnswer": {
                TrendingAnswerDTO answer = req.dto(TrendingAnswerDTO.class);
                BackendStore.User u = user(answer.getUserId());
                u.answeredQuestions.add(required(answer.getQuestionId(), "questionId"));
                if (answer.getAnswer() != null && answer.getAnswer().trim().length() > 0) {
                    Map<String, String> values = new LinkedHashMap<String, String>();
                    values.put("questionId", answer.getQuestionId());
                    values.put("userId", u.id);
                    values.put("poiId", answer.getPoiId());
                    values.put("answer", answer.getAnswer());
                    store.record("trendingAnswers", values);
                }
                return json(result(200, "Thanks for answering"));
            }
            case "pendingConnections": {
                BackendStore.User u = user(req.seg(2));
                List<ConversationConnectionPendingDTO> list = new ArrayList<ConversationConnectionPendingDTO>();
                for (BackendStore.Connection c : store.connections) {
                    BackendStore.User from = store.user(c.from);
                    if (c.to.equals(u.id) && c.status.equals("PENDING") && from != null && !from.deactivated) {
                        BackendStore.Post p = c.postId == null ? null : store.posts.get(c.postId);
                        ConversationConnectionPendingDTO dto = new ConversationConnectionPendingDTO();
                        dto.setToUserId(from.id);
                        dto.setPostId(c.postId);
                        dto.setDisplayName(displayName(from));
                        dto.setDisplayPic(avatar(from));
                        dto.setSpaceName(spaceName(p != null ? p.poiId : from.defaultPoiId));
                        dto.setParticipateConversationMessage(p == null ? displayName(from) + " wants to connect with you"
                                : displayName(from) + " wants to connect with you about \"" + p.text + "\"");
                        list.add(dto);
                    }
                }
                ConversationConnectionPendingDTOWrapper wrapper = new ConversationConnectionPendingDTOWrapper();
                wrapper.setConversationConnectionPendingDTOs(list);
                return json(wrapper);
            }
            case "connection": {
                JSONObject body = req.json();
                BackendStore.User from = user(body.optString("fromUserId", null));
                BackendStore.User to = user(body.optString("toUserId", null));
                String postId = body.optString("postId", null);
                ConnectionDTO dto = new ConnectionDTO();
                dto.setClientResponseMessage(connectionAction(from, to, postId,
                        UserRelationPoolActions.valueOf(required(body.optString("action", null), "action"))).getClientResponseMessage());
                return json(dto);
            }
            default:
                throw notFound(req);
        }
    }

    private Reply newPost(PostDTO dto) throws Exception {
        BackendStore.User u = user(dto.getUserId());
        BackendStore.Space s = space(dto.getPoiId());
        PostType type = dto.getPostType() == null ? PostType.CONVERSATION : dto.getPostType();
        String text = dto.getPostName() == null ? "" : dto.getPostName().trim();
        int max = store.seed.getJSONObject("limits").getInt("postMaxChars");
        if (!canContribute(s, u)) {
            return json(result(201, "You can only start conversations in your own space"));
        }
        if (text.length() > max) {
            return json(result(201, "Please keep it under " + max + " characters"));
        }
        if (type == PostType.QUESTION && (dto.getCommentDTOs() == null || dto.getCommentDTOs().size() < 2)) {
            return json(result(201, "A question needs at least two answers"));
        }
        if (type == PostType.AUDIO && (dto.getAudioUrl() == null || dto.getAudioUrl().length() == 0)) {
            return json(result(201, "The recording did not arrive"));
        }
        if (text.length() == 0 && (dto.getMedias() == null || dto.getMedias().isEmpty()) && type == PostType.CONVERSATION) {
            return json(result(201, "Please write something"));
        }
        BackendStore.Post p = new BackendStore.Post();
        p.id = store.newId();
        p.userId = u.id;
        p.poiId = s.id;
        p.text = text;
        p.type = type.name();
        p.anonymous = Boolean.TRUE.equals(dto.getIsAnnoyomous());
        p.audioUrl = dto.getAudioUrl();
        p.frequency = dto.getFrequency();
        p.created = System.currentTimeMillis();
        p.lastActivity = p.created;
        if (dto.getMedias() != null) {
            p.medias.addAll(dto.getMedias());
        }
        p.keywords.addAll(BackendStore.hashtags(text));
        if (type == PostType.QUESTION) {
            for (CommentDTO option : dto.getCommentDTOs()) {
                BackendStore.Comment o = new BackendStore.Comment();
                o.id = store.newId();
                o.postId = p.id;
                o.userId = u.id;
                o.text = option.getComment();
                o.option = true;
                o.anonymous = true;
                o.created = p.created;
                store.comments.put(o.id, o);
                p.optionIds.add(o.id);
            }
        }
        store.posts.put(p.id, p);
        store.credit(u, store.seed.getJSONObject("coins").getInt("post"), "Started a conversation in " + s.name);
        JSONObject reply = result(200, "Your conversation is live");
        reply.getJSONObject("result").put("postId", p.id);
        return json(reply);
    }

    private Reply newComment(CommentDTO dto) throws Exception {
        BackendStore.User u = user(dto.getUserId());
        BackendStore.Post p = post(dto.getPostId());
        String text = dto.getComment() == null ? "" : dto.getComment().trim();
        boolean hasMedia = dto.getMedias() != null && !dto.getMedias().isEmpty();
        JSONObject limits = store.seed.getJSONObject("limits");
        CommentResult result = new CommentResult();
        if (!hasMedia && text.length() < limits.getInt("commentMinChars")) {
            result.setResponse_code(500);
            result.setResponse_text("Please write at least " + limits.getInt("commentMinChars") + " characters");
        } else if (text.length() > limits.getInt("commentMaxChars")) {
            result.setResponse_code(500);
            result.setResponse_text("Please keep it under " + limits.getInt("commentMaxChars") + " characters");
        } else {
            BackendStore.Comment c = new BackendStore.Comment();
            c.id = store.newId();
            c.postId = p.id;
            c.userId = u.id;
            c.text = text;
            c.anonymous = Boolean.TRUE.equals(dto.getIsAnnoyomous());
            c.created = System.currentTimeMillis();
            if (hasMedia) {
                c.medias.addAll(dto.getMedias());
            }
            store.comments.put(c.id, c);
            touch(p);
            store.credit(u, store.seed.getJSONObject("coins").getInt("comment"), "Replied to a conversation");
            String who = c.anonymous ? "Someone" : displayName(u);
            if (!p.userId.equals(u.id)) {
                store.notify(p.userId, NotificationTypeEnum.CONVERSATION_COMMENT_NOTIFICATION.name(),
                        who + " replied to your conversation", p.id, c.anonymous ? null : avatar(u));
            }
            for (String follower : p.followers) {
                if (!follower.equals(u.id) && !follower.equals(p.userId)) {
                    store.notify(follower, NotificationTypeEnum.CONVERSATION_COMMENT_NOTIFICATION.name(),
                            who + " replied to a conversation you follow", p.id, c.anonymous ? null : avatar(u));
                }
            }
            CommentResultData data = new CommentResultData();
            data.setCommentArr(new ArrayList<DetailUserDataBean>(Collections.singletonList(commentBean(c, u))));
            result.setResponse_code(200);
            result.setResponse_text("Your reply is posted");
            result.setData(data);
        }
        CommentPostRsponse response = new CommentPostRsponse();
        response.setResult(result);
        return json(response);
    }

    /** Request, accept or reject a connection between two users (from a conversation or a group). */
    private ConnectionResponseDTO connectionAction(BackendStore.User me, BackendStore.User other, String postId,
                                                   UserRelationPoolActions action) {
        if (me.id.equals(other.id)) {
            throw new Fail(400, "You cannot connect with yourself");
        }
        BackendStore.Connection c = store.connection(me.id, other.id);
        String message;
        boolean done = true;
        switch (action) {
            case REQUEST_CONNECTION:
                if (connected(me, other)) {
                    message = "You are already connected";
                } else if (c != null && c.status.equals("PENDING") && c.from.equals(me.id)) {
                    message = "Your request is pending";
                } else if (c != null && c.status.equals("PENDING")) {
                    c.status = "ACCEPTED";
                    message = "You are now connected with " + displayName(other);
                } else {
                    store.connect(me.id, other.id, postId, "PENDING");
                    store.notify(other.id, postId != null
                                    ? NotificationTypeEnum.CONVERSATION_CONNECTION_PENDING_NOTIFICATION.name()
                                    : NotificationTypeEnum.CONNECTION_PENDING_NOTIFICATION.name(),
                            displayName(me) + " wants to connect with you", postId != null ? postId : me.id, avatar(me));
                    message = "Connection request sent";
                }
                break;
            case ACCEPT_CONNECTION:
            case REJECT_CONNECTION:
                if (c == null || !c.status.equals("PENDING") || !c.to.equals(me.id)) {
                    throw new Fail(400, "There is no request from " + displayName(other) + " to answer");
                }
                if (action == UserRelationPoolActions.ACCEPT_CONNECTION) {
                    c.status = "ACCEPTED";
                    store.notify(other.id, NotificationTypeEnum.NORMAL_NOTIFICATION.name(),
                            displayName(me) + " accepted your connection request", null, avatar(me));
                    message = "You are now connected with " + displayName(other);
                } else {
                    c.status = "REJECTED";
                    done = false;
                    message = "Request rejected";
                }
                break;
            default:
                throw new Fail(400, "Unknown action " + action);
        }
        ConnectionResponseDTO dto = new ConnectionResponseDTO();
        dto.setFromUserId(me.id);
        dto.setToUserId(other.id);
        dto.setStatus(done);
        dto.setClientResponseMessage(message);
        return dto;
    }

    private Reply indulge(Req req) throws Exception {
        IndulgeDTO dto = req.dto(IndulgeDTO.class);
        BackendStore.User u = user(dto.getUserId());
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("userId", u.id);
        values.put("poiId", dto.getPoiId());
        values.put("message", dto.getMessage());
        values.put("imageUrl", required(dto.getImageUrl(), "imageUrl"));
        if (dto.getIndulgeLocation() != null) {
            values.put("place", dto.getIndulgeLocation().getName());
            values.put("placePoiId", dto.getIndulgeLocation().getLocationPoiId());
        }
        store.record("indulgeCheckins", values);
        return json(dto);
    }

    // ------------------------------------------------------------------------------------------
    // Groups ("Tribes") service: one POST whose "operation" picks the action
    // ------------------------------------------------------------------------------------------

    private BackendStore.Group group(Integer id) {
        BackendStore.Group g = id == null ? null : store.groups.get(id);
        if (g == null || g.status.equals("DELETED")) {
            throw new Fail(404, "No such tribe: " + id);
        }
        return g;
    }

    private static boolean isOwner(BackendStore.Group g, BackendStore.User u) {
        BackendStore.Member m = g.members.get(u.id);
        return m != null && m.type.equals(GroupMemberType.OWNER.name());
    }

    private static boolean isActiveMember(BackendStore.Group g, BackendStore.User u) {
        BackendStore.Member m = g.members.get(u.id);
        return m != null && m.status.equals("ACTIVE");
    }

    private static List<BackendStore.Member> members(BackendStore.Group g, String status) {
        List<BackendStore.Member> list = new ArrayList<BackendStore.Member>();
        for (BackendStore.Member m : g.members.values()) {
            if (m.status.equals(status)) {
                list.add(m);
            }
        }
        return list;
    }

    private List<BackendStore.GroupMessage> messages(BackendStore.Group g) {
        List<BackendStore.GroupMessage> list = new ArrayList<BackendStore.GroupMessage>();
        for (BackendStore.GroupMessage m : store.groupMessages.values()) {
            if (m.groupId == g.id && m.status.equals("ACCEPTED")) {
                list.add(0, m);
            }
        }
        return list;
    }

    private void ownerOnly(BackendStore.Group g, BackendStore.User u) {
        if (!isOwner(g, u)) {
            throw new Fail(403, "Only the tribe's creator can do that");
        }
    }

    private GroupDTO groupDto(BackendStore.Group g, BackendStore.User viewer) {
        boolean owner = isOwner(g, viewer);
        GroupDTO dto = new GroupDTO();
        dto.setId(g.id);
        dto.setTitle(g.title);
        dto.setAboutGroup(g.about);
        // The app reads the cover's variants of every group, so one without a photo gets an empty cover.
        dto.setMediaDTO(g.media != null ? g.media : new MediaDTO());
        dto.setAdmins(new ArrayList<String>(Collections.singletonList(g.createdBy)));
        dto.setMaxGroupSize(store.seed.optInt("maxGroupSize"));
        dto.setCurrentGroupSize(members(g, "ACTIVE").size());
        dto.setCurrentMessageCount(messages(g).size());
        dto.setGroupStatus(GroupStatus.valueOf(g.status));
        dto.setCreateDate(new Date(g.created));
        if (g.lat != null && g.lon != null) {
            dto.setLocation(new com.velvovex.groupcommonsentities.entity.Location(g.lat, g.lon));
        }
        dto.setPlaceName(g.placeName);
        dto.setCreatedBy(g.createdBy);
        dto.setModifiedDate(new Date(g.modified));
        dto.setModifiedBy(g.modifiedBy);
        dto.setShowUpdateTitle(owner);
        dto.setShowUpdateCoverPhoto(owner);
        dto.setShowUpdateAboutGroup(owner);
        dto.setShareTitle(g.title);
        dto.setShareMessage("Join the tribe \"" + g.title + "\" on Vee");
        dto.setPendingRequestCount(owner ? members(g, "PENDING").size() : 0);
        return dto;
    }

    private GroupMembersDTO memberDto(BackendStore.User u, BackendStore.User viewer, String message) {
        GroupMembersDTO dto = new GroupMembersDTO();
        dto.setMemberId(u.id);
        dto.setDisplayName(displayName(u));
        dto.setDisplayPic(avatar(u));
        dto.setMemberDTO(userDto(u, viewer));
        dto.setUserInformationDTO(userInformation(u, viewer, null));
        dto.setMessage(message);
        return dto;
    }

    private GroupMessagesDTO messageDto(BackendStore.GroupMessage m, BackendStore.User viewer) {
        BackendStore.Group g = store.groups.get(m.groupId);
        BackendStore.User author = store.user(m.fromId);
        boolean own = viewer.id.equals(m.fromId);
        boolean owner = isOwner(g, viewer);
        String action = m.actions.get(viewer.id);
        GroupMessagesDTO dto = new GroupMessagesDTO();
        dto.setId(m.id);
        dto.setFromId(m.fromId);
        dto.setGroupId(m.groupId);
        dto.setGroupName(g.title);
        dto.setText(m.text);
        dto.setMedia(m.media);
        dto.setCreateDate(new Date(m.created));
        dto.setMessageStatus(MessageStatus.valueOf(m.status));
        dto.setShowMessage(true);
        // These show the like and dislike counters (the app's vote buttons); the viewer's own vote is messageActions.
        dto.setShowMessageLiked(true);
        dto.setShowMessageDisliked(true);
        dto.setDisplayPic(avatar(author));
        dto.setDisplayName(displayName(author));
        dto.setMessageDisplayTime(ago(m.created));
        dto.setCurrentLikeCount(count(m.actions, MessageActions.LIKE.name()));
        dto.setCurrentDislikeCount(count(m.actions, MessageActions.DISLIKE.name()));
        dto.setIsMemberClickable(!own);
        dto.setMessageActions(action == null ? MessageActions.NEUTRAL : MessageActions.valueOf(action));
        dto.setShowReportUser(!own);
        dto.setShowRemoveUser(owner && !own);
        dto.setShowReportPost(!own);
        dto.setShowRemovePost(own || owner);
        return dto;
    }

    private PendingMembersRequestData pendingData(List<BackendStore.User> users, BackendStore.User viewer,
                                                  PendingMemberRequestType type, String title) {
        List<GroupMembersDTO> list = new ArrayList<GroupMembersDTO>();
        for (BackendStore.User u : users) {
            list.add(memberDto(u, viewer, null));
        }
        PendingMembersRequestData data = new PendingMembersRequestData();
        data.setPendingMembers(list);
        data.setPendingMemberRequestType(type);
        data.setGroupTitle(title);
        return data;
    }

    private List<BackendStore.User> users(List<BackendStore.Member> list) {
        List<BackendStore.User> result = new ArrayList<BackendStore.User>();
        for (BackendStore.Member m : list) {
            BackendStore.User u = store.user(m.userId);
            if (u != null && !u.deactivated) {
                result.add(u);
            }
        }
        return result;
    }

    private List<BackendStore.User> pendingConnections(BackendStore.User u) {
        List<BackendStore.User> list = new ArrayList<BackendStore.User>();
        for (BackendStore.Connection c : store.connections) {
            BackendStore.User from = store.user(c.from);
            if (c.to.equals(u.id) && c.status.equals("PENDING") && from != null && !from.deactivated) {
                list.add(from);
            }
        }
        return list;
    }

    private MemberDetailsDTO memberDetails(BackendStore.User member, BackendStore.Group g, BackendStore.User viewer,
                                           PendingMemberRequestType type) {
        boolean self = member.id.equals(viewer.id);
        boolean owner = g != null && isOwner(g, viewer);
        BackendStore.Member m = g == null ? null : g.members.get(member.id);
        BackendStore.Connection c = store.connection(viewer.id, member.id);
        boolean linked = connected(viewer, member);
        boolean pending = c != null && c.status.equals("PENDING");
        MemberDetailsDTO dto = new MemberDetailsDTO();
        dto.setToUserId(member.id);
        dto.setGroupId(g == null ? null : g.id);
        dto.setPendingMemberRequestType(type);
        dto.setUserInformationDTO(userInformation(member, viewer, null));
        dto.setShowRequestConnection(!self && !linked && !pending);
        dto.setShowAcceptConnection(!self && pending && c.to.equals(viewer.id));
        dto.setShowRejectConnection(!self && pending && c.to.equals(viewer.id));
        dto.setShowPendingMemberRequest(!self && pending && c.from.equals(viewer.id));
        dto.setShowAcceptMember(owner && m != null && m.status.equals("PENDING"));
        dto.setShowRejectMember(owner && m != null && m.status.equals("PENDING"));
        dto.setShowBlockMember(owner && !self && m != null && m.status.equals("ACTIVE"));
        dto.setShowUnblockMember(owner && m != null && m.status.equals("BLOCKED"));
        dto.setShowRemoveUser(owner && !self && m != null && m.status.equals("ACTIVE"));
        dto.setShowReportUser(!self);
        dto.setLastActiveDisplayTime("Active " + ago(member.lastActive));
        dto.setLastDisplayLocation(spaceName(member.defaultPoiId));
        return dto;
    }

    private static ViewMetaData meta(int pageIndex) {
        ViewMetaData meta = new ViewMetaData();
        meta.setPageIndex(pageIndex);
        return meta;
    }

    /** The page of the tribe's posts the viewer sees: none unless an active member. */
    private List<GroupMessagesDTO> messagePage(BackendStore.Group g, BackendStore.User viewer, int pageIndex) {
        List<GroupMessagesDTO> list = new ArrayList<GroupMessagesDTO>();
        if (isActiveMember(g, viewer)) {
            for (BackendStore.GroupMessage m : page(messages(g), pageIndex * GROUP_PAGE, GROUP_PAGE)) {
                list.add(messageDto(m, viewer));
            }
        }
        return list;
    }

    private GroupMembersMessagesData details(BackendStore.Group g, BackendStore.User viewer, int pageIndex) {
        boolean owner = isOwner(g, viewer);
        boolean member = isActiveMember(g, viewer);
        BackendStore.Member m = g.members.get(viewer.id);
        List<GroupMessagesDTO> messages = messagePage(g, viewer, pageIndex);
        List<GroupMembersDTO> memberList = new ArrayList<GroupMembersDTO>();
        for (BackendStore.User u : users(members(g, "ACTIVE"))) {
            memberList.add(memberDto(u, viewer, null));
        }
        BackendStore.User creator = store.user(g.createdBy);
        GroupModerator moderator = new GroupModerator();
        moderator.setName(creator.id);
        moderator.setDisplayName(displayName(creator));
        moderator.setRoles(GroupMemberType.OWNER);
        GroupMembersMessagesData data = new GroupMembersMessagesData();
        data.setGroupDTO(groupDto(g, viewer));
        data.setGroupMembersDTO(memberList);
        data.setGroupMessagesDTO(messages);
        data.setGroupModerators(new ArrayList<GroupModerator>(Collections.singletonList(moderator)));
        if (owner) {
            data.setGroupPendingMembersRequestData(pendingData(users(members(g, "PENDING")), viewer,
                    PendingMemberRequestType.GROUP, g.title));
        }
        data.setViewMetaData(meta(pageIndex));
        data.setShowGroupMembersCount(true);
        data.setGroupMessagesCount(messages(g).size());
        data.setShowGroupMessagesCount(true);
        data.setShowMessages(member);
        data.setShowJoinGroup(m == null && g.status.equals("ACTIVE"));
        data.setIsUserPendingInGroup(m != null && m.status.equals("PENDING"));
        data.setShowExitGroup(member && !owner);
        data.setShowActivateGroup(owner && g.status.equals("INACTIVE"));
        data.setShowDeactivateGroup(owner && g.status.equals("ACTIVE"));
        data.setShowDeleteGroup(owner);
        data.setShowMemberViewAllLink(!memberList.isEmpty());
        data.setCanPostMessage(member && g.status.equals("ACTIVE"));
        data.setShowReportGroup(!owner);
        data.setIsOwner(owner);
        return data;
    }

    /** Groups for the listing: the user's own (most recent first) or the others nearest first. */
    private List<GroupDTO> groupList(final BackendStore.User u, boolean mine, final Double lat, final Double lon,
                                     int pageIndex) {
        List<BackendStore.Group> list = new ArrayList<BackendStore.Group>();
        for (BackendStore.Group g : store.groups.values()) {
            // Mine: the groups the user is in; recommended: the active others they may join.
            BackendStore.Member m = g.members.get(u.id);
            boolean in = m != null && m.status.equals("ACTIVE");
            if (mine ? in && !g.status.equals("DELETED") : !in && g.status.equals("ACTIVE")
                    && (m == null || !m.status.equals("BLOCKED"))) {
                list.add(0, g);
            }
        }
        if (!mine && lat != null && lon != null) {
            Collections.sort(list, new Comparator<BackendStore.Group>() {
                @Override
                public int compare(BackendStore.Group a, BackendStore.Group b) {
                    return Double.compare(distance(a), distance(b));
                }

                private double distance(BackendStore.Group g) {
                    return g.lat == null ? Double.MAX_VALUE : BackendStore.distanceInMeters(lat, lon, g.lat, g.lon);
                }
            });
        }
        List<GroupDTO> result = new ArrayList<GroupDTO>();
        for (BackendStore.Group g : page(list, pageIndex * GROUP_PAGE, GROUP_PAGE)) {
            result.add(groupDto(g, u));
        }
        return result;
    }

    private GroupMembersDTO memberMessage(BackendStore.User u, BackendStore.User viewer, String message) {
        GroupMembersDTO dto = new GroupMembersDTO();
        dto.setMemberId(u.id);
        dto.setDisplayName(displayName(u));
        dto.setDisplayPic(avatar(u));
        dto.setMessage(message);
        return dto;
    }

    private Reply groups(Req req) throws Exception {
        GroupOperationsWrapper w = req.dto(GroupOperationsWrapper.class);
        BackendStore.User u = user(w.getUserId());
        GroupOperations op = w.getOperation();
        if (op == null) {
            throw new Fail(400, "Missing operation");
        }
        IGroupOperationDTO in = w.getOperationDTO();
        int pageIndex = w.getViewMetaData() == null ? 0 : w.getViewMetaData().getPageIndex();
        long now = System.currentTimeMillis();
        switch (op) {
            case GROUP_LISTING: {
                GroupDTO where = in instanceof GroupDTO ? (GroupDTO) in : null;
                Double lat = where != null && where.getLocation() != null ? where.getLocation().getLat() : u.lat;
                Double lon = where != null && where.getLocation() != null ? where.getLocation().getLon() : u.lon;
                UserRecommendedMineActivityData data = new UserRecommendedMineActivityData();
                data.setMine(w.getView() == View.RECOMMENDED ? new ArrayList<GroupDTO>() : groupList(u, true, lat, lon, pageIndex));
                data.setRecommended(w.getView() == View.MINE ? new ArrayList<GroupDTO>() : groupList(u, false, lat, lon, pageIndex));
                data.setViewMetaData(meta(pageIndex));
                data.setShowCreateGroup(true);
                return json(data);
            }
            case CREATE_GROUP:
            case UPDATE_GROUP_INFO: {
                GroupDTO dto = expect(in, GroupDTO.class);
                BackendStore.Group g;
                if (op == GroupOperations.CREATE_GROUP) {
                    g = new BackendStore.Group();
                    g.id = store.newNumber();
                    g.createdBy = u.id;
                    g.created = now;
                    BackendStore.Member owner = new BackendStore.Member();
                    owner.userId = u.id;
                    owner.type = GroupMemberType.OWNER.name();
                    owner.status = "ACTIVE";
                    owner.since = now;
                    g.members.put(u.id, owner);
                    if (dto.getLocation() != null) {
                        g.lat = dto.getLocation().getLat();
                        g.lon = dto.getLocation().getLon();
                    }
                    g.placeName = dto.getPlaceName();
                } else {
                    g = group(dto.getId());
                    ownerOnly(g, u);
                }
                UserRecommendedMineActivityData limits = new UserRecommendedMineActivityData();
                String title = required(dto.getTitle(), "title").trim();
                if (title.length() > limits.getGroupTitleMaxAllowedChars()) {
                    throw new Fail(400, "Please keep the title under " + limits.getGroupTitleMaxAllowedChars() + " characters");
                }
                if (dto.getAboutGroup() != null && dto.getAboutGroup().length() > limits.getGroupAboutMaxAllowedChars()) {
                    throw new Fail(400, "Please keep the description under " + limits.getGroupAboutMaxAllowedChars()
                            + " characters");
                }
                g.title = title;
                g.about = dto.getAboutGroup();
                if (dto.getMediaDTO() != null) {
                    g.media = dto.getMediaDTO();
                }
                g.modified = now;
                g.modifiedBy = u.id;
                store.groups.put(g.id, g);
                return json(groupDto(g, u));
            }
            case JOIN_GROUP: {
                BackendStore.Group g = group(expect(in, GroupDTO.class).getId());
                BackendStore.Member m = g.members.get(u.id);
                if (m != null && m.status.equals("BLOCKED")) {
                    throw new Fail(403, "You cannot join this tribe");
                }
                if (!g.status.equals("ACTIVE")) {
                    throw new Fail(400, "This tribe is not active");
                }
                String message;
                if (m == null) {
                    m = new BackendStore.Member();
                    m.userId = u.id;
                    m.type = GroupMemberType.MEMBER.name();
                    m.status = "PENDING";
                    m.since = now;
                    g.members.put(u.id, m);
                    store.notify(g.createdBy, NotificationTypeEnum.GROUP_PENDING_NOTIFICATION.name(),
                            displayName(u) + " wants to join " + g.title, String.valueOf(g.id), avatar(u));
                    message = "Your request to join " + g.title + " is sent";
                } else {
                    message = m.status.equals("ACTIVE") ? "You are already in " + g.title
                            : "Your request to join " + g.title + " is pending";
                }
                return json(memberMessage(u, u, message));
            }
            case EXIT_FROM_GROUP: {
                BackendStore.Group g = group(expect(in, GroupDTO.class).getId());
                if (isOwner(g, u)) {
                    throw new Fail(400, "The tribe's creator cannot leave it");
                }
                if (g.members.remove(u.id) == null) {
                    throw new Fail(400, "You are not in this tribe");
                }
                return json(memberMessage(u, u, "You left " + g.title));
            }
            case ACTIVATE_GROUP:
            case DEACTIVATE_GROUP:
            case DELETE_GROUP: {
                BackendStore.Group g = group(expect(in, GroupDTO.class).getId());
                ownerOnly(g, u);
                g.status = op == GroupOperations.ACTIVATE_GROUP ? "ACTIVE" : op == GroupOperations.DEACTIVATE_GROUP
                        ? "INACTIVE" : "DELETED";
                g.modified = now;
                g.modifiedBy = u.id;
                return json(groupDto(g, u));
            }
            case CONNECTION_PENDING_REQUEST_LISTING:
                return json(pendingData(pendingConnections(u), u, PendingMemberRequestType.CONNECTION, null));
            case GROUP_PENDING_REQUEST_LISTING: {
                BackendStore.Group g = group(expect(in, GroupDTO.class).getId());
                ownerOnly(g, u);
                return json(pendingData(users(members(g, "PENDING")), u, PendingMemberRequestType.GROUP, g.title));
            }
            case VIEW_ALL_MEMBERS: {
                BackendStore.Group g = group(expect(in, GroupDTO.class).getId());
                List<MemberDetailsDTO> list = new ArrayList<MemberDetailsDTO>();
                for (BackendStore.User member : users(members(g, "ACTIVE"))) {
                    list.add(memberDetails(member, g, u, PendingMemberRequestType.GROUP));
                }
                // The owner also sees the members blocked, so as to unblock them.
                for (BackendStore.User member : isOwner(g, u) ? users(members(g, "BLOCKED"))
                        : new ArrayList<BackendStore.User>()) {
                    list.add(memberDetails(member, g, u, PendingMemberRequestType.GROUP));
                }
                ViewAllMembersDTO dto = new ViewAllMembersDTO();
                dto.setMemberDetailsDTOs(list);
                return json(dto);
            }
            case ACCEPT_MEMBER_IN_GROUP:
            case REJECT_MEMBER_IN_GROUP:
            case BLOCK_MEMBER_IN_GROUP:
            case UNBLOCK_MEMBER_IN_GROUP:
            case DELETE_MEMBER_IN_GROUP:
                return memberAction(op, expect(in, GroupDTOsWrapper.class), u);
            case MEMBER_DETAILS: {
                MemberDetailsDTO dto = expect(in, MemberDetailsDTO.class);
                BackendStore.Group g = dto.getGroupId() == null || dto.getGroupId() == 0 ? null : group(dto.getGroupId());
                return json(memberDetails(user(dto.getToUserId()), g, u, dto.getPendingMemberRequestType()));
            }
            case REQUEST_CONNECTION:
            case ACCEPT_CONNECTION:
            case REJECT_CONNECTION: {
                GroupMembersDTO dto = expect(in, GroupMembersDTO.class);
                return json(connectionAction(u, user(dto.getMemberId()), null, UserRelationPoolActions.valueOf(op.name())));
            }
            case POST_MESSAGE: {
                GroupMessagesDTO dto = expect(in, GroupMessagesDTO.class);
                BackendStore.Group g = group(dto.getGroupId());
                if (!isActiveMember(g, u) || !g.status.equals("ACTIVE")) {
                    throw new Fail(403, "Join this tribe to post in it");
                }
                String text = dto.getText() == null ? "" : dto.getText().trim();
                GroupMembersMessagesData limits = new GroupMembersMessagesData();
                if (dto.getMedia() == null && text.length() < limits.getGroupMessageMinChars()) {
                    throw new Fail(400, limits.getGroupMessageMinCharsErrorMessage());
                }
                if (text.length() > limits.getGroupMessageMaxAllowedChars()) {
                    throw new Fail(400, "Please keep it under " + limits.getGroupMessageMaxAllowedChars() + " characters");
                }
                BackendStore.GroupMessage m = new BackendStore.GroupMessage();
                m.id = store.newNumber();
                m.groupId = g.id;
                m.fromId = u.id;
                m.text = text;
                m.media = dto.getMedia();
                m.created = now;
                store.groupMessages.put(m.id, m);
                for (BackendStore.User member : users(members(g, "ACTIVE"))) {
                    if (!member.id.equals(u.id)) {
                        store.notify(member.id, NotificationTypeEnum.GROUPS_DETAIL_NOTIFICATION.name(),
                                displayName(u) + " posted in " + g.title, String.valueOf(g.id), avatar(u));
                    }
                }
                return json(messageDto(m, u));
            }
            case LIKE_MESSAGE:
            case DISLIKE_MESSAGE: {
                GroupMessagesActionsDTO dto = expect(in, GroupMessagesActionsDTO.class);
                BackendStore.GroupMessage m = groupMessage(dto.getMessageId());
                if (!isActiveMember(store.groups.get(m.groupId), u)) {
                    throw new Fail(403, "Join this tribe to vote in it");
                }
                MessageActions action = op == GroupOperations.LIKE_MESSAGE ? MessageActions.LIKE : MessageActions.DISLIKE;
                m.actions.put(u.id, action.name());
                GroupMessagesActionsDTO reply = new GroupMessagesActionsDTO();
                reply.setMessageId(m.id);
                reply.setAction(action);
                reply.setCurrentLikeCount(count(m.actions, MessageActions.LIKE.name()));
                reply.setCurrentDislikeCount(count(m.actions, MessageActions.DISLIKE.name()));
                return json(reply);
            }
            case REMOVE_POST: {
                BackendStore.GroupMessage m = groupMessage(expect(in, GroupMessagesDTO.class).getId());
                if (!m.fromId.equals(u.id) && !isOwner(store.groups.get(m.groupId), u)) {
                    throw new Fail(403, "Only the author or the tribe's creator can remove this post");
                }
                m.status = "DELETED";
                return json(messageDto(m, u));
            }
            case REPORT_PROFILE: {
                ProfileReportDTO dto = expect(in, ProfileReportDTO.class);
                Map<String, String> values = new LinkedHashMap<String, String>();
                values.put("by", u.id);
                values.put("type", String.valueOf(dto.getReportType()));
                values.put("to", required(dto.getTo(), "to"));
                values.put("reported", String.valueOf(dto.getReported()));
                values.put("reason", dto.getReason());
                store.record("groupReports", values);
                return json(dto);
            }
            case SHARE: {
                SharedDTO dto = expect(in, SharedDTO.class);
                Map<String, String> values = new LinkedHashMap<String, String>();
                values.put("by", u.id);
                values.put("type", String.valueOf(dto.getSharedType()));
                values.put("id", dto.getSharedTypeId());
                values.put("with", String.valueOf(dto.getSharedWith()));
                store.record("shares", values);
                return json(dto);
            }
            case GROUP_DETAILS:
                return json(details(group(expect(in, GroupDTO.class).getId()), u, pageIndex));
            case GET_GROUP_MESSAGES: {
                BackendStore.Group g = group(expect(in, GroupMessagesDTO.class).getGroupId());
                GroupMembersMessagesData data = new GroupMembersMessagesData();
                data.setGroupMessagesDTO(messagePage(g, u, pageIndex));
                data.setViewMetaData(meta(pageIndex));
                return json(data);
            }
            case GET_MINE_GROUPS_ACTIVITIES: {
                List<BackendStore.GroupMessage> all = new ArrayList<BackendStore.GroupMessage>();
                for (BackendStore.GroupMessage m : store.groupMessages.values()) {
                    BackendStore.Group g = store.groups.get(m.groupId);
                    if (m.status.equals("ACCEPTED") && g.status.equals("ACTIVE") && isActiveMember(g, u)) {
                        all.add(0, m);
                    }
                }
                List<GroupMessagesDTO> list = new ArrayList<GroupMessagesDTO>();
                for (BackendStore.GroupMessage m : page(all, pageIndex * GROUP_PAGE, GROUP_PAGE)) {
                    list.add(messageDto(m, u));
                }
                GroupMembersMessagesData data = new GroupMembersMessagesData();
                data.setGroupMessagesDTO(list);
                data.setViewMetaData(meta(pageIndex));
                return json(data);
            }
            default:
                throw new Fail(400, "Operation " + op + " is not offered");
        }
    }

    private BackendStore.GroupMessage groupMessage(Integer id) {
        BackendStore.GroupMessage m = id == null ? null : store.groupMessages.get(id);
        if (m == null || !m.status.equals("ACCEPTED")) {
            throw new Fail(404, "No such post: " + id);
        }
        return m;
    }

    private static <T> T expect(IGroupOperationDTO in, Class<T> type) {
        if (!type.isInstance(in)) {
            throw new Fail(400, "operationDTO must be a " + type.getSimpleName());
        }
        return type.cast(in);
    }

    /** The creator accepts, rejects, blocks, unblocks or removes one member. */
    private Reply memberAction(GroupOperations op, GroupDTOsWrapper in, BackendStore.User u) throws Exception {
        if (in.getGroupDTO() == null || in.getGroupMembersDTO() == null) {
            throw new Fail(400, "Both groupDTO and groupMembersDTO are needed");
        }
        BackendStore.Group g = group(in.getGroupDTO().getId());
        ownerOnly(g, u);
        BackendStore.User member = user(in.getGroupMembersDTO().getMemberId());
        BackendStore.Member m = g.members.get(member.id);
        if (m == null || member.id.equals(u.id)) {
            throw new Fail(400, displayName(member) + " is not a member of " + g.title);
        }
        String message;
        switch (op) {
            case ACCEPT_MEMBER_IN_GROUP:
                if (!m.status.equals("PENDING")) {
                    throw new Fail(400, displayName(member) + " has no pending request");
                }
                m.status = "ACTIVE";
                store.notify(member.id, NotificationTypeEnum.GROUPS_DETAIL_NOTIFICATION.name(),
                        "You are now a member of " + g.title, String.valueOf(g.id), null);
                message = displayName(member) + " is now a member of " + g.title;
                break;
            case REJECT_MEMBER_IN_GROUP:
                if (!m.status.equals("PENDING")) {
                    throw new Fail(400, displayName(member) + " has no pending request");
                }
                g.members.remove(member.id);
                message = "Request of " + displayName(member) + " rejected";
                break;
            case BLOCK_MEMBER_IN_GROUP:
                m.status = "BLOCKED";
                message = displayName(member) + " is blocked";
                break;
            case UNBLOCK_MEMBER_IN_GROUP:
                if (!m.status.equals("BLOCKED")) {
                    throw new Fail(400, displayName(member) + " is not blocked");
                }
                m.status = "ACTIVE";
                message = displayName(member) + " is unblocked";
                break;
            default:
                g.members.remove(member.id);
                message = displayName(member) + " is removed from " + g.title;
                break;
        }
        return json(memberMessage(member, u, message));
    }

    // ------------------------------------------------------------------------------------------
    // People: location tracing, people crossed, matches, home screen tiles
    // ------------------------------------------------------------------------------------------

    private UserInformationDTO userInformation(BackendStore.User u, BackendStore.User viewer, String message) {
        BackendStore.Space s = u.defaultPoiId == null ? null : store.spaces.get(u.defaultPoiId);
        com.velvovex.location.tracing.dtos.Location where = new com.velvovex.location.tracing.dtos.Location();
        where.setLocation(s == null ? "" : "Near " + s.name);
        UserLastActivityData last = new UserLastActivityData();
        last.setLastActiveDate(ago(u.lastActive));
        last.setLocation(where);
        UserInformationDTO info = new UserInformationDTO();
        info.setUserDTO(userDto(u, viewer));
        info.setDisplayMessage(message != null ? message : "Active " + ago(u.lastActive));
        info.setUserLastActivityData(last);
        return info;
    }

    /** Whether u was last seen within meters of (lat, lon). */
    private static boolean near(BackendStore.User u, Double lat, Double lon, double meters) {
        return u.lat != null && lat != null && lon != null
                && BackendStore.distanceInMeters(lat, lon, u.lat, u.lon) <= meters;
    }

    private Reply location(Req req, String action) throws Exception {
        switch (action) {
            case "addUserLocation": {
                JSONObject body = req.json();
                BackendStore.User u = user(body.optString("userId", null));
                JSONObject where = body.getJSONObject("location");
                Double lat = number(where.optString("latitude", null));
                Double lon = number(where.optString("longitude", null));
                if (lat == null || lon == null) {
                    throw new Fail(400, "location needs latitude and longitude");
                }
                u.lat = lat;
                u.lon = lon;
                u.lastActive = System.currentTimeMillis();
                return json(new JSONObject().put("userId", u.id).put("latitude", lat).put("longitude", lon));
            }
            case "getUserLocationInformationByUserId": {
                // The people seen near the caller's place (headers lat/lon) or in the caller's space
                // (header poiId), most recently active first; the user named in the path is left out.
                String self = req.seg(2);
                String poiId = req.headers.getFirst("poiId");
                BackendStore.Space s = poiId == null ? null : store.spaces.get(poiId);
                Double lat = headerNumber(req, "lat");
                Double lon = headerNumber(req, "lon");
                BackendStore.User viewer = store.user(self);
                List<BackendStore.User> crossed = new ArrayList<BackendStore.User>();
                for (BackendStore.User u : store.users.values()) {
                    if (u.deactivated || u.hideMe || u.id.equals(self)) {
                        continue;
                    }
                    if ((s != null && s.id.equals(u.defaultPoiId))
                            || near(u, lat, lon, s != null ? s.visibility : 5000)
                            || (s != null && near(u, s.lat, s.lon, s.visibility))) {
                        crossed.add(u);
                    }
                }
                Collections.sort(crossed, new Comparator<BackendStore.User>() {
                    @Override
                    public int compare(BackendStore.User a, BackendStore.User b) {
                        return Long.compare(b.lastActive, a.lastActive);
                    }
                });
                UserInformationDTO[] people = new UserInformationDTO[crossed.size()];
                for (int i = 0; i < people.length; i++) {
                    BackendStore.User u = crossed.get(i);
                    people[i] = userInformation(u, viewer, "Crossed you " + ago(u.lastActive));
                }
                HeaderInformation header = new HeaderInformation();
                header.setTitle(s == null ? "Around you" : s.name);
                header.setActivityName("People crossed");
                header.setBody(people.length + (people.length == 1 ? " person crossed your path" : " people crossed your path"));
                header.setBackgroundColor("#3F51B5");
                UserLocationInformationByUserIdResponse response = new UserLocationInformationByUserIdResponse();
                response.setHeaderInformation(header);
                response.setUserInformationDTOs(people);
                return json(response);
            }
            default:
                throw notFound(req);
        }
    }

    private Reply people(Req req, String action) throws Exception {
        if (action.equals("homeScreenFeed")) {
            BackendStore.User u = user(req.param("userId"));
            String tag = req.param("tag") == null ? "" : req.param("tag").trim().toLowerCase(Locale.US).replace("#", "");
            List<com.velvovex.homescreen.dtos.CommonResponse> tiles = new ArrayList<com.velvovex.homescreen.dtos.CommonResponse>();
            for (BackendStore.Post p : store.posts.values()) {
                if (!p.deleted && p.poiId.equals(u.defaultPoiId) && (tag.length() == 0 || p.keywords.contains(tag))) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("LIKE_COUNT", String.valueOf(count(p.votes, "like")));
                    data.put("COMMENT_COUNT", String.valueOf(replies(p).size()));
                    tiles.add(tile(EntityType.CONVERSATION, p.text,
                            p.medias.isEmpty() ? "" : p.medias.get(0).getMediaVariantDTOs().get(0).getUrl(),
                            place(p.poiId).getAddressName(), p.keywords, data));
                }
            }
            for (BackendStore.Group g : store.groups.values()) {
                String text = (g.title + " " + (g.about == null ? "" : g.about)).toLowerCase(Locale.US);
                if (g.status.equals("ACTIVE") && (tag.length() == 0 || text.contains(tag))) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("MEMBER_COUNT", String.valueOf(members(g, "ACTIVE").size()));
                    data.put("POST_COUNT", String.valueOf(messages(g).size()));
                    tiles.add(tile(EntityType.TRIBES, g.title, g.media == null ? ""
                            : g.media.getMediaVariantDTOs().get(0).getUrl(), g.placeName, null, data));
                }
            }
            for (BackendStore.User other : store.users.values()) {
                if (!other.id.equals(u.id) && !other.deactivated && !other.hideMe && u.defaultPoiId != null
                        && u.defaultPoiId.equals(other.defaultPoiId) && (tag.length() == 0 || other.tags.contains(tag))) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("FOLLOWERS_COUNT", String.valueOf(store.likedByCount(other)));
                    tiles.add(tile(EntityType.PEOPLE, displayName(other), avatar(other),
                            place(other.defaultPoiId).getAddressName(), other.tags, data));
                }
            }
            return json(tiles);
        }
        // searchMatch: people to like or pass, from the user's space or nearby, not yet judged.
        BackendStore.User u = user(req.param("user_id"));
        boolean demo = "1".equals(req.param("demo"));
        String gender = req.param("gender") == null ? null : req.param("gender").toUpperCase(Locale.US);
        Double lat = number(req.param("user_location_lat"));
        Double lon = number(req.param("user_location_lon"));
        int distanceKm = intParam(req.param("distance"), 50);
        List<BackendStore.User> found = new ArrayList<BackendStore.User>();
        for (BackendStore.User other : store.users.values()) {
            if (other.id.equals(u.id) || other.deactivated || other.hideMe
                    || (!demo && (u.likes.contains(other.id) || u.dislikes.contains(other.id)))) {
                continue;
            }
            // The demo asks for one gender; a real search sends the user's own and is not narrowed by it.
            if (demo && gender != null && !gender.equals(other.gender)) {
                continue;
            }
            if ((u.defaultPoiId != null && u.defaultPoiId.equals(other.defaultPoiId))
                    || near(other, lat != null ? lat : u.lat, lon != null ? lon : u.lon, distanceKm * 1000.0)) {
                found.add(other);
            }
        }
        JSONArray data = new JSONArray();
        for (BackendStore.User other : page(found, intParam(req.param("offset"), 0), 10)) {
            data.put(profileFeedEntry(other, u));
        }
        JSONObject result = new JSONObject().put("data", data).put("searchType", demo ? "DEMO" : "SEARCH")
                .put("widget", new JSONObject().put("is_widget_available", false));
        return json(new JSONObject().put("result", result));
    }

    private static com.velvovex.homescreen.dtos.CommonResponse tile(EntityType type, String name, String image,
                                                                     String city, List<String> tags,
                                                                     Map<String, String> data) {
        com.velvovex.homescreen.dtos.CommonResponse tile = new com.velvovex.homescreen.dtos.CommonResponse();
        tile.setEntityTypeEnum(type);
        tile.setEntityName(name);
        tile.setImageUrl(image);
        tile.setCity(city);
        tile.setTags(tags == null ? null : new ArrayList<String>(tags));
        tile.setData(data);
        return tile;
    }

    // ------------------------------------------------------------------------------------------
    // Google tokeninfo (for the sign-in stand-in's unsigned ID tokens)
    // ------------------------------------------------------------------------------------------

    private Reply tokenInfo(Req req) throws Exception {
        String token = required(req.param("id_token"), "id_token");
        String[] parts = token.split("\\.");
        JSONObject claims;
        try {
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), UTF8));
        } catch (Exception e) {
            throw new Fail(400, "Invalid Value");
        }
        long expiresIn = claims.optLong("exp", 0) - System.currentTimeMillis() / 1000;
        if (expiresIn <= 0) {
            throw new Fail(400, "Invalid Value");
        }
        return json(new JSONObject()
                .put("issuer", claims.optString("iss"))
                .put("issued_to", claims.optString("aud"))
                .put("audience", claims.optString("aud"))
                .put("user_id", claims.optString("sub"))
                .put("email", claims.optString("email"))
                .put("email_verified", true)
                .put("issued_at", claims.optLong("iat"))
                .put("expires_in", expiresIn));
    }
}
