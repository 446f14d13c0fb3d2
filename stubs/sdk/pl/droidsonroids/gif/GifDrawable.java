// Stand-in for android-gif-drawable's drawable (pl.droidsonroids.gif.GifDrawable), whose served AAR needs native code
// that cannot load here: the GIF file's first frame, decoded by BitmapFactory. A file that is no GIF throws.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(File file) throws IOException {
        super(null, firstFrame(file));
    }

    private static Bitmap firstFrame(File file) throws IOException {
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) != 3 || head[0] != 'G' || head[1] != 'I' || head[2] != 'F') {
                throw new IOException("not a GIF: " + file);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) throw new IOException("not a GIF: " + file);
        return bitmap;
    }
}
