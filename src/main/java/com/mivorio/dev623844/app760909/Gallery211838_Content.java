/*
 * Shows the gallery photos, which ship as app assets, in a swipeable pager. Each photo has a
 * caption that can be toggled, can be shared through a content-provider URI and can be set as the
 * wallpaper. The inner adapter builds one viewer fragment per entry of the photo-files string
 * array and keeps weak references by position, so a caption toggle can reach pages that are
 * already live. A wallpaper request passes a storage-permission check first. It then either
 * streams the asset straight into WallpaperManager, or copies it to a public Pictures folder,
 * finds or inserts its media store row and offers an attach-data chooser. A receiver registered in
 * onCreate and unregistered in onDestroy shows the success toast only while a direct wallpaper set
 * is pending.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery211838_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Listens for the system wallpaper-changed broadcast. The pending flag keeps a wallpaper
     * change made elsewhere from producing the toast, and clearing the flag limits each request to
     * one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery211838_Content.this.wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery211838_Content.this.wallpaperSetPending = false;
            }
        }
    }

    /**
     * Backs the pager with one PhotoViewerFragment per photo file. fragmentRefs maps each position
     * to the fragment last instantiated there, held weakly so the map does not keep destroyed
     * fragments alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public final void destroyItem(ViewGroup group, int position, Object object) {
            super.destroyItem(group, position, object);
            // The map entry stays but is emptied, so a later lookup through get() sees null rather
            // than a destroyed fragment.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final int getCount() {
            // The count follows the files array on every call. getItem indexes the titles and
            // captions arrays with the same position, so they need at least as many entries.
            return Gallery211838_Content.this.getResources().getStringArray(R.array.Gallery211838_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery211838_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery211838_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery211838_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery211838_photo_captions);
                if (files != null && titles != null && captions != null) {
                    // This path prefix matches getPhotoAssetPath, so the viewer shows the same
                    // asset that sharing and wallpaper use. Caption visibility and style are
                    // copied into the fragment when it is created; later visibility changes reach
                    // it through setCaptionVisible.
                    return PhotoViewerFragment.newInstance("Gallery211838/gallery_760909_623844_211838/" + files[position],
                            titles[position], captions[position], Gallery211838_Content.this.captionsVisible,
                            Gallery211838_Content.this.captionStyle);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup group, int position) {
            // The superclass hands back the fragment it still holds for this position when there
            // is one, which is how refreshPageFragment reaches a live page. Either way the stored
            // weak reference is replaced.
            Object object = super.instantiateItem(group, position);
            if (object != null) {
                // The cast holds because getItem only ever creates PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                if (reference != null) {
                    reference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }

    /**
     * Shared by every instance, created once in the static initializer and used only by
     * applyTheme.
     */
    private static MivorioActivity.ThemeHelper activityHelper;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    int selectedIndex = -1;
    /**
     * Never reassigned, so onCreate always reads the starting page from the launching intent.
     */
    private boolean restorePositionFromIntent = true;
    /**
     * Fixed at construction from WallpaperSupport. It gates the wallpaper context-menu item, the
     * wallpaper options-menu item and each wallpaper path in setWallpaperFromPage.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private final BroadcastReceiver wallpaperChangedReceiver;
    /**
     * Set true just before a direct WallpaperManager.setStream call, and cleared again either when
     * that call fails or when WallpaperSetReceiver shows its toast.
     */
    private boolean wallpaperSetPending;
    private boolean captionsEnabled;
    /**
     * The current caption toggle. It is saved under "CaptionState" and read back in onCreate and
     * onRestoreInstanceState, with true as the default when the key is missing.
     */
    private boolean captionsVisible;
    private CaptionSettings captionStyle;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult acts on the result only
     * for case 2.
     */
    private int writePermissionRequestCode;

    static {
        activityHelper = new MivorioActivity.ThemeHelper();
    }

    public Gallery211838_Content() {
        this.wallpaperEnabled = !WallpaperSupport.isDisabled();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperChangedReceiver = new WallpaperSetReceiver();
        this.wallpaperSetPending = false;
        // Runs after captionsEnabled is assigned, so it copies true; onCreate assigns it again
        // from the saved state.
        this.captionsVisible = this.captionsEnabled;
        this.captionStyle = null;
    }

    private static String uniqueFileUri(String directory, String prefix, String ext) {
        String fileName = prefix + ext;
        File target = new File(directory, fileName);
        int version = 0;
        while (target.exists()) {
            version++;
            fileName = prefix + version + ext;
            target = new File(directory, fileName);
        }
        // Returns URI text rather than a plain path; copyImageToPictures parses it and turns it
        // back into a path.
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks, replacing any earlier contents. An
     * IOException is logged and rethrown so that the caller can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // A failure while closing replaces any earlier exception
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the page's asset into the public Pictures folder under "Mood Wallpaper" and returns
     * its file URI, or null when the page has no asset path.
     */
    private Uri copyImageToPictures(int position, boolean forWallpaper) {
        String photoAssetPath = getPhotoAssetPath(position);
        File file = null;
        if (photoAssetPath != "") {
            Uri assetUri = Uri.parse(photoAssetPath);
            if (assetUri != null) {
                // The last path segment is the file name and the extension keeps its dot, so an
                // asset path ending in /photo.png gives "photo.png" and ".png".
                String fileName = assetUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For a wallpaper copy the base name becomes "wallpaper" but the asset's extension
                // is kept. photo.png is therefore saved as wallpaper.png, or as wallpaper1.png
                // when that name is taken.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory arrived with FROYO; older releases build the
                // Pictures path by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Mood Wallpaper");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Mood Wallpaper");
                }
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUri(absolutePath, fileName, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        // getPath drops the scheme and gives back the on-disk path for the File.
                        file = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (file != null) {
                    try {
                        // AssetManager.openFd throws for assets stored compressed; that lands in
                        // the catch, which deletes any partial copy and still returns the URI.
                        copyAssetToFile(getResources().getAssets().openFd(photoAssetPath), file);
                        // Asks the media scanner to index the new copy. setWallpaperFromPage
                        // queries the media store right after this, and inserts a row itself when
                        // the scan has not produced one yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        return fileUri;
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Fetches the page's fragment through the adapter's instantiateItem, which may create it, and
     * pushes the caption state to it.
     */
    private void refreshPageFragment(int position, boolean captionVisible, boolean animate) {
        // Out-of-range positions are ignored, so callers may pass position + 1 on the last page.
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.photoPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(captionVisible, animate);
            }
        }
    }

    /**
     * Wraps an ACTION_SEND in a chooser and exposes the asset through the app's content provider,
     * with the asset path as the URI path. It returns null when sharing is off or the page has no
     * asset. The type is always image/jpeg, whatever the file's extension.
     */
    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (this.shareEnabled) {
            if (this.shareEnabled) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                String photoAssetPath = getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app760909.provider.FileAssetProvider/" + photoAssetPath));
                } else {
                    intent = null;
                }
            }
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Takes one of two routes. Before Gingerbread, unless the fallback is preferred, the asset
     * stream goes straight to WallpaperManager. Otherwise the photo is copied to Pictures and
     * offered through an ACTION_ATTACH_DATA chooser, and a direct set is the last resort when no
     * activity takes the chooser.
     */
    private void setWallpaperFromPage(int position) {
        if (!this.wallpaperEnabled) {
            return;
        }
        String photoAssetPath;
        // Older devices without the fallback set the wallpaper straight from the asset
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.isPreferred()) {
            photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast which follows
                    // shows the success toast. The catch resets it, so a later unrelated change
                    // shows nothing.
                    this.wallpaperSetPending = true;
                    InputStream stream = getResources().getAssets().open(photoAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    this.wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        if (this.wallpaperEnabled) {
            photoAssetPath = getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                // wallpaperEnabled is true on this path, so the copy is named "wallpaper" with the
                // asset's extension.
                Uri fileUri = copyImageToPictures(position, this.wallpaperEnabled);
                File file = new File(fileUri.getPath());
                String absolutePath = file.getAbsolutePath();
                // Looks for an existing media store row whose DATA column equals the copy's
                // absolute path; the scan started by the copy may not have finished yet.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
                Uri contentUri;
                if (cursor != null && cursor.moveToFirst()) {
                    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))));
                } else if (file.exists()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    contentUri = null;
                }
                if (cursor != null) {
                    cursor.close();
                }
                // No chooser is shown when the copy is missing and no media store row could be
                // found or made; the failure toast is shown instead.
                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let whichever app the user picks open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no activity can take the chooser. WallpaperFallback is
                        // started when it is available; otherwise the asset is streamed directly,
                        // as on the pre-Gingerbread path.
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.start(this);
                            return;
                        }
                        try {
                            if (photoAssetPath != "") {
                                try {
                                    this.wallpaperSetPending = true;
                                    InputStream stream = getResources().getAssets().open(photoAssetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(stream);
                                    } finally {
                                        stream.close();
                                    }
                                } catch (IOException e2) {
                                    this.wallpaperSetPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e2) {
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Calls setWallpaperFromPage for the current page when write permission is already held.
     * Otherwise it requests the permission, first showing a rationale dialog when the platform
     * says one is due. On a grant, onRequestPermissionsResult then sets the wallpaper.
     */
    private void checkStoragePermissionThenSet() {
        this.writePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // One listener serves both dialog buttons; only the positive button leads to the
                // permission request.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery211838_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery211838_Content.this.writePermissionRequestCode);
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.writePermissionRequestCode);
            return;
        }
        setWallpaperFromPage(this.photoPager.getCurrentItem());
    }

    /**
     * Builds the asset-relative path for a page, and returns an empty string for positions outside
     * the array. For example, position 0 with files[0] = "a.jpg" gives
     * "Gallery211838/gallery_760909_623844_211838/a.jpg".
     */
    private String getPhotoAssetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery211838_photo_files);
        if (position < 0 || position >= files.length || files[position] == "") {
            return "";
        }
        return "Gallery211838/gallery_760909_623844_211838/" + files[position];
    }

    @Override
    protected final boolean isDetailActivity() {
        return true;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery211838_activity_title);
    }

    @Override
    protected final boolean applyTheme() {
        // Applies the shared theme helper with the "none" argument and returns its result.
        return activityHelper.apply(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle() {
        // Swaps the two unpinned detail styles for their pinned counterparts and passes any other
        // style through unchanged.
        int style = super.getThemeStyle();
        return style == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : style == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : style;
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // After the base reload, fills this screen's own ad container as well.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Part of OnPageChangeListener; scroll-state changes need no handling here.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Refreshes caption state on the page at position and on the page after it; the bounds check
     * makes position + 1 harmless on the last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshPageFragment(position, this.captionsVisible, false);
        refreshPageFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.photoPager.activeView = null;
        refreshPageFragment(position, this.captionsVisible, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.photoPager.getCurrentItem();
        // Falls back to the default handling when the pager reports no current page.
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        // Group ids match the items added in onCreateContextMenu: 1 for wallpaper and 3 for share.
        // Group 2 is reported as handled but does nothing.
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    checkStoragePermissionThenSet();
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent shareIntent = createShareIntent(currentItem);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    /**
     * The adapter is created and captionsVisible and captionStyle are set before the adapter is
     * attached, since getItem copies both into each new fragment.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initActionBar();
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        if (bundle != null) {
            // A saved state without the key defaults to captions shown.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }
        this.captionStyle = CaptionSettings.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, which covers the activity's whole lifetime.
        registerReceiver(this.wallpaperChangedReceiver, intentFilter);
        this.photoPager = findViewById(R.id.pager);
        // Converts a 16 dp gap between pages to pixels, for example 32 px at a density of 2.
        this.photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.photoPager.setAdapter(this.pagerAdapter);
        this.photoPager.setOnPageChangeListener(this);
        int position;
        if (this.restorePositionFromIntent) {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle or missing key gives -1, which leaves the pager on its first
            // page.
            position = extras != null ? extras.getInt("index_position", -1) : -1;
            if (position != -1) {
                // Passing false jumps to the page without a smooth-scroll animation.
                this.photoPager.setCurrentItem(position, false);
            }
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids here are the ones onContextItemSelected switches on.
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items for disabled features are removed from the inflated menu. The share item is added
        // at run time and is always shown as an action.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(this.wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                this.captionsVisible = !this.captionsVisible;
                int currentItem = this.photoPager.getCurrentItem();
                // The visible page animates its caption change; the other live pages below change
                // without animation.
                refreshPageFragment(currentItem, this.captionsVisible, true);
                // Only pages already created by the adapter are updated
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                checkStoragePermissionThenSet();
                return true;
            case R.id.share:
                startActivity(createShareIntent(this.photoPager.getCurrentItem()));
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only a grant sets the wallpaper; a denial or an empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromPage(this.photoPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Restores the caption toggle before the base class restores view state.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saves the toggle under the same key that onCreate and onRestoreInstanceState read.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
