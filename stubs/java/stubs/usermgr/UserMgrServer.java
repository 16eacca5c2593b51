package stubs.usermgr;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import stubs.server.StubServer;

/**
 * Stand-in for the user-manager server (a sign-in service that can't be had here), for StubServer. It
 * speaks the protocol the user manager writes: a POST whose body is Base64(gzip(XML)), a Message with a
 * Header (ProtocolCode names the call) and a Body of fields; it answers the same way with RtnCode 0 on
 * success and the fields each reply handler reads. It keeps the accounts, sessions and scores that the
 * requests create, in memory: register (0003), login by password (0001, 0209, 0801 for a company user; 0001 with
 * the code sent to the phone by 0057 instead), by session (0217), by a bound third-party account (0023) or by
 * the phone (0093, one-key: the account bound to the number, or a new one; 0227, the account of the
 * phone's registration SMS), the devices an account
 * logged in from (0027) and their stop or activation (0029, 0061), the user by nickname (0099),
 * logout (0005), which accounts exist (0607), friends (0701), third-party accounts (0085, 0087),
 * labels (0219, 0221, 0223), settings (0089, 0091), the SMS channel (0237), user info
 * (0007, 0009, 0045), head icon and voice (0031, 0229) with the file server
 * they are uploaded to and fetched from, password (0019), session checks (0603, 0605) and score
 * (0241, 0243, 0245), the bound phone's change (0053), whether a device is logged in (0203), ids for
 * accounts to create (0095), codes sent to an email, phone or account (0083, 0033, 0057, 0073, 0017, 0021,
 * 0047: lastCode reads them as their owner would) and their checks (0067 binds the email or company address,
 * 0051 the phone, 0077 sets a new password), the unbinding of what is bound (0055), what is bound (0079), the account
 * an email registration sets (0239), the private password (0025), one profile item (0233) and the app's version
 * (0235). A call it doesn't know answers the client's failure 1151. RtnCode 1104: no
 * such account, 1102: account exists, 1105: wrong password, 1106: no live session, 1107: wrong code.
 */
public class UserMgrServer implements HttpHandler {
	/** The score tactics of the server: name, points a time, limit a day. */
	private static final String[][] TACTICS = { { "login", "5", "5" }, { "share", "10", "50" } };
	/** The number the phones send their registration SMS to. */
	private static final String SMS_CHANNEL = "10690000000001";

	private static final class Account {
		String serverId;
		String name;
		String password;
		String session;
		String privatePassword;
		String appVersion;
		int score;
		final Map<String, String> user = new LinkedHashMap<String, String>();
		/** The third-party (SNS) accounts bound to it: type, id, name, password. */
		final java.util.List<String[]> thirdParties = new java.util.ArrayList<String[]>();
		/** The account's labels, and its settings by property type (name to value). */
		final java.util.Set<String> labels = new java.util.LinkedHashSet<String>();
		final Map<String, Map<String, String>> settings = new ConcurrentHashMap<String, Map<String, String>>();
		/** The devices the account logged in from: id to {name, stopped, date}. */
		final Map<String, String[]> devices = new LinkedHashMap<String, String[]>();
	}

	private final Map<String, Account> mByName = new ConcurrentHashMap<String, Account>();
	private final Map<String, Account> mById = new ConcurrentHashMap<String, Account>();
	private final AtomicInteger mNextId = new AtomicInteger(10000);
	/** The codes the server sent, by the address (email, phone) or account it sent them to. */
	private final Map<String, String> mSentCodes = new ConcurrentHashMap<String, String>();
	private final java.util.Random mRandom = new java.util.Random();
	/** The file server's files (head icons, voices) by id. */
	private final Map<String, byte[]> mFiles = new ConcurrentHashMap<String, byte[]>();
	/** The email or company address an account asked to bind (0083), by the account's id, until its code is checked. */
	private final Map<String, String> mBinding = new ConcurrentHashMap<String, String>();
	/** The accounts made by a registration SMS, by the phone's "IMEI@SIM" text. */
	private final Map<String, Account> mBySms = new ConcurrentHashMap<String, Account>();

