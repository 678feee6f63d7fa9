/*
 * Checks that TypefacedTextViewBold takes its typeface from TypefaceCache: entry 2 when no
 * typeface attribute is set, entry 1 for "light".
 */
package pelnetro.com.fonts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.res.AssetManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import pelnetro.com.AppTestBase;
import pelnetro.com.R;

public class TypefacedTextViewBoldTest extends AppTestBase {

    @Test
    public void theTypefaceAttributePicksTheFontFromAssetsBoldByDefault() {
        AssetManager assets = app.getAssets();
        TypefacedTextViewBold plain = new TypefacedTextViewBold(app, Robolectric.buildAttributeSet().build());
        assertNotNull(TypefaceCache.get(assets, 2));
        // assertSame requires the view to hold the very object the cache returns, not merely an
        // equal font.
        assertSame(TypefaceCache.get(assets, 2), plain.getTypeface());
        TypefacedTextViewBold light = new TypefacedTextViewBold(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.typeface, "light").build());
        assertSame(TypefaceCache.get(assets, 1), light.getTypeface());
    }
}
