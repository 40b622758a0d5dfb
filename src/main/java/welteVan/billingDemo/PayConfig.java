/*
 * Holds the key/value settings read once from the assets file, and answers each setting with a
 * fallback when its key is absent. getInstance(Context) must run first
 * (SmsPayFactory.onApplicationCreated does this); until then the no-argument getInstance returns
 * null.
 */
package welteVan.billingDemo;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The pay config, read once from assets/payconfig.properties.
 */
public class PayConfig {
	private static PayConfig instance;
	private final Properties properties = new Properties();

	private PayConfig(Context context) {
		try {
			InputStream in = context.getAssets().open("payconfig.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			// A missing or unreadable file fails construction, so instance stays null and a later
			// getInstance(Context) call tries again.
			throw new IllegalStateException("payconfig.properties", e);
		}
	}

	public static PayConfig getInstance(Context context) {
		if (instance == null) {
			instance = new PayConfig(context);
		}
		return instance;
	}

	public static PayConfig getInstance() {
		return instance;
	}

	public String getChannel() {
		return properties.getProperty("channel", "GC");
	}

	public String[] getGcPayCodes() {
		// With the key absent, the empty default splits into a one-element array holding an empty
		// string, not into an empty array.
		return properties.getProperty("gc.paycodes", "").split(",");
	}

	public String[] getMmPayCodes() {
		return properties.getProperty("mm.paycodes", "").split(",");
	}

	public String getMmAppId() {
		return properties.getProperty("mm.appid", "");
	}

	public String getMmAppKey() {
		return properties.getProperty("mm.appkey", "");
	}

	public String getGcMoreGamesUrl() {
		return properties.getProperty("gc.moregames.url", "");
	}

	public String getMmMoreGamesUrl() {
		return properties.getProperty("mm.moregames.url", "");
	}

	public boolean isSdkExitEnabled() {
		// An absent key gives parseBoolean(null), which is false; only a value equal to true,
		// ignoring case, turns it on.
		return Boolean.parseBoolean(properties.getProperty("sdk.exit"));
	}

	public String getRecommendUrl() {
		return properties.getProperty("recommend.url", "");
	}
}
