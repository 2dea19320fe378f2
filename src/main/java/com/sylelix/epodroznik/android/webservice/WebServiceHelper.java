/*
 * One dynamic proxy implements IEPWebService for the whole app. Each call opens a new connection
 * to the URL read from AppProperties.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.businessLogic.webService.IEPWebService;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each call is an HTTP POST to webServiceUrl of the method's name, parameter types and arguments,
 * serialized; the answer is true and the result, or false and the exception that the server threw.
 */
public class WebServiceHelper {
	private static final IEPWebService webService = (IEPWebService) Proxy.newProxyInstance(IEPWebService.class.getClassLoader(),
			new Class[] { IEPWebService.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
					HttpURLConnection connection = (HttpURLConnection) new URL(DI.INSTANCE.getAppProperties().getWebServiceUrl()).openConnection();
					connection.setDoOutput(true);
					ObjectOutputStream out = new ObjectOutputStream(connection.getOutputStream());
					out.writeUTF(method.getName());
					// Sending the parameter types along with the name identifies the overload.
					// Arguments and results travel by Java serialization, so they must be
					// Serializable.
					out.writeObject(method.getParameterTypes());
					out.writeObject(args);
					out.close();
					ObjectInputStream in = new ObjectInputStream(connection.getInputStream());
					boolean success = in.readBoolean();
					Object answer = in.readObject();
					in.close();
					if (!success) {
						// The server's exception is rethrown unchanged. Every IEPWebService method
						// declares Exception, so the proxy lets checked exceptions through
						// unwrapped; this is how PaymentTest receives
						// PWSTiCommitResrvationException with its code.
						throw (Throwable) answer;
					}
					return answer;
				}
			});

	public static IEPWebService getWebService() {
		return webService;
	}
}
