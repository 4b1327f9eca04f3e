/*
 * Shows a fixed set of bundled asset photos as swipeable pages in a ViewPager, one
 * PhotoViewerFragment per page, built from parallel string arrays of file names, titles and
 * captions. A single captionsVisible flag is shared by all pages: the options menu toggles it,
 * page scroll and selection push it to fragments, and instance state saves and restores it.
 * Wallpaper requests first pass a write-storage permission check, then either stream the asset
 * straight into WallpaperManager or copy it into the public Pictures folder, find or add its
 * MediaStore row and open a "Set as" chooser. A receiver registered in onCreate and unregistered
 * in onDestroy shows a toast when the wallpaper changes while a direct set is pending. Sharing
 * sends a content Uri built from the asset path under the app's file-asset provider authority.
 */
package com.mivorio.dev705718.app742361;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery127588_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
	int currentPosition = -1;
	
	private Uri copyAssetToPictures(int position, boolean forWallpaper) {
		String assetPath = getPhotoPath(position);
		if (assetPath == "")
			return null;
		
		Uri assetUri = Uri.parse(assetPath);
    	if (assetUri == null)
    		return null;
    	
    	String filename = assetUri.getLastPathSegment();
    	// The extension is taken from the last dot onward, so "photo.png" gives ".png".
    	String ext = filename.substring(filename.lastIndexOf("."));
    	String name = null;

    	if (forWallpaper) {
    		name = "wallpaper";
    		if (filename != null && !"".equals(filename)) {
    			ext = filename.substring(filename.lastIndexOf("."));
    		} else {
    			ext = ".jpg";
    		}
    	} else {
    		name = filename;
    		if (filename == null || "".equals(filename)) {
    			name = "image";
    			ext = ".jpg";
    		}
    	}
    	
    	File savePath = null;
		// FROYO and later ask the platform for the public Pictures directory; older builds
		// assemble the same Pictures path by hand under the external storage root, so both end in
		// the same subfolder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kata Kata Dilan");
		} else {
			savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kata Kata Dilan");
		}
		
		// Creates the folder and any missing parents before a unique name is picked inside it.
		if (!savePath.exists())
			savePath.mkdirs();
		
		String filePath = savePath.getAbsolutePath();
		String fileUrl = null;
		if (filePath != null)
			fileUrl = uniqueFileUrl(filePath, name, ext);
   		
    	Uri saveUri = null;
    	File saveFile = null;
    	if (fileUrl != null) {
    		saveUri = Uri.parse(fileUrl);
    		if (saveUri != null) {
    			saveFile = new File(saveUri.getPath());
    		}
    	}
    	
		if (saveFile != null) {
			try {
                // openFd only works for assets stored uncompressed in the APK; a compressed asset
                // throws an IOException, which is caught here and leaves no copy.
                copyStream(getResources().getAssets().openFd(assetPath), saveFile);
				// The media scan makes the copy visible to MediaStore, which setWallpaper queries
				// next; the scan runs asynchronously, so that query can still miss the row.
				this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri));
			} catch (IOException e)  {
                e.printStackTrace();
            }
		}
		
		return saveUri;
	}
	
	private static String uniqueFileUrl(String parent, String name, String ext) {
		String filename = name + ext;
    	File assetFile = new File(parent, filename);
    	int index = 0;
    	while (assetFile.exists()) {
    		index++;
    		filename = name + index + ext;
    		assetFile = new File(parent, filename);
    	}
    	
    	String fileUrl = "file://" + parent + File.separator + filename;
    	return fileUrl;
	}
	
	private int permissionRequestCode;
	
	/**
	 * Sets the wallpaper straight away when write-storage permission is held; otherwise it asks
	 * for it, first showing a rationale dialog if the system says one is due. The grant result
	 * comes back in onRequestPermissionsResult under WALLPAPER_PERMISSION_REQUEST_CODE.
	 */
	private void checkStorageAndSetWallpaper() {
		// Kept in a field because the dialog's listener reads it later, when the user presses OK.
		permissionRequestCode = Gallery127588.WALLPAPER_PERMISSION_REQUEST_CODE;
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						// Only the positive button asks for the permission; cancel just closes the
						// dialog and no wallpaper is set.
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery127588_Content.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
						}
					}
				};

				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
				builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
				android.support.v7.app.AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery127588.WALLPAPER_PERMISSION_REQUEST_CODE);
			}
		}
		else {
			// Permission already held, so the page shown now becomes the wallpaper at once.
			setWallpaper(pager.getCurrentItem());
		}
	}

    /**
     * wallpaperEnabled is false on restricted markets, which removes the wallpaper menu and
     * context items and turns setWallpaper into a no-op.
     */
    private boolean useIntentIndex = true, wallpaperEnabled = !MarketLinkOpener.isRestrictedMarket(), shareEnabled = true, captionsEnabledByDefault = true;
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
	
	/**
	 * Toasts success only while wallpaperPending is set, then clears it, so a later wallpaper
	 * change made elsewhere shows nothing.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure or when the
	 * change broadcast arrives.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Positions outside 0..count-1 are ignored, such as pos+1 on the last page during a scroll.
	 * instantiateItem returns the fragment already held for the position or makes one, and also
	 * refreshes its entry in fragmentRefs.
	 */
	private void updateFragmentState(final int position, boolean captionsVisible, boolean force) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (fragment != null)
				fragment.setCaptionsVisible(captionsVisible, force);
		}
	}
	
    /**
     * Field initializers run in declaration order, so captionsEnabledByDefault is already set when
     * this copies it; onCreate overwrites it anyway.
     */
    private boolean captionsVisible = captionsEnabledByDefault;
    private ImageLoader imageLoader = null;
    
    /**
     * Copies in 8 KB chunks until read returns -1, then closes both streams in finally; closing
     * the buffered output also flushes its last chunk. IO errors are logged and rethrown so the
     * caller's catch sees them.
     */
    private static void copyStream(AssetFileDescriptor asset, File dest) throws IOException {

        InputStream in = null;
        OutputStream out = null;
        
        try {
            byte[] data = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            
            int read;

            while ((read = in.read(data)) != -1) {
                out.write(data, 0, read);
            }
        } catch (IOException e) {
        	e.printStackTrace();
        	throw e;
        } finally {
	        try {
	        	if (in != null)
	        		in.close();
	        	if (out != null)
	        		out.close();
	        }
            catch (IOException e) {
            	e.printStackTrace();
            	throw e;
            }
        }

    }
    
    /**
     * Returns a chooser wrapping an ACTION_SEND of the photo, or null when sharing is off or the
     * index has no asset path. The stream Uri is the provider authority followed by the asset
     * path, so receiving apps read the asset through that provider rather than from a file.
     */
    private Intent createShareIntent(int itemIdx) {
		Intent intent = null;
		if (shareEnabled) {
			intent = (shareEnabled ? new Intent(Intent.ACTION_SEND) : null);
			
			if (intent != null) {
				intent.setType("image/jpeg");
				String imagePath = getPhotoPath(itemIdx);
				Uri shareUri = null;
				if (imagePath != "") {
					shareUri = Uri.parse("content://com.mivorio.dev705718.app742361.provider.FileAssetProvider/" + imagePath);
					intent.putExtra(Intent.EXTRA_STREAM, shareUri);
				}
				else {
					intent = null;
				}
			}
		}
		
		if (intent != null) {
			intent = Intent.createChooser(intent, getString(R.string.share_using));
		}
		
		return intent;
	}
    
	/**
	 * Returns the asset path for index, or the "" literal when the index is out of range or the
	 * entry is empty; callers compare by reference against that literal.
	 */
	private String getPhotoPath(int index) {
	    Resources res = getResources();
	    String[] filenames = res.getStringArray(R.array.Gallery127588_photo_files);
		String root = "Gallery127588/gallery_742361_705718_127588/";
		// Index 0 with entry "a.jpg" gives the gallery root plus "a.jpg"; index -1, an index equal
		// to the array length, or an empty entry gives "".
		return (index >= 0 && index < filenames.length && !"".equals(filenames[index]) ? root + filenames[index] : "");
	}
	
	/**
	 * Picks one of two routes. Below Gingerbread, when WallpaperSupport.isSetAsSupported is false,
	 * the asset is streamed straight into WallpaperManager. Otherwise the asset is copied to
	 * Pictures, matched to a MediaStore row, and offered to a "Set as" chooser.
	 */
	private void setWallpaper(int itemIdx) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isSetAsSupported()) {
				String assetPath = getPhotoPath(itemIdx);
				if (assetPath != "") {
					try {
						wallpaperPending = true;
						// AssetManager.open streams compressed assets too; the stream is closed in
						// finally whether setStream succeeds or throws.
						InputStream in = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager wm = WallpaperManager.getInstance(this);
							wm.setStream(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						// Clearing the flag on failure keeps an unrelated later wallpaper change
						// from showing the success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (wallpaperEnabled) {
				String assetPath = getPhotoPath(itemIdx);
				if (assetPath != "") {
					// wallpaperEnabled is true on this branch, so the copy is named like
					// "wallpaper.jpg".
					Uri saveUri = copyAssetToPictures(itemIdx, wallpaperEnabled);
					File saveFile = new File(saveUri.getPath());
					String fileName = saveFile.getAbsolutePath();
					ContentResolver cr = getContentResolver();
					
					// Looks up the MediaStore row whose DATA column equals the copied file's
					// absolute path, because the chooser is given a content Uri rather than the
					// file Uri.
					Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[] {fileName}, null);
					Uri uri = null;
					if (cur != null && cur.moveToFirst()) {
						int columnIdx = cur.getColumnIndex(MediaStore.Images.Media._ID);
						int imageId = cur.getInt(columnIdx);
						// A found row with _ID 42 gives EXTERNAL_CONTENT_URI with "42" appended.
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					}
					else if (saveFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, fileName);
						uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					// Closed after either branch, because the insert branch can run with an open
					// cursor that had no rows.
					if (cur != null) {
						cur.close();
					}
					
					if (uri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(uri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// The grant flags let whichever app the user picks open the content Uri.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							startActivity(chooserIntent);
						}
						catch (ActivityNotFoundException ex) {
							// No app handles "Set as", so set the wallpaper another way
							if (WallpaperSupport.hasFallback()) {
								WallpaperSupport.showFallback(this);
							}
							else {
								// Same direct WallpaperManager route as the pre-Gingerbread
								// branch, with the same pending flag and failure toast.
								try {
									if (assetPath != "") {
										try {
											wallpaperPending = true;
											InputStream in = getResources().getAssets().open(assetPath);
											try {
												WallpaperManager wm = WallpaperManager.getInstance(this);
												wm.setStream(in);
											} finally {
												in.close();
											}
										} catch (IOException e) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException npe) {
								}
							}
						}
					}
				}
			}
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery127588_activity_title);
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			captionsVisible = captionsEnabledByDefault;
		}
		
		imageLoader = ImageLoader.create(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangedReceiver, filter);
    	
    	pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
    	
    	pager = (PhotoViewPager)findViewById(R.id.pager);
    	
    	// Converts 16 dp of page gap to pixels; at a density of 2.0 this gives 32.0, cast to 32.
    	float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    	pager.setPageMargin((int)margin);
    	
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
    	if (useIntentIndex) {
    		// The launching intent may carry "index_position"; a missing extra or missing extras
    		// bundle reads as -1 and leaves the pager on page 0.
    		Bundle extras = getIntent().getExtras();
    		int start = -1;
    		if (extras != null) {
    			start = extras.getInt("index_position", -1);
    		}
	        if (start != -1) {
	        	// false jumps to the start page without a smooth scroll animation.
	        	pager.setCurrentItem(start, false);
	        }
    	}

        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.BannerSlot.CONTENT);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }
    
    @Override
    protected void onPause() {
		super.onPause();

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
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Pairs with registerReceiver in onCreate; without it Android reports the activity as
    	// having leaked the receiver.
    	unregisterReceiver(wallpaperChangedReceiver);
    }
    
    /**
     * A state-saving pager adapter whose fragmentRefs maps each position to a weak reference to
     * the fragment last instantiated there, so the captions toggle can reach live fragments
     * without keeping them alive. destroyItem clears the reference but leaves the map entry.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

    	public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    	
    	@Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
            	ref.clear();
            }
        }

        @Override
        public int getCount() {
        	// The page count is the length of the file-name array; the title and caption arrays
        	// are indexed by the same position in getItem, so they must be at least as long.
        	return getResources().getStringArray(R.array.Gallery127588_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
        	PhotoViewerFragment fragment = null;
        	Resources res = getResources();
        	
        	if (res != null) {
	        	String[] files = res.getStringArray(R.array.Gallery127588_photo_files);
	        	String[] titles = res.getStringArray(R.array.Gallery127588_photo_titles);
	        	String[] captions = res.getStringArray(R.array.Gallery127588_photo_captions);
	        	if (files != null && titles != null && captions != null) {
	        		String root = "Gallery127588/gallery_742361_705718_127588/";
	        		// New pages start with the current captionsVisible, so pages created after a
	        		// toggle already match it.
	        		fragment = PhotoViewerFragment.newInstance(root + files[position], titles[position], captions[position], captionsVisible, imageLoader);
	        	}
        	}
        	
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
        	// The superclass returns the fragment it already holds for this position or calls
        	// getItem; any older weak reference for the position is cleared and replaced.
        	Object obj = super.instantiateItem(container, position);
        	if (obj != null) {
        		PhotoViewerFragment frag = (PhotoViewerFragment)obj;
	        	WeakReference<Fragment> ref = fragmentRefs.get(position);
	        	if (ref != null) {
	        		ref.clear();
	        	}
	        	ref = new WeakReference<Fragment>(frag);
	        	fragmentRefs.put(position,  ref);
        	}
        	return obj;
        }
    }

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
		// During a swipe the pages at pos and pos+1 can both be on screen, so both get the current
		// caption state without forcing.
		updateFragmentState(pos, captionsVisible, false);
		updateFragmentState(pos + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.scrollStateListener = null;
		updateFragmentState(position, captionsVisible, false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabledByDefault) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.id.captions:
				// Flips the shared flag, forces the change on the current page, then passes it
				// unforced to every other fragment still reachable through fragmentRefs. Cleared
				// or collected references give null and are skipped; those pages read the flag
				// when getItem recreates them.
				captionsVisible = !captionsVisible;
				int currentIndex = pager.getCurrentItem();
				updateFragmentState(currentIndex, captionsVisible, true);
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
		            WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					PhotoViewerFragment f = (PhotoViewerFragment) (ref != null ? ref.get() : null);
					if (i != currentIndex && f != null) {
						f.setCaptionsVisible(captionsVisible, false);
					}
				}
				break;
				
			case R.id.set_as_wallpaper:
                checkStorageAndSetWallpaper();
				break;
				
			case R.id.share:
					startActivity(createShareIntent(pager.getCurrentItem()));
				break;
				
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		int currentIndex = pager.getCurrentItem();
		if (currentIndex != -1) {
			switch(item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
                    checkStorageAndSetWallpaper();
				}
				break;
				
			case 2:
				break;
				
			case 3:
				if (shareEnabled) {
						Intent intent = createShareIntent(currentIndex);
						// The share intent is null when the page has no asset path, so nothing is
						// started then.
						if (intent != null) {
							startActivity(intent);
						}
				}
				break;
				
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	
    	if (wallpaperEnabled) {
    		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    	}
    	
    	if (shareEnabled) {
    		menu.add(3, 0, 0, R.string.photo_context_menu_share);
    	}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
    }

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		if (savedState != null) {
			captionsVisible = savedState.getBoolean("CaptionState", true);
		}
		
		super.onRestoreInstanceState(savedState);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery127588_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case Gallery127588.WALLPAPER_PERMISSION_REQUEST_CODE: {
				// Only one permission is requested, so only the first result is checked; a denial
				// or an empty result (a cancelled request) sets nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pager.getCurrentItem());
				}
				break;
			}
			
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent is reachable only when the activity's theme passes the "material" check.
		return themeChecker.usesTheme(this, "material");
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected int getDetailOverridesResId() {
		int base = super.getDetailOverridesResId();
		if (base == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			base = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (base == R.style.DetailOverrides_UnpinnedNoImage)
			base = R.style.DetailOverrides_PinnedNoImage;
		return base;
	}
}
