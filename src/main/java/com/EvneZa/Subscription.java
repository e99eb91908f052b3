/*
 * Lets the member buy one month of premium and, once paid, records it on the server without
 * blocking the screen. The Buy click calls StoreBilling.service.buy directly, and a null result
 * only changes the status text. A purchase first sets the static receiptamount, then starts
 * ReportPurchase. That task builds the period from the purchase time, sends it, reloads the user
 * config on the same background thread, and finally shows JsonParsingGetUserConfig.subexpiry on
 * the UI thread.
 */
package com.EvneZa;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.miterix.webservice.WebService;
import com.miterix.webserviceHandlers.JsonParsingGetUserConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stub.billing.StoreBilling;

/**
 * Purchase screen opened by SubscriptionActivity's Buy. The store's billing service charges the
 * member for one month; only a paid purchase is reported to the server, through
 * WebService.subscriptionDetails, which also sends receiptamount.
 */
public class Subscription extends AppCompatActivity {

    /**
     * Empty until a purchase succeeds; after that it holds the monthly charge that was current at
     * the moment of the purchase.
     */
    public static String receiptamount = "";
    /**
     * MONTHS is a string because it is sent as is, and ReportPurchase also parses it to add that
     * many months to the start date.
     */
    private static final String PRODUCT_ID = "premium_1m", MONTHS = "1";
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        status = (TextView) findViewById(R.id.purchase_status);
        ((TextView) findViewById(R.id.purchase_plan)).setText("Premium membership, 1 month: " + JsonParsingGetUserConfig.monthlycharge);

        findViewById(R.id.purchase_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreBilling.Purchase purchase = StoreBilling.service.buy(Subscription.this, PRODUCT_ID);
                if (purchase == null) {
                    status.setText("The payment was not completed, so nothing was bought. Your membership is unchanged.");
                } else {
                    // This is set before execute, so the value is already in place when the
                    // background task sends the report.
                    receiptamount = JsonParsingGetUserConfig.monthlycharge;
                    new ReportPurchase(purchase).execute();
                }
            }
        });
    }

    /**
     * Sends the purchase with its start and end dates, then reloads the user config so the
     * subscription screens show the new expiry.
     */
    private class ReportPurchase extends AsyncTask<Void, Void, Void> {
        private StoreBilling.Purchase purchase;

        ReportPurchase(StoreBilling.Purchase purchase) {
            this.purchase = purchase;
        }

        @Override
        protected Void doInBackground(Void... params) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(purchase.purchaseTime);
            String start = day.format(c.getTime());
            // Calendar.add clamps the day to the end of a shorter month. For example, a start on
            // day 31 followed by a 30-day month ends on day 30.
            c.add(Calendar.MONTH, Integer.parseInt(MONTHS));
            WebService ws = new WebService(Subscription.this);
            ws.subscriptionDetails("updatepurchase", LoginActivity.userid, start, day.format(c.getTime()),
                    purchase.productId, MONTHS, purchase.signature);
            // This runs only after subscriptionDetails has returned on the same thread, so the
            // reloaded config comes after the purchase report.
            ws.getUserConfig();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            status.setText("Thank you! Your subscription is valid until " + JsonParsingGetUserConfig.subexpiry);
        }
    }
}
