package com.bumptech.glide;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In Glide's package, to read the decode format that Glide keeps package-private. */
@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    @Test
    public void glideTakesTheManifestModule() {
        // Checks that Glide took the manifest module's format, read through the package-private
        // getter.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, Glide.get(RuntimeEnvironment.getApplication()).getDecodeFormat());
    }
}
