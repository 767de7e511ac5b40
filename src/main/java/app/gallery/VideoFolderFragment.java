/*
 * Lists the device's videos grouped by their parent directory and lets the user hand one to an
 * editing screen. A MediaStore cursor load fills the shared folders lists, which both grid
 * adapters read directly, and the fragment switches between a folder grid and a grid of one
 * folder's videos by toggling the two RecyclerViews' visibility. selectedFolderIndex picks the
 * folder that VideoAdapter shows, and selectedFolderPath lets that choice survive a reload that
 * reorders folders. Tapping a video reads ToolSelection.selectedTool to choose which activity
 * receives the file path.
 */
package app.gallery;

import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import photo.collage.photo.editss.R;
import photo.collage.photo.editss.ActivityAudioVideoMixer.ActivityAudioVideoMixer;
import photo.collage.photo.editss.ActivityFastMotion.ActivityFastMotion;
import photo.collage.photo.editss.ActivitySlowmotion.ActivitySlowMotionVideo;
import photo.collage.photo.editss.ActivityVideoCompressor.ActivityVideoCompressor;
import photo.collage.photo.editss.ActivityVideoCutter.ActivityVideoCutter;
import photo.collage.photo.editss.ActivityVideoMirror.ActivityVideoMirror;
import photo.collage.photo.editss.ActivityVideoMute.ActivityVideoMute;
import photo.collage.photo.editss.ActivityVideoReverse.ActivityVideoReverse;
import photo.collage.photo.editss.ActivityVideoRotate.ActivityVideoRotate;
import photo.collage.photo.editss.ActivityVideoToAudio.ActivityVideoToAudio;

import tools.ToolSelection;

