package app.lockscreen.listener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Screens that need a permission before they go on. The answer comes back through
 * onPermissionGranted or onPermissionDenied with the request code: 300 for the overlay
 * permission, 200 for reading images.
 */
public abstract class BaseLockActivity extends AppCompatActivity {

    /**
     * The same codes serve as startActivityForResult codes. 300 also comes back through
     * onActivityResult.
     */
    public static final int OVERLAY_REQUEST = 300;
    public static final int STORAGE_REQUEST = 200;

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionDenied(int requestCode);

    /**
     * The subclass tests the overlay permission itself when it is answered with code 300.
     */
    public void checkOverlayPermission() {
        onPermissionGranted(OVERLAY_REQUEST);
    }

    public void requestStoragePermission() {
        // From API 33, reading images needs READ_MEDIA_IMAGES. Older versions use
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // If the permission is already granted, the answer comes at once with no system dialog.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(STORAGE_REQUEST);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, STORAGE_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as from an interrupted request, counts as denied. Only the first entry
        // is read because one permission is requested at a time.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        } else {
            onPermissionDenied(requestCode);
        }
    }

    /**
     * Back from the overlay settings screen the check runs again, so a waiting action goes on
     * once the permission is there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the overlay settings is handled here. Other codes go only to the
        // superclass.
        if (requestCode == OVERLAY_REQUEST) {
            checkOverlayPermission();
        }
    }
}
