/*
 * Shows a grid of photo thumbnails packaged as app assets and lets the user open one, set it as
 * the wallpaper or share it. onCreate sizes the cells from the display and builds
 * ThumbnailAdapter. Each ThumbnailHolder reports taps back through onItemSelected, which opens the
 * detail activity, and long presses through a context menu whose group id picks wallpaper or share
 * in onContextItemSelected. Setting a wallpaper may first ask for the storage permission, keeping
 * the position in pendingPosition until onRequestPermissionsResult. The wallpaperPending flag is
 * shared between setAsWallpaper and WallpaperChangeReceiver, so the success toast appears only
 * after a change this screen started.
 */
package com.mivorio.dev623844.app760909;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The activity passes itself as the IndexItemListener to the adapter, so thumbnail taps end up in
 * onItemSelected here.
 */
public class Gallery211838 extends MivorioActivity implements IndexItemListener {

    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means no theme id has been read yet; onCreate then loads it from ThemeSettings.
     */
    int themeId = -1;
    /**
     * Static so the nested static ThumbnailHolder can read it without an activity reference;
     * together with wallpaperEnabled it decides which context menu entries exist and whether a
     * menu is attached at all.
     */
    private static boolean shareEnabled = true;
    private static boolean wallpaperEnabled = !WallpaperSupport.isDisabled();

    private int lastIndex = -1;

    /**
     * Set just before a wallpaper write so WallpaperChangeReceiver can tell that the next
     * ACTION_WALLPAPER_CHANGED came from this screen; it is cleared on failure or once the toast
     * is shown.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * itemSize and spanCount are computed in onCreate from the display and passed to the adapter
     * as the square thumbnail edge.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing; 0 and any other value fall back to a vertical list.
     */
    private int layoutType = 1;

    @Override
    public final void onItemSelected(int position) {

        try {
            // The detail activity is loaded by name; if the class cannot be found, the exception
            // is swallowed and the tap does nothing.
            Class<?> cls = Class.forName("com.mivorio.dev623844.app760909.Gallery211838_Content");
            Intent i = new Intent(this, cls);
            // If the detail activity is already in the back stack, the activities above it are
            // cleared rather than a second copy being stacked.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the adapter position under the index_position key, so the
            // two screens must index the same photo list.
            i.putExtra("index_position", position);

            ActivityStarter.start(this, i);
        } catch (ClassNotFoundException e) {
            // Should not happen
        }
    }

