/*
 * Schedules syncs for one fixed account. getSyncAccount finds or creates that account.
 * addPeriodic, remPeriodic and changeSyncFrequency set up periodic syncs through ContentResolver,
 * or through AlarmManager broadcasts to SyncReceiver before Froyo, and the synchronize methods
 * request manual, expedited runs. The money-box sync frequency follows app visibility: a
 * one-minute timer started by turnONPeriodicSync calls adjustMoneyBoxSyncFreqValue, which
 * remembers the last applied value in a static field. turnOFFPeriodicSync stops the timer before
 * removing the periodic syncs of all three authorities.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.PeriodicSync;
import android.os.Build;
import android.os.Bundle;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.UserProfileManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import outer.ALog;

/**
 * Static helper methods for working with the sync account. The account is
 * created on demand if it does not exist yet.
 * 
 */
public class SyncUtils {
	/**
	 * Holds the last money-box frequency applied, and starts at -1 before any is applied;
	 * adjustMoneyBoxSyncFreqValue skips work when the new value equals it, unless forced.
	 */
	private static int SYNC_FREQ_MONEYBOX = -1;
	
	public static Account getSyncAccount(Context context) {
		//get the AccountManager in order to request the AuthToken
		AccountManager accountManager= (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		//get all the Accounts with the given type
		Account[] accounts=accountManager.getAccountsByType(Authenticator.AUTHTOKEN_TYPE);
		// The account is matched by its fixed name and type; if none matches, one is created with
		// no password and no user data.
		for (Account account:accounts){
			//if the account was found then we return it -> basically there will be only one element in the list
			if (account.name.equals("adeurotrans") && account.type.equals(Authenticator.AUTHTOKEN_TYPE)){
				return account;
		    }
		}
		//if it was not found we add it and then return it
		final Account account = new Account("adeurotrans", Authenticator.AUTHTOKEN_TYPE);
	    accountManager.addAccountExplicitly(account, null, null);
	    return account;
	}
	
	/**
	 * The action is the authority and the request code and flags are 0, so the same authority
	 * always yields a matching PendingIntent, which is what lets a later cancel find the alarm.
	 */
	private static PendingIntent getPendingIntentForECLAIRSync(Context context, String synchAuthorityScheme) {
		Intent intent = new Intent(context, SyncReceiver.class);
		intent.setAction(synchAuthorityScheme);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	public static void addPeriodicSyncECLAIR(Context context, String synchAuthorityScheme, Bundle extras, long syncFrequencyInSeconds) {
		PendingIntent syncIntent = getPendingIntentForECLAIRSync(context, synchAuthorityScheme);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// For example, 900 s becomes 900000 ms; the first alarm fires one period from now and then
		// repeats at that interval.
		long syncFrequencyInMillis = syncFrequencyInSeconds * 1000;
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + syncFrequencyInMillis, syncFrequencyInMillis, syncIntent);
	}

	public static void addPeriodic(Context context, Bundle extras, String synchAuthorityScheme, long syncFrequencyInSeconds) {
		Account account = getSyncAccount(context);
		// The account must be marked syncable with automatic sync on, or the periodic sync
		// registered below would not run.
		ContentResolver.setIsSyncable(account, synchAuthorityScheme, 1);
		ContentResolver.setSyncAutomatically(account, synchAuthorityScheme, true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			ContentResolver.addPeriodicSync(account, synchAuthorityScheme, extras, syncFrequencyInSeconds);
		}
		else {
			addPeriodicSyncECLAIR(context, synchAuthorityScheme, extras, syncFrequencyInSeconds);
		}
	}

	private static void removePeriodicSyncECLAIR(Context context, String synchAuthorityScheme, Bundle extras) {
		PendingIntent syncIntent = getPendingIntentForECLAIRSync(context, synchAuthorityScheme);
		if (syncIntent != null) {
			//To turn off it, we have to get a syncIntent
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(syncIntent);
		}
	}

	public static void remPeriodic(Context context, String synchAuthorityScheme) {
		// removePeriodicSync matches account, authority and extras, so each periodic sync is
		// removed with its own extras.
		Bundle extras = new Bundle();
		Account account = getSyncAccount(context);
	    ContentResolver.setSyncAutomatically(account, synchAuthorityScheme, false);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	    	// Iterates over a copy of the registered periodic syncs, so removing them does not
	    	// change the list being walked.
	    	for (PeriodicSync periodicSync : new ArrayList<PeriodicSync>(ContentResolver.getPeriodicSyncs(account, synchAuthorityScheme))) {
	    		ContentResolver.removePeriodicSync(account, synchAuthorityScheme, periodicSync.extras);
	    	}
	    }
	    else {
	    	// Before Froyo there are no periodic syncs, so the repeating alarm is cancelled
	    	// through its matching PendingIntent.
	    	removePeriodicSyncECLAIR(context, synchAuthorityScheme, extras);
		}
	}
	
