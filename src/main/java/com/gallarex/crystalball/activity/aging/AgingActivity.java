/*
 * Shows an aging preview for a face photo held in AvatarCache. initViews registers for EventBus,
 * runs the AgingUtil setup, starts AvatarTask on the cached bitmap and picks button art by the
 * gender extra, then loadPreview branches on pro status. Pro users see aging_view with four age
 * buttons that pass 50, 70, 90 or 100 to AgingUtil.nativeSetAge. Other users see a blurred cover
 * that cross-fades to a bundled sample video, while a highlight slides across the buttons and they
 * fade in a loop. The shared cancelled flag stops that loop: onBecomeSuperUserMessage sets it and
 * reloads the pro view, and onDestroy sets it and unregisters.
 */
package com.gallarex.crystalball.activity.aging;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.aging.palmistry.predict.R;
import com.gallarex.crystalball.activity.camera.CameraActivity;
import com.gallarex.crystalball.activity.superuser.SuperUserActivity;
import com.gallarex.crystalball.analytics.BecomeSuperUserMessage;
import com.gallarex.crystalball.analytics.FirstSeeAnswerMessage;
import com.gallarex.crystalball.base.BaseActivity;
import com.gallarex.crystalball.executor.ExecutorHolder;
import com.gallarex.crystalball.service.AvatarCache;
import com.gallarex.crystalball.service.ProStatusManager;
import com.gallarex.crystalball.view.VideoView;
import com.mpaging.AgingUtil;
import com.mpaging.AvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import jp.wasabeef.blurry.Blurry;

public class AgingActivity extends BaseActivity {

    /**
     * Returns a new two-element array {x, y} with the view's top-left corner in window
     * coordinates. Callers use only index 0, to measure the horizontal gap between two views:
     * btn_select_bg1 at x=40 and btn_select_bg4 at x=760 give a slide of 720 pixels.
     */
    public static int[] getLocationInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    @BindView(R.id.btn_back)
    Button btn_back;

    /**
     * Selection backgrounds, one per age button. selectAgeOption keeps exactly one of them visible
     * in the pro view, while the demo hides btn_select_bg1 and uses it only as a position
     * reference.
     */
    @BindView(R.id.btn_select_bg1)
    ImageView btn_select_bg1;

    /**
     * Highlight that the demo slides horizontally from btn_select_bg1's position to
     * btn_select_bg4's; its translationX starts from 0 on each cycle.
     */
    @BindView(R.id.btn_select_bg_scroll)
    ImageView btn_select_bg_scroll;

    @BindView(R.id.btn_select_bg2)
    ImageView btn_select_bg2;

    @BindView(R.id.btn_select_bg3)
    ImageView btn_select_bg3;

    @BindView(R.id.btn_select_bg4)
    ImageView btn_select_bg4;

    /**
     * Blurred avatar cover for the non-pro demo; it trades places with video_player by
     * cross-fading.
     */
    @BindView(R.id.aging_cover)
    ImageView aging_cover;

    @BindView(R.id.btn1)
    Button btn1;

    @BindView(R.id.btn2)
    Button btn2;

    @BindView(R.id.btn3)
    Button btn3;

    @BindView(R.id.btn4)
    Button btn4;

    @BindView(R.id.aging_title)
    TextView aging_title;

    /**
     * Its label doubles as state: onClick compares it with R.string.show_the_result to choose
     * between the upgrade screen and a new camera capture.
     */
    @BindView(R.id.aging_show_result)
    Button aging_show_result;

    @BindView(R.id.aging_view)
    AvatarView aging_view;

    @BindView(R.id.card_view)
    CardView card_view;

    @BindView(R.id.video_player)
    VideoView video_player;

    /**
     * Shown only in the non-pro demo; loadPreview hides it for pro users.
     */
    @BindView(R.id.linear_scroll)
    LinearLayout linear_scroll;