	/** Starts the stand-in under the server names of the user manager's settings. */
	public static UserMgrServer start() throws IOException {
		UserMgrServer server = new UserMgrServer();
		StubServer.register(server, "www.usercloud.example", "www.user-service.example", "file.usercloud.example",
				"file.user-service.example");
		return server;
	}

	/** Adds an account as a registration would; returns its server id. */
	public String addAccount(String name, String md5Password) {
		Account account = new Account();
		account.serverId = String.valueOf(mNextId.incrementAndGet());
		account.name = name;
		account.password = md5Password;
		account.user.put("UserID", account.serverId);
		account.user.put("NickName", name);
		mByName.put(name, account);
		mById.put(account.serverId, account);
		return account.serverId;
	}

	/** The last code sent to an email address or phone: what its owner reads in the mail or SMS. */
	public String lastCode(String address) {
		return mSentCodes.get(address);
	}

	private void sendCode(String address) {
		mSentCodes.put(address, String.valueOf(100000 + mRandom.nextInt(900000)));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/UserManage/usermgruploadfilter")) {
			// The file server: an upload answers the file's id and its address, one a line.
			String id = String.valueOf(mNextId.incrementAndGet());
			mFiles.put(id, readAll(exchange.getRequestBody()));
			String host = exchange.getRequestHeaders().getFirst("Host");
			StubServer.send(exchange, 200, "text/plain",
					(id + "\n" + fileUri(host, id) + "\n").getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/files/")) {
			byte[] file = mFiles.get(path.substring("/files/".length()));
			StubServer.send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
			return;
		}
		String reply;
		try {
			Document request = decode(readAll(exchange.getRequestBody()));
			Map<String, String> header = fields(first(request, "Header"));
			Element body = first(request, "Body");
			reply = answer(header.get("ProtocolCode"), header, fields(body), body);
		} catch (Exception e) {
			StubServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			return;
		}
		StubServer.send(exchange, 200, "application/octet-stream", encode(reply).getBytes(StandardCharsets.UTF_8));
	}

