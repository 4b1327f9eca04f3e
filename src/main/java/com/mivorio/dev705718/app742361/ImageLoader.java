package com.mivorio.dev705718.app742361;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

        private static final String TAG = ImageLoader.class.getName();

        private final Handler handler;
        private final LoaderTask loaderTask;
        private final ArrayList<Request> pendingRequests;
        private WeakReference<Context> contextRef = null;
        /*package*/ final Cache cache;

        private Thread loaderThread;
        /**
         * Set, under the pendingRequests lock, when the loader thread finds the queue empty and ends.
         */
        private boolean loaderDone;

        static public ImageLoader create(Context context) {
                return new ImageLoader(new MemoryCache(), context);
        }

        private ImageLoader(Cache cache, Context context) {
                this.handler = new Handler();
                this.loaderTask = new LoaderTask();
                this.cache = cache;
                this.pendingRequests = new ArrayList<Request>();
                this.loaderThread = new Thread(loaderTask);
                this.contextRef = new WeakReference<Context>(context);
        }

        /**
         * Load or schedule to load the requested resource, returning a {@link BitmapDrawable} immediately if available
         * or null otherwise and queueing a load call if needed.
         *
         * @param url The resource path to load from the application assets/
         * @param callback The callback to notify about the resource loaded
         * @return A {@link BitmapDrawable} object or null
         */
        public final BitmapDrawable load(String url, Callback callback) {
                // Without the null check, an entry whose soft reference was cleared would be
                // returned as an empty drawable. Such entries fall through and are loaded again.
                if (cache.contains(url)) {
                        Bitmap bitmap = cache.get(url);
                        if (bitmap != null) {
                                return new BitmapDrawable(bitmap);
                        }
                }
                
                Request request = new Request(url, callback);

                // pendingRequests is shared with the loader thread, so it is used under its own
                // lock. That lock also covers the loader's empty check, so no request is left
                // behind by a thread that is ending.
                synchronized (pendingRequests) {
                        pendingRequests.add(request);

                        // A Thread can be started only once. When the loader has finished its queue,
                        // a new thread is made, because starting a TERMINATED thread throws.
                        if (loaderThread.getState() == Thread.State.NEW) {
                                loaderThread.start();
                        } else if (loaderDone || loaderThread.getState() == Thread.State.TERMINATED) {
                                loaderDone = false;
                                loaderThread = new Thread(loaderTask);
                                loaderThread.start();
                        }
                }

                // On a cache miss the drawable comes later, through callback.onLoaded on the
                // handler thread.
                return null;
        }

        /**
         * get may return null even when contains is true, for example after a soft reference is
         * cleared. Callers must check both.
         */
        protected interface Cache {
                /**
                 * Set or replace cache entry with the specified value for the specified key.
                 *
                 * @param key A key to be associated with the value
                 * @param bitmap The value to insert
                 */
                public void put(String key, Bitmap bitmap);

                /**
                 * Return true if the cache contains an entry for the specified key or false otherwise.
                 *
                 * @param key The key to search for
                 * @return true if contain an entry for the specified key
                 */
                public boolean contains(String key);

                /**
                 * Return the {@link Bitmap} associated with the specified key or null if none exists.
                 * Note: get will not check for key existence in {@link #contains(String)}.
                 *
                 * @param key The key to search for
                 * @return A {@link Bitmap} object or null
                 */
                public Bitmap get(String key);
        }

        /**
         * Implementation of {@link Cache} that store the version of the resources in memory
         * using the Java garbage collector to release the space when needed.
         */
        protected static final class MemoryCache implements Cache {

                /**
                 * Soft references let the garbage collector free bitmaps under memory pressure,
                 * while their keys stay in the map.
                 */
                private final HashMap<String, SoftReference<Bitmap>> entries = new HashMap<String, SoftReference<Bitmap>>();

                public MemoryCache() {
                        // Do nothing
                }

                // The loader thread puts while the UI thread reads, so each access holds the lock.
                @Override
                public final synchronized void put(String key, Bitmap bitmap) {
                        entries.put(key, new SoftReference<Bitmap>(bitmap));
                }

                @Override
                public final synchronized boolean contains(String key) {
                        return entries.containsKey(key);
                }

                @Override
                public final synchronized Bitmap get(String key) {
                        SoftReference<Bitmap> ref = entries.get(key);

                        // ref is non-null only if the key was put, so call contains first. A
                        // missing key throws NullPointerException here.
                        return ref.get();
                }

        }

        /**
         * Interface definition for a class to be notified of resources load.
         */
        public interface Callback {
                /**
                 * Called when the resource identified using {@link ImageLoader#load(String, Callback)}
                 * have been loaded in memory.
                 *
                 * @param drawable The resulting Drawable object
                 */
                public void onLoaded(BitmapDrawable drawable);
        }

        /*package*/ final class Request {

                final String url;
                final Callback callback;

                public Request(String url, Callback callback) {
                        this.url = url;
                        this.callback = callback;
                }

        }

        final class LoaderTask implements Runnable {

                @Override
                public final void run() {
                        // This locks the task itself, so only runs of this same task are
                        // serialised; pendingRequests has its own lock.
                        synchronized(this) {
                                // Drains the queue until it is empty. The thread then ends, and
                                // load starts a new one for later requests.
                                while (hasPendingRequests()) {
                                        final Request request;
                                        synchronized (pendingRequests) {
                                                request = pendingRequests.remove(0);
                                        }

                                        if (request == null) {
                                                break;
                                        }

                                        // A request can find its url already cached when an
                                        // earlier queued request for the same url has loaded it.
                                        if (cache.contains(request.url) && cache.get(request.url) != null) {
                                                handler.post(new Runnable() {
                                                        @Override
                                                        public final void run() {
                                                                if (request.callback != null) {
                                                                        // The bitmap is read again on the handler thread
                                                                        // because the soft reference may have been cleared
                                                                        // since the check.
                                                                        Bitmap bitmap = cache.get(request.url);
                                                                        if (bitmap != null) {
                                                                                request.callback.onLoaded(new BitmapDrawable(bitmap));
                                                                        }
                                                                }
                                                        }
                                                });
                                        } else {
                                                final Context context = (contextRef != null) ? contextRef.get() : null;
                                                // When the context has been collected, the request
                                                // is dropped and its callback is never called.
                                                if (context == null) {
                                                        continue;
                                                }

                                                try {
                                                        InputStream inputStream = context.getResources().getAssets().open(request.url);

                                                        try {
                                                                // The decode limit falls back to the largest screen
                                                                // dimension, set once and used for both width and
                                                                // height. A value of zero or less leaves the current
                                                                // limit unchanged.
                                                                if (!BitmapDecoder.isMaxSizeSet()) {
                                                                        int dimensions = ScreenUtils.getMaxScreenDimension();
                                                                        if (dimensions > 0) {
                                                                                BitmapDecoder.maxHeight = dimensions;
                                                                                BitmapDecoder.maxWidth = dimensions;
                                                                        }
                                                                }

                                                                // When decode returns null, nothing is cached and no
                                                                // callback is posted.
                                                                final Bitmap bitmap = BitmapDecoder.decode(inputStream, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());

                                                                if (bitmap != null) {
                                                                        // The bitmap is cached before the callback is
                                                                        // posted, so later load calls for this url can
                                                                        // return at once.
                                                                        cache.put(request.url, bitmap);

                                                                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                                                                        // The callback runs on the Handler thread, the
                                                                        // thread that created this ImageLoader, so it can
                                                                        // touch views.
                                                                        handler.post(new Runnable() {
                                                                                @Override
                                                                                public final void run() {
                                                                                        if (request.callback != null) {
                                                                                                request.callback.onLoaded(drawable);
                                                                                        }
                                                                                }
                                                                        });
                                                                }
                                                        } finally {
                                                                // Closing in finally releases the asset stream even
                                                                // when decoding throws.
                                                                inputStream.close();
                                                        }
                                                } catch (IOException e) {
                                                        // Unreadable asset: skip this request
                                                }
                                        }
                                }
                        }
                }

                private boolean hasPendingRequests() {
                        synchronized (pendingRequests) {
                                loaderDone = pendingRequests.isEmpty();
                                return !loaderDone;
                        }
                }

        }

}
