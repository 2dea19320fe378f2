/*
 * Stand-in for the backend server, which can't be had here: an HTTP server on webServiceUrl's
 * address (loopback), speaking WebServiceHelper's protocol, with the users its starter adds.
 * A payment stays pending until a test's own call decides it.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.businessLogic.webService.IEPWebService;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSTiCommitResrvationException;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentParams;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult.Status;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;
import com.sylelix.epodroznik.businessLogic.webService.data.user.PWSHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.user.PWSPayer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendStandIn implements IEPWebService, HttpHandler {
	private final HttpServer server;
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, PWSPayer> payers = new HashMap<>();
	private final Map<String, List<PWSHolder>> holderLists = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, Long> payments = new HashMap<>();
	private final Map<Long, Status> paymentStatuses = new HashMap<>();
	private final Map<Long, Integer> commitErrors = new HashMap<>();

	public BackendStandIn() throws IOException {
		URI uri = URI.create(DI.INSTANCE.getAppProperties().getWebServiceUrl());
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addUser(String login, String password, PWSPayer payer, PWSHolder... holders) {
		passwords.put(login, password);
		payers.put(login, payer);
		holderLists.put(login, Arrays.asList(holders));
	}

	public synchronized void setPaymentStatus(long reservationId, Status status) {
		paymentStatuses.put(reservationId, status);
	}

	public synchronized void failCommit(long reservationId, int errorCode) {
		commitErrors.put(reservationId, errorCode);
	}

	public synchronized void handle(HttpExchange exchange) throws IOException {
		boolean success = true;
		Object answer;
		try {
			ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
			Method method = IEPWebService.class.getMethod(in.readUTF(), (Class[]) in.readObject());
			answer = method.invoke(this, (Object[]) in.readObject());
		} catch (Exception e) {
			success = false;
			answer = e instanceof InvocationTargetException ? e.getCause() : e;
		}
		exchange.sendResponseHeaders(200, 0);
		ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
		out.writeBoolean(success);
		out.writeObject(answer);
		out.close();
	}

	private String loginOf(PWSUserInfo userInfo) {
		String login = sessions.get(userInfo.getSessionToken());
		if (login == null) {
			throw new SecurityException("unknown session");
		}
		return login;
	}

	public PWSUserInfo login(String login, String password) {
		if (password == null || !password.equals(passwords.get(login))) {
			throw new SecurityException("wrong login or password");
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, login);
		return new PWSUserInfo(login, token);
	}

	public PWSPayer getPayer(PWSUserInfo userInfo) {
		return payers.get(loginOf(userInfo));
	}

	public List<PWSHolder> getHolderList(PWSUserInfo userInfo) {
		return holderLists.get(loginOf(userInfo));
	}

	public PWSP24PaymentId registerP24Payment(PWSTiReservationId reservationId, PWSP24PaymentParams params, PWSUserInfo userInfo) {
		loginOf(userInfo);
		String paymentId = "P24-" + (payments.size() + 1);
		payments.put(paymentId, reservationId.getId());
		return new PWSP24PaymentId(paymentId, UUID.randomUUID().toString());
	}

	public PWSP24PaymentResult checkP24PaymentStatus(PWSP24PaymentId paymentId, PWSUserInfo userInfo) throws PWSTiCommitResrvationException {
		loginOf(userInfo);
		Long reservationId = payments.get(paymentId.getExtSysPaymentId());
		if (reservationId == null) {
			throw new IllegalArgumentException("unknown payment");
		}
		Status status = paymentStatuses.get(reservationId);
		if (status == null) {
			status = Status.PENDING;
		}
		if (status == Status.AUTHORIZED && commitErrors.containsKey(reservationId)) {
			throw new PWSTiCommitResrvationException(commitErrors.get(reservationId));
		}
		return new PWSP24PaymentResult(status);
	}
}