    /**
     * scrollAnimator and the eight button animators are created only in the delayed step of
     * startAnimations. They stay null for pro users and during the first 2000 ms, so every use
     * checks for null.
     */
    private ObjectAnimator scrollAnimator;
    ObjectAnimator btn1FadeOutAnimator;
    ObjectAnimator btn2FadeInAnimator;
    ObjectAnimator btn2FadeOutAnimator;
    ObjectAnimator btn3FadeInAnimator;
    ObjectAnimator btn3FadeOutAnimator;
    ObjectAnimator btn4FadeInAnimator;
    ObjectAnimator btn4FadeOutAnimator;
    ObjectAnimator btn1FadeInAnimator;
    /**
     * Each of these two animations is reused on both aging_cover and video_player.
     * coverFadeOutAnimation fades whichever view is leaving, videoFadeInAnimation fades in
     * whichever view is arriving, and both last 2300 ms.
     */
    private AlphaAnimation coverFadeOutAnimation;
    private AlphaAnimation videoFadeInAnimation;

    /**
     * Set to true by onBecomeSuperUserMessage or onDestroy and never cleared. Every delayed
     * runnable and every animation listener in the demo checks it before doing more work, which is
     * what breaks the self-restarting loop.
     */
    boolean cancelled;

    /**
     * Raw-resource URI of the sample video picked in loadPreview. An ethnicity other than the
     * three matched values leaves it unchanged.
     */
    private Uri videoUri;

