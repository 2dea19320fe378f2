/*
 * Checks, under Robolectric, the periodic syncs registered for the account that SyncUtils gives.
 * At start there must be a ticket sync, marked full, at the general sync frequency, and a
 * money-box sync at its background frequency. The money-box sync moves to the general frequency
 * once an activity is up and periodic sync is turned on again. Turning periodic sync off must
 * remove every entry. The two helpers read the schedule back through ContentResolver, and the test
 * compares it with the app's properties.
 */
package com.sylelix.epodroznik.android.synchronization;

import static com.sylelix.epodroznik.android.synchronization.MoneyBoxConst.MONEYBOX_AUTHORITY;
import static com.sylelix.epodroznik.android.synchronization.TicetsSynchronizationConst.TICKETS_AUTHORITY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.PeriodicSync;

import com.sylelix.epodroznik.android.AppProperties;
import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Robolectric builds a new application for each test, so the first test's checks rest only on what
 * the application's start did, and neither test sees the other's changes.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncUtilsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Expected periods come from the app's properties, not fixed numbers, so changing a frequency
	 * there keeps these tests in step.
	 */
	private final AppProperties properties = DI.INSTANCE.getAppProperties();

	/**
	 * Each PeriodicSync carries its extras and its period in seconds, which is compared directly
	 * with the property values.
	 */
	private List<PeriodicSync> periodicSyncs(String authority) {
		return ContentResolver.getPeriodicSyncs(SyncUtils.getSyncAccount(app), authority);
	}

	/**
	 * Asserts there is exactly one money-box entry, so a new period must replace the old entry; an
	 * entry added with other extras would show as a second one and fail here.
	 */
	private long moneyBoxPeriod() {
		List<PeriodicSync> moneyBox = periodicSyncs(MONEYBOX_AUTHORITY);
		assertEquals(1, moneyBox.size());
		return moneyBox.get(0).period;
	}

	@Test
	public void appStartSchedulesTicketSyncAndMoneyBoxSyncByVisibility() {
		// The account already exists, exactly once, before the test calls anything, so the
		// application's start must create it.
		assertEquals(1, AccountManager.get(app).getAccountsByType(Authenticator.AUTHTOKEN_TYPE).length);
		List<PeriodicSync> tickets = periodicSyncs(TICKETS_AUTHORITY);
		assertEquals(1, tickets.size());
		assertEquals("SYNC_TYPE_FULL", tickets.get(0).extras.getString("SYNC_TYPE"));
		assertEquals(properties.getSyncFrequency(), tickets.get(0).period);
		assertEquals(properties.getMoneyBoxBackgroundSyncFreq(), moneyBoxPeriod());

		// Sets up (creates, starts, resumes) an activity, then turns periodic sync on again; the
		// money-box period must then equal the general sync frequency.
		Robolectric.buildActivity(LoginActivity.class).setup();
		SyncUtils.turnONPeriodicSync(app);
		assertEquals(properties.getSyncFrequency(), moneyBoxPeriod());
	}

	@Test
	public void turningPeriodicSyncOffRemovesEveryPeriodicSync() {
		// The reget sync shows as a second ticket entry, so its extras must differ from the full
		// sync's, since Android tells periodic syncs apart by account, authority and extras.
		SyncUtils.turnONTicketRegetSync(app);
		assertEquals(2, periodicSyncs(TICKETS_AUTHORITY).size());
		// Turning off must clear both ticket entries and the money-box one, whatever their extras.
		SyncUtils.turnOFFPeriodicSync(app);
		assertTrue(periodicSyncs(TICKETS_AUTHORITY).isEmpty());
		assertTrue(periodicSyncs(MONEYBOX_AUTHORITY).isEmpty());
	}
}
