package welteVan.extension;

import android.app.Activity;
import android.os.Bundle;

import welteVan.billingDemo.SmsPayFactory;

/** Opened by the exit dialog's more-games button: opens more games through the channel. */
public class SmsPayMoreGame extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SmsPayFactory.viewMoreGames(this);
        // Finishes at once, so this activity shows nothing of its own.
        finish();
    }
}