    private static MivorioActivity.ThemeHelper helper = new MivorioActivity.ThemeHelper();

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery211838_activity_title);
    }

    @Override
    protected final boolean applyTheme() {
        return helper.apply(this, "none");
    }

    @Override
    protected final boolean showsOptionsMenu() {
        return false;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole life and unregistered in onDestroy; the two calls
        // must stay paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(wallpaperReceiver, filter);

        if(themeId == -1) {
            themeId = ThemeSettings.getThemeId(this);
        }

        initActionBar();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // For phone sized devices try to aim for 3 across in portrait orientation
            itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Rounds the column count up when the width is not a whole multiple of itemSize.
            // Portrait 1080x1920 gives itemSize min(360,640)=360 and 3 columns. Landscape
            // 1920x1080 gives 360, then 1920/360=5, which is below 5.33, so 6 columns.
            spanCount = display.getWidth()/itemSize;
            if(spanCount<display.getWidth()/(double)itemSize) {
                spanCount++;
            }
            // The cell edge is recomputed so the columns fill the width exactly; in the landscape
            // example this gives 1920/6=320.
            itemSize = display.getWidth()/spanCount;

            recyclerView.setHasFixedSize(true);

            switch(layoutType){
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }

                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this, itemSize, this);

            // Spacing decoration is added only for the grid layout; the list layout gets none.
            if (layoutType == 1) {
                int spacing = 4;
                RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(this, spacing);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter( adapter );
        }

        // Ads load once here after the layout is set up; reloadAds repeats the same load on
        // demand.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    // Copy the asset at the given position to a unique file in the pictures directory and return its uri
    private Uri copyAssetToPictures(int position, boolean scan) {

        File pictures;
        String assetPath = getAssetPath(position);
        Uri targetUri = null;
        String targetPath = "";
        String fileName = "file";
        String ext = ".jpg";

        if (assetPath != "") {

            Uri path = Uri.parse(assetPath);

            if (path != null){

                fileName = path.getLastPathSegment();
                // The extension is taken from the last dot of the asset's file name, for example
                // ".png" from "sunset.png".
                ext = fileName.substring(fileName.lastIndexOf("."));

                // When scan is true the copy is named "wallpaper" with the asset's own extension,
                // so repeated wallpaper saves become wallpaper.jpg, wallpaper1.jpg and so on.
                if (scan) {
                    fileName = "wallpaper";

                    if (path == null || fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        fileName = path.getLastPathSegment();
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else {
                    fileName = "image";

                    if (path == null || fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        ext = ".jpg";
                    } else {
                        fileName = path.getLastPathSegment();
                        ext = fileName.substring(fileName.lastIndexOf("."));
                    }
                }
            } else {
                return null;
            }
        } else {
            return null;
        }

        // From FROYO on, the public Pictures directory comes from the platform; older releases
        // build the same path under external storage by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Mood Wallpaper");
        } else {
            pictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mood Wallpaper");
        }

        if (!pictures.exists()) {
            // The "Mood Wallpaper" folder is created on first use; the result of mkdirs is not
            // checked here.
            pictures.mkdirs();
        }

        File target = null;

        targetPath = pictures.getAbsolutePath();

        if (targetPath != null) {
            targetPath = uniqueFileName(targetPath, fileName, ext);
        }

        if (targetPath != null) {
            targetUri = Uri.parse(targetPath);
            if (targetUri != null) {
                target = new File(targetUri.getPath());
            }
        }

        if (target != null) {
            try {
                copyAssetToFile(getResources().getAssets().openFd(assetPath), target);
                // Asks the media scanner to index the new file so it can later appear in
                // MediaStore queries.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
            } catch (IOException e) {
                e.printStackTrace();
                // A partial file left by a failed copy is removed so it does not take a name in
                // later uniqueFileName searches.
                target.delete();
            }
        }

        // The URI is returned even when the copy threw, so a non-null result does not by itself
        // mean the file exists; a failed copy is deleted, so setAsWallpaper finds no file.
        return targetUri;
    }

    private static String uniqueFileName(String directory, String prefix, String ext) {

        String fileName = prefix + ext;
        File target = new File(directory, fileName);

        int version = 0;
        while (target.exists()) {
            version++;
            fileName = prefix + version + ext;
            target = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }


    /**
     * Streams the asset into the output file in 8 KB chunks and closes both streams in the finally
     * block. IOExceptions are printed and rethrown, so copyAssetToPictures can delete the target.
     */
    private static void copyAssetToFile(AssetFileDescriptor input, File output) throws IOException {

        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {

            byte[] buffer = new byte[8*1024];
            in = new BufferedInputStream(input.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
            int read = 0;

            // read returns -1 only at end of stream; each chunk writes only the bytes actually
            // read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Maps a list position to a path under the gallery's asset folder. The position must be a
     * valid index into the photo_files array, which runs parallel to the adapter's
     * photo_index_files thumbnail array.
     */
    private String getAssetPath(int position) {

        String[] assetEntries = getResources().getStringArray(R.array.Gallery211838_photo_files);
        String assetPath = "";

        // An empty entry yields an empty path, which callers treat as "no asset" and skip.
        if(assetEntries[position] != "") {
            assetPath = "Gallery211838/gallery_760909_623844_211838/" + assetEntries[position];
        }

        return assetPath;
    }


    /**
     * Does nothing unless wallpapers are enabled. Before GINGERBREAD, unless the fallback is
     * preferred, the asset is streamed straight into WallpaperManager. Otherwise the asset is
     * copied to public storage, a MediaStore content Uri is found or made, and the image is
     * offered to other apps through a "set as" chooser.
     */
    private void setAsWallpaper(int position) {

        if(wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isPreferred()) {

                String path = getAssetPath(position);

                if (path != "") {
                    try {

                        wallpaperPending = true;    // The wallpaper-changed receiver shows the success toast

                        InputStream is = getResources().getAssets().open(path);
                        try {
                            WallpaperManager.getInstance(Gallery211838.this).setStream(is);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeds.
                            is.close();
                        }
                    } catch (IOException e) {
                        // No broadcast will arrive after a failed write, so the flag is cleared
                        // here to keep a later, unrelated wallpaper change from showing a success
                        // toast.
                        wallpaperPending = false;
                        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            } else {
                if (wallpaperEnabled) {

                    String path = getAssetPath(position);
                    if (path != "") {

                        // Passes wallpaperEnabled, which is true on this branch, as scan, so the
                        // copy is named after the "wallpaper" prefix.
                        Uri targetUri = copyAssetToPictures(position, Gallery211838.wallpaperEnabled);
                        Uri contentUri = null;

                        File fileUri = new File(targetUri.getPath());
                        String fileName = fileUri.getAbsolutePath();

                        // Looks up an existing MediaStore row whose DATA column equals the copy's
                        // absolute path, in case the scanner has already indexed it.
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{fileName}, null);

                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (fileUri.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, fileName);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {

                            // ATTACH_DATA with an image type lets the user choose which app
                            // applies the picture; the grant flags give that app access to the
                            // content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as a separate task from this
                            // activity.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooserIntent);
                            }catch (ActivityNotFoundException e) {
                                // No activity can handle the chooser, so use the fallback
                                if (WallpaperFallback.isAvailable()) {
                                    // When no app handles the chooser, WallpaperFallback.start is
                                    // used if available; otherwise the asset is streamed into
                                    // WallpaperManager as on the old-release branch.
                                    WallpaperFallback.start(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {

                                                wallpaperPending = true;    // The wallpaper-changed receiver shows the success toast

                                                InputStream is = getResources().getAssets().open(path);
                                                try {
                                                    WallpaperManager.getInstance(Gallery211838.this).setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                                toast.show();
                                            }
                                        }
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        } else {
                            // The copy failed, or no MediaStore row could be found or made.
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }


    /**
     * Shared by the rationale dialog listener and the direct permission request;
     * onRequestPermissionsResult recognizes the value 2.
     */
    int requestCode;
    /**
     * Holds the tapped position across the asynchronous permission request so
     * onRequestPermissionsResult can finish the wallpaper action.
     */
    private int pendingPosition;

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // ThumbnailHolder puts the adapter position in the item id and the action in the group id.
        int index = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, which the holder reports when its item is gone; such
        // items are passed to the superclass.
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:         // Set as Wallpaper
                {
                    if(wallpaperEnabled) {

                        requestCode = 2;
                        pendingPosition = index;

                        // Writing the copy to public storage needs WRITE_EXTERNAL_STORAGE, so the
                        // check happens before any work.
                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                            // If the user has already refused once, an explanation dialog is shown
                            // first; only its OK button goes on to request the permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String message = getString(R.string.file_save_permission_request);

                                // Show msg then request permission
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery211838.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        requestCode);
                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // requestCode must equal the case 2 in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        requestCode);
                            }
                            // Leaves the switch without setting the wallpaper; that happens later
                            // in onRequestPermissionsResult if the permission is granted.
                            break;
                        }

                        // The permission is granted so set as the wallpaper
                        setAsWallpaper(index);
                    }
                    break;
                }

                case 2:
                {
                    break;
                }
                case 3:         // Share
                {
                    if(shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            Intent parentIntent = new Intent(Intent.ACTION_SEND);
                            parentIntent.setType("image/jpeg");

                            String path = getAssetPath(index);

                            if (path != "") {
                                // Builds a content Uri from the app's FileAssetProvider authority
                                // plus the asset path, so the receiving app reads the photo
                                // through that provider.
                                Uri uri = Uri.parse("content://com.mivorio.dev623844.app760909.provider.FileAssetProvider/" + path);
                                parentIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                intent = Intent.createChooser(parentIntent, getString(R.string.share_using));

                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                            break;
                        }
                    }
                    break;
                }

                default: {
                    // Group ids other than 1, 2 and 3 belong to other menus and go to the
                    // superclass.
                    return super.onContextItemSelected(item);
                }
            }
            // Handled groups report the event as consumed, even when the action did nothing.
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onStart() {

        super.onStart();

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onStop() {

        super.onStop();

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver( wallpaperReceiver );

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position saved in onContextItemSelected; a denial leaves the
                    // request silently dropped.
                    setAsWallpaper(pendingPosition);
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag; broadcasts
     * arriving while the flag is false are ignored.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(wallpaperPending) {
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                // Cleared after one toast, so each wallpaper request shows the success message at
                // most once.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one cell per entry of the thumbnail array and fetches each thumbnail through the
     * shared CaptionSettings instance.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private IndexItemListener listener;
        private CaptionSettings imageLoader = null;
        Resources resources;
        /**
         * Thumbnails come from photo_index_files, while getAssetPath reads full images from
         * photo_files; both arrays are indexed by the same position.
         */
        int photoFilesArrayId = R.array.Gallery211838_photo_index_files;
        String[] photoFiles;
        private int thumbSize;

        public ThumbnailAdapter(Context context, int thumbSize, IndexItemListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = CaptionSettings.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbSize = thumbSize;

            this.listener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from( viewGroup.getContext() )
                    .inflate( R.layout.index_grid_entry, viewGroup, false );
            // Each holder receives the square edge from onCreate and the activity as its listener.
            return new ThumbnailHolder(view, thumbSize, this.listener);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int n) {

            ThumbnailHolder vh = (ThumbnailHolder) holder;
            if (vh != null && vh.thumbnail != null) {

                // Asset paths share the same folder prefix that getAssetPath uses for full-size
                // images.
                String url = "Gallery211838/gallery_760909_623844_211838/" + photoFiles[n];

                // Try to display the thumbnail, if there isn't one submit a request to generate one
                {
                    ThumbnailLoader thumbnailLoader = new ThumbnailLoader(vh.thumbnail, url);
                    // The tag holds the url while no drawable has been set from the cache, and it
                    // is cleared as soon as getThumbnail returns one right away.
                    vh.thumbnail.setTag(url);
                    BitmapDrawable thumbnail = imageLoader.getThumbnail(url, thumbnailLoader);

                    if (thumbnail != null) {
                        vh.thumbnail.setImageDrawable(thumbnail);
                        vh.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Forwards taps to the listener and builds the long-press menu with the adapter position
         * as the item id.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

             private IndexItemListener listener;
             ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int thumbSize, IndexItemListener listener) {

                super(itemView);

                this.listener = listener;
                itemView.setOnClickListener(this);

                // The context menu is attached only if at least one of its two entries would be
                // shown.
                if (Gallery211838.wallpaperEnabled || Gallery211838.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Forces a square thumbnail of the computed edge, so the grid columns fill the
                    // display width exactly.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Read when the menu opens, so the position is current even after the list has
                // changed since binding.
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (Gallery211838.wallpaperEnabled) {
                    // Group 1 maps to the wallpaper case and group 3 to the share case in
                    // onContextItemSelected.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery211838.shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // May be NO_POSITION (-1) if the item was removed; it is passed on unchanged
                    // to onItemSelected.
                    int position = getAdapterPosition();
                    listener.onItemSelected(position);
                }
            }
        }
    }
}
