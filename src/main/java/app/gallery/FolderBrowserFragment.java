/*
 * Lets the user pick images from device storage, browsing them folder by folder, and keeps the
 * picks in SelectionStore. onCreateView starts loader 6, and onLoadFinished groups the MediaStore
 * image rows into folders for the folder list. selectedFolderIndex chooses which folder's images
 * fill the three-column grid. Tapping a grid image, or a picked image's remove control, goes
 * through toggleSelection, which updates imagePath and the SelectionStore lists together. The
 * grid, the horizontal strip of picks and the "N Selected:" count are then refreshed. The Next
 * button hands control to the host activity by clicking its done view.
 */
package app.gallery;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import job.Job;
import photo.collage.photo.editss.R;
import selection.SelectionStore;

public class FolderBrowserFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public FolderAdapter folderAdapter;
    public ImageAdapter imageAdapter;
    public RecyclerView folderRecycler;
    public TextView nextButton;

    /**
     * Shows the images of the folder at selectedFolderIndex, through imageAdapter.
     */
    public RecyclerView subfolderRecycler;

    /**
     * Holds folders that have at least one image still on disk, ordered by VideoFolder.COMPARATOR.
     * Each load replaces the whole list, so the adapters read it fresh on every bind.
     */
    public ArrayList<VideoFolder> folders = new ArrayList<>();

    public SelectionAdapter selectionAdapter;
    public RecyclerView selectionRecycler;
    /**
     * Shows the store's selection size as "N Selected:" and is rewritten after every change.
     */
    public TextView countText;
    /**
     * Index into folders of the folder the grid shows. Every adapter reads it live, so set it
     * before notifying them.
     */
    public int selectedFolderIndex = 0;
    /**
     * Path of the folder the user last tapped, empty until then. It lets a reload, which may
     * reorder folders, find the same folder again.
     */
    public String selectedFolderPath = "";
    // Starts from the store, so picks it still holds from an earlier picker stay in step with it.
    public ArrayList<String> imagePath = new ArrayList<>(SelectionStore.selected);

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries every column of external-storage images, ordered by title ascending.
        // onLoadFinished reads _data, _display_name, date_modified, _id and _size from each row.
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "title ASC");
    }

    /**
     * Nothing is released here; the adapters go on reading the current folders list.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Only loader 6, the one started in onCreateView, is handled.
        if (loader.getId() == 6) {
            ArrayList<VideoFolder> loadedFolders = new ArrayList<>();
            try {
                // For an empty cursor moveToFirst fails, the first read throws into the inner
                // catch, and moveToNext then ends the loop, leaving no folders. A null cursor ends
                // up in the outer catch instead.
                cursor.moveToFirst();
                // Group the existing images by their parent folder
                while (true) {
                    try {
                        String path = cursor.getString(cursor.getColumnIndex("_data"));
                        // Rows whose file is no longer on disk are skipped, so deleted files never
                        // show.
                        if (new File(path).exists()) {
                            String displayName = cursor.getString(cursor.getColumnIndex("_display_name"));
                            long dateModified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                            long id = cursor.getLong(cursor.getColumnIndex("_id"));
                            long size = cursor.getLong(cursor.getColumnIndex("_size"));
                            // Builds the content Uri from the row id: id 42 gives the external
                            // images Uri with "/42" appended. Glide later loads thumbnails from
                            // this Uri.
                            Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id);
                            File parentFile = new File(path).getParentFile();
                            boolean found = false;
                            int index = 0;
                            int foundIndex = 0;
                            // Linear search for a folder that already holds this file's parent
                            // directory, matched on the exact absolute path.
                            while (true) {
                                if (index >= loadedFolders.size()) {
                                    break;
                                } else if (loadedFolders.get(index).path.equals(parentFile.getAbsolutePath())) {
                                    foundIndex = index;
                                    found = true;
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            // Appends to a copy of the existing list, so items keep cursor order,
                            // which is by title.
                            if (found) {
                                ArrayList<MediaItem> items = new ArrayList<>();
                                items.addAll(loadedFolders.get(foundIndex).items);
                                items.add(new MediaItem(displayName, path, true, uri, dateModified, size));
                                loadedFolders.get(foundIndex).items = items;
                            } else {
                                // The first image of a new directory starts a folder, so every
                                // folder holds at least one item. FolderAdapter relies on this for
                                // its thumbnail.
                                ArrayList<MediaItem> items = new ArrayList<>();
                                items.add(new MediaItem(displayName, path, true, uri, dateModified, size));
                                VideoFolder videoFolder = new VideoFolder();
                                videoFolder.path = parentFile.getAbsolutePath();
                                videoFolder.name = parentFile.getName();
                                videoFolder.items = items;
                                loadedFolders.add(videoFolder);
                            }
                        }
                    } catch (Exception e) {
                        // A bad row is logged and skipped; the loop still advances to the next
                        // row.
                        e.printStackTrace();
                    }
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            folders = loadedFolders;
            // Sorting happens after grouping, so positions from an earlier load can change. That
            // is why the path, not the index, is used to reselect.
            Collections.sort(folders, VideoFolder.COMPARATOR);
            folderAdapter.notifyDataSetChanged();
            // Reselect the previously chosen folder if it is still present
            if(!selectedFolderPath.equalsIgnoreCase("")){
                for (int i2 = 0; i2 < folders.size(); i2++){
                    if(selectedFolderPath.equalsIgnoreCase(folders.get(i2).path)){
                        selectedFolderIndex = i2;

                        System.out.println("NotifyChange Data ===== >>>>");

                        imageAdapter.notifyDataSetChanged();
                        selectionAdapter.notifyDataSetChanged();
                        countText.setText(new StringBuilder().append(SelectionStore.selected.size()).append(" Selected:").toString());
                        return;
                    }
                }
            }
            // No folder chosen yet, or the chosen one is gone: the first folder's images show.
            selectedFolderIndex = 0;
            imageAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.videomyfragment2, container, false);


        folderRecycler = (RecyclerView) rootView.findViewById(R.id.recycleview_folder);
        subfolderRecycler = (RecyclerView) rootView.findViewById(R.id.recycleview_sub);
        selectionRecycler = (RecyclerView) rootView.findViewById(R.id.rvselection);
        countText = (TextView) rootView.findViewById(R.id.tv_count);
        nextButton = (TextView) rootView.findViewById(R.id.tv_nextbtn);
        folderAdapter = new FolderAdapter();

        imageAdapter = new ImageAdapter();
        selectionAdapter = new SelectionAdapter();

        // Folders go in a one-column grid; FolderHolder sizes each card.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        folderRecycler.setLayoutManager(layoutManager);
        // Each item gets 10 pixels on every side.
        folderRecycler.addItemDecoration(new SpacingDecoration(10));
        folderRecycler.setAdapter(folderAdapter);

        // Images of the chosen folder fill a three-column grid.
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 3);
        subfolderRecycler.setLayoutManager(layoutManager2);
        subfolderRecycler.addItemDecoration(new SpacingDecoration(10));
        subfolderRecycler.setAdapter(imageAdapter);


        // Picked images run in a horizontal strip, read straight from SelectionStore.selected.
        selectionRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        selectionRecycler.setAdapter(selectionAdapter);


        // The id 6 must match the check in onLoadFinished, which the loader calls back into when
        // the query finishes.
        LoaderManager.getInstance(this).initLoader(6, null, this);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Moving on is left to the host activity's done view. If that view is absent,
                    // the resulting exception is logged and nothing happens.
                    getActivity().findViewById(R.id.iv_done).performClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        return rootView;
    }


    /**
     * Binds one card per folder; tapping a card makes it the folder the image grid shows.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false);
            return new FolderHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderHolder folderHolder = (FolderHolder) holder;
            folderHolder.titleText.setText(folders.get(position).name);
            // The count is the folder's number of images, so 12 items show "12".
            folderHolder.countLabel.setText(new StringBuilder().append(folders.get(position).items.size()).toString());
            // Only the card at selectedFolderIndex gets the check icon.
            if (selectedFolderIndex == position) {
                folderHolder.selectedIcon.setImageResource(R.drawable.check);
            } else {
                folderHolder.selectedIcon.setImageResource(R.drawable.uncheck);
            }
            // Folder cards always show the selection icon and hide the play icon.
            folderHolder.selectedIcon.setVisibility(View.VISIBLE);
            folderHolder.playIcon.setVisibility(View.GONE);
            // The thumbnail is the folder's first image; onLoadFinished guarantees there is one.
            Glide.with(getActivity()).load(folders.get(position).items.get(0).uri).into(folderHolder.thumbView);
            folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores both index and path: the index drives the grid now, and the path
                    // survives a reload that reorders folders. All three lists are then rebound
                    // and the count rewritten.
                    selectedFolderIndex = position;
                    selectedFolderPath = folders.get(position).path;
                    notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                    selectionAdapter.notifyDataSetChanged();
                    countText.setText(new StringBuilder().append(SelectionStore.selected.size()).append(" Selected:").toString());
                }
            });

            folderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press acts as a tap, then rebinds again; returning true consumes the
                    // event.
                    view.performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });

        }

        @Override
        public int getItemViewType(int position) {
            // A null entry gives type 1, though onCreateViewHolder inflates the same layout for
            // every type.
            if (folders.get(position) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderHolder extends RecyclerView.ViewHolder {

            public RelativeLayout cardView;

            public TextView titleText;
            public TextView countLabel;

            public ImageView thumbView;
            public ImageView selectedIcon;
            public ImageView playIcon;

            public FolderHolder(View view) {
                super(view);
                cardView = (RelativeLayout) view.findViewById(R.id.lv_cardview);

                titleText = (TextView) view.findViewById(R.id.tvFolderName);
                countLabel = (TextView) view.findViewById(R.id.tvcount);

                thumbView = (ImageView) view.findViewById(R.id.imgThumbnail);
                selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
                playIcon = (ImageView) view.findViewById(R.id.iv_play);

                // Makes the card square at screen width / 3.5; a 1080-pixel screen gives 308
                // pixels after truncation.
                int width = (int) (view.getResources().getDisplayMetrics().widthPixels / 3.5);

                cardView.getLayoutParams().width = width;
                cardView.getLayoutParams().height = width;


            }
        }
    }


    /**
     * Shows the images of the folder at selectedFolderIndex and marks those present in
     * SelectionStore.selected.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false);
            return new ImageHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageHolder imageHolder = (ImageHolder) holder;
            imageHolder.playIcon.setVisibility(View.GONE);
            imageHolder.selectedIcon.setVisibility(View.VISIBLE);
            // The selection test compares paths case-insensitively against the store, so an image
            // picked earlier also shows checked.
            final String path = folders.get(selectedFolderIndex).items.get(position).path;
            boolean isSelected = false;
            for (int index = 0; index < SelectionStore.selected.size(); index++) {
                if (path.equalsIgnoreCase(SelectionStore.selected.get(index))) {
                    isSelected = true;
                    break;
                }
            }
            if (isSelected) {
                imageHolder.selectedIcon.setImageResource(R.drawable.check);
            } else {
                imageHolder.selectedIcon.setImageResource(R.drawable.uncheck);
            }

            Glide.with(getActivity()).load(folders.get(selectedFolderIndex).items.get(position).uri).into(imageHolder.thumbView);

            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the path at tap time through selectedFolderIndex. toggleSelection adds
                    // it if absent and removes it if present. The strip, this grid and the count
                    // (for example "3 Selected:") are then refreshed.
                    toggleSelection(folders.get(selectedFolderIndex).items.get(position).path);
                    selectionAdapter.notifyDataSetChanged();
                    notifyDataSetChanged();
                    countText.setText(new StringBuilder().append(SelectionStore.selected.size()).append(" Selected:").toString());
                }
            });


            imageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press toggles once through the click handler, then repeats the
                    // refreshes; returning true consumes the event.
                    view.performClick();
                    notifyDataSetChanged();
                    selectionAdapter.notifyDataSetChanged();
                    countText.setText(new StringBuilder().append(SelectionStore.selected.size()).append(" Selected:").toString());
                    return true;
                }
            });


        }

        @Override
        public int getItemCount() {
            try {
                // Before the first load folders is empty, so the lookup throws and the grid
                // reports 0 items.
                return folders.get(selectedFolderIndex).items.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public class ImageHolder extends RecyclerView.ViewHolder {


            public RelativeLayout cardView;
            public TextView titleText;
            public TextView countLabel;
            public ImageView thumbView;
            public ImageView selectedIcon;
            public ImageView playIcon;

            public ImageHolder(View view) {
                super(view);
                this.cardView = (RelativeLayout) view.findViewById(R.id.lv_cardview);
                this.titleText = (TextView) view.findViewById(R.id.tvFolderName);
                this.countLabel = (TextView) view.findViewById(R.id.tvcount);
                this.thumbView = (ImageView) view.findViewById(R.id.imgThumbnail);
                this.playIcon = (ImageView) view.findViewById(R.id.iv_play);
                this.selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
                // Image cards hide the folder name and count that the shared folder layout
                // carries.
                this.titleText.setVisibility(View.GONE);
                this.countLabel.setVisibility(View.GONE);
                // With a 1080-pixel screen, 1080 / 4.4 = 245.45, so cards are 245 pixels square.
                int i = (int) (view.getResources().getDisplayMetrics().widthPixels / 4.4);
                this.cardView.getLayoutParams().width = i;
                this.cardView.getLayoutParams().height = i;
            }
        }
    }


    /**
     * Lists SelectionStore.selected in order, each entry with a control to drop it.
     */
    public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder1, parent, false);
            return new SelectionHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SelectionHolder selectionHolder = (SelectionHolder) holder;
            // Loads straight from the stored file path rather than a content Uri.
            Glide.with(getActivity()).load(SelectionStore.selected.get(position)).into(selectionHolder.thumbView);
            // Tapping the thumbnail itself does nothing; only the remove control changes the
            // selection.
            selectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            selectionHolder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the path at this position; with imagePath in step with the store,
                    // this removes it. The strip and grid then rebind, clearing its check, and the
                    // count is rewritten.
                    toggleSelection(SelectionStore.selected.get(position));
                    notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                    countText.setText(new StringBuilder().append(SelectionStore.selected.size()).append(" Selected:").toString());
                }
            });

            selectionHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press runs the empty click handler and rebinds; returning true
                    // consumes the event.
                    view.performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });

        }

        @Override
        public int getItemCount() {
            try {
                return SelectionStore.selected.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        public class SelectionHolder extends RecyclerView.ViewHolder {


            public RelativeLayout cardView;
            public RelativeLayout rootView;
            public ImageView thumbView;
            public ImageView removeView;

            public SelectionHolder(View view) {
                super(view);
                cardView = (RelativeLayout) view.findViewById(R.id.lv_cardview);
                rootView = (RelativeLayout) view.findViewById(R.id.lv_root);
                thumbView = (ImageView) view.findViewById(R.id.imgThumbnail);
                ImageView selectedView = (ImageView) view.findViewById(R.id.iv_selected);
                removeView = (ImageView) view.findViewById(R.id.iv_remove);
                // Both card and root are made square at screen width / 4.2, so a 1080-pixel screen
                // gives 257 pixels.
                int width = (int) (view.getResources().getDisplayMetrics().widthPixels / 4.2);
                cardView.getLayoutParams().width = width;
                cardView.getLayoutParams().height = width;
                rootView.getLayoutParams().width = width;
                rootView.getLayoutParams().height = width;
            }
        }
    }

    // Removes the path from the selection if it is already selected, otherwise adds it
    public void toggleSelection(final String path) {
        // A value of -1 means the path is not yet picked; the search ignores case.
        int addedIndex = -1;
        for (int i = 0; i < imagePath.size(); i++) {
            if (imagePath.get(i).equalsIgnoreCase(path)) {
                addedIndex=i;
                break;
            }
        }
        if (addedIndex!=-1) {
            // The index found in imagePath is reused for SelectionStore.names and
            // SelectionStore.selected. All three must therefore hold the same paths in the same
            // order, which seeding imagePath from the store sets up.
            imagePath.remove(addedIndex);
            try {
                // A failed removal from names is logged and does not stop the removal from
                // selected.
                SelectionStore.names.remove(addedIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SelectionStore.selected.remove(addedIndex);
        } else {
            // Adding appends the path to imagePath, names and selected, and one new Job to
            // SelectionStore.jobs, in that order.
            imagePath.add(path);
            try {
                SelectionStore.names.add(path);
                Job job = new Job();
                SelectionStore.jobs.add(job);
                SelectionStore.selected.add(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