	private static Timer moneyBoxSyncFreqChanger ;
	private static void startMoneyBoxFreqTimer(){
		// Calling start again while a timer exists does nothing, so at most one timer is kept.
		if(moneyBoxSyncFreqChanger != null)
			return;
		
		moneyBoxSyncFreqChanger = new Timer("MoneyBox Sync Freq Timer");
		// The first check runs at once, then every 60 * 1000 = 60000 ms.
		moneyBoxSyncFreqChanger.scheduleAtFixedRate(new MoneyBoxTimerTask(), 0, 60*1000);
	}
	
	private static void stopMoneyBoxFreqTimer(){
		if(moneyBoxSyncFreqChanger == null)
			return; 
		
		moneyBoxSyncFreqChanger.cancel();
		// Clearing the field lets a later startMoneyBoxFreqTimer create a fresh timer, since a
		// cancelled Timer cannot be reused.
		moneyBoxSyncFreqChanger = null; 
	}
	
	private static class MoneyBoxTimerTask extends TimerTask{

		boolean wasVisible = false;
		boolean inProgress = false;
		boolean firstRun  = true; 
		
		@Override 
		public void run() {
			// Skips a tick while the previous run is still marked in progress.
			if(inProgress){
				ALog.d("MoneyBoxTimerTask", "task in progress... nothing to do");
				return;
			}

			inProgress = true;
			
			try {
				boolean isVisible = EPApplication.isAppVisible();
				ALog.d("MoneyBoxTimerTask", String.format("firstRun: %b, isVisible: %b, wasVisible: %b", firstRun, isVisible, wasVisible));
				// Acts on the first run or when visibility flipped; for example, wasVisible true
				// and isVisible false gives true, so the background frequency gets applied.
				if(firstRun || (wasVisible ^ isVisible)){
					firstRun = false;
					
					// Only registered users get the adjustment, but wasVisible is updated either
					// way, so the same change is not acted on twice.
					if(new UserProfileManager().isRegisteredUser()){
						ALog.d("MoneyBoxTimerTask", "adjustMoneyBoxSyncFreqValue()");
						adjustMoneyBoxSyncFreqValue(false);
					}
					
					wasVisible = isVisible; 
				}
				else{
					ALog.d("MoneyBoxTimerTask", "App ui state not changed... nothing to do.");
				}
			}
			catch (Exception e) {
				ALog.e("MoneyBoxTimerTask", e);
			}
			finally{
				// Reset in finally so an exception cannot leave the task stuck as in progress.
				inProgress = false;
			}
			
		}
	} 
	
	public static void turnONPeriodicSync(Context context) {
		Bundle extras = new Bundle();
		extras.putString("SYNC_TYPE", "SYNC_TYPE_FULL");
		
		// Registers the full tickets sync at the configured frequency; the money-box sync is
		// forced to its current value and the visibility timer is started.
		addPeriodic(context, extras, TicetsSynchronizationConst.TICKETS_AUTHORITY, DI.INSTANCE.getAppProperties().getSyncFrequency());
		
		// add separately for moneyBox				
		adjustMoneyBoxSyncFreqValue(true);
	
		//moneyBox freq timer
		startMoneyBoxFreqTimer();
	}
	
	public static void turnONTicketRegetSync(Context context){
		Bundle extras = new Bundle();
		extras.putString("SYNC_TYPE", "SYNC_TYPE_ERROR_REGET");

		// Periodic syncs are keyed by their extras, so this SYNC_TYPE_ERROR_REGET entry runs
		// alongside the full-sync entry instead of replacing it.
		addPeriodic(context, extras, TicetsSynchronizationConst.TICKETS_AUTHORITY, DI.INSTANCE.getAppProperties().getSyncFrequency());
	}

