/*
 * Lists MusicItem tracks with their title and path, and reports a tapped track through the nested
 * MusicListener. Rows are inflated from row_music; each holder caches the panel, title and path
 * views. The listener must be set through setListener before any row is tapped, and the track list
 * is kept by reference.
 */
package velrivel.photovideomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter {
    private Context context;
    private MusicListener listener;
    private ArrayList<MusicItem> tracks;

    public MusicAdapter(Context _context, ArrayList<MusicItem> _tracks) {
        tracks = _tracks;
        context = _context;
    }

    @Override
    public int getItemCount() {
        return this.tracks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createMusicViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindTrack((MusicViewHolder) viewHolder, position);
    }

    public void bindTrack(MusicViewHolder holder, final int position) {
        holder.titleText.setText(this.tracks.get(position).title);
        // The path is shown in full under the title.
        holder.pathText.setText(this.tracks.get(position).path);
        holder.panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Arguments go path first, then title, the reverse of MusicItem's constructor
                // order.
                MusicAdapter.this.listener.onMusicSelected(MusicAdapter.this.tracks.get(position).path, MusicAdapter.this.tracks.get(position).title);
            }
        });
    }

    public void setListener(MusicListener _listener) {
        listener = _listener;
    }

    public MusicViewHolder createMusicViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_music, parent, false);
        return new MusicViewHolder(view);
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface MusicListener {
        void onMusicSelected(String path, String title);
    }

    /**
     * Caches the three views of row_music so a bind does no lookups.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout panel;
        public TextView pathText;
        public TextView titleText;

        public MusicViewHolder(View itemView) {
            super(itemView);
            this.panel = (LinearLayout) itemView.findViewById(R.id.musicPanel);
            this.titleText = (TextView) itemView.findViewById(R.id.row_title);
            this.pathText = (TextView) itemView.findViewById(R.id.row_path);
        }
    }

}