	private String answer(String code, Map<String, String> header, Map<String, String> in, Element body) {
		StringBuilder out = new StringBuilder();
		Account account;
		switch (code == null ? "" : code) {
		case "0093":
			// One-key login: the account bound to the phone, or a new one for it.
			account = byPhone(in.get("PhoneNum"));
			boolean created = account == null;
			if (created) {
				account = mById.get(addAccount(in.get("PhoneNum"), ""));
				account.user.put("BindPhoneNum", in.get("PhoneNum"));
				account.user.put("BindPhoneNumStatus", "1");
			}
			account.session = UUID.randomUUID().toString();
			device(account, header);
			field(out, "UserID", account.serverId);
			field(out, "Esn", in.get("Esn"));
			field(out, "SessionId", account.session);
			field(out, "PhoneNum", in.get("PhoneNum"));
			field(out, "IsNewUser", created ? "1" : "0");
			field(out, "Type", created ? "2" : "1");
			field(out, "BusinessID", in.get("BusinessID"));
			// The one-key login answers 1150 for the phone's account, 1149 for one it made.
			return rtn(created ? "1149" : "1150", out);
		case "0027":
			account = mById.get(in.get("UserID"));
			if (account == null) {
				return rtn("1104", out);
			}
			field(out, "UserID", account.serverId);
			for (Map.Entry<String, String[]> device : account.devices.entrySet()) {
				out.append("<Device>");
				field(out, "DeviceId", device.getKey());
				field(out, "DeviceName", device.getValue()[0]);
				field(out, "MyDevice", device.getKey().equals(header.get("DeviceId")) ? "1" : "0");
				field(out, "HasStopped", device.getValue()[1]);
				field(out, "BindDate", device.getValue()[2]);
				field(out, "Type", "0");
				out.append("</Device>");
			}
			return rtn("0", out);
		case "0029":
		case "0061":
			account = mById.get(in.get("UserID"));
			String[] device = account == null ? null : account.devices.get(in.get("DeviceId"));
			if (device == null) {
				return rtn("1104", out);
			}
			device[1] = orElse(in.get("Type"), "1");
			return rtn("0", out);
		case "0099":
			for (Account candidate : mById.values()) {
				if (candidate.user.get("NickName") != null && candidate.user.get("NickName").equals(in.get("NickName"))) {
					user(candidate, out);
					return rtn("0", out);
				}
			}
			return rtn("1104", out);
		case "0031":
		case "0229":
			// A head icon (0031) or voice (0229) the file server holds becomes the user's.
			account = mById.get(header.get("UserGid"));
			String tag = "0031".equals(code) ? "IconUrl" : "VoiceUrl";
			if (account == null || !mFiles.containsKey(in.get(tag))) {
				return rtn("1104", out);
			}
			String uri = fileUri("file.usercloud.example", in.get(tag));
			account.user.put(tag, uri);
			field(out, "UserID", account.serverId);
			field(out, tag, uri);
			return rtn("0", out);
		case "0227":
			// The account the phone's registration SMS made (one a phone), logged in.
			String sms = in.get("SmsContent");
			if (sms == null || sms.isEmpty()) {
				return rtn("1131", out);
			}
			account = mBySms.get(sms);
			boolean fresh = account == null;
			if (fresh) {
				account = mById.get(addAccount(sms, ""));
				mBySms.put(sms, account);
			}
			account.session = UUID.randomUUID().toString();
			device(account, header);
			field(out, "UserID", account.serverId);
			field(out, "SessionId", account.session);
			field(out, "PhoneNum", account.user.get("BindPhoneNum"));
			field(out, "Type", fresh ? "2" : "1");
			field(out, "IsNewUser", fresh ? "1" : "0");
			return rtn("0", out);
		case "0237":
			field(out, "SendSmsNum", SMS_CHANNEL);
			return rtn("0", out);
		case "0219":
			// Label changes: Type 0 adds the LabelNames, 1 removes them.
			account = mById.get(in.get("UserID"));
			if (account == null) {
				return rtn("1104", out);
			}
			for (String label : all(body, "LabelName")) {
				if ("1".equals(in.get("Type"))) {
					account.labels.remove(label);
				} else {
					account.labels.add(label);
				}
			}
			return rtn("0", out);
		case "0221":
			account = mById.get(in.get("UserID"));
			if (account == null) {
				return rtn("1104", out);
			}
			int labelId = 0;
			for (String label : account.labels) {
				out.append("<Item>");
				field(out, "LabelName", label);
				field(out, "LabelId", String.valueOf(++labelId));
				out.append("</Item>");
			}
			return rtn("0", out);
		case "0223":
			for (Account candidate : mById.values()) {
				if (candidate.labels.contains(in.get("LabelName"))) {
					out.append("<Item>");
					field(out, "UserID", candidate.serverId);
					field(out, "NickName", candidate.user.get("NickName"));
					out.append("</Item>");
				}
			}
			return rtn("0", out);
		case "0089":
			account = mById.get(orElse(in.get("UserID"), header.get("UserGid")));
			if (account == null) {
				return rtn("1104", out);
			}
			field(out, "UserID", account.serverId);
			field(out, "PropertyType", in.get("PropertyType"));
			Map<String, String> got = account.settings.get(orElse(in.get("PropertyType"), ""));
			if (got != null) {
				for (Map.Entry<String, String> property : got.entrySet()) {
					out.append("<Item>");
					field(out, "PropertyName", property.getKey());
					field(out, "PropertyValue", property.getValue());
					out.append("</Item>");
				}
			}
			return rtn("0", out);
		case "0091":
			account = mById.get(orElse(in.get("UserID"), header.get("UserGid")));
			if (account == null) {
				return rtn("1104", out);
			}
			Map<String, String> set = new LinkedHashMap<String, String>();
			NodeList items = body.getElementsByTagName("Item");
			for (int i = 0; i < items.getLength(); i++) {
				Map<String, String> item = fields((Element) items.item(i));
				set.put(item.get("PropertyName"), item.get("PropertyValue"));
			}
			account.settings.put(orElse(in.get("PropertyType"), ""), set);
			return rtn("0", out);
		case "0607":
			// Which of the named accounts exist (Result 1) or not (0).
			for (String id : all(body, "UserID")) {
				out.append("<Item>");
				field(out, "UserID", id);
				field(out, "Result", mById.containsKey(id) || mByName.containsKey(id) ? "1" : "0");
				out.append("</Item>");
			}
			return rtn("0", out);
		case "0701":
			for (String id : all(body, "UserID")) {
				Account friend = mById.get(id);
				if (friend != null) {
					out.append("<CoolUser>");
					field(out, "CoolUserID", friend.serverId);
					field(out, "NickName", friend.user.get("NickName"));
					field(out, "Sex", friend.user.get("Sex"));
					field(out, "Mood", friend.user.get("Mood"));
					field(out, "IconUrl", friend.user.get("IconUrl"));
					out.append("</CoolUser>");
				}
			}
			return rtn("0", out);
		case "0085":
			// HandleType 0 binds the third-party account, 1 unbinds it.
			account = mById.get(in.get("UserID"));
			if (account == null) {
				return rtn("1104", out);
			}
			account.thirdParties.removeIf(t -> t[0].equals(in.get("ThirdPartyType")) && t[1].equals(in.get("ThirdPartyID")));
			if (!"1".equals(in.get("HandleType"))) {
				account.thirdParties.add(new String[] { in.get("ThirdPartyType"), in.get("ThirdPartyID"),
						in.get("ThirdPartyUserName"), in.get("ThirdPartyPassword") });
			}
			return rtn("0", out);
		case "0087":
			account = mById.get(orElse(in.get("UserID"), header.get("UserGid")));
			if (account == null) {
				return rtn("1104", out);
			}
			for (String[] third : account.thirdParties) {
				out.append("<Item>");
				field(out, "ThirdPartyType", third[0]);
				field(out, "ThirdPartyID", third[1]);
				field(out, "ThirdPartyUserName", third[2]);
				field(out, "ThirdPartyPassword", third[3]);
				out.append("</Item>");
			}
			return rtn("0", out);
		case "0003":
			if (mByName.containsKey(in.get("UserID"))) {
				return rtn("1102", out);
			}
			field(out, "UserID", addAccount(in.get("UserID"), in.get("Password")));
			return rtn("0", out);
		case "0001":
		case "0209":
		case "0801":
			String authCode = orElse(in.get("AuthCode"), "");
			account = authCode.isEmpty() ? mByName.get(in.get("UserID")) : byPhone(in.get("UserID"));
			if (account == null) {
				return rtn("1104", out);
			}
			if (!authCode.isEmpty()) {
				// The SMS-code login: the code sent (0057) to the number, once.
				if (!authCode.equals(mSentCodes.get(in.get("UserID")))) {
					return rtn("1107", out);
				}
				mSentCodes.remove(in.get("UserID"));
			} else if (!account.password.equalsIgnoreCase(in.get("Password"))) {
				return rtn("1105", out);
			}
			account.session = UUID.randomUUID().toString();
			device(account, header);
			return login(code, account, out);
		case "0217":
			account = mById.get(in.get("UserID"));
			if (account == null || account.session == null || !account.session.equals(in.get("UIDSession"))) {
				return rtn("1106", out);
			}
			return login(code, account, out);
		case "0005":
			account = mById.get(in.get("UserID"));
			if (account != null && account.session != null && account.session.equals(in.get("Session"))) {
				account.session = null;
			}
			return rtn("0", out);
		case "0603":
			return rtn(live(mById.get(in.get("UserID")), in.get("Session")) ? "0" : "1106", out);
		case "0605":
			// The session check, and with a Password the password check too.
			account = mById.get(orElse(in.get("UserID"), header.get("UserGid")));
			if (account == null) {
				return rtn("1104", out);
			}
			if (!orElse(in.get("Password"), "").isEmpty()) {
				return rtn(account.password.equalsIgnoreCase(in.get("Password")) ? "0" : "1105", out);
			}
			return rtn(live(account, header.get("Session")) ? "0" : "1106", out);
		case "0007":
			account = mById.get(header.get("UserGid"));
			if (account == null) {
				return rtn("1104", out);
			}
			user(account, out);
			return rtn("0", out);
		case "0009":
			account = mById.get(header.get("UserGid"));
			if (!live(account, header.get("Session"))) {
				return rtn("1106", out);
			}
			account.user.putAll(fields(firstChild(body, "User")));
			account.user.put("UserID", account.serverId);
			return rtn("0", out);
		case "0045":
			account = mById.get(in.get("UserID"));
			if (!live(account, header.get("Session"))) {
				return rtn("1106", out);
			}
			account.user.put("NickName", in.get("NickName"));
			field(out, "UserID", account.serverId);
			field(out, "NickName", in.get("NickName"));
			return rtn("0", out);
		case "0019":
			account = mById.get(in.get("UserID"));
			if (!live(account, header.get("Session"))) {
				return rtn("1106", out);
			}
			if ("1".equals(in.get("Type")) && !account.password.equalsIgnoreCase(in.get("OldPassword"))) {
				return rtn("1105", out);
			}
			account.password = in.get("NewPassword");
			return rtn("0", out);
		case "0241":
			account = mById.get(in.get("UserID"));
			if (account == null) {
				return rtn("1104", out);
			}
			field(out, "UserID", account.serverId);
			field(out, "BusinessID", in.get("BusinessID"));
			field(out, "Type", in.get("Type"));
			field(out, "Score", String.valueOf(account.score));
			field(out, "Title", title(account.score));
			return rtn("0", out);
		case "0243":
			// The score change names its user in the header, with no session: sw is a tactic or points.
			account = mById.get(header.get("UserGid"));
			if (account == null) {
				return rtn("1104", out);
			}
			int add = 0;
			for (String[] tactic : TACTICS) {
				if (tactic[0].equals(in.get("sw"))) {
					add = Integer.parseInt(tactic[1]);
				}
			}
			if (add == 0 && in.get("sw") != null && in.get("sw").matches("-?\\d+")) {
				add = Integer.parseInt(in.get("sw"));
			}
			account.score += add;
			field(out, "AddScore", String.valueOf(add));
			field(out, "cs", String.valueOf(account.score));
			field(out, "Title", title(account.score));
			return rtn("0", out);
		case "0245":
			account = mById.get(header.get("UserGid"));
			field(out, "BusinessID", in.get("BusinessID"));
			field(out, "Type", in.get("Type"));
			for (String[] tactic : TACTICS) {
				out.append("<st>");
				field(out, "cs", account == null ? "0" : String.valueOf(account.score));
				field(out, "if", "0");
				field(out, "sn", tactic[0]);
				field(out, "in", tactic[1]);
				field(out, "stn", tactic[0]);
				field(out, "ls", tactic[2]);
				out.append("</st>");
			}
			return rtn("0", out);
		case "0083":
			// The code goes to the email; the account that asked may name it by its own id too.
			sendCode(orElse(in.get("UserEmail"), in.get("UserID")));
			if (in.get("UserID") != null && in.get("UserEmail") != null) {
				mSentCodes.put(in.get("UserID"), mSentCodes.get(in.get("UserEmail")));
				mBinding.put(in.get("UserID"), in.get("UserEmail"));
			}
			return rtn("0", out);
		case "0033":
		case "0057":
		case "0073":
			sendCode(orElse(in.get("PhoneNum"), in.get("UserID")));
			return rtn("0", out);
		case "0075":
			// Registration by phone: the code the phone received names it; the phone gets an account.
			for (Map.Entry<String, String> sentTo : mSentCodes.entrySet()) {
				if (sentTo.getValue().equals(in.get("UserID")) && sentTo.getKey().matches("\\d{5,}")) {
					if (mByName.containsKey(sentTo.getKey())) {
						return rtn("1102", out);
					}
					String id = addAccount(sentTo.getKey(), "");
					mById.get(id).user.put("BindPhoneNum", sentTo.getKey());
					field(out, "UserID", id);
					return rtn("0", out);
				}
			}
			return rtn("1107", out);
		case "0053":
			// A change of the bound phone, from the one the account has.
			account = mById.get(orElse(in.get("UserID"), header.get("UserGid")));
			if (!live(account, header.get("Session"))) {
				return rtn("1106", out);
			}
			if (!orElse(account.user.get("BindPhoneNum"), "").equals(orElse(in.get("OldPhoneNum"), ""))) {
				return rtn("1107", out);
			}
			account.user.put("BindPhoneNum", in.get("NewPhoneNum"));
			return rtn("0", out);
		case "0203":
			// Whether an account is logged in on the device: LoginState 1, else 0.
			String state = "0";
			for (Account candidate : mById.values()) {
				if (candidate.session != null && candidate.devices.containsKey(in.get("DeviceId"))) {
					state = "1";
				}
			}
			field(out, "LoginDeviceId", in.get("DeviceId"));
			field(out, "LoginDeviceType", in.get("DeviceNAME"));
			field(out, "LoginState", state);
			return rtn("0", out);
		case "0095":
			// Ids made ready for the accounts to create (the existing id for a known account).
			NodeList wanted = body.getElementsByTagName("Item");
			for (int i = 0; i < wanted.getLength(); i++) {
				Map<String, String> item = fields((Element) wanted.item(i));
				Account known = mByName.get(orElse(item.get("Account"), ""));
				out.append("<Item>");
				field(out, "Account", item.get("Account"));
				field(out, "Type", item.get("Type"));
				field(out, "UserID", known != null ? known.serverId : String.valueOf(mNextId.incrementAndGet()));
				out.append("</Item>");
			}
			return rtn("0", out);
		case "0017":
		case "0021":
		case "0047":
			// An activation or password-recovery code, sent to the account's owner.
			sendCode(in.get("UserID"));
			return rtn("0", out);
		case "0077":
			account = orElse(in.get("UserID"), "").isEmpty() ? null
					: mByName.containsKey(in.get("UserID")) ? mByName.get(in.get("UserID")) : mById.get(in.get("UserID"));
			String recovery = mSentCodes.get(orElse(in.get("UserID"), ""));
			if (account == null) {
				return rtn("1104", out);
			}
			if (recovery == null || !recovery.equals(in.get("InspectCode"))) {
				return rtn("1107", out);
			}
			account.password = in.get("Password");
			return rtn("0", out);
		case "0067":
			String expected = mSentCodes.get(in.get("UserID"));
			if (expected == null || !expected.equals(in.get("AuthCode"))) {
				return rtn("1107", out);
			}
			// A checked bind code binds the address it went to: an email (1) or a company's (10).
			account = mById.get(orElse(in.get("UserID"), ""));
			String bound = mBinding.remove(orElse(in.get("UserID"), ""));
			if (account != null && bound != null && ("1".equals(in.get("ActivateType")) || "10".equals(in.get("ActivateType")))) {
				account.user.put("1".equals(in.get("ActivateType")) ? "BindEmail" : "BindCompany", bound);
				account.user.put("1".equals(in.get("ActivateType")) ? "BindEmailStatus" : "BindCompanyStatus", "1");
			}
			return rtn("0", out);
		case "0051":
			account = mById.get(in.get("UserID"));
			String sent = mSentCodes.get(in.get("PhoneNum"));
			if (account == null || sent == null || !sent.equals(in.get("InspectCode"))) {
				return rtn("1107", out);
			}
			account.user.put("BindPhoneNum", in.get("PhoneNum"));
			account.user.put("BindPhoneNumStatus", "1");
			return rtn("0", out);
		case "0239":
			if (mByName.containsKey(in.get("Account"))) {
				return rtn("1102", out);
			}
			account = mById.get(addAccount(in.get("Account"), in.get("Password")));
			account.user.put("NickName", in.get("NickName"));
			account.session = UUID.randomUUID().toString();
			field(out, "UserID", account.serverId);
			field(out, "NickName", in.get("NickName"));
			field(out, "SessionId", account.session);
			return rtn("0", out);
		case "0055":
			// Unbinding the account's email (AccountType 0), phone (1) or company address (3): only the one it has.
			account = mById.get(orElse(in.get("UserID"), header.get("UserGid")));
			if (!live(account, header.get("Session"))) {
				return rtn("1106", out);
			}
			String kind = "0".equals(in.get("AccountType")) ? "BindEmail"
					: "1".equals(in.get("AccountType")) ? "BindPhoneNum" : "3".equals(in.get("AccountType")) ? "BindCompany" : null;
			if (kind == null || in.get("AccountName") == null || !in.get("AccountName").equals(account.user.get(kind))) {
				return rtn("1104", out);
			}
			account.user.remove(kind);
			account.user.remove(kind + "Status");
			return rtn("0", out);
		case "0079":
			// What the account has bound; the client reads the bound email under UserID.
			account = mById.get(orElse(in.get("UserID"), header.get("UserGid")));
			if (account == null) {
				return rtn("1104", out);
			}
			field(out, "UserID", account.user.get("BindEmail"));
			field(out, "EmailActive", account.user.get("BindEmailStatus"));
			field(out, "PhoneNum", account.user.get("BindPhoneNum"));
			field(out, "PhoneActive", account.user.get("BindPhoneNumStatus"));
			field(out, "RegisterType", account.user.get("BindPhoneNum") != null && account.name.equals(account.user.get("BindPhoneNum")) ? "1" : "0");
			field(out, "CompanyEmail", account.user.get("BindCompany"));
			return rtn("0", out);
		case "0025":
			// The phone's private password, kept for the account.
			account = mById.get(orElse(in.get("UserID"), header.get("UserGid")));
			if (!live(account, header.get("Session"))) {
				return rtn("1106", out);
			}
			account.privatePassword = in.get("PrivatePassword");
			return rtn("0", out);
		case "0233":
			// One item of the profile by Type: 1 nickname, 2 mood, 3 sex, 4 birthday, 5 school, 6 company.
			account = mById.get(header.get("UserGid"));
			if (!live(account, header.get("Session"))) {
				return rtn("1106", out);
			}
			String[] profile = { null, "NickName", "Mood", "Sex", "BirthDay", "College", "Company" };
			int type = orElse(in.get("Type"), "0").matches("[1-6]") ? Integer.parseInt(in.get("Type")) : 0;
			if (type == 0) {
				return rtn("1151", out);
			}
			account.user.put(profile[type], in.get("Value"));
			return rtn("0", out);
		case "0235":
			// The app version the account's device runs (in the header).
			account = mById.get(orElse(header.get("UserGid"), ""));
			if (!live(account, header.get("Session"))) {
				return rtn("1106", out);
			}
			account.appVersion = header.get("AppVersion");
			return rtn("0", out);
		case "0023":
			// Login by a bound third-party account (HandleStep 1, its password as bound by 0085), or
			// a new password for the account it is bound to (HandleStep 2, then logged in).
			account = null;
			for (Account candidate : mById.values()) {
				for (String[] third : candidate.thirdParties) {
					if (third[0].equals(in.get("ThirdPartyType")) && third[1].equals(in.get("ThirdPartyID"))
							&& ("1".equals(in.get("HandleStep")) ? orElse(third[3], "").equals(orElse(in.get("ThirdPartyPassword"), ""))
									: candidate.serverId.equals(in.get("UserID")))) {
						account = candidate;
					}
				}
			}
			if (account == null) {
				return rtn("1104", out);
			}
			if ("2".equals(in.get("HandleStep"))) {
				account.password = in.get("NewPassword");
			}
			account.session = UUID.randomUUID().toString();
			device(account, header);
			loggedIn(out, account.serverId, account, "SessionId");
			return rtn("0", out);
		default:
			// A call this server doesn't know: the client's own failure code.
			return rtn("1151", out);
		}
	}