	public static void turnOFFPeriodicSync(Context context) {
		// The timer stops first, because a tick after removal would call changeSyncFrequency and
		// add the money-box periodic sync again.
		stopMoneyBoxFreqTimer(); 
		remPeriodic(context, TicetsSynchronizationConst.TICKETS_AUTHORITY);
		remPeriodic(context, UserDataSynchronizationConst.USER_DATA_AUTHORITY);
		remPeriodic(context, MoneyBoxConst.MONEYBOX_AUTHORITY);
	}
	
	public static void synchronizeTicketsManually(Context context) {
		Account account = getSyncAccount(context);
		Bundle extras = new Bundle();
		// The manual and expedited flags make the sync run immediately, regardless of the
		// automatic-sync settings.
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		extras.putString("SYNC_TYPE", "SYNC_TYPE_FULL");
		ContentResolver.requestSync(account, TicetsSynchronizationConst.TICKETS_AUTHORITY, extras);
	}
	
	public static void synchronizeReservation(Context context, long reservationId, Long ticketId) {
		Account account = getSyncAccount(context);
		Bundle extras = new Bundle();
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		extras.putString("SYNC_TYPE", "SYNC_TYPE_RESERVATION");
		extras.putLong("RESERVATION_ID", reservationId);
		// TICKET_ID is added only when a ticket is given; RESERVATION_ID is always present.
		if (ticketId != null) 
			extras.putLong("TICKET_ID", ticketId);
		ContentResolver.requestSync(account, TicetsSynchronizationConst.TICKETS_AUTHORITY, extras);
	}
	
	public static void synchronizeMoneyBox(Context context) {
		Account account = getSyncAccount(context);
		Bundle extras = new Bundle();
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
		extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
		ContentResolver.requestSync(account, MoneyBoxConst.MONEYBOX_AUTHORITY, extras);
	}
	
	public static void changeSyncFrequency(Context context, String synchAuthorityScheme, int syncFrequencyInSeconds) {
		Account account = getSyncAccount(context);
		ContentResolver.setIsSyncable(account, synchAuthorityScheme, 1);
		ContentResolver.setSyncAutomatically(account, synchAuthorityScheme, true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// Empty extras match the earlier money-box registration, so calling again with a new
			// frequency updates that periodic sync instead of adding a second one.
			ContentResolver.addPeriodicSync(account, synchAuthorityScheme, new Bundle(), syncFrequencyInSeconds);
		}
		else {
			PendingIntent syncIntent = getPendingIntentForECLAIRSync(context, synchAuthorityScheme);
			if (syncIntent != null) {
				AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + syncFrequencyInSeconds * 1000, syncFrequencyInSeconds * 1000, syncIntent);
			}
		}
	}
	
	/**
	 * Synchronized because it is called both from the timer thread and from turnONPeriodicSync.
	 */
	static synchronized void adjustMoneyBoxSyncFreqValue(boolean force){
		final int newVal;
		// A visible app uses the normal sync frequency, and a hidden app uses the money-box
		// background frequency.
		if (EPApplication.isAppVisible()) {
			newVal = DI.INSTANCE.getAppProperties().getSyncFrequency();
		}
		else {
			newVal = DI.INSTANCE.getAppProperties().getMoneyBoxBackgroundSyncFreq();
		}

		// An unchanged value is skipped unless force is set, which turnONPeriodicSync uses to
		// re-register after a restart.
		if(newVal == SYNC_FREQ_MONEYBOX && force == false){
			ALog.d("SyncUtils", "adjustMoneyBoxSyncFreqValue(): SYNC_FREQ_MONEYBOX not changed... nothing to do.");
			return;
		}
		
		ALog.d("SyncUtils", "adjustMoneyBoxSyncFreqValue(): Changing MoneyBox Freq to " + newVal);
		// No context is passed in, so the application context is used.
		changeSyncFrequency(EPApplication.getApplicationInstance().getApplicationContext(), MoneyBoxConst.MONEYBOX_AUTHORITY, newVal);
		// Recorded only after the change is applied, so the next comparison reflects what is
		// actually scheduled.
		SYNC_FREQ_MONEYBOX = newVal;
	}
	

	
}
