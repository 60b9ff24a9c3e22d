/*
 * Wraps one private application file as either a write stream or a read stream. The static openers
 * return null when opening fails. The caller writes or reads through the raw data stream and must
 * call close. Opening to write with MODE_PRIVATE replaces whatever was saved under that name
 * before.
 */
package dormerix.system;

import android.content.Context;

import dormerix.core.ApplicationData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * A named record store kept in the application's private files.
 */
public class BGStore {
	private DataOutputStream out;
	private DataInputStream in;

	public static BGStore openStoreToWrite(String name) {
		BGStore store = new BGStore();
		try {
			store.out = new DataOutputStream(ApplicationData.context.openFileOutput(name, Context.MODE_PRIVATE));
		} catch (IOException e) {
			return null;
		}
		return store;
	}

	/** Null when nothing was saved under this name. */
	public static BGStore openStoreToRead(String name) {
		// Checking that the file exists first gives a plain null for a name never saved, before
		// any open is tried.
		File f = new File(ApplicationData.context.getFilesDir(), name);
		if (!f.exists())
			return null;
		BGStore store = new BGStore();
		try {
			store.in = new DataInputStream(ApplicationData.context.openFileInput(name));
		} catch (IOException e) {
			return null;
		}
		return store;
	}

	public DataOutputStream getOutStream() {
		return out;
	}

	public DataInputStream getInStream() {
		return in;
	}

	public void close() throws IOException {
		if (out != null)
			out.close();
		if (in != null)
			in.close();
	}
}
