/*
 * Opens the local PDF preview with a title and a path to a small file in the cache directory,
 * checks that the pager in the container was given that exact path and that the title shows, then
 * opens the screen with no extras and checks that it finishes.
 */
package com.dalterex.app.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/** PDF preview of a local file: the pager opens the file the caller names. */
@RunWith(RobolectricTestRunner.class)
public class LocalPDFPreviewActivityTest {

    @Test
    public void showsALocalPdfFileAndClosesWithoutOne() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "manual.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Only a PDF header and end marker; the test checks the path handed to the adapter,
            // not rendered pages.
            out.write("%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPDFPreviewActivity.class)
                .putExtra("launch_title", "Manual")
                .putExtra("launch_url_path", pdf.getAbsolutePath());
        LocalPDFPreviewActivity activity = Robolectric.buildActivity(LocalPDFPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The pager is the container's second child.
        PDFViewPager pager = (PDFViewPager) activity.getBinding().container.getChildAt(1);
        assertEquals(pdf.getAbsolutePath(), ((PDFPagerAdapter) pager.getAdapter()).getPdfPath());
        assertEquals("Manual", activity.getTitleText());

        // No intent extras means no path, so the activity finishes during setup.
        LocalPDFPreviewActivity none = Robolectric.buildActivity(LocalPDFPreviewActivity.class).setup().get();
        assertTrue("no path: nothing to show", none.isFinishing());
    }
}
