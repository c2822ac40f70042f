package com.google.unity.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

public class UnitySideBySideAd {
  UnitySideBySideAdListener listener;
  protected Activity unityPlayerActivity;
  // Duration in milliseconds for the show/hide animations.
  private static final long ANIMATION_DURATION_MS = 500;
  // Delay in milliseconds to wait before displaying the close button.
  private static final long CLOSE_BUTTON_DELAY_MS = 3000;
  // Delay in milliseconds to wait before removing the click blocker.
  private static final long CLICK_BLOCKER_DELAY_MS = 1000;
  public enum SideBySideAdPosition {
    BOTTOM,
    RIGHT,
    TOP,
    LEFT
  }
  private static final String TAG = "UnitySideBySideAd";
  private Activity activity;
  private AdView adView;
  private FrameLayout adContainer;
  private View unityPlayerView;
  private float percentScreenArea;
  private SideBySideAdPosition position;
  private boolean resizeMainWindowEnabled;
  // Flag to track if the ad is currently visible.
  private boolean isAdVisible = false;
  // Stores original Unity layout parameters for restoration.
  private ViewGroup.LayoutParams originalUnityLayoutParams;
  // Pixel dimensions of the Unity view and the ad container captured when the ad is loaded.
  private int unityPlayerViewWidthPx;
  private int unityPlayerViewHeightPx;
  private int adContainerWidthPx;
  private int adContainerHeightPx;
  private ImageButton closeButton;
  private FrameLayout closeButtonContainer;
  // Main thread handler for delayed operations.
  private final Handler handler = new Handler(Looper.getMainLooper());
  private View clickBlocker;

  public UnitySideBySideAd(Activity activity) {
    // With a null activity the instance never gets an activity, and every public method returns
    // without doing anything.
    if (activity == null) {
      return;
    }
    this.activity = activity;
  }

