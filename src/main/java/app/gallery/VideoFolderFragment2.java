/*
 * Lists the device's videos grouped by the folder that holds them and lets the user pick videos
 * from inside one folder. A CursorLoader queries MediaStore for every video row, and
 * onLoadFinished turns the rows that still exist on disk into VideoFolder entries keyed by parent
 * directory. FolderAdapter shows those folders in one grid, and tapping a folder swaps to a second
 * grid driven by VideoAdapter. That second grid toggles selection, refusing new picks once two or
 * more paths are held. Picks live both in each MediaItem's selected flag and in selectedPaths,
 * which toggleSelectedPath mirrors into SelectionStore.selections.
 */
package app.gallery;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import selection.SelectionStore;

/**
 * Both adapters read the fragment's fields directly, so replacing folders or changing
 * selectedFolder followed by a notify is enough to redraw either grid.
 */
public class VideoFolderFragment2 extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Only one of these is visible at a time: folderRecycler shows folder cards and
     * subRecyclerView shows the videos of the opened folder.
     */
    public RecyclerView folderRecycler,subRecyclerView;

    public FolderAdapter folderAdapter;
    public VideoAdapter videoAdapter;
    /**
     * Index into folders that VideoAdapter reads; after a reload it is found again from
     * selectedFolderPath, because sorting can move folders.
     */
    public int selectedFolder=0;
    public String selectedFolderPath="";
    /**
     * After a load, both lists hold the same VideoFolder objects, each sorted with the same
     * comparator.
     */
    public ArrayList<VideoFolder> folders = new ArrayList<>();
    public ArrayList<VideoFolder> unfilteredFolders = new ArrayList<>();
    // Starts from the store, so picks it still holds from an earlier picker count and can be undone.
    public ArrayList<String> selectedPaths=new ArrayList<>(SelectionStore.selections);

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // Id 6 is the loader started in onCreateView.
        if(loader.getId()==6){
            // Fresh lists on every load, so a reload rebuilds the folders from scratch instead of
            // appending duplicates.
            folders = new ArrayList<>();
            unfilteredFolders = new ArrayList<>();
            try{
                // If the cursor is empty, the do block still runs once; the read then throws, the
                // inner catch logs it, and moveToNext ends the loop. A null cursor is caught by
                // the outer catch.
                data.moveToFirst();
                do{
                    // a failing row is logged and skipped, the scan goes on
                    try {
                        String link=data.getString(data.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                        // Inside a do-while, continue jumps to moveToNext, so a row whose file is
                        // gone is simply skipped.
                        if(!new File(link).exists())
                            continue;
                        String title=data.getString(data.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                        long dateModified=data.getLong(data.getColumnIndex(MediaStore.Video.VideoColumns.DATE_MODIFIED));
                        long videoId=data.getLong(data.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                        long videoSize=data.getLong(data.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));

                        // Content URI built from the row id, for example the base video URI plus
                        // "/42", and passed to Glide for thumbnails.
                        Uri uri=Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + videoId);

                        File parent = new File(link).getParentFile();

                        boolean matched=false;
                        int matchPosition = 0;
                        // Linear search by absolute parent path; rows of the same directory land
                        // in one folder wherever they appear in the cursor.
                        for(int i=0;i<folders.size();i++) {
                            if(folders.get(i).path.equals(parent.getAbsolutePath())){
                                matchPosition = i;
                                matched=true;
                                break;
                            }
                        }
                        if(matched){
                            // Items keep cursor order, which is title ascending, so each folder's
                            // videos end up sorted by title.
                            ArrayList<MediaItem> items = new ArrayList<>();
                            items.addAll(folders.get(matchPosition).items);
                            items.add(new MediaItem(title,link,true,uri,dateModified,videoSize));
                            // A picked video keeps its check mark across a reload.
                            items.get(items.size() - 1).selected = selectedPaths.contains(link);
                            folders.get(matchPosition).items = items;
                            // matchPosition is valid for unfilteredFolders too, because both lists
                            // are appended in step during the scan and sorted only afterwards.
                            unfilteredFolders.get(matchPosition).items = items;
                        }else {
                            ArrayList<MediaItem> items = new ArrayList<>();
                            items.add(new MediaItem(title,link,true,uri,dateModified,videoSize));
                            items.get(0).selected = selectedPaths.contains(link);
                            VideoFolder video_folder = new VideoFolder();
                            video_folder.path = parent.getAbsolutePath();
                            video_folder.name = parent.getName();
                            video_folder.items = items;
                            folders.add(video_folder);
                            unfilteredFolders.add(video_folder);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }while (data.moveToNext());
            }catch (Exception e){
                e.printStackTrace();
            }

            // Sorting happens after all rows are read, so indices found during the scan no longer
            // apply; selectedFolder is resolved again below.
            Collections.sort(folders, VideoFolder.COMPARATOR);
            Collections.sort(unfilteredFolders, VideoFolder.COMPARATOR);

            folderAdapter.notifyDataSetChanged();

            // An empty selectedFolderPath means no folder has been opened yet, so there is nothing
            // to restore. Path matching ignores case. If no folder matches, the opened folder is
            // gone and the folder grid shows again.
            if(!selectedFolderPath.equalsIgnoreCase("")) {
                for(int i = 0; i< folders.size(); i++) {
                    // Example: the opened folder sat at index 0, and a newly added video creates a
                    // folder that sorts ahead of it; the path match then moves selectedFolder to 1
                    // and the video grid keeps showing the same folder.
                    if (selectedFolderPath.equalsIgnoreCase(folders.get(i).path)) {
                        selectedFolder = i;
                        System.out.println("NotifyChange Data ===== >>>>");
                        videoAdapter.notifyDataSetChanged();
                        return;
                    }
                }
                subRecyclerView.setVisibility(View.GONE);
                folderRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.videomyfragment1, container, false);
        folderRecycler = (RecyclerView) v.findViewById(R.id.recycleview_folder);
        subRecyclerView = (RecyclerView) v.findViewById(R.id.recycleview_sub);
        // Both adapters are created before initLoader, since onLoadFinished notifies them and may
        // otherwise hit null fields.
        folderAdapter = new FolderAdapter();

        videoAdapter = new VideoAdapter();
        GridLayoutManager folderGrid = new GridLayoutManager(getActivity(),3);
        folderRecycler.setLayoutManager(folderGrid);
        folderRecycler.addItemDecoration(new SpacingDecoration(10));
        folderRecycler.setAdapter(folderAdapter);

        GridLayoutManager grid = new GridLayoutManager(getActivity(),3);
        subRecyclerView.setLayoutManager(grid);
        subRecyclerView.addItemDecoration(new SpacingDecoration(10));
        subRecyclerView.setAdapter(videoAdapter);

        // initLoader reuses an existing loader with id 6 if one is already running for this
        // fragment, rather than starting a new query.
        LoaderManager.getInstance(this).initLoader(6,null,this);
        return v;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // A null projection and a null selection return every column of every external video,
        // ordered by title.
        return new CursorLoader(getActivity(),
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                MediaStore.Video.Media.TITLE + " ASC");
    }

    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            if (folders.get(position) == null) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FolderHolder folderHolder = (FolderHolder) holder;
            // Each folder card shows the directory name and, as its count, the number of videos
            // that survived the existence check.
            folderHolder.folderName.setText(folders.get(position).name);
            folderHolder.countText.setText(new StringBuilder().append(folders.get(position).items.size()).toString());
            // A folder is only ever created with one item, so index 0 exists; the first item
            // decides the play icon and supplies the thumbnail.
            if (folders.get(position).items.get(0).image){
                folderHolder.playIcon.setVisibility(View.VISIBLE);
            }else {
                folderHolder.playIcon.setVisibility(View.GONE);
            }
            Glide.with(getActivity()).load(folders.get(position).items.get(0).uri).into(folderHolder.thumbnail);
            folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening a folder stores both the index and the path; the path is what lets a
                    // later reload find the same folder after sorting.
                    selectedFolder = position;
                    selectedFolderPath = folders.get(selectedFolder).path;
                    videoAdapter.notifyDataSetChanged();
                    folderRecycler.setVisibility(View.GONE);
                    subRecyclerView.setVisibility(View.VISIBLE);
                }
            });
            folderHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press acts like a tap, then rebinds all folder cards.
                    view.performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });
        }

        public class FolderHolder extends RecyclerView.ViewHolder {

            public RelativeLayout cardLayout;
            public TextView folderName,countText;
            public ImageView thumbnail,playIcon;

            public FolderHolder(@NonNull View itemView) {
                super(itemView);
                cardLayout=(RelativeLayout) itemView.findViewById(R.id.lv_cardview);
                folderName = (TextView) itemView.findViewById(R.id.tvFolderName);
                countText = (TextView) itemView.findViewById(R.id.tvcount);
                thumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
                playIcon = (ImageView) itemView.findViewById(R.id.iv_play);

                // Cards are square and one 3.25th of the screen width; for example, 1080 px gives
                // 332 px, so three cards take 996 px and leave room for the spacing.
                DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                width=(int) (width/3.25);
                cardLayout.getLayoutParams().width=width;
                cardLayout.getLayoutParams().height= width;
            }
        }
    }

    /**
     * Matching ignores case and removes only the first hit. Example: with ["/a.mp4"], passing
     * "/A.MP4" removes it, while passing "/b.mp4" appends it.
     */
    public void toggleSelectedPath(String path) {
        boolean found = false;
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equalsIgnoreCase(path)) {
                selectedPaths.remove(i);
                try {
                    // The store entry is removed by the same index, which keeps both lists in step
                    // because selectedPaths starts as a copy of the store and changes made here go
                    // to both.
                    SelectionStore.selections.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                found = true;
                break;
            }
        }
        if (!found) {

            // A path is appended only when no case-insensitive match was found, so this method
            // never adds a duplicate.
            selectedPaths.add(path);
            try {
                SelectionStore.selections.add(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public int getItemCount() {
            // The row count comes from the folder chosen by selectedFolder, so this grid shows one
            // folder's videos at a time.
            return folders.get(selectedFolder).items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_folder, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoHolder v = (VideoHolder) holder;
                if(folders.get(selectedFolder).items.get(position).image){
                    v.playIcon.setVisibility(View.VISIBLE);
                }else v.playIcon.setVisibility(View.GONE);
                v.selectedIcon.setVisibility(View.VISIBLE);
                // The check mark follows the item's selected flag, which onLoadFinished seeds from
                // selectedPaths and the click handler below flips.
                v.selectedIcon.setImageResource(folders.get(selectedFolder).items.get(position).selected ? R.drawable.check : R.drawable.uncheck);

            Glide.with(getActivity()).load(folders.get(selectedFolder).items.get(position).uri).into(v.thumbnail);

            v.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // at most two videos may be selected; beyond that only deselecting is allowed
                    if (selectedPaths.size() > 1) {
                            if (folders.get(selectedFolder).items.get(position).selected ) {
                                folders.get(selectedFolder).items.get(position).selected = false;
                                toggleSelectedPath(folders.get(selectedFolder).items.get(position).path);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), "Select Maximum two Videos", Toast.LENGTH_LONG).show();
                            }
                    } else {
                        if (folders.get(selectedFolder).items.get(position).selected ) {
                            folders.get(selectedFolder).items.get(position).selected = false;
                        } else {
                            folders.get(selectedFolder).items.get(position).selected = true;
                        }
                        // The path list is toggled right after the flag, so the item's check mark
                        // and selectedPaths stay in agreement.
                        toggleSelectedPath(folders.get(selectedFolder).items.get(position).path);
                        notifyDataSetChanged();
                    }
                }
            });

            v.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // As with folder cards, a long press runs the same click logic and then
                    // rebinds.
                    v.performClick();
                    notifyDataSetChanged();
                    return true;
                }
            });
        }

        public class VideoHolder extends RecyclerView.ViewHolder {
            public TextView folderName,countText;
            public ImageView thumbnail,playIcon, selectedIcon;
            public RelativeLayout cardLayout;

            public VideoHolder(View view) {
                super(view);
                cardLayout=(RelativeLayout) view.findViewById(R.id.lv_cardview);
                folderName = (TextView) view.findViewById(R.id.tvFolderName);
                countText = (TextView) view.findViewById(R.id.tvcount);
                thumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
                playIcon = (ImageView) view.findViewById(R.id.iv_play);
                selectedIcon = (ImageView) view.findViewById(R.id.iv_selected);
                // Video cards reuse the folder card layout, so its name and count views are hidden
                // here.
                folderName.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
                DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                // Same square sizing as the folder cards, so both grids line up.
                width=(int) (width/3.25);
                cardLayout.getLayoutParams().width=width;
                cardLayout.getLayoutParams().height= width;
            }
        }
    }
}
