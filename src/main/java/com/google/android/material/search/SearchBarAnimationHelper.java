/*
 * Builds and runs the search bar's animations: a load sequence that shows a center view and then
 * fades in the text and overflow button, and paired expand and collapse transitions between the
 * bar and an expanded view. Expand hides the expanded view, waits one posted task, fades the bar's
 * children out and then morphs the bar into the expanded view; collapse morphs back and fades the
 * children in. The expanding and collapsing flags and runningExpandOrCollapseAnimator are shared
 * state, so starting one direction can cancel the other.
 */
package com.google.android.material.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.core.view.ViewCompat;

import com.google.android.material.animation.AnimatableView;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.ExpandCollapseAnimationHelper;
import com.google.android.material.internal.MultiViewUpdateListener;
import com.google.android.material.internal.ToolbarUtils;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Drives the search bar's load, expand and collapse animations. Listener sets are LinkedHashSets,
 * so adding the same listener twice has no effect and callbacks run in the order they were added.
 */
class SearchBarAnimationHelper {

  // Load animation callbacks
  private final Set<SearchBar.OnLoadAnimationCallback> onLoadAnimationCallbacks =
          new LinkedHashSet<>();

  // Expand animation listeners
  private final Set<AnimatorListenerAdapter> expandAnimationListeners = new LinkedHashSet<>();

  // Collapse animation listeners
  private final Set<AnimatorListenerAdapter> collapseAnimationListeners = new LinkedHashSet<>();

  // Whether the load animation fades the center view in
  private boolean onLoadAnimationFadeInEnabled = true;

  // Running expand or collapse animation
  private Animator runningExpandOrCollapseAnimator = null;

  // Load animation of the text and secondary menu item
  private Animator secondaryViewAnimator;

  // Fade animation of a non-animatable center view
  private Animator defaultCenterViewAnimator;

  // Collapsing
  private boolean collapsing;

  // Expanding
  private boolean expanding;

  /**
   * Runs on every frame of the expand or collapse animator. Interpolation runs opposite to the
   * fraction: 1 at the start, 0 at the end. Alpha is forced to 1 on each frame, undoing the 0 that
   * hideExpandedView applies during the hide phase.
   */
  private static void updateExpandedViewBackground(
          MaterialShapeDrawable backgroundDrawable, View menuContainer, ValueAnimator progress) {
    backgroundDrawable.setInterpolation(1 - progress.getAnimatedFraction());
    // The same drawable is set on every frame, so the container keeps this drawable as its
    // background after the animation ends.
    ViewCompat.setBackground(menuContainer, backgroundDrawable);
    menuContainer.setAlpha(1);
  }

  /**
   * Ignores the progress and pins the expanded view at alpha 0 on every frame while the bar's
   * children fade out, so it does not show before the expand step begins.
   */
  private static void hideExpandedView(View viewGroup, ValueAnimator progress) {
    viewGroup.setAlpha(0);
  }

  /**
   * Read only when getDefaultCenterViewAnimator builds the center fade, so a change applies to
   * the next startOnLoadAnimation call, not to a fade already running.
   */
  void setOnLoadAnimationFadeInEnabled(boolean enabled) {
    this.onLoadAnimationFadeInEnabled = enabled;
  }

