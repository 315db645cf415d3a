/*
 * Stand-in for the marketplace server that the app calls at http://api.example/app/... .
 * A small HTTP server (JDK com.sun.net.httpserver) that keeps users, orders, schedules, pictures,
 * accounts, withdrawals, messages and comments in memory. What students and the back office
 * create comes from the data file market-data.json beside this package, loaded at start; region
 * names come from the region list the app ships (src/main/assets/infos).
 * The app reaches it through the JVM proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=<port>), so the path it receives is /app/<group>/<name>.
 */
package com.mivenia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The marketplace server. Every reply to a POST is {errorcode, errormsg, ...payload}; errorcode 0
 * means success. Pictures are served back by GET under /app/picture/.
 */
public class MarketServer implements HttpHandler {

	/** The data file, relative to the project directory. */
	private static final String DATA_FILE = "stubs/server/market-data.json";
	/** The region list the app ships; the server names regions from the same ids. */
	private static final String REGION_FILE = "src/main/assets/infos";
	/** The base URL the app calls; picture URLs handed out lie under it. */
	private static final String BASE_URL = "http://api.example/app";

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String PICTURE_PATH = "/app/picture/";
	private static final long HOUR = 3600 * 1000L;

	private static final String[] USER_KEYS = {"userID", "userPhone", "userEmail", "userNickname",
			"userGender", "userFirstName", "userSecondName", "userIdentityType", "userIdentityNum",
			"userProvinceID", "userCityID", "userDistrictID", "userAddress", "userIntro",
			"userHeadImage", "phoneAuth", "realNameAuth", "userStatus", "teacherGrade",
			"teacherPhone", "teacherUniversity", "teacherMajor", "teacherIntro", "teacherAuth",
			"createDate", "updateDate"};
	private static final String[] STUDENT_KEYS = {"studentID", "studentNickname", "studentGender",
			"studentHeadImage", "studentPhone", "studentPhoneAuth", "studentRealNameAuth"};
	private static final String[] PRODUCT_KEYS = {"courseID", "studentID", "teacherID",
			"courseName", "courseGradeID", "courseGroupID", "courseCategoryID", "courseModeID",
			"courseHeadDate", "courseTailDate", "courseDuration", "coursePrice", "courseAddress",
			"courseComment"};
	private static final String[] ORDER_KEYS = {"orderID", "productName", "paymentAmount",
			"orderStatus", "createDate", "updateDate"};
	/** Keys whose values are ints on the wire; every other key is a string. */
	private static final Set<String> INT_KEYS = new HashSet<String>(Arrays.asList("userGender",
			"userIdentityType", "phoneAuth", "realNameAuth", "userStatus", "teacherGrade",
			"teacherAuth", "studentGender", "studentPhoneAuth", "studentRealNameAuth",
			"courseDuration", "orderStatus", "commentGrade", "messageType", "messageStatus",
			"accountType", "demandStatus", "sourceID", "journalType", "settleStatus",
			"pictureType", "scheduleStatus", "feedbackType", "updateType"));
	/** The statuses an order must have before the teacher may set the key status. */
	private static final Map<Integer, List<Integer>> TEACHER_MOVES = new HashMap<Integer, List<Integer>>();
	static {
		TEACHER_MOVES.put(3, Arrays.asList(2));
		TEACHER_MOVES.put(4, Arrays.asList(3));
		TEACHER_MOVES.put(7, Arrays.asList(1, 2));
	}

	private static volatile MarketServer sRunning;

	private final HttpServer mHttp;
	private int mLastId = 1000;

	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
	private final Map<String, JsonObject> devices = new HashMap<String, JsonObject>();
	private final Map<String, JsonObject> students = new HashMap<String, JsonObject>();
	/** Names of regions, catalog entries and modes by id. */
	private final Map<String, String> names = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final JsonArray catalog;
	/** The app release the back office published: what the device info reply says about updates. */
	private JsonObject release;
	private final JsonArray modes;
	private final List<JsonObject> addresses = new ArrayList<JsonObject>();
	private final List<JsonObject> areas = new ArrayList<JsonObject>();
	private final List<JsonObject> courses = new ArrayList<JsonObject>();
	private final List<JsonObject> pictures = new ArrayList<JsonObject>();
	/** Open slots the teachers made; booked hours come from the orders (see schedules). */
	private final List<JsonObject> slots = new ArrayList<JsonObject>();
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final List<JsonObject> orderJournals = new ArrayList<JsonObject>();
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	private final List<JsonObject> messages = new ArrayList<JsonObject>();
	private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	private final List<JsonObject> accounts = new ArrayList<JsonObject>();
	private final List<JsonObject> demands = new ArrayList<JsonObject>();
	private final List<JsonObject> journals = new ArrayList<JsonObject>();

	/**
	 * Starts a server with the state of the data file on a free port of 127.0.0.1 and returns the
	 * port. A server started before is stopped. Nothing JVM-wide is set.
	 */
	public static int start() throws IOException {
		return start(0);
	}

	/**
	 * As start(), on the given port (0 for a free one).
	 */
	public static synchronized int start(int port) throws IOException {
		if (sRunning != null) {
			sRunning.mHttp.stop(0);
		}
		String data = new String(Files.readAllBytes(Paths.get(DATA_FILE)), UTF8);
		String regions = new String(Files.readAllBytes(Paths.get(REGION_FILE)), UTF8);
		sRunning = new MarketServer(port, JsonParser.parseString(data).getAsJsonObject(),
				JsonParser.parseString(regions).getAsJsonObject());
		return sRunning.mHttp.getAddress().getPort();
	}

