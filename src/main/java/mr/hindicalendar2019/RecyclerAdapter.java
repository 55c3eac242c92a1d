/*
 * Lays out a grid from a flat TransactionPojo array. Positions 0 to 6 are header cells showing
 * each entry's DATE text. Later positions become date cells when DATE is non-empty, or blank
 * filler cells otherwise. Date cells split tidhi and star text into a name and a time. They colour
 * the day number by column and by holiday or festival data, and show markers for the paurnami and
 * amavasya tidhis and for solar or lunar eclipses. Taps on a date cell go to an optional
 * ItemClickListener with the cell's adapter position.
 */
package mr.hindicalendar2019;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * values only need to differ.
     */
    private final int HEADER = 0;
    private final int ITEM = 1;
    private final int DUMMY = 2;
    /**
     * Grid position i shows data[i]. The array is held as passed in, so its length is the item
     * count.
     */
    private TransactionPojo data[] = null;
    private Context activity;
    Typeface custom_font_thin;
    Typeface custom_font;

    private String paurnami;
    private String amavasya;

    public RecyclerAdapter(Context context, TransactionPojo[] list) {
        this.activity = context;
        this.data = list;
        // Both fonts and the two tidhi marker strings are loaded once here instead of on every
        // bind.
        this.custom_font_thin = Typeface.createFromAsset(this.activity.getAssets(), "fonts/helveticaneue-light.ttf");
        this.custom_font = Typeface.createFromAsset(this.activity.getAssets(), "fonts/HelveticaNeue.ttf");
        paurnami = this.activity.getResources().getString(R.string.paurnami);
        amavasya = this.activity.getResources().getString(R.string.amavasya);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
        View v;
        switch (viewTypes) {
            case ITEM:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false);
                return new ItemViewHolder(v);
            case HEADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
                return new HeaderViewHolder(v);
            case DUMMY:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dummy, parent, false);
                return new DummyViewHolder(v);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return HEADER;
            case 1:
                return HEADER;
            case 2:
                return HEADER;
            case 3:
                return HEADER;
            case 4:
                return HEADER;
            case 5:
                return HEADER;
            case 6:
                return HEADER;
            default:
                if (data[position].DATE.length() > 0) {
                    return ITEM;
                }
        }
        return DUMMY;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.text_date.setText(data[position].DATE.trim());
                if (data[position].TIDHI.length() > 0) {
                    // TIDHI is expected as "name-time": "X-6:40" shows "X" and "6:40". A non-empty
                    // value must contain a hyphen, because part [1] is read.
                    viewHolder.text_tidhi.setText(data[position].TIDHI.split("\\-")[0]);
                    viewHolder.text_tidhiTime.setText(data[position].TIDHI.split("\\-")[1]);
                } else {
                    viewHolder.text_tidhi.setText("");
                    viewHolder.text_tidhiTime.setText("");
                }

                // STAR follows the same "name-time" rule as TIDHI.
                if (data[position].STAR.length() > 0) {
                    viewHolder.text_star.setText(data[position].STAR.split("\\-")[0]);
                    viewHolder.text_starTime.setText(data[position].STAR.split("\\-")[1]);
                } else {
                    viewHolder.text_star.setText("");
                    viewHolder.text_starTime.setText("");
                }
                // position % 7 == 0 is the first column (positions 7, 14, 21, ...). It is drawn in
                // colorRed, as is any day with HOLIDAY text. The festival colour applies only when
                // neither holds. Every other cell is set back to black, because a recycled holder
                // keeps its last colour.
                if (position % 7 == 0 || data[position].HOLIDAY.length() > 0) {
                    viewHolder.text_date.setTextColor(activity.getResources().getColor(R.color.colorRed));
                } else if (data[position].FESTIVAL.length() > 0) {
                    viewHolder.text_date.setTextColor(activity.getResources().getColor(R.color.colorFestival));
                } else {
                    viewHolder.text_date.setTextColor(Color.parseColor("#000000"));
                }
                // This is a containment test, so the paurnami or amavasya string may appear
                // anywhere in TIDHI, and paurnami is checked first. Visibility is set in every
                // branch so a recycled holder does not keep an old marker.
                if (data[position].TIDHI.contains(paurnami)) {
                    viewHolder.viewTidhi.setVisibility(View.VISIBLE);
                    viewHolder.viewTidhi.setBackgroundResource(R.drawable.bg_pournami);
                } else if (data[position].TIDHI.contains(amavasya)) {
                    viewHolder.viewTidhi.setVisibility(View.VISIBLE);
                    viewHolder.viewTidhi.setBackgroundResource(R.drawable.bg_amavasya);
                } else {
                    viewHolder.viewTidhi.setVisibility(View.GONE);
                }
                // ECLIPSE must start with "Solar" or "Lunar", case included, for an icon to show.
                if (data[position].ECLIPSE.startsWith("Solar")) {
                    viewHolder.viewFestival.setVisibility(View.VISIBLE);
                    viewHolder.viewFestival.setImageResource(R.drawable.solar);
                } else if (data[position].ECLIPSE.startsWith("Lunar")) {
                    viewHolder.viewFestival.setVisibility(View.VISIBLE);
                    viewHolder.viewFestival.setImageResource(R.drawable.lunar);
                } else {
                    viewHolder.viewFestival.setVisibility(View.GONE);
                }


                break;
            case HEADER:
                // Header colour uses the same first-column test. Among headers 0 to 6, only
                // position 0 passes it.
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.header_text.setText(data[position].DATE.trim());
                if (position % 7 == 0) {
                    headerViewHolder.header_text.setTextColor(Color.parseColor("#EC1B24"));
                } else {
                    headerViewHolder.header_text.setTextColor(Color.parseColor("#000000"));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty grid.
        return data == null ? 0 : data.length;
    }

    // Receives clicks on date cells
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null until setClickListener is called; until then, taps are ignored.
     */
    private ItemClickListener mClickListener;

    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView header_text;

        public HeaderViewHolder(View v) {
            super(v);
            header_text = v.findViewById(R.id.header_text);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView text_date;
        public TextView text_star;
        public TextView text_tidhi;
        public TextView text_starTime;
        public TextView text_tidhiTime;
        private FrameLayout ll;
        public View viewTidhi;
        public ImageView viewFestival;

        public ItemViewHolder(View v) {
            super(v);
            text_date = v.findViewById(R.id.text_date);
            text_date.setTypeface(custom_font_thin);
            text_tidhi = v.findViewById(R.id.text_tidhi);
            text_tidhiTime = v.findViewById(R.id.text_tidhiTime);
            text_star = v.findViewById(R.id.text_star);
            text_starTime = v.findViewById(R.id.text_starTime);
            ll = v.findViewById(R.id.ll);
            // Only the ll frame is wired for clicks, with this holder as its listener.
            ll.setOnClickListener(this);
            viewTidhi = v.findViewById(R.id.viewTidhi);
            viewFestival = v.findViewById(R.id.viewFestival);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the position at tap time rather than at bind time, so it
            // stays right after items move. It can be NO_POSITION while a layout is pending.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    /**
     * Filler cell. It holds no views, and onBindViewHolder has no case for it.
     */
    public class DummyViewHolder extends RecyclerView.ViewHolder {
        public DummyViewHolder(View v) {
            super(v);
        }
    }
}
