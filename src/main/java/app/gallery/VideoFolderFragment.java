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
    public RecyclerView folderRecycler;


    public FolderAdapter folderAdapter;
    public VideoAdapter videoAdapter;
    public RecyclerView videoRecycler;
    public ArrayList<VideoFolder> ArrayList_data = new ArrayList<>();
    public int selectedindex = 0;
    public boolean longPressed;
    public ArrayList<VideoFolder> arrayList_snap = new ArrayList<>();
    public String selectpatdv = "";

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "title ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // Only the load with id 6, which onCreateView starts, is handled. Both lists are rebuilt
        // from scratch on every delivery, so a reload never appends to stale folders.
        if (loader.getId() == 6) {
            this.ArrayList_data = new ArrayList<>();
            this.arrayList_snap = new ArrayList<>();
            int pos = 0;
            try {
                // On an empty cursor moveToFirst returns false and the first getColumnIndex read
                // throws. The outer catch absorbs this, leaving both lists empty.
                cursor.moveToFirst();

                do {
                    try {
                        String data = cursor.getString(cursor.getColumnIndex("_data"));
                        // Rows whose file no longer exists on disk are skipped, so a folder's
                        // count reflects only files that are present.
                        if (new File(data).exists()) {
                            String displayname = cursor.getString(cursor.getColumnIndex("_display_name"));

                            long datemodified = cursor.getLong(cursor.getColumnIndex("date_modified"));
                            long id = cursor.getLong(cursor.getColumnIndex("_id"));
                            long size = cursor.getLong(cursor.getColumnIndex("_size"));
                            // The content Uri is built as the video collection Uri plus "/" plus
                            // the row id. An id of 42 gives ".../video/media/42". The folder and
                            // video grids load thumbnails from it.
                            android.net.Uri image_uri = Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + id);
                            File last_path_dir = new File(data).getParentFile();
                            // group each video under its parent directory
                            boolean technique = false;
                            int index = 0;
                            // This is a linear search over folders already seen, matching on the
                            // absolute parent path. The cost per row grows with the folder count.
                            while (index < this.ArrayList_data.size()) {
                                if (((VideoFolder) this.ArrayList_data.get(index)).path.equals(last_path_dir.getAbsolutePath())) {
                                    pos = index;
                                    technique = true;
                                    break;
                                } else {
                                    index++;
                                }
                            }
                            if (technique) {
                                // A fresh list is built and assigned to the same index in both
                                // lists. Until the sort below runs, index pos refers to the same
                                // folder in ArrayList_data and arrayList_snap, because both
                                // receive identical add calls.
                                ArrayList<MediaItem> mediaArraylist = new ArrayList<>();
                                mediaArraylist.addAll(((VideoFolder) this.ArrayList_data.get(pos)).items);
                                mediaArraylist.add(new MediaItem(displayname, data, true, image_uri, datemodified, size));
                                ((VideoFolder) this.ArrayList_data.get(pos)).items = mediaArraylist;
                                ((VideoFolder) this.arrayList_snap.get(pos)).items = mediaArraylist;
                            } else {
                                ArrayList<MediaItem> mediaArraylist = new ArrayList<>();
                                mediaArraylist.add(new MediaItem(displayname, data, true, image_uri, datemodified, size));
                                // The same VideoFolder instance goes into both lists, so later
                                // changes to its fields show through either list.
                                VideoFolder data_folder = new VideoFolder();
                                data_folder.path = last_path_dir.getAbsolutePath();
                                data_folder.name = last_path_dir.getName();
                                data_folder.items = mediaArraylist;
                                this.ArrayList_data.add(data_folder);
                                this.arrayList_snap.add(data_folder);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Sorting happens only after grouping has finished, because the grouping step depends
            // on both lists keeping the same index order while rows are being added.
            Collections.sort(this.ArrayList_data, VideoFolder.COMPARATOR);
            Collections.sort(this.arrayList_snap, VideoFolder.COMPARATOR);
            this.folderAdapter.notifyDataSetChanged();

            // After a reload, this re-selects the folder the user last opened by path. Indexes can
            // shift when folders are added or removed, so the stored path is what locates it. If
            // no folder matches, the opened folder is gone and the folder grid shows again.
            if (!this.selectpatdv.equalsIgnoreCase("")) {
                for (int i = 0; i < this.ArrayList_data.size(); i++) {
                    if (this.selectpatdv.equalsIgnoreCase(((VideoFolder) this.ArrayList_data.get(i)).path)) {
                        this.selectedindex = i;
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

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * This adapter shows one cell per folder. The cell displays the folder name, the item count
     * and the first item's thumbnail.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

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

                // Each card is a square sized to the screen width divided by 3.25. On a
                // 1080-pixel-wide screen the integer width is divided by the double 3.25, giving
                // 332.3, which is truncated to 332 pixels. This leaves room for the spacing in a
                // 3-column grid.
                int width_item_lay = (int) ((double) (view.getResources().getDisplayMetrics().widthPixels / 3.25));
                this.cardLayout.getLayoutParams().width = width_item_lay;
                this.cardLayout.getLayoutParams().height = width_item_lay;
            }
        }

        @Override
        public int getItemCount() {
            return ArrayList_data.size();
        }

        @Override
        public int getItemViewType(int position) {

            // A null entry gets view type 1. onCreateViewHolder ignores the type and
            // onBindViewHolder does not check for null, so every entry is expected to be non-null.
            if (ArrayList_data.get(position) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder RecyclerView_viewholder, int i) {
            FolderHolder localFolderHolder = (FolderHolder) RecyclerView_viewholder;
            localFolderHolder.nameView.setText(((VideoFolder) ArrayList_data.get(i)).name);
            TextView countViewText = localFolderHolder.countView;
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("");
            localStringBuilder.append(((VideoFolder) ArrayList_data.get(i)).items.size());
            countViewText.setText(localStringBuilder.toString());
            // items.get(0) assumes that every folder holds at least one item. That holds for
            // folders built by the loader, because a folder is created only together with its
            // first item.
            if (((VideoFolder) ArrayList_data.get(i)).items.get(0).image) {
                // The values 0 and 8 are View.VISIBLE and View.GONE.
                localFolderHolder.playIcon.setVisibility(0);
            } else {
                localFolderHolder.playIcon.setVisibility(8);
            }
            Glide.with(getActivity()).load(((VideoFolder) ArrayList_data.get(i)).items.get(0).uri).into(localFolderHolder.thumbView);


            final int position = i;
            // Tapping a folder stores both its index and its path. The path is what lets the
            // loader re-select this folder after the data reloads.
            localFolderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The captured position is the bind-time position. It stays correct only while
                    // the list does not change between bind and tap.
                    selectedindex = position;
                    selectpatdv = ((VideoFolder) ArrayList_data.get(selectedindex)).path;
                    videoAdapter.notifyDataSetChanged();
                    folderRecycler.setVisibility(View.GONE);
                    videoRecycler.setVisibility(View.VISIBLE);
                }
            });

            // A long press marks longPressed, runs the same action as a tap, and then rebinds
            // every cell.
            localFolderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longPressed = true;
                    view.performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    /**
     * This adapter shows the videos of the folder at selectedindex in ArrayList_data.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public VideoAdapter() {
            new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false));
        }

        @Override
        public int getItemCount() {
            // This is called as soon as the adapter is attached, and it indexes ArrayList_data
            // directly. It therefore depends on selectedindex being a valid index whenever layout
            // runs.
            return ArrayList_data.get(selectedindex).items.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder RecyclerView_viewholder, int i) {
            final int position = i;
            VideoHolder viewHolder = (VideoHolder) RecyclerView_viewholder;
            if (((VideoFolder) ArrayList_data.get(selectedindex)).items.get(i).image) {
                viewHolder.playIcon.setVisibility(0);
            } else {
                viewHolder.playIcon.setVisibility(8);
            }
            Glide.with(getActivity()).load(((VideoFolder) ArrayList_data.get(selectedindex)).items.get(i).uri).into(viewHolder.thumbView);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent activitypathacity;
                    // ToolSelection.selectedTool chooses the target activity. Each target reads
                    // the file path under its own extra key, such as "path", "videouri",
                    // "videofilename", "videoPath" or "song", so the key must match what that
                    // activity reads.
                    switch (ToolSelection.selectedTool) {
                        case 1:
                            activitypathacity = new Intent(getActivity(), ActivityVideoCutter.class);
                            // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                            activitypathacity.setFlags(67108864);
                            activitypathacity.putExtra("path", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                            break;
                        case 2:
                            activitypathacity = new Intent(getActivity(), ActivityVideoCompressor.class);
                            activitypathacity.setFlags(67108864);
                            activitypathacity.putExtra("videouri", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                            break;
                        case 3:
                            // This case sets no flags and passes the path in a Bundle under
                            // "videopath". It starts the activity through the fragment and returns
                            // early, skipping the common startActivity at the end.
                            activitypathacity = new Intent(getActivity(), ActivityVideoToAudio.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("videopath", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                            activitypathacity.putExtras(bundle);
                            VideoFolderFragment.this.startActivity(activitypathacity);
                            return;
                        case 4:
                            activitypathacity = new Intent(getActivity(), ActivityAudioVideoMixer.class);
                            activitypathacity.setFlags(67108864);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("song", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                            activitypathacity.putExtras(bundle1);
                            break;
                        case 5:
                            activitypathacity = new Intent(getActivity(), ActivityVideoMute.class);
                            activitypathacity.setFlags(67108864);
                            activitypathacity.putExtra("videouri", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                            break;
                        default:
                            switch (ToolSelection.selectedTool) {
                                case 9:
                                    activitypathacity = new Intent(getActivity(), ActivityFastMotion.class);
                                    activitypathacity.setFlags(67108864);
                                    activitypathacity.putExtra("videofilename", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                                    break;
                                case 10:
                                    activitypathacity = new Intent(getActivity(), ActivitySlowMotionVideo.class);
                                    activitypathacity.setFlags(67108864);
                                    activitypathacity.putExtra("videofilename", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                                    break;
                                default:
                                    switch (ToolSelection.selectedTool) {
                                        case 13:
                                            activitypathacity = new Intent(getActivity(), ActivityVideoRotate.class);
                                            activitypathacity.setFlags(67108864);
                                            activitypathacity.putExtra("videoPath", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                                            break;
                                        case 14:
                                            activitypathacity = new Intent(getActivity(), ActivityVideoMirror.class);
                                            activitypathacity.setFlags(67108864);
                                            activitypathacity.putExtra("videouri", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                                            break;
                                        case 16:
                                            activitypathacity = new Intent(getActivity(), ActivityVideoReverse.class);
                                            activitypathacity.setFlags(67108864);
                                            activitypathacity.putExtra("videouri", ((VideoFolder) ArrayList_data.get(selectedindex)).items.get(position).path);
                                            break;
                                        // Tool values that have no matching case do nothing.
                                        default:
                                            return;
                                    }
                            }


                    }
                    getActivity().startActivity(activitypathacity);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longPressed = true;
                    view.performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });
        }


        /**
         * This reuses the folder cell layout but hides the name and count, so only the thumbnail
         * and the play icon remain.
         */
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

                nameView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);


                int width_item_lay = (int) ((double) (view.getResources().getDisplayMetrics().widthPixels / 3.25));
                // height_item_lay is computed but never assigned. The card is made square from the
                // width, just as in FolderHolder.
                int height_item_lay = (int) ((double) (view.getResources().getDisplayMetrics().heightPixels / 3.25));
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

        this.folderAdapter = new FolderAdapter();
        this.videoAdapter = new VideoAdapter();

        // Both grids use 3 columns, which matches the widthPixels / 3.25 cell size in the holders.
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(getActivity(), 3);
        this.folderRecycler.setLayoutManager(mLinearLayoutManager);
        this.folderRecycler.addItemDecoration(new SpacingDecoration(10));
        this.folderRecycler.setAdapter(this.folderAdapter);

        GridLayoutManager mLinearLayoutManager2 = new GridLayoutManager(getActivity(), 3);
        this.videoRecycler.setLayoutManager(mLinearLayoutManager2);
        this.videoRecycler.addItemDecoration(new SpacingDecoration(10));
        this.videoRecycler.setAdapter(this.videoAdapter);

        // This starts loader id 6, which is the id the load-finished callback checks before
        // rebuilding the folder lists.
        LoaderManager.getInstance(this).initLoader(6, null, this);
        return v;
    }
}
