package ir.lorrilix.passenger.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import app.repo.LoadingCallback;
import ir.qteam.easytaxi.passenger.R;

/**
 * Fragment base that slides in from the right on enter and out to the right on exit, ignoring the
 * animation resource passed in. It tells subclasses through onAnimationEndCallback when either
 * slide finishes. Its LoadingCallback methods do nothing until they are overridden.
 */
public class SlideFragment extends Fragment implements LoadingCallback {
    private Animation animation;

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {

    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // If loading the animation fails, e.g. with no context attached, the default fragment
        // animation is used and the end callback does not fire.
        try {
            if (enter) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right);
            } else {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_right);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation anim) {

                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationEnd(Animation anim) {
                    onAnimationEndCallback(enter);
                }
            });

        } catch (Exception e) {

            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the held animation reference.
        animation = null;
    }


    /**
     * overridable method when animation ended in pop to back stack and push Fragment;
     */
    public void onAnimationEndCallback(boolean enter) {
    }

    /**
     * Pops this screen off its back stack, with the slide-out animation.
     */
    public void close() {
        // Pops the top entry of the parent manager's back stack; the exit slide plays through
        // onCreateAnimation.
        getParentFragmentManager().popBackStack();
    }
}
