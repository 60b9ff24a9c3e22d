package dormerix.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

/**
 * Translated strings read from a KEY=text language file on the class path.
 */
public class LanguagePack {
	private Hashtable<String, String> strings = new Hashtable<String, String>();

	public LanguagePack(String path) {
		InputStream is = LanguagePack.class.getResourceAsStream(path);
		if (is == null) {
			Log.DEBUG_LOG(4, "Missing language file " + path);
			return;
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
			String line;
			while ((line = br.readLine()) != null) {
				int eq = line.indexOf('=');
				if (eq > 0)
					strings.put(line.substring(0, eq).trim(), line.substring(eq + 1));
			}
		} catch (IOException e) {
			Log.DEBUG_LOG(4, "Reading " + path + " failed");
		}
	}

	/**
	 * There is one language file; an unknown key comes back as itself.
	 */
	public String getTranslatedString(int lang, String key) {
		String s = strings.get(key);
		return s != null ? s : key;
	}
}
