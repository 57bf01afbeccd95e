/*
 * Stand-in for the app's backend server, which cannot be had. A small working replacement: plain
 * Java (JDK and Gson only, no Android, none of the app's classes), state in memory, seeded from
 * stubs/server/seed.json. It listens on loopback only: the socket protocol (one JSON object per line,
 * replies on the same connection) and the HTTP refund (POST /strip/trefundLog_add.do). Every answer is
 * computed from the request and the state; it serves only the event codes the app sends.
 * The car (a device, not rebuilt) is played here too: its door, ACC, handbrake, charger and
 * reachability are held per car and set by tests through setCarState, its odometer through setOdometer.
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Backend {

	/** 约车后20分钟内未开门，订单自动取消 */
	private static final long ORDER_TIMEOUT = 20 * 60 * 1000L;
	private static final long HALF_HOUR = 30 * 60 * 1000L;
	/** 约车所需最低余额(分) */
	private static final long MIN_BALANCE = 150000;

	static class User {
		String userid = "", userName = "", equipmentId = "", sex = "", personID = "", userMoney = "0",
				moneyStatus = "0", status = "experience", userCheckDescribe = "", drivingLicense = "", pwd = "";
	}

	static class Model {
		String modelsID, carBrand, models, powerRapeType, cost4km, cost4time, minCost, carimgUri = "";
	}

	static class Park {
		String parkId, parkName, address, latitude, longitude;
		int capacity;
	}

	static class Car {
		String lpn, modelsID, carColor, carBluetoothAddress, elpn, parkId;
		float mileage, batteryResidual;
		/** 里程表(公里)，车辆上报；开门时记下，还车时按差值计费 */
		long odometer;
		// 运行状态: parkId 为 null 表示车辆已开走
		String longitude, latitude, orderNo;
		boolean doorsOpen, accOn, handbrakeOff, chargerPlugged, reachable = true;
	}

	static class Order {
		String orderNo, phone, lpn, startParkId, returnParkId;
		long start, opened, startOdometer;
		String state = "running"; // running / cancelled / returned
	}

	static class Enterprise {
		JsonObject info;
		List<String> admins;
		List<JsonObject> members, pendingOrders, handledOrders;
	}

	static class Seed {
		List<User> users;
		List<Model> models;
		List<Park> parks;
		List<Car> cars;
		JsonArray areas, goods;
		Map<String, JsonArray> coupons;
		Map<String, List<JsonObject>> addresses;
		Enterprise enterprise;
	}

	/** 每个连接记住最后一次收到的 equipmentId */
	private static class Session {
		String phone;
	}

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Model> models = new LinkedHashMap<>();
	private final Map<String, Park> parks = new LinkedHashMap<>();
	private final Map<String, Car> cars = new LinkedHashMap<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Seed seed;
	private long clockOffset;
	private int nextId = 100;

	private ServerSocket server;
	private HttpServer http;
	private Thread accept;
	private final Set<Socket> clients = new HashSet<>();

	public Backend(File seedJson) {
		try (Reader r = Files.newBufferedReader(seedJson.toPath(), StandardCharsets.UTF_8)) {
			seed = gson.fromJson(r, Seed.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (User u : seed.users) {
			users.put(u.equipmentId, u);
		}
		for (Model m : seed.models) {
			models.put(m.modelsID, m);
		}
		for (Park p : seed.parks) {
			parks.put(p.parkId, p);
		}
		for (Car c : seed.cars) {
			Park p = parks.get(c.parkId);
			c.longitude = p.longitude;
			c.latitude = p.latitude;
			cars.put(c.lpn, c);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		Backend backend = new Backend(new File(args.length > 0 ? args[0] : "stubs/server/seed.json"));
		backend.start(3002, 3000);
		System.out.println("Backend stand-in listening on 127.0.0.1:3002 (socket) and http://127.0.0.1:3000/strip/trefundLog_add.do");
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- network

	public void start(int socketPort, int httpPort) {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try {
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(loopback, socketPort));
			http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
			http.createContext("/strip/trefundLog_add.do", this::refund);
			http.start();
		} catch (IOException e) {
			stop();
			throw new UncheckedIOException(e);
		}
		accept = new Thread(this::acceptLoop, "backend-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			// 已关闭
		}
		try {
			// the port is freed only once the thread blocked in accept() has left it
			if (accept != null) {
				accept.join(2000);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		synchronized (clients) {
			for (Socket c : clients) {
				try {
					c.close();
				} catch (IOException e) {
					// 已关闭
				}
			}
			clients.clear();
		}
		if (http != null) {
			http.stop(0);
		}
	}

	private void acceptLoop() {
		ServerSocket ss = server;
		while (!ss.isClosed()) {
			try {
				Socket c = ss.accept();
				synchronized (clients) {
					clients.add(c);
				}
				Thread t = new Thread(() -> serve(c), "backend-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket c) {
		Session session = new Session();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
				Writer out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				JsonObject req = null;
				JsonObject reply;
				try {
					req = JsonParser.parseString(line).getAsJsonObject();
					reply = handle(req, session);
				} catch (RuntimeException e) {
					reply = req == null ? new JsonObject() : bare(req);
					reply.addProperty("code", 0);
					reply.addProperty("msg", "请求格式错误");
				}
				out.write(gson.toJson(reply) + "\n");
				out.flush();
			}
		} catch (IOException e) {
			// 连接断开
		} finally {
			synchronized (clients) {
				clients.remove(c);
			}
			try {
				c.close();
			} catch (IOException e) {
				// 已关闭
			}
		}
	}

	/** 退款申请(HTTP)：请求体为 TuikuanMessage 的 JSON，回复 {code, msg} */
	private void refund(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			ex.sendResponseHeaders(405, -1);
			ex.close();
			return;
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int code = 0;
		String msg;
		synchronized (this) {
			User u = null;
			try {
				u = users.get(str(JsonParser.parseString(body).getAsJsonObject(), "phone"));
			} catch (RuntimeException e) {
				// 非 JSON，按用户不存在处理
			}
			if (u == null) {
				msg = "用户不存在";
			} else if ("1".equals(u.moneyStatus)) {
				msg = "退款申请已提交,请勿重复提交";
			} else if (!"ready".equals(u.status)) {
				msg = "当前状态不能退款";
			} else if (Long.parseLong(u.userMoney) <= 0) {
				msg = "账户余额为0";
			} else {
				u.moneyStatus = "1";
				code = 1;
				msg = "退款申请已受理，余额将在7个工作日内退还到您的银行卡";
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("msg", msg);
		byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	// ---------------------------------------------------------------- test hooks

	public synchronized void setCarState(String lpn, boolean doorsOpen, boolean accOn, boolean handbrakeOff,
			boolean chargerPlugged, boolean reachable) {
		Car c = cars.get(lpn);
		if (c == null) {
			throw new IllegalArgumentException("no car " + lpn);
		}
		c.doorsOpen = doorsOpen;
		c.accOn = accOn;
		c.handbrakeOff = handbrakeOff;
		c.chargerPlugged = chargerPlugged;
		c.reachable = reachable;
	}

	/** Sets the odometer the car reports, as driving it would. */
	public synchronized void setOdometer(String lpn, long km) {
		cars.get(lpn).odometer = km;
	}

	public synchronized void advanceClock(long ms) {
		clockOffset += ms;
	}

	public synchronized String userField(String phone, String field) {
		expire();
		User u = users.get(phone);
		JsonElement e = u == null ? null : userInfo(u).get(field);
		return e == null ? null : e.getAsString();
	}

	/** Sets a user's field (e.g. personID, userCheckDescribe, userMoney), as a review or a payment would. */
	public synchronized void setUserField(String phone, String field, String value) {
		try {
			User.class.getDeclaredField(field).set(users.get(phone), value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(field, e);
		}
	}

	public synchronized int freeCars(String parkId, String modelsID) {
		expire();
		return countFree(parkId, modelsID);
	}

	/** Moves a car to a park, or off every park with null (e.g. taken for service). */
	public synchronized void moveCar(String lpn, String parkId) {
		Car c = cars.get(lpn);
		c.parkId = parkId;
		if (parkId != null) {
			c.longitude = parks.get(parkId).longitude;
			c.latitude = parks.get(parkId).latitude;
		}
	}

	// ---------------------------------------------------------------- socket requests

	private synchronized JsonObject handle(JsonObject req, Session session) {
		String phone = str(req, "equipmentId");
		if (phone != null) {
			session.phone = phone;
		}
		expire();
		User u = phone == null ? null : users.get(phone);
		String code = str(req, "eventCode");
		switch (code == null ? "" : code) {
		case "lazy_person_request_verification_code":
			return verificationCode(req, phone);
		case "boring_person_request_fast_register":
			return fastRegister(req, phone);
		case "lazy_person_request_login":
			if (u == null || !u.pwd.equals(str(req, "pwd"))) {
				return fail(req, "用户名或密码错误");
			}
			return ok(req, userInfo(u));
		case "lazy_person_request_person_info":
			return u == null ? fail(req, "用户不存在") : ok(req, userInfo(u));
		case "lazy_person_request_full_power_revival":
			return revival(req, u);
		case "lazy_person_request_free_car_models_list":
			return freeCarList(req);
		case "lazy_person_request_car_by_models":
			return orderCar(req, u);
		case "lazy_person_request_cancel_order_car":
			return cancelOrder(req, u);
		case "lazy_person_request_open_door":
			return openDoor(req, u);
		case "lazy_person_request_close_door":
			return closeDoor(req, u);
		case "lazy_person_request_return_ordered_car_for_park_point_list":
			return parkList(req);
		case "lazy_person_request_check_park_to_return_car":
			return checkPark(req, u);
		case "lazy_person_request_cancel_return_ordered_car_to_park":
			return cancelReturn(req, u);
		case "lazy_person_request_return_ordered_car_to_park":
			return returnCar(req, u);
		case "lazy_person_request_query_area":
			return ok(req, seed.areas);
		case "boring_person_request_goods_list":
			return ok(req, seed.goods);
		case "boring_person_request_coupons_list":
			return ok(req, seed.coupons.getOrDefault(phone, new JsonArray()));
		case "boring_person_request_delivery_address_list":
			return ok(req, gson.toJsonTree(seed.addresses.getOrDefault(phone, new ArrayList<>())));
		case "boring_person_request_edit_delivery_address":
			return editAddress(req, session.phone);
		default:
			return enterprise(req, code, phone);
		}
	}

	private JsonObject verificationCode(JsonObject req, String phone) {
		if (phone == null || phone.isEmpty()) {
			return fail(req, "请输入手机号");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		JsonObject msg = new JsonObject();
		msg.addProperty("verificationCode", code);
		return ok(req, msg);
	}

	private JsonObject fastRegister(JsonObject req, String phone) {
		if (phone == null || phone.isEmpty()) {
			return fail(req, "请输入手机号");
		}
		if (users.containsKey(phone)) {
			return fail(req, "该手机号已注册");
		}
		String code = codes.get(phone);
		if (code == null) {
			return fail(req, "请先获取验证码");
		}
		if (!code.equals(str(req, "verificationCode"))) {
			return fail(req, "验证码错误");
		}
		codes.remove(phone);
		User u = new User();
		u.userid = "U" + nextId++;
		u.equipmentId = phone;
		u.userName = phone;
		u.pwd = str(req, "pwd") == null ? "" : str(req, "pwd");
		users.put(phone, u);
		return ok(req, "注册成功");
	}

	private JsonObject revival(JsonObject req, User u) {
		if (u == null) {
			return fail(req, "用户不存在");
		}
		JsonObject r = ok(req, null);
		r.addProperty("status", u.status);
		Order o = running(u);
		if (o != null) {
			boolean returning = "return".equals(u.status) && o.returnParkId != null;
			r.add("msg", carAndPark(o, returning ? o.returnParkId : o.startParkId));
		}
		return r;
	}

	private JsonObject freeCarList(JsonObject req) {
		JsonArray list = new JsonArray();
		for (Park p : nearParks(req)) {
			for (Model m : models.values()) {
				int free = countFree(p.parkId, m.modelsID);
				if (free == 0) {
					continue;
				}
				JsonObject row = new JsonObject();
				row.addProperty("carBrand", m.carBrand);
				row.addProperty("models", m.models);
				row.addProperty("modelsID", m.modelsID);
				row.addProperty("powerRapeType", m.powerRapeType);
				row.addProperty("cost4km", m.cost4km);
				row.addProperty("cost4time", m.cost4time);
				row.addProperty("carResidual", String.valueOf(free));
				row.addProperty("carimgUri", m.carimgUri);
				row.addProperty("longitude", p.longitude);
				row.addProperty("latitude", p.latitude);
				row.addProperty("parkid", p.parkId);
				list.add(row);
			}
		}
		return ok(req, list);
	}

	private JsonObject orderCar(JsonObject req, User u) {
		if (u == null) {
			return fail(req, "用户不存在");
		}
		if (!"ready".equals(u.status)) {
			return fail(req, "用户状态异常");
		}
		if (Long.parseLong(u.userMoney) < MIN_BALANCE) {
			return fail(req, "余额不足");
		}
		if ("1".equals(u.moneyStatus)) {
			return fail(req, "退款中,无法约车");
		}
		String parkId = str(req, "parkid");
		String modelsID = str(req, "modelsID");
		for (Car c : cars.values()) {
			if (c.orderNo == null && c.parkId != null && c.parkId.equals(parkId) && c.modelsID.equals(modelsID)) {
				Order o = new Order();
				o.start = now();
				o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.start)) + nextId++;
				o.phone = u.equipmentId;
				o.lpn = c.lpn;
				o.startParkId = parkId;
				orders.put(o.orderNo, o);
				c.orderNo = o.orderNo;
				u.status = "ordered";
				return ok(req, carAndPark(o, parkId));
			}
		}
		return fail(req, "该车型暂无空闲车辆");
	}

	private JsonObject cancelOrder(JsonObject req, User u) {
		Order o = u == null ? null : match(u, req);
		if (o == null || !"ordered".equals(u.status)) {
			return fail(req, "订单无法取消");
		}
		cancel(o, u);
		return ok(req, "取消订单成功");
	}

	private JsonObject openDoor(JsonObject req, User u) {
		Order o = u == null ? null : match(u, req);
		if (o == null || !("ordered".equals(u.status) || "useCar".equals(u.status))) {
			return doorFail(req, 33, "账户状态异常，无法开门");
		}
		Car c = cars.get(o.lpn);
		if (!"1".equals(str(req, "isTest"))) {
			if (!c.reachable) {
				return doorFail(req, 88, "无法连接车辆，请稍后再试");
			}
			if (c.chargerPlugged) {
				return doorFail(req, 77, "请先拔下充电枪");
			}
		}
		if (o.opened == 0) {
			// 第一次开门：车辆开出停车场
			o.opened = now();
			o.startOdometer = c.odometer;
			c.parkId = null;
		}
		u.status = "useCar";
		return ok(req, "开门成功");
	}

	private JsonObject closeDoor(JsonObject req, User u) {
		Order o = u == null ? null : match(u, req);
		if (o == null) {
			return doorFail(req, 0, "没有进行中的订单");
		}
		Car c = cars.get(o.lpn);
		if (c.accOn) {
			return doorFail(req, 44, "请先关闭车辆电源(ACC)");
		}
		if (c.handbrakeOff) {
			return doorFail(req, 55, "请先拉起手刹");
		}
		if (c.doorsOpen) {
			return doorFail(req, 66, "车门未关好");
		}
		return ok(req, "关门成功");
	}

	private JsonObject parkList(JsonObject req) {
		JsonArray list = new JsonArray();
		for (Park p : nearParks(req)) {
			if (freePlaces(p) > 0) {
				list.add(parkInfo(p));
			}
		}
		return ok(req, list);
	}

	private JsonObject checkPark(JsonObject req, User u) {
		Park p = parks.get(str(req, "parkid"));
		if (p == null) {
			return fail(req, "停车场不存在");
		}
		Order o = u == null ? null : match(u, req);
		if (o == null || !("useCar".equals(u.status) || "return".equals(u.status))) {
			return fail(req, "用户状态异常");
		}
		if (freePlaces(p) <= 0) {
			return fail(req, "该停车场车位已满");
		}
		o.returnParkId = p.parkId;
		u.status = "return";
		return ok(req, parkInfo(p));
	}

	private JsonObject cancelReturn(JsonObject req, User u) {
		Order o = u == null ? null : match(u, req);
		if (o == null || !"return".equals(u.status)) {
			return fail(req, "当前状态无法取消还车");
		}
		o.returnParkId = null;
		u.status = "useCar";
		return ok(req, "已取消还车");
	}

	private JsonObject returnCar(JsonObject req, User u) {
		String orderNo = str(req, "orderNo");
		Order o = orderNo == null ? null : orders.get(orderNo);
		if (u == null || o == null || !o.phone.equals(u.equipmentId)) {
			return fail(req, "订单不存在");
		}
		if ("returned".equals(o.state)) {
			return fail(req, "请不要重复提交");
		}
		if (!"running".equals(o.state) || !("useCar".equals(u.status) || "return".equals(u.status))) {
			return fail(req, "订单状态异常");
		}
		String parkId = str(req, "parkid") != null ? str(req, "parkid") : o.returnParkId;
		Park p = parkId == null ? null : parks.get(parkId);
		if (p == null) {
			return fail(req, "停车场不存在");
		}
		if (freePlaces(p) <= 0) {
			return fail(req, "该停车场车位已满");
		}
		Car c = cars.get(o.lpn);
		Model m = models.get(c.modelsID);
		long now = now();
		long minutes = (now - o.start) / 60000;
		long halfHours = Math.max(1, (now - o.start + HALF_HOUR - 1) / HALF_HOUR);
		long km = o.opened == 0 ? 0 : c.odometer - o.startOdometer;
		BigDecimal timeCost = new BigDecimal(m.cost4time).multiply(BigDecimal.valueOf(halfHours));
		BigDecimal kmCost = new BigDecimal(m.cost4km).multiply(BigDecimal.valueOf(km));
		BigDecimal minCost = new BigDecimal(m.minCost);
		BigDecimal total = timeCost.add(kmCost).max(minCost);
		BigDecimal breaks = BigDecimal.ZERO;
		BigDecimal actual = total.subtract(breaks);
		long fen = actual.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
		u.userMoney = String.valueOf(Long.parseLong(u.userMoney) - fen);
		u.status = "ready";
		o.state = "returned";
		o.returnParkId = p.parkId;
		if (c.mileage > 0) {
			float left = Math.max(0, c.mileage - km);
			c.batteryResidual = c.batteryResidual * left / c.mileage;
			c.mileage = left;
		}
		c.orderNo = null;
		c.parkId = p.parkId;
		c.longitude = p.longitude;
		c.latitude = p.latitude;

		JsonObject bill = new JsonObject();
		bill.addProperty("minCost", money(minCost));
		bill.addProperty("orderMileage", String.valueOf(km));
		bill.addProperty("orderMileageCost", money(kmCost));
		bill.addProperty("orderCostTime", String.valueOf(minutes));
		bill.addProperty("orderTimeCost", money(timeCost));
		bill.addProperty("breaksInfo", "");
		bill.addProperty("breaks", money(breaks));
		// 行程不使用优惠券
		bill.addProperty("couponsCode", "");
		bill.addProperty("coupons", "0");
		bill.addProperty("actualCost", money(actual));
		return ok(req, bill);
	}

	/** deliveryAddressId 为空时新增，否则替换该地址；没有 equipmentId，归于本连接的用户 */
	private JsonObject editAddress(JsonObject req, String phone) {
		if (phone == null) {
			return fail(req, "请先登录");
		}
		List<JsonObject> list = seed.addresses.computeIfAbsent(phone, k -> new ArrayList<>());
		JsonObject addr = new JsonObject();
		for (String f : new String[] { "deliveryAddressId", "consignee", "contactNumber", "province", "city", "area",
				"street", "detailDeliveryAddress", "zipcode", "isDefault" }) {
			addr.addProperty(f, str(req, f) == null ? "" : str(req, f));
		}
		String id = str(addr, "deliveryAddressId");
		if (id.isEmpty()) {
			addr.addProperty("deliveryAddressId", "D" + nextId++);
			list.add(addr);
		} else {
			int i = 0;
			while (i < list.size() && !id.equals(str(list.get(i), "deliveryAddressId"))) {
				i++;
			}
			if (i == list.size()) {
				return fail(req, "地址不存在");
			}
			list.set(i, addr);
		}
		if ("1".equals(str(addr, "isDefault"))) {
			for (JsonObject a : list) {
				if (a != addr) {
					a.addProperty("isDefault", "0");
				}
			}
		}
		return ok(req, "保存成功");
	}

	/** 企业管理：只有一个企业；管理员为 seed 中的 admins */
	private JsonObject enterprise(JsonObject req, String code, String phone) {
		Enterprise e = seed.enterprise;
		boolean admin = phone != null && e.admins.contains(phone);
		boolean sameEnterprise = str(e.info, "enterpriseId").equals(str(req, "enterpriseId"));
		switch (code == null ? "" : code) {
		case "lazy_person_request_enterprise_manage_info":
			if (!admin) {
				return fail(req, "您不是企业管理员");
			}
			JsonObject r = ok(req, null);
			r.add("enterpriseInfo", e.info);
			return r;
		case "lazy_person_request_enterprise_manage_nums_info":
			if (!admin) {
				return fail(req, "您不是企业管理员");
			}
			r = ok(req, null);
			r.addProperty("enterpriseUserNums", e.members.size());
			r.addProperty("pendingNums", e.pendingOrders.size());
			return r;
		case "boring_person_request_enterprise_user_list":
			return ok(req, gson.toJsonTree(e.members));
		case "boring_person_request_add_enterprise_user":
			String memberPhone = str(req, "enterpriseUserPhone");
			String name = str(req, "enterpriseUserName");
			if (memberPhone == null || memberPhone.isEmpty() || name == null || name.isEmpty()) {
				return fail(req, "请填写成员姓名和手机号");
			}
			for (JsonObject m : e.members) {
				if (memberPhone.equals(str(m, "enterpriseUserPhone"))) {
					return fail(req, "该成员已存在");
				}
			}
			JsonObject m = new JsonObject();
			m.addProperty("enterpriseUserId", "E" + nextId++);
			m.addProperty("enterpriseUserPhone", memberPhone);
			m.addProperty("enterpriseUserName", name);
			m.addProperty("enterpriseUserRank", "普通员工");
			m.addProperty("status", 0);
			e.members.add(m);
			return ok(req, "添加成功");
		case "boring_person_request_enterprise_order_list":
			// 这两个列表的回复整体解析为列表 bean，失败时不能带文字 msg
			return admin ? ok(req, gson.toJsonTree(e.pendingOrders)) : bare(req);
		case "boring_person_request_old_enterprise_order_list":
			return admin ? ok(req, gson.toJsonTree(e.handledOrders)) : bare(req);
		case "boring_person_request_censor_enterprise_order":
			if (!sameEnterprise) {
				return fail(req, "企业不存在");
			}
			// 审核(isCheckOut 不为 "0" 为通过，"0" 为驳回)后订单从待审核移入已审核列表
			JsonArray list = req.has("orderList") && req.get("orderList").isJsonArray() ? req.getAsJsonArray("orderList")
					: new JsonArray();
			for (JsonElement item : list) {
				String orderNo = str(item.getAsJsonObject(), "orderNo");
				for (int i = 0; i < e.pendingOrders.size(); i++) {
					if (str(e.pendingOrders.get(i), "orderNo").equals(orderNo)) {
						e.handledOrders.add(0, e.pendingOrders.remove(i));
						break;
					}
				}
			}
			return ok(req, "审核成功");
		case "boring_person_request_edit_enterprise_contactnumber":
		case "boring_person_request_edit_enterprise_address":
			if (!sameEnterprise) {
				return fail(req, "企业不存在");
			}
			String value = str(req, "contactNumber");
			e.info.addProperty(code.endsWith("address") ? "address" : "contactNumber", value == null ? "" : value);
			return ok(req, "修改成功");
		default:
			return fail(req, "不支持的请求");
		}
	}

	// ---------------------------------------------------------------- state helpers

	private long now() {
		return System.currentTimeMillis() + clockOffset;
	}

	/** 约车20分钟内未开门的订单取消：车辆释放，用户回到 ready */
	private void expire() {
		long now = now();
		for (Order o : orders.values()) {
			User u = users.get(o.phone);
			if ("running".equals(o.state) && o.opened == 0 && "ordered".equals(u.status)
					&& now - o.start >= ORDER_TIMEOUT) {
				cancel(o, u);
			}
		}
	}

	private void cancel(Order o, User u) {
		cars.get(o.lpn).orderNo = null;
		o.state = "cancelled";
		u.status = "ready";
	}

	private Order running(User u) {
		for (Order o : orders.values()) {
			if ("running".equals(o.state) && o.phone.equals(u.equipmentId)) {
				return o;
			}
		}
		return null;
	}

	/** 用户进行中的订单，且与请求中给出的 orderNo / lpn 一致 */
	private Order match(User u, JsonObject req) {
		Order o = running(u);
		String orderNo = str(req, "orderNo");
		String lpn = str(req, "lpn");
		if (o == null || (orderNo != null && !orderNo.equals(o.orderNo)) || (lpn != null && !lpn.equals(o.lpn))) {
			return null;
		}
		return o;
	}

	private int countFree(String parkId, String modelsID) {
		int n = 0;
		for (Car c : cars.values()) {
			if (c.orderNo == null && c.parkId != null && c.parkId.equals(parkId) && c.modelsID.equals(modelsID)) {
				n++;
			}
		}
		return n;
	}

	/** 空闲车位 = 容量 - 停在该停车场的车辆(含已预约未开走的) */
	private int freePlaces(Park p) {
		int n = p.capacity;
		for (Car c : cars.values()) {
			if (p.parkId.equals(c.parkId)) {
				n--;
			}
		}
		return n;
	}

	/** 按到 gps("经度,纬度") 的距离排序；instance > 0 时只取该公里数以内的 */
	private List<Park> nearParks(JsonObject req) {
		double lon = Double.NaN, lat = Double.NaN;
		String gps = str(req, "gps");
		if (gps != null) {
			String[] parts = gps.split(",");
			try {
				lon = Double.parseDouble(parts[0].trim());
				lat = Double.parseDouble(parts[1].trim());
			} catch (RuntimeException e) {
				lon = Double.NaN;
			}
		}
		double radius = req.has("instance") ? req.get("instance").getAsDouble() : 0;
		List<Park> list = new ArrayList<>();
		if (Double.isNaN(lon)) {
			list.addAll(parks.values());
			return list;
		}
		Map<Park, Double> dist = new HashMap<>();
		for (Park p : parks.values()) {
			double d = distanceKm(lat, lon, Double.parseDouble(p.latitude), Double.parseDouble(p.longitude));
			if (radius <= 0 || d <= radius) {
				dist.put(p, d);
				list.add(p);
			}
		}
		list.sort(Comparator.comparingDouble(dist::get));
		return list;
	}

	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---------------------------------------------------------------- JSON helpers

	private JsonObject userInfo(User u) {
		JsonObject o = gson.toJsonTree(u).getAsJsonObject();
		o.remove("pwd");
		return o;
	}

	private JsonObject parkInfo(Park p) {
		JsonObject o = new JsonObject();
		o.addProperty("parkId", p.parkId);
		o.addProperty("parkName", p.parkName);
		o.addProperty("address", p.address);
		o.addProperty("latitude", p.latitude);
		o.addProperty("longitude", p.longitude);
		return o;
	}

	private JsonObject carAndPark(Order o, String parkId) {
		Car c = cars.get(o.lpn);
		JsonObject car = new JsonObject();
		car.addProperty("lpn", c.lpn);
		car.addProperty("carBrand", models.get(c.modelsID).carBrand);
		car.addProperty("modelsID", c.modelsID);
		car.addProperty("carColor", c.carColor);
		car.addProperty("mileage", c.mileage);
		car.addProperty("batteryResidual", c.batteryResidual);
		car.addProperty("carBluetoothAddress", c.carBluetoothAddress);
		car.addProperty("elpn", c.elpn);
		car.addProperty("longitude", c.longitude);
		car.addProperty("latitude", c.latitude);
		car.addProperty("orderNo", o.orderNo);
		JsonObject r = new JsonObject();
		r.add("carInfo", car);
		r.add("parkInfo", parkInfo(parks.get(parkId)));
		return r;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private JsonObject ok(JsonObject req, Object msg) {
		JsonObject r = bare(req);
		r.addProperty("code", 1);
		if (msg != null) {
			r.add("msg", msg instanceof JsonElement ? (JsonElement) msg : gson.toJsonTree(msg));
		}
		return r;
	}

	private JsonObject fail(JsonObject req, String msg) {
		JsonObject r = bare(req);
		r.addProperty("msg", msg);
		return r;
	}

	private JsonObject doorFail(JsonObject req, int errorType, String msg) {
		JsonObject r = fail(req, msg);
		r.addProperty("errorType", errorType);
		return r;
	}

	/** {eventCode, code: 0} */
	private static JsonObject bare(JsonObject req) {
		JsonObject r = new JsonObject();
		r.addProperty("eventCode", str(req, "eventCode"));
		r.addProperty("code", 0);
		return r;
	}
}
