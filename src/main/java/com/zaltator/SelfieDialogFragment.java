/*
 * Shows a selfie screen in which an external camera app writes a photo to a file in the external
 * cache directory, and the fragment then decodes that file off the main thread into a zoomable
 * TouchImageView. The photo is downsampled and turned upright from its EXIF orientation. On send,
 * the photo is decoded again and cut to the fraction rectangle the photo view reports. The cut
 * image is saved as a new JPEG and uploaded together with the original, and the new file then
 * replaces the stored path before the dialog listener is told. The selfie path held by
 * bartersCreator is the state shared by every step. It must be set before the camera starts,
 * because onActivityResult reads it back from there rather than from the result intent.
 */
package com.zaltator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelfieDialogFragment extends BaseFragment {

    private static final int maxPreviewWidth = 1500;

    private static final int maxPreviewHeight = 1500;

    private static final double previewRatio = 0.75;

    /**
     * Passed to startActivityForResult and matched in onActivityResult, so only the camera's
     * result is handled there.
     */
    private static final int captureRequestCode = 258;

    private TextView headerView = null;

    private ImageView captureView = null;

    private Button sendButton = null;

    /**
     * Shows either the placeholder or the decoded selfie, and supplies the crop rectangle used
     * when sending.
     */
    private TouchImageView  photoView  = null;

    /**
     * Made visible only after a selfie decodes while fingerNeeded is true; otherwise hidden.
     */
    ViewGroup fingerLayout = null;

    private static final String fingerNeededKey = "finger_needed";

    /**
     * Becomes true only when a capture returns RESULT_OK with a stored path; false on first
     * creation and kept across recreation through the saved state.
     */
    boolean fingerNeeded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            super.onCreateView(inflater, container, savedInstanceState);

            View viewRoot = inflater.inflate(R.layout.selfie_screen, container, false);

            View photoContainer = viewRoot.findViewById(R.id.frameLayout_selfie_photo);
            // Registered before the first draw of the photo container; the listener receives both
            // this fragment and the inflated root.
            photoContainer.getViewTreeObserver().addOnPreDrawListener(
                    new SelfieLayoutPreDrawListener(this, viewRoot)
            );

            headerView = (TextView)  viewRoot.findViewById(R.id.  textView_selfie_header);
            fingerLayout =(ViewGroup)viewRoot.findViewById(R.id.linearLayout_selfie_finger);

            sendButton = (Button) viewRoot.findViewById(R.id.button_selfie_send);
            sendButton.setOnClickListener(new SendSelfieClickListener());

            captureView = (ImageView)viewRoot.findViewById(R.id.imageView_selfie_capture);
            captureView.setOnClickListener(new CapturePhotoClickListener());

            photoView = (TouchImageView)viewRoot.findViewById(R.id.gestureImageView_selfie_photo);
            photoView.setOnTouchListener(new PhotoTouchListener(this));

            //if activity was destroyed:
            if (savedInstanceState != null) {
                // On recreation the stored selfie path is kept, so a photo captured earlier is
                // decoded again below instead of being discarded.
                fingerNeeded = savedInstanceState.getBoolean(fingerNeededKey);
            }

            else {
                fingerNeeded = false;

                //remove a selfie left from a previous session
                String path = bartersCreator.getSelfiePath();
                if (path != null) {
                    deleteFile(path);
                    bartersCreator.setSelfiePath(null);
                }
            }

            SelfieDialogMetadata meta = bartersCreator.getSelfieMetadata();

            headerView.setText(meta.getHeader());

            sendButton.setText(meta.getSendLabel());

            String avatarPath = bartersCreator.getSelfiePath();
            // A null path means nothing was captured yet, so the capture UI is shown; otherwise
            // the background decode starts.
            if (avatarPath == null) {
                MyLog.verbose("SelfieDialogFragment: no selfie to show");
                showCapturePlaceholder();
            } else {
                MyLog.verbose("SelfieDialogFragment: selfie was captured");
                loadSelfie();
            }

            return viewRoot;
        }

        catch (Exception e) {
            // Any failure while building the view goes to onError and the method returns null
            // instead of a view.
            onError(e);
        }

        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the name is already in place while the base class's
        // onCreate runs.
        setScreenName("Selfie");
        super.onCreate(savedInstanceState);
    }

    /**
     * Same choice as the end of onCreateView: placeholder when no path is stored, background
     * decode otherwise.
     */
    private void updateSelfieState() {
        String avatarPath = bartersCreator.getSelfiePath();
        if (avatarPath == null) {
            MyLog.verbose("SelfieDialogFragment: no selfie to show");
            showCapturePlaceholder();
        } else {
            MyLog.verbose("SelfieDialogFragment: selfie was captured");
            loadSelfie();
        }
    }

    /**
     * Refreshes the header and send label from the current metadata held by bartersCreator.
     */
    private void bindMetadata() {
        SelfieDialogMetadata meta = bartersCreator.getSelfieMetadata();

        headerView.setText(meta.getHeader());

        sendButton.setText(meta.getSendLabel());
    }

    /**
     * Hides the send button and turns both the capture icon and the photo itself into triggers for
     * a new capture.
     */
    private void showCapturePlaceholder() {
        sendButton.setVisibility(View.GONE);

        captureView.setVisibility(View.VISIBLE);

        photoView.setImageResource(R.drawable.default_selfie_pic);

        photoView.setClickable(true);
        photoView.setOnClickListener(new CapturePhotoClickListener());
    }

    /**
     * Runs on a background thread from both tasks; returns null instead of throwing when the file
     * cannot be decoded, has no size, or rotating it fails.
     */
    private static Bitmap decodeSelfie(String photoPath) {
        Bitmap theBitmap = null;
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);

            // Calculate inSampleSize
            options.inSampleSize = SelfieDialogFragment.calculateInSampleSize(options);

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;

            //whether the bitmap was decoded:
            boolean bitmapDecoded = false;

            //try to decode the bitmap up to 3 times, increasing inSampleSize after each failure
            int i;
            // Each Throwable, including an OutOfMemoryError, raises inSampleSize by one, e.g. 2,
            // then 3, then 4. A null result without an exception retries with the same options.
            for (i = 1; i <= 3 && !bitmapDecoded; i++) {
                try {
                    theBitmap = BitmapFactory.decodeFile(photoPath, options);

                    bitmapDecoded = theBitmap != null;

                }
                catch (Throwable throwable) {
                    MyLog.error(String.format("SelfieDialogFragment: error occurred while decoding photo from path (#%s): %s", i, Log.getStackTraceString(throwable)));

                    //try again with a larger inSampleSize, which needs less memory
                    options.inSampleSize += 1;
                }
            }

            // Three failed attempts end here, and the exception is turned into a null result by
            // the catch below.
            if (!bitmapDecoded) {
                throw new RuntimeException("selfie was not decoded");
            }

            if (theBitmap.getWidth() <= 0 || theBitmap.getHeight() <= 0) {
                throw new RuntimeException("invalid width or height");
            }



            // Returns 0 when the tag is missing or the EXIF data cannot be read, which skips the
            // rotation.
            int rotation = SelfieDialogFragment.getExifRotation(photoPath);

            if (rotation != 0) {
                Matrix m = new Matrix();
                m.preRotate(rotation);

                // Builds a new filtered bitmap, so a 90 or 270 degree turn swaps width and height;
                // for example, 1500x2000 becomes 2000x1500.
                theBitmap = Bitmap.createBitmap(theBitmap, 0, 0, theBitmap.getWidth(), theBitmap.getHeight(), m, true);
            }
        }
        catch (Exception e) {
            MyLog.error("SelfieDialogFragment: error occurred while extracting photo from path: " + Log.getStackTraceString(e));
            theBitmap = null;
        }

        return theBitmap;
    }

    /**
     * Calculate an inSampleSize for use in a {@link android.graphics.BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link android.graphics.BitmapFactory}. This implementation calculates
     * the largest inSampleSize that is a power of 2 and keeps half of the photo's width and height
     * larger than 750 pixels.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Example: 3000x4000 gives halves of 1500 and 2000. Size 1 passes (1500 > 750), so it
        // becomes 2. Then 1500/2 = 750 is not above 750, so 2 is returned and the image decodes at
        // 1500x2000. A 6000x8000 photo gets 4 and ends at the same size.
        int inSampleSize = 1;

        // If only one side exceeds 750 (for example 1000x500), the result is still 1, because the
        // loop needs both halves above 750.
        if (height > 750 || width > 750) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // half height and half width larger than 750.
            while ((halfHeight / inSampleSize) > 750 &&
                    (halfWidth / inSampleSize) > 750) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null without the storage permission. Otherwise it only builds the File object, and
     * the camera app writes the bytes into it.
     */
    private File createPhotoFile() {
        File photoFile = null;

        if (!hasStoragePermission()) {
            MyLog.warn("SelfieDialogFragment: unable to create file. 'write to external storage' permission is missing.");
            return null;
        }

        // The name has one-second resolution, so two captures in the same second get the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String photoName = String.format("zaltator_%s", timeStamp);

        File storageDir;
        storageDir = getActivity().getExternalCacheDir();
        photoFile = new File(storageDir, photoName + ".jpg");

        MyLog.debug("SelfieDialogFragment: Empty photo file was created. Path: " + photoFile.getAbsolutePath());
        return photoFile;
    }

    /**
     * load selfie which was previously taken by 'system' camera
     */
    private void loadSelfie() {
        // Switches to preview mode, so tapping the photo no longer starts a capture and the send
        // button becomes usable.
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setEnabled(true);

        captureView.setVisibility(View.GONE);
        
        photoView.setClickable(false);
        photoView.setOnClickListener(null);

        // The path is read now and handed to the task, which decodes it and updates the view on
        // the main thread.
        new LoadSelfieTask().execute(bartersCreator.getSelfiePath());
    }

    /**
     * delete the file at the given path
     * @return
     *      whether deletion was successful
     */
    private static boolean deleteFile(String path) {
        MyLog.verbose("SelfieDialogFragment: deleting file. path: " + path);
        File fileToDelete = new File(path);
        // File.delete returns false when the file is missing or cannot be removed; callers here go
        // on either way.
        boolean result = fileToDelete.delete();

        MyLog.verbose("SelfieDialogFragment: delete success: " + result);
        return result;
    }

    private static int getExifRotation(String path) {
        try {
            File photoFile = new File(path);
            ExifInterface ei = new ExifInterface(photoFile.getAbsolutePath());
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three plain rotations map to degrees; any other orientation value, mirrored
            // ones included, falls to the default of 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        }
        catch (Exception e) {
            MyLog.warn("SelfieDialogFragment: error occurred while getRotation for photo: " + Log.getStackTraceString(e));
            return 0;
        }
    }

    private boolean hasStoragePermission() {
        // Checks WRITE_EXTERNAL_STORAGE for this app through the activity; createPhotoFile gives
        // up when it is not granted.
        return
                getActivity().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures and other request codes fall through untouched.
        if (requestCode == captureRequestCode && resultCode == Activity.RESULT_OK) {
            // The result intent is not read; the camera wrote to the file whose path was stored
            // before it was launched.
            String path = bartersCreator.getSelfiePath();
            if (path != null) {
                MyLog.debug("SelfieDialogFragment: onActivityResult called while path is: " + path);
                fingerNeeded = true;
                loadSelfie();
            } else {
                // Reached only when no path is stored; the user is asked to capture again.
                bartersCreator.setSelfiePath(null);
                Toast.makeText(getActivity(), "Unable to retrieve your selfie.\nPlease try again", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void updateFingerVisibility() {
        if (fingerNeeded) {
            fingerLayout.setVisibility(View.VISIBLE);
        } else {
            fingerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so a recreated fragment restores whether the finger hint belongs on screen.
        outState.putBoolean(fingerNeededKey, fingerNeeded);

        super.onSaveInstanceState(outState);
    }

    //region: listeners
    private final class CapturePhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The "Capture" analytics event is sent before checking for a camera app, so it fires
            // even when no capture follows.
            Communicator.getMixpanelCommunicator().sendMixpanelEvent(EventBuilder.createEvent(getActivity(), "Capture"));

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // This extra asks for the front camera; whether it is honored depends on the camera
            // app that handles the intent.
            takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);

            // A null result means no installed app handles ACTION_IMAGE_CAPTURE, which leads to
            // the "No camera" toast.
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                File photoFile;

                try {
                    photoFile = createPhotoFile();
                    if (photoFile == null) {
                        throw new RuntimeException("no file was created");
                    }

                    // The path is stored before launching, because onActivityResult takes it from
                    // bartersCreator.
                    bartersCreator.setSelfiePath(photoFile.getAbsolutePath());

                    // The camera app writes the full photo to this file Uri.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    takePictureIntent.putExtra("return-data", true);
                    startActivityForResult(takePictureIntent, captureRequestCode);
                }
                catch (Exception e) {
                    //error while creating temp file
                    MyLog.error("SelfieDialogFragment: error occurred while creating file: " + Log.getStackTraceString(e));
                    Toast.makeText(getActivity(), "Unable to create file on device storage", Toast.LENGTH_LONG).show();
                }
            }

            else {
                Toast.makeText(getActivity(), "No camera is available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Decodes in doInBackground and touches views only in onPostExecute, which runs on the main
     * thread.
     */
    private final class LoadSelfieTask extends AsyncTask<String, Void, Void> {
        Bitmap theBitmap;

        @Override
        protected Void doInBackground(String... params) {
            theBitmap = decodeSelfie(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A cancelled task leaves the views as they are.
            if (isCancelled()) {
                return;
            }
            // A failed decode returns the screen to the capture placeholder.
            if (theBitmap != null) {
                photoView.setImageBitmap(theBitmap);

                updateFingerVisibility();
            } else {
                showCapturePlaceholder();
            }
        }
    }

    private final class SendSelfieClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Communicator.getMixpanelCommunicator().sendMixpanelEvent(EventBuilder.createEvent(getActivity(), "Go"));

            // Uploads whatever path is stored at the moment of the click.
            new UploadSelfieTask().execute(bartersCreator.getSelfiePath());
        }
    }

    /**
     * Decodes the selfie again instead of reusing the displayed bitmap, so the crop fractions are
     * applied to a fresh, upright copy.
     */
    private final class UploadSelfieTask extends AsyncTask<String, Void, Boolean> {
        Bitmap theBitmap;

        @Override
        protected Boolean doInBackground(String... params) {
            boolean resultSuccess = false;

            //crop selfie and save it to a different file,
            //upload it and delete the original file
            theBitmap = decodeSelfie(params[0]);
            // An undecodable photo ends the task with false, which shows the error toast and the
            // placeholder.
            if (theBitmap == null) {
                return resultSuccess;
            }

            try {
                //get the selected region in photo:
                RectF cropRect = photoView.getCropRect();
                //get start coordinates, width and height:
                int startX =   Math.round(theBitmap.getWidth()  * (cropRect.left));
                // The crop rect is in fractions of the image.
                int startY =   Math.round(theBitmap.getHeight() * cropRect.top);
                // Example: a 1500x2000 bitmap with the rect (0.1, 0.2, 0.9, 0.7) gives startX 150,
                // startY 400, width 1200, height 1000.
                int width  =   Math.round(theBitmap.getWidth()  * (cropRect.right - cropRect.left));
                int height =   Math.round(theBitmap.getHeight() * (cropRect.bottom - cropRect.top));

                //crop the bitmap
                Bitmap croppedBitmap = Bitmap.createBitmap(theBitmap, startX, startY, width, height);

                //write the kept part of bitmap to file
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // The "t_" prefix and timestamp keep the cropped file apart from the camera's
                // "zaltator_" file in the same directory.
                String photoName = String.format("t_%s", timeStamp);

                File photoFile;
                File storageDir;
                storageDir = getActivity().getExternalCacheDir();
                photoFile = new File(storageDir, photoName + ".jpg");

                // A false result, for example when a file with that name already exists, skips the
                // upload and leaves the stored path unchanged.
                boolean saved = saveBitmap(croppedBitmap, photoFile);
                if (saved) {
                    // The upload takes both the original and cropped paths, so the original is
                    // deleted only after it. The cropped file then becomes the stored selfie. A
                    // failed upload throws, so neither happens and the task reports failure.
                    uploadImage(bartersCreator.getSelfiePath(), photoFile.getAbsolutePath());
                    
                    //remove original file
                    deleteFile(bartersCreator.getSelfiePath());
                    
                    //set updated photo:
                    bartersCreator.setSelfiePath(photoFile.getAbsolutePath());

                    resultSuccess = true;
                }
            } catch (Exception e) {
            }

            // Any exception while cropping, saving, uploading or deleting is swallowed above, so
            // the task reports only this boolean.
            return resultSuccess;
        }

        /**
         * createNewFile returns false for an existing file, so nothing is written and false is
         * returned; the JPEG is stored at quality 80.
         */
        private boolean saveBitmap(Bitmap bitmap, File file) {
            boolean result = false;
            try {
                if (file.createNewFile()) {
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                    } finally {
                        bos.close();
                        fos.close();
                    }

                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * PhotoUploader receives both paths before prepareRequest and sendRequest are called in
         * that order. An IOException is logged and rethrown, so the caller skips the delete and
         * the path swap.
         */
        private void uploadImage(String selfiePath, String croppedSelfiePath) throws IOException {
            PhotoUploader uploader = new PhotoUploader();
            try {
                uploader.setSelfiePath(selfiePath);
                uploader.setCroppedPath(croppedSelfiePath);

                uploader.prepareRequest();
                uploader.sendRequest();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

        @Override
        protected void onPreExecute() {
            // Disabled for the whole upload so the button cannot be pressed again; only loadSelfie
            // enables it again.
            sendButton.setEnabled(false);
        }

        @Override
        protected void onPostExecute(Boolean resultSuccess) {
            // A fragment left while the task ran has no activity to report to.
            if (isCancelled() || getActivity() == null) {
                return;
            }
            // Success hands control to the dialog listener; failure keeps the stored path but
            // returns the screen to the capture placeholder.
            if (resultSuccess) {
                dialogListener.onPurchaseConfirmed();
            } else {
                Toast.makeText(getActivity(), "Error occurred.\nPlease try again", Toast.LENGTH_LONG).show();

                showCapturePlaceholder();
            }
        }
    }
    //endregion
}