    /**
     * Both are read from the launching Intent's "ethnicity" and "gender" extras in initViews.
     * gender is matched against "Female", and ethnicity against "ASIAN", "WHITE" and "BLACK".
     */
    private String ethnicity;
    private String gender;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_aging;
    }

    @Override
    public final void initViews() {
        // Registered first so that onBecomeSuperUserMessage can be delivered while this screen is
        // alive; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Both AgingUtil setup calls run before any age or avatar call. The result of
        // O00000Oo(this) is handed straight to nativeSetResourcePath.
        AgingUtil.O000000o(this);
        AgingUtil.nativeSetResourcePath(AgingUtil.O00000Oo(this));
        // post defers the avatar work to the UI thread's queue, after initViews returns. The task
        // then runs on ExecutorHolder.executor instead of AsyncTask's default executor. With no
        // cached bitmap, nothing starts and no toast appears.
        aging_view.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = AvatarCache.getInstance().avatar;
                if (bmp != null) {
                    new AvatarTask(bmp).executeOnExecutor(ExecutorHolder.executor);
                }
            }
        });

        ethnicity = getIntent().getStringExtra("ethnicity");
        gender = getIntent().getStringExtra("gender");
        // Any gender value other than "Female" gets the boy button art.
        if (gender.equals("Female")) {
            btn1.setBackgroundResource(R.drawable.aging_girl_btn1);
            btn2.setBackgroundResource(R.drawable.aging_girl_btn2);
            btn3.setBackgroundResource(R.drawable.aging_girl_btn3);
            btn4.setBackgroundResource(R.drawable.aging_girl_btn4);
        } else {
            btn1.setBackgroundResource(R.drawable.aging_boy_btn1);
            btn2.setBackgroundResource(R.drawable.aging_boy_btn2);
            btn3.setBackgroundResource(R.drawable.aging_boy_btn3);
            btn4.setBackgroundResource(R.drawable.aging_boy_btn4);
        }

        // Called last because its non-pro branch reads the gender and ethnicity set just above.
        loadPreview();
    }

    /**
     * Delivered on the main thread, so it can touch views and animators directly. It sets
     * cancelled before cancelling anything. Cancelling an ObjectAnimator runs its onAnimationEnd
     * listener, and the chain listeners start the next fades only while cancelled is false, so
     * this order keeps the loop from restarting itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBecomeSuperUserMessage(BecomeSuperUserMessage message) {
        cancelled = true;

        if (btn1FadeOutAnimator != null && btn1FadeOutAnimator.isRunning()) {
            btn1FadeOutAnimator.cancel();
        }
        if (btn2FadeInAnimator != null && btn2FadeInAnimator.isRunning()) {
            btn2FadeInAnimator.cancel();
        }
        if (btn2FadeOutAnimator != null && btn2FadeOutAnimator.isRunning()) {
            btn2FadeOutAnimator.cancel();
        }
        if (btn3FadeInAnimator != null && btn3FadeInAnimator.isRunning()) {
            btn3FadeInAnimator.cancel();
        }
        if (btn3FadeOutAnimator != null && btn3FadeOutAnimator.isRunning()) {
            btn3FadeOutAnimator.cancel();
        }
        if (btn4FadeInAnimator != null && btn4FadeInAnimator.isRunning()) {
            btn4FadeInAnimator.cancel();
        }
        if (btn4FadeOutAnimator != null && btn4FadeOutAnimator.isRunning()) {
            btn4FadeOutAnimator.cancel();
        }
        if (btn1FadeInAnimator != null && btn1FadeInAnimator.isRunning()) {
            btn1FadeInAnimator.cancel();
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        // The AlphaAnimations get no running check. Cancelling coverFadeOutAnimation can still run
        // its end listener, which returns early because cancelled is already true.
        if (coverFadeOutAnimation != null) {
            coverFadeOutAnimation.cancel();
        }
        if (videoFadeInAnimation != null) {
            videoFadeInAnimation.cancel();
        }
        // clearAnimation detaches any view animation, so views are no longer held at the alpha
        // that setFillAfter left them with.
        btn1.clearAnimation();
        btn2.clearAnimation();
        btn3.clearAnimation();
        btn4.clearAnimation();
        video_player.clearAnimation();
        aging_cover.clearAnimation();

        // Rebuilds the screen for the current status. The pro branch never reads cancelled, so
        // leaving it true has no effect there.
        loadPreview();
    }

    @OnClick({R.id.btn_back, R.id.aging_show_result,
            R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aging_show_result:
                // Non-pro loadPreview sets this label to show_the_result and pro sets it to
                // try_again, so the label tells which branch is showing. The try-again path opens
                // CameraActivity with camera_type 1 and finishes this screen.
                if (aging_show_result.getText().toString().trim()
                        .equals(getString(R.string.show_the_result))) {
                    SuperUserActivity.start(this, 3);
                } else {
                    Intent i = new Intent(AgingActivity.this, CameraActivity.class);
                    i.putExtra("camera_type", 1);
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            // Age buttons are only selectable for pro users; others go to the upgrade screen
            case R.id.btn1:
                if (!ProStatusManager.getInstance().isPro()) {
                    SuperUserActivity.start(this, 3);
                    return;
                }
                selectAgeOption(0);
                break;
            case R.id.btn2:
                if (!ProStatusManager.getInstance().isPro()) {
                    SuperUserActivity.start(this, 3);
                    return;
                }
                selectAgeOption(1);
                break;
            case R.id.btn3:
                if (!ProStatusManager.getInstance().isPro()) {
                    SuperUserActivity.start(this, 3);
                    return;
                }
                selectAgeOption(2);
                break;
            case R.id.btn4:
                if (!ProStatusManager.getInstance().isPro()) {
                    SuperUserActivity.start(this, 3);
                    return;
                }
                selectAgeOption(3);
                break;
            default:

        }
    }

    /**
     * Maps position 0, 1, 2 or 3 to age 50, 70, 90 or 100 for AgingUtil.nativeSetAge and shows
     * only the matching selection background. The chosen button gets alpha 1.0 and the other three
     * 0.5. Any other position changes nothing. For example, position 2 sends 90, shows
     * btn_select_bg3 and leaves btn3 as the only fully opaque button.
     */
    private void selectAgeOption(int position) {
        switch (position) {
            case 0:
                AgingUtil.nativeSetAge(50);
                btn_select_bg1.setVisibility(View.VISIBLE);
                btn_select_bg2.setVisibility(View.INVISIBLE);
                btn_select_bg3.setVisibility(View.INVISIBLE);
                btn_select_bg4.setVisibility(View.INVISIBLE);
                btn1.setAlpha(1.0f);
                btn2.setAlpha(0.5f);
                btn3.setAlpha(0.5f);
                btn4.setAlpha(0.5f);
                break;
            case 1:
                AgingUtil.nativeSetAge(70);
                btn_select_bg2.setVisibility(View.VISIBLE);
                btn_select_bg1.setVisibility(View.INVISIBLE);
                btn_select_bg3.setVisibility(View.INVISIBLE);
                btn_select_bg4.setVisibility(View.INVISIBLE);
                btn1.setAlpha(0.5f);
                btn2.setAlpha(1.0f);
                btn3.setAlpha(0.5f);
                btn4.setAlpha(0.5f);
                break;
            case 2:
                AgingUtil.nativeSetAge(90);
                btn_select_bg3.setVisibility(View.VISIBLE);
                btn_select_bg2.setVisibility(View.INVISIBLE);
                btn_select_bg1.setVisibility(View.INVISIBLE);
                btn_select_bg4.setVisibility(View.INVISIBLE);
                btn1.setAlpha(0.5f);
                btn2.setAlpha(0.5f);
                btn3.setAlpha(1.0f);
                btn4.setAlpha(0.5f);
                break;
            case 3:
                AgingUtil.nativeSetAge(100);
                btn_select_bg4.setVisibility(View.VISIBLE);
                btn_select_bg2.setVisibility(View.INVISIBLE);
                btn_select_bg3.setVisibility(View.INVISIBLE);
                btn_select_bg1.setVisibility(View.INVISIBLE);
                btn1.setAlpha(0.5f);
                btn2.setAlpha(0.5f);
                btn3.setAlpha(0.5f);
                btn4.setAlpha(1.0f);
                break;
            default:
                break;
        }
    }

    /**
     * Reads ProStatusManager on every call instead of caching the status. It runs from initViews
     * and again after an upgrade message.
     */
    private void loadPreview() {
        if (ProStatusManager.getInstance().isPro()) {
            // Pro view: hides the demo pieces, shows aging_view and starts at age option 0.
            video_player.setVisibility(View.GONE);
            linear_scroll.setVisibility(View.GONE);
            btn_select_bg1.setVisibility(View.VISIBLE);
            aging_view.setVisibility(View.VISIBLE);
            aging_cover.setVisibility(View.INVISIBLE);
            selectAgeOption(0);
            aging_show_result.setText(R.string.try_again);

            // Sends 50 to nativeSetAge again 200 ms later, the same value selectAgeOption(0) has
            // just sent.
            aging_cover.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AgingUtil.nativeSetAge(50);
                }
            }, 200);

        } else {
            // Sample video resource chosen by gender and ethnicity
            if (gender.equals("Female")) {
                if (ethnicity.equals("ASIAN")) {
                    videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.asian_girl);
                } else if (ethnicity.equals("WHITE")) {
                    videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.white_girl);
                } else if (ethnicity.equals("BLACK")) {
                    videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.black_girl);
                }
            } else {
                if (ethnicity.equals("ASIAN")) {
                    videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.asian_boy);
                } else if (ethnicity.equals("WHITE")) {
                    videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.white_boy);
                } else if (ethnicity.equals("BLACK")) {
                    videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.black_boy);
                }
            }

            // Non-pro view: aging_view stays invisible while the cover and the button strip take
            // its place.
            aging_view.setVisibility(View.INVISIBLE);
            linear_scroll.setVisibility(View.VISIBLE);
            aging_cover.setVisibility(View.VISIBLE);
            aging_show_result.setText(R.string.show_the_result);

            // Blurred, tinted avatar shown as the cover image
            Blurry.with(this)
                .radius(14)
                .async()
                .color(Color.argb(100, 255, 255, 255))
                .from(AvatarCache.getInstance().avatar)
                .into(aging_cover);

            // The blur runs asynchronously, and the demo's first cross-fade waits for the 2000 ms
            // delay inside startAnimations.
            startAnimations();
        }
    }

    /**
     * Builds the non-pro demo loop. After 2000 ms it slides the highlight over 7200 ms, starts the
     * chained button fades and fades the cover out and the video in, then fades them back 7000 ms
     * later. Each time coverFadeOutAnimation ends on the video, its listener replays the slide and
     * the video. The cross-fade therefore repeats every 7000 + 2300 = 9300 ms, which matches one
     * round of four 2325 ms button steps.
     */
    private void startAnimations() {
        // Hidden because the sliding btn_select_bg_scroll stands in for it. INVISIBLE keeps it in
        // the layout, so its window position still serves as the slide's origin.
        btn_select_bg1.setVisibility(View.INVISIBLE);

        // setFillAfter holds each view at its end alpha after the animation, so a faded-out view
        // stays transparent until the next animation runs on it.
        coverFadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        coverFadeOutAnimation.setFillAfter(true);
        videoFadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        videoFadeInAnimation.setFillAfter(true);
        videoFadeInAnimation.setDuration(2300);

        coverFadeOutAnimation.setDuration(2300);

        // Fires each time coverFadeOutAnimation ends, on whichever view it ran.
        coverFadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Also reached when onBecomeSuperUserMessage cancels the animation.
                if (cancelled) {
                    return;
                }

                // Replay the video each time it has faded out
                if (video_player.getVisibility() == View.GONE) {

                    // Only a fade that ended on the video finds the video GONE. The first fade
                    // after the delayed start ends on the cover while the video is VISIBLE, so it
                    // does not trigger a replay.
                    int[] bg4Location = getLocationInWindow(btn_select_bg4);
                    int[] bg1Location = getLocationInWindow(btn_select_bg1);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(btn_select_bg_scroll,
                            "translationX", 0, bg4Location[0] - bg1Location[0]);
                    animator.setDuration(7200);
                    animator.start();

                    // Repeats the first cycle's swap: the cover leaves and the video arrives.
                    aging_cover.startAnimation(coverFadeOutAnimation);
                    aging_cover.setVisibility(View.GONE);
                    video_player.startAnimation(videoFadeInAnimation);
                    video_player.setVisibility(View.VISIBLE);

                    // The completion listener is empty, so the return swap is driven by the 7000
                    // ms timer below, not by the video ending.
                    video_player.setVideoUri(videoUri, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                        }
                    });

                    // After 7000 ms the roles reverse with the same animation objects. The end of
                    // coverFadeOutAnimation on the video re-enters this listener and starts the
                    // next cycle.
                    video_player.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (cancelled) {
                                return;
                            }

                            aging_cover.startAnimation(videoFadeInAnimation);
                            aging_cover.setVisibility(View.VISIBLE);
                            video_player.startAnimation(coverFadeOutAnimation);
                            video_player.setVisibility(View.GONE);

                        }
                    }, 7000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // All demo motion waits 2000 ms. cancelled is checked on entry, so a message or destroy
        // during the wait stops the demo before any animator is created.
        aging_cover.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                // Window positions are read after the delay, once the buttons are laid out. The
                // slide distance is bg4's x minus bg1's x.
                int[] bg4Location = getLocationInWindow(btn_select_bg4);
                int[] bg1Location = getLocationInWindow(btn_select_bg1);
                scrollAnimator = ObjectAnimator.ofFloat(btn_select_bg_scroll,
                        "translationX", 0, bg4Location[0] - bg1Location[0]);
                scrollAnimator.setDuration(7200);
                scrollAnimator.start();
                btn1FadeOutAnimator = ObjectAnimator.ofFloat(btn1, "alpha", 1.0f, 0.5f);
                btn2FadeInAnimator = ObjectAnimator.ofFloat(btn2, "alpha", 0.5f, 1.0f);
                btn2FadeOutAnimator = ObjectAnimator.ofFloat(btn2, "alpha", 1.0f, 0.5f);
                btn3FadeInAnimator = ObjectAnimator.ofFloat(btn3, "alpha", 0.5f, 1.0f);
                btn3FadeOutAnimator = ObjectAnimator.ofFloat(btn3, "alpha", 1.0f, 0.5f);
                btn4FadeInAnimator = ObjectAnimator.ofFloat(btn4, "alpha", 0.5f, 1.0f);
                btn4FadeOutAnimator = ObjectAnimator.ofFloat(btn4, "alpha", 1.0f, 0.5f);
                btn1FadeInAnimator = ObjectAnimator.ofFloat(btn1, "alpha", 0.5f, 1.0f);

                // A fade-out and the next fade-in run together, so the highlight moves one button
                // every 2325 ms and completes a round of four buttons in 9300 ms.
                btn1FadeOutAnimator.setDuration(2325);
                btn2FadeInAnimator.setDuration(2325);
                btn2FadeOutAnimator.setDuration(2325);
                btn3FadeInAnimator.setDuration(2325);
                btn3FadeOutAnimator.setDuration(2325);
                btn4FadeInAnimator.setDuration(2325);
                btn4FadeOutAnimator.setDuration(2325);
                btn1FadeInAnimator.setDuration(2325);

                // Chain the fades so the highlight cycles btn1 -> btn2 -> btn3 -> btn4 -> btn1
                btn1FadeOutAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Only the fade-out animators carry listeners; each one's end starts the
                        // next pair, here btn2 out and btn3 in. The guard matters because cancel()
                        // also ends the animator.
                        if (!cancelled) {
                            btn2FadeOutAnimator.start();
                            btn3FadeInAnimator.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                btn2FadeOutAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Next pair: btn3 dims while btn4 brightens.
                        if (!cancelled) {
                            btn3FadeOutAnimator.start();
                            btn4FadeInAnimator.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                btn3FadeOutAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Next pair: btn4 dims while btn1 brightens.
                        if (!cancelled) {
                            btn4FadeOutAnimator.start();
                            btn1FadeInAnimator.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                btn4FadeOutAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Closes the round by starting btn1 out and btn2 in, the same pair started
                        // below, so the chain repeats until cancelled.
                        if (!cancelled) {
                            btn2FadeInAnimator.start();
                            btn1FadeOutAnimator.start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                // Starts the first pair; each later pair follows from the listeners above.
                btn1FadeOutAnimator.start();
                btn2FadeInAnimator.start();

                // First swap from the blurred cover to the sample video, with both fades lasting
                // 2300 ms.
                aging_cover.startAnimation(coverFadeOutAnimation);
                aging_cover.setVisibility(View.GONE);
                video_player.startAnimation(videoFadeInAnimation);
                video_player.setVisibility(View.VISIBLE);

                video_player.setVideoUri(videoUri, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });

                // Swaps back after 7000 ms. coverFadeOutAnimation then ends on the hidden video,
                // and its listener triggers the replay.
                video_player.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }

                        aging_cover.startAnimation(videoFadeInAnimation);
                        aging_cover.setVisibility(View.VISIBLE);
                        video_player.startAnimation(coverFadeOutAnimation);
                        video_player.setVisibility(View.GONE);

                    }
                }, 7000);

            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the demo's chained steps, which would otherwise go on after the screen is gone.
        cancelled = true;
        // Cancelling each stored ObjectAnimator runs its end listener, which sees cancelled
        // already true and starts nothing. Entries are null when the delayed setup never ran, for
        // instance for pro users or when the screen closes within the first 2000 ms.
        for (Animator animator : new Animator[]{scrollAnimator, btn1FadeOutAnimator, btn1FadeInAnimator,
                btn2FadeOutAnimator, btn2FadeInAnimator, btn3FadeOutAnimator, btn3FadeInAnimator,
                btn4FadeOutAnimator, btn4FadeInAnimator}) {
            if (animator != null) {
                animator.cancel();
            }
        }
        // FirstSeeAnswerMessage is posted only when the user is pro at the moment the screen
        // closes.
        if (ProStatusManager.getInstance().isPro()) {
            EventBus.getDefault().post(FirstSeeAnswerMessage.of(""));
        }
        // Unregistered last, balancing the register call in initViews, so no further upgrade
        // messages reach a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs AgingUtil.nativeCreateAvatar off the UI thread and reports the result on the UI thread.
     * As an inner class it holds the activity, which it needs for the toast.
     */
    final class AvatarTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The bitmap from AvatarCache, passed in by initViews.
         */
        Bitmap bitmap;

        public AvatarTask(Bitmap bmp) {
            bitmap = bmp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Runs on ExecutorHolder.executor; the int result is boxed into the Integer handed to
            // onPostExecute.
            return AgingUtil.nativeCreateAvatar(bitmap);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Any non-zero result, positive or negative, shows the "Can't find face" toast; zero
            // shows nothing.
            if (integer != 0) {
                Toast.makeText(AgingActivity.this, "Can't find face", Toast.LENGTH_LONG).show();
            }
        }
    }
}
