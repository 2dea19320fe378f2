/*
 * The constructor loads the saved user from user.ser in the app's files directory if that file
 * exists. Every setUser rewrites the file, and all accessors synchronize on the store.
 */
package com.sylelix.epodroznik.android.datastore;

import android.content.Context;

import com.sylelix.epodroznik.android.datamodel.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the user in a private file, so that a login lasts across restarts.
 */
public class EPDataStore implements IEPDataStore {
	private final File userFile;
	private User user;

	public EPDataStore(Context context) {
		userFile = new File(context.getFilesDir(), "user.ser");
		if (userFile.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(userFile));
				user = (User) in.readObject();
				in.close();
			} catch (Exception e) {
				// An unreadable or incompatible file makes the store impossible to build, because
				// the exception escapes the constructor.
				throw new IllegalStateException(e);
			}
		}
	}

	public synchronized boolean isUserLogged() {
		return user != null;
	}

	public synchronized User getUser() {
		return user;
	}

	public synchronized void setUser(User user) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(userFile));
			out.writeObject(user);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Assigned only after the write succeeds, so a failed save keeps the previous user.
		// setUser(null) writes null, which loads back as not logged in.
		this.user = user;
	}
}
