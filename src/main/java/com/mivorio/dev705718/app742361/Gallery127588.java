/*
 * Shows the photos bundled in the app's assets as a grid (or list) of square thumbnails. A tap
 * opens a detail screen, and a long-press menu offers to set the photo as wallpaper or to share
 * it. For wallpaper, onContextItemSelected stores the position and checks storage permission,
 * asking first if needed. onRequestPermissionsResult then resumes with setAsWallpaper, which
 * copies the asset into the public Pictures folder, resolves a MediaStore content URI and opens a
 * "set as" chooser; older platforms set the wallpaper directly through WallpaperManager. A
 * receiver registered in onCreate and unregistered in onDestroy confirms direct changes by
 * clearing wallpaperPending.
 */
package com.mivorio.dev705718.app742361;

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
import android.provider.BaseColumns;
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
import java.io.OutputStream;

public class Gallery127588 extends MivorioActivity implements OnPhotoClickListener{
    /**
     * Request code used both when asking for storage permission and when matching the answer in
     * onRequestPermissionsResult.
     */
    final static int WALLPAPER_PERMISSION_REQUEST_CODE = 2;

    /**
     * Adapter position of the photo waiting on the permission answer; written in
     * onContextItemSelected before the request and read back once permission is granted.
     */
    private int pendingPosition;

    /**
     * Static so the static nested view holder can read it; the wallpaper feature is off whenever
     * MarketLinkOpener.isRestrictedMarket() returns true.
     */
    private static boolean wallpaperEnabled = !MarketLinkOpener.isRestrictedMarket();
    private static boolean shareEnabled = true;
    private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
    /**
     * -1 means not yet chosen; onCreate fills it from GallerySettings on first creation.
     */
    int photoSetId = -1;
    private int savedIndex = -1;

    /**
     * True only between a direct WallpaperManager call and the next wallpaper-changed broadcast,
     * so the success toast appears only for changes this screen started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();


    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    Gallery127588.PhotoAdapter adapter;
    /**
     * Both are computed in onCreate from the display size; the thumbnail edge is passed to the
     * adapter and the span count to the grid layout manager.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    /**
     * Copied into the rationale dialog's listener, which reads it when the user confirms.
     */
    int permissionRequestCode;

    /**
     * Copy the photo to the default photo folder and broadcast this through the system.  The image can then be found in the gallery.
     */
    private Uri copyAssetToPictures(int pos, boolean isWallpaper) {
        Uri newUri = null;

        String old = getPhotoPath(pos);
        if (old != "") {

            Uri in = Uri.parse(old);

            if (in != null) {
                String name = in.getLastPathSegment();
                // The extension keeps its leading dot, e.g. "sunset.png" gives ".png".
                String ext = name.substring(name.lastIndexOf("."));

                // Wallpaper copies reuse one base name, so "sunset.png" becomes "wallpaper.png",
                // or "wallpaper1.png" if that already exists.
                if (isWallpaper) {
                    if ((name != null) && (!"".equals(name))) {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if ((name == null) || ("".equals(name))) {
                        name = "image";
                        ext = ".jpg";
                    }
                }

                File photoDir;
                // API 8 and later ask the platform for the public Pictures folder; older builds
                // assemble the same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kata Kata Dilan");
                } else {
                    photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kata Kata Dilan");
                }

                // The mkdirs result is not checked; if the folder can't be made, opening the
                // output stream fails and the IOException below is caught.
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }

                String absolutePathDir = photoDir.getAbsolutePath();

                if (absolutePathDir != null) {
                    absolutePathDir = uniqueFilePath(absolutePathDir, name, ext);
                }
                if (absolutePathDir != null) {
                    newUri = Uri.parse(absolutePathDir);
                }


                File newfile = null;
                if (newUri != null) {
                    newfile = new File(newUri.getPath());
                }
                if (newfile != null) {
                    try {
                        // On IOException the copy is abandoned but newUri is still returned, which
                        // is why setAsWallpaper checks that the file exists before inserting it
                        // into MediaStore.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(old);
                        copyStream(afd, newfile);

                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore queries can find it.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }
            }
        }

        return newUri;
    }

    private static String uniqueFilePath(String photoDirPath, String name, String ext) {
        String newName = name + ext;
        File file = new File(photoDirPath, newName);
        int count = 0;
        while (file.exists()) {
            count++;
            newName = name + count + ext;
            file = new File(photoDirPath, newName);
        }

        return "file://" + photoDirPath + File.separator + newName;
    }

