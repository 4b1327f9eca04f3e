package com.mivorio.dev705718.app742361;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

@SuppressWarnings("unused")
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public int delete(@NonNull final Uri uri, final String selection,
                      final String[] selectionArgs) {
        // We don't allow deleting of images
        return 0;
    }

    @Override
    public String getType(@NonNull final Uri uri) {
        // All images have the same mime type
        return "image/jpeg";
    }

    @Override
    public Uri insert(@NonNull final Uri uri, final ContentValues values) {
        // We don't allow inserting of images
        return null;
    }

    @Override
    public boolean onCreate() {
        // Get the asset manager
        assetManager = getContext().getAssets();

        // Always true
        return true;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * The URI path, without its leading slash, is opened from the assets.
     * If that fails, an exception is thrown.
     */
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull final Uri uri, final String mode)
            throws FileNotFoundException {
        // Get the path
        final String path = uri.getPath().substring(1);

        // Ensure the path isn't null
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        // Try opening the image file
        try {
            // openFd only works for assets stored uncompressed in the package; otherwise it throws
            // IOException, which is reported as FileNotFoundException.
            return assetManager.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(@NonNull final Uri uri, final String mode) {
        // Not supported
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull final Uri uri,
                                                  final String mimeTypeFilter, final Bundle opts)
            throws FileNotFoundException {
        // Get the path
        final String path = uri.getPath().substring(1);

        // Ensure the path isn't null
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        // Try opening the image file
        try {
            return assetManager.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(@NonNull final Uri uri, final String[] projection, final String selection,
                        final String[] selectionArgs, final String sortOrder) {
        // Get the path
        final String path = uri.getPath().substring(1);

        // Try to get the file's size
        long size = 0;
        try {
            final AssetFileDescriptor asset = path != null ? assetManager.openFd(path) : null;
            if (asset != null) {
                size = asset.getLength();
                // Only the length is needed, so the descriptor is closed right away.
                asset.close();
            }
        } catch (final IOException e) {
            // Silently fail
        }

        // Pick the columns to display
        final String[] columns = size == 0 ? new String[]{OpenableColumns.DISPLAY_NAME,
                "mime_type", MediaStore.Images.Media.DATA}
                : new String[]{OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE, "mime_type", MediaStore.Images.Media.DATA};

        // Create the returned cursor
        final MatrixCursor cursor = new MatrixCursor(columns);

        // Add the row
        if (size == 0) {
            // The last path segment serves as both the display name and the data value; the row's
            // values must stay in the same order as the columns.
            final Object[] values = new Object[]{uri.getLastPathSegment(), "image/jpeg",
                    uri.getLastPathSegment()};
            cursor.addRow(values);
        } else {
            final Object[] values = new Object[]{uri.getLastPathSegment(), size,
                    "image/jpeg", uri.getLastPathSegment()};
            cursor.addRow(values);
        }

        // Return the cursor
        return cursor;
    }

    @Override
    public int update(@NonNull final Uri uri, final ContentValues values, final String selection,
                      final String[] selectionArgs) {
        // We don't allow updating of images
        return 0;
    }

    /**
     * Build an error message for the given URI.
     *
     * @param uri The URI in question
     * @return The error message
     */
    private static String buildErrorMessage(final Uri uri) {
        // Get the application
        final MivorioApplication application = MivorioApplication.getInstance();

        // Create and return the error message
        return application.getString(R.string.unable_to_open_file, uri);
    }
}