public class VideoFolderFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Grid of folders; visible while no folder is open and hidden once one is tapped.
     */
    public RecyclerView folderRecycler;


    public FolderAdapter folderAdapter;
    public VideoAdapter videoAdapter;
    public RecyclerView videoRecycler;
    /**
     * Rebuilt on every load; both adapters index into this list, so it must be replaced before
     * they are notified.
     */
    public ArrayList<VideoFolder> folders = new ArrayList<>();
    /**
     * Index into folders of the folder whose videos VideoAdapter lists; set on folder tap and
     * recomputed from selectedFolderPath after each reload.
     */
    public int selectedFolderIndex = 0;
    /**
     * Set to true by either adapter's long-press handler.
     */
    public boolean longPressed;
    /**
     * Filled with the same VideoFolder instances as folders in onLoadFinished, and sorted with the
     * same comparator.
     */
    public ArrayList<VideoFolder> unfilteredFolders = new ArrayList<>();
    /**
     * Empty string means no folder has been opened yet; onLoadFinished skips re-selection in that
     * case.
     */
    public String selectedFolderPath = "";

    /**
     * The id and bundle are ignored, so every loader created through this callback runs the same
     * query.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // A null projection returns all columns and a null selection matches every video. Rows
        // arrive sorted by title, and because items are appended in cursor order, the videos
        // within each folder also end up in title order.
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "title ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Only the result of loader 6, the id passed to initLoader in onCreateView, is processed;
        // other ids are ignored.
        if (loader.getId() == 6) {
            this.folders = new ArrayList<>();
            this.unfilteredFolders = new ArrayList<>();
            int pos = 0;
            try {
                // On an empty cursor moveToFirst fails, but the do-while body still runs once; the
                // first getString then throws inside the inner try, and moveToNext ends the loop,
                // leaving both lists empty.
                cursor.moveToFirst();

                do {
                    try {
                        // The _data column holds the video's filesystem path, which is the value
                        // later handed to the tool activities.
                        String data = cursor.getString(cursor.getColumnIndex("_data"));
                        // Rows whose file is no longer on disk are skipped, so a folder appears
                        // only when it holds at least one existing video.
                        if (new File(data).exists()) {
                            String displayname = cursor.getString(cursor.getColumnIndex("_display_name"));

                            long datemodified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                            long id = cursor.getLong(cursor.getColumnIndex("_id"));
                            long size = cursor.getLong(cursor.getColumnIndex("_size"));
                            // Builds the item's content URI by appending the row id; for id 42
                            // this gives the external video collection URI followed by "/42",
                            // which Glide loads as the thumbnail.
                            android.net.Uri uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + id);
                            File parentFile = new File(data).getParentFile();
                            // group each video under its parent directory
                            boolean found = false;
                            int index = 0;
                            while (index < this.folders.size()) {
                                // Folders are matched by exact absolute parent path, so two
                                // directories with the same name in different places stay
                                // separate.
                                if (this.folders.get(index).path.equals(parentFile.getAbsolutePath())) {
                                    pos = index;
                                    found = true;
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            if (found) {
                                // A fresh list is built and assigned to the same index in both
                                // lists. Until the sort below runs, index pos refers to the same
                                // folder in folders and unfilteredFolders, because both
                                // receive identical add calls.
                                ArrayList<MediaItem> mediaArraylist = new ArrayList<>();
                                mediaArraylist.addAll(this.folders.get(pos).items);
                                mediaArraylist.add(new MediaItem(displayname, data, true, uri, datemodified, size));
                                this.folders.get(pos).items = mediaArraylist;
                                this.unfilteredFolders.get(pos).items = mediaArraylist;
                            } else {
                                ArrayList<MediaItem> mediaArraylist = new ArrayList<>();
                                mediaArraylist.add(new MediaItem(displayname, data, true, uri, datemodified, size));
                                // The same VideoFolder instance goes into both lists, so later
                                // changes to its fields show through either list.
                                VideoFolder data_folder = new VideoFolder();
                                data_folder.path = parentFile.getAbsolutePath();
                                data_folder.name = parentFile.getName();
                                data_folder.items = mediaArraylist;
                                // Every new folder starts with one item, which the adapters rely
                                // on when they read items.get(0).
                                this.folders.add(data_folder);
                                this.unfilteredFolders.add(data_folder);
                            }
                        }
                    } catch (Exception e) {
                        // A row that fails to read is dropped and the loop moves on to the next
                        // row.
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e3) {
                // Catches failures outside a single row, such as a null cursor, so sorting and
                // notifying still run on whatever was collected.
                e3.printStackTrace();
            }
            // Both lists start with the same instances in the same order and the sort is stable,
            // so after sorting they remain in the same order.
            Collections.sort(this.folders, VideoFolder.COMPARATOR);
            Collections.sort(this.unfilteredFolders, VideoFolder.COMPARATOR);
            this.folderAdapter.notifyDataSetChanged();

            // After a reload, this re-selects the folder the user last opened by path. Indexes can
            // shift when folders are added or removed, so the stored path is what locates it. If
            // no folder matches, the opened folder is gone and the folder grid shows again.
            if (!this.selectedFolderPath.equalsIgnoreCase("")) {
                for (int i = 0; i < this.folders.size(); i++) {
                    if (this.selectedFolderPath.equalsIgnoreCase(this.folders.get(i).path)) {
                        this.selectedFolderIndex = i;
                        System.out.println("NotifyChange Data ===== >>>>");
                        this.videoAdapter.notifyDataSetChanged();
                        return;

                    }
                }
                this.videoRecycler.setVisibility(View.GONE);
                this.folderRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Nothing is released on reset, so the lists keep their last contents.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Binds one card per entry in folders, showing its name, item count and first video's
     * thumbnail.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // The view type is ignored, so a FolderHolder is created even for the type 1 that
            // getItemViewType reports for null entries.
            return new FolderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_folder, viewGroup, false));

        }

        public class FolderHolder extends RecyclerView.ViewHolder {
            public TextView countView;
            public ImageView thumbView;
            public TextView nameView;
            public ImageView playIcon;
            public RelativeLayout cardLayout;
            public FolderHolder(View view) {
                super(view);
                this.cardLayout = (RelativeLayout) view.findViewById(R.id.lv_cardview);
                this.nameView = (TextView) view.findViewById(R.id.tvFolderName);
                this.countView = (TextView) view.findViewById(R.id.tvcount);
                this.thumbView = (ImageView) view.findViewById(R.id.imgThumbnail);
                this.playIcon = (ImageView) view.findViewById(R.id.iv_play);

                // Sizes the card as a square of screen width divided by 3.25; on a 1080 px wide
                // screen this gives 332 px, so three columns take 996 px and leave the remainder
                // for spacing.
                int width_item_lay = (int) (view.getResources().getDisplayMetrics().widthPixels / 3.25);
                this.cardLayout.getLayoutParams().width = width_item_lay;
                this.cardLayout.getLayoutParams().height = width_item_lay;
            }
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public int getItemViewType(int position) {

            if (folders.get(position) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            FolderHolder folderHolder = (FolderHolder) holder;
            folderHolder.nameView.setText(folders.get(i).name);
            // Shows the number of videos in the folder as plain decimal text.
            folderHolder.countView.setText(new StringBuilder().append(folders.get(i).items.size()).toString());
            // The first item decides both the play icon and the thumbnail, so every folder is
            // expected to hold at least one item.
            if (folders.get(i).items.get(0).image) {
                folderHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                folderHolder.playIcon.setVisibility(View.GONE);
            }
            Glide.with(getActivity()).load(folders.get(i).items.get(0).uri).into(folderHolder.thumbView);


            // Captures the bind-time position for the click listener below.
            final int position = i;
            folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFolderIndex = position;
                    // Stores the path alongside the index, because only the path still identifies
                    // the folder after a reload reorders the list.
                    selectedFolderPath = folders.get(selectedFolderIndex).path;
                    // VideoAdapter reads selectedFolderIndex in getItemCount, so it must be
                    // notified after the index changes and before its grid is shown.
                    videoAdapter.notifyDataSetChanged();
                    folderRecycler.setVisibility(View.GONE);
                    videoRecycler.setVisibility(View.VISIBLE);
                }
            });

            folderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longPressed = true;
                    // Runs the click listener above, so a long press also opens the folder, and
                    // then every card is rebound.
                    view.performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    /**
     * This adapter shows the videos of the folder at selectedFolderIndex in folders.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Reuses the folder card layout; VideoHolder hides its name and count views so only
            // the thumbnail and play icon remain.
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false));
        }

        @Override
        public int getItemCount() {
            // This is called as soon as the adapter is attached, and it indexes folders
            // directly. It therefore depends on selectedFolderIndex being a valid index whenever
            // layout runs.
            return folders.get(selectedFolderIndex).items.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            // Captures the bind-time position for the click listener, which reads the item from
            // the currently selected folder.
            final int position = i;
            VideoHolder viewHolder = (VideoHolder) holder;
            if (folders.get(selectedFolderIndex).items.get(i).image) {
                viewHolder.playIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.playIcon.setVisibility(View.GONE);
            }
            Glide.with(getActivity()).load(folders.get(selectedFolderIndex).items.get(i).uri).into(viewHolder.thumbView);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // Maps the tool number to an editing activity and passes the video's
                    // filesystem path under the key that activity reads; for example, tool 14
                    // opens ActivityVideoMirror with the path under "videouri", while tool 13 uses
                    // "videoPath". The nested default branches extend the mapping to tools 9, 10,
                    // 13, 14 and 16.
                    switch (ToolSelection.selectedTool) {
                        case 1:
                            intent = new Intent(getActivity(), ActivityVideoCutter.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("path", folders.get(selectedFolderIndex).items.get(position).path);
                            break;
                        case 2:
                            intent = new Intent(getActivity(), ActivityVideoCompressor.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("videouri", folders.get(selectedFolderIndex).items.get(position).path);
                            break;
                        case 3:
                            // Unlike the other tools, this one is started from the fragment
                            // without FLAG_ACTIVITY_CLEAR_TOP and returns early, skipping the
                            // shared start call below.
                            intent = new Intent(getActivity(), ActivityVideoToAudio.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("videopath", folders.get(selectedFolderIndex).items.get(position).path);
                            intent.putExtras(bundle);
                            VideoFolderFragment.this.startActivity(intent);
                            return;
                        case 4:
                            intent = new Intent(getActivity(), ActivityAudioVideoMixer.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("song", folders.get(selectedFolderIndex).items.get(position).path);
                            intent.putExtras(bundle1);
                            break;
                        case 5:
                            intent = new Intent(getActivity(), ActivityVideoMute.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("videouri", folders.get(selectedFolderIndex).items.get(position).path);
                            break;
                        default:
                            switch (ToolSelection.selectedTool) {
                                case 9:
                                    intent = new Intent(getActivity(), ActivityFastMotion.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("videofilename", folders.get(selectedFolderIndex).items.get(position).path);
                                    break;
                                case 10:
                                    intent = new Intent(getActivity(), ActivitySlowMotionVideo.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("videofilename", folders.get(selectedFolderIndex).items.get(position).path);
                                    break;
                                default:
                                    switch (ToolSelection.selectedTool) {
                                        case 13:
                                            intent = new Intent(getActivity(), ActivityVideoRotate.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("videoPath", folders.get(selectedFolderIndex).items.get(position).path);
                                            break;
                                        case 14:
                                            intent = new Intent(getActivity(), ActivityVideoMirror.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("videouri", folders.get(selectedFolderIndex).items.get(position).path);
                                            break;
                                        case 16:
                                            intent = new Intent(getActivity(), ActivityVideoReverse.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("videouri", folders.get(selectedFolderIndex).items.get(position).path);
                                            break;
                                        default:
                                            // Any tool number not listed, such as 6 or 11, leaves
                                            // the tap with no effect.
                                            return;
                                    }
                            }


                    }
                    // Every branch that breaks instead of returning reaches this line with the
                    // intent fully built, and the hosting activity launches it.
                    getActivity().startActivity(intent);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longPressed = true;
                    // As in FolderAdapter, a long press runs the normal tap, which here may open
                    // an editor, and then rebinds every item.
                    view.performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });
        }


        public class VideoHolder extends RecyclerView.ViewHolder {
            public TextView countView;
            public ImageView thumbView;
            public TextView nameView;
            public ImageView playIcon;
            public RelativeLayout cardLayout;

            public VideoHolder(View view) {
                super(view);
                cardLayout = (RelativeLayout) view.findViewById(R.id.lv_cardview);
                nameView = (TextView) view.findViewById(R.id.tvFolderName);
                countView = (TextView) view.findViewById(R.id.tvcount);
                thumbView = (ImageView) view.findViewById(R.id.imgThumbnail);
                playIcon = (ImageView) view.findViewById(R.id.iv_play);

                // Video cards show only the thumbnail, so the label views from the shared layout
                // are hidden.
                nameView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);


                int width_item_lay = (int) (view.getResources().getDisplayMetrics().widthPixels / 3.25);
                // The card is made square from the width, just as in FolderHolder.
                this.cardLayout.getLayoutParams().width = width_item_lay;
                this.cardLayout.getLayoutParams().height = width_item_lay;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.videomyfragment1, viewGroup, false);
        this.folderRecycler = (RecyclerView) v.findViewById(R.id.recycleview_folder);
        this.videoRecycler = (RecyclerView) v.findViewById(R.id.recycleview_sub);
        TextView emptyView = (TextView) v.findViewById(R.id.tv_empty_data);

        // Both adapters exist before loading starts, because onLoadFinished notifies them
        // directly.
        this.folderAdapter = new FolderAdapter();
        this.videoAdapter = new VideoAdapter();

        GridLayoutManager folderGrid = new GridLayoutManager(getActivity(), 3);
        this.folderRecycler.setLayoutManager(folderGrid);
        // Both grids use three columns and the same spacing decoration, matching the card width of
        // a third of the screen.
        this.folderRecycler.addItemDecoration(new SpacingDecoration(10));
        this.folderRecycler.setAdapter(this.folderAdapter);

        GridLayoutManager videoGrid = new GridLayoutManager(getActivity(), 3);
        this.videoRecycler.setLayoutManager(videoGrid);
        this.videoRecycler.addItemDecoration(new SpacingDecoration(10));
        this.videoRecycler.setAdapter(this.videoAdapter);

        // Starts, or reconnects to, loader 6. Its cursor is delivered to onLoadFinished, and
        // because CursorLoader observes the queried content, later MediaStore changes trigger
        // another onLoadFinished that rebuilds the folders and re-selects the open folder by path.
        LoaderManager.getInstance(this).initLoader(6, null, this);
        return v;
    }
}
