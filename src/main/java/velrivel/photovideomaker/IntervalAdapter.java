/*
 * Lists DurationOption entries by label and reports a tapped entry's label and seconds through the
 * nested IntervalListener. Rows are inflated from row_interval, and each holder caches the panel
 * and title views. The listener must be set through setListener before any row is tapped. The list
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

public class IntervalAdapter extends RecyclerView.Adapter {
    private Context context;
    private IntervalListener listener;
    private ArrayList<DurationOption> intervals;

    public IntervalAdapter(Context _context, ArrayList<DurationOption> _intervals) {
        intervals = _intervals;
        context = _context;
    }

    @Override
    public int getItemCount() {
        return intervals.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createIntervalViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindInterval((IntervalViewHolder) viewHolder, position);
    }

    public void bindInterval(IntervalViewHolder holder, final int position) {
        // Only the label is shown; the seconds value is only passed on when the row is tapped.
        holder.titleText.setText(this.intervals.get(position).label);
        holder.panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the entry at the captured position when tapped and passes label first,
                // then seconds.
                IntervalAdapter.this.listener.onIntervalSelected(IntervalAdapter.this.intervals.get(position).label, IntervalAdapter.this.intervals.get(position).seconds);
            }
        });
    }

    public void setListener(IntervalListener _listener) {
        listener = _listener;
    }

    public IntervalViewHolder createIntervalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_interval, parent, false);
        return new IntervalViewHolder(view);
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface IntervalListener {
        void onIntervalSelected(String label, int seconds);
    }

    public class IntervalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout panel;
        public TextView titleText;

        public IntervalViewHolder(View itemView) {
            super(itemView);
            // The tap target is the view with id musicPanel inside row_interval.
            this.panel = (LinearLayout) itemView.findViewById(R.id.musicPanel);
            this.titleText = (TextView) itemView.findViewById(R.id.row_title);
        }
    }


}
