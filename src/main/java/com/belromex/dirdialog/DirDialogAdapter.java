package com.belromex.dirdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.qute.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


/**
 * Holds two lists. allFiles is every added file in insertion order; visibleFiles is the subset
 * matching the filter. All positions, counts and rows refer to visibleFiles.
 */
public class DirDialogAdapter extends RecyclerView.Adapter<DirDialogAdapter.DirViewHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    public final Drawable folderIcon;
    public final Drawable fileIcon;
    public final List<File> allFiles;
    public final List<File> visibleFiles;
    public ItemClickListener itemClickListener;
    /**
     * Stored lowercased and trimmed; "" means no filter.
     */
    public String filter = "";

    public DirDialogAdapter(Context context) {
        this.context = context;
        this.allFiles = new ArrayList<>();
        this.visibleFiles = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.fileIcon = context.getDrawable(R.drawable.dirdialog_file);
        this.folderIcon = context.getDrawable(R.drawable.dirdialog_folder);
    }

    /** Filter current file list by name (case-insensitive substring). */
    public void setFilter(String query) {
        // For example, the query " Doc " becomes "doc" and matches "MyDocs.txt". A whitespace-only
        // query trims to "" and shows everything.
        String newFilter = TextUtils.isEmpty(query) ? "" : query.toLowerCase().trim();
        // The old rows are copied before clearing, because the diff needs both the old and the new
        // lists.
        final List<File> oldList = new ArrayList<>(visibleFiles);
        
        visibleFiles.clear();
        if (TextUtils.isEmpty(newFilter)) {
            visibleFiles.addAll(allFiles);
        } else {
            for (File file : allFiles) {
                if (file.getName().toLowerCase().contains(newFilter)) {
                    visibleFiles.add(file);
                }
            }
        }
        
        filter = newFilter;
        
        DiffUtil.Callback diffCallback = new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return visibleFiles.size();
            }

            // Files are compared with File.equals, which compares paths. Matching items therefore
            // never count as changed.
            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return oldList.get(oldItemPosition).equals(visibleFiles.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldList.get(oldItemPosition).equals(visibleFiles.get(newItemPosition));
            }
        };
        
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
    }

    /**
     * Remove file from dialog list.
     *
     * @param file File to delete.
     */
    public void removeFile(File file) {
        if (file != null) {
            // Only the first equal entry is removed from each list. Only the visible removal
            // notifies, because a filtered-out file has no row.
            int allIndex = allFiles.indexOf(file);
            if (allIndex != -1) {
                allFiles.remove(allIndex);
            }
            
            int visibleIndex = visibleFiles.indexOf(file);
            if (visibleIndex != -1) {
                visibleFiles.remove(visibleIndex);
                notifyItemRemoved(visibleIndex);
            }
        }
    }    

    /**
     * Listener interface for click events on a single item in the recycler view.
     */
    public interface ItemClickListener {
        // Handles a view click at the specified position.
        void onItemClick(View view, int position);
        // Handles a long view click at the specified position.
        boolean onLongItemClick(View view, int position);
    }

    /**
     * Override to return number of items.
     * @return The total number of files.
     */
    @Override
    public int getItemCount() {
        return visibleFiles.size();
    }

    /**
     * Method override to create a new ViewHolder with fixed view, and return to caller.
     */
    @Override
    public DirViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dirdialog_item, parent, false);
        return new DirViewHolder(view, itemClickListener);
    }

    /**
     * Method for binding ViewHolder to present data.
     */
    @Override
    public void onBindViewHolder(DirViewHolder holder, int position) {
        holder.listener = itemClickListener;
        File file = getFileAt(position);
        if (file == null) {
            return;
        }
        holder.nameView.setText(file.getName());
        String date = DirDialogUtils.formatDate(file.lastModified());
        if (!file.isDirectory()) {
            String size = DirDialogUtils.formatSize(file.length());
            holder.infoView.setText(DirDialogUtils.format("%s  |  %s", date, size));
        } else {
            // Children are counted on every bind; an unreadable folder shows 0.
            File[] children = file.listFiles();
            int itemCount = children == null ? 0 : children.length;
            String items = context.getString(R.string.dirdialog_app_items);
            holder.infoView.setText(DirDialogUtils.format("%s: %d", items, itemCount));
        }
        Drawable icon = file.isDirectory() ? folderIcon : fileIcon;
        holder.iconView.setImageDrawable(icon);
    }

    /**
     * Remove all files from adapter.
     */
    public void clearFiles() {
        allFiles.clear();
        visibleFiles.clear();
        // Clearing also drops the filter, so a newly opened folder starts unfiltered.
        filter = "";
        notifyDataSetChanged();
    }

    /**
     * Add file to list.
     *
     * @param file File to add.
     */
    public void addFile(File file) {
        if (file != null) {
            allFiles.add(file);
            // Each new file is checked against the current filter and appended as the last visible
            // row.
            if (TextUtils.isEmpty(filter) || file.getName().toLowerCase().contains(filter)) {
                visibleFiles.add(file);
                notifyItemInserted(visibleFiles.size() - 1);
            }
        }
    }

    /**
     * Get file at position.
     *
     * @param position Position in visible list.
     * @return File at position or null if out of bounds.
     */
    public File getFileAt(int position) {
        if (position < 0 || position >= visibleFiles.size()) {
            return null;
        }
        return visibleFiles.get(position);
    }

    /**
     * Method for setting the click listener for single items.
     *
     * @param itemClickListener Listener to handle all clicks.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder for a single file item.
     */
    public static class DirViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        /**
         * Views for each file item in list.
         */
        public final ImageView iconView;
        public final TextView nameView;
        public final TextView infoView;
        public ItemClickListener listener;

        /**
         * Constructor with given view and click listener.
         *
         * @param view     The view to be inserted into recycler view.
         * @param listener Listener to handle all clicks.
         */
        public DirViewHolder(View view, ItemClickListener listener) {
            super(view);
            this.listener = listener;
            this.iconView = view.findViewById(R.id.dir_icon);
            this.nameView = view.findViewById(R.id.dir_name);
            this.infoView = view.findViewById(R.id.dir_info);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * Notify listener for click event.
         *
         * @param view The clicked view.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                // NO_POSITION occurs when the item was removed or its position is pending a
                // layout; the click is then dropped.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(view, position);
                }
            }
        }

        /**
         * Notify listener for long click event.
         *
         * @param view The clicked view.
         */
        @Override
        public boolean onLongClick(View view) {
            if (listener != null) {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    return listener.onLongItemClick(view, position);
                }
            }
            return false;
        }
    }
}
