/*
 * Runs a capture screen in two modes set by the camera_type extra: 1 for a face, any other value
 * for a palm. The user takes a frame from the live preview, or in face mode picks a gallery image,
 * and then confirms. Confirming starts a Timer that ticks every 15 ms through progress stages.
 * Each stage is posted to LoadingHandler, which updates the loading text on the main thread. In
 * face mode the cropped image is also saved to the cache and sent through a credential, upload and
 * detection callback chain, and the aging screen opens only after both the stages and the face
 * points animation have ended, joined by readyToNavigate. Palm mode opens the answer screen once
 * its stages run out.
 */
package com.gallarex.crystalball.activity.camera;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aging.palmistry.predict.R;
import com.google.android.cameraview.CameraView;
import com.gallarex.crystalball.base.BaseActivity;
import com.gallarex.crystalball.service.AppSingleton;
import com.gallarex.crystalball.service.AvatarCache;
import com.gallarex.crystalball.service.FileUploader;
import com.gallarex.crystalball.api.ApiClient;
import com.gallarex.crystalball.permission.BitmapUtils;
import com.gallarex.crystalball.callback.FaceResultCallback;
import com.gallarex.crystalball.activity.aging.AgingActivity;
import com.gallarex.crystalball.activity.palmistry.PalmistryAnswerActivity;
import com.gallarex.crystalball.bean.AWS.AWSCredential;
import com.gallarex.crystalball.bean.face.FaceResult;
import com.gallarex.crystalball.bean.face.Landmark;
import com.gallarex.crystalball.bean.http.EBody;
import com.gallarex.crystalball.view.CropView;
import com.gallarex.crystalball.view.FacePointsView;
import com.gallarex.crystalball.view.ScanView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends BaseActivity
{
  // === views ===
  @BindView(R.id.toolbar)
  RelativeLayout          toolbar;
  @BindView(R.id.toolbar_title)
  TextView                toolbar_title;
  @BindView(R.id.btn_nav_back)
  Button                  btn_nav_back;

  @BindView(R.id.image_crop_view)
  CropView      image_crop_view;
  @BindView(R.id.img_bottom)
  View          img_bottom;
  @BindView(R.id.img_top)
  View          img_top;
  @BindView(R.id.img_top2)
  View          img_top2;
  @BindView(R.id.loading_title)
  TextView      loading_title;
  @BindView(R.id.loading_progress)
  TextView      loading_progress;
  @BindView(R.id.img_square)
  ImageView     img_square;
  @BindView(R.id.img_taked)
  ImageView     img_taked;
  @BindView(R.id.img_hand)
  ImageView     img_hand;

  @BindView(R.id.scan_view)
  ScanView            scan_view;

  @BindView(R.id.face_points_view)
  FacePointsView      face_points_view;

  @BindView(R.id.constr_layout_1)
  ConstraintLayout    constr_layout_1;
  @BindView(R.id.camera_view)
  CameraView          camera_view;

  @BindView(R.id.icon_img)
  ImageView           icon_img;
  @BindView(R.id.bottom_ll)
  RelativeLayout      bottom_ll;
  @BindView(R.id.take_picture)
  Button              take_picture;
  @BindView(R.id.select_picture)
  Button              select_picture;
  @BindView(R.id.constr_layout_2)
  ConstraintLayout    constr_layout_2;
  @BindView(R.id.bottom_ll2)
  RelativeLayout      bottom_ll2;
  @BindView(R.id.camera_ok)
  Button              camera_ok;
  @BindView(R.id.camera_cancel)
  Button              camera_cancel;
  @BindView(R.id.camera_change)
  Button              camera_change;
  // === variables ===
  private int           cameraType;
  /**
   * Runs the progress ticks on its own thread. It is replaced at each confirm and cancelled by its
   * task at the last stage or in onDestroy.
   */
  Timer                 timer;
  /**
   * Percent within the current stage, 0 to 100, written by the timer thread and read by
   * LoadingHandler when it builds the text.
   */
  int                   progress = 0;
  /**
   * Stage index, also used as the handler message code: 0 to 3 are palm stages and 4 ends palm
   * mode; 5 to 8 are face stages and 9 ends face mode.
   */
  int                   stage = 0;
  /**
   * Join flag for face mode. The first of the stage-9 message and the face animation end only sets
   * it; the second finds it set and opens the aging screen.
   */
  boolean readyToNavigate = false;
  /**
   * Last detection result holding at least one face; the aging intent reads the first face's
   * ethnicity and gender from it.
   */
  FaceResult faceResult;
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the activity, which
   * is the main thread, so its messages may change views.
   */
  LoadingHandler handler = new LoadingHandler(this);

  /**
   * Writes the bitmap as a JPEG in the app cache directory, with a quality from
   * BitmapUtils.compressQuality, and returns that file; returns null for a null bitmap or when
   * saveJpeg reports failure.
   */
  private File saveTempBitmap(Bitmap bitmap) {
    if (bitmap == null)
      return null;

    // save bitmap as temp file.
    int      quality  = BitmapUtils.compressQuality(bitmap);
    // The millisecond timestamp gives each save its own file name.
    String   fileName = String.format("tmp_upload_%d.jpg", System.currentTimeMillis());
    File cacheDir =  getCacheDir();
    File bitmapFile = new File(cacheDir, fileName);
    if (BitmapUtils.saveJpeg(bitmap, bitmapFile, quality))
    {
      return bitmapFile;
    }
    return null;
  }

  @Override
  public final void initViews()
  {
    // A missing extra defaults to 1, face mode. Palm mode hides the facing switch and the gallery
    // button and forces the back camera, so a palm can only come from the back preview.
    cameraType = this.getIntent().getIntExtra("camera_type", 1);
    if (cameraType == 1) {
      toolbar_title.setText(R.string.aging_face);
      constr_layout_1.setVisibility(View.VISIBLE);
      img_hand.setVisibility(View.GONE);
    } else {
      toolbar_title.setText(R.string.palmistry);
      constr_layout_2.setVisibility(View.VISIBLE);
      img_hand.setVisibility(View.VISIBLE);
      camera_change.setVisibility(View.GONE);
      select_picture.setVisibility(View.GONE);
      camera_view.setFacing(CameraView.FACING_BACK);
    }
  }

  @Override
  public final int getLayoutId() {
    return R.layout.activity_camera;
  }

  /**
   * The image being worked on: first the preview frame or gallery decode, then in face mode the
   * cropped copy made on confirm, which is later handed to AvatarCache.
   */
  Bitmap  capturedBitmap;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 9997 && data != null && data.getData() != null) {
      Uri selectedImage = data.getData();
      String[] filePathColumn = {MediaStore.Images.Media.DATA};
      Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
      // A pick that the provider can't answer with a file path is dropped.
      if (cursor == null) {
        return;
      }
      // Only the first column of the first row is read, which is the single DATA column asked for.
      String filePath = cursor.moveToFirst() ? cursor.getString(0) : null;
      cursor.close();
      if (filePath == null) {
        return;
      }
      Bitmap  bitmap = null;

      File  file = new File(filePath);
      if (!file.exists()) {
        bitmap = null;
      } else {
        // decode bounds first, then downsample to roughly 640px
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, option);
        // Each ratio is one more than the number of whole 640px spans, so even a 640px side gives
        // 2. For example, 4000x3000 gives 4000/640+1 = 7 and 3000/640+1 = 5, so the sample size is
        // 7, which the decoder may round down to a power of two. A 600x400 image gives 1 and
        // decodes at full size.
        final int widthRatio = option.outWidth / 640 + 1;
        final int heightRatio = option.outHeight / 640 + 1;
        final int sampleSize = Math.max(widthRatio, heightRatio);

        // The second decode reuses the options, now reading pixels at the chosen sample size.
        option.inJustDecodeBounds = false;
        option.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(filePath, option);
      }

      // A file that does not exist or can't be decoded gives no bitmap, which the crop view can't
      // take: the pick is dropped and the camera stays.
      if (bitmap == null) {
        return;
      }
      image_crop_view.setBitmap(bitmap);
      image_crop_view.setVisibility(View.VISIBLE);

      capturedBitmap = bitmap;
      bottom_ll.setVisibility(View.GONE);
      bottom_ll2.setVisibility(View.VISIBLE);
    }
  }

  /**
   * One handler for all buttons; the capture, cancel and confirm cases switch between the capture
   * bar bottom_ll and the confirm bar bottom_ll2.
   */
  @OnClick({R.id.take_picture, R.id.select_picture, R.id.camera_ok, R.id.camera_cancel, R.id.camera_change, R.id.btn_nav_back})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.take_picture:
        // The frame is copied from the preview's TextureView instead of taken with a shutter, so
        // it has the preview's size. Face mode shows it in the crop view for framing, and palm
        // mode shows it still in img_taked.
        TextureView preview = (TextureView) camera_view.getPreView();
        capturedBitmap = preview.getBitmap();

        if (cameraType == 1) {
          image_crop_view.setBitmap(capturedBitmap);
          image_crop_view.setVisibility(View.VISIBLE);
        } else {
          img_taked.setVisibility(View.VISIBLE);
          img_taked.setImageBitmap(capturedBitmap);
        }
        bottom_ll.setVisibility(View.GONE);
        bottom_ll2.setVisibility(View.VISIBLE);
        break;
      case R.id.select_picture:
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, 9997);
        break;
      // Returns to live capture: hides both still views, sets the crop view mode back to 1 and
      // redraws it, and brings back the capture bar. capturedBitmap stays until the next capture
      // replaces it.
      case R.id.camera_cancel:
        {
          img_taked.setVisibility(View.GONE);
          image_crop_view.setVisibility(View.GONE);
          image_crop_view.mode = 1;
          image_crop_view.invalidate();
          bottom_ll.setVisibility(View.VISIBLE);
          bottom_ll2.setVisibility(View.GONE);
        }
        break;
      case R.id.camera_change:
        if (camera_view.getFacing() == CameraView.FACING_BACK)
          camera_view.setFacing(CameraView.FACING_FRONT);
        else
          camera_view.setFacing(CameraView.FACING_BACK);
        break;
      case R.id.btn_nav_back:
        finish();
        break;
      // Swaps the camera layout for the loading layout, starts the progress timer and the scan
      // line, and in face mode also starts detection.
      case R.id.camera_ok:
        constr_layout_1.setVisibility(View.INVISIBLE);
        constr_layout_2.setVisibility(View.VISIBLE);
        loading_progress.setVisibility(View.VISIBLE);
        loading_title.setVisibility(View.VISIBLE);
        if (cameraType == 1) {
          // Face mode counts stages 5 to 8 and ends on 9, the codes LoadingHandler maps to the
          // face texts.
          stage = 5;
          Bitmap bitCrop = null;
          CropView imageView = image_crop_view;
          // The crop view's drawing cache holds what it currently draws, so a copy of it is the
          // framed crop and remains usable after the cache is turned off. If no cache is built,
          // bitCrop stays null, the save below fails, and the screen closes with the no-face
          // toast.
          imageView.setDrawingCacheEnabled(true);
          imageView.buildDrawingCache(true);
          Bitmap drawingCache = imageView.getDrawingCache();
          if (drawingCache != null) {
            bitCrop = Bitmap.createBitmap(drawingCache);
            imageView.setDrawingCacheEnabled(false);
          }
          image_crop_view.setVisibility(View.GONE);
          img_taked.setVisibility(View.VISIBLE);
          img_taked.setImageBitmap(bitCrop);
          capturedBitmap = bitCrop;
          timer = new Timer();
          final TimerTask progressTask = new TimerTask() {
            public void run() {
              // Each tick adds one percent. At 100 the stage advances and progress restarts at 1,
              // so each stage lasts about 1.5 s at 15 ms a tick, and the four face stages last
              // about 6 s. When stage reaches 9 the timer is cancelled, but this run still posts
              // message 9 once.
              if (progress == 100) {
                stage++;
                if (stage == 9)
                  timer.cancel();
                else {
                  progress = 0;
                  progress++;
                }
              } else {
                progress++;
              }
              handler.sendEmptyMessage(stage);
            }
          };
          timer.schedule(progressTask, 0, 15);


          // Without a saved crop there is nothing to upload, so the screen closes with the no-face
          // toast; onDestroy then stops the timer.
          final File f = saveTempBitmap(capturedBitmap);
          if (f == null || !f.exists()) {
            showNoFaceToast();
            finish();
          }
          else {
            AppSingleton instance = AppSingleton.getInstance();


            FaceResultCallback callback = new FaceResultCallback() {
              @Override
              public final void onFaceResult(String response, FaceResult face) {
                // A missing response, result or face list all count as no face.
                if (response == null || face == null || face.faces == null || face.faces.length <= 0) {
                  showNoFaceToast();
                  finish();
                  return;
                }

                faceResult = face;
                FacePointsView pointsView = face_points_view;
                // Only the first face is used; the points view gets its landmarks together with
                // the captured image's width and height.
                Landmark landmark = face.faces[0].landmark;
                int width = capturedBitmap.getWidth();
                int height = capturedBitmap.getHeight();
                pointsView.landmark = landmark;
                pointsView.imageWidth = width;
                pointsView.imageHeight = height;

                FacePointsView.OnAnimationEndListener listener = new FacePointsView.OnAnimationEndListener() {

                  @Override
                  public void onFinished() {
                    // If the handler's stage-9 message came first, the flag is already set and
                    // this opens the aging screen with the first face's ethnicity and gender;
                    // otherwise this only sets the flag.
                    if (readyToNavigate) {
                      AvatarCache.getInstance().avatar = capturedBitmap;
                      Intent intent = new Intent(CameraActivity.this, AgingActivity.class);
                      intent.putExtra("ethnicity", faceResult.faces[0].attributes.ethnicity.value);
                      intent.putExtra("gender", faceResult.faces[0].attributes.gender.value);
                      startActivity(intent);
                      finish();

                    } else {
                      readyToNavigate = true;
                    }
                  }
                };

                // restart the face points animation
                if (pointsView.animator != null) {
                  pointsView.animator.cancel();
                  pointsView.animator = null;
                }
                // The animation counts 0 to 20 linearly over 4 s. The view's own listeners take
                // each update and the end, and endListener is set before start so that the end
                // reaches onFinished.
                pointsView.level = -1;
                pointsView.endListener = listener;
                pointsView.animator = ValueAnimator.ofInt(0, 20);
                pointsView.animator.setDuration(4000L);
                pointsView.animator.setInterpolator(new LinearInterpolator());
                pointsView.animator.addUpdateListener(pointsView.animationUpdateListener);
                pointsView.animator.addListener(pointsView.animatorListener);
                pointsView.animator.start();
              }
            };

            // fetch upload credentials, then upload the file and detect the face
            FileUploader uploader = FileUploader.getInstance();
            // The chain is built innermost first: callback is wrapped with the file by
            // uploadCallback, that by credentialCallback, and that by responseCallback, which
            // receives the response to the credential request sent below.
            AppSingleton.FaceDetectConsumer uploadCallback = new AppSingleton.FaceDetectConsumer(instance, f, callback);
            FileUploader.CredentialConsumer credentialCallback = new FileUploader.CredentialConsumer(uploader, f, uploadCallback);
            ApiClient apiClient = ApiClient.getInstance();
            FileUploader.CredentialCallback responseCallback = new FileUploader.CredentialCallback(uploader, credentialCallback);
            // The path and method travel inside the encrypted body; the call goes through
            // postEntry with the default headers, and the response is parsed as AWSCredential.
            EBody body = ApiClient.encryptBody("/v1/user/credential", "GET", null, null);
            apiClient.service.postEntry(ApiClient.defaultHeaders(), body)
                .enqueue(apiClient.newCallback("/v1/user/credential", responseCallback, AWSCredential.class));
          }
        } else {
          // Palm mode counts stages 0 to 3 and ends on 4, where LoadingHandler opens the answer
          // screen. Nothing is uploaded, and the hand guide is hidden.
          stage = 0;
          timer = new Timer();
          final TimerTask progressTask = new TimerTask() {
            public void run() {
              if (progress == 100) {
                stage++;
                if (stage == 4)
                  timer.cancel();
                else {
                  progress = 0;
                  progress++;
                }
              } else {
                progress++;
              }
              handler.sendEmptyMessage(stage);
            }
          };
          // Same 15 ms tick as face mode, so the four palm stages also last about 6 s.
          timer.schedule(progressTask, 0, 15);
          img_hand.setVisibility(View.GONE);
        }
        bottom_ll.setVisibility(View.GONE);
        bottom_ll2.setVisibility(View.GONE);
        img_square.setVisibility(View.VISIBLE);

        // restart the scan line animation
        ScanView scanView = scan_view;
        if (scanView.animator != null) {
          scanView.animator.cancel();
          scanView.animator = null;
        }
        // The band is a third of the view's height and sweeps from just above the view to its
        // bottom edge and back, 2 s each way, without end. For example, a 900px view gives a 300px
        // band moving from -300 to 900. onDestroy cancels it.
        int scanHeight = scanView.getHeight();
        scanView.drawableWidth = scanView.getWidth();
        scanView.drawableHeight = scanView.getHeight() / 3;
        scanView.animator = ValueAnimator.ofInt(-scanView.drawableHeight, scanHeight);
        scanView.animator.setDuration(2000L);
        scanView.animator.addListener(scanView.animatorListener);
        scanView.animator.addUpdateListener(scanView.updateListener);
        scanView.animator.setInterpolator(new LinearInterpolator());
        scanView.animator.setRepeatMode(ValueAnimator.REVERSE);
        scanView.animator.setRepeatCount(ValueAnimator.INFINITE);
        scanView.animator.start();
        break;
    }
  }

  /**
   * Shown just before finish whenever there is no file to send or no face in the result.
   */
  final void showNoFaceToast()
  {
    Toast.makeText(this, R.string.no_face, Toast.LENGTH_LONG).show();
  }

  /**
   * loading handler.
   */
  static final class LoadingHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep a finished activity alive; handleMessage returns
     * early once it is gone.
     */
    private final WeakReference<CameraActivity> activityRef;

    public LoadingHandler(CameraActivity activity) {
      super();
      this.activityRef = new WeakReference<CameraActivity>(activity);
    }

    /**
     * Codes 0 to 3 and 5 to 8 show a stage label with the activity's progress at handling time,
     * which may already be past the value it had when the message was posted. Code 4 opens the
     * palm answer screen and code 9 joins face navigation.
     */
    @Override
    public final void handleMessage(Message msg) {
      if (activityRef.get() == null) {
        return;
      }
      CameraActivity activity = activityRef.get();
      Intent intent = null;
      switch (msg.what) {
        case 0:
          activity.loading_progress.setText(activity.getResources().getString(R.string.line_marriage) + " " + activity.progress + "%");
          break;
        case 1:
          activity.loading_progress.setText(activity.getResources().getString(R.string.line_children) + " " + activity.progress + "%");
          break;
        case 2:
          activity.loading_progress.setText(activity.getResources().getString(R.string.line_wealth) + " " + activity.progress + "%");
          break;
        case 3:
          activity.loading_progress.setText(activity.getResources().getString(R.string.line_wisdom) + " " + activity.progress + "%");
          break;
        case 4:
          intent = new Intent(activity, PalmistryAnswerActivity.class);
          activity.startActivity(intent);
          activity.finish();
          break;
        case 5:
          activity.loading_progress.setText(activity.getResources().getString(R.string.your_eyes) + " " + activity.progress + "%");
          break;
        case 6:
          activity.loading_progress.setText(activity.getResources().getString(R.string.your_nose) + " " + activity.progress + "%");
          break;
        case 7:
          activity.loading_progress.setText(activity.getResources().getString(R.string.your_mouth) + " " + activity.progress + "%");
          break;
        case 8:
          activity.loading_progress.setText(activity.getResources().getString(R.string.your_face) + " " + activity.progress + "%");
          break;
        case 9:
          // The other half of the join in onFinished: whichever of the two runs second caches the
          // avatar and opens the aging screen.
          if (activity.readyToNavigate) {
            AvatarCache.getInstance().avatar = activity.capturedBitmap;
            intent = new Intent(activity, AgingActivity.class);

            intent.putExtra("ethnicity", activity.faceResult.faces[0].attributes.ethnicity.value);
            intent.putExtra("gender", activity.faceResult.faces[0].attributes.gender.value);
            activity.startActivity(intent);
            activity.finish();
          } else {
            activity.readyToNavigate = true;
          }
          break;
      }
      super.handleMessage(msg);
    }
  }

  @Override
  public void onDestroy() {
    // Stops the ticks and drops pending messages, so no stage message can start another activity
    // after this one is destroyed. The endless scan line stops with them.
    if (timer != null) timer.cancel();
    if (handler != null) handler.removeCallbacksAndMessages(null);
    if (scan_view.animator != null) scan_view.animator.cancel();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // The camera is released while the screen is paused and started again in onResume, in both
    // modes.
    if (camera_view != null) camera_view.stop();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Also runs on first show, after initViews has set the facing for palm mode.
    if (camera_view != null) camera_view.start();
  }
}
