/*
 * Loads a native library, then hands the application to the payment factory.
 */
package welteVan;

import android.app.Application;

import welteVan.billingDemo.SmsPayFactory;

public class RuiGameApplication extends Application {
	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
		SmsPayFactory.onApplicationCreated(this);
	}
}
