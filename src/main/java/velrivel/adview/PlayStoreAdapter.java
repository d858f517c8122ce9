/*
 * Binds app entries from PlayStoreResponse to ListView rows, each showing the app name, a fixed
 * caption and an icon loaded by Glide. addAll replaces the adapter's private copy and refreshes
 * the view. getView reuses recycled rows through ViewHolder tags, and it gives each row a click
 * that opens the entry's link through Utils.OpenPlayStore.
 */
package velrivel.adview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import velrivel.photovideomaker.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PlayStoreAdapter  extends BaseAdapter {
    private ArrayList<PlayStoreResponse.PlayStore> data = new ArrayList<PlayStoreResponse.PlayStore>();
    private LayoutInflater inflater;
    Context context;

    public PlayStoreAdapter(Context context) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addAll(ArrayList<PlayStoreResponse.PlayStore> list) {
        try {
            // The list is cleared and then copied, so each call replaces the contents rather than
            // adding to them. A null list throws after the clear and leaves the adapter empty, and
            // notifyDataSetChanged still runs.
            data.clear();
            data.addAll(list);

        } catch (Exception ex) {

        }
        notifyDataSetChanged();
    }

    /**
     * Returns the number of elements in the data set held by the adapter.
     *
     * @return The count of items in the Adapter
     */
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PlayStoreResponse.PlayStore getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change whenever addAll
        // reorders the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        PlayStoreAdapter.ViewHolder holder = null;

        // Only a newly inflated row looks up its child views; a recycled row gets them back from
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.addviewitem, null);
            holder = new PlayStoreAdapter.ViewHolder();


            holder.txtname = (TextView) convertView
                    .findViewById(R.id.txtname);
            holder.txtdescription = (TextView) convertView
                    .findViewById(R.id.txtdescription);
            holder.imgimage = (ImageView) convertView
                    .findViewById(R.id.imgimage);

            holder.adviewPlay = (LinearLayout) convertView.findViewById(R.id.adviewPlay);
            convertView.setTag(holder);
        } else {
            holder = (PlayStoreAdapter.ViewHolder) convertView.getTag();
        }
        try {


            holder.txtname.setText("" + data.get(position).name);
            holder.txtdescription.setText("Get it on Google Play");

            // The image is decoded as a bitmap sized to 200 by 200, and the launcher icon is shown
            // if loading fails; any exception while binding is swallowed.
            Glide.with(context).load(data.get(position).image).asBitmap().override(200,200)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.imgimage);
        } catch (Exception ex) {

        }

        // The listener is set again on every bind, so a recycled row opens the link for its
        // current position. The cast requires the adapter's context to be an Activity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.OpenPlayStore((Activity) context,data.get(position).link);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so that getView can skip the lookups on reuse.
     */
    public class ViewHolder {
        TextView txtname, txtdescription;
        ImageView imgimage;
        LinearLayout adviewPlay;
    }
}
