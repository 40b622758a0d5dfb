/*
 * Base for payment channels: subclasses fill payCodes and implement paying, music, more-games and
 * exit, while item ids index into payCodes.
 */
package welteVan.billingDemo;

import android.content.Context;

public abstract class BillingChannel {
	protected String[] payCodes;

	public abstract void pay(Context context, final int id, final SmsPayFactory.PayCallback payCallback, boolean enabled);

	public abstract boolean isMusicEnabled();

	public abstract void viewMoreGames(Context context);

	public abstract void exit(Context context, final SmsPayFactory.ExitCallback exitCallback);

	/**
	 * Out-of-range ids give null.
	 */
	protected String getPayCode(int id) {
		if (id >= 0 && id < payCodes.length) {
			return payCodes[id];
		}
		return null;
	}
}
