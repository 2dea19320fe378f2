/*
 * Remote operations of the server, called through WebServiceHelper's proxy, so every argument and
 * result is serialized. Login returns the PWSUserInfo that the other calls take.
 * registerP24Payment returns the PWSP24PaymentId that checkP24PaymentStatus later takes.
 */
package com.sylelix.epodroznik.businessLogic.webService;

import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentId;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentParams;
import com.sylelix.epodroznik.businessLogic.webService.data.payments.p24.PWSP24PaymentResult;
import com.sylelix.epodroznik.businessLogic.webService.data.ticket.PWSTiReservationId;
import com.sylelix.epodroznik.businessLogic.webService.data.user.PWSHolder;
import com.sylelix.epodroznik.businessLogic.webService.data.user.PWSPayer;

import java.util.List;

public interface IEPWebService {

	/**
	 * LoginActivity treats any exception from this call as a failed login.
	 */
	PWSUserInfo login(String login, String password) throws Exception;

	PWSPayer getPayer(PWSUserInfo userInfo) throws Exception;

	List<PWSHolder> getHolderList(PWSUserInfo userInfo) throws Exception;

	PWSP24PaymentId registerP24Payment(PWSTiReservationId reservationId, PWSP24PaymentParams params, PWSUserInfo userInfo) throws Exception;

	PWSP24PaymentResult checkP24PaymentStatus(PWSP24PaymentId paymentId, PWSUserInfo userInfo) throws Exception;
}
