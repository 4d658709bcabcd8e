// A thin stand-in under the name the share code imports: it is the served Compressor
// (id.zelory.compressor), which does the work.
package image.compress.core;

import android.content.Context;

import id.zelory.compressor.Compressor;

public class ImageCompressor extends Compressor {

    public ImageCompressor(Context context) {
        super(context);
    }
}
