/*
 * Gson model of the app list: the JSON array "AdActivity" maps to playstorelist, and each entry
 * holds id, image, link, name and description strings.
 */
package velrivel.adview;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PlayStoreResponse {
    @SerializedName("AdActivity")
    public ArrayList<PlayStore> playstorelist =  new ArrayList<PlayStore>();
    public class PlayStore {
        public String app_id ;
        public String image ;
        public String link ;
        public String name ;
        public String desc ;
    }
}
