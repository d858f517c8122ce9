/*
 * Shows a list of other apps fetched from a remote endpoint, and asks for a second back press
 * before leaving. onCreate builds the ListView and adapter, then GetPlayStoreList sends an
 * asynchronous GET that carries this app's package name. GetPlayStoreListHandler parses the JSON
 * reply with Gson into PlayStoreResponse, appends the entries to playstorelist and pushes that
 * list into the adapter. A reply whose list is empty closes the activity.
 */
package velrivel.adview;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import velrivel.photovideomaker.R;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class AdViewActivity extends Activity {

    private ListView lstplaystorelist;
    private PlayStoreAdapter playStoreAdapter;
    private ArrayList<PlayStoreResponse.PlayStore> playstorelist = new ArrayList<PlayStoreResponse.PlayStore>();
    ViewGroup header;
    public LinearLayout nativeAdContainer;
    String MAIN_URL = "https://adlist.example/Apps_API/index.php/App/getApps";
    boolean doubleBackToExitPressedOnce = false;

    private void GetPlayStoreList() {
        RequestParams req = new RequestParams();
        // The package name is sent as the "link" query parameter, so the request identifies which
        // app is asking.
        req.put("link", getApplicationContext().getPackageName());

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is 5000 ms; a timeout or any other failure ends in onFailure, which only
        // logs the message.
        client.setTimeout(5000);
        client.get(MAIN_URL, req, new GetPlayStoreListHandler());

    }

    @Override
    public void onBackPressed() {

        // A second press reaches here only while the flag is still set from the first press.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The flag is cleared after 2000 ms, so the second press must come within two seconds; a
        // later press shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    public class GetPlayStoreListHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {
                String response = new String(responseBody, "UTF-8");
                Log.e("respones", "response " + response);
                // An empty body is ignored and the list stays as it was.
                if (response.length() > 0) {
                    PlayStoreResponse playStoreResponse = new Gson().fromJson(response, PlayStoreResponse.class);
                    if (playStoreResponse.playstorelist.size() > 0) {
                        // The entries are appended to the activity's list, and the adapter then
                        // replaces its own copy with that whole list.
                        playstorelist.addAll(playStoreResponse.playstorelist);
                        playStoreAdapter.addAll(playstorelist);
                    } else {
                        // A reply with no apps closes the screen instead of showing an empty list.
                        finish();
                    }
                }
            } catch (Exception e) {
                // Encoding or parse errors are only printed, and the list is left unchanged.
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            Log.e("", "throwable " + throwable.getMessage());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addviewactivity);
        // Starts each creation from an empty list, dropping the entries created by the field
        // initializer.
        playstorelist = new ArrayList<PlayStoreResponse.PlayStore>();
        playStoreAdapter = new PlayStoreAdapter(this);

        lstplaystorelist = (ListView)findViewById(R.id.lstplaystorelist);

        header = (ViewGroup)getLayoutInflater().inflate(R.layout.nativeadviewitem, lstplaystorelist, false);
        lstplaystorelist.setAdapter(playStoreAdapter);


        GetPlayStoreList();
        // The request has not answered yet at this point, so this binds the still-empty list; rows
        // appear once onSuccess refills it.
        playStoreAdapter.addAll(playstorelist);
    }

}
