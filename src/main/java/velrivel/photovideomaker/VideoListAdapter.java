/*
 * Shows a list of video file paths as thumbnails. A tap opens the file in a viewer, and the delete
 * icon asks for confirmation first. The adapter keeps the caller's list itself, so a successful
 * delete removes the entry from that same list, refreshes the rows and asks the media scanner to
 * rescan the removed path.
 */
package velrivel.photovideomaker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    private ArrayList<String> videoPaths;
    private Context context;
    public VideoListAdapter(Context context, ArrayList<String> videoPaths) {
        this.context = context;
        this.videoPaths = videoPaths;
    }

    @Override
    public int getCount() {
        return videoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return videoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so the ids shift when an earlier item is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A recycled row brings its holder in its tag; a new row is inflated and tagged only when
        // none is offered.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_video, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context).load(videoPaths.get(position)).into(holder.thumbnail);

        // The listeners are attached again on every bind, so a recycled row always acts on the
        // position it now shows rather than an earlier one.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(videoPaths.get(position))), "video/mp4");
                context.startActivity(intent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure to want to delete?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The entry is removed only when the file existed and delete
                                // returned true; otherwise the row stays and nothing is reported.
                                File file = new File(videoPaths.get(position));
                                if (file.exists()) {
                                    String deletedPath = file.getAbsolutePath();
                                    if(file.delete()) {
                                        // notifyDataSetChanged rebinds the rows and gives each
                                        // listener its new position. For example, deleting index 1
                                        // of 3 turns the old index 2 into 1.
                                        videoPaths.remove(position);
                                        notifyDataSetChanged();
                                        // The absolute path is captured before deletion so the
                                        // scanner can be told which entry is gone.
                                        MediaScannerConnection.scanFile(context, new String[]{deletedPath}, null, null);
                                    }
                                }

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        return convertView;
    }


    /**
     * Caches the three child views of a row, so findViewById runs once per inflated row and not on
     * every bind.
     */
    class ViewHolder {
        FrameLayout panel;
        SquareImageView thumbnail;
        ImageView deleteButton;

        ViewHolder(View v) {
            this.panel = (FrameLayout) v.findViewById(R.id.imagepanel);
            this.thumbnail = (SquareImageView) v.findViewById(R.id.imgThumb);
            this.deleteButton = (ImageView) v.findViewById(R.id.imgDelete);
        }
    }
}