	/**
	 * Adds a course order that a student placed, shaped as an entry of "orders" in the data file
	 * (with an optional "comment"), to the running server. Returns the order id.
	 */
	public static String addStudentOrder(JsonObject order) {
		MarketServer server = sRunning;
		synchronized (server) {
			return server.addOrder(order);
		}
	}

	/**
	 * Publishes an app release, shaped as "appRelease" in the data file, on the running server.
	 */
	public static void publishRelease(JsonObject release) {
		MarketServer server = sRunning;
		synchronized (server) {
			server.release = release;
		}
	}

	/**
	 * The back office's review of a teacher's certification (teacherAuth 2 refused, 3 certified),
	 * on the running server.
	 */
	public static void reviewTeacher(String phone, int teacherAuth) {
		MarketServer server = sRunning;
		synchronized (server) {
			server.userByPhone(phone).addProperty("teacherAuth", teacherAuth);
		}
	}

	/**
	 * Runs the server by hand: the argument is the port (default 8080).
	 */
	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Marketplace stand-in on 127.0.0.1:" + port
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + ")");
	}

	private MarketServer(int port, JsonObject data, JsonObject regions) throws IOException {
		for (JsonElement p : regions.getAsJsonArray("areaProvinceList")) {
			JsonObject province = p.getAsJsonObject();
			names.put(str(province, "provinceID"), str(province, "provinceName"));
			for (JsonElement c : province.getAsJsonArray("areaCityList")) {
				JsonObject city = c.getAsJsonObject();
				names.put(str(city, "cityID"), str(city, "cityName"));
				for (JsonElement d : city.getAsJsonArray("areaDistrictList")) {
					names.put(str(d.getAsJsonObject(), "districtID"), str(d.getAsJsonObject(), "districtName"));
				}
			}
		}
		release = data.getAsJsonObject("appRelease");
		catalog = data.getAsJsonArray("courseGradeInfoList");
		for (JsonElement g : catalog) {
			JsonObject grade = g.getAsJsonObject();
			names.put(str(grade, "courseGradeID"), str(grade, "courseGradeName"));
			for (JsonElement r : grade.getAsJsonArray("courseGroupInfoList")) {
				JsonObject group = r.getAsJsonObject();
				names.put(str(group, "courseGroupID"), str(group, "courseGroupName"));
				for (JsonElement c : group.getAsJsonArray("courseCategoryInfoList")) {
					names.put(str(c.getAsJsonObject(), "courseCategoryID"), str(c.getAsJsonObject(), "courseCategoryName"));
				}
			}
		}
		modes = data.getAsJsonArray("courseModeInfoList");
		for (JsonElement m : modes) {
			names.put(str(m.getAsJsonObject(), "courseModeID"), str(m.getAsJsonObject(), "courseModeName"));
		}
		for (JsonElement t : data.getAsJsonArray("teachers")) {
			addUser(t.getAsJsonObject(), str(t.getAsJsonObject(), "userPassword"));
		}
		for (JsonElement s : data.getAsJsonArray("students")) {
			JsonObject student = pick(s.getAsJsonObject(), STUDENT_KEYS);
			students.put(str(student, "studentID"), student);
		}
		for (JsonElement o : data.getAsJsonArray("orders")) {
			addOrder(o.getAsJsonObject());
		}

		mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mHttp.createContext("/", this);
		mHttp.start();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("GET".equals(exchange.getRequestMethod()) && path.startsWith(PICTURE_PATH)) {
				// The app asks for a thumbnail by appending a size ("P1.jpeg-150X150"); the original
				// stands for it here.
				String name = path.substring(PICTURE_PATH.length()).replaceFirst("-\\d+X\\d+$", "");
				byte[] data;
				synchronized (this) {
					data = files.get(name);
				}
				if (data == null) {
					send(exchange, 404, "text/plain", "no such picture".getBytes(UTF8));
				} else {
					String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
					send(exchange, 200, "image/" + ("jpg".equals(suffix) ? "jpeg" : suffix), data);
				}
				return;
			}
			String route = path.startsWith("/app/") ? path.substring("/app/".length()) : path;
			String body = new String(readAll(exchange.getRequestBody()), UTF8);
			send(exchange, 200, "application/json; charset=UTF-8", answer(route, body).getBytes(UTF8));
		} finally {
			exchange.close();
		}
	}

	/**
	 * Runs one API call and returns the reply text, the envelope included.
	 */
	private synchronized String answer(String route, String body) {
		JsonObject reply = new JsonObject();
		reply.addProperty("errorcode", 0);
		reply.addProperty("errormsg", "");
		try {
			JsonElement request;
			try {
				request = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
			} catch (JsonParseException e) {
				throw new Fail(1001, "请求数据无效");
			}
			if (!request.isJsonObject()) {
				throw new Fail(1001, "请求数据无效");
			}
			for (Map.Entry<String, JsonElement> entry : call(route, request.getAsJsonObject()).entrySet()) {
				reply.add(entry.getKey(), entry.getValue());
			}
		} catch (Fail e) {
			reply.addProperty("errorcode", e.code);
			reply.addProperty("errormsg", e.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply.addProperty("errorcode", 1001);
			reply.addProperty("errormsg", "请求数据无效");
		}
		return reply.toString();
	}

	/**
	 * The endpoints. Every call but register, login and the password change needs the userID and
	 * userToken of a logged-in user.
	 */
	private JsonObject call(String route, JsonObject req) {
		if ("user/tUserRegister".equals(route)) {
			String phone = str(req, "userPhone");
			if (phone.isEmpty() || str(req, "userPassword").isEmpty()) {
				throw new Fail(1001, "手机号和密码不能为空");
			}
			if (userByPhone(phone) != null) {
				throw new Fail(1003, "该手机号已注册");
			}
			JsonObject user = pick(req, "userPhone", "userEmail");
			user.addProperty("userID", nextId("U"));
			user.addProperty("phoneAuth", 3);
			addUser(user, str(req, "userPassword"));
			return new JsonObject();
		}
		if ("user/tUserLogin".equals(route)) {
			JsonObject user = checkPassword(str(req, "userPhone"), str(req, "userPassword"));
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(str(user, "userID"), token);
			JsonObject reply = user.deepCopy();
			reply.addProperty("userToken", token);
			return reply;
		}
		if ("user/tUpdateUserInfoByUserPassword".equals(route)) {
			// A signed-in user gives the old password. From the login screen the device has checked
			// the phone by SMS code and sends whatever password it stored for it, so there the
			// phone is enough.
			if (num(req, "updateType") != 1) {
				throw new Fail(1001, "不支持的修改方式");
			}
			String uid = str(req, "userID");
			boolean signedIn = tokens.containsKey(uid) && tokens.get(uid).equals(str(req, "userToken"));
			JsonObject user = signedIn ? checkPassword(str(req, "userPhone"), str(req, "userPassword")) : userByPhone(str(req, "userPhone"));
			if (user == null) {
				throw new Fail(1007, "用户不存在");
			}
			if (str(req, "newUserPassword").isEmpty()) {
				throw new Fail(1001, "新密码不能为空");
			}
			passwords.put(str(user, "userID"), str(req, "newUserPassword"));
			user.addProperty("updateDate", now());
			return new JsonObject();
		}

		String uid = str(req, "userID");
		if (!tokens.containsKey(uid) || !tokens.get(uid).equals(str(req, "userToken"))) {
			throw new Fail(1004, "登录已失效，请重新登录");
		}
		JsonObject me = users.get(uid);
		String teacherID = str(req, "teacherID").isEmpty() ? uid : str(req, "teacherID");
		JsonObject record;
		switch (route) {
		case "user/tUpdateDeviceInfo": {
			JsonObject device = devices.containsKey(uid) ? devices.get(uid) : new JsonObject();
			if (!str(req, "pushChannelID").isEmpty()) {
				device.addProperty("pushChannelID", str(req, "pushChannelID"));
			}
			put(device, req, "longitude", "latitude");
			device.addProperty("updateDate", now());
			devices.put(uid, device);
			int unread = 0;
			for (JsonObject message : filter(messages, "userID", uid)) {
				if (num(message, "messageStatus") == 1) {
					unread++;
				}
			}
			JsonObject reply = release.deepCopy();
			reply.addProperty("unreadMessageCount", unread);
			return reply;
		}
		case "user/tUpdateUserInfoByUserNickname":
			return update(me, req, "userID", "userNickname");
		case "user/tUpdateUserInfoByUserPhone": {
			JsonObject owner = userByPhone(str(req, "userPhone"));
			if (str(req, "userPhone").isEmpty()) {
				throw new Fail(1001, "手机号不能为空");
			}
			if (owner != null && owner != me) {
				throw new Fail(1003, "该手机号已注册");
			}
			return update(me, req, "userID", "userPhone");
		}
		case "user/tUpdateUserInfoByUserEmail":
			return update(me, req, "userID", "userEmail");
		case "user/tUpdateUserInfoByUserGender":
			return update(me, req, "userID", "userGender");
		case "user/tUpdateUserInfoByUserRealName":
			return update(me, req, "userID", "userFirstName", "userSecondName");
		case "user/tUpdateUserInfoByUserIdentity":
			// Only the certification form sends the identity: a teacher not yet certified is then in review.
			if (num(me, "teacherAuth") != 3) {
				me.addProperty("teacherAuth", 1);
			}
			return update(me, req, "userID", "userIdentityType", "userIdentityNum");
		case "user/tUpdateUserInfoByUserLocation":
			return update(me, req, "userID", "userProvinceID", "userCityID", "userDistrictID", "userAddress");
		case "user/tUpdateUserInfoByUserIntro":
			return update(me, req, "userID", "userIntro");
		case "user/tUpdateUserInfoByUserHeadImage": {
			me.addProperty("userHeadImage", storeFile(nextId("H"), str(req, "imageBase64Str"), str(req, "imageSuffixName")));
			me.addProperty("updateDate", now());
			return pick(me, "userID", "userHeadImage");
		}
		case "user/tSearchUserInfoByUserID":
			return me;

		case "user/tCreateUserAddressByAddressID":
			record = pick(req, "provinceID", "cityID", "districtID", "contactName", "contactPhone",
					"contactAddress", "contactPostcode");
			return create(addresses, record, "addressID", "A", "userID", uid);
		case "user/tDeleteUserAddressByAddressID":
			addresses.remove(find(addresses, "addressID", req, "userID", uid));
			return new JsonObject();
		case "user/tSearchUserAddressByAddressID":
			return find(addresses, "addressID", req, "userID", uid);
		case "user/tSearchUserAddressByUserID":
			return list("userAddressList", filter(addresses, "userID", uid));

		case "pay/tSearchUserBalanceInfoByUserID": {
			JsonObject reply = new JsonObject();
			reply.addProperty("userID", uid);
			reply.addProperty("userBalance", money(balances.get(uid)));
			reply.addProperty("currencyType", 1);
			return reply;
		}
		case "pay/tSearchUserBalanceJournalByUserID":
			return page(req, "userBalanceJournalList", newestFirst(filter(journals, "userID", uid)));
		case "pay/tCreateWithdrawAccountInfoByAccountID":
			return create(accounts, pick(req, "accountType", "accountName"), "accountID", "W", "userID", uid);
		case "pay/tDeleteWithdrawAccountInfoByAccountID":
			accounts.remove(find(accounts, "accountID", req, "userID", uid));
			return new JsonObject();
		case "pay/tUpdateWithdrawAccountInfoByAccountID":
			return put(find(accounts, "accountID", req, "userID", uid), req, "accountType", "accountName");
		case "pay/tSearchWithdrawAccountInfoByAccountID":
			return find(accounts, "accountID", req, "userID", uid);
		case "pay/tSearchWithdrawAccountInfoByUserID":
			return list("withdrawAccountInfoList", filter(accounts, "userID", uid));
		case "pay/tCreateWithdrawDemandInfoByDemandID": {
			BigDecimal amount;
			try {
				amount = new BigDecimal(str(req, "demandAmount").trim());
			} catch (NumberFormatException e) {
				throw new Fail(1001, "提现金额无效");
			}
			if (amount.signum() <= 0) {
				throw new Fail(1001, "提现金额无效");
			}
			if (amount.compareTo(balances.get(uid)) > 0) {
				throw new Fail(1008, "余额不足");
			}
			String date = now();
			addJournal(uid, 2, amount, "提现到" + str(req, "accountName"), date);
			record = pick(req, "accountType", "accountName", "demandStatus");
			if (num(record, "demandStatus") == 0) {
				record.addProperty("demandStatus", 1);
			}
			record.addProperty("sourceID", 0);
			record.addProperty("demandAmount", money(amount));
			record.addProperty("demandFeedback", "");
			return create(demands, record, "demandID", "D", "userID", uid);
		}
		case "pay/tSearchWithdrawDemandInfoByDemandID":
			return find(demands, "demandID", req, "userID", uid);
		case "pay/tSearchWithdrawDemandInfoByUserID":
			return page(req, "withdrawDemandInfoList", newestFirst(filter(demands, "userID", uid)));

		case "xuer/tSearchCourseCategoryInfoByAllCategory":
			return list("courseGradeInfoList", catalog);
		case "xuer/tSearchCourseModeInfoByAllMode":
			return list("courseModeInfoList", modes);
		case "xuer/tSearchCourseOrderCommentByOrderID": {
			find(orders, "orderID", req, "teacherID", uid);
			List<JsonObject> found = filter(comments, "orderID", str(req, "orderID"));
			if (found.isEmpty()) {
				throw new Fail(1006, "该订单暂无评论");
			}
			return found.get(0);
		}
		case "xuer/tSearchCourseOrderCommentByTeacherID": {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject comment : filter(comments, "teacherID", teacherID)) {
				int grade = num(comment, "commentGrade");
				if (grade >= num(req, "gradeHead") && grade <= num(req, "gradeTail")) {
					found.add(comment);
				}
			}
			return page(req, "courseOrderCommentList", newestFirst(found));
		}
		case "xuer/tUpdateCourseOrderInfoByOrderStatus": {
			JsonObject order = find(orders, "orderID", req, "teacherID", uid);
			int status = num(req, "orderStatus");
			if (!TEACHER_MOVES.containsKey(status) || !TEACHER_MOVES.get(status).contains(num(order, "orderStatus"))) {
				throw new Fail(1009, "订单当前状态不允许此操作");
			}
			String date = now();
			order.addProperty("orderStatus", status);
			order.addProperty("updateDate", date);
			addOrderJournal(order, status, status == 3 ? "开始上课" : status == 4 ? "课程结束" : "老师取消订单", date);
			if (status == 4) {
				addJournal(uid, 1, new BigDecimal(str(order, "paymentAmount")), "课程收入：" + str(order, "productName"), date);
			}
			return pick(order, "orderID", "orderStatus");
		}
		case "xuer/tSearchCourseOrderInfoByOrderID":
			return orderDetail(find(orders, "orderID", req, "teacherID", uid));
		case "xuer/tSearchCourseOrderInfoByTeacherID": {
			List<JsonObject> items = new ArrayList<JsonObject>();
			for (JsonObject order : newestFirst(filter(orders, "teacherID", uid))) {
				if (num(req, "orderStatus") == 0 || num(req, "orderStatus") == num(order, "orderStatus")) {
					items.add(orderItem(order));
				}
			}
			return page(req, "courseOrderInfoList", items);
		}
		case "xuer/tSearchCourseOrderJournalByOrderID": {
			find(orders, "orderID", req, "teacherID", uid);
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject journal : filter(orderJournals, "orderID", str(req, "orderID"))) {
				if (num(req, "journalType") == 0 || num(req, "journalType") == num(journal, "journalType")) {
					found.add(journal);
				}
			}
			return list("courseOrderJournalList", found);
		}
		case "xuer/tCreateFeedbackInfoByFeedbackID":
			record = create(feedbacks, pick(req, "feedbackType", "feedbackTitle", "feedbackContent"),
					"feedbackID", "F", "userID", uid);
			return pick(record, "feedbackID");
		case "xuer/tUpdateMessageInfoByMessageID": {
			record = find(messages, "messageID", req, "userID", uid);
			record.addProperty("messageStatus", num(req, "messageStatus"));
			record.addProperty("updateDate", now());
			return pick(record, "messageID", "messageStatus");
		}
		case "xuer/tSearchMessageInfoByMessageID":
			return find(messages, "messageID", req, "userID", uid);
		case "xuer/tSearchMessageInfoByUserID": {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject message : filter(messages, "userID", uid)) {
				if (num(message, "messageStatus") != 3) {
					found.add(message);
				}
			}
			return page(req, "messageInfoList", newestFirst(found));
		}

		case "xuer/tCreateTeacherAvailableAreaByAreaID":
			return create(areas, area(new JsonObject(), req), "availableAreaID", "R", "teacherID", uid);
		case "xuer/tDeleteTeacherAvailableAreaByAreaID":
			areas.remove(find(areas, "availableAreaID", req, "teacherID", uid));
			return new JsonObject();
		case "xuer/tUpdateTeacherAvailableAreaByAreaID":
			return area(find(areas, "availableAreaID", req, "teacherID", uid), req);
		case "xuer/tSearchTeacherAvailableAreaByAreaID":
			return find(areas, "availableAreaID", req, "teacherID", uid);
		case "xuer/tSearchTeacherAvailableAreaByTeacherID":
			return list("teacherAvailableAreaList", filter(areas, "teacherID", teacherID));
		case "xuer/tCreateTeacherAvailableCourseByCourseID":
			return create(courses, course(new JsonObject(), req), "availableCourseID", "K", "teacherID", uid);
		case "xuer/tDeleteTeacherAvailableCourseByCourseID":
			courses.remove(find(courses, "availableCourseID", req, "teacherID", uid));
			return new JsonObject();
		case "xuer/tUpdateTeacherAvailableCourseByCourseID":
			return course(find(courses, "availableCourseID", req, "teacherID", uid), req);
		case "xuer/tSearchTeacherAvailableCourseByCourseID":
			return find(courses, "availableCourseID", req, "teacherID", uid);
		case "xuer/tSearchTeacherAvailableCourseByTeacherID":
			return list("teacherAvailableCourseList", filter(courses, "teacherID", teacherID));
		case "xuer/tUpdateTeacherInfoByTeacherPhone":
			return update(me, req, "teacherID", "teacherPhone");
		case "xuer/tUpdateTeacherInfoByTeacherIntro":
			return update(me, req, "teacherID", "teacherIntro");
		case "xuer/tUpdateTeacherInfoByUniversity":
			return update(me, req, "teacherID", "teacherUniversity", "teacherMajor");
		case "xuer/tSearchTeacherInfoByTeacherID":
			return teacherInfo(teacherID);

		case "xuer/tCreateTeacherPictureInfoByPictureID":
			record = pick(req, "pictureType", "pictureDesc");
			record.addProperty("pictureID", nextId("P"));
			record.addProperty("pictureUrl", storeFile(str(record, "pictureID"), str(req, "pictureBase64Str"), str(req, "pictureSuffixName")));
			return create(pictures, record, "pictureID", null, "teacherID", uid);
		case "xuer/tDeleteTeacherPictureInfoByPictureID": {
			record = find(pictures, "pictureID", req, "teacherID", uid);
			pictures.remove(record);
			String url = str(record, "pictureUrl");
			files.remove(url.substring(url.lastIndexOf('/') + 1));
			return new JsonObject();
		}
		case "xuer/tSearchTeacherPictureInfoByPictureID":
			return find(pictures, "pictureID", req, "teacherID", uid);
		case "xuer/tSearchTeacherPictureInfoByTeacherID": {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject picture : filter(pictures, "teacherID", teacherID)) {
				if (num(req, "pictureType") == 0 || num(req, "pictureType") == num(picture, "pictureType")) {
					found.add(picture);
				}
			}
			return page(req, "teacherPictureInfoList", found);
		}

		case "xuer/tCreateTeacherScheduleInfoByDateNode": {
			Date node = parseDate(str(req, "scheduleNodeDate"));
			if (schedules(uid).containsKey(format(node))) {
				throw new Fail(1009, "该时段已有档期");
			}
			record = pick(req, "scheduleDesc");
			record.addProperty("scheduleNodeDate", format(node));
			record.addProperty("scheduleHeadDate", format(node));
			record.addProperty("scheduleTailDate", format(new Date(node.getTime() + HOUR)));
			record.addProperty("scheduleStatus", 1);
			record.addProperty("scheduleOrder", "");
			return create(slots, record, "scheduleNodeDate", null, "teacherID", uid);
		}
		case "xuer/tDeleteTeacherScheduleInfoByDateNode": {
			String node = format(parseDate(str(req, "scheduleNodeDate")));
			JsonObject slot = schedules(uid).get(node);
			if (slot == null) {
				throw new Fail(1006, "该时段没有档期");
			}
			if (num(slot, "scheduleStatus") != 1) {
				throw new Fail(1009, "已被预约的档期不能取消");
			}
			slots.remove(slot);
			return new JsonObject();
		}
		case "xuer/tSearchTeacherScheduleInfoByDateNode": {
			JsonObject slot = schedules(uid).get(format(parseDate(str(req, "scheduleNodeDate"))));
			if (slot == null) {
				throw new Fail(1006, "该时段没有档期");
			}
			return slot;
		}
		case "xuer/tSearchTeacherScheduleInfoByDateInterval": {
			String head = format(parseDate(str(req, "intervalHeadDate")));
			String tail = format(parseDate(str(req, "intervalTailDate")));
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (Map.Entry<String, JsonObject> entry : schedules(teacherID).entrySet()) {
				if (entry.getKey().compareTo(head) >= 0 && entry.getKey().compareTo(tail) <= 0) {
					found.add(entry.getValue());
				}
			}
			return list("teacherScheduleInfoList", found);
		}
		default:
			throw new Fail(1000, "未知接口：" + route);
		}
	}

	// ---- state changes ----

	private JsonObject addUser(JsonObject source, String password) {
		JsonObject user = pick(source, USER_KEYS);
		if (str(user, "createDate").isEmpty()) {
			user.addProperty("createDate", now());
		}
		if (str(user, "updateDate").isEmpty()) {
			user.addProperty("updateDate", str(user, "createDate"));
		}
		String id = str(user, "userID");
		users.put(id, user);
		passwords.put(id, password);
		balances.put(id, BigDecimal.ZERO);
		return user;
	}

	/**
	 * Adds a student's order: fills the product, the amount and the dates, and does what follows
	 * from its status (messages to the teacher, income, the comment).
	 */
	private String addOrder(JsonObject source) {
		JsonObject student = students.get(str(source, "studentID"));
		if (student == null || !users.containsKey(str(source, "teacherID"))) {
			throw new IllegalArgumentException("order of an unknown student or teacher: " + source);
		}
		JsonObject order = pick(source, PRODUCT_KEYS);
		put(order, source, ORDER_KEYS);
		if (str(order, "orderID").isEmpty()) {
			order.addProperty("orderID", nextId("O"));
		}
		if (str(order, "courseID").isEmpty()) {
			order.addProperty("courseID", nextId("C"));
		}
		if (str(order, "courseName").isEmpty()) {
			order.addProperty("courseName", name(str(order, "courseGroupID")) + name(str(order, "courseCategoryID")));
		}
		if (str(order, "productName").isEmpty()) {
			order.addProperty("productName", str(order, "courseName"));
		}
		int hours = Math.max(1, num(order, "courseDuration"));
		Date head = parseDate(str(order, "courseHeadDate"));
		order.addProperty("courseDuration", hours);
		order.addProperty("courseHeadDate", format(head));
		order.addProperty("courseTailDate", format(new Date(head.getTime() + hours * HOUR)));
		order.addProperty("paymentAmount", money(new BigDecimal(str(order, "coursePrice")).multiply(new BigDecimal(hours))));
		order.addProperty("createDate", str(order, "createDate").isEmpty() ? now() : format(parseDate(str(order, "createDate"))));
		order.addProperty("updateDate", str(order, "updateDate").isEmpty()
				? str(order, "createDate") : format(parseDate(str(order, "updateDate"))));
		JsonObject comment = source.has("comment") ? source.getAsJsonObject("comment") : null;
		if (comment != null) {
			order.addProperty("orderStatus", 5);
		} else if (num(order, "orderStatus") == 0) {
			order.addProperty("orderStatus", 2);
		}
		orders.add(order);

		int status = num(order, "orderStatus");
		addOrderJournal(order, 1, "学生下单", str(order, "createDate"));
		addMessage(order, student, "购买了您的课程", str(order, "createDate"));
		if (status == 4 || status == 5) {
			addJournal(str(order, "teacherID"), 1, new BigDecimal(str(order, "paymentAmount")),
					"课程收入：" + str(order, "productName"), str(order, "updateDate"));
		}
		if (status == 6) {
			addMessage(order, student, "取消了课程", str(order, "updateDate"));
		}
		if (comment != null) {
			JsonObject record = pick(order, "orderID", "studentID", "teacherID", "productName");
			put(record, student, "studentNickname", "studentHeadImage");
			put(record, comment, "commentGrade", "commentContent", "createDate");
			record.addProperty("createDate", str(record, "createDate").isEmpty() ? now() : format(parseDate(str(record, "createDate"))));
			record.addProperty("updateDate", str(record, "createDate"));
			comments.add(record);
			addMessage(order, student, "评价了您的课程", str(record, "createDate"));
		}
		return str(order, "orderID");
	}

	/** A status change of the order; it is settled once the course is completed (4). */
	private void addOrderJournal(JsonObject order, int status, String desc, String date) {
		JsonObject journal = pick(order, "orderID");
		journal.addProperty("orderStatus", status);
		journal.addProperty("journalType", 1);
		journal.addProperty("settleStatus", status == 4 ? 1 : 0);
		journal.addProperty("journalDesc", desc);
		journal.addProperty("createDate", date);
		journal.addProperty("updateDate", date);
		orderJournals.add(journal);
	}

	/** An order message (type 3, unread) to the order's teacher. */
	private void addMessage(JsonObject order, JsonObject student, String what, String date) {
		JsonObject message = new JsonObject();
		message.addProperty("messageID", nextId("M"));
		message.addProperty("userID", str(order, "teacherID"));
		message.addProperty("messageType", 3);
		message.addProperty("messageStatus", 1);
		message.addProperty("messageContent", "学生" + str(student, "studentNickname") + what + "《" + str(order, "productName") + "》");
		message.addProperty("redirectAddress", str(order, "orderID"));
		message.addProperty("createDate", date);
		message.addProperty("updateDate", date);
		messages.add(message);
	}

	/**
	 * A balance change: type 1 adds the amount, type 2 takes it off. The app shows journalBalance
	 * as the entry's own money, signed by its type (bills and bill detail), so it carries the
	 * amount, as journalAmount does.
	 */
	private void addJournal(String uid, int type, BigDecimal amount, String desc, String date) {
		BigDecimal balance = type == 1 ? balances.get(uid).add(amount) : balances.get(uid).subtract(amount);
		balances.put(uid, balance);
		JsonObject journal = new JsonObject();
		journal.addProperty("userID", uid);
		journal.addProperty("sourceID", 0);
		journal.addProperty("journalType", type);
		journal.addProperty("journalAmount", money(amount));
		journal.addProperty("journalBalance", money(amount));
		journal.addProperty("journalDesc", desc);
		journal.addProperty("createDate", date);
		journal.addProperty("updateDate", date);
		journals.add(journal);
	}

	/** Sets the keys from the request on the user; answers them with the user's id under idKey. */
	private JsonObject update(JsonObject user, JsonObject req, String idKey, String... keys) {
		put(user, req, keys);
		user.addProperty("updateDate", now());
		JsonObject reply = pick(user, keys);
		reply.addProperty(idKey, str(user, "userID"));
		return reply;
	}

	/** Gives the record its id (unless idPrefix is null), owner and dates, and adds it. */
	private JsonObject create(List<JsonObject> list, JsonObject record, String idKey, String idPrefix,
			String ownerKey, String owner) {
		if (idPrefix != null) {
			record.addProperty(idKey, nextId(idPrefix));
		}
		record.addProperty(ownerKey, owner);
		String date = now();
		record.addProperty("createDate", date);
		record.addProperty("updateDate", date);
		list.add(record);
		return record;
	}

	private JsonObject area(JsonObject area, JsonObject req) {
		put(area, req, "provinceID", "cityID", "districtID", "availableAreaDesc");
		area.addProperty("provinceName", name(str(area, "provinceID")));
		area.addProperty("cityName", name(str(area, "cityID")));
		area.addProperty("districtName", name(str(area, "districtID")));
		area.addProperty("updateDate", now());
		return area;
	}

	private JsonObject course(JsonObject course, JsonObject req) {
		put(course, req, "courseGradeID", "courseGroupID", "courseCategoryID", "coursePrice",
				"availableCourseAddress", "availableCourseDesc");
		course.addProperty("courseGradeName", name(str(course, "courseGradeID")));
		course.addProperty("courseGroupName", name(str(course, "courseGroupID")));
		course.addProperty("courseCategoryName", name(str(course, "courseCategoryID")));
		JsonArray modeList = new JsonArray();
		for (String id : str(req, "availableCourseMode").split(",")) {
			if (!id.trim().isEmpty()) {
				JsonObject mode = new JsonObject();
				mode.addProperty("courseModeID", id.trim());
				mode.addProperty("courseModeName", name(id.trim()));
				modeList.add(mode);
			}
		}
		course.add("availableCourseModeList", modeList);
		course.addProperty("updateDate", now());
		return course;
	}

	/** Decodes and keeps an uploaded image under the id; returns the URL it is served at. */
	private String storeFile(String id, String base64, String suffix) {
		byte[] data;
		try {
			data = Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			throw new Fail(1001, "图片数据无效");
		}
		if (data.length == 0) {
			throw new Fail(1001, "图片数据为空");
		}
		String name = id + "." + (suffix.isEmpty() ? "jpeg" : suffix);
		files.put(name, data);
		return BASE_URL + "/picture/" + name;
	}

	// ---- views ----

	private JsonObject checkPassword(String phone, String password) {
		JsonObject user = userByPhone(phone);
		if (user == null) {
			throw new Fail(1007, "用户不存在");
		}
		if (!passwords.get(str(user, "userID")).equals(password)) {
			throw new Fail(1002, "密码错误");
		}
		return user;
	}

	private JsonObject userByPhone(String phone) {
		for (JsonObject user : users.values()) {
			if (str(user, "userPhone").equals(phone)) {
				return user;
			}
		}
		return null;
	}

	private JsonObject orderItem(JsonObject order) {
		JsonObject student = students.get(str(order, "studentID"));
		JsonObject item = pick(order, "orderID", "productName", "paymentAmount", "orderStatus", "updateDate");
		put(item, student, "studentNickname", "studentHeadImage");
		item.add("courseProductInfo", pick(order, PRODUCT_KEYS));
		return item;
	}

	private JsonObject orderDetail(JsonObject order) {
		JsonObject teacher = users.get(str(order, "teacherID"));
		JsonObject detail = orderItem(order);
		put(detail, students.get(str(order, "studentID")), STUDENT_KEYS);
		detail.addProperty("teacherID", str(teacher, "userID"));
		detail.addProperty("teacherFirstName", str(teacher, "userFirstName"));
		detail.addProperty("teacherSecondName", str(teacher, "userSecondName"));
		detail.addProperty("teacherHeadImage", str(teacher, "userHeadImage"));
		detail.addProperty("teacherPhone", str(teacher, "teacherPhone").isEmpty()
				? str(teacher, "userPhone") : str(teacher, "teacherPhone"));
		return detail;
	}

	/** The teacher's profile with the totals computed from the orders and comments. */
	private JsonObject teacherInfo(String teacherID) {
		JsonObject teacher = users.get(teacherID);
		if (teacher == null) {
			throw new Fail(1007, "用户不存在");
		}
		JsonObject info = teacher.deepCopy();
		List<JsonObject> taught = filter(orders, "teacherID", teacherID);
		long hours = 0;
		int cancelled = 0;
		Set<String> taughtStudents = new HashSet<String>();
		for (JsonObject order : taught) {
			int status = num(order, "orderStatus");
			if (status == 4 || status == 5) {
				hours += num(order, "courseDuration");
			}
			if (status >= 2 && status <= 5) {
				taughtStudents.add(str(order, "studentID"));
			}
			if ((status >= 6 && status <= 8) || status >= 12) {
				cancelled++;
			}
		}
		List<JsonObject> received = newestFirst(filter(comments, "teacherID", teacherID));
		int praised = 0;
		for (JsonObject comment : received) {
			if (num(comment, "commentGrade") >= 4) {
				praised++;
			}
		}
		info.addProperty("durationTotal", hours);
		info.addProperty("studentTotal", taughtStudents.size());
		info.addProperty("praiseRatio", percent(praised, received.size()));
		info.addProperty("courseRatio", percent(cancelled, taught.size()));
		info.add("teacherAvailableCourseList", array(filter(courses, "teacherID", teacherID)));
		info.add("teacherAvailableAreaList", array(filter(areas, "teacherID", teacherID)));
		info.add("courseOrderCommentList", array(received));
		return info;
	}

	/**
	 * The teacher's schedule by node date: the open slots the teacher made, overlaid by the hours
	 * that paid, running or finished orders take (status 2 booked, 3 finished).
	 */
	private Map<String, JsonObject> schedules(String teacherID) {
		Map<String, JsonObject> schedule = new TreeMap<String, JsonObject>();
		for (JsonObject slot : filter(slots, "teacherID", teacherID)) {
			schedule.put(str(slot, "scheduleNodeDate"), slot);
		}
		for (JsonObject order : filter(orders, "teacherID", teacherID)) {
			int status = num(order, "orderStatus");
			if (status < 2 || status > 5) {
				continue;
			}
			Date head = parseDate(str(order, "courseHeadDate"));
			for (int hour = 0; hour < num(order, "courseDuration"); hour++) {
				JsonObject booked = pick(order, "teacherID", "createDate", "updateDate");
				booked.addProperty("scheduleNodeDate", format(new Date(head.getTime() + hour * HOUR)));
				booked.addProperty("scheduleHeadDate", str(order, "courseHeadDate"));
				booked.addProperty("scheduleTailDate", str(order, "courseTailDate"));
				booked.addProperty("scheduleStatus", status >= 4 ? 3 : 2);
				booked.addProperty("scheduleOrder", str(order, "orderID"));
				booked.addProperty("scheduleDesc", str(order, "productName"));
				schedule.put(str(booked, "scheduleNodeDate"), booked);
			}
		}
		return schedule;
	}

	// ---- JSON helpers ----

	private String nextId(String prefix) {
		return prefix + (++mLastId);
	}

	private String name(String id) {
		return names.containsKey(id) ? names.get(id) : "";
	}

	/** The record with the request's id under idKey that belongs to owner, else error 1006. */
	private static JsonObject find(List<JsonObject> list, String idKey, JsonObject req, String ownerKey, String owner) {
		for (JsonObject record : list) {
			if (str(record, idKey).equals(str(req, idKey)) && str(record, ownerKey).equals(owner)) {
				return record;
			}
		}
		throw new Fail(1006, "记录不存在");
	}

	private static List<JsonObject> filter(List<JsonObject> list, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject record : list) {
			if (str(record, key).equals(value)) {
				found.add(record);
			}
		}
		return found;
	}

	/**
	 * Latest createDate first (stored dates are all "yyyy-MM-dd HH:mm:ss"); among equal dates the
	 * one added last comes first.
	 */
	private static List<JsonObject> newestFirst(List<JsonObject> list) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(list);
		Collections.reverse(sorted);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return str(b, "createDate").compareTo(str(a, "createDate"));
			}
		});
		return sorted;
	}

	/** One page (pageID from 1, pageSize) of the items; isFinal is 1 on the last or an empty page. */
	private static JsonObject page(JsonObject req, String key, List<JsonObject> items) {
		int size = num(req, "pageSize") > 0 ? num(req, "pageSize") : 10;
		int from = Math.min(items.size(), (Math.max(1, num(req, "pageID")) - 1) * size);
		int to = Math.min(items.size(), from + size);
		JsonObject reply = list(key, items.subList(from, to));
		reply.addProperty("isFinal", to >= items.size() ? 1 : 0);
		return reply;
	}

	private static JsonObject list(String key, Iterable<? extends JsonElement> items) {
		JsonObject reply = new JsonObject();
		reply.add(key, array(items));
		return reply;
	}

	private static JsonArray array(Iterable<? extends JsonElement> items) {
		JsonArray array = new JsonArray();
		for (JsonElement item : items) {
			array.add(item);
		}
		return array;
	}

	private static JsonObject pick(JsonObject source, String... keys) {
		return put(new JsonObject(), source, keys);
	}

	/** Copies the keys from source: ints as ints (0 when missing), all else as strings ("" when missing). */
	private static JsonObject put(JsonObject dest, JsonObject source, String... keys) {
		for (String key : keys) {
			if (INT_KEYS.contains(key)) {
				dest.addProperty(key, num(source, key));
			} else {
				dest.add(key, new JsonPrimitive(str(source, key)));
			}
		}
		return dest;
	}

	private static String str(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static int num(JsonObject object, String key) {
		String value = str(object, key).trim();
		try {
			return value.isEmpty() ? 0 : new BigDecimal(value).intValue();
		} catch (NumberFormatException e) {
			throw new Fail(1001, "参数无效：" + key);
		}
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String percent(int part, int whole) {
		return (whole == 0 ? 0 : part * 100 / whole) + "%";
	}

	private static String now() {
		return format(new Date());
	}

	private static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	/** Reads dates leniently: unpadded fields, and the time or its seconds may be left out. */
	private static Date parseDate(String text) {
		for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
			try {
				return new SimpleDateFormat(pattern).parse(text.trim());
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		throw new Fail(1001, "日期无效：" + text);
	}

	// ---- HTTP helpers ----

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** An error reply: errorcode and errormsg. */
	private static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
