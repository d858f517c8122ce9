/*
 * Turns a list of Album records into RecyclerView rows and passes taps on to a listener that is
 * set after construction. onCreateViewHolder inflates item_album through createAlbumViewHolder,
 * and onBindViewHolder casts the holder back to AlbumViewHolder before bindAlbum fills it, so both
 * must agree on the holder type. The adapter keeps the caller's list object itself rather than a
 * copy.
 */
package velrivel.photovideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per Album, showing its name, sample image id, bucket id and thumbnail. A tap reports
 * that album to the AlbumSelectedListener.
 */
public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * Must be set through setListener before any row is tapped, because the click handler calls it
     * without a null check.
     */
    private AlbumSelectedListener listener;
    private Context context;
    private ArrayList<Album> albums;

    public AlbumAdapter(Context _context, ArrayList<Album> _albums) {
        context = _context;
        albums = _albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createAlbumViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAlbum((AlbumViewHolder) viewHolder, position);
    }

    public void bindAlbum(AlbumViewHolder holder, final int position) {
        holder.nameText.setText(this.albums.get(position).bucketName);
        // The concatenation turns the long id into a String, which setText needs.
        holder.idText.setText(this.albums.get(position).mediaId + "");
        holder.bucketIdText.setText(this.albums.get(position).bucketId);
        // Fetches the small MICRO_KIND thumbnail of the album's sample image by its media id, on
        // the thread that runs the bind.
        Bitmap thumb = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                this.albums.get(position).mediaId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        holder.thumb.setImageBitmap(thumb);
        // The handler captures the bound position and reads the album at that index only when
        // tapped, passing name, sample id and bucket id in that order.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlbumAdapter.this.listener.onAlbumSelected(AlbumAdapter.this.albums.get(position).bucketName,
                        AlbumAdapter.this.albums.get(position).mediaId,
                        AlbumAdapter.this.albums.get(position).bucketId);
            }
        });
    }

    public void setListener(AlbumSelectedListener _listener) {
        listener = _listener;
    }

    public AlbumViewHolder createAlbumViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_album, parent, false);
        return new AlbumViewHolder(view);
    }

    /**
     * Caches the five views found in item_album so each bind does not search the layout again.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout panel;
        public SquareImageView thumb;
        public TextView bucketIdText;
        public TextView idText;
        public TextView nameText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.panel = (LinearLayout) itemView.findViewById(R.id.albumPanel);
            this.thumb = (SquareImageView) itemView.findViewById(R.id.imgThumb);
            this.nameText = (TextView) itemView.findViewById(R.id.txtName);
            this.idText = (TextView) itemView.findViewById(R.id.txtId);
            this.bucketIdText = (TextView) itemView.findViewById(R.id.txtBucketId);

        }
    }

}
