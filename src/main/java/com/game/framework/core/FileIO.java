/*
 * Opens streams for packaged assets and for the app's private files; callers close them.
 */
package com.game.framework.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

/** Reads packaged assets, and reads and writes files in the app's private files folder. */
public class FileIO {
	private final Context context;

	public FileIO(Context context) {
		this.context = context;
	}

	public InputStream readAsset(String file) throws IOException {
		return context.getAssets().open(file);
	}

	/** The same folder Context.deleteFile works on. */
	public InputStream readFile(String file) throws IOException {
		// openFileInput throws FileNotFoundException when the file is absent; fileExists can check
		// first.
		return context.openFileInput(file);
	}

	public OutputStream writeFile(String file) throws IOException {
		// MODE_PRIVATE replaces any earlier content of the file.
		return context.openFileOutput(file, Context.MODE_PRIVATE);
	}

	public boolean fileExists(String file) {
		return context.getFileStreamPath(file).exists();
	}
}