	/** The account whose name is the phone number or that has it bound. */
	private Account byPhone(String phone) {
		if (phone == null) {
			return null;
		}
		Account account = mByName.get(phone);
		for (Account candidate : mById.values()) {
			if (account == null && phone.equals(candidate.user.get("BindPhoneNum"))) {
				account = candidate;
			}
		}
		return account;
	}

	private String login(String code, Account account, StringBuilder out) {
		if ("0801".equals(code)) {
			// The company login: LoginBean, then the company user's profile as UserInfo.
			out.append("<LoginBean>");
			loggedIn(out, account.serverId, account, "LoginSession");
			out.append("</LoginBean><UserInfo>");
			field(out, "NickName", account.user.get("NickName"));
			field(out, "CompEmail", account.user.get("BindCompany"));
			field(out, "CompEmailS", account.user.get("BindCompany") == null ? "0" : "1");
			out.append("</UserInfo>");
			return rtn("0", out);
		}
		if ("0001".equals(code)) {
			loggedIn(out, account.serverId, account, "Session");
			return rtn("0", out);
		}
		// The session login (0217) reads the account name from LoginBean and the server id beside it;
		// the password login (0209) reads the server id from LoginBean.
		if ("0217".equals(code)) {
			field(out, "UserID", account.serverId);
		}
		out.append("<LoginBean>");
		loggedIn(out, "0217".equals(code) ? account.name : account.serverId, account, "LoginSession");
		out.append("</LoginBean>");
		user(account, out);
		return rtn("0", out);
	}

