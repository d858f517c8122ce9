/*
 * Opens a link, such as a store page, by handing its parsed URI to whichever activity answers an
 * ACTION_VIEW intent.
 */
package velrivel.adview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    /**
     * Opens an app's store link in whatever handles ACTION_VIEW for it.
     */
    public static void OpenPlayStore(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