  public UnitySideBySideAd(Activity activity, UnitySideBySideAdListener listener) {
    if (activity == null) {
      return;
    }
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * Creates and displays the close button overlay. The button contains a standard 'X' icon on a
   * dark semi-transparent circular background.
   */
  private void createCloseButton() {
    // The closeButtonContainer check keeps repeated delayed calls from stacking a second button. A
    // null adContainer means the ad was destroyed or never loaded.
    if (activity == null || adContainer == null || closeButtonContainer != null) {
      return;
    }
    // Remove click blocker now that close button is showing and user can interact.
    if (clickBlocker != null) {
      adContainer.removeView(clickBlocker);
      clickBlocker = null;
    }
    // Create close button.
    closeButton = new ImageButton(activity);
    // Dark semi-transparent circular background for visibility over ads.
    GradientDrawable bgDrawable = new GradientDrawable();
    bgDrawable.setShape(GradientDrawable.OVAL);
    // An alpha of 204 out of 255 is 80% opacity.
    bgDrawable.setColor(Color.argb(204, 48, 48, 48));
    closeButton.setBackground(bgDrawable);
    // Internal icon padding keeps the drawable smaller than the touch target.
    int padding = dpToPx(6);
    closeButton.setPadding(padding, padding, padding, padding);
    closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    // Use standard Android close icon (small 'x').
    try {
      closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
      // Light gray semi-transparent tint for icon contrast.
      closeButton.setColorFilter(Color.argb(204, 242, 242, 242));
    } catch (RuntimeException e) {
      // Fallback if resource is unavailable.
    }
    closeButton.setOnClickListener(
        view -> {
          // hide() posts its work to the UI thread, so the view may still be on screen when
          // onAdClosed is delivered.
          hide();
          if (listener != null) {
            // Listener callbacks run on a fresh background thread, not the UI thread, so a
            // listener must not touch views directly.
            new Thread(new Runnable() {
              @Override
              public void run() {
                // Re-checked because the listener field can change between starting the thread and
                // running it.
                if (listener != null) {
                  listener.onAdClosed();
                }
              }
            }).start();
          }
        });
    // Define layout params for the icon, centered within our 48x48dp invisible touch zone.
    FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
        dpToPx(36),
        dpToPx(36),
        Gravity.CENTER);
    // Invisible container provides a larger 48x48dp touch zone.
    closeButtonContainer = new FrameLayout(activity);
    closeButtonContainer.addView(closeButton, iconParams);
    // Position the container in the top-left corner of the ad container.
    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
        dpToPx(48),
        dpToPx(48),
        Gravity.TOP | Gravity.LEFT);
    adContainer.addView(closeButtonContainer, containerParams);
  }

  /**
   * Converts a density-independent pixel (dp) value to a physical pixel (px) value. Useful for
   * maintaining standard UI sizing regardless of screen density.
   */
  private int dpToPx(int dp) {
    // Without an activity there is no density, so the value is returned unchanged at 1:1.
    if (activity == null) {
      return dp;
    }
    // Example: 48dp at density 2.75 is 132px; 36dp at density 1.5 is 54px.
    return Math.round(
        dp * activity.getResources().getDisplayMetrics().density);
  }

  /**
   * Populates a Point with the current device's screen dimensions in pixels.
   */
  private Point getAdScreenSize() {
    Point adScreenSize = new Point();
    if (activity != null) {
      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      adScreenSize.x = metrics.widthPixels;
      adScreenSize.y = metrics.heightPixels;
    }
    return adScreenSize;
  }

  /**
   * Sets up the Side-By-Side ad configuration. This should be called before attempting to load an
   * ad.
   *
   * @param percentScreenArea  The percentage of the screen the ad should occupy (e.g., 0.2 for 20%).
   * @param ordinalPosition    The ordinal value of the SideBySideAdPosition enum specifying where
   *                           the ad will be anchored (TOP, BOTTOM, LEFT, or RIGHT).
   * @param resizeMainWindow   True to shrink the Unity game view to accommodate the ad space, or
   *                           false to overlay the ad over the existing game view.
   */
  public void create(float percentScreenArea, int ordinalPosition, boolean resizeMainWindow) {
    this.percentScreenArea = percentScreenArea;
    // The ordinal maps through declaration order: 0 is BOTTOM, 1 is RIGHT, 2 is TOP and 3 is LEFT.
    // Reordering the enum silently changes what callers get. Any value outside 0..3 throws
    // ArrayIndexOutOfBoundsException here.
    this.position = SideBySideAdPosition.values()[ordinalPosition];
    this.resizeMainWindowEnabled = resizeMainWindow;
  }

  /**
   * Cleans up and destroys all UI elements associated with the Side-By-Side ad. Restores the main
   * Unity View to its original layout parameters and releases the AdView. This runs on the UI thread.
   */
  public void destroy() {
    // After destroy() clears activity, this instance stays inert: every public method returns at
    // its null check.
    if (activity == null) {
      return;
    }
    // The original params are restored only when the Unity view was actually resized. Otherwise
    // its params were never changed.
    activity.runOnUiThread(
        () -> {
          // Restore original layout parameters immediately (no animation).
          if (isAdVisible && resizeMainWindowEnabled && unityPlayerView != null &&
              originalUnityLayoutParams != null) {
            unityPlayerView.setLayoutParams(originalUnityLayoutParams);
          }
          if (adContainer != null) {
            ViewGroup parent = (ViewGroup) adContainer.getParent();
            if (parent != null) {
              parent.removeView(adContainer);
            }
            adContainer = null;
          }
          if (adView != null) {
            adView.destroy();
            adView = null;
          }
          isAdVisible = false;
          closeButton = null;
          closeButtonContainer = null;
          clickBlocker = null;
          unityPlayerView = null;
          originalUnityLayoutParams = null;
          // Cleared last, so the UI-thread work above can still run before later calls become
          // no-ops.
          activity = null;
        });
  }

  /**
   * Hides the active ad container on screen and restores the main game View to full size. Applies a
   * slide-out animation if `resizeMainWindow` is enabled. Executed on the main UI thread.
   */
  public void hide() {
    if (activity == null) {
      return;
    }
    activity.runOnUiThread(
        () -> {
          if (!isAdVisible) {
            return;
          }
          // unityPlayerView is null until loadAd has run on the UI thread.
          if (adContainer == null || unityPlayerView == null) {
            return;
          }
          // Drop show()'s pending close button and click-blocker removal, so neither reaches a
          // later show().
          handler.removeCallbacksAndMessages(null);
          if (closeButtonContainer != null) {
            adContainer.removeView(closeButtonContainer);
            closeButtonContainer = null;
            closeButton = null;
          }
          // Remove click blocker if it's still present.
          if (clickBlocker != null) {
            adContainer.removeView(clickBlocker);
            clickBlocker = null;
          }
          // Animation.
          if (resizeMainWindowEnabled && originalUnityLayoutParams != null) {
            // Animate both views simultaneously using the stored pixel values.
            boolean isHorizontal =
                (position == SideBySideAdPosition.LEFT || position == SideBySideAdPosition.RIGHT);
            if (isHorizontal) {
              // Animate Unity view width from current back to its original width.
              int currentWidth = unityPlayerView.getWidth();
              // Animates to the pixel width captured in loadAd. The original params, which may use
              // MATCH_PARENT, are restored only after the animation.
              ValueAnimator widthAnimator = ValueAnimator.ofInt(currentWidth, unityPlayerViewWidthPx);
              widthAnimator.setDuration(ANIMATION_DURATION_MS);
              widthAnimator.setInterpolator(new DecelerateInterpolator());
              widthAnimator.addUpdateListener(
                  animation -> {
                    if (unityPlayerView == null) {
                      return;
                    }
                    int animatedWidth = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = unityPlayerView.getLayoutParams();
                    params.width = animatedWidth;
                    unityPlayerView.setLayoutParams(params);
                  });
              widthAnimator.start();
              // Slide the ad container off-screen past the left or right edge.
              int slideDistance = (position == SideBySideAdPosition.LEFT)
                  ? -adContainerWidthPx
                  : adContainerWidthPx;
              adContainer
                  .animate()
                  .translationX(slideDistance)
                  .setDuration(ANIMATION_DURATION_MS)
                  .setInterpolator(new DecelerateInterpolator())
                  .start();
            } else {
              int currentHeight = unityPlayerView.getHeight();
              ValueAnimator heightAnimator =
                  ValueAnimator.ofInt(currentHeight, unityPlayerViewHeightPx);
              heightAnimator.setDuration(ANIMATION_DURATION_MS);
              heightAnimator.setInterpolator(new DecelerateInterpolator());
              heightAnimator.addUpdateListener(
                  animation -> {
                    if (unityPlayerView == null) {
                      return;
                    }
                    int animatedHeight = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = unityPlayerView.getLayoutParams();
                    params.height = animatedHeight;
                    unityPlayerView.setLayoutParams(params);
                  });
              heightAnimator.start();
              // Slide the ad container off-screen past the top or bottom edge.
              int slideDistance = (position == SideBySideAdPosition.TOP)
                  ? -adContainerHeightPx
                  : adContainerHeightPx;
              adContainer
                  .animate()
                  .translationY(slideDistance)
                  .setDuration(ANIMATION_DURATION_MS)
                  .setInterpolator(new DecelerateInterpolator())
                  .start();
            }
            // Restore original layout params after animation completes.
            handler.postDelayed(
                () -> {
                  if (unityPlayerView != null && originalUnityLayoutParams != null) {
                    unityPlayerView.setLayoutParams(originalUnityLayoutParams);
                  }
                  if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                  }
                  if (adView != null) {
                    adView.setVisibility(View.INVISIBLE);
                    adView.pause();
                  }
                  isAdVisible = false;
                },
                ANIMATION_DURATION_MS);
          } else {
            // No resize — just hide instantly.
            if (adContainer != null) {
              adContainer.setVisibility(View.GONE);
            }
            if (adView != null) {
              adView.setVisibility(View.INVISIBLE);
              adView.pause();
            }
            isAdVisible = false;
          }
        });
  }

  /**
   * Creates the ad container and the AdView, attaches them to the content view and loads an ad.
   *
   * @param adUnitId The AdMob ad unit identifier.
   * @param adRequest The ad request to load.
   */
  public void loadAd(String adUnitId, AdRequest adRequest) {
    if (activity == null) {
      return;
    }
    activity.runOnUiThread(
        () -> {
          ViewGroup layout = activity.findViewById(android.R.id.content);
          // Only a FrameLayout content view is supported, since the gravity-based layout params
          // rely on it.
          if (!(layout instanceof FrameLayout)) {
            return;
          }
          FrameLayout frameLayout = (FrameLayout) layout;
          // The Unity player view is expected to be the first child of the content view.
          if (frameLayout.getChildCount() == 0) {
            return;
          }
          // Only child 0 is treated as the game view. Anything added earlier would be resized
          // instead.
          unityPlayerView = frameLayout.getChildAt(0);
          // Store the original Unity layout params for later restoration.
          if (originalUnityLayoutParams == null) {
            // Copied rather than referenced, because the animators mutate the live params object.
            // Only the first load stores it, so later loads keep the first captured layout. The
            // cast throws ClassCastException if the Unity view's params are not
            // MarginLayoutParams.
            originalUnityLayoutParams =
                new FrameLayout.LayoutParams(
                    (ViewGroup.MarginLayoutParams) unityPlayerView.getLayoutParams());
          }
          // Capture current Unity player dimensions in pixels BEFORE we add anything on top.
          // These are the original/restored sizes we'll animate back to.
          unityPlayerViewWidthPx = unityPlayerView.getWidth();
          unityPlayerViewHeightPx = unityPlayerView.getHeight();
          Point windowSize = getAdScreenSize();
          int screenWidth = windowSize.x;
          int screenHeight = windowSize.y;
          // The ad container starts as GONE. show() makes it VISIBLE and slides it on-screen,
          // so hide() can make it GONE again after sliding off.
          int containerGravity =
              (this.position == SideBySideAdPosition.LEFT
                      || this.position == SideBySideAdPosition.RIGHT)
                  ? (Gravity.TOP
                      | ((this.position == SideBySideAdPosition.LEFT) ? Gravity.LEFT
                                                                      : Gravity.RIGHT))
                  : ((this.position == SideBySideAdPosition.TOP) ? Gravity.TOP
                                                                : Gravity.BOTTOM);
          int width =
              (this.position == SideBySideAdPosition.LEFT
                      || this.position == SideBySideAdPosition.RIGHT)
                  ? (int) (screenWidth * percentScreenArea)
                  : screenWidth;
          int height =
              (this.position == SideBySideAdPosition.LEFT
                      || this.position == SideBySideAdPosition.RIGHT)
                  ? screenHeight
                  : (int) (screenHeight * percentScreenArea);
          // A reload replaces the previous container and ad view instead of leaving them attached.
          if (adContainer != null) {
            frameLayout.removeView(adContainer);
          }
          if (adView != null) {
            adView.destroy();
          }
          adContainer = new FrameLayout(activity);
          // Disable clicks on the ad container so both touches and mouse clicks pass through
          // to the Unity view behind it.
          adContainer.setClickable(false);
          // Start GONE so it's not visible/touchable off-screen before show() is called.
          adContainer.setVisibility(View.GONE);
          FrameLayout.LayoutParams adContainerParams =
              new FrameLayout.LayoutParams(width, height);
          adContainerWidthPx = width;
          adContainerHeightPx = height;
          adContainerParams.gravity = containerGravity;
          frameLayout.addView(adContainer, adContainerParams);
          // Calculate screen density for DP conversion.
          DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
          float density = displayMetrics.density;
          // Convert width and height to density-independent pixels.
          int widthDp = (int) (width / density);
          int heightDp = (int) (height / density);
          // Create the AdMob ad size and ad view matching the container size.
          AdSize adSize = new AdSize(widthDp, heightDp);
          adView = new AdView(activity);
          adView.setAdUnitId(adUnitId);
          // AdSize takes density-independent pixels, hence the conversion above.
          adView.setAdSize(adSize);
          // Keep the ad hidden until show() is called.
          adView.setVisibility(View.INVISIBLE);
          adView.setBackgroundColor(Color.BLACK);
          // Center the ad within its container.
          FrameLayout.LayoutParams adParams =
              new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.WRAP_CONTENT,
                  FrameLayout.LayoutParams.WRAP_CONTENT,
                  Gravity.CENTER);
          adContainer.addView(adView, adParams);
          adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
              if (listener != null) {
                new Thread(new Runnable() {
                  @Override
                  public void run() {
                    if (listener != null) {
                      listener.onAdLoaded();
                    }
                  }
                }).start();
              }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
              if (listener != null) {
                new Thread(new Runnable() {
                  @Override
                  public void run() {
                    if (listener != null) {
                      listener.onAdFailedToLoad(error);
                    }
                  }
                }).start();
              }
            }

            @Override
            public void onAdImpression() {
              if (listener != null) {
                new Thread(new Runnable() {
                  @Override
                  public void run() {
                    if (listener != null) {
                      listener.onAdImpression();
                    }
                  }
                }).start();
              }
            }

            @Override
            public void onAdClicked() {
              if (listener != null) {
                new Thread(new Runnable() {
                  @Override
                  public void run() {
                    if (listener != null) {
                      listener.onAdClicked();
                    }
                  }
                }).start();
              }
            }

            @Override
            public void onAdClosed() {
              if (listener != null) {
                new Thread(new Runnable() {
                  @Override
                  public void run() {
                    if (listener != null) {
                      listener.onAdClosed();
                    }
                  }
                }).start();
              }
            }
          });
          adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
              if (listener != null) {
                new Thread(new Runnable() {
                  @Override
                  public void run() {
                    if (listener != null) {
                      listener.onPaidEvent(
                          adValue.getPrecisionType(),
                          adValue.getValueMicros(),
                          adValue.getCurrencyCode());
                    }
                  }
                }).start();
              }
            }
          });
          // Loading is asynchronous. The ad stays INVISIBLE, and its container GONE, until show()
          // is called.
          adView.loadAd(adRequest);
        });
  }

  /**
   * Reveals the ad container and shrinks the main game view to make room for the ad. Animates the
   * game view sizing and slides the ad container onto the anchor edge.
   *
   * @param closeButtonEnabled True to show a close button after a short delay, false otherwise.
   */
  public void show(boolean closeButtonEnabled) {
    if (activity == null) {
      return;
    }
    activity.runOnUiThread(
        () -> {
          if (isAdVisible) {
            return;
          }
          if (adContainer == null || adView == null || unityPlayerView == null) {
            return;
          }
          // Unity player dimensions captured in loadAd.
          int inMemoryWidth = unityPlayerViewWidthPx;
          int inMemoryHeight = unityPlayerViewHeightPx;
          // Anchor the Unity view to the side opposite the ad.
          int targetGravity = Gravity.TOP | Gravity.LEFT;
          if (position == SideBySideAdPosition.LEFT) {
            // Example: a 1080px-wide Unity view with a 270px LEFT ad container shrinks to 810px.
            inMemoryWidth -= adContainerWidthPx;
            targetGravity = Gravity.TOP | Gravity.RIGHT;
          } else if (position == SideBySideAdPosition.RIGHT) {
            inMemoryWidth -= adContainerWidthPx;
            targetGravity = Gravity.TOP | Gravity.LEFT;
          } else if (position == SideBySideAdPosition.TOP) {
            inMemoryHeight -= adContainerHeightPx;
            targetGravity = Gravity.BOTTOM | Gravity.LEFT;
          } else { // BOTTOM
            inMemoryHeight -= adContainerHeightPx;
            targetGravity = Gravity.TOP | Gravity.LEFT;
          }
          // Make the ad container visible before the slide-in animation.
          adContainer.setVisibility(View.VISIBLE);
          // VISIBLE plus resume() undoes the INVISIBLE and pause() applied by hide().
          if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            adView.resume();
          }
          // Without resizing, the container simply appears over the game view with no slide
          // animation.
          if (resizeMainWindowEnabled) {
            // Copy the current Unity layout params with the new gravity.
            FrameLayout.LayoutParams newUnityParams =
                new FrameLayout.LayoutParams(
                    (ViewGroup.MarginLayoutParams) unityPlayerView.getLayoutParams());
            // Pins the Unity view to the edge opposite the ad, so the width or height shrinking
            // frees space on the ad's side. A LEFT ad anchors the view RIGHT; a TOP ad anchors it
            // BOTTOM.
            newUnityParams.gravity = targetGravity;
            unityPlayerView.setLayoutParams(newUnityParams);
            // Animate both views simultaneously using pixel values.
            boolean isHorizontal =
                (position == SideBySideAdPosition.LEFT || position == SideBySideAdPosition.RIGHT);
            if (isHorizontal) {
              // Animate Unity view width down to the target width.
              int currentWidth = unityPlayerView.getWidth();
              ValueAnimator widthAnimator = ValueAnimator.ofInt(currentWidth, inMemoryWidth);
              widthAnimator.setDuration(ANIMATION_DURATION_MS);
              widthAnimator.setInterpolator(new DecelerateInterpolator());
              widthAnimator.addUpdateListener(
                  animation -> {
                    if (unityPlayerView == null) {
                      return;
                    }
                    int animatedWidth = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = unityPlayerView.getLayoutParams();
                    params.width = animatedWidth;
                    unityPlayerView.setLayoutParams(params);
                  });
              widthAnimator.start();
              // Slide the ad container from off-screen onto the anchor edge.
              int startOffset = (position == SideBySideAdPosition.LEFT)
                  ? -adContainerWidthPx
                  : adContainerWidthPx;
              // Set explicitly because the container may still be sitting at zero or at an earlier
              // hide()'s off-screen offset. The slide always starts from outside the anchor edge.
              adContainer.setTranslationX(startOffset);
              adContainer
                  .animate()
                  .translationX(0f)
                  .setDuration(ANIMATION_DURATION_MS)
                  .setInterpolator(new DecelerateInterpolator())
                  .start();
            } else {
              // Animate Unity view height down to the target height.
              int currentHeight = unityPlayerView.getHeight();
              ValueAnimator heightAnimator = ValueAnimator.ofInt(currentHeight, inMemoryHeight);
              heightAnimator.setDuration(ANIMATION_DURATION_MS);
              heightAnimator.setInterpolator(new DecelerateInterpolator());
              heightAnimator.addUpdateListener(
                  animation -> {
                    if (unityPlayerView == null) {
                      return;
                    }
                    int animatedHeight = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = unityPlayerView.getLayoutParams();
                    params.height = animatedHeight;
                    unityPlayerView.setLayoutParams(params);
                  });
              heightAnimator.start();
              // Slide the ad container from off-screen onto the anchor edge.
              int startOffset = (position == SideBySideAdPosition.TOP)
                  ? -adContainerHeightPx
                  : adContainerHeightPx;
              adContainer.setTranslationY(startOffset);
              adContainer
                  .animate()
                  .translationY(0f)
                  .setDuration(ANIMATION_DURATION_MS)
                  .setInterpolator(new DecelerateInterpolator())
                  .start();
            }
          }
          // Add click blocker to prevent accidental user interactions immediately.
          if (clickBlocker != null && adContainer != null) {
            adContainer.removeView(clickBlocker);
          }
          // A transparent, clickable view covering the whole container consumes touches meant for
          // the ad during the first CLICK_BLOCKER_DELAY_MS.
          clickBlocker = new View(activity);
          clickBlocker.setClickable(true);
          clickBlocker.setBackgroundColor(Color.TRANSPARENT);
          adContainer.addView(
              clickBlocker,
              new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
          // Schedule click blocker removal after CLICK_BLOCKER_DELAY_MS.
          handler.postDelayed(
              () -> {
                // Skipped if createCloseButton() has already removed the blocker and cleared the
                // field; hide() cancels this task.
                if (adContainer != null && clickBlocker != null) {
                  adContainer.removeView(clickBlocker);
                  clickBlocker = null;
                }
              },
              CLICK_BLOCKER_DELAY_MS);
          // Set synchronously rather than after the animation, so a second show() during the
          // slide-in returns early.
          isAdVisible = true;
          // Show close button after delay.
          if (closeButtonEnabled) {
            // Posted on the main looper, so createCloseButton() runs on the UI thread. hide()
            // cancels it; if destroy() runs first, the guards in createCloseButton() keep the
            // button from appearing.
            handler.postDelayed(
                () -> {
                  createCloseButton();
                },
                CLOSE_BUTTON_DELAY_MS);
          }
        });
  }
}