	/** The fields of a login's answer: the account, its session under the name the reply uses, and its state. */
	private static void loggedIn(StringBuilder out, String userId, Account account, String sessionField) {
		field(out, "UserID", userId);
		field(out, "UserName", account.name);
		field(out, sessionField, account.session);
		field(out, "IsActivate", "1");
		field(out, "IsStop", "0");
		field(out, "IsFirstLogin", "0");
		field(out, "IsNewUser", "0");
	}

	private static String fileUri(String host, String id) {
		return "http://" + host + "/files/" + id;
	}

	private static void device(Account account, Map<String, String> header) {
		String id = header.get("DeviceId");
		if (id != null && !account.devices.containsKey(id)) {
			account.devices.put(id, new String[] { header.get("DeviceName"), "0",
					new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) });
		}
	}

	private static String orElse(String value, String fallback) {
		return value == null || value.isEmpty() ? fallback : value;
	}

	private static boolean live(Account account, String session) {
		return account != null && account.session != null && account.session.equals(session);
	}

	private static String title(int score) {
		return score >= 100 ? "2" : "1";
	}

	private static void user(Account account, StringBuilder out) {
		out.append("<User>");
		for (Map.Entry<String, String> entry : account.user.entrySet()) {
			field(out, entry.getKey(), entry.getValue());
		}
		out.append("</User>");
	}

	private static void field(StringBuilder out, String tag, String value) {
		out.append('<').append(tag).append("><![CDATA[").append(value == null ? "" : value).append("]]></")
				.append(tag).append('>');
	}

	private static String rtn(String code, StringBuilder fields) {
		return "<Message>\n<Header></Header>\n<Body>\n<RtnCode><![CDATA[" + code + "]]></RtnCode>" + fields
				+ "</Body>\n</Message>\n";
	}

	/** The text of each direct child element (the first of a repeated name). */
	private static Map<String, String> fields(Element parent) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (parent == null) {
			return map;
		}
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element && !map.containsKey(child.getNodeName())) {
				map.put(child.getNodeName(), child.getTextContent().trim());
			}
		}
		return map;
	}

	/** The text of every element of the name under parent. */
	private static java.util.List<String> all(Element parent, String name) {
		java.util.List<String> values = new java.util.ArrayList<String>();
		NodeList list = parent.getElementsByTagName(name);
		for (int i = 0; i < list.getLength(); i++) {
			values.add(list.item(i).getTextContent().trim());
		}
		return values;
	}

	private static Element first(Document document, String name) {
		NodeList list = document.getElementsByTagName(name);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	private static Element firstChild(Element parent, String name) {
		NodeList list = parent == null ? null : parent.getElementsByTagName(name);
		return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
	}

	private static Document decode(byte[] body) throws Exception {
		byte[] xml = readAll(new GZIPInputStream(new ByteArrayInputStream(
				Base64.getMimeDecoder().decode(new String(body, StandardCharsets.UTF_8).trim()))));
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	private static String encode(String xml) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(xml.getBytes(StandardCharsets.UTF_8));
		gzip.close();
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
