/*
 * A RecyclerView that lays image paths or URLs out in a four-column grid, loads each with Glide,
 * and reports taps on images, on delete marks and on the add cell to one listener. The outer view
 * owns all of the state (data, MAX, showDelete, listener), and the inner adapter reads it afresh
 * on each count and bind. For that reason each setter that changes what is shown ends with
 * notifyDataSetChanged. ImageHolder only caches the two image views of one cell. Click handlers
 * are attached once per holder and look up the current position at the moment of the click.
 */
package jmy.mylibrary.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldator.aiche_fenxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of paths/URLs. It keeps the caller's list; while showDelete is true each image has a delete
 * mark and, while fewer than MAX images are shown, an "add" cell follows at position data.size().
 * After onDeleteClick (the caller removes the item) the grid refreshes itself.
 */
public class KyushuRecyclerview extends RecyclerView
{
    /**
     * Read by getItemCount on every count. Assigning the field directly shows nowhere until the
     * next notify, whereas setMAX rebuilds the grid at once.
     */
    public int MAX = 9;
    private boolean showDelete = true;
    /**
     * Never null: it starts empty and setData replaces null with a fresh list, so count and bind
     * work before any data is set.
     */
    private List<String> data = new ArrayList<String>();
    private OnSelectImageItemClickListener listener;
    /**
     * Built at field initialisation, so it already exists when the constructor hands it to
     * setAdapter.
     */
    private ImageAdapter adapter = new ImageAdapter();

    public KyushuRecyclerview(Context context)
    {
        this(context, null);
    }

    public KyushuRecyclerview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Four columns: with 5 images, MAX 9 and delete mode on there are 6 cells, so the second
        // row holds one image and the add cell.
        setLayoutManager(new GridLayoutManager(context, 4));
        setNestedScrollingEnabled(false);
        setAdapter(adapter);
    }

    public void setMAX(int max)
    {
        MAX = max;
        adapter.notifyDataSetChanged();
    }

    public boolean getShowDelete()
    {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete)
    {
        this.showDelete = showDelete;
        adapter.notifyDataSetChanged();
    }

    public List<String> getData()
    {
        return data;
    }

    public void setData(List<String> data)
    {
        // A null list is swapped for a new empty one, so getData then returns that new list rather
        // than null.
        this.data = data == null ? new ArrayList<String>() : data;
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnSelectImageItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnSelectImageItemClickListener
    {
        void onItemClick(int position);

        void onDeleteClick(int position);
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder>
    {
        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jmy_item_image, parent, false);
            final ImageHolder holder = new ImageHolder(view);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The position is read at click time because a holder is reused for other rows
                    // after creation. NO_POSITION means the row is being removed or is not yet
                    // laid out.
                    int position = holder.getAdapterPosition();
                    if (listener != null && position != NO_POSITION)
                    {
                        listener.onItemClick(position);
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int position = holder.getAdapterPosition();
                    // The size check keeps taps on the add cell from reaching onDeleteClick. The
                    // listener runs first, so the item it removes from the shared list is gone
                    // before the grid rebuilds.
                    if (listener != null && position != NO_POSITION && position < data.size())
                    {
                        listener.onDeleteClick(position);
                        // A full rebind, since the add cell can reappear: MAX 9 with 9 images
                        // counts 9 cells, and after one delete the 8 images count 9 again with the
                        // add cell last.
                        notifyDataSetChanged();
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position)
        {
            // Equal to the size only when getItemCount added the extra cell.
            if (position == data.size())
            {
                // Cancels any load still aimed at this reused view, so a late image cannot cover
                // the add icon.
                Glide.clear(holder.image);
                holder.image.setImageResource(R.drawable.jmy_add);
                holder.delete.setVisibility(View.GONE);
            }
            else
            {
                Glide.with(getContext()).load(data.get(position)).into(holder.image);
                holder.delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public int getItemCount()
        {
            // With showDelete on and MAX 9, 3 images give 4 cells and 9 images give 9. With
            // showDelete off the count is just the image count, so there is no add cell.
            return showDelete && data.size() < MAX ? data.size() + 1 : data.size();
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        ImageView delete;

        ImageHolder(View itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.jmy_image);
            delete = (ImageView) itemView.findViewById(R.id.jmy_delete);
        }
    }
}
