// A plain stand-in for the picture editor screen (me.kareluo.imaging): it edits nothing; it saves the
// picture of the extra IMAGE_URI unchanged at the extra IMAGE_SAVE_PATH and returns RESULT_OK.
package me.kareluo.imaging;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class IMGEditActivity extends Activity {
    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    public static final String EXTRA_IMAGE_SAVE_PATH = "IMAGE_SAVE_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = getIntent().getStringExtra(EXTRA_IMAGE_URI);
        String target = getIntent().getStringExtra(EXTRA_IMAGE_SAVE_PATH);
        try {
            if (source != null && target != null && !new File(source).equals(new File(target))) {
                Files.copy(new File(source).toPath(), new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