  /**
   * Collapse plays the shape animation, then a 100 ms fade-in of the bar's children. A running
   * expand is cancelled first.
   */
  void startCollapseAnimation(
          SearchBar searchBar, View expandedView, AppBarLayout appBar, boolean skipAnimation) {
    // Cancelling an Animator also fires its end listeners, so the expand set's listener clears
    // runningExpandOrCollapseAnimator before it is reassigned below.
    if (isExpanding() && runningExpandOrCollapseAnimator != null) {
      runningExpandOrCollapseAnimator.cancel();
    }

    // Set before the set is built; it is cleared by the shape step's end listener in
    // getCollapseAnimator.
    collapsing = true;
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playSequentially(
            getCollapseAnimator(searchBar, expandedView, appBar),
            getFadeInChildrenAnimator(searchBar));
    // Added before the caller listeners, so the field is already null by the time they hear that
    // the collapse ended, whether it ended normally or was cancelled.
    animatorSet.addListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                runningExpandOrCollapseAnimator = null;
              }
            });
    // Listeners are attached when the set is built, so ones added or removed later only affect the
    // next collapse.
    for (AnimatorListenerAdapter collapseListener : collapseAnimationListeners) {
      animatorSet.addListener(collapseListener);
    }

    if (skipAnimation) {
      // A duration set on an AnimatorSet applies to every child, so both steps and their listeners
      // complete with no visible motion.
      animatorSet.setDuration(0);
    }

    animatorSet.start();
    // Stored so that a later call in the opposite direction can cancel this set.
    runningExpandOrCollapseAnimator = animatorSet;
  }

  void startExpandAnimation(
          SearchBar searchBar, View expandedView, AppBarLayout appBar, boolean skipAnimation) {
    // Mirrors the collapse check: only a collapse in progress is cancelled, and its end listener
    // clears the field.
    if (isCollapsing() && runningExpandOrCollapseAnimator != null) {
      runningExpandOrCollapseAnimator.cancel();
    }

    // Set at once rather than in the posted task, so a collapse started before the post runs
    // already sees isExpanding() as true.
    expanding = true;
    // INVISIBLE rather than GONE keeps the view in layout, so it has bounds when
    // playExpandAnimation runs from the posted task.
    expandedView.setVisibility(View.INVISIBLE);

    // Started once the visibility change has been applied
    expandedView.post(() -> playExpandAnimation(searchBar, expandedView, appBar, skipAnimation));
  }

  /**
   * The text and overflow button are set transparent before anything starts, so they never show
   * before their fade-in. An AnimatableView center view runs its own animation and starts the
   * fade-in when done. Any other center view first fades in and out. With no center view the
   * fade-in starts at once.
   */
  void startOnLoadAnimation(SearchBar searchBar) {
    // Callbacks hear onAnimationStart before any view changes, in the order they were added.
    dispatchOnLoadAnimation(SearchBar.OnLoadAnimationCallback::onAnimationStart);
    // These views are read once here; the lambdas and listeners below use the captured references.
    TextView textView = searchBar.getTextView();
    View centerView = searchBar.getCenterView();
    View moreButton = ToolbarUtils.getSecondaryActionMenuItemView(searchBar);

    // Built now but started later by whichever branch below applies; the listener added next
    // reports onAnimationEnd only when the text fade finishes.
    Animator loadAnimator = getSecondaryViewAnimator(textView, moreButton);
    loadAnimator.addListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                dispatchOnLoadAnimation(SearchBar.OnLoadAnimationCallback::onAnimationEnd);
              }
            });

    // Kept so stopOnLoadAnimation can end it.
    secondaryViewAnimator = loadAnimator;

    // Hide the original views for animating
    textView.setAlpha(0);
    // ToolbarUtils may find no overflow item, so the button is treated as optional everywhere
    // below.
    if (moreButton != null) {
      moreButton.setAlpha(0);
    }

    // Example: with fade-in enabled and a plain center view, the text starts fading at 1750 + 250
    // = 2000 ms and is fully shown at 2250 ms; with no center view it is fully shown at 500 ms.
    if (centerView instanceof AnimatableView) {
      ((AnimatableView) centerView).startAnimation(() -> loadAnimator.start());
    } else if (centerView != null) {
      // Hide the original center view for animating
      centerView.setAlpha(0);
      // Made VISIBLE at alpha 0, so the fade-in draws it from fully transparent even if it was
      // GONE before.
      centerView.setVisibility(View.VISIBLE);

      defaultCenterViewAnimator = getDefaultCenterViewAnimator(centerView);
      defaultCenterViewAnimator.addListener(
              new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                  // The center view leaves the layout only after it has faded out; the text fade
                  // starts after that.
                  centerView.setVisibility(View.GONE);
                  loadAnimator.start();
                }
              });
      defaultCenterViewAnimator.start();
    } else {
      loadAnimator.start();
    }
  }

  /**
   * Jumps any running load animation to its end and leaves the center view transparent.
   */
  void stopOnLoadAnimation(SearchBar searchBar) {
    // Both fields stay null until the first startOnLoadAnimation, so these checks let stop run
    // before any start.
    if (secondaryViewAnimator != null) {
      // Animator.end() jumps to the final values and fires end listeners, so the listeners
      // attached in startOnLoadAnimation run here as well.
      secondaryViewAnimator.end();
    }
    if (defaultCenterViewAnimator != null) {
      defaultCenterViewAnimator.end();
    }

    View centerView = searchBar.getCenterView();
    if (centerView instanceof AnimatableView) {
      ((AnimatableView) centerView).stopAnimation();
    }

    if (centerView != null) {
      centerView.setAlpha(0);
    }
  }

  void addCollapseAnimationListener(AnimatorListenerAdapter listener) {
    collapseAnimationListeners.add(listener);
  }

  void addExpandAnimationListener(AnimatorListenerAdapter listener) {
    expandAnimationListeners.add(listener);
  }

  void addOnLoadAnimationCallback(SearchBar.OnLoadAnimationCallback callback) {
    onLoadAnimationCallbacks.add(callback);
  }

  /**
   * Returns false when the listener was not registered.
   */
  boolean removeCollapseAnimationListener(AnimatorListenerAdapter listener) {
    return collapseAnimationListeners.remove(listener);
  }

  boolean removeExpandAnimationListener(AnimatorListenerAdapter listener) {
    return expandAnimationListeners.remove(listener);
  }

  boolean removeOnLoadAnimationCallback(SearchBar.OnLoadAnimationCallback callback) {
    return onLoadAnimationCallbacks.remove(callback);
  }

  boolean isCollapsing() {
    return collapsing;
  }

  /**
   * True from startExpandAnimation onward, through the posted wait and the fade-out, until the
   * shape step ends.
   */
  boolean isExpanding() {
    return expanding;
  }

  boolean isOnLoadAnimationFadeInEnabled() {
    return onLoadAnimationFadeInEnabled;
  }

  /**
   * Expand plays a 75 ms fade-out of the bar's children, then the 300 ms shape animation.
   * runningExpandOrCollapseAnimator is assigned only after start.
   */
  private void playExpandAnimation(
          SearchBar searchBar, View expandedView, AppBarLayout appBar, boolean skipAnimation) {
    AnimatorSet animatorSet = new AnimatorSet();
    // Example: expand takes 75 + 300 = 375 ms in total, and collapse takes 250 + 100 = 350 ms.
    animatorSet.playSequentially(
            getFadeOutChildrenAnimator(searchBar, expandedView),
            getExpandAnimator(searchBar, expandedView, appBar));
    animatorSet.addListener(
            new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                runningExpandOrCollapseAnimator = null;
              }
            });
    // Same ordering as in startCollapseAnimation: the reset listener comes first.
    for (AnimatorListenerAdapter expandListener : expandAnimationListeners) {
      animatorSet.addListener(expandListener);
    }

    if (skipAnimation) {
      animatorSet.setDuration(0);
    }

    animatorSet.start();
    runningExpandOrCollapseAnimator = animatorSet;
  }

  /**
   * With onLoadAnimationFadeInEnabled true the center view waits 500 ms, fades in over 250, holds
   * for 750 and fades out over 250: 1750 ms before the text fade starts. With it false the fade-in
   * is instant, so only the hold and fade-out remain: 1000 ms.
   */
  private Animator getDefaultCenterViewAnimator(View centerView) {
    ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1);
    fadeInAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView));
    fadeInAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
    fadeInAnimator.setDuration(onLoadAnimationFadeInEnabled ? 250 : 0);
    fadeInAnimator.setStartDelay(onLoadAnimationFadeInEnabled ? 500 : 0);

    ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1, 0);
    fadeOutAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(centerView));
    fadeOutAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
    fadeOutAnimator.setDuration(250);
    fadeOutAnimator.setStartDelay(750);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playSequentially(fadeInAnimator, fadeOutAnimator);
    return animatorSet;
  }

  /**
   * Iterates the LinkedHashSet in insertion order; the method reference chooses which callback
   * method runs on each entry.
   */
  private void dispatchOnLoadAnimation(OnLoadAnimationInvocation method) {
    for (SearchBar.OnLoadAnimationCallback onLoadCallback : onLoadAnimationCallbacks) {
      method.invoke(onLoadCallback);
    }
  }

  /**
   * In LTR only ActionMenuView children are end anchors. In RTL every child that is not an
   * ActionMenuView is. A view that is not a ViewGroup gives an empty list.
   */
  private List<View> getEndAnchoredViews(View view) {
    // The direction is read from the expanded view, not from the bar.
    boolean isRtl = ViewUtils.isLayoutRtl(view);
    List<View> endAnchors = new ArrayList<>();
    if (view instanceof ViewGroup) {
      ViewGroup toolbar = (ViewGroup) view;
      for (int i = 0; i < toolbar.getChildCount(); i++) {
        View child = toolbar.getChildAt(i);
        // Example: an LTR view with children [title, ActionMenuView] gives [ActionMenuView]; in
        // RTL the same children give [title].
        if ((!isRtl && child instanceof ActionMenuView) || (isRtl && !(child instanceof ActionMenuView))) {
          endAnchors.add(child);
        }
      }
    }

    return endAnchors;
  }

  /**
   * Stops the load animation when the collapse begins. When the shape step ends, the bar is shown
   * and collapsing is cleared, so isCollapsing() is already false during the 100 ms fade that
   * follows.
   */
  private Animator getCollapseAnimator(
          SearchBar searchBar, View expandedView, AppBarLayout appBar) {
    return getExpandCollapseAnimationHelper(searchBar, expandedView, appBar)
            .setDuration(250)
            .addListener(
                    new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationStart(Animator animation) {
                        // Ends any load animation still playing, so its fades do not run alongside
                        // the collapse.
                        searchBar.stopOnLoadAnimation();
                      }

                      @Override
                      public void onAnimationEnd(Animator animation) {
                        // The bar, made INVISIBLE by the expand step, becomes visible again here,
                        // before its children fade back in.
                        searchBar.setVisibility(View.VISIBLE);
                        // Cleared at the end of the shape step, so an expand started during the
                        // 100 ms fade-in does not cancel this set.
                        collapsing = false;
                      }
                    })
            .getCollapseAnimator();
  }

  /**
   * Hides the bar as soon as the expand begins. expanding stays true until this step ends.
   */
  private Animator getExpandAnimator(
          SearchBar searchBar, View expandedView, AppBarLayout appBar) {
    return getExpandCollapseAnimationHelper(searchBar, expandedView, appBar)
            .setDuration(300)
            .addListener(
                    new AnimatorListenerAdapter() {
                      @Override
                      public void onAnimationStart(Animator animation) {
                        // INVISIBLE keeps the bar's layout space while the expanded view takes its
                        // place.
                        searchBar.setVisibility(View.INVISIBLE);
                      }

                      @Override
                      public void onAnimationEnd(Animator animation) {
                        expanding = false;
                      }
                    })
            .getExpandAnimator();
  }

  /**
   * Without an app bar the collapsed view offset is 0.
   */
  private ExpandCollapseAnimationHelper getExpandCollapseAnimationHelper(
          SearchBar searchBar, View expandedView, AppBarLayout appBar) {
    // A new helper is made for each animator, so expand and collapse never share one; each gets
    // its own background listener and its own end anchors.
    return new ExpandCollapseAnimationHelper(searchBar, expandedView)
            .setAdditionalUpdateListener(getExpandedViewBackgroundUpdateListener(searchBar, expandedView))
            .setCollapsedViewOffsetY((appBar != null) ? appBar.getTop() : 0)
            .addEndAnchoredViews(getEndAnchoredViews(expandedView));
  }

  /**
   * Corner size and elevation are copied from the bar when the listener is built, so later changes
   * to the bar are not picked up mid-animation.
   */
  private ValueAnimator.AnimatorUpdateListener getExpandedViewBackgroundUpdateListener(
          SearchBar searchBar, View menuContainer) {
    Context context = menuContainer.getContext();
    MaterialShapeDrawable backgroundDrawable =
            MaterialShapeDrawable.createWithElevationOverlay(context);
    backgroundDrawable.setCornerSize(searchBar.getCornerSize());
    backgroundDrawable.setElevation(ViewCompat.getElevation(searchBar));
    // The drawable is captured in the lambda and reused on every frame.
    return progress -> updateExpandedViewBackground(backgroundDrawable, menuContainer, progress);
  }

  /**
   * Leaves out the center view so the expand and collapse fades never touch it; its alpha stays
   * under the load animation.
   */
  private List<View> getFadeChildren(SearchBar searchBar) {
    // ViewUtils.getChildren lists the bar's direct children at this moment.
    List<View> children = ViewUtils.getChildren(searchBar);
    if (searchBar.getCenterView() != null) {
      children.remove(searchBar.getCenterView());
    }
    return children;
  }

  private Animator getFadeInChildrenAnimator(SearchBar searchBar) {
    // Children are listed when the animator is built, so views added to the bar afterwards are not
    // faded.
    List<View> children = getFadeChildren(searchBar);
    ValueAnimator showViewsAnimator = ValueAnimator.ofFloat(0, 1);
    showViewsAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(children));
    showViewsAnimator.setDuration(100);
    showViewsAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
    return showViewsAnimator;
  }

  private Animator getFadeOutChildrenAnimator(SearchBar searchBar, View view) {
    List<View> children = getFadeChildren(searchBar);
    ValueAnimator hideViewsAnimator = ValueAnimator.ofFloat(1, 0);
    hideViewsAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(children));
    // A second listener pins the expanded view at alpha 0 for these 75 ms;
    // updateExpandedViewBackground restores alpha 1 from the first frame of the shape step.
    hideViewsAnimator.addUpdateListener(progress -> hideExpandedView(view, progress));
    hideViewsAnimator.setDuration(75);
    hideViewsAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
    return hideViewsAnimator;
  }

  private Animator getSecondaryActionMenuItemAnimator(View view) {
    ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1);
    fadeInAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(view));
    fadeInAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
    fadeInAnimator.setDuration(250);
    return fadeInAnimator;
  }

  /**
   * Text and overflow button fade in together after a 250 ms delay and are fully visible 500 ms
   * after start. With no overflow button only the text fades.
   */
  private Animator getSecondaryViewAnimator(TextView textView, View moreButton) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setStartDelay(250);
    // Calling play() separately, without with() or before(), leaves the two fades unordered, so
    // they start together.
    animatorSet.play(getTextViewAnimator(textView));
    if (moreButton != null) {
      animatorSet.play(getSecondaryActionMenuItemAnimator(moreButton));
    }
    return animatorSet;
  }

  private Animator getTextViewAnimator(TextView textView) {
    ValueAnimator fadeInTextAnimator = ValueAnimator.ofFloat(0, 1);
    fadeInTextAnimator.addUpdateListener(MultiViewUpdateListener.alphaListener(textView));
    fadeInTextAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
    fadeInTextAnimator.setDuration(250);
    return fadeInTextAnimator;
  }

  /**
   * Lets dispatchOnLoadAnimation take a method reference to either callback method.
   */
  private interface OnLoadAnimationInvocation {
    void invoke(SearchBar.OnLoadAnimationCallback callback);
  }
}