    /**
     * Copy from assets to a file.
     */
    private static void copyStream(AssetFileDescriptor afd, File to) throws IOException {
        // Copies in 8 KB chunks. Failures are logged and rethrown so the caller sees them, and
        // both streams are closed in finally whether or not the copy succeeded.
        byte[] buf = new byte[8192];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(to));

            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            }catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Maps an adapter position to an asset path through the photo_files array. This relies on that
     * array having the same order and length as the thumbnail array the adapter lists. An empty
     * entry yields "", which callers treat as "no photo".
     */
    private String getPhotoPath(int position) {
        String old = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery127588_photo_files);
        if (!"".equals(photoFiles[position])) {
            old = "Gallery127588/gallery_742361_705718_127588" + "/" + photoFiles[position];

        }
        return old;
    }

    /**
     * Runs only after storage permission is settled, because the "set as" path writes a copy into
     * shared storage first.
     */
    private void setAsWallpaper(int position)
    {
        if (wallpaperEnabled) {

            Intent setWallpaperIntent = null;
            Uri contentUri = null;

            // The chooser route needs Gingerbread or later, or a positive
            // WallpaperSupport.isSetAsSupported(); otherwise the else branch sets the wallpaper
            // directly.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperSupport.isSetAsSupported()) {
                if (wallpaperEnabled) {
                    String photoFile = getPhotoPath(position);
                    if (photoFile != "") {
                        // wallpaperEnabled is known to be true here, so the copy is named
                        // "wallpaper" rather than after the asset.
                        Uri imageUri = copyAssetToPictures(position, wallpaperEnabled);
                        File newFile = new File(imageUri.getPath());
                        String newFilePath = newFile.getAbsolutePath();
                        // Looks for a MediaStore row whose DATA column equals the copy's path; if
                        // the scanner has already indexed it, its _ID is appended to the images
                        // URI.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { newFilePath }, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (newFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, newFilePath);
                            contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed on every path, including when no row matched.
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setWallpaperIntent.setDataAndType(contentUri, "image/*");
                            setWallpaperIntent.putExtra("mimeType", "image/*");
                            setWallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            setWallpaperIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                            setWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(setWallpaperIntent);
                            } catch (ActivityNotFoundException e) {
                                // With no handler for the chooser, WallpaperSupport's fallback is
                                // shown if it has one; otherwise the asset is streamed straight to
                                // WallpaperManager.
                                if (WallpaperSupport.hasFallback()) {
                                    WallpaperSupport.showFallback(Gallery127588.this);
                                }else {
                                    // Just fall back to using the old approach
                                    try {
                                        setAsWallpaperOld(photoFile);
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without set-as support, the wallpaper is set directly through the WallpaperManager.
                String photoFile = getPhotoPath(position);
                // The asset is used as-is here; nothing is copied to storage on this path.
                setAsWallpaperOld(photoFile);
            }
        }
    }

    /**
     * Sets wallpaperPending before handing the asset stream to WallpaperManager, so the broadcast
     * that follows shows a success toast. On IOException the flag is cleared and a failure toast
     * appears. The stream is closed in finally even if setStream throws.
     */
    private void setAsWallpaperOld(String photoFile)
    {
        try {
            if (photoFile != "") {
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(photoFile);
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(Gallery127588.this);
                    wallpaperManager.setStream(stream);
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(Gallery127588.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Receives every wallpaper change on the device; the pending flag keeps changes made by other
     * apps from triggering the toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context c, Intent i) {
            if (wallpaperPending) {
                Toast.makeText(c, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Looks up the detail activity by class name at run time; if the class can't be found, the tap
     * does nothing. CLEAR_TOP closes any activities stacked above an existing instance, and the
     * tapped position travels as the "index_position" extra.
     */
    @Override
    public void onPhotoClick(int pos) {
        String contentClassName = "com.mivorio.dev705718.app742361.Gallery127588_Content";
        Class detailClass = null;

        try {
            detailClass = Class.forName(contentClassName);
        } catch (ClassNotFoundException ex) {
        }
        if (detailClass != null) {
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", pos);
            ActivityLauncher.start(this, intent);
        }
    }

    /**
     * Custom adapter for thumbnail index displays.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Lists the thumbnail files named in photo_index_files; getItemCount is that array's
         * length, and positions match those used by getPhotoPath.
         */
        private final LayoutInflater inflater;
        private ImageLoader thumbnailCache = null;
        Resources resources;
        String[] photoNames;
        private int thumbnailSize;
        private OnPhotoClickListener clickListener;
        int photoIndexArrayId = R.array.Gallery127588_photo_index_files;

        public PhotoAdapter(Context context, int size, OnPhotoClickListener c) {
            inflater = LayoutInflater.from(context);

            thumbnailCache = ImageLoader.create(context);

            resources = context.getResources();
            photoNames = resources.getStringArray(photoIndexArrayId);

            thumbnailSize = size;
            clickListener = c;
        }

        @Override
        public int getItemCount() {
            return photoNames.length;
        }

        /**
         * The view's tag holds the requested asset path while the image is pending. A non-null
         * return from load means the drawable was available at once, so it is shown immediately
         * and the tag cleared.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
                String fullPath = "Gallery127588/gallery_742361_705718_127588" + "/" + photoNames[position];
                ThumbnailTarget view = new ThumbnailTarget(photoViewHolder.thumbnail, fullPath);
                photoViewHolder.thumbnail.setTag(fullPath);
                BitmapDrawable value = thumbnailCache.load(fullPath, view);
                if (value != null) {
                    photoViewHolder.thumbnail.setImageDrawable(value);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each cell comes from index_grid_entry and is sized by the holder to the edge
            // computed in onCreate.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * ViewHolder for the gallery index.  Includes an ImageView for the thumbnail.
         **/
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Holds the activity as listener so taps reach onPhotoClick without the adapter
             * knowing the activity type.
             */
            private OnPhotoClickListener clickListener;
             ImageView thumbnail = null;

            public PhotoViewHolder(View itemView,int size, OnPhotoClickListener c) {
                super(itemView);
                clickListener = c;

                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action is enabled,
                // so a long-press never opens an empty menu.
                if (Gallery127588.wallpaperEnabled || Gallery127588.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square size-by-size thumbnail, matching the column width worked out
                    // in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public void onClick(View v) {
                // Forward it to the listener that handles the click
                if (clickListener != null) {
                    // getAdapterPosition returns -1 while the item is detached from the adapter;
                    // that value is forwarded unchanged.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                // The adapter position becomes the menu item ID and the group ID picks the action;
                // onContextItemSelected decodes both and skips -1.
                int position = getAdapterPosition();
                // Setup the context menu.
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // Group 1 sets the wallpaper, group 3 shares the photo.
                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Only the wallpaper code is handled here. A cancelled request gives empty arrays and a denial
     * leaves the wallpaper unchanged; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Resumes with the position saved before the request, since the callback carries no
            // item data.
            case WALLPAPER_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setAsWallpaper(pendingPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    private void shareImage(int position) {
        Intent intent = null;
        // Establish the sharing intent.
        if (shareEnabled) {
            // Sharing reads straight from the package through a content provider whose URI path is
            // the asset path, so no copy and no storage permission are needed.
            Intent setShareIntent = new Intent(Intent.ACTION_SEND);
            setShareIntent.setType("image/jpeg");
            String string = getPhotoPath(position);
            if (string != "") {

                String providerSchemeAndAuthority = "content://com.mivorio.dev705718.app742361.provider.FileAssetProvider/";
                Uri imageUri = Uri.parse(providerSchemeAndAuthority + string);
                setShareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent = Intent.createChooser(setShareIntent, getString(R.string.share_using));
            }
        }
        // No chooser is opened when sharing is disabled or the position has no file.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen counts as reachable only when the "material" theme is in use.
        return themeChecker.usesTheme(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver registered here is paired with unregisterReceiver in onDestroy; both calls
        // must stay matched.
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (photoSetId == -1) {
            photoSetId = GallerySettings.getSelectedPhotoSetIndex(this);
        }

        setToolbarTitle(R.string.Gallery127588_activity_title);

        // getWidth and getHeight report the display in its current orientation, so the grid is
        // recomputed when the activity is recreated after rotation.
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (null != recyclerView) {
            // Number of columns to display based on target minimum size.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Columns are rounded up so no thumbnail exceeds a third of the shorter side. At
            // 1000x1600, the edge starts at min(333, 533) = 333 and 1000 / 333 = 3 < 3.003 gives 4
            // columns, so thumbnails become 1000 / 4 = 250. At 1080x1920 the division is exact: 3
            // columns of 360.
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (double)display.getWidth() / thumbnailSize ) {
                spanCount++;
            }
            // Fit the thumbnails evenly across the screen width.
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new ColumnGridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new Gallery127588.PhotoAdapter(this, thumbnailSize, this);

            // The spacing decoration is added only in grid mode.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The layout set in setContentView must supply both this view and the recycler, or the
        // lookup returns null.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, adLayout, AdConfig.BannerSlot.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery127588_activity_title);
    }

    @Override
    protected void setContentView() {
        // Provides the recycler and the ad container that onCreate looks up by ID.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reverses the encoding from onCreateContextMenu: the item ID is the photo's adapter position
     * and the group ID is the action (1 wallpaper, 3 share).
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;

        int position = item.getItemId();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    handled = true;

                    if (wallpaperEnabled) {
                        // Both values are stored before any permission prompt so the dialog
                        // listener and onRequestPermissionsResult can pick up the request.
                        permissionRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
                        pendingPosition = position;
                        // Storage write permission is required because the wallpaper path copies
                        // the photo into the public Pictures folder. When it is already held, the
                        // wallpaper is set immediately.
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the platform recommends an explanation, a dialog appears first;
                            // only its OK button triggers the request, and Cancel leaves things
                            // unchanged.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery127588.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                String message = getString(R.string.file_save_permission_request);
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(Gallery127588.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WALLPAPER_PERMISSION_REQUEST_CODE);
                            }

                        } else {
                            // Set it as wallpaper.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;

                // Group 2 is accepted as handled without any action.
                case 2:
                    handled = true;
                    break;

                case 3:
                    handled = true;
                    shareImage(position);
                    break;

                // Unrecognised groups go to the superclass so menu items added elsewhere still
                // work.
                default:
                    // Invoke the super class to handle it.
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * These lifecycle overrides only delegate to the superclass; the screen keeps no per-state
     * work of its own.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
