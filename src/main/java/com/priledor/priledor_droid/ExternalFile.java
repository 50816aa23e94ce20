package com.priledor.priledor_droid;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The exported settings file, UniqueString.PriledorDroidSettingsFileName in the public Downloads
 * folder.
 */
public class ExternalFile {

	private final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

	/**
	 * Writes the text to the settings file, replacing what was there.
	 */
	public boolean createExternalStorageFile(String text) {
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, UniqueString.PriledorDroidSettingsFileName))) {
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the whole text of the settings file, or "" when it is missing or unreadable.
	 */
	public String getExternalStorageFile() {
		File file = new File(folder, UniqueString.PriledorDroidSettingsFileName);
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0)
					break;
				read += n;
			}
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The names of the files this class handles; the settings file comes first.
	 */
	public String[] getFileList() {
		return new String[] { UniqueString.PriledorDroidSettingsFileName };
	}

	public boolean deleteExternalStorageFile(String fileName) {
		return new File(folder, fileName).delete();
	}
}
